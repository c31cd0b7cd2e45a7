/*
 * Caches the MMS and user-consent settings of the app reached through MessagingServiceClient in
 * SAAmMessagePreference. The init methods request the values asynchronously and write them from a
 * future listener. The getters only read those preferences, so they return whatever the last
 * completed init stored, or the preference defaults before any init finishes.
 */
package com.samsung.accessory.saproviders.samessage.setting;

import android.content.Context;

import com.google.android.apps.messaging.externalapi.proto.CmcUserConsentSettingResponse;
import com.google.android.apps.messaging.externalapi.proto.XmsConfigsResponse;
import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.utils.SAAmMessagePreference;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class SAAndroidMessageSetting {
    private static final String TAG = "GM/SAAmSetting";

    /**
     * Package-private; reached through SAMessageSetting when the package matches its
     * isAndroidMessage check.
     */
    static boolean getAutoRetrieve(Context context) {
        return SAAmMessagePreference.getSettingAutoRetrieve(context);
    }

    static boolean getGroupMmsStatus(Context context) {
        return SAAmMessagePreference.getSettingGroupMmsStatus(context);
    }
    
    public static void initMmsConfig(Context context) {
        Log.i(TAG, "initMmsConfig()");
        // The context argument is used only to look up the subscription id; results are written
        // through SAProvidersApp.getContext() because the listener may run after this call
        // returns.
        MessagingServiceClient messagingServiceClient = MessagingServiceClient.get(SAProvidersApp.getApplication());
        try {
            // Requests configs for the subscription id SATelephonyUtils returns for index 0, so
            // only that subscription's values get cached.
            ListenableFuture<XmsConfigsResponse> xmsConfiguresFuture = messagingServiceClient.getXmsConfigs(
                    SATelephonyUtils.getSubscriptionId(context, 0));
            // directExecutor runs the listener on the thread that completes the future, or right
            // inside addListener if the future is already done.
            xmsConfiguresFuture.addListener(
                    () -> {
                        // The future is complete when the listener runs, so getResult does not
                        // block here; it returns null if the request failed.
                        XmsConfigsResponse xmsConfigsResponse = getResult(xmsConfiguresFuture);
                        XmsConfigsResponse.MmsConfigValues mmsConfigValues = xmsConfigsResponse.getMmsConfigValues();
                        SAAmMessagePreference.setSettingGroupMmsStatus(SAProvidersApp.getContext(),
                                mmsConfigValues.getGroupMmsEnabled());
                        SAAmMessagePreference.setSettingAutoRetrieve(SAProvidersApp.getContext(),
                                mmsConfigValues.getMmsAutoDownloadEnabled());
                    },
                    MoreExecutors.directExecutor());
        } catch (Exception e) {
            // Covers exceptions raised while obtaining the future and registering the listener,
            // not ones raised later when the listener runs.
            Log.e(TAG, "getGroupMmsStatus e : " + e.getMessage());
        }
    }

    /**
     * Returns the cached consent value, which changes only after initUserConsentSetting's listener
     * has run.
     */
    public static boolean getUserConsentSetting() {
        return SAAmMessagePreference.getSettingAllowTextOnGalaxyDevices(SAProvidersApp.getContext());
    }

    public static void initUserConsentSetting() {
        Log.i(TAG, "initUserConsentSetting()");
        MessagingServiceClient messagingServiceClient = MessagingServiceClient.get(SAProvidersApp.getApplication());
        try {
            ListenableFuture<CmcUserConsentSettingResponse> cmcUserConsentSetting = messagingServiceClient.getUserConsentSetting();
            cmcUserConsentSetting.addListener(
                    () -> {
                        CmcUserConsentSettingResponse cmcUserConsentSettingResponse = getResult(cmcUserConsentSetting);
                        SAAmMessagePreference.setSettingAllowTextOnGalaxyDevices(SAProvidersApp.getContext(),
                                cmcUserConsentSettingResponse.getAllowTextOnGalaxyDevices());
                    },
                    MoreExecutors.directExecutor());
        } catch (Exception e) {
            Log.e(TAG, "getUserConsentSetting e : " + e.getMessage());
        }
    }

    /**
     * Returns the future's value, or null after printing the stack trace when the computation
     * failed or the wait was interrupted; a CancellationException is unchecked and propagates to
     * the caller.
     */
    private static <T> T getResult(Future<T> future) {
        try {
            return future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
