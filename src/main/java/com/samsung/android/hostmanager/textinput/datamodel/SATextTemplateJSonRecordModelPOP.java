/*
 * Holds only a template body, maps it to a JSON object with one "body" key and reports the
 * per-record sync action; the body is sent unchanged.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SATextTemplateJSonRecordModelPOP implements SAModel {
    private String     mBody;
    
    public SATextTemplateJSonRecordModelPOP(String mbody) {
        mBody = mbody;
    }
    
    public SATextTemplateJSonRecordModelPOP(JSONObject jsonObj) {
        try {
            // A missing body key is printed, not thrown, and leaves mBody null.
            mBody = jsonObj.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject record = new JSONObject();
        record.put("body", mBody);
        
        return record;
    }

    @Override
    public void fromJSON(String jsonTable) throws JSONException {
        // Unlike the JSONObject constructor, this method throws when the key is missing.
        JSONObject obj = new JSONObject(jsonTable);
        mBody = obj.getString("body");
    }
    
    @Override
    public String toString() {
        return mBody;
    }

    @Override
    public String getAction() {
        return ACTION_DB_SYNC_RECORD;
    }
}
