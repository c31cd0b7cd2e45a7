/*
 * A settings card with About watch, watch software update, About app, Tips and Labs rows, which
 * sends each tap to its screen. The state callbacks show or hide the update badge and rows for
 * connected, disconnected, UPS and remote modes. The Labs row is also gated by a check that needs
 * the watch's model name, a per-device advanced_features.xml file and gesture support. initView
 * must run before setOnClickListenerForViews or any state callback, since those use the views it
 * stores without null checks, apart from the Labs row.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMGestures;
import com.samsung.android.gearoplugin.activity.setting.HMAboutDeviceActivity;
import com.samsung.android.gearoplugin.activity.setting.HMAboutSamsungGear;
import com.samsung.android.gearoplugin.activity.setting.HMWearableSoftwareUpgradeActivity;
import com.samsung.android.gearoplugin.activity.setting.items.CardSettingSingleTextWithBadgeItem;
import com.samsung.android.gearoplugin.activity.tutorial.HMTipsFragment;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.io.File;

public class SettingsCard9 extends AbstractSettingsCard {

    private static final String TAG = SettingsCard9.class.getSimpleName();
    private RelativeLayout mAboutGearMenu;
    private RelativeLayout mSoftwareUpdateMenu;
    private RelativeLayout mAboutSamsungGearAppMenu;
    private RelativeLayout mTipsMenu;
    private RelativeLayout mLabsMenu;
    /**
     * Badge inside the software update row: deviceConnected sets it from the FOTA availability
     * check, and every other state callback clears it.
     */
    private CardSettingSingleTextWithBadgeItem mSoftwareUpdateBadge;

    /**
     * Connected is the only state that shows both rows without asking the Settings flags; the Labs
     * row can still be hidden by the gesture check inside updateMenuStatus.
     */
    @Override
    public void deviceConnected() {
        Log.i(TAG, "deviceConnected: ");
        mSoftwareUpdateBadge.showbadge(HostManagerUtils.isAvailableFOTA(getContext()));
        updateMenuStatus(true, true);
    }

    /**
     * Disconnected, UPS and remote states each ask the Settings entries whether their row may show
     * in that state.
     */
    @Override
    public void deviceDisconnected() {
        Log.i(TAG, "deviceDisconnected: ");
        mSoftwareUpdateBadge.showbadge(false);
        updateMenuStatus(Settings.UPDATE_WATCH_SOFTWARE.shouldDisplayWhenDisconnected(),
                Settings.LABS.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.i(TAG, "upsModeOn: ");
        mSoftwareUpdateBadge.showbadge(false);
        updateMenuStatus(Settings.UPDATE_WATCH_SOFTWARE.shouldDisplayInUPSMode(),
                Settings.LABS.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.i(TAG, "scsModeOn: ");
        mSoftwareUpdateBadge.showbadge(false);
        updateMenuStatus(Settings.UPDATE_WATCH_SOFTWARE.shouldDisplayWhenRemotelyConnected(),
                Settings.LABS.shouldDisplayWhenRemotelyConnected());
    }

    /**
     * The gesture check runs between the two CardUtils calls, so the Labs row is handled twice:
     * first by the file and gesture test, then by CardUtils with displayLabs.
     */
    private void updateMenuStatus(boolean displayWatchSoftware, boolean displayLabs) {
        CardUtils.updateMenuStatus(mSoftwareUpdateMenu, displayWatchSoftware,
                Settings.UPDATE_WATCH_SOFTWARE, mContext);
        setSettingMirroringMenuVisibility();
        CardUtils.updateMenuStatus(mLabsMenu, displayLabs, Settings.LABS, mContext);
    }

    /**
     * Shows the Labs row and its divider only when the watch's advanced_features.xml exists and
     * gestures are supported, and hides both when either is missing. When the model name or
     * context is unavailable, it leaves their visibility as it was.
     */
    public void setSettingMirroringMenuVisibility() {

        String modelname = HostManagerUtils.getDeviceType(getDeviceId());
        if (mContext != null) {
            SharedPreferences encryptedPref = FileEncryptionUtils.getEncryptionContext(mContext)
                    .getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
            // If the device type lookup gives null, the model name falls back to the MODELNAME
            // value stored in the encrypted preferences.
            if (modelname == null && encryptedPref != null) {
                modelname = encryptedPref.getString("MODELNAME", null);
            }
            if (modelname != null && !TextUtils.isEmpty(modelname)) {
                // For model "M", the file checked is <encrypted filesDir>/<address
                // path>M/advanced_features.xml; the address path is concatenated directly with the
                // model name, with no separator between them.
                String device_path = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath()
                        + File.separator
                        + HostManagerUtils.getAddressPath(mContext, true)
                        + modelname
                        + File.separator
                        + "advanced_features.xml";

                File file = new File(device_path);
                Log.i(TAG, "CardUtils.isSupportGestures(mContext, getDeviceId() :: " + CardUtils.isSupportGestures(mContext, getDeviceId()));
                if (file.exists() && CardUtils.isSupportGestures(mContext, getDeviceId())) {
                    // The null check lets this run before initView has stored the row; the divider
                    // is looked up from settingsView on each call.
                    if (mLabsMenu != null) {
                        settingsView.findViewById(R.id.menuLabsDivider).setVisibility(View.VISIBLE);
                        mLabsMenu.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mLabsMenu != null) {
                        settingsView.findViewById(R.id.menuLabsDivider).setVisibility(View.GONE);
                        mLabsMenu.setVisibility(View.GONE);
                    }
                }
            } else {
                // An empty or null model name skips the check entirely and keeps the current Labs
                // visibility.
                Log.i(TAG, "deviceType is null.");
            }
        } else {
            Log.i(TAG, "setSettingMirroringMenuVisibility(): mContext is null");
        }
        // Runs on every path, including the early exits, so the card can report a visibility
        // change made earlier.
        notifyCardVisibilityIfChanged();
    }

    /**
     * Each known row id logs an analytics event and then opens its screen; ids not listed here are
     * ignored.
     */
    @Override
    public void handleClick(View view) {
        Log.i(TAG, "handleClick: ");
        if (view.getId() == R.id.menu_aboutgear) {
            Log.i(TAG, "Settings Tab Menu :: onClick");
            SALogUtil.insertSALog("102", 2013L, "SET_AboutWatch");
            Navigator.startSecondLvlFragment(getContext(), HMAboutDeviceActivity.class);
        } else if (view.getId() == R.id.menu_aboutsamsunggearapp) {
            Log.i(TAG, "Settings Tab Menu(about) :: onClick");
            SALogUtil.insertSALog("102", 2014L, "SET_About Galaxy Wear app.");
            // The About-app event is built with the application context, not the card's context.
            Context context = HostManagerApplication.getAppContext();
            new LoggerUtil.Builder(context, "G303")
                    .setExtra("About Samsung Gear app")
                    .buildAndSend();
            Navigator.startSecondLvlFragment(getContext(), HMAboutSamsungGear.class);
        } else if (view.getId() == R.id.menu_tips) {
            Log.i(TAG, "Settings Tab Menu(tips) :: onClick");
            SALogUtil.insertSALog("102", 2036L, "SET_TipsUserManual");
            Navigator.startSecondLvlFragment(getContext(), HMTipsFragment.class);
        } else if (view.getId() == R.id.menu_labs) {
            Log.i(TAG, "Settings Tab Menu(Labs) :: onClick");
            SALogUtil.insertSALog("280", 2038L, "SET_Labs");
            // Labs opens an activity with no extras, while the other rows open second-level
            // fragments.
            Navigator.startActivityFromResult(mContext, HMGestures.class, null);
        } else if (view.getId() == R.id.menu_update_software) {
            Log.i(TAG, "Settings Tab Menu(update) :: onClick");
            SALogUtil.insertSALog("102", 2037L, "SET_WatchSoftwareUpdate");
            Navigator.startSecondLvlFragment(mContext, HMWearableSoftwareUpgradeActivity.class);
        }
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD9, 2900);
    }

    /**
     * The layout must contain all of these ids; the casts fail at runtime if a view has another
     * type.
     */
    @Override
    protected void initView() {
        mAboutGearMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_aboutgear);
        mSoftwareUpdateBadge = (CardSettingSingleTextWithBadgeItem) settingsView.findViewById(R.id.menu_update_software_badge);
        mAboutSamsungGearAppMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_aboutsamsunggearapp);
        mTipsMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_tips);
        mLabsMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_labs);
        mSoftwareUpdateMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_update_software);
    }

    /**
     * Makes this card the click handler for all five rows, so handleClick receives their taps. The
     * badge and the About-app name are made non-focusable, while the Tips name is made focusable
     * and selected.
     */
    @Override
    protected void setOnClickListenerForViews() {
        mSoftwareUpdateBadge.setBackground(null);
        mSoftwareUpdateMenu.setOnClickListener(this);
        mTipsMenu.setOnClickListener(this);
        mLabsMenu.setOnClickListener(this);
        mAboutGearMenu.setOnClickListener(this);
        mAboutSamsungGearAppMenu.setOnClickListener(this);
        mSoftwareUpdateBadge.setFocusable(false);
        mAboutSamsungGearAppMenu.findViewById(R.id.menu_aboutsamsunggearapp_name).setFocusable(
                false);
        View tips = mTipsMenu.findViewById(R.id.menu_tips_name);
        tips.setFocusable(true);
        tips.setSelected(true);
        mAboutGearMenu.findViewById(R.id.menu_aboutgear_badge).setFocusable(false);
    }

    /**
     * This layout must also contain menuLabsDivider, which setSettingMirroringMenuVisibility looks
     * up.
     */
    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings9;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Does nothing until the backend is available. When it is, it marks the backend update as done
     * and reruns the Labs visibility check.
     */
    @Override
    protected void supportCapabilityCheck() {
        if(CardUtils.isBackendAvailable()) {
            Log.i(TAG, "isBackendAvailable: " + CardUtils.isBackendAvailable());
            isBackendUpdateDone = true;
            Log.i(TAG, "supportCapabilityCheck: ");
            setSettingMirroringMenuVisibility();
        }
    }

    /**
     * Backend connection reruns the capability check, which covers the case where the backend was
     * not ready earlier.
     */
    @Override
    protected void onBackendConnected() {
        Log.i(TAG, "onBackendConnected: ");
        supportCapabilityCheck();
    }
}
