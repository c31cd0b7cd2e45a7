/*
 * Shows a details screen for the currently selected wearable: its name, model, serial number,
 * IMEI, phone number, RAM readout and battery gauge, plus entries that open detail fragments, a
 * rename dialog and an unknown-sources switch. onCreate sends a watch-info request (code 9910).
 * onStart looks up the views, registers three Handlers with HostManagerInterface, subscribes a
 * ConnectionManager listener and registers broadcast receivers. Replies from the wearable arrive
 * on those Handlers, which redraw the gauge and RAM text and cache the figures in the
 * "WearableInfo" preferences; onResume reads that cache back when the link allows. Connection
 * changes flow through refreshUI and setConnectionText, which enable or grey out controls. onStop
 * and onDestroy undo the registrations in reverse.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.ConnectionUtil;
import com.samsung.android.gearoplugin.activity.HMKillableActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.gearoplugin.activity.numbersync.fragment.NumberSyncStartScreenFragment;
import com.samsung.android.gearoplugin.activity.setting.items.HintView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.tUHMUtilities;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class HMAboutDeviceActivity extends BaseFragment {
    private static final String TAG = HMAboutDeviceActivity.class.getSimpleName();

    public static final String SMART_MANAGER_PREF = "smart_manager_pref";

    /**
     * Number of taps on the device-name header that opens NumberSyncStartScreenFragment.
     * clickCount is only ever incremented, so the fifth tap and every later tap each open it
     * again.
     */
    private static final int MAX_CLICK_COUNT = 5;
    private int clickCount = 0;

    /**
     * Keys in the WearableInfo preferences file. Storage values are stored as strings and RAM
     * values as ints, so a reader must use the matching getString or getInt, or SharedPreferences
     * throws ClassCastException.
     */
    static final String LAST_STORAGE_TOTAL = "storage_total";
    static final String LAST_STORAGE_USED = "storage_used";
    static final String LAST_RAM_TOTAL = "ram_total";
    static final String LAST_RAM_USED = "ram_used";
    static final String LAST_RAM_REMAIN = "ram_remain";
    static final String LAST_RAM_RESERVED = "ram_reserved";

    /**
     * Battery level is cached as a string and remain time as an int. Both keys are public, so code
     * outside this class can read the same entries.
     */
    public static final String LAST_BATTERY_LEVEL = "battery_level";
    public static final String LAST_BATTERY_REMAIN_TIME = "battery_remain_time";

    /**
     * One preferences file holds two kinds of data: the JSON battery snapshot written by
     * saveLastBatteryInfo and the per-field cache written by saveLocalWearableInfo and
     * saveLocalRemainTime.
     */
    public static final String WEARABLE_INFO_SP_NAME = "WearableInfo";

    /**
     * Broadcast action that BatteryLevelReceiver matches. It is registered only when the wearable
     * supports neither the smart-manager feature nor the battery-usage feature.
     */
    private static final String ACTION_GET_WEARABLE_BATTERY_LEVEL = "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";

    private Context mContext;
    private String mBTAddress;
    private String mDeviceName;

    private SettingSingleTextItem mGearStorage;
    private SettingSingleTextItem mGearBatteryUsage;

    /**
     * onStart overwrites both flags from Utilities.isSupportFeatureWearable before it subscribes
     * the connection listener. The listener and onResume therefore see the device's real values,
     * not these defaults.
     */
    boolean isSupportBatteryUsage = false;
    boolean isSupportSmartManager = true;
    private DeviceInfo mDeviceInfo = null;
    private HostManagerInterface mHostManagerInterface;
    private SharedPreferences prefHM = null;

    private String mModel;

    //General
    private SettingSingleTextItem mLegalInformationLayout = null;
    private SettingSingleTextItem mDeviceLayout = null;
    private SettingSingleTextItem mStorageLayout = null;
    private SettingSingleTextItem mRamLayout = null;
    private SettingSingleTextItem mSoftwareInformationLayout = null;
    private SettingSingleTextItem mBatteryInformationLayout = null;

    private SettingDoubleTextWithSwitchItem mUnknownLayout = null;

    private CustomSwitch mUnknownSwitch = null;

    private CommonDialog disconnect_dialog = null;
    private CustomDialog go_to_setupwizard_dialog = null;
    private CustomDialog rename_dialog = null;

    /**
     * One-shot flag: onDisconnected reads it, starts the setup wizard for mBTAddress and clears
     * it, so only the first disconnect after it is set has that effect.
     */
    private boolean mIsDisconnectForSetupWizard = false;

    private boolean isEnableBTbyPlugin = false;

    private TextView ram;
    private TextView imei;
    private TextView serial_number;
    private TextView model_number;

    private TextView ramLabel;
    private TextView serial_numberLabel;
    private TextView imeiLabel;
    private TextView model_numberLabel;

    private ImageView batteryFillImage, batteryFillImagetop, batteryImage;
    private ImageView batteryChargingImage, bluetoothImage, screenLockImage;
    private ImageView batteryTopImage;
    private TextView batteryTextview, batteryTextview_sub;
    private Button samsung_gear_edit;
    /**
     * Ultra power saving state. onResume and the battery-usage handler refresh it;
     * setBatteryIconImage reads it to replace the gauge with the power-saving drawable.
     */
    private boolean mUPSMode = false;

    private HintView hintView;
    private RelativeLayout mBatteryLoadingHolder;
    private RelativeLayout mBatteryPercentageHolder;

    /**
     * State shared by the battery-usage handler, the smart-manager handler and
     * BatteryLevelReceiver. isCharging is treated as charging whenever it is non-zero.
     */
    private int currentBatteryLevel = 0;
    private int isCharging = 0;
    /**
     * Connection type of mBTAddress: 1 is the Bluetooth case, 2 is the type refreshUI logs as
     * remote, and -1 means none. onStart and refreshUI set it; onResume reads it to decide whether
     * to load cached info.
     */
    private int connType = 0;

    private TextView tvWatchPhoneNumberLabel;

    private TextView tvWatchPhoneNumber;
    private boolean isBatteryStatusUnknown = true;
    private TextView ramUsedValue;

    private View mBatteryDivider = null;
    private View mUpdateDivider = null;

    private LinearLayout mToggleMenu;

    private LinearLayout mWatchPhoneNum;
    private LinearLayout mModelNum;
    private LinearLayout mSerialNum;
    private LinearLayout mIMEINum;

    private BatteryLevelReceiver mBatteryLevelReceiver;
    /**
     * Shared formatter with at most one decimal digit, e.g. 1.5 formats as "1.5" and 2.0 as "2".
     * getStorageValue uses it; getRamValue builds its own instance with the same pattern.
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("#.#");
    private CommonDialog commonDialog = null;

    private TextView text_about_info;
    private Dialog mRemoteConnTurnOnDialog = null;
    private CommonDialog mMarketingAgreeDialog = null;

    /**
     * showUnknownSourceDialog reads a boolean under PREF_ITEM_UNKNOWN_DIALOG_DO_NOT_AGAIN from the
     * PREF_SETTING_UNKNOWN file. When it is true, the dialog is skipped and unknown sources turn
     * on at once.
     */
    private static final String PREF_SETTING = "PrefSettings";
    private static final String PREF_SETTING_UNKNOWN = "PrefSettingsUnknown";
    private static final String PREF_ITEM_LOGIN_TO_SAMSUNG_ACCOUNT_DIALOG_DO_NOT_AGAIN = "PrefLoginToSamsungAccountDoNotAgain";
    private static final String PREF_ITEM_UNKNOWN_DIALOG_DO_NOT_AGAIN = "PrefUnknownAgain";

    private DataConnectionDialog mDataConnectionDialog = null;

    private static final int RESULT_OK_SA_SIGNIN = -1;
    /**
     * onStart subscribes this listener only after the views and feature flags are ready, because
     * both callbacks use them. onDestroy unsubscribes it.
     */
    private ConnectionManager.IEvents mConnectionListener = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.i(TAG, "STATE_CONNECTED");
            // The link is already up, so any connect attempt still pending through ConnectionUtil
            // is cancelled before the status is read again.
            ConnectionUtil.cancelConnectDevice();
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }
            // Fetches device status again so updatedDeviceInfo picks up the model number for the
            // newly connected wearable.
            mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);

            updatedDeviceInfo();

            if (isSupportSmartManager) {
                refreshUI();
            }
            setConnectionText(getConnectionStatus());
         }

        @Override
        public void onReceived(Intent intent) {

        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "STATE_DISCONNECTED");
            // Handles the pending setup-wizard request, if any, before the UI is refreshed for the
            // disconnected state.
            if (mIsDisconnectForSetupWizard) {
                HostManagerUtils.startSetupwizardWithAddress(mContext, mBTAddress);
                mIsDisconnectForSetupWizard = false;
            }
            if (isSupportSmartManager) {
                refreshUI();
            }
            setConnectionText(getConnectionStatus());
        }
    };

    private int mCurBatteryRemainTime = 0;

    // Get Change Response
    private Handler mSmartManagerSetupHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Log.i(TAG, "mSmartManagerSetupHandler");
            String batteryLevel;
            String storageTotal, storageUsed;
            int remainTime, ramTotal, ramUsed, ramRemain;
            switch (message.what) {
                case 5052:
                    // The reply is used only while the wearable is connected with type 1; replies
                    // arriving over any other type are ignored.
                    if (HostManagerUtils.getConnectedType(mBTAddress) == 1) {
                        Bundle mRecvBundle = new Bundle();
                        WearableSmartManagerInfo smInfo = message.getData().getParcelable("WearableSmartManagerInfo");
                        batteryLevel = smInfo.getBatteryLevel();
                        remainTime = smInfo.getRemainTime();
                        isCharging = smInfo.getChargingMode();
                        storageTotal = smInfo.getStorageTotal();
                        storageUsed = smInfo.getStorageUsed();
                        ramTotal = smInfo.getRamTotal();
                        ramUsed = smInfo.getRamUsed();
                        ramRemain = smInfo.getRamRemain();

                        Log.i(TAG, "BatteryLevel = " + batteryLevel);
                        Log.i(TAG, "RemainTime = " + remainTime);
                        Log.i(TAG, "isCharging = " + isCharging);
                        Log.i(TAG, "StorageTotal = " + storageTotal);
                        Log.i(TAG, "StorageUsed = " + storageUsed);
                        Log.i(TAG, "RamTotal = " + ramTotal);
                        Log.i(TAG, "RamUsed = " + ramUsed);
                        Log.i(TAG, "RamRemain = " + ramRemain);

                        // Storage figures arrive as decimal strings and are parsed with
                        // Long.parseLong. Free space is passed as total minus used, e.g. total
                        // 8000 and used 3000 give free 5000; setStorageFree then derives used 3000
                        // again.
                        setStorageFree(Long.parseLong(storageTotal) - Long.parseLong(storageUsed), Long.parseLong(storageTotal));
                        setRamFree(ramRemain, ramTotal);

                        // Caches the figures so loadLastWearableInfo can show them in a later
                        // onResume before a new reply arrives.
                        saveLocalWearableInfo(batteryLevel, remainTime, storageTotal, storageUsed, ramTotal, ramRemain);
                    }
                    break;
            }
            super.handleMessage(message);
        }
    };

    // Get Change Response
    private Handler mBatteryUsageSetupHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Log.i(TAG, "mBatteryUsageSetupHandler");
            switch (message.what) {
                case 5049:
                    if (HostManagerUtils.getConnectedType(mBTAddress) == 1) {
                        Log.i(TAG, "mBatteryUsageSetupHandler CONNECT_TYPE_BT");
                        WearableBatteryUsageInfo batteryInfo = message.getData().getParcelable("WearableBatteryUsageInfo");

                        // A message without the parcelable returns early. Skipping
                        // super.handleMessage loses nothing, because Handler's default
                        // handleMessage is empty.
                        if (batteryInfo == null) {
                            return;
                        }
                        // Stores the whole snapshot as JSON with a timestamp before any field is
                        // parsed, so the snapshot is saved even if a later parse fails.
                        saveLastBatteryInfo(getContext(), batteryInfo);
                        Log.i(TAG, "BatteryLevel = " + batteryInfo.getBatteryLevel());
                        Log.i(TAG, "ChargingMode = " + batteryInfo.getChargingMode());
                        Log.i(TAG, "RemainTime = " + batteryInfo.getRemainTime());
                        Log.i(TAG, "PsmTime = " + batteryInfo.getPsmRemainTime());

                        // Charging mode and level come as strings and are parsed to ints for the
                        // shared fields that BatteryLevelReceiver also writes.
                        isCharging = Integer.parseInt(batteryInfo.getChargingMode());
                        currentBatteryLevel = Integer.parseInt(batteryInfo.getBatteryLevel());
                        int timeToPopulate = batteryInfo.getRemainTime();

                        // In ultra power saving mode, the power-saving remain time replaces the
                        // normal remain time, and that value is what gets cached.
                        mUPSMode = Utilities.isUltraPowerSavingMode(HostManagerUtils.getCurrentDeviceID(mContext));
                        if (mUPSMode) {
                            timeToPopulate = batteryInfo.getPsmRemainTime();
                        }
                        setBatteryIconImage(currentBatteryLevel, isCharging);
                        // Drops any other 5049 messages still queued on this handler, so they do
                        // not redraw the gauge again.
                        mBatteryUsageSetupHandler.removeMessages(5049);
                        saveLocalRemainTime(timeToPopulate);
                    }
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * getConnectionStatus only yields CONNECTED or DISCONNECTED. UNPAIRED comes from
     * setConnectionText's pairing check and from onStart's registry fallback.
     */
    public static final int UNPAIRED = -1;
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 1;

    /**
     * Static so callers without an instance can store a snapshot. With a null context it only
     * logs. apply() writes asynchronously, and the timestamp lets readers judge freshness with
     * isValidSavedTimeWithinFiveMinutes.
     */
    public static void saveLastBatteryInfo(Context context, WearableBatteryUsageInfo batteryUsageInfo) {
        if (context != null) {
            Gson gson = new Gson();
            String jsonBatteryInfo = gson.toJson(batteryUsageInfo);
            Log.i(TAG, "saveLastBatteryInfo : " + jsonBatteryInfo);
            context.getSharedPreferences(WEARABLE_INFO_SP_NAME, Context.MODE_PRIVATE).edit()
                    .putString("last_battery_info", jsonBatteryInfo)
                    .putLong("last_battery_info_time", System.currentTimeMillis())
                    .apply();
        } else {
            Log.i(TAG, "saveLastBatteryInfo context is null");
        }
    }

    /**
     * 300000 ms is five minutes. A value saved 240000 ms ago gives true and one saved 360000 ms
     * ago gives false; a timestamp in the future gives a negative difference and also true.
     */
    public static boolean isValidSavedTimeWithinFiveMinutes(long timeInMillis) {
        boolean ret = (System.currentTimeMillis() - timeInMillis) <= 300000;
        Log.i(TAG, "isValidSavedTimeWithinFiveMinutes :" + ret);
        return ret;
    }

    // Get Change Response
    private Handler mWatchInfoUpdatedHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Log.i(TAG, "mWatchInfoUpdatedHandler");
            switch (message.what) {
                case 9910:
                    updatePhoneNumber(HostManagerApplication.getAppContext());
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * Sends the 9910 request with payload "0" to the current device. The reply is expected on
     * mWatchInfoUpdatedHandler, which onStart registers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        String nodeId = HostManagerUtils.getCurrentDeviceID(getActivity());
        String req = "0";
        HostManagerInterface.getInstance().sendJSONDataFromApp(
                nodeId, 9910, req);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // Required so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_about_device, container, false);
        mContext = getActivity();
        initActionBar("");
        setUpButtonListener();
        HMKillableActivity.setKeyListener(view, R.id.aboutactivity_scrollview, getActivity());
        return view;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        setUpButtonListener("239");
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        // The current device id serves as the address key for every lookup and preference below.
        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);

        if (mBTAddress == null) {
            mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        Log.i(TAG, "mBTAddress : " + mBTAddress);

        // Registers the three Handlers that receive replies from the wearable; onDestroy removes
        // or clears them.
        if (mHostManagerInterface != null) {
            mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
            mHostManagerInterface.setSmartManagerSetupListener(mSmartManagerSetupHandler);
            mHostManagerInterface.setSmartManagerBatteryDetailListener(mBatteryUsageSetupHandler);
            mHostManagerInterface.setWatchInfoUpdatedListener(mWatchInfoUpdatedHandler);
        }

        if (mHostManagerInterface != null) {

            boolean settingValue = mHostManagerInterface.getThreeGSettingValue(mBTAddress);
            Log.i(TAG, "settingValue : " + settingValue);
        }

        // ramUsedValue and ram both look up R.id.ram, so they refer to the same TextView. It stays
        // hidden until setEnabledRenameLayout(true) shows it.
        ramUsedValue = (TextView) getActivity().findViewById(R.id.ram);
        ramUsedValue.setVisibility(View.GONE);
        batteryFillImagetop = (ImageView) getActivity().findViewById(R.id.bg2);
        batteryFillImage = (ImageView) getActivity().findViewById(R.id.bg1);
        batteryChargingImage = (ImageView) getActivity().findViewById(R.id.bolt);
        batteryImage = (ImageView) getActivity().findViewById(R.id.name);
        batteryTextview = (TextView) getActivity().findViewById(R.id.tv_battery);
        batteryTextview_sub = (TextView) getActivity().findViewById(R.id.tv_sub_battery);


        mLegalInformationLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.settingLegalInformationLinear);
        // Each detail entry logs an analytics event and then opens its fragment. Exceptions are
        // caught and logged, so a failure in logging or navigation does not crash the screen.
        mLegalInformationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("239", 2210L, "Legal information");
                try {
                    LoggerUtil.insertLog(mContext, "H004");

                    onClickLegalInformation(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        mSoftwareInformationLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.settingSoftwareInformationLinear);
        mSoftwareInformationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SALogUtil.insertSALog("239", 2380L, "Software information");

                    onClickSoftwareInformation(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        mBatteryInformationLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.settingBatteryInformationLinear);
        mBatteryInformationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SALogUtil.insertSALog("239", 2381L, "Battery information");

                    onClickBatteryInformation(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        //=============================================

        mDeviceLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.settingDeviceLinear);
        mDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("239", 2254L, "Device information");
                try {
                    LoggerUtil.insertLog(mContext, "H003");

                    onClickDeviceInformation(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        mStorageLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.settingStorageLinear);
        mStorageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("239", 2206L, "Storage");
                try {
                    LoggerUtil.insertLog(mContext, "GS00");

                    onClickStorageInformation(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        mRamLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.settingRamLinear);
        mRamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("239", 2207L, "RAM");
                try {
                    LoggerUtil.insertLog(mContext, "GR00");

                    onClickRamInformation(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        // The registry row supplies the fallback name below and the connection fallback further
        // down; it is null for an unknown id.
        DeviceRegistryData deviceRegistryData = getDevicebyDeviceIdRegistryData(mBTAddress, getContext());

        text_about_info = (TextView) getActivity().findViewById(R.id.text_about_info);

        // Name rule, which onResume and onClickRename repeat: when Bluetooth is on, or no registry
        // row exists, the alias is shown; otherwise, with Bluetooth off and a known device, the
        // stored registry name is shown.
        if (HostManagerUtils.isBluetoothEnable() || (deviceRegistryData == null)) {
            text_about_info.setText(SharedCommonUtils.getAliasName(mBTAddress));
        } else {
            text_about_info.setText(deviceRegistryData.deviceName);
        }

        text_about_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                if(clickCount>=MAX_CLICK_COUNT){
                    showSnackbarAndToast("Launching NumberSync Process");
                    Navigator.startSecondLvlFragment(mContext, NumberSyncStartScreenFragment.class);
                }
            }
        });

        samsung_gear_edit = (Button) getActivity().findViewById(R.id.samsung_gear_edit);
        samsung_gear_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("239", 2214L, "Device name");
                // Made unclickable at once so a double tap cannot open two rename dialogs. The
                // dialog's cancel handler, or its OK handler with a non-empty name, makes it
                // clickable again.
                samsung_gear_edit.setClickable(false);
                onClickRename(view);
            }
        });

        mWatchPhoneNum = (LinearLayout) getActivity().findViewById(R.id.rlWatchPhoneNumber);
        mModelNum = (LinearLayout) getActivity().findViewById(R.id.rlModelNumber);
        mSerialNum = (LinearLayout) getActivity().findViewById(R.id.rlSerialNumber);
        mIMEINum = (LinearLayout) getActivity().findViewById(R.id.rlIMEINumber);

        tvWatchPhoneNumber = (TextView) getActivity().findViewById(R.id.tvWatchPhoneNumber);
        tvWatchPhoneNumberLabel = (TextView) getActivity().findViewById(R.id.tvWatchPhoneNumberLabel);
        model_number = (TextView) getActivity().findViewById(R.id.model_number);
        model_numberLabel = (TextView) getActivity().findViewById(R.id.model_numberLabel);
        serial_number = (TextView) getActivity().findViewById(R.id.serial_number);
        // Long press copies the value and vibrates. Returning false leaves the long click
        // unconsumed, so the view's default long-click handling can still run.
        serial_number.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(serial_number.getText().toString(), "Serial number");

                return false;
            }
        });
        serial_numberLabel = (TextView) getActivity().findViewById(R.id.serial_numberLabel);
        imei = (TextView) getActivity().findViewById(R.id.imei);
        imei.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(imei.getText().toString(), "imei");

                return false;
            }
        });
        imeiLabel = (TextView) getActivity().findViewById(R.id.imeiLabel);
        ram = (TextView) getActivity().findViewById(R.id.ram);
        ram.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(ram.getText().toString(), "memory");

                return false;
            }
        });
        ramLabel = (TextView) getActivity().findViewById(R.id.ramLabel);

        // An empty, "null" or "NULL" IMEI hides the whole IMEI row, as checkNullString decides
        // below.
        String deviceIMEI = eSIMUtil.getSecondaryDeviceIMEI(mBTAddress);

        Log.i(TAG, "deviceIMEI : " + deviceIMEI);

        String mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        Log.i(TAG, "mBTAddress : " + mDeviceId);

        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        // init(mContext) runs before getWearableStatus on this local reference; its DeviceInfo
        // fills the model and serial rows below.
        hostManagerInterface.init(mContext);
        DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(mDeviceId);

        String primaryDeviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        if (primaryDeviceId == null) {
            primaryDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        Log.i(TAG, "mDeviceId: " + primaryDeviceId);

        if (mHostManagerInterface != null) {
            String batteryCapacity = mHostManagerInterface.getPreferenceWithFilename(primaryDeviceId, "bnr_deviceinfo", "BATTERY_CAPACITY");
            String ratedCurrent = mHostManagerInterface.getPreferenceWithFilename(primaryDeviceId, "bnr_deviceinfo", "BATTERY_RATED_CURRENT");
            String ratedVoltage = mHostManagerInterface.getPreferenceWithFilename(primaryDeviceId, "bnr_deviceinfo", "BATTERY_RATED_VOLTAGE");
            // The battery-information entry is hidden only when all three battery preferences are
            // empty; any one value keeps it. The software entry then gets corner style 2, since it
            // becomes the last item.
            if (TextUtils.isEmpty(ratedCurrent) && TextUtils.isEmpty(batteryCapacity) && (TextUtils.isEmpty(ratedVoltage))) {
                mBatteryInformationLayout.setVisibility(View.GONE);
                getActivity().findViewById(R.id.settingBatteryDivider).setVisibility(View.GONE);
                mSoftwareInformationLayout.setBackgroundWithRoundedCorner(2);
            }
        }

        imei.setSelected(true);

        if (!checkNullString(deviceIMEI)) {
            imei.setText(deviceIMEI);
        } else {
            mIMEINum.setVisibility(View.GONE);

        }

        // Fills or hides the phone-number row now; later 9910 replies refresh it.
        updatePhoneNumber(mContext);

        // With a null DeviceInfo, neither row is touched and both keep their layout defaults.
        if (deviceInfo != null) {
            String modelNumber = deviceInfo.getDeviceType();
            Log.i(TAG, "deviceInfo :: modelNumber : " + modelNumber);

            if (!checkNullString(modelNumber)) {
                model_number.setText(modelNumber);
            } else {
                mModelNum.setVisibility(View.GONE);

            }

            String serialNumber = deviceInfo.getSerialNumber();
            Log.i(TAG, "deviceInfo :: serialNumber : " + serialNumber);
            serial_number.setSelected(true);
            if (!checkNullString(serialNumber)) {
                serial_number.setText(serialNumber);
            } else {
                mSerialNum.setVisibility(View.GONE);

            }
        }

        HostManagerUtils.getConnectedType(mBTAddress);
        ConnectionManager.getInstance().getConnectionStatus();

        // When the device check in SharedCommonUtils fails, renaming is disabled and the button
        // removed; onResume repeats this check.
        if (!SharedCommonUtils.isSamsungDevice()) {
            Log.i(TAG, "NonSamsung : rename disabled");
            samsung_gear_edit.setEnabled(false);
            samsung_gear_edit.setVisibility(View.GONE);
        }
        mToggleMenu = (LinearLayout) getActivity().findViewById(R.id.paired_toggle_menu);

        mUpdateDivider = getActivity().findViewById(R.id.UpdatDivider);

        mDeviceName = SharedCommonUtils.getBTName(mBTAddress);
        Log.i(TAG, "mDeviceName : " + mDeviceName);

        mGearBatteryUsage = (SettingSingleTextItem) getActivity().findViewById(R.id.watch_battery_usage);
        mBatteryDivider = getActivity().findViewById(R.id.BatteryDivider);

        mGearBatteryUsage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onclick gearbatteryusage");
                SALogUtil.insertSALog("239", 2205L, "Batteryusage");
                Navigator.startSecondLvlFragment(mContext, HMSmartManagerBattery.class);
            }
        });
        mGearStorage = (SettingSingleTextItem) getActivity().findViewById(R.id.watch_storage_information);
        mGearStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("239", 2206L, "Storage");
                Log.i(TAG, "About Gear_Storage :: onClick");
                new LoggerUtil.Builder(mContext, "G302").buildAndSend();
                Navigator.startSecondLvlFragment(mContext, HMGearStorage.class);
            }
        });

        // When no connection type is known, device status is fetched again and, if a registry row
        // exists, the type is taken from the row's isConnected flag.
        connType = HostManagerUtils.getConnectedType(mBTAddress);
        if (connType == -1 && mHostManagerInterface != null) {
            Log.i(TAG, "connect type none : retry to get it");
            mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
            if (deviceRegistryData != null) {
                DeviceRegistryData data = getDevicebyDeviceIdRegistryData(mBTAddress, getContext());
                if (data != null) {
                    connType = data.isConnected;
                    connType = (connType == 1)? UNPAIRED : CONNECTED;
                }
            }
        }
        // Types 2 and -1 hide the storage entry. They also disable rename unless the wearable is
        // in ultra power saving mode; other types show storage unless that mode is on.
        if (connType == 2 || connType == -1) {
            mGearStorage.setVisibility(View.GONE);
            if (!Utilities.isUltraPowerSavingMode(mBTAddress)) {
                samsung_gear_edit.setEnabled(false);
            }
        } else if (!Utilities.isUltraPowerSavingMode(mBTAddress)) {
            mGearStorage.setVisibility(View.VISIBLE);
        }

        // Three-way choice: smart-manager support hides the storage entry; otherwise battery-usage
        // support shows the battery-usage entry; otherwise a receiver for battery-level broadcasts
        // is registered.
        isSupportSmartManager = Utilities.isSupportFeatureWearable(mBTAddress, "support.smartmanager");
        isSupportBatteryUsage = Utilities.isSupportFeatureWearable(mBTAddress, "support.battery.usage");

        Log.i(TAG, "isSupportSmartManager : " + isSupportSmartManager + " isSupportBatteryUsage : " + isSupportBatteryUsage);

        if (isSupportSmartManager) {
            mGearStorage.setVisibility(View.GONE);
        } else {
            if (isSupportBatteryUsage) {
                mGearBatteryUsage.setVisibility(View.VISIBLE);
                mBatteryDivider.setVisibility(View.VISIBLE);
            } else {
                Log.i(TAG, "Neither supported-registering receiver");
                mBatteryLevelReceiver = new BatteryLevelReceiver();
                IntentFilter filterAlarm = new IntentFilter();
                filterAlarm.addAction(ACTION_GET_WEARABLE_BATTERY_LEVEL);
                // The broadcaster-permission argument means only senders holding that permission
                // can deliver this action. onStop unregisters the receiver when the field is
                // non-null.
                getActivity().registerReceiver(mBatteryLevelReceiver, filterAlarm, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
            }
        }

        ConnectionManager.getInstance().subscribe(mConnectionListener);
        updatedDeviceInfo();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP");
        // Registered on every onStart and unregistered on every onStop, so the two calls stay
        // paired across restarts.
        getActivity().registerReceiver(mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        mUnknownLayout = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.WatchSettingsUnkownSources);
        mUnknownLayout.setDividerVisibility(View.GONE);
        mUnknownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onClickUnknown();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mUnknownSwitch = mUnknownLayout.getSwitch();
        // Clearing the listener first means the setChecked call below, which restores the stored
        // state, fires no change callback that may have been set on the switch.
        mUnknownSwitch.setOnCheckedChangeListener(null);
        // Boolean.parseBoolean returns true only for "true", ignoring case, so a null or missing
        // preference shows the switch off.
        mGetUnknownSourceMSG = Boolean.parseBoolean((mHostManagerInterface != null) ?
                mHostManagerInterface.getPreference(mBTAddress, "unknown_sources") : "false");
        mUnknownSwitch.setChecked(mGetUnknownSourceMSG);
        Log.i(TAG, "mGetUnknownSourceMSG: " +mGetUnknownSourceMSG);

        Log.i(TAG, "onStart mConnectionStatus : " + getConnectionStatus());
        Log.i(TAG, "call setConnectionText from onStart");
        // Draws the initial connection state; later changes arrive through mConnectionListener.
        setConnectionText(getConnectionStatus());
    }

    /**
     * Unknown-sources state read in onStart from the host preference "unknown_sources".
     */
    private boolean mGetUnknownSourceMSG;
    /**
     * Hides the phone-number row when the one-number service is on or no usable number is stored;
     * otherwise shows the stored number. The null checks cover calls made before onStart has
     * looked up the views.
     */
    public void updatePhoneNumber(Context context) {
        String mDeviceId = HostManagerUtils.getCurrentDeviceID(context);
        String mPhoneNumberOfWatch = HostManagerUtils.getDBString(mContext, "phoneNumberOfWatch", "");
        Log.i(TAG, "updatePhoneNumber :" + mPhoneNumberOfWatch);
        if (ICHostManager.getInstance().isOneNumberServiceOn(mDeviceId)) {
            if (mWatchPhoneNum != null) {
                mWatchPhoneNum.setVisibility(View.GONE);
            }
        } else {
            if (!checkExitPhoneNumer(mPhoneNumberOfWatch))
            {
                if (mWatchPhoneNum != null) {
                    mWatchPhoneNum.setVisibility(View.GONE);
                }
            } else {
                if (tvWatchPhoneNumber != null) {
                    tvWatchPhoneNumber.setText(mPhoneNumberOfWatch);
                }
            }
        }

    }

    /**
     * Returns false for null or empty input and for "null" or "Unknown" in any letter case, e.g.
     * "NULL" gives false and "12345" gives true.
     */
    private boolean checkExitPhoneNumer(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)
                || phoneNumber.equalsIgnoreCase("") || phoneNumber.equalsIgnoreCase("null")
                || phoneNumber.equalsIgnoreCase("Unknown")) {
            return false;
        }
        return true;
    }

    /**
     * Greys or restores every label and value, toggles the detail entries and shows or hides the
     * RAM text. When enabling, it also requests fresh smart-manager and battery-usage info, whose
     * replies arrive on the two Handlers.
     */
    public void setEnabledRenameLayout(boolean enabled) {
        Log.i(TAG, "setEnabledRenameLayout");
        ramUsedValue.setVisibility(enabled ? View.VISIBLE : View.GONE);
        samsung_gear_edit.setTextColor(enabled ? getResources().getColor(R.color.normal_text_color)
                : getResources().getColor(R.color.list_text_disabled));
        samsung_gear_edit.setEnabled(enabled);

        text_about_info.setTextColor(enabled ? getResources().getColor(R.color.normal_text_color)
                : getResources().getColor(R.color.list_text_disabled));

        tvWatchPhoneNumberLabel.setTextColor(enabled ? getResources().getColor(
                R.color.about_device_info_label) : getResources().getColor(R.color.list_text_disabled));
        tvWatchPhoneNumber.setTextColor(enabled ? getResources().getColor(R.color.normal_text_color)
                : getResources().getColor(R.color.list_text_disabled));

        model_numberLabel.setTextColor(enabled ? getResources().getColor(
                R.color.about_device_info_label) : getResources().getColor(R.color.list_text_disabled));
        model_number.setTextColor(enabled ? getResources().getColor(R.color.normal_text_color)
                : getResources().getColor(R.color.list_text_disabled));

        serial_numberLabel.setTextColor(enabled ? getResources().getColor(
                R.color.about_device_info_label) : getResources().getColor(R.color.list_text_disabled));
        serial_number.setTextColor(enabled ? getResources().getColor(R.color.normal_text_color)
                : getResources().getColor(R.color.list_text_disabled));

        imeiLabel.setTextColor(enabled ? getResources().getColor(
                R.color.about_device_info_label) : getResources().getColor(R.color.list_text_disabled));
        imei.setTextColor(enabled ? getResources().getColor(R.color.normal_text_color)
                : getResources().getColor(R.color.list_text_disabled));

        ramLabel.setTextColor(enabled ? getResources().getColor(
                R.color.about_device_info_label) : getResources().getColor(R.color.list_text_disabled));
        ram.setTextColor(enabled ? getResources().getColor(R.color.normal_text_color)
                : getResources().getColor(R.color.list_text_disabled));

        mDeviceLayout.setEnabled((enabled) ? true : false);
        mStorageLayout.setEnabled((enabled) ? true : false);
        mRamLayout.setEnabled((enabled) ? true : false);
        mBatteryInformationLayout.setEnabled((enabled) ? true : false);
        mSoftwareInformationLayout.setEnabled((enabled) ? true : false);

        if (enabled) {
            if (mHostManagerInterface == null){
                mHostManagerInterface = HostManagerInterface.getInstance();
            }
            // These requests are what trigger the 5052 and 5049 messages handled above.
            mHostManagerInterface.getWearableSmartManagerInfo();
            mHostManagerInterface.getWearableBatteryUsageInfo();
        }
    }

    /**
     * Scales by densityDpi/160, e.g. 16 dp at 480 dpi gives 48.0 px. Any exception, such as a null
     * context, leaves the result at 0.
     */
    public static float getDpToPixel(Context context, float dp) {
        float pixel = 0;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float px = dp * (metrics.densityDpi / 160f);
            pixel = px;
        } catch (Exception e) {

        }
        android.util.Log.i(TAG, "pixel = " + pixel);
        return pixel;
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        // Refreshes enablement first so the controls match the current connection before names and
        // cached values are applied.
        if (isSupportSmartManager) {
            Log.i(TAG, "onResume() - SupportSmartManager");
            refreshUI();
        }

        String newName = SharedCommonUtils.getAliasName(mBTAddress);
        Log.i(TAG, "Current AliasName : " + newName);

        DeviceRegistryData deviceRegistryData = getDevicebyDeviceIdRegistryData(mBTAddress, getContext());

        // Same name rule as onStart. In the first branch the registry name is also brought in line
        // with the alias when the two differ and the alias is non-null.
        if (HostManagerUtils.isBluetoothEnable() || (deviceRegistryData == null)) {
            if (samsung_gear_edit != null) {
                text_about_info.setText(newName);
            }

            if ((deviceRegistryData != null) && (!deviceRegistryData.deviceName.equals(newName)) && newName != null) {
                Log.i(TAG, "Sync Names : " + deviceRegistryData.deviceName + " to " + newName);
                ConnectionUtil.updateDeviceName(mBTAddress, newName, getContext());
            }
        } else {
            // deviceRegistryData is non-null here, because this branch runs only when Bluetooth is
            // off and a registry row exists.
            if (samsung_gear_edit != null) {
                text_about_info.setText(deviceRegistryData.deviceName);
            }
        }

        if (!SharedCommonUtils.isSamsungDevice()) {
            if (samsung_gear_edit != null) {
                Log.i(TAG, "NonSamsung : rename disabled");
                samsung_gear_edit.setEnabled(false);
                samsung_gear_edit.setVisibility(View.GONE);
            }
        }

        mUPSMode = Utilities.isUltraPowerSavingMode(HostManagerUtils.getCurrentDeviceID(mContext));
        Log.i(TAG, "mUPSMode = " + mUPSMode);

        if (ConnectionUtil.isBTEnabled()) {
            // If ConnectionUtil reports Bluetooth on but HostManagerUtils does not, the last
            // stored paired state decides: false restarts the new-device flow and finishes every
            // activity on the stack.
            if (!HostManagerUtils.isBluetoothEnable()) {
                SharedPreferences sp = mContext.getSharedPreferences("pairedStatePref", Context.MODE_PRIVATE);
                boolean isBTDeviceLinked = sp.getBoolean(mBTAddress, false);
                if (!isBTDeviceLinked) {
                    tUHMUtilities.startNewDeviceActivity(getActivity(), ConnectionManager.getInstance().getConnectionStatus());
                    ActivityStackManager.getInstance().finishAllActivity();
                }
            }

            boolean isPaired = ConnectionUtil.isPaired(mBTAddress);

            Log.i(TAG, "deviceId = " + mBTAddress + ", isPaired = " + isPaired);
            SharedPreferences sp = mContext.getSharedPreferences("pairedStatePref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Clearing before the put leaves the file holding only the current address's flag;
            // entries for other addresses are dropped.
            editor.clear();
            editor.putBoolean(mBTAddress, isPaired);
            editor.apply();

            // An unpaired device leaves this screen the same way as above.
            if (!isPaired) {
                tUHMUtilities.startNewDeviceActivity(getActivity(), ConnectionManager.getInstance().getConnectionStatus());
                ActivityStackManager.getInstance().finishAllActivity();
            }

            // Cached info is shown only when connType is neither 2 nor -1; connType was last set
            // by onStart or refreshUI.
            if (connType != 2 && connType != -1) {
                loadLastWearableInfo();
            }
        }
        super.onResume();
    }


    /**
     * Returns early when remain time, storage total, battery level or RAM remaining still holds
     * its default, i.e. nothing was saved yet. Remain time is written only by saveLocalRemainTime,
     * so both handlers must have stored data before anything is shown. The "0" check on
     * storageTotal also keeps a zero divisor out of setStorageFree.
     */
    private void loadLastWearableInfo() {
        // load last battery level
        final SharedPreferences sp = mContext.getSharedPreferences(WEARABLE_INFO_SP_NAME, Context.MODE_PRIVATE);
        String batteryLevel = sp.getString(LAST_BATTERY_LEVEL, "0");
        int batteryRT = sp.getInt(LAST_BATTERY_REMAIN_TIME, 0);

        // load last storage capacity
        String storageTotal = sp.getString(LAST_STORAGE_TOTAL, "0");
        String storageUsed = sp.getString(LAST_STORAGE_USED, "0");

        // load last ram capacity
        int ramTotal = sp.getInt(LAST_RAM_TOTAL, 0);
        int ramRemain = sp.getInt(LAST_RAM_REMAIN, 0);

        if ((batteryRT == 0 || "0".equals(storageTotal) || "0".equals(batteryLevel)) || ramRemain == 0) {
            return;
        }
        Log.i(TAG, " loadLastWearableInfo");
        setStorageFree(Long.parseLong(storageTotal) - Long.parseLong(storageUsed), Long.parseLong(storageTotal));
        setRamFree(ramRemain, ramTotal);
    }


    /**
     * Writes the level, the storage strings and the RAM ints in one apply(); the remain time has
     * its own writer, saveLocalRemainTime.
     */
    private void saveLocalWearableInfo(String batteryLevel, int batteryRT, String storageTotal, String storageUsed, int ramTotal, int ramRemain) {
        Log.i(TAG, " saveLocalWearableInfo");
        SharedPreferences.Editor edit = mContext.getSharedPreferences(WEARABLE_INFO_SP_NAME, Context.MODE_PRIVATE).edit();

        // save last battery level
        edit.putString(LAST_BATTERY_LEVEL, batteryLevel);
        edit.putString(LAST_STORAGE_TOTAL, storageTotal);
        edit.putString(LAST_STORAGE_USED, storageUsed);
        edit.putInt(LAST_RAM_TOTAL, ramTotal);
        edit.putInt(LAST_RAM_REMAIN, ramRemain);
        edit.apply();
    }

    /**
     * Called from the battery-usage handler with either the normal or the power-saving remain
     * time, depending on mode.
     */
    private void saveLocalRemainTime(int remainTime) {
        Log.i(TAG, " saveLocalRemainTime");

        SharedPreferences.Editor edit = mContext.getSharedPreferences(WEARABLE_INFO_SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(LAST_BATTERY_REMAIN_TIME, remainTime);
        edit.apply();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    /**
     * Both receivers are unregistered inside one try. Android throws IllegalArgumentException for
     * a receiver that is not registered, and the catch keeps that from stopping the lifecycle.
     */
    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
        try {
            if (mBatteryLevelReceiver != null) {
                getActivity().unregisterReceiver(mBatteryLevelReceiver);
            }
            getActivity().unregisterReceiver(mReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tears down in order: connection listener, Handler listeners, rename button, dialogs, then
     * the interface reference. Nulling mHostManagerInterface last lets the connect callback in
     * mReceiver detect teardown and return.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "CM::HMPairedWearableActivity onDestory");
        ConnectionManager.getInstance().unsubscribe(mConnectionListener);
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        try {
            mHostManagerInterface.removeSmartManagerSetupListener(mSmartManagerSetupHandler);
            mHostManagerInterface.removeSmartManagerBatteryDetailListener(mBatteryUsageSetupHandler);
            mHostManagerInterface.setWatchInfoUpdatedListener(null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (samsung_gear_edit != null) {
            samsung_gear_edit.setOnClickListener(null);
            samsung_gear_edit = null;
        }

        mToggleMenu = null;

        if (disconnect_dialog != null) {
            if (disconnect_dialog.isShowing()) {
                disconnect_dialog.dismiss();
            }
            disconnect_dialog.setOkBtnListener(null);
            disconnect_dialog.setCancelBtnListener(null);
            disconnect_dialog = null;
        }

        if (rename_dialog != null) {
            if (rename_dialog.isShowing()) {
                rename_dialog.dismiss();
            }
            rename_dialog.setOkHandler(null);
            rename_dialog.setCancelHandler(null);
            rename_dialog = null;
        }

        if (go_to_setupwizard_dialog != null) {
            if (go_to_setupwizard_dialog.isShowing()) {
                go_to_setupwizard_dialog.dismiss();
            }
            go_to_setupwizard_dialog.setOkHandler(null);
            go_to_setupwizard_dialog.setCancelHandler(null);
            go_to_setupwizard_dialog = null;
        }

        // Clears the paired-device setup listener on the shared instance while the fragment goes
        // away.
        HostManagerInterface.getInstance().setPairedDeviceSetupListener(null);

        if (mDataConnectionDialog != null) {
            mDataConnectionDialog.dismiss();
            mDataConnectionDialog = null;
        }

        mHostManagerInterface = null;
        super.onDestroy();
    }

    /**
     * Decision ladder, e.g. type 2 always disables; type 1 in power saving enables; type -1 in
     * power saving skips the power-saving branch and disables; any other type enables.
     */
    private void refreshUI() {
        connType = HostManagerUtils.getConnectedType(mBTAddress);
        Log.i(TAG, "refreshUI " +  connType);
        if (connType == 2) {
            Log.i(TAG, "refreshUI- Remote connection");
            setEnabledRenameLayout(false);
        } else if (Utilities.isUltraPowerSavingMode(mBTAddress) && connType!= -1) {
            Log.i(TAG, "refreshUI- Power saving mode");
            setEnabledRenameLayout(true);
        } else if (connType == -1) {
            Log.i(TAG, "refreshUI- disconnected");
            setEnabledRenameLayout(false);
        } else {
            Log.i(TAG, "refreshUI- connected");
            setEnabledRenameLayout(true);
        }
    }

    /**
     * Shared between the circle popup's buttons and its checkbox; the buttons store its current
     * value as the never-show-again preference.
     */
    private boolean circlePopupChecked = false;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                if (HostManagerUtils.isBluetoothEnable()) {
                    // A reconnect runs only if the flag was set before Bluetooth came on. It is
                    // cleared first so a later state change does not start a second reconnect; the
                    // connect starts after a 500 ms wait.
                    if (isEnableBTbyPlugin) {
                        Log.i(TAG, "onReceive()::action = " + intent.getAction());
                        isEnableBTbyPlugin = false;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ConnectionUtil.connectDevice(mBTAddress, new Handler() {
                            @Override
                            public void handleMessage(Message message) {
                                // After onDestroy has nulled the interface, a late result is
                                // ignored instead of touching torn-down state.
                                if (mHostManagerInterface == null) {
                                    Log.i(TAG, "mHostManagerInterface is null. return this handler.");
                                    return;
                                }
                                switch (message.what) {
                                    // Result 1 means connected: status and model are refreshed and
                                    // the text redrawn. Result 0 forces the DISCONNECTED text.
                                    case 1:
                                        Log.i(TAG, "success to connect");
                                        mDeviceInfo = mHostManagerInterface.getWearableStatus(mBTAddress);
                                        updatedDeviceInfo();
                                        Log.i(TAG, "call setConnectionText from connect success");
                                        setConnectionText(getConnectionStatus());
                                        if (isSupportSmartManager) {
                                            refreshUI();
                                        }
                                        break;

                                    case 0:
                                        Log.i(TAG, "call setConnectionText from connect fail");
                                        setConnectionText(DISCONNECTED);
                                        if (isSupportSmartManager) {
                                            refreshUI();
                                        }
                                        break;
                                }

                            }
                        }, mContext, null);
                    }
                }
            } else if ("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP".equals(intent.getAction())) {
                showCircleAutoConnectionPopup();
            }

        }
    };


    /**
     * Reuses the existing Dialog object if there is one and sets its content each call. The dialog
     * is non-cancelable with a transparent window and shows an image rotating with an infinite
     * repeat count.
     */
    private void runRemoteTurnOnDialog() {
        Log.i(TAG, "SCS::UI::runRemoteTurnOnDialog()");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = inflater.inflate(R.layout.progress_circle, null);

        if (mRemoteConnTurnOnDialog == null) {
            mRemoteConnTurnOnDialog = new Dialog(getActivity(), R.style.DataReceiveProgressDialog);
        }
        mRemoteConnTurnOnDialog.setContentView(dialog);
        mRemoteConnTurnOnDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mRemoteConnTurnOnDialog.setCancelable(false);
        mRemoteConnTurnOnDialog.setCanceledOnTouchOutside(false);
        if (mRemoteConnTurnOnDialog != null) {
            mRemoteConnTurnOnDialog.show();
            ImageView imageView = mRemoteConnTurnOnDialog.findViewById(R.id.loadingdatacheck);
            Animation mAnimationRotate = AnimationUtils.loadAnimation(mRemoteConnTurnOnDialog.getContext(), R.anim.rotate);
            if (imageView != null && mAnimationRotate != null) {
                mAnimationRotate.setFillAfter(true);
                //Set repeat mode as RESTART for infinite rotation
                mAnimationRotate.setRepeatMode(Animation.RESTART);
                //Start the animation
                imageView.startAnimation(mAnimationRotate);
                //Set repeat count as INFINITE for infinite rotation
                mAnimationRotate.setRepeatCount(Animation.INFINITE);
            }
        }
    }

    /**
     * Acts only while the fragment is attached and not being removed, and dismisses one second
     * later. The field is nulled so the next runRemoteTurnOnDialog builds a new dialog.
     */
    private void dismissRemoteTurnOnDialog() {
        if (mRemoteConnTurnOnDialog != null && mRemoteConnTurnOnDialog.isShowing() && isAdded() && !isRemoving()) {
            Log.i(TAG, "SCS::UI::dismissManager()");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "SCS::UI::disableManager run()");
                    if (mRemoteConnTurnOnDialog != null && mRemoteConnTurnOnDialog.isShowing()) {
                        mRemoteConnTurnOnDialog.dismiss();
                        mRemoteConnTurnOnDialog = null;
                    }
                }
            }, 1000);
        }
    }

    /**
     * OK only dismisses; the cancel button first turns the 3G connection setting off through
     * request3GConnectionSetting(false), then cancels.
     */
    private void showErrorStringPopup(String title, String message) {
        Log.i(TAG, "SCS::UI::showErrorStringPopup()");
        final CommonDialog errorDialog = new CommonDialog(mContext, 1, 0, 3);
        errorDialog.createDialog();
        errorDialog.setTitle(title);
        errorDialog.setMessage(message);
        errorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                mHostManagerInterface.request3GConnectionSetting(false);
                errorDialog.cancel();
            }
        });
    }

    /**
     * Prefills the dialog with the name the header would show. On OK, the edited name updates the
     * header at once, and the stored names are updated 200 ms later through mRenameOKRunnable.
     */
    public void onClickRename(View view) {
        Log.i(TAG, "onClickRename");
        rename_dialog = new CustomDialog(getActivity(), 6);
        String name = null;
        DeviceRegistryData deviceRegistryData = getDevicebyDeviceIdRegistryData(mBTAddress, getContext());

        if (HostManagerUtils.isBluetoothEnable() || (deviceRegistryData == null)) {
            name = SharedCommonUtils.getAliasName(mBTAddress);
        } else {
            if (deviceRegistryData != null) {
                name = deviceRegistryData.deviceName;
            }
        }
        // Names longer than 32 characters are cut by truncString, e.g. a 40-character alias is
        // prefilled as 32 characters.
        if (name.length() > 32) {
            name = HostManagerUtils.truncString(name, 32);
        }

        rename_dialog.setTitleText(mContext.getResources().getString(R.string.tt_devie_name));
        rename_dialog.setMessageText(name);
        rename_dialog.setCanceledOnTouchOutside(false);
        rename_dialog.setOkHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Kept in a field because mRenameOKRunnable reads it when it runs, not when it is
                // posted.
                mRenamedDevice = rename_dialog.getMessageText();

                // An empty name shows a message and returns without dismissing. The dialog stays
                // open and the edit button stays unclickable until a valid OK or cancel.
                if (TextUtils.isEmpty(mRenamedDevice)) {
                    String toastString = getString(R.string.error_enter_device_name);
                    showSnackbarAndToast(toastString);
                    return;
                }

                shareBTAliasNameToBixby(mRenamedDevice);
                text_about_info.setText(mRenamedDevice);

                final Handler handler = new Handler();
                // The stored names are written 200 ms later; the header is already updated above.
                handler.postDelayed(mRenameOKRunnable, 200);

                rename_dialog.dismiss();
                samsung_gear_edit.setClickable(true);

            }
        });

        rename_dialog.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                samsung_gear_edit.setClickable(true);
                rename_dialog.dismiss();
            }
        });
        rename_dialog.show();
    }

    /**
     * Sends an explicit broadcast to a receiver class inside this app's package, carrying the new
     * alias and a flag saying it was renamed.
     */
    private void shareBTAliasNameToBixby(String aliasName) {
        Log.i(TAG, "shareBTAliasNameToBixby" + aliasName);
        Intent intent = new Intent("com.samsung.android.hostmanager.action.ACTION_WEARABLE_BT_ALIAS_RES");
        intent.putExtra("BTALiasName", aliasName);
        intent.putExtra("BTALiasNameIsRenamed", true);
        intent.setComponent(new ComponentName(mContext.getPackageName(), "com.samsung.android.bixbywatch.BixbyBroadcastReceiver"));
        mContext.sendBroadcast(intent);
    }

    private String mRenamedDevice = null;

    /**
     * Writes the new name to the connect-status preference, the Bluetooth alias and the device
     * registry, in that order.
     */
    private final Runnable mRenameOKRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mRenameOKRunnable() starts");
            saveConnectStatusText(mRenamedDevice);
            HostManagerUtils.setBluetoothAlias(mRenamedDevice, mBTAddress, mContext);
            ConnectionUtil.updateDeviceName(mBTAddress, mRenamedDevice, getContext());
        }
    };

    /**
     * Each onClick helper opens its detail fragment as a second-level screen through Navigator.
     */
    public void onClickLegalInformation(View view) {
        Navigator.startSecondLvlFragment(getActivity(), HMSettingLegalInformation.class);
    }

    public void onClickDeviceInformation(View view) {
        Navigator.startSecondLvlFragment(getActivity(), HMSettingDeviceInformation.class);
    }

    public void onClickStorageInformation(View view) {
        Navigator.startSecondLvlFragment(getActivity(), HMSmartManagerStorage.class);
    }

    public void onClickRamInformation(View view) {
        Navigator.startSecondLvlFragment(getActivity(), HMSmartManagerRAM.class);
    }

    public void onClickSoftwareInformation(View view) {
        Navigator.startSecondLvlFragment(getActivity(), HMWatchSoftwareInfomation.class);
    }

    public void onClickBatteryInformation(View view) {
        Navigator.startSecondLvlFragment(getActivity(), HMWatchBatteryInformation.class);
    }

    /**
     * Falls back to "No Name" when no DeviceInfo is available; called after each status fetch.
     */
    private void updatedDeviceInfo() {
        if (mDeviceInfo != null) {
            mModel = mDeviceInfo.getModelNumber();
        } else {
            mModel = "No Name";
        }
        Log.i(TAG, "updatedDeviceInfo model= " + mModel);
    }

    private void setConnectionText(int status) {

        // getString needs an attached fragment, so calls that arrive after detach, e.g. from the
        // connection listener, return here.
        if (!isAdded()) {
            Log.i(TAG, "return getResource.");
            return;
        }

        Log.i(TAG, "setConnectionText status : " + status);
        // The pairing check overrides the passed status, so an unpaired device takes the final
        // branch even when the argument was CONNECTED.
        if (SharedCommonUtils.isPaired(mBTAddress) == SharedCommonUtils.BT_UNPAIRED) {
            status = UNPAIRED;
        }
        Log.i(TAG, "after isUnpaired(mBTAddress) setConnectionText status : " + status);

        if (status == CONNECTED) {

            String btDeviceName = null;

            int type = HostManagerUtils.getConnectedType(mBTAddress);

            // Type 1 and type 2 each have their own label. Any other type leaves the label null,
            // and null is saved as is.
            if (type == 1) {
                btDeviceName = getString(R.string.connected_by_trasport_BT);
            } else if (type == 2) {
                btDeviceName = getString(R.string.connected_by_trasport_SCS);
            }
            // Shares the "AliasName" key with mRenameOKRunnable; whichever writes last wins.
            saveConnectStatusText(btDeviceName);

            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }
            // disable menu when connected by S Connectivity service
            if (HostManagerUtils.getConnectedType(mBTAddress) == 2) {
                // Rename is disabled for type 2 here and re-enabled below only for other types, so
                // a connected device ends with rename enabled unless its type is 2.
                samsung_gear_edit.setEnabled(false);
            }

            Log.i(TAG, "connected device Name - " + btDeviceName);
            mToggleMenu.setVisibility(View.VISIBLE);

            // enable menu when connected by other transport
            if (type != 2) {
                samsung_gear_edit.setEnabled(true);
            }
        } else if (status == DISCONNECTED) {
            // disable menu
            samsung_gear_edit.setEnabled(false);
            // Disconnected hides storage, battery usage and the battery divider but leaves the
            // toggle menu visible.
            mGearStorage.setVisibility(View.GONE);
            mGearBatteryUsage.setVisibility(View.GONE);
            mBatteryDivider.setVisibility(View.GONE);
        } else {
            // disable menu
            samsung_gear_edit.setEnabled(false);
            // Only the UNPAIRED case reaches here, and it hides the toggle menu.
            mToggleMenu.setVisibility(View.GONE);
        }
    }

    private int getConnectionStatus() {
        // Maps ConnectionManager's boolean to CONNECTED or DISCONNECTED; it never yields UNPAIRED.
        return ConnectionManager.getInstance().getConnectionStatus() ? CONNECTED : DISCONNECTED;
    }

    /**
     * Its only listener is on OK, which dismisses the dialog.
     */
    private void showErrorDialog(String title, String message) {
        Log.i(TAG, "showErrorDialog = " + message);
        final CommonDialog errorDialog = new CommonDialog(mContext, 1, 0, 1);
        errorDialog.createDialog();
        errorDialog.setTitle(title);
        errorDialog.setMessage(message);
        errorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });

    }

    /**
     * Single-key store in the "ConnectStatusAliasName" file, written by setConnectionText and by
     * the rename flow.
     */
    private void saveConnectStatusText(String aliasName) {
        SharedPreferences sp = getActivity().getSharedPreferences("ConnectStatusAliasName", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("AliasName", aliasName);
        edit.apply();
    }

    private String getConnectStatusText() {
        SharedPreferences sp = getActivity().getSharedPreferences("ConnectStatusAliasName", Context.MODE_PRIVATE);
        // Returns "" when nothing has been saved yet.
        return sp.getString("AliasName", "");
    }

    private void showCircleAutoConnectionPopup() {
        Log.i(TAG, "CA::showCircleAutoConnectionPopup()");
        String circlePopupSetting = mHostManagerInterface.getPreference(
                HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()), "circle_autoconnection_popup");
        // A stored "true" means never show again, so the popup is skipped.
        if ("true".equals(circlePopupSetting)) {
            Log.i(TAG, "CA::Never show again is checked. Not to show popup.");
            return;
        }
        String showPopupFromSap = mHostManagerInterface.getPreference(
                HostManagerUtils.getCurrentDeviceID(mContext), "needToShowAutoConnectionPopup");
        Log.i(TAG, "CA::showPopup::" + showPopupFromSap);
        // The stored flag is reset to "false" before the popup is built; the value read above is
        // only logged.
        mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                        "needToShowAutoConnectionPopup", "false");

        final CommonDialog triConnectDialog = new CommonDialog(mContext, 1, 1, 3);
        triConnectDialog.createDialog();
        triConnectDialog.setTitle("Title");
        triConnectDialog.setMessage("Message");
        // OK stores true as never show again and asks, through BroadcastHelper, for a change of
        // circle connectability.
        triConnectDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "CA::showCircleAutoConnectionPopup()::OK clicked");
                circlePopupChecked = true;
                mHostManagerInterface.updatePreference(
                        HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                        "circle_autoconnection_popup", String.valueOf(circlePopupChecked));
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
                Log.i(TAG, "sendCircleAutoConnectionRequestBR()::com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST");
                BroadcastHelper.sendBroadcast(mContext, intent);
                triConnectDialog.dismiss();
            }
        });
        // Cancel stores whatever the checkbox left in circlePopupChecked.
        triConnectDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "CA::showCircleAutoConnectionPopup()::Cancel clicked");
                mHostManagerInterface.updatePreference(
                        HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()),
                        "circle_autoconnection_popup", String.valueOf(circlePopupChecked));
                triConnectDialog.cancel();
            }
        });
        triConnectDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set to the opposite of the box's state as read before setCheckCB
                // runs.
                if (triConnectDialog.isCheckedCB()) {
                    circlePopupChecked = false;
                    triConnectDialog.setCheckCB();
                } else {
                    circlePopupChecked = true;
                    triConnectDialog.setCheckCB();
                }
            }
        });

        // Not cancelable, so only the OK or cancel button closes it.
        triConnectDialog.setCancelable(false);
        triConnectDialog.show();
    }

    private void showUnknownSourceDialog() {
        boolean showAgain;

        SharedPreferences settings =
                mContext.getSharedPreferences(PREF_SETTING_UNKNOWN, Context.MODE_PRIVATE);

        // The dialog shows only when the stored do-not-show flag is false, which is also the
        // default.
        showAgain = settings.getBoolean(PREF_ITEM_UNKNOWN_DIALOG_DO_NOT_AGAIN, false);

        if (!showAgain) {
            // A dialog that is currently showing is reused and reconfigured; a missing or hidden
            // one is replaced by a new instance.
            if (commonDialog == null) {
                commonDialog = new CommonDialog(mContext, 1, 0, 8);
                commonDialog.createDialog();
            } else if (!commonDialog.isShowing()) {
                commonDialog = new CommonDialog(mContext, 1, 0, 8);
                commonDialog.createDialog();
            }

            commonDialog.setTitle(getString(R.string.unknow_sources_title_popup));
            commonDialog.setMessage(getString(R.string.gear_unknown_sources_dialog));

            commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                    // Returning false hands every key event, including back, to the dialog's
                    // default handling.
                    return false;
                }
            });
            commonDialog.setFocusToButtons();
            commonDialog.setCanceledOnTouchOutside(true);
            // OK turns the item on and stores true. Cancel stores false and leaves the item
            // unchecked, as onClickUnknown opened this only from the off state. Both null the
            // field so the next call builds a new dialog.
            commonDialog.setOkBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mUnknownLayout.setChecked(true);
                    mHostManagerInterface.updatePreference(mBTAddress, "unknown_sources", String.valueOf(true));
                    new LoggerUtil.Builder(mContext, "P001").setOnOffValue(true).buildAndSend();
                    commonDialog.dismiss();
                    commonDialog = null;
                }
            });

            commonDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHostManagerInterface.updatePreference(mBTAddress, "unknown_sources", String.valueOf(false));
                    new LoggerUtil.Builder(mContext, "P001").setOnOffValue(false).buildAndSend();
                    commonDialog.cancel();
                    commonDialog = null;
                }
            });
        } else {
            // With the do-not-show flag set, unknown sources turn on without asking.
            mUnknownLayout.setChecked(true);
            mHostManagerInterface.updatePreference(mBTAddress, "unknown_sources", String.valueOf(true));
        }
    }

    public void onClickUnknown() {
        Log.i(TAG, "onClickUnknown:isChecked=" + mUnknownSwitch.isChecked());
        // The logged direction is taken from the state before the change, e.g. "On->Off" when the
        // item was checked.
        SALogUtil.insertSALog("239", 2211L,
                "Unknown sources", mUnknownLayout.isChecked() ? "On->Off" : "Off->On");

        // Turning off takes effect at once; turning on goes through showUnknownSourceDialog for
        // confirmation.
        if (mUnknownLayout.isChecked()) {
            SALogUtil.registerPrefDetailSALog(getActivity(), String.valueOf(2215L), 1L);
            mHostManagerInterface.updatePreference(mBTAddress, "unknown_sources", String.valueOf(false));
            mUnknownLayout.setChecked(false);
            new LoggerUtil.Builder(mContext, "P001").setOnOffValue(false).buildAndSend();
        } else {
            SALogUtil.registerPrefDetailSALog(getActivity(), String.valueOf(2215L), 0L);
            showUnknownSourceDialog();
        }
    }

    /**
     * Draws the gauge from a level and charging flag. Every step is inside one try, so a failure,
     * e.g. views not yet looked up, is printed and the gauge is left as it was.
     */
    private void setBatteryIconImage(int batteryIcon, int isCharging) {
        try {
            Configuration config = mContext.getResources().getConfiguration();
            NumberFormat numberFormat = null;
            // API 24 and later take the first locale of the configuration's locale list; older
            // versions use the single locale field. The level digits are formatted in that locale.
            if (Build.VERSION.SDK_INT >= 24) {
                numberFormat = NumberFormat.getNumberInstance(config.getLocales().get(0));
            } else {
                numberFormat = NumberFormat.getNumberInstance(config.locale);
            }
            String levelText = numberFormat.format(batteryIcon);
            batteryTextview.setText(levelText);
            batteryTextview.setVisibility(View.VISIBLE);
            batteryTextview_sub.setVisibility(View.VISIBLE);
            float scale = getActivity().getResources().getDisplayMetrics().density;
            // Fill height is 0.68 dp per percent, e.g. level 100 gives 68 dp and level 50 gives 34
            // dp, then converted to pixels.
            int height = (int) (batteryIcon * 0.68);
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
            Log.i(TAG, "height" + pixels + "scale" + scale + " isCharging " + isCharging);
            ViewGroup.LayoutParams lp = batteryFillImage.getLayoutParams();
            lp.height = pixels;
            batteryFillImage.setLayoutParams(lp);
            batteryFillImage.setVisibility(View.VISIBLE);

            if (isCharging != 0) {
                batteryChargingImage.setVisibility(View.VISIBLE);
            } else {
                batteryChargingImage.setVisibility(View.GONE);
            }
            // Level 15 or lower while not charging hides the fill and colours the top piece with
            // the low colour; otherwise both pieces show with the normal colour.
            if (batteryIcon <= 15 && isCharging == 0) {
                Log.i(TAG, "loowww battery");
                batteryFillImage.setVisibility(View.INVISIBLE);
                batteryFillImagetop.setVisibility(View.VISIBLE);
                batteryFillImagetop.setBackgroundColor(Color.parseColor("#eec1a9"));
            } else {
                Log.i(TAG, " not loowww battery");
                batteryFillImage.setVisibility(View.VISIBLE);
                batteryFillImagetop.setVisibility(View.VISIBLE);
                batteryFillImagetop.setBackgroundColor(Color.parseColor("#d3dcdd"));
            }

            // Power saving overrides the steps above: fill, top piece and bolt are hidden and the
            // battery image becomes the power-saving drawable.
            if (mUPSMode) {
                batteryFillImagetop.setVisibility(View.INVISIBLE);
                batteryFillImage.setVisibility(View.INVISIBLE);
                batteryChargingImage.setVisibility(View.INVISIBLE);
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.gm_settings_gear_battery_powersaving));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method retrieve the deviceRegistryData for a particular deviceId
     *
     * @param deviceId
     * @param context
     * @return DeviceRegistryData
     */
    private DeviceRegistryData getDevicebyDeviceIdRegistryData(final String deviceId, final Context context) {
        // Returns null for a null id or an empty query result; when several rows match, only the
        // first is used.
        DeviceRegistryData data = null;
        List<DeviceRegistryData> deviceList = null;
        if (deviceId != null) {
            RegistryDbManagerWithProvider deviceMgr = new RegistryDbManagerWithProvider();
            deviceList = deviceMgr.queryDevicebyDeviceIdRegistryData(deviceId, context);
            if (deviceList != null && deviceList.size() > 0) {
                data = deviceList.get(0);
            }
        }
        Log.i(TAG, "getDevicebyDeviceIdRegistryData, deviceId [" + deviceId + "], data [" + data + "]");
        return data;
    }

    /**
     * Used only when neither the smart-manager nor the battery-usage feature is supported; it
     * redraws the gauge from extras in the broadcast.
     */
    public class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "BatteryLevelReceiver:" + action);
            if (ACTION_GET_WEARABLE_BATTERY_LEVEL.equals(intent.getAction())) {
                String batteryLevel = intent.getStringExtra("batterylevel");
                String chargingMode = intent.getStringExtra("chargingmode");
                String gearLock = intent.getStringExtra("lockstatusgear");
                // A missing extra or the literal string "null" keeps the previous level or
                // charging value instead of parsing it.
                if (batteryLevel != null && !batteryLevel.equals("null"))
                    currentBatteryLevel = Integer.parseInt(batteryLevel);
                if (chargingMode != null && !chargingMode.equals("null"))
                    isCharging = Integer.parseInt(chargingMode);
                Log.i(TAG, "currentBatteryLevel " + currentBatteryLevel + " isCharging " + isCharging + " isGearLocked " + gearLock);
                setBatteryIconImage(currentBatteryLevel, isCharging);
            }
        }
    }

    /**
     * Recovers used as total minus free and the used percentage by integer division, e.g. 3000
     * used of 8000 gives 37. The total must be non-zero for that division.
     */
    private void setStorageFree(long storageTotalFreeSpace, long storageTotal) {
        Log.i(TAG, "setStorageUsed:storageUsed = " + (storageTotal - storageTotalFreeSpace));
        long storageUsedTemp = (storageTotal - storageTotalFreeSpace);
        getStorageValue(storageUsedTemp);
        getStorageValue(storageTotal);
        String scaleUsed = getStorageUnit(getContext(), storageUsedTemp);
        String scaleTotal = getStorageUnit(getContext(), storageTotal);

        long percentageUsed = (storageUsedTemp * 100) / storageTotal;
        Log.i(TAG, "Storage warning colour set " + percentageUsed);
    }

    /**
     * Inputs are in kilobytes. E.g. total 1536000 and remaining 512000 give used 1024000, shown as
     * "1000" with the MB unit over "1.5" with the GB unit. ramTotal must be non-zero for the
     * percentage.
     */
    private void setRamFree(int ramRemain, int ramTotal) {
        int ramUsedTemp = ramTotal - ramRemain;
        Log.i(TAG, "setRamFree:ramUsed = " + ramUsedTemp + "ramTotal = " + ramTotal);
        String ll = getRamValue(ramUsedTemp);
        String hh = getRamValue(ramTotal);
        String unitLow = getRamUnit(mContext, ramUsedTemp);
        String unitHigh = getRamUnit(mContext, ramTotal);

        int percentageUsed = (ramUsedTemp * 100) / ramTotal;
        Log.i(TAG, "set RAM usage warning " + percentageUsed);
        ramUsedValue.setText(ll + " " + unitLow + "/ " + hh + " " + unitHigh);
    }

    private boolean checkNullString(String string) {

        if (TextUtils.isEmpty(string) ||
                string.equals("null") ||
                string.equals("NULL")) {
            return true;
        }
        return false;
    }

    /**
     * Binary multiples of bytes, so a GB here is 1073741824 bytes.
     */
    private static final long GB_BYTES = 1024 * 1024 * 1024;
    private static final long MB_BYTES = 1024 * 1024;
    private static final long KB_BYTES = 1024;

    /**
     * Input is in bytes and the unit is picked by integer division, e.g. 3221225472 gives "3";
     * 1610612736 gives "1.5"; 5000000 gives 4.77, rounded to "5" (MB); 512 gives "0.5" (KB). Zero
     * or negative input returns "0".
     */
    public static String getStorageValue(long storageTotal) {
        float displayRamFree = 0;
        String roundRam = "0";
        try {
            if (storageTotal > 0) {
                if (storageTotal / GB_BYTES > 0) {
                    displayRamFree = (float)storageTotal / (float)GB_BYTES;
                    roundRam = FORMAT.format(displayRamFree);
                    android.util.Log.i(TAG, "getStorageValue setstorageused: " + roundRam + "GB");
                } else {
                    if (storageTotal / MB_BYTES > 0) {
                        displayRamFree = (float)storageTotal / (float)MB_BYTES;
                        roundRam = Integer.toString(Math.round(displayRamFree));
                        android.util.Log.i(TAG, "getStorageValue setstorageused: " + roundRam + "MB");
                    } else {
                        displayRamFree = (float) storageTotal / (float) KB_BYTES;
                        roundRam = Float.toString(displayRamFree);
                        android.util.Log.i(TAG, "getStorageValue setstorageused: " + roundRam + "KB");
                    }
                }
            } else {
                android.util.Log.i(TAG, "getStorageValue value is less than or equal to zero");
            }
            android.util.Log.i(TAG, "getStorageValue setstorageused: displayRamFree value= " + displayRamFree + " roundRam: " + roundRam);
        } catch (Exception e)
        {
            android.util.Log.e(TAG, "Exception e = " + e);
        }
        return roundRam;
    }

    /**
     * Uses the same thresholds as getStorageValue, so value and unit always agree; zero or
     * negative input, or a failure, returns null.
     */
    public static String getStorageUnit(Context context, long storageTotal) {
        String unit = null;
        try {
            if (storageTotal > 0) {
                if (storageTotal / GB_BYTES > 0) {
                    unit = context.getResources().getString(R.string.common_body_gb);
                } else {
                    if (storageTotal / MB_BYTES > 0) {
                        unit = context.getResources().getString(R.string.common_body_mb);
                    } else {
                        unit = context.getResources().getString(R.string.common_body_kb);
                    }
                }
            }
            android.util.Log.i(TAG, "getStorageUnit display setstorageused unit: " + unit);
        } catch (Exception e)
        {
            android.util.Log.e(TAG, "Exception e = " + e);
        }
        return unit;
    }

    // RAM values are reported in kilobytes
    private String getRamValue(int totalMemory) {
        // Input is in kilobytes, e.g. 2097152 gives "2" (GB), 1536000 gives 1.46, formatted "1.5",
        // 524288 gives "512" (MB), and 500 gives "500.0" (KB). Zero or negative input returns "0".
        DecimalFormat df = new DecimalFormat("#.#");
        float displayRamFree = 0;
        String displayFreeRam = "0";
        try {
            if (totalMemory > 0) {
                if (totalMemory / 1048576 > 0) {
                    displayRamFree = (float) totalMemory / 1048576f;
                    displayFreeRam = df.format(displayRamFree);
                    android.util.Log.i(TAG, "getRamValue setRamUsed: " + displayFreeRam + "GB");
                } else {
                    if (totalMemory / 1024 > 0) {
                        displayRamFree = (float) totalMemory / 1024f;
                        displayFreeRam = Integer.toString(Math.round(displayRamFree));
                        android.util.Log.i(TAG, "getRamValue setRamUsed: " + displayFreeRam + "MB");
                    } else {
                        displayRamFree = (float) totalMemory;
                        displayFreeRam = Float.toString(displayRamFree);
                        android.util.Log.i(TAG, "getRamValue setRamUsed: " + displayFreeRam + "KB");
                    }
                }
            } else {
                android.util.Log.i(TAG, "getRamValue value is less than or equal to zero");
            }
            android.util.Log.d(TAG, "getRamValue setRamUsed: displayRamFree value = " + displayRamFree + " roundRam: " + displayFreeRam);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Exception e = " + e);
        }
        return displayFreeRam;
    }

    private String getRamUnit(Context context, int totalMemory) {
        String unit = null;
        try {
            if (totalMemory > 0) {
                if (totalMemory / 1048576 > 0) {
                    unit = context.getResources().getString(R.string.common_body_gb);
                } else {
                    // This branch runs only below 1048576, where the modulo leaves the value
                    // unchanged, so the MB/KB split matches getRamValue; zero or negative input
                    // returns null.
                    if ((totalMemory % 1048576) / 1024 > 0) {
                        unit = context.getResources().getString(R.string.common_body_mb);
                    } else {
                        unit = context.getResources().getString(R.string.common_body_kb);
                    }
                }
            }
            android.util.Log.i(TAG, "display ram unit: " + unit);
        } catch (Exception e)
        {
            android.util.Log.e(TAG, "Exception e = " + e);
        }
        return unit;
    }

    /**
     * Puts the text on the clipboard as a plain-text clip under the given label, vibrates for 500
     * ms and shows a confirmation. API 26 and later use VibrationEffect; older versions use the
     * duration-only vibrate call.
     */
    private void copyToClipboard(String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        else
            vibrator.vibrate(500);
        showSnackbarAndToast((getString(R.string.copied_to_clipboard)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.i(TAG, "onCreateOptionsMenu");
        // The menu is cleared first so the base class's items do not stay alongside the search
        // item, which is added only when search is supported.
        menu.clear();
        if (SearchUtil.isSearchSupport()) {
            inflater.inflate(R.menu.menu_search_icon, menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                // Titles are recoloured through a full-length ForegroundColorSpan, since MenuItem
                // has no direct text-colour setter.
                SpannableString spannableString = new SpannableString(menu.getItem(i).getTitle().toString());
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_title_text_color)),
                        0, spannableString.length(), 0);
                item.setTitle(spannableString);
                Drawable icon = menu.getItem(i).getIcon();
                if (icon != null) {
                    // mutate gives this icon its own state, so the colour filter does not change
                    // the same drawable where it is used elsewhere.
                    icon.mutate();
                    icon.setColorFilter(getResources().getColor(R.color.text_template_background), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opens search for the search item; every selection is still passed to the base class,
        // whose return value is returned.
        if (item.getItemId() == R.id.action_search) {
            Navigator.startSearchActivity(requireContext());
        }

        return super.onOptionsItemSelected(item);
    }
}
