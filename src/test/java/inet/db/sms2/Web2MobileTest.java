/*
 * Checks that both Web2Mobile sending paths, with a nick set, queue one MT_QUEUE row and record
 * one IM_INBOX message under the nick. It also checks that a missing nick sends nothing. MT_QUEUE
 * and IM_INBOX are emptied before each test.
 */
package inet.db.sms2;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class Web2MobileTest {
	private Web2Mobile web2Mobile = new Web2Mobile();
	private IMInboxDAO inboxDAO = new IMInboxDAO();
	private IMNick nick = new IMNick();

	@Before
	public void setUp() throws Exception {
		TestDb.empty("MT_QUEUE", "IM_INBOX");
		nick.setNickname("alice");
	}

	private void assertSent() throws Exception {
		// Both numbers come out in 84 form, whatever form the caller passed.
		assertEquals(List.of(List.of("84900000001", "84912345678", "8088", "GPC", "IM", "hello")),
				TestDb.rows("SELECT SENDER_NUMBER, RECEIVER_NUMBER, SERVICE_NUMBER, MOBILE_OPERATOR, COMMAND_CODE, INFO"
						+ " FROM MT_QUEUE"));
		// The message is found by nick with box 2, not by receiver with box 1.
		assertTrue(inboxDAO.findBox(1, 10, 1, "84912345678").isEmpty());
		IMInbox sent = (IMInbox) inboxDAO.findBox(1, 10, 2, "alice").iterator().next();
		assertEquals("84912345678", sent.getReceiver());
		assertEquals("hello", sent.getInfo());
		assertEquals("127.0.0.1", sent.getIpAddress());
		assertEquals(1, inboxDAO.getTotalRows(2, "alice"));
	}

	@Test
	public void putAnswer() throws Exception {
		assertTrue(web2Mobile.putAnswer(nick, "0900000001", "0912345678", "8088", "hello", 0, "127.0.0.1"));
		assertSent();
	}

	@Test
	public void sendMT() throws Exception {
		// Bare and 84-form numbers give the same result as the 0 forms given to putAnswer.
		assertTrue(web2Mobile.sendMT(nick, "900000001", "84912345678", "8088", "hello", "127.0.0.1"));
		assertSent();
	}

	@Test
	public void nullNickSendsNothing() throws Exception {
		assertFalse(web2Mobile.putAnswer(null, "0900000001", "0912345678", "8088", "hello", 0, "127.0.0.1"));
		assertFalse(web2Mobile.sendMT(null, "0900000001", "0912345678", "8088", "hello", "127.0.0.1"));
		// A false return leaves MT_QUEUE empty.
		assertTrue(TestDb.rows("SELECT ID FROM MT_QUEUE").isEmpty());
	}
}
