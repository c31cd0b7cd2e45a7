/*
 * Builds the call-forwarding settings screen for the connected wearable, in one of two modes
 * chosen once in onCreateView: an auto mode with a single on/off switch, or a manual mode with
 * Enable and Disable buttons plus a "requested" timestamp under each. User actions become requests
 * sent through HostManagerInterface.sendJSONDataFromApp, mostly code 5026 with a numeric selector,
 * and sometimes go through a confirmation popup or a dual-SIM picker first. Replies come back as
 * Messages on the handlers registered as listeners, which store results in preferences and refresh
 * the views. onCreateView must run before onStart, which relies on the fields it sets, and two
 * static fields are shared by every instance.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;

public class HMCallforwardingActivity extends BaseFragment {
    private static final String TAG = HMCallforwardingActivity.class.getSimpleName();
    private static final int COMMON_INDEX_ZERO = 0;
    private static final int COMMON_INDEX_ONE = 1;
    private static final int COMMON_INDEX_TWO = 2;
    private static final int COMMON_INDEX_THREE = 3;
    private static final int COMMON_INDEX_SIX = 6;
    private static final int COMMON_INDEX_SEVEN = 7;

    /**
     * Static, so every instance shares it. It is written by message 4031 and by
     * checkConnectedstateManual; a value of 2 closes the screen in the handler and dims Enable and
     * the number row in manual mode.
     */
    private static int mMobileNetworkState = 0;
    /**
     * Selector sent with request 5026, shared statically so DualSimSingleSelectHandler can read it
     * after the SIM picker closes. requestEnableCFWD sets 0 (or 7 with multi-SIM),
     * requestDisableCFWD sets 1 (or 6), and the picker remaps 0/1 to 0..3.
     */
    private static int mCallForwardingSelected = 0;

    private String mDeviceId;

    /**
     * Loaded from CallforwardingUtil in onStart and replaced whenever message 4020 delivers a new
     * number.
     */
    private String mWearablePhoneNumber;

    private HostManagerInterface mHostManagerInterface;

    /**
     * Each handler holds the fragment only through a WeakReference, so a queued message does not
     * keep a destroyed fragment alive; every handler returns early when the reference has been
     * cleared.
     */
    private final SettingsHandler mSettingsHandler = new SettingsHandler(this);
    private final CallForwardHandler mCallForwardHandler = new CallForwardHandler(this);
    private final DualSimCancelHandler mDualsimCancelHandler = new DualSimCancelHandler(this);
    private final DualSimSingleSelectHandler mDualsimSingleSelectHandler = new DualSimSingleSelectHandler(this);

    /**
     * View references filled in onCreateView from activity_setting_callforwarding; they are null
     * until then, so no method that touches them may run earlier.
     */
    private SettingSingleTextWithSwitchItem mSwitchLayout = null;
    private FrameLayout linearMSwitch = null;
    private CustomSwitch customSwitch = null;
    private TextView onOffTextView = null;
    private TextView mImageDescTextView = null;
    private LinearLayout mCallforwardingButtonLayout = null;
    private LinearLayout mButtonLayout = null;
    private Button mEnableButton = null;
    private Button mDisableButton = null;
    private LinearLayout mRequestedLayout = null;
    private TextView mEnableRequestedTextView = null;
    private TextView mDisableRequestedTextView = null;
    private SettingDoubleTextItem mGearNumberLayout = null;
    private SettingSingleTextItem mHelpLayout = null;
    /**
     * mProgressDialog covers a pending 5026 request and is hidden on message 4029;
     * mProgressReadingDialog covers the 5030 read from startReadingCFSettings and is hidden on
     * message 4036.
     */
    private CommonDialog mProgressDialog;
    private CommonDialog mProgressReadingDialog;
    private CommonDialog mNotiRemoteConnection = null;
    /**
     * Kept while shown so a second request reuses it; both dual-SIM handlers dismiss it and set it
     * back to null, so the next call builds a new one.
     */
    private CustomDialog mDualSimSelectDialog = null;

    private Activity mContext = null;
    /**
     * Boxed and only assigned in onCreateView; conditions such as !mIsCheckMultiSIM unbox it,
     * which throws NullPointerException if it is read before onCreateView has run.
     */
    private Boolean mIsCheckMultiSIM = null;
    private Boolean mIsSupportPrimary = null;
    /**
     * True selects the auto-switch layout, false the manual buttons; it also picks the analytics
     * category ("601" for auto) in several click handlers.
     */
    private boolean mSupportAuto = false;
    /**
     * Mirrors the auto switch; clickAutoSwitch sets it and then copies it into customSwitch and
     * the On/Off label.
     */
    private boolean mIsSwitchedAuto = false;
    /**
     * True when the sales code is "VZW" or "SPR"; it swaps the description text and logs manual
     * actions under category "607" instead of "606".
     */
    private boolean mIsCDMA = false;

    private static class SettingsHandler extends Handler {
        private final WeakReference<HMCallforwardingActivity> mActivity;

        public SettingsHandler(HMCallforwardingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final HMCallforwardingActivity activity = mActivity.get();
            if (activity == null) {
                Log.d(TAG, "SettingsHandler() - activity is null");
                return;
            }

            Log.d(TAG, "SettingsHandler() - " + msg.what);
            switch (msg.what) {
                // Message 4019 carries a "callForwarding" string. "true" in any letter case stores
                // "1" under cfwd_requested_pref and shows the time under Enable; any other
                // non-null text stores "0" and shows it under Disable. A missing key changes
                // nothing.
                case 4019:
                    Bundle data = msg.getData();
                    String callForwarding = data.getString("callForwarding");
                    boolean isCallForwarding = false;

                    if (callForwarding != null) {
                        Log.d(TAG, "SettingsHandler() - callForwarding : " + callForwarding);

                        if (!TextUtils.isEmpty(callForwarding)) {
                            isCallForwarding = Boolean.valueOf(callForwarding);
                        }
                        if (isCallForwarding) {
                            activity.mHostManagerInterface.setPreferenceWithFilename(activity.mDeviceId,
                                    "gear_number_pref",
                                    "cfwd_requested_pref", String.valueOf(1));
                            activity.setRequestedText(1);
                        } else {
                            activity.mHostManagerInterface.setPreferenceWithFilename(activity.mDeviceId,
                                    "gear_number_pref",
                                    "cfwd_requested_pref", String.valueOf(0));
                            activity.setRequestedText(0);
                        }
                    }
                    break;
                // Message 4020 replaces the stored wearable number and passes it to
                // setGearPhoneNumber, which also enables or dims the controls depending on whether
                // a number is present.
                case 4020:
                    Bundle dataPhoneNum = msg.getData();

                    activity.mWearablePhoneNumber = dataPhoneNum.getString("wearableNumber");

                    activity.setGearPhoneNumber(activity.mWearablePhoneNumber);
                    break;
                // Message 4031 updates the shared network state; a value of 2 closes the hosting
                // activity instead of leaving the screen open.
                case 4031:
                    Bundle mobileNetworkData = msg.getData();
                    mMobileNetworkState = mobileNetworkData.getInt("mobileNetwork");

                    if (mMobileNetworkState == 2) {
                        activity.getActivity().finish();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private static class CallForwardHandler extends Handler {
        private final WeakReference<HMCallforwardingActivity> mActivity;

        public CallForwardHandler(HMCallforwardingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final HMCallforwardingActivity activity = mActivity.get();
            if (activity == null) {
                Log.d(TAG, "CallForwardHandler() - activity is null");
                return;
            }

            Log.d(TAG, "CallForwardHandler() - " + msg.what);
            switch (msg.what) {
                // Message 4036 ends the initial read started by startReadingCFSettings: the
                // requested-state text is rebuilt from preferences before the reading dialog is
                // hidden.
                case 4036:
                    activity.updateManualCallForwardingStatus();
                    activity.hideReadingProgressDialog();
                    break;
                // Message 4029 ends a 5026 request: the text is refreshed and the request progress
                // dialog is hidden, which also adds to the app-rating count in hideProgressDialog.
                case 4029:
                    activity.updateManualCallForwardingStatus();
                    activity.hideProgressDialog();
                    break;
                // Message 4037 re-reads the stored auto setting and replays it through
                // clickAutoSwitch, which sends the value again, logs it and updates the switch.
                // The number row is then enabled only when auto forwarding is off.
                case 4037:
                    boolean isChecked = CallforwardingUtil.isCheckedAutoCallForward(activity.mDeviceId);
                    activity.mIsSwitchedAuto = isChecked;

                    activity.clickAutoSwitch(activity.mIsSwitchedAuto);
                    activity.activateGearNumberLayout(!isChecked);
                    break;
                // Both messages 4046 and 4047 close the hosting activity.
                case 4046:
                case 4047:
                    activity.getActivity().finish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private static class DualSimCancelHandler extends Handler {
        private final WeakReference<HMCallforwardingActivity> mActivity;

        public DualSimCancelHandler(HMCallforwardingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "DualSimCancelHandler()");
            final HMCallforwardingActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            // Dismissing and clearing the field makes createDialog in createDualSimSelectDialog
            // build a fresh picker on the next request instead of reshowing this one.
            if (activity.mDualSimSelectDialog != null) {
                activity.mDualSimSelectDialog.dismiss();
                activity.mDualSimSelectDialog = null;
            }
        }
    }

    private static class DualSimSingleSelectHandler extends Handler {
        private final WeakReference<HMCallforwardingActivity> mActivity;

        public DualSimSingleSelectHandler(HMCallforwardingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final HMCallforwardingActivity activity = mActivity.get();
            if (activity == null) {
                Log.e(TAG, "DualSimSingleSelectHandler() - activity is null");
                return;
            }
            if (activity.mDualSimSelectDialog != null) {
                activity.mDualSimSelectDialog.dismiss();
                activity.mDualSimSelectDialog = null;
            }

            Log.d(TAG, "DualSimSingleSelectHandler - msg.what : " + msg.what);
            // The progress dialog appears before the request is sent; the 4029 reply hides it.
            activity.showProgressDialog();

            // Maps the picked entry and the pending action to the 5026 selector. Entry 0 (logged
            // as SIM1) sends 0 to enable or 1 to disable; entry 1 (logged as SIM2) sends 2 or 3.
            // For example, disabling (selector 1) and picking the second entry sends "3".
            if (msg.what == 0) {
                SALogUtil.insertSALog("606", 6021L, "Popup_3_SIM1");

                if (mCallForwardingSelected == 0) {
                    activity.mHostManagerInterface.sendJSONDataFromApp(activity.mDeviceId, 5026,
                            String.valueOf(0));
                } else {
                    activity.mHostManagerInterface.sendJSONDataFromApp(activity.mDeviceId, 5026,
                            String.valueOf(1));
                }
            } else if (msg.what == 1) {
                SALogUtil.insertSALog("606", 6022L, "Popup_3_SIM2");

                if (mCallForwardingSelected == 0) {
                    activity.mHostManagerInterface.sendJSONDataFromApp(activity.mDeviceId, 5026,
                            String.valueOf(2));
                } else {
                    activity.mHostManagerInterface.sendJSONDataFromApp(activity.mDeviceId, 5026,
                            String.valueOf(3));
                }
            }
        }
    }

    /**
     * Binds the views, reads the device's multi-SIM and feature flags, and fixes the mode in
     * mSupportAuto; onStart then builds the UI from these values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView()");
        View v = inflater.inflate(R.layout.activity_setting_callforwarding, container, false);
        mContext = getActivity();

        // The device id keys every preference read and every request in this class.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        mHostManagerInterface = HostManagerInterface.getInstance();

        // Utilities.getSalesCode is called twice, once per comparison.
        mIsCDMA = "VZW".equals(Utilities.getSalesCode()) || "SPR".equals(Utilities.getSalesCode());

        mSwitchLayout = (SettingSingleTextWithSwitchItem) v.findViewById(R.id.switchLayout);
        linearMSwitch = (FrameLayout) v.findViewById(R.id.switch_container);
        onOffTextView = (TextView) v.findViewById(R.id.switch_text);
        customSwitch = (CustomSwitch) v.findViewById(R.id.switch_btn);
        mImageDescTextView = (TextView) v.findViewById(R.id.imageDescTextView);
        mCallforwardingButtonLayout = (LinearLayout) v.findViewById(R.id.callforwardingButtonLayout);
        mButtonLayout = (LinearLayout) v.findViewById(R.id.buttonLayout);
        mEnableButton = (Button) v.findViewById(R.id.enableButton);
        mDisableButton = (Button) v.findViewById(R.id.disableButton);
        mRequestedLayout = (LinearLayout) v.findViewById(R.id.requestedLayout);
        mEnableRequestedTextView = (TextView) v.findViewById(R.id.enableRequestedTextView);
        mDisableRequestedTextView = (TextView) v.findViewById(R.id.disableRequestedTextView);
        mGearNumberLayout = (SettingDoubleTextItem) v.findViewById(R.id.GearNumberLayout);
        // The wearable number is kept to one line and cut with an ellipsis at the end.
        mGearNumberLayout.setSubTextLine(1);
        mGearNumberLayout.setEllipsize(TextUtils.TruncateAt.END);
        mGearNumberLayout.setSubTextColor(getResources().getColor(R.color.actionbar_save_cancel_btn_color));
        mHelpLayout = (SettingSingleTextItem) v.findViewById(R.id.HelpLayout);

        // Replies for this screen arrive on these two handlers; onDestroy sets both listeners back
        // to null.
        mHostManagerInterface.setSettingsSetupListener(mSettingsHandler);
        mHostManagerInterface.setCallForwardingListener(mCallForwardHandler);

        // Boolean.valueOf yields true only for the text "true" in any case, so a missing
        // preference counts as single-SIM.
        mIsCheckMultiSIM = Boolean.valueOf(mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "gear_number_pref", "multisim_select_pref"));

        Log.d(TAG, "mIsCheckMultiSIM : " + mIsCheckMultiSIM);

        // The current settings are read from the device only in single-SIM mode, and the reading
        // dialog stays up until message 4036.
        if (!mIsCheckMultiSIM) {
            startReadingCFSettings();
        }

        mIsSupportPrimary = Utilities.isSupportFeatureHost("support.callforward.primary");

        Log.d(TAG, "mIsSupportPrimary : " + mIsSupportPrimary);

        // Auto mode needs host feature support and must not be the primary-plus-multi-SIM case.
        // For example, mIsSupportPrimary true and mIsCheckMultiSIM true gives !(true) = false, so
        // the manual layout is used whatever isSupportAutoCallForward returns.
        mSupportAuto = !(mIsSupportPrimary && mIsCheckMultiSIM) && CallforwardingUtil.isSupportAutoCallForward(mDeviceId);
        Log.d(TAG, "mSupportAuto : " + mSupportAuto);

        return v;
    }

    /**
     * Runs on each start and rebuilds the whole state: it re-registers the listener, reloads the
     * number, applies the mode layout and replaces every click listener.
     */
    @Override
    public void onStart() {
        Log.d(TAG, "onStart()");
        super.onStart();

        // The same handler registered in onCreateView is registered again here.
        mHostManagerInterface.setCallForwardingListener(mCallForwardHandler);

        mWearablePhoneNumber = CallforwardingUtil.getWearableNumber(mDeviceId);

        // With multi-SIM the number row is only disabled and the number text is not set, so the
        // Enable/Disable buttons keep their layout default state.
        if (mIsCheckMultiSIM) {
            activateGearNumberLayout(false);
        } else {
            setGearPhoneNumber(mWearablePhoneNumber);
        }

        // showCallForwardLayout takes "is manual", hence the negation.
        showCallForwardLayout(!mSupportAuto);

        if (mSupportAuto) {
            mIsSwitchedAuto = CallforwardingUtil.isCheckedAutoCallForward(mDeviceId);

            // A connected type of -1 keeps the number row disabled even when auto forwarding is
            // off.
            if (HostManagerUtils.getConnectedType(mDeviceId) == -1) {
                activateGearNumberLayout(false);
            } else {
                activateGearNumberLayout(!mIsSwitchedAuto);
            }

            customSwitch.setChecked(mIsSwitchedAuto);
            updateAutoCallText(mIsSwitchedAuto);
            SALogUtil.registerPrefDetailSALog(mContext, "601",
                    (mIsSwitchedAuto ? 1L : 0L));

            // A tap asks for the opposite of the current switch; clickAutoSwitch may refuse and
            // leave the switch off.
            linearMSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAutoSwitch(!customSwitch.isChecked());
                }
            });
            mGearNumberLayout.setBackgroundWithRoundedCorner(2);
        } else {
            // This runs after setGearPhoneNumber, so its dimming of Enable and the number row
            // overrides the enabling done there.
            checkConnectedstateManual();

            updateManualCallForwardingStatus();

            // Exceptions from the click path are caught and logged so a failed request does not
            // crash the screen.
            mEnableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        onClickActivateCFWD();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception e = " + e);
                    }
                }
            });

            mDisableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        onClickDeactivateCFWD();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception e = " + e);
                    }
                }
            });
            mGearNumberLayout.setBackgroundWithRoundedCorner(0);
        }
        // This is applied after showCallForwardLayout, so the carrier text replaces the
        // description set there in either mode.
        if (mIsCDMA) {
            mImageDescTextView.setText(getResources().getString(R.string.call_forwarding_desc_vzw));
        }

        // The analytics category follows the mode: "601" for auto, "607" for the carrier case,
        // otherwise "606".
        mGearNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.i(TAG, "onClickNumberSettingLayout()");

                    if (mSupportAuto) {
                        SALogUtil.insertSALog("601", 6003L, "Number settings");
                    } else if (mIsCDMA) {
                        SALogUtil.insertSALog("607", 6025L, "Number settings");
                    } else {
                        SALogUtil.insertSALog("606", 6017L, "Number settings");
                    }
                    Navigator.startSecondLvlFragmentFromOutside(mContext, HMNumberSettingActivity.class);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        mHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.i(TAG, "onClickHelpLayout()");

                    if (mSupportAuto) {
                        SALogUtil.insertSALog("601", 6004L, "Help");
                    } else {
                        SALogUtil.insertSALog("606", 6018L, "Help");
                    }
                    Navigator.startSecondLvlFragment(mContext, HMCallforwardingHelpActivity.class);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
    }

    /**
     * The home item is only logged; handling goes on to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, "onOptionsItemSelected home");

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing the listeners stops replies from reaching this fragment's handlers, and every
     * dialog still held is dismissed.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");

        super.onDestroy();

        if (mHostManagerInterface != null) {
            mHostManagerInterface.setSettingsSetupListener(null);
            mHostManagerInterface.setCallForwardingListener(null);
        }

        if (mNotiRemoteConnection != null) {
            mNotiRemoteConnection.dismiss();
        }

        if (mDualSimSelectDialog != null) {
            mDualSimSelectDialog.dismiss();
        }

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        if (mProgressReadingDialog != null) {
            mProgressReadingDialog.dismiss();
        }
    }

    /**
     * The Up button logs under the mode's analytics category and then closes the whole hosting
     * activity.
     */
    @Override
    public void setUpButtonListener(String strTitle) {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSupportAuto) {
                    SALogUtil.insertSALog("601", 1000L, "Up button");
                } else if (mIsCDMA) {
                    SALogUtil.insertSALog("607", 1000L, "Up button");
                } else {
                    SALogUtil.insertSALog("606", 1000L, "Up button");
                }
                getActivity().finish();
            }
        });
    }

    /**
     * Rebuilds the requested text from the two per-SIM preferences. 1 on either SIM wins, then 0
     * on either, else -1. For example, SIM1 "0" and SIM2 "1" gives 1, so the time shows under
     * Enable. A non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    private void updateManualCallForwardingStatus() {
        if (mHostManagerInterface == null) {
            // Re-fetches the singleton if the field is unset; the method can be reached from the
            // handler path.
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        int isRequestedSim1 = -1;
        String strReuestedSim1 = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "gear_number_pref",
                "cfwd_requested_pref");

        if (!TextUtils.isEmpty(strReuestedSim1)) {
            isRequestedSim1 = Integer.valueOf(strReuestedSim1).intValue();
        }
        Log.d(TAG, "updateManualCallForwardingStatus() - isRequestedSim1 isRequested : " + isRequestedSim1);

        int isRequestedSim2 = -1;
        String strReuestedSim2 = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "gear_number_pref",
                "cfwd_requested_pref_sim2");
        if (!TextUtils.isEmpty(strReuestedSim2)) {
            isRequestedSim2 = Integer.valueOf(strReuestedSim2).intValue();
        }
        Log.d(TAG, "updateManualCallForwardingStatus() - isRequestedSim2 isRequested : " + isRequestedSim2);

        if (isRequestedSim1 == 1 || isRequestedSim2 == 1) {
            setRequestedText(1);
        } else if (isRequestedSim1 == 0 || isRequestedSim2 == 0) {
            setRequestedText(0);
        } else {
            setRequestedText(-1);
        }
    }

    /**
     * Logs the Enable tap, then sends at once in auto mode; in manual mode it shows a confirmation
     * first unless the user has set the "do not ask again" preference to "true".
     */
    private void onClickActivateCFWD() {
        Log.d(TAG, "onClickActivateCFWD is called. mIsCheckMultiSIM  " + mIsCheckMultiSIM);

        LoggerUtil.insertLog(mContext, "S008",
                "Enable");

        if (mIsCDMA) {
            SALogUtil.insertSALog("607",
                    6023L, "Turn on");
        } else {
            SALogUtil.insertSALog("606",
                    6015L, "Turn on");
        }

        if (mSupportAuto) {
            requestEnableCFWD();
        } else {
            String doNotAgainEnable = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "PrefSettings", "PrefEnalbeDialogDoNotAgain");
            Log.d(TAG, "doNotAgainEnable : " + doNotAgainEnable);

            if ("true".equalsIgnoreCase(doNotAgainEnable)) {
                requestEnableCFWD();
            } else {
                showEnablePopup();
            }
        }
    }

    /**
     * Sends the enable request, or routes it through the SIM picker when the device is dual-SIM
     * and not in multi-SIM mode.
     */
    private void requestEnableCFWD() {
        Log.d(TAG, "requestEnableCFWD()");

        // Must be set before the picker opens, because DualSimSingleSelectHandler reads this
        // static value to build the selector.
        mCallForwardingSelected = 0;

        if (!mIsCheckMultiSIM && CallforwardingUtil.isDualModel(mDeviceId)) {
            createDualSimSelectDialog();
        } else {
            if (mIsCheckMultiSIM) {
                // In multi-SIM mode, selector 7 is sent without a progress dialog, so there is no
                // dialog for message 4029 to hide.
                mCallForwardingSelected = 7;
            } else {
                showProgressDialog();
            }

            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }

            mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 5026,
                    String.valueOf(mCallForwardingSelected));
        }
    }

    /**
     * Counterpart of onClickActivateCFWD for the Disable tap, with its own "do not ask again"
     * preference.
     */
    private void onClickDeactivateCFWD() {
        Log.d(TAG, "onClickDeactivateCFWD is called. mIsCheckMultiSIM " + mIsCheckMultiSIM);

        LoggerUtil.insertLog(mContext, "S008",
                "Disable");
        if (mIsCDMA) {
            SALogUtil.insertSALog("607",
                    6024L, "Turn off");
        } else {
            SALogUtil.insertSALog("606",
                    6016L, "Turn off");
        }

        if (mSupportAuto) {
            requestDisableCFWD();
        } else {
            String doNotAgainDisable = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "PrefSettings", "PrefDisableDialogDoNotAgain");
            Log.d(TAG, "doNotAgainDisable : " + doNotAgainDisable);

            if ("true".equalsIgnoreCase(doNotAgainDisable)) {
                requestDisableCFWD();
            } else {
                showDisablePopup();
            }
        }
    }

    /**
     * Sends the disable request (selector 1, or 6 with multi-SIM) or opens the SIM picker. In auto
     * mode it sends only when a SIM is currently marked as requested.
     */
    private void requestDisableCFWD() {
        Log.d(TAG, "requestDisableCFWD()");

        mCallForwardingSelected = 1;

        if (!mIsCheckMultiSIM && CallforwardingUtil.isDualModel(mDeviceId)) {
            createDualSimSelectDialog();
        } else {
            if (mIsCheckMultiSIM) {
                mCallForwardingSelected = 6;
                mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 5026,
                        String.valueOf(mCallForwardingSelected));
            } else if (!mSupportAuto) {
                showProgressDialog();

                mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 5026,
                        String.valueOf(mCallForwardingSelected));
            } else {
                // Same 1-over-0-over-(-1) reading of the two per-SIM preferences as
                // updateManualCallForwardingStatus. For example, "0" and empty gives no request,
                // because neither SIM is 1.
                int isRequestedSim1 = -1;
                String strReuestedSim1 = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "gear_number_pref",
                        "cfwd_requested_pref");

                if (!TextUtils.isEmpty(strReuestedSim1)) {
                    isRequestedSim1 = Integer.valueOf(strReuestedSim1).intValue();
                }

                int isRequestedSim2 = -1;
                String strReuestedSim2 = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "gear_number_pref",
                        "cfwd_requested_pref_sim2");
                if (!TextUtils.isEmpty(strReuestedSim2)) {
                    isRequestedSim2 = Integer.valueOf(strReuestedSim2).intValue();
                }

                if (isRequestedSim1 == 1 || isRequestedSim2 == 1) {
                    showProgressDialog();

                    mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 5026,
                            String.valueOf(mCallForwardingSelected));
                }
            }
        }
    }

    /**
     * Confirmation shown before a manual enable. OK stores the "do not ask again" flag when the
     * checkbox is ticked, then calls requestEnableCFWD and closes the dialog.
     */
    private void showEnablePopup() {
        Log.i(TAG, "showEnablePopup()");

        final CommonDialog mNotiEnableDialog = new CommonDialog(mContext, 1, 1, 1);
        mNotiEnableDialog.createDialog();
        mNotiEnableDialog.setTitle(getString(R.string.enable_popup_title));
        mNotiEnableDialog.setMessage(getString(R.string.call_forwarding_enable_msg));
        mNotiEnableDialog.setCheckCB();
        mNotiEnableDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "showEnablePopup() -- setCheckBoxListener()");
                mNotiEnableDialog.setCheckCB();
            }
        });
        mNotiEnableDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "showEnablePopup() -- setOkBtnListener()");
                // The checkbox state is logged as "1" or "0" with the OK press.
                SALogUtil.insertSALog("606", 6019L, "Popup_1_OK",
                        (mNotiEnableDialog.isCheckedCB() ? "1" : "0"));
                if (mNotiEnableDialog.isCheckedCB()) {
                    Log.d(TAG, "showEnablePopup() -- checkbox is selected.");
                    mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "PrefSettings", "PrefEnalbeDialogDoNotAgain",
                            String.valueOf(true));
                }

                requestEnableCFWD();
                mNotiEnableDialog.dismiss();
            }
        });
    }

    /**
     * Confirmation shown before a manual disable. It mirrors showEnablePopup but stores the
     * disable flag and calls requestDisableCFWD.
     */
    private void showDisablePopup() {
        Log.i(TAG, "showDisablePopup()");

        final CommonDialog mNotiDisableDialog = new CommonDialog(mContext, 1, 1, 1);
        mNotiDisableDialog.createDialog();
        mNotiDisableDialog.setTitle(getString(R.string.disable_popup_title));
        mNotiDisableDialog.setMessage(getString(R.string.call_forwarding_disable_msg));
        mNotiDisableDialog.setCheckCB();
        mNotiDisableDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "showDisablePopup() -- setCheckBoxListener()");
                mNotiDisableDialog.setCheckCB();
            }
        });
        mNotiDisableDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "showDisablePopup() -- setOkBtnListener()");
                SALogUtil.insertSALog("606", 6020L, "Popup_2_OK",
                        (mNotiDisableDialog.isCheckedCB() ? "1" : "0"));
                if (mNotiDisableDialog.isCheckedCB()) {
                    Log.d(TAG, "showDisablePopup() -- checkbox is selected.");
                    mHostManagerInterface.setPreferenceWithFilename(mDeviceId, "PrefSettings", "PrefDisableDialogDoNotAgain",
                            String.valueOf(true));
                }
                requestDisableCFWD();
                mNotiDisableDialog.dismiss();
            }
        });
    }

    /**
     * The manual branch shows the button, requested and description groups and hides the switch.
     * The auto branch hides those groups, changes only the text, and leaves the switch layout's
     * visibility as it was.
     */
    private void showCallForwardLayout(boolean isManual) {
        Log.d(TAG, "showCallForwardLayout() - isManual : " + isManual);

        if (isManual) {
            mCallforwardingButtonLayout.setVisibility(View.VISIBLE);
            mButtonLayout.setVisibility(View.VISIBLE);
            mRequestedLayout.setVisibility(View.VISIBLE);
            mImageDescTextView.setText(getResources().getString(R.string.call_forwarding_desc));
            mSwitchLayout.setVisibility(View.GONE);
        } else {
            mCallforwardingButtonLayout.setVisibility(View.GONE);
            mButtonLayout.setVisibility(View.GONE);
            mRequestedLayout.setVisibility(View.GONE);
            mImageDescTextView.setText(getResources().getString(R.string.enable_auto_call_forwarding_msg1));
        }
    }

    /**
     * Offers both SIM slots and greys out any slot whose phone type is "none". A picked entry goes
     * to DualSimSingleSelectHandler and a cancel to DualSimCancelHandler.
     */
    private void createDualSimSelectDialog() {
        Log.i(TAG, "createDualSimSelectDialog");
        String dualsim1String = getString(R.string.call_dualsim1);
        String dualsim2String = getString(R.string.call_dualsim2);

        String[] simName = new String[]{dualsim1String, dualsim2String};
        boolean[] simAvailable = new boolean[]{true, true};

        if (CallforwardingUtil.getPhoneTypeSlot1(mDeviceId).equalsIgnoreCase("none")) {
            simAvailable[0] = false;
        }
        if (CallforwardingUtil.getPhoneTypeSlot2(mDeviceId).equalsIgnoreCase("none")) {
            simAvailable[1] = false;
        }

        String prefdualsim = mHostManagerInterface.getPreference(mDeviceId, "dualsim_select_pref");
        // The stored dual-SIM choice is parsed only for the log line; an empty value logs 0.
        int forLog = TextUtils.isEmpty(prefdualsim) ? 0 : Integer.valueOf(prefdualsim).intValue();
        Log.d(TAG, "forLog : " + forLog);

        // A dialog that already exists is only reshown if hidden, keeping its original list.
        if (mDualSimSelectDialog == null) {
            mDualSimSelectDialog = new CustomDialog(mContext, 26, true, false);
            mDualSimSelectDialog.setCanceledOnTouchOutside(false);
            mDualSimSelectDialog.setTitleText(R.string.call_select_dualsim_title);
            mDualSimSelectDialog.setCancelHandler(mDualsimCancelHandler);
            mDualSimSelectDialog.setSingleSelectHandler(mDualsimSingleSelectHandler);
            mDualSimSelectDialog.show();
            mDualSimSelectDialog.setListAdapter(simName, simAvailable);
        } else {
            if (!mDualSimSelectDialog.isShowing()) {
                mDualSimSelectDialog.show();
            }
        }
    }

    /**
     * Enables or dims the Enable button, switching its text colour between normal and dim to
     * match.
     */
    private void activateEnableCFLayout(boolean activate) {
        mEnableButton.setEnabled(activate);

        if (activate) {
            mEnableButton.setTextColor(getResources().getColor(R.color.tutorial_normal_text_color));
        } else {
            mEnableButton.setTextColor(getResources().getColor(R.color.tutorial_dim_text_color));
        }
    }

    /**
     * Same treatment for the Disable button.
     */
    private void activateDisableCFLayout(boolean activate) {
        mDisableButton.setEnabled(activate);

        if (activate) {
            mDisableButton.setTextColor(getResources().getColor(R.color.tutorial_normal_text_color));
        } else {
            mDisableButton.setTextColor(getResources().getColor(R.color.tutorial_dim_text_color));
        }
    }

    private void activateGearNumberLayout(boolean activate) {
        mGearNumberLayout.setEnabled(activate);
    }

    /**
     * Enabling the container controls whether taps on the auto switch reach clickAutoSwitch.
     */
    private void activateAutoCFLayout(boolean activate) {
        Log.d(TAG, "activateAutoCFLayout() - activate : " + activate);
        linearMSwitch.setEnabled(activate);
    }

    /**
     * Shows the formatted number and gates the actions on it. Without a device number, the auto
     * switch or both manual buttons are disabled, and with one they are enabled.
     */
    private void setGearPhoneNumber(String number) {
        String mGearPhoneNumber = CallforwardingUtil.getFormatGearPhoneNumber(mContext, number);

        mGearNumberLayout.setSubText(mGearPhoneNumber);

        if (CallforwardingUtil.hasDeviceNumber(number)) {
            if (mSupportAuto) {
                activateAutoCFLayout(true);
            } else {
                activateEnableCFLayout(true);
                activateDisableCFLayout(true);
            }
        } else {
            if (mSupportAuto) {
                activateAutoCFLayout(false);
            } else {
                activateEnableCFLayout(false);
                activateDisableCFLayout(false);
            }
        }
    }

    /**
     * Manual-mode gating from connection state. Connected type -1 dims Enable and the number row
     * but keeps Disable usable. Network state 2 dims Enable and the number row and leaves Disable
     * alone. Any other state changes nothing.
     */
    private void checkConnectedstateManual() {
        mMobileNetworkState = CallforwardingUtil.getMobileNetworkState(mDeviceId);

        if (HostManagerUtils.getConnectedType(mDeviceId) == -1) {
            activateEnableCFLayout(false);
            activateDisableCFLayout(true);
            activateGearNumberLayout(false);
        } else if (mMobileNetworkState == 2) {
            activateEnableCFLayout(false);
            activateGearNumberLayout(false);
        }
    }

    /**
     * Returns the formatted time from the "time" preference, using the phone's 12/24-hour setting,
     * or an empty string when none is stored. A non-numeric value makes Long.valueOf throw.
     */
    private String getRequestedTime() {
        String requestTime = "";

        String requestSaveTime = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "PrefSettings",
                "time");
        if (requestSaveTime != null && requestSaveTime.length() != 0) {
            requestTime = CallforwardingUtil.getRequestedTime(Long.valueOf(requestSaveTime).longValue(),
                    DateFormat.is24HourFormat(mContext));
        }
        return requestTime;
    }

    /**
     * Places the time under Enable for state 1, under Disable for state 0, and clears both for any
     * other state. The "Requested" label is added only when a time exists, so an empty time leaves
     * the field blank.
     */
    private void setRequestedText(int state) {
        String requestedTime = getRequestedTime();

        if (!TextUtils.isEmpty(requestedTime)) {
            requestedTime = getResources().getString(R.string.requested) + ": " + requestedTime;
        }
        Log.d(TAG, "state : " + state);

        switch (state) {
            case 1:
                mEnableRequestedTextView.setText(requestedTime);
                mDisableRequestedTextView.setText("");
                break;
            case 0:
                mEnableRequestedTextView.setText("");
                mDisableRequestedTextView.setText(requestedTime);
                break;
            default:
                mEnableRequestedTextView.setText("");
                mDisableRequestedTextView.setText("");
                break;
        }
    }

    /**
     * Hides any earlier request dialog before making a new one, so at most one is shown.
     */
    private void showProgressDialog() {
        hideProgressDialog();

        mProgressDialog = new CommonDialog(mContext, 0, 4, 0);
        mProgressDialog.createDialog();
        mProgressDialog.setMessage(getResources().getString(
                R.string.ss_forwarding_calls_to_gear_progress));
    }

    /**
     * The app-rating count goes up only when a dialog that was actually showing is dismissed. The
     * reference itself is kept.
     */
    private void hideProgressDialog() {
        Log.d(TAG, "hideProgressDialog() - progressDialog = " + mProgressDialog);
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                AppRatingSettings.addCount(mContext, 1, false);
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Same pattern as showProgressDialog, for the initial read.
     */
    private void showReadingProgressDialog() {
        Log.i(TAG, "showReadingProgressDialog()");
        hideReadingProgressDialog();

        mProgressReadingDialog = new CommonDialog(mContext, 0, 4, 0);
        mProgressReadingDialog.createDialog();
        mProgressReadingDialog.setMessage(getResources().getString(
                R.string.ss_forwarding_calls_to_gear_reading_progress));
    }

    private void hideReadingProgressDialog() {
        Log.d(TAG, "hideReadingProgressDialog() mProgressReadingDialog : " + mProgressReadingDialog);
        if (mProgressReadingDialog != null) {
            if (mProgressReadingDialog.isShowing()) {
                Log.d(TAG, "hide dialog");

                mProgressReadingDialog.dismiss();
            }
        }
    }

    /**
     * The 5030 request carries an empty payload; its reply, message 4036, hides the dialog shown
     * here.
     */
    private void startReadingCFSettings() {
        Log.d(TAG, "startReadingCFSettings()");
        showReadingProgressDialog();

        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 5030, "");
    }

    /**
     * Sends the auto flag. When turning it off with any connected type other than 1, it also
     * requests a manual disable through requestDisableCFWD.
     */
    private void sendAutoCallForward(boolean autocallforward) {
        CallforwardingUtil.sendAutoCallForward(mContext, mDeviceId, autocallforward);

        if (autocallforward == false && HostManagerUtils.getConnectedType(mDeviceId)
                != 1) {
            requestDisableCFWD();
        }
    }

    /**
     * Only one copy is shown: if it is already visible this returns. Settings opens
     * HMAccountAndBackupFragment; both buttons dismiss the popup and clear the field so it can be
     * built again.
     */
    private void showNotiRemoteConnectionPopup(Context context) {
        Log.d(TAG, "showNotiRemoteConnectionPopup()");
        if (mNotiRemoteConnection != null && mNotiRemoteConnection.isShowing()) {
            return;
        }

        mNotiRemoteConnection = new CommonDialog(context, 1, 0, 3);
        mNotiRemoteConnection.createDialog();
        mNotiRemoteConnection.setTitle(context.getResources()
                .getString(R.string.turn_on_remote_connection));
        mNotiRemoteConnection.setMessage(context.getResources()
                .getString(R.string.dialog_enable_remote_connection_desc));
        mNotiRemoteConnection.setTextToOkBtn(context.getResources().getString(
                R.string.remote_connection_disabled_settings));
        mNotiRemoteConnection.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("603",
                        6010L, "Popup_Settings");
                mNotiRemoteConnection.dismiss();
                mNotiRemoteConnection = null;
                Navigator.startSecondLvlFragment(context, HMAccountAndBackupFragment.class);
            }
        });

        mNotiRemoteConnection.setTextToCancelBtn(context.getResources().getString(
                R.string.bnr_cancel));
        mNotiRemoteConnection.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("603",
                        6009L, "Popup_Cancel");
                mNotiRemoteConnection.dismiss();
                mNotiRemoteConnection = null;
            }
        });
    }

    /**
     * Applies a requested auto-switch state and then shows the result. Turning on needs the 3G
     * setting and a connected type other than -1; otherwise the popup opens and the state stays
     * off. Turning off always succeeds.
     */
    private void clickAutoSwitch(boolean switched) {
        Log.d(TAG, "clickAutoSwitch() - isSwitched : " + switched);

        if (switched) {
            // Turn on auto call-forwarding when remote connection is turned on before.
            if (mHostManagerInterface.getThreeGSettingValue(mDeviceId)) {
                if (HostManagerUtils.getConnectedType(mDeviceId) == -1) {
                    showNotiRemoteConnectionPopup(mContext);
                    mIsSwitchedAuto = false;
                    // Returning here skips the switch and label update at the end, so they keep
                    // their previous state.
                    return;
                } else {
                    sendAutoCallForward(true);
                    activateGearNumberLayout(false);
                    mIsSwitchedAuto = true;
                    // Only a successful off-to-on change counts toward app rating.
                    AppRatingSettings.addCount(mContext, 2, false);
                    SALogUtil.insertSALog("601",
                            6002L, "Auto call fwd", "Off->On");
                }
            } else {
                showNotiRemoteConnectionPopup(mContext);
                mIsSwitchedAuto = false;
            }
        } else {
            // Turn off auto call-forwarding.
            sendAutoCallForward(false);
            // With connected type -1 the number row stays disabled even though auto forwarding is
            // now off.
            if (HostManagerUtils.getConnectedType(mDeviceId) == -1) {
                activateGearNumberLayout(false);
            } else {
                activateGearNumberLayout(true);
            }
            mIsSwitchedAuto = false;
            // sendAutoCallForward already requests a disable unless the connection type is 1, so
            // this runs only in that case.
            if (HostManagerUtils.getConnectedType(mDeviceId) == 1) {
                disablePhoneToGear();
            }
            SALogUtil.insertSALog("601",
                    6002L, "Auto call fwd", "On->Off");
        }

        customSwitch.setChecked(mIsSwitchedAuto);
        updateAutoCallText(mIsSwitchedAuto);
        SALogUtil.registerPrefDetailSALog(mContext, "601",
                (mIsSwitchedAuto ? "1" : "0"));
    }

    /**
     * Requests a disable only when either SIM's stored requested state is 1; empty preferences
     * count as -1 and send nothing.
     */
    private void disablePhoneToGear() {
        int isRequestedSim1 = -1;
        String strReuestedSim1 = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "gear_number_pref",
                "cfwd_requested_pref");

        if (!TextUtils.isEmpty(strReuestedSim1)) {
            isRequestedSim1 = Integer.valueOf(strReuestedSim1).intValue();
        }
        Log.d(TAG, "disablePhoneToGear() - isRequestedSim1 isRequested : " + isRequestedSim1);

        int isRequestedSim2 = -1;
        String strReuestedSim2 = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "gear_number_pref",
                "cfwd_requested_pref_sim2");

        if (!TextUtils.isEmpty(strReuestedSim2)) {
            isRequestedSim2 = Integer.valueOf(strReuestedSim2).intValue();
        }
        Log.d(TAG, "disablePhoneToGear() - isRequestedSim2 isRequested : " + isRequestedSim2);

        if (isRequestedSim1 == 1 || isRequestedSim2 == 1) {
            requestDisableCFWD();
        }
    }

    /**
     * Sets the On/Off label next to the switch; clickAutoSwitch and onStart call it with the same
     * value they give the switch.
     */
    private void updateAutoCallText(boolean isSwitchedAuto) {
        Log.d(TAG, "updateAutoCallText() - isSwitchedAuto : " + isSwitchedAuto);

        if (isSwitchedAuto) {
            onOffTextView.setText(getResources().getString(R.string.on_text));
        } else {
            onOffTextView.setText(getResources().getString(R.string.off_text));
        }
    }
}
