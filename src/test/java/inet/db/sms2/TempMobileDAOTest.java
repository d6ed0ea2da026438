/*
 * Checks TempMobileDAO against the TEMP_MOBILE table, which is emptied before each test so rows
 * never carry over. A mobile given in 0-prefixed, bare or 84-prefixed form counts as the same
 * number throughout.
 */
package inet.db.sms2;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;

public class TempMobileDAOTest {
	private TempMobileDAO dao = new TempMobileDAO();

	@Before
	public void setUp() throws Exception {
		TestDb.empty("TEMP_MOBILE");
	}

	@Test
	public void storesIn84FormAndFindsToday() throws Exception {
		// Stored via the 0 form, the row is still found by the 84 form.
		assertTrue(dao.insertRow("0912345678", 0, 0));
		assertTrue(dao.isExisted("84912345678"));
		assertTrue(dao.isExisted("0912345678"));
		assertFalse(dao.isExisted("84900000000"));

		BigDecimal id = dao.isExistedToday("912345678");
		assertNotNull(id);
		assertNull(dao.isExistedToday("84900000000"));
		assertNull(dao.isExistedToday(null));
		// Moving REG_DATE back one day makes the row miss the today lookup, yet the id fetched
		// earlier still updates it.
		TestDb.update("UPDATE TEMP_MOBILE SET REG_DATE = SYSDATE - 1");
		assertNull(dao.isExistedToday("84912345678"));
		assertTrue(dao.increaseNumReceive(id));
		assertFalse(dao.increaseNumReceive((BigDecimal) null));
	}

	@Test
	public void availabilityFollowsTheCounters() {
		assertTrue(dao.isAvailble("0912345678"));
		assertFalse(dao.isAvailble(null));
		assertTrue(dao.insertRow("0912345678", 5, 0));
		assertTrue(dao.isAvailble("912345678"));
		assertTrue(dao.increaseNumReceive("0912345678"));
		// One receive makes the number unavailable, and the following reply makes it available
		// again.
		assertFalse(dao.isAvailble("0912345678"));
		assertTrue(dao.increaseNumReply("0912345678"));
		assertTrue(dao.isAvailble("84912345678"));

		BigDecimal id = dao.isExistedToday("0912345678");
		assertTrue(dao.increaseNumReceive(id));
		assertTrue(dao.isAvailble("0912345678"));
		assertFalse(dao.increaseNumReply("0900000000"));
		assertFalse(dao.increaseNumReceive("0900000000"));
	}
}
