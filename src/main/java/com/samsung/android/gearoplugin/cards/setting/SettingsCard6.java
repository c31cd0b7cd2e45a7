/*
 * Drives a settings card with two menu rows, one that opens a payment companion app and one that
 * opens the watch assistant, plus a spacer view shown whenever the payment row is hidden. The
 * payment row's visibility and label come from the "PrefSamsungPay" shared preferences and are
 * read again each time the change broadcast arrives. The assistant row is shown from a wearable
 * feature flag once the backend is available. Between onResume and onPause the card holds a
 * broadcast receiver and a host-manager listener, and onPause releases both. Connection and mode
 * callbacks dim or enable the assistant row only.
 */
package com.samsung.android.gearoplugin.cards.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.receiver.GearPayPluginReceiver;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.service.GearPayUpdateUtils;
import com.samsung.android.gearoplugin.service.Util.ApkUtils;
import com.samsung.android.gearoplugin.service.Util.GearPayStringProvider;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.WatchBixbyUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class SettingsCard6 extends AbstractSettingsCard {
    private static final String TAG = SettingsCard6.class.getSimpleName();
    private RelativeLayout mSamsungPayMenu;
    private RelativeLayout mBixbyMenu;
    private View mDummyView;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Created when the card is constructed, so it is tied to the Looper of the constructing
     * thread; it is handed to the host manager only while the card is resumed.
     */
    private Handler mHandler = new AppInfoChangedHandler();

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // Registration here is paired with the unregister in onPause, so broadcasts reach the card
        // only while it is in the foreground.
        registerForBroadCast();
        if (getmHostManagerInterface() != null) {
            mHostManagerInterface.setMainPageListener(mHandler);
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // for example when registerForBroadCast failed and only logged. The catch keeps
            // onPause from failing in that case.
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            Log.d(TAG, "onPause: Error while un-registering broadcast rec. Error: " + e);
        }
        if (getmHostManagerInterface() != null) {
            // Clearing the listener stops the host manager from delivering messages to mHandler
            // while the card is paused.
            mHostManagerInterface.setMainPageListener(null);
        }
    }

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected: ");
        setMenuEnable(true);
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected: ");
        setMenuEnable(false);
    }

    @Override
    public void upsModeOn() {
        Log.d(TAG, "upsModeOn: ");
        setMenuEnable(false);
    }

    @Override
    public void scsModeOn() {
        Log.d(TAG, "scsModeOn: ");
        setMenuEnable(true);
    }

    @Override
    public void handleClick(View v) {
        Log.d(TAG, "handleClick: ");
        if (v.getId() == R.id.menu_bixby) {
            onClickBixbyMenu();
        } else if (v.getId() == R.id.menu_samsungpay) {
            Log.d(TAG, "Settings Tab Menu :: onClick");
            SALogUtil.insertSALog("102", 2012L, "SET_Pay");
            if ("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
                new LoggerUtil.Builder(mContext, "G303").setExtra("S3/Samsung Pay").buildAndSend();
            } else if ("Gear S2".equals(getDeviceType())) {
                new LoggerUtil.Builder(mContext, "G303").setExtra("S2/Samsung Pay").buildAndSend();
            } else {
                new LoggerUtil.Builder(mContext, "G303").setExtra("Samsung Pay").buildAndSend();
            }
            AppRatingSettings.addCount(getContext(), 1, false);
            String version = Utilities.getpackageVersionCode(mContext, "com.samsung.android.samsungpay.gear");
            // The direct launch is tried only when the package reports a non-empty version and the
            // service has not blocked it for a wrong version. If startSamsungPay returns false, or
            // if either check fails, the launch broadcast is sent.
            if (!"".equals(version) && !GearPayPluginService.getBlockedByWrongVersion(mContext)) {
                if (ApkUtils.startSamsungPay(getContext())) {
                    Log.d(TAG, "Open Companion App!");
                } else {
                    Intent samsungpayIntent = new Intent(GearPayPluginReceiver.ACTION_LAUNCHGEARPAY);
                    BroadcastHelper.sendBroadcast(getContext(), samsungpayIntent);
                }
            } else {
                Intent samsungpayIntent2 = new Intent(GearPayPluginReceiver.ACTION_LAUNCHGEARPAY);
                BroadcastHelper.sendBroadcast(getContext(), samsungpayIntent2);
            }
        }
    }

    @Override
    protected void supportCapabilityCheck() {
        // Asks the pay plugin service to recheck enablement in the background. UpdateSamsungPay
        // then draws the row from whatever flags are already stored, and a later
        // GEARPAY_CHANGED_ENABLE broadcast redraws it.
        startCheckSPayEnabler(mContext, false);
        UpdateSamsungPay();
        if (!CardUtils.isBackendAvailable()) {
            showHideBixbySetting(false);
        } else {
            // Setting the flag here makes a later onBackendConnected return early, so the
            // assistant row is not evaluated twice.
            isBackendUpdateDone = true;
            updateBixby();
        }
    }

    @Override
    protected void onBackendConnected() {
        // The flag is set only in supportCapabilityCheck, so every backend connection re-runs
        // updateBixby until a capability check finds the backend available.
        if (isBackendUpdateDone) {
            Log.d(TAG, "onBackendConnected: already done");
            return;
        }
        updateBixby();
    }

    @Override
    protected int getCardCurrentVisibility() {
        // The card counts as GONE only when both rows are GONE. For example, a visible payment row
        // with a GONE assistant row gives VISIBLE.
        return (View.GONE == mSamsungPayMenu.getVisibility() && View.GONE == mBixbyMenu.getVisibility()) ? View.GONE : View.VISIBLE;
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings6;
    }

    @Override
    protected GearCard getSettingCard() {
        // Identifies the card by name with the fixed value 2600 passed to GearCard.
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
        // Called only to fill mHostManagerInterface early; the return value is ignored.
        getmHostManagerInterface();
        mSamsungPayMenu.setOnClickListener(this);
        mBixbyMenu.setOnClickListener(this);
        // Turning off focus on the name children lets the whole row take focus and clicks as one
        // item.
        mSamsungPayMenu.findViewById(R.id.menu_samsungpay_name).setFocusable(false);
        mBixbyMenu.findViewById(R.id.menu_bixby_name).setFocusable(false);
    }

    /**
     * Only the assistant row is dimmed (alpha 0.4) and disabled. The payment row keeps its state
     * across connect, disconnect and mode changes.
     */
    private void setMenuEnable(boolean isEnable) {
        mBixbyMenu.setAlpha(isEnable ? 1.0f : 0.4f);
        mBixbyMenu.setEnabled(isEnable);
    }

    /**
     * Static, so it holds no reference to the card; it touches only the static TAG and
     * TipsSetting.
     */
    private static class AppInfoChangedHandler extends Handler {
        private AppInfoChangedHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Log.i(SettingsCard6.TAG, "AppInfoChangedHandler() - " + msg.what);
            switch (msg.what) {
                // Only message 9001 has an effect, notifying all TipsSetting listeners with true;
                // every other code is logged and dropped.
                case 9001:
                    TipsSetting.notifyAllListener(true);
                    return;
                default:
                    return;
            }
        }
    }

    private void onClickBixbyMenu() {
        Log.d(TAG, "onClickBixbyMenu");
        WatchBixbyUtils.startActivityWatchBixbyMain(mContext);
    }

    private HostManagerInterface getmHostManagerInterface() {
        // Lazily caches the singleton so that later calls and the onPause cleanup use the same
        // instance.
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * The title and icon are always null here, so showSamsungPay falls back to the country-based
     * name and the default icon. showSamsungPay shows or hides the row from the stored flags.
     */
    private void UpdateSamsungPay() {
        Context context = getContext();
        String samsungpaygearTitle = null;
        Drawable samsungpaygearIcon = null;
        SharedPreferences prefs = context.getSharedPreferences("PrefSamsungPay", 4);
        boolean issupportsamsungpay = prefs.getBoolean("enable", false);
        boolean forceMenuVisible = prefs.getBoolean("forceMenuVisible", false);
        Log.d(TAG, "UpdateSamsungPay " + issupportsamsungpay);
        showSamsungPay(samsungpaygearTitle, samsungpaygearIcon);
    }

    /**
     * The row is shown when either "forceMenuVisible" or "enable" is true in the preferences, and
     * hidden otherwise. A null title or icon selects the defaults described below.
     */
    private void showSamsungPay(String title, Drawable icon) {
        Log.d(TAG, "showSamsungPay " + title + " " + icon);
        SharedPreferences prefs = getContext().getSharedPreferences("PrefSamsungPay", 4);
        boolean issupportsamsungpay = prefs.getBoolean("enable", false);
        boolean forceMenuVisible = prefs.getBoolean("forceMenuVisible", false);
        String strCountryISO = prefs.getString("countryISO", "");
        Context activity = getContext();
        if (activity != null) {
            if (forceMenuVisible || issupportsamsungpay) {
                mSamsungPayMenu.setVisibility(View.VISIBLE);
                // Must follow setVisibility, because setDummyViewVisibility reads the row's
                // current visibility to decide whether the spacer shows.
                setDummyViewVisibility();
                notifyCardVisibilityIfChanged();
                if (title != null) {
                    ((TextView) mSamsungPayMenu.findViewById(R.id.menu_samsungpay_name)).setText(title);
                } else {
                    String appName;
                    // The stored ISO is lower-cased before an exact match. For example, "KR"
                    // becomes "kr" and selects the app-package name string, while "US" or ""
                    // selects common_samsungpay.
                    if ("kr".equals(strCountryISO.toLowerCase(Locale.getDefault()))) {
                        appName = GearPayStringProvider.getAppPackageNameString(getContext());
                    } else {
                        appName = getContext().getString(R.string.common_samsungpay);
                    }
                    ((TextView) mSamsungPayMenu.findViewById(R.id.menu_samsungpay_name)).setText(appName);
                }
                if (icon != null) {
                    ((ImageView) mSamsungPayMenu.findViewById(R.id.menu_samsungpay_icon)).setImageDrawable(icon);
                    // Converts 9 density-independent units to pixels using horizontal dpi. For
                    // example, xdpi 320 gives 9 × 2 = 18, so 18 px on each side, and xdpi 240
                    // gives 13.5, which rounds to 14.
                    int padding = Math.round(9.0f * (activity.getResources().getDisplayMetrics().xdpi / 160.0f));
                    mSamsungPayMenu.findViewById(R.id.menu_samsungpay_icon).setPadding(padding, padding, padding, padding);
                } else {
                    // Here the test is containment rather than equality, so an empty stored ISO
                    // also passes, because "kr".contains("") is true.
                    if ("kr".contains(strCountryISO.toLowerCase(Locale.getDefault()))) {
                        // These checks have no effect on the icon; the default icon is applied below
                        ArrayList<String> mobileApps = GearPayUpdateUtils.getExistMobileApps(getContext());
                        if (mobileApps.contains("com.samsung.android.spay")) {
                            String strHostCountryISO = "";
                            try {
                                // Reads the host sales code (default "ETC") and country ISO from
                                // system properties. When the ISO property is empty, it is derived
                                // from the sales-code map, and an IOException leaves it as "".
                                String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code", "ETC");
                                strHostCountryISO = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.countryiso_code", "");
                                if (TextUtils.isEmpty(strHostCountryISO)) {
                                    strHostCountryISO = GearPayPluginService.buildCscIsoMap(this.mContext, salesCode).ISO;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if ("kr".contains(strHostCountryISO.toLowerCase(Locale.getDefault()))) {
                            }
                        } else if (mobileApps.contains("com.samsung.android.spaylite") && GearPayPluginService.hasHostDeviceKRSim(getContext())) {
                        }
                    }
                    ((ImageView) mSamsungPayMenu.findViewById(R.id.menu_samsungpay_icon)).setImageDrawable(GearPayPluginService.getIconByCase(this.mContext, true));
                    // Clears any padding left from an earlier custom icon so the default icon
                    // fills the view.
                    mSamsungPayMenu.findViewById(R.id.menu_samsungpay_icon).setPadding(0, 0, 0, 0);
                }
            } else {
                // When the row is hidden, the card-visibility notification comes before the spacer
                // update; the spacer still sees GONE because setVisibility has already run.
                mSamsungPayMenu.setVisibility(View.GONE);
                notifyCardVisibilityIfChanged();
                setDummyViewVisibility();
            }
        } else {
            Log.d(TAG, "activity is null");
        }
    }

    /**
     * Keeps the spacer and the payment row mutually exclusive: exactly one of them is visible
     * after each call.
     */
    private void setDummyViewVisibility() {
        boolean isSamsungPayMenuHidden = mSamsungPayMenu.getVisibility() == View.GONE;
        if (isSamsungPayMenuHidden) {
            mDummyView.setVisibility(View.VISIBLE);
        } else {
            mDummyView.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action is ignored. The match ignores case, and the handler re-reads the
            // preferences through UpdateSamsungPay.
            if (action != null && action.equalsIgnoreCase("com.samsung.android.gearplugin.GEARPAY_CHANGED_ENABLE")) {
                Log.d(SettingsCard6.TAG, "receive GEARPAY_CHANGED_ENABLE intent");
                SettingsCard6.this.UpdateSamsungPay();
            }
        }
    };

    private void updateBixby() {
        // The assistant row depends only on whether the wearable identified by getDeviceId()
        // reports the "support.bixby" feature.
        boolean isSupportBixby = Utilities.isSupportFeatureWearable(getDeviceId(), "support.bixby");
        showHideBixbySetting(isSupportBixby);
        notifyCardVisibilityIfChanged();
    }

    private void showHideBixbySetting(boolean isBixbyEnabled) {
        if (isBixbyEnabled) {
            Log.d(TAG, "showHideBixbySetting() - bixby menu VISIBLE");
            mBixbyMenu.setVisibility(View.VISIBLE);
            return;
        }
        Log.d(TAG, "showHideBixbySetting() - bixby menu GONE");
        mBixbyMenu.setVisibility(View.GONE);
    }

    private void startCheckSPayEnabler(Context context, boolean success) {
        // The success parameter is not read; the intent always asks for an enable check with
        // needDownload set to false.
        Intent i = new Intent(context, GearPayPluginService.class);
        i.setAction("ACTION_SAMSUNGPAY_ENABLE_CHECK");
        i.putExtra("needDownload", false);
        i.addFlags(32);
        GearPayPluginService.startService(mContext, i);
    }

    private void registerForBroadCast() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("MGR_APPS_ICON_RES");
            filter.addAction("com.samsung.android.gearplugin.GEARPAY_CHANGED_ENABLE");
            // The filter lists "MGR_APPS_ICON_RES" and GEARPAY_CHANGED_ENABLE; the receiver acts only on
            // GEARPAY_CHANGED_ENABLE, and broadcasts are accepted only from senders holding the
            // accessory framework permission.
            mContext.registerReceiver(mBroadcastReceiver, filter, "com.samsung.accessory.permission.ACCESSORY_FRAMEWORK", null);
        } catch (Exception e) {
            // A registration failure is only logged. The card keeps working without change
            // broadcasts, and the unregister in onPause then takes its catch path.
            Log.e(TAG, "Error while registering broadcast receiver! Error: " + e);
            e.printStackTrace();
        }
    }
}
