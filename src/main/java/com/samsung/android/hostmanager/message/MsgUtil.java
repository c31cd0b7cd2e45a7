/*
 * Converts message objects to and from org.json objects, keyed by the parameter names the message
 * declares, and converts between String arrays and JSONArrays. toJSON writes the message id under
 * "msgId", then each positional argument under the parameter name at the same index. fromJSON
 * finds the requested parameter by name and reads it with the JSON getter matching its declared
 * type. Lookup and parse failures are logged and yield null instead of an exception.
 */
package com.samsung.android.hostmanager.message;

import com.samsung.android.hostmanager.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgUtil {

    public static final String TAG = MsgUtil.class.getSimpleName();

    public static final String MSG_ID = "msgId";

    /**
     * params is positional: params[i] is stored under msg.getName(i), so it must have at least as
     * many entries as msg.getParams(), and any extra entries are ignored. On a JSONException the
     * loop stops and the partly filled object is still returned.
     */
    public static JSONObject toJSON(Msg msg, Object ... params){
        String[] parameters = msg.getParams();

        JSONObject json = new JSONObject();
        try {
            addToJSON(json, MSG_ID, msg.getMsgId());

            for (int i = 0; i < parameters.length; i++) {
                String name = msg.getName(i);
                addToJSON(json, name, params[i]);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Exception at prepareJSON [" + msg.getMsgId() + "]");
            e.printStackTrace();
        }
        return json;
    }

    private static void addToJSON(JSONObject json, String name, Object value) throws JSONException {
        json.put(name, value);
    }

    /**
     * Only the first parameter whose name equals name is read. A declared type other than the six
     * handled here, such as "float", returns null, as does a name the message does not declare.
     */
    public static Object fromJSON(Msg msg, JSONObject json, String name) {
        try {
            String[] parameters = msg.getParams();

            for (int i = 0; i < parameters.length; i++) {
                String type = msg.getType(i);
                String paramName = msg.getName(i);
                if (paramName.equals(name)) {
                    if (type.equals("String")) return json.getString(name);
                    else if (type.equals("int")) return json.getInt(name);
                    else if (type.equals("boolean")) return json.getBoolean(name);
                    else if (type.equals("long")) return json.getLong(name);
                    else if (type.equals("double")) return json.getDouble(name);
                    else if (type.equals("JSONArray")) return json.getJSONArray(name);
                    else {
                        Log.e(TAG, "Json [" + msg.getMsgId() + "] does not have [" + name + "]");
                        return null;
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Exception at fromJSON [" + msg.getMsgId() + "]");
            e.printStackTrace();
        }
        Log.e(TAG, "Json [" + msg.getMsgId() + "] does not have [" + name + "]");
        return null;
    }

    /**
     * Text that does not parse as a JSON object is logged and gives null, the same result as a
     * missing parameter.
     */
    public static Object fromJSON(Msg msg, String jsonStr, String name) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return fromJSON(msg, json, name);
        } catch (JSONException e) {
            Log.e(TAG, "Json [" + msg.getMsgId() + "] does not have [" + name + "] inside [" + jsonStr + "]");
            e.printStackTrace();
            return null;
        }
    }

    public static JSONArray getJSONArray(String[] array) {
        JSONArray jsonArray = new JSONArray();
        for (String value : array) {
            jsonArray.put(value);
        }
        return jsonArray;
    }
    /**
     * Each element is cast to String. If a JSONException interrupts the loop, the slots not yet
     * filled stay null.
     */
    public static String[] getStringArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        String[] array = new String[jsonArray.length()];
        try {
            for (int i = 0 , len = jsonArray.length(); i < len ; i++){
              array[i] = (String)jsonArray.get(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }
}
