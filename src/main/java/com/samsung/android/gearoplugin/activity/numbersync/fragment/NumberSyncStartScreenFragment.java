/*
 * Waits three seconds after the view is created, then looks up the selected phone SIM and the
 * enabled eSIM profile for this device. If both exist, a NumberSyncWearableCommunicator checks the
 * preconditions. Success opens AuthenticationProcessingFragment as a second-level screen, failure
 * shows a toast, and a missing SIM or profile is only logged. The handler field is shared between
 * the scheduling code and onDestroyView, which drops the pending check. The context field lives
 * from onAttach to onDetach, and the delayed task falls back to the application context when it is
 * null.
 */
package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncWearableCommunicator;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class NumberSyncStartScreenFragment extends BaseFragment {
    private static final String TAG = "NumberSyncStartScreenFragment";
    /**
     * Created anew by mockDelay on each onViewCreated and kept so onDestroyView can remove the
     * pending task.
     */
    private Handler handler;
    /**
     * Cleared in onDetach, so the delayed task may find it null and replace it with the
     * application context.
     */
    private Context mContext;

    /**
     * Read in onCreateView, which runs before onViewCreated schedules the task that passes it to
     * both eSIM lookups.
     */
    String mDeviceID;

    @Override
    public void onAttach(Context context) {
        NSLog.i(TAG, "onAttach", ">> Enter");
        super.onAttach(context);
        mContext = context;
        NSLog.i(TAG, "onAttach", ">> Complete <<");
    }

    @Override
    public void onDetach() {
        NSLog.i(TAG, "onDetach", ">> Enter");
        super.onDetach();
        mContext = null;
        NSLog.i(TAG, "onDetach", ">> Complete <<");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NSLog.i(TAG, "onCreateView", ">> Enter");
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_number_sync_start_screen, container, false);
        mDeviceID = NumberSyncUtil.getDeviceId(getContext());
        NSLog.i(TAG, "onCreateView", ">> Complete <<");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        NSLog.i(TAG, "onViewCreated", ">> Enter");
        super.onViewCreated(view, savedInstanceState);
        mockDelay();
        NSLog.i(TAG, "onViewCreated", ">> Complete <<");
    }

    @Override
    public void onStart() {
        super.onStart();
        NSLog.i(TAG, "onStart", ">> Enter");
        // The app bar is hidden again on every start, not only on first display.
        if (getAppBarLayout() != null)
            getAppBarLayout().setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        NSLog.i(TAG, "onDestroyView", ">> Hit <<");
        super.onDestroyView();
        if (handler != null) {
            // A null token removes every callback and message, so the three-second check cannot
            // run once the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void mockDelay() {
        // With no argument the handler uses the looper of the calling thread, which is the main
        // thread for onViewCreated, so the task runs there.
        handler = new Handler();
        // The task runs once, 3000 ms after it is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    NSLog.i(TAG, "mockDelay", "mCntext is null, assigning application context");
                    mContext = HostManagerApplication.getAppContext();
                }
                SimInfo selectedPhoneSimInfo = eSIMUtil.getSelectedPhoneSim(mContext, mDeviceID);
                ProfileInfo enabledEsimProfileInfo = eSIMUtil.getEnabledProfileInfo(mDeviceID);

                // Both the SIM and the profile must be present before the precondition check is
                // tried; otherwise each missing one is logged and nothing else happens.
                if (selectedPhoneSimInfo != null && enabledEsimProfileInfo != null) {
                    NumberSyncWearableCommunicator numberSyncWearableCommunicator = new NumberSyncWearableCommunicator();
                    boolean precondition_flag = numberSyncWearableCommunicator.checkPrecondition(mContext, selectedPhoneSimInfo, enabledEsimProfileInfo);
                    if (precondition_flag) {
                        NSLog.i(TAG, "mockDelay", "Precondition succeed");
                        Navigator.startSecondLvlFragment(getActivity(), AuthenticationProcessingFragment.class);
                    } else {
                        NSLog.i(TAG, "mockDelay", "Precondition Failed");
                        Toast.makeText(getActivity(), "Precondition failed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (selectedPhoneSimInfo == null)
                        NSLog.i(TAG, "mockDelay", "selectedPhoneSimInfo is null");
                    if (enabledEsimProfileInfo == null)
                        NSLog.i(TAG, "mockDelay", "enabledEsimProfileInfo is null");
                }
            }
        }, 3000);
    }
}
