/*
 * Shows the user's watch faces as a grid of tiles, one per entry in the order list, each resolved
 * to a ClocksSetup and a thumbnail bitmap. The order list sets the item count and the adapter
 * positions, while the setup list and the bitmap list are read in parallel at the same index.
 * Except on WC1 devices, an adapter position becomes a setup-list index through the package-name
 * map. The selected clock gets an overlay and, when editable, an edit badge, and taps, long taps
 * and edit taps go to the listener from setActionButtonListener. None of the setters or
 * setClockFirstPosition calls a notify method on the adapter.
 */
package com.samsung.android.gearoplugin.watchface.presentation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.CategoryUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WatchFaceManageRecyclerAdapter extends RecyclerView.Adapter<WatchFaceManageRecyclerAdapter.ViewHolder> {

    private String TAG = "WatchFaceManageRecyclerAdapter";

    /**
     * Alpha for the edit badge when the connected type is anything but 1; FULL_BRIGHTNESS is used
     * when it is 1 and is also the value every bind resets the badge to.
     */
    private static float DIM_60 = 0.6f;
    private static float FULL_BRIGHTNESS = 1.0f;
    Context mContext;

    /**
     * Read in parallel with mWatchFaceBitmaps: binding takes the ClocksSetup and the bitmap at the
     * same index.
     */
    List<ClocksSetup> mClocksSetupList;
    List<Bitmap> mWatchFaceBitmaps;
    /**
     * Compared by package name during binding to show the selection overlay; null leaves every
     * tile unmarked.
     */
    ClocksSetup mSelectedClock;

    /**
     * Display order; its size is the item count, and each adapter position reads one entry's
     * package name from it.
     */
    List<ClocksOrderSetup> mClocksOrderSetupList;

    /**
     * Package name to ClocksSetup, refilled by setClocksSetupList; getClockSetupListPosition turns
     * a key's position in this map's iteration order into a setup-list index.
     */
    Map<String, ClocksSetup> mClocksSetupMap;

    AdapterActionButtonListener mAdapterActionButtonListener;

    /**
     * Side length in pixels from which onCreateViewHolder sizes every tile view, so a new value
     * only reaches holders created afterwards.
     */
    private int mItemWidth = 0;
    /**
     * Set to the selected clock's package name each time that clock's tile is bound.
     */
    private String idleWatchFacePackageName;
    /**
     * When true, adapter positions index the setup list directly instead of going through the
     * order list and map.
     */
    private boolean mIsWC1 = false;

    private MutableLiveData<List<ClocksOrderSetup>> _onWatchFaceListOrderChanged = new MutableLiveData<>();
    public LiveData<List<ClocksOrderSetup>> onWatchFaceListOrderChanged = _onWatchFaceListOrderChanged;

    /**
     * Gets the adapter position for tile taps and long taps, and the selected clock for edit-badge
     * taps.
     */
    public interface AdapterActionButtonListener {
        void onActionButtonClick(int position);

        void onActionButtonLongClick(int position);
        void onEditButtonClick(ClocksSetup clock);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView watchFaceTitle;
        public ImageView watchFaceImageView;
        public ImageView itemSelected;
        public ImageView watchFaceEditAndNewIcon;
        public TextView watchFaceUpdateIcon;

        public View convertView;

        /**
         * Looks up the title, thumbnail, selection overlay, new/edit badge and update badge once
         * per holder so binding does not search the view tree again.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            this.watchFaceTitle = (TextView) convertView.findViewById(R.id.clockGridItemTextview);
            this.watchFaceImageView = (ImageView) convertView.findViewById(R.id.clockGridItemImageview);
            this.itemSelected = (ImageView) convertView.findViewById(R.id.clockGridItemImageviewOverlay);
            this.watchFaceEditAndNewIcon = (ImageView) convertView.findViewById(R.id.editAndNewClockItemBadge);
            this.watchFaceUpdateIcon = (TextView) itemView.findViewById(R.id.updateClockItemBadge);
            this.convertView = convertView;
        }
    }

    /**
     * Lists and map are stored by reference. setClocksSetupList runs before mClocksSetupMap is
     * assigned, so at construction the map is not refilled and is used exactly as passed.
     */
    public WatchFaceManageRecyclerAdapter(Context context,
                                          List<Bitmap> list,
                                          List<ClocksSetup> clocksSetupList,
                                          Map<String, ClocksSetup> clocksSetupMap,
                                          List<ClocksOrderSetup> specificClocksList,
                                          int itemWidth) {
        this.mContext = context;
        this.mItemWidth = itemWidth;
        setClocksSetupList(clocksSetupList);
        setClocksBitmaps(list);
        this.mClocksOrderSetupList = specificClocksList;
        this.mClocksSetupMap = clocksSetupMap;
        this.mIsWC1 = ClockUtils.isWC1(context);

        // SAlog on managing watch faces
        String countChild = mClocksOrderSetupList == null ? "0" : Integer.toString(mClocksOrderSetupList.size());
        // The count is the order-list size as text, or "0" when that list is null.
        SALogUtil.registerPrefDetailSALog(context, "1603", countChild);
    }

    /**
     * A null list is ignored and the previous one kept. Otherwise the map, if present, is cleared
     * and refilled keyed by package name, so two clocks with the same package name leave only the
     * later one in the map.
     */
    public void setClocksSetupList(List<ClocksSetup> clocksSetupList) {
        if (clocksSetupList == null) {
            WFLog.e(TAG, "setClocksSetupList() clocksSetupList is null");
            return;
        }

        WFLog.i(TAG, "setClocksSetupList() -> size() : " + clocksSetupList.size());

        this.mClocksSetupList = clocksSetupList;
        //Add data to map
        if (mClocksSetupMap != null) {
            mClocksSetupMap.clear();
            for (ClocksSetup clocksSetup : mClocksSetupList) {
                mClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
            }
        }
    }

    /**
     * A null list is ignored and the previous bitmaps kept; binding reads a bitmap at the same
     * index as its ClocksSetup.
     */
    public void setClocksBitmaps(List<Bitmap> bitmaps) {
        if (bitmaps == null) {
            WFLog.e(TAG, "bitmaps is null");
            return;
        }
        this.mWatchFaceBitmaps = bitmaps;
        WFLog.i(TAG, "setClocksBitmaps() -> Size : " + bitmaps.size());
    }

    /**
     * Inflates a tile and sizes its views from mItemWidth: frame, overlay and image area get the
     * width plus twice the selected border, the background circle and title exactly the width, and
     * the thumbnail the width minus twice the regular border. For example, width 200 with border
     * offsets 4 and 3 gives 208, 200 and 194 pixels.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WFLog.i(TAG, "onCreateViewHolder : viewType: "+ viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clock_gridview_manage_wf, parent, false);

        int selectedBorderSize = mContext.getResources().getDimensionPixelOffset(R.dimen.wf_managewatchface_item_selected_border) * 2;
        int regularBorderSize = mContext.getResources().getDimensionPixelOffset(R.dimen.wf_managewatchface_item_regular_border) * 2;
        View clockGridItemFrame = itemView.findViewById(R.id.clockGridItemFrame);
        View gridOverLay = itemView.findViewById(R.id.gridOverLay);
        View clockGridItemImageviewOverlay = itemView.findViewById(R.id.clockGridItemImageviewOverlay);
        View clockImageArea = itemView.findViewById(R.id.clockImageArea);
        View clockGridItemImageviewBgCircle = itemView.findViewById(R.id.clockGridItemImageviewBgCircle);
        View clockGridItemImageview = itemView.findViewById(R.id.clockGridItemImageview);
        View clockGridItemTextview = itemView.findViewById(R.id.clockGridItemTextview);

        clockGridItemFrame.getLayoutParams().width = mItemWidth + selectedBorderSize;
        gridOverLay.getLayoutParams().width = mItemWidth + selectedBorderSize;
        clockGridItemImageviewOverlay.getLayoutParams().width = mItemWidth + selectedBorderSize;
        clockGridItemImageviewOverlay.getLayoutParams().height = mItemWidth + selectedBorderSize;
        clockImageArea.getLayoutParams().width = mItemWidth + selectedBorderSize;
        clockImageArea.getLayoutParams().height = mItemWidth + selectedBorderSize;
        clockGridItemImageviewBgCircle.getLayoutParams().width = mItemWidth;
        clockGridItemImageviewBgCircle.getLayoutParams().height = mItemWidth;
        clockGridItemImageview.getLayoutParams().width = mItemWidth - regularBorderSize;
        clockGridItemImageview.getLayoutParams().height = mItemWidth - regularBorderSize;

        clockGridItemTextview.getLayoutParams().width = mItemWidth;

        return new ViewHolder(itemView);
    }

    /**
     * Resolves the ClocksSetup and bitmap for position i, resets the badge state because holders
     * are recycled, then fills name, thumbnail, badges and selection. A negative position, a null
     * holder or a null bitmap list returns before any view is touched.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        WFLog.i(TAG, "onBindViewHolder  position: "+ i);

        if (i < 0) {
            return;
        }

        if (viewHolder == null) {
            WFLog.e(TAG, "viewHolder is NULL");
            return;
        }

        ClocksSetup clocksSetup = null;
        Bitmap bitmap = null;

        if(mWatchFaceBitmaps == null) {
            WFLog.e(TAG, "mWatchFaceBitmaps is null");
            return;
        }

        // On WC1, i indexes the setup list directly; otherwise getClockSetupListPosition maps it,
        // and -1 leaves clocksSetup null so only the resets below apply. A bitmap index past the
        // end of the bitmap list leaves bitmap null.
        if (mClocksSetupList != null && !mClocksSetupList.isEmpty()) {
            if (mIsWC1) {
                clocksSetup = mClocksSetupList.get(i);
                if (i < mWatchFaceBitmaps.size()) {
                    bitmap = mWatchFaceBitmaps.get(i);
                }
            } else {
                int index = getClockSetupListPosition(i);
                if (index != -1) {
                    clocksSetup = mClocksSetupList.get(index);
                    if (index < mWatchFaceBitmaps.size()) {
                        bitmap = mWatchFaceBitmaps.get(index);
                    } else {
                        WFLog.i(TAG, "index >= mBitmapList.size(), index:" + index
                                + " mBitmapList.size(): " + mWatchFaceBitmaps.size());
                    }
                }
            }
        }

        // Defaults are restored before the conditional branches, so a recycled holder does not
        // keep the edit icon, dimmed alpha or edit click handler of the clock it showed before.
        viewHolder.itemView.setVisibility(View.VISIBLE);
        viewHolder.watchFaceImageView.setVisibility(View.VISIBLE);
        viewHolder.itemSelected.setVisibility(View.GONE);
        viewHolder.watchFaceEditAndNewIcon.setVisibility(View.INVISIBLE);
        viewHolder.watchFaceEditAndNewIcon.setAlpha(FULL_BRIGHTNESS);
        viewHolder.watchFaceEditAndNewIcon.setOnClickListener(null);
        viewHolder.watchFaceEditAndNewIcon.setClickable(false);

        if (clocksSetup != null) {
            //Set name
            viewHolder.watchFaceTitle.setText(clocksSetup.getClockName());

            //Set Image
            viewHolder.watchFaceImageView.setImageBitmap(bitmap);

            //Set Editable or New Icon
            boolean isNew = CategoryUtils.isNewClock(mContext, clocksSetup.getPackageName());

            // The badge starts as the "new" icon, visible only when CategoryUtils reports the
            // clock as new; the selected editable clock below swaps in the larger edit icon.
            viewHolder.watchFaceEditAndNewIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gw_common_ic_badge_n));

            int sizeInDp = 17;
            // applyDimension multiplies by the display density, so 17dp at density 3.0 gives 51
            // pixels; the cast drops any fraction.
            int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, mContext.getResources().getDisplayMetrics());

            viewHolder.watchFaceEditAndNewIcon.getLayoutParams().width = dpAsPixels;
            viewHolder.watchFaceEditAndNewIcon.getLayoutParams().height = dpAsPixels;

            viewHolder.watchFaceEditAndNewIcon.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);

            boolean isUpdate = clocksSetup.getUpdateEnable();
            viewHolder.watchFaceUpdateIcon.setVisibility(isUpdate ? View.VISIBLE : View.INVISIBLE);

            // enable layouts
            if(mClocksSetupList != null && !mClocksSetupList.isEmpty() && i == mClocksSetupList.size() - 1) {
                WFLog.i(TAG, "getView() - enable layouts position : " + i);
                ImageView imageView = viewHolder.watchFaceImageView;
                // For the tile whose position equals the last setup-list index, a layout listener
                // is added that only logs and then removes itself, so it runs once.
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                WFLog.i(TAG, "enable layouts onGlobalLayout() - " +
                                        "mMyWatchFaceThumbnailListFragment");

                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                );
            }

            //Set selected
            if(mSelectedClock == null){
                WFLog.e(TAG, "mSelectedClock is null");
            }
            // Selection is decided by equal package names, not by object identity.
            if (mSelectedClock != null && mSelectedClock.getPackageName().equals(clocksSetup.getPackageName())) {
                idleWatchFacePackageName = mSelectedClock.getPackageName();
                viewHolder.itemSelected.setVisibility(View.VISIBLE);
                // Only an editable selected clock gets the 32dp edit icon, shown even if
                // CategoryUtils did not mark it new.
                if (WatchfaceUtils.isEditableWatchface(mContext, mSelectedClock)) {
                    viewHolder.watchFaceEditAndNewIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gw_common_ic_watchface_edit));

                    int sizeInDp1 = 32;
                    int dpAsPixels1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp1, mContext.getResources().getDisplayMetrics());

                    viewHolder.watchFaceEditAndNewIcon.getLayoutParams().width = dpAsPixels1;
                    viewHolder.watchFaceEditAndNewIcon.getLayoutParams().height = dpAsPixels1;

                    viewHolder.watchFaceEditAndNewIcon.setVisibility(View.VISIBLE);
                    int connectedType = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(mContext));
                    WFLog.i(TAG, "connectedType = " + connectedType);
                    // The edit badge is fully opaque when the current device's connected type is 1
                    // and dimmed to 60% otherwise; its click handler is set in both cases.
                    if(connectedType == 1) {
                        viewHolder.watchFaceEditAndNewIcon.setAlpha(FULL_BRIGHTNESS);
                    } else {
                        viewHolder.watchFaceEditAndNewIcon.setAlpha(DIM_60);
                    }
                    // The edit tap passes mSelectedClock, not the bound clocksSetup, and
                    // mAdapterActionButtonListener must be set by the time of the tap.
                    viewHolder.watchFaceEditAndNewIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mAdapterActionButtonListener.onEditButtonClick(mSelectedClock);
                        }
                    });
                }
            }
        }

        // Both handlers report the position i captured at bind time; the long tap returns true, so
        // Android treats it as consumed and does not also fire the tap.
        viewHolder.convertView.setOnClickListener(view -> {
            WFLog.i(TAG, "Single Tap");
            mAdapterActionButtonListener.onActionButtonClick(i);
        });
        viewHolder.convertView.setOnLongClickListener(v -> {
            WFLog.i(TAG, "Long Tap");
            mAdapterActionButtonListener.onActionButtonLongClick(i);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // Zero when the order list is null; the setup list size does not affect the count.
        return mClocksOrderSetupList == null? 0 : mClocksOrderSetupList.size();
    }

    // Returns -1 if the clock position cannot be found
    public int getClockSetupListPosition(int position) {
        WFLog.i(TAG, "getClockSetupListPosition() - position : " + position);
        int index = -1;

        if (position < 0) {
            return -1;
        }

        if (mClocksOrderSetupList != null && !mClocksOrderSetupList.isEmpty()) {
            String packageName = null;
            try {
                packageName = mClocksOrderSetupList.get(position).getPackageName();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                int size = mClocksOrderSetupList.size();
                for(int i = 0; i < size; i++) {
                    WFLog.i(TAG, "mClocksOrderSetupList.get(" + i + ").getPackageName() : " + mClocksOrderSetupList.get(i).getPackageName());
                }
            }

            if (mClocksSetupList != null && mClocksSetupMap != null && mClocksSetupMap.containsKey(packageName)) {
                List<String> keyList = new ArrayList<>(mClocksSetupMap.keySet());
                index = keyList.indexOf(packageName);
            }
        } else {
            WFLog.e(TAG, "getClockSetupListPosition() - mClocksOrderSetupList is null or empty");
        }

        WFLog.i(TAG, "getClockSetupListPosition() - index : " + index);
        return index;
    }

    /**
     * Takes a setup-list index, not an adapter position, and reads the list twice, once for the
     * log.
     */
    public ClocksSetup getItem(int position) {
        WFLog.i(TAG, "getItem("+position +") : " + mClocksSetupList.get(position));
        return mClocksSetupList.get(position);
    }

    /**
     * Maps the other way from getClockSetupListPosition: takes a setup-list index and returns the
     * first order-list position whose package name matches, ignoring case. Returns -1 when either
     * list is null, the index is past the end, the name is null or nothing matches.
     */
    public int getClocksOrderSetupListPosition(int position) {
        WFLog.i(TAG, "getClocksOrderSetupListPosition() - index : " + position);

        if (mClocksOrderSetupList == null || mClocksSetupList == null || mClocksSetupList.size() <= position) {
            WFLog.i(TAG,"getClocksOrderSetupListPosition() - wrong variable : " + mClocksOrderSetupList + " / " + mClocksSetupList);
            return -1;
        }

        String targetName = mClocksSetupList.get(position).getPackageName();
        if (targetName == null) {
            WFLog.e(TAG, "getClocksOrderSetupListPosition() - target package name is null");
            return -1;
        }

        for (int i=0; i<mClocksOrderSetupList.size(); i++) {
            ClocksOrderSetup clocksOrderSetup = mClocksOrderSetupList.get(i);
            if (targetName.equalsIgnoreCase(clocksOrderSetup.getPackageName())) {
                return i;
            }
        }

        WFLog.i(TAG, "getClocksOrderSetupListPosition() - cannot found packagename : " + targetName);
        return -1;
    }

    public void setItemWidth(int itemWidth) {
        this.mItemWidth = itemWidth;
    }

    /**
     * Only takes effect when tiles are next bound; nothing here refreshes them.
     */
    public void setSelectedClock(ClocksSetup selectedClock) {
        this.mSelectedClock = selectedClock;
    }

    /**
     * Moves the first order entry whose package name equals clockPackageName to index 0, shifting
     * the entries before it down by one; for example, a, b, c with "c" becomes c, a, b. No match
     * leaves the list unchanged. The list is changed in place, and it is the same object the
     * caller passed in.
     */
    public void setClockFirstPosition(String clockPackageName) {
        WFLog.i(TAG, "setClockFirstPosition() - pkgName : " + clockPackageName);

        for (int i = 0; i < mClocksOrderSetupList.size(); i++) {
            ClocksOrderSetup removeClocksOrderSetup = mClocksOrderSetupList.get(i);
            if (clockPackageName.equals(removeClocksOrderSetup.getPackageName())) {
                mClocksOrderSetupList.remove(i);
                mClocksOrderSetupList.add(0, removeClocksOrderSetup);
                break;
            }
        }
    }

    /**
     * Replaces the reference only; item count and position mapping use the new list on their next
     * call.
     */
    public void setClocksOrderSetupList(List<ClocksOrderSetup> clocksOrderSetups) {
        WFLog.i(TAG, "setClocksOrderSetupList()");
        this.mClocksOrderSetupList = clocksOrderSetups;
    }

    public void setActionButtonListener(AdapterActionButtonListener mAdapterActionButtonListener) {
        this.mAdapterActionButtonListener = mAdapterActionButtonListener;
    }
}
