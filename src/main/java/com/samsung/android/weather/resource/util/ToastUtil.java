/*
 * Shows toasts one at a time: every makeText overload funnels into one of the two four-argument
 * versions. Those cancel the toast still held in the static field, then build and show a new one
 * on a light device-default theme, and keep it for the next call to cancel.
 */
package com.samsung.android.weather.resource.util;

import android.content.Context;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

public class ToastUtil {

    private static final int DEFAULT_DURATION = Toast.LENGTH_SHORT;

    /**
     * Last toast shown, or null after cancelToast; shared by every caller.
     */
    private static Toast toast;

    private ToastUtil() {}

    public static Toast makeText(Context context, int id) {
        return makeText(context, id, DEFAULT_DURATION);
    }

    public static Toast makeText(Context context, String msg) {
        return makeText(context, msg, DEFAULT_DURATION);
    }

    public static Toast makeText(Context context, int id, int duration) {
        return makeText(context, id, duration, null);
    }

    public static Toast makeText(Context context, String msg, int duration) {
        return makeText(context, msg, duration, null);
    }

    public static Toast makeText(Context context, int id, int duration, Handler handler) {
        cancelToast();
        toast = Toast.makeText(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light), id, duration);
        toast.show();

        // With a handler, an empty message with what 0 is posted after 2000 ms, whatever the
        // duration argument was.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 2000);
        }

        return toast;
    }

    public static Toast makeText(Context context, String msg, int duration, Handler handler) {
        cancelToast();
        toast = Toast.makeText(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light), msg, duration);
        toast.show();

        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 2000);
        }

        return toast;
    }

    private static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
