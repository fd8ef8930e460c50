/*
 * Maps ROOM rows to objects and shows them in a table view through TableView.TableRow. A room has
 * a type id, which is resolved to a type name through Global.roomTypeCache when the table is
 * built. It also has a block flag and an optional parent room id, which countChildren and
 * getParentId read. insert is static and takes the field values, and insertRange calls it once per
 * number in a range. update passes its values separately to Database.executeUpdate, while the
 * other writes build them into the SQL text.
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

public final class RoomDAO implements TableView.TableRow {
    public String id ;
    public String name;
    public String typeId ;
    public String isBlock; // 1 ak je zablokovana 0 ak je zadostupna
    /**
     * Null when the room has no parent.
     */
    public String parentId;
    public int index;
    private static String [] columnNames =  {"", Global.messages.getString("roomDAO.name"),
    Global.messages.getString("roomDAO.type")};

    public RoomDAO() {
    }

    public RoomDAO(String id , String name, String typeId,String isBlock,String parentId) {
        this.id = id;
        this.name=name;
        this.typeId = typeId;
        this.isBlock = isBlock;
        this.parentId = parentId;
    }
    public static List loadAll() throws java.sql.SQLException {
        List list = new ArrayList();
        RoomDAO value = null;

        String querystring = "SELECT * FROM ROOM";
        ResultSet r = Database.executeQuery2(querystring);
        while (r.next()) {
          value = new RoomDAO(r.getString("id_room"), r.getString("name"),
                          r.getString("id_room_type"),
                          r.getString("is_block"),
                          r.getString("id_room_parent"));
          list.add(value);
        }
        return list;
    }

    public static Hashtable loadAllById() throws java.sql.SQLException {
        Hashtable ht = new Hashtable();
        RoomDAO value = null;

        String querystring = "SELECT * FROM ROOM";
        ResultSet r = Database.executeQuery2(querystring);
        while (r.next()) {
         value = new RoomDAO(r.getString("id_room"), r.getString("name"),
                          r.getString("id_room_type"),
                          r.getString("is_block"),
                          r.getString("id_room_parent"));
         ht.put(r.getString("id_room"), value);
        }
        return ht;
    }

  public int getId() {
      return Integer.valueOf(id).intValue();
  }

  private static String escape(String value) {
      return value == null ? null : value.replace("'", "''");
  }

  /**
   * All four values go in as escaped, quoted literals, and the id comes from GEN_ROOM_ID.
   */
  public static void insert(String name,String typeId,String isBlock,String parentId) throws
          java.sql.SQLException {
          String query =
                  "INSERT INTO ROOM " +
                  "\t(id_room, name, id_room_type, is_block, id_Room_Parent) " +
                  "VALUES " +
                  "\t(gen_id(GEN_ROOM_ID, 1), '" + escape(name) + "', " +
                  "'" + escape(typeId) + "', " +
                  "'" + escape(isBlock) + "', " +
                  "'" + escape(parentId) + "') ";
          Database.executeUpdate(query);
    }


  public void update() throws java.sql.SQLException {
      // a null parent id is written as NULL, not as the text null
      String query = "UPDATE ROOM SET NAME=?, ID_ROOM_TYPE=?, IS_BLOCK=?, ID_ROOM_PARENT=? WHERE ID_ROOM=?";
            Database.executeUpdate(query, name, typeId, isBlock, parentId, id);
  }


  public String[] getColumnNames() {
      return columnNames;
  }

  public Object[][] getTableData() {
            List rooms = null;
            try {
                rooms = RoomDAO.loadAll();
            }
            catch (SQLException e) {
                Global.showError(e, null);
                return new Object[0][];
            }
            // One more cell than headers: the last cell holds the RoomDAO itself.
            Object data[][] = new Object[rooms.size()][columnNames.length + 1];
            int i = 0;
            for (Iterator iter = rooms.iterator(); iter.hasNext(); i++) {
              RoomDAO room = (RoomDAO) iter.next();
          data[i][0] = new Boolean(false);
          data[i][1] = new String(room.name);
          // The room's typeId must be in Global.roomTypeCache; otherwise rt is null and reading
          // its name throws NullPointerException.
          RoomTypeDAO rt = (RoomTypeDAO)Global.roomTypeCache.get(room.typeId);
          String typeTxt = rt.name;
          data[i][2] = typeTxt;
          data[i][3] = room;
            }
            return data;
  }

  public JDialog createEditDialog(JDialog parent, Object record) {
      return null;
  }

  /**
   * Copies only id, name and typeId; isBlock and parentId keep their current values.
   */
  public void setValues(Object record) {
      RoomDAO room = (RoomDAO)record;
      this.id = room.id;
      this.name = room.name;
      this.typeId = room.typeId;
  }

    /**
     * Joins ids with OR, e.g. [4, 9] give ID_ROOM = 4 OR ID_ROOM = 9; each element must be an
     * Integer.
     */
    public void deleteByIds(List ids) throws SQLException {
        String query = "DELETE FROM ROOM WHERE ";
        Iterator iter = ids.iterator();
        if (iter.hasNext()) {
            Integer value = (Integer) iter.next();
            query += "ID_ROOM = " + value;
        }
        while (iter.hasNext()) {
            Integer value = (Integer) iter.next();
            query += " OR ID_ROOM = " + value;
        }
        Database.executeUpdate(query);
    }


    public void deleteById() throws SQLException {
                String query = "DELETE FROM ROOM WHERE id_room=" + id;
                Database.executeUpdate(query);
    }

    /**
     * 0 stands for no parent; a non-numeric parentId throws NumberFormatException.
     */
    public int getParentId() {
        if (this.parentId == null ) {
            return 0;
        }
        return Integer.parseInt(parentId);
    }

    public String toString() {
        return name;
    }

    public boolean isBlocked() {
        // isBlock must hold an integer string: "1" means blocked and any other number means not
        // blocked, while null or non-numeric text throws NumberFormatException.
        if (Integer.parseInt(isBlock) == 1) {
            return true;
        } else {
            return false;
        }
    }

    public int countChildren() throws SQLException {
        // Counts rooms whose parent is this room; COUNT(*) returns one row even when the count is
        // zero.
        String querystring = "SELECT COUNT(*) AS NUM FROM ROOM WHERE id_room_parent=" + id;
        ResultSet r = Database.executeQuery2(querystring);
        r.next();
        return Integer.parseInt(r.getString("num"));
    }

    /**
     * Inserts one room per number from start to end inclusive, named by appending the number, e.g.
     * name "A" with 1..3 gives A1, A2, A3; when start is greater than end nothing is inserted. The
     * fields of this object are not used.
     */
    public void insertRange(String name, int start, int end, String typeId, String isBlock, String parentId) throws
            java.sql.SQLException {
        for (int i = start; i <= end; i++) {
            insert(name + i, typeId, isBlock, parentId);
        }
    }

}
