/*
 * Reads and writes rows of the IM_NICK table, where each row links a nickname to a mobile number
 * and holds a hashed password, a status flag, message and NAP counters, an online flag and several
 * activity timestamps. Every public method borrows a connection from the shared DBPoolX instance
 * in poolX, runs one SQL statement and returns the connection in a finally block, so no call keeps
 * database state for the next. insertRow stores nicknames in lower case, and most lookups
 * lower-case their argument before an exact match. Failures are logged or printed and come back as
 * false, zero, null, or an empty or partial collection rather than as exceptions. Rows read back
 * are mapped onto IMNick objects, and several updates take an IMNick and write its counter values
 * as absolute numbers.
 */
package inet.db.sms2;

import inet.db.pool.DBPoolX;
import inet.db.pool.DBPoolXName;
import inet.util.DateProc;
import inet.util.Logger;
import inet.util.Md5;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

/**
 * No method keeps per-call data in a field; each call gets and releases its own connection, and
 * only the logger and the pool handle are held between calls.
 */
public class IMNickDAO {
    private Logger logger = new Logger(getClass().getName());
    /**
     * Pool handle set once in the constructor. It stays null if getInstance throws, and every
     * method below reads it to get a connection.
     */
    private DBPoolX poolX = null;

    public IMNickDAO() {
        try {
            poolX = DBPoolX.getInstance(DBPoolXName.AAA);
        } catch (Exception ex) {
            // The failure is only printed, and construction still completes.
            ex.printStackTrace();
        }
    }

    /**
     * Manual run against the pool. It inserts a sample row with a NAP counter of 3, resets a
     * sample user's password and prints each boolean result.
     */
    public static void main(String[] args) {
        IMNickDAO testDAO = new IMNickDAO();
        System.out.println("InsertRow:" + testDAO.insertRow("0900000000", "samplenick", "123456", 3));
        System.out.println(testDAO.resetPassword("sampleuser", "123456"));
    }

    /**
     * Creates a row with only mobile, nickname and password set. The ID comes from the IM_NICK_SEQ
     * sequence, and the other columns take whatever defaults the table defines. Returns true only
     * when exactly one row was inserted. A null nickname or password returns false, and so does
     * any exception, such as a constraint violation, which is logged.
     */
    public boolean insertRow(String mobileNumber, String nickname, String password) {
        if (nickname == null || password == null) {
            logger.log("insertRow: Nickname or password is null");
            return false;
        }
        // Lower-casing here lets the exact-match lookups below, which lower-case their argument
        // too, find the row. For example, "SampleNick" is stored as "samplenick".
        nickname = nickname.toLowerCase();
        // Only the Md5.Hash output is stored. checkLogin hashes its input the same way and
        // compares the two strings.
        password = Md5.Hash(password);
        Connection conn = null;
        PreparedStatement preStmt = null;
        // rs is never assigned in this method; it is passed as null to the same release call the
        // query methods use.
        ResultSet rs = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "INSERT INTO IM_NICK (ID, MOBILE_NUMBER, NICKNAME, PASSWORD) VALUES (IM_NICK_SEQ.nextval, ?, ?, ?)";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1, mobileNumber);
            preStmt.setString(2, nickname);
            preStmt.setString(3, password);
            // For a single-row INSERT, executeUpdate reports 1 on success. A failed insert throws
            // instead and ends in one of the catch blocks below.
            if(preStmt.executeUpdate() == 1) {
                result = true;
            }
        } catch (SQLException ex) {
            logger.error("insertRow: Error executing " + strSQL + " >>> " + ex.getMessage());
        } catch (Exception ex) {
            logger.error("insertRow: " + ex.toString());
        } finally {
            // This runs on success and failure alike, so the borrowed connection goes back to the
            // pool even after a logged exception.
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return result;
    }

    /**
     * Works like the three-argument insertRow but also sets NAP_COUNTER to napCounter and stamps
     * NAP_DATE and ACTIVE_DATE with the database's current time. The new row therefore has a
     * counter and both dates from the moment of insertion.
     */
    public boolean insertRow(String mobileNumber, String nickname, String password, int napCounter) {
        if (nickname == null || password == null) {
            logger.log("insertRow: Nickname or password is null");
            return false;
        }
        nickname = nickname.toLowerCase();
        password = Md5.Hash(password);
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "INSERT INTO IM_NICK (ID, MOBILE_NUMBER, NICKNAME, PASSWORD, NAP_COUNTER,NAP_DATE,ACTIVE_DATE) VALUES (IM_NICK_SEQ.nextval, ?, ?, ?, ?,SYSDATE,SYSDATE)";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1, mobileNumber);
            preStmt.setString(2, nickname);
            preStmt.setString(3, password);
            preStmt.setInt(4, napCounter);
            if(preStmt.executeUpdate() == 1) {
                result = true;
            }
        } catch (SQLException ex) {
            logger.error("insertRow: Error executing " + strSQL + " >>> " + ex.getMessage());
        } catch (Exception ex) {
            logger.error("insertRow: " + ex.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return result;
    }

    //--- Kiem tra xem ban ghi da ton tai chua
    public boolean isExisted(String mobile,String nickname) {
        // True only when at least one row matches both the lower-cased nickname and the exact
        // mobile number. A nickname held under another number gives false here, unlike the
        // one-argument isExisted.
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        if(nickname != null) nickname = nickname.toLowerCase();
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT count(*) FROM IM_NICK WHERE NICKNAME = ? AND MOBILE_NUMBER=?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1, nickname);
            preStmt.setString(2, mobile);
            rs = preStmt.executeQuery();
            // count(*) yields a single row. Any count above zero, duplicates included, gives true.
            if(rs.next() && rs.getInt(1) > 0) result = true;
        } catch(SQLException ex) {
            logger.error("isExisted: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            logger.error("isExisted: " + ex.getMessage());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return result;
    }
    /**
     * Deletes every row that pairs the lower-cased nickname with this mobile number. Returns true
     * if at least one row was removed; no matching row, or a logged error, gives false.
     */
    public boolean delete(String mobile,String nickname) {
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        if(nickname != null) nickname = nickname.toLowerCase();
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "DELETE IM_NICK WHERE NICKNAME = ? AND MOBILE_NUMBER=?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1, nickname);
            preStmt.setString(2, mobile);
            if(preStmt.executeUpdate() > 0) result = true;
        } catch(SQLException ex) {
            logger.error("delete: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            logger.error("delete: " + ex.getMessage());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return result;
    }


    /**
     * Adds counter to NAP_COUNTER, records mobile as ACTIVE_NUMBER, sets STATUS to 1 and stamps
     * ACTIVE_DATE and NAP_DATE with the current database time. Example: a row with NAP_COUNTER 2,
     * called with counter 3, ends at 5. A negative counter is refused before any connection is
     * taken. Zero is allowed and still refreshes the dates and the status.
     */
    public boolean increaseNAPCounter(String nickname, int counter, String mobile) {
        if(counter < 0) return false;
        PreparedStatement preStmt = null;
        Connection conn = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            // Both sides go through lower(), so this match ignores case even for rows stored with
            // capitals, and it updates every matching row. result is true when at least one row
            // changed.
            strSQL = "UPDATE IM_NICK SET NAP_COUNTER = NAP_COUNTER + ?, ACTIVE_NUMBER = ?, ACTIVE_DATE = SYSDATE, STATUS = 1,NAP_DATE=SYSDATE WHERE lower(NICKNAME) = lower(?)";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setInt(1,counter);
            preStmt.setString(2, mobile);
            preStmt.setString(3, nickname);
            if(preStmt.executeUpdate() >= 1) result = true;
        } catch(Exception ex) {
            logger.error("increaseNAPCounter: " + ex.toString());
        } finally {
            // Two-argument release, because no result set is opened here.
            poolX.releaseConnection(conn, preStmt);
        }
        return result;
    }

    //----- Kiem tra xem nick da ton tai chua, co the khac mobile so
    //--- Kiem tra xem ban ghi da ton tai chua
    public boolean isExisted(String nickname) {
        // True when at least one row has this lower-cased nickname, whatever mobile number it
        // carries.
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        if(nickname != null) nickname = nickname.toLowerCase();
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT count(*) FROM IM_NICK WHERE NICKNAME = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1, nickname);
            rs = preStmt.executeQuery();
            if(rs.next()) {
                if(rs.getInt(1) > 0) {
                    result = true;
                }
            }
        } catch(SQLException ex) {
            logger.error("isExisted: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            logger.error("isExisted: " + ex.getMessage());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return result;
    }

    //---- Kiem tra nick co khong, khong quan tam mobile so la gi
    public boolean isNick(String nickname) {
        // Gives the same answer as the one-argument isExisted, but it selects full rows and stops
        // at the first one instead of counting. Errors are logged under the isExisted label.
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        if(nickname != null) nickname = nickname.toLowerCase();
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT * FROM IM_NICK WHERE NICKNAME = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1, nickname);
            rs = preStmt.executeQuery();
            if(rs.next()) result = true;
        } catch(SQLException ex) {
            logger.error("isExisted: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            logger.error("isExisted: " + ex.getMessage());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return result;
    }

    //---- Xoa ban ghi, xoa theo ID
    public boolean deleteRow(BigDecimal id) {
        // Deletes by primary key ID. Returns true when at least one row was removed, and false for
        // an unknown ID or a logged exception.
        Connection conn = null;
        PreparedStatement preStmt = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "DELETE FROM IM_NICK WHERE ID = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setBigDecimal(1, id);
            if(preStmt.executeUpdate() >= 1) result = true;
        } catch(SQLException ex) {
            logger.error("deleteRow: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            logger.error("deleteRow: " + ex.getMessage());
        } finally {
            poolX.releaseConnection(conn, preStmt);
        }
        return result;
    }

    /**
     * Removes every nickname registered to this mobile number, whatever the nickname, and returns
     * true if any row was deleted.
     */
    public boolean delete(String mobile) {
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "DELETE IM_NICK WHERE  MOBILE_NUMBER=?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1, mobile);
            if(preStmt.executeUpdate() > 0) result = true;
        } catch(SQLException ex) {
            logger.error("delete: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            logger.error("delete: " + ex.getMessage());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return result;
    }
    //---- Lock IM, theo ID
    public boolean lockIM(BigDecimal id) {
        // STATUS 0 marks the row locked; unLockIM(BigDecimal) and increaseNAPCounter set it back
        // to 1. A null id is rejected before a connection is taken, and true means at least one
        // row changed.
        if(id==null) return false;
        PreparedStatement preStmt = null;
        Connection conn = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "UPDATE IM_NICK SET STATUS = 0 WHERE ID = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setBigDecimal(1,id);
            if(preStmt.executeUpdate() >= 1) result = true;
        } catch(Exception ex) {
            logger.error("lockIM: " + ex.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt);
        }
        return result;
    }
    //---- Update So lan play game
    public boolean updateCountDownGame(BigDecimal id,int count) {
        // Overwrites COUNT_DOWN_GAME with count and stamps DATE_DOWN_GAME with the database time.
        // getRow reports this count only while DATE_DOWN_GAME falls on the current day by the
        // application's clock, so a value written today reads back as 0 on a later day.
        if(id==null) return false;
        PreparedStatement preStmt = null;
        Connection conn = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "UPDATE IM_NICK SET COUNT_DOWN_GAME = ?,DATE_DOWN_GAME=SYSDATE WHERE ID = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setInt(1,count);
            preStmt.setBigDecimal(2,id);
            if(preStmt.executeUpdate() >= 1) result = true;
        } catch(Exception ex) {
            logger.error("updateCountDownGame: " + ex.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt);
        }
        return result;
    }
    //---- UnLock IM, theo ID
    public boolean unLockIM(BigDecimal id) {
        // Reverses lockIM by setting STATUS to 1 for the given ID. A null id is refused up front.
        if(id==null) return false;
        PreparedStatement preStmt = null;
        Connection conn = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "UPDATE IM_NICK SET STATUS = 1 WHERE ID = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setBigDecimal(1,id);
            if(preStmt.executeUpdate() >= 1) result = true;
        } catch(Exception ex) {
            logger.error("unLockIM: " + ex.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt);
        }
        return result;
    }
    //---- UnLockIM, theo nick
    public boolean unLockIM(String nickname,String password) {
        // Matches the row by lower-cased nickname and sets REG_DATE to two days and ACTIVE_DATE to
        // one day before the database's current time. It also sets LAST_UPDATED to now and
        // PASSWORD to the argument exactly as passed, with no Md5.Hash call in this method.
        // Progress and errors go only to standard output, not to the logger. True means at least
        // one row changed.
        System.out.println("Bat dau vao day!");
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        if(nickname != null) nickname = nickname.toLowerCase();
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "update IM_NICK set REG_DATE=sysdate-2,ACTIVE_DATE=sysdate-1,LAST_UPDATED=sysdate,PASSWORD=? where NICKNAME =?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1, password);
            preStmt.setString(2, nickname);
            if(preStmt.executeUpdate() >= 1) result = true;
        } catch(SQLException ex) {
            System.out.println("SQL Exception!");
        } catch(Exception ex) {
            System.out.println("Exception!");
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        System.out.println("Xong va ra o day!");
        return result;
    }

    //--- Tong so ban ghi
    public int getTotalRecords(String whereClause) {
        // Counts IM_NICK rows that satisfy whereClause. The clause is appended verbatim after the
        // table name, so it must be empty or a full clause starting with WHERE, such as "WHERE
        // STATUS = 1". Returns 0 when no row matches and after any logged error.
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        int result = 0;
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT COUNT(ID) FROM (SELECT ID FROM IM_NICK " + whereClause + " )";
            preStmt = conn.prepareStatement(strSQL);
            rs = preStmt.executeQuery();
            if(rs.next()) {
                result = rs.getInt(1);
            }
        } catch(SQLException e) {
            logger.error("getTotalRecords: Error executing SQL " + strSQL + ">>>" + e.toString());
        } catch(Exception e) {
            logger.error("getTotalRecords: Error executing >>>" + e.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt, null, rs);
        }
        return result;
    }
    //----Tong so ban ghi
    public int getTotalRecords() {
        // Counts every row with COUNT(ID) as an int; getCount does the same with count(*) and
        // returns a long.
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        int result = 0;
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT COUNT(ID) FROM IM_NICK ";
            preStmt = conn.prepareStatement(strSQL);
            rs = preStmt.executeQuery();
            if(rs.next()) {
                result = rs.getInt(1);
            }
        } catch(SQLException e) {
            logger.error("getTotalRecords: Error executing SQL " + strSQL + ">>>" + e.toString());
        } catch(Exception e) {
            logger.error("getTotalRecords: Error executing >>>" + e.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt, null, rs);
        }
        return result;
    }

    //--- Tim kiem ban ghi theo trang, theo dieu kien
    public Collection findByPage(int page, int rowsPerPage, String whereClause) {
        // Turns a 1-based page number into an inclusive row range. Page 3 with 10 rows per page
        // gives startRow 21 and stopRow 30, which are compared with the ROW_NUMBER value R in the
        // query. Page 1 starts at row 1. Page 0 or below gives a range that ends before row 1, so
        // nothing comes back.
        int startRow = (page - 1) * rowsPerPage + 1;
        int stopRow = page * rowsPerPage;
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        Vector keys = null;
        try {
            conn = poolX.getConnection();
            // A null filter becomes empty, so the query below runs unfiltered. Otherwise the
            // filter follows the same WHERE-clause rule as getTotalRecords(String), which lets the
            // two be paired to show one page and its total.
            if(whereClause == null) whereClause = "";
            // Rows are numbered by ID DESC inside the subquery after the filter is applied, so
            // page 1 holds the highest IDs that pass it.
            strSQL
            = "SELECT ID, MOBILE_NUMBER, NICKNAME, REG_DATE, ADV_ID, STATUS, COUNTMSG, LASTSEND,NAP_COUNTER,ACTIVE_NUMBER,ACTIVE_DATE"
            + " FROM (SELECT ID, MOBILE_NUMBER, NICKNAME, REG_DATE, ADV_ID, STATUS, COUNTMSG, LASTSEND,NAP_COUNTER,ACTIVE_NUMBER,ACTIVE_DATE, ROW_NUMBER() OVER(ORDER BY ID DESC) AS R FROM IM_NICK "
            + whereClause + " ) WHERE R BETWEEN ? AND ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setInt(1, startRow);
            preStmt.setInt(2, stopRow);
            rs = preStmt.executeQuery();
            //--- Khoi tao vector de day ket qua tra ve
            keys = new Vector();
            IMNick nick = null;
            //---- duyet va gan gia tri
            while (rs.next()) {
                // Password, LAST_UPDATED and the game and link columns are not selected, so this
                // mapping leaves those IMNick fields unset.
                nick = new IMNick();
                nick.setId(rs.getBigDecimal(1));
                nick.setMobileNumber(rs.getString(2));
                nick.setNickname(rs.getString(3));
                nick.setRegDate(rs.getTimestamp(4));
                nick.setAdvId(rs.getBigDecimal(5));
                nick.setStatus(rs.getInt(6));
                nick.setCountMsg(rs.getInt(7));
                nick.setLastSend(rs.getTimestamp(8));
                nick.setNapCounter(rs.getInt(9));
                nick.setActiveNumber(rs.getString(10));
                nick.setActiveDate(rs.getTimestamp(11));
                keys.addElement(nick);
            }
        } catch (SQLException e) {
            logger.error("findByPage: Error executing SQL " + strSQL
            + ">>>" + e.toString());
        } catch (Exception e) {
            logger.error("findByPage: Error executing >>>" + e.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt, null, rs);
        }
        return keys;
    }

    //--- Cap nhat ban ghi
    public boolean updateRow(IMNick nick) {
        // Writes every listed column from nick to the row with the same ID, so nick should be
        // fully loaded, for example by getRow. Any field left unset in nick overwrites the stored
        // value. PASSWORD and NICKNAME are copied as held, with no hashing or lower-casing, so a
        // nick loaded by getRow keeps its stored hash. ACTIVE_DATE is always reset to now.
        if(nick==null) return false;
        PreparedStatement preStmt = null;
        Connection conn = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "UPDATE IM_NICK SET MOBILE_NUMBER = ?, NICKNAME = ?, PASSWORD = ?, NAP_COUNTER = ?, ACTIVE_NUMBER = ?,"
            + " ACTIVE_DATE = SYSDATE, STATUS = ?,COUNTMSG=?,NAP_DATE=? WHERE ID = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1,nick.getMobileNumber());
            preStmt.setString(2,nick.getNickname());
            preStmt.setString(3,nick.getPassword());
            preStmt.setInt(4,nick.getNapCounter());
            preStmt.setString(5,nick.getActiveNumber());
            preStmt.setInt(6,nick.getStatus());
            preStmt.setInt(7,nick.getCountMsg());
            preStmt.setTimestamp(8,nick.getNapDate());
            preStmt.setBigDecimal(9,nick.getId());
            if(preStmt.executeUpdate() >= 1) result = true;
        } catch(Exception ex) {
            logger.error("updateRow: " + ex.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt);
        }
        return result;
    }
    /**
     * Zeroes COUNTMSG and NAP_COUNTER on every row of the table in one statement. Returns true
     * whenever the update runs without an exception, even when the table has no rows, and false
     * only when an exception is logged.
     */
    public boolean refreshNick() {
        PreparedStatement preStmt = null;
        Connection conn = null;
        ResultSet rs = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "UPDATE IM_NICK SET COUNTMSG = 0, NAP_COUNTER = 0 ";
            preStmt = conn.prepareStatement(strSQL);
            if(preStmt.executeUpdate() >= 1) result = true;
            result = true;
        } catch(Exception ex) {
            logger.error("refreshNick: " + ex.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return result;
    }
    /**
     * Records a sent message: LASTSEND becomes now, and COUNTMSG is set to the count already held
     * in nick. The count is not incremented here, so any increment has to be applied to nick
     * before the call. The nickname is matched exactly as held in nick, without lower-casing.
     */
    public boolean updateOnSendSMS(IMNick nick) {
        if(nick==null) return false;
        PreparedStatement preStmt = null;
        Connection conn = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "UPDATE IM_NICK SET LASTSEND = SYSDATE, COUNTMSG = ? WHERE NICKNAME = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setInt(1,nick.getCountMsg());
            preStmt.setString(2,nick.getNickname());

            if(preStmt.executeUpdate() >= 1) result = true;
        } catch(Exception ex) {
            logger.error("updateOnSendSMS: " + ex.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt);
        }
        return result;
    }
    
    /**
     * Same pattern as updateOnSendSMS, for links. LAST_LINK_SENT becomes now, and COUNT_LINK_SENT
     * takes the absolute value held in nick.
     */
    public boolean updateOnSendLink(IMNick nick) {
        if(nick==null) return false;
        PreparedStatement preStmt = null;
        Connection conn = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "UPDATE IM_NICK SET LAST_LINK_SENT = SYSDATE, COUNT_LINK_SENT = ? WHERE NICKNAME = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setInt(1,nick.getCountLinkSent());
            preStmt.setString(2,nick.getNickname());

            if(preStmt.executeUpdate() >= 1) result = true;
        } catch(Exception ex) {
            logger.error("updateOnSendLink: " + ex.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt);
        }
        return result;
    }

    /**
     * Resets one nickname: it stamps LASTSEND and NAP_DATE with now and writes nick's COUNTMSG and
     * NAP_COUNTER as absolute values. Setting both counters to 0 in nick before the call clears
     * that one row, unlike the table-wide refreshNick().
     */
    public boolean refreshNick(IMNick nick) {
        if(nick==null) return false;
        PreparedStatement preStmt = null;
        Connection conn = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "UPDATE IM_NICK SET LASTSEND = SYSDATE,NAP_DATE=SYSDATE, COUNTMSG = ?,NAP_COUNTER=? WHERE NICKNAME = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setInt(1,nick.getCountMsg());
             preStmt.setInt(2,nick.getNapCounter());
            preStmt.setString(3,nick.getNickname());

            if(preStmt.executeUpdate() >= 1) result = true;
        } catch(Exception ex) {
            logger.error("refreshNick: " + ex.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt);
        }
        return result;
    }

    /**
     * Reads COUNTMSG for an exact nickname and returns 0 when no row matches. A row whose COUNTMSG
     * is SQL NULL yields null from getBigDecimal. Only SQLException is caught here; any other
     * exception propagates after the finally block has released the connection.
     */
    public BigDecimal getCountMsg(String nick) {
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        BigDecimal count = new BigDecimal(0);
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT COUNTMSG FROM IM_NICK WHERE NICKNAME = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1,nick);
            rs = preStmt.executeQuery();
            if(rs.next()) {
                count = rs.getBigDecimal(1);
            }
        } catch(SQLException e) {
            logger.error("getCountMsg: Error executing SQL " + strSQL + ">>>" + e.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return count;
    }
    //---- Lay toan bo ban ghi
    public Collection findAll() {
        // Loads every row with only ID, nickname, mobile, stored password hash, REG_DATE, ADV_ID
        // and STATUS. The counters and the other dates are left unset.
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        Vector result = null;
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT ID, NICKNAME, MOBILE_NUMBER, PASSWORD, REG_DATE, ADV_ID, STATUS FROM IM_NICK ";
            preStmt = conn.prepareStatement(strSQL);
            rs = preStmt.executeQuery();
            result = new Vector();
            IMNick nick = null;
            while(rs.next()) {
            	nick = new IMNick();
                nick.setId(rs.getBigDecimal(1));
                nick.setNickname(rs.getString(2));
                nick.setMobileNumber(rs.getString(3));
                nick.setPassword(rs.getString(4));
                nick.setRegDate(rs.getTimestamp(5));
                nick.setAdvId(rs.getBigDecimal(6));
                nick.setStatus(rs.getInt(7));
                result.addElement(nick);
            }
            // Returning inside try still runs the finally release. On SQLException the method
            // returns null if the failure came before the Vector was created, or otherwise the
            // rows read so far.
            return result;
        } catch(SQLException e) {
            logger.error("IMNickDAO - findAll: Error executing SQL " + strSQL + ">>>" + e.toString());
            return result;
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
    }

    /**
     * Returns true only when the stored PASSWORD for the lower-cased nickname equals Md5.Hash of
     * the given password. Only the first matching row is compared. An unknown nickname, a null
     * argument or any logged error gives false.
     */
    public boolean checkLogin(String nickname, String password) {
        if(nickname == null || password == null) return false;
        nickname = nickname.toLowerCase();
        password = Md5.Hash(password);
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT PASSWORD FROM IM_NICK WHERE NICKNAME = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1,nickname);
            rs = preStmt.executeQuery();
            if(rs.next()) {
                String passDB = rs.getString(1);
                if(password.equals(passDB)) result = true;
            }
        } catch(SQLException ex) {
            logger.error("getRow: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            logger.error("getRow: " + ex.getMessage());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return result;
    }

    /**
     * Counts all rows as a long. The same 0 is returned both for an empty table and after a logged
     * error.
     */
    public long getCount() {
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        long count = 0;
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT count(*) FROM IM_NICK";
            preStmt = conn.prepareStatement(strSQL);
            rs = preStmt.executeQuery();
            if(rs.next()) count = rs.getLong(1);
        } catch(SQLException ex) {
            logger.error("getCount: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            logger.error("getCount: " + ex.getMessage());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return count;
    }

    /**
     * Counts how many rows carry exactly this mobile number. It returns 0 after an error, as
     * getCount() does.
     */
    public long getCount(String mobileNumber) {
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        long count = 0;
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT count(*) FROM IM_NICK WHERE MOBILE_NUMBER = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1, mobileNumber);
            rs = preStmt.executeQuery();
            if(rs.next()) count = rs.getLong(1);
        } catch(SQLException ex) {
            logger.error("getCount: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            logger.error("getCount: " + ex.getMessage());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return count;
    }

    /**
     * Loads one nickname together with its profile text. The left join keeps the IM_NICK row even
     * when IM_NICK_PROFILE has no matching NICK, and then Yourself is null. Only the first
     * returned row is mapped. Returns null for a null argument or an unknown nickname, and usually
     * after an exception, which is printed rather than logged.
     */
    public IMNick getRow(String nickname) {
        if(nickname == null) return null;
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        IMNick nick = null;
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT NICK.ID, NICK.MOBILE_NUMBER, NICK.PASSWORD, NICK.REG_DATE, NICK.ADV_ID, NICK.STATUS,"
            + " NICK.COUNTMSG, NICK.LASTSEND, NICK.NAP_COUNTER, NICK.LAST_UPDATED,NICK.ACTIVE_NUMBER,NICK.ACTIVE_DATE,NICK.DATE_DOWN_GAME,NICK.COUNT_DOWN_GAME,PROFILE.YOURSELF,NICK.IS_ONLINE, NICK.COUNT_LINK_SENT, NICK.LAST_LINK_SENT ,NICK.NAP_DATE "
            + " FROM IM_NICK NICK LEFT JOIN IM_NICK_PROFILE PROFILE ON NICK.NICKNAME=PROFILE.NICK WHERE NICKNAME = ?";
            preStmt = conn.prepareStatement(strSQL);
            // Lower-cased before binding so it matches the stored form. The object below gets this
            // lower-cased value rather than a column read back.
            nickname = nickname.toLowerCase();
            preStmt.setString(1,nickname);
            rs = preStmt.executeQuery();
            if(rs.next()) {
                nick = new IMNick();
                nick.setNickname(nickname);
                nick.setId(rs.getBigDecimal(1));
                nick.setMobileNumber(rs.getString(2));
                nick.setPassword(rs.getString(3));
                nick.setRegDate(rs.getTimestamp(4));
                nick.setAdvId(rs.getBigDecimal(5));
                nick.setStatus(rs.getInt(6));
                nick.setCountMsg(rs.getInt(7));
                nick.setLastSend(rs.getTimestamp(8));
                nick.setNapCounter(rs.getInt(9));
                nick.setLastUpdated(rs.getTimestamp(10));
                nick.setActiveNumber(rs.getString(11));
                nick.setActiveDate(rs.getTimestamp(12));
                //khong lay count gameplaydate > ngay hien tai
                nick.setDateDownGame(rs.getTimestamp(13));
                // COUNT_DOWN_GAME is kept only when DATE_DOWN_GAME falls on today's calendar day,
                // with both dates compared as day-month-year strings from DateProc. A value
                // stamped yesterday, for example, is reported as 0, so the stored count works as a
                // per-day value.
                if(DateProc.Timestamp2DDMMYYYY(DateProc.createTimestamp()).equals(DateProc.Timestamp2DDMMYYYY(nick.getDateDownGame())))
                {
                	nick.setCountDownGame(rs.getInt(14));

                }
                else
                	nick.setCountDownGame(0);         
                nick.setYourself(rs.getString(15));
                nick.setIsOnline(rs.getInt(16));
                nick.setCountLinkSent(rs.getInt(17));
                nick.setLastLinkSent(rs.getTimestamp(18));
                nick.setNapDate(rs.getTimestamp(19));
            }
        } catch(Exception ex) {
            // Errors, including those from the mapping above, go to standard error. nick stays
            // null if the failure came before it was created. Otherwise a partly filled object is
            // returned.
            ex.printStackTrace();
        } finally {
            try {
				poolX.releaseConnection(conn, preStmt, rs);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return nick;
    }

    /**
     * Sets IS_ONLINE for one lower-cased nickname inside an explicit transaction. The change is
     * committed only when exactly one row matched and is rolled back otherwise, so a nickname
     * present on several rows is left unchanged. The console message is printed whether or not the
     * change was committed.
     */
    public void setOnline(String nickname, boolean isOnline) {
        if(nickname == null) return;
        Connection conn = null;
        PreparedStatement preStmt = null;
        String strSQL = null;
        try {
            conn = poolX.getConnection();
            // Auto-commit is turned off so the row-count check can choose between commit and
            // rollback. The finally block turns it back on before the connection returns to the
            // pool.
            conn.setAutoCommit(false);
            strSQL = "UPDATE IM_NICK SET IS_ONLINE = ? WHERE NICKNAME = ?";
            preStmt = conn.prepareStatement(strSQL);
            nickname = nickname.toLowerCase();
            preStmt.setBoolean(1,isOnline);
            preStmt.setString(2,nickname);
            if(preStmt.executeUpdate() == 1) conn.commit();
            else conn.rollback();
            if(isOnline) System.out.println(" ====> Vua set Online cho nick " + nickname);
        else System.out.println(" ====> Vua xet Offline cho nick " + nickname);
        } catch(SQLException ex) {
            try { if(conn != null) conn.rollback(); } catch(SQLException e){}
            logger.error("setOnline: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            try { conn.rollback(); } catch(SQLException e){}
            logger.error("setOnline: " + ex.getMessage());
        } finally {
            // Restored before release so the next borrower of this pooled connection gets
            // auto-commit again.
            try { if(conn != null) conn.setAutoCommit(true); } catch(SQLException e){}
            poolX.releaseConnection(conn, preStmt);
        }
    }

    /**
     * Marks offline every online nickname that is not in nickList. The whole list is lower-cased
     * and pasted into NOT IN (...), so it must already be SQL text for a comma-separated list of
     * string literals, such as 'nick1','nick2'. Commits when at least one row changed; otherwise
     * it rolls back, which discards nothing because no row changed.
     */
    public void setOfflineNotIn(String nickList) {
        if(nickList == null) return;
        nickList = nickList.toLowerCase();
        Connection conn = null;
        PreparedStatement preStmt = null;
        String strSQL = null;
        try {
            conn = poolX.getConnection();
            conn.setAutoCommit(false);
            strSQL = "UPDATE IM_NICK SET IS_ONLINE = 0 WHERE NICKNAME NOT IN (" + nickList + ") AND IS_ONLINE = 1";
            preStmt = conn.prepareStatement(strSQL);
            if(preStmt.executeUpdate() > 0) conn.commit();
            else conn.rollback();
        } catch(SQLException ex) {
            try { if(conn != null) conn.rollback(); } catch(SQLException e){}
            logger.error("setOfflineNotIn: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            try { conn.rollback(); } catch(SQLException e){}
            logger.error("setOfflineNotIn: " + ex.getMessage());
        } finally {
            try { if(conn != null) conn.setAutoCommit(true); } catch(SQLException e){}
            poolX.releaseConnection(conn, preStmt);
        }
    }

    /**
     * Mirror of setOfflineNotIn that marks offline only the listed nicknames. The list format and
     * the commit rule are the same.
     */
    public void setOffline(String nickList) {
        if(nickList == null) return;
        nickList = nickList.toLowerCase();
        Connection conn = null;
        PreparedStatement preStmt = null;
        String strSQL = null;
        try {
            conn = poolX.getConnection();
            conn.setAutoCommit(false);
            strSQL = "UPDATE IM_NICK SET IS_ONLINE = 0 WHERE NICKNAME IN (" + nickList + ") AND IS_ONLINE = 1";
            preStmt = conn.prepareStatement(strSQL);
            if(preStmt.executeUpdate() > 0) conn.commit();
            else conn.rollback();
        } catch(SQLException ex) {
            try { if(conn != null) conn.rollback(); } catch(SQLException e){}
            logger.error("setOffline: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            try { conn.rollback(); } catch(SQLException e){}
            logger.error("setOffline: " + ex.getMessage());
        } finally {
            try { if(conn != null) conn.setAutoCommit(true); } catch(SQLException e){}
            poolX.releaseConnection(conn, preStmt);
        }
    }

    /**
     * Marks every online row offline. Commits when any row changed and rolls back when none were
     * online.
     */
    public void setOfflineAll() {
        Connection conn = null;
        PreparedStatement preStmt = null;
        String strSQL = null;
        try {
            conn = poolX.getConnection();
            conn.setAutoCommit(false);
            strSQL = "UPDATE IM_NICK SET IS_ONLINE = 0 WHERE IS_ONLINE = 1";
            preStmt = conn.prepareStatement(strSQL);
            if(preStmt.executeUpdate() > 0) conn.commit();
            else conn.rollback();
        } catch(SQLException ex) {
            try { if(conn != null) conn.rollback(); } catch(SQLException e){}
            logger.error("setOfflineAll: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            try { conn.rollback(); } catch(SQLException e){}
            logger.error("setOfflineAll: " + ex.getMessage());
        } finally {
            try { if(conn != null) conn.setAutoCommit(true); } catch(SQLException e){}
            poolX.releaseConnection(conn, preStmt);
        }
    }

    /**
     * Returns every row for one exact mobile number as IMNick objects with the stored password
     * hash, NAP counter, dates and status. The mobile number is copied from the argument rather
     * than read back. No match gives an empty collection; an error gives the rows read before it.
     */
    public Collection findByMobileNumber(String mobileNumber) {
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        IMNick nick = null;
        Vector result = new Vector();
        try {
            conn = poolX.getConnection();
            strSQL = "SELECT ID, NICKNAME, PASSWORD, REG_DATE, NAP_COUNTER, ACTIVE_NUMBER, ACTIVE_DATE, STATUS"
            + " FROM IM_NICK WHERE MOBILE_NUMBER = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1,mobileNumber);
            rs = preStmt.executeQuery();
            while(rs.next()) {
                nick = new IMNick();
                nick.setId(rs.getBigDecimal(1));
                nick.setNickname(rs.getString(2));
                nick.setPassword(rs.getString(3));
                nick.setRegDate(rs.getTimestamp(4));
                nick.setNapCounter(rs.getInt(5));
                nick.setActiveNumber(rs.getString(6));
                nick.setActiveDate(rs.getTimestamp(7));
                nick.setStatus(rs.getInt(8));
                nick.setMobileNumber(mobileNumber);
                result.add(nick);
            }
        } catch(SQLException ex) {
            logger.error("findByMobileNumber: Error executing SQL " + strSQL + ">>>" + ex.getMessage());
        } catch(Exception ex) {
            logger.error("findByMobileNumber: " + ex.getMessage());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return result;
    }

    /**
     * Stores Md5.Hash of newPassword for the lower-cased nickname and stamps LAST_UPDATED. Returns
     * true only when exactly one row was updated, so an unknown nickname returns false.
     */
    public boolean resetPassword(String nickname, String newPassword) {
        if (nickname == null) {
            return false;
        }
        boolean result = false;
        Connection conn = null;
        PreparedStatement preStmt = null;
        String strSQL = null;
        try {
            conn = poolX.getConnection();
            strSQL = "UPDATE IM_NICK SET PASSWORD = ?,LAST_UPDATED=SYSDATE WHERE NICKNAME = ?";
            preStmt = conn.prepareStatement(strSQL);
            nickname = nickname.toLowerCase();
            preStmt.setString(1, Md5.Hash(newPassword));
            preStmt.setString(2, nickname);
            if (preStmt.executeUpdate() == 1) {
                result = true;
            }
        } catch (SQLException ex) {
            logger.error("resetPassword: Error executing SQL " + 
                    strSQL + ">>>" + ex.getMessage());
        } catch (Exception ex) {
        	// Non-SQL failures are printed to standard error rather than logged, and the result
        	// stays false.
        	ex.printStackTrace();
        } finally {
            poolX.releaseConnection(conn, preStmt);
        }
        return result;
    }

    /**
     * Substring search: the argument is wrapped in % on both sides, so "nic" matches "samplenick",
     * and any % or _ inside it also acts as a LIKE wildcard. The argument is used as given,
     * without lower-casing. Results are nickname strings sorted by NICKNAME, not IMNick objects. A
     * logged SQL error before the Vector exists returns null.
     */
    public Collection findByNick(String nickname) {
        Connection conn = null;
        PreparedStatement preStmt = null;
        ResultSet rs = null;
        String strSQL = null;
        Vector result = null;
        try {
            conn = poolX.getConnection();
            strSQL = 
                    "SELECT NICKNAME FROM IM_NICK WHERE NICKNAME LIKE ? ORDER BY NICKNAME";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setString(1, "%" + nickname + "%");
            rs = preStmt.executeQuery();
            result = new Vector();
            while (rs.next()) {
                result.addElement(rs.getString(1));
            }
        } catch (SQLException e) {
            logger.error("findByNick: Error executing " + strSQL + 
                    ">>>" + e.toString());
        } finally {
            poolX.releaseConnection(conn, preStmt, rs);
        }
        return result;
    }

    /**
     * Writes nick's COUNTMSG and NAP_COUNTER as absolute values for its exact nickname and leaves
     * every date alone, unlike refreshNick(IMNick). Returns true only when exactly one row
     * changed.
     */
    public boolean resetCounterNick(IMNick nick) {
        if(nick==null) return false;
        PreparedStatement preStmt = null;
        Connection conn = null;
        String strSQL = null;
        boolean result = false;
        try {
            conn = poolX.getConnection();
            strSQL = "UPDATE IM_NICK SET COUNTMSG=?,NAP_COUNTER=? WHERE NICKNAME = ?";
            preStmt = conn.prepareStatement(strSQL);
            preStmt.setInt(1,nick.getCountMsg());
             preStmt.setInt(2,nick.getNapCounter());
            preStmt.setString(3,nick.getNickname());
             if(preStmt.executeUpdate() == 1) result = true;
        } catch(Exception ex) {
            logger.error("refreshNick: " + ex.toString());
            
        } finally {
            poolX.releaseConnection(conn, preStmt);
        }

        return result;
    }

}
