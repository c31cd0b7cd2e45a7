/*
 * Shows the backup and restore screen for the connected wearable and drives both operations
 * through HostManagerInterface. Lifecycle callbacks bind the two action rows and decide from
 * stored preferences whether each row is enabled. They also keep a broadcast receiver registered
 * while the screen is resumed. A backup posts a shared ongoing notification and shows a dialog; a
 * background thread keeps that dialog open until mBackupProgress clears, which the backup-complete
 * broadcast does. A restore sets mRestoreOn, shows RestoreCommonDialog and registers UIHandler as
 * the restore listener, which then receives progress (4098) and completion (4099) messages. Every
 * notification uses one id, so each post replaces the previous one.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.widget.NestedScrollView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Used as a fragment: onConfigurationChanged detaches and reattaches it through the fragment
 * manager, and it reads its views and intent extras through the hosting activity.
 */
public class HMBackupRestoreActivity extends BaseFragment {

    public static final String TAG = HMBackupRestoreActivity.class.getSimpleName();

    /**
     * Message type for a backup location: its bundle carries a path under
     * EXTRAS_SYSTEM_BACKUP_LOCATION, and every file under that path is collected into mFilesList.
     */
    public static final int MSG_BACKUP_INTENT_RECEIVED = 1;
    /**
     * One id for both backup and restore notifications, so a new post replaces any earlier one,
     * and the cancel in onPause removes whichever is shown.
     */
    private static final int NOTIFICATION_ID = 9110;

    private Context mContext;
    /**
     * Handler() without a looper binds to the looper of the thread that constructs the fragment;
     * it holds the fragment only weakly. It is given to HostManagerInterface as the restore
     * listener while a restore runs.
     */
    private final UIHandler mUIHandler = new UIHandler(this);
    /**
     * volatile because the thread started in launchProgressDialog polls it while other code clears
     * it; it is true from launch until the backup completes, fails or the fragment is destroyed.
     */
    private volatile boolean mBackupProgress = false;

    private TextView backupTimeTV, restoreTimeTV;
    private TextView backupText;
    private TextView restoreText;

    private RestoreCommonDialog mRestoreCommonDialog;

    /**
     * True from doLocalRestore until the restore completes or the restore-failed broadcast
     * arrives; restore progress messages are ignored while it is false.
     */
    private boolean mRestoreOn = false;

    /**
     * Set once the from_reset highlight has been shown, so the up button still opens the account
     * screen after the extra has been removed.
     */
    private boolean highLightFlag = false;

    private RelativeLayout mBackupRestoreBackupNow;
    private RelativeLayout mBackupRestoreRestoreNow;
    /**
     * Device id of the connected wearable, refreshed before each backup request.
     */
    private String mConnBTAddrss;
    private CommonDialog bakupNowCommonDialog;
    private CommonDialog restoreNowCommonDialog;

    private NotificationManager notificationManager;
    /**
     * Reused for every backup and restore notification; each action overwrites title, text and
     * progress before posting.
     */
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        // Only the layout is inflated here; the labels and rows are looked up through the activity
        // in onStart, once the fragment's view is attached.
        mContext = this.getActivity();
        mConnBTAddrss = HostManagerUtils.getCurrentDeviceID(mContext);
        View v = inflater.inflate(R.layout.activity_hostmanager_backup_restore_activity, container, false);
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(getActivity());
        initActionBar(getString(R.string.setting_backup_restore2));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");

        mContext = this.getActivity();

        // Each onStart looks the views up again through the hosting activity and rebinds both
        // click listeners.
        backupTimeTV = (TextView) getActivity().findViewById(R.id.tv_backup_time);
        restoreTimeTV = (TextView) getActivity().findViewById(R.id.tv_restore_time);
        backupText = (TextView) getActivity().findViewById(R.id.tv_backup);
        restoreText = (TextView) getActivity().findViewById(R.id.tv_restore);

        mBackupRestoreBackupNow = (RelativeLayout) getActivity().findViewById(R.id.BackupRestoreBackupNowLayout);
        mBackupRestoreBackupNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap cancels a confirmation dialog that is still showing; the row itself starts
                // the backup directly, with no confirmation.
                if (bakupNowCommonDialog != null && bakupNowCommonDialog.isShowing()) {
                    Log.d(TAG, "bakupNowCommonDialog is showing so cancel the old dialog");
                    bakupNowCommonDialog.cancel();
                }
                onClickBackupResoreBackupNow(null);
            }
        });

        mBackupRestoreRestoreNow = (RelativeLayout) getActivity().findViewById(R.id.BackupRestoreRestoreNowLayout);
        mBackupRestoreRestoreNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restoreNowCommonDialog != null && restoreNowCommonDialog.isShowing()) {
                    Log.d(TAG, "restoreNowCommonDialog is showing so cancel the old dialog");
                    restoreNowCommonDialog.cancel();
                }
                onClickBackupResoreRestoreNow(null);
            }
        });

        // Called before the extra is removed below, so the up button captures this start's
        // from_reset value.
        setUpButtonListener(getActivity().getIntent().getBooleanExtra("from_reset", false));

        if (getActivity().getIntent().getBooleanExtra("from_reset", false)) {
            //need to highlight
            HostManagerUtils.highlight(getActivity(), (NestedScrollView) getActivity().findViewById(R.id.scrollView), mBackupRestoreBackupNow);
            // Removing the extra makes the highlight happen only once; a later onStart reads
            // false, and highLightFlag keeps the up-button behaviour.
            getActivity().getIntent().removeExtra("from_reset");
            highLightFlag = true;
        }
    }

    /**
     * A disabled row ignores clicks and its two labels are dimmed to 37% opacity; enabling
     * restores full opacity.
     */
    private void changeBackupLayout(boolean enable) {
        Log.d(TAG, " changeBackupLayout enable:: " + enable);
        if (enable) {
            mBackupRestoreBackupNow.setEnabled(true);
            backupTimeTV.setAlpha((float) 1.0);
            backupText.setAlpha((float) 1.0);
        } else {
            mBackupRestoreBackupNow.setEnabled(false);
            backupTimeTV.setAlpha((float) 0.37);
            backupText.setAlpha((float) 0.37);
        }
    }

    private void changeRestoreLayout(boolean enable) {
        Log.d(TAG, " changeRestoreLayout enable:: " + enable);
        if (enable) {
            mBackupRestoreRestoreNow.setEnabled(true);
            restoreTimeTV.setAlpha((float) 1.0);
            restoreText.setAlpha((float) 1.0);
        } else {
            mBackupRestoreRestoreNow.setEnabled(false);
            restoreTimeTV.setAlpha((float) 0.37);
            restoreText.setAlpha((float) 0.37);
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        String deviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        String backup = HostManagerInterface.getInstance().getPreference(deviceID, "backup_was_done");
        Log.d(TAG, "value of backup :: " + backup);

        // Backup is enabled only once watch face data is recorded as loaded for the device; the
        // clock-preview broadcast can enable it later.
        changeBackupLayout(isWatchfacesLoaded(deviceID));
        boolean backupAvailable = HostManagerInterface.getInstance().isBackupAvailable(deviceID);
        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE");
        filter.addAction("com.samsung.android.app.watchmanager_BACKUP_COMPLETE");
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED");
        filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
        // Registered with a permission, so only broadcasters holding that permission reach
        // mReceiver; the unregister in onPause is its pair.
        getActivity().registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);


        // Restore needs both the stored flag string "true" and the host's backup check. For
        // example, a flag of "true" with no backup available still disables the row and wipes both
        // timestamps.
        if ("true".equals(backup) && backupAvailable) {
            Log.d(TAG, "backup is present so enabling the restore button");
            changeRestoreLayout(true);
        } else {
            Log.d(TAG, "there is no backup present so disabiling the restore button backup = " + backup + " backupAvailable = " + backupAvailable);
            changeRestoreLayout(false);
            //if there is no backup present so update the timestamps as invalid
            HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(mContext), "last_backup_time", "");
            HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(mContext), "last_restore_time", "");
        }
        updateRestoreAndBackupTime();
        updateText();
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; it is logged and ignored so the notification is still cancelled below.
            if (mReceiver != null) {
                Log.d(TAG, "inside onPause() unregister the receiver");
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException ig) {
            Log.d(TAG, "catching IllegalArgumentException in onDestroy()");
            Log.e(TAG, "Error: " + ig);
        }

        // Leaving the screen removes any ongoing backup or restore notification.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        mContext = null;
        // Clearing this ends the wait loop in the launchProgressDialog thread, which then
        // dismisses its dialog.
        mBackupProgress = false;

        if (mBackupRestoreBackupNow != null) {
            mBackupRestoreBackupNow.setOnClickListener(null);
            mBackupRestoreBackupNow = null;
        }

        if (mBackupRestoreRestoreNow != null) {
            mBackupRestoreRestoreNow.setOnClickListener(null);
            mBackupRestoreRestoreNow = null;
        }

        // Stops further restore progress messages from reaching mUIHandler once the fragment is
        // gone.
        HostManagerInterface.getInstance().setRestoreListener(null);

        if (bakupNowCommonDialog != null) {
            Log.d(TAG, "making bakupNowCommonDialog NULL");
            // A dialog still showing means its operation has not finished, so the failure text is
            // posted and the notification cancelled before the dialog closes.
            if (bakupNowCommonDialog.isShowing()) {
                cancelBackupNotification();
                bakupNowCommonDialog.cancel();
            }
            bakupNowCommonDialog = null;
        }

        if (mRestoreCommonDialog != null) {
            Log.d(TAG, "making mRestoreCommonDialog NULL");
            if (mRestoreCommonDialog.isShowing()) {
                cancelRestoreNoti();
                mRestoreCommonDialog.cancel();
            }
            mRestoreCommonDialog = null;
        }

        if (restoreNowCommonDialog != null) {
            Log.d(TAG, "making restoreNowCommonDialog NULL");
            if (restoreNowCommonDialog.isShowing()) {
                restoreNowCommonDialog.cancel();
            }
            restoreNowCommonDialog = null;
        }

        notificationManager = null;
        notificationBuilder = null;

        super.onDestroy();
    }

    /**
     * Each timestamp preference has three cases. Null leaves the label unchanged, an empty string
     * shows the no-information text, and any other value must be numeric: it is parsed as a long
     * and formatted by getStringTime.
     */
    private void updateRestoreAndBackupTime() {
        String deviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        String strBackupTime = HostManagerInterface.getInstance().getPreference(deviceID, "last_backup_time");
        String strRestoreTime = HostManagerInterface.getInstance().getPreference(deviceID, "last_restore_time");

        if (strBackupTime != null) {
            backupTimeTV.setText(strBackupTime.length() == 0 ? getString(R.string.bnr_backup_no_information)
                    : HostManagerUtils.getStringTime(mContext, Long.parseLong(strBackupTime)));
        }

        if (strRestoreTime != null) {
            restoreTimeTV.setText(strRestoreTime.length() == 0 ? getString(R.string.bnr_restore_no_information)
                    : HostManagerUtils.getStringTime(mContext, Long.parseLong(strRestoreTime)));
        }
    }

    /**
     * Builds one of four dialogs by type: 0 and 1 confirm backup and restore, 3 is the
     * non-cancelable restore error with a try-again button, and 14 is the couldn't-restore notice.
     * Any other value does nothing.
     */
    protected void alertDialogForConfirmation(View v, int mProgressDialogType) {

        switch (mProgressDialogType) {
            case 0: {
                bakupNowCommonDialog = new CommonDialog(mContext, 1, 0, 3);
                bakupNowCommonDialog.createDialog();
                bakupNowCommonDialog.setTitle(getString(R.string.cloud_backup_restore_backup_now));
                bakupNowCommonDialog.setMessage(getString(R.string.gear2_backup_confirm_text));
                bakupNowCommonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The OK button reuses the row's click handler, which starts the operation
                        // without another confirmation.
                        onClickBackupResoreBackupNow(v);
                        bakupNowCommonDialog.dismiss();
                    }
                });
                bakupNowCommonDialog.setCancelBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        bakupNowCommonDialog.cancel();
                    }
                });
                break;
            }
            case 1: {
                restoreNowCommonDialog = new CommonDialog(mContext, 1, 0, 3);
                restoreNowCommonDialog.createDialog();
                restoreNowCommonDialog.setTitle(getString(R.string.cloud_backup_restore_restore_now));
                restoreNowCommonDialog.setMessage(getString(R.string.gear2_restore_confirm_text));
                restoreNowCommonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickBackupResoreRestoreNow(v);
                        restoreNowCommonDialog.dismiss();
                    }
                });
                restoreNowCommonDialog.setCancelBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        restoreNowCommonDialog.cancel();
                    }
                });
                break;
            }
            case 3: {
                // The progress dialog and any other restore dialog are closed first so only the
                // error remains; the same field then holds the new dialog.
                if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing()) {
                    mRestoreCommonDialog.dismiss();
                }
                if (restoreNowCommonDialog != null && restoreNowCommonDialog.isShowing()) {
                    restoreNowCommonDialog.dismiss();
                }
                restoreNowCommonDialog = new CommonDialog(mContext, 1, 0, 1);
                restoreNowCommonDialog.createDialog();
                restoreNowCommonDialog.setCancelable(false);
                restoreNowCommonDialog.setTitle(getString(R.string.error_occurred));
                restoreNowCommonDialog.setMessage(getString(R.string.restore_some_error));
                restoreNowCommonDialog.setTextToOkBtn(getString(R.string.restore_try_again));
                restoreNowCommonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Try again restarts the restore, which prepares a fresh progress dialog.
                        onClickBackupResoreRestoreNow(null);
                        restoreNowCommonDialog.dismiss();
                    }
                });
                break;
            }
            // Reached from UIHandler when a progress message reports "Error" with progress -1.
            case 14: {
                if (mRestoreCommonDialog != null && mRestoreCommonDialog.isShowing()) {
                    mRestoreCommonDialog.dismiss();
                }
                if (restoreNowCommonDialog != null && restoreNowCommonDialog.isShowing()) {
                    restoreNowCommonDialog.dismiss();
                }
                restoreNowCommonDialog = new CommonDialog(mContext, 1, 0, 1);
                restoreNowCommonDialog.createDialog();
                restoreNowCommonDialog.setTitle(getString(R.string.status_coundnt_restore_title));
                restoreNowCommonDialog.setMessage(getString(R.string.message_couldnt_restore_data));
                restoreNowCommonDialog.setCanceledOnTouchOutside(false);
                restoreNowCommonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restoreNowCommonDialog.dismiss();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    private void updateText() {
        String deviceID = HostManagerUtils.getCurrentDeviceID(mContext);

        String strBackupTime = HostManagerInterface.getInstance().getPreference(deviceID, "last_backup_time");

        TextView dataExceptions = (TextView) getActivity().findViewById(R.id.BackupRestoreDescriptionExceptions);
        TextView restoredata_watchScreens = (TextView) getActivity().findViewById(R.id.BackupRestoreRestoreData_watchscreen);
        TextView restoredata_noti = (TextView) getActivity().findViewById(R.id.BackupRestoreRestoreData_notifications);
        TextView restoredata_downloadedApps = (TextView) getActivity().findViewById(R.id.BackupRestoreRestoreData_downladedapps);
        TextView dataBottom1 = (TextView) getActivity().findViewById(R.id.BackupRestoreDescriptionBottomString1);
        TextView dataBottom2 = (TextView) getActivity().findViewById(R.id.BackupRestoreDescriptionBottomString2);

        // Feature support decides which items are listed as excluded. With both features the list
        // reads the remote-connection text, ", ", then the auto-lock text. With neither, only the
        // base import text is shown.
        boolean supportSCS = Utilities.isSupportFeatureWearable(deviceID, "scs");
        boolean supportAutoLock = Utilities.isSupportFeatureHost("autolock");

        restoredata_watchScreens.setText(" - " + getString(R.string.menu_home_screen));
        restoredata_noti.setText(" - " + getString(R.string.menu_notification));
        restoredata_downloadedApps.setText(" - " + getString(R.string.bnr_restore_data_downloaded_apps));

        // U+202B, the Unicode right-to-left embedding mark, is prepended in RTL locales so the
        // leading " - " follows that direction.
        String rtl = "";
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
            rtl = "\u202B";

        String exceptionsText = "";
        if (supportSCS) {
            exceptionsText = exceptionsText + getString(R.string.bnr_except_remoteconnection);
        }

        if (supportAutoLock) {
            if (!TextUtils.isEmpty(exceptionsText))
                exceptionsText = exceptionsText + ", ";
            exceptionsText = exceptionsText + getString(R.string.bnr_except_autolock);
        }

        if (!TextUtils.isEmpty(exceptionsText)) {
            exceptionsText = rtl + " - " + getString(R.string.bnr_except, getString(R.string.gear2_text_import3), exceptionsText);
        } else {
            exceptionsText = rtl + " - " + getString(R.string.gear2_text_import3);
        }
        dataExceptions.setText(exceptionsText);

        // With no backup time yet, a single bottom line about backup duration is shown; otherwise
        // the restore hint and a second duration line are shown.
        if (strBackupTime == null || strBackupTime.isEmpty()) {
            dataBottom1.setText(R.string.bnr_backing_up_data_may_take_some_time);
            dataBottom2.setVisibility(View.GONE);
        } else {
            dataBottom1.setText(R.string.bnr_select_restore_to_restore_current_backup);
            dataBottom2.setText(R.string.bnr_backing_up_or_restoring_may_take_some_time);
            dataBottom2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner class: the 4099 branch reads and writes the fragment's fields directly, while the
     * other branches go through the weak reference. Messages that arrive after the fragment is
     * collected are dropped.
     */
    class UIHandler extends Handler {
        private final WeakReference<HMBackupRestoreActivity> mActivity;

        public UIHandler(HMBackupRestoreActivity activity) {
            mActivity = new WeakReference<HMBackupRestoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HMBackupRestoreActivity activity = mActivity.get();

            if (activity != null) {
                switch (msg.what) {
                    case MSG_BACKUP_INTENT_RECEIVED: {
                        Bundle data = msg.getData();
                        String backupPath = data.getString("EXTRAS_SYSTEM_BACKUP_LOCATION");
                        // Cleared first so that each message leaves only the files under its own
                        // path.
                        activity.mFilesList.clear();
                        activity.readFilesList(backupPath);
                        break;
                    }
                    // Restore progress, with the text under "desc" and the percentage under
                    // "progress" in the bundle.
                    case 4098: {

                        Bundle b = msg.getData();
                        String description = b.getString("desc");
                        int progress = b.getInt("progress");
                        // Acted on only while a restore started by this screen is running.
                        if (activity.mRestoreOn) {
                            // "Error" with -1 replaces the progress dialog with the
                            // couldn't-restore dialog and ends the notification.
                            if (description.equals("Error") && progress == -1) {
                                activity.alertDialogForConfirmation(null, 14);
                                activity.cancelRestoreNotification();
                            } else if (activity.mRestoreCommonDialog.isShowing()) {
                                activity.onProgressUpdate(progress, description);
                            } else {
                                // A progress value below 100 that arrives while the dialog is
                                // hidden reopens the dialog without applying that value; the next
                                // message updates it.
                                if (progress < 100) {
                                    activity.mRestoreCommonDialog.show();
                                }
                            }
                        }
                        break;
                    }
                    // Restore complete: the progress dialog closes, the times and texts refresh,
                    // the notification finishes, the listener is removed and a toast is shown.
                    case 4099: {
                        if (mRestoreCommonDialog.isShowing()) {
                            mRestoreCommonDialog.dismiss();
                        }

                        updateRestoreAndBackupTime();
                        updateText();
                        Log.d(TAG, "Restore Completed.");
                        notificationBuilder.setContentText(getString(R.string.restore_complete))
                                .setProgress(0, 0, false);
                        notificationBuilder.setOnlyAlertOnce(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                        }
                        // Posted with the completed text and then cancelled at once under the same
                        // id, so no notification stays after the restore.
                        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                        notificationManager.cancel(NOTIFICATION_ID);
                        HostManagerInterface.getInstance().setRestoreListener(null);
                        mRestoreOn = false;
                        Toast.makeText(activity.getActivity().getBaseContext(),
                                activity.getText(R.string.bnr_restored),
                                Toast.LENGTH_LONG).show();
                        LoggerUtil.insertLog(mContext, "G024");
                        break;
                    }
                    default:
                        break;

                }
            }
        }
    }

    /**
     * Always returns the same drawable; the device id is only logged.
     */
    private int getNotificationIcon() {
        Log.v(TAG, "getNotificationIcon starts for device [" + mConnBTAddrss + "]");
        int icon;
        icon = R.drawable.quickpanel_ic_gear01;
        Log.v(TAG, "getNotificationIcon ends [" + icon + "]");
        return icon;
    }

    public void onClickBackupResoreBackupNow(View v) {
        try {
            // In debuggable builds only, a tap is ignored while the backup label reads the
            // backing-up text or the restore label contains the restoring text. Other builds
            // always proceed. An exception from either check is logged and the backup still
            // starts.
            if (backupTimeTV.getText().equals(getString(R.string.backing_up)) && SharedCommonUtils.DEBUGGABLE())
                return;
        } catch (Exception e) {
            Log.v(TAG, e.toString());
        }

        try {
            if (restoreTimeTV.getText().toString().contains(getString(R.string.setting_restoring)) && SharedCommonUtils.DEBUGGABLE())
                return;
        } catch (Exception e) {
            Log.v(TAG, e.toString());
        }
        // Indeterminate ongoing progress. The title and text are set here because the shared
        // builder may still hold text from a restore.
        notificationBuilder.setContentTitle(getString(R.string.backing_up))
                .setContentText("")
                .setSmallIcon(getNotificationIcon())
                .setOngoing(true)
                .setProgress(0, 0, true);
        notificationBuilder.setOnlyAlertOnce(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        Log.v(TAG, "onClickBackupResoreBackupNow -------->");
        // The dialog is shown and mBackupProgress set before the request is sent, so a completion
        // broadcast that clears the flag also closes the dialog.
        launchProgressDialog();
        doLocalBackup("");
    }

    /**
     * Same debug-only guards as the backup. A new restore dialog is prepared before doLocalRestore
     * shows it.
     */
    public void onClickBackupResoreRestoreNow(View v) {
        try {
            if (backupTimeTV.getText().equals(getString(R.string.backing_up)) && SharedCommonUtils.DEBUGGABLE())
                return;
        } catch (Exception e) {
            Log.v(TAG, e.toString());
        }

        try {
            if (restoreTimeTV.getText().toString().contains(getString(R.string.setting_restoring)) && SharedCommonUtils.DEBUGGABLE())
                return;
        } catch (Exception e) {
            Log.v(TAG, e.toString());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        notificationBuilder.setContentTitle(getString(R.string.setting_restoring))
                .setSmallIcon(getNotificationIcon())
                .setOngoing(true)
                .setProgress(0, 0, true)
                .setContentText("");
        notificationBuilder.setOnlyAlertOnce(true);
        prepareRestoreProgressDialog();
        doLocalRestore();
    }

    private void doLocalBackup(String dataSize) {
        Log.i(TAG, "doLocalBackup Type :" + dataSize + ":");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        // Posts the ongoing backup notification before the request, so it shows while the backup
        // runs.
        if (notificationBuilder != null) {
            Notification notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

        mConnBTAddrss = HostManagerUtils.getCurrentDeviceID(mContext);
        // Type 2 is the value the backup-complete receiver checks in BACKUP_LOCAL_OR_CLOUD before
        // it records the backup time.
        HostManagerInterface.getInstance().backupWearable(mConnBTAddrss, dataSize, 2);
    }

    private void doLocalRestore() {
        // Set before the restore starts so that UIHandler acts on the progress messages.
        mRestoreOn = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }

        if (notificationBuilder != null) {
            Notification notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

        if (mRestoreCommonDialog != null) {
            mRestoreCommonDialog.show();
        }
        // Restore option passed unchanged to startSystemRestore.
        int System_Restore_OPTION = 7;

        HostManagerInterface.getInstance().startSystemRestore(System_Restore_OPTION);
        // The listener is registered after the restore request; progress messages then reach
        // mUIHandler until completion, failure or onDestroy clears the listener.
        HostManagerInterface.getInstance().setRestoreListener(mUIHandler);
    }

    /**
     * Error path from UIHandler: posts the failure text, removes the notification and stops
     * progress messages. Unlike cancelRestoreNoti it also clears the listener; mRestoreOn is left
     * unchanged.
     */
    public void cancelRestoreNotification() {
        Log.d(TAG, "Restore Failed.");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        notificationBuilder.setContentText(getString(R.string.restore_some_error))
                .setProgress(0, 0, false);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        notificationManager.cancel(NOTIFICATION_ID);
        HostManagerInterface.getInstance().setRestoreListener(null);
    }

    /**
     * Used by onDestroy, which clears the restore listener itself.
     */
    public void cancelRestoreNoti() {
        Log.d(TAG, "Cancel Restore Failed Noti");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        notificationBuilder.setContentText(getString(R.string.restore_some_error))
                .setProgress(0, 0, false);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Clears mBackupProgress so the launchProgressDialog thread dismisses its dialog, then posts
     * the failure text and removes the notification.
     */
    public void cancelBackupNotification() {
        Log.d(TAG, "Backup Failed.");
        mBackupProgress = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        notificationBuilder.setContentText(getString(R.string.restore_some_error))
                .setProgress(0, 0, false);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Handles backup completion, restore failure and the watch face load event; any other received
     * action has no effect.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive:action=" + action);

            if (null != action && action.equals("com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE")) {
                HostManagerUtils.getCurrentDeviceID(mContext);
                Bundle data = intent.getExtras();
                if (null != data) {
                    // Only a type-2 backup updates the stored time and the screen. The
                    // notification is finished and mBackupProgress cleared for every
                    // backup-complete broadcast, with or without extras.
                    int backup_type = (Integer) data.get("BACKUP_LOCAL_OR_CLOUD");
                    String backup_time = (String) data.get("LAST_BACKUP_TIME");
                    Log.d(TAG, "Backup Type received as: " + backup_type);
                    Log.d(TAG, "backup time recevied as: " + backup_time);
                    if (backup_type == 2) {
                        Log.d(TAG, "SYSTEM_BACKUP_LOCAL");
                        HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(mContext), "last_backup_time", backup_time);
                        updateRestoreAndBackupTime();
                        updateText();
                        changeRestoreLayout(true);
                    }
                }
                notificationBuilder.setContentText(getString(R.string.backup_complete)).setProgress(0, 0, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                }
                notificationBuilder.setOnlyAlertOnce(true);
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                notificationManager.cancel(NOTIFICATION_ID);
                mBackupProgress = false;
            } else if (null != action && action.equals("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED")) {
                // Restore failed: shows error dialog type 3 with try again, finishes the
                // notification, removes the listener and clears mRestoreOn so late progress
                // messages are ignored.
                alertDialogForConfirmation(null, 3);
                Log.d(TAG, "Restore Failed.");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                }
                notificationBuilder.setContentText(getString(R.string.restore_some_error))
                        .setProgress(0, 0, false);
                notificationBuilder.setOnlyAlertOnce(true);

                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                notificationManager.cancel(NOTIFICATION_ID);
                HostManagerInterface.getInstance().setRestoreListener(null);

                mRestoreOn = false;
            } else if (null != action && action.equals("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE")) {
                Log.d(TAG, "Watchfaces loaded");
                // Watch face data is now present, so backup becomes available without waiting for
                // the next onResume.
                changeBackupLayout(true);
            }
        }
    };

    /**
     * Absolute paths of every regular file found by readFilesList.
     */
    private final ArrayList<String> mFilesList = new ArrayList<String>();

    /**
     * Depth-first walk. A file adds its absolute path and a directory recurses into each entry. A
     * path that is neither, or a directory whose listFiles returns null, adds nothing. For
     * example, a folder holding a.txt and sub/b.txt adds both paths.
     */
    void readFilesList(String name) {

        File aFile = new File(name);

        if (aFile.isFile()) {
            Log.d(TAG, "file=" + aFile.getAbsolutePath());
            mFilesList.add(aFile.getAbsolutePath());

        } else if (aFile.isDirectory()) {
            File[] listOfFiles = aFile.listFiles();
            if (listOfFiles == null) {
                return;
            } else {
                for (int i = 0; i < listOfFiles.length; i++) {
                    readFilesList(listOfFiles[i].getAbsolutePath());
                }
            }
        }
    }

    public void prepareRestoreProgressDialog() {
        // Each call builds a new dialog that replaces any earlier one; doLocalRestore shows it, or
        // a progress message reopens it while hidden.
        mRestoreCommonDialog = new RestoreCommonDialog(mContext);

        if (!mRestoreCommonDialog.isShowing()) {
            mRestoreCommonDialog.createDialog();
        }

    }

    protected void onProgressUpdate(int progress, String description) {

        // Progress only moves forward: with the dialog at 40, an update of 35 is ignored and an
        // update of 60 is applied to both the bar and the text.
        if (mRestoreCommonDialog.getProgress() < progress) {
            mRestoreCommonDialog.updateProgressOnProgressBar(progress);
            mRestoreCommonDialog.updateProgressOnTextView(progress);
        }
    }

    /**
     * Shows the backup dialog and starts a thread that spins until mBackupProgress becomes false,
     * which happens in the backup-complete receiver, in cancelBackupNotification or in onDestroy, and then
     * dismisses the dialog.
     */
    public void launchProgressDialog() {
        final CommonDialog commonDialog = new CommonDialog(mContext, 1, 4, 0);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.bnr_bakcup_title));
        commonDialog.setMessage(getString(R.string.bnr_backup));
        // Set before the thread starts so the wait loop does not exit at once.
        mBackupProgress = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keeps the dialog until the backup is reported as finished
                try {
                    while (mBackupProgress) {
                        if (mBackupProgress)
                            continue;
                        else
                            break;
                    }
                } catch (Exception e) {
                }
                commonDialog.dismiss();
            }
        }, "THR:HMBackup").start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching rebuilds the view for the new configuration; allowing state
        // loss lets the commit run even after state has been saved.
        getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();

        updateText();
    }

    /**
     * The preference key depends on whether the id is present. Type W with id AB gives
     * W_AB_isFileLoaded, and a null or empty id gives W_isFileLoaded. Any non-empty stored value
     * counts as loaded.
     */
    private boolean isWatchfacesLoaded(String deviceId) {
        boolean status = false;

        String deviceType = HostManagerUtils.getDeviceType(deviceId);
        String fileLoadedStatus = null;

        if (null == deviceId || deviceId.isEmpty()) {
            Log.w(TAG, "deviceId is null");
            fileLoadedStatus = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "FileLoadedStatus",
                    deviceType + "_isFileLoaded");
        } else {
            fileLoadedStatus = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "FileLoadedStatus",
                    deviceType + "_" + deviceId + "_isFileLoaded");
        }

        if (null != fileLoadedStatus && !fileLoadedStatus.isEmpty()) {
            status = true;
        }
        return status;
    }

    public void setUpButtonListener(final boolean fromReset) {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account-and-backup screen opens when reached from the info tab, from reset,
                // or after the highlight; the activity is finished in every case.
                if (HostManagerUtils.isOpenedFromInfoTab(getActivity()) || fromReset || highLightFlag) {
                    Navigator.startSecondLvlFragment(mContext, HMAccountAndBackupFragment.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("fromOthers", true);
                        }
                    });
                }
                getActivity().finish();
            }
        });
    }
}
