/*
 * Wraps a table type and its row array into one JSON object with table and rows keys, and exposes
 * both through getters for callers that read a parsed message.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2TableBuilderModel implements SAContactB2JsonSerializable {
    private String mTableType;
    private JSONArray mJsonTableRowArray;

    /**
     * Takes the table type first and the rows second, the opposite order to
     * SAContactB2LogsTableBuilderModel.
     */
    public SAContactB2TableBuilderModel(String tableType,
            JSONArray jsonTableRowArray) {
        super();
        mTableType = tableType;
        mJsonTableRowArray = jsonTableRowArray;

    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonAdd = new JSONObject();
        jsonAdd.put("table", mTableType);
        jsonAdd.put("rows", mJsonTableRowArray);

        return jsonAdd;

    }

    @Override
    public void fromJSON(JSONObject jsonAdd) throws JSONException {
        // Both keys are required. If rows is missing, JSONException is thrown after the table type
        // has already been replaced.
        mTableType = jsonAdd.getString("table");
        mJsonTableRowArray = jsonAdd.getJSONArray("rows");
    }

    public String getTableType() {
        return mTableType;
    }

    public JSONArray getJSONTableRowArray() {
        return mJsonTableRowArray;
    }
}
