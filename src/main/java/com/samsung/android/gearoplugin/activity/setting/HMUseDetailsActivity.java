/*
 * Shows how much battery one wearable app used, taking the ratio, app name, icon name and package
 * from the host activity's intent extras, and offers an action button whose target depends on that
 * package. onStart registers a message handler and a broadcast receiver and fills the views
 * through initialize; onStop removes both registrations. A watch-face loading path also lives
 * here. startWFLoading checks a stored loaded status and either asks the wearable for a clock
 * preview behind a progress dialog or goes on at once. Progress messages advance that dialog, and
 * the receiver's success or failure broadcast ends it through closeWFProgressDialog. That opens
 * MainInfoActivity, or falls back to a waiting dialog with a 20-second timeout that opens
 * ClockFragment.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.backuprestore.RestoreCommonDialog;
import com.samsung.android.gearoplugin.activity.clocks.ClockFragment;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.notification.main.NotificationMainFragment;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.presentation.activity.WatchFaceMainActivity;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMUseDetailsActivity extends BaseFragment {
    private static final String TAG = HMUseDetailsActivity.class.getSimpleName();
    public static final String CLASS_NAME_WATCH_FACE = "com.samsung.watchface";
    public static final String CLASS_NAME_NOTIFICATIONS = "com.samsung.wnotification2";
    private ImageView mAppiconCircle;
    private TextView mAppNameText;
    private String mAppname;
    private String mAppPackageName;
    private String mAppIconName;
    /**
     * Whole-number value from the "battery_ratio" extra, used only as the format argument of
     * last_used_text_battery.
     */
    private int mBatteryRatio;
    private SettingDoubleTextItem mBatteryLayout;
    private SettingDoubleTextItem mPowerUseLayout;
    private LinearLayout mUseDetailsButton;
    private TextView mUseDetailTextView;

    /**
     * Starts false and turns true on the first progress update, which switches the dialog to
     * determinate mode. It outlives each dialog instance, so prepareWFDialog picks the loading
     * message instead of the please-wait one once progress has been seen.
     */
    private boolean mIndeterminateProgessState = false;
    private RestoreCommonDialog mWatchfaceCommonDialog;
    private static final String STATE_FT_FAILED = "failure";
    private static final String STATE_FT_SUCCESS = "success";
    /**
     * Holds STATE_FT_SUCCESS or STATE_FT_FAILED once startWFLoading or the receiver has run; while
     * still null, isWFLoaded reports false.
     */
    private String isFileLoaded;
    private CommonDialog mWaitingProgressDialog;
    /**
     * Set to the host activity in onCreateView; onStart registers the receiver through it, so it
     * relies on onCreateView having run first.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");

        // Missing extras give 0 for the ratio and null for the three strings, as Bundle defaults
        // do.
        Bundle bundle = getActivity().getIntent().getExtras();
        mBatteryRatio = bundle.getInt("battery_ratio");
        mAppname = bundle.getString("app_name");
        mAppIconName = bundle.getString("app_icon");
        mAppPackageName = bundle.getString("app_package_name");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_use_details_smartmanager, container, false);

        initActionBar(getString(R.string.battery_use));

        mContext = getActivity();

        mAppiconCircle = view.findViewById(R.id.appicon_circle);
        mAppNameText = view.findViewById(R.id.appname_text);
        mBatteryLayout = view.findViewById(R.id.battery_layout);
        mPowerUseLayout = view.findViewById(R.id.power_use_layout);

        mUseDetailsButton = view.findViewById(R.id.button_use_details_smart_manager);
        mUseDetailTextView = view.findViewById(R.id.tv_use_details_smart_manager);

        mBatteryLayout.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));
        mPowerUseLayout.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));

        return view;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();

        // Routes host messages, such as progress code 4044, to mMainActivityHandler while the
        // fragment is started.
        HostManagerInterface.getInstance().setMainActivitySetupListener(mMainActivityHandler);

        //WatchFaceManager intent receiver registration
        IntentFilter filter = new IntentFilter();
        filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
        filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED");
        filter.addAction("MGR_APPS_ICON_RES");
        // Only senders holding the accessory framework permission can deliver these actions. The
        // receiver is registered in onStart and unregistered in onStop, so the two calls pair by
        // lifecycle.
        mContext.registerReceiver(mWatchFaceBroadcastReceiver, filter, "com.samsung.accessory.permission.ACCESSORY_FRAMEWORK", null);

        // Passes the same screen id that the SA log calls in initialize use.
        setUpButtonListener("309");

        // Runs on every start, so the texts, icon and button listener are rebuilt each time the
        // fragment becomes visible again.
        initialize();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
        // Dismissing here also nulls the dialog field, so progress updates that arrive after
        // pausing are ignored, and a later preview broadcast no longer navigates.
        closeWFDialog();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
        // Clearing the listener stops progress messages from reaching a stopped fragment.
        HostManagerInterface.getInstance().setMainActivitySetupListener(null);

        // Any exception from unregistering is swallowed, so onStop finishes even if the receiver
        // is no longer registered.
        try {
            if (mWatchFaceBroadcastReceiver != null) {
                mContext.unregisterReceiver(mWatchFaceBroadcastReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the two package constants get an icon, a tip text and a button listener; for any other
     * package only the name and battery text are set.
     */
    void initialize() {
        mAppNameText.setText(mAppname);
        // Example: a ratio of 12 is passed as 12 into the last_used_text_battery format string.
        mBatteryLayout.setSubText(getString(R.string.last_used_text_battery, mBatteryRatio));

        // Exact, case-sensitive match against the package string from the extras.
        if (mAppPackageName.equals(CLASS_NAME_WATCH_FACE)) {
            Drawable iconDrawable;
            // Context.getDrawable exists only from API 21, so older releases go through
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconDrawable = mContext.getDrawable(R.drawable.gear_manager_watchface);
            } else {
                iconDrawable = mContext.getResources().getDrawable(R.drawable.gear_manager_watchface);
            }

            if (iconDrawable != null)
                mAppiconCircle.setImageDrawable(iconDrawable);

            mPowerUseLayout.setSubText(getString(R.string.second_subtext_watchface_battery_tip2));
            mUseDetailTextView.setText(getString(R.string.menu_watch_face));
            mUseDetailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SA Logging
                    SALogUtil.insertSALog("309",
                            3027L,
                            "Action button",
                            getString(R.string.menu_watch_face));

                    // This button opens WatchFaceMainActivity directly; it does not go through
                    // startWFLoading.
                    Navigator.startSecondLvlActivity(mContext, WatchFaceMainActivity.class);  //Directly launch watchface activity
                }
            });
        } else if (mAppPackageName.equals(CLASS_NAME_NOTIFICATIONS)) {
            BitmapDrawable iconDrawable = getIconDrawable(mAppIconName);
            if (iconDrawable != null)
                mAppiconCircle.setImageDrawable(iconDrawable);

            mPowerUseLayout.setSubText(getString(R.string.second_subtext_notifications_battery_tip));
            mUseDetailTextView.setText(getString(R.string.manage_notifications));
            mUseDetailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SA Logging
                    SALogUtil.insertSALog("309",
                            3027L,
                            "Action button",
                            getString(R.string.manage_notifications));

                    // setFlags replaces all existing flags on the intent with
                    // FLAG_ACTIVITY_NEW_TASK alone.
                    Navigator.startSecondLvlFragment(mContext, NotificationMainFragment.class,
                            new Navigator.IntentHandler() {
                                @Override
                                public void addDataToIntent(Intent intent) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                            });

                }
            });
        }
    }

    /**
     * Returns null when the icon name is null or the host has no bytes for it on the current
     * device. Otherwise it stores the raw bytes under the icon name through HostManagerUtils, then
     * decodes them into a drawable that uses this context's resources.
     */
    BitmapDrawable getIconDrawable(String appIconName) {
        if (appIconName == null) {
            Log.e(TAG, "getIconDrawable appIconName is null.");
            return null;
        }
        byte[] byteArray = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), appIconName);
        Bitmap bitmap;
        BitmapDrawable bitmapDrawable = null;
        if (byteArray != null) {
            HostManagerUtils.copyAppImageFile(mContext, appIconName, byteArray);
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
        }
        return bitmapDrawable;
    }

    /**
     * Only message code 4044 is acted on; every message, handled or not, is still passed to the
     * base Handler.
     */
    private final Handler mMainActivityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "mMainActivityHandler ..");
            // watch face progress update from the wearable
            if (msg.what == 4044) {
                int value = msg.getData().getInt("progress_value");
                Log.i(TAG, "JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE - progress_value: " + value);
                // The message argument is null here, and onWFProgressUpdate never reads it.
                onWFProgressUpdate(value, null);
            }
            super.handleMessage(msg);
        }

    };

    /**
     * The preference key includes the device id when there is one. Example: type "T" and id "d1"
     * read "T_d1_isFileLoaded" from the "FileLoadedStatus" file, while an empty or null id reads
     * "T_isFileLoaded". Any non-empty stored value counts as success.
     */
    private void startWFLoading() {
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        String deviceType = HostManagerUtils.getDeviceType(deviceId);
        String loadedFileVersion;
        if (deviceId == null || deviceId.isEmpty()) {
            Log.w(TAG, "deviceId is null");
            loadedFileVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "FileLoadedStatus", deviceType + "_isFileLoaded");
        } else {
            loadedFileVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "FileLoadedStatus", deviceType + "_" + deviceId + "_isFileLoaded");
        }
        isFileLoaded = (loadedFileVersion != null && !loadedFileVersion.isEmpty()) ? STATE_FT_SUCCESS : STATE_FT_FAILED;

        Log.i(TAG, "isFileLoaded " + isFileLoaded + " loadedFileVersion " + loadedFileVersion);

        if (STATE_FT_FAILED.equalsIgnoreCase(isFileLoaded) || TextUtils.isEmpty(isFileLoaded)) {
            Log.i(TAG, "isFileLoaded " + isFileLoaded + "Sending watch req to gear");

            // request the clock preview from the wearable
            HostManagerInterface.getInstance().sendJSONDataFromApp(deviceId, 5038, null);
            showWFProgressDialog();
        } else {
            // No dialog is showing on this path, so alreadyComplete=true is what lets
            // closeWFProgressDialog go on to the checks and navigation.
            closeWFProgressDialog(true);
        }
    }

    /**
     * prepareWFDialog reuses an existing dialog, so a second call does not stack a second dialog;
     * show is skipped if it is already visible.
     */
    private void showWFProgressDialog() {
        Log.i(TAG, "showWFProgressDialog");
        mWatchfaceCommonDialog = prepareWFDialog();
        if (!mWatchfaceCommonDialog.isShowing()) {
            mWatchfaceCommonDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists, for example after onPause or a back-key cancel. Progress
     * only moves forward: with the bar at 40, a value of 30 is dropped and 55 updates both the bar
     * and its text.
     */
    private void onWFProgressUpdate(int value, String messageInfo) {
        Log.i(TAG, "onWFProgressUpdate [" + value + "]");
        if (mWatchfaceCommonDialog != null) {
            if (!mIndeterminateProgessState) {
                Log.i(TAG, "Removing the IndeterminateProgessState");
                if (mWatchfaceCommonDialog != null) {
                    mWatchfaceCommonDialog.setIndeterminate(false);
                    mWatchfaceCommonDialog.setMessage(mContext.getString(R.string.popup_loading_watchface));
                }
                mIndeterminateProgessState = true;
            }
            if (mWatchfaceCommonDialog.getProgress() < value) {
                mWatchfaceCommonDialog.updateProgressOnProgressBar(value);
                mWatchfaceCommonDialog.updateProgressOnTextView(value);
            }
        }
    }

    /**
     * Continues only if a dialog was actually showing and got dismissed, or the caller passes
     * alreadyComplete. A broadcast that arrives after the user cancelled with back therefore does
     * nothing. On failure nothing more happens after the dismissal. On success it needs both the
     * clock list file and verified clock data before navigating; otherwise it shows debug toasts
     * and starts the waiting progress.
     */
    private void closeWFProgressDialog(boolean alreadyComplete) {
        Log.i(TAG, "closeWFProgressDialog");
        if (closeWFDialog() || alreadyComplete) {
            if (isWFLoaded()) {
                if (mContext != null) {
                    boolean bFileExist = HostManagerUtils.isExistedFile(ClockUtils.getClockListFilePath(mContext));

                    boolean verifyResult = ClockUtils.verifyClocksData(mContext);
                    if (bFileExist && verifyResult) {
                        // The host activity's own intent object is retargeted in place, so its
                        // existing extras travel to MainInfoActivity together with tabtoselect=1.
                        Intent tclockIntent = getActivity().getIntent();
                        tclockIntent.setClass(mContext, MainInfoActivity.class);
                        tclockIntent.putExtra("tabtoselect", 1);
                        mContext.startActivity(tclockIntent);
                    } else {
                        if (SharedCommonUtils.DEBUGGABLE()) {
                            if (!bFileExist) {
                                Toast.makeText(mContext, "No clocklist.xml!!!", Toast.LENGTH_LONG).show();
                            }
                            if (!verifyResult) {
                                Toast.makeText(mContext, "No all image files!!!", Toast.LENGTH_LONG).show();
                            }
                        }
                        Log.e(TAG, "Failed to enter watchface menu!!!");
                        startWaitingProgress();
                    }
                }
            }
        }
    }

    private boolean isWFLoaded() {
        // Case-sensitive compare; a null isFileLoaded yields false.
        return STATE_FT_SUCCESS.equals(isFileLoaded) ? true : false;
    }

    /**
     * Builds the dialog once and reuses it while the field is non-null. The back key dismisses it
     * and clears the field, so a later closeWFDialog reports false and closeWFProgressDialog skips
     * navigation unless alreadyComplete is set.
     */
    private RestoreCommonDialog prepareWFDialog() {
        if (mWatchfaceCommonDialog == null) {
            mWatchfaceCommonDialog = new RestoreCommonDialog(mContext);
            mWatchfaceCommonDialog.createDialog();

            if (!mIndeterminateProgessState) {
                mWatchfaceCommonDialog.setIndeterminate(true);
                mWatchfaceCommonDialog.setMessage(mContext.getString(R.string.progressdialog_please_wait));
            } else {
                mWatchfaceCommonDialog.setMessage(mContext.getString(R.string.popup_loading_watchface));
            }
            mWatchfaceCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.i(TAG, "cancelling dialog");
                        mWatchfaceCommonDialog.dismiss();
                        mWatchfaceCommonDialog = null;
                        return true;
                    }
                    return false;
                }
            });
            mWatchfaceCommonDialog.setTitle(mContext.getString(R.string.menu_home_screen));
        }
        return mWatchfaceCommonDialog;
    }

    /**
     * Reports whether a dialog was visible and, if so, dismisses it and drops the reference, so
     * the next prepareWFDialog builds a fresh one.
     */
    private boolean closeWFDialog() {
        boolean bShowing = (mWatchfaceCommonDialog != null && mWatchfaceCommonDialog.isShowing());

        Log.i(TAG, "dismissing dialog [" + bShowing + "]");

        if (bShowing) {
            mWatchfaceCommonDialog.dismiss();
            mWatchfaceCommonDialog = null;
        }
        return bShowing;
    }

    /**
     * Actions are matched ignoring case. The two preview outcomes set isFileLoaded to the literal
     * values of the state constants and close with alreadyComplete=false, so they only navigate if
     * the progress dialog is still up.
     */
    private BroadcastReceiver mWatchFaceBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE")) {
                Log.i(TAG, "broadcastMessage : JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
                isFileLoaded = "success";
                closeWFProgressDialog(false);
            } else if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED")) {
                Log.i(TAG, "broadcastMessage : JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED");
                isFileLoaded = "failure";
                closeWFProgressDialog(false);
            } else if (action.equalsIgnoreCase("MGR_APPS_ICON_RES")) {
                Log.i(TAG, "broadcastMessage : MGR_APPS_ICON_RES intent");
                if (SharedCommonUtils.DEBUGGABLE()) {
                    Toast.makeText(mContext, "broadcastMessage : MGR_APPS_ICON_RES intent", Toast.LENGTH_LONG).show();
                }
                closeWaitingProgress();
            }
        }
    };

    /**
     * Entered only when the clock data checks fail. The timeout is posted even when the context is
     * null, and after 20000 ms it navigates only if the dialog is still showing at that moment.
     */
    private void startWaitingProgress() {
        Log.i(TAG, "startWaitingProgress()");

        if (mContext != null) {
            // The dialog is kept in an instance field of this fragment.
            mWaitingProgressDialog = new CommonDialog(mContext, 0, 4, 0);
            mWaitingProgressDialog.createDialog();
            mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
        } else {
            Log.e(TAG, "context is null!!!");
        }

        //Timer for timeout
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                    mWaitingProgressDialog.dismiss();
                    mWaitingProgressDialog = null;
                    if (mContext != null) {
                        Navigator.startSecondLvlFragment(mContext, ClockFragment.class); //Fallback to watchface menu
                    } else {
                        Log.e(TAG, "context is null!!!");
                    }
                }
            }
        }, 20000);
    }

    /**
     * The field is not cleared after dismissing, but isShowing then returns false, so the pending
     * timeout in startWaitingProgress does not open ClockFragment a second time.
     */
    private void closeWaitingProgress() {
        Log.i(TAG, "closeWaitingProgress()");

        if (mWaitingProgressDialog != null) {
            if (mWaitingProgressDialog.isShowing()) {
                mWaitingProgressDialog.dismiss();
                if (mContext != null) {
                    Navigator.startSecondLvlFragment(mContext, ClockFragment.class); //Fallback to watchface menu
                } else {
                    Log.e(TAG, "context is null!!!");
                }
            } else {
                Log.e(TAG, "closeWaitingProgress() - mWaitingProgressDialog is not showing!!!");
            }
        } else {
            Log.e(TAG, "closeWaitingProgress() - mWaitingProgressDialog is null!!!");
        }
    }
}
