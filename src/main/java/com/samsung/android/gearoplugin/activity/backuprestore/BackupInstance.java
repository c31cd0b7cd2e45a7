/*
 * One stored backup copy, identified by an ID and a timestamp. convertToJSON writes it under the
 * "cid" and "timestamp" keys that BackupItem.getBackupItem reads back.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupInstance {
    public static final String BACKUP_ITEM_KEY_INSTANCE_ID = "cid";
    public static final String BACKUP_ITEM_KEY_INSTANCE_TIMESTAMP = "timestamp";

    public long timeStamp;
    public String _id;

    public JSONObject convertToJSON() {
        JSONObject mobj = new JSONObject();
        try {
            mobj.put(BACKUP_ITEM_KEY_INSTANCE_ID, _id);
            mobj.put(BACKUP_ITEM_KEY_INSTANCE_TIMESTAMP, timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mobj;
    }
}
