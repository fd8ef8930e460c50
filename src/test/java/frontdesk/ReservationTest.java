/*
 * Drives the reservation workflow through the running program's own windows, against one database
 * seeded once in start. The tests run in name order because each leaves rows that the next one
 * expects: the stays stored early are later edited, priced, found and finally deleted. Helpers
 * turn a date row into mouse presses on the room table's first column, open the reservation
 * window, pick guests in the chooser dialog, read private widgets by reflection and count rows
 * with SQL. The two e_ tests sort by their full names, so the foreigner report runs before the
 * price test.
 */
package frontdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import TableView.TableDialog;
import TableView.FindDialog;
import dao.ReservationDAO;
import db.Database;
import gui.CellRenderer;
import gui.MenuPanel;
import gui.OvladaniePanel;
import gui.ReservationFrame;
import gui.ReportForeigner;
import gui.ReservationPrice;
import gui.init.MainPanel;
import main.Global;

/** Reservations made on the canvas, edited, priced, invoiced, found and deleted. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReservationTest {
	/**
	 * Row index of today in the date column: StartTest shows that the date table has 2 *
	 * Global.maxRows rows with today at row maxRows. So TODAY + n is n days ahead and TODAY - 1 is
	 * yesterday, and day() turns such a row into the date that SQL compares.
	 */
	static final int TODAY = Global.maxRows;

	/**
	 * Runs once for the class, so every test shares this program instance and this database;
	 * Ui.start resets the working folder, builds the database, runs the seed script and logs in as
	 * admin before any test.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// Shared head of the two customer inserts; each appended value list must supply the
		// remaining columns in this order, with the ID drawn from the generator.
		String customer = "INSERT INTO CUSTOMER (ID_CUSTOMER, NAME, SURNAME, PHONE, EMAIL, ADDRESS, ZIP, CITY, "
				+ "NUMBER_PERSONAL_CARD, NUMBER_PASSPORT, NOTICE, ID_COUNTRY, RC, DATUM_NARODENIE, COMPANY, ICO, DIC, "
				+ "ICDPH) VALUES (gen_id(GEN_CUSTOMER_ID, 1), ";
		// Seeds one room type at 45.5 per night and three rooms; the price test expects 45.5, and
		// 2 nights give the 91.0 total that the panel shows. Ui.sql runs the script from a file,
		// which keeps the non-ASCII letter in the second customer's city intact for the invoice
		// check.
		Ui.start("INSERT INTO ROOM_TYPE VALUES (gen_id(GEN_ROOM_TYPE_ID, 1), 'Double', 'Two beds', 45.5, 2);\n"
				+ "INSERT INTO ROOM VALUES (gen_id(GEN_ROOM_ID, 1), 'Block A', 0, 1, 0);\n"
				+ "INSERT INTO ROOM VALUES (gen_id(GEN_ROOM_ID, 1), '101', 1, 0, 1);\n"
				+ "INSERT INTO ROOM VALUES (gen_id(GEN_ROOM_ID, 1), '102', 1, 0, 1);\n"
				+ customer + "'Jan', 'Novak', '', '', 'Hlavna 1', '81101', 'Bratislava', '', '', '', 1, '', '', 'Firma', '1', '2', '3');\n"
				+ customer + "'Eva', 'Mala', '', '', '', '', 'Žilina', '', '', '', 1, '', '', '', '', '', '');");
	}

	/**
	 * Sends one synthetic event of the given kind, with the left button down, to the cell at row
	 * and column of the room table, on the event thread. Column 0 is the room that the tests query
	 * as ID_ROOM 2 and that the panel shows as 101.
	 */
	static void mouse(int id, int row, int column) throws Exception {
		Ui.onEdt(() -> {
			Rectangle r = MainPanel.roomTable.getCellRect(row, column, false);
			// the lower-left half of the cell belongs to its day's arrival
			MainPanel.roomTable.dispatchEvent(new MouseEvent(MainPanel.roomTable, id, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, r.x + 3, r.y + r.height - 3, 1, false, MouseEvent.BUTTON1));
			// A Callable must return a value; the null is discarded.
			return null;
		});
	}

	/**
	 * Presses on fromRow, drags to toRow when they differ, then presses the panel's reserve button
	 * and returns the reservation window it opens. The earlier row becomes the arrival whatever
	 * the drag direction: reserve(TODAY + 2, TODAY) stores DATE_FROM day(TODAY) and DATE_TO
	 * day(TODAY + 2). A single press on a free cell books one night, as reserve(TODAY + 2, TODAY +
	 * 2) stores TODAY + 2 to TODAY + 3.
	 */
	static ReservationFrame reserve(int fromRow, int toRow) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, fromRow, 0);
		if (toRow != fromRow)
			mouse(MouseEvent.MOUSE_DRAGGED, toRow, 0);
		Ui.click(OvladaniePanel.reserveButton);
		return (ReservationFrame) Ui.waitWindow(w -> w instanceof ReservationFrame);
	}

	/** Selects the reservation on that cell and opens it with the panel's button. */
	static ReservationFrame edit(int row) throws Exception {
		// The same press and the same button as in reserve; only whether the pressed cell holds a
		// stay decides whether the window edits or creates.
		return reserve(row, row);
	}

	/**
	 * Fills the newest guest row of the window: presses its choose button, then selects in the
	 * customer dialog each row whose third column equals surname, and confirms with Choose. Each
	 * match replaces the previous selection, so the last match wins; a surname with no match
	 * leaves nothing selected.
	 */
	static void choose(ReservationFrame frame, String surname) throws Exception {
		List rows = (List) Ui.field(frame, "customerRows");
		Ui.click((AbstractButton) Ui.field(rows.get(rows.size() - 1), "chooseButton"));
		TableDialog pick = (TableDialog) Ui.waitWindow(w -> w instanceof TableDialog);
		JTable table = (JTable) Ui.field(pick, "table");
		Ui.onEdt(() -> {
			for (int r = 0; r < table.getRowCount(); r++)
				if (surname.equals(table.getValueAt(r, 2)))
					table.setRowSelectionInterval(r, r);
			return null;
		});
		Ui.click(Ui.button(pick, "Choose"));
	}

	static void press(ReservationFrame frame, String button) throws Exception {
		Ui.click((AbstractButton) Ui.field(frame, button));
	}

	/**
	 * Reads the integer in the first column of the first row; every caller here passes a COUNT(*),
	 * which gives exactly one row even for an empty table.
	 */
	static int count(String sql) throws Exception {
		ResultSet r = Database.executeQuery2(sql);
		r.next();
		return r.getInt(1);
	}

	/**
	 * ISO form of the date at that row offset, as the SQL literals compare it with DATE_FROM and
	 * DATE_TO.
	 */
	static String day(int row) {
		return Global.isoDateFormat.format(Global.dateAtOffset(row).getTime());
	}

	/**
	 * Renders row, column 0 with a fresh renderer, so the table's own renderer is untouched, then
	 * reads the renderer's private colour field for the named half. In test a, for a stay from
	 * TODAY to TODAY + 2, the arrival cell is red only in its lower half and the departure cell
	 * only in its upper half, which leaves that day's lower half free for a new arrival.
	 */
	static Object painted(int row, String half) throws Exception {
		CellRenderer cell = new CellRenderer();
		Ui.onEdt(() -> cell.getTableCellRendererComponent(MainPanel.roomTable, null, false, false, row, 0));
		return Ui.field(cell, half);
	}

	@Test
	public void a_aNewReservationIsStoredWithItsGuestAndPainted() throws Exception {
		ReservationFrame frame = reserve(TODAY + 2, TODAY);
		choose(frame, "Novak");
		// refusedOnce first presses OK with the connection closed, so the counts of 1 below also
		// show that the failed press left nothing stored.
		Ui.refusedOnce(frame, (AbstractButton) Ui.field(frame, "btnOk"));
		assertEquals(1, count("SELECT COUNT(*) FROM RESERVATION WHERE ID_ROOM=2 AND ID_ROOM_STATE=2 AND DATE_FROM='"
				+ day(TODAY) + "' AND DATE_TO='" + day(TODAY + 2) + "'"));
		assertEquals(1, count("SELECT COUNT(*) FROM CUST2RES"));
		assertEquals(Color.RED, painted(TODAY, "lower"));
		assertNull(painted(TODAY, "upper"));
		assertEquals(Color.RED, painted(TODAY + 1, "upper"));
		assertEquals(Color.RED, painted(TODAY + 2, "upper"));
		assertNull(painted(TODAY + 2, "lower"));
	}

	@Test
	public void b_anOverlapOrAMissingGuestIsRefusedAndTheDepartureDayIsFree() throws Exception {
		// Yesterday to TODAY + 1 overlaps the stay from test a, so storing is refused with a
		// message and the window is cancelled.
		ReservationFrame frame = reserve(TODAY - 1, TODAY + 1);
		choose(frame, "Mala");
		press(frame, "btnOk");
		assertEquals("The room is already reserved for some of these days.", Ui.answer(JOptionPane.OK_OPTION));
		press(frame, "btnCancel");

		// TODAY + 2 is test a's departure day, and a one-night stay starting there is accepted
		// once a guest is chosen; pressing OK with no guest gives a message and stores nothing.
		frame = reserve(TODAY + 2, TODAY + 2);
		press(frame, "btnOk");
		assertEquals("Choose at least one guest.", Ui.answer(JOptionPane.OK_OPTION));
		assertEquals(1, count("SELECT COUNT(*) FROM RESERVATION"));
		choose(frame, "Mala");
		// the guest's link is refused: the reservation is stored, and the user is told
		Database.executeUpdate("ALTER TABLE CUST2RES ADD CONSTRAINT NOT_MALA CHECK (ID_CUSTOMER <> 2)");
		press(frame, "btnOk");
		assertTrue(Ui.answer(JOptionPane.OK_OPTION).contains("NOT_MALA"));
		// The constraint must be dropped before the edit below, or adding the same guest again
		// would fail in the same way; at this point the new stay exists but has no guest link.
		Database.executeUpdate("ALTER TABLE CUST2RES DROP CONSTRAINT NOT_MALA");
		assertEquals(1, count("SELECT COUNT(*) FROM RESERVATION WHERE DATE_FROM='" + day(TODAY + 2) + "' AND DATE_TO='"
				+ day(TODAY + 3) + "'"));
		assertEquals(1, count("SELECT COUNT(*) FROM CUST2RES"));
		// Reopening the stay and choosing the guest again adds the missing link, which brings
		// CUST2RES to 2.
		frame = edit(TODAY + 2);
		choose(frame, "Mala");
		press(frame, "btnOk");
		assertEquals(2, count("SELECT COUNT(*) FROM CUST2RES"));
	}

	@Test
	public void c_clickingAReservationFillsThePanelAndAnEmptyCellClearsIt() throws Exception {
		// TODAY + 1 lies inside test a's stay, so the panel switches to edit mode and shows it: 2
		// nights at the room type's 45.5 give 91.0.
		mouse(MouseEvent.MOUSE_PRESSED, TODAY + 1, 0);
		assertEquals("Edit", OvladaniePanel.reserveButton.getText());
		assertEquals("101", OvladaniePanel.roomLabel.getText());
		assertEquals("Double", OvladaniePanel.roomTypeLabel.getText());
		assertEquals("Admin Administrator", OvladaniePanel.receptionistLabel.getText());
		assertEquals("Jan Novak", OvladaniePanel.guestsText.getText());
		assertEquals("2", text("nightsLabel"));
		assertEquals("Cash", text("paymentTypeLabel"));
		assertEquals("No board", text("boardTypeLabel"));
		assertEquals("91.0,- EUR", text("totalPriceLabel"));

		// TODAY + 5 is free: the guest and night fields clear, while the room label keeps the room
		// of the clicked column.
		mouse(MouseEvent.MOUSE_PRESSED, TODAY + 5, 0);
		assertEquals("Reserve", OvladaniePanel.reserveButton.getText());
		assertEquals("", OvladaniePanel.guestsText.getText());
		assertEquals("101", OvladaniePanel.roomLabel.getText());
		assertEquals("", text("nightsLabel"));
	}

	/**
	 * Reads a private label by name from the container that holds the reserve button.
	 */
	static String text(String label) throws Exception {
		return ((javax.swing.JLabel) Ui.field(OvladaniePanel.reserveButton.getParent(), label)).getText();
	}

	@Test
	public void d_editingChangesItsDatesStateGuestsAndRemarksAndTheKeysMoveTheState() throws Exception {
		ReservationFrame frame = edit(TODAY);
		// Moves the arrival of test a's stay one day earlier, to TODAY - 1, and selects room state
		// index 5; a remark and the second customer as guest are added before saving.
		Calendar later = Global.dateAtOffset(TODAY - 1);
		Ui.onEdt(() -> {
			frame.dateFromChooser.setDate(later.getTime());
			((JComboBox) Ui.field(frame, "roomStateCombo")).setSelectedIndex(5);
			return null;
		});
		Ui.setText(frame, "textRemarks", "late arrival");
		choose(frame, "Mala");
		Ui.refusedOnce(frame, (AbstractButton) Ui.field(frame, "btnOk"));
		assertEquals(1, count("SELECT COUNT(*) FROM RESERVATION WHERE ID_ROOM_STATE=5 AND REMARKS='late arrival' AND DATE_FROM='"
				+ day(TODAY - 1) + "'"));
		// Test b left 2 guest links, and the added guest makes 3.
		assertEquals(3, count("SELECT COUNT(*) FROM CUST2RES"));

		// After the move, TODAY is a middle night of the stay, so the same cell still opens it.
		ReservationFrame keys = edit(TODAY);
		JComboBox state = (JComboBox) Ui.field(keys, "roomStateCombo");
		// Ticking the key boxes moves the state combo by itself: key given selects index 3 and key
		// returned index 4. Index 5 is then set by hand before saving.
		Ui.click((AbstractButton) Ui.field(keys, "checkKeyGiven"));
		assertEquals(3, state.getSelectedIndex());
		Ui.click((AbstractButton) Ui.field(keys, "checkKeyReturned"));
		assertEquals(4, state.getSelectedIndex());
		Ui.onEdt(() -> {
			state.setSelectedIndex(5);
			return null;
		});
		press(keys, "btnOk");
		assertEquals(1, count("SELECT COUNT(*) FROM RESERVATION WHERE ID_ROOM_STATE=5 AND KEY_GIVEN='1' AND KEY_RETURNED='1'"));

		ReservationFrame free = edit(TODAY);
		JComboBox freeState = (JComboBox) Ui.field(free, "roomStateCombo");
		// reopened, a Paid reservation with both keys ticked is still Paid
		assertEquals(5, freeState.getSelectedIndex());
		Ui.onEdt(() -> {
			freeState.setSelectedIndex(0);
			return null;
		});
		// Saving with state index 0 removes the reservation: one row remains, test b's stay, and
		// the removed stay's 2 guest links go, leaving 1 of 3.
		press(free, "btnOk");
		assertEquals(1, count("SELECT COUNT(*) FROM RESERVATION"));
		assertEquals(1, count("SELECT COUNT(*) FROM CUST2RES"));
	}

	@Test
	public void e_thePriceIsCountedAndTheInvoiceWritten() throws Exception {
		// TODAY + 2 opens test b's one-night stay, so the price window shows the room type's 45.5
		// for 1 night.
		ReservationFrame frame = edit(TODAY + 2);
		press(frame, "btnCountPrice");
		ReservationPrice price = (ReservationPrice) Ui.waitWindow(w -> w instanceof ReservationPrice);
		JTextComponent perNight = (JTextComponent) Ui.field(price, "pricePerNightField");
		assertEquals("45.5", perNight.getText());
		assertEquals("1", ((JTextComponent) Ui.field(price, "nightsCountField")).getText());
		Ui.onEdt(() -> {
			perNight.setText("60");
			// The full price is checked only after a key-released event on the field; 60 per night
			// times 1 night gives 60.0.
			perNight.dispatchEvent(new KeyEvent(perNight, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
			return null;
		});
		assertEquals("60.0", ((JTextComponent) Ui.field(price, "fullPriceField")).getText());
		// a lone minus, as while typing a number, keeps the price
		Ui.onEdt(() -> {
			perNight.setText("-");
			perNight.dispatchEvent(new KeyEvent(perNight, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_MINUS, '-'));
			// Puts the field back to 60 without sending a key event.
			perNight.setText("60");
			return null;
		});
		assertEquals("60.0", ((JTextComponent) Ui.field(price, "fullPriceField")).getText());
		Ui.click((AbstractButton) Ui.field(price, "createInvoiceButton"));
		// The invoice file name is FA, then today's date as day-month-year by the test's clock,
		// then the guest's surname and first name. Ui.prepare leaves out .xls files when it copies
		// output, so this file can only come from this run.
		Path invoice = Paths.get("output/invoices/FA" + new SimpleDateFormat("dd-MM-yyyy").format(new GregorianCalendar().getTime())
				+ "-Mala_Eva.xls");
		Ui.waitFor(() -> Files.exists(invoice));
		String text = Files.readString(invoice);
		// The guest's full name, city, price and night count must appear as cell text, and no '{'
		// may remain; the file text serves as the failure message.
		assertTrue(text, text.contains("Eva Mala") && text.contains("Žilina") && text.contains(">60.0<") && text.contains(">1<")
				&& !text.contains("{"));
		// Both windows are cancelled, so the next test starts with no reservation window open.
		Ui.click((AbstractButton) Ui.field(price, "cancelButton"));
		press(frame, "btnCancel");
	}

	@Test
	public void e_theForeignerReportIsWrittenForTheChosenGuest() throws Exception {
		ReservationFrame frame = edit(TODAY + 2);
		// ReservationFrame keeps its report button hidden; it is pressed here as it would be
		press(frame, "btnReport");
		ReportForeigner report = (ReportForeigner) Ui.waitWindow(w -> w instanceof ReportForeigner);
		Ui.click(Ui.button(report, "Report"));
		// Named like the invoice, with an RP prefix, under output/reports.
		Path file = Paths.get("output/reports/RP" + new SimpleDateFormat("dd-MM-yyyy").format(new GregorianCalendar().getTime())
				+ "-Mala_Eva.xls");
		Ui.waitFor(() -> Files.exists(file));
		String text = Files.readString(file);
		assertTrue(text, text.contains("Eva Mala") && text.contains("Slovensko") && !text.contains("{"));
		press(frame, "btnCancel");
	}

	@Test
	public void f_findOpensAReservationByItsGuestsSurname() throws Exception {
		Ui.click((AbstractButton) Ui.field(MainPanel.frame.getJMenuBar(), "findReservationItem"));
		FindDialog find = (FindDialog) Ui.waitWindow(w -> w instanceof FindDialog);
		JTextComponent search = (JTextComponent) Ui.field(find, "searchField");
		JTable table = (JTable) Ui.field(find, "table");
		Ui.onEdt(() -> {
			// Setting the text and sending a key-released event imitates typing; the filtered
			// table then holds one row, which is selected for Edit.
			search.setText("mal");
			search.dispatchEvent(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_L, 'l'));
			table.setRowSelectionInterval(0, 0);
			return null;
		});
		assertEquals(1, table.getRowCount());
		Ui.click(Ui.button(find, "Edit"));
		ReservationFrame frame = (ReservationFrame) Ui.waitWindow(w -> w instanceof ReservationFrame);
		assertEquals("Edit reservation: 101", frame.getTitle());
		press(frame, "btnCancel");
		Ui.onEdt(() -> {
			// A search text that matches nothing empties the table.
			search.setText("nobody");
			search.dispatchEvent(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_Y, 'y'));
			return null;
		});
		assertEquals(0, table.getRowCount());
		Ui.click(Ui.button(find, "Close"));
	}

	@Test
	public void g_theDeleteKeyDeletesTheSelectedReservationAndItsGuests() throws Exception {
		// Selects test b's stay, the last reservation left. The Delete key goes through
		// invokeLater because it opens a modal confirmation, which would keep onEdt's
		// invokeAndWait from returning until it is answered.
		mouse(MouseEvent.MOUSE_PRESSED, TODAY + 2, 0);
		javax.swing.SwingUtilities.invokeLater(() -> MainPanel.roomTable.dispatchEvent(new KeyEvent(MainPanel.roomTable,
				KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
		assertEquals("Delete the selected reservation?", Ui.answer(JOptionPane.YES_OPTION));
		// Yes removes the reservation, its guest links and its entry in the program's in-memory
		// list.
		assertEquals(0, count("SELECT COUNT(*) FROM RESERVATION"));
		assertEquals(0, count("SELECT COUNT(*) FROM CUST2RES"));
		assertEquals(0, Global.reservationList.size());
	}
}
