/*
 * Writes a single setting into the settings table of the content provider. setValue maps a key
 * name to its column through keyToColumn and checks that the column exists in a query of the
 * settings URI. It then boxes the value into ContentValues by its runtime type and updates the
 * table. It returns the provider's count of updated rows, or 0 when the column is missing or the
 * value type is not handled.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

public class WXSettingToCVMapper {

    /**
     * The update has no selection, so it applies to every row of the settings table. For example,
     * setValue(cr, "TEMP_SCALE", 1) maps the key to COL_SETTING_TEMP_SCALE and boxes the value to
     * Integer; the result is the number of rows updated.
     */
    public static int setValue(ContentResolver cr, String key, Object value) {
        Uri uri = WXContentUri.getSettingUri().build();
        ContentValues cv = new ContentValues();

        // try-with-resources closes the cursor even on the early return. A null cursor or a query
        // exception does not stop the write; the exception is only logged.
        try (Cursor cursor = cr.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.getColumnIndex(keyToColumn(key)) == -1) {
                return 0;
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        // Only String, Integer, Float and Long values are written. Any other value, such as a
        // Boolean, a Double or null, is logged and returns 0 without an update.
        if (value instanceof String) {
            cv.put(keyToColumn(key), (String) value);
        } else if (value instanceof Integer) {
            cv.put(keyToColumn(key), (Integer) value);
        } else if (value instanceof Float) {
            cv.put(keyToColumn(key), (Float) value);
        } else if (value instanceof Long) {
            cv.put(keyToColumn(key), (Long) value);
        } else {
            SLog.e("", "Not supported type");
            return 0;
        }

        return cr.update(uri, cv, null, null);
    }

    /**
     * Maps a setting key to its column name and returns null for any key not listed. A null key
     * throws NullPointerException from the string switch.
     */
    private static String keyToColumn(String key) {
        switch (key) {
            case "LOCATION_SERVICES":
                return "COL_SETTING_LOCATION_SERVICES";
            case "PRIVACY_POLICY_AGREEMENT":
                return "COL_SETTING_SHOW_USE_LOCATION_POPUP";
            case "AD_AGREEMENT":
                return "COL_SETTING_AD_AGREEMENT";
            case "AD_TYPE":
                return "COL_SETTING_AD_TYPE";
            case "AD_TNC":
                return "COL_SETTING_AD_TNC";
            case "LAST_SEL_LOCATION":
                return "COL_SETTING_LAST_SEL_LOCATION";
            case "PRIVACY_POLICY_AGREEMENT_VERSION":
                return "COL_SETTING_DEFAULT_LOCATION";
            case "DB_MIGRATION_DONE":
                return "COL_SETTING_MIGRATION_DONE";
            case "WIDGET_COUNT":
                return "COL_SETTING_WIDGET_COUNT";
            case "RECOMMEND_UPDATE_TIME":
                return "COL_SETTING_RECOMMEND_UPDATE_TIME";
            case "INITIAL_CP_TYPE":
                return "COL_SETTING_INITIAL_CP_TYPE";
            case "AUTO_REFRESH_TIME":
                return "COL_SETTING_AUTO_REFRESH_TIME";
            case "LAST_EDGE_LOCATION":
                return "COL_SETTING_LAST_EDGE_LOCATION";
            case "MARKET_UPDATE_BADGE":
                return "COL_SETTING_MARKET_UPDATE_BADGE";
            case "AUTO_REFRESH_ON_OPENING":
                return "COL_SETTING_AUTO_REFRESH_ON_OPENING";
            case "WIDGET_BACKGROUND_COLOR":
                return "COL_SETTING_WIDGET_BACKGROUND_COLOR";
            case "WIDGET_BACKGROUND_TRANSPARENCY":
                return "COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY";
            case "WIDGET_BACKGROUND_COLOR_FOR_COVER":
                return "COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER";
            case "WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER":
                return "COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER";
            case "TEMP_SCALE":
                return "COL_SETTING_TEMP_SCALE";
            case "PINNED_LOCATION":
                return "COL_SETTING_PINNED_LOCATION";
            case "NOTIFICATION_SET_TIME":
                return "COL_SETTING_NOTIFICATION_SET_TIME";
            // This column name is the key itself, without the COL_SETTING_ prefix.
            case "DAEMON_DIVISION_CHECK":
                return "DAEMON_DIVISION_CHECK";
            case "ST_SETTING_STATE":
                return "COL_SETTING_ST_SETTINGS_STATE";
            case "SHOW_ALERT":
                return "COL_SETTING_SHOW_ALERT";
            case "AUTO_REF_NEXT_TIME":
                return "COL_SETTING_AUTO_REF_NEXT_TIME";
            case "RESTORE_MODE":
                return "COL_SETTING_RESTORE_MODE";
            case "FORCED_UPDATE":
                return "COL_SETTING_FORCED_UPDATE";
            case "SHOW_WLAN_POPUP":
                return "COL_SETTING_SHOW_WLAN_POPUP";
            case "SHOW_CHARGER_POPUP":
                return "COL_SETTING_SHOW_CHARGER_POPUP";
            case "SHOW_MOBILE_POPUP":
                return "COL_SETTING_SHOW_MOBILE_POPUP";
            default:
                return null;
        }
    }
}
