/*
 * Handles a photo exchange for a single contact. fromJSON parses an incoming request, toSendFile
 * wraps encoded image bytes in a nested update payload, and toJSON reports the outcome. A caller
 * reads getContactId and getPhotoSize after fromJSON, then sets the message id and result before
 * calling toJSON. The photo size is never written by toJSON.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import android.util.Base64;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2HighPhotoModel implements SAContactB2JsonSerializable {
    private static final String MSG_ID = "msgId";
    private static final String CONTACT_ID = "contactId";
    private static final String REQUEST_ID = "requestId";
    private static final String RESULT = "result";
    private static final String PHOTOSIZE = "photoSize";

    private String mMsgId;
    private long mContactId;
    private int mRequestId;
    private String mResult;
    /**
     * Fallback that fromJSON uses when the request has no photoSize key or holds JSON null there.
     */
    private int mDefaultSize = 96;
    private int mPhotoSize;

    /**
     * Builds {update:{number_of_raw_contacts:1, raw_contact_list:[{data_list:[{type:photo,
     * raw_contact_id, data:{photo, size}}]}]}}. The Base64 text goes under photo and the requestId
     * argument under size. The count is fixed at 1 because exactly one contact entry is wrapped.
     */
    public JSONObject toSendFile(byte[] encodedData, int requestId, long contactId)
            throws JSONException {
        // Base64.DEFAULT inserts line breaks into long output, so the receiver must accept
        // newlines inside the photo string.
        String encodedImage = Base64.encodeToString(encodedData, Base64.DEFAULT);

        JSONObject coordsObj = new JSONObject();
        coordsObj.put("photo", encodedImage);
        coordsObj.put("size", requestId);

        JSONObject dataObj = new JSONObject();
        dataObj.put("type", "photo");
        dataObj.put("raw_contact_id", contactId);
        dataObj.put("data", coordsObj);

        JSONArray dataListArray = new JSONArray();
        dataListArray.put(dataObj);
        JSONObject dataListObject = new JSONObject();
        dataListObject.put("data_list", dataListArray);

        JSONArray jsonContactArray1 = new JSONArray();
        jsonContactArray1.put(dataListObject);
        JSONObject listObj = new JSONObject();
        final int numberOfContacts = 1;
        listObj.put("number_of_raw_contacts", numberOfContacts);
        listObj.put("raw_contact_list", jsonContactArray1);

        JSONObject jsonAdd = new JSONObject();
        jsonAdd.put("update", listObj);
        return jsonAdd;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put(MSG_ID, mMsgId);
        jsonObj.put(CONTACT_ID, mContactId);
        jsonObj.put(REQUEST_ID, mRequestId);
        jsonObj.put(RESULT, mResult);

        return jsonObj;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        mMsgId = getMessage(jsonObject.getString(MSG_ID));
        mContactId = jsonObject.getLong(CONTACT_ID);
        mRequestId = jsonObject.getInt(REQUEST_ID);
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // falls back to mDefaultSize (96).
        if (!jsonObject.isNull(PHOTOSIZE)) {
            mPhotoSize = jsonObject.getInt(PHOTOSIZE);
        } else {
            mPhotoSize = mDefaultSize;
        }
    }

    public void setMsgId(String msgId) {
        mMsgId = msgId;
    }

    public void setResult(boolean result) {
        if (result)
            mResult = "success";
        else
            mResult = "failure";
    }

    public long getContactId() {
        return mContactId;
    }

    public int getPhotoSize() {
        return mPhotoSize;
    }

    /**
     * Upper-casing and then lower-casing with Locale.US yields the lower-case form under US rules,
     * e.g. "AbC" becomes "abc". A null argument returns null.
     */
    private String getMessage(String msg) {
        String ret = null;
        if(msg!=null)
        {
            ret = msg.toUpperCase(Locale.US).toLowerCase(Locale.US);
        }
        return ret;
    }
}
