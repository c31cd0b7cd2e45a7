/*
 * Wraps org.json's JSONObject with lenient getters that return null or a caller-supplied default
 * instead of throwing when a key is missing or cannot be converted. The stack trace is still
 * printed in each case.
 */
package com.samsung.android.bixbywatch.data.mapper;

import org.json.JSONException;
import org.json.JSONObject;

public class DataObject extends JSONObject {
    public DataObject() {
        super();
    }

    public DataObject(String source) throws JSONException {
        super(source);
    }

    /**
     * Copies the source by serialising it and parsing the text again, which is why this
     * constructor declares JSONException.
     */
    public DataObject(JSONObject source) throws JSONException {
        super(source.toString());
    }

    public Object get(String key, Object defaultValue) {
        try {
            return super.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Overrides the throwing getter to return null. Callers in the mappers rely on this to test
     * for absent keys with a null check.
     */
    @Override
    public String getString(String key) {
        try {
            return super.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as the one-argument form but returns defaultValue on failure, so passing "" gives
     * callers a non-null string.
     */
    public String getString(String key, String defaultValue) {
        try {
            return super.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        try {
            return super.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
