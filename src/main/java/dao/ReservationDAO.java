/*
 * Holds one RESERVATION row and reads and writes it. Each date is kept both as ISO text, which the
 * SQL uses, and as a Calendar, which the canvas uses, and the setters update both together.
 * loadBetween and existsConflict answer overlap questions for a date range: the first counts a
 * shared departure day as overlapping, and the second does not. As a TableRow it lists every
 * reservation with its room name and guests, and it edits one in a ReservationFrame.
 */
package dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;

import db.Database;
import gui.ReservationFrame;
import gui.init.MainPanel;
import main.Global;

/**
 * One RESERVATION row. The departure day (dateTo) is free for the next arrival.
 */
public final class ReservationDAO implements TableView.TableRow {
	public String id;
	public String roomId;
	/** The receptionist who booked it. */
	public String userId;
	public String roomStateId;
	public String boardId;
	public String paymentId;
	/**
	 * Parsed from dateFromText and dateToText by the setters, so dates should be set only through
	 * them.
	 */
	public Calendar dateFrom;
	public Calendar dateTo;
	public String dateFromText;
	public String dateToText;
	public String keyGiven;
	public String keyReturned;
	public String reported;
	public String keyGivenDate;
	public String keyReturnDate;
	public String deposit;
	public String depositDate;
	public String remarks;
	/**
	 * Filled only by loadBetween, from CustomerReservationDAO.countForReservation.
	 */
	public String personCount;
	/**
	 * Guest names joined by getTableData; empty for reservations loaded any other way.
	 */
	private String guests = "";
	private static String [] columnNames = {"",
		Global.messages.getString("find.room"),
		Global.messages.getString("find.guests"),
		Global.messages.getString("reservation.dateFrom"),
		Global.messages.getString("reservation.dateTo")};

	public ReservationDAO() {
	}

	/**
	 * Reads the current row of r without moving the cursor.
	 */
	private ReservationDAO(ResultSet r) throws SQLException {
		id = r.getString("id");
		roomId = r.getString("id_room");
		userId = r.getString("id_receptionist");
		roomStateId = r.getString("id_room_state");
		boardId = r.getString("id_pension");
		paymentId = r.getString("id_payment");
		setDateFrom(r.getString("date_from"));
		setDateTo(r.getString("date_to"));
		keyGiven = r.getString("key_given");
		keyReturned = r.getString("key_returned");
		reported = r.getString("reported");
		keyGivenDate = r.getString("key_given_date");
		keyReturnDate = r.getString("key_return_date");
		deposit = r.getString("deposit");
		depositDate = r.getString("deposit_date");
		remarks = r.getString("remarks");
	}

	private static Calendar parse(String iso) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(Global.isoDateFormat.parse(iso));
		} catch (ParseException e) {
			// A text that does not parse is printed, and the Calendar is left at the current time.
			e.printStackTrace();
		}
		return cal;
	}

	public void setDateFrom(String iso) {
		dateFromText = iso;
		dateFrom = parse(iso);
	}

	public void setDateTo(String iso) {
		dateToText = iso;
		dateTo = parse(iso);
	}

	public void insert() throws SQLException {
		// The id is drawn from GEN_RESERVATION_ID inside the statement; the 15 values follow the
		// column list in order.
		Database.executeUpdate("INSERT INTO RESERVATION (id, id_room, id_receptionist, id_room_state, id_pension, "
				+ "id_payment, date_from, date_to, key_given, key_returned, reported, key_given_date, key_return_date, "
				+ "deposit, deposit_date, remarks) VALUES (gen_id(GEN_RESERVATION_ID, 1), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				roomId, userId, roomStateId, boardId, paymentId, dateFromText, dateToText, keyGiven,
				keyReturned, reported, keyGivenDate, keyReturnDate, deposit, depositDate, remarks);
	}

	public void update() throws SQLException {
		Database.executeUpdate("UPDATE RESERVATION SET id_room=?, id_receptionist=?, id_room_state=?, id_pension=?, "
				+ "id_payment=?, date_from=?, date_to=?, key_given=?, key_returned=?, reported=?, key_given_date=?, "
				+ "key_return_date=?, deposit=?, deposit_date=?, remarks=? WHERE id=?",
				roomId, userId, roomStateId, boardId, paymentId, dateFromText, dateToText, keyGiven,
				keyReturned, reported, keyGivenDate, keyReturnDate, deposit, depositDate, remarks, id);
	}

	/**
	 * Deletes the reservation and its guest links.
	 */
	public static void deleteById(String id) throws SQLException {
		// Guest links go first, so none remain for a removed reservation.
		CustomerReservationDAO.deleteByReservation(id);
		Database.executeUpdate("DELETE FROM RESERVATION WHERE ID=?", id);
	}

	/**
	 * The reservations of the given rooms (RoomDAO) that overlap from..to, each with its guest
	 * count; rooms null means every room.
	 */
	public static List loadBetween(String from, String to, List rooms) throws SQLException {
		Hashtable roomIds = new Hashtable();
		if (rooms != null)
			for (Iterator iter = rooms.iterator(); iter.hasNext();) {
				RoomDAO room = (RoomDAO) iter.next();
				// Used only as a set of room ids for the filter below.
				roomIds.put(room.id, room);
			}
		List list = new ArrayList();
		// Inclusive on both ends, with to and from swapped into the placeholders: a stay from day
		// 3 to day 5 is listed for a range from day 5 to day 7, since 3 <= 7 and 5 >= 5.
		ResultSet r = Database.executeQuery2("SELECT * FROM RESERVATION WHERE DATE_FROM <= ? AND DATE_TO >= ? ORDER BY DATE_FROM", to, from);
		while (r.next()) {
			if (rooms == null || roomIds.containsKey(r.getString("id_room")))
				list.add(new ReservationDAO(r));
		}
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ReservationDAO res = (ReservationDAO) iter.next();
			// Runs one more query per reservation, after the result set has been read.
			res.personCount = CustomerReservationDAO.countForReservation(res.id);
		}
		return list;
	}

	/**
	 * True when another reservation of the room overlaps from..to; exclude is the one being
	 * edited, or null.
	 */
	public static boolean existsConflict(String from, String to, String roomId, ReservationDAO exclude) throws SQLException {
		// Strict comparisons let one stay end on the day another begins: an existing stay from 3
		// to 5 against a new one from 5 to 7 gives 5 > 5 false, so there is no conflict, while an
		// existing 3 to 6 would conflict. With exclude null the compared id is "-1", so only a
		// reservation with that id would be skipped.
		ResultSet r = Database.executeQuery2("SELECT COUNT(*) FROM RESERVATION WHERE ID_ROOM=? AND DATE_FROM < ? AND DATE_TO > ? AND ID <> ?",
				roomId, to, from, exclude == null ? "-1" : exclude.id);
		r.next();
		return r.getInt(1) > 0;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * Every reservation, with its room and guests as shown text.
	 */
	public Object[][] getTableData() {
		List list = new ArrayList();
		try {
			// The widest ISO range and a null room list load every reservation.
			list = loadBetween("0001-01-01", "9999-12-31", null);
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				ReservationDAO res = (ReservationDAO) iter.next();
				for (Iterator it = CustomerReservationDAO.loadCustomers(res.id).iterator(); it.hasNext();)
					res.guests += it.next() + (it.hasNext() ? ", " : "");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Object data[][] = new Object[list.size()][];
		for (int i = 0; i < data.length; i++) {
			ReservationDAO res = (ReservationDAO) list.get(i);
			// Falls back to the room id when the room is not in the cache.
			RoomDAO room = (RoomDAO) Global.roomCache.get(res.roomId);
			data[i] = new Object[] {new Boolean(false), room == null ? res.roomId : room.name,
					res.guests, res.dateFromText, res.dateToText, res};
		}
		return data;
	}

	public void deleteByIds(List ids) throws SQLException {
		for (Iterator iter = ids.iterator(); iter.hasNext();)
			deleteById(String.valueOf(iter.next()));
	}

	public int getId() {
		return Integer.valueOf(id).intValue();
	}

	/**
	 * Opens the reservation for editing on its room and dates.
	 */
	public JDialog createEditDialog(JDialog parent, Object record) {
		ReservationDAO res = (ReservationDAO) record;
		return new ReservationFrame(res.dateFrom, res.dateTo, (RoomDAO) Global.roomCache.get(res.roomId),
				res, MainPanel.frame, true);
	}

	public void setValues(Object record) {
	}
}
