/*
 * Holds the ids for notification channels and for notifications posted on them.
 */
package com.samsung.android.weather.ui.common.content.notification;

public class WXNotificationChannelConstant {
    public static final String NORMAL_NOTIFICATION_CHANNEL_ID = "weather.notification.normal";
    public static final String PANEL_NOTIFICATION_CHANNEL_ID = "weather.notification.panel";
    public static final String APP_UPDATE_NOTIFICATION_CHANNEL_ID =
            "weather.notification.appupdate";
    public static final String REFRESH_NOTIFICATION_CHANNEL_ID = "weather.notification.refresh";
    public static final String AUTO_REFRESH_NOTIFICATION_CHANNEL_ID =
            "weather.notification.autoRefresh";
    public static final String DEX_NOTIFICATION_CHANNEL_ID = "weather.notification.dex";

    /**
     * notify with an id already showing replaces that notification, so these ids must stay
     * distinct; only four channels have an id here.
     */
    public static final int NORMAL_NOTIFICATION_ID = 1;
    public static final int PANEL_NOTIFICATION_ID = 2;
    public static final int APP_UPDATE_NOTIFICATION_ID = 3;
    public static final int REFRESH_NOTIFICATION_ID = 4;
}
