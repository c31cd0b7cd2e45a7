/*
 * Reads a boolean, long or string from a JSONObject without throwing. A null object, a missing key
 * or a value that can't be converted yields false, 0 or an empty string instead.
 */
package com.samsung.android.weather.infrastructure.debug;

import org.json.JSONException;
import org.json.JSONObject;

public class WXDebugUtil {
    public static boolean getBoolean(JSONObject json, String name) {
        if (json == null) {
            return false;
        }
        try {
            return json.getBoolean(name);
        } catch (JSONException ex) {
            return false;
        } catch (NullPointerException ex) {
            return false;
        }
    }

    public static long getLong(JSONObject json, String name) {
        if (json == null) {
            return 0;
        }
        try {
            return json.getLong(name);
        } catch (JSONException ex) {
            return 0;
        } catch (NullPointerException ex) {
            return 0;
        }
    }

    public static String getString(JSONObject json, String name) {
        if (json == null) {
            return "";
        }
        // Stays empty if getString throws, so callers can't tell a missing key from an empty
        // value.
        String result = "";
        try {
            result = json.getString(name);
        } catch (JSONException ex) {
        } catch (NullPointerException ex) {
        }
        return result;
    }
}
