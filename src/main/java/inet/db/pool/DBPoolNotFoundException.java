package inet.db.pool;

/**
 * Thrown by DBPoolX.getInstance for a pool name that has no settings.
 */
public class DBPoolNotFoundException extends Exception {
	public DBPoolNotFoundException(String name) {
		super("No settings for the pool " + name + " in dbpool.properties");
	}
}
