/*
 * Reads and writes notification service settings in the "notification_service" SharedPreferences
 * file, opened in multi-process mode through the encryption context from FileEncryptionUtils.
 * Failures are logged and swallowed, so callers never see an exception.
 */
package com.samsung.accessory.goproviders.sanotificationservice.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

public class SharedPreferenceUtil {
    private static final String TAG = "SharedPreferenceUtil";
    private static final String NOTIFICATION_SERVICE_NAME = "notification_service";
    private static final String NOTIFICATION_LISTENER_STATE = "nls_state";
    private static final String NOTIFICATION_WEB_PREVIEW = "web_preview_value";

    public static void setNotificationListenerState(Context context, boolean isEnabled) {
        try {
            NSLog.d(TAG, "setNotificationListenerState" , "isEnabled : " + isEnabled);
            SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(NOTIFICATION_SERVICE_NAME, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(NOTIFICATION_LISTENER_STATE, isEnabled);
            // apply() updates the in-memory value at once and writes to disk asynchronously.
            editor.apply();
        } catch (Exception e) {
            NSLog.d(TAG, "setNotificationListenerState", e.toString());
        }
    }

    public static int getWebPreviewValue(Context context) {
        int val = 0;
        try {
            SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(NOTIFICATION_SERVICE_NAME, Context.MODE_MULTI_PROCESS);

            val = prefs.getInt(NOTIFICATION_WEB_PREVIEW, 0);
            NSLog.d(TAG, "getWebPreviewLevel", "val : " + val);
        } catch (Exception e) {
            NSLog.d(TAG, "getWebPreviewValue", e.toString());
        }
        return val;
    }
}
