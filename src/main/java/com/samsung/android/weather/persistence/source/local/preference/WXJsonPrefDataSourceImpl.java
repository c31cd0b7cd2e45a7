/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file, keyed by the caller's
 * key, and implements the same contract as the file-based store. Writes use apply, so the
 * in-memory value changes at once and the disk write happens in the background. A stored empty
 * string is treated the same as an absent key by get, remove and isExist.
 */
package com.samsung.android.weather.persistence.source.local.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.samsung.android.weather.domain.source.local.WXJsonLocalDataSource;

import io.reactivex.Maybe;

public class WXJsonPrefDataSourceImpl implements WXJsonLocalDataSource {

    public static final String PREF_NAME = "WXJsonPrefDataSource";

    Context mContext;

    public WXJsonPrefDataSourceImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void update(String key, Object info) {
        String value = new GsonBuilder().create().toJson(info);
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_NAME, 
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public <T> Maybe<T> get(String key, Class<T> classOfT) {
        // Nothing is read until the Maybe is subscribed; a missing key reads as an empty string,
        // which the filter drops, so the Maybe completes empty instead of deserializing.
        return Maybe.fromCallable(() -> {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);
            return prefs.getString(key, "");
        }).cast(String.class).filter(str -> !TextUtils.isEmpty(str))
        .map(str -> new GsonBuilder().create().fromJson(str, classOfT));
    }

    @Override
    public int remove(String key) {

        SharedPreferences preferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final String result = preferences.getString(key, null);

        // Returns -1 without editing when the key is absent or holds an empty string; otherwise
        // the key is removed and 1 is returned.
        if (TextUtils.isEmpty(result)) {
            return -1;
        }

        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
        return 1;
    }

    @Override
    public boolean isExist(String key) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final String result = preferences.getString(key, null);
        return !TextUtils.isEmpty(result);
    }

    @Override
    public int clear() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_NAME, 
                Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        return 1;
    }
}
