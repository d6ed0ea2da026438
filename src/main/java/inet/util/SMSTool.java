package inet.util;

public class SMSTool {
	/**
	 * Each row: the operator, then the prefixes of its numbers in 84 form.
	 */
	private static final String[][] OPERATORS = {
		{"VMS", "8490", "8493", "84120", "84121", "84122", "84126", "84128"},
		{"GPC", "8491", "8494", "84123", "84124", "84125", "84127", "84129"},
		{"VIETTEL", "8496", "8497", "8498", "8416"},
		{"SFONE", "8495"},
		{"VNM", "8492", "84186", "84188"},
		{"BEELINE", "8499", "84199"},
	};

	/**
	 * The operator of a number in 84 form, by its prefix; OTHER for any other number.
	 */
	public static String buildMobileOperator(String mobile) {
		for (int i = 0; i < OPERATORS.length; i++) {
			for (int j = 1; j < OPERATORS[i].length; j++) {
				if (mobile.startsWith(OPERATORS[i][j])) return OPERATORS[i][0];
			}
		}
		return "OTHER";
	}
}
