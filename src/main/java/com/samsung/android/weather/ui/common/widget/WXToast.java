/*
 * Builds toasts under the light device-default theme by wrapping the caller's context in a
 * ContextThemeWrapper, so the toast's look does not follow the caller's own theme.
 */
package com.samsung.android.weather.ui.common.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

public class WXToast {
    /**
     * 0 equals Toast.LENGTH_SHORT; the two-argument overloads use it.
     */
    public static final int DEFAULT_DURATION = 0;

    private WXToast() {
    }

    public static Toast makeText(Context context, int resId) {
        return makeText(context, resId, DEFAULT_DURATION);
    }

    public static Toast makeText(Context context, String text) {
        return makeText(context, text, DEFAULT_DURATION);
    }

    /**
     * The caller still has to call show() on the returned toast.
     */
    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(new ContextThemeWrapper(
                        context, android.R.style.Theme_DeviceDefault_Light),
                        resId,
                        duration);
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(new ContextThemeWrapper(
                        context, android.R.style.Theme_DeviceDefault_Light),
                        text,
                        duration);
    }
}
