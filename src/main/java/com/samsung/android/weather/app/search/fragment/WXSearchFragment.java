/*
 * Shows the location search screen: a current-location card, rows of recommended cities and a
 * results list. All of them are driven by a view model shared with the hosting activity.
 * onCreateView inflates the binding and wires the click handler, the adapter and the decorations.
 * onViewCreated subscribes to the recommendation and result live data and, only on a fresh start,
 * loads recommendations and then either fetches the current location or focuses the search view.
 * Tapping a recommended city or a result row saves that location through the view model, and
 * scrolling the results shrinks the keyboard or clears input focus.
 */
package com.samsung.android.weather.app.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.WXListDividerItemDeco;
import com.samsung.android.weather.app.common.databinding.WxSearchFragmentBinding;
import com.samsung.android.weather.app.common.databinding.WxSearchRecommendItemBinding;
import com.samsung.android.weather.app.common.databinding.WxSearchRecommendRowBinding;
import com.samsung.android.weather.app.search.entity.WXSearchEntity;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;
import com.samsung.android.weather.app.util.WXAppUtils;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXSearchTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXInputMethodInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXViewInterface;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.util.List;

public class WXSearchFragment extends Fragment {

    /**
     * Log tag reused by the other search screen classes, which copy it into their own tags.
     */
    public static final String LOG_TAG = "SEARCH";

    private WXSearchViewModel mViewModel;
    private WxSearchFragmentBinding mBinding;
    private WXSearchRecyclerAdapter mAdapter;

    public WXSearchFragment() {
        // Required empty public constructor
    }

    public static WXSearchFragment newInstance() {
        return new WXSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onCreateView]");
        // The view model is scoped to the activity, so this fragment, the theme fragment and both
        // adapters share one instance and its state.
        mViewModel = new ViewModelProvider(getActivity()).get(WXSearchViewModel.class);
        mBinding = WxSearchFragmentBinding.inflate(inflater, container, false);

        initView();

        return mBinding.getRoot();
    }

    private void initView() {
        mBinding.setViewModel(mViewModel);
        mBinding.setProvider(mViewModel.getProvider());
        // Lets the data-bound expressions follow live data only while this fragment's view exists.
        mBinding.setLifecycleOwner(getViewLifecycleOwner());

        // Tapping the current-location card asks the view model to load the device location, then
        // sends an analytics event.
        mBinding.searchLocationLayout.setOnClickListener((v) -> {
            mViewModel.searchModel.loadCurrentLocation();
            WXSearchTracking.sendAddCurrentLocationEvent();
        });

        // Lets the default text scroll inside its own bounds when it is longer than the view.
        mBinding.searchDefaultText.setMovementMethod(new ScrollingMovementMethod());

        WXAppUtils.setRoundedCornersNColor(mBinding.searchLocationLayout, 15,
                ContextCompat.getColor(requireContext(), R.color.col_common_bg_color));

        initAdapter();
    }

    /**
     * Needs an attached context; without one nothing is set up and mAdapter stays null. The
     * adapter receives the application context rather than the activity.
     */
    private void initAdapter() {
        if (getContext() != null) {
            mAdapter = new WXSearchRecyclerAdapter(getContext().getApplicationContext(), mViewModel);
            mBinding.searchResultList.setAdapter(mAdapter);
            mBinding.searchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Settling or dragging means the user is moving the results. The focused input
                    // then gives up the keyboard: it is minimized where the configuration supports
                    // that, and otherwise the focused view loses focus.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                            if (WeatherContext.getConfiguration().isSupportMinimizedSIP()) {
                                minimizeKeypad();
                            } else {
                                getActivity().getCurrentFocus().clearFocus();
                            }
                        }
                    }
                }
            });

            WXAppUtils.setRoundedCornersNColor(mBinding.searchResultList, 15,
                    ContextCompat.getColor(getContext(), R.color.col_common_bg_color));

            WXListDividerItemDeco listDividerDecoration = new WXListDividerItemDeco(getContext(), DividerItemDecoration.VERTICAL, 0, 0);
            // No divider is drawn below the final row.
            listDividerDecoration.setAllowDividerAfterLastItem(false);
            mBinding.searchResultList.addItemDecoration(listDividerDecoration);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        SLog.d(LOG_TAG, "onViewCreated]");
        super.onViewCreated(view, savedInstanceState);
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and register again with the recreated view.
        mViewModel.searchModel.recommendItemsLiveData.observe(getViewLifecycleOwner(), this::createRecommendView);
        mViewModel.searchModel.itemsLiveData.observe(getViewLifecycleOwner(), uiData -> {
            // Each new result list replaces all rows and jumps back to the first one.
            mAdapter.replaceData(uiData);
            mBinding.searchResultList.scrollToPosition(0);
        });


        // recovery mode for activity destroyed situation...
        if (savedInstanceState == null) {
            // Loading only on a fresh start keeps a recreated view from requesting the location or
            // refocusing again. The activity-scoped view model still holds the earlier live data
            // values, and the observers above receive them again.
            loadData();
        }
    }

    /**
     * Recommendations load only when the provider supports them. The activity's internal origin
     * code then picks the start action. For any code other than the three listed, an empty
     * saved-location list triggers a current-location fetch and otherwise the search view is
     * focused. For the three listed codes the search view is always focused.
     */
    private void loadData() {
        // load data
        if (mViewModel.getProvider().isSupportRecommend()) {
            mViewModel.searchModel.loadRecommendItems();
        }

        // load the current location or focus the search view
        if (getActivity() != null) {
            // This cast throws ClassCastException if the host activity is not a WXCompatActivity.
            int from = ((WXCompatActivity) getActivity()).getInternalFrom();
            if ((from != 144)
                    && (from != 145)
                    && (from != 514)) {
                if (mViewModel.isSavedLocationEmpty())
                    mViewModel.searchModel.loadCurrentLocation();
                else {
                    mViewModel.searchModel.focusSearchView();
                }
            } else {
                mViewModel.searchModel.focusSearchView();
            }
        }
    }

    /**
     * Rebuilds the recommendation area from scratch, grouping cities into rows of four. For
     * example, 10 cities give rows starting at indexes 0, 4 and 8: two full rows and a last row of
     * 2. A null or empty list returns early and leaves any earlier rows in place.
     */
    private void createRecommendView(List<WXSearchEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return;
        }

        final int MAX_RECOMMEND_ITEM_COUNT_PER_ROW = 4;

        SLog.d(LOG_TAG, "setRecommendItems] size=" + entityList.size());

        if (mBinding.searchRecommendLayout.getChildCount() > 0) {
            mBinding.searchRecommendLayout.removeAllViews();
        }

        for (int i = 0; i < entityList.size(); i += MAX_RECOMMEND_ITEM_COUNT_PER_ROW) {
            WxSearchRecommendRowBinding recommendRow =
                    DataBindingUtil.inflate(
                            getLayoutInflater(),
                            R.layout.wx_search_recommend_row,
                            mBinding.searchRecommendLayout,
                            false);

            // The bound check stops the last, partial row from reading past the end of the list;
            // its empty slots are simply not added.
            for (int j = i; j < i + MAX_RECOMMEND_ITEM_COUNT_PER_ROW; j++) {
                if (j < entityList.size()) {
                    WXSearchEntity location = entityList.get(j);
                    recommendRow.row.addView(createRecommendItemView(location));
                }
            }
            // Index -1 appends the row at the end, so rows keep the order of the list.
            mBinding.searchRecommendLayout.addView(recommendRow.getRoot(), -1);
        }
    }

    /**
     * The item is inflated without a parent, so its layout params are set by hand below.
     */
    private View createRecommendItemView(WXSearchEntity location) {
        WxSearchRecommendItemBinding recommendItem =
                DataBindingUtil.inflate(
                        getLayoutInflater(),
                        R.layout.wx_search_recommend_item,
                        null,
                        false);

        recommendItem.setLocation(location);

        // Saves the city through the view model with 0 as the second argument; the result list
        // passes 1 there instead, so the two sources differ in that value.
        recommendItem.text.setOnClickListener(
                (v) -> {
                    // Skipped while the fragment is detached, because both the save and the
                    // tracking call need a context.
                    if (getContext() != null) {
                        if (v != null && v.isAccessibilityFocused()) {
                            WXViewInterface.get().clearAccessibilityFocus(v);
                        }

                        mViewModel.searchModel.saveLocation(getContext(), 0, location, location.getCityName());
                        WXSearchTracking.sendMostSearchedCityEvent(getContext().getApplicationContext());
                    }
                }
        );

        // A width of 0 with weight 1 gives each item an equal share of the row's width, so two
        // items in a short last row each take half.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        recommendItem.getRoot().setLayoutParams(layoutParams);
        return recommendItem.getRoot();

    }

    @Override
    public void onDestroy() {
        SLog.d(LOG_TAG, "onDestroy]");
        // Clear ViewModel instance
        super.onDestroy();
        if (mViewModel != null) {
            mViewModel = null;
        }
    }

    /**
     * Resets both the default scroll area and the results list to the top. The view must already
     * exist, because mBinding is set in onCreateView.
     */
    public void scrollToTop() {
        mBinding.searchDefaultScrollView.scrollTo(0, 0);
        mBinding.searchResultList.scrollToPosition(0);
    }

    /**
     * Shrinks the soft keyboard to the height in an integer resource. It is called only from the
     * scroll listener, after that listener has checked that an activity and a focused view exist.
     */
    private void minimizeKeypad() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        WXInputMethodInterface.get().minimizeSoftInput(imm, getActivity().getCurrentFocus().getWindowToken(),
                getResources().getInteger(R.integer.minimize_soft_input_height));
    }

}
