/*
 * Static holder that sets up the accessory providers when the Application starts and tracks cover
 * state for the rest of the process. init stores the app and its context, refreshes message
 * package info, registers a package receiver, then tries to start the S cover SDK. Message
 * provider setup runs at once if the user is unlocked; otherwise it waits for an
 * ACTION_USER_UNLOCKED broadcast. Cover state comes either from a ScoverManager listener or, when
 * the SDK fails, from a cover-open broadcast, each writing its own flag. init must run before the
 * getters return non-null values and before terminate.
 */
package com.samsung.accessory.saproviders;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.samsung.accessory.saproviders.sacalendar.SACalendarSyncJob;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SATelephonyPermission;
import com.samsung.accessory.saproviders.samessage.receiver.MessagePackageReceiver;
import com.samsung.accessory.saproviders.samessage.setting.SAAndroidMessageSetting;
import com.samsung.accessory.saproviders.samessage.sync.SASapNotificationCheckManager;
import com.samsung.accessory.saproviders.samessage.utils.SAMiniMsgUtils;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyDbUtils;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

public class SAProvidersApp {

    private static final String TAG = "GM/SAProvidersApp";

    public static final int P = 28;

    private static final String ACTION_CLEAR_COVER_ON = "com.samsung.cover.OPEN";
    private static final String EXTRA_COVER_OPEN = "coverOpen";

    /**
     * Created at class load, but registered only when the S cover SDK could not be initialized.
     */
    private static final BroadcastReceiver sCoverReceiver = new CoverStateBroadcastReceiver();

    private static Application sSAProvidersApp = null;
    private static Context sContext = null;
    
    private static Scover sScover = null;
    private static ScoverState sScoverState;
    private static ScoverManager sCoverManager;
    private static boolean sIsSupportScover = false;
    private static ScoverManager.StateListener sCoverStateListener;

    /**
     * Both flags start true, so the cover reads as open until the first event. The SDK listener
     * writes sIsSCoverOpened and the broadcast receiver writes sIsOldSCoverOpened.
     */
    private static boolean sIsSCoverOpened = true;
    private static boolean sIsOldSCoverOpened = true;

    public static void init(Application app) {
        Log.d(TAG, "init()");

        sSAProvidersApp = app;
        sContext = app.getApplicationContext();

        Log.d(TAG, "onCreate sSAProvidersApp = " + sSAProvidersApp);
        Log.d(TAG, "onCreate sContext = " + sContext);

        SAPackageInfo.updateMessagePackageName(sContext);
        SAPackageInfo.updateAmPreloaded(sContext);
        registerMessagePackageBroadcastReceiver(sContext);

        // Any exception from Scover setup leaves sIsSupportScover false, which selects the
        // broadcast fallback below and is passed on to SAAccessoryConfig.init.
        try {
            sScover = new Scover();
            sScover.initialize(sSAProvidersApp);
            sIsSupportScover = true;
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "IllegalArgumentException occur!!! just return!!!!");
            sIsSupportScover = false;
        } catch (SsdkUnsupportedException e) {
            Log.w(TAG, "This device does not support S cover feature!!! just return!!!!");
            sIsSupportScover =false;
        } catch (Exception e) {
            Log.w(TAG, "This device does not support S cover feature!!! just return!!!!");
            sIsSupportScover =false;
        }

        // If the user has not unlocked yet, initMessageProvider is deferred to
        // sFbeUserUnlockReceiver instead of running now.
        if(FileEncryptionUtils.isUserUnlocked(sContext)) {
            initMessageProvider();
        } else {
            Log.d(TAG, "Device is locked");
            registerUserUnlock();
        }

        // initScoverState must run first because it creates both sCoverManager and
        // sCoverStateListener used on the next line.
        if(sIsSupportScover) {
            initScoverState();
	        sCoverManager.registerListener(sCoverStateListener);
		} else {
	        registerCoverReceiver();
		}
        if(Build.VERSION.SDK_INT >= 24)
            SACalendarSyncJob.register(sContext);
    }

    public static synchronized Application getApplication() {
        return sSAProvidersApp;
    }

    /**
     * All unregister calls share one try block. An IllegalArgumentException from any of them skips
     * the remaining ones, but the notification service is still unbound afterwards.
     */
    public static void terminate(Application app) {
        try {
            Log.v(TAG, "onTerminate");
            // The cover manager only exists on devices that support the S cover
            if (sCoverManager != null) {
                sCoverManager.unregisterListener(sCoverStateListener);
            }
            // sCoverReceiver is only registered on devices without S cover support, so it is only
            // unregistered there.
            if (sCoverReceiver != null && !sIsSupportScover) {
                app.unregisterReceiver(sCoverReceiver);
            }

            // This field is always non-null, so unregisterReceiver is attempted even when init
            // never registered it. In that case the catch below handles the resulting exception.
            if (sFbeUserUnlockReceiver != null) {
                app.unregisterReceiver(sFbeUserUnlockReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "mMsgClearCoverReceiver is not registered");
        }
        SASapNotificationCheckManager.getInstance().doUnbindService();
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isCoverOpened() {
        return sIsSCoverOpened;
    }

    public static boolean isOldCoverOpened() {
        return sIsOldSCoverOpened;
    }

    /**
     * Builds the manager and listener without registering them; init registers the listener.
     * getSwitchState true maps to open, false to closed.
     */
    private static void initScoverState() {
        sCoverManager = new ScoverManager(sSAProvidersApp);
        sCoverStateListener = new ScoverManager.StateListener() {
            @Override
            public void onCoverStateChanged(ScoverState coverState) {
                sScoverState = coverState;
                if (sScoverState.getSwitchState()) {
                    Log.d(TAG, "sCoverStateListener sIsSCoverOpened true");
                    sIsSCoverOpened = true;
                } else {
                    Log.d(TAG, "sCoverStateListener sIsSCoverOpened false");
                    sIsSCoverOpened = false;
                }
            }
        };
    }

    /**
     * Reached from init when the user is already unlocked, or later from the unlock receiver.
     * Configuration is initialized before isSecDevice is read, and only devices where it returns
     * true get the operation-mode monitor and its main-looper observer.
     */
    private static void initMessageProvider() {
        SAAccessoryConfig.init(sContext, sIsSupportScover);
		if(SAAccessoryConfig.isSecDevice()) {
			/* init permission operation mode */
			SATelephonyPermission.getInstance(sContext).startOperationModeMonitor(sContext);

			/* allow periodically check Operation Mode */
			SATelephonyPermission.getInstance(sContext).setObserver(new Handler(sContext.getMainLooper()));
		}

        /* Initialize telephony db manager */
        SATelephonyDbUtils.initializeMessageDb(sContext);

        // The service bound here is unbound in terminate.
        SASapNotificationCheckManager.getInstance().doBindService();
        SAMiniMsgUtils.getUnsyncResponseAndSend(sContext);

        // updateAmPreloaded in init sets the flag read here. MMS config and user consent are set
        // up only when it is set and the device passes isSecDevice.
        if (SAAccessoryConfig.isSecDevice() && SAPackageInfo.isAmPreloaded()) {
            SAAndroidMessageSetting.initMmsConfig(sContext);
            SAAndroidMessageSetting.initUserConsentSetting();
        }
    }

    public static void registerCoverReceiver() {
        Log.d(TAG, "onCreate : registerPhoneReceiver");
        IntentFilter coverIntentFilter = new IntentFilter();
        coverIntentFilter.addAction(ACTION_CLEAR_COVER_ON);
        // The filter is copied into a new IntentFilter and registered on the application object.
        // terminate unregisters it through that same object.
        sSAProvidersApp.registerReceiver(sCoverReceiver, new IntentFilter(coverIntentFilter));
    }

    private static void registerUserUnlock() {
        IntentFilter userUnlockIntentFilter = new IntentFilter();
        userUnlockIntentFilter.addAction(Intent.ACTION_USER_UNLOCKED);
        sSAProvidersApp.registerReceiver(sFbeUserUnlockReceiver,userUnlockIntentFilter);
    }

    /**
     * Initialized at class load, so it already exists when registerUserUnlock runs. Each delivered
     * unlock broadcast runs initMessageProvider again.
     */
    private static BroadcastReceiver sFbeUserUnlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "FbeUserUnlockReceiver onReceive() - " + intent.getAction());
            initMessageProvider();
            Log.d(TAG, "FbeUserUnlockReceiver initMessageProvider() - end!");
        }
    };

    private static void registerMessagePackageBroadcastReceiver(Context context) {
        IntentFilter packageFilter = SAPackageInfo.getMessagePackageIntentFilter();
        BroadcastReceiver packageReceiver = new MessagePackageReceiver();
        // The receiver instance is not kept in a field, so terminate cannot unregister it.
        context.registerReceiver(packageReceiver, packageFilter);
    }

    private static class CoverStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive - action : " + action);

            // If the broadcast lacks the extra, the default false marks the cover as closed. Other
            // actions leave the flag unchanged, and the value is logged either way.
            if (ACTION_CLEAR_COVER_ON.equals(action)) {
                sIsOldSCoverOpened = intent.getBooleanExtra(EXTRA_COVER_OPEN, false);
            }

            Log.d(TAG, "sIsOldSCoverOpened = "+sIsOldSCoverOpened);
        }
    }
}
