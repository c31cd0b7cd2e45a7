/*
 * Holds one emergency contact's display name, number and default flag as strings and maps them to
 * and from a flat JSON object.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2EmergencyRowModel implements SAContactB2JsonSerializable {
	private String mDisplayName, mPhoneNumber;
	private String mDefaultEmergency;

	public SAContactB2EmergencyRowModel() {

	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// A null field drops its key, since put with a null value removes the mapping.
		JSONObject emergency_contact = new JSONObject();
		emergency_contact.put("display_name",
				mDisplayName);
		emergency_contact.put("number",
				mPhoneNumber);
		emergency_contact.put("default_emergency",
				mDefaultEmergency);
		return emergency_contact;
	}

	public void clear() {
		// Sets empty strings rather than null, so toJSON after clear writes the keys with ""
		// values.
		mDisplayName = "";
		mPhoneNumber = "";
		mDefaultEmergency = "";
	}

	/**
	 * getString throws JSONException for a missing key and coerces non-string values to text.
	 */
	@Override
	public void fromJSON(JSONObject json) throws JSONException {
		mDisplayName = json.getString("display_name");
		mPhoneNumber = json.getString("number");
		mDefaultEmergency = json.getString("default_emergency");
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	public void setDefaultEmergency(String defaultEmergency) {
		mDefaultEmergency = defaultEmergency;
	}


}
