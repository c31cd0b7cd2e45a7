package com.samsung.android.weather.infrastructure.analytics.Tracking;

import com.samsung.android.weather.infrastructure.analytics.WXSA;

/**
 * Edge panel events use the shared ids "1002" (detail) and "1004" (refresh), which other screens
 * also send.
 */
public class WXEdgePanelTracking {

    // Sent when the user clicks anywhere on Edge panel to open Details of current weather.
    public static void sendGoToDetailEvent() {
        // The 0L value distinguishes the Edge panel as a source from other screens sending the
        // same "1002" event.
        WXSA.sendEventLog(SCREEN_ID.EDGE_PANEL.EDGE_PANEL, "1002", "Edge Panel", 0L);
    }

    // Sent when the user clicks on the Refresh button to perform an update of weather data.
    public static void sendRefreshClickEvent() {
        WXSA.sendEventLog(SCREEN_ID.EDGE_PANEL.EDGE_PANEL, "1004", "Edge Panel", 0L);
    }

    public @interface SCREEN_ID {
        @interface EDGE_PANEL {
            String EDGE_PANEL = "600";
        }
    }
}
