/*
 * Executes a rebuilt task. Plain tasks go to a chain that calls the manager matching each
 * CommonAction. Marketing tasks first have their state checked in the database, then act on the
 * marketing record for their mid. Both run synchronously on the caller's thread, which for
 * ThreadController is its background worker. Marketing failures raised as internal exceptions mark
 * the marketing as failed with a matching feedback event.
 */
package com.samsung.android.sdk.smp.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.SmpInterfaceImpl;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.data.DataManager;
import com.samsung.android.sdk.smp.data.UsageManager;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.feedback.FeedbackEvent;
import com.samsung.android.sdk.smp.feedback.FeedbackManager;
import com.samsung.android.sdk.smp.gdpr.GDPRManager;
import com.samsung.android.sdk.smp.marketing.Marketing;
import com.samsung.android.sdk.smp.marketing.MarketingManager;
import com.samsung.android.sdk.smp.marketing.MarketingState;
import com.samsung.android.sdk.smp.marketing.UserActionLauncher;
import com.samsung.android.sdk.smp.push.ack.AckManager;
import com.samsung.android.sdk.smp.storage.DBHandler;

public class STaskHandler {


    private static final String TAG = STaskHandler.class.getSimpleName();

    public static void handle(Context context, STask task) {

        if (context == null || task == null) {
            return;
        }

        // Dispatch is by runtime class, which STask.fromBundle sets from the task id range.
        if(task instanceof SMarketingTask){
            handleMarketingAction(context, task.getAction(),
                    ((SMarketingTask) task).getMid(), task.getData());
        }
        else {
            handleCommonAction(context, task.getAction(), task.getData());
        }
    }

    private static void handleCommonAction(Context context, STask.Action action, Bundle data) {
        // Calling equals on the constants means a null action matches no branch and is ignored
        // without an exception.
        if (STask.CommonAction.INITIALIZE.equals(action)) {
            SmpInterfaceImpl.init(context);
        } else if (STask.CommonAction.UPLOAD_CLIENTS.equals(action)) {
            DataManager.requestUploadClientsData(context);
        } else if (STask.CommonAction.SET_APPFILTER.equals(action)) {
            // SET_APPFILTER, SAVE_APP_USAGE and GDPR need a data bundle and do nothing without
            // one.
            if (data != null) {
                DataManager.setAppFilterData(context, data);
            }
        } else if (STask.CommonAction.CLEAR_ALL_APPFILTER.equals(action)) {
            DataManager.clearAllAppFilterData(context);
        } else if (STask.CommonAction.SEND_ACK.equals(action)) {
            AckManager.sendAck(context);
        } else if (STask.CommonAction.RECEIVE_MARKETING_MESSAGE.equals(action)) {
            MarketingManager.handleMessage(context, data.getString("appdata"));
        } else if (STask.CommonAction.HANDLE_APP_UPDATE_EVENT.equals(action)) {
            // Logging is initialised before the app update and boot handlers run.
            SmpLog.init(context);
            MarketingManager.handleAppUpdated(context);
        } else if (STask.CommonAction.HANDLE_INCOMP_MARKETING_REQUESTS.equals(action)) {
            MarketingManager.doIncompleteRequest(context);
        } else if (STask.CommonAction.SAVE_APP_USAGE.equals(action)) {
            if (data != null) {
                UsageManager.saveAppUsage(context, data);
            }
        } else if (STask.CommonAction.GDPR.equals(action)) {
            if (data != null) {
                GDPRManager.requestGetGDPR(context, data.getString("requestId"));
            }
        } else if (STask.CommonAction.HANDLE_BOOT_COMPLETED_EVENT.equals(action)) {
            SmpLog.init(context);
            MarketingManager.handleBootCompleted(context);
            // After boot, client data is uploaded again only once a first upload has been done.
            if (DataManager.isFirstUploadDone(context)) {
                DataManager.triggerUploadClients(context);
            }
        }
    }

    private static void handleMarketingAction(Context context, STask.Action action, String mid, Bundle data) {
        // A null or empty mid leaves nothing to look up, so the task is dropped.
        if (TextUtils.isEmpty(mid)) {
            return;
        }

        // The handler is opened to read the state and is closed in the finally block after the
        // action, whichever branch or catch runs.
        DBHandler dbHandler = DBHandler.open(context);
        // If the database cannot be opened, the task is dropped without any feedback.
        if (dbHandler != null) {
            MarketingState state = dbHandler.getMarketingState(mid);
            try {
                // A canceled marketing ignores every later action, including display and dismiss.
                if (MarketingState.CANCELED.equals(state)) {
                    SmpLog.d(TAG, mid, "already canceled. ignore this event");
                } else {
                    if (STask.MarketingAction.BASIC.equals(action)) {
                        if (data != null) {
                            // Defaults to the empty string so the switch never sees null; unknown
                            // values match no case and do nothing.
                            String basic_action = data.getString("basic_action", "");
                            switch (basic_action) {
                                case "download_res":
                                    Marketing.getMarketing(context, mid).requestDownloadResource(context);
                                    break;
                                case "get_marketing_status":
                                    Marketing.getMarketing(context, mid).requestGetMarketingStatus(context);
                                    break;
                                case "display":
                                    // getBoolean returns false when the flag is absent.
                                    boolean is_first_display = data.getBoolean("is_first_display");
                                    Marketing.getMarketing(context, mid).displayMarketing(context, is_first_display);
                                    break;
                            }
                        }
                    } else if (STask.MarketingAction.DISMISS.equals(action)) {
                        Marketing.getMarketing(context, mid).dismissDisplayedMarketing(context);
                    } else if (STask.MarketingAction.API_CALL.equals(action)) {
                        // DISMISS and API_CALL need no data bundle; they act from the mid alone.
                        UserActionLauncher.requestApiCall(context, mid);
                    } else if (STask.MarketingAction.CUSTOM_FEEDBACK.equals(action)) {
                        String customFeedback = data.getString("custom_feedback");
                        if (customFeedback != null) {
                            FeedbackManager.addFeedback(context, mid, FeedbackEvent.CUSTOM_FEEDBACK, customFeedback);
                        }
                    }
                }
            } catch (InternalException.DBException e) {
                // Each caught exception maps to a feedback event; database errors add a reason
                // string and the rest pass null. Any other exception propagates after the database
                // is closed.
                Marketing.setToFail(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
            } catch (InternalException.InvalidArgumentException e) {
                Marketing.setToFail(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            } catch (InternalException.NotSupportedTypeException e) {
                Marketing.setToFail(context, mid, FeedbackEvent.UNSUPPORTED_TYPE, null);
            } catch (InternalException.WrongMarketingDataException e) {
                Marketing.setToFail(context, mid, FeedbackEvent.WRONG_META_DATA, null);
            } finally {
                dbHandler.close();
            }
        }

    }
}
