/*
 * Reduces call-reject rows to plain message strings and carries them as a JSON string array tagged
 * with the sync action. Each row's column 2 picks the text: -1 means the row's own text in column
 * 1, and any other value selects an entry of GlobalConst.QUICK_MSG_CALL_REJECT_LIST. fromJSON
 * reads back the same string array that toJSON writes.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.database.Cursor;

import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SACallRejectJSonTableModelPOP implements SAModel {
    private static final String KEY_RECORDS = "records_callreject";
    private static final String TAG = "CallRejectJSonTablePOP";
    private ArrayList<String> mData = new ArrayList<String>();
    
    public SACallRejectJSonTableModelPOP(Cursor cursor) {
        // Rewinds so every row is read. The cursor is not closed here.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
        	String data = null;
        	int checkedValue = cursor.getInt(2);
        	Log.d(TAG, "cursor.moveToNext checkedIndex: " + checkedValue + " String value: " + cursor.getString(1));
        	if(checkedValue == -1) {
        		data = cursor.getString(1);
        	}
        	else {
        		/*index starts from 5*/
            	checkedValue -= 5;
            	// Example: a stored value of 7 becomes 2 and picks the third list entry, while 3
            	// becomes -2 and fails this range check.
            	if(checkedValue >= 0 && checkedValue < GlobalConst.QUICK_MSG_CALL_REJECT_LIST.size()) {
            		data = GlobalConst.QUICK_MSG_CALL_REJECT_LIST.get(checkedValue);
            	}
        	}        	
        	// Rows whose index falls outside the list leave data null and add nothing, so mData
        	// can have fewer elements than the cursor has rows.
        	if(data != null)
                mData.add(data);
        }
    }
    
    public JSONArray getJSONArray() throws JSONException{
        JSONArray jarray = new JSONArray();    	
    	for (String record : mData) {
            jarray.put(record);
        }
      
        Log.v(TAG, "value " + jarray);
        return jarray;
    }

    @Override
    public JSONObject toJSON() throws JSONException{
        // Unlike the record-based table model, the elements are bare strings rather than JSON
        // objects.
        JSONArray jarray = new JSONArray();
        for (String record : mData) {
            jarray.put(record);
        }

        JSONObject jobj = new JSONObject();

        jobj.put(KEY_RECORDS, jarray);
        jobj.put(KEY_ACTION, getAction());
        
        Log.v(TAG, "value " + jobj);
        return jobj;
    }

    @Override
    public void fromJSON(String jsonTable) throws JSONException {
        mData.clear();
        JSONObject table = new JSONObject(jsonTable);
        JSONArray jarray = table.getJSONArray(KEY_RECORDS);
        int count = jarray.length();
        for (int i = 0; i < count; i++) {
            // Each element is stored as plain text, as toJSON writes it.
            mData.add(jarray.getString(i));
        }
    }

    @Override
    public String toString() {
        String str = "";
        for (String record : mData) {
            str += record + "\n";
        }
        Log.v(TAG, "result " + str);
        return str;
    }

    @Override
    public String getAction() {
        return ACTION_DB_SYNC; 
    }
}
