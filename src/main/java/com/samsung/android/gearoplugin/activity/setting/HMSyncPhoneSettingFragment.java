/*
 * Shows the settings screen that controls syncing Do Not Disturb and Wi-Fi profiles between the
 * phone and the current wearable, with each switch backed by a stored host-manager preference.
 * onStart finds both switch rows and hides whichever feature the phone or wearable does not
 * support. It then loads the saved states, either directly or once the host manager connects
 * through connectHostManager, and wires listeners that write changes back and notify the wearable.
 * FROM_WHERE acts as a shared guard: code that sets the Do Not Disturb switch itself raises it to
 * 4 so the change listener does not treat that update as a user toggle. A main-thread handler
 * registered with HostManagerInterface lets the host side ask for the switch to be reloaded.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.fragment.settings.SettingsListFragment;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSyncPhoneSettingFragment extends BaseFragment {
    private static final String TAG = "GPM::" +  HMSyncPhoneSettingFragment.class.getSimpleName();
    private SettingDoubleTextWithSwitchItem mSyncDoNotDisturb;
    private SettingDoubleTextWithSwitchItem mSyncWifiProfilesLayout;
    private HostManagerInterface mHostManagerInterface;

    private Context mContext;
    private String mDeviceId;
    private View mRootView;
    public static final String ACTION_SYNC_DND_TURN_OFF = "com.samsung.gearplugin.ACTION_SYNC_DND_TURN_OFF";
    /**
     * Created in addSettingHandler during every onStart and handed to HostManagerInterface, so the
     * host side can post refresh requests to this screen.
     */
    public Handler mSettingHandler = null;
    /**
     * Guard value read by the Do Not Disturb change listener: it is 4 only while code sets the
     * switch, and 0 the rest of the time.
     */
    public int FROM_WHERE = 0;

    /**
     * getActivity() has no activity to return before the fragment is attached, so onStart reads
     * mContext again once the activity exists.
     */
    public HMSyncPhoneSettingFragment() {
        this.mHostManagerInterface = HostManagerInterface.getInstance();
        this.mContext = this.getActivity();
    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return this.mRootView = layoutInflater.inflate(R.layout.sync_phone_settings, viewGroup, false);
    }

    public void onActivityCreated(final Bundle bundle) {
        Log.i(TAG,"onActivityCreated()");
        super.onActivityCreated(bundle);
    }

    /**
     * Runs on the main looper, so the switch is touched on the UI thread no matter which thread
     * posts the message. Message code 9900 reloads the stored Do Not Disturb value, defaulting to
     * true. The FROM_WHERE guard around setChecked keeps the listener from saving the value again
     * or broadcasting it.
     */
    protected void addSettingHandler() {
        this.mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 9900) {
                    FROM_WHERE = 4;
                    mSyncDoNotDisturb.setChecked(HostManagerInterface.getInstance().getHMPrefBoolean(mDeviceId, "sync_do_not_disturb_value", true));
                    FROM_WHERE = 0;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(this.mSettingHandler);
    }

    public void onStart() {
        super.onStart();

        this.mContext = this.getActivity();
        this.mSyncDoNotDisturb = (SettingDoubleTextWithSwitchItem) this.getActivity().findViewById(R.id.sync_do_not_disturb);
        this.mSyncWifiProfilesLayout = (SettingDoubleTextWithSwitchItem) this.getActivity().findViewById(R.id.syncWifiProfilesLinear);

        // A missing or empty preference leaves the Wi-Fi switch on. Otherwise Boolean.valueOf
        // gives true only for "true" in any letter case, so a value such as "yes" turns it off.
        final String preference = this.mHostManagerInterface.getPreference(HostManagerUtils.getCurrentDeviceID(this.mContext), "sync_wifi_profiles_available");
        boolean syncedWifiInfo = true;
        if (preference != null && !preference.isEmpty()) {
            syncedWifiInfo = Boolean.valueOf(preference);
        }

        // When Wi-Fi sync is not supported, the row and the divider are hidden and the Do Not
        // Disturb row gets the rounded-corner style 3, so it looks like a lone card. The value is
        // also forced to false.
        if (!SharedCommonUtils.isSupportWifiSync()) {
            this.mSyncWifiProfilesLayout.setVisibility(View.GONE);
            this.getActivity().findViewById(R.id.sync_do_not_disturb_divider).setVisibility(View.GONE);
            this.mSyncDoNotDisturb.setBackgroundWithRoundedCorner(3);
            syncedWifiInfo = false;
        }
        this.mSyncWifiProfilesLayout.setChecked(syncedWifiInfo);
        // mDeviceId has to be set before isSupportSyncDoNotDisturb and the preference reads below,
        // because both use it.
        this.mDeviceId = HostManagerUtils.getCurrentDeviceID(this.mContext);

        if (!this.isSupportSyncDoNotDisturb()) {
            this.mSyncDoNotDisturb.setVisibility(View.GONE);
            this.getActivity().findViewById(R.id.sync_do_not_disturb_divider).setVisibility(View.GONE);
            this.mSyncWifiProfilesLayout.setBackgroundWithRoundedCorner(3);
        }
        // If the host manager is not yet available, the switch is left as it is and
        // connectHostManager fills it in after the connection completes.
        final BaseHostManagerInterface object = BaseHostManagerInterface.getObject();
        if (object != null && object.IsAvailable()) {
            this.mSyncDoNotDisturb.setChecked(HostManagerInterface.getInstance().getHMPrefBoolean(this.mDeviceId, "sync_do_not_disturb_value", true));
        }
        else {
            this.connectHostManager();
        }

        this.mSyncDoNotDisturb.setSwitchClickable(true);
        this.mSyncDoNotDisturb.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
                // Acts only on user toggles. Updates made by the handler or the connect callback
                // arrive with FROM_WHERE at 4 and are ignored here.
                if (FROM_WHERE != 4) {
                    final BaseHostManagerInterface object = BaseHostManagerInterface.getObject();
                    if (object != null && object.IsAvailable()) {
                        HostManagerInterface.getInstance().SMlogging(HMSyncPhoneSettingFragment.TAG, "Sync Do Not Disturb : " + checked);
                        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(HMSyncPhoneSettingFragment.this.mDeviceId,
                                "bnr_hm_shared_preference", "sync_do_not_disturb_value", checked);
                        SALogUtil.insertSALog("260", 2601L, "SyncDND_Swtich",
                                (!HMSyncPhoneSettingFragment.this.mSyncDoNotDisturb.isChecked()) ? "On->Off" : "Off->On");
                        // Turning on asks for a full settings sync. Turning off broadcasts
                        // ACTION_SYNC_DND_TURN_OFF and, when the advanced features report a
                        // last-modified value for Do Not Disturb, stores that value as
                        // "lastModified" in the same preference file.
                        if (checked) {
                            HostManagerInterface.getInstance().settingSync(25, null, null, "fullsync");
                        } else {
                            Intent intent = new Intent(HMSyncPhoneSettingFragment.ACTION_SYNC_DND_TURN_OFF);
                            BroadcastHelper.sendBroadcast(HMSyncPhoneSettingFragment.this.getActivity(), intent);
                            AdvancedFeatures advancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
                            if (advancedFeatures != null && advancedFeatures.getDNDLastModified() != null) {
                                HostManagerInterface.getInstance().setPreferenceWithFilename(HMSyncPhoneSettingFragment.this.mDeviceId,
                                        "bnr_hm_shared_preference", "lastModified", advancedFeatures.getDNDLastModified());
                            }
                        }
                    } else {
                        com.samsung.android.gearoplugin.util.Log.i(TAG, "Hostmanager is null");
                        HMSyncPhoneSettingFragment.this.connectHostManager();
                    }
                }
            }
        });
        this.mSyncDoNotDisturb.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Clicking the row opens the detail screen, and the row stays unclickable until
                // onResume enables it again, which blocks double launches.
                view.setClickable(false);
                SALogUtil.insertSALog("260", 2600L, "SyncDND_Detail");
                Navigator.startSecondLvlFragment(HMSyncPhoneSettingFragment.this.getActivity(), HMSyncDnDFragment.class);
            }
        });
        this.mSyncDoNotDisturb.setSubText(R.string.sync_don_not_disturb_subtext);
        this.mSyncDoNotDisturb.setDividerVisibility(View.VISIBLE);
        final boolean supportFeatureWearable = Utilities.isSupportFeatureWearable(this.mDeviceId, "voicecall");
        final boolean chinaModel = Utilities.isChinaModel();
        final boolean samsungDevice = SharedCommonUtils.isSamsungDevice();
        // b becomes true only on a device where isSamsungDevice() is true, and then only when it
        // is not a China model or runs API level 23 or later. For example, such a China model on
        // API 22 gives b = false and shows the subtext for other devices.
        boolean b = false;
        if (samsungDevice) {
            if (chinaModel && Build.VERSION.SDK_INT >= 23) {
                b = true;
            }
            b = (!chinaModel || b);
        }
        if (chinaModel) {
            this.mSyncWifiProfilesLayout.setText(R.string.sync_wifi_profiles_title_chn);
            this.mSyncWifiProfilesLayout.setSubText(b ? R.string.sync_wifi_profiles_subtext_chn : R.string.sync_wifi_profiles_subtext_chn_nonsamsung);
        }
        else {
            this.mSyncWifiProfilesLayout.setSubText(b ? R.string.sync_wifi_profiles_subtext : R.string.sync_wifi_profiles_subtext_nonsamsung);
        }
        // Clicking the row flips the switch by hand and saves the new value as a string
        // preference. Only a change to on sends message 5039 to the wearable, while both
        // directions are logged.
        this.mSyncWifiProfilesLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final boolean b = !HMSyncPhoneSettingFragment.this.mSyncWifiProfilesLayout.isChecked();
                HMSyncPhoneSettingFragment.this.mSyncWifiProfilesLayout.setChecked(b);
                final String currentDeviceID = HostManagerUtils.getCurrentDeviceID(HMSyncPhoneSettingFragment.this.mContext);
                if (HMSyncPhoneSettingFragment.this.mHostManagerInterface != null) {
                    HMSyncPhoneSettingFragment.this.mHostManagerInterface.updatePreference(currentDeviceID, "sync_wifi_profiles_available", String.valueOf(b));
                    if (b) {
                        HMSyncPhoneSettingFragment.this.mHostManagerInterface.sendJSONDataFromApp(currentDeviceID, 5039, "true");
                    }
                    LoggerUtil.insertLog(HMSyncPhoneSettingFragment.this.mContext, "G011", b ? "off_to_on" : "on_to_off");
                }
            }
        });
        this.initActionBar(this.getString(R.string.setting_sync_phone_settings_new));
        SALogUtil.registerPrefDetailSALog(this.getActivity(), "2603", this.mSyncDoNotDisturb.isChecked() ? 1L : 0L);
        // A new handler is created and registered on every onStart, replacing the one from the
        // previous start.
        this.addSettingHandler();
        this.setUpButtonListener("");
    }

    public void onResume() {
        super.onResume();
        // Restores the click that the Do Not Disturb row disabled when it opened the detail
        // screen.
        this.mSyncDoNotDisturb.setClickable(true);
    }

    /**
     * Queues the callback before calling init, so it is already waiting when the connection
     * completes. On connect it reloads the switch under the FROM_WHERE guard and writes the result
     * back to the preference file. If the switch view does not exist yet, false is written.
     */
    protected void connectHostManager() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "gearoplugin connectHostManager");
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                com.samsung.android.gearoplugin.util.Log.i(HMSyncPhoneSettingFragment.TAG, "gearoplugin onConnected!");
                boolean isChecked = false;
                if (HMSyncPhoneSettingFragment.this.mSyncDoNotDisturb != null) {
                    FROM_WHERE = 4;
                    HMSyncPhoneSettingFragment.this.mSyncDoNotDisturb.setChecked(HostManagerInterface.getInstance().getHMPrefBoolean(HMSyncPhoneSettingFragment.this.mDeviceId, "sync_do_not_disturb_value", true));
                    FROM_WHERE = 0;
                    isChecked = HMSyncPhoneSettingFragment.this.mSyncDoNotDisturb.isChecked();
                }
                HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(HMSyncPhoneSettingFragment.this.mDeviceId,
                        "bnr_hm_shared_preference", "sync_do_not_disturb_value", isChecked);
            }
        }, 0);
        HostManagerInterface.getInstance().init(this.getActivity());
    }

    /**
     * All four conditions must hold: the device check in SharedCommonUtils, API level 28 or
     * higher, granted notification policy access, and the wearable feature "support.dnd.sync".
     * Evaluation stops at the first false one, so the NotificationManager is only queried on API
     * 28 or later.
     */
    public boolean isSupportSyncDoNotDisturb() {
        return SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= 28 && this.isNotificationPolicyAccessGranted() &&
                Utilities.isSupportFeatureWearable(this.mDeviceId, "support.dnd.sync");
    }

    public boolean isNotificationPolicyAccessGranted() {
        // "notification" is the key for Context.NOTIFICATION_SERVICE. getActivity() must be
        // attached here, so this method is only valid while the fragment is in an activity.
        return ((NotificationManager) this.getActivity().getSystemService("notification")).isNotificationPolicyAccessGranted();
    }

    @Override
    public void setUpButtonListener(String fromWhere) {
        // An activity started with a true "from_ad_feature" extra, or with a non-empty "fromWhere"
        // extra, opens the settings list directly. Otherwise the back stack is unwound to the
        // settings list. The current activity is finished in both cases.
        this.setNavigationListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SALogUtil.insertSALog("260", 1000L, "Up button");
                if(getActivity()!=null&&getActivity().getIntent()!=null && (getActivity().getIntent().getBooleanExtra("from_ad_feature",false) || !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("fromWhere"))))
                {
                    Navigator.startSecondLvlFragment(mContext, SettingsListFragment.class);
                }
                else {
                    ActivityStackManager.getInstance().finishActivityForSettingsBackStack("MainInfoActivity", SettingsListFragment.class.getName());
                }

                HMSyncPhoneSettingFragment.this.getActivity().finish();

            }
        });
    }
}
