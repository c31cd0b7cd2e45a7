/*
 * Shows the clock order list as a grid of watch face cells for choosing faces to uninstall. Each
 * cell's image, name and a checkbox-style action button come from the setup map by package name.
 * Checked state lives in a map keyed by package name. When a cell's frame is tapped, the adapter
 * flips that cell's entry, asks RecyclerView to rebind it, then tells the listener the current
 * position. onBindViewHolder reads the same map to choose the on or off checkbox drawable, so
 * caller and adapter share it as state. setClockFirstPosition and the setters change data without
 * notifying RecyclerView.
 */
package com.samsung.android.gearoplugin.watchface.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.MapCompat;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.Map;

public class WatchFaceUninstallRecyclerAdapter extends RecyclerView.Adapter<WatchFaceUninstallRecyclerAdapter.ViewHolder> {
    private String TAG = WatchFaceUninstallRecyclerAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Read only in onCreateViewHolder, so changing it affects only holders created later.
     */
    private int mItemWidth;
    /**
     * Stored by reference and changed in place on taps, so the caller's own map holds the live
     * selection.
     */
    private Map<String, Boolean> mCheckedStatusMap;
    private Map<String, ClocksSetup> mClocksSetupMap;
    private ArrayList<ClocksOrderSetup> mClocksOrderSetupList;
    /**
     * Optional here: a tap still toggles the checked state when no listener is set.
     */
    private AdapterActionButtonListener mListener;

    public WatchFaceUninstallRecyclerAdapter(final Context context, final Map<String, ClocksSetup> clocksSetupMap,
                                             final ArrayList<ClocksOrderSetup> clocksOrderSetupList,
                                             final Map<String, Boolean> checkedStatusMap,
                                             final int itemWidth) {
        mContext = context;
        mItemWidth = itemWidth;
        mClocksSetupMap = clocksSetupMap;
        mClocksOrderSetupList = clocksOrderSetupList;
        mCheckedStatusMap = checkedStatusMap;
        SALogUtil.registerPrefDetailSALog(mContext, "1603",
                (clocksOrderSetupList == null) ? "0" : Integer.toString(clocksOrderSetupList.size()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout clockGridItemFrame;
        public TextView watchFaceTitle;
        public ImageView watchFaceImageView;
        public ImageView itemSelected;
        public ImageView actionButton;
        public View convertView;
        public CheckBox itemSelectedBox;

        public ViewHolder(final View v) {
            super(v);
            clockGridItemFrame = (FrameLayout) v.findViewById(R.id.clockGridItemFrame);
            watchFaceTitle = (TextView) v.findViewById(R.id.clockGridItemTextview);
            watchFaceImageView = (ImageView) v.findViewById(R.id.clockGridItemImageview);
            itemSelected = (ImageView) v.findViewById(R.id.clockGridItemImageviewOverlay);
            actionButton = (ImageView) v.findViewById(R.id.clockActionButtonArea);
            convertView = v;
            // The click handler is attached once per holder rather than on every bind, so it must
            // look up the position at click time.
            clockGridItemFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WFLog.i(TAG, "Clicked on watchface uninstall item");
                    onCLickEvent(view);
                }
            });
        }


        private void onCLickEvent(View view) {
            // RecyclerView returns NO_POSITION (-1) while the holder has no current adapter
            // position, and such taps are ignored.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            String pkgName = mClocksOrderSetupList.get(position).getPackageName();
            if (mCheckedStatusMap != null) {
                // A package missing from the map counts as unchecked, so its first tap stores
                // true.
                boolean isChecked = MapCompat.getOrDefault(mCheckedStatusMap, pkgName, false);
                mCheckedStatusMap.put(pkgName, !isChecked);
                // Rebinding the cell makes onBindViewHolder swap in the drawable for the new
                // checked state.
                notifyItemChanged(position);
            }
            if (mListener != null) {
                // The listener runs after the map update, so it sees the toggled state.
                mListener.onActionButtonClick(getAdapterPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The sizing margins are computed the same way as in the share adapter: twice each border
        // dimension.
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

        // Outer views grow by the selected-border margin around a base circle of mItemWidth, while
        // the logo shrinks by the regular margin; e.g. width 200, border 5 and regular border 4
        // give 210 and 192.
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
        if (position < 0) {
            return;
        }

        if (viewHolder == null) {
            WFLog.e(TAG, "viewHolder is NULL");
            return;
        }

        // Either source being null leaves the holder with whatever an earlier bind put in it.
        if (mClocksSetupMap == null) {
            WFLog.e(TAG, "mClocksSetupMap is NULL");
            return;
        }

        if (mClocksOrderSetupList == null) {
            WFLog.e(TAG, "mClocksOrderSetupList is null");
            return;
        }

        // Get my packageName from the clock order list.
        String packageName = mClocksOrderSetupList.get(position).getPackageName();
        if (packageName != null && !packageName.isEmpty()) {
            // Visibility is reset on every bind, because an earlier bind with no setup may have
            // hidden the image and the button.
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.watchFaceImageView.setVisibility(View.VISIBLE);
            viewHolder.itemSelected.setVisibility(View.INVISIBLE);
            viewHolder.actionButton.setVisibility(View.VISIBLE);

            // Search the clock setup from the clock setup list.
            ClocksSetup clocksSetup = mClocksSetupMap.get(packageName);

            if (clocksSetup != null) {
                String filePath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext) + clocksSetup.getClockImageName();
                WFLog.i(TAG, "onBindViewHolder - " + filePath);
                Glide.with(mContext).
                        load(filePath).
                        signature(WatchfaceUtils.getSignature(filePath)).
                        apply(RequestOptions.circleCropTransform()).
                        into(viewHolder.watchFaceImageView);

                viewHolder.watchFaceTitle.setText(clocksSetup.getClockName());
                viewHolder.itemSelected.setVisibility(clocksSetup.getShownState() ? View.VISIBLE : View.INVISIBLE);
                // With no checked map, the button keeps the drawable it already had, from the
                // layout or an earlier bind.
                if (mCheckedStatusMap != null) {
                    boolean isChecked = MapCompat.getOrDefault(mCheckedStatusMap, packageName, false);
                    if (isChecked) {
                        viewHolder.actionButton.setImageDrawable(mContext.getDrawable(R.drawable.gw_watchmanage_checkbox_on_thumb));
                    } else {
                        viewHolder.actionButton.setImageDrawable(mContext.getDrawable(R.drawable.gw_watchmanage_checkbox_off_thumb));
                    }
                }

            } else {
                WFLog.e(TAG, "clocksSetup is null");
                Glide.with(mContext).clear(viewHolder.watchFaceImageView);
                // Without a setup entry the cell cannot be selected meaningfully, so both the
                // image and the action button are hidden.
                viewHolder.watchFaceImageView.setVisibility(View.INVISIBLE);
                viewHolder.watchFaceTitle.setText("");
                viewHolder.actionButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // An empty or null package leaves the holder's views as they were.
            WFLog.e(TAG, "packageName = " + packageName);
        }
    }

    @Override
    public int getItemCount() {
        return mClocksOrderSetupList == null ? 0 : mClocksOrderSetupList.size();
    }

    /**
     * Moves the first entry whose package equals pkgName to the front and shifts the rest down,
     * e.g. [A, B, C] with C becomes [C, A, B]. If nothing matches, the list is unchanged. pkgName
     * must be non-null, and the caller must notify RecyclerView.
     */
    public void setClockFirstPosition(String pkgName) {
        WFLog.i(TAG, "setClockFirstPosition() - pkgName : " + pkgName);
        int orderSize = mClocksOrderSetupList.size();

        for (int i = 0; i < orderSize; i++) {
            ClocksOrderSetup clocksOrderSetup = mClocksOrderSetupList.get(i);
            if (pkgName.equals(clocksOrderSetup.getPackageName())) {
                mClocksOrderSetupList.remove(i);
                mClocksOrderSetupList.add(0, clocksOrderSetup);
                // Stopping at the first match keeps the loop from running over indices already
                // shifted by the remove and insert.
                break;
            }
        }
    }

    /**
     * Set the clock order list.
     */
    public void setClocksOrderSetupList(ArrayList<ClocksOrderSetup> clocksOrderSetupList) {
        WFLog.i(TAG, "setClocksOrderSetupList()");
        // Replaces the reference, so any later in-place reordering affects the caller's list.
        mClocksOrderSetupList = clocksOrderSetupList;
    }

    /**
     * Set the action button listener.
     *
     * @param adapterActionButtonListener Action button listener
     */
    public void setActionButtonListener(AdapterActionButtonListener adapterActionButtonListener) {
        mListener = adapterActionButtonListener;
    }

    /**
     * Set the checkedStatusMap.
     */
    public void setCheckedStatusMap(Map<String, Boolean> checkedStatusMap) {
        // Later taps toggle entries in this new map, and binds read from it.
        mCheckedStatusMap = checkedStatusMap;
    }

    /**
     * Set the clocksSetupMap.
     */
    public void setClockSetupMap(Map<String, ClocksSetup> clocksSetupMap) {
        // Lookups switch to this map on the next bind only.
        mClocksSetupMap = clocksSetupMap;
    }

    /**
     * Set the item width.
     */
    public void setItemWidth(final int itemWidth) {
        WFLog.i(TAG, "setItemWidth");
        mItemWidth = itemWidth;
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
