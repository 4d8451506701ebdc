package com.zoho.yali.config.base.globalconfig;

/**
 * Stand-in for the framework: the global config, read from the system properties.
 */
public final class GlobalYConfigFactory {
    private static final GlobalYConfig GLOBAL_CONFIG = new GlobalYConfig();

    private GlobalYConfigFactory() {
    }

    public static GlobalYConfig getGlobalConfig() {
        return GLOBAL_CONFIG;
    }

    /**
     * The global config's keys and values.
     */
    public static final class GlobalYConfig {
        /**
         * Returns the key's value as a Boolean, or null where the key is unset.
         */
        public Boolean getBoolean(final String key) {
            final String value = System.getProperty(key);
            return value == null ? null : Boolean.valueOf(value);
        }
    }
}
