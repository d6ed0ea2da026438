/*
 * Stores and reads a user's friend list in IM_FRIEND_LIST, checking IM_NICK before adding a friend
 * and reporting which friends are online. Each public method takes a connection from the pool
 * looked up in the constructor, runs parameterised queries, maps rows column by column onto
 * IMFriend beans, and hands the connection back in its finally block. Only the insert changes
 * data: it runs two read checks in auto-commit mode, then inserts in a manual transaction. Readers
 * return null for blank input, and an empty or partly filled collection when the query fails,
 * because errors are logged rather than thrown.
 */
package inet.db.sms2;

import inet.chat.IMFriend;
import inet.db.pool.DBPoolNotFoundException;
import inet.db.pool.DBPoolX;
import inet.db.pool.DBPoolXName;
import inet.util.Logger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

public class  IMFriendDAO {

	/**
	 * Stays null when the named pool is not found, because the constructor only prints the
	 * exception.
	 */
	DBPoolX poolX=null;
	private Logger logger = new Logger (this.getClass ().getName ());

	/**
	 * The pool is looked up once per instance. Each method takes and returns its own connection
	 * per call, so an instance holds no connection between calls.
	 */
	public IMFriendDAO() {
		try{
			poolX = DBPoolX.getInstance(DBPoolXName.AAA);
		}catch(DBPoolNotFoundException dbex){
			dbex.printStackTrace();
		}

	}
	
	/**
	 * Escapes the five HTML-significant characters so a nick can be placed inside the markup of a
	 * result message. For example, a<b becomes a&lt;b. String.valueOf turns null into the text
	 * "null".
	 */
	private static String escapeHtml(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Builds a friend with only nickname, name and address set, and passes it to insertGroup. The
	 * returned message is discarded.
	 */
	public static void main(String[] args) {
		IMFriendDAO testDAO = new IMFriendDAO();
		IMFriend friend = new IMFriend();
		friend.setNickname("test");
		friend.setFriendName("Tester");		
		friend.setFriendAddress("test 12 Example Street");		
		testDAO.insertGroup(friend);
		
	}
	
	/**
	 * Adds friend.getFriendNick() to the list of friend.getNickname(). It returns null on success,
	 * or an HTML-coloured message naming why nothing was added.
	 */
	public String insertGroup(IMFriend friend) {
		// A null friend gets the generic failure message without touching the database.
		if (friend == null) return "<font color='#ff0000'>Khong cap nhat duoc thong tin</font>";
		Connection conn = null;
		PreparedStatement preStmt=null;
		ResultSet rs=null;
		String strSQL=null;
		String result=null;
		try{
			conn = poolX.getConnection();
			
			strSQL = "SELECT NICKNAME FROM IM_NICK WHERE NICKNAME = ?";
			preStmt=conn.prepareStatement(strSQL);
			
			// The friend's nick must already exist in IM_NICK. If no row comes back, the method
			// returns at once, and the finally block still releases this first statement and
			// result set.
			preStmt.setString(1,friend.getFriendNick());
			rs=preStmt.executeQuery();
			
			if (!rs.next()) {
				result ="<font color='#ff0000'>Nick <b>" + escapeHtml(friend.getFriendNick()) + "</b> Khong ton tai.</font>";  
				return result;
			}
			
			// Each statement and result set is closed before the variables are reused. This works
			// because the finally block only receives the last pair.
			preStmt.close();
			rs.close();
			
			// The duplicate check is scoped to the owner: the same friend nick may appear once
			// under each NICKNAME.
			strSQL = "SELECT FR_NICK FROM IM_FRIEND_LIST WHERE FR_NICK = ? AND NICKNAME = ?";
			preStmt=conn.prepareStatement(strSQL);
			
			preStmt.setString(1,friend.getFriendNick());
			preStmt.setString(2,friend.getNickname());			
			rs=preStmt.executeQuery();
			
			if (rs.next()) {
				result ="<font color='#ff0000'>Nick <b>" + escapeHtml(friend.getFriendNick()) + "</b> Da co trong danh sach</font>";  
				return result;
			}
			
			preStmt.close();
			rs.close();
			
			// Auto-commit is switched off only around the insert, so the two checks above have
			// already committed their reads. The finally block switches it back on before the
			// connection returns to the pool.
			conn.setAutoCommit(false);
			
			// The row ID comes from IM_FRIEND_LIST_SEQ inside the INSERT itself, so no separate id
			// query is needed. The seven placeholders bind group, owner, friend nick, name,
			// address, birthday and phone in that order.
			strSQL="INSERT INTO IM_FRIEND_LIST (ID, GROUP_ID, NICKNAME, FR_NICK, FR_NAME, FR_ADDRESS, FR_BIRTHDAY, FR_PHONE) VALUES (IM_FRIEND_LIST_SEQ.nextval, ?, ?, ?, ?, ?, ?, ?)";
			preStmt = conn.prepareStatement(strSQL);
			
			preStmt.setBigDecimal(1,friend.getGroupId());
			preStmt.setString(2,friend.getNickname());			
			preStmt.setString(3,friend.getFriendNick());
			preStmt.setString(4,friend.getFriendName());
			preStmt.setString(5,friend.getFriendAddress());
			preStmt.setString(6,friend.getFriendBirthday());			
			preStmt.setString(7,friend.getFriendPhone());			
			
			// It commits only when exactly one row was inserted, leaving result null. Any other
			// count rolls back and sets the failure message.
			if(preStmt.executeUpdate() == 1) conn.commit();
			else {
				result = "<font color='#ff0000'>Khong cap nhat duoc thong tin.</font>";
				conn.rollback();
			}
			
		}catch(SQLException ex){
			logger.error ("insertGroup: Error executing " + strSQL + " >>> " + ex.getMessage());
			result = "<font color='#ff0000'>Khong cap nhat duoc thong tin</font>";
			try {
				if (conn != null) conn.rollback();
				
			} catch (SQLException sql) {
				;
			}
			// If a concurrent insert passes the duplicate check but trips a unique constraint, the
			// driver message containing "unique constraint" turns the generic message into the
			// "already in the list" one.
			if (ex.getMessage().indexOf("unique constraint") > 0) 
				result = "<font color='#ff0000'>Nick <b>" + escapeHtml(friend.getFriendNick()) + "</b> Da co trong danh sach.</font>";
		}
		catch(Exception ex){
			// Any non-SQL exception also attempts a rollback and returns the generic failure
			// message.
			logger.error("insertGroup: " + ex.toString());		
			try{conn.rollback();}catch(SQLException sqlex){;}
			result = "<font color='#ff0000'>Khong cap nhat duoc thong tin</font>";
		}finally{
			try{if(conn != null) conn.setAutoCommit(true);}catch(SQLException sqlex){;}
			poolX.releaseConnection(conn, preStmt, rs);
		}
		
		return result;			
	}
	
	/**
	 * It lists the owner's friends in one group. sGroupId is parsed as a BigDecimal, so "12" binds
	 * 12. A non-numeric id throws NumberFormatException, which the generic catch logs, and the
	 * method returns the empty Vector.
	 */
	public Collection getFriends(String nickname, String sGroupId) {
	if (nickname == null || "".equals(nickname.trim()) || sGroupId == null) return null;
	
	Connection conn = null;
	PreparedStatement preStmt=null;
	ResultSet rs=null;
	String strSQL=null;
	Vector result = new Vector ();

	try{
			conn = poolX.getConnection();
			strSQL = "SELECT ID, GROUP_ID, NICKNAME, FR_NICK, FR_NAME, FR_ADDRESS, FR_BIRTHDAY, FR_PHONE " + 
					 " FROM IM_FRIEND_LIST WHERE GROUP_ID = ? AND NICKNAME = ? ORDER BY NICKNAME, FR_NICK ";
			preStmt=conn.prepareStatement(strSQL);
			preStmt.setBigDecimal(1,new BigDecimal(sGroupId));
			preStmt.setString(2,nickname); 	
			rs=preStmt.executeQuery();
			IMFriend friend = null;
			// Columns are read by position 1 to 8 and must stay in step with the SELECT list
			// above.
			while(rs.next()) {
				friend = new IMFriend();
				friend.setId(rs.getBigDecimal(1));
				friend.setGroupId(rs.getBigDecimal(2)); 
				friend.setNickname(rs.getString(3));
				friend.setFriendNick(rs.getString(4));
				friend.setFriendName(rs.getString(5));
				friend.setFriendAddress(rs.getString(6));
				friend.setFriendBirthday(rs.getString(7));
				friend.setFriendPhone(rs.getString(8));				
				result.addElement(friend);							
			}
			
		}  catch (SQLException ex) {
			logger.error ("getFriends: Error executing " + strSQL + " >>> " + ex.getMessage ());
					
		}catch (Exception ex) {
			logger.error ("getFriends: " + ex.toString ()); 
		}finally{
			poolX.releaseConnection(conn, preStmt, rs);						
		}
		return result; 		
	}
	
	/**
	 * It lists the owner's friends across every group, ordered by friend nick. It returns null
	 * only for blank input.
	 */
	public Collection getFriends(String nickname) {
		if (nickname == null || "".equals(nickname.trim())) return null;
		
		Connection conn = null;
		PreparedStatement preStmt=null;
		ResultSet rs=null;
		String strSQL=null;
		Vector result = new Vector ();

		try{
				conn = poolX.getConnection();
				strSQL = "SELECT ID, GROUP_ID, NICKNAME, FR_NICK, FR_NAME, FR_ADDRESS, FR_BIRTHDAY, FR_PHONE " + 
						 " FROM IM_FRIEND_LIST WHERE NICKNAME = ? ORDER BY NICKNAME, FR_NICK ";
				preStmt=conn.prepareStatement(strSQL);
				preStmt.setString(1,nickname);
				rs=preStmt.executeQuery();
				IMFriend friend = null;
				while(rs.next()) {
					friend = new IMFriend();
					friend.setId(rs.getBigDecimal(1));
					friend.setGroupId(rs.getBigDecimal(2));
					friend.setNickname(rs.getString(3));
					friend.setFriendNick(rs.getString(4));
					friend.setFriendName(rs.getString(5));
					friend.setFriendAddress(rs.getString(6));
					friend.setFriendBirthday(rs.getString(7));
					friend.setFriendPhone(rs.getString(8));				
					result.addElement(friend);							
				}
				
			}  catch (SQLException ex) {
				logger.error ("getFriends: Error executing " + strSQL + " >>> " + ex.getMessage ()); 
						
			}catch (Exception ex) {
				logger.error ("getFriends: " + ex.toString ()); 
			}finally{
				poolX.releaseConnection(conn, preStmt, rs);						
			}
			return result; 		
		}	
	
	/**
	 * Returns the same rows as getFriends(nickname), keyed by FR_NICK for lookup by friend nick. A
	 * later row with an equal key replaces an earlier one. A null FR_NICK makes Hashtable.put
	 * throw, and the generic catch then stops the loop.
	 */
	public Hashtable getFriendsTb(String nickname) {
		if (nickname == null || "".equals(nickname.trim())) return null;
		
		Connection conn = null;
		PreparedStatement preStmt=null;
		ResultSet rs=null;
		String strSQL=null;
		Hashtable result = new Hashtable ();

		try{
				conn = poolX.getConnection();
				strSQL = "SELECT ID, GROUP_ID, NICKNAME, FR_NICK, FR_NAME, FR_ADDRESS, FR_BIRTHDAY, FR_PHONE " + 
						 " FROM IM_FRIEND_LIST WHERE NICKNAME = ? ORDER BY NICKNAME, FR_NICK ";
				preStmt=conn.prepareStatement(strSQL);
				preStmt.setString(1,nickname);
				rs=preStmt.executeQuery();
				IMFriend friend = null;
				while(rs.next()) {
					friend = new IMFriend();
					friend.setId(rs.getBigDecimal(1));
					friend.setGroupId(rs.getBigDecimal(2));
					friend.setNickname(rs.getString(3));
					friend.setFriendNick(rs.getString(4));
					friend.setFriendName(rs.getString(5));
					friend.setFriendAddress(rs.getString(6));
					friend.setFriendBirthday(rs.getString(7));
					friend.setFriendPhone(rs.getString(8));				
					result.put(rs.getString(4), friend);							
				}
				
			}  catch (SQLException ex) {
				logger.error ("getFriendsTb: Error executing " + strSQL + " >>> " + ex.getMessage ());
						
			}catch (Exception ex) {
				logger.error ("getFriendsTb: " + ex.toString ()); 
			}finally{
				poolX.releaseConnection(conn, preStmt, rs);						
			}
			return result; 		
		}
	
	/**
	 * Only friendNick's nullness is checked, so a blank friend nick simply finds no row. It
	 * returns null when the pair is absent or the query fails, and otherwise the first matching
	 * row.
	 */
	public IMFriend getFriend(String nickname, String friendNick) {
	if (nickname == null || "".equals(nickname.trim()) || friendNick == null) return null;
		
		Connection conn = null;
		PreparedStatement preStmt=null;
		ResultSet rs=null;
		String strSQL=null;
		IMFriend friend = null;
		try{
				conn = poolX.getConnection();
				strSQL = "SELECT ID, GROUP_ID, NICKNAME, FR_NICK, FR_NAME, FR_ADDRESS, FR_BIRTHDAY, FR_PHONE " + 
						 " FROM IM_FRIEND_LIST WHERE FR_NICK = ? AND NICKNAME = ?"; 
				preStmt=conn.prepareStatement(strSQL);
				preStmt.setString(1,friendNick);
				preStmt.setString(2,nickname);				
				rs=preStmt.executeQuery();
				if (rs.next()) {
					friend = new IMFriend();
					friend.setId(rs.getBigDecimal(1));
					friend.setGroupId(rs.getBigDecimal(2));
					friend.setNickname(rs.getString(3));
					friend.setFriendNick(rs.getString(4));
					friend.setFriendName(rs.getString(5));
					friend.setFriendAddress(rs.getString(6));
					friend.setFriendBirthday(rs.getString(7));
					friend.setFriendPhone(rs.getString(8));	
				}
				
			}  catch (SQLException ex) {
				logger.error ("getFriend: Error executing " + strSQL + " >>> " + ex.getMessage ());
						
			}catch (Exception ex) {
				logger.error ("getFriend: " + ex.toString ()); 
			}finally{
				poolX.releaseConnection(conn, preStmt, rs);						
			}
			return friend; 		
	}
	
	/**
	 * Maps each listed friend whose IM_NICK row has IS_ONLINE = 1 to Boolean.TRUE. Offline friends
	 * and unknown nicks are absent rather than mapped to false, so callers should test with
	 * containsKey or get != null.
	 */
	public Hashtable getOnlineTb(String nickname) {
		if (nickname == null || "".equals(nickname.trim())) return null;
		Hashtable result = new Hashtable();
		Connection conn = null;
		PreparedStatement preStmt=null;
		ResultSet rs=null;
		String strSQL=null;
		try{
				conn = poolX.getConnection();
				
				strSQL = "SELECT NICKNAME, IS_ONLINE FROM IM_NICK WHERE NICKNAME IN(SELECT FR_NICK "
					+ " FROM IM_FRIEND_LIST WHERE NICKNAME = ?) AND IS_ONLINE = 1 ";
				preStmt=conn.prepareStatement(strSQL);
							
				preStmt.setString(1,nickname);
				rs=preStmt.executeQuery();
				
				while(rs.next()) {
					// The value is always true here because the WHERE clause admits only IS_ONLINE
					// = 1. The map therefore works as a set of online nicks.
					result.put(rs.getString(1), rs.getBoolean(2));
				}
				
			}  catch (SQLException ex) {
				logger.error ("getOnlineTb: Error executing " + strSQL + " >>> " + ex.getMessage ());
						
			}catch (Exception ex) {
				logger.error ("getOnlineTb: " + ex.toString ()); 
			}finally{
				poolX.releaseConnection(conn, preStmt, rs);						
			}
			return result; 
	}
}
