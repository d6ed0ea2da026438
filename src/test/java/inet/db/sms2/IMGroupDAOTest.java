/*
 * Checks IMGroupDAO on an emptied IM_GROUP: creating groups and its refusals, reading groups back,
 * and creating groups from four threads at once.
 */
package inet.db.sms2;

import static org.junit.Assert.*;

import inet.chat.IMGroup;

import java.util.Collection;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

public class IMGroupDAOTest {
	private IMGroupDAO dao = new IMGroupDAO();

	@Before
	public void setUp() throws Exception {
		TestDb.empty("IM_GROUP");
	}

	@Test
	public void createGroups() {
		assertNull(dao.insertGroup("Work", "alice"));
		assertNull(dao.insertGroup("Work", "bob"));
		// A blank name or a null nick gives "&nbsp;&nbsp;" instead of null, while a duplicate name
		// for the same nick gives some other non-null text.
		assertEquals("&nbsp;&nbsp;", dao.insertGroup(" ", "alice"));
		assertEquals("&nbsp;&nbsp;", dao.insertGroup("Work", null));
		assertNotNull(dao.insertGroup("Work", "alice"));
		assertEquals(1, dao.getGroups("alice").size());
		assertNull(dao.insertGroup("Home", "alice"));
		assertEquals(2, dao.getGroups("alice").size());
	}

	@Test
	public void readGroups() {
		assertNull(dao.insertGroup("Work", "alice"));
		assertNull(dao.insertGroup("Home", "alice"));
		Collection groups = dao.getGroups("alice");
		Iterator it = groups.iterator();
		IMGroup first = (IMGroup) it.next();
		assertEquals("Home", first.getName());
		assertEquals("alice", first.getNickName());
		assertEquals("Work", ((IMGroup) it.next()).getName());

		IMGroup work = dao.getGroup("alice", "Work");
		// Home was made after Work and its ID is one higher, so IDs rise by one in creation order.
		assertEquals(work.getId().intValue() + 1, first.getId().intValue());
		assertNull(dao.getGroup("alice", "Play"));
		assertNull(dao.getGroup("bob", "Work"));
		assertTrue(dao.getGroups("bob").isEmpty());
		assertNull(dao.getGroups(" "));
	}

	@Test
	public void groupsCreatedAtTheSameTimeAllGetAnId() throws Exception {
		Thread[] threads = new Thread[4];
		final String[] failures = new String[threads.length];
		for (int t = 0; t < threads.length; t++) {
			final int n = t;
			threads[t] = new Thread(() -> {
				// Each thread makes up to 25 groups and stops at its first failure message; 4
				// threads × 25 gives the 100 rows counted below.
				for (int i = 0; i < 25 && failures[n] == null; i++) failures[n] = dao.insertGroup("G" + i, "nick" + n);
			});
			threads[t].start();
		}
		for (Thread thread : threads) thread.join();
		// An array of nulls: every thread has to finish without any failure message.
		assertArrayEquals(new String[threads.length], failures);
		assertEquals(100, TestDb.rows("SELECT ID FROM IM_GROUP").size());
	}
}
