/*
 * Keeps named friend groups per nickname in IM_GROUP: it creates one, lists a user's groups by
 * name, and finds one group by exact name. It uses the same pool and the same per-call connection
 * pattern as the friend-list code. Creation first takes an id from IM_GROUP_SEQ, then inserts
 * inside one manual transaction, and restores auto-commit before releasing the connection. The
 * readers copy the nickname argument into each IMGroup instead of reading it back from the row.
 */
package inet.db.sms2;

import inet.chat.IMGroup;
import inet.db.pool.DBPoolNotFoundException;
import inet.db.pool.DBPoolX;
import inet.db.pool.DBPoolXName;
import inet.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

public class IMGroupDAO {

	/**
	 * Remains null if the pool lookup fails; the constructor only prints the stack trace.
	 */
	DBPoolX poolX=null;
	private Logger logger = new Logger (this.getClass ().getName ());

	public IMGroupDAO() {
		try{
			poolX = DBPoolX.getInstance(DBPoolXName.AAA);
		}catch(DBPoolNotFoundException dbex){
			dbex.printStackTrace();
		}

	}
	
	/**
	 * Creates a group for nickname. Returns null on success, "&nbsp;&nbsp;" for blank input, and a
	 * failure message otherwise.
	 */
	public String insertGroup(String groupName, String nickname) {
		// Stays 0 if the sequence query returns no row. It is read with getLong and bound with
		// setDouble.
		double id = 0;
		ResultSet rs=null;
		if (groupName == null || "".equals(groupName.trim()) || nickname == null || "".equals(nickname.trim())) return "&nbsp;&nbsp;";
		Connection conn = null;
		PreparedStatement preStmt=null;
		
		String strSQL=null;
		String result=null;
		try{
			conn = poolX.getConnection();
			
			// Auto-commit is turned off before the id is taken, so the insert commits or rolls back
			// on its own.
			conn.setAutoCommit(false);
			
			// the new group id comes from IM_GROUP_SEQ, so two users creating groups at once never
			// get the same one
			strSQL = "SELECT IM_GROUP_SEQ.nextval FROM DUAL";
			preStmt=conn.prepareStatement(strSQL);
			
			rs=preStmt.executeQuery();
			if(rs.next()) id = rs.getLong(1);
			preStmt.close();
			
			strSQL="INSERT INTO IM_GROUP (ID, IM_NICK, NAME) VALUES (?, ?, ?)";
			preStmt = conn.prepareStatement(strSQL);
			
			preStmt.setDouble(1,id);
			preStmt.setString(2,nickname);			
			preStmt.setString(3,groupName);
			
			// A single inserted row commits and leaves result null, which callers treat as
			// success.
			if(preStmt.executeUpdate() == 1) conn.commit();
			else {
				result = "Tao nhom khong thanh cong.";
				conn.rollback();
			}
			
		}catch(SQLException ex){
			logger.error ("insertGroup: Error executing " + strSQL + " >>> " + ex.getMessage());
			result = "Tao nhom khong thanh cong.";
			try {
				if (conn != null) conn.rollback();
				
			} catch (SQLException sql) {
				;
			}
			// A driver message containing "unique constraint" means this user already has a group
			// with that name, so the duplicate-name message replaces the generic one.
			if (ex.getMessage().indexOf("unique constraint") > 0) result = "Tên nhóm đã có.";
		}
		catch(Exception ex){
			logger.error("insertGroup: " + ex.toString());		
			try{conn.rollback();}catch(SQLException sqlex){;}
			result = "Tạo nhóm không thành công.";
		}finally{
			// Auto-commit is restored before the connection goes back to the pool, so the next
			// borrower does not inherit a manual transaction.
			try{if(conn != null) conn.setAutoCommit(true);}catch(SQLException sqlex){;}
			poolX.releaseConnection(conn, preStmt);
		}
		return result;			
	}
	
	/**
	 * It returns null for a blank nickname. Otherwise it returns the user's groups sorted by NAME,
	 * or an empty Vector when there are none or the query fails.
	 */
	public Collection getGroups(String nickname) {
		if (nickname == null || "".equals(nickname.trim())) return null;
		Connection conn = null;
		PreparedStatement preStmt=null;
		ResultSet rs=null;
		String strSQL=null;
		Vector result = new Vector ();

		try{
				conn = poolX.getConnection();
				strSQL = "SELECT ID, NAME FROM IM_GROUP WHERE IM_NICK = ? ORDER BY NAME";
				preStmt=conn.prepareStatement(strSQL);
				preStmt.setString(1,nickname);
				rs=preStmt.executeQuery();
				IMGroup group = null;
				while(rs.next()) {
					group = new IMGroup();
					group.setId(rs.getBigDecimal(1));
					group.setName(rs.getString(2));
					group.setNickName(nickname);
					result.addElement(group);							
				}
				
			}  catch (SQLException ex) {
				logger.error ("getGroups: Error executing " + strSQL + " >>> " + ex.getMessage ());
						
			}catch (Exception ex) {
				logger.error ("getGroups: " + ex.toString ()); 
			}finally{
				poolX.releaseConnection(conn, preStmt, rs);						
			}
			return result; 		
	}
	
	/**
	 * groupName is not checked. A null name binds SQL NULL, NAME = NULL matches no row, and the
	 * method returns null, the same result as a missing group or a failed query.
	 */
	public IMGroup getGroup(String nickname, String groupName) {
		if (nickname == null || "".equals(nickname.trim())) return null;
		Connection conn = null;
		PreparedStatement preStmt=null;
		ResultSet rs=null;
		String strSQL=null;
		IMGroup group = null; 

		try{
				conn = poolX.getConnection();
				strSQL = "SELECT ID, NAME FROM IM_GROUP WHERE IM_NICK = ? AND NAME = ?";
				preStmt=conn.prepareStatement(strSQL);
				preStmt.setString(1,nickname);
				preStmt.setString(2, groupName);
				
				rs=preStmt.executeQuery();
				
				if(rs.next()) {
					group = new IMGroup();
					group.setId(rs.getBigDecimal(1));
					group.setName(rs.getString(2));
					group.setNickName(nickname);							
				}
				
			}  catch (SQLException ex) {
				logger.error ("getGroup: Error executing " + strSQL + " >>> " + ex.getMessage ());
						
			}catch (Exception ex) {
				logger.error ("getGroup: " + ex.toString ()); 
			}finally{
				poolX.releaseConnection(conn, preStmt, rs);						
			}
			return group; 		
	}
	
	/**
	 * Looks up one group by owner and name, then prints its id, name and nickname, or a null
	 * notice when nothing matched.
	 */
	public static void main(String[] args) {
		IMGroupDAO testIMGroupDAO = new IMGroupDAO();
		IMGroup imGroup = null;
		imGroup = testIMGroupDAO.getGroup("inet", "SMS.vn");
		if (imGroup != null) {
			System.out.println(imGroup.getId());
			System.out.println(imGroup.getName());
			System.out.println(imGroup.getNickName());
		}  else {
			System.out.println("imGroup = null");
		}
		
	}
}
