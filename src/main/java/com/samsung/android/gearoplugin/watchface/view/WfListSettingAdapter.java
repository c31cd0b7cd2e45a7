/*
 * Backs a grid of watch faces, turning each position into a view. A position is resolved through
 * the order list to a package name. That name is the key into two parallel maps: one of clock
 * setups, one of preview bitmaps. getView recycles item views through a ViewHolder. It sends
 * clicks, long clicks and drags both to an OnUIEventListener and to the parent ClockGridView, and
 * it highlights the clock last given to setSelectedClock. The setters only swap references and
 * never call notifyDataSetChanged, so callers must refresh the grid themselves. clear() drops the
 * context and inflater, so getView must not run after it.
 */
package com.samsung.android.gearoplugin.watchface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockGridView;
import com.samsung.android.gearoplugin.utils.RecyclingImageView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Class which holds the list of watch faces.
 */
public class WfListSettingAdapter extends BaseAdapter {
    private static final String TAG = WfListSettingAdapter.class.getSimpleName();
    private Context mContext = null;
    private String mDeviceId = null;
    /**
     * Defines positions in display order; each entry's package name is the key into mWatchFaceMap
     * and mBitmapMap.
     */
    private ArrayList<ClocksOrderSetup> mClocksOrderSetupList = null;
    /**
     * When true, getView binds only each clock's name and bitmap, with no selection highlight,
     * background, drag handling or create entry.
     */
    private boolean mIsCreateMenu = false;
    private LayoutInflater mLayoutInflater = null;
    private boolean mIsWatchAODHelpPopupShown = false;
    /**
     * Clock setups keyed by package name; getView expects mBitmapMap to hold the same number of
     * entries.
     */
    private LinkedHashMap<String, ClocksSetup> mWatchFaceMap = null;
    private LinkedHashMap<String, Bitmap> mBitmapMap = null;
    private ClocksSetup mSelectedClock = null;
    private OnUIEventListener mOnUIEventListener = null;
    /**
     * Read together with mIsSortbyRecent to choose the selected item's content description.
     */
    private boolean mIsClockItemClicked;
    private int counter;
    private boolean mIsSortbyRecent;
    /**
     * Starts true in both constructors; while false, binding the last item reports onSetUiDisabled
     * after layout.
     */
    private boolean mIsEnable;

    /**
     * Callbacks for item views. Click and long-click calls get the tapped view and its position.
     * onUiDrag's result is returned from the item's drag listener. onSetUiDisabled fires once
     * after the last item is laid out while the adapter is disabled.
     */
    public interface OnUIEventListener {
        void onUiClicked(View view, int position);
        void onUiLongClicked(View view, int position);
        boolean onUiDrag(View view, DragEvent event);
        void onSetUiDisabled();
    }

    /**
     * Stores the caller's maps and list by reference, so the caller's later changes to them show
     * up here, and clear() empties them.
     */
    public WfListSettingAdapter(Context context, LinkedHashMap<String, ClocksSetup> watchFaceMap,
                                LinkedHashMap<String, Bitmap> bitmapMap,
                                ArrayList<ClocksOrderSetup> clocksOrderSetupList, boolean isCreateMenu) {
        WFLog.i(TAG, "ClockFragmentAdapter() - Constructor, support clock reorder.");
        mContext = context;
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mWatchFaceMap = watchFaceMap;
        mBitmapMap = bitmapMap;
        mClocksOrderSetupList = clocksOrderSetupList;
        mIsCreateMenu = isCreateMenu;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIsWatchAODHelpPopupShown = WatchfaceUtils.getAODPopUpShownValue(mContext);
        mIsEnable = true;
    }

    /**
     * Leaves mClocksOrderSetupList null, so getCount returns 0 and no position resolves until
     * setWatchFaceOrderList supplies an order.
     */
    public WfListSettingAdapter(Context context, LinkedHashMap<String, ClocksSetup> watchFaceMap,
                                LinkedHashMap<String, Bitmap> bitmapMap, boolean isCreateMenu) {
        WFLog.i(TAG, "ClockFragmentAdapter() - Constructor, no support clock reorder.");
        counter = 0;
        mContext = context;
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mIsCreateMenu = isCreateMenu;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIsWatchAODHelpPopupShown = WatchfaceUtils.getAODPopUpShownValue(mContext);
        mWatchFaceMap = watchFaceMap;
        mBitmapMap = bitmapMap;
        mIsEnable = true;
    }

    public void setWatchFaceModel(LinkedHashMap<String, ClocksSetup> watchFaceMap) {
        WFLog.i(TAG, "setWatchFaceModel() " + watchFaceMap);
        mWatchFaceMap = watchFaceMap;
    }

    public void setBitmapModel(LinkedHashMap<String, Bitmap> bitmapMap) {
        WFLog.i(TAG, "setBitmapModel() " + bitmapMap);
        mBitmapMap = bitmapMap;
    }

    /**
     * Empties the collections in place, which also empties the instances the caller passed in,
     * then nulls every reference. This includes mContext and mLayoutInflater, which getView needs.
     */
    public void clear() {
        if (mWatchFaceMap != null) {
            mWatchFaceMap.clear();
            mWatchFaceMap = null;
        }
        if (mBitmapMap != null) {
            mBitmapMap.clear();
            mBitmapMap = null;
        }
        if (mClocksOrderSetupList != null) {
            mClocksOrderSetupList.clear();
            mClocksOrderSetupList = null;
        }
        mContext = null;
        mDeviceId = null;
        mLayoutInflater = null;
        if (mSelectedClock != null) {
            mSelectedClock.clear();
            mSelectedClock = null;
        }
    }

    public void setOnUIEventListener(OnUIEventListener onUIEventListener) {
        mOnUIEventListener = onUIEventListener;
    }

    public void setClockItemClicked(boolean clockItemClicked) {
        mIsClockItemClicked = clockItemClicked;
    }

    public void setSortbySupported(boolean mIsSortbyRecent) {
        this.mIsSortbyRecent = mIsSortbyRecent;
    }

    public void setEnable(boolean isEnable) {
        mIsEnable = isEnable;
    }

    public boolean isEnable() {
        return mIsEnable;
    }
    /**
     * Gets the count
     * @return the count.
     */
    @Override
    public int getCount() {
        // Whether or not the last entry is the create-clock item, the count is the order list's
        // size; a null list gives 0.
        if (mClocksOrderSetupList != null && mClocksOrderSetupList.size() != 0) {
            int length = mClocksOrderSetupList.size();

            if ("com.samsung.create-clock".equals(mClocksOrderSetupList.get(length - 1).getPackageName())) {
                return mClocksOrderSetupList.size();
            }
        }
        return (mClocksOrderSetupList == null) ? 0 : mClocksOrderSetupList.size();
    }

    /**
     * Gets the item.
     * @param position Position of an item.
     * @return Gets the item at the position.
     */
    @Override
    public Object getItem(int position) {
        // Returns null when the position has no entry in the order list, or when the map has no
        // setup for that package.
        String packageName = getPackageName(position);

        if (packageName != null) {
            return mWatchFaceMap.get(packageName);
        }
        return null;
    }

    /**
     * Gets item id.
     * @param position Position of the item.
     * @return Always 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the view for the item at the given position.
     * @param position Position of the item
     * @param convertView View for the item.
     * @param parent Parent container
     * @return View for the position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            WFLog.d(TAG, "getView() - convertView is null position :" + position);
            // Inflating with attachToRoot false leaves adding the view to the grid itself.
            convertView = mLayoutInflater.inflate(R.layout.item_clock_gridview, parent, false);
            holder = new ViewHolder();
            holder.mClockItemBG = (FrameLayout) convertView.findViewById(R.id.clock_grid_item_frame_layout);
            holder.mClockItemSelected = (ImageView) convertView.findViewById(R.id.clock_grid_item_imageview_overlay);
            holder.mClockItemImage = (ImageView) convertView.findViewById(R.id.clock_grid_item_imageview);
            holder.mClockItemName = (TextView) convertView.findViewById(R.id.clock_grid_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With mismatched sizes, say 5 setups and 4 bitmaps, the view is returned without new
        // listeners or content. A recycled view therefore keeps whatever it showed before.
        if (mBitmapMap != null && mWatchFaceMap != null && mBitmapMap.size() != mWatchFaceMap.size()) {
            WFLog.e(TAG, "ERROR : Bitmap size : " + mBitmapMap.size() + " Clock setup list size : "
                    + mWatchFaceMap.size());
            return convertView;
        }

        // Listeners are set again on every bind because they capture position; a recycled view
        // would otherwise report its old position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WFLog.i(TAG, "onItemClickListener executed ");
                if (mOnUIEventListener != null) {
                    mOnUIEventListener.onUiClicked(view, position);
                }
                ((ClockGridView)view.getParent()).performItemClick(view, position, view.getId());
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WFLog.i(TAG, "OnLongClickListener executed ");
                if (mOnUIEventListener != null) {
                    mOnUIEventListener.onUiLongClicked(view, position);
                }
                ((ClockGridView)view.getParent()).performItemClick(view, position, view.getId());
                // Returning false leaves the long press unconsumed, so the framework may still
                // deliver a click when the finger lifts.
                return false;
            }
        });

        Bitmap bitmap = null;
        ClocksSetup clockInfo = null;
        String packageName = getPackageName(position);

        if (packageName != null && mWatchFaceMap != null && mBitmapMap != null) {
            clockInfo = mWatchFaceMap.get(packageName);
            bitmap = mBitmapMap.get(packageName);
        }

        // Resets the overlay, text color and drag listener on every bind. Otherwise a recycled
        // view that last showed the selected clock would keep its highlight, and a drag listener
        // would remain on non-draggable items.
        holder.mClockItemImage.setVisibility(View.VISIBLE);
        holder.mClockItemName.setVisibility(View.VISIBLE);
        holder.mClockItemSelected.setVisibility(View.INVISIBLE);
        holder.mClockItemName.setTextColor(ContextCompat.getColor(mContext, R.color.clock_grid_item_textview_color));
        holder.mClockItemBG.setOnDragListener(null);

        // With no setup found, only the resets above apply; the text and image are not set again.
        if (clockInfo != null) {
            if (!mIsCreateMenu) {
                // The create entry is recognised by class name. It gets a fixed label, icon and
                // text color, and no drag listener or selection state.
                if (!"com.samsung.create-clock".equals(clockInfo.getClassName())) {
                    holder.mClockItemName.setText(clockInfo.getClockName());
                    holder.mClockItemName.setSelected(false);
                    holder.mClockItemImage.setImageBitmap(bitmap);

                    holder.mClockItemBG.setBackground(ContextCompat.getDrawable(mContext,
                            R.drawable.xml_clock_listitem_selector));
                    // Compares against the map's size, so with 6 setups this is position 5.
                    if (position == mWatchFaceMap.size() - 1) {
                        if (!mIsEnable) {
                            final ImageView imageView = holder.mClockItemImage;
                            // The listener removes itself on its first call, so onSetUiDisabled
                            // runs once, after the layout that includes the last item. Without the
                            // removal it would fire on every later layout pass.
                            imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            WFLog.d(TAG, "enable layouts onGlobalLayout() ");
                                            imageView.getViewTreeObserver().
                                                    removeOnGlobalLayoutListener(this);
                                            if (mOnUIEventListener != null) {
                                                mOnUIEventListener.onSetUiDisabled();
                                            }
                                        }
                                    });
                        }
                    }
                    // Matches by package name; the highlight changes only when views are rebound
                    // after setSelectedClock.
                    if (mSelectedClock != null && mSelectedClock.getPackageName().equals(clockInfo.getPackageName())) {
                        holder.mClockItemSelected.setVisibility(View.VISIBLE);
                        holder.mClockItemName.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_cursor_color));
                        holder.mClockItemName.setSelected(true);
                        if (mIsClockItemClicked && mIsSortbyRecent) {
                            // Formats the string with 0 and the order list's size, for example 0
                            // and 8 when there are eight entries. This reads
                            // mClocksOrderSetupList, so it needs an order list.
                            holder.mClockItemName.setContentDescription(String.format
                                    (mContext.getString(R.string.selected_wf_tb_string), 0, mClocksOrderSetupList.size()));
                        } else {
                            holder.mClockItemName.setContentDescription(mContext.getString(R.string.selcted_idle_wf_string));
                        }
                    } else {
                        holder.mClockItemName.setContentDescription(clockInfo.getClockName());
                    }
                    // Returning false when no listener is set declines the drag, so this view gets
                    // no further events from that drag.
                    holder.mClockItemBG.setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View view, DragEvent dragEvent) {
                            if (mOnUIEventListener != null) {
                                return mOnUIEventListener.onUiDrag(view, dragEvent);
                            }
                            return false;
                        }
                    });
                } else {
                    holder.mClockItemName.setText(R.string.menu_create_screen);
                    holder.mClockItemName.setTextColor(
                            ContextCompat.getColor(mContext, R.color.clock_grid_item_create_textview_color));

                    holder.mClockItemImage.setImageDrawable(
                            ContextCompat.getDrawable(mContext, R.drawable.gearmanager_watch_create));
                    holder.mClockItemBG.setBackground(
                            ContextCompat.getDrawable(mContext, R.drawable.xml_clock_listitem_selector));
                }
            } else {
                holder.mClockItemName.setText(clockInfo.getClockName());
                holder.mClockItemImage.setImageBitmap(bitmap);
            }
        }
        return convertView;
    }

    /**
     * Returns null for a negative position, a null order list or an empty one. For a list of 3 and
     * position 3, the IndexOutOfBoundsException is caught, the package names at indexes 0 to 2 are
     * logged, and null is returned.
     */
    public String getPackageName(final int position) {
        if (position >= 0 && mClocksOrderSetupList != null && !mClocksOrderSetupList.isEmpty()) {
            try {
                return mClocksOrderSetupList.get(position).getPackageName();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                for (int index = 0, size = mClocksOrderSetupList.size(); index < size; ++index) {
                    WFLog.e(TAG, "mClocksOrderSetupList.get(" + index + ").getPackageName() : "
                            + mClocksOrderSetupList.get(index).getPackageName());
                }
            }
        }

        return null;
    }

    /**
     * A null argument falls back to the idle watch face from WFModelManager. If that is also
     * unavailable, the earlier selection stays unchanged.
     */
    public void setSelectedClock(ClocksSetup selectedClock) {

        if (selectedClock == null) {
            selectedClock = WFModelManager.getInstance().getIdleWatchFace();
            if (selectedClock == null) {
                WFLog.d(TAG, "setSelectedClock() IdleClock is not available");
                return;
            }
        }

        WFLog.i(TAG, "setSelectedClock() " + selectedClock);
        mSelectedClock = selectedClock;
    }

    /**
     * Replaces the list that defines positions and the count; the grid shows the change only after
     * the caller refreshes it.
     */
    public void setWatchFaceOrderList(ArrayList<ClocksOrderSetup> clocksOrderSetupList) {
        WFLog.i(TAG, "setWatchFaceOrderList()");
        mClocksOrderSetupList = clocksOrderSetupList;
    }


    /**
     * Caches each inflated item's child views in its tag, so findViewById runs once per inflated
     * view rather than on every bind.
     */
    private static class ViewHolder {
        private FrameLayout mClockItemBG;
        private ImageView mClockItemImage;
        private TextView mClockItemName;
        private ImageView mClockItemSelected;
        private RecyclingImageView mClockAODStatusButton;
    }
}
