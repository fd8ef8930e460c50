/*
 * Maps CURRENCY rows to objects and serves them to a table view through TableView.TableRow.
 * getTableData loads every row and builds one table row per currency, getColumnNames supplies the
 * matching headers, createEditDialog opens the currency editor on a record, and deleteByIds
 * removes rows by id. insert and update write the name as an escaped, quoted SQL literal, with
 * insert taking the id from the GEN_CURRENCY_ID generator. loadNames returns just the names as an
 * array.
 */
package dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;

import db.Database;
import main.Global;

public final class CurrencyDAO implements TableView.TableRow {

    public String id ;
    public String name ;
    /**
     * The empty first header sits over the Boolean selection cell that getTableData puts first in
     * each row.
     */
    private static  String [] columnNames = { "",Global.messages.getString("currencyDAO.currency") };

    private static List loadAll() throws  java.sql.SQLException {
        List list = new ArrayList();
        CurrencyDAO value=null;
        String querystring="SELECT * FROM CURRENCY";
        ResultSet r = Database.executeQuery2(querystring);
        while (r.next()) {
            value=new CurrencyDAO(r.getString("id"),
                                 r.getString("name"));
            list.add(value);
        }
        return list;
    }

   private static Hashtable loadAllById() throws java.sql.SQLException {
    Hashtable ht = new Hashtable();
        CurrencyDAO value=null;
        String querystring="SELECT * FROM CURRENCY";
        ResultSet r = Database.executeQuery2(querystring);
        while (r.next()) {
            value=new CurrencyDAO(r.getString("id"),
                                 r.getString("name"));
            ht.put(r.getString("id"),value);
        }
        return ht;
    }

    public Object[][] getTableData() {
              List currency = null;
              try {
                  currency = CurrencyDAO.loadAll();
              }
              catch (SQLException e) {
                  Global.showError(e, null);
                  // On a load error the error is shown and an empty array is returned, so the view
                  // gets no rows instead of an exception.
                  return new Object[0][];
              }
              // Each row holds one cell more than there are headers; the extra last cell carries
              // the CurrencyDAO object itself.
              Object data[][] = new Object[currency.size()][columnNames.length+1];
              try {
                Hashtable table = CurrencyDAO.loadAllById();
              }
              catch (SQLException ex) {
                  ex.printStackTrace();
              }
              int i = 0;
              for (Iterator iter = currency.iterator(); iter.hasNext(); i++) {
                CurrencyDAO curr = (CurrencyDAO) iter.next();
                  data[i] = new Object[] {
                          new Boolean(false),
                          new String(curr.name),
                          curr
                  };
              }
              return data;
    }

    public void setValues(Object record) {
        // Copies id and name from another CurrencyDAO; any other type fails the cast.
        CurrencyDAO currency=(CurrencyDAO)record;
        this.id=currency.id;
        this.name=currency.name;
    }

    public String toString() {
        return this.name;
    }

    /**
     * Builds one WHERE clause joined by OR, e.g. ids [3, 7] give DELETE FROM CURRENCY WHERE ID = 3
     * OR ID = 7; each element must be an Integer or the cast fails.
     */
    public void deleteByIds(List ids) throws SQLException {
        String querystring="DELETE FROM CURRENCY WHERE ";
        Iterator iterator = ids.iterator();
        if (iterator.hasNext()) {
            Integer value = (Integer) iterator.next();
            querystring+="ID = "+value;
        }
        while (iterator.hasNext()) {
            Integer value = (Integer) iterator.next();
            querystring+=" OR ID = "+value;
        }
        Database.executeUpdate(querystring);
    }

    public  int  getId() {
        // Parses the string id; a null or non-numeric id throws NumberFormatException.
        return Integer.valueOf(id).intValue();
    }

    private CurrencyDAO(String id, String name) {
        this.id = id;
        this.name = name;
    }


    public JDialog createEditDialog(JDialog parent, Object record) {
            return new gui.CurrencyUI(parent, record);
    }


        public String[] getColumnNames() {
                return columnNames;
          }

    public CurrencyDAO() {
    }

    /**
     * Doubles each single quote so the value stays one SQL string literal, e.g. O'Neil becomes
     * O''Neil; null stays null.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public void insert() throws java.sql.SQLException {
            // gen_id(GEN_CURRENCY_ID, 1) advances the generator and uses its new value as the id,
            // so the id field is not read here.
            String query=  "INSERT INTO CURRENCY (id, name) VALUES " +
            		"(gen_id(GEN_CURRENCY_ID, 1), '"+escape(name)+"')";
            Database.executeUpdate(query);
    }

    public void update() throws java.sql.SQLException {
        // id is joined in unquoted, so it must hold a number.
        String query= "UPDATE CURRENCY SET "+
            "NAME='"+escape(name)+"' "+
            "WHERE ID="+id;
        System.out.println("update query "+query);
        Database.executeUpdate(query);
    }

    /**
      * Metoda vracia pole kudov  vsetkych mien z tabulky CURRENCY .
      */
     public static String[] loadNames() throws java.sql.SQLException
     {
       // The count comes first so the array can be sized before the second query fills it;
       // COUNT(name) counts only non-null names.
       String query = "SELECT COUNT(name) FROM CURRENCY";
       ResultSet r = Database.executeQuery2(query);
       int pocet=0;
       while(r.next())
       {
         pocet=r.getInt(1);
       }

       String pole[]=new String[pocet];
       query = "SELECT name FROM CURRENCY";
       r = Database.executeQuery2(query);
       int i=0;
       while (r.next()) {
         pole[i]=r.getString(1);
         i++;
       }
       return pole;
     }
}
