/*
 * A plain holder for one row of the preference table: a row id, the preference name, the key, and
 * a nullable string value.
 */
package com.samsung.android.weather.common.weatherdb.dbpreference;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.UUID;

class StringData {
    @NonNull
    private String mUid;
    @NonNull
    private String mName;
    @NonNull
    private String mKey;
    @Nullable
    private String mData;

    public StringData(@NonNull String name, @NonNull String key, @Nullable String data) {
        // New entries get a random UUID as their row id; the four-argument form rebuilds an entry
        // from a stored row and keeps that row's id.
        this(UUID.randomUUID().toString(), name, key, data);
    }

    public StringData(String uid, @NonNull String name, @NonNull String key, @Nullable String data) {
        mUid = uid;
        mName = name;
        mKey = key;
        mData = data;
    }

    @NonNull
    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @NonNull
    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    @Nullable
    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }
}
