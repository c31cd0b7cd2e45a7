/*
 * Stores single app settings, each named by a string key, through one Room DAO, and tells content
 * observers when some of them change. Callers get the shared instance with getInstance, then call
 * setSettingInfo to write or getSettingInfo to read. Both methods switch on the same key names and
 * send each key to its own DAO method. A write goes to the database first and only then notifies
 * that key's content URI, and several keys are written with no notification at all. clearInstance
 * drops the shared instance so that the next getInstance builds a fresh one.
 */
package com.samsung.android.weather.persistence.source.local.room;

import android.content.ContentResolver;
import android.content.Context;

import com.samsung.android.weather.domain.source.local.WXSettingLocalDataSource;
import com.samsung.android.weather.persistence.source.local.room.dao.WXSettingDao;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

public class WXSettingRoomDataSource implements WXSettingLocalDataSource {

    /**
     * volatile makes the write visible across threads; getInstance locks on the class while building
     * the instance, so threads racing on first use share one instance.
     */
    private static volatile WXSettingRoomDataSource INSTANCE;
    private WXSettingDao settingDao;
    private Context context;
    private ContentResolver contentResolver;

    /**
     * The DAO and content resolver are fetched once here and reused for every later read and
     * write.
     */
    public WXSettingRoomDataSource(Context context, WXRoomDB roomDB, String daemonDivisionCheck) {
        settingDao = roomDB.settingEntityDao();
        contentResolver = context.getContentResolver();
        this.context = context;
    }

    /**
     * The arguments count only on the first call, or the first call after clearInstance; later
     * calls return the existing instance and ignore them, even when they pass a different context
     * or database.
     */
    public static WXSettingLocalDataSource getInstance(Context context, WXRoomDB roomDB, String daemonDivisionCheck) {
        if (INSTANCE == null) {
            synchronized (WXSettingRoomDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WXSettingRoomDataSource(context, roomDB, daemonDivisionCheck);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The next getInstance after this builds a new instance from its own arguments, while callers
     * still holding the old instance keep using its DAO.
     */
    public static void clearInstance() {
        INSTANCE = null;
    }

    /**
     * The value must already be the boxed type its branch casts to: String for LAST_SEL_LOCATION,
     * LAST_EDGE_LOCATION, DAEMON_DIVISION_CHECK and INITIAL_CP_TYPE, Long for
     * RECOMMEND_UPDATE_TIME, AUTO_REF_NEXT_TIME and NOTIFICATION_SET_TIME, and Integer for the
     * other keys apart from the version key. Otherwise the cast throws ClassCastException before
     * anything is written. The result is whatever the DAO update returns; for a key not listed it
     * stays 0, and nothing is written or notified. A null key makes the string switch throw
     * NullPointerException.
     */
    @Override
    public int setSettingInfo(String key, Object value) {
        int result = 0;

        switch (key) {
            case "LAST_SEL_LOCATION":
                result = settingDao.updateLastSelectedLocation((String) value);
                // Notifying after the update means an observer that re-reads on change sees the
                // new value; the null observer argument means no observer is left out of the
                // callback.
                contentResolver.notifyChange(WXContentUri.getLastSelectLocationUri(), null);
                break;

            case "TEMP_SCALE":
                result = settingDao.updateTempScale((Integer) value);
                contentResolver.notifyChange(WXContentUri.getTempScaleUri(), null);
                break;

            case "AUTO_REFRESH_TIME":
                result = settingDao.updateAutoRefreshTime((Integer) value);
                contentResolver.notifyChange(WXContentUri.getAutoRefreshPeriodUri(), null);
                break;

            case "SHOW_ALERT":
                result = settingDao.updateShowAlert((Integer) value);
                contentResolver.notifyChange(WXContentUri.getShowAlertUri(), null);
                break;

            case "LOCATION_SERVICES":
                result = settingDao.updateLocationService((Integer) value);
                contentResolver.notifyChange(WXContentUri.getLocationServiceUri(), null);
                break;

            case "WIDGET_COUNT":
                result = settingDao.updateWidgetCount((Integer) value);
                contentResolver.notifyChange(WXContentUri.getWidgetCountUri(), null);
                break;

            case "RECOMMEND_UPDATE_TIME":
                result = settingDao.updateRecommendUpdateTime((Long) value);
                contentResolver.notifyChange(WXContentUri.getRecommendUpdateTimeUri(), null);
                break;

            // The popup flags, DB_MIGRATION_DONE, RESTORE_MODE, AUTO_REF_NEXT_TIME,
            // DAEMON_DIVISION_CHECK and the other branches without notifyChange only write the
            // row, so observers learn of these values only by reading again.
            case "SHOW_CHARGER_POPUP":
                result = settingDao.updateShownChargerPopup((Integer) value);
                break;

            case "SHOW_MOBILE_POPUP":
                result = settingDao.updateShowMobilePopup((Integer) value);
                break;

            case "SHOW_WLAN_POPUP":
                result = settingDao.updateShowWlanPopup((Integer) value);
                break;

            case "DB_MIGRATION_DONE":
                result = settingDao.updateMigrationDone((Integer) value);
                break;

            case "RESTORE_MODE":
                result = settingDao.updateRestoreMode((Integer) value);
                break;

            case "FORCED_UPDATE":
                result = settingDao.updateForcedUpdate((Integer) value);
                contentResolver.notifyChange(WXContentUri.getForcedUpdateUri(), null);
                break;

            case "AUTO_REF_NEXT_TIME":
                result = settingDao.updateAutoRefreshNextTime((Long) value);
                break;

            case "DAEMON_DIVISION_CHECK":
                result = settingDao.updateDaemonDivisionCheck((String) value);
                break;

            case "ST_SETTING_STATE":
                result = settingDao.updateSTSettingsState((Integer) value);
                contentResolver.notifyChange(WXContentUri.getSTSettingsStateUri(), null);
                break;

            case "MARKET_UPDATE_BADGE":
                result = settingDao.updateMarketUpdateBadge((Integer) value);
                contentResolver.notifyChange(WXContentUri.getMarketUpdateBadgeUri(), null);
                break;

            case "PRIVACY_POLICY_AGREEMENT":
                result = settingDao.updatePrivacyPolicyAgreement((Integer) value);
                contentResolver.notifyChange(WXContentUri.getPrivacyPolicyAgreementUri(), null);
                break;

            case "PRIVACY_POLICY_AGREEMENT_VERSION":
                // String.valueOf accepts any type here, so an Integer 3 is stored as "3" and a
                // null value as the text "null".
                result = settingDao.updatePPGrantVersion(String.valueOf(value));
                break;

            case "INITIAL_CP_TYPE":
                result = settingDao.updateInitialCpType((String) value);
                break;

            // The change is announced on the show-on-widget URI, so that URI's observers are the
            // ones told to re-read.
            case "PINNED_LOCATION":
                result = settingDao.updatePinnedLocation((Integer) value);
                contentResolver.notifyChange(WXContentUri.getShowOnWidgetUri(), null);
                break;

            case "AUTO_REFRESH_ON_OPENING":
                result = settingDao.updateAutoRefreshOnOpening((Integer) value);
                contentResolver.notifyChange(WXContentUri.getAutoRefreshOnOpeningUri(), null);
                break;

            // The edge location has its own URI, separate from LAST_SEL_LOCATION's, so a change to
            // one does not signal observers of the other.
            case "LAST_EDGE_LOCATION":
                result = settingDao.updateLastEdgeLocation((String) value);
                contentResolver.notifyChange(WXContentUri.getLastSelectLocationForEdgeUri(), null);
                break;

            case "NOTIFICATION_SET_TIME":
                result = settingDao.updateNotificationSetTime((Long) value);
                break;
        }

        return result;
    }

    /**
     * Returns the DAO value boxed as Object, so the caller must cast it to the type that key's
     * getter returns. For a key not listed the result is Integer 0, which looks the same as a
     * setting stored as 0. A null key throws NullPointerException from the switch.
     */
    @Override
    public Object getSettingInfo(String key) {
        Object result = 0;
        switch (key) {
            case "LAST_SEL_LOCATION":
                result = settingDao.getLastSelectedLocation();
                break;

            case "TEMP_SCALE":
                result = settingDao.getTempScale();
                break;

            case "AUTO_REFRESH_TIME":
                result = settingDao.getAutoRefreshTime();
                break;

            case "SHOW_ALERT":
                result = settingDao.getShowAlert();
                break;


            case "LOCATION_SERVICES":
                result = settingDao.getLocationService();
                break;

            case "WIDGET_COUNT":
                result = settingDao.getWidgetCount();
                break;

            case "RECOMMEND_UPDATE_TIME":
                result = settingDao.getRecommendUpdateTime();
                break;

            case "SHOW_CHARGER_POPUP":
                result = settingDao.getShownChargerPopup();
                break;

            case "SHOW_MOBILE_POPUP":
                result = settingDao.getShowMobilePopup();
                break;

            case "SHOW_WLAN_POPUP":
                result = settingDao.getShowWlanPopup();
                break;

            case "DB_MIGRATION_DONE":
                result = settingDao.getMigrationDone();
                break;

            case "RESTORE_MODE":
                result = settingDao.getRestoreMode();
                break;

            case "FORCED_UPDATE":
                result = settingDao.getForcedUpdate();
                break;

            case "AUTO_REF_NEXT_TIME":
                result = settingDao.getAutoRefreshNextTime();
                break;

            case "DAEMON_DIVISION_CHECK":
                result = settingDao.getDaemonDivisionCheck();
                break;

            case "ST_SETTING_STATE":
                result = settingDao.getSTSettingsState();
                break;

            case "MARKET_UPDATE_BADGE":
                result = settingDao.getMarketUpdateBadge();
                break;

            case "PRIVACY_POLICY_AGREEMENT":
                result = settingDao.getPrivacyPolicyAgreement();
                break;

            case "PRIVACY_POLICY_AGREEMENT_VERSION":
                result = settingDao.getPPGrantVersion();
                break;

            case "INITIAL_CP_TYPE":
                result = settingDao.getInitialCpType();
                break;

            case "PINNED_LOCATION":
                result = settingDao.getPinnedLocation();
                break;

            case "AUTO_REFRESH_ON_OPENING":
                result = settingDao.getAutoRefreshOnOpening();
                break;

            case "LAST_EDGE_LOCATION":
                result = settingDao.getLastEdgeLocation();
                break;

            case "NOTIFICATION_SET_TIME":
                result = settingDao.getNotificationSetTime();
                break;
        }
        return result;
    }


}
