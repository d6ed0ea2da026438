/*
 * Checks IMNickDAO on emptied IM_NICK and IM_NICK_PROFILE tables, starting each test with alice
 * (registered as Alice) and bob (with a counter of 3). The tests cover registering, login, lookup,
 * paging and search, updates, deletion, locking, passwords, counters and online status. Nicks are
 * stored in lower case and matched regardless of case.
 */
package inet.db.sms2;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;

public class IMNickDAOTest {
	private IMNickDAO dao = new IMNickDAO();

	@Before
	public void setUp() throws Exception {
		TestDb.empty("IM_NICK", "IM_NICK_PROFILE");
		assertTrue(dao.insertRow("84900000001", "Alice", "secret"));
		assertTrue(dao.insertRow("84900000002", "bob", "pw", 3));
	}

	@Test
	public void registerStoresLowerCaseNickAndHashedPassword() {
		// A null nick is refused by both insertRow forms.
		assertFalse(dao.insertRow("84900000003", null, "pw"));
		assertFalse(dao.insertRow("84900000003", null, "pw", 1));
		IMNick alice = dao.getRow("ALICE");
		assertEquals("alice", alice.getNickname());
		// The password is stored as Md5.Hash of the text; the three-argument insertRow starts the
		// counter at 0, while the fourth argument sets it.
		assertEquals(inet.util.Md5.Hash("secret"), alice.getPassword());
		assertEquals(0, alice.getNapCounter());
		assertEquals(3, dao.getRow("bob").getNapCounter());
		assertNotNull(dao.getRow("bob").getNapDate());
	}

	@Test
	public void checkLogin() {
		assertTrue(dao.checkLogin("alice", "secret"));
		assertTrue(dao.checkLogin("ALICE", "secret"));
		assertFalse(dao.checkLogin("alice", "wrong"));
		assertFalse(dao.checkLogin("nobody", "secret"));
		// A null password fails the login instead of throwing.
		assertFalse(dao.checkLogin("alice", null));
	}

	@Test
	public void existence() {
		assertTrue(dao.isExisted("Alice"));
		assertFalse(dao.isExisted("carol"));
		// The two-argument isExisted needs the mobile number and the nick to belong to the same
		// row.
		assertTrue(dao.isExisted("84900000001", "ALICE"));
		assertFalse(dao.isExisted("84900000002", "alice"));
		assertTrue(dao.isNick("Bob"));
		assertFalse(dao.isNick("carol"));
	}

	@Test
	public void getRowReadsProfileAndTodaysGameCount() throws Exception {
		TestDb.update("INSERT INTO IM_NICK_PROFILE (NICK, YOURSELF) VALUES (?, ?)", "alice", "hello");
		IMNick alice = dao.getRow("alice");
		assertEquals("84900000001", alice.getMobileNumber());
		assertEquals("hello", alice.getYourself());
		assertNotNull(alice.getRegDate());
		// A nick without a profile row reads a null yourself; an unknown or null nick gives null.
		assertNull(dao.getRow("bob").getYourself());
		assertNull(dao.getRow("carol"));
		assertNull(dao.getRow(null));

		// Setting only COUNT_DOWN_GAME still reads 0, while updateCountDownGame makes 7 read back;
		// moving the date back a day with SYSDATE - 1 reads 0 again, so the count holds only for
		// the current day.
		TestDb.update("UPDATE IM_NICK SET COUNT_DOWN_GAME = 4 WHERE NICKNAME = 'bob'");
		assertEquals(0, dao.getRow("bob").getCountDownGame());
		assertTrue(dao.updateCountDownGame(alice.getId(), 7));
		assertEquals(7, dao.getRow("alice").getCountDownGame());
		TestDb.update("UPDATE IM_NICK SET DATE_DOWN_GAME = SYSDATE - 1 WHERE NICKNAME = 'alice'");
		assertEquals(0, dao.getRow("alice").getCountDownGame());
		assertFalse(dao.updateCountDownGame(null, 1));
	}

	@Test
	public void listSearchAndCount() {
		assertEquals(2, dao.findAll().size());
		assertEquals(2, dao.getTotalRecords());
		// getTotalRecords takes its condition as raw SQL text starting with WHERE, and getCount
		// with a number counts only that number's nicks.
		assertEquals(1, dao.getTotalRecords("WHERE NICKNAME = 'bob'"));
		assertEquals(2, dao.getCount());
		assertEquals(1, dao.getCount("84900000002"));

		// bob comes before alice on the pages, so they run in descending order, and a null or
		// empty condition selects every nick.
		Collection page1 = dao.findByPage(1, 1, null);
		assertEquals(1, page1.size());
		assertEquals("bob", ((IMNick) page1.iterator().next()).getNickname());
		assertEquals("alice", ((IMNick) dao.findByPage(2, 1, "").iterator().next()).getNickname());
		assertTrue(dao.findByPage(3, 1, "").isEmpty());
		assertEquals(1, dao.findByPage(1, 10, "WHERE MOBILE_NUMBER = '84900000001'").size());

		// findByNick matches any part of the nick, and an empty part matches all; the collection
		// prints as the bare nicks.
		assertEquals("[alice]", dao.findByNick("lic").toString());
		assertEquals("[alice, bob]", dao.findByNick("").toString());
		Collection byMobile = dao.findByMobileNumber("84900000002");
		assertEquals("bob", ((IMNick) byMobile.iterator().next()).getNickname());
		// findByMobileNumber needs the whole number: the prefix 849 finds nothing.
		assertTrue(dao.findByMobileNumber("849").isEmpty());
	}

	@Test
	public void updateRow() {
		IMNick alice = dao.getRow("alice");
		alice.setMobileNumber("84900000009");
		alice.setStatus(2);
		alice.setActiveNumber("8088");
		// After updateRow the mobile number, status and active number read back changed, and the
		// active date reads as set.
		assertTrue(dao.updateRow(alice));
		IMNick read = dao.getRow("alice");
		assertEquals("84900000009", read.getMobileNumber());
		assertEquals(2, read.getStatus());
		assertEquals("8088", read.getActiveNumber());
		assertNotNull(read.getActiveDate());
		assertFalse(dao.updateRow(null));
	}

	@Test
	public void delete() {
		// The two-argument delete needs mobile and nick from one row, with the nick in any case;
		// delete by mobile gives false once nothing is left to delete.
		assertFalse(dao.delete("84900000002", "alice"));
		assertTrue(dao.delete("84900000001", "Alice"));
		assertFalse(dao.isNick("alice"));
		assertTrue(dao.delete("84900000002"));
		assertFalse(dao.delete("84900000002"));
		assertTrue(dao.insertRow("84900000003", "carol", "pw"));
		BigDecimal id = dao.getRow("carol").getId();
		assertTrue(dao.deleteRow(id));
		assertFalse(dao.deleteRow(id));
		assertEquals(0, dao.getCount());
	}

	@Test
	public void lockAndUnlockById() {
		BigDecimal id = dao.getRow("alice").getId();
		// lockIM sets the status to 0 and unLockIM sets it back to 1; a null ID gives false.
		assertTrue(dao.lockIM(id));
		assertEquals(0, dao.getRow("alice").getStatus());
		assertTrue(dao.unLockIM(id));
		assertEquals(1, dao.getRow("alice").getStatus());
		assertFalse(dao.lockIM(null));
		assertFalse(dao.unLockIM((BigDecimal) null));
	}

	@Test
	public void unlockByNickSetsPassword() throws Exception {
		// Unlocking by nick stores the new password as given rather than hashed, as the raw read
		// shows; an unknown nick gives false.
		assertTrue(dao.unLockIM("ALICE", "newpass"));
		assertEquals("newpass", TestDb.rows("SELECT PASSWORD FROM IM_NICK WHERE NICKNAME = 'alice'").get(0).get(0));
		assertFalse(dao.unLockIM("nobody", "newpass"));
	}

	@Test
	public void resetPassword() {
		// resetPassword by contrast makes the new password work with checkLogin and the old one
		// fail, and it sets the last-updated time.
		assertTrue(dao.resetPassword("ALICE", "newpw"));
		assertTrue(dao.checkLogin("alice", "newpw"));
		assertFalse(dao.checkLogin("alice", "secret"));
		assertNotNull(dao.getRow("alice").getLastUpdated());
		assertFalse(dao.resetPassword("nobody", "x"));
		assertFalse(dao.resetPassword(null, "x"));
	}

	@Test
	public void counters() {
		// increaseNAPCounter adds the amount (5 + 2 = 7), refuses a negative one and also sets
		// status 1 and the active number.
		assertTrue(dao.increaseNAPCounter("ALICE", 5, "8088"));
		assertTrue(dao.increaseNAPCounter("alice", 2, "8088"));
		assertFalse(dao.increaseNAPCounter("alice", -1, "8088"));
		IMNick alice = dao.getRow("alice");
		assertEquals(7, alice.getNapCounter());
		assertEquals(1, alice.getStatus());
		assertEquals("8088", alice.getActiveNumber());

		alice.setCountMsg(4);
		// updateOnSendSMS writes the object's message count, here 4, and stamps the last send
		// time; updateOnSendLink does the same for the link count.
		assertTrue(dao.updateOnSendSMS(alice));
		assertEquals(new BigDecimal(4), dao.getCountMsg("alice"));
		assertNotNull(dao.getRow("alice").getLastSend());
		alice.setCountLinkSent(2);
		assertTrue(dao.updateOnSendLink(alice));
		assertEquals(2, dao.getRow("alice").getCountLinkSent());
		assertNotNull(dao.getRow("alice").getLastLinkSent());

		alice.setCountMsg(9);
		alice.setNapCounter(8);
		// refreshNick with an object writes its counters back, 8 and 9, and resetCounterNick
		// likewise writes the message count of 1.
		assertTrue(dao.refreshNick(alice));
		assertEquals(8, dao.getRow("alice").getNapCounter());
		assertEquals(9, dao.getRow("alice").getCountMsg());
		alice.setCountMsg(1);
		alice.setNapCounter(1);
		assertTrue(dao.resetCounterNick(alice));
		assertEquals(1, dao.getRow("alice").getCountMsg());

		// The no-argument refreshNick resets alice's counters to 0.
		assertTrue(dao.refreshNick());
		assertEquals(0, dao.getRow("alice").getNapCounter());
		assertEquals(0, dao.getRow("alice").getCountMsg());
		assertFalse(dao.refreshNick(null));
		assertFalse(dao.updateOnSendSMS(null));
	}

	@Test
	public void presence() {
		assertTrue(dao.insertRow("84900000003", "carol", "pw"));
		dao.setOnline("ALICE", true);
		dao.setOnline("bob", true);
		dao.setOnline("carol", true);
		assertEquals(1, dao.getRow("alice").getIsOnline());
		dao.setOnline("carol", false);
		assertEquals(0, dao.getRow("carol").getIsOnline());
		dao.setOnline("carol", true);

		// setOffline and setOfflineNotIn take the nicks as quoted SQL text, matched regardless of
		// case, so 'ALICE' turns alice off; setOfflineNotIn turns off every nick not listed, and
		// setOfflineAll turns off every nick.
		dao.setOffline("'ALICE'");
		assertEquals(0, dao.getRow("alice").getIsOnline());
		assertEquals(1, dao.getRow("bob").getIsOnline());
		dao.setOfflineNotIn("'bob'");
		assertEquals(0, dao.getRow("carol").getIsOnline());
		assertEquals(1, dao.getRow("bob").getIsOnline());
		dao.setOfflineAll();
		assertEquals(0, dao.getRow("bob").getIsOnline());
	}
}
