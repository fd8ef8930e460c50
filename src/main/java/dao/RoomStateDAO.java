/*
 * Reads the room state names of one language, either as a list ordered by id or as a map from id
 * to name. STATE_FREE and STATE_BLOCKED give the first two ids as text.
 */
package dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import db.Database;

/**
 * One ROOM_STATE row of one language. Ids 0 to 5 are free, blocked, reserved, checked in,
 * checked out and paid, the order of Global.statusColors.
 */
public final class RoomStateDAO {
	public static final String STATE_FREE = "0";
	public static final String STATE_BLOCKED = "1";

	public String id;
	public String name;

	private RoomStateDAO(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public static List findAllByLanguage(String idLang) throws SQLException {
		List list = new ArrayList();
		ResultSet rs = Database.executeQuery2("SELECT * FROM ROOM_STATE WHERE ID_LANG=? ORDER BY ID", idLang);
		while (rs.next()) {
			list.add(new RoomStateDAO(rs.getString("id"), rs.getString("name")));
		}
		return list;
	}

	public static Hashtable findMapByLanguage(String idLang) throws SQLException {
		Hashtable map = new Hashtable();
		// There is no ORDER BY: a Hashtable keeps no order, and a lookup by id needs none.
		ResultSet rs = Database.executeQuery2("SELECT * FROM ROOM_STATE WHERE ID_LANG=?", idLang);
		while (rs.next()) {
			map.put(rs.getString("id"), rs.getString("name"));
		}
		return map;
	}

	public String toString() {
		return name;
	}
}
