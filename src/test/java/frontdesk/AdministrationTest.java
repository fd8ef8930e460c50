package frontdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import TableView.TableDialog;
import TableView.EditDialog;
import db.Database;
import gui.HelpUI;
import gui.LoginDlg;
import gui.MenuPanel;
import gui.RoomAdministration;
import gui.RoomBlockUI;
import gui.RoomGroupUI;
import gui.RoomUI;
import gui.init.MainPanel;
import main.Global;

/** The Administration menu's lists and the rooms' tree, the serial number, a receptionist's rights. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdministrationTest {

	@BeforeClass
	public static void start() throws Exception {
		// Seeds one room type, Double, and the receptionist eva. Her password column holds
		// Global.sha1Base64("eva"), which e_ compares against, and her login is used in h_.
		Ui.start("INSERT INTO ROOM_TYPE VALUES (gen_id(GEN_ROOM_TYPE_ID, 1), 'Double', 'Two beds', 45.5, 2);\n"
				+ "INSERT INTO RECEPTIONIST VALUES (gen_id(GEN_RECEPTIONIST_ID, 1), 'Eva', 'Mala', 'eva', '"
				+ Global.sha1Base64("eva") + "', '1', '');");
	}

	private static MenuPanel menu() {
		// The menu bar is read from MainPanel.frame on each call, so after h_ replaces the frame
		// it returns the new window's menu.
		return (MenuPanel) MainPanel.frame.getJMenuBar();
	}

	/**
	 * Checks every column except 0, which holds the delete checkbox, and returns the first row
	 * with a cell equal to text, or -1. The table is read through Ui.onEdt so Swing is touched on
	 * the event dispatch thread.
	 */
	private static int rowOf(TableDialog pick, String text) throws Exception {
		JTable table = (JTable) Ui.field(pick, "table");
		return Ui.onEdt(() -> {
			for (int r = 0; r < table.getRowCount(); r++)
				for (int c = 1; c < table.getColumnCount(); c++)
					if (text.equals(table.getValueAt(r, c)))
						return r;
			return -1;
		});
	}

	private static EditDialog editor() throws Exception {
		// Returns whichever EditDialog window appears; the tests keep at most one editor open at a
		// time.
		return (EditDialog) Ui.waitWindow(w -> w instanceof EditDialog);
	}

	/** Adds a record through the list's editor, edits it and deletes it; each OK is refused once. */
	private static void addEditDelete(JMenuItem item, String[] add, String shown, String[] edit, String edited)
			throws Exception {
		Ui.click(item);
		TableDialog pick = (TableDialog) Ui.waitWindow(w -> w instanceof TableDialog);
		Ui.click(Ui.button(pick, "Add"));
		EditDialog dialog = editor();
		// The add and edit arrays alternate field name and text. For example, {"nameField",
		// "Suite", "priceField", "120"} sets two fields.
		for (int i = 0; i < add.length; i += 2)
			Ui.setText(dialog, add[i], add[i + 1]);
		Ui.refusedOnce(dialog, Ui.button(dialog, "OK"));
		int row = rowOf(pick, shown);
		assertTrue(shown, row >= 0);

		JTable table = (JTable) Ui.field(pick, "table");
		Ui.onEdt(() -> {
			table.setRowSelectionInterval(row, row);
			return null;
		});
		Ui.click(Ui.button(pick, "Edit"));
		dialog = editor();
		for (int i = 0; i < edit.length; i += 2)
			Ui.setText(dialog, edit[i], edit[i + 1]);
		Ui.refusedOnce(dialog, Ui.button(dialog, "OK"));
		int editedRow = rowOf(pick, edited);
		assertTrue(edited, editedRow >= 0);
		// The old text must be gone, so the edit changed the row instead of adding a second one.
		assertEquals(-1, rowOf(pick, shown));

		Ui.onEdt(() -> {
			// Ticking column 0 marks the row for Delete checked.
			table.setValueAt(Boolean.TRUE, editedRow, 0);
			return null;
		});
		Ui.click(Ui.button(pick, "Delete checked"));
		assertEquals(-1, rowOf(pick, edited));
		Ui.click(Ui.button(pick, "Close"));
	}

	@Test
	public void a_roomTypes() throws Exception {
		addEditDelete(menu().roomTypesItem, new String[] {"nameField", "Suite", "descriptionField", "Big",
				"priceField", "120", "capacityField", "4"}, "Suite", new String[] {"nameField", "Apartmán"}, "Apartmán");
		// The added type was deleted again, so only the seeded Double is left in the cache.
		assertEquals(1, Global.roomTypeCache.size());
	}

	@Test
	public void b_customersAndTheMissingSurname() throws Exception {
		Ui.click(menu().customersItem);
		TableDialog pick = (TableDialog) Ui.waitWindow(w -> w instanceof TableDialog);
		Ui.click(Ui.button(pick, "Add"));
		EditDialog dialog = editor();
		Ui.setText(dialog, "nameField", "Ján");
		Ui.click(Ui.button(dialog, "OK"));
		assertEquals("Enter the customer's surname.", Ui.answer(JOptionPane.OK_OPTION));
		// The refused OK leaves the editor open, and Cancel stores nothing, so the table stays
		// empty.
		assertTrue(dialog.isShowing());
		Ui.click(Ui.button(dialog, "Cancel"));
		assertEquals(0, ((JTable) Ui.field(pick, "table")).getRowCount());

		// the countries cannot be read: the form opens all the same and stores no country
		Database.con.close();
		Ui.click(Ui.button(pick, "Add"));
		// With the connection closed, the country list cannot be read. This answers the error
		// message, and the editor opens afterwards.
		Ui.answer(JOptionPane.OK_OPTION);
		dialog = editor();
		// The connection is opened again before OK so the save can run. The combo stays empty
		// because it was filled while the connection was closed.
		new Database();
		assertEquals(0, ((JComboBox) Ui.field(dialog, "countryCombo")).getItemCount());
		Ui.setText(dialog, "surnameField", "Bez");
		Ui.click(Ui.button(dialog, "OK"));
		// Row 0, because the table was empty before this record.
		assertEquals(0, rowOf(pick, "Bez"));
		Ui.onEdt(() -> {
			((JTable) Ui.field(pick, "table")).setValueAt(Boolean.TRUE, 0, 0);
			return null;
		});
		Ui.click(Ui.button(pick, "Delete checked"));
		Ui.click(Ui.button(pick, "Close"));

		addEditDelete(menu().customersItem, new String[] {"nameField", "Ján", "surnameField", "Čierny",
				"cityField", "Košice"}, "Čierny", new String[] {"surnameField", "Biely"}, "Biely");
	}

	@Test
	public void c_countries() throws Exception {
		addEditDelete(menu().countryItem, new String[] {"nameField", "Polska"}, "Polska",
				new String[] {"nameField", "Magyarország"}, "Magyarország");
	}

	@Test
	public void d_currencies() throws Exception {
		addEditDelete(menu().currencyItem, new String[] {"nameField", "PLN"}, "PLN", new String[] {"nameField", "HUF"},
				"HUF");
	}

	@Test
	public void e_receptionistsKeepTheirPasswordWhenItIsLeftEmpty() throws Exception {
		addEditDelete(menu().receptionistItem, new String[] {"nameField", "Petr", "surnameField", "Novotný",
				"loginField", "petr", "passwordField", "tajne"}, "Novotný", new String[] {"surnameField", "Dvořák"},
				"Dvořák");
		Ui.click(menu().receptionistItem);
		TableDialog pick = (TableDialog) Ui.waitWindow(w -> w instanceof TableDialog);
		JTable table = (JTable) Ui.field(pick, "table");
		int row = rowOf(pick, "Mala");
		Ui.onEdt(() -> {
			table.setRowSelectionInterval(row, row);
			return null;
		});
		Ui.click(Ui.button(pick, "Edit"));
		EditDialog dialog = editor();
		// eva was seeded with permission '1', which the editor shows as combo index 1.
		assertEquals(1, ((JComboBox) Ui.field(dialog, "permissionCombo")).getSelectedIndex());
		Ui.setText(dialog, "noticeField", "night shift");
		Ui.click(Ui.button(dialog, "OK"));
		Ui.click(Ui.button(pick, "Close"));
		// The password field was left empty in the edit, yet PASS still equals the seeded hash
		// while NOTICE has changed.
		ResultSet r = Database.executeQuery2("SELECT PASS, NOTICE FROM RECEPTIONIST WHERE LOGIN='eva'");
		r.next();
		assertEquals(Global.sha1Base64("eva"), r.getString(1));
		assertEquals("night shift", r.getString(2));
	}

	@Test
	public void f_roomsBlocksAndGroups() throws Exception {
		Ui.click(menu().administrationRoomsItem);
		RoomAdministration admin = (RoomAdministration) Ui.waitWindow(w -> w instanceof RoomAdministration);
		JTree tree = (JTree) Ui.field(admin, "roomTree");

		Ui.click(Ui.button(admin, "Add block"));
		RoomBlockUI block = (RoomBlockUI) Ui.waitWindow(w -> w instanceof RoomBlockUI);
		Ui.click(Ui.button(block, "OK"));
		assertEquals("Enter the block's name.", Ui.answer(JOptionPane.OK_OPTION));
		Ui.setText(block, "nameField", "Block");
		Ui.refusedOnce(block, Ui.button(block, "OK"));

		// Tree row 1 is the new block, the root's first child.
		select(tree, 1);
		Ui.click(Ui.button(admin, "Edit"));
		block = (RoomBlockUI) Ui.waitWindow(w -> w instanceof RoomBlockUI);
		Ui.setText(block, "nameField", "Block A");
		Ui.refusedOnce(block, Ui.button(block, "OK"));
		assertEquals("Block A", ((TreeNode) tree.getModel().getRoot()).getChildAt(0).toString());

		select(tree, 1);
		Ui.click(Ui.button(admin, "Add room"));
		RoomUI room = (RoomUI) Ui.waitWindow(w -> w instanceof RoomUI);
		Ui.setText(room, "nameField", "101");
		Ui.refusedOnce(room, Ui.button(room, "OK"));

		// the room types cannot be read: the group dialog opens, then asks for a type
		select(tree, 1);
		// Room types cannot be read: the error is answered, the group dialog opens without types,
		// and OK is refused with a request to choose the type.
		Database.con.close();
		Ui.click(Ui.button(admin, "Add group of rooms"));
		Ui.answer(JOptionPane.OK_OPTION);
		RoomGroupUI group = (RoomGroupUI) Ui.waitWindow(w -> w instanceof RoomGroupUI);
		new Database();
		Ui.setText(group, "countingFromField", "1");
		Ui.setText(group, "countingToField", "3");
		Ui.click(Ui.button(group, "OK"));
		assertEquals("Choose the rooms' type.", Ui.answer(JOptionPane.OK_OPTION));
		Ui.click(Ui.button(group, "Cancel"));

		select(tree, 1);
		Ui.click(Ui.button(admin, "Add group of rooms"));
		// Excluding the first, cancelled group dialog keeps waitWindow from returning it again.
		RoomGroupUI group2 = (RoomGroupUI) Ui.waitWindow(w -> w instanceof RoomGroupUI && w != group);
		Ui.setText(group2, "namePrefixField", "A");
		Ui.setText(group2, "countingFromField", "1");
		Ui.setText(group2, "countingToField", "x3");
		Ui.click(Ui.button(group2, "OK"));
		assertEquals("Enter both numbers.", Ui.answer(JOptionPane.OK_OPTION));
		Ui.setText(group2, "countingToField", "3");
		// With prefix A and counting from 1 to 3, the group creates rooms A1, A2 and A3.
		Ui.refusedOnce(group2, Ui.button(group2, "OK"));

		Ui.onEdt(() -> {
			tree.expandRow(1);
			return null;
		});
		// After the block is expanded, row 2 is its first room, 101, which is renamed 101b.
		select(tree, 2);
		Ui.click(Ui.button(admin, "Edit"));
		room = (RoomUI) Ui.waitWindow(w -> w instanceof RoomUI);
		Ui.setText(room, "nameField", "101b");
		Ui.click(Ui.button(room, "OK"));

		Ui.onEdt(() -> {
			tree.expandRow(1);
			return null;
		});
		// Rows 2 to 5 are now 101b, A1, A2 and A3, so row 5 is the A3 that gets deleted.
		select(tree, 5);
		assertEquals("A3", tree.getSelectionPath().getLastPathComponent().toString());
		Ui.click(Ui.button(admin, "Delete"));
		Ui.click(Ui.button(admin, "OK"));
		Ui.waitFor(() -> !admin.isShowing());
		// After the administration window closes, the main canvas has one column for each
		// remaining room, and the block in the main tree has three children.
		assertEquals(Arrays.asList("101b (2)", "A1 (2)", "A2 (2)"), Arrays.asList(MainPanel.columnNames));
		assertEquals(3, MainPanel.roomTable.getColumnCount());
		assertEquals(3, ((TreeNode) MainPanel.roomTree.getModel().getRoot()).getChildAt(0).getChildCount());
	}

	private static void select(JTree tree, int row) throws Exception {
		Ui.onEdt(() -> {
			tree.setSelectionRow(row);
			return null;
		});
	}

	@Test
	public void g_aWrongSerialNumberIsRefusedAndNothingStored() throws Exception {
		// not a number, then a Base64 part that does not decode
		for (String serial : new String[] {"nonsense", "02a="}) {
			// Two serials are tried in turn: text that is not a number, and a Base64 part that
			// does not decode. Each is refused with the same message.
			Ui.click(menu().helpSearchItem);
			JDialog help = (JDialog) Ui.waitWindow(w -> w instanceof HelpUI);
			Ui.setText(help, "serialField", serial);
			Ui.click(Ui.button(help, "OK"));
			assertEquals("The serial number is not valid.", Ui.answer(JOptionPane.OK_OPTION));
		}
		// Nothing was stored: BUYER.SN is still null and the MAX limit in METADATA is still 200.
		ResultSet r = Database.executeQuery2("SELECT SN FROM BUYER");
		r.next();
		assertNull(r.getString(1));
		r = Database.executeQuery2("SELECT DATA_VALUE FROM METADATA WHERE TABLE_NAME='MAX'");
		r.next();
		assertEquals(200, r.getInt(1));
	}

	@Test
	public void h_aReceptionistWithoutAdministratorRightsHasOnlyCustomers() throws Exception {
		// The old frame is kept so untilMainWindow can wait for a main window other than it.
		JFrame old = MainPanel.frame;
		Ui.click(menu().fileMainItem);
		Ui.logIn((LoginDlg) Ui.waitWindow(w -> w instanceof LoginDlg), "eva", "eva");
		Ui.untilMainWindow(false, old);
		MenuPanel m = menu();
		assertTrue(m.customersItem.isEnabled());
		// Every administration item is disabled for eva; the item's text names the one that fails.
		for (JMenuItem item : new JMenuItem[] {m.administrationRoomsItem, m.roomTypesItem, m.countryItem,
				m.currencyItem, m.receptionistItem})
			assertFalse(item.getText(), item.isEnabled());
	}
}
