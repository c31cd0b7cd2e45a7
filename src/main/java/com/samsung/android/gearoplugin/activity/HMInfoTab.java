/*
 * Runs the main info tab: it inflates the tab layout, binds a connection-status child fragment to
 * a fresh ConnectionPresenter, hosts a vertical info-cards child fragment, drives a collapsible
 * app bar with a top banner pager fed by PepperMintManager, and shows a scroll-to-top button while
 * the user drags. The InfoTab.Presenter is told to prepare in onStart, to start in onResume
 * (queued until HostManagerInterface is available) and to clean up in onStop. It calls back into
 * showConnectedStatus and showFullSyncStatus, which decide through the "is_refresh_needed"
 * preference and the isFotaConnect flag whether the cards fragment is rebuilt. An auto-switch
 * broadcast stores a device id and arms a flag that the next onResume consumes if it comes within
 * two minutes. setToolbar reads views found in initView, so it must run after onCreateView, which
 * callers can check with onCreateViewCalled.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.fragments.RecyclerVerticalCardsListFragment;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardManager;
import com.samsung.android.gearoplugin.activity.pm.peppermint.IPpmtContents;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PpmtListener;
import com.samsung.android.gearoplugin.activity.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.gearoplugin.activity.pm.peppermint.fragment.PpmtViewPagerAdapter;
import com.samsung.android.gearoplugin.activity.setting.items.FixAppBarLayoutBehavior;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.commonui.AutoScrollViewPager;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements InfoTab.View so the presenter can reach the view context and push connection and sync
 * states into this fragment.
 */
public class HMInfoTab extends RetainBaseFragment implements InfoTab.View {

    private static final String TAG = "HMInfoTab";
    private static final String CARDS_FRAGMENT_TAG = "info_fragment";
    private static final String LOCATION_ON = "on";
    private LinearLayout mIndicatorFrame;
    private CustomIndicator mCustomIndicator;
    private AutoScrollViewPager mViewPager;
    private PpmtViewPagerAdapter mPpmtViewPagerAdapter;
    /**
     * Last list read from PepperMintManager in initTopBanner; a null or empty list hides the pager
     * and collapses the app bar.
     */
    private ArrayList<IPpmtContents> mBannerList;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private ImageView mWatchLogoView;
    private View mToolbarCustomView;
    /**
     * Shown instead of the watch logo when setToolbar gets no model or drawLogo is false.
     */
    protected LargeSizeTextView mTitleText;
    private ImageButton mScrollToTopButton;
    private FrameLayout mDrawerNavIconLayout;

    private View rootView;
    private ConnectionPresenter mConnectionPresenter;
    private HMConnectionStatusTab mHMConnectionStatusTab;

    private InfoTab.Presenter mPresenter;

    private HostManagerInterface mHostManagerInterface = null;

    private TextView mNewBadge;

    /**
     * Set by showFullSyncStatus and cleared in onResume; while true, showConnectedStatus and
     * addCardsFragment rebuild the cards fragment even if one is present.
     */
    private boolean isFotaConnect = false;
    /**
     * Holds the string read from the "is_refresh_needed" preference ("true" or "false"); it stays
     * null until showConnectedStatus runs.
     */
    private String needToRefreshCards = null;
    /**
     * Assigned only in showConnectedStatus, so the addCardsFragment call made from initView sees
     * it as null and writes no preference.
     */
    private SharedPreferences preference;
    private NestedScrollView mNestedScrollView;

    private String mDeviceId = null;
    /**
     * Armed by mAutoSwitchReceiver and cleared either by the next onResume, which then connects,
     * or by the receiver's 120000 ms timeout.
     */
    private boolean mIsAutoSwitchTrigger = false;
    private static final String ACTION_NOTIFY_AUTO_SWITCH =
            "com.samsung.android.gearoplugin.NOTIFY_AUTO_SWITCH";
    /**
     * Set at the end of onCreateView and not cleared by onDestroyView.
     */
    private boolean mIsOnCreateViewCalled = false;
    /**
     * The pending 3-second hide task and its timer; both are replaced on every finger lift and
     * cancelled by cancelTimerAndHandlerForGoToTopButton.
     */
    private TimerTask mTimerTask = null;
    private Timer mTimer = null;
    /**
     * Makes a drag send the VISIBLE message once, not on every move event; it is reset on
     * ACTION_UP and on any scroll change more than 10 px from the top.
     */
    private boolean isScrolling = false;
    /**
     * msg.what carries a View visibility constant (VISIBLE or GONE) that goes straight to
     * setVisibility, so the Timer thread's hide request runs on the thread that created this
     * handler.
     */
    private Handler mGoToTopButtonDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int action = msg.what;
            Log.i(TAG, "mGoToTopButtonDismissHandler - action : " + action);
            if (mScrollToTopButton != null) {
                mScrollToTopButton.setVisibility(action);
            }
        }
    };

    public HMInfoTab() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with no arguments bundle; all state is set up later in onCreateView and
     * setToolbar.
     */
    public static HMInfoTab newInstance() {
        HMInfoTab fragment = new HMInfoTab();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView starts");

        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // rootView must be set before initView and setWidthMargin, which both look up views in it.
        rootView = inflater.inflate(R.layout.fragment_info,
                container, false);

        initView();
        setWidthMargin();
        // Lets callers check through onCreateViewCalled that the toolbar views exist before they
        // call setToolbar.
        mIsOnCreateViewCalled = true;
        Log.i(TAG, "onCreateView ends");
        return rootView;
    }

    public void smoothScrollToTop() {
        if (mNestedScrollView != null) {
            // Both calls aim at the top edge; smoothScrollTo(0, 0) ends at scrollY 0, which makes
            // the scroll listener hide the button through its scrollY <= 10 branch.
            mNestedScrollView.fullScroll(NestedScrollView.FOCUS_UP);
            mNestedScrollView.smoothScrollTo(0, 0);
        }
    }

    private void initGotoTopButton() {
        mScrollToTopButton = rootView.findViewById(R.id.scroll_to_top);
        // A tap scrolls up, drops any pending show or hide, then hides the button at once.
        mScrollToTopButton.setOnClickListener(v -> {
            smoothScrollToTop();
            cancelTimerAndHandlerForGoToTopButton();
            mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
        });

        // The move branch shows the button and the lift branch schedules it to hide; returning
        // false leaves the touch for the scroll view, so scrolling still works.
        mNestedScrollView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Only the first ACTION_MOVE of a drag sends VISIBLE; later moves skip this
                    // until isScrolling is cleared.
                    if (!isScrolling) {
                        isScrolling = true;
                        cancelTimerAndHandlerForGoToTopButton();
                        if (mGoToTopButtonDismissHandler != null) {
                            mGoToTopButtonDismissHandler.sendEmptyMessage(View.VISIBLE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isScrolling = false;
                    // Cancelling first leaves at most one pending hide task, so an earlier lift
                    // cannot hide the button during a new drag.
                    cancelTimerAndHandlerForGoToTopButton();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if(mGoToTopButtonDismissHandler != null) {
                                WFLog.d(TAG, "mTimerTask");
                                mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                            }
                        }
                    };
                    // A new Timer is needed because a cancelled java.util.Timer throws
                    // IllegalStateException when asked to schedule again.
                    mTimer = new Timer();
                    // A lift at time t hides the button at t + 3000 ms unless a new drag or the
                    // top-reached check cancels the task first.
                    mTimer.schedule(mTimerTask, 3000);
                    break;
            }
            return false;
        });

        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY,
                oldScrollX, oldScrollY) -> {
            // Within 10 px of the top the button is hidden: scrollY 8 hides it, while scrollY 11
            // only clears isScrolling so the next move can show it again.
            if (scrollY <= 10) {
                cancelTimerAndHandlerForGoToTopButton();
                if (mGoToTopButtonDismissHandler != null) {
                    mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                }
            } else {
                if (isScrolling) {
                    isScrolling = false;
                }
            }
        });
    }

    /**
     * Cancels the timer and its task, then removes every queued message, so a stale VISIBLE or
     * GONE already in the queue cannot override the latest state.
     */
    private void cancelTimerAndHandlerForGoToTopButton() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mGoToTopButtonDismissHandler != null) {
            mGoToTopButtonDismissHandler.removeCallbacksAndMessages(null);
        }
    }

    public boolean onCreateViewCalled() {
        Log.i(TAG, "onCreateViewCalled() starts... mIsOnCreateViewCalled : " + mIsOnCreateViewCalled);
        return mIsOnCreateViewCalled;
    }

    /**
     * Precondition: initView has run, since mToolbar, mToolbarCustomView, mDrawerNavIconLayout and
     * the title and logo views are used without null checks.
     */
    public void setToolbar(String deviceName, String DeviceModel,
            boolean drawLogo, View.OnClickListener naviClick) {
        Log.i(TAG, "setToolbar() starts...");

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

        // Removes any child with id drawer_layout from the toolbar before the activity check, so
        // this happens even when the method then returns early.
        mToolbar.removeView(mToolbar.findViewById(R.id.drawer_layout));

        if (appCompatActivity == null || appCompatActivity.isFinishing()) {
            return;
        }
        appCompatActivity.setSupportActionBar(mToolbar);

        if(appCompatActivity.getSupportActionBar()!= null) {
            // Hides home, up and title so that only the inflated custom view (nav icon, title or
            // logo, badge) shows in the action bar.
            appCompatActivity.getSupportActionBar().setCustomView(mToolbarCustomView);
            appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
            appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            appCompatActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

        // The cast assumes the toolbar sits directly inside a CollapsingToolbarLayout in
        // fragment_info.
        CollapsingToolbarLayout.LayoutParams toolbarLayoutParams =
                (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();

        // Replaces only the top margin, setting it to the status bar height; left, right and
        // bottom margins are kept.
        toolbarLayoutParams.setMargins(
                toolbarLayoutParams.leftMargin,
                HostManagerUtils.getStatusBarHeight(getContext()),
                toolbarLayoutParams.rightMargin,
                toolbarLayoutParams.bottomMargin
        );

        mToolbar.setLayoutParams(toolbarLayoutParams);

        mDrawerNavIconLayout.setOnClickListener(naviClick);
        // The logo path needs both a model string and drawLogo; any other case shows deviceName as
        // plain text and hides the logo.
        if (DeviceModel != null && drawLogo) {

            HostManagerUtils.setLayoutWidthForSpinnerLogo(appCompatActivity,
                    DeviceModel, mWatchLogoView);

            mWatchLogoView.setImageDrawable(appCompatActivity.getDrawable(
                    HostManagerUtils.getImageForSpinnerLogo(appCompatActivity,
                            DeviceModel, mWatchLogoView)));
            mWatchLogoView.setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.GONE);
        } else {
            mTitleText.setVisibility(View.VISIBLE);
            mWatchLogoView.setVisibility(View.GONE);
            mTitleText.setText(deviceName);
        }

        TooltipCompat.setTooltipText(mDrawerNavIconLayout,
                getResources().getString(R.string.nav_drawer_label));
        // Registers for banner messages; the matching unregister is in onDestroy.
        PepperMintManager.getInstance().registerListener(ppmtListener);
        // Loads the banner after the toolbar is set, since initTopBanner may expand or collapse
        // the app bar around it.
        initTopBanner();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged()");
        // Recomputes the side margins for the new screen width.
        setWidthMargin();
    }

    @Override
    public void setPresenter(InfoTab.Presenter presenter) {

        // A null presenter is logged and ignored, so any presenter set earlier stays in place.
        if (presenter == null) {
            Log.e(TAG, "presenter is null");
            return;
        }

        mPresenter = presenter;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart() start");
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NOTIFY_AUTO_SWITCH);
        // The receiver is registered with a required sender permission, so only broadcasters
        // holding it can trigger an auto switch; it is unregistered in onDestroy, not in onStop.
        getActivity().registerReceiver(mAutoSwitchReceiver,
                intentFilter,"com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER",null);
        if (mPresenter != null) {
            mPresenter.prepare();
        }
        Log.i(TAG, "onStart() ends");
    }

    @Override
    public void onResume() {

        Log.i(TAG, "onResume starts");

        super.onResume();

        if (mPresenter != null) {
            HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
            // When the host interface is not yet available, start is queued as a connection
            // callback instead of running now.
            if(hostManagerInterface.IsAvailable()) {
                mPresenter.start();
            } else {
                hostManagerInterface.addConnCallbackToQ(() -> mPresenter.start(), 0);
            }
        }
        if (isFotaConnect) {
            // Cleared here after start is requested, so the full-sync flag affects only the
            // refresh checks made before this point.
            isFotaConnect = false;
        }

        if(mIsAutoSwitchTrigger){
            // Runs only when an auto-switch broadcast arrived less than 120000 ms earlier; the id
            // stored by the receiver decides which device is connected.
            mConnectionPresenter.connectAutoSwitchDevice();
            mIsAutoSwitchTrigger = false;
        }

        Log.i(TAG, "onResume ends");
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
        if (mPresenter != null) {
            mPresenter.cleanup();
        }
    }

    @Override
    public Context getViewContext() {
        // Returns null while the fragment is detached, so callers must handle that case.
        return super.getContext();
    }

    @Override
    public void showConnectedStatus() {

        Log.i(TAG, "showConnectedStatus mHost? : ");

        Context context = getContext();
        if (context == null) {
            Log.i(TAG, "showConnectedStatus: context null!");
            return;
        }

        // Reads the shared refresh flag; a missing key counts as "false".
        preference = context.getSharedPreferences(
                "smart_manager_pref", Context.MODE_PRIVATE);
        needToRefreshCards = preference.getString("is_refresh_needed",
                "false");
        Log.i(TAG, " needToRefreshCards inside showConnectedStatus: " + needToRefreshCards);

        // Example: after showFullSyncStatus sets isFotaConnect, this branch replaces the cards
        // fragment even when the preference still says "false".
        if ((null != needToRefreshCards && needToRefreshCards.equals("true")) ||
                isFotaConnect) {
            Log.i(TAG, "needToRefreshCards is true inside showConnectedStatus");
            addCardsFragment();
        }
    }

    @Override
    public void showConnectedUPSStatus() { }

    @Override
    public void showDisconnectedStatus() { }

    @Override
    public void showFullSyncStatus() {
        Log.i(TAG, "inside showFullSyncStatus()");
        // Only records the sync; the cards are rebuilt on the next showConnectedStatus before
        // onResume clears the flag.
        isFotaConnect = true;
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        // Drops timers and queued messages so no hide request targets a button whose view is gone.
        cancelTimerAndHandlerForGoToTopButton();
        // The cards fragment is removed here and added again by initView when the view is
        // recreated.
        removeCardsFragment();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception, such as unregistering a receiver that was never registered or a null
        // activity, is logged and the rest of the cleanup still runs.
        try {
            getActivity().unregisterReceiver(mAutoSwitchReceiver);
        }catch (Exception e) {
            Log.e(TAG, "onDestroy: error while unreg auto switch rec: ",e);
        }
        PepperMintManager.getInstance().unregisterListener(ppmtListener);
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        // Clears the main-page and FOTA badge handlers on the shared host interface so it stops
        // calling into this destroyed fragment.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setMainPageListener(null);
            mHostManagerInterface.setUpdateFOTABadgeCountHandler(null);
        }
    }

    private void initView() {
        mNestedScrollView = rootView.findViewById(R.id.info_tab_view);
        mNestedScrollView.setSmoothScrollingEnabled(true);

        // mNestedScrollView must be assigned before this call, since initGotoTopButton attaches
        // listeners to it.
        initGotoTopButton();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        // The status fragment is declared in the layout and found through the child fragment
        // manager.
        mHMConnectionStatusTab = (HMConnectionStatusTab) getFM()
                .findFragmentById(R.id.connection_status);
        mConnectionPresenter = (ConnectionPresenter) mHMConnectionStatusTab.getPresenter();
        mConnectionPresenter = new ConnectionPresenter(mDeviceId);
        // Binds the new presenter to the status fragment, then gives it the current device id read
        // above.
        mConnectionPresenter.init(mHMConnectionStatusTab);
        mConnectionPresenter.setDeviceId(mDeviceId);

        mToolbar = rootView.findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor( getResources().getColor(R.color.transparent));
        mAppBarLayout = rootView.findViewById(R.id.app_bar);

        mIndicatorFrame = (LinearLayout) rootView.findViewById(R.id.pagesContainer);
        mViewPager = (AutoScrollViewPager) rootView.findViewById(R.id.viewpager);

        // Inflated with no parent; setToolbar later installs it as the action bar custom view.
        mToolbarCustomView = LayoutInflater.from(getActivity())
                .inflate(R.layout.toolbar_layout, null, false);

        mDrawerNavIconLayout = mToolbarCustomView.findViewById(R.id.navigation_icon_layout);

        mTitleText = mToolbarCustomView.findViewById(R.id.tvActionTitle);
        mWatchLogoView = mToolbarCustomView.findViewById(R.id.watch_logo_view);
        mNewBadge = mToolbarCustomView.findViewById(R.id.badge_view);

        if (getActivity() != null) {
            ((HMRootActivity) getActivity())
                    .getDeviceNameForActionbarTitle();
            ((HMRootActivity) getActivity())
                    .getDeviceNameForActionbarLogo();
            ((HMRootActivity) getActivity())
                    .isFixedName();
        }

        // adding info cards fragment
        addCardsFragment();

    }

    private void initTopBanner() {
        Log.i(TAG, " inside init()");
        if (mViewPager == null) {
            Log.e(TAG, "initTopBanner() mViewPager = null");
            return;
        }
        // Each call reloads the list, so a banner message can change the pager contents while the
        // tab is shown.
        mBannerList = PepperMintManager.getInstance().getTopBannerList();
        if (null != mBannerList && mBannerList.size() > 0) {
            mViewPager.setVisibility(View.VISIBLE);
            setActionBarExtendEnabled(true);

            Log.i(TAG, "ppmt init");
            mPpmtViewPagerAdapter = new PpmtViewPagerAdapter(getActivity().
                    getSupportFragmentManager(), mBannerList);
            mViewPager.setAdapter(mPpmtViewPagerAdapter);

            // Auto-scroll is stopped on every reload and is not started again in this method.
            mViewPager.stopAutoScroll();
            /*
             * Set default page when banner image count are bigger than 1.
             * Start page index : mBannerList.size() * 1000
             */
            int defaultPageIndex = 1000;
            if (mBannerList.size() != 1) {
                mViewPager.setCurrentItem(mBannerList.size() * defaultPageIndex);
            }
            // With a single banner the start index stays at 0 and swiping is turned off.
            if (mBannerList.size() == 1) {
                mViewPager.setPagingEnabled(false);
            } else {
                mViewPager.setPagingEnabled(true);
            }
        } else {
            mViewPager.setVisibility(View.GONE);
            setActionBarExtendEnabled(false);
        }
        // The app bar expands without animation exactly when the pager is visible and collapses
        // otherwise.
        if (mAppBarLayout != null) {
            boolean isViewPagerVisible;
            if (mViewPager.getVisibility() == View.VISIBLE) {
                isViewPagerVisible = true;
            } else {
                isViewPagerVisible = false;
            }
            mAppBarLayout.setExpanded(isViewPagerVisible, false);
        }
        // A null list is passed as 0, which setIndicator treats as no indicator.
        setIndicator(mBannerList != null ? mBannerList.size() : 0);
    }

    private void setIndicator(int size) {
        Log.i(TAG, "setIndicator()::pageCount = " + size);
        // A size of 0 returns early, leaving any indicator built by an earlier call in place.
        if (size == 0) {
            //do nothing.
            return;
        }
        // A new indicator is built on every non-empty reload, tied to the same frame and pager.
        mCustomIndicator = new CustomIndicator(getActivity(), mIndicatorFrame,
                mViewPager,
                R.drawable.indicator_circle_white);
        mCustomIndicator.setPageCount(size);
        mCustomIndicator.setSize(R.dimen.ppmt_card_indicator_size);
        mCustomIndicator.setSpacingRes(R.dimen.ppmt_card_indicator_space);
        mCustomIndicator.show();
    }

    private void setActionBarExtendEnabled(boolean enabled) {
        Log.i(TAG, "setActionBarExtendEnabled()::enabled = " + enabled);
        // Nested scrolling is off when no banner shows, so scrolling the content cannot expand an
        // empty app bar.
        mNestedScrollView.setNestedScrollingEnabled(enabled);
        if (mAppBarLayout != null) {
            if (mAppBarLayout.getLayoutParams() != null) {
                final CoordinatorLayout.LayoutParams appBarLayoutParams =
                        (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                // A new behavior is installed on each call; its drag callback returns the enabled
                // value captured here, so touching the app bar drags it only while banners are
                // shown.
                AppBarLayout.Behavior appBarLayoutBehavior = new FixAppBarLayoutBehavior();
                appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout abl) {
                        return enabled;
                    }
                });
                appBarLayoutParams.setBehavior(appBarLayoutBehavior);
            }
            mAppBarLayout.setExpanded(enabled, false);
        }
    }

    private FragmentManager getFM() {
        // Child fragment manager, so the cards and connection-status fragments belong to this
        // fragment and follow its view lifecycle.
        return getChildFragmentManager();
    }

    private final PpmtListener ppmtListener = new PpmtListener() {
        @Override
        public void messageReceived(String panelId, String panelItemId) {
            // An empty panelItemId is skipped in the log but does not stop the banner check below.
            if (!TextUtils.isEmpty(panelItemId)) {
                Log.i(TAG, "ppmtListener.messageReceived() id"
                        + panelItemId
                        + ", start to GSIM logging (display rate)");
            }

            // The banner is reloaded only when the message's panel is registered as a "top
            // banner"; messages for other panels change nothing here.
            if (PepperMintManager.getInstance().isExisted(
                    "top banner", panelId)) {
                initTopBanner();
            }
        }
    };

    private void addCardsFragment() {
        FragmentManager fm = getFM();
        Log.i(TAG, "addCardsFragment, fm [" + fm + "]");
        Fragment fragment = fm.findFragmentByTag(CARDS_FRAGMENT_TAG);
        Log.i(TAG, "fragment : " + fragment + " : " + needToRefreshCards + " isFotaConnect: " + isFotaConnect);
        // Rebuilds when no tagged fragment exists, when the refresh flag is "true", or during a
        // full sync; otherwise an existing cards fragment is kept.
        if (fragment == null || (null != needToRefreshCards && needToRefreshCards.equals("true")) ||
                isFotaConnect) {

            Log.e(TAG, "addCardsFragment, going to attach the fragment");

            RecyclerVerticalCardsListFragment cardsListFragment =
                    new RecyclerVerticalCardsListFragment(0);
            // replace drops whatever is in frame_container, so at most one cards fragment stays
            // under CARDS_FRAGMENT_TAG.
            fm.beginTransaction().replace(R.id.frame_container, cardsListFragment,
                    CARDS_FRAGMENT_TAG).commit();

            // Writes the flag back to "false" so the next connection does not rebuild again; on
            // the first call from initView preference is still null and nothing is written.
            if (preference != null) {
                Log.i(TAG, "preference is null so making the preference fasle");
                preference.edit().putString("is_refresh_needed",
                        "false").apply();
            } else {
                Log.i(TAG, "preference is null so not refreshing the preference");
            }
        } else {
            Log.e(TAG, "addCardsFragment, fragment already added");
        }
    }

    private void removeCardsFragment() {
        Log.i(TAG, "removeCardsFragment");
        FragmentManager fm = getFM();
        Log.i(TAG, "removeCardsFragment, fm [" + fm + "]");
        Fragment fragment = fm.findFragmentByTag(CARDS_FRAGMENT_TAG);
        Log.i(TAG, "removeCardsFragment, fragment [" + fragment + "]");
        if (fragment != null) {
            // commitAllowingStateLoss lets removal go ahead from onDestroyView even after the
            // activity state has been saved.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Return whether location mode is high accuracy.
     *
     * @return whether location mode is high accuracy
     */
    private boolean isHighAccuracyLocationModeOn() {
        Log.i(TAG, "isHighAccuracyLocationModeOn()");
        boolean isLocationModeOn = false;

        // From API 28, high accuracy means both the GPS and the network providers are enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager
                    = (LocationManager) getContext().getSystemService(
                    Context.LOCATION_SERVICE);
            isLocationModeOn =
                    (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                            (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.i(TAG, "APK level 19 or above");
            // On API 19 to 27 the LOCATION_MODE setting is read; a missing setting defaults to
            // high accuracy and so returns true.
            int locationMode = Settings.Secure.getInt(getContext().getContentResolver(),
                    Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            isLocationModeOn = (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Log.i(TAG, "APK level below 19");
            LocationManager locationManager
                    = (LocationManager) getContext().getSystemService(
                    Context.LOCATION_SERVICE);
            boolean isGpsEnabled =
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled =
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGpsEnabled && isNetworkEnabled) {
                isLocationModeOn = true;
            }
        }
        return isLocationModeOn;
    }

    private void setWidthMargin() {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.scroll_inner_layout);

        if (linearLayout != null) {
            FrameLayout.LayoutParams layoutParams;
            // Fresh MATCH_PARENT width, WRAP_CONTENT height params replace the inner layout's
            // params, and the measured margin is applied to both start and end.
            layoutParams = new FrameLayout.LayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));

            int marginPixel = HostManagerUtils.measureWidthMargin(getContext());
            // When the measured margin is 0 or less, the layout is left as it is.
            if (marginPixel > 0) {
                layoutParams.setMarginStart(marginPixel);
                layoutParams.setMarginEnd(marginPixel);

                linearLayout.setLayoutParams(layoutParams);
                linearLayout.requestLayout();
            }
        }
    }

    private final BroadcastReceiver mAutoSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id comes from the "device_address" extra; a null or empty value ignores the
            // broadcast.
            String deviceId = intent.getStringExtra("device_address");
            Log.i(TAG, "CM::mAutoSwitchReceiver.onReceive() " +
                    "change the deviceId that will be switched  : " + deviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                mConnectionPresenter.setDeviceId(deviceId);
                // Also stores the id in a static field on GearCardManager so the cards side can
                // see which device the switch targets.
                GearCardManager.mAutoSwDevIdFromHmInfoTab = deviceId;
                mIsAutoSwitchTrigger = true;
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mIsAutoSwitchTrigger = false;
                    }
                };
                // 120000 ms is two minutes: if the tab does not resume in that time, the flag is
                // cleared and onResume will not connect.
                handler.postDelayed(runnable, 120000);
            }
        }
    };
}
