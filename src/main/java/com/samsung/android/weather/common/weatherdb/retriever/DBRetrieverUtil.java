/*
 * Helpers that read and write the shared SettingInfo record held by DBRetriever, build a default
 * SettingInfo, and pick the next city in a location list. The two popup flags live in one of two
 * places, chosen by the receiver DB version from WeatherSDKCommon config: WeatherCommonPreferences
 * at version 38 or below, otherwise SettingInfo. setPermissionState writes and
 * checkChinaPermissionState reads through the same version test, so both must change together.
 */
package com.samsung.android.weather.common.weatherdb.retriever;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public abstract class DBRetrieverUtil {

    /**
     * Read-modify-write of the stored settings: only the location services field changes before
     * the whole record is written back. It returns silently, with nothing written, if either the
     * retriever or its settings are null.
     */
    public static void updateLocationService(Context context, int locServices) {
        DBRetriever cp = DBRetriever.getInstance(context);
        if (cp == null) {
            SLog.d("", "contentProvider is null");
            return;
        }
        SettingInfo settingInfo = cp.getSettingInfo();
        if (settingInfo == null) {
            SLog.d("", "settingInfo is null");
            return;
        }
        settingInfo.setLocationServices(locServices);
        cp.setSettingInfo(settingInfo);
    }

    /**
     * Sets the WLAN and mobile popup flags to the same value.
     */
    public static void setPermissionState(Context context, int settingValue) {
        WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
        int dbVersionReceiver = config.getContentResolverReceiverDBVersion();
        if (dbVersionReceiver <= 38) {
            WeatherCommonPreferences.setShowWlanPopup(context, settingValue);
            WeatherCommonPreferences.setShowMobilePopup(context, settingValue);
        } else {
            // Unlike updateLocationService, this branch does not check the retriever for null
            // before use.
            DBRetriever cp = DBRetriever.getInstance(context);
            SettingInfo settingInfo = cp.getSettingInfo();
            if (settingInfo == null) {
                SLog.d("", "settingInfo is null");
                return;
            }
            settingInfo.setShowMobilePopup(settingValue);
            settingInfo.setShowWlanPopup(settingValue);
            cp.setSettingInfo(settingInfo);
        }
    }

    /**
     * Returns -1 only on a CHN device whose current network type has its popup flag at 0; every
     * other case, including any non-CHN device, returns 0.
     */
    public static int checkChinaPermissionState(Context context) {
        int netState = DeviceUtil.getNetworkConnectedType(context);
        DBRetriever cp = DBRetriever.getInstance(context);
        // Settings are fetched even when the device is not CHN or the flags come from preferences.
        SettingInfo settingInfo = cp.getSettingInfo();
        int isShowWlanPopup;
        int isShowMobilePopup;

        if (DeviceUtil.isCHN()) {
            WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
            int dbVersionReceiver = config.getContentResolverReceiverDBVersion();
            if (dbVersionReceiver <= 38) {
            	isShowWlanPopup = WeatherCommonPreferences.getShowWlanPopup(context);
            	isShowMobilePopup = WeatherCommonPreferences.getShowMobilePopup(context);
            } else {
            	isShowWlanPopup = settingInfo.getShowWlanPopup();
            	isShowMobilePopup = settingInfo.getShowMobilePopup();
            }
            // network type: 2 = WLAN, 1 = mobile
            if ((netState == 2 && isShowWlanPopup == 0)
                    || (netState == 1 && isShowMobilePopup == 0)) {
                return -1;
            }
        }
        return 0;
    }

    public static SettingInfo getDefaultSettingInfo() {
        SettingInfo settingInfo = new SettingInfo();
        settingInfo.clearChanges(); //compare with diff, update only when there's a change

        // Fields start from device-derived values or fixed constants; the record is not saved
        // here.
        settingInfo.setTempScale(DeviceUtil.getTemperatureUnit());

        int defaultRefreshIdx = DeviceUtil.getDefaultAutoRefreshInterval();
        // Next refresh time is now plus the interval in hours, with seconds zeroed but
        // milliseconds kept; at 10:25:40 with an interval of 3 it becomes 13:25:00.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.HOUR_OF_DAY, defaultRefreshIdx);
        settingInfo.setAutoRefreshTime(defaultRefreshIdx);
        settingInfo.setAutoRefNextTime(cal.getTimeInMillis());
        settingInfo.setAutoScroll(0);

        settingInfo.setRefreshEntering(0);
        settingInfo.setCheckCurrentCityLocation(0);
        settingInfo.setNotification(DeviceUtil.isVerizon() ? 0 : 1);
        settingInfo.setNotificationSetTime(0);

        settingInfo.setRefreshRoaming(0);
        settingInfo.setShowUseLocationPopup(0);
        settingInfo.setWidgetCount(0);
        settingInfo.setLocationServices(0);

        settingInfo.setDaemonDivisionCheck("2016");
        settingInfo.setLockScreenSViewCover(1);
        settingInfo.setSPlanner(0);

        int lastUpdated = 1;
        settingInfo.setLastUpdatedVersion(lastUpdated);
        settingInfo.setLastUpdatedVersion(lastUpdated);
        // One day back from now (86,400,000 ms), stored as a decimal string of epoch milliseconds.
        settingInfo.setLastUpdatedTime(String.valueOf(System.currentTimeMillis() - (1000 * 60 * 60 * 24)));
        settingInfo.setCurrentLocationError(0);
        settingInfo.setDefaultLocation("");
        settingInfo.setThemeVersion("1.0.0");
        settingInfo.setInitialCpType(DeviceUtil.getCPType());
        settingInfo.setPinnedLocation(0);

        settingInfo.setWidgetBackground(0);

        settingInfo.setShowMobilePopup(0);
        settingInfo.setShowWlanPopup(0);
        settingInfo.setShowChargerPopup(1);
        return settingInfo;
    }

    /**
     * Returns the entry after the one whose key equals curr, wrapping to the first entry when the
     * match is last. With keys A, B, C: B gives C, C gives A. It returns null for an empty curr, a
     * null or empty list, no match, or a one-item list.
     */
    @Nullable
    public static WeatherInfo getNextCity(List<WeatherInfo> locList, String curr) {

        if (TextUtils.isEmpty(curr)) {
            return null;
        }

        if (locList == null || locList.isEmpty()) {
            return null;
        }
        WeatherInfo next = null;
        Iterator<WeatherInfo> iterator = locList.iterator();
        while (iterator != null && iterator.hasNext()) {
            WeatherInfo info = iterator.next();
            // Null entries and entries with empty keys are skipped and never match.
            if (info != null && !TextUtils.isEmpty(info.getKey()) && info.getKey().equals(curr)) {
                if (iterator.hasNext()) {
                    // The following element is returned as is, so a null entry right after the
                    // match yields null.
                    next = iterator.next();
                } else if (locList.size() == 1) {
                    next = null;
                } else {
                    next = locList.get(0);
                }
                break;
            }
        }
        return next;
    }
}
