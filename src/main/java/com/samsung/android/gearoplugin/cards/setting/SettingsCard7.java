/*
 * Shows, hides and enables the eSIM registration row, the multi-SIM switch row and the two call
 * forwarding rows (plain and auto) of a settings card for the connected watch.
 * supportCapabilityCheck runs once the backend is available, either directly or later from
 * onBackendConnected. It reads the eSIM flag from shared preferences and the call forwarding
 * features into fields, then loadCallforwardingSetting picks which rows to show. That choice
 * depends on SIM presence, number sync, Tshare, multi-SIM support and whether the phone and watch
 * carrier codes match. The connection-state callbacks hand per-setting display flags to
 * updateMenuStatus. The eSIM and multi-SIM rows are handled in handleClick, while the call
 * forwarding rows get their click listeners in enableCallForwardingLayout.
 */
package com.samsung.android.gearoplugin.cards.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class SettingsCard7 extends AbstractSettingsCard {
    private static final String TAG = SettingsCard7.class.getSimpleName();
    private RelativeLayout mESimMenu;
    private RelativeLayout mMultiSimMenu;
    private RelativeLayout mAutoCallforwardingMenu;
    private RelativeLayout mCallforwardingMenu;
    /**
     * Set to true only by supportCallforwarding; while false, loadCallforwardingSetting returns at
     * once and no call forwarding row is touched by it.
     */
    private boolean isSupportCallForwarding = false;
    /**
     * Read from the host feature only when multi-SIM is supported, so it stays false otherwise; it
     * decides whether an active multi-SIM shows the plain, enabled row.
     */
    private boolean mIsSupportPrimaryNumber = false;
    /**
     * Chooses which of the two call forwarding rows is used: true means the auto row, false the
     * plain row.
     */
    private boolean mSupportAuto = false;
    private boolean mSupportMultiSim = false;
    /**
     * The value 2 keeps the plain call forwarding row disabled and, with multi-SIM off, passes
     * enable false; it is set by supportCallforwarding or by the public loadCallforwardingSetting
     * overload.
     */
    private int mMobileNetworkState;
    /**
     * The multi-SIM state is flipped by code on row clicks, not by a switch listener; the listener
     * is cleared in initView and setOnClickListenerForViews.
     */
    private CustomSwitch mMultiSimSwitch = null;

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected: ");
        // When connected, all three groups get true, regardless of each setting's own display
        // rules.
        updateMenuStatus(true, true, true);
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected: ");
        // When disconnected, each Settings entry supplies its own rule for whether it stays
        // displayed.
        updateMenuStatus(Settings.REGISTER_ESIM.shouldDisplayWhenDisconnected(),
                Settings.MULTI_SIM.shouldDisplayWhenDisconnected(),
                Settings.CALL_FORWARDING.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.d(TAG, "upsModeOn: ");
        updateMenuStatus(Settings.REGISTER_ESIM.shouldDisplayInUPSMode(),
                Settings.MULTI_SIM.shouldDisplayInUPSMode(),
                Settings.CALL_FORWARDING.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.d(TAG, "scsModeOn: ");
        updateMenuStatus(Settings.REGISTER_ESIM.shouldDisplayWhenRemotelyConnected(),
                Settings.MULTI_SIM.shouldDisplayWhenRemotelyConnected(),
                Settings.CALL_FORWARDING.shouldDisplayWhenRemotelyConnected());
    }

    @Override
    public void handleClick(View view) {
        Log.d(TAG, "handleClick: ");
        if (view.getId() == R.id.menu_eSim) {
            Log.d(TAG, "Settings Tab Menu :: onClick");
            // eSIM row click: the analytics events are sent first, and then the branch is chosen
            // by profile state.
            SALogUtil.insertSALog("102", 2016L, "SET_RegistereSIMprofile");
            Context context = HostManagerApplication.getAppContext();
            // "Gear C" is logged under the same "S3" prefix as "Gear S3"; any other type gets the
            // plain extra.
            if ("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303").setExtra("S3/eSim").buildAndSend();
            } else if ("Gear S2".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303").setExtra("S2/eSim").buildAndSend();
            } else {
                new LoggerUtil.Builder(context, "G303").setExtra("eSim").buildAndSend();
            }
            // The profile count is checked first, so a watch with zero profiles always goes to the
            // setup activity, even if either activation check would also pass.
            if (eSIMUtil.getESIMProfileCount(getDeviceId()) == 0) {
                ActivityLauncher.launchESIMFirstActivity(getContext(), getDeviceId(), "setting");
                return;
            } else if (eSIMUtil.isSupportESIMActivation(getDeviceId())) {
                // The dialog cannot be cancelled, so only its OK button dismisses it; when none of
                // the three checks pass, the click does nothing beyond logging.
                CommonDialog dialog = new CommonDialog(getContext(), 1, 0, 1);
                dialog.createDialog();
                dialog.setCancelable(false);
                dialog.setTitle(getContext().getResources().getString(R.string.esim_setting_already_sim_installed_title));
                dialog.setMessage(getContext().getResources().getString(R.string.esim_setting_already_sim_installed_subtext));
                dialog.setOkBtnListener(view1 -> dialog.dismiss());

            } else if (eSIMUtil.isSupportESIM2Activation(getDeviceId())) {
                ActivityLauncher.launchESIMFirstActivity(getContext(), getDeviceId(), "setting");
                return;
            }
            return;
        } else if (view.getId() == R.id.menu_multi_sim) {
            Log.d(TAG, "Settings Tab Menu :: onClick");
            Context context = HostManagerApplication.getAppContext();
            if ("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303").setExtra("S3/Multi SIM").buildAndSend();
            } else if ("Gear S2".equals(getDeviceType())) {
                new LoggerUtil.Builder(context, "G303").setExtra("S2/Multi SIM").buildAndSend();
            } else {
                new LoggerUtil.Builder(context, "G303").setExtra("Multi SIM").buildAndSend();
            }
            // The switch is flipped before onClickMultiSim reads it. For example, off becomes on,
            // and onClickMultiSim may then set it back to off until the user confirms the popup.
            if (mMultiSimSwitch.isChecked()) {
                mMultiSimSwitch.setChecked(false);
                SALogUtil.insertSALog("102", 2017L, "SET_MultiSIM", "On->Off");
            } else {
                mMultiSimSwitch.setChecked(true);
                SALogUtil.insertSALog("102", 2017L, "SET_MultiSIM", "off->On");
            }
            onClickMultiSim();
        }
    }

    @Override
    protected void supportCapabilityCheck() {
        Log.d(TAG, "supportCapabilityCheck: ");
        // The work is marked done only when the backend is up; otherwise onBackendConnected
        // repeats the whole check later.
        if (CardUtils.isBackendAvailable()) {
            isBackendUpdateDone = true;
            eSIMUtil.updateSupporteSIMPhase(mContext, getDeviceId());
        }
        // The eSIM row is only ever made visible here, and only when the stored support_esim1 flag
        // is true.
        if (getSupportEsim1()) {
            enableEsim();
        }
        // Watches that report eSIM2 support skip the call forwarding feature check, so
        // isSupportCallForwarding keeps its previous value and loadCallforwardingSetting may
        // return early.
        if (!eSIMUtil.getSupportEsim2(mContext, getDeviceId())) {
            checkCallforwardingMenu();
        }
        loadCallforwardingSetting();
    }

    @Override
    protected void onBackendConnected() {
        // This guard stops a second run once supportCallforwarding has already found the backend
        // available.
        if (isBackendUpdateDone) {
            Log.d(TAG, "onBackendConnected: already done");
        } else {
            supportCapabilityCheck();
        }
    }

    @Override
    protected int getCardCurrentVisibility() {
        // The card counts as visible when any of the four rows is not GONE; an INVISIBLE row still
        // keeps the card VISIBLE.
        return View.GONE != mESimMenu.getVisibility() || View.GONE != mMultiSimMenu.getVisibility()
                || View.GONE != mCallforwardingMenu.getVisibility() || View.GONE != mAutoCallforwardingMenu.getVisibility()
                ? View.VISIBLE : View.GONE;
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings7;
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD7, 2700);
    }

    @Override
    protected void initView() {
        mESimMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_eSim);
        mMultiSimMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_multi_sim);
        // The switch lives inside the row's item view, so it is reached through
        // SettingSingleTextWithSwitchItem rather than by a direct id lookup.
        final SettingSingleTextWithSwitchItem item = mMultiSimMenu.findViewById(R.id.menu_multi_sim_name);
        mMultiSimSwitch = item.getSwitch();
        mMultiSimSwitch.setOnCheckedChangeListener(null);
        mCallforwardingMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_call_forwarding);
        mAutoCallforwardingMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_auto_call_forwarding);
    }

    @Override
    protected void setOnClickListenerForViews() {
        mESimMenu.setOnClickListener(this);
        mMultiSimMenu.setOnClickListener(this);
        final SettingSingleTextWithSwitchItem item = mMultiSimMenu.findViewById(R.id.menu_multi_sim_name);
        mMultiSimSwitch = item.getSwitch();
        mMultiSimSwitch.setOnCheckedChangeListener(null);
        mESimMenu.findViewById(R.id.menu_eSim_name).setFocusable(false);
        mCallforwardingMenu.findViewById(R.id.menu_call_forwarding_name).setFocusable(false);
        mAutoCallforwardingMenu.findViewById(R.id.menu_auto_call_forwarding_name).setFocusable(false);
    }

    private void updateMenuStatus(boolean isNetworkEnable, boolean isMultiSimEnable, boolean isCallforwardingEnable) {
        // Both call forwarding rows share the CALL_FORWARDING setting and the same flag, so they
        // are always updated together.
        CardUtils.updateMenuStatus(mESimMenu, isNetworkEnable, Settings.REGISTER_ESIM, mContext);
        CardUtils.updateMenuStatus(mMultiSimMenu, isMultiSimEnable, Settings.MULTI_SIM, mContext);
        CardUtils.updateMenuStatus(mCallforwardingMenu, isCallforwardingEnable, Settings.CALL_FORWARDING, mContext);
        CardUtils.updateMenuStatus(mAutoCallforwardingMenu, isCallforwardingEnable, Settings.CALL_FORWARDING, mContext);
    }

    /**
     * The state is stored before recomputing, so the checks for state 2 in
     * checkPrimaryNumberInMultiSim and enableCallForwardingLayout see the new value.
     */
    public void loadCallforwardingSetting(int mobileNetworkState) {
        mMobileNetworkState = mobileNetworkState;
        loadCallforwardingSetting();
    }

    public void loadCallforwardingSetting() {
        Log.d(TAG, "loadCallforwardingSetting()");
        if (!isSupportCallForwarding) {
            Log.i(TAG, "Call forwarding is not supported.");
            return;
        }
        // Both the phone and the watch must have a SIM. The checks below then run in priority
        // order: hidden, number sync, Tshare, multi-SIM, and finally the plain enabled row.
        if (CallforwardingUtil.hasPhoneSIM(getDeviceId()) && CallforwardingUtil.getIsAttachedGearSim(getContext())) {
            if (CallforwardingUtil.isHiddenCallforwarding(getDeviceId())) {
                Log.d(TAG, "Call forwarding menu is hidden for solis");
                // In the hidden case, the multi-SIM row is hidden too, but only if multi-SIM is
                // supported.
                showCallforwardingMenu(mSupportAuto, false);
                if (mSupportMultiSim) {
                    showMultiSim(false);
                }
            } else if (CallforwardingUtil.hasNumberSyncFeature(getDeviceId()) && CallforwardingUtil.isEnableNumberSync(getContext())) {
                Log.d(TAG, "Number sync is enabled.");
                showCallforwardingMenu(mSupportAuto, false);
            } else if (CallforwardingUtil.isEnableTshare(getContext())) {
                Log.d(TAG, "Tshare is enabled.");
                showCallforwardingMenu(mSupportAuto, false);
            } else if (mSupportMultiSim) {
                // With multi-SIM supported, the carrier-code comparison in controlMultiSimMenu
                // decides which rows are shown and enabled.
                controlMultiSimMenu();
            } else {
                showCallforwardingMenu(mSupportAuto, true);
                enableCallForwardingLayout(mSupportAuto, true);
            }
        } else {
            Log.e(TAG, "Phone or Gear does not have SIM card.");
            showCallforwardingMenu(mSupportAuto, false);
        }
    }

    private void enableEsim() {
        Context context = getContext();
        // When getContext() is null the row is left as it was, but the card visibility is still
        // re-evaluated below.
        if (context != null) {
            settingsView.findViewById(R.id.eSimDivider).setVisibility(View.VISIBLE);
            mESimMenu.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "activity is null");
        }
        notifyCardVisibilityIfChanged();
    }

    private void controlMultiSimMenu() {
        Log.d(TAG, "controlMultiSimMenu()");
        String hostMCC = CallforwardingUtil.getMCC();
        String hostMNC = CallforwardingUtil.getMNC();
        String gearMCC = CallforwardingUtil.getWearableMCC(getDeviceId());
        String gearMNC = CallforwardingUtil.getWearableMNC(getDeviceId());
        Log.d(TAG, "hostMCC : " + hostMCC + ", hostMNC : " + hostMNC);
        Log.d(TAG, "wearableMCC : " + gearMCC + ", wearableMNC : " + gearMNC);
        // This path is taken when compareValue reports a match for both the MCC pair and the MNC
        // pair of phone and watch.
        if (CallforwardingUtil.compareValue(hostMCC, gearMCC) && CallforwardingUtil.compareValue(hostMNC, gearMNC)) {
            final String hostDevice = Utilities.getSupportFeatureHost(getDeviceId(), "support.callforward.carrier");
            if (null != hostDevice) {
                if ("DT".equals(hostDevice)) {
                    Log.d(TAG, "Host Device carrier is : " + hostDevice);
                    final String hostNumber = CallforwardingUtil.getPhoneNumber(getContext());
                    final String wearableNumber = CallforwardingUtil.getWearableNumber(getDeviceId());
                    if (null != wearableNumber && null != hostNumber && wearableNumber.equals(hostNumber)) {
                        Log.d(TAG, "DT carrier::between host and wearable number value is Same. So hide callforward layout");
                        showCallforwardingMenu(mSupportAuto, false);
                    }
                }
            }
            Log.d(TAG, "between host and wearable MCC, MNC values are Same. So show multisim layout");
            showMultiSim(true);
            // A multi-SIM choice stored for this device turns the switch back on; otherwise the
            // rows are recomputed with the switch in its current state.
            if (CallforwardingUtil.getIsCheckedMultiSim(getDeviceId())) {
                doCheckMultiSim();
            } else {
                checkPrimaryNumberInMultiSim();
            }
        } else {
            Log.d(TAG, "between host and wearable MCC, MNC values are not Same. So hide multisim layout");
            // On a carrier mismatch the multi-SIM row is not changed here, and call forwarding is
            // shown and enabled only if the phone has a SIM; otherwise the rows keep their current
            // state.
            if (CallforwardingUtil.hasPhoneSIM(getDeviceId())) {
                Log.d(TAG, "phone has SIM card.");
                showCallforwardingMenu(mSupportAuto, true);
                enableCallForwardingLayout(mSupportAuto, true);
            }
        }
        notifyCardVisibilityIfChanged();
    }

    private void onClickMultiSim() {
        Log.d(TAG, "onClickMultiSim() - mMultiSimSwitch.isChecked() : " + mMultiSimSwitch.isChecked());
        // Turning multi-SIM on skips the confirmation popup only if the user chose to skip it
        // before. Otherwise the switch is reset to off and the popup's OK button does the
        // enabling.
        if (mMultiSimSwitch.isChecked()) {
            if (CallforwardingUtil.isSkippedMultiSimPopup(getDeviceId())) {
                doCheckMultiSim();
                CallforwardingUtil.sendMultiSimState(getDeviceId(), true);
            } else {
                mMultiSimSwitch.setChecked(false);
                createMultiSimPopup();
            }
        } else {
            // Turning multi-SIM off sends the false state to the watch and recomputes the call
            // forwarding rows with the switch off.
            mMultiSimSwitch.setChecked(false);
            CallforwardingUtil.sendMultiSimState(getDeviceId(), false);
            checkPrimaryNumberInMultiSim();
        }
    }

    private void checkCallforwardingMenu() {
        // Without the feature both rows are hidden; mSupportAuto is still at its earlier value
        // here, which does not matter because show is false.
        if (CallforwardingUtil.checkCallforwardingFeature(getDeviceId())) {
            supportCallforwarding();
        } else {
            showCallforwardingMenu(mSupportAuto, false);
        }
    }

    private void createMultiSimPopup() {
        Log.i(TAG, "createMultiSimPopup()");
        // The popup's checkbox, once ticked, makes OK store the skip choice, so later switch-on
        // clicks go straight to doCheckMultiSim. Cancel only dismisses, leaving the switch off as
        // onClickMultiSim set it.
        CommonDialog multisimPopup = new CommonDialog(getContext(), 1, 1, 3);
        multisimPopup.createDialog();
        multisimPopup.setTitle(mContext.getString(R.string.setting_multisim_popup_title));
        multisimPopup.setMessage(mContext.getString(R.string.setting_multisim_popup_desc));
        multisimPopup.setCheckBoxListener(view -> multisimPopup.setCheckCB());
        multisimPopup.setTextToOkBtn(mContext.getString(R.string.enable_more_notifications_enable));
        multisimPopup.setOkBtnListener(view -> {
            // The analytics extra is "1" when the checkbox is ticked and "0" when it is not.
            SALogUtil.insertSALog("608", 6027L, "Popup_Enable", multisimPopup.isCheckedCB() ? "1" : "0");
            if (multisimPopup.isCheckedCB()) {
                CallforwardingUtil.setSkipMultiSimPopup(getDeviceId());
            }
            doCheckMultiSim();
            CallforwardingUtil.sendMultiSimState(getDeviceId(), true);
            multisimPopup.dismiss();
        });
        multisimPopup.setCancelBtnListener(view -> {
            SALogUtil.insertSALog("608", 6026L, "Popup_Cancel");
            multisimPopup.dismiss();
        });
    }

    /**
     * This is reached from three places: a restored multi-SIM choice, the skipped popup and the
     * popup's OK button. Each one turns the switch on before recomputing the rows.
     */
    private void doCheckMultiSim() {
        Log.d(TAG, "doCheckMultiSim()");
        mMultiSimSwitch.setChecked(true);
        checkPrimaryNumberInMultiSim();
    }

    private void checkPrimaryNumberInMultiSim() {
        Log.d(TAG, "checkPrimaryNumberInMultiSim() - mIsSupportPrimaryNumber : " + mIsSupportPrimaryNumber
                + ", mMultiSimSwitch.isChecked() : " + mMultiSimSwitch.isChecked());
        // With the switch on and primary number supported, the plain row is shown enabled. With
        // the switch on and no primary number support, the row for mSupportAuto is shown but
        // disabled. For example, with mSupportAuto true, the auto row appears dimmed with no click
        // listener.
        if (mMultiSimSwitch.isChecked()) {
            if (mIsSupportPrimaryNumber) {
                showCallforwardingMenu(false, true);
                enableCallForwardingLayout(false, true);
            } else {
                showCallforwardingMenu(mSupportAuto, true);
                enableCallForwardingLayout(mSupportAuto, false);
            }
        } else {
            showCallforwardingMenu(mSupportAuto, true);
            // With the switch off, the row is enabled unless the mobile network state is 2.
            if (mMobileNetworkState != 2) {
                enableCallForwardingLayout(mSupportAuto, true);
            } else {
                enableCallForwardingLayout(mSupportAuto, false);
            }
        }
    }

    private void onClickCallForwarding() {
        Log.d(TAG, "onClickCallForwarding()");
        // A call forwarding screen opens only after the stored agreement; otherwise the agreement
        // screen opens instead.
        if (CallforwardingUtil.getCallForwardingAgreeState(getDeviceId())) {
            CallforwardingUtil.launchCallforwardingLayout(getContext());
        } else {
            CallforwardingUtil.launchAgreeCallforwardingLayout(getContext());
        }
    }

    private void showCallforwardingMenu(boolean existAutoCallforwarding, boolean show) {
        Log.d(TAG, "showCallforwardingMenu() - isSupportAuto : " + existAutoCallforwarding + ", visible : " + show);
        // When shown, exactly one of the two rows is visible, chosen by existAutoCallforwarding;
        // when hidden, both are GONE.
        if (show) {
            if (existAutoCallforwarding) {
                mCallforwardingMenu.setVisibility(View.GONE);
                mAutoCallforwardingMenu.setVisibility(View.VISIBLE);
            } else {
                mCallforwardingMenu.setVisibility(View.VISIBLE);
                mAutoCallforwardingMenu.setVisibility(View.GONE);
            }
        } else {
            mCallforwardingMenu.setVisibility(View.GONE);
            mAutoCallforwardingMenu.setVisibility(View.GONE);
        }
        notifyCardVisibilityIfChanged();
    }

    private void enableCallForwardingLayout(boolean existAutoCallforwarding, boolean enable) {
        Log.d(TAG, "enableCallForwardingLayout() - isSupportAuto : " + existAutoCallforwarding + ", enabled : " + enable);
        // Enabling sets the normal icon and attaches the click listener. Disabling while
        // clickConsumed() is true returns early, leaving the icon and listener as they were and
        // skipping the visibility notification.
        if (existAutoCallforwarding) {
            if (enable) {
                ((ImageView) mAutoCallforwardingMenu.findViewById(R.id.menu_auto_call_forwarding_icon))
                        .setImageResource(R.drawable.gm_settings_list_ic_callforwarding);
                mAutoCallforwardingMenu.setOnClickListener(view -> {
                    // clickConsumed() is checked again at click time, so a consumed click sends no
                    // analytics and opens nothing.
                    if (clickConsumed()) {
                        Log.d(TAG, " mAutoCallforwardingMenu : click consumed");
                    } else {
                        SALogUtil.insertSALog("102", 2019L, "SET_Autocallforwarding");
                        Context context = HostManagerApplication.getAppContext();
                        if ("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
                            new LoggerUtil.Builder(context, "G303").setExtra("S3/Auto call forwarding").buildAndSend();
                        } else if ("Gear S2".equals(getDeviceType())) {
                            new LoggerUtil.Builder(context, "G303").setExtra("S2/Auto call forwarding").buildAndSend();
                        } else {
                            new LoggerUtil.Builder(context, "G303").setExtra("Auto call forwarding").buildAndSend();
                        }
                        onClickCallForwarding();
                    }
                });
            } else if (clickConsumed()) {
                Log.d(TAG, " mAutoCallforwardingMenu : click consumed");
                return;
            } else {
                ((ImageView) mAutoCallforwardingMenu.findViewById(R.id.menu_auto_call_forwarding_icon))
                        .setImageResource(R.drawable.gm_settings_list_ic_callforwarding_dim);
                mAutoCallforwardingMenu.setOnClickListener(null);
            }
        } else {
            // State 2 forces setEnabled(false) whatever enable says, while the icon and listener
            // below still follow enable.
            if (mMobileNetworkState == 2) {
                mCallforwardingMenu.setEnabled(false);
            } else {
                mCallforwardingMenu.setEnabled(enable);
            }
            if (enable) {
                ((ImageView) mCallforwardingMenu.findViewById(R.id.menu_call_forwarding_icon))
                        .setImageResource(R.drawable.gm_settings_list_ic_callforwarding);
                mCallforwardingMenu.setOnClickListener(view -> {
                    if (clickConsumed()) {
                        Log.d(TAG, " mCallforwardingMenu : click consumed");
                    } else {
                        SALogUtil.insertSALog("102", 2018L, "SET_Callforwarding");
                        Context context = HostManagerApplication.getAppContext();
                        if ("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
                            new LoggerUtil.Builder(context, "G303").setExtra("S3/Call forwarding").buildAndSend();
                        } else if ("Gear S2".equals(getDeviceType())) {
                            new LoggerUtil.Builder(context, "G303").setExtra("S2/Call forwarding").buildAndSend();
                        } else {
                            new LoggerUtil.Builder(context, "G303").setExtra("Call forwarding").buildAndSend();
                        }
                        onClickCallForwarding();
                    }
                });
            } else if (clickConsumed()) {
                Log.d(TAG, " mCallforwardingMenu : click consumed");
                return;
            } else {
                ((ImageView) mCallforwardingMenu.findViewById(R.id.menu_call_forwarding_icon))
                        .setImageResource(R.drawable.gm_settings_list_ic_callforwarding_dim);
                mCallforwardingMenu.setOnClickListener(null);
            }
        }
        notifyCardVisibilityIfChanged();
    }

    private void showMultiSim(boolean show) {

        // As in enableEsim, a null context leaves the row unchanged while the card visibility is
        // still re-evaluated.
        Context context = getContext();
        if (context != null) {
            if (show) {
                mMultiSimMenu.setVisibility(View.VISIBLE);
                settingsView.findViewById(R.id.multisimDivider).setVisibility(View.VISIBLE);
            } else {
                settingsView.findViewById(R.id.multisimDivider).setVisibility(View.GONE);
                mMultiSimMenu.setVisibility(View.GONE);
            }
        } else {
            Log.d(TAG, "activity is null");
        }

        notifyCardVisibilityIfChanged();
    }

    private void supportCallforwarding() {
        Log.d(TAG, "supportCallforwarding()");
        isSupportCallForwarding = true;
        // Auto support is read for the watch, while multi-SIM and primary number support are host
        // features.
        mSupportAuto = CallforwardingUtil.isSupportAutoCallForward(getDeviceId());
        mSupportMultiSim = Utilities.isSupportFeatureHost("support.callforward.multisim");
        if (mSupportMultiSim) {
            mIsSupportPrimaryNumber = Utilities.isSupportFeatureHost("support.callforward.primary");
        }
        // The network state is read from the device here, and can later be replaced through the
        // public loadCallforwardingSetting overload.
        mMobileNetworkState = CallforwardingUtil.getMobileNetworkState(getDeviceId());
        Log.d(TAG, "mSupportAuto : " + mSupportAuto + ", mSupportMultiSim : " + mSupportMultiSim + ", mMobileNetworkState : " + mMobileNetworkState);
    }

    private boolean getSupportEsim1() {
        // Each device has its own preferences file and its own key prefix, and a missing key is
        // treated as false.
        final SharedPreferences pref =
                mContext.getSharedPreferences(
                        eSIMUtil.getSharedPreferenceFileName(getDeviceId(), "esim_activation"), Context.MODE_PRIVATE);

        if (pref.contains(getDeviceId() + "support_esim1")) {
            return pref.getBoolean(getDeviceId() + "support_esim1", false);
        }
        return false;
    }
}
