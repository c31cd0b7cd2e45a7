/*
 * Obtains an EAP-AKA token for a SIM and reports it to an EapAkaTokenListener.
 * LaunchEapAkaTokenLogic checks the inputs and saves the IMSI, device id, environment,
 * subscription id and listener in static fields. It then picks one route: the EapAkaHotPlugin
 * through DefaultPluginManager, a broadcast to another app's SDK instance through
 * EapSdkRequestManager, or an immediate failure. Results come back through the plugin's
 * ResponseListener or through processSdkEapResponse, and both report to the saved listener. The
 * static state must be set by a launch before either result path can reach a listener.
 */
package com.att.halox.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.beans.EapAkaError;
import com.att.halox.common.beans.EapAkaToken;
import com.att.halox.common.conf.EapAkaSIM;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.core.EapAkaTokenListener;
import com.dalvarel.IProtocol.bridge.PluginCallBack;
import com.dalvarel.IProtocol.bridge.ResponseListener;
import com.dalvarel.IProtocol.log.UniversalLogSupporter;

import java.util.Arrays;

class EapAkaTokenManager {
    /**
     * These static fields hold the state of the latest launch; the plugin callback reads them when
     * the plugin asks for its parameters.
     */
    private static String deviceId = "";
    private static String deviceImsi = "";
    private static String env_sim = "PROD";
    private static final String PRELOAD_UTILITY_PACKAGE_NAME = "com.att.csoiam.mobilekey";
    private static final String PRELOAD_UTILITY_SERVICE = "com.att.csoiam.mobilekey.EapService.MyEapService";
    private static final String PRIVILEGED_PERMISSION = "android.permission.READ_PRIVILEGED_PHONE_STATE";

    public final static String EAP_AKA_PLUGIN_ID = "EapAkaHotPlugin";
    private static EapAkaTokenListener akaTokenListener;
    /**
     * A value of 0 makes arePrivilegesAvailable use the default TelephonyManager rather than a
     * per-subscription one.
     */
    private static int subIdSIM=0;


    static void LaunchEapAkaTokenLogic(final Context context,
                                       EapAkaTokenListener akaListener,
                                       EapAkaSIM sim_env,
                                       String sim_imsi,
                                       String device_id,
                                       String[] HSIMPackagesList, int subscriptionIdSIM){

        // When several checks fail, the message is chosen in this order: API level below 24 first,
        // then null arguments, then any other case, which is a release other than
        // DROID_SMART_DEVICE. API 24 is the level at which
        // TelephonyManager.createForSubscriptionId became available.
        if (Build.VERSION.SDK_INT<24||!SdkConfiguration.make_Release.equals(ReleaseID.DROID_SMART_DEVICE)||context==null||sim_env==null||akaListener==null){
            String errorTxt="";
            if (Build.VERSION.SDK_INT<24){
                errorTxt="OS version is less than 24";
            }else if(context==null||akaListener==null||sim_env==null){
                errorTxt="null arguments passed";
            }else{
                errorTxt="Could not invoke EAP";
            }

            // With a null listener there is nowhere to report, so the call simply returns.
            if (akaListener != null) {
                akaListener.onFailed(new EapAkaError(errorTxt));
            }
            return;
        }

        LogUtils.d("EapAkaTokenManager", "in EapAkaTokenManager.LauchEapAkaTokenLogic");

        deviceImsi=sim_imsi;
        deviceId=device_id;
        // EapAkaSIM.SIM_LAB maps to "STAGE" and every other value to "PROD"; the string is passed
        // as the plugin's param or included in the broadcast.
        env_sim = sim_env.equals(EapAkaSIM.SIM_LAB)?"STAGE":"PROD";
        setAkaTokenListener(akaListener);
        subIdSIM=subscriptionIdSIM;

        // check if carrier privileges are available
        boolean hasCarrierPrivileges = arePrivilegesAvailable(context, subscriptionIdSIM);
        // On first use this also creates the plugin manager singleton and runs plugin discovery
        // with this context.
        boolean isPluginAvailable = DefaultPluginManager.getHaloXPluginManager(context).isPluginAvaiable(EAP_AKA_PLUGIN_ID);
        boolean isPreloadServiceAvaialble = queryInstalledPackagesForPreloadService(context);

        String otherApplicationPackageName = null;
        final String SDK_MY_PACKAGENAME = context.getPackageName();
        // Other apps are searched only when a list is given and it does not include this app's own
        // package. If the package is in the list, the broadcast route cannot be chosen.
        if (HSIMPackagesList != null && !Arrays.asList(HSIMPackagesList).contains(SDK_MY_PACKAGENAME)) {
            otherApplicationPackageName = EapSdkRequestManager.queryInstalledPackagesForEAPReceiver(context, HSIMPackagesList, SDK_MY_PACKAGENAME);
        }

        // check if we can use an internal plugin
        if (isPluginAvailable && (hasCarrierPrivileges || isPreloadServiceAvaialble)) {
                callMkxEapPlugin(context);
        } else if (!TextUtils.isEmpty(otherApplicationPackageName)) {
            // send a broadcast to another SDK instance and see if it can handle EAP
            EapSdkRequestManager.sendBroadcastRequestToOtherSdkInstance(context, otherApplicationPackageName, env_sim, subIdSIM );

        } else {
            failEAPCall("No options available for performing EAP");
        }
    }

    private static void failEAPCall(String errorMessage) {
        if (getAkaTokenListener() != null) {
            getAkaTokenListener().onFailed(new EapAkaError(errorMessage));
        }
    }

    /**
     * The callback serves two roles: its ResponseListener receives the plugin's result, and its
     * parameter methods give the plugin the saved IMSI, device id, package name and subscription
     * id.
     */
    private static void callMkxEapPlugin(final Context context) {
        PluginCallBack pluginCB =new PluginCallBack() {

            @Override
            public ResponseListener loadListener() {
                return new ResponseListener() {
                    @Override
                    public void onResponse(Object akaTokenString) {
                        // A null result fails. A result whose text contains the marker
                        // "aka_error_start" fails, with the whole text as the error message. Any
                        // other result becomes the token via its string form.
                        if(akaTokenString==null){
                            failEAPCall("MkxEap plugin did not return AKA token");
                        }else if((""+akaTokenString).contains("aka_error_start")){
                            failEAPCall("" + akaTokenString);
                        }else{
                            akaTokenListener.onSuccess(new EapAkaToken("" + akaTokenString));
                        }
                    }
                };
            }

            @Override
            public UniversalLogSupporter logProvider() {
                return DefaultPluginManager.LOG_SUPPORTER;
            }

            // The parameter methods read the static fields when the plugin calls them, so they
            // return the values from the most recent launch.
            @Override
            public String parameter1() {
                return deviceImsi;
            }

            @Override
            public String parameter2() {
                return deviceId;
            }

            @Override
            public String parameter3() {
                return context.getPackageName();

            }
            @Override
            public String parameter4() {
                // Sent as decimal text; for example, subscription 0 becomes "0".
                return Integer.toString(subIdSIM);

            }
        };
        DefaultPluginManager.getHaloXPluginManager(context).invokePlugin(context,EAP_AKA_PLUGIN_ID,env_sim,pluginCB);
    }

    /**
     * Success needs non-empty "status" and "token" entries and a status equal to "success"
     * ignoring case, so "SUCCESS" also counts. Any other bundle, including a null or empty one,
     * produces a failure.
     */
    static void processSdkEapResponse(Bundle bundle) {
        if (bundle==null || bundle.isEmpty()){
            LogUtils.d("EapAkaTokenManager", "empty response from other SDK instance");
            failEAPCall("Invalid EapAka Token response");
            return;
        }

        String status = bundle.getString("status");
        String token = bundle.getString("token");
        if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(token) && status.equalsIgnoreCase("success")) {
            LogUtils.d("EapAkaTokenManager", "successful response from other SDK instance");

            if (getAkaTokenListener() != null) {
                getAkaTokenListener().onSuccess(new EapAkaToken(token));
            }
        } else {
            LogUtils.d("EapAkaTokenManager", "failure response from other SDK instance");
            failEAPCall("Failed EapAka Token response");
        }

    }

    static boolean arePrivilegesAvailable(Context context, int subscriptionId) {
        boolean hasCarrierPrivileges = false;

        try {
            // When READ_PRIVILEGED_PHONE_STATE is granted, the result is true without asking
            // TelephonyManager. Otherwise it depends on hasCarrierPrivileges for the chosen
            // subscription.
            if (ContextCompat.checkSelfPermission(context, PRIVILEGED_PERMISSION) != PackageManager.PERMISSION_GRANTED) {

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                TelephonyManager telephonyManagerSIM = (subscriptionId != 0 ? telephonyManager.createForSubscriptionId(subscriptionId): telephonyManager);
                hasCarrierPrivileges = telephonyManagerSIM.hasCarrierPrivileges();
                if (!hasCarrierPrivileges) {
                    LogUtils.d("EapAkaTokenManager", "hasCarrierPrivileges is false");
                } else {
                    LogUtils.d("EapAkaTokenManager", "hasCarrierPrivileges is true");
                }
            } else {
                hasCarrierPrivileges = true;
            }
        } catch (Exception ex) {
            // Any exception is logged and leaves the result false.
            LogUtils.e("EapAkaTokenManager", ex.getMessage());
        }

        return hasCarrierPrivileges;
    }

    /*
     * Checks whether the preloaded utility package is installed and declares the EAP service
     */
    static boolean queryInstalledPackagesForPreloadService(Context context) {
        boolean foundPreloadedService = false;

        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    PRELOAD_UTILITY_PACKAGE_NAME,
                    PackageManager.GET_SERVICES);

            // Matches the service name against the text form of the declared ServiceInfo array. If
            // info.services is null, that text is "null", so the check yields false. A missing
            // package throws NameNotFoundException, which is caught and also gives false.
            foundPreloadedService = Arrays.toString(info.services).contains(PRELOAD_UTILITY_SERVICE);

        } catch (Exception ex) {
        }

        return foundPreloadedService;
    }

    /**
     * Each launch replaces the stored listener, so results from an earlier request still in
     * progress go to the newest listener.
     */
    private static void setAkaTokenListener(EapAkaTokenListener akaTokenListener) {
        EapAkaTokenManager.akaTokenListener=akaTokenListener;
    }

    private static EapAkaTokenListener getAkaTokenListener(){
        return EapAkaTokenManager.akaTokenListener;
    }
}
