package com.samsung.accessory.goproviders.sacontact.datamodel;

import android.content.Intent;

import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file  SAContactB2BuddyListModel.java
 * @brief List of Contact Id Model
 */
public class SAContactB2BuddyListModel implements SAContactB2JsonSerializable {
    private String TAG = "SAContactB2BuddyListModel";
    public String str_ContactId_list = null;
    public String str_requestId = "0";
    public boolean isWithRawContact = false;
    public String[] strContactId = null;
    public String[] strRawContactId = null;


    public SAContactB2BuddyListModel(Intent intent) {
        SAContactB2LogUtil.I("SAContactB2BuddyListModel","SAContactB2BuddyListModel contractor");
        str_ContactId_list = intent.getStringExtra("buddy_data");
        String str_MessageType = intent.getStringExtra("Message_type");

        // Message_type is expected as "<requestId> [true|false]". A missing or empty value falls
        // back to request id "0" with no raw contacts.
        if (str_MessageType != null && str_MessageType.length() > 0) {
            SAContactB2LogUtil.I(TAG,"str_MessageType =" + str_MessageType);
            String[] tokensWith_Space = str_MessageType.split(" ");
            str_requestId = tokensWith_Space[0];

            if (tokensWith_Space.length > 1) {
                isWithRawContact = "true".equals(tokensWith_Space[1]);
            }
        } else {
            SAContactB2LogUtil.W(TAG," str_MessageType is null or length() < 1");

            isWithRawContact = false;
            str_requestId = "0";
        }

        SAContactB2LogUtil.I(TAG,"str_requestId =" + str_requestId + "isWithRawContact = " + isWithRawContact);

        init();
    }

    /**
     * strContactId is an empty array when buddy_data is missing. strRawContactId gets one slot
     * per contact id, and every slot starts as null.
     */
    private void init() {
        if (null != str_ContactId_list) {
            strContactId = str_ContactId_list.split(",");
        } else {
            strContactId = new String[0];
        }
        strRawContactId = new String[strContactId.length];
    }


    /**
     * Comma separated contact id list
     * @return StringBuilder
     */
    public StringBuilder getContactsIdList() {
        // Throws NullPointerException when buddy_data was absent.
        return new StringBuilder(str_ContactId_list);
    }

    /**
     * Each strRawContactId entry must already be filled with comma-separated raw ids. A null slot
     * throws NullPointerException.
     */
    public ArrayList<String> getRawContactIdArrayList(){
        ArrayList<String> rawIdList = new ArrayList<String>();
        for (int i = 0; i < strContactId.length; i++) {
            String[] rawId = strRawContactId[i].split(",");
            for (int rawcount = 0; rawcount < rawId.length; rawcount++) {
                rawIdList.add(rawId[rawcount]);
            }
        }
        return rawIdList;
    }


    /**
     * Array of Contact Id
     * @return String[]
     */
    public String[] getContactId() {
        return strContactId;
    }


    /**
     * To get JSON Array of Buddy List
     */
    public JSONArray toJSONArray() throws JSONException {

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;

        for (int i = 0; i < strContactId.length; i++) {
            jsonObject = new JSONObject();
            // Skips empty ids. Example: "1,,3" yields contacts 1 and 3.
            // Ids that are not numeric throw NumberFormatException.
            if (strContactId[i] == null || strContactId[i].length() == 0) {
                continue;
            }

            jsonObject.put("contact_id",
                           Integer.parseInt(strContactId[i]));
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }
    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jObj = new JSONObject();
        int iCount = strContactId.length;
        for (int i = 0; i < iCount;i++) {
            jObj.accumulate("contact_id",
                     Integer.parseInt(strContactId[i]));
        }
        return jObj;
    }

    @Override
    public void fromJSON(JSONObject json) throws JSONException {

    }
}
