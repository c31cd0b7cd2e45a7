/*
 * Shows one eSIM profile of a connected watch as a settings screen, where the user can switch it
 * on or off, rename it, remove it, reset all networks, add another network, or start the
 * manage-subscription and unsubscription flows. onCreateView reads the profile and device ids from
 * the host activity's intent and wires the views. onStart registers ProfileSettingHandler as the
 * activation listener and calls update, which reloads the profile and refreshes the rows, switch
 * and menus on the UI thread. User actions send requests through eSIMUtil or HostManagerInterface,
 * and the replies come back as numbered messages to ProfileSettingHandler, which refreshes the
 * screen, closes dialogs or moves to another screen. Fields such as mManageSubscriptionType,
 * isReplaceProfileScenario, mShowManageSubscriptionWebview and isIPAuthRequired carry state from a
 * request to the handling of its reply.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.content.Context;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncWearableCommunicator;
import com.samsung.android.gearoplugin.activity.numbersync.fragment.MobilePlanSyncedWatchListFragment;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.commonui.CommonCircleProgress;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.ESIMLoggingUtils;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.GMFeatureInfo;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.model.PprType;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.esim.android.multisim.SimListViewAdapter;
import com.samsung.android.gearoplugin.esim.utils.EsimOperatorUtil;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * eSIM Profile Information
 */
public class ProfileInfoActivity extends BaseFragment {

    private static final String TAG = "ProfileInfoActivity";

    /**
     * Chooses whether the screen runs on its own with an options menu (STANDALONE) or is embedded
     * in settings (SETTING). The mode decides whether menus are shown and whether onDestroy
     * unregisters the activation listener.
     */
    public enum Mode {
        SETTING("mode_setting"),
        STANDALONE("mode_standalone");

        public String key;

        Mode(String key) {
            this.key = key;
        }

        /**
         * Matches the intent extra against each key and falls back to STANDALONE when nothing
         * matches. For example, a null extra makes mode.key.equals(null) false for both constants,
         * so the result is STANDALONE.
         */
        static Mode get(String id) {
            for (Mode mode : Mode.values()) {
                if (mode.key.equals(id)) {
                    return mode;
                }
            }
            return STANDALONE;
        }
    }

    /**
     * Intent extra key whose value is passed to Mode.get in onCreateView.
     */
    public static final String INTENT_MODE = "intent_mode";
    /**
     * Reloaded on every update call; most handlers dereference it without a null check, so they
     * rely on update having run at least once, which onStart guarantees.
     */
    private ProfileInfo mProfileInfo;
    private Mode mMode = Mode.STANDALONE;

    /**
     * Caller tag taken from the "from" extra. "tips" makes setManageSubscriptionMenu start the
     * subscription flow automatically, and "setting" makes message 6105 return to the main screen.
     */
    private String mFrom; // intent_from
    /**
     * Set only by the replace dialog's OK button and cleared by the delete dialog's OK button.
     * When a deletion-success message 6108 arrives, it decides between opening network selection
     * and returning to the main screen.
     */
    private boolean isReplaceProfileScenario = false;

    /**
     * Identifiers from the intent. Every eSIMUtil lookup and request in this class is keyed by
     * them, so they must be read before loadFirstNetAtntNumberSync runs.
     */
    private String mProfileId = null;
    private String mDeviceId = null;

    private CustomSwitch mCustomSwitch = null;

    // right side switch
    private SettingSingleTextWithSwitchItem mSwitchLayout;
    private SettingDoubleTextItem mProfileServiceProvider;
    private SettingDoubleTextItem mProfileServiceState;
    private SettingDoubleTextItem mProfileRename;
    private Button mRemoveButton;
    private View numberSyncCardView;
    private TextView mAtntNumberSyncTextView;
    private CommonCircleProgress mCircleProgress;
    private FrameLayout mSwitchFrame;
    private RelativeLayout mManageSubscriptionButton, mUnSubscriptionButton, mMoreInformation;
    private CommonDialog mProgressDialog;
    private MenuItem mAddNetworkMenu;
    private MenuItem mResetNetworkMenu;
    private Menu profileMenu;
    /**
     * Created once per fragment and handed to HostManagerInterface in onStart. It holds the
     * fragment only weakly (see the class below).
     */
    private final ProfileSettingHandler mProfileSettingHandler = new ProfileSettingHandler(this);
    /**
     * Set after web view info has been handled. The next onStart then consumes it to start a
     * service-status check, once the user returns from the subscription screen.
     */
    private boolean mShowManageSubscriptionWebview = false;
    /**
     * Set by message 6139 after the turn-on-mobile-data dialog is shown. The next onStart retries
     * the manage-subscription request if mobile data is connected, and then clears the flag.
     */
    private boolean isIPAuthRequired = false;
    /**
     * Cached by updateContents from eSIMUtil for this profile. setServiceState, both menu setters
     * and updateMenus read these values rather than querying again.
     */
    private String mNetworkSubscribe;
    private String mNetworkState;
    private MobileNetworksInfo mMobileNetworksInfo;
    /**
     * 0 when the flow started from Manage subscription, 1 from Unsubscription. It is read later in
     * handleOperatorInfo, handleWebviewInfo and onStart to continue the same flow.
     */
    private int mManageSubscriptionType;

    /**
     * Handles the operator-info reply (message 6101) to requestCheckOperatorInfo. Only a "SUCCESS"
     * result, compared case-insensitively, with on-device-activation support continues to
     * requestManageSubscription. In that case the waiting dialog stays up for the next reply.
     * Every other outcome hides the waiting dialog and shows the no-connectivity dialog.
     */
    private void handleOperatorInfo (Bundle bundle) {
        String result = bundle.getString("result");
        EsimLog.iw(TAG, "handleOperatorInfo() - result : " + result);

        if ("SUCCESS".equalsIgnoreCase(result)) {
            // Stores the reply's operator details in the shared MobileNetworksInfo before the ODA
            // support flag is read from it.
            eSIMUtil.handleSuccessOpearatorInfo(getContext(), mDeviceId, bundle, mMobileNetworksInfo);
            EsimLog.dw(TAG, "manage subscription case is triggered and going to check the ODA support.");
            if (mMobileNetworksInfo.getODASupport()) {               // ODA case check
                eSIMUtil.requestManageSubscription(getContext(), mDeviceId, mMobileNetworksInfo,
                    mManageSubscriptionType);
                return;
            } // TODO - NO ODA SUPPORT CASE

        }
        eSIMUtil.hideWaitingDialog();
        eSIMUtil.showNoConnectivityDialog(getActivity());

    }

    /**
     * Handles the web view reply (message 6103). It stores the reply in MobileNetworksInfo and
     * sets a pair of web view values chosen by result_code and flow type, then opens the
     * subscription screen.
     */
    private void handleWebviewInfo(Bundle bundle) {
        EsimLog.iw(TAG, "handleWebviewInfo()");
        eSIMUtil.setWebviewData(bundle, mMobileNetworksInfo);

        // With result_code 1001, the pair depends on the flow: type 0 gives (2, 3) and type 1
        // gives (2, 4). Any other code gives (3, 3), whatever the type.
        if (bundle.getInt("result_code") == 1001) {
            if (mManageSubscriptionType == 0) {
                mMobileNetworksInfo.setWebviewInfo(2, 3);
            } else if (mManageSubscriptionType == 1) {
                mMobileNetworksInfo.setWebviewInfo(2, 4);
            }
        } else {
            mShowManageSubscriptionWebview = true;
            mMobileNetworksInfo.setWebviewInfo(3, 3);
        }

        eSIMUtil.hideWaitingDialog();

        // Raised before launching, so that coming back to this fragment runs onStart with the flag
        // set and triggers the service-status check.
        mShowManageSubscriptionWebview = true;
        ActivityLauncher.checkLaunchNetworkSubscriptionActivity(
                getActivity(), mDeviceId, mFrom, mMobileNetworksInfo);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Reads the extras from the host activity's intent. With a null intent, the ids stay null
        // and the mode stays STANDALONE.
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            mProfileId = intent.getStringExtra("profile_id");
            mDeviceId = intent.getStringExtra("deviceid");
            mFrom = intent.getStringExtra("from");
            mMode = Mode.get(intent.getStringExtra(INTENT_MODE));
        }

        EsimLog.d(TAG, "onCreateView() from: " + mFrom + " mode : " + mMode);

        // Only STANDALONE gets an options menu. In SETTING mode profileMenu stays null, so
        // updateMenus returns early every time.
        if (mMode == Mode.STANDALONE) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }

        final View view = inflater.inflate(R.layout.mobile_network_profile_info, container, false);

        mSwitchLayout = view.findViewById(R.id.switchLayout);
        mCircleProgress = view.findViewById(R.id.circle_progress);

        mSwitchFrame = (FrameLayout) view.findViewById(R.id.switch_container);
        mCustomSwitch = (CustomSwitch) view.findViewById(R.id.switch_btn);
        mProfileServiceProvider = view.findViewById(R.id.profile_service_provider);
        mProfileServiceState = view.findViewById(R.id.profile_service_state);
        mProfileRename = view.findViewById(R.id.profile_rename);
        mManageSubscriptionButton = (RelativeLayout) view.findViewById(R.id.profile_manage_subscription);
        mUnSubscriptionButton = (RelativeLayout) view.findViewById(R.id.profile_unsubscription);
        mMoreInformation = (RelativeLayout) view.findViewById(R.id.more_information);
        // Resets the flow type for a newly created view. Each subscription button sets it again
        // before use.
        mManageSubscriptionType = 0;
        mRemoveButton = view.findViewById(R.id.profile_remove_button);
        mAtntNumberSyncTextView = view.findViewById(R.id.number_sync_text_view);
        numberSyncCardView = view.findViewById(R.id.number_sync_card_view);

        // MobileNetworksInfo is a shared singleton, and eSIMUtil requests fill it in. Clearing it
        // here stops data left by an earlier screen from leaking into this profile's flows.
        mMobileNetworksInfo = MobileNetworksInfo.getInstance();
        mMobileNetworksInfo.clear();

        loadFirstNetAtntNumberSync();

        // Tapping the frame asks for the opposite of the switch's current state. The switch itself
        // only changes later, when updateProfileSwitch runs after a reply.
        mSwitchFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                EsimLog.dw(TAG, "mSwitchFrame onClick() " + mCustomSwitch.isChecked());
                clickProfileSwitch(!mCustomSwitch.isChecked());
            }
        });

        mProfileRename.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EsimLog.dw(TAG, "mProfileRename::onClick()");
                showProfileRenamePopup();
            }
        });

        // Removal requires Wi-Fi or mobile data. With neither, only the no-connectivity dialog
        // appears.
        mRemoveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EsimLog.dw(TAG, "mRemoveButton::onClick()");
                ESIMLoggingUtils.sendSALogForDeleteProfile(mMode == Mode.STANDALONE);

                if (!SharedCommonUtils.isWiFiConnected(getActivity()) && !SharedCommonUtils
                    .isMobileConnected(getActivity())) {
                    eSIMUtil.showNoConnectivityDialog(getActivity());
                } else {
                    // A profile with PPR2_ONLY or BOTH, or a PPR1_ONLY profile that is enabled,
                    // can only be removed by resetting all networks. Any other profile gets the
                    // single-profile delete dialog.
                    if (mProfileInfo.getPprType().equals(PprType.PPR2_ONLY) || mProfileInfo.getPprType().equals(PprType.BOTH)
                        || (mProfileInfo.getPprType().equals(PprType.PPR1_ONLY) && mProfileInfo.isEnabled())) {
                        showResetNetworksPopup();
                    } else {
                        showProfileDeletePopUp();
                    }
                }
            }
        });

        // Starts the manage flow with type 0: show a waiting dialog, then ask for operator info.
        // The reply comes back through message 6101 to handleOperatorInfo.
        mManageSubscriptionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EsimLog.dw(TAG, "ManageSubscriptionButton::onClick()");
                ESIMLoggingUtils.sendSALogForManageSubscription(mMode == Mode.STANDALONE);
                mManageSubscriptionType =  0;
                eSIMUtil.showWaitingDialog(getContext(),
                        getResources().getString(R.string.esim_manage_subscription_dialog_desc));
                eSIMUtil.requestCheckOperatorInfo(mDeviceId, mMobileNetworksInfo);
            }
        });

        // Same chain as Manage subscription but with type 1, so later steps choose the
        // unsubscription web view values.
        mUnSubscriptionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EsimLog.dw(TAG, "UnSubscriptionButton::onClick()");
                ESIMLoggingUtils.sendSALogForUnSubscription(mMode == Mode.STANDALONE);
                mManageSubscriptionType =  1;
                eSIMUtil.showWaitingDialog(getContext(),
                        getResources().getString(R.string.esim_manage_subscription_dialog_desc));
                eSIMUtil.requestCheckOperatorInfo(mDeviceId, mMobileNetworksInfo);
            }
        });

        mMoreInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EsimLog.dw(TAG, "mMoreInformation::onClick()");
                launchMoreInformation();

            }
        });

        return view;
    }

    /**
     * Shows the number-sync card only when a selected phone SIM and an enabled eSIM profile both
     * exist for this device, and NumberSyncWearableCommunicator.checkPrecondition accepts them. In
     * every other case the card is hidden.
     */
    private void loadFirstNetAtntNumberSync() {
        String moduleName = TAG;
        String methodName = "loadFirstNetAtntNumberSync";
        NSLog.i(moduleName, methodName, ">> Enter");
        SimInfo selectedPhoneSimInfo = eSIMUtil.getSelectedPhoneSim(getContext(), mDeviceId);
        ProfileInfo enabledEsimProfileInfo = eSIMUtil.getEnabledProfileInfo(mDeviceId);
        if (selectedPhoneSimInfo == null) {
            NSLog.i(moduleName, methodName, "selectedPhoneSimInfo is null");
            numberSyncCardView.setVisibility(View.GONE);
        }
        else if (enabledEsimProfileInfo == null) {
            NSLog.i(moduleName, methodName, "enabledEsimProfileInfo is null");
            numberSyncCardView.setVisibility(View.GONE);
        }
        else {
            final NumberSyncWearableCommunicator watchCommunicator =
                new NumberSyncWearableCommunicator();
            boolean checkResult = watchCommunicator.checkPrecondition(getContext(),
                selectedPhoneSimInfo, enabledEsimProfileInfo);
            if (checkResult) {
                NSLog.d(moduleName, methodName, "Precondition succeed");
                // The click listener is attached only after the precondition passes. Otherwise the
                // card is hidden and has no listener.
                mAtntNumberSyncTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NSLog.d(moduleName, methodName, "Mobile plan NumberSync menu clicked");
                                SALogUtil.insertSALog("ESIM030", "NSYN0110",
                                    "AT&amp;T NumberSync");
                                // Opens MobilePlanSyncedWatchListFragment with the isBtConnected
                                // extra always set to true.
                                Navigator.startSecondLvlFragment(getActivity(),
                                    MobilePlanSyncedWatchListFragment.class,
                                    new Navigator.IntentHandler() {
                                        @Override
                                        public void addDataToIntent(final Intent intent) {
                                            NSLog.d(moduleName,
                                                "loadFirstNetAtntNumberSync -> addDataToIntent",
                                                "adding NSConstants.BT_STATE_KEY to intent");
                                            intent.putExtra("isBtConnected", true);
                                        }
                                    });
                            }
                        }
                );
            }
            else {
                NSLog.d(moduleName, methodName, "Precondition failed");
                numberSyncCardView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onStart() {
        EsimLog.dw(TAG, "onStart() - mShowManageSubscriptionWebview : " +
            mShowManageSubscriptionWebview);
        // Registered before update runs, so replies to requests started in this lifecycle pass
        // reach this fragment's handler.
        HostManagerInterface.getInstance().setESimActivationSetupListener(mProfileSettingHandler);
        super.onStart();
        // Passes 0 rather than a message id, so the hot-swap guard in update never skips this
        // refresh.
        update(0);

        // Returning from the subscription screen: a service-status check with "CHECK_ONE_NUMBER"
        // is started for this profile, and the flag is cleared first so it runs only once.
        if (mShowManageSubscriptionWebview) {
            EsimLog.dw(TAG, "manageSubscription is done.");
            mShowManageSubscriptionWebview = false;
            eSIMUtil.showWaitingDialog(getContext(),
                getResources().getString(R.string.esim_manage_subscription_dialog_desc));
            ICHostManager.getInstance().requestCheckServiceStatus(mDeviceId,
                "CHECK_ONE_NUMBER", mProfileId);
        } else if (isIPAuthRequired) {
            // If mobile data is still off, the retry is dropped, but isIPAuthRequired is still
            // cleared, so the user has to start the flow again.
            if (eSIMUtil.checkMobileDataConnection(getContext())) {
                eSIMUtil.requestManageSubscription(getContext(), mDeviceId, mMobileNetworksInfo, mManageSubscriptionType);
            }
            isIPAuthRequired = false;
        }
    }

    @Override
    public void onStop() {
        EsimLog.dw(TAG, "onStop()");
        super.onStop();
        // Hides the progress spinner and re-enables the switch frame, so a pending enable or
        // disable does not leave the switch locked when the screen comes back.
        setTopMenu(false);
    }

    @Override
    public void onDestroy() {

        EsimLog.dw(TAG, "onDestroy()");
        // The SA log values are read from the row texts as they stand at destroy time, so they
        // reflect the last state shown, including a rename made on this screen.
        Context hmContext = HostManagerApplication.getAppContext();
        if (mProfileServiceProvider != null) {
            ESIMLoggingUtils.sendSALogForProfileNetwork(hmContext, mProfileServiceProvider.getSubText());
        }
        if (mCustomSwitch != null) {
            ESIMLoggingUtils.sendSALogForProfileInfoStatus(hmContext, mCustomSwitch.isChecked());
        }
        if (mProfileServiceProvider != null) {
            ESIMLoggingUtils.sendSALogForProfileInfoServiceProviderName(mProfileServiceProvider.getSubText());
        }
        if (mProfileServiceState != null) {
            ESIMLoggingUtils.sendSALogForProfileInfoServiceState(mProfileServiceState.getSubText());
        }
        if (mProfileRename != null) {
            ESIMLoggingUtils.sendSALogForProfileInfoName(mProfileRename.getSubText());
        }

        super.onDestroy();
        eSIMUtil.hideWaitingDialog();
        // Only STANDALONE clears the global activation listener. In SETTING mode the listener is
        // left as it is.
        if (mMode == Mode.STANDALONE) {
            HostManagerInterface.getInstance().setESimActivationSetupListener(null);
        }
    }

    @Override
    public void setUpButtonListener() {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Builds the add-network and reset-network items, attaches their click logic, then applies
     * updateMenus right away so the visibility is correct from the first display.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        EsimLog.dw(TAG, "onCreateOptionsMenu()");
        super.onCreateOptionsMenu(menu, inflater);
        profileMenu = menu;

        inflater.inflate(R.menu.menu_esim_profileinfo, menu);

        mAddNetworkMenu = menu.findItem(R.id.menu_add_network);

        mAddNetworkMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                EsimLog.dw(TAG, "AddNetworkMenu::onClick() mDeviceId " + mDeviceId);
                ESIMLoggingUtils.sendSALogForAddNetwork();

                // Sets a global flag in eSIMUtil before any branch, so whichever add-network path
                // follows sees that it started from this profile screen.
                eSIMUtil.isFromEsimAddProfile = true;

                // The order of checks matters. Outside test mode, a carrier that
                // isChinaOperatorCarrier accepts always goes straight to network selection.
                // Otherwise a profile with PPR1_ONLY or BOTH must reset networks first. Otherwise
                // a single-profile carrier matching this one asks to reset (if enabled) or replace
                // (if disabled). Everything else opens network selection.
                if (!eSIMUtil.isTestModeOn(mDeviceId) && EsimOperatorUtil.getInstance().isChinaOperatorCarrier(getContext(), mDeviceId)) {
                    ActivityLauncher.launchSelectMobileNetworkActivity(getActivity(), mDeviceId, mFrom);
                } else if (mProfileInfo.getPprType() == PprType.PPR1_ONLY || mProfileInfo.getPprType() == PprType.BOTH) {
                    EsimLog.dw(TAG, "AddNetwork::onClick() - Profile has ppr : " + mProfileInfo.getPprType());
                    String carrierName  = mProfileInfo.getCarrierName();
                    String dialogTitle = getString(R.string.reset_mobile_networks);
                    String dialogMessage = getString(R.string.reset_gear_networks_ppr1_dialog_desc1, carrierName);
                    prepareResetDialog(dialogTitle, dialogMessage, carrierName);
                } else {
                    if (eSIMUtil.needInstallOnlyOneProfile(mProfileInfo) && eSIMUtil.isProfileFromSameCarrier(getContext(), mDeviceId, mProfileInfo)) {
                        EsimLog.dw(TAG, "AddNetwork::onClick() - 1 esim profile : " + mProfileInfo.getCarrierName() + " / enabled : " + mProfileInfo.getEnabled());

                        String carrierName  = mProfileInfo.getCarrierName();
                        String dialogTitle = "";
                        String dialogMessage = "";
                        if (mProfileInfo.isEnabled()) {
                            dialogTitle = getString(R.string.reset_mobile_networks);
                            dialogMessage = getString(R.string.esim_carrier_exception_reset_dialog_body, carrierName) +
                                "\n" + getString(R.string.reset_gear_networks_dialog_decs2);
                            prepareResetDialog(dialogTitle, dialogMessage, carrierName);
                        } else {
                            dialogTitle = getString(R.string.replace_dialog_title, carrierName);
                            dialogMessage = getString(R.string.esim_replace_dialog_body, carrierName);
                            prepareReplaceDialog(dialogTitle, dialogMessage, carrierName);
                        }
                    } else {
                        ActivityLauncher.launchSelectMobileNetworkActivity(getActivity(), mDeviceId, mFrom);
                    }
                }
                return true;
            }
        });

        // Reset always goes through the confirmation popup. The request is sent only from that
        // popup's OK button.
        mResetNetworkMenu = menu.findItem(R.id.menu_reset_network);

        mResetNetworkMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                EsimLog.dw(TAG, "ResetNetworkMenu::onClick() Menu Item");
                ESIMLoggingUtils.sendSALogForResetNetworkFromProfile();
                showResetNetworksPopup();
                return true;
            }
        });

        updateMenus();
    }

    /**
     * true shows the circle progress and disables the switch frame, so a second tap cannot send a
     * new request while one is pending; false reverses both. updateProfileSwitch calls it with
     * false whenever a reply updates the switch.
     */
    private void setTopMenu(boolean isShowCircleProgress) {

        if (isShowCircleProgress) {
            mCircleProgress.setVisibility(View.VISIBLE);
            mSwitchFrame.setEnabled(false);
        } else {
            mSwitchFrame.setEnabled(true);
            mCircleProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Decides what turning the profile on means, checking in this order: still activating under
     * split download; deactivated when the feature disables deactivated profiles; not yet
     * provisioned; restricted to one-number profiles; otherwise a real enable request. Only the
     * first matching case runs.
     */
    private void checkEnableProfile () {
        // Counts as "no enable" only when the feature flag is set and the watch also supports
        // split download.
        boolean isNoEnabled = GMFeatureInfo.getInstance().isNoEnabled() && eSIMUtil.isSupportSplitDownload(mDeviceId);
        boolean isOneNmberOnly = GMFeatureInfo.getInstance().isOneNumberOnly();
        boolean isCheckActivation = GMFeatureInfo.getInstance().isDisableWhenDeactivated();
        String activated = eSIMUtil.getNetworkActivated(mProfileId);

        EsimLog.iw(TAG, "checkEnableProfile() - no_enable : " + isNoEnabled
                + " / onenumber_only : " + isOneNmberOnly
                + ", disable_when_deactivated : " + isCheckActivation
                + ",  activated : " + activated);

        if (isNoEnabled && "ACTIVATING".equalsIgnoreCase(activated)) {
            eSIMUtil.showActivatingPopup(getContext(), null);
        } else if (isCheckActivation && "DEACTIVATED".equalsIgnoreCase(activated)) {
            // A deactivated profile whose subscription status is "NO_REUSE" can only show the
            // no-reuse dialog. Any other status starts the manage-subscription chain with the
            // current mManageSubscriptionType.
            if ("NO_REUSE"
                .equals(eSIMUtil.getSubscriptionStatus(mProfileId))) {
                EsimLog.dw(TAG, "checkEnableProfile() - unsubscribed profile");
                eSIMUtil.showDeactivatedNoReuseDialog(getContext(),
                    mProfileInfo.getDisplayName());
            } else {
                EsimLog.dw(TAG, "checkEnableProfile() - start manage subscription flow");
                eSIMUtil.showWaitingDialog(getContext(),
                        getResources().getString(R.string.esim_manage_subscription_dialog_desc));
                eSIMUtil.requestCheckOperatorInfo(mDeviceId, mMobileNetworksInfo);
            }
        } else if (!eSIMUtil.isProvisioningProfile(getContext(), mProfileId)) {
            EsimLog.dw(TAG, "checkEnableProfile() - profile need to provision");
            ActivityLauncher.launchMobileNetworkActivity(getContext(), mDeviceId, "setting", mProfileId);
            getActivity().finish();
        } else if (isOneNmberOnly && (!"ACTIVATED".equalsIgnoreCase(activated) || ! "SUPPORT".equals(eSIMUtil.getOneNumberActivated(mProfileId)))) {
            EsimLog.dw(TAG, "checkEnableProfile() - profile is not onenumber");
            eSIMUtil.showCannotEnableDialog(getActivity(),
                getResources().getString(R.string.sim_change_remove_profile_direction_title,
                    mProfileInfo.getCarrierName()),
                getResources().getString(R.string.cant_switching_profile_one_number));
        } else {
            ArrayList<SimInfo> simList = SimCardUtil.getPhoneSimList(getContext());

            // Only a phone with exactly two SIMs gets the SIM chooser first. With null, one SIM or
            // more than two, the turn-on popup appears directly.
            if (simList != null && simList.size() == 2) {
                SimListViewAdapter dialogAdapter = eSIMUtil
                    .createDualSimSelectDialog(getContext(), mDeviceId, "handleOperatorInfoRequest", simList);

                // If no adapter is returned, no chooser is shown and nothing else happens for this
                // tap.
                if (dialogAdapter != null){
                    dialogAdapter.setOnSimClickListener(new SimListViewAdapter.SimClickListener() {
                        @Override
                        public void onSimClick(SimInfo simInfo) {
                            EsimLog.iw(TAG, "checkEnableProfile() - setupSimSelectionList:onSimClick():" + simInfo.getSimName());

                            eSIMUtil.closeDualSimSelectDialog();
                            // The runnable runs when the user confirms turning on. It locks the
                            // switch with the progress spinner until message 6106 arrives. In
                            // automatic test mode it also marks the test profile enabled and
                            // refreshes at once.
                            eSIMUtil.showTurnOnNetworkPopup(getContext(), mDeviceId, mProfileId, new Runnable() {
                                @Override
                                public void run() {
                                    if(eSIMUtil.isAutomaticTestModeOn(mDeviceId)) {
                                        eSIMTestUtil.setEnable("enabled");
                                        update(0);
                                    }
                                    setTopMenu(true);
                                }
                            });
                        }
                    });
                }
            } else {
                eSIMUtil.showTurnOnNetworkPopup(getContext(), mDeviceId, mProfileId, new Runnable() {
                    @Override
                    public void run() {
                        if(eSIMUtil.isAutomaticTestModeOn(mDeviceId)) {
                            eSIMTestUtil.setEnable("enabled");
                            update(0);
                        }
                        setTopMenu(true);
                    }
                });
            }
        }

    }

    /**
     * isChecked is the requested state. Turning on goes through checkEnableProfile. Turning off
     * any profile with a PPR type (PPR1_ONLY, PPR2_ONLY or BOTH) requires a full network reset
     * instead of a plain disable.
     */
    private void clickProfileSwitch(final boolean isChecked) {

        EsimLog.dw(TAG, "clickProfileSwitch() - isChecked : " + isChecked);
        if (isChecked) {
            checkEnableProfile();

        } else {
            if (mProfileInfo.getPprType().equals(PprType.PPR2_ONLY) || mProfileInfo.getPprType().equals(PprType.BOTH) ||
                mProfileInfo.getPprType().equals(PprType.PPR1_ONLY)) {
                showResetNetworksPopup();
            } else {
                showProfileTurnOffPopUp();
            }
        }
    }

    /**
     * Always clears the progress state first, then sets the row text to on or off and both switch
     * widgets to the same value, so they never disagree after an update.
     */
    private void updateProfileSwitch(final boolean isChecked) {

        setTopMenu(false);
        EsimLog.dw(TAG, "updateProfileSwitch() - isChecked : " + isChecked);

        String desc = getString(isChecked ? R.string.on_text : R.string.off_text);
        mSwitchLayout.setText(desc);
        mSwitchLayout.setChecked(isChecked);
        mCustomSwitch.setChecked(isChecked);
    }

    /**
     * Confirmation for replacing a profile from a single-profile carrier. OK stays disabled until
     * the user ticks the checkbox. Confirming deletes this profile and sets
     * isReplaceProfileScenario, so the deletion-success message 6108 opens network selection.
     */
    private void prepareReplaceDialog(final String title, final String body, String carrierName) {
        EsimLog.iw(TAG, "prepareReplaceDialog() - title : " + title + " / message : " + body);
        final CommonDialog commonDialog = new CommonDialog(getContext(), 1, 1, 3);
        commonDialog.createDialog();
        commonDialog.setTextToOkBtn(getString(R.string.replace_dialog_ok_btn_text));
        commonDialog.setTitle(title);
        commonDialog.setMessage(body);
        // The checkbox listener below uses setCheckCB as a toggle. Calling it here when the box is
        // already checked leaves the box unchecked, which matches the disabled OK button.
        if (commonDialog.isCheckedCB()) {
            commonDialog.setCheckCB();
        }
        commonDialog.setTextToCheckBox(getString(R.string.reset_dialog_check_box_text, carrierName));
        commonDialog.setOkBtnEnable(false);
        commonDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.setCheckCB();
                // Keeps OK enabled only while the box is ticked. Each tap toggles both together.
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
                eSIMUtil.sendDeleteProfileRequest(mDeviceId, mProfileId, false);
                isReplaceProfileScenario = true;
                showProgressDialog(getString(R.string.deleting_network, mProfileInfo.getDisplayName()));
            }
        });
    }

    /**
     * Same checkbox-gated dialog as prepareReplaceDialog, but OK sends a reset of all networks
     * rather than a deletion. isReplaceProfileScenario is left unchanged.
     */
    private void prepareResetDialog(final String title, final String body, String carrierName) {
        EsimLog.iw(TAG,
                "prepareResetDialogForCarrierException() - title : " + title + " / message : " +
                    body);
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
                eSIMUtil.sendResetProfileRequest(mDeviceId, false);
                showProgressDialog(getString(R.string.reseting_gear_networks_progress_text));
            }
        });
    }

    /**
     * Reloads the profile and schedules a UI refresh. It returns false when the profile no longer
     * exists (the host activity is finished) or when an enable or disable message comes from a
     * watch without hot swap. Handler cases 6106 and 6107 only move the switch when this returns
     * true.
     */
    private boolean update(int messageId) {

        // Looked up again on each call because the profile may have been renamed, enabled or
        // deleted since the last refresh.
        mProfileInfo = eSIMUtil.getProfile(getContext(), mProfileId);

        if (mProfileInfo == null) {
            EsimLog.ew(TAG, "update() -getActivity().finish()");
            getActivity().finish();
            return false;
        }

        // 6107: disable profile, 6106: enable profile
        if (!eSIMUtil.isSupportHotSwap(mDeviceId) && (messageId == 6107 ||
                messageId == 6106)) {
            EsimLog.iw(TAG, "Receive the disable or enable msg from non hotswap watch ");
            return false;
        }


        // Replies arrive on the handler, and update may be called from other paths, so the view
        // changes are posted to the UI thread. The order matters: updateContents refreshes the
        // network state fields before updateMenus reads them.
        getActivity().runOnUiThread(() -> {
            updateProfileInfo();
            updateContents();
            updateMenus();
        });

        return true;
    }

    private void updateProfileInfo() {
        EsimLog.dw(TAG, "updateProfileInfo() - profile displayName: " + mProfileInfo.getDisplayName());
        initActionBar(mProfileInfo.getDisplayName());
        mProfileServiceProvider.setSubText(mProfileInfo.getCarrierName());
        mProfileRename.setSubText(mProfileInfo.getDisplayName());
        // The switch reflects the stored enabled state, which also clears any pending progress
        // spinner.
        updateProfileSwitch(mProfileInfo.isEnabled());
    }

    /**
     * Maps the cached network state to the service row text. For example, null shows the carrier
     * name, "DEACTIVATED" with "NO_REUSE" shows the no-reuse text, and any value other than
     * ACTIVATING or DEACTIVATED (such as "NOT_SUBSCRIBED") shows the in-service text. Matching is
     * case-sensitive here.
     */
    private void setServiceState() {
        EsimLog.dw(TAG, "setServiceState() - mNetworkState : " + mNetworkState);

        String state;
        if (mNetworkState == null) {
            state = mProfileInfo.getCarrierName();
        } else {
            switch (mNetworkState) {
                case "ACTIVATING":
                    state = getActivity().getString(R.string.esim_settingup_service);
                    break;
                case "DEACTIVATED":
                    state = "NO_REUSE"
                        .equals(mNetworkSubscribe) ?
                        getActivity().getString(R.string.esim_deactivated_no_reuse_service) :
                        getActivity().getString(R.string.esim_deactivated_service);
                    break;
                default:
                    state = getActivity().getString(R.string.esim2_profile_in_service);
                    break;
            }
        }
        mProfileServiceState.setSubText(state);
    }

    /**
     * Hides the Manage subscription row unless the profile is enabled, the operator supports it,
     * the device passes the isSamsungDevice or extended-auth check, and the state is not
     * "NOT_SUBSCRIBED" (ignoring case).
     */
    private void setManageSubscriptionMenu() {
        boolean isManageSubscriptionSupported = isManageSubscriptionSupported();
        boolean isExtendedAuthSupport = isExtendedAuthSupport();
        EsimLog.dw(TAG, "setManageSubscriptionMenu() - isManageSubscriptionSupp : " + isManageSubscriptionSupported
            + ", isExtendedAuthSupp : " + isExtendedAuthSupport);

        if (!mCustomSwitch.isChecked()) {
            mManageSubscriptionButton.setVisibility(View.GONE);
        }

        if (!mProfileInfo.isEnabled()) {
            mManageSubscriptionButton.setVisibility(View.GONE);
        } else if (!isManageSubscriptionSupported) {
            mManageSubscriptionButton.setVisibility(View.GONE);
        } else if (!SharedCommonUtils.isSamsungDevice() && !isExtendedAuthSupport) {
            mManageSubscriptionButton.setVisibility(View.GONE);
        } else if ("NOT_SUBSCRIBED".equalsIgnoreCase(mNetworkState)) {
            mManageSubscriptionButton.setVisibility(View.GONE);
        } else if (mProfileInfo.isEnabled()) {
            EsimLog.dw(TAG, "setManageSubscriptionMenu() - Manage Subscription option visible");
            mManageSubscriptionButton.setVisibility(View.VISIBLE);
            // With mFrom "tips", the flow starts automatically whenever this runs with the row
            // visible. That includes each update after the screen is shown, so every onStart while
            // the row is visible starts a new operator-info request.
            if ("tips".equals(mFrom)) {
                mManageSubscriptionType =  0;
                eSIMUtil.showWaitingDialog(getContext(),
                        getResources().getString(R.string.esim_manage_subscription_dialog_desc));
                eSIMUtil.requestCheckOperatorInfo(mDeviceId, mMobileNetworksInfo);
            }
        } else if (GMFeatureInfo.getInstance().isDisableWhenDeactivated()) {
            if ("DEACTIVATED".equals(mNetworkState)
                && "NO_REUSE".equals(mNetworkSubscribe)) {
                EsimLog.dw(TAG, "setManageSubscriptionMenu() - DEACTIVATED_NO_REUSE");
                mManageSubscriptionButton.setVisibility(View.GONE);
            } else {
                mManageSubscriptionButton.setVisibility(View.VISIBLE);
            }
        } else {
            mManageSubscriptionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the Unsubscription row only when unsubscription is supported, the profile is enabled,
     * the device or extended-auth check passes, and the profile is neither "NOT_SUBSCRIBED"
     * (ignoring case) nor exactly "DEACTIVATED" with "NO_REUSE".
     */
    private void setUnSubscriptionMenu() {
        boolean isUnSubscriptionSupported = isUnSubscriptionSupported();
        boolean isExtendedAuthSupport = isExtendedAuthSupport();
        EsimLog.dw(TAG, "setUnSubscriptionMenu() - isUnSubscriptionSupp : " + isUnSubscriptionSupported
                + ", isExtendedAuthSupp : " + isExtendedAuthSupport
                + ", NetworkState : " + mNetworkState +
                ", NetworkSubscribe : " + mNetworkSubscribe);

        if (!isUnSubscriptionSupported) {
            mUnSubscriptionButton.setVisibility(View.GONE);

        } else if (!mProfileInfo.isEnabled()) {
            mUnSubscriptionButton.setVisibility(View.GONE);
        } else if (!SharedCommonUtils.isSamsungDevice() && !isExtendedAuthSupport) {
            mUnSubscriptionButton.setVisibility(View.GONE);
        } else if ("NOT_SUBSCRIBED".equalsIgnoreCase(mNetworkState)
                || ("DEACTIVATED".equals(mNetworkState)
                && "NO_REUSE".equals(mNetworkSubscribe))) {
            mUnSubscriptionButton.setVisibility(View.GONE);
        } else {
            mUnSubscriptionButton.setVisibility(View.VISIBLE);
            EsimLog.dw(TAG, "updateContents() => UnSubscription option visible");
        }
    }

    /**
     * Refreshes the state-dependent rows. The two status fields are read first because
     * setServiceState and both menu setters depend on them.
     */
    private void updateContents() {

        boolean isEnabled = mProfileInfo.isEnabled();
        mNetworkState = eSIMUtil.getNetworkActivated(mProfileId);
        mNetworkSubscribe = eSIMUtil.getSubscriptionStatus(mProfileId);

        setServiceState();
        setManageSubscriptionMenu();
        setUnSubscriptionMenu();


        checkSwitchLayout(isEnabled);

        // An enabled profile can never be removed from here. A disabled one shows Remove unless
        // shouldHideRemovingProfile says otherwise.
        if (isEnabled) {
            mRemoveButton.setVisibility(View.GONE);
        } else {
            if (eSIMUtil.shouldHideRemovingProfile(mProfileInfo)) {
                mRemoveButton.setVisibility(View.GONE);
            } else {
                mRemoveButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When both the no-enable and disable-when-deactivated features are on, the switch row is
     * visible only for a disabled profile. A profile that isProfileFromKoreanOperator accepts
     * never shows it. In any other configuration the row keeps its current visibility.
     */
    private void checkSwitchLayout(boolean isProfileEnabled) {
        EsimLog.dw(TAG, "checkSwitchLayout() - isProfileEnabled : " + isProfileEnabled);
        if (GMFeatureInfo.getInstance().isNoEnabled() && GMFeatureInfo.getInstance().isDisableWhenDeactivated()) {
            if (isProfileEnabled) {
                mSwitchLayout.setVisibility(View.GONE);
            } else {
                mSwitchLayout.setVisibility(View.VISIBLE);
            }
        } else if (eSIMUtil.isProfileFromKoreanOperator(mProfileInfo)) {
            mSwitchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the visibility of the menu items and the rename row. It can run from update before
     * onCreateOptionsMenu, so missing items are looked up again from profileMenu. When no menu
     * exists yet it returns at once, which also skips the rename-row check at the end.
     */
    private void updateMenus() {

        if (mAddNetworkMenu == null || mResetNetworkMenu == null) {
            if (profileMenu == null) {
                EsimLog.dw(TAG, "updateMenus() - Menu is NULL");
                return;
            }
            if (mAddNetworkMenu == null) {
                EsimLog.dw(TAG, "updateMenus() - mAddNetworkMenu Menu is NULL");
                mAddNetworkMenu = profileMenu.findItem(R.id.menu_add_network);
            }
            if (mResetNetworkMenu == null) {
                EsimLog.dw(TAG, "updateMenus() - mResetNetworkMenu Menu is NULL");
                mResetNetworkMenu = profileMenu.findItem(R.id.menu_reset_network);
            }
        }

        if (mMode == Mode.STANDALONE) {
            ArrayList<SimInfo> simInfoList = SimCardUtil.getPhoneSimList(getContext());

            // The first match wins. Two eSIM profiles always hide Add network, even on a phone
            // with two SIMs. Two phone SIMs then always show it, ahead of the one-number,
            // same-carrier and feature checks below.
            if (eSIMUtil.getESIMProfileCount(mDeviceId) == 2) { // two esims so-far
                EsimLog.dw(TAG, "updateMenus() - hide addnetwork menu : MAX Profile");

                mAddNetworkMenu.setVisible(false);

            } else if (simInfoList.size() == 2) { // two phone SIMs
                EsimLog.dw(TAG, "updateMenus() - show addnetwork menu: SIM list 2");
                mAddNetworkMenu.setVisible(true);
            } else if (eSIMUtil.isOneNumberActivated(getContext(), mProfileId)) {
                EsimLog.dw(TAG, "updateMenus() - hide addnetwork menu");

                mAddNetworkMenu.setVisible(false);
            } else if (eSIMUtil.needInstallOnlyOneProfile(mProfileInfo) && eSIMUtil.isProfileFromSameCarrier(getContext(), mDeviceId, mProfileInfo)) {
                EsimLog.dw(TAG, "updateMenus() - hide addnetwork menu");
                mAddNetworkMenu.setVisible(false);
            } else if (GMFeatureInfo.getInstance().isNoEnabled() && GMFeatureInfo.getInstance().isDisableWhenDeactivated()) {
                EsimLog.dw(TAG, "updateMenus() - Orange case");
                // Under both feature flags, Add network is hidden only when the subscription is
                // exactly "ALREADY_SUBSCRIBED" and the state exactly "DEACTIVATED". Any other
                // combination shows it.
                if ("ALREADY_SUBSCRIBED".equals(mNetworkSubscribe)
                    && "DEACTIVATED".equals(mNetworkState)) {
                    mAddNetworkMenu.setVisible(false);
                } else {
                    mAddNetworkMenu.setVisible(true);
                }
            } else {
                EsimLog.dw(TAG, "updateMenus() - show addnetwork menu");
                mAddNetworkMenu.setVisible(true);
            }

            // The reset item is hidden whenever isProfileFromNorthAmericaOperator returns false.
            // When it returns true, the item keeps its inflated visibility.
            if (!eSIMUtil.isProfileFromNorthAmericaOperator(mProfileInfo)) {
                EsimLog.dw(TAG, "updateMenus() - hide resetnetwork menu for NA operator");
                mResetNetworkMenu.setVisible(false);
            }
        } else {
            EsimLog.dw(TAG, "updateMenus() - hide addnetwork menu");
            mAddNetworkMenu.setVisible(false);
            mResetNetworkMenu.setVisible(false);
        }

        // Applies in both modes, after the mode-specific visibility above.
        if (eSIMUtil.shouldHideRemovingProfile(mProfileInfo)) {
            EsimLog.dw(TAG, "updateMenus() - hide reset menu for operator custom");

            mResetNetworkMenu.setVisible(false);
        }

        // hide the rename item when the watch doesn't support nicknames
        if (!eSIMUtil.isSupportNickName(mDeviceId)) {
            mProfileRename.setVisibility(View.GONE);
        }
    }

    /**
     * Plain disable confirmation. The description appears only for watches without hot swap. OK
     * sends the disable request and locks the switch until message 6107 arrives. In automatic test
     * mode it also marks the test profile disabled and refreshes at once.
     */
    private void showProfileTurnOffPopUp() {
        EsimLog.iw(TAG, "showProfileTurnOffPopUp()");
        final CommonDialog commonDialog = new CommonDialog(getActivity(), 1, 0, 3);

        commonDialog.createDialog();

        final String carrierName = mProfileInfo.getDisplayName();
        commonDialog.setTitle(getString(R.string.turn_off_network, carrierName));
        commonDialog.setTextToOkBtn(getString(R.string.bnr_ok));
        commonDialog.setMsgVisibility(View.GONE);
        if (!eSIMUtil.isSupportHotSwap(mDeviceId)) {
            commonDialog.setTextToOkBtn(getString(R.string.bnr_ok));
            commonDialog.setMessage(getString(R.string.turn_off_network_desc, carrierName));
            commonDialog.setMsgVisibility(View.VISIBLE);
        }

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsimLog.dw(TAG, "Going to turn off the network which is currently enabled: " + eSIMUtil.convertLog(mProfileId));
                commonDialog.dismiss();
                eSIMUtil.sendDisableProfileRequest(mDeviceId, mProfileId, false);
                setTopMenu(true);

                if (eSIMUtil.isAutomaticTestModeOn(mDeviceId)) {
                    eSIMTestUtil.setEnable("disabled");
                    update(0);
                }
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.cancel();
            }
        });
    }

    /**
     * Edits the nickname in an input dialog prefilled with the current name. An unchanged name
     * only shows a toast. A new name updates the row and action bar at once, before the watch
     * replies, and is then sent with sendRequestNickname.
     */
    private void showProfileRenamePopup() {

        EsimLog.iw(TAG, "showProfileRenamePopup()");
        final CustomDialog dialog = new CustomDialog(getActivity(), 11);
        dialog.setTitleText(getString(R.string.esim2_enter_name));
        dialog.setMessageText(mProfileRename.getSubText());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkHandler(new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                final String newName = dialog.getMessageText();
                EsimLog.dw(TAG, "showProfileRenamePopup() =- editText : " + newName);
                if (mProfileRename.getSubText().equals(newName)) {
                    Toast.makeText(getActivity(),
                            getString(R.string.esim2_toast_same_nickname), Toast.LENGTH_LONG)
                            .show();
                } else {
                    eSIMTestUtil.setProfileName(newName);
                    mProfileRename.setSubText(newName);
                    initActionBar(newName);

                    sendRequestNickname(newName);
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends a JSON object with "profileId" and "nickName" to the watch as message 6153. If
     * building the JSON fails, the error is only logged and nothing is sent.
     */
    private void sendRequestNickname(String nickname) {
        try {
            JSONObject info = new JSONObject();
            info.put("profileId", mProfileId);
            info.put("nickName", nickname);
            HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId, 6153, info.toString());
        } catch (JSONException e) {
            EsimLog.e(TAG, "sendRequestNickname() - occurs exception.");
            e.printStackTrace();
        }
    }

    /**
     * Delete confirmation for a single profile, with the same checkbox-gated OK button as the
     * other dialogs. A carrier whose name matches the hard-coded string, ignoring case, also gets
     * a contact button that starts the manage-subscription chain with type 0.
     */
    private void showProfileDeletePopUp() {

        EsimLog.iw(TAG, "showProfileDeletePopUp()");
        final CommonDialog commonDialog = new CommonDialog(getActivity(), 1, 1, 4);
        commonDialog.createDialog();

        commonDialog.setTextToOkBtn(getString(R.string.mobile_networks_remove_profile_btn_text));
        commonDialog.setTextToCancelBtn(getString(R.string.cancel));
        String carrierName = mProfileInfo.getCarrierName();

        commonDialog.setTitle(getString(R.string.delete_network_popup_title, carrierName));
        commonDialog.setMessage(getString(R.string.delete_gear_profile_desc1, carrierName));
        commonDialog.setOkBtnEnable(false);
        commonDialog.setTextToCheckBox(getString(R.string.reset_dialog_check_box_text
            , mProfileInfo.getCarrierName()));

        if ("Vodafone".equalsIgnoreCase(mProfileInfo.getCarrierName())) {
            commonDialog.setTextToMidBtn(getString(R.string.esim2_contact_button));
            commonDialog.setMidBtnVisiblity(View.VISIBLE);
            commonDialog.setMidBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    EsimLog.dw(TAG, "VODAFONE Delta :ManageSubscriptionButton::onClick()");
                    ESIMLoggingUtils.sendSALogForManageSubscription(mMode == Mode.STANDALONE);
                    mManageSubscriptionType = 0;
                    eSIMUtil.showWaitingDialog(getContext(),
                        getResources()
                            .getString(R.string.esim_manage_subscription_dialog_desc));
                    eSIMUtil.requestCheckOperatorInfo(mDeviceId, mMobileNetworksInfo);

                    }
                });
        }
        if (commonDialog.isCheckedCB()) {
            commonDialog.setCheckCB();
        }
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

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commonDialog.dismiss();

                // Clears any earlier replace request, so the deletion-success message 6108 returns
                // to the main screen.
                isReplaceProfileScenario = false;

                // When this is the watch's only eSIM profile, a full reset is sent instead of a
                // deletion. For example, a count of 1 sends sendResetProfileRequest, and a count
                // of 2 deletes only this profile.
                if (eSIMUtil.getESIMProfileCount(mDeviceId) == 1) {
                    eSIMUtil.sendResetProfileRequest(mDeviceId, false);
                } else {
                    eSIMUtil.sendDeleteProfileRequest(mDeviceId, mProfileId, false);
                }

                // Only the progress text depends on the operator check. The request sent above is
                // the same either way.
                if (eSIMUtil.isProfileFromNorthAmericaOperator(mProfileInfo)) {
                    showProgressDialog(getString(R.string.reseting_gear_networks_progress_text));
                } else {
                    showProgressDialog(getString(R.string.deleting_network, mProfileInfo.getDisplayName()));
                }
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.cancel();
            }
        });
    }

    /**
     * Keeps a single non-cancelable progress dialog. Any previous one is dismissed before a new
     * one replaces the field. Message 6108 dismisses it.
     */
    private void showProgressDialog(String body) {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = new CommonDialog(getContext(), 0, 4, 0);
        mProgressDialog.createDialog();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(body);
    }

    /**
     * Full reset confirmation listing the carriers of the first two installed profiles. The
     * checkbox gates OK, and OK resets all networks on the watch and shows progress until a reply
     * arrives.
     */
    private void showResetNetworksPopup() {

        EsimLog.iw(TAG, "showResetNetworksPopup()");
        ArrayList<ProfileInfo> profileList = eSIMUtil.getEsimProfileList(mDeviceId);
        String carrierNamesAll = "";

        // Joins the carrier names only when they differ, ignoring case. For example, "A" and "a"
        // give "A", while "A" and "B" give "A, B". Profiles after the second are not listed.
        if (profileList != null) {
            carrierNamesAll = profileList.get(0).getCarrierName();

            if (profileList.size() > 1) {
                String profile2Name = profileList.get(1).getCarrierName();
                if (!profile2Name.equalsIgnoreCase(carrierNamesAll)) {
                    carrierNamesAll += (", " + profile2Name);
                }
            }
        }

        final CommonDialog commonDialog = new CommonDialog(getActivity(), 1, 1, 7);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.reset_mobile_networks));

        String message = "";
        String checkboxMessage = "";
        // A phone that fails the isSamsungDevice check and whose operator isSprintOperatorCarrier
        // accepts gets fixed message and checkbox texts. Otherwise, a PPR2_ONLY profile gets a
        // message built from the carrier name and the nickname (used twice), and any other type
        // gets the general reset text.
        if (!SharedCommonUtils.isSamsungDevice()
            && EsimOperatorUtil.getInstance()
            .isSprintOperatorCarrier(eSIMUtil.getPhoneOperatorName())) {
            message = getString(R.string.esim_reset_dialog_body_sprint);
            checkboxMessage = getString(R.string.reset_dialog_check_box_text_sprint);
        } else {
            checkboxMessage = getString(R.string.reset_dialog_check_box_text, carrierNamesAll);

            if (mProfileInfo.getPprType().equals(PprType.PPR2_ONLY)) {
                EsimLog.dw(TAG, "showResetNetworksPopup PPR2_ONLY");
                String title = mProfileInfo.getCarrierName();
                String nickname = mProfileInfo.getDisplayName();

                message = String.format(getString(R.string.reset_gear_networks_dialog_desc1), title, nickname, nickname);
                message += "\n\n" + getString(R.string.reset_gear_networks_dialog_decs2);
            } else {
                EsimLog.dw(TAG, "showResetNetworksPopup NOT PPR2_ONLY");
                message = getString(R.string.esim_reset_dialog_body);
            }
        }
        commonDialog.setMessage(message);

        commonDialog.setTextToCheckBox(checkboxMessage);
        commonDialog.setOkBtnEnable(false);

        if (commonDialog.isCheckedCB()) {
            commonDialog.setCheckCB();
        }
        if ("Vodafone".equalsIgnoreCase(mProfileInfo.getCarrierName())) {
            commonDialog.setTextToMidBtn(getString(R.string.esim2_contact_button));
            commonDialog.setMidBtnVisiblity(View.VISIBLE);
            commonDialog.setMidBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    EsimLog.dw(TAG, "VODAFONE Delta :ManageSubscriptionButton::onClick()");
                    ESIMLoggingUtils.sendSALogForManageSubscription(mMode == Mode.STANDALONE);
                    mManageSubscriptionType =  0;
                    eSIMUtil.showWaitingDialog(getContext(),
                            getResources().getString(R.string.esim_manage_subscription_dialog_desc));
                    eSIMUtil.requestCheckOperatorInfo(mDeviceId, mMobileNetworksInfo);
                }
            });
        }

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

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                eSIMUtil.sendResetProfileRequest(mDeviceId, false);
                showProgressDialog(getString(R.string.reseting_gear_networks_progress_text));
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.cancel();
            }
        });
    }

    /**
     * Leaves for the main info screen. The activation listener is cleared first so no further
     * replies reach this handler. The original intent is reused with its extras, only retargeted
     * to MainInfoActivity, and the current activity is finished.
     */
    private void launchMainFragment() {
        HostManagerInterface.getInstance().setESimActivationSetupListener(null);
        Intent intent = getActivity().getIntent();
        intent.setClass(getActivity(), MainInfoActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Reads an operator capability from the "esim_operator_info" preferences. Only the text
     * "true", in any letter case, counts; a missing value counts as unsupported. The next two
     * methods follow the same rule for their own keys.
     */
    private boolean isManageSubscriptionSupported() {
        String manageSubscription = HostManagerInterface.getInstance()
            .getPreferenceStringFromCe("esim_operator_info", "manage_subscription");
        return "true".equalsIgnoreCase(manageSubscription);
    }

    private boolean isUnSubscriptionSupported() {
        String unSubscription = HostManagerInterface.getInstance()
            .getPreferenceStringFromCe("esim_operator_info", "unsubscription_support");
        return "true".equalsIgnoreCase(unSubscription);
    }

    private boolean isExtendedAuthSupport() {
        String unSubscription = HostManagerInterface.getInstance()
            .getPreferenceStringFromCe("esim_operator_info", "extendedAuth_support");
        return "true".equalsIgnoreCase(unSubscription);
    }

    /**
     * Opens the more-information screen with the device and profile ids as extras.
     */
    private void launchMoreInformation() {

        EsimLog.dw(TAG, "launchMoreInformation()");
        Context context = getContext();
        Navigator.startSecondLvlFragment(context, MoreInformationActivity.class,
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("deviceid", mDeviceId);
                        intent.putExtra("profile_id", mProfileId);
                    }
                });
    }

    /**
     * Receives the watch replies for this screen. It holds the fragment through a WeakReference,
     * so the globally registered listener does not keep a destroyed fragment alive.
     */
    private static class ProfileSettingHandler extends Handler {

        private final WeakReference<ProfileInfoActivity> mActivity;

        public ProfileSettingHandler(final ProfileInfoActivity activity) {
            mActivity = new WeakReference<ProfileInfoActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final ProfileInfoActivity mLinkedActivity = mActivity.get();

            if (mLinkedActivity == null) {
                EsimLog.ew(TAG, "ProfileSettingHandler() - activity is null.");
                return;
            }

            // A detached fragment cannot use getActivity or its resources. The handler unregisters
            // itself so that later messages no longer arrive.
            if (!mLinkedActivity.isAdded()) {
                EsimLog.dw(TAG, "ProfileSettingHandler::handleMessage() - Not attached to activity");
                HostManagerInterface.getInstance().setESimActivationSetupListener(null);
                return;
            }

            final Bundle bundle = msg.getData();
            EsimLog.dw(TAG, "ProfileSettingHandler: handleMessage() - message id : " + msg.what);
            switch (msg.what) {
                case 6129:
                    EsimLog.dw(TAG, "Sim Change Occurs Destroying activity");
                    mLinkedActivity.getActivity().finish();
                    break;
                // Result of a deletion or reset. The progress dialog is closed and the screen
                // refreshed first. A null "profileId" value counts as success and moves to network
                // selection or the main screen. A non-null value is passed to the delete-fail
                // dialog as a reason code.
                case 6108:
                    if (mLinkedActivity.mProgressDialog != null) {
                        mLinkedActivity.mProgressDialog.dismiss();
                    }
                    mLinkedActivity.update(msg.what);
                    String reasonCode = bundle.getString("profileId");
                    if (reasonCode == null) {
                        EsimLog.dw(TAG, "Deletion of the profile was successful");
                        if (mLinkedActivity.isReplaceProfileScenario) {
                            EsimLog.dw(TAG, "Launching network setup");
                            ActivityLauncher.launchSelectMobileNetworkActivity(
                                mLinkedActivity.getActivity(), mLinkedActivity.mDeviceId,
                                mLinkedActivity.mFrom);
                            mLinkedActivity.getActivity().finish();
                        } else {
                            mLinkedActivity.launchMainFragment();
                        }
                    } else {
                        eSIMUtil.showDeleteFailDialog(mLinkedActivity.getActivity(), reasonCode);
                    }
                    break;
                // Finishes the screen only when the message carries no "profileId".
                case 6109:
                    String profileId = bundle.getString("profileId");
                    if (profileId == null) {
                        mLinkedActivity.getActivity().finish();
                    }
                    break;
                // update returns false for a watch without hot swap, so on such a watch the switch
                // keeps its current position.
                case 6106:
                    if (mLinkedActivity.update(msg.what)) {
                        mLinkedActivity.updateProfileSwitch(true);
                    }
                    break;
                case 6107:
                    if (mLinkedActivity.update(msg.what)) {
                        mLinkedActivity.updateProfileSwitch(false);
                    }
                    break;
                case 6104:
                    EsimLog.dw(TAG, "Change subscription failed");
                    eSIMUtil.hideWaitingDialog();
                    break;
                case 6103:
                    mLinkedActivity.handleWebviewInfo(bundle);
                    break;
                case 6134:
                    EsimLog.dw(TAG, "CheckServiceStatus failed");
                    eSIMUtil.hideWaitingDialog();
                    break;
                // The flow cannot continue without mobile data. The flag makes the next onStart
                // retry requestManageSubscription if data has been turned on by then.
                case 6139: // request datanetwork
                    mLinkedActivity.isIPAuthRequired = true;
                    eSIMUtil.showTurnOnMobileDataDialog(mLinkedActivity.getContext());
                    eSIMUtil.hideWaitingDialog();
                    break;
                // On a "SUCCESS" result, the SMS OTP screen opens with the shared
                // MobileNetworksInfo and the subscriptionType from the reply. Other results are
                // only logged.
                case 7800:
                    String resultCode = bundle.getString("result", null);
                    String resultReason = bundle.getString("result_code", null);
                    String subscriptionType = bundle.getString("subscriptionType", null);
                    EsimLog.d(TAG, "MESSAGE_REQUEST_OPT_MSISDN() - result " +
                        resultCode + "  resultCode : " + resultReason +
                        " subscriptionType : " + subscriptionType);
                    if ("SUCCESS".equalsIgnoreCase(resultCode)) {
                        ActivityLauncher.launchAuthenticationSmsOtpActivity(
                            mLinkedActivity.getContext(), mLinkedActivity.mDeviceId,
                            mLinkedActivity.mFrom, mLinkedActivity.mMobileNetworksInfo,
                            subscriptionType);
                    }
                    break;
                // The waiting dialog is always hidden. Only a screen opened from "setting" then
                // returns to the main screen.
                case 6105:
                    eSIMUtil.hideWaitingDialog();
                    if ("setting".equals(mLinkedActivity.mFrom)) {
                        mLinkedActivity.launchMainFragment();
                    }
                    break;
                case 6101:
                    mLinkedActivity.handleOperatorInfo(bundle);
                    break;
                default:
                    break;
            }

        }
    }
}
