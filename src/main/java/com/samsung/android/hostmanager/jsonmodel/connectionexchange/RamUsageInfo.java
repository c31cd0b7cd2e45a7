/*
 * Holds a watch's RAM usage response. fromJson reads four integer totals and two arrays (apps and
 * services) from a packet through inherited helpers, and the constructor stores them as given.
 * convertToAppRamInfoArray then turns each readable apps entry into a WearableRamUsageAppInfo for
 * the caller. The device id is not part of the packet and must be set separately with setDeviceId.
 * getMsgId returns one fixed message id for every instance.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import com.samsung.android.hostmanager.aidl.WearableRamUsageAppInfo;
import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RamUsageInfo extends AbstractConnectionExchangeJSONModel {
    private static final String TAG = "RamUsageInfo";

    /**
     * Key names that fromJson looks up in the incoming packet.
     */
    public static class FIELD {
        public static final String KEY_DEVICE_ID = "deviceid";

        public static final String KEY_RAM_TOTAL = "ram_total";
        public static final String KEY_RAM_RESERVED = "ram_reserved";
        public static final String KEY_RAM_USED = "ram_used";
        public static final String KEY_RAM_REMAIN = "ram_remain";
        public static final String KEY_APPS = "apps";
        public static final String KEY_SERVICES = "services";
    }

    /**
     * Fixed id returned by getMsgId, whatever the contents.
     */
    private static final String MSG_ID = "mgr_ram_usage_info_res";

    /**
     * Stays null until setDeviceId is called, because neither the constructor nor fromJson sets
     * it.
     */
    private String mDeviceId;

    private Integer mRamTotal;
    private Integer mRamReserved;
    private Integer mRamUsed;
    private Integer mRamRemain;
    private JSONArray mApps;
    private JSONArray mServices;

    /**
     * Stores each argument with no checks or copies, so later changes to the passed arrays show
     * through the getters.
     */
    public RamUsageInfo(Integer ramTotal,
                        Integer ramReserved,
                        Integer ramUsed,
                        Integer ramRemain,
                        JSONArray apps,
                        JSONArray services) {

        mRamTotal = ramTotal;
        mRamReserved = ramReserved;
        mRamUsed = ramUsed;
        mRamRemain = ramRemain;
        mApps = apps;
        mServices = services;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public Integer getRamTotal() {
        return mRamTotal;
    }

    public Integer getRamReserved() {
        return mRamReserved;
    }

    public Integer getRamUsed() {
        return mRamUsed;
    }

    public Integer getRamRemain() {
        return mRamRemain;
    }

    public JSONArray getApps() {
        return mApps;
    }

    public JSONArray getServices() {
        return mServices;
    }

    /**
     * Each value comes from a helper inherited from the parent class, so what a missing key yields
     * depends on those helpers. The device id is not read here, so a caller that needs it calls
     * setDeviceId on the result.
     */
    public static RamUsageInfo fromJson(JSONObject packet) {

        Integer ramTotal = getIntFromJson(packet, RamUsageInfo.FIELD.KEY_RAM_TOTAL);
        Integer ramReserved = getIntFromJson(packet, RamUsageInfo.FIELD.KEY_RAM_RESERVED);
        Integer ramUsed = getIntFromJson(packet, RamUsageInfo.FIELD.KEY_RAM_USED);
        Integer ramRemain = getIntFromJson(packet, RamUsageInfo.FIELD.KEY_RAM_REMAIN);
        JSONArray apps = getJSONArrayFromJson(packet, RamUsageInfo.FIELD.KEY_APPS);
        JSONArray services = getJSONArrayFromJson(packet, RamUsageInfo.FIELD.KEY_SERVICES);

        return new RamUsageInfo(ramTotal,
                                ramReserved,
                                ramUsed,
                                ramRemain,
                                apps,
                                services);
    }

    /**
     * mApps must not be null, because its length is read with no check. For example, three entries
     * where the second lacks "app_icon" give a list of two.
     */
    public ArrayList<WearableRamUsageAppInfo> convertToAppRamInfoArray() {
        ArrayList<WearableRamUsageAppInfo> appArrayList = new ArrayList<WearableRamUsageAppInfo>();
        JSONObject app = null;
        String appName = null;
        String className = null;
        String appIcon = null;
        int ramUsed = 0;
        int cpuUsageRatio = 0;

        // The locals are declared outside the loop, so when a JSONException stops an entry
        // partway, that entry's remaining fields would keep the previous entry's values. For the first
        // entry they would keep null or 0. Such an entry is skipped.
        for(int index = 0; index < mApps.length(); index++) {
            try {
                app = mApps.getJSONObject(index);
                appName = app.getString("app_name");
                className = app.getString("class_name");
                appIcon = app.getString("app_icon");
                ramUsed = app.getInt("ram_used");
                cpuUsageRatio = app.getInt("cpu_usage_ratio");
            } catch (JSONException e) {
                e.printStackTrace();
                // Skipping here means a partly read entry is never added, so the list can be
                // shorter than mApps.
                continue;
            }

            WearableRamUsageAppInfo appInfo = new WearableRamUsageAppInfo();
            appInfo.appName = appName;
            appInfo.className = className;
            appInfo.appIcon = appIcon;
            appInfo.ramUsed = ramUsed;
            appInfo.cpuUsageRatio = cpuUsageRatio;
            Log.d(TAG, "getWearableRamUsageStatus():: appName = "+appName+", className = "+className+", appIcon = "+
                    appIcon+", ramUsed = "+ramUsed+", cpuUsageRatio = "+cpuUsageRatio);

            appArrayList.add(appInfo);
        }
        // A new list is built on each call, and it is empty when mApps has no entries.
        return appArrayList;
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }
}
