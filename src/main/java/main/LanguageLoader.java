/*
 * Reads the LANG table into a Hashtable mapping each row's name to its id.
 */
package main;

import db.Database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public final class LanguageLoader
{

    public static Hashtable loadLanguageMap()
        throws SQLException
    {
        Hashtable ret = new Hashtable();
        String q = "SELECT * FROM LANG";
        ResultSet result = Database.executeQuery2(q);
        while(result.next()) 
        {
            String key = result.getString("name");
            // Duplicate names keep the last row's id; a null column value throws
            // NullPointerException.
            ret.put(key, result.getString("id"));
        }
        return ret;
    }
}
