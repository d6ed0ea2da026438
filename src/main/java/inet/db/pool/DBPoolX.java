/*
 * Hands out JDBC connections per pool name, reusing released ones before opening new ones through
 * DriverManager. getInstance builds each named pool once and caches it in a static table. Callers
 * take a connection with getConnection and give it back with releaseConnection, which closes the
 * statement objects but keeps the connection open on the idle list. The pool has no size limit:
 * each request either reuses an idle connection or opens another.
 */
package inet.db.pool;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * One pool of JDBC connections per name. Its settings come from dbpool.properties on the
 * classpath: &lt;name&gt;.url, &lt;name&gt;.user and &lt;name&gt;.password. A released connection stays
 * open and is handed out again by the next getConnection.
 */
public class DBPoolX {
	private static Hashtable pools = new Hashtable();

	private String url = null;
	private String user = null;
	private String password = null;
	private Vector idle = new Vector();

	private DBPoolX(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * dbpool.properties is read only when the name is not yet cached. A missing or unreadable file
	 * leaves props empty and ends in DBPoolNotFoundException, and a failed name is not cached, so
	 * the next call reads the file again.
	 */
	public static synchronized DBPoolX getInstance(String name) throws DBPoolNotFoundException {
		DBPoolX pool = (DBPoolX) pools.get(name);
		if (pool == null) {
			Properties props = new Properties();
			try (InputStream in = DBPoolX.class.getResourceAsStream("/dbpool.properties")) {
				if (in != null) props.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			String url = props.getProperty(name + ".url");
			if (url == null) throw new DBPoolNotFoundException(name);
			pool = new DBPoolX(url, props.getProperty(name + ".user"), props.getProperty(name + ".password"));
			pools.put(name, pool);
		}
		return pool;
	}

	public synchronized Connection getConnection() throws SQLException {
		while (!idle.isEmpty()) {
			// Takes from the end, so the most recently released connection is reused first; closed
			// ones are dropped and the loop tries the next.
			Connection conn = (Connection) idle.remove(idle.size() - 1);
			if (!conn.isClosed()) return conn;
		}
		return DriverManager.getConnection(url, user, password);
	}

	public void releaseConnection(Connection conn, PreparedStatement preStmt) {
		releaseConnection(conn, preStmt, null, null);
	}

	public void releaseConnection(Connection conn, PreparedStatement preStmt, ResultSet rs) {
		releaseConnection(conn, preStmt, null, rs);
	}

	/**
	 * Closes the result set before the statements and ignores each close error, so one failure
	 * neither stops the other closes nor keeps conn off the idle list.
	 */
	public void releaseConnection(Connection conn, PreparedStatement preStmt, Statement stmt, ResultSet rs) {
		try { if (rs != null) rs.close(); } catch (SQLException e) {}
		try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
		try { if (preStmt != null) preStmt.close(); } catch (SQLException e) {}
		if (conn != null) {
			synchronized (this) {
				idle.addElement(conn);
			}
		}
	}
}
