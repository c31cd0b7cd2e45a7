/*
 * Sends queued MMS rows from the local provider one at a time through a remote background-sender
 * service, and reports each outcome through SASapServiceManager. The public sendMmsMessage starts
 * a background HandlerThread, then either sends at once or binds two services: the sender, whose
 * connection triggers the first send, and a callback service on which mSnsCallback is registered.
 * Each send passes the row _id as the message id and sets the row's status to 4. The remote result
 * comes back on a binder thread and is posted to MsgSenderHandler, which stores the final status,
 * looks up the platform MMS row, reports the result and deletes the row's json_name file. The
 * handler then sends the next queued row or unbinds both services, so the single instance's binder
 * fields and flags are shared between the main thread and the handler thread.
 */
package com.samsung.accessory.saproviders.samessage.transaction;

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
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.mms.transaction.IMessageBackgroundSender;
import com.android.mms.transaction.ISnsRemoteService;
import com.android.mms.transaction.ISnsRemoteServiceCallback;
import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageTransactionDataModel;
import com.samsung.accessory.saproviders.samessage.db.SAAccessoryDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SAMmsMessageBgSender {
    private static final String TAG = "GM/SAMmsMessageBgSender";
    /**
     * Action of the Intent handed to the remote sender. The message details travel as extras on
     * this Intent, and the MIME type comes from the row's contentType.
     */
    public static final String BACK_GROUND_MSG_SENDING = "com.android.mms.transaction.Send.BACKGROUND_MSG";
    /**
     * Used three ways: as the caller id in sendMessage, as the filter in onResponse that drops
     * results meant for other callers, and as the app_id value when the platform MMS row is looked
     * up.
     */
    public static final int REQUEST_APP_ID = 100609;
    private Context mContext;
    SASmsProvider mSmsProvider;
    SAMmsMessageSender mMmsSender;
    /**
     * Set only in onServiceConnected and cleared only in onServiceDisconnected. The private
     * sendMmsMessage does nothing while it is null.
     */
    private IMessageBackgroundSender mServiceBinder = null;
    /**
     * Cleared before unbindService in doUnbindService, so a later startMmsSenderBindService binds
     * again instead of reusing the old connection.
     */
    private boolean mIsServiceConnected = false;
    private ISnsRemoteService mCallbackBinder;
    private boolean mCallbackConnected;
    /**
     * Replaced on every createHandler call; mSnsCallback posts results to whichever handler is
     * current.
     */
    private MsgSenderHandler mMsgSenderHandler;
    private HandlerThread mThreadHandler;
    private Looper mServiceLooper;

    /**
     * Connection to the sender service. Its connect callback is what starts sending when no
     * connection existed yet.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected()");
            try {
                // A failed stopListening is only logged; the binder and flag below are cleared
                // either way.
                mServiceBinder.stopListening();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
            mServiceBinder = null;
            mIsServiceConnected = false;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected()");
            mServiceBinder = IMessageBackgroundSender.Stub.asInterface(service);
            mIsServiceConnected = true;

            try {
                if (mServiceBinder != null) {
                    // startListening is called before onConnected, so the remote side is listening
                    // before the first sendMessage reaches it.
                    mServiceBinder.startListening();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            onConnected();
        }
    };

    /**
     * Connection to the callback service, whose only job here is to carry mSnsCallback so that
     * send results come back.
     */
    public ServiceConnection mCallbackConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "callback onServiceConnected Called !!!!");
            mCallbackBinder = ISnsRemoteService.Stub.asInterface(service);
            mCallbackConnected = true;

            try {
                if(mCallbackBinder != null){
                    // After registration the remote side calls onResponse for each finished send.
                    mCallbackBinder.registerCallback(mSnsCallback);
                } else {
                    Log.i(TAG, "callback onServiceConnected mCallbackBinder is null");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "callback onServiceDisconnected Called !!!!");
            try {
                // Unregistration failure is only logged; the binder and flag are still reset.
                mCallbackBinder.unregisterCallback(mSnsCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mCallbackBinder = null;
            mCallbackConnected = false;
        }
    };

    private ISnsRemoteServiceCallback mSnsCallback = new ISnsRemoteServiceCallback.Stub() {
        @Override
        public void onResponse(int appID, int msg_id, int result) {
            // Responses for other app ids are ignored.
            if (appID == REQUEST_APP_ID) {
                Log.e(TAG,"onResponse from PIC Message service: appid[" + appID + "] msgID[" + msg_id + "]   valuse["
                                + result + "]");
                // The result goes in arg1 and the local row _id (msg_id) in arg2, because the row
                // _id was passed as the message id in sendMessage. Posting moves the database and
                // file work off the binder thread onto the sender's HandlerThread.
                mMsgSenderHandler.sendMessage(mMsgSenderHandler.obtainMessage(RECEIVE_MESSAGE,
                        result, msg_id));
            }
        }
    };

    /**
     * One shared instance, created lazily by getInstance; getInstanceIfExist returns null until
     * then.
     */
    private static SAMmsMessageBgSender sInstance = null;

    private SAMmsMessageBgSender() {

    }
    public static synchronized SAMmsMessageBgSender getInstance() {
        if (sInstance == null) {
            sInstance = new SAMmsMessageBgSender();
        }
        return sInstance;
    }

    public static synchronized SAMmsMessageBgSender getInstanceIfExist() {
        return sInstance;
    }

    /**
     * Must run before anything else: mContext and mSmsProvider, which every later step uses, are
     * set only here, and each call replaces them.
     */
    public void sendMmsMessage(Context context, SAMmsMessageSender msgSender) {
        mContext = context;
        mMmsSender = msgSender;

        mSmsProvider = new SASmsProvider(mContext);

        // The handler is created before binding because responses arriving through mSnsCallback
        // are posted to it.
        createHandler(mContext);
        startMmsSenderBindService();
    }

    private void createHandler(Context context) {
        // A new thread is started only when none exists or the old one has ended, for example
        // after quitThreadHanderLooper. A live thread is reused, but a new handler is still built
        // on its looper.
        if (mThreadHandler == null || !mThreadHandler.isAlive()) {
            mThreadHandler = new HandlerThread("SAMsgSender", Process.THREAD_PRIORITY_BACKGROUND);
            mThreadHandler.start();
        }
        mServiceLooper = mThreadHandler.getLooper();
        mMsgSenderHandler = new MsgSenderHandler(context, mServiceLooper);
    }

    /**
     * Tells whether any row still has status 6 with an _id above the given one. For id 7, queued
     * rows 5 and 9 give true because of 9. A query failure is logged and treated as false.
     */
    private boolean hasNextMms(int id) {
        String selection = "status=6 AND _id>" + id;

        try {
            Cursor cursor = mSmsProvider.query("mms", new String[] { "_id" }, selection, null, null);
            try {
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        return true;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "hasNextMms e : " + e.getMessage());
        }

        return false;
    }

    /**
     * Builds an explicit intent for the sender service, since bindService needs explicit intents
     * on Android 5.0 and later.
     */
    public static Intent getExplicitIntentMsgSender(Context context) {
        String intentActionName = IMessageBackgroundSender.class.getName();
        Intent intent = new Intent(intentActionName);

        String intentActionNameOld = "com.samsung.mms.transaction.IMessageBackgroundSender";
        Intent oIntent = new Intent(intentActionNameOld);
        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> infos = pm.queryIntentServices(intent, 0);
        // Both actions are queried up front; the legacy action's matches are used only when the
        // current interface name resolves to nothing.
        List<ResolveInfo> oldInfos = pm.queryIntentServices(oIntent, 0);

        if (infos == null || infos.size() == 0) {
            infos = oldInfos;
            // The action set on the result matches whichever query supplied the service.
            intentActionName = intentActionNameOld;
        }
        if (infos != null && infos.size() > 0) {
            // With several matches, only the first resolved service is used.
            ResolveInfo serviceInfo = infos.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;

            ComponentName component = new ComponentName(packageName, className);
            Intent explicitIntent = new Intent();
            explicitIntent.setComponent(component);
            explicitIntent.setAction(intentActionName);
            return explicitIntent;
        } else {
            Log.i(TAG,"getExplicitIntentMsgSender fail. requery ");
            return null;
        }
    }

    /**
     * Same lookup as getExplicitIntentMsgSender, but for the callback service, with its own legacy
     * action name as the fallback.
     */
    public static Intent getExplicitIntentCallBack(Context context) {
        String intentActionName = ISnsRemoteService.class.getName();
        Intent intent = new Intent(intentActionName);

        String intentActionNameOld = "com.samsung.mms.transaction.ISnsRemoteService";
        Intent oIntent = new Intent(intentActionNameOld);
        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> infos = pm.queryIntentServices(intent, 0);
        List<ResolveInfo> oldInfos = pm.queryIntentServices(oIntent, 0);

        if (infos == null || infos.size() == 0) {
            infos = oldInfos;
            intentActionName = intentActionNameOld;
        }
        if (infos != null && infos.size() > 0) {
            ResolveInfo serviceInfo = infos.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;

            ComponentName component = new ComponentName(packageName, className);
            Intent explicitIntent = new Intent();
            explicitIntent.setComponent(component);
            explicitIntent.setAction(intentActionName);
            return explicitIntent;
        } else {
            Log.i(TAG,"getExplicitIntentCallBack fail. requery ");
            return null;
        }
    }

    private void bindSenderService() {
        Log.i(TAG, "bindSenderService()");
        // Both binds share one try block, so if the sender bind throws, the callback bind is not
        // attempted; the exception is only logged.
        try {
            Intent service = getExplicitIntentMsgSender(mContext);
            // BIND_AUTO_CREATE starts the service if needed. The send then begins from
            // mServiceConn.onServiceConnected, not from here.
            mContext.bindService(service, mServiceConn, Context.BIND_AUTO_CREATE);
            Intent callback = getExplicitIntentCallBack(mContext);
            mContext.bindService(callback, mCallbackConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e(TAG, "bindSenderService fail : " + e.getMessage());
        }
    }

    private void onConnected() {
        Log.i(TAG, "onConnected()");
        sendMmsMessage();
    }

    public void startMmsSenderBindService() {
        // Either flag is enough to skip binding. The send happens only if mServiceBinder is set,
        // so with just the callback connected the call returns without sending.
        if (mIsServiceConnected || mCallbackConnected)
            sendMmsMessage();
        else
            bindSenderService();
    }

    /**
     * Synchronized because it is reached from the main thread (service connect callback) and from
     * the handler thread (next row after a result). Only one row is sent per call; the next one
     * waits until the handler gets a result.
     */
    private synchronized void sendMmsMessage(){
        Log.i(TAG, "sendMmsMessage()");

        // These defaults matter only if the remote call fails before the row's values are read;
        // updateMmsStatus and sendFailMessageStatus ignore ids of 0 or less.
        int id = -1;
        String body = "";
        String number = "";
        String mediaUri = "";
        int accMsgId = -1;
        int simId = 0;
        String contentType = "";
        String correlationTag = "";
        String objectId = "";

        try {
            if (mServiceBinder != null) {
                ContentValues cv = getSendMmsData();
                // If no queued row exists, getSendMmsData returns _id -1 and accMsgId -1. In that
                // case nothing is sent.
                id = cv.getAsInteger("_id");
                if (id <= 0) {
                    return;
                }
                body = cv.getAsString("msgbody");
                number = cv.getAsString("number");
                mediaUri = cv.getAsString("mediaUri");
                contentType = cv.getAsString("contentType");
                correlationTag = cv.getAsString("correlationTag");
                objectId = cv.getAsString("objectId");
                accMsgId = cv.getAsInteger("accMsgId");
                simId = cv.getAsInteger("simId");

                String[] recipients = null;
                // Recipients are stored as one ';'-joined string. For example, "111;222" becomes
                // two recipients.
                if (number != null)
                    recipients = number.split(";");

                // A null number column counts as a failed send: the row's status is set to 5 and
                // the failure is reported.
                if (recipients == null) {
                    Log.e(TAG, "recipients is null");
                    updateMmsStatus(id, 5);
                    sendFailMessageStatus(accMsgId, simId);
                    return;
                }
                Intent intent = new Intent(BACK_GROUND_MSG_SENDING);
                intent.putExtra("recipients", recipients);
                intent.setType(contentType);
                intent.putExtra("message", body);
                intent.putExtra("sim_slot", simId);

                Uri contentUri = Uri.parse(mediaUri);
                // When SAPackageInfo.isNewMessageInstalled holds, the message package gets read
                // access to the media URI so it can open the attachment on its own.
                if (SAPackageInfo.isNewMessageInstalled(mContext)) {
                    SAProvidersApp.getContext().grantUriPermission(
                            SAPackageInfo.getMessagePackageName(),
                            contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.putExtra("forcemms", true);

                // The correlation tag, object id and cmc_prop extras are added only when
                // SAAccessoryConfig.isOverPeaceDevice() holds.
                if (SAAccessoryConfig.isOverPeaceDevice()){
                    intent.putExtra("correlation_tag", correlationTag);
                    intent.putExtra("object_id", objectId);
                    intent.putExtra("cmc_prop", "relayAccessory");
                }

                // The row _id is the message id the remote side echoes back in onResponse. Right
                // after the call the row moves from 6 to 4, so hasNextMms and getSendMmsData no
                // longer select it.
                mServiceBinder.sendMessage(REQUEST_APP_ID, id, intent);
                updateMmsStatus(id, 4);
            }
        } catch (RemoteException e) {
            // A remote failure marks the row 5 and reports it at once, because no onResponse will
            // follow for this send.
            Log.e(TAG, "sendMessage e = " + e.getMessage());
            updateMmsStatus(id, 5);
            sendFailMessageStatus(accMsgId, simId);
        }
    }

    /**
     * Reads the queued (status 6) row with the lowest _id. Any failure or empty result is logged
     * and returns the defaults.
     */
    private ContentValues getSendMmsData() {
        int id = -1;
        String msgBody = "";
        String number = "";
        int accMsgId = -1;
        int simId = 0;
        String mediaUri = null;
        String contentType = null;
        String correlationTag = null;
        String objectId = null;

        Cursor mmsCursor = null;
        try {
            // The sort argument carries "LIMIT 1", so only the lowest queued _id is read. Rows are
            // therefore sent in _id order.
            mmsCursor = mSmsProvider.query("mms", null,
                    "status=6", null, "_id ASC LIMIT 1");

            if (mmsCursor != null && mmsCursor.moveToFirst()) {
                id = mmsCursor.getInt(mmsCursor.getColumnIndex("_id"));
                msgBody = mmsCursor.getString(mmsCursor.getColumnIndex("msgbody"));
                number = mmsCursor.getString(mmsCursor.getColumnIndex("number"));
                accMsgId = mmsCursor.getInt(mmsCursor.getColumnIndex("accMsgId"));
                // Single-SIM devices keep simId 0; only multi-SIM devices read the stored slot.
                if (SAAccessoryConfig.isMultiSimDevice()) {
                    simId = mmsCursor.getInt(mmsCursor.getColumnIndex("simId"));
                    // A stored -1 on Lollipop or later is replaced with the default call SIM slot.
                    if (SAAccessoryConfig.isOverLollipopDevice() && simId == -1) {
                        simId = SAAccessoryConfig.getCallDefaultSimSlot();
                    }
                }

                mediaUri = mmsCursor.getString(mmsCursor.getColumnIndex("mediaUri"));
                contentType = mmsCursor.getString(mmsCursor.getColumnIndex("contentType"));
                correlationTag = mmsCursor.getString(mmsCursor.getColumnIndex("correlationTag"));
                objectId = mmsCursor.getString(mmsCursor.getColumnIndex("objectId"));
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        } finally {
            if (mmsCursor != null) {
                mmsCursor.close();
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("msgbody", msgBody);
        cv.put("number", number);
        cv.put("accMsgId", accMsgId);
        cv.put("simId", simId);
        cv.put("mediaUri", mediaUri);
        cv.put("contentType", contentType);
        cv.put("correlationTag", correlationTag);
        cv.put("objectId", objectId);
        return cv;
    }

    /**
     * Reports a failure with status 5, item id -1, time 0 and "0" ids. Nothing is sent unless
     * accMsgId is positive.
     */
    void sendFailMessageStatus(int accMsgId, int simId) {
        Log.i(TAG, "sendFailMessageStatus accMsgId = " + accMsgId);
        if (accMsgId > 0) {
            SAMessageTransactionDataModel.RespondMessageStatusModel data =
                    new SAMessageTransactionDataModel.RespondMessageStatusModel(
                            accMsgId, -1L, 5, "mms", simId, 0L, "0", "0");
            SASapServiceManager.getInstance().sendData(data);
        }
    }

    /**
     * Guarded so calls made before a real row _id is known leave the table untouched.
     */
    private void updateMmsStatus(int id, int status) {
        if (id > 0) {
            ContentValues cv = new ContentValues();
            cv.put("status", status);
            String selection = "_id=" + id;
            mSmsProvider.update("mms", cv, selection, null);
        }
    }

    /**
     * Final update after a result. The status is mapped through getStatus, and itemId stores the
     * platform MMS row _id (0 when it was not found).
     */
    private void updateMmsStatus(int id, int status, long itemId, int simId) {
        if (id > 0) {
            ContentValues cv = new ContentValues();
            cv.put("status", getStatus(status));
            cv.put("simId", simId);
            cv.put("itemId", itemId);
            String selection = "_id=" + id;
            mSmsProvider.update("mms", cv, selection, null);
        }
    }

    public void doUnbindService() {
        Log.i(TAG, "unbind called");
        if (mContext != null) {
            if (mIsServiceConnected) {
                try {
                    // Each flag is cleared before unbinding, so a throwing unbindService still
                    // leaves the flag false and the next start binds again.
                    mIsServiceConnected = false;
                    Log.i(TAG, "do unbind mServiceConn");
                    mContext.unbindService(mServiceConn);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            if (mCallbackConnected) {
                try {
                    mCallbackConnected = false;
                    Log.i(TAG, "do unbind mCallbackConn");
                    mContext.unbindService(mCallbackConn);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Ends the sender thread; the next createHandler starts a fresh one because mThreadHandler is
     * null.
     */
    public void quitThreadHanderLooper() {
        if (mThreadHandler != null) {
            Looper looper = mThreadHandler.getLooper();
            looper.quit();
            mThreadHandler = null;
        }
    }

    private final static int RECEIVE_MESSAGE = 100;
    /**
     * Runs on the sender HandlerThread and handles each send result: final status, platform row
     * lookup, report, file cleanup, then the next send or an unbind.
     */
    public class MsgSenderHandler extends Handler {
        private Context mContext;

        private MsgSenderHandler(Context context, Looper myLooper) {
            super(myLooper);
            mContext = context;
        }

        public void handleMessage(Message msg) {
            String address = "";
            int status = msg.arg1;
            // The remote result is mapped before the switch: 1 becomes 2 and any other value
            // becomes 5. For example, result 0 gives 5, which is both stored and reported.
            status = status == RESULT_SENDING_SUCCESS ? RESULT_GEAR_SENDING_SUCCESS : RESULT_GEAR_SENDING_FAIL;
            int msgId = msg.arg2;
            switch (msg.what) {
                case RECEIVE_MESSAGE:
                    Log.i(TAG, "result = " + msg.arg1 + ", msgId = " + msgId);

                    int accMsgId = -1;
                    int simId = 0;
                    String obexName = "";
                    long deletedId = 0;
                    // The time is in seconds, matching the platform row's date, and is used as-is
                    // when no platform row is found.
                    long date = System.currentTimeMillis() / 1000;
                    String mMessageId = "";
                    String trId = "";

                    Cursor cursor = null;
                    try {
                        // The single projection entry holds three comma-separated columns, read at
                        // cursor indexes 0 to 2. If the row is missing, accMsgId stays -1 and is
                        // still reported.
                        cursor = mSmsProvider.query("mms", new String[] { "accMsgId, json_name, number" }, "_id = "
                                + msgId, null, null);

                        if (cursor != null) {
                            if (cursor.moveToNext()) {
                                accMsgId = cursor.getInt(0);
                                obexName = cursor.getString(1);
                                address = cursor.getString(2);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    // The platform MMS row is looked up only after a success, or on any result
                    // below Android M.
                    if (status == RESULT_GEAR_SENDING_SUCCESS || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Cursor c = null;
                        Uri uri = Uri.parse("content://mms");
                        String selection = "app_id = " + REQUEST_APP_ID + " AND msg_id = " + msgId;
                        // The first list entry holds four comma-separated columns, so an added
                        // sim_slot ends up at cursor index 4.
                        List<String> projection = new ArrayList<>(Arrays.asList("_id, date, m_id, tr_id"));
                        if (SAAccessoryConfig.getExistSimSlotColumn(0)) {
                            projection.add("sim_slot");
                        }

                        try {
                            // Finds the newest platform row tagged with this app id and the local
                            // row _id.
                            c = mContext.getContentResolver().query(uri, projection.toArray(new String[projection.size()]), selection, null, "_id DESC LIMIT 1");
                            if (c != null) {
                                if (c.moveToNext()) {
                                    deletedId = c.getLong(0);
                                    date = c.getLong(1);
                                    mMessageId = c.getString(2);
                                    trId = c.getString(3);
                                    if (SAAccessoryConfig.getExistSimSlotColumn(0)) {
                                        simId = c.getInt(4);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "handleMessage exception = " + e.getMessage());
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                    }

                    // record the sent MMS for deleted-message sync
                    if(SAAccessoryConfig.getEnableDeletedMsgSync() && deletedId > 0){
                        // deletedId > 0 means the platform row was found. That row _id, the
                        // address and the platform message id are recorded through
                        // SAAccessoryDbHelper.
                        SAAccessoryDbHelper.insertMsgRequestByGear(mContext, 0, deletedId, 2, address, date, mMessageId, null);
                    }
                    //update msg_status
                    updateMmsStatus(msgId, status, deletedId, simId);
                    // The date is converted from seconds to milliseconds for the report; for
                    // example, 1000 becomes 1000000.
                    SAMessageTransactionDataModel.RespondMessageStatusModel data =
                            new SAMessageTransactionDataModel.RespondMessageStatusModel(
                                    accMsgId, deletedId, status, "mms", simId, date * 1000, mMessageId, trId);
                    SASapServiceManager.getInstance().sendData(data);

                    // json_name holds a file path. The file is deleted after every result, success
                    // or failure.
                    if(!TextUtils.isEmpty(obexName)) {
                        File f = new File(obexName);
                        if (f.exists()) {
                            boolean delete = f.delete();
                            Log.i(TAG, "sendMms finish.. delete file = " + obexName + "success " + delete);
                        }
                    }

                    // hasNextMms only decides whether to continue; the next send takes the lowest
                    // queued _id. If only row 5 is queued when msgId is 7, the services are
                    // unbound and row 5 waits for the next public sendMmsMessage call.
                    if (hasNextMms(msgId))
                        SAMmsMessageBgSender.this.sendMmsMessage();
                    else
                        SAMmsMessageBgSender.this.doUnbindService();
                    break;
                default:
                    // Messages other than RECEIVE_MESSAGE go to the default Handler handling.
                    super.handleMessage(msg);
                    break;
            }

        }
    }

    /**
     * Turns the mapped result into the stored row status: 2 stays 2 and anything else becomes 5.
     */
    private int getStatus(int status){
        switch (status) {
            case RESULT_GEAR_SENDING_SUCCESS:
                return 2;
            default:
                return 5;
        }
    }

    /**
     * The value the remote service returns for a successful send; handleMessage maps every other
     * value to a failure.
     */
    private final static int RESULT_SENDING_SUCCESS = 1;
    // for SA message
    private final static int RESULT_GEAR_SENDING_SUCCESS = 2;
    private final static int RESULT_GEAR_SENDING_FAIL = 5;
}
