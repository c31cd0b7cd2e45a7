package com.samsung.android.weather.ui.common.content.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This is defined a mode(SA, Samsung Weather) when weather plugin is launched.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
    WXLaunchMode.SAMSUNG_WEATHER,
    WXLaunchMode.WEATHER_PLUGIN
})
public @interface WXLaunchMode {
    // Only these two values satisfy the IntDef check; adding a mode means adding it to the IntDef
    // list as well.
    int SAMSUNG_WEATHER = 0;
    int WEATHER_PLUGIN = 1;
}
