/*
 * Sends analytics events and stores status values off the caller's thread. A lazily created
 * singleton owns a HandlerThread, and each public call posts a Runnable to that thread's Handler.
 * On that thread, the static internal methods build a SamsungAnalytics event or write a
 * SharedPreferences entry through the context from FileEncryptionUtil.getEncryptionContext. The
 * handler is assigned only once the thread's looper is ready, so calls made before that, even
 * right after getInstance first runs, are dropped without notice.
 */
package com.samsung.android.bixbywatch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.HashMap;
import java.util.Map;

public class SaLogUtil {

    public static final String TAG = "SaLogUtil";
    /**
     * Assigned by the background thread in onLooperPrepared and read by callers; null until then.
     */
    private Handler saLogHandler;

    private static SaLogUtil instance;

    /**
     * Created on the first call; later calls return the same instance and its single background
     * thread.
     */
    public static SaLogUtil getInstance() {
        if (instance == null) {
            instance = new SaLogUtil();
        }

        return instance;
    }

    private SaLogUtil() {
        PLog.i(TAG, "SaLogUtil", ">> Hit <<");

        HandlerThread thread = new HandlerThread("SALogUtil") {
            @Override
            protected void onLooperPrepared() {
                // Runs on the new thread after its looper exists, so posted work executes there in
                // posting order.
                saLogHandler = new Handler(getLooper());
            }
        };
        thread.start();
    }

    public void insertSALog(final String screenId, final String eventId) {
        // With no handler yet, the event is discarded.
        if (saLogHandler != null) {
            saLogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenId, eventId);
                }
            });
        }
    }

    public void insertSALog(final String screenId, final String eventId, final String detail) {
        if (saLogHandler != null) {
            saLogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenId, eventId, detail);
                }
            });
        }
    }

    private static void insertSALogInternal(String screenId, String eventId) {
        // Events without a screen id are skipped; any exception from the analytics call is logged
        // and swallowed, so the background thread keeps running.
        if (screenId != null) {
            try {
                PLog.v(TAG, "insertSALogInternal", "screenId: " + screenId + ", eventId: " + eventId);

                SamsungAnalytics samsungAnalytics = SamsungAnalytics.getInstance();
                samsungAnalytics.sendLog(new LogBuilders.EventBuilder()
                        .setScreenView(screenId)
                        .setEventName(eventId).build());
            } catch (Exception e) {
                PLog.e(TAG, "insertSALogInternal", "error: " + e);
                e.printStackTrace();
            }
        }
    }

    private static void insertSALogInternal(String screenId, String eventId, String detail) {
        if (screenId != null) {
            try {
                PLog.v(TAG, "insertSALogInternal", "screenId: " + screenId + ", eventId: " + eventId + ", detail: " + detail);
                Map<String, String> saData = new HashMap<>();
                // The detail travels as a custom dimension under the key "det".
                saData.put("det", detail);

                SamsungAnalytics samsungAnalytics = SamsungAnalytics.getInstance();
                samsungAnalytics.sendLog(new LogBuilders.EventBuilder()
                        .setScreenView(screenId)
                        .setEventName(eventId)
                        .setDimension(saData).build());
            } catch (Exception e) {
                PLog.e(TAG, "insertSALogInternal", "error: " + e);
                e.printStackTrace();
            }
        }
    }

    // The preference write runs on the background handler thread
    public void updateStatusPref(Context context, final String saLogKey, final String saLogValue) {
        if (saLogHandler != null) {
            saLogHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStatusPrefInternal(context, saLogKey, saLogValue);
                }
            });
        }
    }

    private static void updateStatusPrefInternal(Context context, String saLogKey, String saLogValue) {
        if (context != null) {
            // All keys share the "SALOGPREF" file, and apply writes asynchronously; a null context
            // skips the write.
            SharedPreferences pref = FileEncryptionUtil.getEncryptionContext(context).getSharedPreferences("SALOGPREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            editor.putString(saLogKey, saLogValue);
            editor.apply();
        }
    }
}
