/*
 * Reads and updates the METADATA table, which holds a timestamp and a numeric value per table
 * name, and resets the GEN_RES_COUNT database generator. loadAll returns a map from table name to
 * ValueHolder. Only resetGenerator needs an instance, which getInstance creates on first call and
 * then reuses.
 */
package dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import db.Database;
import valueobject.ValueHolder;

public final class MetadataDAO
{
  private static MetadataDAO instance = null;

  protected MetadataDAO()
  {
  }

  public static MetadataDAO getInstance()
  {
    if (instance == null)
    {
      instance = new MetadataDAO();
    }
    return instance;
  }

  public static HashMap loadAll() throws java.sql.SQLException
  {
    HashMap ht = new HashMap();
    ValueHolder hold = null;
    String querystring = "SELECT * FROM METADATA";
    ResultSet r = Database.executeQuery2(querystring);

    try
    {
      while (r.next())
      {
        hold = new ValueHolder(r.getString("table_name"), r.getTimestamp("update_date"), r.getInt("data_value"));
        // A repeated table_name would replace the earlier entry in the map.
        ht.put(r.getString("table_name"), hold);
      }
    }
    finally
    {
        // The result set is closed even when reading a row throws.
        r.close();
    }
    return ht;
  }

  public void resetGenerator() throws SQLException
  {
      setGeneratorValue(0);
  }

  private static void setGeneratorValue(int val) throws SQLException
  {
      String querystring = "SET GENERATOR GEN_RES_COUNT TO " + val;
      Database.executeUpdate(querystring);
  }

  public static void updateDataValue(String tableName, String val) throws SQLException
  {
    // val goes in unquoted, so it must be a numeric literal; only the table name is quote-escaped.
    String query = "UPDATE metadata SET data_value=" +val + " WHERE table_name='"+(tableName == null ? null : tableName.replace("'", "''"))+"'";
    Database.executeUpdate(query);
  }

}
