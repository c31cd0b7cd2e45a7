/*
 * Service state codes: IDLE is 0 and RUNNING is 1.
 */
package com.samsung.android.weather.domain.content.type.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXServiceState {
    int IDLE = 0;
    int RUNNING = 1;
}
