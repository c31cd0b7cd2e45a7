/*
 * Reports whether the ongoing weather notification can be shown by reading the importance of one
 * notification channel. In desktop mode it reads the dex channel, otherwise the panel channel. A
 * missing NotificationManager or a missing chosen channel logs an error and gives false.
 */
package com.samsung.android.weather.ui.common.content.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXBuildInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXDesktopInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXFloatingFeatureInterface;

public class NotificationCommonUtil {
    private static final String LOG_TAG = NotificationCommonUtil.class.getSimpleName();

    public static boolean isOngoingNotificationEnabled(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotificationManager == null) {
            SLog.e(LOG_TAG, "NotificationManager is null");
            return false;
        }

        // getNotificationChannel returns null for an id that has no channel, which the checks
        // below turn into false.
        NotificationChannel panelNotificationChannel =
                mNotificationManager.getNotificationChannel(WXNotificationChannelConstant.PANEL_NOTIFICATION_CHANNEL_ID);

        NotificationChannel dexNotificationChannel =
                mNotificationManager.getNotificationChannel(WXNotificationChannelConstant.DEX_NOTIFICATION_CHANNEL_ID);

        // Desktop mode decides which channel counts; the panel channel is then ignored even if
        // present.
        if (WXDesktopInterface.get()
                .isDesktopMode(context,
                        WXFloatingFeatureInterface.get(),
                        WXBuildInterface.get())) {
            if (dexNotificationChannel == null) {
                SLog.e(LOG_TAG, "dexChannel is null");
                return false;
            }
            // IMPORTANCE_NONE means the channel is blocked; any other level counts as enabled.
            return dexNotificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }

        // Outside desktop mode a null panel channel gives false regardless of the dex channel.
        if (panelNotificationChannel == null) {
            SLog.e(LOG_TAG, "panelChannel is null");
            return false;
        }

        return panelNotificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
