/*
 * Runs a card that lists featured watch apps. On creation it builds the card view in a progress
 * state and creates a FeaturedAppPresenter, at once if the host manager is available, otherwise
 * through its callback queue. The presenter's start and retry calls run on worker threads.
 * setAdapter, setViewDownloadCase, setViewErrorCase and clear only post messages. The main-thread
 * handler then shows exactly one panel: progress, the app list, or the error/retry element. A list
 * with fewer than five apps hides the card. The first usable list is shuffled once, and later
 * lists replace the adapter's data without reshuffling.
 */
package com.samsung.android.gearoplugin.cards.discover.featured;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FeaturedAppCard extends GearCardCollection implements FeaturedInterface.View<AppInfoPromotion> {

    private static final String CLASS_TAG = FeaturedAppCard.class.getSimpleName();
    private static final String TAG_CARD = "::GearCard";
    private static final String TAG = CLASS_TAG + TAG_CARD;
    /**
     * The two error kinds accepted by setViewErrorCase.
     */
    public static final int ERROR_TYPE_NO_DATA = 0;
    public static final int ERROR_TYPE_REFRESH = 1;


    /**
     * Lists of 0 to 4 apps hide the whole card instead of showing a short row.
     */
    private static final int MIN_REQ_ITEMS = 5;
    /**
     * Message codes for mHandler; each maps to one panel change.
     */
    private static final int FEATURED_SET_ADAPTER = 0;
    private static final int FEATURED_SET_DOWNLOAD_CASE = 1;
    private static final int FEATURED_SET_ERROR_CASE = 2;
    private static final int FEATURED_SET_VISIBLE = 3;

    private Context mContext;
    private View mFeaturedAppView;
    private RecyclerView mRecyclerView;
    private FeaturedAppAdapter mFeaturedAppAdapter;
    private ArrayList<AppInfoPromotion> mAppInfo;
    private GearCard mCard;

    private RelativeLayout mRecyclerViewLayout;
    private RelativeLayout mElementLayout;
    private RelativeLayout mProgressLayout;
    private TextView mElementTextView;
    private TextView mTitleTextView;

    private FeaturedInterface.Presenter mFeaturedPresenter;

    /**
     * Bound to the main looper, so every panel change runs on the UI thread whatever thread posted
     * it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FEATURED_SET_ADAPTER:
                    // The object is the private copy made in setAdapter, so the handler owns it
                    // and may shuffle it.
                    mAppInfo = (ArrayList<AppInfoPromotion>) msg.obj;
                    setFeaturedAppAdapter();
                    break;
                case FEATURED_SET_DOWNLOAD_CASE:
                    setDownloadCase();
                    break;
                case FEATURED_SET_ERROR_CASE:
                    // Unboxes the Integer that setViewErrorCase autoboxed; a missing or
                    // other-typed obj would throw here.
                    int viewType = (int)msg.obj;
                    setErrorCase(viewType);
                    break;
                case FEATURED_SET_VISIBLE:
                    boolean isVisible = (boolean)msg.obj;
                    setVisibleView(isVisible);
                    break;
            }
        }
    };

    @Override
    public Set<GearCard> onCreateView(Context context) {
        Log.d(TAG, "onCreateView() starts");
        mContext = context;
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handleUnfocusedAccessibilityEvents();
        }
        // Otherwise loadData is handed to the host manager's callback queue instead of running
        // now.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            loadData();
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(this::loadData, 0);
        }

        Log.d(TAG, "onCreateView() ends");
        // The set always holds the single card built in initView.
        return new HashSet<GearCard>() {
            {
                add(mCard);
            }
        };
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");

        super.onDestroy();

        if (mFeaturedPresenter != null) {
            mFeaturedPresenter.onDestroy();
        }
        mFeaturedAppView = null;
        // After this, a queued loadData falls back to the application context, and
        // setFeaturedAppAdapter hides the card because mContext is null.
        mContext = null;
    }

    @Override
    public void setAdapter(ArrayList<AppInfoPromotion> adapter) {
        // The list is copied before the message is posted, so the caller can reuse its list; each
        // message carries its own copy to the main thread.
        Message message = Message.obtain();
        message.what = FEATURED_SET_ADAPTER;
        message.obj = new ArrayList<>(adapter);

        mHandler.sendMessage(message);
    }

    @Override
    public void setViewDownloadCase() {
        mHandler.sendEmptyMessage(FEATURED_SET_DOWNLOAD_CASE);
    }

    @Override
    public void setViewErrorCase(int viewType) {
        Message message = Message.obtain();
        message.what = FEATURED_SET_ERROR_CASE;
        message.obj = viewType;

        mHandler.sendMessage(message);
    }

    /**
     * Switches to the element panel (list hidden, card still visible) rather than hiding the card.
     */
    @Override
    public void clear() {
        Message message = Message.obtain();
        message.what = FEATURED_SET_VISIBLE;
        message.obj = false;

        mHandler.sendMessage(message);
    }

    @Override
    public void setPresenter(FeaturedInterface.Presenter presenter) {
        Log.d(TAG, "inside setPresenter() + " + presenter);
        mFeaturedPresenter = presenter;
    }

    public void refreshAdapter() {
        // The check runs when the posted task executes, so it sees the panel state at that moment;
        // otherwise nothing happens.
        mHandler.post(() -> {
            if (mRecyclerViewLayout != null && mRecyclerViewLayout.getVisibility() == View.VISIBLE &&
                    mFeaturedAppAdapter != null) {
                mFeaturedAppAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        Log.d(TAG, "initView()");
        // Inflated without a parent; the card manager receives it as mCard.cardView.
        mFeaturedAppView = LayoutInflater.from(mContext).inflate(R.layout.card_discover_featured_app, null);

        mCard = new GearCard("Featured App Card", 600);
        // mCard must exist before the setDownloadCase call at the end, because setCardVisibility
        // reads mCard.visibility.
        mCard.cardView = mFeaturedAppView;

        mRecyclerView = mFeaturedAppView.findViewById(R.id.recycler_view);
        mRecyclerViewLayout = mFeaturedAppView.findViewById(R.id.recycler_view_layout);
        mRecyclerView.addOnScrollListener(new RecyclerViewListener());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration());

        LargeSizeTextView viewMoreButton = mFeaturedAppView.findViewById(R.id.discover_cards_view_more_button);
        viewMoreButton.setOnClickListener(v -> {

            // The tap is logged before the network check, so it is counted even when offline.
            SALogUtil.insertSALog("195", 1956L, "FeaturedApps_More");

            if (!CardUtils.isNetworkAvailable(mContext)) {
                CardUtils.showNoNetworkToast(mContext);
                return;
            }
            new GalaxyApps(mContext, 5, "appsforyou");
        });
        if (Utilities.isAccessibilityShowMode(mContext)) {
            viewMoreButton.setBackgroundResource(R.drawable.bg_button_shape_view);
        }

        mElementLayout = mFeaturedAppView.findViewById(R.id.element_layout);
        mElementTextView = (LargeSizeTextView) mFeaturedAppView.findViewById(R.id.element_textview);
        // The element panel is the retry control; the already-installed event is logged only when
        // it shows the no-data text.
        mElementLayout.setOnClickListener(v -> {

            if (mElementTextView.getVisibility() == View.VISIBLE && ((mElementTextView.getText()).equals
                    (mContext.getResources().getString(R.string.featured_card_app_no_data)))) {
                SALogUtil.insertSALog("102", 1019L, "INFO_App_Already_installed_Al");
            }

            if (!HostManagerUtils.isConnectNetwork(mContext)) {
                Toast.makeText(mContext, R.string.banner_card_error_msg, Toast.LENGTH_SHORT).show();
                return;
            }
            // retry runs on its own thread so the presenter's work stays off the UI thread.
            Thread retry = new Thread(new PresenterRetryTask(), "FeaturedApp::retry");
            retry.start();
        });

        mProgressLayout = mFeaturedAppView.findViewById(R.id.progress_layout);
        ProgressBar progressBar = mFeaturedAppView.findViewById(R.id.progress_bar);
        UIUtils.setColorFilter(mContext.getResources().getColor(R.color.gm_color_primary),
                progressBar.getIndeterminateDrawable());

        mTitleTextView = (LargeSizeTextView) mFeaturedAppView.findViewById(R.id.discover_cards_title);
        mTitleTextView.setText(R.string.featured_card_app_title_1);

        setDownloadCase();
    }

    private void setFeaturedAppAdapter() {
        Log.d(TAG, "setFeaturedAppAdapter()");

        // This size check runs before the context check, so a short list hides the card even when
        // the views exist.
        if (mAppInfo == null || mAppInfo.size() < MIN_REQ_ITEMS) {
            Log.d(TAG, "setFeaturedAppAdapter: less than " + MIN_REQ_ITEMS + " items!");
            setCardVisibility(View.GONE);
            return;
        }

        if (mContext == null || mRecyclerView == null) {
            Log.d(TAG, "mListView is null");
            setCardVisibility(View.GONE);
        } else {
            if (mFeaturedAppAdapter != null) {
                // An existing adapter gets the new data and a full refresh; the order is not
                // reshuffled.
                mFeaturedAppAdapter.updateDataSet(mAppInfo);
                mFeaturedAppAdapter.notifyDataSetChanged();
            } else {
                // Shuffles the handler's copy in place before the adapter makes its own copy, so
                // only the first list gets a random order.
                Collections.shuffle(mAppInfo);
                mFeaturedAppAdapter = new FeaturedAppAdapter(mAppInfo,
                        (FeaturedAppPresenter) mFeaturedPresenter, mContext);
                LinearLayoutManager gearLayoutManager =
                        new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(gearLayoutManager);
                mRecyclerView.setAdapter(mFeaturedAppAdapter);
            }

            setVisibleView(true);
        }
    }

    private void handleUnfocusedAccessibilityEvents() {

        mFeaturedAppView.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                Log.d(TAG, "onRequestSendAccessibilityEvent event: " + event.toString());

                // Scroll events are dropped when none of the five card views holds accessibility
                // focus; returning false stops them at this view. Every other event passes on
                // unchanged.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED
                        && !mRecyclerView.isAccessibilityFocused() && !mElementLayout.isAccessibilityFocused()
                        && !mElementTextView.isAccessibilityFocused() && !mFeaturedAppView.isAccessibilityFocused()
                        && !mTitleTextView.isAccessibilityFocused()) {
                    Log.d(TAG, "onRequestSendAccessibilityEvent unwanted event!");
                    return false;
                }

                return super.onRequestSendAccessibilityEvent(host, child, event);
            }
        });
    }

    private void setErrorCase(int viewType) {
        Log.d(TAG, "setErrorCase() - " + viewType);

        // For both error kinds only the element panel stays shown.
        mElementLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        mRecyclerViewLayout.setVisibility(View.GONE);

        if (viewType == ERROR_TYPE_NO_DATA) {
            setCardVisibility(View.GONE);
        } else if (viewType == ERROR_TYPE_REFRESH) {
            mElementTextView.setText(R.string.featured_card_refresh);
        }
        setCardVisibility(View.VISIBLE);
    }

    /**
     * true shows the list, false shows the element panel; progress is always hidden and the card
     * stays visible.
     */
    private void setVisibleView(boolean result){
        Log.d(TAG, "setVisibleView() - " + result);

        mRecyclerViewLayout.setVisibility(result ? View.VISIBLE : View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mElementLayout.setVisibility(result ? View.GONE : View.VISIBLE);
        setCardVisibility(View.VISIBLE);
    }

    private void setDownloadCase() {
        Log.d(TAG, "setDownloadCase()");

        mElementLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mRecyclerViewLayout.setVisibility(View.GONE);
        setCardVisibility(View.VISIBLE);
    }

    /**
     * The card manager is told only on a real change; for example initView and loadData both call
     * setDownloadCase, and the second call sends nothing because the card is already VISIBLE.
     */
    private void setCardVisibility(int visibility) {
        Log.d(TAG, "setCardVisibility " + visibility);
        if (visibility != mCard.visibility) {
            mCard.visibility = visibility;
            getCardManager().changedVisibility(new HashSet<GearCard>() {
                {
                    add(mCard);
                }
            });
        }
    }

    private void loadData() {
        Log.d(TAG, "loadData");
        if (mContext == null) {
            Log.d(TAG, "loadData() mContext is null: " + HostManagerApplication.getAppContext());
            mContext = HostManagerApplication.getAppContext();
        }
        // The new presenter is not stored here; mFeaturedPresenter is only assigned through
        // setPresenter, and PresenterStartTask dereferences it.
        new FeaturedAppPresenter(this, mContext, getDeviceId());
        setDownloadCase();
        // start runs on a worker thread while the card shows the progress panel.
        Thread start = new Thread(new PresenterStartTask(), "FeaturedWatch::start");
        start.start();
    }

    public class RecyclerViewListener extends RecyclerView.OnScrollListener {
        private final int FEATURED_SCROLL_PREVIOUS = 0;
        private final int FEATURED_SCROLL_NEXT = 1;
        /**
         * Starts at 0, PREVIOUS, so an idle state before any horizontal scroll logs the previous
         * event.
         */
        private int mScrollDirection;

        RecyclerViewListener() {}

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // canVerticalScroll gets false on every state change and true again for SETTLING and
            // IDLE, so only DRAGGING leaves it false.
            canVerticalScroll(false);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                canVerticalScroll(true);
                // One analytics event per scroll, sent when scrolling comes to rest.
                insertScrollSALog();
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                canVerticalScroll(true);
            }
        }

        private void insertScrollSALog() {
            if (mScrollDirection == FEATURED_SCROLL_NEXT) {
                Log.v(TAG, "Featured app scroll to next");
                SALogUtil.insertSALog("195", 1045L, "INFO_App_Card_Next");
            } else {
                Log.v(TAG, "Featured app scroll to previous");
                SALogUtil.insertSALog("195", 1044L, "INFO_App_Card_Previous");
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // A zero dx keeps the last direction, so vertical-only movement does not change what
            // is logged.
            if (dx > 0) {
                //scroll to next card
                mScrollDirection = FEATURED_SCROLL_NEXT;
            } else if (dx < 0) {
                //scroll to previous card
                mScrollDirection = FEATURED_SCROLL_PREVIOUS;
            }
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null) {
                Log.d(TAG, "getItemOffsets: adapter null");
                return;
            }

            int itemCount = adapter.getItemCount();
            Log.d(TAG, "total number of items: " + itemCount);

            // Adds a right gap after every item except the last; with 5 items, positions 0 to 3
            // get the gap and position 4 does not.
            if (parent.getChildLayoutPosition(view) < itemCount - 1) {
                outRect.right = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.watch_style_card_margin_between_items);
            }
        }
    }

    private class PresenterStartTask implements Runnable {
        @Override
        public void run() {
            // Requires setPresenter to have run first; it is called off the main thread.
            mFeaturedPresenter.start();
        }
    }

    private class PresenterRetryTask implements Runnable {
        @Override
        public void run() {
            // Started from the element panel click, after that click's network check.
            mFeaturedPresenter.retry();
        }
    }
}
