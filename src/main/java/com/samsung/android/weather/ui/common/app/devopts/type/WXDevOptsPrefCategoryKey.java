/*
 * Source-retained StringDef naming the five category keys used to group developer-option
 * preferences. Lint flags other strings passed where this annotation is applied.
 */
package com.samsung.android.weather.ui.common.app.devopts.type;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        // A constant declared below counts as a valid value only if it is also listed here.
        WXDevOptsPrefCategoryKey.RESOURCE,
        WXDevOptsPrefCategoryKey.WEATHER_FEATURE,
        WXDevOptsPrefCategoryKey.SYSTEM_FEATURE,
        WXDevOptsPrefCategoryKey.DATA_OPERATION,
        WXDevOptsPrefCategoryKey.DEBUG_FEATURES
})
@Retention(RetentionPolicy.SOURCE)
public @interface WXDevOptsPrefCategoryKey {
    String RESOURCE = "Resource";
    String WEATHER_FEATURE = "WeatherFeatures";
    String SYSTEM_FEATURE = "SystemFeatures";
    String DATA_OPERATION = "DataOperation";
    String DEBUG_FEATURES = "DebugFeatures";
}
