/*
 * Runs a settings card with three rows: mobile networks, general and accessibility. Connection and
 * power-mode callbacks enable or disable the rows through updateMenuStatus. Backend callbacks
 * refresh eSIM support, show the mobile networks row when supported, set row visibility and
 * rebuild the subtexts. Accessibility visibility depends on a per-model accessibility.xml file.
 * Clicks open a second-level fragment or start the eSIM mobile-network flow; that flow may start
 * an operator-info request that ends in handleOperatorInfoDetailsAvailable or
 * handleOperatorInfoNotAvailable. General subtext is computed off the UI thread and posted back
 * through uiHandler.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.mirroring.accessibility.HMAccessibilityFragment;
import com.samsung.android.gearoplugin.activity.mirroring.general.HMGeneralFragment;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.numbersync.fragment.BTDisconnectedMobilePlanFragment;
import com.samsung.android.gearoplugin.activity.setting.items.CardSettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.ESIMLoggingUtils;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;

import java.io.File;

public class SettingsCard5 extends AbstractSettingsCard {
    private static final String TAG = "SettingsCard5";
    /*
     * "Mobile networks" sub-menu View
     */
    private RelativeLayout mMobileNetworks;

    /*
     * "General" sub-menu View
     */
    private RelativeLayout mGeneralMenu;

    /*
     * "Accessibility setting" sub-menu View
     */
    private RelativeLayout mAccessibilityMenu;

    /*
     * HostManager instance
     */
    private HostManagerInterface mHostManagerInterface;
    private CardSettingDoubleTextItem mAccessibility;
    /**
     * Bound to the main looper, so subtext changes computed on the secondary thread are applied to
     * views on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void deviceConnected() {
        Log.i(TAG, "deviceConnected: ");

        // All three rows are enabled on connection. If the backend is not ready yet, the general
        // subtext refresh is queued on HostManagerInterface to run once the connection comes up,
        // instead of being dropped.
        updateMenuStatus(true, true, true);
        if(CardUtils.isBackendAvailable()){
            HostManagerApplication.runOnSecThread(this::setGeneralSettingSubtext);
        }else {
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> {
                HostManagerApplication.runOnSecThread(this::setGeneralSettingSubtext);
            },0);
        }
    }

    @Override
    public void deviceDisconnected() {
        Log.i(TAG, "deviceDisconnected: ");

        // Disconnection, like the two power-mode callbacks below, disables all three rows
        // together.
        updateMenuStatus(false, false, false);
    }

    @Override
    public void upsModeOn() {
        Log.i(TAG, "upsModeOn: ");

        updateMenuStatus(false, false, false);
    }

    @Override
    public void scsModeOn() {
        Log.i(TAG, "scsModeOn: ");

        updateMenuStatus(false, false, false);
    }

    /**
     * Completes an operator-info request. It reads the "result" string from the message bundle,
     * dismisses the waiting dialog and clears the registered handler. Only a case-insensitive
     * "SUCCESS" plus at least one eSIM profile launches the profile check. Any other outcome shows
     * the no-connectivity dialog: a null or empty result, some other text, or a profile count of
     * zero.
     */
    public void handleOperatorInfoDetailsAvailable(Message msg) {
        String resultOperatorInfo = msg.getData().getString("result");
        eSIMUtil.hideWaitingDialog();
        HostManagerInterface.getInstance().setWaitForOperatorInfoHandler(null);
        EsimLog.d(TAG, "OPERATOR_INFO_DETAILS_AVAILABLE resultOperatorInfo: " + resultOperatorInfo);

        if (!TextUtils.isEmpty(resultOperatorInfo) && "SUCCESS".equalsIgnoreCase(resultOperatorInfo)) {
            int numberOfESIMSupported = eSIMUtil.getESIMProfileCount(getDeviceId());
            if (numberOfESIMSupported > 0) {
                ActivityLauncher.checkLaunchProfileExistsActivity(getContext(), getDeviceId());
            } else {
                eSIMUtil.showNoConnectivityDialog(getContext());
            }
        } else {
            eSIMUtil.showNoConnectivityDialog(getContext());
        }

    }


    /**
     * Same cleanup as the success path, but it always ends in the no-connectivity dialog.
     */
    public void handleOperatorInfoNotAvailable() {
        eSIMUtil.hideWaitingDialog();
        HostManagerInterface.getInstance().setWaitForOperatorInfoHandler(null);
        EsimLog.d(TAG, "OPERATOR_INFO_UNAVAILABLE_BT_DISCONNECTED");
        eSIMUtil.showNoConnectivityDialog(getContext());
    }

    @Override
    public String getDeviceId() {
        // Falls back to the current device ID from HostManagerUtils when the card manager returns
        // a null or empty ID.
        String deviceId = getCardManager().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }

        return deviceId;
    }


    @Override
    public void handleClick(View view) {
        Log.i(TAG, "handleClick: ");
        // Dispatches on the clicked row's view ID; an ID matching none of the three rows does
        // nothing.
        if (view.getId() == R.id.menu_mobile_networks) {
            Log.i(TAG, "Settings Tab Menu :: onClick");
            Log.d(TAG, "Settings Tab Menu :: onClick");
            NSLog.d(TAG, "handleClick", "isBTConnection: " + WatchfaceUtils.isDeviceConnectedByBT(mContext));
            // Without a Bluetooth connection the eSIM flow is skipped entirely and
            // BTDisconnectedMobilePlanFragment is shown instead.
            if (!WatchfaceUtils.isDeviceConnectedByBT(mContext)) {
                Navigator.startSecondLvlFragment(mContext, BTDisconnectedMobilePlanFragment.class);
            } else {
                ESIMLoggingUtils.sendSALogForMobileNetworks();
                int numberOfESIMSupported = eSIMUtil.getESIMProfileCount(getDeviceId());
                ESIMLoggingUtils.sendSALogForProfileNumber(mContext, numberOfESIMSupported);
                // Resets the shared static add-profile flag before launching, so this entry is not
                // treated as coming from the add-profile path.
                eSIMUtil.isFromEsimAddProfile = false;
                // When checkLaunchMobileNetworkActivity returns false, an operator-info request is
                // sent instead. The card manager's settings handler is passed along for the reply.
                if (!ActivityLauncher.checkLaunchMobileNetworkActivity(getContext(), getDeviceId(),
                        SimCardUtil.hasPhoneSimCard(mContext), eSIMUtil.getESIMProfileCount(getDeviceId()), false)) {
                    eSIMUtil.handleOperatorInfoRequest(getContext(), getDeviceId(), getCardManager().getmSettingsHandler());
                }
            }
        } else if (view.getId() == R.id.menu_general) {
            // Logs the row selection to SA analytics before navigating; the same pattern is used
            // for accessibility below.
            SALogUtil.insertSALog("102", 2035L, "SET_General");
            Navigator.startSecondLvlFragment(mContext, HMGeneralFragment.class);
        } else if (view.getId() == R.id.menu_accessibility_settings) {
            SALogUtil.insertSALog("102", 2034L, "SET_Accessibility");
            Navigator.startSecondLvlFragment(mContext, HMAccessibilityFragment.class);
        }
    }

    @Override
    protected void supportCapabilityCheck() {
        // Does nothing until the backend is available, then marks the inherited
        // isBackendUpdateDone flag. It then repeats the same refresh steps as onBackendConnected.
        if(CardUtils.isBackendAvailable()){
            isBackendUpdateDone = true;
            // The eSIM phase is refreshed for this device before getSupportEsim2 reads it.
            eSIMUtil.updateSupporteSIMPhase(mContext, getDeviceId());
            if (eSIMUtil.getSupportEsim2(mContext, getDeviceId())) {
                // The mobile networks row is only ever made visible here; nothing in this class
                // hides it again.
                enableMobileNetworks();
            }
            setMenuVisibility();
            setSubText();
        }
    }

    @Override
    protected void onBackendConnected() {
        Log.i(TAG, "onBackendConnected: ");
        // Same sequence as supportCapabilityCheck but without the backend check, since this
        // callback means the backend just connected.
        eSIMUtil.updateSupporteSIMPhase(mContext, getDeviceId());
        if (eSIMUtil.getSupportEsim2(mContext, getDeviceId())) {
            enableMobileNetworks();
        }
        setMenuVisibility();
        setSubText();
    }

    @Override
    protected int getCardCurrentVisibility() {
        // The card is hidden only when all three rows are GONE; any single visible row keeps the
        // whole card VISIBLE.
        if(View.GONE == mMobileNetworks.getVisibility() &&
                View.GONE == mGeneralMenu.getVisibility() && View.GONE == mAccessibilityMenu.getVisibility()) {
           return View.GONE;
        }
        return View.VISIBLE;
    }

    @Override
    protected GearCard getSettingCard()
    {
        return new GearCard(CardsName.SETTING_CARD5, 2500);
    }

    @Override
    protected void initView() {
        /*
         * Connects to find out layout for "Mobile networks"
         */
        mMobileNetworks = (RelativeLayout) settingsView.findViewById(R.id.menu_mobile_networks);

        /*
         * Connects to find out layout for "General"
         */
        mGeneralMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_general);

        /*
         * Connects to find out layout for "Accessibility setting"
         */
        mAccessibilityMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_accessibility_settings);

        // The text item inside the accessibility row; setSubText writes the sound-dependent
        // subtext into it.
        mAccessibility = (CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_accessibility_settings_settings_name);
    }

    @Override
    protected void setOnClickListenerForViews() {
        // Caches the HostManagerInterface singleton on first use.
        getmHostManagerInterface();

        /*
         * Set OnClickListener to layout for "Mobile networks"
         */
        mMobileNetworks.setOnClickListener(this);

        /*
         * Set OnClickListener to layout for "General"
         */
        mGeneralMenu.setOnClickListener(this);

        /*
         * Set OnClickListener to layout for "Accessibility setting"
         */
        mAccessibilityMenu.setOnClickListener(this);

        // The inner text items are made non-focusable so that focus lands on the enclosing
        // layouts, which carry the click listeners.
        mMobileNetworks.findViewById(R.id.menu_mobile_networks_name).setFocusable(false);
        mGeneralMenu.findViewById(R.id.menu_general_name).setFocusable(false);
        // Calling findViewById with the view's own ID returns mAccessibility itself, so this
        // targets the same item as the field.
        mAccessibility.findViewById(R.id.menu_accessibility_settings_settings_name).setFocusable(false);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Applies the three flags to their rows through CardUtils, each tagged with its Settings key.
     */
    private void updateMenuStatus(boolean isConnected, boolean isSupportGeneral, boolean isSupportAS) {
        CardUtils.updateMenuStatus(mMobileNetworks, isConnected, Settings.MOBILE_NETWORKS, mContext);
        CardUtils.updateMenuStatus(mGeneralMenu, isSupportGeneral, Settings.GENERAL, mContext);
        CardUtils.updateMenuStatus(mAccessibilityMenu, isSupportAS, Settings.ACCESSIBILITY, mContext);
    }

    /**
     * Decides the speaker feature flag. With the backend available, it queries the wearable and
     * caches the answer under "speaker" in the "featureSet" preferences. Offline, it reads that
     * cached value instead, defaulting to false. For example, offline with nothing cached yet
     * gives the without-sound subtext.
     */
    private void setSubText() {
        SharedPreferences speakerPref;
        boolean getsupportFeatureWearable = false;
        speakerPref = getContext().getSharedPreferences("featureSet", Context.MODE_PRIVATE);
        SharedPreferences.Editor speakerPrefEditor = speakerPref.edit();
        if(CardUtils.isBackendAvailable()) {
            getsupportFeatureWearable = Utilities.isSupportFeatureWearable(getDeviceId(), "speaker");
            speakerPrefEditor.putBoolean("speaker", getsupportFeatureWearable);
            // apply() writes asynchronously, so a later offline read may still see the cached
            // value from before this write.
            speakerPrefEditor.apply();
        }else{
            getsupportFeatureWearable = speakerPref.getBoolean("speaker", false);
        }

        if(mAccessibility != null) {
            if (getsupportFeatureWearable) {
                mAccessibility.setSubText(mContext.getResources().getString(R.string.setting_accessibility_settings_subtext_with_sound));
            } else {
                mAccessibility.setSubText(mContext.getResources().getString(R.string.setting_accessibility_settings_subtext_without_sound));
            }
        }
        // The general subtext is refreshed whenever the accessibility subtext is.
        setGeneralSettingSubtext();
    }

    private void setGeneralSettingSubtext(){
        // Priority order: a keyboard object gives general_subtext; otherwise a TTS object gives
        // the not-supported-input text; with neither, the reset string is used. Each choice is
        // posted to the main thread.
        if (HostManagerInterface.getInstance().getSamsungKeyboard() != null) {
            uiHandler.post(() -> setGeneralMenuSubtext(R.string.general_subtext));
        } else if (HostManagerInterface.getInstance().getTTSSettings() != null) {
            uiHandler.post(() -> setGeneralMenuSubtext(R.string.general_subtext_not_supported_input));
        } else {
            uiHandler.post(() -> setGeneralMenuSubtext(R.string.reset));
        }
    }

    /**
     * Looks up the general row's text item each time rather than caching it.
     */
    private void setGeneralMenuSubtext(int resId){
         (((CardSettingDoubleTextItem) mGeneralMenu.findViewById(R.id.menu_general_name))).setSubText(resId);
    }
    /**
     * Get HostManagerInterface instance
     */
    private void getmHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
    }

    private void enableMobileNetworks() {
        // Visibility changes only when a context is present, but the visibility notification below
        // runs in either case.
        if (getContext() != null) {
            mMobileNetworks.setVisibility(View.VISIBLE);
            if (mGeneralMenu.getVisibility() == View.VISIBLE) {
                // Inside this branch the expression always yields VISIBLE; when General is hidden
                // the divider keeps its current state.
                settingsView.findViewById(R.id.mobileNetworksDivider).setVisibility(mGeneralMenu.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        } else {
            Log.i(TAG, "activity is null");
        }
        notifyCardVisibilityIfChanged();
    }

    public void setMenuVisibility() {
        // The device type comes from HostManagerUtils first. If that is null, it falls back to the
        // "MODELNAME" entry in encrypted shared preferences.
        String deviceType = HostManagerUtils.getDeviceType(getDeviceId());
        Context context = getContext();
        if (context != null) {
            SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);

            if (deviceType == null && sp != null) {
                deviceType = sp.getString("MODELNAME", null);

            }
            if (!TextUtils.isEmpty(deviceType)) {
                String modelNum = deviceType;
                // Builds the per-model path as the encrypted files directory, a separator, the
                // device address path, the model name, a separator, then accessibility.xml. For
                // model "M" this ends in "…M/accessibility.xml".
                String accessibilityXmlPath = new StringBuilder()
                        .append(FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath())
                        .append(File.separator)
                        .append(HostManagerUtils.getAddressPath(mContext, true))
                        .append(modelNum)
                        .append(File.separator)
                        .append("accessibility.xml")
                        .toString();

                File file = new File(accessibilityXmlPath);
                // The file's presence alone decides whether accessibility is offered. Its divider
                // appears only when General is also visible, and both are hidden when the file is
                // missing.
                if (file.exists()) {
                    mAccessibilityMenu.setVisibility(View.VISIBLE);
                    if (mGeneralMenu.getVisibility() == View.VISIBLE) {
                        settingsView.findViewById(R.id.generalDivider).setVisibility(View.VISIBLE);
                    }
                } else {
                    mAccessibilityMenu.setVisibility(View.GONE);
                    settingsView.findViewById(R.id.generalDivider).setVisibility(View.GONE);
                }
                // Subtexts are rebuilt only when a device type was found.
                setSubText();
            } else {
                Log.i(TAG, "deviceType is null.");
            }

            // When accessibility is hidden, this card's position is found by matching its priority
            // against the card manager's list. Only the first match is notified, so the adapter
            // can redraw it.
            if (mAccessibilityMenu.getVisibility() == View.GONE) {
                for (int i = 0; i < getCardManager().getAllCard().size(); i++) {
                    if (settingCard.getPriority() == getCardManager().getAllCard().get(i).getPriority()) {
                        notifyCardItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected int getCardLayoutRes() {
        // Layout inflated for this card; initView looks up the three rows and the accessibility
        // text item in it.
        return R.layout.card_settings5;
    }
}
