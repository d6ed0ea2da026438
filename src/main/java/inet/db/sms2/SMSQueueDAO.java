/*
 * Queues one outgoing message as a row in MT_QUEUE and returns the ID the S_MT_QUEUE sequence gave
 * it, or null. The work runs as a manual transaction on one pooled connection: insert, read the
 * sequence's current value on that same connection, then commit. A SQL failure rolls back, and
 * auto-commit is restored before the connection goes back to the pool.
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
import java.sql.Statement;

public class SMSQueueDAO {

	Logger logger = null;

	private DBPoolX poolX = null;

	public SMSQueueDAO() {
		logger = new Logger (getClass ().getName ());
		try {
			poolX = DBPoolX.getInstance(DBPoolXName.AAA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    /**
     * Returns the new queue ID, or null when no committed row could be matched to an ID.
     */
    public BigDecimal insertRow (String senderNumber, String receiverNumber, String serviceNumber,
            String mobileOperator, String commandCode, int contentType, int messageType, String text,
            byte [] bytes, BigDecimal requestId) {

        BigDecimal id = null;
        Connection conn = null;
        PreparedStatement preStmt = null;
        Statement stmt = null;
        ResultSet rs = null;
        String strSQL = null;

        try {
            conn = poolX.getConnection ();
            // Auto-commit is off so the insert and the ID read form one transaction, committed
            // only once the ID is known.
            conn.setAutoCommit (false);
            /*
             * ID, SENDER_NUMBER, RECEIVER_NUMBER, SERVICE_NUMBER,
             * MOBILE_OPERATOR, COMMAND_CODE, CONTENT_TYPE, MESSAGE_TYPE, INFO,
             * RAW_INFO, REQUEST_ID
             */
            strSQL =
                    "INSERT INTO MT_QUEUE (ID, SENDER_NUMBER, RECEIVER_NUMBER, SERVICE_NUMBER, MOBILE_OPERATOR, COMMAND_CODE, CONTENT_TYPE, MESSAGE_TYPE, INFO, RAW_INFO, REQUEST_ID)"
                            + " VALUES (S_MT_QUEUE.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            preStmt = conn.prepareStatement (strSQL);
            preStmt.setString (1, senderNumber);
            preStmt.setString (2, receiverNumber);
            preStmt.setString (3, serviceNumber);
            preStmt.setString (4, mobileOperator);
            preStmt.setString (5, commandCode);
            preStmt.setInt (6, contentType);
            preStmt.setInt (7, messageType);
            preStmt.setString (8, text);
            preStmt.setBytes (9, bytes);
            preStmt.setBigDecimal (10, requestId);
            if (preStmt.executeUpdate () == 1) {
                stmt = conn.createStatement ();
                // currval is read on the same connection as the insert because Oracle keeps a
                // sequence's current value per session. This yields the ID that the insert just
                // used.
                rs = stmt.executeQuery ("Select S_MT_QUEUE.currval from dual");
                if (rs.next ()) {
                    id = rs.getBigDecimal (1);
                    conn.commit ();
                } else {
                    conn.rollback ();
                }
            }

        } catch (SQLException ex) {
            ex.printStackTrace ();
            try {
                // An insert whose ID could not be read back is undone, so restoring auto-commit
                // below does not commit a row for which null is returned.
                if (conn != null) conn.rollback ();
            } catch (SQLException e) {
            }
        } catch (Exception e) {
            logger.error ("insertRow: " + e.toString ());
            e.printStackTrace ();
        } finally {
            try {
                // The connection is shared through the pool, so auto-commit is switched back on
                // before it is released.
                if (conn != null) conn.setAutoCommit (true);
            } catch (SQLException e) {
            }
            poolX.releaseConnection (conn, preStmt, stmt, rs);
        }
        return id;
    }


}
