/*
 * Holds only a template body and serializes it as a JSON object with a single "body" key,
 * reporting the per-record sync action. As in the full call-reject record, a body of
 * "emoticon_smile" is swapped for one emoji character when it is converted to JSON.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SACallRejectJsonRecordModelPOP implements SAModel {
    private String     mBody;
    
    public SACallRejectJsonRecordModelPOP(String mbody) {
        mBody = mbody;
    }
    
    public SACallRejectJsonRecordModelPOP(JSONObject jsonObj) {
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
        if ("emoticon_smile".equals(mBody)) {
            mBody = getEmijoByUnicode();
        }
        
        record.put("body", mBody);
        
        return record;
    }

    @Override
    public void fromJSON(String jsonTable) throws JSONException {
        JSONObject obj = new JSONObject(jsonTable);

        mBody = obj.getString("body");
    }
    
    @Override
    public String toString() {
        // Returns the body itself, so a null body gives null.
        return mBody;
    }
    
    public String getEmijoByUnicode(){
        int unicode = 0x1F603;
        return new String(Character.toChars(unicode));
    }

    @Override
    public String getAction() {
        return ACTION_DB_SYNC_RECORD;
    }
}
