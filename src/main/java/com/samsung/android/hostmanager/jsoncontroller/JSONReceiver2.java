package com.samsung.android.hostmanager.jsoncontroller;

import com.samsung.android.hostmanager.jsoncontroller.JSONController.WorkType;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Base class for message handlers. A subclass fills mMessageMap in initMessageMap with
 * msgId-to-WorkType entries, and JSONController uses the returned map to route messages.
 */
public abstract class JSONReceiver2 {
    protected ConcurrentHashMap<String, WorkType> mMessageMap
            = new ConcurrentHashMap<String, JSONController.WorkType>();

    
    public void onCreate() {
        // The map is rebuilt here because onDestroy sets it to null, which allows the receiver to
        // be created again later.
        if(mMessageMap == null) {
            mMessageMap = new ConcurrentHashMap<String, JSONController.WorkType>();
        }
        mMessageMap.clear();
    }

    public abstract ConcurrentHashMap<String, WorkType> initMessageMap();

    /**
     * Returns MAIN_THREAD only after onDestroy. For an id not in the map it returns null.
     */
    public WorkType getWorkType(String msgId) {
        if(mMessageMap != null) {
            return mMessageMap.get(msgId);
        }
        return WorkType.MAIN_THREAD;
    }

    public abstract void onDataAvailable(final String address, final String msgId, final String msgFrom,
            final JSONObject obj);

    /**
     * Called when the connection with the wearable device is established.
     * 
     * @param address
     *            which device.
     */
    public abstract void onWearableConnected(final String address);

    /**
     * Called when the wearable device is disconnected.
     * 
     * @param address
     *            which device.
     * @param connectType
     *            connection type of the disconnected device.
     */
    public abstract void onWearableDisconnected(String address, int connectType);

    public void onDestroy() {
        if(mMessageMap != null) {
            mMessageMap.clear();
            mMessageMap = null;
        }
    }
}
