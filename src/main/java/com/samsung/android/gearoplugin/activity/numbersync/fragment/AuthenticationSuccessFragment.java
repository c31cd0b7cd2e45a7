/*
 * Shows a confirmation screen after authentication, then moves on to the synced watch list by
 * itself. onCreate resolves the device ID, and onCreateView hands it to the back-press callback,
 * so the two must run in the normal Fragment lifecycle order. onViewCreated schedules navigation
 * to SyncedWatchListFragment on a Handler 3000 ms later. onDestroyView clears that Handler's
 * queue, so the navigation never fires after the view is gone. onStart hides the shared app bar
 * while this screen is shown.
 */
package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class AuthenticationSuccessFragment extends BaseFragment {
    private static final String TAG = AuthenticationSuccessFragment.class.getSimpleName();
    /**
     * Created in mockDelay and kept in a field so onDestroyView can cancel the pending navigation;
     * it is null until the view has been created.
     */
    private Handler handler;
    private String mDeviceId;
    private Context mContext;

    public AuthenticationSuccessFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        NSLog.i(TAG, "onAttach", ">> Enter");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NSLog.i(TAG, "onCreateView", ">> Enter");
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_authentication_success, container, false);
        NSLog.i(TAG, "onCreateView", ">> Complete <<");
        // Registering with this fragment as the lifecycle owner ties the callback to the
        // fragment's lifetime. mDeviceId is already set here because onCreate runs before
        // onCreateView.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, NumberSyncUtil.getDefaultBackButtoncallback(getActivity(), mDeviceId));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mockDelay();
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
    public void onStart() {
        super.onStart();
        NSLog.i(TAG, "onStart", ">> Enter");

        if (getAppBarLayout() != null) {
            getAppBarLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view torn down before onViewCreated ran. Removing with a null
        // token drops every runnable and message this Handler still has queued.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void mockDelay() {
        // The no-argument Handler binds to the calling thread's Looper, which is the main thread
        // here, so the navigation runs on the UI thread.
        handler = new Handler();
        // Move on to the synced watch list after a short delay
        final Runnable r = new Runnable() {
            @SuppressLint("InvalidFragmentVersionForActivityResult")
            public void run() {
                Navigator.startSecondLvlFragment(getActivity(), SyncedWatchListFragment.class);
            }
        };

        handler.postDelayed(r, 3000);
    }
}
