/*
 * Gathers app-wide constants: marker strings for log messages, a launch URL for terms and
 * conditions, a minimum supported version value for the Halo SDK, and switches for the logger. The
 * private constructor keeps the class a pure holder of constants.
 */
package com.samsung.android.numbersync.common;

/**
 * Configuration part
 */

public final class Config {

    public static final String LOG_CREATE = ">> Create <<";
    public static final String LOG_COMPLETE = ">> Complete <<";
    public static final String LOG_ENTER = ">> Enter";
    public static final String LOG_LEAVE = "<< Leave";
    public static final String LOG_HIT = ">> Hit <<";

    public static final String TERMS_CONDITION_LAUNCH_URL = "https://www.provider.example/tc/";

    public static final int HALO_SDK_MIN_SUPPORTED_VERSION = 24;

    /**
     * Prevent to create an instance for this class.
     */
    private Config() {

    }

    /**
     * Logger Configuration
     */
    public static final class Logger {
        public static final boolean performanceLogEnabled = false;
        public static final boolean LEVEL_VER_OFF = false;
    }
}
