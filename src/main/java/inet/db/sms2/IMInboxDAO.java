/*
 * Stores and reads messages in the IM_INBOX table through connections from a shared pool, and each
 * database method takes one connection and hands it back in its finally block. An integer selects
 * the side: 1 is the receiver's inbox (RECEIVER, IN_STATUS) and 2 is the sender's outbox (SENDER,
 * OUT_STATUS). A message is listed on a side only while that side's status is 1, and hiddenRow
 * sets it to 0 to drop the message from that side without deleting it. findBox pages through a
 * side and getTotalRows counts it with the same filter. The overloads that take a dd/MM/yyyy date
 * read only the partition named after that date's year and month, and only rows from that day.
 * Errors from the database work are caught and logged, and the caller gets false, null or 0.
 */
package inet.db.sms2;

import inet.db.pool.DBPoolX;
import inet.db.pool.DBPoolXName;
import inet.util.Logger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

public class IMInboxDAO {
	private Logger logger = new Logger (this.getClass ().getName ());
	private DBPoolX poolX = null;
	/**
	 * Looks up the shared pool once. If that fails, the exception is only printed and poolX stays
	 * null, so later calls cannot get a connection.
	 */
	public IMInboxDAO(){
		try {
			poolX = DBPoolX.getInstance(DBPoolXName.AAA);
		} catch (Exception e) {
			 e.printStackTrace ();
		}
	}

	/**
	 * Adds a message with an ID from IM_INBOX_SEQ and a time from the database clock (SYSDATE). It
	 * returns true only when exactly one row was inserted. IP_ADDRESS and both status columns are
	 * not named, so they take whatever the table gives unnamed columns.
	 */
	public boolean insertRow (String sender, String receiver, String info) {

		Connection conn = null;
		PreparedStatement preStmt = null;
		ResultSet rs = null;
		String strSQL = null;
		boolean result = false;
		try {
			conn = poolX.getConnection();
			strSQL =
					"INSERT INTO IM_INBOX(ID, SENDER, RECEIVER, INFO, SEND_DATE) VALUES (IM_INBOX_SEQ.nextval, ?, ?, ?, SYSDATE)";
			preStmt = conn.prepareStatement (strSQL);
			preStmt.setString (1, sender);
			preStmt.setString (2, receiver);
			preStmt.setString (3, info);
			if (preStmt.executeUpdate () == 1) {
				result = true;
			}
		} catch (SQLException ex) {
			logger.error ("insertRow: Error executing " + strSQL + " >>> " +
					ex.getMessage ());
		} catch (Exception ex) {
			logger.error ("insertRow: " + ex.toString ());
		} finally {
			poolX.releaseConnection (conn, preStmt, rs);
		}

		return result;
	}
	
	/**
	 * Does the same insert and also records the sender's IP and both box statuses. A status of 1
	 * makes the message appear in that side's findBox and getTotalRows results, because those read
	 * only rows with status 1. Failures are printed to standard output, not to the logger.
	 */
	public boolean insertRow (String sender, String receiver, String info, String ipAddress, int inStatus, int outStatus) {

		Connection conn = null;
		PreparedStatement preStmt = null;
		ResultSet rs = null;
		String strSQL = null;
		boolean result = false;
		try {
			conn = poolX.getConnection();
			strSQL =
					"INSERT INTO IM_INBOX (ID, SENDER, RECEIVER, INFO, SEND_DATE, IP_ADDRESS, IN_STATUS,OUT_STATUS) VALUES (IM_INBOX_SEQ.nextval, ?, ?, ?, SYSDATE,?,?,?)";
			preStmt = conn.prepareStatement (strSQL);
			preStmt.setString (1, sender);
			preStmt.setString (2, receiver);
			preStmt.setString (3, info);
			preStmt.setString (4, ipAddress);
			preStmt.setInt (5, inStatus);
			preStmt.setInt (6, outStatus);
			if (preStmt.executeUpdate () == 1) {
				result = true;
			}
		} catch (SQLException ex) {
			System.out.println("insertRow: Error executing " + strSQL + " >>> " +
					ex.getMessage ());
		} catch (Exception ex) {
			System.out.println("insertRow: " + ex.toString ());
		} finally {
			poolX.releaseConnection (conn, preStmt, rs);
		}

		return result;
	
		
	}
	
	/**
	 * Removes the message from both sides at once. It returns true when at least one row had that
	 * ID.
	 */
	public boolean deleteRow (BigDecimal id) {
		
		Connection conn = null;
		PreparedStatement preStmt = null;
		String strSQL = null;
		boolean result = false;
		try {
			conn = poolX.getConnection();
			strSQL = "DELETE FROM IM_INBOX WHERE ID = ?";
			preStmt = conn.prepareStatement (strSQL);
			preStmt.setBigDecimal (1, id);
			if (preStmt.executeUpdate () >= 1 ) {
				result = true;
			}
		} catch (SQLException ex) {
			logger.error ("deleteRow: Error executing SQL " + strSQL + ">>>" +
					ex.getMessage ());
		} catch (Exception ex) {
			logger.error ("deleteRow: " + ex.getMessage ());
		} finally {
			poolX.releaseConnection (conn, preStmt);
		}
		return result;
	}
	
	/**
	 * Hides a message from one side only: 1 clears IN_STATUS for the receiver and 2 clears
	 * OUT_STATUS for the sender. The row stays in the table, so the other side still lists it
	 * until it is hidden there too.
	 */
	public boolean hiddenRow (int inOrOutBox,BigDecimal id) {
		
		Connection conn = null;
		PreparedStatement preStmt = null;
		String strSQL = null;
		boolean result = false;
		try {
			conn = poolX.getConnection();
			String field = "";
			 if (inOrOutBox == 1) {
		            field = "IN_STATUS";
		        } else if (inOrOutBox == 2) {
		            field = "OUT_STATUS";
		        }else field="F";
			// The column name is joined into the SQL text because a bind parameter cannot name a
			// column. It comes only from the constants chosen above, never from caller text.
			strSQL = "UPDATE IM_INBOX SET " + field + " = 0 WHERE ID = ?";
			preStmt = conn.prepareStatement (strSQL);
			preStmt.setBigDecimal (1, id);
			if (preStmt.executeUpdate () >= 1 ) {
				result = true;
			}
		} catch (SQLException ex) {
			logger.error ("deleteRow: Error executing SQL " + strSQL + ">>>" +
					ex.getMessage ());
		} catch (Exception ex) {
			logger.error ("deleteRow: " + ex.getMessage ());
		} finally {
			poolX.releaseConnection (conn, preStmt);
		}
		return result;
	}
		
	

	/**
	 * Returns one page of a side's visible messages as IMInbox objects, with the highest ID first.
	 * The result is null if the query fails before the Vector is created.
	 */
	public Collection  findBox (int page,int rowsPerPage,int inOrOutBox, String nickname) {
		Vector result = null;
		String field = "";
		String fieldStatus = "";
		Connection conn = null;
		PreparedStatement preStmt = null;
		ResultSet rs = null;
		String strSQL = null;
		
		 // Only 1 and 2 fill in the column names. Any other value leaves them empty, the statement
		 // cannot run, and null is returned after the error is logged.
		 if (inOrOutBox == 1) {
	            field = "RECEIVER";
	            fieldStatus = "IN_STATUS";
	        } else if (inOrOutBox == 2) {
	            field = "SENDER";
	            fieldStatus = "OUT_STATUS";
	        }
		
		// A null nickname becomes %%, which LIKE matches against any non-null value, so the whole
		// side is listed. A given nickname is used as a LIKE pattern, so it matches exactly unless
		// it contains % or _.
		if (nickname == null)
			nickname = "%" + "%";
		
		// Rows are numbered from 1. Page 3 with 10 rows per page gives startRow 21 and stopRow 30,
		// and page 1 gives rows 1 to 10.
		int startRow = (page - 1) * rowsPerPage + 1;
		int stopRow = page * rowsPerPage;

		try {

			conn = poolX.getConnection();
			// ROW_NUMBER is computed in the inner query, so the outer BETWEEN picks the page after
			// the ordering is applied.
			strSQL =
					"SELECT ID, SENDER, RECEIVER, INFO, SEND_DATE, NUM_OF_VIEW, OUT_STATUS, IN_STATUS, IP_ADDRESS FROM "
							+
							" ( SELECT ID, SENDER, RECEIVER, INFO, SEND_DATE, NUM_OF_VIEW, OUT_STATUS, IN_STATUS, IP_ADDRESS, ROW_NUMBER() OVER (ORDER BY ID DESC) AS R "
							+ "FROM IM_INBOX WHERE " + field + " like ? AND " + fieldStatus +" = 1" +") WHERE R BETWEEN ? AND ? ";

			preStmt = conn.prepareStatement (strSQL);
			preStmt.setString (1, nickname);
			preStmt.setInt (2, startRow);
			preStmt.setInt (3, stopRow);
			
			rs = preStmt.executeQuery ();
			IMInbox inbox = null;
			result = new Vector ();

			while (rs.next ()) {
				inbox = new IMInbox ();
				inbox.setId (rs.getBigDecimal (1));
				inbox.setSender (rs.getString (2));
				inbox.setReceiver (rs.getString (3));
				inbox.setInfo (rs.getString (4));
				inbox.setSendDate (rs.getTimestamp (5));
				// NUM_OF_VIEW is read as text and parsed. A null value makes Short.valueOf throw,
				// the generic catch logs it, and the rows collected so far are returned.
				inbox.setNumOfView (Short.valueOf (rs.getString (6)));
				inbox.setOutStatus(rs.getInt(7));
                inbox.setInStatus(rs.getInt(8));
                inbox.setIpAddress(rs.getString(9));
				result.addElement (inbox);
			}

		} catch (SQLException ex) {
			logger.error ("findBox: Error executing SQL " + strSQL + ">>>" +
					ex.getMessage ());
		} catch (Exception ex) {
			logger.error ("findBox: " + ex.getMessage ());
		} finally {
			poolX.releaseConnection (conn, preStmt, rs);
		}

		return result;

	}
	
	/**
	 * Pages through a single day. The date must look like dd/MM/yyyy or null is returned before
	 * any query runs, and a null date throws NullPointerException. Rows are ordered by SEND_DATE
	 * here, not by ID.
	 */
	public Collection findBox (String ddmmyyyy, int page, int rowsPerPage, int inOrOutBox, String nickname) {
        Vector result = null;

        String field = "";
        String fieldStatus = "";
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;

        if (inOrOutBox == 1) {
            field = "RECEIVER";
            fieldStatus = "IN_STATUS";
        } else if (inOrOutBox == 2) {
            field = "SENDER";
            fieldStatus = "OUT_STATUS";
        }
        // the partition name is built into the SQL text, so only a plain date may pass
        if (!ddmmyyyy.matches ("\\d{2}/\\d{2}/\\d{4}"))
            return result;
        // The date 01/12/2009 gives IM_INBOX_200912: characters 6 onward are the year and
        // characters 3 to 4 are the month.
        String partition = "IM_INBOX_" + ddmmyyyy.substring (6) + ddmmyyyy.substring (3, 5);

        
        if (nickname == null)
            nickname = "%" + "%";

        int startRow = (page - 1) * rowsPerPage + 1;
        int stopRow = page * rowsPerPage;

        try {

            conn = poolX.getConnection ();
            // The partition limits the scan to that year and month. The TO_CHAR test keeps only
            // the given day by comparing it as the same dd/MM/yyyy text that was bound.
            strSQL =
                    "SELECT ID, SENDER, RECEIVER, INFO, SEND_DATE, NUM_OF_VIEW, OUT_STATUS, IN_STATUS, IP_ADDRESS FROM "
                            + " ( SELECT ID, SENDER, RECEIVER, INFO, SEND_DATE, NUM_OF_VIEW, OUT_STATUS, IN_STATUS, IP_ADDRESS, ROW_NUMBER() OVER (ORDER BY SEND_DATE DESC) AS R "
                            + "FROM IM_INBOX PARTITION (" + partition + ") WHERE " + field + " like ? AND "
                            + fieldStatus + " = 1" + " AND TO_CHAR(SEND_DATE,'DD/MM/YYYY')=?" +  " ORDER BY SEND_DATE DESC"+") WHERE R BETWEEN ? AND ? ";

            preStmt = conn.prepareStatement (strSQL);
            preStmt.setString (1, nickname);
            preStmt.setString (2, ddmmyyyy);
            preStmt.setInt (3, startRow);
            preStmt.setInt (4, stopRow);

            rs = preStmt.executeQuery ();
            IMInbox inbox = null;
            result = new Vector ();

            while (rs.next ()) {
                inbox = new IMInbox ();
                inbox.setId (rs.getBigDecimal (1));
                inbox.setSender (rs.getString (2));
                inbox.setReceiver (rs.getString (3));
                inbox.setInfo (rs.getString (4));
                inbox.setSendDate (rs.getTimestamp (5));
                inbox.setNumOfView (Short.valueOf (rs.getString (6)));
                inbox.setOutStatus(rs.getInt(7));
                inbox.setInStatus(rs.getInt(8));
                inbox.setIpAddress(rs.getString(9));
                
                result.addElement (inbox);
            }

        } catch (SQLException ex) {
            System.out.println ("findBox: Error executing SQL " + strSQL + ">>>" +
                    ex.getMessage ());
        } catch (Exception ex) {
            System.out.println ("findBox: " + ex.getMessage ());
        } finally {
            poolX.releaseConnection (conn, preStmt, rs);
        }

        return result;

    }
	
	/**
	 * Counts a side's visible messages with the same filter as the undated findBox, so the total
	 * matches the rows that method pages through. It returns 0 on any error.
	 */
	public int getTotalRows (int inOrOutBox,String nickname) {

		int result = 0;
		String field = "";
		String fieldStatus = "";
		Connection conn = null;
		PreparedStatement preStmt = null;
		ResultSet rs = null;
		String strSQL = null;

		 if (inOrOutBox == 1) {
	            field = "RECEIVER";
	            fieldStatus = "IN_STATUS";
	        } else if (inOrOutBox == 2) {
	            field = "SENDER";
	            fieldStatus = "OUT_STATUS";
	        }
		
		 if (nickname == null)
	            nickname = "%" + "%";
		
		try {

			conn = poolX.getConnection();
			strSQL = " SELECT COUNT(ID) FROM IM_INBOX WHERE "+field+
					" like ? AND "+ fieldStatus +" = 1" ;
			preStmt = conn.prepareStatement (strSQL);
			preStmt.setString (1, nickname);
			rs = preStmt.executeQuery ();
			if (rs.next ()) {
				result = rs.getInt (1);
			}
		} catch (SQLException ex) {
			logger.error ("getTotalRows: Error executing SQL " + strSQL + ">>>" +
					ex.getMessage ());
		} catch (Exception ex) {
			logger.error ("getTotalRows: " + ex.getMessage ());
		} finally {
			poolX.releaseConnection (conn, preStmt, rs);
		}
		return result;

	}
	
	/**
	 * The dated count matches the dated findBox. A date that fails the pattern gives 0 without
	 * running a query.
	 */
	public int getTotalRows (String ddmmyyyy, int inOrOutBox, String nickname) {
        int result = 0;

        String field = "";
        String fieldStatus = "";
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;

        if (inOrOutBox == 1) {
            field = "RECEIVER";
            fieldStatus = "IN_STATUS";
        } else if (inOrOutBox == 2) {
            field = "SENDER";
            fieldStatus = "OUT_STATUS";
        }
        

        if (nickname == null)
            nickname = "%" + "%";
        // the partition name is built into the SQL text, so only a plain date may pass
        if (!ddmmyyyy.matches ("\\d{2}/\\d{2}/\\d{4}"))
            return result;
        String partition = "IM_INBOX_" + ddmmyyyy.substring (6) + ddmmyyyy.substring (3, 5);
        try {

            conn = poolX.getConnection ();
            strSQL =
                    " SELECT COUNT(ID) FROM IM_INBOX PARTITION (" + partition + ") WHERE " + field + " like ? AND "
                            + fieldStatus + " = 1 AND TO_CHAR(SEND_DATE,'DD/MM/YYYY')=?";
            preStmt = conn.prepareStatement (strSQL);
           preStmt.setString (1, nickname);
            preStmt.setString (2, ddmmyyyy);
            rs = preStmt.executeQuery ();
            if (rs.next ()) {
                result = rs.getInt (1);
            }
        } catch (SQLException ex) {
            System.out.println ("getTotalRows: Error executing SQL " + strSQL + ">>>" +
                    ex.getMessage ());
        } catch (Exception ex) {
            System.out.println ("getTotalRows: " + ex.getMessage ());
        } finally {
            poolX.releaseConnection (conn, preStmt, rs);
        }
        return result;

    }
	
	/**
	 * Prints the partition name built from a sample date, here IM_INBOX_200912.
	 */
	public static void main (String [] args) {
		String ddmmyyyy="01/12/2009";
		String partition = "IM_INBOX_" + ddmmyyyy.substring (6) + ddmmyyyy.substring (3, 5);
		System.out.println (partition);
	}

}
