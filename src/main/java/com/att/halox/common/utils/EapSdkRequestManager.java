/*
 * Lets one app instance ask another installed instance for an EAP-AKA token over explicit
 * broadcasts guarded by a permission, and also serves such requests. A requester first calls
 * queryInstalledPackagesForEAPReceiver to find a peer package that declares the receiver class,
 * then calls sendBroadcastRequestToOtherSdkInstance. On the serving side, receiveSdkEapRequest
 * stores the requester's package, environment and subscription in static fields. It then checks
 * carrier privileges and the EapAkaHotPlugin and calls the plugin, whose answer returns through
 * sendBroadcastResponseBackToRequestingSdkInstance as a success or failure broadcast. The static
 * fields hold only the latest request, so the plugin call copies them before it runs.
 */
package com.att.halox.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvarel.IProtocol.bridge.PluginCallBack;
import com.dalvarel.IProtocol.bridge.ResponseListener;
import com.dalvarel.IProtocol.log.UniversalLogSupporter;

import java.util.Arrays;

public class EapSdkRequestManager {

    private static final String token_request = "token_request";
    private static final String extra_action = "action";
    public static final String success = "success";
    public static final String failure = "failure";
    private static final String extra_package_name = "package_name";
    private static final String extra_token_type = "token_type";
    private static final String EAP_AKA_TOKEN = "EAP_AKA_TOKEN";
    static final String extra_status = "status";
    static final String extra_token = "token";
    private static final String extra_token_env = "token_env";
    private static final String extra_description = "description";
    /**
     * Subscription ID from the latest request; 0 when the request carried none.
     */
    private static int subId;
    /**
     * Environment of the latest request, echoed in replies; it stays "PROD" until a request sets
     * it.
     */
    private static String env_sim = "PROD";
    /**
     * Package of the latest valid requester; while it is empty, replies have no target and are not
     * sent.
     */
    private static String packageReceivedFromBroadcastRequest = "";
    private static final String extra_sub_id = "sub_id";

    /**
     * Names the receiver class inside the target package, so only that package gets the broadcast,
     * and only if it holds the permission passed to sendBroadcast. The request carries this app's
     * package name so the peer knows where to reply, along with the token type, environment and
     * subscription ID.
     */
    public static void sendBroadcastRequestToOtherSdkInstance(Context context, String packageToInvokeViaBroadcastRequest, String env, int subIdSIM) {
        LogUtils.d("EapSdkRequestManager", "other SDK instance available, sending broadcast");
        Intent intent = new Intent("com.att.csoiam.akatoken.request");
        intent.putExtra(extra_action, token_request);
        intent.putExtra(extra_package_name, context.getPackageName());
        intent.putExtra(extra_token_type, EAP_AKA_TOKEN);
        intent.putExtra(extra_token_env, env);
        intent.putExtra(extra_sub_id, subIdSIM);
        intent.setComponent(new ComponentName(packageToInvokeViaBroadcastRequest, "com.att.halox.common.utils.EapAkaTokenBroadcastReceiver"));
        context.sendBroadcast(intent, "com.att.csoiam.mobilekey.permission.ICCA");
    }

    /**
     * Entry point for a request from a peer. Environment and package name must both be non-empty.
     * Otherwise a failure goes to whatever package is already stored; before any valid request
     * that is the empty default, so nothing is sent.
     */
    static void receiveSdkEapRequest(final Context context, Bundle extras) {
        if (extras != null && !extras.isEmpty()) {
            String env = extras.getString(extra_token_env);
            String packageName = extras.getString(extra_package_name);
            // Read before validation, so subId changes even when the request is then rejected.
            subId = extras.getInt(extra_sub_id, 0);
            if (!TextUtils.isEmpty(env) && !TextUtils.isEmpty(packageName)) {
                // Kept in static fields because the rest of the flow reads the requester from
                // here, not from parameters.
                packageReceivedFromBroadcastRequest = packageName;
                env_sim = env;
                getEapAkaTokenViaCarrierPrivileges(context, subId);
            } else sendBroadcastResponseBackToRequestingSdkInstance(context, "", "missing required inputs");
        } else sendBroadcastResponseBackToRequestingSdkInstance(context, "", "missing required inputs");
    }

    /**
     * Replies to the requester recorded by the latest request.
     */
    private static void sendBroadcastResponseBackToRequestingSdkInstance(Context context, String token, String error) {
        sendBroadcastResponseBackToRequestingSdkInstance(context, token, error, packageReceivedFromBroadcastRequest, env_sim);
    }

    /**
     * An empty token selects a failure reply that carries the error text; any non-empty token
     * selects success. The environment is always echoed, and with an empty requester package no
     * broadcast is built. Example: token "" with error "no carrier privileges available" gives
     * status failure with that description.
     */
    private static void sendBroadcastResponseBackToRequestingSdkInstance(Context context, String token, String error, String requesterPackage, String requesterEnv) {
        if (!TextUtils.isEmpty(requesterPackage)) {
            Intent intent = new Intent("com.att.csoiam.akatoken.response");
            if (TextUtils.isEmpty(token)) {
                intent.putExtra(extra_status, failure);
                intent.putExtra(extra_description, error);
            } else {
                intent.putExtra(extra_status, success);
                intent.putExtra(extra_token, token);
            }
            intent.putExtra(extra_token_env, requesterEnv);
            intent.setComponent(new ComponentName(requesterPackage, "com.att.halox.common.utils.EapAkaTokenBroadcastReceiver"));
            context.sendBroadcast(intent, "com.att.csoiam.mobilekey.permission.ICCA");
        }
    }

    private static void getEapAkaTokenViaCarrierPrivileges(final Context context, final int subId) {
        // Needs API 24 or later and a non-null context. Carrier privileges for the subscription
        // and an available EapAkaHotPlugin are both required before the plugin is called;
        // otherwise a failure is sent.
        if (Build.VERSION.SDK_INT >= 24 && context != null) {
            LogUtils.d("EapSdkRequestManager", "checking for carrier privileges");
            boolean isCarrierPrivileged = EapAkaTokenManager.arePrivilegesAvailable(context, subId);
            boolean doesPluginExist = DefaultPluginManager.getHaloXPluginManager(context).isPluginAvaiable("EapAkaHotPlugin");
            if (isCarrierPrivileged && doesPluginExist) callMkxEapPlugin(context);
            else
                sendBroadcastResponseBackToRequestingSdkInstance(context, "", "no carrier privileges available");
            return;
        }
        // Reached only when the guard above fails: below API 24 the OS message is chosen,
        // otherwise the context was null.
        String error = (Build.VERSION.SDK_INT < 24 ? "OS version is less than 24" : "Could not invoke EAP");
        sendBroadcastResponseBackToRequestingSdkInstance(context, "", error);
    }

    private static void callMkxEapPlugin(final Context context) {
        LogUtils.d("EapSdkRequestManager", "invoking MkxEap plugin with carrier privileges");
        // Copies the requester details now because the plugin answers later, when a newer request
        // may already have overwritten the static fields.
        final String requesterPackage = packageReceivedFromBroadcastRequest;
        final String requesterEnv = env_sim;
        final int requesterSubId = subId;
        PluginCallBack pluginCallBack = new PluginCallBack() {
            @Override
            public ResponseListener loadListener() {
                return new ResponseListener() {
                    @Override
                    public void onResponse(Object result) {
                        // A null result is a failure. A string containing the aka_error_start
                        // marker is a failure whose description is the whole response. Anything
                        // else is sent as the token itself.
                        if (result == null) {
                            sendBroadcastResponseBackToRequestingSdkInstance(context, "", "MkxEap plugin did not return AKA token", requesterPackage, requesterEnv);
                        } else {
                            String mkxEapPluginResponse = String.valueOf(result);
                            if (mkxEapPluginResponse.contains("aka_error_start")){
                                sendBroadcastResponseBackToRequestingSdkInstance(context, "", mkxEapPluginResponse, requesterPackage, requesterEnv);
                            }
                            else sendBroadcastResponseBackToRequestingSdkInstance(context, mkxEapPluginResponse, "", requesterPackage, requesterEnv);
                        }
                    }
                };
            }

            @Override
            public UniversalLogSupporter logProvider() {
                return DefaultPluginManager.LOG_SUPPORTER;
            }

            @Override
            public String parameter1() {
                return "";
            }

            @Override
            public String parameter2() {
                return "";
            }

            @Override
            public String parameter3() {
                // The plugin receives this app's package name and the subscription ID as a decimal
                // string, so 2 becomes "2"; the first two parameters are empty.
                return context.getPackageName();
            }

            @Override
            public String parameter4() {
                return Integer.toString(requesterSubId);
            }
        };
        // The requester's environment is passed as the plugin's environment flag.
        DefaultPluginManager.getHaloXPluginManager(context).invokePlugin(context, "EapAkaHotPlugin", requesterEnv, pluginCallBack);
    }

    /**
     * Returns the first listed package, other than this app (compared ignoring case), whose
     * declared receivers include the EAP receiver class, or "" if there is none. The match is a
     * substring test on Arrays.toString of the receivers; a null array becomes "null" and never
     * matches. Lookup errors, such as a package that isn't installed, are ignored and the next
     * name is tried.
     */
    static String queryInstalledPackagesForEAPReceiver(Context context, String[] HSIMPackagesList, String myAppPackageName) {
        PackageManager pm = context.getPackageManager();
        for (String packageName : HSIMPackagesList) {
            try {
                if (!packageName.equalsIgnoreCase(myAppPackageName)) {
                    ActivityInfo[] receivers = pm.getPackageInfo(packageName, PackageManager.GET_RECEIVERS).receivers;
                    if (Arrays.toString(receivers).contains("com.att.halox.common.utils.EapAkaTokenBroadcastReceiver"))
                        return packageName;
                }
                continue;
            } catch (Exception e) {
            }
        }
        return "";
    }
}
