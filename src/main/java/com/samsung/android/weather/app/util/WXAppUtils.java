/*
 * Static helpers shared by app screens: a refresh throttle measured against the wall clock, an
 * error toast chosen by network state, launching the contact page, layout-direction and
 * button-shape queries, view corner and hover-popup settings, and a top-device sync dialog. No
 * method keeps state between calls apart from the fixed refresh delay. Each method reads what it
 * needs from the Context, View or Activity it is given and from singleton system interfaces
 * obtained through get().
 */
package com.samsung.android.weather.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.usecase.WXUTopDeviceSync;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXConnectivityInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXTelephonyInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXViewInterface;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.util.WXDialogBuilder;
import com.samsung.android.weather.ui.common.util.WXIntentBuilder;
import com.samsung.android.weather.ui.common.util.WXLocale;
import com.samsung.android.weather.ui.common.util.WXSafetyIntent;
import com.samsung.android.weather.ui.common.widget.WXToast;

import java.util.Locale;

public class WXAppUtils {
    //check 30 min delay
    private static final long MIN_REFRESH_DELAY = (60 * 30 * 1000);

    /**
     * Returns true only when more than MIN_REFRESH_DELAY milliseconds have passed since lastTime.
     * For example, lastTime 1,000,000 with now at 2,900,000 gives 1,000,000 + 1,800,000 =
     * 2,800,000, which is less than 2,900,000, so the result is true. Exactly 30 minutes later the
     * result is still false because the comparison is strict.
     */
    public static boolean checkRefreshCondition(long lastTime) {
        // A zero timestamp is treated as no recorded time, so it blocks the refresh instead of
        // forcing one.
        if (0 == lastTime) {
            return false;
        }

        long curTime = System.currentTimeMillis();

        SLog.d("", "cRefreshC : c = " + curTime + ", u = " + lastTime);

        return (lastTime + MIN_REFRESH_DELAY) < curTime;
    }

    /**
     * Picks the toast text from connectivity. Without a network connection it shows the
     * network-unavailable message; otherwise it assumes a temporary service failure.
     */
    public static void showCommonErrorToast(Context context) {
        if (!WXConnectivityInterface.get()
                .checkNetworkConnected(context, WXTelephonyInterface.get())) {
            WXToast.makeText(context, R.string.message_network_unavailable)
                    .show();
        } else {
            WXToast.makeText(context, R.string.service_is_not_available_temporarily)
                    .show();
        }
    }

    public static void launchContactUs(Activity activity) {

        Intent contactUsIntent = WXIntentBuilder.getContactUsIntent(activity.getPackageName());
        WXSafetyIntent.startActivity(activity, contactUsIntent);
    }


    /**
     * Reports right-to-left only when both the locale from the locale interface is right-to-left
     * and the resource configuration lays out right-to-left. Either condition alone returns false.
     */
    public static boolean isRTL(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = WXLocaleInterface.get().getLocale(context);
        return WXLocale.isRTL(locale) && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;//0: LTR, 1: RTL
    }

    /**
     * Button shapes are reported only when no theme is applied and the system setting is above
     * zero. A missing setting reads as 0, which means off.
     */
    public static boolean isShowButtonShapes(Context context) {
        boolean applyTheme = WeatherContext.getConfiguration().isApplyTheme();
        int buttonSettings = Settings.System.getInt(context.getContentResolver(),
                "show_button_background", 0);
        return !applyTheme && buttonSettings > 0;
    }

    public static void setRoundedCorners(Context c, View v, int r) {
        WXViewInterface.get().setRoundedCorners(v, r);
    }

    /**
     * Sets the corner color first and then applies the same radius to the corners.
     */
    public static void setRoundedCornersNColor(View v, int radius, int color) {
        WXViewInterface.get().setRoundedCornerColor(v, radius, color);
        WXViewInterface.get().setRoundedCorners(v, radius);
    }

    /**
     * A null view is ignored. Disabling the popup also dismisses any hover popup currently showing
     * on the view.
     */
    public static void setHoverPopupType(View v, boolean isEnable) {
        if (v != null) {
            // 1: custom hover popup, 0: hover popup disabled
            WXViewInterface.get().setHoverPopupType(v,
                    isEnable ? 1 : 0);
            if (!isEnable) {
                WXViewInterface.get().dismissHoverPopup(v);
            }
        }
    }

    /**
     * Does nothing when the default city ID is null or empty. The positive button passes that city
     * ID to WXUTopDeviceSync.updateNoCityWidgets. The second callback finishes the activity when
     * needFinish is true.
     */
    public static void showTopDeviceSyncDialog(final Activity activity, final String defaultCityID, final boolean needFinish, final int title) {
        if (TextUtils.isEmpty(defaultCityID)) return;

        WXDialogBuilder.createTopSyncDialog(activity,
                (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        WXUTopDeviceSync.updateNoCityWidgets(defaultCityID);
                    }
                }, (dialog) -> {
                    if (needFinish) {
                        activity.finish();
                    }
                }, title
        ).show();
    }
}
