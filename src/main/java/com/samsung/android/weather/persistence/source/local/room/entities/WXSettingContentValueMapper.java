/*
 * Builds ContentValues for the settings table under fixed column names, either by copying the
 * first row of a Cursor or by copying a WXSettingRoomEntity, with a fixed default set used when
 * the entity is null. Both public methods finish by putting COL_SETTING_LAST_EDGE_LOCATION as
 * null, so that key is always present and always null in their output. The class holds no state;
 * every method is static and returns a new ContentValues.
 */
package com.samsung.android.weather.persistence.source.local.room.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.samsung.android.weather.domain.content.type.WXDBConstants;

public class WXSettingContentValueMapper {
    /**
     * Reads only the row reached by moveToFirst, so later rows are ignored and the cursor's
     * position changes; the cursor is not closed here. Each column is looked up by name with
     * getColumnIndex, and the getter used (int, long or String) decides the type stored under that
     * key.
     */
    public static ContentValues getContentValuesFromCursor(Cursor cursor){
        ContentValues contentValues = new ContentValues();
        // On an empty cursor moveToFirst is false and the result holds only the null last-edge
        // entry added below.
        if(cursor.moveToFirst()){
            contentValues.put("COL_SETTING_ID", cursor.getInt(cursor.getColumnIndex("COL_SETTING_ID")));
            contentValues.put("COL_SETTING_TEMP_SCALE", cursor.getInt(cursor.getColumnIndex("COL_SETTING_TEMP_SCALE")));
            contentValues.put("COL_SETTING_AUTO_REFRESH_TIME", cursor.getLong(cursor.getColumnIndex("COL_SETTING_AUTO_REFRESH_TIME")));
            contentValues.put("COL_SETTING_AUTO_REF_NEXT_TIME", cursor.getLong(cursor.getColumnIndex("COL_SETTING_AUTO_REF_NEXT_TIME")));
            contentValues.put("COL_SETTING_NOTIFICATION_SET_TIME", cursor.getLong(cursor.getColumnIndex("COL_SETTING_NOTIFICATION_SET_TIME")));
            // The last selected location is copied from the cursor here, while
            // getContentValuesFromSettingEntity always writes this column as null.
            contentValues.put("COL_SETTING_LAST_SEL_LOCATION", cursor.getString(cursor.getColumnIndex("COL_SETTING_LAST_SEL_LOCATION")));
            contentValues.put("COL_SETTING_SHOW_USE_LOCATION_POPUP", cursor.getInt(cursor.getColumnIndex("COL_SETTING_SHOW_USE_LOCATION_POPUP")));
            contentValues.put("COL_SETTING_WIDGET_COUNT", cursor.getInt(cursor.getColumnIndex("COL_SETTING_WIDGET_COUNT")));
            contentValues.put("COL_SETTING_LOCATION_SERVICES", cursor.getInt(cursor.getColumnIndex("COL_SETTING_LOCATION_SERVICES")));
            contentValues.put("DAEMON_DIVISION_CHECK", cursor.getString(cursor.getColumnIndex("DAEMON_DIVISION_CHECK")));
            contentValues.put("COL_SETTING_DEFAULT_LOCATION", cursor.getString(cursor.getColumnIndex("COL_SETTING_DEFAULT_LOCATION")));

            contentValues.put("COL_SETTING_INITIAL_CP_TYPE", cursor.getString(cursor.getColumnIndex("COL_SETTING_INITIAL_CP_TYPE")));

            contentValues.put("COL_SETTING_SHOW_MOBILE_POPUP", cursor.getInt(cursor.getColumnIndex("COL_SETTING_SHOW_MOBILE_POPUP")));
            contentValues.put("COL_SETTING_SHOW_WLAN_POPUP", cursor.getInt(cursor.getColumnIndex("COL_SETTING_SHOW_WLAN_POPUP")));
            contentValues.put("COL_SETTING_SHOW_CHARGER_POPUP", cursor.getInt(cursor.getColumnIndex("COL_SETTING_SHOW_CHARGER_POPUP")));
            contentValues.put("COL_SETTING_RESTORE_MODE", cursor.getInt(cursor.getColumnIndex("COL_SETTING_RESTORE_MODE")));

            contentValues.put("COL_SETTING_RECOMMEND_UPDATE_TIME", cursor.getLong(cursor.getColumnIndex("COL_SETTING_RECOMMEND_UPDATE_TIME")));
            contentValues.put("COL_SETTING_MIGRATION_DONE", cursor.getLong(cursor.getColumnIndex("COL_SETTING_MIGRATION_DONE")));
            contentValues.put("COL_SETTING_PINNED_LOCATION", cursor.getLong(cursor.getColumnIndex("COL_SETTING_PINNED_LOCATION")));
            contentValues.put("COL_SETTING_SHOW_ALERT", cursor.getLong(cursor.getColumnIndex("COL_SETTING_SHOW_ALERT")));
            contentValues.put("COL_SETTING_MARKET_UPDATE_BADGE", cursor.getLong(cursor.getColumnIndex("COL_SETTING_MARKET_UPDATE_BADGE")));
            contentValues.put("COL_SETTING_FORCED_UPDATE", cursor.getLong(cursor.getColumnIndex("COL_SETTING_FORCED_UPDATE")));
            contentValues.put("COL_SETTING_IS_INIT_DONE", cursor.getLong(cursor.getColumnIndex("COL_SETTING_IS_INIT_DONE")));
            contentValues.put("COL_SETTING_AUTO_REFRESH_ON_OPENING", cursor.getLong(cursor.getColumnIndex("COL_SETTING_AUTO_REFRESH_ON_OPENING")));
        }
        // Put after the copy whatever the cursor held, so any stored last edge location is
        // replaced by null.
        contentValues.put("COL_SETTING_LAST_EDGE_LOCATION", (String) null);
        return contentValues;
    }

    /**
     * Maps the entity field by field onto the same column names that getContentValuesFromCursor
     * reads; a null entity yields the fixed set from insertDefaultContentValues instead.
     */
    public static ContentValues getContentValuesFromSettingEntity(WXSettingRoomEntity settingEntity) {
        ContentValues contentValues = new ContentValues();
        if(settingEntity != null){
            // The id column takes the shared default id rather than settingEntity.id, so the
            // output always carries that constant whatever the entity holds.
            contentValues.put("COL_SETTING_ID", WXDBConstants.Default.COL_SETTING_ID);
            contentValues.put("COL_SETTING_TEMP_SCALE", settingEntity.tempScale);
            contentValues.put("COL_SETTING_AUTO_REFRESH_TIME", settingEntity.autoRefreshTime);
            contentValues.put("COL_SETTING_AUTO_REF_NEXT_TIME", settingEntity.autoRefNextTime);
            contentValues.put("COL_SETTING_NOTIFICATION_SET_TIME", settingEntity.notificationSetTime);
            // lastSelLocation is not copied; this column is written as null.
            contentValues.put("COL_SETTING_LAST_SEL_LOCATION", (String) null);
            // privacyPolicyAgreement is stored under the COL_SETTING_SHOW_USE_LOCATION_POPUP
            // column, the same column the cursor path reads back.
            contentValues.put("COL_SETTING_SHOW_USE_LOCATION_POPUP", settingEntity.privacyPolicyAgreement);
            contentValues.put("COL_SETTING_WIDGET_COUNT", settingEntity.widgetCount);
            contentValues.put("COL_SETTING_LOCATION_SERVICES", settingEntity.locationServices);
            // daemonDivisionCheck is a String here and in the cursor path, but
            // insertDefaultContentValues puts the int 2016 under this key.
            contentValues.put("DAEMON_DIVISION_CHECK", settingEntity.daemonDivisionCheck);
            contentValues.put("COL_SETTING_DEFAULT_LOCATION", settingEntity.defaultLocation);

            contentValues.put("COL_SETTING_INITIAL_CP_TYPE", settingEntity.initialCpType);

            contentValues.put("COL_SETTING_SHOW_MOBILE_POPUP", settingEntity.showMobilePupup);
            contentValues.put("COL_SETTING_SHOW_WLAN_POPUP", settingEntity.showWlanPopup);
            contentValues.put("COL_SETTING_SHOW_CHARGER_POPUP", settingEntity.showChargerPopup);
            contentValues.put("COL_SETTING_RESTORE_MODE", settingEntity.restoreMode);
            // The boxed fields recommendUpdateTime, marketUpdateBadge, forcedUpdate and
            // autoRefreshOnOpening may be null; ContentValues keeps such a null as a null column
            // value.
            contentValues.put("COL_SETTING_RECOMMEND_UPDATE_TIME", settingEntity.recommendUpdateTime);
            contentValues.put("COL_SETTING_MIGRATION_DONE", settingEntity.migrationDone);
            contentValues.put("COL_SETTING_PINNED_LOCATION", settingEntity.pinnedLocation);
            contentValues.put("COL_SETTING_SHOW_ALERT", settingEntity.showAlert);
            contentValues.put("COL_SETTING_MARKET_UPDATE_BADGE", settingEntity.marketUpdateBadge);
            contentValues.put("COL_SETTING_FORCED_UPDATE", settingEntity.forcedUpdate);
            // Forced to 1 instead of copying isInitDone; stSettingsState, ppVersion and
            // ppGrantVersion get no key in this map.
            contentValues.put("COL_SETTING_IS_INIT_DONE", 1);
            contentValues.put("COL_SETTING_AUTO_REFRESH_ON_OPENING", settingEntity.autoRefreshOnOpening);

        }else{
            contentValues = insertDefaultContentValues();
        }
        // Also applied to the default set, which already has this key, so that entry is
        // overwritten with the same null.
        contentValues.put("COL_SETTING_LAST_EDGE_LOCATION", (String) null);
        return contentValues;
    }

    /**
     * Fixed fallback values for a null entity. Unlike WXSettingRoomEntity.getDefaultSettingEntity,
     * temperature scale and refresh interval are constants instead of configuration values, the
     * next refresh time is 0 rather than a computed time, the default location is an empty string
     * rather than "0", the provider type is the literal "TWC" instead of a parameter, and
     * DAEMON_DIVISION_CHECK is the int 2016 rather than the String "2016".
     */
    private static ContentValues insertDefaultContentValues(){
        ContentValues contentValues = new ContentValues();

        contentValues.put("COL_SETTING_ID", WXDBConstants.Default.COL_SETTING_ID);
        contentValues.put("COL_SETTING_TEMP_SCALE", 1);
        contentValues.put("COL_SETTING_AUTO_REFRESH_TIME", 3);
        contentValues.put("COL_SETTING_AUTO_REF_NEXT_TIME", 0L);
        contentValues.put("COL_SETTING_NOTIFICATION_SET_TIME", 0L);
        contentValues.put("COL_SETTING_LAST_SEL_LOCATION", (String) null);
        contentValues.put("COL_SETTING_SHOW_USE_LOCATION_POPUP", 0);
        contentValues.put("COL_SETTING_WIDGET_COUNT", 0);
        contentValues.put("COL_SETTING_LOCATION_SERVICES", 0);
        contentValues.put("DAEMON_DIVISION_CHECK", 2016);
        contentValues.put("COL_SETTING_DEFAULT_LOCATION", "");
        contentValues.put("COL_SETTING_INITIAL_CP_TYPE", "TWC");

        contentValues.put("COL_SETTING_SHOW_MOBILE_POPUP", 0);
        contentValues.put("COL_SETTING_SHOW_WLAN_POPUP", 0);
        contentValues.put("COL_SETTING_SHOW_CHARGER_POPUP", 0);
        contentValues.put("COL_SETTING_RESTORE_MODE", 0);
        contentValues.put("COL_SETTING_RECOMMEND_UPDATE_TIME", 0L);
        contentValues.put("COL_SETTING_MIGRATION_DONE", 0);
        contentValues.put("COL_SETTING_PINNED_LOCATION", 0);
        contentValues.put("COL_SETTING_SHOW_ALERT", 1);
        contentValues.put("COL_SETTING_MARKET_UPDATE_BADGE", 2);
        contentValues.put("COL_SETTING_FORCED_UPDATE", 1);
        contentValues.put("COL_SETTING_IS_INIT_DONE", 1);
        contentValues.put("COL_SETTING_AUTO_REFRESH_ON_OPENING", 0);

        contentValues.put("COL_SETTING_LAST_EDGE_LOCATION", (String) null);

        return contentValues;
    }
}
