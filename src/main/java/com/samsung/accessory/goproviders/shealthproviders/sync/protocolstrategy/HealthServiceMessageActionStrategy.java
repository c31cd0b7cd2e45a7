/*
 * Turns incoming broadcast intents into follow-up work for the health provider. execute() looks at
 * the action and either acts at once (launching an activity, reporting a sync error, handling a
 * wearable disconnect) or fills mProviderServiceIntent with a translated action and extras. A
 * later call to sendMessageToProvider() passes that prepared intent to
 * performHealthServiceMessageOperations(). That method asks MobileConnectionManager whether the
 * action is bound for the health app, for the wearable or for this provider, and dispatches it.
 * sendDataToInternal() broadcasts the fixed status intent built in the same execute() call, so
 * both senders depend on execute() having run first: the two intent fields stay null until then.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.shealthproviders.constants.Constants;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.ActionMessage;
import com.samsung.accessory.goproviders.shealthproviders.device.connection.ConnectionMonitorInternal;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.IntentDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.MobileConnectionManager;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.SocketDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.plugintracker.WearableSummaryActivity;
import com.samsung.accessory.goproviders.shealthproviders.sync.CapabilitySyncConnector;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.SHealthProvidersPreferenceManager;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.wearableconnection.HealthSAgent;
import com.samsung.accessory.goproviders.shealthproviders.wearableconnection.HealthSAgentManager;
import com.samsung.accessory.goproviders.shealthproviders.wearablemessage.WearableMessageManager;

/**
 * Holds per-call state between execute() and the two send methods. A second execute() replaces
 * both prepared intents, so the send methods always act on whatever the most recent successful
 * execute() built.
 */
public class HealthServiceMessageActionStrategy implements HealthServiceMessageStrategy {
    private static final String TAG = "SHealth_Provider - HealthServiceMessageActionStrategy";
    /**
     * Addressed to HealthSAgent and recreated on every execute() with no action. Branches that
     * never set an action leave it empty, and performHealthServiceMessageOperations() then logs it
     * and drops it.
     */
    Intent mProviderServiceIntent;
    /**
     * Broadcast by sendDataToInternal(); always carries the GEAR_SERVICE_STATUS_INTERNAL action
     * and no extras.
     */
    Intent mInternalBR;
    /**
     * Fetched lazily from mContext the first time the direct-share action arrives, then reused.
     */
    PackageManager mPackageManager = null;
    private MobileConnectionManager mMobileConnectionManager;
    /**
     * Created lazily on the first delayed sync and reused afterwards, so every scheduled sync
     * message is queued on the same handler instance.
     */
    private MobileConnectionManager.SendSAPOnSyncWithDelay mSapOnSyncWithDelayHandler;
    Context mContext;

    @Override
    public void execute(Intent intent, Context context) {
        // A null intent or an empty action returns before any field is touched, which leaves the
        // intents from the previous call in place for the send methods.
        if (intent == null) {
            WLOG.e(TAG, "execute() : Intent is Null");
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            WLOG.e(TAG, "execute() : Action is Invalid");
            return;
        }

        WLOG.i(TAG, "execute() : Action = " + action);

        this.mContext = context;
        // Both outgoing intents are rebuilt before branching, so extras from an earlier action
        // never carry over into this one.
        this.mProviderServiceIntent = new Intent(GoProviderApplication.getAppContext(), HealthSAgent.class);
        this.mInternalBR = new Intent("com.samsung.android.shealth.GEAR_SERVICE_STATUS_INTERNAL");
        // A connection update records the device type and becomes a pedometer setting sync;
        // sendMessageToProvider() will then reset gear detection and schedule a delayed sync.
        if ("com.samsung.android.uhm.db.CONNECTION_UPDATED".equals(action)) {
            WLOG.i(TAG, "[WEARABLE_FLOW] execute() : [GEAR_TYPE_NOTIFICATIONS]");
            try {
                Bundle extras = intent.getExtras();
                if (extras != null)
                    SHealthProvidersPreferenceManager.setDeviceType(extras.getString("plugin"));
            } catch (Exception e) {
                WLOG.e(TAG, "execute() : [GEAR_TYPE_NOTIFICATIONS] Exception = " + e.getMessage());
                e.printStackTrace();
            }
            // The action is set in its own try block, so a failure while reading the plugin extra
            // above does not stop the sync action from being set.
            try {
                this.mProviderServiceIntent.setAction("com.samsung.android.intent.action.PEDOMETER_SETTING_SYNC_INTERNAL");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.samsung.android.shealth.REMOTE_REQUEST".equals(action)
                || "com.samsung.android.shealth.REMOTE_RESPONSE".equals(action)
                || "REQUEST".equals(action)
                || "RESPONSE".equals(action)
                || "ERROR".equals(action)
                || "com.samsung.android.shealth.REMOTE_ERROR".equals(action)) {
            WLOG.i(TAG, "[WEARABLEMSG_FLOW] execute() : [M2W] Wearable Message");
            // Wearable message actions keep their original action name and pass the protocol
            // bundle through under the same "message" key.
            this.mProviderServiceIntent.setAction(action);
            Bundle protocolBundle = intent.getBundleExtra("message");
            this.mProviderServiceIntent.putExtra("message", protocolBundle);
        } else if ("com.samsung.android.shealth.REMOTE_RESP_NONCE".equals(action)) {
            WLOG.i(TAG, "[WEARABLEMSG_FLOW] execute() : [M2P] [TYPE_RESPONSE_NONCE]");
            this.mProviderServiceIntent.setAction(action);
            // The nonce defaults to 0 when absent. The provider-bound branch later stores this
            // value before registering the wearable message listener.
            this.mProviderServiceIntent.putExtra("EXTRA_CRYPTOGRAPHIC_NONCE", intent.getLongExtra("EXTRA_CRYPTOGRAPHIC_NONCE", 0));
        } else if ("com.samsung.android.shealth.ERROR".equals(action)) {
            WLOG.i(TAG, "[WEARABLEMSG_FLOW] execute() : [TYPE_ERROR_SHEALTH]");
            String sender = intent.getStringExtra("sender");
            String receiver = intent.getStringExtra("receiver");
            // Flat extras are regrouped into one bundle so this error reaches the agent in the
            // same "message" shape as the other wearable messages. An absent version or sequence
            // number becomes -1.
            double version = intent.getDoubleExtra("version", -1);
            String device = intent.getStringExtra("device");
            int sequenceNum = intent.getIntExtra("sequence_num", -1);
            String type = intent.getStringExtra("type");
            String body = intent.getStringExtra("body");

            Bundle bundle = new Bundle();
            bundle.putString("sender", sender);
            bundle.putString("receiver", receiver);
            bundle.putDouble("version", version);
            bundle.putString("device", device);
            bundle.putInt("sequence_num", sequenceNum);
            bundle.putString("type", type);
            bundle.putString("body", body);

            this.mProviderServiceIntent.setAction(action);
            this.mProviderServiceIntent.putExtra("message", bundle);
        } else if ("com.samsung.shealth.REQUEST_CAPABILITY".equals(action)
                || "com.samsung.shealth.RESPONSE_CAPABILITY".equals(action)) {
            // Capability exchanges, under both the current and the app-prefixed action names,
            // forward only the CAPABILITY_INFO string under their own action.
            WLOG.i(TAG, "[CAPA_FLOW] execute() : [CAPABILITY]");
            this.mProviderServiceIntent.setAction(action);
            this.mProviderServiceIntent.putExtra("CAPABILITY_INFO", intent.getExtras().getString("CAPABILITY_INFO"));
        } else if ("com.samsung.android.app.shealth.RESPONSE_CAPABILITY".equals(action)
                || "com.samsung.android.app.shealth.REQUEST_CAPABILITY".equals(action)) {
            WLOG.i(TAG, "[CAPA_FLOW] execute() : [CAPABILITY_BACKWARD]");
            this.mProviderServiceIntent.setAction(action);
            this.mProviderServiceIntent.putExtra("CAPABILITY_INFO", intent.getExtras().getString("CAPABILITY_INFO"));
        } else if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            WLOG.i(TAG, "[CAPA_FLOW] execute() : Gear PlugIn Package Changed");
            // A reinstall of this package is treated as a fresh capability request, carrying this
            // side's own capability info for that action.
            this.mProviderServiceIntent.setAction("com.samsung.shealth.REQUEST_CAPABILITY");
            this.mProviderServiceIntent.putExtra("CAPABILITY_INFO", CapabilitySyncConnector.getWdWmCapability("com.samsung.shealth.REQUEST_CAPABILITY"));
        } else if ("com.samsung.health.REQ_ACTION_MESSAGE".equals(action)) {
            this.mProviderServiceIntent.setAction(action);
            // The request is answered with a fixed ActionMessageData built here, not with anything
            // taken from the incoming extras.
            ActionMessage.AMDMessageInfo msgInfo = new ActionMessage.AMDMessageInfo("REQUEST_DATA", 1000, null);
            ActionMessage.ActionMessageData data = new ActionMessage.ActionMessageData(msgInfo);
            this.mProviderServiceIntent.putExtra("data", data);
        } else if ("com.samsung.health.RES_ACTION_MESSAGE".equals(action)) {
            this.mProviderServiceIntent.setAction(action);
            this.mProviderServiceIntent.putExtra("RES_ACTION_DATA", intent.getExtras().getString("RES_ACTION_DATA"));
        } else if ("com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_REQUEST_SYNC".equals(action)) {
            // Dashboard sync requests are renamed to their _INTERNAL variant before dispatch.
            this.mProviderServiceIntent.setAction("com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_REQUEST_SYNC_INTERNAL");
        } else if ("com.samsung.android.gearoplugin.launchhealthdirectshare".equals(action)) {
            // Direct share is handled entirely here. mProviderServiceIntent keeps no action, so
            // the later sendMessageToProvider() stops at its empty-action check.
            if (mPackageManager == null)
                mPackageManager = mContext.getPackageManager();
            if (mPackageManager == null) {
                WLOG.e(TAG, "execute() : [ACTION_DIRECT_SHARE] PackageManager is Null");
                return;
            }
            try {
                Intent launchIntent = mPackageManager.getLaunchIntentForPackage("com.sec.android.app.shealth");
                // Only the component of the health app's launch intent is reused. The new intent
                // adds a target_action extra naming the settings direct-share action, with
                // back_to_home set to false.
                ComponentName component = launchIntent.getComponent();
                Intent directShareIntent = new Intent();
                directShareIntent.setComponent(component);
                directShareIntent.setFlags(335544320);
                directShareIntent.putExtra("version", 1);
                directShareIntent.putExtra("target_action", "com.samsung.android.app.shealth.intent.action.SETTINGS_DIRECT_SHARE");
                directShareIntent.putExtra("back_to_home", false);
                mContext.startActivity(directShareIntent);
            } catch (Exception e) {
                WLOG.e(TAG, "execute() : [ACTION_DIRECT_SHARE] Exception = " + e.getMessage());
                e.printStackTrace();
            }
        } else if ("com.samsung.android.shealth.HEALTH_SYNC_ERROR".equals(action)) {
            // This intent is built and broadcast here. As with direct share,
            // mProviderServiceIntent gets no action, so the later provider send does nothing for
            // this action.
            Intent syncErrorIntent = new Intent("com.samsung.android.shealth.HEALTH_SYNC_ERROR_INTERNAL");
            // Integer.MAX_VALUE marks an absent flow code so that EXTRA_ERROR_CODE can be read
            // instead. A flow code of 7 gives 7; only EXTRA_ERROR_CODE=5 gives 5; neither extra
            // gives 0.
            int errorCode = intent.getIntExtra("EXTRA_FLOW_ERROR_CODE", Integer.MAX_VALUE);
            if (errorCode == Integer.MAX_VALUE)
                errorCode = intent.getIntExtra("EXTRA_ERROR_CODE", 0);
            WLOG.i(TAG, "execute() : [SYNC_ERROR] errorCode = " + errorCode);
            syncErrorIntent.putExtra("EXTRA_ERROR_CODE", errorCode);
            FunctionUtil.sendDataToInternal(syncErrorIntent);
            // The error is broadcast internally before the socket connection is closed.
            SocketDataConnection.getInstance().closeConnection(3);
        } else if ("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED".equals(action)) {
            // The host manager is notified first; then the connection monitor receives the address
            // of the disconnected wearable.
            WLOG.i(TAG, "RECEIVER_ACTION_GEAR_DISCONNECTED : " + action);
            // send Intent to host manager
            FunctionUtil.sendDataToInternal(new Intent("com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED_INTERNAL"));
            onReceiveDisconnectEvent(intent);
        } else if ("com.samsung.android.gearoplugin.launchnewgearfitviewer".equals(action)) {
            // The activity is started directly. FLAG_ACTIVITY_NEW_TASK lets the start succeed when
            // the given context is not an activity.
            Intent newviewer = new Intent(context, WearableSummaryActivity.class);
            newviewer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(newviewer);
        } else if ("com.sec.android.SAPROVIDERSERVICESTARTRECEIVER_START".equals(action)) {
            //Do nothing
        }
    }

    @Override
    public void sendMessageToProvider() {
        // Useful only if the last execute() set an action on the prepared intent; otherwise the
        // action check in performHealthServiceMessageOperations() returns at once.
        performHealthServiceMessageOperations(mProviderServiceIntent);

    }

    @Override
    public void sendDataToInternal() {
        // Sends mInternalBR as created by the last execute(); before any execute() the field is
        // still null.
        FunctionUtil.sendDataToInternal(this.mInternalBR);

    }

    /**
     * With no extras it returns false and notifies no one. Otherwise it passes the
     * "device_address" extra, which is null if absent, to ConnectionMonitorInternal and returns
     * true.
     */
    private boolean onReceiveDisconnectEvent(Intent intent) {
        final Bundle bundle = intent.getExtras();
        String id = null;
        if (bundle == null) {
            WLOG.i(TAG, "onReceiveDisconnectEvent() bundle is null");
            return false;
        }

        id = bundle.getString("device_address");
        // The address is logged only through getUnidentifiableString.
        WLOG.i(TAG, "onReceiveDisconnectEvent() id : " + FunctionUtil.getUnidentifiableString(id));

        ConnectionMonitorInternal.getInstance().onReceiveConnectionChangeEvent(id);
        return true;
    }

    private void performHealthServiceMessageOperations(Intent intent) {
        // The manager singleton is cached on first use and reused for the three routing checks
        // below.
        if (mMobileConnectionManager == null) {
            mMobileConnectionManager = MobileConnectionManager.getInstance();
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            WLOG.e(TAG, "performHealthServiceMessageOperations() : Action is Invalid");
            return;
        }

        // The wearable type is read once up front; the pedometer branch reads it again after
        // resetting detection.
        int wearableType = GearTypeFinder.getInstance().getWearableType();
        WLOG.i(TAG, "performHealthServiceMessageOperations() : Action = " + action);
        // Actions are routed by the first of three manager checks that matches, in this order:
        // health-app bound, gear bound, provider bound. Anything else is only logged.
        if (mMobileConnectionManager.isSheathBoundAction(action)) {
            WLOG.i(TAG, "performHealthServiceMessageOperations() : SheathBoundAction");
            if ("com.samsung.android.shealth.GEAR_SERVICE_STATUS_INTERNAL".equals(action)) {
                WLOG.i(TAG, "[WEARABLE_FLOW] [4] Send GEAR_SYNC to SHealth");
                // Missing extras abort before EXTRA_RESULT is read, and an EXTRA_RESULT of false
                // sends nothing at all.
                if (intent.getExtras() == null) {
                    WLOG.e(TAG, "[GEAR_SERVICE_STATUS_INTERNAL] Extras is Null");
                    return;
                }
                boolean result = intent.getExtras().getBoolean("EXTRA_RESULT");
                WLOG.i(TAG, "[GEAR_SERVICE_STATUS_INTERNAL] result = " + result);
                if (result) {
                    // Types listed in Constants.DeviceInformation take precedence and send the
                    // sync with DEVICETYPE included. The switch below runs only for types not
                    // found in that table, where 1002 omits DEVICETYPE and 1003 and 1005 include
                    // it.
                    for (Constants.DeviceInformation deviceInformation : Constants.DeviceInformation.values()) {
                        if (wearableType == deviceInformation.getManagerDeviceType()) {
                            WLOG.i(TAG, "[GEAR_SERVICE_STATUS_INTERNAL] case GearX");
                            IntentDataConnection.sendDataToSHealth(
                                    "com.samsung.android.shealth.ACTION_GEAR_SYNC",
                                    intent.getExtras().getString("DEVICE"),
                                    intent.getExtras().getDouble("VERSION"),
                                    intent.getExtras().getInt("DEVICETYPE"));
                            return;
                        }
                    }
                    switch (wearableType) {
                        case 1002:
                            WLOG.i(TAG, "[GEAR_SERVICE_STATUS_INTERNAL] case GearS");
                            IntentDataConnection.sendDataToSHealth(
                                    "com.samsung.android.shealth.ACTION_GEAR_SYNC",
                                    intent.getExtras().getString("DEVICE"),
                                    intent.getExtras().getDouble("VERSION"));
                            break;
                        case 1003:
                        case 1005:
                            WLOG.i(TAG, "[GEAR_SERVICE_STATUS_INTERNAL] case GearS2/Fit2");
                            IntentDataConnection.sendDataToSHealth(
                                    "com.samsung.android.shealth.ACTION_GEAR_SYNC",
                                    intent.getExtras().getString("DEVICE"),
                                    intent.getExtras().getDouble("VERSION"),
                                    intent.getExtras().getInt("DEVICETYPE"));
                            break;
                        default:
                            WLOG.w(TAG, "[WEARABLE_FLOW] There is no matched device type");
                    }
                }
            } else if ("com.samsung.android.shealth.SERVICE_STATUS_INTERNAL".equals(action)) {
                WLOG.i(TAG, "[WEARABLE_FLOW] [4] Send GEAR_SYNC to SHealth");
                // Only wearable types 1001 and 1004 get the GEAR2 sync; every other type returns
                // silently.
                if (wearableType != 1001
                        && wearableType != 1004) {
                    return;
                }
                if (intent.getExtras() == null) {
                    WLOG.e(TAG, "[SHEALTH_SERVICE_STATUS_INTERNAL] Extras is Null");
                    return;
                }
                // Exceptions here are logged and swallowed, so dispatch ends normally.
                try {
                    boolean param = intent.getExtras().getBoolean("param");
                    WLOG.i(TAG, "[SHEALTH_SERVICE_STATUS_INTERNAL] param = " + param);
                    if (param) {
                        IntentDataConnection.sendDataToSHealth("com.samsung.android.shealth.ACTION_GEAR2_SYNC");
                    }
                } catch (Exception e) {
                    WLOG.e(TAG, "[SHEALTH_SERVICE_STATUS_INTERNAL] Exception = " + e.getMessage());
                }
            } else if ("com.samsung.android.intent.action.PEDOMETER_SETTING_SYNC_INTERNAL".equals(action)) {
                // Detection is reset and the type read again, so the value used below comes after
                // the reset, not from the read at the top of the method.
                GearTypeFinder.getInstance().resetConnectedGearType();
                wearableType = GearTypeFinder.getInstance().getWearableType();
                WLOG.i(TAG, "[WEARABLE_FLOW] Sync will be happened after 5 sec. WearableType = " + wearableType);
                // A device in the DeviceInformation table posts its own sync start code. Otherwise
                // the switch maps types to the fixed codes 3001 to 3005. Example: type 1003, if
                // absent from the table, posts message 3004 after 5000 ms.
                for (Constants.DeviceInformation deviceInformation : Constants.DeviceInformation.values()) {
                    if (wearableType == deviceInformation.getManagerDeviceType()) {
                        WLOG.i(TAG, "[REQUEST_INTERNAL] Received SAP on. Will send sync request after 5 sec delay. deviceInformation : " + deviceInformation.getModelName());
                        if (mSapOnSyncWithDelayHandler == null) {
                            mSapOnSyncWithDelayHandler = new MobileConnectionManager.SendSAPOnSyncWithDelay();
                        }
                        Message message = mSapOnSyncWithDelayHandler.obtainMessage(deviceInformation.getSapSyncStartCode());
                        // The delayed send puts 5 seconds between this trigger and the sync start.
                        // Repeated triggers queue extra messages on the handler and do not replace
                        // the pending one.
                        mSapOnSyncWithDelayHandler.sendMessageDelayed(message, 5000L);
                        return;
                    }
                }
                switch (wearableType) {
                    case 1001:
                    case 1004:
                        WLOG.i(TAG, "[REQUEST_INTERNAL] Received SAP on. Will send sync request after 5 sec delay Gear2");
                        if (mSapOnSyncWithDelayHandler == null) {
                            mSapOnSyncWithDelayHandler = new MobileConnectionManager.SendSAPOnSyncWithDelay();
                        }
                        Message messageGear2 = mSapOnSyncWithDelayHandler.obtainMessage(3001);
                        mSapOnSyncWithDelayHandler.sendMessageDelayed(messageGear2, 5000L);
                        break;
                    case 1000:
                        WLOG.i(TAG, "[REQUEST_INTERNAL] Received SAP on. Will send sync request after 5 sec delay Gear1");
                        if (mSapOnSyncWithDelayHandler == null) {
                            mSapOnSyncWithDelayHandler = new MobileConnectionManager.SendSAPOnSyncWithDelay();
                        }
                        Message messageGear1 = mSapOnSyncWithDelayHandler.obtainMessage(3002);
                        mSapOnSyncWithDelayHandler.sendMessageDelayed(messageGear1, 5000L);
                        break;
                    case 1002:
                        WLOG.i(TAG, "[REQUEST_INTERNAL] Received SAP on. Will send sync request after 5 sec delay GearS");
                        if (mSapOnSyncWithDelayHandler == null) {
                            mSapOnSyncWithDelayHandler = new MobileConnectionManager.SendSAPOnSyncWithDelay();
                        }
                        Message messageGearS = mSapOnSyncWithDelayHandler.obtainMessage(3003);
                        mSapOnSyncWithDelayHandler.sendMessageDelayed(messageGearS, 5000L);
                        break;
                    case 1003:
                        WLOG.i(TAG, "[REQUEST_INTERNAL] Received SAP on. Will send sync request after 5 sec delay GearS2");
                        if (mSapOnSyncWithDelayHandler == null) {
                            mSapOnSyncWithDelayHandler = new MobileConnectionManager.SendSAPOnSyncWithDelay();
                        }
                        Message messageGearS2 = mSapOnSyncWithDelayHandler.obtainMessage(3004);
                        mSapOnSyncWithDelayHandler.sendMessageDelayed(messageGearS2, 5000L);
                        break;
                    case 1005:
                        WLOG.i(TAG, "[REQUEST_INTERNAL] Received SAP on. Will send sync request after 5 sec delay Gear Fit2");
                        if (mSapOnSyncWithDelayHandler == null) {
                            mSapOnSyncWithDelayHandler = new MobileConnectionManager.SendSAPOnSyncWithDelay();
                        }
                        Message messageGearFit2 = mSapOnSyncWithDelayHandler.obtainMessage(3005);
                        mSapOnSyncWithDelayHandler.sendMessageDelayed(messageGearFit2, 5000L);
                        break;
                    default:
                        //do nothing
                }

            }
        } else if (mMobileConnectionManager.isGearBoundAction(action)) {
            WLOG.i(TAG, "performHealthServiceMessageOperations() : GearBoundAction");
            // The identifier is the current time in milliseconds. It is taken and passed to
            // startSAPServiceV2 while this instance's lock is held, so agent starts through this
            // object run one at a time.
            synchronized (this) {
                long sHealthIntentIdentifier = System.currentTimeMillis();
                WLOG.i(TAG, "performHealthServiceMessageOperations() : sHealthIntentIdentifier = " + sHealthIntentIdentifier);
                HealthSAgentManager.getInstance().startSAPServiceV2(sHealthIntentIdentifier, intent);
            }
        } else if (mMobileConnectionManager.isShealthProviderBoundAction(action)) {
            WLOG.i(TAG, "performHealthServiceMessageOperations() : ShealthProviderBoundAction");
            // Only the nonce response does work here. The nonce, defaulting to 0, is saved before
            // the wearable message listener is registered, so it is already in place when
            // registration happens.
            if ("com.samsung.android.shealth.REMOTE_RESP_NONCE".equals(action)) {
                WLOG.i(TAG, "[WEARABLEMSG_FLOW] isShealthProviderBoundIntent. Action = " + action);
                ShealthProvidersSettingVariables.setNonceNumWearableMessage(intent.getLongExtra("EXTRA_CRYPTOGRAPHIC_NONCE", 0));
                WearableMessageManager.getInstance().registerListener();
            }

        } else {
            // Actions that none of the three manager checks accepts are logged and dropped.
            WLOG.w(TAG, "performHealthServiceMessageOperations() : Action is not in IntentMapper.");
        }
    }
}
