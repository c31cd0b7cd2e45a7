/*
 * Holds distinct integer job ids as interface constants; SOURCE retention drops the annotation
 * from compiled classes.
 */
package com.samsung.android.weather.ui.common.content.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXServiceJobId {
    int Daemon = 1000;
    int WeatherAction = 1002;
    int GearAction = 1003;
    int DayNightChangeAction = 1004;
    int AppUpdate = 1001;
}
