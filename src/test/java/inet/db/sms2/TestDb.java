package inet.db.sms2;

import inet.db.pool.DBPoolX;
import inet.db.pool.DBPoolXName;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Raw SQL on pool AAA, for the tests to set up and read back what the DAOs do not.
 */
class TestDb {
	static void empty(String... tables) throws Exception {
		for (String table : tables) update("DELETE FROM " + table);
	}

	static void update(String sql, Object... params) throws Exception {
		DBPoolX pool = DBPoolX.getInstance(DBPoolXName.AAA);
		Connection conn = pool.getConnection();
		PreparedStatement preStmt = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) preStmt.setObject(i + 1, params[i]);
			preStmt.executeUpdate();
		} finally {
			pool.releaseConnection(conn, preStmt);
		}
	}

	/** Each row of the query as a list of its columns' strings. */
	static List<List<String>> rows(String sql, Object... params) throws Exception {
		DBPoolX pool = DBPoolX.getInstance(DBPoolXName.AAA);
		Connection conn = pool.getConnection();
		PreparedStatement preStmt = conn.prepareStatement(sql);
		ResultSet rs = null;
		List<List<String>> result = new ArrayList<>();
		try {
			for (int i = 0; i < params.length; i++) preStmt.setObject(i + 1, params[i]);
			rs = preStmt.executeQuery();
			while (rs.next()) {
				List<String> row = new ArrayList<>();
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) row.add(rs.getString(c));
				result.add(row);
			}
		} finally {
			pool.releaseConnection(conn, preStmt, rs);
		}
		return result;
	}
}
