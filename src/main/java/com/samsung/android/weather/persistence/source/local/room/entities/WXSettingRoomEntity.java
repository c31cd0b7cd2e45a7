/*
 * Holds the settings row as public fields and builds a default instance. getDefaultSettingEntity
 * reads the temperature unit and refresh interval from a WXConfiguration, schedules the next auto
 * refresh that many hours ahead, and fills the remaining fields with fixed starting values.
 */
package com.samsung.android.weather.persistence.source.local.room.entities;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.domain.content.type.WXDBConstants;

import java.util.Calendar;

public class WXSettingRoomEntity extends WXBaseRoomEntity {
    /**
     * Starts at the shared default setting id, the same constant WXSettingContentValueMapper
     * writes for COL_SETTING_ID.
     */
    public int id = WXDBConstants.Default.COL_SETTING_ID;
    public int tempScale;
    public int autoRefreshTime;
    public long autoRefNextTime;
    public long notificationSetTime;
    public String lastSelLocation;
    public String lastEdgeLocation;
    public int privacyPolicyAgreement;
    public int widgetCount;
    public String daemonDivisionCheck;
    public int locationServices;
    public String defaultLocation;
    public int showMobilePupup;
    public int showWlanPopup;
    public int showChargerPopup;
    public int restoreMode;
    public Long recommendUpdateTime;
    public int migrationDone;
    public String initialCpType;
    public int pinnedLocation;
    public int showAlert;
    public Integer marketUpdateBadge;
    public Integer forcedUpdate;
    public Integer isInitDone;
    public Integer autoRefreshOnOpening;
    public Integer stSettingsState;
    public Integer ppVersion;
    public Integer ppGrantVersion;

    /**
     * config must be non-null since it is dereferenced at once; id, lastSelLocation,
     * lastEdgeLocation and isInitDone keep their field defaults, which is null for the String and
     * boxed ones.
     */
    public static WXSettingRoomEntity getDefaultSettingEntity(WXConfiguration config, String initialCpType) {
        WXSettingRoomEntity settingEntity = new WXSettingRoomEntity();

        settingEntity.tempScale = config.getDefaultTempUnit();

        int refreshInterval = config.getDefaultRefreshInterval();
        Calendar calendar = Calendar.getInstance();
        // Seconds are cleared but milliseconds are not: at 10:25:40.123 with an interval of 3, the
        // next refresh becomes 13:25:00.123; add carries past midnight into the next day.
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, refreshInterval);
        settingEntity.autoRefreshTime = refreshInterval;

        settingEntity.autoRefNextTime = calendar.getTimeInMillis();
        settingEntity.notificationSetTime = 0L;
        settingEntity.privacyPolicyAgreement = 0;
        settingEntity.widgetCount = 0;
        settingEntity.daemonDivisionCheck = "2016";
        settingEntity.locationServices = 0;
        settingEntity.showMobilePupup = 0;
        settingEntity.showWlanPopup = 0;
        settingEntity.showChargerPopup = 0;
        settingEntity.initialCpType = initialCpType;
        settingEntity.restoreMode = 0;
        settingEntity.recommendUpdateTime = 0L;
        settingEntity.migrationDone = 0;
        settingEntity.pinnedLocation = 0;
        settingEntity.showAlert = 1;
        settingEntity.marketUpdateBadge = 2;
        settingEntity.forcedUpdate = 1;
        settingEntity.autoRefreshOnOpening = 0;
        settingEntity.stSettingsState = 1;
        settingEntity.ppVersion = 2;
        settingEntity.ppGrantVersion = 0;

        settingEntity.defaultLocation = "0";

        return settingEntity;
    }
}
