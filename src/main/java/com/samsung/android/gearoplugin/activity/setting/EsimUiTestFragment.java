/*
 * Runs eSIM setup screens through fixed test states, using the page name and delta value taken
 * from the hosting activity's intent. For "Basic UI", a Timer fires every 3000 ms on a background
 * thread. Its task posts a Message to the Handler, which on the main thread shows the next entry
 * of the step array. Once the index reaches the array length, the task posts what=1, stops the
 * timer, and the handler shows a toast. "ODA Subscription" makes one replacement chosen by the
 * delta value. onDestroyView stops the timer and drops queued messages.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;
import com.samsung.android.gearoplugin.esim.android.setupwizard.contents.EsimContents;
import com.samsung.android.gearoplugin.esim.android.setupwizard.contents.EsimContentsContainer;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class EsimUiTestFragment extends BaseFragment {
    public static final String TAG = EsimUiTestFragment.class.getSimpleName();

    private String selectUiPage;
    private String selectDeltaValue = "NONE";
    private Timer timer;
    private UIStep[] basicUiStepArray = {
            UIStep.UI_CHECK_PRECONDITION,
            UIStep.UI_CHECK_LOOK_UP_SERVER,
            UIStep.UI_PREPARE_DOWNLOAD_PROFILE,
            UIStep.UI_CONFIRM_DOWNLOAD_PROFILE,
            UIStep.UI_DOWNLOAD_PROFILE,
            UIStep.UI_SET_UP_SERVICES,
            UIStep.UI_MOBILE_NETWORKS_BT_DISCONNECTED,
            UIStep.UI_FOTA_UPDATE_REQUIRED
    };
    private EsimContents esimContentsView;
    /**
     * The main thread increments this in startBasicUiTest and the timer thread reads it in run, so
     * volatile makes each tick see the latest value.
     */
    private volatile int basicIndexUiStep = 0;
    /**
     * Set in startUiTest before the timer is scheduled, so the timer task never compares against
     * an unset size.
     */
    private int basicUiStepSize;

    private Context mContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_network_setup, container, false);
        mContext = this.getContext();
        EsimContentsContainer esimContentsContainer = (EsimContentsContainer) view.findViewById(R.id.esim_contents_container);

        Intent intent = getActivity().getIntent();
        selectUiPage = intent.getStringExtra("selectUiPage");
        selectDeltaValue = intent.getStringExtra("selectDeltaValue");
        // Without the selectUiPage extra no contents view is looked up and no test starts, so the
        // screen stays in its inflated state.
        if (selectUiPage != null) {
            esimContentsView = esimContentsContainer.getContentsView(selectUiPage);
            esimContentsView.setUiEventListener(uiEventListener);
            startUiTest();
        } else {
            Log.d(TAG, "selectUiPage is null");
        }

        return view;
    }

    /**
     * With eight steps, the ticks at 0 through 21000 ms show steps 0 to 7. The tick at 24000 ms
     * finds index 8 >= 8, sends what=1 and cancels both the task and the timer.
     */
    private TimerTask tt = new TimerTask() {
        @Override
        public void run() {
            Message msg = Message.obtain();
            if (basicIndexUiStep >= basicUiStepSize) {
                msg.what = 1;
                cancel();
                timer.cancel();
            }
            // Every tick sends a message. The handler does the view work because run executes on
            // the timer thread, not the UI thread.
            handler.sendMessage(msg);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(mContext, "The end basic ui test", Toast.LENGTH_LONG).show();
            } else if (basicIndexUiStep < basicUiStepSize) {
                startBasicUiTest();
            }
        }
    };

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        // Passing null removes every pending message, so handleMessage cannot touch the contents
        // view after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void startUiTest() {
        basicUiStepSize = basicUiStepArray.length;
        switch (selectUiPage) {
            case "Basic UI":
                timer = new Timer();
                timer.schedule(tt, 0, 3000);
                break;
            case "ODA Subscription":
                startOdaUiTest();
                break;
        }
    }

    public void startOdaUiTest() {
        Bundle bundle;
        Log.d(TAG, "startOdaUiTest > selectDeltaValue : " + selectDeltaValue);
        // The three plain delta values replace the whole contents set. The "[SAM]" values instead
        // go in a bundle under "uiCase" to the activation-method step. Any other value changes
        // nothing.
        switch (selectDeltaValue) {
            case "NONE":
            case "VZW Delta":
            case "ODA+QA Delta":
                esimContentsView.replaceContentsToDelta(selectDeltaValue);
                break;
            case "[SAM]ODA and QR Support":
            case "[SAM]Only ODA Support":
            case "[SAM]Not Support QR":
            case "[SAM]Not Support ODA and QR":
                bundle = new Bundle();
                bundle.putString("uiCase", selectDeltaValue);
                esimContentsView.replaceContentsInUiStep(UIStep.UI_SELECT_ACTIVATION_METHOD, bundle);
                break;
        }
    }

    public void startBasicUiTest() {
        Bundle bundle = null;
        if (selectUiPage.equals("Basic UI")) {
            // Only the confirm-download step gets a bundle with a carrier name and an origin of
            // "setting"; every other step receives null.
            if (basicUiStepArray[basicIndexUiStep] == UIStep.UI_CONFIRM_DOWNLOAD_PROFILE) {
                bundle = new Bundle();
                bundle.putString("carrierName", "SKT");
                bundle.putString("mFrom", "setting");
            }
            esimContentsView.replaceContentsInUiStep(basicUiStepArray[basicIndexUiStep++], bundle);
        }
    }

    /**
     * All callbacks are no-ops and the QR-response query always reports false, so the test screens
     * cannot change the sequence.
     */
    EsimContents.UiEventListener uiEventListener = new EsimContents.UiEventListener() {
        @Override
        public void setShowRetryButton(boolean isShow) {

        }

        @Override
        public void setResultFromQRCodeResponse(boolean isFail) {

        }

        @Override
        public boolean isResultFromQRCodeResponse() {
            return false;
        }

        @Override
        public void onCheckedChanged(View v, boolean isChecked) {

        }

        @Override
        public void onClick(View v) {

        }
    };

}
