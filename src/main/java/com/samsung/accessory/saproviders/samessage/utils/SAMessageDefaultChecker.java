/*
 * Decides whether the device's default SMS app is one this provider supports, and reports that to
 * the accessory. Every check starts from getDefaultSmsPackage, which calls
 * Telephony.Sms.getDefaultSmsPackage by reflection through SAMethodReflector, using the context
 * held by the singleton. The result is then compared with package names cached in SAPackageInfo. A
 * null package counts as supported only below API 19. sendDefaultSmsApplication runs two of the
 * checks on a new thread and sends their results through SASapServiceManager.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.os.Build;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.datamodel.SAGearMessageSettingModel;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.setting.SAAndroidMessageSetting;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;

public class SAMessageDefaultChecker {
    public static final String TAG = "GM/TelephonyPermission";
    public static final int KITKAT = 19;
    /**
     * Set once by getInstance and read again by sendDefaultSmsApplication's worker thread, which
     * calls through sInstance rather than this.
     */
    private static SAMessageDefaultChecker sInstance = null;
    private Context mContext = null;
    private static final String TELEPHONY_SMS_CLASS = "android.provider.Telephony$Sms";

    private SAMessageDefaultChecker(Context context){
        mContext = context;
    }

    /**
     * Keeps the context from the first call; later calls with any other context get the same
     * instance, still bound to that first context. Synchronization makes concurrent first calls
     * create only one instance.
     */
    public static synchronized SAMessageDefaultChecker getInstance(Context context){
        if(sInstance == null){
            sInstance = new SAMessageDefaultChecker(context);
        }
        return sInstance;
    }


    public boolean isDefaultSmsApp() {
        return isDefaultSmsApp(false);
    }

    /**
     * Accepts three packages: the message package from SAPackageInfo, the Verizon package, or
     * preloaded Android Messages. checkConsent only affects the Android Messages case. Example:
     * the default is com.google.android.apps.messaging and isAmPreloaded is true; with
     * checkConsent false the result is true, and with checkConsent true and the consent setting
     * off it is false.
     */
    public boolean isDefaultSmsApp(boolean checkConsent) {
        String defaultSmsApplication = getDefaultSmsPackage();

        if(defaultSmsApplication == null){
            // Telephony.Sms.getDefaultSmsPackage exists from API 19 onward, so below that a null
            // result is treated as supported rather than as "no default app".
            if (Build.VERSION.SDK_INT >= KITKAT) {
                Log.d(TAG, "SDK ver. >= KITKAT. defaultSmsApplication is null return false");
                return false;
            } else {
                Log.d(TAG, "SDK ver. < KITKAT. defaultSmsApplication is null return true");
                return true;
            }
        }

        // Verizon Messages(com.verizon.messaging.vzmsgs) is also supported.
        if((SAPackageInfo.getMessagePackageName() != null && SAPackageInfo.getMessagePackageName().equals(defaultSmsApplication))
                            || SAPackageInfo.VZW_MESSAGE_PLUS_PACKAGE.equals(defaultSmsApplication)
                            || isPreloadAndroidMessageDefault(defaultSmsApplication, checkConsent)) {

            Log.d(TAG, "DefaultSmsApp is " + defaultSmsApplication);
            return true;
        }
        
        Log.d(TAG, "default sms is not samsung's, return false");
        return false;
    }
    /**
     * Checks a package supplied by the caller instead of querying the system. It matches only the
     * configured message package, so the Verizon app and Android Messages both return false here.
     */
    public boolean isSamsungMessageDefault(String sms_package){
        if (sms_package == null) {
            if (Build.VERSION.SDK_INT >= KITKAT) {
                Log.d(TAG, "SDK ver. >= KITKAT. defaultSmsApplication is null return false");
                return false;
            } else {
                Log.d(TAG, "SDK ver. < KITKAT. defaultSmsApplication is null return true");
                return true;
            }
        }
        if((SAPackageInfo.getMessagePackageName() != null && SAPackageInfo.getMessagePackageName().equals(sms_package))){
            Log.d(TAG, "DefaultSmsApp is " + sms_package);
            return true;
        }
        Log.d(TAG, "default sms is not samsung's, return false");
        return false;
    }
    
    /**
     * Same test as isDefaultSmsApp but without the Android Messages branch, so data-change sync is
     * reported only for the configured message package or the Verizon app.
     */
    public boolean isSupportedDataChangeSync() {
        String default_sms_package = getDefaultSmsPackage();
        if (default_sms_package == null) {
            if (Build.VERSION.SDK_INT >= KITKAT) {
                Log.d(TAG, "SDK ver. >= KITKAT. defaultSmsApplication is null return false");
                return false;
            } else {
                Log.d(TAG, "SDK ver. < KITKAT. defaultSmsApplication is null return true");
                return true;
            }
        }

        if ((SAPackageInfo.getMessagePackageName() != null && SAPackageInfo.getMessagePackageName().equals(default_sms_package))
                || SAPackageInfo.VZW_MESSAGE_PLUS_PACKAGE.equals(default_sms_package)) {
            Log.d(TAG, "DefaultSmsApp is " + default_sms_package);
            return true;
        }

        Log.d(TAG, "default sms is not samsung's, return false");
        return false;
    }

    /**
     * All three conditions must hold. When checkConsent is false, the user consent setting is
     * never read.
     */
    private boolean isPreloadAndroidMessageDefault(String sms_package, final boolean checkConsent) {
        return SAPackageInfo.isAmPreloaded() && SAPackageInfo.ANDROID_MESSAGE_PKG.equals(sms_package) && (!checkConsent || SAAndroidMessageSetting.getUserConsentSetting());
    }

    /**
     * Ignores user consent; it needs only the cached preload flag and a default package equal to
     * Android Messages.
     */
    public boolean isPreloadAndroidMessageDefault() {
        return SAPackageInfo.isAmPreloaded() && isAndroidMessageDefault();
    }

    private boolean isAndroidMessageDefault() {
        String defaultSmsApplication = getDefaultSmsPackage();

        if(SAPackageInfo.ANDROID_MESSAGE_PKG.equals(defaultSmsApplication)) {
            Log.i(TAG, "DefaultSmsApp android messaging ");
            return true;
        }
        
        Log.i(TAG, "default sms is not android's, return false");
        return false;
    }

    /**
     * The reflected method is static, so the receiver is null. Any null result from
     * SAMethodReflector, whether from the call itself or from a failed lookup, comes back as null.
     */
    public String getDefaultSmsPackage() {
        final Object o = SAMethodReflector
                .invoke(
                        null,
                        SAMethodReflector.getMethod(TELEPHONY_SMS_CLASS,
                                "getDefaultSmsPackage", Context.class), mContext);
        if (o != null)
            return (String) o;

        return null;
    }

    /**
     * Does nothing unless SAAccessoryConfig.isSecDevice is true. The two lookups and the send
     * happen on a new named thread, so the caller returns before the data is sent.
     */
    public void sendDefaultSmsApplication() {
        if(SAAccessoryConfig.isSecDevice()){
            Thread thr = new Thread(new Runnable() {
                public void run() {
                    // Passes true, so preloaded Android Messages counts as the default here only
                    // when the user has given consent.
                    final boolean default_sms_app = sInstance.isDefaultSmsApp(true);
                    final boolean android_message_default = sInstance.isPreloadAndroidMessageDefault();
                    Log.i(TAG, "isDefaultSmsApp = "+default_sms_app + " isAndroidMessageDefault = " + android_message_default);
                    final SAGearMessageSettingModel.defaultSmsApplicationResponse data = new SAGearMessageSettingModel.defaultSmsApplicationResponse(default_sms_app, android_message_default);
                    SASapServiceManager.getInstance().sendData(data);
                }
            }, "THR:sendDefaultSmsApp");
            thr.start();
        }
    }
}
