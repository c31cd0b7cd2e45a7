/*
 * Lists apps for battery optimization in a RecyclerView backed by HMOptimizeBatteryAppListAdapter.
 * Each onStart sets the action bar title and creates a non-cancelable progress dialog, and a task
 * posted with a 1000 ms delay dismisses it if it is showing. mOptimizeHandler fetches the
 * HostManagerInterface instance on message code 1 when none is held yet.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/*
 * This fragment shows the battery optimise applist
 *
 */
public class HMOptimizeBattery extends BaseFragment {

    private static final String TAG = HMOptimizeBattery.class.getSimpleName();
    private RecyclerView mAppList;
    private HMOptimizeBatteryAppListAdapter mAppListAdapter;

    private HostManagerInterface mHostManagerInterface;

    private CommonDialog processDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_optimize_battery, container, false);
        mAppList = (RecyclerView) view.findViewById(R.id.list_app_item);

        // The adapter gets the fragment's context, and the list is laid out vertically with
        // LinearLayoutManager's defaults.
        mAppListAdapter = new HMOptimizeBatteryAppListAdapter(getContext());
        mAppList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAppList.setAdapter(mAppListAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        initActionBar(getActivity().getResources().getString(R.string.menu_optimize_battery));

        showHideCheckingDialog(true);
        // new Handler() binds to the calling thread's Looper, so the dismissal runs on that thread
        // about 1000 ms later. A new dismissal is posted on every start, even when an earlier one
        // has not run yet.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showHideCheckingDialog(false);
            }
        }, 1000);

    }

    private Handler mOptimizeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1 && mHostManagerInterface == null) {
                mHostManagerInterface = HostManagerInterface.getInstance();
            }
        }
    };
    private void showHideCheckingDialog(boolean needToEnable) {
        if(needToEnable) {
            // Each show dismisses an earlier dialog that is still showing and creates a new one.
            // Hiding only clears it while it is showing.
            if (null != processDialog && processDialog.isShowing()) {
                processDialog.dismiss();
            }
            processDialog = new CommonDialog(getContext(), 0, 4, 0);
            processDialog.createDialog();
            processDialog.setMessage(getContext().getResources().getString(R.string.psm_in_progress));
            // With both cancel flags off, neither an outside touch nor the back key closes the
            // dialog; only the hide branch below does.
            processDialog.setCanceledOnTouchOutside(false);
            processDialog.setCancelable(false);
        } else {
            if (null != processDialog && processDialog.isShowing()) {
                processDialog.dismiss();
                processDialog = null;
            }
        }
    }

}
