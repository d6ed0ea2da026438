package inet.db.pool;

/**
 * Names of the connection pools; each has its settings in dbpool.properties.
 */
public class DBPoolXName {
	public static final String AAA = "AAA";
}
