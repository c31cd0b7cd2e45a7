/*
 * Shows the locations list in select mode, where a tap picks a location instead of managing it. It
 * uses the same layout, activity-scoped view model and lifecycle order as WXLocationsFragment. Its
 * listener only forwards taps and current-location and help requests; long presses are refused and
 * context-menu deletes do nothing. Once the activity exists, onActivityCreated passes the
 * activity's interaction key to the view model's widget select key.
 */
package com.samsung.android.weather.app.locations.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.databinding.WxLocationsFragmentBinding;
import com.samsung.android.weather.app.locations.activity.WXLocationsActivity;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.model.WXLocationsTypeModel;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.app.util.WXAppUtils;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXLocationsTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;

public class WXLocationsSelectFragment extends AbsWXLocationsFragment {
    private static final String LOG_TAG = "LOCATIONS";
    private WxLocationsFragmentBinding mBinding;
    private WXLocationsViewModel mViewModel;
    private WXLocationsTypeModel mTypeModel;

    /**
     * Set on the binding in onCreateView; its callbacks use mViewModel, which onDestroy nulls.
     */
    private WXLocationsListListener mListListener = new WXLocationsListListener() {
        @Override
        public void onClick(View view, WXLocationsEntity entity) {
            // Every tap goes to the view model's select handler, with no action-mode check,
            // because this screen has no action mode.
            mViewModel.onItemSelectListener(entity);
        }

        @Override
        public void onFindCurrentLocation() {
            mViewModel.getFindCurrentLocationEvent().call();
            WXLocationsTracking.sendAddCurrentLocationEvent();
        }

        @Override
        public boolean onLongClick(View view, WXLocationsEntity entity) {
            // Returning false leaves the long press unconsumed, so no multi-selection starts here.
            return false;
        }

        // Empty, so a context-menu delete has no effect on this screen.
        @Override
        public void onDeleteContextMenuClick(WXLocationsEntity entity) {

        }

        @Override
        public void onStartHelpFavoriteLocation() {
            mViewModel.getStartHelpFavoriteLocation().call();
        }
    };

    public static WXLocationsSelectFragment newInstance() {
        return new WXLocationsSelectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onCreateView]");
        mBinding = WxLocationsFragmentBinding.inflate(inflater, container, false);

        // The view model must be set before it is bound below; it comes from the activity's
        // provider, so it is the instance scoped to that activity.
        initViewModel();
        // The casts here and in onActivityCreated require the host to be a WXLocationsActivity.
        mTypeModel = WXLocationsActivity.obtainTypeModel((WXLocationsActivity) getActivity());
        mBinding.setViewModel(mViewModel);
        mBinding.setTypeModel(mTypeModel);
        mBinding.setActivity((WXLocationsActivity) getActivity());
        mBinding.setListListener(mListListener);

        return mBinding.getRoot();
    }

    private void initViewModel() {
        if (getActivity() == null) {
            SLog.e(LOG_TAG, "Activity is null");
        } else {
            mViewModel = new ViewModelProvider(getActivity()).get(WXLocationsViewModel.class);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onViewCreated]");
        super.onViewCreated(view, savedInstanceState);
        // Same corner styling as the management list: 15 and the common background color.
        WXAppUtils.setRoundedCornersNColor(mBinding.locationsList, 15, ContextCompat.getColor(getContext(), R.color.col_common_bg_color));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onActivityCreated]");
        super.onActivityCreated(savedInstanceState);
        // Needs both the created activity, to read getInteractionKey, and mViewModel, which
        // onCreateView has already set.
        mViewModel.setWidgetSelectKey(((WXLocationsActivity)getActivity()).getInteractionKey());
    }

    @Override
    public void onDestroy() {
        SLog.d(LOG_TAG, "onDestroy]");
        super.onDestroy();
        // Runs before mBinding is cleared, because it reads the list from the binding.
        getActivity().unregisterForContextMenu(mBinding.locationsList);
        mBinding = null;
        mViewModel = null;
        mTypeModel = null;

        mListListener = null;
    }

}
