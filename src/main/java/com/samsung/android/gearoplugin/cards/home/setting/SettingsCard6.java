/*
 * Builds a home-screen settings card with a Samsung Pay menu and a Bixby menu, and reports the
 * card as hidden when both menus are gone. Each capability check, which also runs when the backend
 * connects, asks GearPayPluginService to recheck Pay. It then redraws the Pay menu from the
 * PrefSamsungPay preferences and the Bixby menu from the watch's feature data. Between onResume
 * and onPause a receiver redraws the Pay menu whenever the enable-changed broadcast arrives.
 * Connection and mode callbacks only dim or restore the Bixby menu, and clicks go either to the
 * Bixby screen or to the Pay service.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.service.GearPayUpdateUtils;
import com.samsung.android.gearoplugin.service.Util.GearPayStringProvider;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.WatchBixbyUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class SettingsCard6 extends AbstractSettingsCard {

    private static final String TAG = "SettingsCard6";
    /**
     * Maximum number of trailing characters of the Bixby app version string that showBixbyMenuIcon
     * parses as an integer.
     */
    private static final int NO_OF_COMPARED_DIGITS = 8;

    private View mDummyView;
    private HostManagerInterface mHostManagerInterface;
    private RelativeLayout mSamsungPayMenu;
    ImageView mBixbyMenuIcon;
    private RelativeLayout mBixbyMenu;

    /**
     * Matches the action case-insensitively and ignores intents with no action; only the Pay
     * enable-changed action leads to a redraw.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action != null && action.equalsIgnoreCase("com.samsung.android.gearplugin.GEARPAY_CHANGED_ENABLE")){
                Log.i(TAG, "receive GEARPAY_CHANGED_ENABLE intent");
                UpdateSamsungPay();
            }
        }
    };

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();
        // Paired with the unregister in onPause, so broadcasts are handled only while the card is
        // resumed.
        registerForBroadCast();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause: ");
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example if registration failed in onResume; the catch keeps onPause from crashing in
        // that case.
        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e) {
            Log.i(TAG, "onPause: Error while un-registering broadcast rec. Error: " + e);
        }
    }

    @Override
    public void deviceConnected() {
        Log.i(TAG, "deviceConnected: ");
        setMenuEnable(true);
    }

    @Override
    public void deviceDisconnected() {
        Log.i(TAG, "deviceDisconnected: ");
        setMenuEnable(false);
    }

    @Override
    public void upsModeOn() {
        Log.i(TAG, "upsModeOn: ");
        setMenuEnable(false);
    }

    @Override
    public void scsModeOn() {
        Log.i(TAG, "scsModeOn: ");
        setMenuEnable(true);
    }

    @Override
    public void handleClick(View v) {
        Log.i(TAG, "handleClick: ");
        // The Bixby click logs one analytics event and opens the watch Bixby screen. The Pay click
        // logs two events, counts one app-rating action and passes the rest to
        // GearPayPluginService with ACTION_GEARPAY_CLICK.
        if (v.getId() == R.id.menu_bixby) {
            SALogUtil.insertSALog("102", 2031L, "SET_Bixby");
            onClickBixbyMenu();
        } else if (v.getId() == R.id.menu_samsungpay) { // Gear pay menu
            Log.i(TAG, "Settings Tab Menu :: onClick");
            new LoggerUtil.Builder(mContext, "G303")
                    .setExtra("Samsung Pay").buildAndSend();
            SALogUtil.insertSALog("102", 2012L, "SET_Pay");
            AppRatingSettings.addCount(getContext(), 1,false);
            Intent intent = new Intent(mContext, GearPayPluginService.class);
            intent.setAction("ACTION_GEARPAY_CLICK");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            GearPayPluginService.startService(mContext, intent);
        }
    }

    @Override
    protected void supportCapabilityCheck() {
        // The flag is only ever set here, never cleared; when the backend is not yet available the
        // menus are still refreshed, and onBackendConnected repeats the whole check.
        if(CardUtils.isBackendAvailable()) {
            isBackendUpdateDone = true;
        }
        // The enable check is only requested; UpdateSamsungPay right after reads the preferences
        // as they stand at that moment, and a later GEARPAY_CHANGED_ENABLE broadcast redraws the
        // menu if the receiver is registered.
        startCheckSPayEnabler(mContext);
        UpdateSamsungPay();
        updateBixby();
    }

    @Override
    protected void onBackendConnected() {
        Log.i(TAG, "onBackendConnected: ");
        supportCapabilityCheck();
    }

    @Override
    protected int getCardCurrentVisibility() {
        // The card is GONE only when both menus are GONE; a single visible menu keeps it VISIBLE.
        if (View.GONE == mSamsungPayMenu.getVisibility() && View.GONE == mBixbyMenu.getVisibility()) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings6;
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD6, 2600);
    }

    @Override
    protected void initView() {
        mSamsungPayMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_samsungpay);
        mBixbyMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_bixby);
        mDummyView = settingsView.findViewById(R.id.dummy_view);
    }

    @Override
    protected void setOnClickListenerForViews() {
        // Called only to cache the HostManagerInterface singleton in mHostManagerInterface; the
        // returned value is dropped.
        getmHostManagerInterface();
        mSamsungPayMenu.setOnClickListener(this);
        mBixbyMenu.setOnClickListener(this);
        mSamsungPayMenu.findViewById(R.id.menu_samsungpay_name).setFocusable(true);
        mSamsungPayMenu.findViewById(R.id.menu_samsungpay_name).setSelected(true);
        mBixbyMenu.findViewById(R.id.menu_bixby_name).setFocusable(true);
        mBixbyMenu.findViewById(R.id.menu_bixby_name).setSelected(true);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    private void setMenuEnable(boolean enable) {
        // Only the Bixby menu changes: 0.4 alpha and disabled for false, full alpha and enabled
        // for true. The Pay menu's state is set only by showSamsungPay.
        mBixbyMenu.setAlpha(enable ? 1.0f : 0.4f);
        mBixbyMenu.setEnabled(enable);
    }

    private void onClickBixbyMenu() {
        Log.i(TAG, "onClickBixbyMenu");
        WatchBixbyUtils.startActivityWatchBixbyMain(mContext);
    }

    private HostManagerInterface getmHostManagerInterface() {
        // Lazily caches the singleton on first use; later calls return the cached instance.
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    //update SamsungPay UI
    private void UpdateSamsungPay() {
        SharedPreferences pref = getContext().getSharedPreferences("PrefSamsungPay",Context.MODE_MULTI_PROCESS);
        boolean isEnabled = pref.getBoolean(GearPayPluginService.getWatchdeviceId(mContext, ""),false);
        boolean isForceMenuVisible = pref.getBoolean("forceMenuVisible",false);
        Log.i(TAG, "UpdateSamsungPay " + isEnabled);
        // showSamsungPay shows or hides the menu from the same flags.
        showSamsungPay(null, null);
    }

    private void showSamsungPay(String name, Drawable icon) {
        Log.i(TAG, "showSamsungPay " + name + " " + icon);
        SharedPreferences pref = getContext().getSharedPreferences("PrefSamsungPay",Context.MODE_MULTI_PROCESS);
        boolean isEnabled = pref.getBoolean(GearPayPluginService.getWatchdeviceId(mContext, ""),false);
        boolean isForceMenuVisible = pref.getBoolean("forceMenuVisible",false);
        String ISO = "";
        ISO = pref.getString("countryISO", "");
        // The preferences are read again here, so the menu is hidden when neither the per-watch
        // flag nor the force flag is set.
        if (!isForceMenuVisible && !isEnabled) {
            // Each visibility change is followed by notifyCardVisibilityIfChanged so the card's
            // overall visibility can be re-evaluated; the early return leaves the title and icon
            // untouched.
            mSamsungPayMenu.setVisibility(View.GONE);
            notifyCardVisibilityIfChanged();
            return;
        } else {
            mSamsungPayMenu.setVisibility(View.VISIBLE);
            notifyCardVisibilityIfChanged();
        }
        if (name != null) {
            ((TextView)mSamsungPayMenu.findViewById(R.id.menu_samsungpay_name)).setText(name);
        } else {
            final String spay = getContext().getString(R.string.common_samsungpay);
            // The stored countryISO is lowercased with the default locale. Only an exact "kr"
            // takes the title from GearPayStringProvider; any other value shows the common Samsung
            // Pay string.
            String country = ISO.toLowerCase(Locale.getDefault());
            String appTitle = ("kr".equals(country)) ? GearPayStringProvider.getAppPackageNameString(getContext()) : spay;
            ((TextView)mSamsungPayMenu.findViewById(R.id.menu_samsungpay_name)).setText(appTitle);
        }

        if(icon != null) {
            ImageView settingIconView = (ImageView)mSamsungPayMenu.findViewById(R.id.menu_samsungpay_icon);
            settingIconView.setImageDrawable(icon);
            float xdpi = getContext().getResources().getDisplayMetrics().xdpi;
            // Padding is 9 scaled by xdpi over 160; for example, xdpi 480 gives 480 / 160 * 9 = 27
            // px on every side. A null icon instead gets the service's icon with zero padding.
            int pixel = Math.round(xdpi / 160.0f * 9.0f);
            settingIconView.setPadding(pixel, pixel, pixel, pixel);
        } else {
            if ("kr".contains(ISO.toLowerCase(Locale.getDefault()))) {
                ArrayList<String> samsungPayAppInfo = GearPayUpdateUtils.getExistMobileApps(getContext());
                if (samsungPayAppInfo.contains("com.samsung.android.spay")) {
                    try {
                        String CSCSalesCode = SystemPropertyFactory.getAndroidSystemProperty().get(
                                "ro.csc.sales_code", "ETC");
                        TelephonyManager telManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                        // The network country ISO comes from the telephony service; when it is
                        // empty, the ISO mapped from the CSC sales code (defaulting to "ETC") is
                        // used instead.
                        String simISOCode = telManager.getNetworkCountryIso();
                        if(TextUtils.isEmpty(simISOCode)) {
                            simISOCode = GearPayPluginService.buildCscIsoMap(mContext, CSCSalesCode).ISO;
                        }
                        String country = simISOCode.toLowerCase(Locale.getDefault());
                        if("kr".contains(country)) {
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "showSamsungPay: Error: " , e);
                    }
                } else if(samsungPayAppInfo.contains("com.samsung.android.spaylite")) {
                    if (GearPayPluginService.hasHostDeviceKRSim(getContext())) {
                    }
                }
            }
            ImageView settingIconView = (ImageView)mSamsungPayMenu.findViewById(R.id.menu_samsungpay_icon);
            // Set on every null-icon path, whatever the country branches above found.
            settingIconView.setImageDrawable(GearPayPluginService.getIconByCase(mContext, true));
            settingIconView.setPadding(0, 0, 0, 0);
        }
    }

    private void setDummyViewVisibility() {
        // The dummy view stands in for the Bixby menu: it is visible exactly when the Bixby menu
        // is GONE. That is why this runs after showHideBixbySetting.
        boolean mBixbyMenuGone = mBixbyMenu.getVisibility() == View.GONE;
        boolean dummyGone = mBixbyMenuGone;
        if (dummyGone) {
            mDummyView.setVisibility(View.VISIBLE);
        } else {
            mDummyView.setVisibility(View.GONE);
        }
    }

    private void updateBixby() {
        // Feature support is read for the current device id. The visibility change, the dummy view
        // and the card notification must follow in this order, since each reads the state the step
        // before it set.
        boolean bixbyInfo = Utilities.isSupportFeatureWearable(getDeviceId(), "support.bixby");
        showHideBixbySetting(bixbyInfo);
        setDummyViewVisibility();
        notifyCardVisibilityIfChanged();
    }

    private void showBixbyMenuIcon() {
        mBixbyMenuIcon = (ImageView) settingsView.findViewById(R.id.menu_bixby_icon);
        // A null version leaves the icon unchanged. A longer string keeps only its last eight
        // characters; for example, "110700001" becomes "10700001", which parses to 10700001, at
        // least 10700000, and picks the newer icon.
        String mPackageVersion = HostManagerInterface.getInstance().checkInstalledGearAppVersion("com.samsung.tizen.bixby-voice");
        if (mPackageVersion == null) {
            return;
        } else {
            if (mPackageVersion.length() > NO_OF_COMPARED_DIGITS) {
                mPackageVersion = mPackageVersion.substring(mPackageVersion.length() - NO_OF_COMPARED_DIGITS);
            }
        }
        int gearBixbyVersion = 0;
        try {
            gearBixbyVersion = Integer.parseInt(mPackageVersion.trim());
            Log.i(TAG, ":" + gearBixbyVersion);
        } catch (NumberFormatException e) {
            Log.i(TAG, "NumberFormatException: " + e.getMessage());
        }
        if (gearBixbyVersion >= 10700000) {
            mBixbyMenuIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gm_settings_list_app_ic_bixby));
        } else {
            mBixbyMenuIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gm_home_bixby_old_icon));
        }
    }

    private void showHideBixbySetting(boolean showBixby) {
        if (showBixby) {
            Log.i(TAG, "showHideBixbySetting() - bixby menu VISIBLE");
            mBixbyMenu.setVisibility(View.VISIBLE);
            showBixbyMenuIcon();
        } else {
            Log.i(TAG, "showHideBixbySetting() - bixby menu GONE");
            mBixbyMenu.setVisibility(View.GONE);
        }
    }

    private void startCheckSPayEnabler(Context context) {
        // Requests ACTION_SAMSUNGPAY_ENABLE_CHECK from GearPayPluginService with needDownload set
        // to false.
        Intent intent = new Intent(context, GearPayPluginService.class);
        intent.setAction("ACTION_SAMSUNGPAY_ENABLE_CHECK");
        intent.putExtra("needDownload", false);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        GearPayPluginService.startService(mContext, intent);
    }

    private void registerForBroadCast() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MGR_APPS_ICON_RES");
            intentFilter.addAction("com.samsung.android.gearplugin.GEARPAY_CHANGED_ENABLE");
            // Only senders holding the accessory framework permission can deliver to this
            // receiver. Any registration failure is logged, and the card then runs without
            // broadcast-driven updates.
            mContext.registerReceiver(mBroadcastReceiver, intentFilter, "com.samsung.accessory.permission.ACCESSORY_FRAMEWORK", null);
        }catch (Exception e) {
            Log.e(TAG, "Error while registering broadcast receiver! Error: " + e);
        }
    }
}
