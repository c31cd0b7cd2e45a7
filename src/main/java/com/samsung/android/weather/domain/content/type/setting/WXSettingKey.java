package com.samsung.android.weather.domain.content.type.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXSettingKey {

    /**
     * Kept so its stored key stays known though no longer to be used.
     */
    @Deprecated
    String PINNED_LOCATION = "PINNED_LOCATION";

    /**
     * first CP type when app is first launched on the device
     * do not change after first launch intended for saving CP type
     */
    String INITIAL_CP_TYPE = "INITIAL_CP_TYPE";

    /**
     * These strings are stored keys; renaming a value orphans existing saved settings.
     */
    String LAST_SEL_LOCATION = "LAST_SEL_LOCATION";

    String AUTO_REF_NEXT_TIME = "AUTO_REF_NEXT_TIME";

    String AUTO_REFRESH_TIME = "AUTO_REFRESH_TIME";

    String TEMP_SCALE = "TEMP_SCALE";

    String WIDGET_COUNT = "WIDGET_COUNT";

    String AUTO_REFRESH_ON_OPENING = "AUTO_REFRESH_ON_OPENING";

    String PRIVACY_POLICY_AGREEMENT = "PRIVACY_POLICY_AGREEMENT";

    String PRIVACY_POLICY_AGREEMENT_VERSION = "PRIVACY_POLICY_AGREEMENT_VERSION";

    /**
     * application checks DB migration to reuse DB is done.
     */
    String DB_MIGRATION_DONE = "DB_MIGRATION_DONE";

    /**
     * EULA(End user license agreement)
     */
    String SHOW_MOBILE_POPUP = "SHOW_MOBILE_POPUP";
    String SHOW_WLAN_POPUP = "SHOW_WLAN_POPUP";
    String SHOW_CHARGER_POPUP = "SHOW_CHARGER_POPUP";
    String ST_SETTING_STATE = "ST_SETTING_STATE";

    String LOCATION_SERVICES = "LOCATION_SERVICES";

    String LAST_EDGE_LOCATION = "LAST_EDGE_LOCATION";

    String SHOW_ALERT = "SHOW_ALERT";

    String DAEMON_DIVISION_CHECK = "DAEMON_DIVISION_CHECK";

    String NOTIFICATION_SET_TIME = "NOTIFICATION_SET_TIME";

    String RESTORE_MODE = "RESTORE_MODE";

    /**
     * recommend app update in settings option
     */
    String RECOMMEND_UPDATE_TIME = "RECOMMEND_UPDATE_TIME";

    /**
     * the result of version checker in settings.
     */
    String APP_UPDATE_STATUS = "FORCED_UPDATE";

    /**
     * has new update version?
     */
    String MARKET_UPDATE_BADGE = "MARKET_UPDATE_BADGE";

    /**
     * Keys grouped apart from the main set; keep their strings unchanged for stored data.
     */
    @interface DropOn960 {
        String AD_TNC = "AD_TNC";
        String AD_TYPE = "AD_TYPE";
        String AD_AGREEMENT = "AD_AGREEMENT";
        String WIDGET_BACKGROUND_TRANSPARENCY = "WIDGET_BACKGROUND_TRANSPARENCY";
        String WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER = "WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER";

        String WIDGET_BACKGROUND_COLOR = "WIDGET_BACKGROUND_COLOR";
        String WIDGET_BACKGROUND_COLOR_FOR_COVER = "WIDGET_BACKGROUND_COLOR_FOR_COVER";
    }
}
