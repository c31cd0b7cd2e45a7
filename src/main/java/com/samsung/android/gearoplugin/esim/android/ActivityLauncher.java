/*
 * Routes the eSIM setup and settings flows to the right screen for a device ID, choosing by phone
 * SIM count, operator carrier checks, stored profile count and feature flags, then building an
 * Intent with shared extras such as deviceid and from. Many launchers read the static
 * eSIMUtil.isFromEsimNotificationReceiver flag and then reset it: when set, the new activity gets
 * FLAG_ACTIVITY_NEW_TASK, and clearing it keeps the next launch from inheriting it. Entry points
 * such as checkLaunchMobileNetworkActivity, isLaunchMobilePlanInOOBE and
 * checkLaunchProfileExistsActivity pick a branch and delegate to the narrower launch methods,
 * which end in startActivity.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardCompleteActivity;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.GMFeatureInfo;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.esim.android.multisim.SimListViewAdapter;
import com.samsung.android.gearoplugin.esim.android.setupwizard.SetupWizardMobileNetworkManageActivity;
import com.samsung.android.gearoplugin.esim.android.setupwizard.SetupWizardMobileNetworkSetupActivity;
import com.samsung.android.gearoplugin.esim.utils.EsimOperatorUtil;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;

import java.util.ArrayList;

// This class contains methods of launching activities
public class ActivityLauncher {
    private static final String TAG = "ActivityLauncher";

    /**
     * Opens MobileNetworkMnoAppHandleActivity with the device ID and origin tag; it is only called
     * from the private launchMobileNetworkActivity, when isChinaOperatorCarrier holds and the
     * origin is not oobe.
     */
    private static void launchMobileNetworkMnoAppActivity(Context context, final String deviceID,
                                                          final String currentMobileNetworkActivityFrom) {
        Intent networkMnoAppIntent = new Intent(context, MobileNetworkMnoAppHandleActivity.class);
        networkMnoAppIntent.putExtra("deviceid", deviceID);
        networkMnoAppIntent.putExtra("from", currentMobileNetworkActivityFrom);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context, and
        // the flag marks a launch that came through the notification receiver.
        if (eSIMUtil.isFromEsimNotificationReceiver) {
            networkMnoAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Reset after reading so the notification origin applies to this one launch only.
        eSIMUtil.isFromEsimNotificationReceiver = false;
        context.startActivity(networkMnoAppIntent);
    }

    /**
     * Core of the three public overloads, which pass null for serviceConfigProfileID or step when
     * absent. For the oobe and showondevice origins the calling screen is finished first, which
     * casts context to Activity. Carriers matched by isChinaOperatorCarrier skip the setup screen:
     * in oobe the setup is closed as skipped and the complete screen is shown; from anywhere else
     * the operator app handler opens. All other carriers get SetupWizardMobileNetworkSetupActivity
     * with step and serviceConfigProfileID, either of which may be null.
     */
    private static void launchMobileNetworkActivity(Context context,
            String deviceID, final String currentMobileNetworkActivityFrom, String serviceConfigProfileID, UIStep step) {
        EsimLog.dw(TAG, "launchMobileNetworkActivity() - from : " + currentMobileNetworkActivityFrom
                + " / serviceConfigProfileID : " + eSIMUtil.convertLog(serviceConfigProfileID)
                + ", step : " + step);
        if ("oobe".equals(currentMobileNetworkActivityFrom)
                || "showondevice".equals(currentMobileNetworkActivityFrom)) {
            ((Activity)context).finish();
        }
        if (EsimOperatorUtil.getInstance().isChinaOperatorCarrier(context, deviceID)) {
            if ("oobe".equals(currentMobileNetworkActivityFrom)) {
                // Order matters here: package info is written and the operator and one-number
                // state is cleared, then the device is told the network step was skipped, and only
                // then does the complete screen take over.
                eSIMUtil.writeEMPackageInfoToFile(context);
                eSIMUtil.resetOperatorInfo();
                eSIMUtil.resetOneNumberInfo();
                eSIMUtil.sendFinishNetworkSetup(deviceID, "skip");
                launchCompleteActivity((Activity)context, deviceID);
            } else {
                launchMobileNetworkMnoAppActivity(context, deviceID, currentMobileNetworkActivityFrom);
            }
        } else {
            Intent networkSetupIntent = new Intent(context, SetupWizardMobileNetworkSetupActivity.class);
            networkSetupIntent.putExtra("deviceid", deviceID);
            networkSetupIntent.putExtra("from", currentMobileNetworkActivityFrom);
            networkSetupIntent.putExtra("step", step);
            networkSetupIntent.putExtra("serviceConfigProfileID", serviceConfigProfileID);
            if (eSIMUtil.isFromEsimNotificationReceiver) {
                networkSetupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            eSIMUtil.isFromEsimNotificationReceiver = false;
            context.startActivity(networkSetupIntent);
        }
    }

    /**
     * Starts the mobile network flow with neither a service-config profile ID nor a step.
     */
    public static void launchMobileNetworkActivity(Context context, String deviceID,
                                                   final String currentMobileNetworkActivityFrom) {
        launchMobileNetworkActivity(context, deviceID, currentMobileNetworkActivityFrom, null, null);
    }

    /**
     * Variant that carries a UIStep to resume at, with no profile ID.
     */
    public static void launchMobileNetworkActivity(Context context, String deviceID,
            final String currentMobileNetworkActivityFrom, UIStep step) {
        launchMobileNetworkActivity(context, deviceID, currentMobileNetworkActivityFrom, null, step);
    }

    /**
     * Variant that carries serviceConfigProfileID; checkLaunchProfileExistsActivity uses it to
     * retry provisioning of a single profile.
     */
    public static void launchMobileNetworkActivity(Context context, String deviceID,
            final String currentMobileNetworkActivityFrom, String serviceConfigProfileID) {
        launchMobileNetworkActivity(context, deviceID, currentMobileNetworkActivityFrom,
                serviceConfigProfileID, null);
    }

    /**
     * Opens MultipleProfileActivity through Navigator.startSecondLvlFragment. The flag is read and
     * cleared inside addDataToIntent, so it takes effect only when Navigator invokes the handler.
     */
    public static void launchMultiProfileActivity(Context context, final String deviceID) {
        EsimLog.dw(TAG, "launchMultiProfileActivity");
        Navigator.startSecondLvlFragment(context, MultipleProfileActivity.class,
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("deviceid", deviceID);
                        if (eSIMUtil.isFromEsimNotificationReceiver) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        eSIMUtil.isFromEsimNotificationReceiver = false;
                    }
                });
    }

    /**
     * Starts the SMS one-time-password screen through Navigator.startActivityFromResult, passing
     * the MobileNetworksInfo as the object extra along with the subscription type. Unlike the
     * other handlers, it ignores the notification flag and always adds
     * FLAG_ACTIVITY_NO_USER_ACTION, which suppresses the user-leave hint on the current activity.
     */
    public static void launchAuthenticationSmsOtpActivity(Context context, final String mDeviceID,
           final String mFrom, final MobileNetworksInfo mMobileNetworksInfo,
           final String subscriptionType) {
        EsimLog.dw(TAG, "launchAuthenticationSmsOtpActivity()");
        Navigator.startActivityFromResult(context, AuthenticationSmsOtpActivity.class,
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("deviceid", mDeviceID);
                        intent.putExtra("from", mFrom);
                        intent.putExtra("object", mMobileNetworksInfo);
                        intent.putExtra("subscriptionType", subscriptionType);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    }
                }, 3000);
    }

    /**
     * Opens MultipleProfileSimChangedActivity. In this class issimchangedscenario is true only
     * when ICHostManager reports a changed phone SIM, and false on the disabled-profile branches.
     */
    public static void launchMultiProfileSimChangeActivity(Context context, final String deviceID,
            final boolean isSimChangedScenario) {
        EsimLog.dw(TAG, "launchMultiProfileSimChangeActivity");
        Navigator.startSecondLvlFragment(context, MultipleProfileSimChangedActivity.class,
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("deviceid", deviceID);
                        intent.putExtra("issimchangedscenario", isSimChangedScenario);
                        if (eSIMUtil.isFromEsimNotificationReceiver) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        eSIMUtil.isFromEsimNotificationReceiver = false;
                    }
                });
    }

    /**
     * Opens ProfileInfoActivity for one profile. The intent_mode extra carries mode.key rather
     * than the enum, and mode must be non-null because the log line dereferences it.
     */
    public static void launchProfileInfoActivity(Context context, final String deviceID,
           final String from, final String profileId,
           final ProfileInfoActivity.Mode mode) {
        EsimLog.dw(TAG, "launchProfileInfoActivity() - mode : " + mode.key);
        Navigator.startSecondLvlFragment(context, ProfileInfoActivity.class,
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("profile_id", profileId);
                        intent.putExtra("intent_mode", mode.key);
                        intent.putExtra("deviceid", deviceID);
                        intent.putExtra("from", from);
                        if (eSIMUtil.isFromEsimNotificationReceiver) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        eSIMUtil.isFromEsimNotificationReceiver = false;
                    }
                });
    }

    /**
     * Picks the phone SIM slot the eSIM flow will use. With no SIM, nothing launches and only the
     * notification flag is cleared. With one SIM, its slot ID is stored as esim_selected_sim_slot
     * in the per-device esim_activation preferences and the flow starts at once. With two or more,
     * oobe opens a dedicated selection screen; otherwise a dialog lists the SIMs and the slot is
     * stored only when the user taps one.
     */
    public static void launchSelectMobileNetworkActivity(Context context, final String deviceID,
            final String from) {
        ArrayList<SimInfo> simList = SimCardUtil.getPhoneSimList(context);
        EsimLog.dw(TAG, "launchSelectMobileNetworkActivity() api :" + Build.VERSION.SDK_INT);

        if (simList == null || simList.isEmpty()) {
            EsimLog.d(TAG, "launchSelectMobileNetworkActivity: no sim case");
            eSIMUtil.isFromEsimNotificationReceiver = false;
        } else if (simList.size() == 1) {
            String slotId = simList.get(0).getSimId();
            EsimLog.d(TAG, "launchSelectMobileNetworkActivity: single-sim case slotId : " + slotId);
            HostManagerInterface.getInstance().setPreferenceStringToCe(
                    eSIMUtil.getSharedPreferenceFileName(deviceID, "esim_activation"),
                            "esim_selected_sim_slot", slotId);
            launchMobileNetworkActivity(context, deviceID, from);
        } else {
            EsimLog.d(TAG, "launchSelectMobileNetworkActivity: dual-sim case");
            // clear operator info if this first subscription in dual sim enabled.
            if (eSIMUtil.getESIMProfileCount(deviceID) == 0 || eSIMUtil.getEsimProfileList(deviceID) == null) {
                EsimLog.d(TAG, "Clear operator info for first subscription case in dual sim case");
                eSIMUtil.resetOperatorInfo();
                eSIMUtil.resetOneNumberInfo();
            }

            if ("oobe".equals(from)) {
                Intent intent = new Intent(context, MobileNetworkSimSelectActivity.class);
                intent.putExtra("deviceid", deviceID);
                intent.putExtra("from", from);
                if (eSIMUtil.isFromEsimNotificationReceiver) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                eSIMUtil.isFromEsimNotificationReceiver = false;
                context.startActivity(intent);
            } else {
                // createDualSimSelectDialog may return null; then no listener is attached and
                // nothing further launches from here.
                SimListViewAdapter simListViewAdapter =
                        eSIMUtil.createDualSimSelectDialog(context,
                                deviceID, from, simList);
                if (simListViewAdapter != null) {
                    simListViewAdapter.setOnSimClickListener(new SimListViewAdapter.SimClickListener() {
                        @Override
                        public void onSimClick(SimInfo simInfo) {
                            EsimLog.iw(TAG, "setupSimSelectionList:onSimClick():" + simInfo.getSimName());
                            // The chosen slot is written before the dialog closes and
                            // launchMobileNetworkActivity runs.
                            HostManagerInterface.getInstance().setPreferenceStringToCe(
                                    eSIMUtil.getSharedPreferenceFileName(deviceID, "esim_activation"),
                                    "esim_selected_sim_slot", simInfo.getSimId());
                            eSIMUtil.closeDualSimSelectDialog();
                            ActivityLauncher.launchMobileNetworkActivity(context, deviceID, from);
                        }
                    });
                }
            }
        }
    }

    /**
     * Routes to profile management by stored profile count. A null list clears the notification
     * flag and stops. Exactly one profile opens its info screen in STANDALONE mode with the
     * setting origin. Zero or several profiles go to the multi-profile list.
     */
    public static void launchManageProfile(Context context, String deviceID) {
        ArrayList<ProfileInfo> profileList = eSIMUtil.getEsimProfileList(deviceID);

        if (profileList == null) {
            EsimLog.dw(TAG, "launchManageProfile() - profileList is null");
            eSIMUtil.isFromEsimNotificationReceiver = false;
            return;
        }

        EsimLog.dw(TAG, "launchManageProfile() - profileList.size() : " + profileList.size());

        if (profileList.size() == 1) {
            launchProfileInfoActivity(context, deviceID, "setting",
                    profileList.get(0).getProfileId(), ProfileInfoActivity.Mode.STANDALONE);
        } else {
            launchMultiProfileActivity(context, deviceID);
        }
    }

    /**
     * Decides whether the mobile plan step runs during oobe, and returns true only after handing
     * off to launchSelectMobileNetworkActivity. With no phone SIM, or when isHavingChinaSim holds,
     * the device is told the step was skipped and false is returned. When isSupportESIM2Activation
     * fails, it returns false without notifying the device.
     */
    public static boolean isLaunchMobilePlanInOOBE(final Context context, final String deviceID) {
        EsimLog.dw(TAG, "isLaunchMobilePlanInOOBE()");
        if (!eSIMUtil.isSupportESIM2Activation(deviceID)) {
            EsimLog.dw(TAG, "isLaunchMobilePlanInOOBE() - esim feature is not supported.");
        } else if (!SimCardUtil.hasPhoneSimCard(context)) {
            EsimLog.dw(TAG, "isLaunchMobilePlanInOOBE() - primary SIM is not inserted.");
            eSIMUtil.sendFinishNetworkSetup(deviceID, "skip");
        } else if (EsimOperatorUtil.getInstance().isHavingChinaSim(context, deviceID)) {
            EsimLog.dw(TAG, "isLaunchMobilePlanInOOBE() - Skip OOBE for china case.");
            eSIMUtil.sendFinishNetworkSetup(deviceID, "skip");
        } else {
            EsimLog.dw(TAG, "isLaunchMobilePlanInOOBE() - launchSelectMobileNetworkActivity");
            launchSelectMobileNetworkActivity(context, deviceID, "oobe");
            return true;
        }
        return false;
    }

    /** Opens the first eSIM activation screen; from tells the screen where it was opened from. */
    public static void launchESIMFirstActivity(Context context, final String deviceID, final String from) {
        EsimLog.dw(TAG, "launchESIMFirstActivity() from " + from);
        Intent intent = new Intent(context, ActivationFirstActivity.class);
        intent.putExtra("deviceid", deviceID);
        intent.putExtra("from", from);
        // A non-Activity context cannot start an activity into an existing task, so NEW_TASK here
        // depends on the context type rather than the notification flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Finishes the given activity, then opens SetupWizardCompleteActivity from it. finish() only
     * schedules the close, so startActivity on the same activity still works afterwards.
     */
    public static void launchCompleteActivity(final Activity activity, final String deviceID) {
        EsimLog.dw(TAG, "launchCompleteActivity()");
        activity.finish();
        Intent intent = new Intent();
        intent.putExtra("deviceid", deviceID);
        intent.setClass(activity, SetupWizardCompleteActivity.class);
        if (eSIMUtil.isFromEsimNotificationReceiver) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        eSIMUtil.isFromEsimNotificationReceiver = false;
        activity.startActivity(intent);
    }

    /**
     * Opens SetupWizardNetworkSubscriptionActivity with the MobileNetworksInfo stored in a Bundle
     * through putSerializable. With startForResult, the context must be an Activity and the result
     * comes back under request code 2001; otherwise the screen starts in a new task and returns no
     * result.
     */
    public static void launchNetworkSubscriptionActivity(Context context, String deviceID,
            String from, MobileNetworksInfo mobileNetworksInfo, boolean startForResult) {
        EsimLog.dw(TAG, "launchNetworkSubscriptionActivity() - from : " + from);
        Intent intent = new Intent(context, SetupWizardNetworkSubscriptionActivity.class);
        intent.putExtra("deviceid", deviceID);
        intent.putExtra("from", from);
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", mobileNetworksInfo);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if (startForResult) {
            ((Activity) context).startActivityForResult(intent, 2001);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Settings entry point that returns whether it handled the request. No phone SIM shows a
     * dialog. Carriers matched by isChinaOperatorCarrier, or zero profiles, go to SIM selection.
     * With profiles present, operator info or QR test mode leads to the manage screen for
     * show-on-device, and to checkLaunchProfileExistsActivity otherwise. Example: with hasPhoneSIM
     * true, an unmatched carrier, profileCount 2, no operator info and test mode off, it returns
     * false and leaves the next step to the caller.
     */
    public static boolean checkLaunchMobileNetworkActivity(Context context, final String deviceID,
            boolean hasPhoneSIM, int profileCount, boolean isShowOnDevice) {
        EsimLog.dw(TAG, "checkLaunchMobileNetworkActivity() - hasPhoneSIM : " + hasPhoneSIM
                + ", profileCount : " + profileCount + ", isShowOnDevice : " + isShowOnDevice);

        if (!hasPhoneSIM) {
            eSIMUtil.showNoSimDialog(context);
        } else if (EsimOperatorUtil.getInstance().isChinaOperatorCarrier(context, deviceID)) {
            launchSelectMobileNetworkActivity(context, deviceID, "setting");
        } else if (profileCount == 0) {
            launchSelectMobileNetworkActivity(context, deviceID, "setting");
        } else if (ICHostManager.getInstance().isOperatorInfoAvailable()
                || eSIMUtil.isQRTestModeOn(deviceID)) {
            if (isShowOnDevice) {
                launchManageMobileNetworkActivity(context, deviceID, "showondevice");
            } else {
                checkLaunchProfileExistsActivity(context, deviceID);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Chooses the screen for a device that already has profiles. A single profile still awaiting
     * provisioning restarts the network flow with its ID. An enabled profile leads to the
     * SIM-changed screen, to a blocking dialog when the feature flags say a deactivated,
     * already-subscribed profile cannot be opened, or to profile management. With no enabled
     * profile, a null or multi-entry list goes to the SIM-changed screen in non-changed mode,
     * while a single profile may instead show the activating popup or restart setup, depending on
     * the feature flags.
     */
    public static void checkLaunchProfileExistsActivity(Context context, final String deviceID) {
        EsimLog.dw(TAG, "checkLaunchProfileExistsActivity()");
        ArrayList<ProfileInfo> profileList = eSIMUtil.getEsimProfileList(deviceID);

        // The provisioning-retry check applies only when exactly one profile is stored.
        if (profileList != null && profileList.size() == 1) {
            String profileId = eSIMUtil.getProvisioningNeededProfileId(context);
            if (profileId != null) {
                EsimLog.dw(TAG, "checkLaunchProfileExistsActivity() - retry case");
                launchMobileNetworkActivity(context, deviceID, "setting", profileId);
                return;
            }
        }

        ProfileInfo enabledProfileInfo = eSIMUtil.getEnabledProfileInfo(deviceID);
        if (enabledProfileInfo != null) {
            EsimLog.dw(TAG, "checkLaunchProfileExistsActivity() - profile is enabled");
            if (ICHostManager.getInstance().getIsSimChanged()) {
                launchMultiProfileSimChangeActivity(context, deviceID, true);
            } else if (GMFeatureInfo.getInstance().isNoEnabled()
                    && GMFeatureInfo.getInstance().isDisableWhenDeactivated()
                    && "ALREADY_SUBSCRIBED".equals(eSIMUtil.getSubscriptionStatus(
                            enabledProfileInfo.getProfileId()))
                    && "DEACTIVATED".equals(eSIMUtil.getNetworkActivated(
                            enabledProfileInfo.getProfileId()))) {
                eSIMUtil.showCannotEnterProfileInfoDialog(context, deviceID,
                        enabledProfileInfo.getDisplayName());
            } else {
                launchManageProfile(context, deviceID);
            }
        } else {
            EsimLog.dw(TAG, "checkLaunchProfileExistsActivity() - profile is disabled");
            if (profileList == null || profileList.size() > 1) {
                launchMultiProfileSimChangeActivity(context, deviceID, false);
            } else {
                String profileId = profileList.get(0).getProfileId();

                if (GMFeatureInfo.getInstance().isNoEnabled()) {
                    if (GMFeatureInfo.getInstance().isEnableWhenActivated()) {
                        EsimLog.dw(TAG, "checkLaunchProfileExistsActivity() - EE case");
                        // ACTIVATING is compared case-insensitively, unlike the exact DEACTIVATED
                        // and NO_REUSE matches. Showing the popup ends the method, so no other
                        // screen opens.
                        if ("ACTIVATING".equalsIgnoreCase(eSIMUtil.getNetworkActivated(profileId))) {
                            eSIMUtil.showActivatingPopup(context, null);
                            return;
                        }
                    }
                    if (GMFeatureInfo.getInstance().isDisableWhenDeactivated()) {
                        EsimLog.dw(TAG, "checkLaunchProfileExistsActivity() - Orange case");
                        // Both flags may be set, so a profile that is not ACTIVATING still reaches
                        // this check. A NO_REUSE subscription that is DEACTIVATED restarts network
                        // setup.
                        if ("NO_REUSE".equals(eSIMUtil.getSubscriptionStatus(profileId))
                                && "DEACTIVATED".equals(eSIMUtil.getNetworkActivated(profileId))) {
                            EsimLog.dw(TAG, "checkLaunchProfileExistsActivity() - Orange DEACTIVATED_NO_REUSE flow");
                            launchMobileNetworkActivity(context, deviceID, "setting");
                            return;
                        }
                    }
                }
                // Fallback for a single disabled profile that matches none of the flag cases.
                launchMultiProfileSimChangeActivity(context, deviceID, false);
            }
        }
    }

    /**
     * Acts on the URL inside MobileNetworksInfo. A null or empty URL does nothing, the literal
     * error shows the no-connectivity dialog, and any other value opens the subscription screen
     * for a result, so context must be an Activity.
     */
    public static void checkLaunchNetworkSubscriptionActivity(Context context, final String deviceID,
            final String from, final MobileNetworksInfo mobileNetworksInfo) {
        String url = mobileNetworksInfo.getUrl();
        EsimLog.dw(TAG, "checkLaunchNetworkSubscriptionActivity() - url : " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if ("error".equals(url)) {
            eSIMUtil.showNoConnectivityDialog(context);
        } else {
            launchNetworkSubscriptionActivity(context, deviceID, from,
                    mobileNetworksInfo, true);
        }
    }

    /**
     * Unlike most launchers here, it neither reads nor clears the notification flag and adds no
     * NEW_TASK. checkLaunchMobileNetworkActivity passes showondevice as from.
     */
    public static void launchManageMobileNetworkActivity(Context context, String deviceId, String from) {
        EsimLog.dw(TAG, "launchManageMobileNetworkActivity()");
        Intent intent = new Intent(context, SetupWizardMobileNetworkManageActivity.class);
        intent.putExtra("deviceid", deviceId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
