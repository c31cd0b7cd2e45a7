/*
 * Drives the eSIM row of a settings card: connection-state callbacks decide through
 * Settings.REGISTER_ESIM whether the row is enabled, and a tap either starts the eSIM setup flow
 * or warns that a profile is already installed. Whether the row appears at all comes from a
 * capability check that runs at setup and again when the backend connects; it refreshes the
 * supported eSIM phase when the backend is up, then shows the row if the per-device
 * "support_esim1" preference is true. initView must run before the other methods, since they all
 * use mESimMenu.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

/**
 * Settings card for registering an eSIM profile
 */
public class SettingsCard7 extends AbstractSettingsCard {
    private static final String TAG = SettingsCard7.class.getSimpleName();
    private RelativeLayout mESimMenu;

    @Override
    public void deviceConnected() {
        Log.i(TAG, "deviceConnected: ");
        // A connected watch always enables the row.
        updateMenuStatus(true);
    }

    @Override
    public void deviceDisconnected() {
        Log.i(TAG, "deviceDisconnected: ");
        // When disconnected, and likewise in UPS mode or when remotely connected, the row's state
        // follows the matching display rule of REGISTER_ESIM.
        boolean showESIM = Settings.REGISTER_ESIM.shouldDisplayWhenDisconnected();
        updateMenuStatus(showESIM);
    }

    @Override
    public void upsModeOn() {
        Log.i(TAG, "upsModeOn: ");
        updateMenuStatus(Settings.REGISTER_ESIM.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.i(TAG, "scsModeOn: ");
        updateMenuStatus(Settings.REGISTER_ESIM.shouldDisplayWhenRemotelyConnected());
    }

    @Override
    public void handleClick(View v) {
        Log.d(TAG, "handleClick: ");
        int clickId = v.getId();

        // Analytics events are logged first, then the action depends on how many eSIM profiles the
        // device already has.
        if (clickId == R.id.menu_eSim) {
            Log.d(TAG, "Settings Tab Menu :: onClick");
            SALogUtil.insertSALog("102", 2016L, "SET_RegistereSIMprofile");

            Context context = HostManagerApplication.getAppContext();
            new LoggerUtil.Builder(context, "G303")
                    .setExtra("eSim")
                    .buildAndSend();

            // With zero profiles the setup flow opens directly, with "setting" given as its entry
            // point.
            if (eSIMUtil.getESIMProfileCount(getDeviceId()) == 0) {
                ActivityLauncher.launchESIMFirstActivity(getContext(), getDeviceId(), "setting");
            } else {
                // With one or more profiles, devices supporting the first activation kind get a
                // non-cancelable notice whose only button dismisses it; otherwise devices
                // supporting the second kind reopen the setup flow; if neither holds, the tap does
                // nothing.
                if (eSIMUtil.isSupportESIMActivation(getDeviceId())) {
                    CommonDialog dialog = new CommonDialog(getContext(), 1, 0, 1);
                    dialog.createDialog();

                    dialog.setCancelable(false);

                    dialog.setTitle(getContext().getResources().getString(R.string.esim_setting_already_sim_installed_title));

                    dialog.setMessage(getContext().getResources().getString(R.string.esim_setting_already_sim_installed_subtext));
                    dialog.setOkBtnListener(v1 -> dialog.dismiss());
                } else if (eSIMUtil.isSupportESIM2Activation(getDeviceId())) {
                    ActivityLauncher.launchESIMFirstActivity(getContext(), getDeviceId(), "setting");
                }
            }

        }
    }

    @Override
    protected void supportCapabilityCheck() {
        Log.d(TAG, "supportCapabilityCheck: ");
        // The backend flag and the phase update happen only when the backend is reachable; the
        // preference check below runs either way, using whatever value is stored.
        if (CardUtils.isBackendAvailable()) {
            isBackendUpdateDone = true;
            eSIMUtil.updateSupporteSIMPhase(mContext, getDeviceId());
        }

        // This path only makes the row visible; nothing here hides it when support is false.
        if(getSupportEsim1()) {
            enableEsim();
        }
    }

    @Override
    protected void onBackendConnected() {
        Log.d(TAG, "onBackendConnected: ");
        supportCapabilityCheck();
    }

    @Override
    protected int getCardCurrentVisibility() {
        // 8 is the value of View.GONE, so GONE maps to GONE, while both VISIBLE and INVISIBLE
        // report the card as visible.
        if(8 == mESimMenu.getVisibility()) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD7, 2700);
    }

    @Override
    protected void initView() {
        mESimMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_eSim);
    }

    @Override
    protected void setOnClickListenerForViews() {
        mESimMenu.setOnClickListener(this);
        // Keeps the name child from taking focus, so the row itself handles focus and clicks.
        mESimMenu.findViewById(R.id.menu_eSim_name).setFocusable(false);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    private void updateMenuStatus(boolean enable) {
        // Delegates enabling or disabling the row to CardUtils, passing the REGISTER_ESIM setting
        // the row stands for.
        CardUtils.updateMenuStatus(mESimMenu, enable, Settings.REGISTER_ESIM, mContext);
    }

    private void enableEsim() {
        // Without a context the divider and row stay as they were, but the card's visibility
        // notification still runs afterwards.
        if(getContext() != null) {
            settingsView.findViewById(R.id.eSimDivider).setVisibility(View.VISIBLE);
            mESimMenu.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG,"activity is null");
        }
        notifyCardVisibilityIfChanged();
    }

    private boolean getSupportEsim1() {

        // The preference file name is derived per device and opened with mode 0 (MODE_PRIVATE);
        // the key is the device id followed by "support_esim1", so device "abc" reads
        // "abcsupport_esim1", and a missing key yields false.
        SharedPreferences prefs = mContext.getSharedPreferences(
                eSIMUtil.getSharedPreferenceFileName(getDeviceId() , "esim_activation"), 0);
        if (prefs.contains(getDeviceId()+"support_esim1")) {
            return prefs.getBoolean(getDeviceId()+"support_esim1", false);
        }
        return false;
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings7;
    }
}
