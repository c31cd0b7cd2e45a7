/*
 * Receives number-sync messages from a connected watch, routes each one by message id to a
 * handler, and sends replies back the same way. initMessageMap registers the handled ids, and
 * onDataAvailable then dispatches each incoming id to a private handler. Depending on the message,
 * a handler passes the extracted value to ICHostManager, to IUHostManager plus a preference file,
 * or to HMSetupHandler as a Message. The post-setup flow keeps its deep link in the static
 * mDeepLink and wakes the screen. It opens the link at once if the keyguard is unlocked; otherwise
 * the static mScreenOnReceiver opens it after the screen turns on. Outgoing requests are built
 * with JSONUtil.toJSON and sent through JSONSender as non-secure messages.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsoncontroller.JSONController.WorkType;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil.HMMessage;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.common.NumberSyncUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class FirstNetNumberSyncJSONReceiver extends JSONReceiver2 {

    /**
     * Used as the tag for every log call in this class and as the wake lock tag in wakeUpScreen.
     */
    private static String TAG = "FirstNetNumberSyncJSONReceiver";

    /**
     * Declared as JSONReceiver2, so getInstance casts on return; the only value ever assigned is a
     * FirstNetNumberSyncJSONReceiver, so the cast holds.
     */
    private static JSONReceiver2 instance = null;

    /**
     * Starts null and is filled by setContext, or lazily with the application context by
     * testMethod and the three feature-checking handlers. In this class only testMethod passes it
     * on; the handlers themselves call HMApplication.getAppContext() directly.
     */
    private Context mContext = null;

    private FirstNetNumberSyncJSONReceiver() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static FirstNetNumberSyncJSONReceiver getInstance() {
        if (instance == null) {
            instance = new FirstNetNumberSyncJSONReceiver();
        }
        return (FirstNetNumberSyncJSONReceiver) instance;
    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        NSLog.i(TAG, "ConcurrentHashMap", ">> Enter");
        WorkType main = WorkType.CURRENT_THREAD;
        mMessageMap.put(HMMessage.MGR_NUMBERSYNC_SETUP_REQ.getMsgId(), main); // FN NUMBERSYNC

        mMessageMap.put(HMMessage.MGR_NUMBERSYNC_SETUP_RES.getMsgId(), main);
        mMessageMap.put(HMMessage.MGR_NUMBERSYNC_POST_SETUP_REQ.getMsgId(), main);
        mMessageMap.put(HMMessage.MGR_NUMBERSYNC_POST_SETUP_RES.getMsgId(), main);
        mMessageMap.put(HMMessage.MGR_NUMBERSYNC_REGISTER_RESULT_REQ.getMsgId(), main);
        mMessageMap.put(HMMessage.MGR_NUMBERSYNC_REGISTER_RESULT_RES.getMsgId(), main);
        mMessageMap.put(HMMessage.MGR_NUMBERSYNC_REGISTER_RES.getMsgId(), main);
        mMessageMap.put(HMMessage.MGR_NUMBERSYNC_STATE_RES.getMsgId(), main);
        mMessageMap.put(HMMessage.MGR_WEARABLE_NUMBER_RES.getMsgId(), main);
        mMessageMap.put(HMMessage.MGR_WEARABLE_TAC_REQ.getMsgId(), main);
        mMessageMap.put(HMMessage.MGR_NUMBERSYNC_WEARABLE_AUTO_TAC.getMsgId(), main);
        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceId, String msgId, String result, JSONObject message) {

        // Compares msgId against each known id in turn. The SETUP_REQ, POST_SETUP_RES and
        // REGISTER_RESULT_RES branches are deliberately empty, and an id matching no branch is
        // ignored.
        NSLog.i(TAG, "onDataAvailable", "msgId: " + msgId);

        if (msgId.equals(HMMessage.MGR_NUMBERSYNC_SETUP_REQ.getMsgId())) {
            // Nothing to handle

        } else if (msgId.equals(HMMessage.MGR_NUMBERSYNC_SETUP_RES.getMsgId())) {
            handleNumberSyncSetupRes(deviceId, message);
        } else if (msgId.equals(HMMessage.MGR_NUMBERSYNC_POST_SETUP_REQ.getMsgId())) {
            handleNumberSyncPostSetupReq(deviceId, message);
        } else if (msgId.equals(HMMessage.MGR_NUMBERSYNC_POST_SETUP_RES.getMsgId())) {
            // Nothing to handle
        } else if (msgId.equals(HMMessage.MGR_NUMBERSYNC_REGISTER_RESULT_REQ.getMsgId())) {
            handleNumberSyncRegisterResultReq(deviceId, message);
        } else if (msgId.equals(HMMessage.MGR_NUMBERSYNC_REGISTER_RESULT_RES.getMsgId())) {
            // Nothing to handle
        } else if (msgId.equals(HMMessage.MGR_NUMBERSYNC_REGISTER_RES.getMsgId())) {
            handleNumberSyncRegisterRes(deviceId, message);
        } else if (msgId.equals(HMMessage.MGR_NUMBERSYNC_STATE_RES.getMsgId())) {
            handleNumberSyncStateRes(deviceId, message);
        } else if (msgId.equals(HMMessage.MGR_WEARABLE_NUMBER_RES.getMsgId())) {
            handleWearableNumberResponseFromWatch(deviceId, message);
        } else if (msgId.equals(HMMessage.MGR_NUMBERSYNC_WEARABLE_AUTO_TAC.getMsgId())) {
            onReceiveWearableTACCode(deviceId, message);
        }
    }

    @Override
    public void onWearableConnected(String deviceId) {
        NSLog.i(TAG, "onWearableConnected", ">> Enter");
        NSLog.i(TAG, "onWearableConnected", "deviceID: " + deviceId);
    }

    @Override
    public void onWearableDisconnected(String deviceId, int errorCode) {
        NSLog.i(TAG, "onWearableDisconnected", ">> Enter");
    }

    /**
     * Maps the string flag to a boolean: "true" in any letter case gives true, while any other
     * text or null gives false. For example, "TRUE" becomes true and "yes" becomes false.
     */
    public void sendNumberSyncSetupReqToGear(String deviceId, String isSetup) {
        NSLog.i(TAG, "sendNumberSyncSetupReqToGear", "isSetup OK: " + isSetup);

        boolean bValue = "true".equalsIgnoreCase(isSetup);
        JSONObject numberSyncSetupReqMsg = JSONUtil.toJSON(HMMessage.MGR_NUMBERSYNC_SETUP_REQ, deviceId, bValue);
        JSONSender.getInstance().sendNotSecureMessage(numberSyncSetupReqMsg.toString());
    }

    public void setContext(Context context) {
        NSLog.i(TAG, "setContext", "setting context");
        mContext = context;
    }

    /**
     * Only logs whether NumberSyncUtil reports the device as capable; it changes no state apart
     * from filling mContext if it was null.
     */
    public void testMethod(String deviceID) {

        NSLog.i(TAG, "testMethod", "deviceID: " + deviceID);
        if (mContext == null) {
            NSLog.i(TAG, "testMethod", "mContext is null, setting HMApplication.getAppContext() as context");
            mContext = HMApplication.getAppContext();
        }
        if (false == NumberSyncUtil.isFirstNetNumberSyncCapable(mContext, deviceID)) {
            NSLog.i(TAG, "testMethod", "FirstNetNumberSyncCapability false");
        } else {
            NSLog.i(TAG, "testMethod", "FirstNetNumberSyncCapability true");
        }
    }

    /**
     * When the wearable's "numbersync.solution" feature value is supported, takes the "result"
     * field as the sync code and passes it to ICHostManager. When it is not supported, the message
     * is only logged. No reply is sent to the watch either way.
     */
    private void handleNumberSyncSetupRes(String deviceID, JSONObject jsonMessage) {
        if (mContext == null) {
            NSLog.i(TAG, "handleNumberSyncSetupRes", "mContext is null, setting HMApplication.getAppContext() as context");
            mContext = HMApplication.getAppContext();
        }
        String numberSyncFeatureValue = StatusUtils.getReleasFeatureWearable(deviceID, "numbersync.solution");
        NSLog.i(TAG, "handleNumberSyncSetupRes", "numberSyncFeatureValue: " + numberSyncFeatureValue);
        if (NumberSyncUtil.isFirstNetNumberSyncFeatureSupported(numberSyncFeatureValue)){
            NSLog.i(TAG, "handleNumberSyncSetupRes", "Device Supports FirstNet NumberSync.");
            //Send Msg to UI
            String syncCode = ((String) JSONUtil.fromJSON(HMMessage.MGR_NUMBERSYNC_SETUP_RES,
                    jsonMessage, "result"));

            NSLog.i(TAG, "handleNumberSyncSetupRes", "syncCode: " + syncCode);
            ICHostManager.getInstance().onNumberReceiveSyncSetupRes(syncCode);

        } else {
            NSLog.i(TAG, "handleNumberSyncSetupRes", "Device Does Not Support FirstNet NumberSync");
        }
    }

    /**
     * Static so the static mScreenOnReceiver can read the link after this handler has returned. It
     * holds the last link received and is overwritten by each new post-setup request.
     */
    private static String mDeepLink;
    /**
     * Handles the watch's post-setup request. The steps are: feature check, store the deep link,
     * wake the screen, open the link if unlocked, then acknowledge to the watch.
     */
    private void handleNumberSyncPostSetupReq(String deviceId, JSONObject message) {
        NSLog.i(TAG, "handleNumberSyncPostSetupReq", ">> Hit <<");
        if (mContext == null) {
            NSLog.i(TAG, "handleNumberSyncPostSetupReq", "mContext is null, setting HMApplication.getAppContext() as context");
            mContext = HMApplication.getAppContext();
        }
        String numberSyncFeatureValue = StatusUtils.getReleasFeatureWearable(deviceId, "numbersync.solution");
        NSLog.i(TAG, "handleNumberSyncPostSetupReq", "numberSyncFeatureValue: " + numberSyncFeatureValue);
        if (NumberSyncUtil.isFirstNetNumberSyncFeatureSupported(numberSyncFeatureValue)){
            NSLog.i(TAG, "handleNumberSyncPostSetupReq", "Device Supports FirstNet NumberSync.");
            // The toast appears only on engineering builds, as judged by
            // NumberSyncUtil.isEngBinary.
            if (NumberSyncUtil.isEngBinary()) {
                Toast.makeText(HMApplication.getAppContext(), "NumberSync setup request received", Toast.LENGTH_LONG).show();
            }
            // Besides the static field, the link is saved to shared preferences together with
            // deviceId.
            mDeepLink = ((String) JSONUtil.fromJSON(HMMessage.MGR_NUMBERSYNC_POST_SETUP_REQ, message, "deeplink"));
            NumberSyncUtil.saveATTDeepLinkInSharedPreference(HMApplication.getAppContext(), mDeepLink, deviceId);
            String deepLink = mDeepLink;

            NSLog.i(TAG, "handleNumberSyncPostSetupReq", "deepLink : " + deepLink);
            // Must run before the lock check. If the screen is on, it dismisses the keyguard right
            // away; if the screen is off, it registers mScreenOnReceiver and forces the screen on.
            wakeUpScreen();

            // If still locked, this method does nothing more with the link. The receiver
            // registered by wakeUpScreen, which happens only when the screen was off, opens it
            // later.
            if (!isKeyLocked()) {
                NSLog.i(TAG, "handleNumberSyncPostSetupReq", "screen is not locked");
                handleNumberSyncDeeplink(deepLink);
            } else {
                NSLog.i(TAG, "handleNumberSyncPostSetupReq", "screen is locked");
            }

            NSLog.i(TAG, "handleNumberSyncPostSetupReq", "send repsonse to watch -> MGR_NUMBERSYNC_POST_SETUP_RES");
            // The acknowledgement carries "success" and 0 and is sent whether or not the link was
            // opened here.
            JSONObject jsonMsg = JSONUtil.toJSON(HMMessage.MGR_NUMBERSYNC_POST_SETUP_RES, deviceId, "success", 0);
            JSONSender.getInstance().sendNotSecureMessage(jsonMsg. toString());
        } else {
            NSLog.i(TAG, "handleNumberSyncPostSetupReq()", "Device Doesn't Support FirstNet NumberSync");
        }

    }

    /**
     * deepLink must be non-null, because contains would throw NullPointerException. A link
     * containing "passthrough" is sent as an explicit broadcast to the named receiver component.
     * Any other link, for example a plain https address, is opened as a browsable VIEW intent.
     */
    private static void handleNumberSyncDeeplink(String deepLink) {
        NSLog.i(TAG, "handleNumberSyncDeeplink", ">> Enter");
        if (deepLink.contains("passthrough")) {
            NSLog.i(TAG, "handleNumberSyncDeeplink", "sendBroadcast to launch UI");
            Intent intentATT = new Intent("com.samsung.android.hostmanager.numbersync.ACTION_NUMBERSYNC_POST_REGISTER");
            intentATT.setComponent(new ComponentName(HMApplication.getAppContext(), "com.samsung.android.gearoplugin.receiver.FirstNetNumberSyncReceiver"));
            HMApplication.getAppContext().sendBroadcast(intentATT);
        } else {
            NSLog.i(TAG, "handleNumberSyncDeeplink", "opening browser");
            Intent intentATT = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intentATT.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves resolution to the VIEW action, the data
            // URI and the browsable category. FLAG_ACTIVITY_NEW_TASK is needed because the
            // activity is started from the application context rather than from an Activity.
            intentATT.setComponent(null);
            intentATT.setSelector(null);
            intentATT.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            HMApplication.getAppContext().startActivity(intentATT);
        }
    }

    /**
     * Registered only by wakeUpScreen when the screen was off. On SCREEN_ON it first tries to
     * dismiss the keyguard; if the device is then unlocked, it unregisters itself and opens
     * mDeepLink. If the device is still locked, it stays registered and waits for USER_PRESENT,
     * which unregisters and opens the link unconditionally. Unregistering first means later screen
     * events do not open the link again.
     */
    private static final BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    NSLog.i(TAG, "BroadcastReceiver.mScreenOnReceiver", "Intent.ACTION_SCREEN_ON");
                    dismissKeyguard();
                    try {
                        if (!isKeyLocked()) {
                            NSLog.i(TAG, "BroadcastReceiver.mScreenOnReceiver", "!isKeyLocked()");
                            HMApplication.getAppContext().unregisterReceiver(this);
                            handleNumberSyncDeeplink(mDeepLink);
                            NSLog.i(TAG, "BroadcastReceiver.mScreenOnReceiver", "screeon receiver Unregistered");
                        } else {
                            NSLog.i(TAG, "BroadcastReceiver.mScreenOnReceiver", "isKeyLocked()");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;

                case Intent.ACTION_USER_PRESENT:
                    NSLog.i(TAG, "BroadcastReceiver.mScreenOnReceiver", "Intent.ACTION_USER_PRESENT");
                    try {
                        NSLog.i(TAG, "BroadcastReceiver.mScreenOnReceiver", "HMApplication.getAppContext().unregisterReceiver");
                        HMApplication.getAppContext().unregisterReceiver(this);
                        handleNumberSyncDeeplink(mDeepLink);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;

                default:
            }
        }
    };

    /**
     * Either dismisses the keyguard immediately when the screen is already on, or registers
     * mScreenOnReceiver and forces the screen on with a wake lock.
     */
    private static void wakeUpScreen() {
        NSLog.i(TAG, "wakeUpScreen", ">> Enter");
        IntentFilter filter;
        PowerManager pm =
                (PowerManager) HMApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        if (pm.isScreenOn()) {
            NSLog.i(TAG, "wakeUpScreen", "pm.isScreenOn()");
            dismissKeyguard();
        } else {
            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Registered before the wake lock is taken, so the SCREEN_ON broadcast caused by that
            // lock is not missed.
            HMApplication.getAppContext().registerReceiver(mScreenOnReceiver, filter);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The timeout of
            // 5 * 1000 ms (5 seconds) releases the lock automatically, so nothing here releases it
            // explicitly.
            PowerManager.WakeLock mWake = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, FirstNetNumberSyncJSONReceiver.TAG);
            mWake.acquire(5 * 1000);

            NSLog.i(TAG, "wakeUpScreen", "wakeLocked. Now calling dismiss()");
        }

    }

    /**
     * Returns KeyguardManager.isKeyguardLocked() from the application context's keyguard service.
     */
    private static boolean isKeyLocked() {
        NSLog.i(TAG, "isKeyLocked", ">> Enter");
        boolean result = false;
        KeyguardManager km = (KeyguardManager) HMApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        result = km.isKeyguardLocked();

        NSLog.i(TAG, "isKeyLocked", "returning:" + result);
        return result;
    }

    /**
     * Delegates to the dismissKeyguard of the object returned by WindowManagerFactory.get(),
     * passing the keyguard manager.
     */
    private static void dismissKeyguard() {
        NSLog.i(TAG, "dismissKeyguard", ">> Enter");
        KeyguardManager km = (KeyguardManager) HMApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        WindowManagerFactory.get().dismissKeyguard(km);
    }
    /**
     * Builds and starts the same browsable VIEW intent, with the same flags, as the
     * non-passthrough branch of handleNumberSyncDeeplink.
     */
    private static void openNumberSyncBrowser(String deepLink) {
        NSLog.i(TAG, "openNumberSyncBrowser", ">> Enter");
        Intent intentATT = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        intentATT.addCategory(Intent.CATEGORY_BROWSABLE);
        intentATT.setComponent(null);
        intentATT.setSelector(null);
        intentATT.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        HMApplication.getAppContext().startActivity(intentATT);
    }

    /**
     * After the feature check, reads "result" and "reason" and forwards deviceId, a boolean state
     * and the reason to HMSetupHandler as message code 9992. It then acknowledges the watch with
     * "success" and 0, whatever the state was.
     */
    private void handleNumberSyncRegisterResultReq(String deviceId, JSONObject message) {
        NSLog.i(TAG, "handleNumberSyncRegisterResultReq", ">> Hit <<");
        if (mContext == null) {
            NSLog.i(TAG, "handleNumberSyncRegisterResultReq", "mContext is null, setting HMApplication.getAppContext() as context");
            mContext = HMApplication.getAppContext();
        }
        String numberSyncFeatureValue = StatusUtils.getReleasFeatureWearable(deviceId, "numbersync.solution");
        NSLog.i(TAG, "handleNumberSyncRegisterResultReq", "numberSyncFeatureValue: " + numberSyncFeatureValue);
        if (NumberSyncUtil.isFirstNetNumberSyncFeatureSupported(numberSyncFeatureValue)) {
            NSLog.i(TAG, "handleNumberSyncRegisterResultReq", "Device Supports FirstNet NumberSync.");
            String result = ((String) JSONUtil.fromJSON(HMMessage.MGR_NUMBERSYNC_REGISTER_RESULT_REQ, message, "result"));
            // Unboxing assumes fromJSON returns an Integer for "reason". Any other type would
            // throw ClassCastException, and null would throw NullPointerException.
            int reason = ((int) JSONUtil.fromJSON(HMMessage.MGR_NUMBERSYNC_REGISTER_RESULT_REQ, message, "reason"));
            NSLog.i(TAG, "handleNumberSyncRegisterResultReq", "result : " + result + ", reason : " + reason);
            // Only the exact string "success" gives true. "fail", "Success" or null all give
            // false.
            boolean state = ("success".equals(result) ? true : false);
            NSLog.i(TAG, "handleNumberSyncRegisterResultReq", "state : " + state);

            Bundle bundle = new Bundle();
            Message msg = HMSetupHandler.getInstance().obtainMessage
                    (9992);

            bundle.putString("deviceId", deviceId);
            bundle.putBoolean("state", state);
            bundle.putInt("reason", reason);
            msg.setData(bundle);
            HMSetupHandler.getInstance().sendMessage(msg);
            NSLog.i(TAG, "handleNumberSyncRegisterResultReq", "numberSyncRegisterResultReqMsg: send complete to HMSetupHandler");

            JSONObject numberSyncRegisterResultRes = JSONUtil.toJSON(HMMessage.MGR_NUMBERSYNC_REGISTER_RESULT_RES, deviceId, "success", 0);
            JSONSender.getInstance().sendNotSecureMessage(numberSyncRegisterResultRes.toString());
            NSLog.i(TAG, "handleNumberSyncRegisterResultReq", "numberSyncRegisterResultRes: send non-secure msg to watch");

        } else {
            NSLog.i(TAG, "handleNumberSyncPostSetupReq()", "Device Doesn't Support FirstNet NumberSync");
        }
    }

    /**
     * Unlike the setup handlers, this one does no feature check. The boolean "state" is stored as
     * the text "true" or "false" under number_sync_register in the PrefSettings file for deviceId,
     * and then passed to IUHostManager.
     */
    private void handleNumberSyncRegisterRes(String deviceId, JSONObject message) {
        NSLog.i(TAG, "handleNumberSyncRegisterRes", ">> Hit <<");
        boolean state = ((boolean) JSONUtil.fromJSON
                (HMMessage.MGR_NUMBERSYNC_REGISTER_RES, message, "state"));
        NSLog.i(TAG, "handleNumberSyncRegisterRes", "handleNumberSyncRegister() - state : " + state);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                "PrefSettings", "number_sync_register",
                String.valueOf(state));
        IUHostManager.getInstance().sendNumberSyncRegister(deviceId, state);

    }

    /**
     * Follows the same pattern as handleNumberSyncRegisterRes. The state is stored under
     * number_sync_state before IUHostManager.sendNumberSyncOnOff is notified, so the preference is
     * already written when that call runs.
     */
    private void handleNumberSyncStateRes(String deviceId, JSONObject message) {
        NSLog.i(TAG, "handleNumberSyncStateRes", ">> Hit <<");
        boolean state = ((boolean) JSONUtil.fromJSON
                (HMMessage.MGR_NUMBERSYNC_STATE_RES, message, "state"));

        NSLog.i(TAG, "handleNumberSyncStateRes", "state : " + state);

        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                "PrefSettings", "number_sync_state",
                String.valueOf(state));
        IUHostManager.getInstance().sendNumberSyncOnOff(deviceId, state);
        NSLog.i(TAG, "handleNumberSyncStateRes", "<< Leave");
    }

    /**
     * Sends only the request id and deviceId. A reply carrying MGR_WEARABLE_NUMBER_RES is routed
     * by onDataAvailable to handleWearableNumberResponseFromWatch.
     */
    public void sendWearableNumberRequestFromApp(String deviceId) {

        JSONObject numberSyncWearableNumberReqMsg = JSONUtil.toJSON(HMMessage.MGR_WEARABLE_NUMBER_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(numberSyncWearableNumberReqMsg.toString());
        NSLog.i(TAG, "sendWearableNumberRequestFromApp", "sendWearableNumberReq: send non-secure msg to watch");
    }

    /**
     * Forwards the watch's "wearableNumber" field and deviceId to HMSetupHandler as message code
     * 9996. This handler does no feature check.
     */
    private void handleWearableNumberResponseFromWatch (String deviceId, JSONObject message) {
        String wearableNumber = ((String) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_NUMBER_RES, message, "wearableNumber"));
        NSLog.i(TAG, "handleWearableNumberResponseFromWatch", "wearableNumber : " + wearableNumber);

        Bundle bundle = new Bundle();
        Message msg = HMSetupHandler.getInstance().obtainMessage
                (9996);

        bundle.putString("deviceId", deviceId);
        bundle.putString("wearableNumber", wearableNumber);
        msg.setData(bundle);
        HMSetupHandler.getInstance().sendMessage(msg);
        NSLog.i(TAG, "handleWearableNumberResponseFromWatch", "wearableNumberResponseMsg: send complete to HMSetupHandler");
    }

    /**
     * Reads the "tac" field and posts it to HMSetupHandler as message code 9998. Unlike the other
     * forwarded messages, the bundle here does not include deviceId.
     */
    private void onReceiveWearableTACCode(String deviceId, JSONObject message) {
        String tacCode = ((String) JSONUtil.fromJSON(HMMessage.MGR_NUMBERSYNC_WEARABLE_AUTO_TAC, message, "tac"));
        NSLog.i(TAG, "onReceiveWearableTACCode", "tac_code : " + tacCode + ", deviceId : " + deviceId);

        Bundle bundle = new Bundle();
        Message msg = HMSetupHandler.getInstance().obtainMessage
                (9998);
        bundle.putString("tacCode", tacCode);
        msg.setData(bundle);
        HMSetupHandler.getInstance().sendMessage(msg);
    }
}
