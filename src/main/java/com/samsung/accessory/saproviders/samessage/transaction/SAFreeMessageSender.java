/*
 * Sends one chat message through an external background-sender service reached by a bound AIDL
 * interface, then reports the delivery result to the connected accessory. The caller runs init()
 * to store the pending message and start a handler thread, then calls sendMessage(). If no binder
 * is held yet, sendMessage() only binds; onServiceConnected then registers the result callback and
 * calls sendMessage() again, which writes a local IM row and hands its id to the service. The
 * service replies through the remote callback. That reply is posted to the handler thread, which
 * deletes the local row, finds the conversation row id and sends the status. The message fields
 * live in the singleton, so each init() replaces the message that a later reply will report.
 */
package com.samsung.accessory.saproviders.samessage.transaction;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.BaseColumns;

import com.android.mms.freemessage.IFreeMessageBackgroundSender;
import com.android.mms.freemessage.IFreeRemoteCallback;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageTransactionDataModel;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;

import java.util.List;

public class SAFreeMessageSender {
    /**
     * Each request sent to the service carries this id, and onResponse ignores replies that carry
     * any other app id.
     */
    public static final int REQUEST_APP_ID = 130115;
    public static final Uri URI_INTEGRATED_CONVERSATIONS_IM_N_FT_ONLY
            = Uri.parse("content://mms-sms/integrated-conversations_imft");

    private static final String TAG = "GM/SAFreeMessageSender";
    private static final int RECEIVE_MESSAGE = 100;
    private static final String APPLICATION_MSG_TYPE_CHAT = "chat";
    private static final int RESULT_SENDING_SUCCESS = 1;

    private static final String ACTION_FREE_MESSAGE_BACKGROUND_SENDER
            = "com.samsung.mms.freemessage.IFreeMessageBackgroundSender";
    private static final String ACTION_FREE_MESSAGE_BACKGROUND_SENDER_ZERO
            = "com.android.mms.freemessage.IFreeMessageBackgroundSender";

    private static SAFreeMessageSender sInstance = null;
    private Context mContext;
    private FreeSenderHandler mFreeSenderHandler;
    private IFreeMessageBackgroundSender mServiceBinder = null;
    private boolean mIsServiceConnected = false;
    private HandlerThread mThreadHandler;
    private Looper mServiceLooper;
    private String mDest;
    private String mBody;
    private long mSendId;
    private int mAccMsgId;
    private long mThreadId;
    private String mSessionId;
    private SASmsProvider mSmsProvider;

    public static synchronized SAFreeMessageSender getInstance() {
        if (sInstance == null) {
            sInstance = new SAFreeMessageSender();
        }
        return sInstance;
    }

    public static synchronized SAFreeMessageSender getInstanceIfExist() {
        return sInstance;
    }

    /**
     * This method must run before sendMessage(), because sendMessage() and the handler read the
     * context and message fields stored here. A new handler is built on every call. The handler
     * thread is reused while it is alive and recreated after quitThreadHanderLooper() has stopped
     * it.
     */
    public synchronized void init(Context context, String dest, String body,
            long id, int accMsgId, long threadId, String sessionId) {

        mContext = context;
        mDest = dest;
        mBody = body;
        mSendId = id;
        mAccMsgId = accMsgId;
        mThreadId = threadId;
        mSessionId = sessionId;
        if (mThreadHandler == null || !mThreadHandler.isAlive()) {
            mThreadHandler = new HandlerThread("SAFreeMessageSender",
                    Thread.MAX_PRIORITY);
            mThreadHandler.start();
        }
        mServiceLooper = mThreadHandler.getLooper();
        mFreeSenderHandler = new FreeSenderHandler(context, mServiceLooper);
    }

    /**
     * Both actions are queried. The list for the com.android action wins when it is non-empty, and
     * the action string follows whichever list was chosen. Only the first resolved service is
     * bound, using an explicit component. The connection completes later in mServiceConn.
     */
    private void bindSenderService() {
        Log.d(TAG, "bindSenderService()");
        String action = ACTION_FREE_MESSAGE_BACKGROUND_SENDER_ZERO;
        Intent zeroIntent = new Intent(ACTION_FREE_MESSAGE_BACKGROUND_SENDER_ZERO);
        Intent intent = new Intent(ACTION_FREE_MESSAGE_BACKGROUND_SENDER);

        PackageManager manage = mContext.getPackageManager();
        List<ResolveInfo> servicesZero = manage.queryIntentServices(zeroIntent, 0);
        List<ResolveInfo> services = manage.queryIntentServices(intent, 0);

        // Prefer the com.android action; fall back to the com.samsung one
        if (servicesZero != null && servicesZero.size() > 0) {
            services = servicesZero;
        } else {
            action = ACTION_FREE_MESSAGE_BACKGROUND_SENDER;
        }

        if (services != null && services.size() > 0) {
            Log.d(TAG, "action : " + action);
            ResolveInfo ri = services.get(0);

            String packageName = ri.serviceInfo.packageName;
            String className = ri.serviceInfo.name;

            final Intent temp = new Intent(action);
            temp.setComponent(new ComponentName(packageName, className));
            mContext.bindService(temp, mServiceConn, Context.BIND_AUTO_CREATE);
        } else {
            Log.d(TAG, "bindSenderService get ResolveInfo fail");
        }
    }

    /**
     * This runs on a binder thread. It moves the work onto the handler thread by posting
     * RECEIVE_MESSAGE with the status in arg1 and the message id in arg2.
     */
    private IFreeRemoteCallback mFreeRemoteCallback = new IFreeRemoteCallback.Stub() {

        @Override
        public void onResponse(int appId, int msgId, int status) throws RemoteException {
            Log.d(TAG, "onResponse(), appId = " +appId + ", msgId = " + msgId + ", value = " + status);
            if (appId == REQUEST_APP_ID) {
                mFreeSenderHandler.sendMessage(mFreeSenderHandler.obtainMessage(RECEIVE_MESSAGE, status, msgId));
            }
        }
    };

    ServiceConnection mServiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected()");
            mServiceBinder = IFreeMessageBackgroundSender.Stub.asInterface(service);
            mIsServiceConnected = true;

            try {
                if (mServiceBinder != null) {
                    mServiceBinder.startListening();
                    mServiceBinder.registerCallback(mFreeRemoteCallback);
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
                mServiceBinder.unregisterCallback(mFreeRemoteCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mServiceBinder = null;
            mIsServiceConnected = false;
        }
    };

    private void onConnected() {
        Log.d(TAG, "onConnected()");
        sendMessage();
    }

    /**
     * The method either sends now or starts a bind that leads back here through onConnected(). The
     * local IM row is created first because its id becomes the msgId given to the service. For
     * example, a returned URI ending in "/57" gives msgId 57, and the callback later returns that
     * same value in arg2.
     */
    public void sendMessage() {
        Log.d(TAG, "sendMessage()");

        if (mServiceBinder != null || mIsServiceConnected) {
            mSmsProvider = new SASmsProvider(mContext);
            Uri uri = mSmsProvider.createIm(mDest, mBody, mSendId, mAccMsgId, mThreadId, mSessionId);
            int msgId = Integer.valueOf(uri.getLastPathSegment());

            Intent intent = new Intent();
            intent.putExtra("threadId", mThreadId);
            intent.putExtra("message", mBody);
            try {
                if (mServiceBinder != null) {
                    mServiceBinder.sendMessage(REQUEST_APP_ID, msgId, intent);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindSenderService();
        }
    }

    /**
     * Unbinding happens only while the connected flag is set, and the flag is cleared before
     * unbindService. Any exception is logged and not rethrown.
     */
    public void doUnbindService() {
        Log.d(TAG,"unbind called");
        if (mIsServiceConnected && null != mContext) {
            try {
                mIsServiceConnected= false;
                Log.d(TAG,"do unbind");
                mContext.unbindService(mServiceConn);
            } catch (Exception e) {
                Log.d(TAG,e.getMessage());
            }
        }
    }

    /**
     * Stops the looper and drops the reference, so the next init() starts a fresh handler thread.
     */
    public void quitThreadHanderLooper() {
        if (null != mThreadHandler) {
            mThreadHandler.getLooper().quit();
            mThreadHandler = null;
        }
    }

    public class FreeSenderHandler extends Handler {
        private Context mContext;

        private FreeSenderHandler(Context context, Looper looper) {
            super(looper);
            mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            int result = msg.arg1;
            int id = msg.arg2;
            Cursor cursor = null;
            switch (msg.what) {
                case RECEIVE_MESSAGE :
                    Log.d(TAG, "result = " + result + ", msgId = " +id);
                    mSmsProvider = new SASmsProvider(mContext);
                    mSmsProvider.delete("im", BaseColumns._ID +"=" + id);
                    String[] projection = {BaseColumns._ID};
                    String selection = "app_id = " + REQUEST_APP_ID + " AND msg_id = " + id;
                    Uri uri = ContentUris.withAppendedId(
                            URI_INTEGRATED_CONVERSATIONS_IM_N_FT_ONLY, mThreadId);
                    try {
                        cursor = mContext.getContentResolver().query(uri, projection, selection, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            id = cursor.getInt(0);
                        }
                    } catch (SQLiteException e) {
                        Log.d(TAG, "SQLiteException " + e.toString());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // The last argument adds the current free-message setting to the status sent
                    // to the accessory.
                    SASapServiceManager.getInstance().sendData(
                            new SAMessageTransactionDataModel.RespondMessageStatusModel(
                                    mAccMsgId, result, mBody, id, APPLICATION_MSG_TYPE_CHAT,
                                    mThreadId, mSessionId, SAAccessoryConfig.getEnableFreeMessage(mContext))
                    );
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }
}
