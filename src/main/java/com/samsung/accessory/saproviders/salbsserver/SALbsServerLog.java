package com.samsung.accessory.saproviders.salbsserver;

import android.util.Log;

/**
 * Log lines of the location provider's message handling, under one prefix.
 */
public class SALbsServerLog {
    private static final String PREFIX = "SALbsServer/";

    private SALbsServerLog() {
    }

    /**
     * A message-flow line: which handler message ran and with what arguments.
     */
    public static void m(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }
}
