/*
 * Fills the text area of an eSIM setup wizard screen for whichever UIStep the caller passes in.
 * replaceContentsInUiStep first clears what the previous step showed. A per-step helper then reads
 * values from the Bundle into up to three description strings, and setTextContents maps each
 * non-null string onto its inflated TextView. On error screens the third line can be a clickable
 * span that opens an error info dialog, with a fourth view showing the issue code; the download
 * confirmation step can add a checkbox with a clickable terms link. Checkbox changes and a
 * one-shot QR-code result flag go through the UiEventListener, which must be set before those
 * paths run.
 */
package com.samsung.android.gearoplugin.esim.android.setupwizard.contents;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.BidiFormatter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CheckboxWithSingleTextLayout;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.ESIMLoggingUtils;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.PprType;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;
import com.samsung.android.gearoplugin.esim.android.setupwizard.SetupWizardMobileNetworkDialog;
import com.samsung.android.gearoplugin.esim.utils.EsimOperatorUtil;

public class EsimContentsBasicLayout extends LinearLayout implements EsimContents {
    private static final String TAG = EsimContentsBasicLayout.class.getSimpleName();
    /**
     * Set through setUiEventListener. It is used without a null check by showMobileNetworkIssue
     * and by the checkbox callback, so it must be assigned before an error or exception step is
     * shown or the checkbox is toggled.
     */
    private UiEventListener uiEventListener;
    /**
     * Context kept from initView, used to inflate the layout and to build the dialogs opened from
     * clickable spans.
     */
    private Context mContext;

    /**
     * desc1Txt to desc3Txt show desc1String to desc3String. desc4Txt only appears together with
     * the spannable error info and shows the issue code.
     */
    private TextView desc1Txt;
    private TextView desc2Txt;
    private TextView desc3Txt;
    private TextView desc4Txt;

    /**
     * Working state for one replaceContentsInUiStep call: the step helpers write these fields and
     * setTextContents reads them, and a null value hides the matching view.
     */
    private String desc1String;
    private String desc2String;
    /**
     * Built by setErrorInfoText and shown only when desc3String holds the "Spannable" marker. It
     * is not cleared between calls, but an old value cannot be shown because desc3String is reset
     * to null on every call.
     */
    private SpannableStringBuilder spannableStringBuilder;
    /**
     * Holds either plain text for the third line or the "Spannable" marker, which tells
     * setTextContents to show spannableStringBuilder and the issue-code line instead.
     */
    private String desc3String;
    private CheckboxWithSingleTextLayout mPPRCheckboxLayout;


    public EsimContentsBasicLayout(Context context) {
        super(context);
        // Every constructor ends in initView, so the child views exist however the layout is
        // created.
        initView(context);
    }

    public EsimContentsBasicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EsimContentsBasicLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void replaceContentsToDelta(String deltaResp) {
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.esim_setupwizard_contents_basic, this);
        desc1Txt = ((TextView) findViewById(R.id.txt_delta_desc1));
        desc2Txt = ((TextView) findViewById(R.id.txt_delta_desc2));
        desc3Txt = ((TextView) findViewById(R.id.txt_delta_desc3));
        desc4Txt = ((TextView) findViewById(R.id.txt_delta_desc4));
        mPPRCheckboxLayout = (CheckboxWithSingleTextLayout) findViewById(R.id.ppr_info_checkbox_layout);
    }

    @Override
    public void replaceContentsInUiStep(UIStep uiStep, Bundle bundle) {
        EsimLog.d(TAG, "replaceContentsInUiStep > " + uiStep);

        // Resets the optional views and all three strings so content from the previous step cannot
        // remain; the visibility of desc1 and desc2 is settled later in setTextContents.
        desc3Txt.setVisibility(View.GONE);
        desc4Txt.setVisibility(View.GONE);
        mPPRCheckboxLayout.setVisibility(View.GONE);

        desc1String = null;
        desc2String = null;
        desc3String = null;

        // A step not listed here, or a listed step whose bundle is null, leaves every string null,
        // so setTextContents hides all three description views.
        switch (uiStep) {
            case UI_CHECK_PRECONDITION:
            case UI_CHECK_LOOK_UP_SERVER:
                desc1String = getResources().getString(R.string.mobile_networks_search_desc);
                desc2String = getResources().getString(R.string.mobile_networks_search_info);
                break;
            case UI_SEARCH_PROFILE_SM_DP_SERVER:
                if (bundle != null) {
                    EsimLog.d(TAG, "UI Search profile SM-DP+ server");
                    showSearchProfileSMDPServer(bundle);
                } else {
                    EsimLog.e(TAG, "replaceContentsInUiStep() - UI_SEARCH_PROFILE_SM_DP_SERVER : bundle is null");
                }
                break;
            case UI_PREPARE_DOWNLOAD_PROFILE:
                desc1String = getResources().getString(R.string.mobile_networks_prepare_profile_download_desc);
                break;
            case UI_CONFIRM_DOWNLOAD_PROFILE:
                if (bundle != null) {
                    showConfirmProfileDownload(bundle);
                } else {
                    EsimLog.e(TAG, "replaceContentsInUiStep() - UI_CONFIRM_DOWNLOAD_PROFILE : bundle is null");
                }
                break;
            case UI_DOWNLOAD_PROFILE:
                desc1String = getResources().getString(R.string.mobile_networks_profile_download_desc);
                break;
            case UI_SET_UP_SERVICES:
                desc1String = getResources().getString(R.string.mobile_networks_set_up_service_desc);
                break;
            case UI_MOBILE_NETWORKS_STEP_COMPLETED:
                if (bundle != null) {
                    showMobileNetworksStepCompleted(bundle);
                } else {
                    EsimLog.e(TAG, "replaceContentsInUiStep() - UI_MOBILE_NETWORKS_STEP_COMPLETED : bundle is null");
                }
                break;
            case UI_MOBILE_NETWORKS_BT_DISCONNECTED:
                desc1String = getResources().getString(R.string.esim_bt_disconnected_desc);
                break;
            case UI_FOTA_UPDATE_REQUIRED:
                desc1String = getResources().getString(R.string.mobile_service_cant_setup_watchsoftware_desc);
                desc2String = getResources().getString(R.string.mobile_service_cant_setup_watchsoftware_post_oobe_desc);
                break;
            case UI_MOBILE_NETWORKS_PROFILE_DOWNLOAD_TIMEOUT:
                if (bundle != null) {
                    desc1String = getResources().getString(R.string.mobile_networks_search_desc);
                    desc2String = getResources().getString(R.string.mobile_networks_search_info);
                    // Bundle.getString returns null when the key is missing, and a null third
                    // string simply keeps desc3Txt hidden.
                    desc3String = bundle.getString("timeout_txt");
                } else {
                    EsimLog.e(TAG, "replaceContentsInUiStep() - UI_MOBILE_NETWORKS_PROFILE_DOWNLOAD_TIMEOUT : bundle is null");
                }
                break;
            case UI_MOBILE_NETWORKS_ERROR:
            case UI_MOBILE_NETWORKS_EXCEPTIONS:
                if (bundle != null) {
                    showMobileNetworkIssue(bundle);
                } else {
                    EsimLog.e(TAG, "replaceContentsInUiStep() - UI_MOBILE_NETWORKS_EXCEPTIONS : bundle is null");
                }
                break;
        }

        // Runs for every step, including the null-bundle cases, so the views always end up
        // matching the strings chosen above.
        setTextContents(desc1String, desc2String, desc3String);
    }

    private void showSearchProfileSMDPServer(Bundle bundle) {

        // Missing keys read as false and null, so an incomplete bundle shows only the two standard
        // search lines.
        boolean isOnlySupportOffline = bundle.getBoolean("isOnlySupportOffline");
        String operatorName = bundle.getString("operatorName");

        desc1String = getResources().getString(R.string.mobile_networks_search_desc);
        desc2String = getResources().getString(R.string.mobile_networks_search_info);
        if (isOnlySupportOffline) {
            EsimLog.dw(TAG, "Only offline case so changing the description accordingly.");
            desc3String = getResources().getString(R.string.mobile_networks_offline_search_desc, operatorName);
        }
    }

    private void showConfirmProfileDownload(Bundle bundle) {

        // Stays NONE when the key is absent. PprType.valueOf throws IllegalArgumentException for
        // any string that does not match a constant name.
        PprType getPprRequireType = PprType.NONE;
        String mDeviceID = bundle.getString("mDeviceID");
        String operatorName = bundle.getString("operatorName");
        String carrierName = bundle.getString("carrierName");
        String getPprRequireTypeString = bundle.getString("getPprRequireTypeString");
        String mFrom = bundle.getString("mFrom");
        if (getPprRequireTypeString != null) {
            getPprRequireType = PprType.valueOf(getPprRequireTypeString);
        }

        EsimLog.d(TAG, "showConfirmProfileDownload() - getPprRequireTypeString = " + getPprRequireTypeString +
                ",operatorName = " + operatorName + ",carrierName=" + carrierName + ",getPprRequireType =" + getPprRequireType);

        // A null or empty carrier name selects the wording without a name; otherwise the name is
        // formatted into the confirmation text.
        if (TextUtils.isEmpty(carrierName)) {
            desc1String = getResources().getString(R.string.mobile_networks_confirm_profile_download_desc_without_carrier_name);
        } else {
            desc1String = String.format(getResources().getString(R.string.mobile_networks_confirm_profile_download_desc), carrierName);
        }

        // The extra second line appears only when the flow was entered from settings and the
        // device does not support hot swap.
        if ("setting".equals(mFrom) && !eSIMUtil.isSupportHotSwap(mDeviceID)) {
            desc2String = getResources().getString(R.string.ready_to_download_non_hotswap);
        }

        // This check runs after the hot-swap one, so a match on operatorName clears desc2 even
        // when the hot-swap note was just set.
        if (EsimOperatorUtil.getInstance().isVerizonOperatorCarrier(operatorName)) {
            desc2String = null;
        }
        // The checkbox is shown only when a PPR type other than NONE arrives. The
        // LinkMovementMethod is needed so the ClickableSpan inside its text receives taps.
        if(!PprType.NONE.equals(getPprRequireType)){
            SpannableStringBuilder termsConditionSpannedText = setPPRText(carrierName,getPprRequireType);
            mPPRCheckboxLayout.setVisibility(View.VISIBLE);
            mPPRCheckboxLayout.setEnabled(true);
            mPPRCheckboxLayout.setText(termsConditionSpannedText);
            mPPRCheckboxLayout.setMovementMethod(LinkMovementMethod.getInstance());
            mPPRCheckboxLayout.setOnCheckedChangedListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The callback reads the state from the layout rather than from the isChecked
                    // argument, and passes the layout itself to the listener.
                    EsimLog.iw(TAG, "mPPRCheckbox::onCheckedChange() - isChecked = " + mPPRCheckboxLayout.isChecked());
                    uiEventListener.onCheckedChanged(mPPRCheckboxLayout, mPPRCheckboxLayout.isChecked());
                }
            });
        }
    }

    /**
     * Kept in a field because setTextContents later formats it into desc4Txt, after this method
     * has returned.
     */
    private int networkIssueCode;

    private void showMobileNetworkIssue(Bundle bundle) {

        String mDeviceID = bundle.getString("mDeviceID");
        String operatorName = bundle.getString("operatorName");
        String carrierName = bundle.getString("carrierName");
        // Read once before the switch. The branches that show the QR-code text set the flag back
        // to false, so it affects only one error screen.
        boolean isResultFromQribcode = uiEventListener.isResultFromQRCodeResponse();
        String mErrorCodeText = bundle.getString("mErrorCodeText");
        networkIssueCode = bundle.getInt("issueCode");

        EsimLog.d(TAG, "showMobileNetworkExceptions() - mDeviceID = " + mDeviceID
                + ",operatorName = " + operatorName + ",carrierName=" + carrierName
                + ",issueCode =" + networkIssueCode);

        // Each case sets its own combination of strings. Cases that build the clickable error info
        // also set desc3String to the marker, and the default case covers every code not listed.
        switch (networkIssueCode) {
            case 103:
            case 109:
            case 118:
                // 109 and 118 count as "already used" only for Deutsche Telekom
                if (networkIssueCode == 103 || TextUtils.equals("Deutsche Telekom", operatorName)) {
                    desc1String = getResources().getString(R.string.esim_profile_already_usedin_another_device_error_desc);
                    String deviceInfo6 = getResources().getString(R.string.mobile_networks_more_info_device);
                    String phoneStateInfo6 = getResources().getString(R.string.mobile_networks_more_info_desc3) + "\n" +
                            getResources().getString(R.string.mobile_networks_more_info_desc2, deviceInfo6);

                    // Passes the bundle's error text when present, otherwise the numeric code; for
                    // example, issue 103 with no mErrorCodeText gives the string "103" to the info
                    // dialog.
                    spannableStringBuilder = setErrorInfoText(mDeviceID,
                            TextUtils.isEmpty(mErrorCodeText) ? Integer.toString(networkIssueCode) : mErrorCodeText,
                            phoneStateInfo6);
                    desc3String = "Spannable";
                    // Leaves the switch from inside the if, so the QR and invalid-profile handling
                    // below runs only for 109 and 118 when the operator does not match.
                    break;
                }

                // When the error came from a QR-code response, a short QR error message replaces
                // the invalid-profile text and its info link.
                if (isResultFromQribcode) {
                    uiEventListener.setResultFromQRCodeResponse(false);
                    desc1String = getResources().getString(R.string.esim_qrcode_error_desc);
                    desc2String = getResources().getString(R.string.mobile_networks_more_info_desc3);
                } else {

                    desc1String = getResources().getString(R.string.esim_invalid_profile_or_no_profile_error_desc);

                    String deviceInfo3 = getResources().getString(R.string.mobile_networks_more_info_device);

                    String phoneStateInfo3 = getResources().getString(R.string.mobile_networks_more_info_desc3) + "\n" +
                            getResources().getString(R.string.mobile_networks_more_info_desc2, deviceInfo3);

                    spannableStringBuilder = setErrorInfoText(mDeviceID,
                            TextUtils.isEmpty(mErrorCodeText) ? Integer.toString(networkIssueCode) : mErrorCodeText,
                            phoneStateInfo3);

                    desc3String = "Spannable";
                }
                break;
            case 114:
                desc1String = getResources().getString(R.string.esim_too_many_confirmation_code_error_desc);
                desc2String = getResources().getString(R.string.mobile_networks_more_info_desc3);
                break;
            case 4002:
                desc1String = getResources().getString(R.string.mobile_network_error_vzw_not_available_desc);
                desc2String = getResources().getString(R.string.mobile_networks_more_info_desc);
                break;
            case 6000:
                desc1String = getResources().getString(R.string.esim_watch_already_signed_up_for_mobile_data_error_desc1);
                desc2String = getResources().getString(R.string.esim_watch_already_signed_up_for_mobile_data_error_desc2, carrierName);
                break;
            case 9876:
                desc1String = getResources().getString(R.string.mobile_networks_offline_profile_not_found_dialog_desc,
                        operatorName);

                // The first message, which names the operator, is replaced by the generic one when
                // the operator util finds no match between this device and the operator.
                if (!EsimOperatorUtil.getInstance().isMatchedKoreanOperatorWithSIMCarrier(getContext(), mDeviceID)) {
                    desc1String = getResources().getString(R.string.mobile_networks_offline_profile_not_found_dialog_desc2);
                }
                break;
            case 117:
                // Unlike the 103 group, this case clears the QR flag without checking it and
                // always shows the QR error text.
                uiEventListener.setResultFromQRCodeResponse(false);
                desc1String = getResources().getString(R.string.esim_qrcode_error_desc);
                desc2String = getResources().getString(R.string.mobile_networks_more_info_desc3);
                break;
            case -6:
                desc1String = getResources().getString(R.string.esim_sprint_warning);
                break;
            case -5:
                desc1String = getResources().getString(R.string.esim2_error_text_voda_uk);
                break;
            case -4:
                desc1String = getResources().getString(R.string.esim_watch_ppr_not_allowed, carrierName);
                break;
            case -3:
                desc1String = getResources().getString(R.string.esim_mobile_service_not_available_error_desc);
                desc2String = getResources().getString(R.string.esim_mobile_service_not_available_error_desc2);
                break;
            case -2:
                desc1String = getResources().getString(R.string.esim2_watch_not_supported_by_the_carrier, operatorName);
                break;
            case -1:
                // BidiFormatter wraps the operator name so it keeps its own text direction inside
                // the surrounding sentence.
                desc1String = getResources().getString(R.string.esim2_phone_not_compatible, BidiFormatter.getInstance().unicodeWrap(operatorName));
                String deviceInfo4 = getResources().getString(R.string.mobile_networks_more_info_device);
                // Its first line differs from the other error-info cases, but the second line
                // still contains the device-info key, so setErrorInfoText can find it.
                String phoneStateInfo4 = getResources().getString(R.string.esim_mobile_service_not_available_error_desc2) + "\n" +
                        getResources().getString(R.string.mobile_networks_more_info_desc2, deviceInfo4);

                spannableStringBuilder = setErrorInfoText(mDeviceID,
                        TextUtils.isEmpty(mErrorCodeText) ? Integer.toString(networkIssueCode) : mErrorCodeText,
                        phoneStateInfo4);
                desc3String = "Spannable";
                break;
            default:
                String deviceInfo = getResources().getString(R.string.mobile_networks_more_info_device);
                String phoneStateInfo = getResources().getString(R.string.mobile_networks_more_info_desc3) + "\n" +
                        getResources().getString(R.string.mobile_networks_more_info_desc2, deviceInfo);
                // Falls back to the numeric code as text, so the info dialog always receives a
                // non-empty code string.
                if (TextUtils.isEmpty(mErrorCodeText))
                    mErrorCodeText = Integer.toString(networkIssueCode);
                desc1String = getResources().getString(R.string.mobile_network_error_desc);
                desc2String = null;
                // Code 7400 gets only the generic error line: no info link and, because
                // desc3String stays null, no issue-code line either.
                if (networkIssueCode != 7400) {
                    spannableStringBuilder = setErrorInfoText(mDeviceID, mErrorCodeText, phoneStateInfo);
                    desc3String = "Spannable";
                }
                break;
        }
    }

    private void showMobileNetworksStepCompleted(Bundle bundle) {
        String carrierName = bundle.getString("carrierName");
        String operatorName = bundle.getString("operatorName");
        String mDeviceID = bundle.getString("mDeviceID");
        int phoneScenarioType = bundle.getInt("phoneScenarioType");
        int mErrorCode = bundle.getInt("mErrorCode");
        boolean callForkingStatus = bundle.getBoolean("callForkingStatus");
        boolean mIsActivationCompleted = bundle.getBoolean("mIsActivationCompleted");
        EsimLog.d(TAG, "showMobileNetworksStepCompleted() - mDeviceID = " + mDeviceID
                + ",operatorName = " + operatorName + ",carrierName=" + carrierName
                + ",phoneScenarioType =" + phoneScenarioType + ",mErrorCode=" + mErrorCode
                + ",callForkingStatus=" + callForkingStatus
                + ",mIsActivationCompleted=" + mIsActivationCompleted);

        // Both special wordings require phoneScenarioType 1. The second also needs the device not
        // to match the operator's sales code and no existing profile for that operator. Every
        // other combination takes the generic branch.
        if (phoneScenarioType == 1 &&
                EsimOperatorUtil.getInstance().isATTOperatorCarrier(operatorName)) {
            EsimLog.dw(TAG, "showMobileNetworksStepCompleted() - AT&T carrier");
            desc1String = getResources().getString(R.string.mobile_networks_set_up_service_ATT_desc);
        } else if (phoneScenarioType == 1
                && EsimOperatorUtil.getInstance().isVerizonOperatorCarrier(operatorName)
                && !EsimOperatorUtil.getInstance().isVerizonSalescode(mDeviceID)
                && !EsimOperatorUtil.getInstance().isOperatorProfileAlreadyExist(mDeviceID, operatorName)) {
            EsimLog.dw(TAG, "showMobileNetworksStepCompleted() - Verizon carrier");
            desc1String = getResources().getString(R.string.mobile_networks_set_up_service_desc);
            desc2String = getResources().getString(R.string.mobile_networks_set_up_service_VZW_desc);
        } else {
            EsimLog.d(TAG, "showMobileNetworksStepCompleted() - mIsActivationCompleted : " + mIsActivationCompleted);
            // Without a carrier name, the operator name is used in the welcome text and in the
            // analytics events.
            if (TextUtils.isEmpty(carrierName))
                carrierName = operatorName;

            if (mIsActivationCompleted) {
                desc1String = getResources().getString(R.string.welcome_to_the_network, carrierName);
                desc2String = getResources().getString(R.string.mobile_network_no_one_number_desc);
                // When call forking is on, this replaces the default second line chosen just
                // above.
                if (callForkingStatus) {
                    desc2String = getResources().getString(R.string.mobile_network_one_number_desc, carrierName);
                    ESIMLoggingUtils.sendSALogForOnenumberEnabled(carrierName);
                }
                // The activated event is sent whenever activation is complete, whether or not an
                // error code later changes the second line.
                ESIMLoggingUtils.sendSALogForActivated(carrierName);
            } else {
                desc1String = getResources().getString(R.string.mobile_networks_set_up_service_desc);
                desc2String = getResources().getString(R.string.mobile_network_activation_delayed_desc);
                ESIMLoggingUtils.sendSALogForDownloadCompleted(carrierName);
                ESIMLoggingUtils.sendSALogForActivationDelayed(carrierName);
            }

            // Runs after the activation branch, so codes 4010 and 4012 override only desc2. desc1
            // and the analytics events already sent are kept.
            if (mErrorCode == 4010) {
                EsimLog.dw(TAG, "This is the case when the profile is not prepared " +
                        "when user completes the Subscription process.");
                desc2String = getResources().getString(R.string.esim_profile_not_prepared_text);
                ESIMLoggingUtils.sendSALogForProfileNotReady();
            } else if (mErrorCode == 4012) {
                EsimLog.dw(TAG, "This is the case when the profile is postponed " +
                        "when user completes the Subscription process.");
                desc2String = getResources().getString(R.string.esim2_profile_not_prepared, operatorName);
            }
        }

    }

    /**
     * Builds the checkbox label: the main description with the terms title formatted into it,
     * where only the title part is clickable and opens the PPR dialog. The caller then sets a
     * movement method so the span reacts.
     */
    private SpannableStringBuilder setPPRText(final String carrierName, final PprType pprType) {

        String title = "\n" + this.getResources().getString(R.string.mobile_networks_profile_download_ppr_tnc_desc);
        String desc = getResources().getString(R.string.mobile_networks_profile_download_ppr_main_desc, title);
        // The span covers exactly the inserted title; for example, if the formatted text places a
        // 12-character title at offset 30, the clickable range is 30 to 42. This relies on the
        // main string actually containing its placeholder.
        final int index = desc.indexOf(title);
        int lastIndex = index + title.length();

        SpannableStringBuilder mPPSpanText = new SpannableStringBuilder(desc);
        mPPSpanText.setSpan(
            new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    EsimLog.iw(TAG, "mPPRTermsAndCondition::onClick()");

                    // A new dialog is built on each tap, and its OK handler only dismisses it.
                    final CustomDialog mPPRDialog = SetupWizardMobileNetworkDialog.createPPRDialog(
                            mContext, carrierName,pprType);
                    mPPRDialog.setOkHandler(new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            mPPRDialog.dismiss();
                        }
                    });
                    mPPRDialog.show();
                }
            }, index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return mPPSpanText;
    }

    /**
     * Wraps the error text in a SpannableStringBuilder and makes the device-info key inside it
     * clickable, so a tap opens the error info dialog for this device and error code.
     */
    private SpannableStringBuilder setErrorInfoText(final String mDeviceID,
                                                    final String errorCodeString, String text) {
        String moreInfoKey = getResources().getString(R.string.mobile_networks_more_info_device);
        int index = text.indexOf(moreInfoKey);
        // When the key is not in the text, the index falls back to the position of the first '%'
        // in the unformatted more-info resource, so the span still needs that offset to lie within
        // the text.
        if (index < 0) {
            index = getResources().getString(R.string.mobile_networks_more_info_desc2).indexOf("%");
        }
        EsimLog.dw(TAG, "initMoreInfoText() - mErrorInfoSpanText::index for DEVICE INFO: " + index);
        SpannableStringBuilder mErrorInfoSpanText = new SpannableStringBuilder(text);
        mErrorInfoSpanText.setSpan(
            new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint text) {
                    // Replaces the default link look with the normal text color plus an underline.
                    text.setColor(getResources().getColor(R.color.esim_normal_text_color));
                    text.setUnderlineText(true);
                }

                @Override
                public void onClick(View view) {
                    EsimLog.dw(TAG, "showErrorInfoDialog >> mErrorCodeText : " + errorCodeString);
                    // errorCodeString is captured when the span is built, so the dialog shows the
                    // code of the error that created this text, even if a later step has changed
                    // the fields.
                    SetupWizardMobileNetworkDialog.showErrorInfoDialog(
                            mContext, mDeviceID, errorCodeString);
                }
            }, index, index + moreInfoKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mErrorInfoSpanText;
    }

    @Override
    public void setUiEventListener(UiEventListener listener) {
        uiEventListener = listener;
    }

    /**
     * Maps the three strings onto their views: a null string hides its view. A third string equal
     * to the "Spannable" marker switches desc3Txt to the clickable error info and also shows the
     * issue-code line.
     */
    private void setTextContents(String desc1, String desc2, String desc3) {
        if (desc1 != null) {
            desc1Txt.setVisibility(View.VISIBLE);
            desc1Txt.setText(desc1);
        }else {
            desc1Txt.setVisibility(View.GONE);
        }

        if (desc2 != null) {
            desc2Txt.setVisibility(View.VISIBLE);
            desc2Txt.setText(desc2);
        }else {
            desc2Txt.setVisibility(View.GONE);
        }

        if (desc3 != null) {
            desc3Txt.setVisibility(View.VISIBLE);
            // Checks the field rather than the parameter; the only caller passes desc3String, so
            // both hold the same value.
            if(TextUtils.equals(desc3String,"Spannable")){
                desc4Txt.setVisibility(View.VISIBLE);
                // The movement method is what delivers taps to the ClickableSpan, and the
                // auto-link mask also turns any web addresses in the text into links.
                desc3Txt.setMovementMethod(LinkMovementMethod.getInstance());
                desc3Txt.setAutoLinkMask(Linkify.WEB_URLS);
                // View-level click and long-click are turned off so taps reach only the links
                // inside the text.
                desc3Txt.setClickable(false);
                desc3Txt.setLongClickable(false);
                desc3Txt.setLinksClickable(true);
                desc3Txt.setText(spannableStringBuilder);
                // Shows networkIssueCode as set by the last showMobileNetworkIssue call, which is
                // the only method that sets the marker.
                desc4Txt.setText(getResources().getString(R.string.unknown_error_code,String.valueOf(networkIssueCode)));
            }else {
                desc3Txt.setText(desc3);
            }
        }else {
            desc3Txt.setVisibility(View.GONE);
        }
    }

}
