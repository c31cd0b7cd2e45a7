/*
 * Turns call-reject rows into message strings for a sync, translating preset messages saved as
 * text into the current preset list. A row whose column 2 is -1 keeps its column 1 text. Any other
 * row looks its text up first in GlobalConst.QUICK_MSG_CALL_REJECT_LIST_VALUES_OLD and then in the
 * templates_wc_new string resource, and takes the entry at the matching position of the old or the
 * current preset list. JSON output and parsing use a plain string array, as in the POP model.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.database.Cursor;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SACallRejectJSonTableModelPOP_FOTA implements SAModel {
    private static final String KEY_RECORDS = "records_callreject";
    private static final String TAG = "CallRejectJSonTablePOP";
    private ArrayList<String> mData = new ArrayList<String>();
    
    public SACallRejectJSonTableModelPOP_FOTA(Cursor cursor) {
        // Rewinds so the loop starts at the first row.
        cursor.moveToPosition(-1);
        ArrayList<String> checkData = GlobalConst.QUICK_MSG_CALL_REJECT_LIST_VALUES_OLD;
        // The resource array is loaded once, before the loop, and its positions are used as
        // indexes into QUICK_MSG_CALL_REJECT_LIST.
        String[] array = HMApplication.getAppContext().getResources().getStringArray(R.array.templates_wc_new);
        
        while (cursor.moveToNext()) {
        	String data = null;
        	int checkedValue = cursor.getInt(2);
        	Log.d(TAG, "cursor.moveToNext checkedIndex: " + checkedValue + " String value: " + cursor.getString(1));
        	if(checkedValue == -1) {
        		data = cursor.getString(1);
        	}
        	else {
        		data = cursor.getString(1);
        		// Example: text found at position 3 of the old values is replaced by entry 3 of
        		// QUICK_MSG_CALL_REJECT_LIST_OLD.
        		int index = checkData.indexOf(data);
        		boolean iscontains = false;
        		if(index == -1) {
        			for(int i = 0;i<array.length;i++) {
        				if(array[i].equals(data)) {
        					iscontains = true;
        					index = i;
        					break;
        				}
        			}
        			Log.d(TAG, "index value: " + index);
        			
        			// If the text is in neither list, data keeps the raw column 1 text.
        			if(iscontains) { 
        				data = GlobalConst.QUICK_MSG_CALL_REJECT_LIST.get(index);
        			}
        		}
        		else {
        			data = GlobalConst.QUICK_MSG_CALL_REJECT_LIST_OLD.get(index);
        		}
        	}
                // Every row adds exactly one entry, so mData has as many elements as the cursor
                // has rows.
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
