/*
 * Wraps a caller-supplied count and a JSON array of contact entries into one JSON object, under
 * raw-contact keys or, through toEmergencyJSON, under emergency-contact keys.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file  SAContactB2ChangeTypeBuilderModel.java
 * @brief Model of the contact array
 */
public class SAContactB2ChangeTypeBuilderModel implements SAContactB2JsonSerializable {

    // Number of entries in the contact list
    private long mNumberOfContacts = 0;
    private JSONArray mContactListJSONArray = null;

    /**
     * The count is stored as given and is not checked against the array's length.
     */
    public SAContactB2ChangeTypeBuilderModel(long numberOfData, JSONArray jsonArray) {
        mNumberOfContacts = numberOfData;
        mContactListJSONArray = jsonArray;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("number_of_raw_contacts", mNumberOfContacts);
        jsonObject.put("raw_contact_list",       mContactListJSONArray);
        return jsonObject;
    }

    /**
     * Same content as toJSON under emergency-contact key names; fromJSON reads only the
     * raw-contact keys, so this form cannot be read back through it.
     */
    public JSONObject toEmergencyJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("number_of_emergency_contacts", mNumberOfContacts);
        jsonObject.put("emergency_contact_list",       mContactListJSONArray);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject json) throws JSONException {
        // Both keys must be present, or org.json throws JSONException.
        mNumberOfContacts = json.getLong("number_of_raw_contacts");
        mContactListJSONArray = json.getJSONArray("raw_contact_list");
    }
}
