/*
 * Records per-message feedback events in the local database and starts an upload, and serves the
 * upload side by checking for pending rows and deleting rows once sent. Each of the three methods
 * opens its own DBHandler and closes it before returning. addFeedback skips a repeat of the
 * message's last stored event and an IGNORED after a CLICKED.
 */
package com.samsung.android.sdk.smp.feedback;

import android.content.Context;

import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.data.DataManager;
import com.samsung.android.sdk.smp.storage.DBHandler;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackManager {
    private static final String TAG = FeedbackManager.class.getSimpleName();

    public static final String STATUS_FEEDBACK_DONE = "done";
    public static final String STATUS_FEEDBACK_WAIT = "wait";

    public static void addFeedback(final Context context, final String msgId, final FeedbackEvent feedback, final String feedbackDetail) {

        SmpLog.i(TAG, msgId, "==== << " + feedback + " >> ====");

        // feedbackDetail may be null; only the context, message id and event are required.
        if (context == null || msgId == null || feedback == null) {
            SmpLog.e(TAG, msgId, "fail to add feedback. invalid params");
            return;
        }

        // If the database can't be opened, nothing is recorded and no upload is triggered.
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, msgId, "fail to add feedback. db open fail.");
            return;
        }

        try {
            // Compared with the last event stored for this message, so two DELIVER calls in a row
            // add one row only; a null last event never equals the new one.
            FeedbackEvent lastFbid = dbHandler.getLastFbid(msgId);
            if (feedback.equals(lastFbid)) {
                SmpLog.d(TAG, msgId, "the feedback is already added");
                return;
            }

            // After a click, a later IGNORED is dropped, while other events such as CONSUMED are
            // still added.
            if (FeedbackEvent.CLICKED.equals(lastFbid) && FeedbackEvent.IGNORED.equals(feedback)) {
                SmpLog.w(TAG, msgId, "not add click/ignore feedback after click feedback");
                return;
            }

            // The upload is triggered only when the insert reports success.
            boolean result = dbHandler.addFeedbackData(msgId, feedback, feedbackDetail);
            if (result) {
                // request feedback upload immediately
                DataManager.triggerUploadClientsForFeedback(context);
            }
        } finally {
            // The finally block closes the handler on every path, including both early returns
            // inside the try.
            dbHandler.close();
        }
    }

    public static boolean hasFeedbacksToSend(Context context) {
        boolean hasDataToSend = false;
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            // The handler is closed before the map is checked; a non-empty map means at least one
            // message has pending feedback.
            Map<String, JSONArray> map = dbHandler.getAllFeedbacksToSend();
            dbHandler.close();
            if (map.size() > 0) {
                hasDataToSend = true;
            }
        }
        return hasDataToSend;
    }

    /**
     * Each entry needs "mid" and "feedback" string fields; a malformed entry is logged and skipped
     * so the remaining deletions still run.
     */
    public static void deleteFeedbacks(Context context, JSONArray feedbackList) {
        if (feedbackList != null) {
            DBHandler dbHandler = DBHandler.open(context);
            if (dbHandler != null) {
                for (int j = 0; j < feedbackList.length(); j++) {
                    try {
                        JSONObject feedbackData = feedbackList.getJSONObject(j);
                        dbHandler.deleteFeedbacks(feedbackData.getString("mid"), feedbackData.getString("feedback"));
                    } catch (Exception e) {
                        SmpLog.e(TAG, "exception occurs while deleting feedbacks. " + e.toString());
                    }
                }
                dbHandler.close();
            }
        }
    }
}
