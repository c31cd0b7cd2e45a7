/*
 * Shows one dashboard card with a horizontally scrolling two-row grid of promoted apps, and acts
 * as the view half of a presenter pair. onCreateView inflates and wires the layout, then loadData
 * builds a presenter and runs its start method on a worker thread when a network is present. The
 * presenter reports back through the public view callbacks, which can be called from worker
 * threads. Each callback posts a message to a Handler on the main looper, and the Handler applies
 * the matching visibility or adapter change. Each init also moves the title and subtitle one step
 * along a three-pair rotation whose position is kept in shared preferences.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.featured.FeaturedInterface;
import com.samsung.android.gearoplugin.activity.featured.FeaturedPresenter;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.pm.GalaxyApps;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The view fields are filled once in init() and then read by the Handler-run methods, so those
 * methods assume init() has already run.
 */
public class FeaturedAppCard extends GearCardCollection implements FeaturedInterface.View<AppInfoPromotion> {
    private static final String TAG_CARD = "::GearCard";
    private static final String CLASS_TAG = FeaturedAppCard.class.getSimpleName();
    private static final String TAG = CLASS_TAG + TAG_CARD;
    /**
     * These are the message codes for mHandler; each public view callback sends exactly one of
     * them.
     */
    private static final int FEATURED_SET_ADAPTER = 0;
    private static final int FEATURED_SET_DOWNLOAD_CASE = 1;
    private static final int FEATURED_SET_ERROR_CASE = 2;
    private static final int FEATURED_SET_VISIBLE = 3;
    /**
     * These are the states of the title rotation. INIT moves to ONE without setting any text, and
     * after that the cycle is ONE to TWO to THREE and back to ONE.
     */
    private static final int CHANGED_STATUS_INIT = 0;
    private static final int CHANGED_STATUS_ONE = 1;
    private static final int CHANGED_STATUS_TWO = 2;
    private static final int CHANGED_STATUS_THREE = 3;
    private static final String FEATURED_CARD_PREF_NAME = "featured_card_pref";
    private static final String FEATURED_CARD_PREF_KEY_APP_CHANGE_SATUS = "featured_app_change_status";
    /**
     * These are the errorType values for setViewErrorCase. Any other value still switches the
     * layouts but leaves the message text unchanged.
     */
    private static final int ERROR_TYPE_NO_DATA = 0;
    private static final int ERROR_TYPE_REFERESH = 1;
    private FeaturedAppAdapter mFeaturedAppAdapter;
    private View mFeaturedAppView;
    private RelativeLayout mElementLayout;
    private RelativeLayout mProgressLayout;
    private FeaturedInterface.Presenter mFeaturedPresenter;
    private ArrayList<AppInfoPromotion> mAppInfo ;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView mElementTextView;
    private RecyclerView mRecyclerView = null;
    private Context mContext;

    @Override
    public Set<GearCard> onCreateView(Context context) {
        Log.d(TAG, "onCreateView() starts");
        this.mContext = context;
        init();
        final GearCard card1 = new GearCard("Featured App Card", 600);
        card1.cardView = mFeaturedAppView;

        // When the interface is not yet available, loadData is queued as a connection callback
        // instead of being called now.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            loadData();
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(this::loadData, 0);
        }
        Log.d(TAG, "onCreateView() ends");
        // The set is built with an anonymous HashSet subclass whose initializer block adds the
        // single card.
        return new HashSet<GearCard>() {
            {add(card1);}
        };
    }

    private void init() {
        Log.d(TAG, "init()");
        mFeaturedAppView = LayoutInflater.from(mContext).inflate(R.layout.card_featured_app, null);
        mRecyclerView = mFeaturedAppView.findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(new RecyclerViewListener());
        // The listener returns false, so the RecyclerView still receives and handles the touch
        // itself.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                onTouchListner();
                return false;
            }
        });
        // The accessibility delegate is only installed on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handleUnfocusedAccessibilityEvents();
        }
        LargeSizeTextView viewMoreBtn = mFeaturedAppView.findViewById(R.id.featured_card_view_more_button);
        // Each click logs an analytics event and creates a new GalaxyApps with fixed arguments.
        viewMoreBtn.setOnClickListener(v -> {
            SALogUtil.insertSALog("101",  1020L,"INFO_App_Link");
            new GalaxyApps(mContext, 5, "appsforyou");
        });
        if (Utilities.isAccessibilityShowMode(mContext)) {
            viewMoreBtn.setBackgroundResource(R.drawable.bg_button_shape_view);
        }

        mElementLayout = mFeaturedAppView.findViewById(R.id.featured_card_element_layout);
        // Tapping the message area always tries to reload. If it currently shows the no-data text,
        // an event is logged first. The retry then runs on a new thread when a network is
        // connected, and a toast is shown otherwise.
        mElementLayout.setOnClickListener(v -> {
            if(mElementTextView.getVisibility() == View.VISIBLE && mElementTextView.getText().equals(mContext.getResources().getString(R.string.featured_card_app_no_data))){
                SALogUtil.insertSALog("102",  1019L,"INFO_App_Already_installed_Al");
            }
            if (HostManagerUtils.isConnectNetwork(mContext)) {
                Runnable runnable = new PresenterRetryTask();
                Thread thread = new Thread(runnable, "FeaturedApp::retry");
                thread.start();
            } else {
                Toast.makeText(mContext, R.string.banner_card_error_msg, Toast.LENGTH_SHORT).show();
            }
        });

        mProgressLayout = mFeaturedAppView.findViewById(R.id.featured_card_progress_layout);
        ProgressBar progressBar = mFeaturedAppView.findViewById(R.id.progress_bar);
        UIUtils.setColorFilter(mContext.getResources().getColor(R.color.gm_color_primary),progressBar.getIndeterminateDrawable());

        mTitleTextView = mFeaturedAppView.findViewById(R.id.featured_app_title);
        mSubTitleTextView = mFeaturedAppView.findViewById(R.id.featured_app_sub_title);
        mElementTextView = mFeaturedAppView.findViewById(R.id.featured_card_element_text);

        updateTitle();
        loadData();
    }

    private void handleUnfocusedAccessibilityEvents() {
        mFeaturedAppView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                boolean ret;
                Log.d(TAG, "onRequestSendAccessibilityEvent event: " + event.toString());
                // A scroll event is dropped (false is returned) only when none of the six listed
                // views holds accessibility focus. Every other event goes through the default
                // delegate.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED &&
                        !mRecyclerView.isAccessibilityFocused()
                        && !mElementLayout.isAccessibilityFocused()
                        && !mElementTextView.isAccessibilityFocused()
                        && !mFeaturedAppView.isAccessibilityFocused()
                        && !mSubTitleTextView.isAccessibilityFocused()
                        && !mTitleTextView.isAccessibilityFocused()) {
                    Log.d(TAG, "onRequestSendAccessibilityEvent unwanted event!");
                    ret = false;
                } else {
                    ret = super.onRequestSendAccessibilityEvent(host, child, event);
                }
                return ret;
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // After this runs, mContext is null, so setFeaturedAppAdapter skips any adapter messages
        // that are still queued.
        super.onDestroy();
        if (mFeaturedPresenter != null) {
            mFeaturedPresenter.onDestroy();
        }
        mFeaturedAppView = null;
        mContext = null;
    }

    @Override
    public void setAdapter(ArrayList<AppInfoPromotion> appInfo) {
        // The list is stored on the calling thread, but it is trimmed, shuffled and bound later on
        // the main thread.
        mAppInfo = appInfo;
        mHandler.sendEmptyMessage(FEATURED_SET_ADAPTER);
    }

    private void setFeaturedAppAdapter() {
        Log.d(TAG, "setFeaturedAppAdapter()");
        if (mContext != null && mRecyclerView != null) {
            setVisibleView(true);
            // An odd count is trimmed so the two-row grid fills evenly. For example, 7 items
            // become 6, which is three columns of two. The trim mutates the list the caller passed
            // in.
            if (mAppInfo != null && mAppInfo.size() % 2 != 0) {
                Log.d(TAG, "App info list is in ODD number so removing the last item from the list.");
                mAppInfo.remove(mAppInfo.size() - 1);
            }
            Log.d(TAG, "setFeaturedAppAdapter mFeaturedAppAdapter: " + mFeaturedAppAdapter);
            // An existing adapter only gets its data replaced, with no shuffle. The shuffle,
            // layout manager, decoration and adapter are all set up only on the first build, so
            // the decoration is never added twice.
            if (mFeaturedAppAdapter != null) {
                mFeaturedAppAdapter.updateDataSet(mAppInfo);
                mFeaturedAppAdapter.notifyDataSetChanged();
            } else {
                Collections.shuffle(mAppInfo);
                mFeaturedAppAdapter = new FeaturedAppAdapter(mAppInfo, mFeaturedPresenter,mContext);
                // Span 2 with HORIZONTAL orientation gives two rows, with columns that scroll
                // sideways.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(layoutManager);

                int spaceBottom = mContext.getResources().getDimensionPixelSize(R.dimen.featured_app_card_item_image_margin_bottom);
                int spaceLeftRight = mContext.getResources().getDimensionPixelSize(R.dimen.featured_app_card_item_image_margin_left_right);
                RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(spaceBottom, spaceLeftRight);
                mRecyclerView.addItemDecoration(itemDecoration);
                mRecyclerView.setAdapter(mFeaturedAppAdapter);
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
        mElementLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setViewErrorCase(int errorType) {
        // errorType is autoboxed into msg.obj as an Integer, and the Handler unboxes it with an
        // (int) cast.
        Message msg = Message.obtain();
        msg.what = FEATURED_SET_ERROR_CASE;
        msg.obj = errorType;
        mHandler.sendMessage(msg);
    }

    /**
     * This shows the message area in place of the progress layout and picks its text from
     * errorType.
     */
    private void setErrorCase(int errorType) {
        Log.d(TAG, "setErrorCase() - " + errorType);
        mElementLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        if (errorType == ERROR_TYPE_NO_DATA) {
            mElementTextView.setText(R.string.featured_card_app_no_data);
        } else if (errorType == ERROR_TYPE_REFERESH) {
            mElementTextView.setText(R.string.featured_card_refresh);
        }
        notifyCardSizeChanged();
    }

    @Override
    public void clear() {
        Message msg = Message.obtain();
        msg.what = FEATURED_SET_VISIBLE;
        msg.obj = false;
        mHandler.sendMessage(msg);
    }

    private void setVisibleView(boolean visible) {
        Log.d(TAG, "setVisibleView() - " + visible);
        // The grid and the message area are always set to opposite visibility, and the progress
        // layout is always hidden.
        mRecyclerView.setVisibility(visible ? View.VISIBLE:View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mElementLayout.setVisibility(visible ? View.GONE:View.VISIBLE);
        notifyCardSizeChanged();
    }
    @Override
    public void setPresenter(FeaturedInterface.Presenter presenter) {
        Log.d(TAG, "inside setPresenter() + " + presenter);
        mFeaturedPresenter = presenter;
    }

    /**
     * Binding the Handler to the main looper means every view change runs on the UI thread,
     * whichever thread sent the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FEATURED_SET_ADAPTER:
                    setFeaturedAppAdapter();
                    break;

                case FEATURED_SET_DOWNLOAD_CASE:
                    setDownloadCase();
                    break;

                case FEATURED_SET_ERROR_CASE:
                    int errorType = (int)msg.obj;
                    setErrorCase(errorType);
                    break;

                case FEATURED_SET_VISIBLE:
                    boolean visible = (boolean)msg.obj;
                    setVisibleView(visible);
                    break;
            }
        }
    };
    private void updateTitle() {
        // ONE is the default when the preference is absent. So the first run shows the title_2
        // pair and stores TWO, the next shows title_3 and stores THREE, and the one after shows
        // title_1 and stores ONE again.
        int changedFlag = HostManagerUtils.getPrefInt(mContext,FEATURED_CARD_PREF_NAME,FEATURED_CARD_PREF_KEY_APP_CHANGE_SATUS,CHANGED_STATUS_ONE);
        Log.d(TAG, "Current app title state - " + changedFlag);
        // Initial set of title strings based on changedflag.
        switch (changedFlag) {
            case CHANGED_STATUS_INIT:
                HostManagerUtils.putPrefInt(mContext,FEATURED_CARD_PREF_NAME,FEATURED_CARD_PREF_KEY_APP_CHANGE_SATUS,CHANGED_STATUS_ONE);
                break;
            case CHANGED_STATUS_ONE:
                // changed app title and app sub title values here.
                mTitleTextView.setText(R.string.featured_card_app_title_2);
                mSubTitleTextView.setText(R.string.featured_card_app_sub_2);

                HostManagerUtils.putPrefInt(mContext,FEATURED_CARD_PREF_NAME,FEATURED_CARD_PREF_KEY_APP_CHANGE_SATUS,CHANGED_STATUS_TWO);
                break;
            case CHANGED_STATUS_TWO:
                mTitleTextView.setText(R.string.featured_card_app_title_3);
                mSubTitleTextView.setText(R.string.featured_card_app_sub_3);

                HostManagerUtils.putPrefInt(mContext,FEATURED_CARD_PREF_NAME,FEATURED_CARD_PREF_KEY_APP_CHANGE_SATUS,CHANGED_STATUS_THREE);
                break;
            case CHANGED_STATUS_THREE:
                mTitleTextView.setText(R.string.featured_card_app_title_1);
                mSubTitleTextView.setText(R.string.featured_card_app_sub_1);

                HostManagerUtils.putPrefInt(mContext,FEATURED_CARD_PREF_NAME,FEATURED_CARD_PREF_KEY_APP_CHANGE_SATUS,CHANGED_STATUS_ONE);
                break;
        }
    }

    private void loadData() {
        Log.d(TAG, "loadData");
        // mContext is null after onDestroy, or when the queued connection callback fires late. In
        // that case the application context is used instead.
        if (mContext == null) {
            Log.d(TAG, "loadData() mContext is null: " + HostManagerApplication.getAppContext());
            mContext = HostManagerApplication.getAppContext();
        }
        // The new presenter is given this view but is not kept here. The start and retry tasks use
        // whatever presenter setPresenter last stored, and they dereference it without a null
        // check.
        new FeaturedPresenter(this, mContext, 1);
        if (HostManagerUtils.isConnectNetwork(mContext)) {
            Log.w(TAG, "Network is present");
            Runnable runnable = new PresenterStartTask();
            Thread thread = new Thread(runnable, "FeaturedApp::start");
            thread.start();
        } else {
            Log.w(TAG, "Network or server error");
            // With no network, the refresh message is shown right away and the presenter is never
            // started.
            setViewErrorCase(ERROR_TYPE_REFERESH);
        }
    }

    /**
     * This gives each item bottom and left spacing in pixels, based on where the item sits in the
     * adapter order.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int bottomTopSpace;
        private int leftRightSpace;

        public SpacesItemDecoration(int bottomTopSpacing,int leftRightSpacing) {
            this.bottomTopSpace = bottomTopSpacing;
            this.leftRightSpace = leftRightSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
            // The adapter must be non-null here. The decoration is only added in the same step
            // that calls setAdapter.
            int itemCount = parent.getAdapter().getItemCount();
            int itemPosition = parent.getChildLayoutPosition(view);

            Log.d(TAG, "total number of items: " + itemCount);
            // For example, with 6 items, positions 0 to 2 get the bottom spacing and positions 3
            // to 5 get 0. With 2 or fewer items, no item gets bottom spacing.
            if (itemCount > 2 && itemPosition < (itemCount / 2)) {
                outRect.bottom = bottomTopSpace;
            } else {
                outRect.bottom = 0;
            }

            // Left spacing is 0 only when the position is 0 and itemCount / 2 is also 0. Every
            // other item gets leftRightSpace.
            if (itemPosition == 0  && itemPosition == (itemCount / 2)) {
               outRect.left = 0;
            } else {
               outRect.left = leftRightSpace;
            }
        }
    }

    /**
     * Both tasks exist to run presenter calls off the main thread, on threads named after the
     * action.
     */
    class PresenterRetryTask implements Runnable {
        public void run() {
            mFeaturedPresenter.retry();
        }
    }

    class PresenterStartTask implements Runnable {
        public void run() {
            mFeaturedPresenter.start();
        }
    }

    /**
     * The listener remembers the last horizontal direction from onScrolled and logs one next or
     * previous event each time scrolling comes to rest.
     */
    public class RecyclerViewListener extends RecyclerView.OnScrollListener {
        private int FEATURED_SCROLL_PREVIOUS = 0;
        private int FEATURED_SCROLL_NEXT = 1;
        private int mScrollDirection;
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // canVerticalScroll is set false on every state change and back to true for SETTLING
            // and IDLE. It therefore stays false only while the user is dragging.
            canVerticalScroll(false);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                canVerticalScroll(true);
                // mScrollDirection starts at 0, which is PREVIOUS, so an idle state reached before
                // any horizontal movement logs the previous event.
                if (mScrollDirection == FEATURED_SCROLL_NEXT) {
                    Log.v(TAG,"Featured app scroll to next");
                    SALogUtil.insertSALog("101",  1045L,"INFO_App_Card_Next");
				} else {
					Log.v(TAG,"Featured app scroll to previous");
                    SALogUtil.insertSALog("101",  1044L,"INFO_App_Card_Previous");
				}
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                canVerticalScroll(true);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dx == 0 leaves the last recorded direction unchanged.
            if (dx > 0) {
                // Recycle view scrolling to next.
                mScrollDirection = FEATURED_SCROLL_NEXT;
            } else if (dx < 0) {
                // Recycle view scrolling to previous.
                mScrollDirection = FEATURED_SCROLL_PREVIOUS;
            }
        }
    }
}
