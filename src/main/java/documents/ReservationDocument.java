/*
 * Fills a reservation template the same way, using company identifiers, the deposit, today's date,
 * the stay dates, the currency, the number of days and the unit price. It writes the result to
 * newFile and prints any IOException rather than throwing it.
 */
package documents;

import dao.CustomerDAO;
import dao.ReservationDAO;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import main.Global;

public final class ReservationDocument {

	public static void generateReservationDocument(String templateFile, File newFile, ReservationDAO rdata, CustomerDAO cdata, float price) {
		String str = null;
		try {
			str = TextFiles.readFile(templateFile);
			str = str.replaceAll("\\{CUST_FIRM}", cdata.company);
			str = str.replaceAll("\\{CUST_FIRSTNAME}", cdata.name);
			str = str.replaceAll("\\{CUST_SURNAME}", cdata.surname);
			// ulica. PSC a mesto	
			str = str.replaceAll("\\{CUST_STREET}", cdata.street);
			str = str.replaceAll("\\{CUST_ZIP}", cdata.zip);
			str = str.replaceAll("\\{CUST_CITY}", cdata.city);
			// IC firmy, DIC firmy a IC DPH firmy
			str = str.replaceAll("\\{CUST_ICO}", cdata.ico);
			str = str.replaceAll("\\{CUST_DIC}", cdata.dic);
			str = str.replaceAll("\\{CUST_ICDPH}", cdata.icDph);
			str = str.replaceAll("\\{DEPOSIT}", rdata.deposit);
			// datumy
			SimpleDateFormat dtfmt = new SimpleDateFormat("d.M.yyyy");		
			// CUR_DATE is the date at generation time; the d.M.yyyy pattern drops leading zeros,
			// so day 5 of month 3 gives "5.3." followed by the year.
			str = str.replaceAll("\\{CUR_DATE}", dtfmt.format(new GregorianCalendar().getTime()));
			str = str.replaceAll("\\{DATE_FROM}", dtfmt.format(rdata.dateFrom.getTime()));
			str = str.replaceAll("\\{DATE_TO}", dtfmt.format(rdata.dateTo.getTime()));
			// aktualna mena
			str = str.replaceAll("\\{CURRENCY}", Global.currency);	
			String depositDate = "";
			// This compares text, so only an exact "0" leaves DEPOSIT_DATE empty; "0.00" still
			// fills it.
			if (!rdata.deposit.equals("0"))
				depositDate = Global.reformatDate(rdata.depositDate);
			str = str.replaceAll("\\{DEPOSIT_DATE}", depositDate);
			// AMOUNT is whatever Global.daysBetween returns for the stay's from and to calendars.
			str = str.replaceAll("\\{AMOUNT}", String.valueOf(Global.daysBetween(rdata.dateFrom, rdata.dateTo)));
			System.out.println("price > " + price);
			// String.valueOf on a float gives 45.5f as "45.5" and 40f as "40.0".
			str = str.replaceAll("\\{PRICE_UNIT}", String.valueOf(price));
			TextFiles.writeFile(str, newFile);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
