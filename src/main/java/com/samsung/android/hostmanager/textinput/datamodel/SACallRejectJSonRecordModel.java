/*
 * Holds one call-reject template row (id, body, checked value, timestamp) and converts it to and
 * from a JSON object with the keys _id, body, checked and time. getAction reports the per-record
 * sync action. Before serializing, a body of "emoticon_smile" is swapped for a single emoji
 * character.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SACallRejectJSonRecordModel implements SAModel {
    private int     mId;
    private String  mBody;
    private int     mCheckedIndex;
    private long    mTimeStamp;
    
    public SACallRejectJSonRecordModel(int mid, String mbody, int mcheckedIndex, long mTime) {
        mId = mid;
        mBody = mbody;
        mCheckedIndex = mcheckedIndex;
        mTimeStamp = mTime;
    }
    
    public SACallRejectJSonRecordModel(JSONObject jsonObj) {
        // Fields are read in order, so a missing or mistyped key leaves that field and every later
        // one at its default (0 or null). The error is printed, not thrown.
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
        // The replacement is written back into mBody, so later toString calls also show the
        // character.
        if ("emoticon_smile".equals(mBody)) {
            mBody = getEmijoByUnicode();
        }
        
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
        return 
                "id" + ":" + mId 
                + "," + 
                "body" + ":" + mBody 
                + "," + 
                "checkedIdx" + ":" + mCheckedIndex 
                +"," + 
                "time" + ":" + mTimeStamp;
    }
    
    public String getEmijoByUnicode(){
        // The code point is above 0xFFFF, so Character.toChars returns a surrogate pair and the
        // resulting string has length 2.
        int unicode = 0x1F603;
        return new String(Character.toChars(unicode));
    }

    @Override
    public String getAction() {
        return ACTION_DB_SYNC_RECORD;
    }
}
