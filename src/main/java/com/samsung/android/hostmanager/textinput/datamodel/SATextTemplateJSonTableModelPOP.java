/*
 * Builds a list of quick-reply texts from a cursor of text-template rows and serialises it as a
 * JSON object, with the list under "quick_response" and a "msgId" naming the sync request. The
 * constructor reads every row and closes the cursor. A row with a checked index of -1 gives its
 * own text, and any other row resolves to an entry of a built-in reply list chosen by device
 * support. fromJSON clears and refills the same list that toJSON and toString read.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SATextTemplateJSonTableModelPOP implements SAModel {

    private static final String TAG = SATextTemplateJSonTableModelPOP.class.getSimpleName();
    private static final String KEY_RECORDS = "quick_response";
    private ArrayList<String> mData;

    public SATextTemplateJSonTableModelPOP(Cursor c, Context context) {
    	mData = new ArrayList<String>();

        // RAW_ID, TEXT_TEMPLATE, CHECKED_INDEX
        c.moveToPosition(-1);
        while (c.moveToNext()) {
            String value = null;
            int checkedIndex = c.getInt(2);
            Log.d(TAG, "cursor.moveToNext checkedIndex: " + checkedIndex + " _id " + c.getString(0)
                    + " String value: " + c.getString(1));

            // An index of -1 marks a user-written template, whose text is taken from column 1 as
            // is.
            if (checkedIndex == -1) {
                value = c.getString(1);
            } else {
            	ArrayList<String> array_text_reply_list = null;
            	
            	if (!CommonUtils.isSupportNewQuickMessageList(context)) {
            		Log.d(TAG, "SATextTemplateJSonTableModelPOP() device is O plugin");
            		array_text_reply_list = GlobalConst.QUICK_MSG_REPLY_LIST_FOR_S2S3;
            	} else {
            		 array_text_reply_list = GlobalConst.QUICK_MSG_REPLY_LIST;
            	}
                
                // Stored indexes are offset by 12: a stored 12 selects list entry 0 and 13 selects
                // entry 1, while 11 or lower gives a negative position and the row is skipped.
                checkedIndex -= 12;

                // Boundary check!!!
                if (checkedIndex >= 0 && checkedIndex < array_text_reply_list.size()) {
                    value = array_text_reply_list.get(checkedIndex);
                    if (value != null && !value.equals(null)
                            && value.equals("emoticon_smile")) {
                        value = getEmijoByUnicode();
                    }
                }
            }
            // An out-of-range index or null column text leaves value null, so such rows add
            // nothing.
            if (value != null) {
                mData.add(value);
            }
        }
        // The cursor is closed here, so the caller must not use it after construction.
        c.close();
    }
    
    public String getEmijoByUnicode() {

        int unicode = 0x1F603;
        // The code point is above 0xFFFF, so Character.toChars returns a surrogate pair of two
        // chars.
        char[] chars = Character.toChars(unicode);
        String value = new String(chars);
        return value;
    }

	public JSONArray getJSONArray() throws JSONException {
		JSONArray array = new JSONArray();

        for (String data : mData) {
            array.put(data);
        }

        return array;
	}

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONArray array = getJSONArray();
        JSONObject response = new JSONObject();
        response.put(KEY_RECORDS, array);
        response.put("msgId", getAction());
        return response;
    }

    @Override
    public void fromJSON(String jsonStr) throws JSONException {
        mData.clear();

        JSONObject json = new JSONObject(jsonStr);

        // If "quick_response" is missing, getJSONArray throws after mData has already been
        // cleared.
        JSONArray templateArray = json.getJSONArray(KEY_RECORDS);
        for (int i = 0, count =templateArray.length(); i<count; i++){
            String object = templateArray.getString(i);
            // Each record is kept as plain text, as the constructor stores it.
            mData.add(object.toString());
        }
    }

    @Override
    public String toString() {
        String value = "";
        for (String data : mData) {
            value += data + "\n";
        }
        return value;
    }

    @Override
    public String getAction() {
        return "mgr_text_template_db_sync_req";
    }

}
