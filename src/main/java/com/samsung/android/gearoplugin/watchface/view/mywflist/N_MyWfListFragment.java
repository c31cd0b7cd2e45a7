/*
 * Shows the user's watch faces in a RecyclerView grid that either sits at a one-row collapsed
 * height or expands to fit every row. Tapping the title flips clickedStatus and calls
 * setExpandableListView, which animates the list height between the two values from
 * countListHeight, rotates the arrow image and rebuilds the grid's column count from the display
 * width. setItemCountNSize must run before setListAdapter, which attaches the adapter, spacing
 * decoration and drag helper to the view built in initView. onResume re-measures the list and may
 * later expand it and press a face picked from search; onPause cancels those pending posts.
 */
package com.samsung.android.gearoplugin.watchface.view.mywflist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;

import java.util.ArrayList;

public class N_MyWfListFragment extends MyWfListFragment {
    private static final String TAG = N_MyWfListFragment.class.getSimpleName();
    private static final int ANI_DURATION = 300;
    /**
     * Stays null until setListAdapter runs, so the title click handler, countListHeight and
     * enableVisibleState all check it first.
     */
    private N_MyWfListAdapter mListAdapter = null;
    /**
     * Expanding turns the arrow from 0 to 180 degrees, and collapsing turns it back.
     */
    private static final Float ANI_MAX_DEGREE = 180.0f;
    private ImageView mImageView;
    private ItemTouchHelper mItemTouchHelper;
    private int mItemCountMax = 0;
    /**
     * Used both as the grid spacing in pixels and, times five, as the estimated thumbnail size in
     * countListHeight.
     */
    private double mDecoSize = 0;
    /**
     * Last computed expanded height. It stays 0 until the first expanded measurement, and
     * watchlistUpdated then starts from MYWFLIST_MIN_HEIGHT instead.
     */
    private int maxHeight = 0;
    private TextView mLoadingText = null;
    private TextView mTitleText = null;
    private ImageView mTitleImage = null;
    /**
     * Shared by onResume and performSearchResultOperation, and emptied in onPause.
     */
    private final Handler mHandler = new Handler();

    public N_MyWfListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()_N");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        WFLog.i(TAG, "initView()_N");
        mView = inflater.inflate(R.layout.fragment_n_my_watch_face_list, container, false);
        mProgressBar = mView.findViewById(R.id.my_watch_face_list_loading_container);
        // mImageView and mTitleImage look up the same view_all view: one is rotated, and the other
        // is hidden or shown by showProgress.
        mImageView = mView.findViewById(R.id.view_all);
        mTitle = mView.findViewById(R.id.my_watch_face_title_layout);
        mTitleText = mView.findViewById(R.id.my_watch_face_title);
        mTitleImage = mView.findViewById(R.id.view_all);
        mRecyclerView = mView.findViewById(R.id.my_watch_face_thumbnail_list_recycler_view);
        mLoadingText = mView.findViewById(R.id.tv_my_watch_face_list_loading);

        mTitle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListAdapter == null) {
                    WFLog.i(TAG, "mListAdapter is null");
                    return;
                }
                clickedStatus = !clickedStatus;
                setExpandableListView(clickedStatus);
            }
        });
        return mView;
    }

    @Override
    public void setExpandableListView(boolean newStatus){
        WFLog.d(TAG,"setExpanableListView" + clickedStatus);
        if (clickedStatus) {
            SALogUtil.insertSALog("150", 1602L, "My watch faces_open");
        } else {
            SALogUtil.insertSALog("162", 1635L, "My watch faces_close");
        }
        clickedStatus = newStatus;
        // Dragging to reorder is only allowed when the list is not sorted by recent.
        mListAdapter.setLongPressAble(!getSortByRecent());
        // The collapsed height goes first and the expanded height second, and startAnimation picks
        // the direction. The second call also overwrites MYWFLIST_MIN_HEIGHT with the grid
        // estimate whenever an adapter is set.
        startAnimation(countListHeight(true), countListHeight(false));
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(mImageView, View.ROTATION, clickedStatus ? 0 : ANI_MAX_DEGREE, clickedStatus ? ANI_MAX_DEGREE : 0);
        rotateAnimator.setDuration(ANI_DURATION).start();
        // On expand, the grid columns switch at once. In every case the end of the animation
        // rebuilds them again.
        if (clickedStatus) setLayoutManager();
    }
    /**
     * Tells the adapter the expanded state and column count, then replaces the layout manager with
     * a grid of that many columns.
     */
    private void setLayoutManager() {
        mListAdapter.setExpandedList(clickedStatus, getWidthMaxItemCount());
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, getWidthMaxItemCount()));
    }

    public void startAnimation(int from, int to) {
        if (from != to) {
            // from is the collapsed height and to is the expanded one. With from 200 and to 800,
            // expanding animates 200→800 and collapsing animates 800→200, writing each frame's
            // value into the layout params.
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(clickedStatus ? from : to, clickedStatus ? to : from);
            valueAnimator.setDuration(ANI_DURATION);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Integer value = (int) valueAnimator.getAnimatedValue();
                    mRecyclerView.getLayoutParams().height = value;
                    mRecyclerView.requestLayout();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setLayoutManager();
                }
            });
            valueAnimator.start();
        } else {
            WFLog.d(TAG, "Mywflist : list size not changed"+ from + " / " + to);
        }
    }
    private int countListHeight(boolean isRetract) {
        WFLog.d(TAG, "countListHeight :  max / default" + maxHeight + " / " + MYWFLIST_MIN_HEIGHT);
        // With no adapter, or when the collapsed size is asked for, the height is one item
        // container plus the image bottom margin, read from dimension resources.
        if (mListAdapter == null || isRetract) {
            MYWFLIST_MIN_HEIGHT =
                    mContext.getResources().getDimensionPixelSize(R.dimen.my_watch_face_list_item_container_width)
                            + mContext.getResources().getDimensionPixelSize(R.dimen.my_watch_face_list_item_image_bottom_margin);
            return MYWFLIST_MIN_HEIGHT;
        }
        double gridImageSize = mDecoSize * 5;
        // The text allowance rounds 0.5 + 2 × scaledDensity up to a whole pixel. For example,
        // density 3.0 gives 6.5 and adds 7, while 2.75 gives exactly 6 and adds 6.
        double scaledDensity = 0.5 + 2 * (double) mContext.getResources().getDisplayMetrics().scaledDensity;
        double textBelowMargin = mContext.getResources().getDimensionPixelSize(R.dimen.my_watch_face_list_item_image_bottom_margin);
        double textViewMargin = mContext.getResources().getDimensionPixelSize(R.dimen.my_watch_face_list_item_text_bottom_margin)
                + mContext.getResources().getDimensionPixelSize(R.dimen.my_watch_face_list_item_text_top_margin);
        double gridTextSize = 2 * mListAdapter.getTextViewHeight() + ((scaledDensity > (int) scaledDensity) ? ((int) scaledDensity + 1) : (int) scaledDensity);
        // number of grid rows, counting a partly filled last row
        double rowNumber = mListAdapter.getClocksOrderList().size() / getWidthMaxItemCount() + ((mListAdapter.getClocksOrderList().size() > mListAdapter.getClocksOrderList().size() / getWidthMaxItemCount() * getWidthMaxItemCount())? 1 : 0);
        // Replaces the resource-based collapsed height with the estimated single-row image height,
        // which watchlistUpdated later uses as its start value.
        MYWFLIST_MIN_HEIGHT = (int) (gridImageSize + textBelowMargin) ;

        // Each row's height (image + text + margins + 0.5) is multiplied by the row count and the
        // bottom margin is added, then the truncated fractional row parts are added once more. For
        // example, a row of 250.3, 3 rows and a margin of 20 give (int)772.4 + (int)0.9 = 772.
        maxHeight = (int) ((gridImageSize + gridTextSize + textViewMargin + 0.5) * rowNumber + textBelowMargin)
                    + (int) ((gridImageSize + gridTextSize + textViewMargin - (int) (gridImageSize + gridTextSize + textViewMargin)) * rowNumber);
        WFLog.d(TAG , "countListHeight : redefined maxHeight : " + maxHeight
                + " / gridImageSize : "+gridImageSize+ " / gridTextSize : " + gridTextSize + " / textViewMargin : " + textViewMargin);
        return maxHeight;
    }

    @Override
    public void watchlistUpdated() {
        WFLog.d(TAG, "watchlistUpdated " + clickedStatus);
        // Only an expanded list is resized. It animates from the cached height to a fresh
        // measurement, so added or removed faces change the height.
        if (clickedStatus) {
            startAnimation(maxHeight == 0 ? MYWFLIST_MIN_HEIGHT : maxHeight, countListHeight(false));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-measures on return, so list changes made while paused show up.
        watchlistUpdated();
        // The search handling is delayed by 2 seconds. onPause removes this post if the fragment
        // leaves first.
        mHandler.postDelayed(() -> {
            performSearchResultOperation();
        }, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending post, including the nested 500 ms one.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void performSearchResultOperation() {
        WFLog.d(TAG,"performSearchResultOperation inside from SearchActivity: " + HostManagerUtils.mFromWatchFaceSearch
                + " packageName: " + HostManagerUtils.mWatchFacePackageClicked);
        if(HostManagerUtils.mFromWatchFaceSearch) {

            // Expands only a collapsed list that has an adapter, because setExpandableListView
            // dereferences mListAdapter.
            if(!clickedStatus && mListAdapter != null) {
                clickedStatus = !clickedStatus;
                setExpandableListView(clickedStatus);
            }

            // The 500 ms delay is longer than the 300 ms height animation, so the children are
            // read after it has finished.
            mHandler.postDelayed(() -> {
                WFLog.d(TAG,"performSearchResultOperation: inside simulate click");

                ArrayList<ClocksOrderSetup> watchFaceOrderList =  WFModelManager.getInstance().getWatchFaceOrderList();
                int position = 0;
                // Finds the clicked package, ignoring case, in the model's order list. If it isn't
                // found, position stays 0 and the first child is pressed.
                for(int ind = 0; ind < watchFaceOrderList.size();ind++) {
                    if(watchFaceOrderList.get(ind).getPackageName().equalsIgnoreCase(
                            HostManagerUtils.mWatchFacePackageClicked)) {
                        position = ind;
                        break;
                    }
                }

                // getChildAt indexes the currently attached children, so it matches the list index
                // only while the list starts at its first item.
                View view = mRecyclerView.getChildAt(position);
                HostManagerUtils.simulateButtonPress(view);
            }, 500);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mListAdapter) {
            // Logs the final face count under the same key used in setListAdapter.
            SALogUtil.registerPrefDetailSALog(mContext,
                    "1632", mListAdapter.getClocksOrderList().size());
        }
        HostManagerUtils.removeButtonHandler();
    }

    @Override
    public int getWidthMaxItemCount() {
        float mWidth = WatchfaceUtils.getDisPlaySize(getActivity());
        // For example, a display size of 540 gives 6 columns and 411 gives 4. The value is read
        // again on every call.
        int mWidthMaxItemCount = mWidth >= 530 ?6 : 4;
        WFLog.i(TAG, "getWidthMaxItemCount " + mWidthMaxItemCount + "/ mWidth " + mWidth);
        return mWidthMaxItemCount;
    }

    /**
     * Must be called before setListAdapter, which uses these values for the first grid's column
     * count and spacing.
     */
    public void setItemCountNSize(int mItemCountMax, double decoSize) {
        this.mItemCountMax = mItemCountMax;
        this.mDecoSize = decoSize;
    }

    @Override
    public void setListAdapter(@NonNull MyWfListAdapter listAdapter) {
        WFLog.d(TAG, "setListAdapter N");
        // The cast requires an N_MyWfListAdapter; any other MyWfListAdapter throws
        // ClassCastException.
        mListAdapter = (N_MyWfListAdapter) listAdapter;
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, mItemCountMax));
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.addItemDecoration(new MyWfListGridItemDecoration(mItemCountMax, (int) mDecoSize));

        // Enables drag-to-reorder, and onStartDrag forwards drags to this helper.
        ItemTouchHelper.Callback cb = new MyWfListItemTouchHelperCallback(mListAdapter);
        mItemTouchHelper = new ItemTouchHelper(cb);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setEnabled(true);
        // Hides the loading view now that data is present, unless shouldLoadingUI forces it to
        // stay.
        showProgress(false);
        SALogUtil.registerPrefDetailSALog(mContext,
                "1632", mListAdapter.getClocksOrderList().size());
    }

    @Override
    public void onStartDrag(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Needs setListAdapter to have run first, because that call creates mItemTouchHelper.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void showProgress(boolean state) {
        WFLog.dw(TAG, "showProgress() - state : " + state + " " + shouldLoadingUI);
        // Falls back to the activity, because this can run before mContext is set.
        if (mContext == null) {
            mContext = getActivity();
        }
        // While an update is pending, the loading view is forced on with the update text, whatever
        // the caller passed.
        if (shouldLoadingUI) {
            mLoadingText.setText(mContext.getResources().getText(R.string.popup_update_watchface));
            state = true;
        } else {
            mLoadingText.setText(mContext.getResources().getText(R.string.popup_loading_watchface));
        }
        enableVisibleState(!state);
        if (null != mProgressBar) {
            mProgressBar.setVisibility(state ? View.VISIBLE : View.GONE);
            mTitleText.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
            mTitleImage.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
            // INVISIBLE rather than GONE keeps the title and list taking up their layout space
            // while loading.
            mRecyclerView.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void enableVisibleState(boolean state) {
        WFLog.i(TAG, "enableVisibleState : " + state);
        // A disabled list is dimmed to half opacity, and the root, title, list and adapter items
        // all stop taking clicks and focus.
        mRecyclerView.setAlpha(state?1.0f:0.5f);
        mView.setClickable(state);
        mView.setFocusable(state);
        mTitle.setClickable(state);
        mTitle.setFocusable(state);
        mRecyclerView.setClickable(state);
        mRecyclerView.setFocusable(state);
        if (null != mListAdapter) {
            mListAdapter.setClickable(state);
            mListAdapter.setLongPressAble(!getSortByRecent());
        }
    }

    /**
     * Splits the spacing so every column gets the same total inset. With spacing 12 and 4 columns,
     * the left/right offsets are 0/9, 3/6, 6/3 and 9/0, leaving 12 pixels between neighbours.
     */
    public class MyWfListGridItemDecoration extends RecyclerView.ItemDecoration {

        private final int itemCount;
        private final int decoSize;

        public MyWfListGridItemDecoration(int itemCount, int spacing) {
            this.itemCount = itemCount;
            decoSize = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // itemCount is the count given at construction (mItemCountMax), not the expanded
            // grid's column count.
            int column = position % itemCount;
            outRect.left = (decoSize) * column / itemCount;
            outRect.right = decoSize - (decoSize) * (column + 1) / itemCount;
        }
    }
}
