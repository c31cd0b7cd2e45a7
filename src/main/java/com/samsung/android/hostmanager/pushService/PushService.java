/*
 * Picks one process-wide push backend, GCMPush or SppPush, and drives registration through it.
 * isGCMServiceSupported chooses the backend from a cached country code; when no code is stored, it
 * probes the network, the SIM and Google Play services availability and writes what it finds back
 * to preferences. RegisterAtThePushServiceIfRequired first checks that the connected wearable
 * supports push. It then resends a stored registration id if one exists; otherwise it may prompt
 * to install the SPP client before asking the backend to register with retries on. isRegistered
 * and getRegistrationId read the same stored id from PushServicePrefUtil.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

public class PushService {
    private static final String TAG = "[PUSH]" + PushService.class.getSimpleName();
    
    /**
     * Values returned by the backends' getPushServiceType; GCMPush reports GCM_PUSH_SERVICE.
     */
    public static final int NONE_PUSH_SERVICE   = 0;
    public static final int SPP_PUSH_SERVICE    = 1;
    public static final int GCM_PUSH_SERVICE    = 3;
    
    private static final String CHINA_CODE = "CN";
    
    private static PushServiceInterface mServiceObject = null;
    
    /**
     * The backend is chosen on the first call and reused afterwards, so a country code stored
     * later does not switch it for the rest of the process.
     */
    public static PushServiceInterface getServiceObject() {
        if(mServiceObject == null)
            mServiceObject = PushService.isGCMServiceSupported() ? new GCMPush() : new SppPush();
        
        return mServiceObject;
    }
    
    public static int getServiceType() {
        return getServiceObject().getPushServiceType();
    }
    
    public static boolean isGCMServiceSupported() {
        if (SharedCommonUtils.isSamsungDevice()) {
            return !CommonUtils.isChinaModel();
        }
        
        // An empty value means no code is stored yet, which triggers the telephony probe below;
        // that probe stores a code, so later calls normally take the cached path.
        String countryCode = PushServicePrefUtil.getPrefGenericValue(HMApplication.getAppContext(), PushServicePrefUtil.KEY_COUNTRY_CODE, "");
        
        HMLog.d(TAG, "CountryCodeFromSharedPreferences " + countryCode);
        
        if(TextUtils.isEmpty(countryCode)) {
            return !isNonSamsungChinaPhone();
        } 
        
        // A case-insensitive match against "CN".
        return !CHINA_CODE.equalsIgnoreCase(countryCode);
    }
    
    /**
     * Returns true, meaning GCM is not used, when the network operator or a ready SIM reports CN,
     * or when Google Play services is unavailable. Each check overwrites the stored country code,
     * so the last one reached wins: network "us" with a ready SIM "cn" stores "cn" and returns
     * true.
     */
    private static boolean isNonSamsungChinaPhone() {
        Context context = HMApplication.getAppContext();
        
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        String operatorCountryIso = tm.getNetworkCountryIso();
        
        PushServicePrefUtil.setPrefGenericValue(context, PushServicePrefUtil.KEY_COUNTRY_CODE, operatorCountryIso);
        
        if(CHINA_CODE.equalsIgnoreCase(operatorCountryIso)) {
            return true;
        }
        
        if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String simCountryIso = tm.getSimCountryIso();
            
            PushServicePrefUtil.setPrefGenericValue(context, PushServicePrefUtil.KEY_COUNTRY_CODE, simCountryIso);
            if(CHINA_CODE.equalsIgnoreCase(simCountryIso)) {
                return true;
            }
        }
        
        GoogleApiAvailability gapiManager = GoogleApiAvailability.getInstance();
        int gapiStatus = gapiManager.isGooglePlayServicesAvailable(context);
        HMLog.d(TAG, "Google play service status " + gapiStatus);
        if(gapiStatus != ConnectionResult.SUCCESS) {
            // Storing CN makes later isGCMServiceSupported calls return false from the cache
            // without probing again.
            PushServicePrefUtil.setPrefGenericValue(context, PushServicePrefUtil.KEY_COUNTRY_CODE, CHINA_CODE);
            return true;
        }
        
        return false;
    }
    
    public static void RegisterAtThePushServiceIfRequired(boolean pushAppInstallCheck) {
        RegisterAtThePushServiceIfRequired(pushAppInstallCheck, false);
    }
    
    public static void RegisterAtThePushServiceIfRequired(boolean pushAppInstallCheck, boolean showSPPInstallDialog) {
        Context context = HMApplication.getAppContext();
        
        if(context == null) {
            HMLog.d(TAG, "RegisterAtThePushServiceIfRequired() context is null, can't proceed register");
            return;
        }
        
        // The connected device of this type supplies both the feature check and the device id
        // passed on to registration.
        String mDeviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        boolean featureWearablePush = StatusUtils.isSupportFeatureWearable(mDeviceID, "support.push");

        if(featureWearablePush) {
            HMLog.d(TAG, "RegisterAtThePushServiceIfRequired() deviceId : " + mDeviceID + " pushAppInstallCheck : " + pushAppInstallCheck);
            // A stored registration id is delivered through the backend's callback, and no new
            // registration is started.
            if(sendRegIDIfExists(context)) {
                return;
            }
            
            // Applies only to the SPP backend and only when asked: if com.sec.spp.push is absent,
            // the install dialog is shown and registration is skipped for this call.
            if(showSPPInstallDialog && PushService.getServiceType() == SPP_PUSH_SERVICE) {
                if(!checkInstalledPackage("com.sec.spp.push", context)) {
                    launchSPPInstallDialogActivity(context);
                    return;
                } else {
                    HMLog.d(TAG, "registerAtPushService() SPP client is already installed");
                }
            }
            
            // Retries are always enabled on this path, so GCMPush applies its back-off to empty
            // tokens.
            getServiceObject().registerAtPushService(context, mDeviceID, pushAppInstallCheck, true);
        } else {
            HMLog.d(TAG, mDeviceID + " DEVICE_FEATURE_WEARABLE_PUSH feature doesn't support, value -> " + featureWearablePush);
        }
    }
    
    public static boolean sendRegIDIfExists(Context context) {
        String regId = PushServicePrefUtil.getPrefGenericValue(context, PushServicePrefUtil.KEY_REG_ID, "");
        if(!regId.isEmpty()) {
            HMLog.d(TAG, "sendRegIDIfExists() already registered, send regID to Gear");
            getServiceObject().invokeRegistrationCompleteCallback(regId);
            return true;
        }
        return false;
    }
    
    public static void launchSPPInstallDialogActivity(Context context) {
        HMLog.d(TAG, "launchSPPInstallDialogActivity() SPP client is not installed, should install it first.");
        
        Intent sppInstallDialogIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the application context
        // passed from RegisterAtThePushServiceIfRequired, start the activity.
        sppInstallDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sppInstallDialogIntent.setComponent(new ComponentName("com.samsung.android.gearrplugin","com.samsung.android.gearoplugin.activity.setting.HMBackgroundDataSPPInstallDialog"));
        // Any failure to launch, for example the target component not being installed, is printed
        // and otherwise ignored.
        try {
            context.startActivity(sppInstallDialogIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void unregisterAtThePushService() {
        Context context = HMApplication.getAppContext();
        getServiceObject().unregisterAtPushService(context);
    }
    
    /**
     * Registered means a non-empty id is stored; the empty default makes a missing key count as
     * not registered.
     */
    public static boolean isRegistered() {
        return !PushService.getRegistrationId().isEmpty();
    }
    
    public static String getRegistrationId() {
        return PushServicePrefUtil.getPrefGenericValue(HMApplication.getAppContext(), PushServicePrefUtil.KEY_REG_ID, "");
    }

    public static boolean checkInstalledPackage(String packageName, Context context) {
        boolean exist = false;
        
        if(context == null) return exist;
        
        try {
            PackageManager pkgManager = context.getPackageManager();
            // getApplicationInfo throws NameNotFoundException when the package is absent, which
            // skips the assignment and leaves exist false.
            pkgManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            exist = true;
        } catch(PackageManager.NameNotFoundException e) {
        }
        
        HMLog.d(TAG, "checkInstalledPackage " + packageName + " found " + exist);
        
        return exist;
    }
}
