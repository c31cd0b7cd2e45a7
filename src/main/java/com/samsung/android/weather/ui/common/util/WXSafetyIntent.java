/*
 * Launches activities only after checking that some activity in the current profile can handle the
 * intent, and reports the outcome as an int status code instead of throwing. Each launcher calls
 * checkProfileSafeIntent first and returns its error code unchanged if the check fails. On Android
 * O and later, the launchers find the display of the context's default window. If that is not the
 * default display, they pass it as a launch display id through ActivityOptions, so the new
 * activity opens on that same display. ActivityNotFoundException maps to -3 and any other
 * exception to -4, and both are logged.
 */
package com.samsung.android.weather.ui.common.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.weather.infrastructure.debug.SLog;

public class WXSafetyIntent {
    /**
     * Status codes shared by every launcher: zero means started, and each negative value names one
     * distinct failure so callers can tell them apart.
     */
    public static final int START_ACTIVITY_OK = 0;
    public static final int START_ACTIVITY_ERROR_PARAMS = -1;
    public static final int START_ACTIVITY_ERROR_PROFILE = -2;
    public static final int START_ACTIVITY_ERROR_NO_TARGET = -3;
    public static final int START_ACTIVITY_ERROR_UNKNOWN = -4;

    /**
     * Null context or intent returns -1 before any lookup. Otherwise a null from resolveActivity
     * means nothing visible to this profile handles the intent, which returns -2 and logs the
     * intent's action.
     */
    public static int checkProfileSafeIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            SLog.d("", "null parameter!");
            return START_ACTIVITY_ERROR_PARAMS;
        } else {
            PackageManager packageManager = context.getPackageManager();
            if (intent.resolveActivity(packageManager) != null) {
                return START_ACTIVITY_OK;
            }

            SLog.d("", "No handler to process the intent, " + intent.getAction() + ", in this profile!");
            return START_ACTIVITY_ERROR_PROFILE;
        }
    }

    /**
     * Returns DEFAULT_DISPLAY whenever the window service or its display is unavailable, which
     * callers treat as no special display.
     */
    private static int getDisplayId(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                return display.getDisplayId();
            }
        }
        return Display.DEFAULT_DISPLAY;
    }

    public static int startActivity(Context context, Intent intent) {
        int result = checkProfileSafeIntent(context, intent);
        if (result != START_ACTIVITY_OK) {
            return result;
        }

        try {
            // ActivityOptions.setLaunchDisplayId exists only from API 26, so older releases always
            // use a plain launch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int displayId = getDisplayId(context);
                if (displayId == Display.DEFAULT_DISPLAY) {
                    context.startActivity(intent);
                } else {
                    // Delegates to the overload taking a display id, which repeats the resolution
                    // check and supplies the returned status itself.
                    return startActivity(context, intent, displayId);
                }
            } else {
                context.startActivity(intent);
            }
            return START_ACTIVITY_OK;
        } catch (ActivityNotFoundException e1) {
            SLog.e("", "" + e1.getLocalizedMessage());
            return START_ACTIVITY_ERROR_NO_TARGET;
        } catch (Exception e2) {
            SLog.e("", "" + e2.getLocalizedMessage());
            return START_ACTIVITY_ERROR_UNKNOWN;
        }
    }

    public static int startActivity(Context context, Intent intent, int displayId) {
        int result = checkProfileSafeIntent(context, intent);
        if (result != START_ACTIVITY_OK) {
            return result;
        }

        try {
            ActivityOptions options = ActivityOptions.makeBasic();
            // INVALID_DISPLAY is mapped to the default display, so passing -1 launches on display
            // 0.
            options.setLaunchDisplayId((Display.INVALID_DISPLAY == displayId) ? Display.DEFAULT_DISPLAY : displayId);
            context.startActivity(intent, options.toBundle());
            return START_ACTIVITY_OK;
        } catch (ActivityNotFoundException e1) {
            SLog.e("", "" + e1.getLocalizedMessage());
            return START_ACTIVITY_ERROR_NO_TARGET;
        } catch (Exception e2) {
            SLog.e("", "" + e2.getLocalizedMessage());
            return START_ACTIVITY_ERROR_UNKNOWN;
        }
    }

    public static int startActivityForResult(Activity activity, Intent intent, int requestCode) {
        int result = checkProfileSafeIntent(activity, intent);
        if (result != START_ACTIVITY_OK) {
            return result;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Display lookup here uses the activity's application context, not the activity
                // itself.
                int displayId = getDisplayId(activity.getApplicationContext());
                if (displayId == Display.DEFAULT_DISPLAY) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    ActivityOptions options = ActivityOptions.makeBasic();
                    options.setLaunchDisplayId(displayId);
                    activity.startActivityForResult(intent, requestCode, options.toBundle());
                }
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
            return START_ACTIVITY_OK;
        } catch (ActivityNotFoundException e1) {
            SLog.e("", "" + e1.getLocalizedMessage());
            return START_ACTIVITY_ERROR_NO_TARGET;
        } catch (Exception e2) {
            SLog.e("", "" + e2.getLocalizedMessage());
            return START_ACTIVITY_ERROR_UNKNOWN;
        }
    }
}
