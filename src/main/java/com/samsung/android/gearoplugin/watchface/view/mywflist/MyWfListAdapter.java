/*
 * RecyclerView adapter that shows watch face thumbnails from a list of ClocksOrderSetup, marking
 * the current idle watch face and items flagged as new. Next to the list it keeps a map from
 * package name to list index, which updateHashMap rebuilds whenever the list is replaced or
 * reordered. setIdleWatchFace and setClockFirstPosition look items up in that map, so it must be
 * rebuilt after any change made to the list from outside. Clicks pass the item's package name to
 * an onItemClick callback, but only while clicks are enabled. None of these methods notify the
 * RecyclerView of data changes.
 */
package com.samsung.android.gearoplugin.watchface.view.mywflist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import java.util.HashMap;

public class MyWfListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = MyWfListAdapter.class.getSimpleName();
    /**
     * Package name to index in mClocksOrderSetupList; with a duplicate package name the last index
     * wins.
     */
    protected HashMap<String, Integer> mClocksHashMap = new HashMap<>();
    /**
     * Kept by reference, so setNew and reordering here also change the caller's list.
     */
    protected ArrayList<ClocksOrderSetup> mClocksOrderSetupList;
    protected String mIdleWatchFace;
    /**
     * The constructor context; onBindViewHolder falls back to mContext, taken from the parent
     * view, when this is null.
     */
    protected Context context = null;
    protected Context mContext = null;
    protected HashMap<String, Boolean> mNewWatchFaceList;
    protected boolean isClickable, isFocusable;
    protected boolean isLongClickable;
    protected onItemClick itemClick;
    /**
     * Holder from the most recent bind, replaced on every bind.
     */
    private WfListViewHolder mViewHolder = null;

    public MyWfListAdapter(Context context, String currentWatchFace,
            ArrayList<ClocksOrderSetup> orderedClockList) {
        this.mClocksOrderSetupList = orderedClockList;
        updateHashMap();
        this.mIdleWatchFace = currentWatchFace;
        this.context = context;
        WFLog.i(TAG, "MyWfListAdapter() context : " + this.context);
        SALogUtil.registerPrefDetailSALog(this.context,
                "1603", mClocksOrderSetupList.size());
    }

    public void updateHashMap() {
        WFLog.i(TAG, "updateHashMap()");
        // An empty or null list leaves the map empty, so no entry points at items that are gone.
        mClocksHashMap.clear();
        if (mClocksOrderSetupList == null || mClocksOrderSetupList.isEmpty()) {
            return;
        }

        WFLog.i(TAG, "updateHashMap() : List Size: "+mClocksOrderSetupList.size());

        mClocksHashMap.clear();
        int i = 0;
        // For example [a, b, c] gives {a=0, b=1, c=2}.
        for (ClocksOrderSetup clock : mClocksOrderSetupList) {
            mClocksHashMap.put(clock.getPackageName(), i);
            i++;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_my_watch_face_thumbnail_recycler_view, parent, false);
        return new WfListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WFLog.i(TAG,"onBindViewHolder - position : "+position);
        // The cast relies on onCreateViewHolder creating only WfListViewHolder.
        mViewHolder = (WfListViewHolder)holder;
        if (position < 0) {
            return;
        }
        WFLog.i(TAG, "onBindViewHolder() context : " + context);
        WFLog.i(TAG, "onBindViewHolder() mContext : " + mContext);
        if (context == null) {
            context = mContext;
        }
        // A new listener is attached on every bind and keeps the position it was bound at.
        mViewHolder.itemView.setOnClickListener(new onItemOnClickListener(position));
        mViewHolder.itemView.setClickable(isClickable);
        mViewHolder.itemView.setFocusable(isFocusable);

        if (mClocksOrderSetupList == null || mClocksOrderSetupList.isEmpty()) {
            WFLog.e(TAG, "onBindViewHolder - mClocksOrderSetupList empty : ");
            return;
        }

        ClocksOrderSetup data = mClocksOrderSetupList.get(position);
        mViewHolder.itemView.setVisibility(View.VISIBLE);
        mViewHolder.mClockItemImage.setVisibility(View.VISIBLE);
        // Holders are reused, so the selected overlay is reset here and only the idle watch face
        // sets it back.
        mViewHolder.mClockItemSelected.setVisibility(View.INVISIBLE);

        if (data != null) {
            WFLog.i(TAG, "onBindViewHolder - "+data.getPackageName());
            mViewHolder.mClockItemNewBadge.setVisibility(data.isNew() ? View.VISIBLE : View.INVISIBLE);
            // The "create watch face" entry shows a fixed drawable instead of a thumbnail
            if ("com.samsung.create-clock".equals(data.getPackageName())) {
                // Cancels any Glide load still pending on this reused view, so an older thumbnail
                // cannot replace the fixed drawable.
                Glide.with(context).clear(mViewHolder.mClockItemImage);
                mViewHolder.mClockItemImage.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.gearmanager_watch_create));
                mViewHolder.mClockItemBG.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.xml_clock_listitem_selector));
            } else {
                // getDimension returns pixels as a float, cut to an int for the override size.
                int imageSize = (int) context.getResources().getDimension(R.dimen.clocks_layout_grid_image_size);
                String path = WatchfaceUtils.getGMDeviceFolderFullPath(
                        context) + data.getClockImageName();
                WFLog.i(TAG, "onBindViewHolder - "+path);
                // The cache signature comes from WatchfaceUtils.getSignature for this path, and
                // the image is cropped to a circle at imageSize by imageSize.
                Glide.with(context).load(path)
                        .signature(WatchfaceUtils.getSignature(path))
                        .apply(RequestOptions.circleCropTransform())
                        .override(imageSize, imageSize)
                        .into(mViewHolder.mClockItemImage);
                mViewHolder.mClockItemBG.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.xml_clock_listitem_selector));
                // Only non-create entries can show the selected overlay, and only when they match
                // the idle package exactly.
                if (mIdleWatchFace != null && mIdleWatchFace.equals(data.getPackageName())) {
                    WFLog.e(TAG, "onBindViewHolder - mIdleWatchFace : "+mIdleWatchFace);
                    mViewHolder.mClockItemSelected.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mClocksOrderSetupList == null ? 0 : mClocksOrderSetupList.size();
    }

    public String getIdleWatchFace() {
        return mIdleWatchFace;
    }

    public void setIdleWatchFace(String pkgName, boolean setFirstPos) {
        WFLog.i(TAG, "setIdleWatchFace() - pkgName : " + pkgName);
        // A package equal to the current one, ignoring case, returns with nothing changed.
        if (mIdleWatchFace != null && mIdleWatchFace.equalsIgnoreCase(pkgName)) {
            return;
        }

        if (mClocksOrderSetupList != null && !mClocksOrderSetupList.isEmpty()) {
            // The watch face that becomes idle loses its new flag; a package missing from the map
            // leaves every flag as it is.
            if (!mClocksHashMap.isEmpty() && mClocksHashMap.containsKey(pkgName)) {
                mClocksOrderSetupList.get(mClocksHashMap.get(pkgName)).setNew(false);
            }
        }
        if (setFirstPos) {
            setClockFirstPosition(pkgName);
        }

        mIdleWatchFace = pkgName;
    }

    public void setClockFirstPosition(String packageName) {
        WFLog.i(TAG, "setClockFirstPosition() - pkgName : " + packageName);
        if (mClocksOrderSetupList == null) {
            WFLog.e(TAG, "mClocksOrderSetupList is null");
            return;
        }

        int swapIndex;
        try {
            // A missing key gives a null Integer, and unboxing it throws; the catch then returns
            // with the list unchanged.
            swapIndex = mClocksHashMap.get(packageName);
        } catch (Exception e) {
            WFLog.e(TAG, packageName +" is not exist !!");
            return;
        }

        // For example, moving c in [a, b, c] removes index 2 and inserts it at 0, giving [c, a,
        // b], and the map becomes {c=0, a=1, b=2}.
        ClocksOrderSetup clocksOrderSetup = mClocksOrderSetupList.remove(swapIndex);
        mClocksOrderSetupList.add(0, clocksOrderSetup);
        updateHashMap();
    }

    /**
     * Does nothing here; updateWatchfaceName calls it only with a non-empty list.
     */
    protected void updateName(ArrayList<ClocksSetup> data) {

    }

    /**
     * One flag sets all three states; onItemOnClickListener reads isClickable when each click
     * happens.
     */
    public void setClickable(boolean clickable) {
        WFLog.d(TAG, "setClickable :: "+clickable);
        isClickable = clickable;
        isFocusable = clickable;
        isLongClickable = clickable;
    }

    public void setItemClick(onItemClick itemClick) {
        WFLog.d(TAG, "setItemClick");
        this.itemClick = itemClick;
    }

    public void destroy() {
        WFLog.i(TAG, "destroy");
    }

    /**
     * Replaces the list reference and rebuilds the index map to match it.
     */
    public void updateData(ArrayList<ClocksOrderSetup> orderedClockList) {
        mClocksOrderSetupList = orderedClockList;
        updateHashMap();
    }

    public void updateWatchfaceName(ArrayList<ClocksSetup> wfNameList) {
        if (wfNameList == null || wfNameList.isEmpty()) {
            WFLog.e(TAG, "updateWatchfaceName data empty");
            return;
        }

        updateName(wfNameList);
    }

    /**
     * Rebuilds the map after the current list has been changed in place.
     */
    public void updateData() {
        updateHashMap();
    }

    public interface onItemClick {
        void onClick(String watchFaceId);
    }

    protected class onItemOnClickListener implements View.OnClickListener {
        int position;

        public onItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Checked on every click, so turning clicks off takes effect even on items bound
            // earlier.
            if (!isClickable) {
                WFLog.d(TAG, "onItemOnClickListener isClickable is false");
                return;
            }
            // Uses the position saved at bind time to read the current list.
            String watchfaceId = mClocksOrderSetupList.get(position).getPackageName();
            WFLog.d(TAG, "onItemOnClickListener onClicked - " + watchfaceId);
            if (itemClick != null) {
                itemClick.onClick(watchfaceId);
            }
        }
    }

    /**
     * Holds the frame, selected overlay, thumbnail and new badge of one grid cell.
     */
    public class WfListViewHolder extends RecyclerView.ViewHolder {
        private final View mClockItemBG;
        private final ImageView mClockItemSelected;
        private final ImageView mClockItemImage;
        private final ImageView mClockItemNewBadge;

        public WfListViewHolder(View itemView) {
            super(itemView);
            mClockItemBG = itemView.findViewById(R.id.my_watch_face_grid_item_frame_layout);
            mClockItemSelected = itemView.findViewById(R.id.my_watch_face_grid_item_imageview_overlay);
            mClockItemImage = itemView.findViewById(R.id.my_watch_face_grid_item_imageview);
            mClockItemNewBadge = itemView.findViewById(R.id.my_watch_face_item_new_clock_badge);
        }
    }

}
