/*
 * Shows eSIM setup content views on demand for manual UI checks, driven by the selectUiPage and
 * selectDeltaValue extras of the hosting activity. "OffLine Subscription" steps through a fixed
 * list of UIStep values with previous and next buttons, filling each step with fixed test values.
 * "eSIM Exception" maps the delta label to an issue code and shows the exceptions step. "ODA
 * Subscription" either switches the content to a delta variant or shows the activation-method step
 * with a uiCase argument. In the last two modes the step buttons are hidden and only Done, which
 * finishes the activity, remains.
 */
package com.samsung.android.gearoplugin.esim.android.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;
import com.samsung.android.gearoplugin.esim.android.setupwizard.contents.EsimContents;
import com.samsung.android.gearoplugin.esim.android.setupwizard.contents.EsimContentsContainer;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class EsimUiTestFragment extends BaseFragment {

    public static final String TAG = "EsimUiTestFragment";

    private LinearLayout btnLayout;
    private Button btnNextStep;
    private Button btnPreStep;
    private Button btnDone;
    private TextView txtStep;
    private EsimContents esimContentsView;

    private String selectUiPage;
    private String selectDeltaValue = "NONE";
    /**
     * Array order defines the step sequence; the 10 entries are indexes 0 to 9.
     */
    private UIStep basicUiStepArray[] = new UIStep[]{
            UIStep.UI_MOBILE_NETWORKS_BT_DISCONNECTED,
            UIStep.UI_FOTA_UPDATE_REQUIRED,
            UIStep.UI_CHECK_PRECONDITION,
            UIStep.UI_CHECK_LOOK_UP_SERVER,
            UIStep.UI_SEARCH_PROFILE_SM_DP_SERVER,
            UIStep.UI_PREPARE_DOWNLOAD_PROFILE,
            UIStep.UI_CONFIRM_DOWNLOAD_PROFILE,
            UIStep.UI_DOWNLOAD_PROFILE,
            UIStep.UI_SET_UP_SERVICES,
            UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED,
    };
    /**
     * Position in basicUiStepArray; the button handler keeps it between 0 and length - 1.
     */
    private int basicIndexUiStep = 0;

    int stepPointer = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.esimtest_mobile_network_setup, container, false);

        btnLayout = (LinearLayout) rootView.findViewById(R.id.laytout_esimtest_btn);
        btnNextStep = rootView.findViewById(R.id.esimtest_nextstep);
        btnPreStep = rootView.findViewById(R.id.esimtest_prestep);
        btnDone = (Button) rootView.findViewById(R.id.esimtest_done);
        txtStep = (TextView) rootView.findViewById(R.id.txt_esimtest_step);
        EsimContentsContainer contentsContainer = (EsimContentsContainer) rootView.findViewById(R.id.esim_contents_container);


        // Both values come from the hosting activity's intent, so the page is chosen at creation
        // and never changes afterward.
        Intent receiver = getActivity().getIntent();
        selectUiPage = receiver.getStringExtra("selectUiPage");
        selectDeltaValue = receiver.getStringExtra("selectDeltaValue");
        EsimLog.d(TAG, "selectUiPage : " + selectUiPage + ", selectDeltaValue : " + selectDeltaValue);

        // Without a page name, no listeners are attached and no content is shown, so the buttons
        // do nothing.
        if (selectUiPage != null) {
            //set button
            btnNextStep.setOnClickListener(onClickListener);
            btnPreStep.setOnClickListener(onClickListener);
            btnDone.setOnClickListener(onClickListener);

            // The exception page is drawn in the same content view as the offline subscription
            // page.
            String eSIMUIPage = selectUiPage.equals("eSIM Exception") ? "OffLine Subscription" : selectUiPage;
            esimContentsView = contentsContainer.getContentsView(eSIMUIPage);
            // The listener is attached before any content is placed, so every step shown has it.
            esimContentsView.setUiEventListener(uiEventListener);
            startUiTest();
        } else {
            EsimLog.d(TAG, "selectUiPage is null");
        }

        return rootView;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.esimtest_done:
                    getActivity().finish();
                    break;

                case R.id.esimtest_nextstep:
                    // Going from index 8 to 9 reaches length - 1, so Next is disabled; Previous is
                    // re-enabled on every forward move.
                    if (basicIndexUiStep < basicUiStepArray.length - 1) {
                        btnPreStep.setEnabled(true);
                        startBasicUiTest(++basicIndexUiStep);
                        if (basicIndexUiStep == basicUiStepArray.length - 1) {
                            btnNextStep.setEnabled(false);
                        }
                    }
                    break;

                case R.id.esimtest_prestep:
                    // Mirrors Next: stepping back to index 0 disables Previous, and Next is
                    // re-enabled.
                    if (basicIndexUiStep > 0) {
                        btnNextStep.setEnabled(true);
                        startBasicUiTest(--basicIndexUiStep);
                        if (basicIndexUiStep == 0) {
                            btnPreStep.setEnabled(false);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * A page name that matches no case leaves the content empty and the step buttons visible.
     */
    public void startUiTest() {
        switch (selectUiPage) {
            case "OffLine Subscription":
                startBasicUiTest(0);
                break;
            case "eSIM Exception":
                btnLayout.setVisibility(View.INVISIBLE);
                btnDone.setVisibility(View.VISIBLE);
                startExceptionUiTest();
                break;
            case "ODA Subscription":
                btnLayout.setVisibility(View.INVISIBLE);
                btnDone.setVisibility(View.VISIBLE);
                startOdaUiTest();
                break;
        }
    }

    /**
     * Maps the chosen exception label to an issueCode; any label not listed gives -1000. The
     * bundle also carries a fixed device id, operator and carrier.
     */
    public void startExceptionUiTest() {
        EsimLog.d(TAG, "startOdaUiTest > selectDeltaValue : " + selectDeltaValue);
        Bundle bundle = new Bundle();
        bundle.putString("mDeviceID", "00:00:00:00");
        bundle.putString("operatorName", "Test Operator");
        bundle.putString("carrierName", "Test Carrier");
        int errorCode;
        switch (selectDeltaValue) {
            case "(carrier) Watch not supported":
                errorCode = -2;
                break;
            case "(region) Watch not supported":
                errorCode = -3;
                break;
            case "PPR not allowed":
                errorCode = -4;
                break;
            case "sprint warning":
                errorCode = -6;
                break;
            case "VF UK error":
                errorCode = -5;
                break;
            case "Vzw mvs not available":
                errorCode = 4002;
                break;
            case "No subscription found":
                errorCode = 9876;
                break;
            case "Prev profile active":
                errorCode = 6000;
                break;
            case "Phone not compatible":
                errorCode = -1;
                break;
            case "No profile or invalid profile":
                errorCode = 109;
                break;
            case "Wrong confirmation code":
                errorCode = 114;
                break;
            case "QRcode not valid error":
                errorCode = 117;
                break;
            case "EID not matched":
                errorCode = 118;
                break;
            default:
                errorCode = -1000;
        }
        // The code is placed under "issueCode" for the exceptions step, and the label itself is
        // shown as the step text.
        bundle.putInt("issueCode", errorCode);
        esimContentsView.replaceContentsInUiStep(UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS, bundle);
        txtStep.setText(selectDeltaValue);
    }

    /**
     * "NONE", "ODA+QA Delta" and "VZW Delta" switch the content to that delta. The four "[SAM]"
     * labels open the activation-method step with the label as uiCase. Any other label changes no
     * content but is still shown.
     */
    public void startOdaUiTest() {
        EsimLog.d(TAG, "startOdaUiTest > selectDeltaValue : " + selectDeltaValue);
        switch (selectDeltaValue) {
            case "NONE":
            case "ODA+QA Delta":
            case "VZW Delta":
                esimContentsView.replaceContentsToDelta(selectDeltaValue);
                break;
            case "[SAM]ODA and QR Support":
            case "[SAM]Only ODA Support":
            case "[SAM]Not Support ODA and QR":
            case "[SAM]Not Support QR":
                Bundle args = new Bundle();
                args.putString("uiCase", selectDeltaValue);
                esimContentsView.replaceContentsInUiStep(UIStep.UI_SELECT_ACTIVATION_METHOD, args);
                break;
        }
        txtStep.setText(selectDeltaValue);
    }

    /**
     * Shows the enum name of the step and fills it with the same fixed bundle every time, so only
     * the UIStep differs between steps; index must be 0 to 9.
     */
    public void startBasicUiTest(int index) {
        txtStep.setText(basicUiStepArray[index].toString());

        Bundle bundle = new Bundle();
        bundle.putString("carrierName", "Test Carrier");
        bundle.putString("operatorName", "Test Operator");
        bundle.putString("mFrom", "setting");
        bundle.putString("mDeviceID", "00:00:00:00");
        bundle.putBoolean("isOnlySupportOffline", true);
        bundle.putBoolean("mIsActivationCompleted", true);
        bundle.putBoolean("callForkingStatus", false);
        bundle.putInt("mErrorCode", 0);
        bundle.putInt("phoneScenarioType", 0);
        esimContentsView.replaceContentsInUiStep(basicUiStepArray[index], bundle);
    }

    /**
     * Receives events from the content view; every method ignores them, and
     * isResultFromQRCodeResponse returns false.
     */
    EsimContents.UiEventListener uiEventListener = new EsimContents.UiEventListener() {
        @Override
        public void onClick(View v) {

        }

        @Override
        public void onCheckedChanged(View v, boolean b) {

        }

        @Override
        public void setResultFromQRCodeResponse(boolean result) {
        }

        @Override
        public boolean isResultFromQRCodeResponse() {
            return false;
        }

        @Override
        public void setShowRetryButton(boolean showRetryButton) {
        }
    };
}
