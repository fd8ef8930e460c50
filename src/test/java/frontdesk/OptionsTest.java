/*
 * Tests of the room tree's filter and the Tools - Options dialog. They run in name order because
 * each one continues from the state the previous one left. a_ records the canvas width with the
 * tree shown and narrows the canvas to one block. b_ changes the options and checks the window at
 * once. c_ quits, so conf.xml is written, and then reloads it. d_ logs in again with the tree
 * hidden and compares the canvas width.
 */
package frontdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import db.Database;
import gui.LoginDlg;
import gui.MenuPanel;
import gui.init.MainPanel;
import gui.menu.OptionsMenu;
import main.ConfigFile;
import main.Global;
import main.RoomStatistics;

/** The room tree narrows the canvas; Tools - Options change the window and the next start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest {
	/**
	 * The assertions treat row Global.maxRows as today and row 2 * Global.maxRows - 1 as the last
	 * day shown.
	 */
	static final int TODAY = Global.maxRows;
	/**
	 * Static so that d_ can compare against the width measured in a_.
	 */
	static int canvasWithTree;

	@BeforeClass
	public static void start() throws Exception {
		Ui.start("INSERT INTO ROOM_TYPE VALUES (gen_id(GEN_ROOM_TYPE_ID, 1), 'Double', '', 45.5, 2);\n"
				+ "INSERT INTO ROOM VALUES (gen_id(GEN_ROOM_ID, 1), 'Block A', 0, 1, 0);\n"
				+ "INSERT INTO ROOM VALUES (gen_id(GEN_ROOM_ID, 1), '101', 1, 0, 1);\n"
				+ "INSERT INTO ROOM VALUES (gen_id(GEN_ROOM_ID, 1), 'Block B', 0, 1, 0);\n"
				+ "INSERT INTO ROOM VALUES (gen_id(GEN_ROOM_ID, 1), '201', 1, 0, 3);\n"
				+ "INSERT INTO ROOM VALUES (gen_id(GEN_ROOM_ID, 1), '202', 1, 0, 3);\n"
				+ "INSERT INTO CUSTOMER (ID_CUSTOMER, NAME, SURNAME, ID_COUNTRY) VALUES (gen_id(GEN_CUSTOMER_ID, 1), 'Jan', 'Novak', 1);\n"
				+ "INSERT INTO RESERVATION VALUES (gen_id(GEN_RESERVATION_ID, 1), 4, 1, 2, 1, 1, CURRENT_DATE, CURRENT_DATE + 2, "
				+ "'0', '0', '0', CURRENT_DATE, CURRENT_DATE, '0', CURRENT_DATE, '');\n"
				+ "INSERT INTO CUST2RES VALUES (1, 1);\n"
				// on past the last day shown
				+ "INSERT INTO RESERVATION VALUES (gen_id(GEN_RESERVATION_ID, 1), 5, 1, 2, 1, 1, CURRENT_DATE + 88, CURRENT_DATE + 95, "
				+ "'0', '0', '0', CURRENT_DATE, CURRENT_DATE, '0', CURRENT_DATE, '');\n"
				+ "INSERT INTO CURRENCY VALUES (gen_id(GEN_CURRENCY_ID, 1), 'Kč');");
	}

	@Test
	public void a_aBlockInTheTreeNarrowsTheCanvasToItsRooms() throws Exception {
		canvasWithTree = Ui.onEdt(() -> MainPanel.scrollPane.getWidth());
		assertEquals(Arrays.asList("101 (2)", "201 (2)", "202 (2)"), Arrays.asList(MainPanel.columnNames));
		Ui.onEdt(() -> {
			// Tree row 2 is Block B, so only its rooms 201 and 202 stay as canvas columns.
			MainPanel.roomTree.setSelectionRow(2);
			return null;
		});
		assertEquals(Arrays.asList("201 (2)", "202 (2)"), Arrays.asList(MainPanel.columnNames));
		assertEquals(2, MainPanel.roomTable.getColumnCount());
		assertEquals(2, Global.reservationList.size());
	}

	@Test
	public void b_optionsChangeTheWindowAtOnce() throws Exception {
		Ui.click((AbstractButton) Ui.field(MainPanel.frame.getJMenuBar(), "toolsOptionsItem"));
		OptionsMenu options = (OptionsMenu) Ui.waitWindow(w -> w instanceof OptionsMenu);
		Ui.onEdt(() -> {
			((AbstractButton) Ui.field(options, "hierarchyCheckBox")).setSelected(false);
			((AbstractButton) Ui.field(options, "dailyOccupiedCheckBox")).setSelected(true);
			((AbstractButton) Ui.field(options, "showOccupationCheckBox")).setSelected(true);
			((JComboBox) Ui.field(options, "languageCombo")).setSelectedItem(Global.languages[1]);
			((JComboBox) Ui.field(options, "currencyCombo")).setSelectedItem("Kč");
			return null;
		});
		Ui.click((AbstractButton) Ui.field(options, "okButton"));
		assertEquals("The language changes at the next start.", Ui.answer(JOptionPane.OK_OPTION));
		// With the hierarchy switched off, the tree pane is collapsed: the divider sits at or
		// below its minimum location.
		assertTrue(MainPanel.rootSplit.getDividerLocation() <= MainPanel.rootSplit.getMinimumDividerLocation());
		assertEquals(3, MainPanel.dateTable.getColumnCount());
		RoomStatistics today = (RoomStatistics) MainPanel.dateTable.getValueAt(TODAY, 2);
		// Today one of the two shown rooms is occupied, giving 50 percent, and one guest out of a
		// capacity of 2 + 2 gives 25 percent.
		assertEquals(Arrays.asList("1", "50", "1", "25"), Arrays.asList(today.rooms, today.roomsPercent, today.persons, today.personsPercent));
		// The second reservation runs past the last day shown, so one room is still occupied in
		// the last row.
		assertEquals("1", ((RoomStatistics) MainPanel.dateTable.getValueAt(2 * Global.maxRows - 1, 2)).rooms);
		java.awt.Component shown = Ui.onEdt(() -> MainPanel.dateTable.prepareRenderer(MainPanel.dateTable.getCellRenderer(TODAY, 2), TODAY, 2));
		assertTrue(shown.getPreferredSize().width <= MainPanel.dateTable.getColumnModel().getColumn(2).getWidth());
		gui.CellRenderer cell = new gui.CellRenderer();
		// The canvas cell renderer for today's row in the first column counts one.
		Ui.onEdt(() -> cell.getTableCellRendererComponent(MainPanel.roomTable, null, false, false, TODAY, 0));
		assertEquals("1", Ui.field(cell, "count"));
	}

	@Test
	public void c_languageAndCurrencyAreSavedAtQuitAndInForceAtTheNextStart() throws Exception {
		// Turns System.exit into a SecurityException so that quitting does not end the test JVM;
		// every other permission check passes. The finally block removes the manager again.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Ui.click(((MenuPanel) MainPanel.frame.getJMenuBar()).fileQuitItem);
			// The quit has finished its writing once rs.dat exists.
			Ui.waitFor(() -> Files.exists(Paths.get("rs.dat")));
		} finally {
			System.setSecurityManager(null);
		}
		String conf = Files.readString(Paths.get("conf.xml"));
		assertTrue(conf, conf.contains("<setLanguage value=\"cs\"/>") && conf.contains("<setCurrency value=\"Kč\"/>"));

		// The data file is renamed back and reopened before loadConf applies conf.xml. The result
		// is Czech messages, Kč as currency, the hierarchy off and occupied-room statistics on.
		ConfigFile.renameDataToGdb();
		new Database();
		ConfigFile.loadConf();
		assertEquals("Soubor", Global.messages.getString("menu.file.title"));
		assertEquals("Čeština", Global.currentLang);
		assertEquals("Kč", Global.currency);
		assertEquals(0, ConfigFile.showHierarchyRoom);
		assertEquals(1, ConfigFile.showStatisticsOccupiedRoom);

		// without conf.xml the settings in force stay
		Files.delete(Paths.get("conf.xml"));
		ConfigFile.loadConf();
		assertEquals("Soubor", Global.messages.getString("menu.file.title"));
		assertEquals("Kč", Global.currency);
	}

	@Test
	public void d_theNextStartWithTheTreeHiddenGivesItsWidthToTheCanvas() throws Exception {
		JFrame old = MainPanel.frame;
		Ui.click(((MenuPanel) old.getJMenuBar()).fileMainItem);
		Ui.logIn((LoginDlg) Ui.waitWindow(w -> w instanceof LoginDlg), "admin", "admin");
		Ui.untilMainWindow(false, old);
		// When the next start hides the tree, the canvas gains its width: more than 160 pixels
		// over the width measured in a_.
		assertTrue(Ui.onEdt(() -> MainPanel.scrollPane.getWidth()) > canvasWithTree + 160);
	}
}
