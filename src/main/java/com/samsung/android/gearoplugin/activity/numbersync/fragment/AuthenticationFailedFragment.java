/*
 * Shows an authentication error screen with retry and cancel actions. The error code comes from
 * the host activity's intent extra "authErrorType", which AuthenticationProcessingFragment sets
 * when it opens this screen after a failed authentication. Retry opens
 * NumberSyncStartScreenFragment; cancel leaves the flow either to a Bluetooth-disconnected screen
 * or to the eSIM profile screen and then finishes the number sync activity back stack. The device
 * id read in onCreate is needed before onCreateView, where it feeds the back-button callback.
 */
package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class AuthenticationFailedFragment extends BaseFragment {
    private static final String TAG = AuthenticationFailedFragment.class.getSimpleName();
    private Activity mActivity;
    private Button retryButton;
    private Button cancelButton;
    private TextView errorTextView;

    private Context mContext;
    private String mDeviceId;
    private String errorType;

    @Override
    public void onAttach(Context context) {
        NSLog.i(TAG, "onAttach", ">> Enter");
        super.onAttach(context);
        // The activity is taken from the context when it is one, otherwise from getActivity().
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            mActivity = getActivity();
        }
        NSLog.i(TAG, "onAttach", ">> Complete <<");
    }

    @Override
    public void onDetach() {
        NSLog.i(TAG, "onDetach", ">> Enter");
        super.onDetach();
        // Only the context is cleared on detach; the cancel handler reads mContext, so it relies
        // on clicks arriving while attached.
        mContext = null;
        NSLog.i(TAG, "onDetach", ">> Complete <<");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        NSLog.i(TAG, "onCreateView", ">> Enter");
        super.onCreateView(inflater, container, savedInstanceState);
        View view =
                inflater.inflate(R.layout.fragment_failed_screen, container, false);
        // The callback is tied to this fragment's lifecycle and uses the device id already set by
        // onCreate, which runs before onCreateView.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, NumberSyncUtil.getDefaultBackButtoncallback(getActivity(),mDeviceId));
        NSLog.i(TAG, "onCreateView", ">> Complete <<");

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDeviceId = NumberSyncUtil.getDeviceId(getContext());
        Intent intent = getActivity().getIntent();
        if(intent != null){
            // getStringExtra returns null when the opener did not put the extra, and errorType
            // then stays null.
            errorType = intent.getStringExtra("authErrorType");
            NSLog.i(TAG,"onViewCreated","errorType from intent: "+errorType);
        } else{
            NSLog.i(TAG,"onViewCreated","intent is null");
        }

        initUI(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        NSLog.i(TAG, "onStart", ">> Enter");
        // The app bar is hidden each time the fragment starts, if the base class provides one.
        if (getAppBarLayout() != null) {
            getAppBarLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NSLog.i(TAG, "onCreate", ">> Hit <<");
        super.onCreate(savedInstanceState);
        mContext = getContext();
        mDeviceId = NumberSyncUtil.getDeviceId(mContext);
        NSLog.i(TAG, "onCreate", ">> Complete <<");
    }

    @Override
    public void onDestroy() {
        NSLog.i(TAG, "onAttach", ">> Hit <<");
        super.onDestroy();
        NSLog.i(TAG, "onAttach", ">> Complete <<");
    }


    private void initUI(View view) {

        NSLog.i(TAG, "onCreateView", ">> Enter");

        retryButton = view.findViewById(R.id.button_retry);
        cancelButton = (Button) view.findViewById(R.id.buttonCancel);
        errorTextView = view.findViewById(R.id.error_message_text_view);
        // The error code is inserted into the resource text with a prefix; for example errorType
        // "401" produces " PD-SDK-401" as the format argument.
        String errorMessage = String.format(getResources().getString(R.string.error_text_numbersync_has_encountered_a_problem),
                " PD-SDK-" + errorType);
        errorTextView.setText(errorMessage);
        retryEvent();
        cancelEvent();
        NSLog.i(TAG, "onCreateView", ">> Complete <<");
    }

    private void retryEvent() {
        NSLog.i(TAG, "retryEvent", ">> Enter");

        // Retry restarts the flow from its start screen rather than repeating the failed call.
        retryButton.setOnClickListener(view -> {
            NSLog.i(TAG, "retryButton OnClick", "Replacing with NumberSyncStartScreenFragment");
            Navigator.startSecondLvlFragment(getActivity(), NumberSyncStartScreenFragment.class);
        });
        NSLog.i(TAG, "retryEvent", ">> Complete <<");
    }

    private void cancelEvent() {
        NSLog.i(TAG, "cancelEvent", ">> Enter");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NSLog.i(TAG, "cancelButton OnClick", ">> Hit <<");
                // Without a Bluetooth connection to the watch the eSIM screen is not opened; the
                // disconnected screen is shown instead.
                if (!WatchfaceUtils.isDeviceConnectedByBT(getActivity())) {
                    Navigator.startSecondLvlFragment(getActivity(), BTDisconnectedMobilePlanFragment.class);
                } else {
                        NumberSyncUtil.gotoEsimProfileScreen(mContext, mDeviceId);
                }
                // Runs in both branches, after the next screen has been started.
                ActivityStackManager.getInstance().fininshActivityForFNNumberSyncBackStack();

            }
        });
        NSLog.i(TAG, "cancelEvent", ">> Complete <<");
    }
}
