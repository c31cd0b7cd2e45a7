/*
 * Stores typed preference values as strings in a database table, with each row scoped by a
 * preference name and key, and keeps a process-wide in-memory map in front of the reads. A read
 * checks the map when the L2 cache setting is on, and otherwise or on a miss it loads the row
 * through StringDataDao and puts the value in the map. A write or removal changes the row first,
 * drops the local map entry, and then, if the L2 cache is on, notifies a content URI. The single
 * observer, registered once per process, clears the whole map on that notification.
 */
package com.samsung.android.weather.common.weatherdb.dbpreference;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherDBUriInfo;

import java.util.HashMap;

public class DBPreference {

    /**
     * Serves only as a change-notification channel between processes; the observer listens on it
     * and every write notifies it.
     */
    private static final Uri WEATHER_CACHE_PREFERENCE_URI = Uri
            .parse("content://" + WeatherDBUriInfo.CACHE_PROVIDER_AUTHORITY + "/preference_cache");

    private Context mContext = null;
    private String mName = null;


    public DBPreference(Context context, String name) {
        mContext = context;
        mName = name;
        // Each instance makes sure the shared observer exists, so the first DBPreference created
        // in a process registers it.
        DBPreferenceCacheObserver.createInstance(context);
    }

    public String getString(String key, String defValue) {
        String result = getFromCache(key);
        return (result != null) ? result : defValue;
    }

    public int getInt(String key, int defValue) {
        String result = getFromCache(key);
        // A stored value that is not a valid integer makes Integer.parseInt throw
        // NumberFormatException instead of returning defValue; getLong behaves the same way.
        return (result != null) ? Integer.parseInt(result) : defValue;
    }

    public long getLong(String key, long defValue) {
        String result = getFromCache(key);
        return (result != null) ? Long.parseLong(result) : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        String result = getFromCache(key);
        // Boolean.parseBoolean never throws: any stored string other than "true", in any letter
        // case, reads as false.
        return (result != null) ? Boolean.parseBoolean(result) : defValue;
    }

    public void remove(String key) {
        // The row is deleted before the cache entry is removed, so a later read that misses the
        // cache loads from the updated table.
        StringDataDao.deleteDataByDataKey(mContext, mName, key);
        removeFromCache(key);
        if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            // Other processes clear their cached values on this notification; the local map entry
            // is removed above.
            mContext.getContentResolver().notifyChange(WEATHER_CACHE_PREFERENCE_URI, null);
        }
    }

    public void setString(String key, String value) {
        // Writes are an upsert: the first call inserts the row and later calls update it in place.
        // Every value is stored as text.
        StringData preferenceData = StringDataDao.getData(mContext, mName, key);
        if (preferenceData == null) {
            StringDataDao.insertData(mContext, new StringData(mName, key, value));
        } else {
            StringDataDao.updateData(mContext, mName, key, value);
        }
        // The stale entry is dropped after the database write and is not replaced with the new
        // value, so the next read reloads it from the table.
        removeFromCache(key);
        if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            mContext.getContentResolver().notifyChange(WEATHER_CACHE_PREFERENCE_URI, null);
        }
    }

    public void setBoolean(String key, boolean value) {
        StringData preferenceData = StringDataDao.getData(mContext, mName, key);
        if (preferenceData == null) {
            StringDataDao.insertData(mContext, new StringData(mName, key, String.valueOf(value)));
        } else {
            StringDataDao.updateData(mContext, mName, key, String.valueOf(value));
        }
        removeFromCache(key);
        if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            mContext.getContentResolver().notifyChange(WEATHER_CACHE_PREFERENCE_URI, null);
        }
    }

    public void setInt(String key, int value) {
        StringData preferenceData = StringDataDao.getData(mContext, mName, key);
        if (preferenceData == null) {
            StringDataDao.insertData(mContext, new StringData(mName, key, String.valueOf(value)));
        } else {
            StringDataDao.updateData(mContext, mName, key, String.valueOf(value));
        }
        removeFromCache(key);
        if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            mContext.getContentResolver().notifyChange(WEATHER_CACHE_PREFERENCE_URI, null);
        }
    }

    public void setLong(String key, long value) {
        StringData preferenceData = StringDataDao.getData(mContext, mName, key);
        if (preferenceData == null) {
            StringDataDao.insertData(mContext, new StringData(mName, key, String.valueOf(value)));
        } else {
            StringDataDao.updateData(mContext, mName, key, String.valueOf(value));
        }
        removeFromCache(key);
        if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            mContext.getContentResolver().notifyChange(WEATHER_CACHE_PREFERENCE_URI, null);
        }
    }

    /**
     * Builds the shared map key. For example, name "settings" and key "unit" give "settings|unit",
     * which keeps equal keys under different names apart.
     */
    private String convertToHashKey(String name, String key) {
        return name + "|" + key;
    }

    private void removeFromCache(String key) {
        synchronized (DBPreferenceCacheObserver.mCacheMap) {
            DBPreferenceCacheObserver.mCacheMap.remove(convertToHashKey(mName, key));
        }
    }

    private String getFromCache(String key) {
        String result = null;

        // The map is only read when the L2 cache is on. When it is off, every read goes to the
        // database.
        if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            synchronized (DBPreferenceCacheObserver.mCacheMap) {
                result = DBPreferenceCacheObserver.mCacheMap.get(convertToHashKey(mName, key));
            }
        }

        // A missing row leaves result null and adds nothing to the map, so callers get their
        // default and the next read queries the table again.
        if (result == null) {
            StringData preferenceData = StringDataDao.getData(mContext, mName, key);
            if (preferenceData != null) {
                result = preferenceData.getData();
                synchronized (DBPreferenceCacheObserver.mCacheMap) {
                    DBPreferenceCacheObserver.mCacheMap.put(convertToHashKey(mName, key), preferenceData.getData());
                }
            }
        }

        return result;
    }

    public static class DBPreferenceCacheObserver extends ContentObserver {

        private static DBPreferenceCacheObserver mInstance = null;
        /**
         * Shared by every DBPreference in the process and guarded by locking on itself. Entries
         * live until a removal, a write to that key, or a notification clears them.
         */
        private static HashMap<String, String> mCacheMap = new HashMap<>();

        public static void createInstance(Context context) {
            // Double-checked creation runs the construction and registration at most once, even
            // with concurrent first calls.
            if (mInstance == null) {
                synchronized (DBPreferenceCacheObserver.class) {
                    if (mInstance == null) {
                        mInstance = new DBPreferenceCacheObserver();

                        // If registration throws, the exception is only logged, and this process's
                        // map is then not cleared by notifications.
                        if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
                            try {
                                ContentResolver r = context.getContentResolver();

                                r.registerContentObserver(
                                        WEATHER_CACHE_PREFERENCE_URI, false,
                                        mInstance);
                            } catch (Exception e) {
                                SLog.d("", "Exception : " + e.toString());
                            }
                        }
                    }
                }
            }
        }

        private DBPreferenceCacheObserver() {
            // Having no Handler means notifications are not posted to a looper thread, which is
            // why the map is cleared under its lock.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Any matching notification clears the whole map rather than one key, because the
            // notification carries no key.
            if (WEATHER_CACHE_PREFERENCE_URI.equals(uri)) {
                synchronized (mCacheMap) {
                    mCacheMap.clear();
                }
            }
        }
    }

}
