/*
 * Maps ROOM_TYPE rows, each with a name, description, price and capacity, to objects and shows
 * them in a table view through TableView.TableRow. loadAll returns the types as a list, and
 * loadAllById returns them in a map keyed by the id string. Price and capacity are kept as strings
 * and written as quoted literals like the text fields. insert takes the id from the
 * GEN_ROOM_TYPE_ID generator and returns whatever Database.executeUpdate returns, while update and
 * deleteByIds place ids into the SQL unquoted.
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

public class RoomTypeDAO implements TableView.TableRow {
	public String id;
	public String name;
	public String description;
	public String price;
	public String capacity;
	
	/**
	 * The empty first header sits over the Boolean selection cell, and the other four headers
	 * follow the order of the row cells built in getTableData.
	 */
	private static String [] columnNames = {
	"",
		Global.messages.getString("roomTypeDAO.name"),
		Global.messages.getString("roomTypeDAO.description"),
	Global.messages.getString("roomTypeDAO.price"),			
		Global.messages.getString("roomTypeDAO.capacity")};
	
	public RoomTypeDAO() {
	}

	
	public static List loadAll() throws java.sql.SQLException {
		List list = new ArrayList();
        RoomTypeDAO value = null;
		
		String querystring = "SELECT * FROM ROOM_TYPE";
		ResultSet r = Database.executeQuery2(querystring);
		while (r.next()) {
			value = new RoomTypeDAO(r.getString("id_room_type"),
									r.getString("name"),
									r.getString("description"),
									r.getString("price"),
									r.getString("capacity"));
			list.add(value);
		}
		return list;
	}

    /**
     * Builds a map from the id_room_type string to its RoomTypeDAO, for lookup by type id.
     */
    public static Hashtable loadAllById() throws java.sql.SQLException {
        Hashtable ht = new Hashtable();
        RoomTypeDAO value = null;

        String querystring = "SELECT * FROM ROOM_TYPE";
        ResultSet r = Database.executeQuery2(querystring);
        while (r.next()) {
        value = new RoomTypeDAO(r.getString("id_room_type"),
                                r.getString("name"),
                                r.getString("description"),
                                r.getString("price"),
                                r.getString("capacity"));
        ht.put(r.getString("id_room_type"), value);
        }
        return ht;
    }

	public static void main(String[] args) {

	}



    public RoomTypeDAO(String id, String name, String description, String price, String capacity) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.price = price;
        this.capacity = capacity;
    }


    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The id comes from GEN_ROOM_TYPE_ID; the int result comes straight from
     * Database.executeUpdate.
     */
    public int insert() throws java.sql.SQLException {
        String query =
                "INSERT INTO ROOM_TYPE (id_room_type, name, description, price, capacity) VALUES (gen_id(GEN_ROOM_TYPE_ID, 1), '" +
                escape(name) + "', " +
                "'" + escape(description) + "', " +
                "'" + escape(price) + "', " +
                "'" + escape(capacity) + "'" +
                ")";

        return Database.executeUpdate(query);
    }

	public void update() throws java.sql.SQLException {
		// id is written unquoted, so it must hold a number; the other four columns are escaped and
		// quoted.
		String query =
			"UPDATE ROOM_TYPE SET " +
            "NAME='" + escape(name) + "', " + "DESCRIPTION='" + escape(description) + "', " +
            "PRICE='" + escape(price) + "', " + "CAPACITY='" + escape(capacity) + "' " +
            "WHERE ID_ROOM_TYPE=" + id;
		Database.executeUpdate(query);
	}


	public String[] getColumnNames() {
			return columnNames;
	}

	public Object[][] getTableData() {
            List rooms = null;
            try {
                rooms = RoomTypeDAO.loadAll();
            }
            catch (SQLException e) {
                Global.showError(e, null);
                return new Object[0][];
            }
            // One more cell than headers: the last cell holds the RoomTypeDAO itself.
            Object data[][] = new Object[rooms.size()][columnNames.length + 1];
            int i = 0;
            for (Iterator iter = rooms.iterator(); iter.hasNext(); i++) {
              RoomTypeDAO room = (RoomTypeDAO) iter.next();
                // new String(...) throws NullPointerException on a null column, so name,
                // description, price and capacity must all be non-null.
                data[i] = new Object[] {
                    new Boolean(false), new String(room.name),
                    new String(room.description),
                    new String(room.price), new String(room.capacity), room};
            }
            return data;
  }

  public JDialog createEditDialog(JDialog parent, Object record) {
      return new gui.RoomTypeUI(parent, record);
  }

  public void setValues(Object record) {


  }



  /**
   * Parses the string id; a null or non-numeric id throws NumberFormatException.
   */
  public int getId() {
      return Integer.valueOf(id).intValue();
  }



    /**
     * Joins ids with OR, e.g. [1, 6] give ID_ROOM_TYPE = 1 OR ID_ROOM_TYPE = 6; each element must
     * be an Integer.
     */
    public void deleteByIds(List ids) throws SQLException {
        String query = "DELETE FROM ROOM_TYPE WHERE ";
        Iterator iter = ids.iterator();
        if (iter.hasNext()) {
            Integer value = (Integer) iter.next();
            query += "ID_ROOM_TYPE = " + value;
        }
        while (iter.hasNext()) {
            Integer value = (Integer) iter.next();
            query += " OR ID_ROOM_TYPE = " + value;
        }
        Database.executeUpdate(query);
    }
}
