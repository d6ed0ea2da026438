/*
 * Keeps a per-number tally in the TEMP_MOBILE table of how many messages a mobile number has
 * received and how many replies it sent. Each method borrows a connection from the shared pool in
 * poolX, runs one statement and returns the connection in its finally block. Most methods rewrite
 * a leading "0" as "84" before binding the number. The exceptions are isAvailble and
 * isExistedToday, which use MobileTool, and the ID-based increaseNumReceive. Failures are printed
 * and turned into false or null rather than thrown.
 */
package inet.db.sms2;

import inet.db.pool.DBPoolX;
import inet.db.pool.DBPoolXName;
import inet.util.DateProc;
import inet.util.my.MobileTool;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TempMobileDAO {
	
	/**
	 * Pool shared by every method; it stays null if the constructor's lookup fails.
	 */
	private DBPoolX poolX = null;
	
	public TempMobileDAO() {
		try {
			// Any exception here is printed, not rethrown, so the object is still built.
			poolX = DBPoolX.getInstance(DBPoolXName.AAA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a new row for mobile with the given starting counts; mobile must be non-null. Returns
	 * true only when exactly one row is inserted, and false on any exception.
	 */
	public boolean insertRow (String mobile, int numReceive, int numReply) {
		Connection conn 		= null;
		PreparedStatement preStmt 	= null;
		String strSQL			= null;
		boolean result 			= false;
		
		// Only one leading zero is replaced, so "0900000001" becomes "84900000001"; a number
		// already starting with 84 is left as is.
		if (mobile.startsWith("0"))
			mobile = "84" + mobile.substring(1);
		
		try {
			conn 		= poolX.getConnection();
			// ID comes from the database sequence and REG_DATE from the database clock, not from
			// the caller.
			strSQL 		= "INSERT INTO TEMP_MOBILE (ID, MOBILE_NUMBER,NUM_RECEIVE,NUM_REPLY,REG_DATE) VALUES (TEMP_MOBILE_SEQ.nextval, ?,?,?,sysdate)";
			preStmt 	= conn.prepareStatement(strSQL);
			preStmt.setString(1, mobile);
			preStmt.setInt(2, numReceive);
			preStmt.setInt(3, numReply);

			if (preStmt.executeUpdate() == 1) result = true;
		} catch (Exception ex) {
			System.out.println("TempMobile:insertRow: "+ ex.toString());
		} finally {
			poolX.releaseConnection(conn, preStmt);
		}
		return result;
	}
	
	/**
	 * True when at least one row holds this number; false when none does or the query fails.
	 */
	public boolean isExisted(String mobile) {
		Connection conn 		= null;
		PreparedStatement preStmt 	= null;
		ResultSet rs 			= null;
		String strSQL 			= null;
		boolean result 			= false;
		
		if (mobile.startsWith("0"))
			mobile = "84" + mobile.substring(1);

		try {
			conn 		= poolX.getConnection();
			// The bound number has no wildcards, so LIKE matches the exact number unless it
			// contains % or _.
			strSQL 		= "SELECT count(*) FROM TEMP_MOBILE WHERE MOBILE_NUMBER LIKE ?";
			preStmt 	= conn.prepareStatement(strSQL);
			preStmt.setString(1, mobile);
			rs 		= preStmt.executeQuery();

			if ((rs.next())&&(rs.getInt(1)>0)) {
				result = true;
			}
		} catch (SQLException ex) {
			System.out.println("isExisted: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
		} catch (Exception ex) {
			System.out.println("isExisted: " + ex.getMessage());
		} finally {
			poolX.releaseConnection(conn, preStmt, rs);
		}
		return result;
	}
	
	/**
	 * Adds one to NUM_REPLY on every row whose number equals mobile exactly. Returns false when no
	 * row matches.
	 */
	public boolean increaseNumReply (String mobile) {
		Connection conn 		= null;
		PreparedStatement preStmt 	= null;
		String strSQL 			= null;
		boolean result 			= false;
		
		if (mobile.startsWith("0"))
			mobile = "84" + mobile.substring(1);

		try {
			conn 		= poolX.getConnection();
			strSQL 		= "UPDATE TEMP_MOBILE SET NUM_REPLY=NUM_REPLY+1 WHERE MOBILE_NUMBER=?";
			preStmt 	= conn.prepareStatement(strSQL);
			preStmt.setString(1, mobile);
			
			if (preStmt.executeUpdate()>=1) result = true;
		} catch (SQLException ex) {
			System.out.println("increaseNumReply: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
		} catch (Exception ex) {
			System.out.println("increaseNumReply: " + ex.getMessage());
		} finally {
			poolX.releaseConnection(conn, preStmt);
		}
		return result;
	}
	
	/**
	 * Same as increaseNumReply but for NUM_RECEIVE, and the number is matched with LIKE.
	 */
	public boolean increaseNumReceive (String mobile) {
		Connection conn 		= null;
		PreparedStatement preStmt 	= null;
		String strSQL 			= null;
		boolean result 			= false;
		
		if (mobile.startsWith("0"))
			mobile = "84" + mobile.substring(1);

		try {
			conn 		= poolX.getConnection();
			strSQL 		= "UPDATE TEMP_MOBILE SET NUM_RECEIVE=NUM_RECEIVE+1 WHERE MOBILE_NUMBER LIKE ?";
			preStmt 	= conn.prepareStatement(strSQL);
			preStmt.setString(1, mobile);
			
			if (preStmt.executeUpdate()>=1) result = true;
		} catch (SQLException ex) {
			System.out.println("increaseNumReceive: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
		} catch (Exception ex) {
			System.out.println("increaseNumReceive: " + ex.getMessage());
		} finally {
			poolX.releaseConnection(conn, preStmt);
		}
		return result;
	}
	
	/**
	 * Decides from the first matching row whether the number may still receive messages. A null
	 * number or a query failure gives false; an unknown number gives true.
	 */
	public boolean isAvailble(String mobile) {
		if(mobile == null) return false; 
		Connection conn 		= null;
		PreparedStatement preStmt 	= null;
		ResultSet rs 			= null;
		String strSQL 			= null;
		boolean result 			= false;
		
		mobile = MobileTool.getStandardMobileNumber(mobile);
		
		try {
			conn 		= poolX.getConnection();
			strSQL 		= "SELECT NUM_RECEIVE,NUM_REPLY FROM TEMP_MOBILE WHERE MOBILE_NUMBER LIKE ?";
			preStmt 	= conn.prepareStatement(strSQL);
			preStmt.setString(1, mobile);
			rs 		= preStmt.executeQuery();

			if (rs.next()) {
				System.out.println("num_receive="+rs.getInt(1));
				System.out.println("num_reply="+rs.getInt(2));
				// Blocks only when receives exceed 5 and there are no replies: 6 and 0 gives
				// false, 6 and 1 gives true, 5 and 0 gives true.
				if ((rs.getInt(1)>5)&&(rs.getInt(2)<=0)) {
					result = false;
				} else
					result = true;
			} else
				result = true;
		} catch (SQLException ex) {
			System.out.println("isAvailble: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
		} catch (Exception ex) {
			System.out.println("isAvailble: " + ex.getMessage());
		} finally {
			poolX.releaseConnection(conn, preStmt, rs);
		}
		return result;
	}
	
	/**
	 * Returns the ID of a row for this number whose REG_DATE falls on today's date, or null if
	 * there is none or on error.
	 */
	public BigDecimal isExistedToday(String mobile) {
		if(mobile == null) return null;
		Connection conn 		= null;
		PreparedStatement preStmt 	= null;
		ResultSet rs 			= null;
		String strSQL 			= null;
		
		BigDecimal id 			= null;
		
		mobile = MobileTool.getStandardMobileNumber(mobile);
		
		try {
			conn 		= poolX.getConnection();
			
			strSQL 		= "SELECT ID FROM TEMP_MOBILE WHERE MOBILE_NUMBER LIKE ? AND TO_CHAR(REG_DATE,'DD/MM/YYYY')=?";
			preStmt 	= conn.prepareStatement(strSQL);
			
			preStmt.setString(1, mobile);
			// Rows match only if this string has the same DD/MM/YYYY form as the TO_CHAR mask
			// above.
			preStmt.setString(2, DateProc.Timestamp2DDMMYYYY(DateProc.createTimestamp()));
			
			rs 		= preStmt.executeQuery();

			if (rs.next()) {
				id   = rs.getBigDecimal(1);
			}
		} catch (SQLException ex) {
			System.out.println("isExistedToday: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
		} catch (Exception ex) {
			System.out.println("isExistedToday: " + ex.getMessage());
		} finally {
			poolX.releaseConnection(conn, preStmt, rs);
		}
		return id;
	}
	
	/**
	 * Increments NUM_RECEIVE by primary key; a null id returns false without touching the
	 * database.
	 */
	public boolean increaseNumReceive (BigDecimal id) {
		if (id == null) return false;
		Connection conn 		= null;
		PreparedStatement preStmt 	= null;
		String strSQL 			= null;
		boolean result 			= false;

		try {
			conn 		= poolX.getConnection();
			strSQL 		= "UPDATE TEMP_MOBILE SET NUM_RECEIVE=NUM_RECEIVE+1 WHERE ID = ?";
			preStmt 	= conn.prepareStatement(strSQL);
			preStmt.setBigDecimal(1, id);
			
			if (preStmt.executeUpdate()>0) result = true;
		} catch (SQLException ex) {
			System.out.println("increaseNumReceive: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
		} catch (Exception ex) {
			System.out.println("increaseNumReceive: " + ex.getMessage());
		} finally {
			poolX.releaseConnection(conn, preStmt);
		}
		return result;
	}
	
}
