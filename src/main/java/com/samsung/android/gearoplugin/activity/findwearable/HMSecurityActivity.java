/*
 * Shows the watch security menu with three entries: remote lock, reset and reactivation lock. Each
 * tap logs an event through SALogUtil under screen id 302 and opens the matching fragment through
 * Navigator.
 */
package com.samsung.android.gearoplugin.activity.findwearable;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSecurityActivity extends BaseFragment implements View.OnClickListener {
    private static String TAG = "HMSecurityActivity";
    /**
     * Set on the first onStart only and kept across later starts.
     */
    private Activity mContext = null;

    public HMSecurityActivity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_fmg_security, container, false);
        // The activity title is set here, and onStart sets the action bar label, so both show the
        // security heading.
        getActivity().setTitle(R.string.FMG_security_title);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
        // The three items are found through the activity, so the layout must be attached by
        // onStart; their click listeners are set again on every start.
        if (mContext == null) {
            mContext = getActivity();
        }
        ((SettingSingleTextItem) getActivity().findViewById(R.id.remote_lock)).setOnClickListener(this);
        ((SettingSingleTextItem) getActivity().findViewById(R.id.reset_gear)).setOnClickListener(this);
        ((SettingSingleTextItem) getActivity().findViewById(R.id.reactivation_lock)).setOnClickListener(this);
        initActionBar(getString(R.string.FMG_security_label));
    }

    @Override
    public void onResume() {
     super.onResume();
     Log.i(TAG, "onResume()");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and each branch logs its own event code (3013, 3014 or 3015)
        // before navigating. A view with any other id does nothing.
        if (v.getId() == R.id.remote_lock) {
            Log.i(TAG, "onClick remote lock");
            SALogUtil.insertSALog("302", 3013L,
                    "Remote Lock");
            Navigator.startSecondLvlFragment(getActivity(), HMLockGearFromFMG.class);
        } else if(v.getId() == R.id.reset_gear) {
                Log.i(TAG, "onClick reset gear");
                SALogUtil.insertSALog("302", 3014L,
                    "Reset Watch");
                Navigator.startSecondLvlFragment(getActivity(), HMResetGearFromFMG.class);
            } else if (v.getId() == R.id.reactivation_lock) {
                Log.i(TAG, "onClick reactivation lock");
                SALogUtil.insertSALog("302", 3015L,
                        "Reactivation lock");
                Navigator.startSecondLvlFragment(getActivity(),  HMReactivationLockActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Logs the up-button event before the base class tears the fragment down.
        SALogUtil.insertSALog("302", 1000L, "Up button");
        super.onDestroy();
    }
}
