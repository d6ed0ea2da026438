/*
 * Loads the whole BLACK_MOBILE list in one query through the shared AAA pool, giving the numbers
 * back as strings in a Vector.
 */
package inet.db.sms2;

import inet.db.pool.DBPoolX;
import inet.db.pool.DBPoolXName;
import inet.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

/**
 * Reads BLACK_MOBILE through pool AAA: the blacklisted mobile numbers, in 84 form.
 */
public class BlackMobileDAO {
	private Logger logger = new Logger (this.getClass ().getName ());
	private DBPoolX poolX = null;

	public BlackMobileDAO(){
		try {
			poolX = DBPoolX.getInstance(DBPoolXName.AAA);
		} catch (Exception e) {
			 e.printStackTrace ();
		}
	}

	/**
	 * Every BLACK_MOBILE.MOBILE_NUMBER, in a new Vector that the caller may add to. Empty on failure.
	 */
	public Collection findAll () {
		Vector result = new Vector ();
		Connection conn = null;
		PreparedStatement preStmt = null;
		ResultSet rs = null;
		// Stays null until the query text is set, so an error raised by getConnection is logged
		// with SQL null.
		String strSQL = null;
		try {
			conn = poolX.getConnection();
			strSQL = "SELECT MOBILE_NUMBER FROM BLACK_MOBILE";
			preStmt = conn.prepareStatement (strSQL);
			rs = preStmt.executeQuery ();
			while (rs.next ()) {
				result.addElement (rs.getString (1));
			}
		} catch (SQLException ex) {
			logger.error ("findAll: Error executing SQL " + strSQL + ">>>" +
					ex.getMessage ());
		} catch (Exception ex) {
			logger.error ("findAll: " + ex.getMessage ());
		} finally {
			// Runs on success and failure alike, closing rs and preStmt and putting conn back on
			// the pool's idle list; a null left by an early failure is skipped.
			poolX.releaseConnection (conn, preStmt, rs);
		}
		return result;
	}
}
