/*
 * Builds and shows the dialogs of the eSIM mobile network setup wizard: an invalid-code notice, an
 * ES address picker, a PPR dialog, an error-info panel, a no-subscription notice,
 * confirmation-code entry and a low-battery warning. Each static method creates a CustomDialog or
 * CommonDialog, sets its texts and button handlers, and mostly shows it only while the owning
 * activity is not finishing. Several methods return the dialog so the caller can dismiss it later.
 * The no-subscription and confirmation-code handlers set a UI step on the activity's
 * mMobileNetworksInfo before calling runScenarioFlow to move the wizard on.
 */
package com.samsung.android.gearoplugin.esim.android.setupwizard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.PprType;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.DeviceInfo;

import java.util.ArrayList;

/**
 * Dialog related methods.
 */
public class SetupWizardMobileNetworkDialog {
    private static final String TAG = SetupWizardMobileNetworkDialog.class.getSimpleName();

    /**
     * Back press and outside touches are both disabled, so the dialog stays up until the caller
     * dismisses the returned instance. It is shown without checking whether the activity is
     * finishing.
     */
    protected static CustomDialog showInvalidCodePopup(final SetupWizardMobileNetworkSetupActivity activity) {
        EsimLog.dw(TAG, "showInvalidCodePopup()");
        final CustomDialog invalidCodeDialog = new CustomDialog(activity, 10);
        invalidCodeDialog.setTitleText(activity.getResources().getString(R.string.incorrect_confirmation_code_title));
        invalidCodeDialog.setMessageText(activity.getResources().getString(R.string.incorrect_confirmation_code_body));
        invalidCodeDialog.setCancelable(false);
        invalidCodeDialog.setCanceledOnTouchOutside(false);
        invalidCodeDialog.show();
        return invalidCodeDialog;
    }

    /**
     * Copies the addresses into an array in list order, so ["a", "b"] becomes a two-item list. An
     * empty list still yields a titled dialog with no items.
     */
    protected static CustomDialog createESAddressDialog(final ArrayList<String> esAdrList, final SetupWizardMobileNetworkSetupActivity activity) {
        final int size = esAdrList.size();
        EsimLog.iw(TAG, "createESAddressDialog() - esAdrListSize: " + size);
        final String[] ESAddresses = new String[size];
        int i = 0;
        for (final String item : esAdrList) {
            ESAddresses[i] = item;
            i++;
        }
        final CustomDialog esAddressDialog = new CustomDialog(activity.getContext(), 26, true, false);
        esAddressDialog.setCanceledOnTouchOutside(false);
        esAddressDialog.setTitleText(R.string.select_es_address);
        // The list adapter is set only after show(). If the activity is finishing, the dialog is
        // returned unshown and without items.
        if (!activity.isFinishing()) {
            esAddressDialog.show();
            esAddressDialog.setListAdapter(ESAddresses);
        }
        return esAddressDialog;
    }

    /**
     * Maps the PPR type to the int passed to setPprDialog: PPR1_ONLY gives 1, PPR2_ONLY gives 2,
     * and any other value gives 0. Because equals is called on the constants, a null pprType also
     * gives 0. The dialog is not shown here, so the caller must show it.
     */
    public static CustomDialog createPPRDialog(Context context, String carrierInfo, PprType pprType) {
        CustomDialog pprDialog = new CustomDialog(context, 28);
        pprDialog.setCancelable(false);
        pprDialog.setCanceledOnTouchOutside(false);

        int type = 0;
        if (PprType.PPR1_ONLY.equals(pprType)) {
            type = 1;
        } else if (PprType.PPR2_ONLY.equals(pprType)) {
            type = 2;
        }
        pprDialog.setPprDialog(carrierInfo, type);
        return pprDialog;
    }

    /**
     * Collects device and app details into one error panel and lets the user copy or share them.
     * The context is later cast to Activity, so callers must pass an Activity.
     */
    public static void showErrorInfoDialog(Context context, final String deviceID, String errorMessage) {
        final CommonDialog esimErrorDialog = new CommonDialog(context, 1, 13, 6);
        esimErrorDialog.createDialog();
        esimErrorDialog.setTitle(context.getResources().getString(R.string.mobile_network_view_more_title));

        DeviceInfo mSpDeviceInfo = HostManagerInterface.getInstance().getWearableStatus(deviceID);
        String modelNumber = "";
        // With no wearable status, the watch model stays empty and the first line holds only the
        // phone model.
        if (mSpDeviceInfo != null) {
            modelNumber = mSpDeviceInfo.getModelNumber();
        }

        // For example, phone model "X" and watch model "Y" give "X\nY".
        final String phoneModelNo = Build.MODEL + "\n" + modelNumber;
        String mBTAddress = HostManagerUtils.getCurrentDeviceID(context);
        if (mBTAddress == null) {
            mBTAddress = HostManagerUtils.getCurrentDeviceID(context);
        }

        EsimLog.d(TAG, "mBTAddress : " + mBTAddress);
        String eidSAPlugin = eSIMUtil.getSecondaryDeviceEID(deviceID);

        String appVersion = Utilities.getpackageVersionName(context, context.getPackageName());
        String appVersionLabel = Utilities.getpackageVersionName(context, HostManagerApplication.getTuhmPackageName());
        // The version of the package named by getTuhmPackageName comes first and this app's own
        // version comes second, on separate lines.
        String versionInfo = appVersionLabel + "\n" + appVersion;
        String watchSoftwareVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceID, "bnr_deviceinfo", "SOFTWARE_VERSION");
        EsimLog.d(TAG, "device info::onClick() - model number: " + phoneModelNo + " version: " + versionInfo + " Software version: " + watchSoftwareVersion);

        esimErrorDialog.setEsimErrorDialogSubTexts(phoneModelNo, eidSAPlugin, versionInfo, watchSoftwareVersion, errorMessage);
        // The full text is read once, after the sub-texts are set. Both the copy and the share
        // handlers use this same captured string.
        final String errorInfoText = esimErrorDialog.getCompleteTextFromTheDialogEsim();
        esimErrorDialog.setTextToMidBtn(context.getResources().getString(R.string.mobile_network_view_more_share_btn_txt));
        esimErrorDialog.setTextToOkBtn(context.getResources().getString(R.string.mobile_network_view_more_copy_btn_txt));

        // The OK button carries the copy label. It puts the text on the clipboard under the label
        // "ERROR" and shows a toast, but it leaves the dialog open.
        esimErrorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EsimLog.iw(TAG, "device info:: OK::onClick()");
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("ERROR", errorInfoText));
                Toast.makeText(context, context.getText(R.string.esim_copied_to_clipboard), Toast.LENGTH_SHORT).show();
            }
        });

        esimErrorDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                esimErrorDialog.dismiss();
            }
        });

        // The middle button carries the share label. It sends the same text through a plain-text
        // ACTION_SEND intent started on the given context.
        esimErrorDialog.setMidBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsimLog.iw(TAG, "device info:: CANCEL::onClick()");
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, errorInfoText);
                shareIntent.setType("text/plain");
                context.startActivity(shareIntent);
            }
        });
        // If the activity is already finishing, the dialog is configured but never shown.
        if (!((Activity) context).isFinishing()) {
            esimErrorDialog.show();
        }
    }

    /**
     * Shows the no-subscription message unless the activity is finishing. OK sends
     * the flow back to choosing an activation method.
     */
    protected static void showNoSubscriptionFoundDialog(final SetupWizardMobileNetworkSetupActivity activity, String statusMessage) {
        EsimLog.dw(TAG, "showNoSubscriptionFoundDialog()");
        final CommonDialog offlineNoSubscriptionFoundDialog = new CommonDialog(activity.getContext(), 0, 0, 1);
        offlineNoSubscriptionFoundDialog.createDialog();
        offlineNoSubscriptionFoundDialog.setCancelable(false);
        offlineNoSubscriptionFoundDialog.setCanceledOnTouchOutside(false);
        offlineNoSubscriptionFoundDialog.setMessage(statusMessage);
        offlineNoSubscriptionFoundDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed and the step is set to UI_SELECT_ACTIVATION_METHOD
                // before runScenarioFlow runs, so the flow restarts from choosing an activation
                // method.
                offlineNoSubscriptionFoundDialog.dismiss();
                activity.mMobileNetworksInfo.setUIStep(UIStep.UI_SELECT_ACTIVATION_METHOD);
                activity.runScenarioFlow();
            }
        });
        if (!activity.isFinishing()) {
            offlineNoSubscriptionFoundDialog.show();
        }
    }

    /**
     * The user enters a code in this dialog. The choice is reported through
     * eSIMUtil.sendProfileAllowResponse, and the dialog is returned to the caller.
     */
    protected static CustomDialog showConfirmationCodeDialog(final SetupWizardMobileNetworkSetupActivity activity) {
        EsimLog.dw(TAG, "showConfirmationCodeDialog()");
        final CustomDialog mConfirmationCodeDialog = new CustomDialog(activity, 24);
        mConfirmationCodeDialog.setTitleText(activity.getResources().getString(R.string.confirmation_code_title));
        mConfirmationCodeDialog.setMessageText(activity.getResources().getString(R.string.confirmation_code_msg));
        mConfirmationCodeDialog.setCanceledOnTouchOutside(false);
        mConfirmationCodeDialog.setOkHandler(new Handler() {
            public void handleMessage(Message msg) {
                // The code is read from the dialog's message field when OK is handled, so it
                // reflects whatever the user typed at that moment.
                final String confirmationCode = mConfirmationCodeDialog.getMessageText();
                EsimLog.iw(TAG, "showConfirmationCode() - OK::onClick()");
                // The last argument is true only when mFrom equals "oobe". Because equals is
                // called on the literal, a null mFrom gives false.
                eSIMUtil.sendProfileAllowResponse(activity.mDeviceID, "allow", confirmationCode, ("oobe").equals(activity.mFrom));
                mConfirmationCodeDialog.dismiss();
                // After an allow response, the wizard moves to UI_DOWNLOAD_PROFILE and
                // runScenarioFlow continues from there.
                activity.mMobileNetworksInfo.setUIStep(UIStep.UI_DOWNLOAD_PROFILE);
                activity.runScenarioFlow();
            }
        });
        // Cancel sends "deny" with a null code and dismisses the dialog. It does not change the UI
        // step or call runScenarioFlow, so the wizard stays on its current step.
        mConfirmationCodeDialog.setCancelHandler(new Handler() {
            public void handleMessage(Message msg) {
                EsimLog.iw(TAG, "showConfirmationCode() - CANCEL::onClick()");
                eSIMUtil.sendProfileAllowResponse(activity.mDeviceID, "deny", null, ("oobe").equals(activity.mFrom));
                mConfirmationCodeDialog.dismiss();
            }
        });
        // The finishing check goes through activity.getActivity(), whereas the other methods call
        // isFinishing on the activity they are given.
        if (!activity.getActivity().isFinishing()) {
            mConfirmationCodeDialog.show();
        }
        return mConfirmationCodeDialog;
    }

    /**
     * Shows a non-cancelable warning with a title and message and no button handlers set here. The
     * caller keeps the returned dialog to dismiss it.
     */
    public static CommonDialog showLowBatteryDialog(Activity activity) {
        EsimLog.dw(TAG, "showLowBatteryDialog()");
        final CommonDialog lowBatteryDialog = new CommonDialog(activity, 1, 0, 1);
        lowBatteryDialog.createDialog();
        lowBatteryDialog.setCancelable(false);
        lowBatteryDialog.setCanceledOnTouchOutside(false);
        lowBatteryDialog.setTitle(activity.getResources().getString(R.string.esim_low_battery_dialog_title));
        // The number 15 is passed as a format argument to the message string resource.
        lowBatteryDialog.setMessage(activity.getResources().getString(R.string.esim_low_battery_dialog_text, 15));
        if (!activity.isFinishing()) {
            lowBatteryDialog.show();
        }
        return lowBatteryDialog;
    }
}
