/*
 * Routes data from the wearable side toward the health app. When the socket setting is on, byte
 * payloads go to the shared socket connection, after two-way mode is chosen from the wearable type
 * and the health app's version code. In that mode only four intent actions are forwarded. When the
 * setting is off, any intent is delivered directly if the health app package is installed, and
 * otherwise broadcast through BroadcastHelper. A lazily created singleton holds three fixed action
 * lists, keyed by name, which the is...Action methods query. The nested handler turns the
 * SAP_SYNC_* message codes into sync-start requests.
 */
package com.samsung.accessory.goproviders.shealthproviders.mobileconnection;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MobileConnectionManager {
    /**
     * These codes are the msg.what values that SendSAPOnSyncWithDelay switches on; its first case
     * matches 3001 by literal value, which equals SAP_SYNC_START.
     */
    public static final int SAP_SYNC_START = 3001;
    public static final int SAP_SYNC_START_GEAR1 = 3002;
    public static final int SAP_SYNC_START_GEARS = 3003;
    public static final int SAP_SYNC_START_GEARS2 = 3004;
    public static final int SAP_SYNC_START_GEAR_FIT2 = 3005;
    private static final String TAG = "SHealth_Provider - MobileConnectionManager";
    private static MobileConnectionManager sInstance = null;
    /**
     * Keyed by the three names put in the constructor; the is...Action lookups depend on those
     * exact keys being present.
     */
    private HashMap<String, List<String>> mIntentMapper;
    private List<String> mSHealthProviderBoundIntentList;
    private List<String> mShealthBoundIntentList;
    private SocketDataConnection mSocketDataConnection = SocketDataConnection.getInstance();
    /**
     * Read once, when the singleton is first built; both the package check and the broadcast
     * fallback use this captured context.
     */
    Context mAppContext = ShealthProvidersApplication.getAppContext();
    private List<String> mGearBoundIntentList;

    /**
     * Each message's what selects the request to send; a code outside 3001–3005 falls to the
     * default case and is ignored.
     */
    public static class SendSAPOnSyncWithDelay extends Handler {
        @Override
        public void handleMessage(Message msg) {
            WLOG.i(MobileConnectionManager.TAG, "SendSAPOnSyncWithDelay.handleMessage()");
            WLOG.i(MobileConnectionManager.TAG, "[WEARABLE_FLOW] [2] MobileConnectionManager send Sync Trigger to SHealth.");
            switch (msg.what) {
                case 3001:
                    WLOG.i(MobileConnectionManager.TAG, "SendSAPOnSyncWithDelay.handleMessage() : Send SAP Gear 2 sync request");
                    IntentDataConnection.sendDataToSHealth("com.samsung.android.shealth.GEAR2.START_SERVICE");
                    return;
                case MobileConnectionManager.SAP_SYNC_START_GEAR1 /*3002*/:
                    WLOG.i(MobileConnectionManager.TAG, "SendSAPOnSyncWithDelay.handleMessage() : Send SAP Gear 1 sync request");
                    // API 24 and above get the namespaced action, while API 23 and below get the
                    // older action string.
                    if (Build.VERSION.SDK_INT > 23) {
                        IntentDataConnection.sendDataToSHealth("com.samsung.android.intent.action.PEDOMETER_SETTING_SYNC");
                        return;
                    } else {
                        IntentDataConnection.sendDataToSHealth("android.intent.action.PEDOMETER_SETTING_SYNC");
                        return;
                    }
                case MobileConnectionManager.SAP_SYNC_START_GEARS /*3003*/:
                    WLOG.i(MobileConnectionManager.TAG, "SendSAPOnSyncWithDelay.handleMessage() : Send SAP GearS sync request");
                    // Unlike the next two cases, this one passes a fixed version of 3.01 instead
                    // of looking one up.
                    IntentDataConnection.sendDataToSHealth("com.samsung.android.shealth.GEAR_START_SERVICE", "Gear S", 3.01);
                    return;
                case MobileConnectionManager.SAP_SYNC_START_GEARS2 /*3004*/:
                    WLOG.i(MobileConnectionManager.TAG, "SendSAPOnSyncWithDelay.handleMessage() : Send SAP GearS2 sync request");
                    // A looked-up version of 0.0 is treated as unavailable, so no request is sent
                    // and the message is simply consumed.
                    double version = FunctionUtil.getProtocolVersion(1003);
                    if (version != 0.0d) {
                        IntentDataConnection.sendDataToSHealth("com.samsung.android.shealth.GEAR_START_SERVICE", "Gear S2", version, 10032);
                        return;
                    }
                    return;
                case MobileConnectionManager.SAP_SYNC_START_GEAR_FIT2 /*3005*/:
                    WLOG.i(MobileConnectionManager.TAG, "SendSAPOnSyncWithDelay.handleMessage() : Send SAP Gear Fit2 Sync Request");
                    double version2 = FunctionUtil.getProtocolVersion(1005);
                    if (version2 != 0.0d) {
                        IntentDataConnection.sendDataToSHealth("com.samsung.android.shealth.GEAR_START_SERVICE", "Gear Fit2", version2, 10035);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The lists come from Arrays.asList, so they are fixed-size; membership is decided by exact
     * string equality.
     */
    private MobileConnectionManager() {
        this.mIntentMapper = new HashMap<>();
        this.mShealthBoundIntentList = Arrays.asList(new String[]{"com.samsung.android.shealth.GEAR_SERVICE_STATUS_INTERNAL", "com.samsung.android.shealth.SERVICE_STATUS_INTERNAL", "com.samsung.android.intent.action.PEDOMETER_SETTING_SYNC_INTERNAL"});
        this.mGearBoundIntentList = Arrays.asList(new String[]{"com.samsung.android.shealth.ACTION_GEAR_REQUEST_SYNC_INTERNAL", "com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL", "com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET", "com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_REQUEST_SYNC_INTERNAL", "com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_USER_RESPONSE_INTERNAL", "com.samsung.android.shealth.ACTION_REQUEST_SYNC_INTERNAL", "com.samsung.android.shealth.ACTION_GEAR2_COACHING_RESPONSE_INTERNAL", "com.sec.android.SHEALTH_REPLACED_INTERNAL", "com.samsung.android.shealth.DATA_TYPE_HOST_TO_GEAR_GPS_MSG_INTERNAL", "param_INTERNAL", "REQUEST", "RESPONSE", "com.samsung.android.shealth.REMOTE_REQUEST", "com.samsung.android.shealth.REMOTE_RESPONSE", "ERROR", "com.samsung.android.shealth.REMOTE_ERROR", "com.samsung.android.shealth.ERROR", "com.samsung.shealth.REQUEST_CAPABILITY", "com.samsung.shealth.RESPONSE_CAPABILITY", "com.samsung.android.app.shealth.REQUEST_CAPABILITY", "com.samsung.android.app.shealth.RESPONSE_CAPABILITY", "com.samsung.health.RES_ACTION_MESSAGE", "com.samsung.health.REQ_ACTION_MESSAGE"});
        this.mSHealthProviderBoundIntentList = Arrays.asList(new String[]{"com.samsung.android.shealth.REMOTE_RESP_NONCE"});
        this.mIntentMapper.put("ShealthBound", this.mShealthBoundIntentList);
        this.mIntentMapper.put("GearBound", this.mGearBoundIntentList);
        this.mIntentMapper.put("ShealthProviderBound", this.mSHealthProviderBoundIntentList);
    }

    /**
     * The first caller constructs the instance under the class lock, and every later call returns
     * that same object.
     */
    public static synchronized MobileConnectionManager getInstance() {
        MobileConnectionManager sMobileConnectionManager;
        synchronized (MobileConnectionManager.class) {
            if (sInstance == null) {
                sInstance = new MobileConnectionManager();
            }
            sMobileConnectionManager = sInstance;
        }
        return sMobileConnectionManager;
    }

    /**
     * Accepts either a byte array or an Intent. Any other type does nothing in socket mode, and in
     * broadcast mode only an Intent is acted on.
     */
    public void sendDataToShealth(Object data) {
        int wearableType;
        WLOG.i(TAG, "sendDataToShealth()");
        wearableType = GearTypeFinder.getInstance().getWearableType();
        if (ShealthProvidersSettingVariables.useSocket) {
            WLOG.i(TAG, "sendDataToShealth() : Shealth support Socket.");
            if (data instanceof byte[]) {
                byte[] byteData = (byte[]) data;
                // This writes the global IsUse2waySocket flag on every byte send. Types 1003, 1005
                // and 1006 turn it on only when the version code is above 3899999, so a code of
                // 3900000 gives true and 3899999 gives false; every other type gives false.
                switch (wearableType) {
                    case 1001:
                    case 1002:
                    case 1004:
                        ShealthProvidersSettingVariables.IsUse2waySocket = false;
                        break;
                    case 1003:
                    case 1005:
                    case 1006:
                        if (FunctionUtil.getSHealthVersionCode() <= 3899999) {
                            ShealthProvidersSettingVariables.IsUse2waySocket = false;
                            break;
                        }
                        ShealthProvidersSettingVariables.IsUse2waySocket = true;
                        break;
                    default:
                        ShealthProvidersSettingVariables.IsUse2waySocket = false;
                        break;
                }
                // In one-way mode the connection is marked not connected before each init; in
                // two-way mode its current state is kept.
                if (!ShealthProvidersSettingVariables.IsUse2waySocket) {
                    this.mSocketDataConnection.setConnected(false);
                }
                this.mSocketDataConnection.wearableSocketInit(byteData);
                return;
            } else if (data instanceof Intent) {
                Intent intent = (Intent) data;
                if (intent == null) {
                    WLOG.e(TAG, "sendDataToShealth() : Intent is Null");
                    return;
                }
                String actionFromIntent = intent.getAction();
                if (TextUtils.isEmpty(actionFromIntent)) {
                    WLOG.e(TAG, "sendDataToShealth() : Action is Invalid");
                    return;
                }
                WLOG.i(TAG, "sendDataToShealth() : Action = " + actionFromIntent);
                // These two remote actions are forwarded only when the package is installed;
                // otherwise they are dropped without falling back to a broadcast.
                if ("com.samsung.tizengear.shealth.REMOTE_REQUEST".equals(actionFromIntent) || "com.samsung.tizengear.shealth.REMOTE_RESPONSE".equals(actionFromIntent)) {
                    WLOG.i(TAG, "sendDataToShealth() : Data will be broadcast for Wearable Message");
                    if (isSHealthPackageExist("com.sec.android.app.shealth")) {
                        IntentDataConnection.sendDataToSHealth(intent);
                        return;
                    }
                    return;
                } else if ("com.sec.android.app.shealth.RSP_SYNC".equals(actionFromIntent) || "com.sec.android.app.shealth.ACK_REPLACE_SYNCED_DATA".equals(actionFromIntent)) {
                    if (isSHealthPackageExist("com.sec.android.app.shealth")) {
                        IntentDataConnection.sendDataToSHealth(intent);
                        return;
                    } else {
                        BroadcastHelper.sendBroadcast(mAppContext, intent);
                        return;
                    }
                } else {
                    // Any other action is dropped while socket mode is on.
                    return;
                }
            } else {
                return;
            }
        }
        // This is reached only when useSocket is false, and byte arrays are ignored on this path.
        WLOG.i(TAG, "sendDataToShealth() : Shealth does not support Socket. Data will be broadcast");
        if ((data instanceof Intent)) {
            Intent dataIntent = (Intent) data;
            if (isSHealthPackageExist("com.sec.android.app.shealth")) {
                WLOG.i(TAG, "[WEARABLE_FLOW] sendDataToShealth() : [2/6] Send Sync Trigger.");
                IntentDataConnection.sendDataToSHealth(dataIntent);
            } else {
                BroadcastHelper.sendBroadcast(mAppContext, dataIntent);
            }
        }
    }

    /**
     * This is true only for an exact match in the ShealthBound list; an action not listed,
     * including null, gives false.
     */
    public boolean isSheathBoundAction(String action) {
        return this.mIntentMapper.get("ShealthBound").contains(action);
    }

    public boolean isGearBoundAction(String action) {
        return this.mIntentMapper.get("GearBound").contains(action);
    }

    public boolean isShealthProviderBoundAction(String action) {
        return this.mIntentMapper.get("ShealthProviderBound").contains(action);
    }

    /**
     * Existence is decided solely by whether the lookup throws NameNotFoundException; the flag
     * argument only affects what info is fetched.
     */
    public boolean isSHealthPackageExist(String packagename) {
        PackageManager packageManager = this.mAppContext.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, 128);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
