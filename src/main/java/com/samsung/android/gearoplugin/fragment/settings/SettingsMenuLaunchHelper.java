/*
 * Static entry points that open each watch settings screen using a clicked view's context, mostly
 * as second-level fragments through Navigator, several after logging an event through SALogUtil.
 * Sound and vibration chooses between two fragments by the soundSetting version. Add-contents
 * starts an activity by intent action after a location check on some phones. Mobile plans branches
 * on Bluetooth and eSIM state, and can end in an asynchronous operator-info request answered by a
 * SettingsListHandler. That handler, kept in a static field, is the only state.
 */
package com.samsung.android.gearoplugin.fragment.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.accessibility.HMAccessibilityFragment;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMAdvancedFeaturesFragment;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMGestures;
import com.samsung.android.gearoplugin.activity.mirroring.displaysetting.HMDisplaySettingFragment;
import com.samsung.android.gearoplugin.activity.mirroring.general.HMGeneralFragment;
import com.samsung.android.gearoplugin.activity.mirroring.soundsetting.HMSoundSettingFragment;
import com.samsung.android.gearoplugin.activity.mirroring.soundsetting.HMSoundSettingV2Fragment;
import com.samsung.android.gearoplugin.activity.notification.main.NotificationMainFragment;
import com.samsung.android.gearoplugin.activity.numbersync.fragment.BTDisconnectedMobilePlanFragment;
import com.samsung.android.gearoplugin.activity.setting.HMAboutDeviceActivity;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.setting.HMSmartManagerBattery;
import com.samsung.android.gearoplugin.activity.setting.HMSyncPhoneSettingFragment;
import com.samsung.android.gearoplugin.activity.setting.HMWearableSoftwareUpgradeActivity;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.ESIMLoggingUtils;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.numbersync.common.NSLog;

public class SettingsMenuLaunchHelper {
    /**
     * Holds the handler from the most recent mobile-plans operator-info request; each new request
     * replaces it.
     */
    private static Handler mSettingsListHandler;
    public static void launchNotifications(View view) {
        Navigator.startSecondLvlFragment(view.getContext(), NotificationMainFragment.class);
    }

    public static void  launchSoundAndVibration(View view) {
        SALogUtil.insertSALog("102", 2026L, "SET_Sound_Vibration");
        // Only an exact "1.0" opens HMSoundSettingFragment. Any other value, including null, opens
        // HMSoundSettingV2Fragment.
        String version = CardUtils.getSettingVersion("soundSetting");
        if("1.0".equals(version)) {
            Navigator.startSecondLvlFragment(view.getContext(), HMSoundSettingFragment.class);
        } else {
            Navigator.startSecondLvlFragment(view.getContext(), HMSoundSettingV2Fragment.class);
        }
    }

    public static void launchDisplay(View view) {

        SALogUtil.insertSALog("102", 2027L, "SET_Display");

        Navigator.startSecondLvlFragment(view.getContext(), HMDisplaySettingFragment.class);
    }

    public static void launchBattery(View view) {
        Navigator.startSecondLvlFragment(view.getContext(), HMSmartManagerBattery.class);
    }

    public static void launchAdvanced(View view) {
        SALogUtil.insertSALog("102", 2028L, "SET_Advanced features");
        Navigator.startSecondLvlFragment(view.getContext(), HMAdvancedFeaturesFragment.class);
    }

    public static void launchAddContents(View view) {
        SALogUtil.insertSALog("102", 2004L, "SET_Transfer content to Watch");
        Context logObject = HostManagerApplication.getAppContext();
        // Sends a second log record through LoggerUtil with the application context, in addition
        // to the SALogUtil entry.
        new LoggerUtil.Builder(logObject, "G303").setExtra("Send content to Gear").buildAndSend();
        // Applies only when SharedCommonUtils.isSamsungDevice() is false and the API level is 29
        // or higher. In that case, location off shows the turn-on-location notification and
        // location on cancels it. The transfer activity starts in every case.
        if(!SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= 29) {
            if (!HostManagerUtils.isLocationEnabled(view.getContext())) {
                HostManagerUtils.showTurnOnLocationNotification(view.getContext());
            } else {
                HostManagerUtils.cancelTurnOnLocationNotification(view.getContext());
            }
        }
        // Uses an implicit intent built from the action string only, started with the view's
        // context.
        Intent intent = new Intent("com.samsung.accessory.goproviders.samusictransfer.ui.TransferMainActivity");
        view.getContext().startActivity(intent);
    }

    public static void launchMobilePlans(View view) {
        NSLog.i("SettingsMenuLaunchHelper","launchMobilePlans", "launching AT&T Numbersync from mobile plan");
        // Without a Bluetooth connection only the disconnected fragment opens, and no eSIM logging
        // or request happens.
        if(!WatchfaceUtils.isDeviceConnectedByBT(view.getContext())) {
            NSLog.i("SettingsMenuLaunchHelper","launchMobilePlans", "bt disconnected, navigating to BTDisconnectedMobilePlanFragment");
            Navigator.startSecondLvlFragment(view.getContext(), BTDisconnectedMobilePlanFragment.class);
        } else {
            NSLog.i("SettingsMenuLaunchHelper","launchMobilePlans", "bt connected, navigating to profile view");
            String deviceId = HostManagerUtils.getCurrentDeviceID(view.getContext());
            ESIMLoggingUtils.sendSALogForMobileNetworks();
            ESIMLoggingUtils.sendSALogForProfileNumber(view.getContext(),
                    eSIMUtil.getESIMProfileCount(deviceId));
            // Clears the shared eSIMUtil flag before checking which screen to launch.
            eSIMUtil.isFromEsimAddProfile = false;
            // When checkLaunchMobileNetworkActivity returns false, a handler built from the
            // context and device id goes to handleOperatorInfoRequest. That handler's later
            // message chooses between the profile screen and the no-connectivity dialog.
            if(!ActivityLauncher.checkLaunchMobileNetworkActivity(view.getContext(), deviceId,
                    SimCardUtil.hasPhoneSimCard(view.getContext()),
                    eSIMUtil.getESIMProfileCount(deviceId), false)) {
                mSettingsListHandler = new SettingsListHandler(view.getContext(), deviceId);
                eSIMUtil.handleOperatorInfoRequest(view.getContext(), deviceId, mSettingsListHandler);
            }
        }
    }

    public static void launchGeneral(View view) {
        SALogUtil.insertSALog("102", 2035L, "SET_General");
        Navigator.startSecondLvlFragment(view.getContext(), HMGeneralFragment.class);
    }

    public static void  launchAccessibility(View view) {
        SALogUtil.insertSALog("102", 2034L, "SET_Accessibility");
        Navigator.startSecondLvlFragment(view.getContext(), HMAccessibilityFragment.class);
    }

    public static void launchAccountAndBackup(View view) {
        Navigator.startSecondLvlFragment(view.getContext(), HMAccountAndBackupFragment.class);
    }

    public static void launchSyncPhoneSettings(View view) {
        Navigator.startSecondLvlFragment(view.getContext(), HMSyncPhoneSettingFragment.class);
    }

    public static void launchWatchSoftwareUpdate(View view) {
        // An activity class is passed to startSecondLvlFragment here, the same way the fragment
        // classes are passed elsewhere.
        Navigator.startSecondLvlFragment(view.getContext(), HMWearableSoftwareUpgradeActivity.class);
    }

    public static void launchLabs(View view) {
        // Labs opens HMGestures through startActivityFromResult with a null third argument, not
        // through startSecondLvlFragment.
        Navigator.startActivityFromResult(view.getContext(), HMGestures.class, null);
    }


    public static void launchAboutWatch(View view) {
        Navigator.startSecondLvlFragment(view.getContext(), HMAboutDeviceActivity.class);
    }
}
