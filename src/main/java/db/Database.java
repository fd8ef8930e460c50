/*
 * Holds one static JDBC connection to an embedded Firebird database and runs all SQL through it.
 * The constructor must run before any other call, because it calls connect, which loads the driver
 * and sets con. The query methods return an open ResultSet. The update methods close their
 * statement and return the affected row count. The SQL text is echoed to standard output.
 */
package db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public final class Database {

	public Database() {
		connect();
	}

	/**
	 * A failed connection is shown and ends the program, as nothing runs without it.
	 */
	private static void connect() {
		try {
			Class.forName("org.firebirdsql.jdbc.FBDriver");
			DriverManager.setLogStream(System.out);  // zapnut debugging
			
			System.out.println("Aktualna url > " + url);
			con = DriverManager.getConnection(url, user, pswd);

			DatabaseMetaData dma = con.getMetaData();

			System.out.println("\nConnected to " + dma.getURL());
			System.out.println("Driver       " + dma.getDriverName());
			System.out.println("Version      " + dma.getDriverVersion());
			System.out.println("");
		} catch (SQLException ex) {
			System.out.println("\n*** SQLException caught ***\n" + ex);
			JOptionPane.showMessageDialog(null, ex.getMessage(), main.Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} catch (Exception ex) {
			// Any other failure, such as a missing driver class, is only printed, so the program
			// goes on and con is not set.
			System.out.println("Chyba ");
			ex.printStackTrace();
		}
	}

	/**
	 * The statement stays open because closing it would also close the ResultSet handed back to
	 * the caller.
	 */
	public static ResultSet executeQuery2(String q) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;
		System.out.println("con > " + con);
		System.out.println(q);
		stmt = con.createStatement();
		rs = stmt.executeQuery(q);
		return rs;
	}

	// runs a parameterized query, binding each value as a string
	public static ResultSet executeQuery2(String q, String... params) throws SQLException {
		System.out.println("con > " + con);
		System.out.println(q);
		PreparedStatement stmt = con.prepareStatement(q);
		// JDBC parameters start at 1, so params[0] fills the first placeholder.
		for (int i = 0; i < params.length; i++) {
			stmt.setString(i + 1, params[i]);
		}
		return stmt.executeQuery();
	}

	public static int executeUpdate(String q) throws SQLException {
		Statement stmt = con.createStatement();
		System.out.println(q);
		// finally closes the statement whether the update succeeds or throws.
		try {
			return stmt.executeUpdate(q);
		} finally {
			stmt.close();
		}
	}

	// runs a parameterized update, binding each value as a string
	public static int executeUpdate(String q, String... params) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(q);
		for (int i = 0; i < params.length; i++) {
			stmt.setString(i + 1, params[i]);
		}
		System.out.println(q);
		try {
			return stmt.executeUpdate();
		} finally {
			stmt.close();
		}
	}

	/**
	 * Closes the shared connection; only constructing a new Database connects again.
	 */
	public static void close() throws SQLException {
		con.close();
	}

	public static Connection con;
	private static String url = "jdbc:firebirdsql:embedded:rs.gdb?encoding=UTF8";
	private static String user = "sysdba";
	private static String pswd = "masterkey";
}
