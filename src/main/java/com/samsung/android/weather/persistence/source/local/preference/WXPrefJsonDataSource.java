/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file under keys chosen by
 * the caller, and reads them back lazily as RxJava Maybe values. Writes go through apply(). The
 * get, remove and isExist methods all treat an empty stored string the same as a missing key.
 */
package com.samsung.android.weather.persistence.source.local.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.weather.domain.source.local.WXJsonLocalDataSource;

import io.reactivex.Maybe;

public class WXPrefJsonDataSource implements WXJsonLocalDataSource {
    /**
     * Every method opens this one file, so clear() removes every key that update() has written.
     */
    public static final String PREF_NAME = "WXJsonLocalDataSource";

    Context mContext;

    public WXPrefJsonDataSource(Context context) {
        mContext = context;
    }

    @Override
    public void update(String key, Object data) {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(data);

        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit();
        editor.putString(key, json);
        // apply() changes the in-memory preferences at once and writes to disk in the background,
        // so a later get already sees the new value.
        editor.apply();
    }

    @Override
    public <T> Maybe<T> get(String key, Class<T> clazz) {
        // The read runs when the Maybe is subscribed, not when get is called. A missing key falls
        // back to an empty string, and the filter then completes the Maybe empty instead of
        // emitting a value.
        return Maybe.fromCallable(() -> mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).getString(key, ""))
                .cast(String.class)
                .filter(str -> !TextUtils.isEmpty(str))
                .map(str -> {
                    Gson gson = new GsonBuilder().create();
                    return (T) gson.fromJson(str, clazz);
                });
    }

    @Override
    public int remove(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, null);

        // Returns -1 when the value is missing or empty, and leaves an empty entry where it is.
        // Returns 1 once the removal is scheduled.
        if(TextUtils.isEmpty(value)) {
            return -1;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();

        return 1;
    }

    @Override
    public boolean isExist(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, null);

        return (!TextUtils.isEmpty(value));
    }

    @Override
    public void clear() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }
}
