/*
 * Checks IMInboxDAO on an emptied IM_INBOX: storing messages, reading a box page by page, counting
 * a box, hiding a message from one box and deleting it. As the assertions show, box 1 selects by
 * receiver and box 2 by sender.
 */
package inet.db.sms2;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class IMInboxDAOTest {
	private IMInboxDAO dao = new IMInboxDAO();

	@Before
	public void setUp() throws Exception {
		TestDb.empty("IM_INBOX");
	}

	/** The texts of the messages found, sorted: the SQL picks a page by ID but leaves its order open. */
	private static List<String> infos(Collection box) {
		List<String> result = new ArrayList<>();
		for (Object o : box) result.add(((IMInbox) o).getInfo());
		Collections.sort(result);
		return result;
	}

	@Test
	public void storeAndReadBack() {
		assertTrue(dao.insertRow("alice", "bob", "hi"));
		assertTrue(dao.insertRow("alice", "bob", "there", "127.0.0.1", 1, 1));
		Collection box = dao.findBox(1, 10, 1, "bob");
		assertEquals(List.of("hi", "there"), infos(box));
		// A page of size 1 holds only the newest message, here the second insert, whose IP address
		// and statuses were passed explicitly.
		IMInbox newest = (IMInbox) dao.findBox(1, 1, 1, "bob").iterator().next();
		assertEquals("alice", newest.getSender());
		assertEquals("bob", newest.getReceiver());
		assertEquals("127.0.0.1", newest.getIpAddress());
		assertEquals(0, newest.getNumOfView());
		assertEquals(1, newest.getInStatus());
		assertEquals(1, newest.getOutStatus());
		assertNotNull(newest.getSendDate());
	}

	@Test
	public void pagesABox() {
		for (int i = 1; i <= 3; i++) assertTrue(dao.insertRow("alice", "bob", "m" + i));
		assertTrue(dao.insertRow("bob", "alice", "reply"));
		// Pages start from the newest: of m1..m3, page 1 of size 2 holds m2 and m3, page 2 holds
		// m1 and page 3 nothing.
		assertEquals(List.of("m2", "m3"), infos(dao.findBox(1, 2, 1, "bob")));
		assertEquals(List.of("m1"), infos(dao.findBox(2, 2, 1, "bob")));
		assertTrue(dao.findBox(3, 2, 1, "bob").isEmpty());
		assertEquals(3, dao.getTotalRows(1, "bob"));
		// The nick is matched with LIKE, so %li% finds the message to alice, and null matches
		// every message of the box.
		assertEquals(List.of("reply"), infos(dao.findBox(1, 10, 1, "%li%")));
		assertEquals(1, dao.getTotalRows(1, "%li%"));
		assertEquals(List.of("reply"), infos(dao.findBox(1, 10, 2, "bob")));
		assertEquals(1, dao.getTotalRows(2, "bob"));
		assertEquals(List.of("m1", "m2", "m3", "reply"), infos(dao.findBox(1, 10, 1, null)));
		assertEquals(4, dao.getTotalRows(1, null));
	}

	@Test
	public void hideFromOneBoxThenDelete() {
		assertTrue(dao.insertRow("alice", "bob", "hi"));
		BigDecimal id = ((IMInbox) dao.findBox(1, 10, 1, "bob").iterator().next()).getId();
		// Hiding from box 1 takes the message out of bob's inbox and its count, but alice still
		// sees it in box 2; box 3 gives false.
		assertTrue(dao.hiddenRow(1, id));
		assertTrue(dao.findBox(1, 10, 1, "bob").isEmpty());
		assertEquals(0, dao.getTotalRows(1, "bob"));
		assertEquals(List.of("hi"), infos(dao.findBox(1, 10, 2, "alice")));
		assertFalse(dao.hiddenRow(3, id));

		assertTrue(dao.deleteRow(id));
		assertTrue(dao.findBox(1, 10, 2, "alice").isEmpty());
		// Once the row is gone both deleteRow and hiddenRow give false, so each reports whether a
		// row was changed.
		assertFalse(dao.deleteRow(id));
		assertFalse(dao.hiddenRow(2, id));
	}
}
