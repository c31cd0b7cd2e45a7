/*
 * Pairs an optional raw-contact JSON object with an optional array of data rows and turns them
 * into one contact entry, leaving out whichever part is null.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file  SAContactB2ContactBuilderModel.java
 * @brief The builder pattern used for contact model
 */
public class SAContactB2ContactBuilderModel implements SAContactB2JsonSerializable{
    private JSONObject mJsonRawContactObj = null;
    private JSONArray mJsonDataArray = null;
    public SAContactB2ContactBuilderModel(JSONObject jsonRawContactObj, JSONArray jsonDataArray){
        mJsonRawContactObj = jsonRawContactObj;
        mJsonDataArray = jsonDataArray;
    }
    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // A null part is left out rather than written as null, so the photo path, which passes no
        // raw contact, yields only "data_list".
        if (null != mJsonRawContactObj) {
            jsonObject.put("raw_contact",
                           mJsonRawContactObj);
        }
        if (null != mJsonDataArray) {
            jsonObject.put("data_list",
                           mJsonDataArray);
        }
        return jsonObject;
    }
    @Override
    public void fromJSON(JSONObject json) throws JSONException {
        // Both keys are required here even though toJSON may leave either out, so an entry written
        // without raw_contact throws JSONException when read back.
        mJsonRawContactObj = json.getJSONObject("raw_contact");
        mJsonDataArray = json.getJSONArray("data_list");

    }

}
