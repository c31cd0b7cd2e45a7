/*
 * Shows watch-face thumbnails in a RecyclerView grid, built from the inherited
 * mClocksOrderSetupList, and lets the user reorder them by dragging. The grid has two modes:
 * collapsed, which shows one row of at most mSpanList items, and expanded, which shows all items
 * plus their names. Each view holder sizes its nested views once, from itemSize and sideMargin,
 * when it is created. onBindViewHolder then fills the cell, loading a circle-cropped image with
 * Glide from the device folder. During a drag, onItemMove reorders the list step by step; drop
 * then refreshes the grid and hands the new order to the registered listener.
 */
package com.samsung.android.gearoplugin.watchface.view.mywflist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class N_MyWfListAdapter extends MyWfListAdapter implements ItemTouchHelperAdapter {

    private static final String TAG = N_MyWfListAdapter.class.getSimpleName();
    /**
     * Holds the most recently bound holder; getTextViewHeight reads the name's line height from
     * it, so that value is 0 until the first bind.
     */
    private N_WfListViewHolder mViewHolder = null;
    public boolean longPressAble = false;
    public boolean mExpandedList = false;
    private MyWFListAdapterListener mMyWFListAdapterListener = null;
    private int sideMargin = 0;

    /**
     * itemSize is the cell edge used for all layout params, gap is subtracted from it for the
     * decoded image size, and mSpanList caps the collapsed item count.
     */
    private int itemSize, gap, mSpanList;

    public N_MyWfListAdapter(Context context, String dirNameCSV, ArrayList<ClocksOrderSetup> clocksOrderList,
                             int itemSize, int gap, int spanList) {
        super(context, dirNameCSV, clocksOrderList);
        this.itemSize = itemSize;
        this.gap = gap;
        this.mSpanList = spanList;
        // getDimension returns a float pixel value and the cast truncates it, e.g. 12.6 becomes
        // 12.
        this.sideMargin = (int) context.getResources().getDimension(R.dimen.my_watch_face_list_grid_layout_side_margin);
    }

    public ArrayList<ClocksOrderSetup> getClocksOrderList() {
        // Returns the adapter's own list reference, so callers see the reorders made by
        // onItemMove.
        return mClocksOrderSetupList;
    }

    public void setMyWFListAdapterListener(MyWFListAdapterListener myWFListAdapterListener){
        this.mMyWFListAdapterListener = myWFListAdapterListener;
    }

    /**
     * drop delivers the reordered list through this callback, so it should be set before a drag
     * can end.
     */
    public interface MyWFListAdapterListener {
        void onRequestToSendClockOrderListToGear(ArrayList<ClocksOrderSetup> orderSetupArrayList);
    }

    public class N_WfListViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout mItemLayout;
        private final RelativeLayout mClockItemBG;
        private final ImageView mClockItemSelected, mClockItemBGLine, mClockItemImage, mClockItemNewBadge;
        private final TextView mClockPackageName;
        private final View mClockContainerMargin;

        public N_WfListViewHolder(View view) {
            super(view);
            mClockItemBG = view.findViewById(R.id.my_watch_face_grid_item_frame_layout);
            mClockItemBG.setLayoutParams(layoutParam(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT, false));

            mItemLayout = view.findViewById(R.id.watchface_Item_layout);
            mItemLayout.setLayoutParams(layoutParam(itemSize, itemSize, false));

            mClockItemSelected = view.findViewById(R.id.my_watch_face_grid_item_imageview_overlay);
            mClockItemSelected.setLayoutParams(layoutParam(itemSize, itemSize - sideMargin, true));

            mClockItemBGLine = view.findViewById(R.id.my_watch_face_grid_item_imageview_bg_circle);
            mClockItemBGLine.setLayoutParams(layoutParam(itemSize - (sideMargin * 2), itemSize - (sideMargin * 2), true));

            mClockItemImage = view.findViewById(R.id.my_watch_face_grid_item_imageview);
            mClockItemImage.setLayoutParams(layoutParam(itemSize - (sideMargin * 4), itemSize - (sideMargin * 4), true));

            mClockItemNewBadge = view.findViewById(R.id.my_watch_face_item_new_clock_badge);
            mClockPackageName = view.findViewById(R.id.my_watch_face_item_packageName);
            mClockContainerMargin = view.findViewById(R.id.my_watch_face_magin_container);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isClickable) {
                        WFLog.d(TAG, "onItemOnClickListener isClickable is false");
                        return;
                    }
                    // getAdapterPosition returns -1 while the holder has no valid position, such
                    // as during a pending data change, so negative positions are ignored.
                    int position = getAdapterPosition();
                    if (position >= 0) {
                        String selectedPackageName = mClocksOrderSetupList.get(position).getPackageName();
                        WFLog.d(TAG, "onItemOnClickListener onClicked - " + selectedPackageName);
                        // The analytics event differs by mode: expanded-list selections and
                        // collapsed "My watch faces" selections are logged under separate ids.
                        if (mExpandedList) {
                            SALogUtil.insertSALog("162", 1631L,
                                    "Select watch face", selectedPackageName);
                        } else {
                            SALogUtil.insertSALog("150", 1604L,
                                    "Select watch face_My watch faces", selectedPackageName);
                        }
                        if (itemClick != null) {
                            itemClick.onClick(selectedPackageName);
                        }
                    }
                }
            });
        }

        /**
         * When centerOrigin is true, the view is centred in its RelativeLayout parent; otherwise
         * it keeps the default top-left placement.
         */
        private RelativeLayout.LayoutParams layoutParam(int width, int height, boolean centerOrigin) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            if (centerOrigin) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            return params;

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_n_my_watch_face_thumbnail_recycler_view, parent, false);
        return new N_WfListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder is stored before the guards, so getTextViewHeight still works even if this
        // bind returns early.
        mViewHolder = (N_WfListViewHolder) holder;
        if (position < 0) {
            return;
        }
        if (mClocksOrderSetupList == null || mClocksOrderSetupList.isEmpty()) {
            WFLog.e(TAG, "onBindViewHolder - mClocksOrderSetupList empty : ");
            return;
        }

        ClocksOrderSetup item = mClocksOrderSetupList.get(position);
        if (item != null) {
            mViewHolder.itemView.setClickable(isClickable);
            mViewHolder.itemView.setFocusable(isFocusable);
            mViewHolder.itemView.setVisibility(View.VISIBLE);
            // Name and margin container are mutually exclusive: expanded shows the name and hides
            // the margin, and collapsed does the reverse.
            mViewHolder.mClockPackageName.setVisibility(mExpandedList ? View.VISIBLE : View.GONE);
            mViewHolder.mClockContainerMargin.setVisibility(!mExpandedList ? View.VISIBLE : View.GONE);
            // INVISIBLE, unlike GONE, keeps the badge's space, so the layout does not shift
            // between new and old items.
            mViewHolder.mClockItemNewBadge.setVisibility(item.isNew() ? View.VISIBLE : View.INVISIBLE);
            // Properties are set on every bind because recycled holders keep whatever the previous
            // item left on them.
            mViewHolder.mClockItemBG.setBackground(ContextCompat.getDrawable(context, R.drawable.xml_clock_listitem_selector));
            // Only the item whose package matches mIdleWatchFace gets the overlay; every other
            // item resets it, clearing state a recycled holder may carry.
            if (mIdleWatchFace != null && mIdleWatchFace.equals(item.getPackageName())) {
                WFLog.d(TAG, "onBindViewHolder - mIdleWatchFace : " + mIdleWatchFace);
                mViewHolder.mClockItemSelected.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mClockItemSelected.setVisibility(View.INVISIBLE);
            }
            // The signature is part of Glide's cache key, so the same path with a different
            // signature reloads. The image is decoded at (itemSize - gap) square, e.g. 200 - 16 =
            // 184 pixels.
            String path = WatchfaceUtils.getGMDeviceFolderFullPath(context) + item.getClockImageName();
            RequestBuilder builder = ((RequestBuilder) Glide.with(context).load(path)
                    .signature(WatchfaceUtils.getSignature(path)))
                    .apply(RequestOptions.circleCropTransform());
            ((RequestBuilder) builder.override(itemSize - gap, itemSize - gap))
                    .into(mViewHolder.mClockItemImage);


            mViewHolder.mClockPackageName.setText(item.getClockName());
            mViewHolder.mClockItemImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destroy() {
        // Only logs; no resources are released here.
        WFLog.i(TAG, "destroy");
    }

    public int getGridItemSize() {
        return itemSize;
    }

    public int getTextViewHeight() {
        return mViewHolder != null ? mViewHolder.mClockPackageName.getLineHeight() : 0;
    }

    @Override
    public void updateData(ArrayList<ClocksOrderSetup> clocksOrderList) {
        // The reference is replaced and the inherited map rebuilt, but the RecyclerView is not
        // notified here.
        this.mClocksOrderSetupList = clocksOrderList;
        updateHashMap();
    }

    /**
     * Changing the mode changes what getItemCount returns; nothing here notifies the RecyclerView
     * of that.
     */
    public void setExpandedList(boolean mExpandedList, int mSpanList) {
        WFLog.i(TAG, "setExpandedList " + mExpandedList + " / " + mSpanList);
        this.mSpanList = mSpanList;
        this.mExpandedList = mExpandedList;
    }

    public void setLongPressAble(boolean longPressAble) {
        this.longPressAble = longPressAble;
    }

    @Override
    public boolean getLongPressAble() {
        WFLog.i(TAG, "getLongPressAble " + this.longPressAble);
        return this.longPressAble;
    }

    // A collapsed list shows at most one row of mSpanList items.
    @Override
    public int getItemCount() {
        // With 7 items and a span of 4, the collapsed list shows 4 and the expanded list shows 7.
        return mClocksOrderSetupList == null ? 0 : (mExpandedList ? mClocksOrderSetupList.size() : Math.min(mClocksOrderSetupList.size(), mSpanList));
    }

    @Override
    public boolean onItemMove(int fromPos, int toPos) {
        WFLog.i(TAG, "onItemMove()" + fromPos + " / " + toPos);
        // Adjacent swaps shift every item in between, which matches notifyItemMoved's
        // remove-and-insert meaning. Moving index 1 to 4 in [A,B,C,D,E] gives [A,C,D,E,B], not a
        // two-element swap.
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(mClocksOrderSetupList, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(mClocksOrderSetupList, i, i - 1);
            }
        }
        // Only animates the move; the full rebind and the sync happen later in drop.
        notifyItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public void onItemDismiss(int pos) {

    }

    @Override
    public boolean onItemDrag(float dragX, float dragY) {
        return false;
    }

    @Override
    public void drop(int from, int to) {
        WFLog.i(TAG, "drop()" + from + " / " + to);
        // from and to are only logged; the list was already reordered by the onItemMove calls, so
        // its current order is what gets sent.
        notifyDataSetChanged();
        mMyWFListAdapterListener.onRequestToSendClockOrderListToGear(mClocksOrderSetupList);
    }

    @Override
    protected void updateName(ArrayList<ClocksSetup> gmClocksSetupList) {
        WFLog.d(TAG, "updateName");
        // Keyed by package name, so if the setup list repeats a package, the last name wins.
        HashMap<String, String> updatedNameMap = new HashMap<>();
        for (ClocksSetup clocksSetup : gmClocksSetupList) {
            updatedNameMap.put(clocksSetup.getPackageName(), clocksSetup.getClockName());
        }
        boolean nameUpdatedNeeded = false;
        for (int i = 0; i < mClocksOrderSetupList.size(); i++) {
            String name = updatedNameMap.get(mClocksOrderSetupList.get(i).getPackageName());
            // Missing or empty names are skipped, and the comparison ignores case, so a name that
            // differs only in case is not applied.
            if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase(mClocksOrderSetupList.get(i).getClockName())) {
                mClocksOrderSetupList.get(i).setClockName(name);
                WFLog.d(TAG, "updateName find - " + name);
                nameUpdatedNeeded = true;
            }
        }
        // The grid is refreshed only when at least one name actually changed.
        if (nameUpdatedNeeded) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

    }
}
