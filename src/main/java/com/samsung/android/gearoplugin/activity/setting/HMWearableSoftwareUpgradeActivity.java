/*
 * Shows the update settings for the current watch in three rows: "update now" with a badge, an
 * auto-update switch, and the last update. onStart binds the rows and registers two
 * permission-guarded receivers, which onStop unregisters, so the two calls must stay paired. It
 * then renders the text through updateInfo and attaches the click listeners. fotaUpdateReceiver
 * stores the check and update timestamps in Settings.System and calls updateInfo again. updateInfo
 * shows those dates only when the stored device ID matches the current device. The auto-update
 * state lives in the FOTA_PROVIDER_POLLING_SETTINGS_STATE setting, which defaults to 1, and each
 * change is broadcast.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithBadgeItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HMWearableSoftwareUpgradeActivity extends BaseFragment {

    private static final String TAG = HMWearableSoftwareUpgradeActivity.class.getSimpleName();
    private SettingDoubleTextWithBadgeItem layoutUpdate = null;
    private SettingDoubleTextWithSwitchItem layoutAutoUpdate = null;
    private Context mContext = null;
    private String mUpdateNow_sub = null;
    private SettingDoubleTextItem mLastUpdateLayout = null;
    private String mDeviceId;
    /**
     * These values are the setting names that the receiver writes and updateInfo reads, so
     * changing a value would orphan data that is already stored.
     */
    public static final String FOTA_PROVIDER_LAST_UPDATE_CHECK = "FOTAPROVIDER_LAST_UPDATE_CHECK";
    public static final String FOTA_PROVIDER_CURRENT_GEAR_VERSION = "FOTAPROVIDER_CURRENT_GEAR_VERSION";
    public static final String FOTA_PROVIDER_LAST_UPDATE_TIME = "FOTA_PROVIDER_LAST_UPDATE";
    public static final String FOTA_PROVIDER_POLLING_SETTINGS_STATE = "FOTAPROVIDER_UPDATE_AUTO_UPDATE";
    /**
     * Passed to registerReceiver, so only senders holding this permission can deliver broadcasts
     * to either receiver.
     */
    private static final String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";

    /**
     * On FOTA_UPDATE_IN_PROGRESS it finishes activities through ActivityStackManager, passing
     * "MainInfoActivity".
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "action = " + intent.getAction());
            String action = intent.getAction();
            // An intent without an action is only logged.
            if (action != null) {
                if (action.equals("com.samsung.android.hostmanager.FOTA_UPDATE_IN_PROGRESS")) {
                    Log.i(TAG, "FOTA is started. Finish setting activity.");
                    ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
                }
            } else {
                Log.i(TAG, "Invalid action.");
            }
        }
    };

    private BroadcastReceiver fotaUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // Any other action skips storing, but updateInfo still runs below. A missing "time"
            // extra reads as 0, which updateInfo treats as no value.
            Bundle bundle = intent.getExtras();
            long time;
            if ("com.sec.android.fotaprovider.FOTA_CHECKED_DATE_UPDATE_com.samsung.android.gearrplugin".equalsIgnoreCase(action)) {

                time = bundle.getLong("time");
                // Store time when Application performed FOTA update check
                if (Build.VERSION.SDK_INT >= 23) {
                    Settings.System.putLong(context, FOTA_PROVIDER_LAST_UPDATE_CHECK, time);
                } else {
                    android.provider.Settings.System.putLong(context.getContentResolver(), FOTA_PROVIDER_LAST_UPDATE_CHECK, time);
                }
            } else if ("com.sec.android.fotaprovider.LAST_UPDATE_INFO_com.samsung.android.gearrplugin".equalsIgnoreCase(action)) {
                time = bundle.getLong("time");
                // Store time when Application performed update
                if (Build.VERSION.SDK_INT >= 23) {
                    Settings.System.putLong(context, FOTA_PROVIDER_LAST_UPDATE_TIME, time);
                } else {
                    android.provider.Settings.System.putLong(context.getContentResolver(), FOTA_PROVIDER_LAST_UPDATE_TIME, time);
                }
            }

            // The displayed text is refreshed for every delivered broadcast.
            updateInfo();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wearable_software_update, container, false);
        // Without this flag, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
        // mContext is reset to the activity on every start; onStop unregisters from this same
        // object.
        mContext = getActivity();
        layoutUpdate = getActivity().findViewById(R.id.watch_info_software_layout_update);
        layoutAutoUpdate = getActivity().findViewById(R.id.watch_info_software_layout_auto_update);
        layoutUpdate.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));
        layoutAutoUpdate.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));
        mLastUpdateLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.watch_info_last_update);
        mLastUpdateLayout.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sec.android.fotaprovider.FOTA_CHECKED_DATE_UPDATE_com.samsung.android.gearrplugin");
        intentFilter.addAction("com.sec.android.fotaprovider.LAST_UPDATE_INFO_com.samsung.android.gearrplugin");
        mContext.registerReceiver(fotaUpdateReceiver, intentFilter, ACCESS_UNIFIED_HOST_MANAGER_PERM, null);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.FOTA_UPDATE_IN_PROGRESS");
        mContext.registerReceiver(mReceiver, filter, ACCESS_UNIFIED_HOST_MANAGER_PERM, null);

        // This needs layoutUpdate and mLastUpdateLayout, which are bound above, and it runs before
        // any listener is attached.
        updateInfo();

        //click now update
        layoutUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoggerUtil.Builder(getActivity().getApplicationContext(), "ING").buildAndSend();
                SALogUtil.insertSALog("702", 7000L, "Update now");
                // Calls the FOTA event handler with 9094 and turns off the recommendation tip
                // preference for the current device.
                HostManagerUtils.activateFotaEventHandler(9094, null);
                HostManagerUtils.setPref(HostManagerUtils.getCurrentDeviceID(mContext),
                        "gear_fota_recommendation_tip_show", false);
                Log.i(TAG, "sendBroadcast : sec.fotaprovider.action.SOFTWARE_UPDATE");
            }
        });


        //click last update
        mLastUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the handler with 9093. This row only accepts clicks after updateInfo has
                // found a matching update time.
                HostManagerUtils.activateFotaEventHandler(9093, null);
                Log.i(TAG, "sendBroadcast: com.sec.android.fotaprovider.LAST_UPDATE");
            }
        });

        //auto update
        int state = Settings.System.getInt(mContext, FOTA_PROVIDER_POLLING_SETTINGS_STATE, 1);
        // The setting defaults to 1, so the switch shows as on when it has never been written.
        layoutAutoUpdate.setChecked((state == 1));

        // The summary text depends on the result of isChinaModel.
        if (isChinaModel()) {
            layoutAutoUpdate.setSubText(mContext.getString(R.string.auto_update_summary_chn));
        } else {
            layoutAutoUpdate.setSubText(mContext.getString(R.string.download_sw_update_automatically));
        }
        if (getActivity() != null)
            SALogUtil.registerPrefDetailSALog(getActivity(), "7002", (layoutAutoUpdate.isChecked()) ? "1" : "0");

        layoutAutoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                Log.i(TAG, "onCheckedChanged : auto update");

                SALogUtil.insertSALog("702", 7001L, "Auto update");
                // The listener flips the switch itself, and the new state drives everything after
                // it. For example, unchecked becomes checked, so 1 is stored and sent as
                // "changed_data".
                layoutAutoUpdate.setChecked(!layoutAutoUpdate.isChecked());

                int autoUpdate = (layoutAutoUpdate.isChecked()) ? 1 : 0;

                Settings.System.putInt(mContext, FOTA_PROVIDER_POLLING_SETTINGS_STATE, autoUpdate);

                SALogUtil.insertSALog("702", 7002L, "Auto update_Status", (layoutAutoUpdate.isChecked()) ? "1" : "0");

                Intent intent = new Intent();
                // This flag lets the broadcast also reach receivers in packages that are in the
                // stopped state.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.putExtra("changed_data", autoUpdate);
                intent.setAction("sec.fotaprovider.intent.AUTOUPDATE");
                BroadcastHelper.sendBroadcast(mContext, intent);
            }
        });
        layoutUpdate.showbadge(HostManagerUtils.isAvailableFOTA(mContext));

        initActionBar(getString(R.string.info_watch_software_update));
        // Uses the same "702" value as the SALog calls above.
        setUpButtonListener("702");

    }


    /**
     * Re-reads the current device ID, the stored check time, the update time and the FOTA device
     * ID, then rewrites the sub texts of the update row and the last-update row. It runs from
     * onStart and from every broadcast.
     */
    private void updateInfo() {
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.i(TAG, "updateInfo deviceId " + mDeviceId);
        String fotaDeviceID;
        long updateDate;
        long updateTime;

        if (Build.VERSION.SDK_INT >= 23) {
            updateDate = Settings.System.getLong(mContext, FOTA_PROVIDER_LAST_UPDATE_CHECK, 0);
            // On API 23 and later a missing ID reads as "", while the older path returns null;
            // both fail the equality checks below.
            fotaDeviceID = Settings.System.getString(mContext, "FOTA_PROVIDER_DEVICE_ID", "");
            updateTime = Settings.System.getLong(mContext, FOTA_PROVIDER_LAST_UPDATE_TIME, 0);
        } else {
            updateDate = android.provider.Settings.System.getLong(mContext.getContentResolver(), FOTA_PROVIDER_LAST_UPDATE_CHECK, 0);
            fotaDeviceID = android.provider.Settings.System.getString(mContext.getContentResolver(), "FOTA_PROVIDER_DEVICE_ID");
            updateTime = android.provider.Settings.System.getLong(mContext.getContentResolver(), FOTA_PROVIDER_LAST_UPDATE_TIME, 0);
        }
        Log.i(TAG, "Last checked date: " + updateDate + " Last update time: " + updateTime + " DeviceID: " + fotaDeviceID);
        DateFormat.getLongDateFormat(mContext);
        java.text.DateFormat tf = DateFormat.getTimeFormat(mContext);
        Locale CurrentLocale = getCurrentLocale(mContext);

        // If no locale is found, Locale.US is used.
        if (CurrentLocale == null) {
            CurrentLocale = Locale.US;
        }

        // The check date is shown only when it is nonzero and the stored device ID matches the
        // current one, ignoring case. For example, an updateDate of 0 gives the generic
        // update_summary text.
        if ((updateDate != 0) && fotaDeviceID != null && fotaDeviceID.equalsIgnoreCase(mDeviceId)) {
            Date dateupdate = new Date(updateDate);
            java.text.DateFormat localeDateForUpdatedon = DateFormat.getDateFormat(mContext);
            try {
                String formattedDate = localeDateForUpdatedon.format(dateupdate);
                layoutUpdate.setSubText(mContext.getString(R.string.last_update_check) + ' ' + formattedDate);
                Log.i(TAG, "Locale lastcheckedondate " + formattedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            layoutUpdate.setSubText(mContext.getString(R.string.update_summary));
        }
        // Under the same matching rule, the last-update row is filled, enabled and made clickable.
        // Otherwise it shows the "not exist" text and is disabled.
        if (updateTime != 0 && fotaDeviceID != null && fotaDeviceID.equalsIgnoreCase(mDeviceId)) {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(updateTime);
            Date updateinfo = new Date(updateTime);
            java.text.DateFormat localeDateForLastupdated = DateFormat.getDateFormat(mContext);
            try {
                String formattedDate = localeDateForLastupdated.format(updateinfo);
                String formattedTime;
                // When the locale's display language equals that of Locale.GERMANY, a fixed
                // 24-hour "HH:mm" pattern is used, so 14:05 stays "14:05". Other locales use the
                // system time format tf.
                if (CurrentLocale != null && CurrentLocale.getDisplayLanguage().equals(Locale.GERMANY.getDisplayLanguage())) {
                    SimpleDateFormat timeDateLaunchedLocale = new SimpleDateFormat("HH:mm");
                    formattedTime = timeDateLaunchedLocale.format(mCalendar.getTime());
                } else {
                    formattedTime = tf.format(mCalendar.getTime());
                }
                Log.i(TAG, "Time check update  " + formattedTime);
                // The time is upper-cased, so "2:05 pm" becomes "2:05 PM", and it is placed after
                // the date in the resource format.
                String subText = String.format(mContext.getResources().getString(R.string.last_update_info_exist), formattedDate, formattedTime.toUpperCase());
                Log.i(TAG, subText);
                mLastUpdateLayout.setSubText(subText);
                mLastUpdateLayout.setEnabled(true);
                mLastUpdateLayout.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mLastUpdateLayout.setSubText(mContext.getString(R.string.last_update_info_not_exist));
            mLastUpdateLayout.setEnabled(false);
            mLastUpdateLayout.setClickable(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both receivers are unregistered here, which relies on onStart having registered them on
        // the same mContext; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        mContext.unregisterReceiver(mReceiver);
        mContext.unregisterReceiver(fotaUpdateReceiver);
    }

    /**
     * On devices that pass SharedCommonUtils' device check, the result comes from the sales code
     * system property. On all other devices it comes from the MCC.
     */
    public boolean isChinaModel() {
        boolean isChinaModel = false;
        if (SharedCommonUtils.isSamsungDevice()) {
            String tempSalescode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
            // The result is true only for one of the six listed codes; a null property gives
            // false.
            if (null != tempSalescode && ("CHZ".equals(tempSalescode) || "CHN".equals(tempSalescode) || "CHM".equals(tempSalescode) || "CHU".equals(tempSalescode) || "CTC".equals(tempSalescode) || "CHC".equals(tempSalescode))) {
                isChinaModel = true;
            }
        } else if ("460".equals(SharedCommonUtils.getMCC(mContext))) {
            isChinaModel = true;
        }
        return isChinaModel;
    }

    /**
     * Returns Current Locale.
     */
    private Locale getCurrentLocale(Context context) {
        // API 24 and later take the first entry of the locale list; older versions read the single
        // locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.i(TAG, "onCreateOptionsMenu");
        // Any existing items are removed before inflating, so the menu contents come only from
        // this method.
        menu.clear();
        if (SearchUtil.isSearchSupport()) {
            inflater.inflate(R.menu.menu_search_icon, menu);
            // Each item's title is wrapped in a colored span. Each icon is mutated before its
            // color filter is applied, so that other users of the same drawable are left
            // unchanged.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
                s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_title_text_color)), 0, s.length(), 0);
                item.setTitle(s);
                Drawable drawableFirst = menu.getItem(i).getIcon();
                if (drawableFirst != null) {
                    drawableFirst.mutate();
                    drawableFirst.setColorFilter(getResources().getColor(R.color.text_template_background), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens the search screen and is still passed on to the superclass.
        if (item.getItemId() == R.id.action_search) {
            Navigator.startSearchActivity(requireContext());
        }
        return super.onOptionsItemSelected(item);
    }
}
