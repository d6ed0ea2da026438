/*
 * Checks ValidSMS against one black word and one black mobile, with both tables reset before each
 * test.
 */
package inet.db.sms2;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class ValidSMSTest {
	@Before
	public void setUp() throws Exception {
		TestDb.empty("BLACK_WORD", "BLACK_MOBILE");
		TestDb.update("INSERT INTO BLACK_WORD (WORD) VALUES (?)", "spam");
		TestDb.update("INSERT INTO BLACK_MOBILE (MOBILE_NUMBER) VALUES (?)", "84912000000");
	}

	@Test
	public void blacklistedMobileIsRefusedInAnyForm() {
		// The seeded number is stored in 84 form, yet it is refused in 0, bare and 84 forms.
		assertFalse(ValidSMS.isValidMobile("0912000000"));
		assertFalse(ValidSMS.isValidMobile("912000000"));
		assertFalse(ValidSMS.isValidMobile("84912000000"));
		assertTrue(ValidSMS.isValidMobile("0912000001"));
	}

	@Test
	public void blackWordAnywhereRefusesTheText() {
		// Case and dots between letters do not hide the word, and it is caught inside a longer
		// word too.
		assertFalse(ValidSMS.isValidInfo("Buy S.P.A.M now"));
		assertFalse(ValidSMS.isValidInfo("nospamhere"));
		// Refused though it holds no seeded word.
		assertFalse(ValidSMS.isValidInfo("thang  cho!"));
		assertTrue(ValidSMS.isValidInfo("hello there"));
	}
}
