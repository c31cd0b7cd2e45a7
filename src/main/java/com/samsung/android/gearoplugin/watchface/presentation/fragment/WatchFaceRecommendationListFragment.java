/*
 * Shows a horizontal strip of watch-face promotions for one randomly chosen watch style, with a
 * button that opens the store page for that style. When the activity is created, it reads and
 * shuffles the style list, registers a data callback, requests promotions for every style and sets
 * up the RecyclerView. The callback caches one wrapper per category. Once the cache holds as many
 * entries as there are styles, it posts to the main thread to pick a style, build the adapter and
 * hide the progress bar. The parent calls setVisibility to show or hide the section, and onDestroy
 * removes the callback from HostManagerInterface.
 */
package com.samsung.android.gearoplugin.watchface.presentation.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.watchface.view.LinearLayoutManagerWithSmoothScroller;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.discover.contentfeed.ContentFeedHelper;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.WatchFacePromotionListAdapter;
import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;
import com.samsung.android.hostmanager.contentfeed.WatchStyleManager;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class WatchFaceRecommendationListFragment extends BaseFragment {

    private String TAG = "WatchFaceRecommendationListFragment";
    private LinearLayout recomendationContainer;
    private RelativeLayout allButtonLayout;
    private RecyclerView promotionRecyclerView;
    private LinearLayoutManagerWithSmoothScroller layoutManager;
    private WatchFacePromotionListAdapter mWatchFacePromotionListAdapter;
    /**
     * Shuffled style ids; this order decides which style a random index maps to in
     * loadPromotionViewData.
     */
    private List<String> mWatchStyles;
    /**
     * Maps each recognised style id to a string resource id; ids that fall to the switch default
     * get no entry.
     */
    private HashMap<String, Integer> mWatchStylesNames;
    /**
     * Keyed by each wrapper's category, so a repeated category replaces its earlier entry instead
     * of raising the count used for the completion check.
     */
    private HashMap<String, WatchStylePromotionWrapper> mWatchFacePromotions = new HashMap<>();
    private LinearLayout promotionProgressBar;

    /**
     * Stays empty until promotions load; the store button treats an empty value like a missing
     * network and shows the toast.
     */
    private String mWatchStyle = "";

    private Context context;
    /**
     * Bound to the main looper so that callback work touching views and the adapter runs on the UI
     * thread, whatever thread the callback arrives on.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * True until the first complete load; setVisibility reads it to decide whether the progress
     * bar shows.
     */
    private boolean isLoading = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        View rootView = inflater.inflate(R.layout.fragment_wf_recommendation_list, container, false);
        recomendationContainer = rootView.findViewById(R.id.clockRecomendationContainer);
        allButtonLayout = rootView.findViewById(R.id.allButtonLayout);
        promotionRecyclerView = rootView.findViewById(R.id.promotionRecyclerView);
        promotionProgressBar = rootView.findViewById(R.id.promotionProgressBar);
        // Logs the tap, then opens the store only when the network is up and a style has been
        // chosen; tapping before loading finishes shows the no-network toast.
        allButtonLayout.setOnClickListener(v -> {
            SALogUtil.insertSALog("WF000", "WF0006", "Store link");
            if (!CardUtils.isNetworkAvailable(context) || TextUtils.isEmpty(mWatchStyle)) {
                CardUtils.showNoNetworkToast(context);
            } else {
                new GalaxyApps(context, "samsungapps://GearCategoryList/", mWatchStyle);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WFLog.i(TAG, "onActivityCreated()");
        // Captured before anything else runs here, because the click listener, the adapter and the
        // layout manager all use this field.
        context = getContext();
        initWatchStyleData();
        // Added before loadDataForWatchStyles sends the request, so that results delivered for it
        // reach mWatchStyleDataCallback.
        HostManagerInterface.getInstance().addWatchStyleListener(mWatchStyleDataCallback);
        // Kept hidden until the parent calls setVisibility(false).
        recomendationContainer.setVisibility(View.GONE);
        loadDataForWatchStyles();
        // The adapter is normally null here and is attached later by loadPromotionViewData; the
        // null check inside covers an adapter that already exists.
        initPromotionRecyclerView();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        super.onDestroy();
        // The callback is removed first and then cleared, and nothing in this class registers it
        // again.
        HostManagerInterface.getInstance().removeWatchStyleListener(mWatchStyleDataCallback);
        mWatchStyleDataCallback = null;
        mWatchFacePromotionListAdapter = null;
    }

    private void initWatchStyleData() {
        mWatchStyles = WatchStyleManager.getWatchStylesList();
        // Shuffles the returned list in place, so the random pick later lands on a different style
        // order each time.
        Collections.shuffle(mWatchStyles);
        initWatchStyleNames();
    }

    /**
     * Only the ids listed in the switch get a label; unknown ids are skipped silently.
     */
    private void initWatchStyleNames() {
        mWatchStylesNames = new HashMap<>();
        for (String category : mWatchStyles) {
            switch (category) {
                case "0000005193":
                    mWatchStylesNames.put(category, R.string.digital);
                    break;
                case "0000005194":
                    mWatchStylesNames.put(category, R.string.analog);
                    break;
                case "0000005195":
                    mWatchStylesNames.put(category, R.string.collaborations);
                    break;
                case "0000005196":
                    mWatchStylesNames.put(category, R.string.sports_health);
                    break;
                case "0000005197":
                    mWatchStylesNames.put(category, R.string.art);
                    break;
                case "0000005198":
                    mWatchStylesNames.put(category, R.string.interactive);
                    break;
                case "0000005199":
                    mWatchStylesNames.put(category, R.string.informative);
                    break;
                case "0000005200":
                    mWatchStylesNames.put(category, R.string.other);
                    break;
                default:
                    break;
            }
        }
    }

    private void loadDataForWatchStyles() {
        WFLog.i(TAG, "loadDataForWatchStyles: ");
        // The promotions are not returned here; they arrive later through mWatchStyleDataCallback,
        // for all styles in shuffled order.
        HostManagerInterface.getInstance().getContentFeedPromotions(1,
                mWatchStyles, new ArrayList<>());
    }

    /**
     * Each item is stored under its own category, so several callbacks can fill the cache piece by
     * piece.
     */
    private void cacheWatchStyleData(List<WatchStylePromotionWrapper> watchFacePromotionsList) {
        for (WatchStylePromotionWrapper item : watchFacePromotionsList) {

            String category = item.getCategory();
            WFLog.i(TAG, "cacheWatchStyleData: category " + category);
            WatchStylePromotionWrapper wfw = item;
            mWatchFacePromotions.put(category, wfw);
        }
    }

    private void loadPromotionViewData() {
        WFLog.i(TAG, "loadPromotionViewData()");
        // The index is drawn from zero up to the cache size, which equals the style count when the
        // callback calls this. For example, with 8 styles cached, nextInt(8) gives 0 to 7 and
        // selects that position in the shuffled list.
        int randomNum = new Random(System.currentTimeMillis()).nextInt(mWatchFacePromotions.size());
        mWatchStyle = mWatchStyles.get(randomNum);
        // If the chosen style has no cached wrapper, the adapter stays null and the strip stays
        // empty, though mWatchStyle is already set for the store button.
        if (mWatchFacePromotions.get(mWatchStyle) == null) {
            WFLog.e(TAG, "mWatchFacePromotions is null");
            return;
        }
        List wfPromotionsList = mWatchFacePromotions.get(mWatchStyle).getWatchFacePromotions();
        // The adapter is built only once, so later calls keep the first style's list and only log.
        if (mWatchFacePromotionListAdapter == null) {
            WFLog.e(TAG, "wfPromotionsList size: " + wfPromotionsList.size());
            mWatchFacePromotionListAdapter = new WatchFacePromotionListAdapter(context, mWatchStyle, wfPromotionsList);
            promotionRecyclerView.setAdapter(mWatchFacePromotionListAdapter);
            mWatchFacePromotionListAdapter.notifyDataSetChanged();
            SALogUtil.insertSALog("WF000", "WF0005", "Recommended WF", mWatchStyle);
        } else {
            WFLog.i(TAG, "mWatchFacePromotions is not null");
        }
    }

    private void initPromotionRecyclerView() {
        promotionRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManagerWithSmoothScroller(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        // Horizontal and not reversed, so item 0 sits at the left edge.
        promotionRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        if (mWatchFacePromotionListAdapter != null) {
            promotionRecyclerView.setAdapter(mWatchFacePromotionListAdapter);
        }
        promotionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Spacing rule: the first item gets the side margin on its left, the last item gets the
        // side margin on its right, and every other item gets the item margin on its right. With 3
        // items, item 0 gets side on the left and item margin on the right, item 1 gets item
        // margin on the right, and item 2 gets side on the right.
        promotionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // This is the adapter's item count from the RecyclerView state, not the number of
                // attached child views.
                int childCount = state.getItemCount();
                WFLog.i(TAG, "Position: " + position);
                int itemMarginValue = view.getContext().getResources().getDimensionPixelSize(R.dimen.my_wf_list_clocks_grid_item_margin);
                int itemSideMarginValue = view.getContext().getResources().getDimensionPixelSize(R.dimen.my_wf_list_clocks_grid_item_side_margin);
                if (position == 0) {
                    outRect.left = itemSideMarginValue;
                }
                if (position == childCount -1) {
                    outRect.right = itemSideMarginValue;
                } else {
                    outRect.right = itemMarginValue;
                }
            }
        });
    }

    /**
     * Passing true hides the whole section. Passing false shows it, with the progress bar visible
     * only while isLoading is still true.
     */
    public void setVisibility(boolean isFirstLoad) {
        if (isFirstLoad) {
            recomendationContainer.setVisibility(View.GONE);
        } else {
            recomendationContainer.setVisibility(View.VISIBLE);
            if (isLoading) {
                promotionProgressBar.setVisibility(View.VISIBLE);
            } else {
                promotionProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Action 0 carries promotion data to cache; action 1 only asks an existing adapter to redraw;
     * any other action is ignored.
     */
    private ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>> mWatchStyleDataCallback = (data, action) -> {
        WFLog.i(TAG, "updateDataset: mWatchStyleDataCallback action: "+action);
        switch (action) {
            case 0:
                cacheWatchStyleData(data);
                // The completion step runs only on the response that brings the cache to exactly
                // the number of styles; until then the progress bar keeps showing.
                if (mWatchFacePromotions.size() == mWatchStyles.size()) {
                    WFLog.i(TAG, "caching complete");
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadPromotionViewData();
                            // Cleared after the view data loads, so a later setVisibility(false)
                            // leaves the progress bar hidden.
                            isLoading = false;
                            promotionProgressBar.setVisibility(View.GONE);
                        }
                    });
                }
                break;
            case 1:
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Before the first complete load, or after onDestroy, there is no adapter
                        // and this refresh does nothing.
                        if (mWatchFacePromotionListAdapter!=null) {
                            mWatchFacePromotionListAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            default:
                break;
        }
    };
}
