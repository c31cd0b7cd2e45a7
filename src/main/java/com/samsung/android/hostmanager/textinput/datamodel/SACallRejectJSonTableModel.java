/*
 * Builds a list of call-reject records from the rows of a Cursor or from a JSON table, and turns
 * that list back into JSON for a database sync. The constructor and fromJSON each fill mData, and
 * toJSON, getJSONArray and toString read it in list order.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SACallRejectJSonTableModel implements SAModel {
    private static final String KEY_RECORDS = "records_callreject";
    private ArrayList<SACallRejectJSonRecordModel> mData = new ArrayList<SACallRejectJSonRecordModel>();
    
    public SACallRejectJSonTableModel(Cursor cursor) {
        // Rewinds to before the first row so the loop reads every row, wherever the caller left
        // the cursor. The cursor is left open for the caller.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            // Columns are read by position: int, string, int, long at indexes 0 to 3.
            mData.add(new SACallRejectJSonRecordModel(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3)));
        }
    }
    
    public JSONArray getJSONArray() throws JSONException{
        JSONArray jarray = new JSONArray();
        for (SACallRejectJSonRecordModel record : mData) {
            jarray.put(record.toJSON());
        }
        return jarray;
    }

    @Override
    public JSONObject toJSON() throws JSONException{
        JSONArray jarray = new JSONArray();
        for (SACallRejectJSonRecordModel record : mData) {
            jarray.put(record.toJSON());
        }

        JSONObject jobj = new JSONObject();

        jobj.put(KEY_RECORDS, jarray);
        jobj.put(KEY_ACTION, getAction());
        
        return jobj;
    }

    @Override
    public void fromJSON(String jsonTable) throws JSONException {
        // Clears first so the parsed records replace the current list instead of being appended to
        // it.
        mData.clear();
        JSONObject table = new JSONObject(jsonTable);
        JSONArray jarray = table.getJSONArray(KEY_RECORDS);
        int count = jarray.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObj = jarray.getJSONObject(i);
            SACallRejectJSonRecordModel record = new SACallRejectJSonRecordModel(jsonObj);

            mData.add(record);
        }
    }

    @Override
    public String toString() {
        String str = "";
        for (SACallRejectJSonRecordModel record : mData) {
            str += record + "\n";
        }

        return str;
    }

    @Override
    public String getAction() {
        return ACTION_DB_SYNC; 
    }
    

}
