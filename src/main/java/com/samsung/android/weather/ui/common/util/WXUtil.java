/*
 * Small static helpers for text direction, density conversion and a clock reading adjusted by a
 * location's daylight-saving flag.
 */
package com.samsung.android.weather.ui.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;

import java.util.Calendar;
import java.util.TimeZone;

public class WXUtil {
    /**
     * Returns LTR only when the locale from WXLocaleInterface is right-to-left and
     * WXLocale.compareLanguage accepts it for "iw", "fa" or "ur"; every other case returns
     * INHERIT.
     */
    public static int getTempTextLayoutDirection(Context context) {
        if (TextUtils.getLayoutDirectionFromLocale(WXLocaleInterface.get().getLocale(context))
                == View.LAYOUT_DIRECTION_RTL) {
            if (WXLocale.compareLanguage(WXLocaleInterface.get().getLocale(context), "iw", "fa", "ur")) {
                return View.LAYOUT_DIRECTION_LTR;
            }
        }
        return View.LAYOUT_DIRECTION_INHERIT;
    }

    /**
     * Rounds to nearest: at density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5 px. A null context
     * returns the sentinel -99999, which callers must check for.
     */
    public static int convertPixelFromDP(Context context, float value) {
        if (context == null) {
            SLog.e("", " context is null!!");
            return -99999;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((value * scale) + 0.5f);
    }

    public static int convertDPFromPixel(Context context, int value) {
        if (context == null) {
            SLog.e("", " context is null!!");
            return -99999;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Truncates rather than rounds: 5 px at density 1.5 gives 3.33, returned as 3.
        return (int) ((float) value / scale);
    }

    public static long currentTimeMillis(WXTime currentTime) {
        Calendar calendar = Calendar.getInstance();
        String timeZone = currentTime.getTimeZone();
        calendar.setTimeZone(TimeZone.getTimeZone((null == timeZone) ? "" : timeZone));
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The result is the current epoch time plus one hour when the location reports DST, for
        // example now + 3,600,000 ms.
        if (currentTime.isDST()) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }

        SLog.d("", "currentTimeMillis : " + calendar.toString());
        return calendar.getTimeInMillis();
    }
}
