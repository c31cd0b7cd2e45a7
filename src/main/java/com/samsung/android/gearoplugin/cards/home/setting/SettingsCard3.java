/*
 * Shows a single advanced-features row when the per-device advanced_features.xml file exists under
 * the encrypted files directory. Its subtext depends on whether the host manager reports a touch
 * bezel. Refreshes start from supportCapabilityCheck or onBackendConnected. Connection-state
 * callbacks enable or disable the row through Settings.ADVANCED, and the card's visibility is
 * simply the row's.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMAdvancedFeaturesFragment;
import com.samsung.android.gearoplugin.activity.setting.items.CardSettingDoubleTextItem;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

import java.io.File;

public class SettingsCard3 extends AbstractSettingsCard {

    private final static String TAG = "SettingsCard3";

    /**
     * Assigned in initView; it is both the clickable entry and the source of the card's
     * visibility.
     */
    private RelativeLayout mAdvancedFeaturesMenu;

    @Override
    public void deviceConnected() {
        Log.i(TAG, "deviceConnected: ");
        // A connected device always enables the row, while the other states ask Settings.ADVANCED
        // whether it should stay usable.
        updateMenuStatus(true);
    }

    @Override
    public void deviceDisconnected() {
        Log.i(TAG, "deviceDisconnected: ");
        updateMenuStatus(Settings.ADVANCED.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.i(TAG, "upsModeOn: ");
        updateMenuStatus(Settings.ADVANCED.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.i(TAG, "scsModeOn: ");
        updateMenuStatus(Settings.ADVANCED.shouldDisplayWhenRemotelyConnected());
    }

    private void updateMenuStatus(boolean enable) {
        CardUtils.updateMenuStatus(mAdvancedFeaturesMenu, enable, Settings.ADVANCED, mContext);
    }

    /**
     * The method ends in notifyCardVisibilityIfChanged on every path, including a null context or
     * an empty device type.
     */
    public void setSettingMirroringMenuVisibility() {
        String deviceType = HostManagerUtils.getDeviceType(getDeviceId());
        Context context = getActivity();
        if (null != context) {
            Context encContext = FileEncryptionUtils.getEncryptionContext(context);
            SharedPreferences bnrprefs = encContext.getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
            // When the host manager gives no device type, the model name from the encrypted
            // "bnr_wearableinfoforsamsungapps" prefs is used. A null or empty result leaves the
            // row untouched.
            if (deviceType == null && bnrprefs != null) {
                deviceType = bnrprefs.getString("MODELNAME", null);
            }
            if (!TextUtils.isEmpty(deviceType)) {
                // The path is the encrypted filesDir, a separator, the getAddressPath result
                // joined directly to deviceType, a separator and "advanced_features.xml". Only the
                // file's existence is checked.
                String advanceFeaturesPath = FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(mContext, true) + deviceType + File.separator + "advanced_features.xml";
                File advanceFeaturesFile = new File(advanceFeaturesPath);
                if (advanceFeaturesFile.exists()) {
                    if (mAdvancedFeaturesMenu != null) {
                        mAdvancedFeaturesMenu.setVisibility(View.VISIBLE);
                    }
                    // touchBezel becomes true only when the HostManagerInterface instance, its
                    // AdvancedFeatures and getTouchBezel are all non-null. Any null along the way
                    // leaves it false and selects the plain subtext.
                    HostManagerInterface devicemanager = HostManagerInterface.getInstance();
                    AdvancedFeatures features = null;
                    boolean touchBezel = false;
                    if (null != devicemanager) {
                        features = devicemanager.getAdvancedFeatures();
                        if (features != null) {
                            if (features.getTouchBezel() != null) {
                                touchBezel = true;
                            } else {
                                touchBezel = false;
                            }
                        } else {
                            touchBezel = false;
                        }
                    }
                    String subString = "";
                    if (touchBezel) {
                        subString = mContext.getResources().getString(R.string.advanced_subtext_with_touch_bezel);
                    } else {
                        subString = mContext.getResources().getString(R.string.advanced_subtext);
                    }
                    // The subtext is written only if the name item is in the layout; the row is
                    // shown either way.
                    if ((settingsView.findViewById(R.id.menu_advanced_features_name)) != null) {
                        ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_advanced_features_name)).setSubText(subString);
                    }
                } else {
                    // Hiding the row here also makes the card GONE, because
                    // getCardCurrentVisibility returns the row's own visibility.
                    if (mAdvancedFeaturesMenu != null) {
                        mAdvancedFeaturesMenu.setVisibility(View.GONE);
                    }
                }
            } else {
                Log.i(TAG, "deviceType is null.");
            }
        } else {
            Log.i(TAG, "setSettingMirroringMenuVisibility(): mContext is null");
        }
        notifyCardVisibilityIfChanged();
    }

    @Override
    public void handleClick(View v) {
        Log.i(TAG, "handleClick: ");
        // Only the advanced-features row is handled; other views are ignored after logging.
        if (v.getId() == R.id.menu_advanced_features) {
            Log.i(TAG,"Settings Tab Advanced Features Menu :: onClick");
            SALogUtil.insertSALog("102", 2028L, "SET_Advanced features");
            Navigator.startSecondLvlFragment(mContext, HMAdvancedFeaturesFragment.class);
        }
    }

    @Override
    protected void supportCapabilityCheck() {
        // The flag is set and the row refreshed only when CardUtils reports the backend available.
        if (CardUtils.isBackendAvailable()) {
            Log.i(TAG, "supportCapabilityCheck: done!");
            isBackendUpdateDone = true;
            setSettingMirroringMenuVisibility();
        }
    }

    @Override
    protected void onBackendConnected() {
        Log.i(TAG, "onBackendConnected: ");
        setSettingMirroringMenuVisibility();
    }

    @Override
    protected int getCardCurrentVisibility() {
        return mAdvancedFeaturesMenu.getVisibility();
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD3, 2300);
    }

    @Override
    protected void initView() {
        mAdvancedFeaturesMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_advanced_features);
    }

    @Override
    protected void setOnClickListenerForViews() {
        // The row must already have been assigned by initView. Making the inner name item
        // non-focusable leaves focus on the row that holds the click listener.
        mAdvancedFeaturesMenu.setOnClickListener(this);
        mAdvancedFeaturesMenu.findViewById(R.id.menu_advanced_features_name).setFocusable(false);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Returns mContext, so the null check in setSettingMirroringMenuVisibility tests that field.
     */
    private Context getActivity(){
        return mContext;
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings3;
    }
}
