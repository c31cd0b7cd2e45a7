/*
 * Shows a horizontal strip of category name labels above a vertical RecyclerView of category
 * cards, and keeps the two in step. Once the activity is created, the host listener is asked for
 * data and is expected to call updateDataModel, which rebuilds the labels and wires the recycler.
 * Scrolling the list selects the label at the first visible position and centres it in the strip.
 * Tapping a label selects it and smooth-scrolls the list to the same position. Labels are found by
 * child index, so a label's index must match its card's adapter position.
 */
package com.samsung.android.gearoplugin.watchface.view.category;

import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.ParallaxImageView;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.view.LinearLayoutManagerWithSmoothScroller;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class WfCategoryListFragment extends BaseFragment {
    public static final String TAG = WfCategoryListFragment.class.getSimpleName();

    protected Context context;

    protected View rootView;
    protected HorizontalScrollView mCategoryListScrollView;
    protected LinearLayout mCategoryListContainer;

    /**
     * Screen size captured in onCreateView; scroll() uses its x to find the horizontal centre of
     * the screen.
     */
    protected Point displayProps;

    protected RecyclerView mCategoryRecyclerView;
    protected LinearLayoutManagerWithSmoothScroller mLayoutManager;
    protected WfCategoryListListener mWFCategoryListListener;

    /**
     * Set by a label tap so that onScrolled does not reselect labels while the list smooth-scrolls
     * past other positions; cleared when the list goes idle or the user drags.
     */
    protected boolean isNavigationClick = false;
    /**
     * Both tags are child indexes in mCategoryListContainer, which are also adapter positions in
     * the recycler.
     */
    protected int mPrevSelectedTag = 0;
    protected int mCurSelectedTag = 0;

    public interface WfCategoryListListener {
        void onRequestToUpdateDataModel();
        void onResume();
        void onDestroy();
        void closePreview();
    }

    public void setListener(WfCategoryListListener listener) {
        WFLog.i(TAG, "setListener()");
        this.mWFCategoryListListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        context = getActivity();
        // getDisPlaySize reads context, so context must be assigned before this call.
        displayProps = getDisPlaySize();

        return initView(inflater, container);
    }

    protected View initView(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.fragment_wf_category_view, container, false);
        this.mCategoryListScrollView = (HorizontalScrollView) this.rootView.findViewById(R.id.category_list_scroll_view);

        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WFLog.i(TAG, "onActivityCreated()");

        // The listener must be set with setListener before this point; otherwise no data is
        // requested and the recycler is never given an adapter.
        if (mWFCategoryListListener != null) {
            mWFCategoryListListener.onRequestToUpdateDataModel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        WFLog.i(TAG, "onResume()");

        if (mWFCategoryListListener != null) {
            mWFCategoryListListener.onResume();
        }
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        if (mWFCategoryListListener != null) {
            mWFCategoryListListener.onDestroy();
        }
        // Detaching the adapter lets the RecyclerView drop its views and unregister from the
        // adapter before the fragment is destroyed.
        if (mCategoryRecyclerView != null) {
            mCategoryRecyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    private Point getDisPlaySize() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        // Display.getSize exists from API 13; older devices fall back to getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(size);
        } else {
            int width = display.getWidth();
            int height = display.getHeight();
            size.set(width, height);
        }

        return size;
    }

    public void updateDataModel(RecyclerView.Adapter adapter, ArrayList<String> nameList) {
        WFLog.i(TAG, "updateDataModel() " + adapter);
        // Names come first, then the layout manager and scroll listener are set up, so both exist
        // before the adapter triggers the first layout.
        initCategoryCardName(nameList);
        initCategoryCardView();
        mCategoryRecyclerView.setAdapter(adapter);
    }

    public void initCategoryCardName(ArrayList<String> nameList) {
        // On null or empty input the existing labels are kept, but updateDataModel still rebuilds
        // the recycler and sets the adapter.
        if (nameList == null || nameList.isEmpty()) {
            return;
        }
        mCategoryListContainer = (LinearLayout) this.rootView.findViewById(R.id.category_list_container);
        mCategoryListContainer.removeAllViews();
        // setPadding takes raw pixels, not dp.
        mCategoryListContainer.setPadding(65, 0, 65, 0);

        for (int i = 0; i < nameList.size(); i++) {
            WfCategoryCardNameView name = new WfCategoryCardNameView(context);
            // The tag is the label's index; onClick parses it back through toString.
            name.setTag(i);
            // Each entry is looked up as a string resource name in this app's package.
            name.setText(context.getResources().getIdentifier(nameList.get(i), "string", context.getPackageName()));
            name.setListener(categoryNameOnClickListener);
            mCategoryListContainer.addView(name);
        }

        // When mCurSelectedTag is outside the new list, getChildAt returns null and no name is
        // highlighted here.
        final WfCategoryCardNameView selectedCategory = (WfCategoryCardNameView) mCategoryListContainer.getChildAt(mCurSelectedTag);
        if (selectedCategory != null) {
            selectedCategory.onSelected(true);
        }
    }

    public void addPromotionCategoryCardName(String name) {
        if (mCategoryListContainer == null) {
            WFLog.i(TAG, "addPromotionCategoryCardName() - mCategoryListContainer is null");
            return;
        }
        WFLog.d(TAG, "addPromotionCategoryCardName - current count : " + mCategoryListContainer.getChildCount());

        // The strip is capped at 9 labels. With 8 labels the new one gets tag 8 and the count
        // becomes 9, so any later call adds nothing.
        if (mCategoryListContainer.getChildCount() < 9) {
            WfCategoryCardNameView view = new WfCategoryCardNameView(context);
            view.setTag(mCategoryListContainer.getChildCount());
            view.setText(context.getResources().getIdentifier(
                    name, "string", context.getPackageName()));
            view.setListener(categoryNameOnClickListener);
            mCategoryListContainer.addView(view);
        }
    }

    public void initCategoryCardView() {
        mCategoryRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
        mCategoryRecyclerView.setHasFixedSize(true);
        mCategoryRecyclerView.seslSetGoToTopEnabled(true);
        mLayoutManager = new LinearLayoutManagerWithSmoothScroller(context);
        mLayoutManager.setAutoMeasureEnabled(true);
        mCategoryRecyclerView.setLayoutManager(mLayoutManager);
        mCategoryRecyclerView.addOnScrollListener(categoryScrollListener);
    }

    private final RecyclerView.OnScrollListener categoryScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isNavigationClick = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isNavigationClick) {
                // Positions 7 and 8 are handled specially when picking the selected category
                if ((mLayoutManager.findFirstVisibleItemPosition() == 7)
                        && (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 8)) {
                    // Example: first visible 7 and first fully visible 8 gives tag 8. First
                    // visible 3 gives tag 3 whatever is fully visible.
                    mCurSelectedTag = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                } else {
                    mCurSelectedTag = mLayoutManager.findFirstVisibleItemPosition();
                }
                if (mCategoryListContainer != null) {
                    // The strip only re-centres when the selection changes, not on every scrolled
                    // pixel.
                    if (mCurSelectedTag != mPrevSelectedTag) {
                        View v = mCategoryListContainer.getChildAt(mCurSelectedTag);
                        scroll(v);
                    }
                }
            }
        }
    };

    private final View.OnClickListener categoryNameOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isNavigationClick = true;
            // The tapped label's tag replaces the selection directly, without waiting for the list
            // to scroll.
            mCurSelectedTag = Integer.parseInt(v.getTag().toString());
            WFLog.d(TAG, "mPrevSelectedTag::" + mPrevSelectedTag);
            WFLog.d(TAG, "mCurrSelectedTag::" + mCurSelectedTag);
            final WfCategoryCardNameView cardView = (WfCategoryCardNameView) mCategoryListContainer.getChildAt(mCurSelectedTag);
            cardView.startWhiteFillAnimation();
            scroll(v);
            // Tapping the last label also asks the listener to close the preview.
            if (mCurSelectedTag == mCategoryListContainer.getChildCount() - 1) {
                if (mWFCategoryListListener != null) {
                    mWFCategoryListListener.closePreview();
                }
            }
            int des = Integer.parseInt(v.getTag().toString());
            WFLog.d(TAG, "des::" + des);
            if (mCategoryRecyclerView != null) {
                mCategoryRecyclerView.smoothScrollToPosition(des);
            }
        }
    };

    /**
     * Centres v in the strip, then moves the highlight from mPrevSelectedTag to mCurSelectedTag.
     * Example: a 1080 px screen has its centre at 540. A label at x 800 with width 200 has its
     * centre at 900, so delta is -360 and the strip scrolls by 360. If v or a looked-up label is
     * null, the exception is caught and logged, and mPrevSelectedTag is not updated.
     */
    private void scroll(View v) {
        try {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            final int xToV = location[0] + v.getWidth()/2;
            final int delta = displayProps.x / 2 - xToV;
            mCategoryListScrollView.smoothScrollBy(-delta, 0);

            WfCategoryCardNameView prevcategory = (WfCategoryCardNameView) mCategoryListContainer.getChildAt(mPrevSelectedTag);
            prevcategory.onSelected(false);
            WfCategoryCardNameView category = (WfCategoryCardNameView) mCategoryListContainer.getChildAt(mCurSelectedTag);
            category.onSelected(true);
            mPrevSelectedTag = mCurSelectedTag;
        } catch (Exception e) {
            WFLog.e(TAG, "scroll error : " + e.getMessage());
        }
    }

    public void goToTop() {
        // There is nothing to scroll when the recycler has not been created yet or has no laid-out
        // children.
        if (mCategoryRecyclerView == null || mCategoryRecyclerView.getChildCount() == 0) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mCategoryRecyclerView.getLayoutManager();
        int passedTarget = layoutManager.findFirstVisibleItemPosition();
        // Jumping to position 1 first keeps the smooth scroll to 0 short. Example: first visible 6
        // jumps to 1 and then animates one item to 0.
        if (passedTarget > 1) {
            mCategoryRecyclerView.scrollToPosition(1);
        }
        mCategoryRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Calls onScrollChanged on the title background of each visible card. Nothing happens before
     * initCategoryCardView has created the layout manager.
     */
    public void updateBackground() {
        if (mLayoutManager == null) {
            return;
        }

        try {
            // If any visible card lacks a ParallaxImageView with this id, the exception is printed
            // and the remaining cards are skipped.
            for (int i = mLayoutManager.findFirstVisibleItemPosition(); i <= mLayoutManager.findLastVisibleItemPosition(); i++) {
                ParallaxImageView background = (ParallaxImageView)
                        mLayoutManager.findViewByPosition(i).findViewById(R.id.title_background);
                background.onScrollChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
