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

}
