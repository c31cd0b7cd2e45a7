/*
 * Supports the first-launch sync flow for home-screen weather widgets. isShowTopSyncPopUp shows
 * the popup only when sync is on and the widget layout looks like the initial setup. That setup
 * means exactly two widgets, counted both through AppWidgetManager and in the app's widget list,
 * with one on screen type 1 and the other on screen type 0. updateNoCityWidgets gives a city to
 * every widget that has no weather key yet.
 */
package com.samsung.android.weather.app.common.usecase;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.widget.WXWidgetInfo;
import com.samsung.android.weather.domain.usecase.WXUWidget;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.util.HomeScreenChecker;

import java.util.List;

public class WXUTopDeviceSync {

    public static boolean isShowTopSyncPopUp(Context context, boolean isTopSyncEnabled) {
        // The && short-circuit skips the blocking widget-list read when sync is disabled.
        return isTopSyncEnabled && isTopWidgetInitState(context);
    }

    private static boolean isTopWidgetInitState(Context context) {
        boolean result = false;
        List<WXWidgetInfo> wxWidgetInfoList = WXUWidget.get().getWidgetInfoList().blockingGet();
        // Both counts must be 2, so this is false if the system and the stored list disagree. The
        // size check also makes sure get(0) and get(1) below exist.
        if (2 == getWidgetCount(context)
        && 2 == wxWidgetInfoList.size()) {
            if (isTopWidgetInitPosition(HomeScreenChecker.getWidgetScreenType(context, wxWidgetInfoList.get(0).getWidgetId()),
                    HomeScreenChecker.getWidgetScreenType(context, wxWidgetInfoList.get(1).getWidgetId()))
            ) {
                SLog.d("", "TOP first launch case");
                result = true;
            }
        }

        return result;

    }

    public static void updateNoCityWidgets(String cityId) {
        // Returns at once for a null or empty id, so no widget gets an empty key.
        if (TextUtils.isEmpty(cityId)) {
            return;
        }

        WXUWidget wxuWidget = WXUWidget.get();
        List<WXWidgetInfo> widgetInfoList = wxuWidget.getWidgetInfoList().blockingGet();

        for (WXWidgetInfo w : widgetInfoList) {
            if (TextUtils.isEmpty(w.getWeatherKey())) {
                // Only widgets without a weather key change; widgets that already have a city keep
                // it.
                wxuWidget.updateWeatherKey(w.getWidgetId(), cityId);
            }
        }
    }

    /**
     * Adds up the widget ids of the three widget providers in this package. A null array adds
     * nothing. If an IllegalStateException is thrown, it is logged and the count summed before the
     * throw is returned, usually 0.
     */
    public static int getWidgetCount(Context context) {
        int widgetCount = 0;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidget4x2Ids = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), "com.sec.android.daemonapp.appwidget.WeatherAppWidget"));
            int[] appWidget2x1Ids = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), "com.sec.android.daemonapp.appwidget.WeatherAppWidget2x1"));
            int[] appWidgetForecastIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), "com.sec.android.daemonapp.appwidget.WeatherForecastAppWidget"));

            if (appWidget4x2Ids != null) {
                widgetCount = widgetCount + appWidget4x2Ids.length;
            }

            if (appWidget2x1Ids != null) {
                widgetCount = widgetCount + appWidget2x1Ids.length;
            }

            if (appWidgetForecastIds != null) {
                widgetCount = widgetCount + appWidgetForecastIds.length;
            }


            if (appWidget4x2Ids == null && appWidget2x1Ids == null && appWidgetForecastIds == null) {
                SLog.w("", "Failed to get the instance of AppWidgetManager!");
            }
        } catch (IllegalStateException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }


        return widgetCount;
    }

    // true when one widget is on screen type 1 and the other on screen type 0
    private static boolean isTopWidgetInitPosition(int widget1Scr, int widget2Scr) {
        if (1 == widget1Scr
                && 0 == widget2Scr) {
            return true;
        } else {
            if (1 == widget2Scr
                    && 0 == widget1Scr) {
                return true;
            }
        }

        // Reached for pairs like (1,1) or (0,0), which are not the initial layout.
        return false;

    }
}
