/*
 * One backup category as exchanged with the watch in JSON, plus progress fields for the UI.
 * getBackupItem parses a message entry, including an optional "cid_list" of BackupInstance
 * records. converToJSON writes the same keys back out. The name-only helpers emit just the item
 * name, under "backup_item" for backup requests or "restore_item" for restore requests.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupItem {
    public static final String BACKUP_ITEM_KEY_NAME = "backup_item";
    public static final String BACKUP_ITEM_STATUS = "status";
    public static final String BACKUP_ITEM_RESULT = "result";
    public static final String BACKUP_ITEM_PERCENTAGE = "percentage";
    public static final String BACKUP_ITEM_KEY_TIMESTAMP = "timestamp";
    public static final String BACKUP_ITEM_KEY_SIZE = "backup_size";
    public static final String BACKUP_ITEM_KEY_INSTANCES = "cid_list";
    public static final String RESORE_ITEM_KEY_NAME = "restore_item";

    private static final String TAG = "BackupItem";

    public String itemName;
    public long backupSize;
    public long lastBackupTimeStamp;
    public List<BackupInstance> backupInstances;
    public String status = "";
    public int percentage;
    public int stage;

    /**
     * A missing name, size or timestamp throws JSONException, which is caught, so a partly filled
     * item is returned. In that case stage is left unset because it is assigned only after those
     * three reads succeed. Without "cid_list", backupInstances stays null. A non-array "cid_list"
     * or non-object entry throws an uncaught ClassCastException.
     */
    public static BackupItem getBackupItem(JSONObject restoreItem) {
        BackupItem backupItem = new BackupItem();
        try {
            backupItem.itemName = restoreItem.getString(BACKUP_ITEM_KEY_NAME);
            backupItem.backupSize = restoreItem.getLong(BACKUP_ITEM_KEY_SIZE);
            backupItem.lastBackupTimeStamp = restoreItem.getLong(BACKUP_ITEM_KEY_TIMESTAMP);
            backupItem.stage = BackupRestoreConstant.BACKUP_DATA_RECEIVED;
            Log.i(TAG, "name=" + backupItem.itemName + " timeStamp=" + backupItem.lastBackupTimeStamp);
            if (!restoreItem.has(BACKUP_ITEM_KEY_INSTANCES)) {
                Log.i(TAG, "no cid list");
            } else {
                Object instanceObj = restoreItem.get(BACKUP_ITEM_KEY_INSTANCES);
                JSONArray instances = (JSONArray) instanceObj;
                backupItem.backupInstances = new ArrayList<>();
                for (int i = 0; i < instances.length(); i++) {
                    JSONObject instanceJSONObj = (JSONObject) instances.get(i);
                    BackupInstance backupInstance = new BackupInstance();
                    backupInstance._id = instanceJSONObj.getString(BackupInstance.BACKUP_ITEM_KEY_INSTANCE_ID);
                    backupInstance.timeStamp = instanceJSONObj.getLong(BackupInstance.BACKUP_ITEM_KEY_INSTANCE_TIMESTAMP);
                    backupItem.backupInstances.add(backupInstance);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backupItem;
    }

    public JSONObject converToJSON() {
        JSONObject mobj = new JSONObject();
        try {
            mobj.put(BACKUP_ITEM_KEY_NAME, itemName);
            mobj.put(BACKUP_ITEM_KEY_TIMESTAMP, lastBackupTimeStamp);
            mobj.put(BACKUP_ITEM_KEY_SIZE, backupSize);

            JSONArray cids = new JSONArray();
            // A null instance list is written as an empty array, so "cid_list" is always present
            // in the output.
            if (backupInstances != null) {
                for (int i = 0; i < backupInstances.size(); i++) {
                    cids.put(backupInstances.get(i).convertToJSON());
                }
            }
            mobj.put(BACKUP_ITEM_KEY_INSTANCES, cids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "" + mobj);
        return mobj;
    }

    public JSONObject getNameJSON() {
        JSONObject mobj = new JSONObject();
        try {
            mobj.put(BACKUP_ITEM_KEY_NAME, itemName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mobj;
    }

    /**
     * Same as getNameJSON but under the "restore_item" key.
     */
    public JSONObject getNameJSONForRestore() {
        JSONObject mobj = new JSONObject();
        try {
            mobj.put(RESORE_ITEM_KEY_NAME, itemName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mobj;
    }
}
