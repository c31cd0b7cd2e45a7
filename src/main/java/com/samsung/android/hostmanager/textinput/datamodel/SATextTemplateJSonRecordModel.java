/*
 * Holds one text template row (id, body, checked value, timestamp) and maps it one-to-one to a
 * JSON object with the keys _id, body, checked and time. fromJSON and the JSONObject constructor
 * read the same keys back. Unlike the call-reject record, this record sends its body unchanged.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SATextTemplateJSonRecordModel implements SAModel {
    private int     mId;
    private String  mBody;
    private int     mCheckedIndex;
    private long    mTimeStamp;
    
    public SATextTemplateJSonRecordModel(int mid, String mbody, int mcheckedIndex, long mTime) {
        mId = mid;
        mBody = mbody;
        mCheckedIndex = mcheckedIndex;
        mTimeStamp = mTime;
    }
    
    public SATextTemplateJSonRecordModel(JSONObject jsonObj) {
        // Keys are read in order, so the first missing or mistyped one leaves that field and the
        // rest at 0 or null. The error is only printed.
        try {
            mId = jsonObj.getInt("_id");
            mBody = jsonObj.getString("body");
            mCheckedIndex = jsonObj.getInt("checked");
            mTimeStamp = jsonObj.getLong("time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject record = new JSONObject();
        
        record.put("_id", mId);
        record.put("body", mBody);
        record.put("checked", mCheckedIndex);
        record.put("time", mTimeStamp);
        
        return record;
    }

    @Override
    public void fromJSON(String jsonTable) throws JSONException {
        JSONObject obj = new JSONObject(jsonTable);

        mId = obj.getInt("_id");
        mBody = obj.getString("body");
        mCheckedIndex = obj.getInt("checked");
        mTimeStamp = obj.getLong("time");
    }
    
    @Override
    public String toString() {
        // Produces text such as "id:1,body:Hi,checkedIdx:-1,time:0", which the table model's
        // toString joins line by line.
        return 
                "id" + ":" + mId 
                + "," + 
                "body" + ":" + mBody 
                + "," + 
                "checkedIdx" + ":" + mCheckedIndex 
                +"," + 
                "time" + ":" + mTimeStamp;
    }

    @Override
    public String getAction() {
        return ACTION_DB_SYNC_RECORD;
    }
}
