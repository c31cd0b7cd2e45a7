/*
 * Auto-refresh period codes are ordinals, not hours: EVERY_6HOUR is 3, and NONE (0) means off.
 */
package com.samsung.android.weather.domain.content.type.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXAutoRefreshPeriod {
    int NONE = 0;
    int EVERY_HOUR = 1;
    int EVERY_3HOUR = 2;
    int EVERY_6HOUR = 3;
    int EVERY_12HOUR = 4;
    int EVERY_24HOUR = 5;
}
