/*
 * Gives tests direct SQL on the application's own database through DBConnection, so they can clear
 * tables, seed rows and read results without the classes under test. Each call takes its own
 * connection and closes it, together with its statement and result set, by try-with-resources.
 * prepare binds the varargs to the placeholders in order, starting at index 1.
 */
package com.cylevex;

import com.cylevex.util.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: plain SQL on the database that the settings name.
 */
public class TestDb {

	public static void clear(String... tables) throws SQLException {
		for (String table : tables) {
			// A table name cannot be bound as a parameter, so it is joined into the SQL text.
			exec("delete from " + table);
		}
	}

	public static int exec(String sql, Object... args) throws SQLException {
		try (Connection conn = DBConnection.getDBConnectionInstince().getConnection();
				PreparedStatement ps = prepare(conn, sql, args)) {
			return ps.executeUpdate();
		}
	}

	/** The first column of every row, as text. */
	public static List<String> column(String sql, Object... args) throws SQLException {
		List<String> list = new ArrayList<String>();
		try (Connection conn = DBConnection.getDBConnectionInstince().getConnection();
				PreparedStatement ps = prepare(conn, sql, args);
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		}
		return list;
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object... args) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}
}
