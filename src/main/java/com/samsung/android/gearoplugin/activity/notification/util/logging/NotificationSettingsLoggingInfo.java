/*
 * Groups four LoggingInfo toggle counters, one for each notification setting. Callers record a
 * switch through the matching getter and read or reset that counter on its own.
 */
package com.samsung.android.gearoplugin.activity.notification.util.logging;

import androidx.annotation.NonNull;

public class NotificationSettingsLoggingInfo {
    private LoggingInfo notiAll;
    private LoggingInfo notiIndicator;
    private LoggingInfo silentPhoneAlert;
    private LoggingInfo smartRelay;

    {
        // Created in an instance initializer, so every construction fills them before any getter
        // runs, which backs the @NonNull marks.
        notiAll = new LoggingInfo();
        notiIndicator = new LoggingInfo();
        silentPhoneAlert = new LoggingInfo();
        smartRelay = new LoggingInfo();
    }

    @NonNull
    public LoggingInfo getNotiAll() {
        return notiAll;
    }

    @NonNull
    public LoggingInfo getNotiIndicator() {
        return notiIndicator;
    }

    @NonNull
    public LoggingInfo getSilentPhoneAlert() {
        return silentPhoneAlert;
    }

    @NonNull
    public LoggingInfo getSmartRelay() {
        return smartRelay;
    }
}
