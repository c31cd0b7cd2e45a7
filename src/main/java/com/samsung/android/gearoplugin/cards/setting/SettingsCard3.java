/*
 * Runs a settings card with one Advanced Features row, shown only when advanced_features.xml
 * exists for the current device under the encrypted files directory. The row's subtext lists three
 * resource strings, and the middle one depends on whether the host manager reports a touch bezel.
 * A broadcast receiver registered in setListenersAndReceivers reacts to the wearable-connected
 * action by starting a background thread that sends four full-sync setting requests.
 * Connection-state callbacks forward Settings.ADVANCED rules to CardUtils, and the refresh is
 * guarded by isBackendUpdateDone.
 */
package com.samsung.android.gearoplugin.cards.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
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
    private static final String TAG = SettingsCard3.class.getSimpleName();
    private RelativeLayout mAdvancedFeaturesMenu;
    /**
     * Created with the card but receives nothing until setListenersAndReceivers registers it. The
     * action is compared case-insensitively, and an intent with no action is ignored.
     */
    private BroadcastReceiver mSettingCardPresenterReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null && action.equalsIgnoreCase("com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED")) {
                requestGearSettingFullSync();
            }
        }
    };

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected: ");
        // When connected, the row is enabled without consulting Settings.ADVANCED's rules.
        updateMenuStatus(true);
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected: ");
        updateMenuStatus(Settings.ADVANCED.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.d(TAG, "upsModeOn: ");
        updateMenuStatus(Settings.ADVANCED.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.d(TAG, "scsModeOn: ");
        updateMenuStatus(Settings.ADVANCED.shouldDisplayWhenRemotelyConnected());
    }

    public void setSettingMirroringMenuVisibility() {
        String device = HostManagerUtils.getDeviceType(getDeviceId());
        Context context = getActivity();

        if (context != null) {
            SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_wearableinfoforsamsungapps", 0);

            // The saved model name is used only when the device type is null. An empty type is
            // then caught by the isEmpty check, which skips the whole update.
            if (device == null && prefs != null) {
                device = prefs.getString("MODELNAME", null);
            }

            if (!TextUtils.isEmpty(device)) {
                // Uses the same layout as the sound and display files: filesDir, separator,
                // address path, device type, separator, "advanced_features.xml".
                StringBuilder path2 = new StringBuilder();
                path2.append(FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath());
                path2.append(File.separator).append(HostManagerUtils.getAddressPath(mContext, true));
                path2.append(device).append(File.separator).append("advanced_features.xml");
                String advancedFeatureSettingFilePath = path2.toString();
                File advancedFeatureSetting = new File(advancedFeatureSettingFilePath);

                // Only the file's existence decides visibility. Its contents are not read.
                if (advancedFeatureSetting.exists()) {
                    boolean touchBezel = false;
                    StringBuilder advancedFeatures = new StringBuilder();
                    if (mAdvancedFeaturesMenu != null) {
                        mAdvancedFeaturesMenu.setVisibility(View.VISIBLE);
                    }

                    // touchBezel becomes true only when the instance, its AdvancedFeatures and
                    // getTouchBezel() are all non-null. The bezel value itself is not inspected.
                    HostManagerInterface hmInterface = HostManagerInterface.getInstance();
                    if (hmInterface != null) {
                        AdvancedFeatures features = hmInterface.getAdvancedFeatures();
                        if (features != null && (features.getTouchBezel() != null)) {
                            touchBezel = true;
                        }
                    }

                    // Gives "double press home key, touch bezel, do not disturb", or "wake-up
                    // gesture" in the middle when no bezel is reported. Under Japanese the spaces
                    // after the commas are dropped.
                    advancedFeatures.append(mContext.getResources().getString(R.string.double_press_home_key_title_text)).append(mContext.getResources().getString(R.string.comma))
                            .append(CardUtils.isJapanese(mContext) ? "" : " ")
                            .append(touchBezel ? mContext.getResources().getString(R.string.touch_bezel_title) : mContext.getResources().getString(R.string.wake_up_gesture_title_text))
                            .append(mContext.getResources().getString(R.string.comma))
                            .append(CardUtils.isJapanese(mContext) ? "" : " ")
                            .append(mContext.getResources().getString(R.string.do_not_disturb_title_text));

                    if (settingsView.findViewById(R.id.menu_advanced_features_name) != null) {
                        ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_advanced_features_name)).setSubText(advancedFeatures.toString());
                    }

                } else {
                    // Hidden only when the file is absent. With no device type or no context, the
                    // row keeps its current visibility.
                    if (mAdvancedFeaturesMenu != null) {
                        mAdvancedFeaturesMenu.setVisibility(View.GONE);
                    }

                }

            } else {
                Log.d(TAG, "deviceType is null.");
            }
        } else {
            Log.d(TAG, "setSettingMirroringMenuVisibility(): mContext is null");
        }

        // Rechecks the card's visibility after every attempt, including the early-exit paths.
        notifyCardVisibilityIfChanged();
    }

    @Override
    public void handleClick(View v) {
        Log.d(TAG, "handleClick: ");
        // Other view ids are ignored. The Advanced Features click logs an analytics event, then
        // opens HMAdvancedFeaturesFragment.
        if(v.getId() == R.id.menu_advanced_features) {
            Log.d(TAG,"Settings Tab Advanced Features Menu :: onClick");
            SALogUtil.insertSALog("102", 2028L, "SET_Advanced features");
            Navigator.startSecondLvlFragment(mContext, HMAdvancedFeaturesFragment.class);
        }
    }

    @Override
    protected void setListenersAndReceivers() {
        IntentFilter gearSettingFilter = new IntentFilter();
        gearSettingFilter.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED");
        // Registered without a handler, so onReceive runs on the main thread. That is why the sync
        // work is moved to a separate thread.
        mContext.registerReceiver(mSettingCardPresenterReceiver, gearSettingFilter);
    }

    @Override
    protected void supportCapabilityCheck() {
        // If the backend is not ready, the refresh waits for onBackendConnected, which does not
        // set the flag.
        if(CardUtils.isBackendAvailable()) {
            Log.d(TAG, "supportCapabilityCheck: done!");
            isBackendUpdateDone = true;
            setSettingMirroringMenuVisibility();
        }
    }

    @Override
    protected void onBackendConnected() {
        if(isBackendUpdateDone) {
            Log.d(TAG, "onBackendConnected: already done");
        }
        else {
            setSettingMirroringMenuVisibility();
        }
    }

    @Override
    protected int getCardCurrentVisibility() {
        // With a single row, the card's visibility is that row's visibility. initView must have
        // run first, since the field is read without a null check.
        return mAdvancedFeaturesMenu.getVisibility();
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings3;
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD3, 2300);
    }

    @Override
    protected void initView() {
        // setOnClickListenerForViews and getCardCurrentVisibility both dereference this field.
        mAdvancedFeaturesMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_advanced_features);
    }

    @Override
    protected void setOnClickListenerForViews() {
        mAdvancedFeaturesMenu.setOnClickListener(this);
        // Keeps the inner text item out of focus so the clickable row gets it.
        mAdvancedFeaturesMenu.findViewById(R.id.menu_advanced_features_name).setFocusable(false);

    }

    private void updateMenuStatus(boolean isFeatureSupported){
        CardUtils.updateMenuStatus(mAdvancedFeaturesMenu, isFeatureSupported, Settings.ADVANCED, mContext);
    }

    private Context getActivity() {
        return mContext;
    }

    // Requests a full sync of several settings messages, spaced 500 ms apart
    private void requestGearSettingFullSync(){
        android.util.Log.d(TAG,"requestGearSettingFullSync()");
        // Run on a worker thread, so the 500 ms sleeps between the four sync requests stay off the
        // UI thread.
        Thread mSyncThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Each request looks up HostManagerInterface.getInstance() again and passes
                    // one message id, two null arguments and the "fullsync" tag.
                    HostManagerInterface.getInstance().settingSync(113,null,null,"fullsync");
                    Thread.sleep(500);
                    HostManagerInterface.getInstance().settingSync(31,null,null,"fullsync");
                    Thread.sleep(500);
                    HostManagerInterface.getInstance().settingSync(95,null,null,"fullsync");
                    Thread.sleep(500);
                    HostManagerInterface.getInstance().settingSync(85,null,null,"fullsync");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // Every connected broadcast starts a new thread, so rapid repeated connections can run
        // several syncs at the same time.
        mSyncThread.start();
    }
}
