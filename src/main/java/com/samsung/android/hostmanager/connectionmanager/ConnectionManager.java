/*
 * Runs the connection manager as an Android bound service and brings its controllers up in stages.
 * onCreate stores the application context, creates the subscriber manager and calls
 * startConnectionManager, which waits for the Bluetooth manager (retrying every second) before
 * calling initialize. initialize waits for Android resources, then builds the controllers
 * immediately on file-based-encryption devices, or otherwise once ServiceStartManager reports it
 * is ready. Clients bind to the IConnectionManager stub: commands go to the MessageDispatcher
 * queue, events leave through the MessagePublisher queue, and subscriptions are held by
 * SubscriberManager. The static context, instance and shared looper are guarded by mContextMutex,
 * and CM_INIT_FLAG makes controller construction run at most once.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothAdapterFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.ServiceStartListener;
import com.samsung.android.hostmanager.ServiceStartManager;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.EventHandler;
import com.samsung.android.hostmanager.connectionmanager.iface.CVMessage;
import com.samsung.android.hostmanager.connectionmanager.iface.IConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.profile.ProfileHandler;
import com.samsung.android.hostmanager.connectionmanager.profile.WifiP2pHandler;
import com.samsung.android.hostmanager.connectionmanager.sap.DataBuilder;
import com.samsung.android.hostmanager.connectionmanager.sap.DataExchangeController;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.Contant2Msg;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionManager extends Service implements ControlCallback {

    private static String TAG = "ConnectionManager";
    /**
     * Public static cached pool, so it is shared by every user in the process and grows threads on
     * demand.
     */
    public static ExecutorService excutor = Executors.newCachedThreadPool();

    /**
     * What codes for selfHandler: the delayed retries of initialize and of startConnectionManager
     * respectively.
     */
    private static final int MSG_GET_ANDROID_RESOURCES = 102;
    private static final int MSG_BT_ADAPTER_ENABLE_RETRY = 101;
    private static final int INVALID_ADDRESS = 0;

    /**
     * Static so other classes can reach the service through getContext, getInstance and
     * getCMMainLooper; each is read and written under mContextMutex.
     */
    private static Context mContext = null;
    private static ConnectionManager mInstance = null;
    private static Object mContextMutex = new Object();
    private static Looper mLooperForCM = null;

    /**
     * Set once by initConnectionManager before any controller is built; terminate does not reset
     * it. It gates both re-initialisation and the requestAsync and requestSync binder calls.
     */
    private boolean CM_INIT_FLAG = false;

    /**
     * Cache filled by verifyRandomLEaddress; the Updated flag lets isRandomLESupported run the
     * check only once.
     */
    private boolean mIsRandomLEFlagUpdated = false;
    private boolean mIsRandomLESupported = false;
    private String hostRandomLEAddress = null;
    private WearableState mWearableState = null;
    private PowerManager.WakeLock mWakeLock;
    private PowerManager mPowerManager;
    private MessageDispatcher mMessageDispatcher = null;
    private MessagePublisher mMessagePublisher = null;
    private DiscoveryController mDiscoveryController = null;
    private ConnectionController mConnectionController = null;
    private ServiceController mServiceController = null;
    private EventHandler mEventHandler = null;
    private SubscriberManager mSubscriberManager = null;

    private DataExchangeController mDataExchangeController = null;
    private BluetoothManager mBtManager = null;
    private ServiceStartManager mServiceManager = null;
    /**
     * Incremented at the start of every startConnectionManager call, so the first attempt from
     * onCreate leaves it at 1.
     */
    private int mBtAdapterEnableRetryCount = 0;
    /**
     * Incremented only by initialize when it schedules a resource retry.
     */
    private int mGetAndroidResourcesRetryCount = 0;

    /**
     * No looper is passed, so this handler runs on the looper of the thread that constructs the
     * service, not on the CM handler thread.
     */
    private Handler selfHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each failed attempt leaves the count equal to the attempt number, so attempt 30
                // schedules a message that is ignored here: at most 30 attempts in total.
                case MSG_BT_ADAPTER_ENABLE_RETRY:
                    if (mBtAdapterEnableRetryCount < 30) {
                        startConnectionManager();
                    }
                    break;
                case MSG_GET_ANDROID_RESOURCES:
                    // initialize schedules a retry only while the count is below 4, so this check
                    // (below 5) always passes. Trace: calls 1 to 4 find null resources and push
                    // the count from 0 to 4; call 5 finds the count at 4 and logs that it gives
                    // up.
                    if (mGetAndroidResourcesRetryCount < 5) {
                        DLog.w(TAG, "Android CM resources are not initialized properly. Retry count is "+mGetAndroidResourcesRetryCount);
                        initialize();
                    }
                    break;
            }
        }
    };

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        synchronized (mContextMutex) {
            return mContext;
        }
    }

    /**
     * Lazily starts a single handler thread. Creating it under the mutex ensures concurrent
     * callers get the same looper, which the data exchange controller, event handler, connection
     * controller and service controller all share.
     */
    public static Looper getCMMainLooper() {
        synchronized (mContextMutex) {
            if (mLooperForCM == null) {
                DLog.d(TAG, "mLooperForCM looper - no instance. create object");
                HandlerThread gearLooperThread = new HandlerThread("THR:CMMainThread");
                gearLooperThread.start();
                mLooperForCM = gearLooperThread.getLooper();
            }
            return mLooperForCM;
        }
    }

    /**
     * mInstance is assigned in initialize rather than onCreate, so this returns null until
     * initialize first runs and again after terminate.
     */
    public static ConnectionManager getInstance() {
        synchronized (mContextMutex) {
            return mInstance;
        }
    }

    @Override
	public void onCreate() {
        DLog.m(TAG, "onCreate.." + "  " + getVersion());
        DLog.i(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);
        BluetoothUtil.setPackageName(getPackageName());
		// The context must be set before startConnectionManager, which reads mContext to obtain
		// the Bluetooth system service.
		synchronized (mContextMutex) {
			mContext = this.getApplicationContext();
		}
        preInitialize();
        startConnectionManager();
        DLog.subscribeDumpListener(mDumpListener);
		super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DLog.d(TAG, "onStartCommand()");

        // A null intent is possible on a service restart; START_NOT_STICKY keeps the system from
        // restarting the service again just to redeliver it.
        if (intent == null) {
            DLog.w(TAG, "intent is null");
            return Service.START_NOT_STICKY;
        }

        boolean bluetoothStateOn = intent.getBooleanExtra("STATE_ON", false);
        DLog.d(TAG, "bluetooth state on intent received.");

        // This is the only path back into initialize when startConnectionManager stopped early
        // because the adapter was null: a start intent carrying STATE_ON true triggers
        // initialisation if it has not happened yet.
        if (bluetoothStateOn && !isCMInit()) {
            DLog.d(TAG, "connection manager initialize!");
            initialize();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        DLog.d(TAG, "onBind..");
        // Returns the shared stub only for intents that carry an action; an action-less bind gets
        // null.
        return bindServiceManager(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        DLog.d(TAG, "onRebind..");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DLog.d(TAG, "onUnbind..");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        DLog.d(TAG, "onDestroy..");
        // Tears down components before the platform destroys the service.
        terminate();
        super.onDestroy();
    }

    /**
     * Keeps retrying only while the BluetoothManager service is unavailable. A null adapter ends
     * the attempt without scheduling a retry, leaving initialisation to onStartCommand.
     */
    private void startConnectionManager() {
        mBtAdapterEnableRetryCount++;
        // BT 4.3 or above
        DLog.i(TAG, "BluetoothAdapter BluetoothManager.getSystemService() used on BT version 4.3 up..");
        if (mBtManager == null) {
            mBtManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (mBtManager == null) {
            DLog.v(TAG, " failed to retrieve BluetoothManager");
            DLog.w(TAG, "BT Manager is not ready, Trying after 1 sec delay, trial count = " + mBtAdapterEnableRetryCount);
            Message msg = selfHandler.obtainMessage(MSG_BT_ADAPTER_ENABLE_RETRY);
            selfHandler.sendMessageDelayed(msg, 1000);
            return;
        }
        BluetoothAdapter adapter = mBtManager.getAdapter();
        if (adapter == null) {
            DLog.w(TAG, " mBtAdapter is null");
            return;
        }
        initialize();
    }

    /**
     * Sends event 553 with the state string; like any publishEvent call it is silently dropped
     * while mMessagePublisher is null.
     */
    public void notifyCmState(String state) {
        DLog.d(TAG, "Notify CM initializing completed");
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_CMKEY_STRING_CM_STATE", state);
        publishEvent(553, bundle);
    }

    private void setCMInitFlag() {
        CM_INIT_FLAG = true;
    }

    private boolean isCMInit() {
        return CM_INIT_FLAG;
    }

    /**
     * Runs from onCreate, so the subscriber manager exists before initialisation and binder
     * subscriptions work even while the CM is not initialised.
     */
    private void preInitialize() {
        mSubscriberManager = new SubscriberManager(this);
    }

    private void initialize() {
		// mInstance is published here, before the resource check, so getInstance can return this
		// service while initialisation is still deferred.
		synchronized (mContextMutex) {
			mContext = this.getApplicationContext();
			mInstance = this;
		}
        Resources resource = getResources();
        //check if the Android resources are initialised properly
        // If null, retry initialising the Connection manager
        if(resource == null && mGetAndroidResourcesRetryCount < 4 ){
            mGetAndroidResourcesRetryCount++;
            DLog.w(TAG, "Android Resources are still not initialised, Retry after 1 second delay.");
            Message msg = selfHandler.obtainMessage(MSG_GET_ANDROID_RESOURCES);
            selfHandler.sendMessageDelayed(msg, 1000);
        }
        else if( resource == null )
        {
            DLog.w(TAG, " Android CM resources are still null. Cannot proceed with CM initialization.");
        }
        else {
            // Repeated calls from onStartCommand, the retry handler or startConnectionManager stop
            // here once the controllers exist.
            if (isCMInit()) {
                DLog.i(TAG, "CM already initialized");
                return;
            }
            DLog.d(TAG, "Android Resources are properly initialised. Proceed");
            // File-based-encryption devices initialise at once. Other devices defer to
            // ServiceStartManager, which calls mServiceListener when it becomes ready.
            if (FileEncryptionUtils.isFBEDevice(mContext)) {
                DLog.i(TAG, "onCreate() : FBE device");
                initConnectionManager();
            } else {
                // Destroys any earlier manager before making a new one, so only one instance holds
                // a registered receiver and a running timer.
                if (mServiceManager != null) {
                    mServiceManager.onDestroy();
                }
                mServiceManager = new ServiceStartManager(mContext, getMainLooper(), "CM", mServiceListener);
                if (mServiceManager.isReadyToInit()) {
                    initConnectionManager();
                } else {
                    DLog.i(TAG, "onCreate() : FDE device and LOCKED status");
                    mServiceManager.registerReceiver();
                    mServiceManager.startServiceTimer();
                }
            }
            // Runs after either branch, but mConnectionController is non-null only if
            // initConnectionManager actually ran, so a deferred start skips this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && mConnectionController != null
                    && getApplicationContext().checkCallingOrSelfPermission("android.permission.BLUETOOTH_CONNECT")
                    != PackageManager.PERMISSION_GRANTED) {
                DLog.i(TAG, "Nearby devices permission revoked in runtime");
                mConnectionController.nbPermissionCancelTaskExecutor();
            }
        }
    }

    /**
     * Sets the flag before building anything, so a second call, such as from the service listener
     * after initialize already succeeded, returns at once.
     */
    private void initConnectionManager() {
        if (isCMInit()) {
            DLog.d(TAG, "initConnectionManager() : CM already initialized");
            return;
        }
        setCMInitFlag();

        mDataExchangeController = new DataExchangeController(this, getCMMainLooper());
        mDataExchangeController.initialize();
        mWearableState = WearableState.getInstance(mContext);
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mEventHandler = new EventHandler(this,getCMMainLooper());
        mConnectionController = new ConnectionController(this,getCMMainLooper());
        mDiscoveryController = new DiscoveryController(this);
        mServiceController = new ServiceController(this, getCMMainLooper());
        mServiceController.initialize();
        mMessagePublisher = new MessagePublisher(this);
        mMessageDispatcher = new MessageDispatcher(this);
        // Both queues are started before restartAutoConnection and notifyCmState, because
        // publishEvent and requestCommand drop messages while these fields are null.
        mMessagePublisher.start();
        mMessageDispatcher.start();

        mConnectionController.restartAutoConnection();
        verifyRandomLEaddress();
        mEventHandler.registerCallback(this, "CONNECTIONMANAGER");
        // Last step, so subscribers learn the CM is available only after every controller and
        // queue exists.
        notifyCmState(Event.CMState.CM_AVAILABLE.name());
    }

    private void terminate() {
        // Cleared first, so getInstance stops returning a service that is shutting down.
        mInstance = null;
        // Controllers exist only if initConnectionManager ran; the subscriber manager and the
        // optional ServiceStartManager are handled outside this check because they can exist
        // without it.
        if (isCMInit()) {
            mDataExchangeController.terminate();
            mDataExchangeController = null;
            mMessageDispatcher.setStopFlag();
            mMessageDispatcher = null;
            mMessagePublisher.setStopFlag();
            mMessagePublisher = null;
            mWearableState = null;
            mDiscoveryController.terminate();
            mDiscoveryController = null;
            mConnectionController.terminate();
            mConnectionController = null;
            mServiceController.terminate();
            mServiceController = null;
            mEventHandler.terminate();
            mEventHandler = null;
        }
        mSubscriberManager.terminate();
        mSubscriberManager = null;
        if (mServiceManager != null) {
            mServiceManager.onDestroy();
            mServiceManager = null;
        }
    }

    private IBinder bindServiceManager(Intent intent) {
        if (intent.getAction() == null) {
            DLog.w(TAG, "intent.getAction() == null!");
            return null;
        } else {
            DLog.i(TAG, "Intent Action Name: " + intent.getAction());
            return mStub;
        }
    }

    public DiscoveryController getDiscoveryController() {
        return mDiscoveryController;
    }

    public ConnectionController getConnectionController() {
        return mConnectionController;
    }

    public ServiceController getServiceController() {
        return mServiceController;
    }

    public EventHandler getEventHandler() {
        return mEventHandler;
    }

    public MessagePublisher getMessagePublisher() {
        return mMessagePublisher;
    }

    public SubscriberManager getSubscriberManager() {
        return mSubscriberManager;
    }

    public DataExchangeController getDataExchangeController() {
        return mDataExchangeController;
    }

    /**
     * Request Command to working thread
     *
     * @param commandId
     *            The command id to request.
     * @param data
     *            The data for execution command
     */
    public void requestCommand(int commandId, Bundle data) {
        // Internal commands use type 2, message id -1 and no messenger, which separates them from
        // binder requests that carry a reply messenger. They are dropped when the dispatcher is
        // absent, before initialisation or after terminate.
        CVMessage msg = new CVMessage(2, commandId, data);
        msg.setMsgID(-1L);
        msg.setMessenger(null);
        if (mMessageDispatcher != null) {
            DLog.i(TAG, "requestCommand - MSG : " +  Contant2Msg.getCMD(commandId));
            mMessageDispatcher.putQ(msg);
        }
    }

    /**
     * Publish Event to Event listener
     *
     * @param eventID
     *            The event id to request.
     * @param data
     *            The data to execution event
     */
    public void publishEvent(final int eventID, final Bundle data) {
        // Events use type 4 and go onto the publisher queue, which delivers them to subscribers
        // asynchronously.
        CVMessage msg = new CVMessage(4, eventID, data);
        if (mMessagePublisher != null) {
            DLog.i(TAG, "publishEvent - MSG : " +  Contant2Msg.getEVENT(eventID));
            mMessagePublisher.putQ(msg);
        }
    }

    /**
     * The binder stub checks CM_INIT_FLAG before calling this, so mMessageDispatcher is set when
     * it is reached; the caller package is used for nothing here.
     */
    private boolean requestAsyncCmd(String callerPackage, CVMessage message) {
        return mMessageDispatcher.putQ(message);
    }

    /**
     * Blocks the binder thread until the dispatcher returns a reply message.
     */
    private CVMessage requestSyncCmd(String callerPackage, CVMessage message) {
        return mMessageDispatcher.requestSync(message);
    }

    /**
     * Subscribers are keyed by the Messenger inside the message, not by the caller package.
     */
    private boolean requestEventSubscription(String callerPackage, CVMessage message) {
        DLog.i(TAG, "requestEventSubscription : " + callerPackage + ", " + message);
        return mSubscriberManager.registerEventSubscriber(message.getMessenger());
    }

    private void requestEventUnsubscription(String callerPackage, CVMessage message) {
        DLog.i(TAG, "requestEventUnsubscription : " + callerPackage + ", " + message);
        mSubscriberManager.unregisterEventSubscriber(message.getMessenger());
    }

    /**
     * Formats as versionName[versionCode]; for example, name 2.0 and code 15 give "2.0[15]". Any
     * lookup failure yields "unknown".
     */
    private String getVersion() {
        String version = "unknown";
        try {

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName + "[" + pInfo.versionCode + "]";
        } catch (PackageManager.NameNotFoundException e) {
            DLog.w(TAG, "Couldn't find Connection Manager!!");
            version = "unknown";
        } catch (Exception e) {
            DLog.w(TAG, "Couldn't find Connection Manager!!");
            version = "unknown";
        }
        return version;
    }

    public boolean isWifiOr3GConnected() {
        boolean result = false;

        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            DLog.w(TAG, "isWifiOr3GConnected systemService null");
            return result;
        }

        // Mobile data is checked first and must be fully connected, while Wi-Fi also counts while
        // it is still connecting.
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnected()) {
            DLog.i(TAG, "isWifiOr3GConnected - 3G Connected");
            result = true;
        } else {
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                DLog.i(TAG, "isWifiOr3GConnected - Wifi Connected");
                result = true;
            } else {
                DLog.w(TAG, "isWifiOr3GConnected 3g/wifi not Connected");
                result = false;
            }
        }
        return result;
    }

    /**
     * Checks on the first call. If the adapter was null, verifyRandomLEaddress returns before
     * setting the flag, so the check runs again on later calls.
     */
    public boolean isRandomLESupported() {
        if (!mIsRandomLEFlagUpdated) {
            verifyRandomLEaddress();
        }
        return mIsRandomLESupported;
    }

    public String getHostLEAddress() {
        return hostRandomLEAddress;
    }

    /**
     * Only a local Bluetooth version code of 5 gets a random LE address lookup. A null or empty
     * address leaves the previous support value unchanged, while a non-empty address settles both
     * the address and the support flag.
     */
    private void verifyRandomLEaddress() {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            DLog.w(TAG, " verifyRandomLEaddress : adapter is null");
            return;
        }

        int localBluetoothVersion = DataBuilder.getLocalBluetoothVersion();
        // 5 stands for Bluetooth 4.1
        if (localBluetoothVersion == 5) {
            String randomLeAddress = BluetoothAdapterFactory.get().getLEAddress(adapter);
            DLog.i(TAG, "getLEAddress : localBluetoothVersion is BLUETOOTH_VER_41, random Le address: " + randomLeAddress);
            if (randomLeAddress == null || randomLeAddress.isEmpty()) {
                DLog.w(TAG, "random LE adress is not available");
            } else {
                // All-zero addresses, in either text format, are treated as no address, so support
                // is reported false and the stored address is cleared.
                if (randomLeAddress.equals("0x00:0x00:0x00:0x00:0x00:0x00") || randomLeAddress.equals("00:00:00:00:00:00") ){
                    DLog.d(TAG,"random LE adress is" + randomLeAddress);
                    hostRandomLEAddress = null;
                    mIsRandomLESupported = false;
                } else {
                    hostRandomLEAddress = randomLeAddress;
                    mIsRandomLESupported = true;
                }
            }
        } else {
            DLog.i(TAG, " localBluetoothVersion is not BLUETOOTH_VER_41 , " + localBluetoothVersion );
            mIsRandomLESupported = false;
        }
        mIsRandomLEFlagUpdated = true;
    }

    /**
     * Always returns true once the service controller has been asked to disconnect the last
     * connected devices.
     */
    public boolean shutDown() {
        DLog.i(TAG, "Shut down CM process");
        getServiceController().DisconnectAllForLastConnectedDevices();
        return true;
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(fd, writer, args);
    }

    /**
     * Registered with DLog in onCreate and called when a long-life log dump is taken. It writes
     * the remote connection option, the CM log and then the Wi-Fi P2P handler's last command
     * status.
     */
    private LongLifeLogger.LongLifeLogListener mDumpListener = new LongLifeLogger.LongLifeLogListener() {
        @Override
        public void onDump(LongLifeLogger.Category category, LongLifeLogger.DumpType dumpType, PrintWriter writer) {
            if (writer == null) {
                DLog.w(TAG, "writer is null");
                return;
            }

            try {
                writer.println("===============================");
                writer.println("[ConnectionManager status]");
                // The inner try means a failure in the option or log section still prints the
                // separator and the P2P section.
                try {
                    writer.println("# Remote Connection State");
                    writer.println("\t" + "Option state : " + BluetoothUtil.isSCSOptionValue(mContext));
                    writer.println("===============================\n");
                    // CM log [S]
                    DLog.printDump(writer);
                    // CM log [E]
                } catch (Exception e) {
                    Log.w(TAG, e.toString());
                }
                writer.println("===============================\n");
                if (getServiceController() != null) {
                    // The handler registered under the WIFIP2P service name is cast to
                    // WifiP2pHandler to read its last command status.
                    ProfileHandler profileHandler = getServiceController().getProfileHandler(Event.ServiceType.WIFIP2P.name());
                    if (profileHandler != null) {
                        WifiP2pHandler p2pHandler = ((WifiP2pHandler) profileHandler);
                        writer.print(p2pHandler.getLastCommandStatus());
                    }
                }
            } catch (Exception ex) {
                DLog.w(TAG, "onDump() : ", ex);
            }
        }

        @Override
        public void onDump(LongLifeLogger.Category category, LongLifeLogger.DumpType dumpType) {

        }
    };

    /**
     * Called by ServiceStartManager once it reports readiness on a device that was not ready
     * during initialize; initConnectionManager's flag check stops a double build.
     */
    private ServiceStartListener mServiceListener =  new ServiceStartListener() {
        @Override
        public void onStartService() {
            initConnectionManager();
        }
    };

    /**
     * Binder interface returned from onBind. requestAsync and requestSync raise RemoteException to
     * the caller until the CM is initialised, while subscribe and unsubscribe rely only on the
     * subscriber manager created in onCreate.
     */
    private IConnectionManager.Stub mStub = new IConnectionManager.Stub() {
        @Override
        public boolean requestAsync(String callerPackage, CVMessage msg)
                throws RemoteException {
            DLog.v(TAG, "requestAsync : " + callerPackage);
            if (!isCMInit()){
                DLog.w(TAG, "connection manager was not initialized.");
                throw new RemoteException();
            }
            return requestAsyncCmd(callerPackage, msg);
        }

        @Override
        public CVMessage requestSync(String callerPackage,
                                     CVMessage msg) throws RemoteException {
            if (!isCMInit()) {
                DLog.w(TAG, "connection manager was not initialized.");
                throw new RemoteException();
            }
            return requestSyncCmd(callerPackage, msg);
        }

        @Override
        public boolean subscribeEvent(String callerPackage, CVMessage msg)
                throws RemoteException {
            DLog.v(TAG, "subscribeEvent : " + callerPackage + ", " + msg);
            return requestEventSubscription(callerPackage, msg);
        }

        @Override
        public void unsubscribeEvent(String callerPackage, CVMessage msg)
                throws RemoteException {
            DLog.v(TAG, "unsubscribeEvent : " + callerPackage + ", " + msg);
            requestEventUnsubscription(callerPackage, msg);
        }

    };

    @Override
    public void onReceivedEvent(int eventId, Bundle data, Intent intent) {
    }
}
