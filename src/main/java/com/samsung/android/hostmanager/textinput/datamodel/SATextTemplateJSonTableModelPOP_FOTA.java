/*
 * Builds the quick-reply list from a cursor of text-template rows by matching each preset row's
 * stored text against older and newer reply lists, then serialises it under "quick_response" with
 * a "msgId". The constructor reads every row, loads a template string array from the application
 * resources and closes the cursor. Preset rows are recognised by their text, not their index, and
 * a row whose text matches neither reference list keeps that text unchanged. fromJSON clears and
 * refills the list that toJSON and toString read.
 */
package com.samsung.android.hostmanager.textinput.datamodel;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SATextTemplateJSonTableModelPOP_FOTA implements SAModel {

    private static final String TAG = SATextTemplateJSonTableModelPOP_FOTA.class.getSimpleName();
    private static final String KEY_RECORDS = "quick_response";
    private ArrayList<String> mData;

    public SATextTemplateJSonTableModelPOP_FOTA(Cursor c) {
    	mData = new ArrayList<String>();

        // RAW_ID, TEXT_TEMPLATE, CHECKED_INDEX
        String value = null;

        c.moveToPosition(-1);
        // A text found here maps by position to QUICK_MSG_REPLY_LIST_OLD, so the two lists must
        // line up entry for entry.
        ArrayList<String> packagedStrList = GlobalConst.QUICK_MSG_REPLY_LIST_VALUES_OLD;
        Context context = HMApplication.getAppContext();
        // Positions in this resource array are used as positions in QUICK_MSG_REPLY_LIST, so both
        // must hold the same replies in the same order.
        String[] defaultStrArray = context.getResources().getStringArray(R.array.templates_b3_new);

        while (c.moveToNext()) {
            int checkedIndex = c.getInt(2);
            Log.d(TAG, "cursor.moveToNext checkedIndex: " + checkedIndex + " String value: " + c.getString(1));

            if (checkedIndex == -1) {
                //valid text
                value = c.getString(1);
            } else {
                //check typo QuickReply
                value = c.getString(1);
                // For a preset row the checked index itself is not used; only the text decides the
                // match, and the older packaged list is tried first.
                int index = packagedStrList.indexOf(value);
                if (index == -1) {                
                    for (int i = 0; i < defaultStrArray.length; i++) {
                        // check typo base set quickreply value
                        if (defaultStrArray[i].equals(value)) {
                            index = i;
                            break;
                        }
                    }
                    Log.d(TAG, "index value: " + index);
                    // With no match in either list, value stays the cursor text, so an
                    // unrecognised preset row is kept as stored.
                    if (index != -1 ) {
                        value = GlobalConst.QUICK_MSG_REPLY_LIST.get(index);
                    }
                } else {
                    // base set quickreply value
                    value = GlobalConst.QUICK_MSG_REPLY_LIST_OLD.get(index);
                }
                
                if (value != null && !value.equals(null) && value.equals("emoticon_smile")) {
					value = getEmijoByUnicode();
				}
            }
            // Every row is added here with no null or range filter, so mData holds one entry per
            // cursor row.
            mData.add(value);
        }
        c.close();
    }

	public String getEmijoByUnicode() {

		int unicode = 0x1F603;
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
            mData.add(templateArray.getString(i));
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
