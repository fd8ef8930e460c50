/*
 * Reads the BUYER table into an object that keeps only the serial number, and writes that serial
 * number back to BUYER.
 */
package dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import db.Database;

public final class BuyerDAO {
    public String serialNumber;

    public BuyerDAO() {
    }

    /**
     * Only the serial number is kept; the name and demo date go to standard output and are
     * otherwise dropped, and the room count is unused.
     */
    private BuyerDAO (String serialNumber, String buyerName,String roomCount,String dateDemoversionTo) {
        this.serialNumber = serialNumber;
        System.out.println("const Buyer name=" + buyerName + ", dateDemoversionTo = " + dateDemoversionTo);
    }

     public void updateSerialNumber() throws SQLException {
        // There is no WHERE clause, so every BUYER row gets this SN; single quotes are doubled so
        // the value stays one SQL literal.
        String querystring="UPDATE BUYER SET SN='" + (serialNumber == null ? null : serialNumber.replace("'", "''")) +"'";
        Database.executeUpdate(querystring);
    }

     public static BuyerDAO load() throws java.sql.SQLException {
        BuyerDAO value = null;

        String querystring="SELECT * FROM BUYER";
        ResultSet r = Database.executeQuery2(querystring);
        // Only the first row is used; with no rows, load returns null.
        if (r.next()) {
            value=new BuyerDAO(r.getString("sn"), r.getString("name"), r.getString("pocet_izby"),
                   r.getString("date_demoversion_to"));
        }
        return value;
    }
}
