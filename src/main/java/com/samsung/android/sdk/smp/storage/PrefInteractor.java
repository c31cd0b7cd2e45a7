/*
 * Keeps one private SharedPreferences file named "SmpPref" behind a process-wide singleton that
 * offers typed, synchronized put and get methods. Callers get the instance through getInstance,
 * and every accessor then works on the same preferences object. Writes use apply, so a later read
 * sees the new value at once while the disk write finishes in the background. A null key makes
 * each put a no-op and each get return the caller's default.
 */
package com.samsung.android.sdk.smp.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefInteractor {

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * reference also sees a fully constructed object.
     */
    private static volatile PrefInteractor mPrefInteractor;
    private SharedPreferences mPref;

    private PrefInteractor(Context c) {
        mPref = c.getSharedPreferences("SmpPref", Context.MODE_PRIVATE);
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * racing threads from both constructing it. The application context is stored so the singleton
     * does not keep the caller's context.
     */
    public static PrefInteractor getInstance(Context c) {
        if (mPrefInteractor == null) {
            synchronized (PrefInteractor.class) {
                if (mPrefInteractor == null)
                    mPrefInteractor = new PrefInteractor(c.getApplicationContext());
            }
        }
        return mPrefInteractor;
    }


    /**
     * Methods synchronize on this single instance, so all callers in the process take turns.
     */
    public synchronized void putString(String key, String data) {
        if (key == null) return;
        mPref.edit().putString(key, data).apply();
    }

    public synchronized void putBoolean(String key, boolean data) {
        if (key == null) return;
        mPref.edit().putBoolean(key, data).apply();
    }

    public synchronized void putInt(String key, int data) {
        if (key == null) return;
        mPref.edit().putInt(key, data).apply();
    }

    public synchronized void putLong(String key, long data) {
        if (key == null) return;
        mPref.edit().putLong(key, data).apply();
    }

    public synchronized String getString(String key, String defValue) {
        if (key == null) return defValue;
        return mPref.getString(key, defValue);
    }

    /**
     * The primitive from SharedPreferences is autoboxed into the wrapper return type.
     */
    public synchronized Boolean getBoolean(String key, boolean defValue) {
        if (key == null) return defValue;
        return mPref.getBoolean(key, defValue);
    }

    public synchronized Integer getInteger(String key, int defValue) {
        if (key == null) return defValue;
        return mPref.getInt(key, defValue);
    }

    public synchronized Long getLong(String key, long defValue) {
        if (key == null) return defValue;
        return mPref.getLong(key, defValue);
    }

    public synchronized void remove(String key) {
        mPref.edit().remove(key).apply();
    }

}
