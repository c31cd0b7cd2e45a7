/*
 * Builds a home card that shows promoted watch faces in a horizontal list, with a progress view, a
 * message row for errors and retry, and a button that opens a watch face store. onCreateView
 * inflates the layout through init, which wires the listeners, rotates the title and calls
 * loadData. loadData creates a FeaturedPresenter and, when the network is up, starts it on a
 * background thread. The presenter reports back through the FeaturedInterface.View methods, each
 * of which posts a message to a main-looper Handler so the view changes run on the main thread.
 * onDestroy releases the presenter, view and context, after which adapter updates are skipped.
 */
package com.samsung.android.gearoplugin.cards;

import com.samsung.android.hostmanager.utils.CommonUtils;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.featured.FeaturedInterface;
import com.samsung.android.gearoplugin.activity.featured.FeaturedPresenter;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.pm.GalaxyApps;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FeaturedWatchCard extends GearCardCollection implements FeaturedInterface.View<WatchFacePromotion> {
    private static final String CLASS_TAG = FeaturedWatchCard.class.getSimpleName();
    private static final String FIT2_PLUGIN_NAME = "gearfit2plugin";
    private static final String TAG_CARD = "::GearCard";
    private static final String TAG = CLASS_TAG + TAG_CARD;
    /**
     * Set in onCreateView and replaced by the application context in loadData if still null. It is
     * cleared in onDestroy, and the adapter and item decoration code read it.
     */
    private Context mContext = null;
    private View mFeaturedWatchView = null;
    private RecyclerView mRecyclerView = null;
    private FeaturedWatchAdapter mFeaturedWatchAdapter = null;
    /**
     * Latest list passed to setAdapter, kept here until setFeaturedWatchAdapter reads it on the
     * main thread.
     */
    private ArrayList<WatchFacePromotion> mWatchFaceInfo = null;
    private RelativeLayout mProgressLayout = null;
    private RelativeLayout mElementLayout = null;
    private TextView mElementTextView = null;
    private TextView mTitleTextView = null;
    private TextView mSubTitleTextView = null;
    /**
     * Only assigned through setPresenter. The start and retry tasks call it from background
     * threads, so it must be set before they run.
     */
    private FeaturedInterface.Presenter mFeaturedPresenter = null;
    /**
     * Message codes for mHandler; each one maps to a single view update on the main thread.
     */
    private static final int FEATURED_SET_ADAPTER = 0;
    private static final int FEATURED_SET_DOWNLOAD_CASE = 1;
    private static final int FEATURED_SET_ERROR_CASE = 2;
    private static final int FEATURED_SET_VISIBLE = 3;
    /**
     * Values for setViewErrorCase. Any other value still switches the visibility but leaves the
     * message text as it was.
     */
    private static final int ERROR_TYPE_NO_DATA = 0;
    private static final int ERROR_TYPE_REFERESH = 1;
    private static final String FEATURED_CARD_PREF_NAME = "featured_card_pref";
    private static final String FEATURED_CARD_PREF_KEY_WATCH_CHANGE_SATUS = "featured_watch_change_status";
    /**
     * States of the stored title rotation that updateTitle reads and writes.
     */
    private static final int CHANGED_STATUS_INIT = 0;
    private static final int CHANGED_STATUS_ONE = 1;
    private static final int CHANGED_STATUS_TWO = 2;
    private static final int CHANGED_STATUS_THREE = 3;
    /**
     * Cached margin in pixels from getMarginBetweenItems; it stays null until the first layout
     * pass computes it.
     */
    private Integer marginBetweenItems = null;

    @Override
    public Set<GearCard> onCreateView(Context context) {
        Log.d(TAG, "onCreateView() starts");
        mContext = context;
        init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handleUnfocusedAccessibilityEvents();
        }
        // The card wraps the inflated root view, so init must run first to make mFeaturedWatchView
        // non-null here.
        final GearCard card = new GearCard("Featured Watch Card", 500);
        card.cardView = mFeaturedWatchView;
        Log.d(TAG, "onCreateView() ends");
        return new HashSet<GearCard>() {{
            add(card);
        }};
    }

    private void init() {
        Log.d(TAG, "init()");
        // Inflated with a null root, so layout params from the XML root are not applied until the
        // view is attached.
        mFeaturedWatchView = LayoutInflater.from(mContext).inflate(R.layout.card_featured_watch, null);
        mRecyclerView = (RecyclerView) mFeaturedWatchView.findViewById(R.id.recycler_view);

        mRecyclerView.addOnScrollListener(new RecyclerViewListener());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration());
        // Returning false lets the RecyclerView still handle the touch; the listener only calls
        // onTouchListner first.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                onTouchListner();
                return false;
            }
        });

        LargeSizeTextView viewMoreBtn = (LargeSizeTextView) mFeaturedWatchView.findViewById(R.id.featured_card_view_more_button);
        viewMoreBtn.setOnClickListener(v -> {
            // Logs the tap and then picks a store. On Samsung devices it launches GalaxyApps, and
            // elsewhere it uses the Fit2 branch or the mobile web store.
            SALogUtil.insertSALog("101", 1015L, "INFO_Watch_Link");
            if(SharedCommonUtils.isSamsungDevice()) {
            if (isFit2Plugin()) {
                // When the version check passes, mode 14 is used, otherwise mode 13; both use the
                // same category deep link.
                if (CommonUtils.isAvailableSamsungAppsVersion(mContext, 420000000)) {
                    new GalaxyApps(mContext, 14, "samsungapps://categorylist/0000004252" + File.separator, null, "watchface");
                } else {
                    new GalaxyApps(mContext, 13, "samsungapps://categorylist/0000004252" + File.separator, null, "watchface");
                }
            } else {
                new GalaxyApps(mContext, 14, "watchface");
                }
            }else{
                   Log.d(TAG,"is NON - Samsung device so opening Web Store");
                    // On other devices the Fit2 branch uses GalaxyApps mode 9. Otherwise the web
                    // store opens on the same category ID as the deep links above.
                    if(isFit2Plugin()){
                    new GalaxyApps(mContext, 9);
                    }else{
                       MobileWebStoreConfig info = new MobileWebStoreConfig(mContext);
                       info.setCategoryID("0000004252");
                       MobileWebStoreUtils.openWebStoreForNonSamsung(mContext, info);
                    }
            }
        });
        // In accessibility show mode the button gets a visible shape background.
        if (Utilities.isAccessibilityShowMode(mContext)) {
            viewMoreBtn.setBackgroundResource(R.drawable.bg_button_shape_view);
        }

        mElementLayout = (RelativeLayout) mFeaturedWatchView.findViewById(R.id.featured_card_element_layout);
        mElementLayout.setOnClickListener(v -> {
            // The no-data analytics event is only logged when the message row is visible and shows
            // the no-data string, not the refresh one.
            if (mElementTextView.getVisibility() == View.VISIBLE) {
                if (mElementTextView.getText().equals(mContext.getResources().getString(R.string.featured_card_watch_face_no_data))) {
                    SALogUtil.insertSALog("102", 1014L, "INFO_Watch_No_Suggestion");
                }
            }
            // Each tap with network starts the retry on a new thread. Without network only a toast
            // appears and the card's views are left unchanged.
            if (HostManagerUtils.isConnectNetwork(mContext)) {
                PresenterRetryTask task = new PresenterRetryTask();
                Thread thread = new Thread(task, "FeaturedWatch::retry");
                thread.start();
            } else {
                Toast.makeText(mContext, R.string.banner_card_error_msg, Toast.LENGTH_SHORT).show();
            }
        });

        mProgressLayout = (RelativeLayout) mFeaturedWatchView.findViewById(R.id.featured_card_progress_layout);
        ProgressBar progressBar = (ProgressBar) mFeaturedWatchView.findViewById(R.id.progress_bar);
        // Tints the indeterminate progress spinner with the primary color.
        UIUtils.setColorFilter(mContext.getResources().getColor(R.color.gm_color_primary), progressBar.getIndeterminateDrawable());

        mTitleTextView = (LargeSizeTextView) mFeaturedWatchView.findViewById(R.id.featured_watch_title);
        mSubTitleTextView = (LargeSizeTextView) mFeaturedWatchView.findViewById(R.id.featured_watch_sub_title);
        mElementTextView = (LargeSizeTextView) mFeaturedWatchView.findViewById(R.id.featured_card_element_text);
        // updateTitle needs the title views bound above, and loadData runs last so every view it
        // may update is already found.
        updateTitle();
        loadData();
    }

    /**
     * Drops scroll accessibility events unless a view of this card holds accessibility focus, and
     * passes every other event type to the default handling. For example, a TYPE_VIEW_SCROLLED
     * from the list while focus is elsewhere on screen returns false and is not sent.
     */
    private void handleUnfocusedAccessibilityEvents() {
        mFeaturedWatchView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                Log.d(TAG, "onRequestSendAccessibilityEvent event: " + event.toString());
                boolean result = false;
                if (event.getEventType() != AccessibilityEvent.TYPE_VIEW_SCROLLED || mRecyclerView.isAccessibilityFocused() ||
                        mElementLayout.isAccessibilityFocused() || mElementTextView.isAccessibilityFocused() ||
                        mFeaturedWatchView.isAccessibilityFocused() || mSubTitleTextView.isAccessibilityFocused() || mTitleTextView.isAccessibilityFocused()) {
                    result = super.onRequestSendAccessibilityEvent(host, child, event);
                } else {
                    Log.d(TAG, "onRequestSendAccessibilityEvent unwanted event!");
                }
                return result;
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // The presenter is destroyed before the view and context are dropped. A later adapter
        // message then finds mContext null and does nothing.
        super.onDestroy();
        if (mFeaturedPresenter != null) mFeaturedPresenter.onDestroy();

        mFeaturedWatchView = null;
        mContext = null;
    }

    @Override
    public void setAdapter(ArrayList<WatchFacePromotion> watchFaceInfo) {
        // Stores the list and defers the adapter work to mHandler, so the calling thread never
        // touches views.
        mWatchFaceInfo = watchFaceInfo;
        mHandler.sendEmptyMessage(FEATURED_SET_ADAPTER);
    }

    public class RecyclerViewListener extends RecyclerView.OnScrollListener {

        private int FEATURED_SCROLL_PREVIOUS = 0;
        private int FEATURED_SCROLL_NEXT = 1;
        private int mScrollDirection;

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // canVerticalScroll is called with false on each state change and with true when idle
            // or settling, so only the dragging state leaves it false.
            canVerticalScroll(false);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                canVerticalScroll(true);
                // On idle, the direction of the last horizontal movement picks which analytics
                // event is logged.
                if (mScrollDirection == FEATURED_SCROLL_NEXT) {
                    Log.v(TAG, "Featured watchface scroll to next");
                    SALogUtil.insertSALog("101", 1042L, "INFO_Watch_Card_Next");
                } else {
                    Log.v(TAG, "Featured watchface scroll to previous");
                    SALogUtil.insertSALog("101", 1041L, "INFO_Watch_Card_Previous");
                }
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                canVerticalScroll(true);
            }
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only nonzero horizontal deltas update the direction, so the last real movement wins.
            // Before any movement mScrollDirection is 0, which counts as previous.
            if (dx > 0) {
                mScrollDirection = FEATURED_SCROLL_NEXT;
            } else if (dx < 0) {
                mScrollDirection = FEATURED_SCROLL_PREVIOUS;
            }
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Offsets depend on the total count. One item gets equal left and right offsets, two
            // get spread gaps, and three or more get only a fixed right offset.
            int totalItems = parent.getAdapter().getItemCount();
            Log.d(TAG, "total number of items: " + totalItems);
            int position = parent.getChildLayoutPosition(view);

            if (totalItems == 1) {

                int recyclerViewPadding = (int) mContext.getResources().getDimension(R.dimen.featured_card_listview_margin_right);
                int margin = getMarginBetweenItems(mContext, totalItems);
                // Example: margin 160 and padding 20 give 140 on each side.
                int listMarginLeftRight = margin - recyclerViewPadding;
                outRect.left = listMarginLeftRight;
                outRect.right = listMarginLeftRight;

            } else if (totalItems == 2) {

                int margin = getMarginBetweenItems(mContext, totalItems);
                int recyclerViewPadding = mContext.getResources().getDimensionPixelSize(R.dimen.featured_card_listview_margin_right);
                // With margin 160 and padding 20, the first item gets left 140 and right 160, and
                // the second gets only right 140.
                if (position == 0) {
                    //This is first item, so leave space at begin

                    outRect.left = margin - recyclerViewPadding;
                    outRect.right = margin;
                } else if (position == 1) {
                    //This is 2nd item so leave space between 1 & 2
                    outRect.right = margin - recyclerViewPadding;
                }

            } else if (totalItems >= 3) {

                outRect.right = mContext.getResources().getDimensionPixelSize(R.dimen.featured_watch_card_listview_margin_left_right);

            }
        }

        /**
         * Splits the screen width left after the items into IN_NUM_ITEM + 1 equal gaps, using the
         * real display width. Example: width 1080, item 300 and two items give (1080 - 600) / 3 =
         * 160. The first result is cached in marginBetweenItems and returned on every later call,
         * whatever the item count.
         */
        private int getMarginBetweenItems(Context context, int IN_NUM_ITEM) {
            if (marginBetweenItems != null) return marginBetweenItems;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();
            disp.getRealMetrics(displayMetrics);
            int deviceWidth = displayMetrics.widthPixels;
            int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.featured_card_item_watch_image_size);
            int extraSpace = deviceWidth - (itemWidth * IN_NUM_ITEM);
            marginBetweenItems = extraSpace / (IN_NUM_ITEM + 1);
            return marginBetweenItems;
        }
    }

    /**
     * Runs on the main thread through mHandler. The first data set is shuffled and builds the
     * adapter and horizontal layout manager. Later sets go to the existing adapter unshuffled and
     * are refreshed with notifyDataSetChanged.
     */
    private void setFeaturedWatchAdapter() {
        Log.d(TAG, "setFeaturedWatchAdapter() mFeaturedWatchAdapter: " + mFeaturedWatchAdapter);
        // mContext is null after onDestroy, so a late message is ignored here.
        if (mContext != null && mRecyclerView != null) {
            setVisibleView(true);
            if (mFeaturedWatchAdapter != null) {
                mFeaturedWatchAdapter.updateDataSet(mWatchFaceInfo);
                mFeaturedWatchAdapter.notifyDataSetChanged();
            } else {
                Collections.shuffle(mWatchFaceInfo);
                mFeaturedWatchAdapter = new FeaturedWatchAdapter(mWatchFaceInfo, mFeaturedPresenter, mContext);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(mFeaturedWatchAdapter);
            }
        } else {
            Log.d(TAG, "mListView is null");
        }
    }

    @Override
    public void setViewDownloadCase() {
        mHandler.sendEmptyMessage(FEATURED_SET_DOWNLOAD_CASE);
    }

    private void setDownloadCase() {
        Log.d(TAG, "setDownloadCase()");
        // Shows the spinner and hides the message row; the list keeps its current visibility.
        mElementLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setViewErrorCase(int errorType) {
        Message msg = Message.obtain();
        msg.what = FEATURED_SET_ERROR_CASE;
        msg.obj = errorType;
        mHandler.sendMessage(msg);
    }

    private void setErrorCase(int errorType) {
        Log.d(TAG, "setErrorCase() - " + errorType);
        // Shows the message row and hides progress; the list keeps its current visibility.
        mElementLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        if (errorType == ERROR_TYPE_NO_DATA) {
            mElementTextView.setText(R.string.featured_card_watch_face_no_data);
        } else if(errorType == ERROR_TYPE_REFERESH) {
            mElementTextView.setText(R.string.featured_card_refresh);
        }
    }

    @Override
    public void clear() {
        // Posts a hide request: the list is removed and the message row shows whatever text it
        // last had.
        Message msg = Message.obtain();
        msg.what = FEATURED_SET_VISIBLE;
        msg.obj = false;
        mHandler.sendMessage(msg);
    }

    private void setVisibleView(boolean isVisible) {
        Log.d(TAG, "setVisibleView() - " + isVisible);
        // Progress is always hidden here, and the list and message row are always shown opposite
        // each other.
        mRecyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mElementLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPresenter(FeaturedInterface.Presenter presenter) {
        Log.d(TAG, "inside setPresenter() + " + presenter);
        mFeaturedPresenter = presenter;
    }

    /**
     * Bound to the main looper so messages sent from presenter threads update views on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FEATURED_SET_ADAPTER:
                    setFeaturedWatchAdapter();
                    break;
                case FEATURED_SET_DOWNLOAD_CASE:
                    setDownloadCase();
                    break;
                case FEATURED_SET_ERROR_CASE:
                    // The error and visibility codes carry their value boxed in msg.obj and are
                    // unboxed by these casts.
                    int errorType = (int) msg.obj;
                    setErrorCase(errorType);
                    break;
                case FEATURED_SET_VISIBLE:
                    boolean isVisible = (boolean) msg.obj;
                    setVisibleView(isVisible);
                    break;
            }
        }
    };

    /**
     * Rotates the title and subtitle on each creation using a stored counter, read as 1 when
     * unset. Stored 1 shows set 2 and stores 2, 2 shows set 3 and stores 3, and 3 shows set 1 and
     * stores 1. Stored 0 keeps the layout text and stores 1; any other value changes nothing.
     */
    private void updateTitle() {
        final int status = HostManagerUtils.getPrefInt(mContext, FEATURED_CARD_PREF_NAME, FEATURED_CARD_PREF_KEY_WATCH_CHANGE_SATUS, CHANGED_STATUS_ONE);
        Log.d(TAG, "Current watch title state - " + status);
        switch (status) {
            case CHANGED_STATUS_INIT: {
                HostManagerUtils.putPrefInt(mContext, FEATURED_CARD_PREF_NAME, FEATURED_CARD_PREF_KEY_WATCH_CHANGE_SATUS, CHANGED_STATUS_ONE);
                break;
            }
            case CHANGED_STATUS_ONE: {
                mTitleTextView.setText(R.string.featured_card_watch_face_title_2);
                mSubTitleTextView.setText(R.string.featured_card_watch_face_sub_2);
                HostManagerUtils.putPrefInt(mContext, FEATURED_CARD_PREF_NAME, FEATURED_CARD_PREF_KEY_WATCH_CHANGE_SATUS, CHANGED_STATUS_TWO);
                break;
            }
            case CHANGED_STATUS_TWO: {
                mTitleTextView.setText(R.string.featured_card_watch_face_title_3);
                mSubTitleTextView.setText(R.string.featured_card_watch_face_sub_3);
                HostManagerUtils.putPrefInt(mContext, FEATURED_CARD_PREF_NAME, FEATURED_CARD_PREF_KEY_WATCH_CHANGE_SATUS, CHANGED_STATUS_THREE);
                break;
            }
            case CHANGED_STATUS_THREE: {
                mTitleTextView.setText(R.string.featured_card_watch_face_title_1);
                mSubTitleTextView.setText(R.string.featured_card_watch_face_sub_1);
                HostManagerUtils.putPrefInt(mContext, FEATURED_CARD_PREF_NAME, FEATURED_CARD_PREF_KEY_WATCH_CHANGE_SATUS, CHANGED_STATUS_ONE);
                break;
            }
        }
    }

    private boolean isFit2Plugin() {
        return "com.samsung.android.gearrplugin".contains(FIT2_PLUGIN_NAME);
    }

    /**
     * Falls back to the application context if mContext is null. The new FeaturedPresenter is not
     * kept here, and mFeaturedPresenter is only filled by setPresenter. With network the presenter
     * starts on a new thread; without it the refresh error is posted and nothing starts.
     */
    private void loadData() {
        Log.d(TAG, "loadData");
        if (mContext == null) {
            Log.d(TAG, "loadData() mContext is null: " + HostManagerApplication.getAppContext());
            mContext = HostManagerApplication.getAppContext();
        }

        new FeaturedPresenter(this, mContext, 0);

        if (HostManagerUtils.isConnectNetwork(mContext)) {
            Log.w(TAG, "Network is present");
            PresenterStartTask task = new PresenterStartTask();
            Thread thread = new Thread(task, "FeaturedWatch::start");
            thread.start();
        } else {
            Log.w(TAG, "Network or server error");
            setViewErrorCase(ERROR_TYPE_REFERESH);
        }
    }

    /**
     * Calls the presenter's start off the main thread, using mFeaturedPresenter as it is when the
     * thread runs.
     */
    class PresenterStartTask implements Runnable {
        @Override
        public void run() {
            mFeaturedPresenter.start();
        }
    }

    /**
     * Calls the presenter's retry off the main thread after a tap on the message row.
     */
    class PresenterRetryTask implements Runnable {
        @Override
        public void run() {
            mFeaturedPresenter.retry();
        }
    }
}
