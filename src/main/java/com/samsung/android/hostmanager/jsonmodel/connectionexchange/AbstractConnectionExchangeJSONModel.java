/*
 * Base for connection-exchange JSON models: subclasses supply the message and device ids, and
 * static helpers read typed fields from org.json objects. Each helper goes through one shared
 * lookup that prints the stack trace and yields null when the field cannot be read, then casts the
 * raw value to the requested type.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractConnectionExchangeJSONModel implements ConnectionExchangeJSONModel {

    @Override
    public abstract String getMsgId();

    @Override
    public abstract String getDeviceId();

    /**
     * A missing key makes get throw JSONException, which is caught here so callers receive null
     * instead.
     */
    private static Object getFromJson(JSONObject jsonObject, String fieldName) {
        try {
            return jsonObject.get(fieldName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected static String getStringFromJson(JSONObject jsonObject, String fieldName) {
        // A null result passes through the cast, but a value of another type, such as a number
        // under this field, throws ClassCastException.
        return (String) getFromJson(jsonObject, fieldName);
    }

    protected static Boolean getBooleanFromJson(JSONObject jsonObject, String fieldName) {
        return (Boolean) getFromJson(jsonObject, fieldName);
    }

    protected static Integer getIntFromJson(JSONObject jsonObject, String fieldName) {
        return (Integer) getFromJson(jsonObject, fieldName);
    }

    protected static Double getDoubleFromJson(JSONObject jsonObject, String fieldName) {
        Object value = getFromJson(jsonObject, fieldName);
        // Any Number is widened, so an Integer 3 returns 3.0.
        return value == null ? null : Double.valueOf(((Number) value).doubleValue());
    }

    protected static JSONArray getJSONArrayFromJson(JSONObject jsonObject, String fieldName) {
        return (JSONArray) getFromJson(jsonObject, fieldName);
    }

    protected static JSONObject getJSONObjectFromJson(JSONObject jsonObject, String fieldName) {
        return (JSONObject) getFromJson(jsonObject, fieldName);
    }

    protected static String[] getStringArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        // Sized up front; if a read fails partway, the remaining slots stay null and the partial
        // array is still returned.
        String[] strings = new String[jsonArray.length()];
        try {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                strings[i] = (String) jsonArray.get(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strings;
    }

}
