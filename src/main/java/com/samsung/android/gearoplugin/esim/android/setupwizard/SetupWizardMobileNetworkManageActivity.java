package com.samsung.android.gearoplugin.esim.android.setupwizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.ESIMLoggingUtils;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.GMFeatureInfo;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;
import com.samsung.android.gearoplugin.esim.utils.EsimOperatorUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Setup-wizard screen where the user picks one of three ways to handle the watch's mobile network:
 * add a new network, reuse a previous profile, or skip. Exactly one option can be checked, and
 * Next stays disabled until one is.
 */
public class SetupWizardMobileNetworkManageActivity extends Activity {
    private static final String TAG = SetupWizardMobileNetworkManageActivity.class.getSimpleName();

    /**
     * Built at field-init time so it exists before onCreate registers it as the eSIM activation
     * listener. It holds the activity only weakly.
     */
    private final MobileNetworkManageHandler mMobileNetworkManageHandler = new MobileNetworkManageHandler(this);
    private HostManagerInterface mHostManagerInterface;
    private ICHostManager mICHostManager;

    private RelativeLayout mCheckboxLayoutNewNetwork;
    private RelativeLayout mCheckboxLayoutPreviousNetwork;
    private RelativeLayout mCheckboxLayoutDonotConnect;

    private CheckBox mCheckboxNewNetwork;
    private CheckBox mCheckboxPreviousNetwork;
    private CheckBox mCheckboxDonotConnect;

    private SetupwizardBottomLayout mBottomLayout;

    private String mDeviceID;
    private String mFrom;
    private String mDeleteProfileID = null;

    private CustomDialog mSelectProfileDialog = null;

    private String profileName;
    private ProfileInfo profileInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mICHostManager = ICHostManager.getInstance();

        // Both extras may be absent. mFrom is only ever compared with "oobe", so a null value
        // takes the non-OOBE paths.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mDeviceID = intent.getStringExtra("deviceid");
            mFrom = intent.getStringExtra("from");
        }

        EsimLog.iw(TAG, "onCreate() - mFrom : " + mFrom);

        // Must run before initView, which reads profileName to choose the label set.
        initProfileValue();
        initView();

        // The listener is registered last, after the views exist, because handler callbacks launch
        // activities and use dialogs. It is cleared only in runDonotConnect, not in onDestroy.
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.setESimActivationSetupListener(mMobileNetworkManageHandler);
    }

    /**
     * profileInfo and profileName stay null when the list is null or the watch already holds the
     * maximum number of profiles. For example, with a maximum of 5 and 5 profiles, nothing is set.
     * runNewNetwork relies on that null to offer the replace-profile dialog instead of adding a
     * new network.
     */
    private void initProfileValue() {
        final ArrayList<ProfileInfo> profileInfoList = eSIMUtil.getEsimProfileList(mDeviceID);
        final int profileCount = profileInfoList != null ? profileInfoList.size() : 0;
        EsimLog.dw(TAG, "runNewNetwork() - profileCount : " + profileCount);

        if (profileCount < eSIMUtil.getMaxProfileCount(mDeviceID)
                && profileInfoList != null) {
            profileInfo = profileInfoList.get(0);
            profileName = profileInfo.getProfileName();
        }
    }

    private void initView() {
        setContentView(R.layout.mobile_network_manage);
        try {
            HostManagerUtils.adjustLogoMargin(findViewById(R.id.app_logo));
        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.toString());
        }
        getWindow().setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            EsimLog.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
            if (getActivity().isInMultiWindowMode()) {
                // In multi-window mode the title is hidden and the progress view is moved into the
                // action bar. Only the light-status-bar bit is cleared; the other flags stay.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(SetupWizardMobileNetworkManageActivity.this.getActivity(), findViewById(R.id.mobile_network_progress));
                findViewById(R.id.mobile_network_title).setVisibility(View.GONE);
            }
        }

        // Only this exact profile name switches the three option labels to their carrier-specific
        // strings. Any other name, or null, keeps the default layout text.
        if (TextUtils.equals(profileName, "T-Mobile")) {
            ((TextView)findViewById(R.id.checkbox_text_1)).setText(R.string.checkbox_previous_network_tmo);
            ((TextView)findViewById(R.id.checkbox_text_2)).setText(R.string.checkbox_new_network_tmo);
            ((TextView)findViewById(R.id.checkbox_text_3)).setText(R.string.checkbox_donot_connect_tmo);
        }

        mCheckboxLayoutNewNetwork = (RelativeLayout) findViewById(R.id.checkbox_layout_new_network);
        // Tapping the row only selects the option, it never unchecks it. The checkbox's own
        // listener re-applies the selection even when it is already checked, so a tap on a checked
        // box cannot leave all three unchecked.
        mCheckboxLayoutNewNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCheckboxNewNetwork.isChecked()) {
                    pressCheckboxNewNetwork();
                }
            }
        });
        mCheckboxNewNetwork = (CheckBox) findViewById(R.id.checkbox_new_network);
        mCheckboxNewNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressCheckboxNewNetwork();
            }
        });

        mCheckboxLayoutPreviousNetwork = (RelativeLayout) findViewById(R.id.checkbox_layout_previous_network);
        mCheckboxLayoutPreviousNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCheckboxPreviousNetwork.isChecked()) {
                    pressCheckboxPreviousNetwork();
                }
            }
        });
        mCheckboxPreviousNetwork = (CheckBox) findViewById(R.id.checkbox_previous_network);
        mCheckboxPreviousNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressCheckboxPreviousNetwork();
            }
        });

        mCheckboxLayoutDonotConnect = (RelativeLayout) findViewById(R.id.checkbox_layout_donot_connect);
        mCheckboxLayoutDonotConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCheckboxDonotConnect.isChecked()) {
                    pressDonotConnect();
                }
            }
        });
        mCheckboxDonotConnect = (CheckBox) findViewById(R.id.checkbox_donot_connect);
        mCheckboxDonotConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressDonotConnect();
            }
        });

        mBottomLayout = (SetupwizardBottomLayout) findViewById(R.id.layout_bottom_button);

        // button 0 is back, button 1 is next
        mBottomLayout.setButtonVisibility(0, View.INVISIBLE);
        mBottomLayout.setButtonVisibility(1, View.VISIBLE);

        // Next starts dimmed and disabled. The press* methods are the only place that enable it,
        // so it becomes usable only once an option is chosen.
        mBottomLayout.setNextButtonAlpha(0.28f);
        mBottomLayout.setNextButtonEnable(false);
        mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsimLog.dw(TAG, "Next:onClick()");
                // The checks run in order: new, previous, do-not-connect. The press* methods keep
                // at most one checked, so at most one branch runs.
                if (mCheckboxNewNetwork.isChecked()) {
                    EsimLog.iw(TAG, "Next:onClick() - new network case");
                    runNewNetwork();
                    ESIMLoggingUtils.sendSALogForNewNetwork();
                } else if (mCheckboxPreviousNetwork.isChecked()) {
                    EsimLog.iw(TAG, "Next:onClick() - previous case");
                    runPreviousNetwork();
                    ESIMLoggingUtils.sendSALogForPreviousNetwork();
                } else if (mCheckboxDonotConnect.isChecked()) {
                    EsimLog.iw(TAG, "Next:onClick() - do not connect");
                    runDonotConnect();
                    ESIMLoggingUtils.sendSALogForDoNotConnect();
                }
            }
        });
    }

    /**
     * Each press* method keeps the three checkboxes mutually exclusive and enables Next at full
     * alpha. Any new option must uncheck the others here as well.
     */
    private void pressCheckboxNewNetwork() {
        EsimLog.dw(TAG, "pressCheckboxNewNetwork()");
        mCheckboxNewNetwork.setChecked(true);
        mCheckboxPreviousNetwork.setChecked(false);
        mCheckboxDonotConnect.setChecked(false);
        mBottomLayout.setNextButtonEnable(true);
        mBottomLayout.setNextButtonAlpha(1.0f);
    }

    private void pressCheckboxPreviousNetwork() {
        EsimLog.dw(TAG, "pressCheckboxPreviousNetwork()");
        mCheckboxNewNetwork.setChecked(false);
        mCheckboxPreviousNetwork.setChecked(true);
        mCheckboxDonotConnect.setChecked(false);
        mBottomLayout.setNextButtonEnable(true);
        mBottomLayout.setNextButtonAlpha(1.0f);
    }

    private void pressDonotConnect() {
        EsimLog.dw(TAG, "pressDonotConnect()");
        mCheckboxNewNetwork.setChecked(false);
        mCheckboxPreviousNetwork.setChecked(false);
        mCheckboxDonotConnect.setChecked(true);
        mBottomLayout.setNextButtonEnable(true);
        mBottomLayout.setNextButtonAlpha(1.0f);
    }

    /**
     * The disable request is sent whether or not an enabled profile ICCID was found. An empty
     * result is only logged.
     */
    private void disableEnabledProfileRequest() {
        String enabledProfileICCID = eSIMUtil.getEnabledProfileICCID(mDeviceID);
        if (TextUtils.isEmpty(enabledProfileICCID)) {
            EsimLog.dw(TAG, "disableEnabledProfileRequest() - no enabled profile");
        }
        eSIMUtil.sendDisableProfileRequest(mDeviceID, enabledProfileICCID, true);
    }

    /**
     * With a profile recorded and the single-profile, same-carrier condition met, a confirmation
     * dialog is shown and the flow stops here. If the profile is enabled, the dialog offers a
     * reset; otherwise it offers to delete it. A recorded profile that fails the condition falls
     * through to normal network selection. A null profile means the watch is full, so the user
     * must pick one to replace.
     */
    private void runNewNetwork() {
        EsimLog.dw(TAG, "runNewNetwork()");
        if (profileInfo != null) {
            if (eSIMUtil.needInstallOnlyOneProfile(profileInfo)
                    && eSIMUtil.isProfileFromSameCarrier(getContext(), mDeviceID, profileInfo)) {
                EsimLog.dw(TAG, "runNewNetwork() - 1 esim profile : " + profileInfo.getCarrierName() + " / enabled : " + profileInfo.getEnabled());

                String carrierName = profileInfo.getCarrierName();
                if (profileInfo.isEnabled()) {
                    prepareResetDialog(
                            getString(R.string.reset_mobile_networks),
                            getString(R.string.esim_carrier_exception_reset_dialog_body, carrierName)
                            + "\n" + getString(R.string.reset_gear_networks_dialog_decs2),
                            carrierName
                    );
                } else {
                    prepareReplaceDialog(
                            getString(R.string.replace_dialog_title, profileInfo.getCarrierName()),
                            getString(R.string.esim_replace_dialog_body, carrierName),
                            carrierName,
                            profileInfo
                    );
                }
                return;
            }
        } else {
            final ArrayList<ProfileInfo> profileInfoList = eSIMUtil.getEsimProfileList(mDeviceID);
            showReplaceProfileDialog(profileInfoList);
            return;
        }

        MobileNetworksInfo mobileNetworksInfo = MobileNetworksInfo.getInstance();
        // Sprint carriers on non-Samsung phones get a dedicated exception step instead of network
        // selection.
        if (!SharedCommonUtils.isSamsungDevice() && EsimOperatorUtil.getInstance().isSprintOperatorCarrier(mobileNetworksInfo.getOperatorName())) {
            ActivityLauncher.launchMobileNetworkActivity(getActivity(), mDeviceID, mFrom, UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS_SPRINT);
        } else {
            // During OOBE the next screen is told "oobe_manageprofile" so it knows it came from
            // this manage step. Other callers pass mFrom through unchanged.
            if ("oobe".equals(mFrom)) {
                ActivityLauncher.launchSelectMobileNetworkActivity(getActivity(), mDeviceID, "oobe_manageprofile");
            } else {
                ActivityLauncher.launchSelectMobileNetworkActivity(getActivity(), mDeviceID, mFrom);
            }
        }
    }

    private void runPreviousNetwork() {
        EsimLog.dw(TAG, "runPreviousNetwork()");

        final ArrayList<ProfileInfo> profileInfoList = eSIMUtil.getEsimProfileList(mDeviceID);
        if (profileInfoList == null) {
            EsimLog.ew(TAG, "runPreviousNetwork() - profileInfoList is null");
            return;
        }

        int profileCount = profileInfoList.size();
        EsimLog.dw(TAG, "runPreviousNetwork() - profileCount : " + profileCount);

        // A single profile is used directly without asking. Zero or several profiles go to the
        // selection dialog.
        if (profileCount == 1) {
            ProfileInfo profileInfo = profileInfoList.get(0);
            useSelectedNetwork(getContext(), profileInfo);
        } else {
            showSelectProfileDialog(getContext(), profileInfoList);
        }
    }

    /**
     * The order matters: the subscription is cancelled and the enabled profile disabled before the
     * listener is dropped. Because the listener is cleared first, the disable result is never
     * handled here. In OOBE the setup is reported as skipped and the wizard moves to completion;
     * otherwise the screen just closes.
     */
    private void runDonotConnect() {
        mICHostManager.requestCancelSubscription();
        disableEnabledProfileRequest();
        HostManagerInterface.getInstance().setESimActivationSetupListener(null);
        if ("oobe".equals(mFrom)) {
            eSIMUtil.sendFinishNetworkSetup(mDeviceID, "skip");
            ActivityLauncher.launchCompleteActivity(getActivity(), mDeviceID);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EsimLog.iw(TAG, "onDestroy()");
    }


    /**
     * super is never called, so Back does nothing on this screen beyond logging. The user must
     * choose an option and press Next.
     */
    @Override
    public void onBackPressed() {
        EsimLog.dw(TAG, "onBackPressed - mFrom : " + mFrom);
    }

    private static class MobileNetworkManageHandler extends Handler {
        private final WeakReference<SetupWizardMobileNetworkManageActivity> mActivity;

        public MobileNetworkManageHandler(SetupWizardMobileNetworkManageActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A weak reference lets a late message arrive after the activity is collected. Such
            // messages are dropped.
            final SetupWizardMobileNetworkManageActivity activity = mActivity.get();
            if (activity == null) {
                EsimLog.ew(TAG, "MobileNetworkManageHandler() - activity is null.");
                return;
            }

            EsimLog.dw(TAG, "MobileNetworkManageHandler() - " + msg.what);

            Bundle data = msg.getData();
            // A missing bundle yields an empty result, which counts as failure in every branch.
            String result = (data != null) ? (data.getString("result")) : "";

            switch (msg.what) {
                case 6107: // disable profile result
                    // Second half of the replace-an-enabled-profile chain. The profile set in the
                    // replace dialog is deleted only after its disable succeeds. The ID is cleared
                    // so that a later, unrelated disable result does not trigger another delete.
                    // Any other disable result just closes the waiting dialog.
                    if ("success".equalsIgnoreCase(result)
                            && !TextUtils.isEmpty(activity.mDeleteProfileID)) {
                        eSIMUtil.sendDeleteProfileRequest(activity.mDeviceID, activity.mDeleteProfileID, true);
                        activity.mDeleteProfileID = null;
                    } else {
                        eSIMUtil.hideWaitingDialog();
                    }
                    break;
                case 6108: // delete profile result
                    // After a successful delete there is room for a new profile, so network
                    // selection opens. On failure, the failing profile ID from the message is
                    // shown. The waiting dialog is hidden in both cases.
                    if ("success".equalsIgnoreCase(result)) {
                        if ("oobe".equals(activity.mFrom)) {
                            ActivityLauncher.launchSelectMobileNetworkActivity(activity.getActivity(), activity.mDeviceID, "oobe_manageprofile");
                        } else {
                            ActivityLauncher.launchSelectMobileNetworkActivity(activity.getActivity(), activity.mDeviceID, activity.mFrom);
                        }
                    } else {
                        String profileId = data != null ? data.getString("profileId") : "";
                        eSIMUtil.showDeleteFailDialog(activity.getActivity(), profileId);
                    }

                    eSIMUtil.hideWaitingDialog();
                    break;
                case 6109:
                    if ("oobe".equals(activity.mFrom)) {
                        ActivityLauncher.launchSelectMobileNetworkActivity(activity.getActivity(), activity.mDeviceID, "oobe_manageprofile");
                    } else {
                        ActivityLauncher.launchSelectMobileNetworkActivity(activity.getActivity(), activity.mDeviceID, activity.mFrom);
                    }
                    eSIMUtil.hideWaitingDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The Reset button stays disabled until the confirmation checkbox is ticked. The initial
     * check-and-toggle forces the box to unchecked in case the dialog reuses a checked state.
     */
    private void prepareResetDialog(String title, String body, final String carrierName) {
        final CommonDialog commonDialog = new CommonDialog(getContext(), 1, 1, 3);
        commonDialog.createDialog();

        commonDialog.setTextToOkBtn(getString(R.string.reset));
        commonDialog.setTitle(title);
        commonDialog.setMessage(body);
        if (commonDialog.isCheckedCB()) {
            commonDialog.setCheckCB();
        }
        commonDialog.setTextToCheckBox(getString(R.string.reset_dialog_check_box_text, carrierName));
        commonDialog.setOkBtnEnable(false);

        commonDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCheckCB toggles the box, so the OK state is read back after the toggle rather
                // than assumed.
                commonDialog.setCheckCB();
                if (commonDialog.isCheckedCB()) {
                    commonDialog.setOkBtnEnable(true);
                } else {
                    commonDialog.setOkBtnEnable(false);
                }
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                eSIMUtil.showWaitingDialog(getContext(), getString(R.string.reseting_gear_networks_progress_text));
                // Resetting sends no follow-up here. The outcome arrives through the activation
                // listener.
                eSIMUtil.sendResetProfileRequest(mDeviceID, true);
            }
        });
    }

    /**
     * Same confirm-by-checkbox pattern as the reset dialog. OK deletes the given profile directly,
     * without disabling it first, because this path is taken only when the profile is not enabled.
     */
    private void prepareReplaceDialog(String title, String body, final String carrierName, final ProfileInfo profileInfo) {
        final CommonDialog commonDialog = new CommonDialog(getContext(), 1, 1, 3);
        commonDialog.createDialog();

        commonDialog.setTextToOkBtn(getString(R.string.replace_dialog_ok_btn_text));
        commonDialog.setTitle(title);
        commonDialog.setMessage(body);

        if (commonDialog.isCheckedCB()) {
            commonDialog.setCheckCB();
        }
        commonDialog.setTextToCheckBox(getString(R.string.reset_dialog_check_box_text, carrierName));
        commonDialog.setOkBtnEnable(false);

        commonDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.setCheckCB();
                if (commonDialog.isCheckedCB()) {
                    commonDialog.setOkBtnEnable(true);
                } else {
                    commonDialog.setOkBtnEnable(false);
                }
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                String displayName = profileInfo.getDisplayName();
                eSIMUtil.showWaitingDialog(getContext(), getString(R.string.deleting_network, displayName));
                eSIMUtil.sendDeleteProfileRequest(mDeviceID, profileInfo.getProfileId(), true);
            }
        });
    }

    /**
     * Lets the user choose which existing profile to remove to make room. Radio button IDs are set
     * to list indexes, so the checked ID doubles as the index into profileInfoList. The first
     * entry is preselected, which keeps the index at 0 or higher when OK is pressed.
     */
    private void showReplaceProfileDialog(final ArrayList<ProfileInfo> profileInfoList) {
        EsimLog.dw(TAG, "showReplaceProfileDialog() profileInfoList: " + profileInfoList);
        if (profileInfoList == null) {
            return;
        }

        final CommonDialog replaceProfileDialog = new CommonDialog(getContext(), 1, 15, 3);
        replaceProfileDialog.createDialog();

        replaceProfileDialog.setTextToOkBtn(getString(R.string.replace_dialog_ok_btn_text));
        replaceProfileDialog.setTitle(getString(R.string.replace_mobile_networks_title));

        if (replaceProfileDialog.isCheckedCBUnderRadio()) {
            replaceProfileDialog.setCheckCBUnderRadio();
        }
        // The checkbox text names the carrier of the selected profile. It starts with entry 0 to
        // match the preselected button and is updated on every selection change.
        replaceProfileDialog.setTextToCheckBoxUnderRadio(getString(R.string.replace_mobile_networks_checkbox, profileInfoList.get(0).getCarrierName()));
        replaceProfileDialog.setOkBtnEnable(false);
        replaceProfileDialog.setTextToOkBtn(getString(R.string.replace));
        for (int i = 0; i < profileInfoList.size(); i++) {
            RadioButton rb = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.custom_radiobutton, null);
            rb.setId(i);
            if (i == 0) {
                rb.setChecked(true);
            }

            rb.setText(profileInfoList.get(i).getDisplayName());
            rb.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
            RadioGroup.LayoutParams rb_params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);

            int margin = HostManagerUtils.convertDpToPx(getActivity(), 24);
            // Outer spacing is 16dp above the first button and below the last, with 8dp elsewhere.
            // A single-entry list gets 16dp on both sides.
            rb_params.setMargins(margin, HostManagerUtils.convertDpToPx(getActivity(), (i == 0) ? 16 : 8),
                    margin, HostManagerUtils.convertDpToPx(getActivity(), (i == profileInfoList.size()-1) ? 16 : 8));
            rb.setLayoutParams(rb_params);
            rb.setHighlightColor(getResources().getColor(R.color.white));
            replaceProfileDialog.addRadioBtn(rb);
        }

        replaceProfileDialog.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = replaceProfileDialog.getRadioGroup().getCheckedRadioButtonId();
                EsimLog.d(TAG,"radioButton::onClick() - index : " + index);
                replaceProfileDialog.setTextToCheckBoxUnderRadio(getString(R.string.replace_mobile_networks_checkbox, profileInfoList.get(index).getCarrierName()));
            }
        });
        replaceProfileDialog.setCheckBoxUnderRaioButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceProfileDialog.setCheckCBUnderRadio();
                if (replaceProfileDialog.isCheckedCBUnderRadio()) {
                    replaceProfileDialog.setOkBtnEnable(true);
                } else {
                    replaceProfileDialog.setOkBtnEnable(false);
                }
            }
        });

        replaceProfileDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceProfileDialog.dismiss();
            }
        });
        replaceProfileDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = replaceProfileDialog.getRadioGroup().getCheckedRadioButtonId();
                EsimLog.d(TAG,"okButton::onClick() - index : " + index);
                replaceProfileDialog.dismiss();
                eSIMUtil.showWaitingDialog(getContext(), getString(R.string.reseting_gear_networks_progress_text));
                // An enabled profile cannot be deleted directly. Its ID is stored so the handler's
                // disable-result branch can delete it once the disable succeeds. A disabled
                // profile is deleted at once.
                if (profileInfoList.get(index).isEnabled()) {
                    mDeleteProfileID = profileInfoList.get(index).getProfileId();
                    eSIMUtil.sendDisableProfileRequest(mDeviceID, mDeleteProfileID, true);
                } else {
                    eSIMUtil.sendDeleteProfileRequest(mDeviceID, profileInfoList.get(index).getProfileId(), true);
                }
            }
        });
    }

    /**
     * Applies a chosen existing profile. Unprovisioned profiles are sent to provisioning first.
     * With the one-number-only feature, the profile must be both activated and report one-number
     * support, otherwise an explanatory dialog is shown and nothing changes. Only then is the
     * profile enabled if needed, and the one-number state is pushed to the watch and stored before
     * moving to the completed step.
     */
    public void useSelectedNetwork(Context context, ProfileInfo profileInfo) {
        final boolean onenumberOnly = GMFeatureInfo.getInstance().isOneNumberOnly();

        String activated = eSIMUtil.getNetworkActivated(profileInfo.getProfileId());
        EsimLog.dw(TAG, "useSelectedNetwork() - onenumber_only : " + onenumberOnly
                + ", activated : " + activated);

        if (!eSIMUtil.isProvisioningProfile(context, profileInfo.getProfileId())) {
            EsimLog.dw(TAG, "useSelectedNetwork() - profile need to provision");
            if ("oobe".equals(mFrom)) {
                ActivityLauncher.launchMobileNetworkActivity(context, mDeviceID, "oobe_manageprofile", profileInfo.getProfileId());
            } else {
                ActivityLauncher.launchMobileNetworkActivity(context, mDeviceID, "showondevice", profileInfo.getProfileId());
            }
            return;
        }

        // Both conditions are needed. An activated profile without "SUPPORT", or support without
        // activation, is rejected.
        if (onenumberOnly && (!("ACTIVATED".equalsIgnoreCase(activated)
                && "SUPPORT".equals(eSIMUtil.getOneNumberActivated(profileInfo.getProfileId()))))) {
            EsimLog.dw(TAG, "useSelectedNetwork() - profile is not onenumber");
            eSIMUtil.showCannotEnableDialog(context,
                    getResources().getString(R.string.can_not_add_plan_title, profileInfo.getCarrierName()),
                    getResources().getString(R.string.esim_can_not_enable_onenumber_msg,
                            profileInfo.getCarrierName(),
                            profileInfo.getCarrierName())
            );
            return;
        }

        // The enable request is sent only for a disabled profile. The rest of the method runs
        // either way, without waiting for the enable result.
        if (!profileInfo.isEnabled()) {
            eSIMUtil.sendEnableProfileRequest(mDeviceID, profileInfo.getProfileId(), true);
        }

        boolean isOneNumberAct = eSIMUtil.isOneNumberActivated(context, profileInfo.getProfileId());
        eSIMUtil.sendOneNumberStateToGear(mDeviceID, profileInfo.getProfileId(), isOneNumberAct);

        MobileNetworksInfo mobileNetworksInfo = MobileNetworksInfo.getInstance();
        mobileNetworksInfo.setOperatorName(profileInfo.getCarrierName());
        mobileNetworksInfo.setCallForkingStatus(isOneNumberAct);

        ActivityLauncher.launchMobileNetworkActivity(context, mDeviceID, mFrom, UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
    }

    public void showSelectProfileDialog(final Context context,
                                        final ArrayList<ProfileInfo> profileInfoList) {
        EsimLog.dw(TAG, "showSelectProfileDialog()");
        // Names are built in list order, so the selected position reported in msg.what indexes
        // profileInfoList directly.
        String[] profileNames = new String[profileInfoList.size()];
        int i = 0;
        for (ProfileInfo profileInfo : profileInfoList) {
            profileNames[i++] = profileInfo.getDisplayName();
        }

        // The dialog is created once and reused. Both handlers null the field on close so the next
        // call rebuilds it with the current list. If it still exists and is hidden, it is shown
        // again with the list it was built with.
        if (mSelectProfileDialog == null) {
            mSelectProfileDialog = new CustomDialog(context, 26, false, true);
            mSelectProfileDialog.setCanceledOnTouchOutside(false);
            mSelectProfileDialog.setMessageText(context.getResources().getString(R.string.select_profile_dialog));
            mSelectProfileDialog.setCancelHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mSelectProfileDialog.dismiss();
                    mSelectProfileDialog = null;
                }
            });
            mSelectProfileDialog.setSingleSelectHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mSelectProfileDialog.dismiss();
                    mSelectProfileDialog = null;
                    EsimLog.dw(TAG, "showSelectProfileDialog() - msg.what : " + msg.what);

                    useSelectedNetwork(context, profileInfoList.get(msg.what));
                }
            });
            // context is assumed to be an Activity; the cast throws otherwise. Showing is skipped
            // while finishing, to avoid attaching a window to a dying activity.
            if (!((Activity)context).isFinishing()) {
                mSelectProfileDialog.show();
                // The adapter is set after show(), so it is also skipped when the activity is
                // finishing.
                mSelectProfileDialog.setListAdapter(profileNames);
            }
        } else if (!mSelectProfileDialog.isShowing()
                && !((Activity)context).isFinishing()) {
            mSelectProfileDialog.show();
        }
    }

    private final Activity getActivity() {
        return this;
    }

    private final Context getContext() {
        return this;
    }
}
