package com.quadalin.esi.config;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

/**
 * The library's settings: reference.conf, overridden by the application's config and system
 * properties.
 */
public final class EsiConfig {
    /**
     * Loaded once, when the class initializes, so later config changes are not seen.
     */
    private static final EsiConfig INSTANCE = new EsiConfig(ConfigFactory.load());

    private final Config config;

    private EsiConfig(Config config) {
        this.config = config;
    }

    public static EsiConfig getInstance() {
        return INSTANCE;
    }

    public int getInt(String path) {
        // Throws when the path is missing or not a number.
        return config.getInt(path);
    }
}
