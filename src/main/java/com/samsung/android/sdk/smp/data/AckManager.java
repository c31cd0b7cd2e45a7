/*
 * Queues push acknowledgements locally and uploads them in one batch. saveAck stores a request id
 * with the current time and push type. sendAck reads every stored ack and posts them through
 * AckRequest. On success or a 4xx response it deletes the sent batch. On any other failure it
 * raises the stored fail counts and asks storage to drop acks over a retry limit of 5. It then
 * schedules a SEND_ACK task 30 minutes later if any acks remain.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.network.NetworkManager;
import com.samsung.android.sdk.smp.network.NetworkResult;
import com.samsung.android.sdk.smp.network.request.AckRequest;
import com.samsung.android.sdk.smp.storage.DBHandler;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class AckManager {

    public static void saveAck(Context context, String rid, String pushType) {
        // A null context or an empty request id or push type makes this a silent no-op, so such
        // acks are never stored.
        if (context != null && !TextUtils.isEmpty(rid) && !TextUtils.isEmpty(pushType)) {
            DBHandler dbHandler = DBHandler.open(context);

            if (dbHandler != null) {
                dbHandler.addAckData(rid, System.currentTimeMillis(), pushType);
                dbHandler.close();
            }
        }
    }

    public static void sendAck(Context context) {
        if (context != null) {
            DBHandler dbHandler = DBHandler.open(context);
            if (dbHandler != null) {
                ArrayList<AckData> ackList = dbHandler.getAckList();

                // An empty queue skips the network call entirely, but the handle is still closed
                // below.
                if (ackList.size() > 0) {
                    NetworkResult result = NetworkManager.request(context,
                            new AckRequest(context, ackList),
                            60);

                    if (result.isSuccess) {
                        dbHandler.deleteAckList(ackList);
                    } else if (result.responseCode >= 400 && result.responseCode < 500) {
                        // client errors will not succeed on retry, so drop the acks
                        dbHandler.deleteAckList(ackList);
                    } else {
                        dbHandler.incrementAckFailCount();
                        dbHandler.deleteOverRetryAck(5);
                        // Re-reads the queue after pruning so the retry alarm is set only when
                        // something is left to send.
                        ArrayList<AckData> newList = dbHandler.getAckList();
                        if (newList.size() > 0) {
                            Bundle dispatchBundle = new Bundle();
                            // Marks the scheduled task as a retry run of this same method.
                            dispatchBundle.putBoolean("is_retry", true);
                            STask sendAckTask = new STask(STask.CommonAction.SEND_ACK, dispatchBundle);

                            // retry in 30 minutes
                            long dispatchTime = System.currentTimeMillis() + 1800000L;
                            STaskDispatcher.setDispatchAlarm(context, sendAckTask, dispatchTime);
                        }
                    }
                }

                dbHandler.close();
            }
        }
    }
}
