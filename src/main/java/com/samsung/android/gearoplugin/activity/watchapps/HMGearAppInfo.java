/*
 * Shows the details of one app, font or input method installed on the connected wearable, and
 * offers actions on it: open it on the device, force-stop it, uninstall it, update it, and open
 * its settings. onCreate reads the package name and an optional battery ratio from the host
 * activity's intent. onStart gets the HostManagerInterface singleton and calls registerListeners,
 * which finds the package in the app, font or IME list according to its reported type, fills in
 * the header, and for regular apps registers handlers and requests battery, RAM and storage data.
 * Those replies arrive later as messages in mRamStatusHandler and mAppinfoHandler, which rewrite
 * the sub-text of the three usage rows. An uninstall goes through a confirmation dialog and the
 * static progress dialog, and then through WatchAppsUninstallHandler, which sets the activity
 * result and finishes the activity. onDestroy detaches every listener it registered.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.bixbywatch.BixbyMainActivity;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.setting.HMAboutDeviceActivity;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.textinput.SAQuickMessageListActivity;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsPreCheckSettingCondition;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsTypeDecision;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageAppInfo;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick method serves all six action views (icon and label for open, force stop and
 * uninstall), because onStart registers this fragment as their listener.
 */
public class HMGearAppInfo extends BaseFragment implements View.OnClickListener {
    /**
     * Type codes compared with the result of getinstalledAppType; any other value is handled as a
     * regular app.
     */
    public static final int FONT_APP = 3;
    public static final int IME_APP = 5;


    private static final String TAG = HMGearAppInfo.class.getSimpleName();
    /**
     * Dialog id that the three onCreateDialog methods require; for any other id they only clean
     * the name and return without building a dialog.
     */
    private static final int ADD_TAG_DIALOG = 3378;

    /**
     * Number of taps on the app icon that setAccessBixbyMenu requires before it opens the hidden
     * menu.
     */
    private final int HIDDEN_MENU_MAX_TRIAL_COUNT = 10;
    private final int DEVELOPER_OPTIONS_MENU_MAX_TRIAL_COUNT = 5;

    private LinearLayout appInfoLayout;
    private LinearLayout rLayout;

    /**
     * Extra keys and type values placed in the result Intent after a successful uninstall, so the
     * caller can tell which package and kind of item was removed.
     */
    public static final String PACKGE_NAME = "packge_name";
    public static final String TYPE = "type";
    public static final String TYPE_APP = "type_app";
    public static final String TYPE_FONT_APP = "type_font";
    public static final String TYPE_IME_APP = "type_ime";
    /**
     * Only this package gets the tap-counting listener on its icon, in setAccessBixbyMenu.
     */
    private static final String BIXBY_APP_PACKAGE_NAME = "com.samsung.tizen.bixby-voice";

    /**
     * Key in the "WearableInfo" preferences holding the device's total storage as a decimal
     * string; the 5054 branch parses it with Long.parseLong, and the default string "null" marks
     * it as not stored.
     */
    private static final String LAST_STORAGE_TOTAL = "storage_total";
    /**
     * Type code returned by getinstalledAppType; set in registerListeners and read again on each
     * uninstall click, so the dialog always matches the latest reported type.
     */
    private int mTYPE;
    /**
     * Created with the fragment itself and registered for four HostManagerInterface listener slots
     * through setUninstallHandler.
     */
    private final WatchAppsUninstallHandler mWatchAppHandler = new WatchAppsUninstallHandler(this);
    /**
     * Set in onCreateView to the host activity; every handler and dialog here dereferences it, so
     * messages must not arrive before the view is created.
     */
    private Context mContext = null;
    private ArrayList<MyAppsSetup> mMyAppsSetupList = null;
    private ArrayList<IMESetup> mIMESetupList = null;
    private ArrayList<FontsSetup> mFontSetupList = null;
    /**
     * Static so that the static hideDataCheckDialog can reach it, both from the nested handler and
     * from the 45-second timeout runnable; onDestroy clears it.
     */
    private static CommonDialog mDataCheckdialog;
    /**
     * Separate loading dialog for usage data; it is created and shown only through
     * showloadingIconLoadData.
     */
    private CommonDialog mDataCheckDialogLoadData = null;
    /**
     * Package name from the intent extra "packagename"; it is the key matched against the app,
     * font and IME lists.
     */
    private String currentpackagename = null;
    private MenuItem mMenuItem;
    /**
     * Battery share passed in by the caller; -1 means none was supplied, and updateBatteryUsage
     * then leaves the row untouched.
     */
    private int mBatteryRatio = -1;
    private HostManagerInterface hostManagerInterface = null;

    private TextView mGearAppName;

    private ImageView mGearAppimgae;

    private Button mUpdateApp;
    private TextView mLatestInstalledText;

    private TextView mGearAppVersion;

    private TextView mForcestopapp;

    //open app
    private TextView mOpenApp;

    /**
     * Each flag is set when its reply arrives; when all three are set the handlers only write a
     * log line.
     */
    private boolean mBatteryComplete = false;
    private boolean mStorageComplete = false;
    private boolean mMemoryComplete = false;

    private CommonDialog mContactDialog;
    private CommonDialog mUninstallDialog = null;
    private MyAppsSetup mCurrentAppPackage;
    private FontsSetup mCurrentFontPackage;
    private IMESetup mCurrentIMEPackage;
    private String mCurrentLocaleLanguage = null;
    private SettingDoubleTextItem mBatteryUsage;
    private SettingDoubleTextItem mDataUsage;
    private SettingDoubleTextItem mRAMUsage;
    private ArrayList<WearableBatteryUsageAppInfo> mBatteryAppsList = null;

    /**
     * Counts icon taps in setAccessBixbyMenu; it goes back to 0 after the hidden menu launches, so
     * every tenth tap launches it again.
     */
    private int hiddenMenuTrialCount = 0;
    private int developerOptionMenuTrialCount = 0;

    private View divider1, divider2, divider3;

    /**
     * Receives the RAM and CPU usage reply registered in registerListeners. The no-argument
     * Handler constructor binds it to the Looper of the thread that creates the fragment.
     */
    private Handler mRamStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "mRamStatusHandler - " + isResumed());
            // Messages that arrive while the fragment is not resumed leave the views unchanged,
            // but they are still passed to super.handleMessage.
            if (isResumed()) {
                switch (msg.what) {
                    case 5051:
                        mMemoryComplete = true;
                        if (mStorageComplete && mBatteryComplete && mMemoryComplete) {
                            Log.i(TAG, "hideDataCheckDialogLoaddata() RAM");
                        }
                        Bundle bundle = new Bundle();
                        // The payload is a WearableRamUsageInfo stored under the key
                        // "WearableRamUsageInfo"; a null payload returns before
                        // super.handleMessage is called.
                        WearableRamUsageInfo info = msg.getData().getParcelable("WearableRamUsageInfo");

                        if (info == null) {
                            return;
                        }
                        int ramValue = 0;
                        int cpuValue = 0;
                        Log.i(TAG, "info.getAppInfo().size() : " + info.getAppInfo().size());
                        // Compares each entry's app name with the display name from getName, not
                        // with the package name, ignoring case. The loop has no break, so the last
                        // match wins; with no match, cpu and ram stay 0 and the row reads as 0
                        // with the KB unit and 0%.
                        for (int i = 0; i < info.getAppInfo().size(); i++) {
                            Log.i(TAG, "info.getAppInfo().get(i).getAppName() : " + info.getAppInfo().get(i).getAppName());
                            Log.i(TAG, "info.getAppInfo().get(i).getAppName() : " + info.getAppInfo().get(i).getClassName());
                            if (mCurrentAppPackage.getName().equalsIgnoreCase(info.getAppInfo().get(i).getAppName())) {
                                cpuValue = info.getAppInfo().get(i).getCpuUsageRatio();
                                ramValue = info.getAppInfo().get(i).getRamUsed();
                                Log.i(TAG, "info.getAppInfo().get(i).getCpuUsageRatio() : " + cpuValue);
                            }

                        }

                        String ramSize, unit;
                        // ramValue is scaled as kilobytes: 1048576 is one GB. Example: 2621440 /
                        // 1048576 = 2, so the GB branch shows "2.50". For 51712 the first test
                        // gives 0 and 51712 / 1024 = 50, so the MB branch shows "50.5". For 800
                        // the KB branch shows "800".
                        if (ramValue / 1048576 > 0) {
                            ramSize = String.format("%.2f", ((float) (ramValue)) / 1024 / 1024);
                            unit =
                                    mContext.getResources().getString(
                                            R.string.common_body_gb);
                        } else if ((ramValue % 1048576) / 1024 > 0) {
                            // This branch runs only when ramValue is below 1048576, so for
                            // non-negative values the remainder equals ramValue itself.
                            // String.format without a Locale uses the default locale's decimal
                            // separator.
                            ramSize = String.format("%.1f", ((float) (ramValue % 1048576)) / 1024);
                            unit =
                                    mContext.getResources().getString(
                                            R.string.common_body_mb);
                        } else {
                            ramSize = String.format("%.0f", ((float) ((ramValue % 1048576) % 1024)));
                            unit =
                                    mContext.getResources().getString(
                                            R.string.common_body_kb);
                        }

                        // The layout direction comes from the application context's configuration,
                        // while the language is read from the activity context's configuration.
                        Configuration conf = mContext.getApplicationContext().getResources().getConfiguration();
                        mCurrentLocaleLanguage = mContext.getResources().getConfiguration().locale.getLanguage();
                        // Japanese joins the RAM and CPU parts with the ideographic comma U+3001
                        // instead of a space.
                        if (mCurrentLocaleLanguage.equals(Locale.JAPAN.getLanguage())) {
                            mRAMUsage.setSubText(mContext.getResources().getString(R.string.ram_text) + ": "
                                    + ramSize + unit + "\u3001 "
                                    + mContext.getResources().getString(R.string.cpu_text) + ": " + cpuValue + "%");
                        } else if (conf.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                            Log.i(TAG, "Ram info RTL");

                            // In right-to-left layouts the parts are built in reverse order, CPU
                            // value first and RAM label last, with a right-to-left embedding mark
                            // U+202B between them so the two halves keep their reading order.
                            String mTextToShow = cpuValue + "%"
                                    + " : " + mContext.getResources().getString(R.string.cpu_text) + "\u202B "
                                    + ramSize + unit + " : " + mContext.getResources().getString(R.string.ram_text);

                            mRAMUsage.setSubText(mTextToShow);
                        } else {
                            mRAMUsage.setSubText(mContext.getResources().getString(R.string.ram_text) + ": "
                                    + ramSize + unit + " "
                                    + mContext.getResources().getString(R.string.cpu_text) + ": " + cpuValue + "%");
                        }
                        break;

                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Receives three replies: storage totals (5035), battery usage (5049) and the package size
     * (5054). registerListeners registers it as both the smart-manager card listener and the
     * battery usage listener.
     */
    private Handler mAppinfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            boolean found = false;
            Log.i(TAG, "mAppinfoHandler");
            switch (msg.what) {
                // Whole-device storage from WearableStatusInfo is shown only while the device is
                // not flagged as reporting per-app sizes; once a 5054 reply has set that flag,
                // this case changes no text.
                case 5035:
                    mStorageComplete = true;
                    if (mStorageComplete && mBatteryComplete && mMemoryComplete) {
                        Log.i(TAG, "hideDataCheckDialogLoaddata() STORAGE");
                    }
                    WearableStatusInfo info = msg.getData().getParcelable("WearableStorageInfo");

                    Log.i(TAG, ":: get storage info has json respose ::");
                    if (!isGearSupportStorageApp()) {
                        if (info != null) {
                            // getStorageUnit turns the byte strings into text such as "1.5GB"; a
                            // non-numeric string throws NumberFormatException here.
                            String gearStorage = getStorageUnit(info.getMemoryUsed());
                            Log.i(TAG, ":: get storage info : " + info.getMemoryUsed());

                            String gearTotal = getStorageUnit(info.getMemoryTotal());
                            Log.i(TAG, ":: get storage total : " + info.getMemoryTotal());
                            Log.i(TAG, ":: get storage info has json respose ::" + " " + gearStorage + "/" + gearTotal);
                            mDataUsage.setSubText(String.format(mContext.getResources().getString(
                                    R.string.internal_storage_used), gearStorage, gearTotal));
                        }
                    }
                    break;
                case 5049:
                    mBatteryComplete = true;
                    if (mStorageComplete && mBatteryComplete && mMemoryComplete) {
                        Log.i(TAG, "hideDataCheckDialogLoaddata() BATTERY");
                    }
                    Bundle bundle = new Bundle();
                    WearableBatteryUsageInfo mWearableBatteryUsageInfo = msg.getData().getParcelable("WearableBatteryUsageInfo");
                    // The payload under "WearableBatteryUsageInfo" supplies the per-app list,
                    // which is kept in mBatteryAppsList.
                    mBatteryAppsList = mWearableBatteryUsageInfo.getAppInfo();
                    for (int i = 0; i < mBatteryAppsList.size(); i++) {
                        // Matches on the display name, ignoring case; the first match sets the
                        // text and stops the loop.
                        if (mCurrentAppPackage.getName().equalsIgnoreCase(mBatteryAppsList.get(i).getAppName())) {
                            Log.i(TAG, "mBatteryAppsList.get(i).getAppRatio() :: " + mBatteryAppsList.get(i).getAppRatio());
                            mBatteryUsage.setSubText(String.format(mContext.getResources()
                                    .getString(R.string.last_used_text_battery), mBatteryAppsList.get(i).getAppRatio()));
                            found = true;
                            break;
                        }
                    }
                    // With no matching entry the row still gets a value: the same format string
                    // with a ratio of 0.
                    if (!found) {
                        if (mBatteryUsage != null) {
                            mBatteryUsage.setSubText(String.format(mContext.getResources().getString(R.string.last_used_text_battery),
                                    0));
                        }
                    }
                    break;
                // A package-size reply also marks storage as complete. saveSupportStorageApp(true)
                // records for this device that per-app sizes are available, so later visits skip
                // getWearableInfo and the 5035 case stops overwriting this text.
                case 5054:
                    mStorageComplete = true;
                    if (mStorageComplete && mBatteryComplete && mMemoryComplete) {
                        Log.i(TAG, "hideDataCheckDialogLoaddata() PACKAGE_SIZE");
                    }
                    saveSupportStorageApp(true);

                    Bundle data = msg.getData();
                    String packageName = data.getString("packageName");
                    String packageSize = data.getString("packageSize");

                    Log.i(TAG, ":: get storage info has json respose ::");
                    // The bundle carries "packageName" and "packageSize" as strings; if either is
                    // missing the storage row keeps its previous text.
                    if ((packageName != null) && (packageSize != null)) {

                        // The total shown next to the package size comes from the stored
                        // LAST_STORAGE_TOTAL value, not from this message.
                        String mLastTotalSize = mContext.getSharedPreferences("WearableInfo", Context.MODE_PRIVATE).getString(LAST_STORAGE_TOTAL, "null");
                        if (mLastTotalSize != "null") {

                            // Each number is split into a value string and a unit string by the
                            // HMAboutDeviceActivity helpers and then joined, giving "used" and
                            // "total" strings for the internal_storage_used format; non-numeric
                            // text makes Long.parseLong throw.
                            String mUnitPackageSizeUsed = HMAboutDeviceActivity.getStorageUnit(getContext(), Long.parseLong(packageSize));
                            String mUnitPackageTotalSize = HMAboutDeviceActivity.getStorageUnit(getContext(), Long
                                    .parseLong(mLastTotalSize));

                            String mValuePackageTotal = HMAboutDeviceActivity.getStorageValue(Long.parseLong(mLastTotalSize));
                            String mValueSizeUsed = HMAboutDeviceActivity.getStorageValue(Long.parseLong(packageSize));

                            String mPackageTotalSizeForDisplay = mValuePackageTotal + mUnitPackageTotalSize;
                            String mPackageSizeForDisplay = mValueSizeUsed + mUnitPackageSizeUsed;

                            Log.i(TAG, ":: get storage info has json respose ::" + " " + mPackageSizeForDisplay + "/" + mPackageTotalSizeForDisplay);
                            mDataUsage.setSubText(String.format(mContext.getResources().getString(
                                    R.string.internal_storage_used), mPackageSizeForDisplay, mPackageTotalSizeForDisplay));
                        }

                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private TextView mUninstallapp;
    private ImageView mUninstallImage;
    private ImageView mForceStopImage;
    private ImageView mOpenAppImage;

    /**
     * Gives other code the same handler instance, so it can post storage or battery messages into
     * this screen.
     */
    public Handler getAppinfoHandler() {
        return mAppinfoHandler;
    }

    /**
     * The dialog instance is reused if one exists, and createDialog is called on every call.
     * Touches outside are ignored, and the key listener returns true for every key, including
     * back, so only hideDataCheckDialogLoadData can close it.
     */
    public void showloadingIconLoadData() {
        Log.i(TAG, "showloadingIconLoaddata()");
        if (mDataCheckDialogLoadData == null) {
            mDataCheckDialogLoadData = new CommonDialog(getActivity(), 0, 4, 0);
        }
        mDataCheckDialogLoadData.createDialog();
        mDataCheckDialogLoadData
                .setMessage(getResources().getString(R.string.info_gear_battery_usage_checking));
        mDataCheckDialogLoadData.setCanceledOnTouchOutside(false);
        mDataCheckDialogLoadData.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return true;
            }
        });
    }

    public void hideDataCheckDialogLoadData() {
        Log.i(TAG, "hideDataCheckDialogLoaddata()");
        try {
            // The field is cleared only when the dialog was showing; a dialog that exists but is
            // hidden is kept and reused by the next showloadingIconLoadData.
            if (mDataCheckDialogLoadData != null && mDataCheckDialogLoadData.isShowing()) {
                mDataCheckDialogLoadData.cancel();
                mDataCheckDialogLoadData = null;
            } else {
                Log.i(TAG, "mDataCheckdialog is null.");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception at hideDataCheckDialog");
        }
    }

    /**
     * value is a byte count as a decimal string, converted to MiB first. Example: "1610612736" is
     * 1536.0 MiB, which is above 1023, so it shows 1536 / 1024 = "1.5" with the GB unit;
     * "524288000" is 500.0 MiB, so it shows "500.0" with the MB unit. Long.valueOf throws
     * NumberFormatException on null or non-numeric text.
     */
    public String getStorageUnit(String value) {
        double storage = Long.valueOf(value) / (1024.0 * 1024.0);
        String storageUnit, val;
        if (storage > 1023.0) {
            storageUnit = mContext.getResources().getString(R.string.common_body_gb);
            val = String.format(locale, "%.1f", storage / 1024.0);
        } else {
            storageUnit = mContext.getResources().getString(R.string.common_body_mb);
            val = String.format(locale, "%.1f", storage);
        }

        return val + storageUnit;
    }

    /**
     * Read once when the class is initialised; getStorageUnit formats with this Locale even if the
     * default locale changes later.
     */
    private static Locale locale = Locale.getDefault();

    /**
     * Static so that the nested handler and the timeout runnable can call it without a fragment
     * reference. Any exception from the dialog is logged and swallowed.
     */
    private static void hideDataCheckDialog() {
        try {
            if (mDataCheckdialog != null && mDataCheckdialog.isShowing()) {
                mDataCheckdialog.cancel();
                mDataCheckdialog = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception at hideDataCheckDialog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");
        // The host activity's intent must carry extras. "packagename" picks the item to show, and
        // "BatteryRatio" falls back to -1 when absent. Both are read before super.onCreate.
        Bundle bundle = getActivity().getIntent().getExtras();
        currentpackagename = bundle.getString("packagename");
        Log.i(TAG, "currentPackageName: " + currentpackagename);
        mBatteryRatio = bundle.getInt("BatteryRatio", -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateViewAppInfo()");
        // Needed so the framework calls onCreateOptionsMenu and the settings item can appear.
        setHasOptionsMenu(true);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.activity_gearapp_info, container, false);

        initActionBar(getString(R.string.samsung_gear_app_info));

        mGearAppimgae = view.findViewById(R.id.gearappimage);
        mGearAppName = view.findViewById(R.id.gearappname);
        mLatestInstalledText = view.findViewById(R.id.version_installed_text);
        mUpdateApp = view.findViewById(R.id.update_app_button);
        mGearAppVersion = view.findViewById(R.id.gearappversion);
        mUninstallImage = view.findViewById(R.id.uninstall_icon);
        mUninstallapp = view.findViewById(R.id.uninstall_app);
        mForceStopImage = view.findViewById(R.id.force_stop_icon);
        mForcestopapp = view.findViewById(R.id.force_stop);
        mOpenAppImage = view.findViewById(R.id.open_app_icon);
        mOpenApp = view.findViewById(R.id.open_app);

        mBatteryUsage = view.findViewById(R.id.battery_view);
        mBatteryUsage.setSubTextColor(getResources().getColor(R.color.about_gear_button_background_color));

        mDataUsage = view.findViewById(R.id.data_view);
        mDataUsage.setSubTextColor(getResources().getColor(R.color.discover_cards_sub_text_color));

        mRAMUsage = view.findViewById(R.id.ram_view);
        mRAMUsage.setSubTextColor(getResources().getColor(R.color.discover_cards_sub_text_color));
        divider1 = view.findViewById(R.id.battery_divider);
        divider2 = view.findViewById(R.id.data_divider);
        divider3 = view.findViewById(R.id.ram_divider);
        appInfoLayout = view.findViewById(R.id.app_info_ln);
        rLayout = view.findViewById(R.id.rlayout);

        // Runs one second after the view is created, once layout has measured rLayout; getHeight
        // returns 0 before layout. Padding the bottom of appInfoLayout by that height keeps the
        // end of the info list from lying under rLayout.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                appInfoLayout.setPadding(0, 0, 0, rLayout.getHeight());

            }
        }, 1000);

        return view;
    }

    /*
      Method to provide whether or not to enable the setting button
      based upon the condition whether setting file exist or not.
     */
    private boolean needShowSettingIcon() {
        // A null mCurrentAppPackage hides the settings item, which also covers the menu being
        // built before registerListeners has found the app.
        boolean mIsNeedShowSettings = false;
        if (mCurrentAppPackage == null) {
            return false;
        }

        // These two packages always show the item, because onOptionsItemSelected sends them to the
        // quick-message list screens instead of a settings file.
        if (mCurrentAppPackage.getPackageName().equalsIgnoreCase("com.samsung.message")
                || mCurrentAppPackage.getPackageName().equalsIgnoreCase("com.samsung.w-logs2")) {

            mIsNeedShowSettings = true;

        } else {
            // Both conditions default to true, so they block the item only when a check below
            // explicitly fails.
            boolean isPreLoadCondition = true;
            boolean isHasCalendarCondition = true;
            // condition 1 : about pre-load condition
            if ((mCurrentAppPackage != null) && (mCurrentAppPackage.getPreCheckSettingCondition())) {
                // Parses the app's setting file, in its "AppSetting" part, only when the package
                // asks for a pre-check; otherwise the pre-load condition stays true.
                isPreLoadCondition = new SettingsPreCheckSettingCondition(mContext).getResultParsingMotherConditionOfSetting(mCurrentAppPackage.getSettingFileName(), "AppSetting");
                Log.i(TAG, " -- needShowSettingIcon 1: " + isPreLoadCondition);
            }

            // condition 2 : watch music player & gallery get no setting button
            if (mCurrentAppPackage.getClassName().equals("com.samsung.w-music-player") || mCurrentAppPackage.getClassName().equals("com.samsung.w-gallery")) {
                // These two class names never get a settings item, even if the pre-check above
                // passed.
                isPreLoadCondition = false;
                Log.i(TAG, " -- needShowSettingIcon 2 ");
            }

            // condition 3 : about Watch calendar setting feature
            if (mCurrentAppPackage.getClassName().equals("com.samsung.w-calendar2")) {
                Intent mPreLoadCheck = new Intent("com.sec.android.app.view.calendars");
                PackageManager pm = mContext.getPackageManager();

                // The calendar's setting is offered only if some broadcast receiver on the phone
                // handles this action; a null or empty result hides the item.
                List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(mPreLoadCheck, PackageManager.GET_SIGNATURES);
                if (resolveInfos == null || resolveInfos.isEmpty()) {
                    isHasCalendarCondition = false;
                    Log.i(TAG, " -- needShowSettingIcon 3 ");
                } else {
                    isHasCalendarCondition = true;
                }

            }

            // Every test must pass: the setting file name is not the literal string "null", the
            // pre-load condition holds, the category is not "FONT", the calendar condition holds,
            // and the package is displayable.
            if (!("null".equals(mCurrentAppPackage.getSettingFileName()))
                    && (isPreLoadCondition) && !("FONT".equals(mCurrentAppPackage.getAppCategory())) &&
                    (isHasCalendarCondition) && (!mCurrentAppPackage.isNotDisplayable())) {
                mIsNeedShowSettings = true;

                Log.i(TAG, "needShowSettingIcon has setting icon");
            } else {

                mIsNeedShowSettings = false;
                Log.i(TAG, "needShowSettingIcon not need setting icon");
            }
        }

        return mIsNeedShowSettings;
    }

    //Quick Message List
    public void onTextManagement() {
        // Reached from onOptionsItemSelected for the message package; the "text_template" extra
        // tells the shared list screen which list to load.
        Log.i(TAG, "onClicked TextManagement");
        LoggerUtil.insertLog(mContext, "S016", "Start General message activity");

        Navigator.startSecondLvlFragment(mContext, SAQuickMessageListActivity.class,
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("quickMessageType", "text_template");
                    }
                });
    }

    //Call Reject Message List
    public void onCallRejectManagement() {
        // Same screen as onTextManagement, but with the "call_reject" extra selecting the other
        // list; reached for the logs package.
        Log.i(TAG, "onClicked onCallRejectManagement");
        LoggerUtil.insertLog(mContext, "S017", "Start Call reject activity");

        Navigator.startSecondLvlFragment(mContext, SAQuickMessageListActivity.class,
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("quickMessageType", "call_reject");
                    }
                });
    }


    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    private void registerListeners() {
        // This local variable shadows the mContext field for the rest of the method.
        Context mContext = getActivity();
        String mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        hostManagerInterface = HostManagerInterface.getInstance();
        // Cleared so that a match left over from an earlier onStart cannot survive when the
        // package is no longer in the app list; the font and IME fields are not cleared here.
        mCurrentAppPackage = null;

        if (hostManagerInterface == null) {
            getActivity().finish();
            return;
        }
        // Registers the handler before the lists are read, so uninstall and list callbacks reach
        // this screen from the start.
        setUninstallHandler(mWatchAppHandler);

        mMyAppsSetupList = hostManagerInterface.getMyAppsSetup(mDeviceId);

        mIMESetupList = hostManagerInterface.getIMESetup(mDeviceId);
        mFontSetupList = hostManagerInterface.getFontsSetup(mDeviceId);
        mTYPE = hostManagerInterface.getinstalledAppType(mDeviceId, currentpackagename);

        Log.i(TAG, "mTYPE :  " + mTYPE);

        // The type chooses which list is searched; the first entry whose package name matches
        // exactly, case included, is taken.
        if (mTYPE == FONT_APP && mFontSetupList != null) {
            for (FontsSetup pkg : mFontSetupList) {
                if (pkg.getPackageName().equals(currentpackagename)) {
                    mCurrentFontPackage = pkg;
                    break;
                }

            }

        } else if (mTYPE == IME_APP && mIMESetupList != null) {
            for (IMESetup pkg : mIMESetupList) {
                if (pkg.getPackageName().equals(currentpackagename)) {
                    mCurrentIMEPackage = pkg;
                    break;
                }

            }

        } else {
            if (mMyAppsSetupList != null) {
                for (MyAppsSetup pkg : mMyAppsSetupList) {
                    if (pkg.getPackageName().equals(currentpackagename)) {
                        mCurrentAppPackage = pkg;
                        break;
                    }

                }
            }
        }

        // A null app list finishes the activity for every type, fonts and IMEs included.
        if (mMyAppsSetupList == null) {
            getActivity().finish();
            return;
        }
        // Finishes when no list held the package, because every later step needs one of the three
        // fields.
        if (mCurrentAppPackage == null && mCurrentFontPackage == null && mCurrentIMEPackage == null) {
            Log.i(TAG, "finish!");
            getActivity().finish();

            return;
        }
        Log.i(TAG, " mCurrentAppPackage " + mCurrentAppPackage + " mCurrentFontPackage " + mCurrentFontPackage + " mCurrentIMEPackage " + mCurrentIMEPackage);
        setUninstallHandler(mWatchAppHandler);

        // check version and update
        if (mTYPE == FONT_APP) {
            // Fonts have no force stop and no usage data, so those controls and their dividers are
            // hidden and no usage requests are sent.
            mForceStopImage.setVisibility(View.GONE);
            mForcestopapp.setVisibility(View.GONE);
            mBatteryUsage.setVisibility(View.GONE);
            mDataUsage.setVisibility(View.GONE);
            mRAMUsage.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            checkVersionInfoFont();
            updateAppinfoFont();
        } else if (mTYPE == IME_APP) {
            mForceStopImage.setVisibility(View.GONE);
            mForcestopapp.setVisibility(View.GONE);
            mBatteryUsage.setVisibility(View.GONE);
            mDataUsage.setVisibility(View.GONE);
            mRAMUsage.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            checkVersionInfoIME();
            updateAppinfoIME();
        } else {
            checkVersionInfo();
            if (hostManagerInterface != null) {
                // Handlers are registered before the requests below, so replies cannot arrive with
                // no listener set. The replies are asynchronous and fill the rows later.
                hostManagerInterface.setRamUsageSetupListener(mRamStatusHandler);
                hostManagerInterface.setSmartManagerCardInfoListener(mAppinfoHandler);
                hostManagerInterface.setBatteryUsageSetupListener(mAppinfoHandler);
                hostManagerInterface.getWearableBatteryUsageInfo();
                hostManagerInterface.getWearableRamUsageInfo();
                // The reply carries the package size as message 5054 to mAppinfoHandler.
                hostManagerInterface.getWearableAppPackageSize(currentpackagename);
                // The device-wide storage request is needed only until the device has been flagged
                // as reporting per-app sizes.
                if (!isGearSupportStorageApp()) {
                    hostManagerInterface.getWearableInfo();
                }
            }
            updateAppinfo();
            checkRemovable();
            // Shows the caller's battery ratio straight away; a 5049 reply later replaces it.
            updateBatteryUsage();
            updateDataUsage();
            updateRAMUsage();

            setAccessBixbyMenu();
        }
    }

    @Override
    public void onStart() {
        // Runs on each start, so the listeners and the app lookup are refreshed every time the
        // screen comes back.
        Log.i(TAG, "onStart()");
        super.onStart();
        Context mContext = getActivity();
        hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface == null) {
            getActivity().finish();

            return;
        }

        // registerListeners may finish the activity; the code below still runs after it returns.
        registerListeners();

        String mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mMyAppsSetupList = hostManagerInterface.getMyAppsSetup(mDeviceId);
        if (mMyAppsSetupList == null) {
            getActivity().finish();

            return;
        }
        // Searches the app list again whatever the type, so mCurrentAppPackage is set whenever the
        // package appears there, even for a font or IME.
        for (MyAppsSetup pkg : mMyAppsSetupList) {
            if (pkg.getPackageName().equals(currentpackagename)) {
                mCurrentAppPackage = pkg;
                break;
            }

        }

        // Picks the dark or light icon set for the bottom actions from the current UI mode.
        if (UIUtils.isDarkMode(getActivity())) {
            mOpenAppImage.setImageResource(R.drawable.feature_01_action_bar_bottom_bar_open_dark);
            mUninstallImage.setImageResource(R.drawable.feature_01_action_bar_bottom_bar_disable_dark);
            mForceStopImage.setImageResource(R.drawable.feature_01_action_bar_bottom_bar_forcestop_dark);
        } else {
            mOpenAppImage.setImageResource(R.drawable.feature_01_action_bar_bottom_bar_open);
            mUninstallImage.setImageResource(R.drawable.feature_01_action_bar_bottom_bar_disable);
            mForceStopImage.setImageResource(R.drawable.feature_01_action_bar_bottom_bar_forcestop);
        }

        // Icon and label of each action share this fragment's onClick, which tells them apart by
        // view id.
        mOpenAppImage.setOnClickListener(this);
        mUninstallImage.setOnClickListener(this);
        mForceStopImage.setOnClickListener(this);
        mUninstallapp.setOnClickListener(this);
        mForcestopapp.setOnClickListener(this);
        mOpenApp.setOnClickListener(this);

        // Reads the stored rating trigger and passes it to the rating popup on every start.
        boolean rateTriggerValues = AppRatingSettings.getLastImpactValue(getContext());
        AppRatingSettings.showDialogPopup(getContext(), rateTriggerValues);
    }

    /**
     * One handler serves the main page, uninstall, font and IME listener slots; passing null, as
     * onDestroy does, detaches all four.
     */
    private void setUninstallHandler(Handler mWatchAppHandler) {
        if (hostManagerInterface != null) {
            hostManagerInterface.setMainPageListener(mWatchAppHandler);
            hostManagerInterface.setUninstallWappHandler(mWatchAppHandler);
            hostManagerInterface.setFontsSetupListener(mWatchAppHandler);
            hostManagerInterface.setIMESetupListener(mWatchAppHandler);
        }
    }

    private void sendMsgToCloseFMD() {
        // Sends the broadcast 1.5 seconds later on a Handler bound to the calling thread's Looper,
        // using the mContext field.
        Log.i(TAG, "sendMsgToCloseFMD");
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "sendMsgToCloseFMD run method");
                Intent intent = new Intent("com.samsung.cleanram.founddeviceFMD");
                BroadcastHelper.sendBroadcast(mContext, intent);
            }
        }, 1500);
    }

    @Override
    public void setUpButtonListener(String value) {
        // Logs the up-button event before the base class handles navigation.
        SALogUtil.insertSALog("203", 1000L, "Up button");
        Log.i(TAG, "setUpButtonListener");
        super.setUpButtonListener(value);
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Listeners are detached before the interface reference is dropped, so no reply is
        // delivered to this destroyed fragment through them.
        if (hostManagerInterface != null) {
            hostManagerInterface.setRamUsageSetupListener(null);
            hostManagerInterface.setBatteryUsageSetupListener(null);
            hostManagerInterface.setSmartManagerCardInfoListener(null);
            hostManagerInterface.setSettingsSetupListener(null);
            setUninstallHandler(null);
            hostManagerInterface = null;
        }
        mRamStatusHandler = null;
        mAppinfoHandler = null;
        // The static progress dialog is dismissed and cleared here so it cannot outlive this
        // fragment.
        if (mDataCheckdialog != null && mDataCheckdialog.isShowing()) {
            mDataCheckdialog.dismiss();
        }
        mDataCheckdialog = null;
        super.onDestroy();
    }

    /**
     * Re-reads the singleton; when it is missing the activity finishes. The NullPointerException
     * catch also covers a null mCurrentAppPackage.
     */
    private void checkVersionInfo() {
        hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface == null) {
            getActivity().finish();
            return;
        }
        if (hostManagerInterface != null) {
            try {
                String preferenceValue;
                // A non-null value stored under the package name in "updateAppList_tempfile" means
                // an update exists, so the update button replaces the "latest installed" text; a
                // null value shows the text instead.
                preferenceValue = hostManagerInterface.getPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext), "updateAppList_tempfile", mCurrentAppPackage.getPackageName());
                if (preferenceValue != null) {
                    mUpdateApp.setVisibility(View.VISIBLE);
                    mLatestInstalledText.setVisibility(View.GONE);
                    mUpdateApp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs the update tap, then constructs the helper with the
                            // product-detail URI and the package name; the instance is not used
                            // after construction.
                            SALogUtil.insertSALog("203", 2061L, "Update app", mCurrentAppPackage.getName());
                            LoggerUtil.Builder builder = new LoggerUtil.Builder(mContext, "PM08");
                            builder.setExtra(mCurrentAppPackage.getPackageName()).buildAndSend();
                            GalaxyApps apps = new GalaxyApps(mContext,
                                    13,
                                    "samsungapps://GearProductDetail/",
                                    mCurrentAppPackage.getPackageName(), null);
                        }
                    });

                } else {
                    mUpdateApp.setVisibility(View.GONE);
                    mLatestInstalledText.setVisibility(View.VISIBLE);
                }

            } catch (NullPointerException e) {
                Log.i(TAG, "checkVersionInfo: Null Pointer exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as checkVersionInfo, but for mCurrentFontPackage; only registerListeners calls it,
     * for the font type.
     */
    private void checkVersionInfoFont() {
        hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface == null) {
            getActivity().finish();
            return;

        }
        if (hostManagerInterface != null) {
            try {
                String preferenceValue;

                preferenceValue =
                        hostManagerInterface
                                .getPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext), "updateAppList_tempfile", mCurrentFontPackage.getPackageName());
                if (preferenceValue != null) {
                    mUpdateApp.setVisibility(View.VISIBLE);
                    mLatestInstalledText.setVisibility(View.GONE);
                    mUpdateApp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SALogUtil.insertSALog("203", 2061L, "Update app", mCurrentFontPackage.getName());
                            LoggerUtil.Builder builder = new LoggerUtil.Builder(mContext, "PM08");
                            builder.setExtra(mCurrentFontPackage.getPackageName()).buildAndSend();
                            GalaxyApps apps = new GalaxyApps(mContext,
                                    13,
                                    "samsungapps://GearProductDetail/",
                                    mCurrentFontPackage.getPackageName(), null);
                        }
                    });

                } else {
                    mUpdateApp.setVisibility(View.GONE);
                    mLatestInstalledText.setVisibility(View.VISIBLE);
                }
            } catch (NullPointerException e) {
                Log.i(TAG, "checkVersionInfo: Null Pointer exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as checkVersionInfo, but for mCurrentIMEPackage; the analytics call logs the
     * package name rather than the display name.
     */
    private void checkVersionInfoIME() {
        hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface == null) {
            getActivity().finish();
            return;
        }
        if (hostManagerInterface != null) {
            try {
                String preferenceValue;
                preferenceValue =
                        hostManagerInterface.getPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext), "updateAppList_tempfile", mCurrentIMEPackage.getPackageName());
                if (preferenceValue != null) {
                    mUpdateApp.setVisibility(View.VISIBLE);
                    mLatestInstalledText.setVisibility(View.GONE);
                    mUpdateApp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SALogUtil.insertSALog("203", 2061L, "Update app", mCurrentIMEPackage.getPackageName());
                            LoggerUtil.Builder builder = new LoggerUtil.Builder(mContext, "PM08");
                            builder.setExtra(mCurrentIMEPackage.getPackageName()).buildAndSend();
                            GalaxyApps apps = new GalaxyApps(mContext,
                                    13,
                                    "samsungapps://GearProductDetail/",
                                    mCurrentIMEPackage.getPackageName(), null);
                        }
                    });

                } else {
                    mUpdateApp.setVisibility(View.GONE);
                    mLatestInstalledText.setVisibility(View.VISIBLE);
                }
            } catch (NullPointerException e) {
                Log.i(TAG, "checkVersionInfo: Null Pointer exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the icon bytes by image name, copies them to a local file, decodes them and shows
     * them. If the bytes are null the default image stays. Any exception aborts silently, which
     * can leave the name and version unset.
     */
    private void updateAppinfo() {
        Log.i(TAG, "updateAppinfo");
        if (mCurrentAppPackage == null) {
            // blank state
            Log.i(TAG, "updateAppinfo() mCurrentAppPackage is null!");
            return;
        }
        try {
            byte[] appImage =
                    HostManagerInterface.getInstance().getImageByteArray(
                            HostManagerUtils.getCurrentDeviceID(mContext.getApplicationContext()),
                            mCurrentAppPackage.getImageName());
            if (appImage != null) {
                HostManagerUtils.copyAppImageFile(mContext.getApplicationContext(),
                        mCurrentAppPackage.getImageName(), appImage);
                Bitmap bitmap =
                        BitmapFactory.decodeByteArray(appImage, 0, appImage.length);

                Drawable image =
                        new BitmapDrawable(mContext.getApplicationContext().getResources(), bitmap);
                mGearAppimgae.setImageDrawable(image);

            }

            mGearAppName.setText(mCurrentAppPackage.getName());
            mGearAppVersion.setText(String.format(mContext.getResources().getString(R.string.app_version_text), mCurrentAppPackage.getVersion()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAccessBixbyMenu() {
        // Only the package in BIXBY_APP_PACKAGE_NAME gets the tap counter; for other apps the icon
        // has no listener.
        if ((mCurrentAppPackage != null) && (mCurrentAppPackage.getPackageName().equals(BIXBY_APP_PACKAGE_NAME))) {
            this.mGearAppimgae.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenMenuTrialCount++;
                    Log.i(TAG, "Launching BixbyMainActivity from Gear App Info for hidden menu" + ", trial count : " + hiddenMenuTrialCount);
                    // The count must equal exactly 10, so taps one to nine only log; the reset
                    // below starts a new cycle of ten.
                    if (hiddenMenuTrialCount == HIDDEN_MENU_MAX_TRIAL_COUNT && mCurrentAppPackage.getPackageName().equals(BIXBY_APP_PACKAGE_NAME)) {
                        Log.i(TAG, "Launching BixbyMainActivity from Gear App Info for hidden menu");
                        Intent intent = new Intent(getActivity(), BixbyMainActivity.class);
                        // These two extras ask the launched screen to open its hidden menu and say
                        // that it was opened from this details page.
                        intent.putExtra("LAUNCH_SCREEN", "LAUNCH_HIDDEN_MENU");
                        intent.putExtra("LAUNCH_FROM_APP_DETAILS", "OK");
                        startActivity(intent);
                        hiddenMenuTrialCount = 0; // resetting the counter
                    }
                }
            });

        }
    }

    /**
     * Mirrors updateAppinfo for an IME, but reads the icon from getImageFileName.
     */
    private void updateAppinfoIME() {
        Log.i(TAG, "updateAppinfoIME");
        if (mCurrentIMEPackage == null) {
            // blank state
            Log.i(TAG, "updateAppinfoIME() mCurrentIMEPackage is null!");
            return;
        }
        try {
            byte[] appImage =
                    HostManagerInterface.getInstance().getImageByteArray(
                            HostManagerUtils.getCurrentDeviceID(mContext.getApplicationContext()),
                            mCurrentIMEPackage.getImageFileName());
            if (appImage != null) {
                HostManagerUtils.copyAppImageFile(mContext.getApplicationContext(),
                        mCurrentIMEPackage.getImageFileName(), appImage);
                Bitmap bitmap =
                        BitmapFactory.decodeByteArray(appImage, 0, appImage.length);

                Drawable image =
                        new BitmapDrawable(mContext.getApplicationContext().getResources(), bitmap);
                mGearAppimgae.setImageDrawable(image);

            }
            mGearAppName.setText(mCurrentIMEPackage.getName());
            mGearAppVersion.setText(String.format(mContext.getResources().getString(R.string.app_version_text), mCurrentIMEPackage.getVersion()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors updateAppinfo for a font, using getImageName.
     */
    private void updateAppinfoFont() {
        Log.i(TAG, "updateAppinfoFont");
        if (mCurrentFontPackage == null) {
            // blank state
            Log.i(TAG, "updateAppinfoFont() mCurrentFontPackage is null!");
            return;
        }
        try {
            byte[] appImage =
                    HostManagerInterface.getInstance().getImageByteArray(
                            HostManagerUtils.getCurrentDeviceID(mContext.getApplicationContext()),
                            mCurrentFontPackage.getImageName());
            if (appImage != null) {
                HostManagerUtils.copyAppImageFile(mContext.getApplicationContext(),
                        mCurrentFontPackage.getImageName(), appImage);
                Bitmap bitmap =
                        BitmapFactory.decodeByteArray(appImage, 0, appImage.length);

                Drawable image =
                        new BitmapDrawable(mContext.getApplicationContext().getResources(), bitmap);
                mGearAppimgae.setImageDrawable(image);

            }
            mGearAppName.setText(mCurrentFontPackage.getName());
            mGearAppVersion.setText(String.format(mContext.getResources().getString(R.string.app_version_text), mCurrentFontPackage.getVersion()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateBatteryUsage() {
        Log.i(TAG, "updateBatteryUsage");
        // Example: with BatteryRatio 12 in the intent, the row shows last_used_text_battery
        // formatted with 12; with -1 nothing changes until a 5049 reply arrives.
        if (mBatteryRatio != -1) {
            mBatteryUsage.setSubText(String.format(mContext.getString(R.string.last_used_text_battery), mBatteryRatio));
        }
    }

    private void updateDataUsage() {
        // Only logs; the storage text is set by the 5035 and 5054 branches of mAppinfoHandler.
        Log.i(TAG, "updateDataUsage");
    }

    private void updateRAMUsage() {
        // Only logs; the RAM text is set by mRamStatusHandler.
        Log.i(TAG, "updateRAMUsage");
    }

    private void checkRemovable() {
        Log.i(TAG, "checkRemoveable()");
        // Only regular apps reach this. A non-removable app gets its uninstall icon and label
        // disabled and dimmed to 30% opacity, and disabled views deliver no clicks to onClick.
        if ((mCurrentAppPackage != null) && !mCurrentAppPackage.isRemovable()) {

            mUninstallImage.setEnabled(false);
            mUninstallImage.setSelected(false);
            mUninstallImage.setAlpha(0.3f);


            mUninstallapp.setEnabled(false);
            mUninstallapp.setFocusable(false);
            mUninstallapp.setAlpha(0.3f);
            mUninstallapp.setFocusableInTouchMode(false);



        }
    }

    protected void onCreateDialog(int id, String app_name) {

        // check invalid characters from app name
        Log.i(TAG, "uninstall onCreateDialog app_name = " + app_name);
        // Zero-width spaces are removed so they do not show in the dialog text, and surrounding
        // whitespace is trimmed.
        if (app_name.contains("\u200B")) {
            try {
                String pattern = "\\u200B";
                app_name = app_name.replaceAll(pattern, "");
                app_name = app_name.trim();
            } catch (Exception e) {
                Log.i(TAG, "Exception catched when replacing character : " + e);
            }
        }
        Log.i(TAG, "uninstall onCreateDialog app_name = " + app_name);

        final String msg;

        // The device id is captured in a final local so the OK listener sends the uninstall to the
        // device current when the dialog was built.
        String mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        final String deviceId = mDeviceId;

        if (id == ADD_TAG_DIALOG) {
            msg = String.format(mContext.getResources().getString(R.string.msg_dialog_uninstall_apps), app_name);
            // Builds the dialog only if none exists, so a second tap does not stack another one;
            // the dismiss listener clears the field so the next tap builds a fresh dialog.
            if (mUninstallDialog == null) {
                mUninstallDialog = new CommonDialog(mContext, 0, 0, 3);
                mUninstallDialog.createDialog();
                mUninstallDialog.setMessage(msg);
                mUninstallDialog.setTextToOkBtn(mContext.getResources().getString(R.string.title_dialog_uninstall));
                mUninstallDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SALogUtil.insertSALog("203", 2063L, "Uninstall_Yes", mCurrentAppPackage.getName());
                        LoggerUtil.Builder builder = new LoggerUtil.Builder(mContext, "P002");
                        builder.setExtra("OK").buildAndSend();
                        if (HostManagerInterface.getInstance() != null) {
                            HostManagerInterface.getInstance().getSettingsSetup(null);
                            // The final argument differs by kind: 3 here, 4 in onCreateDialogFont
                            // and 6 in onCreateDialogIME.
                            HostManagerInterface.getInstance().uninstallApp(deviceId, mCurrentAppPackage.getPackageName(), 3);
                            // The progress dialog stays up until WatchAppsUninstallHandler closes
                            // it or the 45-second timeout in showloadingIcon fires.
                            showloadingIcon();
                        } else {
                            Log.i(TAG, "HostManagerInterface is null.");
                        }
                        mUninstallDialog.dismiss();
                    }
                });
                mUninstallDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SALogUtil.insertSALog("203", 2062L, "Uninstall_Cancel");
                        LoggerUtil.Builder builder = new LoggerUtil.Builder(mContext, "P002");
                        builder.setExtra("CANCEL").buildAndSend();
                        mUninstallDialog.cancel();
                    }
                });
                mUninstallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        Log.i(TAG, "call the onDismiss.");
                        mUninstallDialog = null;
                    }
                });
            }
        }
    }

    protected void onCreateDialogFont(int id, String font_name) {

        // check invalid characters from font_name
        Log.i(TAG, "uninstall onCreateDialog font_name = " + font_name);
        // Strips zero-width spaces from the font name the same way onCreateDialog does for app
        // names.
        if (font_name.contains("\u200B")) {
            try {
                String pattern = "\\u200B";
                font_name = font_name.replaceAll(pattern, "");
                font_name = font_name.trim();
            } catch (Exception e) {
                Log.i(TAG, "Exception catched when replacing character : " + e);
            }
        }
        final String msg;

        String mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        final String deviceId = mDeviceId;
        if (id == ADD_TAG_DIALOG) {
            msg = String.format(mContext.getResources().getString(R.string.msg_dialog_uninstall_apps), font_name);
            // Unlike the app variant, a new dialog is built on every call, with no field that
            // guards against duplicates.
            final CommonDialog dialog =
                    new CommonDialog(mContext, 0, 0, 3);
            dialog.createDialog();
            dialog.setTextToOkBtn(mContext.getResources().getString(R.string.title_dialog_uninstall));
            dialog.setMessage(msg);
            dialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SALogUtil.insertSALog("203", 2063L, "Uninstall_Yes", mCurrentFontPackage.getName());
                    LoggerUtil.Builder builder = new LoggerUtil.Builder(mContext, "P002");
                    builder.setExtra("OK").buildAndSend();
                    if (HostManagerInterface.getInstance() != null) {

                        // Uses the package name of mCurrentFontPackage, which must be non-null
                        // when OK is pressed.
                        HostManagerInterface.getInstance().uninstallApp(deviceId, mCurrentFontPackage.getPackageName(), 4);
                        showloadingIcon();
                    } else {
                        Log.i(TAG, "HostManagerInterface is null.");
                    }
                    dialog.dismiss();
                }
            });
            dialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SALogUtil.insertSALog("203", 2062L, "Uninstall_Cancel");
                    LoggerUtil.Builder builder = new LoggerUtil.Builder(mContext, "P002");
                    builder.setExtra("CANCEL").buildAndSend();
                    dialog.cancel();
                }
            });
        }
    }

    protected void onCreateDialogIME(int id, String app_name) {

        // check invalid characters from app_name
        Log.i(TAG, "uninstall onCreateDialog ime_name = " + app_name);
        // Strips zero-width spaces from the IME name the same way onCreateDialog does.
        if (app_name.contains("\u200B")) {
            try {
                String pattern = "\\u200B";
                app_name = app_name.replaceAll(pattern, "");
                app_name = app_name.trim();
            } catch (Exception e) {
                Log.i(TAG, "Exception catched when replacing character : " + e);
            }
        }

        final String msg;
        String mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        final String deviceId = mDeviceId;

        if (id == ADD_TAG_DIALOG) {
            msg = String.format(mContext.getResources().getString(R.string.msg_dialog_uninstall_apps), app_name);
            final CommonDialog dialog =
                    new CommonDialog(mContext, 0, 0, 3);
            dialog.createDialog();
            dialog.setTextToOkBtn(mContext.getResources().getString(R.string.title_dialog_uninstall));
            dialog.setMessage(msg);
            dialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SALogUtil.insertSALog("203", 2063L, "Uninstall_Yes", mCurrentIMEPackage.getName());
                    LoggerUtil.Builder builder = new LoggerUtil.Builder(mContext, "P002");
                    builder.setExtra("OK").buildAndSend();
                    if (HostManagerInterface.getInstance() != null) {

                        // Uses mCurrentIMEPackage, which registerListeners set when the type was
                        // IME.
                        HostManagerInterface.getInstance().uninstallApp(deviceId, mCurrentIMEPackage.getPackageName(), 6);
                        showloadingIcon();

                    } else {
                        Log.i(TAG, "HostManagerInterface is null.");
                    }
                    dialog.dismiss();
                }
            });
            dialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SALogUtil.insertSALog("203", 2062L, "Uninstall_Cancel");
                    LoggerUtil.Builder builder = new LoggerUtil.Builder(mContext, "P002");
                    builder.setExtra("CANCEL").buildAndSend();
                    dialog.cancel();
                }
            });
        }
    }

    public void showloadingIcon() {
        // Reuses the static dialog when one exists. Touch-outside is disabled and every key is
        // swallowed, so it closes only through hideDataCheckDialog.
        if (mDataCheckdialog == null) {
            mDataCheckdialog = new CommonDialog(getActivity(), 0, 4, 0);
        }
        if (mDataCheckdialog != null) {
            mDataCheckdialog.createDialog();
            mDataCheckdialog
                    .setMessage(getResources().getString(R.string.clocks_uninstalling));
            mDataCheckdialog.setCanceledOnTouchOutside(false);
            mDataCheckdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }
        // close the progress dialog after a timeout if no result arrives
        Handler mHandler = new Handler(Looper.getMainLooper());
        // Posts to the main Looper. The runnable is never removed, so it still runs 45 seconds
        // later even after a result has already closed the dialog; by then the field is normally
        // null.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDataCheckDialog();
            }
        }, 45 * 1000);
    }

    private void handleWappsUninstallResult(String packagename, final boolean result) throws Exception {

        Log.i(TAG, "handleWappsUninstallResult() Remove PackageName = " + packagename);
        // result is false only for message 1998; that path skips the toast and the result Intent
        // but still closes the activity.
        if (result) {
            try {
                // The toast and snackbar appear only in debuggable builds; the RESULT_OK Intent
                // with PACKGE_NAME and TYPE_APP is set in every build.
                if (SharedCommonUtils.DEBUGGABLE()) {
                    FragmentActivity activity = getActivity();
                    Resources res = activity.getResources();
                    showSnackbarAndToast(res.getString(R.string.clocks_uninstalled));
                }
                Intent data = new Intent();
                data.putExtra(PACKGE_NAME, packagename);
                data.putExtra(TYPE, TYPE_APP);
                getActivity().setResult(Activity.RESULT_OK, data);
            } catch (Exception e) {
            }
        }
        // Outside the try, so the activity is always closed, even when building the result threw
        // and the exception was swallowed.
        closeActivity();
    }

    // this is to handle font apps
    private void handleFontUninstallResult(String packagename, final boolean result) {
        // Unlike the app and IME variants, the result Intent is set whether or not result is true;
        // only the toast depends on it. Here TYPE carries TYPE_FONT_APP.
        Log.i(TAG, "handleFontUninstallResult() Remove PackageName = " + packagename);
        Intent data;
        try {
            if (result && SharedCommonUtils.DEBUGGABLE()) {
                FragmentActivity activity = getActivity();
                Resources res = activity.getResources();
                showSnackbarAndToast(res.getString(R.string.clocks_uninstalled));
            }
            data = new Intent();
            data.putExtra(PACKGE_NAME, packagename);
            data.putExtra(TYPE, TYPE_FONT_APP);
            getActivity().setResult(Activity.RESULT_OK, data);
        } catch (Exception e) {
        }
        closeActivity();
    }
    // end of handling font apps

    // this is to handle ime apps
    private void handleIMEUninstallResult(String packagename, final boolean result) {
        Log.i(TAG, "handleIMEUninstallResult() Remove PackageName = " + packagename);
        Intent data;
        try {
            // For IMEs, the toast appears only in debuggable builds, yet the result is returned
            // in every build.
            if (result) {
                if (SharedCommonUtils.DEBUGGABLE()) {
                    FragmentActivity activity = getActivity();
                    Resources res = activity.getResources();
                    showSnackbarAndToast(res.getString(R.string.clocks_uninstalled));
                }
                data = new Intent();
                data.putExtra(PACKGE_NAME, packagename);
                data.putExtra(TYPE, TYPE_IME_APP);
                getActivity().setResult(Activity.RESULT_OK, data);
            }
        } catch (Exception e) {
        }
        closeActivity();
    }
    // end of handling ime apps

    private void closeActivity() {
        // Hides the static progress dialog before finishing, so it is not left attached to the
        // finishing activity.
        hideDataCheckDialog();
        getActivity().finish();
    }

    /**
     * Reads the fragment through a weak reference and drops the message once the reference has
     * been cleared. Each message code is dispatched to the matching result handler.
     */
    private class WatchAppsUninstallHandler extends Handler {
        private final WeakReference<HMGearAppInfo> mActivity;

        public WatchAppsUninstallHandler(HMGearAppInfo acitvity) {
            mActivity = new WeakReference<HMGearAppInfo>(acitvity);
        }

        @Override
        public void handleMessage(Message msg) {

            Log.i(TAG, "WatchAppsUninstallHandler uninstall font, reason: " + msg.what);
            HMGearAppInfo activity = mActivity.get();
            if (activity != null) {
                String packageName;
                // For the success codes, msg.obj must be non-null, since toString is called
                // outside the try that wraps the result handler.
                if (msg.what == 1992) {
                    packageName = msg.obj.toString();
                    Log.i(TAG, "wapp uninstall succeeded, update UI");
                    try {
                        activity.handleWappsUninstallResult(packageName, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1993) {
                    Log.i(TAG, "wapp uninstall failed");
                    // Failures only close the progress dialog; the screen stays open so the user
                    // can try again.
                    hideDataCheckDialog();
                } else if (msg.what == 1998) {
                    // Code 1998 closes the screen without setting a result, by passing false.
                    packageName = msg.obj.toString();
                    final String tempName = packageName;
                    try {
                        activity.handleWappsUninstallResult(tempName, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1995) {
                    Log.i(TAG, "font uninstall failed");
                    hideDataCheckDialog();
                } else if (msg.what == 1994) {
                    Log.i(TAG, "Font uninstall succeeded, update UI");
                    packageName = msg.obj.toString();
                    try {
                        activity.handleFontUninstallResult(packageName, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 2000) {
                    Log.i(TAG, "ime uninstall failed");
                    hideDataCheckDialog();

                } else if (msg.what == 1999) {
                    Log.i(TAG, "ime uninstall succeeded, update UI");
                    packageName = msg.obj.toString();
                    try {
                        activity.handleIMEUninstallResult(packageName, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 9001) {
                    // The bundle must contain "isInstalled"; only the exact string "true"
                    // refreshes the update button through checkVersionInfo.
                    Bundle data = msg.getData();

                    if (data.getString("isInstalled").equals("true")) {
                        activity.checkVersionInfo();
                    }

                }
            }
        }
    }

    /**
     * UI click listener for Uninstall, Open app & Force stop icons.
     */
    @Override
    public void onClick(View view) {
        // when clicked on force stop icon below are the functionalities.
        if (view.getId() == R.id.force_stop_icon || view.getId() == R.id.force_stop) {
            // The force-stop dialog is built only when mContactDialog is null. The back key, OK
            // and Cancel each clear it, so the next tap builds a new one.
            Log.i(TAG, "onClick Force stop");

            if (mContactDialog == null) {
                mContactDialog = new CommonDialog(mContext, 1, 0, 5);
                mContactDialog.createDialog();
                mContactDialog.setFocusToButtons();
                mContactDialog.setCanceledOnTouchOutside(false);
                mContactDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        // the back key closes the dialog
                        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                            // Consume the event
                            mContactDialog.cancel();
                            mContactDialog = null;
                            return true;
                        }
                        return false;
                    }
                });

                mContactDialog.setTitle(getString(R.string.force_app_to_stop));
                mContactDialog.setMessage(getResources().getString(R.string.samsung_apps_force_stop_dialog_message));
                mContactDialog.setTextToOkBtn(getString(R.string.samsung_apps_force_stop));
                mContactDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The class name, not the package name, identifies the app to stop; it
                        // goes in a one-element list to sendWearableRamCleanNow.
                        SALogUtil.insertSALog("203", 2065L, "Force stop_Yes", mCurrentAppPackage.getClassName());

                        if (hostManagerInterface != null) {
                            List<String> packageNames = new ArrayList<String>();
                            packageNames.add(mCurrentAppPackage.getClassName());
                            Log.i(TAG, "Class Name is " + mCurrentAppPackage.getClassName());
                            // For this one class name, sendMsgToCloseFMD is also scheduled, which
                            // broadcasts its intent 1.5 seconds later.
                            if ("com.samsung.fmm-phone".equals(mCurrentAppPackage.getClassName())) {
                                Log.i(TAG, "Force Stopping FMD");
                                sendMsgToCloseFMD();
                            }
                            hostManagerInterface.sendWearableRamCleanNow(packageNames);
                        }

                        // Asks again for battery and RAM data, so the rows refresh through the
                        // handlers after the stop.
                        if (hostManagerInterface != null) {
                            hostManagerInterface.getWearableBatteryUsageInfo();
                            hostManagerInterface.getWearableRamUsageInfo();
                        }


                        // Both force-stop controls stay disabled at 30% opacity; nothing in this
                        // class enables them again while the views exist.
                        mForceStopImage.setEnabled(false);
                        mForceStopImage.setSelected(false);
                        mForceStopImage.setAlpha(0.3f);
                        mForcestopapp.setEnabled(false);
                        mForcestopapp.setSelected(false);
                        mForcestopapp.setAlpha(0.3f);
                        mContactDialog.dismiss();
                        mContactDialog = null;
                        new LoggerUtil.Builder(mContext, "A301").setExtra("FORCE STOP").buildAndSend();
                    }
                });
                mContactDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SALogUtil.insertSALog("203", 2064L, "Force stop_Cancel");
                        mContactDialog.cancel();
                        mContactDialog = null;
                        new LoggerUtil.Builder(mContext, "A301").setExtra("CANCEL").buildAndSend();
                    }
                });

            }

        // when clicked on Open App icon below are the functionalities.
        } else if (view.getId() == R.id.open_app_icon || view.getId() == R.id.open_app) {
            Log.i(TAG, "onClick Open App");

            // Opening works only for regular apps; fonts and IMEs have no mCurrentAppPackage set
            // by registerListeners.
            if (mCurrentAppPackage == null) {
                Log.i(TAG, "mCurrentAppPackage is null");
                return;
            }
            showSnackbarAndToast(mContext.getResources().getString(R.string.check_your_gear));
            SALogUtil.insertSALog("203", 2201L, "OpenAppOnWatch", mCurrentAppPackage.getClassName());
            Log.i(TAG, "Open App getPackageName:" + mCurrentAppPackage.getPackageName());
            Log.i(TAG, "Open App getClassName:" + mCurrentAppPackage.getClassName());

            // The payload has the form {"packageName":…,"className":…} and is sent to the current
            // device with message id 9103. A JSONException is only printed, and the object is
            // still sent.
            JSONObject jsonToOpenApp = new JSONObject();

            try {
                jsonToOpenApp.put("packageName", mCurrentAppPackage.getPackageName());
                jsonToOpenApp.put("className", mCurrentAppPackage.getClassName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "jsonToOpenApp: " + jsonToOpenApp);
            //send the json string to open app.
            if (hostManagerInterface != null) {
                hostManagerInterface.sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(mContext),
                        9103, jsonToOpenApp.toString());
            } else {
                Log.i(TAG, "mHostManagerInterface is null");
            }

        // when clicked on Uninstall app below are the functionalities.
        } else if (view.getId() == R.id.uninstall_icon || view.getId() == R.id.uninstall_app) {
            // The uninstall click reaches this branch only while the controls are enabled;
            // checkRemovable disables them for apps that cannot be removed.
            Log.i(TAG, "onClick Uninstall");
            Log.i(TAG, "enter app detail :: onClick");
            new LoggerUtil.Builder(mContext, "A301").setExtra("Uninstall").buildAndSend();

            final String deviceId = HostManagerUtils.getCurrentDeviceID(getActivity());

            // Asks for the type again before choosing the dialog, and uses hostManagerInterface,
            // which onDestroy sets to null.
            mTYPE = hostManagerInterface.getinstalledAppType(deviceId, currentpackagename);

            Log.i(TAG, "mtype value for Uninstall button: " + mTYPE);
            //use the APP type
            if (mTYPE == FONT_APP) {
                // Each branch reads the name from the field that matches the type, and that field
                // must have been set by registerListeners.
                onCreateDialogFont(ADD_TAG_DIALOG, mCurrentFontPackage.getName());
            } else if (mTYPE == IME_APP) {
                onCreateDialogIME(ADD_TAG_DIALOG, mCurrentIMEPackage.getName());
            } else {
                onCreateDialog(ADD_TAG_DIALOG, mCurrentAppPackage.getName());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        Log.i(TAG, "onCreateOptionsMenu");
        // inflate the menu
        inflater.inflate(R.menu.app_info_more_menu, menu);
        // The menu resource's first item is taken as the settings item; needShowSettingIcon
        // decides whether it is visible.
        mMenuItem = menu.getItem(0);
        mMenuItem.setIcon(R.drawable.gw_head_ic_setting);

        if (needShowSettingIcon()) {
            Log.i(TAG, "needShowSettingIcon is true");
            mMenuItem.setVisible(true);
        } else {
            Log.i(TAG, "needShowSettingIcon is false");
            mMenuItem.setVisible(false);
        }

        for (int i = 0; i < menu.size(); i++) {
            MenuItem mItem = menu.getItem(i);
            // Recolours every title through a foreground span covering the whole string.
            SpannableString mSpanString = new SpannableString(menu.getItem(i).getTitle().toString());
            mSpanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_title_text_color)), 0, mSpanString.length(), 0);
            mItem.setTitle(mSpanString);
            Drawable drawableMenuIcon = menu.getItem(i).getIcon();

            if (drawableMenuIcon != null) {
                // mutate gives this menu its own copy of the drawable's state, so the SRC_ATOP
                // tint does not spread to other users of the same resource.
                drawableMenuIcon.mutate();
                drawableMenuIcon.setColorFilter(getResources().getColor(R.color.text_template_background), PorterDuff.Mode.SRC_ATOP);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.setting_app_icon) {
            Log.i(TAG, "enter applications setting");
            // mCurrentAppPackage is non-null here because the item is visible only when
            // needShowSettingIcon passed its null check.
            if (mCurrentAppPackage.getPackageName().equalsIgnoreCase("com.samsung.message")) {

                // Exceptions from the two quick-message screens are logged so a failed launch does
                // not crash the menu.
                try {
                    onTextManagement();
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }

            } else if (mCurrentAppPackage.getPackageName().equalsIgnoreCase("com.samsung.w-logs2")) {

                try {
                    onCallRejectManagement();
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }

            } else {
                String imageName = mCurrentAppPackage.getImageName();

                String settingFileFath = mCurrentAppPackage.getSettingFileName();
                String appName = mCurrentAppPackage.getName();
                LoggerUtil.insertLog(mContext, "G016", null, appName);

                Context mContext = this.mContext;
                // The setting file is copied into local storage first, because the path built
                // below points into getFilesDir.
                HostManagerUtils.copyAppSettingFile(mContext, HostManagerUtils.getCurrentDeviceID(mContext), settingFileFath);
                // Both paths are the files directory, a separator, the device address path and
                // then the file name, so the settings screen reads the copies made for this
                // device.
                String imageFullPath = mContext.getFilesDir() + File.separator + HostManagerUtils.getAddressPath(mContext, true) + imageName;
                String settingFilePath = mContext.getFilesDir() + File.separator + HostManagerUtils.getAddressPath(mContext, true) + settingFileFath;
                // Passes the app's name, package, both local paths and its preload state;
                // startSetting then opens the settings screen that SettingsTypeDecision chooses.
                SettingsTypeDecision mSettingsTypeDecision = new SettingsTypeDecision(mCurrentAppPackage.getName(), mCurrentAppPackage.getPackageName(),
                        settingFilePath, imageFullPath, false, mCurrentAppPackage.getPreloadState(), false, this.mContext);
                mSettingsTypeDecision.startSetting();

            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Prefix of a per-device preference key: with device id "abc" the key is
     * "support_storage_appabc", so each paired device keeps its own flag.
     */
    private static final String SUPPORT_STORAGE_APP = "support_storage_app";

    private boolean isGearSupportStorageApp() {
        String mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.i(TAG, "mDeviceId: " + mDeviceId);

        SharedPreferences sharepref = mContext.getSharedPreferences("WearableInfo", Context.MODE_PRIVATE);
        // Defaults to false until a 5054 package-size reply has been received for this device.
        boolean ret = sharepref.getBoolean(SUPPORT_STORAGE_APP + mDeviceId, false);
        Log.i(TAG, "isGearSupportStorageApp : " + ret);

        return ret;
    }

    private void saveSupportStorageApp(boolean flag) {
        String mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.i(TAG, "mDeviceId: " + mDeviceId);
        Log.i(TAG, " saveLocalWearableInfo : " + flag);

        SharedPreferences.Editor editor = mContext.getSharedPreferences("WearableInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean(SUPPORT_STORAGE_APP + mDeviceId, flag);
        // apply writes asynchronously; the flag is in memory at once for the next
        // isGearSupportStorageApp call.
        editor.apply();
    }
}
