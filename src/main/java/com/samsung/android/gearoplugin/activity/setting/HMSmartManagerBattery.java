package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.ConnectionUtil;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.OnSingleClickListener;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.watchapps.HMGearAppInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.CustomProgressBar;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.tUHMUtilities;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageAppInfo;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HMSmartManagerBattery extends BaseFragment {
    private static final String ACTION_GET_WEARABLE_BATTERY_LEVEL = "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";
    /**
     * Public connection state values. setConnectionText switches on the same numbers: 1 for
     * connected, 0 for disconnected and -1 when the address is reported unpaired.
     */
    public static final int CONNECTED = 1;
    /**
     * Never assigned, so it holds the int default 0. As the refTime argument of
     * setBatteryRemainTime it selects the normal-mode estimate, which goes to the large
     * remaining-time text; PSM_REMAIN_TIME (1) selects the power saving estimate, which goes to
     * the PSM switch's sub-text.
     */
    private static int DEFAULT_REMAIN_TIME;
    public static final int DISCONNECTED = 0;
    private static int LOW_BATTERY_LEVEL = 15;
    private static final String PREF_ITEM_UNKNOWN_DIALOG_DO_NOT_AGAIN = "PrefUnknownAgain";
    private static final String PREF_SETTING_UNKNOWN = "PrefSettingsUnknown";
    private static int PSM_REMAIN_TIME = 1;
    /**
     * Request code passed when showSALogInPopup starts the sign-in screen; onActivityResult
     * ignores results that carry any other code.
     */
    private static int REQUEST_CODE_SA_SIGNIN = 1999;
    /**
     * -1 is the value of Activity.RESULT_OK, so only a normal OK result from the sign-in screen
     * counts as success in onActivityResult.
     */
    private static int RESULT_OK_SA_SIGNIN = -1;
    public static final int STATE_BAD = 3;
    public static final int STATE_GOOD = 1;
    private static final String TAG = "HMSmartManagerBattery";
    public static final int UNPAIRED = -1;
    private LinearLayout batteryAppListLayout;
    private ImageView batteryChargingImage;
    private LinearLayout batteryCheckingLayout;
    private TextView batteryCheckingTextview;
    private ImageView batteryFillImage;
    private ImageView batteryFillImagetop;
    private ImageView batteryImage;
    private LinearLayout batteryMgmtLayout;
    private TextView batteryRemainTextview;
    private TextView batteryTextview;
    private TextView batteryTextview_sub;
    private ImageView batteryTopImage;
    private ProgressBar batteryUsageCheckingImageview;
    private TextView batteryUsageNotiTextview;
    private TextView batteryUsageTextview;
    private TextView batteryUsageValue;
    private ImageView bluetoothImage;
    /**
     * Device ID of the current watch. It is read in onCreateView and again in onStart, and it is
     * the key for feature checks, connection type lookups, the paired-state preference and connect
     * requests.
     */
    private String mBTAddress;
    private HMSmartManagerBattery.BatteryLevelReceiver mBatteryLevelReceiver;
    private RelativeLayout mBatteryLoadingHolder;
    private RelativeLayout mBatteryPercentageHolder;
    private Context mContext;
    private String mDeviceId;
    private String mDeviceName;
    private HostManagerInterface mHostManagerInterface;
    private boolean mIsFirstScanning;
    private View mListHeader;
    private MenuItem mMenuItem;
    private String mModel;
    /**
     * Confirmation dialog shown before power saving is turned on. It is kept in a field so a
     * second tap while it is showing does not open another one, and it is cleared on Back or on
     * OK.
     */
    private CustomDialog mPSMDialog;
    private ImageButton mScrollToTopButton;
    private FrameLayout mgmtOptimizeBattery;
    private FrameLayout mgmtRelatedSettings;
    private NestedScrollView nestedScrollView;
    private CustomProgressBar progressBar;
    private View rootView;
    private ImageView screenLockImage;
    private View viewUsed;
    /**
     * Feature flags set in onCreateView. They choose the layout and therefore which view fields
     * exist. Smart manager is checked first, so when both are true the smart-manager layout is
     * used; when neither is true no layout is inflated and rootView stays null.
     */
    boolean isSupportBatteryUsage = false;
    boolean isSupportSmartManager = true;
    private HMSmartManagerBatteryListAdapter mBatteryAppsListAdapter = null;
    /**
     * Filtered list from the latest snapshot. setListView builds the adapter from it and the item
     * click handler reads it again at click time, so a row position and a list index refer to the
     * same app.
     */
    private ArrayList<WearableBatteryUsageAppInfo> mBatteryAppsList = null;
    /**
     * Hides the scroll-to-top button seven seconds after the last touch-up. It is replaced on
     * every touch-up, cancelled and nulled on a move, and cancelled in onDestroy.
     */
    private Timer timer = null;
    private DeviceInfo mDeviceInfo = null;
    private CommonDialog disconnect_dialog = null;
    private CustomDialog go_to_setupwizard_dialog = null;
    private CustomDialog rename_dialog = null;
    /**
     * When true, the next disconnect message in mCMHandler starts the setup wizard for mBTAddress
     * and sets this back to false.
     */
    private boolean mIsDisconnectForSetupWizard = false;
    /**
     * Gate for mReceiver: a Bluetooth-on broadcast starts a reconnect only while this is true. It
     * is cleared before connecting, so one enable leads to one connect attempt.
     */
    private boolean isEnableBTbyPlugin = false;
    /**
     * Whether the watch is in ultra power saving mode. onResume and the refresh item read it from
     * Utilities; PSM replies and mode changes made on the watch set it directly. It hides the
     * battery fill in the usage layout and turns off row clicks in the smart-manager list.
     */
    private boolean mUPSMode = false;
    private boolean isBatteryStatusUnknown = true;
    private CommonDialog commonDialog = null;
    /**
     * Progress dialog for a pending refresh or power saving change. showHideRefreshDialog(true)
     * stores a new one here, and showHideRefreshDialog(false) dismisses it and clears the field.
     */
    private CommonDialog processDialog = null;
    /**
     * Last known level in percent and charging mode, where any non-zero value means charging.
     * updateBatteryInfo and BatteryLevelReceiver both write them, and a missing or "null" value
     * keeps the previous one. setBatteryRemainTime reads them to choose between the charging text
     * and the remaining text.
     */
    private int currentBatteryLevel = 0;
    private int isCharging = 0;
    private ListView mBatteryAppsListView = null;
    private ScrollView mBatteryUsageScrollView = null;
    /**
     * Exists only in the smart-manager layout; every method that touches it runs only on that
     * layout.
     */
    private SettingDoubleTextWithSwitchItem batteryPsmSwitch = null;
    private CustomSwitch batteryPsmSwitchButton = null;
    private Dialog mRemoteConnTurnOnDialog = null;
    /**
     * Created by addPsmModeHandler, which runs only for watches with the "support.psm" feature.
     * The switch's off path posts its send through this handler, so it has to exist before that
     * click.
     */
    private Handler mPsmOnOFFResponseHandler = null;
    private Handler mUPSModeFromWatchHandler = null;
    /**
     * Power saving request in flight: 1 for on, 2 for off, -1 for none. The reply handler uses it
     * to decide which state to draw and then resets it to -1.
     */
    private int psmOnOffReq = -1;
    /**
     * True from sending a power saving on/off request until its reply. While it is set, a battery
     * info reply leaves the progress dialog open, so the dialog stays until
     * mPsmOnOFFResponseHandler dismisses it.
     */
    private boolean isWaitingResPSM = false;
    /**
     * Handles connection state messages: 1 for connected and 3 for disconnected; other values only
     * refresh the connection text. onDestroy removes it from ConnectionManager, drops its pending
     * messages and nulls it.
     */
    private Handler mCMHandler = new Handler() {
        public void handleMessage(Message msg) {
            // After onDestroy has nulled the interface, late messages are ignored completely.
            if(HMSmartManagerBattery.this.mHostManagerInterface == null) {
                Log.i(HMSmartManagerBattery.TAG, "mHostManagerInterface is null. return this handler.");
            } else {
                switch(msg.what) {
                case 1:
                    Log.i(HMSmartManagerBattery.TAG, "mCMHandler STATE_CONNECTED");
                    // A connection now exists, so any connect attempt still pending is cancelled
                    // before the new status and model number are read.
                    ConnectionUtil.cancelConnectDevice();
                    if(HMSmartManagerBattery.this.mHostManagerInterface == null) {
                        HMSmartManagerBattery.this.mHostManagerInterface = HostManagerInterface.getInstance();
                    }

                    HMSmartManagerBattery.this.mDeviceInfo = HMSmartManagerBattery.this.mHostManagerInterface.getWearableStatus(HMSmartManagerBattery.this.mBTAddress);
                    HMSmartManagerBattery.this.updatedDeviceInfo();
                    break;
                case 3:
                    Log.i(HMSmartManagerBattery.TAG, "mCMHandler STATE_DISCONNECTED");
                    // The setup wizard is started only after the watch has disconnected, so the
                    // request waits in a flag until this message arrives.
                    if(HMSmartManagerBattery.this.mIsDisconnectForSetupWizard) {
                        HostManagerUtils.startSetupwizardWithAddress(HMSmartManagerBattery.this.mContext, HMSmartManagerBattery.this.mBTAddress);
                        HMSmartManagerBattery.this.mIsDisconnectForSetupWizard = false;
                    }
                }

                Log.i(HMSmartManagerBattery.TAG, "call setConnectionText from CMHandler");
                // Runs after every message type; the status is read again from ConnectionManager
                // rather than taken from msg.what.
                HMSmartManagerBattery.this.setConnectionText(HMSmartManagerBattery.this.getConnectionStatus());
            }
        }
    };
    private boolean circlePopupChecked = false;
    /**
     * Registered in onStart with the host manager permission, so only senders holding that
     * permission can deliver to it. It handles Bluetooth adapter state changes and the circle
     * auto-connection popup request.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
                // Ignores the change unless Bluetooth is now on and this screen has asked for it
                // to be turned on.
                if(!HostManagerUtils.isBluetoothEnable() || !HMSmartManagerBattery.this.isEnableBTbyPlugin) {
                    return;
                }

                Log.i(HMSmartManagerBattery.TAG, "onReceive()::action = " + intent.getAction());
                if(HostManagerUtils.isBluetoothEnable()) {
                    // Cleared first so that a repeated state broadcast cannot start a second
                    // connection.
                    HMSmartManagerBattery.this.isEnableBTbyPlugin = false;

                    try {
                        // Short pause before connecting. It blocks the thread that delivers
                        // broadcasts, which is the main thread because no handler was given at
                        // registration.
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The connect result comes to this handler: 0 for failure, 1 for success.
                    ConnectionUtil.connectDevice(HMSmartManagerBattery.this.mBTAddress, new Handler() {
                        public void handleMessage(Message msg) {
                            if(HMSmartManagerBattery.this.mHostManagerInterface == null) {
                                Log.i(HMSmartManagerBattery.TAG, "mHostManagerInterface is null. return this handler.");
                            } else {
                                switch(msg.what) {
                                case 0:
                                    Log.i(HMSmartManagerBattery.TAG, "call setConnectionText from connect fail");
                                    // On failure nothing else changes, because setConnectionText
                                    // returns at once for 0.
                                    HMSmartManagerBattery.this.setConnectionText(0);
                                    break;
                                case 1:
                                    Log.i(HMSmartManagerBattery.TAG, "success to connect");
                                    // On success the status is read again and the connection text
                                    // is set from ConnectionManager's state, the same way
                                    // mCMHandler does it.
                                    HMSmartManagerBattery.this.mDeviceInfo = HMSmartManagerBattery.this.mHostManagerInterface.getWearableStatus(HMSmartManagerBattery.this.mBTAddress);
                                    HMSmartManagerBattery.this.updatedDeviceInfo();
                                    Log.i(HMSmartManagerBattery.TAG, "call setConnectionText from connect success");
                                    HMSmartManagerBattery.this.setConnectionText(HMSmartManagerBattery.this.getConnectionStatus());
                                }

                            }
                        }
                    }, HMSmartManagerBattery.this.mContext, null);
                }
            } else if(("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP").equals(intent.getAction())) {
                HMSmartManagerBattery.this.showCircleAutoConnectionPopup();
            }

        }
    };
    /**
     * Receives battery usage replies on both layouts; onStart registers it as the smart-manager
     * battery listener or as the battery usage listener, depending on the layout.
     */
    private Handler mBatteryUsageSetupHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.i(HMSmartManagerBattery.TAG, "mBatteryUsageSetupHandler");

            try {
                if(msg.what == 5049) {
                    new Bundle();
                    // Message 5049 carries the snapshot as a parcelable under the key
                    // "WearableBatteryUsageInfo". A null value leaves the screen unchanged and the
                    // progress dialog open.
                    WearableBatteryUsageInfo wearableBatteryUsageInfo = (WearableBatteryUsageInfo)msg.getData().getParcelable("WearableBatteryUsageInfo");
                    if(wearableBatteryUsageInfo != null) {
                        // Saved before drawing, so a later load within five minutes can draw it
                        // again through showLastBatteryInfo.
                        HMAboutDeviceActivity.saveLastBatteryInfo(HMSmartManagerBattery.this.getContext(), wearableBatteryUsageInfo);
                        HMSmartManagerBattery.this.updateBatteryInfo(wearableBatteryUsageInfo);
                        // A power saving request that is still pending keeps its progress dialog;
                        // mPsmOnOFFResponseHandler dismisses it when its reply comes.
                        if(!HMSmartManagerBattery.this.isWaitingResPSM) {
                            HMSmartManagerBattery.this.showHideRefreshDialog(false);
                        }
                    }
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * On message 5052 the list is reloaded only when the watch is connected with type 1; other
     * types leave the screen as it is.
     */
    private Handler mSmartManagerSetupHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.i(HMSmartManagerBattery.TAG, "mSmartManagerSetupHandler");
            if(msg.what == 5052) {
                Log.i(HMSmartManagerBattery.TAG, "mSmartManagerSetupHandler:JSON_MESSAGE_SETTING_GEAR_SMART_MANAGER_RESPONSE");
                int type = HostManagerUtils.getConnectedType(HMSmartManagerBattery.this.mBTAddress);

                if(type == 1) {
                    HMSmartManagerBattery.this.loadBatteryAppsList();
                }
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Click handler for the custom refresh icon built in onCreateOptionsMenu. It does the same
     * steps as the refresh branch of onOptionsItemSelected, except that it does not read the UPS
     * mode again.
     */
    View.OnClickListener actionBarButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.i(HMSmartManagerBattery.TAG, "onClick Refresh");
            if(HMSmartManagerBattery.this.mHostManagerInterface == null) {
                Log.e(HMSmartManagerBattery.TAG, "customizeActionBar() mHostManagerInterface is Null");
            } else {
                // The smart-manager layout only logs here; its list is replaced with a new adapter
                // by setListView when data comes back.
                if(HMSmartManagerBattery.this.isSupportSmartManager) {
                    LoggerUtil.insertLog(HMSmartManagerBattery.this.mContext, "GB02");
                    SALogUtil.insertSALog("308", 3024L, "Refresh");
                } else if(HMSmartManagerBattery.this.isSupportBatteryUsage) {
                    // The list is wrapped in a HeaderViewListAdapter because of the header added
                    // in onStart. Before any adapter is set there is nothing to clear.
                    ListAdapter listAdapter = HMSmartManagerBattery.this.mBatteryAppsListView.getAdapter();
                    HMSmartManagerBatteryListAdapter batteryListAdapter = listAdapter instanceof HeaderViewListAdapter ? (HMSmartManagerBatteryListAdapter)((HeaderViewListAdapter)listAdapter).getWrappedAdapter() : null;
                    if(batteryListAdapter != null) {
                        batteryListAdapter.clearData();
                        batteryListAdapter.notifyDataSetChanged();
                    }
                }

                // The request is sent before the progress dialog is built; onOptionsItemSelected
                // does these two steps in the opposite order.
                HMSmartManagerBattery.this.loadBatteryAppsList();
                HMSmartManagerBattery.this.showHideRefreshDialog(true);
            }
        }
    };

    /**
     * Draws one battery snapshot into whichever layout is in use. It is called by the reply
     * handler with fresh data and by showLastBatteryInfo with cached data; null input changes
     * nothing.
     */
    private void updateBatteryInfo(WearableBatteryUsageInfo wearableBatteryUsageInfo) {
        if(wearableBatteryUsageInfo == null) {
            return;
        }

        int psmRemainTime = wearableBatteryUsageInfo.getPsmRemainTime();
        Log.i(TAG, "BatteryLevel = " + wearableBatteryUsageInfo.getBatteryLevel());
        Log.i(TAG, "ChargingMode = " + wearableBatteryUsageInfo.getChargingMode());
        Log.i(TAG, "RemainTime = " + wearableBatteryUsageInfo.getRemainTime());
        Log.i(TAG, "psmRemain Time = " + psmRemainTime);
        Log.i(TAG, "UsageTime = " + wearableBatteryUsageInfo.getUsageTime());
        Log.i(TAG, "NumOfApp = " + wearableBatteryUsageInfo.getNumOfApp());
        String batlevel = wearableBatteryUsageInfo.getBatteryLevel();
        String mode = wearableBatteryUsageInfo.getChargingMode();
        int usageTime = wearableBatteryUsageInfo.getUsageTime();
        if(this.getActivity() != null) {
            this.getActivity().isDestroyed();
        }

        if(this.mIsFirstScanning) {
            this.mIsFirstScanning = false;
        }

        // The text "null" is treated like a missing value. For example "72" sets the level to 72,
        // while "null" keeps the last known level.
        if(batlevel != null && !batlevel.equals("null")) {
            this.currentBatteryLevel = Integer.parseInt(batlevel);
        }

        if(mode != null && !mode.equals("null")) {
            this.isCharging = Integer.parseInt(mode);
        }

        Log.i(TAG, "currentBatteryLevel " + this.currentBatteryLevel + " isCharging " + this.isCharging + " usageTime " + usageTime);
        if(this.isSupportSmartManager) {
            // First call: the normal-mode estimate in minutes goes to the large remaining-time
            // text.
            this.setBatteryRemainTime(wearableBatteryUsageInfo.getRemainTime(), HMSmartManagerBattery.DEFAULT_REMAIN_TIME);
        }

        // Uses the fields just updated, so a snapshot with no level draws the last known level.
        this.setBatteryIconImage(this.currentBatteryLevel, this.isCharging);
        // progressBar is only found in the smart-manager layout.
        if(this.isSupportSmartManager) {
            this.progressBar.setProgressAnimation(this.currentBatteryLevel);
        }
        // Usage time in seconds. This call also ends the checking state that
        // setBatteryUsageChecking started.
        this.setBatteryUsageTime(usageTime);
        // Second call: the power saving estimate goes to the PSM switch's sub-text, and also to
        // the large text while the switch is on.
        if(this.isSupportSmartManager) {
            this.setBatteryRemainTime(psmRemainTime, HMSmartManagerBattery.PSM_REMAIN_TIME);
        }

        // A visit counts toward the app rating prompt only when the screen was opened from the
        // info tab.
        if(HostManagerUtils.isOpenedFromInfoTab(this.getActivity())) {
            AppRatingSettings.addCount(this.mContext, 1, false);
        }

        // The raw list is stored in the field first and then replaced by the filtered one, so in
        // the end the field holds only apps whose icon image was found.
        this.mBatteryAppsList = this.getDisplayBatteryAppList(this.mBatteryAppsList = wearableBatteryUsageInfo.getAppInfo());
        this.setListView(this.mBatteryAppsList);
    }

    /**
     * Converts dp to pixels using densityDpi / 160. For example 10 dp at 480 dpi gives 10 × 3.0 =
     * 30 px. Any exception, such as one from a null context, is printed and 0 is returned.
     */
    public static float getDpToPixel(Context context, int dp) {
        float px = 0.0F;

        try {
            float density = context.getResources().getDisplayMetrics().densityDpi;
            px = (float)dp * (density / 160.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "pixel = " + px);
        return px;
    }

    /**
     * Reads the two feature flags and inflates the matching layout; the usage layout also inflates
     * a list header that onStart adds to the list. getActivity() must not be null here, since the
     * title and mContext come from it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        Activity activity = this.getActivity();
        this.mContext = activity;
        activity.setTitle(activity.getString(R.string.battery_text));
        this.mBTAddress = HostManagerUtils.getCurrentDeviceID(this.mContext);
        // The feature lookups use the device ID read just above; the flags they return fix the
        // layout for the lifetime of this view.
        this.isSupportSmartManager = Utilities.isSupportFeatureWearable(this.mBTAddress, "support.smartmanager");
        this.isSupportBatteryUsage = Utilities.isSupportFeatureWearable(this.mBTAddress, "support.battery.usage");
        Log.i(TAG, "onCreateView() isSupportBatteryUsage: " + this.isSupportBatteryUsage + " isSupportSmartManager: " + this.isSupportSmartManager);
        if(this.isSupportSmartManager) {
            this.rootView = inflater.inflate(R.layout.activity_gear_battery_usage_smartmanager, container, false);
        } else if(this.isSupportBatteryUsage) {
            this.rootView = inflater.inflate(R.layout.activity_gear_battery_usage, container, false);
            this.mListHeader = inflater.inflate(R.layout.activity_gear_battery_usage_header, null, false);
        }

        return this.rootView;
    }

    /**
     * Binds views and registers listeners each time the screen becomes visible; onStop undoes the
     * registrations. Views are found through getActivity().findViewById, so the fragment's view
     * must already be attached to the activity.
     */
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        String screen_id = "308";
        this.setUpButtonListener(screen_id);
        // Falls back to mContext, set in onCreateView, when getContext() yields no device ID.
        this.mBTAddress = HostManagerUtils.getCurrentDeviceID(this.getContext());
        if(this.mBTAddress == null) {
            this.mBTAddress = HostManagerUtils.getCurrentDeviceID(this.mContext);
        }

        Log.i(TAG, "mBTAddress : " + this.mBTAddress);
        this.mHostManagerInterface = HostManagerInterface.getInstance();

        if(this.mHostManagerInterface != null) {
            try {
                // The same handler serves both layouts; only the registration differs, and onStop
                // clears the matching one.
                if(this.isSupportSmartManager) {
                    this.mHostManagerInterface.setSmartManagerBatteryListener(this.mBatteryUsageSetupHandler);
                } else {
                    this.mHostManagerInterface.setBatteryUsageSetupListener(this.mBatteryUsageSetupHandler);
                }

                // The setup listener is set on every start, and onStop removes it again through
                // removeSmartManagerSetupListener.
                this.mHostManagerInterface.setSmartManagerSetupListener(this.mSmartManagerSetupHandler);
                Log.i(TAG, "settingValue : " + this.mHostManagerInterface.getThreeGSettingValue(this.mBTAddress));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The list view exists in both layouts; its key handling is shared with HMSmartManagerRAM.
        this.mBatteryAppsListView = (ListView)this.getActivity().findViewById(R.id.batteryapp_listview);
        HMSmartManagerRAM.setKeyListener(this.mBatteryAppsListView, this.rootView);

        this.nestedScrollView = (NestedScrollView)this.getActivity().findViewById(R.id.bmanagerScrollView);

        if (this.isSupportSmartManager) {
            this.viewUsed = this.getActivity().findViewById(R.id.viewUsed);
            this.batteryUsageValue = (TextView)this.getActivity().findViewById(R.id.battery_value);
            this.batteryAppListLayout = (LinearLayout)this.getActivity().findViewById(R.id.battery_usage_listapp_layout);
            this.batteryUsageTextview = (TextView) this.getActivity().findViewById(R.id.battery_usage_time);
            this.batteryCheckingLayout = (LinearLayout) this.getActivity().findViewById(R.id.battery_usage_checking_layout);
            this.batteryCheckingTextview = (TextView) this.getActivity().findViewById(R.id.battery_checking_textView);
            this.batteryCheckingTextview.setText(String.format(this.getString(R.string.info_gear_battery_usage_checking)));
            this.batteryUsageCheckingImageview = (ProgressBar)this.getActivity().findViewById(R.id.battery_usage_checking_image);
            this.batteryRemainTextview = (TextView)this.getActivity().findViewById(R.id.battery_reamin_time);
            this.batteryUsageNotiTextview = (TextView)this.getActivity().findViewById(R.id.battery_usage_noti);
            this.batteryUsageNotiTextview.setSelected(true);
            this.mScrollToTopButton = (ImageButton)this.getActivity().findViewById(R.id.scroll_to_top);
            // Dark mode chooses the dark go-to-top drawable; otherwise the standard one is used.
            if(UIUtils.isDarkMode(this.getActivity())) {
                this.mScrollToTopButton.setBackgroundResource(R.drawable.tw_common_ic_gototop_dark);
            } else {
                this.mScrollToTopButton.setBackgroundResource(R.drawable.go_to_top_mtrl);
            }

            this.mScrollToTopButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.i(HMSmartManagerBattery.TAG, "mBatteryAppsListView onClick");
                    HMSmartManagerBattery.this.nestedScrollView.smoothScrollTo(0, 0);
                }
            });
            // Marks that nothing has been drawn yet; the first call to updateBatteryInfo clears
            // it.
            this.mIsFirstScanning = true;
            this.batteryMgmtLayout = (LinearLayout)this.rootView.findViewById(R.id.battery_mgmt_layout);
            this.batteryPsmSwitch = (SettingDoubleTextWithSwitchItem)this.rootView.findViewById(R.id.battery_mgmt_psm);
            this.mgmtOptimizeBattery = (FrameLayout)this.rootView.findViewById(R.id.layout_optimize_battery);
            this.mgmtOptimizeBattery.setOnClickListener(new OnSingleClickListener() {
                public void onSingleClick(View v) {
                    Navigator.startSecondLvlFragment(HMSmartManagerBattery.this.mContext, HMOptimizeBattery.class);
                }
            });
            this.mgmtRelatedSettings = (FrameLayout)this.rootView.findViewById(R.id.layout_related_settings);
            this.mgmtRelatedSettings.setOnClickListener(new OnSingleClickListener() {
                public void onSingleClick(View v) {
                    Navigator.startSecondLvlFragment(HMSmartManagerBattery.this.mContext, HMRelatedSettings.class);
                }
            });
            // The gauge starts at 0 with a loading animation until updateBatteryInfo or a level
            // broadcast animates it to the real level.
            this.progressBar = (CustomProgressBar)rootView.findViewById(R.id.progress_bar_smart_battery);
            this.progressBar.setProgress(0);
            this.progressBar.startLoadAnimation();
            // Without the "support.psm" feature the whole management block is hidden and neither
            // the PSM handlers nor the switch listener are set; onResume still sets the switch
            // state through psmTurnedONUI or psmTurnedOFFUI.
            if(Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(this.getContext()), "support.psm")) {
                this.addPsmModeHandler();
                this.addPsmModeFromWatchHandler();
                // Logs which battery mode the switch shows when the views are bound.
                if(!this.batteryPsmSwitch.isChecked()) {
                    SALogUtil.insertSALog("308", 3026L, "Battery_Status", "Default");
                } else {
                    SALogUtil.insertSALog("308", 3026L, "Battery_Status", "PSM");
                }

                this.batteryPsmSwitch.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // An unchecked switch leads to the on path, which asks for confirmation
                        // first; a checked switch sends the off request without asking.
                        if(!HMSmartManagerBattery.this.batteryPsmSwitch.isChecked()) {
                            Log.i(HMSmartManagerBattery.TAG, "psm switch to on");
                            // A dialog that is already showing is left alone, so quick double taps
                            // do not stack dialogs.
                            if(HMSmartManagerBattery.this.mPSMDialog == null || !HMSmartManagerBattery.this.mPSMDialog.isShowing()) {
                                HMSmartManagerBattery.this.mPSMDialog = new CustomDialog(HMSmartManagerBattery.this.getActivity(), 27);
                                // The switch stays unchecked until the watch answers;
                                // psmTurnedONUI checks it after a successful reply.
                                HMSmartManagerBattery.this.batteryPsmSwitch.setChecked(false);
                                boolean isLTEModel = Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(HMSmartManagerBattery.this.mContext), "voicecall");
                                Log.i(HMSmartManagerBattery.TAG, "isLTEModel:" + isLTEModel);
                                // The message is built from two strings joined by a newline and a
                                // dash, and it is shown behind the learn-more link.
                                StringBuilder dialogMessage = new StringBuilder(HMSmartManagerBattery.this.mContext.getString(R.string.psm_bt_lte_text1));
                                dialogMessage.append("\n-").append(HMSmartManagerBattery.this.mContext.getString(R.string.ups_info_content_noblesse));
                                HMSmartManagerBattery.this.mPSMDialog.setMoreText(HMSmartManagerBattery.this.mContext.getString(R.string.learn_more), dialogMessage.toString());
                                HMSmartManagerBattery.this.mPSMDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // Back cancels and clears the dialog so the next tap
                                        // builds a new one; other keys are passed on.
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            HMSmartManagerBattery.this.mPSMDialog.cancel();
                                            HMSmartManagerBattery.this.mPSMDialog = null;
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                });
                                HMSmartManagerBattery.this.mPSMDialog.setOkHandler(new Handler() {
                                    public void handleMessage(Message msg) {
                                        // Sends "on" as message 5049 and records the request as 1;
                                        // the reply comes to mPsmOnOFFResponseHandler.
                                        HostManagerInterface.getInstance().sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(HMSmartManagerBattery.this.getContext()), 5049, "on");
                                        HMSmartManagerBattery.this.psmOnOffReq = 1;
                                        HMSmartManagerBattery.this.mPSMDialog.dismiss();
                                        HMSmartManagerBattery.this.mPSMDialog = null;
                                        // Set before the progress dialog is built, so a battery
                                        // info reply that arrives first does not dismiss it.
                                        HMSmartManagerBattery.this.isWaitingResPSM = true;
                                        HMSmartManagerBattery.this.showHideRefreshDialog(true);
                                        SALogUtil.insertSALog("308", 3032L, "Battery management", "PSM");
                                    }
                                });
                                HMSmartManagerBattery.this.mPSMDialog.show();
                            }
                        } else {
                            Log.i(HMSmartManagerBattery.TAG, "psm switch to off");
                            // Off needs no confirmation. The send is queued through
                            // mPsmOnOFFResponseHandler, which was created on the main thread, so
                            // it runs after this click returns.
                            HMSmartManagerBattery.this.psmOnOffReq = 2;
                            SALogUtil.insertSALog("308", 3032L, "Battery management", "Default");
                            HMSmartManagerBattery.this.mPsmOnOFFResponseHandler.post(new Runnable() {
                                public void run() {
                                    HostManagerInterface.getInstance().sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(HMSmartManagerBattery.this.getContext()), 5049, "off");
                                    HMSmartManagerBattery.this.isWaitingResPSM = true;
                                    HMSmartManagerBattery.this.showHideRefreshDialog(true);
                                }
                            });
                        }

                    }
                });
            } else {
                // Watches without power saving support do not show the management block at all.
                this.batteryMgmtLayout.setVisibility(View.GONE);
            }
        } else if (this.isSupportBatteryUsage) {
            // In the usage layout the battery views are in the list header, not in the root view.
            this.batteryFillImagetop = (ImageView) this.mListHeader.findViewById(R.id.bg2);
            this.batteryFillImage = (ImageView) this.mListHeader.findViewById(R.id.bg1);
            this.batteryChargingImage = (ImageView) this.mListHeader.findViewById(R.id.bolt);
            this.batteryImage = (ImageView) this.mListHeader.findViewById(R.id.name);
            this.batteryTextview = (TextView) this.mListHeader.findViewById(R.id.tv_battery);
            this.batteryTextview_sub = (TextView) this.mListHeader.findViewById(R.id.tv_sub_battery);
            this.batteryUsageTextview = (TextView) this.mListHeader.findViewById(R.id.battery_usage_time);
            this.batteryUsageCheckingImageview = (ProgressBar) this.mListHeader.findViewById(R.id.battery_usage_checking_image);
            // Checked against the header count because onStart runs every time the screen returns,
            // and adding the header again would stack copies. Once a header exists, getAdapter()
            // returns a HeaderViewListAdapter, which the refresh code unwraps.
            if(this.mBatteryAppsListView != null && this.mBatteryAppsListView.getHeaderViewsCount() == 0) {
                Log.i(TAG, "Adding header as " + this.mBatteryAppsListView.getHeaderViewsCount());
                this.mBatteryAppsListView.addHeaderView(this.mListHeader);
            }

            Log.i(TAG, "Setting adapter ");
        }

        // A new receiver object is created on each start, and onStop unregisters it.
        this.mBatteryLevelReceiver = new HMSmartManagerBattery.BatteryLevelReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL");
        // Registered without a permission, unlike mReceiver below.
        this.getActivity().registerReceiver(this.mBatteryLevelReceiver, filter);
        filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP");
        // Only broadcasts from holders of this permission are accepted; with a null handler they
        // are delivered on the main thread.
        this.getActivity().registerReceiver(this.mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", (Handler)null);
        // Built from the current list, which is null before the first reply; setListView replaces
        // it with a new adapter for every snapshot.
        this.mBatteryAppsListAdapter = new HMSmartManagerBatteryListAdapter(this.getActivity().getApplicationContext(), R.layout.item_batteryapplist, this.mBatteryAppsList, this.mUPSMode);
        // Options menu callbacks are turned on here, after the feature flags are known.
        this.setHasOptionsMenu(true);
    }

    /**
     * Draws cached info at once while a fresh request is pending. It is skipped for connection
     * type -1 and type 2, the type that setConnectionText labels with the
     * connected_by_trasport_SCS string. When nothing valid is cached, updateBatteryInfo receives
     * null and draws nothing.
     */
    private void showLastBatteryInfo() {
        int type = HostManagerUtils.getConnectedType(this.mBTAddress);
        if(type != -1 && type != 2) {
            WearableBatteryUsageInfo wearableBatteryUsageInfo = this.getLastBatteryInfoWithinFiveMinutes(this.getContext());
            this.updateBatteryInfo(wearableBatteryUsageInfo);
        }

    }

    /**
     * Reads the JSON snapshot and its save time from the private "WearableInfo" preferences. The
     * snapshot is returned only when HMAboutDeviceActivity.isValidSavedTimeWithinFiveMinutes
     * accepts the time, which defaults to 0 when nothing was saved, and the text is not empty;
     * otherwise null. Gson rebuilds the object from the JSON.
     */
    private WearableBatteryUsageInfo getLastBatteryInfoWithinFiveMinutes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("WearableInfo", 0);
        long lastBatteryInfoTime = prefs.getLong("last_battery_info_time", 0L);
        String lastBatteryInfo = prefs.getString("last_battery_info", "");
        boolean isValidLastBatteryInfo = HMAboutDeviceActivity.isValidSavedTimeWithinFiveMinutes(lastBatteryInfoTime);
        if(isValidLastBatteryInfo && !TextUtils.isEmpty(lastBatteryInfo)) {
            Gson gson = new Gson();
            WearableBatteryUsageInfo batteryInfo = gson.fromJson(lastBatteryInfo, WearableBatteryUsageInfo.class);
            return batteryInfo;
        } else {
            return null;
        }
    }

    /**
     * True only when the watch has the "support.push" feature and
     * HostManagerUtils.isPushAppInstalled finds the push app in the watch's app list. It fills
     * mHostManagerInterface and mDeviceId if they are not set yet.
     */
    private boolean isPushMode() {
        if(this.mHostManagerInterface == null) {
            this.mHostManagerInterface = HostManagerInterface.getInstance();
        }

        if(this.mDeviceId == null) {
            this.mDeviceId = HostManagerUtils.getCurrentDeviceID(this.getActivity());
        }

        ArrayList<MyAppsSetup> gearApps = this.mHostManagerInterface.getMyAppsSetup(this.mDeviceId);
        boolean isPushFeature = Utilities.isSupportFeatureWearable(this.mDeviceId, "support.push");
        boolean isGearApp = HostManagerUtils.isPushAppInstalled(gearApps);
        return isPushFeature && isGearApp;
    }

    /**
     * Syncs the alias name, sets the title, redraws the power saving state, which also starts a
     * battery load, and sends the user to new-device setup when the watch is no longer paired.
     */
    public void onResume() {
        Log.i(TAG, "onResume()");
        String aliasName = SharedCommonUtils.getAliasName(this.mBTAddress);
        Log.i(TAG, "Current AliasName : " + aliasName);
        DeviceRegistryData deviceRegistryData = this.getDevicebyDeviceIdRegistryData(this.mBTAddress, this.getContext());
        // The name is synced only while Bluetooth is off and the registry name differs from the
        // alias. A null alias makes equals return false, and the final null check then stops the
        // update.
        if(!HostManagerUtils.isBluetoothEnable() && deviceRegistryData != null && !deviceRegistryData.deviceName.equals(aliasName) && aliasName != null) {
            Log.i(TAG, "Sync Names : " + deviceRegistryData.deviceName + " to " + aliasName);
            ConnectionUtil.updateDeviceName(this.mBTAddress, aliasName, this.getContext());
        }

        // The action bar title follows the layout chosen in onCreateView.
        if(this.isSupportSmartManager) {
            this.initActionBar(this.getString(R.string.battery_text));
        } else if(this.isSupportBatteryUsage) {
            this.initActionBar(this.getString(R.string.info_gear_battery_usage));
        }

        this.mUPSMode = Utilities.isUltraPowerSavingMode(HostManagerUtils.getCurrentDeviceID(this.mContext));
        // Both UI methods call loadBatteryAppsList, so on the smart-manager layout every resume
        // requests fresh battery info.
        if(this.isSupportSmartManager) {
            if(this.mUPSMode) {
                this.psmTurnedONUI();
                SALogUtil.insertSALog("308", 3026L, "Battery_Status", "PSM");
            } else {
                this.psmTurnedOFFUI();
                SALogUtil.insertSALog("308", 3026L, "Battery_Status", "Default");
            }
        }

        Log.i(TAG, "mUPSMode = " + this.mUPSMode);
        if(ConnectionUtil.isBTEnabled()) {
            if(!HostManagerUtils.isBluetoothEnable()) {
                // Reads the paired flag stored for this address; false, or no entry, starts
                // new-device setup and finishes all activities.
                SharedPreferences pairedStatePref = FileEncryptionUtils.getEncryptionContext(this.mContext).getSharedPreferences("pairedStatePref", 0);
                if(!pairedStatePref.getBoolean(this.mBTAddress, false)) {
                    tUHMUtilities.startNewDeviceActivity(this.getActivity(), ConnectionManager.getInstance().getConnectionStatus());
                    ActivityStackManager.getInstance().finishAllActivity();
                }
            }

            boolean isPaired = ConnectionUtil.isPaired(this.mBTAddress);
            Log.i(TAG, "deviceId = " + this.mBTAddress + ", isPaired = " + isPaired);
            SharedPreferences.Editor edit = FileEncryptionUtils.getEncryptionContext(this.mContext).getSharedPreferences("pairedStatePref", 0).edit();
            // clear() removes every stored address, so the preference holds only the current
            // watch's paired flag.
            edit.clear();
            edit.putBoolean(this.mBTAddress, isPaired);
            edit.apply();
            // The current pair check is run even after the stored-flag check above, so either one
            // can trigger the redirect.
            if(!isPaired) {
                tUHMUtilities.startNewDeviceActivity(this.getActivity(), ConnectionManager.getInstance().getConnectionStatus());
                ActivityStackManager.getInstance().finishAllActivity();
            }
        }

        super.onResume();
    }

    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    /**
     * Undoes the registrations made in onStart. Both receivers are unregistered here, so they
     * receive broadcasts only while the screen is started.
     */
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
        this.getActivity().unregisterReceiver(this.mBatteryLevelReceiver);
        this.getActivity().unregisterReceiver(this.mReceiver);
        if(this.mHostManagerInterface != null) {
            try {
                this.mHostManagerInterface.setSmartManagerBatteryListener((Handler)null);
                this.mHostManagerInterface.setUpsModeOnOffResponseListener((Handler)null);
                this.mHostManagerInterface.setUPSHandlerListener((Handler)null);
                this.mHostManagerInterface.setMyAppsSetupListener((Handler)null);
                // On the smart-manager layout this handler was registered as the battery listener,
                // which is cleared above; on the usage layout the battery usage registration is
                // cleared instead.
                if(!this.isSupportSmartManager) {
                    this.mHostManagerInterface.setBatteryUsageSetupListener((Handler)null);
                }
                // Removed only while it is still this screen's: the screen shown next (such as the
                // about screen) may already have set its own in its onStart.
                this.mHostManagerInterface.removeSmartManagerSetupListener(this.mSmartManagerSetupHandler);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the remaining listeners, the connection handler, the setup wizard dialog and the
     * timer. On the smart-manager layout it also unregisters mReceiver through mContext, and any
     * exception from that is printed.
     */
    public void onDestroy() {
        Log.i(TAG, "onDestory");
        if(this.isSupportSmartManager) {

            try {
                if(this.mContext != null) {
                    this.mContext.unregisterReceiver(this.mReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            HostManagerInterface.getInstance().setPairedDeviceSetupListener((Handler)null);
            if(this.mHostManagerInterface != null) {
                this.mHostManagerInterface.setSmartManagerSetupListener((Handler)null);
                this.mHostManagerInterface.setSmartManagerBatteryListener((Handler)null);
                this.mHostManagerInterface.setMyAppsSetupListener((Handler)null);
                this.mHostManagerInterface.setUpsModeOnOffResponseListener((Handler)null);
                this.mHostManagerInterface.setUPSHandlerListener((Handler)null);
            }
        } else if(this.isSupportBatteryUsage) {
            HostManagerInterface.getInstance().setPairedDeviceSetupListener((Handler)null);
        }

        // Pending connect and disconnect messages are removed before the handler is nulled, so
        // none of them runs after destruction.
        ConnectionManager.getInstance().removeCMHandler(this.mCMHandler);
        this.mCMHandler.removeMessages(1);
        this.mCMHandler.removeMessages(3);
        this.mCMHandler = null;
        if(this.go_to_setupwizard_dialog != null) {
            if(this.go_to_setupwizard_dialog.isShowing()) {
                this.go_to_setupwizard_dialog.dismiss();
            }

            this.go_to_setupwizard_dialog.setOkHandler((Handler)null);
            this.go_to_setupwizard_dialog.setCancelHandler((Handler)null);
            this.go_to_setupwizard_dialog = null;
        }


        // Cancelling the timer drops the pending hide task and ends the timer's thread.
        if(this.timer != null) {
            this.timer.cancel();
        }

        // With the interface nulled, late messages to mCMHandler return early.
        this.mHostManagerInterface = null;
        this.mIsFirstScanning = false;
        super.onDestroy();
    }

    /**
     * Only fills fields: the interface on the plain usage layout and mContext when it is missing.
     * The menu itself is not changed.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        if(this.isSupportBatteryUsage && !this.isSupportSmartManager) {
            this.mHostManagerInterface = HostManagerInterface.getInstance();
        }

        if(this.mContext == null) {
            this.mContext = this.getActivity();
        }

    }

    /**
     * Inflates the app-settings menu in push mode, the refresh menu with a custom action view when
     * search is supported, or nothing. The last loop then colours the titles and tints the icons
     * of whatever was inflated.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
        if(this.isPushMode()) {
            inflater.inflate(R.menu.menu_appsettings_batteryusage, menu);

            for(int i = 0; i < menu.size(); ++i) {
                MenuItem item = menu.getItem(i);
                SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
                s.setSpan(new ForegroundColorSpan(this.getActivity().getResources().getColor(R.color.about_gear_text_color)), 0, s.length(), 0);
                item.setTitle(s);
                // Item 0 is hidden when search is not available; this runs once per item with the
                // same result.
                if (!SearchUtil.isSearchSupport()) {
                    menu.getItem(0).setVisible(false);
                }
            }
        } else if(SearchUtil.isSearchSupport()) {
            // Clears any items already in the menu, so only the refresh item remains.
            menu.clear();
            inflater.inflate(R.menu.menu_refresh, menu);
            this.mMenuItem = menu.getItem(0);
            // The custom action view takes over the item, so clicks on its icon go to
            // actionBarButtonListener rather than to onOptionsItemSelected.
            this.mMenuItem.setActionView(R.layout.refresh_actionbar);
            ImageView refreshButton = (ImageView) ((RelativeLayout) this.mMenuItem.getActionView()).findViewById(R.id.refresh_icon);
            refreshButton.setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.gm_settings_ab_refresh));
            refreshButton.setOnClickListener(this.actionBarButtonListener);
            TooltipCompat.setTooltipText(refreshButton, this.getActivity().getResources().getString(R.string.refresh_button));
        }

        // Covers every item in the menu, so this colour is the one that remains. mutate() gives
        // each icon its own state, so the colour filter does not reach other users of the same
        // drawable.
        for(int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
            s.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.common_title_text_color)), 0, s.length(), 0);
            item.setTitle(s);
            Drawable updatedIcon = menu.getItem(i).getIcon();
            if(updatedIcon != null) {
                updatedIcon.mutate();
                updatedIcon.setColorFilter(this.getResources().getColor(R.color.text_template_background), PorterDuff.Mode.SRC_ATOP);
            }
        }

    }

    /**
     * Handles refresh, the optimize battery entry and search. Refresh reads the UPS mode again on
     * the smart-manager layout and clears the wrapped adapter on the usage layout, then shows
     * progress and reloads.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected() selected item : " + item.getTitle());
        if(item.getItemId() == R.id.menu_refresh) {
            Log.i(TAG, "onOptionsItemSelected() refresh app list");
            if(this.isSupportSmartManager) {
                LoggerUtil.insertLog(this.mContext, "GB02");
                SALogUtil.insertSALog("308", 3024L, "Refresh");
                // The mode may have been changed on the watch, so it is read again and the power
                // saving UI redrawn before the reload.
                this.mUPSMode = Utilities.isUltraPowerSavingMode(HostManagerUtils.getCurrentDeviceID(this.mContext));
                if(this.mUPSMode) {
                    this.psmTurnedONUI();
                } else {
                    this.psmTurnedOFFUI();
                }
            } else if(this.isSupportBatteryUsage) {
                ListAdapter listAdapter = this.mBatteryAppsListView.getAdapter();
                HMSmartManagerBatteryListAdapter batteryListAdapter = listAdapter instanceof HeaderViewListAdapter ? (HMSmartManagerBatteryListAdapter)((HeaderViewListAdapter)listAdapter).getWrappedAdapter() : null;
                if(batteryListAdapter != null) {
                    batteryListAdapter.clearData();
                    batteryListAdapter.notifyDataSetChanged();
                }
            }

            this.showHideRefreshDialog(true);
            this.loadBatteryAppsList();
            return true;
        } else if(item.getItemId() == R.id.menu_optimize_battery) {
            Log.i(TAG, "onOptionsItemSelected() start optimize battery usage activity");
            Navigator.startSecondLvlFragment(this.mContext, HMBackgroundData.class);
            return super.onOptionsItemSelected(item);
        }
        if(item.getItemId() == R.id.action_search) {
            Navigator.startSearchActivity(requireContext());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With true, builds a new progress dialog that cannot be cancelled by touch or Back and stores
     * it in processDialog. With false, dismisses the stored dialog if it is showing and clears the
     * field; with nothing stored it does nothing.
     */
    private void showHideRefreshDialog(boolean status) {
        if(status) {
            this.processDialog = new CommonDialog(this.mContext, 0, 4, 0);
            this.processDialog.createDialog();
            this.processDialog.setMessage(this.mContext.getResources().getString(R.string.psm_in_progress));
            this.processDialog.setCanceledOnTouchOutside(false);
            this.processDialog.setCancelable(false);
        } else if(this.processDialog != null && this.processDialog.isShowing()) {
            this.processDialog.dismiss();
            this.processDialog = null;
        }

    }

    /**
     * Stores the model number from mDeviceInfo, or "No Name" when no status was returned.
     */
    private void updatedDeviceInfo() {
        if(this.mDeviceInfo != null) {
            this.mModel = this.mDeviceInfo.getModelNumber();
        } else {
            this.mModel = "No Name";
        }

        Log.i(TAG, "updatedDeviceInfo model= " + this.mModel);
    }

    /**
     * Saves a connection label in the connected case. It returns at once when the fragment is not
     * added, because getString needs a resource context. An unpaired address turns the result into
     * -1, which matches no case and so, like 0, does nothing.
     */
    private void setConnectionText(int result) {
        if(!this.isAdded()) {
            Log.i(TAG, "return getResource.");
        } else {
            Log.i(TAG, "setConnectionText status : " + result);
            if(SharedCommonUtils.isPaired(this.mBTAddress) == SharedCommonUtils.BT_UNPAIRED) {
                result = -1;
            }

            switch(result) {
            case 0:
                return;
            case 1:
                String msg = null;
                // Type 1 and type 2 each choose their label; any other type saves null.
                int type = HostManagerUtils.getConnectedType(this.mBTAddress);
                if(type == 1) {
                    msg = this.getString(R.string.connected_by_trasport_BT);
                } else if(type == 2) {
                    msg = this.getString(R.string.connected_by_trasport_SCS);
                }

                this.saveConnectStatusText(msg);
                if(this.mHostManagerInterface == null) {
                    this.mHostManagerInterface = HostManagerInterface.getInstance();
                }
            }
        }

    }

    private int getConnectionStatus() {
        // Turns ConnectionManager's boolean into the 1 or 0 values that setConnectionText expects.
        return ConnectionManager.getInstance().getConnectionStatus()?1:0;
    }

    /**
     * Builds and shows a disconnect confirmation unless one is already showing. With the "scs"
     * feature the message is a general description; without it the message names newDevice. Both
     * layout branches choose the same way, and when neither flag is set no message is set.
     */
    private void show_disconnect_dialog(View.OnClickListener listener, String newDevice) {
        if(this.disconnect_dialog == null || !this.disconnect_dialog.isShowing()) {
            this.disconnect_dialog = new CommonDialog(this.mContext, 1, 0, 3);
            this.disconnect_dialog.createDialog();
            this.disconnect_dialog.setTitle(this.mContext.getResources().getString(R.string.title_alertdialog_disconnect_popup));
            if(this.mBTAddress == null) {
                this.mBTAddress = HostManagerUtils.getCurrentDeviceID(this.mContext);
            }

            if(this.isSupportSmartManager) {
                if(Utilities.isSupportFeatureWearable(this.mBTAddress, "scs")) {
                    this.disconnect_dialog.setMessage(this.mContext.getResources().getString(R.string.alertdialog_disconnect_popup_description));
                } else {
                    this.disconnect_dialog.setMessage(this.mContext.getResources().getString(R.string.alertdialog_disconnect_popup_new_device_content, new Object[]{"\u202a" + newDevice}));
                }
            } else if(this.isSupportBatteryUsage) {
                if(Utilities.isSupportFeatureWearable(this.mBTAddress, "scs")) {
                    this.disconnect_dialog.setMessage(this.mContext.getResources().getString(R.string.alertdialog_disconnect_popup_description));
                } else {
                    this.disconnect_dialog.setMessage(this.mContext.getResources().getString(R.string.alertdialog_disconnect_popup_new_device_content, new Object[]{"\u202a" + newDevice}));
                }
            }

            this.disconnect_dialog.setOkBtnListener(listener);
            this.disconnect_dialog.setCancelBtnListener(new View.OnClickListener() {
                public void onClick(View v) {
                    HMSmartManagerBattery.this.disconnect_dialog.dismiss();
                }
            });
            this.disconnect_dialog.show();
        }

    }

    /**
     * Handles only the sign-in request code. On OK it requests all tokens for this watch and shows
     * a spinner; on any other result it turns the 3G connection setting off.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_SA_SIGNIN) {
            if(this.mHostManagerInterface == null) {
                this.mHostManagerInterface = HostManagerInterface.getInstance();
            }

            if(resultCode == RESULT_OK_SA_SIGNIN) {
                Log.v(TAG, "SCS::UI::REQUEST_CODE_SA_SIGNIN::onActivityResult() RESULT_OK");
                // The request mode is converted to the numeric code that requestToken expects.
                int requestToken = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                this.mHostManagerInterface.requestToken(requestToken, this.mBTAddress);
                this.runRemoteTurnOnDialog();
            } else {
                Log.v(TAG, "SCS::UI::REQUEST_CODE_SA_SIGNIN::onActivityResult() RESULT_FAIL");
                this.mHostManagerInterface.request3GConnectionSetting(false);
            }
        }

    }

    /**
     * Shows a transparent dialog with a spinning image that cannot be cancelled by the user. An
     * existing dialog object is reused, with its content view replaced; dismissRemoteTurnOnDialog
     * is the method that closes it.
     */
    private void runRemoteTurnOnDialog() {
        Log.i(TAG, "runRemoteTurnOnDialog()");
        LayoutInflater inflater = (LayoutInflater)this.getActivity().getSystemService("layout_inflater");
        View view = inflater.inflate(R.layout.progress_circle, (ViewGroup)null);
        if(this.mRemoteConnTurnOnDialog == null) {
            this.mRemoteConnTurnOnDialog = new Dialog(this.getActivity(), R.style.DataReceiveProgressDialog);
        }

        this.mRemoteConnTurnOnDialog.setContentView(view);
        // A ColorDrawable of 0 is fully transparent, so only the spinner is visible.
        this.mRemoteConnTurnOnDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.mRemoteConnTurnOnDialog.setCancelable(false);
        this.mRemoteConnTurnOnDialog.setCanceledOnTouchOutside(false);
        if(this.mRemoteConnTurnOnDialog != null) {
            this.mRemoteConnTurnOnDialog.show();
            ImageView imageView = (ImageView)this.mRemoteConnTurnOnDialog.findViewById(R.id.loadingdatacheck);
            Animation rotation = AnimationUtils.loadAnimation(this.mRemoteConnTurnOnDialog.getContext(), R.anim.rotate);
            if(imageView != null && rotation != null) {
                rotation.setFillAfter(true);
                // Repeat mode 1 is Animation.RESTART and a count of -1 is Animation.INFINITE, so
                // the image keeps turning until the dialog closes.
                rotation.setRepeatMode(1);
                imageView.startAnimation(rotation);
                rotation.setRepeatCount(-1);
            }
        }

    }

    private void dismissRemoteTurnOnDialog() {
        // Closes the spinner one second later, only while the fragment is added and not being
        // removed. The runnable checks again because the dialog may already be gone after the
        // delay.
        if(this.mRemoteConnTurnOnDialog != null && this.mRemoteConnTurnOnDialog.isShowing() && this.isAdded() && !this.isRemoving()) {
            Log.i(TAG, "SCS::UI::dismissManager()");
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    Log.e(HMSmartManagerBattery.TAG, "SCS::UI::disableManager run()");
                    if(HMSmartManagerBattery.this.mRemoteConnTurnOnDialog != null && HMSmartManagerBattery.this.mRemoteConnTurnOnDialog.isShowing()) {
                        HMSmartManagerBattery.this.mRemoteConnTurnOnDialog.dismiss();
                        HMSmartManagerBattery.this.mRemoteConnTurnOnDialog = null;
                    }

                }
            }, 1000L);
        }

    }

    /**
     * Builds the account sign-in prompt. OK starts the sign-in screen with REQUEST_CODE_SA_SIGNIN,
     * whose result comes back to onActivityResult; Cancel turns the 3G connection setting off.
     */
    private void showSALogInPopup() {
        Log.i(TAG, "SCS::UI::showSALogInPopup()");
        final CommonDialog dialog = new CommonDialog(this.mContext, 1, 0, 3);
        dialog.createDialog();
        dialog.setTitle(this.getString(R.string.login_to_samsung_account));
        dialog.setMessage(this.getString(R.string.login_to_samsung_account_full_desc));
        dialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                SamsungAccountUtils.launchSamsungAccountLogin(HMSmartManagerBattery.this.getActivity(), HMSmartManagerBattery.REQUEST_CODE_SA_SIGNIN);
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(HMSmartManagerBattery.this.mHostManagerInterface == null) {
                    HMSmartManagerBattery.this.mHostManagerInterface = HostManagerInterface.getInstance();
                }

                HMSmartManagerBattery.this.mHostManagerInterface.request3GConnectionSetting(false);
                dialog.cancel();
            }
        });
    }

    /**
     * Builds a dialog with the given title and text; OK only dismisses it, while Cancel also turns
     * the 3G connection setting off.
     */
    private void showErrorStringPopup(String title, String desc) {
        Log.i(TAG, "SCS::UI::showErrorStringPopup()");
        final CommonDialog dialog = new CommonDialog(this.mContext, 1, 0, 3);
        dialog.createDialog();
        dialog.setTitle(title);
        dialog.setMessage(desc);
        dialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(HMSmartManagerBattery.this.mHostManagerInterface == null) {
                    HMSmartManagerBattery.this.mHostManagerInterface = HostManagerInterface.getInstance();
                }

                HMSmartManagerBattery.this.mHostManagerInterface.request3GConnectionSetting(false);
                dialog.cancel();
            }
        });
    }

    /**
     * Stores the label under "AliasName" in the "ConnectStatusAliasName" preferences of the
     * encryption context; a null label removes the entry, as SharedPreferences.Editor.putString
     * does for null.
     */
    private void saveConnectStatusText(String aliasName) {
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(this.getActivity());
        SharedPreferences prefs = encryptionContext.getSharedPreferences("ConnectStatusAliasName", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("AliasName", aliasName);
        editor.apply();
    }

    /**
     * Reads the label stored by saveConnectStatusText, or an empty string when none has been
     * stored.
     */
    private String getConnectStatusText() {
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(this.getActivity());
        SharedPreferences prefs = encryptionContext.getSharedPreferences("ConnectStatusAliasName", 0);
        String aliasName = prefs.getString("AliasName", "");
        return aliasName;
    }

    /**
     * Skipped when the stored "circle_autoconnection_popup" preference is "true". Otherwise it
     * first sets the need-to-show preference to "false" and then shows the dialog; OK stores true
     * and broadcasts the connectable-change request, while Cancel stores the current
     * circlePopupChecked value.
     */
    private void showCircleAutoConnectionPopup() {
        Log.i(TAG, "CA::showCircleAutoConnectionPopup()");
        String circleDupPopupChecked = this.mHostManagerInterface.getPreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()), "circle_autoconnection_popup");
        if("true".equals(circleDupPopupChecked)) {
            Log.i(TAG, "CA::Never show again is checked. Not to show popup.");
        } else {
            String CircleOnPopup = this.mHostManagerInterface.getPreference(HostManagerUtils.getCurrentDeviceID(this.mContext), "needToShowAutoConnectionPopup");
            Log.i(TAG, "CA::showPopup::" + CircleOnPopup);
            this.mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()), "needToShowAutoConnectionPopup", "false");
            final CommonDialog triConnectDialog = new CommonDialog(this.mContext, 1, 1, 3);
            triConnectDialog.createDialog();
            triConnectDialog.setTitle("Title");
            triConnectDialog.setMessage("Message");
            triConnectDialog.setOkBtnListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.i(HMSmartManagerBattery.TAG, "CA::showCircleAutoConnectionPopup()::OK clicked");
                    HMSmartManagerBattery.this.circlePopupChecked = true;
                    HMSmartManagerBattery.this.mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()), "circle_autoconnection_popup", String.valueOf(HMSmartManagerBattery.this.circlePopupChecked));
                    Intent intent = new Intent();
                    String action = "com.samsung.android.hostmanager.action.CHANGE_CIRCLE_CONNECTABLE_REQUEST";
                    intent.setAction(action);
                    Log.i(HMSmartManagerBattery.TAG, "sendCircleAutoConnectionRequestBR()::" + action);
                    BroadcastHelper.sendBroadcast(HMSmartManagerBattery.this.mContext, intent);
                    triConnectDialog.dismiss();
                }
            });
            triConnectDialog.setCancelBtnListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.i(HMSmartManagerBattery.TAG, "CA::showCircleAutoConnectionPopup()::Cancel clicked");
                    HMSmartManagerBattery.this.mHostManagerInterface.updatePreference(HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext()), "circle_autoconnection_popup", String.valueOf(HMSmartManagerBattery.this.circlePopupChecked));
                    triConnectDialog.cancel();
                }
            });
            // circlePopupChecked becomes the opposite of isCheckedCB as read before setCheckCB: a
            // box that was unchecked gives true, a checked one gives false.
            triConnectDialog.setCheckBoxListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(triConnectDialog.isCheckedCB()) {
                        HMSmartManagerBattery.this.circlePopupChecked = false;
                        triConnectDialog.setCheckCB();
                    } else {
                        HMSmartManagerBattery.this.circlePopupChecked = true;
                        triConnectDialog.setCheckCB();
                    }

                }
            });
            // The dialog cannot be cancelled with Back, so it closes only through its buttons.
            triConnectDialog.setCancelable(false);
            triConnectDialog.show();
        }
    }

    /**
     * Switches to the checking state while a request is pending. The smart-manager layout hides
     * the app list behind the checking block; the usage layout shows its spinner and removes the
     * list adapter. setBatteryUsageTime undoes this, and exceptions such as those from views not
     * yet bound are logged.
     */
    private void setBatteryUsageChecking() {
        try {
            Log.i(TAG, "setBatteryUsageChecking");
            if(this.isSupportSmartManager) {
                this.batteryCheckingLayout.setVisibility(View.VISIBLE);
                this.batteryAppListLayout.setVisibility(View.GONE);
            } else if(this.isSupportBatteryUsage) {
                this.batteryUsageTextview.setText(String.format(this.getString(R.string.info_gear_battery_usage_checking)));
                this.batteryUsageCheckingImageview.setVisibility(View.VISIBLE);
                this.mBatteryAppsListView.setAdapter((ListAdapter)null);
                Log.i(TAG, "setAdapter null");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }

    }

    /**
     * Formats a remaining time given in minutes. refTime selects where it goes:
     * DEFAULT_REMAIN_TIME writes the large text with the time in bold at double size, and
     * PSM_REMAIN_TIME writes the switch's sub-text, plus the large text while the switch is on. A
     * negative time means there is no estimate yet.
     */
    private void setBatteryRemainTime(int remainTime, int refTime) {
        Log.i(TAG, "setBatteryRemainTime:remainTime = " + remainTime);
        this.batteryRemainTextview.setVisibility(View.VISIBLE);
        // Negative time: the normal estimate shows the learning text; the power saving estimate
        // shows the charging text while charging and the learning text otherwise.
        if(remainTime < 0) {
            if(refTime == HMSmartManagerBattery.DEFAULT_REMAIN_TIME) {
                this.batteryRemainTextview.setText(this.getString(R.string.Learning_usage_patterns));
            } else if(this.isCharging == 1) {
                this.batteryPsmSwitch.setSubText(this.mContext.getResources().getString(R.string.battery_charing_text));
            } else {
                this.batteryPsmSwitch.setSubText(this.getString(R.string.Learning_usage_patterns));
            }
        } else {
            // Minutes are split into days, hours and minutes. For example 1500 gives day 1 with 60
            // left, then hour 1 and minute 0, which uses the day-hour-minute format.
            int day = remainTime / 1440;
            remainTime %= 1440;
            int hour = remainTime / 60;
            int minute = remainTime % 60;
            Log.i(TAG, "day = " + day + " hour = " + hour + " min = " + minute);

            try {
                String whole_text;
                // Days with zero hours use the day-minute format, so 1450 shows 1 day 10 minutes.
                // Below a day the hour-minute format or the minute-only format is used, so 45
                // shows only minutes.
                if(day > 0) {
                    if(hour > 0) {
                        whole_text = String.format(this.getString(R.string.info_gear_battery_remain_time_dhm), new Object[]{Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute)});
                    } else {
                        whole_text = String.format(this.getString(R.string.info_gear_battery_remain_time_dm), new Object[]{Integer.valueOf(day), Integer.valueOf(minute)});
                    }
                } else if(hour > 0) {
                    whole_text = String.format(this.getString(R.string.info_gear_battery_remain_time_hm), new Object[]{Integer.valueOf(hour), Integer.valueOf(minute)});
                } else {
                    whole_text = String.format(this.getString(R.string.info_gear_battery_remain_time_m), new Object[]{Integer.valueOf(minute)});
                }

                if(refTime == HMSmartManagerBattery.DEFAULT_REMAIN_TIME) {
                    String only_text;
                    // While charging below 100 the suffix reads as time until full; at 100, or
                    // when not charging, it reads as time left.
                    if(this.isCharging == 1 && this.currentBatteryLevel != 100) {
                        only_text = this.getResources().getString(R.string.battery_until_full_charging);
                    } else {
                        only_text = this.getResources().getString(R.string.battery_left_remaining);
                    }

                    // Only the time part is shown bold and enlarged
                    String full_text = whole_text + " " + only_text;
                    SpannableString time_text = new SpannableString(full_text);
                    // whole_text starts full_text, so the range runs from 0 to its length.
                    // StyleSpan(1) is Typeface.BOLD and flag 18 is
                    // Spanned.SPAN_INCLUSIVE_INCLUSIVE.
                    time_text.setSpan(new StyleSpan(1), full_text.indexOf(whole_text), full_text.indexOf(whole_text) + whole_text.length(), 18);
                    time_text.setSpan(new RelativeSizeSpan(2.0F), full_text.indexOf(whole_text), full_text.indexOf(whole_text) + whole_text.length(), 0);
                    this.batteryRemainTextview.setText(time_text);
                } else if(this.isCharging == 1 && this.currentBatteryLevel != 100) {
                    this.batteryPsmSwitch.setSubText(this.mContext.getResources().getString(R.string.battery_charing_text));
                } else {
                    String leftText = this.getResources().getString(R.string.battery_left_remaining);
                    this.batteryPsmSwitch.setSubText(whole_text);
                    // While power saving is on, its estimate also replaces the large remaining
                    // text written by the first call in updateBatteryInfo.
                    if(this.batteryPsmSwitch.isChecked()) {
                        String full_text = whole_text + " " + leftText;
                        SpannableString time_text1 = new SpannableString(full_text);
                        time_text1.setSpan(new StyleSpan(1), full_text.indexOf(whole_text), full_text.indexOf(whole_text) + whole_text.length(), 18);
                        time_text1.setSpan(new RelativeSizeSpan(2.0F), full_text.indexOf(whole_text), full_text.indexOf(whole_text) + whole_text.length(), 0);
                        this.batteryRemainTextview.setText(time_text1);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            }

        }
    }

    /**
     * Formats a usage time given in seconds, wraps it in the usage sentence and ends the checking
     * state. For example 90061 s gives 1 day with 3661 left, 1 hour with 61 left, then 1 minute
     * and 1 second, shown in the day-hour-minute format. Seconds appear only below one minute:
     * exactly 1 uses the singular string, any other value, 0 included, uses the plural format.
     */
    private void setBatteryUsageTime(int usageTime) {
        int day = usageTime / 86400;
        usageTime %= 86400;
        int hour = usageTime / 3600;
        usageTime %= 3600;
        int minute = usageTime / 60;
        usageTime %= 60;
        int second = usageTime;
        Log.i(TAG, "day = " + day + " hour = " + hour + " min = " + minute + " sec= " + second);

        try {
            String usage_text;
            if(day > 0) {
                if(hour > 0) {
                    usage_text = String.format(this.getString(R.string.info_gear_battery_remain_time_dhm), new Object[]{Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute)});
                } else {
                    usage_text = String.format(this.getString(R.string.info_gear_battery_remain_time_dm), new Object[]{Integer.valueOf(day), Integer.valueOf(minute)});
                }
            } else if(hour > 0) {
                usage_text = String.format(this.getString(R.string.info_gear_battery_remain_time_hm), new Object[]{Integer.valueOf(hour), Integer.valueOf(minute)});
            } else if(minute > 0) {
                usage_text = String.format(this.getString(R.string.info_gear_battery_remain_time_m), new Object[]{Integer.valueOf(minute)});
            } else if(second == 1) {
                usage_text = this.getString(R.string.info_gear_battery_usage_noti7);
            } else {
                usage_text = String.format(this.getString(R.string.info_gear_battery_usage_noti6), new Object[]{Integer.valueOf(second)});
            }

            usage_text = String.format(this.getString(R.string.info_gear_battery_usage_noti2), new Object[]{usage_text});
            this.batteryUsageTextview.setText(usage_text);
            // Ending the checking state here means any snapshot that is drawn, cached or fresh,
            // replaces the indicator set by setBatteryUsageChecking.
            if(this.isSupportSmartManager) {
                this.batteryCheckingLayout.setVisibility(View.GONE);
                this.batteryAppListLayout.setVisibility(View.VISIBLE);
            } else if(this.isSupportBatteryUsage) {
                this.batteryUsageCheckingImageview.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }

    }

    /**
     * On the smart-manager layout it writes the level as "NN%". On the usage layout it shows the
     * locale-formatted number, sizes the fill image, shows the bolt for any non-zero charging
     * value and, in UPS mode, hides fill and bolt in favour of the power saving icon. Exceptions
     * are logged.
     */
    private void setBatteryIconImage(int CurrentBatteryLevel, int isCharging) {
        try {
            if(this.isSupportSmartManager) {
                this.viewUsed.setVisibility(View.VISIBLE);
                String whole_text = String.valueOf(CurrentBatteryLevel);
                this.batteryUsageValue.setText(whole_text + "%");
            } else if(this.isSupportBatteryUsage) {
                Locale firstLocale = this.getActivity().getResources().getConfiguration().locale;
                // Formatted with the configuration locale so the digits follow the user's
                // language.
                String numArabic = NumberFormat.getNumberInstance(firstLocale).format((long)CurrentBatteryLevel);
                this.batteryTextview.setText(numArabic);
                this.batteryTextview.setVisibility(View.VISIBLE);
                this.batteryTextview_sub.setVisibility(View.VISIBLE);
                float scale = this.getActivity().getResources().getDisplayMetrics().density;
                // The fill height is 0.68 dp per percent, truncated to an int and converted with
                // unit 1, COMPLEX_UNIT_DIP. For example 50 % gives 34 dp, which is 102 px at
                // density 3.0, and 100 % gives 68 dp.
                int size = (int)TypedValue.applyDimension(1, (float)((int)((double)CurrentBatteryLevel * 0.68D)), this.getResources().getDisplayMetrics());
                Log.i(TAG, "height" + size + " scale" + scale + " isCharging " + isCharging);
                ViewGroup.LayoutParams params = this.batteryFillImage.getLayoutParams();
                params.height = size;
                this.batteryFillImage.setLayoutParams(params);
                this.batteryFillImage.setVisibility(View.VISIBLE);
                if(isCharging != 0) {
                    this.batteryChargingImage.setVisibility(View.VISIBLE);
                } else {
                    this.batteryChargingImage.setVisibility(View.INVISIBLE);
                }

                if(this.mUPSMode) {
                    this.batteryFillImagetop.setVisibility(View.INVISIBLE);
                    this.batteryFillImage.setVisibility(View.INVISIBLE);
                    this.batteryChargingImage.setVisibility(View.INVISIBLE);
                    this.batteryImage.setImageDrawable(this.getResources().getDrawable(R.drawable.gm_settings_gear_battery_powersaving));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }

    }

    /**
     * Starts one refresh: asks the interface for battery usage info, whose reply comes to
     * mBatteryUsageSetupHandler, switches to the checking state and then draws cached info from
     * the last five minutes. With a valid cache setBatteryUsageTime ends the checking state at
     * once; without one it stays until the reply arrives. When the interface is null it only logs.
     */
    public void loadBatteryAppsList() {
        Log.i(TAG, "loadBatteryAppsList()");
        this.mHostManagerInterface = HostManagerInterface.getInstance();
        this.mDeviceId = HostManagerUtils.getCurrentDeviceID(this.getActivity());
        if(this.mHostManagerInterface == null) {
            Log.e(TAG, "loadBatteryAppsList() mHostManagerInterface is Null");
        } else {
            this.mHostManagerInterface.getWearableBatteryUsageInfo();
            this.setBatteryUsageChecking();
            this.showLastBatteryInfo();
        }

    }

    // Keeps only the apps whose icon image is available
    private ArrayList<WearableBatteryUsageAppInfo> getDisplayBatteryAppList(ArrayList<WearableBatteryUsageAppInfo> batteryAppList) {
        Log.i(TAG, "getDisplayBatteryAppList()");
        ArrayList<WearableBatteryUsageAppInfo> batteryAppListForDisplay = new ArrayList<>();
        int index = 0;
        // A null list yields an empty list, so setListView never receives null from here.
        if(batteryAppList == null) {
            return batteryAppListForDisplay;
        } else {
            int count = batteryAppList.size();
            Log.i(TAG, "getDisplayBatteryAppList() batteryAppList count = " + count);

            for(int i = 0; i < count; ++i) {
                String imgFileName = batteryAppList.get(i).getAppIcon();
                Log.i(TAG, "getDisplayBatteryAppList() batteryAppList size = " + batteryAppListForDisplay.size() + " :: imgFileName :: " + imgFileName);
                // Entries without an icon name are skipped without a lookup; entries with one are
                // kept only when image bytes come back. index only grows, so each add appends and
                // the original order is kept.
                if(imgFileName != null) {
                    Log.i(TAG, "getDisplayBatteryAppList() count = " + count + " :: index = " + i);
                    byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(this.mContext), imgFileName);
                    if(imgData != null) {
                        Log.i(TAG, "getDisplayBatteryAppList() imgData is not null i = " + i + " :: index = " + index);
                        batteryAppListForDisplay.add(index++, batteryAppList.get(i));
                    } else {
                        Log.i(TAG, "getDisplayBatteryAppList() imgData is null i = " + i + " :: index = " + index);
                    }
                }
            }

            return batteryAppListForDisplay;
        }
    }

    /**
     * Sets the toolbar navigation action. When the screen was opened from the info tab it first
     * opens the about screen; then it logs the up press, as screen 308 with the current mode on
     * the smart-manager layout and as 309 otherwise, and finishes the activity.
     */
    public void setUpButtonListener(String SAID) {
        Log.i(TAG, "closeScreen");
        this.setNavigationListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(HostManagerUtils.isOpenedFromInfoTab(HMSmartManagerBattery.this.getActivity())) {
                    Navigator.startSecondLvlFragment(HMSmartManagerBattery.this.getContext(), HMAboutDeviceActivity.class);
                }

                if(HMSmartManagerBattery.this.isSupportSmartManager) {
                    if(HMSmartManagerBattery.this.mUPSMode) {
                        SALogUtil.insertSALog("308", 1000L, "Up button", "PSM");
                    } else {
                        SALogUtil.insertSALog("308", 1000L, "Up button", "Default");
                    }
                } else {
                    SALogUtil.insertSALog("309", 1000L, "Up button");
                }

                HMSmartManagerBattery.this.getActivity().finish();
            }
        });
    }

    private ArrayList<WearableBatteryUsageAppInfo> getAppsList() {
        // Read by the item click handler at click time, so it returns the list from the latest
        // snapshot.
        return this.mBatteryAppsList;
    }

    private DeviceRegistryData getDevicebyDeviceIdRegistryData(String deviceId, Context ctx) {
        // Returns the first registry row for the ID, or null when the query returns null or no
        // rows.
        RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
        List result = dbManager.queryDevicebyDeviceIdRegistryData(deviceId, ctx);
        DeviceRegistryData deviceRegistryData = null;
        if(result != null && result.size() > 0) {
            deviceRegistryData = (DeviceRegistryData)result.get(0);
        }

        Log.i(TAG, "getDevicebyDeviceIdRegistryData, deviceId [" + deviceId + "], data [" + deviceRegistryData + "]");
        return deviceRegistryData;
    }

    public void twSetGoToTopEnabled(boolean status, ListView changed_list) {
        // Calls semSetGoToTopEnabled on the given list through reflection; where that method does
        // not exist, the exception is printed and nothing else happens.
        Log.i(TAG, "twSetGoToTopEnabled() = " + status);
        Class clazz = null;

        try {
            // Looked up by reflection since the method is not part of the public ListView API
            clazz = Class.forName("android.widget.ListView");
            Method met = clazz.getMethod("semSetGoToTopEnabled", new Class[]{Boolean.TYPE});
            met.invoke(changed_list, new Object[]{Boolean.valueOf(status)});
            Log.i(TAG, "twSetGoToTopEnabled() = " + status);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives the list the full height of its rows, so it does not scroll inside the outer scroll
     * view. Every row is inflated and measured unconstrained, then the dividers between rows are
     * added. An empty adapter gives the padding alone.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter != null) {
            int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();

            for(int i = 0; i < listAdapter.getCount(); ++i) {
                View listItem = listAdapter.getView(i, (View)null, listView);
                if(listItem instanceof ViewGroup) {
                    // Rows that are ViewGroups get wrap-content params (-2), so measure(0, 0),
                    // which is unspecified in both directions, reports their natural size.
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                }

                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between rows, so there are count − 1 of them. For example three
            // rows of 100 px with no padding and 2 px dividers give 300 + 2 × 2 = 304 px.
            params.height = totalHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
            listView.setLayoutParams(params);
        }
    }

    /**
     * Builds a new adapter for the snapshot and sizes the list to fit its rows. On the
     * smart-manager layout it also sets up the scroll-to-top button's automatic hiding and, unless
     * UPS mode is on, the row click handler.
     */
    private void setListView(ArrayList<WearableBatteryUsageAppInfo> batteryAppsList) {
        if(this.isSupportSmartManager) {
            if(this.mBatteryAppsListView == null) {
                this.mBatteryAppsListView = (ListView)this.getActivity().findViewById(R.id.batteryapp_listview);
                HMSmartManagerRAM.setKeyListener(this.mBatteryAppsListView, this.rootView);
            }

            // The scroll and touch listeners for the scroll-to-top button are set only when the
            // device check in SharedCommonUtils passes.
            if(SharedCommonUtils.isSamsungDevice()) {
                this.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // The button is hidden at the top of the scroll view and shown as soon as
                        // the view is scrolled.
                        if(scrollY == 0) {
                            HMSmartManagerBattery.this.mScrollToTopButton.setVisibility(View.GONE);
                        } else {
                            HMSmartManagerBattery.this.mScrollToTopButton.setVisibility(View.VISIBLE);
                        }

                    }
                });
                this.nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // Action 1 is MotionEvent.ACTION_UP: while the button is visible (0 is
                        // View.VISIBLE), a timer hides it seven seconds later. Action 2 is
                        // ACTION_MOVE, which cancels the timer so the button stays while the user
                        // scrolls.
                        if(event.getAction() == 1) {
                            if(HMSmartManagerBattery.this.mScrollToTopButton.getVisibility() == 0) {
                                // A new Timer is made on each touch-up after cancelling the old
                                // one. Only the last one is kept in the field.
                                if(HMSmartManagerBattery.this.timer != null) {
                                    HMSmartManagerBattery.this.timer.cancel();
                                }
                                HMSmartManagerBattery.this.timer = new Timer();
                                HMSmartManagerBattery.this.timer.schedule(new TimerTask() {
                                    public void run() {
                                        // The task runs on the timer's own thread, where the
                                        // activity may already be gone, so the view change is
                                        // moved to the UI thread and skipped without an activity.
                                        FragmentActivity activity = HMSmartManagerBattery.this.getActivity();
                                        if(activity != null) {
                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    HMSmartManagerBattery.this.mScrollToTopButton.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    }
                                }, 7000L);
                            }
                        } else if(event.getAction() == 2 && HMSmartManagerBattery.this.timer != null) {
                            HMSmartManagerBattery.this.timer.cancel();
                            HMSmartManagerBattery.this.timer = null;
                        }

                        // Returning false lets the scroll view handle the touch as usual.
                        return false;
                    }
                });
            }

            this.mBatteryAppsListAdapter = new HMSmartManagerBatteryListAdapter(this.getActivity().getApplicationContext(), R.layout.item_batteryapplist, batteryAppsList, this.mUPSMode);
            if(this.mBatteryAppsListView != null) {
                // The scroll position is saved before the adapter is swapped and restored after
                // it, so a refresh keeps the current place; in UPS mode it is not restored.
                Parcelable listState = this.mBatteryAppsListView.onSaveInstanceState();
                this.mBatteryAppsListView.setAdapter(this.mBatteryAppsListAdapter);
                setListViewHeightBasedOnChildren(this.mBatteryAppsListView);
                Log.i(TAG, "setListView  mUPSMode: " + this.mUPSMode);
                if(this.mUPSMode) {
                    // In UPS mode the rows do not react to clicks.
                    this.mBatteryAppsListView.setOnItemClickListener((AdapterView.OnItemClickListener)null);
                } else {
                    this.mBatteryAppsListView.setItemsCanFocus(true);
                    this.mBatteryAppsListView.onRestoreInstanceState(listState);
                    this.mBatteryAppsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                            // pos indexes the same filtered list the adapter was built from; no
                            // header is added on this layout, so the positions line up.
                            final ArrayList list = HMSmartManagerBattery.this.getAppsList();
                            Log.i(HMSmartManagerBattery.TAG, "getView() - onclick : " + pos + " appname = " + ((WearableBatteryUsageAppInfo)list.get(pos)).getAppName());
                            String appPackageName = ((WearableBatteryUsageAppInfo)list.get(pos)).getPackageName();
                            String appName = ((WearableBatteryUsageAppInfo)list.get(pos)).getAppName();
                            LoggerUtil.insertLog(HMSmartManagerBattery.this.mContext, "GB03", appName);
                            SALogUtil.insertSALog("308", 3025L, "Check use details by app");
                            Log.i(HMSmartManagerBattery.TAG, "getView() - appName = " + appName + " , appPackageName = " + appPackageName);
                            // Two package names open the use-details screen with ratio, name, icon
                            // and package; every other app opens its app info screen with its
                            // package and ratio.
                            if("com.samsung.wnotification2".equals(appPackageName) || "com.samsung.watchface".equals(appPackageName)) {
                                Navigator.startSecondLvlFragment(HMSmartManagerBattery.this.mContext, HMUseDetailsActivity.class, new Navigator.IntentHandler() {
                                    public void addDataToIntent(Intent intent) {
                                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                                        intent.setFlags(268435456);
                                        intent.putExtra("battery_ratio", ((WearableBatteryUsageAppInfo)list.get(pos)).getAppRatio());
                                        intent.putExtra("app_name", ((WearableBatteryUsageAppInfo)list.get(pos)).getAppName());
                                        intent.putExtra("app_icon", ((WearableBatteryUsageAppInfo)list.get(pos)).getAppIcon());
                                        intent.putExtra("app_package_name", ((WearableBatteryUsageAppInfo)list.get(pos)).getPackageName());
                                    }
                                });
                            } else {
                                Navigator.startSecondLvlFragment(HMSmartManagerBattery.this.mContext, HMGearAppInfo.class, new Navigator.IntentHandler() {
                                    public void addDataToIntent(Intent intent) {
                                        intent.setFlags(268435456);
                                        intent.putExtra("packagename", ((WearableBatteryUsageAppInfo)list.get(pos)).getPackageName());
                                        intent.putExtra("BatteryRatio", ((WearableBatteryUsageAppInfo)list.get(pos)).getAppRatio());
                                    }
                                });
                            }

                        }
                    });
                }
            }
        } else if(this.isSupportBatteryUsage) {
            // Usage layout: the adapter is built from the field rather than from the parameter;
            // updateBatteryInfo passes that same list.
            HMSmartManagerBatteryListAdapter adapter = this.mBatteryAppsListAdapter = new HMSmartManagerBatteryListAdapter(this.getActivity(), R.layout.item_batteryapplist, this.mBatteryAppsList, this.mUPSMode);
            if(this.mBatteryAppsListView != null) {
                this.mBatteryAppsListView.setAdapter(adapter);
                setListViewHeightBasedOnChildren(this.mBatteryAppsListView);
                Log.i(TAG, "setadapter");
            }
        }

    }

    /**
     * Creates and registers the handler for power saving on/off replies, message 4049. It clears
     * the wait flag, dismisses the progress dialog, draws the switch from the result together with
     * psmOnOffReq, and resets psmOnOffReq to -1. A result other than "success" or "failure"
     * changes no UI.
     */
    private void addPsmModeHandler() {
        this.mPsmOnOFFResponseHandler = new Handler() {
            public void handleMessage(Message msg) {
                if(msg.what == 4049) {
                    String result = msg.getData().getString("result");
                    boolean isSameStatus = false;
                    if(result.contains("same status")) {
                        // Only the first word is kept as the result. For example "failure same
                        // status" becomes "failure" with isSameStatus set to true.
                        result = result.split(" ")[0];
                        isSameStatus = true;
                    }

                    Log.i(HMSmartManagerBattery.TAG, "psm on/off result:" + result + " isSameStatus: " + isSameStatus);
                    HMSmartManagerBattery.this.isWaitingResPSM = false;
                    HMSmartManagerBattery.this.showHideRefreshDialog(false);
                    // A plain failure sets the switch back to the state it had before the request.
                    // A same-status failure is drawn as the requested state and announced by a
                    // broadcast.
                    if("failure".equals(result)) {
                        if(HMSmartManagerBattery.this.psmOnOffReq == 2) {
                            if(isSameStatus) {
                                Log.i(HMSmartManagerBattery.TAG, "same status psm on");
                                Intent intent = new Intent("com.samsung.android.gearoplugin.wearable.upsmode_off");
                                BroadcastHelper.sendBroadcast(HMSmartManagerBattery.this.mContext, intent);
                                HMSmartManagerBattery.this.psmTurnedOFFUI();
                            } else {
                                HMSmartManagerBattery.this.psmTurnedONUI();
                            }
                        } else if(HMSmartManagerBattery.this.psmOnOffReq == 1) {
                            if(isSameStatus) {
                                Log.i(HMSmartManagerBattery.TAG, "same status psm off");
                                Intent intent = new Intent("com.samsung.android.gearoplugin.wearable.upsmode");
                                BroadcastHelper.sendBroadcast(HMSmartManagerBattery.this.mContext, intent);
                                HMSmartManagerBattery.this.psmTurnedONUI();
                            } else {
                                HMSmartManagerBattery.this.psmTurnedOFFUI();
                            }
                        }
                    } else if("success".equals(result)) {
                        // Success sets mUPSMode to the requested state before drawing it. With
                        // psmOnOffReq at -1, no branch matches and the UI stays as it is.
                        if(HMSmartManagerBattery.this.psmOnOffReq == 2) {
                            HMSmartManagerBattery.this.mUPSMode = false;
                            HMSmartManagerBattery.this.psmTurnedOFFUI();
                        } else if(HMSmartManagerBattery.this.psmOnOffReq == 1) {
                            HMSmartManagerBattery.this.mUPSMode = true;
                            HMSmartManagerBattery.this.psmTurnedONUI();
                        }
                    }

                    HMSmartManagerBattery.this.psmOnOffReq = -1;
                }

            }
        };
        HostManagerInterface.getInstance().setUpsModeOnOffResponseListener(this.mPsmOnOFFResponseHandler);
    }

    private void addPsmModeFromWatchHandler() {
        // Creates and registers the handler for mode changes made on the watch, message 4025. The
        // state number is stored as a string under "ups_mode_status_pref" in
        // "bnr_hm_shared_preference"; state 2 means power saving is on and any other value means
        // off.
        this.mUPSModeFromWatchHandler = new Handler() {
            public void handleMessage(Message msg) {
                HostManagerInterface.getInstance().HMlogging(HMSmartManagerBattery.TAG, "mUPSModeHandler ..");
                if(msg.what == 4025) {
                    HostManagerInterface.getInstance().HMlogging(HMSmartManagerBattery.TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE");
                    int mode = msg.getData().getInt("state");
                    Context mAppContext = HostManagerApplication.getAppContext();
                    android.content.SharedPreferences.Editor editor = mAppContext.getSharedPreferences("bnr_hm_shared_preference", 0).edit();
                    String statePref = "ups_mode_status_pref";
                    editor.putString(statePref, String.valueOf(mode));
                    editor.apply();
                    Log.i(HMSmartManagerBattery.TAG, " mUPSModeFromWatchHandler state = " + mode);
                    if(mode == 2) {
                        Log.i(HMSmartManagerBattery.TAG, " mUPSModeFromWatchHandler psmTurnedONUI");
                        HMSmartManagerBattery.this.mUPSMode = true;
                        HMSmartManagerBattery.this.psmTurnedONUI();
                    } else {
                        HMSmartManagerBattery.this.mUPSMode = false;
                        Log.i(HMSmartManagerBattery.TAG, " mUPSModeFromWatchHandler psmTurnedOFFUI");
                        HMSmartManagerBattery.this.psmTurnedOFFUI();
                    }
                }

                super.handleMessage(msg);
            }
        };
        HostManagerInterface.getInstance().setUPSHandlerListener(this.mUPSModeFromWatchHandler);
    }

    private void psmTurnedONUI() {
        // Checks the switch, colours its sub-text, greys the usage text, disables the optimize and
        // related-settings rows and reloads battery info. The first child of each row must be a
        // TextView, and the smart-manager views from onStart must already be bound.
        Log.i(TAG, "psm ON");
        this.batteryPsmSwitch.setChecked(true);
        this.batteryPsmSwitch.setSubTextColor(this.getResources().getColor(R.color.gm_color_primary));
        this.batteryUsageTextview.setTextColor(this.getResources().getColor(R.color.list_text_disabled));
        this.mIsFirstScanning = true;
        this.loadBatteryAppsList();
        this.mgmtOptimizeBattery.setClickable(false);
        ((TextView)this.mgmtOptimizeBattery.getChildAt(0)).setTextColor(this.mContext.getResources().getColor(R.color.list_text_disabled));
        this.mgmtRelatedSettings.setClickable(false);
        ((TextView)this.mgmtRelatedSettings.getChildAt(0)).setTextColor(this.mContext.getResources().getColor(R.color.list_text_disabled));
    }

    private void psmTurnedOFFUI() {
        // Counterpart of psmTurnedONUI: unchecks the switch, restores the normal colours,
        // re-enables the two rows and also reloads battery info.
        Log.i(TAG, "psm OFF");
        this.batteryPsmSwitch.setChecked(false);
        this.batteryPsmSwitch.setSubTextColor(this.getResources().getColor(R.color.desc));
        this.batteryUsageTextview.setTextColor(this.getResources().getColor(R.color.normal_text_color));
        this.mIsFirstScanning = true;
        this.loadBatteryAppsList();
        this.mgmtOptimizeBattery.setClickable(true);
        ((TextView)this.mgmtOptimizeBattery.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.normal_text_color));
        this.mgmtRelatedSettings.setClickable(true);
        ((TextView)this.mgmtRelatedSettings.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.normal_text_color));
    }

    /**
     * Handles level broadcasts from the widget path and updates only the gauge and icon. The
     * remaining-time and app list are not touched. On the plain usage layout progressBar is null,
     * so the gauge is skipped there.
     */
    public class BatteryLevelReceiver extends BroadcastReceiver {
        public BatteryLevelReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(HMSmartManagerBattery.TAG, "BatteryLevelReceiver:" + action);
            if("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL".equals(intent.getAction())) {
                String batlevel = intent.getStringExtra("batterylevel");
                String mode = intent.getStringExtra("chargingmode");
                String screenlock = intent.getStringExtra("lockstatusgear");
                int preBatLevel = HMSmartManagerBattery.this.currentBatteryLevel;

                // Level and charging mode arrive as strings; missing or "null" values keep the
                // previous fields, the same way as in updateBatteryInfo. The lock status is only
                // logged.
                if(batlevel != null && !batlevel.equals("null")) {
                    HMSmartManagerBattery.this.currentBatteryLevel = Integer.parseInt(batlevel);
                }

                if(mode != null && !mode.equals("null")) {
                    HMSmartManagerBattery.this.isCharging = Integer.parseInt(mode);
                }

                Log.i(HMSmartManagerBattery.TAG, "currentBatteryLevel " + HMSmartManagerBattery.this.currentBatteryLevel + " isCharging " + HMSmartManagerBattery.this.isCharging + " isGearLocked " + screenlock);
                if(HMSmartManagerBattery.this.isSupportSmartManager) {
                    HMSmartManagerBattery.this.progressBar.setProgressAnimation(HMSmartManagerBattery.this.currentBatteryLevel);
                }
                // Uses the updated fields, so a broadcast without a level redraws the last known
                // level.
                HMSmartManagerBattery.this.setBatteryIconImage(HMSmartManagerBattery.this.currentBatteryLevel, HMSmartManagerBattery.this.isCharging);
            }

        }
    }
}
