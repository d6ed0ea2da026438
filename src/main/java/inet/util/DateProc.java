package inet.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class DateProc {
	public static Timestamp createTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * dd/MM/yyyy, the layout of the SQL's TO_CHAR(...,'DD/MM/YYYY'); "" for null.
	 */
	public static String Timestamp2DDMMYYYY(Timestamp ts) {
		if (ts == null) return "";
		return new SimpleDateFormat("dd/MM/yyyy").format(ts);
	}
}
