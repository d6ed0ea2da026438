package inet.util;

public class StringTool {
	/**
	 * Keeps letters and digits only: "thang cho" and "thang.cho!" both become "thangcho".
	 */
	public static String removeSpecialCharsInString(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isLetterOrDigit(c)) sb.append(c);
		}
		return sb.toString();
	}
}
