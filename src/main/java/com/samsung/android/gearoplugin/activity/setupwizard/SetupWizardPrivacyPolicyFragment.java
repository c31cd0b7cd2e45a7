/*
 * Runs a setup-wizard consent screen for a paired wearable. The screen has two pages: an
 * essential-terms page with clickable policy links, then, once runtime permissions are granted and
 * a companion-device association exists, a page of optional consent checkboxes. When the
 * host-manager service is available, init() decides which optional items appear, starts the
 * cloud-backup query and a watch reset, and wires the bottom buttons. Pressing Next stores every
 * choice, then either proceeds or waits for the reset broadcast and backup reply, with a 60-second
 * timeout. NextActivityProcess finishes the EULA steps and asks the hosting HMLaunchActivity for
 * the next wizard fragment.
 */
package com.samsung.android.gearoplugin.activity.setupwizard;

import android.app.Activity;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.commonui.SetupwizardCheckboxLayout;
import com.samsung.android.gearoplugin.esim.android.eSIMUtil;
import com.samsung.android.gearoplugin.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.PermissionHelper;
import com.samsung.android.gearoplugin.util.PermissionInterface;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.ShowButtonBackgroundSettingObserver;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Permission outcomes come back through the PermissionInterface callbacks. The
 * companion-association result comes back through onActivityResult. Async reset and backup results
 * come back through mReceiver and mHandler, which share the wait flags below with
 * OnClickNextButton.
 */
public class SetupWizardPrivacyPolicyFragment extends Fragment implements  PermissionInterface
{
    private static final String TAG = SetupWizardPrivacyPolicyFragment.class.getSimpleName();
    /**
     * Settings key that doEULAFinishProcess writes with the value 1 once the terms are accepted.
     */
    public static final String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";

    /**
     * Device address taken from the "device_address" extra, or from "deviceid" when that is
     * absent. It keys every host-manager preference, feature query and message in this class. It
     * stays null if the launch intent carries neither extra.
     */
    private String mDeviceId = null;
    private String mDeviceName = null;
    private Activity mContext;
    private Intent mLaunchIntent = null;
    private boolean mSCloudBNRSupported = false;
    private boolean mSCloudBNRPHS2Supported = false;

    /**
     * Filled by mHandler from the "backupToRestore" bundle entry. launchNextActivity forwards it
     * only when its error code is 0.
     */
    private CloudBackupInfo mCloudBackupInfo = null;
    /**
     * mIsWaitingToReset is cleared by the reset-complete broadcast and mIsSCloudRequestInProgress
     * by the backup reply in mHandler. mIsRequredToSwitchToNextActivity records that Next was
     * pressed while either was open. Whichever completion finds the other already finished moves
     * the wizard on, so it advances exactly once.
     */
    private boolean mIsWaitingToReset = false;
    private boolean mIsSCloudRequestInProgress = false;
    private boolean mIsRequredToSwitchToNextActivity = false;
    private RelativeLayout mEssentialLayout = null;
    private TextView mCMCServiceText = null;
    private LinearLayout mAdditionalLayout = null;
    private ScrollView scrollView = null;
    private boolean isAllChecked = false;
    private SetupwizardCheckboxLayout allCheckBox = null;
    /**
     * Static, so it is shared across fragment instances. It holds the 60-second timeout that
     * OnClickNextButton posts, and is cleared by either completion path or by onDestroy.
     */
    private static Handler timerHandler = null;
    private static Runnable timerRunnable = null;
    private CommonDialog mWaitingProgressDialog = null;
    /**
     * Index constants for supportFeatures and checkboxItems, matching Type.toValue(): SVOICE 0,
     * FMD 1, HERE 2, ERROR_LOG 3, MARKETING 4. PP shares the value 1 with FMD.
     */
    private static final int PP = 1;
    private static final int FMD = 1;
    private static final int HERE = 2;
    private static final int ERROR_LOG = 3;
    private static final int MARKETING = 4;
    private static final int SVOICE = 0;
    private static final String PP_SVOICE_SAMSUNG_KO_PATH = "txt/svoice_samsung_ko/svoice_samsung_ko.txt";
    private SetupwizardBottomLayout mBottomButtonLayout;
    /**
     * Returned by changeViewIdToType when a click cannot be traced to a known checkbox layout.
     */
    private static final int NONE = -1;
    private String mSalesCode = "";
    private boolean mIsSupportGDPR;

    private TextView mEssentialTextView;
    private TextView mEssentialPermissionsTextView;
    protected Activity mActivity;
    private String strPpFMGFMD = "";
    private String strPpHere = "";
    private String strPpErrorLog = "";
    private String strPpSvoice = "";
    private String strPpGDPR = "";
    private String strGearEULA = "";
    private Locale mLocale = null;
    private HostManagerInterface mHostManagerInterface;
    private SpannableStringBuilder bixbySpanText;
    private SpannableStringBuilder fmdfmgSpanText;
    private String mSendingData = null;
    private CommonDialog commonDialog = null;
    /**
     * Item ids passed to alertDialogForConfirmation for the essential-page links, kept outside the
     * 0..4 range used by the checkbox items.
     */
    private static final int EULA = 1000;
    private static final int PERMISSIONS = 1001;
    /**
     * One slot per Type, filled in initAfterHostManagerConnected. A false slot hides its checkbox,
     * leaves it out of the all-checked count and forces its saved value to false.
     */
    boolean[] supportFeatures = new boolean[Type.values().length];
    private PermissionHelper permissionHelper;
    /**
     * Request code for the companion-device chooser; onActivityResult matches on it.
     */
    private static final int SELECT_DEVICE_REQUEST_CODE = 99;
    private static final String CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE = "com.samsung.android.mdecservice";


    /**
     * Filled in onCreateView in Type order, so checkboxItems[type.toValue()] is the view for that
     * type.
     */
    private SetupwizardCheckboxLayout[]  checkboxItems =
            new SetupwizardCheckboxLayout[Type.values().length];

    /**
     * On API 29 and above, returns true only if the address exactly equals one of this app's
     * existing companion associations. A null address never matches there. On older platforms it
     * returns true without querying.
     */
    private boolean hasCompanionDevice(final String address) {
        // Older platforms skip the association check.
        boolean hasRelation = true;
        if (Build.VERSION.SDK_INT > 28) {
            hasRelation = false;
            final CompanionDeviceManager deviceManager = (CompanionDeviceManager) this.getActivity().getSystemService(Context.COMPANION_DEVICE_SERVICE);
            List<String> macList = deviceManager.getAssociations();
            for (String device : macList) {
                if (address != null && address.equals(device)) {
                    android.util.Log.d(TAG, "hasCompanionDevice");
                    hasRelation = true;
                    break;
                }
            }
        }
        return hasRelation;
    }

    /**
     * On API 29 and above, asks the system to associate exactly the device with this address
     * (single-device request). When the device is found, the system chooser is started for a
     * result under SELECT_DEVICE_REQUEST_CODE, and onActivityResult continues the flow. On older
     * platforms nothing happens; permissionGranted never reaches it there, because
     * hasCompanionDevice returns true.
     */
    private void linkCompanionDeviceWithPackage(final String address) {
        if (Build.VERSION.SDK_INT > 28) {
            CompanionDeviceManager.Callback callback = new CompanionDeviceManager.Callback() {
                @Override
                public void onDeviceFound(IntentSender chooserLauncher) {
                    try {
                        getActivity().startIntentSenderForResult(chooserLauncher, SELECT_DEVICE_REQUEST_CODE, null, 0, 0, 0);
                        android.util.Log.d(TAG, "onDeviceFound()");
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(CharSequence error) {
                    android.util.Log.d(TAG, "onFailure()");
                }
            };

            CompanionDeviceManager deviceManager = (CompanionDeviceManager) this.getActivity().getSystemService(Context.COMPANION_DEVICE_SERVICE);

            BluetoothDeviceFilter deviceFilter = new BluetoothDeviceFilter.Builder()
                    .setAddress(address)
                    .build();

            AssociationRequest pairingRequest = new AssociationRequest.Builder()
                    .addDeviceFilter(deviceFilter)
                    .setSingleDevice(true)
                    .build();

            deviceManager.associate(pairingRequest, callback, null);
        }
    }

    /**
     * Only the companion chooser result is handled. RESULT_OK reveals the optional page. Cancel
     * leaves the essential page in place so Continue can be tried again. Other request codes are
     * ignored.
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

    /**
     * Reached once the permission helper reports success. The watch CMC setting is switched "on"
     * before anything else. The optional page then opens directly if the device is already
     * associated; otherwise the association flow runs first and its chooser result opens the page.
     */
    @Override
    public void permissionGranted() {
        HostManagerInterface.getInstance().HMlogging(TAG, "permissionGranted() start request cmc setting...");
        HostManagerInterface.getInstance().requestWatchCMCSetting(mDeviceId, 0, "on");

        if (!hasCompanionDevice(mDeviceId)) {
            linkCompanionDeviceWithPackage(mDeviceId);
        } else {
            callAdditionalView();
        }
    }

    /**
     * Nothing changes on denial. The additional layout stays hidden, so the next Continue tap goes
     * through checkForPermission again.
     */
    @Override
    public void permissionDenied() {
        Log.d(TAG, "permissionDenied");
        Log.d(TAG, "onRequestPermissionsResult() Permission was denied or request was cancelled mDeviceId: " + mDeviceId);
    }

    /**
     * Forwards the result to the PermissionHelper created by checkForPermission. If that helper is
     * gone (for example after the fragment was recreated), a new one is built around this fragment
     * so the result still reaches permissionGranted or permissionDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode: " + requestCode);
        for (String info : permissions) {
            Log.i(TAG, "onRequestPermissionsResult info: " + info);
        }
        for (int res : grantResults) {
            Log.i(TAG, "onRequestPermissionsResult res: " + res);
        }
        if (mHostManagerInterface != null) {
            mHostManagerInterface.initObserver();
        }
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this, getActivity());
            permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
        } else {
            permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs before the view exists and resolves the target device from the host Activity's intent.
     * The device name falls back to a Bluetooth name lookup by address when the "device_name"
     * extra is missing.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        mLaunchIntent = getActivity().getIntent();
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }

        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }

        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }

        // Resets per-device tips and the health-card visibility preference so the new pairing
        // starts from default display state.
        brandGlowEffect();
        clearTipsFlag();
        initShealthCardVisibility(mContext);
        mLocale = getResources().getConfiguration().locale;

        // Timeout action. If either async wait is still open when it fires, both waits are
        // abandoned, the progress dialog is closed and the wizard proceeds anyway, so a lost
        // broadcast or backup reply cannot block setup. If neither wait is open, it does nothing.
        timerRunnable = new Runnable() {
            public void run() {
                if (mHostManagerInterface != null) {
                    mHostManagerInterface.HMlogging(TAG, "Cloud reset timeout...");
                    if (mIsWaitingToReset || mIsSCloudRequestInProgress) {
                        mIsSCloudRequestInProgress = false;
                        mIsWaitingToReset = false;
                        // Cleared so that a late broadcast or handler message does not run
                        // NextActivityProcess a second time.
                        mIsRequredToSwitchToNextActivity = false;
                        try {
                            if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                                mWaitingProgressDialog.dismiss();
                            }
                            NextActivityProcess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Log and install-event registration happen once per fragment creation, keyed by the
        // resolved device address, which may still be null here.
        HostManagerInterface.getInstance().registerGearLogs(mDeviceId);
        HostManagerInterface.getInstance().registerITEventForTpkInstallation(mDeviceId);
    }

    /**
     * Builds both pages, starting with only the essential page logically active, and maps the five
     * checkbox layouts into checkboxItems. init() needs these views, so it runs last: immediately
     * if the host manager is already available, otherwise from the connection callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_fragment, container, false);

        //find view
        scrollView = (ScrollView) view.findViewById(R.id.ScrollView1);
        mEssentialLayout = (RelativeLayout) view.findViewById(R.id.essential_items_layout);
        mCMCServiceText = (TextView)view.findViewById(R.id.cmc_service_message);
        mAdditionalLayout = (LinearLayout) view.findViewById(R.id.additional_items_layout);
        // INVISIBLE rather than GONE, but the Continue listener in init treats both states as
        // "still on the essential page".
        mAdditionalLayout.setVisibility(View.INVISIBLE);
        mEssentialTextView = (TextView) view.findViewById(R.id.essential_items_text);
        mEssentialPermissionsTextView = (TextView) view.findViewById(R.id.essential_permission_items_text);
        // Builds the essential-terms text now; unlike the checkbox setup, it does not depend on
        // the host-manager connection.
        initInitialItem();

        allCheckBox = (SetupwizardCheckboxLayout)view.findViewById(R.id.allCheckLayout);
        allCheckBox.setOnClickCheckBoxListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OnClickAllCheckBox(v);
            }
        });

        allCheckBox.setTitleClickListener();

        //find view
        mBottomButtonLayout = (SetupwizardBottomLayout)view.findViewById(R.id.layout_bottom_button);
        // Array order must match Type values and the id switch in changeViewIdToType, or clicks
        // and saved values land on the wrong item.
        checkboxItems[0] = (SetupwizardCheckboxLayout) view.findViewById(R.id.sVoice_checkbox_layout);
        checkboxItems[1] = (SetupwizardCheckboxLayout) view.findViewById(R.id.fmd_checkbox_layout);
        checkboxItems[2] = (SetupwizardCheckboxLayout) view.findViewById(R.id.here_checkbox_layout);
        checkboxItems[3] = (SetupwizardCheckboxLayout) view.findViewById(R.id.error_log_checkbox_layout);
        checkboxItems[4] = (SetupwizardCheckboxLayout) view.findViewById(R.id.marketing_information_layout);

        ((TextView) view.findViewById(R.id.main_title_view)).setText(getResources().getString(R.string.oobe_tnc_title,
                SharedCommonUtils.getSimpleBTName(mDeviceName)));
        // In multi-window mode on API 24+, the light status bar is dropped and the in-layout
        // action bar replaces the large title.
        if (Build.VERSION.SDK_INT >= 24) {
            if (getActivity().isInMultiWindowMode()) {
                android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                // Clears only the light-status-bar flag and keeps the other visibility flags.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                HostManagerUtils.setMultiViewActionbar(getActivity(), mEssentialLayout);
                HostManagerUtils.setMultiViewActionbar(getActivity(), mAdditionalLayout);
                ((LinearLayout) view.findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.main_title_view)).setVisibility(View.GONE);
            }
        }
        mHostManagerInterface = HostManagerInterface.getInstance();

        // When not yet connected, init() is deferred until the service connects; the views above
        // are already in place by then.
        if(!mHostManagerInterface.IsAvailable()){
            connectHostManager();
        }else {
            init();
        }

        return view;
    }

    /**
     * Re-applies the multi-window or full-screen layout on every configuration change. Unlike
     * onCreateView, it also handles leaving multi-window. It reads views through getView(), so it
     * assumes the view hierarchy exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        if (Build.VERSION.SDK_INT >= 24) {
            if (getActivity().isInMultiWindowMode()) {
                android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                HostManagerUtils.setMultiViewActionbar(getActivity(), mEssentialLayout);
                HostManagerUtils.setMultiViewActionbar(getActivity(), mAdditionalLayout);
                ((LinearLayout) getView().findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((TextView)  getView().findViewById(R.id.main_title_view)).setVisibility(View.GONE);
            } else {
                android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                // Replaces all system UI flags instead of masking one, so any previously set flags
                // are cleared.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                // The trailing 0 argument is what distinguishes this call from the multi-window
                // variant used above.
                HostManagerUtils.setMultiViewActionbar(getActivity(), mEssentialLayout, 0);
                HostManagerUtils.setMultiViewActionbar(getActivity(), mAdditionalLayout, 0);
                ((LinearLayout) getView().findViewById(R.id.actionbar_layout)).setVisibility(View.GONE);
                ((TextView)  getView().findViewById(R.id.main_title_view)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs on each Continue tap from the essential page. A fresh helper replaces any earlier one,
     * and onRequestPermissionsResult reuses this instance.
     */
    public void checkForPermission() {
        Log.d(TAG, "checkForWriteContactsPermission()");
        permissionHelper = new PermissionHelper(SetupWizardPrivacyPolicyFragment.this, getActivity());
        permissionHelper.checkForPermission();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * mActivity is later cast to HMLaunchActivity for all navigation, so the host Activity must be
     * of that type.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Host-manager observers are re-initialised on every resume, as also done after permission
     * results.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        android.util.Log.d(TAG, "onResume()");

        if (mHostManagerInterface != null) {
            mHostManagerInterface.initObserver();
        }
    }

    /**
     * Flips the stored all-state rather than reading the view, then pushes it to every supported
     * item. Next is disabled only when everything is being unchecked while the optional page is
     * visible. Example: all checked, tap → isAllChecked false, each shown item unchecked, Next
     * alpha 0.28 and disabled.
     */
    public void OnClickAllCheckBox(View v)
    {
        isAllChecked = !isAllChecked;
        Log.d(TAG, "OnClickAllCheckBox() starts, isAllChecked : "+ isAllChecked);
        allCheckBox.setChecked(isAllChecked);
        checkAllRadioButton(isAllChecked);

        if(!isAllChecked && mAdditionalLayout.getVisibility() == View.VISIBLE) {
            mBottomButtonLayout.setNextButtonAlpha(0.28f);
            mBottomButtonLayout.setNextButtonEnable(false);
        } else {
            mBottomButtonLayout.setNextButtonAlpha(1.0f);
            mBottomButtonLayout.setNextButtonEnable(true);
        }
    }

    /**
     * Unsupported items are skipped, so their checkboxes keep whatever state they had;
     * setEULACheckedValToPref saves them as false anyway.
     */
    private void checkAllRadioButton(boolean isChecked)
    {
        for(Type type : Type.values()) {
            int index = type.toValue();
            if(supportFeatures[index])
                checkboxItems[index].setChecked(isChecked);
        }
    }

    /**
     * Recomputes the all-checked state from the supported items only. Example: four items shown
     * with three checked → isAllChecked false and Next enabled; none checked on the visible
     * optional page → Next alpha 0.28 and disabled. MARKETING is always supported, so showCount is
     * at least 1 after init.
     */
    private void updateAllSelectedCheckBox()
    {
        isAllChecked = false;

        int checkedCount=0 , showCount = 0;

        for(Type type : Type.values()) {
            int index = type.toValue();
            if(supportFeatures[index]) {
                showCount++;
                if (checkboxItems[index].isChecked())
                    checkedCount++;
            }
        }

        Log.d(TAG, "updateAllSelectedCheckBox() starts, checkedCount : "+ checkedCount
                + " showCount : " + showCount);

        isAllChecked = (checkedCount == showCount)? true : false;

        if(checkedCount == 0 && mAdditionalLayout.getVisibility() == View.VISIBLE) {
            mBottomButtonLayout.setNextButtonAlpha(0.28f);
            mBottomButtonLayout.setNextButtonEnable(false);
        } else {
            mBottomButtonLayout.setNextButtonAlpha(1.0f);
            mBottomButtonLayout.setNextButtonEnable(true);
        }

        allCheckBox.setChecked(isAllChecked);
    }

    /**
     * Queues init() as the connection callback first, then starts the connection, so the callback
     * is already in place when the service connects.
     */
    private void connectHostManager(){


        mHostManagerInterface.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb()
        {

            @Override
            public void onConnected()
            {

                init();
            }
        }, 0);

        mHostManagerInterface.init(HostManagerApplication.getAppContext());
    }
    /**
     * Switches from the essential page to the optional page. The CMC message and essential layout
     * are hidden, both buttons are shown, and button 1 is relabelled Next. If the list fits on
     * screen, Next is shown with its enabled state from updateAllSelectedCheckBox. Otherwise the
     * open button is shown until the user scrolls to the bottom.
     */
    private void callAdditionalView()
    {
        android.util.Log.d(TAG, "callAdditionalView()");
        mCMCServiceText.setVisibility(View.GONE);
        mBottomButtonLayout.setButtonVisibility(View.VISIBLE,View.VISIBLE);
        mEssentialLayout.setVisibility(View.GONE);
        mAdditionalLayout.setVisibility(View.VISIBLE);
        mBottomButtonLayout.setButtonText(1, getResources()
                .getString(R.string.bnr_next));
        if (!isScrollable()) {
            updateAllSelectedCheckBox();
            mBottomButtonLayout.setNextButtonVisible(View.VISIBLE);
            mBottomButtonLayout.setOpenButtonVisible(View.GONE);
        } else {
            mBottomButtonLayout.setNextButtonVisible(View.GONE);
            mBottomButtonLayout.setOpenButtonVisible(View.VISIBLE);
        }
        mBottomButtonLayout.setTouchLayoutAsItemLayout();
        // Slot 0 goes straight to OnClickNextButton. Slot 1 keeps the listener set in init, which
        // routes to either the open or the Next handler by visibility.
        mBottomButtonLayout.setOnClickButtonListener(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OnClickNextButton(v);
            }
        });
    }

    /**
     * Main setup once the host manager is available. It reads the support flags, wires every
     * listener, hides unsupported items and starts the backup, reset and account requests. The
     * all-checkbox listener is set again here with the same handler as in onCreateView.
     */
    public void init()
    {
        Log.d(TAG, " inside init");
        initAfterHostManagerConnected();
        allCheckBox.setOnClickCheckBoxListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OnClickAllCheckBox(v);
            }
        });

        // On the essential page only the first button is visible, and it acts as Continue.
        mBottomButtonLayout.setButtonVisibility(View.VISIBLE,View.INVISIBLE);
        mBottomButtonLayout.setNextButtonVisible(View.VISIBLE);
        mBottomButtonLayout.setOpenButtonVisible(View.GONE);
        mBottomButtonLayout.setOnClickButtonListener(1,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // While the optional layout is hidden, the tap is the Continue step: it
                        // logs and starts the permission check. Once the layout is visible, the
                        // same button either scrolls down (open) or submits (Next), depending on
                        // which is currently shown.
                        if(mAdditionalLayout != null && (mAdditionalLayout.getVisibility() == View.INVISIBLE ||
                                mAdditionalLayout.getVisibility() == View.GONE)) {
                            SALogUtil.insertSALog("553", 5151L,
                                    "Continue");
                            checkForPermission();
                        } else {
                            if(mBottomButtonLayout.getOpenButtonVisible()) {
                                onClickOpenButton(v);
                            } else {
                                OnClickNextButton(v);
                            }
                        }
                    }

                });

        mBottomButtonLayout.setTouchLayoutAsItemLayout();

        // For each type: set its title, recount the all-state when its checkbox is tapped, and
        // open its detail when its title is tapped.
        for (Type type : Type.values()) {
            final int index = type.toValue();
            setItemText(index);
            checkboxItems[index].setOnClickCheckBoxListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The index is resolved from the clicked view rather than the captured loop
                    // variable. A click that cannot be traced to a known layout yields -1 and is
                    // ignored.
                    int index = changeViewIdToType(v);
                    if(index != -1){
                        checkboxItems[index].isChecked();
                        updateAllSelectedCheckBox();
                    }
                }
            });

            checkboxItems[index].setOnClickTitleTextListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int index = changeViewIdToType(v);
                    // The marketing title opens a local consent dialog; every other item opens the
                    // detail fragment through alertDialogForConfirmation.
                    if(index == MARKETING) {
                        showMarketingAgreeDialog();
                    } else if(index != -1) {
                        alertDialogForConfirmation(index);
                    }
                }
            });

            if (mHostManagerInterface != null) {
                mHostManagerInterface.initObserver();
            }
        }
        // Acts only after the essential page is hidden and the content overflows. diff is the
        // bottom of the last child minus the bottom of the visible area. Example: bottom 2000,
        // height 1200, scrollY 500 → diff 300, keep the open button; at scrollY 800 → diff 0, show
        // Next with recomputed enable state.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {

                if((mEssentialLayout == null || mEssentialLayout.getVisibility() != View.VISIBLE) &&
                        isScrollable()) {
                    View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
                    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                    android.util.Log.d(TAG, "onScrollChanged::diff = "+diff);

                    if (diff > 0) {
                        mBottomButtonLayout.setNextButtonVisible(View.GONE);
                        mBottomButtonLayout.setOpenButtonVisible(View.VISIBLE);
                        // Next is enabled here but stays hidden; updateAllSelectedCheckBox sets
                        // its real state when the bottom is reached.
                        mBottomButtonLayout.setNextButtonEnable(true);
                    } else {
                        updateAllSelectedCheckBox();
                        mBottomButtonLayout.setNextButtonVisible(View.VISIBLE);
                        mBottomButtonLayout.setOpenButtonVisible(View.GONE);
                    }
                }
            }
        });

        // Applies the support flags computed in initAfterHostManagerConnected; unsupported items
        // are hidden.
        for(Type type : Type.values()) {
            int index = type.toValue();
            Log.d(TAG, "supportFeatures[" + type.toString() + "] : " + supportFeatures[index]);
            checkboxItems[index].setVisible(supportFeatures[index]);
        }

        initOOBEInitialProcess();
        initCMCServiceText();
    }

    /**
     * Derives bnrPhase in order: the version feature string first (Integer.parseInt throws if it
     * is not numeric), then 2 if the phase2 flag is set, then 1 if the phase1 flag is set, so
     * phase1 wins. Example: version "3", phase2 true, phase1 false → 2. A phase above 0 marks
     * backup as supported. It then starts the backup-info request, the watch reset and the
     * optional account auth-code request.
     */
    private void initOOBEInitialProcess()
    {
        String bnrPhaseStr = Utilities.getSupportFeatureWearable(mDeviceId,
                "support.scloudbackup.version");
        if (bnrPhaseStr != null) {
            bnrPhase = Integer.parseInt(bnrPhaseStr);
        }
        mSCloudBNRPHS2Supported = Utilities.isSupportFeatureWearable(
                mDeviceId, "support.scloudbackup.phase2");

        if (mSCloudBNRPHS2Supported) {
            bnrPhase = 2;
        }
        if (Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1")) {
            bnrPhase = 1;
        }

        mSCloudBNRSupported = (bnrPhase > 0) ? true : false;
        mIsRequredToSwitchToNextActivity = false;

        HostManagerInterface.getInstance().HMlogging(TAG,
                "initAfterHostManagerConnected() support BnR Phase1 : " + mSCloudBNRSupported
                        + ", BnR Phase2 : " + mSCloudBNRPHS2Supported + " bnrPhase : "
                        + bnrPhase);

        // Phases 0 and 1 query backup info and register mHandler for the reply. At phase 0 the
        // in-progress flag is still set, but OnClickNextButton waits only when backup is
        // supported.
        if (bnrPhase < 2) {
            mIsSCloudRequestInProgress = true;
            HostManagerInterface.getInstance().getCloudBNRInfo();
            HostManagerInterface.getInstance().setRestoreListener(mHandler);
        }

        // Setting the wait flag before doReset lets the reset-complete broadcast clear it.
        if (mSCloudBNRSupported) {
            mIsWaitingToReset = true;
            doReset();
        }

        // When the phone is signed in and the watch reports account support, an auth code for
        // watch sign-in is requested. The "requested" marker is stored only if the request was
        // accepted.
        if (SamsungAccountUtils.isSignedIn(mContext)) {
            boolean supportFeature = Utilities.isSupportFeatureWearable(mDeviceId,
                    "support.samsung.account");
            Log.d(TAG, "initAfterHostManagerConnected() If SA is signed in, request authcode,"
                    + "supportFeature : " + supportFeature + " mHostManagerInterface : "
                    + mHostManagerInterface);
            if (supportFeature) {
                int code = SARequestAppInfo.requestModeToCode
                        (SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_GEAR_SA_LOGIN);
                boolean requested = mHostManagerInterface.requestAuthCode(code, mDeviceId, null);
                mHostManagerInterface.HMlogging(TAG, "initOOBEInitialProcess() request watch SA "
                        + "sign-in, requested? " + requested);
                if (requested) {
                    mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                            "scs_pref_HM",
                            "OOBE_WATCH_SIGNIN", "requested");
                }
            }
        }
    }

    /**
     * mSalesCode must be read before the support checks, because the S-Voice, HERE and error-log
     * decisions depend on it. It stays "" when no device status is available.
     */
    private void initAfterHostManagerConnected(){

        DeviceInfo deviceInfo = mHostManagerInterface.getWearableStatus(mDeviceId);
        if (deviceInfo != null) {
            mSalesCode = deviceInfo.getSalesCode();
            Log.d(TAG, "onCreate()::mSalesCode=" + mSalesCode);
        } else {
            Log.e(TAG, "onCreate()::deviceInfo is null");
        }

        // initialize about supporting features
        mIsSupportGDPR = HostManagerUtils.isSupportGDPR(mContext);
        supportFeatures[SVOICE] = isSupportSVoice(); // sVOICE
        supportFeatures[FMD] = isSupportFMGFMD(); // FMD & FMP
        supportFeatures[HERE] = isSupportHEREPlatform();  // HERE plateform
        supportFeatures[ERROR_LOG] = isSupportReportDiagnostic();  // Error log
        // Marketing consent is always offered, so at least one optional item is always shown.
        supportFeatures[MARKETING] = true;
    }

    /**
     * Scrolls to the end; the scroll listener in init then swaps the open button for Next.
     */
    public void onClickOpenButton(View v) {
        if (isScrollable()) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    /**
     * Saves the choices first, which also builds mSendingData for sendEULAFinishMessage. If backup
     * is supported and the reset or the backup reply is still pending, it arms the timeout, shows
     * the progress dialog and lets the pending completion continue the flow. Otherwise it proceeds
     * immediately.
     */
    public void OnClickNextButton(View v)
    {
        mHostManagerInterface = HostManagerInterface.getInstance();

        mHostManagerInterface.HMlogging(TAG, "OnClickButtonNext Button isEnabled : " + v.isEnabled() +
                " mChecked : " + isAllChecked);

        setEULACheckedValToPref();
        mHostManagerInterface.HMlogging(TAG, "mSCloudBNRSupported " +
                mSCloudBNRSupported + " mIsWaitingToReset " + mIsWaitingToReset +
                " mIsSCloudRequestInProgress " + mIsSCloudRequestInProgress);
        if (mSCloudBNRSupported && (mIsWaitingToReset || mIsSCloudRequestInProgress)) {
            try {
                // Removing any pending timeout before posting means repeated taps leave only one
                // 60000 ms timeout active.
                if (timerHandler != null) {
                    timerHandler.removeCallbacks(timerRunnable);
                } else {
                    timerHandler = new Handler();
                }
                timerHandler.postDelayed(timerRunnable, 60000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startWaitingProgress();
            mIsRequredToSwitchToNextActivity = true;
        } else {
            boolean reactivationLockFeature = false;

            if (!reactivationLockFeature) {
                NextActivityProcess();
            } else {
                launchSALoginActivity();
            }
        }
    }

    /**
     * Opens detail fragment 2012 in the host Activity. It passes the device address (the current
     * device id when mDeviceId is empty) and the item id: 0..4 for checkbox items, or EULA /
     * PERMISSIONS for the essential-page links.
     */
    private void alertDialogForConfirmation(int id) {
        android.util.Log.d(TAG, "alertDialogForConfirmation()"+ "id = "+ id);
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(mDeviceId))
            args.putString("device_address", mDeviceId);
        else
            args.putString("device_address",
                    HostManagerUtils.getCurrentDeviceID(mContext));
        args.putInt("id",id);
        ((HMLaunchActivity)mActivity).addFragment(2012, args);
    }

    /**
     * Shows the marketing information consent dialog.
     */
    private void showMarketingAgreeDialog() {
        Log.d(TAG, "showMarketingAgreeDialog()");

        // An existing dialog is reused only while it is still showing; otherwise a new one is
        // created. onDismiss nulls the field, so the next title tap builds a fresh dialog.
        if(commonDialog == null) {
            commonDialog = new CommonDialog(getActivity(), 1, 0, 1);
            commonDialog.createDialog();
        } else if(!commonDialog.isShowing()) {
            commonDialog = new CommonDialog(getActivity(), 1, 0, 1);
            commonDialog.createDialog();
        }

        commonDialog.setTitle(getActivity().getString(R.string.marketing_information_text));
        commonDialog.setMessage(getActivity().getString(R.string.marketing_information_content_text_1));
        commonDialog.setTextToOkBtn(getActivity().getString(R.string.marketing_information_button_text));

        // Back and OK only dismiss the dialog; neither changes the marketing checkbox.
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    commonDialog.dismiss();
                }
                // Returning false lets the key event continue to default dialog handling after the
                // explicit dismiss.
                return false;
            }
        });

        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                commonDialog = null;
            }
        });

        commonDialog.setOkBtnListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Sets each item's title and underlines it to mark the title as tappable for details. The
     * SVOICE title depends on whether the running package name equals the default plugin package,
     * compared ignoring case.
     */
    private void setItemText(int id) {
        switch(id){
            case SVOICE:
                checkboxItems[0].setUnderlineTitleText(true);
                if(! "com.samsung.android.gearoplugin".equalsIgnoreCase(mContext.getPackageName()))
                    checkboxItems[0].setTitleText(getString(R.string.tnc_bixby_voice_title));
                else
                    checkboxItems[0].setTitleText(getResources().getString(R.string.new_eula_svoice_voice_functions));
                break;
            case FMD:
                checkboxItems[1].setUnderlineTitleText(true);
                checkboxItems[1].setTitleText(getResources().getString(R.string.sa_FMG_and_FMP));
                break;
            case HERE:
                checkboxItems[2].setUnderlineTitleText(true);
                checkboxItems[2].setTitleText(getResources().getString(R.string.new_eula_here_title));
                break;
            case ERROR_LOG:
                checkboxItems[3].setUnderlineTitleText(true);
                checkboxItems[3].setTitleText(getResources().getString(R.string.new_eula_error_log));
                break;
            case MARKETING:
                checkboxItems[4].setUnderlineTitleText(true);
                checkboxItems[4].setTitleText(getResources().getString(R.string.marketing_information_text));
                break;
        }
    }

    /**
     * Formats the localized link labels into a template, then locates each label with indexOf to
     * attach clickable spans. Only the first occurrence of each label is linked. If a label is
     * missing, indexOf gives -1, setSpan throws, and the catch leaves the essential text views
     * without the new text. The third CMC link exists only when both GDPR and CMC support apply.
     */
    private void initInitialItem() {
        try {
            final String linkPp = getString(R.string.bixby_privacy_policy);
            String linkEULA = getString(R.string.privacypolicy_eula_title);
            String tnc_text;
            if (HostManagerUtils.isSupportGDPR(mContext)) {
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
            tncSpanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    android.util.Log.d(TAG, "ppSpanText::onClick()");
                    // The privacy-policy link opens an external web page through an ACTION_VIEW
                    // intent, not an in-app fragment.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://account.samsung.com/membership/pp"));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.eula_link_color));
                    ds.setUnderlineText(true);
                    ds.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
                }
            }, tnc_text.indexOf(linkPp), tnc_text.indexOf(linkPp) + linkPp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tncSpanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    android.util.Log.d(TAG, "eulaSpanText_linkEULA::onClick()");
                    // The EULA link opens the same detail fragment as the checkbox titles, with id
                    // EULA.
                    alertDialogForConfirmation(EULA);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.eula_link_color));
                    ds.setUnderlineText(true);
                    ds.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
                }
            }, tnc_text.indexOf(linkEULA), tnc_text.indexOf(linkEULA) + linkEULA.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (HostManagerUtils.isSupportGDPR(mContext) && isSupportCMCPrivacyPolicy()) {
                String serviceName = getResources().getString(R.string.cmc_service_name);
                String cmc_title = String.format(getResources().getString(R.string.cmc_privacy_notices_title), serviceName);
                tncSpanText.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        android.util.Log.d(TAG, "eulaSpanText_cmc_title::onClick()");
                        String URL = "https://cmcpn.samsungmdec.com/{LangCode}/pn";
                        // The default locale's language code replaces the placeholder in the
                        // template URL.
                        String resultURL = URL.replace("{LangCode}", Locale.getDefault().getLanguage());
                        Log.d(TAG, "onClickCMCLegal()::url = " + resultURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resultURL));
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.eula_link_color));
                        ds.setUnderlineText(true);
                        ds.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
                    }
                }, tnc_text.indexOf(cmc_title), tnc_text.indexOf(cmc_title) + cmc_title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mEssentialTextView.setText(tncSpanText);
            mEssentialTextView.setClickable(true);
            // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
            // highlight stops a tapped link from painting a selection background.
            mEssentialTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mEssentialTextView.setHighlightColor(Color.TRANSPARENT);

            String permissions = getString(R.string.oobe_permissions);
            String permissions_item = String.format(getResources().getString(R.string.oobe_tnc_item_permissions), permissions);
            SpannableStringBuilder permissionSpanText = new SpannableStringBuilder(permissions_item);
            permissionSpanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    android.util.Log.d(TAG, "permissionSpanText::onClick()");
                    alertDialogForConfirmation(PERMISSIONS);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.eula_link_color));
                    ds.setUnderlineText(true);
                    ds.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
                }
            }, permissions_item.indexOf(permissions), permissions_item.indexOf(permissions) + permissions.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mEssentialPermissionsTextView.setText(permissionSpanText);
            mEssentialPermissionsTextView.setClickable(true);
            mEssentialPermissionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mEssentialPermissionsTextView.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The dialog is not cancelable, so only the completion paths, the timeout or onDestroy dismiss
     * it.
     */
    public void startWaitingProgress() {
        Log.d(TAG, "startWaitingProgress");
        mWaitingProgressDialog = new CommonDialog(mContext, 0,
                4, 0);
        mWaitingProgressDialog.createDialog();
        mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
        mWaitingProgressDialog.setCancelable(false);
    }

    /**
     * Only on API 19 and below: finds the framework overscroll glow drawable by name and tints it.
     * A missing resource makes getDrawable throw a RuntimeException, which is caught so creation
     * continues.
     */
    public void brandGlowEffect() {
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                int glowDrawableId = getResources().getIdentifier("overscroll_glow", "drawable", "android");
                Drawable androidGlow = getResources().getDrawable(glowDrawableId);
                androidGlow.setColorFilter(Color.parseColor("#f7bd70"), PorterDuff.Mode.SRC_IN);
            } catch(RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void clearTipsFlag() {
        TipsSetting.initTips(mContext, mDeviceId);
    }

    private void initShealthCardVisibility(Context context) {
        CardUtils.setSHealthCardHidePref(context, false);
    }

    /**
     * Walks up the parent chain from the clicked view to the nearest SetupwizardCheckboxLayout,
     * then maps its id to a type index. A chain with no such ancestor, or an unlisted id, yields
     * NONE (-1).
     */
    private int changeViewIdToType(View v){
        int result = NONE;
        while(v != null) {
            if (v instanceof SetupwizardCheckboxLayout) {
                break;
            }
            v = (View)v.getParent();
        }

        if(v != null) {
            switch (v.getId()){
                case R.id.sVoice_checkbox_layout:
                    result = SVOICE;
                    break;
                case R.id.fmd_checkbox_layout:
                    result = FMD;
                    break;
                case R.id.here_checkbox_layout:
                    result = HERE;
                    break;
                case R.id.error_log_checkbox_layout:
                    result = ERROR_LOG;
                    break;
                case R.id.marketing_information_layout:
                    result = MARKETING;
                    break;
            }
        }

        return result;
    }

    /**
     * Finishes the EULA only when the watch is not reactivation-locked. It continues to the next
     * wizard steps only if also signed in; otherwise it shows the login fragment, which receives
     * the lock state. Example: stored lock value "true" → no EULA finish, login fragment with
     * isLockedGear "true".
     */
    private void NextActivityProcess() {
        HostManagerInterface.getInstance().HMlogging(TAG,"NextActivityProcess() starts");

        boolean isUnlocked = isReacivationUnlocked();

        if(isUnlocked) {
            doEULAFinishProcess();
        }

        if(isUnlocked && SamsungAccountUtils.isSignedIn(mContext)) {
            launchNextActivity();
        } else {
            launchSALoginActivity();
        }
    }

    /**
     * Reads the same lock preference as isReacivationUnlocked, with an empty value treated as
     * "false". It passes the device id, lock state and reactivation-lock support flag to fragment
     * 2004.
     */
    private void launchSALoginActivity() {
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        boolean reactivationLockFeature = false;
        String isLocked = "false";
        String prefVal = mHostManagerInterface.getPreferenceWithFilename(mDeviceId,
                "scs_pref_RL", "isReactivationlocked");
        if (!TextUtils.isEmpty(prefVal)) {
            isLocked = prefVal;
        } else {
            mHostManagerInterface.HMlogging(TAG, "RL::OnClickNextButton() pref value is invalid" + prefVal);
        }
        mHostManagerInterface.HMlogging(TAG, "RL::OnClickNextButton() = " + isLocked);
        Bundle args = new Bundle();
        args.putString("deviceId", mDeviceId);
        if (!TextUtils.isEmpty(mDeviceId)) {
            args.putString("deviceId", mDeviceId);
        } else {
            args.putString("deviceId",
                    HostManagerUtils.getCurrentDeviceID(mContext));
        }

        args.putString("isLockedGear", isLocked);
        args.putBoolean("isSupportReactivationLock",
                reactivationLockFeature);
        myActivity.updateFragment(2004, args);
    }

    /**
     * Picks the next fragment; the first match wins. Order: restore when backup is available and
     * either phase ≥ 2 or a successful backup exists; accessibility; contacts; battery
     * optimisation; eSIM; number sync; auto call forwarding; completion. An empty mDeviceId is
     * replaced by the current device id here, and later steps use that value.
     */
    private void launchNextActivity() {
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        mHostManagerInterface = HostManagerInterface.getInstance();

        mHostManagerInterface.HMlogging(TAG, "launchNextActivity() starts::mDeviceId = " + mDeviceId);
        Bundle args = new Bundle();
        args.putString("deviceId", mDeviceId);
        if (!TextUtils.isEmpty(mDeviceId)) {
            args.putString("deviceId", mDeviceId);
        } else {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            args.putString("deviceId", mDeviceId);
        }

        // The auto-backup preference is parsed only for the log line below; no branch uses it.
        String autoCloudBackupVal = HostManagerInterface.getInstance().getPreference
                (mDeviceId,"auto_cloud_backup");
        boolean autoCloudBackup = Boolean.parseBoolean(autoCloudBackupVal);

        boolean isGearKoreaModel = HostManagerUtils.isKoreaGearSalesCode(mContext
                .getApplicationContext());
        boolean isSignedIn = TipsSetting.isSignedIn(mContext);

        Log.d(TAG, " launchNextActivity " + " mSCloudBNRPHS2Supported : " +
                mSCloudBNRPHS2Supported + " isGearKoreaModel : " + isGearKoreaModel
                + " isSignedIn : " + isSignedIn + " autoCloudBackup : " + autoCloudBackup);

        if (mSCloudBNRSupported && isSCLoudBNRAvailable()) {
            args.putBoolean("mSCloudBNRPHS1Supported",Utilities
                    .isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1"));
            args.putInt("bnrPhase", bnrPhase);
            if (bnrPhase >= 2) {
                Log.d(TAG, " mSCloudBNRPHS2Supported going to restore page ");
                myActivity.updateFragment(2006, args);
                return;
            } else {
                // Below phase 2, the restore page is shown only with backup info whose error code
                // is 0; otherwise the remaining checks run.
                if (mCloudBackupInfo != null && mCloudBackupInfo.getErrorCode() == 0) {
                    args.putParcelable("backupToRestore", mCloudBackupInfo);
                    myActivity.updateFragment(2006, args);
                    return;
                }
            }
        }

        if (HostManagerUtils.shouldShowSetupWizardAccessibility(mContext, mDeviceId)) {
            myActivity.updateFragment(2011, null);
        } else {
            int numberOfContacts = mHostManagerInterface.getNumberOfContacts(mDeviceId);
            mHostManagerInterface.HMlogging(TAG, "launchNextActivity()::number_of_contacts = "
                    + numberOfContacts);

            // Any synced contacts route to fragment 2005 with the count; the remaining steps are
            // skipped.
            if (numberOfContacts > 0) {
                args.putString("deviceId", mDeviceId);
                args.putInt("number_of_contacts", numberOfContacts);
                myActivity.updateFragment(2005, args);
            } else {
                // On API 23+, if the accessory package is not exempt from battery optimisation,
                // fragment 2007 is shown first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                    boolean isIgnored = powerManager.isIgnoringBatteryOptimizations("com.samsung.accessory");
                    if (!isIgnored) {
                        myActivity.updateFragment(2007, null);
                        return;
                    }
                }
                // If the eSIM flow launches its own Activity, the host Activity is finished
                // instead of showing another fragment.
                if (eSIMUtil.launchOOBEEsimActivity(mContext, mDeviceId)) {
                    getActivity().finish();
                } else {
                    if (CallforwardingUtil.isNextNumberSync(mDeviceId)) {
                        Log.d(TAG, "support Numbersync");
                        myActivity.updateFragment(2009, null);
                        return;
                    } else if(!CallforwardingUtil.isHiddenCallforwarding(mDeviceId) && CallforwardingUtil.isNextAutoCallforwarding(mContext, mDeviceId)) {
                        Log.d(TAG,"launch activity - SetupWizardAutoCallforwarding");
                        myActivity.updateFragment(2008, null);
                        return;
                    } else {
                        HostManagerInterface.getInstance().HMlogging(TAG, "NextActivityProcess() starts");
                        launchCompleteActivity();
                    }
                }
            }
        }
    }

    /**
     * Returns true only if backup is supported, the network is usable (either DataConnectionDialog
     * check passes), Wi-Fi or mobile is connected, and account access exists. When
     * SharedCommonUtils.isSamsungDevice() is true, that means a signed-in account; otherwise a
     * stored access token. Example: Wi-Fi off, mobile on, usable network, other device with a
     * token → true.
     */
    private boolean isSCLoudBNRAvailable() {
        boolean ret = false;
        if (mSCloudBNRSupported) {
            String accessTokenHM = null;
            boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
            if (!isSamsungDevice) {
                accessTokenHM = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId,
                        "scs_pref_HM", "access_token");
            }
            boolean isNetworkAvailable = DataConnectionDialog.canDisplayBNRActivity(mContext);
            if (!isNetworkAvailable) {
                isNetworkAvailable = DataConnectionDialog.needToDisplayDataConnectionDialog(mContext);
            }

            boolean isNetworkConnected = SharedCommonUtils.isWiFiConnected(mContext);
            if (!isNetworkConnected) {
                isNetworkConnected = SharedCommonUtils.isMobileConnected(mContext);
            }

            if (mHostManagerInterface != null) {
                mHostManagerInterface.HMlogging(TAG, "isSCLoudBNRAvailable" + "isSamsungDevice "
                        + isSamsungDevice + " isSigned in " + SamsungAccountUtils.isSignedIn
                        (mContext) + " access token " + (accessTokenHM != null) + " isNetworkAvailable "
                        + isNetworkAvailable + " isNetworkConnected "
                        + isNetworkConnected);
            }

            if (isNetworkAvailable && isNetworkConnected) {
                if (isSamsungDevice && SamsungAccountUtils.isSignedIn(mContext)) {
                    ret = true;
                } else if (!isSamsungDevice && accessTokenHM != null) {
                    ret = true;
                }
            }
        }

        if (mHostManagerInterface != null) {
            mHostManagerInterface.HMlogging(TAG, "isSCLoudBNRAvailable" + " ret = " + ret);
        }

        return ret;
    }

    /**
     * Marks acceptance: writes 1 to the EULA settings key, sends the consent data to the watch,
     * starts FOTA and sends two broadcasts. It also clears the first-connection flag and stores
     * isEulaNeeded false and isSetupWizardComplete true for this device.
     */
    public void doEULAFinishProcess() {
        mHostManagerInterface = HostManagerInterface.getInstance();

        int eula = (true)? 1 : 0;;
        mHostManagerInterface.HMlogging(TAG, "doEULAFinishProcess() FOTA_PROVIDER_EULA_SETTINGS_STATE value EULA : " + eula);
        Settings.System.putInt(mContext, FOTA_PROVIDER_EULA_SETTINGS_STATE, eula);

        if(Utilities.isSKTModel()) {
            // clear login status information for CallforwardingUtils
            Log.d(TAG, "doEULAFinishProcess() : clear login state");
            // On Utilities.isSKTModel devices, the tshare login state is reset to 0. API 23+ uses
            // the provider Settings and notifies both sides; older APIs write the platform setting
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putInt(mContext, "tshare_login_state", 0);
                CallforwardingUtil.sendLoginStateToTshare(mContext, 0);
                CallforwardingUtil.sendLoginStateToGear(mContext, 0);
            } else {
                android.provider.Settings.System.putInt(mContext.getContentResolver(), "tshare_login_state", 0);
            }
        }

        sendEULAFinishMessage();

        HostManagerUtils.sendFOTAStart(mContext);
        Intent broadcastIntent = new Intent("com.samsung.accessory.goproviders.savoicerecorder.policyReceive");
        BroadcastHelper.sendBroadcast(mContext, broadcastIntent);
        mHostManagerInterface.setIsFirstConnection(false);

        setEULANeeded(mDeviceId, false);
        setSetupWizardComplete(mDeviceId, true);

        Intent broadcastIntentEULA = new Intent("android.intent.hostmanager.action.EULA_FINISHED");
        BroadcastHelper.sendBroadcast(mContext, broadcastIntentEULA);
    }
    /**
     * A null or empty stored value counts as "false", meaning unlocked. Only the exact string
     * "false" unlocks; "true", "FALSE" or anything else is treated as locked.
     */
    private boolean isReacivationUnlocked() {
        String isLocked = "false";
        String prefVal = mHostManagerInterface.getPreferenceWithFilename(mDeviceId,
                "scs_pref_RL", "isReactivationlocked");
        if (!TextUtils.isEmpty(prefVal)) {
            isLocked = prefVal;
        } else {
            mHostManagerInterface.HMlogging(TAG, "RL::isReacivationUnlocked() pref value is invalid" + prefVal);
        }
        mHostManagerInterface.HMlogging(TAG, "RL::isReacivationUnlocked() = " + isLocked);
        return "false".equals(isLocked);
    }

    /**
     * Stored as the string "true" or "false" in the per-device host-manager preferences.
     */
    private void setEULANeeded(String deviceID, boolean isEulaNeeded) {
        mHostManagerInterface.updatePreference(deviceID,
                "isEulaNeeded", String.valueOf(isEulaNeeded));
    }

    private void setSetupWizardComplete(String deviceID,boolean isSetupWizardComplete) {
        mHostManagerInterface.updatePreference(deviceID,
                "isSetupWizardComplete", String.valueOf(isSetupWizardComplete));
    }

    /**
     * Depends on setEULACheckedValToPref having built mSendingData. If it is null, neither the
     * JSON (message 7004) nor the finish message is sent.
     */
    private void sendEULAFinishMessage() {
        if (mSendingData == null) {
            Log.e(TAG, "mSendingData == null.");
        } else {
            mHostManagerInterface.sendJSONDataFromUHM(mDeviceId, 7004, mSendingData);
            Log.d(TAG, "SetupWizardPrivacyPolicyActivity::sendEULAFinishMessage() body only sendEULAFinishMessage in use!! mBtAddress = " + mDeviceId);
            mHostManagerInterface.sendEULAFinishMessage(mDeviceId);
        }
    }


    /**
     * For every type, stores checked-and-supported as a boolean under toTypeString() in three
     * places: the temp_eula_value SharedPreferences, the JSON kept in mSendingData, and the
     * per-device host-manager preferences. Example: S-Voice unsupported, FMD checked, the rest
     * unchecked → FMD&FMG true and S-Voice, HERE, ErrorLog, Marketing false.
     */
    private void setEULACheckedValToPref() {

        mHostManagerInterface = HostManagerInterface.getInstance();
        SharedPreferences pref = mContext.getSharedPreferences("temp_eula_value", 0);
        SharedPreferences.Editor editor = pref.edit();
        JSONObject data = new JSONObject();
        String prefKey, SALogging = "";

        for(Type type: Type.values()) {
            int index = type.toValue();
            prefKey = type.toTypeString();

            boolean valueBoolean = false;
            if(supportFeatures[index]) {
                if(checkboxItems[index].isChecked()) {
                    valueBoolean = true;
                    // Builds a newline-separated list of checked keys for the analytics entry
                    // logged below.
                    SALogging = SALogging + prefKey + "\n";
                }
            }

            try {
                data.put(prefKey, valueBoolean);
                Log.d(TAG, "sendEULAFinishMessage() key : "+ prefKey + ", value :" + valueBoolean);
            } catch(JSONException e) {
                mHostManagerInterface.HMlogging(TAG, "setEULACheckedValToPref() json exception occured, can't put the data for sending Gear" + prefKey);
                e.printStackTrace();
            }
            editor.putBoolean(prefKey, valueBoolean);
            mHostManagerInterface.updatePreference(mDeviceId, prefKey, Boolean.toString(valueBoolean));
        }

        // apply() commits the editor asynchronously; the in-memory values are visible at once.
        editor.apply();
        mSendingData = data.toString();
        Log.d(TAG, "setEULACheckedValToPref() mSendingData(sVoice/FMD/errorLog) : "+ mSendingData);

        // SA Log
        SALogUtil.insertSALog("554", 5129L,
                "T&C_Next", SALogging);
        // The marketing choice is read straight from its checkbox, without the supportFeatures
        // guard; MARKETING is always supported.
        PepperMintManager.getInstance().setMarketingAgree(getActivity(),checkboxItems[4].isChecked());
    }

    /**
     * Compares the on-screen visible height of the scroll view with the measured height of its
     * first child. Example: visible 1200 px, content 1800 px → true. Before layout, the child's
     * measured height can be 0, which gives false.
     */
    private boolean isScrollable() {
        Rect r = new Rect();
        scrollView.getGlobalVisibleRect(r);
        int scrollViewHeight = r.bottom - r.top;
        int ItemListHeight = scrollView.getChildAt(0).getMeasuredHeight();
        android.util.Log.d(TAG, "RESET::r.bottom : " + r.bottom + "r.top : " + r.top );
        android.util.Log.d(TAG, "RESET::ItemListHeight : " + ItemListHeight + "scrollViewHeight : " + scrollViewHeight );
        return (scrollViewHeight < ItemListHeight) ? true : false;
    }

    /**
     * Decided entirely by the sales code, which is "" when device status was unavailable.
     */
    private boolean isSupportSVoice() {
        boolean ret = false;
        ret = HostManagerUtils.isSvoiceSamsungEngine(mSalesCode);

        Log.d(TAG, "isSupportSVoice() mSalesCode : " + mSalesCode
                + " retruns : " + ret);

        return ret;
    }

    /**
     * Requires the watch's report-diagnostic feature flag and a sales code other than the one
     * isCanadaModelGear checks.
     */
    private boolean isSupportReportDiagnostic() {
        boolean ret = false;
        ret = Utilities.isSupportFeatureWearable(mDeviceId, "support.privacypolicy.reportdiagnostic") &&
                !isCanadaModelGear();
        Log.d(TAG, "isSupportReportDiagnostic() retruns : " + ret);
        return ret;
    }

    /**
     * Exact, case-sensitive match against a single sales code.
     */
    private boolean isCanadaModelGear() {
        boolean ret = false;

        Log.d(TAG, "Sales code = " + mSalesCode );
        if("XAC".equals(mSalesCode))
            ret = true;
        return ret;
    }

    private boolean isSupportFMGFMD() {
        boolean ret = false;
        ret = true;
        return ret;
    }


    private boolean isSamsungKRDevice() {
        return SharedCommonUtils.isSamsungDevice()
                && TextUtils.equals("KR", HostManagerUtils.getCountryIso(mContext));
    }

    /**
     * HostManagerUtils.SAME <= compare result means the watch OS version is 3.0 or later.
     */
    private boolean isSupportHEREPlatform() {
        Log.d(TAG, "isSupportHEREPlatform() starts");
        boolean support = false;

        // Support HERE platform except below conditions,
        // 1. Gear OS version is lower than 3.0
        // 2. The device region is Korea, China or Japan as sVOICE Samsung product
        if(HostManagerUtils.isKoreaRegionGearSVoiceSamsung(mSalesCode)
                || HostManagerUtils.isChinaRegionGearSVoiceSamsung(mSalesCode)
                || HostManagerUtils.isJapanRegionGearSVoiceSamsung(mSalesCode)) {
            support = false;
        } else {
            support = (HostManagerUtils.SAME <= HostManagerUtils.compareGearOSVersion(mContext, "3.0"))? true : false;
        }

        return support;
    }

    /**
     * Starts from true and becomes false if the phone lacks the continuity-service package, or if
     * the watch reports "false" (any case) for its CMC flag. An absent watch flag keeps it true.
     */
    private boolean isSupportCMCPrivacyPolicy() {

        boolean visible = true;

        //check if call & message continuity service is supported.
        if(!SharedCommonUtils.isExistPackage(mContext,CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE)) {
            visible = false;
        }

        //check if watch supports call & message continuity.
        if(String.valueOf(false).equalsIgnoreCase(HostManagerUtils.getSupportFeatureWearable(mDeviceId,"support.gear.cmc"))) {
            visible = false;
        }
        return visible;
    }

    /**
     * Re-styles the bottom buttons when the show-button-background setting changes; it does
     * nothing before the bottom layout is found.
     */
    private final ShowButtonBackgroundSettingObserver.OnSettingValueChangeListener mOnSettingValueChangeListener
            = new ShowButtonBackgroundSettingObserver.OnSettingValueChangeListener() {
        @Override
        public void onChange(boolean isOn) {
            if(mBottomButtonLayout != null) {
                mBottomButtonLayout.initShowButtonBackground(isOn);
            }
        }
    };
    private ShowButtonBackgroundSettingObserver mShowButtonBackgroundSettingObserver;

    /**
     * 0 means no cloud backup, 1 or 2 is the supported phase. initOOBEInitialProcess sets it;
     * launchNextActivity and onDestroy read it.
     */
    private int bnrPhase = 0;
    /**
     * The receiver hears data-exchange-finished and reset-complete, and only from senders holding
     * the host-manager permission.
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
     * The receiver is registered before anything else, so both broadcasts are caught. If data
     * exchange is in progress, the reset is deferred until DATA_EXCHANGE_FINISHED starts it.
     */
    private void doReset() {
        Log.d(TAG, "doReset()");
        registerResetReceiver();

        if(!mHostManagerInterface.isDataExchanging()){
            Log.d(TAG,"isDataExchanging = false");
            HostManagerInterface.getInstance().startReset(mDeviceId);
        }
    }

    /**
     * Completion is delegated to the host Activity, which must be an HMLaunchActivity.
     */
    private void launchCompleteActivity()
    {
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        myActivity.launchCompleteActivity();
    }

    /**
     * Reset-complete clears the reset wait and unregisters the receiver. If the backup reply has
     * also arrived, it closes the progress dialog, cancels the timeout and proceeds if Next was
     * already pressed; otherwise mHandler does that later. Data-exchange-finished starts the
     * deferred reset only while still waiting.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            if (action != null) {
                HostManagerInterface.getInstance().HMlogging(TAG, "Action = " + action);
                if (action != null && action.equals("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE")) {
                    Log.d(TAG, "ACTION_SYSTEM_RESET_COMPLETE");
                    mIsWaitingToReset = false;
                    unregisterResetReceiver();

                    if (!mIsSCloudRequestInProgress) {
                        if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                            mWaitingProgressDialog.dismiss();
                        }
                        if(timerHandler != null) {
                            timerHandler.removeCallbacks(timerRunnable);
                        }
                        // Nulling the handler makes the next Next press create a new one rather
                        // than reuse a cancelled instance.
                        timerHandler = null;
                        if (mIsRequredToSwitchToNextActivity) {
                            mIsRequredToSwitchToNextActivity = false;
                            NextActivityProcess();
                        }
                    }
                } else if (action != null
                        && action.equals("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED")) {
                    Log.d(TAG, "DATA_EXCHANGE_FINISHED_FOR_RESTORE");
                    if (mIsWaitingToReset) {
                        HostManagerInterface.getInstance().startReset(mDeviceId);
                    }
                }
            }
        }
    };

    /**
     * Receives the backup-info reply (message 4100) registered in initOOBEInitialProcess. It
     * stores the info, which may be null, and clears the request flag. It then mirrors the
     * receiver: it moves on only if the reset wait is already over and Next was pressed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 4100: {
                        Bundle b = msg.getData();
                        mCloudBackupInfo = b.getParcelable("backupToRestore");
                        mIsSCloudRequestInProgress = false;
                        Log.d(TAG, "SCLOUD BACKUP DATA " + mCloudBackupInfo);
                        if (!mIsWaitingToReset ) {
                            if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                                mWaitingProgressDialog.dismiss();
                            }

                            if(timerHandler != null) {
                                timerHandler.removeCallbacks(timerRunnable);
                            }

                            timerHandler = null;

                            if(mIsRequredToSwitchToNextActivity) {
                                mIsRequredToSwitchToNextActivity = false;
                                NextActivityProcess();
                            }
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught here. This happens on the second call after a reset completes, or when the receiver
     * was never registered because backup is unsupported.
     */
    private void unregisterResetReceiver()
    {
        try {
            if (mReceiver != null) {
                Log.d(TAG, "Unregister the reset receiver");
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause()
    {
        super.onPause();
        android.util.Log.d(TAG, "inside onPause()");
    }

    /**
     * Cancels every pending timeout message, closes a showing progress dialog, and detaches the
     * restore listener only when this fragment registered it (bnrPhase below 2). It then drops
     * mHandler and unregisters the reset receiver.
     */
    @Override
    public void onDestroy()
    {
        android.util.Log.d(TAG, "onDestory() starts");
        if(timerHandler != null){
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;
        if(mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()){
            mWaitingProgressDialog.dismiss();
            mWaitingProgressDialog = null;
        }
        if(bnrPhase < 2){
            HostManagerInterface.getInstance().setRestoreListener(null);
        }
        mHandler = null;
        unregisterResetReceiver();
        super.onDestroy();
    }

    /**
     * The CMC message stays visible only when the watch's phase2 flag parses as true and the phone
     * supports the service. Boolean.valueOf treats null or any other text as false.
     */
    private void initCMCServiceText() {
        boolean supportWatchCMC = Boolean.valueOf(HostManagerUtils.getSupportFeatureWearable(mDeviceId, "support.gear.cmc.phase2"));
        boolean supportPhoneCMC = SharedCommonUtils.isSupportPhoneCMCService(mContext);
        android.util.Log.d(TAG,"initCMCServiceText() starts..  supportWatchCMC : " + supportWatchCMC + " supportPhoneCMC : " + supportPhoneCMC);
        if(supportWatchCMC && supportPhoneCMC) {
            String message = getResources().getString(R.string.oobe_cmc_service_text);
            mCMCServiceText.setText(message);
        } else {
            mCMCServiceText.setVisibility(View.GONE);
        }
    }

    /**
     * Each constant pairs an array index with the key used for preferences and the JSON sent to
     * the watch. Indices must stay 0..4 and contiguous, because they size and index
     * supportFeatures and checkboxItems.
     */
    private enum Type {
        PP_SVOICE(0, "S-Voice"),
        PP_FMD(1, "FMD&FMG"),
        PP_HERE(2, "HERE"),
        PP_ERROR(3, "ErrorLog"),
        PP_MARKETING(4, "Marketing");

        private final int typeValue;
        private final String typeString;

        private Type(int intValue, String strValue) {
            this.typeValue = intValue;
            this.typeString = strValue;
        }

        public int toValue(){
            return typeValue;
        }

        public String toTypeString() {
            return typeString;
        }

    }


}
