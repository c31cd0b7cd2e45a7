/*
 * Runs a Discover screen as a fragment. It shows a toolbar with a watch logo or a title, a
 * collapsing app bar whose store banner fades as it collapses, a child cards fragment found by
 * tag, a big banner card, and a scroll-to-top button. A presenter drives it: prepare on start,
 * start on resume, cleanup on stop. The presenter reports connection state back through the
 * DiscoverTab.View methods. showFullSyncStatus and the shared "is_refresh_needed" preference
 * decide whether showConnectedStatus re-adds the cards fragment. onCreateView must run first,
 * because initView creates the toolbar views, the banner card and the first cards fragment that
 * later calls use.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.fragments.RecyclerVerticalCardsListFragment;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.setting.items.FixAppBarLayoutBehavior;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.discover.bigbanner.BigStyleBannerCard;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements DiscoverTab.View, so the presenter pushes connection and sync state into this
 * fragment instead of the fragment polling for it.
 */
public class HMDiscoverTab extends RetainBaseFragment implements DiscoverTab.View {

    private static final String TAG = "HMDiscoverTab";
    private static final String CARDS_FRAGMENT_TAG = "discover_fragment";
    private SharedPreferences preference;
    private View rootView;
    private DiscoverTab.Presenter mPresenter;

    /**
     * Set by showFullSyncStatus and read by showConnectedStatus and addCardsFragment as a second
     * reason to refresh. onResume clears it after calling presenter.start().
     */
    private boolean isFotaConnect = false;
    /**
     * Copy of the "is_refresh_needed" preference string. It stays null until showConnectedStatus
     * reads it, and only the exact value "true" counts.
     */
    private String needToRefreshCards = null;
    private String mDeviceId = null;
    private FrameLayout mStoreBannerContainer;
    private BigStyleBannerCard bigStyleBannerCard;
    /**
     * Set after the first onCreateView. Nothing in this class resets it, so it stays true after
     * onDestroyView.
     */
    private boolean mIsOnCreateViewCalled = false;
    private FrameLayout mDrawerNavIconLayout;
    private ImageView mWatchLogoView;
    private TextView mNewBadge;

    /**
     * Records whether setToolbar last showed the watch logo (true) or the text title (false).
     */
    private boolean logoIconVisible = true;
    protected LargeSizeTextView mTitleText;
    private Toolbar mToolbar;
    private View mToolbarCustomView;
    private ImageButton mScrollToTopButton;
    private NestedScrollView mNestedScrollView;
    /**
     * mTimer and mTimerTask hold the pending 3-second hide of the scroll-to-top button;
     * isScrolling marks that the current drag has already shown the button.
     */
    private TimerTask mTimerTask = null;
    private Timer mTimer = null;
    private boolean isScrolling = false;

    /**
     * msg.what carries a View visibility constant (VISIBLE or GONE) that is applied to the button
     * as is. Timer tasks run on a background thread, so they post here to change the view on this
     * handler's looper.
     */
    private Handler mGoToTopButtonDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Log.d(TAG, "mGoToTopButtonDismissHandler - action : " + what);
            if (mScrollToTopButton != null) {
                mScrollToTopButton.setVisibility(what);
            }
        }
    };

    public static HMDiscoverTab newInstance() {
        return new HMDiscoverTab();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment manager would not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView starts");
        rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        // The device id is read before initView and later used by showConnectedUPSStatus to check
        // power-saving mode.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        initView();
        mIsOnCreateViewCalled = true;
        Log.d(TAG, "onCreateView ends");
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreateOptionsMenu: ");
        // Clears items already in the menu so only the Discover menu's items remain after
        // inflation.
        menu.clear();
        inflater.inflate(R.menu.menu_discover_tab, menu);
        MenuItem searchItem = menu.findItem(R.id.search_item);
        // The search entry is inflated every time but shown only when SearchUtil reports that
        // search is supported.
        searchItem.setVisible(SearchUtil.isSearchSupport());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected() " + item.getItemId());
        if (item.getItemId() == R.id.search_item) {
            // Other items, and the search item after its activity starts, fall through to the
            // superclass result.
            Navigator.startSearchActivity(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onCreateViewCalled() {
        Log.d(TAG, "onCreateViewCalled() starts... mIsOnCreateViewCalled : " + mIsOnCreateViewCalled);
        return mIsOnCreateViewCalled;
    }

    /**
     * Must be called after onCreateView, because mToolbar, mToolbarCustomView,
     * mDrawerNavIconLayout and the logo and title views are all looked up in initView.
     */
    public void setToolbar(String title, String deviceName, boolean needLogo, View.OnClickListener clickListener) {
        Log.d(TAG, "setToolbar() starts...");

        AppCompatActivity compatActivity = (AppCompatActivity) getActivity();

        Toolbar toolbar = mToolbar;
        // Removes any view with the drawer_layout id from the toolbar before it is installed as
        // the action bar.
        toolbar.removeView(toolbar.findViewById(R.id.drawer_layout));

        // Does nothing when the activity is gone or finishing, so the toolbar is not attached to a
        // dying activity.
        if (null != compatActivity && !compatActivity.isFinishing()) {
            compatActivity.setSupportActionBar(mToolbar);

            if (compatActivity.getSupportActionBar() != null) {
                // The inflated custom view replaces the default home icon and title, which are
                // turned off just below.
                compatActivity.getSupportActionBar().setCustomView(mToolbarCustomView);
                compatActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
                compatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                compatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
                compatActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            }

            // offset the toolbar below the status bar
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            params.setMargins(params.leftMargin, HostManagerUtils.getStatusBarHeight(getContext()), params.rightMargin, params.bottomMargin);
            mToolbar.setLayoutParams(params);

            mDrawerNavIconLayout.setOnClickListener(clickListener);

            // The logo appears only when a device name is known and needLogo is set; otherwise the
            // plain title text is shown and the logo is hidden.
            if (deviceName != null && needLogo) {
                HostManagerUtils.setLayoutWidthForSpinnerLogo(compatActivity, deviceName, mWatchLogoView);
                mWatchLogoView.setImageDrawable(compatActivity.getDrawable(HostManagerUtils.getImageForSpinnerLogo(
                        compatActivity, deviceName, mWatchLogoView)));
                mWatchLogoView.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.GONE);
                logoIconVisible = true;
            } else {
                mTitleText.setVisibility(View.VISIBLE);
                mWatchLogoView.setVisibility(View.GONE);
                mTitleText.setText(title);
                logoIconVisible = false;
            }
            TooltipCompat.setTooltipText(mDrawerNavIconLayout, getResources().getString(R.string.nav_drawer_label));
        }
    }

    @Override
    public void setPresenter(final DiscoverTab.Presenter presenter) {

        // A null presenter is logged and ignored, so any presenter set earlier stays in use.
        if (presenter == null) {
            Log.e(TAG, "presenter is null");
        } else {
            mPresenter = presenter;
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart() start");
        super.onStart();

        // prepare here pairs with cleanup in onStop, just as start in onResume runs on every
        // return to the foreground.
        if (mPresenter != null)
            mPresenter.prepare();

        Log.d(TAG, "onStart() ends");
    }

    /**
     * Called when the fragment becomes visible.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume starts");
        super.onResume();

        if (mPresenter != null) {
            mPresenter.start();
        }

        // Cleared only after presenter.start(), so any status the presenter reports during start
        // still sees a pending full sync.
        if (isFotaConnect) {
            isFotaConnect = false;
        }
        // bigStyleBannerCard is created in initView, so the banner lifecycle calls here and in
        // onPause and onDestroy rely on onCreateView having run.
        bigStyleBannerCard.onResume();

        Log.d(TAG, "onResume ends");
    }

    /**
     * Called when the fragment is no longer resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        bigStyleBannerCard.onPause();

    }

    /**
     * Called when the fragment is no longer visible.
     */
    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        if (mPresenter != null)
            mPresenter.cleanup();
    }

    @Override
    public Context getViewContext() {
        return super.getContext();
    }

    @Override
    public void showConnectedStatus() {
        Log.d(TAG, "showConnectedStatus");
        if (getContext() == null) {
            Log.d(TAG, "showConnectedStatus: getContext null!");
            return;
        }
        preference = getContext().getSharedPreferences("smart_manager_pref", Context.MODE_PRIVATE);
        // A missing key reads as "false", so cards are refreshed only when the key was explicitly
        // stored as "true" or a full sync is pending.
        needToRefreshCards = preference.getString("is_refresh_needed", "false");
        Log.d(TAG, " needToRefreshCards inside showConnectedStatus: " + needToRefreshCards);
        if ((null != needToRefreshCards && needToRefreshCards.equals("true")) || isFotaConnect) {
            Log.d(TAG, "needToRefreshCards is true inside showConnectedStatus");
            addCardsFragment();
        }
    }

    @Override
    public void showDisconnectedStatus() {
        Log.d(TAG, "showDisconnectedStatus");
    }

    @Override
    public void showConnectedUPSStatus() {
        Log.d(TAG, "showUPSConnectedStatus");
        // Only logs the power-saving state; the screen is not changed.
        if (Utilities.isUltraPowerSavingMode(mDeviceId)) {
            Log.d(TAG, "showUPSConnectedStatus UPS on");
        } else {
            Log.d(TAG, "showUPSConnectedStatus UPS off");
        }
    }

    @Override
    public void showFullSyncStatus() {
        Log.d(TAG, "inside showFullSyncStatus()");
        // Only raises the flag; a later showConnectedStatus or addCardsFragment acts on it.
        isFotaConnect = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");

        if (mPresenter != null) {
            // Request and result codes go to the presenter before the superclass sees them; the
            // Intent data is not passed on.
            mPresenter.result(requestCode, resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        // Removing the cards fragment and cancelling the timer before super means no hide message
        // reaches the button after the view is torn down.
        removeCardsFragment();
        cancelTimerAndHandlerForGoToTopButton();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the destroy event on to the banner card created in setBigBanner.
        bigStyleBannerCard.onDestroy();
    }

    private void initView() {
        mNestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nested_scroll_view);
        mNestedScrollView.setSmoothScrollingEnabled(true);
        initGotoTopButton();
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mToolbarCustomView = LayoutInflater.from(getActivity()).inflate(R.layout.toolbar_layout_discover, null, false);
        mTitleText = (LargeSizeTextView) mToolbarCustomView.findViewById(R.id.tvActionTitle);
        mDrawerNavIconLayout = (FrameLayout) mToolbarCustomView.findViewById(R.id.navigation_icon_layout);
        mWatchLogoView = (ImageView) mToolbarCustomView.findViewById(R.id.watch_logo_view);
        mNewBadge = (TextView) mToolbarCustomView.findViewById(R.id.badge_view);

        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mStoreBannerContainer = rootView.findViewById(R.id.store_banner_container);
        // The banner fades with collapse. Example: totalScrollRange 200 and verticalOffset -50
        // give 0.25, so alpha is 0.75. Fully collapsed at -200, alpha is 0.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            final int totalScrollRange = appBarLayout1.getTotalScrollRange();
            float scrollPercentage = (float) Math.abs(verticalOffset) / totalScrollRange;
            mStoreBannerContainer.setAlpha(1 - scrollPercentage);
        });
        setExpandableToolbar(appBarLayout);
        // The cards fragment is added on every view creation; its tag check in addCardsFragment
        // stops a duplicate when one already exists.
        addCardsFragment();
        setBigBanner();
    }

    public void smoothScrollToTop() {
        if (mNestedScrollView != null) {
            // fullScroll moves focus to the top, then smoothScrollTo animates the position to (0,
            // 0).
            mNestedScrollView.fullScroll(View.FOCUS_UP);
            mNestedScrollView.smoothScrollTo(0, 0);
        }
    }

    private void initGotoTopButton() {

        mScrollToTopButton = (ImageButton) rootView.findViewById(R.id.scroll_to_top);
        // A tap scrolls up, cancels any pending hide and hides the button at once rather than
        // waiting for the timer.
        mScrollToTopButton.setOnClickListener(v -> {
            smoothScrollToTop();
            cancelTimerAndHandlerForGoToTopButton();
            mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
        });

        // Returns false so the NestedScrollView still gets every touch event and scrolls normally.
        mNestedScrollView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                // On finger lift, any earlier timer is cancelled and a new Timer hides the button
                // 3000 ms later, unless another drag or tap cancels it first.
                case MotionEvent.ACTION_UP:
                    isScrolling = false;
                    cancelTimerAndHandlerForGoToTopButton();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (mGoToTopButtonDismissHandler != null) {
                                mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                            }
                        }
                    };
                    mTimer = new Timer();
                    mTimer.schedule(mTimerTask, 3000);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the first MOVE of a drag shows the button; later MOVE events are
                    // ignored until isScrolling is cleared.
                    if (!isScrolling) {
                        isScrolling = true;
                        cancelTimerAndHandlerForGoToTopButton();
                        if (mGoToTopButtonDismissHandler != null) {
                            mGoToTopButtonDismissHandler.sendEmptyMessage(View.VISIBLE);
                        }
                    }
                    break;
            }
            return false;
        });

        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int threshold = 10;
            // At or within 10 px of the top the button is hidden at once. Example: scrollY 8 hides
            // it, while scrollY 40 only clears isScrolling so the next drag can show it again.
            if (scrollY <= threshold) {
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
     * Timer.cancel stops the timer thread, and removeCallbacksAndMessages(null) drops every queued
     * visibility message, so a stale GONE or VISIBLE cannot override a newer one.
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

    private void setExpandableToolbar(AppBarLayout appBarLayout) {
        // Returns without a behavior when the app bar or its layout params are missing.
        if (null == appBarLayout || null == appBarLayout.getLayoutParams()) {
            return;
        }

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new FixAppBarLayoutBehavior();
        // canDrag always returning true lets the user drag the app bar itself to expand or
        // collapse it.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
        layoutParams.setBehavior(behavior);
    }

    private void setBigBanner() {
        bigStyleBannerCard = new BigStyleBannerCard();

        // only the last card is shown in the banner container
        GearCard card = null;
        // When onCreateView returns no cards, card stays null and the container is left empty.
        for (GearCard cardItem : bigStyleBannerCard.onCreateView(getContext())) {
            card = cardItem;
        }

        if (card != null) {
            mStoreBannerContainer.addView(card.cardView);
        }
    }

    private FragmentManager getFM() {
        return getChildFragmentManager();
    }

    private void addCardsFragment() {

        FragmentManager fm = getFM();
        Log.d(TAG, "addCardsFragment, fm [" + fm + "]");
        Fragment smartFragment = fm.findFragmentByTag(CARDS_FRAGMENT_TAG);
        Log.d(TAG, "fragment : " + smartFragment + " : " + needToRefreshCards + " isFotaConnect: " + isFotaConnect);
        // Acts when no cards fragment exists, when the stored flag is "true", or when a full sync
        // is pending. An existing fragment is kept, not replaced; only the flag is reset.
        if (null == smartFragment || (needToRefreshCards != null && needToRefreshCards.equals("true")) || isFotaConnect) {
            if (null == smartFragment) {
                smartFragment = new RecyclerVerticalCardsListFragment(1);
                // The tag is what later lookups, here and in removeCardsFragment, use to find this
                // fragment.
                fm.beginTransaction().replace(R.id.frame_container, smartFragment, CARDS_FRAGMENT_TAG).commit();

            }

            // preference is assigned only in showConnectedStatus, so calls made earlier, such as
            // from initView, leave the stored flag unchanged.
            if (preference != null) {
                Log.d(TAG, "preference is null so making the preference fasle");
                preference.edit().putString("is_refresh_needed", "false").apply();
            } else {
                Log.d(TAG, "preference is null so not refreshing the preference");
            }
        }
    }

    private void removeCardsFragment() {
        Log.d(TAG, "removeCardsFragment");
        final FragmentManager fm = getFM();
        Log.d(TAG, "removeCardsFragment, fm [" + fm + "]");
        final Fragment fragment = fm.findFragmentByTag(CARDS_FRAGMENT_TAG);
        Log.d(TAG, "removeCardsFragment, fragment [" + fragment + "]");
        if (fragment != null) {
            // Allows state loss because this runs from onDestroyView, which can come after the
            // fragment's state has been saved.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
