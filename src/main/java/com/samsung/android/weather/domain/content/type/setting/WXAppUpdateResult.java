/*
 * App update check results, ordered from NOT_SUPPORT (0) up to FORCED_UPDATE (3).
 */
package com.samsung.android.weather.domain.content.type.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXAppUpdateResult {
    int NOT_SUPPORT = 0;
    int UPDATE_UNAVAILABLE = 1;
    int UPDATE_AVAILABLE = 2;
    int FORCED_UPDATE = 3;
}
