/*
 * Shows the locations list. It inflates a data-bound layout and binds it to a view model shared
 * with the host activity, and to a type model taken from that activity. Taps, long presses,
 * context-menu deletes and the help and current-location requests are turned into view model
 * calls, and key events are passed on to the list. The view model is fetched before binding; the
 * context menu is registered after the activity is created and unregistered in onDestroy, where
 * all references are dropped.
 */
package com.samsung.android.weather.app.locations.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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

import java.util.ArrayList;
import java.util.List;

public class WXLocationsFragment extends AbsWXLocationsFragment {
    private static final String LOG_TAG = "LOCATIONS";
    private WxLocationsFragmentBinding mBinding;
    private WXLocationsViewModel mViewModel;
    private WXLocationsTypeModel mTypeModel;

    /**
     * Every handler reads mViewModel or mBinding, so these callbacks only work between
     * onCreateView and onDestroy.
     */
    private WXLocationsListListener mListListener = new WXLocationsListListener() {
        @Override
        public void onClick(View view, WXLocationsEntity entity) {
            // Selection toggles only in action mode and for a non-null entity, but the view model
            // is told about every click, even one with a null entity.
            if (mViewModel.isInActionMode() && entity != null) {
                mBinding.locationsList.toggleSelected(entity.getPosition());
            }
            mViewModel.onItemClickListener(getContext(), entity);
        }

        @Override
        public boolean onLongClick(View view, WXLocationsEntity entity) {
            // The list decides whether the long press counts; if it doesn't, false leaves the
            // event unconsumed.
            if (mBinding.locationsList.checkItemLongClick(entity)) {
                // The first accepted long press starts action mode; later ones, made while already
                // in it, start long-press multi-selection instead.
                if (!mViewModel.isInActionMode()) {
                    mViewModel.startActionMode(getContext());
                } else {
                    mBinding.locationsList.seslStartLongPressMultiSelection();
                }
                mViewModel.onItemClickListener(getContext(), entity);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onFindCurrentLocation() {
            // Fires an event for the view model's observers, then sends the add-current-location
            // analytics event.
            mViewModel.getFindCurrentLocationEvent().call();
            WXLocationsTracking.sendAddCurrentLocationEvent();
        }

        @Override
        public void onDeleteContextMenuClick(WXLocationsEntity entity) {
            List<WXLocationsEntity> list = new ArrayList<>();
            // An entity that is null or has an empty key is ignored; a valid one is wrapped in a
            // one-item list for the batch delete.
            if (entity != null && !TextUtils.isEmpty(entity.getKey())) {
                list.add(entity);
                if (!list.isEmpty()) {
                    mViewModel.deleteLocations(getContext(), list);
                }
            }
        }

        @Override
        public void onStartHelpFavoriteLocation() {
            mViewModel.getStartHelpFavoriteLocation().call();
        }
        
    };

    public static WXLocationsFragment newInstance() {
        return new WXLocationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onCreateView]");
        mBinding = WxLocationsFragmentBinding.inflate(inflater, container, false);

        initViewModel();
        // Casts the host to WXLocationsActivity, so this fragment only works inside that activity.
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
            // Scoped to the activity, so the activity and sibling fragments share this instance.
            mViewModel = new ViewModelProvider(getActivity()).get(WXLocationsViewModel.class);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onViewCreated]");
        super.onViewCreated(view, savedInstanceState);
        // Rounds the list's corners with radius 15, filled with the common background color.
        WXAppUtils.setRoundedCornersNColor(mBinding.locationsList, 15, ContextCompat.getColor(getContext(), R.color.col_common_bg_color));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onActivityCreated]");
        super.onActivityCreated(savedInstanceState);
        // The list from the binding made in onCreateView becomes the host's context-menu target.
        getActivity().registerForContextMenu(mBinding.locationsList);
    }

    @Override
    public boolean onKeyListener(int keyCode, int action, KeyEvent event) {
        // The list's own key handling decides whether the event is consumed.
        return mBinding.locationsList.onKeyListener(keyCode, action, event);
    }

    @Override
    public void onDestroy() {
        SLog.d(LOG_TAG, "onDestroy]");
        super.onDestroy();
        getActivity().unregisterForContextMenu(mBinding.locationsList);
        mBinding = null;
        mViewModel = null;
        mTypeModel = null;

        mListListener = null;
    }
}
