/*
 * Shows a paged store banner card that advances itself every five seconds. On Samsung devices,
 * onCreateView builds the pager, a loading spinner and two fallback layouts. It also registers a
 * broadcast receiver that pauses or resumes auto-scroll, and starts loading data through the
 * presenter on a worker thread. Results come back through setAdapter, setViewNetworkErrorCase and
 * setViewDisableCase, which only post messages to a main-looper Handler, so the views they change
 * are updated on the main thread. Auto-scroll is a chain of delayed message 0s, gated by
 * mIsHandlerStop and mIsNetworkError, and paused by onPause or a stop broadcast.
 */
package com.samsung.android.gearoplugin.cards.discover.bigbanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CustomWrappingViewPager;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BigStyleBannerCard extends GearCardCollection implements BigBannerInterface.View, ViewPager.OnPageChangeListener {
    /**
     * Start page for the pager; as a multiple of 5, it makes setIndicatorText show 1/5 on the
     * first page.
     */
    private static final int BANNER_ANY_PAGE = 5000;
    private static final int BANNER_AUTO_SCROLL = 0;
    private static final int BANNER_AUTO_SCROLL_DELAY_TIME = 5000;
    private static final int BANNER_SCROLL_NEXT = 1;
    private static final int BANNER_SCROLL_PREVIOUS = 0;
    private static final int BANNER_SCROLL_SPEED = 400;
    private static final int BANNER_SET_ADAPTER = 1;
    private static final int BANNER_SET_DISABLE = 4;
    private static final int BANNER_SET_NETWORK_ERROR = 3;
    private static final int BANNER_SET_VISIBLE_SPEED = 2000;
    private static final int MAX_BANNER_COUNT = 5;
    private static final String TAG = BigStyleBannerCard.class.getSimpleName();
    private TextView indicatorTextView;
    private GearCard mBannerCard;
    private BigBannerInterface.Presenter mBannerPresenter;
    private View mBannerView;
    private List<BigBannerData> bigBannerDataList = new ArrayList<>();
    private Context mContext;
    private RelativeLayout mErrorImageLayout;

    /**
     * Main-looper handler that serializes state changes. Message 0 advances one page and re-arms
     * itself through startScroll, 1 shows the pager with new data, and 3 and 4 stop auto-scroll
     * and show the no-image layout. Case 3 also sets mIsNetworkError, which this class never
     * clears, so every later message 0 does nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!BigStyleBannerCard.this.mIsHandlerStop && !BigStyleBannerCard.this.mIsNetworkError) {
                        BigStyleBannerCard.this.startScroll();
                        return;
                    }
                    return;
                case 1:
                    Log.d(BigStyleBannerCard.TAG, "set viewPage & adpater");
                    BigStyleBannerCard.this.mIsHandlerStop = false;
                    BigStyleBannerCard.this.setAdapterByHandler();
                    return;
                case 3:
                    BigStyleBannerCard.this.mIsHandlerStop = true;
                    BigStyleBannerCard.this.mIsNetworkError = true;
                    BigStyleBannerCard.this.setErrorCase(1);
                    return;
                case 4:
                    BigStyleBannerCard.this.mIsHandlerStop = true;
                    BigStyleBannerCard.this.setErrorCase(2);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Starts true, so no auto-scroll runs until data arrives through message 1 or onResume finds
     * the pager visible.
     */
    private boolean mIsHandlerStop = true;
    private boolean mIsNetworkError;
    private ConstraintLayout mViewPagerLayout;
    private RelativeLayout mProgressLayout;
    private CustomWrappingViewPager mViewPager;
    private BroadcastReceiver mReceiver;
    private RelativeLayout noImageLayout;
    /**
     * Last position plus offset seen in onPageScrolled, kept to tell which way the user swiped.
     */
    private double mSumPositionAndPositionOffset;
    private int mScrollDirection;

    /**
     * Only Samsung devices get the pager, the receiver and the data load; elsewhere only the
     * inflated layout and the no-image click target are set up. The returned set holds the single
     * card whose view is mBannerView.
     */
    public Set<GearCard> onCreateView(Context context) {
        Log.d(TAG, "onCreate() starts");
        this.mContext = context;
        if (SharedCommonUtils.isSamsungDevice()) {
            init();
            setLoadingCase();
        } else {
            initCommonView();
        }
        // mBannerView exists on both paths, since initCommonView always inflates it, so the
        // delegate can be attached either way.
        if (Build.VERSION.SDK_INT >= 21) {
            handleUnfocusedAccessibilityEvents();
        }
        Log.d(TAG, "onCreateView() ends");
        return new HashSet<GearCard>() {
            {
                add(BigStyleBannerCard.this.mBannerCard);
            }
        };
    }

    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Re-arms auto-scroll only when data has already been shown. While loading or in an error
        // state the pager layout is gone, so nothing is scheduled.
        if (SharedCommonUtils.isSamsungDevice() && this.mHandler != null && isViewPagerVisible()) {
            Log.d(TAG, "restart auto scroll");
            this.mHandler.sendEmptyMessageDelayed(0, 5000);
            this.mIsHandlerStop = false;
        }
    }

    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        stopScroll();
    }

    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // The receiver is only registered by init, so on non-Samsung devices it is null and
        // nothing is unregistered.
        if (this.mReceiver != null) {
            this.mContext.unregisterReceiver(this.mReceiver);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any scroll, manual or automatic, pushes the next auto-advance back to a full 5000 ms, so
        // a user swipe is not followed at once by an automatic one.
        if (!(this.mHandler == null || this.mIsHandlerStop)) {
            this.mHandler.removeMessages(0);
            this.mHandler.sendEmptyMessageDelayed(0, 5000);
        }
        // Direction comes from the change in position plus offset. Going from 5000.0 to 5000.3
        // gives NEXT, and from 5000.0 to 4999.7 gives PREVIOUS; an equal value also counts as
        // PREVIOUS.
        double sumPositionAndPositionOffset = ((double) position) + ((double) positionOffset);
        if (sumPositionAndPositionOffset > this.mSumPositionAndPositionOffset) {
            this.mScrollDirection = BANNER_SCROLL_NEXT;
        } else {
            this.mScrollDirection = BANNER_SCROLL_PREVIOUS;
        }
        this.mSumPositionAndPositionOffset = sumPositionAndPositionOffset;
    }

    public void onPageSelected(int position) {
        setIndicatorText(position);
        // Logs an analytics event using the direction last recorded by onPageScrolled.
        if (this.mScrollDirection == BANNER_SCROLL_NEXT) {
            Log.v(TAG, "Banner scroll to next");
            SALogUtil.insertSALog("195", 1952L, "DiscoverStoreBanner_Next");
            return;
        }
        Log.v(TAG, "Banner scroll to previous");
        SALogUtil.insertSALog("195", 1951L, "DiscoverStoreBanner_Previous");
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void setPresenter(BigBannerInterface.Presenter mPresenter) {
        this.mBannerPresenter = mPresenter;
    }

    /**
     * loadData runs the presenter on a worker thread, so here the list is only copied and all view
     * work is deferred to message 1 on the main looper.
     */
    public void setAdapter(List<BigBannerData> bigBannerDataList) {
        Log.d(TAG, "setAdapter");
        this.bigBannerDataList = new ArrayList<>(bigBannerDataList);
        this.mHandler.sendEmptyMessage(1);
    }

    public void setViewNetworkErrorCase() {
        this.mHandler.sendEmptyMessage(3);
    }

    public void setViewDisableCase() {
        this.mHandler.sendEmptyMessage(4);
    }

    // Swallows scroll accessibility events coming from the banner pager.
    private void handleUnfocusedAccessibilityEvents() {
        this.mBannerView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                Log.d(BigStyleBannerCard.TAG, "onRequestSendAccessibilityEvent: " + event.toString());
                // Both branches that match a pager scroll event return false, so focus changes
                // only the log line; any other child or event type goes to the default handling.
                if (child.getId() == R.id.big_style_store_banner && BigStyleBannerCard.this.mViewPager != null && !BigStyleBannerCard.this.mViewPager.isAccessibilityFocused() && event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
                    Log.d(BigStyleBannerCard.TAG, "onRequestSendAccessibilityEvent: banner pager scroll event when unfocused!");
                    return false;
                } else if (child.getId() != R.id.big_style_store_banner || BigStyleBannerCard.this.mViewPager == null || !BigStyleBannerCard.this.mViewPager.isAccessibilityFocused() || event.getEventType() != AccessibilityEvent.TYPE_VIEW_SCROLLED) {
                    return super.onRequestSendAccessibilityEvent(host, child, event);
                } else {
                    Log.d(BigStyleBannerCard.TAG, "onRequestSendAccessibilityEvent: banner pager scroll event when focused!");
                    return false;
                }
            }
        });
    }

    /**
     * Must follow initCommonView, because every lookup below reads mBannerView.
     */
    private void init() {
        initCommonView();
        this.mViewPagerLayout = (ConstraintLayout) this.mBannerView.findViewById(R.id.banner_view_pager);
        this.indicatorTextView = (TextView) this.mBannerView.findViewById(R.id.store_banner_display_count);
        this.mViewPager = (CustomWrappingViewPager) this.mBannerView.findViewById(R.id.big_style_store_banner);
        this.mViewPager.setScrollSpeed(400.0d);
        this.mProgressLayout = (RelativeLayout) this.mBannerView.findViewById(R.id.progress_layout);
        UIUtils.setColorFilter(this.mContext.getResources().getColor(R.color.gm_color_primary), ((ProgressBar) this.mBannerView.findViewById(R.id.progress_bar)).getIndeterminateDrawable());
        this.mErrorImageLayout = (RelativeLayout) this.mBannerView.findViewById(R.id.err_image_layout);
        // Retry path: with a network available it shows the spinner and runs the presenter again;
        // otherwise it only shows a toast.
        this.mErrorImageLayout.setOnClickListener(v -> {
            if (CardUtils.isNetworkAvailable(this.mContext)) {
                Log.d(TAG, "initCardView: requesting for data again!");
                setLoadingCase();
                loadData();
                return;
            }
            CardUtils.showNoNetworkToast(this.mContext);
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL");
        // An isStopScroll extra of true stops auto-scroll at once, and also drops a restart still
        // waiting. Any other broadcast restarts it after 2000 ms.
        final Runnable resumeScroll = () -> {
            BigStyleBannerCard.this.mIsHandlerStop = false;
            BigStyleBannerCard.this.startScroll();
        };
        this.mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Log.d(BigStyleBannerCard.TAG, "com.samsung.gear_cards_sdk.fragments.startorstop_scroll======  " + intent.getBooleanExtra("isStopScroll", false));
                if (intent.getBooleanExtra("isStopScroll", false)) {
                    BigStyleBannerCard.this.mHandler.removeCallbacks(resumeScroll);
                    BigStyleBannerCard.this.mIsHandlerStop = true;
                    BigStyleBannerCard.this.stopScroll();
                    return;
                }
                BigStyleBannerCard.this.mHandler.postDelayed(resumeScroll, 2000);
            }
        };
        this.mContext.registerReceiver(this.mReceiver, intentFilter);
        // Without a backend yet, loadData is queued to run from the host manager's connection
        // callback instead.
        if (CardUtils.isBackendAvailable()) {
            loadData();
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(this::loadData, 0);
        }
    }

    private void initCommonView() {
        // The presenter is created but not stored here; mBannerPresenter is assigned only in
        // setPresenter, and loadData relies on that assignment.
        new BigBannerPresenter(this, this.mContext);
        this.mBannerView = LayoutInflater.from(this.mContext).inflate(R.layout.big_style_card_banner, null);
        this.mBannerCard = new GearCard("Big Style Banner Card", 300);
        this.mBannerCard.cardView = this.mBannerView;
        this.noImageLayout = (RelativeLayout) this.mBannerView.findViewById(R.id.banner_no_image_layout);
        // Opens GalaxyApps when online; otherwise shows the no-network toast.
        this.noImageLayout.setOnClickListener(v -> {
            if (CardUtils.isNetworkAvailable(this.mContext)) {
                new GalaxyApps(this.mContext, 5);
            } else {
                CardUtils.showNoNetworkToast(this.mContext);
            }
        });
    }

    private void setErrorCase(int errCase) {
        Log.d(TAG, "setErrorCase: errorCase:" + errCase);
        // Codes 1 (network error) and 2 (disabled) produce the same layout; any other code changes
        // nothing.
        if (errCase == 1 || errCase == 2) {
            this.noImageLayout.setVisibility(0);
            this.mViewPagerLayout.setVisibility(8);
            this.mProgressLayout.setVisibility(8);
            this.mErrorImageLayout.setVisibility(8);
        }
    }

    /**
     * setImageCase, setLoadingCase and setErrorCase each leave exactly one of the four layouts
     * VISIBLE (0) and the other three GONE (8).
     */
    private void setImageCase() {
        Log.d(TAG, "setImageCase: ");
        this.noImageLayout.setVisibility(8);
        this.mViewPagerLayout.setVisibility(0);
        this.mProgressLayout.setVisibility(8);
        this.mErrorImageLayout.setVisibility(8);
    }

    private void setLoadingCase() {
        Log.d(TAG, "setLoadingCase: ");
        this.noImageLayout.setVisibility(8);
        this.mViewPagerLayout.setVisibility(8);
        this.mProgressLayout.setVisibility(0);
        this.mErrorImageLayout.setVisibility(8);
    }

    private boolean isViewPagerVisible() {
        // Both the container and the pager itself must be VISIBLE. The null checks cover
        // non-Samsung devices, where init never ran.
        return this.mViewPagerLayout != null && this.mViewPagerLayout.getVisibility() == 0 && this.mViewPager != null && this.mViewPager.getVisibility() == 0;
    }

    /**
     * One step of the auto-scroll loop: move one page forward with smooth scrolling and schedule
     * the next message 0. If the pager is hidden, the loop ends until something re-arms it.
     */
    private void startScroll() {
        if (isViewPagerVisible()) {
            this.mViewPager.setCurrentItem(this.mViewPager.getCurrentItem() + BANNER_SCROLL_NEXT, true);
            this.mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * Cancels any pending auto-advance and sets the stop flag, which also keeps onPageScrolled and
     * message 0 from re-arming it.
     */
    private void stopScroll() {
        Log.d(TAG, "calling stopScroll");
        if (this.mHandler != null) {
            this.mHandler.removeMessages(0);
            this.mIsHandlerStop = true;
        }
    }

    /**
     * Each call starts presenter.start on a new thread; its results return through setAdapter or
     * the two error methods.
     */
    private void loadData() {
        Log.d(TAG, "loadData");
        new Thread() {
            public void run() {
                BigStyleBannerCard.this.mBannerPresenter.start();
            }
        }.start();
    }

    /**
     * Runs on the main looper from message 1: show the pager, bind the data, then wait 5000 ms
     * before the first auto-advance.
     */
    private void setAdapterByHandler() {
        Log.d(TAG, "setAdapterByHandler: ");
        setImageCase();
        setAdapter();
        this.mHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * A fresh adapter is built each time from the copied list. The pager jumps to page 5000 and
     * fades in over 2000 ms.
     */
    private void setAdapter() {
        BigStyleBannerAdapter adapter = new BigStyleBannerAdapter(this.mContext, this.bigBannerDataList);
        this.mViewPager.setAdapter(adapter);
        this.mViewPager.addOnPageChangeListener(this);
        this.mViewPager.setCurrentItem(BANNER_ANY_PAGE);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(2000);
        this.mViewPager.setAnimation(alpha);
    }

    private void setIndicatorText(int position) {
        // Maps the position into 1 to 5: page 5000 gives 1/5, 5003 gives 4/5, and 5005 wraps back
        // to 1/5.
        this.indicatorTextView.setText((position % 5) + 1 + "/5");
    }
}
