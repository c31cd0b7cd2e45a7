/*
 * Contract for models that write their state into a JSONObject and refill it from one.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public interface SAContactB2JsonSerializable {
    public JSONObject toJSON() throws JSONException;

    public void fromJSON(JSONObject json) throws JSONException;
}
