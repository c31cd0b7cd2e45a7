/*
 * Declares raw access to the local weather store with a caller-chosen result type R. It reads
 * info, daily, hourly and index data for all entries or one key, plus settings. It writes through
 * ContentValues with a where clause, or as ContentProviderOperations applied to a given provider.
 */
package com.samsung.android.weather.domain.source.local;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;

import java.util.ArrayList;

public interface WXRawLocalDataSource<R> {

    R getInfo();

    R getInfo(String key);

    R getDaily();

    R getDaily(String key);

    R getHourly();

    R getHourly(String key);

    R getIndex();

    R getIndex(String key);

    R getSetting();

    long insertInfo(String spId, ContentValues val);

    void updateInfo(String spId, ContentValues val, String where,  String[] strName);

    void deleteInfo(String spId, String where,  String[] strName);

    ContentProviderResult[] applyBatch(ContentProvider provider, ArrayList<ContentProviderOperation> operations);

}
