/*
 * Binds a list of watch face category cards, each holding an expandable grid filled by a
 * WfCategoryContentsAdapter that is built anew on every bind. The constructor and setData build a
 * map from package name to update flag out of the given watch face list. That map is handed to
 * each category grid along with the idle watch face name. updateTitle and enableCategoryCardLayout
 * act on mViewHolder, so onBindViewHolder sets that field before calling them. Grid taps go
 * through the holder's onItemClick to the listener, and a card with no content shows a refresh
 * button that, when online, is swapped for a progress bar.
 */
package com.samsung.android.gearoplugin.watchface.view.category;

import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.ParallaxImageView;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each row is one category card. Rows below CATEGORY_OTHERS_POSITION and within mCategoryLists come
 * from mCategoryLists, and any other row shows the promotion card. getItemCount adds one row when a
 * promotion item is set.
 */
public class WfCategoryCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = WfCategoryCardAdapter.class.getSimpleName();
    /**
     * Compared against the screen width in dp that getDisPlaySize stores in mWidth; at or above
     * it, each grid gets 4 columns.
     */
    public static final int DEVICE_LAYOUT_SW585 = 530;
    /**
     * Rows from this index on never read mCategoryLists, even if it holds more entries; they show
     * the promotion card or the refresh button instead.
     */
    public static final int CATEGORY_OTHERS_POSITION = 8;
    public Context mContext;
    protected WfCategoryAdapterListener mWfCategoryAdapterListener;
    protected ArrayList<CategoryLists> mCategoryLists;
    /**
     * Null means there is no promotion row. Once set, getItemCount adds one row, and rows past the
     * categories bind from it.
     */
    protected CategoryLists mPromitionCardItem = null;
    protected ClocksSetup mIdleWatchface;
    protected ArrayList<ClocksSetup> mWatchfaceList;
    protected boolean isClickable = true;
    /**
     * Package name of the current watch face. onItemClick ignores taps on it, and each category
     * grid receives it for its selected mark.
     */
    protected String mIdleWachfaceName = null;
    /**
     * Maps package name to update flag. It is built from mWatchfaceList and shared by reference
     * with each category grid adapter. onItemClick reads it and takes a missing key as false.
     */
    protected HashMap<String, Boolean> mWatchfaceBadge = new HashMap<>();
    protected WfCategoryContentsAdapter mGridViewAdapter;
    /**
     * This holds the most recently bound holder, or the holder of the refresh button last tapped.
     * updateTitle and enableCategoryCardLayout act on it, not on the row that was clicked.
     */
    protected CategoryRecyclerViewHolder mViewHolder;
    /**
     * Screen width in dp, set by getDisPlaySize on each onCreateViewHolder; it is 0 until the
     * first holder is made.
     */
    protected float mWidth;
    protected boolean isConnectedDevice = false;

    /**
     * Holds one card's views and receives taps on its grid. categoryPosition is the row set at
     * bind time, which tells the click handler whether to read mCategoryLists or the promotion
     * card.
     */
    public class CategoryRecyclerViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemClickListener {
        public ParallaxImageView mCategoryTitleLayout;
        public TextView mCategoryTitleTxt;
        public WfExpandableHeightGridView mCategoryGridView;
        public TextView mCategoryRefreshBtn;
        public ProgressBar mCategoryProgressBar;
        public int categoryPosition = -1;

        public CategoryRecyclerViewHolder(final View value) {
            super(value);
            mCategoryTitleLayout = value.findViewById(R.id.title_background);
            mCategoryTitleTxt = value.findViewById(R.id.category_title_txt);
            mCategoryGridView = value.findViewById(R.id.category_contents_gridview);
            mCategoryRefreshBtn = value.findViewById(R.id.category_refresh_btn);
            mCategoryProgressBar = value.findViewById(R.id.category_progress_bar);
            // Set once at creation, with the holder itself as the grid's click listener; rebinding
            // only changes categoryPosition.
            mCategoryGridView.setExpanded(true);
            mCategoryGridView.setOnItemClickListener(this);
        }

        public void setRowPosition(int position) {
            categoryPosition = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String appName = null;
            String packageName = null;
            CategoryList category = null;
            // Uses the same row test as onBindViewHolder, so the clicked item comes from the list
            // that filled this grid. Promotion items supply no app name, so appName stays null for
            // them.
            if (categoryPosition < CATEGORY_OTHERS_POSITION && categoryPosition < mCategoryLists.size()) {
                category = mCategoryLists.get(categoryPosition).getCategoryContentList().get(position);
                appName = category.getAppName();
                packageName = category.getAppId();
            } else {
                category = mPromitionCardItem.getCategoryContentList().get(position);
                packageName = category.getAppId();
            }

            // A tap on the current watch face does nothing; the match ignores case.
            if (mIdleWachfaceName != null && mIdleWachfaceName.equalsIgnoreCase(packageName)) {
                return;
            }

            boolean download = category.getDownloadWatchFace();
            // For a downloaded item, the tapped package becomes the idle name before the listener
            // is called, so a repeat tap on it returns early above.
            if (download) {
                mIdleWachfaceName = packageName;
            }
            Boolean update = mWatchfaceBadge.get(packageName);
            if (update == null) {
                update = false;
            }

            WFLog.i(TAG, "===================================================");
            WFLog.i(TAG, "| category Postion ::" + categoryPosition);
            WFLog.i(TAG, "| content Position ::" + position);
            WFLog.i(TAG, "| App Name ::" + appName);
            WFLog.i(TAG, "| Package Name ::" + packageName);
            WFLog.i(TAG, "| Download ::" + category.getDownloadWatchFace());
            WFLog.i(TAG, "| Update ::" + update);
            WFLog.i(TAG, "===================================================");

            // The listener may be null after onDestroy, in which case the tap is only logged.
            if (mWfCategoryAdapterListener != null) {
                mWfCategoryAdapterListener.onWFItemSelected(packageName, appName, categoryPosition, update, download);
            }
        }
    }

    View.OnClickListener refreshButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WFLog.d(TAG, "Clicked tap to refresh.");
            // Without a network only the listener is told. With a network the button is swapped
            // for the progress bar on the holder tagged on the tapped button.
            if (!HostManagerUtils.isConnectNetwork(mContext)) {
                if (mWfCategoryAdapterListener != null) {
                    mWfCategoryAdapterListener.onBannerNetworkError();
                }
            } else {
                // The tag was set on the button when its row was bound in the empty-card branch,
                // so this is the tapped card's holder; it also becomes mViewHolder.
                mViewHolder = (CategoryRecyclerViewHolder) view.getTag();
                mViewHolder.mCategoryRefreshBtn.setVisibility(View.INVISIBLE);
                mViewHolder.mCategoryProgressBar.setVisibility(View.VISIBLE);


            }
        }
    };

    public WfCategoryCardAdapter(Context context, ArrayList<CategoryLists> categoryLists, ClocksSetup idleWacthface,
                                 ArrayList<ClocksSetup> watchfaceList, WfCategoryAdapterListener listener) {

        this.mContext = context;
        this.mCategoryLists = categoryLists;
        this.mIdleWatchface = idleWacthface;
        this.mWatchfaceList = watchfaceList;

        // A later entry with the same package name replaces an earlier one. A null or empty list
        // leaves the map empty, so every lookup falls back to no update.
        mWatchfaceBadge.clear();
        if (mWatchfaceList != null && !mWatchfaceList.isEmpty()) {
            for (ClocksSetup watchface : mWatchfaceList) {
                mWatchfaceBadge.put(watchface.getPackageName(), watchface.getUpdateEnable());
            }
        }
        mWfCategoryAdapterListener = listener;
        // A null idle watch face leaves the name null; onBindViewHolder retries it from
        // mIdleWatchface.
        if (mIdleWatchface != null) {
            mIdleWachfaceName = mIdleWatchface.getPackageName();
        }
    }

    /**
     * Replaces the data and refills the badge map in place, so grids built earlier keep seeing the
     * same map object. The idle name is not refreshed here; binding only fills it while it is
     * still null. No redraw is requested here.
     */
    public void setData(ArrayList<CategoryLists> categoryLists, ClocksSetup idleWacthface,
                        ArrayList<ClocksSetup> watchfaceList) {
        this.mCategoryLists = categoryLists;
        this.mIdleWatchface = idleWacthface;
        this.mWatchfaceList = watchfaceList;
        mWatchfaceBadge.clear();

        if (mWatchfaceList != null && !mWatchfaceList.isEmpty()) {
            for (ClocksSetup watchface : mWatchfaceList) {
                mWatchfaceBadge.put(watchface.getPackageName(), watchface.getUpdateEnable());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wf_category_cardview, parent, false);
        // Width is re-read for every new holder, so the column choice follows the display width at
        // the time the holder was created.
        getDisPlaySize();
        return new CategoryRecyclerViewHolder(v);
    }

    /**
     * Left empty because the payload overload below does all binding, and that is the overload
     * RecyclerView calls.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        if(position < 0) {
            return;
        }
        mViewHolder = (CategoryRecyclerViewHolder) viewHolder;
        // -1 is GridView.AUTO_FIT, which leaves the column count to the grid. Example: 1080 px at
        // density 2.625 gives about 411 dp, below 530, so auto fit is used; 1600 px at density 2.0
        // gives 800 dp and 4 columns.
        int numOfColumn = -1;
        if (mWidth >= DEVICE_LAYOUT_SW585) {
            numOfColumn = 4;
        }
        mViewHolder.mCategoryGridView.setNumColumns(numOfColumn);
        mViewHolder.mCategoryGridView.setVisibility(View.VISIBLE);
        // Reset here for recycled holders; only the empty-card branch shows the button again.
        mViewHolder.mCategoryRefreshBtn.setVisibility(View.GONE);


        if (mIdleWachfaceName == null && mIdleWatchface != null) {
            mIdleWachfaceName = mIdleWatchface.getPackageName();
        }

        mViewHolder.setRowPosition(position);
        // Category rows use the current connection and clickable flags, while the promotion row
        // below is always shown enabled and clickable.
        if (position < CATEGORY_OTHERS_POSITION && position < mCategoryLists.size()) {
            mGridViewAdapter = new WfCategoryContentsAdapter(mContext, mCategoryLists.get(position).getCategoryContentList(), mWatchfaceBadge, mIdleWachfaceName);
            mViewHolder.mCategoryGridView.setAdapter(mGridViewAdapter);
            enableCategoryCardLayout(isConnectedDevice, isClickable);
            updateTitle(mCategoryLists.get(position).getCategoryTitle(), mCategoryLists.get(position).getCategoryBG());

        } else if (mPromitionCardItem != null && mPromitionCardItem.getCategoryContentList().size() != 0) {
            mGridViewAdapter = new WfCategoryContentsAdapter(mContext, mPromitionCardItem.getCategoryContentList());
            mViewHolder.mCategoryGridView.setAdapter(mGridViewAdapter);
            enableCategoryCardLayout(true, true);
            updateTitle(mPromitionCardItem.getCategoryTitle(), mPromitionCardItem.getCategoryBG());
            UIUtils.setColorFilter(mContext.getResources().getColor(R.color.gm_color_primary), mViewHolder.mCategoryProgressBar.getIndeterminateDrawable());
        } else {
            mViewHolder.mCategoryGridView.setVisibility(View.INVISIBLE);
            mViewHolder.mCategoryRefreshBtn.setVisibility(View.VISIBLE);
            mViewHolder.mCategoryRefreshBtn.setTag(mViewHolder);
            mViewHolder.mCategoryRefreshBtn.setOnClickListener(refreshButtonClickListener);
        }
        mViewHolder.mCategoryTitleLayout.setParallaxStyles(new ParallaxImageView.VerticalMovingStyle());
    }

    protected void updateTitle(String title, String titleImg) {
        // title and titleImg are resource names looked up in this app's package, not display text.
        int resId = mContext.getResources().getIdentifier(title, "string", mContext.getPackageName());
        int resImg = mContext.getResources().getIdentifier(titleImg, "drawable", mContext.getPackageName());
        mViewHolder.mCategoryTitleTxt.setText(resId);
        mViewHolder.mCategoryTitleLayout.setImageResource(resImg);
    }

    public void setConnectedDevice(boolean connected) {
        WFLog.d(TAG, "setConnectedDevice   connected : " + connected);
        isConnectedDevice = connected;
    }

    public boolean getConnectionStatusAdapater() {
        WFLog.d(TAG, "setConnectedDevice -  isConnectedDevice : " + isConnectedDevice);
        return isConnectedDevice;
    }

    public void setClickable(boolean enable) {
        isClickable = enable;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mCategoryLists != null) {
            count += mCategoryLists.size();
        }
        if (mPromitionCardItem != null) {
            count++;
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Category rows use the hash of their title, and any row past the list uses the hash of
        // the promotion title.
        return position < mCategoryLists.size() ? mCategoryLists.get(position).getCategoryTitle().hashCode() :
                mPromitionCardItem.getCategoryTitle().hashCode();
    }

    public void updatePromotionData(CategoryLists item) {
        mPromitionCardItem = item;
    }

    public void refreshCategoryItemStatus(int row) {

    }

    public void refreshPromotionItemStatus() {

    }

    public void refreshAllCategoryItemStatus() {

    }

    /**
     * A null name is ignored. Grids already bound keep the name they were built with until their
     * row is bound again.
     */
    public void changeIdleClockPackageName(String packageName) {
        if (packageName != null) {
            mIdleWachfaceName = packageName;
        }
        WFLog.i(TAG, "changeIdleClockPackageName ::" + mIdleWachfaceName);
    }

    protected void getDisPlaySize() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Pixels divided by density gives dp, the unit DEVICE_LAYOUT_SW585 is compared in.
        mWidth = metrics.widthPixels / metrics.density;
    }

    /**
     * Dims the whole card to half opacity when enable is false, and the grid accepts taps only
     * when both flags are true. Example: connected but not clickable gives full opacity with a
     * grid that ignores taps.
     */
    public void enableCategoryCardLayout(boolean enable, boolean isClickable) {
        WFLog.d(TAG, "enableCategoryCardLayout enable:: " + enable + ", isClickable : " + isClickable);
        mViewHolder.itemView.setAlpha(enable == true ? 1.0f : 0.5f);
        mViewHolder.mCategoryGridView.setEnabled(enable && isClickable);
        mViewHolder.mCategoryGridView.setFocusable(enable && isClickable);
        mViewHolder.mCategoryGridView.setClickable(enable && isClickable);
    }

    /**
     * Drops the listener so later grid taps and refresh taps no longer reach it.
     */
    public void onDestroy() {
        if (mWfCategoryAdapterListener != null) {
            mWfCategoryAdapterListener = null;
        }
    }

    public interface WfCategoryAdapterListener {
        /**
         * isUpdatable comes from the badge map, isDownLoad from the tapped item, and rowPosition
         * is the card's row.
         */
        void onWFItemSelected(String pkgName, String appName, int rowPosition, boolean isUpdatable, boolean isDownLoad);

        void onBannerNetworkError();
    }
}
