package com.samsung.android.gearoplugin.activity.setting;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.backuprestore.BNRUtil;
import com.samsung.android.gearoplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.gearoplugin.activity.backuprestore.HMAutoBackupHelpFragment;
import com.samsung.android.gearoplugin.activity.backuprestore.HMBackupCloudActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.HMBackupRestoreCloudActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.HMManageCloudStorageActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.HMRestoreCloudActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.define.BnRPhaseData;
import com.samsung.android.gearoplugin.activity.backuprestore.util.BNRAgreementDialog;
import com.samsung.android.gearoplugin.activity.backuprestore.util.BNRUIUitl;
import com.samsung.android.gearoplugin.activity.backuprestore.util.BnRChinaTncDetailsDialogFragment;
import com.samsung.android.gearoplugin.activity.backuprestore.util.ChinaSecondaryFunctionType;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.activity.mirroring.general.HMEsimResetFragment;
import com.samsung.android.gearoplugin.activity.mirroring.general.HMResetFragment;
import com.samsung.android.gearoplugin.activity.runestone.HMCustomizationServiceFragment;
import com.samsung.android.gearoplugin.activity.setting.items.HintButtonInfo;
import com.samsung.android.gearoplugin.activity.setting.items.HintView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingTripleTextItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.ChinaSCSAgreementDialog;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * Acts as the click listener for the account row and the remote-connection row only; onClick tells
 * them apart by view id, and every other item gets its own anonymous listener.
 */
public class HMAccountAndBackupFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = HMAccountAndBackupFragment.class.getSimpleName();
    private Drawable drawSearchIcon;
    private SettingDoubleTextItem mAccountlayout;
    private SettingDoubleTextWithSwitchItem mRemoteConnLayout;
    private SettingSingleTextWithSwitchItem mAutoBackupItem;
    private SettingSingleTextItem mBackupMenuItem;
    private SettingSingleTextItem mRestoreMenuItem;
    private SettingSingleTextItem mDeletBackupMenuItem;
    private SettingSingleTextItem mBackupRestoreMenuItem;
    private SettingTripleTextItem mRunestoneLayout;
    private LinearLayout mRemoteConnDivider;
    private LinearLayout mAutoBackupDivider;
    private LinearLayout mBackupDivider;
    private LinearLayout mRestoreDivider;
    /**
     * Set by refreshUI from the first account of type "com.osp.app.signin" when mIsSamsungDevice
     * is true, or from the "login_id" entry of "scs_pref_HM" otherwise. Null or empty means signed
     * out; showRunestoneMenu and handleAccountLayoutClick both read it.
     */
    private String mSALoginId;
    private HintView mHintView;
    /**
     * The host activity captured in onCreateView; receivers, toasts and every CommonDialog are
     * created against it.
     */
    private Context mContext;
    private View mAutoBackupSwitchContainer;
    private MenuItem searchMenu;
    private HostManagerInterface mHostManagerInterface;

    /**
     * Chooses between the two sign-in paths: launchSamsungAccountLogin plus the device account
     * list when true, or SAWebViewActivity plus tokens kept in host-manager preferences when
     * false. onCreateView overwrites the default from SharedCommonUtils.isSamsungDevice().
     */
    private boolean mIsSamsungDevice = true;
    /**
     * Read once in onCreateView and used for isUPSMode in onStart, isBTConnected, the BNR sign-in
     * check and the token request after REQUEST_CODE_SA_SIGNIN; mDeviceId, by contrast, is re-read
     * on each onStart.
     */
    private String mConnBTAddrss;
    /**
     * Filled from HostManagerUtils.getConnectedType; refreshUI disables the BNR items and the
     * remote row for -1 and 2, and isBTConnected accepts only 1.
     */
    private int connType = STATUS_NONE;

    /**
     * Result code used by the parameterless SALoginProcess when mIsSamsungDevice is true; the
     * web-view path uses 1998 instead, and both results reopen the page saved in pageno.
     */
    private static final int REQUEST_CODE_SA_SIGNIN = 1999;
    private static final int STATUS_NONE = 0;

    private DataConnectionDialog mDataConnectionDialog = null;
    private CommonDialog mWaitingDialog = null;
    private CommonDialog networkCheckDialog = null;
    private boolean isUPSMode = false;
    /**
     * Result codes for the parameterised SALoginProcess; onActivityResult treats a
     * remote-connection sign-in as a request to turn remote connection on, and an account-menu
     * sign-in only as a wait for token data.
     */
    public static final int REQUEST_CODE_SA_SIGNIN_FROM_REMOTE_CONNECTION_MENU = 1005;
    public static final int REQUEST_CODE_SA_SIGNIN_FROM_ACCOUNT_MENU = 1001;

    /**
     * Page key saved by checkNetworkStatusBeforeOpeningPage so that a sign-in started on the way
     * can open the same page from onActivityResult. Only one page is remembered; a later request
     * overwrites it.
     */
    private int pageno;

    /**
     * Equals -1, the same value as Activity.RESULT_OK and as the 0xFFFFFFFF literal compared in
     * onActivityResult.
     */
    private static final int RESULT_OK_SA_SIGNIN = -1;
    /**
     * Keys understood by processOpeningPage; values 1 to 4 and 6 open a second-level screen, while
     * PAGE_AUTO_BACKUP_SWITCH toggles auto-backup in place.
     */
    private static final int PAGE_DELETE_BACKUP = 1;
    private static final int PAGE_BACKUP_DATA = 2;
    private static final int PAGE_RESTORE_DATA = 3;
    private static final int PAGE_AUTO_BACKUP_VIEW = 4;
    private static final int PAGE_AUTO_BACKUP_SWITCH = 5;
    private static final int PAGE_PHASE1_BACKUP_RESTORE_VIEW = 6;

    private   String mDeviceId;
    /**
     * Local mirror of the auto-backup switch: loaded from BNRUtil.getAutoBackupStatus in onStart,
     * flipped in processOpeningPage, forced false in refreshUI when signed out, set by
     * gdprErrorReceiver, and reported to logging in onDestroy.
     */
    private boolean isAutoBackupChecked = false;
    /**
     * Tells the shared bnrAgreementDialogCallback whether the agreement dialog came from the
     * auto-backup switch (true) or from the backup item (false); both agree and disagree reset it.
     */
    private boolean isAutoBackupSwitchedPressed = false;
    private int currentStatus = STATUS_NONE;
    private String subtextMain;
    private String subtextAccount;
    private String subtextPaused;
    private String subtextUnused;
    private String mAutobackupStateDescrtiption = "";
    /**
     * Starts at -1 and is refreshed from the host manager before each in-progress check; if
     * mHostManagerInterface is still null, the previous value is used.
     */
    private int currrentBNRStatus = -1;
    private boolean highLightFlag = false;
    private TextView textViewBackupAndRestore;
    private CommonDialog gdprErrorDialog = null;
    /**
     * Guards unregisterGDPRErrorReceiver, which is called both from the receiver itself and from
     * onDestroy, so the receiver is unregistered at most once per registration.
     */
    boolean isGDPRStateReceiverRegistered = false;
    /**
     * Registered in onCreateView and unregistered in onDestroy. On the data-updated action it
     * schedules the waiting dialog to close after 1000 ms and calls refreshUI, so a newly stored
     * login id appears on the account row.
     */
    private final BroadcastReceiver mLoginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.samsung.android.gearrplugin.ACTION_SA_DATA_UPDATED".equals(intent.getAction())) {
                dismissWaitingDialog(1000);
                refreshUI();
            }
        }
    };
    /**
     * Registered with the host manager in onStart; only messages whose what is 4014 are handled.
     * The bundle carries strings, so "setting_value" and "end_progress" are parsed with
     * Boolean.valueOf, which yields false for null or anything other than "true" in any case.
     */
    private Handler mConnectionsGroupListener = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "ConnectionsGroupListener : " + msg);
            if (msg.what == 4014) {
                FragmentActivity activity = getActivity();
                Bundle data = msg.getData();
                boolean settingValue = Boolean.valueOf(data.getString("setting_value"));
                boolean endProgress = Boolean.valueOf(data.getString("end_progress"));

                // Returns before touching any view once the activity is gone or finishing, so a
                // late host-manager message cannot update a dead screen.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                String errorCode = data.getString("error_code");
                Log.i(TAG, "mConnectionsGroupListener.handleMessage() settingValue : " + settingValue
                        + " endProgress : " + endProgress + " errorCode : " + errorCode);

                // The switch follows the value from the message, not the stored preference; an
                // error code, if present, then raises a popup, and an empty one is ignored by
                // showSAErrorPopup.
                updateRemoteConnSetting(settingValue);
                showSAErrorPopup(errorCode);

                // The waiting dialog stays up until a message sets end_progress; for example
                // setting_value "true" with no end_progress turns the switch on but keeps the
                // dialog showing.
                if (endProgress) {
                    Log.i(TAG, "mConnectionsGroupListener.handleMessage() dismiss remote dialog");
                    dismissWaitingDialog(1000);
                }
            }
        }
    };

    // Additional Connection Listeners
    private ConnectionManager.IEvents mConnectionListener = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.i(TAG, "STATE_CONNECTED");
            refreshUI();
        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "STATE_DISCONNECTED");
            refreshUI();
        }

        @Override
        public void onReceived(Intent data) {
        }
    };

    private CommonDialog mErrorDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.util.Log.i(TAG, "onCreateView()");
        // Needed so that onCreateOptionsMenu is called and the search action appears in this
        // fragment's toolbar.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_account_and_cloud, container, false);
        mContext = getActivity();
        mConnBTAddrss = HostManagerUtils.getCurrentDeviceID(mContext);

        // Uses mConnBTAddrss, which is set on the line above; onStart recomputes this value each
        // time the screen starts.
        isUPSMode = Utilities.isUltraPowerSavingMode(mConnBTAddrss);
        initActionBar(getString(R.string.setting_account_and_backup));
        Log.i(TAG, "BTaddress1: " + mDeviceId);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.gearrplugin.ACTION_SA_DATA_UPDATED");
        // The receiver lives from view creation until onDestroy, so login updates that arrive
        // while the screen is stopped still dismiss the waiting dialog and refresh the UI.
        mContext.registerReceiver(mLoginSuccessReceiver, filter);
        mIsSamsungDevice = SharedCommonUtils.isSamsungDevice();
        SALogUtil.insertSALog("251");
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        android.util.Log.i(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only the items from menu_settings, whatever the superclass added.
        menu.clear();
        inflater.inflate(R.menu.menu_settings, menu);
        addSearchIcon(menu);
    }

    /**
     * Tints the search icon to the info text colour. A missing action_search item or icon throws
     * inside the try, is printed, and leaves the icon untinted with no crash.
     */
    private void addSearchIcon(Menu menu) {
        try {
            searchMenu = menu.findItem(R.id.action_search);
            drawSearchIcon = DrawableCompat.wrap(searchMenu.getIcon());
            DrawableCompat.setTint(drawSearchIcon, getResources().getColor(R.color.main_info_text_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        android.util.Log.i(TAG, "onOptionsItemSelected() " + item.getItemId());
        // Any other item falls through to the superclass unchanged; the search item also reaches
        // super after the search activity starts.
        if (item.getItemId() == R.id.action_search) {
            Navigator.startSearchActivity(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The account row and heading text come from this fragment's view, while the remaining
        // rows are looked up through getActivity(), so their ids must be present in the activity's
        // view hierarchy.
        mAccountlayout = view.findViewById(R.id.SamsungAccount);
        textViewBackupAndRestore = view.findViewById(R.id.textview_backup_and_restore);
        mRemoteConnLayout = getActivity().findViewById(R.id.RemoteConnSettingLinear);
        mRemoteConnDivider = getActivity().findViewById(R.id.remoteConnectionDivider);
        mHintView = (HintView) getActivity().findViewById(R.id.hint_view);
        mAutoBackupItem = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.auto_backup_layout);
        mAutoBackupDivider = (LinearLayout) getActivity().findViewById(R.id.auto_backup_divider);
        mBackupMenuItem = (SettingSingleTextItem) getActivity().findViewById(R.id.backup_settings);
        mBackupDivider = (LinearLayout) getActivity().findViewById(R.id.backup_divider);
        mRestoreMenuItem = (SettingSingleTextItem) getActivity().findViewById(R.id.restore_page);
        mRestoreDivider = (LinearLayout) getActivity().findViewById(R.id.restore_divider);
        mDeletBackupMenuItem = (SettingSingleTextItem) getActivity().findViewById(R.id.delete_backup_menu);
        mAutoBackupSwitchContainer = getActivity().findViewById(R.id.switch_btn_container);
        mBackupRestoreMenuItem = (SettingSingleTextItem) getActivity().findViewById(R.id.backup_and_restore_menu);
        mRunestoneLayout = getActivity().findViewById(R.id.runestoneLayout);
        // Applies the common title colour to the main text of six rows; the combined
        // backup/restore item and mRunestoneLayout keep their layout colours.
        mAccountlayout.setMainTextColor(getResources().getColor(R.color.common_title_text_color));
        mAutoBackupItem.setTextColor(getResources().getColor(R.color.common_title_text_color));
        mBackupMenuItem.setTextColor(getResources().getColor(R.color.common_title_text_color));
        mRestoreMenuItem.setTextColor(getResources().getColor(R.color.common_title_text_color));
        mDeletBackupMenuItem.setTextColor(getResources().getColor(R.color.common_title_text_color));
        mRemoteConnLayout.setMainTextColor(getResources().getColor(R.color.common_title_text_color));
        // With launch_flag "backup_data" the matching item is pressed automatically after 1000 ms:
        // BNR phase 1 presses the combined item, phase 2 or higher presses the backup item, and
        // any lower phase presses nothing. Any exception here is only logged, so the click
        // handlers below are still installed.
        try {
            Intent intent = getActivity().
                    getIntent();
            if (intent != null) {
                String launchFlag = intent.getStringExtra("launch_flag");
                android.util.Log.i(TAG, "onStart() - launchFlag: " + launchFlag);
                if (launchFlag != null && "backup_data".equals(launchFlag)) {
                    Handler mHighlightHandler = new Handler();
                    mHighlightHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BnRPhaseData phase = BNRUtil.getBNRPhase(mDeviceId);
                            if (phase.getBnrPhase() == 1) {
                                SearchUtil.simulateButtonPress(mBackupRestoreMenuItem);
                            } else if (phase.getBnrPhase() >= 2) {
                                SearchUtil.simulateButtonPress(mBackupMenuItem);
                            }
                        }
                    }, 1000);
                    highLightFlag = true;
                }
            } else {
                android.util.Log.i(TAG, "onViewCreated() - intent==null");
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "exception in onViewCreated()", e);
        }
        // Storage management is blocked while either a restore or a backup is running, each with
        // its own toast; restore is checked first, so its message wins if both report in progress.
        // Otherwise the usual network and sign-in gate runs for PAGE_DELETE_BACKUP.
        mDeletBackupMenuItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SALogUtil.insertSALog("251", 7420L, "manage_cloud_storage");
                if (mHostManagerInterface != null) {
                    currrentBNRStatus = mHostManagerInterface.getCurrentBNRStatus();
                }
                if (BNRUtil.isRestoreInProgress(currrentBNRStatus)) {
                    String message = getResources().getString(R.string.setting_restoring);
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                } else if (BNRUtil.isBackupInProgress(currrentBNRStatus)) {
                    String message = getResources().getString(R.string.backing_up);
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                } else {
                    checkNetworkStatusBeforeOpeningPage(PAGE_DELETE_BACKUP);
                }
            }
        });
        // Where isChinaModel is true and the user has not yet agreed, the agreement dialog is
        // shown first; its agree button reaches handleAfterBackupDataClicked because
        // isAutoBackupSwitchedPressed is false on this path.
        mBackupMenuItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean isChinaModel = HostManagerUtils.isChinaModel(mContext);
                boolean isAgreedForBnr = HostManagerInterface.getInstance().isUserConfirmationAgreedForChinaModel(
                        mDeviceId);

                android.util.Log.i(TAG, "isChinaModel = " + isChinaModel + "isTNCAgreedForChinaModel = " + isAgreedForBnr);

                if (isChinaModel && !isAgreedForBnr) {
                    BNRAgreementDialog bnrAgreementDialog = new BNRAgreementDialog(mContext,
                            bnrAgreementDialogCallback);
                    bnrAgreementDialog.show();
                } else {
                    handleAfterBackupDataClicked();
                }
            }
        });

        // Only a running backup blocks restore; a restore already in progress does not stop the
        // restore page from opening.
        mRestoreMenuItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SALogUtil.insertSALog("251", 7440L, "restore_data");
                if (mHostManagerInterface != null) {
                    currrentBNRStatus = mHostManagerInterface.getCurrentBNRStatus();
                }
                if (BNRUtil.isBackupInProgress(currrentBNRStatus)) {
                    String message = getResources().getString(R.string.cant_restore_watch_while_backing_up);
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                } else {
                    checkNetworkStatusBeforeOpeningPage(PAGE_RESTORE_DATA);
                }
            }
        });

        // Tapping the row opens the auto-backup detail page; the switch area has a separate
        // listener, installed in onStart, that toggles the value instead.
        mAutoBackupItem.setDividerVisibility(View.VISIBLE);
        mAutoBackupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.util.Log.i(TAG, "mAutoBackupItem clicked");

                SALogUtil.insertSALog("251", 7437L, "auto_backup_detail");
                checkNetworkStatusBeforeOpeningPage(PAGE_AUTO_BACKUP_VIEW);
            }
        });
        // The combined item is visible only in BNR phase 1 (see initBNRItems) and goes through the
        // same gate as the other items.
        mBackupRestoreMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkStatusBeforeOpeningPage(PAGE_PHASE1_BACKUP_RESTORE_VIEW);
            }
        });
    }

    @Override
    public void onStart() {
        android.util.Log.i(TAG, "onStart()");
        super.onStart();
        // Set here rather than at construction, so click handlers that can run earlier check it
        // for null.
        mHostManagerInterface = HostManagerInterface.getInstance();
        isUPSMode = Utilities.isUltraPowerSavingMode(mConnBTAddrss);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.i(TAG, "mDeviceId : " + mDeviceId);
        connType = HostManagerUtils.getConnectedType(mDeviceId);
        // The host manager reports remote-connection results to mConnectionsGroupListener, and
        // connection changes reach mConnectionListener from here on.
        HostManagerInterface.getInstance().setConnectionsGroupListener(mConnectionsGroupListener);
        ConnectionManager.getInstance().subscribe(mConnectionListener);
        // The row is cleared to unclickable on each tap by onClick; onResume makes it clickable
        // again.
        mAccountlayout.setOnClickListener(this);

        setRemoteConnectionLayout();
        // When the screen was opened from elsewhere, or with launch_flag "backup_data", the up
        // button also finishes every activity back to "MainInfoActivity".
        boolean fromOthers = getActivity().getIntent().
                getBooleanExtra("fromOthers", false);
        if (!fromOthers && "backup_data".equals(
                getActivity().getIntent().getStringExtra("launch_flag"))) {
            fromOthers = true;
        }
        setUpButtonListener(fromOthers, "251");
        setHintView();
        // handle btdisconnection case
        if(mConnBTAddrss == null || mConnBTAddrss.isEmpty() || !isBTConnected(mConnBTAddrss) || isUPSMode) {
            setEnabledBNRItems(false);
        }
        isAutoBackupChecked = BNRUtil.getAutoBackupStatus(mHostManagerInterface, mDeviceId);
        android.util.Log.i(TAG, "onStart() - isAutoBackupChecked: " + isAutoBackupChecked);
        mAutoBackupItem.setChecked(isAutoBackupChecked);
        // The accessibility text reads as the title, then "On" or "Off", then "Switch", matching
        // the switch state just loaded.
        mAutobackupStateDescrtiption = isAutoBackupChecked ? "On" : "Off";
        mAutoBackupItem.setContentDescription(
                getActivity().getResources().getString(R.string.cloud_auto_backup) + ", " + mAutobackupStateDescrtiption
                        + ", Switch");
        // Where isChinaModel is true and auto-backup is off, turning it on needs the agreement
        // dialog first, and the flag routes the agree button back to the switch action. This path
        // checks no stored agreement, unlike the backup item. Turning it off, or any other model,
        // goes straight to the gate.
        mAutoBackupSwitchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostManagerUtils.isChinaModel(getContext()) && !isAutoBackupChecked) {
                    android.util.Log.d(TAG, "Device is China model");
                    isAutoBackupSwitchedPressed = true;
                    BNRAgreementDialog bnrAgreementDialog = new BNRAgreementDialog(mContext,
                            bnrAgreementDialogCallback);
                    bnrAgreementDialog.show();
                } else {
                    android.util.Log.d(TAG, "Device is not China model");
                    checkNetworkStatusBeforeOpeningPage(PAGE_AUTO_BACKUP_SWITCH);
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.runestone.onoff");
        // Only senders holding this permission reach mRunestoneReceiver; it is unregistered in
        // onStop, pairing with this registration on every start.
        getActivity().registerReceiver(mRunestoneReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        ((HMSecondFragmentActivity) getActivity()).addExcludedClassForDisconnection(HMAccountAndBackupFragment.class);
        // Records the stored remote-connection value as 1 or 0 and the sign-in state as text in
        // the preference logs under ids "2322" and "2328".
        if (mHostManagerInterface.getThreeGSettingValue(mDeviceId)) {
            SALogUtil.registerPrefDetailSALog(getActivity(), "2322", 1L);
        } else {
            SALogUtil.registerPrefDetailSALog(getActivity(), "2322", 0L);
        }

        if (SamsungAccountUtils.isSignedIn(mContext)) {
            SALogUtil.registerPrefDetailSALog(getActivity(), "2328", "Signed in");
        } else {
            SALogUtil.registerPrefDetailSALog(getActivity(), "2328", "Signed out");
        }
    }

    /**
     * Can be called from a broadcast after the fragment has left its activity, hence the early
     * return. The row is shown only when the host manager's menu status is true and isBTConnected
     * is true; otherwise it and the divider are hidden. The remote row gets corner flag 0x00000001
     * when the row below is shown and 0x00000003 when it is hidden.
     */
    private void showRunestoneMenu() {
        if (getActivity() == null || !isAdded()) {
            android.util.Log.i(TAG, "Fragment currently not added to its activity. ");
            return;
        }
        boolean isRuneStoneAvailable = HostManagerInterface.getInstance().getMenuStatus();
        boolean bTConnected = isBTConnected(mConnBTAddrss);

        android.util.Log.i(TAG, "showRunestoneMenu: isRuneStoneAvailable " + isRuneStoneAvailable + " isBTConnected " + bTConnected);
        if(isRuneStoneAvailable && bTConnected){
            subtextMain = getResources().getString(R.string.runestone_subtext_new);
            subtextAccount = getResources().getString(R.string.runestone_subtext_account_new, mSALoginId);
            subtextPaused = getResources().getString(R.string.runestone_subtext_paused);
            subtextUnused = getResources().getString(R.string.runestone_subtext_not_in_use);

            // The click target depends on the signed-in id: with no id, a tap starts sign-in
            // through handleAccountLayoutClick; with an id, it opens
            // HMCustomizationServiceFragment and the subtext names that account.
            if (TextUtils.isEmpty(mSALoginId)) {
                mRunestoneLayout.setSubText2(subtextUnused);
                mRunestoneLayout.setOnClickListener(view -> {
                    android.util.Log.i(TAG, "onclick Runestone but samsung accoutn not signed in");
                    handleAccountLayoutClick();
                });
            }
            else {
                mRunestoneLayout.setSubText2(subtextAccount);
                mRunestoneLayout.setOnClickListener(view -> {
                    android.util.Log.i(TAG, "onclick Runestone Setting");
                    Navigator.startActivityFromResult(getActivity(), HMCustomizationServiceFragment.class, null);
                });
            }
            mRunestoneLayout.setVisibility(View.VISIBLE);
            mRemoteConnDivider.setVisibility(View.VISIBLE);
            mRemoteConnLayout.setBackgroundWithRoundedCorner(0x00000001);
        } else {
            mRunestoneLayout.setVisibility(View.GONE);
            mRemoteConnDivider.setVisibility(View.GONE);
            mRemoteConnLayout.setBackgroundWithRoundedCorner(0x00000003);
        }

    }

    /**
     * Both conditions are needed: the ConnectionManager status must be true and the connection
     * type for this address must be 1. The local connType shadows the field, so the field is left
     * unchanged.
     */
    private boolean isBTConnected(String address) {
        int connType = HostManagerUtils.getConnectedType(address);

        return ConnectionManager.getInstance().getConnectionStatus() && (connType == 1);
    }

    /**
     * Re-evaluates the visibility of mRunestoneLayout whenever the on/off broadcast arrives; other
     * actions and a null intent are ignored.
     */
    private BroadcastReceiver mRunestoneReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            android.util.Log.i(TAG,"onReceive: ");
            if(intent == null){
                android.util.Log.i(TAG,"onReceive: intent is null");
                return;
            }

            String action = intent.getAction();
            if(action != null){
                if(action.equals("com.samsung.android.runestone.onoff")){
                    android.util.Log.i(TAG,"onReceive: show runestone menu" );
                    showRunestoneMenu();
                }
            }

        }
    };

    /**
     * Sign-in for the BNR gate. Results arrive as REQUEST_CODE_SA_SIGNIN on the mIsSamsungDevice
     * path or as 1998 on the web-view path, and both success branches call
     * processOpeningPage(pageno).
     */
    private void SALoginProcess() {
        android.util.Log.i(TAG, "SALoginProcess()");
        if (mIsSamsungDevice) {
            SamsungAccountUtils.launchSamsungAccountLogin(this, "com.samsung.android.gearrplugin",
                    REQUEST_CODE_SA_SIGNIN);
        } else {
            Intent intent = new Intent(getActivity(), SAWebViewActivity.class);
            intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
            startActivityForResult(intent, 1998);
        }
    }

    /**
     * Both dialog buttons rerun the gate for the same page, so while the network is still missing
     * the dialog simply reappears. Each call replaces mDataConnectionDialog, and onDestroy
     * dismisses only the latest one.
     */
    private void showConnectionDialog(final int page) {
        mDataConnectionDialog = new DataConnectionDialog(mContext);

        mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkStatusBeforeOpeningPage(page);

            }
        });
        mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkStatusBeforeOpeningPage(page);
            }
        });
        mDataConnectionDialog.showDataConnectionDialog();
    }

    /**
     * Signed in: shows the data-connection dialog if DataConnectionDialog asks for it, otherwise
     * opens the page now. Not signed in: with mIsSamsungDevice true, sign-in starts at once;
     * otherwise the network is checked first, and sign-in starts only if it is available. For
     * example, a signed-out user with no network on the web-view path sees the data-connection
     * dialog, and Retry comes back here.
     */
    private void checkNetworkStatusBeforeOpeningPage(int pageno) {
        this.pageno = pageno;
        final boolean samsungAccSignedIn = BNRUtil.isSamsungAccountSignedIn(mContext, mConnBTAddrss);
        android.util.Log.i(TAG, "checkNetworkStatusBeforeOpeningPage(" + pageno + ") - samsungAccSignedIn: " + samsungAccSignedIn);
        if (samsungAccSignedIn) {
            final  boolean needToDisplayDataDialog = DataConnectionDialog
                    .needToDisplayDataConnectionDialogWhileOpeningBNRPages(mContext);
            android.util.Log.i(TAG, "checkNetworkStatusBeforeOpeningPage(" + pageno + ") - needToDisplayDataDialog: "
                    + needToDisplayDataDialog);
            if (needToDisplayDataDialog) {
                showConnectionDialog(pageno);
            } else {
                processOpeningPage(pageno);
            }
        } else {
            if (mIsSamsungDevice) {
                android.util.Log.i(TAG, "checkNetworkStatusBeforeOpeningPage() - Start samsung login");
                SALoginProcess();
            } else {
                if (!BNRUtil.isNetworkAvailable(mContext)) {
                    android.util.Log.i(TAG, "No Internet connection. Show the data connection dialog");
                    showConnectionDialog(pageno);
                } else {
                    android.util.Log.i(TAG, "checkNetworkStatusBeforeOpeningPage() - Start non samsung login");
                    SALoginProcess();
                }
            }
        }
    }

    /**
     * Any page value outside the six constants is ignored and nothing opens.
     */
    private void processOpeningPage(int pageno) {
        switch (pageno) {
            case PAGE_DELETE_BACKUP:
                android.util.Log.i(TAG, "processOpeningPage() - PAGE_DELETE_BACKUP");
                Navigator.startSecondLvlFragment(mContext, HMManageCloudStorageActivity.class);
                break;
            case PAGE_BACKUP_DATA:
                android.util.Log.i(TAG, "processOpeningPage() - PAGE_BACKUP_DATA");
                Navigator.startSecondLvlFragment(mContext, HMBackupCloudActivity.class);
                break;
            case PAGE_RESTORE_DATA:
                android.util.Log.i(TAG, "processOpeningPage() - PAGE_RESTORE_DATA");
                Navigator.startSecondLvlFragment(mContext, HMRestoreCloudActivity.class);
                break;
            case PAGE_AUTO_BACKUP_VIEW:
                android.util.Log.i(TAG, "processOpeningPage() - PAGE_AUTO_BACKUP_VIEW");
                Navigator.startSecondLvlFragment(mContext, HMAutoBackupHelpFragment.class);
                break;
            case PAGE_AUTO_BACKUP_SWITCH:
                android.util.Log.i(TAG, "processOpeningPage() - PAGE_AUTO_BACKUP_SWITCH, isAutoBackupChecked: " + isAutoBackupChecked);
                // The value is flipped and shown before anything is sent. Turning on sends no
                // request here: it registers gdprErrorReceiver, asks the host manager for a check,
                // and dims and disables the switch until the receiver's reply re-enables it and
                // sends the request. Turning off sends the request at once; a failure is only
                // logged, and the switch stays off.
                isAutoBackupChecked = !isAutoBackupChecked;
                mAutoBackupItem.setChecked(isAutoBackupChecked);
                // sending log to turn on/off auto backup
                SALogUtil.insertSALog("251", 7432L, "auto_backup",
                        BNRUtil.getSALoggingToggleText(isAutoBackupChecked));
                if (isAutoBackupChecked) {
                    registerGDPRErrorReceiver();
                    HostManagerInterface.getInstance().checkSCloudGDPRError();
                    enableAutoBackupMenu(false);
                } else {
                    try {
                        BNRUtil.sendAutoBackupChangeRequest(mContext, mHostManagerInterface, mDeviceId,
                                isAutoBackupChecked);
                    } catch (Exception e) {
                        android.util.Log.e(TAG, "exception in mAutoBackupItem.onCheckedChanged()", e);
                    }
                }
                break;
            case PAGE_PHASE1_BACKUP_RESTORE_VIEW:
                android.util.Log.i(TAG, "processOpeningPage() - PAGE_PHASE1_BACKUP_RESTORE_VIEW");
                Navigator.startSecondLvlFragment(mContext, HMBackupRestoreCloudActivity.class);
                break;
        }
    }

    /**
     * Dims to 0.4 alpha and disables both the row and its switch container, or restores full alpha
     * and enables both; the Boolean is unboxed, so a null argument would throw.
     */
    private void enableAutoBackupMenu(Boolean flag) {
        if (flag) {
            mAutoBackupItem.setAlpha(1f);
        } else {
            mAutoBackupItem.setAlpha(0.4f);
        }
        mAutoBackupItem.setEnabled(flag);
        mAutoBackupSwitchContainer.setEnabled(flag);
    }

    /**
     * Shared by the backup item's click and the agreement dialog's agree button; only a running
     * restore blocks it with a toast, otherwise the gate runs for PAGE_BACKUP_DATA.
     */
    private void handleAfterBackupDataClicked() {
        SALogUtil.insertSALog("251", 7430L, "backup_data");
        if (mHostManagerInterface != null) {
            currrentBNRStatus = mHostManagerInterface.getCurrentBNRStatus();
        }

        if (BNRUtil.isRestoreInProgress(currrentBNRStatus)) {
            String message = getResources().getString(R.string.cant_backup_watch_while_restoring);
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        } else {
            checkNetworkStatusBeforeOpeningPage(PAGE_BACKUP_DATA);
        }
    }

    /**
     * Chooses HMResetFragment when the device has no eSIM profiles or eSIMUtil says to hide
     * profile removal, and HMEsimResetFragment otherwise. Both buttons carry the same label, log
     * ids and "open"="reset" extra; the hint is then enabled or dimmed by
     * HostManagerUtils.isBTConnected.
     */
    public void setHintView() {

        ArrayList<HintButtonInfo> list = new ArrayList<>();

        String deviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        ProfileInfo profileInfo = eSIMUtil.getEnabledProfileInfo(deviceId);
        HintButtonInfo item;
        if (eSIMUtil.getESIMProfileCount(deviceId) ==0 || eSIMUtil.shouldHideRemovingProfile(profileInfo)) {
            item = new HintButtonInfo(getString(R.string.reset), HMResetFragment.class,
                    "251", 1123L,
                    "RelativeLink_AccountBnR_to_Reset",
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("open", "reset");
                        }
                    });
        } else {
            item = new HintButtonInfo(getString(R.string.reset), HMEsimResetFragment.class,
                    "251", 1123L,
                    "RelativeLink_AccountBnR_to_Reset",
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("open", "reset");
                        }
                    });
        }

        list.add(item);
        mHintView.setButtons(list);
        boolean btConnection = HostManagerUtils.isBTConnected(mContext);
        setMenuEnableStatus(btConnection);
    }

    /**
     * Enablement and dimming move together: true gives full alpha and clickable buttons, false
     * gives 0.4 alpha and disabled buttons.
     */
    private void setMenuEnableStatus(boolean flag) {
        float alpha = flag ? 1f : 0.4f;
        mHintView.setEnabled(flag);
        mHintView.setAlpha(alpha);
        mHintView.setButtonEnabled(flag);
    }

    /**
     * Overload called from onStart with screen id "251". It logs the tap, finishes this activity,
     * and first clears the stack back to "MainInfoActivity" only when fromOthers is true.
     */
    public void setUpButtonListener(final boolean fromOthers, final String screenId) {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromOthers) {
                    ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
                }
                Log.i(TAG, "setUpButtonListener - " + screenId);
                SALogUtil.insertSALog(screenId, 1000L, "Up button");
                getActivity().finish();
            }
        });
    }

    /**
     * Loads the stored remote-connection value into the switch and subtext, then wires clicks;
     * nothing is sent to the host manager here.
     */
    private void setRemoteConnectionLayout() {
        boolean remoteConnSetting = HostManagerInterface.getInstance().getThreeGSettingValue(mDeviceId);

        updateRemoteConnSubtext(remoteConnSetting);
        HostManagerInterface.getInstance().HMlogging(TAG, "setRemoteConnectionLayout() Remoteconnection settingValue : "
                + remoteConnSetting);
        mRemoteConnLayout.setChecked(remoteConnSetting);
        setRemoteConnectionSwitchOnClick();
        mRemoteConnLayout.setSwitchClickable(true);
        mRemoteConnLayout.setDividerVisibility(View.VISIBLE);
    }

    /**
     * A tap on the row goes to onClick, which opens the detail page, while a tap on the switch
     * itself goes to handleRemoteConnClick, which turns the setting on or off.
     */
    private void setRemoteConnectionSwitchOnClick() {
        mRemoteConnLayout.setOnClickListener(this);

        mRemoteConnLayout.getSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRemoteConnClick();
            }
        });
    }

    // result value will be returned in onActivityResult
    private void SALoginProcess(int requestCode) {
        // On the web-view path the requested token set depends on the code: GET_TOKEN_ALL_FOR_SCS
        // for the remote-connection code and GET_TOKEN_ALL for any other code.
        Log.i(TAG, "SALoginProcess() mIsSamsungDevice = " + mIsSamsungDevice + " requestCode : " + requestCode);
        if (mIsSamsungDevice) {
            SamsungAccountUtils.launchSamsungAccountLogin(this, "com.samsung.android.gearrplugin",
                    requestCode);
        } else {
            Intent intent = new Intent(getActivity(), SAWebViewActivity.class);
            if (requestCode == REQUEST_CODE_SA_SIGNIN_FROM_REMOTE_CONNECTION_MENU) {
                intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS);
            } else {
                intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Switches only the six BNR rows and the auto-backup switch container, each skipped while
     * still null; it changes neither alpha nor visibility, and callers set mRemoteConnLayout
     * separately.
     */
    private void setEnabledBNRItems(boolean flag) {
        if(mAutoBackupItem != null){
            mAutoBackupItem.setEnabled(flag);
        }
        if (mBackupMenuItem != null){
            mBackupMenuItem.setEnabled(flag);
        }
        if (mRestoreMenuItem != null){
            mRestoreMenuItem.setEnabled(flag);
        }
        if (mDeletBackupMenuItem != null){
            mDeletBackupMenuItem.setEnabled(flag);
        }
        if (mAutoBackupSwitchContainer != null){
            mAutoBackupSwitchContainer.setEnabled(flag);
        }
        if (mBackupRestoreMenuItem != null) {
            mBackupRestoreMenuItem.setEnabled(flag);
        }
    }

    /**
     * Reads its own isUPSMode for mDeviceId, shadowing the field. With isUPSMode set and connType
     * not -1, BNR items are disabled but the remote row stays enabled. Otherwise connType -1 or 2
     * disables both, and any other type enables both. For example isUPSMode true with connType -1
     * takes the first branch and disables both.
     */
    private void refreshUI() {
        connType = HostManagerUtils.getConnectedType(mDeviceId);
        boolean isUPSMode = Utilities.isUltraPowerSavingMode(mDeviceId);
        Log.i(TAG, "refreshUI() connType : " + connType);
        initBNRItems();

        if (!(isUPSMode && (connType != -1))) {
            if ((connType == -1) || (connType == 2)) {
                setEnabledBNRItems(false);
                mRemoteConnLayout.setEnabled(false);
            } else {
                setEnabledBNRItems(true);
                mRemoteConnLayout.setEnabled(true);
            }
        } else {
            setEnabledBNRItems(false);
            mRemoteConnLayout.setEnabled(true);
        }
        // The id is cleared before each lookup, so a signed-out state found on this pass removes
        // the old id.
        mSALoginId = null;
        if (mIsSamsungDevice) {
            Account[] accountList = SamsungAccountUtils.getAccountArray(mContext, "com.osp.app.signin");
            if (accountList != null && accountList.length > 0) {
                mSALoginId = accountList[0].name;
            }
        } else {
            HostManagerInterface sInterface = HostManagerInterface.getInstance();
            mSALoginId = sInterface.getPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                    "login_id");
        }
        boolean isLoggedIn = !TextUtils.isEmpty(mSALoginId);
        Log.i(TAG, "SA::SCS::onStart() SA Login ID exists? : " + isLoggedIn);
        // Signed in: shows the id, and on the web-view path disables the account row. Signed out:
        // hides the subtext and forces auto-backup off, both on the switch and through
        // BNRUtil.changeAutoBackupValueWithoutRequestToGear; a failure there is only logged.
        if (isLoggedIn) {
            mAccountlayout.setSubTextVisibility(View.VISIBLE);
            mAccountlayout.setSubText(mSALoginId);
            if (!mIsSamsungDevice) {
                mAccountlayout.setEnabled(false);
            }
        } else {
            mAccountlayout.setSubTextVisibility(View.GONE);
            isAutoBackupChecked = false;
            mAutoBackupItem.setChecked(isAutoBackupChecked);
            try{
                BNRUtil.changeAutoBackupValueWithoutRequestToGear(mHostManagerInterface, mDeviceId, isAutoBackupChecked);
            }catch(Exception e){
                android.util.Log.e(TAG,"exception in refreshUI()" + e.getMessage(),e);
            }
        }
        // Runs last because the click target of mRunestoneLayout depends on the mSALoginId just
        // refreshed above.
        showRunestoneMenu();
    }

    @Override
    public void onResume() {
        android.util.Log.i(TAG, "onResume()");
        super.onResume();
        refreshUI();
        // onClick clears clickability on every tap, so this is what makes the two rows tappable
        // again after returning from the detail page or account settings.
        mAccountlayout.setClickable(true);
        mRemoteConnLayout.setClickable(true);
        // In right-to-left layouts the heading text is aligned to the view start.
        if (HostManagerUtils.isRTL(mContext)) {
            textViewBackupAndRestore.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
    }

    @Override
    public void onPause() {
        android.util.Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart, so the receiver is active only while the screen
        // is started.
        getActivity().unregisterReceiver(mRunestoneReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        android.util.Log.i(TAG, "onDestory()");

        // update SA log for auto backup
        BNRUtil.updateSALogForAutoBackup(mContext, isAutoBackupChecked);
        try {
            getActivity().unregisterReceiver(mLoginSuccessReceiver);
        } catch (Exception e)  {
            e.printStackTrace();
        }

        // Safe to call whether or not a check is pending, since the flag guards it; the last
        // data-connection dialog and any scheduled button highlight are also cleared here.
        unregisterGDPRErrorReceiver();

        if (mDataConnectionDialog != null) {
            mDataConnectionDialog.dismiss();
            mDataConnectionDialog = null;
        }
        // remove button hint highlight handler
        SearchUtil.removeButtonHandler();
        super.onDestroy();
    }

    /**
     * Dispatches on request code. The remote-connection code turns the setting on or off, the
     * account-menu code only waits for token data, REQUEST_CODE_SA_SIGNIN and 1998 resume the
     * saved BNR page, and any other code, such as 5001 from the battery dialog, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "SCS::UI::onActivityResult() ** requestCode : " + requestCode + " resultCode : "
                + resultCode);

        if (requestCode == REQUEST_CODE_SA_SIGNIN_FROM_REMOTE_CONNECTION_MENU) {
            if (mIsSamsungDevice) {
                // On success the SCS token set is requested and the waiting dialog stays until the
                // host manager's reply; any other result tells the host manager to turn the
                // setting off and unchecks the switch.
                if (resultCode == RESULT_OK_SA_SIGNIN) {
                    int mode = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS);
                    HostManagerInterface.getInstance().requestToken(mode, mDeviceId);
                    runWaitingDialog();
                    checkBatteryOptimizingSetting();
                } else {
                    HostManagerInterface.getInstance().request3GConnectionSetting(false);
                    updateRemoteConnSetting(false);
                }
            } else {
                // 0xFFFFFFFF is the int -1, the same success code as RESULT_OK_SA_SIGNIN. A result
                // of -3 also shows the network error dialog after the setting is turned off.
                if (resultCode == 0xFFFFFFFF) {
                    runWaitingDialog();
                    checkBatteryOptimizingSetting();
                } else {
                    HostManagerInterface.getInstance().request3GConnectionSetting(false);
                    updateRemoteConnSetting(false);
                    if (resultCode == -3) {
                        showErrorDialog(getString(R.string.title_dialog_pm_error),
                                getString(R.string.sa_network_error_text));
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_SA_SIGNIN_FROM_ACCOUNT_MENU && resultCode == RESULT_OK_SA_SIGNIN) {
            android.util.Log.i(TAG, "onActivityResult() waiting for all token data is written to pref");
            runWaitingDialogWithTimeOut(10000);
        } else if (requestCode == REQUEST_CODE_SA_SIGNIN) {
            // Covers a result that arrives while mHostManagerInterface is still null.
            if (mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }
            // Tokens are requested for mConnBTAddrss, and the page saved in pageno opens straight
            // away; a failed sign-in leaves the user on this screen.
            if (resultCode == RESULT_OK_SA_SIGNIN) {
                android.util.Log.i(TAG, "SCS::UI::REQUEST_CODE_SA_SIGNIN::onActivityResult() RESULT_OK");
                int mode = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                mHostManagerInterface.requestToken(mode, mConnBTAddrss);
                processOpeningPage(pageno);
            } else {
                android.util.Log.v(TAG, "SCS::UI::REQUEST_CODE_SA_SIGNIN::onActivityResult() RESULT_FAIL");
            }
        } else if (requestCode == 1998) {
            // Web-view sign-in for a BNR page: -1 opens the saved page, -3 shows a network error
            // dialog, and any other result does nothing.
            if (resultCode == -1) {
                processOpeningPage(pageno);
            } else {
                if (resultCode == -3) {
                    CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 1);
                    commonDialog.createDialog();
                    commonDialog.setTitle(getString(R.string.title_dialog_pm_error));
                    commonDialog.setMessage(getString(R.string.sa_network_error_text));
                    commonDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * The stored preference value is only logged; the switch, subtext and local preferences all
     * follow the value passed in.
     */
    private void updateRemoteConnSetting(boolean settingValue) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        boolean prefValue = HostManagerInterface.getInstance().getThreeGSettingValue(deviceId);

        HostManagerInterface.getInstance().HMlogging(TAG, "value from pref : " + prefValue + " value from msg : "
                + settingValue);

        mRemoteConnLayout.setChecked(settingValue);

        updateRemoteConnSubtext(settingValue);
        updatePrefernceForRemoteControlFMG(settingValue);
    }

    /**
     * Without a data network, this shows a dialog whose OK button opens the Wi-Fi settings;
     * nothing is toggled and no request is sent. With a network, a model where isChinaModel is
     * true needs the agreement dialog first, and any other model goes straight to
     * remoteTurnOnProcess.
     */
    private void remoteTurnOnIfNetworkAvailable() {
        if (!SharedCommonUtils.isDataNetworkAvailable(mContext)) {
            networkCheckDialog = new CommonDialog(mContext, 1, 0, 3);
            networkCheckDialog.createDialog();

            networkCheckDialog.setCancelable(false);
            networkCheckDialog.setTitle(getString(R.string.title_network_check_dialog));
            networkCheckDialog.setMessage(getString(R.string.desc_network_check_dialog));
            networkCheckDialog.setTextToOkBtn(getString(R.string.button_text_wifi_settings));
            networkCheckDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    mContext.startActivity(intent);
                    if (networkCheckDialog != null && networkCheckDialog.isShowing()) {
                        networkCheckDialog.dismiss();
                    }
                }
            });
            networkCheckDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    networkCheckDialog.cancel();
                }
            });
        } else {
            if (SharedCommonUtils.isChinaModel(getActivity())) {
                checkChinaSecondaryFunctionScenario();
            } else {
                remoteTurnOnProcess();
            }
        }
    }

    /**
     * Agreeing continues with remoteTurnOnProcess; declining only unchecks the switch, since
     * nothing else was changed yet.
     */
    private void checkChinaSecondaryFunctionScenario() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ChinaSCSAgreementDialog chinaSCSAgreementDialog = new ChinaSCSAgreementDialog(fragmentManager,
                new ChinaSCSAgreementDialog.IDialogButtonListener() {
                    @Override
                    public void onPositiveButtonPressed() {
                       remoteTurnOnProcess();
                    }

                    @Override
                    public void onNegativeButtonPressed() {
                        mRemoteConnLayout.setChecked(false);
                    }
                });
        chinaSCSAgreementDialog.show(fragmentManager, "");
    }

    /**
     * "Signed in" means SamsungAccountUtils.isSignedIn when mIsSamsungDevice is true, and a
     * non-empty stored access token otherwise. When signed out, sign-in starts and
     * onActivityResult finishes the job. When signed in, the UI and preferences turn on first,
     * then the SCS token set is requested, and the waiting dialog stays until
     * mConnectionsGroupListener reports end_progress or the data-updated broadcast arrives.
     */
    private void remoteTurnOnProcess() {
        boolean isSamsungDevice = mIsSamsungDevice;
        boolean signedIn = SamsungAccountUtils.isSignedIn(mContext);
        String token = HostManagerInterface.getInstance()
                .getPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                        "access_token");
        if (!isSamsungDevice) {
            signedIn = !TextUtils.isEmpty(token);
        }
        HostManagerInterface.getInstance().HMlogging(TAG,
                "SCS::UI::remoteTurnOnProcess()::isSignedIn = " + signedIn);

        if (!signedIn) {
            // request account sign in to samsung server.
            SALoginProcess(REQUEST_CODE_SA_SIGNIN_FROM_REMOTE_CONNECTION_MENU);
        } else {
            mRemoteConnLayout.setChecked(true);
            updateRemoteConnSubtext(true);
            updatePrefernceForRemoteControlFMG(true);
            int mode = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS);
            HostManagerInterface.getInstance().requestToken(mode, mDeviceId);
            runWaitingDialog();
            checkBatteryOptimizingSetting();
        }
    }

    /**
     * The switch, subtext and preferences are turned off before the host manager is asked, so the
     * screen shows off without waiting for a reply.
     */
    private void runRemoteTurnOffProcess() {
        mRemoteConnLayout.setChecked(false);
        updateRemoteConnSubtext(false);
        updatePrefernceForRemoteControlFMG(false);

        // deny gear remote connectivity
        HostManagerInterface.getInstance().request3GConnectionSetting(false);
    }

    /**
     * Kept so that only one battery-optimisation dialog is visible at a time.
     */
    private CommonDialog batteryOptimizingDialog = null;

    /**
     * Runs only on API 23 or higher, where isIgnoringBatteryOptimizations exists, and does nothing
     * if "com.samsung.accessory" is already exempt. A new dialog is built when none exists or the
     * old one is not showing; if one is showing, the method returns.
     */
    public void checkBatteryOptimizingSetting() {
        HostManagerInterface.getInstance().HMlogging(TAG, "checkBatteryOptimizingSetting()");

        if (Build.VERSION.SDK_INT >= 23) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

            boolean isIgnored = pm.isIgnoringBatteryOptimizations("com.samsung.accessory");
            HostManagerInterface.getInstance().HMlogging(TAG, "isIgnored(com.samsung.accessory) = "
                    + isIgnored);
            if (!isIgnored) {
                if (batteryOptimizingDialog == null || (batteryOptimizingDialog != null
                        && batteryOptimizingDialog.isShowing() == false)) {
                    batteryOptimizingDialog = new CommonDialog(mContext, 1, 9, 3);
                    batteryOptimizingDialog.createDialog();
                } else if (batteryOptimizingDialog.isShowing()) {
                    HostManagerInterface.getInstance().HMlogging(TAG,
                            "checkBatteryOptimizingSetting()::popup is already showing...");
                    return;
                }

                String desc = mContext.getResources().getString(R.string.battery_optimization_popup_desc);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout bodyContentsLayout = (LinearLayout) inflater.inflate(R.layout.popup_stay_connected_body,
                        null);
                TextView desctx = (TextView) bodyContentsLayout.findViewById(R.id.popup_message_textview);
                desctx.setText(desc);
                batteryOptimizingDialog.setTitle(
                        mContext.getResources().getString(R.string.keep_gear_connected_title));
                LinearLayout scrollViewLayout = (LinearLayout) batteryOptimizingDialog
                        .getLayout(R.id.popup_scroll_message_layout);
                // If the dialog has no scroll container, the body text is not added and the dialog
                // shows only its title and buttons.
                if (scrollViewLayout != null) {
                    scrollViewLayout.removeAllViews();
                    scrollViewLayout.addView(bodyContentsLayout);
                }
                batteryOptimizingDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        batteryOptimizingDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:com.samsung.accessory"));
                        // Opens the system screen that asks to exempt the package; its result,
                        // code 5001, is not handled in onActivityResult.
                        startActivityForResult(intent, 5001);
                    }
                });
                batteryOptimizingDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        batteryOptimizingDialog.dismiss();
                    }
                });
                batteryOptimizingDialog.show();
            }
        }
    }

    /**
     * Writes the remote value to "remoteconnectionpreference". Turning it off also clears the flag
     * in "findMyDeviceControlRemotelyPref", but turning it on does not set that flag back. apply()
     * saves in the background, and the Boolean is unboxed, so null would throw.
     */
    private void updatePrefernceForRemoteControlFMG(Boolean isEnabled) {
        SharedPreferences threeGSettingPreference = mContext
                .getSharedPreferences("remoteconnectionpreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = threeGSettingPreference.edit();
        editor.putBoolean("threeGvalueFromsettings", isEnabled);
        editor.apply();
        if (!isEnabled) {
            SharedPreferences findMyDevicePreference = mContext
                    .getSharedPreferences("findMyDeviceControlRemotelyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = findMyDevicePreference.edit();
            editor1.putBoolean("findMyDeviceControlRemotelyPref", isEnabled);
            editor1.apply();
        }
    }

    /**
     * Relies on dismissWaitingDialog seeing the new dialog as showing; it schedules the dismissal
     * only if isShowing() is already true at the call.
     */
    private void runWaitingDialogWithTimeOut(int timeOut) {
        runWaitingDialog();
        dismissWaitingDialog(timeOut);
    }

    /**
     * Each call replaces mWaitingDialog. The dialog cannot be cancelled by back or an outside
     * touch, so it closes only through dismissWaitingDialog.
     */
    private void runWaitingDialog() {
        Log.i(TAG, "SCS::UI::runRemoteTurnOnDialog()");
        mWaitingDialog = new CommonDialog(mContext, 0, 4, 0);
        mWaitingDialog.createDialog();
        mWaitingDialog.setMessage(getResources().getString(R.string.ss_forwarding_calls_to_gear_progress));
        mWaitingDialog.setCancelable(false);
        mWaitingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Checks at call time that a dialog is showing and that the fragment is added and not being
     * removed, then dismisses after exitDelay ms. The runnable checks the dialog again and clears
     * the reference, so a second scheduled dismissal does nothing.
     */
    private void dismissWaitingDialog(int exitDelay) {
        if (mWaitingDialog != null && mWaitingDialog.isShowing() && isAdded() && !isRemoving()) {
            Log.i(TAG, "SCS::UI::dismissManager()");
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "SCS::UI::disableManager run()");
                    if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
                        mWaitingDialog.dismiss();
                        mWaitingDialog = null;
                    }
                }
            }, exitDelay);
        }
    }

    /**
     * Maps the host manager's error code to a popup: "SAC_0102" asks the user to sign in, four
     * codes have their own texts, and "SAC_0402" shows nothing. Any other code reuses the 0401
     * texts with the code appended; for example "SAC_9999" gives the 0401 title and description
     * followed by " SAC_9999".
     */
    public void showSAErrorPopup(String errorCode) {
        HostManagerInterface.getInstance().HMlogging(TAG, "showSAErrorPopup() starts... errorCode : " + errorCode);

        if (TextUtils.isEmpty(errorCode)) {
            return;
        }

        switch (errorCode) {
            case "SAC_0102":
                showSALogInPopup();
                break;
            case "SAC_0203":
                showErrorStringPopup(getString(R.string.sa_error_0203_title),
                        getString(R.string.sa_error_0203_desc));
                break;
            case "SAC_0301":
                showErrorStringPopup(getString(R.string.sa_error_0301_title),
                        getString(R.string.sa_error_0301_desc));
                break;
            case "SAC_0302":
                showErrorStringPopup(getString(R.string.sa_error_0302_title),
                        getString(R.string.sa_error_0302_desc));
                break;
            case "SAC_0401":
                showErrorStringPopup(getString(R.string.sa_error_0401_title),
                        getString(R.string.sa_error_0401_desc));
                break;
            case "SAC_0402":
                break;
            default:
                showErrorStringPopup(getString(R.string.sa_error_0401_title),
                        getString(R.string.sa_error_0401_desc) + " " + errorCode);
                break;
        }
    }

    private void showErrorStringPopup(String title, String message) {
        Log.i(TAG, "SCS::UI::showErrorStringPopup()  error_string_dialog = " + mErrorDialog);

        // Skips a second error while one is still visible, so repeated host-manager messages do
        // not stack dialogs.
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            return;
        }

        mErrorDialog = new CommonDialog(mContext, 1, 0, 1);
        mErrorDialog.createDialog();
        mErrorDialog.setTitle(title);
        mErrorDialog.setMessage(message);
        mErrorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorDialog.dismiss();
            }
        });
    }

    /**
     * OK starts sign-in with the remote-connection code, so a success turns the setting on through
     * onActivityResult; Cancel tells the host manager to turn the setting off.
     */
    private void showSALogInPopup() {
        CommonDialog commonDialog;
        commonDialog = new CommonDialog(mContext, 1, 0, 3);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.login_to_samsung_account));
        commonDialog.setMessage(getString(R.string.login_to_samsung_account_full_desc));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALoginProcess(REQUEST_CODE_SA_SIGNIN_FROM_REMOTE_CONNECTION_MENU);
                commonDialog.dismiss();
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HostManagerInterface.getInstance().request3GConnectionSetting(false);
                commonDialog.cancel();
            }
        });
    }

    /**
     * Unlike showErrorStringPopup, this one is not de-duplicated; each call builds a new dialog.
     */
    private void showErrorDialog(String title, String message) {
        Log.i(TAG, "showErrorDialog = " + message);
        CommonDialog dialog = new CommonDialog(mContext, 1, 0, 1);
        dialog.createDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every tapped view is made unclickable to block repeated taps; onResume restores the two
        // rows, but a view with any other id stays unclickable until then.
        int id = v.getId();
        v.setClickable(false);
        if (id == R.id.SamsungAccount) {
            handleAccountLayoutClick();
        } else if (id == R.id.RemoteConnSettingLinear) {
            SALogUtil.insertSALog("251", 2320L, "Remote connection_Detail");
            Navigator.startActivityFromResult(getActivity(), HMAccountAndBackupRemoteFragment.class, null);
        }
    }

    /**
     * Blocks further taps on the row for 500 ms. settingValue is the inverse of isChecked(): when
     * isChecked() reports true, settingValue is false and the off-to-on path runs with its logs,
     * and when it reports false the off path runs.
     */
    private void handleRemoteConnClick() {
        HostManagerInterface.getInstance().HMlogging(TAG, "handleRemoteConnClick() mRemoteConnLayout is null ? "
                + (mRemoteConnLayout == null));
        if (mRemoteConnLayout != null) {
            mRemoteConnLayout.setClickable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRemoteConnLayout != null) {
                        mRemoteConnLayout.setClickable(true);
                    }
                }
            }, 500);
            boolean settingValue = !mRemoteConnLayout.isChecked();
            HostManagerInterface.getInstance().HMlogging(TAG, "handleRemoteConnClick() set values from "
                    + settingValue + " to " + !settingValue);
            if (!settingValue) {
                LoggerUtil.insertLog(mContext, "G009", "off_to_on");
                LoggerUtil.insertLog(mContext, "C006", "1000");
                SALogUtil.insertSALog("237", 2321L, "Remote connection_Switch", "Off->On");
                remoteTurnOnIfNetworkAvailable();
            } else {
                SALogUtil.insertSALog("237", 2321L, "Remote connection_Switch", "On->Off");
                runRemoteTurnOffProcess();
            }
        }
    }

    /**
     * When mIsSamsungDevice is true, a signed-in user with at least one account is sent to the
     * account settings action, and a signed-out user starts sign-in. On the web-view path, sign-in
     * starts only when no id is stored; otherwise the tap does nothing.
     */
    private void handleAccountLayoutClick() {
        SALogUtil.insertSALog("239", 2213L, "Samsung account");
        if (mContext != null) {
            if (mIsSamsungDevice) {
                if (SamsungAccountUtils.isSignedIn(mContext)) {
                    Account[] accountList = SamsungAccountUtils.getAccountArray(mContext, "com.osp.app.signin");

                    if (accountList != null && accountList.length > 0) {
                        Intent intentSettingSA = new Intent("com.msc.action.samsungaccount.accountsetting");
                        getContext().startActivity(intentSettingSA);
                    }
                } else {
                    SALoginProcess(REQUEST_CODE_SA_SIGNIN_FROM_ACCOUNT_MENU);
                }
            } else {
                if (TextUtils.isEmpty(mSALoginId)) {
                    SALoginProcess(REQUEST_CODE_SA_SIGNIN_FROM_ACCOUNT_MENU);
                }
            }
        }
    }

    /**
     * "On" shows the on text. "Off" picks one of four subtitles by whether Utilities.isChinaModel
     * is true and whether the watch lacks the "voicecall" feature; for example a non-China model
     * without voicecall shows threeg_connection_subtitle_btmodel.
     */
    private void updateRemoteConnSubtext(boolean isOn) {
        if (isOn) {
            mRemoteConnLayout.setSubText(getResources().getString(R.string.on_text));
        } else {
            boolean isBtModel = !Utilities.isSupportFeatureWearable(
                    mDeviceId, "voicecall");
            if (Utilities.isChinaModel()) {
                mRemoteConnLayout.setSubText(isBtModel
                        ? R.string.threeg_connection_subtitle_btmodel_chn
                        : R.string.threeg_connection_subtitle_chn);
            } else {
                if (isBtModel) {
                    mRemoteConnLayout.setSubText(R.string.threeg_connection_subtitle_btmodel);
                } else {
                    mRemoteConnLayout.setSubText(R.string.threeg_connection_subtitle);
                }
            }
        }
    }

    /**
     * Phase 2 or higher shows the separate auto-backup, backup, restore and storage rows and
     * dividers and hides the combined item. Below 2, those rows are hidden; phase 1 shows the
     * combined item, and phase 0 leaves its visibility as the layout set it.
     */
    private void initBNRItems() {
        if (mHostManagerInterface != null) {
            currrentBNRStatus = mHostManagerInterface.getCurrentBNRStatus();
        }
        android.util.Log.i(TAG, "initBNRItems() - currrentBNRStatus ; " + currrentBNRStatus);
        BnRPhaseData phase = BNRUtil.getBNRPhase(mDeviceId);
        if (phase.getBnrPhase() < 2) {
            mAutoBackupItem.setVisibility(View.GONE);
            mBackupMenuItem.setVisibility(View.GONE);
            mRestoreMenuItem.setVisibility(View.GONE);
            mDeletBackupMenuItem.setVisibility(View.GONE);
            mAutoBackupDivider.setVisibility(View.GONE);
            mBackupDivider.setVisibility(View.GONE);
            mRestoreDivider.setVisibility(View.GONE);
            if (phase.getBnrPhase() == 1) {
                mBackupRestoreMenuItem.setVisibility(View.VISIBLE);
            }
        } else {
            mBackupRestoreMenuItem.setVisibility(View.GONE);
            mAutoBackupItem.setVisibility(View.VISIBLE);
            mBackupMenuItem.setVisibility(View.VISIBLE);
            mRestoreMenuItem.setVisibility(View.VISIBLE);
            mDeletBackupMenuItem.setVisibility(View.VISIBLE);
            mAutoBackupDivider.setVisibility(View.VISIBLE);
            mBackupDivider.setVisibility(View.VISIBLE);
            mRestoreDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUpButtonListener() {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackManager.getInstance().finishAllActivity("MainInfoActivity");
            }
        });
    }

    /**
     * The dialog is created once and reused, so later errors only show it again.
     */
    private void showGDPRErrorPopup() {
        android.util.Log.i(TAG, "showGDPRErrorPopup() - called");
        if (gdprErrorDialog == null) {
            gdprErrorDialog = BNRUIUitl.createGDPRErrorDialog(mContext);
            gdprErrorDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gdprErrorDialog.dismiss();
                }
            });
        }
        gdprErrorDialog.show();
    }

    /**
     * Expects the extra "gdpr_error_status" to equal that same string. Error code 101902 shows the
     * popup and leaves auto-backup off; any other code, including a missing one read as -1, turns
     * it on. The switch is re-enabled and the change request is sent. The receiver unregisters
     * after any broadcast it gets, even one it ignored, so each turn-on handles only one reply.
     */
    private BroadcastReceiver gdprErrorReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            android.util.Log.i(TAG, "onReceive: ");
            if (intent == null) {
                android.util.Log.i(TAG, "onReceive: intent is null");
                return;
            }
            String id = intent.getStringExtra("gdpr_error_status");
            int errorCode = intent.getIntExtra("error_code", -1);

            android.util.Log.i(TAG, "msgId " + id + " <> errorCode = " + errorCode);
            if (id != null && id.equals("gdpr_error_status")) {

                if (errorCode == 101902) {
                    // need to check if GDPR pop is showing
                    showGDPRErrorPopup();
                    isAutoBackupChecked = false;
                } else {
                    isAutoBackupChecked = true;
                }
                mAutoBackupItem.setChecked(isAutoBackupChecked);
                enableAutoBackupMenu(true);
                try {
                    BNRUtil.sendAutoBackupChangeRequest(mContext, mHostManagerInterface, mDeviceId, isAutoBackupChecked);
                } catch (Exception e) {
                    android.util.Log.e(TAG, "exception in mAutoBackupItem.onCheckedChanged()", e);
                }
            }
            unregisterGDPRErrorReceiver();
        }
    };

    /**
     * Only senders holding the host-manager permission are delivered; the flag lets both this
     * receiver and onDestroy unregister it without a second call failing.
     */
    public void registerGDPRErrorReceiver() {
        IntentFilter gdprReceiverFilter = new IntentFilter();
        gdprReceiverFilter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        mContext.registerReceiver(gdprErrorReceiver, gdprReceiverFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        isGDPRStateReceiverRegistered = true;
    }

    public void unregisterGDPRErrorReceiver() {
        if (isGDPRStateReceiverRegistered) {
            mContext.unregisterReceiver(gdprErrorReceiver);
            isGDPRStateReceiverRegistered = false;
        }
    }

    /**
     * Shared by the backup item and the auto-backup switch. doAction shows the detailed terms
     * dialog. Agree saves the agreement for getDeviceId() and resumes whichever action opened the
     * dialog, based on isAutoBackupSwitchedPressed. Disagree only clears the flag, so the switch
     * and the backup page stay untouched.
     */
    private final BNRAgreementDialog.CallBack bnrAgreementDialogCallback = new BNRAgreementDialog.CallBack() {

        @Override
        public void doAction() {
            android.util.Log.i(TAG, "doAction() is called.");
            BnRChinaTncDetailsDialogFragment tncDetailsDialog = new BnRChinaTncDetailsDialogFragment(
                    ChinaSecondaryFunctionType.BNR_COLLECTION_PERSONAL_INFORMATION);
            FragmentManager fm = getActivity().getSupportFragmentManager();
            tncDetailsDialog.show(fm, "");
        }

        @Override
        public void agreeButtonClicked() {
            android.util.Log.i(TAG, "Agree Button is Clicked");
            HostManagerInterface.getInstance().setUserAgreementStatusForChinaModel(true, getDeviceId());
            if (isAutoBackupSwitchedPressed) {
                checkNetworkStatusBeforeOpeningPage(PAGE_AUTO_BACKUP_SWITCH);
                isAutoBackupSwitchedPressed = false;
            } else {
                handleAfterBackupDataClicked();
            }
        }

        @Override
        public void disAgreeButtonClicked() {
            android.util.Log.i(TAG, "disAgree Button is Clicked");
            isAutoBackupSwitchedPressed = false;
        }
    };
}
