/*
 * Runs one setup-wizard page for a newly paired watch: first an essential terms screen with
 * tappable links, then, after a permission check and a companion-device link, an additional screen
 * of optional consent checkboxes. Once the host manager is connected, init fills the feature
 * flags, wires the checkboxes and buttons, and starts background work: a cloud backup info request
 * and a watch reset, watched by mHandler and mReceiver. Next saves the choices to preferences and
 * a JSON string. If the reset or the backup request is still pending, a progress dialog and a
 * one-minute timer hold the page until a broadcast, a message or the timeout calls
 * NextActivityProcess, which records acceptance and picks the next wizard step.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.commonui.SetupwizardCheckboxLayout;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.PermissionHelper;
import com.samsung.android.gearoplugin.util.PermissionInterface;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SetupWizardPrivacyPolicyFragment is the setup wizard page for the terms and privacy items.
 * It has
 * > List of items (from which user can select the required information to be shared between Phone and Accessory)
 * > All check-box
 * > Bottom buttons
 *
 */
public class SetupWizardPrivacyPolicyFragment extends Fragment implements PermissionInterface{
    private static final String TAG = SetupWizardPrivacyPolicyFragment.class.getSimpleName();
    /**
     * Only request code handled in onActivityResult; a RESULT_OK for it moves the page to the
     * additional items screen.
     */
    private static final int SELECT_DEVICE_REQUEST_CODE = 99;
    /**
     * System settings key that doEULAFinishProcess sets to 1 once the terms are accepted.
     */
    public static final String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";
    /**
     * Package looked up by isSupportCMCPrivacyPolicy; if it is not installed, the essential text
     * has no CMC privacy link.
     */
    private static final String CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE = "com.samsung.android.mdecservice";

    /**
     * Indices into supportFeatures and checkboxItems, paired with keys in the Type enum; both
     * arrays are sized by Type.values().length (5), so these must stay 0 to 4 with no gaps.
     */
    private static final int SVOICE = 0;
    private static final int FMD = 1;
    private static final int HERE = 2;
    private static final int ERROR_LOG = 3;
    private static final int MARKETING = 4;
    /**
     * Taken from the launch intent, with "device_address" preferred over "deviceid"; stays null
     * when neither extra is present.
     */
    private String mDeviceId = null;
    private String mDeviceName = null;
    private Intent mLaunchIntent = null;
    /**
     * True whenever bnrPhase ends up above 0 in initOOBEInitialProcess; it gates both the reset
     * and the wait on Next.
     */
    private boolean mSCloudBNRSupported = false;
    private boolean mSCloudBNRPHS2Supported = false;
    private CloudBackupInfo mCloudBackupInfo = null;
    /**
     * True from doReset until the SYSTEM_RESET_COMPLETE broadcast or the timeout; while it is set,
     * the backup-info message does not move the page on by itself.
     */
    private boolean mIsWaitingToReset = false;
    /**
     * True from the backup info request until mHandler gets message 4100 or the timeout fires.
     */
    private boolean mIsSCloudRequestInProgress = false;
    /**
     * Set only when Next is pressed while waiting; whichever of mReceiver, mHandler or the timer
     * runs last clears it before calling NextActivityProcess, so that call happens once.
     */
    private boolean mIsRequredToSwitchToNextActivity = false;
    private ScrollView scrollView = null;
    /**
     * Mirrors the all-items checkbox; OnClickAllCheckBox toggles it, and updateAllSelectedCheckBox
     * recomputes it from the visible items.
     */
    private boolean isAllChecked = false;
    private SetupwizardCheckboxLayout allCheckBox = null;
    private RelativeLayout mEssentialLayout;
    private LinearLayout mAdditionalLayout;
    private CommonDialog mWaitingProgressDialog = null;
    private String mSalesCode = "";
    /**
     * JSON of the checkbox choices built by setEULACheckedValToPref; null until Next has been
     * pressed, and sendEULAFinishMessage sends nothing while it is null.
     */
    private String mSendingData = null;
    private CommonDialog commonDialog = null;
    /**
     * Static, so the handler is shared by every instance of this fragment; onCreate replaces the
     * shared runnable with one bound to the current instance.
     */
    private static Handler timerHandler = null;
    private static Runnable timerRunnable = null;
    /**
     * Filled in by initAfterHostManagerConnected. An item marked false is hidden, left out of the
     * all-check count and stored as false.
     */
    boolean[] supportFeatures = new boolean[Type.values().length];
    private SetupwizardCheckboxLayout[] checkboxItems = new SetupwizardCheckboxLayout[Type.values().length];
    /**
     * Cloud backup phase derived in initOOBEInitialProcess; 0 means unsupported, and values below
     * 2 also mean the backup info is requested through mHandler.
     */
    private int bnrPhase = 0;
    private HostManagerInterface mHostManagerInterface;
    private SetupwizardBottomLayout mBottomButtonLayout;
    private TextView mEssentialTextView;
    private TextView mCMCServiceText;
    private TextView mEssentialPermissionsTextView;

    protected Activity mActivity;
    private Activity mContext;

    private PermissionHelper permissionHelper;

    private final static int NONE = -1;
    private static final int PP = 1;
    /**
     * Passed to launchAlertDialogForConfirmation in the same parameter as the checkbox indices;
     * 1000 and 1001 cannot collide with the indices 0 to 4.
     */
    private final static int EULA = 1000;
    private static final int PERMISSIONS = EULA + 1;


    /**
     * One minute (60 000 ms) of waiting on the progress dialog before the timer runnable moves on
     * regardless.
     */
    private static int TIMEOUT = 1000 * 60; //ms
    /**
     * Called by PermissionHelper after the permission is granted; asks the host manager to turn
     * the watch CMC setting on, then either starts the companion-device link or, if the watch is
     * already linked, shows the additional items straight away.
     */
    @Override
    public void permissionGranted() {
        HostManagerInterface.getInstance().HMlogging(TAG, "permissionGranted() start request cmc setting...");

        HostManagerInterface.getInstance().requestWatchCMCSetting(mDeviceId, 0, "on");

        if(!SetupWizardUtils.hasCompanionDevice(getActivity(), mDeviceId))
            SetupWizardUtils.linkCompanionDeviceWithPackage(getActivity(), mDeviceId);
        else
            callAdditionalView();
    }



    /**
     * Only logs, so the page stays on the essential screen and Continue can be pressed again to
     * ask once more.
     */
    @Override
    public void permissionDenied() {
        Log.d(TAG, "onRequestPermissionsResult() Permission was denied or request was cancelled mDeviceId: " + mDeviceId);
    }

    /**
     * Re-initialises the host manager observer and hands the result to PermissionHelper, which
     * calls back permissionGranted or permissionDenied; a helper is created when
     * checkForPermission has not run in this instance.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        Log.i(TAG , "onRequestPermissionsResult requestCode: " + requestCode);
        for (String info: permissions) {
            Log.i(TAG , "onRequestPermissionsResult info: " + info);
        }
        for (int res: grantResults) {
            Log.i(TAG , "onRequestPermissionsResult res: " + res);
        }
        if(mHostManagerInterface != null){
            mHostManagerInterface.initObserver();
        }

        if(permissionHelper == null){
            permissionHelper = new PermissionHelper(this, getActivity());
            permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
        }else{
            permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Collects the device id and name from the launch intent, prepares tips and cards for that
     * device, builds the timeout runnable, and registers log and install events for the device.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mLaunchIntent = getActivity().getIntent();
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }
        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        // With no "device_name" extra (or no intent), the name falls back to the Bluetooth name
        // stored for mDeviceId.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }

        SetupWizardUtils.brandGlowEffect(mContext);
        TipsSetting.initTips(mContext, mDeviceId);
        CardUtils.setSHealthCardHidePref(mContext, false);
        // Timeout path: if either wait is still pending, all three flags are cleared before moving
        // on. Clearing mIsRequredToSwitchToNextActivity stops a late broadcast or message from
        // calling NextActivityProcess a second time.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (mHostManagerInterface != null) {
                    mHostManagerInterface.HMlogging(TAG, "Cloud reset timeout...");
                    if (mIsWaitingToReset || mIsSCloudRequestInProgress) {
                        mIsSCloudRequestInProgress = false;
                        mIsWaitingToReset = false;
                        mIsRequredToSwitchToNextActivity = false;
                        // Failures while dismissing or moving on are printed rather than thrown
                        // out of the handler callback.
                        try {
                            dismissWaitingProgressDialog();
                            NextActivityProcess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }; HostManagerInterface.getInstance().registerGearLogs(mDeviceId);
        HostManagerInterface.getInstance().registerITEventForTpkInstallation(mDeviceId);
    }

    /**
     * Inflates the page, looks up every view, builds the essential text, then either runs init now
     * or defers it to the host manager connection; init uses these views, so it must come after
     * the lookups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_fragment, container, false);

        scrollView = view.findViewById(R.id.ScrollView1);
        mEssentialLayout = (RelativeLayout) view.findViewById(R.id.essential_items_layout);
        mCMCServiceText = (TextView)view.findViewById(R.id.cmc_service_message);
        mAdditionalLayout = (LinearLayout) view.findViewById(R.id.additional_items_layout);
        // INVISIBLE rather than GONE; the Continue listener treats INVISIBLE and GONE alike as
        // still being on the essential screen.
        mAdditionalLayout.setVisibility(View.INVISIBLE);

        mEssentialTextView = view.findViewById(R.id.essential_items_text);
        mEssentialPermissionsTextView = view.findViewById(R.id.essential_permission_items_text);
        // Needs mEssentialTextView and mEssentialPermissionsTextView, so it runs only after both
        // are found.
        initInitialItem();

        allCheckBox = (SetupwizardCheckboxLayout) view.findViewById(R.id.allCheckLayout);
        allCheckBox.setOnClickCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickAllCheckBox(v);
            }
        });
        allCheckBox.setTitleClickListener();

        mBottomButtonLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);

        // Each layout is stored under its index constant; changeViewIdToType maps the same layout
        // ids back to these indices.
        checkboxItems[SVOICE] = (SetupwizardCheckboxLayout) view.findViewById(R.id.sVoice_checkbox_layout);
        checkboxItems[FMD] = (SetupwizardCheckboxLayout)view. findViewById(R.id.fmd_checkbox_layout);
        checkboxItems[HERE] = (SetupwizardCheckboxLayout) view.findViewById(R.id.here_checkbox_layout);
        checkboxItems[ERROR_LOG] = (SetupwizardCheckboxLayout) view.findViewById(R.id.error_log_checkbox_layout);
        checkboxItems[MARKETING] = (SetupwizardCheckboxLayout) view.findViewById(R.id.marketing_information_layout);

        TextView textView = view.findViewById(R.id.main_title_view);
        String bt_name = getResources().getString(R.string.oobe_tnc_title, SharedCommonUtils.getSimpleBTName(mDeviceName));
        textView.setText(bt_name);

        checkMultiWindowMode(view);

        // When the host manager is not yet available, init runs from the connection callback;
        // otherwise it runs here.
        mHostManagerInterface = HostManagerInterface.getInstance();
        if(!mHostManagerInterface.IsAvailable()){
            connectHostManager();
        }else{
            init();
        }
        return view;
    }

    /**
     * Re-applies the window layout on configuration changes, such as entering or leaving
     * multi-window; getView may return null, which checkMultiWindowMode tolerates.
     */
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        checkMultiWindowMode(this.getView());

    }

    /**
     * Only on API 24 and up with a view. In multi-window it clears just the light status bar flag,
     * shows the action bar row and hides the large title; otherwise it sets the full-screen layout
     * flags, which replace every other flag, and does the reverse.
     */
    private void checkMultiWindowMode(View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && view != null) {
            android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = "+getActivity().isInMultiWindowMode());
            if(getActivity().isInMultiWindowMode()){
                // Clears only LIGHT_STATUS_BAR and keeps the other flags.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(getActivity(), mEssentialLayout);
                HostManagerUtils.setMultiViewActionbar(getActivity(), mAdditionalLayout);
                ((LinearLayout)view.findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.main_title_view)).setVisibility(View.GONE);
            } else {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                HostManagerUtils.setMultiViewActionbar(getActivity(), mEssentialLayout, 0);
                HostManagerUtils.setMultiViewActionbar(getActivity(), mAdditionalLayout, 0);
                ((LinearLayout)view.findViewById(R.id.actionbar_layout)).setVisibility(View.GONE);
                ((TextView)view.findViewById(R.id.main_title_view)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A fresh PermissionHelper is made on each call; the result comes back through
     * onRequestPermissionsResult into permissionGranted or permissionDenied.
     */
    public void checkForPermission() {
        Log.d(TAG, "checkForWriteContactsPermission()");
        permissionHelper = new PermissionHelper(this, getActivity());
        permissionHelper.checkForPermissionNeedToGuide(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Keeps the host activity for the launch helpers; launchNextActivity casts it to
     * HMLaunchActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Re-initialises the host manager observer each time the page returns to the foreground.
     */
    @Override
    public void onResume () {
        super.onResume();
        android.util.Log.d(TAG, "onResume()");
        if(mHostManagerInterface != null){
            mHostManagerInterface.initObserver();
        }
    }

    /**
     * Flips isAllChecked and copies it to every visible item; hidden items keep their state.
     * Unchecking everything disables Next (alpha 0.28) only on the additional screen; on the
     * essential screen Next stays enabled.
     */
    public void OnClickAllCheckBox(View v) {
        isAllChecked = !isAllChecked;
        Log.d(TAG, "OnClickAllCheckBox() starts, isAllChecked : " + isAllChecked);
        allCheckBox.setChecked(isAllChecked);

        for(Type type : Type.values()) {
            int index = type.toValue();
            if(supportFeatures[index]){
                checkboxItems[index].setChecked(isAllChecked);
            }
        }

        if(!isAllChecked) {
            if (mAdditionalLayout.getVisibility() == View.VISIBLE) {
                mBottomButtonLayout.setNextButtonAlpha(0.28f);
                mBottomButtonLayout.setNextButtonEnable(false);
            } else {
                mBottomButtonLayout.setNextButtonAlpha(1.0f);
                mBottomButtonLayout.setNextButtonEnable(true);
            }
        } else {
            mBottomButtonLayout.setNextButtonAlpha(1.0f);
            mBottomButtonLayout.setNextButtonEnable(true);
        }
    }

    /**
     * Counts visible and checked items and sets the all-check box only when they match. For
     * example, with HERE hidden, 4 visible and 4 checked gives true, and 3 checked gives false; 0
     * checked on the additional screen disables Next.
     */
    private void updateAllSelectedCheckBox() {
        isAllChecked = false;
        int checkedCount = 0;
        int showCount = 0;

        for(Type type : Type.values()) {
            int index = type.toValue();
            if(supportFeatures[index]){
                showCount++;
                if(checkboxItems[index].isChecked()){
                    checkedCount++;
                }
            }
        }
        Log.d(TAG, "updateAllSelectedCheckBox() starts, checkedCount : " + checkedCount + " showCount : " + showCount);
        isAllChecked = (checkedCount == showCount);

        if(checkedCount == 0) {
            if (mAdditionalLayout.getVisibility() == View.VISIBLE) {
                mBottomButtonLayout.setNextButtonAlpha(0.28f);
                mBottomButtonLayout.setNextButtonEnable(false);
            } else {
                mBottomButtonLayout.setNextButtonAlpha(1.0f);
                mBottomButtonLayout.setNextButtonEnable(true);
            }
        } else {
            mBottomButtonLayout.setNextButtonAlpha(1.0f);
            mBottomButtonLayout.setNextButtonEnable(true);
        }

        allCheckBox.setChecked(isAllChecked);
    }

    /**
     * Queues the connected callback before starting the connection, so init runs once the host
     * manager is ready.
     */
    private void connectHostManager(){
        mHostManagerInterface.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                init();
            }
        }, 0);
        mHostManagerInterface.init(HostManagerApplication.getAppContext());
    }

    /**
     * Switches to the additional screen: hides the CMC text and the essential layout and shows
     * both buttons. If the list fits, Next is shown and its state refreshed; if it scrolls, the
     * open button is shown until the scroll listener sees the bottom.
     */
    private void callAdditionalView(){
        android.util.Log.d(TAG, "callAdditionalView()");
        mCMCServiceText.setVisibility(View.GONE);

        mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.VISIBLE);
        mEssentialLayout.setVisibility(View.GONE);
        mAdditionalLayout.setVisibility(View.VISIBLE);
        mBottomButtonLayout.setButtonText(1, getResources().getString(R.string.bnr_next));
        if (!isScrollable()) {
            updateAllSelectedCheckBox();
            mBottomButtonLayout.setNextButtonVisible(View.VISIBLE);
            mBottomButtonLayout.setOpenButtonVisible(View.GONE);
        } else {
            mBottomButtonLayout.setNextButtonVisible(View.GONE);
            mBottomButtonLayout.setOpenButtonVisible(View.VISIBLE);
        }

        mBottomButtonLayout.setTouchLayoutAsItemLayout();
        // Button 0 goes straight to OnClickNextButton; button 1 keeps the three-way listener set
        // in init.
        mBottomButtonLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickNextButton(v);
            }
        });
    }

    /**
     * Runs once the host manager is connected. Feature flags are filled first because the item
     * setup and the visibility loop below read supportFeatures.
     */
    public void init() {
        Log.d(TAG, " inside init");
        initAfterHostManagerConnected();
        allCheckBox.setOnClickCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickAllCheckBox(v);
            }
        });

        // The essential screen shows only button 1, as a Next-style button, which the listener
        // below treats as Continue.
        mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.INVISIBLE);
        mBottomButtonLayout.setNextButtonVisible(View.VISIBLE);
        mBottomButtonLayout.setOpenButtonVisible(View.GONE);
        // Button 1 behaves three ways. On the essential screen it logs and starts the permission
        // check; on the additional screen with the open button showing it scrolls to the bottom;
        // otherwise it acts as Next.
        mBottomButtonLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAdditionalLayout != null
                    && (mAdditionalLayout.getVisibility()== View.INVISIBLE
                    || mAdditionalLayout.getVisibility()== View.GONE)) {

                    SALogUtil.insertSALog("553", 5151, "Continue");
                    checkForPermission();
                }else if (mBottomButtonLayout.getOpenButtonVisible()) {
                    if(isScrollable()) {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                } else {
                    OnClickNextButton(v);
                }
            }
        });
        mBottomButtonLayout.setTouchLayoutAsItemLayout();

        // Gives each item its title and two listeners: a checkbox tap refreshes the all-check
        // state, and a title tap opens a details dialog, the local marketing dialog for MARKETING
        // and a confirmation dialog by index for the others.
        for (Type type : Type.values()) {
            int index=type.toValue();
            setItemText(index);
            checkboxItems[index].setOnClickCheckBoxListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(changeViewIdToType(v) != -1){
                        updateAllSelectedCheckBox();
                    }
                }
            });
            checkboxItems[index ].setOnClickTitleTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = changeViewIdToType(v);
                    if (index == MARKETING) {
                        showMarketingAgreeDialog();
                    } else if (index != -1) {
                        SetupWizardUtils.launchAlertDialogForConfirmation(mContext, mActivity, mDeviceId, index);
                    }
                }
            });
            if(mHostManagerInterface != null){
                mHostManagerInterface.initObserver();
            }
        }

        // Acts only once the essential layout is hidden and the list scrolls. diff is the last
        // child's bottom minus the viewport bottom: with bottom 2000, height 1200 and scrollY 500,
        // diff is 300, so the open button stays; at scrollY 800, diff is 0, so Next appears.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if ((mEssentialLayout == null || (mEssentialLayout.getVisibility() != View.VISIBLE))
                    && isScrollable()) {
                    View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                    int diff = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                    android.util.Log.d(TAG, "onScrollChanged::diff = "+diff);
                    if (diff > 0) {
                        mBottomButtonLayout.setNextButtonVisible(View.GONE);
                        mBottomButtonLayout.setOpenButtonVisible(View.VISIBLE);
                        // Next is hidden at this point; its enabled state is recomputed by
                        // updateAllSelectedCheckBox when the bottom is reached.
                        mBottomButtonLayout.setNextButtonEnable(true);
                    } else {
                        updateAllSelectedCheckBox();
                        mBottomButtonLayout.setNextButtonVisible(View.VISIBLE);
                        mBottomButtonLayout.setOpenButtonVisible(View.GONE);
                    }
                }
            }
        });

        // Unsupported items are hidden here, which is why the all-check logic skips indices whose
        // flag is false.
        Type[] types = Type.values();
        for (Type type : types) {
            int index = type.toValue();
            Log.d(TAG, "supportFeatures[" + type.toString() + "] : " + supportFeatures[index]);
            checkboxItems[index].setVisible(supportFeatures[index]);
        }

        initOOBEInitialProcess();
        initCMCServiceText();

    }

    /**
     * Derives bnrPhase in order: the numeric "support.scloudbackup.version" value, then 2 if
     * phase2 is supported, then 1 if phase1 is supported, each later check overriding the earlier
     * ones. For example, version "3" with phase1 set gives 1. It then starts the backup request,
     * the reset and the account request as needed.
     */
    private void initOOBEInitialProcess() {
        String phaseValue = Utilities.getSupportFeatureWearable(mDeviceId, "support.scloudbackup.version");
        if (phaseValue!=null) {
            bnrPhase = Integer.parseInt(phaseValue);
        }
        mSCloudBNRPHS2Supported = Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase2");
        if (mSCloudBNRPHS2Supported) {
            bnrPhase = 2;
        }
        if (Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1")) {
            bnrPhase = 1;
        }
        mSCloudBNRSupported = bnrPhase > 0;
        mIsRequredToSwitchToNextActivity = false;

        HostManagerInterface.getInstance().HMlogging(TAG, "initAfterHostManagerConnected() support BnR Phase1 : " + mSCloudBNRSupported + ", BnR Phase2 : " + mSCloudBNRPHS2Supported + " bnrPhase : " + bnrPhase);
        // Phases 0 and 1 request the cloud backup info; the flag stays true until mHandler gets
        // message 4100 or the timeout clears it.
        if (bnrPhase < 2) {
            mIsSCloudRequestInProgress = true;
            HostManagerInterface.getInstance().getCloudBNRInfo();
            HostManagerInterface.getInstance().setRestoreListener(mHandler);
        }

        // Any supported phase starts a reset; doReset registers mReceiver first so the completion
        // broadcast is not missed.
        if (mSCloudBNRSupported) {
            mIsWaitingToReset = true;
            doReset();
        }

        // Only when the phone account is signed in and the watch supports the feature is an auth
        // code requested for watch sign-in; the result is only logged.
        if (SamsungAccountUtils.isSignedIn(mContext)) {
            boolean supportFeature = Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account");
            Log.d(TAG, "initAfterHostManagerConnected() If SA is signed in, request authcode,supportFeature : " + supportFeature + " mHostManagerInterface : " + mHostManagerInterface);
            if (supportFeature) {
                int code = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_GEAR_SA_LOGIN);
                boolean requested = mHostManagerInterface.requestAuthCode(code, mDeviceId, null);
                mHostManagerInterface.HMlogging(TAG, "initOOBEInitialProcess() request watch SA sign-in, requested? " + requested);
            }
        }
    }

    /**
     * The sales code stays "" when the wearable status is null; that value feeds both the
     * diagnostic and HERE checks below, so it must be set first. SVOICE, FMD and MARKETING are
     * always shown.
     */
    private void initAfterHostManagerConnected() {
        DeviceInfo deviceInfo = mHostManagerInterface.getWearableStatus(mDeviceId);
        if (deviceInfo != null) {
            mSalesCode = deviceInfo.getSalesCode();
            Log.d(TAG, "onCreate()::mSalesCode=" + mSalesCode);
        }
        supportFeatures[SVOICE] = true;
        supportFeatures[FMD] = true;
        supportFeatures[HERE] = isSupportHEREPlatform();
        supportFeatures[ERROR_LOG] = isSupportReportDiagnostic();
        supportFeatures[MARKETING] = true;
    }

    /**
     * Saves the choices first, so they are stored even if the page then waits. When BnR is
     * supported and a reset or backup request is pending, it restarts the one-minute timer, shows
     * the progress dialog and sets the switch flag; otherwise it moves on at once.
     */
    public void OnClickNextButton(View v) {
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.HMlogging(TAG, "OnClickButtonNext Button isEnabled : " + v.isEnabled() + " mChecked : " + isAllChecked);
        setEULACheckedValToPref();

        /*
         * While the reset or the SCloud backup info request is still pending,
         * wait for it (with a timeout) before moving on
         */
        mHostManagerInterface.HMlogging(TAG, "mSCloudBNRSupported " + mSCloudBNRSupported
            + " mIsWaitingToReset " + mIsWaitingToReset + " mIsSCloudRequestInProgress " + mIsSCloudRequestInProgress);
        // With bnrPhase 0, the backup request may still be pending, but mSCloudBNRSupported is
        // false, so the page moves on without waiting.
        if (mSCloudBNRSupported && (mIsWaitingToReset || mIsSCloudRequestInProgress)) {
            try {
                // Removing the earlier post keeps a single timeout pending when Next is pressed
                // more than once; the handler is created on first use.
                if (timerHandler != null) {
                    timerHandler.removeCallbacks(timerRunnable);
                } else {
                    timerHandler = new Handler();
                }
                timerHandler.postDelayed(timerRunnable, TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startWaitingProgress();
            mIsRequredToSwitchToNextActivity = true;

        } else {
            NextActivityProcess();
        }

    }

    /**
     * Reuses a dialog that is still showing and otherwise creates one. The dismiss listener clears
     * the reference, so the next tap builds a fresh dialog.
     */
    private void showMarketingAgreeDialog() {
        Log.d(TAG, "showMarketingAgreeDialog()");
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getActivity(), 1, 0, 1);
            commonDialog.createDialog();
        } else if (!commonDialog.isShowing()) {
            commonDialog = new CommonDialog(getActivity(), 1, 0, 1);
            commonDialog.createDialog();
        }

        commonDialog.setTitle(getActivity().getString(R.string.marketing_information_text));
        commonDialog.setMessage(getActivity().getString(R.string.marketing_information_content_text_1));
        commonDialog.setTextToOkBtn(getActivity().getString(R.string.marketing_information_button_text));

        // Returns false, so the dialog's normal key handling still runs after the back key
        // dismisses it.
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    commonDialog.dismiss();
                }
                return false;
            }
        });

        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                commonDialog = null;
            }

        });

        commonDialog.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

    }

    /**
     * Underlines the title and picks its text by index. For SVOICE, the running package name is
     * compared case-insensitively with the literal here: a different package gets one string, a
     * matching one another.
     */
    private void setItemText(int id) {
        checkboxItems[id].setUnderlineTitleText(true);
        String title = "";

        switch (id) {
            case SVOICE:
                if(!"com.samsung.android.gearoplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    title = getString(R.string.tnc_bixby_voice_title);
                } else {
                    title = getResources().getString(R.string.new_eula_svoice_voice_functions);
                }
                break;

            case FMD:
                title = getResources().getString(R.string.sa_FMG_and_FMP);
                break;

            case HERE:
                title = getResources().getString(R.string.new_eula_here_title);
                break;

            case ERROR_LOG:
                title = getResources().getString(R.string.new_eula_error_log);
                break;

            case MARKETING:
                title = getResources().getString(R.string.marketing_information_text);
                break;

            default:
                break;
        }
        checkboxItems[id].setTitleText(title);
    }

    /**
     * Builds the essential terms text from one of three format strings (GDPR with CMC, GDPR,
     * non-GDPR) and makes each link phrase clickable. Each span is placed at the first indexOf
     * match of its phrase; a phrase not found gives -1, setSpan throws, and the catch below leaves
     * the view without this text.
     */
    private void initInitialItem() {
        try {

            String linkPp = getString(R.string.bixby_privacy_policy);
            String linkEULA = getString(R.string.privacypolicy_eula_title);
            String tnc_text;
            if (SetupWizardUtils.INSTANCE.isSupportGDPR(mContext)) {
                if (isSupportCMCPrivacyPolicy()) {
                    String serviceName = getResources().getString(R.string.cmc_service_name);
                    String cmc_title = String.format(getResources().getString(R.string.cmc_privacy_notices_title), serviceName);
                    tnc_text = String.format(getResources().getString(R.string.oobe_tnc_item_gdpr_and_cmc), linkPp, linkEULA, cmc_title);
                } else {
                    tnc_text = String.format(getResources().getString(R.string.oobe_tnc_item_gdpr), linkPp, linkEULA);
                }
            } else {
                tnc_text = String.format(getResources().getString(R.string.oobe_tnc_item_non_gdpr), linkPp, linkEULA);
            }

            SpannableStringBuilder tncSpanText = new SpannableStringBuilder(tnc_text);

            // Opens the privacy policy page in a browser through ACTION_VIEW.
            ClickableSpan ppSpanText = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    android.util.Log.d(TAG, "ppSpanText::onClick()");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://account.samsung.com/membership/pp"));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    doUpdateDrawState(ds);
                }
            };
            tncSpanText.setSpan(ppSpanText, tnc_text.indexOf(linkPp), tnc_text.indexOf(linkPp)+linkPp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Opens the confirmation dialog for the EULA id instead of a web page.
            ClickableSpan eulaSpanText_linkEULA = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    android.util.Log.d(TAG, "eulaSpanText_linkEULA::onClick()");
                    SetupWizardUtils.launchAlertDialogForConfirmation(mContext, mActivity, mDeviceId, EULA);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    doUpdateDrawState(ds);
                }
            };
            tncSpanText.setSpan(eulaSpanText_linkEULA, tnc_text.indexOf(linkEULA), tnc_text.indexOf(linkEULA)+linkEULA.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Uses the same condition as the format string that holds cmc_title, and rebuilds
            // cmc_title the same way, so indexOf finds it in tnc_text.
            if (SetupWizardUtils.INSTANCE.isSupportGDPR(mContext) && isSupportCMCPrivacyPolicy()) {
                String serviceName = getResources().getString(R.string.cmc_service_name);
                String cmc_title = String.format(getResources().getString(R.string.cmc_privacy_notices_title), serviceName);
                ClickableSpan CMC_linkPN = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The {LangCode} placeholder becomes the default locale's language code,
                        // for example "en" for an English locale.
                        String URL = "https://cmcpn.samsungmdec.com/{LangCode}/pn";
                        String resultURL = URL.replace("{LangCode}", Locale.getDefault().getLanguage());
                        Log.d(TAG, "onClickCMCLegal()::url = " + resultURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resultURL));
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        doUpdateDrawState(ds);
                    }
                };
                tncSpanText.setSpan(CMC_linkPN, tnc_text.indexOf(cmc_title), tnc_text.indexOf(cmc_title) + cmc_title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setSpanableText(mEssentialTextView, tncSpanText);

            // The permissions phrase is made clickable the same way and opens the confirmation
            // dialog for the PERMISSIONS id.
            String permissions = getString(R.string.oobe_permissions);
            String permissions_item = String.format(getResources().getString(R.string.oobe_tnc_item_permissions), permissions);
            SpannableStringBuilder permissionSpanText = new SpannableStringBuilder(permissions_item);

            ClickableSpan permissionSpanLink = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    android.util.Log.d(TAG, "permissionSpanText::onClick()");
                    SetupWizardUtils.launchAlertDialogForConfirmation(mContext, mActivity, mDeviceId, PERMISSIONS);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    doUpdateDrawState(ds);
                }
            };
            permissionSpanText.setSpan(permissionSpanLink, permissions_item.indexOf(permissions), permissions_item.indexOf(permissions)+permissions.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            setSpanableText(mEssentialPermissionsTextView, permissionSpanText);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared link style for every span on this page: link color, underline and a bold medium
     * typeface looked up by family name.
     */
    private void doUpdateDrawState(@NonNull TextPaint ds){
        ds.setColor(getResources().getColor(R.color.eula_link_color));
        ds.setUnderlineText(true);
        ds.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
    }
    /**
     * LinkMovementMethod is what lets ClickableSpan taps reach onClick; the transparent highlight
     * hides the tap highlight.
     */
    private void setSpanableText(TextView textView, SpannableStringBuilder spannableStringBuilder) {
        textView.setText(spannableStringBuilder);
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Creates a new non-cancelable dialog on each call, so back cannot close it;
     * dismissWaitingProgressDialog closes the one last created.
     */
    public void startWaitingProgress() {
        Log.d(TAG, "startWaitingProgress");
        mWaitingProgressDialog = new CommonDialog(mContext, 0, 4, 0);
        mWaitingProgressDialog.createDialog();
        mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
        mWaitingProgressDialog.setCancelable(false);
    }

    /**
     * Returns Type.index by CheckBoxLayout view id.
     */
    private int changeViewIdToType(View v) {
        // A tap may come from a child such as the checkbox or the title, so it climbs parents to
        // the enclosing SetupwizardCheckboxLayout; -1 means no such parent or an unknown id.
        int type = -1;
        View checkboxLayout = v;
        while ((checkboxLayout != null) && !(checkboxLayout instanceof SetupwizardCheckboxLayout)){
            checkboxLayout = (View) checkboxLayout.getParent();
        }
        if(checkboxLayout != null) {
            if (checkboxLayout.getId() == R.id.sVoice_checkbox_layout) {
                type = SVOICE;
            } else if (checkboxLayout.getId() == R.id.fmd_checkbox_layout) {
                type = FMD;
            } else if (checkboxLayout.getId() == R.id.here_checkbox_layout) {
                type = HERE;
            } else if (checkboxLayout.getId() == R.id.error_log_checkbox_layout) {
                type = ERROR_LOG;
            } else if (checkboxLayout.getId() == R.id.marketing_information_layout) {
                type = MARKETING;
            }
        }

        return type;
    }

    /**
     * Without a reactivation lock, it records acceptance and goes on to the next step if the
     * account is signed in; otherwise it opens the account login. A locked watch goes straight to
     * login without the acceptance step.
     */
    private void NextActivityProcess() {
        HostManagerInterface.getInstance().HMlogging(TAG, "NextActivityProcess() starts");

        boolean isUnlocked = true;
        if (!isReacivationLocked()) {
            isUnlocked = true;
        } else {
            isUnlocked = false;
        }
        if (isUnlocked) {
            doEULAFinishProcess();
        }
        if ( isUnlocked && SamsungAccountUtils.isSignedIn(mContext) ) {
            launchNextActivity();
        }else{
            SetupWizardUtils.launchSALoginActivity(mActivity, mDeviceId);
        }
    }

    /**
     * Tries the next steps in a fixed order; each launch helper returns true when it handled the
     * step, which ends the chain. Cloud restore comes first, then accessibility, contacts, battery
     * optimization, mobile plan (which finishes this activity), number sync and call forwarding,
     * with the complete screen as the last resort.
     */
    private void launchNextActivity() {
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.HMlogging(TAG, "launchNextActivity() starts::mDeviceId = " + mDeviceId);

        Bundle args = new Bundle();
        // With an empty device id, it falls back to the current device id and keeps it for later
        // calls.
        if (!TextUtils.isEmpty(mDeviceId)) {
            args.putString("deviceId", mDeviceId);
        } else {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            args.putString("deviceId", mDeviceId);
        }

        if (mSCloudBNRSupported && isSCLoudBNRAvailable()) {
            args.putBoolean("mSCloudBNRPHS1Supported", Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1"));
            args.putInt("bnrPhase", bnrPhase);
            if (bnrPhase >= 2) {
                Log.d(TAG, " mSCloudBNRPHS2Supported going to restore page ");
            } else {
                // Backup info is attached only below phase 2 and only when its error code is 0.
                if (mCloudBackupInfo != null && mCloudBackupInfo.getErrorCode() == 0) {
                    args.putParcelable("backupToRestore", mCloudBackupInfo);
                }
            }
            myActivity.updateFragment(2006, args);

        } else if(SetupWizardUtils.launchOOBEAccessibility(mContext, mActivity, mDeviceId)){

        }else if(SetupWizardUtils.launchOOBEMoveGearContacts(mActivity, mDeviceId, mHostManagerInterface.getNumberOfContacts(mDeviceId), args)){

        } else if(SetupWizardUtils.launchOOBEBatteryOptimization(mContext, mActivity)){

        } else if(ActivityLauncher.isLaunchMobilePlanInOOBE(mContext, mDeviceId)){
            getActivity().finish();
        } else if(SetupWizardUtils.launchOOBENumberSync(mActivity, mDeviceId)){

        } else if(SetupWizardUtils.launchOOBECallForwarding(mContext, mActivity, mDeviceId)){

        } else {
            SetupWizardUtils.launchCompleteActivity(mActivity);
        }
    }


    /**
     * Checking if SCloud BnR is needed or not for the particular wearable
     */
    private boolean isSCLoudBNRAvailable() {
        // True only when BnR is supported, the network is both available and connected, and either
        // isSamsungDevice is true and the account is signed in, or it is false and a stored access
        // token exists. For example, on Wi-Fi, signed out, with isSamsungDevice true, the result
        // is false.
        boolean ret = false;
        if (mSCloudBNRSupported) {
            String accessTokenHM = null;
            boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
            if (!isSamsungDevice){
                accessTokenHM = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "scs_pref_HM", "access_token");}
            boolean isNetworkAvailable = DataConnectionDialog.canDisplayBNRActivity(mContext) || DataConnectionDialog.needToDisplayDataConnectionDialog(mContext);
            boolean isNetworkConnected = SharedCommonUtils.isWiFiConnected(mContext) || SharedCommonUtils.isMobileConnected(mContext);
            if (mHostManagerInterface != null) {
                mHostManagerInterface.HMlogging(TAG, "isSCLoudBNRAvailable" + "isSamsungDevice " + isSamsungDevice
                    + " isSigned in " + SamsungAccountUtils.isSignedIn(mContext) + " access token "
                    + ((accessTokenHM != null) ? true : false) + " isNetworkAvailable " + isNetworkAvailable + " isNetworkConnected "
                    + isNetworkConnected);
            }
            if (isNetworkAvailable && isNetworkConnected) {
                if ((isSamsungDevice && SamsungAccountUtils.isSignedIn(mContext)) || (!isSamsungDevice && accessTokenHM != null)) {
                    ret = true;
                }
            }

        }
        if (mHostManagerInterface != null) {
            mHostManagerInterface.HMlogging(TAG, "isSCLoudBNRAvailable ret = " + ret);
        }
        return ret;
    }

    /**
     * Records acceptance: sets the settings key to 1, resets a login state on isSKTModel models,
     * sends the choices and the finish message to the watch, starts FOTA, broadcasts, and marks
     * the device as no longer needing the EULA and as setup complete.
     */
    public void doEULAFinishProcess() {
        mHostManagerInterface = HostManagerInterface.getInstance();

        int eula = 1;
        mHostManagerInterface.HMlogging(TAG, "doEULAFinishProcess() FOTA_PROVIDER_EULA_SETTINGS_STATE value EULA : " + eula);
        Settings.System.putInt(mContext, FOTA_PROVIDER_EULA_SETTINGS_STATE, eula);

        if(Utilities.isSKTModel()){
            Log.d(TAG, "doEULAFinishProcess() : clear login state");
            // On M and up it uses the host manager settings provider and notifies both sides;
            // below M it writes the platform settings directly.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                Settings.System.putInt(mContext, "tshare_login_state",0);
                CallforwardingUtil.sendLoginStateToTshare(mContext, 0);
                CallforwardingUtil.sendLoginStateToGear(mContext, 0);
            }
            else
            {
                android.provider.Settings.System.putInt(mContext.getContentResolver(),"tshare_login_state",0);
            }
        }
        // Relies on mSendingData, which setEULACheckedValToPref builds when Next is pressed.
        sendEULAFinishMessage();
        HostManagerUtils.sendFOTAStart(mContext);
        Intent broadcastIntent = new Intent("com.samsung.accessory.goproviders.savoicerecorder.policyReceive");
        BroadcastHelper.sendBroadcast(mContext, broadcastIntent);
        mHostManagerInterface.setIsFirstConnection(false);
        mHostManagerInterface.updatePreference(mDeviceId, "isEulaNeeded",String.valueOf( false));
        mHostManagerInterface.updatePreference(mDeviceId, "isSetupWizardComplete",String.valueOf( true));

        Intent broadcastIntentEULA = new Intent("android.intent.hostmanager.action.EULA_FINISHED");
        BroadcastHelper.sendBroadcast(mContext, broadcastIntentEULA);

    }

    /**
     * Inside this function, we are checking whether reactivation lock is enabled
     * or not.
     *
     * @return boolean
     */
    private boolean isReacivationLocked() {
        // Only the exact string "true" counts as locked; null or any other value means unlocked.
        String isLocked = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "scs_pref_RL", "isReactivationlocked");
        mHostManagerInterface.HMlogging(TAG, "RL::isReacivationUnlocked() = " + isLocked);
        return "true".equals(isLocked);
    }

    /**
     * Sends the choices JSON with code 7004 and then the finish message; both are skipped together
     * when no JSON exists.
     */
    private void sendEULAFinishMessage() {

        if (mSendingData == null) {
            Log.e(TAG, "mSendingData == null.");
        } else {
            mHostManagerInterface.sendJSONDataFromUHM(mDeviceId, 7004, mSendingData);
            mHostManagerInterface.sendEULAFinishMessage(mDeviceId);
        }
    }

    /**
     * For each Type, the value is the checkbox state when the item is supported and false
     * otherwise, written to the temporary preferences, the host manager preferences and a JSON
     * object. For example:
     * {"S-Voice":true,"FMD&FMG":false,"HERE":false,"ErrorLog":true,"Marketing":false}, with
     * "S-Voice\nErrorLog\n" logged.
     */
    private void setEULACheckedValToPref() {
        mHostManagerInterface = HostManagerInterface.getInstance();
        SharedPreferences pref = mContext.getSharedPreferences("temp_eula_value", 0);
        SharedPreferences.Editor editor = pref.edit();

        JSONObject data = new JSONObject();
        String key = null;
        String SALogging = "";
        boolean value = false;

        int index = 0;
        for (Type type : Type.values()) {
            index = type.toValue();
            key = type.toTypeString();
            value = false;
            if(supportFeatures[index]) {
                value = checkboxItems[index].isChecked() ;
                if(value){
                    SALogging += key + "\n";
                }
            }
            try {
                data.put(key, value);
                Log.d(TAG, "sendEULAFinishMessage() key : " + key + ", value :" + value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            editor.putBoolean(key, value);
            mHostManagerInterface.updatePreference(mDeviceId, key, Boolean.toString(value));
        }
        // apply writes asynchronously; the same values already went to the host manager
        // preferences one by one in the loop.
        editor.apply();

        mSendingData = data.toString();
        SALogUtil.insertSALog("554", 5129, "T&C_Next", SALogging);

        PepperMintManager.getInstance().setMarketingAgree(getActivity(),checkboxItems[MARKETING].isChecked());
    }

    /**
     * Compares the on-screen visible height of the scroll view with the measured height of its
     * content; with 1200 px visible and 1800 px of content, it returns true.
     */
    private boolean isScrollable() {
        Rect r = new Rect();
        scrollView.getGlobalVisibleRect(r);
        int scrollViewHeight = (r.bottom - r.top);
        // Measured height of the content inside the scroll view
        int ItemListHeight = scrollView. getChildAt(0).getMeasuredHeight();
        android.util.Log.d(TAG, "RESET::r.bottom : " + r.bottom +"r.top : " + r.top);
        android.util.Log.d(TAG, "RESET::ItemListHeight : " + ItemListHeight + "scrollViewHeight : " + scrollViewHeight);
        return scrollViewHeight < ItemListHeight;
    }

    /**
     * Needs the watch feature flag and a sales code other than "XAC".
     */
    private boolean isSupportReportDiagnostic() {
        boolean reportable = Utilities.isSupportFeatureWearable(mDeviceId,
            "support.privacypolicy.reportdiagnostic") && !"XAC".equals(mSalesCode);
        Log.d(TAG, "isSupportReportDiagnostic() retruns : " + reportable);
        return reportable;
    }

    /**
     * Supported only outside the three regions checked here and when compareGearOSVersion against
     * "3.0" returns at least HostManagerUtils.SAME.
     */
    private boolean isSupportHEREPlatform() {
        Log.d(TAG, "isSupportHEREPlatform() starts");
        boolean support = false;
        if (!HostManagerUtils.isKoreaRegionGearSVoiceSamsung(mSalesCode)
            && !HostManagerUtils.isChinaRegionGearSVoiceSamsung(mSalesCode)
            && !HostManagerUtils.isJapanRegionGearSVoiceSamsung(mSalesCode)) {

            if (HostManagerUtils.SAME <= HostManagerUtils
                .compareGearOSVersion(mContext, "3.0")) {
                support = true;
            } else {
                support = false;
            }
        }

        return support;
    }

    /**
     * Requires the CMC package to be installed; the watch feature turns it off only when its value
     * is "false" in any case, so a null or missing value keeps it on.
     */
    private boolean isSupportCMCPrivacyPolicy() {
        boolean visible = true;
        if (!SharedCommonUtils.isExistPackage(mContext, CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE)) {
            visible = false;
        }

        if (String.valueOf(false).equalsIgnoreCase(HostManagerUtils.getSupportFeatureWearable(mDeviceId, "support.gear.cmc"))) {
            visible = false;
        }

        return visible;
    }

    /**
     * Listens for the data exchange end and the reset completion, and accepts them only from
     * senders holding the host manager permission.
     */
    private void registerResetReceiver() {
        if (mReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED");
            filter.addAction("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE");
            mContext.registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        }
    }

    /**
     * If data is still being exchanged, the reset is not started here; the DATA_EXCHANGE_FINISHED
     * broadcast starts it later while mIsWaitingToReset is still true.
     */
    private void doReset() {
        Log.d(TAG, "doReset()");
        registerResetReceiver();
        if (!mHostManagerInterface.isDataExchanging()) {
            Log.d(TAG, "isDataExchanging = false");
            HostManagerInterface.getInstance().startReset(mDeviceId);
        }
    }

    /**
     * Only SELECT_DEVICE_REQUEST_CODE is handled; RESULT_CANCELED and other results leave the page
     * on the essential screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        android.util.Log.d(TAG, "onActivityResult()::requestCode = " + requestCode);
        switch (requestCode) {
            case SELECT_DEVICE_REQUEST_CODE:

                switch (resultCode) {
                    case Activity.RESULT_OK:
                        android.util.Log.d(TAG, "onActivityResult()::RESULT_OK");
                        callAdditionalView();
                        break;
                    case Activity.RESULT_CANCELED:
                        android.util.Log.d(TAG, "onActivityResult()::RESULT_CANCELED");
                        break;
                }
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        android.util.Log.d(TAG, "inside onPause()");
    }

    /**
     * Cancels every pending timer callback and drops the shared handler, closes the progress
     * dialog, removes the restore listener under the same bnrPhase condition used to set it, and
     * unregisters the reset receiver.
     */
    @Override
    public void onDestroy() {
        android.util.Log.d(TAG, "onDestory() starts");
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;
        dismissWaitingProgressDialog();
        if (bnrPhase < 2) {
            HostManagerInterface.getInstance().setRestoreListener(null);
        }
        // Unregistering the mReceiver Listeners
        mHandler = null;
        unregisterResetReceiver();

        super.onDestroy();
    }

    /**
     * Safe to call before any dialog exists or after it has closed.
     */
    private void dismissWaitingProgressDialog() {
        if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
            mWaitingProgressDialog.dismiss();
        }
    }

    /**
     * Cancels the pending timeout and drops the handler, so the next Next press creates a new one.
     */
    private void releaseTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        timerHandler = null;
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, for example
     * after a reset completion has already unregistered it or when no reset was started; it is
     * caught here.
     */
    private void unregisterResetReceiver() {
        try {
            if (mReceiver != null) {
                Log.d(TAG, "Unregister the reset receiver");
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void initCMCServiceText() {
        // Boolean.valueOf accepts only "true" in any case, so a null or missing feature value
        // counts as unsupported.
        boolean supportWatchCMC = Boolean.valueOf(HostManagerUtils.getSupportFeatureWearable(mDeviceId, "support.gear.cmc.phase2"));
        boolean supportPhoneCMC = SharedCommonUtils.isSupportPhoneCMCService(mContext);
        android.util.Log.d(TAG, "initCMCServiceText() starts..  supportWatchCMC : " + supportWatchCMC + " supportPhoneCMC : " + supportPhoneCMC);
        // The message shows only when both the watch and the phone support the service; otherwise
        // the view is removed.
        if (supportWatchCMC && supportPhoneCMC) {
            String message = getResources().getString(R.string.oobe_cmc_service_text);
            mCMCServiceText.setText(message);
        } else {
            mCMCServiceText.setVisibility(View.GONE);
        }
    }

    /**
     * Receiving the SCloud backup info
     */
    private android.os.Handler mHandler = new android.os.Handler() {
        // Handles only message 4100: stores the backup info, which may be null, and clears the
        // request flag. It moves on only if the reset is no longer pending; otherwise mReceiver or
        // the timer finishes the wait.
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == 4100) {
                Bundle bundle = msg.getData();
                mCloudBackupInfo = bundle.getParcelable("backupToRestore");
                mIsSCloudRequestInProgress = false;
                Log.d(TAG, "SCLOUD BACKUP DATA " + mCloudBackupInfo);
                if (!mIsWaitingToReset) {
                    dismissWaitingProgressDialog();
                    releaseTimer();
                    if (mIsRequredToSwitchToNextActivity) {
                        mIsRequredToSwitchToNextActivity = false;
                        NextActivityProcess();
                    }
                }
            }
        }

    };

        /**
         * Receiving the intents
         */

        private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
            // Reset completion clears the reset flag and unregisters this receiver, then moves on
            // only if the backup request is done. DATA_EXCHANGE_FINISHED starts the reset that
            // doReset deferred, but only while the reset flag is still set.
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (action!=null) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "Action = " + action);
                } else {
                    return;
                }

                if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE")) {
                    mIsWaitingToReset = false;
                    unregisterResetReceiver();
                    if (!mIsSCloudRequestInProgress) {
                        dismissWaitingProgressDialog();
                        releaseTimer();
                        if (mIsRequredToSwitchToNextActivity) {
                            mIsRequredToSwitchToNextActivity = false;
                            NextActivityProcess();
                        }
                    }

                }else if(action != null && action.equals("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED")){
                    if(mIsWaitingToReset) {
                        HostManagerInterface.getInstance().startReset(mDeviceId);
                    }
                }
            }
        };


    /**
     * Pairs each index constant with the string used as both the preference key and the JSON key
     * in setEULACheckedValToPref; changing a string changes the stored keys.
     */
    private enum Type {
        PP_SVOICE(SVOICE, "S-Voice"),
        PP_FMD(FMD, "FMD&FMG"),
        PP_HERE(HERE, "HERE"),
        PP_ERROR(ERROR_LOG, "ErrorLog"),
        PP_MARKETING(MARKETING, "Marketing");

        private final int typeValue;
        private final String typeString;

        private Type(int intValue, String strValue) {
            typeValue = intValue;
            typeString = strValue;
        }

        public int toValue() {
            return typeValue;
        }

        public String toTypeString() {
            return typeString;
        }
    };
}
