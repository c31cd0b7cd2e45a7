package com.samsung.accessory.saproviders.saemail.backend;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.SAEmailFTService;
import com.samsung.accessory.saproviders.saemail.observer.SAEmailEASPolicyCheckObserver;
import com.samsung.accessory.saproviders.saemail.observer.SAEmailPrioritySenderObserver;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import android.os.HandlerThread;
import android.os.Message;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDataModel;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.sdk.accessory.SASocket;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Set;
import android.database.Cursor;
import android.provider.BaseColumns;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync;
import com.samsung.accessory.saproviders.saemail.setting.SAEmailAccountInfoXml;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import java.util.ConcurrentModificationException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import com.samsung.accessory.saproviders.saemail.IRMEnforcer;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearAndDevice;
import java.util.List;
import android.app.KeyguardManager;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import java.util.Iterator;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import com.samsung.accessory.saproviders.saemail.SAEmailResourceHelper;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear.AccountInfo;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearAndDevice.EmailLaunchReqMessage;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearAndDevice.EmailLaunchReqMessageParam;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearAndDevice.EmailLaunchRspMessage;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearToDevice.EmailUpdateIndMessage;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearToDevice.NotificationUpdateParam;
import com.samsung.accessory.saproviders.saemail.setting.SAEmailAccountInfoXml.AccountInfoBundle;
import com.samsung.accessory.saproviders.saemail.SAEmailConst;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailLightStorageForS2.AlreadySentStateDB.StateDataSet;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailLightStorageForS2.ClearedNotiDB.ClearedNotiDataSet;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_Support_S2;
import android.app.admin.DevicePolicyManager;
import android.os.PowerManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.devicepolicy.DevicePolicyManagerFactory;

/**
 * Accessory agent that serves the email protocol to a connected gear: it answers its requests,
 * keeps account and policy data in sync, and tracks what was already sent. Its state is static, so
 * every instance shares one peer id, sequence id and retry map. The gear capability flags and the
 * connection map are static, so they are shared by every instance in the process.
 */
public class SAEmailProviderImpl extends SAAgentV2 {

    private static final String EMAIL_ACK = "email-ack";
    private static final String MSG_ID = "msgId";
    private static final String MSG_SEQID = "seqId";

    /**
     * 1073741824 is 2^30, and 268435456 is 2^28.
     */
    public static final int NOTIFICATION_ID_BASE = 1073741824;
    public static final int NEW_NOTIFICATION_ID_BASE = 268435456;

    private static final int ACCOUNT_ID_ALL = -1;

    private static final boolean INITIAL_SYNC = true;
    private static final boolean NORMAL_SYNC = false;

    protected static final int MESSAGE_RECEIVED = 0;
    protected static final int COMEIN_RECEIVED = 1;
    protected static final int NOTI_CHECK_RECEIVED = 2;

    private static final int SERVICE_COMMAND_FIND_PEER = 1;
    private static final int SERVICE_COMMAND_SEND_FILE = 2;

    private static final String RETRY_ITEM_SEQ_ID = "seqId";
    private final ArrayList<String> mRetryAck = new ArrayList();

    private static final int EMAIL_NOTI_CHANNEL_ID = 100;

    private static SANotiProviderConnection myConnection;
    private static HashMap<Integer, SANotiProviderConnection> mConnectionsMap;
    private SAPeerAgent mPeerAgent;

    private AttDownTimer mAttDownTimer;
    private TimerTask mAttDownDelayTask;

    private SAEmailLightStorage.RetryPendingQueue mRetryPendingQueue;
    private HashMap<Integer, SAEmailLightStorage.ShowingNotificationsOnDevice> mShowingNotisOnDevice = new HashMap();
    private SAEmailLightStorageForS2.AlreadySentMsgDB mS2AlreadySentMsgDB;
    private SAEmailLightStorageForS2.AlreadySentStateDB mS2AlreadySentStateDB;
    private SAEmailLightStorageForS2.AlertedMsgDB mS2AlertedMsgDB;
    private SAEmailLightStorageForS2.ClearedNotiDB mS2ClearedNotiDB;

    private static SAEmailProviderImpl instance = null;
    private static Context sContext = null;

    private static String TAG = "SAEmailProviderImpl";
    private static String mConnectedPeerId = "0";

    private Handler mSendHandler;
    private Queue<Integer> mCommandQueue;

    protected static final int REQUEST_SEND = 0;

    private Handler mMessageHandler;
    private Executor mIncomingMessageExecutor = Executors.newSingleThreadExecutor();

    private long mLostTime = -1L;
    private String mLostDescription = null;

    private IUHostManagerInterface mIUHostManager;
    private Object mWaiter = new Object();

    private ICHostManagerInterface mICHostManager;
    private Object mICHMWaiter = new Object();

    private SAEmailPrioritySenderObserver mVIPObserver;
    private SAEmailAccountObserver mAccountObserver;

    private BroadcastReceiver mEmailNotiReceiver;
    private BroadcastReceiver mHMNotiReceiver;
    private BroadcastReceiver mSystemNotiReceiver;
    private BroadcastReceiver mPackageStatusReceiver;
    private static RetrySendingEmailReceiver mRetrySendingEmail;
    private static boolean sIsSendStateNeeded = false;
    private static boolean sIsAlerted = false;
    private static int mSeqId = 0;
    private SAEmailEASPolicyCheckObserver mEASPolicyObserver;
    public static SAEmailFTService mSAEmailFTService;

    public static Boolean mIsReplySupport = Boolean.valueOf(false);
    private static int waitTime = 40000;
    private static GearSupportList sGearSupportList = new GearSupportList();
    private static final boolean SCREEN_UNKNOWN = false;
    private static final boolean SCREEN_OFF = true;
    private static HashMap<Long, SAEmailRetryDataStructure> mRetryItems = new HashMap();
    private static Object LOCKER = new Object();
    private static Object ICHMLOCKER = new Object();
    /**
     * Static, so the last state snapshot is shared by all instances of the agent.
     */
    private static String mPreviousStateItem;
    private SAEmailAccountColorObserver mAccountColorObserver;

    private final IBinder mBinder = new LocalBinder();
    private final Handler mWakeHandler = new Handler();
    private final Handler mDismissKeyguardHandler = new Handler();

    /**
     * Publishes this object as the process-wide instance and stores the context statically before
     * onCreate runs, because the init helpers read sContext rather than a parameter.
     */
    public SAEmailProviderImpl(Context context) {
        super(TAG, context, SANotiProviderConnection.class);
        sContext = context;
        instance = this;
        mS2AlreadySentMsgDB = new SAEmailLightStorageForS2.AlreadySentMsgDB();
        mS2AlreadySentStateDB = new SAEmailLightStorageForS2.AlreadySentStateDB();
        mS2AlertedMsgDB = new SAEmailLightStorageForS2.AlertedMsgDB();
        mS2ClearedNotiDB = new SAEmailLightStorageForS2.ClearedNotiDB();
        mRetryPendingQueue = new SAEmailLightStorage.RetryPendingQueue();
        // onCreate is invoked directly from the constructor, so every field initialised above must
        // already be set when it runs.
        onCreate();
    }

    private static class PackageStatusReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (("android.intent.action.PACKAGE_REMOVED".equals(action)) || ("android.intent.action.PACKAGE_ADDED".equals(action))) {
                SAEmailNotiLogs.LogI(SAEmailProviderImpl.TAG, "check email package status by action " + action);
                // The true flag forces a refresh on install or uninstall, so the email type
                // follows which email package is present.
                SAEmailConfig.updateEmailType(context, true); // update it by force
            }
        }
    }

    private void initSAEmailFTService() {
        SAEmailNotiLogs.LogI(TAG, "initSAEmailFTService");
        // When the file-transfer service asks for peers, this calls findPeers with command 2,
        // which is SERVICE_COMMAND_SEND_FILE, tagging the request with the file id.
        mSAEmailFTService = new SAEmailFTService(this, new RequestFindPeerAgentsListener() {
            public void onRequest(int fileId) {
                SAEmailProviderImpl.this.findPeers(fileId, 2);
            }
        });
    }

    /**
     * Capability flags for the connected Gear. All start false or empty, so nothing is assumed to
     * be supported until it is set.
     */
    private static class GearSupportList {
        public boolean isAckSupport = false;
        public boolean isSyncableIgnoreNotiSetting = false;
        public boolean isSyncOffSupport = false;
        public boolean isSupportFullSync = false;
        public String gearName = "";
        public HashMap<String, Boolean> policySupportList = new HashMap();

        private GearSupportList() {
        }
    }

    public static synchronized SAEmailProviderImpl getInstance() {
        return instance;
    }

    public void onCreate() {
        SAEmailNotiLogs.LogI(TAG, "onCreate of SAEmail Provider Service");
        // Returns early when DEBUG is false; in that case receivers, observers, handlers and the
        // file-transfer service are never set up, and those fields stay null.
        if (!SAEmailNotiLogs.DEBUG) {
            Log.i(TAG, "This is not SAMSUNG device. Disable email provider.");
            return;
        }
        instance = this;
        this.mCommandQueue = new LinkedList();
        initSeqId();
        // Updates the email type before the receivers are registered, because initEmailReceiver
        // picks its permission from SAEmailConfig.isNewEmail().
        SAEmailConfig.updateEmailType(sContext, true); // update it by force
        initReceivers(sContext);
        initSAccessory();
        initializeHandler();
        initSAEmailFTService();
        initObservers(sContext);
        SAEmailPreferences.getPreferences(sContext);
    }

    private void initEmailReceiver(Context context) {
        mEmailNotiReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM");
        filter.addAction("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM");

        filter.addAction("com.android.email.intent.action.REPLY_BACKGROUND_SENT");
        filter.addAction("com.android.email.intent.action.SEND_BACKGROUND_SENT");
        filter.addAction("com.samsung.android.email.intent.action.REPLY_BACKGROUND_SENT");
        filter.addAction("com.samsung.android.email.intent.action.SEND_BACKGROUND_SENT");
        filter.addAction("com.samsung.android.email.intent.action.NOTIFY_DOWNLOAD_ATTACHMENT_SUCCESS");
        filter.addAction("com.samsung.android.email.intent.action.NOTIFY_DOWNLOAD_ATTACHMENT_FAILED");
        filter.addAction("com.samsung.android.email.intent.action.ACTION_ACCESSORY_REMOTE_WIPE");
        filter.addAction("com.samsung.android.email.intent.action.ACTION_ACCOUNT_SYNC_ON_OFF_CHANGED");
        filter.addCategory("android.intent.category.APP_EMAIL");

        // The sender must hold the provider permission that matches the installed email app type;
        // broadcasts from the other variant are not delivered.
        context.registerReceiver(mEmailNotiReceiver, filter,
                SAEmailConfig.isNewEmail() ? "com.samsung.android.email.permission.ACCESS_PROVIDER" : "com.android.email.permission.ACCESS_PROVIDER", null);
    }

    private void initHMReceiver(Context context) {
        mHMNotiReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.DEVICEINFO_CONNECTED");
        filter.addAction("android.accessory.device.action.DETACHED");
        filter.addAction("android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE");
        // Only senders holding the unified host manager permission can reach this receiver.
        context.registerReceiver(mHMNotiReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    private void initSystemReceiver(Context context) {
        mSystemNotiReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.accounts.LOGIN_ACCOUNTS_CHANGED");
        filter.addAction("android.intent.action.SCREEN_OFF");
        // No permission is passed here: these are system broadcasts.
        context.registerReceiver(mSystemNotiReceiver, filter);
    }

    private void initReceivers(Context context) {
        initEmailReceiver(context);
        initHMReceiver(context);
        initSystemReceiver(context);

        initRetrySendingEmailReceiver(context);
        initPackageStatusReciver(context);
    }

    private void initPackageStatusReciver(Context context) {
        // The package add/remove receiver is registered only on API 24 and later; on older
        // releases the email type is refreshed only at startup.
        if (Build.VERSION.SDK_INT >= 24) {
            IntentFilter filter = new IntentFilter();
            filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            // Package broadcasts carry a package: data URI, so the filter needs this scheme to
            // match them.
            filter.addDataScheme("package");
            mPackageStatusReceiver = new PackageStatusReceiver();
            context.registerReceiver(mPackageStatusReceiver, filter);
        }
    }

    private void initRetrySendingEmailReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        mRetrySendingEmail = new RetrySendingEmailReceiver();
        filter.addAction("RETRY_ALGORITHM_PHONE_TO_GEAR");
        // Only senders holding this permission can trigger the retry action.
        context.registerReceiver(mRetrySendingEmail, filter, "com.samsung.accessory.saproviders.saemail.RETRY_ALGORITHM", null);
    }

    private void initObservers(Context context) {
        mEASPolicyObserver = new SAEmailEASPolicyCheckObserver(new Handler(), context);
        // notifyForDescendants is true, so changes under any child URI of the policy URI also fire
        // the observer.
        sContext.getContentResolver().registerContentObserver(SAEmailConfig.getPolicyUri(), true, mEASPolicyObserver);

        mVIPObserver = new SAEmailPrioritySenderObserver(new Handler(), context);
        sContext.getContentResolver().registerContentObserver(SAEmailConfig.getVipListUri(), true, mVIPObserver);

        mAccountObserver = new SAEmailAccountObserver(new Handler());
        // One observer watches both the insert and delete notifier URIs; onChange cannot tell
        // which one fired except through its uri argument.
        sContext.getContentResolver().registerContentObserver(SAEmailConfig.getNotifierAccountUri("insert"), true, mAccountObserver);
        sContext.getContentResolver().registerContentObserver(SAEmailConfig.getNotifierAccountUri("delete"), true, mAccountObserver);
        mAccountColorObserver = new SAEmailAccountColorObserver(new Handler());
        sContext.getContentResolver().registerContentObserver(SAEmailConfig.getAccountUri(), true, mAccountColorObserver);
    }

    /**
     * Returns false when accessory initialisation fails. The failure is logged and the provider
     * keeps going; onCreate ignores the result.
     */
    private boolean initSAccessory() {
        SA accessory = new SA();
        try {
            accessory.initialize(sContext);
            return true;
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            int errType = e.getType();
            // Vendor and device not supported are treated alike: the device cannot run the
            // accessory framework at all.
            if ((errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED)
                    || (errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED)) {
                SAEmailNotiLogs.LogE(TAG, "Device is not supported SAccessory");
            } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
                SAEmailNotiLogs.LogE(TAG, "Need to install SAccessory");
            } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
                SAEmailNotiLogs.LogE(TAG, "Need to update SAccessory");
            }
            e.printStackTrace();
        } catch (Exception e1) {
            SAEmailNotiLogs.LogE(TAG, "Can not initialize SAccessory");
            e1.printStackTrace();
        }
        return false;
    }

    private class LocalBinder extends Binder {
        public SAEmailProviderImpl getService() {
            return SAEmailProviderImpl.this;
        }
    }

    private final ServiceConnection mHMServiceConn = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            SAEmailNotiLogs.LogI(SAEmailProviderImpl.TAG, "IU::onServiceDisconnected()");
            // Clearing this makes the next bindHMServiceIfNeeded call bind again.
            SAEmailProviderImpl.this.mIUHostManager = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            SAEmailNotiLogs.LogI(SAEmailProviderImpl.TAG, "IU::onServiceConnected()");
            // Set before notifying so a thread woken from mWaiter.wait already sees the interface.
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
            // notifyAll wakes every caller waiting in bindHMServiceIfNeeded, not just the one that
            // started the bind.
            synchronized (SAEmailProviderImpl.this.mWaiter) {
                SAEmailProviderImpl.this.mWaiter.notifyAll();
            }
        }
    };

    private final ServiceConnection mICHMServiceConn = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            SAEmailNotiLogs.LogI(SAEmailProviderImpl.TAG, "IC::onServiceDisconnected()");
            // Clearing this makes the next bindICHMServiceIfNeeded call bind again.
            SAEmailProviderImpl.this.mICHostManager = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            SAEmailNotiLogs.LogI(SAEmailProviderImpl.TAG, "IC::onServiceConnected()");
            mICHostManager = ICHostManagerInterface.Stub.asInterface(service);
            synchronized (SAEmailProviderImpl.this.mICHMWaiter) {
                SAEmailProviderImpl.this.mICHMWaiter.notifyAll();
            }
        }
    };

    private void bindHMServiceIfNeeded() {
        // Serialises binding so concurrent callers don't each issue a bindService call; the whole
        // wait happens while holding LOCKER, so a second caller blocks until the first has bound
        // or timed out.
        synchronized (LOCKER) {
            if (mIUHostManager == null) {
                SAEmailNotiLogs.LogW(SAEmailProviderImpl.TAG, "IU::HostManager  == null ");
                SAEmailNotiLogs.LogI(SAEmailProviderImpl.TAG, "IU::bindHMService()");
                Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
                // Restricts the bind to this app's own package, so the host manager service is
                // looked up only inside the same package.
                serviceIntent.setPackage(SAEmailProviderImpl.sContext.getPackageName());
                // Flag 0 means no BIND_AUTO_CREATE, so the bind only connects if the service is
                // already running; otherwise no callback comes and the wait below simply times
                // out.
                sContext.bindService(serviceIntent, this.mHMServiceConn, 0);
                try {
                    synchronized (mWaiter) {
                        // Waits at most 500 ms for onServiceConnected to notify; if the connection
                        // hasn't arrived by then, this returns with mIUHostManager still null, so
                        // callers must check it again instead of assuming the bind succeeded.
                        mWaiter.wait(500);
                    }
                } catch (InterruptedException e) {
                    Log.e(SAEmailProviderImpl.TAG, "IU::bindHMService wait error");
                }
            }
        }
    }

    private void bindICHMServiceIfNeeded() {
        // Same pattern as bindHMServiceIfNeeded, but with its own lock and waiter, so binding the
        // IC interface never blocks on the IU interface or the other way round.
        synchronized (ICHMLOCKER) {
            if (mICHostManager == null) {
                SAEmailNotiLogs.LogW(SAEmailProviderImpl.TAG, "IC::HostManager  == null ");
                SAEmailNotiLogs.LogI(SAEmailProviderImpl.TAG, "IC::bindHMService()");
                Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
                serviceIntent.setPackage(SAEmailProviderImpl.sContext.getPackageName());
                sContext.bindService(serviceIntent, this.mICHMServiceConn, 0);
                try {
                    synchronized (mICHMWaiter) {
                        // Bounded 500 ms wait; mICHostManager may still be null afterwards.
                        mICHMWaiter.wait(500);
                    }
                } catch (InterruptedException e) {
                    Log.e(SAEmailProviderImpl.TAG, "IC::bindHMService wait error");
                }
            }
        }
    }

    private class SAEmailAccountColorObserver extends ContentObserver {
        public SAEmailAccountColorObserver(Handler handler) {
            super(handler);
        }

        public void onChange(boolean isSelf, Uri uri) {
            // Passes false, unlike SAEmailAccountObserver, which passes true to
            // sendAccountDataIfChanged.
            SAEmailProviderImpl.this.sendAccountDataIfChanged(false);
        }
    }

    private class SAEmailAccountObserver extends ContentObserver {
        public SAEmailAccountObserver(Handler handler) {
            super(handler);
        }

        public void onChange(boolean selfChange, Uri uri) {
            SAEmailNotiLogs.LogI("SAEmailAccountObserver", "uri : " + uri);
            SAEmailProviderImpl.this.sendAccountDataIfChanged(true);
        }
    }

    public static  interface RequestFindPeerAgentsListener {
        void onRequest(int paramInt);
    }

    /**
     * Holds the message/attachment pair for one pending attachment download together with the
     * Timer that drives its delay task.
     */
    static private class AttDownTimer {
        long mMsgId;
        long mAttId;
        Timer mTimer = null;

        AttDownTimer(long msgId, long attId) {
            mMsgId = msgId;
            mAttId = attId;
            mTimer = new Timer();
        }

        /**
         * A pending download matches only when both the message id and the attachment id are
         * equal.
         */
        public boolean compare(long msgId, long attId) {
            return (mMsgId == msgId) && (mAttId == attId);
        }

        public void cancel() {
            // Sets both ids to -1 so compare no longer matches this pair. The Timer is cancelled
            // for good; per java.util.Timer, any later schedule call on it throws
            // IllegalStateException, so a new AttDownTimer is needed.
            mMsgId = -1;
            mAttId = -1;
            mTimer.cancel();
        }

        public void schedule(TimerTask timerTask, long delay) {
            mTimer.schedule(timerTask, delay);
        }
    }

    /**
     * Both handlers built here share one worker looper, so inbound message handling and outbound
     * socket writes are serialized on the same thread and a slow write delays processing of
     * incoming broadcasts.
     */
    private void initializeHandler() {
        final HandlerThread workerThread = new HandlerThread("THR:SAEmailNotiProviderWorker");
        // If the worker thread dies, the handler rebuilds a fresh thread and new handlers,
        // replacing mMessageHandler and mSendHandler; messages still queued on the dead looper are
        // not carried over.
        workerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                SAEmailNotiLogs.LogE(TAG, "Unfortunately [Notification] Sub-thread has crashed.");
                StringWriter errors = new StringWriter();
                PrintWriter pw = new PrintWriter(errors);
                ex.printStackTrace(pw);
                String stackTrace = errors.toString();

                pw.close();
                SAEmailNotiLogs.LogE(TAG, stackTrace);
                initializeHandler();
            }
        });
        workerThread.start();

        mMessageHandler = new Handler(workerThread.getLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        /* This is from onDataAvailableonChannel */
                        SAEmailNotiLogs.LogI(TAG, ">>> Sub-thread of processing Other BR messages <<<");
                        final SAEmailJsonDataModel.MessageStruct data = (SAEmailJsonDataModel.MessageStruct) msg.obj;

                        // Acks are recognized by substring match on the raw payload, so any
                        // message whose text contains "email-ack" is routed to the retry list
                        // rather than to IncomingMessage.
                        if (data.mData.contains("email-ack")) {
                            SAEmailNotiLogs.LogI(TAG, "EMAIL_ACK_MESSAGE");
                            // mRetryAck is appended to from this worker thread and read elsewhere,
                            // so every access goes through its monitor.
                            synchronized (mRetryAck) {
                                mRetryAck.add(data.mData.toString());
                            }
                            checkForAckReceived();
                        } else {
                            // Non-ack data is processed only when it arrived on channel 100;
                            // payloads on any other channel are dropped silently.
                            if (data.mChannelId == 100) {
                                // Incoming messages are handed to a single-thread executor so they
                                // are processed one at a time in arrival order while the worker
                                // looper stays free.
                                mIncomingMessageExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        IncomingMessage(data.mConnectedPeerId, data.mChannelId, data.mData);
                                    }
                                });
                            }
                        }
                        break;
                    case 1:
                        final Intent comeinintent = (Intent) msg.obj;
                        SAEmailNotiLogs.LogI(TAG, ">>> Sub-thread of processing Alert BR messages <<<");
                        SAEmailUtils.runAsync(new Runnable() {
                            public void run() {
                                NewMessageNotiComeIn(comeinintent);
                            }
                        });
                        break;
                    case 2:
                        // The send-state flag is raised before the async job runs, so it is set
                        // even when the job later returns early.
                        updateSendStateNeeded(true);
                        final Intent checkIntent = (Intent) msg.obj;
                        SAEmailUtils.runAsync(new Runnable() {
                            @Override
                            public void run() {

                                int accountId = getAccountIdFromNotiId(checkIntent, sContext);

                                // In full-sync mode the whole notification set is resent;
                                // otherwise only the cleared item is reported, with the extra S2
                                // checks below.
                                if (isSupportFullSync()) {
                                    if (!isEmailNotiEnabled()) return;

                                    // In the one-APK build the account array is not refreshed
                                    // before the full resend.
                                    if (SAEmailConfig.isOneApkEmail()) {
                                        sendAllNotisToGear();
                                    } else {
                                        updateNotiArray(accountId, null);
                                        sendAllNotisToGear();
                                    }
                                } else {
                                    if (isATTBlockMode("email-checked-ind")) return;

                                    boolean isDeletedAccount = isAccountDeleted(accountId);
                                    String pkgName = checkIntent.getStringExtra("NOTIFICATION_PACKAGE_NAME");
                                    // A missing NOTIFICATION_ID extra reads as 0 and is passed to
                                    // returnCaseS2NotiCheck like any other id.
                                    int notiId = checkIntent.getIntExtra("NOTIFICATION_ID", 0);

                                    if (returnCaseS2NotiCheck(notiId, pkgName)) {
                                        SAEmailNotiLogs.LogI(TAG, "invalid notiId : " + notiId + " or pkgName : " + pkgName);
                                        return;
                                    }

                                    // A deleted account still gets its clear result sent even when
                                    // email notifications are disabled, so the peer can drop that
                                    // account's items.
                                    if (!isEmailNotiEnabled() && !isDeletedAccount) return;

                                    // A missing NOTIFICATION_LAUNCHED extra is treated as
                                    // launched.
                                    boolean isLaunched = checkIntent.getBooleanExtra("NOTIFICATION_LAUNCHED", true);

                                    // While an alert is pending, clears are queued into the
                                    // cleared DB instead of being sent, and only if this account
                                    // has alerted items.
                                    if (isAlertedCase(false)) {
                                        if (mS2AlertedMsgDB.hasOneAccountItems(accountId)) {
                                            saveNotiToClearedDB(accountId, notiId, pkgName, isDeletedAccount, isLaunched);
                                        }
                                    } else {
                                        deleteAlreadySentItem(accountId);
                                        sendClearNotiResult(pkgName, notiId, isDeletedAccount, accountId, isLaunched);


                                        // Per-account state is removed only after the clear result
                                        // has been sent, so the send can still read it.
                                        if (isDeletedAccount) {
                                            deleteStatesByAccountDeleted(accountId);
                                        }
                                    }
                                }
                                // Runs on every path that reaches the end of this job, including
                                // the full-sync path.
                                sendAccountDataIfChanged(false);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };

        mSendHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        SAEmailJsonDataModel.SendMessageStruct sendData = (SAEmailJsonDataModel.SendMessageStruct) msg.obj;
                        // The finished listener is told false on every path that does not attempt
                        // a write, so callers always get a callback when a listener is set.
                        if (mConnectionsMap == null || sendData == null) {
                            if (sendData != null && sendData.mSendFinishedListener != null) {
                                sendData.mSendFinishedListener.onFinished(false);
                            }
                            break;
                        }
                        int connectedPeerId = 0;
                        // mConnectedPeerId is a decimal string of the connection id; a non-numeric
                        // value throws NumberFormatException on the worker thread, which triggers
                        // the crash handler above.
                        connectedPeerId = Integer.parseInt(sendData.mConnectedPeerId);
                        SAEmailNotiLogs.LogI(TAG, "Write start -- ConnectedPeerId:" + connectedPeerId);
                        SANotiProviderConnection uHandler = mConnectionsMap.get(connectedPeerId);
                        if (uHandler == null) {
                            SAEmailNotiLogs.LogE(TAG, "Connection was not established yet.");
                            if (mConnectionsMap != null) {
                                StringBuilder idString = new StringBuilder();
                                Set<Integer> idSet = mConnectionsMap.keySet();
                                SAEmailNotiLogs.LogE(TAG, "mConnectionsMap size : " + mConnectionsMap.size() + " mConnectedPeerId : " + mConnectedPeerId);
                                if (idSet != null) {
                                    for (Integer id : idSet) {
                                        idString.append(" ");
                                        idString.append(String.valueOf(id));
                                    }
                                }
                                SAEmailNotiLogs.LogE(TAG, "ID : " + idString.toString());
                            } else {
                                SAEmailNotiLogs.LogE(TAG, "mConnectionsMap is null");
                            }
                            if (sendData != null && sendData.mSendFinishedListener != null) {
                                sendData.mSendFinishedListener.onFinished(false);
                            }
                            break;
                        }

                        SAEmailNotiLogs.LogI(TAG, "write");

                        try {
                            // An IOException is only printed, and the listener below still reports
                            // true, so true means a write was attempted, not that it was
                            // delivered.
                            uHandler.secureSend(100, sendData.mData.getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (sendData.mSendFinishedListener != null) {
                            sendData.mSendFinishedListener.onFinished(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private boolean closeConnection() {
        if (mConnectionsMap != null) {

            // Keys are copied first because entries are removed while iterating; removing through
            // the live key set would throw ConcurrentModificationException.
            ArrayList<Integer> aList = new ArrayList<>(mConnectionsMap.keySet());
            for (Integer uId : aList) {
                SAEmailNotiLogs.LogI(TAG, "KEYS found are" + uId);
                SANotiProviderConnection ham = mConnectionsMap.get(uId);
                // The map holds no null values when filled by onServiceConnectionResponse, so get
                // here is expected to return a connection.
                ham.close();
                mConnectionsMap.remove(uId);
            }


        } else {
            SAEmailNotiLogs.LogE(TAG, "mConnectionsMap is null");

        }


        // Always returns true, whether or not any connection was closed.
        return true;
    }

    private void requestConnect() {
        if (mConnectionsMap == null) {
            SAEmailNotiLogs.LogI(TAG, "Start to find available peers");
            // cmd 1 is not queued by findPeers, so this only starts discovery. The 500 ms sleep
            // blocks the calling thread to give discovery time to begin.
            findPeers(2, 1);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Log.e(TAG, "requestConnect sleep error");
            }
        } else if (mConnectionsMap != null) {
            SAEmailNotiLogs.LogI(TAG, "Connect -- ConnectedPeerId:" + mConnectedPeerId);
            // Looks up the most recent connection only; other entries in the map are not checked.
            SANotiProviderConnection uHandler = mConnectionsMap.get(Integer.parseInt(mConnectedPeerId));
            if (uHandler == null) {
                findPeers(2, 1);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.e(TAG, "requestConnect sleep error");
                }
            } else {
                SAEmailNotiLogs.LogI(TAG, "requestConnect :: Connection is already established");
            }
        } else {
            SAEmailNotiLogs.LogI(TAG, "requestConnect :: Connection is already established");
        }
    }

    private void findPeers(int peerType, int cmd) {
        SAEmailNotiLogs.LogI(TAG, "findPeers()");
        // Commands other than 1 are queued for later handling; 1 never enters mCommandQueue.
        if (cmd != 1)
            mCommandQueue.offer(cmd);
        findPeerAgents();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        if ((peerAgents != null)) {
            for (SAPeerAgent peerAgent : peerAgents) {
                SAEmailNotiLogs.LogI(TAG, "onPeerAgentAvailable: Use this info when you want provider to initiate peer id = " + peerAgent.getPeerId());
                SAEmailNotiLogs.LogI(TAG, "onFindPeerAgentResponse : result = " + result);

                if (result == 0) {
                    SAEmailNotiLogs.LogI(TAG, "onFindPeerAgentResponse : PEER_AGENT_FOUND \n appName = " + peerAgent.getAppName() + " deviceName = " + peerAgent.getAccessory().getName() +
                            " productId = " + peerAgent.getAccessory().getProductId() + " profileVersion = " + peerAgent.getProfileVersion() + " vendorId = " + peerAgent.getAccessory().getVendorId());
                    // Transport 16 and 2 set the transport type and keep the peer for messaging.
                    // Transport 1 goes to the file-transfer service, which is assumed non-null
                    // here.
                    if (peerAgent.getAccessory().getTransportType() == 16) {
                        Log.i(TAG, "SCS connected");
                        SAEmailConfig.setTransportType(SAEmailConfig.TRANSPORT.SCS.TYPE());
                        mPeerAgent = peerAgent;
                    } else if (peerAgent.getAccessory().getTransportType() == 2) {
                        Log.i(TAG, "BT connected");
                        SAEmailConfig.setTransportType(SAEmailConfig.TRANSPORT.BT.TYPE());
                        mPeerAgent = peerAgent;
                    } else if (peerAgent.getAccessory().getTransportType() == 1) {
                        Log.i(TAG, "WIFI connected");
                        mSAEmailFTService.setWifiPeerAgent(peerAgent);
                        mSAEmailFTService.sendFilesToPeer(peerAgent);
                    }
                }

                SAEmailNotiLogs.LogE(TAG, "requestServiceConnection : " + peerAgent.getPeerId());
                // A service connection is requested for every returned peer, whatever the result
                // code and transport.
                requestServiceConnection(peerAgent);
            }
        } else {
            SAEmailNotiLogs.LogE(TAG, "onFindPeerAgentResponse : No matching peers found for Message provider consumer");
        }
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        SAEmailNotiLogs.LogE(TAG, "ERROR: " + errorCode + ": " + errorMessage);
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket thisConnection,
                                               int result) {
        SAEmailNotiLogs.LogI(TAG, this.getClass().getSimpleName() + " - onServiceConnectionResponse");

        // Before the user unlocks the device, the new socket is neither stored nor closed, and the
        // connection is ignored.
        if (!FileEncryptionUtils.isUserUnlocked(sContext)) {
            SAEmailNotiLogs.LogI(TAG, "onServiceConnectionResponse - directboot : just return. do nothing");
            return;
        }

        if (result == 0) {
            if (peerAgent != null) {
                // Transport 1 sockets are not stored in mConnectionsMap, so sends through
                // mSendHandler never go over that transport.
                if (peerAgent.getAccessory().getTransportType() != 1) {
                    myConnection = (SANotiProviderConnection) thisConnection;
                    if (mConnectionsMap == null) {
                        mConnectionsMap = new HashMap<>();
                    }
                    // The id is the low 8 bits of the current time, 0 to 255; for example, millis
                    // ending in 0x1F4 give 0xF4 = 244. Two connections made at times with the same
                    // low byte collide, and the later one replaces the earlier in the map.
                    myConnection.mConnectionId = (int) (System.currentTimeMillis() & 0xff);
                    mConnectionsMap.put(myConnection.mConnectionId, myConnection);
                    // mConnectedPeerId always tracks the newest connection, which is the one
                    // requestConnect checks.
                    mConnectedPeerId = String.valueOf(myConnection.mConnectionId);
                    SAEmailNotiLogs.LogI(TAG, "onServiceConnection connectionID = " + myConnection.mConnectionId + " _ mConnectedPeerId : " + mConnectedPeerId);
                    SAEmailNotiLogs.LogI(TAG, "Connection established with RemotePeer");
                }


                if (peerAgent.getAccessory().getTransportType() == 16) {
                    SAEmailNotiLogs.LogI(TAG, "SCS connected");
                    SAEmailConfig.setTransportType(SAEmailConfig.TRANSPORT.SCS.TYPE());
                    mPeerAgent = peerAgent;
                } else if (peerAgent.getAccessory().getTransportType() == 2) {
                    SAEmailNotiLogs.LogI(TAG, "BT connected");
                    SAEmailConfig.setTransportType(SAEmailConfig.TRANSPORT.BT.TYPE());
                    mPeerAgent = peerAgent;
                } else if (peerAgent.getAccessory().getTransportType() == 1) {
                    Log.i(TAG, "WIFI connected");
                    mSAEmailFTService.setWifiPeerAgent(peerAgent);
                    mSAEmailFTService.sendFilesToPeer(peerAgent);
                }
            } else {
                SAEmailNotiLogs.LogE(TAG, "SASocket object is null");
            }
        } else if (result == 1029) {
            SAEmailNotiLogs.LogE(TAG, "onServiceConnectionResponse result error = CONNECTION_ALREADY_EXIST");
            // mLostTime of -1 means no loss has been recorded.
            if (mLostTime != -1) {
                Date date = new Date(mLostTime);
                if (mLostDescription != null) {
                    SAEmailNotiLogs.LogE(TAG, "Latest lost time : " + date.toString() + " real lost time : " + mLostDescription);
                }
            } else {
                SAEmailNotiLogs.LogE(TAG, "not losted.");
            }
        } else if (result == 1030) {
            SAEmailNotiLogs.LogE(TAG, "onServiceConnectionResponse result error = CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE");
        } else {
            SAEmailNotiLogs.LogE(TAG, "onServiceConnectionResponse result error = " + result);
        }
    }

    private void onDataAvailableonChannel(String mConnectedPeerId, long channelId, String data) {
        SAEmailNotiLogs.LogI(TAG, "onDataAvailableonChannel()");
        SAEmailJsonDataModel.MessageStruct reqData = new SAEmailJsonDataModel.MessageStruct(mConnectedPeerId, channelId, data);
        // Incoming data is posted to the worker looper so the caller's thread returns at once and
        // ordering follows arrival.
        Message msg = mMessageHandler.obtainMessage(0, reqData);
        mMessageHandler.sendMessage(msg);
    }

    @Override
    public void releaseAgent() {
        SAEmailNotiLogs.LogI(TAG, "releaseAgent()");
        // Local teardown runs before the SDK releases the agent, so connections are closed while
        // the agent is still valid.
        onDestroy();
        super.releaseAgent();
    }

    public void onDestroy() {
        SAEmailNotiLogs.LogI(TAG, "Service Stopped.");
        // Receivers, observers and host manager bindings are released only when sContext is set;
        // the looper quit, service release and connection close run regardless.
        if (sContext != null) {
            if (mEmailNotiReceiver != null) sContext.unregisterReceiver(mEmailNotiReceiver);
            if (mHMNotiReceiver != null) sContext.unregisterReceiver(mHMNotiReceiver);
            if (mSystemNotiReceiver != null) sContext.unregisterReceiver(mSystemNotiReceiver);
            if (mPackageStatusReceiver != null) sContext.unregisterReceiver(mPackageStatusReceiver);
            if (mRetrySendingEmail != null) {
                sContext.unregisterReceiver(mRetrySendingEmail);
                mRetrySendingEmail = null;
            }
            if (mVIPObserver != null) sContext.getContentResolver().unregisterContentObserver(mVIPObserver);
            if (mEASPolicyObserver != null) sContext.getContentResolver().unregisterContentObserver(mEASPolicyObserver);
            if (mAccountObserver != null) sContext.getContentResolver().unregisterContentObserver(mAccountObserver);
            if (mAccountColorObserver != null) sContext.getContentResolver().unregisterContentObserver(mAccountColorObserver);
            try {
                sContext.unbindService(mICHMServiceConn);
            } catch (IllegalArgumentException ex) {
                SAEmailNotiLogs.LogE(TAG, "IC::unbindHMService : " + ex.getMessage());
            }
            mICHostManager = null;
            try {
                sContext.unbindService(mHMServiceConn);
            } catch (IllegalArgumentException ex) {
                SAEmailNotiLogs.LogE(TAG, "IU::unbindHMService : " + ex.getMessage());
            }
        }
        mIUHostManager = null;
        // Quitting the shared looper also stops mSendHandler; writes still queued are dropped
        // without calling their finished listeners.
        if (mMessageHandler != null) mMessageHandler.getLooper().quit();

        if (mSAEmailFTService != null) {
            mSAEmailFTService.release();
            mSAEmailFTService = null;
        }
        closeConnection();
        // Clearing the static instance lets a later start create a new one; sContext,
        // mConnectedPeerId and the static map stay as they are.
        instance = null;
    }

    private void IncomingMessage(String peerId, long channelId, String data) {

        String AfterSensitiveData=null;
        try {
            AfterSensitiveData = hideSensitiveData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SAEmailNotiLogs.LogI(TAG," This is response received"+AfterSensitiveData);
        SAEmailNotiLogs.LogI(TAG, "incoming data on channel = " + channelId + ": from peer =" + peerId);
        String message = new String(data);
        mConnectedPeerId = peerId;
        if (message.contains("email-launch-req")) {
            handleLaunchReq(data);
        } else if (message.contains("email-policy-status-ind")) {
            handlePolicyStatusInd(data);
        } else if (message.contains("email-update-ind")) {
            handleNotiUpdateReq(data);
        } else if (message.contains("email-mail-state-ind")) {
            handleMailStateInd(data);
        } else if (message.contains("email-attachment-check-req")) {
            handleAttCheckReq(data);
        } else if (message.contains("email-attachment-download-req")) {
            handleAttDownReq(data);
        } else if (message.contains("email-inline-image-download-req")) {
            handleInlineImageDownReq(data);
        } else if (message.contains("email-reply-req")) {
            handleEmailReplyReq(data);
        } else if (message.contains("email-init-req")) {
            handleEmailInitReq(data);
        } else if (message.contains("email-moreover-req")) {
            handleMoreoverReq(data);
        } else if (message.contains("email-send-req")) {
            handleEmailSendReq(data);
        } else if (message.contains("email-recipients-req")) {
            handleGetRecipientsReq(data);
        } else if (message.contains("email-originalmsg-req")) {
            handleOriginMsgReq(data);
        } else if (message.contains("email-showondevice-ind")) {
            handleShowOnDeviceInd(data);
        } else if (message.contains("email-irm-req")) {
            handleIrmReq(data);
        } else if (message.contains("email-multi-req")) {
            handleMultiReq(data);
        } else if (message.contains("email-launch-composer-req")) {
            handleLaunchComposerReq(data);
        } else if (message.contains("email-latest-timestamp-res")) {
            HashMap<Integer, Long> accountTimeStamp =
                    parseLatestTimeStampRes(data);
            if (accountTimeStamp.size() != 0) {
                try {
                    JSONObject jsonGearRequest = new JSONObject(data);
                    boolean isInitialSync = jsonGearRequest.getBoolean("isInitialSync");
                    boolean isScreenOff = jsonGearRequest.getBoolean("isScreenOff");
                    sendMailsAndStatesToGear(accountTimeStamp, isScreenOff, isInitialSync);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (message.contains("email-fetch-mails-req")) {
            sendAckMessage(data);
            HashMap<Integer, ArrayList<Integer>> accountData = parseFetchMailsReq(data);
            sendAllFetchedEmails(
                    sContext,
                    accountData,
                    isHiddenBodyData(),
                    "email-fetch-mails-res");
            sendAllNotisToGear();
        } else if (message.contains("email-sync-off-res")) {
            int accountId = parseSyncOffMessage(data, "email-sync-off-res");
            if (accountId != -1) {
                Intent syncOffRes = new Intent(
                        "com.samsung.android.email.intent.action.ACTION_EMAIL_SYNC_OFF_RES_FROM_GEAR",
                        null);
                syncOffRes.putExtra("accountId", accountId);
                BroadcastHelper.sendBroadcast(sContext, syncOffRes);
            }
        } else if (message.contains("email-sync-off-req")) {
            int accountId = parseSyncOffMessage(data, "email-sync-off-req");
            if (accountId != -1) {
                SAEmailAccountInfoXml accInfoXml = SAEmailAccountInfoXml
                        .getAccountInfoXml(sContext);
                if (null != accInfoXml) {
                    accInfoXml.setCheck(accountId, false);
                    sendSyncOffMessage(accountId, "email-sync-off-res");
                } else {
                    SAEmailNotiLogs.LogE(TAG, "EMAIL_SYNC_OFF_REQ, accInfoXml is null");
                }
            }
        }
    }

    private int parseSyncOffMessage(String data, String sourceType) {
        int id = -1;
        try {
            JSONObject jsonGearRequest = new JSONObject(data);
            id = jsonGearRequest.getInt("accountId");
        } catch (JSONException e) {
            SAEmailNotiLogs.LogE(TAG, sourceType + " : " + e.getMessage());
        }

        return id;
    }

    private void sendSyncOffMessage(int accountId, String sourceType) {
        SAEmailJsonDM_FullSync.EmailSyncOffMessage syncOffMessage =
                new SAEmailJsonDM_FullSync.EmailSyncOffMessage(getSeqId(), accountId, sourceType);
        sendData(syncOffMessage);
    }

    private void sendOneAccountAlertedEmailsForS2VP1(Context context, int emailAccountId,
            ArrayList<Integer> allIds, boolean isHiddenBodyData) {

        if (allIds.isEmpty()) return;
        Uri targetUri = SAEmailConfig.getMessageUri();
        String[] projection = SAEmailConfig.MSG_PROJECTION;
        StringBuffer messageIds = new StringBuffer();
        for (int i = 0; i < allIds.size(); i++) {
            messageIds.append("_id");
            messageIds.append("= ");
            messageIds.append(allIds.get(i));
            if (i < allIds.size() - 1)
                messageIds.append(" OR ");
        }
        String selection = messageIds.toString();
        sendOneAccountEmails(context, emailAccountId, isHiddenBodyData,
                "email-received-ind", targetUri, projection, selection, null, null);
    }

    private void sendAllFetchedEmails(Context context,
            HashMap<Integer, ArrayList<Integer>> fetchedEmails, boolean isHiddenBodyData,
            String eventName) throws ConcurrentModificationException {

        Uri uri = SAEmailConfig.getMessageUri();
        String[] projection = SAEmailConfig.MSG_PROJECTION;
        Set<Integer> accountIds = fetchedEmails.keySet();
        for (Integer accountId : accountIds) {
            ArrayList<Integer> tempAccountAId = fetchedEmails.get(accountId);
            if (tempAccountAId.isEmpty()) continue;
            StringBuffer messageIds = new StringBuffer();
            for (int i = 0; i < tempAccountAId.size(); i++) {
                messageIds.append("_id");
                messageIds.append("= ");
                messageIds.append(tempAccountAId.get(i));
                if (i < tempAccountAId.size() - 1)
                    messageIds.append(" OR ");
            }
            String selection = messageIds.toString();
            sendOneAccountEmails(context, accountId, isHiddenBodyData, eventName, uri, projection,
                    selection, null, null);
        }
    }

    private boolean isHiddenBodyData() {
        boolean isAppliedEncryptionPolicy = mEASPolicyObserver.isAppliedDeviceEncryption();
        boolean isAppliedGear = false;

        if (sGearSupportList.policySupportList.containsKey("requireDeviceEncryption")) {
            isAppliedGear = sGearSupportList.policySupportList.get("requireDeviceEncryption");
        }
        SAEmailNotiLogs.LogI(TAG, "isAppliedEncryptionPolicy : " + isAppliedEncryptionPolicy +
                ", isAppliedGear : " + isAppliedGear);

        if (isAppliedEncryptionPolicy && isAppliedGear == false) {
            return true;
        }

        return false;
    }

    private void requestLatestTimeStamp(int accountId, boolean isInitialSync, boolean isScreenOff) {

        if (isATTBlockMode("email-latest-timestamp-req")) {
            return;
        }

        int latestTimeStampSeqId = getSeqId();
        SAEmailJsonDM_FullSync.LatestTimeStmapRequestMessage gearRequest =
                new SAEmailJsonDM_FullSync.LatestTimeStmapRequestMessage(latestTimeStampSeqId,
                        accountId, isInitialSync, isScreenOff);
        sendData(gearRequest);
    }

    private HashMap<Integer, ArrayList<Integer>> parseFetchMailsReq(String fetchMailsReq) {
        SAEmailNotiLogs.LogI(TAG, "parseFetchMailsReq()");
        HashMap<Integer, ArrayList<Integer>> map = new HashMap<Integer, ArrayList<Integer>>();
        ArrayList<Integer> mailIds = new ArrayList<Integer>();
        int accountId = -1;
        try {
            JSONObject jsonGearRequest = new JSONObject(fetchMailsReq);
            accountId = jsonGearRequest.getInt("accountId");
            JSONObject paramObj = jsonGearRequest.getJSONObject("param");
            JSONArray array = paramObj.getJSONArray("itemId");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    mailIds.add(array.getInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put(accountId, mailIds);
        return map;
    }

    private HashMap<Integer, Long> parseLatestTimeStampRes(String strLatestTimeStampRes) {
        HashMap<Integer, Long> accountUpdateMap = new HashMap<Integer, Long>();

        try {
            JSONObject response = new JSONObject(strLatestTimeStampRes);
            JSONArray arrayTimeStamp = response.getJSONArray("accounts");
            for (int i = 0; i < arrayTimeStamp.length(); i++) {
                JSONObject timeStampObj = (JSONObject) arrayTimeStamp.get(i);
                int accountId = timeStampObj.getInt("id");
                if (SAEmailUtils.isAccountSyncOff(
                        accountId, sContext))
                    continue;
                long latestTimeStamp = timeStampObj.getLong("timestamp");
                accountUpdateMap.put(accountId, latestTimeStamp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return accountUpdateMap;
    }

    private boolean sendAllEmailsAfterTimestamp(HashMap<Integer, Long> accountUpdateMap,
            long timeGap, Context context) {
        boolean flag = false;
        Set<Integer> accounts = accountUpdateMap.keySet();
        for (Integer accountId : accounts) {
            long timeStamp = accountUpdateMap.get(accountId);
            long modifiedTimeStamp = SAEmailUtils
                    .getModifiedTimestampForReceivedInd(timeStamp, timeGap);
            Uri uri = SAEmailConfig.getMessageUri();
            String[] projection = SAEmailConfig.MSG_PROJECTION;
            String selection = SAEmailConfig.PER_ACCOUNT_INBOX_EMAIL_SELECTION;
            String[] selectionArgs = {
                    accountId.toString(), Long.toString(modifiedTimeStamp)
            };
            boolean isSent = sendOneAccountEmails(context, accountId,
                    isHiddenBodyData(), "email-received-ind", uri, projection, selection,
                    selectionArgs, "timestamp DESC"
            );
            if (flag == false && isSent == true) {
                flag = isSent;
            }
        }

        return flag;
    }

    private boolean sendOneAccountEmails(Context context, int emailAccountId,
            boolean isAppliedEncrytionPolicy,
            String eventName, Uri targetUri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        if (isATTBlockMode("email-received-ind")) {
            return false;
        }

        Cursor mailBoxCursor = null;
        SAEmailDataEmail info = new SAEmailDataEmail(context);
        SAEmailDataEmail.PartialAccountInfo partialAccountInfo =
                info.getPartialAccountInfo(emailAccountId);
        ArrayList<SAEmailJsonDM_FullSync.EmailItem> emailList =
                new ArrayList<SAEmailJsonDM_FullSync.EmailItem>();
        boolean isValid = false;
        try {
            mailBoxCursor = sContext.getContentResolver().query(targetUri, projection, selection,
                    selectionArgs, sortOrder);
            if (mailBoxCursor != null && mailBoxCursor.getCount() > 0 && mailBoxCursor.moveToFirst()) {
                if (mailBoxCursor.getCount() > 0) {
                    isValid = true;
                }
                for (int i = 0; i < mailBoxCursor.getCount(); i++) {
                    SAEmailJsonDM_FullSync.EmailItem emailItem =
                            new SAEmailJsonDM_FullSync.EmailItem();
                    emailItem.m_item_db_id =
                            mailBoxCursor.getInt(mailBoxCursor.getColumnIndex(
                                    BaseColumns._ID));
                    emailItem.m_main_text =
                            info.modifyString(
                                    mailBoxCursor.getString(mailBoxCursor
                                            .getColumnIndex("subject")));
                    emailItem.m_email_address = mailBoxCursor.getString(
                            mailBoxCursor.getColumnIndex("fromList"));
                    emailItem.m_date_time = mailBoxCursor.getLong(
                            mailBoxCursor.getColumnIndex("timeStamp"));
                    long tempRead =
                            mailBoxCursor.getLong(mailBoxCursor.getColumnIndex("flagRead"));
                    emailItem.m_is_read = (tempRead == 1) ? true : false;

                    if (partialAccountInfo.imIsITPolicyAccount) {
                        emailItem.m_favorite =
                                mailBoxCursor.getInt(mailBoxCursor.getColumnIndex(
                                        "flagStatus"));
                    } else {
                        emailItem.m_favorite =
                                mailBoxCursor.getInt(mailBoxCursor.getColumnIndex(
                                        "flagFavorite"));
                    }

                    emailItem.m_irm =
                            mailBoxCursor.getInt(mailBoxCursor.getColumnIndex("IRMLicenseFlag"));

                    int msgType =
                            mailBoxCursor.getInt(mailBoxCursor.getColumnIndex("messageType"));
                    // bit 0x100 of the message type marks an SMS
                    if ((msgType & 0x100) == 0x100) {
                        emailItem.m_is_sms = true;
                    } else {
                        emailItem.m_is_sms = false;
                    }

                    emailItem.toList =
                            mailBoxCursor.getString(mailBoxCursor.getColumnIndex("toList"));
                    emailItem.ccList =
                            mailBoxCursor.getString(mailBoxCursor.getColumnIndex("ccList"));

                    emailItem.m_account_id =
                            mailBoxCursor.getInt(mailBoxCursor.getColumnIndex("accountKey"));

                    emailList.add(emailItem);

                    if (emailList.size() == 50) {
                        ArrayList<SAEmailJsonDM_FullSync.EmailItem> filterMessage =
                                getMessageBody(context, info, emailList);
                        ArrayList<SAEmailJsonDM_FullSync.EmailItem> resultArray =
                                makeFinalDataSet(filterMessage, info, partialAccountInfo,
                                        isAppliedEncrytionPolicy);
                        sendEmailData(eventName, resultArray);
                        resultArray.clear();
                    }

                    if (!mailBoxCursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendOneAccountEmails : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(mailBoxCursor);
        }

        if (emailList.size() != 0) {
            ArrayList<SAEmailJsonDM_FullSync.EmailItem> filterMessage =
                    getMessageBody(context, info, emailList);
            ArrayList<SAEmailJsonDM_FullSync.EmailItem> resultArray =
                    makeFinalDataSet(filterMessage, info, partialAccountInfo,
                            isAppliedEncrytionPolicy);
            sendEmailData(eventName, resultArray);
            resultArray.clear();
        }

        return isValid;
    }

    private ArrayList<SAEmailJsonDM_FullSync.EmailItem>
            getMessageBody(Context context, SAEmailDataEmail info,
                    ArrayList<SAEmailJsonDM_FullSync.EmailItem> emailList) {

        Cursor messageBodyCursor = null;
        StringBuffer messageIds = new StringBuffer();

        for (int i = 0; i < emailList.size(); i++) {
            messageIds.append("messageKey");
            messageIds.append(" = ");
            messageIds.append(emailList.get(i).m_item_db_id);
            if (i < emailList.size() - 1)
                messageIds.append(" OR ");
        }

        Uri messageBodyUri = SAEmailConfig.getBodyUri();
        String selection = messageIds.toString();
        try {
            messageBodyCursor = sContext.getContentResolver().query(messageBodyUri,
                    null, selection, null, null);

            if (messageBodyCursor != null && messageBodyCursor.getCount() > 0) {
                for (int i = 0; i < messageBodyCursor.getCount(); i++) {
                    SAEmailJsonDM_FullSync.EmailItem emailItem = emailList.get(i);
                    emailItem.body_position =
                            info.getMessageBodyPosition(emailItem.m_item_db_id, messageBodyCursor);
                    if (emailItem.body_position != -1) {
                        emailItem.plain_text = messageBodyCursor.getString(messageBodyCursor
                                .getColumnIndex("textContent"));
                        emailItem.html_text = messageBodyCursor.getString(messageBodyCursor
                                .getColumnIndex("htmlContent"));
                    }
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "getMessageBody : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(messageBodyCursor);
        }

        return emailList;
    }

    private ArrayList<SAEmailJsonDM_FullSync.EmailItem> makeFinalDataSet(
            ArrayList<SAEmailJsonDM_FullSync.EmailItem> emailList,
            SAEmailDataEmail info,
            SAEmailDataEmail.PartialAccountInfo partialAccountInfo,
            boolean isAppliedEncrytionPolicy) {

        if (emailList.size() != 0) {
            for (int i = 0; i < emailList.size(); i++) {
                SAEmailJsonDM_FullSync.EmailItem mailItem = emailList.get(i);
                int attachedNum = 0;
                ArrayList<SAEmailJsonDM_FullSync.AttachDataList> attachList =
                        new ArrayList<SAEmailJsonDM_FullSync.AttachDataList>();
                ArrayList<SAEmailJsonDM_FullSync.ImageDataList> imageList =
                        new ArrayList<SAEmailJsonDM_FullSync.ImageDataList>();
                String textMessage = "<tag:thisisover-1>";
                boolean hasImage = false;
                if (isAppliedEncrytionPolicy == false) {
                    attachList = info.getAttachInfo(mailItem.m_item_db_id);
                    attachedNum = attachList.size();
                    String plainConvertedMessage = "";
                    if (mailItem.body_position != -1) {
                        String htmlMessage = mailItem.html_text;
                        plainConvertedMessage = mailItem.plain_text;
                        if (htmlMessage != null) {
                            plainConvertedMessage = SAEmailDataEmailSnippet.fromHtmlTextWithImage(
                                    htmlMessage, htmlMessage.length());
                            hasImage = SAEmailUtils.parseHtmlATag(htmlMessage.toUpperCase());
                            if (hasImage)
                                SAEmailNotiLogs.LogI(TAG, "body has image");
                            else
                                SAEmailNotiLogs.LogI(TAG, "body does not contain image");
                        }
                        if (plainConvertedMessage != null) {
                            boolean isLongMesage = info.isMaxMsgLength(plainConvertedMessage);
                            if (isLongMesage) {
                                // keep only the first 500 characters of a long body
                                char[] _body_char = plainConvertedMessage.toCharArray();
                                char count = 500;
                                char[] _body_cache = new char[count];
                                int copy_limit = Math.min(count, _body_char.length);
                                for (int j = 0; j < copy_limit; j++) {
                                    _body_cache[j] = _body_char[j];
                                }
                                plainConvertedMessage =
                                        new String(_body_cache, 0, copy_limit)
                                                + "<tag:thisisover500>";

                            } else if (isLongMesage == false
                                    && plainConvertedMessage.equals("") == false) {
                                plainConvertedMessage = plainConvertedMessage + "<tag:thisisover-1>";
                            }
                        }
                    }

                    if (plainConvertedMessage == null || plainConvertedMessage.equals("")) {
                        if (partialAccountInfo.imEmailSize != 0)
                            textMessage = "<tag:thisisover0>";
                    } else {
                        textMessage = plainConvertedMessage;
                        {
                            List<String> sValue = SAEmailUtils.parseImageDatafromCid(plainConvertedMessage);
                            imageList = info.getImageData(sValue, mailItem.m_item_db_id);
                        }
                    }

                } else {
                    textMessage = "";
                }
                JSONArray toArray = new JSONArray();
                JSONArray ccArray = new JSONArray();
                int iRecipient = 0;

                if (mailItem.toList != null) {
                    String[] toList = mailItem.toList.split("\u0001");
                    for (int k = 0; k < toList.length; k++) {
                        toArray.put(toList[k]);
                        iRecipient = iRecipient + 1;
                    }
                }

                if (mailItem.ccList != null) {
                    String[] ccList = mailItem.ccList.split("\u0001");
                    for (int k = 0; k < ccList.length; k++) {
                        ccArray.put(ccList[k]);
                        iRecipient = iRecipient + 1;
                    }
                }

                mailItem.m_attached_num = attachedNum;
                mailItem.m_photo = "";
                mailItem.m_device_launch = "com.android.email";
                mailItem.m_accessory_launch = "";
                mailItem.m_has_image = hasImage;
                mailItem.m_type_distinguish = false;
                mailItem.m_is_multiple_recipients = (iRecipient > 1) ? true : false;
                mailItem.m_numberlist = info.getPhoneNumbers(-1);
                mailItem.m_text_message = info.modifyString(textMessage);
                mailItem.m_contact_name = "";
                mailItem.m_imagelist = imageList;
                mailItem.m_attachslist = attachList;
                mailItem.m_to_list_array = toArray;
                mailItem.m_cc_list_array = ccArray;

                mailItem.m_account_name = partialAccountInfo.imAccountName;
                mailItem.m_display_name = partialAccountInfo.imDisplayName;
                mailItem.m_is_eas = partialAccountInfo.imIsProtocolEasAccount;
                mailItem.m_is_itpolicy = partialAccountInfo.imIsITPolicyAccount;
                mailItem.m_alert_type = partialAccountInfo.imAlertType;
            }
        }

        return emailList;
    }

    /**
     * Builds each account's email state list, keyed by account id. Accounts whose destination
     * timestamp comes back as -1 are skipped, and so are accounts whose state query returns null.
     * The result may be empty but is never null.
     */
    private HashMap<Integer, ArrayList<SAEmailJsonDM_FullSync.EmailState>> getStatesBeforeTimestamp(HashMap<Integer, Long> accountTimestamps, long before31daysTimestamp, Context context) {
        HashMap<Integer, ArrayList<SAEmailJsonDM_FullSync.EmailState>> stateResult = new HashMap<>();

        SAEmailDataEmail email = new SAEmailDataEmail(context);

        for (int accountId : accountTimestamps.keySet()) {
            long beforeTime = accountTimestamps.get(accountId);
            // A result of -1 means no state window exists for this account relative to the 31-day
            // cutoff, so nothing is queried for it.
            long getBeforeTime = SAEmailUtils.getDestinationTimestampForExistStateInd(beforeTime, before31daysTimestamp);

            if (getBeforeTime == -1) {
                continue;
            }
            ArrayList<SAEmailJsonDM_FullSync.EmailState> eachAccountStates = email.getStatesForEachAccount(accountId, beforeTime, getBeforeTime);

            if (eachAccountStates != null) {
                stateResult.put(accountId, eachAccountStates);
            }
        }

        return stateResult;
    }

    /**
     * Decides between an incremental state update and a full resend of mails, states and
     * notifications. A full resend happens when states changed, when any account has timestamp 0,
     * when no alert is wanted, or when the phone was already alerted and sending while the phone
     * is in use is off.
     */
    private void sendMailsAndStatesToGear(HashMap<Integer, Long> accountTimestamps, boolean doAlert, boolean bStateChanged) {
        long before31daysTimestamp = SAEmailUtils.getBefore31daysTimestamp();

        boolean noAlert = !doAlert;
        boolean bAlerted = isAlerted();

        // A state change alone is enough to force the full path. The zero-timestamp scan below
        // only runs when this is still false.
        boolean forceFullSync = bStateChanged;

        // An account without any synced timestamp needs the full sync as well
        if (!forceFullSync) {
            for (int accountId : accountTimestamps.keySet()) {
                long currentTimestampInMap = accountTimestamps.get(accountId);
                if (currentTimestampInMap == 0) {
                    forceFullSync = true;
                    break;
                }
            }
        }

        // Incremental path. Only states are sent, and only when a state send is pending, so new
        // mails are not pushed here.
        if (!forceFullSync && !noAlert && (canSendMsgAlsoWhileUsingPhone() || !bAlerted)) {
            if (isSendStateNeeded()) {
                sendStatesBeforeTimestampToGear(accountTimestamps, before31daysTimestamp);
            }

        } else {
            send3Messages(accountTimestamps, before31daysTimestamp);

            // The full resend delivers what the earlier alert held back, so the alerted flag is
            // cleared to keep the next sync from resending it.
            if (bAlerted) {
                updateIsAlerted(false);
            }
        }

        // Account data is checked on both paths, after the mail and state messages have been
        // queued.
        sendAccountDataIfChanged(false);


    }

    /**
     * Order matters here. Mails are queued before states, and notifications follow only if at
     * least one email was actually sent, so the gear never gets notifications for mails it does
     * not have.
     */
    private void send3Messages(HashMap<Integer, Long> timestamp, long before31daysTimestamp) {
        boolean emailSent = sendAllEmailsAfterTimestamp(timestamp, before31daysTimestamp, sContext);

        sendStatesBeforeTimestampToGear(timestamp, before31daysTimestamp);

        // Send noti-ind message
        if (emailSent) {
            sendAllNotisToGear();
        }
    }

    private void sendStatesBeforeTimestampToGear(HashMap<Integer, Long> timestamp, long before31daysTimestamp) {
        if (isATTBlockMode("email-exist-state-ind")) {
            return;
        }

        HashMap<Integer, ArrayList<SAEmailJsonDM_FullSync.EmailState>> result_state = getStatesBeforeTimestamp(timestamp, before31daysTimestamp, sContext);
        if (result_state.size() > 0) {
            for (int accountId : result_state.keySet()) {
                // Each state list is sent with that account's original timestamp. Every key in
                // result_state came from the timestamp map, so the lookup cannot miss.
                sendEmailStateData(result_state.get(accountId), timestamp.get(accountId), accountId);
            }
        }

        // The pending flag is cleared even when no states were found, so an empty send still
        // counts as done.
        updateSendStateNeeded(false);
    }


    /**
     * Each early return drops the notification message completely and nothing is queued for later.
     * With the one-apk email, the showing notifications come from the notification database.
     * Otherwise they come from the in-memory map.
     */
    private void sendAllNotisToGear() {
        if (isATTBlockMode("email-noti-ind")) {
            return;
        }

        if (!isEmailNotiEnabled()) {
            SAEmailNotiLogs.LogI(TAG, "don't send noti-ind, return");
            return;
        }


        SAEmailDataEmail email = new SAEmailDataEmail(sContext);

        if (SAEmailConfig.isAfterOOSEmail(sContext) && !email.isEmailSettingsNotiEnabled()) {
            SAEmailNotiLogs.LogI(TAG, "Email settings notification off so don't send noti-ind, return");
            return;
        }


        ArrayList<Integer> showingInboxNotis;
        if (SAEmailConfig.isOneApkEmail()) {
            showingInboxNotis = email.getSyncOnShowingInboxNotisFromNotiDb();
        } else {
            showingInboxNotis = getAllNotiFromArray();
        }

        boolean doAlert = true;
        // The notification list is still sent while the screen is on. It is only sent without an
        // alert.
        if (cannotSyncDueToScreenIsOn()) {
            SAEmailNotiLogs.LogI(TAG, "Screen is ON but canSendMsgAlsoWhileUsingPhone is OFF,, so doAlert is false case");
            doAlert = false;
        }

        sendEmailNotiData(showingInboxNotis, doAlert);
    }

    /**
     * Flattens every account's showing item ids into one list under the map lock. Account order
     * follows HashMap iteration, so it is unspecified.
     */
    private ArrayList<Integer> getAllNotiFromArray() {
        ArrayList<Integer> mailItemsFromShowingNotification = new ArrayList<Integer>();

        synchronized (mShowingNotisOnDevice) {
            for (int accountId : mShowingNotisOnDevice.keySet()) {
                SAEmailLightStorage.ShowingNotificationsOnDevice notisPerAccount = mShowingNotisOnDevice.get(accountId);
                for (int index = 0; index < notisPerAccount.size(); index++) {
                    mailItemsFromShowingNotification.add(notisPerAccount.get(index));
                }
            }
        }

        return mailItemsFromShowingNotification;
    }

    private void initSupportedList() {
        sGearSupportList.isSyncableIgnoreNotiSetting = false;
        sGearSupportList.isAckSupport = false;
        sGearSupportList.isSyncOffSupport = false;
        sGearSupportList.isSupportFullSync = false;
    }


    /**
     * Parses the gear's init message into the static capability flags and returns the force-sync
     * value. Each key is read in its own try block, so a missing or mistyped key leaves only that
     * flag at its previous value. Call initSupportedList first if stale values must not survive.
     * Sync-off account ids are appended to idList. They are not cleared, so the caller owns its
     * contents. Malformed JSON or a missing "param" yields false and changes nothing.
     */
    private boolean parseInitMessage(String msg, ArrayList<Integer> idList) {
        JSONObject messageJson;
        boolean forceSync = false;
        try {
            messageJson = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            messageJson = null;
        }
        JSONObject param = null;
        if (messageJson != null) {
            try {
                param = messageJson.getJSONObject("param");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (param != null) {
                try {
                    sGearSupportList.isAckSupport = param.getBoolean("ack-support");
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    sGearSupportList.isSyncOffSupport = param.getBoolean("sync-off-support");
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    sGearSupportList.isSupportFullSync = param.getBoolean("full-sync-support");
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    sGearSupportList.gearName = param.getString("device-name");
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    if (param.has("force-sync")) {
                        forceSync = param.getBoolean("force-sync");
                    }
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    JSONArray offIdArray = param.getJSONArray("sync-off-account-id");

                    if (offIdArray != null) {
                        int len = offIdArray.length();
                        for (int i = 0; i < len; i++) {
                            int accountId = offIdArray.getInt(i);
                            idList.add(accountId);

                        }
                    }

                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    String support = param.getString("support");
                    SAEmailNotiLogs.LogI(TAG, "support :  " + support);
                    // This is a substring match, so any support string containing "notiEnabled"
                    // turns the flag on. Nothing here turns it off again.
                    if (support != null && support.contains("notiEnabled")) {
                        sGearSupportList.isSyncableIgnoreNotiSetting = true;
                    }
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

                try {
                    JSONObject policySet = param.getJSONObject("policySet");
                    if (policySet != null) {
                        readGearPolicyList(policySet, false);
                    }
                } catch (JSONException e) {
                    SAEmailNotiLogs.LogE(TAG, e.getMessage());
                }

            }


        }

        SAEmailNotiLogs.LogI(TAG, "ack-support :  " + sGearSupportList.isAckSupport);
        SAEmailNotiLogs.LogI(TAG, "sync-off-support :  " + sGearSupportList.isSyncOffSupport);
        SAEmailNotiLogs.LogI(TAG, "notiEnabled :  " + sGearSupportList.isSyncableIgnoreNotiSetting);
        SAEmailNotiLogs.LogI(TAG, "fullsync :  " + sGearSupportList.isSupportFullSync);


        return forceSync;

    }

    /**
     * When merge is false, the policy map is cleared first, so policies absent from policySet end
     * up unset rather than keeping old values. Only known policy names are read. A non-boolean
     * value stops the loop, and later names are then skipped.
     */
    private void readGearPolicyList(JSONObject policySet, boolean merge) {
        if (!merge) {
            sGearSupportList.policySupportList.clear();
        }
        String[] resArray = SAEmailJsonDM_DeviceToGear.PolicyDataSet.getPolicyNames();
        try {
            for (String res : resArray) {
                if (policySet.has(res))
                    sGearSupportList.policySupportList.put(res, policySet.getBoolean(res));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the email composer with the gear's recipient list. The target component depends on the
     * installed email variant. Any parse or launch failure is swallowed and nothing is opened.
     */
    private void handleLaunchComposerReq(String msg) {
        SAEmailNotiLogs.LogI(TAG, "launchComposerActivity()");
        JSONObject messageJson;
        JSONObject param = null;
        try {
            messageJson = new JSONObject(msg);
            param = messageJson.getJSONObject("param");
            String[] toArray = null;
            JSONArray to = param.getJSONArray("toList");

            if (to != null) {
                toArray = new String[to.length()];

                for (int i = 0; i < to.length(); i++) {
                    toArray[i] = to.getString(i);
                }
            } else {
                toArray = new String[0];
            }

            Intent intent = new Intent();
            if (SAEmailConfig.isNewEmail()) {
                if (SAEmailConfig.isOneApkEmail()) {
                    intent.setComponent(new ComponentName("com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose"));
                } else {
                    intent.setComponent(new ComponentName("com.samsung.android.email.composer", "com.samsung.android.email.composer.activity.MessageCompose"));
                }
            } else {
                intent.setClassName("com.android.email", "com.android.email.activity.MessageCompose");
            }
            intent.setAction("android.intent.action.SEND");
            intent.putExtra(Intent.EXTRA_EMAIL, toArray);
            addDefaultFlag(intent);
            // The keyguard is dismissed before launching, so the composer can show over the lock
            // screen.
            dismissKeyguard();
            sContext.startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Probes the legacy, 5APK and one-apk email packages in that order, and the first one
     * installed wins. If none is found, the version becomes -1. Reply support is enabled only
     * above version 4420000, so a missing package always means no reply support. This also sets
     * the static mIsReplySupport.
     */
    public static boolean checkEmailVersion(Context context) {
        int versionCode;
        try {
            PackageInfo pack = context.getPackageManager().getPackageInfo("com.android.email", PackageManager.GET_META_DATA);
            SAEmailNotiLogs.LogI(TAG, "Email is legacy type.");
            versionCode = pack.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                PackageInfo pack = context.getPackageManager().getPackageInfo("com.samsung.android.email.sync", PackageManager.GET_META_DATA);
                SAEmailNotiLogs.LogI(TAG, "Email is 5APK type.");
                versionCode = pack.versionCode;
            } catch (PackageManager.NameNotFoundException e2) {
                try {
                    PackageInfo pack = context.getPackageManager().getPackageInfo("com.samsung.android.email.provider", PackageManager.GET_META_DATA);
                    versionCode = pack.versionCode;
                    SAEmailNotiLogs.LogI(TAG, "Email is one apk type.");
                } catch (PackageManager.NameNotFoundException e3) {
                    versionCode = -1;
                    e3.printStackTrace();
                    SAEmailNotiLogs.LogI(TAG, "Email type is ambiguous.");
                }
            }
        }
        if (versionCode <= 4420000) {
            mIsReplySupport = false;
        } else {
            mIsReplySupport = true;
        }
        SAEmailNotiLogs.LogI(TAG, "Email  ReplySupport :" + mIsReplySupport);
        return mIsReplySupport;
    }

    /**
     * Both write overloads always return false, whatever happens. The message is queued only when
     * the connection map exists.
     */
    private boolean write(String accountId, String msg) {
        write(accountId, msg, null);
        return false;
    }

    private boolean write(String accountId, String msg, SAEmailJsonDataModel.SendFinishedListener successCallback) {

        if (mConnectionsMap != null) {
            // The accountId string must parse as an int. Otherwise Integer.parseInt throws here,
            // before anything is queued.
            Message message = mSendHandler.obtainMessage(0, Integer.parseInt(accountId));
            message.obj = new SAEmailJsonDataModel.SendMessageStruct(accountId, 0, msg, successCallback);
            mSendHandler.sendMessage(message);
        }

        return false;
    }

    /**
     * This is true only when no state send is pending and either sending while the phone is in use
     * is on, or no alert was held back while the screen was on.
     */
    private boolean isScreenOffButDoNotHaveToSync() {
        if (!isSendStateNeeded()) {
            SAEmailNotiLogs.LogI(TAG, "there was no launching email while screen is on");
            if (canSendMsgAlsoWhileUsingPhone()) {
                SAEmailNotiLogs.LogI(TAG, "canSendMsgAlsoWhileUsingPhone is ON, so don't need to sync when screen is off, return");
                return true;
            } else if (!isAlerted()) {
                SAEmailNotiLogs.LogI(TAG, "there was no alert while screen is on, return");
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when the notification must not be synced now. The alerted flag is set only on
     * the alerted branch, so an invalid id or a sync-off account leaves it untouched.
     */
    private boolean isReturnCaseForComeIn(int notiId, int accountId, boolean isInitSync) {
        boolean ret = true;

        // notification ids of the email app start at 1073741824
        if (notiId < 1073741824) {
            SAEmailNotiLogs.LogI(TAG, "notiId is wrong");
        } else if (SAEmailUtils.isAccountSyncOff(accountId, sContext)) {
            // sync is off for this account
        } else if (isAlertedCase(isInitSync)) {
            updateIsAlerted(true);
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Wear-off always counts as alerted. Screen-on counts too, except for an init sync on a gear
     * without full-sync support.
     */
    private boolean isAlertedCase(boolean isInitSync) {
        boolean ret = true;

        if (cannotSyncDueToGearWearOff()) {
            SAEmailNotiLogs.LogI(TAG, "wear off status, so set isAlerted as true");
        } else if (cannotSyncDueToScreenIsOn()) {
            SAEmailNotiLogs.LogI(TAG, "Screen is ON but canSendMsgAlsoWhileUsingPhone is OFF, so set isAlerted as true");

            if (isInitSync) {
                if (!isSupportFullSync()) {
                    SAEmailNotiLogs.LogI(TAG, "but this is S2 VP1 isInitSync case, ret = false");
                    ret = false;
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }

    private void NewMessageNotiComeIn(Intent data) {
        SAEmailNotiLogs.LogI(TAG, "NewMessageNotiComeIn()");
        String app_package_name = data.getStringExtra("NOTIFICATION_PACKAGE_NAME");
        int[] itemIdArray = data.getIntArrayExtra("NOTIFICATION_ITEM_ID");
        int notiId = data.getIntExtra("NOTIFICATION_ID", 0);
        boolean bDisplay = data.getBooleanExtra("NOTIFICATION_TYPE_DISTINGUISH", true);
        // Example: notiId 1073741829 gives accountId 5. A missing NOTIFICATION_ID defaults to 0,
        // which gives a negative account id, and that is then rejected as a wrong noti id.
        int accountId = notiId - 1073741824;
        boolean isItPolicyAccount = new SAEmailDataEmail(sContext).isItPolicyAccount(accountId);
        if (app_package_name == null)
            app_package_name = "";
        if (itemIdArray == null)
            itemIdArray = new int[]{0};

        SAEmailNotiLogs.LogI(TAG, "Before check Item id: " + app_package_name + "-_-" + itemIdArray.length + "-_-" + bDisplay + "-_-" + notiId + "-_-" + isItPolicyAccount);
        SAEmailNotiLogs.LogI(TAG, "NotiComeIn() isSyncableIgnoreNotiSetting : " + sGearSupportList.isSyncableIgnoreNotiSetting);

        // Without the one-apk email, showing notifications are tracked in memory for full-sync gears
        if (!SAEmailConfig.isOneApkEmail() && isSupportFullSync()) {
            // The in-memory array is updated before the return check, so notifications are
            // recorded even when they are not synced now.
            updateNotiArray(accountId, itemIdArray);
        }

        boolean isInitSync = false;
        if (!isSupportFullSync()) {
            // Full-sync gears never take the init-sync exception, so the extra is read only for
            // the other gears.
            isInitSync = data.getBooleanExtra("NOTIFICATION_INIT_SYNC", false);
        }

        if (isReturnCaseForComeIn(notiId, accountId, isInitSync)) {

            // just save state and itemIds for later
            if (!isSupportFullSync()) {
                if (isAlerted()) {
                    saveMsgToAlertedDB(accountId, itemIdArray);
                }
            }

            return;
        } else if (isSupportFullSync()) {
            boolean isAttFromInit = false;
            // Full-sync gears get a timestamp request instead of the items themselves. The items
            // are then sent from the sync path.
            requestLatestTimeStamp(accountId, isAttFromInit, false);

        } else {
            if (sGearSupportList.isSyncableIgnoreNotiSetting || isEmailNotiEnabled()) {
                // Already-sent items are filtered out and recorded before sending, so repeated
                // notifications are not resent.
                ArrayList<Integer> eachNotiList = checkItemAlreadySent(accountId, itemIdArray);
                saveAlreadySentItems(accountId, eachNotiList);
                sendOneAccountAlertedEmailsForS2VP1(sContext, accountId, eachNotiList, isHiddenBodyData());
            }
        }
    }

    /**
     * Example: with the default offset, notiId 1073741827 gives account 3. For the new email's ui
     * package the offset is 268435456 instead. Any id below the offset gives -1.
     */
    private int getAccountIdFromNotiId(Intent data, Context context) {
        String app_package_name = data.getStringExtra("NOTIFICATION_PACKAGE_NAME");
        int notiId = data.getIntExtra("NOTIFICATION_ID", 0);

        int notiIdOffset = 1073741824;
        if (SAEmailConfig.isNewEmail(context) && "com.samsung.android.email.ui".equals(app_package_name)) {
            notiIdOffset = 268435456;
        }
        int accountId = -1;
        if (notiId >= notiIdOffset) {
            accountId = notiId - notiIdOffset;
        }

        return accountId;
    }

    /**
     * A null array clears all of the account's items. Otherwise ids are merged without duplicates.
     * The linear scan makes each merge O(n·m).
     */
    private void updateNotiArray(int accountId, int[] itemIds) {
        synchronized (mShowingNotisOnDevice) {
            if (itemIds == null) {
                SAEmailNotiLogs.LogI(TAG, "clear all noti for acc : " + accountId);
                mShowingNotisOnDevice.remove(accountId);
            } else {
                SAEmailLightStorage.ShowingNotificationsOnDevice notisFromShowingNotification = mShowingNotisOnDevice.get(accountId);
                if (notisFromShowingNotification != null) {
                    for (int itemId : itemIds) {
                        boolean isNotiReceived = false;
                        for (int index = 0; index < notisFromShowingNotification.size(); index++) {
                            if (itemId == notisFromShowingNotification.get(index)) {
                                isNotiReceived = true;
                                break;
                            }
                        }
                        if (!isNotiReceived)
                            notisFromShowingNotification.add(itemId);
                    }
                } else {
                    SAEmailLightStorage.ShowingNotificationsOnDevice iStorage = new SAEmailLightStorage.ShowingNotificationsOnDevice();
                    for (int i = 0; i < itemIds.length; i++) {
                        iStorage.add(itemIds[i]);
                        // The put is repeated on every pass with the same object. An empty array
                        // therefore stores nothing, and the account stays absent from the map.
                        mShowingNotisOnDevice.put(accountId, iStorage);
                    }
                }
            }
        }
    }

    private void sendEASmailInfoResponse(String requestString) {
        SAEmailNotiLogs.LogI(TAG, "sendEASmailInfoResponse()");

        long mOriginalMsgId = 0L;
        try {
            JSONObject json = new JSONObject(requestString);
            JSONObject param = json.getJSONObject("param");
            /* Get original message id from request message. */
            mOriginalMsgId = param.getLong("originalMsgId");
        } catch (JSONException e) {
            SAEmailNotiLogs.LogE(TAG, "sendEASmailInfoResponse1 : " + e.toString());
            mOriginalMsgId = 0L;
        }

        boolean easDataStatus = false;
        Cursor c = null;
        Uri uri = SAEmailConfig.getMessageUri();
        String selection = "_id" + "=" + mOriginalMsgId;
        try {
            c = sContext.getContentResolver().query(uri, null, selection, null, null);
            if (c == null || c.getCount() <= 0) {
                easDataStatus = true;
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendEASmailInfoResponse2 : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(c);
        }

        int flags = IRMEnforcer.getInstance(sContext).getIRMLicenseFlag(mOriginalMsgId);

        SAEmailJsonDM_GearAndDevice.MultiMsgResponseParam param =
                new SAEmailJsonDM_GearAndDevice.MultiMsgResponseParam(easDataStatus, flags,
                        mOriginalMsgId);
        SAEmailJsonDM_GearAndDevice.MultiMsgResponseMessage msg =
                new SAEmailJsonDM_GearAndDevice.MultiMsgResponseMessage(param, getSeqId());
        sendData(msg);
    }

    private void sendQueryIRMRespense(String requestString) {
        SAEmailNotiLogs.LogI(TAG, "sendQueryIRMRespense()");
        long mOriginalMsgId = 0L;
        try {
            JSONObject json = new JSONObject(requestString);
            JSONObject param = json.getJSONObject("param");
            /* Get original message id from request message. */
            mOriginalMsgId = param.getLong("originalMsgId");
        } catch (JSONException e) {
            e.printStackTrace();
            mOriginalMsgId = 0L;
        }

        int flags = IRMEnforcer.getInstance(sContext).getIRMLicenseFlag(mOriginalMsgId);

        SAEmailJsonDM_GearAndDevice.IRMMessageParam param =
                new SAEmailJsonDM_GearAndDevice.IRMMessageParam(flags, mOriginalMsgId);
        SAEmailJsonDM_GearAndDevice.IRMMessage msg =
                new SAEmailJsonDM_GearAndDevice.IRMMessage(param, getSeqId());
        sendData(msg);
    }

    private void handleMoreoverReq(String requestString) {
        SAEmailNotiLogs.LogI(TAG, "sendMoreoverResponse()");
        long mOriginalMsgId = 0L;
        String accountId = "";

        int tag_index = 0;
        int start_index = -1;
        JSONArray inlineArray = null;
        String[] imageCidList = null;

        try {
            JSONObject json = new JSONObject(requestString);
            JSONObject param = json.getJSONObject("param");
            /* Read request parameters. */

            mOriginalMsgId = param.getLong("original-msg-id");
            accountId = param.getString("account-id");
            tag_index = param.getInt("last-index");
            start_index = param.getInt("start-index");
            inlineArray = param.getJSONArray("imageCids");
            if (inlineArray != null) {
                imageCidList = new String[inlineArray.length()];
                for (int i = 0; i < inlineArray.length(); i++) {
                    imageCidList[i] = inlineArray.getString(i);
                }
            }
        } catch (JSONException e) {
            SAEmailNotiLogs.LogE(TAG, "handleMoreoverReq1 : " + e.toString());
        }
        ArrayList<SAEmailJsonDM_FullSync.ImageDataList> imageDataList = new ArrayList<SAEmailJsonDM_FullSync.ImageDataList>();
        boolean easDataStatus = true;
        Cursor c = null;
        Uri uri = SAEmailConfig.getBodyUri();
        String selection = "messageKey" + "=" + mOriginalMsgId;
        String textContent = "";
        String htmlContent = "";
        String resultContent = "";
        try {
            c = sContext.getContentResolver().query(uri, null, selection, null, null);
            if (c != null && c.moveToFirst()) {
                textContent = c.getString(c.getColumnIndex("textContent"));
                htmlContent = c.getString(c.getColumnIndex("htmlContent"));
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "handleMoreoverReq2 : " + e.toString());
            // Body could not be read: reply with the error tag only
            easDataStatus = false;
            resultContent = "<tag:thisisover-2>";
        } finally {
            SAEmailUtils.closeCursor(c);
        }

        if (easDataStatus) {
            if (htmlContent != null && !htmlContent.equals("")) {
                SAEmailNotiLogs.LogI(TAG, ">>> has htmlMsg");
                textContent = SAEmailDataEmailSnippet.fromHtmlTextWithImage(htmlContent, htmlContent.length());
                if (SAEmailUtils.parseHtmlATag(htmlContent.toUpperCase())) {
                    SAEmailNotiLogs.LogI(TAG, "body has image");
                } else {
                    SAEmailNotiLogs.LogI(TAG, "body does not contain image");
                }
            }
            if (textContent == null)
                textContent = "";
            SAEmailDataEmail saEmailDataEmail = new SAEmailDataEmail(sContext);

            List<String> list = SAEmailUtils.parseImageDatafromCid(textContent);
            if (imageCidList != null) {
                for (int i = 0; i < imageCidList.length; i++) {
                    if (list.contains(imageCidList[i])) {
                        list.remove(imageCidList[i]);
                    }
                }
            }
            if (list.size() > 0) {
                imageDataList = saEmailDataEmail.getImageData(list, mOriginalMsgId);
            }

            char[] tempString = textContent.toCharArray();
            SAEmailNotiLogs.LogI(TAG, ">>> tempString.length =  " + tempString.length + " last_index  = " + tag_index);
            int length;
            if (tag_index < 0 || tempString.length < tag_index) {
                // Whole text fits: mark as complete
                length = tempString.length;
                tag_index = -1;
            } else {
                length = tag_index;
            }
            SAEmailNotiLogs.LogI(TAG, ">>> tag_index" + tag_index);
            char[] smallMsg = new char[length];
            for (int i = 0; i < smallMsg.length; i++) {
                smallMsg[i] = tempString[i];
            }
            String smallText = "";
            SAEmailNotiLogs.LogI(TAG, ">>> start_index" + start_index);
            if (start_index != -1) {
                SAEmailNotiLogs.LogI(TAG, ">>> start_index = " + start_index + " smallMsg.length = " + smallMsg.length);
                if (start_index >= 0 && start_index < smallMsg.length) {
                    smallText = new String(smallMsg, start_index, (smallMsg.length - start_index));
                }
            } else {
                smallText = new String(smallMsg, 0, smallMsg.length);
            }

            resultContent = smallText + "<tag:thisisover" + tag_index + ">";
            SAEmailNotiLogs.LogI(TAG, ">>> textContent " + resultContent);
        }

        SAEmailJsonDM_GearAndDevice.MoreoverReqMessageParam param =
                new SAEmailJsonDM_GearAndDevice.MoreoverReqMessageParam(accountId, resultContent, mOriginalMsgId, imageDataList);
        SAEmailJsonDM_GearAndDevice.MoreoverReqMessage msg =
                new SAEmailJsonDM_GearAndDevice.MoreoverReqMessage(param, getSeqId());
        sendData(msg);
    }

    private void sendInitResponse(List<SAEmailJsonDM_DeviceToGear.AccountInfo> wearableInfoList) {
        SAEmailNotiLogs.LogI(TAG, "sendInitResponse()");
        boolean isEmailVersion = false;
        isEmailVersion = checkEmailVersion(sContext);
        SAEmailNotiLogs.LogI(TAG, "LOGIN_ACCOUNTS_CHANGED_ACTION");
        JSONArray mAccountsArray = new JSONArray();
        try {
            for (SAEmailJsonDM_DeviceToGear.AccountInfo AccountInfo : wearableInfoList) {
                mAccountsArray.put(AccountInfo.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray mSupports_information;
        SAEmailJsonDM_GearAndDevice.InitSyncMessageParam info;
        JSONArray js = collectSupports();
        boolean isSupport = false;
        if (js != null && js.length() > 0) {
            isSupport = true;
        }
        if (isSupport == true) {
            mSupports_information = js;
            info = new SAEmailJsonDM_GearAndDevice.InitSyncMessageParam(
                            sGearSupportList.isAckSupport, isEmailVersion, mAccountsArray, mSupports_information);
        } else {
            info = new SAEmailJsonDM_GearAndDevice.InitSyncMessageParam(
                            sGearSupportList.isAckSupport, isEmailVersion, mAccountsArray);
        }

        String action = isSupportFullSync() ? "email-init-res" : "email-init-req";
        SAEmailJsonDM_GearAndDevice.InitSyncMessage msg =
                new SAEmailJsonDM_GearAndDevice.InitSyncMessage(action, info ,getSeqId());
        sendData(msg);
    }

    private void sendInitAccount(List<SAEmailJsonDM_DeviceToGear.AccountInfo> wearableInfoList) {
        sendAccountData(wearableInfoList);
    }

    private void handleShowOnDeviceInd(String requestString) {
        SAEmailNotiLogs.LogI(TAG, "showOnDevice()");
        long mOriginalMsgId = -1L;
        try {
            JSONObject json = new JSONObject(requestString);
            JSONObject param = json.getJSONObject("param");
            /* Get original message id from request message. */
            mOriginalMsgId = param.getLong("originalMsgId");
        } catch (JSONException e) {
            e.printStackTrace();
            mOriginalMsgId = -1L;
        }

        Intent mIntent = new Intent();
        mIntent.setAction("android.intent.action.VIEW");
        ComponentName mComponentName;

        if (SAEmailConfig.isNewEmail()) {
            if (SAEmailConfig.isOneApkEmail())
                mComponentName = new ComponentName("com.samsung.android.email.provider","com.samsung.android.email.ui.activity.MessageListXL");
            else
                mComponentName = new ComponentName("com.samsung.android.email.ui","com.samsung.android.email.ui.activity.MessageListXL");
            mIntent.setComponent(mComponentName);
            mIntent.putExtra("MESSAGE_ID", mOriginalMsgId);
        } else {
            mIntent.setClassName("com.android.email", "com.android.email.activity.Welcome");
            mIntent.setType("vnd.android.cursor.item/email");
            mIntent.putExtra("com.android.email.MessageView_message_id", mOriginalMsgId);
            mIntent.putExtra("com.android.email.LogProvider", "com.android.email.LogProvider");
        }
        dismissKeyguard();
        try {
            addDefaultFlag(mIntent);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            sContext.startActivity(mIntent);
        } catch (Exception e2) {
            SAEmailNotiLogs.LogE(TAG, "startActivity : ActivityNotFoundException");
        }
    }

    private void sendOriginalMsgCheckResponse(String requestString) {
        SAEmailNotiLogs.LogI(TAG, "sendOriginalMsgCheckResponse()");
        boolean dataStatus = false;
        long mOriginalMsgId = 0L;
        try {
            JSONObject json = new JSONObject(requestString);
            JSONObject param = json.getJSONObject("param");
            /* Get original message id from request message. */
            mOriginalMsgId = param.getLong("originalMsgId");
        } catch (JSONException e) {
            e.printStackTrace();
            mOriginalMsgId = 0L;
        }

        Cursor c = null;
        Uri uri = SAEmailConfig.getMessageUri();
        String selection = "_id" + "=" + mOriginalMsgId;
        try {
            c = sContext.getContentResolver().query(uri, null, selection, null, null);
            if (c == null || c.getCount() <= 0) {
                dataStatus = true;
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendOriginalMsgCheckResponse : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(c);
        }

        SAEmailJsonDM_GearAndDevice.OriginalMsgResponseParam param =
                new SAEmailJsonDM_GearAndDevice.OriginalMsgResponseParam(dataStatus, mOriginalMsgId);
        SAEmailJsonDM_GearAndDevice.OriginalMsgResponseMessage msg =
                new SAEmailJsonDM_GearAndDevice.OriginalMsgResponseMessage(param, getSeqId());
        sendData(msg);
    }

    private void sendGetRecipientsResponse(String requestString) {
        SAEmailNotiLogs.LogI(TAG, "sendGetRecipientsResponse()");

        long mOriginalMsgId = 0L;
        try {
            JSONObject json = new JSONObject(requestString);
            JSONObject param = json.getJSONObject("param");
            /* Get original message id from request message. */
            mOriginalMsgId = param.getLong("originalMsgId");
        } catch (JSONException e) {
            SAEmailNotiLogs.LogE(TAG, "sendGetRecipientsResponse1 : " + e.toString());
            mOriginalMsgId = 0L;
        }
        Cursor c = null;
        ContentResolver crc = sContext.getContentResolver();
        JSONArray toArray = new JSONArray();
        JSONArray ccArray = new JSONArray();
        String toList = "";
        String ccList = "";
        String separator = "\u0001";

        Uri uri = SAEmailConfig.getMessageUri();
        String selection = "_id" + "=" + mOriginalMsgId;
        try {
            c = crc.query(uri, null, selection, null, null);
            if (c != null && c.moveToFirst()) {
                toList = c.getString(c.getColumnIndex("toList"));
                ccList = c.getString(c.getColumnIndex("ccList"));
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "getPartialAccountInfo2 : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(c);
        }

        if (toList != null) {
            String[] strArray = toList.split(separator);
            for (int i = 0; i < strArray.length; i++) {
                toArray.put(strArray[i]);
            }
        }

        if (ccList != null) {
            String[] strArray = ccList.split(separator);
            for (int i = 0; i < strArray.length; i++) {
                ccArray.put(strArray[i]);
            }
        }

        SAEmailJsonDM_GearAndDevice.RecipientsResponseMessageParam param =
                new SAEmailJsonDM_GearAndDevice.RecipientsResponseMessageParam(toArray, ccArray,
                        mOriginalMsgId);
        SAEmailJsonDM_GearAndDevice.RecipientsResponseMessage msg =
                new SAEmailJsonDM_GearAndDevice.RecipientsResponseMessage(param, getSeqId());
        sendData(msg);
    }

    private void sendReplySentResponse(Intent intent) {
        SAEmailNotiLogs.LogI(TAG, "sendReplySentResponse()");
        String mAccountAddress = "";
        if (intent.getStringExtra("account-id") != null)
            mAccountAddress = intent.getStringExtra("account-id");

        if (mAccountAddress.equals("")) {
            SAEmailNotiLogs.LogW(TAG, ">>> Text sendReplySentResponse message: account_address is empty.");
            return;
        }

        long mOriginalMsgId = -1;
        if (intent.getLongExtra("originalMsgId", -1) != -1)
            mOriginalMsgId = intent.getLongExtra("originalMsgId", -1);
        else
            mOriginalMsgId = intent.getLongExtra("original-msg-id", -1);

        if (mOriginalMsgId == 0 || mOriginalMsgId == -1) {
            SAEmailNotiLogs.LogI(TAG, ">>> Text sendReplySentResponse message: original_msg_id is" + mOriginalMsgId);
            return;
        }
        SAEmailJsonDM_GearAndDevice.ReplyResponseMessageParam param =
                new SAEmailJsonDM_GearAndDevice.ReplyResponseMessageParam(mAccountAddress, mOriginalMsgId);
        SAEmailJsonDM_GearAndDevice.ReplyResponseMessage msg =
                new SAEmailJsonDM_GearAndDevice.ReplyResponseMessage(param, getSeqId());
        sendData(msg);
    }

    private void sendSentResponse(Intent intent) {
        SAEmailNotiLogs.LogI(TAG, "sendSentResponse()");
        String mAccountAddress = intent.getStringExtra("accountAddress");

        if (mAccountAddress.equals("")) {
            SAEmailNotiLogs.LogW(TAG, ">>> Text sendSentResponse message: account_address is empty.");
            return;
        }

        long mOriginalMsgId = intent.getLongExtra("originalMsgId", -1);

        if (mOriginalMsgId == 0) {
            SAEmailNotiLogs.LogI(TAG, ">>> Text sendSentResponse message: original_msg_id is" + mOriginalMsgId);
            return;
        }

        String action = intent.getStringExtra("action");
        Boolean result = intent.getBooleanExtra("result", true);

        SAEmailJsonDM_GearAndDevice.SendResponseMessageParam param =
                new SAEmailJsonDM_GearAndDevice.SendResponseMessageParam(action, result, mAccountAddress,
                        mOriginalMsgId);
        SAEmailJsonDM_GearAndDevice.SendResponseMessage msg =
                new SAEmailJsonDM_GearAndDevice.SendResponseMessage(param, getSeqId());
        sendData(msg);
    }

    private void resetNewMessageFlag() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        Uri uri = SAEmailConfig.getMessageUri();
        Cursor c = null;
        try {
            c = sContext.getContentResolver().query(uri, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToPosition(-1);
                ContentProviderOperation.Builder builder;
                while (c.moveToNext()) {
                    int flags = c.getInt(c.getColumnIndex("flags"));
                    int id = c.getInt(c.getColumnIndex("_id"));
                    if ((flags & 0x00040000) != 0) {
                        builder = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(uri, id));
                        builder.withValue("flags", flags & ~0x00040000);
                        ops.add(builder.build());
                    }
                }
            }
            if (SAEmailConfig.isNewEmail())
                sContext.getContentResolver().applyBatch("com.samsung.android.email.provider", ops);
            else
                sContext.getContentResolver().applyBatch("com.android.email.provider", ops);
            ops.clear();
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "resetNewMessageFlag : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(c);
        }
    }

    private void resetNewCount(int originalAcId) {

        // Incoming id carries a 0x40000000 offset over the account id
        int accountId = originalAcId - 0x40000000;
        ContentResolver cr = sContext.getContentResolver();
        Uri uri = ContentUris.withAppendedId(SAEmailConfig.getAccountUri(), accountId);

        if (accountId > 0) {
            ContentValues cv = new ContentValues();
            cv.put("newMessageCount", 0);
            cr.update(uri, cv, null, null);
        }
    }

    private void sendNotifcationItemUpdate(String pkgName, int[] id, final int NotificationId) {
        SAEmailNotiLogs.LogI(TAG, "sendNotifcationItemUpdate :: " + pkgName);
        // Defaults to a one-element array holding -1 so val[0] can always be read and written,
        // even when id is null or empty; a non-empty id array is used as-is, so a later write to
        // val[0] also changes the caller's array.
        int[] val = new int[]{-1};
        if (id != null && id.length != 0) {
            val = id;
        }

        // Only the "email" package is handled here; null, empty or any other name falls through to
        // the error log and no broadcast is sent.
        if (pkgName != null && !pkgName.equals("") && pkgName.equals("email")) {
            SAEmailNotiLogs.LogI(TAG, "sendNotifcationItemUpdate pkg :: " + pkgName);
            // Reset new count value and new message flag.
            SAEmailUtils.runAsync(new Runnable() {
                @Override
                public void run() {
                    resetNewCount(NotificationId);
                    resetNewMessageFlag();
                }
            });

            String NotificationPackageName;
            // The package name reported in the broadcast depends on which email build is
            // installed: the new email app (one-APK or sync variant) or the legacy one.
            if (SAEmailConfig.isNewEmail()) {
                if (SAEmailConfig.isOneApkEmail()) {
                    NotificationPackageName = "com.samsung.android.email.provider";
                } else {
                    NotificationPackageName = "com.samsung.android.email.sync";
                }
            } else {
                NotificationPackageName = "com.android.email";
            }
            Uri messageURI = SAEmailConfig.getMessageUri();
            // Only val[0] is looked up, so for a multi-element id array the other ids are sent
            // without being checked.
            String where = "_id=" + val[0];
            Cursor cursor = null;
            try {
                cursor = sContext.getContentResolver().query(messageURI, null, where, null, null);
                // If the message row is gone, val[0] becomes 0 and that 0 is what the broadcast
                // carries instead of the stale id. A query exception leaves val[0] unchanged.
                if (cursor == null || cursor.getCount() == 0) {
                    val[0] = 0;
                    SAEmailNotiLogs.LogI(TAG, "Original message is deleted");
                }
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "sendNotifcationItemUpdate : " + e.toString());
            } finally {
                SAEmailUtils.closeCursor(cursor);
            }
            Intent nintent = new Intent("com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM", null);
            nintent.putExtra("NOTIFICATION_PACKAGE_NAME", NotificationPackageName);
            nintent.putExtra("NOTIFICATION_ITEM_ID", val);
            nintent.putExtra("NOTIFICATION_ITEM_URI", "");
            nintent.putExtra("NOTIFICATION_ID", NotificationId);

            BroadcastHelper.sendBroadcast(sContext, nintent);
        } else {
            SAEmailNotiLogs.LogE(TAG, "pkgName is null or no value");
        }


    }

    private void sendRemoteWipeMessage() {
        //check Connection
        requestConnect();

        SAEmailNotiLogs.LogI(TAG, "sendRemoteWipeMessage :: ");
        SAEmailJsonDM_DeviceToGear.EasRemoteWipeMessage easRemoteWipeMess = new SAEmailJsonDM_DeviceToGear.EasRemoteWipeMessage(getSeqId());
        String jObjectJString = null;
        JSONObject jObject = null;
        try {
            jObject = (JSONObject) easRemoteWipeMess.toJSON();
            jObjectJString = jObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SAEmailNotiLogs.LogI(TAG, ">>> Text sendRemoteWipeMessage : " + jObjectJString);
        // The sequence id is advanced only after getSeqId() has been used for this message, so the
        // next message gets a new id even if JSON building failed here.
        increaseSeqId();

        SAEmailJsonDataModel.SendFinishedListener sendReqInterface = new SAEmailJsonDataModel.SendFinishedListener() {

            @Override
            public void onFinished(boolean result) {
                Intent gearSetupIntent = new Intent("com.samsung.android.email.intent.action.ACTION_ACCESSORY_REMOTE_WIPE_WAS_SENT");
                BroadcastHelper.sendBroadcast(sContext, gearSetupIntent);
            }
        };
        // If toJSON threw, nothing is written and onFinished never runs, so the remote-wipe-sent
        // broadcast is not sent either.
        if (jObjectJString != null) {
            write(mConnectedPeerId, jObjectJString, sendReqInterface);
        }
    }


    /**
     * Public entry point; it looks up the attachment policies for the message and passes them to
     * the private overload.
     */
    public void sendAttachmentRes(long attachmentId, long originalMsgId, String contentUri, boolean resValue) {
        JSONObject attPolicyInfo = getAttPolicies(originalMsgId);
        sendAttachmentRes(attachmentId, originalMsgId, contentUri, resValue, attPolicyInfo);
    }

    private void sendAttachmentRes(long attachmentId, long originalMsgId, String contentUri, boolean resValue, JSONObject attPolicyInfo) {
        SAEmailNotiLogs.LogI(TAG, "sendAttachmentRes :: ");
        SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadResMessageParam attachmentDownloadResMessageParam = new SAEmailJsonDM_GearAndDevice.
                EmailAttachmentDownloadResMessageParam(attachmentId, originalMsgId, contentUri, resValue, attPolicyInfo);
        SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadResMessage emailAttachmentDownloadResMessage = new SAEmailJsonDM_GearAndDevice.
                EmailAttachmentDownloadResMessage(attachmentDownloadResMessageParam, getSeqId());
        sendData(emailAttachmentDownloadResMessage);
    }

    private void sendAttachmentDownloadRes(Intent intent) {
        SAEmailNotiLogs.LogI(TAG, "sendAttachmentDownloadRes :: ");
        // These defaults (-1 ids, empty strings) are what goes to the file transfer service when
        // no attachment row matches.
        long attachmentId = -1;
        String filePathDeviceToGear = "";
        String mimeType = "";
        long size = -1;
        long originalMsgId = intent.getLongExtra("MESSAGE_ITEM_ID", -1);
        boolean isInline = Boolean.valueOf(intent.getBooleanExtra("MESSAGE_SHOW_IMAGE", false));
        // Inline images are not sent from here; only a non-inline attachment is looked up by file
        // name and message id and queued for transfer.
        if (!isInline) {
            String attachmentName = intent.getStringExtra("ATTACHMENT_NAME");

            Uri attachmentUri = SAEmailConfig.getAttachmentUri();
            String[] attDownPorj = SAEmailConfig.ATTACHMENT_DOWNLOAD_PROJ;
            // The file name is bound as an argument, but the message id is joined into the
            // selection text; it is a long read from the intent, with -1 as its default.
            String where = "fileName = ? AND messageKey= " + originalMsgId;
            String[] whereArgs = new String[]{String.valueOf(attachmentName)};
            Cursor cursor = null;
            try {
                cursor = sContext.getContentResolver().query(attachmentUri, attDownPorj, where, whereArgs, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    filePathDeviceToGear = cursor.getString(cursor.getColumnIndex("contentUri"));
                    attachmentId = cursor.getLong(cursor.getColumnIndex("_id"));
                    mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
                    size = cursor.getLong(cursor.getColumnIndex("size"));

                    SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadRes contentUri :: " + filePathDeviceToGear);
                }
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadRes : " + e.toString());
            } finally {
                SAEmailUtils.closeCursor(cursor);
            }

            // The transfer service must be bound before mSAEmailFTService is used on the next
            // line.
            bindHMServiceIfNeeded();

            mSAEmailFTService.addFilestoSend(mPeerAgent, filePathDeviceToGear, attachmentName, originalMsgId, attachmentId, mimeType, size);
        }
    }

    private void sendAttachmentCheckReq(String respMesage) {
        SAEmailNotiLogs.LogI(TAG, "sendAttachmentCheckReq :: " + respMesage);
        SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckReqMessage emailAttachmentCheckReqMessage = new SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckReqMessage();
        try {
            emailAttachmentCheckReqMessage.fromJSON(respMesage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing fails, the ids stay 0, so the attachment lookup below searches for _id = 0.
        long attachmentId = 0, originalMsgId = 0;
        try {
            SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckReqMessageParam EmailAttachmentCheckReqMessageParam =
                    (SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckReqMessageParam) emailAttachmentCheckReqMessage.getAttachmentCheckReqMessageParam();
            attachmentId = EmailAttachmentCheckReqMessageParam.getAttachmentId();
            originalMsgId = EmailAttachmentCheckReqMessageParam.getOriginalMsgId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check whether the attachment table still holds the attachment id.

        String contentUri = "";
        Uri attachmentUri = SAEmailConfig.getAttachmentUri();
        String[] attCheckPorj = SAEmailConfig.ATTACHMENT_CHECK_PROJ;
        String selection = "_id = " + attachmentId;
        Cursor cursor = null;
        try {
            cursor = sContext.getContentResolver().query(attachmentUri, attCheckPorj, selection, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                contentUri = cursor.getString(cursor.getColumnIndex("contentUri"));

                SAEmailNotiLogs.LogE(TAG, "sendAttachmentCheckReq contentUri :: " + contentUri);
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendAttachmentCheckReq : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        boolean resValue = true;
        if (contentUri == null) {
            resValue = false;
        }

        SAEmailNotiLogs.LogI(TAG, "sendAttachmentCheckRes :: ");

        SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckResMessageParam attachmentCheckResMessageParam = new SAEmailJsonDM_GearAndDevice.
                EmailAttachmentCheckResMessageParam(attachmentId, originalMsgId, resValue);
        SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckResMessage emailAttachmentCheckResMessage = new SAEmailJsonDM_GearAndDevice.
                EmailAttachmentCheckResMessage(attachmentCheckResMessageParam, getSeqId());
        sendData(emailAttachmentCheckResMessage);
    }

    private void sendAttachmentDownloadReq(String respMesage) {
        SAEmailNotiLogs.LogI(TAG, "sendAttachmentDownloadReq :: " + respMesage);
        SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadReqMessage emailAttachmentDownloadReqMessage = new SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadReqMessage();
        try {
            emailAttachmentDownloadReqMessage.fromJSON(respMesage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long attachmentId = 0, originalMsgId = 0;
        try {
            SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadReqMessageParam emailAttachmentDownloadReqMessageParam =
                    (SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadReqMessageParam) emailAttachmentDownloadReqMessage.getAttachmentDownloadReqMessageParam();
            attachmentId = emailAttachmentDownloadReqMessageParam.getAttachmentId();
            originalMsgId = emailAttachmentDownloadReqMessageParam.getOriginalMsgId();
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadReq1 : " + e.toString());
        }

        // Checking Attachment is allowed or not based on policies.

        JSONObject attPolicyInfo = null;
        attPolicyInfo = getAttPolicies(originalMsgId);

        // Attachments count as allowed unless the policy object says otherwise; a missing or
        // unreadable key leaves this true.
        boolean isAttAllowed = true;
        try {
            isAttAllowed = attPolicyInfo.getBoolean("AttachmentsEnabled");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (!isAttAllowed) {
            // When policy forbids attachments, the gear gets a negative response with an empty
            // URI, and the policy object is included.
            sendAttachmentRes(attachmentId, originalMsgId, "", false, attPolicyInfo);
        } else {
            String contentData = "";
            String attFileName = "";
            String mimeType = "";
            long size = -1;
            Uri attDownloadUri = SAEmailConfig.getAttachmentUri();
            String[] attDownPorj = SAEmailConfig.ATTACHMENT_DOWNLOAD_PROJ;
            String selection = "_id = " + attachmentId;
            Cursor cursor = null;
            try {
                cursor = sContext.getContentResolver().query(attDownloadUri, attDownPorj, selection, null, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    contentData = cursor.getString(cursor.getColumnIndex("contentUri"));
                    attFileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
                    size = cursor.getLong(cursor.getColumnIndex("size"));

                    SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadRes contentUri :: " + contentData);
                }

            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadReq2 : " + e.toString());
            } finally {
                SAEmailUtils.closeCursor(cursor);
            }

            // A null contentUri means the row exists but the file is not downloaded yet. The email
            // app is asked to fetch it, and the gear gets no response from this path. A missing
            // row keeps "" and goes to the transfer branch instead.
            if (contentData == null) {
                SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadReq :: " + attachmentId + "-_-" + originalMsgId);
                Intent nintent = new Intent("com.samsung.android.email.intent.action.DOWNLOAD_ATTACHMENT_FROM_OTHER_DEVICE", null);
                nintent.putExtra("EXTRA_ATTACHMENT_ID", attachmentId);
                nintent.putExtra("EXTRA_MESSAGE_ITEM_ID", originalMsgId);
                BroadcastHelper.sendBroadcast(sContext, nintent);
            } else {
                bindHMServiceIfNeeded();
                mSAEmailFTService.addFilestoSend(mPeerAgent, contentData, attFileName, originalMsgId, attachmentId, mimeType, size);
            }
        }
    }

    private void sendInlineImageDownloadReq(String respMesage) {
        SAEmailNotiLogs.LogI(TAG, "sendInlineImageDownloadReq :: " + respMesage);

        SAEmailJsonDM_GearAndDevice.InlineImageDownloadReqMessage inlineImageDownloadReqMessage = new SAEmailJsonDM_GearAndDevice.InlineImageDownloadReqMessage();
        try {
            inlineImageDownloadReqMessage.fromJSON(respMesage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long originalMsgId = 0;
        try {
            SAEmailJsonDM_GearAndDevice.InlineImageDownloadReqMessageParam inlineImageDownloadReqMessageParam =
                    (SAEmailJsonDM_GearAndDevice.InlineImageDownloadReqMessageParam) inlineImageDownloadReqMessage.getInlineImageDownloadReqMessageParam();
            originalMsgId = inlineImageDownloadReqMessageParam.getOriginalMsgId();
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadReq1 : " + e.toString());
        }
        String contentUri = "";
        Cursor cursor = null;
        Uri attachmentUri = SAEmailConfig.getAttachmentUri();
        String[] inlineDownReqPorj = SAEmailConfig.INLINE_DOWNLOAD_REQ_PROJ;
        // Rows are scanned in order, and the first inline image without a contentUri starts a
        // download request and stops the scan.
        String where = "isInline == 1 AND messageKey = " + originalMsgId;
        try {
            cursor = sContext.getContentResolver().query(attachmentUri, inlineDownReqPorj, where, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    contentUri = cursor.getString(cursor.getColumnIndex("contentUri"));
                    if (contentUri == null) {
                        // Inline image not downloaded yet: ask the email app to download the message's attachments.
                        SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadReq :: " + originalMsgId);
                        Intent nintent = new Intent("com.samsung.android.email.intent.action.DOWNLOAD_ATTACHMENT_FROM_OTHER_DEVICE", null);
                        nintent.putExtra("EXTRA_MESSAGE_ITEM_ID", originalMsgId);
                        BroadcastHelper.sendBroadcast(sContext, nintent);
                        break;
                    } else {
                        SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadReq contentUri :: " + contentUri);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadReq2 : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        // The response is sent only when every inline row has a contentUri, or when there are no
        // inline rows at all, because contentUri then stays "". If any image is still downloading,
        // the reply is left for later.
        if (contentUri != null) {
            sendInlineImageDownloadRes(originalMsgId);
        }
    }

    private void sendInlineImageDownloadRes(long originalMsgId) {
        SAEmailNotiLogs.LogI(TAG, "sendInlineImageDownloadRes :: ");
        ArrayList<SAEmailJsonDM_FullSync.ImageDataList> imageDataList = new ArrayList<SAEmailJsonDM_FullSync.ImageDataList>();
        List<String> contentIdsList = new ArrayList<String>();

        Uri attachmentUri = SAEmailConfig.getAttachmentUri();
        String[] inlineDownPorj = SAEmailConfig.INLINE_DOWNLOAD_RES_PROJ;
        // Unlike the request check, this query is not limited to isInline rows; every attachment
        // of the message adds its contentId to the list.
        String where = "messageKey= " + originalMsgId;
        Cursor cursor = null;
        try {
            cursor = sContext.getContentResolver().query(attachmentUri, inlineDownPorj, where, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String contentId = cursor.getString(cursor.getColumnIndex("contentId"));
                    contentIdsList.add(contentId);

                    SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadRes contentId :: " + contentId);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadRes : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        SAEmailDataEmail dataEmailObj = new SAEmailDataEmail(sContext);
        //If contentIds not found, imageDataList holds a single empty entry
        if (contentIdsList.size() > 0) {
            // The list is replaced by whatever getImageData returns for the collected content ids.
            imageDataList = dataEmailObj.getImageData(contentIdsList, originalMsgId);
        } else {
            SAEmailJsonDM_FullSync.ImageDataList mImageDataList = new SAEmailJsonDM_FullSync.ImageDataList();
            mImageDataList.setContentData("");
            mImageDataList.setContentId("");
            mImageDataList.setContentName("");
            mImageDataList.setContentSize(0);
            mImageDataList.setContentType("");
            imageDataList.add(mImageDataList);
        }

        SAEmailJsonDM_GearAndDevice.InlineImageDownloadResMessageParam inlineImageDownloadResMessageParam = new SAEmailJsonDM_GearAndDevice.
                InlineImageDownloadResMessageParam(originalMsgId, imageDataList);
        SAEmailJsonDM_GearAndDevice.InlineImageDownloadResMessage inlineImageDownloadResMessage = new SAEmailJsonDM_GearAndDevice.
                InlineImageDownloadResMessage(inlineImageDownloadResMessageParam, getSeqId());
        sendData(inlineImageDownloadResMessage);
    }

    private void sendItemState (String itemState) {
        SAEmailNotiLogs.LogI(TAG, "sendItemState :: " + itemState.toString());
        try {
            JSONObject tItemState = new JSONObject(itemState);
            JSONObject tParams = tItemState.getJSONObject("param");
            String type = tParams.toString();
            // Yields null when "param" holds none of the known keys. The lookup below then fails
            // and is caught, so no broadcast is sent.
            type = getStateName(type);
            JSONArray itemsArray = tParams.getJSONObject(type).getJSONArray("itemId");
            sendItemStateDetail(type, itemsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one broadcast for the whole batch of ids. The action picks the operation, and
     * FAVORITE_STATUS is added only for the flag-type states.
     */
    private void sendItemStateDetail (String type, JSONArray itemsArray) {
        String action = getStateAction(type);
        long[] itemsArrayLong = getStateItemIds(itemsArray);
        int flagColor = getFlagValue(type);
        Intent intent = new Intent(action, null);
        if (SAEmailConfig.getEmailAppType() == SAEmailConfig.EMAIL_APP.LEGACY.TYPE()) {
            intent.putExtra("APPLICATION_PACKAGE_NAME", "com.android.email");
        }
        intent.putExtra("MESSAGE_ITEM_ID", itemsArrayLong);
        if (flagColor != -1) {
            intent.putExtra("FAVORITE_STATUS", flagColor);
        }
        BroadcastHelper.sendBroadcast(sContext, intent);
    }

    private String getStateName(String itemsState) {
        // "unreadItems" contains "readItems", so it is checked first
        if (itemsState.contains("unreadItems")) {
            itemsState = "unreadItems";
        } else if (itemsState.contains("readItems")) {
            itemsState = "readItems";
        } else if (itemsState.contains("unflagItems")) {
            itemsState = "unflagItems";
        } else if (itemsState.contains("flagItems")) {
            itemsState = "flagItems";
        } else if (itemsState.contains("completeItems")) {
            itemsState = "completeItems";
        } else if (itemsState.contains("deleteItems")) {
            itemsState = "deleteItems";
        } else {
            itemsState = null;
        }
        return itemsState;
    }

    /**
     * Flag, unflag and complete all share the FAVORITE action. The receiver tells them apart only
     * by the FAVORITE_STATUS extra from getFlagValue, so the two methods must be changed together.
     */
    private String getStateAction(String type) {
        if (SAEmailConfig.getEmailAppType() == SAEmailConfig.EMAIL_APP.LEGACY.TYPE()) {
            if ("readItems".equals(type)) {
                type = "com.android.email.intent.action.READ_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("unreadItems".equals(type)) {
                type = "com.android.email.intent.action.UNREAD_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("unflagItems".equals(type)) {
                type = "com.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("flagItems".equals(type)) {
                type = "com.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("completeItems".equals(type)) {
                type = "com.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("deleteItems".equals(type)) {
                type = "com.android.email.intent.action.DELETE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else {
                type = null;
            }
        } else {
            if ("readItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.READ_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("unreadItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.UNREAD_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("unflagItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("flagItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("completeItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else if ("deleteItems".equals(type)) {
                type = "com.samsung.android.email.intent.action.DELETE_EMAIL_ITEM_FROM_OHTER_DEVICE";
            } else {
                type = null;
            }
        }
        return type;
    }

    /**
     * Returns an empty array for a null input, never null. An entry that getInt cannot read is
     * logged and stored as 0, so the output always has the same length as the input.
     */
    private long[] getStateItemIds(JSONArray itemsArray) {
        long[] itemsArrayLong = null;
        if (itemsArray != null) {
            itemsArrayLong = new long[itemsArray.length()];
            for (int i = 0; i < itemsArray.length(); i++) {
                long itemId = 0L;
                try {
                    // Ids are read as int and widened to long, so ids outside the int range are
                    // not carried intact.
                    itemId = itemsArray.getInt(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                itemsArrayLong[i] = itemId;
            }
        } else {
            itemsArrayLong = new long[0];
        }
        return itemsArrayLong;
    }

    /**
     * Maps the flag states to FAVORITE_STATUS values: unflag 0, complete 1, flag 2. Every other
     * state returns -1, which means the extra is left off.
     */
    private int getFlagValue(String type) {
        int flagColor = -1;
        if ("unflagItems".equals(type)) {
            flagColor = 0;
        } else if ("flagItems".equals(type)) {
            flagColor = 2;
        } else if ("completeItems".equals(type)) {
            flagColor = 1;
        }
        return flagColor;
    }

    private void sendAccountData(List<SAEmailJsonDM_DeviceToGear.AccountInfo> l_oAccounts) {
        SAEmailNotiLogs.LogI(TAG, "sendAccountData");
        SAEmailJsonDM_DeviceToGear.EmailAccountInfoMessage oAccountInfo =
                new SAEmailJsonDM_DeviceToGear.EmailAccountInfoMessage(l_oAccounts, SAEmailProviderImpl.getSeqId());
        sendData(oAccountInfo);
    }

    public void sendEASPolicyData(List<SAEmailJsonDM_GearAndDevice.ITPolicyIndMessageParam> easPolicys) {
        SAEmailNotiLogs.LogI(TAG, "sendEASPolicyData");
        sendData(new SAEmailJsonDM_GearAndDevice.ITPolicyIndMessage(SAEmailProviderImpl.getSeqId(), easPolicys));
    }

    /**
     * Sends nothing if the query returns a null cursor. A SQLiteException is logged and swallowed,
     * and the cursor is closed in every case.
     */
    private void initVIPListItem() {
        SAEmailNotiLogs.LogI(TAG, "initVIPListItem");
        final List<SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam> vipList =
                new ArrayList<SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam>();

        Cursor vipListCursor = null;
        try {
            Uri vipListUri = SAEmailConfig.getVipListUri();
            vipListCursor = sContext.getContentResolver().query(vipListUri, null, null, null, null);

            if (vipListCursor != null) {
                if (vipListCursor.getCount() > 0) {
                    vipListCursor.moveToFirst();
                    do {
                        String emailAddress = vipListCursor.getString(vipListCursor
                                .getColumnIndex("EmailAddress"));
                        String displayName = vipListCursor.getString(vipListCursor
                                .getColumnIndex("DisplayName"));
                        int count = vipListCursor.getInt(vipListCursor
                                .getColumnIndex("_id"));
                        vipList.add(
                                new SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam(
                                        count, emailAddress, displayName));
                    } while (vipListCursor.moveToNext());

                    sendVIPListData(vipList);
                } else if (vipListCursor.getCount() == 0) {
                    vipList.add(
                            new SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam(0, null, null));
                    sendVIPListData(vipList);
                }
            }

        } catch (SQLiteException e) {
            SAEmailNotiLogs.LogE(TAG, "initVIPListItem : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(vipListCursor);
        }
    }

    public void sendVIPListData(List<SAEmailJsonDM_DeviceToGear.EmailVipListIndMessageParam> vipList) {

        // Nothing is sent while block mode is on for the VIP list indication.
        if (isATTBlockMode("email-viplist-ind")) {
            return;
        }

        SAEmailJsonDM_DeviceToGear.EmailVipListIndMessage viplist =
                new SAEmailJsonDM_DeviceToGear.EmailVipListIndMessage(vipList, SAEmailProviderImpl.getSeqId());

        sendData(viplist, false);
    }

    /**
     * Every message goes into the pending queue before any write. It is only written from
     * doProcessingPendingWork, so the queue is the single path to the peer.
     */
    private boolean sendPendingData(SAEmailJsonDataModel.JsonSerializable il_oRequest) {
        SAEmailNotiLogs.LogI(TAG, "***************** sendEmailData *********************");

        boolean ret = false;
        long seqId;
        String strJson = null;
        if (il_oRequest == null) {
            return ret;
        }
        try {
            strJson = il_oRequest.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only ack-type messages carry their own seqId. All other messages are queued under seqId
        // 0.
        if (il_oRequest instanceof SAEmailJsonDataModel.Accessory_AckMessage) {
            seqId = ((SAEmailJsonDataModel.Accessory_AckMessage) il_oRequest).getSeqId();
        } else {
            seqId = 0;
        }
        SAEmailRetryDataStructure seqObj = new SAEmailRetryDataStructure(sContext, strJson, seqId);
        insertToPendingQueue(seqObj);
        doProcessingPendingWork();
        ret = true;
        return ret;
    }

    /**
     * Works on a fresh copy rebuilt from the pending queue, so writes below cannot disturb the
     * iteration.
     */
    synchronized private boolean doProcessingPendingWork() {
        SAEmailNotiLogs.LogI(TAG, "doProcessingPendingWork");
        boolean ret = false;
        ArrayList<SAEmailRetryDataStructure> pendingItems = (ArrayList<SAEmailRetryDataStructure>) fillFromPendingQueueTable()
                .clone();

        if (pendingItems.size() == 0) {
            SAEmailNotiLogs.LogI(TAG, "There is no scs pending work just return.");
            return ret;
        }
        SAEmailRetryDataStructure pendingItem = null;

        if (0 < pendingItems.size()) {
            for (Iterator<SAEmailRetryDataStructure> it = pendingItems.iterator(); it.hasNext();) {
                pendingItem = it.next();

                SAEmailNotiLogs.LogI(TAG, "retry count :: " + pendingItem.getRetryCount() + " seqId :: " + pendingItem.getSeqId());
                // Only entries still at retry count 3 are written here. The count then drops to 2,
                // so each entry is written at most once by this method; later resends rely on the
                // alarm started below.
                if (pendingItem.getRetryCount() == 3) {
                    write(mConnectedPeerId, pendingItem.getJsonString());
                    mRetryItems.put(pendingItem.getSeqId(), pendingItem);
                    SAEmailRetryDataStructure retryItem = mRetryItems.get(pendingItem.getSeqId());

                    if (retryItem != null) {
                        // Moves the retry time 40000 past its current value, e.g. a retry time of
                        // 1000 becomes 41000.
                        long afterTime = retryItem.getTimerToRetryAt() + waitTime;
                        retryItem.setTimerToRetryAt(afterTime);
                        retryItem.setRetryCount(retryItem.getRetryCount() - 1);
                        // The same seqId is passed as old and new, so only the stored retry count
                        // changes.
                        updateRetryCountForPendingQueue(retryItem.getSeqId(), retryItem.getSeqId(),
                                retryItem.getRetryCount());
                    }

                    if (mRetryItems.get(pendingItem.getSeqId()) != null) {
                        mRetryItems.get(pendingItem.getSeqId()).startAlarmService();
                    }
                }
            }
        }

        ret = true;

        return ret;
    }

    synchronized private void insertToPendingQueue(SAEmailRetryDataStructure seqObj) {
        SAEmailNotiLogs.LogI(TAG, "insert to pending queue()");
        mRetryPendingQueue.insert(seqObj.getSeqId(), seqObj.getJsonString(), seqObj.getRetryCount());
    }

    /**
     * Builds new retry structures on each call, so changes to the returned objects do not reach
     * the stored queue.
     */
    synchronized private ArrayList<SAEmailRetryDataStructure> fillFromPendingQueueTable() {
        SAEmailNotiLogs.LogI(TAG, "fillFromPendingQueueTable()");

        ArrayList<SAEmailRetryDataStructure> retryPendingQueue = new ArrayList<SAEmailRetryDataStructure>();

        for (int i = 0; i < mRetryPendingQueue.size(); i++) {

            long id;
            int retryCount;
            SAEmailLightStorage.RetryPendingQueue.DataSet retValue = mRetryPendingQueue
                    .get(i);

            String data = retValue.getData();
            SAEmailNotiLogs.LogI(TAG, "fillFromPendingQueueTable data : seqId : " + retValue.getSeqId());
            id = retValue.getSeqId();

            retryCount = retValue.getRetryCount();
            retryPendingQueue.add(new SAEmailRetryDataStructure(sContext, data, id, retryCount));
        }

        return retryPendingQueue;
    }

    synchronized private void updateRetryCountForPendingQueue(long oldSeqId, long newSeqId, int retryCount) {
        SAEmailNotiLogs.LogI(TAG, "updateRetryCountForPendingQueue");
        SAEmailNotiLogs.LogI(TAG, "oldId = " + oldSeqId + " count = " + retryCount);
        SAEmailNotiLogs.LogI(TAG, "newId = " + newSeqId);
        mRetryPendingQueue.update(oldSeqId, newSeqId, retryCount);
    }

    synchronized private void deleteFromPendingQueueTable(long seqId) {
        SAEmailNotiLogs.LogI(TAG, "deleteFromPendingQueueTable");
        SAEmailNotiLogs.LogI(TAG, "id = " + seqId);
        mRetryPendingQueue.delete(seqId);
    }

    /**
     * Matches received acks against the retry items and removes the
     * acknowledged ones together with their alarms and pending queue entries.
     */
    private void checkForAckReceived() {
        SAEmailNotiLogs.LogI(TAG, "EmailAck_Received");

        synchronized (mRetryAck) {
            synchronized (this) {
                // With no retry items outstanding, no ack can match anything, so all buffered acks
                // are dropped.
                if (mRetryItems.size() == 0) {
                    mRetryAck.clear();
                    return;
                }

                if (mRetryAck.size() == 0) {
                    return;
                }

                for (int i = 0; i < mRetryAck.size(); i++) {

                    final SAEmailJsonDM_DeviceToGear.EmailAckMessage parser =
                            new SAEmailJsonDM_DeviceToGear.EmailAckMessage();

                    try {
                        parser.fromJSON(mRetryAck.get(i).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If parsing failed above, the parser's default seqId is used here.
                    final int seqId = parser.getSeqId();
                    SAEmailNotiLogs.LogI(TAG, "seqId = " + seqId);

                    SAEmailRetryDataStructure temp = null;
                    temp = mRetryItems.get((long) seqId);
                    if (null != temp) {
                        SAEmailNotiLogs.LogI(TAG, "matched remove item");
                        temp.cancelAlarm();
                        mRetryItems.remove((long) seqId);
                        deleteFromPendingQueueTable((long) seqId);

                        // Stepping i back keeps the index on the element that moved into the
                        // removed slot. Acks with no matching item stay buffered for a later pass.
                        mRetryAck.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * For send and reply requests, only msgId and seqId are kept. A request missing either key
     * throws JSONException to the caller. All other messages are returned unchanged.
     */
    private String hideSensitiveData(String strJsonObj) throws JSONException {

        if (strJsonObj.contains("email-send-req") || strJsonObj.contains("email-reply-req")) {
            JSONObject old = new JSONObject(strJsonObj);
            String msgId = old.getString("msgId");
            int seqId = old.getInt("seqId");

            JSONObject newMsg = new JSONObject();
            newMsg.put("msgId", msgId);
            newMsg.put("seqId", seqId);
            return newMsg.toString();
        }
        return strJsonObj;
    }

    private void dismissKeyguardInternal() {
        KeyguardManager tKeyguard_manager = (KeyguardManager) sContext.getSystemService(Context.KEYGUARD_SERVICE);
        WindowManagerFactory.get().dismissKeyguard(tKeyguard_manager);
    }

    /**
     * setFlags replaces any flags already on the intent instead of adding to them.
     */
    private void addDefaultFlag(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * @return (true) tNotiDeviceID is not null (false) tNotiDeviceID is null :
     *         noti disabled
     **/
    private boolean isEmailNotiEnabled() {
        List<String> tNotiDeviceID = null;

        // The host manager is bound for this single query, then unbound and cleared right after.
        // Later calls therefore bind again.
        bindHMServiceIfNeeded();

        try {
            if (mIUHostManager != null) {
                tNotiDeviceID = mIUHostManager.getDevicesToSend("email");
                if (mIUHostManager != null) {
                    sContext.unbindService(mHMServiceConn);
                }
                mIUHostManager = null;
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, e.toString());
        }

        boolean ret;

        // Only a null list counts as disabled. An empty device list still reports notifications as
        // enabled.
        if (tNotiDeviceID != null) {
            ret = true;
            SAEmailNotiLogs.LogI(TAG, "email noti enabled");

            for (String l_sDeviceId : tNotiDeviceID) {
                SAEmailNotiLogs.LogI(TAG, "deviceId [ " + l_sDeviceId + "]");
            }
        } else {
            ret = false;
            SAEmailNotiLogs.LogI(TAG, "noti disabled");
        }

        return ret;
    }

    /**
     * @param dataName setting name
     * @return the host manager's value of the setting, true if it can't be read
     */
    private boolean getHostManagerSetting(final String dataName) {
        boolean getSetting = true;
        try {
            if ("canSendMsgAlsoWhileUsingPhone".equals(dataName)) {
                bindHMServiceIfNeeded();

                if (mIUHostManager != null) {
                    getSetting = mIUHostManager.getShowWhileUsingPhoneSetting(null);
                }
            } else if ("canSendMsgOnlyWearingGear".equals(dataName)) {
                bindICHMServiceIfNeeded();

                if (mICHostManager != null) {
                    String tWearingDeviceID = getConnectedDeviceID();
                    // With no connected wearable, the query is skipped and the default true is
                    // kept.
                    if (!"".equals(tWearingDeviceID)) {
                        getSetting = mICHostManager.getShowWhileWearingGear(tWearingDeviceID);
                    }
                }
            }

        } catch (RemoteException e) {
            SAEmailNotiLogs.LogE(TAG, e.getMessage());
        }

        SAEmailNotiLogs.LogI(TAG, dataName + " [" + getSetting + "]");
        return getSetting;

    }

    /**
     * Returns the first connected device id, or "" when there is none or the query fails. It never
     * returns null.
     */
    private String getConnectedDeviceID() {
        List<String> tConnected = null;
        String returnID = null;
        try {
            if (mICHostManager != null) {
                tConnected = mICHostManager.getConnectedWearableDeviceID();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (tConnected != null && !tConnected.isEmpty()) {
            returnID = tConnected.get(0);
        }
        if (returnID == null) {
            SAEmailNotiLogs.LogW(TAG, "returnID is null or empty");
            returnID = "";
        }

        return returnID;
    }

    private boolean canSendMsgAlsoWhileUsingPhone() {
        return getHostManagerSetting("canSendMsgAlsoWhileUsingPhone");
    }

    private boolean canSendMsgOnlyWearingGear() {
        return getHostManagerSetting("canSendMsgOnlyWearingGear");
    }

    private void sendEmailData(String p_sStatus, ArrayList<SAEmailJsonDM_FullSync.EmailItem> p_oEmailItems) {
        // Without full sync support, the items are recorded as already sent before the message is
        // built.
        if (!isSupportFullSync()) {
            saveAlreadySentStates(p_oEmailItems);
        }
        final SAEmailJsonDM_FullSync.EmailReceivedIndAndFetchedMailsResMessage l_oResponseMessage =
                new SAEmailJsonDM_FullSync.EmailReceivedIndAndFetchedMailsResMessage(
                        p_sStatus, p_oEmailItems, SAEmailProviderImpl.getSeqId(), isEmailNotiEnabled());

        sendData(l_oResponseMessage);
    }

    private void sendEmailStateData(ArrayList<SAEmailJsonDM_FullSync.EmailState> p_oEmailStates, long p_lFolderId,
            int p_iTotalCount) {
        final SAEmailJsonDM_FullSync.EmailExistStateIndMessage l_oResponseMessage =
                new SAEmailJsonDM_FullSync.EmailExistStateIndMessage(
                        SAEmailProviderImpl.getSeqId(), p_oEmailStates, p_lFolderId, p_iTotalCount);

        sendData(l_oResponseMessage);
    }

    private void sendEmailNotiData(ArrayList<Integer> il_oDeletedEmails, boolean il_bIsRequestByGear) {
        final SAEmailJsonDM_FullSync.EmailNotiIndMessage l_oResponseMessage =
                new SAEmailJsonDM_FullSync.EmailNotiIndMessage(
                        SAEmailProviderImpl.getSeqId(), il_oDeletedEmails, il_bIsRequestByGear);
        sendData(l_oResponseMessage);
    }

    /**
     * The message is built with the current seqId before this increment, so each message carries
     * its own id and the next one gets a higher value. If the logging string cannot be produced,
     * the message is never queued.
     */
    private void sendData(SAEmailJsonDataModel.JsonSerializable il_oRequest, boolean retry) {
        String strJson = null;
        requestConnect();

        try {
            strJson = il_oRequest.getLoggingString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SAEmailNotiLogs.LogI(TAG, ">>> " + strJson);

        SAEmailProviderImpl.increaseSeqId();

        if (null != strJson) {
            sendPendingData(il_oRequest);
        }
    }

    private void sendData(SAEmailJsonDataModel.JsonSerializable il_oRequest) {
        sendData(il_oRequest, true);
    }

    /**
     * Echoes the received seqId straight to the peer. It bypasses the pending queue, so acks are
     * not retried.
     */
    private void sendAckMessage(String strJsonObj) {

        try {
            final JSONObject tAckObj = new JSONObject(strJsonObj);
            final SAEmailJsonDM_DeviceToGear.EmailAckMessage ackMessage =
                    new SAEmailJsonDM_DeviceToGear.EmailAckMessage(tAckObj.getInt("seqId"));
            final String tAckMessage = ackMessage.toJSON().toString();
            SAEmailNotiLogs.LogI(TAG, tAckMessage);
            write(mConnectedPeerId, tAckMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives -1 when the message has no row or the query throws, so callers must treat -1 as
     * unknown.
     */
    private int getAccountIdFromMsgId(long msgId) {
        Uri uri = SAEmailConfig.getMessageUri();
        String[] projection = new String[]{"accountKey"};
        Cursor cursor = null;
        String[] selectionArgs = new String[]{Long.toString(msgId)};
        int accountId = -1;

        try {
            cursor = sContext.getContentResolver().query(
                    uri, projection, "_id =?", selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("accountKey");
                    accountId = cursor.getInt(index);
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "getAccountIdFromMsgId : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        SAEmailNotiLogs.LogI(TAG, "getAccountIdFromMsgId() msgId : " + msgId + ", accId : " + accountId);
        return accountId;
    }

    /**
     * Returns an empty object when no policy row matches or the query fails. An account id of -1
     * from a failed lookup is still queried and simply matches nothing.
     */
    private JSONObject getAttPolicies(long originalMsgID) {
        int accountId = getAccountIdFromMsgId(originalMsgID);
        JSONObject jsonObj = new JSONObject();

        Uri uri = SAEmailConfig.getPolicyUri();
        String[] projection = new String[]{"name", "value"};
        String[] selectionArgs = new String[]{
                Integer.toString(accountId), "AttachmentsEnabled", "MaxAttachmentSize"
        };

        Cursor cursor = null;
        try {
            cursor = sContext.getContentResolver().query(uri, projection,
                    "account_id =? AND (name =? OR name =?)", selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int cnt = cursor.getCount();
                    for (int i = 0; i < cnt; i++) {
                        String policyName = cursor.getString(cursor.getColumnIndex("name"));
                        if ("AttachmentsEnabled".equals(policyName)) {
                            String policyVal = cursor.getString(cursor.getColumnIndex("value"));
                            // Only the exact string "true" gives true. Any other stored value,
                            // including null, puts false.
                            jsonObj.put("AttachmentsEnabled", "true".equals(policyVal));
                            SAEmailNotiLogs.LogI(TAG, "AttachmentsEnabled : " + policyVal);
                        } else if ("MaxAttachmentSize".equals(policyName)) {
                            int policyVal = cursor.getInt(cursor.getColumnIndex("value"));
                            jsonObj.put("MaxAttachmentSize", policyVal);
                            SAEmailNotiLogs.LogI(TAG, "MaxAttachmentSize : " + policyVal);
                        }

                        // The loop stops at whichever comes first, the row count or the end of the
                        // cursor. Rows other than the two requested policy names are skipped.
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "getAttPolicies : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        return jsonObj;
    }
    private void clearPendingQueue() {
        // Clears the in-memory retries; -1 is passed for the table delete.
        synchronized (this) {
            mRetryItems.clear();
        }
        deleteFromPendingQueueTable(-1);
    }

    private void handleLaunchReq(String recvMessage) {
        SAEmailNotiLogs.LogI(TAG, " NEWNOTIFICATION_LAUNCH_REQ");
        String launchRspMessage = null;
        EmailLaunchReqMessage msgLaunchReq = new EmailLaunchReqMessage();
        try {
            msgLaunchReq.fromJSON(recvMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EmailLaunchReqMessageParam msgParam = (EmailLaunchReqMessageParam)msgLaunchReq.getMsgLaunchParam();
        String activityName = msgParam.getPkgName();
        SAEmailNotiLogs.LogI(TAG, "start activity ::" + activityName);

        EmailLaunchRspMessage msgLaunchRsp;
        // An empty package name gets response code 0 and starts no activity.
        if (!activityName.equals("")) {
            Intent intent = new Intent();
            if (SAEmailConfig.isAfterOOSEmail(sContext)) {
                intent.setAction("com.samsung.android.email.ui.CREATE_ACCOUNT_AFTER_O_OS_FROM_GEAR");
            } else {
                if (SAEmailConfig.isNewEmail()) {
                    intent.setAction("com.samsung.android.email.ui.CREATE_ACCOUNT");
                } else {
                    intent.setAction("com.android.email.CREATE_ACCOUNT");
                }
            }
            intent.addCategory("android.intent.category.DEFAULT");
            // The keyguard is dismissed first so the account screen can appear on the phone.
            dismissKeyguard();
            
            try {
                addDefaultFlag(intent);
                sContext.startActivity(intent);
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "startActivity : ActivityNotFoundException");
            }

            // Code 1 is sent even if startActivity threw, since the exception is only logged.
            msgLaunchRsp = new EmailLaunchRspMessage(1);
        } else {
            SAEmailNotiLogs.LogW(TAG, "activity name is null");
            msgLaunchRsp = new EmailLaunchRspMessage(0);
        }
        try {
            launchRspMessage = msgLaunchRsp.toJSON().toString();
            SAEmailNotiLogs.LogI(TAG, ">>> Send Notification Setting Response message: " + launchRspMessage);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        write(mConnectedPeerId, launchRspMessage);
    }

    private void handlePolicyStatusInd(String recvMessage) {
        SAEmailNotiLogs.LogI(TAG, "EMAIL_POLICY_STATUS_IND");

        // The ack goes out before parsing, so the gear gets it even when the payload cannot be
        // read.
        sendAckMessage(recvMessage);
        JSONObject params = null;
        try {
            JSONObject jsonRecvMsg = new JSONObject(recvMessage);
            params = jsonRecvMsg.getJSONObject("param");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // params is null if parsing failed; readGearPolicyList receives it as is.
        readGearPolicyList(params, true);
    }

    private void handleNotiUpdateReq(String recvMessage) {
        SAEmailNotiLogs.LogI(TAG, "NOTIFICATION_UPDATE_REQ");

        NotificationUpdateParam msgUpdateParam = null;
        EmailUpdateIndMessage msgUpdateInd = new EmailUpdateIndMessage();

        try {
            msgUpdateInd.fromJSON(recvMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msgUpdateParam = (NotificationUpdateParam)msgUpdateInd.getMsgNotiUpdateParam();
        String title = msgUpdateParam.getPkgName();
        int[] itemIds = msgUpdateParam.getItemID();
        int notiId = msgUpdateParam.getNotificationID();
        sendNotifcationItemUpdate(title, itemIds, notiId);
    }

    private void handleMailStateInd(String recvMessage) {
        SAEmailNotiLogs.LogI(TAG, "EMAIL_MAIL_STATE_IND");

        sendAckMessage(recvMessage);

        // update state
        sendItemState(recvMessage);
    }

    private void handleAttCheckReq(String recvMessage) {
        SAEmailNotiLogs.LogI(TAG, "EMAIL_ATTACHMENT_CHECK_REQ");
        sendAckMessage(recvMessage);
        sendAttachmentCheckReq(recvMessage);
    }

    private void handleAttDownReq(String recvMessage) {
        SAEmailNotiLogs.LogI(TAG, "EMAIL_ATTACHMENT_DOWNLOAD_REQ");
        sendAckMessage(recvMessage);
        sendAttachmentDownloadReq(recvMessage);
    }

    private void handleInlineImageDownReq(String recvMessage) {
        SAEmailNotiLogs.LogI(TAG, "EMAIL_INLINE_IMAGE_DONWLOAD_REQ");
        sendAckMessage(recvMessage);
        sendInlineImageDownloadReq(recvMessage);
    }

    private void handleEmailReplyReq(String recvMessage) {
        sendAckMessage(recvMessage);

        Intent intent = new Intent();
        if (SAEmailConfig.isNewEmail()) {
            intent.setAction("com.samsung.android.email.intent.action.REPLY_BACKGROUND");
        } else {
            intent.setAction("com.android.email.intent.action.REPLY_BACKGROUND");
        }
        intent.putExtra("data", recvMessage);
        SAEmailPreferences pref = SAEmailPreferences.getPreferences(sContext);
        // An empty signature is sent when preferences are unavailable, so the extra is always
        // present.
        if (pref != null) {
            intent.putExtra("signature", pref.getSignturePref());
        } else {
            intent.putExtra("signature", "");
        }
        BroadcastHelper.sendBroadcast(sContext, intent);
    }

    private void handleEmailInitReq(String recvMessage) {
        sendAckMessage(recvMessage);

        // Retries still queued from the previous session are dropped, both in memory and in the
        // table, before the new session state is built.
        clearPendingQueue();
        initSupportedList();

        ArrayList<Integer> accIdList = new ArrayList<>();
        boolean isForceSync = parseInitMessage(recvMessage, accIdList);

        SAEmailNotiLogs.LogI(TAG, "handleEmailInitReq, isForceSync is " + isForceSync);

        SAEmailAccountInfoXml accInfoXml = SAEmailAccountInfoXml.getAccountInfoXml(sContext);
        if (accInfoXml == null) {
            SAEmailNotiLogs.LogE(TAG, "handleEmailInitReq, accInfoXml is null");
            return;
        }

        // Accounts the gear reports as synced off are unchecked first, so getFinalAccountInfoList
        // below leaves them out of the response.
        if (sGearSupportList.isSyncOffSupport) {
            for (Integer accId : accIdList) {
                accInfoXml.setCheck(accId, false);
            }
        }

        List<AccountInfo> accInfoList = getFinalAccountInfoList(accInfoXml);
        sendInitResponse(accInfoList);
        sendInitAccount(accInfoList);

        if (accInfoList.size() > 0) {
            initVIPListItem();
            if (isSupportFullSync()) {
                // A forced sync skips the check for the gear being off the wrist.
                if (isForceSync || !cannotSyncDueToGearWearOff()) {
                    requestLatestTimeStamp(-1, false, true);
                }
            } else {
                // Without full sync, the gear is brought up to date item by item; the mail state
                // is pushed only over BT.
                sendAlertedClearedDbItems();

                if (isTransportTypeBT()) {
                    updateStatesAsEmailDB();
                    sendEmailMailStateInd(true);
                }

                sendRequestInitialSyncAccount();
            }
        }
    }

    /**
     * A null argument makes the method load the XML itself; if that also fails, the list is empty.
     */
    private List<AccountInfo> getFinalAccountInfoList(SAEmailAccountInfoXml accInfoXml) {
        List<AccountInfo> accountInfoList = new ArrayList<>();
        if (accInfoXml == null) {
            accInfoXml = SAEmailAccountInfoXml.getAccountInfoXml(sContext);
            if (accInfoXml == null) {
                SAEmailNotiLogs.LogE(TAG, "getFinalAccountInfoList, accInfoXml is null");
                return accountInfoList;
            }
        }

        List<AccountInfo> accInfoList = buildAccInfoList(accInfoXml);
        if (sGearSupportList.isSyncOffSupport) {
            for (AccountInfo info : accInfoList) {
                if (accInfoXml.getCheck(info.getAccountId())) {
                    accountInfoList.add(info);
                }
            }
        } else {
            // When sync-off is unsupported, every account is returned, whether checked or not.
            accountInfoList = accInfoList;
        }

        return accountInfoList;
    }

    private void handleEmailSendReq(String recvMessage) {
        sendAckMessage(recvMessage);

        Intent intent = new Intent();
        if (SAEmailConfig.isNewEmail()) {
            intent.setAction("com.samsung.android.email.intent.action.SEND_BACKGROUND");
        } else {
            intent.setAction("com.android.email.intent.action.SEND_BACKGROUND");
        }
        intent.putExtra("data", recvMessage);
        SAEmailPreferences pref = SAEmailPreferences.getPreferences(sContext);
        if (pref != null) {
            intent.putExtra("signature", pref.getSignturePref());
        } else {
            intent.putExtra("signature", "");
        }
        BroadcastHelper.sendBroadcast(sContext, intent);
    }

    private void handleGetRecipientsReq(String recvMessage) {
        sendAckMessage(recvMessage);
        sendGetRecipientsResponse(recvMessage);
    }

    private void handleOriginMsgReq(String recvMessage) {
        sendAckMessage(recvMessage);
        sendOriginalMsgCheckResponse(recvMessage);
    }

    private void handleIrmReq(String recvMessage) {
        sendAckMessage(recvMessage);
        sendQueryIRMRespense(recvMessage);
    }

    @SuppressWarnings("unused")
    private void handleMultiReq(String recvMessage) {
        sendAckMessage(recvMessage);
        sendEASmailInfoResponse(recvMessage);
    }

    private void sendAccountDataIfChanged(boolean isBTConnected) {
        SAEmailNotiLogs.LogI(TAG, "sendAccountDataIfChanged");

        AccountInfoBundle bundle = SAEmailAccountInfoXml.reconcileAccountInfoXml(sContext);
        // A fresh BT connection always resends the account data, even if nothing changed.
        if (isBTConnected || bundle.isChanged()) {
            SAEmailNotiLogs.LogI(TAG, "changed account data exists, send it to gear");
            List<AccountInfo> accountInfoList = getFinalAccountInfoList(bundle.getAccInfoXml());
            sendAccountData(accountInfoList);

            // Items of deleted accounts are removed locally only in the non-full-sync mode.
            if (!isSupportFullSync()) {
                for (Integer accId : bundle.getDeletedAccountIds()) {
                    removeDeletedAccountDbItems(accId);
                }
            }
        }
    }

    private List<AccountInfo> buildAccInfoList(SAEmailAccountInfoXml accInfoXml) {
        List<AccountInfo> accInfoList = new ArrayList<>();
        SAEmailDataEmail dbAccessEmail = new SAEmailDataEmail(sContext);
        ArrayList<AccountInfo> newAccountInfoList = accInfoXml.getAccountInfoList();

        int count = newAccountInfoList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                AccountInfo account = newAccountInfoList.get(i);
                int accId = account.getAccountId();
                int accColor = SAEmailResourceHelper.getInstance(sContext).getAccountColorbyId(accId);
                // -1 means no color is stored for this id, so a color is derived from the id
                // instead.
                if (accColor == -1) {
                    accColor = SAEmailResourceHelper.getInstance(sContext).getAccountColor(accId);
                }
                AccountInfo.Builder accInfoBuilder = account.getBuilder();
                accInfoBuilder = accInfoBuilder.accName(dbAccessEmail.getAccountNamebyId(accId));
                accInfoBuilder = accInfoBuilder.accColor(accColor);

                boolean[] isEAS = dbAccessEmail.isEasAccount(accId);
                // Index 1 decides whether EAS policy data is attached and index 0 whether the
                // account is flagged as EAS. The two are checked separately, so either can be set
                // without the other.
                if (isEAS[1]) {
                    accInfoBuilder = accInfoBuilder.policyDataSet(dbAccessEmail.getAccountEASpolicy(accId));
                }
                if (isEAS[0]) {
                    accInfoBuilder.isEas(true);
                }
                accInfoList.add(accInfoBuilder.build());
            }
        }
        return accInfoList;
    }

    private JSONArray collectSupports() {
        String appendedString = null;
        String supportTag = null;

        JSONArray supports = null;

        if (SAEmailConfig.isNewEmail()) {
            try {
                ApplicationInfo appInfo =
                        sContext.getPackageManager().getApplicationInfo("com.samsung.android.email.sync", PackageManager.GET_META_DATA);
                Bundle data = appInfo.metaData;
                if (data != null) {
                    supportTag = data.getString("support");
                    appendedString = (appendedString == null) ? supportTag : appendedString + supportTag;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Looked up only when the sync package is missing. The composer package below is
                // queried in either case.
                try {
                    ApplicationInfo appInfo =
                            sContext.getPackageManager().getApplicationInfo("com.samsung.android.email.provider",
                                    PackageManager.GET_META_DATA);
                    Bundle data = appInfo.metaData;
                    if (data != null) {
                        supportTag = data.getString("support");
                        appendedString = (appendedString == null) ? supportTag : appendedString + supportTag;
                    }
                } catch (PackageManager.NameNotFoundException e1) {
                    SAEmailNotiLogs.LogE(TAG, e1.getMessage());
                }
            }

            try {
                ApplicationInfo appInfo =
                        sContext.getPackageManager().getApplicationInfo("com.samsung.android.email.composer", PackageManager.GET_META_DATA);
                Bundle data = appInfo.metaData;
                if (data != null) {
                    supportTag = data.getString("support");
                    appendedString = (appendedString == null) ? supportTag : appendedString + supportTag;
                }
            } catch (PackageManager.NameNotFoundException e) {
                SAEmailNotiLogs.LogE(TAG, e.getMessage());
            }
        } else {
            try {
                ApplicationInfo appInfo =
                        sContext.getPackageManager().getApplicationInfo("com.android.email", PackageManager.GET_META_DATA);
                Bundle data = appInfo.metaData;
                if (data != null) {
                    supportTag = data.getString("support");
                    // Here the tag replaces the value instead of being appended, because only one
                    // package is consulted.
                    appendedString = supportTag;
                }
            } catch (PackageManager.NameNotFoundException e) {
                SAEmailNotiLogs.LogE(TAG, e.getMessage());
            }
        }

        // The collected tags are split on ";", so each entry becomes one element of the array.
        // Without any tag and below O, the method returns null.
        if (appendedString != null) {
            String[] supportItems = appendedString.split(";");
            supports = new JSONArray();
            for (int i = 0; i < supportItems.length; i++) {
                supports.put(supportItems[i]);
            }
        }
        // From Android O on, "notibadge" is always announced, and an array is created for it even
        // when no email package supplied metadata.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            if (supports == null) {
                supports = new JSONArray();
            }
            supports.put("notibadge");
        }
        return supports;
    }

    private List<AccountInfo> getAccountInfoList() {
        List<AccountInfo> accInfoList = new ArrayList<>();
        SAEmailAccountInfoXml accInfoXml = SAEmailAccountInfoXml.getAccountInfoXml(sContext);

        if (accInfoXml != null) {
            accInfoList = buildAccInfoList(accInfoXml);
        }
        return accInfoList;
    }

    private void sendPolicy() {
        mEASPolicyObserver.sendPolicy();
    }

    private void sendMessagesForSyncOn(int seqId) {
        // Passing null makes the account XML load from storage.
        List<AccountInfo> accInfoList = getFinalAccountInfoList(null);

        sendInitAccount(accInfoList);
        // Policy and timestamp requests go out only when at least one account remains.
        if (accInfoList.size() > 0) {
            sendPolicy();
            requestLatestTimeStamp(seqId, false, false);
        }
    }


    public static boolean isSyncOffSupport() {
        return sGearSupportList.isSyncOffSupport;
    }

    /**
     * Sequence and flag accessors are synchronized because the fields are static and shared across
     * threads and instances.
     */
    private static synchronized int getSeqId() {
        return mSeqId;
    }

    private static synchronized void increaseSeqId() {
        mSeqId++;
    }

    /**
     * The sequence restarts at 1, not 0.
     */
    private static synchronized void initSeqId() {
        mSeqId = 1;
    }

    private static synchronized boolean isAlerted(){
        return sIsAlerted;
    }

    private static synchronized void updateIsAlerted(boolean isAlerted) {
        sIsAlerted = isAlerted;
    }

    private static synchronized boolean isSendStateNeeded() {
        return sIsSendStateNeeded;
    }

    private static synchronized void updateSendStateNeeded(boolean isSendStateNeeded) {
        sIsSendStateNeeded = isSendStateNeeded;
    }

    private void sendRequestInitialSyncAccount() {
        SAEmailNotiLogs.LogI(TAG, "sendRequestInitialSyncAccount");
        SAEmailPreferences pref = SAEmailPreferences.getPreferences(sContext);

        // The initial-sync broadcast is sent once. The flag is cleared right after it, so later
        // inits skip it.
        if (pref.getIsFirstSync()) {
            Intent intent = new Intent(
                    "com.samsung.android.email.intent.action.ACCESSORY_INITIAL_SYNC", null);
            intent.putExtra(
                    "NOTIFICATION_PACKAGE_NAME",
                    SAEmailConfig.isOneApkEmail() ? "com.samsung.android.email.provider"
                            : "com.samsung.android.email.sync");

            BroadcastHelper.sendBroadcast(sContext, intent);
            pref.setIsFirstSync(false);
        } else {
            SAEmailNotiLogs.LogI(TAG, "This is not First time sync with WC1. Don't send 25 latest email.");
        }
    }

    /**
     * Returns the ids not yet recorded as sent for this folder. When nothing is recorded for the
     * folder, all ids are returned in their original order.
     */
    private ArrayList<Integer> checkItemAlreadySent(int folderId, int[] itemIDs) {
        ArrayList<Integer> alreadyItem = mS2AlreadySentMsgDB.getOneAccountItems(folderId);
        ArrayList<Integer> refinedItemIDs = new ArrayList<>();

        if(alreadyItem != null) {
            for (int eachId : itemIDs) {
                if (!alreadyItem.contains(eachId)) {
                    refinedItemIDs.add(eachId);
                }
            }
        } else {
            for(int eachId : itemIDs) {
                refinedItemIDs.add(eachId);
            }
        }

        return refinedItemIDs;
    }

    private void saveAlreadySentItems(int client_accountId, ArrayList<Integer> client_messageId) {
        mS2AlreadySentMsgDB.insert(client_accountId, client_messageId);
    }

    private void deleteAlreadySentItem(int account_id) {
        mS2AlreadySentMsgDB.deleteOneAccountItems(account_id);
    }

    private void saveAlreadySentStates(ArrayList<SAEmailJsonDM_FullSync.EmailItem> emailItemList) {
        for (SAEmailJsonDM_FullSync.EmailItem emailItem : emailItemList) {
            int client_accountId = emailItem.m_account_id;
            int client_messageId = emailItem.m_item_db_id;
            boolean flagRead = emailItem.m_is_read;
            int flagFavorite = emailItem.m_favorite;
            int irm = emailItem.m_irm;
            boolean isEAS = emailItem.m_is_eas;

            // Every item is stored with its present flag set to true.
            mS2AlreadySentStateDB.insertOrUpdate(client_accountId, client_messageId, flagRead,
                                    flagFavorite, irm, true, isEAS);
        }
    }

    private boolean isAccountDeleted(int accountId) {
        Uri URI_ACCOUNT = SAEmailConfig.getAccountUri();
        final String WHERE = "_id =";
        Cursor acount_cursor = null;

        SAEmailNotiLogs.LogI(TAG, "Check if there is account : " + accountId);
        try {
            // The id is concatenated into the selection without selection arguments.
            acount_cursor = sContext.getContentResolver().query(URI_ACCOUNT, null, WHERE + accountId, null, null);
            // An account counts as deleted only when the query returns a cursor with no rows; a
            // null cursor also counts as deleted.
            if (acount_cursor != null && acount_cursor.getCount() > 0) {
                acount_cursor.moveToFirst();
                String address = acount_cursor.getString(acount_cursor.getColumnIndex("emailAddress"));
                SAEmailNotiLogs.LogI(TAG, address);
                SAEmailNotiLogs.LogI(TAG, accountId + " account checked");

                return false;
            } else {
                SAEmailNotiLogs.LogI(TAG, accountId + " account deleted");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (acount_cursor != null && !acount_cursor.isClosed()) {
                acount_cursor.close();
            }
        }

        return false;
    }

    private void deleteStatesByAccountDeleted(int accountId) {
        mS2AlreadySentStateDB.deleteOneAccountItems(accountId);
    }

    private void sendClearNotiResult(String pkgName, int notiId, boolean isAccountDeleted, int clientAccountId , boolean isLaunched) {
        // A single zero placeholder is sent as the message id list.
        int[] messageIds = { 0 };
        // With the new email app the package sent is fixed by the one-APK setting, whatever
        // package was passed in.
        if(SAEmailConfig.isNewEmail() == true) {
            //If new email app won't use pkgNAme, just pass com.samsung.android.email.provider or com.samsung.android.email.sync
            if(SAEmailConfig.isOneApkEmail() == true) {
                pkgName = "com.samsung.android.email.provider";
            } else {
                pkgName = "com.samsung.android.email.sync";
            }
        }
        requestConnect();
        SAEmailNotiLogs.LogI(TAG, "sendNotifcationItemChecked :" + pkgName);

        SAEmailJsonDM_Support_S2.NotificationCheckedParam notificationCheckedParam = new SAEmailJsonDM_Support_S2.NotificationCheckedParam(pkgName, messageIds, notiId, isAccountDeleted, isLaunched);
        SAEmailJsonDM_Support_S2.NotificationCheckedMessage notificationCheckedMessage = new SAEmailJsonDM_Support_S2.NotificationCheckedMessage(
                notificationCheckedParam, getSeqId());

        String sEmailMessage = null;
        try {
            sEmailMessage = notificationCheckedMessage.toJSON().toString();
            SAEmailNotiLogs.LogI(TAG, ">>> Text sendNotifcationItemCheck message: " + sEmailMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        increaseSeqId();

        // The deleted-account preference is recorded only when the JSON could be built and the
        // message was queued.
        if (sEmailMessage != null) {
            sendPendingData(notificationCheckedMessage);
            SAEmailPreferences.getPreferences(sContext).setDeletedAccountPref(clientAccountId);
        }
    }

    private boolean returnCaseS2NotiCheck(int notiId, String packageName){
        // Returns true, which skips the check, when notiId is below this bound or the package does
        // not match the email app for the current mode: the sync or provider package for the new
        // app, "com.android.email" otherwise.
        if ((notiId < 1073741824) || (
                (SAEmailConfig.isNewEmail() == true) &&
                        (("com.samsung.android.email.sync".equals(packageName) == false) && ("com.samsung.android.email.provider".equals(packageName) == false))) ||
                (SAEmailConfig.isNewEmail() == false && (("com.android.email".equals(packageName) == false)))){

            return true;

        } else {
            return false;
        }
    }

    private void sendEmailMailStateInd(boolean isInitiate) {
        boolean isMailStateChanged = false;
        if(isATTBlockMode("email-mail-state-ind") == true) {
            return;
        }

        SAEmailNotiLogs.LogI(TAG, "sendEmailMailStateInd()");

        ArrayList<Integer> DeleteStateArrayList = new ArrayList<>();
        HashMap<Integer, ArrayList<Integer>> irmStateAccountIds = new HashMap<>();

        JSONArray mUnreadMessages = new JSONArray();
        JSONArray mReadMessages = new JSONArray();

        JSONArray mFlaggedMessages = new JSONArray();
        JSONArray mUnFlaggedMessages = new JSONArray();
        JSONArray mWarningFlagMessages = new JSONArray();

        JSONArray mDeletedMessages = new JSONArray();
        JSONArray mIrmMessages = new JSONArray();

        // One pass sorts every stored message into the read, flag, deleted and IRM lists, and
        // collects per account which ids need their IRM marker set.
        for(Integer accountId: mS2AlreadySentStateDB.getAccountIds()) {

            ArrayList<Integer> irmMessagesInAccount = new ArrayList<>();

            for(StateDataSet itemSet:mS2AlreadySentStateDB.getOneAccountItems(accountId)) {
                int c_msgId = itemSet.getMsgId();
                boolean c_flagRead = itemSet.geFlagRead();
                int c_flagStar = itemSet.getFlagStatus();
                boolean c_isNotDeleted = itemSet.getIsNotDeleted();
                boolean c_isEAS = itemSet.getIsEAS();
                int c_irm = itemSet.getIrm();
                int c_irm_deleted = itemSet.getIrmDeleted();

                if(c_flagRead == false) {
                    mUnreadMessages.put(c_msgId);
                } else {
                    mReadMessages.put(c_msgId);
                }

                if (c_isEAS == false) {
                    // For non-EAS accounts any non-zero favorite value counts as flagged.
                    if (c_flagStar == 0) {
                        mUnFlaggedMessages.put(c_msgId);
                    } else {
                        mFlaggedMessages.put(c_msgId);
                    }
                } else {
                    // For EAS accounts flagStatus is a three-way value: 0 means unflagged, 2 means
                    // flagged, and any other value goes to the warning-flag list.
                    if (c_flagStar == 0) {
                        mUnFlaggedMessages.put(c_msgId);
                    } else if (c_flagStar == 2) {
                        mFlaggedMessages.put(c_msgId);
                    } else {
                        mWarningFlagMessages.put(c_msgId);
                    }
                }

                if(c_isNotDeleted == false) {
                    mDeletedMessages.put(c_msgId);
                    DeleteStateArrayList.add(c_msgId);
                }

                // A message is reported as IRM-changed when its irm differs from its irm-deleted
                // value, but only while it is still present; deleted messages go to the deleted
                // list instead.
                if(c_irm != c_irm_deleted) {
                    if(c_isNotDeleted == true) {
                        mIrmMessages.put(c_msgId);
                        irmMessagesInAccount.add(c_msgId);
                    }
                }
            }
            irmStateAccountIds.put(accountId, irmMessagesInAccount);
        }

        SAEmailJsonDM_Support_S2.MessageItemParam unreadMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mUnreadMessages);
        SAEmailJsonDM_Support_S2.MessageItemParam readMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mReadMessages);

        SAEmailJsonDM_Support_S2.MessageItemParam flaggedMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mFlaggedMessages);
        SAEmailJsonDM_Support_S2.MessageItemParam unFlaggedMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mUnFlaggedMessages);
        SAEmailJsonDM_Support_S2.MessageItemParam warningFlaggedMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mWarningFlagMessages);

        SAEmailJsonDM_Support_S2.MessageItemParam deletedMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mDeletedMessages);
        SAEmailJsonDM_Support_S2.MessageItemParam irmMessageItemParam = new SAEmailJsonDM_Support_S2.MessageItemParam(mIrmMessages);

        SAEmailJsonDM_Support_S2.StateSyncMessageParam stateSyncMessageParam = new SAEmailJsonDM_Support_S2.StateSyncMessageParam(readMessageItemParam, unreadMessageItemParam,
                flaggedMessageItemParam, unFlaggedMessageItemParam, warningFlaggedMessageItemParam, deletedMessageItemParam, irmMessageItemParam);

        SAEmailJsonDM_Support_S2.StateSyncMessage stateSyncMessage = new SAEmailJsonDM_Support_S2.StateSyncMessage(stateSyncMessageParam, getSeqId());

        String message = null;

        try {
            // On a non-initial call the message is sent only if its parameter JSON differs,
            // ignoring case, from the last one recorded. The first call after a process start has
            // no previous value, so it only records the snapshot and does not send unless
            // isInitiate is set.
            if(isInitiate == false && mPreviousStateItem != null) {
                if(mPreviousStateItem.equalsIgnoreCase(stateSyncMessageParam.toJSON().toString()) == false) {
                    mPreviousStateItem = stateSyncMessageParam.toJSON().toString();
                    isMailStateChanged = true;
                } else {
                    isMailStateChanged = false;
                }
            } else {
                mPreviousStateItem = stateSyncMessageParam.toJSON().toString();
            }
            message = stateSyncMessage.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SAEmailNotiLogs.LogI(TAG, ">>> Text sendEmailStateResponse message: " + message + " isMailStateChanged = " + isMailStateChanged);

        // The sequence id is advanced even when nothing is sent, so the receiving side can see
        // gaps between ids.
        increaseSeqId();

        if ((isMailStateChanged == true || isInitiate == true) && message != null) {
            requestConnect();
            sendPendingData(stateSyncMessage);
            if(DeleteStateArrayList.size() > 0) {
                // Pruning comes after sending, so the deleted ids appear in this message once and
                // are then dropped from the state store.
                removeStatesDeletedInEmailDB();
            }
            if(irmStateAccountIds.size() > 0) {
                // Runs only after the state message has been handed to sendPendingData, so an IRM
                // change is marked with -1 only once it has been sent.
                updateIrmState(irmStateAccountIds);
            }
        }
    }

    public void updateStatesAsEmailDB() {
        SAEmailNotiLogs.LogI(TAG, "updateStatesAsEmailDB()");
        // Every stored state is first marked as deleted. Only messages the query below finds again
        // get their present flag set back, so a message missing from the email provider stays
        // marked deleted.
        resetDeleteStateAsDeleted();
        for(Integer accountId: mS2AlreadySentStateDB.getAccountIds()) {
            ArrayList<StateDataSet> stateItemArrayList = mS2AlreadySentStateDB.getOneAccountItems(accountId);
            if(stateItemArrayList == null) {
               continue;
            }
            int size = stateItemArrayList.size();

            if (size == 0) {
                continue;
            }

            ContentResolver contentResolver = sContext.getContentResolver();
            Cursor cursor = null;
            Cursor MailBoxCursor = null;
            List<Long> trashBoxDetails = new ArrayList<Long>();
            Uri uri = SAEmailConfig.getMessageUri();
            String[] PROJECTION = new String[] { "_id", "flagRead", "flagFavorite", "flagStatus", "accountSchema", "mailboxKey", "IRMLicenseFlag" };

            StringBuffer selection = new StringBuffer();

            // Builds a selection of the form "_id = 5 OR _id = 9" from every stored id of this
            // account. The size-0 check above keeps the selection from being empty.
            for(int j = 0; j < size; j++) {
                selection.append("_id = ");
                selection.append(stateItemArrayList.get(j).getMsgId());
                if(j < size -1) {
                    selection.append(" OR ");
                }
            }

            //Get Trash box details.
            Uri mailboxUri = SAEmailConfig.getMailboxUri();
            // Finds the trash mailboxes. Messages whose mailboxKey is one of them are recorded as
            // deleted.
            String mailBoxSelection = "type = 6";
            String[] mailBoxProjection = {"_id"};
            try {
                cursor = contentResolver.query(uri, PROJECTION, selection.toString(), null, null);
                MailBoxCursor = contentResolver.query(mailboxUri, mailBoxProjection, mailBoxSelection, null, null);
                if (MailBoxCursor != null && MailBoxCursor.getCount() > 0) {
                    if (MailBoxCursor.moveToFirst()) {
                        for (int i = 0; i < MailBoxCursor.getCount(); i++) {
                            Long trashBoxId = MailBoxCursor.getLong(MailBoxCursor.getColumnIndex("_id"));
                            SAEmailNotiLogs.LogI(TAG, "get trashbox Details:: " + trashBoxId);
                            trashBoxDetails.add(trashBoxId);
                            if (!MailBoxCursor.moveToNext())
                                break;
                        }
                    }
                }
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        for (int i = 0; i < cursor.getCount(); i++) {
                            int msgId = cursor.getInt(cursor.getColumnIndex("_id"));
                            SAEmailNotiLogs.LogI(TAG, "get message Details:: " + msgId);
                            int flagRead = cursor.getInt(cursor.getColumnIndex("flagRead"));
                            boolean isReadMessage = flagRead==1 ? true: false;
                            int mailboxKey = cursor.getInt(cursor.getColumnIndex("mailboxKey"));
                            int irm = cursor.getInt(cursor.getColumnIndex("IRMLicenseFlag"));
                            String accountSchema = cursor.getString(cursor.getColumnIndex("accountSchema"));
                            // The account is treated as EAS whenever accountSchema is non-null.
                            // For such accounts flagStatus replaces flagFavorite as the flag
                            // value.
                            boolean isEAS = accountSchema != null;
                            int flagFavorite = cursor.getInt(cursor.getColumnIndex("flagFavorite"));
                            if (isEAS) {
                                flagFavorite = cursor.getInt(cursor.getColumnIndex("flagStatus"));
                            }
                            // trash box ids are stored as Long
                            boolean isDeletedMessage = trashBoxDetails.contains((long) mailboxKey);
                            int loopIndex = i;
                            // Cursor rows need not come back in the order of the stored state
                            // list, so position i is tried first and a linear search by message id
                            // is the fallback; an id found in neither leaves its state untouched.
                            if(stateItemArrayList.get(i).getMsgId() != msgId) {
                                //Not matched.
                                loopIndex = -1;
                                for(int k=0; k < stateItemArrayList.size(); k++) {
                                    if(stateItemArrayList.get(k).getMsgId() == msgId) {
                                        loopIndex = k;
                                        break;
                                    }
                                }
                            }
                            if(loopIndex != -1) {
                                stateItemArrayList.get(loopIndex).update(isReadMessage, flagFavorite, irm, !isDeletedMessage);
                            } else  {
                                SAEmailNotiLogs.LogE(TAG, "queried msg is not in lightStateDB, id : " + msgId);
                            }
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "updateMessageDBState : " + e.toString());
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if(MailBoxCursor != null && !MailBoxCursor.isClosed()) {
                    MailBoxCursor.close();
                }
            }
        }
    }


    private void resetDeleteStateAsDeleted() {
        SAEmailNotiLogs.LogI(TAG, "resetDeleteStateAsDeleted()");
        mS2AlreadySentStateDB.resetIsNotDeleted();
    }

    private void removeStatesDeletedInEmailDB() {
        for(int accountId: mS2AlreadySentStateDB.getAccountIds()) {

            ArrayList<StateDataSet> stateItemArrayList = new ArrayList<>();
            for(StateDataSet itemSet : mS2AlreadySentStateDB.getOneAccountItems(accountId)) {
                if(itemSet.getIsNotDeleted()) {
                    stateItemArrayList.add(itemSet);
                } else {
                    SAEmailNotiLogs.LogI(TAG, "remove deleted item : " + itemSet.getMsgId());
                }
            }
            // The account's states are replaced with only those still present, which drops the
            // deleted ones.
            mS2AlreadySentStateDB.deleteOneAccountItems(accountId);
            mS2AlreadySentStateDB.insertItem(accountId, stateItemArrayList);
        }
    }

    private void updateIrmState(HashMap<Integer, ArrayList<Integer>> irmStateAccountIds) {
        SAEmailNotiLogs.LogI(TAG, "updateIrmStateItem()");
        for(int accountId: irmStateAccountIds.keySet()) {
            ArrayList<Integer> irmMessageIds = irmStateAccountIds.get(accountId);
            ArrayList<StateDataSet> stateDataSetArrayList = mS2AlreadySentStateDB.getOneAccountItems(accountId);
            for(Integer irmItem: irmMessageIds) {
                for(StateDataSet stateDataSet: stateDataSetArrayList) {
                    // The ids are compared as values; irmItem is unboxed against the int returned
                    // by getMsgId.
                    if(stateDataSet.getMsgId() == irmItem) {
                        // -1 marks this IRM change as already reported.
                        stateDataSet.setIrm(-1);
                        break;
                    }
                }
            }
        }
    }

    private boolean isTransportTypeBT() {
        if(SAEmailConfig.getTransportType() == SAEmailConfig.TRANSPORT.BT.TYPE()) {
            return true;
        }
        return false;
    }

    private boolean isSupportFullSync() {
        return sGearSupportList.isSupportFullSync;
    }

    private void saveMsgToAlertedDB(int clientAccountId, int[] clientMessageIds) {
        ArrayList<Integer> messageIdarrayList = new ArrayList<>();
        for(int i=0; i<clientMessageIds.length; i++) {
            messageIdarrayList.add(clientMessageIds[i]);
        }
        mS2AlertedMsgDB.insert(clientAccountId, messageIdarrayList);
    }

    private void saveNotiToClearedDB(int clientAccountId, int notiId, String pkgName, boolean isAccountDeleted, boolean isLaunched) {
        mS2ClearedNotiDB.insert(clientAccountId, notiId, pkgName, isAccountDeleted, isLaunched);
    }

    private void sendAlertedClearedDbItems() {
        // Alerted items are sent if the gear may sync regardless of notification settings or if
        // email notifications are on. Cleared-notification results also need notifications on and
        // no block.
        if ((sGearSupportList.isSyncableIgnoreNotiSetting == true || isEmailNotiEnabled() == true) && mS2AlertedMsgDB.hasAnyItems()) {
            try {
                 HashMap<Integer, ArrayList<Integer>> sendHashMap = mS2AlertedMsgDB.queryAll();
                 // The alerted store is cleared only after the send returns. A
                 // ConcurrentModificationException skips the clear, so the items stay for the next
                 // attempt.
                 sendAllFetchedEmails(sContext, sendHashMap, isHiddenBodyData(), "email-received-ind");
                 mS2AlertedMsgDB.clearAll();
            } catch (ConcurrentModificationException e) {
                SAEmailNotiLogs.LogE(TAG, "sendAlertedClearedDbItems " + e);
            }
        }

        if(isATTBlockMode("email-checked-ind") == false && isEmailNotiEnabled() == true && mS2ClearedNotiDB.hasAnyItems()) {
            for(ClearedNotiDataSet iItem : mS2ClearedNotiDB.queryAll())
                sendClearNotiResult(iItem.getPkgName(), iItem.getNotiId(), iItem.getIsAccountDeleted(), iItem.getAccountId(), iItem.getIsLaunched());
            mS2ClearedNotiDB.clearAll();
        }
    }

    /**
     * Removes the account from all four light stores, so no leftover state or queued item refers
     * to it.
     */
    private void removeDeletedAccountDbItems(int iItem) {
        mS2AlreadySentMsgDB.deleteOneAccountItems(iItem);
        mS2AlreadySentStateDB.deleteOneAccountItems(iItem);
        mS2AlertedMsgDB.deleteOneAccountItems(iItem);
        mS2ClearedNotiDB.deleteOneAccountItems(iItem);
    }

    private boolean isATTBlockMode(String strfunc) {
        boolean ret = false;

        // Blocking applies only to carrier builds or listed gear models, needs a known peer, and
        // happens only in remote-connected mode while BT is not allowed.
        if((SAEmailConst.IS_CARRIER_ATT == true || isGearATT() == true) && mPeerAgent != null) {
            if(isRemoteConnectedMode(mPeerAgent.getAccessory().getTransportType()) == true && isAllowBT() == false) {
                ret = true;
            }
        }

        if(ret == true) {
            SAEmailNotiLogs.LogI(TAG, "block sending msg : " + strfunc);
        }

        return ret;
    }

    private boolean isGearATT() {
        if("SM-R765A".equals(sGearSupportList.gearName) || "SM-R735A".equals(sGearSupportList.gearName) ||"SM-R730A".equals(sGearSupportList.gearName)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isRemoteConnectedMode(int transportTyepe) {
        // These two transport type values are the ones treated as remote-connected mode.
        if (transportTyepe == 16 || transportTyepe == 1) {
            SAEmailNotiLogs.LogI(TAG, "remote connected mode ");
            return true;
        }

        return false;
    }

    private class SANotiProviderConnection extends SASocket {
        private static final String TAG = "SAEmailProviderConnection";
        private int mConnectionId;

        public SANotiProviderConnection() {
            super(SANotiProviderConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
            SAEmailNotiLogs.LogE(TAG, "Connection is not alive ERROR: " + errorString + "  " + error);
        }

        /*
         * Called when the peer agent sends data on a channel
         */
        @Override
        public void onReceive(int channelId, byte[] data) {
            // The payload is decoded with the platform default charset.
            String dataString = new String(data);
            String dataStringforLog = null;
            try {
                // If masking throws, the log line prints "null" in place of the data, but the raw
                // string is still passed on unchanged.
                dataStringforLog = hideSensitiveData(dataString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SAEmailNotiLogs.LogI(TAG, "This is response received" + dataStringforLog + " _mConnectionId : " + mConnectionId);
            onDataAvailableonChannel(String.valueOf(mConnectionId), channelId, dataString);
        }

        @Override
        protected void onServiceConnectionLost(int errorCode) {
            // The lost connection's id is removed from the shared map, and the time and
            // description are kept so the loss can be reported later.
            SAEmailNotiLogs.LogE(TAG, "onServiceConnectionLost  for peer = " + mConnectionId + " error code =" + errorCode);

            mLostTime = System.currentTimeMillis();
            if (mConnectionsMap != null) {
                Date lostDate = new Date(mLostTime);
                mLostDescription = "Connection ID" + '-' + mConnectionId + '-' + "is removed ";
                mLostDescription += lostDate.toString();

                mConnectionsMap.remove(mConnectionId);
            }
        }
    }

    private boolean isAllowBT() {
        DevicePolicyManager dpm = (DevicePolicyManager) sContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        final int btMode = DevicePolicyManagerFactory.get().getAllowBluetoothMode(dpm);
        boolean result;
        // Only mode 2 counts as Bluetooth allowed; any other mode is logged and treated as
        // disallowed.
        if ( btMode != 2 ) {
            result = false;
            SAEmailNotiLogs.LogI(TAG, "btMode : " + btMode);
        } else {
            result = true;
        }
        return result;
    }
    private static class WakeLock {
        private static PowerManager.WakeLock sWakeLock;

        /**
         * Any earlier lock is released first, so at most one screen-waking lock is held at once.
         * It also expires by itself after 5 s.
         */
        static synchronized void acquire(final Context context) {
            if (sWakeLock != null) {
                sWakeLock.release();
            }

            final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            sWakeLock.acquire(5000);
        }

        static synchronized void release() {
            if (sWakeLock != null) {
                sWakeLock.release();
                sWakeLock = null;
            }
        }
    }

    private void dismissKeyguard() {
        // The lock is released after 3 s, before its own 5 s timeout. The keyguard dismissal runs
        // at 100 ms, once the screen has begun to wake.
        WakeLock.acquire(getApplicationContext());
        mWakeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WakeLock.release();
            }
        }, 3000);

        /* Dismiss the keyguard shortly after waking the screen */
        mDismissKeyguardHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissKeyguardInternal();
            }
        }, 100);
    }

    private boolean cannotSyncDueToGearWearOff() {
        // Sync is blocked only when the setting limits messages to wearing time and the Gear is
        // reported as not worn.
        return canSendMsgOnlyWearingGear() && SAEmailConfig.isWearOn == false;
    }

    private boolean cannotSyncDueToScreenIsOn() {
        // Sync is blocked while the phone screen is on, unless messages may also be sent while the
        // phone is in use.
        return SAEmailUtils.isScreenOn(sContext) && canSendMsgAlsoWhileUsingPhone() == false;
    }

    private class RetrySendingEmailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The old seqId comes from the alarm intent. A missing extra gives 0, which only
            // matches an entry stored under seqId 0.
            long preSeqId = intent.getLongExtra("seqId", 0);
            SAEmailNotiLogs.LogI(TAG, "RetrySendingEmailReceiver, get oldSeqId = " + preSeqId);
            // The current value is read first and the shared counter is then advanced, so this
            // resend claims an id no later message will reuse.
            long currentSeqId = SAEmailProviderImpl.getSeqId();
            SAEmailProviderImpl.increaseSeqId();
            SAEmailNotiLogs.LogI(TAG, "RetrySendingEmailReceiver, get newSeqId = " + currentSeqId);

            requestConnect();

            // The lookup, the seqId check, the resend and the re-keying of mRetryItems all happen
            // under one lock, so another thread never sees the entry under both the old and the
            // new seqId or under neither.
            synchronized (SAEmailProviderImpl.this) {
                SAEmailRetryDataStructure retryData = mRetryItems.get(preSeqId);
                // A missing entry or a mismatched seqId means the retry was already answered or
                // re-keyed, so a stale alarm falls through and does nothing.
                if (retryData != null && preSeqId == retryData.getSeqId()) {
                    SAEmailNotiLogs.LogI(TAG, "remain retry count = " + retryData.getRetryCount());
                    if (retryData.getRetryCount() > 0) {
                        SAEmailNotiLogs.LogI(TAG, "Retry message seqId : " + retryData.getSeqId());
                        // The entry is re-keyed to the fresh seqId so that a reply to the resent
                        // message can find it; replies that still carry the old seqId no longer
                        // match.
                        retryData.setSeqId(currentSeqId);
                        String jsonString = retryData.getJsonString();
                        JSONObject jsonType = null;
                        try {
                            jsonType = new JSONObject(jsonString);
                            // The seqId inside the stored JSON is rewritten to match the new key.
                            // If parsing fails, the old JSON string is sent unchanged and still
                            // carries the old seqId.
                            jsonType.put("seqId", currentSeqId);
                            jsonString = jsonType.toString();
                            retryData.setJsonString(jsonString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        write(mConnectedPeerId, jsonString);

                        mRetryItems.remove(preSeqId);
                        mRetryItems.put(currentSeqId, retryData);

                        // Each retry pushes the next alarm a further waitTime (40000 ms) on from
                        // the previous target. For example, a first target of T becomes T+40000,
                        // then T+80000.
                        retryData.setTimerToRetryAt(retryData.getTimerToRetryAt() + waitTime);
                        retryData.startAlarmService();
                        // The count drops only after a resend. An entry that starts at 2 is resent
                        // twice, and the next alarm after that deletes it from the pending queue.
                        retryData.setRetryCount(retryData.getRetryCount() - 1);

                        // The pending queue row is keyed by the old seqId, so it is passed along
                        // with the new id to keep the row in step with mRetryItems.
                        updateRetryCountForPendingQueue(preSeqId, currentSeqId, retryData.getRetryCount());
                    } else {
                        deleteFromPendingQueueTable(preSeqId);
                        mRetryItems.remove(preSeqId);
                    }
                }
            }
        }
    }

    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SAEmailNotiLogs.LogI(TAG, "NotificationReceiver ACTION :" + action);

            // Every action is ignored on a device that is not a Samsung device.
            if (SAEmailConfig.isSamsungDevice == false) {
                Log.i(TAG, "This is not samsung device. Cannot support Emailprovider");
                return;
            }

            SAEmailNotiLogs.LogI(TAG,"received action " + action );
            if ("com.samsung.android.hostmanager.DEVICEINFO_CONNECTED".equals(action)) {
                SAEmailNotiLogs.LogI(TAG, "EMAIL HOSTMANGER_CONNECTED");
                SAEmailNotiLogs.LogI(
                        TAG,
                        intent.getStringExtra("modelNumber") + ", "
                                + intent.getStringExtra("swVersion")
                                + ", " + intent.getStringExtra("devicePlatform")
                );

                SAEmailAccountInfoXml accountInfoXml = SAEmailAccountInfoXml.getAccountInfoXml(sContext);
                // A connection is requested only when at least one account is saved, so a device
                // with no accounts never opens a channel.
                if ( accountInfoXml != null && accountInfoXml.getAccountInfoList().size() > 0 ) {
                    requestConnect();
                }

            } else if ("android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE".equals(action)) {
                SAEmailConfig.setWearOn(intent.getIntExtra("value", 0));
                SAEmailNotiLogs.LogI(TAG,"GEAR_WEAR_ONOFF_SETTING_UPDATE :: " + intent.getIntExtra("value", 0) + SAEmailConfig.isWearOn);
                // When the Gear is not worn and messages are limited to wearing time, the wear
                // change starts no sync.
                if (cannotSyncDueToGearWearOff()) {
                    return;
                }

                if (isSupportFullSync()) {
                    if (isAlerted()) {
                        SAEmailNotiLogs.LogI(TAG, "there is alert item during ACTIVE! so, SYNC NOTI");
                        if (getAccountInfoList().size() > 0) {
                            requestLatestTimeStamp(-1,false,false);
                        }
                    }
                } else {
                    sendAlertedClearedDbItems();
                }
            } else if ("android.accessory.device.action.DETACHED".equals(action)) {
                SAEmailNotiLogs.LogI(TAG, "EMAIL HOSTMANGER_DISCONNECTED");
                // The unbind is attempted only while a host manager binding is held.
                // IllegalArgumentException from an already-unbound connection is logged, and the
                // reference is then always cleared.
                if ( mIUHostManager != null ) {
                    try {
                        sContext.unbindService(mHMServiceConn);
                    } catch( IllegalArgumentException ex ) {
                        SAEmailNotiLogs.LogE(TAG, "EMAIL HOSTMANGER_DISCONNECTED : " + ex.getMessage() );
                    }
                }
                mIUHostManager = null;
            } else if ("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM".equals(action)) {
                String packageName = intent.getStringExtra("NOTIFICATION_PACKAGE_NAME");

                if (SAEmailConfig.isNewEmail()) {
                    // With the new email app only its sync or provider package counts, and
                    // otherwise only the legacy package counts. Alerts from other packages are
                    // dropped here.
                    if (!"com.samsung.android.email.sync".equals(packageName) && !"com.samsung.android.email.provider".equals(packageName)) {
                        return;
                    }
                } else {
                    if (!"com.android.email".equals(packageName)) {
                        return;
                    }
                }

                SAEmailNotiLogs.LogI(TAG, "ACTION_NEW_EMAIL_COME_IN");
                // Alert (1) and check (2) work is handed to mMessageHandler rather than done
                // inside the broadcast callback. That handler must be set before these actions
                // arrive.
                Message msg = mMessageHandler.obtainMessage(1, intent);
                mMessageHandler.sendMessage(msg);

            } else if ("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM".equals(action)) {
                Message msg = mMessageHandler.obtainMessage(2 ,intent);
                mMessageHandler.sendMessage(msg);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                SAEmailNotiLogs.LogI(TAG, "ACTION_SCREEN_OFF");

                // wearing setting
                if (cannotSyncDueToGearWearOff()) {
                    SAEmailNotiLogs.LogI(TAG, "Blocked by wearing setting");
                    return;
                }

                // Both paths run on SAEmailUtils.runAsync, so the account XML and email database
                // work is kept out of the receiver callback.
                if (isSupportFullSync()) {
                    SAEmailUtils.runAsync(new Runnable() {
                        @Override
                        public void run() {
                            if (isScreenOffButDoNotHaveToSync()) {
                                return;
                            }

                            if (getAccountInfoList().size() > 0) {
                                requestLatestTimeStamp(-1,true,false);
                            }
                        }

                    });
                } else {
                    SAEmailUtils.runAsync(new Runnable() {
                        @Override
                        public void run() {
                            sendAlertedClearedDbItems();
                            // Reconcile the saved account info
                            SAEmailAccountInfoXml.reconcileAccountInfoXml(sContext);
                            SAEmailAccountInfoXml accountInfoXml = new SAEmailAccountInfoXml();
                            if (accountInfoXml.loadOrCreateXml(sContext)) {
                                if (accountInfoXml.getAccountInfoList().size() > 0) {
                                    if (isTransportTypeBT()) {
                                        updateStatesAsEmailDB();
                                        sendEmailMailStateInd(false);
                                    }
                                }
                            }
                        }

                    });
                }

                SAEmailNotiLogs.LogI(TAG, "ACTION_SCREEN_OFF ends");

            } else if ("android.accounts.LOGIN_ACCOUNTS_CHANGED".equals(action)) {
                SAEmailNotiLogs.LogI(TAG, "LOGIN_ACCOUNTS_CHANGED_ACTION");
                if ( !SAEmailConfig.isAfterOOSEmail(sContext) ) {
                    sendAccountDataIfChanged(true);
                }
            } else if ("com.android.email.intent.action.REPLY_BACKGROUND_SENT".equals(action) || "com.samsung.android.email.intent.action.REPLY_BACKGROUND_SENT".equals(action)) {
                sendReplySentResponse(intent);
            } else if ("com.android.email.intent.action.SEND_BACKGROUND_SENT".equals(action) || "com.samsung.android.email.intent.action.SEND_BACKGROUND_SENT".equals(action)) {
                sendSentResponse(intent);
            } else if ("com.samsung.android.email.intent.action.NOTIFY_DOWNLOAD_ATTACHMENT_SUCCESS".equals(action)) {
                {
                    long itemId = intent.getLongExtra("MESSAGE_ITEM_ID", -1);
                    if (intent.getBooleanExtra("MESSAGE_SHOW_IMAGE", false)) {
                        sendInlineImageDownloadRes(itemId);
                    } else {
                        sendAttachmentDownloadRes(intent);
                    }
                }

            } else if ("com.samsung.android.email.intent.action.NOTIFY_DOWNLOAD_ATTACHMENT_FAILED".equals(action)) {
                final long msgId = intent.getLongExtra("MESSAGE_ITEM_ID", -1);
                final long attId = intent.getLongExtra("ATTACHMENT_ITEM_ID", -1);
                // A pending timer for the same message and attachment is stopped so that only one
                // failure reply goes out for that pair.
                if(mAttDownTimer != null && mAttDownTimer.compare(msgId, attId)){
                    mAttDownTimer.cancel();
                }
                // A timer for a different pair is replaced without being cancelled, so its task
                // still runs and still sends its own failure reply.
                mAttDownTimer = new AttDownTimer(msgId, attId);
                // The failure reply is held back for 3 s. The task clears both fields before
                // sending, so a later failure for the same pair starts a fresh timer.
                mAttDownDelayTask = new TimerTask() {
                    @Override
                    public void run() {
                        mAttDownDelayTask = null;
                        mAttDownTimer = null;
                        SAEmailNotiLogs.LogI(TAG, "attDownTimer Expired");
                        sendAttachmentRes(attId, msgId, "", false);
                    }
                };
                mAttDownTimer.schedule(mAttDownDelayTask, 3*1000);
            } else if ("com.samsung.android.email.intent.action.ACTION_ACCESSORY_REMOTE_WIPE".equals(action)) {
                sendRemoteWipeMessage();
            } else if ("com.samsung.android.email.intent.action.ACTION_ACCOUNT_SYNC_ON_OFF_CHANGED".equals(action)) {
                int accountId = intent.getIntExtra("accountId", -1);
                int syncOnOff = intent.getIntExtra("sync_on_off", -1);

                // Both extras must be present; -1 is the default when either one is missing.
                if(accountId == -1 || syncOnOff == -1){
                    return;
                }
                // Only 1 means sync on. Any other value that is present, such as 0, is treated as
                // sync off.
                if(syncOnOff == 1){
                    sendMessagesForSyncOn(accountId);
                }
                else{
                    sendSyncOffMessage(accountId, "email-sync-off-req");
                }
            }
        }
    }
}
