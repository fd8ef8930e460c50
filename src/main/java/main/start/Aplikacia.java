package main.start;

import dao.BuyerDAO;
import dao.ReceptionistDAO;

import db.Database;

import gui.LoginDlg;
import gui.init.MainPanel;
import gui.splash.SplashScreen;

import java.io.File;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

import main.ConfigFile;
import main.Global;
import main.Registry;

/**
 * Main class. 
 * 
 */
public class Aplikacia {

	/**
	* Shows the login dialog. If the login is not confirmed, the program ends.
	*/
	public static void showLogin() {

		JFrame parent = new JFrame();
		parent.setIconImage(new ImageIcon("images/icon_small_16x16.gif",
				"resys icon").getImage());

		LoginDlg login = new LoginDlg(parent);

		login.setVisible(true);
		// An unconfirmed login ends the whole process through onWindowClosed.
		if (!login.confirmed) {
			onWindowClosed();
		}
	}

	/**
	 * The main frame is disposed before login, and a new main window is built after it.
	 */
	public static void relogin() {
		ReceptionistDAO.logout();
		MainPanel.frame.setVisible(false);
		MainPanel.frame.dispose();
		showLogin();
		MainPanel.showMainWindow();
	}

	/**
	 * Performed at the end of the program. Saves the configuration and closes the database.
	 */
	public static void onWindowClosed() {
		System.out.println("windowClosed");
		// Configuration is saved only when the main window was built; a divider past its minimum
		// counts as the hierarchy being shown.
		if (MainPanel.rootSplit != null) {
			if (MainPanel.rootSplit.getDividerLocation() > MainPanel.rootSplit
					.getMinimumDividerLocation()) {
				ConfigFile.showHierarchyRoom = 1;
			} else {
				ConfigFile.showHierarchyRoom = 0;
			}
			ConfigFile.saveConf();
		}

		try {
			Database.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Runs after the database is closed, so the file can be renamed back.
		ConfigFile.renameGdbToData();

		System.exit(0);
	}

	/**
	 * main program - the first instance.
	 * 
	 * @param args
	 *            pole argumentov
	 */
	public static void main(String args[]) {
		String s = Global.sha1Base64("");
		System.out.println("s=" + s);

		// Must run before the Database is created, since the data file is expected under its .gdb
		// name.
		ConfigFile.renameDataToGdb();

		new Database();

		// read configuration
		ConfigFile.loadConf();

		// set look & feel
		try {
			UIManager
					.setLookAndFeel("com.jgoodies.looks.plastic.Plastic3DLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// initialize buyer
		try {
			BuyerDAO.load();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Registry.checkActivation();
		Registry.loadDate("Validity");

		SplashScreen sc = new SplashScreen("images" + File.separator
				+ "splash_logica.jpg");
		// Blocks until the login dialog closes; the splash stays up until then.
		Aplikacia.showLogin();
		sc.closeSplash();
		MainPanel.showMainWindow();

	}
}
