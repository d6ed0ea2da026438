package inet.db.sms2;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;

public class SMSQueueDAOTest {
	@Test
	public void insertRowReturnsTheNewId() throws Exception {
		SMSQueueDAO dao = new SMSQueueDAO();
		BigDecimal id = dao.insertRow("84900000001", "84912345678", "8088", "GPC", "IM", 0, 0, "hi",
				new byte[] {1, 2}, new BigDecimal(5));
		assertNotNull(id);
		assertEquals(List.of(List.of("84900000001", "84912345678", "8088", "GPC", "IM", "hi", "0102", "5")),
				TestDb.rows("SELECT SENDER_NUMBER, RECEIVER_NUMBER, SERVICE_NUMBER, MOBILE_OPERATOR, COMMAND_CODE,"
						+ " INFO, RAWTOHEX(RAW_INFO), REQUEST_ID FROM MT_QUEUE WHERE ID = ?", id));
		BigDecimal next = dao.insertRow("84900000001", "84912345678", "8088", "GPC", "IM", 0, 0, "again", null,
				new BigDecimal(0));
		assertEquals(id.add(BigDecimal.ONE), next);
	}
}
