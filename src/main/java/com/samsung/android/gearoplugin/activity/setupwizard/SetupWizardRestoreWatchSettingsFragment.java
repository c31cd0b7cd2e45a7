/*
 * Runs the restore step of the watch setup wizard. The user chooses between restoring backed-up
 * watch data and skipping, the restore runs with its progress shown, and control then passes to
 * the next wizard screen through the hosting HMLaunchActivity. The bnrPhase argument selects
 * between two layouts. Below phase 2, a Restore and Skip pair starts a local or cloud restore that
 * reports to mHandler. Phase 2 and above lists backup devices and their items, merging the device
 * list the watch sends back in broadcasts with cloud backup records that reach mUIHandler.
 * Broadcast replies, handler messages and click handlers all read and write the shared
 * currentStatus, selection and progress-bar state, and the completion, empty-list and cancel-reply
 * paths finish in setNextActivity, which picks the next fragment id.
 */
package com.samsung.android.gearoplugin.activity.setupwizard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.BackupDeviceListAdapter;
import com.samsung.android.gearoplugin.activity.backuprestore.BackupItem;
import com.samsung.android.gearoplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.gearoplugin.activity.backuprestore.DeviceItem;
import com.samsung.android.gearoplugin.activity.backuprestore.ErrorCodeBackupRestore;
import com.samsung.android.gearoplugin.activity.backuprestore.HMDeviceBackedupItemsAdapter;
import com.samsung.android.gearoplugin.activity.backuprestore.RestoreCommonDialog;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.esim.android.eSIMUtil;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.ShowButtonBackgroundSettingObserver;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single onClick can dispatch every button and row that
 * is wired to this fragment, telling them apart by view id.
 */
public class SetupWizardRestoreWatchSettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Broadcast action handled by mReceiver; when it arrives, the fragment shows the "try again or
     * next" dialog, which is case 0 of alertDialogForConfirmation.
     */
    public static final String ACTION_SYSTEM_RESTORE_FAILED = "com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED";
    public static final String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";
    private static final String TAG = "[R]" + SetupWizardRestoreWatchSettingsFragment.class.getSimpleName();
    /**
     * Set in onAttach and cast to HMLaunchActivity by setNextActivity and callCompletedActivity,
     * so the fragment must be hosted by that activity.
     */
    protected Activity mActivity;
    private final static String[] PP_AGREEMENT_ARR = {"S-Voice", "FMD&FMG", "HERE", "ErrorLog"};
    /**
     * Host activity captured in onCreate. Dialogs are built on it, and both receivers are
     * registered and unregistered through it, so registration and unregistration always use the
     * same context.
     */
    private Activity mContext = null;
    /**
     * Bluetooth address of the watch being set up, read from the launch intent. setNextActivity
     * fills it from the current device id if it is still empty when the wizard moves on.
     */
    private String mDeviceId = null;
    private String mDeviceName = null;
    /**
     * The activity's launch intent; setNextActivity writes the "deviceId" extra back into it
     * before switching fragments.
     */
    private Intent mLaunchIntent = null;
    private SetupwizardBottomLayout mBottomLayout;
    private LinearLayout mButtonSkip;
    private LinearLayout mButtonRestore;
    private CommonDialog mStopRestoringDialog;
    /**
     * dlgDismissHandler and myRunnable together form the two-minute timeout on the device-list
     * request. The handler is created by the Next click, and the Retry path reposts the same
     * runnable. findDeviceList and onDestroy remove the runnable and null the handler, so no retry
     * reposts the timeout once a list has been built.
     */
    private Handler dlgDismissHandler;
    private Runnable myRunnable;
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static String RESTORE_ACTIVITY_STOP = "restore_activity_stop";
    /**
     * Restore listener for the phase-2 flow. It receives the cloud backup list (4100), restore
     * progress (4098) and completion (4099) from the host manager.
     */
    private final UIHandler mUIHandler = new UIHandler();
    /**
     * Adapter for the items of the chosen backup device. Its selectedList array runs parallel to
     * its items. It is null until handleSelectedDeviceAndBackedupItems builds it, and
     * setView(VIEW_INITIAL) resets it to null.
     */
    HMDeviceBackedupItemsAdapter hmDeviceBackedupItemsAdapter;
    /**
     * The four status values drive currentStatus. They choose what the Restore/Next button does
     * and what text it shows: 0 starts a restore, 1 offers Cancel, 2 waits for the cancel reply
     * with the buttons disabled, and 4 offers Retry of the device-list request.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_RESTORE_INITIATED = 1;
    private static final int STATUS_RESTORE_CANCEL_INITIATED = 2;
    private static final int STATUS_RETRY_OPTION = 4;
    private CommonDialog restoreProgressDialog;
    /**
     * Arguments for setView. VIEW_INITIAL shows the restore-or-skip options, and
     * VIEW_PHASE2_RESTORE_ITEMS shows the device and item list with the loading bar.
     */
    private static final int VIEW_INITIAL = 1001;
    private static final int VIEW_PHASE2_RESTORE_ITEMS = 1002;
    /**
     * Shared loading and progress bar. It spins indeterminately while the device list is loading
     * and becomes a determinate 0..100 bar once a restore starts. Its visibility is tested by many
     * handlers as the sign that a load or restore is still under way.
     */
    private ProgressBar loadingItemsProgressBar;
    private View deviceSelctionAnchor;
    private TextView selectedDeviceDisplayNameView;
    private TextView selectedDeviceBackedupDateView;
    private View selectAllLayout;
    private ListView backedupListView;
    /**
     * Backup devices offered to the user. updateUIAsPerResponse replaces the list with the watch's
     * reply, and findDeviceList appends cloud-only entries to it; selectedDeviceIndex indexes into
     * this list.
     */
    private List<DeviceItem> mDeviceItemsList;
    /**
     * Cloud backup records delivered in UIHandler message 4100. This list may be null or empty,
     * and findDeviceList filters it before adding devices.
     */
    List<CloudBackupInfo> backupList = null;
    private TextView restoreNow;
    private TextView skipNow;
    private LinearLayout restoreOptions;
    private LinearLayout restoreDeviceAndItems;
    private TextView restoreCaption;
    private RelativeLayout showRestore;
    private RelativeLayout skipRestore;
    private CheckBox showRestoreCheckBox;
    private CheckBox skipRestoreCheckBox;
    private ShowButtonBackgroundSettingObserver mShowButtonBackgroundSettingObserver;

    /**
     * Reapplies the button background whenever the system's show-button-shapes setting changes.
     */
    private final ShowButtonBackgroundSettingObserver.OnSettingValueChangeListener mOnSettingValueChangeListener = new ShowButtonBackgroundSettingObserver.OnSettingValueChangeListener() {
        @Override
        public void onChange(boolean isOn) {
            initShowButtonBackground(isOn);
        }
    };

    /**
     * Swaps the drawable of both text buttons between the shaped and the plain background. Each
     * button is skipped while it is still null, as skipNow is in the phase-2 layout.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initShowButtonBackground(boolean showButtonShape) {
        Log.d(TAG, "initShowButtonBackground() showButtonShape:" + showButtonShape);
        int id = showButtonShape ? R.drawable.button_background_vision_show_shape : R.drawable.button_background;
        if (skipNow != null) {
            skipNow.setBackgroundResource(id);
        }
        if (restoreNow != null) {
            restoreNow.setBackgroundResource(id);
        }
    }

    /**
     * Model keys of the cloud-only devices that findDeviceList added, handed to the device list
     * adapter. handleDeviceListDisplay reads this list without a null check, so findDeviceList
     * must have run first.
     */
    private ArrayList<String> restoreDevices;
    /**
     * True when every item of the chosen device is selected. The select-all row toggles it, and
     * updateSelectAllLayout recomputes it after each item click.
     */
    private boolean selectAllStatus;
    AlertDialog.Builder mBuilderDeviceSelection;
    HostManagerInterface mHostManagerInterface;
    private BackupDeviceListAdapter mBackupDeviceListAdapter;
    /**
     * Copy of the adapter's selection taken when Restore is pressed. parseJSONAndProgressStatus
     * and sendSelectedIndicesListToHM read it by position, so its entries line up with the adapter
     * items.
     */
    boolean[] selectedIndices;
    /**
     * Read by the DATA_EXCHANGE_FINISHED branch of mReceiver to decide whether the deferred action
     * is a reset (false, set by Skip) or a restore (true, set by processRestoreButton).
     */
    private boolean mRestoreEnabled = true;
    private long startTime = 0;
    private CommonDialog mWaitingProgressDialog = null;
    private CommonDialog mDisconnectDialog = null;
    private DataConnectionDialog mDataConnectionDialog = null;
    /**
     * Builder and manager for the ongoing restore notification, which always uses id 0. Both are
     * nulled on reset completion and in onDestroy.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;

    /**
     * Backup chosen before this screen, read from the "backupToRestore" argument only when cloud
     * restore is supported. It supplies the backup date text and the count of apps to reinstall.
     */
    private CloudBackupInfo mCloudBackupInfo = null;
    /**
     * Computed in onCreate as PHS1 support or bnrPhase of at least 2. It selects cloud rather than
     * local restore and cloud-style progress updates.
     */
    private boolean mSCloudBNRSupported = false;
    private boolean mSCloudBNRPHS1Supported = false;
    private boolean mSCloudBNRPHS2Supported = false;
    private int bnrPhase = 0;
    /**
     * Last stage, app counts and description shown in the cloud progress dialog.
     * onCloudProgressUpdate keeps them so that a later stage-2 update cannot replace stage-3
     * details.
     */
    private int mCurrentRestoreStage = 0;
    private int mAppCnt = 0;
    private int mAppNum = 0;
    private String mDesc = "";
    /**
     * selectedDeviceIndex is -1 until handleSelectedDeviceAndBackedupItems picks a device, and the
     * device dialog later overwrites it. currentDeviceIndex stays at the automatic first pick so
     * that processRestoreThroughGearButton can log whether the user changed device.
     */
    private int selectedDeviceIndex = -1;
    private int currentDeviceIndex = -1;
    /**
     * Current restore state, one of the STATUS_ constants. The broadcast receiver, onClick and
     * updateBottomBarText all branch on it.
     */
    private int currentStatus = STATUS_NONE;
    /**
     * Number of items restored immediately in the current run. Deferred apps and watch faces are
     * not counted. It is the divisor for both progress calculations.
     */
    private int selectedItems = 0;
    /**
     * Region flags fixed in onCreate. They choose region-specific caption and error strings.
     */
    private boolean isJapanModel = false;
    private boolean isUSModel = false;
    /**
     * Static counts of cloud-only devices in each model family, reset and counted by
     * findDeviceList. handleSelectedDeviceAndBackedupItems uses them to decide whether a family
     * label alone tells devices apart.
     */
    private static int s3count = 0, s2count = 0;
    /**
     * Set when a Settings item starts a cloud restore alongside the watch restore; cancelRestore
     * then sends the matching cancel message.
     */
    private boolean isGMRestoreInProgress = false;
    /**
     * Chooses how the loading bar is hidden: GONE in multi-window mode, so it takes no space, and
     * INVISIBLE otherwise, so the layout keeps its place.
     */
    private boolean mIsMultiWindowMode = false;
    private int cdrProgress = 0;
    /**
     * True when the chosen device's name starts with "SM", which holds for the model-keyed entries
     * findDeviceList creates. It hides the select-all row and makes the list code leave it alone.
     */
    private boolean iscdr = false;
    /**
     * Set once a stage-2 update reports 100 in the phase-1 flow, after which further stage-2
     * updates no longer move the bar.
     */
    private boolean isStage2over = false;
    /**
     * True while a cloud-only device is being restored through handleGMAndGearRestore. It routes
     * UIHandler messages to the three-stage progress mapping.
     */
    private boolean isPhase1Restore = false;
    /**
     * These two flags record which of the two device-list sources has answered: the watch's list
     * reply and the cloud info message. Whichever arrives second builds the merged list through
     * findDeviceList.
     */
    private boolean listReceivedFromGear = false;
    private boolean phase1DataReceived = false;
    public static final String RESTORE_KEY_ITEM_LIST = "restore_item_list";
    AdapterView.OnItemClickListener backedupListViewItemClickListener = null;

    /**
     * Only cloud records whose model code is in this list become restorable devices in
     * findDeviceList.
     */
    private ArrayList<String> validGears = new ArrayList<>(Arrays.asList("SM-R720", "SM-R730A", "SM-R730S", "SM-R730T",
            "SM-R730V", "SM-R732", "SM-R735", "SM-R735A", "SM-R735S", "SM-R735T", "SM-R735V", "SM-R760", "SM-R765",
            "SM-R765A", "SM-R765F", "SM-R765T", "SM-R765V", "SM-R770", "SM-R775S"));

    /**
     * Handles broadcasts of the restore-through-watch action. Messages with what 8004 carry a JSON
     * array whose first object holds msgId and an optional error_code. A separate restore_status
     * extra can report cancellation.
     */
    BroadcastReceiver mRestoreReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onRecieve mRestoreReceiver broadcast");
            // Defaults to -1 when the extra is missing, so such broadcasts skip the JSON branch
            // and are checked only for restore_status.
            int what = intent.getIntExtra("what", -1);
            String restore_status = intent.getStringExtra("restore_status");

            if (what == 8004) {
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                String data = intent.getStringExtra("restore_items");
                Log.d(TAG, "data : " + data);
                // A reply with no payload is ignored entirely, and the restore_status check below
                // is skipped as well.
                if (data == null) {
                    return;
                }
                try {
                    JSONArray items = null;
                    JSONArray jArray = new JSONArray(data);
                    // Only the first element of the array is inspected; its msgId selects the
                    // branch below.
                    JSONObject jObject = jArray.getJSONObject(0);
                    String msgid = jObject.getString("msgId");
                    Log.d(TAG, "msgid :: " + msgid);
                    // A missing error_code counts as success, because it stays 0.
                    int error_code = 0;
                    if (jObject.has("error_code")) {
                        error_code = jObject.getInt("error_code");
                    }
                    // The device-list reply is handled in any status. The start, progress and
                    // cancel replies below are ignored while currentStatus is STATUS_NONE.
                    if (msgid.equals("bnr_restore_get_devices_list_info")) {
                        if (mStopRestoringDialog != null) {
                            mStopRestoringDialog.dismiss();
                        }
                        if (error_code == 0) {
                            items = jObject.getJSONArray("items");
                            Log.d(TAG, "items :: " + items);
                            if (items != null) {
                                // Stores the watch's device list. If the cloud list has already
                                // arrived and is non-empty, updateUIAsPerResponse also builds the
                                // merged list and hides the spinner.
                                updateUIAsPerResponse(items.toString());
                            }
                            // updateUIAsPerResponse hides the spinner whenever it builds the list.
                            // If the spinner is still spinning here after the cloud info has
                            // arrived, the cloud list was empty or null, so the device list is
                            // built from the watch's entries alone.
                            if (loadingItemsProgressBar != null && loadingItemsProgressBar.getVisibility() == View.VISIBLE &&
                                    loadingItemsProgressBar.isIndeterminate()) {
                                if (phase1DataReceived) {
                                    Log.d(TAG, "backuplist is not null but Error from Gear side!! ");
                                    findDeviceList();
                                    loadingItemsProgressBar.setVisibility(View.GONE);
                                }
                            }
                            // Lets a later cloud info message (4100) know the watch side is in, so
                            // that message can build the list.
                            listReceivedFromGear = true;
                        } else {
                            Log.d(TAG, "error code is not 0 errorcode : " + error_code);
                            // An error reply switches to the retry state; the Restore button then
                            // shows Retry and sends the device-list request again when tapped.
                            currentStatus = STATUS_RETRY_OPTION;
                            updateBottomBarText();
                            if (isJapanModel) {
                                restoreCaption.setText(getResources().getString(R.string.restore_data_not_received_japan));
                            } else {
                                restoreCaption.setText(getResources().getString(R.string.restore_data_not_received));
                            }
                            if (mIsMultiWindowMode) {
                                loadingItemsProgressBar.setVisibility(View.GONE);
                            } else {
                                loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else if (currentStatus != STATUS_NONE && msgid.equals("bnr_restore_start")) {
                        // Reply to bnr_restore_start: success moves the wizard on. Any error code
                        // opens showErrorDialog, whose OK button also calls setNextActivity.
                        if (loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                            if (mIsMultiWindowMode) {
                                loadingItemsProgressBar.setVisibility(View.GONE);
                            } else {
                                loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (error_code == 0) {
                            items = jObject.getJSONArray("items");
                            Log.d(TAG, "items :: " + items);
                            setNextActivity();
                        } else {
                            showErrorDialog(error_code);
                        }
                    } else if (currentStatus != STATUS_NONE && msgid.equals("bnr_restore_progress")) {
                        // Progress reply: the per-item percentages update the bar, and a
                        // bnr_restore_progress message with status "ok" is sent back to the watch
                        // for each report.
                        if (error_code == 0) {
                            items = jObject.getJSONArray("items");
                            Log.d(TAG, "items :: " + items);
                            parseJSONAndProgressStatus(items);
                            String statusValue = "ok";

                            JSONObject status = new JSONObject();
                            status.put("status", statusValue);

                            JSONObject progressmsgid = new JSONObject();
                            try {
                                progressmsgid.put("msgId", "bnr_restore_progress");
                                progressmsgid.put("data", status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_RESTORE_PROGRESS, mDeviceId,
                                    8005, progressmsgid.toString());
                        } else {
                            // Error codes are mapped to a message through ErrorCodeBackupRestore.
                            // Dismissing that dialog puts the screen into the retry state.
                            int stringId = ErrorCodeBackupRestore.getStringId(error_code);
                            showAlertDialog(stringId);
                        }
                    } else if (currentStatus != STATUS_NONE && msgid.equals("bnr_restore_cancel")) {
                        // Reply to bnr_restore_cancel: whether or not it carries an error, the
                        // button is re-enabled, the status returns to none and the wizard moves
                        // on.
                        if (error_code == 0) {
                            items = jObject.getJSONArray("items");
                            Log.d(TAG, "items :: " + items);
                        } else {
                            int stringId = ErrorCodeBackupRestore.getStringId(error_code);
                            showAlertDialog(stringId);
                        }
                        enableRestoreButton(true);
                        currentStatus = STATUS_NONE;
                        setNextActivity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Checked independently of the what value; a "restore_cancelled" status hides the bar
            // and shows a non-cancelable "couldn't restore" dialog.
            if (restore_status != null && restore_status.equals("restore_cancelled")) {
                if (loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                    loadingItemsProgressBar.setVisibility(View.GONE);
                }
                showDialog(R.string.couldnt_restore_watch, R.string.message_couldnt_restore_data_watch, false);
            }
        }
    };

    /**
     * Restore listener of the older flow, registered by doLocalRestore and doCloudRestore. Message
     * 4098 carries desc and progress (plus stage and app counts for cloud), and 4099 ends the
     * restore.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            if (msg.what == 4098) {
                Bundle b = msg.getData();
                if (b == null) {
                    return;
                }

                String desc = b.getString("desc");
                int progress = b.getInt("progress");
                int stage = b.getInt("stage", 0);
                int appCount = b.getInt("app_count", 0);
                int appNumber = b.getInt("app_number", 0);
                Log.d(TAG, "Progress: " + progress);

                // A desc of "Error" together with progress -1 marks failure: dialog case 14 opens,
                // notification 0 gets the error text and is then cancelled, and the listener is
                // detached so no further messages arrive.
                if (desc != null && desc.equals("Error") && progress == -1) {
                    alertDialogForConfirmation(14);
                    Log.d(TAG, "Restore Failed.");

                    notificationBuilder.setContentText(getString(R.string.restore_some_error))
                            .setProgress(0, 0, false);
                    notificationBuilder.setOnlyAlertOnce(true);
                    notificationManager.notify(0, notificationBuilder.build());
                    notificationManager.cancel(0);
                    HostManagerInterface.getInstance().setRestoreListener(null);
                } else {
                    // Progress goes into the dialog only while it is showing; if it exists but is
                    // hidden, this message only shows it again and its progress value is not
                    // applied.
                    if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing()) {
                        if (!mSCloudBNRSupported) {
                            onLocalProgressUpdate(progress, desc);
                        } else {
                            onCloudProgressUpdate(progress, desc, stage, appCount, appNumber);
                        }
                    } else if (mRestoreCommonDialog != null && !mRestoreCommonDialog.isShowing()) {
                        Log.d(TAG, "inside elseif show the dialog");
                        mRestoreCommonDialog.show();
                    }
                }
            } else if (msg.what == 4099) {
                // Completion closes the dialog, posts the completion text on notification 0 and
                // cancels it, detaches the listener, records the event for app rating and moves
                // the wizard on.
                if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing()) {
                    mRestoreCommonDialog.cancel();
                }

                if (notificationBuilder != null) {
                    notificationBuilder.setContentText(getString(R.string.restore_complete))
                            .setProgress(0, 0, false);
                    notificationBuilder.setOnlyAlertOnce(true);
                    notificationManager.notify(0, notificationBuilder.build());
                    notificationManager.cancel(0);
                } else {
                    Log.e(TAG, "notificationManager is NULL");
                }
                HostManagerInterface.getInstance().setRestoreListener(null);
                AppRatingSettings.addCount(mContext, 2, true);
                setNextActivity();
            }
        }
    };

    /**
     * Handles restore failure, reset completion and end of data exchange. It is registered in
     * onCreate and unregistered in both setNextActivity and onDestroy; whichever unregister call
     * comes second throws IllegalArgumentException, which those methods catch.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                HostManagerInterface.getInstance().HMlogging(TAG, "Action = " + action);
                // A system restore failure offers Try again or Next through
                // alertDialogForConfirmation case 0.
                if (action != null && action.equals(ACTION_SYSTEM_RESTORE_FAILED)) {
                    alertDialogForConfirmation(0);
                    HostManagerInterface.getInstance().HMlogging(TAG, "Restore Failed.");

                    if (notificationBuilder != null) {
                        notificationBuilder.setContentText(getString(R.string.restore_some_error))
                                .setProgress(0, 0, false);
                        notificationBuilder.setOnlyAlertOnce(true);
                        notificationManager.notify(0, notificationBuilder.build());
                        notificationManager.cancel(0);
                    } else {
                        Log.e(TAG, "notificationManager is NULL");
                    }
                    HostManagerInterface.getInstance().setRestoreListener(null);
                } else if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE")) {
                    // Reset completion ends the skip path started by startReset. The notification
                    // objects are dropped before setNextActivity chooses the next screen.
                    notificationManager = null;
                    notificationBuilder = null;
                    setNextActivity();
                } else if (action != null && action.equals("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED")) {
                    // Acts only while the waiting dialog from processRestoreButton is showing,
                    // that is, when a restore was deferred until data exchange ended. It logs the
                    // user's choice and then runs the reset or the restore according to
                    // mRestoreEnabled.
                    if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        mWaitingProgressDialog.dismiss();
                        LoggerUtil.insertLog(mContext.getApplicationContext(), "C002", mRestoreEnabled ? "Check" : "Uncheck");
                        if (!mRestoreEnabled) {
                            HostManagerInterface.getInstance().HMlogging(TAG, "from broadcast receiver start reset");
                            HostManagerInterface.getInstance().startReset(mDeviceId);
                        } else {
                            HostManagerInterface.getInstance().HMlogging(TAG, "from broadcast receiver start restore");
                            startRestoreProcess();
                        }
                    }
                }
            }
        }
    };

    /**
     * Connection-state listener registered with the host manager in initAfterHostManagerConnected;
     * message 100 carries BTAddress, type and state in its data bundle.
     */
    private Handler mCMBondStateChangedSetupListener = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    String BTAddress = msg.getData().getString("BTAddress");
                    int type = msg.getData().getInt("type");
                    int state = msg.getData().getInt("state");
                    HostManagerInterface.getInstance().HMlogging(TAG, "CMListener::CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + BTAddress + "type = " + type + " state = " + state);
                    // state 3 / type 6: disconnected on all profiles
                    if (3 == state && 6 == type) {
                        HostManagerInterface.getInstance().HMlogging(TAG, "CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED");
                        // Disconnects of any watch other than the one being set up are ignored.
                        if (mDeviceId != null && !mDeviceId.equals(BTAddress)) {
                            HostManagerInterface.getInstance().HMlogging(TAG, "Disconnected deviceID is different with " +
                                    "requested deviceID...requested : " + mDeviceId + ", disconnected : " + BTAddress);
                            break;
                        }
                        // The disconnect dialog is raised only while the launch activity is on
                        // top.
                        if (!HostManagerUtils.isTopActivity(mContext, HMLaunchActivity.class.getName())) {
                            Log.d(TAG, "SetupWizardRestoreWatchSettingsActivity is not the topActivity, so ignore DISCONNECTED message");
                            break;
                        }
                        if (mHostManagerInterface != null) {
                            mHostManagerInterface.turnOffACMode(mDeviceId, false);
                        }
                        // Non-cancelable dialog: OK restarts the setup wizard for the same
                        // address, and Cancel opens the welcome activity for it.
                        mDisconnectDialog = new CommonDialog(mContext, 1, 0, 3);
                        mDisconnectDialog.createDialog();
                        mDisconnectDialog.setTitle(getString(R.string.settings_sbody_disconnected));
                        mDisconnectDialog.setMessage(getString(R.string.bt_disconnect_dialog_message));
                        mDisconnectDialog.setCancelable(false);
                        mDisconnectDialog.setOkBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                HostManagerUtils.startSetupwizardWithAddress(mContext, mDeviceId, false);
                                mDisconnectDialog.dismiss();
                            }
                        });
                        mDisconnectDialog.setCancelBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                HostManagerUtils.startTUHMWelcomeActivity(mContext, mDeviceId);
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Reads the device and the cloud flags, connects to the host manager, registers both receivers
     * and keeps the screen on. Expects arguments holding "mSCloudBNRPHS1Supported" and "bnrPhase",
     * and "backupToRestore" when cloud restore applies; getArguments() is dereferenced without a
     * null check.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        mLaunchIntent = getActivity().getIntent();
        // "device_address" takes precedence over "deviceid" when the launch intent carries both.
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }
        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }

        // Without a name in the intent, the Bluetooth name for mDeviceId is looked up.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }

        Bundle bundle = getArguments();
        mSCloudBNRPHS1Supported = bundle.getBoolean("mSCloudBNRPHS1Supported");
        bnrPhase = bundle.getInt("bnrPhase");
        // Example: PHS1 false with bnrPhase 2 gives true; PHS1 false with bnrPhase 1 gives false,
        // which leads to local restore.
        mSCloudBNRSupported = mSCloudBNRPHS1Supported || bnrPhase >= 2;
        Log.d(TAG, "initAfterHostManagerConnected onCreate(), mSCloudBNRPHS1Supported = " + mSCloudBNRPHS1Supported +
                " mSCloudBNRPHS2Supported: " + mSCloudBNRPHS2Supported + " mSCloudBNRSupported : " + mSCloudBNRSupported);

        isJapanModel = HostManagerUtils.isJapanModel(mContext);
        isUSModel = HostManagerUtils.isUSModel(mContext);
        if (mSCloudBNRSupported) {
            mCloudBackupInfo = (CloudBackupInfo) bundle.getParcelable("backupToRestore");
            Log.d(TAG, "backup data received " + mCloudBackupInfo);
        }
        brandGlowEffect();

        startTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mIsMultiWindowMode = mContext.isInMultiWindowMode();
        }

        HostManagerInterface.getInstance().HMlogging(TAG, "onCreate()");
        mHostManagerInterface = HostManagerInterface.getInstance();
        // If the host manager is not yet bound, initAfterHostManagerConnected runs from the
        // connection callback; otherwise it runs at once. Either way the disconnect listener is
        // installed once a connection exists.
        if (!mHostManagerInterface.IsAvailable()) {
            Log.d(TAG, "onCreate(), connectHostManager");
            connectHostManager();
        } else {
            Log.d(TAG, "onCreate(), initAfterHostManagerConnected");
            initAfterHostManagerConnected();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(RESTORE_ACTIVITY_STOP);
        filter.addAction("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED");
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE");
        filter.addAction(ACTION_SYSTEM_RESTORE_FAILED);
        // Both receivers accept broadcasts only from senders holding the host manager permission
        // passed here.
        mContext.registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        IntentFilter restoreFilter = new IntentFilter();
        restoreFilter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        mContext.registerReceiver(mRestoreReceiver, restoreFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // Gets an instance of the NotificationManager service
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(mContext);
        // Keeps the screen on while this step is in the foreground, so a long restore is not
        // interrupted by screen timeout.
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Inflates the phase-2 layout when bnrPhase is at least 2 and the older layout otherwise.
     * setContent binds the view fields before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = null;
        if (bnrPhase >= 2) {
            view = inflater.inflate(R.layout.activity_setupwizard_restore_watch_settings_fragment, null);
        } else {
            view = inflater.inflate(R.layout.activity_setupwizard_restore_watch_settings, null);
        }

        setContent(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Stores the host activity as soon as the fragment is attached, before onCreate runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        android.util.Log.d(TAG, "inside onPause()");
    }

    /**
     * Tears down in an order that stops late callbacks: the timeout runnable is removed, click
     * listeners and dialogs are released, the host manager singleton is detached from both
     * handlers, and then the receivers are unregistered. Each unregister call catches
     * IllegalArgumentException because setNextActivity may already have unregistered mReceiver.
     */
    @Override
    public void onDestroy() {
        android.util.Log.d(TAG, "onDestory() starts");
        // Nulling the field only drops this fragment's reference; the host manager is detached
        // from it by setCMBondStateChangedSetupListener(null) below.
        mCMBondStateChangedSetupListener = null;
        if (dlgDismissHandler != null) {
            android.util.Log.d(TAG, "onDestroy dlgDismissHandler");
            dlgDismissHandler.removeCallbacks(myRunnable);
            dlgDismissHandler = null;
        }
        if (mButtonSkip != null) {
            mButtonSkip.setOnClickListener(null);
            mButtonSkip = null;
        }
        if (mButtonRestore != null) {
            mButtonRestore.setOnClickListener(null);
            mButtonRestore = null;
        }
        if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing()) {
            mRestoreCommonDialog.cancel();
            mRestoreCommonDialog = null;
        }
        if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
            mWaitingProgressDialog.dismiss();
            mWaitingProgressDialog = null;
        }
        if (mDisconnectDialog != null && mDisconnectDialog.isShowing()) {
            mDisconnectDialog.dismiss();
            mDisconnectDialog = null;
        }

        if (mDataConnectionDialog != null) {
            mDataConnectionDialog.dismiss();
            mDataConnectionDialog = null;
        }
        // Detaches both handlers from the host manager singleton before the handler field is
        // nulled, so no further messages are delivered to them.
        HostManagerInterface.getInstance().setRestoreListener(null);
        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(null);

        mHandler = null;
        notificationManager = null;
        notificationBuilder = null;
        android.util.Log.d(TAG, "going to Unregistering the receiver");
        try {
            if (mReceiver != null) {
                android.util.Log.d(TAG, "inside onDestroy() unregister the receiver");
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            android.util.Log.d(TAG, "catching IllegalArgumentException in onDestroy()");
        }
        try {
            if (mRestoreReceiver != null) {
                android.util.Log.d(TAG, "inside onPause() unregister the receiver");
                mContext.unregisterReceiver(mRestoreReceiver);
            }
        } catch (IllegalArgumentException e) {
            android.util.Log.d(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Builds one of two dialogs by code: 0 offers Try again or Next after a system restore
     * failure, and 14 is a single-button "couldn't restore" notice. Any other value does nothing.
     * The network state is captured when the dialog is built and read later by the Try again
     * listener.
     */
    protected void alertDialogForConfirmation(int i) {
        final boolean isNetworkConnected = SharedCommonUtils.isDataNetworkAvailable(mContext);
        switch (i) {
            case 0:
                final CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 3);
                commonDialog.createDialog();
                commonDialog.setTitle(getString(R.string.bnr_error_occurred));
                commonDialog.setMessage(getString(R.string.restore_some_error));
                commonDialog.setTextToCancelBtn(getString(R.string.restore_try_again));
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.setTextToOkBtn(getString(R.string.bnr_next));
                commonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        setNextActivity();
                    }
                });

                commonDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.cancel();
                        // For a cloud restore with no data network, Try again falls through to the
                        // case-14 notice instead of restarting.
                        if (mSCloudBNRSupported && !isNetworkConnected) {
                            alertDialogForConfirmation(14);
                        } else {
                            // Repeats the startRestoreProcess steps and also disables the bottom
                            // layout buttons while the new attempt runs.
                            prepareRestoreProgressDilog();
                            notificationBuilder.setContentTitle(getString(R.string.setting_restoring))
                                    .setSmallIcon(R.drawable.w_manager).setOngoing(true).setProgress(0, 0, true);
                            notificationBuilder.setOnlyAlertOnce(true);
                            if (mSCloudBNRSupported) {
                                doCloudRestore();
                            } else {
                                doLocalRestore();
                            }
                            mButtonRestore.setEnabled(false);
                            if (mBottomLayout != null) {
                                mBottomLayout.setNextButtonEnabled(false);
                                mBottomLayout.setPrevButtonEnabled(false);
                            }
                            mButtonSkip.setEnabled(false);
                        }
                    }
                });
                break;

            case 14:
                // Case 14 first closes any progress dialog; its OK button re-enables Restore and
                // Skip so the user can choose again.
                if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing()) {
                    mRestoreCommonDialog.dismiss();
                }
                final CommonDialog commonDialog_warning = new CommonDialog(mContext, 1, 0, 1);
                commonDialog_warning.createDialog();
                commonDialog_warning.setTitle(getString(R.string.status_coundnt_restore_title));
                commonDialog_warning.setMessage(getString(R.string.message_couldnt_restore_data));
                commonDialog_warning.setCanceledOnTouchOutside(false);
                commonDialog_warning.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog_warning.dismiss();
                        mButtonRestore.setEnabled(true);
                        mButtonSkip.setEnabled(true);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * The two cloud-connection error codes get a region-specific message without a title; every
     * other code gets the "couldn't restore watch" title with a network, storage or generic
     * message. The OK button always moves the wizard on.
     */
    private void showErrorDialog(int error_code) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        String strMessage;
        int id;
        if (error_code == ErrorCodeBackupRestore.CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER.getId() ||
                error_code == ErrorCodeBackupRestore.NOT_RESPONSE_FROM_SAMSUNG_CLOUD.getId()) {
            if (isJapanModel) {
                Log.d(TAG, "restore showDialog() japan model");
                id = R.string.couldnt_connect_to_galaxy_cloud_jp;
            } else if (isUSModel) {
                Log.d(TAG, "restore showDialog() US model");
                id = R.string.couldnt_connect_to_samsung_account_storage_us;
            } else {
                id = R.string.couldnt_connect_to_samsung_cloud;
            }
            alertDialog.setMessage(getString(id));
        } else {
            if (error_code == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId() || error_code == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
                id = R.string.couldnt_restore_watch;
                strMessage = getString(R.string.no_network_connection_msg);
            } else if (error_code == ErrorCodeBackupRestore.NOT_ENOUGH_DEVICE_STORAGE.getId()) {
                id = R.string.couldnt_restore_watch;
                strMessage = getString(R.string.status_insufficient_watch_memory);
            } else {
                id = R.string.couldnt_restore_watch;
                strMessage = getString(R.string.something_went_wrong);
            }
            alertDialog.setTitle(getString(id));
            alertDialog.setMessage(strMessage);
        }
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setNextActivity();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows the progress dialog, posts notification 0 and starts the system restore, then
     * registers mHandler to receive its progress and completion messages.
     */
    private void doLocalRestore() {
        if (mRestoreCommonDialog != null && !mRestoreCommonDialog.isShowing()) {
            mRestoreCommonDialog.show();
        }
        int mode = 99;

        if (notificationBuilder != null) {
            Notification notification = notificationBuilder.build();
            notificationManager.notify(0, notification);
        }

        HostManagerInterface.getInstance().startSystemRestore(mDeviceId, mode);
        HostManagerInterface.getInstance().setRestoreListener(mHandler);
        LoggerUtil.insertLog(mContext, "G031");
    }

    /**
     * Does nothing when no backup was passed in. Otherwise it shows the dialog and notification
     * and starts the cloud restore with mHandler as listener.
     */
    private void doCloudRestore() {
        Log.d(TAG, "doCloudRestore() " + mCloudBackupInfo);
        if (mCloudBackupInfo != null) {
            if (mRestoreCommonDialog != null && !mRestoreCommonDialog.isShowing()) {
                mRestoreCommonDialog.show();
            }

            if (notificationBuilder != null) {
                Notification notification = notificationBuilder.build();
                notificationManager.notify(0, notification);
            }

            HostManagerInterface.getInstance().doCloudBNRRestore(null, true);
            HostManagerInterface.getInstance().setRestoreListener(mHandler);
        }
    }

    /**
     * Single exit from this screen. It jumps to fragment 2010 when the restore option was chosen
     * but no devices exist, and otherwise sends any deferred restore request and unregisters
     * mReceiver. It then picks the next fragment from accessibility, contacts, battery
     * optimisation, eSIM, number sync and call forwarding checks, in that order, before falling
     * back to the completion screen.
     */
    private void setNextActivity() {
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        mLaunchIntent.putExtra("deviceId", mDeviceId);

        Bundle args = new Bundle();
        args.putString("deviceId", mDeviceId);

        // Example: the user chose the restore option, but the watch and the cloud returned no
        // devices, so mDeviceItemsList is empty and the flow jumps to fragment 2010.
        if ((mDeviceItemsList == null || mDeviceItemsList.size() == 0)
                && showRestoreCheckBox != null && showRestoreCheckBox.isChecked()) {
            myActivity.updateFragment(2010, args);
            return;
        }

        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            args.putString("deviceId", mDeviceId);
        } else {
            args.putString("deviceId", mDeviceId);
        }

        // Set when apps or watch faces were selected. Those items were held back from the first
        // start request and are sent here with restoreType "background". This needs
        // selectedDeviceIndex to point at a valid device.
        if (appsAndWatchfacesRestore) {
            DeviceItem deviceItem = mDeviceItemsList.get(selectedDeviceIndex);
            JSONArray jsonArrayData = new JSONArray();
            JSONObject jsonObjectSelected = deviceItem.getDeviceIdJSSON();

            try {
                jsonObjectSelected.put(RESTORE_KEY_ITEM_LIST, restoreItemsLater);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArrayData.put(jsonObjectSelected);
            Log.d(TAG, "start REstore json=" + jsonArrayData);

            JSONObject jsonToStartBackup = new JSONObject();
            try {
                jsonToStartBackup.put("msgId", "bnr_restore_start");
                jsonToStartBackup.put("data", jsonArrayData);
                jsonToStartBackup.put("restoreType", "background");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The selection map is handed to the host manager before the background start request
            // is sent.
            sendSelectedIndicesListToHM();
            mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_RESTORE_START, mDeviceId,
                    8003, jsonToStartBackup.toString());
        }
        // May be the first or the second unregister of mReceiver; onDestroy tries again and
        // catches the exception.
        try {
            if (mReceiver != null) {
                Log.d(TAG, "inside setNextActivity unregister the receiver");
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "catching IllegalArgumentException in setNextActivity()");
            e.printStackTrace();
        }
        // Ordered checks: accessibility (2011), then contacts to sync (2005, with the count), then
        // battery optimisation, eSIM, number sync and auto call forwarding, before the completion
        // screen.
        if (HostManagerUtils.shouldShowSetupWizardAccessibility(mContext, mDeviceId)) {
            myActivity.updateFragment(2011, null);
        } else {
            int number_of_contacts = mHostManagerInterface.getNumberOfContacts(mDeviceId);
            mHostManagerInterface.HMlogging(TAG, "setNextActivity()::number_of_contacts = " + number_of_contacts);
            if (number_of_contacts > 0) {
                args.putString("deviceId", mDeviceId);
                args.putInt("number_of_contacts", number_of_contacts);
                myActivity.updateFragment(2005, args);
            } else {
                boolean batteryOptimizedApp = false;
                // Below API 23 batteryOptimizedApp stays false, but the next condition also
                // requires API 23, so older devices skip fragment 2007 and go on to the eSIM
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PowerManager pw = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                    batteryOptimizedApp = pw.isIgnoringBatteryOptimizations("com.samsung.accessory");
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !batteryOptimizedApp) {
                    myActivity.updateFragment(2007, null);
                } else if (eSIMUtil.launchOOBEEsimActivity(mContext, mDeviceId)) {
                    // The eSIM helper starts its own activity, so the host activity is finished
                    // instead of switching fragments.
                    getActivity().finish();
                } else if (CallforwardingUtil.isNextNumberSync(mDeviceId)) {
                    Log.d(TAG, "support Numbersync");
                    myActivity.updateFragment(2009, null);
                } else if (!CallforwardingUtil.isHiddenCallforwarding(mDeviceId) && CallforwardingUtil.isNextAutoCallforwarding(mContext, mDeviceId)) {
                    Log.d(TAG, "launch activity - SetupWizardAutoCallforwarding");
                    myActivity.updateFragment(2008, null);
                } else {
                    callCompletedActivity();
                    Log.d(TAG, "launch activity - Gear Manager");
                }
            }
        }
    }

    private void callCompletedActivity() {
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        myActivity.launchCompleteActivity();
    }

    /**
     * Queues the connection callback before init starts binding, so initAfterHostManagerConnected
     * runs once the connection is up.
     */
    private void connectHostManager() {
        mHostManagerInterface.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "connectHostManager connectCallback");
                initAfterHostManagerConnected();
            }
        }, 0);
        mHostManagerInterface.init(HostManagerApplication.getAppContext());
    }

    /**
     * Installs the disconnect listener; this needs a connected host manager, which is why onCreate
     * calls it directly or through connectHostManager.
     */
    public void initAfterHostManagerConnected() {
        HostManagerInterface.getInstance().HMlogging(TAG, "initAfterHostManagerConnected from onCreate(), btAddress = " + mDeviceId);
        mHostManagerInterface.setCMBondStateChangedSetupListener(mCMBondStateChangedSetupListener);
    }

    /**
     * Binds the layout chosen in onCreateView: phase 2 wires the option and list views through
     * loadRestoreOptions, while the older layout binds the Skip text and mirrors the next arrow
     * for right-to-left layouts when PHS1 is supported.
     */
    private void setContent(View containerBody) {
        Configuration configuration = getResources().getConfiguration();
        restoreNow = (TextView) containerBody.findViewById(R.id.textview_next);
        if (bnrPhase >= 2) {
            loadRestoreOptions(containerBody);
        } else {
            skipNow = (TextView) containerBody.findViewById(R.id.textview_prev);
            if (mSCloudBNRPHS1Supported) {
                ImageView nextArrow = (ImageView) containerBody.findViewById(R.id.imageview_next_arrow);
                if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    nextArrow.setBackgroundResource(R.drawable.setupwizard_bottom_prev_arrow);
                } else {
                    nextArrow.setBackgroundResource(R.drawable.setupwizard_bottom_next_arrow);
                }
            }
        }

        // The Restore/Skip buttons and the descriptive text exist only in the older layout.
        if (bnrPhase < 2) {
            updateNextButton(containerBody);
            updateText(containerBody);
        }
        // Multi-window mode shows the compact action bar in place of the large header and hides
        // the loading bar with GONE.
        if (mIsMultiWindowMode) {
            android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + mIsMultiWindowMode);
            // Clears only the light status bar flag and keeps the other system UI flags.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView) containerBody.findViewById(R.id.main_scroll));
            ((LinearLayout) containerBody.findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
            ((TextView) containerBody.findViewById(R.id.restore_header)).setVisibility(View.GONE);
            // Only loadRestoreOptions sets loadingItemsProgressBar, which happens when
            // bnrPhase >= 2.
            if (loadingItemsProgressBar != null) {
                loadingItemsProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Phase-2 only and API 24+: re-reads multi-window mode after a resize and swaps between the
     * compact action bar and the full header. The loading bar is set GONE in multi-window and
     * INVISIBLE otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        if (bnrPhase >= 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Activity activity = getActivity();
                if (activity != null) {
                    mIsMultiWindowMode = activity.isInMultiWindowMode();
                    if (mIsMultiWindowMode) {
                        android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + mIsMultiWindowMode);
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        HostManagerUtils.setMultiViewActionbar(getActivity(), activity.findViewById(R.id.main_scroll));
                        activity.findViewById(R.id.actionbar_layout).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.restore_header).setVisibility(View.GONE);
                        loadingItemsProgressBar.setVisibility(View.GONE);
                    } else {
                        android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + mIsMultiWindowMode);
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        HostManagerUtils.setMultiViewActionbar(getActivity(), activity.findViewById(R.id.main_scroll), 0);
                        activity.findViewById(R.id.actionbar_layout).setVisibility(View.GONE);
                        activity.findViewById(R.id.restore_header).setVisibility(View.VISIBLE);
                        loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Binds the phase-2 views and listeners. The bottom Prev button starts invisible and Next
     * disabled, so the user must pick one of the two options first.
     */
    private void loadRestoreOptions(View containerView) {
        deviceSelctionAnchor = containerView.findViewById(R.id.deviceSelctionAnchor);
        selectedDeviceDisplayNameView = (TextView) containerView.findViewById(R.id.selectedDeviceDisplayName);
        Log.d(TAG, "selectedDeviceDisplayNameView=" + selectedDeviceDisplayNameView);
        selectedDeviceBackedupDateView = (TextView) containerView.findViewById(R.id.selectedDevicebackupDate);
        Log.d(TAG, "selectedDeviceBackedupDateView=" + selectedDeviceBackedupDateView);
        backedupListView = (ListView) containerView.findViewById(R.id.backedupList);
        Log.d(TAG, "backedupListView=" + backedupListView);
        selectAllLayout = containerView.findViewById(R.id.item_select_all_layout);
        restoreCaption = (TextView) containerView.findViewById(R.id.restore_caption);

        restoreDeviceAndItems = (LinearLayout) containerView.findViewById(R.id.restoreDataLayout);

        deviceSelctionAnchor.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        loadingItemsProgressBar = (ProgressBar) containerView.findViewById(R.id.laoding_progressbar);

        // Both bottom buttons report to onClick, which tells them apart by their layout ids.
        mBottomLayout = (SetupwizardBottomLayout) containerView.findViewById(R.id.layout_bottom_button);
        mBottomLayout.setButtonVisibility(0, View.INVISIBLE);
        mBottomLayout.setNextButtonEnabled(false);

        showRestore = (RelativeLayout) containerView.findViewById(R.id.select_from_samsung_cloud);
        skipRestore = (RelativeLayout) containerView.findViewById(R.id.skip_restore);
        showRestoreCheckBox = (CheckBox) containerView.findViewById(R.id.checkbox_show_restore);
        skipRestoreCheckBox = (CheckBox) containerView.findViewById(R.id.checkbox_skip);
        restoreOptions = (LinearLayout) containerView.findViewById(R.id.layout_options_restore);
        mBottomLayout.setOnClickButtonListener(1, this);
        mBottomLayout.setOnClickButtonListener(0, this);
        mButtonRestore = (LinearLayout) containerView.findViewById(R.id.layout_restore_button);
        if (mButtonRestore != null) {
            mButtonRestore.setOnClickListener(this);
        }

        if (isJapanModel) {
            restoreCaption.setText(getResources().getString(R.string.searching_backup_data_japan));
        }

        // The two option rows act like radio buttons: each clears the other checkbox, checks its
        // own and enables Next.
        showRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "showRestore onClick");
                skipRestoreCheckBox.setChecked(false);
                showRestoreCheckBox.setChecked(true);
                mBottomLayout.setNextButtonEnabled(true);
            }
        });

        skipRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "skipRestore onClick");
                showRestoreCheckBox.setChecked(false);
                skipRestoreCheckBox.setChecked(true);
                mBottomLayout.setNextButtonEnabled(true);
            }
        });

        createDeviceListView();
    }

    private void initSubHeaders(View parent) {

    }

    private void createDeviceListView() {

    }

    /**
     * Turns the loading spinner into a determinate bar at 0; its visible state is what lets later
     * progress messages update it.
     */
    private void showRestoringDialog() {
        Log.i(TAG, "showRestoringDialog()");
        loadingItemsProgressBar.setIndeterminate(false);
        loadingItemsProgressBar.setVisibility(View.VISIBLE);
        loadingItemsProgressBar.setProgress(0);
    }

    /**
     * Cancels a phase-2 restore. It first turns watch auto backup off if the stored preference
     * parses as true, clears any deferred apps restore and cancels a running Settings cloud
     * restore. Then it either asks the watch to cancel, waiting in STATUS_RESTORE_CANCEL_INITIATED
     * until the bnr_restore_cancel reply, or, with nothing initiated, just re-enables the list.
     */
    private void cancelRestore() {
        String autoCloudBackupVal = HostManagerInterface.getInstance().getPreference(
                mDeviceId, "auto_cloud_backup");
        boolean autoCloudBackup = Boolean.parseBoolean(autoCloudBackupVal);
        // Boolean.parseBoolean returns false for null or any text other than "true", so a missing
        // preference skips this block.
        if (autoCloudBackup) {
            JSONObject autobackupOff = new JSONObject();
            try {
                autobackupOff.put("msgId", "bnr_auto_backup_set_off");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_AUTO_BACKUP_SET_OFF,
                    mDeviceId, 8001, autobackupOff.toString());

            mHostManagerInterface.updatePreference(mDeviceId, "auto_cloud_backup", String.valueOf(false));
            Toast.makeText(mContext, mContext.getResources().getString(R.string.auto_backup_turned_off_to_prevent_data_loss), Toast.LENGTH_LONG).show();
        }
        appsAndWatchfacesRestore = false;
        if (isGMRestoreInProgress) {
            JSONObject gmcancelmsgid = new JSONObject();
            try {
                gmcancelmsgid.put("msgId", "bnr_gm_restore_cancel");
                gmcancelmsgid.put("reason", GlobalConst.BNR_USER_INITIATED_CANCEL);
                gmcancelmsgid.put("reasonDesc", "User Initiated Cancel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_GM_RESTORE_CANCEL, mDeviceId,
                    8006, gmcancelmsgid.toString());
        }
        if (currentStatus == STATUS_RESTORE_INITIATED) {
            JSONObject cancelmsgid = new JSONObject();
            try {
                cancelmsgid.put("msgId", "bnr_restore_cancel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_RESTORE_CANCEL, mDeviceId,
                    8003, cancelmsgid.toString());
            currentStatus = STATUS_RESTORE_CANCEL_INITIATED;
            updateBottomBarText();
        } else if (currentStatus == STATUS_NONE) {
            setListAndDevieAnchorViewEnabled(true);
        }
        if (mIsMultiWindowMode) {
            loadingItemsProgressBar.setVisibility(View.GONE);
        } else {
            loadingItemsProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * On API 19 and below, tints the platform's overscroll glow drawable. getIdentifier returns 0
     * when the resource is missing, and the resulting Resources.NotFoundException is caught here
     * as a RuntimeException.
     */
    public void brandGlowEffect() {
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                int glowDrawableId = getResources().getIdentifier(
                        "overscroll_glow", "drawable",
                        "android");
                Drawable androidGlow = getResources().getDrawable(
                        glowDrawableId);
                androidGlow.setColorFilter(
                        Color.parseColor("#f7bd70"),
                        PorterDuff.Mode.SRC_IN);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the older layout's description lines. The exceptions line lists the remote connection
     * and auto lock features only where they are supported. Example: both supported gives "remote,
     * autolock" joined with ", " and passed to the bnr_except format; with neither, only the base
     * text follows " - ".
     */
    private void updateText(View view) {

        TextView desc_text = (TextView) view.findViewById(R.id.restore_desc);
        TextView desc_date = (TextView) view.findViewById(R.id.restore_date);
        TextView desc_exceptions = (TextView) view.findViewById(R.id.restore_exceptions);
        TextView restore_watch_face = (TextView) view.findViewById(R.id.restore_watch_face);
        TextView restore_noti = (TextView) view.findViewById(R.id.restore_notifications);
        TextView restore_downloaded_apps = (TextView) view.findViewById(R.id.restore_downloaded_apps);
        boolean supportSCS = Utilities.isSupportFeatureWearable(mDeviceId, "scs");
        boolean supportAutoLock = Utilities.isSupportFeatureHost("autolock");
        restore_watch_face.setText(" - " + getString(R.string.menu_home_screen));
        restore_noti.setText(" - " + getString(R.string.menu_notification));
        restore_downloaded_apps.setText(" - " + getString(R.string.bnr_restore_data_downloaded_apps));

        String strExceptThings = "", strExcept = "";
        final String RTL_UNICODE_MARKER = "\u202b";
        // Right-to-left locales right-align the description and prefix the exceptions line with
        // the right-to-left embedding character.
        String rtl = "";
        int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            desc_text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            rtl = RTL_UNICODE_MARKER;
        }

        if (supportSCS) {
            strExceptThings += getString(R.string.bnr_except_remoteconnection);
        }

        if (supportAutoLock) {
            if (!TextUtils.isEmpty(strExceptThings)) {
                strExceptThings += ", ";
            }
            strExceptThings += getString(R.string.bnr_except_autolock);
        }

        if (!TextUtils.isEmpty(strExceptThings)) {
            strExcept = rtl + " - " + getString(R.string.bnr_except, getString(R.string.gear2_text_import3), strExceptThings);
        } else {
            strExcept = rtl + " - " + getString(R.string.gear2_text_import3);
        }
        // strExcept always contains " - " at this point, so the exceptions row is always shown.
        if (!strExcept.isEmpty()) {
            desc_exceptions.setVisibility(View.VISIBLE);
            desc_exceptions.setText(strExcept);
        }

        // The backup date is shown only when a cloud backup was passed in.
        if (mSCloudBNRSupported && (mCloudBackupInfo != null)) {
            long time = mCloudBackupInfo.getTime();
            String backupTime = getString(R.string.cloud_backup_time, HostManagerUtils.getStringTime(mContext, time));
            desc_date.setVisibility(View.VISIBLE);
            desc_date.setText(backupTime);
        }
    }

    /**
     * Binds the older layout's Skip and Restore rows to onClick; either may be absent, in which
     * case it stays null.
     */
    private void updateNextButton(View view) {
        Log.d(TAG, "updateNextButton()");
        mButtonSkip = (LinearLayout) view.findViewById(R.id.layout_skip_button);
        if (mButtonSkip != null) {
            mButtonSkip.setOnClickListener(this);
        }
        mButtonRestore = (LinearLayout) view.findViewById(R.id.layout_restore_button);
        if (mButtonRestore != null) {
            mButtonRestore.setOnClickListener(this);
        }
    }

    /**
     * Dispatches all clicks by view id. Restore, and Next on the item list, act on currentStatus:
     * Retry resends the list request, none starts the restore after a network check, and initiated
     * asks to cancel. Skip, or Next with the skip option, requests a reset and restores default
     * message templates; the screen then waits for the reset-complete broadcast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_restore_button) {
            SALogUtil.insertSALog("711", 7011L, "Restore");
            if (bnrPhase >= 2) {
                isPhase1Restore = false;
                // Retry path: resends the device-list request, reposts the timeout if its handler
                // still exists, and disables the button until a reply arrives.
                if (currentStatus == STATUS_RETRY_OPTION) {
                    if (isJapanModel) {
                        restoreCaption.setText(getResources().getString(R.string.searching_backup_data_japan));
                    } else {
                        restoreCaption.setText(getResources().getString(R.string.searching_backup_data));
                    }
                    loadingItemsProgressBar.setVisibility(View.VISIBLE);
                    JSONObject msgid = new JSONObject();
                    try {
                        msgid.put("msgId", "bnr_restore_get_devices_list_info");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_RESTORE_GET_DEVICES_LIST_INFO, mDeviceId,
                            8003, msgid.toString());
                    if (dlgDismissHandler != null) {
                        dlgDismissHandler.postDelayed(myRunnable, 120000);
                    }
                    enableRestoreButton(false);
                } else if (currentStatus == STATUS_NONE) {
                    // Takes a copy of the selection before the network check, because later
                    // progress parsing indexes it by adapter position.
                    if (hmDeviceBackedupItemsAdapter == null) {
                        Log.d(TAG, "onClick currentStatus == STATUS_NONE hmDeviceBackedupItemsAdapter is null !! ");
                    } else {
                        selectedIndices = hmDeviceBackedupItemsAdapter.getSelectedList();
                        checkNetworkStatusBeforeCloudRestore();
                    }
                } else if (currentStatus == STATUS_RESTORE_INITIATED) {
                    cancelConfirmationFromUser();
                }
            } else if (mSCloudBNRPHS1Supported) {
                // Older layout with PHS1 cloud support: goes through the network check instead of
                // restoring directly.
                checkNetworkStatusBeforeCloudRestore();
            } else {
                // Older layout without cloud support: a local restore, possibly deferred until
                // data exchange finishes.
                processRestoreButton();
            }
        } else if (v.getId() == R.id.layout_skip_button) {
            // Skip: mRestoreEnabled is set to false so the data-exchange handler also chooses
            // reset. The default text templates are rebuilt by deleting the stored ones and
            // inserting the defaults.
            SALogUtil.insertSALog("711", 7010L, "Skip_Restore");
            Log.d(TAG, "onClick reset");
            mRestoreEnabled = false;
            HostManagerInterface.getInstance().startReset(mDeviceId);
            clearGeneralMessagesDB();
            fillDBGeneralMessage();
        } else if (bnrPhase >= 2 && (v.getId() == R.id.next_button_layout || v.getId() == R.id.next_button_items_layout)) {
            // On the options screen, Next either opens the item list and starts loading, or skips
            // exactly as the Skip button does, depending on which option is checked.
            if (restoreOptions.getVisibility() == View.VISIBLE) {
                if (showRestoreCheckBox.isChecked()) {
                    Log.d(TAG, "open restore page");
                    setView(VIEW_PHASE2_RESTORE_ITEMS);
                    phase1DataReceived = false;

                    // Two requests start in parallel: cloud backup info, answered to mUIHandler as
                    // 4100, and the watch's device list, answered by broadcast.
                    HostManagerInterface.getInstance().getCloudBNRInfo();
                    Log.d(TAG, "initAfterHostManagerConnected onCreate mUIHandler : " + mUIHandler);
                    HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
                    enableRestoreButton(false);
                    JSONObject msgid = new JSONObject();
                    try {
                        msgid.put("msgId", "bnr_restore_get_devices_list_info");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_RESTORE_GET_DEVICES_LIST_INFO, mDeviceId,
                            8003, msgid.toString());
                    dlgDismissHandler = new Handler();
                    loadingItemsProgressBar.setIndeterminate(true);
                    // Fires after 120000 ms, two minutes, unless findDeviceList removed it first.
                    // If the watch never answered, or cloud backups exist, the screen offers
                    // Retry. Otherwise the watch has answered and the cloud list is empty, so the
                    // list is built from the watch's entries.
                    dlgDismissHandler.postDelayed(myRunnable = new Runnable() {

                        @Override
                        public void run() {
                            if ((backupList != null && !backupList.isEmpty()) || !listReceivedFromGear) {
                                if (isJapanModel) {
                                    restoreCaption.setText(getResources().getString(R.string.restore_data_not_received_japan));
                                } else {
                                    restoreCaption.setText(getResources().getString(R.string.restore_data_not_received));
                                }
                                if (mIsMultiWindowMode) {
                                    loadingItemsProgressBar.setVisibility(View.GONE);
                                } else {
                                    loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                                }
                                currentStatus = STATUS_RETRY_OPTION;
                                updateBottomBarText();
                            } else {
                                android.util.Log.d(TAG, "dlgDismissHandler postDelayed ");
                                if (mIsMultiWindowMode) {
                                    loadingItemsProgressBar.setVisibility(View.GONE);
                                } else {
                                    loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                                }
                                findDeviceList();
                            }
                        }
                    }, 120000);
                } else {
                    Log.d(TAG, "skipping restore page");
                    SALogUtil.insertSALog("711", 7010L, "Skip_Restore");
                    Log.d(TAG, "onClick reset");
                    mRestoreEnabled = false;
                    HostManagerInterface.getInstance().startReset(mDeviceId);
                    clearGeneralMessagesDB();
                    fillDBGeneralMessage();
                }
            } else if (bnrPhase >= 2) {
                // On the item list screen, Next carries the Restore label and repeats the Restore
                // button's three status branches.
                isPhase1Restore = false;
                if (currentStatus == STATUS_RETRY_OPTION) {
                    if (isJapanModel) {
                        restoreCaption.setText(getResources().getString(R.string.searching_backup_data_japan));
                    } else {
                        restoreCaption.setText(getResources().getString(R.string.searching_backup_data));
                    }
                    loadingItemsProgressBar.setVisibility(View.VISIBLE);
                    JSONObject msgid = new JSONObject();
                    try {
                        msgid.put("msgId", "bnr_restore_get_devices_list_info");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_RESTORE_GET_DEVICES_LIST_INFO, mDeviceId,
                            8003, msgid.toString());
                    if (dlgDismissHandler != null) {
                        dlgDismissHandler.postDelayed(myRunnable, 120000);
                    }
                    enableRestoreButton(false);
                } else if (currentStatus == STATUS_NONE) {
                    if (hmDeviceBackedupItemsAdapter == null) {
                        Log.d(TAG, "onClick currentStatus == STATUS_NONE hmDeviceBackedupItemsAdapter is null !! ");
                    } else {
                        selectedIndices = hmDeviceBackedupItemsAdapter.getSelectedList();
                        checkNetworkStatusBeforeCloudRestore();
                    }
                } else if (currentStatus == STATUS_RESTORE_INITIATED) {
                    cancelConfirmationFromUser();
                }
            }

        } else if (bnrPhase >= 2 && (v.getId() == R.id.prev_button_layout || v.getId() == R.id.prev_button_items_layout)) {
            // Prev returns to the options only while the options are hidden; setView(VIEW_INITIAL)
            // itself refuses while the loading bar is visible.
            Log.d(TAG, "cancel Restore");
            if (restoreOptions.getVisibility() == View.GONE) {
                setView(VIEW_INITIAL);
            }
        } else if (bnrPhase >= 2 && (v.getId() == deviceSelctionAnchor.getId())) {
            // handleDeviceListDisplay builds a fresh single-choice dialog; it relies on
            // restoreDevices and mDeviceItemsList having been set by findDeviceList.
            handleDeviceListDisplay();
            mBuilderDeviceSelection.show();
        } else if (bnrPhase >= 2 && (v.getId() == selectAllLayout.getId())) {
            // Toggles the select-all state, applies it to every item and re-evaluates whether
            // Restore can be enabled.
            selectAllStatus = selectAllStatus ? false : true;
            modifySelectAllStatus(selectAllStatus);
            modifySelectedStatusOfAllItems(selectAllStatus);
            updateBottomBarStatus();
            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches between the two phase-2 screens. VIEW_INITIAL also detaches mUIHandler, drops the
     * adapter and clears listReceivedFromGear, so reopening the list starts a fresh load.
     */
    private void setView(int id) {
        android.util.Log.d(TAG, "setView()::id = " + id);
        switch (id) {
            case VIEW_INITIAL:
                // Going back is ignored while the loading bar is visible, that is, during loading
                // or an active restore.
                if (loadingItemsProgressBar.getVisibility() != View.VISIBLE) {
                    restoreDeviceAndItems.setVisibility(View.GONE);
                    if (mIsMultiWindowMode) {
                        loadingItemsProgressBar.setVisibility(View.GONE);
                    } else {
                        loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                    }
                    restoreOptions.setVisibility(View.VISIBLE);
                    restoreCaption.setText(getResources().getString(R.string.select_backed_up_data_to_restore));
                    HostManagerInterface.getInstance().setRestoreListener(null);
                    hmDeviceBackedupItemsAdapter = null;
                    listReceivedFromGear = false;
                    backedupListView.setFocusable(false);
                    mBottomLayout.setButtonVisibility(0, View.INVISIBLE);
                    mBottomLayout.setButtonText(1, getResources().getString(R.string.bnr_next));
                }
                break;

            // Shows the spinner and a two-line caption, shows Prev, and relabels Next as Restore
            // for the item list.
            case VIEW_PHASE2_RESTORE_ITEMS:
                restoreOptions.setVisibility(View.GONE);
                loadingItemsProgressBar.setVisibility(View.VISIBLE);
                int i = isJapanModel ? R.string.searching_backup_data_japan : R.string.searching_backup_data;
                restoreCaption.setText(getResources().getString(R.string.select_backed_up_data_to_restore) + "\n" +
                        getResources().getString(i));
                mBottomLayout.setButtonVisibility(0, View.VISIBLE);
                mBottomLayout.setButtonText(1, getResources().getString(R.string.bottom_button_restore));
                break;

            default:
                break;
        }
    }


    /**
     * Sends the host manager a JSON array of two objects: an item-name map and the chosen device.
     * Only apps and watch faces items keep their selection; others are sent as false because they
     * were already restored. Example: selection [true, true] over [Settings, Apps] gives
     * {"Settings":false,"Apps":true}.
     */
    private void sendSelectedIndicesListToHM() {
        Log.d(TAG, "sendSelectedIndicesListToHM selectedIndices");
        JSONArray restoreData = new JSONArray();
        JSONObject selectedDevice = new JSONObject();
        JSONObject restoreItem = new JSONObject();
        JSONObject jObject = new JSONObject();
        // Walks selectedIndices by position, so it must not be longer than the adapter's item
        // count.
        for (int j = 0; j < selectedIndices.length; j++) {
            BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(j);
            try {
                if (isItemTobeRestoredLater(bcItem.itemName)) {
                    restoreItem.put(bcItem.itemName, selectedIndices[j]);
                } else {
                    restoreItem.put(bcItem.itemName, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "sendSelectedIndicesListToHM restoreItem ; " + restoreItem.toString());
        // The device name and index identify which backup the deferred items belong to.
        DeviceItem item = mDeviceItemsList.get(selectedDeviceIndex);

        try {
            selectedDevice.put("deviceid", item.mDeviceName);
            selectedDevice.put("deviceindex", selectedDeviceIndex);
            restoreData.put(restoreItem);
            restoreData.put(selectedDevice);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "sendSelectedIndicesListToHM restoreItem ; " + restoreData.toString());

        mHostManagerInterface.setSelectedList(restoreData.toString(), 1002);
    }

    /**
     * Builds the stop-restoring confirmation; OK runs cancelRestore and Cancel only closes it. The
     * dialog is kept in a field so that a device-list reply can dismiss it.
     */
    private void cancelConfirmationFromUser() {

        mStopRestoringDialog = new CommonDialog(mContext, 0, 0, 3);
        mStopRestoringDialog.createDialog();
        mStopRestoringDialog.setMessage(getResources().getString(
                R.string.stop_restoring_your_data));
        mStopRestoringDialog.setCanceledOnTouchOutside(false);
        mStopRestoringDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStopRestoringDialog.dismiss();

            }
        });
        mStopRestoringDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mStopRestoringDialog.dismiss();
                cancelRestore();
            }
        });
    }

    /**
     * Three outcomes: a data-connection warning whose OK continues and whose Retry repeats this
     * check, an immediate restore when allowed, or a toast when no usable connection exists. Phase
     * 2 continues with handleGMAndGearRestore followed by processRestoreThroughGearButton, while
     * PHS1 uses processRestoreButton.
     */
    private void checkNetworkStatusBeforeCloudRestore() {

        boolean canDoRestore = DataConnectionDialog.canDisplayBNRActivity(mContext);
        boolean needToDisplayDataConnectDialog = DataConnectionDialog.needToDisplayDataConnectionDialog(mContext);

        if (needToDisplayDataConnectDialog) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bnrPhase >= 2) {
                        handleGMAndGearRestore();
                        processRestoreThroughGearButton();
                    } else if (mSCloudBNRPHS1Supported) {
                        processRestoreButton();
                    }
                }
            });

            mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkNetworkStatusBeforeCloudRestore();
                }
            });
            if (bnrPhase >= 2) {
                // The warning shows the selected size rounded to a whole number with its unit. The
                // formatted size is split at a space, a decimal comma becomes a dot, and
                // DecimalFormat("#") rounds. Example: "12,7 MB" gives 12.7, formatted as "13", so
                // 13 and "MB" are shown.
                long size = totalSizeToBackup();
                String[] sizeValue = BackupUtils.getBackupSizeStringWithLocale(size).split(" ");
                DecimalFormat decimalFormat = new DecimalFormat("#");
                long sizeToDisplay = Long.parseLong(decimalFormat.format(Double.parseDouble(sizeValue[0].replace(',', '.'))));
                mDataConnectionDialog.showDataConnectionDialogOnClickRestoreThroughGear(sizeToDisplay, sizeValue[1]);
            } else {
                mDataConnectionDialog.showDataConnectionDialog();
            }
        } else if (canDoRestore) {
            if (bnrPhase >= 2) {
                handleGMAndGearRestore();
                processRestoreThroughGearButton();
            } else if (mSCloudBNRPHS1Supported) {
                processRestoreButton();
            }
        } else {
            String msg = mContext.getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sums backupSize over the selected items; it returns 0 when nothing is selected.
     */
    private long totalSizeToBackup() {
        long total_size = 0;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                total_size += ((BackupItem) hmDeviceBackedupItemsAdapter.getItem(i)).backupSize;
            }
        }
        return total_size;
    }

    /**
     * Older-flow restore: disables and dims Skip and disables Restore. While the host manager
     * reports data exchanging, it only shows a waiting dialog, and the DATA_EXCHANGE_FINISHED
     * broadcast later starts the restore.
     */
    private void processRestoreButton() {
        mButtonSkip.setEnabled(false);
        mButtonSkip.setAlpha(0.28f);
        mButtonRestore.setEnabled(false);
        mRestoreEnabled = true;
        Log.d(TAG, "onClick restore");
        if (!mHostManagerInterface.isDataExchanging()) {
            startRestoreProcess();
        } else {
            Log.d(TAG, "doing dataExchange...start waiting progress...");
            startWaitingProgress();
        }

    }

    /**
     * Starts the part of a phase-2 restore that does not go through the watch's start request. A
     * cloud-only device (a key in deviceInfoList) is restored from its cloud file as a phase-1
     * restore. For a watch-listed device, the selected item names are handed over, and a cloud
     * restore of Settings is started if that item is selected.
     */
    private void handleGMAndGearRestore() {
        DeviceItem selectedItem = mDeviceItemsList.get(selectedDeviceIndex);
        Log.d(TAG, "handleGMAndGearRestore selectedItem : " + selectedItem.mDeviceName + " present ="
                + deviceInfoList.containsKey(selectedItem.mDeviceName));
        if (deviceInfoList.containsKey(selectedItem.mDeviceName)) {
            isPhase1Restore = true;
            isStage2over = false;
            Log.d(TAG, "handleGMAndGearRestore isPhase1Restore : " + isPhase1Restore + " device : " +
                    selectedItem.mDeviceName + " fileid : " + deviceInfoList.get(selectedItem.mDeviceName).getId());
            HostManagerInterface.getInstance().doCloudBNRRestore(deviceInfoList.get(selectedItem.mDeviceName).getId() +
                    ":" + selectedItem.mDeviceName, false);
            HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
            showRestoringDialog();
            setListAndDevieAnchorViewEnabled(false);
            enableRestoreButton(false);
        } else {
            // Joins the display names of the selected items with commas and drops the trailing
            // comma. Example: Settings and Contacts selected gives "Settings,Contacts," and then
            // "Settings,Contacts".
            String selectedItemsTransString = "";
            for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
                if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                    BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                    selectedItemsTransString += BackupUtils.getDisplayString(mContext, bcItem.itemName) + ",";
                }
            }
            selectedItemsTransString = selectedItemsTransString.substring(0, selectedItemsTransString.length() - 1);
            mHostManagerInterface.setSelectedList(selectedItemsTransString, 1004);
            showRestoringDialog();
            setListAndDevieAnchorViewEnabled(false);
            // The Settings item is restored from the cloud alongside the watch restore;
            // isGMRestoreInProgress lets cancelRestore stop it.
            if (isSettingItemSelectedForRestore()) {
                isGMRestoreInProgress = true;
                HostManagerInterface.getInstance().doCloudBNRRestore(null, true);
                HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
            }
        }
    }

    /**
     * Enables or disables the item list and the device selector together, dimming them to 0.4
     * alpha when disabled. The select-all row is left alone for "SM" devices, where it is hidden.
     */
    private void setListAndDevieAnchorViewEnabled(boolean value) {
        backedupListView.setEnabled(value);
        backedupListView.setItemsCanFocus(value);
        if (!iscdr) {
            selectAllLayout.setEnabled(value);
        }
        float f = 1.0f;
        if (value) {
            f = 1.0F;
        } else {
            f = (float) 0.4;
        }
        backedupListView.setAlpha(f);
        if (!iscdr) {
            selectAllLayout.setAlpha(f);
        }
        backedupListView.setVerticalScrollBarEnabled(value);
        deviceSelctionAnchor.setEnabled(value);
        deviceSelctionAnchor.setAlpha(f);
    }


    /**
     * Reports whether any selected item is named "Settings", ignoring case.
     */
    public boolean isSettingItemSelectedForRestore() {
        boolean settingItemSelectedForRestore = false;

        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                if (bcItem.itemName.equalsIgnoreCase("Settings")) {
                    return true;
                }
            }

        }
        return settingItemSelectedForRestore;
    }

    /**
     * Count of items restored now, set by processRestoreThroughGearButton.
     */
    private int getNumOfSelectedItems() {
        return selectedItems;
    }

    /**
     * Progress of the two parallel restores, summed on the bar and sent to the host manager with
     * code 1003. GMRestoreProgress is the Settings cloud progress halved; GearProgress is the
     * average watch item percentage, with Settings halved.
     */
    int GMRestoreProgress = 0, GearProgress = 0;

    /**
     * Set when apps or watch faces are selected; their entries wait in restoreItemsLater until
     * setNextActivity sends them as a background restore. cancelRestore clears the flag.
     */
    boolean appsAndWatchfacesRestore = false;
    JSONArray restoreItemsLater = new JSONArray();

    /**
     * Receives host manager messages for the phase-2 flow: 4098 progress, 4099 completion and 4100
     * cloud backup info.
     */
    class UIHandler extends Handler {
        public UIHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage" + msg.what);
            if (this == null) {
                return;
            }
            switch (msg.what) {
                case 4098:
                    Bundle b = msg.getData();
                    String desc = b.getString("desc");
                    int progress = b.getInt("progress");
                    int stage = b.getInt("stage");
                    int appCount = b.getInt("app_count");
                    int appNumber = b.getInt("app_number");
                    // Watch-path progress is applied only while the bar is visible, after dividing
                    // by the number of items restored now.
                    if (!isPhase1Restore && hmDeviceBackedupItemsAdapter != null) {
                        if (desc.equals("Error") && (progress == -1)) {
                            Log.d(TAG, "Error happend");
                        } else {
                            if (loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                                onProgressUpdate((progress / getNumOfSelectedItems()), desc, stage, appCount, appNumber);
                            }
                        }
                    } else if (isPhase1Restore) {
                        // In a phase-1 restore, an error restores the controls. Otherwise the
                        // three stages map onto thirds of the bar: stage 1 covers 0–33, stage 2
                        // covers 33–66 and stage 3 covers 66–100.
                        if (desc.equals("Error") && (progress == -1)) {
                            Log.d(TAG, "Error happend");
                            Toast.makeText(mContext, "Error while restoring", Toast.LENGTH_LONG).show();
                            if (loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                                if (mIsMultiWindowMode) {
                                    loadingItemsProgressBar.setVisibility(View.GONE);
                                } else {
                                    loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                            setListAndDevieAnchorViewEnabled(true);
                            enableRestoreButton(true);
                        } else {
                            if (loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                                Log.d(TAG, "handleMessage isPhase1Restore appcount" + appCount + " progress : " + progress + " stage : " + stage);
                                // Example: stage 1 at 60 gives 20; stage 2 at 50 gives (50+100)/3
                                // = 50; stage 3 at 30 gives (30+200)/3 = 76.
                                if (stage == 1) {
                                    loadingItemsProgressBar.setProgress(progress / 3);
                                } else if (stage == 2) {
                                    if (!isStage2over) { //to check if second stage of sync is over or not
                                        loadingItemsProgressBar.setProgress((progress + 100) / 3);
                                    }
                                    if (progress == 100) {
                                        isStage2over = true;
                                    }
                                } else if (stage == 3) {
                                    loadingItemsProgressBar.setProgress((progress + 200) / 3);
                                }
                            }
                        }
                    }
                    break;

                // Completion advances the wizard only for a phase-1 restore. In the watch path,
                // setNextActivity is reached from the bnr_restore_start reply instead.
                case 4099:
                    Log.d(TAG, "RestoreComplete");
                    if (isPhase1Restore) {
                        Log.d(TAG, "RestoreComplete phase1");
                        if (loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                            loadingItemsProgressBar.setProgress(100);
                            if (mIsMultiWindowMode) {
                                loadingItemsProgressBar.setVisibility(View.GONE);
                            } else {
                                loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                        setListAndDevieAnchorViewEnabled(true);
                        enableRestoreButton(true);
                        setNextActivity();
                    }
                    isGMRestoreInProgress = false;
                    break;

                // Stores the cloud backup list. If the watch's list is already in and the spinner
                // still spins, the merged device list is built now; otherwise the watch reply will
                // build it.
                case 4100:
                    Log.d(TAG, "MSG_SCLOUD_BACKUP_INFO_RECEIVED");
                    b = msg.getData();
                    CloudBackupInfo cloudInfo = (CloudBackupInfo) b.getParcelable("backupToRestore");
                    Log.d(TAG, "cloudInfo = " + cloudInfo);
                    backupList = b.getParcelableArrayList("list");
                    phase1DataReceived = true;
                    if (loadingItemsProgressBar.getVisibility() == View.VISIBLE &&
                            loadingItemsProgressBar.isIndeterminate() && listReceivedFromGear) {
                        if (mIsMultiWindowMode) {
                            loadingItemsProgressBar.setVisibility(View.GONE);
                        } else {
                            loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                        }
                        findDeviceList();
                    }

                    break;


            }
        }
    }

    /**
     * Only stages 0 and 1 count toward the Settings half of the bar. Example: an incoming 60 with
     * 3 items is 20 on arrival and becomes 10 here.
     */
    private void onProgressUpdate(int progress, String des, int stage, int appCount, int appNumber) {
        Log.d(TAG, "progress=" + progress + " des=" + des + " stage=" + stage + " appCount=" + appCount + " appNumber" + appNumber);
        if (stage == 0 || stage == 1) {
            GMRestoreProgress = progress / 2;
            updateProgressOnProgressBarGMAndGearRestore();
        }
    }

    /**
     * Shows the combined progress on the bar and reports the same number to the host manager.
     */
    private void updateProgressOnProgressBarGMAndGearRestore() {

        loadingItemsProgressBar.setProgress(GMRestoreProgress + GearProgress);
        mHostManagerInterface.setSelectedList(String.valueOf(GMRestoreProgress + GearProgress), 1003);

    }

    /**
     * Logs whether the user changed device, deselected items, or both; nothing is logged for the
     * automatic device with everything selected. For watch-listed devices it then splits the
     * selection into items restored now and apps or watch faces deferred to setNextActivity, and
     * sends bnr_restore_start for the first group.
     */
    private void processRestoreThroughGearButton() {
        if (currentDeviceIndex != -1 && currentDeviceIndex != selectedDeviceIndex &&
                !selectAllStatus) {
            Log.d(TAG, "GSIM logs both");
            LoggerUtil.insertLog(mContext.getApplicationContext(), "G063", "Both");
        } else if (currentDeviceIndex != -1 && currentDeviceIndex != selectedDeviceIndex) {
            Log.d(TAG, "GSIM logs backup device");
            LoggerUtil.insertLog(mContext.getApplicationContext(), "G063", "Backup device");
        } else if (!selectAllStatus) {
            Log.d(TAG, "GSIM logs backup data");
            LoggerUtil.insertLog(mContext.getApplicationContext(), "G063", "Backup data");
        }
        // A phase-1 restore was already started by handleGMAndGearRestore and needs no start
        // request to the watch.
        if (!isPhase1Restore) {
            DeviceItem deviceItem = mDeviceItemsList.get(selectedDeviceIndex);
            JSONArray jsonArrayData = new JSONArray();
            JSONObject jsonObjectSelected = deviceItem.getDeviceIdJSSON();
            JSONArray restoreItemsSelected = new JSONArray();
            selectedItems = 0;
            appsAndWatchfacesRestore = false;
            restoreItemsLater = new JSONArray();
            String selectedItemsString = "";
            // Example: Settings, Contacts and Apps selected gives selectedItems = 2 and
            // restoreItemsLater holding Apps; only Settings and Contacts go into the start
            // request.
            for (int j = 0; j < hmDeviceBackedupItemsAdapter.selectedList.length; j++) {
                if (hmDeviceBackedupItemsAdapter.selectedList[j]) {
                    BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(j);
                    if (isItemTobeRestoredLater(bcItem.itemName)) {
                        appsAndWatchfacesRestore = true;
                        restoreItemsLater.put(((BackupItem) hmDeviceBackedupItemsAdapter.getItem(j)).getNameJSONForRestore());
                    } else {
                        selectedItems++;
                        restoreItemsSelected.put(((BackupItem) hmDeviceBackedupItemsAdapter.getItem(j)).getNameJSONForRestore());
                        selectedItemsString += bcItem.itemName;
                    }
                }
            }
            Log.d(TAG, "Items Selected for current Restore =" + restoreItemsSelected.length());
            // With only deferred items selected, nothing is restored now, so the wizard moves on
            // at once, and setNextActivity sends the deferred request.
            if (restoreItemsSelected.length() == 0) {
                setNextActivity();
            } else {
                SALogUtil.insertSALog("716", 7022L, "Restore", selectedItemsString);
                try {
                    jsonObjectSelected.put(RESTORE_KEY_ITEM_LIST, restoreItemsSelected);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArrayData.put(jsonObjectSelected);
                Log.d(TAG, "start REstore json=" + jsonArrayData);

                JSONObject jsonToStartBackup = new JSONObject();
                try {
                    jsonToStartBackup.put("msgId", "bnr_restore_start");
                    jsonToStartBackup.put("data", jsonArrayData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showRestoringDialog();
                mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_RESTORE_START, mDeviceId,
                        8003, jsonToStartBackup.toString());
                // STATUS_RESTORE_INITIATED turns the Restore button into Cancel, and the start,
                // progress and cancel replies are accepted from now on.
                currentStatus = STATUS_RESTORE_INITIATED;
                updateBottomBarText();
            }
        }
    }

    /**
     * Items matching "apps and watch faces", "apps" or "watch faces", ignoring case, are restored
     * later in the background.
     */
    private boolean isItemTobeRestoredLater(String itemName) {
        android.util.Log.d(TAG, "itemName" + itemName);
        return itemName.equalsIgnoreCase("apps and watch faces") || itemName.equalsIgnoreCase("apps") || itemName.equalsIgnoreCase("watch faces");
    }

    /**
     * Deletes all stored call-reject messages (type 2) and then all text templates (type 1).
     * counter minus changeIndex is 0 on every pass, so the entry at index 0 is deleted count
     * times. Example: with 3 templates the indices are 0-0, 1-1 and 2-2. The counts are read again
     * afterwards only for the log.
     */
    private void clearGeneralMessagesDB() {
        Log.d(TAG, "clearGeneralMessagesDB called ");
        int countTextTemplates = mHostManagerInterface.getTextupdateCount(mDeviceId, 1);
        int countCallReject = mHostManagerInterface.getTextupdateCount(mDeviceId, 2);
        Log.d(TAG, "countTextTemplates : " + countTextTemplates + " countCallReject :" + countCallReject);
        int counter = -1;
        int changeIndex = 0;
        for (int k = 1; k <= countCallReject; k++) {
            counter++;
            mHostManagerInterface.getTextinputDelete(mDeviceId, counter - (changeIndex), 2);
            changeIndex++;
        }

        counter = -1;
        changeIndex = 0;
        for (int l = 1; l <= countTextTemplates; l++) {
            counter++;
            mHostManagerInterface.getTextinputDelete(mDeviceId, counter - (changeIndex), 1);
            changeIndex++;
        }

        countTextTemplates = mHostManagerInterface.getTextupdateCount(mDeviceId, 1);
        countCallReject = mHostManagerInterface.getTextupdateCount(mDeviceId, 2);
        Log.d(TAG, "countTextTemplates after delete: " + countTextTemplates + " countCallReject after delete:" + countCallReject);
    }

    /**
     * Inserts the default template strings for the watch. The newer array set is used when the
     * watch reports the vp1 feature. Entries are inserted from last to first; the index argument
     * is i offset by 12 for templates and 5 for call-reject messages with the newer set, and i
     * unchanged otherwise.
     */
    private void fillDBGeneralMessage() {
        Log.d(TAG, "fillDBGeneralMessage called ");
        String[] texts = null;
        String[] texts_cr = null;

        boolean isNewGearBinaryVP1 = Utilities.isSupportFeatureWearable(mDeviceId,
                "support.texttemplate.default.vp1");
        Log.v(TAG, "isNewGearBinaryVP1" + isNewGearBinaryVP1);
        if (isNewGearBinaryVP1) {
            texts = this.mContext.getResources().getStringArray(R.array.templates_b3_new);
            texts_cr = this.mContext.getResources().getStringArray(R.array.templates_wc_new);
            if (texts != null) {
                for (int i = texts.length - 1; i >= 0; --i) {
                    mHostManagerInterface.getTextinputStringCheckedValue(mDeviceId, texts[i], 1, i + 12);
                }
            }
            if (texts_cr != null) {
                for (int i = texts_cr.length - 1; i >= 0; --i) {
                    mHostManagerInterface.getTextinputStringCheckedValue(mDeviceId, texts_cr[i], 2, i + 5);
                }
            }
        } else {
            texts = this.mContext.getResources().getStringArray(R.array.templates_b3);
            texts_cr = this.mContext.getResources().getStringArray(R.array.templates_wc);
            if (texts != null) {
                for (int i = texts.length - 1; i >= 0; --i) {
                    mHostManagerInterface.getTextinputStringCheckedValue(mDeviceId, texts[i], 1, i);
                }
            }
            if (texts_cr != null) {
                for (int i = texts_cr.length - 1; i >= 0; --i) {
                    mHostManagerInterface.getTextinputStringCheckedValue(mDeviceId, texts_cr[i], 2, i);
                }
            }
        }
    }

    /**
     * Non-cancelable wait dialog; the DATA_EXCHANGE_FINISHED broadcast dismisses it and continues
     * only while it is showing.
     */
    public void startWaitingProgress() {
        mWaitingProgressDialog = new CommonDialog(mContext, 0, 4, 0);
        mWaitingProgressDialog.createDialog();
        mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
        mWaitingProgressDialog.setCancelable(false);
    }

    /**
     * Older-flow restore: builds the progress dialog and an ongoing indeterminate notification,
     * starts a cloud or local restore, and disables both buttons. Needs mButtonRestore and
     * mButtonSkip from the older layout.
     */
    public void startRestoreProcess() {
        Log.d(TAG, "startRestoreProcess()");
        prepareRestoreProgressDilog();
        notificationBuilder.setContentTitle(getString(R.string.setting_restoring))
                .setSmallIcon(R.drawable.w_manager).setOngoing(true).setProgress(0, 0, true);
        notificationBuilder.setOnlyAlertOnce(true);
        if (mSCloudBNRSupported) {
            doCloudRestore();
        } else {
            doLocalRestore();
        }
        mButtonRestore.setEnabled(false);
        mButtonSkip.setEnabled(false);
    }

    /**
     * Progress dialog of the older flow, created anew for each attempt by
     * prepareRestoreProgressDilog.
     */
    private RestoreCommonDialog mRestoreCommonDialog;

    public void OnClickCheckBox3(View v) {
        Log.d(TAG, "OnClickCheckBox3 CHECK");
    }

    /**
     * Local restores show the raw progress value on the dialog's bar and text.
     */
    protected void onLocalProgressUpdate(int progress, String des) {
        Log.d(TAG, "onProgressUpdate" + progress);

        mRestoreCommonDialog.updateProgressOnProgressBar(progress);
        mRestoreCommonDialog.updateProgressOnTextView(progress);
    }

    /**
     * Applies a cloud progress update only if it moves the bar forward or reaches a later stage.
     * Example: at stage 1 with 60 shown, an update of 50 is ignored, while stage 2 at 10 is
     * applied. The title counts 3 stages when the backup has apps to reinstall and 2 otherwise.
     */
    protected void onCloudProgressUpdate(int progress, String des, int stage, int appCount, int appNumber) {
        Log.d(TAG, "onProgressUpdate " + progress + " " + des + " " + stage);

        if (mCurrentRestoreStage == 3 && stage == 2) {// keep stage 3 details when a later stage 2 update arrives
            stage = mCurrentRestoreStage;
            appCount = mAppCnt;
            appNumber = mAppNum;
            des = mDesc;
        }
        if (mRestoreCommonDialog.getProgress() < progress || mCurrentRestoreStage < stage) {
            // to avoid negative progression
            mCurrentRestoreStage = stage;
            mAppCnt = appCount;
            mAppNum = appNumber;
            mDesc = des;
            String bodyText = mContext.getString(R.string.cloud_restore_dialog_content_downloading);
            switch (stage) {
                case 1:
                    bodyText = mContext.getString(R.string.cloud_restore_dialog_content_downloading);
                    break;
                case 2:
                    bodyText = mContext.getString(R.string.cloud_restore_dialog_content_restoring);
                    break;
                case 3:
                    bodyText = mContext.getString(R.string.cloud_restore_dialog_content_reinstalling, appNumber,
                            appCount, des);
                    break;
                default:
                    break;
            }
            int appsInstalled;
            if (mCloudBackupInfo == null) {
                appsInstalled = 0;
            } else {
                appsInstalled = mCloudBackupInfo.getReinstallAppsCount();
            }
            int i = (appsInstalled > 0) ? 3 : 2;
            mRestoreCommonDialog.setTitle(mContext.getString(R.string.cloud_restore_dialog_header, stage, i));
            mRestoreCommonDialog.setMessage(bodyText);
            mRestoreCommonDialog.updateProgressOnProgressBar(progress);
            mRestoreCommonDialog.updateProgressOnTextView(progress);
        }
    }

    /**
     * A new dialog is created on every call. Cloud restores open with stage 1 of 3 and the
     * downloading text, and onCloudProgressUpdate then refines both.
     */
    public void prepareRestoreProgressDilog() {
        mRestoreCommonDialog = new RestoreCommonDialog(mContext);
        mRestoreCommonDialog.createDialog();

        if (mSCloudBNRSupported) {
            mRestoreCommonDialog.setTitle(mContext.getString(R.string.cloud_restore_dialog_header, 1, 3));
            mRestoreCommonDialog.setMessage(mContext.getString(R.string.cloud_restore_dialog_content_downloading));
        }
    }

    /**
     * Popup width is 96.7% of the screen width, capped at 570 dp. Example: a 1080-pixel screen at
     * density 3 gives 1044, below the 1710-pixel cap.
     */
    private int calcPopupWidth() {
        int nWidth = (int) ((mContext.getApplicationContext().getResources().
                getDisplayMetrics().widthPixels) * 0.967);
        if (nWidth > convertDipToPixels(570)) // if the dialog will be bigger
            // than max width, fix it to max
            // width.
            nWidth = convertDipToPixels(570);
        return nWidth;
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating. Example: 570 dp
     * at density 2.625 gives 1496.25 plus 0.5, which truncates to 1496.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows a progress or cancel error; its OK puts the screen into the retry state rather than
     * leaving it.
     */
    private void showAlertDialog(int stringId) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setMessage(getString(stringId));

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                currentStatus = STATUS_RETRY_OPTION;
                updateBottomBarText();
            }
        });

        alertDialog.show();
    }

    /**
     * Enables or dims the restore text (0.85 or 0.28 alpha). The restore row and both bottom
     * buttons follow only when the restore row exists; nothing changes while restoreNow is null.
     */
    private void enableRestoreButton(boolean enable) {
        if (restoreNow != null) {
            restoreNow.setEnabled(enable);
            float f = enable ? 0.85f : 0.28f;
            restoreNow.setAlpha(f);
            if (mButtonRestore != null) {
                mButtonRestore.setEnabled(enable);
                mBottomLayout.setNextButtonEnabled(enable);
                mBottomLayout.setPrevButtonEnabled(enable);
            }
        }
    }

    /**
     * Plain OK dialog in the device-list theme; cancelable controls whether touching outside
     * closes it.
     */
    private void showDialog(int tID, int mID, boolean cancelable) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.ThemeDeviceListDialog).create();
        alertDialog.setTitle(tID);
        alertDialog.setMessage(getString(mID));

        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.bnr_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Replaces the device list with the watch's reply. If the cloud list already arrived non-empty
     * and the spinner still spins, the merged list is built now. It also installs the item click
     * listener that toggles an item's selection.
     */
    private void updateUIAsPerResponse(String data) {
        this.mDeviceItemsList = BackupUtils.getBackupDeviceListFromJSON(data);
        if (loadingItemsProgressBar != null && loadingItemsProgressBar.getVisibility() == View.VISIBLE &&
                loadingItemsProgressBar.isIndeterminate()) {
            if (backupList != null && !backupList.isEmpty()) {
                findDeviceList();
                if (mIsMultiWindowMode) {
                    loadingItemsProgressBar.setVisibility(View.GONE);
                } else {
                    loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }
        backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hmDeviceBackedupItemsAdapter.selectedList[position] = !hmDeviceBackedupItemsAdapter.selectedList[position];
                Log.d(TAG, "onItemClick at " + position + " is " + hmDeviceBackedupItemsAdapter.selectedList[position]);
                updateSelectAllLayout();
                updateBottomBarStatus();
                hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
            }
        };
        backedupListView.setOnItemClickListener(backedupListViewItemClickListener);
    }

    /**
     * Sets the select-all checkbox to true only if every item is selected; any single unchecked
     * item clears it.
     */
    private void updateSelectAllLayout() {
        Log.d(TAG, "updateSelectAllLayout");
        if (hmDeviceBackedupItemsAdapter == null || hmDeviceBackedupItemsAdapter.selectedList == null) {
            return;
        }
        selectAllStatus = true;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (!hmDeviceBackedupItemsAdapter.selectedList[i]) {
                selectAllStatus = false;
                break;
            }
        }
        Log.d(TAG, "updateSelectAllLayout = " + selectAllStatus);
        CheckBox checkBoxSelectAll = (CheckBox) selectAllLayout.findViewById(R.id.item_checkbox);
        checkBoxSelectAll.setChecked(selectAllStatus);
    }

    /**
     * Shows the chosen device and its items with everything preselected. On first use it picks the
     * device whose name matches the connected watch's original Bluetooth name, or else the newest
     * backup. An empty list shows a toast and moves the wizard on.
     */
    private void handleSelectedDeviceAndBackedupItems() {
        if (mDeviceItemsList != null && mDeviceItemsList.size() > 0) {
            restoreCaption.setText(getResources().getString(R.string.oobe_restore_watch_data_loaded));
            restoreDeviceAndItems.setVisibility(View.VISIBLE);

            String currentDevice = SharedCommonUtils.getOriginalBTName(mDeviceId);
            Log.d(TAG, "handleSelectedDeviceAndBackedupItems currentDevice " + currentDevice);
            if (selectedDeviceIndex == -1) {
                for (int i = 0; i < mDeviceItemsList.size(); i++) {
                    DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                    if (mDeviceItem.mDeviceName.equals(currentDevice)) {
                        Log.d(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mDeviceName " + mDeviceItem.mDeviceName);
                        selectedDeviceIndex = i;
                        currentDeviceIndex = i;
                        break;
                    }
                }
                // If no backup matches the current watch's name, the code picks the entry with
                // the newest timestamp.
                if (selectedDeviceIndex == -1) {
                    // Example: timestamps [100, 300, 200] start at index 0 with 100, move to index
                    // 1 at 300, and stay there, so index 1 is chosen.
                    selectedDeviceIndex = 0;
                    long mTimeStamp;
                    long latestBackupTime = mDeviceItemsList.get(0).mTimeStamp;
                    for (int i = 1; i < mDeviceItemsList.size(); i++) {
                        DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                        if (mDeviceItem.mTimeStamp > latestBackupTime) {
                            Log.d(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mTimeStamp " + mDeviceItem.mTimeStamp);
                            mTimeStamp = mDeviceItem.mTimeStamp;
                            selectedDeviceIndex = i;
                            latestBackupTime = mTimeStamp;
                        }

                    }
                    currentDeviceIndex = selectedDeviceIndex;
                }
            }
            DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);
            Log.d(TAG, "handleSelectedDeviceAndBackedupItems selectedDevice " + selectedDevice);

            selectAllStatus = true;
            iscdr = false;
            // Names starting with "SM" get one of two family labels, chosen by whether the model
            // starts with "SM-R76" or "SM-R77". The model is appended in parentheses unless it is
            // the only cloud device of its family.
            if (selectedDevice.mDeviceName.startsWith("SM")) {
                iscdr = true;
                String gearName = selectedDevice.mDeviceName.startsWith("SM-R76") ||
                        selectedDevice.mDeviceName.startsWith("SM-R77") ? " Gear S3" : " Gear S2";
                gearName = gearName.trim();
                Log.d(TAG, "getView gearName : " + gearName + " GearS3count : " + s3count + " GearS2count : " + s2count);
                if (gearName.equalsIgnoreCase("Gear S3") && s3count == 1) {
                    Log.d(TAG, "getView only 1 S3");
                    selectedDeviceDisplayNameView.setText(gearName);
                } else if (gearName.equalsIgnoreCase("Gear S2") && s2count == 1) {
                    Log.d(TAG, "getView only 1 S2");
                    selectedDeviceDisplayNameView.setText(gearName);
                } else {
                    selectedDeviceDisplayNameView.setText(gearName + "(" + selectedDevice.mDeviceName + ")");
                }
            } else {
                selectedDeviceDisplayNameView.setText(selectedDevice.mDeviceName);
            }
            selectedDeviceBackedupDateView.setText(HostManagerUtils.getStringTime(mContext, selectedDevice.mTimeStamp));
            List<BackupItem> selectedDeviceBackupItemList = selectedDevice.mBackupItemList;
            Log.d(TAG, "handleSelectedDeviceAndBackedupItems selectedDeviceBackupItemList " + selectedDeviceBackupItemList);
            // A new adapter is built for each device choice, with every item selected.
            hmDeviceBackedupItemsAdapter = new HMDeviceBackedupItemsAdapter(mContext, selectedDeviceBackupItemList, true);
            modifySelectedStatusOfAllItems(selectAllStatus);
            if (!iscdr) {
                modifySelectAllStatus(selectAllStatus);
            }
            backedupListView.setAdapter(hmDeviceBackedupItemsAdapter);
            if (!iscdr) {
                selectAllLayout.setVisibility(View.VISIBLE);
            } else {
                Log.d(TAG, "handleSelectedDeviceAndBackedupItems selectAllLayout gone");
                selectAllLayout.setVisibility(View.GONE);
            }

            // Loading is over, so the button returns to Restore and is enabled.
            currentStatus = STATUS_NONE;
            updateBottomBarText();
            enableRestoreButton(true);
            if (backedupListViewItemClickListener == null) {
                backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        hmDeviceBackedupItemsAdapter.selectedList[position] = !hmDeviceBackedupItemsAdapter.selectedList[position];
                        Log.d(TAG, "onItemClick at " + position + " is " + hmDeviceBackedupItemsAdapter.selectedList[position]);
                        updateSelectAllLayout();
                        updateBottomBarStatus();
                        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
                    }
                };
                backedupListView.setOnItemClickListener(backedupListViewItemClickListener);
            }
            // Accessibility text names the selector as a dropdown and includes the chosen device.
            String contentDescription = getResources().getString(R.string.select_device).toString() + "," +
                    getResources().getString(R.string.text_dropdown_list_tts).toString() + "," +
                    selectedDevice.mDeviceName;
            deviceSelctionAnchor.setContentDescription(contentDescription);
        } else {
            // No devices from either source: a toast shows, and the wizard moves on.
            String msg = mContext.getResources().getString(R.string.status_no_backup_data);
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            setNextActivity();
        }

    }

    private void adjustListViewParams() {
        BackupUtils.setListViewHeightBasedOnChildren(backedupListView);
        backedupListView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Builds the device selection dialog around a new adapter with the current choice checked.
     * Picking a device shows its items and closes the dialog; the caller shows the builder.
     */
    private void handleDeviceListDisplay() {
        mBackupDeviceListAdapter = new BackupDeviceListAdapter(mContext, mDeviceItemsList, selectedDeviceIndex);
        if (!restoreDevices.isEmpty()) {
            mBackupDeviceListAdapter.setCDRDeviceList(restoreDevices);
        }
        mBuilderDeviceSelection = new AlertDialog.Builder(mContext, R.style.ThemeDeviceListDialog);
        mBuilderDeviceSelection.setSingleChoiceItems(mBackupDeviceListAdapter, selectedDeviceIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedDeviceIndex = which;
                handleSelectedDeviceAndBackedupItems();
                dialog.dismiss();
            }

        });
        mBuilderDeviceSelection.create();
        Log.d(TAG, "parseJSONAndSetAdapter " + mDeviceItemsList.size());
    }

    /**
     * Updates each reported item's status and percentage on the matching selected adapter item,
     * then sets GearProgress to the sum divided by selectedItems. Settings counts half, since the
     * other half comes from its cloud restore. Example: Settings at 80 counts 40, Contacts at 100;
     * with 2 items (140) / 2 = 70.
     */
    private void parseJSONAndProgressStatus(JSONArray data) {
        int totalPercentage = 0;
        for (int i = 0; i < data.length(); i++) {
            try {
                String item = data.getJSONObject(i).getString("restore_item");
                // Only the first selected adapter item with the same name, ignoring case, receives
                // the values.
                for (int j = 0; j < selectedIndices.length; j++) {
                    if (selectedIndices[j]) {
                        BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(j);
                        if (item.equalsIgnoreCase(bcItem.itemName)) {
                            String status = data.getJSONObject(i).getString("status");
                            long timestamp = data.getJSONObject(i).getLong("timestamp");
                            int percentage = data.getJSONObject(i).getInt("percentage");
                            if (bcItem.itemName.equalsIgnoreCase("settings")) {
                                percentage = percentage / 2;
                            }
                            bcItem.status = status;
                            bcItem.percentage = percentage;
                            totalPercentage += percentage;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int percentOver = totalPercentage / selectedItems;
        Log.d(TAG, "totalPercentage : " + totalPercentage + " selectedItems : " + selectedItems + " percentOver : " + percentOver);
        GearProgress = percentOver;
        updateProgressOnProgressBarGMAndGearRestore();
        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the select-all checkbox, highlight and accessibility text; hidden "SM" devices are
     * skipped.
     */
    private void modifySelectAllStatus(boolean selectAllStatus) {
        if (!iscdr) {
            CheckBox checkBoxSelectAll = (CheckBox) selectAllLayout.findViewById(R.id.item_checkbox);
            checkBoxSelectAll.setChecked(selectAllStatus);
            String selectedDescription;
            if (selectAllStatus) {
                selectAllLayout.setBackgroundResource(R.color.list_selected_color);
                selectedDescription = getString(R.string.accs_opt_selected_tts);
            } else {
                selectAllLayout.setBackgroundResource(0);
                selectedDescription = getString(R.string.accs_opt_not_selected_tts);
            }
            selectAllLayout.setContentDescription(getResources().getText(R.string.select_all_bnr) + ", " + selectedDescription);
        }
    }

    /**
     * Sets every entry of the adapter's selection to the same value; it does nothing before an
     * adapter exists.
     */
    private void modifySelectedStatusOfAllItems(boolean status) {
        if (hmDeviceBackedupItemsAdapter == null || hmDeviceBackedupItemsAdapter.selectedList == null) {
            return;
        }
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            hmDeviceBackedupItemsAdapter.selectedList[i] = status;
        }
    }

    /**
     * Updates the action button for the current status. A pending cancel disables the buttons
     * instead of changing the label, and Retry also re-enables them.
     */
    private void updateBottomBarText() {
        switch (currentStatus) {
            case STATUS_NONE:
                mBottomLayout.setButtonText(1,
                        getResources().getString(R.string.bottom_button_restore));
                restoreNow.setText(getResources().getText(R.string.bottom_button_restore));
                break;
            case STATUS_RESTORE_INITIATED:
                mBottomLayout.setButtonText(1,
                        getResources().getString(R.string.cancel));
                restoreNow.setText(getResources().getText(R.string.cancel));
                mBottomLayout.setButtonVisibility(0, View.INVISIBLE);
                break;
            case STATUS_RESTORE_CANCEL_INITIATED:
                mButtonRestore.setEnabled(false);
                mBottomLayout.setNextButtonEnabled(false);
                mBottomLayout.setPrevButtonEnabled(false);
                break;
            case STATUS_RETRY_OPTION:
                mBottomLayout.setButtonText(1,
                        getResources().getString(R.string.button_retry));
                restoreNow.setText(getResources().getString(R.string.button_retry));
                enableRestoreButton(true);
                break;
        }
    }

    /**
     * Restore and both bottom buttons are enabled as long as at least one item is selected.
     */
    private void updateBottomBarStatus() {
        boolean[] selectedArray = hmDeviceBackedupItemsAdapter.selectedList;
        boolean atLeastOneItemSelected = false;
        for (int i = 0; i < selectedArray.length; i++) {
            if (selectedArray[i]) {
                atLeastOneItemSelected = true;
                break;
            }
        }
        Log.d(TAG, "restore Button will be " + atLeastOneItemSelected);
        enableRestoreButton(atLeastOneItemSelected);
        mButtonRestore.setEnabled(atLeastOneItemSelected);
        mBottomLayout.setNextButtonEnabled(atLeastOneItemSelected);
        mBottomLayout.setPrevButtonEnabled(atLeastOneItemSelected);
    }

    /**
     * Model code mapped to the newest cloud backup record of that model not already listed by the
     * watch; built by findDeviceList.
     */
    private HashMap<String, CloudBackupInfo> deviceInfoList;

    /**
     * Stops the timeout and merges the cloud backups into mDeviceItemsList. Records are kept when
     * their model is in validGears and their device id is not already listed by the watch, with
     * the newest record kept per model. Each record becomes a device with one combined item. It
     * then always calls handleSelectedDeviceAndBackedupItems.
     */
    private void findDeviceList() {
        restoreDevices = new ArrayList<>();
        Log.d(TAG, "findDeviceList backupList : " + backupList);
        deviceInfoList = new HashMap<String, CloudBackupInfo>();
        if (dlgDismissHandler != null) {
            Log.d(TAG, "bnr_restore_get_devices_list_info dlgDismissHandler");
            dlgDismissHandler.removeCallbacks(myRunnable);
            dlgDismissHandler = null;
        }
        if (backupList != null && !backupList.isEmpty()) {
            Log.d(TAG, "findDeviceList data present");
            for (CloudBackupInfo data : backupList) {
                if (data.getGearModel() != null && validGears.contains(data.getGearModel())) {
                    Log.d(TAG, "data : " + data.getGearModel());
                    if (!isPhase2BackupAvailable(data)) {
                        Log.d(TAG, "phase1 backup size : " + data.getSize() + " device name : " + data.getDeviceName());
                        // Example: two records of the same model with times 10 and 20 leave only
                        // the time-20 record in the map.
                        if (!deviceInfoList.containsKey(data.getGearModel())) {
                            deviceInfoList.put(data.getGearModel(), data);
                        } else if ((deviceInfoList.get(data.getGearModel()).getTime() < data.getTime())) {
                            deviceInfoList.put(data.getGearModel(), data);
                        }

                    }

                }
            }
            Log.d(TAG, "findDeviceList list : " + deviceInfoList);
            // The static family counts are recounted from this map on each build.
            s3count = 0;
            s2count = 0;
            Iterator<String> iterator = deviceInfoList.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject jo = new JSONObject();
                JSONArray ja = new JSONArray();
                JSONObject bjo = new JSONObject();
                if (key.startsWith("SM-R76") || key.startsWith("SM-R77")) {
                    s3count++;
                } else {
                    s2count++;
                }
                Log.d(TAG, "findDeviceList s3count : " + s3count + " s2count : " + s2count);
                try {
                    // The combined item's timestamp and size come from the record; cid_list is put
                    // as null.
                    bjo.put("backup_item", mContext.getString(R.string.settings_app_and_watch_faces));
                    bjo.put("timestamp", deviceInfoList.get(key).getTime());
                    bjo.put("backup_size", deviceInfoList.get(key).getSize());
                    bjo.put("cid_list", null);

                    ja.put(bjo);
                    Log.d(TAG, "findDeviceList backup item  : " + ja + " jsonobj : " + bjo);
                    jo.put("device_name", key);
                    jo.put("device_id", deviceInfoList.get(key).getDeviceId());
                    jo.put("timestamp", deviceInfoList.get(key).getTime());
                    jo.put("backup_item_list", ja);
                    Log.d(TAG, "findDeviceList jo : " + jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DeviceItem di = new DeviceItem(jo);
                if (mDeviceItemsList == null) {
                    mDeviceItemsList = new ArrayList<DeviceItem>();
                }
                mDeviceItemsList.add(di);
                restoreDevices.add(key);

            }
            // The adapter is created only if the selection dialog has not built one yet, and then
            // receives the cloud device keys.
            if (mBackupDeviceListAdapter == null) {
                mBackupDeviceListAdapter = new BackupDeviceListAdapter(mContext, mDeviceItemsList, 0);
            }
            mBackupDeviceListAdapter.setCDRDeviceList(restoreDevices);
            mBackupDeviceListAdapter.notifyDataSetChanged();
            Log.d(TAG, "findDeviceList list : " + deviceInfoList);
            Log.d(TAG, "findDeviceList restoreDevices : " + restoreDevices);
            handleSelectedDeviceAndBackedupItems();
        } else {
            // With no cloud backups, the list consists of the watch's entries only.
            Log.d(TAG, "mBackupInfo is null !!");
            handleSelectedDeviceAndBackedupItems();
        }
    }

    /**
     * True when the record's device id matches, ignoring case, a device already listed by the
     * watch, so findDeviceList leaves that record out.
     */
    private boolean isPhase2BackupAvailable(CloudBackupInfo mInfo) {
        if (mDeviceItemsList != null && mDeviceItemsList.size() > 0) {
            for (int i = 0; i < mDeviceItemsList.size(); i++) {
                Log.d(TAG, "isPhase2BackupAvailable mInfo.getDeviceId() : " + mInfo.getDeviceId() + "  mDeviceItemsList.get(i).mDeviceId ; " + mDeviceItemsList.get(i).mDeviceId);
                if (mInfo.getDeviceId().equalsIgnoreCase(mDeviceItemsList.get(i).mDeviceId)) {
                    Log.d(TAG, "isPhase2BackupAvailable ret : true");
                    return true;
                }
            }
        }
        Log.d(TAG, "isPhase2BackupAvailable ret : false");
        return false;
    }
}
