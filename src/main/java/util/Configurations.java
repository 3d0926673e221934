package util;

import com.typesafe.config.ConfigFactory;

/**
 * Reads the application's configuration, the same application.conf that Play reads.
 */
public final class Configurations {
    public static String getString(final String key) {
        return ConfigFactory.load().getString(key);
    }
}
