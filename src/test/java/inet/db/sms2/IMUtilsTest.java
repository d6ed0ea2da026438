/*
 * Checks that generateRandomString gives the asked number of letters and digits, and an empty
 * string for 0.
 */
package inet.db.sms2;

import static org.junit.Assert.*;

import org.junit.Test;

public class IMUtilsTest {
	@Test
	public void generateRandomString() {
		assertTrue(IMUtils.generateRandomString(6).matches("[a-zA-Z0-9]{6}"));
		assertEquals("", IMUtils.generateRandomString(0));
	}
}
