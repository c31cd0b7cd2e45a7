/*
 * Drives the setup-wizard screen that restores backed-up data to a newly paired watch, with two
 * flows chosen by bnrPhase. Below phase 2, the restore button starts a local or cloud restore,
 * either directly or after a network check, and mHandler turns host-manager progress messages into
 * a progress dialog. From phase 2, onCreateView asks the host manager for cloud backup info and
 * the watch for its device list; UIHandler and mRestoreReceiver collect both answers, and the
 * device list is shown once both arrive or a two-minute timer fires. Selected items are then
 * restored through the watch, with some items deferred to a second background request, while
 * currentStatus (0 before a request, 1 once sent, 2 after a cancel is sent, 4 when the list must
 * be fetched again) steers clicks and replies. The two broadcast receivers are unregistered
 * through flags from both setNextActivity and onDestroy.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.backuprestore.BNRUtil;
import com.samsung.android.gearoplugin.activity.backuprestore.BackupDeviceListAdapter;
import com.samsung.android.gearoplugin.activity.backuprestore.BackupItem;
import com.samsung.android.gearoplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.gearoplugin.activity.backuprestore.DeviceItem;
import com.samsung.android.gearoplugin.activity.backuprestore.ErrorCodeBackupRestore;
import com.samsung.android.gearoplugin.activity.backuprestore.RestoreCommonDialog;
import com.samsung.android.gearoplugin.activity.backuprestore.util.BNRUIUitl;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetupWizardRestoreWatchSettingsFragment extends RestoreFragment implements View.OnClickListener {

    private static final String TAG = "[R]" + SetupWizardRestoreWatchSettingsFragment.class.getSimpleName();

    /**
     * Restore listener for the phase 2 flow. It is created with the fragment, so the no-argument
     * Handler binds to the looper of the thread that builds the fragment.
     */
    private final UIHandler mUIHandler = new UIHandler();

    /**
     * Set when the first bnr_restore_get_devices_list_info reply is handled, so later duplicates
     * of that reply are ignored. Cleared before each retry request sent from onClick.
     */
    private boolean mListFromGearReceived = false;

    /**
     * Track whether mRestoreReceiver and mReceiver are registered. Both setNextActivity and
     * onDestroy unregister, so each receiver is unregistered only by whichever runs first, and
     * initRestoreReady does not register mRestoreReceiver twice.
     */
    private boolean mGearDataReceiverRegistered = false;
    private boolean mPhoneDataReceiverRegistered = false;

    /**
     * Set by UIHandler when the cloud info reports error code -1. Once both lists are in, it
     * routes to the cloud-connection error dialog instead of the device list.
     */
    private boolean mErrorInPhoneSideData = false;
    /**
     * Keeps handleDeviceListDisplay from opening a second device popup. The dialog's dismiss
     * listener clears it.
     */
    private boolean isDeviceListPopUpVisible = false;
    /**
     * Each bnr_restore_progress reply checks both flags and is dropped while the stop dialog is
     * open (paused) or after a cancel. goToOOBERestoreItemsListView clears both flags.
     */
    private boolean isOOBERestoreCancelled = false;
    private boolean isOOBERestorePaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bond-state listener needs a connected host manager. When one is not yet available,
        // that setup is deferred to the connection callback instead of running now.
        if (!mHostManagerInterface.IsAvailable()) {
            connectHostManager();
        } else {
            initAfterHostManagerConnected();
        }

        // These actions are handled by mReceiver. The receiver is registered with the host-manager
        // permission, so only senders that hold it can deliver them, and the flag records the
        // registration for both teardown paths.
        IntentFilter filter = new IntentFilter();
        filter.addAction(RESTORE_ACTIVITY_STOP);
        filter.addAction("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED");
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE");
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED");
        mContext.registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        mPhoneDataReceiverRegistered = true;
        // The notification objects are shared with mReceiver, mHandler and startRestoreProcess. A
        // SYSTEM_RESET_COMPLETE broadcast sets them back to null.
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(mContext);
        // Keeps the display on for this activity's window, so it does not time out during a long
        // restore.
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SALogUtil.insertSALog("740");
    }

    /**
     * Returns the screen to item selection after a bnr_restore_cancel reply. It shows bottom
     * button 0, re-enables restore and the list, and sets currentStatus back to 0. It also clears
     * the cancel and pause flags, so later progress replies are applied again.
     */
    private void goToOOBERestoreItemsListView() {
        mBottomLayout.setButtonVisibility(0, View.VISIBLE);
        enableRestoreButton(true);
        currentStatus = 0;
        setListAndDevieAnchorViewEnabled(true);
        updateBottomBarText();
        isOOBERestoreCancelled = false;
        isOOBERestorePaused = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Phase 2 and above use the item-list layout whose views loadRestoreOptions binds. Lower
        // phases use the simpler restore/skip layout. setContent must run before initRestoreReady,
        // because initRestoreReady uses the progress views that setContent binds.
        View view = inflater.inflate((bnrPhase>=2)? R.layout.activity_setupwizard_restore_watch_settings_fragment :
                R.layout.activity_setupwizard_restore_watch_settings, null);

        deviceListDownArrowIcon = (ImageView) view.findViewById(R.id.deviceSelectionIcon);
        setContent(view);
        initRestoreReady();
        return view;
    }

    @Override
    public void onDestroy() {
        android.util.Log.i(TAG, "onDestory() starts");
        super.onDestroy();

        // Clears the listeners this fragment installed on the shared host-manager singleton, and
        // resets its optimization data, before the handler field is dropped.
        HostManagerInterface.getInstance().setRestoreListener(null);
        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(null);
        HostManagerInterface.getInstance().resetOOBEOptimizationData();

        mHandler = null;

        // The flags skip a receiver that setNextActivity already unregistered. The
        // IllegalArgumentException that unregisterReceiver throws for a receiver that is not
        // registered is only printed, so teardown continues to the second receiver.
        try {
            if (null != mReceiver && mPhoneDataReceiverRegistered) {
                mContext.unregisterReceiver(mReceiver);
                mPhoneDataReceiverRegistered = false;
            }
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            if (null != mRestoreReceiver && mGearDataReceiverRegistered) {
                mContext.unregisterReceiver(mRestoreReceiver);
                mGearDataReceiverRegistered = false;
            }
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doCloudRestore() {
        // Without cloud backup info nothing happens, not even the superclass step. Otherwise the
        // restore request is sent with a null argument and mHandler becomes the restore listener,
        // which sends progress to onCloudProgressUpdate while mRestoreCommonDialog is showing.
        if (mCloudBackupInfo != null) {
            super.doCloudRestore();
            HostManagerInterface.getInstance().doCloudBNRRestore(null, true);
            HostManagerInterface.getInstance().setRestoreListener(mHandler);
        }
    }

    @Override
    public void setNextActivity(boolean launchHomeView) {
        // Each exit from this wizard step passes through here, so both receivers are unregistered
        // as soon as the next screen is chosen. onDestroy then finds the flags cleared and skips
        // them.
        super.setNextActivity(launchHomeView);

        try {
            if (null != mReceiver && mPhoneDataReceiverRegistered) {
                mContext.unregisterReceiver(mReceiver);
                mPhoneDataReceiverRegistered = false;
            }
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            if (null != mRestoreReceiver && mGearDataReceiverRegistered) {
                mContext.unregisterReceiver(mRestoreReceiver);
                mGearDataReceiverRegistered = false;
            }
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void connectHostManager() {
        // The callback is queued before init is called, so initAfterHostManagerConnected runs once
        // the connection completes, and not on the current call.
        mHostManagerInterface.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.i(TAG, "connectHostManager connectCallback");
                initAfterHostManagerConnected();
            }
        }, 0);
        mHostManagerInterface.init(HostManagerApplication.getAppContext());
    }

    public void initAfterHostManagerConnected() {

        HostManagerInterface.getInstance().HMlogging(TAG, "initAfterHostManagerConnected from onCreate(), btAddress = " + mDeviceId);
        // Installs a bond-state listener built for this device id and this fragment. onDestroy
        // sets it back to null.
        mHostManagerInterface.setCMBondStateChangedSetupListener(BackupUtils.getCMBondStateChangedSetupListener(
                mContext, mDeviceId, this));
    }

    private void setContent(View view) {

        // Read once so the arrow image can be mirrored for right-to-left layouts in the
        // lower-phase branch.
        Configuration config = getResources().getConfiguration();

        restoreNow = (TextView) view.findViewById(R.id.textview_next);
        // In phase 2 and above, the list views come from loadRestoreOptions and the centred
        // progress layout is shown while both lists are fetched. For mSCloudBNRPHS1Supported below
        // phase 2, the arrow drawable follows the layout direction.
        if (bnrPhase >= 2) {
            loadRestoreOptions(view);
            loadingItemsProgressBar.setVisibility(View.GONE);
            centerProgressLayout.setVisibility(View.VISIBLE);
            restoreCaption.setVisibility(View.GONE);
        } else if (mSCloudBNRPHS1Supported) {
            ImageView im = (ImageView) view.findViewById(R.id.imageview_next_arrow);
            if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                im.setBackgroundResource(R.drawable.setupwizard_bottom_prev_arrow);
            } else {
                im.setBackgroundResource(R.drawable.setupwizard_bottom_next_arrow);
            }
        }

        // Only the lower-phase layout has the skip and restore buttons and the texts that these
        // two methods bind.
        if (bnrPhase < 2) {
            updateNextButton(view);
            updateText(view);
        }

        // In multi-window mode, the light status bar flag is cleared with AND NOT, which keeps
        // every other system UI flag. The in-layout action bar then replaces the restore header.
        if(mIsMultiWindowMode) {
            android.util.Log.i(TAG, "MULTI::isInMultiWindowMode() = " + mIsMultiWindowMode);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            HostManagerUtils.setMultiViewActionbar(getActivity(), view.findViewById(R.id.main_scroll));
            LinearLayout abLayout = view.findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout);
            abLayout.setVisibility(View.VISIBLE);
            TextView toolbar =  (TextView) view.findViewById(R.id.restore_header);
            toolbar.setVisibility(View.GONE);
            // Only loadRestoreOptions sets loadingItemsProgressBar, which happens when
            // bnrPhase >= 2.
            if (loadingItemsProgressBar != null) {
                loadingItemsProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        if (bnrPhase >= 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Activity activity = getActivity();
                if (activity != null) {
                    mIsMultiWindowMode = activity.isInMultiWindowMode();
                    android.util.Log.i(TAG, "MULTI::isInMultiWindowMode() = " + mIsMultiWindowMode);
                    if (mIsMultiWindowMode) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        HostManagerUtils.setMultiViewActionbar(getActivity(), activity.findViewById(R.id.main_scroll));
                        LinearLayout abLayout = activity.findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout);
                        abLayout.setVisibility(View.VISIBLE);
                        TextView toolbar =  (TextView) activity.findViewById(R.id.restore_header);
                        toolbar.setVisibility(View.GONE);
                        loadingItemsProgressBar.setVisibility(View.GONE);

                    } else {
                        // This replaces all system UI flags rather than masking them, so the light
                        // status bar flag cleared on entry stays off.
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN    // Extends the layout to the full screen.
                        );
                        HostManagerUtils.setMultiViewActionbar(getActivity(), activity.findViewById(R.id.main_scroll),0);
                        LinearLayout abLayout = activity.findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout);
                        abLayout.setVisibility(View.GONE);
                        TextView toolbar =  (TextView) activity.findViewById(R.id.restore_header);
                        toolbar.setVisibility(View.VISIBLE);
                        loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void loadRestoreOptions(View view) {
        super.loadRestoreOptions(view);
        deviceSelctionAnchor.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        mBottomLayout.setPrevButtonEnabled(true);
        mBottomLayout.setOnClickButtonListener(1, this);
        mBottomLayout.setButtonVisibility(1, View.INVISIBLE);
        mBottomLayout.setOnClickButtonListener(0, this);
        mButtonRestore = (LinearLayout) view.findViewById(R.id.layout_restore_button);
        if (null != mButtonRestore) {
            mButtonRestore.setOnClickListener(this);
        }
        if (null != mButtonRestore) {
            mButtonRestore.setOnClickListener(this);
        }
    }
    /**
     * Many handlers test this bar's visibility to tell whether a restore is running, and UIHandler
     * later sets its value.
     */
    private void showRestoringDialog() {
        // Switch the loading bar to determinate progress starting at 0
        Log.i(TAG, "showRestoringDialog()");
        loadingItemsProgressBar.setIndeterminate(false);
        loadingItemsProgressBar.setVisibility(View.VISIBLE);
        loadingItemsProgressBar.setProgress(0);
    }

    /**
     * If auto backup is on, it is turned off and a toast explains why. The restore is then marked
     * cancelled and paused, so incoming progress replies are dropped. A cancel message goes to the
     * watch only while a request is running (status 1); status then moves to 2 until the
     * bnr_restore_cancel reply calls goToOOBERestoreItemsListView. In status 0 only the list is
     * re-enabled.
     */
    private void cancelRestore() {
        if (BNRUtil.getAutoBackupStatus(mHostManagerInterface, mDeviceId)) {
            try {
                // A failure to send the auto backup change is logged, and the cancel goes on.
                BNRUtil.sendAutoBackupChangeRequest(mContext, mHostManagerInterface, mDeviceId, false);
            } catch(Exception e) {
                android.util.Log.e(TAG,"exception in cancelRestore()",e);
            }
            Toast.makeText(mContext, mContext.getResources().getString
                    (R.string.auto_backup_turned_off_to_prevent_data_loss), Toast.LENGTH_LONG).show();
        }
        backgroundRestorePresent = false;
        isOOBERestoreCancelled = true;
        isOOBERestorePaused = true;
        // A settings restore started by handleGMAndGearRestore has its own cancel message, sent in
        // addition to the watch cancel.
        if(isGMRestoreInProgress) {
            BNRUtil.sendMessageUserInitiatedCancelRestore(mDeviceId);
        }
        if (currentStatus == 1) {
            BNRUtil.sendMessageCancelRestore(mDeviceId);
            currentStatus = 2;
            updateBottomBarText();
        } else if(currentStatus == 0){
            setListAndDevieAnchorViewEnabled(true);
        }
        loadingItemsProgressBar.setVisibility(mIsMultiWindowMode ?
                View.GONE : View.INVISIBLE);
    }

    /**
     * Binds the skip and restore buttons of the lower-phase layout. A button missing from the
     * layout is left as null and gets no listener.
     */
    private void updateNextButton(View view) {
        Log.i(TAG, "updateNextButton()");

        mButtonSkip = (LinearLayout) view.findViewById(R.id.layout_skip_button);
        if (null != mButtonSkip) {
            mButtonSkip.setEnabled(true);
            mButtonSkip.setOnClickListener(this);
        }

        mButtonRestore = (LinearLayout) view.findViewById(R.id.layout_restore_button);
        if (null != mButtonRestore) {
            mButtonRestore.setOnClickListener(this);
        }
    }

    /**
     * Does nothing below phase 2. In phase 2 and above, it registers mRestoreReceiver for watch
     * replies and shows the waiting state. It then sets mUIHandler as restore listener and
     * requests both the phone-side cloud backup info and the watch's device list. Restore stays
     * disabled until a list arrives.
     */
    private void initRestoreReady() {
        SALogUtil.insertSALog("740", 7401L, "select_restore", "check_for_backup");
        Log.i(TAG, "open restore page - mGearDataReceiverRegistered: " + mGearDataReceiverRegistered);
        if (bnrPhase >= 2) {
            // The flag prevents a second registration when the view is created again.
            if (!mGearDataReceiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                mContext.registerReceiver(mRestoreReceiver, filter,"com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
                mGearDataReceiverRegistered = true;
            }
            setView(1002);
            // Cleared here; UIHandler sets it again when the backup info message arrives.
            phase1DataReceived = false;
            HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
            HostManagerInterface.getInstance().getCloudBNRInfoOOBEOptimization();
            enableRestoreButton(false);
            BNRUtil.sendMessageToGetRestoreDeviceList(mDeviceId, true);
            dlgDismissHandler = new Handler();
            loadingItemsProgressBar.setIndeterminate(true);
            // Fires 2 * 60 * 1000 = 120000 ms after the requests unless it is removed first. The
            // caption branch runs if a phone backup list exists or the watch list never arrived:
            // it shows the region-specific not-received caption, reveals button 1 and sets status
            // 4, so the restore button retries. The other branch runs when the watch list is in
            // and no phone backups exist: it hides the progress bar and shows whatever device list
            // there is.
            myRunnable = new Runnable() {

                @Override
                public void run() {
                    if ((backupList != null && !backupList.isEmpty()) || !listReceivedFromGear) {
                        if (isUSModel) {
                            restoreCaption.setText(getResources().getString(R.string.restore_data_not_received_us));
                        } else {
                            restoreCaption.setText(getResources().getString(isJapanModel ?
                                    R.string.restore_data_not_received_japan :
                                    R.string.restore_data_not_received));
                        }

                        restoreCaption.setVisibility(View.VISIBLE);
                        loadingItemsProgressBar.setVisibility(mIsMultiWindowMode ?
                        View.GONE : View.INVISIBLE);
                        centerProgressLayout.setVisibility(mIsMultiWindowMode ?
                                View.GONE : View.INVISIBLE);
                        mBottomLayout.setButtonVisibility(1, View.VISIBLE);
                        currentStatus = 4;
                        updateBottomBarText();
                    } else {
                        android.util.Log.i(TAG, "dlgDismissHandler postDelayed ");
                        loadingItemsProgressBar.setVisibility(mIsMultiWindowMode ?
                                View.GONE : View.INVISIBLE);
                        findDeviceList();
                    }
                }
            };
            // onClick posts the same runnable again on each retry, with the same delay.
            dlgDismissHandler.postDelayed(myRunnable, 2 * 60 * 1000);

        }
    }

    @Override
    public void onClick(View v) {
        // In phase 2 and above, the restore button and next_button_items_layout drive the same
        // states. Status 4 requests the device list again and re-arms the two-minute timer. Status
        // 0 takes the adapter's selection through the network check. Status 1 asks the user to
        // confirm stopping, and status 2 does nothing. Below phase 2 the restore starts directly,
        // or after the network check when mSCloudBNRPHS1Supported.
        if (v.getId() == R.id.layout_restore_button) {
            if (bnrPhase >= 2) {
                isPhase1Restore = false;
                if(currentStatus == 4) {
                    mListFromGearReceived = false;
                    centerProgressLayout.setVisibility(View.VISIBLE);
                    restoreCaption.setVisibility(View.GONE);
                    BNRUtil.sendMessageToGetRestoreDeviceList(mDeviceId);
                    mBottomLayout.setButtonVisibility(1, View.INVISIBLE);
                    mBottomLayout.setPrevButtonEnabled(true);
                    mButtonSkip.setEnabled(true);
                    dlgDismissHandler.postDelayed(myRunnable, 2 * 60 * 1000);
                    enableRestoreButton(false);
                }
                else if (currentStatus == 0) {
                    // Without an adapter no items can be selected, so the click is ignored.
                    if (oobeRestoreItemsAdapter == null) {
                        Log.i(TAG, "onClick currentStatus == STATUS_NONE hmDeviceBackedupItemsAdapter is null !! ");
                        return;
                    }

                    selectedIndices = oobeRestoreItemsAdapter.getSelectedList();
                    checkNetworkStatusBeforeCloudRestore();
                } else if (currentStatus == 1) {
                    cancelConfirmationFromUser();
                }
            } else {
                if (mSCloudBNRPHS1Supported) {
                    checkNetworkStatusBeforeCloudRestore();
                } else {
                    processRestoreButton();
                }
            }
        } else if (v.getId() == R.id.layout_skip_button) {
            // Skipping disables restore and asks the host manager to reset the device. It then
            // clears and refills the general-messages database for that device and leaves to the
            // home view.
            SALogUtil.insertSALog("740", 7401L,
                    "select_restore", "skip_for_now");
            mRestoreEnabled = false;
            HostManagerInterface.getInstance().startReset(mDeviceId);
            BackupUtils.clearGeneralMessagesDB(mDeviceId);
            BackupUtils.fillDBGeneralMessage(mContext, mDeviceId);
            setNextActivity(true);
        } else if (bnrPhase >= 2 && v.getId() == R.id.next_button_items_layout) {
            if (bnrPhase >= 2) {
                isPhase1Restore = false;
                if(currentStatus == 4) {
                    mListFromGearReceived = false;
                    centerProgressLayout.setVisibility(View.VISIBLE);
                    restoreCaption.setVisibility(View.GONE);
                    mBottomLayout.setButtonVisibility(1, View.INVISIBLE);
                    mBottomLayout.setPrevButtonEnabled(true);

                    BNRUtil.sendMessageToGetRestoreDeviceList(mDeviceId);
                    if(dlgDismissHandler != null) {
                        dlgDismissHandler.postDelayed(myRunnable, 2 * 60 * 1000);
                    }
                    enableRestoreButton(false);
                }
                else if (currentStatus == 0) {
                    if (oobeRestoreItemsAdapter == null) {
                        Log.i(TAG, "onClick currentStatus == STATUS_NONE hmDeviceBackedupItemsAdapter is null !! ");
                        return;
                    }

                    selectedIndices = oobeRestoreItemsAdapter.getSelectedList();
                    checkNetworkStatusBeforeCloudRestore();
                } else if (currentStatus == 1) {
                    cancelConfirmationFromUser();
                }
            }
        } else if (bnrPhase >= 2 && (v.getId() == R.id.prev_button_layout ||
                v.getId() == R.id.prev_button_items_layout ||
                v.getId() == R.id.prev_button_tv)) {
            // Each of the three prev controls leads to setView(1001). That leaves the step only
            // when no restore progress bar is showing.
            SALogUtil.insertSALog("742", 7403L, "select_cancel");
            setView(1001);
        } else if (bnrPhase >= 2 && v.getId() == deviceSelctionAnchor.getId()) {
            handleDeviceListDisplay();
        } else if (bnrPhase >= 2 && v.getId() == selectAllLayout.getId()) {
            // Select-all toggles. The header state and every item's selection follow the new
            // value, then the bottom bar and the list redraw.
            selectAllStatus = !selectAllStatus;
            modifySelectAllStatus(selectAllStatus);
            modifySelectedStatusOfAllItems(selectAllStatus);
            updateBottomBarStatus();
            oobeRestoreItemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 1001 leaves the step without launching home, unless the progress bar that
     * showRestoringDialog reveals is visible; then nothing happens. 1002 shows the centred waiting
     * state, with a skip button in slot 0 and slot 1 hidden.
     */
    private void setView(int status) {
        switch (status) {
            case 1001:
                if (loadingItemsProgressBar.getVisibility() != View.VISIBLE) {
                    setNextActivity(false);
                }
                break;
            case 1002:
                centerProgressLayout.setVisibility(View.VISIBLE);
                restoreCaption.setVisibility(View.GONE);
                mBottomLayout.setButtonVisibility(0, View.VISIBLE);
                mBottomLayout.setButtonVisibility(1, View.INVISIBLE);
                mBottomLayout.setButtonText(0, getResources().getString(R.string.bottom_button_skip));
                break;
        }
    }

    /**
     * Progress updates are paused while this dialog is open. Cancel resumes them. OK clears the
     * pause, marks the restore cancelled and calls cancelRestore, which sets both flags again.
     */
    private void cancelConfirmationFromUser() {
        isOOBERestorePaused = true;
        mStopRestoringDialog = new CommonDialog(mContext, 0, 0, 3);
        mStopRestoringDialog.createDialog();
        mStopRestoringDialog.setMessage(getResources().getString(R.string.stop_restoring_your_data));
        mStopRestoringDialog.setCanceledOnTouchOutside(false);
        mStopRestoringDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStopRestoringDialog.dismiss();
                isOOBERestorePaused = false;
            }
        });

        mStopRestoringDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStopRestoringDialog.dismiss();
                isOOBERestorePaused = false;
                isOOBERestoreCancelled = true;
                cancelRestore();
            }
        });

    }

    /**
     * When the data-connection warning applies, the restore runs from its OK button and Retry
     * repeats this check. Otherwise the restore runs at once if canDisplayBNRActivity allows it;
     * if not, a no-Wi-Fi toast is shown. In phase 2 and above, the restore is
     * handleGMAndGearRestore followed by processRestoreThroughGearButton.
     */
    private void checkNetworkStatusBeforeCloudRestore() {
        if (DataConnectionDialog.needToDisplayDataConnectionDialog(mContext)) {
            mDataConnectionDialog = new DataConnectionDialog(mContext);
            mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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
                public void onClick(View v) {
                    checkNetworkStatusBeforeCloudRestore();
                }
            });

            if(bnrPhase >= 2) {
                // The dialog takes a whole number and a unit. The locale-formatted size is split
                // at its space and a decimal comma is turned into a point before parsing. For
                // example, "12,7 MB" parses to 12.7, DecimalFormat("#") rounds it to "13", and 13
                // is passed with "MB".
                long totalSize = BackupUtils.totalSizeToBackup(oobeRestoreItemsAdapter);
                String size = BackupUtils.getBackupSizeStringWithLocale(totalSize);
                String[] sizeArray = size.split(" ");
                DecimalFormat df = new DecimalFormat("#");
                double sizeValue = Double.parseDouble(sizeArray[0].replace(',', '.'));
                long sizeVal=Long.parseLong(df.format(sizeValue));
                mDataConnectionDialog.showDataConnectionDialogOnClickRestoreThroughGear(sizeVal, sizeArray[1]);
            } else {
                mDataConnectionDialog.showDataConnectionDialog();
            }
        } else {
            if (DataConnectionDialog.canDisplayBNRActivity(mContext)) {
                if (bnrPhase >= 2) {
                    handleGMAndGearRestore();
                    processRestoreThroughGearButton();
                } else if (mSCloudBNRPHS1Supported) {
                    processRestoreButton();
                }
            } else {
                String failMsg = mContext.getResources().getString(R.string.cloud_nowifi_error_restore);
                Toast.makeText(mContext, failMsg, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Lower-phase restore start. While the host manager is exchanging data, a waiting dialog is
     * shown instead, and mReceiver starts the restore on DATA_EXCHANGE_FINISHED; setting
     * mRestoreEnabled to true makes it restore rather than reset.
     */
    private void processRestoreButton() {
        mButtonSkip.setEnabled(true);
        mButtonRestore.setEnabled(false);
        mRestoreEnabled = true;
        Log.i(TAG, "onClick restore");
        if (!mHostManagerInterface.isDataExchanging()) {
            startRestoreProcess();
        } else {
            Log.i(TAG, "doing dataExchange...start waiting progress...");
            startWaitingProgress();
        }
    }

    /**
     * If the chosen device name is in phase1DeviceInfoList, the whole restore is one cloud request
     * named "phase1Backup:<id>:<name>", and isPhase1Restore makes processRestoreThroughGearButton
     * return early. Otherwise the selected item names are passed to the host manager. If a
     * settings item is selected and phase2DeviceInfoList holds a backup for the watch model, a
     * "phase2Backup:<id>:<model>" restore also runs beside the watch restore.
     */
    private void handleGMAndGearRestore(){
        DeviceItem selectedItem = mDeviceItemsList.get(selectedDeviceIndex);
        Log.i(TAG,"handleGMAndGearRestore selectedItem : " + selectedItem.mDeviceName
                + " present =" + phase1DeviceInfoList.containsKey(selectedItem.mDeviceName));
        if(phase1DeviceInfoList.containsKey(selectedItem.mDeviceName)) {
            isPhase1Restore = true;
            // Reset so that UIHandler updates the bar during stage 2 of this restore.
            isStage2over = false;
            HostManagerInterface.getInstance().doCloudBNRRestore("phase1Backup" + ":" +
                    phase1DeviceInfoList.get(selectedItem.mDeviceName).getId() + ":" + selectedItem.mDeviceName, false);
            HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
            showRestoringDialog();
            setListAndDevieAnchorViewEnabled(false);
            enableRestoreButton(false);
        } else {
            String selectItemsForSA = "";
            for(int i = 0; i < oobeRestoreItemsAdapter.selectedList.length; i++ ) {
                if(oobeRestoreItemsAdapter.selectedList[i]) {
                    BackupItem selectedRestoreItems = (BackupItem) oobeRestoreItemsAdapter.getItem(i);
                    // A separator is added only before the second and later names, giving for
                    // example "A, B, C".
                    if ( !selectItemsForSA.equals("") ) {
                        selectItemsForSA += ", ";
                    }
                    selectItemsForSA += BackupUtils.getDisplayString(mContext,selectedRestoreItems.itemName);
                }
            }
            mHostManagerInterface.setSelectedList(selectItemsForSA, 1004);
            showRestoringDialog();
            setListAndDevieAnchorViewEnabled(false);
            if(BackupUtils.isSettingItemSelectedForRestore(oobeRestoreItemsAdapter)) {
                String selectedWatchModelInfo = mDeviceItemsList.get(selectedDeviceIndex).watchModelNo;
                android.util.Log.i(TAG, "handleGMAndGearRestore modelName : " + selectedWatchModelInfo);
                if(selectedWatchModelInfo!=null && phase2DeviceInfoList.get(selectedWatchModelInfo) != null) {
                    // Marks the settings restore as running, so cancelRestore sends its own cancel
                    // for it. UIHandler clears the mark on any completion message.
                    isGMRestoreInProgress = true;
                    android.util.Log.i(TAG, "handleGMAndGearRestore modelName Phase@deviceInfo: " + phase2DeviceInfoList);
                    HostManagerInterface.getInstance().doCloudBNRRestore("phase2Backup" + ":" +
                            phase2DeviceInfoList.get(selectedWatchModelInfo).getId() + ":" + selectedWatchModelInfo, false);
                    HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
                } else {
                    android.util.Log.i(TAG, "handleGMAndGearRestore no GWData backup available.");
                }
            }
        }
    }

    private void processRestoreThroughGearButton() {
        // -1 means no current device index. A different selected device with a partial selection
        // logs "Both", a different device alone logs "Backup device", a partial selection alone
        // logs "Backup data", and neither case logs nothing.
        if(currentDeviceIndex != -1 && currentDeviceIndex != selectedDeviceIndex && !selectAllStatus) {
            LoggerUtil.insertLog(mContext.getApplicationContext(),
                    "G063",
                    "Both");
        } else if(currentDeviceIndex != -1 && currentDeviceIndex != selectedDeviceIndex) {
            LoggerUtil.insertLog(mContext.getApplicationContext(),
                    "G063",
                    "Backup device");
        } else if(!selectAllStatus) {
            LoggerUtil.insertLog(mContext.getApplicationContext(),
                    "G063",
                    "Backup data");
        }
        // A phase-1 restore was already sent by handleGMAndGearRestore, so no watch request is
        // built.
        if(isPhase1Restore) return;
        JSONArray selectedItemsArray = new JSONArray();
        selectedItems = 0;
        backgroundRestorePresent = false;
        backgroundRestoreItemCount = 0;
        // Removing from the last index down empties the array in place, with no index shifting
        // between removals.
        for (int k = restoreItemsLater.length() - 1; k >= 0; k--) restoreItemsLater.remove(k);
        String selectedItemsForSA = "";
        int startIndex = -1, endIndex = -1;
        String samsungHealthItemName = null;
        String watchFacesItemName = null;
        String appsItemName = null;
        if (oobeRestoreItemsAdapter != null) {
            for ( int i=0; i < oobeRestoreItemsAdapter.selectedList.length; i++ ) {
                BackupItem selectedItem = (BackupItem) oobeRestoreItemsAdapter.getItem(i);
                boolean isBackgroundRestoreItem = false;
                // Items whose names match health, watch faces or apps (compared
                // case-insensitively) are deferred to a background request. Their names are
                // recorded before the selection test, so bgRestoreItemNames lists them even when
                // they are not selected.
                if (selectedItem.itemName.equalsIgnoreCase("samsunghealth") ||
                        selectedItem.itemName.equalsIgnoreCase("samsung health")) {
                    isBackgroundRestoreItem = true;
                    samsungHealthItemName = selectedItem.itemName;
                } else if (selectedItem.itemName.equalsIgnoreCase("watch faces")) {
                    isBackgroundRestoreItem = true;
                    watchFacesItemName = selectedItem.itemName;
                } else if (selectedItem.itemName.equalsIgnoreCase("apps and watch faces") ||
                        selectedItem.itemName.equalsIgnoreCase("apps")) {
                    isBackgroundRestoreItem = true;
                    appsItemName = selectedItem.itemName;
                }
                if (oobeRestoreItemsAdapter.selectedList[i]) {
                    // startIndex and endIndex become the first and last selected positions. For
                    // example, selections at 1, 3 and 4 give 1 and 4, which the adapter receives
                    // for its restore layout.
                    if (startIndex == -1) {
                        startIndex = i;
                    }

                    if (isBackgroundRestoreItem) {
                        backgroundRestoreItemCount++;
                        backgroundRestorePresent = true;
                        // restoreItemsLater is emptied at the start of this method, so it holds
                        // only the entries of the current restore attempt.
                        restoreItemsLater.put(((BackupItem) oobeRestoreItemsAdapter.getItem(i)).getNameJSONForRestore());

                    } else {
                        selectedItems++;
                        selectedItemsArray.put(((BackupItem) oobeRestoreItemsAdapter.getItem(i)).getNameJSONForRestore());
                        selectedItemsForSA += selectedItem.itemName;
                    }
                    endIndex = i;
                }
            }
        } else {
            android.util.Log.i(TAG, "hmDeviceBackedupItemsAdapter is null");
        }

        Log.i(TAG, "Items Selected for current Restore =" + selectedItemsArray.length() + ", backgroundRestoreItemCount: " + backgroundRestoreItemCount);
        // Each name is followed by ", ", which the bnr_restore_start handler strips from the end.
        bgRestoreItemNames = new StringBuffer("");
        if (samsungHealthItemName != null) {
            bgRestoreItemNames.append(BackupUtils.getDisplayString(mContext,samsungHealthItemName) + ", ");
        }
        if (watchFacesItemName != null) {
            bgRestoreItemNames.append(BackupUtils.getDisplayString(mContext,watchFacesItemName) + ", ");
        }
        if (appsItemName != null) {
            bgRestoreItemNames.append(BackupUtils.getDisplayString(mContext,appsItemName) + ", ");
        }

        // With nothing selected, the step ends without any restore request.
        if(selectedItems + backgroundRestoreItemCount==0) {
            setNextActivity(false);
        } else {
            SALogUtil.insertSALog("742", 7404L, "select_restore", selectedItemsForSA);

            // With only background items, those form the first request. Otherwise the foreground
            // items go first, marked "hide_restore_success_noti" when background items follow. For
            // example, two foreground items and an apps item send the two first, and the
            // bnr_restore_start reply later sends restoreItemsLater with mode "background" while
            // backgroundRestorePresent is still set.
            JSONArray selectedArrayToSend = selectedItems == 0 ? restoreItemsLater : selectedItemsArray;
            String requestedMode = (backgroundRestorePresent && selectedItems != 0) ? "hide_restore_success_noti" : null;
            showRestoringDialog();
            BNRUtil.sendRestoreStartRequest(mHostManagerInterface, mDeviceId,
                    mDeviceItemsList.get(selectedDeviceIndex), selectedArrayToSend, requestedMode);
            // Status 1 lets mRestoreReceiver handle start, progress and cancel replies, and makes
            // the restore button ask before stopping.
            currentStatus = 1;
            updateBottomBarText();
            // With only background items there is no foreground progress to wait for. Button 1
            // becomes a Next button, or the step ends at once if there is no bottom bar.
            if(selectedItems == 0 && backgroundRestorePresent) {
                if(mBottomLayout != null) {
                    mBottomLayout.setButtonVisibility(1, View.VISIBLE);
                    mBottomLayout.setButtonText(1, getString(R.string.bnr_next));
                    mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNextActivity(true);
                        }
                    });
                } else {
                    setNextActivity(true);
                }
            }

            if (oobeRestoreItemsAdapter != null) {
                oobeRestoreItemsAdapter.setStartIndex(startIndex);
                oobeRestoreItemsAdapter.setEndIndex(endIndex);
                oobeRestoreItemsAdapter.setResotreLayoutState(1);
                oobeRestoreItemsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Parses watch replies only for what 8004. Each reply is a JSON array whose first object holds
     * msgId and an optional error_code, which counts as 0 when absent. The device-list reply is
     * taken only once. Start, progress and cancel replies are ignored while status is 0.
     */
    BroadcastReceiver mRestoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onRecieve mRestoreReceiver broadcast");
            int what = intent.getIntExtra("what", -1);
            String restoreStatus = intent.getStringExtra("restore_status");
            if (what == 8004) {
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                String data = intent.getStringExtra("restore_items");
                int errCode = 0;
                Log.i(TAG, "data : " + data);
                // A reply without items is dropped, which leaves the screen waiting for another
                // reply or for the timer.
                if (data == null) {
                    return;
                }
                try {
                    JSONArray msg = new JSONArray(data);
                    JSONObject jsonData = msg.getJSONObject(0);
                    String msgid = jsonData.getString("msgId");
                    Log.i(TAG, "msgid :: " + msgid);
                    if (jsonData.has("error_code"))
                        errCode = jsonData.getInt("error_code");
                    if (msgid.equals("bnr_restore_get_devices_list_info")) {
                        if (!mListFromGearReceived) {
                            mListFromGearReceived = true;
                            // A stop dialog that is still open is dismissed once the device list
                            // arrives.
                            if (null != mStopRestoringDialog) {
                                mStopRestoringDialog.dismiss();
                            }
                            if (errCode == 0) {
                                JSONArray items = jsonData.getJSONArray("items");
                                Log.i(TAG, "items :: " + items);
                                if (items != null) {
                                    // updateUIAsPerResponse fills the watch device list. If the
                                    // phone data came first (centre progress still visible and
                                    // backupList set), this second arrival ends the wait and shows
                                    // either the cloud error or the device list.
                                    updateUIAsPerResponse(items.toString());
                                }
                                if (null != centerProgressLayout && centerProgressLayout.getVisibility() == View.VISIBLE && backupList != null) {
                                    Log.i(TAG, "backuplist is not null but Error from Gear side!! ");
                                    centerProgressLayout.setVisibility(mIsMultiWindowMode ?
                                            View.GONE : View.INVISIBLE);
                                    if (mErrorInPhoneSideData) {
                                        showErrorIfPhoneBackupsNotAvaialable();
                                    } else {
                                        findDeviceList();
                                    }
                                }
                                // Set after the check above. When the phone data arrives later,
                                // UIHandler sees this flag and ends the wait itself.
                                listReceivedFromGear = true;
                            } else {
                                Log.i(TAG, "error code is not 0 errorcode : " + errCode);
                                // A cloud restriction error gets its own popup. Any other error
                                // shows the not-received caption and sets status 4, so the restore
                                // button retries.
                                if (errCode == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                                    showGDPRErrorPopup();
                                } else {
                                    currentStatus = 4;
                                    updateBottomBarText();
                                    restoreCaption.setVisibility(View.VISIBLE);
                                    restoreCaption.setText(isJapanModel ?
                                            getResources().getString(R.string.restore_data_not_received_japan) :
                                            getResources().getString(R.string.restore_data_not_received));
                                }
                                centerProgressLayout.setVisibility(mIsMultiWindowMode ?
                                                    View.GONE : View.INVISIBLE);
                                mBottomLayout.setButtonVisibility(1, View.VISIBLE);
                            }
                        } else {
                            android.util.Log.i(TAG, "duplicate bnr_restore_get_devices_list_info received, ignoring this");
                        }
                    } else if (currentStatus != 0) {
                        if (msgid.equals("bnr_restore_start")) {
                                // With deferred items pending, the caption names them and the
                                // deferred request is sent as "background"; the flag is then
                                // cleared, so this reply sends it once. Without deferred items,
                                // the header changes and the next screen opens after 3000 ms
                                // unless Next is tapped first.
                                if (errCode == 0) {
                                    JSONArray items = jsonData.getJSONArray("items");
                                    Log.i(TAG, "items :: " + items);
                                    if (backgroundRestorePresent) {
                                        if (restoreCaption != null) {
                                            String bgItemName = "some items";
                                            if (bgRestoreItemNames != null) {
                                                // Drops the trailing ", ", so "Apps, Watch faces, "
                                                // becomes "Apps, Watch faces". The "some items" text
                                                // is used only when no buffer exists.
                                                bgItemName = bgRestoreItemNames.substring(0, bgRestoreItemNames.length() - 2);
                                            }
                                            if (restoreHeader != null) {
                                                restoreHeader.setText(getString(
                                                        R.string.oobe_restore_background_restore_progress_view_title));
                                            }
                                            loadingItemsProgressBar.setVisibility(View.GONE);
                                            restoreCaption.setText(getString(
                                                    R.string.oobe_restore_background_restore_progress_view_desc,
                                                    bgItemName, bgItemName));
                                            restoreCaption.setVisibility(View.VISIBLE);
                                        }
                                        backgroundRestoreStarted = true;
                                        if (mBottomLayout != null) {
                                            mBottomLayout.setButtonVisibility(1, View.VISIBLE);
                                            mBottomLayout.setButtonText(1, getString(R.string.bnr_next));
                                            mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    setNextActivity(true);
                                                }
                                            });
                                        } else {
                                            setNextActivity(false);
                                        }
                                        sendSelectedIndicesListToHM();
                                        BNRUtil.sendRestoreStartRequest(
                                                mHostManagerInterface, mDeviceId, mDeviceItemsList.get(selectedDeviceIndex), restoreItemsLater,
                                                "background");

                                        backgroundRestorePresent = false;
                                    } else {
                                        backgroundRestoreStarted = false;

                                        if (restoreHeader != null) {
                                            restoreHeader.setText(getString(
                                                    R.string.oobe_restore_background_restore_progress_view_title));
                                        }
                                        if(restoreCaption != null) {
                                            restoreCaption.setVisibility(View.GONE);
                                        }

                                        loadingItemsProgressBar.setVisibility(View.GONE);
                                        // The Next listener clears itself and removes the
                                        // runnable, so the timer does not call setNextActivity a
                                        // second time.
                                        Handler autoLaunchNextActivityHandler= new Handler();
                                        Runnable autoLaunchNextActivityRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                setNextActivity(true);
                                            }
                                        };
                                        if(mBottomLayout != null) {
                                            mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    android.util.Log.i(TAG, "Next button clicked in 3 sec timer");
                                                    mBottomLayout.setOnClickButtonListener(1, null);
                                                    autoLaunchNextActivityHandler.removeCallbacks(autoLaunchNextActivityRunnable);
                                                    setNextActivity(true);
                                                }
                                            });
                                        }
                                        autoLaunchNextActivityHandler.postDelayed(autoLaunchNextActivityRunnable, 3000);
                                    }
                            } else if (errCode == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                                showGDPRErrorPopup();
                            } else {
                                showErrorDialog(errCode);
                            }

                        } else if (msgid.equals("bnr_restore_progress")) {
                            Log.i(TAG, "isOOBERestoreCancelled = " + isOOBERestoreCancelled);
                            Log.i(TAG, "isOOBERestorePaused = " + isOOBERestorePaused);
                            // While paused or after a cancel, progress is dropped and no
                            // acknowledgement is sent.
                            if(isOOBERestoreCancelled || isOOBERestorePaused ) {
                                return;
                            }
                            if (errCode == 0) {
                                JSONArray items = jsonData.getJSONArray("items");
                                Log.i(TAG, "items :: " + items);

                                // Each accepted progress reply is acknowledged with
                                // sendMessageRestoreProgress after it has been applied.
                                parseJSONAndProgressStatus(items);
                                BNRUtil.sendMessageRestoreProgress(mDeviceId);
                            } else if(errCode == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                                showGDPRErrorPopup();
                            } else {
                                int stringId = ErrorCodeBackupRestore.getStringId(errCode);
                                showAlertDialog(stringId);
                            }

                        } else if (msgid.equals("bnr_restore_cancel")) {
                            // Error codes 6 and 7 take the same path as success. In every case the
                            // screen then returns to item selection.
                            if (errCode == 0 || errCode == 6 || errCode == 7) {
                                JSONArray items = jsonData.getJSONArray("items");
                                Log.i(TAG, "items :: " + items);

                            } else {
                                if(errCode == ErrorCodeBackupRestore.RESTRICTED_IN_SAMSUNG_CLOUD.getId()) {
                                    showGDPRErrorPopup();
                                } else {
                                    int stringId = ErrorCodeBackupRestore.getStringId(errCode);
                                    showAlertDialog(stringId);
                                }
                            }


                            goToOOBERestoreItemsListView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Checked for every broadcast this receiver gets, whatever its what value, and after
            // any JSON handling above.
            if(restoreStatus != null && restoreStatus.equals("restore_cancelled")) {
                if(loadingItemsProgressBar != null && loadingItemsProgressBar.getVisibility() == View.VISIBLE){
                    loadingItemsProgressBar.setVisibility(View.GONE);
                }
                showDialog(R.string.couldnt_restore_watch,R.string.message_couldnt_restore_data_watch,false);
            }
        }
    };

    /**
     * Handles the restore-failure, reset-complete and data-exchange-finished actions; any other
     * action is only logged. A restore failure shows a confirmation, posts and then at once
     * cancels the failure notification, and detaches the restore listener. A reset completion
     * drops the notification objects and leaves the step.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action != null) {
                HostManagerInterface.getInstance().HMlogging(TAG, "Action = " + action);
                if (action != null && (action.equals("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED"))) {
                    alertDialogForConfirmation(0);
                    HostManagerInterface.getInstance().HMlogging(TAG, "Restore Failed.");
                    if (notificationBuilder != null) {
                        notificationBuilder.setContentText(getString(R.string.restore_some_error)).
                                setProgress(0, 0, false).setSmallIcon(R.drawable.w_manager).
                                setOnlyAlertOnce(true);
                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                            // Notification channel ids apply only from API 26 (O).
                            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                        }
                        notificationManager.notify(9110, notificationBuilder.build());
                        notificationManager.cancel(9110);
                    }
                    HostManagerInterface.getInstance().setRestoreListener(null);
                } else if (action.equals("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE")) {
                    // Set to null, so mHandler skips the notification work that it guards with
                    // notificationBuilder checks.
                    notificationManager = null;
                    notificationBuilder = null;
                    setNextActivity(false);
                } else if (action.equals("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED")) {
                    // Acts only while the waiting dialog from startWaitingProgress is showing. It
                    // then resets or restores depending on the choice recorded in mRestoreEnabled.
                    if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        mWaitingProgressDialog.dismiss();
                        LoggerUtil.insertLog(mContext.getApplicationContext(), "C002",
                                mRestoreEnabled ? "Check" : "Uncheck");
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
     * Restore listener for the lower-phase flow, installed by doCloudRestore and
     * startRestoreProcess. A progress message with desc "Error" and progress -1 reports failure.
     * Other progress goes to the local or cloud handler while mRestoreCommonDialog is showing, and
     * a dialog that exists but is hidden is shown instead of updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != msg) {
                if (msg.what == 4098) {
                    Bundle bundle = msg.getData();
                    if (null != bundle) {
                        String desc = bundle.getString("desc");
                        int progress = bundle.getInt("progress");
                        // stage, app_count and app_number fall back to 0 when the bundle lacks
                        // them.
                        int stage = bundle.getInt("stage", 0);

                        int appCnt = bundle.getInt("app_count", 0);
                        int appNum = bundle.getInt("app_number", 0);
                        Log.i(TAG, "Progress: " + progress);
                        if ((desc != null) && desc.equals("Error") && (progress == -1)) {
                            alertDialogForConfirmation(14);
                            Log.i(TAG, "Restore Failed.");
                            if (notificationBuilder != null) {
                                notificationBuilder.setContentText(getString(R.string.restore_some_error)).
                                        setProgress(0, 0, false).setSmallIcon(R.drawable.w_manager).setOnlyAlertOnce(true);
                                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                                    notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                                }
                                notificationManager.notify(9110, notificationBuilder.build());
                                notificationManager.cancel(9110);
                            }
                            HostManagerInterface.getInstance().setRestoreListener(null);
                        } else if (null != mRestoreCommonDialog && mRestoreCommonDialog.isShowing()) {
                            if (!mSCloudBNRSupported) {
                                onLocalProgressUpdate(progress, desc);
                            } else {
                                onCloudProgressUpdate(progress, desc, stage, appCnt, appNum);
                            }
                            Log.i(TAG, "onProgressUpdate :" + progress);
                        } else if (null != mRestoreCommonDialog && !mRestoreCommonDialog.isShowing()) {
                            Log.i(TAG, "inside elseif show the dialog");
                            mRestoreCommonDialog.show();
                        }
                    }
                } else if (msg.what == 4099/*MSG_RESTORE_COMPLETE*/) {
                    // Completion closes the dialog and the notification, detaches this listener
                    // and counts the restore towards app rating.
                    if (null != mRestoreCommonDialog && mRestoreCommonDialog.isShowing()) {
                        mRestoreCommonDialog.cancel();
                    }
                    if (notificationBuilder != null) {
                        // The notification is cancelled only while the builder still exists,
                        // because a reset completion sets both objects to null.
                        notificationManager.cancel(9110);
                    } else {
                        Log.e(TAG, "notificationManager is NULL");
                    }
                    HostManagerInterface.getInstance().setRestoreListener(null);
                    AppRatingSettings.addCount(mContext, 2, true);
                }
            }
        }
    };

    /**
     * Builds a please-wait dialog that cannot be cancelled and stores it in
     * mWaitingProgressDialog. mReceiver dismisses it on DATA_EXCHANGE_FINISHED and then continues
     * the chosen action.
     */
    public void startWaitingProgress() {
        mWaitingProgressDialog = new CommonDialog(mContext, 0, 4, 0);
        mWaitingProgressDialog.createDialog();
        mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
        mWaitingProgressDialog.setCancelable(false);
    }

    @Override
    public void startRestoreProcess() {
        Log.i(TAG, "startRestoreProcess()");

        // The progress dialog must exist before any request goes out, because mHandler only
        // updates or shows an existing mRestoreCommonDialog.
        prepareRestoreProgressDilog();

        // The notification is configured as ongoing and indeterminate, but it is not posted here;
        // in this class only the failure paths call notify.
        notificationBuilder.setContentTitle(getString(R.string.setting_restoring)).setSmallIcon(R.drawable.w_manager)
                .setOngoing(true).setProgress(0, 0, true);
        notificationBuilder.setOnlyAlertOnce(true);

        // Cloud restores go through doCloudRestore. Local restores start the system restore and
        // set mHandler as listener.
        if (mSCloudBNRSupported) {
            doCloudRestore();
        } else {
            doLocalRestore();
            HostManagerInterface.getInstance().startSystemRestore(mDeviceId, 0x63);
            HostManagerInterface.getInstance().setRestoreListener(mHandler);
        }

        mButtonRestore.setEnabled(false);
        mButtonSkip.setEnabled(true);
    }

    @Override
    public void onLocalProgressUpdate(int progress, String desc) {
        Log.i(TAG, "onProgressUpdate" + progress);
        mRestoreCommonDialog.updateProgressOnProgressBar(progress);
        mRestoreCommonDialog.updateProgressOnTextView(progress);
    }

    @Override
    public void onCloudProgressUpdate(int progress, String desc, int stage, int appCount, int appNum) {
        Log.i(TAG, "onProgressUpdate " + progress + " " + desc + " " + stage);
        // A stage-2 update arriving during app reinstalling keeps the reinstall stage values;
        // the step count is 3 only when apps need reinstalling, else 2
        String info;
        if (mCurrentRestoreStage == 3 && stage == 2) {
            stage = mCurrentRestoreStage;
            appCount = mAppCnt;
            appNum = mAppNum;
            desc = mDesc;
        }

        // An update is applied only when the percentage rises or the stage advances, so a repeated
        // or older message within the same stage is skipped. For example, with the dialog at 40 in
        // stage 1, a 30 for stage 2 is applied, but a 35 for stage 1 is not.
        if (mRestoreCommonDialog.getProgress() < progress || mCurrentRestoreStage < stage) {
            mCurrentRestoreStage = stage;
            mAppCnt = appCount;
            mAppNum = appNum;
            mDesc = desc;

            info = mContext.getString(R.string.cloud_restore_dialog_content_downloading);
            switch (stage) {
                case 1:
                    // downloading backup file
                    info = mContext.getString(R.string.cloud_restore_dialog_content_downloading);
                    break;
                case 2:
                    // restoring backup file
                    info = mContext.getString(R.string.cloud_restore_dialog_content_restoring);
                    break;
                case 3:
                    // app-reinstalling for phone-backup
                    info = mContext.getString(R.string.cloud_restore_dialog_content_reinstalling, appNum, appCount, desc);
                    break;
            }

            // With no cloud info the reinstall count is 0, so the title shows two steps.
            int max = mCloudBackupInfo == null ? 0 : mCloudBackupInfo.getReinstallAppsCount();
            max = (max > 0) ? 3 : 2;
            mRestoreCommonDialog.setTitle(mContext.getString(R.string.cloud_restore_dialog_header, stage, max));
            mRestoreCommonDialog.setMessage(info);

            mRestoreCommonDialog.updateProgressOnProgressBar(progress);
            mRestoreCommonDialog.updateProgressOnTextView(progress);
        }
    }

    @Override
    public void prepareRestoreProgressDilog() {
        mRestoreCommonDialog = new RestoreCommonDialog(mContext);
        mRestoreCommonDialog.createDialog();

        if (mSCloudBNRSupported) {
            mRestoreCommonDialog.setTitle(mContext.getString(R.string.cloud_restore_dialog_header, 1, 3));
            mRestoreCommonDialog.setMessage(mContext.getString(R.string.cloud_restore_dialog_content_downloading));
        }
    }
    /**
     * Restore listener for the phase 2 flow. Watch-restore progress is spread over the selected
     * items, and phase-1 progress is mapped into thirds by stage. Completion ends a phase-1
     * restore. The backup-info message stores the phone-side list and, if the watch list is
     * already in, ends the wait.
     */
    class UIHandler extends Handler {
        public UIHandler(){
        }

        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "handleMessage" + msg.what);
            switch (msg.what) {
                case 4098 : {
                    Bundle bundle = msg.getData();
                    String desc = bundle.getString("desc");
                    int progress = bundle.getInt("progress");
                    int stage = bundle.getInt("stage");
                    int appCount = bundle.getInt("app_count");
                    int appNumber = bundle.getInt("app_number");
                    if(!isPhase1Restore && oobeRestoreItemsAdapter != null) {
                        if (desc.equals("Error") && (progress == -1)) {
                            Log.i(TAG, "Error happend");
                        } else  {
                            if(loadingItemsProgressBar.getVisibility() == View.VISIBLE){
                                // Applied only while the bar is visible, so updates stop once a
                                // cancel hides it. The overall value is divided by the total item
                                // count; for example, 60 with two foreground items and one
                                // background item gives 20.
                                onProgressUpdate(progress/(selectedItems + backgroundRestoreItemCount), desc, stage, appCount, appNumber);
                            }

                        }
                    } else if(isPhase1Restore) {
                        if (desc.equals("Error") && (progress == -1)) {
                            Log.i(TAG, "Error happend");
                            // A failed phase-1 restore hides the bar and re-enables the list and
                            // restore button, so the user can try again.
                            Toast.makeText(mContext, "Error while restoring", Toast.LENGTH_LONG).show();
                            if(loadingItemsProgressBar.getVisibility() == View.VISIBLE){
                                if (mIsMultiWindowMode) {
                                    loadingItemsProgressBar.setVisibility(View.GONE);
                                } else {
                                    loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                            setListAndDevieAnchorViewEnabled(true);
                            enableRestoreButton(true);
                        } else if(loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                            Log.i(TAG, "handleMessage isPhase1Restore appcount" + appCount + " progress : " + progress + " stage : " + stage);
                            // Each of three stages takes a third of the bar. Stage 1 maps 90 to
                            // 30, stage 2 maps 50 to (50+100)/3 = 50, and stage 3 maps 30 to
                            // (30+200)/3 = 76 by integer division. Stage 2 stops updating once it
                            // reports 100, so a late stage-2 message cannot pull the bar back from
                            // stage 3.
                            if(stage==1) {
                                loadingItemsProgressBar.setProgress(progress/3);
                            } else if(stage == 2) {
                                if(!isStage2over){
                                    loadingItemsProgressBar.setProgress((progress + 100)/3);
                                }
                                if(progress == 100){
                                    isStage2over = true;
                                }
                            } else if(stage == 3) {
                                loadingItemsProgressBar.setProgress((progress + 200)/3);
                            }
                        }
                    }
                    break;
                }
                case 4099 : {
                    Log.i(TAG , "RestoreComplete");
                    if(isPhase1Restore) {
                        Log.i(TAG, "RestoreComplete phase1");
                        if(loadingItemsProgressBar.getVisibility() == View.VISIBLE) {
                            loadingItemsProgressBar.setProgress(100);
                            if (mIsMultiWindowMode) {
                                loadingItemsProgressBar.setVisibility(View.GONE);
                            } else {
                                loadingItemsProgressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                        setListAndDevieAnchorViewEnabled(true);
                        enableRestoreButton(true);
                        setNextActivity(true);
                    }
                    // Cleared on any completion, ending the settings-restore state that
                    // cancelRestore checks.
                    isGMRestoreInProgress = false;
                    break;
                }
                case 4100: {
                    Bundle bundle = msg.getData();
                    CloudBackupInfo cloudInfo = bundle.getParcelable("backupToRestore");
                    Log.i(TAG, "MSG_SCLOUD_BACKUP_INFO_RECEIVED - cloudInfo = " + cloudInfo);

                    // backupList and phase1DataReceived are read by myRunnable and by the
                    // device-list reply handler.
                    backupList = bundle.getParcelableArrayList("list");
                    phase1DataReceived = true;

                    if(null != cloudInfo && cloudInfo.getErrorCode() == -1) {
                        mErrorInPhoneSideData = true;
                    }

                    // Only the later of the two replies ends the wait. If the watch list is
                    // already in and the centre progress still shows, this one picks between the
                    // error dialog and the device list.
                    if(centerProgressLayout.getVisibility() == View.VISIBLE && listReceivedFromGear) {
                        centerProgressLayout.setVisibility(mIsMultiWindowMode ?
                                View.GONE : View.INVISIBLE);
                        if(mErrorInPhoneSideData) {
                            showErrorIfPhoneBackupsNotAvaialable();
                        } else {
                            findDeviceList();
                        }
                    }
                    // This cloud error code opens the restriction popup after any list handling
                    // above.
                    if( cloudInfo != null && cloudInfo.getErrorCode() == 101902) {
                        showGDPRErrorPopup();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Shows a single-choice list of backup devices, with the restoreDevices list passed on when it
     * is not empty. Picking an entry stores its index, reloads the items for that device and
     * closes the list.
     */
    public void handleDeviceListDisplay() {
        if(!isDeviceListPopUpVisible) {
            mBackupDeviceListAdapter = new BackupDeviceListAdapter(mContext, mDeviceItemsList, selectedDeviceIndex);
            if (!restoreDevices.isEmpty()) {
                mBackupDeviceListAdapter.setCDRDeviceList(restoreDevices);
            }
            mBuilderDeviceSelection = new AlertDialog.Builder(mContext, R.style.ThemeDeviceListDialog);
            mBuilderDeviceSelection.setSingleChoiceItems(mBackupDeviceListAdapter, selectedDeviceIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int selIndexBackdupDevice) {
                    selectedDeviceIndex = selIndexBackdupDevice;
                    handleSelectedDeviceAndBackedupItems();
                    dialog.dismiss();
                }
            });

            AlertDialog mAlertDialog = mBuilderDeviceSelection.create();
            // Clearing the flag on dismiss, not only on selection, lets the list reopen after the
            // user closes it without choosing.
            mAlertDialog.setOnDismissListener(dialogInterface -> isDeviceListPopUpVisible = false);
            Window window = mAlertDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            int[] location = new int[2];
            deviceSelctionAnchor.getLocationInWindow(location);
            // With TOP gravity, y is the offset from the window's top, so the list opens level
            // with the anchor's position in the window.
            lp.y = location[1];
            window.setAttributes(lp);
            mAlertDialog.show();
            isDeviceListPopUpVisible = true;
            Log.i(TAG, "parseJSONAndSetAdapter " + mDeviceItemsList.size());
        }
    }

    /**
     * Removes the two-minute timer and drops its handler before showing the cloud-connection
     * error, so the timer cannot also change the screen later.
     */
    private void showErrorIfPhoneBackupsNotAvaialable() {
        if (null != dlgDismissHandler) {
            dlgDismissHandler.removeCallbacks(myRunnable);
            dlgDismissHandler = null;
        }
        showErrorDialog(ErrorCodeBackupRestore.CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER.getId());
    }

    /**
     * The popup is built once and reused until it is dismissed. OK resets the auto backup status,
     * drops the dialog and leaves to the home view.
     */
    private void showGDPRErrorPopup() {
        Log.i(TAG, "showGDPRErrorPopup() - called");
        if(gdprErrorDialog == null) {
            gdprErrorDialog = BNRUIUitl.createGDPRErrorDialog(mContext);
            gdprErrorDialog.setOkBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    BNRUtil.resetAutoBackupStatus();

                    if (gdprErrorDialog != null) {
                        gdprErrorDialog.dismiss();
                        gdprErrorDialog = null;
                    }
                    setNextActivity(true);
                }
            });
        }
        gdprErrorDialog.show();
    }
}
