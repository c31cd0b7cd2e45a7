/*
 * Shows the watch backup-and-restore settings screen with three entries (manage cloud storage,
 * backup, restore) and sends each tap to its own second-level activity. A tap first reads the
 * current backup/restore status from HostManagerInterface and shows a toast instead when a
 * conflicting operation is running. Otherwise checkNetworkStatusBeforeOpeningPage decides whether
 * account sign-in, a data-connection dialog or direct navigation comes next. The requested page is
 * kept in pageno so that onActivityResult can open it after a sign-in returns. onCreate reads the
 * device ID, which onStart then uses to disable the entries when the watch is not connected or is
 * in ultra power saving mode.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.BackupUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMBackupRestoreCloudFragment extends BaseFragment implements View.OnClickListener {
    private static String TAG = HMBackupRestoreCloudFragment.class.getSimpleName();

    /**
     * Request code for launchSamsungAccountLogin, matched in onActivityResult; the web-view
     * sign-in path uses the literal 1998, so the two sign-in flows are told apart only by these
     * codes.
     */
    private static final int REQUEST_CODE_SA_SIGNIN = 1999;
    /**
     * Same value as Activity.RESULT_OK, so a successful sign-in is compared against the standard
     * success code.
     */
    private static final int RESULT_OK_SA_SIGNIN = -1;

    /**
     * Value of the INTENT_LAUNCH_FLAG extra that makes onViewCreated start the backup flow at
     * once, without a tap.
     */
    public final static String LAUNCH_BACKUP_DATA = "backup_data";
    public final static String INTENT_LAUNCH_FLAG = "launch_flag";

    private String mExtra = null;
    /**
     * Replaced each time a data-connection dialog is needed, so only the most recent dialog is
     * referenced.
     */
    private DataConnectionDialog mDataConnectionDialog = null;
    /**
     * Page identifiers passed through checkNetworkStatusBeforeOpeningPage into processOpeningPage
     * and kept in pageno; they must stay distinct because processOpeningPage picks the activity by
     * comparing against each one.
     */
    private int MCS = 1;
    private int BACKUP = 2;
    private int RESTORE = 3;

    /**
     * Set in onCreateView before initInfoText reads them; if both were true, the Japan text would
     * be used because it is checked first.
     */
    private boolean isJapanModel = false;
    private boolean isUSModel = false;

    /**
     * Last value from getCurrentBNRStatus; -1 until something reads it, and re-read before each
     * click decision so a status taken at onStart is not reused.
     */
    private int currrentStatus = -1;
    /**
     * Read in onCreate and again in onStart; when true, onStart disables all entries and
     * onViewCreated skips the launch-flag shortcut, using the value from onCreate because it runs
     * before onStart.
     */
    private boolean isUPSMode = false;
    /**
     * Set once the backup entry has been highlighted after a reset, so the Up button still returns
     * to the account-and-backup screen in later onStart calls after the from_reset extra has been
     * removed.
     */
    private boolean highLightFlag = false;

    private HostManagerInterface mHostManagerInterface;
    /**
     * Device ID read in onCreate; a null or empty value disables all three entries in onStart and
     * is passed as-is to the preference and token calls.
     */
    private String mConnBTAddrss;

    private SettingSingleTextItem mCloudStorage, mBackupSettings, mRestorePage;
    /**
     * Page from the most recent checkNetworkStatusBeforeOpeningPage call; onActivityResult opens
     * it when sign-in succeeds.
     */
    private int pageno;

    /**
     * Looks up the entries through getActivity().findViewById, so the layout inflated in
     * onCreateView must already be attached to the activity when this runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface != null) {
            currrentStatus = mHostManagerInterface.getCurrentBNRStatus();
        }

        BackupUtils.initializeResourceIDs();

        isUPSMode = Utilities.isUltraPowerSavingMode(mConnBTAddrss);

        mCloudStorage = (SettingSingleTextItem) getActivity().findViewById(
                R.id.cloud_storage_gear);
        mBackupSettings = (SettingSingleTextItem) getActivity().findViewById(
                R.id.backup_settings);
        mRestorePage = (SettingSingleTextItem) getActivity().findViewById(
                R.id.restore_page);
        Log.d(TAG, "onStart currrentStatus ; " + currrentStatus);

        mCloudStorage.setBackgroundWithRoundedCorner(3);
        mBackupSettings.setBackgroundWithRoundedCorner(1);
        mRestorePage.setBackgroundWithRoundedCorner(2);

        mCloudStorage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Logged before any status check, so refused taps are recorded too.
                SALogUtil.insertSALog("712", 7013L, "Manage cloud storage");
                if (mHostManagerInterface != null) {
                    // Re-reads the status at tap time; if the interface is null, the value from
                    // the previous read is used.
                    currrentStatus = mHostManagerInterface.getCurrentBNRStatus();
                }
                // Any restore-phase status, including pause and cancel states and the GM and CDR
                // restore starts, blocks storage management with a "restoring" toast.
                if ((currrentStatus == GlobalConst.BNR_RESTORE_START)
                        || (currrentStatus == GlobalConst.BNR_RESTORE_PAUSE)
                        || (currrentStatus == GlobalConst.BNR_RESTORE_CANCEL)
                        || (currrentStatus == GlobalConst.BNR_RESTORE_RESUME)
                        || (currrentStatus == GlobalConst.BNR_RESTORE_CANCEL_DURING_PAUSE)
                        || currrentStatus == GlobalConst.BNR_GM_RESTORE_START
                        || currrentStatus == GlobalConst.BNR_CDR_RESTORE_START) {
                    String msg = getResources()
                            .getString(R.string.setting_restoring);
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                } else if ((currrentStatus == GlobalConst.BNR_BACKUP_START)
                        || (currrentStatus == GlobalConst.BNR_BACKUP_PAUSE)
                        || (currrentStatus == GlobalConst.BNR_BACKUP_CANCEL)
                        || (currrentStatus == GlobalConst.BNR_BACKUP_RESUME)
                        || (currrentStatus == GlobalConst.BNR_BACKUP_CANCEL_DUIRING_PAUSE)) {
                    String msg = getResources()
                            .getString(R.string.backing_up);
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                } else {
                    // Only when neither a backup nor a restore is in progress does the network and
                    // sign-in check run.
                    checkNetworkStatusBeforeOpeningPage(MCS);
                }

            }
        });

        // Shares handleAfterBackupDataClicked with the launch-flag path in onViewCreated, so both
        // apply the same restore-in-progress check.
        mBackupSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleAfterBackupDataClicked();
            }
        });

        mRestorePage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                SALogUtil.insertSALog("712", 7015L, "Restore");
                if (mHostManagerInterface != null) {
                    currrentStatus = mHostManagerInterface.getCurrentBNRStatus();
                }
                // Only backup statuses block this entry; a restore already under way still lets
                // the restore page open.
                if ((currrentStatus == GlobalConst.BNR_BACKUP_START)
                        || (currrentStatus == GlobalConst.BNR_BACKUP_PAUSE)
                        || (currrentStatus == GlobalConst.BNR_BACKUP_CANCEL)
                        || (currrentStatus == GlobalConst.BNR_BACKUP_RESUME)
                        || (currrentStatus == GlobalConst.BNR_BACKUP_CANCEL_DUIRING_PAUSE)) {
                    String msg = getResources()
                            .getString(R.string.cant_restore_watch_while_backing_up);
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                } else {
                    checkNetworkStatusBeforeOpeningPage(RESTORE);
                }

            }
        });



        // Disables the entries when there is no device ID, when isBTConnected is false, or when
        // ultra power saving is on; the click listeners set above stay attached.
        if (mConnBTAddrss == null || mConnBTAddrss.isEmpty()
                || !isBTConnected(mConnBTAddrss) || isUPSMode) {
            mCloudStorage.setEnabled(false);
            mBackupSettings.setEnabled(false);
            mRestorePage.setEnabled(false);
        }

        // from_reset is read here, before it is removed below, so the Up-button listener captures
        // its original value.
        setUpButtonListener(getActivity().getIntent().getBooleanExtra("from_reset", false));

        if (getActivity().getIntent().getBooleanExtra("from_reset", false)) {
            HostManagerUtils.highlight(getActivity(),
                    (NestedScrollView) getActivity().findViewById(R.id.scrollView),
                    mBackupSettings);
            // Removing the extra makes the highlight run once; later onStart calls on the same
            // activity skip it and rely on highLightFlag instead.
            getActivity().getIntent().removeExtra("from_reset");
            highLightFlag = true;
        }

        initActionBar(getString(R.string.setting_backup_restore2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        Activity activity = getActivity();
        mContext = activity;
        // The root is inflated without attaching (false), and the fragment machinery adds it to
        // the container.
        View v = inflater.inflate(R.layout.hostmanager_backup_restore_fragment, container, false);

        isJapanModel = HostManagerUtils.isJapanModel(getActivity());
        isUSModel = HostManagerUtils.isUSModel(getActivity());
        // initSubHeaders reads resources through mContext, so mContext has to be assigned before
        // it is called.
        initSubHeaders(v);
        initInfoText(v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            Intent i = activity.getIntent();
            if (i.hasExtra(INTENT_LAUNCH_FLAG)) {
                String flag = i.getStringExtra(INTENT_LAUNCH_FLAG);
                // The flag only triggers backup when its value matches exactly and ultra power
                // saving is off; other values are ignored.
                if (LAUNCH_BACKUP_DATA.equals(flag) && !isUPSMode) {
                    Log.d(TAG, "onViewCreated() launch backup data fragment right away.");
                    handleAfterBackupDataClicked();
                }
            }
        }
    }

    /**
     * Replaces the description only for Japan or US models; for any other model the layout's own
     * text stays. Each of the five data lines gets a "- " prefix, e.g. "- " followed by the
     * app-data string.
     */
    private void initInfoText(View v){
        TextView dataView = (TextView) v.findViewById(R.id.BackupRestoreDescription);
        if (isJapanModel) {
            Log.d(TAG, "initInfoText() japan model");
            dataView.setText(getResources().getText(R.string.cloud_you_can_backup_following_watch_data_jp));
        }else if (isUSModel) {
            Log.d(TAG, "initInfoText() US model");
            dataView.setText(getResources().getText(R.string.cloud_you_can_backup_following_watch_data_us));
        }

        TextView infoView = (TextView) v.findViewById(R.id.BackupRestoreRestoreData_appDataAndSettings);
        infoView.setText("- " + getResources().getText(R.string.info_app_data_and_settings_for_preloaded_apps));

        TextView infoView1 = (TextView) v.findViewById(R.id.BackupRestoreRestoreData_listOfAllApps);
        infoView1.setText("- " + getResources().getText(R.string.info_list_apps_downloaded_and_installed));

        TextView infoView2 = (TextView) v.findViewById(R.id.BackupRestoreRestoreData_watchfaceSettings);
        infoView2.setText("- " + getResources().getText(R.string.info_watch_face_settings_current_watch_face_current_order));

        TextView infoView3 = (TextView) v.findViewById(R.id.BackupRestoreDescription_appAndWidgetSettings);
        infoView3.setText("- " + getResources().getText(R.string.info_app_and_widget_settings));

        TextView infoView4 = (TextView) v.findViewById(R.id.BackupRestoreDescription_SystemSettings);
        infoView4.setText("- " + getResources().getText(R.string.info_system_settings_display_input_sound_vibration_settings));
    }

    /**
     * Sets the header title, then gives the header a content description of the title, a comma and
     * the header suffix string, so screen readers announce it as a header.
     */
    private void initSubHeaders(View parent){
        View backupRestoreHeader = parent.findViewById(R.id.backupRestoreHeader);
        TextView deviceHeaderTextView = (TextView) backupRestoreHeader.findViewById(R.id.subHeaderText);
        CharSequence tvText = mContext.getResources().getText(R.string.setting_backup_restore2);
        deviceHeaderTextView.setText(tvText);

        CharSequence contentDescription = tvText + ", " + mContext.getResources().getText(R.string.text_header_tts);
        backupRestoreHeader.setContentDescription(contentDescription);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    /**
     * Assigned to getActivity() in onCreate, onCreateView and onStart; the dialogs, toasts and
     * navigation calls all use it.
     */
    private Context mContext;

    /**
     * Reads the device ID and power-saving state that later callbacks depend on. An
     * isBackupOrRestore extra equal to "backup" or "restore", in any letter case, starts the
     * network check for that page at once; any other value is ignored.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        mConnBTAddrss = HostManagerUtils.getCurrentDeviceID(mContext);
        isUPSMode = Utilities.isUltraPowerSavingMode(mConnBTAddrss);

        final Intent activityIntent = getActivity().getIntent();
        if (activityIntent != null) {
            final Bundle extras = activityIntent.getExtras();
            Log.d(TAG,
                    "onCreate activityIntent.hasExtra(Constant.BACKUP_RESTORE_PAGE_THROUGH_NOTIFICATION_EXTRA) "
                            + activityIntent.hasExtra("isBackupOrRestore"));
            if (activityIntent.hasExtra("isBackupOrRestore")) {
                // extras is non-null here because hasExtra just returned true.
                String isBackupOrRestore = extras.getString("isBackupOrRestore");
                Log.d(TAG, "isBackupOrRestore :::::  "
                        + isBackupOrRestore);
                if (isBackupOrRestore.equalsIgnoreCase("backup")) {
                    checkNetworkStatusBeforeOpeningPage(BACKUP);
                } else if (isBackupOrRestore.equalsIgnoreCase("restore")) {
                    checkNetworkStatusBeforeOpeningPage(RESTORE);
                }
            }
        }
    }

    /**
     * Returns true only when ConnectionManager reports a connection and getConnectedType returns 1
     * for this address; for example, connected with type 2 gives false, as does type 1 while
     * disconnected.
     */
    private boolean isBTConnected(String mBTAddress) {
        int connectType = HostManagerUtils.getConnectedType(mBTAddress);

        boolean isconnect = ConnectionManager.getInstance()
                .getConnectionStatus();
        // The conditional reduces to isconnect && connectType == 1.
        return !isconnect || connectType != 1 ? false : true;
    }


    @Override
    public String getExtra() {
        return mExtra;
    }

    @Override
    public void setExtra(String data) {
        mExtra = data;
    }

    /**
     * Records the page, then takes one of three branches: on a device where isSamsungDevice is
     * true, either sign in or open the page; on any other device, validate the stored token and
     * then open the page, sign in or show the no-connection dialog.
     */
    private void checkNetworkStatusBeforeOpeningPage(final int page) {
        pageno = page;
        // Computed before the branch and used only by the branches that can open the page right
        // away.
        boolean needToDisplayDataDialog = DataConnectionDialog
                .needToDisplayDataConnectionDialogWhileOpeningBNRPages(mContext);

        if (SharedCommonUtils.isSamsungDevice()
                && !SamsungAccountUtils.isSignedIn(mContext)) {
            // Sign-in comes first; the page opens later from onActivityResult using pageno.
            SALoginProcess();

        } else if (!SharedCommonUtils.isSamsungDevice()) {
            // Stays false if validation throws, so the decision below then depends only on whether
            // the token is non-empty.
            boolean isValid = false;
            // Token and server URL come from the "scs_pref_HM" preference file kept for the
            // current device ID.
            String accessTokenHM = HostManagerInterface
                    .getInstance()
                    .getPreferenceWithFilename(
                            mConnBTAddrss, "scs_pref_HM",
                            "access_token");

            String api_server_url = HostManagerInterface.getInstance().getPreferenceWithFilename(mConnBTAddrss, "scs_pref_HM",
                    "api_server_url");

            // Logs only whether the token is present, not its value.
            Log.d(TAG,
                    "getAuthParamsFromSharedPreferencesNonSamsung::access_token present = "
                            + (accessTokenHM != null)
                            + " api_server_url : " + api_server_url);


            try {
                /*
                 * If access_token is not null then call token validation to
                 * know is t valid or expired.
                 */
                isValid = SamsungAccountUtils.getUserIdAndTokenValidation(
                        HostManagerApplication.getAppContext(),
                        accessTokenHM, api_server_url, SARequestAppInfo.SERVICE_ID.HM);
                Log.d(TAG,
                        "getAuthParamsFromSharedPreferencesNonSamsung::isValid = "
                                + isValid + " api_server_url : " + api_server_url);

            } catch (Exception e) {
                Log.e(TAG, "Error: " + e);
            }

            // Proceeds when a token exists and is either non-empty or validated. For example, a
            // non-empty token with isValid false still proceeds, while a null token always goes to
            // sign-in.
            if (accessTokenHM != null
                    && (!accessTokenHM.isEmpty() || isValid)) {

                Log.d(TAG, "Start non samsung B&R");

                // Retry re-runs the whole check, so a changed connection or sign-in state is
                // picked up; OK opens the page without re-checking.
                if (needToDisplayDataDialog) {
                    mDataConnectionDialog = new DataConnectionDialog(
                            mContext);
                    mDataConnectionDialog
                            .setOnRetryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkNetworkStatusBeforeOpeningPage(page);
                                }
                            });
                    mDataConnectionDialog
                            .setOnOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    processOpeningPage(page);
                                }
                            });

                    mDataConnectionDialog.showDataConnectionDialog();
                } else {
                    processOpeningPage(page);
                }

            } else {
                /*
                 * Start SA Login here...
                 */
                if (!SharedCommonUtils.isWiFiConnected(mContext) && !SharedCommonUtils.isMobileConnected(mContext)) {
                    //Display No interenet connection dialog.
                    Log.d(TAG, "No Internet connection. Show the data connection dialog");

                    // With neither Wi-Fi nor mobile data, Retry and OK both re-run the check, so
                    // this path never opens a page until a connection is available for sign-in.
                    mDataConnectionDialog = new DataConnectionDialog(
                            mContext);
                    mDataConnectionDialog
                            .setOnRetryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkNetworkStatusBeforeOpeningPage(page);
                                }
                            });
                    mDataConnectionDialog
                            .setOnOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkNetworkStatusBeforeOpeningPage(page);
                                }
                            });

                    mDataConnectionDialog.showDataConnectionDialog();
                } else {
                    Log.d(TAG, "Start non samsung login");
                    // A connection exists but no usable token, so the web-view sign-in starts; its
                    // result arrives with request code 1998.
                    SALoginProcess();
                }
            }

        } else {
            // Reached only when isSamsungDevice is true and the account is already signed in.
            Log.d(TAG, "Start samsung B&R");

            if (needToDisplayDataDialog) {
                mDataConnectionDialog = new DataConnectionDialog(
                        mContext);
                mDataConnectionDialog
                        .setOnRetryClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkNetworkStatusBeforeOpeningPage(page);
                            }
                        });
                mDataConnectionDialog
                        .setOnOkClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                processOpeningPage(page);
                            }
                        });
                mDataConnectionDialog.showDataConnectionDialog();
            } else {
                // No dialog is needed, so the page opens straight away.
                processOpeningPage(page);
            }
        }
    }

    /**
     * Maps a page identifier to its activity; any other value opens nothing.
     */
    private void processOpeningPage(final int page) {
        if (page == MCS) {
            Navigator.startSecondLvlFragment(mContext, HMManageCloudStorageActivity.class);
        } else if (page == BACKUP) {
            Navigator.startSecondLvlFragment(mContext, HMBackupCloudActivity.class);

        } else if (page == RESTORE) {
            Navigator.startSecondLvlFragment(mContext, HMRestoreCloudActivity.class);
        }
    }

    /**
     * Uses the account sign-in screen on devices where isSamsungDevice is true and a web-view
     * activity elsewhere; each is started for a result, with REQUEST_CODE_SA_SIGNIN or 1998 so
     * onActivityResult can tell which flow returned.
     */
    private void SALoginProcess() {
        Log.d(TAG, "SALoginProcess()");
        if (SharedCommonUtils.isSamsungDevice()) {
            SamsungAccountUtils.launchSamsungAccountLogin(this, "com.samsung.android.gearrplugin",
                    REQUEST_CODE_SA_SIGNIN);
        } else {
            Intent intent = new Intent(getActivity(),
                    SAWebViewActivity.class);
            // Asks the web-view activity for every token type, matching the GET_TOKEN_ALL mode
            // used after account sign-in.
            intent.putExtra("requestMode",
                    SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
            startActivityForResult(intent,
                    1998);
        }
    }

    /**
     * If samsung account is logged in then proceed to the selected page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles both sign-in flows; result codes other than the ones checked below are only
        // logged or ignored.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG,
                "SCS::UI::REQUEST_CODE_SA_SIGNIN::onActivityResult");
        if (requestCode == REQUEST_CODE_SA_SIGNIN) {

            // requestToken is called on this interface below, so it is fetched here when onStart
            // has not set it yet.
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }
            if (resultCode == RESULT_OK_SA_SIGNIN) {

                Log.d(TAG,
                        "SCS::UI::REQUEST_CODE_SA_SIGNIN::onActivityResult() RESULT_OK");

                int code = SARequestAppInfo
                        .requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);

                // Asks for all tokens for the current device, then opens the saved page at once
                // without waiting for the token result.
                mHostManagerInterface.requestToken(code, mConnBTAddrss);
                processOpeningPage(pageno);
            } else {
                // A cancelled or failed sign-in just leaves the user on this screen.
                Log.v(TAG,
                        "SCS::UI::REQUEST_CODE_SA_SIGNIN::onActivityResult() RESULT_FAIL");
            }
        } else if (requestCode == 1998) {
            if (resultCode == Activity.RESULT_OK) {
                // The web-view flow reports success with the standard RESULT_OK.
                processOpeningPage(pageno);
            // network error
            } else if (resultCode == -3) {
                final CommonDialog commonDialog = new CommonDialog(mContext,
                        1,
                        0,
                        1);
                commonDialog.createDialog();
                // The dialog's only action is an OK button, which dismisses it.
                commonDialog
                        .setTitle(getString(R.string.title_dialog_pm_error));
                commonDialog
                        .setMessage(getString(R.string.sa_network_error_text));
                commonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Left empty; every tap is handled by the per-entry listeners set in onStart.
     */
    @Override
    public void onClick(View v) {
    }


    /**
     * Replaces the navigation (Up) action: when the screen was opened from the info tab, came from
     * a reset, or highlighted after one, it first opens HMAccountAndBackupFragment with fromOthers
     * set to true; in every case it then logs the tap and finishes the activity.
     */
    public void setUpButtonListener(final boolean fromReset) {
        Log.d(TAG, "setUpButtonListener");
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostManagerUtils.isOpenedFromInfoTab(getActivity()) || fromReset || highLightFlag) {
                    Navigator.startSecondLvlFragment(mContext,
                            HMAccountAndBackupFragment.class, new Navigator.IntentHandler() {
                                @Override
                                public void addDataToIntent(Intent intent) {
                                    intent.putExtra("fromOthers", true);
                                }
                            });
                }
                SALogUtil.insertSALog("712",1000L,"Up button");
                getActivity().finish();
            }
        });
    }

    /**
     * when b/r item is clicked handle as necessary
     */
    private void handleAfterBackupDataClicked() {
        // Refreshes the status and shows the "can't back up while restoring" toast for any
        // restore-phase status. A backup already in progress does not block this entry, so the
        // backup page still opens through the network check.
        SALogUtil.insertSALog("712", 7014L, "Backup Settings");
        if (mHostManagerInterface != null) {
            currrentStatus = mHostManagerInterface.getCurrentBNRStatus();
        }
        if ((currrentStatus == GlobalConst.BNR_RESTORE_START)
                || (currrentStatus == GlobalConst.BNR_RESTORE_PAUSE)
                || (currrentStatus == GlobalConst.BNR_RESTORE_CANCEL)
                || (currrentStatus == GlobalConst.BNR_RESTORE_RESUME)
                || (currrentStatus == GlobalConst.BNR_RESTORE_CANCEL_DURING_PAUSE)
                || currrentStatus == GlobalConst.BNR_GM_RESTORE_START
                || currrentStatus == GlobalConst.BNR_CDR_RESTORE_START) {
            String msg = getResources()
                    .getString(R.string.cant_backup_watch_while_restoring);
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        } else {
            checkNetworkStatusBeforeOpeningPage(BACKUP);
        }
    }
}
