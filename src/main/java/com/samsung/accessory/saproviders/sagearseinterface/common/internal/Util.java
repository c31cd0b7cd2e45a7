package com.samsung.accessory.saproviders.sagearseinterface.common.internal;

/**
 * Shared helpers of the gear secure element interface.
 */
public class Util {

    private Util() {
    }

    /**
     * Log lines of the secure element interface, all under one prefix so they can be filtered
     * together.
     */
    public static class Log {
        private static final String PREFIX = "GearSE/";

        public static void v(String tag, String msg) {
            android.util.Log.v(PREFIX + tag, msg);
        }

        public static void d(String tag, String msg) {
            android.util.Log.d(PREFIX + tag, msg);
        }

        public static void i(String tag, String msg) {
            android.util.Log.i(PREFIX + tag, msg);
        }

        public static void w(String tag, String msg) {
            android.util.Log.w(PREFIX + tag, msg);
        }

        public static void e(String tag, String msg) {
            android.util.Log.e(PREFIX + tag, msg);
        }
    }
}
