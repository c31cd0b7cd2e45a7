/*
 * Answers context requests from a paired accessory by launching apps or opening email and web
 * links, and returns a MessageStruct whose mPfMsg is the matching response and whose mCode is a
 * result code. start parses the JSON, checks launch flags against screen and keyguard state, and
 * passes the resulting intent to launchApplication or startActivity. startActivity wakes the
 * screen through the shared static WakeLock and launches at once when unlocked. When the keyguard
 * is up, it defers the launch until an unlock broadcast arrives. Launch requests for notification
 * IDs with no known package are queued in pendingApps and launched later through mHandler.
 */
package com.samsung.accessory.goproviders.sacontext;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.accessory.goproviders.R;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;

public class SAContextManager {
    private static final String TAG = "SAContextManager";
    private Context mContext;
    public static final int MESSAGE_LAUNCH_PENDING_APPS = 0;
    public static final int MESSAGE_START_ACTIVITY = 1;
    public static final int MESSAGE_SCREEN_ON = 100;
    private SAContextApplicationMap mAppsMap;
    private KeyguardManager mKeyguardManager;
    private SAContectICHostManagerService mICHostManagerService;
    /**
     * IDs of notification apps whose package was not yet known when requested; guarded by its own
     * monitor because it is filled under start and drained on mHandler.
     */
    private List<Integer> pendingApps;

    /**
     * Recreated on each launch made while the keyguard is locked, so an unlock delivers only the
     * most recent deferred intent.
     */
    private Handler mDismissHandler;
    /**
     * Only runs the delayed wake-lock release posted by startActivity.
     */
    private final Handler mWakeHandler = new Handler();
    /**
     * Given to the host manager service in the constructor; the only message it acts on is
     * MESSAGE_LAUNCH_PENDING_APPS.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_LAUNCH_PENDING_APPS) {
                // Holding the list lock for the whole loop keeps processMoreNotiApps from adding
                // an ID between the launches and the clear, so no queued ID is lost.
                synchronized (pendingApps) {
                    for (int appID : pendingApps) {
                        String packageName = mICHostManagerService.getPackageName(appID);
                        Log.d(TAG, "launch a pending app, packageName = " + packageName + " , appID = " + appID);
                        launchApplication(getLaunchIntentForPackage(packageName), packageName);
                    }
                    pendingApps.clear();
                }
            }
        }
    };

    public SAContextManager(Context context, SAContextModel.ResponseCallbackListner listener, final SAContectICHostManagerService service) {
        mContext = context;
        mICHostManagerService = service;
        // The service gets mHandler so it can ask for the queued apps to be launched.
        mICHostManagerService.setHandler(mHandler);
        String[] appMap = mContext.getResources().getStringArray(R.array.application_map);
        mAppsMap = new SAContextApplicationMap(appMap);
        mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        pendingApps = new ArrayList<>();
        // The wake lock is static and shared by every instance, so a lock still held from an
        // earlier instance is released here.
        WakeLock.release();
    }

    /**
     * Synchronized so only one request at a time touches mScreenHandler, mDismissHandler and the
     * receivers. A profileMsg other than the three known ones comes back unchanged with code
     * "error-unknown".
     */
    public synchronized SAContextModel.MessageStruct start(final String peerId, final String profileMsg,
                                                           final String jsonMessage) {
        SAContextModel.AppInfo appInfo = new SAContextModel.AppInfo();
        SAContextModel.WebSearchInfo webSearchInfo = new SAContextModel.WebSearchInfo();
        Log.d(TAG, "start with = " + profileMsg);
        SAContextModel.MessageStruct message = new SAContextModel.MessageStruct();
        message.mPeerId = peerId;
        message.mPfMsg = profileMsg;
        // Stays as the result when checkFlags rejects the launch, because that branch only logs.
        message.mCode = "error-unknown";

        if ("context-launchapplication-req".equals(profileMsg)) {
            message.mPfMsg = "context-launchapplication-rsp";
            try {
                appInfo.fromJSON(jsonMessage);
                if (checkFlags(appInfo.getFlags())) {
                    // A plain launch with no type or extra maps the accessory's app name back to a
                    // package and uses its launcher intent. Otherwise SAContextActivityHandler
                    // builds a specific intent.
                    if (!appInfo.hasExtra() && !appInfo.hasType()) {
                        String packageName = mAppsMap.revertToPackageName(appInfo.getName());
                        // A name such as "more.notification.ID.7" refers to a notification app by
                        // numeric ID rather than by a package.
                        if (packageName != null && packageName.startsWith("more.notification.ID.")) {
                            message.mCode = processMoreNotiApps(packageName);
                        } else {
                            message.mCode = launchApplication(getLaunchIntentForPackage(packageName),
                                                              appInfo.getName());
                        }
                    } else {
                        message.mCode = launchApplication(SAContextActivityHandler.getIntent(
                                mContext,
                                appInfo.getName(),
                                appInfo.getType(),
                                appInfo.getExtraData(),
                                shouldShowInCover()),
                                appInfo.getName());
                    }
                } else {
                    Log.d(TAG, "startActivity : ignore " + profileMsg);
                }
            } catch (JSONException e) {
                message.mCode = "error-in-json";
                e.printStackTrace();
            }
        } else if ("context-websearch-req".equals(profileMsg)) {
            message.mPfMsg = "context-websearch-rsp";
            try {
                webSearchInfo.fromJSON(jsonMessage);
                String urlContentsString = webSearchInfo.getUrl();
                if (urlContentsString != null) {
                    Log.d(TAG, "Start URL : " + urlContentsString);
                    if (isEmail(urlContentsString)) {
                        Log.d(TAG, "Email");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlContentsString));
                        // The address is appended to the "to" field of a mailto URI, replacing the
                        // data given to the constructor.
                        Uri uri = Uri.parse("mailto:?subject=&body=&to=" + urlContentsString);
                        intent.setData(uri);
                        intent.putExtra("isGear", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        message.mCode = startActivity(intent);
                    } else {
                        Log.d(TAG, "web page");
                        Uri uri = Uri.parse(urlContentsString);
                        if (uri.getScheme() == null || uri.getScheme().isEmpty()) {
                            Log.d(TAG, "Url:" + uri);
                            uri = Uri.parse("http://" + urlContentsString);
                            Log.d(TAG, "Url:" + uri);
                        }
                        if (isWebScheme(uri.getScheme())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.putExtra("isGear", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            message.mCode = startActivity(intent);
                        } else {
                            Log.e(TAG, "Unsupported url scheme : " + uri.getScheme());
                            message.mCode = "failure";
                        }
                    }
                } else {
                    message.mCode = "failure";
                }
            } catch (JSONException e) {
                message.mCode = "error-in-json";
                e.printStackTrace();
            }
        } else if ("unknown".equals(profileMsg)) {
            message.mPfMsg = profileMsg;
            message.mCode = "error-illegal-message";
            Log.e(TAG, "start with = unknown");
        }
        return message;
    }

    /**
     * For "more.notification.ID.7", the text after the last dot gives id 7. A non-numeric suffix
     * makes parseInt throw NumberFormatException, which start does not catch. If the service has
     * no package for the ID yet, it is queued and "success" is returned right away.
     */
    private String processMoreNotiApps(final String key) {
        String code;
        int index = key.lastIndexOf('.');
        int id = Integer.parseInt(key.substring(index + 1));
        Log.d(TAG, "It's a more notification, id = " + id);
        String packageName = mICHostManagerService.getPackageName(id);
        if (packageName != null) {
            code = launchApplication(getLaunchIntentForPackage(packageName), packageName);
        } else {
            synchronized (pendingApps) {
                Log.d(TAG, "added to list of pendingApps, id = " + id);
                pendingApps.add(id);
                code = "success";
            }
        }
        return code;
    }

    /**
     * A null flag array allows the launch, but an empty array returns false. Any one matching flag
     * is enough. For example, {"flag-launch-when-locked"} passes only when the screen is on and
     * the keyguard is up.
     */
    private boolean checkFlags(final String[] flags) {
        // Both states are read before the loop, so every flag is tested against the same snapshot.
        boolean keyguardLocked = mKeyguardManager.inKeyguardRestrictedInputMode();
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = powerManager.isScreenOn();
        if (flags == null) {
            return true;
        }
        boolean startActivity = false;
        for (String flag : flags) {
            Log.d(TAG, "checkFlags = " + flag);
            if ("flag-launch-when-screen-off".equals(flag)) {
                if (!screenOn) {
                    startActivity = true;
                }
            } else if ("flag-launch-when-locked".equals(flag)) {
                if (screenOn && keyguardLocked) {
                    startActivity = true;
                }
            } else if ("flag-launch-when-screen-on".equals(flag)) {
                if (screenOn && !keyguardLocked) {
                    startActivity = true;
                }
            }
        }
        return startActivity;
    }

    /**
     * Always wakes the screen for up to three seconds. When the keyguard is locked, it returns
     * "success" without starting anything, and the intent is started only after
     * ACTION_USER_PRESENT. The keyguard dismissal is driven by the screen-on message.
     */
    private String startActivity(final Intent intent) {
        // The screen is tested before the wake lock turns it on; only then is the screen-on
        // broadcast needed to trigger the keyguard dismissal.
        if (!WakeLock.isScreenon(mContext)) {
            IntentFilter screenOnFilter = new IntentFilter();
            screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
            mContext.registerReceiver(ScreenOnReceiver, screenOnFilter);
        }
        // The lock carries a 5000 ms timeout; the delayed release cuts it to about 3000 ms.
        WakeLock.acquire(mContext);
        mWakeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WakeLock.release();
            }
        }, 3000L);

        addDefaultFlag(intent);

        // With the screen already on, no broadcast will come, so the screen message is sent
        // straight away to the handler left by an earlier call, if there is one.
        if (WakeLock.isScreenon(mContext)) {
            Log.d(TAG, "Screen is on");
            if (mScreenHandler != null) {
                mScreenHandler.sendEmptyMessage(MESSAGE_SCREEN_ON);
            } else {
                Log.d(TAG, "mScreenHandler is null");
            }
        } else {
            Log.d(TAG, "Screen is off");
        }

        // Replaced on every call, and ScreenOnReceiver later posts MESSAGE_SCREEN_ON to whichever
        // instance is current.
        mScreenHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MESSAGE_SCREEN_ON) {
                    Log.d(TAG, "MESSAGE_SCREEN_ON received");
                    dismissKeyguard();
                }
            }
        };

        Log.d(TAG, "Keyguard Status : " + mKeyguardManager.inKeyguardRestrictedInputMode());
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            IntentFilter unlockFilter = new IntentFilter();
            unlockFilter.addAction(Intent.ACTION_USER_PRESENT);
            mContext.registerReceiver(UnlockReceiver, unlockFilter);

            try {
                // The anonymous handler captures this call's intent, and UnlockReceiver triggers
                // it once the device is unlocked.
                mDismissHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == MESSAGE_START_ACTIVITY) {
                            Log.d(TAG, "MESSAGE_START_ACTIVITY received");
                            try {
                                mContext.startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e) {
                                Log.e(TAG, "MESSAGE_START_ACTIVITY : ActivityNotFoundException");
                            }
                        }
                    }
                };
                return "success";
            } catch (android.content.ActivityNotFoundException e) {
                Log.e(TAG, "startActivity : ActivityNotFoundException");
                return "error-no-matching";
            }
        } else {
            try {
                Log.d(TAG, "Keyguard FALSE : startActivity");
                mContext.startActivity(intent);
                return "success";
            } catch (android.content.ActivityNotFoundException e) {
                Log.e(TAG, "Keyguard FALSE : ActivityNotFoundException");
                return "error-no-matching";
            }
        }
    }

    private static boolean isWebScheme(final String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public static boolean isEmail(String string) {
        Log.d(TAG, "Email check : " + string);
        String regEx1 = "[0-9a-zA-Z]+(.[_a-zA-Z0-9-]+)*@(?:\\w+\\.)+\\w+$";
        return Pattern.matches(regEx1, string);
    }

    /**
     * A null intent, which happens when the package has no launcher entry, gives
     * "error-no-matching". The name from SAContextModel.Applications picks the launch style:
     * "facebook" keeps its task, "svoice" is sent as a broadcast, and every other name is started
     * as an activity.
     */
    private String launchApplication(Intent intent, final String packageName) {
        if (intent == null) {
            Log.e(TAG, "launchApplication : intent is null!");
            return "error-no-matching";
        }
        final String name = SAContextModel.Applications.getName(packageName);
        if ("unknown".equals(name)) {
            Log.d(TAG, "launchApplication : package name = " + packageName);
        } else {
            Log.d(TAG, "launchApplication : " + name);
        }

        String code = "error-no-matching";
        if ("facebook".equals(name)) {
            // Setting flags here makes them nonzero, so addDefaultFlag leaves NEW_TASK with
            // SINGLE_TOP in place instead of clearing the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            code = startActivity(intent);
        } else if ("svoice".equals(name)) {
            Intent broadcastIntent = SAContextActivityHandler.getIntent(
                    mContext,
                    packageName,
                    null,
                    null,
                    false);
            // If no broadcast intent can be built, the code stays "error-no-matching".
            if (broadcastIntent != null) {
                code = sendBroadcast(broadcastIntent);
            }
        } else {
            code = startActivity(intent);
        }
        return code;
    }

    /**
     * Wakes the screen and reports "success" without a result from the receivers. No delayed
     * release is posted, so the lock ends by its 5000 ms timeout or by the next acquire.
     */
    private String sendBroadcast(final Intent intent) {
        WakeLock.acquire(mContext);
        BroadcastHelper.sendBroadcast(mContext, intent);
        return "success";
    }

    /**
     * Adds defaults only to an intent carrying no flags, so flags a caller set are kept.
     */
    private void addDefaultFlag(final Intent intent) {
        if (intent.getFlags() == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    /**
     * Registered only while a locked launch is pending. It unregisters itself after the first
     * unlock, so each registration serves one launch.
     */
    private final BroadcastReceiver UnlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                Log.d(TAG, "dismissKeyguard complete");
                if (mDismissHandler != null) {
                    mDismissHandler.sendEmptyMessage(MESSAGE_START_ACTIVITY);
                } else {
                    Log.d(TAG, "mDismissHandler is null");
                }
                mContext.unregisterReceiver(this);
                Log.d(TAG, "mDismissHandler unregisterReceiver()");
            }
        }
    };

    private Handler mScreenHandler;

    /**
     * Registered by startActivity only when the screen was off. It unregisters after the first
     * screen-on, which then triggers the keyguard dismissal through mScreenHandler.
     */
    private final BroadcastReceiver ScreenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.d(TAG, "ACTION_SCREEN_ON");
                if (mScreenHandler != null) {
                    mScreenHandler.sendEmptyMessage(MESSAGE_SCREEN_ON);
                } else {
                    Log.d(TAG, "mScreenHandler is null");
                }
                mContext.unregisterReceiver(this);
                Log.d(TAG, "mScreenHandler unregisterReceiver()");
            }
        }
    };

    private Intent getLaunchIntentForPackage(final String packageName) {
        return mContext.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    private void dismissKeyguard() {
        Log.d(TAG, "dismissKeyguard()");
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        WindowManagerFactory.get().dismissKeyguard(km);
    }

    /**
     * A secure keyguard always returns false. Otherwise it returns true only on devices with cover
     * V2 support whose cover is closed.
     */
    private boolean shouldShowInCover() {
        if (mKeyguardManager.isKeyguardSecure()) {
            Log.i(TAG, "the keyguard is secured");
            return false;
        }
        if (SAContextSystemRes.FLAG_SUPPORT_SVIEW_COVER_V2) {
            if (SAContextProviderImpl.isCoverOpen()) {
                Log.d(TAG, "cover is opened");
                return false;
            } else {
                Log.d(TAG, "cover is closed");
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Static, so one wake lock is shared across all instances; every method is synchronized on the
     * class.
     */
    private static class WakeLock {
        private static android.os.PowerManager.WakeLock sWakeLock;

        /**
         * A held lock is released before a new one is made, so repeated calls never stack locks.
         * ACQUIRE_CAUSES_WAKEUP turns the screen on, and the 5000 ms timeout bounds the lock even
         * if no release comes.
         */
        static synchronized void acquire(Context context) {
            if (sWakeLock != null && sWakeLock.isHeld()) {
                sWakeLock.release();
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                                           | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                                       TAG);
            sWakeLock.acquire(5000L);
            Log.d(TAG, "wake lock");
        }

        /**
         * Safe to call repeatedly: nulling the field makes later calls do nothing until the next
         * acquire.
         */
        static synchronized void release() {
            if (sWakeLock != null) {
                if (sWakeLock.isHeld()) {
                    sWakeLock.release();
                }
                sWakeLock = null;
            }
        }

        static synchronized boolean isScreenon(Context context) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm.isScreenOn();
        }
    }

}
