/*
 * RecyclerView adapter that fills a grid of watch-face thumbnails. The order list sets the item
 * count and sequence. Each position is turned into a package name and then an index into the clock
 * setup list, using a LinkedHashMap keyed by package name whose key order follows the setup list.
 * The bitmap list is read with the same index, so it must line up with the setup list. Binding
 * marks the selected clock, new clocks and the create-clock entry. Clicks go to an onItemClick
 * callback, gated by the isClickable flag.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyWatchFaceListAdapter extends RecyclerView.Adapter<MyWatchFaceListAdapter.ViewHolder> {

    private static final String TAG = "MyWatchFaceListAdapter";

    /**
     * Callback for item taps; index is the adapter position captured when the row was bound.
     */
    public interface onItemClick {
        void onClick(View view, int index);
    }

    private ArrayList<ClocksSetup> mClocksSetupList = null;
    private ArrayList<Bitmap> mBitmapList = null;
    private ArrayList<ClocksOrderSetup> mClocksOrderSetupList = null;
    /**
     * Keys are package names in the setup list's insertion order, so a key's position equals its
     * setup-list index only while each package name appears once; a repeated name keeps its first
     * slot and later entries shift.
     */
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap = null;
    private ClocksSetup mSelectedClock = null;
    private LayoutInflater mLayoutInflater;
    private boolean mIsWC1 = false;
    private boolean mIsCreateMenu = false;
    private Context context = null;
    private MyWatchFaceListFragment mMyWatchFaceListFragment = null;
    private onItemClick itemClick;
    private boolean isClickable = true;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mClockItemBG;
        private ImageView mClockItemSelected;
        private ImageView mClockItemImage;
        private ImageView mClockItemNewBadge;

        public ViewHolder(View itemView) {
            super(itemView);

            mClockItemBG = itemView.findViewById(R.id.my_watch_face_grid_item_frame_layout);
            mClockItemSelected = itemView.findViewById(R.id.my_watch_face_grid_item_imageview_overlay);
            mClockItemImage = itemView.findViewById(R.id.my_watch_face_grid_item_imageview);
            mClockItemNewBadge = itemView.findViewById(R.id.my_watch_face_item_new_clock_badge);
        }
    }

    /**
     * The map must be created before setClocksSetupList runs, because that method fills the map
     * only when it is non-null. The bitmaps argument must be non-null, since setClocksBitmaps
     * reads its size. The lists are stored by reference, not copied.
     */
    public MyWatchFaceListAdapter(Context context, ArrayList<ClocksSetup> clocksList,
                                  ArrayList<Bitmap> bitmaps, ArrayList<ClocksOrderSetup> clocksOrderSetups,
                                  boolean isCreateMenu, MyWatchFaceListFragment mMyWatchFaceThumbnailListFragment) {
        mLayoutInflater = LayoutInflater.from(context);
        mClocksOrderSetupList = clocksOrderSetups;
        mClocksSetupMap = new LinkedHashMap<>();
        mIsCreateMenu = isCreateMenu;
        setClocksSetupList(clocksList);
        setClocksBitmaps(bitmaps);
        mIsWC1 = ClockUtils.isWC1(context);
        this.context = context;
        this.mMyWatchFaceListFragment = mMyWatchFaceThumbnailListFragment;

        // Logs the order list size, using "0" when there is no order list.
        String size = mClocksOrderSetupList == null ? "0" : Integer.toString(mClocksOrderSetupList.size());
        SALogUtil.registerPrefDetailSALog(context, "1603", size);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View thumbView = mLayoutInflater.inflate(R.layout.item_my_watch_face_thumbnail_recycler_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(thumbView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener keeps this bind-time position, so it reports the slot the row had when last
        // bound.
        holder.itemView.setOnClickListener(new onItemOnClickListener(position));
        holder.itemView.setClickable(isClickable);
        int index = position;
        Bitmap image = null;
        ClocksSetup clockSetup = null;

        // With WC1 the adapter position indexes the setup and bitmap lists directly. Otherwise it
        // is mapped by package name. Example: order [A, B, C] and setup [C, A, B] give map keys C,
        // A, B, so position 0 yields A, index 1, and bitmap 1.
        if (mClocksSetupList != null && !mClocksSetupList.isEmpty()) {
            if (mIsWC1) {
                clockSetup = mClocksSetupList.get(position);
                // A short bitmap list leaves image null, so the thumbnail stays blank rather than
                // throwing.
                if(index < mBitmapList.size()){
                    image = mBitmapList.get(position);
                }
            } else {
                if ((index = getClockSetupListPosition(position)) != -1) {
                    clockSetup = mClocksSetupList.get(index);
                    if(index < mBitmapList.size()) {
                        image = mBitmapList.get(index);
                    }else{
                        WFLog.d(TAG,"index >= mBitmapList.size(), index:"+index + " mBitmapList.size(): "+mBitmapList.size());
                    }
                }
            }
        }

        // Recycled rows keep state from earlier binds, so visibility, overlay, badge and image are
        // reset before the new data is applied.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mClockItemImage.setVisibility(View.VISIBLE);
        holder.mClockItemSelected.setVisibility(View.INVISIBLE);
        holder.mClockItemNewBadge.setVisibility(View.INVISIBLE);
        holder.mClockItemImage.setImageDrawable(null);
        if (clockSetup != null) {
            boolean isNewClock = CategoryUtils.isNewClock(context, clockSetup.getPackageName());
            holder.mClockItemNewBadge.setVisibility(isNewClock ? View.VISIBLE : View.INVISIBLE);
            // In create mode only the image and badge are set; no selection overlay or
            // create-clock handling is applied.
            if (mIsCreateMenu) {
                holder.mClockItemImage.setImageBitmap(image);
            } else {
                // This class name marks the create-clock entry, which shows a fixed drawable
                // instead of a thumbnail.
                if (!clockSetup.getClassName().equals("com.samsung.create-clock")) {
                    holder.mClockItemImage.setImageBitmap(image);
                    holder.mClockItemBG.setBackground(ContextCompat.getDrawable(context, R.drawable.xml_clock_listitem_selector));

                    // Only the row at the setup list's last index, while the tab flag is false,
                    // registers the layout hook. The bound is the setup list size, not the order
                    // list size that drives getItemCount.
                    if (mClocksSetupList != null && !mClocksSetupList.isEmpty() && mMyWatchFaceListFragment != null
                            && position == mClocksSetupList.size() - 1 && !MyWatchFaceListFragment.isWFTabEnabled) {

                        WFLog.d(TAG, "getView() - enable layouts position : " + position
                                + ", mMyWatchFaceThumbnailListFragment.isWFTabEnabled: " + MyWatchFaceListFragment.isWFTabEnabled);
                        final ImageView zoomInImageView = holder.mClockItemImage;
                        zoomInImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                WFLog.d(TAG, "enable layouts onGlobalLayout() - mMyWatchFaceThumbnailListFragment: "
                                        + mMyWatchFaceListFragment);
                                ViewTreeObserver obs = zoomInImageView.getViewTreeObserver();
                                // The listener removes itself first, so the fragment is notified
                                // once per registration rather than on every later layout pass.
                                obs.removeOnGlobalLayoutListener(this);
                                if(mMyWatchFaceListFragment != null) {
                                    mMyWatchFaceListFragment.enableMyWatchFaceListLayout(MyWatchFaceListFragment.isWFTabEnabled);
                                }
                            }
                        });
                    }

                    ClocksSetup selectedClock = null;
                    // With no explicit selection, the device's idle clock decides which row gets
                    // the overlay. Rows are matched by package name only.
                    if (mSelectedClock == null) {
                        selectedClock = ClockUtils.getIdleClockSetup(context);
                    } else {
                        selectedClock = mSelectedClock;
                    }
                    if (selectedClock != null && selectedClock.getPackageName().equals(clockSetup.getPackageName())) {
                        holder.mClockItemSelected.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.mClockItemImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gearmanager_watch_create));
                    holder.mClockItemBG.setBackground(ContextCompat.getDrawable(context, R.drawable.xml_clock_listitem_selector));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // The order list, not the setup list, decides how many rows exist; a null order list shows
        // an empty grid.
        return mClocksOrderSetupList == null ? 0 : mClocksOrderSetupList.size();
    }

    /**
     * Reads the setup list directly by index without the order-to-setup mapping, and throws if i
     * is out of range.
     */
    public ClocksSetup getItem(int i) {
        WFLog.i(TAG, "getItem(" + i + ") : " + mClocksSetupList.get(i));

        return mClocksSetupList.get(i);
    }

    /**
     * Reverse of getClockSetupListPosition: takes a setup-list index and finds the first order
     * entry with the same package name, ignoring case. Example: setup [C, A, B] and order [A, B,
     * C] map index 0 (C) to 2. It returns -1 when either list is null, index is too large, the
     * package is null, or no entry matches.
     */
    public int getClocksOrderSetupListPosition(int index) {
        WFLog.i(TAG, "getClocksOrderSetupListPosition() - index : " + index);
        int points = 0;

        if (mClocksOrderSetupList != null && mClocksSetupList != null && mClocksSetupList.size() > index) {
            String packageName = mClocksSetupList.get(index).getPackageName();
            String orderSetPackageName;

            if (packageName != null) {
                for (int i = 0; i < mClocksOrderSetupList.size(); i++) {
                    orderSetPackageName = mClocksOrderSetupList.get(i).getPackageName();
                    if (packageName.equalsIgnoreCase(orderSetPackageName)) {
                        points = i;
                        return points;
                    }
                }
                WFLog.d(TAG, "getClocksOrderSetupListPosition() - cannot found packagename : " + packageName);
            } else {
                WFLog.e(TAG, "getClocksOrderSetupListPosition() - target package name is null");
                return -1;
            }
        } else {
            WFLog.e(TAG, "getClocksOrderSetupListPosition() - wrong variable : " + mClocksOrderSetupList + " / " + mClocksSetupList);
            return -1;
        }
        return -1;
    }

    /**
     * Maps a position in the clock order list to the index in the clock setup list.
     * @param position position in the clock order list
     * @return index in the clock setup list, or -1 if not found
     */
    public int getClockSetupListPosition(int position) {
        WFLog.d(TAG, "getClockSetupListPosition() - position : " + position);
        String pkgName = null;

        int index = -1;
        // Negative positions return -1 at once, before any list access.
        if (position < 0) {
            return index;
        }

        if (mClocksOrderSetupList == null || mClocksOrderSetupList.isEmpty()) {
            WFLog.e(TAG, "getClockSetupListPosition() - mClocksOrderSetupList is null or empty");
        } else {
            try {
                pkgName = mClocksOrderSetupList.get(position).getPackageName();
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
                int total = mClocksOrderSetupList.size();
                for (int i = 0; i < total; i++) {
                    WFLog.e(TAG, "mClocksOrderSetupList.get(" + i + ").getPackageName() : " + mClocksOrderSetupList.get(i).getPackageName());
                }
            }

            if (mClocksSetupList != null && mClocksSetupMap != null && mClocksSetupMap.containsKey(pkgName)) {
                // The key set is copied into a list on each call to find the key's ordinal, so
                // each lookup takes time linear in the number of clocks.
                List<String> clocksSetupMapKeys = new ArrayList<>(mClocksSetupMap.keySet());
                index = clocksSetupMapKeys.indexOf(pkgName);
            }
        }
        WFLog.i(TAG, "getClockSetupListPosition() - index : " + index);

        return index;
    }

    /**
     * @param cl adds list of clock setup list to the list "mClocksSetupList" and clockMap
     *           "mClocksSetupMap"
     */
    public void setClocksSetupList(ArrayList<ClocksSetup> cl) {
        // A null list keeps the previous list and map unchanged.
        if (cl == null) {
            WFLog.d(TAG, "setClocksSetupList() clocksSetupList is null");
            return;
        } else {
            WFLog.i(TAG, "setClocksSetupList() -> size() : " + cl.size());
        }
        mClocksSetupList = cl;

        // The map is cleared and rebuilt from the new list so that key order follows its indices.
        // Without the clear, stale packages would remain and shift the positions.
        if (mClocksSetupMap != null) {
            mClocksSetupMap.clear();
            ClocksSetup cs;
            for (int i = 0; i < mClocksSetupList.size(); i++) {
                cs = mClocksSetupList.get(i);
                mClocksSetupMap.put(cs.getPackageName(), cs);
            }
        }
    }

    /**
     * @param works     , sets the clock image bitmaps list "mBitmapList"
     */
    public void setClocksBitmaps(ArrayList<Bitmap> works) {
        // Stored without checking its length against the setup list; onBindViewHolder guards
        // against a short list by leaving the image empty.
        mBitmapList = works;
        WFLog.i(TAG, "setClocksBitmaps() -> Size : " + works.size());

    }

    /**
     * @param selectedClock , sets the selected clock setup
     */
    public void setSelectedClock(ClocksSetup selectedClock) {
        // A null value makes binding fall back to the idle clock.
        mSelectedClock = selectedClock;
    }

    /**
     * @param pkgName,      removes the clock setup from the list, adds the first position of the list
     */
    public void setClockFirstPosition(String pkgName) {
        WFLog.i(TAG, "setClockFirstPosition() - pkgName : " + pkgName);

        ClocksOrderSetup clockOrderSetup = null;
        String orderSetPackageName;
        // Moves the first entry whose package name matches to index 0, shifting earlier entries
        // down by one; later duplicates stay put. pkgName must be non-null, because equals is
        // called on it. Nothing is moved if no entry matches.
        for (int i = 0; i < mClocksOrderSetupList.size(); i++) {
            clockOrderSetup = mClocksOrderSetupList.get(i);

            orderSetPackageName = clockOrderSetup.getPackageName();
            if (pkgName.equals(orderSetPackageName)) {
                mClocksOrderSetupList.remove(i);
                // The order list is changed in place and no notify call is made here, so the grid
                // shows the new order only after the adapter is next notified.
                mClocksOrderSetupList.add(0, clockOrderSetup);
                break;
            }
        }
    }

    /**
     * @param clocksOrderSetupList , sets the clock order set up
     */
    public void setClocksOrderSetupList(ArrayList<ClocksOrderSetup> clocksOrderSetupList) {
        WFLog.i(TAG, "setClocksOrderSetupList()");
        // Only the reference is replaced; the package map needs no rebuild because it is keyed
        // from the setup list, and order positions are resolved through it on each bind.
        mClocksOrderSetupList = clocksOrderSetupList;
    }

    public void setClickable(boolean clickable) {
        WFLog.d(TAG,"setClickable :: "+clickable);
        // Affects rows bound after this call through setClickable, and every existing listener
        // through the check at click time.
        isClickable = clickable;
    }

    public void setItemClick(onItemClick itemClick) {
        WFLog.d(TAG,"setItemClick : "+itemClick);
        this.itemClick = itemClick;
    }

    private class onItemOnClickListener implements View.OnClickListener{

        int position = 0 ;

        public onItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Checked at click time, so disabling takes effect even for rows bound while clicks
            // were allowed.
            if(!isClickable){
                WFLog.d(TAG,"onItemOnClickListener isClickable is false");
                return;
            }
            WFLog.d(TAG,"onItemOnClickListener onClicked");
            // With no callback set, taps are silently ignored.
            if(itemClick != null) {
                itemClick.onClick(view,position);
            }
        }
    }
}
