/*
 * Turns one device's backup record from JSON into public fields and totals its size. The
 * constructor reads the name, id and timestamp, converts the item-list value to text and has
 * BackupUtils parse it into BackupItem objects, then sums their backupSize into mTotalSize.
 * getDeviceIdJSSON builds a JSON object holding only the id.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceItem {
    private static final String TAG = "DeviceItem";

    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_DEVICE_LAST_BACKUP_TIMESTAMP = "timestamp";
    public static final String KEY_DEVICE_BACKUP_ITEM_LIST = "backup_item_list";
    public String mDeviceName;
    public String mDeviceId;
    public long mTimeStamp;
    public List<BackupItem> mBackupItemList;
    public String watchModelNo;
    public long mTotalSize = 0;

    public DeviceItem(JSONObject deviceDataJSON) {
        // A missing or mistyped key throws JSONException at that field; it is printed and the
        // fields after it keep their defaults (null or 0).
        try {
            mDeviceName = deviceDataJSON.getString(KEY_DEVICE_NAME);
            mDeviceId = deviceDataJSON.getString(KEY_DEVICE_ID);
            mTimeStamp = deviceDataJSON.getLong(KEY_DEVICE_LAST_BACKUP_TIMESTAMP);

            //Get the backupitem List from JSON format
            mBackupItemList = BackupUtils.getBackupItemsFromJSON(deviceDataJSON.get(KEY_DEVICE_BACKUP_ITEM_LIST) + "");
            Log.i(TAG, "DeviceItem mDeviceName : " + mDeviceName + " mBackupItemList = " + mBackupItemList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no parsed list, mTotalSize stays 0; otherwise it is the sum, for example items of
        // 100 and 250 give 350.
        if(mBackupItemList != null) {
            for(int index=0;index < mBackupItemList.size();index++) {
                mTotalSize += mBackupItemList.get(index).backupSize;
            }
        }
    }

    /**
     * Carries only the id key; if putting it fails, the exception is printed and an empty object
     * is returned.
     */
    public JSONObject getDeviceIdJSSON () {
        JSONObject deviceJSON = new JSONObject();
        try {
            deviceJSON.put(KEY_DEVICE_ID, mDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceJSON;
    }
}
