/*
 * Formats one cell of the date column from its value: a Calendar as day and short weekday, or
 * RoomStatistics as rooms and persons with percentages. It then colors the row from the selection
 * state in Global.
 */
package gui;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import main.Global;
import main.RoomStatistics;

/**
 * Shows a row of CalendarHelper.buildTableData: the month's letter, the day with its weekday and
 * the day's statistics. Today and the chosen days stand out.
 */
public class DateCellRenderer extends DefaultTableCellRenderer {

	private static final Color TODAY_COLOR = new Color(255, 230, 150);
	private static final Color CHOSEN_COLOR = new Color(190, 210, 255);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Selection and focus are passed as false, so the row color comes only from the checks
		// below.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		setFont(Global.plainFont);
		if (value instanceof Calendar) {
			setText(new SimpleDateFormat("dd EE", Global.locale).format(((Calendar) value).getTime()));
		} else if (value instanceof RoomStatistics) {
			RoomStatistics s = (RoomStatistics) value;
			setText(s.rooms + " (" + s.roomsPercent + "%) " + s.persons + " (" + s.personsPercent + "%)");
		}
		// Only a drag or a selected reservation extends the range to endRow; otherwise just the
		// start row stands out.
		int end = (Global.dragging || Global.selectedReservation != null) ? Global.endRow : Global.startRow;
		if (row >= Math.min(Global.startRow, end) && row <= Math.max(Global.startRow, end)) {
			setBackground(CHOSEN_COLOR);
		} else if (row == Global.daysSinceBase(new GregorianCalendar())) {
			setBackground(TODAY_COLOR);
		} else {
			setBackground(Global.panelBackground);
		}
		return this;
	}
}
