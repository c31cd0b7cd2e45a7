/*
 * Drives the screen that lists a watch's cloud backups and restores the items the user picks,
 * keeping the bottom button, progress bar and list in step with the restore. Two answers must both
 * arrive before the list is bound: the watch's device list comes through the broadcast receiver,
 * and the phone's cloud backup info comes through UIHandler. Whichever arrives second, seen by the
 * spinner still being indeterminate, calls findDeviceList, which merges both sources into
 * mDeviceItemsList and binds the chosen device. A restore runs through
 * checkNetworkStatusBeforeCloudRestore and handleGMAndGearRestore. That starts either a phase1
 * cloud restore, or a phase2 settings restore followed by processRestoreThroughGearButton.
 * Progress and results then come back through both channels and move currentStatus between idle,
 * started, cancelling and done.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.backuprestore.util.BNRUIUitl;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HMRestoreCloudActivity extends BaseFragment
        implements View.OnClickListener,
        IBackPressListener {

    public static final String TAG = "[R]" + HMRestoreCloudActivity.class.getSimpleName();
    public static final String RESTORE_KEY_ITEM_LIST = "restore_item_list";
    /**
     * Handed to HostManagerInterface as the restore listener in onCreate and after each restore
     * request, so cloud info, progress and completion messages reach UIHandler.handleMessage.
     */
    private final UIHandler mUIHandler = new UIHandler(this);
    /**
     * Screen-local restore state kept in currentStatus. updateBottomBarText maps STATUS_NONE to
     * the Restore button, the two initiated states to Stop, cancel-initiated to a disabled button
     * and done to Done.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_RESTORE_INITIATED = 1;
    private static final int STATUS_RESTORE_CANCEL_INITIATED = 2;
    private static final int STATUS_RESTORE_GM_INITIATED = 3;
    private static final int STATUS_RESTORE_DONE = 4;

    /**
     * Compared against the "error_status" extra of a gmrestore_completed broadcast and against the
     * "error_code" field of watch JSON responses, where a missing field counts as NO_ERROR.
     */
    private static final int ERROR = 1;
    private static final int NO_ERROR = 0;
    private HMDeviceBackedupItemsAdapter hmDeviceBackedupItemsAdapter = null;
    private Context mContext;
    private String mCurrentLocaleLanguage;
    private boolean needToRestore = false;
    /**
     * Per-item selection snapshot, index-aligned with the adapter's items. It is taken from the
     * adapter when Restore is pressed, or rebuilt from host manager data when the screen resumes a
     * running restore.
     */
    private boolean[] selectedIndices;
    private List<DeviceItem> mDeviceItemsList;
    private String mDeviceId = null;
    /**
     * -1 means no device chosen yet. handleSelectedDeviceAndBackedupItems then picks one by name
     * match or newest timestamp and stores it here, and later rebinds keep it.
     */
    private int selectedDeviceIndex = -1;
    /**
     * Count of selected items, recomputed by getNumOfSelectedItems and
     * processRestoreThroughGearButton. It is the divisor for averaging watch progress and for the
     * settings share 100/(selectedItems*2).
     */
    private int selectedItems = 0;
    private View deviceSelctionAnchor;
    private View selectAllLayout;
    private RelativeLayout selectAllLayoutDivider;
    private TextView selectedDeviceDisplayNameView;
    private HostManagerInterface mHostManagerInterface;
    private int currentStatus = STATUS_NONE;
    private DataConnectionDialog mDataConnectionDialog = null;
    /**
     * Share of the overall bar credited to the phone-side settings restore.
     * parseJSONAndProgressStatus adds it to the averaged watch progress, which is why the watch's
     * settings percentage is halved there.
     */
    private int gmProgress = 0;
    private int cdrProgress = 0;
    /**
     * True when the bound device's name starts with "SM". In that case the select-all row is
     * hidden, and modifySelectAllStatus and setListAndDevieAnchorViewEnabled leave it alone.
     */
    private boolean iscdr = false;
    /**
     * Latch for phase1 progress stage 2: once a stage-2 message reports 100, further stage-2
     * messages no longer move the bar.
     */
    private boolean isStage2over = false;
    private ProgressBar centerProgressBar;
    private ProgressBar restoreProgressBar;
    private RelativeLayout centerProgressBarContainer;
    private ListView backedupListView;
    private LargeSizeTextView restoreNow;
    private TextView restoreInfo;
    private TextView restoreInfo1;
    private View restoreDetails;
    private TextView selectedDeviceBackedupDateView;
    private ArrayList <String> restoreDevices;
    private ImageView deviceListDownArrowIcon;
    private AlertDialog.Builder mBuilderDeviceSelection;
    private BackupDeviceListAdapter mBackupDeviceListAdapter;
    private RelativeLayout deviceLayout;
    private CommonDialog mStopRestoringDialog;
    /**
     * Set and cleared by gmrestore_pause and gmrestore_resume broadcasts. While true,
     * processRestoreThroughGearButton returns at once, so the watch restore step is not started.
     */
    private boolean gmrestore_pause = false;
    /**
     * Static, so the counts are shared by every instance of this screen. findDeviceList resets
     * them and counts phase1 models by prefix. When exactly one model of a kind exists, the device
     * label omits the model number.
     */
    private static int s3count = 0;
    private static int s2count = 0;
    /**
     * Set when a gmrestore_cancelled broadcast arrives and cleared when a new phone-side restore
     * starts. While set, a cloud info message with error code 2 is ignored by UIHandler.
     */
    private boolean wifiOffWhenGMRestore = false;
    /**
     * Newest phase1 backup per watch model, keyed by model string. The phase2 map has the same
     * layout and is keyed by the model stored in DeviceItem.watchModelNo. Both are rebuilt on
     * every findDeviceList call.
     */
    private HashMap<String, CloudBackupInfo> phase1DeviceInfoList;
    private HashMap<String, CloudBackupInfo> phase2DeviceInfoList;
    private CMListener mCMListener;
    /**
     * Host manager restore state read once in onCreate, before the view exists. onCreateView and
     * checkRestoreStatusAndUpdateUI use it to decide whether to show the loading spinner or
     * rebuild a restore that is already running.
     */
    private int currentRestoreStatus = -1;
    /**
     * Raw JSON strings copied from broadcast extras when resuming a running restore.
     * progressDataFromHM starts empty so updateProgress can return early when no progress was
     * recorded.
     */
    private String progressDataFromHM = "";
    private String restoreStartDataFromHM = "";
    private String indicesDataFromHM = "";
    private boolean isJapanModel = false;
    private boolean isUSModel = false;
    /**
     * Marks that the current restore uses the phase1 cloud path. UIHandler routes progress through
     * the three-stage mapping, and processRestoreThroughGearButton refuses to start a watch
     * restore.
     */
    private boolean isPhase1Restore = false;
    /**
     * Cleared only by the fallback branch of checkRestoreStatusAndUpdateUI, once the watch list
     * shows no restore is running. Until then, the cloud info handler and the timeout do not bind
     * the list.
     */
    private boolean loading = true;
    private AdapterView.OnItemClickListener backedupListViewItemClickListener = null;
    private Handler dlgDismissHandler;
    private List<CloudBackupInfo> backupList = null;
    private boolean mIsConnected = true;
    /**
     * Set while a deferred bottom-button action is pending, so taps during the 500 ms delay are
     * dropped. It is cleared in each runnable's finally block.
     */
    private volatile boolean ignoreBottomButtonClick = false;
    /**
     * Set before any call that finishes the activity. Pending button runnables and the error
     * dialog check it so they don't act on, or finish, a closing screen twice.
     */
    private volatile boolean isViewClosing = false;
    /**
     * Accepts only the first device-list response from the watch. Later copies would otherwise
     * rebuild the list and rerun the resume logic.
     */
    private boolean mListFromGearReceived = false;
    /**
     * Set when cloud info arrives with error code -1. The code that would bind the list shows a
     * cloud connection error that closes the screen instead.
     */
    private boolean mErrorInPhoneSideData = false;
    private CommonDialog gdprErrorDialog = null;
    /**
     * Set when the device picker is shown and cleared by its dismiss listener, so repeated taps on
     * the anchor don't stack dialogs.
     */
    private boolean isDeviceListPopUpVisible = false;

    /**
     * Receives the restore-through-gear action registered in onCreate. It carries both watch JSON
     * responses (what == 8004) and restore status strings in "restore_status".
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive broadcast");

            // -1 when the extra is absent, so status-only broadcasts skip the JSON branch.
            int msgFromGear = intent.getIntExtra("what", -1);

            final String restoreStatusChange = intent.getStringExtra("restore_status");
            Log.i(TAG,"onReceive broadcast restore_status : " + restoreStatusChange);
            // Broadcasts can arrive after the fragment is detached, when its views and resources
            // must not be touched.
            if (!isAdded()) {
                return;
            }
            // Return if disconnected
            if(!mIsConnected) {
                Log.i(TAG, "broadcast onReceive() - returning as disconnected");
                // Resetting to idle stops later steps that check currentStatus from acting on a
                // connection that is gone.
                currentStatus = STATUS_NONE;
                return;
            }

            if ( msgFromGear == 8004 /* restore from gear */) {
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");

                String data = intent.getStringExtra("restore_items");
                Log.i (TAG, "data : " + data);
                // Non-empty payloads are parsed. Once the JSON is handled, the broadcast still
                // falls through to the status switch if it also carries "restore_status".
                if ( data != null && !data.isEmpty()) {
                    onReceiveResponseRestoreFromGear(data, intent);
                } else {
                    Log.i(TAG, "data empty");
                    // An empty payload still resumes a phase1 (CDR) restore, because
                    // checkRestoreStatusAndUpdateUI reads its data from the other intent extras.
                    if (currentRestoreStatus == GlobalConst.BNR_CDR_RESTORE_START ) {
                        checkRestoreStatusAndUpdateUI(intent);
                    }
                    return;
                }
            }

            if (restoreStatusChange == null) {
                return;
            }

            switch (restoreStatusChange) {
                // Only flips the pause flag. Nothing else on screen changes until a resume or
                // cancel arrives.
                case "gmrestore_pause":
                    gmrestore_pause = true;
                    break;
                // Returns the screen to idle with a retry dialog. The wifi flag set at the end
                // makes UIHandler ignore the error code 2 cloud message that may follow this
                // cancel.
                case "gmrestore_cancelled":
                    Log.i(TAG, "gmrestore_cancelled");
                    restoreProgressBar.setVisibility(View.GONE);
                    if (restoreInfo1 != null) {
                        restoreInfo1.setVisibility(View.GONE);
                    }
                    showDialog(R.string.couldnt_restore_watch, R.string.message_couldnt_restore_data_watch, false);
                    gmrestore_pause = false;
                    // Reset the initiated status
                    enableRestoreButton(true);
                    currentStatus = STATUS_NONE;
                    Log.i(TAG, "gmrestore_cancelled gmrestore_pause= " + gmrestore_pause + " currentStatus : " + currentStatus);

                    setListAndDevieAnchorViewEnabled(true);
                    updateBottomBarText();
                    wifiOffWhenGMRestore = true;
                    break;
                case "gmrestore_resume":
                    gmrestore_pause = false;
                    break;
                // Unlike gmrestore_cancelled, only hides the progress UI and shows the retry
                // dialog. currentStatus and the button are left as they are.
                case "restore_cancelled":
                    Log.i(TAG, "restore_cancelled");
                    restoreProgressBar.setVisibility(View.GONE);
                    if (restoreInfo1 != null) {
                        restoreInfo1.setVisibility(View.GONE);
                    }
                    showDialog(R.string.couldnt_restore_watch, R.string.message_couldnt_restore_data_watch, false);
                    break;
                // ERROR restarts the phone-side restore with a null argument and marks it
                // GM-initiated. NO_ERROR moves on to the watch restore. Any other code, including
                // the -1 default, does nothing.
                case "gmrestore_completed":
                    int errorCode = intent.getIntExtra("error_status",-1);
                    Log.i(TAG, "gmrestore_completed error : " + errorCode);
                    if (errorCode == ERROR) {
                        currentStatus = STATUS_RESTORE_GM_INITIATED;
                        HostManagerInterface.getInstance().doCloudBNRRestore(null, false);
                        HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
                        intimateBGProcAboutGMRestore();
                    } else if (errorCode == NO_ERROR) {
                        processRestoreThroughGearButton();
                    }
                    break;
            }
        }
    };

    /**
     * Parses the first object of the JSON array; a missing "error_code" counts as 0. While idle,
     * only the device-list response is handled. During a restore, only progress, start and cancel
     * responses are handled, so other combinations are dropped silently.
     */
    private void onReceiveResponseRestoreFromGear(String data, Intent intent) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            JSONObject json = jsonArray.getJSONObject(0);
            String msgid =  json.getString("msgId");
            int error_code = 0;
            Log.i(TAG, "msgid :: " + msgid);
            if ( json.has("error_code")) {
                error_code = json.getInt("error_code");
            }
            if ( currentStatus == STATUS_NONE) {
                switch (msgid) {
                    case "bnr_restore_get_devices_list_info": {
                        // The flag is set before the error check, so even a failed first response
                        // blocks any later copy.
                        if (mListFromGearReceived) {
                            Log.i(TAG, "duplicate bnr_restore_get_devices_list_info received, ignoring this");
                            return;
                        }
                        mListFromGearReceived = true;

                        if (error_code == NO_ERROR) {
                            // Binds the watch's list first, then checkRestoreStatusAndUpdateUI
                            // either rebuilds a running restore from the intent extras or clears
                            // loading so the cloud info handler can bind.
                            JSONArray items =  json.getJSONArray("items");
                            Log.i(TAG, "items :: " + items);
                            if ( items!=null) {
                                updateUIAsPerResponse(items.toString());
                            }
                            checkRestoreStatusAndUpdateUI(intent);
                        } else {
                            Log.i(TAG, "Error code for bnr_restore_get_devices_list_info = " + error_code);

                            // cancel the pending timeout runnable
                            if (dlgDismissHandler != null) {
                                dlgDismissHandler.removeCallbacksAndMessages(null);
                            }
                            // The GDPR dialog keeps the screen open. Any other error shows the
                            // no-backup toast and leaves the screen through handleEmptyList.
                            if (error_code == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                                showGDPRErrorPopup();
                            } else {
                                handleEmptyList();
                            }
                        }
                    }
                    break;
                }
            } else {
                switch (msgid) {
                    case "bnr_restore_progress": {
                        // Polling loop: each successful progress response sends the next request.
                        // It stops once status reaches DONE or a response carries an error.
                        if (error_code == NO_ERROR && currentStatus != STATUS_RESTORE_DONE) {
                            JSONArray items =  json.getJSONArray("items");
                            Log.i(TAG, "items :: " + items);
                            parseJSONAndProgressStatus(items);
                            // send this request again
                            BNRUtil.sendMessageRestoreProgress(mDeviceId);
                        } else {
                            Log.i(TAG, "Error code for bnr_restore_progress = " + error_code);
                            if (error_code == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                                showGDPRErrorPopup();
                            }
                        }
                    }
                    break;
                    case "bnr_restore_start": {
                        // Codes 0, 6 and 7 are all handled as success. The button becomes Done and
                        // the host manager's restore progress notification is cancelled. The items
                        // array is read but only logged.
                        if ( error_code == NO_ERROR || error_code == 6 || error_code == 7) {
                            JSONArray items =  json.getJSONArray("items");
                            Log.i(TAG, "items :: " + items);
                            currentStatus = STATUS_RESTORE_DONE;
                            updateBottomBarText();
                            mHostManagerInterface.cancelRestoreProgressNotification();
                        } else if (error_code == 10) {
                            showGDPRErrorPopup();
                        } else {
                            showDialog(error_code);
                            currentStatus = STATUS_NONE;
                            setListAndDevieAnchorViewEnabled(true);
                            updateBottomBarText();
                        }

                        // Runs after every outcome: the stop dialog is dismissed, needToRestore is
                        // cleared, the caption is set to the completed text and the bar is hidden.
                        if(mStopRestoringDialog != null){
                            mStopRestoringDialog.dismiss();
                        }
                        needToRestore = false;
                        if (restoreInfo1 != null){
                            restoreInfo1.setText(getResources().getString(R.string.noti_desc_restore_completed));
                        }
                        restoreProgressBar.setVisibility(View.GONE);
                    }
                    break;
                    case "bnr_restore_cancel": {
                        // Whatever the code, a cancel response ends in idle with the button and
                        // list enabled. Only the dialog shown differs: none for 0/6/7, GDPR, or
                        // the mapped error.
                        if ((error_code == 0) || (error_code == 6) || (error_code == 7)) {
                            JSONArray items =  json.getJSONArray("items");
                            Log.i(TAG, "items :: " + items);
                        } else if (error_code == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                            showGDPRErrorPopup();
                        } else {
                            showDialog(error_code);
                        }
                        if (restoreInfo1 != null) {
                            restoreInfo1.setVisibility(View.GONE);
                        }
                        enableRestoreButton(true);
                        currentStatus = STATUS_NONE;
                        setListAndDevieAnchorViewEnabled(true);
                        updateBottomBarText();
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the view on every attach, including the detach/attach done in onConfigurationChanged.
     * Fields such as currentRestoreStatus and the adapter survive between calls, so a rebuilt view
     * follows the state already reached rather than starting fresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG,  "onCreateView()");

        // The subscriptions are removed in onDestroy, not onDestroyView. Each view rebuild,
        // including the detach/attach on a configuration change, replaces the earlier listener.
        if (mCMListener != null) {
            ConnectionManager.getInstance().unsubscribe(mCMListener);
            ConnectionManager.getInstance().unsubscribeupslistener(mCMListener);
        }
        mCMListener = new CMListener();
        ConnectionManager.getInstance().subscribe(mCMListener);
        ConnectionManager.getInstance().subscribeupslistener(mCMListener);

        // Reassigned here as well as in onCreate because onDestroy nulls it, and later dialogs and
        // network checks depend on it.
        mContext = getActivity();
        setHasOptionsMenu(true);
        isJapanModel = HostManagerUtils.isJapanModel(mContext);
        isUSModel = HostManagerUtils.isUSModel(mContext);

        View view = inflater.inflate(R.layout.activity_hostmanager_restore_cloud, container, false);

        initActionBar(getString(R.string.button_restore));
        ((GeneralActivity) Objects.requireNonNull(getActivity())).removeTopRoundedCorner();

        restoreDetails = view.findViewById(R.id.restoreDetails);
        restoreInfo = view.findViewById(R.id.restoreInfo);
        restoreInfo1 = view.findViewById(R.id.restoreInfo1);
        restoreProgressBar = view.findViewById(R.id.restore_progressbar);
        deviceSelctionAnchor = view.findViewById(R.id.deviceSelctionAnchor);
        selectedDeviceDisplayNameView = view.findViewById(R.id.selectedDeviceDisplayName);
        Log.i(TAG, "selectedDeviceDisplayNameView=" + selectedDeviceDisplayNameView);
        selectedDeviceBackedupDateView = view.findViewById(R.id.selectedDevicebackupDate);
        Log.i(TAG, "selectedDeviceBackedupDateView=" + selectedDeviceBackedupDateView);
        backedupListView = view.findViewById(R.id.backedupList);
        selectAllLayoutDivider = view.findViewById(R.id.backup_restore_item_divider);
        selectAllLayout = view.findViewById(R.id.item_select_all_layout);

        deviceListDownArrowIcon = view.findViewById(R.id.deviceSelectionArrowIcon);
        deviceLayout = view.findViewById(R.id.deviceSelctionAnchor);
        setBottomButton(1);
        // The bottom button from the base fragment serves as the Restore, Stop and Done button;
        // updateBottomBarText changes its label as currentStatus changes.
        restoreNow = getSaveButton();
        restoreNow.setTextColor(getResources().getColor(R.color.bnr_bottom_button_color));
        restoreNow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        restoreNow.setText(R.string.bottom_button_restore);
        restoreNow.setTextColor(getResources().getColor(R.color.bottom_button_color_bnr));
        // A surviving adapter from an earlier view is put back into its idle layout state before
        // the new list view is bound.
        if (hmDeviceBackedupItemsAdapter != null) {
            hmDeviceBackedupItemsAdapter.setResotreLayoutState(0);
        }
        restoreNow.setText(R.string.bottom_button_restore);
        deviceSelctionAnchor.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        restoreNow.setOnClickListener(this);
        restoreNow.setTypeface(Typeface.create("Roboto-Medium", Typeface.BOLD));

        // Kept hidden until handleSelectedDeviceAndBackedupItems has a device to show.
        restoreNow.setVisibility(View.GONE);

        // Owns the two-minute loading timeout. It is cleared in onDestroy, when the device list
        // fails and when the phone-side data error is shown, so the timeout cannot fire over a
        // dialog.
        dlgDismissHandler = new Handler();

        // The loading spinner is skipped only when the host manager is already in a start, cancel,
        // pause or resume state. The GM and CDR start states still show it, because their UI is
        // rebuilt once the list arrives.
        if(currentRestoreStatus != GlobalConst.BNR_RESTORE_START
                && currentRestoreStatus != GlobalConst.BNR_RESTORE_CANCEL
                && currentRestoreStatus != GlobalConst.BNR_RESTORE_PAUSE
                && currentRestoreStatus != GlobalConst.BNR_RESTORE_RESUME
                && currentRestoreStatus != GlobalConst.BNR_RESTORE_CANCEL_DURING_PAUSE) {
            showRestoreItemsProgressDialog();
            // Progress dialog at first open will be displayed only upto 2 mins
            dlgDismissHandler.postDelayed(new Runnable() {

                // After 120000 ms with the spinner still indeterminate: if no cloud backups
                // arrived and loading is cleared, it binds whatever the watch sent. In every other
                // case it leaves through handleEmptyList.
                @Override
                public void run() {
                    if (restoreProgressBar.getVisibility() == View.VISIBLE && restoreProgressBar.isIndeterminate()) {
                        if ((backupList == null || backupList.isEmpty()) && !loading) {
                            Log.i(TAG, "dlgDismissHandler postDelayed backupList =" + backupList);
                            restoreProgressBar.setVisibility(View.GONE);
                            if (isAdded()) {
                                findDeviceList();
                            }
                        } else {
                            handleEmptyList();
                        }
                    }
                }
            }, 2 * 60 * 1000);

            // Restore stays disabled until a device is bound, since the click path needs the
            // adapter and mDeviceItemsList.
            enableRestoreButton(false);
        }

        SALogUtil.insertSALog("770");
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        BNRUtil.createOptionsMenu(mContext, menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The log screen id comes from the host manager status read at creation: 0 gives "770", 4
     * gives "772", anything else "771". These are the same ids updateBottomBarText uses for idle,
     * done and active. The info screen then opens as a second-level fragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected");
        if (item.getItemId() == R.id.backup_info) {
            if(currentRestoreStatus == 0){
                SALogUtil.insertSALog("770", 7431, "bnr_more_info");

            }else if(currentRestoreStatus == 4){
                SALogUtil.insertSALog("772", 7431, "bnr_more_info");
            }else{
                SALogUtil.insertSALog("771", 7431, "bnr_more_info");
            }
            Navigator.startSecondLvlFragment(mContext, HMBackuInfoActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Indeterminate mode doubles as the "still loading" signal: several handlers check visible and
     * indeterminate to tell that the initial list wait is still open.
     */
    private void showRestoreItemsProgressDialog() {
        Log.i(TAG, "showBackupItemsProgressDialog()");
        restoreProgressBar.setIndeterminate(true);
        restoreProgressBar.setVisibility(View.VISIBLE);
        restoreInfo1.setVisibility(View.VISIBLE);
    }

    /**
     * Switching to determinate mode ends the loading signal, and the bar and caption start at 0
     * percent.
     */
    private void showRestoringDialog() {
        Log.i(TAG, "showRestoringDialog()");
        restoreProgressBar.setIndeterminate(false);
        restoreProgressBar.setVisibility(View.VISIBLE);
        restoreInfo1.setVisibility(View.VISIBLE);
        updateprogressbar(0);
    }

    private void cancelConfirmationFromUser() {
        // Ensure only one instance of the cancel dialog is displayed
        closeCancelDialogIfAlreadyLaunched();
        // Kept in a field so closeCancelDialogIfAlreadyLaunched and the start response handler can
        // dismiss it later.
        mStopRestoringDialog = new CommonDialog(mContext, 0, 0, 3);
        mStopRestoringDialog.createDialog();
        mStopRestoringDialog.setMessage(getResources().getString(R.string.stop_restoring_your_data));
        mStopRestoringDialog.setCanceledOnTouchOutside(false);

        mStopRestoringDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mStopRestoringDialog.dismiss();
            }
        });

        mStopRestoringDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // needToRestore is cleared before cancelling, so a completion message that arrives
                // afterwards cannot start the watch restore through
                // processRestoreThroughGearButton.
                needToRestore = false;
                mStopRestoringDialog.dismiss();
                cancelRestore();
            }
        });
    }

    /**
     * Requires a live connection. Auto backup is switched off first if it is on. A cancel request
     * is then sent that matches the step in progress, and the button stays disabled until the
     * cancel response returns the screen to idle. The progress UI is hidden in every connected
     * case.
     */
    private void cancelRestore() {
        if (!mIsConnected) {
            Log.i(TAG, "cancelRestore() - returning as disconnected");
            currentStatus = STATUS_NONE;
            return;
        }
        if (BNRUtil.getAutoBackupStatus(mHostManagerInterface, mDeviceId)) {
            try {
                BNRUtil.sendAutoBackupChangeRequest(mContext, mHostManagerInterface, mDeviceId, false);
            } catch (Exception e) {
                Log.e(TAG, "exception in cancelRestore()", e);
            }
            Toast.makeText(getActivity(), getActivity().getResources().getString(
                    R.string.auto_backup_turned_off_to_prevent_data_loss),
                    Toast.LENGTH_LONG).show();
        }
        Log.i(TAG, "cancelRestore currentStatus : " + currentStatus);
        // A watch restore gets a plain cancel, and a phone-side GM restore gets a user-initiated
        // cancel. Afterwards CANCEL_INITIATED disables the button until the watch answers.
        if ( currentStatus == STATUS_RESTORE_INITIATED || currentStatus == STATUS_RESTORE_GM_INITIATED) {
            Log.i(TAG, "cancelRestore initiated");

            if (currentStatus == STATUS_RESTORE_INITIATED) {
                BNRUtil.sendMessageCancelRestore(mDeviceId);
            } else if (currentStatus == STATUS_RESTORE_GM_INITIATED) {
                BNRUtil.sendMessageUserInitiatedCancelRestore(mDeviceId);
            }
            currentStatus = STATUS_RESTORE_CANCEL_INITIATED;
            updateBottomBarText();
        }
        else if (currentStatus == STATUS_NONE) {
            setListAndDevieAnchorViewEnabled(true);
        }

        restoreProgressBar.setVisibility(View.GONE);
        if (restoreInfo1 != null) {
            restoreInfo1.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes the UI of a restore the host manager reports as running. Without mobile or wifi
     * data, it falls back to idle with a retry dialog. Otherwise it pushes the restored selection
     * into the adapter, locks the list, recounts selectedItems and marks the restore as initiated.
     */
    private void continueRestore() {
        if (!SharedCommonUtils.isMobileConnected(mContext) && !SharedCommonUtils.isWiFiConnected(mContext)) {
            Log.i(TAG, "continueRestore mobile network is not connected!!");
            if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                restoreProgressBar.setVisibility(View.GONE);
            }
            if (restoreInfo1 != null) {
                restoreInfo1.setVisibility(View.GONE);
            }
            enableRestoreButton(true);
            currentStatus = STATUS_NONE;
            setListAndDevieAnchorViewEnabled(true);
            updateBottomBarText();
            showDialog(R.string.couldnt_restore_watch, R.string.message_couldnt_restore_data_watch, false);
            return;
        }
        showRestoringDialog();
        setListAndDevieAnchorViewEnabled(false);
        hmDeviceBackedupItemsAdapter.setSelectedList(selectedIndices);
        updateSelectAllLayoutBasedOnListItems();
        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
        // Refreshes the selectedItems field as a side effect; updateProgress, which runs next,
        // divides by it.
        getNumOfSelectedItems();
        currentStatus = STATUS_RESTORE_INITIATED;
        updateBottomBarText();
    }

    /**
     * Replays progress for a resumed restore. If settings is selected, the settings share
     * 100/(selectedItems*2) is shown first; for 2 selected items that is 25. It then parses the
     * saved progress JSON, which adds watch progress on top of that share.
     */
    private void updateProgress() {
        if (isSettingItemSelectedForRestore()) {
            Log.i(TAG, "updateProgress settings!!");

            this.gmProgress = 100/(selectedItems * 2);
            updateprogressbar(gmProgress);
            // Key 1003 carries the overall percentage to the host manager;
            // parseJSONAndProgressStatus and the handler messages send the same value.
            mHostManagerInterface.setSelectedList(String.valueOf(gmProgress), 1003);
        }
        if (progressDataFromHM.isEmpty()) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(progressDataFromHM);
            JSONObject json = jsonArray.getJSONObject(0);
            JSONArray items =  json.getJSONArray("items");
            Log.i(TAG, "updateProgress items :: " + items);
            parseJSONAndProgressStatus(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateprogressbar(int progress) {
        // Fragment resources can't be read once detached, and progress messages can still arrive
        // after that.
        if (!isAdded()) {
            return;
        }
        restoreProgressBar.setProgress(progress);
        String restoreInfoText = getResources().getString(R.string.restore_progress_caption_info);
        restoreInfo.setText(restoreInfoText);
        restoreInfo1.setText(String.format(getResources().getString(R.string.text_restoring_progress), progress));
    }

    /**
     * Rebuilds the screen to match the restore status snapshot from onCreate. For each case the
     * device index is read from the saved indices before findDeviceList, so the right device is
     * bound, and the per-item selection is read afterwards, once an adapter exists.
     */
    private void checkRestoreStatusAndUpdateUI(final Intent intent) {
        Log.i(TAG, "checkRestoreStatusAndUpdateUI() - currentRestoreStatus: " + currentRestoreStatus);
        if(currentRestoreStatus == GlobalConst.BNR_RESTORE_START
                || currentRestoreStatus == GlobalConst.BNR_RESTORE_PAUSE
                || currentRestoreStatus == GlobalConst.BNR_RESTORE_RESUME) {
            indicesDataFromHM = intent.getStringExtra("restore_items_list");
            restoreStartDataFromHM = intent.getStringExtra("restore_start_data");
            progressDataFromHM = intent.getStringExtra("restore_progress_data");
            backupList = intent.getParcelableArrayListExtra("phase1_restore_data");
            Log.i(TAG, "checkRestoreStatusAndUpdateUI restoreStartDataFromHM :: " + restoreStartDataFromHM);
            getSelectedIndicesListFromHMData();
            findDeviceList();
            getSelectedListFromHMData();
            continueRestore();
            updateProgress();
        } else if (currentRestoreStatus == GlobalConst.BNR_GM_RESTORE_START) {
            indicesDataFromHM = intent.getStringExtra("restore_items_list");
            backupList = intent.getParcelableArrayListExtra("phase1_restore_data");
            Log.i(TAG, "BNR_GM_RESTORE_START checkRestoreStatusAndUpdateUI restoreStartDataFromHM :: " + restoreStartDataFromHM);
            getSelectedIndicesListFromHMData();
            findDeviceList();
            getSelectedListFromHMData();
            continueRestore();
            updateProgress();
        } else if (currentRestoreStatus == GlobalConst.BNR_CDR_RESTORE_START) {

            indicesDataFromHM = intent.getStringExtra("restore_items_list");
            backupList = intent.getParcelableArrayListExtra("phase1_restore_data");
            Log.i(TAG, "BNR_CDR_RESTORE_START checkRestoreStatusAndUpdateUI restoreStartDataFromHM :: " + restoreStartDataFromHM);

            getSelectedIndicesListFromHMData();
            findDeviceList();
            needToRestore = true;
            isPhase1Restore = true;
            getSelectedListFromHMData();
            handleSelectedDeviceAndBackedupItems();

            isStage2over = false;
            showRestoringDialog();
            setListAndDevieAnchorViewEnabled(false);
            enableRestoreButton(false);
        } else if (currentRestoreStatus == GlobalConst.BNR_RESTORE_CANCEL
                || currentRestoreStatus == GlobalConst.BNR_RESTORE_CANCEL_DURING_PAUSE
                || currentRestoreStatus == GlobalConst.BNR_GM_RESTORE_CANCEL) {
            Log.i(TAG, "currentRestoreStatus bnr_restore_cancel");

            indicesDataFromHM = intent.getStringExtra("restore_items_list");
            restoreStartDataFromHM = intent.getStringExtra("restore_start_data");
            backupList = intent.getParcelableArrayListExtra("phase1_restore_data");
            getSelectedIndicesListFromHMData();
            findDeviceList();
            getSelectedListFromHMData();

            needToRestore = false;
            setListAndDevieAnchorViewEnabled(false);
            hmDeviceBackedupItemsAdapter.setSelectedList(selectedIndices);
            updateSelectAllLayoutBasedOnListItems();
            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
            getNumOfSelectedItems();
            hmDeviceBackedupItemsAdapter.setResotreLayoutState(1);
            restoreNow.setText(getResources().getText(R.string.cancel));
            currentStatus = STATUS_RESTORE_CANCEL_INITIATED;
            updateBottomBarText();
            restoreProgressBar.setVisibility(View.GONE);
            if (restoreInfo1 != null) {
                restoreInfo1.setVisibility(View.GONE);
            }
        } else {
            // No restore running, so the cloud info handler and the timeout may now bind the list.
            loading = false;
        }
    }

    private void showDialog(int error) {
        showDialog(error, false);
    }

    /**
     * The two cloud-connection errors get a message chosen by the region flags. Every other code
     * is mapped to a network, watch-storage or generic message under the couldn't-restore title,
     * reusing the error variable for the string id. With closeView, OK finishes the activity at
     * most once.
     */
    private void showDialog(int error, final boolean closeView) {
        int title = 0;
        final CommonDialog errorDialog;
        if (error == ErrorCodeBackupRestore.CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER.getId()
                || error == ErrorCodeBackupRestore.NOT_RESPONSE_FROM_SAMSUNG_CLOUD.getId()) {
            errorDialog = new CommonDialog(mContext, 0, 0, 1);
            errorDialog.createDialog();
            int message = 0;
            if (isJapanModel) {
                Log.i(TAG, "restore showDialog() japan model");
                message = R.string.couldnt_connect_to_galaxy_cloud_jp;
            } else if (isUSModel) {
                Log.i(TAG, "restore showDialog() US model");
                message = R.string.couldnt_connect_to_samsung_account_storage_us;
            } else {
                message = R.string.couldnt_connect_to_samsung_cloud;
            }
            errorDialog.setMessage(getString(message));
        } else {
            errorDialog = new CommonDialog(mContext, 1, 0, 1);
            errorDialog.createDialog();
            if (error == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId() ||
                    error == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId() ) {
                error = R.string.no_network_connection_msg;
            }
            else if (error == ErrorCodeBackupRestore.NOT_ENOUGH_DEVICE_STORAGE.getId()) {
                error = R.string.status_insufficient_watch_memory;
            }
            else {
                error = R.string.something_went_wrong;
            }
            title = R.string.couldnt_restore_watch;
            errorDialog.setTitle(getString(title));
            errorDialog.setMessage(getString(error));
        }
        errorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                errorDialog.dismiss();
                if(closeView && !isViewClosing) {
                    isViewClosing = true;
                    getActivity().finish();
                }
            }
        });

        errorDialog.show();
    }
    /**
     * Retry dialog: OK runs handleGMAndGearRestore again with the current selection and device,
     * and Cancel only dismisses. shouldCancel controls whether tapping outside closes it.
     */
    private void showDialog(int title, int error, boolean shouldCancel){
        final CommonDialog restoreErorDialog = new CommonDialog(mContext, 1, 0, 3);
        restoreErorDialog.createDialog();
        restoreErorDialog.setTitle(getString(title));
        restoreErorDialog.setMessage(getString(error));
        restoreErorDialog.setCanceledOnTouchOutside(shouldCancel);
        String retry = getString(R.string.button_retry);
        restoreErorDialog.setTextToOkBtn(retry);

        restoreErorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                restoreErorDialog.dismiss();
                // retry the restore
                handleGMAndGearRestore();
            }
        });

        restoreErorDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                restoreErorDialog.dismiss();
            }
        });

        restoreErorDialog.show();

    }

    /**
     * Builds mDeviceItemsList from the watch's JSON. It binds only if the cloud info already
     * arrived, meaning backupList is non-null and the spinner still indeterminate; otherwise the
     * 4100 handler binds later.
     */
    private void updateUIAsPerResponse(String data) {
        mDeviceItemsList = BackupUtils.getBackupDeviceListFromJSON(data);

        if (mDeviceItemsList != null) {
            BNRUtil.updateSALogForBackupCount(mContext, mDeviceItemsList.size());
        }


        if (restoreProgressBar.getVisibility() == View.VISIBLE && restoreProgressBar.isIndeterminate()
                && backupList != null) {
            restoreProgressBar.setVisibility(View.GONE);
            if (mErrorInPhoneSideData) {
                showErrorIfPhoneBackupsNotAvaialable();
            } else {
                findDeviceList();
            }
        }

        backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Toggles that row's entry in the adapter's selection array, then refreshes
                // select-all, the button's enabled state and the row views.
                hmDeviceBackedupItemsAdapter.selectedList[position] = !hmDeviceBackedupItemsAdapter.selectedList[position];
                Log.i(TAG, "onItemClick at " + position + " is " + hmDeviceBackedupItemsAdapter.selectedList[position]);
                updateSelectAllLayoutBasedOnListItems();
                updateBottomBarStatus();
                Log.i(TAG, "onItemClick at "+position+" is "+ hmDeviceBackedupItemsAdapter.getItem(position));
                hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
            }
        };

        backedupListView.setOnItemClickListener(backedupListViewItemClickListener);
    }

    /**
     * Select-all is checked only when every entry is true; an empty array also counts as all
     * selected.
     */
    private void updateSelectAllLayoutBasedOnListItems() {
        Log.i(TAG, "updateSelectAllLayoutBasedOnListItems");
        if (hmDeviceBackedupItemsAdapter == null || hmDeviceBackedupItemsAdapter.selectedList == null) {
            return;
        }
        boolean idSelected = true;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (!hmDeviceBackedupItemsAdapter.selectedList[i]) {
                idSelected = false;
                break;
            }
        }
        selectAllStatus = idSelected;
        Log.i(TAG, "updateSelectAllLayoutBasedOnListItems = " + selectAllStatus);
        modifySelectAllStatus(selectAllStatus);
    }

    /**
     * Binds one device. The stored index is kept if set. Otherwise the device whose name equals
     * the connected watch's BT name is used, falling back to the newest timestamp: for timestamps
     * 100, 300, 200 index 1 is chosen. Each call builds a new adapter with all items selected.
     */
    private void handleSelectedDeviceAndBackedupItems() {
        if (mDeviceItemsList != null && mDeviceItemsList.size() > 0) {
            restoreDetails.setVisibility(View.VISIBLE);
            restoreInfo.setVisibility(View.VISIBLE);
            restoreNow.setVisibility(View.VISIBLE);
            restoreInfo1.setVisibility(View.GONE);
            // The down arrow appears only when there is more than one device to pick from.
            if (mDeviceItemsList.size() > 1) {
                deviceListDownArrowIcon.setVisibility(View.VISIBLE);
            }

            deviceLayout.setBackground(getResources().getDrawable(R.drawable.rounded_corner_shape));

            String currentDevice = SharedCommonUtils.getOriginalBTName(mDeviceId);
            Log.i(TAG, "handleSelectedDeviceAndBackedupItems currentDevice "+ currentDevice);
            if(selectedDeviceIndex == (-1)) {
                for(int i =0; i < mDeviceItemsList.size(); i++){
                    DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                    if(mDeviceItem.mDeviceName.equals(currentDevice)){
                        Log.i(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mDeviceName "+ mDeviceItem.mDeviceName);
                        selectedDeviceIndex = i;
                        break;
                    }
                }
                if (selectedDeviceIndex == (-1)) {
                    selectedDeviceIndex = 0;
                    long max = mDeviceItemsList.get(selectedDeviceIndex).mTimeStamp;
                    for(int i =1; i < mDeviceItemsList.size(); i++){
                        DeviceItem mDeviceItem = mDeviceItemsList.get(i);
                        if(mDeviceItem.mTimeStamp > max){
                            Log.i(TAG, "handleSelectedDeviceAndBackedupItems mDeviceItem.mTimeStamp "+ mDeviceItem.mTimeStamp);
                            max = mDeviceItem.mTimeStamp;
                            selectedDeviceIndex = i;
                        }
                    }
                }
            }
            Log.i(TAG, "handleSelectedDeviceAndBackedupItems selectedDeviceIndex "+ selectedDeviceIndex);
            DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);
            Log.i(TAG, "handleSelectedDeviceAndBackedupItems selectedDevice "+ selectedDevice);
            selectAllStatus = true;
            iscdr = false;
            // A name starting with "SM" marks the phase1 (CDR) entries made by findDeviceList,
            // whose names are model strings. Models starting SM-R76 or SM-R77 get one label and
            // all others the second label.
            if (selectedDevice.mDeviceName.startsWith("SM")) {
                iscdr = true;
                String gearName ;
                if(selectedDevice.mDeviceName.startsWith("SM-R76") ||selectedDevice.mDeviceName.startsWith("SM-R77")) {
                    // this is GearS3
                    gearName = " Gear S3";
                } else {
                    // this is GearS2
                    gearName = " Gear S2";
                }
                gearName = gearName.trim();
                Log.i(TAG,  "getView gearName : "+ gearName + " GearS3count : " + s3count + " GearS2count : " + s2count);
                // With a single model of that kind, the label is shown alone. Otherwise the model
                // name is appended in parentheses to tell the devices apart.
                if (gearName.equalsIgnoreCase("Gear S3") && s3count == 1) {
                    Log.i(TAG, "getView only 1 S3");
                    selectedDeviceDisplayNameView.setText(gearName);
                } else if (gearName.equalsIgnoreCase("Gear S2") && s2count == 1) {
                    Log.i(TAG, "getView only 1 S2");
                    selectedDeviceDisplayNameView.setText(gearName);
                } else {
                    selectedDeviceDisplayNameView.setText(gearName + "(" + selectedDevice.mDeviceName + ")");
                }
            } else {
                selectedDeviceDisplayNameView.setText(selectedDevice.mDeviceName);
            }
            selectedDeviceBackedupDateView.setText(HostManagerUtils.getStringTime(mContext, selectedDevice.mTimeStamp));

            List<BackupItem> selectedDeviceBackupItemList = selectedDevice.mBackupItemList;
            Log.i(TAG, "handleSelectedDeviceAndBackedupItems selectedDeviceBackupItemList "+ selectedDeviceBackupItemList);
            hmDeviceBackedupItemsAdapter = new HMDeviceBackedupItemsAdapter(getActivity(),
                    selectedDeviceBackupItemList, false);
            // Every item starts selected on each rebind, so changing device discards the earlier
            // selection. The select-all checkbox is updated only when its row is visible.
            modifySelectedStatusOfAllItems(selectAllStatus);
            if (!iscdr)
                modifySelectAllStatus(selectAllStatus);
            backedupListView.setAdapter(hmDeviceBackedupItemsAdapter);
            if (!iscdr) {
                selectAllLayout.setVisibility(View.VISIBLE);
                selectAllLayoutDivider.setVisibility(View.VISIBLE);
            } else {
                Log.i(TAG, "handleSelectedDeviceAndBackedupItems selectAllLayout gone");

                selectAllLayout.setVisibility(View.GONE);
                selectAllLayoutDivider.setVisibility(View.GONE);
            }
            enableRestoreButton(true);

            // Created only if updateUIAsPerResponse has not already installed one. Either listener
            // reads the adapter field, so it follows whichever adapter is current.
            if (backedupListViewItemClickListener == null) {
                backedupListViewItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        hmDeviceBackedupItemsAdapter.selectedList[position] = !hmDeviceBackedupItemsAdapter.selectedList[position];
                        Log.i(TAG, "onItemClick at " + position + " is " + hmDeviceBackedupItemsAdapter.selectedList[position]);
                        updateSelectAllLayoutBasedOnListItems();
                        updateBottomBarStatus();
                        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
                    }
                };
                backedupListView.setOnItemClickListener(backedupListViewItemClickListener);
            }

            LoggerUtil.Builder sloggerBuilder = new LoggerUtil.Builder(mContext, "G062");
            sloggerBuilder.setExtra(Integer.toString(mDeviceItemsList.size()));
            sloggerBuilder.buildAndSend();

            // The accessibility description combines the select-device prompt, a dropdown hint and
            // the chosen device name.
            String contentDescription  = mContext.getResources().getString(R.string.select_device) + ","
                    + mContext.getResources().getString(R.string.text_dropdown_list_tts) + ","
                    + selectedDevice.mDeviceName;
            deviceSelctionAnchor.setContentDescription(contentDescription);
        } else {
            // Without any device, the screen shows the no-backup toast and leaves.
            handleEmptyList();
        }
    }

    private void handleEmptyList() {
        // Skip the empty-list exit while the GDPR error dialog is shown
        if (gdprErrorDialog != null && gdprErrorDialog.isShowing()) {
            Log.i(TAG, "skipping exit as GDPR error");
            return;
        }
        if (getActivity() != null) {
            Log.i(TAG, "handleEmptyList");
            Toast.makeText(getActivity(),getActivity().getResources().getString(
                    R.string.status_no_backup_data),
                    Toast.LENGTH_LONG).show();
            // Back navigation is posted 100 ms later rather than called inside the current
            // callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            }, 100);
        }
    }

    /**
     * Shows a single-choice picker over the device list with the current device checked. Picking
     * one stores its index and rebinds with all of its items selected. The dialog is placed at the
     * top-start of the window, level with the anchor's window y position.
     */
    private void handleDeviceListDisplay() {
        if(!isDeviceListPopUpVisible) {
            mBackupDeviceListAdapter = new BackupDeviceListAdapter(getActivity(), mDeviceItemsList, selectedDeviceIndex);
            // restoreDevices holds the phase1 model names from findDeviceList, passed to the
            // picker's adapter.
            mBackupDeviceListAdapter.setCDRDeviceList(restoreDevices);
            mBuilderDeviceSelection = new AlertDialog.Builder(getActivity(), R.style.ThemeDeviceListDialog).setSingleChoiceItems(mBackupDeviceListAdapter,
                    selectedDeviceIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            selectedDeviceIndex = item;
                            handleSelectedDeviceAndBackedupItems();
                            dialog.dismiss();
                        }
                    }
            );

            AlertDialog dlg = mBuilderDeviceSelection.create();
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDeviceListPopUpVisible = false;
                }
            });

            Window window = dlg.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.START|Gravity.TOP;
            int[] loc = new int[2];
            deviceSelctionAnchor.getLocationInWindow(loc);
            wlp.y = loc[1];
            window.setAttributes(wlp);

            dlg.show();
            isDeviceListPopUpVisible = true;
            Log.i(TAG, "parseJSONAndSetAdapter " + mDeviceItemsList.size());

        }
    }

    /**
     * Matches each reported item to a selected adapter item by name (case-insensitive), stores its
     * status and percentage, and averages the total over selectedItems. For example, settings 80
     * is halved to 40 and apps reports 60, giving 100/2 = 50; with gmProgress 25 the bar shows 75.
     * The result is capped at 100.
     */
    private void parseJSONAndProgressStatus(JSONArray response) {

        int totalPercentage =0;
        int progressPercentage = 0;
        for(int i = 0; i < response.length(); i++) {
            try {
                String itemName = response.getJSONObject(i).getString("restore_item");
                for (int j = 0; j < selectedIndices.length; j++) {
                    if (selectedIndices[j]) {
                        BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(j);
                        if (itemName.equalsIgnoreCase(bcItem.itemName)) {
                            String status = response.getJSONObject(i).getString("status");
                            response.getJSONObject(i).getLong("timestamp");
                            int percentage = response.getJSONObject(i).getInt("percentage");
                            // Watch-side settings restore fills only half of that item's share;
                            // the other half is gmProgress from the phone-side step.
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

        if (selectedItems > 0) {
            progressPercentage = totalPercentage / selectedItems;
        }

        Log.i(TAG, "totalPercentage : " + totalPercentage + " selectedItems : " + selectedItems + " percentOver : " + progressPercentage);

        int restorePercent = gmProgress + progressPercentage;
        Log.i(TAG, "parseJSONAndProgressStatus restorePercent : " + restorePercent);

        if (restorePercent > 100) {
            restorePercent = 100;
        }
        updateprogressbar(restorePercent);
        mHostManagerInterface.setSelectedList(String.valueOf(restorePercent), 1003);
        hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters. The restore status is read before onCreateView uses it. The receiver is
     * registered before the watch is asked for its device list, so the reply is not missed. Cloud
     * info is requested with UIHandler set to get the answer as message 4100.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();

        // The id is kept if already set; otherwise the connected device's id is used for every
        // watch request on this screen.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }

        if (mHostManagerInterface != null) {
            currentRestoreStatus = mHostManagerInterface.getCurrentBNRStatus();
        }
        Log.i(TAG, "onCreate currentRestoreStatus : " + currentRestoreStatus);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        // The permission argument limits which senders this receiver accepts broadcasts from.
        getActivity().registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        HostManagerInterface.getInstance().getCloudBNRInfo();
        HostManagerInterface.getInstance().setRestoreListener(mUIHandler);

        BNRUtil.sendMessageToGetRestoreDeviceList(mDeviceId);
    }

    /**
     * Adds this class to the hosting activity's excluded list for disconnection; on disconnect
     * this screen acts through CMListener.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        ((HMSecondFragmentActivity) getActivity()).addExcludedClassForDisconnection(HMRestoreCloudActivity.class);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
    }

    /**
     * Clears the restore listener first so UIHandler gets no more host manager messages. Then it
     * unsubscribes, unregisters the receiver, cancels the loading timeout and dismisses the GDPR
     * dialog. unregisterReceiver throws IllegalArgumentException when the receiver is not
     * registered, which the catch absorbs.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        HostManagerInterface.getInstance().setRestoreListener(null);

        try {
            ConnectionManager.getInstance().unsubscribe(mCMListener);
            ConnectionManager.getInstance().unsubscribeupslistener(mCMListener);
            mCMListener = null;
            if(null != mReceiver)  {
                Log.i(TAG, "inside onPause() unregister the receiver");
                getActivity().unregisterReceiver(mReceiver);
            }
        }catch (IllegalArgumentException e) {
            Log.i(TAG, "catching IllegalArgumentException in onDestroy()");
            Log.e(TAG, "Error: "+e);
        }

        if (dlgDismissHandler != null) {
            dlgDismissHandler.removeCallbacksAndMessages(null);
        }

        if (gdprErrorDialog != null) {
            if (gdprErrorDialog.isShowing()) {
                gdprErrorDialog.dismiss();
            }
            gdprErrorDialog = null;
        }

        mContext = null;
        hmDeviceBackedupItemsAdapter = null;
        super.onDestroy();
    }

    /**
     * Detaching and reattaching rebuilds the view through onCreateView for the new configuration.
     * The fragment instance keeps its fields, so restore state carries over.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getFragmentManager().beginTransaction().detach(this)
                .attach(this).commitAllowingStateLoss();
    }

    /**
     * Connection events for this screen. A disconnect marks mIsConnected false, which stops every
     * later restore step. A power-mode change closes the screen at once.
     */
    class CMListener implements ConnectionManager.IEvents, ConnectionManager.IUPSEvents {
        @Override
        public void onConnected() {
            Log.i(TAG, "ConnectionManager::onConnected()");
        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "ConnectionManager::onDisconnected() - currentStatus: " + currentStatus);
            mIsConnected = false;
            // During an active restore, the user is told about the disconnection before the screen
            // closes. When idle or done, it closes right away.
            if (currentStatus != STATUS_NONE && currentStatus != STATUS_RESTORE_DONE) {
                // If device gets disconnected while restore is in progress
                // Show an alert to the user informing about the disconnection
                final CommonDialog dialog = new CommonDialog(mContext, 1, 0, 1);
                dialog.createDialog();
                dialog.setTitle(getString(R.string.tpop_gear_disconnected));
                dialog.setMessage(getString(R.string.reconnect_then_try_again));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        isViewClosing = true;
                        getActivity().finish();
                    }
                });
                dialog.show();
            } else {
                isViewClosing = true;
                getActivity().finish();
            }
        }

        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onStateCanged(boolean bUPSMode) {
            Log.i(TAG, "ConnectionManager::onStateCanged() - bUPSMode: " + bUPSMode);
            isViewClosing = true;
            getActivity().finish();
        }
    }

    /**
     * The dialog is created once and reused. Its OK resets the auto backup status and leaves for
     * the account backup page. Its presence also stops handleEmptyList from closing the screen.
     */
    private void showGDPRErrorPopup() {
        Log.i(TAG, "showGDPRErrorPopup() - called");
        if (gdprErrorDialog == null) {
            gdprErrorDialog = BNRUIUitl.createGDPRErrorDialog(mContext);
            gdprErrorDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    BNRUtil.resetAutoBackupStatus();
                    isViewClosing = true;
                    closeAndNavigateUp();
                }
            });
        }
        gdprErrorDialog.show();
    }


    /**
     * The three views share this handler. The bottom button's action depends on currentStatus and
     * is deferred by 500 ms, with further taps ignored until it runs. In CANCEL_INITIATED the
     * button does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == deviceSelctionAnchor.getId()) {
            handleDeviceListDisplay();
        } else if (view.getId() == selectAllLayout.getId()) {
            // Select-all flips the checkbox state, applies it to every item, then refreshes the
            // button's enabled state and the rows.
            selectAllStatus = !selectAllStatus;
            modifySelectAllStatus(selectAllStatus);
            modifySelectedStatusOfAllItems(selectAllStatus);
            updateBottomBarStatus();
            hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
        } else if (view.getId() == restoreNow.getId()) {

            if (ignoreBottomButtonClick) {
                Log.i(TAG, "ignoring multiple clicks");
                return;
            }
            // Each tap starts from the non-phase1 assumption; handleGMAndGearRestore sets the flag
            // again if the chosen device is a phase1 entry.
            isPhase1Restore = false;
            if (currentStatus == STATUS_NONE) {
                ignoreBottomButtonClick = true;
                Log.i(TAG, "onClick restoreNow");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isViewClosing) {
                                needToRestore = true;
                                // Takes the selection array from the adapter, then sends it to the
                                // host manager before the network check, so a resumed screen can
                                // rebuild the same selection.
                                selectedIndices = hmDeviceBackedupItemsAdapter.getSelectedList();
                                sendSelectedIndicesListToHM();
                                checkNetworkStatusBeforeCloudRestore();
                            } else {
                                Log.i(TAG, "restore now - avoiding action as view is closing");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "exception processing restore now", e);
                        } finally {
                            ignoreBottomButtonClick = false;
                        }
                    }
                }, 500);
            } else if (currentStatus == STATUS_RESTORE_INITIATED || currentStatus == STATUS_RESTORE_GM_INITIATED) {
                Log.i(TAG, "stop button clicked");
                ignoreBottomButtonClick = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SALogUtil.insertSALog("771", 7442, "stop_restore");
                            if (!isViewClosing) {
                                cancelConfirmationFromUser();
                            } else {
                                Log.i(TAG, "stop - avoiding action as view is closing");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "exception processing stop", e);
                        } finally {
                            ignoreBottomButtonClick = false;
                        }
                    }
                }, 500);
            } else if (currentStatus == STATUS_RESTORE_DONE) {
                ignoreBottomButtonClick = true;
                Log.i(TAG, "Done button clicked");
                // Status returns to idle at once, so a second tap during the delay cannot trigger
                // Done again.
                currentStatus = STATUS_NONE;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SALogUtil.insertSALog("772", 7443, "done_restore");
                            if (!isViewClosing) {
                                closeAndNavigateUp();
                            } else {
                                Log.i(TAG, "done - avoiding action as view is closing");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "exception processing done", e);
                        } finally {
                            ignoreBottomButtonClick = false;
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Sends a two-element JSON array under key 1002. Element 0 maps each item name to its
     * selection flag, and element 1 holds the device name and index. getSelectedListFromHMData and
     * getSelectedIndicesListFromHMData read those two elements back when the screen resumes.
     */
    private void sendSelectedIndicesListToHM() {
        Log.i(TAG, "sendSelectedIndicesListToHM selectedIndices");
        JSONArray job = new JSONArray();
        JSONObject joItems = new JSONObject();
        JSONObject joDeviceId =  new JSONObject();

        String retoreItemNames = "";

        for (int i = 0; i < selectedIndices.length; i++) {
            BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
            if (selectedIndices[i]) {
                retoreItemNames += bcItem.itemName + ",";
            }
            try {
                joItems.put(bcItem.itemName, selectedIndices[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Drops the trailing comma from the name list, so "Settings,Apps," becomes "Settings,Apps"
        // for the log event.
        retoreItemNames = retoreItemNames.substring(0,retoreItemNames.length()-1);
        Log.i(TAG, "sendSelectedIndicesListToHM restoreItem ; " + joItems.toString()+", retoreItemNames: "+retoreItemNames);
        SALogUtil.insertSALog("770", 7441, "restore_now", retoreItemNames);

        DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);
        try {
            joDeviceId.put("deviceid", selectedDevice.mDeviceName);
            joDeviceId.put("deviceindex", selectedDeviceIndex);
            job.put(joItems);
            job.put(joDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG,"sendSelectedIndicesListToHM restoreItem ; " + job.toString());

        mHostManagerInterface.setSelectedList(job.toString(), 1002);
    }

    /**
     * Restores only the device index, from element 1 of the saved array; the device name is read
     * but only logged.
     */
    private void getSelectedIndicesListFromHMData() {

        try {
            if (indicesDataFromHM == null) return;
            JSONArray jsonArray = new JSONArray(indicesDataFromHM);
            JSONObject json = jsonArray.getJSONObject(1);
            String deviceID = json.getString("deviceid");
            selectedDeviceIndex = json.getInt("deviceindex");

            Log.i(TAG,"getSelectedIndicesListFromHMData deviceID ; " + deviceID + " selectedDeviceIndex : " + selectedDeviceIndex);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the per-item selection from element 0 of the saved array. Its size is the object's
     * key count, and each flag is looked up by the adapter item name at the same position. The
     * first and last selected positions go to the adapter: flags F,T,F,T give start 1 and end 3. A
     * JSON failure leaves selectedIndices null.
     */
    private void getSelectedListFromHMData() {
        boolean[] indices = null;
        try {
            if (indicesDataFromHM == null) return;
            JSONArray jsonArray = new JSONArray(indicesDataFromHM);
            DeviceItem selectedDevice = mDeviceItemsList.get(selectedDeviceIndex);
            List<BackupItem> selectedDeviceBackupItemList = selectedDevice.mBackupItemList;

            Log.i(TAG, "getSelectedListFromHMData selectedDeviceBackupItemList "+ selectedDeviceBackupItemList);
            // An adapter is created here only when none exists yet, so a running restore can be
            // resumed before handleSelectedDeviceAndBackedupItems has bound the list.
            if (hmDeviceBackedupItemsAdapter == null) {
                hmDeviceBackedupItemsAdapter = new HMDeviceBackedupItemsAdapter(getActivity(),
                        selectedDeviceBackupItemList, false);
            }

            Log.i(TAG,"getSelectedListFromHMData isPhase1Restore : " + isPhase1Restore);
            JSONObject json = jsonArray.getJSONObject(0);

            int length = json.length();
            indices = new boolean[length];
            Log.i(TAG,"getSelectedListFromHMData length : " + length);
            int start = -1;
            int end = -1;
            for (int i=0;i<length;i++) {
                BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                indices[i] = json.getBoolean(bcItem.itemName);
                Log.i(TAG,"getSelectedListFromHMData bcItem.itemName ; " + bcItem.itemName + " value : " + indices[i]);
                if (indices[i]) {
                    if (start == -1) {
                        start = i;
                    }
                    end = i;
                }
            }
            if (hmDeviceBackedupItemsAdapter != null) {
                hmDeviceBackedupItemsAdapter.setStartIndex(start);
                hmDeviceBackedupItemsAdapter.setEndIndex(end);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        selectedIndices = indices;
        if (selectedIndices == null) return;

        Log.i(TAG,"getSelectedIndicesListFormHMData selectedIndices");
        for (int i = 0; i < selectedIndices.length; i++) {
            Log.i(TAG, "getSelectedIndicesListFormHMData index : " +i +" value ; " +  selectedIndices[i]);
        }
    }

    /**
     * Three outcomes. If a data-connection warning is needed, it shows the selected size and lets
     * the user go on or re-check. If restore is allowed, it checks phone storage for the selected
     * size before starting. Otherwise it shows a no-wifi toast.
     */
    private void checkNetworkStatusBeforeCloudRestore() {
        final boolean retVal = DataConnectionDialog.canDisplayBNRActivity(mContext);
        final boolean retStatus = DataConnectionDialog.needToDisplayDataConnectionDialog(mContext);
        if (retStatus) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleGMAndGearRestore();
                }
            });

            mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkStatusBeforeCloudRestore();
                }
            });

            long total = totalSizeToBackup();
            String sizeTotal = BackupUtils.getBackupSizeStringWithLocale(total);
            // The size string is split into value and unit; a decimal comma becomes a point and
            // the value is rounded to a whole number. "12,6 MB" gives 13 and "MB".
            String[] valueAndUnit = sizeTotal.split(" ");
            DecimalFormat decimalFormat = new DecimalFormat("#");

            valueAndUnit[0] =  valueAndUnit[0].replace(',', '.');
            long quantVaule = Long.parseLong(decimalFormat.format(Double.parseDouble(valueAndUnit[0])));
            mDataConnectionDialog.showDataConnectionDialogOnClickRestoreThroughGear(quantVaule, valueAndUnit[1]);
        } else if (retVal == true) {
            // Start restore process
            long total = totalSizeToBackup();
            // The whole selected size must fit in phone storage; otherwise the retry dialog says
            // phone memory is short, and its retry goes straight to handleGMAndGearRestore.
            if (BackupUtils.hasEnoughStorage(getActivity(), total)) {
                handleGMAndGearRestore();
            } else {
                showDialog(R.string.couldnt_restore_watch, R.string.status_restore_fail_insufficient_phone_memory, true);
            }
        } else {
            String message = getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shared by back and up navigation. During an active restore it asks first, and confirming
     * cancels the restore and finishes. In any other state it finishes at once.
     */
    private void handleCloseScreen() {
        if(currentStatus == STATUS_RESTORE_GM_INITIATED || currentStatus == STATUS_RESTORE_INITIATED){
            closeCancelDialogIfAlreadyLaunched();
            mStopRestoringDialog = new CommonDialog(mContext, 0, 0, 3);
            mStopRestoringDialog.createDialog();
            mStopRestoringDialog.setMessage(getActivity().getResources().getString(R.string.stop_restoring_your_data));
            mStopRestoringDialog.setOkBtnEnable(true);

            mStopRestoringDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStopRestoringDialog.dismiss();
                }
            });

            mStopRestoringDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isViewClosing = true;
                    cancelRestore();
                    mStopRestoringDialog.dismiss();
                    getActivity().finish();
                }
            });
        }else{
            isViewClosing = true;
            getActivity().finish();
        }
    }

    /**
     * Starts the restore for the bound device. A device with a phase1 entry, keyed by the same
     * model string used as its name, gets a single cloud phase1 restore. Otherwise it reports the
     * selected items to the host manager. If settings is selected and a phase2 model is known, it
     * starts the phone-side restore first; otherwise it goes straight to the watch restore.
     */
    private void handleGMAndGearRestore() {
        if (!mIsConnected) {
            Log.i(TAG, "handleGMAndGearRestore() - returning as disconnected");
            currentStatus = STATUS_NONE;
            return;
        }
        DeviceItem selectedItem = mDeviceItemsList.get(selectedDeviceIndex);
        Log.i(TAG, "handleGMAndGearRestore selectedItem : " + selectedItem.mDeviceName + " present =" + phase1DeviceInfoList.containsKey(selectedItem.mDeviceName));
        if (phase1DeviceInfoList.containsKey(selectedItem.mDeviceName)) {
            isPhase1Restore = true;
            isStage2over = false;
            Log.i(TAG, "handleGMAndGearRestore isPhase1Restore : " + isPhase1Restore + " device : " + selectedItem.mDeviceName + " fileid : " + phase1DeviceInfoList.get(selectedItem.mDeviceName).getId());
            // The argument has the form phase1Backup:<backup id>:<model>. Progress and completion
            // for it come back through UIHandler.
            HostManagerInterface.getInstance().doCloudBNRRestore("phase1Backup:" + phase1DeviceInfoList.get(selectedItem.mDeviceName).getId() + ":" + selectedItem.mDeviceName, false);
            HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
            intimateBGProcAboutCDRRestore("bnr_cdr_restore_start", GlobalConst.BNR_CDR_RESTORE_START);

            showRestoringDialog();
            setListAndDevieAnchorViewEnabled(false);
            enableRestoreButton(false);
        } else {
            // Selected item display names are joined with the ideographic comma for Japanese and
            // with ", " otherwise, then sent under key 1004.
            mCurrentLocaleLanguage = mContext.getResources().getConfiguration().locale.getLanguage();
            int start = -1;
            int end = -1;
            String gmSelectedItem = "";
            if(hmDeviceBackedupItemsAdapter != null){
                for(int i=0;i<hmDeviceBackedupItemsAdapter.selectedList.length;i++){
                    if(hmDeviceBackedupItemsAdapter.selectedList[i]){
                        if(start == -1){
                            start = i;
                        }
                        BackupItem bcItem = (BackupItem)hmDeviceBackedupItemsAdapter.getItem(i);
                        if (!gmSelectedItem.equals("")) {
                            if (mCurrentLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                                gmSelectedItem += "\u3001";
                            } else {
                                gmSelectedItem += ", ";
                            }
                        }
                        gmSelectedItem += BackupUtils.getDisplayString(mContext, bcItem.itemName);
                        end = i;
                    }
                }
                hmDeviceBackedupItemsAdapter.setStartIndex(start);
                hmDeviceBackedupItemsAdapter.setEndIndex(end);
            }
            mHostManagerInterface.setSelectedList(gmSelectedItem, 1004);

            showRestoringDialog();
            setListAndDevieAnchorViewEnabled(false);
            // Resets the settings share; the completion handler sets it again once the phone-side
            // step finishes.
            gmProgress = 0;
            if (isSettingItemSelectedForRestore()) {
                // start GMR
                currentStatus = STATUS_RESTORE_GM_INITIATED;

                // watchModelNo is set only by isPhase2BackupAvailable when a cloud backup matches
                // this device's id. It is the key into phase2DeviceInfoList.
                String modelName = mDeviceItemsList.get(selectedDeviceIndex).watchModelNo;
                HostManagerInterface.getInstance().HMlogging(TAG, "handleGMAndGearRestore modelName : " + modelName);
                if (modelName != null) {
                    HostManagerInterface.getInstance().doCloudBNRRestore("phase2Backup:" + phase2DeviceInfoList.get(modelName).getId() + ":" + modelName, false);
                    HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
                    intimateBGProcAboutGMRestore();
                } else {
                    // Goto GearRestore
                    HostManagerInterface.getInstance().HMlogging(TAG, "handleGMAndGearRestore no GWData backup available.");
                    processRestoreThroughGearButton();
                }
            } else {
                processRestoreThroughGearButton();
            }
        }
        updateBottomBarText();
    }

    /**
     * Clears the wifi-off marker for the new run and tells the background process, with message
     * type 8006, that the phone-side restore started.
     */
    private void intimateBGProcAboutGMRestore() {
        wifiOffWhenGMRestore = false;
        JSONObject joMessage = new JSONObject();
        try {
            joMessage.put("msgId", "bnr_gm_restore_start");
        }catch (JSONException e) {
            e.printStackTrace();
        }

        mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_GM_RESTORE_START, mDeviceId, 8006, joMessage.toString());
    }

    /**
     * Same notification as intimateBGProcAboutGMRestore but with a caller-chosen msgId and status,
     * used for the phase1 start and completion.
     */
    private void intimateBGProcAboutCDRRestore(String msgId, int status) {
        JSONObject joMessage = new JSONObject();
        try {
            joMessage.put("msgId",msgId);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        mHostManagerInterface.sendJSONDataFromApp(status, mDeviceId, 8006, joMessage.toString());
    }

    /**
     * Sums backupSize over the selected items; it is used both for the storage check and for the
     * size shown in the data warning.
     */
    private long totalSizeToBackup() {
        long total = 0;
        for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                BackupItem bcItem = (BackupItem)hmDeviceBackedupItemsAdapter.getItem(i);
                total += bcItem.backupSize;
            }
        }
        return total;
    }

    /**
     * Recounts selected items and stores the count in the selectedItems field as well as returning
     * it.
     */
    private int getNumOfSelectedItems() {
        selectedItems = 0;
        if(hmDeviceBackedupItemsAdapter != null && hmDeviceBackedupItemsAdapter.selectedList != null) {
            for(int i =0; i< hmDeviceBackedupItemsAdapter.selectedList.length; i++){
                if(hmDeviceBackedupItemsAdapter.selectedList[i]){
                    selectedItems ++;
                }
            }
        }
        return selectedItems;
    }

    /**
     * Last step before the watch restore. It returns without sending when disconnected, paused,
     * not requested by the user, on the phase1 path or after onDestroy. With no network, it falls
     * back to idle with a retry dialog. Otherwise it sends the selected items' restore JSON and
     * marks the restore initiated.
     */
    private void processRestoreThroughGearButton() {
        if (!mIsConnected) {
            Log.i(TAG, "processRestoreThroughGearButton() - returning as disconnected");
            currentStatus = STATUS_NONE;
            return;
        }
        Log.i(TAG, "processRestoreThroughGearButton needToRestore : " + needToRestore + " isPhase1Restore : " + isPhase1Restore + " Context ="+mContext + " gmrestore_pause : " + gmrestore_pause);
        if (gmrestore_pause) {
            return;
        }
        if (!needToRestore) return;
        if (isPhase1Restore) return;
        if (mContext == null) return;

        if (!SharedCommonUtils.isMobileConnected(mContext) && !SharedCommonUtils.isWiFiConnected(mContext)) {
            Log.i(TAG, "processRestoreThroughGearButton mobile network is not connected!!");
            if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                restoreProgressBar.setVisibility(View.GONE);
            }
            if (restoreInfo1 != null) {
                restoreInfo1.setVisibility(View.GONE);
            }
            enableRestoreButton(true);
            currentStatus = STATUS_NONE;
            setListAndDevieAnchorViewEnabled(true);
            updateBottomBarText();
            showDialog(R.string.couldnt_restore_watch, R.string.message_couldnt_restore_data_watch, false);
            return;
        }
        Log.i(TAG, "processRestoreThroughGearButton net is connected!!");

        JSONArray job = new JSONArray();
        String slectedItemsString = "";

        selectedItems = 0;
        if(hmDeviceBackedupItemsAdapter != null){
            int start = -1;
            int end = -1;
            for (int i = 0; i < hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
                if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                    if (start == -1) {
                        start = i;
                    }
                    // selectedItems is recounted here because the watch progress average divides
                    // by it.
                    selectedItems++;
                    BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                    job.put(bcItem.getNameJSONForRestore());
                    slectedItemsString += bcItem.itemName;
                    end = i;
                }
            }
            hmDeviceBackedupItemsAdapter.setStartIndex(start);
            hmDeviceBackedupItemsAdapter.setEndIndex(end);
        }

        BNRUtil.sendRestoreStartRequest(mHostManagerInterface,mDeviceId,mDeviceItemsList.get(selectedDeviceIndex),job,null);

        currentStatus = STATUS_RESTORE_INITIATED;
        updateBottomBarText();

        Log.i(TAG, "slectedItemsString is" + slectedItemsString);
        LoggerUtil.Builder sloggerBuilder = new LoggerUtil.Builder(mContext, "G061");
        sloggerBuilder.setExtra(slectedItemsString);
        sloggerBuilder.buildAndSend();
    }


    /**
     * Locks or unlocks the item list, the select-all row (unless hidden) and the device anchor
     * together. 0.85 and 0.28 alpha are the same enabled and disabled values the bottom button
     * uses.
     */
    private void setListAndDevieAnchorViewEnabled(final boolean enabled) {

        backedupListView.setEnabled(enabled);
        backedupListView.setItemsCanFocus(enabled);

        if (!iscdr)
            selectAllLayout.setEnabled(enabled);

        float alpha = 1.0f;
        if(enabled) {
            alpha = 0.85f;
        } else {
            alpha = 0.28f;
        }

        if (!iscdr)
            selectAllLayout.setAlpha(alpha);

        backedupListView.setVerticalScrollBarEnabled(enabled);

        deviceSelctionAnchor.setEnabled(enabled);
        deviceSelctionAnchor.setAlpha(alpha);

    }

    /**
     * Mirrors the select-all checkbox; clicks flip it and updateSelectAllLayoutBasedOnListItems
     * recomputes it from the items.
     */
    private boolean selectAllStatus;
    /**
     * Sets the checkbox and an accessibility description ending in the selected or not-selected
     * phrase; it does nothing when the row is hidden.
     */
    private void modifySelectAllStatus(boolean selectAllstatus) {
        if(iscdr)
            return;
        ((CheckBox)selectAllLayout.findViewById(R.id.item_checkbox)).setChecked(selectAllstatus);
        String selectedString = selectAllstatus ? getString(R.string.accs_opt_selected_tts) :
                getString(R.string.accs_opt_not_selected_tts);

        selectAllLayout.setContentDescription(
                getActivity().getResources().getText(R.string.select_all_bnr)+", "+selectedString);
    }

    /**
     * The parameter is the selection value to apply to every item; it is not the restore status
     * field of the same name.
     */
    private void modifySelectedStatusOfAllItems(boolean currentStatus) {
        if(hmDeviceBackedupItemsAdapter != null && hmDeviceBackedupItemsAdapter.selectedList != null) {
            for(int i =0; i< hmDeviceBackedupItemsAdapter.selectedList.length; i++){
                hmDeviceBackedupItemsAdapter.selectedList[i] = currentStatus;
            }
        }
    }

    /**
     * Applies currentStatus to the bottom bar and list. Idle clears each item's percentage and
     * status and restores the selectable layout. Active shows the running layout and Stop.
     * Cancelling disables the button. Done shows Done, enabled, and hides the caption.
     */
    private void updateBottomBarText() {
        Log.i(TAG, "updateBottomBarText() - currentStatus: " + currentStatus);
        switch (currentStatus) {
            case STATUS_NONE: {
                SALogUtil.insertSALog("770");
                if(hmDeviceBackedupItemsAdapter != null){
                    for(int i =0; i< selectedIndices.length; i++){
                        BackupItem bcItem = (BackupItem)hmDeviceBackedupItemsAdapter.getItem(i);
                        bcItem.percentage = 0;
                        bcItem.status = "";
                    }
                    hmDeviceBackedupItemsAdapter.setResotreLayoutState(0);
                    hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
                }
                if (selectAllLayout != null)
                    selectAllLayout.setVisibility(View.VISIBLE);
                selectAllLayoutDivider.setVisibility(View.VISIBLE);
                restoreNow.setText(getResources().getText(R.string.bottom_button_restore));
                break;
            }
            case STATUS_RESTORE_INITIATED:
            case STATUS_RESTORE_GM_INITIATED: {
                SALogUtil.insertSALog("771");
                if(hmDeviceBackedupItemsAdapter != null){
                    hmDeviceBackedupItemsAdapter.setResotreLayoutState(1);
                    hmDeviceBackedupItemsAdapter.notifyDataSetChanged();
                }
                selectAllLayout.setVisibility(View.GONE);
                selectAllLayoutDivider.setVisibility(View.GONE);
                restoreNow.setText(getResources().getText(R.string.stop_button_text));
                break;
            }
            case STATUS_RESTORE_CANCEL_INITIATED: {
                enableRestoreButton(false);
                break;
            }
            case STATUS_RESTORE_DONE: {
                SALogUtil.insertSALog("772");
                if(hmDeviceBackedupItemsAdapter != null){
                    hmDeviceBackedupItemsAdapter.setResotreLayoutState(1);
                }
                restoreNow.setText(getResources().getText(R.string.done_button_text));
                enableRestoreButton(true);
                if (restoreInfo != null) {
                    restoreInfo.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Restore is enabled exactly when at least one item is selected.
     */
    private void updateBottomBarStatus() {
        boolean[] selectedList = hmDeviceBackedupItemsAdapter.selectedList;
        boolean found = false;
        for (int index = 0; index < selectedList.length; index++) {
            if (selectedList[index]) {
                found = true;
                break;
            }
        }

        if (found) {
            enableRestoreButton(true);
        } else {
            enableRestoreButton(false);
        }
    }

    private void enableRestoreButton(boolean enable) {
        restoreNow.setEnabled(enable);
        float alpga = enable? 0.85f : 0.28f;
        restoreNow.setAlpha(alpga);
    }

    /**
     * Settings is found by case-insensitive name among selected items; its presence decides
     * whether the phone-side restore runs first.
     */
    private boolean isSettingItemSelectedForRestore() {
        boolean isSettingSelected = false;
        if (hmDeviceBackedupItemsAdapter == null) {
            Log.i(TAG,"hmDeviceBackedupItemsAdapter is null");
            return isSettingSelected;
        }
        for(int i =0; i< hmDeviceBackedupItemsAdapter.selectedList.length; i++) {
            if (hmDeviceBackedupItemsAdapter.selectedList[i]) {
                BackupItem bcItem = (BackupItem) hmDeviceBackedupItemsAdapter.getItem(i);
                if (bcItem.itemName.equalsIgnoreCase("Settings")) {
                    isSettingSelected = true;
                    break;
                }
            }
        }
        return  isSettingSelected;
    }

    /**
     * Only stages 0 and 1 count. The value is halved and kept as gmProgress so watch progress adds
     * on top. The caller has already divided by the item count, so raw 80 with 2 items becomes 40
     * there and 20 here.
     */
    private void onProgressUpdate(int progress, String des, int stage, int appCount, int appNumber) {
        Log.i(TAG, "progress="+progress + " des="+des +" stage="+stage + " appCount="+appCount +" appNumber"+ appNumber);
        if ((stage == 0 || stage == 1)) {
            int redProgress = progress/2;
            updateprogressbar(redProgress);
            gmProgress = redProgress;
            mHostManagerInterface.setSelectedList(String.valueOf(gmProgress), 1003);
        }
    }

    @Override
    public boolean onBackPressed() {

        handleCloseScreen();
        return false;
    }
    /**
     * The toolbar up button logs with the same screen id rule as the info menu, then takes the
     * same close path as back.
     */
    @Override
    public void setUpButtonListener() {
        View.OnClickListener mUpButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(currentRestoreStatus == 0){
                    SALogUtil.insertSALog("770", 1000, "up_button");

                }else if(currentRestoreStatus == 4){
                    SALogUtil.insertSALog("772", 1000, "up_button");
                }else{
                    SALogUtil.insertSALog("771", 1000, "up_button");
                }

                handleCloseScreen();
            }
        };
        setNavigationListener(mUpButtonListener);
    }
    /**
     * Merges cloud backups into the watch's device list. Each backup with a model starting "SM-"
     * goes to the phase2 map when its device id matches a listed device, or to the phase1 map when
     * the model is a valid phase1 device. Only the newest per model is kept, so times 100 and 200
     * leave 200. Each phase1 model becomes a synthetic device with one combined item, then the
     * list is bound.
     */
    private void findDeviceList() {
        restoreDevices = new ArrayList<>();
        Log.i(TAG, "findDeviceList backupList : " + backupList);
        phase1DeviceInfoList = new HashMap<>();
        phase2DeviceInfoList = new HashMap<>();
        if (backupList != null && !backupList.isEmpty()) {
            Log.i(TAG, "findDeviceList data present");
            for(CloudBackupInfo info : backupList) {
                String gearModel = info.getGearModel();
                if (gearModel != null && gearModel.startsWith("SM-")) {
                    Log.i(TAG, "data : " + gearModel);
                    // Phase2 is checked first and has a side effect: it writes the model into the
                    // matching device's watchModelNo.
                    boolean phase2 = isPhase2BackupAvailable(info);
                    if (!phase2 && BNRUtil.isValidPhase1Device(gearModel)) {
                        Log.i(TAG, "phase1 backup size : " + info.getSize() + " device name : " + info.getDeviceName());
                        if ( !phase1DeviceInfoList.containsKey(info.getGearModel()) || (phase1DeviceInfoList.get(info.getGearModel()).getTime() < info.getTime()) ) {
                            phase1DeviceInfoList.put(gearModel,info);
                        }
                    } else if (phase2) {
                        Log.i(TAG, "phase2 backup size : " + info.getSize() + " device name : " + info.getDeviceName());
                        if ( !phase2DeviceInfoList.containsKey(info.getGearModel()) || (phase2DeviceInfoList.get(info.getGearModel()).getTime() < info.getTime()) ) {
                            phase2DeviceInfoList.put(gearModel,info);
                        }
                    }
                }
            }
            Log.i(TAG, "findDeviceList list : " + phase1DeviceInfoList);
            s3count = 0;
            s2count = 0;
            for (String key : phase1DeviceInfoList.keySet()) {
                JSONObject SAJsonObj = new JSONObject();
                JSONArray SAJsonArray = new JSONArray();
                JSONObject SAMsonItemsObj = new JSONObject();

                if(key.startsWith("SM-R76") ||key.startsWith("SM-R77")) {
                    // this is GearS3
                    s3count++;
                } else {
                    // this is GearS2
                    s2count++;
                }
                Log.i(TAG, "findDeviceList s3count : " + s3count + " s2count : " + s2count);

                try {
                    SAMsonItemsObj.put("backup_item",  "Settings, apps, and watch faces");
                    SAMsonItemsObj.put("timestamp", phase1DeviceInfoList.get(key).getTime());
                    SAMsonItemsObj.put("backup_size", phase1DeviceInfoList.get(key).getSize());
                    SAMsonItemsObj.put("cid_list", null);
                    SAJsonArray.put(SAMsonItemsObj);
                    Log.i(TAG,  "findDeviceList backup item  : " + SAJsonArray + " jsonobj : " + SAMsonItemsObj);
                    // The model string becomes the device name, which lets handleGMAndGearRestore
                    // find the phase1 entry by name and makes handleSelectedDeviceAndBackedupItems
                    // treat it as an "SM" device.
                    SAJsonObj.put("device_name",  key);
                    SAJsonObj.put("device_id", phase1DeviceInfoList.get(key).getDeviceId());
                    SAJsonObj.put("timestamp", phase1DeviceInfoList.get(key).getTime());
                    SAJsonObj.put("backup_item_list", SAJsonArray);
                    Log.i(TAG,  "findDeviceList jo : " + SAJsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DeviceItem di = new DeviceItem(SAJsonObj);
                if (mDeviceItemsList == null) {
                    mDeviceItemsList= new ArrayList<DeviceItem>();
                }
                // A model already in the list is not added again when findDeviceList runs a second
                // time, but it is still recorded in restoreDevices.
                if (!containsDeviceName(key)) {
                    mDeviceItemsList.add(di);
                }
                restoreDevices.add(key);
            }
            if (mBackupDeviceListAdapter == null) {
                mBackupDeviceListAdapter = new BackupDeviceListAdapter(getActivity(), mDeviceItemsList, 0);
            }
            mBackupDeviceListAdapter.setCDRDeviceList(restoreDevices);
            mBackupDeviceListAdapter.notifyDataSetChanged();
            Log.i(TAG, "findDeviceList list : " + phase1DeviceInfoList);
            Log.i(TAG, "findDeviceList restoreDevices : " + restoreDevices);
            handleSelectedDeviceAndBackedupItems();
        } else {
            Log.i(TAG, "mBackupInfo is null !!");
            handleSelectedDeviceAndBackedupItems();
        }
    }

    /**
     * Returns true when a cloud backup's device id matches a device the watch listed, recording
     * the backup's model on that device for the phase2 restore lookup.
     */
    private boolean isPhase2BackupAvailable(CloudBackupInfo info) {
        if (mDeviceItemsList != null && mDeviceItemsList.size() > 0) {
            for(int i = 0; i < mDeviceItemsList.size(); i++) {
                if (info.getDeviceId().equalsIgnoreCase(mDeviceItemsList.get(i).mDeviceId) ){
                    Log.i(TAG, "isPhase2BackupAvailable ret : true");
                    mDeviceItemsList.get(i).watchModelNo = info.getGearModel();
                    Log.i(TAG, "isPhase2BackupAvailable watchModelNo : " + mDeviceItemsList.get(i).watchModelNo + " watchName : " + mDeviceItemsList.get(i).mDeviceName);
                    return true;
                }
            }
        }
        Log.i(TAG, "isPhase2BackupAvailable ret : false");
        return false;
    }

    /**
     * Requires mDeviceItemsList to be non-null; findDeviceList creates it just before the first
     * call.
     */
    private boolean containsDeviceName(String name) {
        for (DeviceItem item : mDeviceItemsList) {
            if (name.equals(item.mDeviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives host manager messages through a weak reference, so a pending message does not keep
     * a destroyed fragment alive. Messages are dropped once the reference is cleared. Apart from
     * onProgressUpdate, the cases use the enclosing instance's fields directly.
     */
    class UIHandler extends Handler {
        private final WeakReference<HMRestoreCloudActivity> mActivity;
        public UIHandler(HMRestoreCloudActivity activity){
            mActivity = new WeakReference<HMRestoreCloudActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HMRestoreCloudActivity activity = mActivity.get();
            Log.i(TAG, "handleMessage"+msg.what);
            if(activity != null)
                switch(msg.what){
                    // Cloud backup info. The list is stored and bound only if the watch's answer
                    // has already cleared loading. Error code 0 ends handling after binding. Other
                    // codes either return to idle, are ignored after a wifi-off cancel, move a GM
                    // restore on to the watch step, or open the GDPR dialog.
                    case 4100:
                        Log.i(TAG, "MSG_SCLOUD_BACKUP_INFO_RECEIVED");
                        Bundle bundle = msg.getData();
                        CloudBackupInfo cloudBackupInfo = bundle.getParcelable("backupToRestore");
                        if (cloudBackupInfo != null && cloudBackupInfo.getErrorCode() == -1) {
                            mErrorInPhoneSideData = true;
                        }
                        backupList = bundle.getParcelableArrayList("list");
                        if (restoreProgressBar.getVisibility() == View.VISIBLE && restoreProgressBar.isIndeterminate()
                                && !loading) {
                            restoreProgressBar.setVisibility(View.GONE);
                            if (mErrorInPhoneSideData) {
                                showErrorIfPhoneBackupsNotAvaialable();
                            } else {
                                findDeviceList();
                            }
                        }
                        Log.i(TAG,"cloudInfo = " + cloudBackupInfo);

                        if (cloudBackupInfo != null && cloudBackupInfo.getErrorCode() == 0) {
                            break;
                        }
                        Log.i(TAG, "error = " + ((cloudBackupInfo != null) ? cloudBackupInfo.getErrorCode() : " NO coudinfo"));
                        if (restoreProgressBar.getVisibility() == View.VISIBLE && restoreProgressBar.isIndeterminate() && !loading) {
                            restoreProgressBar.setVisibility(View.GONE);
                        }

                        if (cloudBackupInfo != null) {
                            if(cloudBackupInfo.getErrorCode() == GlobalConst.BNR_USER_INITIATED_CANCEL) {
                                Log.i(TAG, "errorcode is 3!! ");
                                enableRestoreButton(true);
                                currentStatus = STATUS_NONE;
                                setListAndDevieAnchorViewEnabled(true);
                                updateBottomBarText();
                            } else if ( cloudBackupInfo.getErrorCode() == 2 && wifiOffWhenGMRestore) {
                                return;
                            } else if (currentStatus == STATUS_RESTORE_GM_INITIATED) {
                                if (selectedItems != 0) {
                                    gmProgress = 100/(selectedItems * 2);
                                }
                                processRestoreThroughGearButton();
                            } else if (cloudBackupInfo.getErrorCode() == 101902) {
                                showGDPRErrorPopup();
                            }
                        } else if(isPhase1Restore) {
                            Log.i(TAG, "isPhase1Restore ");
                            enableRestoreButton(true);
                            currentStatus = STATUS_NONE;
                            setListAndDevieAnchorViewEnabled(true);
                            updateBottomBarText();
                        } else {
                            processRestoreThroughGearButton();
                        }
                        break;
                    // Progress message. Outside phase1, an "Error" description with progress -1
                    // skips to the watch restore; other progress is divided by the selected count
                    // and passed to onProgressUpdate. In phase1 each of three stages fills a
                    // third: stage 2 at 50 shows (50+100)/3 = 50, stage 3 at 100 shows 100.
                    case 4098:
                        Bundle data = msg.getData();
                        String desc = data.getString("desc");
                        int progress = data.getInt("progress");
                        int stage = data.getInt("stage");
                        int appCount = data.getInt("app_count");
                        int appNumber = data.getInt("app_number");
                        if (!isPhase1Restore && hmDeviceBackedupItemsAdapter != null) {
                            if ( desc.equals("Error") && progress == -1) {
                                Log.i(TAG, "Error happend");
                                processRestoreThroughGearButton();
                            }
                            else {
                                if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                                        int items = getNumOfSelectedItems();
                                        if (items != 0) {
                                            activity.onProgressUpdate(progress / items, desc, stage, appCount, appNumber);
                                        }
                                }
                            }
                        } else {
                            if (isPhase1Restore) {
                                if ( desc.equals("Error") && progress == -1) {
                                    Log.i(TAG, "Error happend");
                                    if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                                        restoreProgressBar.setVisibility(View.GONE);
                                    }
                                    restoreInfo1.setVisibility(View.GONE);
                                    setListAndDevieAnchorViewEnabled(true);
                                    enableRestoreButton(true);
                                } else if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                                    Log.i(TAG, "handleMessage isPhase1Restore appcount" + appCount + " progress : " + progress + " stage : " + stage);
                                    switch (stage) {
                                        case 1:
                                            updateprogressbar(progress / 3);
                                            break;
                                        case 2:
                                            if (!isStage2over) {
                                                updateprogressbar(((progress + 100) / 3));
                                            }
                                            if (progress == 100)
                                                isStage2over = true;
                                            break;
                                        case 3:
                                            updateprogressbar((progress + 200) / 3);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    // Restore complete. It is ignored when nothing is selected outside phase1.
                    // Phase1 fills the bar, unlocks the controls and reports completion to the
                    // background process. Otherwise the settings share is recorded and the watch
                    // restore starts; for phase1 that call returns at once.
                    case 4099:
                        Log.i(TAG, "RestoreComplete");
                        Log.i(TAG, "currentStatus :" + currentStatus);
                        if (selectedItems == 0 && !isPhase1Restore) break;
                        if (isPhase1Restore) {
                            Log.i(TAG, "RestoreComplete phase1");
                            if (restoreProgressBar.getVisibility() == View.VISIBLE) {
                                updateprogressbar(100);
                                restoreProgressBar.setVisibility(View.GONE);

                            }
                            if (restoreInfo1 != null) {
                                restoreInfo1.setText(getResources().getString(R.string.noti_desc_restore_completed));
                            }

                            setListAndDevieAnchorViewEnabled(true);
                            enableRestoreButton(true);
                            intimateBGProcAboutCDRRestore("bnr_cdr_restore_complete", GlobalConst.BNR_CDR_RESTORE_COMPLETE);
                        }
                        if (selectedItems != 0) {
                            gmProgress = 100/(selectedItems * 2);
                        }
                        if (!isPhase1Restore) {
                            updateprogressbar(gmProgress);
                        }
                        mHostManagerInterface.setSelectedList(String.valueOf(gmProgress), 1003);
                        processRestoreThroughGearButton();
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * Dismisses and forgets a visible stop dialog; one that is not showing stays referenced.
     */
    private void closeCancelDialogIfAlreadyLaunched() {
        if(mStopRestoringDialog != null && mStopRestoringDialog.isShowing()){
            mStopRestoringDialog.dismiss();
            mStopRestoringDialog = null;
        }
    }

    /**
     * Cancels the loading timeout so it cannot close the screen first, then shows the cloud
     * connection error whose OK finishes the activity.
     */
    private void showErrorIfPhoneBackupsNotAvaialable() {
        Log.i(TAG, "showErrorIfPhoneBackupsNotAvaialable() called -----> ");
        // Cancel the pending timeout runnable
        if (dlgDismissHandler != null) {
            dlgDismissHandler.removeCallbacksAndMessages(null);
        }
        showDialog(ErrorCodeBackupRestore.CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER.getId(), true);
    }

    /**
     * The activity is finished before navigating, and mContext must still be set, because the
     * account backup page is opened from it.
     */
    private void closeAndNavigateUp() {
        getActivity().finish();
        BNRUIUitl.navigateAccountBackupPage(mContext);
    }
}
