/*
 * Hosts a horizontally scrolling list of the user's watch faces, with a title bar and a loading
 * spinner, and hands data and navigation work to a MyWatchFaceListListener supplied by the owner.
 * The view is inflated in onCreateView. The spinner is shown from onActivityCreated until
 * setListAdapter attaches an adapter. onStart asks the listener to refresh the data model and
 * applies the enabled or dimmed look. Spinner and list visibility go through showProgress, where a
 * pending loading request overrides a request to hide the spinner. animateRecent moves a chosen
 * item into the first slot with short slide animations, then asks the listener to refresh the
 * adapter.
 */
package com.samsung.android.gearoplugin.watchface.view.mywflist;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MyWfListFragment extends MyWfListUiBase {
    private static final String TAG = MyWfListFragment.class.getSimpleName();

    protected LinearLayout mTitle;
    protected RecyclerView mRecyclerView = null;
    protected ArrayList<ClocksSetup> mClockList;
    protected boolean shouldLoadingUI;
    protected Context mContext;
    protected View mView;
    protected View mProgressBar;
    /**
     * Receives title clicks, visibility changes and adapter refresh requests. Several methods call
     * it without a null check, so it must be set before the title is clicked or animateRecent
     * runs.
     */
    protected MyWatchFaceListListener mListener;

    private MyWfListAdapter mListAdapter = null;
    /**
     * True from the start of animateRecent until the delayed adapter refresh 200 ms later; read
     * through isAnimationPlaying.
     */
    protected boolean isAnimation = false;
    protected int mVacantPos = 0;
    /**
     * Sum in pixels of the item container width and the image bottom margin, computed in
     * onCreateView from dimension resources.
     */
    protected int MYWFLIST_MIN_HEIGHT = 0;

    public boolean isSettedByGM = false;
    protected boolean clickedStatus = false;

    public interface MyWatchFaceListListener {
        void onRequesToSetPreviewVisibility(int visibility);
        void onRequestToUpdateDataModel();
        void onRequestToMoveWatchFaces();
        void onRequestToNotifyAdapter();
        void unSetUI();
        void onAnimateToLeft(int position);
        void onAnimateToRight(int position);
    }

    public void setLoadingUI(boolean shouldShowLoadingUI) {
        WFLog.i(TAG, "setLoadingUI() - ");
        // Kept in a field because showProgress checks it on every later call. While it is true, a
        // call such as showProgress(false) from setListAdapter still leaves the spinner showing.
        shouldLoadingUI = shouldShowLoadingUI;
        showProgress(shouldLoadingUI);
    }

    public void setListener(MyWatchFaceListListener listener) {
        WFLog.i(TAG, "setMyWatchFaceListListener()");
        mListener = listener;
    }

    public boolean getSortByRecent() {
        // The sort setting is loaded for the current device ID on every call, before
        // isSortByRecent is read.
        loadSortBySettings(HostManagerUtils.getCurrentDeviceID(mContext));
        return isSortByRecent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.dw(TAG, "onCreateView()");
        // The activity is cached as the context; onStart fills it again if it is still null.
        mContext = getActivity();
        // Example: a container width of 120 px and a bottom margin of 10 px give a minimum height
        // of 130 px.
        MYWFLIST_MIN_HEIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.my_watch_face_list_item_container_width)
                + mContext.getResources().getDimensionPixelSize(R.dimen.my_watch_face_list_item_image_bottom_margin);
        return initView(inflater, container);
    }

    @NonNull
    protected View initView(@NonNull LayoutInflater inflater, ViewGroup container) {
        WFLog.i(TAG, "initView()");
        mView = inflater.inflate(R.layout.fragment_my_watch_face_list, container, false);

        mProgressBar = mView.findViewById(R.id.my_watch_face_list_loading_container);
        mTitle = (LinearLayout)mView.findViewById(R.id.my_watch_face_title_layout);

        mRecyclerView = (RecyclerView)mView.findViewById(R.id.my_watch_face_thumbnail_list_recycler_view);
        // Horizontal and not reversed, so adapter position 0 sits at the left edge; animateRecent
        // and isFirstPositionOnRecyclerView rely on that.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRequestToMoveWatchFaces();
            }
        });

        // Below Android M, sets the private ViewConfiguration flag sHasPermanentMenuKey to false
        // through reflection, so hasPermanentMenuKey reports false. Any failure, such as a missing
        // field, is printed and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                ViewConfiguration viewConfiguration = ViewConfiguration.get(getActivity().getApplicationContext());
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                WFLog.d(TAG, "onCreateView() menuKeyField : " + menuKeyField);
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(viewConfiguration, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WFLog.i(TAG, "onActivityCreated()");

        ProgressBar progressBar = (ProgressBar) mView.findViewById(R.id.progress_my_watch_face_list_loading);
        // Tints the indeterminate spinner drawable with the app's progress colour.
        UIUtils.setColorFilter(getActivity().getResources().getColor(R.color.progressbar_color), progressBar.getIndeterminateDrawable());

        // The spinner stays up from here until setListAdapter or enableVisibleState(true) calls
        // showProgress(false).
        showProgress(true);
    }

    protected void showProgress(boolean showState) {
        WFLog.d(TAG, "showProgress() - state : " + showState + " " + shouldLoadingUI);

        // A pending loading request wins over the caller's argument.
        if (shouldLoadingUI) {
            showState = true;
        }
        int progressVisibility = showState ? View.VISIBLE : View.GONE;
        // INVISIBLE rather than GONE keeps the title and list holding their layout space while the
        // spinner shows, so the layout does not jump when they return.
        int listVisibility = showState ? View.INVISIBLE : View.VISIBLE;

        // mProgressBar is null until initView runs, and initView sets the title and recycler view
        // at the same time, so this one check covers all three.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(progressVisibility);
            mTitle.setVisibility(listVisibility);
            mRecyclerView.setVisibility(listVisibility);

            if(mListener != null) {
                // The listener gets the same visibility as the list, so its preview matches the
                // list.
                mListener.onRequesToSetPreviewVisibility(listVisibility);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();


        if (mListener != null) {
            // A data model refresh is requested on every start, before the enabled state is
            // applied.
            mListener.onRequestToUpdateDataModel();
        }

        if (mContext == null) {
            mContext = getActivity();
        }

        // Dims and disables the whole list when canWFTabBeEnabled says the tab cannot be used.
        enableVisibleState(WatchfaceUtils.canWFTabBeEnabled(mContext));

        WFLog.i(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()");
        super.onResume();
    }

    // send to SA log the state of visible watch faces at the time of leaving the screen
    @Override
    public void onDestroy() {
        WFLog.dw(TAG, "onDestroy()");
        if (mListAdapter != null) {
            // Logs the number of watch faces in the adapter under the event ID "1632" before the
            // adapter is detached below.
            SALogUtil.registerPrefDetailSALog(mContext, "1632", mListAdapter.getItemCount());
        }

        if (mListener != null) {
            mListener.unSetUI();
        }

        if (mRecyclerView != null) {
            // Detaches the adapter from the recycler view as the fragment goes away.
            mRecyclerView.setAdapter(null);
        }

        super.onDestroy();
    }

    public void setListAdapter(MyWfListAdapter adapter) {
        WFLog.d(TAG, "setListAdapter");
        if (mListAdapter != null) {
            mListAdapter = null;
        }
        mListAdapter = adapter;
        // Attaching the adapter also re-enables the list and hides the spinner, unless
        // setLoadingUI(true) is in force.
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setEnabled(true);
        showProgress(false);
    }

    /**
     * Maps an adapter position to the index of the on-screen child showing it; returns -1 when no
     * visible child matches, e.g. when the item is scrolled off.
     */
    private int convertVisiblePosition(int pos) {
        int visiblePos = -1;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            if (mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(i)) == pos) {
                visiblePos = i;
                break;
            }
        }

        WFLog.i(TAG, "convertVisiblePosition targetPos : " + pos + " >> visiblePosition : " + visiblePos);

        return visiblePos;
    }

    public void setEnableRecyclerView(boolean visibility){
        WFLog.i(TAG, "handleEditClockEvent");
        mRecyclerView.setEnabled(visibility);
    }

    private boolean isFirstPositionOnRecyclerView() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        if (layoutManager == null) {
            WFLog.i(TAG, "isFirstPositionOnRecyclerView() : layoutManager is null");
            return false;
        }

        // A partly visible first item counts, so the list is treated as at its start whenever any
        // part of item 0 is on screen.
        int firstPosCompletelyVisible = layoutManager.findFirstVisibleItemPosition();
        return firstPosCompletelyVisible == 0;
    }

    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

    }

    public boolean isAnimationPlaying () {
        return isAnimation;
    }

    /**
     * When the list is not scrolled to the start or the item is not on screen, it scrolls home and
     * refreshes without animating;
     * otherwise the item slides into the first slot while the items before it shift right by one.
     */
    public void animateRecent(int lastPos) {
        // From here on, lastPos is a child index, not an adapter position.
        lastPos = convertVisiblePosition(lastPos);

        isAnimation = true;
        // Example: if item 2 is the leftmost visible item, or the target item is off screen, the
        // method scrolls back to 0 and refreshes at once without animating.
        if(!isFirstPositionOnRecyclerView() || lastPos < 0){
            isAnimation = false;
            mRecyclerView.smoothScrollToPosition(0);
            mListener.onRequestToNotifyAdapter();
            return;
        }

        // Hides the moving item so only the items sliding right are seen. The adapter refresh then
        // rebinds it in its new place, and setVisibiliity can show a child again.
        mRecyclerView.getChildAt(lastPos).setVisibility(View.INVISIBLE);
        animateToRight(lastPos);
        actionOnAnimationEnd();
    }

    private void actionOnAnimationEnd() {
        // Waits 200 ms, the same length as the slide animations, before refreshing the adapter and
        // clearing isAnimation. The Handler posts to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onRequestToNotifyAdapter();
                isAnimation = false;
            }
        }, 200);
    }

    private void animateToRight(int toPos) {
        // Example: with children at x 0, 100 and 200 and toPos 2, child 1 slides 100 px right to
        // child 2's x, then child 0 slides 100 px to child 1's x. TranslateAnimation moves only
        // the drawing, so the views snap back when it ends, and the adapter refresh covers this.
        for(int i = toPos - 1 ; i >= 0  ; i--) {
            // Stops at the first missing child; children whose slides have already started still
            // finish them.
            if(mRecyclerView.getChildAt(i) == null) {
                WFLog.e(TAG, "animateRecent() - mRecyclerView.getChildAt(i) == null");
                return;
            }
            if(mRecyclerView.getChildAt(i + 1) == null) {
                WFLog.e(TAG, "animateRecent() - mRecyclerView.getChildAt(i + 1) == null");
                return;
            }
            float x = mRecyclerView.getChildAt(i).getX();
            float reverse = mRecyclerView.getChildAt(i + 1).getX();
            Animation animate = new TranslateAnimation(0, reverse - x, 0, 0);
            animate.setDuration(200);
            mRecyclerView.getChildAt(i).startAnimation(animate);
        }
    }

    public void watchlistUpdated() {

    }

    public void enableVisibleState(boolean visible){
        WFLog.i(TAG, "enableVisibleState : " + visible);
        // Half alpha shows the disabled state, and clickability and focus follow it.
        mView.setAlpha(visible ? 1.0f : 0.5f);

        mView.setClickable(visible);
        mView.setFocusable(visible);
        mTitle.setClickable(visible);
        mTitle.setFocusable(visible);

        mRecyclerView.setClickable(visible);
        mRecyclerView.setFocusable(visible);

        // Only enabling hides the spinner; disabling leaves the spinner's visibility as it was.
        if (visible) {
            showProgress(false);
        }
    }

    public boolean isExpandable() {
        return clickedStatus;
    }

    public void setExpandableListView(boolean flag) {

    }

    public void setVacantPosition(int vp) {
        WFLog.i(TAG, "setVacantPosition() animateto position " + vp);
        mVacantPos = vp;
    }

    public void setVisibiliity(int index) {
        // index is a child index, as produced by convertVisiblePosition, not an adapter position.
        mRecyclerView.getChildAt(index).setVisibility(View.VISIBLE);
    }

    public void runAnimation(int row, int index) {

    }
}
