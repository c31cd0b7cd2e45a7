/*
 * Receives marketing push payloads, stores them, and drives their lifecycle through the local
 * database. handleMessage parses a payload and inserts a row. The row's display id is used to
 * build a Marketing and start its resource download, and each failure type is mapped to a feedback
 * event. The boot and app-update entry points, and doIncompleteRequest, replay pending work: they
 * redisplay shown items, reschedule tasks for unfinished states, expire entries older than seven
 * days and remove resource entries that have no database row. Each helper opens and closes its own
 * DBHandler, so nested calls hold separate handles.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.FileIOUtil;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.display.DisplayManager;
import com.samsung.android.sdk.smp.exception.InternalException;
import com.samsung.android.sdk.smp.feedback.FeedbackEvent;
import com.samsung.android.sdk.smp.feedback.FeedbackManager;
import com.samsung.android.sdk.smp.storage.DBHandler;
import com.samsung.android.sdk.smp.task.SMarketingTask;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public class MarketingManager {
    private static final String TAG = MarketingManager.class.getSimpleName();

    /**
     * A null context stops before parsing. A malformed payload still lets the overdated and
     * unused-resource cleanup run afterwards.
     */
    public static void handleMessage(Context context, String appdata) {
        if (context == null) {
            SmpLog.e(TAG, "error while handling message. context is null");
            return;
        }

        SmpLog.d(TAG, appdata);

        MarketingParser.AppData parsedData = MarketingParser.parseAppData(appdata);
        // Null here means empty or non-JSON input. Missing keys arrive as null fields and are
        // rejected by the validity checks in insertMarketingToDB.
        if (parsedData != null) {
            handleMessage(context, parsedData.mid, parsedData.msgType, parsedData.userdata);
        }

        deleteOverDatedMarketings(context);
        deleteUnusedResources(context);
    }

    private static void handleMessage(Context context, String mid, String type, String userData) {
        try {
            int displayId = insertMarketingToDB(context, mid, type, userData);
            // A negative id, such as the -1 returned for an invalid mid, a duplicate or a failed
            // test-message reset, skips delivery feedback and the download.
            if (displayId >= 0) {
                // Delivery feedback is added before the Marketing is built, so it is recorded even
                // if building it throws below.
                FeedbackManager.addFeedback(context, mid, FeedbackEvent.DELIVER, null);

                Marketing marketing = Marketing.getMarketing(context, mid, type, userData, displayId);
                marketing.requestDownloadResource(context);
            }
        } catch (InternalException.DBException e) {
            // Each exception class maps to its own feedback event, and only database errors carry
            // the "dberror" detail.
            SmpLog.e(TAG, mid, "fail to handle message. db error");
            Marketing.setToFail(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
        } catch (InternalException.InvalidArgumentException e) {
            SmpLog.e(TAG, mid, "fail to handle message. internal error");
            Marketing.setToFail(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        } catch (InternalException.NotSupportedTypeException e) {
            SmpLog.e(TAG, mid, "fail to handle message. not supported type");
            Marketing.setToFail(context, mid, FeedbackEvent.UNSUPPORTED_TYPE, null);
        } catch (InternalException.WrongMarketingDataException e) {
            SmpLog.e(TAG, mid, "fail to handle message. wrong meta data");
            Marketing.setToFail(context, mid, FeedbackEvent.WRONG_META_DATA, null);
        }
    }

    /**
     * Returns the display id from insertMarketingData, or -1 when the message is skipped. It
     * throws only when type or userdata fail their checks.
     */
    private static int insertMarketingToDB(Context context, String mid, String type, String userData) throws InternalException.WrongMarketingDataException {
        if (!checkValidity(mid)) {
            SmpLog.e(TAG, "fail to insert marketing. invalid mid");
            return -1;
        }

        DBHandler db = DBHandler.open(context);
        if (db == null) {
            SmpLog.e(TAG, mid, "fail to insert marketing. db open fail");
            return -1;
        }

        try {
            // A test message first wipes any earlier copy with the same mid, so the existence
            // check below lets it through instead of treating it as a duplicate.
            if (Marketing.isTestMsg(mid, type) && !clearMarketingData(context, mid)) {
                SmpLog.e(TAG, mid, "fail to delete previous marketing");
                return -1;
            }

            if (db.isMarketingExist(mid)) {
                SmpLog.w(TAG, mid, "already have the same marketing");
                return -1;
            }

            if (!checkValidity(type, userData)) {
                // The mid is still stored, with null userdata and type, before throwing. A later
                // non-test resend of the same mid is then refused by the duplicate check above.
                db.insertMarketingData(mid, null, null);
                throw new InternalException.WrongMarketingDataException();
            }

            return db.insertMarketingData(mid, userData, type);
        } finally {
            db.close();
        }
    }

    /**
     * Limits are counted in bytes of the platform default charset, so multibyte characters count
     * more than once. For example, a 32-character ASCII mid passes and a 33-character one fails.
     */
    private static boolean checkValidity(String mid) {
        return !TextUtils.isEmpty(mid) && mid.getBytes().length <= 32;
    }

    private static boolean checkValidity(String type, String userData) {
        return !TextUtils.isEmpty(type) && type.getBytes().length <= 20 &&
                !TextUtils.isEmpty(userData) && userData.getBytes().length <= 10240;
    }

    /**
     * Removes every trace of one mid: its shown display, resource folder, database row and pending
     * BASIC and DISMISS alarms. It returns true when the mid is absent too, and false for bad
     * parameters, an open failure or an error while clearing the display.
     */
    private static boolean clearMarketingData(Context context, String mid) {
        if (context == null || TextUtils.isEmpty(mid)) {
            SmpLog.e(TAG, mid, "fail to clear data. invalid params");
            return false;
        }

        DBHandler db = DBHandler.open(context);
        if (db == null) {
            SmpLog.e(TAG, mid, "fail to clear data. db open fail");
            return false;
        }

        try {
            if (db.isMarketingExist(mid)) {

                if (MarketingState.DISPLAYED.equals(db.getMarketingState(mid))) {
                    try {
                        Marketing marketing = Marketing.getMarketing(context, mid);
                        DisplayManager displayManager = DisplayManager.getDisplayManager(marketing.getMarketingType());
                        int displayId = db.getMarketingDisplayId(mid);

                        // A display id of 0 or less, or a type without a DisplayManager, leaves
                        // the screen untouched.
                        if (displayManager != null && displayId > 0) {
                            displayManager.clear(context, displayId);
                        }
                    } catch (Exception e) {
                        // Returning here skips the file, row and alarm cleanup below, so the mid
                        // stays fully stored.
                        SmpLog.e(TAG, "fail to clear data. " + e.toString());
                        return false;
                    }
                }

                // Delete downloaded resources
                FileIOUtil.deleteFiles(MarketingData.getResDirectory(context, mid));

                // Delete data in DB
                db.deleteMarketingData(mid);

                // Cancel pending tasks
                STaskDispatcher.cancelDispatchAlarm(context, new SMarketingTask(STask.MarketingAction.BASIC, null, mid));
                STaskDispatcher.cancelDispatchAlarm(context, new SMarketingTask(STask.MarketingAction.DISMISS, null, mid));

                SmpLog.d(TAG, mid, "successfully delete all related data");
            }
        } finally {
            db.close();
        }

        return true;
    }

    /**
     * Once a stored mid is overdated, displayed and unfinished marketings are dismissed or failed,
     * and their received time is moved back so they expire one day later. All other states are
     * cleared at once.
     */
    private static void deleteOverDatedMarketings(Context context) {
        DBHandler db = DBHandler.open(context);
        if (db == null) {
            return;
        }

        ArrayList<String> marketingList = db.getAllMarketingList();
        // The null check in the loop condition makes a failed list query behave like an empty one.
        for (int i = 0; marketingList != null && i < marketingList.size(); i++) {
            String mid = marketingList.get(i);

            try {
                if (!isMarketingOverDated(context, mid)) {
                    continue;
                }
            } catch (InternalException.InvalidArgumentException e) {
                // A mid whose received time or database cannot be read is skipped, not deleted.
                SmpLog.e(TAG, mid, "fail to delete overdated marketings:" + e.getMessage());
                continue;
            }

            MarketingState state = db.getMarketingState(mid);

            if (MarketingState.DISPLAYED.equals(state)) {
                Marketing marketing; // Don't delete yet, so that feedback can be sent
                try {
                    marketing = Marketing.getMarketing(context, mid);
                } catch (Exception e) {
                    // If the stored data no longer builds a Marketing, the entry is left alone
                    // this round.
                    continue;
                }

                SmpLog.d(TAG, mid, "overdated but delete later to send feedback");
                marketing.dismissDisplayedMarketing(context);
                // The received time becomes now minus 6 days (518400000 ms). isMarketingOverDated
                // adds 7 days, so the entry turns overdated again one day later unless a later
                // ttlFrom pushes that further. For example, at time T it expires at T + 86400000.
                db.updateMarketingReceivedTime(mid, (System.currentTimeMillis() - 604800000L + 86400000L));

            } else if (MarketingState.INCOMP_GET_STATUS_API.equals(state) ||
                    MarketingState.INCOMP_RESOURCE.equals(state) ||
                    MarketingState.INCOMP_DISPLAY.equals(state)) {

                // For these states, fail the marketing and check its TTL again later.
                SmpLog.d(TAG, mid, "overdated but delete later to send feedback");
                // Unlike the displayed case, these are marked failed with CONSUME_FAIL first, then
                // given the same one-day extension.
                Marketing.setToFail(context, mid, FeedbackEvent.CONSUME_FAIL, null);
                db.updateMarketingReceivedTime(mid, (System.currentTimeMillis() - 604800000L + 86400000L));

            } else {
                // GONE, FAILED, CANCELED, INCOMP_API and a null state are removed immediately.
                clearMarketingData(context, mid);
            }
        }

        db.close();
    }

    /**
     * A mid is overdated 7 days (604800000 ms) after the later of its stored received time and its
     * ttlFrom shifted by the current time-zone offset. Any failure to read the row throws, so the
     * caller skips the mid rather than deleting it.
     */
    private static boolean isMarketingOverDated(Context context, String mid) throws InternalException.InvalidArgumentException {
        if (context == null || mid == null) {
            SmpLog.e(TAG, mid, "invalid params");
            throw new InternalException.InvalidArgumentException();
        }

        DBHandler db = DBHandler.open(context);
        if (db == null) {
            SmpLog.e(TAG, mid, "db open fail");
            throw new InternalException.InvalidArgumentException();
        }

        try {
            long receivedTime = db.getMarketingReceivedTime(mid);

            if (receivedTime < 0) {
                SmpLog.e(TAG, mid, "fail to get marketing received time");
                throw new InternalException.InvalidArgumentException();
            }

            // If the stored data does not parse, the exception is swallowed and only the received
            // time counts.
            try {
                Marketing marketing = MarketingParser.parseAppData(context, mid, db.getMarketingMsgType(mid), db.getMarketingUserdata(mid), db.getMarketingDisplayId(mid));
                // With a zone offset of +1 hour (3600000 ms), a ttlFrom of 10000000 becomes
                // 6400000 before the comparison.
                long ttlFrom = marketing.getTtlFrom() - TimeZone.getDefault().getOffset(System.currentTimeMillis());

                if (ttlFrom > receivedTime) {
                    receivedTime = ttlFrom;
                }
            } catch (Exception e) {
            }

            receivedTime = receivedTime + 604800000L;

            return (System.currentTimeMillis() >= receivedTime);
        } finally {
            db.close();
        }
    }

    /**
     * Deletes each entry in the resource directory whose name is not a stored mid. It returns
     * quietly when the directory is missing or unreadable, or when the database cannot be opened.
     */
    private static void deleteUnusedResources(Context context) {
        if (context == null) {
            return;
        }

        String resourcePath = MarketingData.getResDirectory(context);
        File resourceDir = new File(resourcePath);

        if (!resourceDir.exists()) {
            return;
        }

        File[] resources = resourceDir.listFiles();
        if (resources == null) {
            return;
        }

        DBHandler db = DBHandler.open(context);
        if (db == null) {
            return;
        }

        for (File file : resources) {
            if (!db.isMarketingExist(file.getName())) {
                SmpLog.d(TAG, "delete unused resource[" + file.getPath() + "]");
                FileIOUtil.deleteFiles(resourcePath + "/" + file.getName());
            }
        }

        db.close();
    }

    /**
     * Returns 0 when the database cannot be opened.
     */
    public static long numberOfIncompletedMarketings(Context context) {
        long numOfUnfinishedMarketings = 0;
        DBHandler db = DBHandler.open(context);

        if (db != null) {
            numOfUnfinishedMarketings = db.countIncompletedMarketings();
            db.close();
        }

        return numOfUnfinishedMarketings;
    }

    /**
     * Calls displayMarketing again for each DISPLAYED row. A mid that fails to load or display is
     * logged and the loop moves on.
     */
    public static void redisplayMarketing(Context context) {
        DBHandler db = DBHandler.open(context);

        if (db != null) {
            ArrayList<String> marketingList = db.getMarketingList(MarketingState.DISPLAYED);
            if (marketingList != null) {
                for (String mid : marketingList) {
                    try {
                        Marketing marketing = Marketing.getMarketing(context, mid);
                        marketing.displayMarketing(context, false);
                    } catch (Exception e) {
                        SmpLog.e(TAG, mid, "fail to redisplay. " + e.toString());
                    }
                }
            }

            db.close();
        }
    }

    /**
     * Resumes each stored marketing from its saved state. Status-check and display alarms are set
     * again, and resource-download and API-call tasks are dispatched for the current time. A
     * displayed marketing whose ttlTo has passed is dismissed. Build failures map to feedback
     * events as in handleMessage.
     */
    public static void doIncompleteRequest(Context context) {
        DBHandler db = DBHandler.open(context);

        if (db != null) {
            Map<String, MarketingState> marketings = db.getAllMarketingStates();

            Iterator<String> iterator = marketings.keySet().iterator();
            while (iterator.hasNext()) {
                String mid = iterator.next();
                MarketingState state = marketings.get(mid);

                if (MarketingState.INCOMP_GET_STATUS_API.equals(state) ||
                        MarketingState.INCOMP_RESOURCE.equals(state) ||
                        MarketingState.INCOMP_DISPLAY.equals(state) ||
                        MarketingState.DISPLAYED.equals(state)) {
                    try {
                        Marketing marketing = Marketing.getMarketing(context, mid);

                        if (MarketingState.INCOMP_GET_STATUS_API.equals(state)) {
                            marketing.setAlarmForGetMarketingStatus(context);

                        } else if (MarketingState.INCOMP_RESOURCE.equals(state)) {
                            Bundle data = new Bundle();
                            data.putString("basic_action", "download_res");
                            // The "download_res" basic action, triggered at the current time,
                            // restarts the interrupted resource download.
                            STaskDispatcher.setDispatchAlarm(context, new SMarketingTask(STask.MarketingAction.BASIC, data, mid), System.currentTimeMillis());

                        } else if (MarketingState.INCOMP_DISPLAY.equals(state)) {
                            marketing.setAlarmForDisplay(context);

                        } else {
                            if (marketing.getTtlTo() <= System.currentTimeMillis()) {
                                marketing.dismissDisplayedMarketing(context);
                            }
                        }
                    } catch (InternalException.DBException e) {
                        Marketing.setToFail(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
                    } catch (InternalException.InvalidArgumentException e) {
                        Marketing.setToFail(context, mid, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
                    } catch (InternalException.NotSupportedTypeException e) {
                        Marketing.setToFail(context, mid, FeedbackEvent.UNSUPPORTED_TYPE, null);
                    } catch (InternalException.WrongMarketingDataException e) {
                        Marketing.setToFail(context, mid, FeedbackEvent.WRONG_META_DATA, null);
                    }
                } else if (MarketingState.INCOMP_API.equals(state)) {
                    // INCOMP_API builds no Marketing, so it is dispatched directly and never
                    // reaches setToFail here.
                    STaskDispatcher.setDispatchAlarm(context, new SMarketingTask(STask.MarketingAction.API_CALL, null, mid), System.currentTimeMillis());
                }
            }

            db.close();
        }
    }

    /**
     * Redisplays shown marketings first, then expires overdated ones and removes orphaned
     * resources. An overdated displayed item is therefore shown and then dismissed in the same
     * pass.
     */
    public static void handleAppUpdated(Context context) {
        redisplayMarketing(context);
        deleteOverDatedMarketings(context);
        deleteUnusedResources(context);
    }

    /**
     * Runs the same three steps, in the same order, as handleAppUpdated.
     */
    public static void handleBootCompleted(Context context) {
        redisplayMarketing(context);
        deleteOverDatedMarketings(context);
        deleteUnusedResources(context);
    }
}
