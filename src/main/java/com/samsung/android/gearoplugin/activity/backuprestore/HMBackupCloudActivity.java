/*
 * Runs a screen that backs up a connected watch's data to the cloud through the host manager
 * service. On creation it asks the watch for its list of backup items with sendJSONDataFromApp.
 * Replies come back as broadcasts, and their msgId picks a handler for item lists, start results,
 * progress, cancel results or sizes. A small state machine in currentStatus (none, initiated,
 * cancel initiated, done) decides which replies are acted on, what the bottom button says and what
 * a tap on it does. Selection lives in the adapter's selectedList and is copied into
 * selectedIndices when a backup begins; later parsers use that array to map watch item names back
 * to list positions.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.backuprestore.util.BNRUIUitl;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that implements click handling for both the select-all row and the bottom button, and
 * back handling through IBackPressListener. All watch traffic goes through the shared
 * HostManagerInterface, and all replies arrive on mReceiver.
 */
public class HMBackupCloudActivity extends BaseFragment implements View.OnClickListener, IBackPressListener {
    /**
     * The four STATUS_* values are the only ones written to currentStatus. 0 is idle with a
     * selectable list, 1 means a start was sent, 2 means a cancel was sent, and 3 means the start
     * reply arrived successfully and the button reads Done.
     */
    private static final int  STATUS_BACKUP_CANCEL_INITIATED = 2;
    private static final int  STATUS_BACKUP_DONE = 3;
    private static final int  STATUS_BACKUP_INITIATED = 1;
    private static final int  STATUS_NONE = 0;
    public static final String TAG = "[R]" + HMBackupCloudActivity.class.getSimpleName();
    private ListView backupAppListview;
    private CommonDialog backupCancelDialog;
    private LargeSizeTextView backupNow;
    private ProgressBar backupProgress;
    private ProgressBar centerProgressBar;
    private RelativeLayout centerProgressBarContainer;
    private TextView currentWatchLastBackedupTime;
    private TextView currentWatchName;
    private TextView deviceHeaderTextView;
    /**
     * Created in showBackupItemsProgressDialog to carry the two-minute wait for the item list. The
     * receiver clears all of its callbacks as soon as a get-items reply arrives.
     */
    private Handler dlgDismissHandler;
    private View emptyListView;
    private HMDeviceBackedupItemsAdapter hmBackupItemsAdapter;
    private TextView loadingDataTextView;
    private Context mContext;
    private String mCurrentLocaleLanguage;
    /**
     * Resolved in onCreate when still null. Every message sent to the watch and every preference
     * update is addressed with this id.
     */
    private String mDeviceId = null;
    private HostManagerInterface mHostManagerInterface;
    private View selectAllLayout;
    private RelativeLayout selectAllLayoutDivider;
    private LinearLayout watchModelDeatail;
    private int currentStatus = 0;
    /**
     * Starts true, so the first list built by parseJSONAndSetAdapter has every item checked. It is
     * flipped by the select-all row and recomputed after each item tap.
     */
    private boolean selectAllStatus = true;
    /**
     * Newest backup time seen in the item list or in start results. It only grows. While it is 0
     * the screen shows the no-history text instead of a time.
     */
    private long mLastBackedupTimeStamp = 0L;
    private boolean isJapanModel = false;
    private boolean isUSModel = false;
    /**
     * Stays at -1 until processOnCreate reads the host manager's status. onCreateView and
     * checkBackupStatusAndUpdateUI compare it with the GlobalConst backup constants to tell
     * whether a backup or cancel was already under way.
     */
    private int currentBackupStatus = -1;
    /**
     * These three fields are filled from intent extras only when an earlier backup is resumed, and
     * are consumed by continueBackup and getSelectedIndicesListFormHMData.
     */
    private int backupPercent = 0;
    private String progressDataFromHM = "";
    private String indicesDataFromHM = "";
    /**
     * Defaults to 2 and is replaced by the watch's reported backup version in processOnCreate.
     * Phase 3 gets sizes from the watch on demand; other phases use the sizes already in the item
     * list.
     */
    private int bnrPhase = 2;
    private boolean mIsSCloudBackupPhase2Supported = false;
    /**
     * Set when a bottom-button tap schedules its delayed action and cleared in that action's
     * finally block, so taps in between are ignored.
     */
    private volatile boolean ignoreBottomButtonClick = false;
    /**
     * Set once the screen starts finishing. Delayed button actions check it and do nothing, so a
     * queued start or cancel cannot run against a closing screen.
     */
    private volatile boolean isViewClosing = false;
    /**
     * Registered as the host manager's restore listener only when a backup that includes the
     * Settings item starts; onDestroy unregisters it.
     */
    private final HMBackupCloudActivity.UIHandler mUIHandler = new HMBackupCloudActivity.UIHandler(this);
    private CommonDialog gdprErrorDialog = null;
    /**
     * Receives every host manager backup broadcast for this screen. Each JSON reply is dispatched
     * on its msgId together with currentStatus, so a reply that arrives in the wrong state is
     * dropped.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.i(HMBackupCloudActivity.TAG, "onReceive Broadcast");
            // An intent without a what extra yields -1 and skips JSON parsing entirely, but the
            // backup_status check further down still runs.
            int what = intent.getIntExtra("what", -1);
            String backupStatus = intent.getStringExtra("backup_status");
            // A detached fragment has no usable resources or views, so late broadcasts are ignored
            // rather than touching them.
            if (!HMBackupCloudActivity.this.isAdded()) {
                return;
            }

            if (what == 8002) {
                Log.i(HMBackupCloudActivity.TAG, "JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR");

                String backupItemsData = intent.getStringExtra("backup_items");
                Log.i(HMBackupCloudActivity.TAG, "data : " + backupItemsData);

                try {
                    // Only the first object of the reply array is read; any further objects are
                    // ignored.
                    JSONArray responseArray = new JSONArray(backupItemsData);
                    JSONObject response = responseArray.getJSONObject(0);
                    String msgId = response.getString("msgId");
                    Log.i(HMBackupCloudActivity.TAG, "JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR msgid : " + msgId + " currentStatus : " + HMBackupCloudActivity.this.currentStatus);
                    int errorCode;
                    // A reply without an error_code field is treated as code 0, the success path.
                    if (response.has("error_code")) {
                        errorCode = response.getInt("error_code");
                    } else {
                        errorCode = 0;
                    }

                    JSONArray items;
                    int progress;
                    String lastBackupText;
                    // Item lists and sizes are honoured only while idle (status 0). Start,
                    // progress and cancel replies are honoured only while not idle. For example, a
                    // progress reply that arrives after a cancel reply has reset the status to 0
                    // falls through every branch and is dropped.
                    if (HMBackupCloudActivity.this.currentStatus == 0 && msgId.equals("bnr_backup_get_items")) {
                        if (errorCode == 0) {
                            items = response.getJSONArray("items");
                            Log.i(HMBackupCloudActivity.TAG, "items :: " + items);
                            if (items != null) {
                                HMBackupCloudActivity.this.parseJSONAndSetAdapter(items.toString());
                            }
                        } else {
                            Log.i(HMBackupCloudActivity.TAG, "ErrorCode for Get items = " + errorCode);
                            if (errorCode == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                                HMBackupCloudActivity.this.showGDPRErrorPopup();
                            }
                        }

                        if (HMBackupCloudActivity.this.dlgDismissHandler != null) {
                            Log.i(HMBackupCloudActivity.TAG, "removing dlgDismissHandler");
                            // A null token clears every pending callback, including the posted
                            // timeout Runnable.
                            HMBackupCloudActivity.this.dlgDismissHandler.removeCallbacksAndMessages(null);
                        }

                        // Must run after parseJSONAndSetAdapter, because restoring an interrupted
                        // backup reads items from hmBackupItemsAdapter by position.
                        HMBackupCloudActivity.this.checkBackupStatusAndUpdateUI(intent);
                    } else if (HMBackupCloudActivity.this.currentStatus != 0 && msgId.equals("bnr_backup_start")) {
                        // Codes 0, 6 and 7 all take the success path below. Any other code puts
                        // the last-backup line back, shows an error popup, and returns the screen
                        // to idle with the list enabled.
                        if (errorCode != 0 && errorCode != 6 && errorCode != 7) {
                            lastBackupText = HMBackupCloudActivity.this.mContext.getResources().getString(R.string.no_backup_history);
                            if (HMBackupCloudActivity.this.mLastBackedupTimeStamp > 0L) {
                                lastBackupText = HMBackupCloudActivity.this.mContext.getResources().getString(R.string.status_last_backedup, new Object[]{HostManagerUtils.getStringTime(HMBackupCloudActivity.this.mContext, HMBackupCloudActivity.this.mLastBackedupTimeStamp)});
                            }

                            HMBackupCloudActivity.this.currentWatchLastBackedupTime.setText(lastBackupText);
                            if (errorCode == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                                HMBackupCloudActivity.this.showGDPRErrorPopup();
                            } else {
                                HMBackupCloudActivity.this.showDialog(errorCode);
                            }

                            HMBackupCloudActivity.this.currentStatus = 0;
                            HMBackupCloudActivity.this.updateBottomBarText();
                            HMBackupCloudActivity.this.changeLayoutForBackup(true);
                        } else {
                            // On success the bar is pinned at 100, each selected item gets its
                            // result and timestamp, and the screen moves to done so the button
                            // becomes Done.
                            items = response.getJSONArray("items");
                            Log.i(HMBackupCloudActivity.TAG, "items :: " + items);
                            HMBackupCloudActivity.this.backupProgress.setProgress(100);
                            if (items != null) {
                                HMBackupCloudActivity.this.parseJSONAndUpdateStatus(items);
                            }

                            HMBackupCloudActivity.this.currentStatus = 3;
                            HMBackupCloudActivity.this.updateBottomBarText();
                        }

                        // Runs after either outcome: the button is usable again, the progress
                        // views are hidden, and any open stop-backup confirmation is dismissed
                        // because the backup it would cancel has ended.
                        HMBackupCloudActivity.this.enableBackupButton(true);
                        HMBackupCloudActivity.this.backupProgress.setVisibility(8);
                        HMBackupCloudActivity.this.loadingDataTextView.setVisibility(8);
                        if (HMBackupCloudActivity.this.backupCancelDialog != null && HMBackupCloudActivity.this.backupCancelDialog.isShowing()) {
                            HMBackupCloudActivity.this.backupCancelDialog.dismiss();
                        }
                    } else if (HMBackupCloudActivity.this.currentStatus != 0 && msgId.equals("bnr_backup_progress")) {
                        if (errorCode == 0) {
                            items = response.getJSONArray("items");
                            Log.i(HMBackupCloudActivity.TAG, "items :: " + items);
                            // The overall percentage comes from an intent extra, not from the
                            // JSON; the per-item percentages are in items.
                            progress = intent.getIntExtra("progress", 0);
                            Log.i(HMBackupCloudActivity.TAG, "my progress = " + progress);
                            HMBackupCloudActivity.this.backupProgress.setProgress(progress);
                            HMBackupCloudActivity.this.deviceHeaderTextView.setText(String.format(HMBackupCloudActivity.this.getResources().getString(R.string.text_backingup_progress), new Object[]{progress}));
                            HMBackupCloudActivity.this.parseJSONAndProgressStatus(items);
                            // Every accepted progress message is acknowledged back to the watch
                            // with a status of ok, sent with what 8005 instead of the 8001 used
                            // for requests.
                            JSONObject statusData = new JSONObject();
                            statusData.put("status", "ok");
                            JSONObject progressAck = new JSONObject();

                            try {
                                progressAck.put("msgId", "bnr_backup_progress");
                                progressAck.put("data", statusData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            HMBackupCloudActivity.this.mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_BACKUP_PROGRESS, HMBackupCloudActivity.this.mDeviceId, 8005, progressAck.toString());
                        } else {
                            Log.i(HMBackupCloudActivity.TAG, "ErrorCode for bnr_backup_progress = " + errorCode);
                            if (errorCode == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                                HMBackupCloudActivity.this.showGDPRErrorPopup();
                            }
                        }
                    } else if (HMBackupCloudActivity.this.currentStatus != 0 && msgId.equals("bnr_backup_cancel")) {
                        // Same error rule as the start reply: codes 0, 6 and 7 mark the selected
                        // items cancelled, and others show an error popup.
                        if (errorCode != 0 && errorCode != 6 && errorCode != 7) {
                            if (errorCode == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                                HMBackupCloudActivity.this.showGDPRErrorPopup();
                            } else {
                                HMBackupCloudActivity.this.showDialog(errorCode);
                            }
                        } else {
                            items = response.getJSONArray("items");
                            Log.i(HMBackupCloudActivity.TAG, "items :: " + items);
                            HMBackupCloudActivity.this.parseJSONAndCancel(items);
                        }

                        // Whatever the cancel outcome, the screen returns to idle with the list
                        // enabled and the last-backup line restored.
                        HMBackupCloudActivity.this.enableBackupButton(true);
                        HMBackupCloudActivity.this.currentStatus = 0;
                        HMBackupCloudActivity.this.updateBottomBarText();
                        HMBackupCloudActivity.this.changeLayoutForBackup(true);
                        lastBackupText = HMBackupCloudActivity.this.mContext.getResources().getString(R.string.no_backup_history);
                        if (HMBackupCloudActivity.this.mLastBackedupTimeStamp > 0L) {
                            lastBackupText = HMBackupCloudActivity.this.mContext.getResources().getString(R.string.status_last_backedup, new Object[]{HostManagerUtils.getStringTime(HMBackupCloudActivity.this.mContext, HMBackupCloudActivity.this.mLastBackedupTimeStamp)});
                        }

                        HMBackupCloudActivity.this.currentWatchLastBackedupTime.setText(lastBackupText);
                        HMBackupCloudActivity.this.backupProgress.setVisibility(8);
                    } else if (HMBackupCloudActivity.this.currentStatus == 0 && msgId.equals("bnr_backup_get_size")) {
                        if (errorCode == 0) {
                            items = response.getJSONArray("items");
                            Log.i(HMBackupCloudActivity.TAG, "items :: " + items);
                            if (items != null) {
                                // This reply answers getBackupSizeFromWatch; the sizes it carries
                                // update the mobile-data dialog if it is still open.
                                HMBackupCloudActivity.this.calculateBackupItemsSizeUsingMobileData(items);
                            }
                        } else {
                            Log.i(HMBackupCloudActivity.TAG, "ErrorCode for Get items = " + errorCode);
                            if (errorCode == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                                HMBackupCloudActivity.this.showGDPRErrorPopup();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Checked for every broadcast whatever its what value, and offers a retry that reruns
            // the network check.
            if (backupStatus != null && backupStatus.equals("backup_cancelled")) {
                HMBackupCloudActivity.this.showDialog(R.string.couldnt_back_up_watch, R.string.sa_network_error_text, false);
            }

        }
    };
    /**
     * Snapshot of the selection taken when a backup starts, or rebuilt from host manager data when
     * one is resumed. The progress, result, cancel and size parsers all iterate it, indexing
     * adapter items by the same positions.
     */
    boolean[] selectedIndices;
    /**
     * A new dialog is created on each network check that needs one. Size updates from the watch go
     * to the most recent instance.
     */
    private DataConnectionDialog mDataConnectionDialog = null;

    /**
     * A marquee only scrolls while its view is selected, and a repeat limit of -1 makes it scroll
     * without end, so long watch names and times stay readable.
     */
    private void updateDeviceBackupInfoTextViewStyle() {
        this.currentWatchName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.currentWatchName.setMarqueeRepeatLimit(-1);
        this.currentWatchName.setSelected(true);
        this.currentWatchLastBackedupTime.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.currentWatchLastBackedupTime.setMarqueeRepeatLimit(-1);
        this.currentWatchLastBackedupTime.setSelected(true);
    }

    /**
     * Rebuilds the screen for a backup that was already running or being cancelled when the screen
     * opened. Start, pause and resume states continue the progress view; the two cancel states
     * lock the list in cancelling mode. Any other state just hides the progress bar.
     */
    private void checkBackupStatusAndUpdateUI(Intent intent) {
        int backupStatus = this.currentBackupStatus;
        JSONArray items;
        if (backupStatus == GlobalConst.BNR_BACKUP_START || backupStatus == GlobalConst.BNR_BACKUP_PAUSE || backupStatus == GlobalConst.BNR_BACKUP_RESUME) {
            this.indicesDataFromHM = intent.getStringExtra("backup_items_list");
            this.progressDataFromHM = intent.getStringExtra("backup_progress_data");
            this.backupPercent = intent.getIntExtra("progress", 0);
            // continueBackup fills selectedIndices, and parseJSONAndProgressStatus iterates it, so
            // this call has to come before the parse below.
            this.continueBackup();
            this.hmBackupItemsAdapter.setResotreLayoutState(3);

            try {
                // The stored progress data has the same shape as a live progress reply: an array
                // whose first object holds items.
                JSONArray progressArray = new JSONArray(this.progressDataFromHM);
                items = progressArray.getJSONObject(0).getJSONArray("items");
                Log.i(TAG, "items :: " + items);
                this.parseJSONAndProgressStatus(items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.backupProgress.setVisibility(View.GONE);
        }

        // A cancel already in flight locks the list, marks the selected items as cancelling and
        // moves to status 2, whose updateBottomBarText branch disables the button until the cancel
        // reply arrives.
        if (this.currentBackupStatus == GlobalConst.BNR_BACKUP_CANCEL || this.currentBackupStatus == GlobalConst.BNR_BACKUP_CANCEL_DUIRING_PAUSE) {
            Log.i(TAG, "currentBackupStatus bnr_backup_cancel ");
            this.indicesDataFromHM = intent.getStringExtra("backup_items_list");
            this.getSelectedIndicesListFormHMData();
            this.hmBackupItemsAdapter.setSelectedList(this.selectedIndices);
            this.updateSelectAllLayoutBasedOnListItems();
            this.hmBackupItemsAdapter.notifyDataSetChanged();
            this.changeLayoutForBackup(false);
            this.updateCancellingStatus();
            this.backupNow.setText(this.getResources().getText(R.string.cancel));
            this.currentStatus = 2;
            this.hmBackupItemsAdapter.setResotreLayoutState(3);
            this.updateBottomBarText();
        }

    }

    /**
     * Shows an indeterminate bar and loading text while the item list is requested, and arms a
     * two-minute fallback.
     */
    private void showBackupItemsProgressDialog() {
        Log.i(TAG, "showBackupItemsProgressDialog()");
        this.backupProgress.setVisibility(0);
        this.loadingDataTextView.setVisibility(0);
        this.backupProgress.setIndeterminate(true);
        this.dlgDismissHandler = new Handler();
        // Give up waiting for the item list after two minutes and show the empty view
        this.dlgDismissHandler.postDelayed(new Runnable() {
            public void run() {
                Log.i(HMBackupCloudActivity.TAG, "dlgDismissHandler run()");
                // The bar is still visible only if no item list has arrived, because
                // parseJSONAndSetAdapter hides it. In that case the screen gives up: it shows the
                // empty view and keeps the button disabled.
                if (HMBackupCloudActivity.this.backupProgress.getVisibility() == 0) {
                    HMBackupCloudActivity.this.backupProgress.setVisibility(8);
                    HMBackupCloudActivity.this.loadingDataTextView.setVisibility(8);
                    HMBackupCloudActivity.this.backupProgress.setIndeterminate(false);
                    HMBackupCloudActivity.this.enableBackupButton(false);
                    HMBackupCloudActivity.this.emptyListView.setVisibility(0);
                    HMBackupCloudActivity.this.backupAppListview.setEmptyView(HMBackupCloudActivity.this.emptyListView);
                }

            }
        }, 120000L);
    }

    /**
     * The info action opens the backup information page. It first logs the screen id that matches
     * the current status: idle, done, or any other status.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected");
        if (item.getItemId() == R.id.backup_info) {
            int status = this.currentStatus;
            if (status == 0) {
                SALogUtil.insertSALog("760", 7431L, "bnr_more_info");
            } else if (status == 3) {
                SALogUtil.insertSALog("763", 7431L, "bnr_more_info");
            } else {
                SALogUtil.insertSALog("762", 7431L, "bnr_more_info");
            }
            
            Navigator.startSecondLvlFragment(mContext, HMBackuInfoActivity.class);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu contents come from BNRUtil; this fragment only forwards the inflater.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        BNRUtil.createOptionsMenu(this.mContext, menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The accessibility description appends the header phrase, so for example a visible "Selected:
     * 3 MB" is read out with the header wording after a comma.
     */
    private void updateSubHeaders(String text) {
        Log.i(TAG, "updateSubHeaders string : " + text);
        this.deviceHeaderTextView.setText(text);
        String description = text + ", " + this.mContext.getResources().getText(R.string.text_header_tts);
        this.deviceHeaderTextView.setContentDescription(description);
    }

    /**
     * Maps a backup error code to a popup with one OK button. Server-connection codes get a
     * message-only dialog worded for the device's region; all other codes get a titled dialog.
     */
    private void showDialog(int errorCode) {
        CommonDialog mTemporaryDialog;
        if (errorCode != ErrorCodeBackupRestore.CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER.getId() && errorCode != ErrorCodeBackupRestore.NOT_RESPONSE_FROM_SAMSUNG_CLOUD.getId()) {
            mTemporaryDialog = new CommonDialog(this.mContext, 1, 0, 1);
            mTemporaryDialog.createDialog();
            int messageResId = R.string.sa_network_error_text;
            // Both network codes share the network message. Watch-storage and cloud-storage
            // shortages get their own messages, and any other code falls back to the generic text.
            if (errorCode != ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId() && errorCode != ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
                if (errorCode == ErrorCodeBackupRestore.NOT_ENOUGH_DEVICE_STORAGE.getId()) {
                    messageResId = R.string.status_insufficient_watch_memory;
                } else if (errorCode == ErrorCodeBackupRestore.NOT_ENOUGH_CLOUD_STORAGE.getId()) {
                    messageResId = R.string.no_storage_in_cloud_storage;
                } else {
                    messageResId = R.string.something_went_wrong;
                }
            } else {
                messageResId = R.string.sa_network_error_text;
            }

            mTemporaryDialog.setTitle(this.getString(R.string.couldnt_back_up_watch));
            mTemporaryDialog.setMessage(this.getString(messageResId));
        } else {
            mTemporaryDialog = new CommonDialog(this.mContext, 0, 0, 1);
            mTemporaryDialog.createDialog();
            int messageResId = R.string.couldnt_connect_to_samsung_cloud;
            // The Japan check comes first, so a device reported as both Japan and US gets the
            // Japan wording.
            if (this.isJapanModel) {
                Log.i(HMBackupCloudActivity.TAG, "backup showDialog() japan model");
                messageResId = R.string.couldnt_connect_to_galaxy_cloud_jp;
            } else if (this.isUSModel) {
                Log.i(HMBackupCloudActivity.TAG, "backup showDialog() US model");
                messageResId = R.string.couldnt_connect_to_samsung_account_storage_us;
            }

            mTemporaryDialog.setMessage(this.getString(messageResId));
        }

        // The listener needs a final reference to dismiss the same dialog that was built in either
        // branch.
        final CommonDialog mDialog = mTemporaryDialog;
        mTemporaryDialog.setOkBtnListener(new OnClickListener() {
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mTemporaryDialog.show();
    }

    /**
     * Titled error dialog whose OK button, relabelled Retry, reruns the whole network check and
     * start flow, while Cancel only closes it.
     */
    private void showDialog(final int titleResId, final int messageResId, final boolean cancelOnTouchOutside) {
        final CommonDialog backupErorDialog = new CommonDialog(this.mContext, 1, 0, 3);
        backupErorDialog.createDialog();
        backupErorDialog.setTitle(this.getString(titleResId));
        backupErorDialog.setMessage(this.getString(messageResId));
        backupErorDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        backupErorDialog.setTextToOkBtn(this.getString(R.string.button_retry));
        backupErorDialog.setOkBtnListener(new OnClickListener() {
            public void onClick(View view) {
                HMBackupCloudActivity.this.checkNetworkStatusBeforeBackupThroughGear();
                backupErorDialog.dismiss();
            }
        });
        backupErorDialog.setCancelBtnListener(new OnClickListener() {
            public void onClick(View view) {
                backupErorDialog.dismiss();
            }
        });
        backupErorDialog.show();
    }

    /**
     * The cancel request carries only its msgId and is sent like the other requests, with what
     * 8001.
     */
    private void sendCancelMessageToGear() {
        JSONObject message = new JSONObject();

        try {
            message.put("msgId", "bnr_backup_cancel");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_BACKUP_CANCEL, this.mDeviceId, 8001, message.toString());
    }

    /**
     * Back shares its close handling with the up button through handleCloseScreen.
     */
    public boolean onBackPressed() {
        this.handleCloseScreen();
        return false;
    }

    /**
     * The up button logs the screen id that matches the current status, the same mapping used by
     * the info menu, and then goes through the same close handling as back.
     */
    public void setUpButtonListener() {
        Log.i(TAG, "closeScreen currentStatus = " + this.currentStatus);
        setNavigationListener(new OnClickListener() {
            public void onClick(View view) {
                if (HMBackupCloudActivity.this.currentStatus == 0) {
                    SALogUtil.insertSALog("760", 1000L, "up_button");
                } else if (HMBackupCloudActivity.this.currentStatus == 3) {
                    SALogUtil.insertSALog("763", 1000L, "up_button");
                } else {
                    SALogUtil.insertSALog("762", 1000L, "up_button");
                }

                HMBackupCloudActivity.this.handleCloseScreen();
            }
        });
    }

    /**
     * While a backup is initiated (status 1), closing needs a confirmation whose OK sends the
     * cancel to the watch before finishing. In every other status, including cancel initiated and
     * done, the screen finishes at once. isViewClosing is set before finish so queued button
     * actions stand down.
     */
    private void handleCloseScreen() {
        if (this.currentStatus == 1) {
            this.closeCancelDialogIfAlreadyLaunched();
            this.backupCancelDialog = new CommonDialog(this.mContext, 0, 0, 3);
            this.backupCancelDialog.createDialog();
            this.backupCancelDialog.setMessage(this.getActivity().getResources().getString(R.string.stop_backing_up_your_data));
            this.backupCancelDialog.setOkBtnEnable(true);
            // Setting it non-cancelable means only the two buttons can close this dialog.
            this.backupCancelDialog.setCancelable(false);
            this.backupCancelDialog.setCancelBtnListener(new OnClickListener() {
                public void onClick(View view) {
                    HMBackupCloudActivity.this.backupCancelDialog.dismiss();
                }
            });
            this.backupCancelDialog.setOkBtnListener(new OnClickListener() {
                public void onClick(View view) {
                    HMBackupCloudActivity.this.isViewClosing = true;
                    HMBackupCloudActivity.this.sendCancelMessageToGear();
                    HMBackupCloudActivity.this.backupCancelDialog.dismiss();
                    HMBackupCloudActivity.this.getActivity().finish();
                }
            });
        } else {
            this.isViewClosing = true;
            this.getActivity().finish();
        }

    }

    /**
     * Finishes the hosting activity and then opens the account backup page. This uses mContext,
     * which onDestroy has not yet cleared at this point.
     */
    private void closeAndNavigateUp() {
        getActivity().finish();
        BNRUIUitl.navigateAccountBackupPage(mContext);
    }

    /**
     * Builds the list from the watch's item JSON and replaces any earlier adapter. It then reveals
     * the list, select-all row and button, applies selectAllStatus to every item, and wires item
     * taps. After that it decides whether the button starts enabled, and records the newest backup
     * time across all items.
     */
    private void parseJSONAndSetAdapter(String itemsJson) {
        List backupItems = BackupUtils.getBackupItemsFromJSON(itemsJson);
        this.hmBackupItemsAdapter = new HMDeviceBackedupItemsAdapter(this.getActivity(), backupItems, false);
        this.backupAppListview.setAdapter(this.hmBackupItemsAdapter);
        this.emptyListView.setVisibility(View.GONE);
        this.watchModelDeatail.setVisibility(View.VISIBLE);
        this.watchModelDeatail.setBackground(getResources().getDrawable(R.drawable.rounded_corner_shape));
        this.loadingDataTextView.setVisibility(View.GONE);
        this.backupProgress.setVisibility(View.GONE);
        this.backupNow.setVisibility(View.VISIBLE);
        // The checkbox is set first and then every item flag is set to match, so the list and the
        // select-all box always agree right after loading.
        this.modifySelectAllStatus(this.selectAllStatus);
        this.modifySelectedStatusOfAllItems(this.selectAllStatus);
        this.selectAllLayout.setVisibility(View.VISIBLE);
        this.selectAllLayoutDivider.setVisibility(View.VISIBLE);
        Log.i(TAG, "parseJSONAndSetAdapter setting adapter for list view backupAppListview : " + this.backupAppListview);
        this.backupAppListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(HMBackupCloudActivity.TAG, "onItemClick at " + position + " is " + HMBackupCloudActivity.this.hmBackupItemsAdapter.selectedList[position]);
                // Taps write straight into the adapter's flag array; notifyDataSetChanged at the
                // end redraws the checkboxes.
                HMBackupCloudActivity.this.hmBackupItemsAdapter.selectedList[position] = !HMBackupCloudActivity.this.hmBackupItemsAdapter.selectedList[position];
                ArrayList selectedItems = new ArrayList();
                boolean[] selectedList = HMBackupCloudActivity.this.hmBackupItemsAdapter.selectedList;
                boolean anySelected = false;

                for (int i = 0; i < selectedList.length; ++i) {
                    if (selectedList[i]) {
                        selectedItems.add((BackupItem)HMBackupCloudActivity.this.hmBackupItemsAdapter.getItem(i));
                        anySelected = true;
                    }
                }

                // In phase 3 sizes are not known locally, so any selection enables the button.
                // Other phases also need a positive total; for example, selecting only items whose
                // backupSize is 0 keeps the button disabled.
                if (HMBackupCloudActivity.this.bnrPhase == 3) {
                    HMBackupCloudActivity.this.enableBackupButton(anySelected);
                } else {
                    long totalSize = HMBackupCloudActivity.this.calculateAndUpdatesizeOfBackupItems(selectedItems);
                    HMBackupCloudActivity activity = HMBackupCloudActivity.this;
                    boolean enable;
                    if (anySelected && totalSize > 0L) {
                        enable = true;
                    } else {
                        enable = false;
                    }

                    activity.enableBackupButton(enable);
                }

                HMBackupCloudActivity.this.updateSelectAllLayoutBasedOnListItems();
                HMBackupCloudActivity.this.hmBackupItemsAdapter.notifyDataSetChanged();
            }
        });
        // Sums every item in the list for the header. That matches the selection while
        // selectAllStatus is true, as it is on first load.
        this.calculateAndUpdatesizeOfBackupItems(backupItems);
        int phase = this.bnrPhase;
        // && binds tighter than ||, so the button is enabled in phase 3, or in phase 2 when at
        // least one item came back. In any other phase it stays disabled, as onCreateView left it.
        if (phase == 3 || phase == 2 && backupItems.size() > 0) {
            this.enableBackupButton(true);
        }

        // Keeps the largest timestamp. For example, with a stored 0 and item times 500 and 900,
        // the value ends at 900.
        for (int i = 0; i < backupItems.size(); ++i) {
            if (this.mLastBackedupTimeStamp < ((BackupItem)backupItems.get(i)).lastBackupTimeStamp) {
                this.mLastBackedupTimeStamp = ((BackupItem)backupItems.get(i)).lastBackupTimeStamp;
            }
        }

        // The newest time is saved as a decimal string under last_watch_backup_time for this
        // device.
        this.mHostManagerInterface.updatePreference(this.mDeviceId, "last_watch_backup_time", Long.toString(this.mLastBackedupTimeStamp));
        String lastBackupText = this.mContext.getResources().getString(R.string.no_backup_history);
        if (this.mLastBackedupTimeStamp > 0L) {
            lastBackupText = this.mContext.getResources().getString(R.string.status_last_backedup, new Object[]{HostManagerUtils.getStringTime(this.mContext, this.mLastBackedupTimeStamp)});
        }

        this.currentWatchLastBackedupTime.setText(lastBackupText);
        Log.i(TAG, "parseJSONAndSetAdapter " + backupItems.size() + this.currentWatchName + this.currentWatchLastBackedupTime);
    }

    /**
     * Adds up backupSize over the given items and shows the total in the header. The formatted
     * size is split at its space into number and unit. For example, a returned "3.2 MB" fills the
     * selected_size string with "3.2" and "MB". A null or empty list gives a total of 0.
     */
    private long calculateAndUpdatesizeOfBackupItems(List<BackupItem> items) {
        long totalSize = 0L;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); ++i) {
                totalSize += items.get(i).backupSize;
            }
        }

        String[] sizeParts = BackupUtils.getBacupSizeString(totalSize).split(" ");
        this.updateSubHeaders(this.mContext.getString(R.string.selected_size, new Object[]{sizeParts[0], sizeParts[1]}));
        return totalSize;
    }

    /**
     * Recomputes select-all from the item flags. For example, flags [true, false, true] stop at
     * index 1 and leave it false, while [true, true] leaves it true. It does nothing when there is
     * no adapter yet.
     */
    private void updateSelectAllLayoutBasedOnListItems() {
        Log.i(TAG, "updateSelectAllLayoutBasedOnListItems");
        if (this.hmBackupItemsAdapter != null && this.hmBackupItemsAdapter.selectedList != null) {
            this.selectAllStatus = true;

            for (int i = 0; i < this.hmBackupItemsAdapter.selectedList.length; ++i) {
                if (!this.hmBackupItemsAdapter.selectedList[i]) {
                    this.selectAllStatus = false;
                    break;
                }
            }

            Log.i(TAG, "updateSelectAllLayoutBasedOnListItems = " + this.selectAllStatus);
            this.modifySelectAllStatus(this.selectAllStatus);
        }

    }

    /**
     * Writes into the adapter's array without redrawing, so callers must call notifyDataSetChanged
     * afterwards, as onClick does.
     */
    private void modifySelectedStatusOfAllItems(boolean selected) {
        if (this.hmBackupItemsAdapter != null && this.hmBackupItemsAdapter.selectedList != null) {
            for (int i = 0; i < this.hmBackupItemsAdapter.selectedList.length; ++i) {
                this.hmBackupItemsAdapter.selectedList[i] = selected;
            }
        }

    }

    /**
     * Keeps the select-all checkbox and its spoken description in step, for example "Select all,
     * selected".
     */
    private void modifySelectAllStatus(boolean selected) {
        ((CheckBox)this.selectAllLayout.findViewById(R.id.item_checkbox)).setChecked(selected);
        String description;
        if (selected) {
            description = this.getString(R.string.accs_opt_selected_tts);
        } else {
            description = this.getString(R.string.accs_opt_not_selected_tts);
        }

        description = this.getActivity().getResources().getText(R.string.select_all_bnr) + ", " + description;
        this.selectAllLayout.setContentDescription(description);
    }

    /**
     * Applies the final start reply. Every entry can raise the newest timestamp. The first
     * selected item whose name matches case-insensitively takes the entry's result and time and
     * stage 104. Entries that match no selected item only affect the timestamp. An entry missing
     * any of the three keys throws and is skipped as a whole.
     */
    private void parseJSONAndUpdateStatus(JSONArray items) {
        for (int i = 0; i < items.length(); ++i) {
            try {
                String result = items.getJSONObject(i).getString("result");
                String itemName = items.getJSONObject(i).getString("backup_item");
                long timestamp = items.getJSONObject(i).getLong("timestamp");
                if (timestamp > this.mLastBackedupTimeStamp) {
                    this.mLastBackedupTimeStamp = timestamp;
                }

                for (int j = 0; j < this.selectedIndices.length; ++j) {
                    if (this.selectedIndices[j]) {
                        BackupItem item = (BackupItem)this.hmBackupItemsAdapter.getItem(j);
                        if (itemName.equalsIgnoreCase(item.itemName)) {
                            item.status = result;
                            item.lastBackupTimeStamp = timestamp;
                            item.stage = 104;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.hmBackupItemsAdapter.notifyDataSetChanged();
        this.mHostManagerInterface.updatePreference(this.mDeviceId, "last_watch_backup_time", Long.toString(this.mLastBackedupTimeStamp));
        String lastBackupText = this.mContext.getResources().getString(R.string.no_backup_history);
        if (this.mLastBackedupTimeStamp > 0L) {
            lastBackupText = this.mContext.getResources().getString(R.string.status_last_backedup, new Object[]{HostManagerUtils.getStringTime(this.mContext, this.mLastBackedupTimeStamp)});
        }

        this.currentWatchLastBackedupTime.setText(lastBackupText);
    }

    /**
     * Applies one progress report. For each entry the first matching selected item copies the
     * status. Its timestamp is kept only for finished or success, and its percentage only while
     * progressing. totalCount and totalPercentage feed only the log line below.
     */
    private void parseJSONAndProgressStatus(JSONArray items) {
        int totalCount = 0;
        int totalPercentage = 0;

        for (int i = 0; i < items.length(); ++i) {
            try {
                String itemName = items.getJSONObject(i).getString("backup_item");

                for (int j = 0; j < this.selectedIndices.length; ++j) {
                    if (this.selectedIndices[j]) {
                        BackupItem item = (BackupItem)this.hmBackupItemsAdapter.getItem(j);
                        if (itemName.equalsIgnoreCase(item.itemName)) {
                            String status = items.getJSONObject(i).getString("status");
                            long timestamp = items.getJSONObject(i).getLong("timestamp");
                            int percentage = items.getJSONObject(i).getInt("percentage");
                            item.status = status;
                            if (item.status.equalsIgnoreCase("finished") || item.status.equalsIgnoreCase("success")) {
                                item.lastBackupTimeStamp = timestamp;
                            }

                            ++totalCount;
                            if (status.equalsIgnoreCase("progressing")) {
                                item.percentage = percentage;
                            }

                            Log.i(TAG, "percentage for " + item.itemName + " is " + percentage);
                            totalPercentage += percentage;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.i(TAG, "totalCoun=" + totalCount + " totalPer=" + totalPercentage);
        this.hmBackupItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a cancel result. For each entry, selected items are scanned in list order and every
     * one visited gets stage 104; the one whose name matches also gets the status cancel, and the
     * scan stops there.
     */
    private void parseJSONAndCancel(JSONArray items) {
        for (int i = 0; i < items.length(); ++i) {
            try {
                String itemName = items.getJSONObject(i).getString("backup_item");

                for (int j = 0; j < this.selectedIndices.length; ++j) {
                    if (this.selectedIndices[j]) {
                        BackupItem item = (BackupItem)this.hmBackupItemsAdapter.getItem(j);
                        item.stage = 104;
                        if (itemName.equalsIgnoreCase(item.itemName)) {
                            items.getJSONObject(i).getLong("timestamp");
                            item.status = "cancel";
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.hmBackupItemsAdapter.notifyDataSetChanged();
    }

    /**
     * When the host manager service is not yet bound, processOnCreate is queued to run on
     * connection and binding is started. Otherwise it runs right away. The receiver is registered
     * in both cases, with a permission, so only senders holding that permission can deliver to it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");
        this.mContext = this.getActivity();
        boolean isConnected = false;
        this.mHostManagerInterface = HostManagerInterface.getInstance();
        if (!this.mHostManagerInterface.IsAvailable()) {
            Log.i(TAG, "Host manager service not connected, requesting connection");
            HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                public void onConnected() {
                    Log.i(HMBackupCloudActivity.TAG, "hostmanager onConnected!");
                    HMBackupCloudActivity.this.processOnCreate();
                }
            }, 0);
            this.mHostManagerInterface.init(this.getActivity().getApplicationContext());
        } else {
            isConnected = true;
        }

        // Falls back to the current device id when none was set, before any message or preference
        // uses it.
        if (this.mDeviceId == null) {
            this.mDeviceId = HostManagerUtils.getCurrentDeviceID(this.mContext);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        this.mContext.registerReceiver(this.mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        if (isConnected) {
            this.processOnCreate();
        }

    }

    /**
     * Reads the host manager's current backup state, prepares notification backup for the device,
     * works out bnrPhase, and asks the watch for its item list. The list arrives later through
     * mReceiver.
     */
    private void processOnCreate() {
        Log.i(TAG, "processOnCreate() called ----->");
        HostManagerInterface hostManagerInterface = this.mHostManagerInterface;
        if (hostManagerInterface != null) {
            this.currentBackupStatus = hostManagerInterface.getCurrentBNRStatus();
            this.mHostManagerInterface.prepareNotificationBackup(this.mDeviceId);
        }

        String backupVersion = Utilities.getSupportFeatureWearable(this.mDeviceId, "support.scloudbackup.version");
        if (backupVersion != null) {
            // The reported version becomes the phase. For example, "3" keeps phase 3. A version of
            // "1" on a watch with phase-2 support becomes 2 below, while without that support it
            // stays 1.
            this.bnrPhase = Integer.parseInt(backupVersion);
        }
 
        this.mIsSCloudBackupPhase2Supported = Utilities.isSupportFeatureWearable(this.mDeviceId, "support.scloudbackup.phase2");
        if (this.bnrPhase != 3 && this.mIsSCloudBackupPhase2Supported) {
            this.bnrPhase = 2;
        }

        Log.i(TAG, "onCreate() bnrPhase = " + this.bnrPhase);
        JSONObject message = new JSONObject();

        try {
            message.put("msgId", "bnr_backup_get_items");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        hostManagerInterface = this.mHostManagerInterface;
        if (hostManagerInterface != null) {
            hostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_BACKUP_GET_ITEMS, this.mDeviceId, 8001, message.toString());
        }

    }

    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
    }

    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initActionBar(getString(R.string.backup_settings));
    }

    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    /**
     * Detaching and reattaching the fragment tears down and rebuilds its view through
     * onCreateView, so layouts for the new configuration are inflated. commitAllowingStateLoss
     * lets this run even after state has been saved.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .detach(this)
                .attach(this)
                .commitAllowingStateLoss();
    }

    /**
     * Removes the restore listener, unregisters the receiver, drops the handler and the
     * restriction popup, and clears the context and adapter. Unregistering a receiver that is not
     * registered throws IllegalArgumentException, which is caught here.
     */
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        HostManagerInterface.getInstance().setRestoreListener(null);

        try {
            if (this.mReceiver != null) {
                Log.i(TAG, "inside onPause() unregister the receiver");
                this.getActivity().unregisterReceiver(this.mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }

        if (this.dlgDismissHandler != null) {
            // Passing null to removeCallbacks does not remove the posted timeout runnable.
            this.dlgDismissHandler.removeCallbacks(null);
        }

        this.dlgDismissHandler = null;
        if (this.gdprErrorDialog != null) {
            if (this.gdprErrorDialog.isShowing()) {
                this.gdprErrorDialog.dismiss();
            }

            this.gdprErrorDialog = null;
        }

        this.mContext = null;
        this.hmBackupItemsAdapter = null;
        super.onDestroy();
    }

    /**
     * The select-all row flips every item and refreshes the button state. Bottom-button taps act
     * on currentStatus after a 500 ms delay: start when idle, confirm-stop when initiated, and
     * close when done. Status 2 has no branch, so taps while cancelling do nothing.
     */
    public void onClick(View view) {
        if (view.getId() == this.selectAllLayout.getId()) {
            // XOR with true flips the flag, so each tap alternates between selecting and clearing
            // every item.
            this.selectAllStatus ^= true;
            this.modifySelectAllStatus(this.selectAllStatus);
            this.modifySelectedStatusOfAllItems(this.selectAllStatus);
            this.updateBottomBarStatus();
            this.hmBackupItemsAdapter.notifyDataSetChanged();
        } else if (view.getId() == this.backupNow.getId()) {
            if (this.ignoreBottomButtonClick) {
                Log.i(TAG, "ignoring multiple clicks");
                return;
            }

            if (this.currentStatus == 0) {
                this.ignoreBottomButtonClick = true;
                Log.i(TAG, "clicked on button hmBackupItemsAdapter=" + this.hmBackupItemsAdapter);
                if (this.hmBackupItemsAdapter == null) {
                    return;
                }

                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        try {
                            if (!HMBackupCloudActivity.this.isViewClosing) {
                                // The selection is snapshotted into selectedIndices before
                                // sending, so later taps cannot change which items the running
                                // backup refers to.
                                HMBackupCloudActivity.this.selectedIndices = HMBackupCloudActivity.this.hmBackupItemsAdapter.getSelectedList();
                                HMBackupCloudActivity.this.sendSelectedIndicesListToHM();
                                HMBackupCloudActivity.this.checkNetworkStatusBeforeBackupThroughGear();
                            } else {
                                Log.i(HMBackupCloudActivity.TAG, "backup now - avoiding action as view is closing");
                            }
                        } catch (Exception e) {
                            Log.e(HMBackupCloudActivity.TAG, "exception processing backup now", e);
                        } finally {
                            HMBackupCloudActivity.this.ignoreBottomButtonClick = false;
                        }
                    }
                }, 500L);
            } else if (this.currentStatus == 1) {
                this.ignoreBottomButtonClick = true;
                Log.i(TAG, "Cancel button clicked");
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        try {
                            SALogUtil.insertSALog("762", 7435L, "stop_backup_prog");
                            if (!HMBackupCloudActivity.this.isViewClosing) {
                                HMBackupCloudActivity.this.backupCancelConfirmationFromUser();
                            } else {
                                Log.i(HMBackupCloudActivity.TAG, "stop backup - avoiding action as view is closing");
                            }
                        } catch (Exception e) {
                            Log.e(HMBackupCloudActivity.TAG, "exception processing stop", e);
                        } finally {
                            HMBackupCloudActivity.this.ignoreBottomButtonClick = false;
                        }
                    }
                }, 500L);
            } else if (this.currentStatus == 3) {
                this.ignoreBottomButtonClick = true;
                Log.i(TAG, "Done button clicked");
                // Status drops back to idle at once, before the delayed close, so replies arriving
                // in between are treated as idle ones.
                this.currentStatus = 0;
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        try {
                            SALogUtil.insertSALog("763", 7436L, "done_backup");
                            if (!HMBackupCloudActivity.this.isViewClosing) {
                                HMBackupCloudActivity.this.closeAndNavigateUp();
                            } else {
                                Log.i(HMBackupCloudActivity.TAG, "done click - avoiding action as view is closing");
                            }
                        } catch (Exception e) {
                            Log.e(HMBackupCloudActivity.TAG, "exception processing done", e);
                        } finally {
                            HMBackupCloudActivity.this.ignoreBottomButtonClick = false;
                        }
                    }
                }, 500L);
            }
        }

    }

    /**
     * Asks the watch for the sizes of the selected items, used by phase 3 where sizes are not
     * known in advance. The reply comes back as a bnr_backup_get_size broadcast and ends in
     * calculateBackupItemsSizeUsingMobileData.
     */
    private void getBackupSizeFromWatch() {
        Log.i(TAG, "getBackupSizeFromWatch");
        JSONArray selectedNames = new JSONArray();

        for (int i = 0; i < this.selectedIndices.length; ++i) {
            BackupItem item = (BackupItem)this.hmBackupItemsAdapter.getItem(i);
            if (this.selectedIndices[i]) {
                selectedNames.put(item.getNameJSON());
                Log.i(TAG, "getBackupSizeFromWatch : " + item.itemName + " is true");
            } else {
                Log.i(TAG, "getBackupSizeFromWatch : " + item.itemName + " is false");
            }
        }

        JSONObject message = new JSONObject();

        try {
            message.put("msgId", "bnr_backup_get_size");
            message.put("data", selectedNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_BACKUP_GET_SIZE, this.mDeviceId, 8001, message.toString());
    }

    /**
     * Sends the host manager a JSON map from every item name to its selected flag, so an
     * interrupted backup can be restored later by getSelectedIndicesListFormHMData. It also builds
     * a comma list of the selected names for logging. For example, selected Contacts and Settings
     * give "Contacts,Settings," and the substring drops the trailing comma.
     */
    private void sendSelectedIndicesListToHM() {
        Log.i(TAG, "sendSelectedIndicesListToHM selectedIndices");
        JSONObject backupIndices = new JSONObject();
        String itemNames = "";

        String updatedNames;
        for (int i = 0; i < this.selectedIndices.length; ++i) {
            BackupItem item = (BackupItem)this.hmBackupItemsAdapter.getItem(i);
            updatedNames = itemNames;
            if (this.selectedIndices[i]) {
                updatedNames = itemNames + item.itemName + ",";
            }

            try {
                backupIndices.put(item.itemName, this.selectedIndices[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            itemNames = updatedNames;
        }

        String backupItemNames = itemNames.substring(0, itemNames.length() - 1);
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("sendSelectedIndicesListToHM backupIndices ; ");
        logMessage.append(backupIndices.toString());
        logMessage.append(", backupItemNames: ");
        logMessage.append(backupItemNames);
        Log.i(TAG, logMessage.toString());
        SALogUtil.insertSALog("760", 7433L, "backup_now", backupItemNames);
        this.mHostManagerInterface.setSelectedList(backupIndices.toString(), 1001);
    }

    /**
     * Rebuilds selectedIndices from the host manager's name-to-flag JSON by looking up each
     * adapter item's name at the same position. For example, {X:false, Y:true, Z:true} over items
     * X, Y, Z gives [false, true, true] with start 1 and end 2. If a name is missing, getBoolean
     * throws, the remaining flags stay false, and the partly filled array is still stored.
     */
    private void getSelectedIndicesListFormHMData() {
        boolean[] selectedFlags = null;

        try {
            JSONObject indicesJson = new JSONObject(this.indicesDataFromHM);
            selectedFlags = new boolean[indicesJson.length()];
            int startIndex = -1;
            int endIndex = -1;

            for (int i = 0; i < indicesJson.length(); ++i) {
                BackupItem item = (BackupItem)this.hmBackupItemsAdapter.getItem(i);
                selectedFlags[i] = indicesJson.getBoolean(item.itemName);
                StringBuilder logMessage = new StringBuilder();
                logMessage.append("getSelectedIndicesListFormHMData bcItem.itemName ; ");
                logMessage.append(item.itemName);
                logMessage.append(" value : ");
                logMessage.append(selectedFlags[i]);
                Log.i(TAG, logMessage.toString());
                if (selectedFlags[i]) {
                    if (startIndex == -1) {
                        startIndex = i;
                    }

                    endIndex = i;
                }
            }

            if (this.hmBackupItemsAdapter != null) {
                this.hmBackupItemsAdapter.setStartIndex(startIndex);
                this.hmBackupItemsAdapter.setEndIndex(endIndex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.selectedIndices = selectedFlags;
        Log.i(TAG, "getSelectedIndicesListFormHMData end !!");
    }

    /**
     * Puts every selected item into stage 103 so the list can draw it as cancelling.
     */
    private void updateCancellingStatus() {
        for (int i = 0; i < this.selectedIndices.length; ++i) {
            BackupItem item = (BackupItem)this.hmBackupItemsAdapter.getItem(i);
            if (this.selectedIndices[i]) {
                BackupItem selectedItem = (BackupItem)this.hmBackupItemsAdapter.getItem(i);
                Log.i(TAG, "will make stage as cancel started for" + selectedItem.itemName);
                selectedItem.stage = 103;
            }
        }

        this.hmBackupItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces any open stop dialog with a new confirmation. OK sends the cancel, marks the
     * selected items as cancelling and moves to status 2, which disables the button until the
     * watch answers. Cancel just closes it.
     */
    private void backupCancelConfirmationFromUser() {
        this.closeCancelDialogIfAlreadyLaunched();
        this.backupCancelDialog = new CommonDialog(this.mContext, 0, 0, 3);
        this.backupCancelDialog.createDialog();
        this.backupCancelDialog.setMessage(this.getResources().getString(R.string.stop_backing_up_your_data));
        this.backupCancelDialog.setCanceledOnTouchOutside(false);
        this.backupCancelDialog.setCancelBtnListener(new OnClickListener() {
            public void onClick(View view) {
                HMBackupCloudActivity.this.backupCancelDialog.dismiss();
            }
        });
        this.backupCancelDialog.setOkBtnListener(new OnClickListener() {
            public void onClick(View view) {
                HMBackupCloudActivity.this.sendCancelMessageToGear();
                HMBackupCloudActivity.this.updateCancellingStatus();
                HMBackupCloudActivity.this.currentStatus = 2;
                HMBackupCloudActivity.this.updateBottomBarText();
                HMBackupCloudActivity.this.backupCancelDialog.dismiss();
            }
        });
    }

    /**
     * Locks or unlocks the list and the select-all row together. A locked list is dimmed to alpha
     * 0.9.
     */
    private void changeLayoutForBackup(boolean enabled) {
        float alpha;
        if (enabled) {
            alpha = 1.0F;
        } else {
            alpha = 0.9F;
        }

        this.backupAppListview.setAlpha(alpha);
        this.backupAppListview.setEnabled(enabled);
        View layout = this.selectAllLayout;
        if (layout != null) {
            layout.setEnabled(enabled);
            this.selectAllLayout.setAlpha(alpha);
        }

    }

    /**
     * Sets the bottom button and related views for currentStatus and logs the matching screen id.
     * Idle restores the Back up label, clears per-item percentage and status, and shows the
     * select-all row. Initiated shows Stop, cancel-initiated disables the button, and done shows
     * Done with a completion header worded for the region.
     */
    private void updateBottomBarText() {
        Log.i(TAG, "updateBottomBarText() - currentStatus: " + this.currentStatus);
        switch (currentStatus) {
            case STATUS_NONE:
                SALogUtil.insertSALog("760");
                backupNow.setText(getResources().getText(R.string.back_up_button_text));
                if (hmBackupItemsAdapter != null) {
                    hmBackupItemsAdapter.setResotreLayoutState(0);
                    // Only the first selectedIndices.length items are reset, the positions the
                    // last backup covered.
                    for (int i = 0; i < selectedIndices.length; i++) {
                        BackupItem item = (BackupItem) hmBackupItemsAdapter.getItem(i);
                        item.percentage = 0;
                        item.status = "";
                    }
                    hmBackupItemsAdapter.notifyDataSetChanged();
                }
                if (selectAllLayout != null) {
                    selectAllLayout.setVisibility(View.VISIBLE);
                    selectAllLayoutDivider.setVisibility(View.VISIBLE);
                }
                if (deviceHeaderTextView != null) {
                    deviceHeaderTextView.setVisibility(View.GONE);
                    return;
                }
                return;
            case STATUS_BACKUP_INITIATED:
                SALogUtil.insertSALog("762");
                backupNow.setText(getResources().getText(R.string.stop_button_text));
                return;
            case STATUS_BACKUP_CANCEL_INITIATED:
                enableBackupButton(false);
                return;
            case STATUS_BACKUP_DONE:
                SALogUtil.insertSALog("763");
                backupNow.setText(getResources().getText(R.string.done_button_text));
                enableBackupButton(true);
                if (deviceHeaderTextView != null) {
                    if (isJapanModel) {
                        deviceHeaderTextView.setText(getResources().getString(R.string.backup_complete_dec_jp));
                        return;
                    } else if (isUSModel) {
                        deviceHeaderTextView.setText(getResources().getString(R.string.backup_complete_dec_us));
                        return;
                    } else {
                        deviceHeaderTextView.setText(getResources().getString(R.string.backup_complete_dec));
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Recomputes the button after select-all changes using the same rule as an item tap: any
     * selection in phase 3, or any selection with a positive total size otherwise. The header size
     * is refreshed only outside phase 3.
     */
    private void updateBottomBarStatus() {
        boolean[] selectedList = this.hmBackupItemsAdapter.selectedList;
        ArrayList<BackupItem> selectedItems = new ArrayList<>();
        int i = 0;
        boolean anySelected = false;

        while (i < selectedList.length) {
            boolean selected = anySelected;
            if (selectedList[i]) {
                selectedItems.add((BackupItem) this.hmBackupItemsAdapter.getItem(i));
                selected = true;
            }
            ++i;
            anySelected = selected;
        }
        if (this.bnrPhase == 3) {
            enableBackupButton(anySelected);
            return;
        }
        long totalSize = calculateAndUpdatesizeOfBackupItems(selectedItems);
        boolean enable = false;
        if (anySelected && totalSize > 0L) {
            enable = true;
        }
        enableBackupButton(enable);
    }

    /**
     * Enabled is drawn at alpha 0.85 and disabled at 0.28.
     */
    private void enableBackupButton(boolean enabled) {
        this.backupNow.setEnabled(enabled);
        float alpha;
        if (enabled) {
            alpha = 0.85F;
        } else {
            alpha = 0.28F;
        }

        this.backupNow.setAlpha(alpha);
    }

    /**
     * Stores the watch-reported size on each matching selected item and sums only those sizes. For
     * example, entries A=300 and B=200 with only A selected give 300. The total updates the
     * mobile-data dialog.
     */
    private void calculateBackupItemsSizeUsingMobileData(JSONArray items) {
        long totalSize = 0L;

        for (int i = 0; i < items.length(); ++i) {
            try {
                String itemName = items.getJSONObject(i).getString("backup_item");
                long backupSize = items.getJSONObject(i).getLong("backup_size");

                for (int j = 0; j < this.selectedIndices.length; ++j) {
                    if (this.selectedIndices[j]) {
                        BackupItem item = (BackupItem)this.hmBackupItemsAdapter.getItem(j);
                        if (itemName.equalsIgnoreCase(item.itemName)) {
                            item.backupSize = backupSize;
                            totalSize += backupSize;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.hmBackupItemsAdapter.notifyDataSetChanged();
        this.updateSizeOnMobileDataDialog(totalSize);
    }

    /**
     * Decides how a backup may start. If the data-connection dialog is needed, it is shown with
     * the backup size: in phase 2 the size comes from the local list; in phase 3 the dialog opens
     * as calculating and the watch is asked for sizes. Otherwise the backup starts directly when
     * allowed, or a no-Wi-Fi toast is shown.
     */
    private void checkNetworkStatusBeforeBackupThroughGear() {
        boolean canDisplayBNRActivity = DataConnectionDialog.canDisplayBNRActivity(this.mContext);
        boolean needDataConnectionDialog = DataConnectionDialog.needToDisplayDataConnectionDialog(this.mContext);
        if (needDataConnectionDialog) {
            this.mDataConnectionDialog = new DataConnectionDialog(this.mContext);
            this.mDataConnectionDialog.setOnOkClickListener(new OnClickListener() {
                public void onClick(View view) {
                    HMBackupCloudActivity.this.processBackupThroughGearButton();
                }
            });
            this.mDataConnectionDialog.setOnRetryClickListener(new OnClickListener() {
                public void onClick(View view) {
                    HMBackupCloudActivity.this.checkNetworkStatusBeforeBackupThroughGear();
                }
            });
            int phase = this.bnrPhase;
            if (phase == 2) {
                this.showSizeOnMobileDataDialog(this.totalSizeToBackup());
            } else if (phase == 3) {
                Log.i(TAG, "checkNetworkStatusBeforeBackupThroughGear bnrPhase == 3 ");
                this.showSizeOnMobileDataDialog(0L);
                this.getBackupSizeFromWatch();
            }
        } else if (canDisplayBNRActivity) {
            this.processBackupThroughGearButton();
        } else {
            String message = this.getResources().getString(R.string.cloud_nowifi_error_restore);
            Toast.makeText(this.mContext, message, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the mobile-data dialog with the size rounded to a whole number in its display unit. A
     * comma decimal separator is replaced before parsing, and format "#" rounds half-even. For
     * example, "12,7 MB" becomes 12.7, shown as 13 with unit MB. A size of 0 opens the dialog with
     * no number or unit.
     */
    private void showSizeOnMobileDataDialog(long size) {
        String tag;
        if (size > 0L) {
            String sizeString = BackupUtils.getBackupSizeStringWithLocale(size);
            String[] sizeParts = sizeString.split(" ");
            DecimalFormat format = new DecimalFormat("#");
            tag = TAG;
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("checkNetworkStatusBeforeCloudRestore size : ");
            logMessage.append(size);
            logMessage.append(" size_of_backup = ");
            logMessage.append(sizeString);
            Log.i(tag, logMessage.toString());
            size = Long.parseLong(format.format(Double.parseDouble(sizeParts[0].replace(',', '.'))));
            logMessage = new StringBuilder();
            logMessage.append("checkNetworkStatusBeforeCloudRestore sizeToDisplay ");
            logMessage.append(size);
            Log.i(tag, logMessage.toString());
            this.mDataConnectionDialog.showDataConnectionDialogOnClickBackupThroughGear(size, sizeParts[1]);
            this.mDataConnectionDialog.setOnCancelClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Log.i(HMBackupCloudActivity.TAG, "backup size popup cancel clicked");
                    SALogUtil.insertSALog("760", 7434L, "stop_backup_cal_size");
                }
            });
        } else {
            tag = TAG;
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("checkNetworkStatusBeforeCloudRestore sizeToDisplay is getting calculated");
            Log.i(tag, logMessage.toString());
            this.mDataConnectionDialog.showDataConnectionDialogOnClickBackupThroughGear(0L, "");
            this.mDataConnectionDialog.setOnCancelClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Log.i(HMBackupCloudActivity.TAG, "backup size popup cancel clicked");
                    SALogUtil.insertSALog("760", 7434L, "stop_backup_cal_size");
                }
            });
        }

    }

    /**
     * Fills in the real size once the watch has reported it, but only while the dialog is still
     * showing and the total is positive. Rounding is the same as in showSizeOnMobileDataDialog.
     */
    private void updateSizeOnMobileDataDialog(long size) {
        if (size > 0L) {
            DataConnectionDialog dialog = this.mDataConnectionDialog;
            if (dialog != null && dialog.isDialogShowing()) {
                String sizeString = BackupUtils.getBackupSizeStringWithLocale(size);
                String[] sizeParts = sizeString.split(" ");
                DecimalFormat format = new DecimalFormat("#");
                StringBuilder logMessage = new StringBuilder();
                logMessage.append("checkNetworkStatusBeforeCloudRestore size : ");
                logMessage.append(size);
                logMessage.append(" size_of_backup = ");
                logMessage.append(sizeString);
                Log.i(TAG, logMessage.toString());
                size = Long.parseLong(format.format(Double.parseDouble(sizeParts[0].replace(',', '.'))));
                logMessage = new StringBuilder();
                logMessage.append("checkNetworkStatusBeforeCloudRestore sizeToDisplay ");
                logMessage.append(size);
                Log.i(TAG, logMessage.toString());
                this.mDataConnectionDialog.setBNRNetworkDialogMessage(size, sizeParts[1]);
            }
        }

    }

    /**
     * Reads the adapter's live selection, not the selectedIndices snapshot, since this runs before
     * a backup begins.
     */
    private long totalSizeToBackup() {
        long totalSize = 0L;

        for (int i = 0; i < this.hmBackupItemsAdapter.selectedList.length; ++i) {
            if (this.hmBackupItemsAdapter.selectedList[i]) {
                totalSize += ((BackupItem)this.hmBackupItemsAdapter.getItem(i)).backupSize;
            }
        }

        return totalSize;
    }

    /**
     * Restores the running-backup UI from the host manager data: the bar and header show the
     * stored percentage, the list is locked, the selection is rebuilt, selected items get stage
     * 102, and the status becomes initiated.
     */
    private void continueBackup() {
        Log.i(TAG, "continueBackup");
        this.backupProgress.setIndeterminate(false);
        this.backupProgress.setVisibility(View.VISIBLE);
        this.backupProgress.setProgress(this.backupPercent);
        this.deviceHeaderTextView.setText(String.format(this.getResources().getString(R.string.text_backingup_progress), this.backupPercent));
        this.changeLayoutForBackup(false);
        this.getSelectedIndicesListFormHMData();
        Log.i(TAG, "continueBackup currentStatus == GlobalConst.BNR_BACKUP_START");
        this.hmBackupItemsAdapter.setSelectedList(this.selectedIndices);
        this.updateSelectAllLayoutBasedOnListItems();
        this.hmBackupItemsAdapter.notifyDataSetChanged();

        for (int i = 0; i < this.selectedIndices.length; ++i) {
            BackupItem item = (BackupItem)this.hmBackupItemsAdapter.getItem(i);
            if (this.selectedIndices[i]) {
                item.stage = 102;
            }
        }

        this.currentStatus = 1;
        this.updateBottomBarText();
    }

    /**
     * Starts the backup. It marks each selected item stage 102, sends bnr_backup_start with the
     * selected names and a readable list of them, and moves the screen to initiated with the list
     * locked and select-all hidden. The adapter gets the first and last selected positions.
     */
    private void processBackupThroughGearButton() {
        Log.i(TAG, "processBackupThroughGearButton");
        this.backupProgress.setIndeterminate(false);
        this.backupProgress.setVisibility(View.VISIBLE);
        this.backupProgress.setProgress(0);
        this.changeLayoutForBackup(false);
        JSONArray selectedNames = new JSONArray();
        this.mCurrentLocaleLanguage = this.mContext.getResources().getConfiguration().locale.getLanguage();
        int startIndex = -1;
        int endIndex = -1;
        String selectedItemsTransString = "";
        String selectedItemsString = "";

        for (int i = 0; i < this.selectedIndices.length; ++i) {
            BackupItem item = (BackupItem)this.hmBackupItemsAdapter.getItem(i);
            if (this.selectedIndices[i]) {
                if (startIndex == -1) {
                    startIndex = i;
                }

                item.stage = 102;
                selectedNames.put(item.getNameJSON());
                selectedItemsString += item.itemName + ",";
                // A separator goes only between entries: the ideographic comma when the UI
                // language is Japanese, otherwise ", ". For example, display names A and B give
                // "A, B".
                if (!selectedItemsTransString.equals("")) {
                    if (this.mCurrentLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                        selectedItemsTransString += "\u3001";
                    } else {
                        selectedItemsTransString += ", ";
                    }
                }

                selectedItemsTransString += BackupUtils.getDisplayString(this.mContext, item.itemName);
                Log.i(TAG, item.itemName + " is true");
                endIndex = i;
            } else {
                Log.i(TAG, item.itemName + " is false");
            }
        }

        Log.i(TAG, "processBackupThroughGearButton selectedItemsTransString" + selectedItemsTransString);
        JSONObject message = new JSONObject();

        try {
            message.put("msgId", "bnr_backup_start");
            message.put("data", selectedNames);
            message.put("selected_items_string", selectedItemsTransString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_BACKUP_START, this.mDeviceId, 8001, message.toString());
        // When Settings is among the selected items, the host manager also runs its own cloud
        // backup and reports back through mUIHandler.
        if (this.isSettingItemSelectedForBackup()) {
            Log.i(TAG, "GWData backup !! ");
            HostManagerInterface.getInstance().setRestoreListener(this.mUIHandler);
            HostManagerInterface.getInstance().doCloudBNRBackup();
        }

        this.currentStatus = 1;
        if (this.hmBackupItemsAdapter != null) {
            this.hmBackupItemsAdapter.setStartIndex(startIndex);
            this.hmBackupItemsAdapter.setEndIndex(endIndex);
            this.hmBackupItemsAdapter.setResotreLayoutState(3);
            this.hmBackupItemsAdapter.notifyDataSetChanged();
        }

        if (this.selectAllLayout != null) {
            this.selectAllLayout.setVisibility(View.GONE);
            this.selectAllLayoutDivider.setVisibility(View.GONE);
        }

        this.updateBottomBarText();
        if (this.deviceHeaderTextView != null) {
            this.deviceHeaderTextView.setVisibility(View.VISIBLE);
            this.deviceHeaderTextView.setText(this.getResources().getString(R.string.bnr_preparing));
        }

        Log.i(TAG, "slectedItemsString is" + selectedItemsString);
        (new LoggerUtil.Builder(this.mContext, "G060")).setExtra(selectedItemsString).buildAndSend();
    }

    /**
     * Checks the adapter's live flags for an item named Settings, ignoring case; with no adapter
     * the answer is false.
     */
    private boolean isSettingItemSelectedForBackup() {
        boolean settingsSelected = false;
        if (this.hmBackupItemsAdapter == null) {
            Log.i(TAG, "hmBackupItemsAdapter is null");
            return false;
        } else {
            for (int i = 0; i < this.hmBackupItemsAdapter.selectedList.length; ++i) {
                if (this.hmBackupItemsAdapter.selectedList[i] && ((BackupItem)this.hmBackupItemsAdapter.getItem(i)).itemName.equalsIgnoreCase("Settings")) {
                    settingsSelected = true;
                    break;
                }
            }

            return settingsSelected;
        }
    }

    /**
     * Inflates the layout, caches the views, and configures the bottom button, which stays hidden
     * until an item list arrives. The watch name comes from mDeviceId, which onCreate sets before
     * this runs.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        this.setHasOptionsMenu(true);
        FragmentActivity fragmentActivity = getActivity();
        mContext = fragmentActivity;
        isJapanModel = CardUtils.isJapanModel(fragmentActivity);
        isUSModel = HostManagerUtils.isUSModel(mContext);
        View view = inflater.inflate(R.layout.activity_hostmanager_backup_cloud, container, false);
        fragmentActivity.setTitle(R.string.backup_settings);
        ((GeneralActivity) Objects.requireNonNull(getActivity())).removeTopRoundedCorner();
        centerProgressBarContainer = view.findViewById(R.id.centerProgressbarContainer);
        centerProgressBar = view.findViewById(R.id.centerProgressbar);
        backupProgress = view.findViewById(R.id.backup_progressbar);
        backupAppListview = view.findViewById(R.id.backupAppsList);
        watchModelDeatail = view.findViewById(R.id.watchDetailsBrief);
        loadingDataTextView = view.findViewById(R.id.loadingData);
        selectAllLayoutDivider = view.findViewById(R.id.backup_restore_item_divider);
        setBottomButton(1);
        backupNow = getSaveButton();
        backupNow.setTextColor(getResources().getColor(R.color.bnr_bottom_button_color));
        backupNow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backupNow.setText(R.string.back_up_button_text);
        backupNow.setOnClickListener(this);
        backupNow.setTypeface(Typeface.create("Roboto-Medium", Typeface.BOLD));
        backupNow.setVisibility(View.GONE);
        backupNow.setTextColor(getResources().getColor(R.color.bottom_button_color_bnr));
        emptyListView = view.findViewById(R.id.emptyListView);
        currentWatchName = view.findViewById(R.id.currentWatchName);
        currentWatchLastBackedupTime = view.findViewById(R.id.currentWatchLastBackedupTime);
        String originalBTName = SharedCommonUtils.getOriginalBTName(mDeviceId);
        currentWatchName.setText(originalBTName);
        selectAllLayout = view.findViewById(R.id.item_select_all_layout);
        selectAllLayout.setOnClickListener(this);
        deviceHeaderTextView = view.findViewById(R.id.subHeaderText);
        updateSubHeaders(mContext.getString(R.string.selected_calculating));
        updateDeviceBackupInfoTextViewStyle();
        // The loading spinner and its two-minute timeout are skipped when a backup or cancel is
        // already under way; in that case checkBackupStatusAndUpdateUI restores the progress view
        // once the list arrives. When the host manager was not yet bound, currentBackupStatus is
        // still -1 here and the spinner shows.
        if (currentBackupStatus != GlobalConst.BNR_BACKUP_START &&
                currentBackupStatus != GlobalConst.BNR_BACKUP_CANCEL &&
                currentBackupStatus != GlobalConst.BNR_BACKUP_PAUSE &&
                currentBackupStatus != GlobalConst.BNR_BACKUP_RESUME &&
                currentBackupStatus != GlobalConst.BNR_BACKUP_CANCEL_DUIRING_PAUSE) {
            showBackupItemsProgressDialog();
            enableBackupButton(false);
        }
        // The button starts disabled in every case and is enabled only after the item list is
        // parsed.
        enableBackupButton(false);
        SALogUtil.insertSALog("760");
        return view;
    }

    /**
     * Dismisses and forgets the stop dialog only if it is showing; a built but hidden dialog keeps
     * its reference.
     */
    private void closeCancelDialogIfAlreadyLaunched() {
        if (backupCancelDialog != null && backupCancelDialog.isShowing()) {
            backupCancelDialog.dismiss();
            backupCancelDialog = null;
        }
    }

    /**
     * Builds the restriction popup once and reuses it for later errors. Its OK resets auto backup
     * status, marks the screen as closing, and leaves for the account backup page.
     */
    private void showGDPRErrorPopup() {
        Log.i(TAG, "showGDPRErrorPopup() - called");
        if (gdprErrorDialog == null) {
            gdprErrorDialog = BNRUIUitl.createGDPRErrorDialog(mContext);
            gdprErrorDialog.setOkBtnListener(new OnClickListener() {
                public void onClick(View view) {
                    BNRUtil.resetAutoBackupStatus();
                    isViewClosing = true;
                    closeAndNavigateUp();
                }
            });
        }
        gdprErrorDialog.show();
    }

    /**
     * Receives host manager results for the Settings backup. It acts only while the weakly held
     * fragment can still be reached.
     */
    class UIHandler extends Handler {
        private final WeakReference<HMBackupCloudActivity> mActivity;

        public UIHandler(HMBackupCloudActivity activity) {
            this.mActivity = new WeakReference<HMBackupCloudActivity>(activity);
        }

        public void handleMessage(Message message) {
            HMBackupCloudActivity tempActivity  = this.mActivity.get();
            if (tempActivity != null) {
                Log.i(TAG, "handleMessage() - " + message.what);
                // Only messages with what 4100 are examined. The cloud info they carry opens the
                // restriction popup when its error code is 101902, and any parsing failure is
                // logged.
                if (message.what == 4100) {
                    try {
                        CloudBackupInfo cloudInfo = message.getData().getParcelable("backupToRestore");
                        if (cloudInfo != null) {
                            Log.i(TAG, "SCLOUD_DATA_RECEIVED() - cloudInfo: " + cloudInfo.toString());
                            if (cloudInfo.getErrorCode() == 101902) {
                                showGDPRErrorPopup();
                            }
                        } else {
                            Log.i(TAG, "SCLOUD_DATA_RECEIVED() - cloudInfo == null ");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "exception in SCLOUD_DATA_RECEIVED() - " + e.getMessage(), e);
                    }
                }
            }
        }
    }
}
