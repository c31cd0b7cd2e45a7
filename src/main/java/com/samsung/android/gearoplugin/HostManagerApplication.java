/*
 * Sets up the app's processes at start: every process gets its notification channels and its own
 * WebView data directory, and a disabled package kills its own process. Otherwise crash handling
 * and analytics are set up, and the work then splits on the process name. The ":plugin" process
 * only stores the context and runs the static init. The main process may also wait for user
 * unlock, then starts the host manager and provider modules. A static background HandlerThread,
 * started when the class loads, serves runOnSecThread. getAppContext and getTuhmPackageName depend
 * on setInstance having run in onCreate.
 */
package com.samsung.android.gearoplugin;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.fotaprovider.FotaProviderApplication;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.channel.ChannelHelper;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import com.sec.android.diagmonagent.log.provider.DiagMonSDK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * WorkManager asks an Application that is a Configuration.Provider for its settings through
 * getWorkManagerConfiguration.
 */
public class HostManagerApplication extends Application implements Configuration.Provider {
    private static final String TAG = HostManagerApplication.class.getSimpleName();
    /**
     * Used twice: as the substring searched for in launcher package names, and as the fallback
     * value getTuhmPackageName returns.
     */
    private static final String TUHM_PACKAGE_NAME_PREFIX = "com.samsung.android.app.watchmanager";
    /**
     * Cache filled only on a successful lookup; it stays null after a failed lookup, so each later
     * call searches again.
     */
    private static String mTuhmPackageName;
    /**
     * Total wait window in ms for permissionCheckTimer; with the 1000 ms cycle below, the unlock
     * check runs at most 51 times (at offsets 0, 1000, …, 50000).
     */
    public static final int PERMISSION_CHECK_TIMER_MAX = 50000;
    public static final int PERMISSION_CHECK_TIMER_CYCLE = 1000;

    /**
     * Null until the background thread's looper is prepared; it is written on that thread and read
     * from the callers' threads.
     */
    static private Handler mSecHandler = null;
    static private HandlerThread mSecHandlerThread = new HandlerThread("HostManagerApplication") {
        @Override
        protected void onLooperPrepared() {
            // onLooperPrepared runs on the new thread once its Looper exists, so this Handler
            // posts work to that thread.
            mSecHandler = new Handler(getLooper());
        }
    };

    static {
        // HandlerThread should be ready to do the job whenever it is requested.
        mSecHandlerThread.start();
    }

    /**
     * Returns false and drops the Runnable if the handler is not yet set; otherwise returns the
     * result of Handler.post.
     */
    public static boolean runOnSecThread(Runnable r) {
        return (mSecHandler != null) ? mSecHandler.post(r) : false;
    }

    /**
     * Same as the single-argument form, with the Runnable run after delay ms.
     */
    public static boolean runOnSecThread(Runnable r, long delay) {
        return (mSecHandler != null) ? mSecHandler.postDelayed(r, delay) : false;
    }

    /**
     * Does nothing while the handler is null; otherwise removes every pending post of this same
     * Runnable instance.
     */
    public static void removeFromSecHandler(Runnable r) {
        if (mSecHandler != null) {
            mSecHandler.removeCallbacks(r);
        }
    }

    /**
     * Set only through setInstance. It stays null in any process that takes neither branch in
     * onCreate.
     */
    private static Context instance;

    public static void setInstance(Context context){
        instance = context;
    }

    /**
     * Runs in both the plugin and the main process. On API 26+ it first starts the service behind
     * the notification permission step, then initialises the two host managers, then deletes
     * obsolete channel ids.
     */
    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /*If for the android 8.0 and higher, user notification permission at start screen first */
            ServiceHelper.startServiceAfterNotiPermission(context);
        }
        ICHostManager.getInstance().init(context);
        NSHostManager.getInstance().init(context);

        // Delete old channel IDs.
        ChannelHelper.deleteNotificationChannel(context,
                "com.samsung.android.hostmanager.channelid.a.GENERAL_NOTIFICATION_CHANNEL_ID");
        // None of the deleted ids matches an id registered in createNotificationChannel, so the
        // current channels, created earlier in onCreate, survive this cleanup.
        ChannelHelper.deleteNotificationChannel(context,
                "com.samsung.android.hostmanager.channelid.b.SOFTWARE_UPDATES_CHANNEL_ID");
        ChannelHelper.deleteNotificationChannel(context,
                "com.samsung.android.hostmanager.channelid.e.DEVICE_CONNECTED_CHANNEL_ID");
        ChannelHelper.deleteNotificationChannel(context,
                "com.samsung.android.hostmanager.channelid.c.CONTENT_TRANSFERRED_CHANNEL_ID");
        ChannelHelper.deleteNotificationChannel(context, "com.samsung.android.hostmanager.channelid.d.BNR_CHANNEL_ID");
        ChannelHelper.deleteNotificationChannel(context,
                "com.samsung.android.hostmanager.channelid.f.NOTIFCATION_DELAYS_CHANNEL_ID");
        ChannelHelper.deleteNotificationChannel(context, "SAService");
        ChannelHelper.deleteNotificationChannel(context,
                "com.samsung.android.hostmanager.channelid.g.RUNTIME_PERMISSION_CHANNEL_ID");

        ChannelHelper.deleteNotificationChannel(context, "f.NOTIFCATION_DELAYS_CHANNEL_ID");
        ChannelHelper.deleteNotificationChannel(context, "g.IMPORTANT_NOTICES");
        ChannelHelper.deleteNotificationChannel(context, "q.SYNC_DO_NOT_DISTURB");
    }

    /**
     * MultiDex.install needs the base context, so it follows super.attachBaseContext; it runs here
     * so secondary dex classes load before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Log.i(TAG, "attachBaseContext starts");
        super.attachBaseContext(base);
        MultiDex.install(this);
        Log.i(TAG, "attachBaseContext ends");
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Looks in three places in order: the cached name, then launcher activities whose package name
     * contains the prefix, then the prefix itself. The first matching package wins and is cached.
     * With no instance or no match, the prefix is returned.
     */
    public static String getTuhmPackageName() {
        if (mTuhmPackageName != null && !mTuhmPackageName.isEmpty()) {
            return mTuhmPackageName;
        }
        if (instance != null) {
            PackageManager pkgManger = instance.getPackageManager();
            if (pkgManger != null) {
                // MAIN plus LAUNCHER limits the query to activities that appear in the launcher.
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> list = pkgManger.queryIntentActivities(mainIntent, 0);
                if (list != null) {
                    for (ResolveInfo info : list) {
                        try {
                            String packageName = info.activityInfo.applicationInfo.packageName;
                            if (packageName.contains(TUHM_PACKAGE_NAME_PREFIX)) {
                                Log.i(TAG, "getTuhmPackageName() set tUHM package name : " + packageName);
                                mTuhmPackageName = packageName;
                                return mTuhmPackageName;
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        // This default is not cached, so the next call scans again.
        Log.i(TAG, "getTuhmPackageName() unexpected case ... it will return default package name");
        return TUHM_PACKAGE_NAME_PREFIX;
    }

    /**
     * Sets up the analytics tracker and DiagMon uncaught-exception logging; onCreate calls this
     * after initExceptionHandler.
     */
    private void initSALogging() {
        Log.i(TAG, "initSALogging() starts...");
        SamsungAnalytics.setConfiguration(this, new com.samsung.context.sdk.samsunganalytics.Configuration()
                .setTrackingId("YOUR_TRACKING_ID")
                .setVersion("2.8.1")
                .enableAutoDeviceId());

        DiagMonSDK.setDefaultConfiguration(this, "YOUR_DIAGMON_APP_ID");
        DiagMonSDK.enableUncaughtExceptionLogging(this);
    }

    @Override
    public void onCreate() {

        Log.i(TAG, "GearOPlugin::G1G2swtich::IU:: HMApplication is onCreate()");
        super.onCreate();
        // Channel creation and the WebView suffix run in every process, even before the enabled
        // check below.
        createNotificationChannel(HostManagerApplication.this);
        // Must run before this process uses WebView at all, because setDataDirectorySuffix throws
        // once WebView is initialised.
        setWebViewDataDirectorySuffix();

        if (!HostManagerUtils.isApplicationEnabled(this, getPackageName())) {
            Log.i(TAG, "GearOPlugin::G1G2swtich::IU:: package is disabled state.");
            // A disabled package ends its own process here, so none of the setup below runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            Log.i(TAG, "GearOPlugin::G1G2swtich::IU:: package is Enabled state.");

            FeatureUtil.init(this);

            HMApplication.initBugReport(this);

            /**
             * Init ExceptionHandler to check if app crashes.
             */
            initExceptionHandler();

            initSALogging();

            // If no running process matches this pid, the name is null; both flags below are then
            // false and nothing more is set up.
            String processName = getAppName(this, android.os.Process.myPid());
            Log.i(TAG, "processName = " + processName);

            // For package "p", the plugin process is named "p:plugin" and the main process is
            // named "p".
            boolean isHMUI = (getPackageName() + ":plugin").equals(processName);
            boolean isHMApplication = getPackageName().equals(processName);
            Log.i(TAG, "isHMUI = " + isHMUI);
            Log.i(TAG, "isHM = " + isHMApplication);
            // The plugin process returns early with only the static init. It skips the long-life
            // logger, the unlock wait and the provider inits.
            if (isHMUI) {
                Log.i(TAG, "G1G2swtich::IU:: HMApplication is onCreate() plugin process   QUITE");
                setInstance(this);
                HostManagerApplication.init(this);
                return;
            } else if (isHMApplication) {
                Log.i(TAG, "G1G2swtich::IU:: HMApplication is onCreate() process   QUITE");
                LongLifeLogger.initLongLifeLog("GearR", "com.samsung.android.gearrplugin");
                setInstance(this);

                // On API 24+ devices without file-based encryption, this call blocks onCreate for
                // up to about 50 s until the user is unlocked.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                        !FileEncryptionUtils.isFBEDevice(getAppContext())) {
                    permissionCheckTimer(getAppContext());
                }

                // The static init runs before HMApplication and before the three provider modules.
                HostManagerApplication.init(this);
                HMApplication.init(this);

                GoProviderApplication.init(this);
                SAProvidersApp.init(this);
                FotaProviderApplication.init(this);
            }
        }
    }

    /**
     * nTimerNowTime holds the time of the next check and starts at now. Each time the clock
     * reaches it, isUserUnlocked is checked: on unlock the loop breaks, otherwise the check time
     * moves on 1000 ms. Between checks the loop spins without sleeping. Trace: checks at t0 …
     * t0+50000; then nTimerNowTime becomes t0+51000, which is past t0+50000, so the loop exits.
     */
    private void permissionCheckTimer(Context context) {
        long nTimerNowTime = System.currentTimeMillis();
        long nTimerStartTime = nTimerNowTime + PERMISSION_CHECK_TIMER_MAX;
        boolean isTimerRunning = false;

        Log.i(TAG, "permissionCheckTimer - START");

        int count = 0;

        while (true) {
            if (nTimerNowTime <= nTimerStartTime) {
                if (nTimerNowTime <= System.currentTimeMillis()) {
                    if (FileEncryptionUtils.isUserUnlocked(context)) {
                        Log.i(TAG, "permissionCheckTimer - UNLOCK");
                        break;
                    } else {
                        count++;
                        Log.i(TAG, "permissionCheckTimer - count : " + count);
                    }
                    nTimerNowTime += PERMISSION_CHECK_TIMER_CYCLE;
                }

                // The flag only decides the exit below; it is set true on every pass inside the
                // window.
                isTimerRunning = true;
            } else {
                isTimerRunning = false;
            }

            if (!isTimerRunning) {
                break;
            }
        }

        Log.i(TAG, "permissionCheckTimer - STOP");
    }

    /**
     * Does nothing below API 26. Each channel is built from a string resource name, an id and an
     * importance, and all are registered in one createChannels call each time onCreate runs.
     */
    public static void createNotificationChannel(Context context) {
        /* Create NotificationChannel only for Android 8.0 and higher */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = null;
            ArrayList<NotificationChannel> channelList = new ArrayList<>();

            channelName = context.getString(R.string.notification_channel_general_notifications);
            channelList.add(ChannelHelper.createChannel(channelName, "a.GENERAL_NOTIFICATION_CHANNEL_ID",
                    NotificationManager.IMPORTANCE_DEFAULT));

            channelName = context.getString(R.string.notification_channel_software_updates);
            channelList.add(ChannelHelper.createChannel(channelName, "b.SOFTWARE_UPDATES_CHANNEL_ID",
                    NotificationManager.IMPORTANCE_LOW));

            channelName = context.getString(R.string.notification_channel_content_transferred);
            channelList.add(ChannelHelper.createChannel(channelName, "c.CONTENT_TRANSFERRED_CHANNEL_ID",
                    NotificationManager.IMPORTANCE_MIN));

            channelName = context.getString(R.string.notification_channel_backup_and_restore);
            channelList.add(ChannelHelper.createChannel(channelName, "d.BNR_CHANNEL_ID",
                    NotificationManager.IMPORTANCE_LOW));

            channelName = context.getString(R.string.notification_channel_device_disconnected);
            channelList.add(ChannelHelper.createChannel(channelName, "e.DEVICE_DISCONNECTED_CHANNEL_ID",
                    NotificationManager.IMPORTANCE_DEFAULT));

            channelName = context.getString(R.string.marketing_information_text);
            // This id has no letter prefix, unlike the other channels.
            channelList.add(ChannelHelper.createChannel(channelName, "ppmt_marketing_cid",
                    NotificationManager.IMPORTANCE_LOW));

            channelName = context.getString(R.string.sync_do_not_disturb_title);
            channelList.add(ChannelHelper.createChannel(channelName, "h.SYNC_DO_NOT_DISTURB",
                    NotificationManager.IMPORTANCE_LOW));

            channelName = context.getString(R.string.notification_channel_other_notifications);
            channelList.add(ChannelHelper.createChannel(channelName, "r.OTHER_NOTIFICATIONS",
                    NotificationManager.IMPORTANCE_LOW));

            /* Create the NotificationChannels */
            ChannelHelper.createChannels(context, channelList);
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments, so these terminate calls do
     * not run on production devices.
     */
    @Override
    public void onTerminate() {
        SAProvidersApp.terminate(this);
        FotaProviderApplication.terminate(this);
        super.onTerminate();
    }

    /**
     * Scans the running processes for a matching pid and returns that entry's process name. It
     * returns null when the list is null or nothing matches.
     */
    private String getAppName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> processIterator = runningProcesses == null ? null : runningProcesses.iterator();
        while (processIterator != null && processIterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = processIterator.next();
            try {
                if (info.pid == pid) {
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }


    /**
     * Installs an ExceptionHandler as the default handler, passing it the previous default
     * handler. The instanceof check keeps one ExceptionHandler from being wrapped inside another.
     */
    private void initExceptionHandler() {

        Log.i(TAG, "Init AppRate ExceptionHandler");

        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(currentHandler instanceof ExceptionHandler)) {
            ExceptionHandler exceptionHandler = new ExceptionHandler(currentHandler, this);
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }
    }

    /**
     * Applies only on API 28+, where processes cannot share a WebView data directory. The main
     * process, whose name equals the package ignoring case, keeps the default directory; any other
     * process gets its own name as the suffix. Any exception is logged and startup continues.
     */
    private void setWebViewDataDirectorySuffix() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = getAppName(this, android.os.Process.myPid());
                if (!getPackageName().equalsIgnoreCase(processName)) {
                    Log.i(TAG, "setWebViewDataDirectorySuffix-set " + processName);
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "setWebViewDataDirectorySuffix-" + e.getMessage());
        }
    }

    /**
     * Returns a default-built configuration with no custom settings.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        NSLog.i(TAG, "getWorkManagerConfiguration", ">> Enter");
        return new Configuration.Builder().build();
    }
}
