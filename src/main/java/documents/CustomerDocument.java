/*
 * Fills a customer text template. It reads the template through TextFiles, replaces each
 * {PLACEHOLDER} with customer or reservation values, and writes the result to newFile. An
 * IOException is printed rather than thrown.
 */
package documents;

import dao.Country;
import dao.CustomerDAO;
import dao.ReservationDAO;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import main.Global;

public final class CustomerDocument {

	public static void generateCustomerDocument(String templateFile, File newFile, ReservationDAO rdata, CustomerDAO cdata) {
		String str = null;
		try {
			str = TextFiles.readFile(templateFile);
			// replaceAll takes the pattern as a regex, so the brace is escaped; in the
			// replacement, a $ or backslash inside a value is read as a group reference.
			str = str.replaceAll("\\{CUST_FIRSTNAME}", cdata.name);
			str = str.replaceAll("\\{CUST_SURNAME}", cdata.surname);
			// reservation - date from, to
			Date from = null;
			Date to = null;
			try {
				// The reservation dates arrive as text parsed with Global.isoDateFormat, and are
				// written out again with dateFormat.
				from = Global.isoDateFormat.parse(rdata.dateFromText);
				to = Global.isoDateFormat.parse(rdata.dateToText);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			str = str.replaceAll("\\{DATE_FROM}", dateFormat.format(from));
			str = str.replaceAll("\\{DATE_TO}", dateFormat.format(to));
			// customer - date of birth
			str = str.replaceAll("\\{CUST_DATE_BIRTHDAY}", cdata.birthday);
			str = str.replaceAll("\\{CUST_ADDRESS}", cdata.street);
			str = str.replaceAll("\\{CUST_ZIP}", cdata.zip);
			str = str.replaceAll("\\{CUST_CITY}", cdata.city);
			// vsetky krajiny ako hashtabulka
			Hashtable ctable = null;
			try {
				ctable = Country.findAllMap();
			} catch (SQLException e) {
				e.printStackTrace();
			}		
			// The country name is looked up by the customer's idCountry string in the map keyed by
			// id_country.
			str = str.replaceAll("\\{CUST_COUNTRY}", ((Country)ctable.get(cdata.idCountry)).name);
			str = str.replaceAll("\\{CUST_PASSPORT}", cdata.passport);
			SimpleDateFormat sdf = new SimpleDateFormat("d.M.yy");	
			TextFiles.writeFile(str, newFile);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Day and month take two digits and the year four, joined by hyphens; the formatter is shared,
	 * and SimpleDateFormat keeps mutable state, so calls should not overlap across threads.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
}
