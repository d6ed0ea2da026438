/*
 * Checks SMSQueueDAO.insertRow on MT_QUEUE: that it stores each field, returns the new row's ID,
 * and gives null when the pool cannot supply a connection.
 */
package inet.db.sms2;

import static org.junit.Assert.*;

import inet.db.pool.DBPoolX;
import inet.db.pool.DBPoolXName;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class SMSQueueDAOTest {
	@Test
	public void insertRowReturnsTheNewId() throws Exception {
		SMSQueueDAO dao = new SMSQueueDAO();
		BigDecimal id = dao.insertRow("84900000001", "84912345678", "8088", "GPC", "IM", 0, 0, "hi",
				new byte[] {1, 2}, new BigDecimal(5));
		assertNotNull(id);
		// RAWTOHEX shows the raw bytes {1, 2} as 0102, and the request ID 5 is read back as text.
		assertEquals(List.of(List.of("84900000001", "84912345678", "8088", "GPC", "IM", "hi", "0102", "5")),
				TestDb.rows("SELECT SENDER_NUMBER, RECEIVER_NUMBER, SERVICE_NUMBER, MOBILE_OPERATOR, COMMAND_CODE,"
						+ " INFO, RAWTOHEX(RAW_INFO), REQUEST_ID FROM MT_QUEUE WHERE ID = ?", id));
		BigDecimal next = dao.insertRow("84900000001", "84912345678", "8088", "GPC", "IM", 0, 0, "again", null,
				new BigDecimal(0));
		// The next insert's ID is one higher.
		assertEquals(id.add(BigDecimal.ONE), next);
	}

	@Test
	public void insertRowReturnsNullWhenThePoolHasNoConnection() throws Exception {
		DBPoolX pool = DBPoolX.getInstance(DBPoolXName.AAA);
		Driver driver = DriverManager.getDriver("jdbc:h2:mem:aaa");
		Vector held = new Vector();
		// With the driver deregistered DriverManager cannot open a new connection, while
		// connections already open keep working.
		DriverManager.deregisterDriver(driver);
		try {
			// take every idle connection, so that the next getConnection has to open one and fails
			try { while (true) held.add(pool.getConnection()); } catch (SQLException noneLeft) {}
			assertNull(new SMSQueueDAO().insertRow("84900000001", "84912345678", "8088", "GPC", "IM", 0, 0, "hi",
					null, new BigDecimal(0)));
		} finally {
			// Registers the driver again and gives every held connection back, so later tests find
			// the pool as before.
			DriverManager.registerDriver(driver);
			for (int i = 0; i < held.size(); i++) pool.releaseConnection((Connection) held.get(i), null);
		}
	}
}
