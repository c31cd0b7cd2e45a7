/*
 * Adapts the user-ordered watch face list into a RecyclerView grid that can be dragged to reorder,
 * and reports each step through LiveData streams. The row count and row order come from
 * mClocksOrderSetupList; each row's name, thumbnail and selected state come from the matching
 * ClocksSetup, found by package name through mClocksSetupMap. When the WC1 check is true, the
 * position indexes the setup list directly instead. Drag moves only rearrange the order list. A
 * drop then rebinds every row and publishes that same list on onWatchFaceListOrderChanged. Tapping
 * a row's action button is forwarded to the fragment's listener.
 */
package com.samsung.android.gearoplugin.watchface.presentation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.OnStartDragListener;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.presentation.fragment.WatchfaceEditFragment;
import com.samsung.android.gearoplugin.watchface.view.mywflist.ItemTouchHelperAdapter;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class WatchfaceEditRecyclerAdapter extends RecyclerView.Adapter<WatchfaceEditRecyclerAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    private String TAG = "WatchfaceEditRecyclerAdapter";

    private List<ClocksSetup> mClocksSetupList;
    /**
     * The order list alone sets getItemCount and is what drag, drop and dismiss mutate;
     * mClocksSetupList is never reordered here.
     */
    private List<ClocksOrderSetup> mClocksOrderSetupList; // It shows user order of wf list
    private WatchfaceEditFragment.AdapterActionButtonListener mAdapterActionButtonListener;

    private Drawable mActionButtonImage;
    private Context mContext;
    private int mItemWidth = 0;

    private ClocksSetup mSelectedClock = null;
    /**
     * Keyed by package name in the insertion order of mClocksSetupList, so a key's position
     * matches the list index when package names are unique; a repeated name keeps its first
     * position but holds the last ClocksSetup.
     */
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap;

    /**
     * Read once from ClockUtils at construction; when true, rows bypass the package-name lookup.
     */
    private boolean mIsWC1 = false;
    /**
     * Chooses the action button's content description: hide when true, show otherwise.
     */
    private boolean mIsHide = false;

    /**
     * Each stream pairs a private mutable source with a public read-only view; all are fed with
     * postValue, so observers get the value on the main thread and may see only the newest one
     * when several are posted between deliveries.
     */
    private MutableLiveData<List<ClocksOrderSetup>> _onWatchFaceListOrderChanged = new MutableLiveData<>();
    public LiveData<List<ClocksOrderSetup>> onWatchFaceListOrderChanged = _onWatchFaceListOrderChanged;

    private MutableLiveData<RecyclerView.ViewHolder> _onStartDrag = new MutableLiveData<>();
    public LiveData<RecyclerView.ViewHolder> onStartDrag = _onStartDrag;

    private MutableLiveData<Float> _onItemDrag = new MutableLiveData<>();
    public LiveData<Float> onItemDrag = _onItemDrag;
    private MutableLiveData<Integer> _onItemMove = new MutableLiveData<>();
    public LiveData<Integer> onItemMove = _onItemMove;


    public WatchfaceEditRecyclerAdapter(Context context, List<ClocksSetup> clocksSetupList, List<ClocksOrderSetup> clocksOrderSetup,
                                        Drawable actionButtonDrawable, OnStartDragListener dragListener, int itemWidth, boolean hideSet) {
        mContext = context;
        this.mItemWidth = itemWidth;
        this.mClocksSetupList = clocksSetupList;
        this.mClocksOrderSetupList = clocksOrderSetup;
        this.mActionButtonImage = actionButtonDrawable;
        mIsWC1 = ClockUtils.isWC1(context);

        // The map must exist before setClocksSetupList runs, because that method fills it only
        // when it is non-null.
        mClocksSetupMap = new LinkedHashMap<>();
        mIsHide = hideSet;
        setClocksSetupList(clocksSetupList);

        // Records the number of ordered watch faces, or "0" when no order list was given.
        SALogUtil.registerPrefDetailSALog(mContext, "1603", mClocksOrderSetupList == null ? "0" : Integer.toString(mClocksOrderSetupList.size()));
    }

    /**
     * Same setup as the constructor above, without the drag listener argument.
     */
    public WatchfaceEditRecyclerAdapter(Context context, List<ClocksSetup> clocksSetupList, List<ClocksOrderSetup> clocksOrderSetup,
                                        Drawable actionButtonDrawable, int itemWidth, boolean hideSet) {
        mContext = context;
        this.mItemWidth = itemWidth;
        this.mClocksSetupList = clocksSetupList;
        this.mClocksOrderSetupList = clocksOrderSetup;
        this.mActionButtonImage = actionButtonDrawable;
        mIsWC1 = ClockUtils.isWC1(context);

        mClocksSetupMap = new LinkedHashMap<>();
        mIsHide = hideSet;
        setClocksSetupList(clocksSetupList);

        SALogUtil.registerPrefDetailSALog(mContext, "1603", mClocksOrderSetupList == null ? "0" : Integer.toString(mClocksOrderSetupList.size()));
    }

    @Override
    public WatchfaceEditRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WFLog.i(TAG, "onCreateViewHolder");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_item_clock_gridview, parent, false);

        // Border dimensions are doubled to cover both sides, e.g. mItemWidth 200 and a 4px
        // selected border give a 208px frame, and a 2px regular border leaves a 196px image.
        int selectedBorderSize = mContext.getResources().getDimensionPixelOffset(R.dimen.wf_managewatchface_item_selected_border) * 2;
        int regularBorderSize = mContext.getResources().getDimensionPixelOffset(R.dimen.wf_managewatchface_item_regular_border) * 2;

        View frameLayout = view.findViewById(R.id.clockGridItemFrame); // frame (root element)
        View gridOverLay = view.findViewById(R.id.gridOverLay);
        View imageViewOverLay = view.findViewById(R.id.clockGridItemImageviewOverlay);   // selected border
        View clockImageArea = view.findViewById(R.id.clockImageArea);   // image view area with selected border
        View imageViewBorder = view.findViewById(R.id.clockGridItemImageviewBorder); // image view border
        View imageView = view.findViewById(R.id.clockGridItemImageview);   // image view without border
        View textView = view.findViewById(R.id.clockGridItemTextview); // title view

        // Sizes are fixed at creation time, so setItemWidth affects only view holders created
        // afterwards.
        frameLayout.getLayoutParams().width = mItemWidth + selectedBorderSize;

        gridOverLay.getLayoutParams().width = mItemWidth + selectedBorderSize;
        imageViewOverLay.getLayoutParams().width = mItemWidth + selectedBorderSize;
        imageViewOverLay.getLayoutParams().height = mItemWidth + selectedBorderSize;

        clockImageArea.getLayoutParams().width = mItemWidth + selectedBorderSize;
        clockImageArea.getLayoutParams().height = mItemWidth + selectedBorderSize;
        imageViewBorder.getLayoutParams().width = mItemWidth;
        imageViewBorder.getLayoutParams().height = mItemWidth;
        imageView.getLayoutParams().width = mItemWidth - regularBorderSize;
        imageView.getLayoutParams().height = mItemWidth - regularBorderSize;

        textView.getLayoutParams().width = mItemWidth;

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        WFLog.i(TAG, "onBindViewHolder  position: " + position);
        ClocksSetup clocksSetup = null;
        final ImageView imageView;

        if(position < 0) return;

        if (viewHolder == null) {
            WFLog.e(TAG, "viewHolder is NULL");
            return;
        }

        // If no setup is found (empty list, or no package match giving -1), the row still shows
        // but keeps the title, image and action button visibility from its previous binding.
        if (mClocksSetupList != null && !mClocksSetupList.isEmpty()) {
            if (mIsWC1) {
                clocksSetup = mClocksSetupList.get(position);
            } else {
                int index = getClockSetupListPosition(position);
                if (index != -1) {
                    clocksSetup = mClocksSetupList.get(index);
                }
            }

        }

        // Reset first because recycled holders may carry the selected overlay from another row.
        viewHolder.itemView.setVisibility(View.VISIBLE);
        viewHolder.watchFaceImageView.setVisibility(View.VISIBLE);
        viewHolder.itemSelected.setVisibility(View.GONE);

        if (clocksSetup != null) {

            viewHolder.watchFaceTitle.setText(clocksSetup.getClockName());

            imageView = viewHolder.watchFaceImageView;

            String clockImagePath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext) + clocksSetup.getClockImageName();
            WFLog.i(TAG, "onBindViewHolder - " + clockImagePath);

            // The signature derived from the path lets Glide reload a thumbnail whose file has
            // changed at the same path, and the circle crop makes it round.
            Glide.with(mContext).load(clockImagePath).signature(WatchfaceUtils.getSignature(clockImagePath)).apply(RequestOptions.circleCropTransform()).into(viewHolder.watchFaceImageView);

            // Compares against the setup list size, not the order list size; the listener removes
            // itself on its first layout pass and only logs.
            if (mClocksSetupList != null && !mClocksSetupList.isEmpty() && position == mClocksSetupList.size()-1) {
                    WFLog.i(TAG, "getView() - enable layouts position : " + position);
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            WFLog.i(TAG, "enable layouts onGlobalLayout() - mMyWatchFaceThumbnailListFragment");
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
            }

            // An explicitly selected clock takes precedence; otherwise the watch's current idle
            // clock is looked up on every bind.
            ClocksSetup idleClockSetup = mSelectedClock;

            if (idleClockSetup == null) {
                idleClockSetup = ClockUtils.getIdleClockSetup(mContext);
            }

            if (idleClockSetup != null && idleClockSetup.getPackageName().equals(clocksSetup.getPackageName())) {
                viewHolder.itemSelected.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the button's space so the selected tile lines
                // up with the others.
                viewHolder.actionButton.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.actionButton.setImageDrawable(mActionButtonImage);

        // set action button description
        if(mIsHide){
            viewHolder.actionButton.setContentDescription(mContext.getResources().getString(R.string.hide));
        } else {
            viewHolder.actionButton.setContentDescription(mContext.getResources().getString(R.string.show));
        }

        // The position captured here and in the click listener below is the bind-time position;
        // drop() rebinds all rows so these stay current after moves.
        viewHolder.itemView.setTag(position);

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consumes the long press and hands the holder to the onStartDrag observer, which
                // is expected to begin the drag.
                _onStartDrag.postValue(viewHolder);
                return true;
            }
        });

        viewHolder.actionButton.setOnClickListener(v -> {
            WFLog.i(TAG, "Single Tap");
            // setActionButtonListener must have been called before any tap, since the listener
            // field starts as null.
            mAdapterActionButtonListener.onActionButtonClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return mClocksOrderSetupList == null ? 0 : mClocksOrderSetupList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        WFLog.i(TAG, "onItemMove() : from / to " + fromPosition +" / "+toPosition);

        // Posted before the equality check, so observers hear about every move call, including
        // no-op ones.
        _onItemMove.postValue(toPosition);

        if (fromPosition == toPosition)
            return true;

        // Adjacent swaps shift the moved item step by step, e.g. from 1 to 3 on [A,B,C,D] gives
        // [A,C,B,D] then [A,C,D,B], keeping the others in relative order.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mClocksOrderSetupList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i >= toPosition + 1; i--) {
                Collections.swap(mClocksOrderSetupList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);

        return true;

    }

    @Override
    public boolean onItemDrag(float y, float dy) {
        _onItemDrag.postValue(dy);
        return true;
    }

    @Override
    public void drop(int fromPosition, int toPosition) {

        WFLog.i(TAG, "drop() : from / to " + fromPosition +" / "+toPosition);

        // A drag that returns to its start publishes nothing and triggers no rebind.
        if (fromPosition == toPosition)
            return;

        if (mClocksOrderSetupList != null) {
            // Full rebind refreshes the positions baked into each row's tag and click listener
            // after the item moves.
            notifyDataSetChanged();
            // Publishes the adapter's own list instance, not a copy, so observers share its later
            // changes.
            _onWatchFaceListOrderChanged.postValue(mClocksOrderSetupList);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        WFLog.i(TAG, "onItemDismiss");
        // Only the order list shrinks; the setup list and map keep the entry.
        mClocksOrderSetupList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        WFLog.i(TAG, "onSelectedChanged is called " + actionState);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView watchFaceTitle;
        public ImageView watchFaceImageView;
        public ImageView itemSelected;
        public ImageView actionButton;

        public ViewHolder(View view) {
            super(view);
            watchFaceTitle = view.findViewById(R.id.clockGridItemTextview);
            watchFaceImageView = view.findViewById(R.id.clockGridItemImageview);
            itemSelected = view.findViewById(R.id.clockGridItemImageviewOverlay);
            actionButton = view.findViewById(R.id.clockActionButtonArea);
        }
    }

    public void setSelectedClock(ClocksSetup cs) {
        mSelectedClock = cs;
    }


    /**
     * Always false; drag start is instead signaled through the long-click listener and
     * onStartDrag.
     */
    @Override
    public boolean getLongPressAble(){
        return false;
    }

    /**
     * Maps a display position to the index in mClocksSetupList by taking the package name at that
     * position in the order list and finding its place among the map keys; returns -1 for a
     * negative position, a null or empty order list, or a package with no setup.
     */
    public int getClockSetupListPosition(int position) {

        WFLog.i(TAG, "getClockSetupListPosition() - position : " + position);

        int index = -1;

        if(position < 0) return -1;

        if (mClocksOrderSetupList != null && !mClocksOrderSetupList.isEmpty()) {

            String packageName = null;

            try {
                packageName = mClocksOrderSetupList.get(position).getPackageName();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                int count = mClocksOrderSetupList.size();
                for (int i = 0; i < count; i++) {
                    WFLog.i(TAG, "mClocksOrderSetupList.get(" + i + ").getPackageName() : "+mClocksOrderSetupList.get(i).getPackageName());
                }
            }

            if (mClocksSetupList != null && mClocksSetupMap != null) {
                if (mClocksSetupMap.containsKey(packageName)) {
                    // Copies the key set on each call, so each bind costs time linear in the
                    // number of setups.
                    index = new ArrayList<>(mClocksSetupMap.keySet()).indexOf(packageName);
                }
            }
        } else {
            WFLog.e(TAG, "getClockSetupListPosition() - mClocksOrderSetupList is null or empty");
        }

        WFLog.i(TAG, "getClockSetupListPosition() - index : " + index);

        return index;
    }

    public void setActionButtonListener(WatchfaceEditFragment.AdapterActionButtonListener actionButtonListener) {
        mAdapterActionButtonListener = actionButtonListener;
    }

    /**
     * A null argument is ignored and the previous list and map stay in place; no notify call is
     * made, so bound rows show old data until rebound.
     */
    public void setClocksSetupList(List<ClocksSetup> clocksSetupList) {

        if (clocksSetupList == null) {
            WFLog.e(TAG, "setClocksSetupList() clocksSetupList is null");
            return;
        }

        WFLog.i(TAG, "setClocksSetupList() -> size() : " + clocksSetupList.size());

        mClocksSetupList = clocksSetupList;

        if (mClocksSetupMap != null) {

            // Cleared before refilling so packages absent from the new list no longer resolve.
            mClocksSetupMap.clear();

            for (ClocksSetup clock : mClocksSetupList) {
                mClocksSetupMap.put(clock.getPackageName(), clock);
            }

        }
    }

    /**
     * Replaces the list that drag and dismiss mutate without notifying the RecyclerView; rows
     * update only when they are next bound.
     */
    public void setClocksOrderSetupList(List<ClocksOrderSetup> clocksOrderSetupList) {
        WFLog.i(TAG, "setClocksOrderSetupList()");
        mClocksOrderSetupList = clocksOrderSetupList;
    }

    public void setItemWidth(int mItemWidth) {
        this.mItemWidth = mItemWidth;
    }
}
