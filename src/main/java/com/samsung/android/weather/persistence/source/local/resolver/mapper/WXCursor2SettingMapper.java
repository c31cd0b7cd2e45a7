/*
 * Reads one setting value, chosen by a key string, from the first row of the settings provider.
 * The public getValue queries the settings table, maps the key to a column with keyToColumn, and
 * lets the private getValue pick the column type from the same key and read it. The two switches
 * must list the same keys: a key known only to keyToColumn comes back as null, and a key unknown
 * to keyToColumn skips the read. The result is a boxed Integer, Long, String or Float, or null
 * when nothing could be read.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

public class WXCursor2SettingMapper {

    public static Object getValue(ContentResolver cr, String key) {
        final Uri uri = WXContentUri.getSettingUri().build();
        Object value = null;

        // No selection or sort is passed, and only the row that moveToFirst lands on is read.
        try (Cursor c = cr.query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {

                // keyToColumn runs inside the try, so a null key, which makes the string switch
                // throw NullPointerException, is logged and yields null.
                String column = keyToColumn(key);
                if (column != null) {
                    value = getValue(c, key, column);
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return value;
    }

    /**
     * Returns a boxed value whose type depends on the key, so callers must cast to match:
     * "AUTO_REF_NEXT_TIME" reads COL_SETTING_AUTO_REF_NEXT_TIME with getLong and returns a Long,
     * and casting that to Integer would throw ClassCastException. A column absent from the cursor
     * yields that type's default from WXCursorUtil: 0, 0L, 0.0f or an empty string.
     */
    private static Object getValue(Cursor c, String key, String column){
        Object value = null;
        switch (key) {
            case "TEMP_SCALE":
            case "WIDGET_BACKGROUND_COLOR":
            case "WIDGET_BACKGROUND_COLOR_FOR_COVER":
            case "WIDGET_COUNT":
            case "MARKET_UPDATE_BADGE":
            case "FORCED_UPDATE":
            case "RESTORE_MODE":
            case "AD_TYPE":
            case "AD_AGREEMENT":
            case "AD_TNC":
            case "AUTO_REFRESH_TIME":
            case "AUTO_REFRESH_ON_OPENING":
            case "DB_MIGRATION_DONE":
            case "SHOW_CHARGER_POPUP":
            case "SHOW_MOBILE_POPUP":
            case "SHOW_WLAN_POPUP":
            case "SHOW_ALERT":
            case "LOCATION_SERVICES":
            case "PRIVACY_POLICY_AGREEMENT":
            case "PRIVACY_POLICY_AGREEMENT_VERSION":
            case "PINNED_LOCATION":
            case "NOTIFICATION_SET_TIME":
                value = WXCursorUtil.getInt(c, column);
                break;

            case "RECOMMEND_UPDATE_TIME":
            case "AUTO_REF_NEXT_TIME":
                value = WXCursorUtil.getLong(c, column);
                break;

            case "INITIAL_CP_TYPE":
            case "LAST_SEL_LOCATION":
            case "LAST_EDGE_LOCATION":
            case "DAEMON_DIVISION_CHECK":
                value = WXCursorUtil.getString(c, column);
                break;

            case "WIDGET_BACKGROUND_TRANSPARENCY":
            case "WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER":
                value = WXCursorUtil.getFloat(c, column);
                break;

            // Reached only for keys missing from this switch, so the value stays null.
            default:
                break;
        }
        return value;
    }

    /**
     * Maps a setting key to its column name. The names do not always follow the key
     * (DB_MIGRATION_DONE reads COL_SETTING_MIGRATION_DONE), so go by this table. The inline
     * comments group keys by the type the other getValue reads them as.
     */
    private static String keyToColumn(String key) {
        switch (key) {
            // int
            case "TEMP_SCALE":
                return "COL_SETTING_TEMP_SCALE";

            case "WIDGET_BACKGROUND_COLOR":
                return "COL_SETTING_WIDGET_BACKGROUND_COLOR";

            case "WIDGET_BACKGROUND_COLOR_FOR_COVER":
                return "COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER";

            case "WIDGET_COUNT":
                return "COL_SETTING_WIDGET_COUNT";

            case "MARKET_UPDATE_BADGE":
                return "COL_SETTING_MARKET_UPDATE_BADGE";

            case "FORCED_UPDATE":
                return "COL_SETTING_FORCED_UPDATE";

            case "RESTORE_MODE":
                return "COL_SETTING_RESTORE_MODE";

            case "AD_TYPE":
                return "COL_SETTING_AD_TYPE";

            case "AD_AGREEMENT":
                return "COL_SETTING_AD_AGREEMENT";

            case "AD_TNC":
                return "COL_SETTING_AD_TNC";

            case "AUTO_REFRESH_TIME":
                return "COL_SETTING_AUTO_REFRESH_TIME";

            case "AUTO_REFRESH_ON_OPENING":
                return "COL_SETTING_AUTO_REFRESH_ON_OPENING";

            case "DB_MIGRATION_DONE":
                return "COL_SETTING_MIGRATION_DONE";

            case "SHOW_CHARGER_POPUP":
                return "COL_SETTING_SHOW_CHARGER_POPUP";

            case "SHOW_MOBILE_POPUP":
                return "COL_SETTING_SHOW_MOBILE_POPUP";

            case "SHOW_WLAN_POPUP":
                return "COL_SETTING_SHOW_WLAN_POPUP";

            case "SHOW_ALERT":
                return "COL_SETTING_SHOW_ALERT";

            case "LOCATION_SERVICES":
                return "COL_SETTING_LOCATION_SERVICES";

            case "PRIVACY_POLICY_AGREEMENT":
                return "COL_SETTING_SHOW_USE_LOCATION_POPUP";

            case "PRIVACY_POLICY_AGREEMENT_VERSION":
                return "COL_SETTING_DEFAULT_LOCATION";

            case "PINNED_LOCATION":
                return "COL_SETTING_PINNED_LOCATION";

            case "NOTIFICATION_SET_TIME":
                return "COL_SETTING_NOTIFICATION_SET_TIME";

            // long
            case "RECOMMEND_UPDATE_TIME":
                return "COL_SETTING_RECOMMEND_UPDATE_TIME";

            case "AUTO_REF_NEXT_TIME":
                return "COL_SETTING_AUTO_REF_NEXT_TIME";

            // float
            case "WIDGET_BACKGROUND_TRANSPARENCY":
                return "COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY";

            case "WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER":
                return "COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER";

            // String
            case "INITIAL_CP_TYPE":
                return "COL_SETTING_INITIAL_CP_TYPE";

            case "LAST_SEL_LOCATION":
                return "COL_SETTING_LAST_SEL_LOCATION";

            case "LAST_EDGE_LOCATION":
                return "COL_SETTING_LAST_EDGE_LOCATION";

            case "DAEMON_DIVISION_CHECK":
                return "DAEMON_DIVISION_CHECK";
        }
        // Any unlisted key returns null, and the public getValue then returns null without
        // reading.
        return null;
    }
}
