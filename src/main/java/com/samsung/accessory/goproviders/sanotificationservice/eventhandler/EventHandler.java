/*
 * Receives system and app broadcasts and routes each one, by action, to a per-category event
 * handler on a background thread. getInstance builds one instance that starts the THR:NSEvent
 * HandlerThread, registers three context receivers and one LocalBroadcastManager receiver, then
 * creates six sub-handlers and registers each under the ordinal of its EventHandlerType.Event
 * value. A receiver matches the action against the action lists, sets msg.what to that ordinal and
 * sends the Message to TaskHandler, which passes it to the inherited notifyEvent. Most paths drop
 * events while DeviceStatus reports no socket; the provider history receiver writes directly
 * instead of dispatching.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.EventHandlerType;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.PackageList;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;

import java.util.List;

public class EventHandler extends BaseEventHandler {
    private final static String TAG = "EventHandler";

    /**
     * Process-wide instance; created and read only inside the synchronized getInstance.
     */
    private static EventHandler      sEventHandler       = null;

    private Context                     mContext         = null;
    /**
     * Handler passed on to the notification and HMSAP sub-handlers; this class itself does not
     * post to it.
     */
    private Handler 		            mNLSHandler      = null;
    private HandlerThread               mEventThread     = null;
    /**
     * Handler on the event thread that every dispatching receiver sends its Message to.
     */
    private TaskHandler                 mHandler         = null;


    // Event Handler
    private KnoxEventHandler mKnoxEventHandler                = null;
    private MusicEventHandler mMusicEventHandler                = null;
    private NormalEventHandler mNotificationEventHandler      = null;
    private IntentNotiEventHandler mIntentNotiEventHandler = null;
    private HMSAPEventHandler mHMSAPEventHandler               = null;
    private AccessoryEventHandler mAccessoryEventHandler = null;


    /**
     * Only the first call's context and handler are used; later calls return the existing instance
     * and ignore their arguments.
     */
    public static synchronized EventHandler getInstance(Context context, Handler nlsHandler) {
        if (sEventHandler == null) {
            NSLog.i(TAG, "getInstance", ">>> Create <<<");
            sEventHandler = new EventHandler(context, nlsHandler);
        }
        return sEventHandler;
    }

    private EventHandler(Context context, Handler nlsHandler) {
        mContext = context;
        mNLSHandler = nlsHandler;
        initialize();
    }

    private void initialize() {
        // mHandler is created before any receiver is registered because each dispatching receiver
        // sends to it as soon as it can fire.
        mHandler = new TaskHandler(getEventHandlerLooper());
        IntentFilter hmFilters = getHMPermissionFilters();
        IntentFilter basicFilters = BasicPermissionFilters();
        IntentFilter IntentNotiFilters  = IntentNotiEventFilters();
        IntentFilter ProviderAppNotiFilter = ProviderAppNotiReceiveFilter();
        // Only broadcasters holding this permission reach mHMPermissionBR.
        mContext.registerReceiver(mHMPermissionBR, hmFilters,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        // Registered without a permission, so any sender of these actions reaches mCommonBR.
        mContext.registerReceiver(mCommonBR, basicFilters);
        mContext.registerReceiver(mAlertCheckBR, IntentNotiFilters,
                "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM", null);
        // Local broadcasts come only from within this app's process.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mProviderAppNotiReceiver, ProviderAppNotiFilter);
        mKnoxEventHandler       = new KnoxEventHandler(mContext);
        mMusicEventHandler      = new MusicEventHandler(mContext);
        mNotificationEventHandler = new NormalEventHandler(mContext, mNLSHandler);
        mIntentNotiEventHandler = new IntentNotiEventHandler();
        mHMSAPEventHandler      = new HMSAPEventHandler(mContext, mNLSHandler);
        mAccessoryEventHandler  = new AccessoryEventHandler(mContext);

        // The ordinal is the type key; receivers set msg.what to the same ordinals, so both sides
        // follow the Event enum's order together.
        registerCallback(mKnoxEventHandler, EventHandlerType.Event.KNOX.ordinal());
        registerCallback(mMusicEventHandler, EventHandlerType.Event.MUSIC.ordinal());
        registerCallback(mNotificationEventHandler, EventHandlerType.Event.NOTIFICATION.ordinal());
        registerCallback(mIntentNotiEventHandler, EventHandlerType.Event.NOTIEVENT.ordinal());
        registerCallback(mHMSAPEventHandler, EventHandlerType.Event.HMSAP.ordinal());
        registerCallback(mAccessoryEventHandler, EventHandlerType.Event.ACCESSORY.ordinal());
    }

    /**
     * Collects every HMSAP action into the filter guarded by the host manager permission.
     */
    private IntentFilter getHMPermissionFilters() {
        IntentFilter mFilters = new IntentFilter();
        for (String action : EventHandlerType.HMSAP_EVENT) {
            mFilters.addAction(action);
        }
        return mFilters;
    }

    /**
     * Builds mCommonBR's filter from the notification, Knox and accessory action lists; the
     * intent-noti actions join only under the version and package check below.
     */
    private IntentFilter BasicPermissionFilters() {
        IntentFilter mTmpFilters = new IntentFilter();
        for (String action : EventHandlerType.NOTIFICATION_EVENT) {
            mTmpFilters.addAction(action);
        }

        for (String action : EventHandlerType.KNOX_EVENT) {
            mTmpFilters.addAction(action);
        }

        for (String action : EventHandlerType.ACCESSORY_EVENT) {
            // The cover-open action is left out of this unprotected filter, so mCommonBR never
            // receives it.
            if(!"com.samsung.cover.OPEN".equals(action)){
                mTmpFilters.addAction(action);
            }
        }

        // Up to O, docomo mail intents signed with the platform key are also received here
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O){
            // Each listed package must be both installed and signed like the reference package for
            // its actions to be added.
            for (String packageName : PackageList.ExceptionPackage.DCM_PROVIDER_PACKAGENAME) {
                if(isPackageExisted(packageName) && isSignaturesMatched(packageName)) {
                    NSLog.d(TAG, "BasicPermissionFilters", "Add intent filter under O OS for docomo mail");
                    for (String action : EventHandlerType.INTENT_NOTI_EVENT) {
                        mTmpFilters.addAction(action);
                    }
                }
            }
        }

        return mTmpFilters;
    }

    /**
     * Filter for mAlertCheckBR, registered behind the notification item permission.
     */
    private IntentFilter IntentNotiEventFilters() {
        IntentFilter mTmpFilters = new IntentFilter();

        for (String action : EventHandlerType.INTENT_NOTI_EVENT) {
            mTmpFilters.addAction(action);
        }

        return mTmpFilters;
    }

    /**
     * Holds the single history-write action for the local receiver.
     */
    private IntentFilter ProviderAppNotiReceiveFilter() {
        IntentFilter mTmpFilters = new IntentFilter();

        mTmpFilters.addAction("com.samsung.accessory.goproviders.sanotificationservice.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE");

        return mTmpFilters;
    }

    /**
     * Scans every installed application (flags 0) and returns true on the first exact package name
     * match; false if none matches.
     */
    private boolean isPackageExisted(String targetPackage){
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = mContext.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage)){
                NSLog.d(TAG, "isPackageExisted", "Package is existed");
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the package's signing certificate with that of com.samsung.android.gearrplugin;
     * returns true only when each has exactly one signature and the two are equal.
     */
    private boolean isSignaturesMatched(String mPushPackageName) {
        int matchResult = PackageManager.SIGNATURE_NO_MATCH;

        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo myPackageInfo = pm.getPackageInfo("com.samsung.android.gearrplugin", PackageManager.GET_SIGNATURES);
            PackageInfo pushPackageInfo = pm.getPackageInfo(mPushPackageName, PackageManager.GET_SIGNATURES);

            // A package with zero or several signatures never matches, even if one of them would.
            if (pushPackageInfo.signatures != null && pushPackageInfo.signatures.length == 1 &&
                    myPackageInfo.signatures != null && myPackageInfo.signatures.length == 1) {
                NSLog.d(TAG, "isSignaturesMatched", myPackageInfo.signatures[0].toCharsString() + "/" + pushPackageInfo.signatures[0].toCharsString());
                matchResult = myPackageInfo.signatures[0].equals(pushPackageInfo.signatures[0]) ? PackageManager.SIGNATURE_MATCH : PackageManager.SIGNATURE_NO_MATCH;
                if (matchResult == PackageManager.SIGNATURE_MATCH) {
                    NSLog.d(TAG, "isSignaturesMatched", "Signature is matched - samsung platform");
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Either package missing, the reference or the target, yields false.
            NSLog.w(TAG, "isSignaturesMatched", "Package is not found");
            return false;
        }
        return false;
    }

    /**
     * Starts the event thread once; HandlerThread.getLooper blocks until that started thread's
     * Looper is ready, so the caller gets a usable Looper.
     */
    private synchronized Looper getEventHandlerLooper() {
        if (mEventThread == null) {
            NSLog.i(TAG, "getEventHandlerLooper", ">>> Create <<<");
            mEventThread = new HandlerThread("THR:NSEvent");
            mEventThread.start();
        }
        return mEventThread.getLooper();
    }

    /**
     * Runs on THR:NSEvent, so every sub-handler callback reached through notifyEvent runs off the
     * thread that delivered the broadcast.
     */
    class TaskHandler extends Handler {
        public TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hands the Message, with what already set by the receiver, to the inherited
            // notifyEvent.
            notifyEvent(msg);
        }
    }

    /**
     * Checks in a fixed order: Knox actions first, then the socket gate, then notification,
     * accessory and finally docomo intent-noti actions; the first match sends and returns, and an
     * action matching none is dropped.
     */
    private BroadcastReceiver mCommonBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null || intent.getAction() == null){
                NSLog.e(TAG, "CommonBR::OnReceive", "Intent is null");
                return;
            }
            String action = intent.getAction();
            Message msg = Message.obtain();
            msg.obj = intent;

            // Knox events are routed before the socket check, so they are delivered even when no
            // socket is available.
            for(String eventType : EventHandlerType.KNOX_EVENT){
                if(action.equals(eventType)){
                    msg.what = EventHandlerType.Event.KNOX.ordinal();
                    mHandler.sendMessage(msg);
                    return;
                }
            }

            // With no socket, every remaining action is dropped; screen-off still disables the
            // mute phone alert first.
            if(!DeviceStatus.getInstance().isSocketAvailable()){
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    NotiUtil.disableMutePhoneAlert();
                }
                NSLog.e(TAG, "CommonBR::onReceive", "isSocketAvailable: false");
                return;
            }

            for(String eventType : EventHandlerType.NOTIFICATION_EVENT){
                if(action.equals(eventType)){
                    msg.what = EventHandlerType.Event.NOTIFICATION.ordinal();
                    mHandler.sendMessage(msg);
                    return;
                }
            }

            for(String eventType : EventHandlerType.ACCESSORY_EVENT){
                if(action.equals(eventType)){
                    msg.what = EventHandlerType.Event.ACCESSORY.ordinal();
                    mHandler.sendMessage(msg);
                    return;
                }
            }

            // A missing extra gives null, which equals no listed package, so such intents fall
            // through and are dropped.
            String packageName = intent.getStringExtra("NOTIFICATION_PACKAGE_NAME");

            // Intent-noti actions reach this receiver only when the O-or-lower filter added them,
            // and are routed only if the extra names a docomo provider package.
            for (String exceptionMail : PackageList.ExceptionPackage.DCM_PROVIDER_PACKAGENAME) {
                if (exceptionMail.equals(packageName)) {
                    NSLog.d(TAG, "CommonBR::onReceive", "Send mNotificationUnit because package is related docomo mail");
                    for (String eventType : EventHandlerType.INTENT_NOTI_EVENT) {
                        if (action.equals(eventType)) {
                            msg.what = EventHandlerType.Event.NOTIEVENT.ordinal();
                            mHandler.sendMessage(msg);
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * Every action here is gated on the socket before it is matched against the HMSAP list; none
     * is exempt as Knox is in mCommonBR.
     */
    private BroadcastReceiver mHMPermissionBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null || intent.getAction() == null){
                NSLog.e(TAG, "HMPermissionBR::OnReceive", "Intent is null");
                return;
            }

            Message msg = Message.obtain();
            msg.obj = intent;

            if(!DeviceStatus.getInstance().isSocketAvailable()){
                NSLog.e(TAG, "HMPermissionBR::onReceive", "isSocketAvailable: false");
                return;
            }

            String action = intent.getAction();
            NSLog.d(TAG, "HMPermissionBR::OnReceive", "action: " + action);

            for (String eventType : EventHandlerType.HMSAP_EVENT) {
                if (action.equals(eventType)) {
                    msg.what = EventHandlerType.Event.HMSAP.ordinal();
                    mHandler.sendMessage(msg);
                    return;
                }
            }
        }

    };

    /**
     * Has no socket check: matching intent-noti actions are routed whatever the socket state or
     * package.
     */
    private BroadcastReceiver mAlertCheckBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                NSLog.e(TAG, "AlertCheckBR::OnReceive", "Intent is null");
                return;
            }
            Message msg = Message.obtain();
            msg.obj = intent;

            String action = intent.getAction();
            NSLog.d(TAG, "AlertCheckBR::OnReceive", "action: " + action);

            for (String eventType : EventHandlerType.INTENT_NOTI_EVENT) {
                if (action.equals(eventType)) {
                    msg.what = EventHandlerType.Event.NOTIEVENT.ordinal();
                    mHandler.sendMessage(msg);
                    return;
                }
            }
        }
    };

    /**
     * Records a received-notification history entry directly in onReceive instead of dispatching
     * to mHandler.
     */
    private final BroadcastReceiver mProviderAppNotiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null || intent.getAction() == null) {
                NSLog.e(TAG, "ProviderAppNotiReceiver::OnReceive", "Intent is null");
                return;
            }

            String action = intent.getAction();
            NSLog.d(TAG, "ProviderAppNotiReceiver::OnReceive", "action: " + action);

            if(!DeviceStatus.getInstance().isSocketAvailable()){
                NSLog.e(TAG, "ProviderAppNotiReceiver::onReceive", "isSocketAvailable: false");
                return;
            }

            // Compared ignoring case, although the filter registers this action in one exact form.
            if(action.equalsIgnoreCase("com.samsung.accessory.goproviders.sanotificationservice.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE")) {
                // emptyIfNull turns a missing packageName into an empty string, which the isEmpty
                // check rejects; a missing timeStamp reads as 0 and fails the > 0 test, while a
                // missing userId reads as 0 and is kept.
                String packageName = NotiUtil.emptyIfNull(intent.getExtras().getString("packageName"));
                int userId = intent.getExtras().getInt("userId");
                long timeStamp = intent.getExtras().getLong("timeStamp");

                if (!TextUtils.isEmpty(packageName) && timeStamp > 0) {
                    // Missed calls are recorded in the history as calls
                    if (packageName.equals("missedcall")) {
                        packageName = "call";
                    }
                    // Example: packageName missedcall, userId 0, timeStamp 1500 is stored as call,
                    // 0, 1500; an empty name or timeStamp 0 logs an error and stores nothing.
                    NotiUtil.insertNotificationHistoryData(context, userId, packageName, timeStamp);
                } else {
                    NSLog.e(TAG, "ProviderAppNotiReceiver::onReceive",
                            "Provider intent does not contains right value."
                                    + " packageName: " + packageName + ", userId: " + userId + ", timeStamp: " + timeStamp);
                }
            }
        }
    };
}
