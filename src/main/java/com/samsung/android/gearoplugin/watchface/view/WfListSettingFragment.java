/*
 * Shows a grid of clock items inside a scroll view, with a loading layout, an options menu, a
 * sort-type dialog and drag-reorder animations. A host wires itself in through
 * WfListSettingEventListener, and the fragment forwards lifecycle, menu, dialog and animation
 * events to it. During a reorder, mVacantPos is the grid slot currently shown empty.
 * runAnimation(source, target) compares that slot with the target, shifts the items in between one
 * slot and moves the vacancy. Grid, scroll view and loading layout are found in onActivityCreated
 * and cleared in onDestroy. Most methods use the grid without a null check, so they must be called
 * between those two points.
 */
package com.samsung.android.gearoplugin.watchface.view;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.clocks.ClockGridView;
import com.samsung.android.gearoplugin.activity.clocks.ClockScrollView;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.view.mywflist.MyWfListUiBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Sort state, the AOD support check, the second-depth flag and
 * loadSortBySettings/setWidthMaxItemCount come from MyWfListUiBase; this class adds the views,
 * menu and animations on top.
 */
public class WfListSettingFragment extends MyWfListUiBase {

    private static final String TAG = "WfListSettingFragment";
    private ClockScrollView mClockScrollView = null;
    private ClockGridView mClockGridView = null;
    private View mView;
    private View mProgressBarLayout = null;
    private CustomDialog mReorderTypeSelectionDialog = null;
    /**
     * Holds the most recent translate animation started by a drag shift; each step of
     * animateToLeft/animateToRight replaces it.
     */
    private Animation mSnakeAnim;
    private WfListSettingEventListener mWfListSettingEventListener;
    /**
     * Read only when the fragment is enabled: while false, setEnableFragment shows the loading
     * layout instead of the grid.
     */
    private boolean mDataReady = false;

    private View mViewUnderDrag;
    private boolean mIsDragExited = false;
    /**
     * Index, among the grid's attached children, of the slot currently left empty by a drag; both
     * animate methods walk from it toward the target and then update it.
     */
    private int mVacantPos = 0;

    private static final int COMMON_INDEX_ONE = 1;
    private static final int COMMON_INDEX_ZERO = 0;
    private static final int SORT_BY_ITEM_SIZE = 17;

    private boolean isLongClickOnItem = false;
    private boolean isClickOnItem = false;

    private MenuItem mCancelMenu;

    /**
     * Filled in onCreateOptionsMenu and null before that (or when no options menu is requested),
     * which is why every menu setter checks for null.
     */
    private MenuItem mCancelMenuPop = null;
    private MenuItem mUninstall = null;
    private MenuItem mShare = null;
    private MenuItem mManage = null;
    private MenuItem mSortByMenu = null;
    private MenuItem mAodMenu = null;

    /**
     * Both handlers are created with the fragment and passed to the dialog; they reach the
     * fragment through a WeakReference, so a queued message does not keep it alive.
     */
    private ReorderDialogCancelHandler mReorderDialogCancelHandler = new ReorderDialogCancelHandler(this);
    private ReorderDialogSingleSelectHandler mReorderDialogSingleSelectHandler = new ReorderDialogSingleSelectHandler(
            this);

    /**
     * Receives the dialog's choice: what 0 is "recent" and 1 is "custom", matching the order of
     * entries built in showReorderTypeSelectionDialog. Any other value leaves the sort unchanged
     * but still notifies the listener.
     */
    private static class ReorderDialogSingleSelectHandler extends  Handler {
        private final WeakReference<WfListSettingFragment> mActivity;
        public ReorderDialogSingleSelectHandler(WfListSettingFragment activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            WfListSettingFragment contentListActivity = mActivity.get();
            if (contentListActivity == null) {
                WFLog.d(TAG, "ReorderDialogSingleSelectHandler() - activity is null");
                return ;
            }

            // Dismissing here also nulls the dialog field (it is showing at this point), so the
            // next showReorderTypeSelectionDialog builds a new dialog.
            contentListActivity.dismissSelectionDialog();

            if (msg.what == 0) {
                contentListActivity.setSortByRecent(true);
            } else if (msg.what == 1) {
                contentListActivity.setSortByRecent(false);
            }
            // The listener is given the sort state read back from the base class, not the raw
            // msg.what.
            if (contentListActivity.mWfListSettingEventListener != null) {
                contentListActivity.mWfListSettingEventListener.onRequestUpdateSortByRecent(contentListActivity.isSortByRecent());
            }
        }

    }
    /**
     * Runs when the dialog is cancelled, including by a touch outside it, and closes it through
     * dismissSelectionDialog.
     */
    private static class ReorderDialogCancelHandler extends Handler {
        private final WeakReference<WfListSettingFragment> mActivity;
        public ReorderDialogCancelHandler(WfListSettingFragment activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            WFLog.d(TAG,"ReorderDialogCancelHandler()");
            WfListSettingFragment activityReference = mActivity.get();
            activityReference.dismissSelectionDialog();
        }
    }

    /**
     * Callbacks the host implements; the fragment calls them from onResume, the options menu
     * callbacks, the sort dialog and the drag animations.
     */
    public interface WfListSettingEventListener {
        public void onRequestUpdateMenu();
        public void onRequestUpdateDataModel();
        public void onRequestUpdateSortByRecent(boolean isSortByRecent);
        public void onPrepareOptionsMenu();
        public void onOptionsItemSelected(MenuItem item);
        public void onAnimateToRight(int targetPosition);
        public void onAnimateToLeft(int targetPosition);
        public void onRequestToNotifyAdapter();
    }

    /**
     * The host sets the starting empty slot here before driving runAnimation(source, target).
     */
    public void setVacantPosition(int pos) {
        mVacantPos = pos;
    }

    public void setWatchFaceLongClicked(boolean isClicked) {
        isLongClickOnItem = isClicked;
    }

    public void setWatchFaceClicked(boolean isClicked) {
        isClickOnItem = isClicked;
    }

    public void setWfListSettingEventListener(WfListSettingEventListener listener) {
        mWfListSettingEventListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        // Kept so onActivityCreated can look up the child views after creation.
        mView = inflater.inflate(R.layout.fragment_wf_list_setting, container, false);
        return mView;
    }

    public void setDataReady(boolean ready) {
        WFLog.i(TAG, "setDataReady() " + ready);
        mDataReady = ready;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WFLog.i(TAG, "onActivityCreated()");
        // Lookups happen here, so setAdapter, setWidthMaxItemCount, setEnableFragment and the
        // animation methods need this to have run first.
        mClockScrollView = mView.findViewById(R.id.clock_list_scrollview);
        mClockGridView = mView.findViewById(R.id.clock_setting_gridview);
        mProgressBarLayout = mView.findViewById(R.id.clocklist_loading_container);
        View featuredBtn = mView.findViewById(R.id.featured_watchface);
        // The featured button in the shared layout is always hidden on this screen.
        featuredBtn.setVisibility(View.GONE);
    }

    /**
     * set sortby menu
     */
    @Override
    public void loadSortBySettings(String tag) {
        super.loadSortBySettings(tag);
        if (getActivity() instanceof HMSecondFragmentActivity) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
    }

    /**
     * true shows the loading layout and hides the scroll view; false does the reverse. Nothing
     * changes when the loading layout is null, and the scroll view is only toggled together with
     * it.
     */
    private void showProgress(boolean state) {
        WFLog.d(TAG, "showProgress() - state : " + state);
        int gridView = View.VISIBLE;
        int progressBar = View.GONE;

        if (state) {
            gridView = View.GONE;
            progressBar = View.VISIBLE;
        }
        if (mProgressBarLayout != null) {

            mProgressBarLayout.setVisibility(progressBar);
            if (mClockScrollView != null) {
                mClockScrollView.setVisibility(gridView);
            }
        }
    }

    /**
     * set aod menu
     */
    public void setAodMenuVisible(boolean isAodOn, boolean visible) {
        if (mAodMenu != null) {
            int menuRes = isAodOn ? R.string.clocks_title_aod_off : R.string.clocks_title_aod_on;
            SpannableString s =
                    new SpannableString(getContext().getString(menuRes));
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
            mAodMenu.setTitle(s);
            mAodMenu.setVisible(visible);
        }
    }

    /**
     * First call creates the dialog, attaches both handlers, shows it and fills the list with
     * currentSelectedIndex preselected. If a dialog exists but is hidden, it is reshown with the
     * list refilled; if it is already showing, nothing happens. The reuse branch is reached when
     * setEnableFragment(false) dismissed it without clearing the field, because
     * dismissSelectionDialog nulls it.
     */
    public void showReorderTypeSelectionDialog(int currentSelectedIndex) {
        WFLog.i(TAG,"showReorderTypeSelectionDialog()");
        ArrayList<String> reorderTypeList = new ArrayList<>();
        reorderTypeList.add(getContext().getResources().getString(R.string.clocks_sort_by_recent));
        reorderTypeList.add(getContext().getResources().getString(R.string.clocks_sort_by_custom));

        if (mReorderTypeSelectionDialog == null) {
            mReorderTypeSelectionDialog = new CustomDialog(getContext(), 26, true, false);
            mReorderTypeSelectionDialog.setTitleText(getContext()
                    .getResources().getString(R.string.clocks_title_sort_by));
            mReorderTypeSelectionDialog.setCanceledOnTouchOutside(true);
            mReorderTypeSelectionDialog.setCancelHandler(mReorderDialogCancelHandler);
            mReorderTypeSelectionDialog.setSingleSelectHandler(mReorderDialogSingleSelectHandler);
            mReorderTypeSelectionDialog.show();
            // The list is filled after show() on every display, so the preselected entry follows
            // the latest currentSelectedIndex.
            mReorderTypeSelectionDialog.setListAdapter_custom_dialog(getContext(), reorderTypeList,
                    currentSelectedIndex, SORT_BY_ITEM_SIZE);
        } else if (!mReorderTypeSelectionDialog.isShowing()) {
            mReorderTypeSelectionDialog.setCancelHandler(mReorderDialogCancelHandler);
            mReorderTypeSelectionDialog.show();
            mReorderTypeSelectionDialog.setListAdapter_custom_dialog(getContext(), reorderTypeList,
                    currentSelectedIndex, SORT_BY_ITEM_SIZE);
        }
        WFLog.d(TAG, "showReorderTypeSelectionDialog - currentSelectedIndex: " + currentSelectedIndex);
    }

    /**
     * The adapter is cast to ListAdapter, so passing any other Adapter throws ClassCastException.
     */
    public void setAdapter(Adapter adapter) {
        WFLog.i(TAG, "setAdapter adapter " + adapter);
        mClockGridView.setAdapter((ListAdapter) adapter);
    }

    @Override
    public void setWidthMaxItemCount(int count) {
        WFLog.i(TAG, "setWidthMaxItemCount count " + count);
        // The same count also becomes the grid's column count.
        super.setWidthMaxItemCount(count);
        mClockGridView.setNumColumns(count);
    }

    /**
     * Disabling dims the grid to 40% alpha, hides the loading layout and dismisses an open sort
     * dialog. Enabling restores full alpha and shows the loading layout until setDataReady(true).
     * In both cases the attached child views get the same enabled state.
     */
    public void setEnableFragment(boolean bEnable) {
        WFLog.d(TAG, "setEnableFragment layout :: "+ mClockGridView + "   bEnable :: " + bEnable);
        mClockGridView.setEnabled(bEnable);
        mClockGridView.setAlpha(bEnable ? 1 : 0.4f);
        if (!bEnable) {
            showProgress(false);
            if (mReorderTypeSelectionDialog != null) {
                mReorderTypeSelectionDialog.dismiss();
            }
        } else {
            showProgress(!mDataReady);
        }

        setGridViewChildren(bEnable);
    }

    /**
     * Only children attached at call time are changed; views the grid creates later are not
     * touched here.
     */
    public void setGridViewChildren(boolean bEnable) {
        WFLog.i(TAG, "setGridViewChildren mClockGridView.getChildCount() :: "+mClockGridView.getChildCount());
        for (int i = 0; i < mClockGridView.getChildCount(); i++) {
            if (mClockGridView.getChildAt(i) != null) {
                mClockGridView.getChildAt(i).setEnabled(bEnable);
                mClockGridView.getChildAt(i).setClickable(bEnable);
                mClockGridView.getChildAt(i).setFocusable(bEnable);
            }
        }
    }


    /**
     * Used when the empty slot lies before the target. For each i from mVacantPos+1 up to
     * targetPosition, child i-1 slides in from child i's position, child i is hidden and becomes
     * the vacancy. Example: vacancy 2, target 4 gives steps i=3 and i=4, and the vacancy ends at
     * 4. A missing child stops the walk, leaving mVacantPos at the last completed step.
     */
    protected void animateToLeft(int sourcePosition, int targetPosition) {
        int i = mVacantPos;
        while (++i <= targetPosition) {
            WFLog.i(TAG, "animateToLeft() - sourcePosition : " + sourcePosition + " / targetPosition : " + targetPosition + " / i : " + i);
            if (mClockGridView.getChildAt(i) == null) {
                WFLog.e(TAG, "animateToLeft() - mClockGridView.getChildAt(i) == null");
                return;
            }
            if (mClockGridView.getChildAt(i - 1) == null) {
                WFLog.e(TAG, "animateToLeft() - mClockGridView.getChildAt(i - 1) == null");
                return;
            }

            WFLog.d(TAG, "animateToLeft() - mClockGridView.getChildCount() : " + mClockGridView.getChildCount());
            float fromX = mClockGridView.getChildAt(i).getX();
            float fromY = mClockGridView.getChildAt(i).getY();

            float toX = mClockGridView.getChildAt(i - 1).getX();
            float toY = mClockGridView.getChildAt(i - 1).getY();

            // For each step, the host is told the slot index and asked to notify its adapter
            // before the animation starts.
            if (mWfListSettingEventListener != null) {
                mWfListSettingEventListener.onAnimateToLeft(i);
            }

            if (mWfListSettingEventListener != null) {
                mWfListSettingEventListener.onRequestToNotifyAdapter();
            }

            // Starting offset (fromX - toX) puts child i-1 where child i is drawn, then it glides
            // to its own slot in 200 ms. Example: child i at x=300 and child i-1 at x=100 gives a
            // start offset of +200.
            mSnakeAnim = new TranslateAnimation(fromX - toX, 0, fromY - toY, 0);
            mSnakeAnim.setDuration(200);
            mClockGridView.getChildAt(i - 1).startAnimation(mSnakeAnim);
            mClockGridView.getChildAt(i - 1).setVisibility(View.VISIBLE);
            mClockGridView.getChildAt(i).setVisibility(View.INVISIBLE);
            mVacantPos = i;
        }
    }

    /**
     * Used after an item is placed first: from position-1 down to 0, child i+1 starts at child i's
     * location and slides one slot on. Then child 0 fades in over 500 ms. Example: position 3
     * animates children 3, 2 and 1 from slots 2, 1 and 0. A missing child stops the slide loop
     * early.
     */
    private void animateRecent(int position) {
        WFLog.i(TAG, "animateRecent() - targetpos : " + position + ", count : " + mClockGridView.getChildCount());

        for (int i = position - 1; i >= 0; i--) {
            if (mClockGridView.getChildAt(i) == null) {
                WFLog.e(TAG, "animateRecent() - mClockGridView.getChildAt(i) == null");
                return;
            }
            if (mClockGridView.getChildAt(i + 1) == null) {
                WFLog.e(TAG, "animateRecent() - mClockGridView.getChildAt(i + 1) == null");
                return;
            }

            float fromX = mClockGridView.getChildAt(i).getX();
            float fromY = mClockGridView.getChildAt(i).getY();

            float toX = mClockGridView.getChildAt(i + 1).getX();
            float toY = mClockGridView.getChildAt(i + 1).getY();
            Animation SnakeAnim = new TranslateAnimation(fromX - toX, 0, fromY - toY, 0);
            SnakeAnim.setDuration(200);
            mClockGridView.getChildAt(i + 1).startAnimation(SnakeAnim);

        }
        Animation firstnewitemalphaAnim = new AlphaAnimation(0.0f, 1.0f);
        firstnewitemalphaAnim.setDuration(500);
        mClockGridView.getChildAt(0).startAnimation(firstnewitemalphaAnim);

    }

    /**
     * Mirror of animateToLeft for an empty slot after the target. For each i from mVacantPos-1
     * down to targetPosition, child i+1 slides in from child i, and child i is hidden. Unlike the
     * left walk, no adapter notification is requested. The vacancy is set to targetPosition after
     * the loop, even if a missing child broke it early. Example: vacancy 4, target 1 gives steps
     * 3, 2 and 1.
     */
    private void animateToRight(int sourcePosition, int targetPosition) {
        int i = mVacantPos;
        while (--i >= targetPosition) {
            WFLog.i(TAG, "animateToRight() - sourcePosition : " + sourcePosition + " / targetPosition : " + targetPosition + " / i : " + i);
            if (mClockGridView.getChildAt(i) == null) {
                WFLog.e(TAG, "animateToRight() - mClockGridView.getChildAt(i) == null");
                break;
            }
            if (mClockGridView.getChildAt(i + 1) == null) {
                WFLog.e(TAG, "animateToRight() - mClockGridView.getChildAt(i + 1) == null");
                break;
            }

            WFLog.d(TAG, "animateToRight() - mClockGridView.getChildCount() : " + mClockGridView.getChildCount());
            float fromX = mClockGridView.getChildAt(i).getX();
            float fromY = mClockGridView.getChildAt(i).getY();

            float toX = mClockGridView.getChildAt(i + 1).getX();
            float toY = mClockGridView.getChildAt(i + 1).getY();

            if (mWfListSettingEventListener != null) {
                mWfListSettingEventListener.onAnimateToRight(i);
            }

            mSnakeAnim = new TranslateAnimation(fromX - toX, 0, fromY - toY, 0);
            mSnakeAnim.setDuration(200);
            mClockGridView.getChildAt(i + 1).startAnimation(mSnakeAnim);
            mClockGridView.getChildAt(i + 1).setVisibility(View.VISIBLE);
            mClockGridView.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        mVacantPos = targetPosition;
    }

    /**
     * Slides existing items along, then brings the scroll view back to the top where child 0 fades
     * in.
     */
    public void runAnimation(int position) {
        animateRecent(position);
        smoothScrollToEnd();
    }

    /**
     * Scrolls to the top (0, 0), and only when the view is not already there.
     */
    private void smoothScrollToEnd() {
        int currScrollY = mClockScrollView.getScrollY();
        if (currScrollY > 0) {
            mClockScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onStart() {
        WFLog.i(TAG,"onStart()");
        FragmentActivity activity = getActivity();
        WFLog.i(TAG,"onStart() activty: "+activity);
        // Only ever sets the flag to true, and does so before super.onStart() runs.
        if (activity != null && activity instanceof HMSecondFragmentActivity) {
            setSecondDepth(true);
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG,"onDestroy()");
        super.onDestroy();
        // The listener is cleared first so no host callbacks run during teardown; the dialog is
        // closed and all view references are dropped.
        mWfListSettingEventListener = null;
        if (mReorderTypeSelectionDialog != null && mReorderTypeSelectionDialog.isShowing()) {
            mReorderTypeSelectionDialog.dismiss();
        }
        mReorderTypeSelectionDialog = null;
        mView = null;
        mClockScrollView = null;
        mClockGridView = null;
        mProgressBarLayout = null;
        mViewUnderDrag = null;

    }

    @Override
    public void onResume() {
        WFLog.i(TAG,"onResume()");
        // Each resume asks the host to refresh its data, then its menu.
        if (mWfListSettingEventListener != null) {
            mWfListSettingEventListener.onRequestUpdateDataModel();
            mWfListSettingEventListener.onRequestUpdateMenu();
        }
        super.onResume();
    }

    /**
     * Direction comes from comparing the current vacancy with the target; when they are equal,
     * nothing moves. sourcePosition is only passed on for logging.
     */
    public void runAnimation(int sourcePosition, int targetPosition) {
        WFLog.i(TAG,"runAnimation() "+sourcePosition+" "+targetPosition);
        if (mVacantPos < targetPosition) {
            animateToLeft(sourcePosition, targetPosition);
        } else if (mVacantPos > targetPosition) {
            animateToRight(sourcePosition, targetPosition);
        }
    }

    public void setGridViewVisibility(View container) {
        WFLog.i(TAG,"setGridViewVisibility() "+container);
        // Posted to the container's message queue so it runs later on the UI thread. It makes
        // every attached child visible, undoing the INVISIBLE slots left by drag animations, and
        // stops at the first null child.
        container.post(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                while (true) {
                    if (mClockGridView.getChildAt(i) == null) {
                        break;
                    } else {
                        mClockGridView.getChildAt(i).setVisibility(View.VISIBLE);
                        i++;
                    }
                }
            }
        });
    }


    /**
     * Auto-scroll while dragging, using child 0's height as the item height. A touch within 40% of
     * that height from the top scrolls up 30 px; one within 40% of the bottom scrolls down 20 px.
     * Example: item height 200 gives zones y < 80 and y > viewHeight - 80. Nothing happens when
     * the grid has no children.
     */
    public void smoothScroll() {
        WFLog.i(TAG,"smoothScroll()");
        View itemView = mClockGridView.getChildAt(0);
        if (null != itemView) {
            Point pos = mClockScrollView.getTouchPoint();
            int height = itemView.getHeight();
            if (pos.y < height * 0.4) {
                mClockScrollView.smoothScrollBy(0, -30);
            } else if ((pos.y) > (mClockScrollView.getHeight() - height * 0.4)) {
                mClockScrollView.smoothScrollBy(0, 20);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        WFLog.i(TAG,"onCreateOptionsMenu()");
        super.onCreateOptionsMenu(menu, inflater);
        // Cleared before inflating so items added earlier are dropped and this menu's items are
        // not doubled.
        menu.clear();

        inflater.inflate(R.menu.menu_clock_pop_watch_face, menu);
        mUninstall = menu.findItem(R.id.menu_uninstall);
        mShare = menu.findItem(R.id.menu_share);
        mManage = menu.findItem(R.id.menu_manage_watchface);
        mSortByMenu = menu.findItem(R.id.menu_sortby);
        mAodMenu = menu.findItem(R.id.menu_aod);
        mCancelMenuPop = menu.findItem(R.id.menu_uninstall_clock_done);

        // Every inflated title is rewrapped with a white color span.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
            item.setTitle(s);
        }
    }

    /**
     * When disabled, all six cached items are hidden; otherwise visibility is decided by
     * showMenuItem.
     */
    public void prepareOptionsMenu(boolean isMenuEnable, boolean isAodOn, boolean isUninstallVisible) {
        WFLog.i(TAG, "prepareOptionsMenu");
        if (isMenuEnable) {
            showMenuItem(isAodOn, isUninstallVisible);
        } else {
            if (mSortByMenu != null) {
                mSortByMenu.setVisible(false);
            }
            if (mAodMenu != null) {
                mAodMenu.setVisible(false);
            }
            if (mManage != null) {
                mManage.setVisible(false);
            }
            if (mShare != null) {
                mShare.setVisible(false);
            }
            if (mCancelMenuPop != null) {
                mCancelMenuPop.setVisible(false);
            }
            if (mUninstall != null) {
                mUninstall.setVisible(false);
            }
        }
    }

    /**
     * Uninstall and share follow the same flag. AOD is shown only when the base reports support,
     * and its title is still updated when hidden. Sort-by is always shown and the done item is
     * always hidden; manage is left as it was.
     */
    public void showMenuItem(boolean isAodOn, boolean isUninstallVisible) {
        WFLog.i(TAG,"showMenuItem()");
        if (mUninstall != null) {
            mUninstall.setVisible(isUninstallVisible);
        }
        if (mShare != null) {
            mShare.setVisible(isUninstallVisible);
        }

        if (isSupportAodFeature()) {
            setAodMenuVisible(isAodOn, true);
        } else {
            setAodMenuVisible(isAodOn, false);
        }

        if (mSortByMenu != null) {
            mSortByMenu.setVisible(true);
        }
        if (mCancelMenuPop != null) {
            mCancelMenuPop.setVisible(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        WFLog.i(TAG,"onOptionsItemSelected");
        // The host handles the item first; the base class result is then returned.
        mWfListSettingEventListener.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        WFLog.i(TAG,"onPrepareOptionsMenu");
        // super is not called; the host decides visibility, normally by calling back into
        // prepareOptionsMenu.
        mWfListSettingEventListener.onPrepareOptionsMenu();
    }

    public void dismissSelectionDialog() {
        WFLog.i(TAG,"dismissDialog");
        // The dialog reference is cleared only when it was showing, so a dialog that is already
        // hidden is kept for reuse.
        if (mReorderTypeSelectionDialog != null && mReorderTypeSelectionDialog.isShowing()) {
            mReorderTypeSelectionDialog.dismiss();
            mReorderTypeSelectionDialog = null;
        }
    }


}
