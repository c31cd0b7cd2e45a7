/*
 * Loads text-template records from a Cursor or a JSON table into one list and writes them back out
 * as JSON under the records key with the sync action. The constructor and fromJSON fill mData, and
 * toJSON, getJSONArray and toString read it in order, one JSON object or line per record.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SATextTemplateJSonTableModel implements SAModel {
    private static final String KEY_RECORDS = "records";
    private ArrayList<SATextTemplateJSonRecordModel> mData = new ArrayList<SATextTemplateJSonRecordModel>();
    
    public SATextTemplateJSonTableModel(Cursor cursor) {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            // Columns are read by position: int, string, int, long at indexes 0 to 3.
            mData.add(new SATextTemplateJSonRecordModel(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3)));
        }
        // The constructor closes the cursor after reading it, so callers must not use the cursor
        // afterwards.
        cursor.close();
    }
    
    /**
     * Returns the bare record array, the same one that toJSON wraps with the records and action
     * keys.
     */
    public JSONArray getJSONArray() throws JSONException{
        JSONArray jarray = new JSONArray();
        for (SATextTemplateJSonRecordModel record : mData) {
            jarray.put(record.toJSON());
        }
        return jarray;
    }

    @Override
    public JSONObject toJSON() throws JSONException{
        JSONArray jarray = new JSONArray();
        for (SATextTemplateJSonRecordModel record : mData) {
            jarray.put(record.toJSON());
        }

        JSONObject jobj = new JSONObject();

        jobj.put(KEY_RECORDS, jarray);
        jobj.put(KEY_ACTION, getAction());
        
        return jobj;
    }

    @Override
    public void fromJSON(String jsonTable) throws JSONException {
        mData.clear();
        JSONObject table = new JSONObject(jsonTable);
        // Throws JSONException when the records key is missing, and by then mData has already been
        // cleared.
        JSONArray jarray = table.getJSONArray(KEY_RECORDS);
        int count = jarray.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObj = jarray.getJSONObject(i);
            SATextTemplateJSonRecordModel record = new SATextTemplateJSonRecordModel(jsonObj);

            mData.add(record);
        }
    }

    @Override
    public String toString() {
        String str = "";
        for (SATextTemplateJSonRecordModel record : mData) {
            str += record + "\n";
        }

        return str;
    }

    @Override
    public String getAction() {
        return ACTION_DB_SYNC; 
    }
    

}
