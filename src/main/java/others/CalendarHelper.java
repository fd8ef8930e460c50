/*
 * Builds the data behind the main window's date column: a window of 2 * Global.maxRows days that
 * starts maxRows days before a chosen date. initDates sets Global.baseCalendar and endCalendar.
 * buildTableData then fills Global.dailyData, with month-name letters in column 0 and each day's
 * Calendar in column 1, and calls updateStatistics. updateStatistics fills column 2 with per-day
 * occupancy from Global.reservationList, but only when showStatisticsOccupiedRoom is nonzero.
 * refreshTable pushes MainPanel.dateRows into the table model and drops the statistics column when
 * statistics are off. The remaining methods return label arrays for month, year and day choosers.
 */
package others;

import dao.RoomDAO;
import dao.ReservationDAO;
import dao.RoomStateDAO;
import dao.RoomTypeDAO;

import gui.init.MainPanel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import main.ConfigFile;
import main.Global;
import main.RoomStatistics;

public final class CalendarHelper {
    /**
     * getYearNames returns yearCount consecutive labels, with entry i being startYear + i.
     */
    public static int yearCount = 100;
    public static int startYear = 2005;

    public static String[] getMonthNames() {
        // The keys m01 to m12 are read from the current bundle, so the names follow the language
        // chosen in ConfigFile. Index 0 is the first month, the same numbering as Calendar.MONTH.
        String[] monthNames = { Global.messages.getString("m01"), Global.messages.getString("m02"), Global.messages.getString("m03"), Global.messages.getString("m04"), Global.messages.getString("m05"), Global.messages.getString("m06"), Global.messages.getString("m07"), Global.messages.getString("m08"), Global.messages.getString("m09"), Global.messages.getString("m10"), Global.messages.getString("m11"), Global.messages.getString("m12") };

        return monthNames;
    }

    public static String[] getYearNames() {
        String[] yearNames = new String[yearCount];

        for(int i = 0; i < yearCount; i++) {
            yearNames[i] = new Integer(startYear + i).toString();
        }

        return yearNames;
    }

    public static String[] getDayNumbers(Calendar date) {
        System.out.println("date > " + date.getTime());

        int i;

        // getActualMaximum gives the real length of date's month, so a 29-day February yields the
        // labels "1" to "29".
        int lengthDate = date.getActualMaximum(Calendar.DATE);
        String[] dateNames = new String[lengthDate];

        for(i = 0; i < lengthDate; i++) {
            dateNames[i] = new Integer((i + 1)).toString();
        }

        return dateNames;
    }

    /**
     * Room count and total seats come from Global.canvasRooms. Each reservation covers the rows
     * from its start up to, but not including, its end. A blocked reservation lowers the available
     * rooms and seats; any other state raises the reserved rooms and persons. The percentages use
     * integer division: 3 reserved of 8 available gives 300 / 8 = 37.
     */
    public static void updateStatistics() {
        int maxRoom = Global.canvasRooms.size();
        int maxSeats = 0;

        // Returning early leaves whatever column 2 of dailyData already holds.
        if (ConfigFile.showStatisticsOccupiedRoom == 0)
        	return;
        
        for (Iterator it = Global.canvasRooms.iterator(); it.hasNext();) {
            RoomDAO roomInformation = (RoomDAO) it.next();
            RoomTypeDAO roomTypeInformation = (RoomTypeDAO) Global.roomTypeCache.get(roomInformation.typeId);
            maxSeats += Integer.valueOf(roomTypeInformation.capacity).intValue();
        }

        // This length matches the window that buildTableData and initDates lay out.
        int days = 2 * Global.maxRows;
        // per day: reserved rooms, reserved persons, available rooms, available seats
        int[][] occupied = new int[days][4];

        for(int j = 0; j < days; j++) {
            occupied[j][2] = maxRoom;
            occupied[j][3] = maxSeats;
        }

        for(Iterator it = Global.reservationList.iterator(); it.hasNext(); ) {
            ReservationDAO reserv = (ReservationDAO) it.next();

            int from = Global.daysSinceBase(reserv.dateFrom);
            int to = Global.daysSinceBase(reserv.dateTo);

            // A stay that starts before the window has a negative row, which is clamped to row 0.
            if(from < 0)
                from = 0;

            // The loops below stop before to, so a stay past the window counts its last day too.
            if(to > days)
                to = days;

            // The blocked room is looked up through canvasRoomCache by roomId to find its type's
            // capacity.
            if (reserv.roomStateId.equals(RoomStateDAO.STATE_BLOCKED)) {
            	RoomDAO roomInformation = null;
            	RoomTypeDAO roomTypeInformation = null;
            	
                roomInformation = (RoomDAO) Global.canvasRoomCache.get(reserv.roomId);
                roomTypeInformation = (RoomTypeDAO) Global.roomTypeCache.get(roomInformation.typeId);
                for(int i = from; i < to; i++) {
                    occupied[i][2]--;
                    occupied[i][3] -= Integer.valueOf(roomTypeInformation.capacity).intValue();
                }
            } else {
                for(int i = from; i < to; i++) {
                    occupied[i][0]++;
                    occupied[i][1] += Integer.valueOf(reserv.personCount).intValue();
                }
            }

        }

        for(int j = 0; j < days; j++) {
        	
        	String countPercent = "0";
        	String capPercent = "0";
        	if (maxSeats != 0 && maxRoom != 0)
        	{
	            // These guards prevent division by zero when blocks use up every room or seat on a
	            // day; the percentage then stays "0".
	            if (occupied[j][2] > 0)
	            	countPercent = String.valueOf(100 * occupied[j][0] / occupied[j][2]);
	            if (occupied[j][3] > 0)	
	            	capPercent = String.valueOf(100 * occupied[j][1] / occupied[j][3]); 
	          
	            Global.dailyData[j][2] = new RoomStatistics(
	            		String.valueOf(occupied[j][0]),
	            		countPercent,
	            		String.valueOf(occupied[j][1]),
	            		capPercent);
        	}
        	else
        		Global.dailyData[j][2] = null;
        }
    }

    public static void initDatesFromDate(int year, int month, int day) {
        System.out.println("getDates(" + year + "," + month + ", " + day + ")");

        Calendar fromDate;

        // GregorianCalendar months are zero-based, so month 0 is the first month.
        fromDate = new GregorianCalendar(year, month, day);

        CalendarHelper.initDates(fromDate);

    }

    public static void initDates(Calendar startDate) {
        System.out.println("InitDates");

        // The passed Calendar itself is changed. For example, with maxRows 30 the base falls 30
        // days before the chosen day and the end 30 days after it.
        Global.clearTime(startDate);
        startDate.add(Calendar.DATE, -Global.maxRows);
        Global.baseCalendar = (Calendar) startDate.clone();

        System.out.println("InitDates from = " + Global.baseCalendar.getTime());

        Global.endCalendar = (Calendar) startDate.clone();
        Global.endCalendar.add(Calendar.DATE, 2 * Global.maxRows);
    }

    /**
     * Depends on initDates having set baseCalendar, and reuses the Global.dailyData array rather
     * than creating a new one.
     */
    public static Object[][] buildTableData() {
        DateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Global.locale);

        Calendar tempDate = (Calendar)Global.baseCalendar.clone();
        for(int k = 0; k < (2 * Global.maxRows); k++) {
            Global.dailyData[k][0] = "";
            Global.dailyData[k][1] = tempDate.clone();
            tempDate.add(Calendar.DATE, 1);
        }

        CalendarHelper.updateStatistics();
        // This is the row of the first day of the base month, and it can be negative. If the base
        // is the 10th of a 30-day month, it starts at -9 and letters before row 0 are skipped. The
        // next pass lands on -9 + 30 = 21, which is that next month's first day.
        int monthRow = (- Global.baseCalendar.get(Calendar.DATE)) + 1;

        Calendar dateTemp = (Calendar) Global.baseCalendar.clone();
        dateTemp.set(Calendar.DATE, 1);

        // writes the month name one character per row, starting at the month's first day
        while (monthRow < (2 * Global.maxRows)) {
            String month = monthFormat.format(dateTemp.getTime());

            for(int i = 0; i < month.length(); i++) {
                int letterRow = (monthRow + i);

                if((letterRow >= 0) && (letterRow < (2 * Global.maxRows))) {
                    Global.dailyData[letterRow][0] = String.valueOf(month.charAt(i));
                }
            }

            int n = dateTemp.getActualMaximum(Calendar.DATE);

            monthRow += dateTemp.getActualMaximum(Calendar.DATE);

            dateTemp.add(Calendar.MONTH, 1);
            System.out.println("dateStartTemp = " + dateTemp.getTime() + ", monthRow=" + monthRow + ", n = " + n);
        }


        return Global.dailyData;
    }

    public static void refreshTable(boolean reset) {
        if(reset == true) {
        	// When reset is false, the rows built earlier are shown again without rebuilding the
        	// dates.
        	MainPanel.dateRows = buildTableData();
        }

        if (ConfigFile.showStatisticsOccupiedRoom == 1)
        	updateStatistics();
        
        // get the calendar model
        DefaultTableModel dcm = (DefaultTableModel) MainPanel.dateTable.getModel();
        MainPanel.dateTableModel.setDataVector(MainPanel.dateRows, MainPanel.dateHeaders);

        if (ConfigFile.showStatisticsOccupiedRoom == 0)
        	dcm.setColumnCount(2);
        
        TableColumnModel tcm = MainPanel.dateTable.getColumnModel();
        // Column 0 holds a single letter per row, so it is kept narrow.
        tcm.getColumn(0).setPreferredWidth(20);
    }
}
