/*
 * Holds one CUSTOMER row in public string fields and moves it to and from the database: loadAll
 * reads every customer, while insert and update write one. As a TableRow it gives TableDialog the
 * name, surname and city columns, deletes by id and opens gui.CustomerUI for editing. Through
 * setValues it also copies a chosen customer into the object the dialog was given.
 */
package dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;

import db.Database;
import main.Global;

public final class CustomerDAO implements TableView.TableRow {
    public String id;
    public String name;
    public String surname;
    public String phone;
    public String email;
    /**
     * street, note, personalNumber and birthday are stored in the columns address, notice, rc and
     * datum_narodenie.
     */
    public String street;
    public String zip;
    public String city;
    public String personalCard;
    public String passport;
    public String note;
    public String idCountry;
    public String personalNumber;
    public String birthday;
    public String company;
    public String ico;
    public String dic;
    public String icDph;
    /**
     * The empty first header belongs to the check box column.
     */
    private static String [] columnNames = {"",
        Global.messages.getString("customer.name"),
        Global.messages.getString("customer.surname"),
        Global.messages.getString("customer.city")};

    public CustomerDAO() {
    }

    public CustomerDAO(String id, String name, String surname, String phone, String email,
            String street, String zip, String city, String personalCard, String passport,
            String note, String idCountry, String personalNumber, String birthday,
            String company, String ico, String dic, String icDph) {
        this.id = id;
        this.name = name;
        this.surname = surname;
        this.phone = phone;
        this.email = email;
        this.street = street;
        this.zip = zip;
        this.city = city;
        this.personalCard = personalCard;
        this.passport = passport;
        this.note = note;
        this.idCountry = idCountry;
        this.personalNumber = personalNumber;
        this.birthday = birthday;
        this.company = company;
        this.ico = ico;
        this.dic = dic;
        this.icDph = icDph;
    }

    public static List loadAll() throws java.sql.SQLException {
        List list = new ArrayList();
        // Sorted by surname, then name, which is the order TableDialog lists them in.
        ResultSet r = Database.executeQuery2("SELECT * FROM CUSTOMER ORDER BY SURNAME, NAME");
        while (r.next()) {
            list.add(new CustomerDAO(r.getString("id_customer"), r.getString("name"),
                    r.getString("surname"), r.getString("phone"), r.getString("email"),
                    r.getString("address"), r.getString("zip"), r.getString("city"),
                    r.getString("number_personal_card"), r.getString("number_passport"),
                    r.getString("notice"), r.getString("id_country"), r.getString("rc"),
                    r.getString("datum_narodenie"), r.getString("company"), r.getString("ico"),
                    r.getString("dic"), r.getString("icdph")));
        }
        return list;
    }

    public void insert() throws java.sql.SQLException {
        // The id comes from the GEN_CUSTOMER_ID generator inside the statement and is not read
        // back, so the id field keeps its old value; the parameters follow the column list in
        // order.
        Database.executeUpdate("INSERT INTO CUSTOMER (id_customer, name, surname, phone, email, address, zip, city, "
                + "number_personal_card, number_passport, notice, id_country, rc, datum_narodenie, company, ico, dic, icdph) "
                + "VALUES (gen_id(GEN_CUSTOMER_ID, 1), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                name, surname, phone, email, street, zip, city, personalCard, passport, note,
                idCountry, personalNumber, birthday, company, ico, dic, icDph);
    }

    public void update() throws java.sql.SQLException {
        // id goes last, matching the WHERE placeholder; all 17 other columns are written, so every
        // field must hold the value to keep.
        Database.executeUpdate("UPDATE CUSTOMER SET name=?, surname=?, phone=?, email=?, address=?, zip=?, city=?, "
                + "number_personal_card=?, number_passport=?, notice=?, id_country=?, rc=?, datum_narodenie=?, "
                + "company=?, ico=?, dic=?, icdph=? WHERE id_customer=?",
                name, surname, phone, email, street, zip, city, personalCard, passport, note,
                idCountry, personalNumber, birthday, company, ico, dic, icDph, id);
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public Object[][] getTableData() {
        List customers = null;
        try {
            customers = CustomerDAO.loadAll();
        } catch (SQLException e) {
            Global.showError(e, null);
            // On a read error the user sees the message and the dialog gets an empty list rather
            // than an exception.
            return new Object[0][];
        }
        Object data[][] = new Object[customers.size()][];
        int i = 0;
        for (Iterator iter = customers.iterator(); iter.hasNext(); i++) {
            CustomerDAO c = (CustomerDAO) iter.next();
            // An unchecked box, the three shown columns, then the record last, as TableDialog
            // expects.
            data[i] = new Object[] {new Boolean(false), c.name, c.surname, c.city, c};
        }
        return data;
    }

    public void deleteByIds(List ids) throws SQLException {
        for (Iterator iter = ids.iterator(); iter.hasNext();) {
            // One DELETE per id; an exception ends the loop, so the later ids stay.
            Database.executeUpdate("DELETE FROM CUSTOMER WHERE ID_CUSTOMER=?", String.valueOf(iter.next()));
        }
    }

    public int getId() {
        // Parses the string id; a null or non-numeric id throws NumberFormatException.
        return Integer.valueOf(id).intValue();
    }

    public JDialog createEditDialog(JDialog parent, Object record) {
        return new gui.CustomerUI(parent, record);
    }

    public void setValues(Object record) {
        // Copies every field, id included, so the target then stands for the same database row.
        CustomerDAO c = (CustomerDAO) record;
        this.id = c.id;
        this.name = c.name;
        this.surname = c.surname;
        this.phone = c.phone;
        this.email = c.email;
        this.street = c.street;
        this.zip = c.zip;
        this.city = c.city;
        this.personalCard = c.personalCard;
        this.passport = c.passport;
        this.note = c.note;
        this.idCountry = c.idCountry;
        this.personalNumber = c.personalNumber;
        this.birthday = c.birthday;
        this.company = c.company;
        this.ico = c.ico;
        this.dic = c.dic;
        this.icDph = c.icDph;
    }

    public String toString() {
        // Gives, for example, "Anna Smith"; a missing part prints as null.
        return name + " " + surname;
    }
}
