package inet.chat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Reads the IM settings from the classpath: config.properties and icon.properties.
 */
public class ConfigTool {
	/**
	 * The command code of IM messages, the code entry of config.properties.
	 */
	public String getCode() {
		return load("/config.properties").getProperty("code");
	}

	/**
	 * The emoticon table of icon.properties: code to image file.
	 */
	public Hashtable loadIconConfig() {
		return load("/icon.properties");
	}

	private Properties load(String resource) {
		Properties props = new Properties();
		try (InputStream in = ConfigTool.class.getResourceAsStream(resource)) {
			if (in != null) props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}
}
