/*
 * Loads and saves the application's settings in conf.xml in the working directory: three integer
 * display flags plus Global's language and currency. loadConf parses the file with the Xerces
 * DOMParser, with external entities and external DTD loading turned off, and hands the root
 * element to unmarshallConf. unmarshallConf dispatches each direct child element by name to a
 * setter helper or to the language and currency setup in Global. saveConf writes the same five
 * elements back, so a saved file reloads through the same names. The rename helpers move rs.dat to
 * rs.gdb and back: Aplikacia.main calls one before opening the Database, and onWindowClosed calls
 * the other after closing it.
 */
package main;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class ConfigFile {
	/**
	 * Each flag is parsed from a value attribute with Integer.parseInt, so any integer is
	 * accepted. The shown code treats 0 as off, and CalendarHelper also tests
	 * showStatisticsOccupiedRoom against 1. onWindowClosed overwrites showHierarchyRoom from the
	 * split-pane divider before saving.
	 */
	public static int showHierarchyRoom = 1;
	public static int showStatisticsOccupiedRoom = 0;
	public static int showOccupiedInCanvas = 0;

	public static void loadConf() {
		// parse the input XML doc
		File confFile = new File("conf.xml");

		// A missing conf.xml leaves every default: the flags' initializers, Global's language and
		// currency.
		InputSource in = null;
		// The fallback document still holds a setLanguage element, so unmarshallConf runs the full
		// language setup even when no file exists.
		try {
			in = new InputSource(new FileInputStream(confFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			in = new InputSource(new StringReader("<configuration><setLanguage value=\""
					+ Global.currentLangAbbr + "\"/><setCurrency value=\"" + Global.currency + "\"/></configuration>"));
		}

		System.out.println("--- LOAD CONF ---");
		DOMParser parser = new DOMParser();
		// A failure to set a feature is only printed; parsing goes ahead.
		try {
			// external entities and DTDs are not loaded
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		try {
			// Parse and I/O errors are printed, not rethrown.
			parser.parse(in);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// get the DOM doc
		Document doc = parser.getDocument();
		// Only the root element's direct children are read; deeper nesting is ignored.
		unmarshallConf(doc.getDocumentElement());

		System.out.println("showHierarchyRoom = " + showHierarchyRoom);
		System.out.println("showStatisticsOccupiedRoom = "
				+ showStatisticsOccupiedRoom);
	}

	/**
	 * Children are handled in document order, and non-element nodes such as whitespace text are
	 * skipped. Names must match exactly, and unknown names are ignored. A repeated element
	 * overwrites what an earlier one set.
	 */
	private static void unmarshallConf(Node doc) {
		NodeList list = doc.getChildNodes();
		/*
		 * dom doc > <configuration> > <showHierarchyRooms> >
		 * showHierarchyRooms value = "..." sin atribut value s modifikuje - typ
		 * INTEGER default hodnota - 1
		 */
		System.out.println("unmarshallConf");
		for (int i = 0; i < list.getLength(); i++) {
			Node aktualny = list.item(i);
			System.out.println("nodeName = " + aktualny.getNodeName());
			if (aktualny.getNodeType() == Node.ELEMENT_NODE) {
				if (aktualny.getNodeName().equals("showHierarchyRooms")) {
					unmarshallShowHierarchyRooms(aktualny);
				} else if (aktualny.getNodeName().equals(
						"showStatisticsOccupiedRooms")) {
					unmarshallShowStatisticsOccupiedRooms(aktualny);
				} else if (aktualny.getNodeName().equals(
						"showOccupiedInCanvas")) {
					unmarshallShowOccupiedInCanvas(aktualny);
				} else if (aktualny.getNodeName().equals("setLanguage")) {
					System.out.println("setLanguage");
					// getAttributeValue gives null when the element has no attributes.
					Global.currentLangAbbr = getAttributeValue(aktualny);
					Hashtable lCodes = null;
					try {
						// The order matters: the abbreviation-to-id map is loaded first, then
						// Global.loadLanguageTable runs, and only then is currentLangId looked up
						// by the new abbreviation.
						lCodes = LanguageLoader.loadLanguageMap();
					} catch (SQLException e) {
						e.printStackTrace();
					}

					Global.loadLanguageTable();

					Global.currentLangId = (String) lCodes.get(Global.currentLangAbbr);
					System.out.println("Global.DEFAULT_ID_ABBR_LANGUAGE > "
							+ Global.currentLangId);
					// For example, the abbreviation sk gives the bundle resources.lang_sk.
					// ResourceBundle.getBundle throws MissingResourceException when no such bundle
					// exists.
					Global.bundleName = "resources.lang_"
							+ Global.currentLangAbbr;
					Global.locale = new Locale(Global.currentLangAbbr,
							Global.currentLangAbbr);
					Global.messages = ResourceBundle.getBundle(Global.bundleName);

					// These names come from the bundle that was just loaded, so they appear in the
					// chosen language; this must run after messages is set.
					Global.languages = new String[] {
							Global.messages.getString("lang.en"),
							Global.messages.getString("lang.cs"),
							Global.messages.getString("lang.sk") };

					Global.registerLanguages();
					// currentLang is looked up only after registerLanguages has run.
					Global.currentLang = (String) Global.codeToName
							.get(Global.currentLangAbbr);
					System.out.println("Global.DEFAULT_LANGUAGE > "
							+ Global.currentLang);
				} else if (aktualny.getNodeName().equals("setCurrency")) {
					System.out.println("setCurrency");
					Global.currency = getAttributeValue(aktualny);
					System.out.println("Global.DEFAULT_CURRENCY " + Global.currency);
				}
			}
		}
	}

	/**
	 * With no attributes at all, the field keeps its earlier value. A non-numeric value throws
	 * NumberFormatException, which nothing here catches, so it leaves loadConf. For example,
	 * value="0" sets the flag to 0.
	 */
	private static void unmarshallShowHierarchyRooms(Node aktualny) {
		System.out.println("unmarshallShowHierarchyRooms");
		if (aktualny.hasAttributes()) {
			NamedNodeMap attr = aktualny.getAttributes();

			Node nodeAttr = attr.getNamedItem("value");
			String s = nodeAttr.getNodeValue();
			showHierarchyRoom = Integer.parseInt(s);
		}
	}

	private static void unmarshallShowStatisticsOccupiedRooms(Node aktualny) {
		System.out.println("unmarshallShowStatisticsOccupiedRooms");
		if (aktualny.hasAttributes()) {
			NamedNodeMap attr = aktualny.getAttributes();

			Node nodeAttr = attr.getNamedItem("value");
			String s = nodeAttr.getNodeValue();
			showStatisticsOccupiedRoom = Integer.parseInt(s);
			System.out.println("s = " + s);
		}
	}

	private static void unmarshallShowOccupiedInCanvas(Node aktualny) {
		System.out.println("unmarshallShowStatisticsOccupiedRooms");
		if (aktualny.hasAttributes()) {
			NamedNodeMap attr = aktualny.getAttributes();

			Node nodeAttr = attr.getNamedItem("value");
			String s = nodeAttr.getNodeValue();
			showOccupiedInCanvas = Integer.parseInt(s);
			System.out.println("s = " + s);
		}
	}

	/**
	 * Returns the text of the value attribute, or null when the element has no attributes.
	 */
	private static String getAttributeValue(Node aktualny) {
		String s = null;
		System.out.println("unmarshallShowStatisticsOccupiedRooms");
		if (aktualny.hasAttributes()) {
			NamedNodeMap attr = aktualny.getAttributes();

			Node nodeAttr = attr.getNamedItem("value");
			s = nodeAttr.getNodeValue();
			System.out.println("s = " + s);
		}
		return s;
	}

	/**
	 * Builds the XML by string concatenation, using the same element names that unmarshallConf
	 * dispatches on. On an IOException it returns without reporting anything.
	 */
	public static void saveConf() {
		File confFile;
		confFile = new File("conf.xml");

		String confXml;
		confXml = "<?xml version=\"1.0\"?>\n"
				+ "<configuration>\n" + "\t<showHierarchyRooms value=\""
				+ showHierarchyRoom + "\"/>\n" + "\t<showStatisticsOccupiedRooms value=\""
				+ showStatisticsOccupiedRoom + "\"/>\n"
				+ "\t<showOccupiedInCanvas value=\"" + showOccupiedInCanvas
				+ "\"/>\n" + "\t<setLanguage value=\"" + Global.currentLangAbbr
				+ "\"/>\n" + "\t<setCurrency value=\"" +  Global.currency
				+ "\"/>\n" + "</configuration>\n";

		PrintWriter confWriter = null;

		try {
			// UTF-8, as loadConf reads a declaration without an encoding.
			confWriter = new PrintWriter(new BufferedWriter(new FileWriter(
					confFile, StandardCharsets.UTF_8)));

			confWriter.print(confXml);

			confWriter.flush();
			confWriter.close();

			confWriter = null;

		} catch (IOException e) {
			return;
		}
	}

	/**
	 * Aplikacia.main calls this before new Database(); the result of renameTo is not checked.
	 */
	public static void renameDataToGdb() {
		File rsDB = new File("rs.dat");
		File rsGdb = new File("rs.gdb");
		rsDB.renameTo(rsGdb);
	}

	public static void renameGdbToData() {
		File rsDB = new File("rs.dat");
		File rsGdb = new File("rs.gdb");
		rsGdb.renameTo(rsDB);
	}
}
