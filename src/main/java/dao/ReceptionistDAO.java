/*
 * Maps RECEPTIONIST rows to objects, serves them to a table view as TableView.TableRow, and
 * handles sign-in. login hashes the given password with Global.sha1Base64 and looks for a row with
 * that login and hash. On a match it stores that user in Global.currentUser, and logout sets it
 * back to null. insert and update hash pass before storing it, so pass must hold the plain
 * password at that point; update leaves the column untouched when updatePassword is false.
 * getTableData turns the permission code into a localized label.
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

public final class ReceptionistDAO implements TableView.TableRow {
	public String id;
	public String name;
	public String surname;
	public String login;
	/**
	 * Holds the plain password before insert or update; on objects built from the database it
	 * holds the stored hash.
	 */
	public String pass;
	/**
	 * "0" marks an administrator; isAdmin and getTableData treat every other value as the second
	 * permission state.
	 */
	public String permission;
	public String notice;
	/**
	 * When true, update hashes pass and overwrites PASS; set it false when pass still holds the
	 * loaded hash, or that hash would be hashed again.
	 */
	public  boolean updatePassword=true;
	private static String [] columnNames ={"",
	Global.messages.getString("receptionist.name"),
	Global.messages.getString("receptionist.surname"),
	Global.messages.getString("receptionist.permission"),
	Global.messages.getString("receptionist.notice")
	};

	public ReceptionistDAO() {
	}

	private ReceptionistDAO(String id, String name, String surname, String login,String pass, String permission, String notice) {
		this.id = id;
		this.name = name;
		this.permission = permission;
		this.surname = surname;
		this.pass = pass;
		this.login = login;
		this.notice = notice;
	}

    /**
     * Builds a map from the id_receptionist string to the receptionist, for lookup by id.
     */
    public static Hashtable loadAllById() throws java.sql.SQLException {
        Hashtable ht = new Hashtable();
        ReceptionistDAO value = null;

        String querystring = "SELECT * FROM RECEPTIONIST";
        ResultSet r = Database.executeQuery2(querystring);
        while (r.next()) {
            value = new ReceptionistDAO(r.getString("id_receptionist"),
                                 r.getString("name"),
                                 r.getString("surname"),
                                 r.getString("login"),
                                 r.getString("pass"),
                                 r.getString("permission"),
                                 r.getString("notice"));
            ht.put(r.getString("id_receptionist"), value);
        }
        return ht;
    }

	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The id comes from GEN_RECEPTIONIST_ID; the password is hashed and then escaped, while the
	 * other fields are only escaped.
	 */
	public void insert() throws java.sql.SQLException {
		String query = "INSERT INTO RECEPTIONIST (id_receptionist, name, surname, login, pass, permission, notice) VALUES (gen_id(GEN_RECEPTIONIST_ID, 1), '" +
                        escape(this.name) + "', " +
                                           "'"+escape(this.surname)+"', " +
                                           "'"+escape(this.login)+"', " +
                                           "'"+escape(Global.sha1Base64(this.pass))+"', " +
                                           "'"+escape(this.permission)+"', " +
				                           "'"+escape(this.notice)+"' " +
			                               ")";
		Database.executeUpdate(query);
	}

	public void update() throws java.sql.SQLException {
		String query="UPDATE RECEPTIONIST SET "+
			"NAME='"+escape(this.name)+"', "+
			"SURNAME='"+escape(this.surname)+"', "+
			"LOGIN='"+escape(this.login)+"', ";
                    // PASS joins the SET list only when updatePassword is true; the trailing
                    // commas keep the clause valid either way because PERMISSION always follows.
                    if (updatePassword)
            query+= "PASS='"+escape(Global.sha1Base64(this.pass))+"', ";

                    query+=
			    "PERMISSION='"+escape(this.permission)+"', "+
		        "NOTICE='"+escape(this.notice)+"' "+
			"WHERE ID_RECEPTIONIST="+this.id;
                Database.executeUpdate(query);

	}

	private static List loadAll() throws java.sql.SQLException {
		List list = new ArrayList();
		ReceptionistDAO value=null;

		String querystring="SELECT * FROM RECEPTIONIST";
		ResultSet r = Database.executeQuery2(querystring);
		while (r.next()) {
		   value=new ReceptionistDAO(r.getString("id_receptionist"),
		                             r.getString("name"),
								     r.getString("surname"),
								     r.getString("login"),
								     r.getString("pass"),
								     r.getString("permission"),
								     r.getString("notice"));
		   list.add(value);
		}
		return list;
	}

    public String[] getColumnNames() {
            return columnNames;
    }

    public Object[][] getTableData() {
              List receptionists = null;
              try {
                  receptionists = ReceptionistDAO.loadAll();
              }
              catch (SQLException e) {
                  Global.showError(e, null);
                  return new Object[0][];
              }
              // One more cell than headers: the last one holds the ReceptionistDAO object itself.
              Object data[][] = new Object[receptionists.size()][columnNames.length+1];
              int i = 0;
              for (Iterator iter = receptionists.iterator(); iter.hasNext(); i++) {
                ReceptionistDAO receptionist = (ReceptionistDAO) iter.next();
            String perName="";
            // permission and notice must be non-null here; "0" shows the first permission label
            // and any other value shows the second.
            if(receptionist.permission.equals("0")) perName=Global.messages.getString("receptionist.msgPermissionState01");
            else perName=Global.messages.getString("receptionist.msgPermissionState02");
                  data[i] = new Object[] {
                      new Boolean(false),
                      new String(receptionist.name),
                      new String(receptionist.surname),
                      new String(perName),
                      new String(receptionist.notice),
                      receptionist
                  };
              }
              return data;
    }

    public JDialog createEditDialog(JDialog parent, Object record) {
        return new gui.ReceptionistUI(parent, record);
    }

    public void setValues(Object record) {

    }


    public int getId() {
        return Integer.valueOf(id).intValue();
    }


    /**
     * Joins ids with OR, e.g. [2, 5] give ID_RECEPTIONIST = 2 OR ID_RECEPTIONIST = 5; each element
     * must be an Integer.
     */
    public void deleteByIds(List ids) throws SQLException {
        String query = "DELETE FROM RECEPTIONIST WHERE ";
        Iterator iter = ids.iterator();
        if (iter.hasNext()) {
            Integer value = (Integer) iter.next();
            query += "ID_RECEPTIONIST = " + value;
        }
        while (iter.hasNext()) {
            Integer value = (Integer) iter.next();
            query += " OR ID_RECEPTIONIST = " + value;
        }
        Database.executeUpdate(query);
    }

    /**
     * Vrati true ak uzivatel pouzivajuci specifikovane heslo a meno existuje.
     */
    public static boolean login(String username,String password) throws java.sql.SQLException {
        // quotes in the login name are doubled so it stays a single SQL literal
        String querystring = "SELECT * FROM RECEPTIONIST WHERE " +
            "login='" + (username == null ? null : username.replace("'", "''")) + "' AND pass='"+Global.sha1Base64(password)+"'";
        ResultSet r = Database.executeQuery2(querystring);
        // Only the first matching row is used; the ReceptionistDAO built from it carries the
        // stored hash in pass.
        if (r.next()) {
            Global.currentUser = new ReceptionistDAO(r.getString("id_receptionist"),
                                                r.getString("name"),
                                                r.getString("surname"),
                                                r.getString("login"),
                                                r.getString("pass"),
                                                r.getString("permission"),
                                                r.getString("notice"));
            return true;
        }
        else
            return false;

    }

    /**
     * True only for permission "0"; a null permission throws NullPointerException.
     */
    public boolean isAdmin() {
        if (this.permission.equals("0"))
            return true;
        else
            return false;
    }


    /**
     * Clears the signed-in user that login set.
     */
    public static void logout() {
        Global.currentUser=null;
    }

}
