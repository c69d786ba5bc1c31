package util;

import com.typesafe.config.ConfigFactory;

/**
 * Reads the application's Typesafe config: application.conf, overridden by -D system properties.
 */
public class Configurations {

    public static String getString(String key) {
        return ConfigFactory.load().getString(key);
    }
}
