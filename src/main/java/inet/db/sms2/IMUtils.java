/*
 * Builds random strings of letters and digits from a shared 62-character table that is filled once
 * when the class loads.
 */
package inet.db.sms2;

import inet.chat.ConfigTool;

import java.util.Random;

public class IMUtils {
	private static Random random = null;
	private static char[] charArray = null;
	
	static {
		int numOfChars = 26;
		int numOfDigits = 10;
		random = new Random();
		// Table layout: a to z at 0 to 25, A to Z at 26 to 51, and 0 to 9 at 52 to 61.
		charArray = new char[numOfChars*2+numOfDigits];
		for(int i=0; i<numOfChars; i++) {
			charArray[i] = (char)('a'+i);
		}
		for(int i=0; i<numOfChars; i++) {
			charArray[numOfChars+i] = (char)('A'+i);
		}
		for(int i=0; i<numOfDigits; i++) {
			charArray[2*numOfChars+i] = (char)('0'+i);
		}
	}
	/**
	 * Each character is drawn uniformly from the table. Length 0 gives an empty string and a
	 * negative length throws.
	 */
	public static String generateRandomString(int length) {
		char[] ch = new char[length];
		for(int i=0; i<length; i++) {
			ch[i] = charArray[random.nextInt(charArray.length)];
		}
		return new String(ch);
	}
	public static void main(String[] args) {
		System.out.println(generateRandomString(6));
		ConfigTool configTool = new ConfigTool();
		configTool.getCode();
		configTool.loadIconConfig();
	}
	
	
}
