/*
 * Implements the static entry points behind the SDK's public API: the startup and
 * push-registration checks, lifecycle events, user id and opt-in state, notification settings and
 * app filters. Most settings are read from or written to a PrefManager created fresh on each call.
 * Lifecycle events, feedback and app-filter writes are handed to STaskDispatcher as STask objects
 * instead of running inline, while app-filter reads go straight to DBHandler. Opt-in takes one of
 * two paths chosen by GlobalData.isUserBasedOptIn: device-based opt-in is only stored locally,
 * while user-based opt-in needs an app id, a user id and a non-main thread, then asks the server
 * through NetworkManager and copies the answer into preferences. The callback overloads run the
 * matching synchronous method on a new thread and report through SmpCallback from that thread.
 */
package com.samsung.android.sdk.smp.common;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.android.sdk.smp.SmpCallback;
import com.samsung.android.sdk.smp.SmpConfiguration;
import com.samsung.android.sdk.smp.SmpInitOptions;
import com.samsung.android.sdk.smp.SmpResult;
import com.samsung.android.sdk.smp.data.DataManager;
import com.samsung.android.sdk.smp.marketing.MarketingManager;
import com.samsung.android.sdk.smp.network.NetworkManager;
import com.samsung.android.sdk.smp.network.NetworkResult;
import com.samsung.android.sdk.smp.optin.GetUserOptInRequest;
import com.samsung.android.sdk.smp.optin.SetUserOptInRequest;
import com.samsung.android.sdk.smp.push.PushHelper;
import com.samsung.android.sdk.smp.storage.DBHandler;
import com.samsung.android.sdk.smp.storage.PrefManager;
import com.samsung.android.sdk.smp.task.SMarketingTask;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SmpInterfaceImpl {

    private static final String TAG = SmpInterfaceImpl.class.getSimpleName();

    /**
     * Stores the app id and options in the GlobalData singleton and initializes DataManager before
     * queuing the INITIALIZE task, so both are set before the task is dispatched; the dispatch
     * uses dispatchOnThread rather than dispatchOnService.
     */
    public static void init(final Context context, String appId, SmpInitOptions options) {

        SmpLog.h(TAG, "init");

        GlobalData.getInstance().initialize(appId, options);
        DataManager.initialize();

        STaskDispatcher.dispatchOnThread(context, new STask(STask.CommonAction.INITIALIZE, null));
    }

    /**
     * Runs the startup checks. It saves the init data, then either starts push registration or,
     * once registration is complete, retries the first client upload or schedules a periodic one.
     * In multiprocess mode it skips all of this outside the main process.
     */
    public static void init(final Context context) {

        // Logging is set up before the try block so every later path, including the early return,
        // can log.
        SmpLog.init(context);

        try {

            GlobalData global = GlobalData.getInstance();
            // In multiprocess mode only the main process continues. The return still runs the
            // finally block below, so the incomplete-marketing check happens in every process.
            if (global.isMultiprocessMode() && !isMainProcess(context)) {
                SmpLog.d(TAG, "init but not on main process. do nothing.");
                return;
            }

            /*** Pref check***/
            PrefManager pref = new PrefManager(context);
            global.printInitOptions();
            // Saving happens on every init call that passes the process check, before either push
            // branch runs.
            global.saveInitDataToPref(context);

            /*** Push check ***/
            if (!PushHelper.isPushRegComplete(context)) {

                // Migration is attempted only on the not-yet-registered path. migratePpmtData does
                // nothing once its flag is set, so repeated inits before registration completes do
                // not migrate twice.
                migratePpmtData(context);

                //1st Registration
                PushHelper.register(context);

            } else {
                //current stat - push reg done

                // if 1st updateClients is fail and not yet done, uploadClient trial is triggered again.
                if (!DataManager.isFirstUploadDone(context)) {
                    // Until the first upload has succeeded, each init retries it at once instead
                    // of following the periodic schedule below.
                    DataManager.triggerUploadClientsNow(context);
                } else {

                    // Registration and the first upload are both done here, so init refreshes the
                    // FCM token and then decides whether a periodic upload is due.
                    PushHelper.updateFcmToken(context);

                    long lastTryTime = pref.getLastUploadTryTime();

                    // The period is added directly to the millisecond timestamp from preferences,
                    // so the sum below is a millisecond time.
                    long uploadPeriodSec = DataManager.getUploadPeriodTime(context);

                    long currentTime = System.currentTimeMillis();
                    // Example: lastTryTime 1,000,000 and a period of 3,600,000 give uploadTimeToBe
                    // 4,600,000. A current time of 5,000,000 takes the first branch; a current
                    // time of 2,000,000 takes the else branch.
                    long uploadTimeToBe = lastTryTime + uploadPeriodSec;
                    if (currentTime >= uploadTimeToBe) {
                        // triggering on app update/boot should not work on PS mode
                        if (!DeviceInfo.isPowerSaveMode(context)) {
                            // This only sets an alarm rather than uploading inline. In power save
                            // mode nothing is scheduled by this call.
                            DataManager.setUploadClientsAlarmForInit(context);
                        }
                    } else {
                        // A current time earlier than the last try means the device clock moved
                        // backwards. Resetting lastTryTime to now restarts the period, which keeps
                        // the wait from growing longer than one period.
                        if (System.currentTimeMillis() < lastTryTime) {
                            SmpLog.w(TAG, "device time is changed. update last upload time");
                            pref.setLastUploadTryTime(System.currentTimeMillis());
                        } else {
                            // Continuing the example with a current time of 2,000,000, the wait is
                            // 2,600,000 ms. Dividing by 60,000 logs 43 minutes, because integer
                            // division drops the remainder.
                            long waitingTimeSec = uploadTimeToBe - System.currentTimeMillis();
                            SmpLog.d(TAG, "next upload will be available after " + (waitingTimeSec / (60 * 1000)) + " minutes");
                        }
                    }

                    // This is checked only in the fully initialized branch. With push type "spp",
                    // FCM auto init is turned off on each such init.
                    if ("spp".equals(GlobalData.getInstance().getPushType(context))) {

                        // disable Fcm Auto Init in spp
                        PushHelper.disableFcmAutoInit();
                    }
                }
            }
        } finally {

            // Because this runs in finally, it executes after a normal finish, after the
            // multiprocess early return and after an exception from the steps above. Pending
            // incomplete marketing requests are then handed to a service task.
            if (MarketingManager.numberOfIncompletedMarketings(context) > 0) {
                STaskDispatcher.dispatchOnService(context, new STask(STask.CommonAction.HANDLE_INCOMP_MARKETING_REQUESTS, null));
            }
        }
    }

    @SuppressWarnings("boxing")
    private static boolean isMainProcess(Context context) {
        // A missing ActivityManager or an empty process list counts as not main, which makes init
        // return early in multiprocess mode.
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null || processInfos.size() == 0) {
            return false;
        }

        // A match needs both this process's pid and a process name equal to the package name, so
        // another process of the same app whose name is not the bare package name is not treated
        // as main.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {

            // the main process is the one named after the package
            if (processInfo.pid == android.os.Process.myPid() && context.getPackageName().equals(processInfo.processName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The method is synchronized and guarded by a preference flag, so within this process the
     * migration runs at most once even if init is called from several threads.
     */
    private static synchronized void migratePpmtData(final Context context) {
        PrefManager pref = new PrefManager(context);
        if (pref.isPpmtDataMigrated() == false) {
            // If the database cannot be opened, the database step is skipped, yet preferences are
            // still migrated and the flag is still set, so the database step is not tried again.
            DBHandler dbHandler = DBHandler.open(context);
            if (dbHandler != null) {
                dbHandler.migratePpmtData(context);
                dbHandler.close();
            }

            pref.migratePpmtData(context);
            pref.setPpmtDataMigrated();
        }
    }

    public static void appUpdated(Context context) {

        SmpLog.h(TAG, "app updated");

        // Both lifecycle events are forwarded as service tasks. Apart from logging, nothing runs
        // on the caller's thread.
        STaskDispatcher.dispatchOnService(context, new STask(STask.CommonAction.HANDLE_APP_UPDATE_EVENT, null));
    }

    public static void bootCompleted(Context context) {

        SmpLog.h(TAG, "boot completed");

        STaskDispatcher.dispatchOnService(context, new STask(STask.CommonAction.HANDLE_BOOT_COMPLETED_EVENT, null));
    }

    /**
     * Puts customId in a bundle under custom_feedback and dispatches it as a CUSTOM_FEEDBACK
     * marketing task bound to marketingId.
     */
    public static void feedback(Context context, String marketingId, String customId) {
        SmpLog.d(TAG, marketingId, "custom feedback. " + customId);

        Bundle bundle = new Bundle();
        bundle.putString("custom_feedback", customId);
        STaskDispatcher.dispatchOnService(context, new SMarketingTask(STask.MarketingAction.CUSTOM_FEEDBACK, bundle, marketingId));
    }

    // for sync api
    public static String getSmpID(Context context) {
        PrefManager pref = new PrefManager(context);

        // Returns null until DataManager reports the first client upload as done, so callers never
        // get the stored id before that point.
        if (DataManager.isFirstUploadDone(context)) {
            return pref.getSmpID();
        } else {
            return null;
        }
    }

    /**
     * Returns the Firebase task directly. Success or failure is reported by the Task, not by this
     * method; unsubscribeToFcmTopic below works the same way.
     */
    public static Task<Void> subscribeToFcmTopic(String topic) {

        return FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public static Task<Void> unsubscribeToFcmTopic(String topic) {

        return FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /**
     * Stores a new user id. When the opt-in is user-based, a changed id also clears the stored
     * opt-in state.
     */
    public static void setUserId(Context context, String uid) {
        SmpLog.d(TAG, "set uid");

        // Null is stored as an empty string, so a null uid compares equal to an empty stored id
        // and does not count as a change.
        if (uid == null) {
            uid = "";
        }

        GlobalData global = GlobalData.getInstance();
        PrefManager pref = new PrefManager(context);

        // Nothing is written when uid equals the stored one, so calling this again with the same
        // id keeps the current opt-in state.
        if (!uid.equals(pref.getUID())) {
            pref.setUID(uid);

            if (global.isUserBasedOptIn(context)) {
                // a new user starts as not opted in
                pref.setOptIn(false);
                // An opt-in time of 0 turns off the ignoreNoChange shortcut in
                // setOptInForUserBased until a nonzero time is stored again.
                pref.setOptInTime(0);
            }
        }
    }

    public static String getUserId(Context context) {
        PrefManager prefManager = new PrefManager(context);
        return prefManager.getUID();
    }

    /**
     * Synchronized so that opt-in changes from several threads in this process run one at a time,
     * including the blocking server call on the user-based path. On success the result bundle
     * carries optin and optin_time; on failure it carries error_code and error_message.
     */
    public static synchronized SmpResult setOptIn(Context context, boolean optIn, int requestType, boolean ignoreNoChange) {
        SmpLog.d(TAG, "set optin : " + optIn + ", updateOption:" + ignoreNoChange);
        SmpResult result;

        if (GlobalData.getInstance().isUserBasedOptIn(context)) {
            result = setOptInForUserBased(context, optIn, requestType, ignoreNoChange);
        } else {
            result = setOptInForDeviceBased(context, optIn, requestType, ignoreNoChange);
        }

        if (result.isSuccess()) {
            // Every successful result built in this class puts optin_time, so this read finds a
            // value on success.
            long optInTime = result.getResultData().getLong("optin_time");

            if (optIn) {
                SmpLog.h(TAG, "opt-in success. optin_time : " + optInTime);
            } else {
                SmpLog.h(TAG, "opt-out success. optin_time : " + optInTime);
            }

        } else {

            // Every failure result built in this class has a bundle with error_code; the null
            // check only protects the log line.
            String errCode = "";
            if (result.getResultData() != null) {
                errCode = result.getResultData().getString("error_code");
            }

            if (optIn) {
                SmpLog.h(TAG, "opt-in fail - " + errCode);
            } else {
                SmpLog.h(TAG, "opt-out fail - " + errCode);
            }
        }

        return result;
    }

    /**
     * Checks run in a fixed order: app id, then user id, then thread. A caller missing several
     * prerequisites therefore gets SMP_0201 first.
     */
    private static SmpResult setOptInForUserBased(Context context, boolean optIn, int requestType, boolean ignoreNoChange) {

        PrefManager prefManager = new PrefManager(context);
        String appid = GlobalData.getInstance().getAppId(context);
        String uid = prefManager.getUID();

        SmpResult smpResult;

        if (TextUtils.isEmpty(appid)) {
            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0201");
            bundle.putString("error_message", "Appid is not set. Should request after Smp.init is called");
            smpResult = new SmpResult(false, bundle);
            return smpResult;
        }

        if (TextUtils.isEmpty(uid)) {
            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0202");
            bundle.putString("error_message", "Userid is not set. Should request after Smp.setUserId is called");
            smpResult = new SmpResult(false, bundle);
            return smpResult;
        }

        // Calls on the main looper are refused because the request below blocks on the network. A
        // worker thread without a looper has a null myLooper and passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0203");
            bundle.putString("error_message", "Network on main thread error. Should request in worker thread");
            smpResult = new SmpResult(false, bundle);
            return smpResult;
        }

        // The shortcut applies only when the caller asks for it, the value is unchanged and a
        // nonzero time is stored. It returns the stored values without contacting the server.
        if (ignoreNoChange && optIn == prefManager.getOptIn() && prefManager.getOptInTime() != 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("optin", optIn);
            bundle.putLong("optin_time", prefManager.getOptInTime());
            smpResult = new SmpResult(true, bundle);
            return smpResult;
        }


        // Local preferences change only if the server call succeeds and its response parses.
        return requestSetUserOptIn(context, appid, uid, optIn, requestType);

    }

    /**
     * Device-based opt-in never touches the network. It records the value with the current
     * wall-clock time as optin_time, and ignoreNotUpdate plays the same role as ignoreNoChange on
     * the user-based path.
     */
    private static SmpResult setOptInForDeviceBased(Context context, boolean optIn, int requestType, boolean ignoreNotUpdate) {

        PrefManager prefManager = new PrefManager(context);
        SmpResult smpResult;

        if (ignoreNotUpdate && optIn == prefManager.getOptIn() && prefManager.getOptInTime() != 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("optin", optIn);
            bundle.putLong("optin_time", prefManager.getOptInTime());
            smpResult = new SmpResult(true, bundle);
            return smpResult;
        }

        // Unless the shortcut above returned, a new time is written even when optIn equals the
        // stored value.
        long optInTime = System.currentTimeMillis();
        prefManager.setOptIn(optIn);
        prefManager.setOptInTime(optInTime);

        Bundle bundle = new Bundle();
        bundle.putBoolean("optin", optIn);
        bundle.putLong("optin_time", optInTime);
        smpResult = new SmpResult(true, bundle);
        return smpResult;
    }

    /**
     * In device-based mode the stored values are returned without any checks, on any thread. In
     * user-based mode the same three prerequisites as setOptInForUserBased apply before the server
     * is queried.
     */
    public static SmpResult getOptIn(Context context, int requestType) {
        GlobalData globalData = GlobalData.getInstance();
        PrefManager prefManager = new PrefManager(context);


        if (!globalData.isUserBasedOptIn(context)) {
            Bundle bundle = new Bundle();
            boolean isOptIn = prefManager.getOptIn();
            bundle.putBoolean("optin", isOptIn);
            bundle.putLong("optin_time", prefManager.getOptInTime());

            SmpLog.d(TAG, "current optin : " + isOptIn);

            return new SmpResult(true, bundle);
        }

        SmpResult smpResult;
        String appid = globalData.getAppId(context);
        String uid = prefManager.getUID();

        if (TextUtils.isEmpty(appid)) {
            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0201");
            bundle.putString("error_message", "Appid is not set. Should request after Smp.init is called");
            smpResult = new SmpResult(false, bundle);
            return smpResult;
        }

        if (TextUtils.isEmpty(uid)) {
            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0202");
            bundle.putString("error_message", "Userid is not set. Should request after Smp.setUserId is called");
            smpResult = new SmpResult(false, bundle);
            return smpResult;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0203");
            bundle.putString("error_message", "Network on main thread error. Should request in worker thread");
            smpResult = new SmpResult(false, bundle);
            return smpResult;
        }

        // The user-based branch always asks the server and does not first return the cached value;
        // local values are used only when the server reports no earlier setting.
        return requestGetUserOptIn(context, appid, uid, requestType);

    }

    /**
     * Sends the set request and turns the NetworkResult into an SmpResult, updating preferences
     * only on a parsed success.
     */
    @SuppressWarnings({"RedundantStringFormatCall", "boxing"})
    private static SmpResult requestSetUserOptIn(final Context context, final String appid,
                                                 final String uniqueid, final boolean setOptInVal, int requestType) {

        SetUserOptInRequest optInRequest = new SetUserOptInRequest(appid, uniqueid, setOptInVal);

        // Blocks until NetworkManager returns, which is why both callers refuse the main thread.
        NetworkResult result = NetworkManager.request(context, optInRequest, requestType);
        if (result.isSuccess) {

            try {
                // an invalid response is caught here

                JSONObject jObject = new JSONObject(result.responseMsg);
                // The server's optinsts value becomes optin_time in place of a local clock. A
                // missing key or a body that is not JSON throws and ends in the catch below as
                // SMP_0502.
                long optInTimeVal = jObject.getLong("optinsts");

                PrefManager pref = new PrefManager(context);

                // Preferences are written only after parsing succeeded, so a bad response leaves
                // the previous opt-in state untouched.
                pref.setOptIn(setOptInVal);
                pref.setOptInTime(optInTimeVal);

                Bundle bundle = new Bundle();
                bundle.putBoolean("optin", setOptInVal);
                bundle.putLong("optin_time", optInTimeVal);

                return new SmpResult(true, bundle);
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("error_code", "SMP_0502");
                bundle.putString("error_message", "Invalid server response");
                return new SmpResult(false, bundle);
            }
        } else {
            Bundle bundle = new Bundle();

            // Codes below 1000 map to SMP_0501 with the raw response text appended; for example,
            // 500 gives "Internal server error - " followed by responseMsg. Codes 1002, 1003 and
            // 1010 map to SMP_0301, 1015 maps to SMP_0502, and any other code from 1000 up maps to
            // SMP_0401.
            int stServerResultCode = result.responseCode;
            if (stServerResultCode < 1000) {
                bundle.putString("error_code", "SMP_0501");
                bundle.putString("error_message", "Internal server error - " + result.responseMsg);
            } else {

                switch (stServerResultCode) {
                    case 1002:
                    case 1003:
                    case 1010:
                        bundle.putString("error_code", "SMP_0301");
                        bundle.putString("error_message", "Network is not available");
                        break;

                    case 1015:
                        bundle.putString("error_code", "SMP_0502");
                        bundle.putString("error_message", "Invalid server response");
                        break;

                    default:
                        bundle.putString("error_code", "SMP_0401");
                        bundle.putString("error_message", "Internal error");
                        break;
                }
            }

            return new SmpResult(false, bundle);
        }

    }

    /**
     * Uses the same request flow and error mapping as requestSetUserOptIn, but reads both optin
     * and optinsts from the response.
     */
    @SuppressWarnings({"RedundantStringFormatCall", "boxing"})
    private static SmpResult requestGetUserOptIn(Context context, final String appid,
                                                 final String uniqueid, int requestType) {

        GetUserOptInRequest optInRequest = new GetUserOptInRequest(appid, uniqueid);

        NetworkResult result = NetworkManager.request(context, optInRequest, requestType);
        Bundle bundle;

        if (result.isSuccess) {
            try {
                // an invalid response is caught here

                JSONObject jObject = new JSONObject(result.responseMsg);
                boolean optInVal = jObject.getBoolean("optin");
                long optInTimeVal = jObject.getLong("optinsts");

                PrefManager pref = new PrefManager(context);

                // An optinsts of 0 or less is treated as the server having no setting, so the
                // local values are returned and preferences are not overwritten. Example: a
                // response with optin true and optinsts 0 returns whatever getOptIn and
                // getOptInTime hold locally, not true.
                if (optInTimeVal <= 0) {
                    //never set optin before, use the locally stored value
                    optInVal = pref.getOptIn();
                    optInTimeVal = pref.getOptInTime();

                } else {
                    // A positive server time replaces the local state, so the server's answer
                    // overrides any earlier local value.
                    pref.setOptIn(optInVal);
                    pref.setOptInTime(optInTimeVal);
                }

                bundle = new Bundle();
                bundle.putBoolean("optin", optInVal);
                bundle.putLong("optin_time", optInTimeVal);

                SmpLog.d(TAG, "current optin : " + optInVal);

                return new SmpResult(true, bundle);
            } catch (Exception e) {
                bundle = new Bundle();
                bundle.putString("error_code", "SMP_0502");
                bundle.putString("error_message", "Invalid server response");
                return new SmpResult(false, bundle);
            }
        } else {
            bundle = new Bundle();

            int stServerResultCode = result.responseCode;
            // Mapped the same way as in requestSetUserOptIn: below 1000 gives SMP_0501, 1002, 1003
            // and 1010 give SMP_0301, 1015 gives SMP_0502, and other codes give SMP_0401.
            if (stServerResultCode < 1000) {
                bundle.putString("error_code", "SMP_0501");
                bundle.putString("error_message", "Internal server error - " + result.responseMsg);
            } else {

                switch (stServerResultCode) {
                    case 1002:
                    case 1003:
                    case 1010:
                        bundle.putString("error_code", "SMP_0301");
                        bundle.putString("error_message", "Network is not available");
                        break;

                    case 1015:
                        bundle.putString("error_code", "SMP_0502");
                        bundle.putString("error_message", "Invalid server response");
                        break;

                    default:
                        bundle.putString("error_code", "SMP_0401");
                        bundle.putString("error_message", "Internal error");
                        break;
                }
            }

            return new SmpResult(false, bundle);

        }
    }

    /**
     * True only when both an app id and a push token are non-empty for the given context.
     */
    public static boolean checkInitCalledNPushRegSuccess(Context context) {
        GlobalData global = GlobalData.getInstance();
        return (!TextUtils.isEmpty(global.getAppId(context)) && !TextUtils.isEmpty(global.getPushToken(context)));
    }

    public static String getPushToken(Context context) {
        return GlobalData.getInstance().getPushToken(context);
    }

    public static String getPushType(Context context) {
        return GlobalData.getInstance().getPushType(context);
    }

    /**
     * The in-memory log switch changes at once. The preference write runs on a separate thread, so
     * this call does not wait for storage, and with a null context the setting is not saved at
     * all.
     */
    public static void setDebug(final Context context, final boolean enable) {

        SmpLog.enableLog(enable);

        if (context != null) {

            // persist the setting off the calling thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PrefManager pref = new PrefManager(context);
                    pref.setLogEnabled(enable);
                }
            }).start();
        }
    }

    public static void setSound(Context context, Uri sound) {

        // Stored as the Uri's string form; getSound parses it back.
        String soundUriString = sound.toString();
        PrefManager pref = new PrefManager(context);
        pref.setSoundUriString(soundUriString);
    }

    public static Uri getSound(Context context) {
        PrefManager pref = new PrefManager(context);
        String soundUriString = pref.getSoundUriString();
        // A missing or empty stored string yields null rather than an empty Uri.
        if (TextUtils.isEmpty(soundUriString)) {
            return null;
        } else {
            return Uri.parse(soundUriString);
        }
    }

    public static void setSoundEnabled(Context context, boolean enable) {
        PrefManager pref = new PrefManager(context);
        pref.setSoundEnabled(enable);
    }

    public static boolean getSoundEnabled(Context context) {
        PrefManager pref = new PrefManager(context);
        return pref.getSoundEnabled();
    }

    public static void setVibratePattern(Context context, long[] pattern) {
        PrefManager pref = new PrefManager(context);
        pref.setVibratePattern(pattern);
    }

    public static long[] getVibratePattern(Context context) {
        PrefManager pref = new PrefManager(context);
        return pref.getVibratePattern();
    }

    public static void setVibrateEnabled(Context context, boolean enable) {

        PrefManager pref = new PrefManager(context);
        pref.setVibrateEnabled(enable);
    }

    public static boolean getVibrateEnabled(Context context) {
        PrefManager pref = new PrefManager(context);
        return pref.getVibrateEnabled();
    }

    public static void setNotifColor(Context context, int color) {
        PrefManager pref = new PrefManager(context);
        pref.setNotiColor(color);
    }

    public static int getNotifColor(Context context) {
        PrefManager pref = new PrefManager(context);
        return pref.getNotiColor();
    }

    /**
     * Needs Android O or later, where notification channels exist; on older versions it returns
     * without storing anything. Each channel id in the map must already be created, otherwise
     * IllegalStateException is thrown.
     */
    public static void setNotifChannel(Context context, Map<SmpConfiguration.ChannelInfo.Type, String> channels)
            throws IllegalStateException {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        PrefManager pref = new PrefManager(context.getApplicationContext());
        boolean channelChanged = false;

        // Entries are handled one at a time, so if a later channel is missing, the exception
        // leaves the earlier types already saved to preferences.
        for (SmpConfiguration.ChannelInfo.Type type : channels.keySet()) {
            String newChannelId = channels.get(type);

            if (notificationManager.getNotificationChannel(newChannelId) == null) {
                SmpLog.e(TAG, "channel - " + newChannelId + " is not created");
                throw new IllegalStateException("Channel - " + newChannelId + " is not created. Channel must be created before setNotifChannel()");
            }

            // Preferences index channel types from 1, so the first Type constant is stored under
            // index 1.
            int typeIdx = type.ordinal() + 1;
            String existingChannelId = pref.getNotiChannelId(typeIdx);
            // True only when the stored id for Notice or Marketing is that type's default id,
            // ppmt_notice_cid or ppmt_marketing_cid respectively.
            Boolean isChangeChannelTypeForReDisplayMarketing = type.equals(SmpConfiguration.ChannelInfo.Type.Notice)
                    && "ppmt_notice_cid".equals(existingChannelId);
            isChangeChannelTypeForReDisplayMarketing |= type.equals(SmpConfiguration.ChannelInfo.Type.Marketing)
                    && "ppmt_marketing_cid".equals(existingChannelId);
            // The old default channel is deleted only when a different, non-null id replaces it. A
            // replaced id that is not one of these defaults is kept and triggers no redisplay.
            if (newChannelId != null && !newChannelId.equals(existingChannelId) && isChangeChannelTypeForReDisplayMarketing) {
                notificationManager.deleteNotificationChannel(existingChannelId);
                channelChanged = true;
            }

            // The new id is saved for every entry, including when it equals the stored one.
            pref.setNotiChannelId(typeIdx, newChannelId);
        }

        // Redisplay runs once after the loop, even when several default channels were replaced.
        if (channelChanged) {
            SmpLog.d(TAG, "channel has been changed : re-displays the notification");
            MarketingManager.redisplayMarketing(context);
        }
    }

    /**
     * Uses the same ordinal-plus-one index as setNotifChannel.
     */
    public static String getNotifChannelId(Context context, SmpConfiguration.ChannelInfo.Type channelType) {
        PrefManager pref = new PrefManager(context);
        return pref.getNotiChannelId(channelType.ordinal() + 1);
    }

    public static void setNotifGroup(Context context, String groupId) {
        PrefManager pref = new PrefManager(context);
                pref.setNotiGroup(groupId);
            }

    public static String getNotifGroup(Context context) {
        PrefManager pref = new PrefManager(context);
        return pref.getNotiGroup();
    }

    //---------------- related async -------------------//
    public static void getSmpId(final Context context, final SmpCallback.Success<String> callback) {
        // Runs on a new thread and calls back from that thread, not the caller's. With a null
        // callback the lookup is skipped entirely.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(getSmpID(context));
                }
            }
        }).start();
    }

    /**
     * The setter runs even when callback is null; the callback receives null once the write has
     * returned.
     */
    public static void setUserId(final Context context, final String uid, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setUserId(context, uid);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    /**
     * Same pattern as getSmpId: each getter overload below skips the read when callback is null
     * and reports from the worker thread.
     */
    public static void getUserId(final Context context, final SmpCallback.Success<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(getUserId(context));
                }
            }
        }).start();
    }

    public static void getPushToken(final Context context, final SmpCallback.Success<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(getPushToken(context));
                }
            }
        }).start();
    }

    public static void getPushType(final Context context, final SmpCallback.Success<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(getPushType(context));
                }
            }
        }).start();
    }

    /**
     * Same pattern as the async setUserId: each setter overload below writes first, then reports
     * null to a non-null callback.
     */
    public static void setSound(final Context context, final Uri sound, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setSound(context, sound);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    /**
     * The callback can receive null when no sound is stored.
     */
    public static void getSound(final Context context, final SmpCallback.Success<Uri> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(getSound(context));
                }
            }
        }).start();
    }

    public static void setSoundEnabled(final Context context, final boolean enable, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setSoundEnabled(context, enable);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    public static void getSoundEnabled(final Context context, final SmpCallback.Success<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(getSoundEnabled(context));
                }
            }
        }).start();
    }

    public static void setVibratePattern(final Context context, final long[] pattern, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setVibratePattern(context, pattern);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    public static void getVibratePattern(final Context context, final SmpCallback.Success<Long[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    long[] longs = getVibratePattern(context);
                    Long[] longObjs = null;
                    // A null or empty pattern is reported as null, so callers never get an empty
                    // array. Otherwise each long is boxed in order, so {0, 200, 100} becomes a
                    // Long array of the same three values.
                    if (longs != null && longs.length > 0) {
                        longObjs = new Long[longs.length];
                        for (int i = 0; i < longs.length; i++) {
                            longObjs[i] = longs[i];
                        }
                    }

                    callback.onSuccess(longObjs);
                }
            }
        }).start();
    }

    public static void setVibrateEnabled(final Context context, final boolean enable, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setVibrateEnabled(context, enable);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    public static void getVibrateEnabled(final Context context, final SmpCallback.Success<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(getVibrateEnabled(context));
                }
            }
        }).start();
    }

    public static void setNotifColor(final Context context, final int color, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setNotifColor(context, color);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    public static void getNotifColor(final Context context, final SmpCallback.Success<Integer> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(getNotifColor(context));
                }
            }
        }).start();
    }

    /**
     * The success callback runs only if setNotifChannel returned without throwing. Below API level
     * O that method returns at once, so success is reported even though nothing changed.
     */
    public static void setNotifChannel(
            final Context context,
            final Map<SmpConfiguration.ChannelInfo.Type, String> channels,
            final SmpCallback.Success<Void> successCallback,
            final SmpCallback.Error errorCallback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setNotifChannel(context, channels);
                    if (successCallback != null) {
                        successCallback.onSuccess(null);
                    }
                } catch (IllegalStateException ex) {
                    // Only IllegalStateException is routed to the error callback. A null
                    // errorCallback is skipped.
                    if (errorCallback != null) {
                        errorCallback.onError(ex.getMessage());
                    }
                }
            }
        }).start();
    }

    public static void getNotifChannelId(final Context context, final SmpConfiguration.ChannelInfo.Type channelType, final SmpCallback.Success<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(getNotifChannelId(context, channelType));
                }
            }
        }).start();
    }

    public static void setNotifGroup(final Context context, final String groupId, final SmpCallback.Success<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setNotifGroup(context, groupId);
                if(callback != null){
                    callback.onSuccess(null);
                }
            }
        }).start();
    }

    public static void getNotifGroup(final Context context, final SmpCallback.Success<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(getNotifGroup(context));
                }
            }
        }).start();
    }

    //---------------- related appFilter -------------------//

    public static void setAppFilter(final Context context, final String key, final String value) {

        // Key and value are put as given; unlike the map overload, an empty key or a null value is
        // not filtered here.
        Bundle data = new Bundle();

        data.putString(key, value);
        // Writes go through a dispatched SET_APPFILTER task, while getAppFilter reads the database
        // directly.
        STaskDispatcher.dispatchOnThread(context, new STask(STask.CommonAction.SET_APPFILTER, data));

    }

    /**
     * Builds one bundle for all entries and dispatches a single task. Empty or null keys are
     * skipped and null values become empty strings, so a map of a to null and an empty key to x
     * sends only a, with an empty value.
     */
    public static void setAppFilter(final Context context, final Map<String, String> filters) {

        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : filters.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if(TextUtils.isEmpty(key)) {
                continue;
            }

            if (value == null) {
                value = "";
            }

            data.putString(key, value);
        }
        STaskDispatcher.dispatchOnThread(context, new STask(STask.CommonAction.SET_APPFILTER, data));

    }


    /**
     * Returns null when the database cannot be opened; otherwise it reads one value and closes the
     * handler before returning.
     */
    public static String getAppFilter(final Context context, String key) {

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            return null;
        } else {
            String value = dbHandler.getAppFilter(key);
            dbHandler.close();
            return value;
        }
    }

    /**
     * Follows the same open, read and close sequence as getAppFilter; null means the database
     * could not be opened.
     */
    public static Set<String> appFilterKeySet(final Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            return null;
        } else {
            Set<String> keys = dbHandler.getAppFilterKeySet();
            dbHandler.close();
            return keys;
        }
    }

    public static void clearAppFilter(final Context context, final String key) {

        // Goes through the single-key setAppFilter with an empty value, so it uses the same
        // SET_APPFILTER task rather than a separate clear action.
        setAppFilter(context, key, "");

    }

    /**
     * Unlike clearAppFilter, this uses its own CLEAR_ALL_APPFILTER action and sends no data.
     */
    public static void clearAllAppFilter(final Context context) {
        STaskDispatcher.dispatchOnThread(context, new STask(STask.CommonAction.CLEAR_ALL_APPFILTER, null));
    }



}
