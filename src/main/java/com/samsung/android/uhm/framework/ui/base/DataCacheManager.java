/*
 * Caches device registry records read through RegistryDbManagerWithProvider. It keeps the full
 * list plus per-package-name and per-device-id subsets filtered from it. Each subset lookup fills
 * its map lazily from the full list, which is queried on first use. The three caches are reset
 * independently: refreshing the full list re-queries at once, but the maps keep serving their old
 * lists until their own reset is called.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.HashMap;

public class DataCacheManager {
    private static String TAG = "DataCacheManager";

    // Member variables
    private ArrayList<DeviceRegistryData> mCacheAllDeviceData = null;
    /**
     * Values are new lists built by filtering the full list, not views of it, so they keep their
     * entries after the full list is cleared.
     */
    private HashMap<String, ArrayList<DeviceRegistryData>> mDeviceByPackageName = new HashMap<>();
    private HashMap<String, ArrayList<DeviceRegistryData>> mDeviceByDeviceId = new HashMap<>();

    /**
     * Return all DeviceRegistryData from cache. If cache does not exist, try to query for it
     * @param context Context
     * @return an ArrayList of DeviceRegistryData
     */
    public ArrayList<DeviceRegistryData> getCachedAllDeviceData(Context context) {
        Log.d(TAG, "getCachedAllDeviceData() starts");
        if (mCacheAllDeviceData == null) {
            Log.d(TAG, "getCachedAllDeviceData() mCacheAllDeviceData is null, try to get data from uhmDB query");
            RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
            // The cached field itself is returned, so a caller that modifies the list modifies the
            // cache.
            ArrayList<DeviceRegistryData> queryRst = (ArrayList<DeviceRegistryData>) registryDbManagerWithProvider.queryAllDeviceRegistryData(context);
            mCacheAllDeviceData = queryRst;
        } else {
            Log.d(TAG, "getCachedAllDeviceData() no need to query from uhmDB");
        }
        return mCacheAllDeviceData;
    }

    /**
     * Return DeviceRegistryData with specific packagename. If cache does not exist, try to query for it
     * @param context Context
     * @param packageName target packagename
     * @return an ArrayList of DeviceRegistryData
     */
    public ArrayList<DeviceRegistryData> getCachedDeviceRegistryDataByPackageName(Context context, String packageName) {
        Log.d(TAG, "getCachedDeviceRegistryDataByPackageName() starts, packageName [" + packageName + "]");
        ArrayList<DeviceRegistryData> cachedResult = mDeviceByPackageName.get(packageName);
        // An empty entry counts as a miss, so a package with no matching records is rescanned on
        // every call and an empty list is stored again each time.
        if (cachedResult == null || cachedResult.size() == 0) {
            getCachedAllDeviceData(context);
            cachedResult = new ArrayList<>();
            Log.d(TAG, "getCachedDeviceRegistryDataByPackageName, don't have this packageName in Cache, let's request from Provider");
            for (DeviceRegistryData data : mCacheAllDeviceData) {
                // A null or empty packageName never matches. For example, with records for
                // packages A, B and A, looking up A stores and returns both A records.
                if (!TextUtils.isEmpty(data.packagename) && TextUtils.equals(data.packagename, packageName)) {
                    cachedResult.add(data);
                }
            }

            mDeviceByPackageName.put(packageName, cachedResult);
        }

        Log.d(TAG, "getCachedDeviceRegistryDataByPackageName(), size = " + (cachedResult == null ? -1 : cachedResult.size()));
        return cachedResult;
    }

    /**
     * Return DeviceRegistryData with specific deviceId. If cache does not exist, try to query for it
     * @param context Context
     * @param deviceId target deviceId
     * @return an ArrayList of DeviceRegistryData
     */
    public ArrayList<DeviceRegistryData> getCachedDeviceRegistryDataByDeviceId(Context context, String deviceId) {
        Log.d(TAG, "getCachedDeviceRegistryDataByDeviceId() starts, deviceId [" + deviceId + "]");
        ArrayList<DeviceRegistryData> cachedResult = mDeviceByDeviceId.get(deviceId);
        // As with package names, an empty entry is a miss and triggers a fresh scan of the full
        // list.
        if (cachedResult == null || cachedResult.isEmpty()) {
            getCachedAllDeviceData(context);
            cachedResult = new ArrayList<>();

            if (!mCacheAllDeviceData.isEmpty()) {
                Log.d(TAG, "getCachedDeviceRegistryDataByDeviceId() use query");
                for (DeviceRegistryData data : mCacheAllDeviceData){
                    if (!TextUtils.isEmpty(data.deviceBtID)
                        && TextUtils.equals(data.deviceBtID, deviceId)) {
                        cachedResult.add(data);
                        // Only the first matching record is kept because of the break. The map is
                        // written only on a match, so an unknown device id is never cached and is
                        // rescanned next time.
                        mDeviceByDeviceId.put(deviceId, cachedResult);
                        break;
                    }
                }
            }
        }

        Log.d(TAG, "getCachedDeviceRegistryDataByDeviceId() size = " + (cachedResult == null ? -1 : cachedResult.size()));
        return cachedResult;
    }

    /**
     * Clear cached data with packageName
     */
    public void resetCachedDeviceDataByPackageName() {
        Log.d(TAG, "resetCachedDeviceDataByPackageName() starts");
        mDeviceByPackageName.clear();
    }

    /**
     * Clear cached data with deviceId
     */
    public void resetCachedDeviceDataByDeviceId() {
        Log.d(TAG, "resetCachedDeviceDataByDeviceId() starts");
        mDeviceByDeviceId.clear();
    }

    /**
     * Clear cached All Device Data
     */
    public void resetCachedAllDeviceData(Context context) {
        Log.d(TAG, "resetCachedAllDeviceData() starts");
        if (mCacheAllDeviceData != null){
            // This empties the same list object that earlier getCachedAllDeviceData callers
            // received, before the field is replaced by a new query result.
            mCacheAllDeviceData.clear();
        }

        RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        mCacheAllDeviceData = (ArrayList<DeviceRegistryData>) registryDbManagerWithProvider.queryAllDeviceRegistryData(context);
        // Replacing an empty result with null makes the next getCachedAllDeviceData query the
        // provider instead of serving an empty cache.
        if (mCacheAllDeviceData.isEmpty()) {
            mCacheAllDeviceData = null;
            Log.d(TAG, "resetCachedAllDeviceData() query failed or result is empty. mCacheAllDeviceData sets to null");
        }
    }
}
