/*
 * Exchanges capability JSON between this manager and the phone's Samsung Health. Received
 * capabilities are stored in shared preferences under their own package_name. Outgoing capability
 * messages are built as JSON and passed to SessionManager. checkAndSendCapability sends a request
 * only when nothing is stored for com.sec.android.app.shealth. Stored entries that are missing or
 * unparsable read back as an empty JSONObject rather than null, which is what the length checks
 * rely on.
 */
package com.samsung.accessory.goproviders.shealthproviders.capability;

import com.samsung.accessory.goproviders.shealthproviders.healthconnectivity.SessionManager;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.SharedPreferencesHelper;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerToShealthCapability {
    private static final String TAG = "SHealth_Provider - ManagerToShealthCapability";

    /**
     * With isSupportBeforeKitkat the capability is saved, then answered with a response capability
     * unless health connectivity is supported. Without the flag it is only saved, and the result
     * is whether the save happened.
     */
    public static boolean capabilityReceived(final JSONObject jsonReceived, boolean isSupportBeforeKitkat) {

        if (isSupportBeforeKitkat) {
            boolean isReceived = saveReceivedCapability(jsonReceived);
            // This returns false even when the save succeeded, so in this path false does not mean
            // the data was lost.
            if (FunctionUtil.isSupportHealthConnectivity()) {
                WLOG.i(TAG, "This S health support HCLib. Don't send manager capability to use Broad cast.");
                return false;
            }
            return isReceived ? responseCapability("shealth") : false;
        } else {
            return saveReceivedCapability(jsonReceived);
        }
    }

    public static boolean responseCapability(String packageName) {
        return sendCapability("com.samsung.shealth.RESPONSE_CAPABILITY", packageName, true);
    }

    /**
     * Returns true without sending anything when a capability is already stored. Otherwise it
     * returns whatever requestCapability returns.
     */
    public static boolean checkAndSendCapability() {
        JSONObject jsonSHealthCapability = ManagerToShealthCapability.getSharedPreference("com.sec.android.app.shealth");
        if (jsonSHealthCapability.length() == 0) {
            WLOG.i(TAG, "Don't have samsung health capability");
            return requestCapability();
        } else {
            WLOG.i(TAG, "Already set");
            return true;
        }
    }

    public static boolean requestCapability() {
        return sendCapability("com.samsung.shealth.REQUEST_CAPABILITY", "shealth", true);
    }

    /**
     * If package_name is absent, getString throws, packageName stays null, and the method returns
     * false without saving anything.
     */
    private static boolean saveReceivedCapability(final JSONObject jsonReceived) {
        String packageName = null;
        try {
            packageName = jsonReceived.getString("package_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (packageName == null) {
            WLOG.e(TAG, "Invalid package name");
            return false;
        }

        saveSharedPreference(packageName, jsonReceived);
        return true;
    }

    /**
     * The JSON is fully built before isValidState is checked, and both callers here pass true. The
     * result of SessionManager.sendCapability is only logged: the method returns true whenever
     * building the JSON succeeds and false only on a JSONException or an invalid state.
     */
    private static boolean sendCapability(String capabilityType, String receiver, boolean isValidState) {
        JSONObject jsonCapability = new JSONObject();
        try {
            jsonCapability.put("capability_type", capabilityType);
            jsonCapability.put("sender", "wearable_manager");
            jsonCapability.put("receiver", receiver);
            jsonCapability.put("package_name", FunctionUtil.getCurrentPluginPackageName());
            jsonCapability.put("application_type", FunctionUtil.getCurrentApplicationType());
            jsonCapability.put("application_name", FunctionUtil.getCurrentApplicationName());
            jsonCapability.put("application_manufacturer", "Example Manufacturer");

            JSONObject jsonHealthConnectivity = new JSONObject();
            jsonHealthConnectivity.put("support", true);
            // The nested objects are stored as JSON strings, not as objects, so a receiver reads
            // health_connectivity and wearable_message as text that must be parsed again.
            jsonCapability.put("health_connectivity", jsonHealthConnectivity.toString());

            JSONObject jsonWearableMessage = new JSONObject();
            jsonWearableMessage.put("message_support", true);
            jsonWearableMessage.put("message_version", 5.03);
            jsonWearableMessage.put("message_compression", true);
            jsonWearableMessage.put("message_compression_format", "gzip");
            jsonWearableMessage.put("message_size", 10000);
            jsonCapability.put("wearable_message", jsonWearableMessage.toString());

            if (isValidState == false) {
                WLOG.e(TAG, "Invalid state.");
                return false;
            }
            boolean result = SessionManager.getInstance().sendCapability(SessionManager.CapabilityPassType.APPLICATION_HEALTH, FunctionUtil.getCurrentPluginPackageName(), jsonCapability.toString());
            WLOG.i(TAG, "sendCapability() result : " + result + ", Data : " + jsonCapability.toString());
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
            return false;
        }
        return true;
    }

    private static void saveSharedPreference(String packageName, JSONObject capability) {
        WLOG.i(TAG, "Id : " + packageName + ", capability : " + capability.toString());

        SharedPreferencesHelper.getInstance().setMobileSamsungHealthCapability(packageName, capability.toString());
    }

    /**
     * An empty stored string and a string that fails to parse both give an empty JSONObject.
     * Callers such as checkAndSendCapability test length() == 0 to detect a missing capability.
     */
    public static JSONObject getSharedPreference(String id) {
        String strMobileSHealthCapability = SharedPreferencesHelper.getInstance().getMobileSamsungHealthCapability(id);
        JSONObject dataJsonObject;
        if ("".equals(strMobileSHealthCapability)) {
            WLOG.e(TAG, "capability is null, id : " + id);
            return new JSONObject();
        } else {
            WLOG.i(TAG, "id : " + id + ", capability : " + strMobileSHealthCapability);
            try {
                dataJsonObject = new JSONObject(strMobileSHealthCapability);
            } catch (JSONException e) {
                WLOG.logThrowable(TAG, e);
                dataJsonObject = new JSONObject();
            }
        }
        return dataJsonObject;
    }

    /**
     * A null property key returns false at once. A missing stored entry, a property key that is
     * absent or not an object, or a non-boolean value all raise exceptions. These are caught, so
     * the method returns false, as it does when the inner key is simply absent.
     */
    public static boolean getBooleanDataFromJson(String packageName, String jsonPropertyKey, String key) {
        if (jsonPropertyKey == null) {
            return false;
        }

        boolean data = false;
        try {
            JSONObject jsonAll = getSharedPreference(packageName);
            JSONObject jsonObjectPropertyKey = jsonAll.getJSONObject(jsonPropertyKey);
            if (jsonObjectPropertyKey == null) {
                WLOG.e(TAG, "jsonObjectPropertyKey is invalid : " + jsonPropertyKey);
                return false;
            }

            if (jsonObjectPropertyKey.has(key)) {
                data = jsonObjectPropertyKey.getBoolean(key);
            }
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
        }
        WLOG.i(TAG, "getDataFromJson() key : " + key + ", value : " + data);
        return data;
    }
}
