/*
 * Runs a watch face category screen: it inflates the layout, installs a custom toolbar as the
 * support action bar, and registers itself and two child fragments with the MainUiControl
 * singleton, which calls back to set the toolbar, start screens and refresh menu state. Options
 * menu items are shown only when WatchfaceUtils.canWFTabBeEnabled is true, and Share additionally
 * depends on the cached isDownloadedWatchfaceExisted flag. A scroll-to-top button appears on the
 * first drag move and is hidden through a Handler, either at once near the top or three seconds
 * after the finger lifts via a Timer. A single-choice dialog writes the sort preference, and
 * onDestroy removes the listener, dismisses the dialog and cancels pending hides.
 */
package com.samsung.android.gearoplugin.watchface.presenter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.view.WfWatchfacesSettingsFragment;
import com.samsung.android.gearoplugin.watchface.view.manage.WfManageFragment;
import com.samsung.android.gearoplugin.watchface.view.share.WfShareListFragment;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class N_WfCategoryFragment extends WfCategoryFragment implements IBackPressListener {
    private static final String TAG = N_WfCategoryFragment.class.getSimpleName();
    /**
     * Passed unchanged to CustomDialog.setListAdapter_custom_dialog with the sort options.
     */
    private static final int SORT_BY_ITEM_SIZE = 17;
    /**
     * The dialog index of the recent option; it matches the position of clocks_sort_by_recent in
     * the dialog's item list.
     */
    private static final int COMMON_INDEX_ZERO = 0;
    /**
     * The dialog index of the custom option; it matches the position of clocks_sort_by_custom in
     * the dialog's item list.
     */
    private static final int COMMON_INDEX_ONE = 1;
    private View mView;
    private MenuItem mManage = null;
    private MenuItem mWatchfaceOrder = null;
    private MenuItem mShare = null;
    private MenuItem mSettings = null;
    private MenuItem mSearchItem = null;
    private CustomDialog mReorderTypeSelectionDialog = null;
    /**
     * Last download state passed to the public setShareOptionMenuVisibility; it decides Share
     * visibility whenever isConnected is true.
     */
    private boolean isDownloadedWatchfaceExisted = false;
    private ImageButton mScrollToTopButton;
    private LinearLayout mPreviewLayout = null;
    private LinearLayout mListLayout = null;
    /**
     * Cached tab-enabled flag from the last public setShareOptionMenuVisibility call; when false,
     * Share simply follows the general menu visibility.
     */
    private boolean isConnected = false;
    /**
     * Becomes true on the first onPrepareOptionsMenu and is never reset; onResume refreshes the
     * menu only after this.
     */
    private boolean isOptionMenuReady = false;
    private TimerTask mTimerTask = null;
    private Timer mTimer = null;
    /**
     * True from the first ACTION_MOVE of a drag until the finger lifts or a scroll change happens
     * below the top, so the button is shown only once per drag.
     */
    private boolean isScrolling = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * Timer thread posts here instead of touching the view; msg.what carries View.VISIBLE or
     * View.GONE.
     */
    private Handler mGoToTopButtonDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int visibility = msg.what;
            if (mScrollToTopButton != null) {
                mScrollToTopButton.setVisibility(visibility);
            }
        }
    };
    private Handler mReorderDialogCancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            WFLog.d(TAG, "mReorderDialogCancelHandler");
            // Only ever registered on the dialog after it has been created in
            // showReorderTypeSelectionDialog.
            mReorderTypeSelectionDialog.dismiss();
        }
    };
    private Handler mReorderDialogSingleSelectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mReorderTypeSelectionDialog.dismiss();
            WFLog.d(TAG, "mReorderDialogSingleSelectHandler msg.what : " + msg.what);
            // msg.what is the chosen row index; 0 selects recent and 1 selects custom, matching
            // the item order built in showReorderTypeSelectionDialog. Any other index only
            // dismisses the dialog.
            if (msg.what == COMMON_INDEX_ZERO) {
                updateSortByRecent(true);
                SALogUtil.insertSALog("162", 1624L, "Popup_Most recent first");
            } else if (msg.what == COMMON_INDEX_ONE) {
                updateSortByRecent(false);
                SALogUtil.insertSALog("162", 1625L, "Popup_Custom");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected are never called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_n_wf_category, container, false);
        initViews(view);
        return view;
    }

    /**
     * Called through the MainUiControl listener; it needs initViews to have assigned mToolbar and
     * the custom view fields, and returns early otherwise.
     */
    private void setToolbar(String title, String watchLogoName, boolean isNewTitleView,
                            View.OnClickListener clickListener) {
        if(mToolbar == null) {
            WFLog.e(TAG, "mToolbar null !!!!!");
            return;
        }
        WFLog.d(TAG, "setToolbar() starts...");
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // The drawer view is detached from the toolbar before the toolbar becomes the action bar;
        // if no such child exists, findViewById yields null.
        View drawer = mToolbar.findViewById(R.id.drawer_layout);
        mToolbar.removeView(drawer);
        // Nothing is configured while the activity is gone or finishing, including the click
        // listener and the title or logo.
        if (appCompatActivity != null && !appCompatActivity.isFinishing()) {
            appCompatActivity.setSupportActionBar(mToolbar);
            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
                appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
                appCompatActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
                // The custom view replaces the default title, so it is sized to fill the whole
                // action bar.
                appCompatActivity.getSupportActionBar().setCustomView(mToolbarCustomView,
                        new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.MATCH_PARENT,
                                ActionBar.LayoutParams.MATCH_PARENT));
                mToolbar.inflateMenu(R.menu.menu_n_watch_face_categoryview);
                // Refreshes the cached download and tab flags right after the menu is inflated
                // into the toolbar; the method also invalidates the options menu.
                setShareOptionMenuVisibility(MainUiControl.getInstance().checkDownloadedWatchface(),
                        WatchfaceUtils.canWFTabBeEnabled(getContext()));

            }
            mDrawerNavIconLayout.setOnClickListener(clickListener);
            // The logo needs both a name and the new title style; in every other case the plain
            // text title is shown and the logo is hidden.
            if ((watchLogoName != null) && isNewTitleView) {
                HostManagerUtils.setLayoutWidthForSpinnerLogo(appCompatActivity,
                        watchLogoName, mWatchLogoView);
                mWatchLogoView.setImageDrawable(appCompatActivity.getDrawable(
                        HostManagerUtils.getImageForSpinnerLogo(appCompatActivity,
                                watchLogoName, mWatchLogoView)));
                mWatchLogoView.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.GONE);
            } else {
                mTitleText.setVisibility(View.VISIBLE);
                mWatchLogoView.setVisibility(View.GONE);
                mTitleText.setText(title);
            }
            TooltipCompat.setTooltipText(mDrawerNavIconLayout,
                    getResources().getString(R.string.nav_drawer_label));
        }

    }

    /**
     * Must run before any other method that touches mToolbar, mView or the title views, since it
     * assigns them all.
     */
    @Override
    protected void initViews(View view) {
        int marginHorizontal = HostManagerUtils.measureWidthMargin(getContext());
        mView = view;
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mCategoryViewLayout =(RelativeLayout) mView.findViewById(R.id.categoryview_layout);
        // The top padding equals the status bar height, so content starts below the status bar
        // while the toolbar background stays transparent.
        mCategoryViewLayout.setPadding(0,HostManagerUtils.getStatusBarHeight(getContext()),0,0);
        mPreviewLayout = (LinearLayout) mView.findViewById(R.id.clock_category_preview_layout);
        mListLayout = (LinearLayout) mView.findViewById(R.id.clock_category_list_layout);
        // Only the list layout gets side margins here; the preview layout gets matching padding
        // only in onConfigurationChanged.
        mListLayout.setPadding(marginHorizontal, 0, marginHorizontal, 0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mToolbarCustomView =
                LayoutInflater.from(getActivity()).inflate
                        (R.layout.toolbar_layout_n_watchface, null, false);
        mTitleText = (LargeSizeTextView) mToolbarCustomView.findViewById(R.id.tvActionTitle);
        mDrawerNavIconLayout =
                (FrameLayout) mToolbarCustomView.findViewById(R.id.navigation_icon_layout);
        mWatchLogoView = (ImageView) mToolbarCustomView.findViewById(R.id.watch_logo_view);
        mNewBadge = (TextView) mToolbarCustomView.findViewById(R.id.badge_view);
        // Flag from the superclass, set only after every toolbar view field is assigned.
        isViewCreated = true;

        NestedScrollView mScrollView = (NestedScrollView) mView.findViewById(R.id.scroll_view);
        // When the layout has no scroll view, the button gets no listener and the auto hide logic
        // is never attached.
        if (mScrollView != null) {
            mScrollView.setSmoothScrollingEnabled(true);
            mScrollToTopButton = (ImageButton) mView.findViewById(R.id.scroll_to_top);
            mScrollToTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fullScroll jumps focus to the top, and smoothScrollTo(0, 0) then animates
                    // the offset to zero.
                    mScrollView.fullScroll(View.FOCUS_UP);
                    mScrollView.smoothScrollTo(0, 0);
                    // Clearing the pending timer and any queued VISIBLE message first makes the
                    // GONE message below the final state.
                    cancelTimerAndHandlerForGoToTopButton();
                    mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                }
            });
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // Resetting here lets the next drag show the button again.
                            isScrolling = false;
                            // Only one hide task is kept: the previous one is cancelled before a
                            // new one is scheduled.
                            cancelTimerAndHandlerForGoToTopButton();
                            // hide the button again once the user has stopped touching for a while
                            mTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (mGoToTopButtonDismissHandler != null) {
                                        WFLog.d(TAG, "mTimerTask");
                                        mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                                    }
                                }
                            };
                            // A cancelled Timer cannot schedule again, so a fresh Timer is built
                            // on every lift.
                            mTimer = new Timer();
                            // Hides the button 3000 ms after the finger lifts, unless a new drag
                            // or a tap cancels it first.
                            mTimer.schedule(mTimerTask, 3000);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Only the first move of a drag shows the button and cancels the
                            // pending hide; later moves in the same drag do nothing.
                            if (isScrolling == false) {
                                isScrolling = true;
                                cancelTimerAndHandlerForGoToTopButton();
                                if (mGoToTopButtonDismissHandler != null) {
                                    mGoToTopButtonDismissHandler.sendEmptyMessage(View.VISIBLE);
                                }
                            }
                            break;
                    }
                    // Returning false leaves the touch unconsumed, so the scroll view still
                    // scrolls normally.
                    return false;
                }
            });
            mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                           int oldScrollX, int oldScrollY) {
                    // An offset of 10 px or less counts as the top; for example scrollY 6 hides
                    // the button at once, while scrollY 200 only clears isScrolling.
                    if (scrollY <= 10) {
                        cancelTimerAndHandlerForGoToTopButton();
                        if (mGoToTopButtonDismissHandler != null) {
                            mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                        }
                    } else {
                        // Clearing the flag after a scroll change means the next ACTION_MOVE shows
                        // the button again and cancels the pending hide.
                        if (isScrolling != false) {
                            isScrolling = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Public entry point that jumps to the top by running the button's click handler; it does
     * nothing before initViews has stored mView.
     */
    public void scrollUP() {
        if (mView == null) {
            return;
        }
        // Looks the button up lazily when initViews has not stored it.
        if (mScrollToTopButton == null) {
            mScrollToTopButton = (ImageButton) mView.findViewById(R.id.scroll_to_top);
        }
        mScrollToTopButton.performClick();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFLog.d(TAG, "onConfigurationChangedd()");
        // The margin is measured again for the new screen width, so both layouts get fresh side
        // padding after rotation or resizing.
        int marginHorizontal = HostManagerUtils.measureWidthMargin(getContext());
        mPreviewLayout = (LinearLayout) mView.findViewById(R.id.clock_category_preview_layout);
        mListLayout = (LinearLayout) mView.findViewById(R.id.clock_category_list_layout);
        mPreviewLayout.setPadding(marginHorizontal, 0, marginHorizontal, 0);
        mListLayout.setPadding(marginHorizontal, 0, marginHorizontal, 0);
    }

    /**
     * Cancelling the Timer drops its scheduled task; removeCallbacksAndMessages(null) then drops
     * every queued visibility message, so no earlier show or hide can land after this call.
     */
    private void cancelTimerAndHandlerForGoToTopButton() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if(mGoToTopButtonDismissHandler != null) {
            mGoToTopButtonDismissHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Wires the fragment into MainUiControl; the listener is registered under key 20 and removed
     * with the same key in onDestroy.
     */
    @Override
    protected void initControls() {
        MainUiControl.getInstance().setContext(HostManagerApplication.getAppContext());
        MainUiControl.getInstance().addListener(20, new MainUiControl.MainUiControlListener() {
            @Override
            public void onRequestStartActivity(int startActivityNumber, Navigator.IntentHandler handler) {
                startActivity(startActivityNumber, handler);
            }

            @Override
            public void onRequestSetToolbar(String title, String watchLogoName,
                                            boolean isNewTitleView, View.OnClickListener clickListener) {
                setToolbar(title, watchLogoName, isNewTitleView, clickListener);
            }

            // Toolbar visibility requests are ignored by this screen.
            @Override
            public void onRequestShowToolBar(boolean isShow) {
                //nothing to do
            }

            @Override
            public void onRequestUpdateIdleWatch(ClocksSetup clockSetup) {
                setToolbarClockImage(clockSetup);
            }

            @Override
            public void onRequestToUpdateDownloadExist(boolean isDownloadExist) {
                WFLog.i(TAG, "onRequestToUpdateDownloadExist - " + isDownloadExist);
                setShareOptionMenuVisibility(isDownloadExist, WatchfaceUtils.canWFTabBeEnabled(getContext()));
            }

            @Override
            public void onRequestToUpdateUPSMode(boolean isUPSMode) {
                // The UPS flag itself is unused; the menu is re-evaluated from the current
                // canWFTabBeEnabled result and the cached flags.
                setShareOptionMenuVisibility();
            }
        });
        MainUiControl.getInstance().setUI(20, this);


        // findFragmentById returns null when no child fragment has this id, and the result is
        // handed to MainUiControl as is.
        Fragment wfListFragment = getChildFragmentManager().findFragmentById(R.id.wf_list_fragment);
        MainUiControl.getInstance().setUI(22, wfListFragment);

        Fragment myWFCategoryView = getChildFragmentManager().findFragmentById(R.id.wf_category_view);
        MainUiControl.getInstance().setUI(23, myWFCategoryView);
        initPreviewControl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connection and download state may have changed while paused, so both are re-read, but
        // only once the menu has been prepared at least once.
        if (isOptionMenuReady) {
            setShareOptionMenuVisibility(MainUiControl.getInstance().checkDownloadedWatchface(),
                    WatchfaceUtils.canWFTabBeEnabled(getContext()));
        }
    }

    @Override
    protected void updatePreview() {
        // Hands the current preview fragment to MainUiControl under key 21 whenever the preview is
        // refreshed.
        MainUiControl.getInstance().setUI(21, getPreviewFragment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WFLog.dw(TAG, "onDestroy()");
        // A stored value of 0 is logged as Recent; any other value is logged as Custom.
        int isSortByRecent = WatchfaceUtils.getSortByRecent(getContext());
        SALogUtil.registerPrefDetailSALog(getContext(), "1634",
                (isSortByRecent == 0) ? "Recent" : "Custom");
        // A showing dialog is dismissed so its window does not outlive the fragment; the field is
        // then cleared so a later show builds a new dialog.
        if (mReorderTypeSelectionDialog != null && mReorderTypeSelectionDialog.isShowing()) {
            mReorderTypeSelectionDialog.dismiss();
        }
        mReorderTypeSelectionDialog = null;
        // Removing the listener stops MainUiControl from calling setToolbar or startActivity on a
        // destroyed fragment.
        MainUiControl.getInstance().removeListener(20);
        cancelTimerAndHandlerForGoToTopButton();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated invalidateOptionsMenu calls from adding the same items
        // twice.
        menu.clear();
        inflater.inflate(R.menu.menu_n_watch_face_categoryview, menu);
        mManage = menu.findItem(R.id.menu_manage_watchfaces);
        mWatchfaceOrder = menu.findItem(R.id.menu_watchface_order);
        mShare = menu.findItem(R.id.menu_share);
        // Share starts from the cached download flag; setShareOptionMenuVisibility below may
        // override it.
        mShare.setVisible(isDownloadedWatchfaceExisted);
        mSettings = menu.findItem(R.id.menu_settings);
        mSettings = menu.findItem(R.id.menu_settings);
        mSearchItem = menu.findItem(R.id.wf_search_item);
        // Search visibility depends only on platform support and is never changed by the
        // connection-based visibility methods.
        if (!HostManagerUtils.isSearchSupport()) {
            mSearchItem.setVisible(false);
        } else {
            mSearchItem.setVisible(true);
        }
        // Each title is wrapped in a white ForegroundColorSpan over its full length, so every
        // item, including overflow items, is drawn in white.
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            String strMenuItem = menu.getItem(index).getTitle().toString();
            SpannableString spannableString = new SpannableString(strMenuItem);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                    spannableString.length(), 0);
            item.setTitle(spannableString);
        }
        setShareOptionMenuVisibility();
        int isSortByRecent = WatchfaceUtils.getSortByRecent(getContext());
        SALogUtil.registerPrefDetailSALog(getContext(), "1634",
                (isSortByRecent == 0) ? "Recent" : "Custom");
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Toggles Manage, Order, Share and Settings together; each item is null until
     * onCreateOptionsMenu has run, hence the checks.
     */
    private void setOptionMenuConnectionVisivility(Boolean show) {
        if (mManage != null) {
            mManage.setVisible(show);
        }
        if (mWatchfaceOrder != null) {
            mWatchfaceOrder.setVisible(show);
        }
        if (mShare != null) {
            mShare.setVisible(show);
        }
        if (mSettings != null) {
            mSettings.setVisible(show);
        }
        if (mToolbar != null) {
            // Closes an open overflow so it does not keep showing items whose visibility just
            // changed.
            mToolbar.hideOverflowMenu();
        }
    }

    /**
     * Caches both flags, applies them, then invalidates the menu so onCreateOptionsMenu rebuilds
     * it from the cached values.
     */
    public void setShareOptionMenuVisibility(boolean isDownloadedWatchfaceExisted, boolean isWFTabBeEnabled) {
        WFLog.dw(TAG, "setShareOptionMenuVisibility : " + isDownloadedWatchfaceExisted +
                "   isWFTabBeEnabled : " + isWFTabBeEnabled);
        this.isDownloadedWatchfaceExisted = isDownloadedWatchfaceExisted;
        isConnected = isWFTabBeEnabled;
        setShareOptionMenuVisibility();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * The general visibility comes from a fresh canWFTabBeEnabled call, not from isConnected. For
     * example, tab enabled, isConnected true and no downloads gives Manage, Order and Settings
     * visible and Share hidden.
     */
    private void setShareOptionMenuVisibility() {
        Boolean show = WatchfaceUtils.canWFTabBeEnabled(getContext());
        setOptionMenuConnectionVisivility(show);
        // When isConnected is false, Share keeps the general visibility set just above.
        if (!isConnected) {
            return;
        }
        if (mShare != null) {
            mShare.setVisible(isDownloadedWatchfaceExisted);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        WFLog.i(TAG, "onOptionsItemSelected() " + item.getItemId());
        switch (item.getItemId()) {
            case R.id.menu_manage_watchfaces: {
                SALogUtil.insertSALog("162", 1620L, "Manage watch faces");
                Navigator.startSecondLvlFragment(getActivity(), WfManageFragment.class, null);
                break;
            }
            case R.id.menu_settings: {
                SALogUtil.insertSALog("162", 1634L, "Watch face Settings");
                Navigator.startSecondLvlFragment(getActivity(), WfWatchfacesSettingsFragment.class, null);
                break;
            }
            // Share starts its screen before logging, unlike the other cases.
            case R.id.menu_share:
                Navigator.startActivityFromResult(getActivity(), WfShareListFragment.class, null);
                SALogUtil.insertSALog("162", 1623L, "Share");
                break;
            case R.id.menu_watchface_order:
                SALogUtil.insertSALog("162", 1622L, "Watch face order");
                // The stored sort preference preselects the matching row, so 0 marks recent and 1
                // marks custom.
                int sortByRecent = WatchfaceUtils.getSortByRecent(getContext());
                showReorderTypeSelectionDialog(sortByRecent);
                break;
            case R.id.wf_search_item: {
                Navigator.startSearchActivity(getActivity());
                break;
            }
        }
        // Every item, handled or not, is also passed to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Only the first preparation asks MainUiControl to update the toolbar; later preparations
        // do nothing.
        if (false == isOptionMenuReady) {
            isOptionMenuReady = true;
            MainUiControl.getInstance().updateToolbar();
        }
    }


    /**
     * The item order is fixed, recent then custom, because both the preselected index and the
     * select handler's msg.what use these positions.
     */
    public void showReorderTypeSelectionDialog(int sortByRecent) {
        WFLog.dw(TAG, "showReorderTypeSelectionDialog() - " + sortByRecent);
        ArrayList<String> items = new ArrayList<String>();
        items.add(getContext().getResources().getString(R.string.clocks_sort_by_recent));
        items.add(getContext().getResources().getString(R.string.clocks_sort_by_custom));
        // The dialog is built once and reused; the single-select handler is attached only at
        // creation and stays attached.
        if (mReorderTypeSelectionDialog == null) {
            mReorderTypeSelectionDialog = new CustomDialog(getContext(), 26, true, false);
            mReorderTypeSelectionDialog.setTitleText(getContext().getResources().getString(R.string.clocks_title_sort_by));
            mReorderTypeSelectionDialog.setCanceledOnTouchOutside(true);
            mReorderTypeSelectionDialog.setCancelHandler(mReorderDialogCancelHandler);
            mReorderTypeSelectionDialog.setSingleSelectHandler(mReorderDialogSingleSelectHandler);
            // The dialog is shown before its list adapter is set, in both branches.
            mReorderTypeSelectionDialog.show();
            mReorderTypeSelectionDialog.setListAdapter_custom_dialog(getContext(), items, sortByRecent, SORT_BY_ITEM_SIZE);
        } else {
            // A dialog that is already showing is left as it is, so repeated taps do not reset its
            // list.
            if (!mReorderTypeSelectionDialog.isShowing()) {
                mReorderTypeSelectionDialog.setCancelHandler(mReorderDialogCancelHandler);
                mReorderTypeSelectionDialog.show();
                mReorderTypeSelectionDialog.setListAdapter_custom_dialog(getContext(), items, sortByRecent, SORT_BY_ITEM_SIZE);
            }
        }
    }

    /**
     * Choosing custom first calls MainUiControl.setCustomOrderSettingFromGM, then stores the
     * preference; choosing recent only stores it.
     */
    private void updateSortByRecent(boolean isRecent) {
        if (!isRecent) {
            MainUiControl.getInstance().setCustomOrderSettingFromGM();
        }
        WatchfaceUtils.updateSortByRecent(getContext(), isRecent);
    }

    @Override
    protected void startActivity(int startActivityNumber, Navigator.IntentHandler handler) {
        // Request 30 opens N_WfCustomizeFragment and 31 opens N_3rWfCustomizeFragment, both with
        // the caller's handler; any other number goes to the superclass.
        switch (startActivityNumber) {
            case 30:
                Navigator.startSecondLvlFragment(getActivity(), N_WfCustomizeFragment.class,
                        handler);
                break;
            case 31:
                Navigator.startSecondLvlFragment(getActivity(), N_3rWfCustomizeFragment.class,
                        handler);
                break;
            default:
                super.startActivity(startActivityNumber, handler);
        }
    }

    /**
     * Background update requests from the UI control are ignored here.
     */
    @Override
    public void UIControlUpdateBackground() {

    }
}
