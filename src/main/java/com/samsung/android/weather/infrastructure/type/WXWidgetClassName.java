/*
 * Holds fully qualified app widget provider class names as source-retention string constants; all
 * three classes sit under the package named by WXPackageName.Daemon.
 */
package com.samsung.android.weather.infrastructure.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represents external app widget class names.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WXWidgetClassName {
    String Clock = "com.sec.android.daemonapp.appwidget.WeatherAppWidget";
    String Weather = "com.sec.android.daemonapp.appwidget.WeatherAppWidget2x1";
    String Forecast = "com.sec.android.daemonapp.appwidget.WeatherForecastAppWidget";
}
