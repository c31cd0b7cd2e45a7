/*
 * Drives a screen that backs up the connected watch's data to a cloud store and restores it,
 * showing the last backup and restore times, an auto-backup switch and progress dialogs and
 * notifications. Cloud details come from a per-device preference cache or, when none is cached and
 * a data network is up, from an asynchronous host request answered through a Handler. Backup and
 * restore are started through the host interface, and their progress and results come back as
 * Handler messages and permission-guarded broadcasts. A volatile in-progress flag, cleared by
 * those callbacks or by teardown, releases the background threads that dismiss dialogs and
 * spinners, and a single notification id carries the ongoing and final notification text.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.widget.NestedScrollView;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragment for the cloud backup and restore screen. onCreate registers the broadcast receiver,
 * onCreateView prepares notifications, onStart binds views and loads backup info, onResume lays
 * out the buttons, and onDestroy unregisters the receiver and dismisses the dialogs.
 */
public class HMBackupRestoreCloudActivity extends BaseFragment {
    /**
     * Preference file name under which the last known cloud backup details are cached for each
     * device address.
     */
    private static final String BACKUP_SCLOUD_SETTINGS = "backupSCloudSettings";
    /**
     * Codes from here down to SA_UPGRADE_PROCESS are the status values alertDialogForConfirmation
     * switches on; the click handlers pass the literals 13 and 12, which equal the two
     * disconnected-error codes.
     */
    private static final int GEAR_BACKUP_DISCONNECTED_ERROR = 13;
    private static final int GEAR_RESTORE_DISCONNECTED_ERROR = 12;
    private static final int GEAR_RESTORE_UNKNOWN_ERROR = 14;
    public static final int MSG_BACKUP_INTENT_RECEIVED = 1;
    private static final int NETWORK_BACKUP_ERROR = 10;
    private static final int NETWORK_RESTORE_ERROR = 11;
    private static final int SA_AUTH_TOKEN_EXPIRED = 402;
    private static final int SA_INTERNAL_ERROR = 401;
    private static final int SA_NO_NETWORK = 301;
    private static final int SA_SSL_ERROR = 302;
    private static final int SA_UPGRADE_PROCESS = 203;
    public static final String TAG = HMBackupRestoreCloudActivity.class.getSimpleName();
    /**
     * Set once the screen was opened with the from_reset extra, so Up navigation still returns to
     * the account and backup screen after that extra has been removed from the intent.
     */
    private boolean highLightFlag = false;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Context mContext = null;
    /**
     * Absolute paths of every regular file found under the backup location carried by message 1;
     * the list is cleared before each scan.
     */
    private final ArrayList<String> mFilesList = new ArrayList<>();
    private RelativeLayout mBackupRestoreBackupNow = null;
    private RelativeLayout mBackupRestoreRestoreNow = null;
    private ProgressBar restorePB = null;
    private ProgressBar backupPB = null;
    private TextView backupText = null;
    private TextView restoreText = null;
    private SettingDoubleTextWithSwitchItem mAutoBackupSetting = null;
    private DataConnectionDialog mDataConnectionDialog = null;
    private RestoreCommonDialog mRestoreCommonDialog = null;
    private CommonDialog restoreNowCommonDialog = null;
    private CommonDialog bakupNowCommonDialog = null;
    private TextView restoreTimeTV = null;
    private TextView backupTimeTV = null;
    /**
     * Volatile because background threads spin on it. The main thread sets it true when a progress
     * dialog or spinner starts, and completion, error or teardown paths set it false to release
     * those threads.
     */
    private volatile boolean mBackupProgress = false;
    private boolean isJapanModel = false;
    private boolean isUSModel = false;
    /**
     * Passed to the host as the restore listener, so progress, completion and cloud-info messages
     * arrive on this Handler.
     */
    private final UIHandler mUIHandler = new UIHandler(this);
    private boolean isRestoring = false;
    private boolean isBackingup = false;
    private CloudBackupInfo mCloudBackupInfo = null;
    /**
     * Cloud info request state, using literals equal to the RequestStatus values: 1 when info is
     * known, 2 while a fetch is pending, -1 after an error reply, and 0 when nothing was loaded.
     */
    private int mStatus = 0;
    /**
     * Highest restore stage shown so far, with the app counts and description that went with it;
     * onProgressUpdate uses them to ignore updates that move backwards.
     */
    private int mCurrentRestoreStage = 0;
    private int mAppCnt = 0;
    private int mAppNum = 0;
    private String mDesc = "";
    private String mConnBTAddrss = null;

    /**
     * Named values matching the literals -1, 0, 1 and 2 that mStatus holds.
     */
    private static class RequestStatus {
        public static final int FAILURE = -1;
        public static final int NONE = 0;
        public static final int PROGRESS = 2;
        public static final int SUCCESS = 1;
    }

    /**
     * Named values equal to the literals 2 and 3 that the click handlers compare with the host's
     * current backup and restore state.
     */
    private static class STATE {
        public static final int BACKUP = 2;
        public static final int GET_DATA = 4;
        public static final int IDLE = 0;
        public static final int RESTORE = 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the device id before inflating, so the host can prepare notification backup for
        // that watch; a failure there is only logged and the screen still opens.
        Log.i(TAG, "onCreateView()");
        this.mContext = getActivity();
        this.mConnBTAddrss = HostManagerUtils.getCurrentDeviceID(this.mContext);
        try {
            HostManagerInterface.getInstance().prepareNotificationBackup(this.mConnBTAddrss);
        } catch (Exception e) {
            Log.e(TAG, "exception in calling prepareNotificationBackup() - " + e.getMessage(), e);
        }
        View v = inflater.inflate(R.layout.activity_hostmanager_backup_restore_cloud_activity, container, false);
        // The builder is created once and reused for every backup and restore notification, all
        // posted under id 9110.
        this.notificationManager = (NotificationManager) getActivity().getSystemService("notification");
        this.notificationBuilder = new NotificationCompat.Builder(getActivity());
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so broadcasts are handled for the whole
        // fragment lifetime even while its view is detached.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE");
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE");
        filter.addAction("com.samsung.android.app.watchmanager_BACKUP_COMPLETE");
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED");
        filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
        // The permission argument limits delivery to broadcasters that hold it.
        getActivity().registerReceiver(this.mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Views are looked up in the activity rather than the fragment view, so they must already
        // be attached by onStart; later methods dereference these fields without null checks.
        this.mContext = getActivity();
        this.backupTimeTV = (TextView) getActivity().findViewById(R.id.tv_backup_time);
        this.restoreTimeTV = (TextView) getActivity().findViewById(R.id.tv_restore_time);
        this.backupText = (TextView) getActivity().findViewById(R.id.tv_backup);
        this.restoreText = (TextView) getActivity().findViewById(R.id.tv_restore);
        this.restorePB = (ProgressBar) getActivity().findViewById(R.id.progressbar_restore);
        this.backupPB = (ProgressBar) getActivity().findViewById(R.id.progressbar_backup);
        ProgressBar restoreProgressBar = this.restorePB;
        // Both indeterminate spinners are tinted with the app progress colour on API 21 and above.
        if (restoreProgressBar != null && Build.VERSION.SDK_INT >= 21) {
            setColorFilter(this.mContext.getResources().getColor(R.color.progressbar_color), restoreProgressBar.getIndeterminateDrawable());
        }
        ProgressBar backupProgressBar = this.backupPB;
        if (backupProgressBar != null && Build.VERSION.SDK_INT >= 21) {
            setColorFilter(this.mContext.getResources().getColor(R.color.progressbar_color), backupProgressBar.getIndeterminateDrawable());
        }
        this.mBackupRestoreBackupNow = (RelativeLayout) getActivity().findViewById(R.id.BackupRestoreBackupNowLayout);
        // Cancels any backup confirmation dialog still on screen, then starts backup only over a
        // Bluetooth connection; otherwise it shows the disconnected-backup error.
        this.mBackupRestoreBackupNow.setOnClickListener(v -> {
            if (this.bakupNowCommonDialog != null && this.bakupNowCommonDialog.isShowing()) {
                Log.i(TAG, "bakupNowCommonDialog is showing so cancel the old dialog");
                this.bakupNowCommonDialog.cancel();
            }
            if (isBTConnected(this.mConnBTAddrss)) {
                onClickBackupResoreBackupNow(null);
            } else {
                alertDialogForConfirmation(13);
            }
        });
        this.mBackupRestoreRestoreNow = (RelativeLayout) getActivity().findViewById(R.id.BackupRestoreRestoreNowLayout);
        // Same guard as the backup button, but for restore; without a Bluetooth link it shows the
        // disconnected-restore error.
        this.mBackupRestoreRestoreNow.setOnClickListener(v -> {
            if (this.restoreNowCommonDialog != null && this.restoreNowCommonDialog.isShowing()) {
                Log.i(TAG, "restoreNowCommonDialog is showing so cancel the old dialog");
                this.restoreNowCommonDialog.cancel();
            }
            if (isBTConnected(this.mConnBTAddrss)) {
                onClickBackupResoreRestoreNow(null);
            } else {
                alertDialogForConfirmation(12);
            }
        });
        this.mAutoBackupSetting = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.auto_cloud_backup);
        // The stored preference is a string, so a missing or malformed value parses as false and
        // the switch starts unchecked.
        this.mAutoBackupSetting.setChecked(Boolean.parseBoolean(HostManagerInterface.getInstance().getPreference(this.mConnBTAddrss, "auto_cloud_backup")));
        // Flips the switch by hand, then stores the new value for this device and pushes it to the
        // host, so the preference and the host setting change together.
        this.mAutoBackupSetting.setOnClickListener(v -> {
            boolean autoSync = !this.mAutoBackupSetting.isChecked();
            this.mAutoBackupSetting.setChecked(autoSync);
            HostManagerInterface.getInstance().updatePreference(this.mConnBTAddrss, "auto_cloud_backup", String.valueOf(autoSync));
            HostManagerInterface.getInstance().setCloudBNRAutobackup(autoSync);
        });
        this.isJapanModel = HostManagerUtils.isJapanModel(this.mContext);
        this.isUSModel = HostManagerUtils.isUSModel(this.mContext);
        // A cached backup (non-empty id and non-zero time) is used at once with status 1.
        // Otherwise, if data is available, status becomes 2, the spinners start and the host is
        // asked for info, whose reply arrives as message 4100. With no cache and no network,
        // mStatus keeps its earlier value.
        CloudBackupInfo cloudBackupInfo = getCloudBackupInfoFromSharedPreferences();
        if (cloudBackupInfo != null) {
            this.mCloudBackupInfo = cloudBackupInfo;
            this.mStatus = 1;
        } else if (SharedCommonUtils.isDataNetworkAvailable(this.mContext)) {
            this.mCloudBackupInfo = null;
            this.mStatus = 2;
            launchProgressCloudDataUpdate();
            HostManagerInterface.getInstance().getCloudBNRInfo();
            // The listener is registered after the request is sent; the reply reaches UIHandler
            // through this registration.
            HostManagerInterface.getInstance().setRestoreListener(this.mUIHandler);
        }
        setUpButtonListener(getActivity().getIntent().getBooleanExtra("from_reset", false));
        // When opened from a reset flow, the Backup now row is highlighted and the extra removed,
        // so a later restart of the fragment does not highlight it again; highLightFlag keeps the
        // Up behaviour.
        if (getActivity().getIntent().getBooleanExtra("from_reset", false)) {
            HostManagerUtils.highlight(getActivity(), (NestedScrollView) getActivity().findViewById(R.id.scrollView), this.mBackupRestoreBackupNow);
            getActivity().getIntent().removeExtra("from_reset");
            this.highLightFlag = true;
        }
        initActionBar(getString(R.string.setting_backup_restore2));
    }

    /**
     * Enables or dims the Backup now row. A disabled row ignores clicks, and its labels drop to
     * 0.37 alpha.
     */
    private void changeBackupLayout(boolean enable) {
        Log.i(TAG, " changeBackupLayout enable:: " + enable);
        if (enable) {
            this.mBackupRestoreBackupNow.setEnabled(true);
            this.backupTimeTV.setAlpha(1.0f);
            this.backupText.setAlpha(1.0f);
            return;
        }
        this.mBackupRestoreBackupNow.setEnabled(false);
        this.backupTimeTV.setAlpha(0.37f);
        this.backupText.setAlpha(0.37f);
    }

    /**
     * Up navigation always finishes the activity. When the screen came from the info tab, a reset
     * or a highlight, it first opens the account and backup screen with fromOthers set.
     */
    public void setUpButtonListener(boolean from_reset) {
        setNavigationListener(v -> {
            if (HostManagerUtils.isOpenedFromInfoTab(getActivity()) || from_reset || this.highLightFlag) {
                Navigator.startSecondLvlFragment(this.mContext, HMAccountAndBackupFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("fromOthers", true);
                    }
                });
            }
            getActivity().finish();
        });
    }

    /**
     * Counterpart of changeBackupLayout for the Restore now row and its labels.
     */
    private void changeRestoreLayout(boolean enable) {
        Log.i(TAG, " changeRestoreLayout enable:: " + enable);
        if (enable) {
            this.mBackupRestoreRestoreNow.setEnabled(true);
            this.restoreTimeTV.setAlpha(1.0f);
            this.restoreText.setAlpha(1.0f);
            return;
        }
        this.mBackupRestoreRestoreNow.setEnabled(false);
        this.restoreTimeTV.setAlpha(0.37f);
        this.restoreText.setAlpha(0.37f);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        // Layout is refreshed before the base onResume so the buttons reflect the current
        // connection state as soon as the screen shows.
        setupCloudBackupLayout();
        super.onResume();
    }

    /**
     * Picks one of three layouts. With no address or no Bluetooth link, both rows are disabled but
     * the stored times still show. With status 1, backup is enabled and restore only if backup
     * info exists. For any other status (pending, error or none), both rows are disabled with the
     * no-information texts.
     */
    private void setupCloudBackupLayout() {
        Log.i(TAG, "setupCloudBackupLayout() " + this.mStatus + " " + this.mConnBTAddrss);
        String btAddress = this.mConnBTAddrss;
        if (btAddress == null || btAddress.isEmpty() || !isBTConnected(this.mConnBTAddrss)) {
            changeBackupLayout(false);
            changeRestoreLayout(false);
            updateRestoreAndBackupTime();
        } else if (this.mStatus == 1) {
            changeBackupLayout(true);
            changeRestoreLayout(this.mCloudBackupInfo != null);
            updateRestoreAndBackupTime();
        } else {
            changeBackupLayout(false);
            changeRestoreLayout(false);
            this.restoreTimeTV.setText(R.string.bnr_restore_no_information);
            this.backupTimeTV.setText(R.string.bnr_backup_no_information);
        }
        updateText();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Clears the restore listener first, so the host stops posting to this Handler while the
        // fragment is torn down.
        HostManagerInterface.getInstance().setRestoreListener(null);
        try {
            // The catch covers an unregister attempt when the receiver is no longer registered,
            // which throws IllegalArgumentException.
            if (this.mReceiver != null) {
                Log.i(TAG, "inside onPause() unregister the receiver");
                getActivity().unregisterReceiver(this.mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "catching IllegalArgumentException in onDestroy()");
            Log.e(TAG, "Error: " + e);
        }
        this.mContext = null;
        // Clearing the flag releases any thread still waiting in launchProgressDialog or
        // launchProgressCloudDataUpdate.
        this.mBackupProgress = false;
        RelativeLayout backupNowLayout = this.mBackupRestoreBackupNow;
        if (backupNowLayout != null) {
            backupNowLayout.setOnClickListener(null);
            this.mBackupRestoreBackupNow = null;
        }
        RelativeLayout restoreNowLayout = this.mBackupRestoreRestoreNow;
        if (restoreNowLayout != null) {
            restoreNowLayout.setOnClickListener(null);
            this.mBackupRestoreRestoreNow = null;
        }
        DataConnectionDialog dataConnectionDialog = this.mDataConnectionDialog;
        if (dataConnectionDialog != null) {
            dataConnectionDialog.dismiss();
            this.mDataConnectionDialog = null;
        }
        // Each dialog that is still showing is cancelled along with its notification, then the
        // reference is dropped, so nothing keeps the destroyed activity's context.
        if (this.bakupNowCommonDialog != null) {
            Log.i(TAG, "making bakupNowCommonDialog NULL");
            if (this.bakupNowCommonDialog.isShowing()) {
                cancelBackupNotification();
                this.bakupNowCommonDialog.cancel();
            }
            this.bakupNowCommonDialog = null;
        }
        if (this.mRestoreCommonDialog != null) {
            Log.i(TAG, "making mRestoreCommonDialog NULL");
            if (this.mRestoreCommonDialog.isShowing()) {
                cancelRestoreNoti();
                this.mRestoreCommonDialog.cancel();
            }
            this.mRestoreCommonDialog = null;
        }
        if (this.restoreNowCommonDialog != null) {
            Log.i(TAG, "making restoreNowCommonDialog NULL");
            if (this.restoreNowCommonDialog.isShowing()) {
                this.restoreNowCommonDialog.cancel();
            }
            this.restoreNowCommonDialog = null;
        }
        NotificationManager manager = this.notificationManager;
        if (manager != null) {
            // Removes any ongoing backup or restore notification that used the shared id.
            manager.cancel(9110);
        }
        this.notificationManager = null;
        this.notificationBuilder = null;
        super.onDestroy();
    }

    /**
     * Backup time comes from the cloud info object, while restore time comes from the stored
     * last_restore_time preference. Without cloud info, both labels show no-information, even when
     * a restore time is stored.
     */
    private void updateRestoreAndBackupTime() {
        Log.i(TAG, "updateRestoreAndBackupTime ");
        String deviceID = HostManagerUtils.getCurrentDeviceID(this.mContext);
        String restoreTime = HostManagerInterface.getInstance().getPreference(deviceID, "last_restore_time");
        Log.i(TAG, "updateRestoreAndBackupTime restoreTime : " + restoreTime + " mCloudBackupInfo : " + this.mCloudBackupInfo);
        CloudBackupInfo cloudBackupInfo = this.mCloudBackupInfo;
        if (cloudBackupInfo == null) {
            this.backupTimeTV.setText(R.string.bnr_backup_no_information);
            this.restoreTimeTV.setText(R.string.bnr_restore_no_information);
            return;
        }
        long cloudBackupTime = cloudBackupInfo.getTime();
        Log.i(TAG, "updateRestoreAndBackupTime cloudBackupTime : " + cloudBackupTime);
        this.backupTimeTV.setText(HostManagerUtils.getStringTime(this.mContext, cloudBackupTime));
        // A null preference leaves the restore label unchanged, and an empty one shows
        // no-information. Otherwise the value is parsed as a long, so text that is not numeric
        // throws NumberFormatException.
        if (restoreTime != null) {
            this.restoreTimeTV.setText(restoreTime.length() == 0 ? getString(R.string.bnr_restore_no_information) : HostManagerUtils.getStringTime(this.mContext, Long.parseLong(restoreTime)));
        }
    }

    /**
     * Receives host messages on the main thread. 1 rescans backup files, 4098 carries restore
     * progress, 4099 is handled as restore completion and 4100 carries cloud backup info. Any
     * other message is ignored, as is every message after the fragment has been collected.
     */
    class UIHandler extends Handler {
        private final WeakReference<HMBackupRestoreCloudActivity> mActivity;

        public UIHandler(HMBackupRestoreCloudActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HMBackupRestoreCloudActivity hmBackupRestoreCloudActivity = this.mActivity.get();
            if (hmBackupRestoreCloudActivity != null) {
                int i = msg.what;
                if (i != 1) {
                    // Progress bundles are only acted on while a restore started here is running;
                    // otherwise they are dropped.
                    if (i == 4098) {
                        Bundle bundle = msg.getData();
                        String desc = bundle.getString("desc");
                        int progress = bundle.getInt("progress");
                        int stage = bundle.getInt("stage");
                        int reinstall_app_cnt = bundle.getInt("app_count");
                        int reinstall_app_num = bundle.getInt("app_number");
                        if (hmBackupRestoreCloudActivity.isRestoring) {
                            // The host signals failure with desc "Error" and progress -1. The
                            // progress dialog is closed, the listener cleared, the unknown-restore
                            // error shown and the failure notification posted.
                            if (desc.equals("Error") && progress == -1) {
                                if (HMBackupRestoreCloudActivity.this.mRestoreCommonDialog != null && HMBackupRestoreCloudActivity.this.mRestoreCommonDialog.isShowing()) {
                                    HMBackupRestoreCloudActivity.this.mRestoreCommonDialog.dismiss();
                                }
                                HostManagerInterface.getInstance().setRestoreListener(null);
                                HMBackupRestoreCloudActivity.this.isRestoring = false;
                                hmBackupRestoreCloudActivity.alertDialogForConfirmation(14);
                                hmBackupRestoreCloudActivity.cancelRestoreNotification();
                            } else if (hmBackupRestoreCloudActivity.mRestoreCommonDialog == null || !hmBackupRestoreCloudActivity.mRestoreCommonDialog.isShowing()) {
                                if (progress < 100) {
                                    if (hmBackupRestoreCloudActivity.mRestoreCommonDialog == null) {
                                        HMBackupRestoreCloudActivity.this.prepareRestoreProgressDialog();
                                    } else {
                                        hmBackupRestoreCloudActivity.mRestoreCommonDialog.show();
                                    }
                                }
                            } else {
                                hmBackupRestoreCloudActivity.onProgressUpdate(progress, desc, stage, reinstall_app_cnt, reinstall_app_num);
                            }
                        }
                    } else if (i == 4099) {
                        // On completion the dialog closes, the times and descriptions refresh, and
                        // a final notification replaces the ongoing one and is cancelled at once.
                        // Listener and isRestoring are cleared before the toast.
                        if (HMBackupRestoreCloudActivity.this.mRestoreCommonDialog != null && HMBackupRestoreCloudActivity.this.mRestoreCommonDialog.isShowing()) {
                            HMBackupRestoreCloudActivity.this.mRestoreCommonDialog.dismiss();
                        }
                        HMBackupRestoreCloudActivity.this.updateRestoreAndBackupTime();
                        HMBackupRestoreCloudActivity.this.updateText();
                        Log.i(HMBackupRestoreCloudActivity.TAG, "Restore Completed.");
                        if (Build.VERSION.SDK_INT >= 26) {
                            HMBackupRestoreCloudActivity.this.notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                        }
                        HMBackupRestoreCloudActivity.this.notificationBuilder.setContentText(HMBackupRestoreCloudActivity.this.getString(R.string.restore_complete)).setProgress(0, 0, false);
                        HMBackupRestoreCloudActivity.this.notificationBuilder.setOnlyAlertOnce(true);
                        HMBackupRestoreCloudActivity.this.notificationBuilder.setSmallIcon(HMBackupRestoreCloudActivity.this.getNotificationIcon());
                        HMBackupRestoreCloudActivity.this.notificationManager.notify(9110, HMBackupRestoreCloudActivity.this.notificationBuilder.build());
                        HMBackupRestoreCloudActivity.this.notificationManager.cancel(9110);
                        HostManagerInterface.getInstance().setRestoreListener(null);
                        HMBackupRestoreCloudActivity.this.isRestoring = false;
                        Toast.makeText(HMBackupRestoreCloudActivity.this.getActivity().getBaseContext(), HMBackupRestoreCloudActivity.this.getText(R.string.bnr_restored), 1).show();
                        LoggerUtil.insertLog(HMBackupRestoreCloudActivity.this.mContext, "G024");
                    } else if (i == 4100) {
                        Log.i(HMBackupRestoreCloudActivity.TAG, "MSG_SCLOUD_BACKUP_INFO_RECEIVED");
                        Bundle data = msg.getData();
                        CloudBackupInfo backupInfo = (CloudBackupInfo) data.getParcelable("backupToRestore");
                        // Status 2 means this is the reply to the fetch from onStart. A non-null
                        // info with a non-zero error code marks status -1 and reports the error. A
                        // null info or error code 0 marks status 1, and only a non-null info is
                        // cached.
                        if (HMBackupRestoreCloudActivity.this.mStatus == 2) {
                            HMBackupRestoreCloudActivity.this.mCloudBackupInfo = backupInfo;
                            if (HMBackupRestoreCloudActivity.this.mCloudBackupInfo != null && (HMBackupRestoreCloudActivity.this.mCloudBackupInfo == null || HMBackupRestoreCloudActivity.this.mCloudBackupInfo.getErrorCode() != 0)) {
                                HMBackupRestoreCloudActivity.this.mStatus = -1;
                                int errorCode = HMBackupRestoreCloudActivity.this.mCloudBackupInfo.getErrorCode();
                                // Error 33000 shows the generic network error dialog (status -1),
                                // and 19012 shows a toast worded for the Japan or US model when
                                // either applies. Any other code goes to
                                // alertDialogForConfirmation, which shows nothing for codes
                                // outside its cases.
                                if (errorCode == 33000) {
                                    HMBackupRestoreCloudActivity.this.alertDialogForConfirmation(-1);
                                } else if (errorCode != 19012) {
                                    HMBackupRestoreCloudActivity.this.alertDialogForConfirmation(errorCode);
                                } else {
                                    String errorMsg = HMBackupRestoreCloudActivity.this.getString(R.string.cloud_dormant_mode_error_backup);
                                    if (HMBackupRestoreCloudActivity.this.isJapanModel) {
                                        errorMsg = HMBackupRestoreCloudActivity.this.getString(R.string.cloud_dormant_mode_error_backup_jp);
                                    } else if (HMBackupRestoreCloudActivity.this.isUSModel) {
                                        errorMsg = HMBackupRestoreCloudActivity.this.getString(R.string.cloud_dormant_mode_error_backup_us);
                                    }
                                    HMBackupRestoreCloudActivity.this.showToast(errorMsg);
                                }
                            } else {
                                HMBackupRestoreCloudActivity.this.mStatus = 1;
                                if (HMBackupRestoreCloudActivity.this.mCloudBackupInfo != null) {
                                    HMBackupRestoreCloudActivity.this.saveCloudBackupInfoToSharedPreferences(backupInfo);
                                }
                            }
                        } else if (HMBackupRestoreCloudActivity.this.isRestoring) {
                            if (backupInfo != null && backupInfo.getErrorCode() != 0) {
                                Log.i(HMBackupRestoreCloudActivity.TAG, "Show error restoring");
                                if (HMBackupRestoreCloudActivity.this.mRestoreCommonDialog != null && HMBackupRestoreCloudActivity.this.mRestoreCommonDialog.isShowing()) {
                                    HMBackupRestoreCloudActivity.this.mRestoreCommonDialog.dismiss();
                                }
                                HMBackupRestoreCloudActivity.this.alertDialogForConfirmation(11);
                                HMBackupRestoreCloudActivity.this.isRestoring = false;
                            }
                        } else if (HMBackupRestoreCloudActivity.this.isBackingup) {
                            Log.i(HMBackupRestoreCloudActivity.TAG, "Show error backing up");
                            if (!(backupInfo == null || backupInfo.getErrorCode() == 0)) {
                                HMBackupRestoreCloudActivity.this.alertDialogForConfirmation(10);
                            }
                            HMBackupRestoreCloudActivity.this.isBackingup = false;
                        }
                        // Every 4100 reply clears the progress flag, which stops the spinners and
                        // the backup progress dialog thread, then re-lays out the rows from the
                        // new status.
                        HMBackupRestoreCloudActivity.this.mBackupProgress = false;
                        HMBackupRestoreCloudActivity.this.setupCloudBackupLayout();
                    }
                } else {
                    // Message 1 rebuilds the file list from scratch using the location in its data
                    // bundle.
                    hmBackupRestoreCloudActivity.mFilesList.clear();
                    hmBackupRestoreCloudActivity.readFilesList(msg.getData().getString("EXTRAS_SYSTEM_BACKUP_LOCATION"));
                }
            }
        }
    }

    /**
     * Builds a 4x5 colour matrix whose RGB rows ignore the input and use only offsets taken from
     * the colour's red, green and blue bits, while alpha passes through, so the drawable's visible
     * pixels take a single flat colour.
     */
    private static void setColorFilter(int color, Drawable icon) {
        if (icon != null) {
            icon.setColorFilter(new ColorMatrixColorFilter(new float[]{0.0f, 0.0f, 0.0f, 0.0f, (float) ((16711680 & color) / 65535), 0.0f, 0.0f, 0.0f, 0.0f, (float) ((65280 & color) / 255), 0.0f, 0.0f, 0.0f, 0.0f, (float) (color & 255), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        }
    }

    /**
     * Handles completion and failure broadcasts for this screen's backup and restore, plus a
     * watch-face preview message that re-enables the Backup now row.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(HMBackupRestoreCloudActivity.TAG, "onReceive:action=" + action);
            String backupTime = null;
            if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE")) {
                HMBackupRestoreCloudActivity.this.isRestoring = false;
                Bundle extras = intent.getExtras();
                int backpuType = -1;
                if (extras != null) {
                    backpuType = intent.getIntExtra("BACKUP_LOCAL_OR_CLOUD", -1);
                    backupTime = intent.getStringExtra("LAST_BACKUP_TIME");
                    Log.i(HMBackupRestoreCloudActivity.TAG, "Backup Type received as: " + backpuType + ", backup time received as: " + backupTime);
                }
                // Any type other than 4, including -1 when extras are missing, is handled as a
                // local backup. It stores the received time, which may be null, refreshes the
                // labels, enables restore and posts then cancels a final notification.
                if (backpuType != 4) {
                    Log.i(HMBackupRestoreCloudActivity.TAG, "SYSTEM_BACKUP_LOCAL");
                    HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(HMBackupRestoreCloudActivity.this.mContext), "last_backup_time", backupTime);
                    HMBackupRestoreCloudActivity.this.updateRestoreAndBackupTime();
                    HMBackupRestoreCloudActivity.this.updateText();
                    HMBackupRestoreCloudActivity.this.changeRestoreLayout(true);
                    HMBackupRestoreCloudActivity.this.notificationBuilder.setContentText(HMBackupRestoreCloudActivity.this.getString(R.string.backup_complete)).setProgress(0, 0, false);
                    HMBackupRestoreCloudActivity.this.notificationBuilder.setSmallIcon(HMBackupRestoreCloudActivity.this.getNotificationIcon());
                    HMBackupRestoreCloudActivity.this.notificationBuilder.setOnlyAlertOnce(true);
                    if (Build.VERSION.SDK_INT >= 26) {
                        HMBackupRestoreCloudActivity.this.notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
                    }
                    HMBackupRestoreCloudActivity.this.notificationManager.notify(9110, HMBackupRestoreCloudActivity.this.notificationBuilder.build());
                    HMBackupRestoreCloudActivity.this.notificationManager.cancel(9110);
                    HMBackupRestoreCloudActivity.this.mBackupProgress = false;
                }
            } else if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE")) {
                boolean backupSucess = intent.getBooleanExtra("isSuccess", false);
                String backupFileId = intent.getStringExtra("file_id");
                String backupTime2 = intent.getStringExtra("LAST_BACKUP_TIME");
                int reinstallAppsCount = intent.getIntExtra("appsCount", 0);
                Log.i(HMBackupRestoreCloudActivity.TAG, "backup success received as: " + backupSucess + ", backup time received as: " + backupTime2 + ", fileid recevied as:" + backupFileId);
                if (backupSucess) {
                    HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(HMBackupRestoreCloudActivity.this.mContext), "last_backup_time", backupTime2);
                    long backupTimeLong = 0;
                    try {
                        backupTimeLong = Long.parseLong(backupTime2);
                    } catch (NumberFormatException e) {
                    }
                    // This object is not written to the preference cache, so after the fragment is
                    // recreated onStart reads the older cached entry, if one exists.
                    HMBackupRestoreCloudActivity.this.mCloudBackupInfo = new CloudBackupInfo(backupFileId, "", "", 0, backupTimeLong, "", "");
                    HMBackupRestoreCloudActivity.this.mCloudBackupInfo.setReinstallAppsCount(reinstallAppsCount);
                    HMBackupRestoreCloudActivity.this.setupCloudBackupLayout();
                    HMBackupRestoreCloudActivity.this.updateRestoreAndBackupTime();
                    HMBackupRestoreCloudActivity.this.updateText();
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    HMBackupRestoreCloudActivity.this.notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                }
                HMBackupRestoreCloudActivity.this.notificationBuilder.setContentText(HMBackupRestoreCloudActivity.this.getString(R.string.backup_complete)).setProgress(0, 0, false);
                HMBackupRestoreCloudActivity.this.notificationBuilder.setSmallIcon(HMBackupRestoreCloudActivity.this.getNotificationIcon());
                HMBackupRestoreCloudActivity.this.notificationBuilder.setOnlyAlertOnce(true);
                HMBackupRestoreCloudActivity.this.notificationManager.notify(9110, HMBackupRestoreCloudActivity.this.notificationBuilder.build());
                HMBackupRestoreCloudActivity.this.notificationManager.cancel(9110);
                HMBackupRestoreCloudActivity.this.mBackupProgress = false;
                HMBackupRestoreCloudActivity.this.isBackingup = false;
            } else if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED")) {
                HMBackupRestoreCloudActivity.this.alertDialogForConfirmation(3);
                Log.i(HMBackupRestoreCloudActivity.TAG, "Restore Failed.");
                if (Build.VERSION.SDK_INT >= 26) {
                    HMBackupRestoreCloudActivity.this.notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                }
                HMBackupRestoreCloudActivity.this.notificationBuilder.setContentText(HMBackupRestoreCloudActivity.this.getString(R.string.restore_some_error)).setProgress(0, 0, false);
                HMBackupRestoreCloudActivity.this.notificationBuilder.setSmallIcon(HMBackupRestoreCloudActivity.this.getNotificationIcon());
                HMBackupRestoreCloudActivity.this.notificationBuilder.setOnlyAlertOnce(true);
                HMBackupRestoreCloudActivity.this.notificationManager.notify(9110, HMBackupRestoreCloudActivity.this.notificationBuilder.build());
                HMBackupRestoreCloudActivity.this.notificationManager.cancel(9110);
                HostManagerInterface.getInstance().setRestoreListener(null);
                HMBackupRestoreCloudActivity.this.isRestoring = false;
            } else if (action != null && action.equals("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE")) {
                Log.i(HMBackupRestoreCloudActivity.TAG, "Watchfaces loaded");
                HMBackupRestoreCloudActivity.this.changeBackupLayout(true);
            }
        }
    };

    /**
     * Maps a status code to an error dialog. Case 3 builds a non-cancelable dialog whose OK button
     * restarts the restore flow. Codes without a case show nothing.
     */
    protected void alertDialogForConfirmation(int status) {
        switch (status) {
            case -1:
                showErrorDialog(getString(R.string.error_occurred), getString(R.string.sa_network_error_text));
                return;
            case 3:
                final CommonDialog commonDialog = new CommonDialog(this.mContext, 1, 0, 1);
                commonDialog.createDialog();
                commonDialog.setCancelable(false);
                commonDialog.setTitle(getString(R.string.error_occurred));
                commonDialog.setMessage(getString(R.string.restore_some_error));
                commonDialog.setTextToOkBtn(getString(R.string.restore_try_again));
                commonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HMBackupRestoreCloudActivity.this.onClickBackupResoreRestoreNow(null);
                        commonDialog.dismiss();
                    }
                });
                return;
            case NETWORK_BACKUP_ERROR:
                showErrorDialog(getString(R.string.cloud_backup_error), getString(R.string.cloud_backup_error_body));
                return;
            case NETWORK_RESTORE_ERROR:
                showErrorDialog(getString(R.string.cloud_restore_error), getString(R.string.cloud_restore_error_body));
                return;
            case GEAR_RESTORE_DISCONNECTED_ERROR:
                showErrorDialog(getString(R.string.cloud_restore_error), getString(R.string.cloud_bnr_error_gear_disconnected));
                return;
            case GEAR_BACKUP_DISCONNECTED_ERROR:
                showErrorDialog(getString(R.string.cloud_backup_error), getString(R.string.cloud_bnr_error_gear_disconnected));
                return;
            case GEAR_RESTORE_UNKNOWN_ERROR:
                showErrorDialog(getString(R.string.status_coundnt_restore_title), getString(R.string.message_couldnt_restore_data));
                return;
            case SA_UPGRADE_PROCESS:
                showErrorDialog(getString(R.string.sa_error_0203_title), getString(R.string.sa_error_0203_desc));
                return;
            case SA_NO_NETWORK:
                showErrorDialog(getString(R.string.sa_error_0301_title), getString(R.string.sa_error_0301_desc));
                return;
            case SA_SSL_ERROR:
                showErrorDialog(getString(R.string.sa_error_0302_title), getString(R.string.sa_error_0302_desc));
                return;
            case SA_INTERNAL_ERROR:
            case SA_AUTH_TOKEN_EXPIRED:
                showErrorDialog(getString(R.string.sa_error_0401_title), getString(R.string.sa_error_0401_desc));
                return;
            default:
                return;
        }
    }

    /**
     * Shows a one-button dialog that is closed only by its OK button, since outside touches do not
     * cancel it.
     */
    private void showErrorDialog(String title, String desc) {
        Log.i(TAG, "showErrorDialog = " + desc);
        final CommonDialog commonDialog = new CommonDialog(this.mContext, 1, 0, 1);
        commonDialog.createDialog();
        commonDialog.setTitle(title);
        commonDialog.setMessage(desc);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the description texts. Example: with both the scs wearable feature and the autolock
     * host feature present, the exception list reads "<remote connection>, <auto lock>" and is
     * passed with the base text into the bnr_except format. In right-to-left locales the line is
     * prefixed with the embedding mark.
     */
    private void updateText() {
        String deviceID = HostManagerUtils.getCurrentDeviceID(this.mContext);
        TextView bottom_string1 = (TextView) getActivity().findViewById(R.id.BackupRestoreDescription);
        TextView maindescription = (TextView) getActivity().findViewById(R.id.BackupRestoreDescriptionExceptions);
        TextView restore_watchscreen = (TextView) getActivity().findViewById(R.id.BackupRestoreRestoreData_watchscreen);
        TextView restore_notifications = (TextView) getActivity().findViewById(R.id.BackupRestoreRestoreData_notifications);
        TextView restore_downloadedapps = (TextView) getActivity().findViewById(R.id.BackupRestoreRestoreData_downladedapps);
        TextView bottom_string1_text = (TextView) getActivity().findViewById(R.id.BackupRestoreDescriptionBottomString1);
        TextView bottom_string2_text = (TextView) getActivity().findViewById(R.id.BackupRestoreDescriptionBottomString2);
        boolean SCSEnabled = Utilities.isSupportFeatureWearable(deviceID, "scs");
        boolean autoLockEnabled = Utilities.isSupportFeatureHost("autolock");
        restore_watchscreen.setText(" - " + getString(R.string.menu_home_screen));
        restore_notifications.setText(" - " + getString(R.string.menu_notification));
        restore_downloadedapps.setText(" - " + getString(R.string.bnr_restore_data_downloaded_apps));
        String rtlmark = "";
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            // Right-to-left embedding mark
            rtlmark = "\u202b";
        }
        String exptypes = "";
        if (SCSEnabled) {
            exptypes = exptypes + getString(R.string.bnr_except_remoteconnection);
        }
        if (autoLockEnabled) {
            if (!TextUtils.isEmpty(exptypes)) {
                exptypes = exptypes + ", ";
            }
            exptypes = exptypes + getString(R.string.bnr_except_autolock);
        }
        String str_exp = !TextUtils.isEmpty(exptypes) ? rtlmark + " - " + getString(R.string.bnr_except, new Object[]{getString(R.string.gear2_text_import3), exptypes}) : rtlmark + " - " + getString(R.string.gear2_text_import3);
        // The first description is replaced only for Japan or US models; other models keep the
        // layout's text.
        if (this.isJapanModel) {
            bottom_string1.setText(R.string.cloud_you_can_backup_following_data_jp);
        } else if (this.isUSModel) {
            bottom_string1.setText(R.string.cloud_you_can_backup_following_data_us);
        }
        maindescription.setText(str_exp);
        // With backup info, both bottom lines are set and the second is made visible. Without it,
        // only the first line changes and the second keeps its current visibility.
        if (this.mCloudBackupInfo != null) {
            bottom_string1_text.setText(R.string.bnr_select_restore_to_restore_current_backup);
            bottom_string2_text.setText(R.string.bnr_backing_up_or_restoring_may_take_some_time);
            bottom_string2_text.setVisibility(0);
            return;
        }
        bottom_string1_text.setText(R.string.bnr_backing_up_data_may_take_some_time);
    }

    /**
     * Every device gets the same notification icon; the device address is only logged.
     */
    private int getNotificationIcon() {
        Log.w(TAG, "getNotificationIcon starts for device [" + this.mConnBTAddrss + "]");
        int icon = R.drawable.quickpanel_ic_gear01;
        Log.w(TAG, "getNotificationIcon ends [" + icon + "]");
        return icon;
    }

    /**
     * In debuggable builds, a tap is ignored while the labels already show backing-up or restoring
     * text. A failure during this check is logged and the tap goes on.
     */
    public void onClickBackupResoreBackupNow(View v) {
        try {
            if (this.backupTimeTV.getText().equals(getString(R.string.backing_up)) && SharedCommonUtils.DEBUGGABLE()) {
                return;
            }
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
        try {
            if (this.restoreTimeTV.getText().toString().contains(getString(R.string.setting_restoring)) && SharedCommonUtils.DEBUGGABLE()) {
                return;
            }
        } catch (Exception e2) {
            Log.w(TAG, e2.toString());
        }
        // Host state 2 (backup running) or 3 (restore running) blocks a new backup with a toast.
        // Otherwise, DataConnectionDialog decides between a no-network toast, a confirmation
        // dialog whose OK starts the backup and whose retry repeats this check, or an immediate
        // backup.
        if (HostManagerInterface.getInstance().getCurrentBNRState() == 2) {
            showToast(this.mContext.getResources().getString(R.string.backing_up));
        } else if (HostManagerInterface.getInstance().getCurrentBNRState() == 3) {
            showToast(this.mContext.getResources().getString(R.string.cant_backup_while_restoring));
        } else {
            boolean canStartActivity = DataConnectionDialog.canDisplayBNRActivity(this.mContext);
            boolean needToStartDialog = DataConnectionDialog.needToDisplayDataConnectionDialog(this.mContext);
            if (!canStartActivity && !needToStartDialog) {
                showToast(this.mContext.getResources().getString(R.string.cloud_nowifi_error_restore));
            } else if (needToStartDialog) {
                this.mDataConnectionDialog = new DataConnectionDialog(this.mContext);
                this.mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HMBackupRestoreCloudActivity.this.doCloudBackup();
                    }
                });
                this.mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HMBackupRestoreCloudActivity.this.onClickBackupResoreBackupNow(null);
                    }
                });
                this.mDataConnectionDialog.showDataConnectionDialog();
            } else {
                doCloudBackup();
            }
        }
    }

    /**
     * Mirror of the backup click path for restore. The same debug guards and host-state checks
     * apply, with messages worded for restore, and OK or the direct path restores using the
     * current backup info's id when info exists.
     */
    public void onClickBackupResoreRestoreNow(View v) {
        try {
            if (this.backupTimeTV.getText().equals(getString(R.string.backing_up)) && SharedCommonUtils.DEBUGGABLE()) {
                return;
            }
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
        try {
            if (this.restoreTimeTV.getText().toString().contains(getString(R.string.setting_restoring)) && SharedCommonUtils.DEBUGGABLE()) {
                return;
            }
        } catch (Exception e2) {
            Log.w(TAG, e2.toString());
        }
        if (HostManagerInterface.getInstance().getCurrentBNRState() == 2) {
            showToast(this.mContext.getResources().getString(R.string.cant_restore_while_backing_up));
        } else if (HostManagerInterface.getInstance().getCurrentBNRState() == 3) {
            showToast(this.mContext.getResources().getString(R.string.setting_restoring));
        } else {
            boolean canStartActivity = DataConnectionDialog.canDisplayBNRActivity(this.mContext);
            boolean needToStartDialog = DataConnectionDialog.needToDisplayDataConnectionDialog(this.mContext);
            if (!canStartActivity && !needToStartDialog) {
                showToast(this.mContext.getResources().getString(R.string.cloud_nowifi_error_restore));
            } else if (needToStartDialog) {
                this.mDataConnectionDialog = new DataConnectionDialog(this.mContext);
                this.mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HMBackupRestoreCloudActivity hMBackupRestoreCloudActivity = HMBackupRestoreCloudActivity.this;
                        String backupId = null;
                        if (hMBackupRestoreCloudActivity.mCloudBackupInfo != null) {
                            backupId = HMBackupRestoreCloudActivity.this.mCloudBackupInfo.getId();
                        }
                        hMBackupRestoreCloudActivity.doCloudRestore(backupId);
                    }
                });
                this.mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HMBackupRestoreCloudActivity.this.onClickBackupResoreRestoreNow(null);
                    }
                });
                this.mDataConnectionDialog.showDataConnectionDialog();
            } else {
                CloudBackupInfo cloudBackupInfo = this.mCloudBackupInfo;
                doCloudRestore(cloudBackupInfo != null ? cloudBackupInfo.getId() : null);
            }
        }
    }

    /**
     * Posts an ongoing indeterminate notification, opens the blocking progress dialog (which sets
     * the progress flag), marks isBackingup and then asks the host to back up. Completion arrives
     * by broadcast or as message 4100.
     */
    private void doCloudBackup() {
        Log.i(TAG, "doCloudBackup");
        if (Build.VERSION.SDK_INT >= 26) {
            this.notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        NotificationCompat.Builder builder = this.notificationBuilder;
        if (builder != null) {
            builder.setContentTitle(getString(R.string.backing_up)).setContentText("").setSmallIcon(getNotificationIcon()).setOngoing(true).setProgress(0, 0, true);
            this.notificationBuilder.setOnlyAlertOnce(true);
            this.notificationManager.notify(9110, this.notificationBuilder.build());
        }
        launchProgressDialog(getString(R.string.bnr_bakcup_title), getString(R.string.bnr_backup));
        this.isBackingup = true;
        HostManagerInterface.getInstance().doCloudBNRBackup();
    }

    /**
     * Creates and shows the restore progress dialog and sets isRestoring before sending the
     * request, so progress message 4098 is accepted as soon as the listener is registered.
     */
    private void doCloudRestore(String backupId) {
        Log.i(TAG, "doCloudRestore");
        if (Build.VERSION.SDK_INT >= 26) {
            this.notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        NotificationCompat.Builder builder = this.notificationBuilder;
        if (builder != null) {
            builder.setContentTitle(getString(R.string.setting_restoring)).setSmallIcon(getNotificationIcon()).setOngoing(true).setProgress(0, 0, true).setContentText("");
            this.notificationBuilder.setOnlyAlertOnce(true);
            this.notificationManager.notify(9110, this.notificationBuilder.build());
        }
        prepareRestoreProgressDialog();
        this.isRestoring = true;
        RestoreCommonDialog restoreCommonDialog = this.mRestoreCommonDialog;
        if (restoreCommonDialog != null) {
            restoreCommonDialog.show();
        }
        HostManagerInterface.getInstance().doCloudBNRRestore(null, false);
        HostManagerInterface.getInstance().setRestoreListener(this.mUIHandler);
    }

    /**
     * Replaces the ongoing notification with the restore error text, cancels it, and also detaches
     * the restore listener.
     */
    public void cancelRestoreNotification() {
        Log.i(TAG, "Restore Failed.");
        if (Build.VERSION.SDK_INT >= 26) {
            this.notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        this.notificationBuilder.setContentText(getString(R.string.restore_some_error)).setProgress(0, 0, false);
        this.notificationBuilder.setOnlyAlertOnce(true);
        this.notificationBuilder.setSmallIcon(getNotificationIcon());
        this.notificationManager.notify(9110, this.notificationBuilder.build());
        this.notificationManager.cancel(9110);
        HostManagerInterface.getInstance().setRestoreListener(null);
    }

    /**
     * Same notification handling as cancelRestoreNotification but keeps the restore listener;
     * onDestroy uses it and clears the listener itself.
     */
    public void cancelRestoreNoti() {
        Log.i(TAG, "Cancel Restore Failed Noti");
        if (Build.VERSION.SDK_INT >= 26) {
            this.notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        this.notificationBuilder.setContentText(getString(R.string.restore_some_error)).setProgress(0, 0, false);
        this.notificationBuilder.setOnlyAlertOnce(true);
        this.notificationBuilder.setSmallIcon(getNotificationIcon());
        this.notificationManager.notify(9110, this.notificationBuilder.build());
        this.notificationManager.cancel(9110);
    }

    /**
     * Clears the progress flag, releasing the dialog thread, then posts and cancels the final
     * notification.
     */
    public void cancelBackupNotification() {
        Log.i(TAG, "Backup Failed.");
        this.mBackupProgress = false;
        if (Build.VERSION.SDK_INT >= 26) {
            this.notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
        }
        this.notificationBuilder.setContentText(getString(R.string.restore_some_error)).setProgress(0, 0, false);
        this.notificationBuilder.setOnlyAlertOnce(true);
        this.notificationBuilder.setSmallIcon(getNotificationIcon());
        this.notificationManager.notify(9110, this.notificationBuilder.build());
        this.notificationManager.cancel(9110);
    }

    /**
     * Walks the path depth first and adds each regular file's absolute path to mFilesList.
     * Example: a directory holding a.txt and sub/b.txt adds both. A path that does not exist adds
     * nothing, and a directory whose listing returns null is skipped.
     */
    void readFilesList(String path) {
        File file = new File(path);
        if (file.isFile()) {
            Log.i(TAG, "file=" + file.getAbsolutePath());
            this.mFilesList.add(file.getAbsolutePath());
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    readFilesList(files[i].getAbsolutePath());
                }
            }
        }
    }

    /**
     * Returns without a dialog once the context is gone. Otherwise it replaces any earlier dialog
     * with a new one titled for stage 1 of 3 in the downloading state.
     */
    public void prepareRestoreProgressDialog() {
        Context context = this.mContext;
        if (context == null) {
            Log.e(TAG, "prepareRestoreProgressDialog() mContext is NULL");
            return;
        }
        this.mRestoreCommonDialog = new RestoreCommonDialog(context);
        if (!this.mRestoreCommonDialog.isShowing()) {
            this.mRestoreCommonDialog.createDialog();
            this.mRestoreCommonDialog.setTitle(this.mContext.getString(R.string.cloud_restore_dialog_header, 1, 3));
            this.mRestoreCommonDialog.setMessage(this.mContext.getString(R.string.cloud_restore_dialog_content_downloading));
        }
    }

    /**
     * Updates the dialog only when progress rises above the dialog's current value or the stage
     * number grows, so late or repeated updates cannot move it back.
     */
    protected void onProgressUpdate(int value, String desc, int stage, int reinstall_app_cnt, int reinstall_app_num) {
        Log.i(TAG, "onProgressUpdate " + value + " " + desc + " " + stage);
        int stage_count = 3;
        // Once reinstalling has started, a late "restoring" update keeps the reinstall state
        if (this.mCurrentRestoreStage == 3 && stage == 2) {
            stage = this.mCurrentRestoreStage;
            reinstall_app_cnt = this.mAppCnt;
            reinstall_app_num = this.mAppNum;
            desc = this.mDesc;
        }
        if (this.mRestoreCommonDialog.getProgress() < value || this.mCurrentRestoreStage < stage) {
            this.mCurrentRestoreStage = stage;
            this.mAppCnt = reinstall_app_cnt;
            this.mAppNum = reinstall_app_num;
            this.mDesc = desc;
            String content = this.mContext.getString(R.string.cloud_restore_dialog_content_downloading);
            // Stage 1 shows downloading, stage 2 restoring, and stage 3 the reinstalling text
            // built from the app number, count and description. Any other stage keeps the
            // downloading text.
            if (stage != 1) {
                if (stage != 2) {
                    if (stage == 3) {
                        content = this.mContext.getString(R.string.cloud_restore_dialog_content_reinstalling, Integer.valueOf(reinstall_app_num), Integer.valueOf(reinstall_app_cnt), desc);
                    }
                } else {
                    content = this.mContext.getString(R.string.cloud_restore_dialog_content_restoring);
                }
            } else {
                content = this.mContext.getString(R.string.cloud_restore_dialog_content_downloading);
            }
            CloudBackupInfo cloudBackupInfo = this.mCloudBackupInfo;
            // The header shows the stage out of 3 only when the backup has apps to reinstall.
            // Otherwise it is out of 2, for example stage 2 with zero reinstall apps gives the
            // arguments 2 and 2.
            int k = cloudBackupInfo == null ? 0 : cloudBackupInfo.getReinstallAppsCount();
            if (k <= 0) {
                stage_count = 2;
            }
            this.mRestoreCommonDialog.setTitle(this.mContext.getString(R.string.cloud_restore_dialog_header, Integer.valueOf(stage), Integer.valueOf(stage_count)));
            this.mRestoreCommonDialog.setMessage(content);
            this.mRestoreCommonDialog.updateProgressOnProgressBar(value);
            this.mRestoreCommonDialog.updateProgressOnTextView(value);
        }
    }

    /**
     * Shows a dialog that cannot be closed by outside touches, sets the progress flag, and starts
     * a named thread that waits until the flag is cleared and then dismisses the dialog.
     */
    public void launchProgressDialog(String title, String message) {
        final CommonDialog commonDialog = new CommonDialog(this.mContext, 1, 4, 0);
        commonDialog.createDialog();
        commonDialog.setTitle(title);
        commonDialog.setMessage(message);
        commonDialog.setCanceledOnTouchOutside(false);
        this.mBackupProgress = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits until the backup progress flag is cleared
                    while (HMBackupRestoreCloudActivity.this.mBackupProgress) {
                    }
                } catch (Exception e) {
                }
                commonDialog.dismiss();
            }
        }, "THR:HMBackup").start();
    }

    /**
     * Shows both spinners and makes the time labels invisible while keeping their space. A named
     * thread waits for the progress flag to clear, then on the UI thread removes the spinners and
     * shows the labels again.
     */
    public void launchProgressCloudDataUpdate() {
        this.mBackupProgress = true;
        this.restorePB.setVisibility(0);
        this.backupPB.setVisibility(0);
        this.backupTimeTV.setVisibility(4);
        this.restoreTimeTV.setVisibility(4);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The activity is captured before waiting; if it was already null, the views are
                // never restored by this thread.
                Activity mAct = HMBackupRestoreCloudActivity.this.getActivity();
                try {
                    // Waits until the cloud backup info has been received
                    while (HMBackupRestoreCloudActivity.this.mBackupProgress) {
                    }
                } catch (Exception e) {
                }
                if (mAct != null) {
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HMBackupRestoreCloudActivity.this.restorePB.setVisibility(8);
                            HMBackupRestoreCloudActivity.this.backupPB.setVisibility(8);
                            HMBackupRestoreCloudActivity.this.backupTimeTV.setVisibility(0);
                            HMBackupRestoreCloudActivity.this.restoreTimeTV.setVisibility(0);
                        }
                    });
                }
            }
        }, "THR:HMBackup").start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching re-creates the fragment's view for the new configuration, and
        // commitAllowingStateLoss lets this run even after state has been saved.
        getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        updateText();
    }

    /**
     * Toasts are skipped once the context has been cleared in onDestroy.
     */
    private void showToast(String message) {
        if (this.mContext != null) {
            Toast.makeText(this.mContext, message, 1).show();
        }
    }

    /**
     * True only when the connection manager reports a live connection and the address's connection
     * type is 1; any other type counts as not connected.
     */
    private boolean isBTConnected(String address) {
        int type = HostManagerUtils.getConnectedType(address);
        if (!ConnectionManager.getInstance().getConnectionStatus() || type != 1) {
            return false;
        }
        return true;
    }

    /**
     * Writes each backup field as a string under this device's address, with numbers stored as
     * decimal text in the _str keys that getCloudBackupInfoFromSharedPreferences parses back. Only
     * the 4100 reply path calls it.
     */
    private void saveCloudBackupInfoToSharedPreferences(CloudBackupInfo cloudBackupInfo) {
        Log.i(TAG, "saveCloudBackupInfoToSharedPreferences");
        HostManagerInterface hmInt = HostManagerInterface.getInstance();
        if (hmInt != null) {
            hmInt.setPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "id", cloudBackupInfo.getId());
            hmInt.setPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "hash", cloudBackupInfo.getHash());
            hmInt.setPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "path", cloudBackupInfo.getPath());
            hmInt.setPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "size_str", Long.valueOf(cloudBackupInfo.getSize()).toString());
            hmInt.setPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "gearModel", cloudBackupInfo.getGearModel());
            hmInt.setPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "HMVer", cloudBackupInfo.getHmVersion());
            hmInt.setPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "time_str", Long.valueOf(cloudBackupInfo.getTime()).toString());
            hmInt.setPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "phoneModel", cloudBackupInfo.getDeviceModel());
            hmInt.setPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "phoneName", cloudBackupInfo.getDeviceName());
            hmInt.setPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "deviceId", cloudBackupInfo.getDeviceId());
            hmInt.setPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "reinstallApps_str", Integer.valueOf(cloudBackupInfo.getReinstallAppsCount()).toString());
            return;
        }
        Log.e(TAG, "saveCloudBackupInfoToSharedPreferences hmInt is NULL");
    }

    /**
     * Rebuilds cached backup info, or returns null when the id is missing or empty or the time is
     * 0.
     */
    private CloudBackupInfo getCloudBackupInfoFromSharedPreferences() {
        String id = null;
        String hash = null;
        String path = null;
        long size = 0;
        long time = 0;
        String gearModel = null;
        String phoneModel = null;
        String phoneName = null;
        String deviceId = null;
        int reinstallAppsCount = 0;
        HostManagerInterface hmInt = HostManagerInterface.getInstance();
        if (hmInt != null) {
            id = hmInt.getPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "id");
            hash = hmInt.getPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "hash");
            path = hmInt.getPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "path");
            String sizeString = hmInt.getPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "size_str");
            gearModel = hmInt.getPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "gearModel");
            String timeString = hmInt.getPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "time_str");
            phoneModel = hmInt.getPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "phoneModel");
            phoneName = hmInt.getPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "phoneName");
            deviceId = hmInt.getPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "deviceId");
            String reinstallAppsStr = hmInt.getPreferenceWithFilename(this.mConnBTAddrss, BACKUP_SCLOUD_SETTINGS, "reinstallApps_str");
            // All three numbers are parsed in one try, so a failure stops the later ones. Example:
            // a missing size string throws before the time is parsed, time stays 0 and the method
            // returns null.
            try {
                size = Long.parseLong(sizeString);
                time = Long.parseLong(timeString);
                reinstallAppsCount = Integer.parseInt(reinstallAppsStr);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Error: " + e);
            }
        }
        if (id == null || id.isEmpty() || time == 0) {
            Log.i(TAG, "Stored CloudBackupInfo is empty");
            return null;
        }
        // The constructor's last argument is passed as null, and the device fields and reinstall
        // count are set afterwards from the cached strings.
        CloudBackupInfo backupInfo = new CloudBackupInfo(id, hash, path, size, time, gearModel, null);
        backupInfo.setDeviceParams(phoneModel, phoneName, deviceId);
        backupInfo.setReinstallAppsCount(reinstallAppsCount);
        Log.i(TAG, "getCloudBackupInfoFromSharedPreferences " + backupInfo.toString());
        return backupInfo;
    }
}
