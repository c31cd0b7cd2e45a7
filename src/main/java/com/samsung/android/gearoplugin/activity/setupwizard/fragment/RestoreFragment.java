/*
 * Drives the setup-wizard screen where the user picks an earlier watch backup and the items to
 * restore from it, then runs the restore with a progress dialog and an ongoing notification before
 * routing to the next setup step. onCreate reads the device id, name and cloud flags from the
 * launch intent and arguments, and loadRestoreOptions binds the views. updateUIAsPerResponse
 * parses the backup list into mDeviceItemsList; findDeviceList can add cloud phase-1 entries, and
 * handleSelectedDeviceAndBackedupItems then picks a device and builds the item adapter. Item
 * selection lives in the adapter's selectedList, which the click listener, the select-all checkbox
 * and the bottom-bar state all read. Progress arrives through onProgressUpdate and
 * parseJSONAndProgressStatus, is summed from GMRestoreProgress and GearProgress, and
 * setNextActivity decides which step follows.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.LayoutDirection;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.BNRUtil;
import com.samsung.android.gearoplugin.activity.backuprestore.BackupDeviceListAdapter;
import com.samsung.android.gearoplugin.activity.backuprestore.BackupItem;
import com.samsung.android.gearoplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.gearoplugin.activity.backuprestore.DeviceItem;
import com.samsung.android.gearoplugin.activity.backuprestore.ErrorCodeBackupRestore;
import com.samsung.android.gearoplugin.activity.backuprestore.OOBERestoreItemsAdapter;
import com.samsung.android.gearoplugin.activity.backuprestore.RestoreCommonDialog;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the restore screen's state in fields that its methods share. Most view fields are only set
 * by loadRestoreOptions, and the adapter only by handleSelectedDeviceAndBackedupItems, so most UI
 * methods expect those to have run first.
 */
public class RestoreFragment extends Fragment {
    private static final String TAG = "[R]" + "RestoreFragment";
    protected static final String ACTION_SYSTEM_RESTORE_FAILED = "com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED";
    /**
     * Cloud and local restores both post under this id, so a later post replaces the earlier
     * notification rather than adding a second one.
     */
    protected static final int RESTORE_NOTIFICATION_ID = 9110;
    /**
     * currentStatus holds one of these codes and updateBottomBarText switches on it; a value
     * outside the four codes leaves the bottom bar unchanged.
     */
    protected static final int STATUS_NONE = 0;
    protected static final int STATUS_RESTORE_INITIATED = 1;
    protected static final int STATUS_RESTORE_CANCEL_INITIATED = 2;
    protected static final int STATUS_RETRY_OPTION = 4;
    protected static final int VIEW_INITIAL = 1001;
    /**
     * Passed as the second argument to setSelectedList when sendSelectedIndicesListToHM reports
     * the user's selection.
     */
    protected static final int VIEW_PHASE2_RESTORE_ITEMS = 1002;
    /**
     * Static, so the counts are shared by all instances. findDeviceList resets and recounts them
     * for each phase-1 model, and handleSelectedDeviceAndBackedupItems shows the bare model label
     * only when its count is exactly 1.
     */
    protected static int s3count = 0;
    protected static int s2count = 0;

    /**
     * Cloud backup entries; findDeviceList merges them into the device list, and
     * updateUIAsPerResponse calls it only when this list is non-null and non-empty.
     */
    protected List<CloudBackupInfo> backupList = null;
    protected boolean backgroundRestoreStarted = false;
    /**
     * Added to selectedItems to form the divisor of the overall progress in
     * parseJSONAndProgressStatus.
     */
    protected int backgroundRestoreItemCount = 0;
    protected boolean iscdr = false;

    protected boolean isPhase1Restore = false;
    protected boolean listReceivedFromGear = false;
    protected boolean phase1DataReceived = false;
    protected Activity mActivity;
    protected Activity mContext;
    protected HostManagerInterface mHostManagerInterface;
    protected String mDeviceId = null;
    protected String mDeviceName = null;
    protected Intent mLaunchIntent = null;
    protected static String RESTORE_ACTIVITY_STOP = "restore_activity_stop";
    protected CloudBackupInfo mCloudBackupInfo = null;

    /**
     * The two parts of the progress bar value; updateProgressOnProgressBarGMAndGearRestore adds
     * them together. GMRestoreProgress comes from onProgressUpdate and GearProgress from
     * parseJSONAndProgressStatus.
     */
    protected int GMRestoreProgress = 0;
    protected int GearProgress = 0;
    /**
     * When true, setNextActivity sends the selection and a background restore request before it
     * leaves this screen.
     */
    protected boolean backgroundRestorePresent = false;
    protected StringBuffer bgRestoreItemNames = null;
    protected Runnable myRunnable;
    protected Handler dlgDismissHandler;

    /**
     * Starts empty and is passed as the item list of the background restore request in
     * setNextActivity.
     */
    protected JSONArray restoreItemsLater = new JSONArray();
    protected boolean mRestoreEnabled = true;
    protected RestoreCommonDialog mRestoreCommonDialog;
    protected CommonDialog mWaitingProgressDialog = null;
    protected CommonDialog mDisconnectDialog = null;
    protected DataConnectionDialog mDataConnectionDialog = null;

    protected boolean mSCloudBNRSupported = false;
    protected boolean mSCloudBNRPHS1Supported = false;
    protected boolean mSCloudBNRPHS2Supported = false;
    protected int bnrPhase = 0;

    protected TextView selectedDeviceDisplayNameView;
    protected TextView selectedDeviceBackedupDateView;
    protected ListView backedupListView;
    protected LinearLayout mButtonSkip;
    protected LinearLayout mButtonRestore;
    protected TextView restoreNow;
    protected View deviceSelctionAnchor;
    protected View selectAllLayout;
    protected ImageView deviceListDownArrowIcon = null;
    protected ProgressBar loadingItemsProgressBar;
    protected ProgressBar circleProgressIndicator;
    protected NotificationManager notificationManager;
    protected NotificationCompat.Builder notificationBuilder;
    protected TextView restoreCaption;
    protected OOBERestoreItemsAdapter oobeRestoreItemsAdapter;
    protected BackupDeviceListAdapter mBackupDeviceListAdapter;
    /**
     * Remember the last cloud stage, app counts and description shown, so onCloudProgressUpdate
     * can keep the stage-3 text when a stage-2 update arrives later.
     */
    protected int mCurrentRestoreStage = 0, mAppCnt = 0, mAppNum = 0;
    protected String mDesc = "";
    protected boolean selectAllStatus;
    /**
     * Parallel to the adapter's items by index; parseJSONAndProgressStatus and
     * sendSelectedIndicesListToHM call getItem for each index, so its length must not exceed the
     * adapter's item count.
     */
    protected boolean[] selectedIndices;
    protected ArrayList<String> restoreDevices;
    /**
     * Keyed by model code, each holding the newest backup of that model found by findDeviceList.
     */
    protected HashMap<String, CloudBackupInfo> phase1DeviceInfoList, phase2DeviceInfoList;
    protected List<DeviceItem> mDeviceItemsList;
    /**
     * -1 means no device chosen yet; handleSelectedDeviceAndBackedupItems picks one only while it
     * is -1 and then indexes mDeviceItemsList with it.
     */
    protected int selectedDeviceIndex = -1;
    protected int currentDeviceIndex = -1;
    protected int currentStatus = 0;
    /**
     * Count of selected items, used with backgroundRestoreItemCount as the divisor for overall
     * progress.
     */
    protected int selectedItems = 0;

    protected boolean isJapanModel = false;
    protected boolean isUSModel = false;
    protected boolean isGMRestoreInProgress = false;
    protected boolean mIsMultiWindowMode = false;
    protected LinearLayout restoreDeviceAndItems;
    protected RelativeLayout centerProgressLayout;
    protected SetupwizardBottomLayout mBottomLayout;
    protected TextView restoreHeader;

    protected boolean isStage2over = false;

    protected AlertDialog.Builder mBuilderDeviceSelection;
    /**
     * Kept so handleSelectedDeviceAndBackedupItems installs its own listener only when none has
     * been set yet.
     */
    protected AdapterView.OnItemClickListener backedupListViewItemClickListener = null;

    protected CommonDialog gdprErrorDialog = null;
    protected CommonDialog mStopRestoringDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mLaunchIntent = getActivity().getIntent();
        // A device_address extra wins over deviceid; if neither is present mDeviceId stays null.
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }
        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        // With no name extra, the Bluetooth name looked up from the device id is used instead.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }
        Bundle bundle = getArguments();
        // Bundle getters return false and 0 for absent keys, so a missing entry means phase-1
        // cloud restore is off and bnrPhase is 0.
        mSCloudBNRPHS1Supported = bundle.getBoolean("mSCloudBNRPHS1Supported");
        bnrPhase = bundle.getInt("bnrPhase");
        // Cloud restore is used for phase 1 or for phase 2 and above
        mSCloudBNRSupported = mSCloudBNRPHS1Supported || (bnrPhase >= 2);

        isJapanModel = CardUtils.isJapanModel(mContext);
        isUSModel = HostManagerUtils.isUSModel(mContext);
        // The backup to restore is read only on the cloud path; on the local path mCloudBackupInfo
        // stays null.
        if (mSCloudBNRSupported) {
            mCloudBackupInfo = bundle.getParcelable("backupToRestore");
            Log.i(TAG, "backup data received " + mCloudBackupInfo);
        }

        BackupUtils.brandGlowEffect(mContext);
        // Multi-window state exists only from API 24; updateUIAsPerResponse uses it to choose GONE
        // over INVISIBLE when it hides the loading layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mIsMultiWindowMode = mContext.isInMultiWindowMode();
        }

        HostManagerInterface.getInstance().HMlogging(TAG, "onCreate()");

        mHostManagerInterface = HostManagerInterface.getInstance();
        // The manager and builder live from here until onDestroy nulls them; doCloudRestore and
        // doLocalRestore check the builder before they post.
        notificationManager = (NotificationManager) mContext
                .getSystemService(Activity.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(mContext);
        // Asks the window to turn the screen on while this activity is shown.
        mContext.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Binds the views of the inflated layout into fields. It must run before updateUIAsPerResponse
     * and the other UI methods, which use these fields without null checks.
     */
    public void loadRestoreOptions(View view) {
        deviceSelctionAnchor = view.findViewById(R.id.deviceSelctionAnchor);
        selectedDeviceDisplayNameView = view.findViewById(R.id.selectedDeviceDisplayName);
        selectedDeviceBackedupDateView = view.findViewById(R.id.selectedDevicebackupDate);

        backedupListView = view.findViewById(R.id.backedupList);
        selectAllLayout = view.findViewById(R.id.item_select_all_layout);
        restoreCaption = view.findViewById(R.id.restore_caption);
        restoreDeviceAndItems = view.findViewById(R.id.restoreDataLayout);
        loadingItemsProgressBar = view.findViewById(R.id.loading_progressbar);
        circleProgressIndicator = view.findViewById(R.id.oobe_progress_indicator_circle);
        centerProgressLayout = view.findViewById(R.id.center_progress_layout);

        mBottomLayout = view.findViewById(R.id.layout_bottom_button);
        mBottomLayout.setBottomButtonStyle();
        mButtonRestore = (LinearLayout) view.findViewById(R.id.layout_restore_button);
        restoreHeader = view.findViewById(R.id.restore_header);
        // The previous button stays enabled here and in every later bottom-bar update in this
        // class.
        mBottomLayout.setPrevButtonEnabled(true);
    }

    /**
     * Chooses the next setup step and hands it to the host activity as a numeric code with a
     * bundle. The checks run in a fixed order: no device items, background restore, accessibility,
     * contacts, battery optimisation, then mobile plan or completion.
     */
    public void setNextActivity(boolean isSkip) {
        HMLaunchActivity activity = ((HMLaunchActivity) mActivity);
        mLaunchIntent.putExtra("deviceId", mDeviceId);
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", mDeviceId);
        // With no backups at all the flow jumps straight to code 2010, carrying only the raw
        // device id.
        if (mDeviceItemsList == null || mDeviceItemsList.size() == 0) {
            activity.updateFragment(2010, bundle);
            return;
        }

        // Falls back to the current device id when mDeviceId is null or empty.
        bundle.putString("deviceId", (!TextUtils.isEmpty(mDeviceId) ? mDeviceId : HostManagerUtils.getCurrentDeviceID(mContext)));

        // Needs a valid selectedDeviceIndex and selectedIndices, because both are read to build
        // the request for the chosen backup.
        if (backgroundRestorePresent) {
            sendSelectedIndicesListToHM();
            BNRUtil.sendRestoreStartRequest(mHostManagerInterface, mDeviceId, mDeviceItemsList.get(selectedDeviceIndex), restoreItemsLater, "background");
        }
        // Skipping also clears any restore progress notification the host manager is showing.
        if (isSkip) {
            mHostManagerInterface.cancelRestoreProgressNotification();
        }
        // The accessibility step takes priority over every later branch and passes no bundle.
        if (HostManagerUtils.shouldShowSetupWizardAccessibility(mContext, mDeviceId)) {
            activity.updateFragment(2011, null);
            return;
        }

        int contact_count = mHostManagerInterface.getNumberOfContacts(mDeviceId);
        mHostManagerInterface.HMlogging(TAG, "setNextActivity()::number_of_contacts = " + contact_count);

        if (contact_count > 0) {
            // Writes mDeviceId back as it stands, replacing the fallback id set above for this
            // branch.
            bundle.putString("deviceId", mDeviceId);
            bundle.putInt("number_of_contacts", contact_count);
            activity.updateFragment(2005, bundle);
        } else {
            //To disable battery optimization
            if (Build.VERSION.SDK_INT >= 23) {
                PowerManager powerManager = (PowerManager) mContext.getSystemService(Activity.POWER_SERVICE);
                // If the accessory package is still subject to battery optimisation, the user is
                // sent to code 2007 before setup can finish.
                if (!powerManager.isIgnoringBatteryOptimizations("com.samsung.accessory")) {
                    activity.updateFragment(2007, null);
                    return;
                }
            }

            // When the mobile plan screen is to be launched, this activity just finishes;
            // otherwise the completion activity starts.
            if (ActivityLauncher.isLaunchMobilePlanInOOBE(mContext, mDeviceId)) {
                this.getActivity().finish();
            } else {
                SetupWizardLaunchUtils.launchCompleteActivity(mActivity);
                Log.i(TAG, "launch activity - Gear Manager");
            }
        }
    }

    @Override
    public void onDestroy() {
        android.util.Log.i(TAG, "onDestory() starts");

        // Removes the pending runnable so it cannot fire against a destroyed fragment.
        if (dlgDismissHandler != null) {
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
        // Dialogs are closed only while showing, but the data connection dialog is dismissed
        // whenever it exists.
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
        // The host manager is a singleton, so clearing these listeners stops it from calling back
        // into, or holding on to, this fragment.
        HostManagerInterface.getInstance().setRestoreListener(null);
        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(null);
        // Nulling the builder makes the restore starters skip posting a notification if they are
        // called after destroy.
        notificationManager = null;
        notificationBuilder = null;
        super.onDestroy();
    }

    /**
     * Receives the backup list JSON, turns it into device items and makes the restore button
     * visible. It merges cloud backups only while the loading layout is still visible and
     * backupList has entries; otherwise handleSelectedDeviceAndBackedupItems is not reached from
     * here.
     */
    public void updateUIAsPerResponse(final String backuplist) {
        mDeviceItemsList = BackupUtils.getBackupDeviceListFromJSON(backuplist);

        if (mDeviceItemsList != null) {
            BNRUtil.updateSALogForBackupCount(mContext, mDeviceItemsList.size()); // Send the total backup count to SA agent
        }

        if (centerProgressLayout != null && centerProgressLayout.getVisibility() == View.VISIBLE) {
            if (backupList != null && !backupList.isEmpty()) {
                findDeviceList();
                // In multi-window mode the loader is GONE to free its space; otherwise INVISIBLE
                // keeps the layout from shifting.
                centerProgressLayout.setVisibility(mIsMultiWindowMode ? View.GONE : View.INVISIBLE);
            }
        }

        // Button 1 is the Restore/Stop/Retry button whose label updateBottomBarText changes.
        mBottomLayout.setButtonVisibility(1, View.VISIBLE);

        // Each tap flips one row's selection; for example, tapping row 2 turns selectedList[2]
        // from true to false, unticks select-all and keeps Restore enabled while any other row is
        // still selected.
        backedupListView.setOnItemClickListener(backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                oobeRestoreItemsAdapter.selectedList[position] = !oobeRestoreItemsAdapter.selectedList[position];
                updateSelectAllLayout();
                updateBottomBarStatus();
                oobeRestoreItemsAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Adds one synthetic device entry per phase-1 cloud model to mDeviceItemsList, refreshes the
     * device adapter and then runs device selection.
     */
    public void findDeviceList() {
        SALogUtil.insertSALog("742");
        restoreDevices = new ArrayList<>();
        phase1DeviceInfoList = new HashMap<>();
        phase2DeviceInfoList = new HashMap<>();

        // Cancels any pending runnable on the dismiss handler so it cannot act after the list has
        // been rebuilt.
        if (dlgDismissHandler != null) {
            dlgDismissHandler.removeCallbacks(myRunnable);
            dlgDismissHandler = null;
        }
        // With no cloud backups, selection runs on the parsed list alone.
        if (backupList == null || backupList.isEmpty()) {
            handleSelectedDeviceAndBackedupItems();
            return;
        }

        for (CloudBackupInfo d : backupList) {
            String model = d.getGearModel();
            // Only backups whose model code starts with SM- are considered; the others are skipped
            // without logging.
            if (model == null || !model.startsWith("SM-")) {
                continue;
            }
            android.util.Log.i(TAG, "data : " + model);

            // A backup that also appears among the phase-2 device items is sorted into the phase-2
            // map; otherwise it goes into the phase-1 map only if its model is a valid phase-1
            // device.
            boolean isPhase2Backup = BackupUtils.isPhase2BackupAvailable(mDeviceItemsList, d);
            if (!isPhase2Backup && BNRUtil.isValidPhase1Device(model)) {
                android.util.Log.i(TAG, "phase1 backup size : " + d.getSize() + " device name : " + d.getDeviceName());
                // Keeps only the newest backup per model: backups of one model with times 100 then
                // 200 leave 200, and the same holds if they arrive in the other order.
                if (!phase1DeviceInfoList.containsKey(d.getGearModel())
                        || phase1DeviceInfoList.get(d.getGearModel()).getTime() < d.getTime()) {
                    phase1DeviceInfoList.put(model, d);
                }
            } else if (isPhase2Backup) {
                android.util.Log.i(TAG, "phase2 backup size : " + d.getSize() + " device name : " + d.getDeviceName());
                if (!phase2DeviceInfoList.containsKey(d.getGearModel())
                        || phase2DeviceInfoList.get(d.getGearModel()).getTime() < d.getTime()) {
                    phase2DeviceInfoList.put(model, d);
                }

            }
        }
        // The static counters are reset before each recount, so they always match the current
        // phase-1 map.
        s3count = 0;
        s2count = 0;
        for (String model : phase1DeviceInfoList.keySet()) {
            JSONObject finalSpo1DeviceJsonObject = new JSONObject();
            JSONArray backupItemsInJSONArray = new JSONArray();
            JSONObject finalSpo1DeviceBackupItemObject = new JSONObject();
            // Each phase-1 model is counted under one of two model families by its code prefix;
            // handleSelectedDeviceAndBackedupItems uses the totals to choose the display label.
            if (model.startsWith("SM-R76") || model.startsWith("SM-R77")) {
                s3count++;
            } else {
                s2count++;
            }
            try {
                // Builds a device object in the same shape the parsed backup list uses: one backup
                // item for settings, apps and watch faces, with the model code as device_name.
                finalSpo1DeviceBackupItemObject.put("backup_item", mContext.getString(R.string.settings_app_and_watch_faces));
                finalSpo1DeviceBackupItemObject.put("timestamp", phase1DeviceInfoList.get(model).getTime());
                finalSpo1DeviceBackupItemObject.put("backup_size", phase1DeviceInfoList.get(model).getSize());
                // Putting null removes the key, so cid_list is absent from the item object.
                finalSpo1DeviceBackupItemObject.put("cid_list", null);
                backupItemsInJSONArray.put(finalSpo1DeviceBackupItemObject);
                finalSpo1DeviceJsonObject.put("device_name", model);
                finalSpo1DeviceJsonObject.put("device_id", phase1DeviceInfoList.get(model).getDeviceId());
                finalSpo1DeviceJsonObject.put("timestamp", phase1DeviceInfoList.get(model).getTime());
                finalSpo1DeviceJsonObject.put("backup_item_list", backupItemsInJSONArray);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            DeviceItem spo1DeviceItem = new DeviceItem(finalSpo1DeviceJsonObject);

            // The parsed response may have yielded no list, so one is created here to hold the
            // phase-1 entries.
            if (mDeviceItemsList == null) {
                mDeviceItemsList = new ArrayList<DeviceItem>();
            }
            mDeviceItemsList.add(spo1DeviceItem);
            restoreDevices.add(model);
        }
        // The adapter is created once and reused afterwards; later calls only update its device
        // list and refresh it.
        if (mBackupDeviceListAdapter == null) {
            mBackupDeviceListAdapter = new BackupDeviceListAdapter(mContext, mDeviceItemsList, 0);
        }
        mBackupDeviceListAdapter.setCDRDeviceList(restoreDevices);
        mBackupDeviceListAdapter.notifyDataSetChanged();

        Log.i(TAG, "findDeviceList list : " + phase1DeviceInfoList);
        Log.i(TAG, "findDeviceList restoreDevices : " + restoreDevices);

        handleSelectedDeviceAndBackedupItems();
    }

    /**
     * Picks which backup device to show, fills the name and date views, builds the item adapter
     * with every item selected and resets the bottom bar. With no device items it shows a toast
     * and moves on to the next step.
     */
    public void handleSelectedDeviceAndBackedupItems() {

        if (mDeviceItemsList != null && mDeviceItemsList.size() > 0) {

            restoreCaption.setText(getResources().getString(R.string.oobe_restore_watch_data_to_restore));
            restoreCaption.setVisibility(View.VISIBLE);

            // The drop-down arrow appears only when there is more than one device to choose from.
            if (mDeviceItemsList.size() > 1 && deviceListDownArrowIcon != null) {
                deviceListDownArrowIcon.setVisibility(View.VISIBLE);
            }

            restoreDeviceAndItems.setVisibility(View.VISIBLE);
            String originalBtName = SharedCommonUtils.getOriginalBTName(mDeviceId);
            // An index chosen earlier is kept; a device is picked only on the first pass.
            if (selectedDeviceIndex == -1) {
                // to check if it has the same device as current device
                for (int i = 0; i < mDeviceItemsList.size(); i++) {
                    DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                    if (mDeviceItem.mDeviceName.equals(originalBtName)) {
                        Log.i(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mDeviceName " + mDeviceItem.mDeviceName);
                        selectedDeviceIndex = i;
                        currentDeviceIndex = selectedDeviceIndex;
                        break;
                    }
                }

                // if there is no same device, choose the first device backed up later than the first one, else the first one
                if (selectedDeviceIndex == -1) {
                    selectedDeviceIndex = 0;// to init
                    long tempTimeStamp = mDeviceItemsList.get(0).mTimeStamp;
                    for (int i = 1; i < mDeviceItemsList.size(); i++) {
                        DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                        if (mDeviceItem.mTimeStamp > tempTimeStamp) {
                            Log.i(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mTimeStamp " + mDeviceItem.mTimeStamp);
                            selectedDeviceIndex = i;
                            break;
                        }
                    }
                    currentDeviceIndex = selectedDeviceIndex;
                }
            }



            DeviceItem selectedDeviceItem = mDeviceItemsList.get(selectedDeviceIndex);
            selectAllStatus = true; // To select all
            iscdr = false;
            // Entries whose name starts with SM, as the phase-1 entries from findDeviceList do,
            // count as iscdr; for these the select-all row is hidden and its checkbox is left
            // alone.
            if (selectedDeviceItem.mDeviceName.startsWith("SM")) {
                iscdr = true;
                // If only one backup of a model family exists, just the family label is shown; if
                // there are two, each also shows its model code in parentheses so they can be told
                // apart.
                String modelName = (selectedDeviceItem.mDeviceName.startsWith("SM-R76") || selectedDeviceItem.mDeviceName.startsWith("SM-R77"))? " Gear S3" : " Gear S2";
                modelName = modelName.trim();
                if (modelName.equalsIgnoreCase("Gear S3") && s3count == 1) {
                    selectedDeviceDisplayNameView.setText(modelName);
                } else if (modelName.equalsIgnoreCase("Gear S2") && s2count == 1) {
                    selectedDeviceDisplayNameView.setText(modelName);
                } else {
                    selectedDeviceDisplayNameView.setText(modelName + "(" + selectedDeviceItem.mDeviceName + ")");
                }
            } else {
                selectedDeviceDisplayNameView.setText(selectedDeviceItem.mDeviceName);
            }
            selectedDeviceBackedupDateView.setText(HostManagerUtils.getStringTime(mContext, selectedDeviceItem.mTimeStamp));
            List<BackupItem> backupItemList = selectedDeviceItem.mBackupItemList;

            // A fresh adapter is built for every call, so earlier selections are dropped and all
            // items start selected.
            oobeRestoreItemsAdapter = new OOBERestoreItemsAdapter(mContext, backupItemList, true);
            modifySelectedStatusOfAllItems(selectAllStatus);
            if (!iscdr) {
                modifySelectAllStatus(selectAllStatus);
            }
            backedupListView.setAdapter(oobeRestoreItemsAdapter);

            if(!iscdr) {
                selectAllLayout.setVisibility(View.VISIBLE);
            } else {
                selectAllLayout.setVisibility(View.GONE);
            }

            // Resetting to STATUS_NONE puts the Restore label back and shows the device anchor and
            // select-all row.
            currentStatus = STATUS_NONE;
            updateBottomBarText();
            enableRestoreButton(true);
            if (backedupListViewItemClickListener == null) {
                backedupListView.setOnItemClickListener(backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        oobeRestoreItemsAdapter.selectedList[position] = !oobeRestoreItemsAdapter.selectedList[position];
                        Log.i(TAG, "onItemClick at " + position + " is " + oobeRestoreItemsAdapter.selectedList[position]);
                        updateSelectAllLayout();
                        updateBottomBarStatus();
                        oobeRestoreItemsAdapter.notifyDataSetChanged();
                    }
                });
            }
            // Builds a comma-separated description for screen readers: the select-device prompt,
            // the drop-down hint and the chosen device name.
            String viewTTS = (getResources().getString(R.string.select_device)).toString();
            viewTTS = viewTTS + ",";
            viewTTS = viewTTS + getResources().getString(R.string.text_dropdown_list_tts).toString();
            viewTTS = (viewTTS + "," + selectedDeviceItem.mDeviceName);
            deviceSelctionAnchor.setContentDescription(viewTTS);

        } else {
            // With no backups the wizard moves on without the skip path, so any restore
            // notification is not cancelled.
            String statusFailTxt = mContext.getResources().getString(R.string.status_no_backup_data);
            Toast.makeText(mContext, statusFailTxt, Toast.LENGTH_LONG).show();
            setNextActivity(false);

        }
    }

    /**
     * Updates the bottom bar, the Restore button label and the visible sections to match
     * currentStatus.
     */
    public void updateBottomBarText() {
        switch (currentStatus) {
            case STATUS_NONE:
                mBottomLayout.setButtonText(1, getResources().getString(R.string.bottom_button_restore));
                // restoreNow must already be set, because it is used here without a null check.
                restoreNow.setText(getResources().getText(R.string.bottom_button_restore));
                if (oobeRestoreItemsAdapter != null) {
                    oobeRestoreItemsAdapter.setResotreLayoutState(STATUS_NONE);
                    oobeRestoreItemsAdapter.notifyDataSetChanged();
                }
                if (deviceSelctionAnchor != null) {
                    deviceSelctionAnchor.setVisibility(View.VISIBLE);
                }
                if (selectAllLayout != null) {
                    selectAllLayout.setVisibility(View.VISIBLE);
                }
                break;

            case STATUS_RESTORE_INITIATED:
                mBottomLayout.setButtonText(1, getResources().getString(R.string.stop_button_text));
                restoreNow.setText(getResources().getText(R.string.stop_button_text));
                // During a restore button 0 is hidden, and the caption, device anchor and
                // select-all row are removed.
                mBottomLayout.setButtonVisibility(0, View.INVISIBLE);
                if (restoreCaption != null) {
                    restoreCaption.setVisibility(View.GONE);
                }
                if (deviceSelctionAnchor != null) {
                    deviceSelctionAnchor.setVisibility(View.GONE);
                }
                if (selectAllLayout != null) {
                    selectAllLayout.setVisibility(View.GONE);
                }
                break;

            // While a cancel is in progress, Restore and Next are disabled and only Previous stays
            // usable.
            case STATUS_RESTORE_CANCEL_INITIATED:
                mButtonRestore.setEnabled(false);
                mBottomLayout.setNextButtonEnabled(false);
                mBottomLayout.setPrevButtonEnabled(true);
                break;

            // Retry reuses the restore button with a new label and re-enables it.
            case STATUS_RETRY_OPTION:
                mBottomLayout.setButtonText(1, getResources().getString(R.string.button_retry));
                restoreNow.setText(getResources().getString(R.string.button_retry));
                enableRestoreButton(true);
                break;
        }
    }

    /**
     * Enables or dims the restore controls. If restoreNow is null nothing changes at all, and if
     * mButtonRestore is null the bottom bar is left as it is.
     */
    public void enableRestoreButton(boolean enable) {
        if (restoreNow == null) {
            return;
        }
        restoreNow.setEnabled(enable);

        // Disabled controls are drawn at 0.28 alpha and enabled ones at 0.85.
        float alphaValue = enable ? 0.85f : 0.28f;
        restoreNow.setAlpha(alphaValue);
        if (mButtonRestore == null) {
            return;
        }
        mButtonRestore.setEnabled(enable);
        mBottomLayout.setNextButtonEnabled(enable);
        mBottomLayout.setPrevButtonEnabled(true);
    }


    /**
     * Ticks select-all only when every entry is selected: for selections [true, false, true] it is
     * unticked, and an empty list leaves it ticked.
     */
    public void updateSelectAllLayout() {
        Log.i(TAG, "updateSelectAllLayout");
        if (oobeRestoreItemsAdapter != null) {
            if (oobeRestoreItemsAdapter.selectedList != null) {
                boolean isSelected = true;
                for (int i = 0; i < oobeRestoreItemsAdapter.selectedList.length; i++) {
                    if (!oobeRestoreItemsAdapter.selectedList[i]) {
                        isSelected = false;
                        break;
                    }
                }
                selectAllStatus = isSelected;
                Log.i(TAG, "updateSelectAllLayout = " + selectAllStatus);
                CheckBox cb = (CheckBox) selectAllLayout.findViewById(R.id.item_checkbox);
                cb.setChecked(selectAllStatus);
            }
        }
    }


    /**
     * Builds a disconnect dialog that cannot be cancelled by back or by touching outside; its OK
     * button restarts the welcome flow for this device. The dialog is stored in mDisconnectDialog
     * but not shown here.
     */
    public void createDisconnectDialog() {
        mDisconnectDialog = new CommonDialog(mContext, 1, 0, 1);
        mDisconnectDialog.createDialog();
        mDisconnectDialog.setTitle(getString(R.string.tpop_gear_disconnected));
        mDisconnectDialog.setMessage(getString(R.string.reconnect_then_try_again));
        mDisconnectDialog.setCancelable(false);
        mDisconnectDialog.setCanceledOnTouchOutside(false);
        mDisconnectDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HostManagerUtils.startTUHMWelcomeActivity(mContext, mDeviceId);
            }
        });
    }

    /**
     * Shows a dialog for a backup or restore error code; OK dismisses it and continues setup as a
     * non-skip.
     */
    public void showErrorDialog(int errorCode) {
        CommonDialog dialog = null;
        // Cloud server errors get a message-only dialog whose text is chosen by region: the Japan
        // model text first, then the US text, else the default.
        if (errorCode == ErrorCodeBackupRestore.CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER.getId()
                || errorCode == ErrorCodeBackupRestore.NOT_RESPONSE_FROM_SAMSUNG_CLOUD.getId()) {
            dialog = new CommonDialog(mContext, 0, 0, 1);
            dialog.createDialog();
            dialog.setMessage(getString(isJapanModel ? R.string.couldnt_connect_to_galaxy_cloud_jp : (isUSModel ? R.string.couldnt_connect_to_samsung_account_storage_us : R.string.couldnt_connect_to_samsung_cloud)));
        } else {
            dialog = new CommonDialog(mContext, 1, 0, 1);
            dialog.createDialog();
            int errorMsg;
            // Both network error codes share one message, low storage has its own, and any other
            // code gets the generic message.
            if (errorCode == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId()
                    || errorCode == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
                errorMsg = R.string.no_network_connection_msg;
            } else if (errorCode == ErrorCodeBackupRestore.NOT_ENOUGH_DEVICE_STORAGE.getId()) {
                errorMsg = R.string.status_insufficient_watch_memory;
            } else {
                errorMsg = R.string.something_went_wrong;
            }
            dialog.setTitle(getString(R.string.couldnt_restore_watch));
            dialog.setMessage(getString(errorMsg));
        }

        final CommonDialog errorDialog = dialog;
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                setNextActivity(false);
            }
        });
        dialog.show();
    }

    /**
     * Updates each selected item's status and percentage from the progress array and derives the
     * overall progress. selectedItems plus backgroundRestoreItemCount must be above zero, since
     * their sum is the divisor.
     */
    public void parseJSONAndProgressStatus(JSONArray parsedJson) {
        int totalPercentage = 0, percentOver = 0;
        for (int i = 0; i < parsedJson.length(); i++) {
            try {
                String restoreItem = parsedJson.getJSONObject(i).getString("restore_item");
                // Each entry is matched against the selected items in index order, and only the
                // first item with the same name, ignoring case, takes its values.
                for (int j = 0; j < selectedIndices.length; j++) {
                    if (selectedIndices[j]) {
                        BackupItem item = (BackupItem) oobeRestoreItemsAdapter.getItem(j);
                        if (restoreItem.equalsIgnoreCase(item.itemName)) {
                            String status = parsedJson.getJSONObject(i).getString("status");
                            int percentage = parsedJson.getJSONObject(i).getInt("percentage");
                            if (item.itemName.equalsIgnoreCase("settings")) {
                                // Settings progress counts at half weight; for example, settings
                                // at 80 and contacts at 60 total 100, and with two selected items
                                // the result is 50.
                                percentage /= 2;
                            }
                            item.status = status;
                            item.percentage = percentage;
                            totalPercentage = totalPercentage + percentage;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // A bad entry is skipped and the remaining entries are still processed.
                e.printStackTrace();
            }
        }
        percentOver = totalPercentage / (selectedItems + backgroundRestoreItemCount);
        Log.i(TAG, "totalPercentage : " + totalPercentage + " selectedItems : " + selectedItems + " percentOver : " + percentOver);
        GearProgress = percentOver;
        if (backgroundRestoreStarted) {
            GMRestoreProgress = 0;
            // Once the background restore has started, the selected items count as finished: with
            // 2 selected, 1 background item and a total of 60, (200 + 60) / 3 gives 86.
            percentOver = (selectedItems * 100 + totalPercentage) / (selectedItems + backgroundRestoreItemCount);
            GearProgress = percentOver;
            Log.i(TAG, "backgroundRestoreStarted() - GearProgress : " + GearProgress);
        }
        updateProgressOnProgressBarGMAndGearRestore();
        oobeRestoreItemsAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the sum of both progress parts and forwards the same value as a string to the host
     * manager, tagged 1003.
     */
    public void updateProgressOnProgressBarGMAndGearRestore() {
        loadingItemsProgressBar.setProgress(GMRestoreProgress + GearProgress);
        mHostManagerInterface.setSelectedList(String.valueOf((GMRestoreProgress + GearProgress)), 1003);
    }


    /**
     * Shows a message with one OK button; OK dismisses it and switches the bottom bar to the retry
     * option.
     */
    public void showAlertDialog(int msge) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setMessage(getString(msge));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                getString(R.string.bnr_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        currentStatus = STATUS_RETRY_OPTION;
                        updateBottomBarText();
                    }
                });

        alertDialog.show();
    }

    /**
     * Shows a themed message dialog whose OK button only dismisses it; the flag controls only
     * whether a touch outside also closes it.
     */
    public void showDialog(int title,int msge,boolean cancable) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext,R.style.ThemeDeviceListDialog).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(getString(msge));
        alertDialog.setCanceledOnTouchOutside(cancable);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                getString(R.string.bnr_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Builds a confirmation dialog for a mode: 0 offers Next or Try again after an error, 14
     * reports that cloud data could not be restored. Any other mode builds nothing.
     */
    public void alertDialogForConfirmation(int confirmationMode) {
        // Network availability is read once, when the dialog is built, not when a button is
        // tapped.
        boolean networkconnected = SharedCommonUtils.isDataNetworkAvailable(mContext);
        CommonDialog dialog = null;
        switch (confirmationMode) {
            case 0:
                dialog = new CommonDialog(mContext, 1, 0, 3);
                dialog.createDialog();
                dialog.setTitle(getString(R.string.bnr_error_occurred));
                dialog.setMessage(getString(R.string.restore_some_error));
                dialog.setTextToCancelBtn(getString(R.string.restore_try_again));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTextToOkBtn(getString(R.string.bnr_next));

                final CommonDialog confirmdialog = dialog;
                dialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmdialog.dismiss();
                        setNextActivity(false);
                    }
                });
                dialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmdialog.cancel();
                        // For a cloud restore with no network, Try again opens the mode 14 dialog
                        // instead of restarting.
                        if (mSCloudBNRSupported && !networkconnected) {
                            alertDialogForConfirmation(14);
                        } else {
                            // These steps repeat startRestoreProcess, and also disable Next while
                            // the retried restore runs.
                            prepareRestoreProgressDilog();
                            notificationBuilder.setContentTitle(getString(R.string.setting_restoring))
                                    .setSmallIcon(R.drawable.w_manager)
                                    .setOngoing(true)
                                    .setProgress(0, 0, true);
                            notificationBuilder.setOnlyAlertOnce(true);
                            if (mSCloudBNRSupported) {
                                doCloudRestore();
                            } else {
                                doLocalRestore();
                            }

                            mButtonRestore.setEnabled(false);
                            if (mBottomLayout != null) {
                                mBottomLayout.setNextButtonEnabled(false);
                                mBottomLayout.setPrevButtonEnabled(true);
                            }
                            mButtonSkip.setEnabled(true);
                        }
                    }
                });
                break;

            case 14:
                // The progress dialog is dismissed first so the failure dialog does not sit behind
                // it.
                if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing()) {
                    mRestoreCommonDialog.dismiss();
                }
                final CommonDialog cloudRestoreDialog = new CommonDialog(mContext, 1, 0, 1);
                cloudRestoreDialog.createDialog();
                cloudRestoreDialog.setTitle(getString(R.string.status_coundnt_restore_title));
                cloudRestoreDialog.setMessage(getString(R.string.message_couldnt_restore_data));
                cloudRestoreDialog.setCanceledOnTouchOutside(false);
                cloudRestoreDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cloudRestoreDialog.dismiss();
                        // OK returns control to the user by re-enabling Restore and Skip.
                        mButtonRestore.setEnabled(true);
                        mButtonSkip.setEnabled(true);
                    }
                });
                break;
        }
    }



    /**
     * Creates a new progress dialog each time it is called; for a cloud restore it starts at step
     * 1 of 3 with the downloading message.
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
     * Mirrors local progress into the dialog's bar and percentage text; the description is not
     * used, and the dialog must already be prepared.
     */
    public void onLocalProgressUpdate(int progress, String description) {
        mRestoreCommonDialog.updateProgressOnProgressBar(progress);
        mRestoreCommonDialog.updateProgressOnTextView(progress);
    }

    /**
     * Updates the cloud progress dialog only when progress rises or the stage advances, so the
     * display never moves backwards.
     */
    public void onCloudProgressUpdate(int progress, String description, int stage, int appcount, int appnumber) {
        // A stage-2 update that arrives after stage 3 is shown with the stored stage-3 values
        // instead, keeping the reinstall text on screen.
        if ((mCurrentRestoreStage == 3) && (stage == 2)) {
            appcount = mAppCnt;
            appnumber = mAppNum;
            description = mDesc;
            stage = mCurrentRestoreStage;
        }
        // For example, with the dialog at 40 in stage 1, an update of 30 in stage 2 is accepted
        // because the stage advanced; a repeat of 30 in stage 2 is then ignored.
        if (mRestoreCommonDialog.getProgress() < progress || mCurrentRestoreStage < stage) {
            mCurrentRestoreStage = stage;
            mAppCnt = appcount;
            mAppNum = appnumber;
            mDesc = description;
            String message = mContext.getString(R.string.cloud_restore_dialog_content_downloading);
            // Stage 0 and stages above 3 keep the downloading message set just above.
            switch (stage) {
                case 1: //[BNR] : Downloading
                    message = mContext.getString(R.string.cloud_restore_dialog_content_downloading);
                    break;
                case 2: //[BNR] : Settings Restoring
                    message = mContext.getString(R.string.cloud_restore_dialog_content_restoring);
                    break;
                case 3: //[BNR] : installing apk
                    message = mContext.getString(R.string.cloud_restore_dialog_content_reinstalling, appnumber, appcount, description);
                    break;
            }
            // With no apps to reinstall, or no backup info, the header reads step x of 2 instead
            // of x of 3.
            int totalTaskCount = 3; //[BNR] : If no app is installing then its 2
            if ((mCloudBackupInfo == null ? 0 : mCloudBackupInfo.getReinstallAppsCount()) <= 0) {
                totalTaskCount--;
            }
            mRestoreCommonDialog.setTitle(mContext.getString(R.string.cloud_restore_dialog_header, stage, totalTaskCount));
            mRestoreCommonDialog.setMessage(message);
            mRestoreCommonDialog.updateProgressOnProgressBar(progress);
            mRestoreCommonDialog.updateProgressOnTextView(progress);
        }
    }

    /**
     * Prepares the progress dialog and an ongoing notification with an indeterminate bar, then
     * starts the cloud or local path by the cloud flag. Restore is disabled afterwards, while Skip
     * is left enabled.
     */
    public void startRestoreProcess() {
        Log.i(TAG, "startRestoreProcess()");

        prepareRestoreProgressDilog();
        notificationBuilder.setContentTitle(getString(R.string.setting_restoring))
                .setSmallIcon(R.drawable.w_manager)
                .setOngoing(true)
                .setProgress(0, 0, true);
        notificationBuilder.setOnlyAlertOnce(true);
        if (mSCloudBNRSupported) {
            doCloudRestore();
        } else {
            doLocalRestore();
        }

        mButtonRestore.setEnabled(false);
        mButtonSkip.setEnabled(true);
    }

    /**
     * Shows the progress dialog and posts the restore notification, but only when there is backup
     * info to restore; without it nothing is shown.
     */
    public void doCloudRestore() {
        Log.i(TAG, "doCloudRestore() " + mCloudBackupInfo);
        if (mCloudBackupInfo != null) {
            if (mRestoreCommonDialog != null) {
                if (!mRestoreCommonDialog.isShowing()) {
                    mRestoreCommonDialog.show();
                }
            }
            if (notificationBuilder != null) {
                // The channel id is set before the notification is built, so the posted
                // notification carries this channel id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
                }
                // The manager and builder are created together in onCreate and nulled together in
                // onDestroy, so a non-null builder means the manager is also set.
                Notification notification = notificationBuilder.build();
                notificationManager.notify(RESTORE_NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * Same dialog and notification handling as the cloud path, without the backup-info check, and
     * it also records a local restore log event.
     */
    public void doLocalRestore() {
        if (mRestoreCommonDialog != null) {
            if (!mRestoreCommonDialog.isShowing()) {
                mRestoreCommonDialog.show();
            }
        }
        if (notificationBuilder != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
            }
            Notification notification = notificationBuilder.build();
            notificationManager.notify(RESTORE_NOTIFICATION_ID, notification);
        }
        LoggerUtil.insertLog(mContext, "G031");
    }

    /**
     * Only stages 0 and 1 feed the progress bar, and at half weight: progress 60 gives a
     * GMRestoreProgress of 30. Other stages are only logged.
     */
    public void onProgressUpdate(int progress, String description, int stage, int appcount, int appnumber) {
        Log.i(TAG, "progress=" + progress + " des=" + description + " stage=" + stage + " appCount=" + appcount + " appNumber" + appnumber);
        if (stage == 0 || stage == 1) {
            GMRestoreProgress = progress / 2;
            updateProgressOnProgressBarGMAndGearRestore();
        }
    }

    /**
     * Enables or disables the item list, the select-all row and the device anchor together,
     * dimming them to 0.8 alpha when disabled. The select-all row is left alone for iscdr devices
     * because it is hidden for them.
     */
    public void setListAndDevieAnchorViewEnabled(boolean enableValue) {
        backedupListView.setEnabled(enableValue);
        backedupListView.setItemsCanFocus(enableValue);
        if(!iscdr) {
            selectAllLayout.setEnabled(enableValue);
        }
        float alphaValue = enableValue ? 1f : 0.8f;
        backedupListView.setAlpha(alphaValue);
        if(!iscdr) {
            selectAllLayout.setAlpha(alphaValue);
        }
        backedupListView.setVerticalScrollBarEnabled(enableValue);

        deviceSelctionAnchor.setEnabled(enableValue);
        deviceSelctionAnchor.setAlpha(alphaValue);
    }

    /**
     * Sends the host manager a two-element array: item names mapped to their selection, then the
     * chosen device. For example [{"a":true,"b":false},{"deviceid":"X","deviceindex":0}].
     */
    public void sendSelectedIndicesListToHM() {
        JSONArray jsonAray = new JSONArray();
        JSONObject selectObject = new JSONObject();
        JSONObject deviceObject = new JSONObject();
        for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem item = (BackupItem) oobeRestoreItemsAdapter.getItem(i);
            try {
                // Only items restored later keep their real selection; every other item is sent as
                // false. An item name that occurs twice keeps its last value.
                if (BNRUtil.isItemTobeRestoredLater(item.itemName)) {
                    selectObject.put(item.itemName, selectedIndices[i]);
                } else {
                    selectObject.put(item.itemName, false);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        DeviceItem selectedDeviceItem = mDeviceItemsList.get(selectedDeviceIndex);
        try {
            // The device name is sent under the deviceid key, with the selected index beside it.
            deviceObject.put("deviceid",selectedDeviceItem.mDeviceName);
            deviceObject.put("deviceindex",selectedDeviceIndex);
            jsonAray.put(selectObject);
            jsonAray.put(deviceObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        mHostManagerInterface.setSelectedList(jsonAray.toString(), VIEW_PHASE2_RESTORE_ITEMS);
    }

    /**
     * Enables Restore and Next when at least one item is selected, and disables them when none is.
     */
    public void updateBottomBarStatus() {
        // This refers to the adapter's own array, not a copy.
        boolean[] selectedListCopy = oobeRestoreItemsAdapter.selectedList;
        boolean anythingSelected = false;
        for (int i = 0; i < selectedListCopy.length; i++) {
            if (selectedListCopy[i]) {
                anythingSelected = true;
                break;
            }
        }
        enableRestoreButton(anythingSelected);
        // Set directly as well, so the button and bar still follow the selection when
        // enableRestoreButton returns early because restoreNow is null.
        mButtonRestore.setEnabled(anythingSelected);
        mBottomLayout.setNextButtonEnabled(anythingSelected);
        mBottomLayout.setPrevButtonEnabled(true);
    }

    /**
     * Sets every entry to one value without refreshing the list; callers either set the adapter
     * afterwards or call notifyDataSetChanged themselves.
     */
    public void modifySelectedStatusOfAllItems(boolean status) {
        if (oobeRestoreItemsAdapter != null) {
            if (oobeRestoreItemsAdapter.selectedList != null) {
                for (int i = 0; i < oobeRestoreItemsAdapter.selectedList.length; i++) {
                    oobeRestoreItemsAdapter.selectedList[i] = status;
                }
            }
        }
    }

    /**
     * Syncs the select-all checkbox and its screen-reader description with the given state; it
     * does nothing for iscdr devices, whose select-all row is hidden.
     */
    public void modifySelectAllStatus(boolean status) {
        if(iscdr) {
            return;
        }
        CheckBox cb = (CheckBox) selectAllLayout.findViewById(R.id.item_checkbox);
        cb.setChecked(status);
        String txt = status ? getString(R.string.accs_opt_selected_tts) : getString(R.string.accs_opt_not_selected_tts);
        selectAllLayout.setContentDescription(getResources().getText(R.string.select_all_bnr) + ", " + txt);
    }

    /**
     * Fills the restore summary text: the restored categories, the exclusion line and, on the
     * cloud path, the backup time.
     */
    public void updateText(View view) {
        TextView spo2RestoreDesc = (TextView) view.findViewById(R.id.restore_desc);
        TextView spo2RestoreDate = (TextView) view.findViewById(R.id.restore_date);
        TextView spo2RestoreExceptionView = (TextView) view.findViewById(R.id.restore_exceptions);
        TextView restoreWatchFaceView = (TextView) view.findViewById(R.id.restore_watch_face);
        TextView restoreNotificationsView = (TextView) view.findViewById(R.id.restore_notifications);
        TextView restoreDownloadedAppsView = (TextView) view.findViewById(R.id.restore_downloaded_apps);

        // Remote connection and phone autolock are named as exclusions only when the watch or the
        // phone supports them.
        boolean isRemoteConnectionSupported = Utilities.isSupportFeatureWearable(mDeviceId, "scs");
        boolean isPhoneAutolockSupported = Utilities.isSupportFeatureHost("autolock");

        String restoredWatchfaceText = " - " + getString(R.string.menu_home_screen);
        restoreWatchFaceView.setText(restoredWatchfaceText);

        String restoredNotificationsText = " - " + getString(R.string.menu_notification);
        restoreNotificationsView.setText(restoredNotificationsText);

        String restoredDownloadedAppsText = " - " + getString(R.string.bnr_restore_data_downloaded_apps);
        restoreDownloadedAppsView.setText(restoredDownloadedAppsText);

        String exceptions = "", exceptionMessage = "";
        int layoutDirectionFromLocale = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        if (layoutDirectionFromLocale == LayoutDirection.RTL) {
            // In right-to-left locales the exclusion text starts with a right-to-left embedding
            // mark, and the description is aligned right.
            exceptions +="\u202b";
            spo2RestoreDesc.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        if (isRemoteConnectionSupported) {
            exceptionMessage += getString(R.string.bnr_except_remoteconnection);
        }
        if (isPhoneAutolockSupported) {
            if (!TextUtils.isEmpty(exceptionMessage)) {
                exceptionMessage += ", ";
            }
            exceptionMessage += getString(R.string.bnr_except_autolock);
        }

        // With exclusions the line is formatted with a comma-separated exclusion list, for example
        // both features joined by ", "; otherwise it shows the base text alone.
        if (!TextUtils.isEmpty(exceptionMessage)) {
            exceptions += " - " + getString(R.string.bnr_except, getString(R.string.gear2_text_import3),
                    exceptionMessage);
        } else {
            exceptions += " - " + getString(R.string.gear2_text_import3);
        }

        // Both branches above append text, so this string is never empty and the exclusion view is
        // always shown.
        if (!exceptions.isEmpty()) {
            spo2RestoreExceptionView.setVisibility(View.VISIBLE);
            spo2RestoreExceptionView.setText(exceptions);
        }

        // The backup time is shown only for a cloud restore that has backup info.
        if (mSCloudBNRSupported) {
            if (mCloudBackupInfo != null) {
                long time = mCloudBackupInfo.getTime();
                String date = HostManagerUtils.getStringTime(mContext, time);

                spo2RestoreDate.setVisibility(View.VISIBLE);
                spo2RestoreDate.setText(getString(R.string.cloud_backup_time, date));
            }
        }
    }
}
