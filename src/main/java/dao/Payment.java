/*
 * Reads the payment options of one language from PAYMENT, either as objects whose toString gives
 * the name or as an id-to-name map.
 */
package dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import db.Database;

public final class Payment {

	private String id;
	private String name;

	private Payment(String id, String name) {
		this.id = id;
		this.name = name;
	}	
			
	
	public final String getId() {
		return id;
	}	
	
	/**
	 * idLang is bound as the only parameter; each row becomes a Payment, and no match gives an
	 * empty list.
	 */
	public static List findAllByLanguage(String idLang) throws SQLException {
		List list = new ArrayList();
		String sql = "SELECT * FROM PAYMENT WHERE ID_LANG=?";
		ResultSet rs = Database.executeQuery2(sql, idLang);
		while (rs.next()) {
			Payment c = new Payment(rs.getString("id"), rs.getString("name"));
			list.add(c);
		}
		return list;
	}

	
	/**
	 * Values are plain name strings, not Payment objects; a repeated id keeps the last row.
	 */
	public static Hashtable findMapByLanguage(String idLang) throws SQLException {
		Hashtable map = new Hashtable();
		String sql = "SELECT * FROM PAYMENT WHERE ID_LANG=?";
		ResultSet rs = Database.executeQuery2(sql, idLang);
		while (rs.next()) {
			map.put(rs.getString("id"), rs.getString("name"));
		}
		return map;
	}

	@Override
	public final String toString() {
		return name;
	}
}
