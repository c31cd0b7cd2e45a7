/*
 * Builds Handler objects that turn asynchronous messages into state changes on a
 * SetupWizardMobileNetworkSetupActivity, which runs a mobile network setup flow. getHandler picks
 * one of three handler kinds by type, and each handler keeps only a WeakReference to the activity.
 * The main handler switches on msg.what, reads result fields from the message Bundle, and updates
 * the activity's shared MobileNetworksInfo (mostly its UIStep) and its error and flag fields. It
 * then calls runScenarioFlow so the activity acts on the new step. The two ES address handlers
 * react to the user choosing an entry in, or cancelling, the activity's ES address dialog. A
 * static dialog and its OK handler let a download refused for its confirmation code be retried by
 * resending the stored download request.
 */
package com.samsung.android.gearoplugin.esim.android.setupwizard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.GMFeatureInfo;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.model.PprType;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;
import com.samsung.android.gearoplugin.esim.utils.EsimOperatorUtil;
import com.samsung.android.hostmanager.aidl.CheckServiceData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds no instance state; the only static state is the invalid-confirmation-code dialog and its
 * OK handler, shared by every handler created here.
 */
public class SetupWizardMobileNetworkHandler {
    /**
     * Handler type keys accepted by getHandler. Value 1 is not mapped, so it and any other
     * unlisted value make getHandler return null.
     */
    protected final static int MOBILE_NETWORK_SETUP_HANDLER = 0;
    protected final static int ES_ADDRESS_CANCEL_HANDLER = 2;
    protected final static int ES_ADDRESS_SELECECT_HANDLER = 3;
    private final static String TAG = "SetupWizardMobileNetworkHandler";
    /**
     * At most one invalid-code dialog is kept. A new failure dismisses the previous one before
     * showing another, and the OK handler sets this back to null, so a repeated OK message is
     * ignored.
     */
    protected static CustomDialog mInvalidConfirmationCodeDialog = null;
    /**
     * Kept in a static field and also passed to the dialog through setOkHandler. Each confirmation
     * code failure replaces it with a handler bound to the activity current at that time.
     */
    private static Handler mInvalidConfirmationCodeOkHandler = null;

    /**
     * Returns a fresh handler bound to the given activity for the three listed types, and null for
     * any other type; nothing is cached. The handlers use the no-argument Handler constructor, so
     * this must run on a thread with a Looper, and their messages are handled on that thread.
     */
    protected static Handler getHandler(int handlerType, SetupWizardMobileNetworkSetupActivity activity) {
        Handler handler = null;

        switch (handlerType) {
            case MOBILE_NETWORK_SETUP_HANDLER:
                handler = new MobileNetworkSetupHandler(activity);
                break;
            case ES_ADDRESS_CANCEL_HANDLER:
                handler = new EsAddressCancelHandler(activity);
                break;
            case ES_ADDRESS_SELECECT_HANDLER:
                handler = new EsAddressSelectHandler(activity);
                break;
            default:
                break;
        }

        return handler;
    }

    private static class EsAddressSelectHandler extends Handler {
        /**
         * Weak so that a queued message does not keep a finished activity reachable; handleMessage
         * checks for null before touching it.
         */
        private final WeakReference<SetupWizardMobileNetworkSetupActivity> mActivity;

        public EsAddressSelectHandler(SetupWizardMobileNetworkSetupActivity activity) {
            mActivity = new WeakReference<SetupWizardMobileNetworkSetupActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetupWizardMobileNetworkSetupActivity activity = mActivity.get();
            if (activity == null) {
                EsimLog.e(TAG, "EsAddressSelectHandler() - activity is null");
                return;
            }
            String selectedEsAddress;

            // The dialog is dismissed and the field cleared before the list is read. A second
            // selection message therefore finds no dialog to dismiss but still reads
            // mESAddressDialogList.
            if (activity.mESAddressDialog != null) {
                activity.mESAddressDialog.dismiss();
                activity.mESAddressDialog = null;
            }

            // msg.what is used as the index into the ES address list the dialog was built from, so
            // the sender must post the position of the chosen entry; an index outside it throws.
            selectedEsAddress = activity.mESAddressDialogList.get(msg.what);

            EsimLog.dw(TAG, "EsAddressSelectHandler - msg.what : " + msg.what
                    + ", esAddress : " + selectedEsAddress
                    + " , phoneScenarioType : " + activity.mMobileNetworksInfo.getPhoneScenarioType());

            // The chosen address is saved under selected_es_address in the per-device
            // esim_activation preference file before either request below is sent.
            activity.mHostManagerInterface.setPreferenceStringToCe(eSIMUtil.getSharedPreferenceFileName(activity.mDeviceID, "esim_activation"),
                    "selected_es_address", selectedEsAddress);

            // Scenario type 3 takes the CHECK_ONE_NUMBER service-status path. Every other value,
            // including 0, starts a subscription instead.
            if (activity.mMobileNetworksInfo.getPhoneScenarioType() == 3) {
                activity.mICHostManager.requestCheckServiceStatus(activity.mDeviceID, "CHECK_ONE_NUMBER", null);
            } else {
                // requestStartSubscription runs before setShowWebviewTimer, so the timer is armed
                // only after the request has been issued.
                activity.requestStartSubscription(activity.mDeviceID);
                activity.setShowWebviewTimer();
            }
        }
    }

    /**
     * OK handler for the invalid-code dialog. On OK it closes the dialog, resends the last stored
     * profile download request and moves the flow back to UI_PREPARE_DOWNLOAD_PROFILE.
     */
    private static class InvalidConfirmationCodeOkHandler extends Handler {
        private final WeakReference<SetupWizardMobileNetworkSetupActivity> mActivity;

        public InvalidConfirmationCodeOkHandler(SetupWizardMobileNetworkSetupActivity activity) {
            mActivity = new WeakReference<SetupWizardMobileNetworkSetupActivity>(activity);
        }

        /**
         * Reads profile_download_type and profile_download_data from the device's esim_activation
         * preference file and passes both unchanged to eSIMUtil.sendProfileDownload. The data may
         * be null. When no type is stored, nothing is sent, yet the caller still moves the flow to
         * UI_PREPARE_DOWNLOAD_PROFILE.
         */
        protected void retrySendProfileDownload() {
            SetupWizardMobileNetworkSetupActivity activity = mActivity.get();
            String downloadData = null;
            String dataType = null;
            String sharedFileNmae = eSIMUtil.getSharedPreferenceFileName(activity.mDeviceID, "esim_activation");
            dataType = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                    sharedFileNmae, "profile_download_type");
            downloadData = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                    sharedFileNmae, "profile_download_data");
            EsimLog.dw(TAG, "retrySendProfileDownload() - type : " + dataType
                    + " / data : " + downloadData);
            if (dataType != null) {
                eSIMUtil.sendProfileDownload(activity.mDeviceID, dataType, downloadData);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            EsimLog.dw(TAG, "InvalidConfirmationCodeOkHandler::handleMessage()");

            SetupWizardMobileNetworkSetupActivity activity = mActivity.get();
            // Checking the static dialog makes the handler act only once per dialog. After the
            // first OK sets the field to null, a repeated message returns without resending.
            if (activity == null || mInvalidConfirmationCodeDialog == null) {
                return;
            }
            mInvalidConfirmationCodeDialog.dismiss();
            mInvalidConfirmationCodeDialog = null;

            // The retry is sent before the UI step changes, so runScenarioFlow sees
            // UI_PREPARE_DOWNLOAD_PROFILE with the request already issued.
            retrySendProfileDownload();

            activity.mMobileNetworksInfo.setUIStep(UIStep.UI_PREPARE_DOWNLOAD_PROFILE);
            activity.runScenarioFlow();

        }
    }

    /**
     * Cancelling the ES address dialog closes it and sends the flow back to
     * UI_SELECT_ACTIVATION_METHOD; nothing is saved or sent. If the dialog is already gone, the
     * message is ignored.
     */
    private static class EsAddressCancelHandler extends Handler {
        private final WeakReference<SetupWizardMobileNetworkSetupActivity> mActivity;

        public EsAddressCancelHandler(SetupWizardMobileNetworkSetupActivity activity) {
            mActivity = new WeakReference<SetupWizardMobileNetworkSetupActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            EsimLog.dw(TAG, "EsAddressCancelHandler::handleMessage()");

            SetupWizardMobileNetworkSetupActivity activity = mActivity.get();
            if (activity == null || activity.mESAddressDialog == null) {
                return;
            }
            activity.mESAddressDialog.dismiss();
            activity.mESAddressDialog = null;

            activity.mMobileNetworksInfo.setUIStep(UIStep.UI_SELECT_ACTIVATION_METHOD);
            activity.runScenarioFlow();
        }
    }

    /**
     * Main dispatcher for the setup flow. handleMessage resolves the activity, then routes each
     * msg.what to a helper or an inline block that updates MobileNetworksInfo and the activity
     * flags, usually ending with runScenarioFlow.
     */
    private static class MobileNetworkSetupHandler extends Handler {
        /**
         * Strong copy of the weakly held activity, assigned at the start of every handleMessage
         * call. The helper methods and the dialog click listeners read this field, so they depend
         * on handleMessage having run first.
         */
        SetupWizardMobileNetworkSetupActivity activity;
        private final WeakReference<SetupWizardMobileNetworkSetupActivity> mActivity;

        protected MobileNetworkSetupHandler(SetupWizardMobileNetworkSetupActivity activity) {
            mActivity = new WeakReference<SetupWizardMobileNetworkSetupActivity>(activity);
        }

        /**
         * On SUCCESS (any case) the operator data is applied through
         * eSIMUtil.handleSuccessOpearatorInfo. On any other result, result_code 5001 records the
         * selected operator name and calls runPhoneNotCompatible. Any other code falls back to
         * UI_SELECT_ACTIVATION_METHOD. runScenarioFlow is called on every path, including after
         * runPhoneNotCompatible.
         */
        private void handleOperatorInfo(Bundle b) {
            String result = b.getString("result");
            EsimLog.iw(TAG, "handleOperatorInfo() - result : " + result);
            if ("SUCCESS".equalsIgnoreCase(result)) {
                eSIMUtil.handleSuccessOpearatorInfo(activity.getContext(), activity.mDeviceID, b, activity.mMobileNetworksInfo);
            } else {
                // Bundle.getInt gives 0 when result_code is absent, which takes the
                // UI_SELECT_ACTIVATION_METHOD branch.
                int resultCode = b.getInt("result_code");
                EsimLog.dw(TAG, "handleOperatorInfo() - result : " + result + " / resultCode : " + resultCode);
                if (resultCode == 5001) {
                    String selectedOperator = eSIMUtil.getSelectOperatorName(activity.getContext(), activity.mDeviceID);
                    activity.mMobileNetworksInfo.setOperatorName(selectedOperator);
                    activity.runPhoneNotCompatible();
                } else {
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_SELECT_ACTIVATION_METHOD);
                }
            }

            activity.runScenarioFlow();
        }

        /**
         * setWebviewData copies the bundle into MobileNetworksInfo on every outcome before the
         * webview state is chosen. The pairs passed to setWebviewInfo are: SUCCESS with
         * result_code 1001 gives (2, 1); SUCCESS with any other code gives (1, 1), after the
         * background-download feature flag is also recorded; any other result gives (4, 1).
         */
        private void handleWebviewInfo(Bundle b) {
            String result = b.getString("result");
            int resultCode = b.getInt("result_code");

            EsimLog.iw(TAG, "handleWebviewInfo() - result : " + result);
            eSIMUtil.setWebviewData(b, activity.mMobileNetworksInfo);

            // This comparison is case-sensitive, unlike handleOperatorInfo, so only the exact
            // string SUCCESS takes the success branch. A missing result_code reads as 0 and
            // therefore gives (1, 1).
            if ("SUCCESS".equals(result)) {
                if (resultCode == 1001) {
                    activity.mMobileNetworksInfo.setWebviewInfo(2, 1);
                } else {
                    activity.mMobileNetworksInfo.setProfileBackgroundDownload(GMFeatureInfo.getInstance().isProfileBackgroundDownload());
                    activity.mMobileNetworksInfo.setWebviewInfo(1, 1);
                }
            } else {
                activity.mMobileNetworksInfo.setWebviewInfo(4, 1);
            }

            // Called on every outcome, including the failure state (4, 1).
            activity.checkLaunchNetworkSubscriptionActivity();
        }

        /**
         * Returns true only for reason 109 or 118, after calling the activity's
         * isShowedProfileNotFound. The caller then returns, so no error code is recorded for these
         * two reasons.
         */
        protected boolean isShowedProfileNotFound(int reason) {
            EsimLog.dw(TAG, "isShowProfileNotFound() - reason : " + reason);
            if (reason == 109 || reason == 118) {
                activity.isShowedProfileNotFound();
                return true;
            }

            return false;
        }

        /**
         * The activity parameter shadows the field of the same name; both refer to the activity
         * that handleMessage just resolved. A successful result must carry a profileId. With one,
         * it is stored and checkFlowAfterProfileDownload takes over. Without one, the error step
         * is shown with code -1.
         */
        protected void handleProfileDownloadedResponse(
                SetupWizardMobileNetworkSetupActivity activity, Bundle b) {
            String result = b.getString("result");

            EsimLog.iw(TAG, "handleProfileDownloadedResponse() - result : " + result);

            // Cleared on every response, success or failure, before any branch returns.
            activity.isResultFromQRCodeResponse = false;

            if ("success".equalsIgnoreCase(result)) {
                String profileId = b.getString("profileId");
                if (profileId == null) {
                    EsimLog.dw(TAG, "handleProfileDownloadedResponse() - profileId is NULL!");
                    activity.mErrorCode = -1;
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
                    activity.runScenarioFlow();
                    return;
                }

                EsimLog.dw(TAG, "handleProfileDownloadedResponse() - profileId : " + eSIMUtil.convertLog(profileId));

                activity.mMobileNetworksInfo.setProfileId(profileId);

                activity.checkFlowAfterProfileDownload();
            } else {
                // On the failure path, reason must hold a decimal integer string, because
                // Integer.parseInt runs before any branch uses it.
                int reason = Integer.parseInt(b.getString("reason"));

                EsimLog.dw(TAG, "handleProfileDownloadedResponse() - profile download failed, reason : " + reason);

                // During the SM-DP+ search step, a failure is not shown as an error while online
                // activation remains possible: the flow moves to online subscription if
                // getODASupport is true, and otherwise to activation method selection. When only
                // offline is supported, reasons 109 and 118 end here, and any other reason falls
                // through to the general error handling.
                if (activity.mMobileNetworksInfo.getUIStep() == UIStep.UI_SEARCH_PROFILE_SM_DP_SERVER) {
                    EsimLog.d(TAG, "handleProfileDownloadedResponse() - UI Search profile SM-DP+ server");
                    if (!activity.mMobileNetworksInfo.isOnlySupportOffline()) {
                        if (activity.mMobileNetworksInfo.getODASupport()) {
                            activity.mMobileNetworksInfo.setUIStep(UIStep.UI_PREPARE_ONLINE_SUBSCRIPTION);
                        } else {
                            activity.mMobileNetworksInfo.setUIStep(UIStep.UI_SELECT_ACTIVATION_METHOD);
                        }
                        activity.runScenarioFlow();
                        return;
                    } else if (isShowedProfileNotFound(reason)) {
                        return;
                    }
                }

                // The raw reason becomes the shown error code. For example, reason 115 sets
                // mErrorCode to 115 and mErrorCodeText to "115", while reason 114 later replaces
                // the code with -1.
                activity.mErrorCode = reason;
                activity.mErrorCodeText = Integer.toString(activity.mErrorCode);
                // confirmation code problems: let the user retry the download
                if (reason == 113
                        || reason == 112
                        || reason == 111) {
                    // Only one invalid-code dialog exists at a time, so a previous one is
                    // dismissed before the new popup is created. The UI step is left unchanged and
                    // runScenarioFlow is not called; the flow resumes only through the OK handler.
                    // mErrorCode and mErrorCodeText have still been set above.
                    if (mInvalidConfirmationCodeDialog != null) {
                        mInvalidConfirmationCodeDialog.dismiss();
                        mInvalidConfirmationCodeDialog = null;
                    }
                    mInvalidConfirmationCodeDialog = SetupWizardMobileNetworkDialog.showInvalidCodePopup(activity);
                    mInvalidConfirmationCodeOkHandler = new InvalidConfirmationCodeOkHandler(activity);
                    mInvalidConfirmationCodeDialog.setOkHandler(mInvalidConfirmationCodeOkHandler);
                    return;
                }
                else if (reason == 114) {
                    // Reason 114 hides the retry button, replaces the code with -1 and then
                    // reaches the error step like the other reasons.
                    activity.mShowRetryButton = false;
                    activity.mErrorCode = -1;
                }

                activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
                activity.runScenarioFlow();
            }
        }

        /**
         * Applies the service status of the current profile. It first reports the one-number state
         * to the device, passing the call forking flag only when subscribed and activated and
         * false otherwise. It then either sends an enable request, which leaves the step
         * unchanged, or completes the step. mIsNeedToModemOn starts as true and is cleared only on
         * the two branches below that set it false.
         */
        protected void handleCheckServiceData(CheckServiceData checkServiceData) {
            String subscriptionStatus = checkServiceData.getSubscriptionStatus();
            String serviceStatus = checkServiceData.getServiceStatus();
            // Call forking counts as supported only for the value SUPPORT in any case; null or any
            // other value gives false.
            boolean isCallForkingSupported =
                    "SUPPORT"
                            .equalsIgnoreCase(checkServiceData.getCallForkStatus());

            EsimLog.dw(TAG, "handleCheckServiceData() - subscriptionStatus : "
                    + subscriptionStatus + ", serviceStatus : "
                    + serviceStatus + ", callForkingStatus : " + isCallForkingSupported);

            activity.mIsNeedToModemOn = true;
            // Subscription status is compared case-sensitively and service status
            // case-insensitively. mIsActivationCompleted is set when subscribed and activated, or
            // when not subscribed and isKTOperatorCarrier accepts the operator name. Otherwise it
            // keeps its previous value.
            if ("ALREADY_SUBSCRIBED".equals(
                    subscriptionStatus)) {
                if ("ACTIVATED".equalsIgnoreCase(serviceStatus)) {
                    activity.mIsActivationCompleted = true;
                    eSIMUtil.sendOneNumberStateToGear(activity.mDeviceID, activity.mMobileNetworksInfo.getProfileId(), isCallForkingSupported);
                } else {
                    eSIMUtil.sendOneNumberStateToGear(activity.mDeviceID, activity.mMobileNetworksInfo.getProfileId(), false);
                }
            } else {
                eSIMUtil.sendOneNumberStateToGear(activity.mDeviceID, activity.mMobileNetworksInfo.getProfileId(), false);

                if (EsimOperatorUtil.getInstance().isKTOperatorCarrier(activity.mMobileNetworksInfo.getOperatorName())) {
                    activity.mIsActivationCompleted = true;
                }
            }

            // Feature flags are read once here and used by both the reused-profile and
            // new-download branches.
            boolean isNoEnabled = GMFeatureInfo.getInstance().isNoEnabled();
            boolean isEnableWhenActivated = GMFeatureInfo.getInstance().isEnableWhenActivated();
            boolean isOneNumberOnly = GMFeatureInfo.getInstance().isOneNumberOnly();

            // For a reused profile, the outcome depends on whether the service is subscribed and
            // activated. If it is not, the step always completes, sometimes with the modem flag
            // cleared.
            if (activity.mMobileNetworksInfo.isReusedProfile()) {
                EsimLog.dw(TAG, "handleCheckServiceData() - profile re-use case");

                if ("ALREADY_SUBSCRIBED".equals(subscriptionStatus)
                        && "ACTIVATED".equalsIgnoreCase(serviceStatus)) {
                    // if the Gear enables profiles without reboot and disables them when deactivated,
                    // the current profile is used as is
                    boolean isSupportNoReboot = eSIMUtil.isSupportNoRebootEnableProfile(activity.mDeviceID);
                    boolean isDisableWhenDeactivated = GMFeatureInfo.getInstance().isDisableWhenDeactivated();

                    EsimLog.dw(TAG, "handleCheckServiceData() - no_reboot : " + isSupportNoReboot
                        + ", disableWhenDeactivated : " + isDisableWhenDeactivated);

                    // The step completes directly only when both the disable-when-deactivated
                    // feature and no-reboot enabling on the device hold. Otherwise the stored
                    // profile decides.
                    if (isDisableWhenDeactivated && isSupportNoReboot) {
                        activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
                        activity.runScenarioFlow();
                    } else {
                        ProfileInfo profileInfo = eSIMUtil.getProfile(activity.getContext(), activity.mMobileNetworksInfo.getProfileId());
                        // A missing ProfileInfo is treated like an enabled one and completes the
                        // step. After the enable request, neither the step nor runScenarioFlow is
                        // touched.
                        if (profileInfo != null && !profileInfo.isEnabled()) {
                            EsimLog.dw(TAG, "handleCheckServiceData() - send enable about profile re-use case");

                            // The request is marked as coming from the oobe flow only when mFrom
                            // equals oobe exactly. The same rule is used for the enable request in
                            // the new-download branch.
                            boolean isFromOccia = "oobe".equals(activity.mFrom);
                            eSIMUtil.sendEnableProfileRequest(activity.mDeviceID, activity.mMobileNetworksInfo.getProfileId(), isFromOccia);
                        } else {
                            activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
                            activity.runScenarioFlow();
                        }
                    }
                } else {
                    boolean isNeedNotModemOn = false;

                    // For example, isNoEnabled true, isEnableWhenActivated false, isOneNumberOnly
                    // true and call forking unsupported give false, so mIsNeedToModemOn stays
                    // true.
                    if ((isNoEnabled && isEnableWhenActivated)
                        || (isOneNumberOnly && isCallForkingSupported)) {
                        isNeedNotModemOn = true;
                    }

                    if (isNeedNotModemOn) {
                        activity.mIsNeedToModemOn = false;
                    }

                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
                    activity.runScenarioFlow();
                }
            } else {
                // For a new download without split download support, the step completes at once.
                // With split download support, the status matters only when isNoEnabled holds, or
                // when one-number-only and call forking both hold. In that case, subscribed and
                // activated sends an enable request, and anything else clears the modem flag and
                // completes the step.
                boolean isSupportSplitDown = eSIMUtil.isSupportSplitDownload(activity.mDeviceID);

                EsimLog.dw(TAG, "handleCheckServiceData() - split_download : " + isSupportSplitDown);

                if (isSupportSplitDown) {
                    // When split download is supported but neither condition holds, no branch
                    // runs: no request is sent, the step does not change and runScenarioFlow is
                    // not called.
                    if (isNoEnabled || (isOneNumberOnly && isCallForkingSupported)) {
                        if ("ALREADY_SUBSCRIBED".equals(subscriptionStatus)
                                && "ACTIVATED".equalsIgnoreCase(serviceStatus)) {
                            EsimLog.dw(TAG, "handleCheckServiceData() - decide to enable profile");

                            boolean isFromOccia = "oobe".equals(activity.mFrom);
                            eSIMUtil.sendEnableProfileRequest(activity.mDeviceID, activity.mMobileNetworksInfo.getProfileId(), isFromOccia);
                        } else {
                            activity.mIsNeedToModemOn = false;
                            activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
                            activity.runScenarioFlow();
                        }
                    }
                } else {
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
                    activity.runScenarioFlow();
                }
            }
        }

        /**
         * Only SUCCESS with result_code 1000 applies check_service_data. SUCCESS with 1001 or 1003
         * stores the webview data with state (2, 2) or (1, 2) and marks the webview wait as done,
         * and any other SUCCESS code does nothing. On failure, codes 1003 and 2003 hand the bundle
         * to handleWebviewInfo, and any other code shows the error step with that code.
         */
        protected void handleServiceStatusInfo(Bundle b) {
            String result = b.getString("result");
            int resultCode = b.getInt("result_code");

            EsimLog.iw(TAG, "handleServiceStatusInfo() - result : "
                    + result + ", resultCode : " + resultCode);

            if ("SUCCESS".equalsIgnoreCase(result)) {
                if (resultCode == 1000) {
                    ArrayList<CheckServiceData> checkServiceDataList = b.getParcelableArrayList(
                            "check_service_data");
                    // Picks the first entry whose secondary-device ICCID matches the current
                    // profile ID, ignoring case. If the list is missing or empty or has no match,
                    // nothing further happens and the flow does not advance.
                    if (checkServiceDataList != null && checkServiceDataList.size() > 0) {
                        String profileId = activity.mMobileNetworksInfo.getProfileId();
                        CheckServiceData checkServiceData = null;
                        for (CheckServiceData currentCheckServiceData : checkServiceDataList) {
                            if (currentCheckServiceData.getSecondaryDeviceIccid().equalsIgnoreCase(profileId)) {
                                checkServiceData = currentCheckServiceData;
                                break;
                            }
                        }

                        if (checkServiceData != null) {
                            handleCheckServiceData(checkServiceData);
                        }
                    }
                } else if (resultCode == 1001) {
                    eSIMUtil.setWebviewData(b, activity.mMobileNetworksInfo);
                    activity.mMobileNetworksInfo.setWebviewInfo(2, 2);
                    activity.doneWaitTimetoWebview = true;
                    activity.checkLaunchNetworkSubscriptionActivity();
                } else if (resultCode == 1003) {
                    eSIMUtil.setWebviewData(b, activity.mMobileNetworksInfo);
                    activity.mMobileNetworksInfo.setWebviewInfo(1, 2);
                    activity.doneWaitTimetoWebview = true;
                    activity.checkLaunchNetworkSubscriptionActivity();
                }
            } else {
                if (resultCode == 1003
                        || resultCode == 2003) {
                    // The flag is set before handleWebviewInfo, so it is already true when that
                    // method calls checkLaunchNetworkSubscriptionActivity. handleWebviewInfo sets
                    // the state from the result, so here it is always (4, 1).
                    activity.doneWaitTimetoWebview = true;
                    handleWebviewInfo(b);
                } else {
                    activity.mErrorCode = resultCode;
                    activity.mErrorCodeText = Integer.toString(activity.mErrorCode);
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
                    activity.runScenarioFlow();
                }
            }
        }

        /**
         * Handles a profile allow request. The carrier is stored, or an empty string when absent,
         * and extraRequestType then sets the PprType and CcRequireType before the confirm step.
         */
        protected void handleProfileInfoAllowRequest(Bundle b) {
            String carrier = b.getString("carrier");

            if (carrier != null) {
                activity.mMobileNetworksInfo.setCarrierName(carrier);
            } else {
                activity.mMobileNetworksInfo.setCarrierName("");
            }

            // When isOperatorKorea is true, the request is allowed at once and the flow jumps to
            // UI_DOWNLOAD_PROFILE, skipping both the extraRequestType parsing and the confirm
            // step.
            if (EsimOperatorUtil.getInstance().isOperatorKorea(activity.getContext(), activity.mDeviceID)) {
                EsimLog.dw(TAG, "handleProfileInfoAllowRequest() - Operator is Korea.");

                eSIMUtil.sendProfileAllowResponse(activity.mDeviceID, "allow", null, "oobe".equals(activity.mFrom));
                activity.mMobileNetworksInfo.setUIStep(UIStep.UI_DOWNLOAD_PROFILE);

                activity.runScenarioFlow();
                return;
            }

            String extraRequestType = b.getString("extraRequestType");
            int extraReqType = 0;
            // A null or non-numeric extraRequestType is caught and shown as error -1 rather than
            // treated as type 0.
            try {
                extraReqType = Integer.parseInt(extraRequestType);
            } catch (NumberFormatException e) {
                EsimLog.dw(TAG, "handleProfileInfoAllowRequest() - wrong extraRequestType : "
                        + extraRequestType + " / carrier : " + carrier);
                Log.e(TAG, "Exception : " + e.toString());

                activity.mErrorCode = -1;
                activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
                activity.runScenarioFlow();

                return;
            }

            EsimLog.dw(TAG, "handleProfileInfoAllowRequest() - carrier : " + carrier
                    + " / extraRequestType : " + extraReqType
                    + " / PprRequireType : " + activity.mMobileNetworksInfo.getPprRequireType()
                    + " / CcRequireType : " + activity.mMobileNetworksInfo.getCcRequireType());

            // Values map to (PprType, CcRequireType) as follows: 0 gives (NONE, NONE), 2 gives
            // (NONE, REQUIRED), 3 gives (PPR1_ONLY, NONE), 4 gives (PPR2_ONLY, NONE), 7 gives
            // (BOTH, NONE), 5 gives (PPR1_ONLY, REQUIRED), 6 gives (PPR2_ONLY, REQUIRED) and 8
            // gives (BOTH, REQUIRED). Any unlisted value keeps the previous types and still
            // reaches the confirm step.
            switch (extraReqType) {
                case 0:
                    activity.mMobileNetworksInfo.setPprRequireType(PprType.NONE);
                    activity.mMobileNetworksInfo.setCcRequireType(MobileNetworksInfo.CcRequireType.NONE);
                    break;
                case 2:
                    activity.mMobileNetworksInfo.setPprRequireType(PprType.NONE);
                    activity.mMobileNetworksInfo.setCcRequireType(MobileNetworksInfo.CcRequireType.REQUIRED);
                    break;
                case 3:
                    activity.mMobileNetworksInfo.setPprRequireType(PprType.PPR1_ONLY);
                    activity.mMobileNetworksInfo.setCcRequireType(MobileNetworksInfo.CcRequireType.NONE);
                    break;
                case 4:
                    activity.mMobileNetworksInfo.setPprRequireType(PprType.PPR2_ONLY);
                    activity.mMobileNetworksInfo.setCcRequireType(MobileNetworksInfo.CcRequireType.NONE);
                    break;
                case 7:
                    activity.mMobileNetworksInfo.setPprRequireType(PprType.BOTH);
                    activity.mMobileNetworksInfo.setCcRequireType(MobileNetworksInfo.CcRequireType.NONE);
                    break;
                case 5:
                    activity.mMobileNetworksInfo.setPprRequireType(PprType.PPR1_ONLY);
                    activity.mMobileNetworksInfo.setCcRequireType(MobileNetworksInfo.CcRequireType.REQUIRED);
                    break;
                case 6:
                    activity.mMobileNetworksInfo.setPprRequireType(PprType.PPR2_ONLY);
                    activity.mMobileNetworksInfo.setCcRequireType(MobileNetworksInfo.CcRequireType.REQUIRED);
                    break;
                case 8:
                    activity.mMobileNetworksInfo.setPprRequireType(PprType.BOTH);
                    activity.mMobileNetworksInfo.setCcRequireType(MobileNetworksInfo.CcRequireType.REQUIRED);
                    break;
                // Type 1 is the only value that answers the request in this method. It replies
                // pprnotallowed, sets exception type -4 and returns before the confirm step.
                case 1:
                    activity.mMobileNetworksInfo.setPprRequireType(PprType.NONE);
                    activity.mMobileNetworksInfo.setCcRequireType(MobileNetworksInfo.CcRequireType.NONE);
                    eSIMUtil.sendProfileAllowResponse(activity.mDeviceID, "pprnotallowed", null, "oobe".equals(activity.mFrom));

                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS);
                    activity.mMobileNetworksInfo.setExceptionsType(-4);
                    activity.runScenarioFlow();
                    return;
                default:
                    break;
            }

            // Every path that reaches this point goes to the confirm step without an allow
            // response having been sent here.
            activity.mMobileNetworksInfo.setUIStep(UIStep.UI_CONFIRM_DOWNLOAD_PROFILE);
            activity.runScenarioFlow();
        }
        /**
         * Advances the flow after an enable response: UI_DOWNLOAD_PROFILE moves to
         * UI_SET_UP_SERVICES, and UI_SET_UP_SERVICES moves to completed. Any other step is left as
         * it is, but runScenarioFlow is still called.
         */
        protected void handleProfileEnableRes() {
            UIStep uiStep = activity.mMobileNetworksInfo.getUIStep();
            EsimLog.dw(TAG, "handleProfileEnableRes() - curUIStep : " + uiStep);
            switch (uiStep) {
                case UI_DOWNLOAD_PROFILE:
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_SET_UP_SERVICES);
                    break;
                case UI_SET_UP_SERVICES:
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
                    break;
            }

            activity.runScenarioFlow();
        }

        @Override
        public void handleMessage(Message msg) {
            // The field is refreshed from the weak reference on every message. Once the activity
            // is collected, messages are logged and dropped.
            if ((activity = mActivity.get()) == null) {
                EsimLog.ew(TAG, "MobileNetworkSetupHandler() - activity is null.");
                return;
            }

            // b is the same bundle as msg.getData(). getData creates an empty bundle when none was
            // set, so b is never null.
            Bundle b = msg.getData();
            int progress;

            EsimLog.dw(TAG, "MobileNetworkSetupHandler() - " + msg.what);

            switch (msg.what) {
                case 6100:
                    activity.mEsimManagerConnected = true;
                    activity.runScenarioFlow();
                    break;
                // Both 6118 and 6111 mark that data arrived, which a later 6138 checks. In
                // offline-only mode they also remove any queued 6140, so the offline timeout
                // cannot fire after a response.
                case 6118:
                    activity.mDataReceiveFlag = true;
                    if (activity.mMobileNetworksInfo.isOnlySupportOffline()) {
                        this.removeMessages(6140);
                    }
                    handleProfileInfoAllowRequest(msg.getData());
                    break;
                case 6134:
                    handleMessageCheckServiceStatusFailed(msg.getData());
                    break;
                case 6111:
                    activity.mDataReceiveFlag = true;
                    if (activity.mMobileNetworksInfo.isOnlySupportOffline()) {
                        this.removeMessages(6140);
                    }
                    handleProfileDownloadedResponse(activity, msg.getData());
                    break;
                case 6106:
                    handleProfileEnableRes();
                    break;
                // 6146 also resets the subscription type to 0 before showing the ES disclaimer;
                // 6147 shows it without touching the type.
                case 6146:
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_ES_DISCLAIMER);
                    activity.mMobileNetworksInfo.setSubscriptionType(0);
                    activity.runScenarioFlow();
                    break;
                case 6147:
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_ES_DISCLAIMER);
                    activity.runScenarioFlow();
                    break;
                // The step is set before the profile ID is refreshed from the device's ICCID, and
                // runScenarioFlow runs only after both.
                case 6136:
                    activity.stopWebviewTimer();
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_SET_UP_SERVICES);
                    // find current profile ID
                    String iccid = eSIMUtil.getProfileICCID(activity.mDeviceID);
                    activity.mMobileNetworksInfo.setProfileId(iccid);

                    activity.runScenarioFlow();
                    break;
                case 6103:
                    handleWebviewInfo(b);
                    break;
                case 6101:
                    handleOperatorInfo(b);
                    break;
                // Activation way 3 is recorded, and a download request of type data_from_ES with
                // no data is sent before the flow moves to UI_PREPARE_DOWNLOAD_PROFILE.
                case 6102:
                    activity.stopWebviewTimer();

                    activity.mMobileNetworksInfo.setEsimActivationWay(3 );

                    eSIMUtil.sendProfileDownload(activity.mDeviceID,
                            "data_from_ES", null);

                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_PREPARE_DOWNLOAD_PROFILE);
                    activity.runScenarioFlow();
                    break;
                // Two message types share the progress update. The value is read as an int from
                // the result key and is 0 when absent.
                case 6151:
                case 6154:
                    progress = b.getInt("result");
                    activity.setDownloadProgress(progress);
                    break;
                case 6104:
                    activity.handleMessageSubscriptionFailed(activity, msg.getData());
                    break;
                case 6131:
                    int batteryLevel = b.getInt("gear_battery_level");
                    activity.handleBatteryLevel(batteryLevel);
                    break;
                // Both flags are set before the manage screen is launched and the activity is
                // finished.
                case 6105:
                    handleServiceStatusInfo(msg.getData());
                    break;
                case 6132:
                    activity.mIsExpectedDestroy = true;
                    activity.mMoveToManageScreen = true;
                    ActivityLauncher.launchManageMobileNetworkActivity(activity.getContext(),
                            activity.mDeviceID, "oobe");
                    activity.getActivity().finish();
                    break;

                // 6133, 6149 and 6145 all complete the step but differ in side effects. 6133 sets
                // call forking to true and marks activation done. 6149 sets it to false and leaves
                // the activation and modem flags unchanged. 6145 sends the
                // getCallForkingStatusFromSGC state and sets both flags.
                case 6133:
                    activity.mIsActivationCompleted = true;
                    activity.mMobileNetworksInfo.setCallForkingStatus(true);
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
                    activity.runScenarioFlow();
                    break;

                /******* call forking *******/
                case 6149:
                    //call forking failed
                    activity.mMobileNetworksInfo.setCallForkingStatus(false);
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
                    activity.runScenarioFlow();
                    break;
                case 6145:
                    activity.sendOneNumberState(activity.mMobileNetworksInfo.getCallForkingStatusFromSGC());
                    activity.mIsNeedToModemOn = true;
                    activity.mIsActivationCompleted = true;
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
                    activity.runScenarioFlow();
                    break;

                case 6140:
                    activity.offlineProfileDownloadRequestTimeout();
                    break;

                // If neither 6118 nor 6111 has set mDataReceiveFlag by the time this arrives, the
                // flow shows the error step with code -1; otherwise it only logs.
                case 6138:
                    if (activity.mDataReceiveFlag == true) {
                        EsimLog.d(TAG, "No time-out.");
                    } else {
                        EsimLog.d(TAG, "time-out. ");
                        activity.mErrorCode = -1;
                        activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
                        activity.runScenarioFlow();
                    }
                    break;
                // The dialog appears only when eSIMUtil reports no mobile data connection; with a
                // connection the message is ignored.
                case 6139:
                    if (!eSIMUtil.checkMobileDataConnection(activity.getContext())) {
                        showTurnOnMobileDataDialog(activity.getContext());
                    }
                    break;
                // Here result_code and result are read as strings. The SMS OTP screen opens only
                // on a SUCCESS result in any case, and any other or missing result is ignored.
                case 7800:
                    String result_code = b.getString("result_code");
                    String reslut_string = b.getString("result");
                    String subscriptionType = b.getString("subscriptionType");
                    EsimLog.d(TAG, "MESSAGE_REQUEST_OPT_MSISDN() - result " + reslut_string + "  resultCode : " + result_code);
                    if ("SUCCESS".equalsIgnoreCase(reslut_string)) {
                        ActivityLauncher.launchAuthenticationSmsOtpActivity(activity.getContext(), activity.mDeviceID, activity.mFrom, activity.mMobileNetworksInfo, subscriptionType);
                    }
                    break;
                default:
                    break;
            }

        }

        /**
         * OK opens the wireless settings with request code 2002. Cancel moves the flow to the
         * error step without changing mErrorCode. Both listeners use the activity field as it is
         * at click time, not the Context passed in.
         */
        protected void showTurnOnMobileDataDialog(final Context ctx) {
            final CommonDialog commonDialog = new CommonDialog(ctx, 0, 0, 3);
            commonDialog.createDialog();
            commonDialog.setTextToOkBtn(ctx.getResources().getString(R.string.sim_change_tip_button));
            commonDialog.setMessage(ctx.getResources().getString(R.string.turn_on_mobile_data_title));
            commonDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gotoSettings = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    activity.startActivityForResult(gotoSettings, 2002);
                    commonDialog.dismiss();
                }
            });

            commonDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
                    activity.runScenarioFlow();
                    commonDialog.cancel();
                }
            });
        }

        /**
         * Turns a service-check failure into the error step. The retry button shows unless
         * hidden_retry is true in any case, and the URL is cleared. result_code must be a decimal
         * string because it becomes mErrorCode, while the shown text comes from getShowErrorCode
         * together with the es_err_code reference.
         */
        protected void handleMessageCheckServiceStatusFailed(Bundle b) {
            String errCode = b.getString("result_code");
            String referenceId = b.getString("es_err_code");
            boolean hiddenRetry = "true".equalsIgnoreCase(b.getString("hidden_retry"));

            EsimLog.dw(TAG, "handleMessageCheckServiceStatusFailed() - resultCode : "
                    + errCode + ", esErrCode : " + referenceId + ", hiddenRetry : " + hiddenRetry);

            activity.mShowRetryButton = !hiddenRetry;

            activity.mMobileNetworksInfo.setUrl(null);
            activity.mErrorCode = Integer.parseInt(errCode);
            activity.mErrorCodeText = activity.getShowErrorCode(errCode, referenceId);

            activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
            activity.runScenarioFlow();
        }
    }
}
