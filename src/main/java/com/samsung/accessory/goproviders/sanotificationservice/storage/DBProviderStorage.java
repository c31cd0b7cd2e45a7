/*
 * Keeps a single process-wide DBProvider reference inside a lazily created singleton, so one
 * component can set the provider and others can read it. getDbProvider returns null until
 * setDbProvider is called. Creation is synchronized on the class and both accessors on the
 * instance, so only one instance is built and readers see the latest value set.
 */
package com.samsung.accessory.goproviders.sanotificationservice.storage;

import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;

/**
 * Singleton for DB provider
 */
public class DBProviderStorage {
    private static final String TAG = "DBProviderStorage";

    private static DBProviderStorage sInstance = null;
    private DBProvider mDbProvider = null;

    public static synchronized DBProviderStorage getInstance() {
        if (sInstance == null) {
            NSLog.i(TAG, "getInstance", ">>> Create <<<");
            sInstance = new DBProviderStorage();
        }

        return sInstance;
    }

    public synchronized DBProvider getDbProvider() {
        return mDbProvider;
    }

    public synchronized void setDbProvider(DBProvider provider) {
        mDbProvider = provider;
    }
}
