/*
 * Shows each entry of the clock order list as a square grid cell with its watch face image, its
 * name and a share button, looking up those details in the setup map by package name.
 * onCreateViewHolder sizes every new cell from the item width, and onBindViewHolder fills it from
 * the order list entry at that position. A tap on the cell or on the share icon passes that
 * position to the action button listener, which must be set before any tap. The order list decides
 * how many items there are and in what order, while the map only supplies details, so the caller
 * keeps the two in step through the setters.
 */
package com.samsung.android.gearoplugin.watchface.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WatchFaceShareRecyclerAdapter extends RecyclerView.Adapter<WatchFaceShareRecyclerAdapter.ViewHolder> {
    private String TAG = WatchFaceShareRecyclerAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Base cell size in pixels; only onCreateViewHolder reads it, so a new value from setItemWidth
     * reaches only holders created after the change.
     */
    private int mItemWidth;
    /**
     * Keyed by package name; bind looks up each order list entry's package here to get its image
     * name, title and shown state.
     */
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap;
    /**
     * Sole source of item count and order: position N in the grid is entry N of this list.
     */
    private ArrayList<ClocksOrderSetup> mClocksOrderSetupList;
    private AdapterActionButtonListener mAdapterActionButtonListener;

    public WatchFaceShareRecyclerAdapter(final Context context, final LinkedHashMap<String, ClocksSetup> clocksSetupMap,
                                         final ArrayList<ClocksOrderSetup> clocksOrderSetupList,final int itemWidth) {
        mContext = context;
        mItemWidth = itemWidth;
        mClocksSetupMap = clocksSetupMap;
        mClocksOrderSetupList = clocksOrderSetupList;
        // Records the number of ordered watch faces, or "0" when the list is null, once per
        // adapter instance.
        SALogUtil.registerPrefDetailSALog(mContext, "1603",
                (clocksOrderSetupList == null) ? "0" : Integer.toString(clocksOrderSetupList.size()));
    }

    /**
     * Caches the cell's views once so binding avoids repeated findViewById calls; itemSelected is
     * the overlay and itemSelectedBox the share icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView watchFaceTitle;
        public ImageView watchFaceImageView;
        public ImageView itemSelected;
        public ImageView itemSelectedBox;
        public View convertView;

        public ViewHolder(final View v) {
            super(v);
            watchFaceTitle = (TextView) v.findViewById(R.id.clockGridItemTextview);
            watchFaceImageView = (ImageView) v.findViewById(R.id.clockGridItemImageview);
            itemSelected = (ImageView) v.findViewById(R.id.clockGridItemImageviewOverlay);
            itemSelectedBox = (ImageView) v.findViewById(R.id.clockActionButtonArea);
            convertView = v;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Both margins are twice a border dimension, one for each side of the cell.
        int imageAdj_top = mContext.getResources().getDimensionPixelOffset(R.dimen.wf_managewatchface_item_selected_border) * 2;
        int clockGridItemImageviewId_diff = mContext.getResources().getDimensionPixelOffset(R.dimen.wf_managewatchface_item_regular_border) * 2;

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clock_gridview_n, parent, false);
        View clocksetupListItemLayout = v.findViewById(R.id.clockGridItemFrame);
        View clocksetupListOverLayOverlay = v.findViewById(R.id.gridOverLay);
        View background = v.findViewById(R.id.clockGridItemImageviewOverlay);
        View overlay = v.findViewById(R.id.clockImageArea);
        View backgroundCircle = v.findViewById(R.id.clockGridItemImageviewBgCircle);
        View clocksetupListViewItemLogo = v.findViewById(R.id.clockGridItemImageview);
        View clocksetupListViewItemName = v.findViewById(R.id.clockGridItemTextview);

        // Frame, overlay and selection ring grow by imageAdj_top around a base circle of
        // mItemWidth, and the logo shrinks by the regular border; e.g. width 200 with a 5px
        // selected border gives 210, and a 4px regular border gives a 192 logo.
        clocksetupListItemLayout.getLayoutParams().width = mItemWidth + imageAdj_top;
        clocksetupListOverLayOverlay.getLayoutParams().width = mItemWidth + imageAdj_top;
        background.getLayoutParams().width = mItemWidth + imageAdj_top;
        background.getLayoutParams().height = mItemWidth + imageAdj_top;
        overlay.getLayoutParams().width = mItemWidth + imageAdj_top;
        overlay.getLayoutParams().height = mItemWidth + imageAdj_top;
        backgroundCircle.getLayoutParams().width = mItemWidth;
        backgroundCircle.getLayoutParams().height = mItemWidth;
        clocksetupListViewItemLogo.getLayoutParams().width = mItemWidth - clockGridItemImageviewId_diff;
        clocksetupListViewItemLogo.getLayoutParams().height = mItemWidth - clockGridItemImageviewId_diff;
        clocksetupListViewItemName.getLayoutParams().width = mItemWidth;

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        WFLog.i(TAG, "onBindViewHolder  position: " + position);
        // A negative position means no valid item, so the holder is left as it is.
        if (position < 0) {
            return;
        }

        if (viewHolder == null) {
            WFLog.e(TAG, "viewHolder is NULL");
            return;
        }

        // With no map, the holder keeps whatever a previous bind put in it, and no click listeners
        // are set.
        if (mClocksSetupMap == null) {
            WFLog.e(TAG, "mClocksSetupMap is NULL");
            return;
        }

        // Get my packageName from the clock order list.
        String packageName = mClocksOrderSetupList.get(position).getPackageName();
        WFLog.i(TAG, "Package Name: " + packageName);

        if (packageName != null && !packageName.isEmpty()) {
            // make item visible
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.watchFaceImageView.setVisibility(View.VISIBLE);
            viewHolder.itemSelected.setVisibility(View.INVISIBLE);
            viewHolder.itemSelectedBox.setVisibility(View.VISIBLE);
            // Each valid cell shows the share icon as its action button.
            viewHolder.itemSelectedBox.setImageDrawable(mContext.getDrawable(R.drawable.gw_common_ic_watchface_share));

            // Search the ClocksSetup from the clock setup list.
            ClocksSetup myClockSetup = mClocksSetupMap.get(packageName);
            // When the package has no entry in the setup map, the image and title are cleared so
            // nothing from a previous bind stays in this holder.
            if (myClockSetup != null) {
                // The image name is appended directly to the device folder path, so that path must
                // end with its separator.
                String filePath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext) + myClockSetup.getClockImageName();
                WFLog.i(TAG, "onBindViewHolder - " + filePath);

                // Glide uses the signature as part of its cache key, so a different getSignature
                // value for the same path forces a fresh load; the image is cropped to a circle.
                Glide.with(mContext).
                        load(filePath).
                        signature(WatchfaceUtils.getSignature(filePath)).
                        apply(RequestOptions.circleCropTransform()).
                        into(viewHolder.watchFaceImageView);

                viewHolder.watchFaceTitle.setText(myClockSetup.getClockName());
                // The overlay appears only for a setup whose shown state is true.
                viewHolder.itemSelected.setVisibility(myClockSetup.getShownState() ? View.VISIBLE : View.INVISIBLE);
            } else {
                Glide.with(mContext).clear(viewHolder.watchFaceImageView);
                viewHolder.watchFaceImageView.setImageDrawable(null);
                viewHolder.watchFaceTitle.setText("");
            }
        } else {
            WFLog.e(TAG, "mClocksSetupMap is null");
        }

        // Listeners are reassigned on every bind, so a recycled holder reports the position it was
        // last bound to; both the cell and the icon report the same position.
        viewHolder.convertView.setOnClickListener(v -> {
            WFLog.i(TAG, "Single Tap");
            mAdapterActionButtonListener.onActionButtonClick(position);
        });

        viewHolder.itemSelectedBox.setOnClickListener(v -> {
            WFLog.i(TAG, "Single Tap");
            mAdapterActionButtonListener.onActionButtonClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null order list yields an empty grid, not an exception.
        return mClocksOrderSetupList == null ? 0 : mClocksOrderSetupList.size();
    }

    /**
     * Set the clock setup map.
     */
    public void setClockSetupMap(LinkedHashMap<String, ClocksSetup> clocksSetupMap) {
        // None of these setters notify RecyclerView, so the caller must trigger a refresh for
        // visible cells to change.
        mClocksSetupMap = clocksSetupMap;
    }

    /**
     * Set the clock order list.
     */
    public void setClocksOrderSetupList(ArrayList<ClocksOrderSetup> clocksOrderSetupList) {
        mClocksOrderSetupList = clocksOrderSetupList;
    }

    /**
     * Set the item width.
     */
    public void setItemWidth(final int itemWidth) {
        mItemWidth = itemWidth;
    }

    /**
     * Set the action button listener.
     *
     * @param adapterActionButtonListener Action button listener
     */
    public void setActionButtonListener(AdapterActionButtonListener adapterActionButtonListener) {
        mAdapterActionButtonListener = adapterActionButtonListener;
    }

    /**
     * Listener that receives calls from the adapter.
     */
    public interface AdapterActionButtonListener {

        /**
         * Invoked when action button is clicked.
         *
         * @param position Position of the item on which the adapter performed this action
         */
        void onActionButtonClick(int position);
    }
}
