/*
 * Lists the eSIM profiles stored for one device, opens a profile's settings when one is tapped,
 * offers a reset of all networks, and reacts to eSIM responses that arrive as handler messages.
 * onStart registers the handler as the host manager's eSIM activation listener, and onDestroy
 * clears it. The handler sends each message id to a list refresh, the operator-info step, the
 * webview step or closing the screen. Profiles are read through eSIMUtil for the device id taken
 * from the launching intent, with an enabled profile moved ahead of a disabled one. Manage
 * subscription runs in steps: operator info leads to a subscription request, a webview result sets
 * a flag, and the next onStart asks for a service status check.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.ESIMLoggingUtils;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.utils.EsimOperatorUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MultipleProfileActivity extends BaseFragment {
    private static final String TAG = "MultipleProfileActivity";

    /**
     * Created only when onCreateView gets a non-null profile list; update() later feeds it fresh
     * lists.
     */
    private ProfileListViewAdapter mProfileListViewAdapter;
    private MenuItem mAddNetworkMenu;
    private MenuItem mResetNetworkMenu;
    private MobileNetworksInfo mMobileNetworksInfo;
    /**
     * Built with the fragment and registered in onStart. It holds the fragment weakly, so a queued
     * message does not keep a destroyed fragment reachable.
     */
    private final MultiProfileHandler mMultiProfileHandler = new MultiProfileHandler(this);
    private String mDeviceId;
    /**
     * Compared with the stored selected slot in checkingSelectedSIMID, and cleared after that
     * comparison.
     */
    private String mSelectedSimId;
    /**
     * Snapshot from onCreateView; update() hands new lists to the adapter without replacing this
     * field, so the reset dialog names carriers from the first load.
     */
    private ArrayList<ProfileInfo> mProfileInfoList;
    /**
     * Raised by a webview result other than 1001; the next onStart consumes it and asks for a
     * service status check.
     */
    private boolean mShowManageSubscriptionWebview = false;
    /**
     * Raised by message 6139; onStart reads it once to retry the subscription request when mobile
     * data is on.
     */
    private boolean isIPAuthRequired = false;

    private static class MultiProfileHandler extends Handler {
        private final WeakReference<MultipleProfileActivity> mActivity;
        public MultiProfileHandler(MultipleProfileActivity activity) {
            mActivity = new WeakReference<MultipleProfileActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the fragment has been garbage collected, and the message is
            // then dropped.
            MultipleProfileActivity activity = mActivity.get();
            if (activity == null) {
                EsimLog.ew(TAG, "MultiProfileHandler() - activity is null.");
                return;
            }

            // A detached fragment cannot touch views or its activity, so the listener is replaced
            // with null and this message is ignored.
            if (!activity.isAdded()) {
                EsimLog.dw(TAG, "MultiProfileHandler::handleMessage() - Not attached to activity");
                HostManagerInterface.getInstance().setESimActivationSetupListener(null);
                return;
            }

            Bundle message = msg.getData();
            EsimLog.dw(TAG, "MultiProfileHandler: handleMessage() - message id : " + msg.what);
            // 6105 and 6106 close the waiting dialog before refreshing, while 6125 only refreshes.
            switch (msg.what) {
                case 6101:
                    activity.handleOperatorInfo(message);
                    break;
                case 6105:
                case 6106:
                    eSIMUtil.hideWaitingDialog();
                    activity.update();
                    break;
                case 6125:
                    activity.update();
                    break;
                case 6109:
                    activity.checkingSelectedSIMID();
                    // falls through: the screen is closed after this response as well
                case 6107:
                case 6108:
                    if (null != activity.getActivity()) {
                        activity.getActivity().finish();
                    } else {
                        EsimLog.dw(TAG, "getActivity is null during MESSAGE_JSON_PROFILE_DELETE_RES");
                    }
                    break;
                case 6103:
                    activity.handleWebviewInfo(message);
                    break;
                case 6134:
                    EsimLog.dw(TAG, "CheckServiceStatus failed");
                    eSIMUtil.hideWaitingDialog();
                    break;
                case 6139:
                    // Read in onStart after the user comes back, so the request can be retried
                    // once data is available.
                    activity.isIPAuthRequired = true;
                    eSIMUtil.showTurnOnMobileDataDialog(activity.getContext());
                    eSIMUtil.hideWaitingDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        EsimLog.dw(TAG, "onCreateOptionsMenu()");
        inflater.inflate(R.menu.menu_esim_profileinfo, menu);
        // Both items are kept so updateMenus can change them later; until then updateMenus returns
        // without effect.
        mAddNetworkMenu = menu.findItem(R.id.menu_add_network);
        mResetNetworkMenu = menu.findItem(R.id.menu_reset_network);
        initActionBar(getString(R.string.setting_mobile_network));

        mResetNetworkMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ESIMLoggingUtils.sendSALogForResetNetworkFromMultipleProfile();
                showResetNetworksPopup();
                return true;
            }
        });
        // Called here because an update() that ran before the menu existed skipped its menu step.
        updateMenus();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_network_multi_profile, container, false);
        try {
            HostManagerUtils.adjustLogoMargin(view.findViewById(R.id.app_logo));
        } catch (Exception e) {
            EsimLog.d(TAG,"Exception: " +e.toString());
        }
        // Without a "deviceid" extra, mDeviceId stays null and is passed on as null to every later
        // lookup.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra("deviceid");
        }
        mMobileNetworksInfo = MobileNetworksInfo.getInstance();
        // The shared singleton is emptied so values from earlier use do not mix with what the
        // operator and webview responses fill in.
        mMobileNetworksInfo.clear();
        mProfileInfoList = sortProfileListByEnabledStatus(eSIMUtil.getEsimProfileList(mDeviceId));
        // With a null list the adapter stays null and no list, header, footer or click handling is
        // set up.
        if (mProfileInfoList != null) {
            ListView listView = (ListView) view.findViewById(R.id.profile_list);
            mProfileListViewAdapter = new ProfileListViewAdapter(mProfileInfoList,false, false);
            listView.setAdapter(mProfileListViewAdapter);
            // Header and footer are two separate inflations of one layout, since a view can be
            // added to only one parent.
            View headerView = getActivity().getLayoutInflater().inflate(R.layout.mobile_plan_menu_header_footer_view, null);
            View footerView = getActivity().getLayoutInflater().inflate(R.layout.mobile_plan_menu_header_footer_view, null);
            listView.addHeaderView(headerView);
            listView.addFooterView(footerView);
            mProfileListViewAdapter.setOnProfileClickListener(new ProfileListViewAdapter.ProfileClickListener() {
                @Override
                public void onProfileClick(ProfileInfo profileInfo, int position) {
                    // Stores the tapped position in a static field of eSIMTestUtil before opening
                    // the profile screen in setting mode.
                    eSIMTestUtil.position = position;
                    ESIMLoggingUtils.sendSALogForSelectSetting();
                    launchProfileInfo(profileInfo);
                }
            });
        }

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * The ODA check runs only when the result was "SUCCESS". The subscription request is only
     * sent when ODA support is reported; otherwise the waiting dialog is closed and the
     * no-connectivity dialog is shown.
     */
    private void handleOperatorInfo(Bundle bundle) {
        String result = bundle.getString("result");
        EsimLog.iw(TAG, "handleOperatorInfo() - result : " + result);

        if ("SUCCESS".equalsIgnoreCase(result)) {
            // The bundle and mMobileNetworksInfo are both passed in before the ODA flag on
            // mMobileNetworksInfo is read below.
            eSIMUtil.handleSuccessOpearatorInfo(getContext(), mDeviceId, bundle, mMobileNetworksInfo);
        } else {
            eSIMUtil.hideWaitingDialog();
            eSIMUtil.showNoConnectivityDialog(getActivity());
            return;
        }
        EsimLog.dw(TAG, "manage subscription case is triggered and going to check the ODA support.");
        if (!mMobileNetworksInfo.getODASupport()) {
            eSIMUtil.hideWaitingDialog();
            eSIMUtil.showNoConnectivityDialog(getActivity());
            return;
        }
        eSIMUtil.requestManageSubscription(getContext(), mDeviceId, mMobileNetworksInfo, 0);
    }

    private void update() {
        // Re-reads the list on each call instead of reusing mProfileInfoList, and a null result
        // closes the screen.
        ArrayList<ProfileInfo> profileList = sortProfileListByEnabledStatus(eSIMUtil.getEsimProfileList(mDeviceId));
        if (profileList == null) {
            EsimLog.dw(TAG, "update() - profileList is null - SETTING : finish activity");
            getActivity().finish();
            return;
        }
        mProfileListViewAdapter.updateProfileList(profileList);
        mProfileListViewAdapter.notifyDataSetChanged();
        updateMenus();
    }

    private void updateMenus() {
        if (mAddNetworkMenu == null || mResetNetworkMenu == null) {
            return;
        }
        // Add is hidden on every call; reset is shown unless eSIMUtil asks to hide removal for the
        // enabled profile.
        mAddNetworkMenu.setVisible(false);
        mResetNetworkMenu.setVisible(true);
        if (eSIMUtil.shouldHideRemovingProfile(eSIMUtil.getEnabledProfileInfo(mDeviceId))) {
            EsimLog.dw(TAG, "updateMenus() - hide reset menu for operator custom");
            mResetNetworkMenu.setVisible(false);
        }
    }

    @Override
    public void onResume() {
        EsimLog.dw(TAG, "onResume()");
        super.onResume();
    }

    private void launchProfileInfo(ProfileInfo profileInfo) {
        if (null != profileInfo) {
            // Opens the profile screen in SETTING mode with the "setting" source tag and the
            // tapped profile's id.
            ActivityLauncher.launchProfileInfoActivity(getActivity(), mDeviceId,
                                        "setting", profileInfo.getProfileId(), ProfileInfoActivity.Mode.SETTING);
        } else {
            EsimLog.dw(TAG, "launchProfileInfo() - profileInfo is null!!");
        }
    }

    @Override
    public void onStart() {
        EsimLog.dw(TAG, "onStart() - mShowManageWebview : " +  mShowManageSubscriptionWebview);
        super.onStart();
        // Registered on each start, so responses sent while this screen is visible reach its
        // handler.
        HostManagerInterface.getInstance().setESimActivationSetupListener(mMultiProfileHandler);
        if (mShowManageSubscriptionWebview) {
            EsimLog.dw(TAG, "manageSubscription is done.");
            mShowManageSubscriptionWebview = false;
            eSIMUtil.showWaitingDialog(getContext(), getResources().getString(R.string.esim_manage_subscription_dialog_desc));
            // The result comes back as a handler message; 6134 reports a failure and only closes
            // the waiting dialog.
            ICHostManager.getInstance().requestCheckServiceStatus(mDeviceId, "CHECK_ONE_NUMBER", mMobileNetworksInfo.getProfileId());
        } else if (isIPAuthRequired) {
            // The request is only repeated here when checkMobileDataConnection() returns true.
            // The flag is cleared either way.
            if (eSIMUtil.checkMobileDataConnection(getContext())) {
                eSIMUtil.requestManageSubscription(getContext(), mDeviceId, mMobileNetworksInfo, 0);
            }
            isIPAuthRequired = false;
        }
        // Runs on every start, so the list shows the current profiles whenever the screen becomes
        // visible again.
        update();
    }

    @Override
    public void onStop() {
        EsimLog.dw(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EsimLog.dw(TAG, "onDestroy()");
        super.onDestroy();
        // The listener is replaced with null after super.onDestroy, so later responses no longer
        // reach this handler.
        HostManagerInterface.getInstance().setESimActivationSetupListener(null);
    }


    private void showResetNetworksPopup() {
        EsimLog.iw(TAG, "showResetNetworksPopup()");
        // Built from the first two profiles only, and a second name that matches the first
        // ignoring case is left out. Example: "A" and "B" give "A, B"; "A" and "a" give "A".
        String profiles = "";
        if (mProfileInfoList != null) {
            profiles = mProfileInfoList.get(0).getCarrierName();
            if (mProfileInfoList.size() > 1) {
                String carrierName = mProfileInfoList.get(1).getCarrierName();
                if (!carrierName.equalsIgnoreCase(profiles)) {
                    profiles += ", " + carrierName;
                }
            }
        }
        final CommonDialog commonDialog = new CommonDialog(getActivity(), 1, 1, 7);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.reset_mobile_networks));
        String dialogMsg, checkBoxMsg;
        // The alternate strings apply only on devices that fail isSamsungDevice and whose phone
        // operator passes the carrier check. They take no carrier names.
        if (!SharedCommonUtils.isSamsungDevice() && EsimOperatorUtil.getInstance().isSprintOperatorCarrier(eSIMUtil.getPhoneOperatorName())) {
            dialogMsg = getString(R.string.esim_reset_dialog_body_sprint);
            checkBoxMsg = getString(R.string.reset_dialog_check_box_text_sprint);
        } else {
            dialogMsg = getString(R.string.esim_reset_dialog_body);
            checkBoxMsg = getString(R.string.reset_dialog_check_box_text, profiles);
        }
        commonDialog.setMessage(dialogMsg);
        commonDialog.setTextToCheckBox(checkBoxMsg);
        // OK starts disabled and is enabled only while the box is checked, so a reset needs an
        // explicit tick.
        commonDialog.setOkBtnEnable(false);

        // setCheckCB is the call the box listener makes on each tap before reading the state, so
        // here it brings a pre-checked box in line with the disabled OK button.
        if (commonDialog.isCheckedCB()) {
            commonDialog.setCheckCB();
        }

        commonDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                commonDialog.setCheckCB();
                if (commonDialog.isCheckedCB()) {
                    commonDialog.setOkBtnEnable(true);
                } else {
                    commonDialog.setOkBtnEnable(false);
                }
            }
        });

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog closes before the request is sent. The waiting dialog then stays up
                // until a handler message that hides it arrives.
                commonDialog.dismiss();
                eSIMUtil.sendResetProfileRequest(mDeviceId, false);
                eSIMUtil.showWaitingDialog(getContext(), getString(R.string.reseting_gear_networks_progress_text));
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                commonDialog.cancel();
            }
        });
    }

    private void checkingSelectedSIMID() {
        // Runs only for message 6109 and only while a non-empty id is held; clearing the id
        // afterwards makes the check happen once per id.
        if (null != mSelectedSimId && !mSelectedSimId.isEmpty()) {
            String preferenceFileName = eSIMUtil.getSharedPreferenceFileName(mDeviceId, "esim_activation");
            String selectedSimIdInPreference = HostManagerInterface.getInstance().getPreferenceStringFromCe(preferenceFileName, "esim_selected_sim_slot");

            // The stored slot is compared ignoring case. On a change, cached operator and
            // one-number data are reset before the new id is saved.
            if (!selectedSimIdInPreference.equalsIgnoreCase(mSelectedSimId)) {
                EsimLog.dw(TAG, "checkingSelectedSIMID() - selected sim id is changed.");
                eSIMUtil.resetOperatorInfo();
                eSIMUtil.resetOneNumberInfo();
                HostManagerInterface.getInstance().setPreferenceStringToCe(preferenceFileName, "esim_selected_sim_slot", mSelectedSimId);
            }
            mSelectedSimId = null;
        }
    }

    private void handleWebviewInfo(Bundle bundle) {
        EsimLog.iw(TAG, "handleWebviewInfo()");
        eSIMUtil.setWebviewData(bundle, mMobileNetworksInfo);

        // 1001 sets webview info (2, 3). Any other code sets (3, 3) and raises the flag that makes
        // the next onStart run the service check.
        int resultCode = bundle.getInt("result_code");
        if (1001 == resultCode) {
            mMobileNetworksInfo.setWebviewInfo(2, 3);
        } else {
            mShowManageSubscriptionWebview = true;
            mMobileNetworksInfo.setWebviewInfo(3, 3);
        }

        eSIMUtil.hideWaitingDialog();
        // The waiting dialog is closed first, then the subscription screen is launched subject to
        // the check in ActivityLauncher, using the data just stored.
        ActivityLauncher.checkLaunchNetworkSubscriptionActivity(getActivity(), mDeviceId,
                                    "setting", mMobileNetworksInfo);
    }

    private ArrayList<ProfileInfo> sortProfileListByEnabledStatus(ArrayList<ProfileInfo> profileList) {
        EsimLog.iw(TAG, "sortProfileListByEnabledStatus()");
        // Only the first two entries are examined, and they are swapped in place, so the same list
        // object is returned. Example: [X disabled, Y enabled] becomes [Y, X], while [X enabled, Y
        // enabled] is left as it is. Null, empty and single-entry lists come back unchanged.
        if (profileList != null && profileList.size() > 1) {
            if (!profileList.get(0).isEnabled() && profileList.get(1).isEnabled()) {
                ProfileInfo temp = profileList.get(0);
                profileList.set(0, profileList.get(1));
                profileList.set(1, temp);
            }
            EsimLog.iw(TAG, "Sorted list- " + profileList);
        }
        return profileList;
    }
}
