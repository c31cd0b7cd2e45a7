/*
 * Wraps a table name and its row array into one JSON object with table and rows keys, and reads
 * both back.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2LogsTableBuilderModel implements SAContactB2JsonSerializable {
        String mTableName;
        JSONArray mTableRows;

        /**
         * Takes the rows first and the name second, the reverse of SAContactB2TableBuilderModel's
         * constructor, so argument order matters when switching between the two.
         */
        public SAContactB2LogsTableBuilderModel(JSONArray tableRows,
                String tableName) {
            super();
            mTableRows = tableRows;
            mTableName = tableName;

        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("table", mTableName);
            jsonObj.put("rows", mTableRows);

            return jsonObj;
        }

        @Override
        public void fromJSON(JSONObject jsonObj) throws JSONException {
            // Both keys are required: if either is missing, getString or getJSONArray throws
            // JSONException.
            mTableName = jsonObj.getString("table");
            mTableRows = jsonObj.getJSONArray("rows");
        }

    }
