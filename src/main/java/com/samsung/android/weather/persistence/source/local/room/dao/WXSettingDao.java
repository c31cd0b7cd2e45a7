/*
 * Declares queries on the settings table, treating it as a single row. Every getter selects one
 * column with no WHERE clause, and every update sets one column with no WHERE clause, so it
 * changes all rows present. Each update returns the number of rows it changed: 0 before insert has
 * added the row, and 0 again after delete. WXSettingRoomDataSource chooses among these methods by
 * setting key.
 */
package com.samsung.android.weather.persistence.source.local.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.samsung.android.weather.persistence.source.local.room.entities.WXSettingRoomEntity;

import io.reactivex.Maybe;

@Dao
public interface WXSettingDao {

    /**
     * Adds the settings row and returns its SQLite row id. Until this has run, the updates below
     * change nothing and return 0.
     */
    @Insert
    long insert(WXSettingRoomEntity setting);

    /**
     * Reads the whole row as one entity; the Maybe completes empty when the table has no row.
     */
    @Query("SELECT * FROM TABLE_SETTING_INFO")
    Maybe<WXSettingRoomEntity> getData();

    /**
     * With no WHERE clause, the value comes from the first row the query returns.
     */
    @Query("SELECT COL_SETTING_LAST_SEL_LOCATION FROM TABLE_SETTING_INFO")
    String getLastSelectedLocation();

    @Query("SELECT COL_SETTING_LAST_EDGE_LOCATION FROM TABLE_SETTING_INFO")
    String getLastEdgeLocation();

    @Query("SELECT COL_SETTING_TEMP_SCALE FROM TABLE_SETTING_INFO")
    int getTempScale();

    @Query("SELECT COL_SETTING_AUTO_REFRESH_TIME FROM TABLE_SETTING_INFO")
    int getAutoRefreshTime();

    @Query("SELECT COL_SETTING_SHOW_ALERT FROM TABLE_SETTING_INFO")
    int getShowAlert();

    @Query("SELECT COL_SETTING_LOCATION_SERVICES FROM TABLE_SETTING_INFO")
    int getLocationService();

    @Query("SELECT COL_SETTING_WIDGET_COUNT FROM TABLE_SETTING_INFO")
    int getWidgetCount();

    @Query("SELECT COL_SETTING_PINNED_LOCATION FROM TABLE_SETTING_INFO")
    int getPinnedLocation();

    @Query("SELECT COL_SETTING_AUTO_REFRESH_ON_OPENING FROM TABLE_SETTING_INFO")
    int getAutoRefreshOnOpening();

    /**
     * Time columns are read and written as long.
     */
    @Query("SELECT COL_SETTING_RECOMMEND_UPDATE_TIME FROM TABLE_SETTING_INFO")
    long getRecommendUpdateTime();

    @Query("SELECT COL_SETTING_SHOW_CHARGER_POPUP FROM TABLE_SETTING_INFO")
    int getShownChargerPopup();

    @Query("SELECT COL_SETTING_SHOW_MOBILE_POPUP FROM TABLE_SETTING_INFO")
    int getShowMobilePopup();

    @Query("SELECT COL_SETTING_SHOW_WLAN_POPUP FROM TABLE_SETTING_INFO")
    int getShowWlanPopup();

    @Query("SELECT COL_SETTING_MIGRATION_DONE FROM TABLE_SETTING_INFO")
    int getMigrationDone();

    @Query("SELECT COL_SETTING_RESTORE_MODE FROM TABLE_SETTING_INFO")
    int getRestoreMode();

    @Query("SELECT COL_SETTING_FORCED_UPDATE FROM TABLE_SETTING_INFO")
    int getForcedUpdate();

    @Query("SELECT COL_SETTING_AUTO_REF_NEXT_TIME FROM TABLE_SETTING_INFO")
    long getAutoRefreshNextTime();

    /**
     * This column's name has no COL_SETTING_ prefix, unlike the other setting columns.
     */
    @Query("SELECT DAEMON_DIVISION_CHECK FROM TABLE_SETTING_INFO")
    String getDaemonDivisionCheck();

    @Query("SELECT COL_SETTING_ST_SETTINGS_STATE FROM TABLE_SETTING_INFO")
    int getSTSettingsState();

    @Query("SELECT COL_SETTING_MARKET_UPDATE_BADGE FROM TABLE_SETTING_INFO")
    int getMarketUpdateBadge();

    /**
     * The privacy-policy agreement flag is stored in COL_SETTING_SHOW_USE_LOCATION_POPUP; the data
     * source's PRIVACY_POLICY_AGREEMENT key reads and writes this column.
     */
    @Query("SELECT COL_SETTING_SHOW_USE_LOCATION_POPUP FROM TABLE_SETTING_INFO")
    int getPrivacyPolicyAgreement();

    /**
     * The grant version and the PP version are separate columns. This getter backs the data
     * source's PRIVACY_POLICY_AGREEMENT_VERSION key and reads the value as int.
     */
    @Query("SELECT COL_SETTING_PP_GRANT_VERSION FROM TABLE_SETTING_INFO")
    int getPPGrantVersion();

    @Query("SELECT COL_SETTING_PP_VERSION FROM TABLE_SETTING_INFO")
    int getPPVersion();

    @Query("SELECT COL_SETTING_INITIAL_CP_TYPE FROM TABLE_SETTING_INFO")
    String getInitialCpType();

    @Query("SELECT COL_SETTING_NOTIFICATION_SET_TIME FROM TABLE_SETTING_INFO")
    long getNotificationSetTime();


    /**
     * Like every update here, this sets the column in all rows and returns how many rows there
     * were.
     */
    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_LAST_SEL_LOCATION=:location")
    int updateLastSelectedLocation(String location);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_LAST_EDGE_LOCATION=:location")
    int updateLastEdgeLocation(String location);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_TEMP_SCALE=:tempScale")
    int updateTempScale(int tempScale);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_AUTO_REFRESH_TIME=:autoRefreshTime")
    int updateAutoRefreshTime(int autoRefreshTime);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_SHOW_ALERT=:showAlert")
    int updateShowAlert(int showAlert);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_LOCATION_SERVICES=:locationService")
    int updateLocationService(int locationService);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_WIDGET_COUNT=:widgetCount")
    int updateWidgetCount(int widgetCount);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_PINNED_LOCATION=:pinned")
    int updatePinnedLocation(int pinned);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_AUTO_REFRESH_ON_OPENING =:enabled")
    int updateAutoRefreshOnOpening(int enabled);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_RECOMMEND_UPDATE_TIME=:recommendUpdateTime")
    int updateRecommendUpdateTime(long recommendUpdateTime);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_SHOW_CHARGER_POPUP=:showChargerPopup")
    int updateShownChargerPopup(int showChargerPopup);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_SHOW_MOBILE_POPUP=:showMobilePopup")
    int updateShowMobilePopup(int showMobilePopup);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_SHOW_WLAN_POPUP=:showWlanPopup")
    int updateShowWlanPopup(int showWlanPopup);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_MIGRATION_DONE=:migrationDone")
    int updateMigrationDone(int migrationDone);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_RESTORE_MODE=:restoreMode")
    int updateRestoreMode(int restoreMode);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_FORCED_UPDATE=:forcedupdate")
    int updateForcedUpdate(int forcedupdate);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_AUTO_REF_NEXT_TIME=:autoRefreshNextTime")
    int updateAutoRefreshNextTime(long autoRefreshNextTime);

    @Query("UPDATE TABLE_SETTING_INFO SET DAEMON_DIVISION_CHECK=:daemonDivisionCheck")
    int updateDaemonDivisionCheck(String daemonDivisionCheck);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_ST_SETTINGS_STATE=:state")
    int updateSTSettingsState(int state);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_MARKET_UPDATE_BADGE=:badge")
    int updateMarketUpdateBadge(int badge);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_SHOW_USE_LOCATION_POPUP=:agree")
    int updatePrivacyPolicyAgreement(int agree);

    /**
     * Takes the version as text; the data source converts whatever it is given with String.valueOf
     * before calling.
     */
    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_PP_GRANT_VERSION=:version")
    int updatePPGrantVersion(String version);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_PP_VERSION=:version")
    int updatePPVersion(int version);

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_INITIAL_CP_TYPE=:cpType")
    int updateInitialCpType(String cpType);

    /**
     * Removes the settings row; after this, every update returns 0 until a new row is inserted.
     */
    @Query("DELETE FROM TABLE_SETTING_INFO")
    int delete();

    @Query("UPDATE TABLE_SETTING_INFO SET COL_SETTING_NOTIFICATION_SET_TIME=:notificationSetTime")
    int updateNotificationSetTime(long notificationSetTime);
}
