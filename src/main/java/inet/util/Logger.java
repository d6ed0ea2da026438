package inet.util;

/**
 * The DAOs' logger: hands on to java.util.logging under the given name.
 */
public class Logger {
	private java.util.logging.Logger logger = null;

	public Logger(String name) {
		logger = java.util.logging.Logger.getLogger(name);
	}

	public void log(String message) {
		logger.info(message);
	}

	public void error(String message) {
		logger.severe(message);
	}
}
