/*
 * A screen fragment that lists a watch's eSIM profiles after a SIM change and lets the user open a
 * profile or add a network. onCreateView reads the device id and scenario flag from the host
 * activity's intent, loads the profile list into the adapter and wires the add-network logic, and
 * then updateContents sets the visibility of the add-network row and the sub header. Results of
 * asynchronous requests arrive as messages on MultiProfileHandler, which calls back into update,
 * handleOperatorInfo or handleWebviewInfo. onStart calls update on every start. A receiver
 * registered in onCreateView and unregistered in onDestroy finishes the host activity when a
 * disconnect broadcast arrives.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.ESIMLoggingUtils;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.model.PprType;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MultipleProfileSimChangedActivity extends BaseFragment implements IBackPressListener {
    private static final String TAG = MultipleProfileSimChangedActivity.class.getSimpleName();
    /**
     * Taken from the intent extra "deviceid", or from the connected device when that extra is
     * empty; every eSIMUtil, ICHostManager and launcher call here uses it.
     */
    private String mDeviceId;
    /**
     * Shared singleton, cleared in onCreateView and then filled by the operator info and webview
     * handlers before it is passed to the manage subscription and subscription launch calls.
     */
    private MobileNetworksInfo mMobileNetworksInfo;
    private ProfileListViewAdapter mProfileListViewAdapter;
    /**
     * Stays null until the OK button of a replace or reset dialog creates it, which is why every
     * handler case null-checks it before dismissing.
     */
    private CommonDialog mProgressDialog;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Replaced on each update; the replace dialog deletes the profile at index 0 of whatever list
     * this field holds when OK is pressed.
     */
    private ArrayList<ProfileInfo> profileList;
    private TextView mSubHeader;
    private RelativeLayout mAddNetwork;
    /**
     * Created as a field so it exists before onCreateView hands it to eSIMUtil or registers it as
     * the operator info wait handler.
     */
    private final MultiProfileHandler mMultiProfileHandler = new MultiProfileHandler(this);
    /**
     * Read from the intent extra "issimchangedscenario", defaulting to false; it gates the
     * operator info request and picks the sub header text.
     */
    private boolean isSimChangedScenario;
    private boolean isIPAuthRequired = false;

    @Override
    public boolean onBackPressed() {
        EsimLog.dw(TAG, "onBackPressed()");

        // Only while the waiting dialog is up does back close the host activity; in every case
        // true is returned, so back never falls through to the default handling here.
        if (eSIMUtil.isShowingWaitingDialog()) {
            getActivity().finish();
        }

        return true; // true - backpress action handled. false - finish
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        EsimLog.dw(TAG, "onActivityResult() - requestCode : " + requestCode + ", resultCode : " + resultCode);

        // Only request code 2001 with RESULT_OK is acted on. A result carrying "openID_auth" is
        // just logged and the screen stays open; otherwise a CHECK_ONE_NUMBER status check is
        // requested for the current profile id and the host activity finishes.
        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null && data.hasExtra("openID_auth")) {
                    EsimLog.dw(TAG, "onActivityResult() - openID authentication");
                } else {
                    ICHostManager.getInstance().requestCheckServiceStatus(mDeviceId, "CHECK_ONE_NUMBER",
                            mMobileNetworksInfo.getProfileId());
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EsimLog.dw(TAG, "onCreateView()");

        View v = inflater.inflate(R.layout.mobile_network_sim_change_multi_profile, container, false);

        // Parameters come from the host activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra("deviceid");
            isSimChangedScenario = intent.getBooleanExtra("issimchangedscenario", false);
        }

        // A null or empty id falls back to the id of the connected device of type "Gear".
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            EsimLog.dw(TAG, "device ID was null so applying new device id: " + mDeviceId);
        }

        boolean isOperatorInfoAvailable = ICHostManager.getInstance().isOperatorInfoAvailable();
        EsimLog.dw(TAG, "isSimChangedScenario : " + isSimChangedScenario
                + " isOperatorInfoAvailable: " + isOperatorInfoAvailable);
        // Operator info is fetched only in the SIM changed scenario and only when it is not
        // already available. With two phone SIMs the request goes through eSIMUtil with this
        // handler; otherwise the handler is registered to wait for the info and a waiting dialog
        // is shown, and messages 7797 or 7798 later undo both.
        if (isSimChangedScenario && !isOperatorInfoAvailable) {
            if (SimCardUtil.getPhoneSimCount(getContext()) == 2) {
                eSIMUtil.handleOperatorInfoRequest(getContext(), mDeviceId, mMultiProfileHandler);
            } else {
                HostManagerInterface.getInstance().setWaitForOperatorInfoHandler(mMultiProfileHandler);
                eSIMUtil.showWaitingDialog(getContext(), null);
            }
        }

        mMobileNetworksInfo = MobileNetworksInfo.getInstance();
        // Clearing here drops data left by earlier screens before the operator info and webview
        // responses write into the singleton again.
        mMobileNetworksInfo.clear();

        IntentFilter mReceiverFilter = new IntentFilter();
        mReceiverFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
        // Broadcasts are delivered only from senders holding the given permission; onDestroy
        // unregisters this receiver.
        getActivity().registerReceiver(mReceiver, mReceiverFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        mSubHeader = (TextView)v.findViewById(R.id.sim_change_subhead_desc);
        mAddNetwork = (RelativeLayout)v.findViewById(R.id.add_network);
        profileList = eSIMUtil.getEsimProfileList(mDeviceId);

        // A null list becomes empty so the adapter and updateContents can index and size it
        // without null checks.
        if (profileList == null) {
            profileList = new ArrayList<>();
        }

        ListView profileListView = (ListView)v.findViewById(R.id.profile_list);
        // The second adapter flag is true only while the profile count is below the device
        // maximum; for example, one profile with a maximum of 2 gives true and two profiles give
        // false.
        if (profileList.size() < eSIMUtil.getMaxProfileCount(mDeviceId)) {
            mProfileListViewAdapter = new ProfileListViewAdapter(profileList, true, false);
        } else {
            mProfileListViewAdapter = new ProfileListViewAdapter(profileList, false, false);
        }

        profileListView.setAdapter(mProfileListViewAdapter);
        //Add Header and Footer
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.mobile_plan_menu_header_footer_view, null);
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.mobile_plan_menu_header_footer_view, null);
        profileListView.addHeaderView(headerView);
        profileListView.addFooterView(footerView);

        mProfileListViewAdapter.setOnProfileClickListener(new ProfileListViewAdapter.ProfileClickListener() {
            @Override
            public void onProfileClick(ProfileInfo profileInfo, int position) {
                // The clicked position is stored before the log is sent, and the preference is
                // reset before the profile screen opens.
                eSIMTestUtil.position = position;
                ESIMLoggingUtils.sendSALogForSelectSettingInSIMChanged();
                launchProfileInfo(profileInfo);
            }
        });

        // Runs on the list fetched above, before the host manager connection is checked;
        // initAfterHostManagerConnected reruns it through update once connected.
        updateContents();

        mAddNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ESIMLoggingUtils.sendSALogForAddNetworkInSIMChanged();
                resetSIMChangedPreference();
                eSIMUtil.isFromEsimAddProfile = true;
                // The list is fetched again at click time, so the checks use current data rather
                // than the profileList field.
                ArrayList<ProfileInfo> profileList = eSIMUtil.getEsimProfileList(mDeviceId);

                if (profileList != null) {
                    // Profiles are checked in list order, and the first one matching either edge
                    // case opens a dialog and returns. The selection screen is launched only when
                    // none match or the list is null.
                    for (ProfileInfo info : profileList) {
                        if (info != null) {
                            // Edge Case 1 - ppr related case
                            if (info.getPprType() == PprType.PPR1_ONLY
                                    || info.getPprType() == PprType.BOTH) {
                                EsimLog.dw(TAG, "AddNetwork::onClick() - Profile has ppr : " + info.getPprType());
                                String title = getString(R.string.reset_mobile_networks);
                                String carrierName = info.getCarrierName();
                                String message = getString(R.string.reset_gear_networks_ppr1_dialog_desc1, carrierName);
                                prepareResetDialog(title, message, carrierName);
                                return;
                            }

                            // Edge Case 2 - only one profile bought from present carrier
                            if (eSIMUtil.needInstallOnlyOneProfile(info)
                                && eSIMUtil.isProfileFromSameCarrier(getContext(), mDeviceId, info)) {
                                EsimLog.dw(TAG, "AddNetwork::onClick() - 1 esim profile : "
                                            + info.getCarrierName()
                                            + " / enabled : " + info.getEnabled());
                                String carrierName = info.getCarrierName();
                                // A disabled same-carrier profile is offered for replacement,
                                // which deletes it; an enabled one leads to a reset of all
                                // networks instead.
                                if (!info.isEnabled()) {
                                    String title = getString(R.string.replace_dialog_title, info.getCarrierName());
                                    String message = getString(R.string.esim_replace_dialog_body, carrierName);
                                    prepareReplaceDialog(title, message, carrierName);
                                } else {
                                    String title = getString(R.string.reset_mobile_networks);
                                    String message = getString(R.string.esim_carrier_exception_reset_dialog_body, carrierName) + "\n"
                                                     + getString(R.string.reset_gear_networks_dialog_decs2);
                                    prepareResetDialog(title, message, carrierName);
                                }
                                return;
                            }
                        }
                    }
                    EsimLog.dw(TAG, "AddNetwork::onClick() - Profile has no reset case - go to AddNetwork");
                } else {
                    EsimLog.dw(TAG, "AddNetwork::onClick() - no profilelist - go to AddNetwork");
                }

                ActivityLauncher.launchSelectMobileNetworkActivity(getActivity(), mDeviceId, "setting");
            }
        });

        mHostManagerInterface = HostManagerInterface.getInstance();

        // If the host manager is not available yet, a connection is started, and the list is
        // reloaded from its callback.
        if (!mHostManagerInterface.IsAvailable()) {
            connectHostManager();
        }

        initActionBar(getString(R.string.setting_mobile_network));
        return v;
    }

    private void connectHostManager() {
        EsimLog.dw(TAG, "connectHostManager()");
        // The application context is used for init so the connection does not hold this fragment's
        // activity; the callback is queued with argument 0.
        mHostManagerInterface.init(HostManagerApplication.getAppContext());
        mHostManagerInterface.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {

            @Override
            public void onConnected() {
                EsimLog.dw(TAG, "HostManagerInterface: onConnected()");
                initAfterHostManagerConnected();
            }
        }, 0);
    }

    private void initAfterHostManagerConnected() {
        EsimLog.dw(TAG, "initAfterHostManagerConnected()");
        // The connection callback can fire after the fragment is detached, and update needs
        // getActivity, so it stops here in that case.
        if (!isAdded()) {
            EsimLog.dw(TAG, "initAfterHostManagerConnected() not attached to activity");
            return;
        }
        profileList = eSIMUtil.getEsimProfileList(mDeviceId);

        update();
    }

    private void handleOperatorInfo(Bundle bundle) {
        String result = bundle.getString("result");
        EsimLog.iw(TAG, "handleOperatorInfo() - result : " + result);

        // On failure the error dialog is shown here and the ODA check below is skipped.
        if ("SUCCESS".equalsIgnoreCase(result)) {
            eSIMUtil.handleSuccessOpearatorInfo(getContext(), mDeviceId, bundle, mMobileNetworksInfo);
        } else {
            eSIMUtil.hideWaitingDialog();
            eSIMUtil.showNoConnectivityDialog(getActivity());
            return;
        }

        EsimLog.dw(TAG, "manage subscription case is triggered and going to check the ODA support.");
        // Even after a successful response, no ODA support is handled just like a failure: the
        // waiting dialog is hidden and the no connectivity dialog is shown.
        if (mMobileNetworksInfo.getODASupport()) {
            eSIMUtil.requestManageSubscription(getContext(), mDeviceId, mMobileNetworksInfo,
                    0);
        } else {
            eSIMUtil.hideWaitingDialog();
            eSIMUtil.showNoConnectivityDialog(getActivity());
        }
    }

    /**
     * Copies the webview data into the shared info, sets the webview info from the result code,
     * hides the waiting dialog and lets the launcher decide whether to open the network
     * subscription screen.
     */
    private void handleWebviewInfo(Bundle bundle) {
        EsimLog.iw(TAG, "handleWebviewInfo()");
        eSIMUtil.setWebviewData(bundle, mMobileNetworksInfo);

        int resulCode = bundle.getInt("result_code");
        // result_code 1001 yields setWebviewInfo(2, 3); any other value, including 0 when the key
        // is missing, yields (3, 3).
        if (resulCode == 1001) {
            if (resulCode == 1001) {
                mMobileNetworksInfo.setWebviewInfo(2, 3);
            }
        } else {
            mMobileNetworksInfo.setWebviewInfo(3, 3);
        }

        eSIMUtil.hideWaitingDialog();
        ActivityLauncher.checkLaunchNetworkSubscriptionActivity(getActivity(), mDeviceId,
                "setting", mMobileNetworksInfo);
    }

    /**
     * Builds a confirmation dialog whose OK button stays disabled until the checkbox is ticked, so
     * deletion needs two explicit actions.
     */
    private void prepareReplaceDialog(String dialogTitle, String dialogMessage, String carrierName) {
        CommonDialog dialog = new CommonDialog(getContext(), 1, 1, 3);

        dialog.createDialog();
        dialog.setTextToOkBtn(getString(R.string.replace_dialog_ok_btn_text));
        dialog.setTitle(dialogTitle);
        dialog.setMessage(dialogMessage);
        // initialized cb
        if (dialog.isCheckedCB()) {
            dialog.setCheckCB();
        }

        dialog.setTextToCheckBox(getString(R.string.reset_dialog_check_box_text, carrierName));
        dialog.setOkBtnEnable(false);

        dialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the box, then sets OK to match: checked enables OK, unchecked disables it.
                dialog.setCheckCB();

                if (dialog.isCheckedCB()) {
                    dialog.setOkBtnEnable(true);
                } else {
                    dialog.setOkBtnEnable(false);
                }
            }
        });

        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The progress dialog cannot be cancelled, so it stays up until handler message
                // 6108 dismisses it with the delete result.
                mProgressDialog = new CommonDialog(getContext(), 0, 4, 0);

                mProgressDialog.createDialog();
                mProgressDialog.setCancelable(false);

                String displayName = profileList.get(0).getDisplayName();
                mProgressDialog.setMessage(getString(R.string.deleting_network, displayName));

                // Deletes the first entry of the profileList field, not necessarily the profile
                // that the click handler matched.
                eSIMUtil.sendDeleteProfileRequest(mDeviceId, profileList.get(0).getProfileId(), false);
            }
        });
    }

    /**
     * Same checkbox-gated dialog as prepareReplaceDialog, but OK resets all profiles on the device
     * instead of deleting one.
     */
    private void prepareResetDialog(String dialogTitle, String dialogMessage, String carrierName) {
        CommonDialog dialog = new CommonDialog(getContext(), 1, 1, 3);

        dialog.createDialog();
        dialog.setTextToOkBtn(getString(R.string.reset));
        dialog.setTitle(dialogTitle);
        dialog.setMessage(dialogMessage);
        // initialized cb
        if (dialog.isCheckedCB()) {
            dialog.setCheckCB();
        }

        dialog.setTextToCheckBox(getString(R.string.reset_dialog_check_box_text, carrierName));
        dialog.setOkBtnEnable(false);

        dialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.setCheckCB();

                if (dialog.isCheckedCB()) {
                    dialog.setOkBtnEnable(true);
                } else {
                    dialog.setOkBtnEnable(false);
                }
            }
        });

        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // This progress dialog stays until a handler case that dismisses mProgressDialog
                // arrives.
                mProgressDialog = new CommonDialog(getContext(), 0, 4, 0);

                mProgressDialog.createDialog();
                mProgressDialog.setCancelable(false);
                mProgressDialog.setMessage(getString(R.string.reseting_gear_networks_progress_text));
                // The false argument matches the delete call in prepareReplaceDialog.
                eSIMUtil.sendResetProfileRequest(mDeviceId, false);
            }
        });
    }

    private void update() {
        // A null list ends the screen: the activation setup listener is cleared and the host
        // activity finishes. An empty list keeps the screen, and updateContents shows the add row.
        profileList = eSIMUtil.getEsimProfileList(mDeviceId);

        if (profileList == null) {
            EsimLog.dw(TAG, "update() - profileList is null - finish activity");
            HostManagerInterface.getInstance().setESimActivationSetupListener(null);
            getActivity().finish();
            return;
        }

        EsimLog.dw(TAG, "update() - profile count : " + profileList.size());
        mProfileListViewAdapter.updateProfileList(profileList);
        mProfileListViewAdapter.notifyDataSetChanged();
        updateContents();
    }

    /**
     * Sets add-network visibility and sub header text from the profile count, each profile's
     * enabled state, the phone SIM count, the carrier rules and the SIM changed flag.
     */
    private void updateContents() {
        EsimLog.dw(TAG, "updateContents() - isSimChangedScenario : " + isSimChangedScenario);
        String context = getString(R.string.esim_changed_detected_sim_turned_off);
        // The sub header is hidden outside the SIM changed scenario while a profile is enabled
        boolean hideSubHeader = true;
        // profileList is never null here but may be empty; with no profiles the add network row
        // is shown and the profile checks below are skipped.
        if (profileList.isEmpty()) {
            mAddNetwork.setVisibility(View.VISIBLE);
            mSubHeader.setVisibility(View.VISIBLE);
            mSubHeader.setText(context);
            return;
        }
        ProfileInfo info = profileList.get(0);

        // A full list hides the add row. Index 1 is read, so this branch relies on the maximum
        // count being at least 2.
        if (profileList.size() == eSIMUtil.getMaxProfileCount(mDeviceId)) {
            EsimLog.dw(TAG, "updateContents - two profile exists. hidden addnetwork menu");
            mAddNetwork.setVisibility(View.GONE);

            ProfileInfo otherProfleInfo = profileList.get(1);

            // With a full list the sub header stays shown unless some profile is enabled; for
            // example, two disabled profiles set hideSubHeader to false.
            if (info.isEnabled() || otherProfleInfo.isEnabled()) {
                context = getString(R.string.multiple_profile_subheader_direction_desc_off);
            } else {
                hideSubHeader = false;
            }
        } else {

            if (info.isEnabled()) {
                context = getString(R.string.multiple_profile_subheader_direction_desc);
            } else {
                hideSubHeader = false;
            }

            // Scenario 1 - Two phone card case - (Show Add network)
            if (SimCardUtil.getPhoneSimList(getContext()).size() == 2) {
                EsimLog.dw(TAG, "updateContents - Two sim & one profile exists. show addnetwork menu");
                mAddNetwork.setVisibility(View.VISIBLE);
            } else {
                // Scenario 2 - same Carrier case - (Hide Add network)
                if (eSIMUtil.needInstallOnlyOneProfile(info)
                        && eSIMUtil.isProfileFromSameCarrier(getContext(), mDeviceId, info)) {
                    EsimLog.dw(TAG, "updateContents() - only one profile case. hide addnetwork menu");
                    mAddNetwork.setVisibility(View.GONE);
                } else {

                    // Scenario 3 - one Number enabled case - (Hide Add network)
                    if (info.isEnabled() && eSIMUtil.isOneNumberActivated(getContext(), info.getProfileId())) {
                        EsimLog.dw(TAG, "updateContents() - one number profile. hide addnetwork menu");
                        mAddNetwork.setVisibility(View.GONE);
                    } else {
                        EsimLog.dw(TAG, "updateContents() - show addnetwork menu");
                        mAddNetwork.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        mSubHeader.setVisibility(View.VISIBLE);

        // Outside the SIM changed scenario the text is always the turned-off string. For example,
        // one enabled profile leaves hideSubHeader true and hides the header, while one disabled
        // profile keeps it visible.
        if (!isSimChangedScenario) {
            context = getString(R.string.esim_changed_detected_sim_turned_off);
            if (hideSubHeader) {
                mSubHeader.setVisibility(View.GONE);
            }
        }

        mSubHeader.setText(context);
    }

    @Override
    public void onResume() {
        EsimLog.dw(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EsimLog.dw(TAG, "onDestroy()");
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView on the same host activity.
        getActivity().unregisterReceiver(mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Any disconnect broadcast closes the whole host activity, not just this fragment.
            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(action)) {
                EsimLog.dw(TAG, "onReceive() - Gear Disconnected");
                getActivity().finish();
            }
        }
    };

    private void launchProfileInfo(ProfileInfo info) {
        EsimLog.dw(TAG, "launchProfileInfo()");

        // The SIM changed preference is cleared before the profile screen opens, whether or not
        // info is null.
        resetSIMChangedPreference();

        if (info != null) {
            ActivityLauncher.launchProfileInfoActivity(
                    getActivity(), mDeviceId, "setting", info.getProfileId(),
                    ProfileInfoActivity.Mode.SETTING);
        } else {
            EsimLog.dw(TAG, "launchProfileInfo() - profileInfo is null!!");
        }
    }

    @Override
    public void onStart() {
        EsimLog.dw(TAG, "onStart()");
        // The IP auth retry runs before update, and update runs on every start so the list
        // refreshes after returning from other screens.
        super.onStart();

        // Set by message 6139 when mobile data must be turned on; on return, manage subscription
        // is retried only if data is now on, and the flag is cleared either way.
        if (isIPAuthRequired) {
            if (!eSIMUtil.checkMobileDataConnection(getContext())) {
                // Do noting..
            } else {
                eSIMUtil.requestManageSubscription(getContext(), mDeviceId, mMobileNetworksInfo, 0);
            }

            isIPAuthRequired = false;
        }

        update();
    }

    /**************************multi profile local method**********************/
    private void resetSIMChangedPreference() {
        EsimLog.dw(TAG, "resetSIMChangedPreference()");
        ICHostManager hostManager = ICHostManager.getInstance();
        // Writes false, so both leaving paths, opening a profile and adding a network, clear the
        // SIM changed flag.
        hostManager.updateSIMChangeValueToPreference(false);
    }

    /**************************************Handler***************************/
    private static class MultiProfileHandler extends Handler {
        private final WeakReference<MultipleProfileSimChangedActivity> mActivity;

        public MultiProfileHandler(MultipleProfileSimChangedActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MultipleProfileSimChangedActivity activity = mActivity.get();
            if (activity == null) {
                EsimLog.ew(TAG, "MultiProfileHandler::handleMessage()- activity is null.");
                return;
            }

            // A detached fragment cannot use getActivity, so the activation setup listener is
            // cleared and the message is dropped.
            if (!activity.isAdded()) {
                EsimLog.dw(TAG, "MultiProfileHandler::handleMessage() - Not attached to activity");
                HostManagerInterface.getInstance().setESimActivationSetupListener(null);
                return;
            }

            Bundle bundle = msg.getData();
            EsimLog.dw(TAG, "MultiProfileHandler::handleMessage() - message id : " + msg.what);
            switch (msg.what) {
                // 6125 only refreshes the list and contents.
                case 6125:
                    activity.update();
                    break;
                case 6101:
                    activity.handleOperatorInfo(bundle);
                    break;
                case 6103:
                    activity.handleWebviewInfo(bundle);
                    break;
                // On a case-insensitive "success" the mobile network screen is launched and the
                // list refreshed; any other result shows the delete failure dialog for the profile
                // id in the bundle.
                case 6108:
                    if (activity.mProgressDialog != null) {
                        activity.mProgressDialog.dismiss();
                    }
                    String request = bundle.getString("result");
                    String profileId = bundle.getString("profileId");
                    EsimLog.dw(TAG, "MESSAGE_JSON_PROFILE_DELETE_RES deleteResult: " + request + " profileId: " + profileId);
                    if (activity.mProgressDialog != null) {
                        activity.mProgressDialog.dismiss();
                    }

                    if ("success".equalsIgnoreCase(request)) {
                        EsimLog.dw(TAG, "Deletion of the profile was successful");
                        ActivityLauncher.launchMobileNetworkActivity(activity.getActivity(), activity.mDeviceId, "setting");
                        activity.update();
                    } else {
                        String currentProfileId = bundle.getString("profileId");
                        eSIMUtil.showDeleteFailDialog(activity.getActivity(), currentProfileId);
                    }
                    break;
                // These cases refresh only when a progress dialog exists; with mProgressDialog
                // null, even update is skipped.
                case 6106:
                    if (activity.mProgressDialog != null) {
                        activity.mProgressDialog.dismiss();
                        activity.update();
                    }
                    break;
                case 6139:
                    // The flag is consumed in onStart when the user comes back from turning on
                    // mobile data.
                    activity.isIPAuthRequired = true;
                    eSIMUtil.showTurnOnMobileDataDialog(activity.getContext());
                    eSIMUtil.hideWaitingDialog();
                    break;
                case 7797:
                case 7798:
                    // Undoes the wait handler registration made in onCreateView and hides the
                    // waiting dialog it opened.
                    HostManagerInterface.getInstance().setWaitForOperatorInfoHandler(null);
                    eSIMUtil.hideWaitingDialog();
                    break;
                case 6107:
                case 6109:
                    if (activity.mProgressDialog != null) {
                        activity.mProgressDialog.dismiss();
                        activity.update();
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
