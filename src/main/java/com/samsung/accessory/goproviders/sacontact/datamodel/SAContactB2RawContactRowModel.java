/*
 * Holds one raw-contact row with integer ids and boolean flags and converts it to and from JSON.
 * The constructor turns integer flags into booleans and parses the contact id. toJSON writes the
 * string ids as numbers when they parse and as text otherwise, and fromJSON reads both of them
 * back as strings.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2RawContactRowModel implements SAContactB2JsonSerializable {

    private String mDisplayName = "";
    private String mDisplayRawContactId;
    private String mImageRawContactId;
    private boolean mHasPicture = false;

    private int mId;
    private int mContactId;
    private boolean mStarred = false;
    private boolean mIsEmergency = false;

    public SAContactB2RawContactRowModel(int id) {
        super();
        mId = id;
    }

    /**
     * Integer.valueOf throws NumberFormatException when contactId is null or not a decimal
     * integer, so construction fails rather than keeping an unparsed contact id. Any positive
     * starred or hasPicture sets its flag: 1 or 5 gives true, while 0 or -1 leaves it false.
     */
    public SAContactB2RawContactRowModel(int id, String contactId, int starred,
            String displayName, boolean isEmergency, int hasPicture, String displayRawContactId, String imageRawContactId) {
        super();

        mId = id;
        mContactId = Integer.valueOf(contactId).intValue();
        if ( starred > 0 ) {
            mStarred = true;
        }
        mDisplayName = displayName;
        mIsEmergency = isEmergency;
        mDisplayRawContactId = displayRawContactId;
        mImageRawContactId = imageRawContactId;
        if ( hasPicture > 0 ) {
            mHasPicture = true;
        }

    }

    /**
     * Only the "id" key is needed for a delete message, so an object built with the single-id
     * constructor is enough.
     */
    public JSONObject toDeleteJSON() throws JSONException {
        JSONObject jsonAdd = new JSONObject();
        jsonAdd.put("id", mId);
        return jsonAdd;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonAdd = new JSONObject();
        jsonAdd.put("id", mId);
        jsonAdd.put("contact_id", mContactId);
        // Sends the id as a number when it parses, so "42" gives 42, and as the raw string
        // otherwise, so "a42" stays "a42".
        try {
            jsonAdd.put("display_name_raw_contact_id", Integer.valueOf(mDisplayRawContactId).intValue());
        } catch (NumberFormatException e) {
            jsonAdd.put("display_name_raw_contact_id", mDisplayRawContactId);
        }
        if ( mImageRawContactId != null ) {
            // A null image id is left out. On a parse failure, the image id is sent as the raw
            // string.
            try {
                jsonAdd.put("image_raw_contact_id", Integer.valueOf(mImageRawContactId).intValue());
            } catch (NumberFormatException e) {
                jsonAdd.put("image_raw_contact_id", mImageRawContactId);
            }
        }
        jsonAdd.put("is_favorite", mStarred);
        jsonAdd.put("display_name", mDisplayName);
        jsonAdd.put("is_emergency", mIsEmergency);
        jsonAdd.put("has_photo", mHasPicture);

        return jsonAdd;
    }

    @Override
    public void fromJSON(JSONObject jsonAdd) throws JSONException {
        mId = jsonAdd.getInt("id");
        mContactId = jsonAdd.getInt("contact_id");
        // getInt and getBoolean throw JSONException when a key is missing or its value can't be
        // coerced, so each of these keys must be present.
        mStarred = jsonAdd.getBoolean("is_favorite");
        mDisplayName = jsonAdd.getString("display_name");
        mIsEmergency = jsonAdd.getBoolean("is_emergency");
        mHasPicture = jsonAdd.getBoolean("has_photo");
        // getString also accepts numeric values and returns them as text, so ids written as ints
        // come back as strings. A missing image_raw_contact_id, which toJSON can leave out, reads
        // back as null.
        mDisplayRawContactId = jsonAdd.getString("display_name_raw_contact_id");
        mImageRawContactId = jsonAdd.isNull("image_raw_contact_id") ? null : jsonAdd.getString("image_raw_contact_id");
    }

}
