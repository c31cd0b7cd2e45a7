/*
 * Provides one helper that always throws IllegalAccessError naming the requested method.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.util;

public final class ExceptionUtil {

    public static void throwException(String method) {
        throw new IllegalAccessError("SEP API not implemented for [" + method + "]");
    }
}
