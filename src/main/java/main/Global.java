package main;

import dao.ReceptionistDAO;
import dao.ReservationDAO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import java.text.Normalizer;

/**
 * Application-wide mutable state held in static fields, plus date and text helpers. None of it is
 * synchronised.
 */
public class Global {

    /**
     * Application version
     */
    public static String APP_VERSION = "1.4.3";
    public static String APP_NAME = "Accommodation";
    /**
     * Language
     */
    public static String languages[];
    public static Map codeToName = new HashMap();
    public static Map nameToCode = new HashMap();
    public static String currentLangAbbr = "sk";
    public static String currentLang;
    /**
     * Room types by id
     */
    public static Hashtable roomTypeCache;
    /**
     * Date holder
     */
    public static GregorianCalendar gregorianCal;
    /**
     * Room cache
     */
    public static Hashtable roomCache;
    /**
     * Receptionists by id
     */
    public static Hashtable receptionistCache;
    /**
     * The logged-in receptionist
     */
    public static ReceptionistDAO currentUser;
    /**
     * Base date calendar for rows' beginings
     */
    public static Calendar baseCalendar;
    public static Calendar endCalendar;
    /**
     * Max row count
     */
    public static int maxRows = 90;

    /**
     * Font configuration for canvas
     */
    public static Font boldFont = new Font(null, Font.BOLD, 12);
    public static Font plainFont = new Font(null, Font.PLAIN, 11);
    public static Font smallFont = new Font(null, Font.PLAIN, 9);
    /**
     * Background of side panels
     */
    public static Color panelBackground = new Color(240, 240, 240);
    public static String bundleName;
    public static Locale locale;
    public static ResourceBundle messages;
    /**
     * Date format - yyyy-mm-dd
     */
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * List of reservations (Reservation)
     */
    public static List reservationList;
    /**
     * The reservation clicked on the canvas, or null
     */
    public static ReservationDAO selectedReservation;
    public static int rowHeight;
    public static boolean dragging = false;
    public static int selectedColumn;
    public static int startRow;
    public static int endRow;
    public static Color[] statusColors =
    {
      Color.WHITE, Color.YELLOW, Color.RED, Color.BLUE, Color.LIGHT_GRAY, Color.GREEN
    };
    /**
     * Room state names by id
     */
    public static Hashtable roomStateCache;
    /**
     * Rooms tree root
     */
    public static DefaultMutableTreeNode rootNode;
    /**
     * Rooms shown on the canvas, a column each
     */
    public static List canvasRooms;
    /**
     * The canvas rooms by id
     */
    public static Hashtable canvasRoomCache;
    /**
     * Daily occupied rooms
     */
    public static Object[][] dailyData = new Object[Global.maxRows*2][3];
    public static String currentLangId;
    
    public static Hashtable boardCache;
    public static Hashtable paymentCache;
    
    /**
     * Computes the SHA-1 hash of the given text
     * @param cleartext	clear text
     * @return			hash value, base64 encoded
     */
    public static String sha1Base64(String cleartext) {
    	// Both failures are only printed. A missing SHA provider leaves md null and causes a
    	// NullPointerException at update.
    	MessageDigest md = null;
		try {
			// "SHA" selects SHA-1, so the result is a 20-byte digest that encodes to 28 Base64
			// characters.
			md = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		try {
			md.update(cleartext.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] digest = md.digest();
        String encoded = java.util.Base64.getEncoder().encodeToString(digest);
        
        System.out.println("hash > " + encoded);
        return encoded;
	}
    
    /**
     * Uprava daného Calendar objektu tak,
     * že hodnoty milisekundy, sekundy, minúty a hodiny sa nastavia na 0
     * @param calendar	dátum a èas
     */
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
    }

    /**
     * Poèet dní od 'base date'
     * @param cal	dátum a èas
     * @return		Poèet dní od 'base date'
     */
    public static int daysSinceBase(Calendar cal) {
        // Make sure the time is 0:00:00:00
        clearTime(cal);
        // Both values are divided into whole days before subtracting, so the result counts day
        // boundaries in UTC milliseconds. Near a daylight-saving change, local midnights can land
        // in the wrong UTC day.
        long calInMillis = cal.getTimeInMillis();
        long baseInMillis = baseCalendar.getTimeInMillis();
        return (int) (calInMillis / (24 * 60 * 60 * 1000) - (baseInMillis / (24 * 60 * 60 * 1000)));
    }

    /**
     * Pripocita k 'base' datumu daný poèet dní
     * @param num	poèet dní
     * @return		dátum a èas
     */
    public static Calendar dateAtOffset(int num) {
        // Cloned so that adding days never shifts the shared base calendar.
        Calendar ret = (Calendar) Global.baseCalendar.clone();
        ret.add(Calendar.DAY_OF_MONTH, num);
        return ret;
    }

    /**
     * Vrati poèet dní medzi zadanými dátumami
     * @param startDate dátum od
     * @param endDate	dátum do
     * @return poèet dní medzi zadanými dátumami
     */
    public static int daysBetween(Calendar startDate, Calendar endDate)
    {
    	// Both arguments are changed in place to midnight. With equal dates the result is 0, and
    	// when end is before start it is negative.
    	Global.clearTime(startDate);
    	Global.clearTime(endDate);
    	
        long start = startDate.getTimeInMillis() / (24 * 60 * 60 * 1000);
        long end = endDate.getTimeInMillis() / (24 * 60 * 60 * 1000);
        return (int) (end - start);
    }

    /**
     * Fill language map
     */
    public static void registerLanguages() {
        // Relies on Global.languages listing English, Czech and Slovak at indices 0 to 2, in that
        // order, with at least three entries.
        codeToName.put("en", Global.languages[0]);
        codeToName.put("cs", Global.languages[1]);
        codeToName.put("sk", Global.languages[2]);


        nameToCode.put(Global.languages[0], "en");
        nameToCode.put(Global.languages[1], "cs");
        nameToCode.put(Global.languages[2], "sk");
    }

    /**
     * Zobrazi info/warning/error dialog
     * @param message   text spravy
     */
    public static void showMessage(String message, JFrame frame) {
        JOptionPane.showMessageDialog(frame, message);
    }

    /**
     * Zobrazi chybu databazy
     * @param e         the failed call's exception
     */
    public static void showError(Exception e, Component parent) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(parent, e.getMessage(), messages.getString("msg.mainError"),
                JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Loads the language table from the database.
     */
    public static void loadLanguageTable() {
        try {
			// The map built by the loader is discarded here, so this call changes no Global field.
			LanguageLoader.loadLanguageMap();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }    
    
    public static String stripAccents(String input) {
    	// Strips accents by decomposing letters and removing the combining marks, so "č" becomes
    	// "c".
    	return Normalizer.normalize(input, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
    
    public static void main(String[] args) {
    	System.out.println(sha1Base64("Example Guesthouse"));
    }
    
    public static String reformatDate(String sourceDate) {
    	// A date string that cannot be parsed leaves input null, and format then throws.
    	SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	Date input = null;
		try {
			input = inputDateFormat.parse(sourceDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat renderDateFormat = new SimpleDateFormat("dd.MM.yyyy");
		return renderDateFormat.format(input);
    }
    
    
    public static boolean keyActivated = false;
    public static boolean prefillLogin = false;
    public static boolean hideSerialInput = false;
    public static final String invoiceTemplatePath = "." + File.separator + "templates" + File.separator +
    	"invoice-template.xml";
    public static final String invoiceOutputPath = "." + File.separator + "output" + File.separator + 
    	"invoices" + File.separator;
    public static final String reportTemplatePath = "." + File.separator + "output" + File.separator +
    	"reports" + File.separator + "report-template.xml";
    public static final String helpPath = "." + File.separator + "help" + File.separator + "Rezys.chm";
    public static String currency = "EUR";
    public static boolean demoVersion = false;
}
