/*
 * Logs notification taps, refreshes and creation through WXSA, each with value 3 and a
 * notification label. The detail tap reuses the shared "1002" id and the refresh reuses "1004".
 */
package com.samsung.android.weather.infrastructure.analytics.Tracking;

import android.content.Context;

import com.samsung.android.weather.infrastructure.analytics.WXSA;

public class WXNotificationTracking {
    public @interface SCREEN_ID {
        @interface NOTIFICATION {
            String GENERAL_NOTIFICATION = "601";
            String ONGOING_NOTIFICATION = "603";
        }
    }

    public @interface EVENT_ID {
        @interface NOTIFICATION {
            String MAKE_NOTIFICATION =  "6010";
        }
    }

    public static void sendGoToDetailEvent(Context context, boolean isOngoing) {
        String screenId = null;

        // Both branches use the general notification screen id; only the label,
        // "NOTIFICATION_ONGOING" or "NOTIFICATION", records which kind was tapped.
        if (isOngoing) {
            screenId = SCREEN_ID.NOTIFICATION.GENERAL_NOTIFICATION;
            WXSA.sendEventLog(screenId, "1002", "NOTIFICATION_ONGOING", 3);
        } else {
            screenId = SCREEN_ID.NOTIFICATION.GENERAL_NOTIFICATION;
            WXSA.sendEventLog(screenId, "1002", "NOTIFICATION", 3);
        }
    }

    public static void sendRefreshClickEvent() {
        // Refresh is logged under the ongoing notification screen id, the only call here that uses
        // it.
        String screenId = SCREEN_ID.NOTIFICATION.ONGOING_NOTIFICATION;
        WXSA.sendEventLog(screenId, "1004","NOTIFICATION", 3);
    }

    public static void sendMakeNotificationEvent() {
        String screenId = SCREEN_ID.NOTIFICATION.GENERAL_NOTIFICATION;
        String eventId = EVENT_ID.NOTIFICATION.MAKE_NOTIFICATION;

        WXSA.sendEventLog(screenId, eventId, "NOTIFICATION", 3);
    }
}
