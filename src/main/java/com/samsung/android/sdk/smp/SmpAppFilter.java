/*
 * Public entry point for a per-app key/value filter store. Each static method checks its arguments
 * and hands the call to SmpInterfaceImpl, which does the actual storage. Keys can be set singly or
 * as a whole map, read one at a time or as a key set, and cleared singly or all at once.
 */
package com.samsung.android.sdk.smp;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.smp.common.SmpInterfaceImpl;

import java.util.Map;
import java.util.Set;

public class SmpAppFilter {

    /**
     * A null or empty key is rejected with NullPointerException. A null value is stored as an
     * empty string, so set(context, "k", null) passes "" on.
     */
    public static void set(@NonNull Context context, @NonNull String key, @Nullable String value) {
        if (context == null) throw new NullPointerException("context is null");
        if (TextUtils.isEmpty(key)) throw new NullPointerException("key is null");

        SmpInterfaceImpl.setAppFilter(context, key, value == null ? "" : value);
    }

    /**
     * The map goes to the delegate as given; unlike the single-key setter, its keys and values are
     * not checked here.
     */
    public static void set(@NonNull Context context, @NonNull Map<String, String> data) {
        if (context == null) throw new NullPointerException("context is null");
        if (data == null) throw new NullPointerException("data is null");

        SmpInterfaceImpl.setAppFilter(context, data);
    }

    @Nullable
    public static String get(@NonNull Context context, @NonNull String key) {
        if (context == null) throw new NullPointerException("context is null");
        if (TextUtils.isEmpty(key)) throw new NullPointerException("key is null");

        return SmpInterfaceImpl.getAppFilter(context, key);
    }

    @NonNull
    public static Set<String> keySet(@NonNull Context context) {
        if (context == null) throw new NullPointerException("context is null");

        return SmpInterfaceImpl.appFilterKeySet(context);
    }

    public static void clear(@NonNull Context context, @NonNull String key) {
        if (context == null) throw new NullPointerException("context is null");
        if (TextUtils.isEmpty(key)) throw new NullPointerException("key is null");

        SmpInterfaceImpl.clearAppFilter(context, key);
    }

    public static void clearAll(@NonNull Context context) {
        if (context == null) throw new NullPointerException("context is null");

        SmpInterfaceImpl.clearAllAppFilter(context);
    }
}
