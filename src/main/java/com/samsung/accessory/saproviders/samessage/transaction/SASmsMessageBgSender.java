/*
 * A started Android service that sends queued SMS rows from the local SASmsProvider store through
 * a bound remote background-sender service, one row at a time, and reports each outcome back
 * through SASapServiceManager. onStartCommand takes a short wake lock and posts the intent to
 * ServiceHandler on a background HandlerThread. A SEND_MESSAGE action either binds two remote
 * services (the sender and a callback registry) or, if one is already connected, goes straight to
 * sendSmsMessage, which moves the lowest-id row with status 6 to status 4 and hands it to the
 * sender. The result comes back through mSnsCallback, which posts RECEIVE_MESSAGE to
 * MsgSenderHandler on the same looper. That handler records the outcome, notifies the peer, then
 * sends the next queued row or stops the service for the latest start id.
 */
package com.samsung.accessory.saproviders.samessage.transaction;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.telephony.PhoneNumberUtils;

import com.android.mms.transaction.IMessageBackgroundSender;
import com.android.mms.transaction.ISnsRemoteService;
import com.android.mms.transaction.ISnsRemoteServiceCallback;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageTransactionDataModel;
import com.samsung.accessory.saproviders.samessage.db.SAAccessoryDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SASmsMessageBgSender extends Service {

    /**
     * Action of the intent that sendSmsMessage passes to mServiceBinder.sendMessage; the
     * recipients, text and SIM slot travel as its extras.
     */
    public static final String BACK_GROUND_MSG_SENDING = "com.android.mms.transaction.Send.BACKGROUND_MSG";

    private static final String TAG = "GM/SASmsMessageBGSender";
    private static final String MSG_TYPE_SMS = "sms";
    /**
     * RECEIVE_MESSAGE is the what code MsgSenderHandler handles; RESULT_SENDING_SUCCESS is the
     * remote success value, while 2 and 5 are the codes written to the local status column and
     * sent to the peer.
     */
    private static final int RECEIVE_MESSAGE = 100;
    private static final int RESULT_SENDING_SUCCESS = 1;
    private static final int RESULT_GEAR_SENDING_SUCCESS = 2;
    private static final int RESULT_GEAR_SENDING_FAIL = 5;
    public static final int REQUEST_APP_ID = 910208;

    /**
     * One wake lock shared by every instance, created lazily under mStartingServiceSync and used
     * without reference counting.
     */
    private static PowerManager.WakeLock mStartingService;
    private static final Object mStartingServiceSync = new Object();

    private Context mContext;

    /**
     * Set and cleared by mServiceConn; sendSmsMessage sends nothing while it is null.
     */
    private IMessageBackgroundSender mServiceBinder = null;
    private boolean mIsServiceConnected = false;


    /**
     * Set and cleared by mCallbackConn; only used to register and unregister mSnsCallback.
     */
    private ISnsRemoteService mCallbackBinder;
    private boolean mCallbackConnected;
    private SASmsProvider mSmsProvider;
    private ServiceHandler mServiceHandler;
    private Looper mServiceLooper;
    private HandlerThread mThreadHandler;
    /**
     * Latest start id, overwritten on every start; all stop calls use it rather than the id of the
     * intent being handled.
     */
    private int mStartId;
    private MsgSenderHandler mMsgSenderHandler;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        // ServiceHandler and MsgSenderHandler share this one background looper, so start requests
        // and send results are handled one at a time in posting order.
        if (mThreadHandler == null || !mThreadHandler.isAlive()) {
            mThreadHandler = new HandlerThread("SASMSBgSender", Process.THREAD_PRIORITY_BACKGROUND);
            mThreadHandler.start();
        }
        mServiceLooper = mThreadHandler.getLooper();
        mMsgSenderHandler = new MsgSenderHandler(getApplicationContext(), mServiceLooper);
        mServiceHandler = new ServiceHandler(mServiceLooper);
        mSmsProvider = new SASmsProvider(mContext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stored before the intent is posted, so a later finishStartingService stops the service
        // only if no newer start arrived.
        mStartId = startId;
        if (intent != null) {
            String action = intent.getAction();
            if ("com.android.mms.transaction.SEND_MESSAGE".equals(action)) {
                Log.i(TAG, "onStart: #" + startId + " action: " + action);
            }
        }
        // Keeps the CPU awake while the intent waits for the worker thread; the lock expires after
        // 5000 ms even if finishStartingService never releases it.
        beginStartingService(mContext);
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        // The system does not recreate this service after it is killed unless a new start intent
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so clients cannot bind; work arrives only through onStartCommand.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "SASmsMessageBGSender destory");
        // Quitting the looper first discards pending handler messages, so no send or result
        // handling runs after the remote services are unbound.
        quitThreadHanderLooper();
        doUnbindService();
        super.onDestroy();
    }

    /* By holding a WakeLock during this time, we ensure
   * that the CPU won't go to sleep.
   */
    private static void beginStartingService(Context context) {
        synchronized (mStartingServiceSync) {
            if (mStartingService == null) {
                PowerManager pm =
                        (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                mStartingService =
                        pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SASmsMessageBgSender");
                // Without reference counting, one release drops the lock however many times
                // acquire ran.
                mStartingService.setReferenceCounted(false);
            }
            if (mStartingService != null) {
                mStartingService.acquire(5000);
            }
        }
    }

    /**
     * Stops the service for the given start id and releases the wake lock
     * once the service has stopped.
     */
    public static void finishStartingService(Service service, int startId) {
        synchronized (mStartingServiceSync) {
            if (mStartingService != null) {
                // stopSelfResult returns true only when startId is the most recent start id; only
                // then is the lock released, otherwise it stays held until its timeout.
                if (service.stopSelfResult(startId)) {
                    Log.d(TAG, "finishStartingService, service stopped");
                    mStartingService.release();
                }
            } else {
                // Reached only if beginStartingService never created the lock; the service is
                // still stopped the same way.
                if (service.stopSelfResult(startId)) {
                    Log.d(TAG, "finishStartingService, service stopped");
                }
            }
        }
    }

    /**
     * Runs each start intent on the worker looper; only SEND_MESSAGE leads to any sending.
     */
    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // serviceId is only logged; stopping below uses mStartId.
            int serviceId = msg.arg1;
            Intent intent = (Intent) msg.obj;
            Log.d(TAG, "handleMessage serviceId: " + serviceId
                    + " intent: " + intent);

            boolean isCalled = false;
            if (intent != null) {
                String action = intent.getAction();
                Log.i(TAG, "handleMessage action: " + action);
                if ("com.android.mms.transaction.SEND_MESSAGE".equals(action)) {
                    isCalled = true;
                    startSmsSenderBindService();
                }
            }

            // Any other action, or a null intent, stops the service at once, which only takes
            // effect when no later start has arrived.
            if (!isCalled) {
                stopSelf(mStartId);
            }
        }
    }

    /**
     * Failure path for one row: marks it status 5 with item id 0, tells the peer if the row
     * carried a positive gearMsgId, then continues the queue. Example: msgId 12 with gearMsgId 0
     * updates row 12, sends nothing, then checks for rows after 12.
     */
    private void messageFailedToSend(int msgId, int gearMsgId, int simSlot) {

        Log.d(TAG, "messageFailedToSend msgId = " + msgId + ", gearMsgId = " + gearMsgId);

        updateSmsStatus(msgId, RESULT_GEAR_SENDING_FAIL, 0, simSlot);

        if (gearMsgId > 0) {
            SASapServiceManager sapManager = SASapServiceManager.getInstance();
            sapManager.sendData(new SAMessageTransactionDataModel.RespondMessageStatusModel(gearMsgId, -1L,
                    RESULT_GEAR_SENDING_FAIL, MSG_TYPE_SMS, simSlot, 0L, "0", "0"));
        }

        // Continues with the next row when any row with a higher _id is still status 6 or 4,
        // otherwise stops the service.
        if (!hasNextSms(msgId)) {
            finishStartingService(this, mStartId);
        } else {
            sendSmsMessage();
        }
    }

    /**
     * Normalises the result so only 2 survives and everything else becomes 5; for example result 1
     * is stored as 5. Writes status, simId and itemId to the row whose _id is msgId.
     */
    private void updateSmsStatus(int msgId, int result, long itemId, int simSlot) {

        int responseResult = RESULT_GEAR_SENDING_FAIL;

        switch (result) {
            case RESULT_GEAR_SENDING_SUCCESS:
                responseResult = RESULT_GEAR_SENDING_SUCCESS;
                break;
            case RESULT_GEAR_SENDING_FAIL:
                responseResult = RESULT_GEAR_SENDING_FAIL;
                break;
            default:
                responseResult = RESULT_GEAR_SENDING_FAIL;
                break;
        }

        ContentValues cv = new ContentValues();
        cv.put("status", responseResult);
        cv.put("simId", simSlot);
        cv.put("itemId", itemId);
        String where = "_id=" + msgId;
        mSmsProvider.update(cv, where, null);
    }

    /**
     * Resolves the sender service by querying the interface class name action first and falling
     * back to the alternate action when nothing answers. Builds an explicit intent from the first
     * match, carrying the action that found it, or returns null when neither query resolves.
     */
    public static Intent getExplicitIntentMsgSender(Context context) {
        String pkgName;
        String clsName;
        List<ResolveInfo> resultIntent;

        String idlName = IMessageBackgroundSender.class.getName();
        Intent idlServiceExplicitIntent = new Intent(idlName);
        Intent idlServiceImplicitIntent = new Intent(
                "com.samsung.mms.transaction.IMessageBackgroundSender");

        PackageManager pm = context.getPackageManager();
        resultIntent = pm.queryIntentServices(idlServiceExplicitIntent, 0);
        List<ResolveInfo> tmpResultIntent = pm.queryIntentServices(idlServiceImplicitIntent, 0);
        // Switching idlName here keeps the final intent's action in step with the query that
        // matched.
        if ((resultIntent == null) || (resultIntent.size() == 0)) {
            resultIntent = tmpResultIntent;
            idlName = "com.samsung.mms.transaction.IMessageBackgroundSender";
        }

        if (resultIntent != null && resultIntent.size() > 0) {
            pkgName = resultIntent.get(0).serviceInfo.packageName;
            clsName = resultIntent.get(0).serviceInfo.name;
            ComponentName componentName = new ComponentName(pkgName, clsName);
            Intent finalIntent = new Intent();
            finalIntent.setComponent(componentName);
            finalIntent.setAction(idlName);
            return finalIntent;
        } else {
            Log.d(TAG, "getExplicitIntentMsgSender fail. requery ");
        }
        return null;
    }

    /**
     * Same lookup as getExplicitIntentMsgSender, applied to the callback-registry interface.
     */
    public static Intent getExplicitIntentCallBack(Context context) {
        String pkgName;
        String clsName;
        List<ResolveInfo> resultIntent;

        String idlName = ISnsRemoteService.class.getName();
        Intent idlServiceExplicitIntent = new Intent(idlName);

        Intent idlServiceImplicitIntent = new Intent(
                "com.samsung.mms.transaction.ISnsRemoteService");

        PackageManager pm = context.getPackageManager();
        resultIntent = pm.queryIntentServices(idlServiceExplicitIntent, 0);
        List<ResolveInfo> tmpResultIntent = pm.queryIntentServices(idlServiceImplicitIntent, 0);

        if ((resultIntent == null) || (resultIntent.size() == 0)) {
            resultIntent = tmpResultIntent;
            idlName = "com.samsung.mms.transaction.ISnsRemoteService";
        }

        if (resultIntent != null && resultIntent.size() > 0) {
            pkgName = resultIntent.get(0).serviceInfo.packageName;
            clsName = resultIntent.get(0).serviceInfo.name;
            ComponentName componentName = new ComponentName(pkgName, clsName);
            Intent finalIntent = new Intent();
            finalIntent.setComponent(componentName);
            finalIntent.setAction(idlName);
            return finalIntent;
        } else {
            Log.d(TAG, "getExplicitIntentCallBack fail. requery ");
        }
        return null;
    }

    /**
     * Binds both remote services with BIND_AUTO_CREATE; each connection is reported later through
     * mServiceConn or mCallbackConn. An exception from the first bind skips the second and is only
     * logged.
     */
    private void bindSenderService() {
        Log.d(TAG, "bindSenderService()");
        try {
            Intent finalIntent = getExplicitIntentMsgSender(mContext);
            mContext.bindService(finalIntent, mServiceConn,
                    Context.BIND_AUTO_CREATE);

            Intent CallBackIntent = getExplicitIntentCallBack(mContext);
            mContext.bindService(CallBackIntent, mCallbackConn,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.d(TAG, "bindSenderService fail : " + e.getMessage());
        }
    }

    /**
     * Called only from mServiceConn, so sending starts once the sender binder is available,
     * regardless of the callback connection.
     */
    private void onConnected() {
        Log.d(TAG, "onConnected()");
        sendSmsMessage();
    }

    public void startSmsSenderBindService() {
        // With either connection already up, the next queued row is sent now; otherwise sending
        // waits for mServiceConn after binding.
        if (mIsServiceConnected || mCallbackConnected) {
            sendSmsMessage();
        } else {
            bindSenderService();
        }
    }


    /**
     * Connection to the sender service: on connect it wraps the binder, calls startListening and
     * sends the first queued row; on disconnect it stops listening and clears the binder and flag.
     * These callbacks run on the main thread, not the worker looper.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected()");
            mServiceBinder = IMessageBackgroundSender.Stub.asInterface(service);

            mIsServiceConnected = true;
            try {
                if (mServiceBinder != null) {
                    mServiceBinder.startListening();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected()");
            try {
                mServiceBinder.stopListening();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mServiceBinder = null;
            mIsServiceConnected = false;
        }
    };

    /**
     * Handles send results on the worker looper: looks up the local and platform rows, stores the
     * outcome, notifies the peer, then drives the queue forward.
     */
    public class MsgSenderHandler extends Handler {

        private Context mContext;

        private MsgSenderHandler(Context context, Looper looper) {
            super(looper);
            mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // mSnsCallback packs the remote result value into arg1 and the local row id into arg2.
            int result = msg.arg1;
            int messageId = msg.arg2;
            String smsBody = "";

            switch (msg.what) {
                case RECEIVE_MESSAGE:
                    Log.d(TAG, "result = " + result + ", msgId = " + messageId);
                    Cursor cursorId = null;
                    int accMessageId = -1;
                    int simSlot = 0;
                    // Only a remote value of 1 counts as success; any other value, such as 0, maps
                    // to 5.
                    int msgResult = (result == RESULT_SENDING_SUCCESS) ? RESULT_GEAR_SENDING_SUCCESS : RESULT_GEAR_SENDING_FAIL;
                    try {
                        String selection = "_id = " + messageId;
                        // accMsgId and msgbody are read back as columns 0 and 1; if nothing
                        // matches, accMessageId stays -1 and smsBody stays empty.
                        cursorId = mSmsProvider.query("sms", new String[]{"accMsgId, msgbody"}, selection, null, null);
                        if (cursorId != null && cursorId.moveToNext()) {
                            accMessageId = cursorId.getInt(0);
                            smsBody = cursorId.getString(1);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, e.getMessage());
                    } finally {
                        if (cursorId != null) {
                            cursorId.close();
                        }
                    }

                    // Defaults used when the platform lookup is skipped or finds no row: the
                    // current time and item id 0.
                    long date = System.currentTimeMillis();
                    long itemId = 0;
                    String address = "";

                    // The sent message is looked up only for successful sends or on pre-M devices
                    if (msgResult == RESULT_GEAR_SENDING_SUCCESS || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // Looks in the platform SMS store for the newest row tagged with
                        // REQUEST_APP_ID and this msg_id, to learn its _id, address and date. The
                        // sim_slot column is appended, and read at index 3, only when the config
                        // reports that column exists.
                        Uri uri = Uri.parse("content://sms");
                        String selection = "app_id = " + REQUEST_APP_ID + " AND msg_id = " + messageId;
                        String[] column = {"_id, address, date"};
                        ArrayList<String> columns = new ArrayList<String>(Arrays.asList(column));

                        if (SAAccessoryConfig.getExistSimSlotColumn(1)) {
                            columns.add("sim_slot");
                        }

                        String[] columnList = new String[columns.size()];
                        columnList = columns.toArray(columnList);

                        Cursor cursor = null;
                        try {
                            cursor = mContext.getContentResolver().query(uri, columnList, selection, null, "_id DESC LIMIT 1");
                            if (cursor != null && cursor.moveToNext()) {
                                itemId = cursor.getLong(0);
                                address = cursor.getString(1);
                                date = cursor.getLong(2);

                                if (SAAccessoryConfig.getExistSimSlotColumn(1)) {
                                    simSlot = cursor.getInt(3);
                                }
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "handleMessage exception = " + e.getMessage());
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }

                    // Stores the outcome together with the platform row id, or 0 when that row was
                    // not found.
                    updateSmsStatus(messageId, msgResult, itemId, simSlot);

                    // Records the sent item for deleted-message sync only when that feature is on,
                    // the platform row was found and the send succeeded.
                    if (SAAccessoryConfig.getEnableDeletedMsgSync() && itemId > 0 && msgResult == RESULT_GEAR_SENDING_SUCCESS) {
                        SAAccessoryDbHelper.insertMsgRequestByGear(mContext, 1, itemId,
                                2, address,
                                date, null, null);
                    }

                    // A row with no positive accMsgId, including -1 when the local lookup failed,
                    // gets no peer response.
                    if (accMessageId <= 0) {
                        Log.e(TAG, "pass send response, gearMsgId : " + accMessageId);
                    } else {
                        // Multi-SIM devices add the SIM slot to the status model; otherwise the
                        // shorter model is sent.
                        if (SAAccessoryConfig.isMultiSimDevice()) {
                            SASapServiceManager sapManager = SASapServiceManager.getInstance();
                            sapManager.sendData(new SAMessageTransactionDataModel.RespondMessageStatusModel(accMessageId,
                                    msgResult, smsBody, itemId, MSG_TYPE_SMS, date, simSlot));
                        } else {
                            SASapServiceManager sapManager = SASapServiceManager.getInstance();
                            sapManager.sendData(new SAMessageTransactionDataModel.RespondMessageStatusModel(accMessageId,
                                    msgResult, smsBody, itemId, MSG_TYPE_SMS, date));
                        }
                    }

                    // Same continuation as the failure path: send the next row or stop the
                    // service.
                    if (!hasNextSms(messageId)) {
                        finishStartingService(SASmsMessageBgSender.this, mStartId);
                    } else {
                        sendSmsMessage();
                    }
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Connection to the callback registry: registering mSnsCallback on connect is what lets send
     * results reach MsgSenderHandler. Unlike mServiceConn, connecting here does not start sending.
     */
    public ServiceConnection mCallbackConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "callback onServiceConnected Called !!!!");

            mCallbackBinder = ISnsRemoteService.Stub.asInterface(service);
            mCallbackConnected = true;

            try {
                if (mCallbackBinder != null) {
                    mCallbackBinder.registerCallback(mSnsCallback);
                } else {
                    Log.d(TAG, "callback onServiceConnected mCallbackBinder is null");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "callback onServiceDisconnected Called !!!!");
            try {
                mCallbackBinder.unregisterCallback(mSnsCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mCallbackBinder = null;
            mCallbackConnected = false;
        }
    };

    /**
     * Runs on a binder thread; callbacks for other app ids are ignored, and matching ones are
     * moved onto the worker looper as RECEIVE_MESSAGE.
     */
    private ISnsRemoteServiceCallback mSnsCallback = new ISnsRemoteServiceCallback.Stub() {

        @Override
        public void onResponse(int appId, int msgId,
                               int value) throws RemoteException {
            if (appId == REQUEST_APP_ID) {
                Log.e(TAG, "onResponse from PIC Message service: appid[" + appId + "] msgID[" + msgId + "]   valuse[" + value + "]");
                mMsgSenderHandler.sendMessage(mMsgSenderHandler.obtainMessage(RECEIVE_MESSAGE, value, msgId));
            }
        }
    };

    /**
     * Synchronized because it is reached both from the worker looper and from the main-thread
     * mServiceConn callback. Sends at most one row per call, the one with the lowest _id and
     * status 6.
     */
    private synchronized void sendSmsMessage() {
        Log.d(TAG, "sendSmsMessage()");

        String msgText = "";
        String msgDestAddr = "";
        int msgId = -1;
        int gearMsgId = -1;
        int simSlot = 0;
        String correlationTag = null;
        String objectId = null;

        Cursor cursor = mSmsProvider.query(null,
                "status=6", null, "_id ASC LIMIT 1");

        try {
            // Nothing queued
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // Columns 0, 1, 2 and 7 are read by position from the provider's default projection;
            // the remaining fields are read by name.
            msgText = cursor.getString(2);
            msgDestAddr = cursor.getString(1);
            msgId = cursor.getInt(0);

            if(SAAccessoryConfig.isMultiSimDevice()) {
                simSlot = cursor.getInt(7);
                // On multi-SIM devices above Lollipop, a stored slot of -1 means the default
                // calling SIM.
                if (SAAccessoryConfig.isOverLollipopDevice() && simSlot == -1) {
                    simSlot = SAAccessoryConfig.getCallDefaultSimSlot();
                }
            }


            gearMsgId = cursor.getInt(cursor.getColumnIndex("accMsgId"));
            correlationTag = cursor.getString(cursor.getColumnIndex("correlationTag"));
            objectId = cursor.getString(cursor.getColumnIndex("objectId"));

        } catch (Exception e) {
            Log.e(TAG, "sendFirstQueuedMessage e : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues cv = new ContentValues();
        // Moves the row to status 4 before sending so the next status 6 query skips it, while
        // hasNextSms still counts it. If no row was updated, the failure path runs and continues
        // the queue.
        cv.put("status", 4);
        int updated = mSmsProvider.update(cv, "_id=" + msgId, null);
        if (updated == 0) {
            Log.e(TAG, "sms status to outbox fail");
            messageFailedToSend(msgId, gearMsgId, simSlot);
            return;
        }

        int intentSimSlot = 0;
        try {
            if (mServiceBinder == null) {
                return;
            }

            String[] dests = new String[1];
            // Separators are stripped from the single destination number before it goes into the
            // recipients array.
            dests[0] = PhoneNumberUtils.stripSeparators(msgDestAddr);
            intentSimSlot = simSlot;

            // A slot with no inserted SIM becomes -1. Multi-SIM devices above Lollipop then use
            // the default calling slot, and single-SIM devices use 0. Example: single-SIM, slot 1
            // not inserted, gives -1 and then 0.
            if (!SAAccessoryConfig.isSimSlotInserted(intentSimSlot)) {
                intentSimSlot = -1;
            }

            if (SAAccessoryConfig.isMultiSimDevice()) {
                if (SAAccessoryConfig.isOverLollipopDevice() && intentSimSlot == -1) {
                    intentSimSlot = SAAccessoryConfig.getCallDefaultSimSlot();
                }
            } else if (intentSimSlot == -1) {
                intentSimSlot = 0;
            }

            Intent sendIntent = new Intent(BACK_GROUND_MSG_SENDING);
            sendIntent.putExtra("recipients", dests);
            sendIntent.putExtra("message", msgText);
            sendIntent.putExtra("sim_slot", intentSimSlot);

            // The correlation tag, object id and relay marker are added only on devices where
            // isOverPeaceDevice holds.
            if (SAAccessoryConfig.isOverPeaceDevice()) {
                sendIntent.putExtra("correlation_tag", correlationTag);
                sendIntent.putExtra("object_id", objectId);
                sendIntent.putExtra("cmc_prop", "relayAccessory");
            }

            // The send is asynchronous; the outcome returns through mSnsCallback with msgId as its
            // message id.
            mServiceBinder.sendMessage(REQUEST_APP_ID, msgId, sendIntent);

        } catch (RemoteException e) {
            Log.d(TAG, "sendMessage e = " + e.getMessage());
            // A remote failure reports the slot that was resolved for the intent, which can differ
            // from the stored slot.
            messageFailedToSend(msgId, gearMsgId, intentSimSlot);
        }
    }

    /**
     * Checks for rows still waiting (status 6) or handed to the sender (status 4) with an _id
     * above currentSendId. Example: with rows 10 and 13 both at status 6 and currentSendId 12,
     * only 13 counts, so the result is true.
     */
    private boolean hasNextSms(int currentSendId) {
        Cursor cursor = null;
        boolean hasNext = false;
        try {
            String selection = "(status=6 OR status=4) AND _id>" + currentSendId;
            cursor = mSmsProvider.query("sms", new String[]{"_id"}, selection, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                hasNext = true;
            }
        } catch (Exception e) {
            Log.d(TAG, "hasNextSms e : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "hasNextSms : " + hasNext);
        return hasNext;
    }

    /**
     * Each flag is cleared before its unbind call, so it reads false even when the unbind throws.
     */
    public void doUnbindService() {
        Log.d(TAG, "unbind called");

        if (mContext != null) {
            if (mIsServiceConnected) {
                try {
                    mIsServiceConnected = false;
                    Log.d(TAG, "do unbind mServiceConn");
                    mContext.unbindService(mServiceConn);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            }

            if (mCallbackConnected) {
                try {
                    mCallbackConnected = false;
                    Log.d(TAG, "do unbind mCallbackConn");
                    mContext.unbindService(mCallbackConn);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        }
    }


    /**
     * quit discards any messages still queued on the worker looper; clearing the field lets a new
     * thread be created later.
     */
    private void quitThreadHanderLooper() {
        if (mThreadHandler != null) {
            mThreadHandler.getLooper().quit();
            mThreadHandler = null;
        }
    }
}
