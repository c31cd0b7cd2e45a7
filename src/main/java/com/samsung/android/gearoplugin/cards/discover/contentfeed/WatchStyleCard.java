/*
 * Shows one watch-style category as a GearCard holding a horizontal list of watch-face promotions,
 * with a subtitle from ContentFeedHelper and a view-more button. onCreateView must run first,
 * because it inflates the view and starts the card in the loading state. setAdapter maps the
 * wrapper status to loading, an error panel, or the list. Error 2 hides the whole card through the
 * card manager. Error 1 keeps the card visible with a refresh message that retries when tapped.
 * Each success builds a new WatchStyleAdapter from the latest items, and an item decoration puts a
 * gap between items.
 */
package com.samsung.android.gearoplugin.cards.discover.contentfeed;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WatchStyleCard extends GearCardCollection implements ContentFeed.View<WatchStylePromotionWrapper> {

    private static final String TAG = WatchStyleCard.class.getSimpleName();
    private Context mContext;
    private List<WatchFacePromotion> mItems;
    private RecyclerView mRecyclerView;
    private WatchStyleAdapter mAdapter;
    private RelativeLayout mElementLayout, mRecyclerViewLayout, mProgressLayout;
    private LargeSizeTextView mElementTextView;
    private GearCard mWatchStyleCard;
    /**
     * Style key used for the subtitle lookup, the view-more URI, retry requests, the adapter's
     * icon folder and logs.
     */
    private String mStyle;
    /**
     * mId only names the card here; mAppCategoryPriority is the GearCard priority.
     */
    private int mId, mAppCategoryPriority;

    public WatchStyleCard(int id, int appCategoryPriority, String watchTheme) {
        mId = id;
        mAppCategoryPriority = appCategoryPriority;
        mStyle = watchTheme;
    }

    @Override
    public Set<GearCard> onCreateView(Context context) {
        mContext = context;
        mWatchStyleCard = new GearCard("Watch Style Card" + mId, mAppCategoryPriority);
        initCardView();
        return new HashSet<GearCard>() {{
            add(mWatchStyleCard);
        }};
    }

    @Override
    public void setAdapter(WatchStylePromotionWrapper data) {
        Log.d(TAG, "setAdapter: ");
        if (data == null){
            Log.d(TAG, "WatchStylePromotionWrapper handleData: null wrapper! Setting error!");
            setErrorCase(2);
            return;
        }

        switch (data.getStatus()){
            case 1:
            case 5:
                setErrorCase(1);
                break;

            case 2:
                setErrorCase(2);
                break;

            case 0:
                handleWatchStyleSuccessStatus(data);
                break;

            case 3:
            case 4:
            case 6:
                setLoadingCase();
                break;

            default:
        }
    }

    public void notifyDatasetChanged(){
        Log.d(TAG, "notifyDatasetChanged: ");
        // Refreshes only when an adapter exists and the list is showing; while loading or in error
        // the call does nothing.
        if (mAdapter != null && mRecyclerViewLayout.getVisibility() == View.VISIBLE){
            mAdapter.notifyDataSetChanged();
        }
    }

    private void handleWatchStyleSuccessStatus(WatchStylePromotionWrapper data) {
        // Made visible before the empty check, so a hidden card reappears even when an empty
        // success result then becomes error 1.
        setCardVisibility(View.VISIBLE);
        mItems = data.getWatchFacePromotions();
        if (mItems == null || mItems.isEmpty()) {
            Log.d(TAG, "setAdapter: empty items list received for style: " + mStyle);
            setErrorCase(1);
            return;
        }

        setAdapter();
    }

    @Override
    public void setLoadingCase() {
        Log.d(TAG, "setLoadingCase()");
        mRecyclerViewLayout.setVisibility(View.GONE);
        mElementLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        // Forces the card visible, so a card hidden by error 2 comes back once loading starts.
        setCardVisibility(View.VISIBLE);
    }

    @Override
    public void setErrorCase(int errorCase) {
        // The error panel is shown for every value. For 2 the card itself is hidden; for 1 the
        // text becomes the refresh string. Other values change neither the text nor the card
        // visibility.
        mRecyclerViewLayout.setVisibility(View.GONE);
        mElementLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        if (errorCase == 2) {
            setCardVisibility(View.GONE);
        }else if (errorCase == 1) { // Network Error
            mElementTextView.setText(R.string.featured_card_refresh);
            setCardVisibility(View.VISIBLE);
        }
    }

    private void initCardView(){
        View cardView = LayoutInflater.from(mContext).inflate(R.layout.card_watch_style, null);
        mWatchStyleCard.cardView = cardView;

        //sub title of watch style card
        LargeSizeTextView subtitle = cardView.findViewById(R.id.discover_cards_subtitle);
        subtitle.setText(ContentFeedHelper.getInstance().getWatchStyleName(mStyle));

        LargeSizeTextView viewMore = cardView.findViewById(R.id.discover_cards_view_more_button);
        viewMore.setOnClickListener(v -> {
            SALogUtil.insertSALog("195", 1959L, "WatchfaceStyle_More", mStyle);

            // An empty style falls to the same no-network toast as a missing connection.
            if (CardUtils.isNetworkAvailable(mContext) && !TextUtils.isEmpty(mStyle)) {
                new GalaxyApps(mContext, "samsungapps://GearCategoryList/", mStyle);
            } else {
                CardUtils.showNoNetworkToast(mContext);
            }
        });

        // In accessibility show mode the button gets a shaped background.
        if (Utilities.isAccessibilityShowMode(mContext)) {
            viewMore.setBackgroundResource(R.drawable.bg_button_shape_view);
        }

        //Failed UI
        mElementLayout = cardView.findViewById(R.id.element_layout);
        mElementTextView = cardView.findViewById(R.id.element_textview);
        mElementLayout.setOnClickListener(v -> {
            // If the panel shows the no-data string, the tap is only logged. Otherwise it retries
            // like the banner card, but checks the network through HostManagerUtils.
            if (mElementTextView.getText().equals(mContext.getResources().getString(R.string.featured_card_watch_face_no_data))) {
                SALogUtil.insertSALog("102", 1019L, "INFO_App_Already_installed_Al");
            } else if(HostManagerUtils.isConnectNetwork(mContext)){
                setLoadingCase();
                ContentFeedHelper.getInstance().getWatchFacePromotions(mStyle);
            }else {
                CardUtils.showNoNetworkToast(mContext);
            }
        });

        mProgressLayout = cardView.findViewById(R.id.progress_layout);
        ProgressBar progressBar = cardView.findViewById(R.id.progress_bar);
        UIUtils.setColorFilter(mContext.getResources().getColor(R.color.gm_color_primary), progressBar.getIndeterminateDrawable());

        mRecyclerViewLayout = cardView.findViewById(R.id.recycler_view_layout);
        mRecyclerView = cardView.findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(new RecyclerViewListener());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration());
        // Ends in the loading state, which also calls setCardVisibility with VISIBLE.
        setLoadingCase();
    }

    //set adapter for recyclerview
    private void setAdapter() {
        //set layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // A new horizontal layout manager is set on every success result and replaces the earlier
        // one.
        mRecyclerView.setLayoutManager(layoutManager); //add layoutManager

        // A new adapter copies the latest item list, so later successful results show their items.
        mAdapter = new WatchStyleAdapter(mContext, mStyle, mItems);

        mRecyclerView.setAdapter(mAdapter); //add adapter

        // Shows only the list layout, hiding the error panel and spinner.
        mRecyclerViewLayout.setVisibility(View.VISIBLE);
        mElementLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
    }

    private void setCardVisibility(final int state) {
        Log.d(TAG, "setCardVisibility " + state);

        // The card manager is notified only on a real change, so repeated calls with the same
        // state do nothing.
        if (state != mWatchStyleCard.visibility) {
            mWatchStyleCard.visibility = state;
            getCardManager().changedVisibility(new HashSet<GearCard>() {{
                add(mWatchStyleCard);
            }});
        }
    }

    private class RecyclerViewListener extends RecyclerView.OnScrollListener {

        private final int SCROLL_NEXT = 1;
        private final int SCROLL_PREVIOUS = 0;
        /**
         * Starts at 0, which equals SCROLL_PREVIOUS, so an idle event before any horizontal scroll
         * logs "previous".
         */
        private int mScrollDirection;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            // Set false on every state change and back to true for IDLE and SETTLING, so it stays
            // false only while the user drags.
            canVerticalScroll(false);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                canVerticalScroll(true);
                if (mScrollDirection == SCROLL_NEXT) {
                    Log.v(TAG, "Watch style scroll to next");
                } else {
                    Log.v(TAG, "Watch style scroll to previous");
                }

            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                canVerticalScroll(true);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Positive dx means movement toward later items; dx of 0 keeps the last direction.
            if (dx > 0) {
                mScrollDirection = SCROLL_NEXT;
            } else if (dx < 0) {
                mScrollDirection = SCROLL_PREVIOUS;
            }
        }
    }

    /**
     * Adds the between-items margin to the right of every item except the last. With 5 items,
     * positions 0 to 3 get it and position 4 gets none.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            // With no adapter yet, the offsets are left unchanged.
            if(adapter == null){
                Log.d(TAG, "SpacesItemDecoration: getItemOffsets: adapter null");
                return;
            }

            int itemCount = adapter.getItemCount();
            Log.d(TAG, "SpacesItemDecoration: getItemOffsets: total number of items: " + itemCount);
            if(parent.getChildLayoutPosition(view) < itemCount - 1) {
                outRect.right = mContext.getResources().
                        getDimensionPixelSize(R.dimen.watch_style_card_margin_between_items);
            }
        }
    }


}
