/*
 * Checks IMFriendDAO on a test database emptied before each test and given the nicks alice, bob
 * and carol: adding friends and its error messages, listing a nick's friends in whole, by group,
 * as a table and one at a time, and reading which friends are online.
 */
package inet.db.sms2;

import static org.junit.Assert.*;

import inet.chat.IMFriend;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

public class IMFriendDAOTest {
	private IMFriendDAO dao = new IMFriendDAO();
	private IMNickDAO nickDAO = new IMNickDAO();

	@Before
	public void setUp() throws Exception {
		TestDb.empty("IM_FRIEND_LIST", "IM_NICK");
		nickDAO.insertRow("84900000001", "alice", "pw");
		nickDAO.insertRow("84900000002", "bob", "pw");
		nickDAO.insertRow("84900000003", "carol", "pw");
	}

	/**
	 * The friend's name is derived from the nick, bob giving "bob name", so the tests can tell
	 * that the name column was stored.
	 */
	private static IMFriend friend(String nickname, String friendNick, int groupId) {
		IMFriend friend = new IMFriend();
		friend.setNickname(nickname);
		friend.setFriendNick(friendNick);
		friend.setFriendName(friendNick + " name");
		friend.setGroupId(new BigDecimal(groupId));
		return friend;
	}

	@Test
	public void addFriend() {
		// A pair already listed is refused even under another group, the same friend under another
		// owner is accepted, an unknown nick is refused with its name HTML-escaped (<x> as
		// &lt;x&gt;), and null gives the update error.
		assertNull(dao.insertGroup(friend("alice", "bob", 1)));
		assertEquals("<font color='#ff0000'>Nick <b>bob</b> Da co trong danh sach</font>",
				dao.insertGroup(friend("alice", "bob", 2)));
		assertNull(dao.insertGroup(friend("carol", "bob", 1)));
		assertEquals("<font color='#ff0000'>Nick <b>&lt;x&gt;</b> Khong ton tai.</font>",
				dao.insertGroup(friend("alice", "<x>", 1)));
		assertEquals("<font color='#ff0000'>Khong cap nhat duoc thong tin</font>", dao.insertGroup(null));
		assertEquals(1, dao.getFriends("alice").size());
	}

	@Test
	public void listFriends() {
		assertNull(dao.insertGroup(friend("alice", "carol", 2)));
		assertNull(dao.insertGroup(friend("alice", "bob", 1)));
		assertNull(dao.insertGroup(friend("bob", "alice", 1)));

		Object[] all = dao.getFriends("alice").toArray();
		assertEquals(2, all.length);
		// bob comes first though added after carol, so the list is not in insertion order.
		assertEquals("bob", ((IMFriend) all[0]).getFriendNick());
		assertEquals("carol", ((IMFriend) all[1]).getFriendNick());
		Object[] group2 = dao.getFriends("alice", "2").toArray();
		assertEquals(1, group2.length);
		assertEquals("carol name", ((IMFriend) group2[0]).getFriendName());
		assertTrue(dao.getFriends("alice", "3").isEmpty());
		// A null group or a blank nick gives null rather than an empty collection, while an
		// unknown group gives an empty one.
		assertNull(dao.getFriends("alice", null));
		assertNull(dao.getFriends(" "));

		Hashtable table = dao.getFriendsTb("alice");
		assertEquals(2, table.size());
		assertEquals(new BigDecimal(2), ((IMFriend) table.get("carol")).getGroupId());

		IMFriend bob = dao.getFriend("alice", "bob");
		assertEquals("alice", bob.getNickname());
		assertEquals(new BigDecimal(1), bob.getGroupId());
		assertNull(dao.getFriend("carol", "bob"));
	}

	@Test
	public void onlineFriends() {
		assertNull(dao.insertGroup(friend("alice", "bob", 1)));
		assertNull(dao.insertGroup(friend("alice", "carol", 1)));
		nickDAO.setOnline("bob", true);
		nickDAO.setOnline("alice", true);
		// Only friends who are online appear: carol is on alice's list but never set online, and
		// alice's own status does not count.
		Hashtable online = dao.getOnlineTb("alice");
		assertEquals(1, online.size());
		assertEquals(Boolean.TRUE, online.get("bob"));
		assertTrue(dao.getOnlineTb("carol").isEmpty());
	}
}
