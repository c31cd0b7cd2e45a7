/*
 * Links the phone's calendar to a connected watch over an accessory socket, in both directions.
 * Intents from onStartCommand run one at a time on a background HandlerThread, which turns
 * calendar, alert and setting changes into JSON messages for the watch. Watch requests arrive
 * through the socket's onReceive, are dispatched by substring in onDataAvailableOnChannel, and
 * each reply goes back on the socket that asked. Outgoing messages are written at once when a
 * socket exists; otherwise they wait in mSendMessages, one per message id, while a peer search and
 * connection run, and sendMsgRetry flushes them later. Each send re-arms mStopRunnable, so the
 * agent is released only after 60 quiet seconds and only while the worker thread is idle.
 */
package com.samsung.accessory.saproviders.sacalendar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;
import androidx.core.app.ActivityCompat;

import com.samsung.accessory.saproviders.sacalendar.db.DBUtils;
import com.samsung.accessory.saproviders.sacalendar.db.DifferenceChecker;
import com.samsung.accessory.saproviders.sacalendar.db.EventContentProviderRepository;
import com.samsung.accessory.saproviders.sacalendar.db.SQLiteManager;
import com.samsung.accessory.saproviders.sacalendar.message.AlertActionReq;
import com.samsung.accessory.saproviders.sacalendar.message.ChangeReq;
import com.samsung.accessory.saproviders.sacalendar.message.CommonRsp;
import com.samsung.accessory.saproviders.sacalendar.message.DateChangedReq;
import com.samsung.accessory.saproviders.sacalendar.message.GearChangeReq;
import com.samsung.accessory.saproviders.sacalendar.message.IntentReq;
import com.samsung.accessory.saproviders.sacalendar.message.ListWithOptionReq;
import com.samsung.accessory.saproviders.sacalendar.message.SendMessage;
import com.samsung.accessory.saproviders.sacalendar.message.SequenceRsp;
import com.samsung.accessory.saproviders.sacalendar.message.StartDayOfWeekInd;
import com.samsung.accessory.saproviders.sacalendar.message.StartDayOfWeekRsp;
import com.samsung.accessory.saproviders.sacalendar.message.TimezoneInd;
import com.samsung.accessory.saproviders.sacalendar.message.TimezoneRsp;
import com.samsung.accessory.saproviders.sacalendar.model.ReceivedEventModel;
import com.samsung.accessory.saproviders.sacalendar.utils.CalendarPrefsUtils;
import com.samsung.accessory.saproviders.sacalendar.utils.CommonUtils;
import com.samsung.accessory.saproviders.sacalendar.utils.GearInfo;
import com.samsung.accessory.saproviders.sacalendar.utils.Log;
import com.samsung.accessory.saproviders.sacalendar.utils.SAHostManager;
import com.samsung.accessory.saproviders.sacalendar.utils.SAPrefsUtils;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the agent callbacks, implements completed(), which SAHostManager calls once the services
 * bound in onCreate report their state.
 */
public class SACalendarProviderImpl extends SAAgentV2 implements SAHostManager.ConnectionCompleteListener {
    private static final String TAG = "SACalendarProviderImpl";
    /**
     * Passed to the SAAgentV2 constructor so the framework creates an instance of this inner
     * socket class for each service connection.
     */
    private static final Class<SACalendarProviderConnection> SA_SOCKET_CLASS = SACalendarProviderConnection.class;
    /**
     * The single channel used for both directions: send writes on it, and onReceive ignores data
     * that arrives on any other channel.
     */
    private static final int CALENDAR_DATA_CHANNEL_ID = 101;

    // Message ids used for the send queue and the retry handler
    private static final int MSG_RETRY_CONNECTION = 1;
    /**
     * These ids also key mSendMessages and become the what of messages posted to mRetryHandler, so
     * a newer message of one kind replaces an older queued one of the same kind.
     */
    private static final int MSG_RETRY_FIND_PEER = 2;
    /**
     * Posted to the retry handler one second after the alert-update response is sent in
     * processAlertAck.
     */
    private static final int MSG_DELETE_COMPLETELY = 3;
    private static final int MSG_ACTION_UPDATE_SET = 4;
    private static final int MSG_ACTION_IND_SET = 5;
    private static final int MSG_CALENDAR_UPDATE_SET = 6;
    private static final int MSG_CALENDAR_FIRST_DAY_OF_WEEK = 7;
    private static final int MSG_CALENDAR_HOME_TIME_ZONE = 8;

    // Connection states
    private static final int CONNECTION_STATUS_IDLE = -1;
    /**
     * The values are ordered so that findPeer can treat anything below REQUEST_FIND_PEER, which is
     * only IDLE (-1), as free to start a new search.
     */
    private static final int CONNECTION_STATUS_REQUEST_FIND_PEER = 1;
    private static final int CONNECTION_STATUS_OPEN_SOCKET = 2;
    private static final int CONNECTION_STATUS_ACCEPT_CONNECTION = 3;
    private static final int CONNECTION_STATUS_CONNECTED = 4;

    /**
     * Set in the constructor before onCreate runs; every database, preference and broadcast call
     * in this class uses it.
     */
    private Context mContext;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Runs delayed work on its handler: the stop runnable, connection and peer-search retries, and
     * the delayed copies of sent messages that acks cancel.
     */
    private final SACalendarRetryHandler mRetryHandler = new SACalendarRetryHandler(this);
    /**
     * Open sockets keyed by the id chosen in onServiceConnectionResponse; replies to watch
     * requests look up their socket here by that id.
     */
    private final HashMap<Integer, SACalendarProviderConnection> mConnectionsMap =
            new HashMap<Integer, SACalendarProviderConnection>();
    /**
     * Outgoing JSON that could not be sent yet, keyed by message id; put overwrites, so at most
     * one message per kind is pending.
     */
    private final SparseArrayCompat<String> mSendMessages = new SparseArrayCompat<String>();

    /**
     * Set to null by onDestroy, and send then queues instead of sending.
     */
    private SAHostManager mHostManager;
    private GearInfo mGearInfo;
    private ServiceHandler mServiceHandler;
    private Looper mServiceLooper;
    /**
     * Remembered from the last successful peer search so retryRequestService can request a
     * connection again without searching.
     */
    private SAPeerAgent mPeerAgent = null;

    /**
     * Counts list-with-option responses sent since the last change request; reaching 3 marks the
     * initial sync as done. When nothing is stored it loads 99, so waitForDataSyncComplete does
     * not sleep.
     */
    private int mListWithOptionRspCount;
    /**
     * -1 means not yet known; initFirstDayOfWeek and the setting handlers replace it with a
     * java.util.Calendar day number.
     */
    private int mFirstDayOfWeek = -1;
    private int mRetryCount = 0;
    private int mConnectionStatus = -1;
    /**
     * Key of the newest connection in mConnectionsMap; messages sent without a request go to this
     * socket.
     */
    private int mPeerId;
    /**
     * Becomes true once an alert-update response has gone out, so repeated NEED_UPDATE intents are
     * ignored until processSendAlert clears it for the next alert.
     */
    private boolean mSkipResponse = false;
    /**
     * True only while ServiceHandler is handling a message; mStopRunnable checks it so the agent
     * is not released in the middle of that work.
     */
    private final AtomicBoolean mIsThreadRunning = new AtomicBoolean(false);

    /**
     * Milliseconds. RETRY_SERVICE_DELAY / 15 gives the 1000 ms wait before a connection retry, and
     * the full 15000 ms is the stop delay after a lost connection.
     */
    private static final int RETRY_SERVICE_DELAY = 15000;
    private static final int RETRY_SERVICE_ACK_DELAY = 5000;
    private static final int STOP_SERVICE_DELAY = 1000;
    private static final int STOP_SELF_SERVICE_DELAY = 60000;
    private static final int FIND_PEER_DELAY = 3000;
    /**
     * Used as a ServiceHandler message what, not as a delay. Messages from onStartCommand keep
     * what 0, so they never match it.
     */
    private static final int INIT_PREFERENCE = 10000;
    private static final int DELAY_HANDLE_INTENT = 1000;

    /**
     * Static, so the duplicate-alert check in receivedIntentQuickly keeps its state across
     * instances in the same process.
     */
    private static long sPrevTimeInMillis;
    private static long sPrevEventId;

    /**
     * The constructor runs onCreate itself. Any exception from setup is only printed, not rethrown
     * to the caller.
     */
    public SACalendarProviderImpl(Context context) {
        super("CalendarProviderImplService", context, SA_SOCKET_CLASS);
        try {
            mContext = context;
            onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes pending database changes, then releases the agent unless the worker thread is busy.
     * Because runStopHandler reposts it after every send and request, it fires only after a quiet
     * period.
     */
    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "stopSelf service");
            try {
                updateDBChanges();
                if (!mIsThreadRunning.get()) {
                    releaseAgent();
                }
            } catch (Exception e) {
                Log.i(TAG, "Exception on mStopRunnable : " + e.getMessage());
            }
        }
    };

    /**
     * Only runs for watches that support sync. If the difference checker has not recorded any
     * changes yet, it collects them from the calendar first, and then the changes are written for
     * mGearInfo.
     */
    private void updateDBChanges() {
        if (mGearInfo != null && mGearInfo.isSupportSync()) {
            if (!DifferenceChecker.getInstance().isChanged()) {
                DifferenceChecker.getInstance().updateChanges(mContext);
            }
            DifferenceChecker.getInstance().updateDBChanges(mContext, mGearInfo);
        }
    }

    /**
     * Tears down this class's sockets, host binding, pending handler work and worker looper before
     * the base class releases the agent.
     */
    @Override
    public void releaseAgent() {
        Log.i(TAG, "releaseAgent()");
        onDestroy();
        super.releaseAgent();
    }

    void setSkipResponse(boolean skip) {
        mSkipResponse = skip;
    }

    /**
     * onBind hands this to binding clients so they can reach this instance directly.
     */
    private class LocalBinder extends Binder {
        public SACalendarProviderImpl getService() {
            return SACalendarProviderImpl.this;
        }
    }

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Setup order matters here. The host manager binding reports back through completed(). The
     * database and stored sync count are loaded before any intent can be handled. The worker
     * thread starts next, and the stop countdown is armed last.
     */
    public void onCreate() {
        Log.i(TAG, "onCreate of Provider Service. V.2021-03-22.");
        mHostManager = new SAHostManager(mContext, this);
        mHostManager.bindServices();
        SQLiteManager.getInstance().connect(mContext);

        loadPreferences();

        mGearInfo = new GearInfo(mContext);

        HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        // Queued before any intent message, so the first day of week is known before the worker
        // handles an intent that might report it.
        mServiceHandler.sendEmptyMessage(INIT_PREFERENCE);

        runStopHandler(STOP_SELF_SERVICE_DELAY);
    }

    /**
     * All intent work runs here one message at a time, so the blocking sleep in
     * waitForDataSyncComplete never runs on the main thread.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mIsThreadRunning.set(true);

                // INIT_PREFERENCE is the only special what; every other message is expected to
                // carry an Intent in obj.
                if (msg.what == INIT_PREFERENCE) {
                    initFirstDayOfWeek();
                } else {
                    onHandleIntent((Intent) msg.obj);
                }
            } catch (Exception e) {
                Log.i(TAG, "Exception onHandleIntent : " + e.getMessage());
            } finally {
                mIsThreadRunning.set(false);
            }
        }
    }

    private void loadPreferences() {
        mListWithOptionRspCount = SAPrefsUtils.getSharedPreference(mContext, "ListWithOptionCount", 99);
    }

    /**
     * The calendar app's preference wins when the Samsung feature is available and the value is
     * set. Otherwise the default locale's first day is used, for example 1 (SUNDAY) or 2 (MONDAY).
     */
    private void initFirstDayOfWeek() {
        Log.i(TAG, "Start initFirstDayOfWeek : " + mFirstDayOfWeek);

        if (CommonUtils.supportSamsungFeature()) {
            mFirstDayOfWeek = CalendarPrefsUtils.getPreference(mContext, "preferences_week_start_day", -1);
        }

        if (mFirstDayOfWeek == -1) {
            Calendar cal = Calendar.getInstance();
            mFirstDayOfWeek = cal.getFirstDayOfWeek();
        }

        Log.i(TAG, "Finish initFirstDayOfWeek : " + mFirstDayOfWeek);
    }

    /**
     * closeConnection runs first so sockets close while the host manager still exists.
     * removeCallbacksAndMessages(null) also drops a pending mStopRunnable and any pending retries.
     */
    public void onDestroy() {
        closeConnection();

        if (mHostManager != null) {
            mHostManager.disConnect();
            mHostManager = null;
        }

        mRetryHandler.removeCallbacksAndMessages(null);
        Log.i(TAG, "onDestroy");
        if (mServiceLooper != null) {
            mServiceLooper.quit();
        }
    }

    /**
     * Only forwards the intent to the worker thread, which handles intents in arrival order. A
     * null intent is ignored.
     */
    public void onStartCommand(final Intent intent, int flags, int startId) {
        if (intent == null) {
            return;
        }

        try {
            Message msg = mServiceHandler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent;
            mServiceHandler.sendMessage(msg);
        } catch (Exception e) {
            Log.i(TAG, "Exception on onStartCommand : " + e.getMessage());
        }
    }

    /**
     * Matches actions without regard to case. Actions that match no branch are ignored without a
     * log of their own.
     */
    private void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onHandleIntent : " + action);

        if ("android.intent.action.PROVIDER_CHANGED".equalsIgnoreCase(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equalsIgnoreCase(action)
                || "com.samsung.android.calendar.EVENT_CONTENT_URI_CHANGED".equalsIgnoreCase(action)) {

            // A negative sequence skips the update. initializeSyncPreferences sets it to 0
            // whenever the watch sends a change request.
            if (mGearInfo.getSequence() >= 0) {
                processProviderChanged();
            } else {
                Log.i(TAG, "gearInfo sequence : " + mGearInfo.getSequence());
            }
        } else if (Intent.ACTION_LOCALE_CHANGED.equalsIgnoreCase(action)) {
            processLocaleChanged();
        } else if ("com.android.calendar.SEND_ALERTINFO_ACTION".equalsIgnoreCase(action)) {
            // Drops a second alert for the same event that arrives within DELAY_HANDLE_INTENT of
            // the last accepted one.
            if (receivedIntentQuickly(intent)) {
                Log.i(TAG, "No need to handle the received message quickly, action = " + action);
                return;
            }

            processSendAlert(intent);
        } else if ("com.android.calendar.NEED_UPDATE_ACTION".equalsIgnoreCase(action)) {
            processAlertAck();
        } else if ("com.sec.android.intent.CHANGE_SHARE".equalsIgnoreCase(action)) {
            if (mGearInfo.getSequence() >= 0) {
                processPreferenceChanged(intent);
            } else {
                Log.i(TAG, "gearInfo sequence : " + mGearInfo.getSequence());
            }
        }
    }

    /**
     * The timestamp moves only when an intent is accepted, so the window is measured from the
     * first accepted intent. Example: event 7 is accepted at t=0, a repeat at 600 ms returns true,
     * and a repeat at 1200 ms is accepted and restarts the window. A missing extra counts as event
     * 0.
     */
    private boolean receivedIntentQuickly(Intent intent) {
        long eventId = intent.getLongExtra("eventid", 0);

        if (((System.currentTimeMillis() - sPrevTimeInMillis) < DELAY_HANDLE_INTENT)
                && sPrevEventId == eventId) {
            return true;
        }

        sPrevEventId = eventId;
        sPrevTimeInMillis = System.currentTimeMillis();

        return false;
    }

    /**
     * A null update message means nothing changed. stopService then arms the stop countdown, but
     * only when no connection is active.
     */
    private void processProviderChanged() {
        cancelStopHandler();
        waitForDataSyncComplete();
        SendMessage message = DBUtils.getUpdateIndMessage(mContext, mGearInfo);

        if (message != null) {
            send(message, MSG_CALENDAR_UPDATE_SET);
        } else {
            stopService();
        }

    }

    /**
     * The calendar preference overrides the locale's first day, unless it is -1 or the Samsung
     * feature is unavailable. The watch is then told the result.
     */
    private void processLocaleChanged() {
        int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        if (CommonUtils.supportSamsungFeature()) {
            int calendarWeekFlag = CalendarPrefsUtils.getPreference(mContext,
                    "preferences_week_start_day", -1);
            if (calendarWeekFlag != -1) {
                firstDayOfWeek = calendarWeekFlag;
            }
        }
        mFirstDayOfWeek = firstDayOfWeek;

        waitForDataSyncComplete();

        SendMessage msg = new StartDayOfWeekInd(Integer.toString(firstDayOfWeek));
        send(msg, MSG_CALENDAR_FIRST_DAY_OF_WEEK);
    }

    /**
     * Clears mSkipResponse so the next NEED_UPDATE intent gets a response. Non-event alerts are
     * only logged; only event alerts are forwarded.
     */
    private void processSendAlert(Intent intent) {
        cancelStopHandler();
        setSkipResponse(false);

        long eventId = intent.getLongExtra("eventid", 0);
        int notiId = intent.getIntExtra("notificationid", 0);
        boolean isEventAlert = intent.getBooleanExtra("isEventAlert", true);

        Log.i(TAG, "Event notification received: EventID" + eventId
                + " isEventAlert " + isEventAlert
                + " notificationID " + notiId);

        if (isEventAlert) {
            SendMessage message =  DBUtils.getActionIndMessage(mContext, eventId, notiId, mGearInfo);
            if (message != null) {
                send(message, MSG_ACTION_IND_SET);
            }
        }
    }

    /**
     * Answers at most once per alert; processSendAlert re-enables the response. The flag is set
     * before sending, so a send that fails or is queued still suppresses repeats.
     */
    private void processAlertAck() {
        cancelStopHandler();

        if (mSkipResponse) {
            Log.i(TAG, "skip MSG_ACTION_UPDATE_SET");
        } else {
            mRetryHandler.sendEmptyMessageDelayed(MSG_DELETE_COMPLETELY, 1000);
            setSkipResponse(true);
            SendMessage message = new CommonRsp("calendar-actionupdate-ind",
                    "success", 100);
            send(message, MSG_ACTION_UPDATE_SET);
        }
    }

    /**
     * Handles three cases: the week start key reports a new first day, the three home or today
     * timezone keys send the timezone, and any other key triggers a full calendar update.
     */
    private void processPreferenceChanged(Intent intent) {
        cancelStopHandler();

        String key = intent.getStringExtra("key");
        if ("preferences_week_start_day".equalsIgnoreCase(key)) {
            // A missing or non-numeric value throws NumberFormatException, which ServiceHandler
            // catches and logs. A value of -1 falls back to the locale's first day.
            int flight = Integer.valueOf(intent.getStringExtra("value"));
            if (flight == -1) {
                Calendar cal = Calendar.getInstance();
                flight = cal.getFirstDayOfWeek();
            }
            mFirstDayOfWeek = flight;

            waitForDataSyncComplete();

            SendMessage msg = new StartDayOfWeekInd(Integer.toString(flight));
            send(msg, MSG_CALENDAR_FIRST_DAY_OF_WEEK);
        } else if ("preferences_home_tz_enabled".equalsIgnoreCase(key)
                || "preferences_home_tz".equalsIgnoreCase(key)
                || "preferences_today_tz".equalsIgnoreCase(key) ) {
            waitForDataSyncComplete();

            TimezoneInd msg = new TimezoneInd(mContext);
            send(msg, MSG_CALENDAR_HOME_TIME_ZONE);
            Log.i(TAG, "Calendar Lock Timezone setting is changed");
        } else {
            // Same path as processProviderChanged, but without re-checking the stop handler.
            waitForDataSyncComplete();
            SendMessage message = DBUtils.getUpdateIndMessage(mContext, mGearInfo);

            if (message != null) {
                send(message, MSG_CALENDAR_UPDATE_SET);
            } else {
                stopService();
            }
        }
    }

    /**
     * When a connection exists this does nothing, because each send already re-arms the stop
     * runnable.
     */
    private void stopService() {
        if (mConnectionStatus == -1) {
            Log.i(TAG, "No service connection, stop " + mConnectionStatus);
            runStopHandler(STOP_SELF_SERVICE_DELAY);
        }
    }

    /**
     * Removes before posting, so each call restarts the countdown. Example: calls at t=0 s and
     * t=30 s with 60000 ms make the stop run at t=90 s.
     */
    private void runStopHandler(int delay) {
        mRetryHandler.removeCallbacks(mStopRunnable);
        mRetryHandler.postDelayed(mStopRunnable, delay);
        Log.i(TAG, "Service will stop after. Delay : " + delay);
    }

    private void cancelStopHandler() {
        mRetryHandler.removeCallbacks(mStopRunnable);
    }

    /**
     * Sleeps the worker one second for each list response still missing, so the watch can finish
     * its initial sync before receiving updates. Example: a count of 1 waits 2000 ms, a count of 0
     * waits 3000 ms, and 3 or more does not wait.
     */
    private void waitForDataSyncComplete() {
        if (mListWithOptionRspCount < 3) {
            Log.i(TAG, "Need to wait for sync. mListWithOptionRspCount : " + mListWithOptionRspCount);
            try {
                Thread.sleep(1000 * (3 - mListWithOptionRspCount));
            } catch (InterruptedException e) {
                Log.e(TAG, e.getMessage());
                Log.e(TAG, "Sleep InterruptedException");
            }
        }
    }

    /**
     * Reconnects the local sync database and resets it; sendChangeResponse runs this at the start
     * of a new sync.
     */
    private void initializeSyncDB() {
        Log.i(TAG, "initializeSyncDB");
        SQLiteManager.getInstance().connectAndReset(mContext);
    }

    /**
     * A start time of Long.MAX_VALUE and an end time of 0 let the first list request's min/max
     * checks take its bounds outright. An end time of 0 also makes date-changed requests fail
     * until a list request arrives.
     */
    private void initializeSyncPreferences() {
        Log.i(TAG, "initializeSyncPreferences");

        mListWithOptionRspCount = 0;
        SAPrefsUtils.setSharedPreference(mContext, "ListWithOptionCount", 0);

        mGearInfo.setStartTime(Long.MAX_VALUE);
        mGearInfo.setEndTime(0);
        mGearInfo.setSequence(0);
    }

    /**
     * Only for sync-capable watches. Clears the recorded differences and deletes the stored
     * modification rows, so the next update starts from the current state.
     */
    private void syncCompleted() {
        if (mGearInfo.isSupportSync()) {
            DifferenceChecker.getInstance().clearChanges();

            SQLiteManager mSQLiteManager = SQLiteManager.getInstance();
            mSQLiteManager.connect(mContext);
            mSQLiteManager.deleteAllModificationData();
        }
    }

    /**
     * Replies failure when no range is known yet (end time 0) or the JSON is bad. Otherwise it
     * replaces the stored range outright, unlike the widening done for list requests, and sends an
     * update for the new range on the same socket.
     */
    private void sendDateChangedResponse(String message, int id) {
        try {
            if (mGearInfo.getEndTime() == 0) {
                sendErrorMsg("calendar-datechanged-rsp", id);
                return;
            }

            DateChangedReq dateChangeReq = new DateChangedReq();
            try {
                dateChangeReq.fromJSON(message);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
                sendErrorMsg("calendar-datechanged-rsp", id);
                return;
            }

            // The success reply goes out before the update message, so the watch sees the response
            // first.
            sendMessage(new CommonRsp("calendar-datechanged-rsp", "success", 0), id);

            // send Update.ind
            long start = dateChangeReq.getStartTime();
            long end = dateChangeReq.getEndTime();

            mGearInfo.setStartTime(start);
            mGearInfo.setEndTime(end);

            SendMessage msg = DBUtils.getUpdateIndMessage(mContext, mGearInfo);
            if (msg != null) {
                sendMessage(msg, id);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Re-sends the first day when the value last sent to the watch is -1 or differs from the
     * current one. Example: 1 was stored and the current value is 2, so a StartDayOfWeekRsp
     * follows. If nothing was stored, the default equals the current value and nothing extra is
     * sent.
     */
    private void sendSequenceResponse(int id) {
        SendMessage msg = new SequenceRsp(mGearInfo.getSequence());
        sendMessage(msg, id);

        int calendarWeekFlagInGear = SAPrefsUtils.getSharedPreference(mContext,
                "preferences_week_start_day_in_gear", mFirstDayOfWeek);
        if (calendarWeekFlagInGear == -1 || (mFirstDayOfWeek != calendarWeekFlagInGear)) {
            sendFirstDayOfWeekUpdateResponse(id);
        }
    }

    /**
     * Stores the watch's limits and widens the known range. Example: starting from [MAX, 0], a
     * request for [100, 200] gives [100, 200], and a later [50, 150] gives [50, 200]. The response
     * itself covers only the requested range.
     */
    private void sendEventListWithOptionResponse(String message, int id) {
        try {
            ListWithOptionReq listReq = new ListWithOptionReq();
            try {
                listReq.fromJSON(message);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
                sendErrorMsg("calendar-listwithoption-rsp", id);
                return;
            }

            int maxEventCount = listReq.getMaxEventCnt();
            int maxAllDayEventCount = listReq.getMaxAlldayEventCnt();
            // Invalid limits get no reply at all. Example: max 10 with 12 all-day events is
            // rejected, and so is any max of 0 or less.
            if (maxEventCount <= 0 || maxEventCount < maxAllDayEventCount) {
                Log.i(TAG, "Event Count Error : " + maxEventCount + ", " + maxAllDayEventCount);
                return;
            }
            mGearInfo.setMaxEventCount(maxEventCount);
            mGearInfo.setMaxAllDayEventCount(maxAllDayEventCount);
            mGearInfo.setSupportReminder(listReq.getReminder());

            long start = listReq.getStartTime();
            if (mGearInfo.getStartTime() > start) {
                mGearInfo.setStartTime(start);
            }

            long end = listReq.getEndTime();
            if (mGearInfo.getEndTime() < end) {
                mGearInfo.setEndTime(end);
            }

            SendMessage msg = DBUtils.getListWithOptionRspMessage(mContext, start, end, mGearInfo);
            // Short-circuit evaluation means the count grows only when the send succeeds. The == 3
            // test fires once; later responses push the count past 3 and never persist or complete
            // again.
            if (sendMessage(msg, id) && ++mListWithOptionRspCount == 3) {
                Log.e(TAG, "All data sync is completed.");
                SAPrefsUtils.setSharedPreference(mContext, "ListWithOptionCount", mListWithOptionRspCount);
                syncCompleted();
            }
        } catch (Exception e) {
            Log.e(TAG, "[sendEventListWithOptionResponse] Exception : " + e.getMessage());
        }
    }

    /**
     * Starts a fresh sync. It drops queued messages and pending update retries, resets the count,
     * database and range, and replies success. A bad JSON body is only logged; supportSync then
     * keeps its old value and the reset still happens.
     */
    private void sendChangeResponse(String message, int id) {
        mSendMessages.clear();

        ChangeReq changeReq = new ChangeReq();
        try {
            changeReq.fromJSON(message);
            mGearInfo.setSupportSync(changeReq.isSupportSync());
        } catch (JSONException e) {
            Log.e(TAG, "[sendChangeResponse] JSONException : " + e.getMessage());
        }

        mListWithOptionRspCount = 0;

        mRetryHandler.removeMessages(MSG_CALENDAR_FIRST_DAY_OF_WEEK);
        mRetryHandler.removeMessages(MSG_CALENDAR_UPDATE_SET);
        mRetryHandler.removeMessages(MSG_CALENDAR_HOME_TIME_ZONE);

        initializeSyncDB();
        initializeSyncPreferences();

        CommonRsp rsp = new CommonRsp("calendar-change-rsp",
                "success", 0);
        sendMessage(rsp, id);
    }

    /**
     * Replies first, then broadcasts the alert intent. The action counts as a dismiss when its
     * text contains "dis".
     */
    private void sendEventActionResponse(String message, int id) {
        AlertActionReq alertActionReq = new AlertActionReq();
        try {
            alertActionReq.fromJSON(message);
        } catch (JSONException e) {
            Log.e(TAG, "[sendEventActionResponse] JSONException : " + e.getMessage());
            sendErrorMsg("calendar-action-rsp", id);
            return;
        }

        CommonRsp rsp = new CommonRsp("calendar-action-rsp",
                "success", 0);
        sendMessage(rsp, id);

        long eventId = alertActionReq.getEventId();
        int notiId = alertActionReq.getNotifyId();
        boolean isEventAlert = alertActionReq.isEvent();
        boolean isDismiss = alertActionReq.getMessageAction().contains("dis");
        Intent intent = CommonUtils.getAlertIntent(mContext, eventId, notiId, isEventAlert, isDismiss);
        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    /**
     * Fills in the first day lazily if it is still -1. It records the value sent so
     * sendSequenceResponse can tell when the watch is out of date.
     */
    private void sendFirstDayOfWeekUpdateResponse(int id) {
        if (mFirstDayOfWeek == -1) {
            initFirstDayOfWeek();
        }

        StartDayOfWeekRsp rsp = new StartDayOfWeekRsp(Integer.toString(mFirstDayOfWeek));
        sendMessage(rsp, id);

        SAPrefsUtils.setSharedPreference(mContext, "preferences_week_start_day_in_gear", mFirstDayOfWeek);
    }

    private void sendHomeTimezoneUpdateResponse(int id) {
        TimezoneRsp rsp = new TimezoneRsp(mContext);
        sendMessage(rsp, id);
    }

    /**
     * Acknowledges before applying, so the watch's request is answered even if applying the events
     * fails later.
     */
    private void sendGearChangeResponse(String message, int id) {
        GearChangeReq gearChangeReq = new GearChangeReq();
        try {
            gearChangeReq.fromJSON(message);
        } catch (JSONException e) {
            Log.e(TAG, "[sendGearChangeResponse] JSONException : " + e.getMessage());
            sendErrorMsg("calendar-gearchange-rsp", id);
            return;
        }

        sendMessage(new CommonRsp("calendar-gearchange-rsp", "success", 0), id);
        applyToCalendarDB(gearChangeReq.getEvents());
    }

    /**
     * Same flow as sendGearChangeResponse, differing only in the action name of the reply.
     */
    private void sendReconnectGearChangeResponse(String message, int id) {
        GearChangeReq gearChangeReq = new GearChangeReq();
        try {
            gearChangeReq.fromJSON(message);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            sendErrorMsg("calendar-reconnect-gearchange-rsp", id);
            return;
        }

        sendMessage(new CommonRsp("calendar-reconnect-gearchange-rsp", "success", 0), id);
        applyToCalendarDB(gearChangeReq.getEvents());
    }

    /**
     * Without READ_CALENDAR the events are dropped; the watch has already been answered. A pending
     * update retry is dropped and local changes are written first. Remote ids the repository
     * reports as invalid are then removed from the sync database, and processProviderChanged sends
     * a fresh update.
     */
    private void applyToCalendarDB(List<ReceivedEventModel> receivedEventList) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Calendar Read Permission is not granted");
            return;
        }

        Log.i(TAG, "[applyToCalendarDB] Received eventList from Watch : " + receivedEventList.size());
        mRetryHandler.removeMessages(MSG_CALENDAR_UPDATE_SET);

        updateDBChanges();

        EventContentProviderRepository mEventContentProviderRepository = new EventContentProviderRepository(mContext);
        List<Long> invalidRemoteIds = mEventContentProviderRepository.applyToCalendarDB(receivedEventList);

        if (!invalidRemoteIds.isEmpty()) {
            SQLiteManager mSQLiteManager = SQLiteManager.getInstance();
            mSQLiteManager.connect(mContext);
            mSQLiteManager.deleteEvents(invalidRemoteIds);
        }

        processProviderChanged();
    }

    /**
     * Acknowledges, then opens the event identified by id and time range on the phone.
     */
    private void sendIntentResponse(String message, int id) {
        IntentReq intentReq = new IntentReq();
        try {
            intentReq.fromJSON(message);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            sendErrorMsg("calendar-intent-rsp", id);
            return;
        }

        sendMessage(new CommonRsp("calendar-intent-rsp", "success", 0), id);

        long eventId = intentReq.getEventId();
        long startTime = intentReq.getStartTime();
        long endTime = intentReq.getEndTime();

        CommonUtils.showEvent(mContext, eventId, startTime, endTime);
    }

    /**
     * Starts with retry count 0. A JSON error or a null object drops the message and only logs it.
     */
    private void send(SendMessage msg, int id) {
        if (msg != null) {
            try {
                Log.i(TAG, "[send] : " + msg.toString());
                JSONObject jsonObject = msg.toJSON();
                if (jsonObject != null) {
                    send(jsonObject.toString(), id, 0);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * The checks run in this order: an empty message is dropped; a missing or disconnected host
     * manager queues it for completed(); no watch connection drops it and arms the stop; alert
     * kinds are dropped when notifications are off; then it is sent to mPeerId. A failed send
     * queues the message and starts a peer search.
     */
    synchronized void send(String message, int id, int count) {
        Log.i(TAG, "JSON Message to send");
        if (TextUtils.isEmpty(message)) {
            Log.i(TAG, "Message is empty.");
            return;
        }

        if (mHostManager == null || !mHostManager.isHostManagerConnected()) {
            Log.i(TAG, "Message is added to sendMessage list.");
            mSendMessages.put(id, message);
            return;
        }

        if (!mHostManager.isGearDeviceConnected()) {
            Log.i(TAG, "Not bt connection");
            runStopHandler(STOP_SELF_SERVICE_DELAY);
            return;
        }

        if ((id == MSG_ACTION_IND_SET || id == MSG_ACTION_UPDATE_SET)
                && !mHostManager.isCalendarNotificationEnabled()) {
            Log.i(TAG, "Calendar Notification does not enabled");
            runStopHandler(STOP_SELF_SERVICE_DELAY);
            return;
        }

        if (sendMessage(message, mPeerId)) {
            Log.i(TAG, "Message is sent.");

            mRetryHandler.removeMessages(id);

            // A delayed copy keyed by the message id replaces any earlier one. The matching ack in
            // onDataAvailableOnChannel removes it before it fires, and arg1 carries the retry
            // count.
            Message msg = new Message();
            msg.what = id;
            msg.obj = message;
            msg.arg1 = count;
            mRetryHandler.sendMessageDelayed(msg, RETRY_SERVICE_ACK_DELAY);

            runStopHandler(STOP_SELF_SERVICE_DELAY);
        } else {
            Log.i(TAG, "Message is added to sendMessage list. and find Peer");
            mSendMessages.put(id, message);
            findPeer();
        }
    }

    /**
     * peerId is a key of mConnectionsMap, so the failure reply goes back on the socket that sent
     * the request.
     */
    private void sendErrorMsg(String action, int peerId) {
        SendMessage errorMsg = new CommonRsp(action, "failure", 0);
        sendMessage(errorMsg, peerId);
    }

    /**
     * Starts a search only when no socket exists and the state is IDLE; a search already running
     * or a connection in progress returns false. The result arrives in onFindPeerAgentsResponse.
     */
    private boolean findPeer() {
        if (mConnectionsMap.isEmpty()) {
            if (mConnectionStatus < CONNECTION_STATUS_REQUEST_FIND_PEER) {
                mConnectionStatus = CONNECTION_STATUS_REQUEST_FIND_PEER;
                findPeerAgents();
                return true;
            } else {
                Log.i(TAG, "already try to find peer , mConnectionStatus = " + mConnectionStatus);
            }
        } else {
            Log.e(TAG, "ERROR !!  Already connected ");
        }
        return false;
    }

    /**
     * Once the host services are bound, pending messages are either dropped or flushed. With no
     * watch, only the alert kinds are discarded. If the state is IDLE but a socket already exists,
     * findPeer returns false, so the state is fixed to CONNECTED and the queue is flushed. In
     * other states a connection is in progress, and onServiceConnectionResponse flushes later.
     */
    @Override
    public void completed(boolean isRunning) {
        if (!isRunning || !mHostManager.isGearDeviceConnected()) {
            Log.i(TAG, "Not bt connection, it will be finished");
            removeNotificationMessageFromQueue();
            stopService();
            return;
        }

        if (mSendMessages.size() == 0) {
            stopService();
            return;
        }

        if (mConnectionStatus == CONNECTION_STATUS_IDLE) {
            if (!findPeer()) {
                if (!mConnectionsMap.isEmpty()) {
                    mConnectionStatus = CONNECTION_STATUS_CONNECTED;
                    sendMsgRetry();
                }
            }
        } else if (mConnectionStatus == CONNECTION_STATUS_CONNECTED) {
            sendMsgRetry();
        } else {
            Log.i(TAG, "Check here mConnectionStatus = " + mConnectionStatus);
        }
    }

    /**
     * Only the two alert kinds are removed; calendar, first-day and timezone messages stay queued.
     */
    private void removeNotificationMessageFromQueue() {
        mSendMessages.delete(MSG_ACTION_IND_SET);
        mSendMessages.delete(MSG_ACTION_UPDATE_SET);
    }

    /**
     * Gives package code access to the protected search without changing mConnectionStatus.
     */
    void callFindPeerAgents() {
        findPeerAgents();
    }

    /**
     * Accepts every watch-initiated request and cancels the pending stop. The result arrives in
     * onServiceConnectionResponse.
     */
    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        Log.i(TAG, "onServiceConnectionRequested : " + peerAgent + " mConnectionStatus" + mConnectionStatus);

        cancelStopHandler();

        mConnectionStatus = CONNECTION_STATUS_ACCEPT_CONNECTION;
        super.acceptServiceConnectionRequest(peerAgent);
    }

    /**
     * On success it connects to the first peer whose transport type is 2 and remembers it; with no
     * such peer the state stays IDLE and the queue is kept. For result 1793 it retries after
     * FIND_PEER_DELAY while mRetryCount stays below 3, which means two retries; the third failure
     * falls through. Any failure that falls through resets the state and drops queued alerts.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peers, int result) {
        Log.i(TAG, "onFindPeerAgentResponse : " + result);
        if (result == 0) {
            Log.i(TAG, "SAPeerAgent found");
            mRetryCount = 0;
            mConnectionStatus = -1;
            if (peers != null) {
                for (SAPeerAgent peerAgent : peers) {
                    // transport type 2: Bluetooth
                    if (peerAgent.getAccessory().getTransportType() == 2) {
                        Log.i(TAG, "SAPeerAgent is connected by BT.");
                        mConnectionStatus = CONNECTION_STATUS_OPEN_SOCKET;
                        requestServiceConnection(peerAgent);
                        mPeerAgent = peerAgent;
                        return;
                    }
                }
            }
            return;
        } else if (result == 1793) {
            mPeerAgent = null;
            mRetryCount++;
            if (mRetryCount < 3) {
                Log.i(TAG, "Peer Agents are not found, retry = " + mRetryCount);
                mConnectionStatus = CONNECTION_STATUS_REQUEST_FIND_PEER;
                mRetryHandler.sendEmptyMessageDelayed(MSG_RETRY_FIND_PEER, FIND_PEER_DELAY);
                return;
            } else {
                Log.i(TAG, "Peer Agents are not found, no accessory device connected.");
            }
        } else {
            Log.i(TAG, "No Peer Agent Found, Reason: " + result);
        }

        mConnectionStatus = -1;
        mRetryCount = 0;
        removeNotificationMessageFromQueue();
    }

    /**
     * mSendMessages is cleared before sending because send may put a message back, for example
     * when the host manager has disconnected. The alert ids fall through into the send case when
     * notifications are enabled; ids with no case are discarded.
     */
    private void sendMsgRetry() {
        // Work on a copy so removing entries does not shift the ones still to be visited
        SparseArrayCompat<String> pendingMessages = mSendMessages.clone();
        mSendMessages.clear();
        for (int i = 0; i < pendingMessages.size(); i++) {
            String message = pendingMessages.valueAt(i);
            int id = pendingMessages.keyAt(i);
            switch (id) {
                case MSG_ACTION_IND_SET:
                case MSG_ACTION_UPDATE_SET:
                    if (!mHostManager.isCalendarNotificationEnabled()) {
                        Log.i(TAG, "[sendMsgRetry] Calendar Notification does not enabled");
                        break;
                    }
                case MSG_CALENDAR_FIRST_DAY_OF_WEEK:
                case MSG_CALENDAR_UPDATE_SET:
                case MSG_CALENDAR_HOME_TIME_ZONE:
                    Log.i(TAG, "[sendMsgRetry] try to send message after connection : " + id);
                    send(message, id, 0);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Does nothing before the user unlocks the device. On success it registers the socket and
     * flushes the queue. On failure it retries the remembered peer after 1000 ms while no socket
     * exists and fewer than three failures have occurred. After that it gives up, clears the queue
     * and arms the stop.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        Log.i(TAG, getClass().getSimpleName() + " - onServiceConnectionResponse result = " + result);

        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            Log.i(TAG, "onServiceConnectionResponse - directboot : just return. do nothing");
            return;
        }
        cancelStopHandler();

        // 0: connection success, 1029: connection already exists
        if ((result == 0) || (result == 1029)) {
            mRetryHandler.removeMessages(MSG_RETRY_CONNECTION);
            if (socket != null) {
                mConnectionStatus = CONNECTION_STATUS_CONNECTED;
                mRetryCount = 0;
                SACalendarProviderConnection connection = (SACalendarProviderConnection) socket;
                // Socket id starts from the low 8 bits of the current time and skips ids in use.
                connection.mSocketId = (int) (System.currentTimeMillis() & 255);
                while (mConnectionsMap.containsKey(connection.mSocketId)) {
                    connection.mSocketId++;
                }
                // The newest socket becomes the target for every later send that was not a reply
                // to a request.
                mPeerId = connection.mSocketId;
                mConnectionsMap.put(mPeerId, connection);
                Log.i(TAG, "getConnectedPeerAgent.AppName = " + connection.getConnectedPeerAgent().getAppName());
                Log.i(TAG, "mConnectionsMap size = " + mConnectionsMap.size());
                sendMsgRetry();
            }
        } else {
            mRetryCount++;
            if (mRetryCount < 3) {
                Log.i(TAG, "onServiceConnectionResponse() Error = " + result + " retry = " + mRetryCount);
                if (mConnectionsMap.isEmpty()) {
                    // 15000 / 15 = 1000 ms before retryRequestService runs through the retry
                    // handler.
                    mRetryHandler.sendEmptyMessageDelayed(MSG_RETRY_CONNECTION, RETRY_SERVICE_DELAY / 15);
                    mConnectionStatus = CONNECTION_STATUS_ACCEPT_CONNECTION;
                } else {
                    Log.i(TAG, "Connection was already connected, do not try to connect");
                }
            } else {
                Log.i(TAG, "Service is not connected.");
                mConnectionStatus = CONNECTION_STATUS_IDLE;
                mRetryCount = 0;
                mRetryHandler.removeMessages(0);
                mSendMessages.clear();
                runStopHandler(STOP_SELF_SERVICE_DELAY);
            }
        }

        Log.i(TAG, "mPeerId = " + mPeerId);
    }

    /**
     * Iterates over a copy of the keys because removing from a HashMap while iterating its key set
     * would throw ConcurrentModificationException. Shares its lock with the synchronized send
     * methods.
     */
    private synchronized void closeConnection() {
        Log.i(TAG, "closeConnection called. mConnectionStatus : " + mConnectionStatus);
        mConnectionStatus = CONNECTION_STATUS_IDLE;

        if (!mConnectionsMap.isEmpty()) {
            List<Integer> listConnections = new ArrayList<Integer>(mConnectionsMap.keySet());
            for (Integer key : listConnections) {
                SACalendarProviderConnection connection = mConnectionsMap.get(key);
                connection.close();
                mConnectionsMap.remove(key);
            }
        } else {
            Log.i(TAG, "mConnectionsMap is null");
        }
    }

    /**
     * Any received data marks the state CONNECTED and cancels the stop. Branches test substrings
     * in order, so when a message contains several action names the first listed wins. Requests
     * reply on the receiving socket; each ack cancels the delayed retry for its message id.
     */
    private void onDataAvailableOnChannel(int connectedPeerId, String message) {
        mConnectionStatus = CONNECTION_STATUS_CONNECTED;
        cancelStopHandler();
        Log.i(TAG, "Received data, uConnectedPeerId = " + connectedPeerId + ", mPeerId = " + mPeerId);

        try {
            if (message.contains("calendar-action-req")) {
                Log.i(TAG, "    Action : calendar-action-req");
                // On devices without the Samsung feature, action requests get no reply.
                if (CommonUtils.supportSamsungFeature()) {
                    sendEventActionResponse(message, connectedPeerId);
                }
            } else if (message.contains("calendar-change-req")) {
                Log.i(TAG, "    Action : calendar-change-req");
                sendChangeResponse(message, connectedPeerId);
            } else if (message.contains("calendar-listwithoption-req")) {
                Log.i(TAG, "    Action : calendar-listwithoption-req");
                sendEventListWithOptionResponse(message, connectedPeerId);
            } else if (message.contains("calendar-firstdayofweek-req")) {
                Log.i(TAG, "    Action : calendar-firstdayofweek-req");
                sendFirstDayOfWeekUpdateResponse(connectedPeerId);
            } else if (message.contains("calendar-datechanged-req")) {
                Log.i(TAG, "    Action : calendar-datechanged-req");
                sendDateChangedResponse(message, connectedPeerId);
            } else if (message.contains("calendar-sequence-req")) {
                Log.i(TAG, "    Action : calendar-sequence-req");
                sendSequenceResponse(connectedPeerId);
            } else if (message.contains("calendar-home-timezone-req")) {
                Log.i(TAG, "    Action : calendar-home-timezone-req");
                sendHomeTimezoneUpdateResponse(connectedPeerId);
            } else if (message.contains("calendar-gearchange-req")) {
                Log.i(TAG, "    Action : calendar-gearchange-req");
                sendGearChangeResponse(message, connectedPeerId);
            } else if (message.contains("calendar-reconnect-gearchange-req")) {
                Log.i(TAG, "    Action : calendar-reconnect-gearchange-req");
                sendReconnectGearChangeResponse(message, connectedPeerId);
            } else if (message.contains("calendar-intent-req")) {
                Log.i(TAG, "    Action : calendar-intent-req");
                sendIntentResponse(message, connectedPeerId);
            } else if (message.contains("calendar-action-ack")) {
                Log.i(TAG, "    Action : calendar-action-ack");
                mRetryHandler.removeMessages(MSG_ACTION_IND_SET);
            } else if (message.contains("calendar-update-ack")) {
                Log.i(TAG, "    Action : calendar-update-ack");
                // Only a confirmed update clears the difference data, so an unacknowledged change
                // is still reported in the next update.
                mRetryHandler.removeMessages(MSG_CALENDAR_UPDATE_SET);
                syncCompleted();
            } else if (message.contains("calendar-actionupdate-ack")) {
                Log.i(TAG, "    Action : calendar-actionupdate-ack");
                mRetryHandler.removeMessages(MSG_ACTION_UPDATE_SET);
            } else if (message.contains("calendar-firstdayofweek-ack")) {
                Log.i(TAG, "    Action : calendar-firstdayofweek-ack");
                mRetryHandler.removeMessages(MSG_CALENDAR_FIRST_DAY_OF_WEEK);
            } else if (message.contains("calendar-home-timezone-ack")) {
                Log.i(TAG, "    Action : calendar-home-timezone-ack");
                mRetryHandler.removeMessages(MSG_CALENDAR_HOME_TIME_ZONE);
            } else  {
                Log.i(TAG, "    No matched action : " + message);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception on handling received data : " + e.getMessage());
        }
    }

    /**
     * Unlike send, this neither queues nor posts a retry copy; it writes once to the socket with
     * the given key and reports whether that worked.
     */
    private boolean sendMessage(SendMessage msg, int id) {
        String message = null;
        if (msg != null) {
            try {
                Log.i(TAG, "[sendMessage] : " + msg.toString());
                JSONObject jsonObject = msg.toJSON();
                if (jsonObject != null) {
                    message = jsonObject.toString();
                }
            } catch (JSONException e) {
                Log.e(TAG, "[sendMessage] JSONException : " + e.getMessage());
            }
        }

        return sendMessage(message, id);
    }

    /**
     * Returns false when no socket has this key or when the write fails. It re-arms the stop
     * countdown whether or not the write succeeded.
     */
    private synchronized boolean sendMessage(String data, int id) {
        boolean sent = false;
        SACalendarProviderConnection connection = mConnectionsMap.get(id);
        if (connection != null) {
            try {
                connection.send(CALENDAR_DATA_CHANNEL_ID, data.getBytes());
                Log.i(TAG, "Message sent to air, via framework");
                sent = true;
            } catch (IOException e) {
                Log.e(TAG, "Channel IO error while send : " + e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "IllegalArgumentException, Connection is empty " + e.getMessage());
            }
        }

        runStopHandler(STOP_SELF_SERVICE_DELAY);
        return sent;
    }

    /**
     * One instance per accepted connection. mSocketId is assigned in onServiceConnectionResponse
     * and names this socket in mConnectionsMap.
     */
    private class SACalendarProviderConnection extends SASocket {
        private static final String TAG = "ServiceConnection";
        private int mSocketId;

        public SACalendarProviderConnection() {
            super(SACalendarProviderConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
            Log.e(TAG, "onError. SocketId : " + mSocketId + " ERROR : " + error
                    + " ErrorString : " + errorString);
        }

        /**
         * Decodes the bytes with the platform default charset and passes the socket's own id, so
         * replies return on this socket.
         */
        @Override
        public void onReceive(int channelId, byte[] data) {
            if (channelId == CALENDAR_DATA_CHANNEL_ID) {
                String strToUpdateUI = new String(data);
                onDataAvailableOnChannel(mSocketId, strToUpdateUI);
            }
        }

        /**
         * Before unlock it leaves everything unchanged. Otherwise it removes only this socket,
         * returns to IDLE, and shortens the stop countdown to RETRY_SERVICE_DELAY.
         */
        @Override
        protected void onServiceConnectionLost(int reason) {
            Log.e(TAG, "onServiceConnectionLost. SocketId : " + mSocketId + " ErrorCode : " + reason);

            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                Log.i(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
                return;
            }
            mConnectionsMap.remove(mSocketId);
            mConnectionStatus = CONNECTION_STATUS_IDLE;

            runStopHandler(RETRY_SERVICE_DELAY);

        }
    }

    /**
     * Reconnects to the peer kept from the last search, only if its transport type is still 2;
     * mConnectionStatus is left unchanged.
     */
    void retryRequestService() {
        if (mPeerAgent != null) {
            if (mPeerAgent.getAccessory().getTransportType() == 2) {
                Log.i(TAG, "requestServiceConnection() " + mRetryCount + " " + mPeerAgent);
                requestServiceConnection(mPeerAgent);
            }
        } else {
            Log.i(TAG, "mPeerAgent is null");
        }
    }
}
