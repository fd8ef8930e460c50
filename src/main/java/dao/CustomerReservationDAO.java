/*
 * Maintains the CUST2RES link table that ties customers to a reservation. saveCustomers replaces a
 * reservation's links by deleting them all and then inserting one row per customer in the given
 * list. loadCustomers joins the links with CUSTOMER to rebuild full CustomerDAO objects, and
 * countForReservation returns how many customers are linked. Reservation and customer ids are put
 * into the SQL unquoted, so they must be numeric strings.
 */
package dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import db.Database;

public final class CustomerReservationDAO {


    public static void deleteByReservation(String id_reservation) throws java.sql.SQLException {
        String querystring = "DELETE FROM CUST2RES WHERE ID_RESERVATION=" + id_reservation;
        Database.executeUpdate(querystring);
    }

    /**
     * Adds one link row; both ids go in as bare numbers.
     */
    private static void insertLink(String id_reservation,String id_customer) throws java.sql.SQLException {
        String querystring = "INSERT INTO CUST2RES (ID_RESERVATION, ID_CUSTOMER)" +
        " VALUES (" +
        id_reservation + "," +
        id_customer +
        ")";
        Database.executeUpdate(querystring);
    }

    /**
     * Deleting first makes the list the complete new set: a customer left out of the list loses
     * its link, and old links are not kept alongside new ones. An empty list leaves the
     * reservation with no links.
     */
    public static void saveCustomers(String id_reservation, List custs) throws java.sql.SQLException {
        // delete old links
        deleteByReservation(id_reservation);
        // add new links
        for (Iterator iter = custs.iterator(); iter.hasNext(); ) {
            // Each element must be a CustomerDAO; only its id is stored.
            CustomerDAO cust = (CustomerDAO) iter.next();
            String id_customer= cust.id;
            insertLink(id_reservation,id_customer);
        }
    }

    public static List loadCustomers(String id_reservation) throws java.sql.SQLException {
        List list = new ArrayList();
        CustomerDAO value = null;

        String querystring = "SELECT * FROM CUST2RES,CUSTOMER WHERE "+
        "ID_RESERVATION="+id_reservation+
        " AND CUSTOMER.ID_CUSTOMER=CUST2RES.ID_CUSTOMER";
        ResultSet r = Database.executeQuery2(querystring);
        while (r.next()) {

            // The join condition makes id_customer equal in both tables, so either copy gives the
            // same value.
            value = new CustomerDAO(r.getString("id_customer"),
                                    r.getString("name"),
					                r.getString("surname"),
                                    r.getString("phone"),
                                    r.getString("email"),
                                    r.getString("address"),
                                    r.getString("zip"),
                                    r.getString("city"),
                                    r.getString("number_personal_card"),
                                    r.getString("number_passport"),
                                    r.getString("notice"),
                                    r.getString("id_country"),
                                    r.getString("rc"),
                                    r.getString("datum_narodenie"),
                                    r.getString("company"),
                                    r.getString("ico"),
                                    r.getString("dic"),
                                    r.getString("icdph"));
            list.add(value);
        }
        return list;
    }

    public static String countForReservation(String id_reservation) throws java.sql.SQLException {
        String querystring = "SELECT COUNT(*) AS num FROM CUST2RES WHERE ID_RESERVATION=" + id_reservation;
        ResultSet r = Database.executeQuery2(querystring);
        // COUNT(*) always returns one row, so next() is not checked; the count is returned as a
        // string, e.g. "0" when nothing is linked.
        r.next();
        return r.getString("num");
    }

}
