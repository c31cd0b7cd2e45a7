/*
 * Shows each category as a card with a title, a background image and a horizontal inner
 * RecyclerView of watch faces. onBindViewHolder builds a new WfCategoryContentsRecycleAdapter for
 * each row it binds and caches it by row position. changeIdleClockPackageName, setData and the two
 * refresh methods reach the inner adapters through that cache. Taps in any inner adapter come back
 * through one shared listener, which may update the idle face name and then forwards to the outer
 * listener. updateTitle writes into the holder stored in mViewHolder, so it must run after
 * onBindViewHolder has set that field.
 */
package com.samsung.android.gearoplugin.watchface.view.category;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.view.LinearLayoutManagerWithSmoothScroller;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class N_WfCategoryCardAdapter extends WfCategoryCardAdapter{
    private static final String TAG = N_WfCategoryCardAdapter.class.getSimpleName();
    /**
     * Holder of the row now being bound; updateTitle writes into it instead of taking a holder
     * argument.
     */
    private N_WfCategoryCardAdapter.CategoryRecyclerViewHolder mViewHolder;
    /**
     * Width threshold compared with mWidth in onBindViewHolder and with the screen width in dp in
     * calDecorationSize.
     */
    private static final int DEVICE_LAYOUT_SW585 = 530;
    /**
     * Inner adapter for each bound row, keyed by row position; an entry is replaced when its row
     * is bound again.
     */
    private LinkedHashMap<Integer,WfCategoryContentsRecycleAdapter> mWfCategoryContentsRecycleAdapterList = new LinkedHashMap<>();

    public N_WfCategoryCardAdapter(Context context, ArrayList<CategoryLists> datas, ClocksSetup  idleWatchFace, ArrayList<ClocksSetup> watchFaceBadges, WfCategoryCardAdapter.WfCategoryAdapterListener listener) {
        super(context, datas, idleWatchFace, watchFaceBadges, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wf_n_category_cardview, parent, false);
        // Runs for each new holder, before any bind reads mWidth for the overscroll choice.
        getDisPlaySize();
        return new CategoryRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads)
    {
        // Negative positions such as RecyclerView.NO_POSITION (-1) are ignored.
        if ( position < 0) return;

        mViewHolder = (N_WfCategoryCardAdapter.CategoryRecyclerViewHolder) holder;

        // The idle name is taken from mIdleWatchface only while it is still null; after that it
        // changes only through item selection here or through changeIdleClockPackageName.
        if( mIdleWachfaceName == null && mIdleWatchface != null){
            mIdleWachfaceName = mIdleWatchface.getPackageName();
        }

        mViewHolder.setRowPosition(position);
        mViewHolder.mRecyclerView.setVisibility(View.VISIBLE);

        // On narrow screens a row with fewer than 4 items does not fill the width, so overscroll
        // is turned off. Other rows get the holder's original mode back.
        if( mWidth < DEVICE_LAYOUT_SW585 && mCategoryLists.get(position).getCategoryContentList().size() < 4) {
             mViewHolder.mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
             mViewHolder.mRecyclerView.setOverScrollMode(mViewHolder.defaultOverScrollMode);
        }

        updateTitle(mCategoryLists.get(position).getCategoryTitle(),mCategoryLists.get(position).getCategoryBG());

        // A new inner adapter is built on every bind, even for a recycled holder, using the item
        // size the holder worked out from the screen width.
        WfCategoryContentsRecycleAdapter adapter = new WfCategoryContentsRecycleAdapter(mContext, mCategoryLists.get(position).getCategoryContentList(), mWatchfaceBadge, mIdleWachfaceName, mWfCategoryContentsRecycleAdapterListener, position, mViewHolder.getItemSize());
        mViewHolder.mRecyclerView.setAdapter(adapter);

        // Removing before put moves the row to the end of the LinkedHashMap's iteration order; put
        // alone on an existing key would keep the old order.
        if(mWfCategoryContentsRecycleAdapterList.containsKey(position)){
            mWfCategoryContentsRecycleAdapterList.remove(position);
        }
        mWfCategoryContentsRecycleAdapterList.put(position, adapter);
    }

    @Override
    protected void updateTitle(String title, String bgName)
    {
        // title and bgName are resource names, turned at run time into string and drawable IDs in
        // the app's own package.
        int titlestring = mContext.getResources().getIdentifier(title,
                "string", mContext.getPackageName());
        int imgResourceID = mContext.getResources().getIdentifier(bgName,
                "drawable", mContext.getPackageName());
        mViewHolder.mCategoryTitleTxt.setText(titlestring);
        mViewHolder.mBGImage.setImageResource(imgResourceID);
    }

    public class CategoryRecyclerViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView mRecyclerView;
        private RelativeLayout mCardRelativeLayout;
        private ImageView mBGImage;
        private TextView mCategoryTitleTxt;
        private int categoryPosition = -1;
        /**
         * Items that fit across the screen per width class: 2 below 330 dp, 3 up to 530 dp, 5 from
         * 530 dp.
         */
        private final int MAX_WIDTH_ITEM_MIN = 2;
        private final int MAX_WIDTH_ITEM_NORMAL = 3;
        private final int MAX_WIDTH_ITEM_SW585 = 5;

        private int itemSize = 0;
        private int defaultOverScrollMode;

        public CategoryRecyclerViewHolder(View v)
        {
            super(v);
            mCardRelativeLayout = v.findViewById(R.id.title_background);
            mBGImage = v.findViewById(R.id.layout_bg);
            mCategoryTitleTxt = v.findViewById(R.id.category_title_txt);
            mRecyclerView = v.findViewById(R.id.category_contents_gridview);
            // Kept so onBindViewHolder can restore it after switching overscroll off for a short
            // row.
            defaultOverScrollMode = mRecyclerView.getOverScrollMode();
            mRecyclerView.setHasFixedSize(true);

            // use a horizontal scroll layout manager
            LinearLayoutManagerWithSmoothScroller linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(mContext, LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setAutoMeasureEnabled(true);

            mRecyclerView.setLayoutManager(linearLayoutManager);
            final int margin = mContext.getResources().getDimensionPixelSize(R.dimen.watch_face_category_left_right_margin);
            final DisplayMetrics displayMetrics = WatchfaceUtils.getDisplayMetrics(mContext);
            // The usable width is split into 5 units per visible item: 4 units for the item and 1
            // unit for the gap after it.
            final int decoSize = calDecorationSize(displayMetrics, margin, margin);
            itemSize = decoSize * 4;

            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
                {
                    super.getItemOffsets(outRect, view, parent, state);
                    //Set margin
                    int position = parent.getChildAdapterPosition(view); // item position
                    int itemCount = state.getItemCount();
                    // With a single item, position 0 is also the last, but this branch wins, so
                    // its right offset is decoSize, not margin.
                    if(itemCount > 0 && position == 0) {//Left of first item
                        outRect.left = margin;
                        outRect.right = decoSize;
                    } else if(itemCount > 0 && position == itemCount - 1){//Right of last item
                        outRect.right = margin;
                    } else {
                        outRect.right = decoSize;
                    }
                }
            });
        }

        private int calDecorationSize(DisplayMetrics item_display, final int marginLeft, final int marginRight)
        {
            // screen width in dp
            int density = (int) (item_display.widthPixels / item_display.density);
            int displayed_on_screen;
            if (density >= DEVICE_LAYOUT_SW585) {
                displayed_on_screen = MAX_WIDTH_ITEM_SW585;
            }else if (density < 330){
                displayed_on_screen = MAX_WIDTH_ITEM_MIN;
            }else {
                displayed_on_screen = MAX_WIDTH_ITEM_NORMAL;
            }
            // Example: 1080 px wide, 360 dp (3 items), margins of 48 px each: (1080.5 - 96) / 15 =
            // 65.6, cast down to 65, so itemSize is 260. The 0.5F is added before the cast
            // truncates.
            return (int)((item_display.widthPixels + 0.5F - ( marginLeft + marginRight )) / (displayed_on_screen * 5));

        }

        public void setRowPosition(int pos)
        {
            categoryPosition = pos;
        }

        public int getItemSize(){
            return itemSize;
        }
    }

    /**
     * One listener is shared by every inner adapter; categoryRow tells which row the tap came
     * from.
     */
    protected WfCategoryContentsRecycleAdapter.WfCategoryContentsRecycleAdapterListener mWfCategoryContentsRecycleAdapterListener = new WfCategoryContentsRecycleAdapter.WfCategoryContentsRecycleAdapterListener(){
        @Override
        public void onWFItemSelected(CategoryList content, int categoryRow)
        {
            if (content == null) {
                WFLog.e(TAG, "onWFItemSelected content == null");
                return;
            }

            String appName = content.getAppName();
            final String packageName = content.getAppId();
            // A face with no badge entry is treated as having no update.
            Boolean isUpdateWatchFace = mWatchfaceBadge.get(packageName);
            if( isUpdateWatchFace == null ) isUpdateWatchFace = false;

            // Tapping the current idle face does nothing unless an update is pending for it.
            if( !isUpdateWatchFace && mIdleWachfaceName != null && mIdleWachfaceName.equalsIgnoreCase(packageName) ){
                return;
            }
            boolean isDownloadedWatchface = content.getDownloadWatchFace();
            // The idle name changes here only when a device is connected and the face is
            // downloaded. The selection is still forwarded in both cases.
            if( isConnectedDevice && isDownloadedWatchface ){
                mIdleWachfaceName = packageName;
            } else {
                WFLog.e(TAG, "isConnectedDevice : "+isConnectedDevice+"  isDownloadedWatchface : "+ isDownloadedWatchface);
            }

            WFLog.i(TAG, "===================================================");
            WFLog.i(TAG, "| category Postion ::" + categoryRow);
            WFLog.i(TAG, "| App Name ::" + appName);
            WFLog.i(TAG, "| Package Name ::" + packageName);
            WFLog.i(TAG, "| Download ::" + content.getDownloadWatchFace());
            WFLog.i(TAG, "| Update ::" + isUpdateWatchFace);
            WFLog.i(TAG, "===================================================");

            // Passes on whether the face has an update and whether it is downloaded, so the outer
            // listener can choose what to do.
            if( mWfCategoryAdapterListener != null ) {
                mWfCategoryAdapterListener.onWFItemSelected(packageName, appName, categoryRow, isUpdateWatchFace, isDownloadedWatchface);
            } else {
                WFLog.e(TAG, "mWfCategoryAdapterListener == null");
            }
        }

    };

    @Override
    public void changeIdleClockPackageName(String packageName){
        // After the base class handles the new name, every cached inner adapter gets it, including
        // rows that are off screen.
        super.changeIdleClockPackageName(packageName);
        if(mWfCategoryContentsRecycleAdapterList != null && !mWfCategoryContentsRecycleAdapterList.isEmpty()) {
            for(int rowId: mWfCategoryContentsRecycleAdapterList.keySet()){
                mWfCategoryContentsRecycleAdapterList.get(rowId).setIdleWatchface(packageName);
            }
        }
    }

    @Override
    public void setData(ArrayList<CategoryLists> datas, ClocksSetup idleWatchface, ArrayList<ClocksSetup> watchFaceBadges){
        // The loop below reads mCategoryLists after super.setData has run, and gives each cached
        // inner adapter its row's new content list.
        super.setData(datas, idleWatchface, watchFaceBadges);
        if(mWfCategoryContentsRecycleAdapterList != null && !mWfCategoryContentsRecycleAdapterList.isEmpty()) {
            WFLog.d(TAG, "setData : " + mWfCategoryContentsRecycleAdapterList.size());
            for(int rowId : mWfCategoryContentsRecycleAdapterList.keySet()){
                // Each cached row key is used as an index into the new mCategoryLists; keys past
                // the end of the new data are skipped.
                if(rowId >= mCategoryLists.size()) continue;
                mWfCategoryContentsRecycleAdapterList.get(rowId).setData(mCategoryLists.get(rowId).getCategoryContentList());
            }
        }
    }

    @Override
    public void refreshCategoryItemStatus(int row){
        WFLog.d(TAG, "refreshCategoryItemStatus position : " + row);
        if(mWfCategoryContentsRecycleAdapterList != null && !mWfCategoryContentsRecycleAdapterList.isEmpty()) {
            // The row must have been bound; get() returns null for a key that was never
            // bound.
            if(mWfCategoryContentsRecycleAdapterList.containsKey(row))
                mWfCategoryContentsRecycleAdapterList.get(row).notifyDataSetChanged();
        }
    }

    @Override
    public void refreshAllCategoryItemStatus(){
        // Notifies every cached inner adapter in iteration order, including rows not now on
        // screen.
        WFLog.d(TAG, "refreshAllCategoryItemStatus");
        if(mWfCategoryContentsRecycleAdapterList != null && !mWfCategoryContentsRecycleAdapterList.isEmpty()) {
            for(int pos: mWfCategoryContentsRecycleAdapterList.keySet()){
                mWfCategoryContentsRecycleAdapterList.get(pos).notifyDataSetChanged();
            }
        }
    }
}
