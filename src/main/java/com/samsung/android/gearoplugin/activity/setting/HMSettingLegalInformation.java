/*
 * Builds the legal-information settings screen: rows that open license, legal, privacy-notice and
 * voice-input policy dialogs, plus a marketing toggle and a diagnostic-reporting switch. onStart
 * does all of the setup. It resolves the device ID, gets the wearable status to learn its sales
 * code (caching it in system settings, or reading the cached copy when the status is missing),
 * binds views through the host activity and wires the click listeners. The diagnostic switch
 * mirrors the "ErrorLog" preference in "bnr_hm_shared_preference". The consent dialog's OK handler
 * writes that preference, sends a JSON payload for mDeviceId and updates the switch, while
 * mReportDiagnosticListener applies values pushed back by the wearable. onDestroy unregisters that
 * listener and detaches row listeners.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.OnSingleClickListener;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.ChinaDeltaCommonDialogFragment;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SvoiceAsyncResponse so the SvoiceLegalAsyncHttpRequest started in getSvoiceLegalData
 * can hand its URL back through processFinish.
 */
public class HMSettingLegalInformation extends BaseFragment implements SvoiceAsyncResponse {
    private static final String CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE = "com.samsung.android.mdecservice";
    /**
     * DIAGNOSTIC and INFO_LINK are the msg.what codes the consent dialog's link handler switches
     * on. The two *_AGREED strings serve both as Bundle keys read in the OK handler and as field
     * names in the JSON sent with code 6028.
     */
    public static final int DIAGNOSTIC = 0;
    public static String DIAGNOSTIC_AGREED = "diagnostic_agreed";
    public static final int INFO_LINK = 1;
    public static String INFO_LINK_AGREED = "info_link_agreed";

    private static String TAG = "HMSettingLegalInformation";
    /**
     * Type codes for alertDialogForConfirmation; they pick the dialog title and body text.
     */
    private final int OPEN_SOURCE = 0;
    private final int SAMSUNG_LEGAL = 1;
    private final int SVOICE_LEGAL = 2;
    private HostManagerInterface mHostManagerInterface;
    private SettingSingleTextItem mOpenSourceLicensesLayout = null;
    private SettingSingleTextItem mSamsungLegalLayout = null;
    private SettingSingleTextItem mSVoiceLegalLayout = null;
    private SettingSingleTextItem mCMCLegalLayout = null;
    private SettingSingleTextItem mPPLayout = null;
    private SettingSingleTextWithSwitchItem mReportDiagnosticInfo = null;
    private SettingSingleTextWithSwitchItem mMarketingAgree = null;
    private View mDivider = null;
    private View mPPDivider = null;

    private TextView textEulaVersion;
    private TextView textPPVersion;

    /**
     * Filled in onStart from the wearable status or from the cached "sales_code" setting; only the
     * cached-value branch turns a null into "".
     */
    private String mSalesCode = null;
    private CustomDialog reportDiagnosticDialog = null;

    /**
     * Switch embedded in the diagnostic row, fetched in onStart. It is made non-clickable, so
     * every tap goes through the row's listener, which decides whether to show the consent dialog
     * or switch off directly.
     */
    private CustomSwitch mReportDiagnosticSwitch;
    private String mDeviceId;

    /**
     * Host activity, captured on the first onStart and kept afterwards; onDestroy treats null as
     * "onStart never ran" and skips cleanup.
     */
    private Activity mContext = null;

    /**
     * Registered with HostManagerInterface in each onStart and removed in onDestroy. It is built
     * with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment.
     */
    private Handler mReportDiagnosticListener = new Handler() {
        public void handleMessage(Message msg) {
            Log.i(TAG, "mSettingLegalHandler");

            switch (msg.what) {
                // diagnostic setting update from the wearable
                case 5062:
                    // Pushed values are applied only when the connected type is 1, the same
                    // condition that keeps the row enabled in onStart; with any other type the
                    // message is ignored and the switch keeps its state.
                    if (HostManagerUtils.getConnectedType(mDeviceId) == 1) {
                        Bundle data = new Bundle();
                        boolean errorLog = msg.getData().getBoolean("ErrorLog");
                        Log.i(TAG, "diagnostic_value : " + errorLog);
                        mReportDiagnosticSwitch.setChecked(errorLog);
                    }
                    break;
            }
            // Base Handler.handleMessage does nothing, so this only keeps the default chain.
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. onStart later finds the child views with
        // getActivity().findViewById, which only works once this view is in the activity's
        // hierarchy.
        View view = inflater.inflate(R.layout.activity_setting_legal_information, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mContext == null) {
            mContext = getActivity();
        }
        // Tries the fragment's context first and retries with the stored activity only if that
        // yields null.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        Log.i(TAG, "mBTAddress : " + mDeviceId);

        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        DeviceInfo deviceInfo = null;
        // init must run before getWearableStatus. The diagnostic listener is registered again on
        // every onStart.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.init(mContext);
            deviceInfo = mHostManagerInterface.getWearableStatus(mDeviceId);
            mHostManagerInterface.setReportDiagnosticListener(mReportDiagnosticListener);
        }

        // A fresh sales code is cached under "sales_code". On M and later this goes through the
        // hostmanager provider's Settings wrapper; on older releases it uses the platform
        // Settings.System through the content resolver.
        if (deviceInfo != null) {
            mSalesCode = deviceInfo.getSalesCode();
            Log.i(TAG, "onCreate()::mSalesCode=" + mSalesCode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putString(mContext,
                        "sales_code", mSalesCode);
            } else {
                android.provider.Settings.System.putString(mContext.getContentResolver(),
                        "sales_code", mSalesCode);
            }
        } else {
            // Fallback to the cached code. The platform getString returns null when the key is
            // absent, hence the check below. Example: no device info and nothing cached gives
            // mSalesCode = "".
            Log.e(TAG, "onCreate()::deviceInfo is null");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mSalesCode = Settings.System.getString(mContext,
                        "sales_code", "");
            } else {
                mSalesCode = android.provider.Settings.System.getString(mContext.getContentResolver(),
                        "sales_code");
            }
            if (mSalesCode == null) {
                mSalesCode = "";
            }
        }
        // Views are looked up on the activity, not on the fragment's own view, so these ids must
        // be unique in the activity's layout.
        mOpenSourceLicensesLayout = getActivity().findViewById(R.id.settingOpenSourceLicensesLinear);
        mSamsungLegalLayout = getActivity().findViewById(R.id.settingSamsungLegalLinear);
        mSVoiceLegalLayout = getActivity().findViewById(R.id.settingSVoiceLegalLinear);
        mCMCLegalLayout = getActivity().findViewById(R.id.settingCMCPrivacyPolicy);
        mPPLayout = getActivity().findViewById(R.id.settingPrivacyPolicy);
        mReportDiagnosticInfo = getActivity().findViewById(R.id.reportDiagnosticInfo);
        mDivider = getActivity().findViewById(R.id.divider_svoice);
        mPPDivider = getActivity().findViewById(R.id.privacyPolicyDivider);


        mMarketingAgree = getActivity().findViewById(R.id.marketing_information_layout);
        textEulaVersion = getActivity().findViewById(R.id.textEulaVersion);
        textPPVersion = getActivity().findViewById(R.id.textPPVersion);


        textEulaVersion.setText(String.format(getString(R.string.legal_version_ps),
                getString(R.string.privacypolicy_eula_title), "1.0.0.0"));

        textPPVersion.setText(String.format(getString(R.string.legal_version_ps),
                getString(R.string.fmdfmg_privacy_policy), HostManagerUtils.getPrivacyNoticeVersionSaved(getActivity())));


        // Initial marketing state comes from PepperMintManager, not from the row's saved view
        // state.
        mMarketingAgree.setChecked(PepperMintManager.getInstance().getMarketingAgree(getActivity()));
        mMarketingAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's checked state is flipped first, and the store call and the toast both
                // read isChecked afterwards. Moving the flip would persist and announce the old
                // value.
                mMarketingAgree.setChecked(!mMarketingAgree.isChecked());
                PepperMintManager.getInstance().setMarketingAgree(getActivity(), mMarketingAgree.isChecked());
                PepperMintManager.getInstance().makeToast(getActivity(), mMarketingAgree.isChecked());
            }
        });


        // Each OnSingleClickListener wraps its handler in try/catch so a failure is only logged.
        // onClickSamsungLegal declares throws Exception, so its wrapper must catch for the code to
        // compile.
        mOpenSourceLicensesLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    onClickOpenSourceLicenses(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
        mSamsungLegalLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    onClickSamsungLegal(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        // Japan models show a different label on the voice-input row; its behaviour is unchanged.
        if (HostManagerUtils.isJapanModel(mContext)) {
            mSVoiceLegalLayout.setText(R.string.galaxy_voice_input);
        }
        mSVoiceLegalLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    onClickSVoiceLegal(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
        mCMCLegalLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    onClickCMCLegal(v);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        });
        // Unlike the other rows, the privacy-notice handler has no try/catch around it.
        mPPLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDialogPrivacyNotice();
            }
        });

        // Enables the four rows listed in setEnable; the voice-input and diagnostic rows are not
        // touched by it.
        setEnable(true);

        // The diagnostic row stays usable only when the connected type is 1.
        if (HostManagerUtils.getConnectedType(mDeviceId) != 1) {
            mReportDiagnosticInfo.setEnabled(false);
        }

        // Must run after mCMCLegalLayout and mDivider are bound above, because it sets their
        // visibility.
        setVisibilityCMCPrivacyPolicy();
        initActionBar(getString(R.string.settings_legal_information));

        mReportDiagnosticSwitch = mReportDiagnosticInfo.getSwitch();

        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        // The preference is stored as a string. Boolean.parseBoolean gives true only for "true"
        // (any case), so null or any other text leaves the switch off.
        String checked_tmp = mHostManagerInterface.getPreferenceWithFilename(mDeviceId,
                "bnr_hm_shared_preference", "ErrorLog");

        Log.i(TAG, "checked_tmp : " + checked_tmp);

        boolean checked = Boolean.parseBoolean(checked_tmp);

        Log.i(TAG, "mReportDiagnosticSwitch::checked = " + checked);
        mReportDiagnosticSwitch.setChecked(checked);
        mReportDiagnosticSwitch.setClickable(false);

        mReportDiagnosticInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked switch starts the consent path through checkChinaDelta. A checked
                // switch either reopens the consent dialog (plugin or wearable feature supported)
                // or switches off at once: it sends both flags false, unchecks, and stores
                // ErrorLog as "false", leaving InfoLinking as stored.
                if (!mReportDiagnosticSwitch.isChecked()) {
                    try {
                        checkChinaDelta();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception e = " + e);
                    }
                } else {
                    if (HostManagerUtils.isGearNPlugin(mContext) || Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(mContext), "support.samsunganalytics"))  {
                        Log.i(TAG, "isGearNPlugin || Wearable supports Samsung Analytics");
                        onClickReportDiagnosticInfo();
                    } else {
                        JSONObject json = new JSONObject();
                        try {
                            json.put(DIAGNOSTIC_AGREED, false);
                            json.put(INFO_LINK_AGREED, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 6028, json.toString());

                        mReportDiagnosticSwitch.setChecked(false);
                        mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                                "bnr_hm_shared_preference", "ErrorLog", "false");
                    }
                }
            }
        });

        // Keeps the divider above the CMC row hidden whenever that row is gone.
        if (mCMCLegalLayout.getVisibility() == View.GONE) {
            mDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles only the four row views named here.
     */
    private void setEnable(boolean enable) {
        mOpenSourceLicensesLayout.setEnabled(enable);
        mSamsungLegalLayout.setEnabled(enable);
        mCMCLegalLayout.setEnabled(enable);
        mPPLayout.setEnabled(enable);
    }

    /**
     * Uses the same sales-code lookup as onStart, without writing the cache, so callers outside
     * this fragment can ask the question statically. The answer depends only on
     * HostManagerUtils.isSvoiceSamsungEngine for that code, with "" when nothing is known.
     */
    public static boolean isSupportVoice(String deviceId, Context context) {
        DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(deviceId);
        String mSalesCode = "";
        if (deviceInfo != null) {
            mSalesCode = deviceInfo.getSalesCode();
            Log.i(TAG, "isSupportVoice::mSalesCode=" + mSalesCode);
        } else {
            Log.e(TAG, "isSupportVoice::deviceInfo is null");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mSalesCode = Settings.System.getString(context,
                        "sales_code", "");
            } else {
                mSalesCode = android.provider.Settings.System.getString(context.getContentResolver(),
                        "sales_code");
            }
            if (mSalesCode == null) {
                mSalesCode = "";
            }
        }
        return HostManagerUtils.isSvoiceSamsungEngine(mSalesCode);
    }

    /**
     * Same GDPR check that setVisibilityCMCPrivacyPolicy applies as its first rule, without the
     * package and wearable-feature checks.
     */
    public static boolean isSupportCMCPrivacyPolicy(Context context){
        return SetupWizardUtils.INSTANCE.isSupportGDPR(context);
    }

    /**
     * On China models a confirmation dialog comes first, and only its positive button opens the
     * consent dialog; the negative button leaves everything unchanged. Other models go straight to
     * the consent dialog.
     */
    private void checkChinaDelta() {
        boolean isChinaModel = HostManagerUtils.isChinaModel(getContext());
        if (isChinaModel) {
            ChinaDeltaCommonDialogFragment chinaDeltaDiag = ChinaDeltaCommonDialogFragment.newInstance(getActivity().getSupportFragmentManager(),
                    ChinaDeltaCommonDialogFragment.Type.DIAGNOSTIC,
                    getString(R.string.send_diagnostic_data), new ChinaDeltaCommonDialogFragment.IDialogButtonListener() {
                        @Override
                        public void onPositiveButtonPressed() {
                            onClickReportDiagnosticInfo();
                        }

                        @Override
                        public void onNegativeButtonPressed() {
                        }
                    }, true, false, false, true);
            chinaDeltaDiag.show(getActivity().getSupportFragmentManager(), "");
        } else {
            onClickReportDiagnosticInfo();
        }
    }

    /**
     * Builds a new CustomDialog (type 8) on each call and stores it in reportDiagnosticDialog, so
     * the OK and cancel handlers always dismiss the latest one. The dialog reports through three
     * handlers: link taps, OK and cancel.
     */
    public void onClickReportDiagnosticInfo() {
        Log.i(TAG, "onClickReportDiagnosticInfo");

        reportDiagnosticDialog = new CustomDialog(mContext, 8, false);
        reportDiagnosticDialog.setLinkHandler(new android.os.Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // Link taps open the detail screens as second-level fragments; any other code
                    // is ignored.
                    case DIAGNOSTIC:
                        Navigator.startSecondLvlFragment(mContext, HMReportDiagnosticFragment.class);
                        break;
                    case INFO_LINK:
                        Navigator.startSecondLvlFragment(mContext, HMInformationLinkingFragment.class);
                        break;
                    default:
                }
            }
        });

        reportDiagnosticDialog.setOkHandler(new android.os.Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // A missing key reads as false. Example: diagnostic true and info link false store
                // ErrorLog "true" and InfoLinking "false", send
                // {"diagnostic_agreed":true,"info_link_agreed":false} with code 6028, and check
                // the switch.
                Bundle data = msg.getData();
                boolean diagnostic_value = data.getBoolean(DIAGNOSTIC_AGREED, false);
                boolean info_link_value = data.getBoolean(INFO_LINK_AGREED, false);

                // "" + boolean produces "true" or "false", the form that Boolean.parseBoolean in
                // onStart reads back.
                mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                        "bnr_hm_shared_preference", "ErrorLog", "" + diagnostic_value);

                mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                        "bnr_hm_shared_preference", "InfoLinking", "" + info_link_value);

                JSONObject json = new JSONObject();
                try {
                    json.put(DIAGNOSTIC_AGREED, diagnostic_value);
                    json.put(INFO_LINK_AGREED, info_link_value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 6028, json.toString());

                // The switch changes only on OK; the cancel handler just dismisses, so the switch
                // keeps its prior state.
                mReportDiagnosticSwitch.setChecked(diagnostic_value);
                reportDiagnosticDialog.dismiss();
            }
        });
        reportDiagnosticDialog.setCancelHandler(new android.os.Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                reportDiagnosticDialog.dismiss();
            }
        });
        reportDiagnosticDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home press is only logged; navigation is left to the base class.
        if (item.getItemId() == android.R.id.home) {
            Log.i(TAG, "onOptionsItemSelected home");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null mContext means onStart never ran, so no listener was registered and no views were
        // bound.
        if (mContext == null) {
            return;
        }

        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        // A NullPointerException from the removal is printed and ignored so the cleanup below
        // still runs.
        try {
            mHostManagerInterface.removeReportDiagnosticListener(mReportDiagnosticListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The anonymous listeners hold a reference to this fragment; clearing them drops those
        // references from the views. Only these three rows are cleared here.
        if (mOpenSourceLicensesLayout != null) {
            mOpenSourceLicensesLayout.setOnClickListener(null);
            mOpenSourceLicensesLayout = null;
        }
        if (mSamsungLegalLayout != null) {
            mSamsungLegalLayout.setOnClickListener(null);
            mSamsungLegalLayout = null;
        }

        if (mSVoiceLegalLayout != null) {
            mSVoiceLegalLayout.setOnClickListener(null);
            mSVoiceLegalLayout = null;
        }
    }

    /**
     * Logs event code "H006" before opening the license dialog; onClickSamsungLegal does the same
     * with "H005".
     */
    public void onClickOpenSourceLicenses(View v) {
        LoggerUtil.insertLog(mContext, "H006");

        alertDialogForConfirmation(OPEN_SOURCE);
    }

    public void onClickSamsungLegal(View v) throws Exception {
        LoggerUtil.insertLog(mContext, "H005");

        alertDialogForConfirmation(SAMSUNG_LEGAL);
    }

    /**
     * The policy URL is fetched over the network, so without connectivity a dialog is shown
     * instead of starting the request.
     */
    public void onClickSVoiceLegal(View v) {
        if (HostManagerUtils.getConnectivityStatus(mContext)) {
            getSvoiceLegalData();
        } else {
            showNoNetworkDialog();
        }
    }

    /**
     * Opens the URL in whatever activity handles ACTION_VIEW. If none does, startActivity throws,
     * which the row's wrapper in onStart catches and logs.
     */
    public void onClickCMCLegal(View v) {
        String url = SetupWizardUtils.INSTANCE.getCMCPrivacyPolicyUrl(mContext);
        Log.i(TAG, "onClickCMCLegal()::url = " + url);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The row is visible only if GDPR is supported, the package in
     * CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE is installed, and the wearable's
     * "support.gear.cmc" feature is not the text "false". Example: all checks pass but the feature
     * reads "FALSE", so the comparison ignores case and the row is GONE; a null feature value
     * keeps it visible.
     */
    private void setVisibilityCMCPrivacyPolicy() {
        int cmcPrivacyPolicyVisibility;

        if (SetupWizardUtils.INSTANCE.isSupportGDPR(mContext)) {
            cmcPrivacyPolicyVisibility = View.VISIBLE;
        } else {
            cmcPrivacyPolicyVisibility = View.GONE;
        }

        if (!SharedCommonUtils.isExistPackage(mContext, CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE)) {
            cmcPrivacyPolicyVisibility = View.GONE;
        }

        if (String.valueOf(false).equalsIgnoreCase(HostManagerUtils.getSupportFeatureWearable(mDeviceId, "support.gear.cmc"))) {
            cmcPrivacyPolicyVisibility = View.GONE;
        }

        if (mCMCLegalLayout != null) {
            mCMCLegalLayout.setVisibility(cmcPrivacyPolicyVisibility);

            if (cmcPrivacyPolicyVisibility == View.GONE) {
                mDivider.setVisibility(View.GONE);
            }
        }

        // The title is built by formatting cmc_privacy_notices_title with the service name; it is
        // set only when the row is shown.
        if (cmcPrivacyPolicyVisibility == View.VISIBLE) {
            String cmcService = getResources().getString(R.string.cmc_service_name);
            String settings_cmc_privacy_policy = getResources().getString(R.string.cmc_privacy_notices_title);
            String cmcPrivacyPolicy = String.format(settings_cmc_privacy_policy, cmcService);
            if (mCMCLegalLayout != null) {
                mCMCLegalLayout.setText(cmcPrivacyPolicy);
            }
        }
    }

    /**
     * Builds a scrollable legal dialog whose body comes from popup_stay_connected_body. The title
     * starts as the open-source one and is then replaced per type.
     */
    private void alertDialogForConfirmation(int type) {

        LinearLayout linearLayout = (LinearLayout) mContext.getLayoutInflater().inflate(R.layout.popup_stay_connected_body, null);
        TextView alertTextView = linearLayout.findViewById(R.id.popup_message_textview);

        final CommonDialog alertDialog = new CommonDialog(mContext, 1, 9, 1);
        alertDialog.createDialog();
        alertDialog.clearFlagForLongScrollDialog();
        alertDialog.setTitle(getResources().getString(R.string.setting_opensource));

        switch (type) {
            case OPEN_SOURCE:
                alertDialog.setTitle(getResources().getString(R.string.setting_opensource));
                String secondParam = getString(R.string.open_source_licence_gear_6_s1);
                String secondParam1 = getString(R.string.open_source_licence_gear_7_s1);
                String secondParam2 = getString(R.string.open_source_licence_gear_7_s2);

                // An intro paragraph followed by items numbered 1 to 7, separated by blank lines.
                // Items 6 and 7 are format strings that take the extra resources loaded above as
                // arguments.
                alertTextView.setText(getString(R.string.tnc_open_source_licence_gear_0) +
                    "\n\n1. " + getString(R.string.tnc_open_source_licence_gear_1) +
                    "\n\n2. " + getString(R.string.tnc_open_source_licence_gear_2) +
                    "\n\n3. " + getString(R.string.tnc_open_source_licence_gear_3) +
                    "\n\n4. " + getString(R.string.tnc_open_source_licence_gear_4) +
                    "\n\n5. " + getString(R.string.tnc_open_source_licence_gear_5) +
                    "\n\n6. " + getResources().getString(R.string.tnc_open_source_licence_gear_6, secondParam) +
                    "\n\n7. " + getResources().getString(R.string.tnc_open_source_licence_gear_7, secondParam1, secondParam2));

                break;

            case SAMSUNG_LEGAL:
                alertTextView.setText(SetupWizardUtils.INSTANCE.getEulaDetailText(getActivity()));
                alertDialog.setTitle(getResources().getString(R.string.setting_samsung_legal));
                break;
            // Any other type keeps the default title and leaves the body text unset.
            default:
        }

        // The inflated body replaces the dialog's default scroll content; if that container is not
        // found, the body is never attached.
        LinearLayout popup_scroll_message_layout = (LinearLayout) alertDialog.getLayout(R.id.popup_scroll_message_layout);
        if (popup_scroll_message_layout != null) {
            popup_scroll_message_layout.removeAllViews();
            popup_scroll_message_layout.addView(linearLayout);
        }

        // LinkMovementMethod makes link spans in the text respond to taps; setClickable lets the
        // TextView receive them.
        alertTextView.setMovementMethod(LinkMovementMethod.getInstance());
        alertTextView.setAutoLinkMask(Linkify.WEB_URLS);
        alertTextView.setClickable(true);

        // The OK button only dismisses; nothing is recorded when the user reads the text.
        alertDialog.changeButtonTypeForLegalDialog();
        alertDialog.setLegalDialogOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Same dialog build as alertDialogForConfirmation, with the body taken from
     * SetupWizardUtils.getPrivacyText(activity, false).
     */
    private void showDialogPrivacyNotice() {

        LinearLayout linearLayout = (LinearLayout) mContext.getLayoutInflater().inflate(R.layout.popup_stay_connected_body, null);
        TextView alertTextView = linearLayout.findViewById(R.id.popup_message_textview);

        final CommonDialog alertDialog = new CommonDialog(mContext, 1, 9, 1);
        alertDialog.createDialog();
        alertDialog.clearFlagForLongScrollDialog();
        alertDialog.setTitle(String.format(getResources().getString(R.string.fmdfmg_privacy_notice)));

        alertTextView.setText(SetupWizardUtils.INSTANCE.getPrivacyText(getActivity(), false));

        LinearLayout popup_scroll_message_layout = (LinearLayout) alertDialog.getLayout(R.id.popup_scroll_message_layout);
        if (popup_scroll_message_layout != null) {
            popup_scroll_message_layout.removeAllViews();
            popup_scroll_message_layout.addView(linearLayout);
        }

        alertTextView.setMovementMethod(LinkMovementMethod.getInstance());
        alertTextView.setAutoLinkMask(Linkify.WEB_URLS);
        alertTextView.setClickable(true);

        alertDialog.changeButtonTypeForLegalDialog();
        alertDialog.setLegalDialogOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Arguments are passed as country code, "en-US", model name, in that order. The request runs
     * asynchronously and its URL comes back through processFinish on this fragment.
     */
    private void getSvoiceLegalData() {
        String gearModel = HostManagerUtils.getGearModelName(HostManagerUtils.getCurrentDeviceID(mContext));
        String countryCode = SharedCommonUtils.getCountryIso(mContext);
        SvoiceLegalAsyncHttpRequest asyncTask = new SvoiceLegalAsyncHttpRequest(this);
        asyncTask.execute(countryCode, "en-US", gearModel);
    }

    /**
     * The WebView id comes from the gearrplugin R class, so the layout must contain that id.
     */
    private void showSvoiceLegalPolicy(String url) {
        LinearLayout linearLayout = (LinearLayout) mContext.getLayoutInflater().inflate(R.layout.popup_svoice_legacy_privacy, null);
        WebView wv = linearLayout.findViewById(com.samsung.android.gearrplugin.R.id.webv);

        // JavaScript is enabled for the loaded page. The client below reloads every link in the
        // same WebView and returns true, so navigation stays inside the dialog and never launches
        // another app.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        final CommonDialog alertDialog = new CommonDialog(mContext, 1, 9, 1);
        alertDialog.createDialog();
        alertDialog.clearFlagForLongScrollDialog();
        alertDialog.setTitle(String.format(getResources().getString(R.string.samsung_voice_input)));

        LinearLayout popup_scroll_message_layout = (LinearLayout) alertDialog.getLayout(R.id.popup_scroll_message_layout);
        if (popup_scroll_message_layout != null) {
            popup_scroll_message_layout.removeAllViews();
            popup_scroll_message_layout.addView(linearLayout);
        }

        alertDialog.changeButtonTypeForLegalDialog();
        alertDialog.setLegalDialogOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns true only if the asset opens; the stream is closed at once, so the call only tests
     * for existence. An IOException, such as a missing file, returns false.
     */
    private boolean checkAssetExist(String mFileName) {
        AssetManager assets = getActivity().getAssets();
        InputStream inputStream = null;

        try {
            inputStream = assets.open(mFileName);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * An empty URL shows nothing; any other URL opens the policy dialog.
     */
    @Override
    public void processFinish(String url) {
        if (!url.isEmpty()) {
            Log.i(TAG, "processFinish()::url = " + url);
            showSvoiceLegalPolicy(url);
        }
    }

    /**
     * The message text differs on China models. The OK button both dismisses and cancels the
     * dialog.
     */
    private void showNoNetworkDialog() {
        final CommonDialog no_network_connect = new CommonDialog(mContext, 1, 7, 1);
        no_network_connect.createDialog();
        no_network_connect.setTitle(mContext.getString(R.string.ss_no_network_connection));
        no_network_connect.setMessage(Utilities.isChinaModel() ? mContext.getString(R.string.ss_mobile_data_is_disabled) : mContext.getString(R.string.ss_mobile_data_is_disabled2));

        no_network_connect.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_network_connect.dismiss();
                no_network_connect.cancel();
            }
        });
        no_network_connect.show();
    }
}
