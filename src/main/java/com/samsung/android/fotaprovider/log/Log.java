package com.samsung.android.fotaprovider.log;

import com.samsung.android.fotaprovider.FotaProviderInitializer;

/**
 * Log of the FOTA provider under the plugin's tag; H lines may carry device ids and are written
 * only when the tag is loggable at DEBUG.
 */
public final class Log {
    private Log() {
    }

    public static void D(String message) {
        android.util.Log.d(FotaProviderInitializer.TAG_NAME, withCaller(message));
    }

    public static void I(String message) {
        android.util.Log.i(FotaProviderInitializer.TAG_NAME, withCaller(message));
    }

    public static void W(String message) {
        android.util.Log.w(FotaProviderInitializer.TAG_NAME, withCaller(message));
    }

    public static void E(String message) {
        android.util.Log.e(FotaProviderInitializer.TAG_NAME, withCaller(message));
    }

    public static void H(String message) {
        if (android.util.Log.isLoggable(FotaProviderInitializer.TAG_NAME, android.util.Log.DEBUG)) {
            android.util.Log.d(FotaProviderInitializer.TAG_NAME, withCaller(message));
        }
    }

    public static void printStackTrace(Throwable throwable) {
        android.util.Log.e(FotaProviderInitializer.TAG_NAME, withCaller(String.valueOf(throwable)), throwable);
    }

    /**
     * Prefixes the message with the calling class and method, taken from the stack.
     */
    private static String withCaller(String message) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // [0] getStackTrace, [1] withCaller, [2] the Log method, [3] its caller
        if (stack.length > 3) {
            StackTraceElement caller = stack[3];
            String className = caller.getClassName();
            return "[" + className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "] " + message;
        }
        return message;
    }
}
