/*
 * Shows a settings card with three menu rows (mobile networks, general, accessibility), whose
 * visibility follows the connection state, backend capability and a per-device accessibility file.
 * Connection and power-mode callbacks switch all three rows together through updateMenuStatus.
 * Once the backend is available, supportCapabilityCheck or onBackendConnected refreshes the eSIM
 * phase, may reveal the mobile networks row, and then runs setMenuVisibility and setSubText.
 * Clicks go to an activity launcher or to second-level fragments; if the mobile network activity
 * is not launched, an operator-info request is sent instead, and the two handleOperatorInfo
 * methods close the waiting dialog and show the outcome.
 */
package com.samsung.android.gearoplugin.cards.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.mirroring.accessibility.HMAccessibilityFragment;
import com.samsung.android.gearoplugin.activity.mirroring.general.HMGeneralFragment;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.setting.items.CardSettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.io.File;

public class SettingsCard5 extends AbstractSettingsCard {
    private static final String TAG = SettingsCard5.class.getSimpleName();
    private RelativeLayout mMobileNetworks;
    private RelativeLayout mGeneralMenu;
    private RelativeLayout mAccessibilityMenu;
    /**
     * Shared interface instance, filled lazily by getmHostManagerInterface when click listeners
     * are set up.
     */
    private HostManagerInterface mHostManagerInterface;
    /**
     * Text item inside the accessibility row; setSubText changes its second line and checks it for
     * null first.
     */
    private CardSettingDoubleTextItem mAccessibility;

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected: ");
        // On connect all three rows are enabled together, while disconnect, UPS mode and SCS mode
        // disable all three.
        updateMenuStatus(true, true, true);
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected: ");
        updateMenuStatus(false, false, false);
    }

    @Override
    public void upsModeOn() {
        Log.d(TAG, "upsModeOn: ");
        updateMenuStatus(false, false, false);
    }

    @Override
    public void scsModeOn() {
        Log.d(TAG, "scsModeOn: ");
        updateMenuStatus(false, false, false);
    }

    /**
     * Reads the "result" string from the message bundle. Only a case-insensitive "SUCCESS" goes on
     * to the profile check; null, empty or any other value shows the no-connectivity dialog.
     */
    public void handleOperatorInfoDetailsAvailable(Message message) {
        String resultOperatorInfo = message.getData().getString("result");
        // Both outcomes first dismiss the waiting dialog and clear the operator-info handler on
        // the shared interface.
        eSIMUtil.hideWaitingDialog();
        HostManagerInterface.getInstance().setWaitForOperatorInfoHandler(null);
        EsimLog.d(TAG, "OPERATOR_INFO_DETAILS_AVAILABLE" + " " +
                "resultOperatorInfo:" + " " + resultOperatorInfo);
        if (!TextUtils.isEmpty(resultOperatorInfo)
                && "SUCCESS".equalsIgnoreCase(resultOperatorInfo)) {
            ActivityLauncher.checkLaunchProfileExistsActivity(getContext(),(getDeviceId()));
        } else {
            eSIMUtil.showNoConnectivityDialog(getContext());
        }
    }

    /**
     * Does the same cleanup as the success path, but always ends in the no-connectivity dialog.
     */
    public void handleOperatorInfoNotAvailable() {
        eSIMUtil.hideWaitingDialog();
        HostManagerInterface.getInstance().setWaitForOperatorInfoHandler(null);
        EsimLog.d(TAG, "OPERATOR_INFO_UNAVAILABLE_BT_DISCONNECTED");
        eSIMUtil.showNoConnectivityDialog(getContext());
    }

    @Override
    public void handleClick(View v) {
        Log.d(TAG, "handleClick: ");
        // Dispatches on the clicked view id; any id other than the three rows does nothing.
        if (v.getId() == R.id.menu_mobile_networks) {
            Log.d(TAG, "Settings Tab Menu :: onClick");
            SALogUtil.insertSALog("102", 2030L, "Settings_Mobile_networks");

            // A false result means the mobile network activity was not launched, so an
            // operator-info request is sent with the card manager's settings handler.
            boolean result = ActivityLauncher.checkLaunchMobileNetworkActivity(getContext(),
                    getDeviceId(), CallforwardingUtil.hasPhoneSIM(getDeviceId()));
            if (!result) {
                eSIMUtil.handleOperatorInfoRequest(getContext(),getDeviceId(), getCardManager().getmSettingsHandler());
            }
        } else if (v.getId() == R.id.menu_general) {
            Navigator.startSecondLvlFragment(mContext, HMGeneralFragment.class);
        }else if (v.getId() ==R.id.menu_accessibility_settings){
            Navigator.startSecondLvlFragment(mContext, HMAccessibilityFragment.class);
        }
    }

    @Override
    protected void supportCapabilityCheck(){
        // Runs only with the backend available, and sets isBackendUpdateDone so onBackendConnected
        // later skips the same work.
        if (CardUtils.isBackendAvailable()) {
            isBackendUpdateDone = true;
            // The eSIM phase is updated before getSupportEsim2 is asked, so the support check
            // comes after the refresh.
            eSIMUtil.updateSupporteSIMPhase(mContext, getDeviceId());
            if (eSIMUtil.getSupportEsim2(mContext, getDeviceId())) {
                enableMobileNetworks();
            }
            setMenuVisibility();
            setSubText();
        }
    }

    @Override
    protected void onBackendConnected() {
        // Repeats the capability work only if supportCapabilityCheck has not done it; this path
        // does not set the flag itself.
        if(isBackendUpdateDone) {
            Log.d(TAG, "onBackendConnected: already done");
        }else{
            eSIMUtil.updateSupporteSIMPhase(mContext, getDeviceId());
            if (eSIMUtil.getSupportEsim2(mContext, getDeviceId())) {
                enableMobileNetworks();
            }
            setMenuVisibility();
            setSubText();
        }
    }

    @Override
    protected int getCardCurrentVisibility() {
        // The card counts as visible while any row is not GONE, so an INVISIBLE row still keeps
        // the card VISIBLE.
        if ((View.GONE != mMobileNetworks.getVisibility()) ||
                (View.GONE != mGeneralMenu.getVisibility())||
                (View.GONE !=mAccessibilityMenu.getVisibility())){
            return View.VISIBLE;
        }
        return View.GONE;
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings5;
    }

    @Override
    protected GearCard getSettingCard() {
        // Priority 2500 is also what setMenuVisibility matches to find this card's index in the
        // card manager list.
        return new GearCard(CardsName.SETTING_CARD5, 2500);
    }

    @Override
    protected void initView() {
        mMobileNetworks = (RelativeLayout) settingsView.findViewById(R.id.menu_mobile_networks);
        mGeneralMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_general);
        mAccessibilityMenu =(RelativeLayout) settingsView.findViewById(R.id.menu_accessibility_settings);
        mAccessibility=(CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_accessibility_settings_settings_name);
    }

    @Override
    protected void setOnClickListenerForViews() {
        // Caches the shared interface before the listeners are attached.
        getmHostManagerInterface();

        mMobileNetworks.setOnClickListener(this);
        mGeneralMenu.setOnClickListener(this);
        mAccessibilityMenu.setOnClickListener(this);

        // The inner text items are made unfocusable so focus lands on the clickable row layouts.
        // On the accessibility item, findViewById with its own id returns the item itself.
        mMobileNetworks.findViewById(R.id.menu_mobile_networks_name).setFocusable(false);
        mGeneralMenu.findViewById(R.id.menu_general_name).setFocusable(false);
        mAccessibility.findViewById(R.id.menu_accessibility_settings_settings_name).setFocusable(false);
    }

    /**
     * Each flag goes to the matching row together with that row's settings key.
     */
    private void updateMenuStatus(boolean visibilityChildMobileNetworks, boolean visibilityChildGeneral,boolean visibilityChildAccessibility) {
        CardUtils.updateMenuStatus(mMobileNetworks, visibilityChildMobileNetworks, Settings.MOBILE_NETWORKS, mContext);
        CardUtils.updateMenuStatus(mGeneralMenu, visibilityChildGeneral, Settings.GENERAL, mContext);
        CardUtils.updateMenuStatus(mAccessibilityMenu, visibilityChildAccessibility, Settings.ACCESSIBILITY, mContext);
    }

    private void setSubText() {
        // With the backend available, speaker support is queried and cached in the "featureSet"
        // preferences. Otherwise the cached value is used, falling back to false if it was never
        // stored.
        SharedPreferences pref = getContext().getSharedPreferences("featureSet", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        boolean soundSupported;
        if(CardUtils.isBackendAvailable()){
            soundSupported = Utilities.isSupportFeatureWearable(getDeviceId(), "speaker");
            ed.putBoolean("speaker", soundSupported);
            ed.apply();
        }else {
            soundSupported = pref.getBoolean("speaker", false);
        }

        if (mAccessibility != null) {
            if (soundSupported) {
                mAccessibility.setSubText(mContext.getResources().getString(R.string.setting_accessibility_settings_subtext_with_sound));
            } else {
                mAccessibility.setSubText(mContext.getResources().getString(R.string.setting_accessibility_settings_subtext_without_sound));
            }
        }

        // The general sub-text is chosen in order: keyboard present, else TTS settings present,
        // else the reset string.
        if (HostManagerInterface.getInstance().getSamsungKeyboard() != null) {
            ((CardSettingDoubleTextItem) mGeneralMenu.findViewById(R.id.menu_general_name)).setSubText(R.string.general_subtext);
        } else if(HostManagerInterface.getInstance().getTTSSettings() != null) {
            ((CardSettingDoubleTextItem) mGeneralMenu.findViewById(R.id.menu_general_name)).setSubText(R.string.general_subtext_not_supported_input);
        } else {
            ((CardSettingDoubleTextItem) mGeneralMenu.findViewById(R.id.menu_general_name)).setSubText(R.string.reset);
        }
    }

    private void getmHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
    }
    /**
     * Shows the mobile networks row only when a context exists. The divider is changed only while
     * the general row is visible, so inside that branch the ternary always yields VISIBLE and
     * otherwise the divider is left as it was.
     */
    private void enableMobileNetworks() {
        Context activity = getContext();
        if (activity != null) {
                mMobileNetworks.setVisibility(View.VISIBLE);
                if (mGeneralMenu.getVisibility() == View.VISIBLE) {
                    settingsView.findViewById(R.id.mobileNetworksDivider).setVisibility((mGeneralMenu.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
                }
        } else {
            Log.d(TAG, "activity is null");
        }
        // Runs whether or not a context was available, so the card visibility is rechecked either
        // way.
        notifyCardVisibilityIfChanged();
    }
    public void setMenuVisibility() {
        // The device type comes from HostManagerUtils first. If that is null, it falls back to the
        // MODELNAME value in the backup preferences.
        String deviceType = HostManagerUtils.getDeviceType(getDeviceId());
        Context activity = getContext();
        if(activity !=null) {
            SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(activity).getSharedPreferences(
                    "bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
            // Fall back to the model name stored in the backup preferences.
            if ((deviceType == null) && prefs != null) {
                deviceType = prefs.getString("MODELNAME", null);
            }
            if (!TextUtils.isEmpty(deviceType)) {
                // Builds the path files-dir/ + address path + deviceType + /accessibility.xml.
                // With deviceType "X" it ends in "...X/accessibility.xml", joined directly after
                // the address path with no separator added.
                String accessbilityPath = FileEncryptionUtils.getEncryptionContext(activity).getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(mContext, true) +
                        deviceType + File.separator + "accessibility.xml";
                File file = new File(accessbilityPath);
                // The presence of the file alone decides the accessibility row. Its divider is
                // shown only when the general row is also visible, and is hidden together with the
                // row.
                if (file.exists()) {
                    mAccessibilityMenu.setVisibility(View.VISIBLE);
                    if (mGeneralMenu.getVisibility() == View.VISIBLE) {
                        settingsView.findViewById(R.id.generalDivider).setVisibility(View.VISIBLE);
                    }
                } else {
                    mAccessibilityMenu.setVisibility(View.GONE);
                    settingsView.findViewById(R.id.generalDivider).setVisibility(View.GONE);
                }
                setSubText();
            } else {
                Log.d(TAG, "deviceType is null.");
            }
            // Also reached when the device type was empty. It notifies only the first card whose
            // priority equals this card's priority, and notifies nothing if none matches.
            if (mAccessibilityMenu.getVisibility() == View.GONE) {
                for (int i = 0; i < getCardManager().getAllCard().size(); i++) {
                    if (settingCard.getPriority() == getCardManager().getAllCard().get(i).getPriority()) {
                        notifyCardItemChanged(i);
                        return;
                    }
                }
            }
        }
    }
}
