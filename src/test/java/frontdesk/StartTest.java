/*
 * Checks a first start from an empty working folder and the menus of the main window it opens. The
 * program is launched on its own thread and driven through its dialogs. The tests run in name
 * order because later ones use the window, login and database that the first one set up. The last
 * test quits with System.exit turned into an exception, so the test JVM keeps running.
 */
package frontdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import gui.LoginDlg;
import gui.MenuPanel;
import gui.OvladaniePanel;
import gui.init.MainPanel;
import gui.splash.SplashScreen;
import main.Global;
import main.Registry;
import main.start.Aplikacia;

/** The start: splash, login, main window and hint, the Help and File menus. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	@Test
	public void a_startShowsSplashTakesOnlyTheRightLoginAndOpensTheMainWindow() throws Exception {
		Ui.prepare();
		// Runs main on another thread, so the test thread stays free to find the login dialog and
		// drive it.
		new Thread(() -> Aplikacia.main(new String[0])).start();
		LoginDlg login = (LoginDlg) Ui.waitWindow(w -> w instanceof LoginDlg);
		// The splash is still showing while the login dialog waits; the texts of its labels are
		// joined and checked.
		Window splash = Ui.waitWindow(w -> w instanceof SplashScreen);
		String text = "";
		for (Object c : Ui.components((SplashScreen) splash))
			if (c instanceof JLabel)
				text += ((JLabel) c).getText();
		assertTrue(text, text.contains("v1.4.3") && text.contains("Reservations left: 200"));

		// A wrong password is answered with a message and leaves the dialog open and unconfirmed.
		Ui.logIn(login, "admin", "wrong");
		assertEquals("Wrong login or password.", Ui.answer(JOptionPane.OK_OPTION));
		assertTrue(login.isShowing());
		assertFalse(login.confirmed);

		Ui.logIn(login, "admin", "admin");
		// With hint true, the wait returns only after the first-start hint has been closed; an
		// empty list means that no message box came before the main window.
		assertTrue(Ui.untilMainWindow(true, null).isEmpty());
		assertFalse(splash.isShowing());
		assertEquals("admin", Global.currentUser.login);
		// The date column has Global.maxRows rows on each side of today; the room table has no
		// columns, because this start ran no seed SQL.
		assertEquals(2 * Global.maxRows, MainPanel.dateTable.getRowCount());
		assertEquals(0, MainPanel.roomTable.getColumnCount());
		assertEquals("Accommodation", MainPanel.roomTree.getModel().getRoot().toString());
		assertEquals("Reserve", OvladaniePanel.reserveButton.getText());
		// today is the middle row of the date column
		Calendar today = (Calendar) MainPanel.dateTable.getValueAt(Global.maxRows, 1);
		// Only the day of the year is compared, so the time of day and the year do not affect the
		// check.
		assertEquals(new GregorianCalendar().get(Calendar.DAY_OF_YEAR), today.get(Calendar.DAY_OF_YEAR));
	}

	@Test
	public void b_hintOnlyOnTheFirstStart() throws Exception {
		Global.keyActivated = false;
		Registry.checkActivation();
		assertFalse(Global.keyActivated);
	}

	@Test
	public void c_helpAboutAndContents() throws Exception {
		MenuPanel menu = (MenuPanel) MainPanel.frame.getJMenuBar();
		Ui.click(menu.helpAboutItem);
		assertTrue(Ui.answer(JOptionPane.OK_OPTION).startsWith("Reservation system, version"));
		Ui.click(menu.helpContentsItem);
		assertEquals("The help file could not be opened.", Ui.answer(JOptionPane.OK_OPTION));
	}

	@Test
	public void d_logInAgainOpensANewMainWindow() throws Exception {
		JFrame old = MainPanel.frame;
		// The File menu's main item shows the login again. No hint is expected this time, and the
		// old frame is excluded, so the wait ends only at a new one.
		Ui.click(((MenuPanel) old.getJMenuBar()).fileMainItem);
		Ui.logIn((LoginDlg) Ui.waitWindow(w -> w instanceof LoginDlg), "admin", "admin");
		Ui.untilMainWindow(false, old);
		assertNotSame(old, MainPanel.frame);
		assertFalse(old.isShowing());
	}

	@Test
	public void e_quitSavesTheSettingsAndRenamesTheDatabaseBack() throws Exception {
		// Deleting conf.xml shows that the quit writes it anew.
		Files.delete(Paths.get("conf.xml"));
		// checkPermission allows everything, including putting back no manager in finally; only
		// checkExit throws, so a System.exit during the quit cannot end the JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			JMenuItem quit = ((MenuPanel) MainPanel.frame.getJMenuBar()).fileQuitItem;
			Ui.click(quit);
			// The return of rs.dat marks the database being renamed back; the wait lasts up to
			// about 20 seconds.
			Ui.waitFor(() -> Files.exists(Paths.get("rs.dat")));
		} finally {
			System.setSecurityManager(null);
		}
		assertFalse(Files.exists(Paths.get("rs.gdb")));
		assertTrue(Files.readString(Paths.get("conf.xml")).contains("<setLanguage value=\"en\"/>"));
	}
}
