/*
 * Converts between a settings map and the "SettingInfo" entry of a backup JSON object.
 * injectToJson copies map values under column-style names into a one-element array, adds fixed
 * values for legacy columns, and copies CP_INFO and BACKUP_FILE_TIMESTAMP from the target object,
 * so those two keys must already be in it. extractFromJson reads that first element back into the
 * map, using typed defaults for absent core keys and skipping absent optional keys. Both methods
 * catch JSONException, log it and return, and one lazily created instance is shared through
 * getInstance.
 */
package com.samsung.android.weather.persistence.source.bNr.data.old;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.bNr.data.IWXBnRConverter;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXSettingBnRConverter implements IWXBnRConverter<Map<String, Object>> {

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static IWXBnRConverter<Map<String, Object>> sInstance = null;

    public static IWXBnRConverter<Map<String, Object>> getInstance() {
        if (sInstance == null) {
            sInstance = new WXSettingBnRConverter();
        }
        return sInstance;
    }

    private WXSettingBnRConverter() {
    }

    @Override
    public void injectToJson(Map<String, Object> data, JSONObject in) {
        try {
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();

            // JSONObject.put with a null value removes the key, so a setting missing from the map
            // is simply absent from the backup.
            obj.put("COL_SETTING_TEMP_SCALE", data.get("TEMP_SCALE"));
            obj.put("COL_SETTING_AUTO_REFRESH_TIME", data.get("AUTO_REFRESH_TIME"));
            obj.put("COL_SETTING_AUTO_REF_NEXT_TIME", data.get("AUTO_REF_NEXT_TIME"));
            obj.put("COL_SETTING_NOTIFICATION_SET_TIME", data.get("NOTIFICATION_SET_TIME"));
            obj.put("COL_SETTING_LAST_SEL_LOCATION", data.get("LAST_SEL_LOCATION"));
            // The map key and the column name differ here: PRIVACY_POLICY_AGREEMENT is stored as
            // COL_SETTING_SHOW_USE_LOCATION_POPUP, and extractFromJson reverses that pairing.
            obj.put("COL_SETTING_SHOW_USE_LOCATION_POPUP", data.get("PRIVACY_POLICY_AGREEMENT"));
            obj.put("COL_SETTING_WIDGET_COUNT", data.get("WIDGET_COUNT"));
            obj.put("DAEMON_DIVISION_CHECK", data.get("DAEMON_DIVISION_CHECK"));
            obj.put("COL_SETTING_LOCATION_SERVICES", data.get("LOCATION_SERVICES"));
            obj.put("COL_SETTING_PINNED_LOCATION", data.get("PINNED_LOCATION"));
            obj.put("COL_SETTING_SHOW_ALERT", data.get("SHOW_ALERT"));
            obj.put("COL_SETTING_LAST_EDGE_LOCATION", data.get("LAST_EDGE_LOCATION"));
            obj.put("COL_SETTING_AUTO_REFRESH_ON_OPENING", data.get("AUTO_REFRESH_ON_OPENING"));
            obj.put("COL_SETTING_ST_SETTINGS_STATE", data.get("ST_SETTING_STATE"));

            /* legacy columns, written with default values */
            obj.put("COL_SETTING_AUTO_SCROLL", 0);
            obj.put("COL_SETTING_REFRESH_ENTERING", 0);
            obj.put("COL_SETTING_CHECK_CURRENT_CITY_LOCATION", 0);
            obj.put("COL_SETTING_NOTIFICATION", 0);
            obj.put("COL_SETTING_REFRESH_ROAMING", 0);
            obj.put("COL_SETTING_S_PLANNER", 0);
            obj.put("COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST", 0);
            obj.put("COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST", "");
            obj.put("COL_SETTING_CURRENT_LOCATION_ERROR", 0);
            obj.put("COL_SETTING_EDGE_SCREEN", 0);
            obj.put("COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER", 0);
            obj.put("COL_SETTING_WIDGET_BACKGROUND", 0);
            obj.put("COL_SETTING_DEFAULT_LOCATION", "");
            obj.put("COL_SETTING_THEME_VERSION", "");

            // getString throws JSONException when the key is missing, which skips the put below,
            // so no SettingInfo entry is written at all.
            obj.put("CP_INFO", in.getString("CP_INFO"));
            obj.put("BACKUP_FILE_TIMESTAMP", in.getString("BACKUP_FILE_TIMESTAMP"));

            array.put(obj);

            // The settings are wrapped in a one-element array, matching extractFromJson, which
            // reads only index 0.
            in.put("SettingInfo", array);
        } catch (JSONException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void extractFromJson(JSONObject out, Map<String, Object> data) {
        try {
            // getJSONArray throws JSONException if the key is absent or not an array; the catch
            // below then leaves the map unchanged.
            JSONArray array = out.getJSONArray("SettingInfo");

            if (array != null && array.length() > 0) {

                JSONObject object = array.getJSONObject(0);

                // optInt and optLong return 0, and optString returns "", when a column is absent,
                // so these core keys are always overwritten; for example, a backup without
                // COL_SETTING_WIDGET_COUNT restores WIDGET_COUNT as 0.
                data.put("TEMP_SCALE", object.optInt("COL_SETTING_TEMP_SCALE"));
                data.put("AUTO_REFRESH_TIME", object.optInt("COL_SETTING_AUTO_REFRESH_TIME"));
                data.put("AUTO_REF_NEXT_TIME", object.optLong("COL_SETTING_AUTO_REF_NEXT_TIME"));
                data.put("NOTIFICATION_SET_TIME", object.optLong("COL_SETTING_NOTIFICATION_SET_TIME"));
                data.put("LAST_SEL_LOCATION", object.optString("COL_SETTING_LAST_SEL_LOCATION"));
                data.put("PRIVACY_POLICY_AGREEMENT", object.optInt("COL_SETTING_SHOW_USE_LOCATION_POPUP"));
                data.put("WIDGET_COUNT", object.optInt("COL_SETTING_WIDGET_COUNT"));
                data.put("LOCATION_SERVICES", object.optInt("COL_SETTING_LOCATION_SERVICES"));
                // Read as a string whatever type was stored, unlike the numeric columns around it.
                data.put("DAEMON_DIVISION_CHECK", object.optString("DAEMON_DIVISION_CHECK"));

                // Only the columns guarded by has are optional, so an older backup lacking them
                // keeps the map's current values instead of writing defaults.
                if (object.has("COL_SETTING_PINNED_LOCATION")) {
                    data.put("PINNED_LOCATION", object.optInt("COL_SETTING_PINNED_LOCATION"));
                }

                if (object.has("COL_SETTING_SHOW_ALERT")) {
                    data.put("SHOW_ALERT", object.optInt("COL_SETTING_SHOW_ALERT"));
                }

                if (object.has("COL_SETTING_LAST_EDGE_LOCATION")) {
                    data.put("LAST_EDGE_LOCATION", object.optString("COL_SETTING_LAST_EDGE_LOCATION"));
                }

                if (object.has("COL_SETTING_AUTO_REFRESH_ON_OPENING")) {
                    data.put("AUTO_REFRESH_ON_OPENING", object.optInt("COL_SETTING_AUTO_REFRESH_ON_OPENING"));
                }

                if (object.has("COL_SETTING_ST_SETTINGS_STATE")) {
                    data.put("ST_SETTING_STATE", object.optInt("COL_SETTING_ST_SETTINGS_STATE"));
                }
            }
        } catch (JSONException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }
}
