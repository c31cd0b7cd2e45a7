/*
 * Shows the safety settings screen through data binding to HMSettingSosViewModel, which the
 * fragment creates in onCreate and keeps for its lifetime. onCreateView binds the layout,
 * registers this fragment as click handler and observes the two status values that drive the
 * switches. Each onResume asks the view model to refresh the statuses and the contact, then writes
 * the contact summaries into their rows. Clicks open one of three second-level screens through
 * Navigator.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingSosViewModel;
import com.samsung.android.gearoplugin.databinding.ActivitySettingSosBinding;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * The safety (SOS) settings screen once an emergency contact exists: send SOS messages, fall
 * detection, the emergency contacts and whom SOS calls go to. Each row opens its own screen; the
 * switches show the watch's current state.
 */
public class HMSettingSosFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HMSettingSosFragment";

    private HMSettingSosViewModel mViewModel;
    private ActivitySettingSosBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment and created in onCreate rather than per view, so the same view
        // model outlives a recreated view.
        mViewModel = ViewModelProviders.of(this).get(HMSettingSosViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.activity_setting_sos, container, false);
        mBinding.setModel(mViewModel);
        mBinding.setClickHandler(this);
        mBinding.setLifecycleOwner(this);
        mBinding.SendSOS.setOnClickListener(this);
        mBinding.FallDetection.setOnClickListener(this);
        // Using the view lifecycle owner ties each observer to the current view.
        // Boolean.TRUE.equals turns a null status into unchecked.
        mViewModel.mSosStatus.observe(getViewLifecycleOwner(),
                status -> mBinding.SendSOS.setChecked(Boolean.TRUE.equals(status)));
        mViewModel.mFallDetectStatus.observe(getViewLifecycleOwner(),
                status -> mBinding.FallDetection.setChecked(Boolean.TRUE.equals(status)));
        initActionBar(getString(R.string.setting_safety_requests));
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewModel.requestSosStatus(getContext());
        mViewModel.requestFallDetectStatus(getContext());
        mViewModel.requestEmergencyContact(getContext());
        // The summaries are read right after the requests are made, so they show what the view
        // model holds at that moment.
        mBinding.EmergencyContact.setSubText(mViewModel.getContactNameArray(getContext()));
        mBinding.MakeSOSCallsTo.setSubText(mViewModel.SosCallName);
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick id " + v.getId());
        // Views are matched by identity against the binding's fields. A click from any other view
        // does nothing beyond the log line.
        if (v == mBinding.SendSOS) {
            Navigator.startSecondLvlFragment(getContext(), HMSettingSendSOSesFragment.class);
        } else if (v == mBinding.FallDetection) {
            Navigator.startSecondLvlFragment(getContext(), HMSettingFallDetectFragment.class);
        } else if (v == mBinding.EmergencyContact || v == mBinding.MakeSOSCallsTo) {
            Navigator.startSecondLvlFragment(getContext(), HMSettingSafetyNSContact.class);
        }
    }
}
