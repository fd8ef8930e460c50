/*
 * Maps rows of the COUNTRY table to Country objects and serves them to a generic table view
 * through TableView.TableRow. getTableData loads every row through findAll and wraps each one with
 * a checkbox flag and its display name. createEditDialog opens a CountryUI for a record. setValues
 * copies another record's id and name into this instance, and insert and update then write those
 * fields through the shared Database connection.
 */
package dao;

import gui.CountryUI;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;

import db.Database;
import main.Global;

public final class Country implements TableView.TableRow {

	public Country() {
	}

	/**
	 * Used only by the finders to build an object straight from the id_country and name columns.
	 */
	private Country(String id, String name) {
		this.idCountry = id;
		this.name = name;
	}

	
	/**
	 * Runs an unfiltered query and reads the ResultSet to its end, adding one Country per row in
	 * the order the database returns them; an empty table gives an empty list.
	 */
	public static List findAll() throws SQLException {
		List list = new ArrayList();
		String sql = "SELECT * FROM COUNTRY";
		ResultSet rs = Database.executeQuery2(sql);
		while (rs.next()) {
			Country c = new Country(rs.getString("id_country"), rs.getString("name"));
			list.add(c);
		}
		return list;
	}
	
	
	/**
	 * Same query, keyed by the id_country string; a repeated id keeps the last row, and Hashtable
	 * throws NullPointerException on a null id or name.
	 */
	public static Hashtable findAllMap() throws SQLException {
		Hashtable map = new Hashtable();
		String sql = "SELECT * FROM COUNTRY";
		ResultSet rs = Database.executeQuery2(sql);
		while (rs.next()) {
			Country c = new Country(rs.getString("id_country"), rs.getString("name"));
			map.put(rs.getString("id_country"), c);
		}
		return map;
	}

	@Override
	public final String toString() {
		return name;
	}
	
	/**
	 * ORs one equality per id, so ids [3, 7] give "ID_COUNTRY = 3 OR ID_COUNTRY = 7"; each element
	 * must be an Integer or the cast throws ClassCastException.
	 */
	public final void deleteByIds(List ids) throws SQLException {
		String sql = "DELETE FROM COUNTRY WHERE ";
		java.util.Iterator itr = ids.iterator();
		if (itr.hasNext()) {
			Integer id1 = (Integer) itr.next();
			sql += "ID_COUNTRY = " + id1;
		}
		while (itr.hasNext()) {
			Integer id = (Integer) itr.next();
			sql += " OR ID_COUNTRY = " + id;
		}
		Database.executeUpdate(sql);
	}

	/**
	 * Parses the stored id text as a decimal int; a null or non-numeric id throws
	 * NumberFormatException.
	 */
	public final int getId() {
		return Integer.valueOf(idCountry).intValue();
	}

	public final JDialog createEditDialog(JDialog parent, Object record) {
		return new CountryUI(parent, record);
	}

	public final String[] getColumnNames() { return columnNames; }

	
	/**
	 * Each row is checkbox state, name and the Country itself, so the row has one more slot than
	 * columnNames. If findAll fails, the error is shown and no rows are given.
	 */
	public final Object[][] getTableData() {
		List ls = null;
		try {
			ls = findAll();
		} catch (SQLException e) {
			Global.showError(e, null);
			return new Object[0][];
		}
		Object[][] dat = new Object[ls.size()][columnNames.length + 1];
		Hashtable h = null;
		try {
			h = findAllMap();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		int cnt = 0;
		Object[] row;
		// cnt advances with the iterator, so row n of the table is element n of the list.
		for (Iterator it = ls.iterator(); it.hasNext(); cnt++) {
			Country c = (Country) it.next();
			row = (new Object[] {
				new Boolean(false), new String(c.name), c
			});
			dat[cnt] = row;
		}
		return dat;
	}

	
	/**
	 * The record must be a Country; copying its id is what lets a later update target that row.
	 */
	public final void setValues(Object record) {
		Country country = (Country) record;
		this.idCountry = country.idCountry;
		this.name = country.name;
	}

	public final void insert() throws SQLException {
		// The id comes from the GEN_COUNTRY_ID generator inside the statement, so only name is
		// bound and this object's idCountry is left unchanged.
		String sql = "INSERT INTO COUNTRY (id_country, name) VALUES (gen_id(GEN_COUNTRY_ID, 1), ?)";
		Database.executeUpdate(sql, name);
	}

	public final void update() throws SQLException {
		// The id is placed in the SQL text, while name is bound as the single parameter.
		String sql = "UPDATE COUNTRY SET NAME=? " + "WHERE ID_COUNTRY=" + idCountry;
		System.out.println("update query " + sql);
		Database.executeUpdate(sql, name);
	}

	public String idCountry;
	public String name;
	/**
	 * The empty first header sits over the checkbox column; the second is a localized title read
	 * once when the class loads.
	 */
	private static String columnNames[] = {"", Global.messages.getString("countryDAO.country")};
}
