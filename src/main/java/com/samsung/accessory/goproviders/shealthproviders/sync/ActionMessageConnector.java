/*
 * Answers request-type action messages from the wearable. The feature of each request selects one
 * of four actions: launching Samsung Health, showing an install or upgrade notification, opening a
 * store page, or passing tile data to the summary activity. Each handler fills a response message,
 * which is turned into JSON with Gson, put in an intent and handed to a strategy from
 * HealthServiceMessageActionContext. The context and upgrade manager are created on first use and
 * kept per instance, while the preferences are static and shared by all instances. Messages of any
 * other type get no response.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.ActionMessage;
import com.samsung.accessory.goproviders.shealthproviders.plugintracker.WearableSummaryActivity;
import com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy.HealthServiceMessageActionContext;
import com.samsung.accessory.goproviders.shealthproviders.upgrade.AppStateManager;
import com.samsung.accessory.goproviders.shealthproviders.upgrade.UpgradeManager;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityLaunch;

public class ActionMessageConnector {
    private static final String TAG = "SHealth_Provider - ActionMessageConnector";

    /**
     * Static, so the first notification request loads it once and every later instance reuses it.
     */
    private static SharedPreferences mSharedPreferences = null;
    private Context mContext = null;
    private UpgradeManager mUpgradeManager = null;

    public void parseIncomingMessage(final ActionMessage actionMessage) {
        WLOG.i(TAG, "parseIncomingMessage()");

        // Resolved lazily on the first message, and every handler below depends on it being set.
        if (mContext == null) {
            mContext = ShealthProvidersApplication.getAppContext();
        }

        String action_message_type = actionMessage.getAction_message_type();
        String messageFeature;

        // Only request messages are answered; any other type falls through with nothing sent.
        if ("com.samsung.health.REQ_ACTION_MESSAGE".equals(action_message_type)) {
            final ActionMessage responseActionMessage = new ActionMessage();
            responseActionMessage.setAction_message_type("com.samsung.health.RES_ACTION_MESSAGE");

            messageFeature = actionMessage.getAction_message_feature();
            WLOG.i(TAG, "parseIncomingMessage() : MessageFeature = " + messageFeature);
            // A null feature makes the String switch throw NullPointerException before any
            // response is built or sent.
            switch (messageFeature) {
                case "launchSamsungHealth":
                    // The launch response carries the feature and the result, as the other paths do.
                    responseActionMessage.setAction_message_feature("launchSamsungHealth");
                    // The result is set to completed once the launch call returns, whatever the
                    // launch did.
                    onReceiveLaunch();
                    responseActionMessage.setAction_message_result("completed");
                    break;
                case "notification":
                    onReceiveNotification(responseActionMessage);
                    break;
                case "storeLink":
                    onReceiveStore(responseActionMessage);
                    break;
                case "tileViewer":
                    onReceiveTile(responseActionMessage, actionMessage);
                    break;
                // Unknown features still get a reply, marked undefined and bad_request.
                default:
                    responseActionMessage.setAction_message_feature("undefined");
                    responseActionMessage.setAction_message_result("bad_request");
                    break;
            }

            // Send action message to accessory
            String jsonResponse = new Gson().toJson(responseActionMessage);
            WLOG.i(TAG, "parseIncomingMessage() : ResponseData = " + jsonResponse);

            // The intent action and the RES_ACTION_DATA extra carry the JSON into the strategy.
            Intent intent = new Intent();
            intent.setAction("com.samsung.health.RES_ACTION_MESSAGE");
            intent.putExtra("RES_ACTION_DATA", jsonResponse);

            HealthServiceMessageActionContext mActionContext = new HealthServiceMessageActionContext();
            mActionContext.createStrategy();
            // When createStrategy leaves no strategy, the response built above is dropped.
            if (mActionContext.actionStrategy != null) {
                // The strategy receives the intent through execute before sendMessageToProvider is
                // called on it.
                mActionContext.actionStrategy.execute(intent, ShealthProvidersApplication.getAppContext());
                mActionContext.actionStrategy.sendMessageToProvider();
            }
        }
    }

    private void onReceiveNotification(final ActionMessage responseActionMessage) {
        responseActionMessage.setAction_message_feature("notification");
        if (mUpgradeManager == null) {
            mUpgradeManager = new UpgradeManager(mContext);
        }
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ShealthProvidersApplication.getAppContext());
        }

        // When health_status was never stored, this returns early and the response keeps feature
        // notification but no result.
        String strInstallStatus = mSharedPreferences.getString("health_status", null);
        if (strInstallStatus == null) {
            WLOG.e(TAG, "parseIncomingMessage() : InstallStatus is not set");
            return;
        }

        WLOG.i(TAG, "parseIncomingMessage() : InstallStatus = " + strInstallStatus);
        // Installed maps to the Upgrade state and uninstalled to the Install state, and both show
        // notification id 501 for the installed store. Any other status leaves the result unset.
        if ("installed".equals(strInstallStatus)) {
            AppStateManager.getInstance().setState(AppStateManager.StateType.Upgrade, true);
            mUpgradeManager.showNotification(mContext, mUpgradeManager.getInstalledStore(), 501);

            responseActionMessage.setAction_message_result("completed");
        } else if ("uninstalled".equals(strInstallStatus)) {
            AppStateManager.getInstance().setState(AppStateManager.StateType.Install, true);
            mUpgradeManager.showNotification(mContext, mUpgradeManager.getInstalledStore(), 501);

            responseActionMessage.setAction_message_result("completed");
        }
    }

    private void onReceiveStore(final ActionMessage responseActionMessage) {
        // The screen is turned on before the store page is started.
        FunctionUtil.screenOn(mContext);
        responseActionMessage.setAction_message_feature("storeLink");
        if (mUpgradeManager == null) {
            mUpgradeManager = new UpgradeManager(mContext);
        }
        // The store intent comes from the upgrade manager, which is created here if the
        // notification path has not created it already.
        mContext.startActivity(mUpgradeManager.getIntent(mUpgradeManager.getInstalledStore()));
        responseActionMessage.setAction_message_result("completed");
    }

    private void onReceiveTile(final ActionMessage responseActionMessage, final ActionMessage actionMessage) {
        WLOG.i(TAG, "parseIncomingMessage() : [TILE] ActionMessage = " + actionMessage.toString());
        responseActionMessage.setAction_message_feature("tileViewer");
        // The activity update is posted to the main looper, so the result below is set at once and
        // the response usually goes out before the posted work runs.
        Handler handler = new Handler(mContext.getMainLooper());

        // The presence of data alone decides between completed and bad_request, and the matching
        // true or false flag is passed to setVoltSyncResult.
        if (actionMessage.getData() != null) {
            responseActionMessage.setAction_message_result("completed");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WLOG.i(TAG, "parseIncomingMessage() : [NORMAL] TimeStamp = " + System.currentTimeMillis());
                    // The timestamp is the time the posted task runs on the main thread, not the
                    // time the message arrived.
                    actionMessage.setTimeStamp(System.currentTimeMillis());
                    WearableSummaryActivity.getInstance().setVoltSyncResult(actionMessage, true, false);
                }
            });
        } else {
            responseActionMessage.setAction_message_result("bad_request");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WLOG.i(TAG, "parseIncomingMessage() : [BAD_REQUEST] TimeStamp = " + System.currentTimeMillis());
                    actionMessage.setTimeStamp(System.currentTimeMillis());
                    WearableSummaryActivity.getInstance().setVoltSyncResult(actionMessage, false, false);
                }
            });
        }
    }

    private void onReceiveLaunch() {
        FunctionUtil.screenOn(mContext);
        // Turns the screen on, then opens the dashboard view, passing this package name and the
        // wearable Bluetooth id from GearTypeFinder.
        HealthConnectivityLaunch.launchSamsungHealth(mContext, mContext.getPackageName(), "ActionMessageConnector", "app.main",
                GearTypeFinder.getInstance().getWearableBtId(), "view", "dashboard");
    }
}
