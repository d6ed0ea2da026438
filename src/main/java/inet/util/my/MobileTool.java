package inet.util.my;

public class MobileTool {
	/**
	 * The 84 form: a leading 0 becomes 84, and 84 is put before a number that lacks it.
	 * "0912345678" and "912345678" give "84912345678", which stays as it is.
	 */
	public static String getStandardMobileNumber(String mobile) {
		if (mobile.startsWith("0"))
			mobile = "84" + mobile.substring(1);
		if (!mobile.startsWith("84"))
			mobile = "84" + mobile;
		return mobile;
	}
}
