/*
 * Provides a test screen whose buttons each send a fixed integer mode to the host manager through
 * cmdSATokenTestMode for the current device. Its console view shows result text that arrives by
 * broadcast. Buttons are wired in init, which runs at once when the host manager interface is
 * available or otherwise after its connection callback fires. A receiver registered in
 * onActivityCreated appends each result_log extra to the console. onDestroy sends mode 2, the same
 * value as the test-mode-off button, and then unregisters that receiver.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class SATokenTestFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "SATokenTestFragment";

    /**
     * Read once in onActivityCreated and used as the target of every command, including the one
     * sent from onDestroy.
     */
    private String mDeviceId;
    private View mRootView;
    private Context mContext;
    private TextView mTvConsoleLog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so init can look up the buttons after a delayed connection.
        mRootView = inflater.inflate(R.layout.sa_token_test_fragment,container,false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated()");

        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        // When the interface is not yet available, init is queued as a connection callback and the
        // interface is started with the application context, so buttons get listeners only once
        // the connection exists.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().addConnCallbackToQ(
                    new BaseHostManagerInterface.OnConnectedCb() {
                        @Override
                        public void onConnected() {
                            SATokenTestFragment.this.init();
                        }
                    }, 0);
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        } else {
            init();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.ACTION_SA_TOKEN_TEST_RESULT_LOG");
        // Registered with mContext here and unregistered through the same context in onDestroy.
        mContext.registerReceiver(mReceiver, filter);

        ((HMSecondFragmentActivity) getActivity()).addExcludedClassForDisconnection(HMAccountAndBackupFragment.class);

    }

    @Override
    public void onClick(View v) {
        // Each button maps to its own mode value; no result is read back here, since output
        // arrives through mReceiver.
        if (v == null) return;
        if (v.getId() == R.id.btn_kill_hm_process) {
            HostManagerInterface.getInstance().cmdSATokenTestMode(
                    mDeviceId, 4);

        } else if (v.getId() == R.id.btn_clear_scs_token_pref) {
            HostManagerInterface.getInstance().cmdSATokenTestMode(
                    mDeviceId, 3);

        } else if (v.getId() == R.id.btn_get_token) {
            HostManagerInterface.getInstance().cmdSATokenTestMode(
                    mDeviceId, 5);

        } else if (v.getId() == R.id.btn_set_invalid_token) {
            HostManagerInterface.getInstance().cmdSATokenTestMode(
                    mDeviceId, 0);

        } else if (v.getId() == R.id.btn_call_sap_token_error_routine) {
            HostManagerInterface.getInstance().cmdSATokenTestMode(
                    mDeviceId, 1);

        } else if (v.getId() == R.id.btn_test_mode_off) {
            HostManagerInterface.getInstance().cmdSATokenTestMode(
                    mDeviceId, 2);

        } else if (v.getId() == R.id.btn_account_link_req) {
            HostManagerInterface.getInstance().cmdSATokenTestMode(
                    mDeviceId, 6);

        }
    }

    public void init() {
        Button btnKillHmProcess = (Button) mRootView.findViewById(R.id.btn_kill_hm_process);
        btnKillHmProcess.setOnClickListener(this);
        btnKillHmProcess.setEnabled(true);

        Button btnClearScsTokenPref = (Button) mRootView.findViewById(R.id.btn_clear_scs_token_pref);
        btnClearScsTokenPref.setOnClickListener(this);
        btnClearScsTokenPref.setEnabled(true);

        Button btnGetToken = (Button) mRootView.findViewById(R.id.btn_get_token);
        btnGetToken.setOnClickListener(this);
        btnGetToken.setEnabled(true);

        Button btnSetInvalidToken = (Button) mRootView.findViewById(R.id.btn_set_invalid_token);
        btnSetInvalidToken.setOnClickListener(this);
        btnSetInvalidToken.setEnabled(true);

        Button btnCallSapTokenErrorRoutine = (Button) mRootView.findViewById(R.id.btn_call_sap_token_error_routine);
        btnCallSapTokenErrorRoutine.setOnClickListener(this);
        btnCallSapTokenErrorRoutine.setEnabled(true);

        Button btnTestModeOff = (Button) mRootView.findViewById(R.id.btn_test_mode_off);
        btnTestModeOff.setOnClickListener(this);
        btnTestModeOff.setEnabled(true);

        Button btnAccountLinkReq = (Button) mRootView.findViewById(R.id.btn_account_link_req);
        // The account link button is active only in debuggable builds and is hidden with GONE
        // otherwise, so mode 6 cannot be sent from this screen in other builds.
        if(SharedCommonUtils.DEBUGGABLE()){
            btnAccountLinkReq.setOnClickListener(this);
            btnAccountLinkReq.setEnabled(true);
        } else {
            btnAccountLinkReq.setVisibility(View.GONE);
        }

        // Console target for mReceiver's log text; it is assigned here, in init.
        mTvConsoleLog = (TextView) mRootView.findViewById(R.id.console_log);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("result_log")) {
                String log = intent.getStringExtra("result_log");
                Log.d(TAG, "log : " + log);

                // Each entry is made to end on a line break: "done" becomes "done" plus the
                // platform separator, while text already containing a separator anywhere is
                // appended as it is.
                String newLine = System.getProperty("line.separator");
                if (log.indexOf(newLine) == -1) {
                    log += newLine;
                }

                mTvConsoleLog.append(log);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sends mode 2, the value the test-mode-off button sends, so leaving the screen issues
        // that command too.
        HostManagerInterface.getInstance().cmdSATokenTestMode(
                mDeviceId, 2);

        if (mContext != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered; it is caught and printed so destruction continues.
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
