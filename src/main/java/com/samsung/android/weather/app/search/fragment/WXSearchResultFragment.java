/*
 * Shows the search results list and shares one view model with its WXSearchActivity. onCreateView
 * inflates the binding and hands it that view model; onActivityCreated then runs initView.
 * initView attaches a layout manager, an empty adapter, a keyboard-hiding scroll listener, rounded
 * corners and dividers, and then subscribes to the search key event. The list content arrives
 * later through the app:items binding adapter, which replaces the adapter's data in place.
 * onDestroy asks the view model to clear the search result and drops the reference.
 */
package com.samsung.android.weather.app.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.WXListDividerItemDeco;
import com.samsung.android.weather.app.common.databinding.WxSearchResultFragmentBinding;
import com.samsung.android.weather.app.search.activity.WXSearchActivity;
import com.samsung.android.weather.app.search.adapter.WXSearchRecyclerAdapter;
import com.samsung.android.weather.app.search.entity.WXSearchEntity;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;
import com.samsung.android.weather.app.util.WXAppUtils;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.util.ArrayList;

public class WXSearchResultFragment extends Fragment {
    private WXSearchViewModel mViewModel;
    private WxSearchResultFragmentBinding mBinding;

    public static final String LOG_TAG = "SEARCH";

    public WXSearchResultFragment() {
        // Required empty public constructor
    }

    public static WXSearchResultFragment newInstance() {
        return new WXSearchResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

        SLog.d(LOG_TAG, "onCreateView]");

        mBinding = WxSearchResultFragmentBinding.inflate(inflater, container, false);
        // The cast requires the fragment to be hosted by WXSearchActivity; the view model comes
        // from that activity rather than from this fragment.
        mViewModel = WXSearchActivity.obtainViewModel((WXSearchActivity)getActivity());
        mBinding.setViewModel(mViewModel);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onActivityCreated]");
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        SLog.d(LOG_TAG, "onResume]");
        super.onResume();


    }

    public void initView() {

        // If the fragment is no longer attached to a context or activity, nothing is set up,
        // including the event subscription.
        if (getContext() == null || getActivity() == null) {
            return;
        }

        mBinding.searchResultList.setLayoutManager(new LinearLayoutManager(getContext().getApplicationContext()));

        // The adapter starts with an empty list; results reach it through replaceData in the
        // app:items binding adapter, which only acts once this adapter is attached.
        WXSearchRecyclerAdapter adapter = new WXSearchRecyclerAdapter(getContext().getApplicationContext(), new ArrayList<WXSearchEntity>(), mViewModel);
        mBinding.searchResultList.setAdapter(adapter);

        mBinding.searchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {

                // Scroll callbacks can arrive after the fragment has been detached, so the context
                // is checked before use.
                if (getContext() != null) {

                    // Hide or minimize the keyboard once the list starts scrolling
                    if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                        // Which status value is sent depends only on whether the configuration
                        // supports a minimized SIP.
                        mViewModel.setKeyboardStatus(getContext().getApplicationContext(), WeatherContext.getConfiguration().isSupportMinimizedSIP() ? 8 : 2);
                    }

                }
            }
        });

        WXAppUtils.setRoundedCornersNColor(mBinding.searchResultList, 15, ContextCompat.getColor(getContext(), R.color.col_common_bg_color));

        WXListDividerItemDeco itemDeco = new WXListDividerItemDeco(
                getContext(),
                DividerItemDecoration.VERTICAL,
                0,
                0);

        // No divider is drawn below the last row.
        itemDeco.setAllowDividerAfterLastItem(false);

        mBinding.searchResultList.addItemDecoration(itemDeco);
        // This must come after setAdapter above, because the observer casts and uses the list's
        // adapter without a null check.
        subscribeEventObserver();
    }

    private void subscribeEventObserver() {

        // The observer is bound to the fragment's view lifecycle. Observers left on the activity's
        // lifecycle would otherwise pile up each time, so existing ones are removed
        // first.
        if (mViewModel.getSearchKeyUpdateToAdapterEvent().hasObservers()) {
            SLog.d(LOG_TAG, "subscribeEventObserver] getSearchKeyUpdateToAdapterEvent has observers, so remove!!!");
            mViewModel.getSearchKeyUpdateToAdapterEvent().removeObservers(getActivity());
        }

        // Because the observer is tied to the view lifecycle, it stops when the view is destroyed
        // and is registered again each time initView runs for a new view.
        mViewModel.getSearchKeyUpdateToAdapterEvent().observe(getViewLifecycleOwner(),
                searchKey -> {
                    WXSearchRecyclerAdapter adapter = (WXSearchRecyclerAdapter)mBinding.searchResultList.getAdapter();
                    adapter.setSearchKey(searchKey);
                });
    }

    @Override
    public void onPause() {
        SLog.d(LOG_TAG, "onPause]");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        SLog.d(LOG_TAG, "onDestroy]");
        super.onDestroy();

        if (mViewModel != null) {
            // Clearing happens when the fragment itself is destroyed, not each time its view is
            // torn down.
            mViewModel.clearSearchResult(getActivity());
            mViewModel = null;
        }
    }
}
