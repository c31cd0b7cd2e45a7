/*
 * Shows a dashboard card that cycles up to five banner images in a view pager and hides or greys
 * it out depending on what the presenter reports. loadData starts the presenter on a background
 * thread. The presenter then calls back setImageFromDevice, setAdapterWithoutSync,
 * setViewNetworkErrorCase or setViewDisableCase. Each of these turns its result into a message for
 * mHandler, which runs on the main looper and does every adapter and visibility change.
 * Auto-scroll is a self-reposting BANNER_AUTO_SCROLL message, gated by mIsHandlerStop and
 * mIsNetworkError and paused or resumed by lifecycle calls and a broadcast.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.banner.BannerInterface;
import com.samsung.android.gearoplugin.activity.banner.BannerPresenter;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * This class defines card in card list of dashboard tab
 **/
public class BannerCard extends GearCardCollection implements BannerInterface.View, ViewPager.OnPageChangeListener {

    private static final String TAG_CARD = "::GearCard";
    private static final String CLASS_TAG = BannerCard.class.getSimpleName();
    private static final String TAG = CLASS_TAG + TAG_CARD;
    /**
     * Prefix for per-banner preference files; the source file index is appended, so banner_2 on
     * disk has its description under this prefix plus 1.
     */
    public static final String BANNER_CARD_PREF_NAME = "banner_card_pref_";
    public static final String BANNER_CARD_PREF_KEY_TOTAL = "banner_total";
    private static final String BANNER_FOLDER_NAME = "Banner";
    private static final String BANNER_IMG_NAME_PRIFIX = "banner_";
    private static final String FIT2_PLUGIN_NAME = "gearfit2plugin";
    private static final int BANNER_CARD_PRIORITY = 91;

    /**
     * Fade-in length in milliseconds, also reused as the delay before a broadcast-triggered resume
     * of scrolling.
     */
    private static final int BANNER_SET_VISIBLE_SPEED = 2000;
    private static final int BANNER_AUTO_SCROLL_DELAY_TIME = 5000;
    private static final int BANNER_SCROLL_SPPED = 400;

    /**
     * The 'what' codes handled by mHandler; each one is only ever sent as an empty message.
     */
    private static final int BANNER_AUTO_SCROLL = 0x00;
    private static final int BANNER_SET_ADAPTER = 0x01;
    private static final int BANNER_SET_ADAPTER_WITHOUT_SYNC = 0x02;
    private static final int BANNER_SET_NETWORK_ERROR = 0x03;
    private static final int BANNER_SET_DISABLE = 0x04;
    /**
     * The pager starts on this page so it can be swiped backward; 5000 % 5 = 0, so it lines up
     * with display slot 0.
     */
    private static final int BANNER_ANY_PAGE = 5000; //big number to start scrolling either way

    /**
     * Besides naming a scroll direction, BANNER_SCROLL_PREVIOUS is used elsewhere as the index 0
     * (first dot, first file).
     */
    private static final int BANNER_SCROLL_PREVIOUS = 0;
    private static final int BANNER_SCROLL_NEXT = 1;

    private Context mContext;
    private View mBannerView;
    private LinearLayout mIndicator;
    private BannerInterface.Presenter mBannerPresenter;
    private GearCard mBannerCard = null;
    private BroadcastReceiver mReceiver;
    private CustomViewPager mViewPager;
    private ImageView[] mIndicatorDots;
    private final int MAX_BANNER_COUNT = 5;
    /**
     * Files in display order: slot i holds the i-th banner shown, filled by setRealBanner and
     * handed to each new adapter.
     */
    private File []mBannerFilePathReal = new File[MAX_BANNER_COUNT];
    /**
     * Files indexed by their position in the Banner folder, not by display slot;
     * setImageFromDevice writes at whatever index the presenter gives.
     */
    private File []mBannerFilePath = new File[30];
    /**
     * Accessibility text per display slot, read in onPageSelected when the pager has accessibility
     * focus.
     */
    private String[] mBannerImageDescription = new String[MAX_BANNER_COUNT];
    private boolean mIsNetworkError = false;
    /**
     * Starts true, so no auto-scroll runs until an adapter is set or the card resumes.
     */
    private boolean mIsHandlerStop = true;
    /**
     * Previous position plus offset from onPageScrolled, compared against the next call to tell
     * the swipe direction.
     */
    private float mSumPositionAndPositionOffset;
    private int mScrollDirection;

    /**
     * Runs on the main looper so callbacks arriving from the presenter's background thread can
     * touch views safely.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BANNER_AUTO_SCROLL: {
                    // A queued scroll message is dropped if scrolling was stopped or an error is
                    // shown after it was posted, which also ends the repost chain.
                    if (!mIsHandlerStop && !mIsNetworkError) {
                        startScroll();
                    }
                    break;
                }
                case BANNER_SET_ADAPTER: {
                    Log.d(TAG, "set viewPage & adpater");
                    visibleViewWithAnimation();
                    setAdapterByHandler();
                    break;
                }
                case BANNER_SET_ADAPTER_WITHOUT_SYNC: {
                    setAdapterByHandler();
                    break;
                }
                // Error state: the pager gets an error adapter, stored banner preferences are
                // cleared and auto-scroll is halted.
                case BANNER_SET_NETWORK_ERROR: {
                    visibleViewWithAnimation();
                    if (mBannerPresenter != null) {
                        mBannerPresenter.clearSharedPref();
                    }
                    mIsHandlerStop = true;
                    mIsNetworkError = true;
                    setAdapter(mIsNetworkError);
                    setBannerVisibility(View.VISIBLE);
                    // Must follow setBannerVisibility, which makes the indicator visible along
                    // with the pager; no dots are shown in the error state.
                    mIndicator.setVisibility(View.INVISIBLE);
                    break;
                }
                // Hides the whole card and clears stored banner preferences; the pager keeps
                // whatever adapter it had.
                case BANNER_SET_DISABLE: {
                    if (mBannerPresenter != null) {
                        mBannerPresenter.clearSharedPref();
                    }
                    mIsHandlerStop = true;
                    setBannerVisibility(View.GONE);
                    break;
                }
            }
        }
    };

    /**
     * Builds the view, starts with the card hidden, and defers loadData until the host manager is
     * available by queuing it as a connection callback. It returns a one-element set holding the
     * card created in initView.
     */
    @Override
    public Set<GearCard> onCreateView(Context context) {

        Log.d(TAG, "onCreateView() starts");
        mContext = context;
        initView();
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            handleUnfocusedAccessibilityEvents();
        }

        SharedCommonUtils.isSamsungDevice();
        // The instance is not stored here; mBannerPresenter is assigned only through setPresenter,
        // and loadData relies on it being set by then.
        new BannerPresenter(this, mContext);

        setBannerVisibility(View.GONE);

        Log.d(TAG, "onCreate()");
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().addConnCallbackToQ(() -> {
                this.loadData();
            }, 0);
        } else {
            loadData();
        }

        Log.d(TAG, "onCreateView() ends");
        return new HashSet<GearCard>() {
            {
                add(mBannerCard);
            }
        };
    }

    /**
     * Installs a delegate on the card root that swallows TYPE_VIEW_SCROLLED events from the banner
     * pager, whether focused or not. Page changes are instead announced by
     * sendScrollAccessibilityEvent from onPageSelected, so a screen reader hears one description
     * per page rather than scroll noise.
     */
    private void handleUnfocusedAccessibilityEvents()
    {
        mBannerView.setAccessibilityDelegate(new View.AccessibilityDelegate()
        {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event)
            {
                Log.d(TAG, "onRequestSendAccessibilityEvent: "+event.toString());
                boolean action = false;
                if(child.getId() == R.id.bannerViewPager
                        && mViewPager != null
                        && !mViewPager.isAccessibilityFocused()
                        && event.getEventType()== AccessibilityEvent.TYPE_VIEW_SCROLLED)
                {
                    //Scroll event will be ignored if banner pager is unfocused
                    Log.d(TAG, "onRequestSendAccessibilityEvent: banner pager scroll event when unfocused!");
                }
                else if(child.getId() == R.id.bannerViewPager
                        && mViewPager != null
                        && mViewPager.isAccessibilityFocused()
                        && event.getEventType()== AccessibilityEvent.TYPE_VIEW_SCROLLED)
                {
                    //Scroll event is not forwarded here either; the page change announces itself
                    Log.d(TAG, "onRequestSendAccessibilityEvent: banner pager scroll event when focused!");
                }
                else
                {
                    // Every event other than a pager scroll keeps default propagation; the two
                    // branches above return false without forwarding.
                    action = super.onRequestSendAccessibilityEvent(host, child, event);
                }
                return action;
            }
        });

    }

    /**
     * Inflates the card layout, creates the GearCard that wraps it, and registers the start/stop
     * scroll receiver that onDestroy unregisters.
     */
    private void initView() {
        mBannerView = LayoutInflater.from(mContext).inflate(R.layout.card_banner, null);
        mIndicator = (LinearLayout) mBannerView.findViewById(R.id.viewPagerIndicator);
        mViewPager = (CustomViewPager) mBannerView.findViewById(R.id.bannerViewPager);
        mViewPager.setScrollSpeed(BANNER_SCROLL_SPPED);

        mBannerCard = new GearCard("Banner Card", 300);
        mBannerCard.cardView = mBannerView;


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL");
        // Shared instance, so a stop broadcast can cancel exactly the resume it might race with
        // via removeCallbacks.
        final Runnable resumeScroll = () -> {
            mIsHandlerStop = false;
            startScroll();
        };
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "com.samsung.gear_cards_sdk.fragments.startorstop_scroll======" + "  "
                        + intent.getBooleanExtra("isStopScroll", false));
                if (intent.getBooleanExtra("isStopScroll", false)) {
                    mHandler.removeCallbacks(resumeScroll);
                    mIsHandlerStop = true;
                    stopScroll();
                } else {
                    // Resuming waits BANNER_SET_VISIBLE_SPEED, the fade-in length, before
                    // scrolling; a stop broadcast that arrives during the wait removes the
                    // posted Runnable.
                    mHandler.postDelayed(resumeScroll, BANNER_SET_VISIBLE_SPEED);
                }
            }
        };
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Normal display path: it clears both flags, installs a fresh adapter, and schedules the first
     * auto-scroll 5000 ms out.
     */
    private void setAdapterByHandler() {
        mIsHandlerStop = false;
        mIsNetworkError = false;
        setAdapter(mIsNetworkError);
        mHandler.sendEmptyMessageDelayed(BANNER_AUTO_SCROLL, BANNER_AUTO_SCROLL_DELAY_TIME);
        setBannerVisibility(View.VISIBLE);
    }

    /**
     * Creates a new adapter over mBannerFilePathReal and jumps to page 5000. With no error it
     * rebuilds five indicator dots and marks dot 0 as selected, matching 5000 % 5 = 0.
     */
    private void setAdapter(boolean isError) {
        BannerAdapter bannerAdapter = new BannerAdapter(mContext, this, mBannerFilePathReal, isError);
        mViewPager.setAdapter(bannerAdapter);
        mViewPager.setCurrentItem(BANNER_ANY_PAGE);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setVisibility(View.VISIBLE);

        if (!isError) {
            mIndicator.removeAllViews();
            mIndicatorDots = new ImageView[MAX_BANNER_COUNT];
            for (int i = 0; i < MAX_BANNER_COUNT; i++) {
                mIndicatorDots[i] = new ImageView(mContext);
                mIndicatorDots[i].setImageDrawable(
                        mBannerView.getResources().getDrawable(R.drawable.banner_indicator_default_white_bg));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int indicatorLeftRightMargin = (int) mContext.getResources().getDimension(R.dimen.banner_card_indicator_margin_left_right);
                params.setMargins(indicatorLeftRightMargin, 0, indicatorLeftRightMargin, 0);

                mIndicator.addView(mIndicatorDots[i], params);
            }

            // setCurrentItem above may already have fired onPageSelected before these dots
            // existed, so the first dot is selected explicitly here.
            mIndicatorDots[BANNER_SCROLL_PREVIOUS].setImageDrawable(
                    mBannerView.getResources().getDrawable(R.drawable.banner_indicator_selected_white_bg));
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Advances one page with smooth scrolling, then reposts the next tick. The loop lasts until a
     * handler check fails or stopScroll removes the pending message.
     */
    private void startScroll() {
        int position = mViewPager.getCurrentItem();
        position++;
        mViewPager.setCurrentItem(position, true);
        mHandler.sendEmptyMessageDelayed(BANNER_AUTO_SCROLL, BANNER_AUTO_SCROLL_DELAY_TIME);
    }

    /**
     * Sends a standalone announcement carrying the banner's description, in place of the scroll
     * events the delegate suppresses.
     */
    private void sendScrollAccessibilityEvent(String bannerImageDescription)
    {
        AccessibilityManager accessibilityManager= (AccessibilityManager) (mContext.getSystemService(Context.ACCESSIBILITY_SERVICE));
        AccessibilityEvent accessibility_event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        accessibility_event.setClassName(getClass().getName());
        accessibility_event.setPackageName(mContext.getPackageName());
        accessibility_event.getText().add(bannerImageDescription);
        if(accessibilityManager!=null)
        {
            accessibilityManager.sendAccessibilityEvent(accessibility_event);
        }
    }

    /**
     * Removes any pending tick and sets the stop flag, so a message already being handled also
     * ends without reposting.
     */
    private void stopScroll() {
        Log.d(TAG, "calling stopScroll");
        if (mHandler != null) {
            mHandler.removeMessages(BANNER_AUTO_SCROLL);
            mIsHandlerStop = true;
        }
    }


    @Override
    public void setPresenter(BannerInterface.Presenter presenter) {
        Log.v(TAG, "setPresenter() +" + presenter);
        this.mBannerPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Schedules a tick 5000 ms later and clears the stop flag, resuming the loop that onPause
     * stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (mHandler != null) {
            Log.d(TAG, "restart auto scroll");
            mHandler.sendEmptyMessageDelayed(BANNER_AUTO_SCROLL, BANNER_AUTO_SCROLL_DELAY_TIME);
            mIsHandlerStop = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        stopScroll();
    }

    /**
     * Each scroll callback while auto-scroll is active pushes the next tick back by 5000 ms, so a
     * manual swipe is not followed by an immediate jump.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mHandler != null && !mIsHandlerStop) {
            mHandler.removeMessages(BANNER_AUTO_SCROLL);
            mHandler.sendEmptyMessageDelayed(BANNER_AUTO_SCROLL, BANNER_AUTO_SCROLL_DELAY_TIME);
        }

        // Direction comes from the change in position plus offset: going from 5000.0 to 5000.3
        // means NEXT, from 5000.0 to 4999.7 means PREVIOUS.
        if (((float) position + positionOffset) > mSumPositionAndPositionOffset) {
            mScrollDirection = BANNER_SCROLL_NEXT;
        } else {
            mScrollDirection = BANNER_SCROLL_PREVIOUS;
        }
        mSumPositionAndPositionOffset = (float) position + positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the large pager position onto a display slot, so page 5003 becomes slot 3 for both
        // the description and the dot.
        position %= MAX_BANNER_COUNT;
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            if(mViewPager.isAccessibilityFocused())
            {
                sendScrollAccessibilityEvent(mBannerImageDescription[position % MAX_BANNER_COUNT]);
            }
        }
        // In the error state there are no dots to update, so only the direction logging below
        // runs.
        if (!mIsNetworkError) {
            for (int i = 0; i < MAX_BANNER_COUNT; i++) {
                if (mIndicatorDots != null && mIndicatorDots[i] != null) {
                    mIndicatorDots[i].setImageDrawable(
                            mBannerView.getResources().getDrawable(R.drawable.banner_indicator_default_white_bg));
                }
            }
            if (mIndicatorDots != null && mIndicatorDots[position] != null) {
                mIndicatorDots[position].setImageDrawable(
                        mBannerView.getResources().getDrawable(R.drawable.banner_indicator_selected_white_bg));
            }
        }

        // Uses the direction recorded by the last onPageScrolled call to log a next or previous
        // analytics event.
        if (mScrollDirection == BANNER_SCROLL_NEXT) {
            Log.v(TAG, "Banner scroll to next");
            SALogUtil.insertSALog("101", 1051L, "INFO_Banner_Next");
        } else {
            Log.v(TAG, "Banner scroll to previous");
            SALogUtil.insertSALog("101", 1050L, "INFO_Banner_Previous");
        }
    }

    /**
     * Vertical scrolling is re-enabled on every state change and turned off only while the user
     * drags the pager, so a horizontal drag is not taken over.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        canVerticalScroll(true);
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            onTouchListner();
            canVerticalScroll(false);
        }
    }

    /**
     * Stores each file the presenter reports at its given index. When index 4, the fifth, arrives,
     * it treats the download as done and builds the display list starting from file 0.
     */
    @Override
    public void setImageFromDevice(final int index, String imageFileName) {
        int totalCount = HostManagerUtils.getFileCountInFolder(mContext, BANNER_FOLDER_NAME);

        File file = HostManagerUtils.getFileFromDevice(mContext, BANNER_FOLDER_NAME, imageFileName);
        mBannerFilePath[index] = file;

        if (index + 1 == MAX_BANNER_COUNT) {
            Log.d(TAG, "Finish banner image download");
            // Rereads banner_1 onward from disk rather than using the stored files; if totalCount
            // is under 5 the loop wraps and repeats files.
            boolean isSuccess = setRealBanner(BANNER_SCROLL_PREVIOUS, totalCount);
            if (isSuccess) {
                mHandler.sendEmptyMessage(BANNER_SET_ADAPTER);
            }
        }
    }

    /*
        Picks MAX_BANNER_COUNT consecutive banner files starting at startIndex,
        wrapping around to the first file once totalCount is reached.
        Disables the banner card and returns false if a file is missing.
    */
    private boolean setRealBanner(int startIndex, int totalCount) {
        // Example with totalCount 7 and startIndex 4: it reads source indices 4, 5, 6, 0, 1, which
        // are files banner_5, banner_6, banner_7, banner_1 and banner_2, into slots 0 to 4.
        Log.d(TAG, "Start banner index is " +  startIndex);
        int breakCount = 0;
        boolean result = true;
        while (breakCount < MAX_BANNER_COUNT) {
            if (startIndex >= totalCount) {
                startIndex = BANNER_SCROLL_PREVIOUS;
            }
            mBannerFilePath[startIndex] = HostManagerUtils.getFileFromDevice(
                    mContext, BANNER_FOLDER_NAME, BANNER_IMG_NAME_PRIFIX + (startIndex + 1));

            // Stops at the first missing file. Slots filled before it keep their new files and
            // later slots keep old ones, but the card is disabled anyway.
            if (!mBannerFilePath[startIndex].exists()) {
                Log.e(TAG, "Disabling banner card since banner file does not exists: " + mBannerFilePath[startIndex]);
                mHandler.sendEmptyMessage(BANNER_SET_DISABLE);
                result = false;
                break;
            }

            // The description and the preference copy are keyed by source index, then stored under
            // the display slot so onPageSelected can look them up by slot.
            mBannerFilePathReal[breakCount] = mBannerFilePath[startIndex];
            String prefName = BANNER_CARD_PREF_NAME + startIndex;
            mBannerImageDescription[breakCount] = HostManagerUtils.getPrefString(mContext, prefName, "banner_image_description", "Banner Image");
            //Copy banner pref shared file.
            mBannerPresenter.copyBannerViewPref(breakCount, startIndex);
            Log.v(TAG, breakCount + "- real path = " + mBannerFilePathReal[breakCount].toString());
            breakCount++;
            startIndex++;
        }

        return result;
    }

    /**
     * Builds the display from files already on the device, starting at a random file index. With
     * fewer than five files in the folder the card is disabled instead.
     */
    @Override
    public void setAdapterWithoutSync() {
        Log.d(TAG, "Set adpater without sync");
        try {
            int totalCount = HostManagerUtils.getFileCountInFolder(mContext, BANNER_FOLDER_NAME);
            Log.d(TAG, "current total banner count in banner folder = " + totalCount);

            // check if banner images are less than required count, disable banner card
            if (totalCount < MAX_BANNER_COUNT) {
                Log.d(TAG, "No of images found in the banner folder: " + totalCount + ", so disabling banner card as it is less than the min no of images required to display the banner card.");
                mHandler.sendEmptyMessage(BANNER_SET_DISABLE);
            } else {
                int random = HostManagerUtils.getRandomNumber(totalCount);
                boolean isSuccess = setRealBanner(random, totalCount);
                if (isSuccess) {
                    mHandler.sendEmptyMessage(BANNER_SET_ADAPTER_WITHOUT_SYNC);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Index or null failures while building the list are shown as the network error view
            // rather than propagated.
            handleException(e.toString());
        } catch (NullPointerException e) {
            handleException(e.toString());
        }
    }

    private void handleException(String exp) {
        Log.e(TAG, exp);
        setViewNetworkErrorCase();
    }

    @Override
    public void setViewNetworkErrorCase() {
        mHandler.sendEmptyMessage(BANNER_SET_NETWORK_ERROR);
    }

    @Override
    public void setViewDisableCase() {
        mHandler.sendEmptyMessage(BANNER_SET_DISABLE);
    }

    /**
     * Fades the pager from alpha 0 to 1 over 2000 ms; setAnimation only attaches it, so it plays
     * on the next draw.
     */
    private void visibleViewWithAnimation() {
        Animation mAnimation = new AlphaAnimation(0, 1);
        mAnimation.setDuration(BANNER_SET_VISIBLE_SPEED);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setAnimation(mAnimation);
    }

    /**
     * The card manager is notified only when the card's recorded visibility actually changes, so
     * repeated VISIBLE calls cause no extra layout work.
     */
    private void setBannerVisibility(int visibility) {
        Log.d(TAG, "setCardVisibility " + visibility);
        mViewPager.setVisibility(visibility);
        mIndicator.setVisibility(visibility);
        if( visibility!=mBannerCard.visibility)
        {
            mBannerCard.visibility = visibility;
            getCardManager().changedVisibility(new HashSet<GearCard>(){{add(mBannerCard);}});
        }
    }

    public void loadData() {
        Log.d(TAG, "loadData");
        // Call Start API of Presenter to check if banner need to be displayed
        new Thread() {
            // mBannerPresenter.start runs off the main thread; any view work it triggers returns
            // to the main looper through the mHandler messages above.
            public void run() {
                mBannerPresenter.start();
            }
        }.start();
    }
}
