/*
 * Queues push acknowledgements in the local database and later sends them to the server in one
 * batch. saveAck stores a request ID with the current time and push type. sendAck reads every
 * queued row and posts them through AckRequest. On a failure other than 4xx it raises the fail
 * counts, prunes rows past the retry limit and schedules itself again through STaskDispatcher.
 * Each method opens its own DBHandler and closes it before returning.
 */
package com.samsung.android.sdk.smp.push.ack;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.network.NetworkManager;
import com.samsung.android.sdk.smp.network.NetworkResult;
import com.samsung.android.sdk.smp.storage.DBHandler;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.util.ArrayList;

public class AckManager {

    public static void saveAck(Context context, String requestId, String pushType) {

        // A missing context, request ID or push type drops the ack without notice, so no row
        // lacking either string is ever queued.
        if (context == null || TextUtils.isEmpty(requestId) || TextUtils.isEmpty(pushType)) return;
        DBHandler db = DBHandler.open(context);
        if (db != null) {
            db.addAckData(requestId, System.currentTimeMillis(), pushType);
            db.close();
        }
    }

    public static void sendAck(Context context) {

        if (context == null) return;

        DBHandler db = DBHandler.open(context);
        if (db == null) return;

        ArrayList<AckData> list = db.getAckList();

        // An empty queue sends nothing and schedules nothing, and the handle is still closed at
        // the end.
        if (list.size() > 0) {
            NetworkResult result = NetworkManager.request(context, new AckRequest(context, list), 60);

            if (result.isSuccess) {
                db.deleteAckList(list);
            } else {
                // A 4xx answer is handled like success: the batch is deleted and never resent. For
                // example, 404 deletes the list, while any other failing code such as 503 takes
                // the retry branch.
                if (result.responseCode >= 400 && result.responseCode < 500) // delete ack list when 4xx error
                    db.deleteAckList(list);
                else {
                    db.incrementAckFailCount();

                    // Rows are pruned after their fail count is raised, and the queue is then
                    // re-read, so a retry is scheduled only if some row is still under the limit
                    // of 5.
                    db.deleteOverRetryAck(5);
                    ArrayList<AckData> rList = db.getAckList();
                    if (rList.size() > 0) { // retry after 30 minutes
                        Bundle args = new Bundle();
                        args.putBoolean("is_retry", true);
                        // 1800000 ms is 30 minutes; the is_retry flag marks the dispatched
                        // SEND_ACK task as a retry.
                        STaskDispatcher.setDispatchAlarm(context, new STask(STask.CommonAction.SEND_ACK, args), System.currentTimeMillis() + 1800000L);
                    }
                }
            }
        }

        db.close();
    }
}
