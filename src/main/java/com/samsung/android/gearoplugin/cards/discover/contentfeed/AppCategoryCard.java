/*
 * Builds a home-screen card for one app category and switches it between a loading spinner, a
 * message view and a list of promoted apps. onCreateView creates the GearCard and inflates the
 * layout, starting in the loading state; it must run before setAdapter or any state method, since
 * those use the views it looks up. setAdapter maps the wrapper's status to one of three states,
 * and a successful, non-empty result installs a new AppCategoryAdapter. Each state shows exactly
 * one of the list, message and progress layouts. setCardVisibility tells the card manager only
 * when the card's visibility actually changes.
 */
package com.samsung.android.gearoplugin.cards.discover.contentfeed;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

public class AppCategoryCard extends GearCardCollection
        implements ContentFeed.View<WatchStylePromotionWrapper> {
    private static final String TAG = "AppCategoryCard";

    /**
     * Set in onCreateView; null until then.
     */
    private Context mContext;
    private LargeSizeTextView mElementTextView;
    private RelativeLayout mAppCategoryElementLayout;
    private RelativeLayout mAppCategoryProgressLayout;
    private RelativeLayout mRecyclerViewLayoutAppCategoryCard;
    private RecyclerView mRecyclerView;
    private AppCategoryAdapter mAppCategoryAdapter;
    private int mPriority;
    private int mId;
    /**
     * Last list from a success status; handed to each new adapter, which copies it.
     */
    private List<WatchFacePromotion> mItems;
    private GearCard mCard;
    private String mCategory;

    /**
     * Only stores values; no views exist until onCreateView.
     */
    public AppCategoryCard(int id, int priority, String category) {
        mId = id;
        mPriority = priority;
        mCategory = category;
    }

    @Override
    public Set<GearCard> onCreateView(Context context) {
        mContext = context;
        // The name includes the id, so cards built with different ids get different names; mCard
        // must exist before initCardView because its final setLoadingCase updates
        // mCard.visibility.
        mCard = new GearCard("App Category Card" + mId, mPriority);

        initCardView();

        return new HashSet<GearCard>() {{ add(mCard); }};
    }

    @Override
    public void setAdapter(WatchStylePromotionWrapper wrapper) {
        Log.d(TAG, "setAdapter: ");

        // A null wrapper is treated like error 2 and hides the card.
        if (wrapper == null) {
            Log.d(TAG, "handleData: null wrapper! Setting error!");
            setErrorCase(2);
            return;
        }


        // Status 0 goes to success handling, 3, 4 and 6 show the spinner, 1 and 5 show the refresh
        // message, and 2 hides the card; any other status leaves the card as it is.
        switch (wrapper.getStatus()) {
            case 0:
                handleSuccessStatus(wrapper);
                break;

            case 3:
            case 4:
            case 6:
                setLoadingCase();
                break;

            case 1:
            case 5:
                setErrorCase(1);
                break;

            case 2:
                setErrorCase(2);
                break;
        }
    }

    @Override
    public void setLoadingCase() {
        Log.d(TAG, "setLoadingCase()");
        mRecyclerViewLayoutAppCategoryCard.setVisibility(View.GONE);
        mAppCategoryElementLayout.setVisibility(View.GONE);
        mAppCategoryProgressLayout.setVisibility(View.VISIBLE);
        setCardVisibility(View.VISIBLE);
    }

    @Override
    public void setErrorCase(int errorType) {
        // Any error hides the list and spinner and shows the message layout; only types 1 and 2
        // also change card visibility.
        mRecyclerViewLayoutAppCategoryCard.setVisibility(View.GONE);
        mAppCategoryElementLayout.setVisibility(View.VISIBLE);
        mAppCategoryProgressLayout.setVisibility(View.GONE);

        // 2: no data, hide the card; 1: show the refresh message
        if(errorType == 2) {
            setCardVisibility(View.GONE);

        } else if (errorType == 1) {
            mElementTextView.setText(R.string.featured_card_refresh);
            setCardVisibility(View.VISIBLE);
        }
    }

    public void notifyDatasetChanged() {
        Log.d(TAG, "notifyDatasetChanged: ");

        // update only while the list is shown
        if (mAppCategoryAdapter == null || mRecyclerViewLayoutAppCategoryCard.getVisibility() != View.VISIBLE)
            return;

        // Rebinding re-checks each icon file, so images saved after the list appeared get loaded.
        mAppCategoryAdapter.updateImages();
    }

    private void initCardView() {
        LayoutInflater layoutInflater =LayoutInflater.from(mContext);
        // Inflated with no parent; the view is handed over through mCard.cardView.
        View view = layoutInflater.inflate(R.layout.card_app_category, null);
        mCard.cardView = view;

        LargeSizeTextView discoverCardsTitleTextView = (LargeSizeTextView)
                view.findViewById(R.id.discover_cards_title);

        discoverCardsTitleTextView.setText(ContentFeedHelper.getInstance().getAppCategoryName(mCategory));

        LargeSizeTextView discoverCardsViewMoreButton = (LargeSizeTextView)
                view.findViewById(R.id.discover_cards_view_more_button);

        discoverCardsViewMoreButton.setOnClickListener(view1 -> {
            SALogUtil.insertSALog("195", 1958L, "AppsCategory_More", mCategory);
            // Both a network and a non-empty category are needed to open the category list in the
            // store.
            if(CardUtils.isNetworkAvailable(mContext) && !TextUtils.isEmpty(mCategory))
                new GalaxyApps(mContext, "samsungapps://GearCategoryList/", mCategory);
            else CardUtils.showNoNetworkToast(mContext);
        });

        // update background drawable for accessibility mode
        if (Utilities.isAccessibilityShowMode(mContext))
            discoverCardsViewMoreButton.setBackgroundResource(R.drawable.bg_button_shape_view);

        mAppCategoryElementLayout = (RelativeLayout) view.findViewById(R.id.element_layout);
        mElementTextView = (LargeSizeTextView) view.findViewById(R.id.element_textview);
        // Tapping the message retries only when it is not the no-data text. With a network it
        // shows the spinner and asks ContentFeedHelper for this category's promotions again;
        // otherwise it shows the no-network toast.
        mAppCategoryElementLayout.setOnClickListener(onClickView -> {

            // The no-data check compares the shown text with the resource string, so it depends on
            // whichever text was set before the tap.
            if (mElementTextView.getVisibility() == View.VISIBLE && mElementTextView.getText().equals(mContext.getResources().getString(R.string.featured_card_app_no_data))) {
                // if there are no installable apps / installed all apps
                SALogUtil.insertSALog("102", 1019L, "INFO_App_Already_installed_Al");

            } else if (HostManagerUtils.isConnectNetwork(mContext)) {
                setLoadingCase();
                ContentFeedHelper.getInstance().getAppInfoPromotions(mCategory);
            } else {
                CardUtils.showNoNetworkToast(mContext);
            }
        });

        mAppCategoryProgressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);

        // Update color progress
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Tints the indeterminate spinner drawable with the primary color.
        UIUtils.setColorFilter(
                mContext.getResources().getColor(R.color.gm_color_primary),
                progressBar.getIndeterminateDrawable());

        mRecyclerViewLayoutAppCategoryCard = (RelativeLayout) view.findViewById(R.id.recycler_view_layout);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(new RecyclerViewListener());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration());

        // Starts in the loading state, which also makes the card visible through
        // setCardVisibility.
        setLoadingCase();
    }

    private void handleSuccessStatus(WatchStylePromotionWrapper wrapper) {
        // Made visible before the list check, so an empty result shows the refresh message instead
        // of leaving the card hidden.
        setCardVisibility(View.VISIBLE);

        mItems = wrapper.getWatchFacePromotions();
        if (mItems == null || mItems.isEmpty()) {
            // parsing is successful, but there are no data
            Log.d(TAG, "setAdapter: empty items list received for category: " + mCategory);
            setErrorCase(1);
            return;
        }

        setAdapter();
    }

    /**
     * Changes the card visibility on the home screen and notifies the card manager.
     */
    private void setCardVisibility(int visibility) {
        Log.d(TAG, "setCardVisibility " + visibility);
        // Skipping equal values avoids notifying the card manager when a state repeats, for
        // example two loading statuses in a row.
        if (visibility != mCard.visibility) {
            mCard.visibility = visibility;

            getCardManager().changedVisibility(new HashSet<GearCard>() { { add(mCard); } });
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {

            // No adapter is attached until the first non-empty success result, so this returns
            // early until then.
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null) {
                Log.d(TAG, "getItemOffsets: adapter null");
                return;
            }

            int itemCount = adapter.getItemCount();
            Log.d(TAG, "total number of items: " + itemCount);
        }
    }

    private void setAdapter() {
        Log.d(TAG, "setAdapter: ");

        // A new layout manager and adapter are built on every success, replacing any earlier ones
        // rather than updating them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // set new adapter
        mAppCategoryAdapter = new AppCategoryAdapter(mContext, mCategory, mItems);

        mRecyclerView.setAdapter(mAppCategoryAdapter);

        mRecyclerViewLayoutAppCategoryCard.setVisibility(View.VISIBLE);
        mAppCategoryElementLayout.setVisibility(View.GONE);
        mAppCategoryProgressLayout.setVisibility(View.GONE);
    }

    private class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Passes false on every scroll state change and then true for idle or settling, so
            // only the dragging state leaves it false.
            canVerticalScroll(false);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                canVerticalScroll(true);

            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                canVerticalScroll(true);
            }
        }
    }
}
