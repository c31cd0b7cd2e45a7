/*
 * Static helpers that move the setup wizard forward by asking the hosting HMLaunchActivity to swap
 * in a fragment, chosen by a numeric code, with a Bundle of arguments. Each method casts the
 * Activity it receives to HMLaunchActivity, so callers must pass that activity type or a
 * ClassCastException follows. The boolean launchers first check whether their step applies and
 * return false without touching the activity when it does not. True means updateFragment was
 * called.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SetupWizardLaunchUtils {
    private static final String TAG = SetupWizardLaunchUtils.class.getSimpleName();

    public static void launchCompleteActivity(Activity activity) {
        ((HMLaunchActivity) activity).launchCompleteActivity();
    }

    /**
     * Reads the isReactivationlocked value for the device from the scs_pref_RL preference file. It
     * forwards that value as the string isLockedGear, together with the legal agreement data,
     * under code 2004.
     */
    public static void launchSALoginActivity(Activity activity, String deviceId, String bundledData) {
        HMLaunchActivity hmLaunchActivity = (HMLaunchActivity) activity;
        String preference = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_RL", "isReactivationlocked");
        String supportReactivationLock = "false";
        // A null or empty preference is replaced by the string false, so the receiving fragment
        // always gets a non-empty value.
        if (TextUtils.isEmpty(preference)) {
            HostManagerInterface.getInstance().HMlogging(TAG, "RL::OnClickNextButton() pref value is invalid" + preference);
            preference = supportReactivationLock;
        }
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::OnClickNextButton() = " + preference);
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        // An empty or null deviceId falls back to the ID of the currently connected device,
        // overwriting the entry written just above.
        if (!TextUtils.isEmpty(deviceId)) {
            bundle.putString("deviceId", deviceId);
        } else {
            bundle.putString("deviceId", HostManagerUtils.getCurrentDeviceID(activity));
        }
        bundle.putString("isLockedGear", preference);
        bundle.putString("legal_agreement_data", bundledData);
        bundle.putBoolean("isSupportReactivationLock", false);
        hmLaunchActivity.updateFragment(2004, bundle);
    }

    public static void launchOOBETermsAndCondition(Activity activity, String deviceId) {
        HMLaunchActivity hmLaunchActivity = (HMLaunchActivity) activity;
        Bundle bundle = new Bundle();
        bundle.putString("device_address", deviceId);
        // China models get code 2014 and all others get 2003. Both receive the device under the
        // key device_address.
        if (SharedCommonUtils.isChinaModel(activity)) {
            hmLaunchActivity.updateFragment(2014, bundle);
        } else {
            hmLaunchActivity.updateFragment(2003, bundle);
        }
    }

    public static boolean launchOOBEAccessibility(Context context, Activity activity, String address) {
        // Returns false, with no fragment change, when HostManagerUtils decides the accessibility
        // step should not be shown for this address.
        if (!HostManagerUtils.shouldShowSetupWizardAccessibility(context, address)) {
            return false;
        }
        ((HMLaunchActivity) activity).updateFragment(2011, null);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean launchOOBEBatteryOptimization(Context context, Activity activity) {
        // Skips the step before Android M, where battery optimization exemptions do not exist, and
        // when the accessory package is already exempt. The SDK check comes first, so the M-only
        // PowerManager call is never reached on older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations("com.samsung.accessory")) {
            return false;
        }
        ((HMLaunchActivity) activity).updateFragment(2007, null);
        return true;
    }

    public static boolean launchOOBEMoveGearContacts(Activity activity, String deviceId, int number, Bundle bundledData) {
        // Zero or negative contact counts skip the step before bundledData is used, so a null
        // bundle is tolerated only in that case. Otherwise the caller's bundle is filled in place
        // with the device ID and count.
        if (number <= 0) {
            return false;
        }
        HMLaunchActivity hmLaunchActivity = (HMLaunchActivity) activity;
        bundledData.putString("deviceId", deviceId);
        bundledData.putInt("number_of_contacts", number);
        hmLaunchActivity.updateFragment(2005, bundledData);
        return true;
    }
}
