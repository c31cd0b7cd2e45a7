/*
 * In-memory two-level store. Six fixed outer keys are created in the constructor, and each maps to
 * an inner map from a second key to a value. A put or get on an unknown outer key is only logged,
 * and get then returns null. A shared instance comes from getInstance, though the public
 * constructor also allows separate instances.
 */
package com.samsung.android.hostmanager.watchface.model.database;

import com.samsung.android.hostmanager.watchface.common.WFLog;

import java.util.HashMap;

public class DBMap {
    public static final String SETTINGS_CLOCK_PREVIEW_INFO = "SETTINGS_CLOCK_PREVIEW_INFO";
    public static final String SETTINGS_APP_INFO = "SETTINGS_APP_INFO";
    public static final String SETTINGS_ITEM_INFO = "SETTINGS_ITEM_INFO";
    public static final String RESULT_CLOCK_PREVIEW_INFO = "RESULT_CLOCK_PREVIEW_INFO";
    public static final String RESULT_APP_INFO = "RESULT_APP_INFO";
    public static final String RESULT_ITEM_INFO_LIST = "RESULT_ITEM_INFO_LIST";


    String TAG = "DBMap";
    /**
     * The raw inner map type lets the byte[] overload store arrays in the same inner maps as the
     * string values.
     */
    private HashMap<String, HashMap> mMainMap;
    private static DBMap instance;
    public DBMap(){
        mMainMap = new HashMap<>();
        mMainMap.put(SETTINGS_CLOCK_PREVIEW_INFO, new HashMap<String, String>());
        mMainMap.put(SETTINGS_APP_INFO, new HashMap<String, String>());
        mMainMap.put(SETTINGS_ITEM_INFO, new HashMap<String, String>());
        mMainMap.put(RESULT_CLOCK_PREVIEW_INFO, new HashMap<String, String>());
        mMainMap.put(RESULT_APP_INFO, new HashMap<String, String>());
        mMainMap.put(RESULT_ITEM_INFO_LIST, new HashMap<String, String>());
    }
    /**
     * The method is already synchronized, so the inner lock and second null check run under a lock
     * that is already held.
     */
    public static synchronized DBMap getInstance(){
        if(instance == null){
            synchronized (DBMap.class){
                if(instance == null){
                    instance = new DBMap();
                }
            }
        }
        return instance;
    }

    public void put(String key1, String key2 , String object){
        WFLog.i(TAG, "put "+key1+" , "+key2+" , "+object);
        if(mMainMap.get(key1) != null){
            // HashMap.put returns the previous value for key2, so this line logs the replaced
            // value, or null on first insert.
            WFLog.i(TAG, "put : " + (String)mMainMap.get(key1).put(key2, object));
            WFLog.i(TAG, "put : " + (String)mMainMap.get(key1).get(key2));
        } else {
            WFLog.i(TAG, "map is null");
        }
    }

    public void put(String key1, String key2 , byte[] object){
        if(mMainMap.get(key1) != null){
            WFLog.i(TAG, "put : " + mMainMap.get(key1).put(key2, object));
            WFLog.i(TAG, "put : " + mMainMap.get(key1).get(key2));
        } else {
            WFLog.i(TAG, "map is null");
        }
    }

    public String get(String key1, String key2 ){
        // Stays null both when the outer key is unknown and when key2 was never stored under it.
        String returnData = null;
        WFLog.i(TAG, "get "+key1+" , "+key2);
        if(mMainMap.get(key1) != null){
            returnData = (String)mMainMap.get(key1).get(key2);
            WFLog.i(TAG, "get : " +returnData );
        } else {
            WFLog.i(TAG, "map is null");
        }
        return returnData;
    }

}
