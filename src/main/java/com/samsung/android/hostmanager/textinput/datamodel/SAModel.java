/*
 * Defines the contract shared by the sync models: each converts itself to and from JSON and names
 * the action sent with it. Table models return ACTION_DB_SYNC and record models return
 * ACTION_DB_SYNC_RECORD. Table JSON carries the action under the msgId key.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public interface SAModel {
    public static final String ACTION_DB_SYNC = "mgr_text_template_db_sync_req";
    public static final String ACTION_DB_SYNC_RECORD = "db_sync_record";
    public static final String KEY_ACTION = "msgId";

    JSONObject toJSON() throws JSONException;
    void fromJSON(String jsonObj) throws JSONException;
    String getAction();
}
