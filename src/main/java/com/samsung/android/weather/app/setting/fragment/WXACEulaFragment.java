/*
 * Shows the on/off switch and the EULA text for WXACEulaActivity's screen, using the activity's
 * view model. onCreateView binds the view model and links the switch's progress bar to
 * getProgress. Each onResume reloads the entity and rebuilds the views, so the switch matches the
 * stored state. Switch changes go into toggleAgreement, which the activity observes.
 */
package com.samsung.android.weather.app.setting.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.databinding.WxEulaFragmentBinding;
import com.samsung.android.weather.app.setting.activity.WXACEulaActivity;
import com.samsung.android.weather.app.setting.viewmodel.WXACEulaViewModel;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.resource.WXLayoutProvider;
import com.samsung.android.weather.ui.common.content.resource.WXTextProvider;
import com.samsung.android.weather.ui.common.widget.WXToast;

public class WXACEulaFragment extends Fragment{
    /**
     * Both bindings are set in onCreateView and cleared in onDestroy.
     */
    protected WxEulaFragmentBinding mBinder = null;
    protected WXACEulaViewModel mViewModel = null;
    /**
     * The EULA view now in the description layout. It is kept so initViews can remove it before
     * adding a fresh one.
     */
    private View mEulaView = null;

    public static WXACEulaFragment newInstance() {
        return new WXACEulaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState) {
        SLog.d("", "onCreateView");
        mBinder = DataBindingUtil.inflate(inflater, R.layout.wx_eula_fragment, containers, false);

        // The cast requires the host to be WXACEulaActivity; any other host throws
        // ClassCastException.
        mViewModel = WXACEulaActivity.obtainViewModel((WXACEulaActivity) getActivity());
        mBinder.setViewModel(mViewModel);
        subscribeToEvent(mViewModel);

        return mBinder.getRoot();
    }

    @Override
    public void onDestroy() {
        SLog.d("", "onDestroy");
        super.onDestroy();
        mViewModel = null;
        mBinder = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        SLog.d("", "onResume");
        super.onResume();
        // The entity is reloaded before initViews, so setChecked reads the current stored state.
        mViewModel.loadEntity();
        initViews();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void subscribeToEvent(WXACEulaViewModel viewModel){
        // The activity is the lifecycle owner, so this observer follows the activity's lifecycle.
        // A value of 1 shows the progress bar; any other value hides it.
        viewModel.getProgress().observe(getActivity(),
                value -> mBinder.useCurrentLocationSwitch.setProgressBarVisible(value == 1));
    }

    public void initViews() {
        // This runs on each resume, so the EULA layout added earlier is replaced rather than repeated.
        if (mEulaView != null) {
            mBinder.useCurrentLocationDescriptionLayout.removeView(mEulaView);
        }
        mEulaView = WXLayoutProvider.getEulaLayout(getContext());
        mBinder.useCurrentLocationDescriptionLayout.addView(mEulaView);

        mBinder.useCurrentLocationDescriptionLayout.setClickable(false);
        mBinder.useCurrentLocationDescriptionLayout.setLongClickable(false);

        try {
            // The listener is detached before setChecked, so setting the switch from code does not
            // write back into toggleAgreement. An IllegalStateException from the switch bar is
            // logged and ignored.
            mBinder.useCurrentLocationSwitch.removeOnSwitchChangeListener(mSwitchChangeListener);
        } catch (IllegalStateException e){
            SLog.e("",""+e.getLocalizedMessage());
        }

        // Entity 1 shows as checked; any other value shows as unchecked.
        mBinder.useCurrentLocationSwitch.setChecked(mViewModel.getEntity() == 1);
        int allowSwitchId = WXTextProvider.getAgreeBtnResId();
        int disAllowSwitchId = WXTextProvider.getDisagreeBtnResId();
        mBinder.useCurrentLocationSwitch.setSwitchBarText(allowSwitchId, disAllowSwitchId);

        try {
            // The listener is reattached only after the text and checked state are set.
            mBinder.useCurrentLocationSwitch.addOnSwitchChangeListener(mSwitchChangeListener);
        } catch (IllegalStateException e){
            SLog.e("",""+e.getLocalizedMessage());
        }
    }

    SeslSwitchBar.OnSwitchChangeListener mSwitchChangeListener = new SeslSwitchBar.OnSwitchChangeListener() {
        @Override
        public void onSwitchChanged(SwitchCompat switchView, boolean isChecked) {
            // The work is posted to the UI thread because it shows a toast and calls
            // LiveData.setValue, which must run on the main thread.
            getActivity().runOnUiThread( () -> {
                SLog.d("", "addOnSwitchChangeListener result : " + isChecked);

                // The warning appears only when the switch is turned off while the view model
                // reports a current location.
                if (!isChecked && mViewModel.hasCurrentLocation()){
                    WXToast.makeText(getContext(),R.string.use_current_location_off_alert_popup).show();
                }

                mViewModel.toggleAgreement().setValue(isChecked);
            });
        }
    };
}
