/*
 * Keeps activation dates in Java system preferences. prefs starts at the system root;
 * initPreferences switches it to this package's node, which is "/main". checkActivation therefore
 * tests for that node. On the first run it stores the install date, a validity date one month
 * ahead and the version, each as yyyy-MM-dd text or the version string.
 */
package main;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class Registry {
	private static Preferences prefs = Preferences.systemRoot();
	private static String defaultValue = "NA";
	
	public static void main(String[] args) {
		Registry.checkActivation();
		System.out.println(Registry.loadDate("Installed").getTime());
		System.out.println(Registry.loadDate("Validity").getTime());
	}
	
	public static void checkActivation() {
		if (!hasNode("/main")) {
			initPreferences();
			
			String installValue = Global.isoDateFormat.format(new GregorianCalendar(
					).getTime());
			storeValue("Installed", installValue);
			GregorianCalendar validityKey = new GregorianCalendar();
			validityKey.add(Calendar.MONTH, 1);
			String validityValue = Global.isoDateFormat.format(
					validityKey.getTime());
			storeValue("Validity", validityValue);
			storeValue("Version", Global.APP_VERSION);
			System.out.println("Key activated");
			Global.keyActivated = true;
		} else {
			// When the stored version differs from APP_VERSION, the validity date is set again to
			// one month after the current day.
			String cachedVersion = loadValue("Version");
			if (!Global.APP_VERSION.equals(cachedVersion)) {
				GregorianCalendar validityKey = new GregorianCalendar();
				validityKey.add(Calendar.MONTH, 1);
				String validityValue = Global.isoDateFormat.format(
						validityKey.getTime());
				storeValue("Validity", validityValue);
			}
			
			// prefs moves to the package node only after the version check above, and later
			// loadValue and loadDate calls read that node.
			initPreferences();			
		}		
	}
	
	private static void initPreferences() {
		prefs = Preferences.systemNodeForPackage(Registry.class);
		
	}
	
	private static void storeValue(String pref, String value) {
		try {
			prefs.put(pref, value);
		} catch (Exception e) {
			System.out.println(e);
		}		
	}
	
	public static String loadValue(String pref) {
		String value = null;
		try {
			// A missing key yields "NA", which loadDate cannot parse as a date.
			value = prefs.get(pref, defaultValue);
			prefs.flush();
		} catch (Exception e) {
			System.out.println(e);
		}
		return value;		
	}
	
	private static boolean hasNode(String value) { 
		boolean doesExist = false; 
		try { 
			// A BackingStoreException is printed and counts as a missing node.
			doesExist = prefs.nodeExists(value); 
		} catch (BackingStoreException e) { 
			System.out.println(e); 
		} 
		return doesExist; 
	} 
	
	public static Calendar loadDate(String pref) {
		String value = null;
		try {
			value = prefs.get(pref, defaultValue);
			prefs.flush();
		} catch (Exception e) {
			System.out.println(e);
		}
		Date d = null;
		try {
			d = Global.isoDateFormat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar key = Calendar.getInstance();
		key.setTime(d);
		
		return key;		
	}
	
	
}
