/*
 * Feeds a RecyclerView of watch faces from three parallel inputs: an order list that sets how many
 * rows there are and their sequence, a setup list with each face's details, and a bitmap list
 * whose entries line up by index with the setup list. Each bound row finds its setup in one of two
 * ways. On WC1 devices the row position is used directly; otherwise the row's package name is
 * looked up in a map built in setClocksSetupList. The row then shows the thumbnail, title, update
 * and new badges, and a highlight for the current face. Clicks go through a per-row listener to
 * the onItemClick callback and are gated by a shared clickable flag.
 */
package com.samsung.android.gearoplugin.watchface.presentation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.CategoryUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.presentation.fragment.WatchFaceListFragment;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class WatchFaceListAdapter extends RecyclerView.Adapter<WatchFaceListAdapter.ViewHolder> {
    private String TAG = WatchFaceListAdapter.class.getSimpleName();
    private LayoutInflater mLayoutInflater = null;
    private List<ClocksOrderSetup> mClocksOrderSetupList = null;
    private List<ClocksSetup> mClocksSetupList = null;
    private List<Bitmap> mBitmapList = null;
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap;
    private ClocksSetup mSelectedClock = null;
    private boolean mIsWC1;
    private Context context;
    private boolean mIsCreateMenu;
    private WatchFaceListFragment mWatchFaceListFragment;
    private boolean isClickable = true;
    private WatchFaceListAdapter.onItemClick itemClick;

    /**
     * The order list is kept by reference, so later reordering through setClockFirstPosition
     * changes the caller's list too. bitmapList must not be null, because setClocksBitmaps reads
     * its size.
     */
    public WatchFaceListAdapter(Context context, List<ClocksSetup> mClocksSetupList, List<Bitmap> mBitmapList, List<ClocksOrderSetup> mClocksOrderSetupList, boolean isCreateMenu, WatchFaceListFragment mWatchFaceListFragment) {
        this.mClocksOrderSetupList = null;
        this.mClocksSetupList = null;
        this.mBitmapList = null;
        this.mClocksSetupMap = null;
        this.mSelectedClock = null;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mClocksOrderSetupList = mClocksOrderSetupList;
        // The map must exist before setClocksSetupList runs. Otherwise that method stores the list
        // but skips building the package-name index that non-WC1 binding depends on.
        this.mClocksSetupMap = new LinkedHashMap();
        this.mIsCreateMenu = isCreateMenu;
        this.setClocksSetupList(mClocksSetupList);
        this.setClocksBitmaps(mBitmapList);
        this.mIsWC1 = ClockUtils.isWC1(context);
        this.context = context;
        this.mWatchFaceListFragment = mWatchFaceListFragment;
        // Reports the order-list size as a string through SALogUtil, using "0" when no order list
        // was given.
        SALogUtil.registerPrefDetailSALog(context, "1603", this.mClocksOrderSetupList == null ? "0" : Integer.toString(this.mClocksOrderSetupList.size()));
    }

    /**
     * Replaces the setup list and rebuilds the package-name map in list order; a null argument is
     * only logged and keeps the previous list and map. LinkedHashMap keeps the first insertion
     * slot for a repeated key, so a key's position equals its list index only while package names
     * are unique: for [A, B, A, C] the keys are [A, B, C], and C sits at key index 2 but list
     * index 3.
     */
    public void setClocksSetupList(List<ClocksSetup> clocksSetupList) {
        if (clocksSetupList == null) {
            WFLog.e(TAG,"setClocksSetupList() clocksSetupList is null");
        } else {
            WFLog.i(TAG, "setClocksSetupList() -> size() : " + clocksSetupList.size());
            this.mClocksSetupList = clocksSetupList;
            if(this.mClocksSetupMap != null) {
                this.mClocksSetupMap.clear();
                Iterator iterator = this.mClocksSetupList.iterator();

                while(iterator.hasNext()) {
                    ClocksSetup temp = (ClocksSetup)iterator.next();
                    this.mClocksSetupMap.put(temp.getPackageName(), temp);
                }
            }

        }
    }

    /**
     * Stores the thumbnails, which are read by the same index as the setup list; the reference is
     * kept as given, and a null list throws here on size().
     */
    public void setClocksBitmaps(List<Bitmap> bitmapList) {
        this.mBitmapList = bitmapList;
        WFLog.i(TAG, "setClocksBitmaps() -> Size : " + bitmapList.size());
    }

    /**
     * Each row inflates item_watch_listview without attaching it to the parent, because
     * RecyclerView attaches it itself.
     */
    public WatchFaceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_listview, parent, false);
        return new WatchFaceListAdapter.ViewHolder(view);
    }

    /**
     * position is a row of the order list, since getItemCount counts that list.
     */
    public void onBindViewHolder(WatchFaceListAdapter.ViewHolder holder, int position) {
        // The listener captures this bind-time position and is replaced on every bind. The
        // clickable state is applied now, and the listener checks the flag again at click time.
        holder.itemView.setOnClickListener(new WatchFaceListAdapter.onItemOnClickListener(position));
        holder.itemView.setClickable(isClickable);
        ClocksSetup clockSetup = null;
        Bitmap icon = null;

        if(mClocksSetupList != null && !mClocksSetupList.isEmpty()) {
            // On WC1 the row position indexes the setup and bitmap lists directly. Otherwise it
            // goes through the package name of the ordered entry, and a -1 result leaves the row
            // without a setup.
            if(mIsWC1) {
                clockSetup = mClocksSetupList.get(position);
                if(position < mBitmapList.size()) {
                    icon = this.mBitmapList.get(position);
                }
            } else {
                int index = this.getClockSetupListPosition(position);
                if(index != -1) {
                    clockSetup = this.mClocksSetupList.get(index);
                    if(index < this.mBitmapList.size()) {
                        icon = this.mBitmapList.get(index);
                    } else {
                        WFLog.i(TAG, "index >= mBitmapList.size(), index:" + index + " mBitmapList.size(): " + this.mBitmapList.size());
                    }
                }
            }
        }

        // Holders are recycled, so visibility is reset before the row's own state is applied. The
        // selection mark stays hidden unless the row turns out to be the current face.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.watchFaceImageView.setVisibility(View.VISIBLE);
        holder.watchFaceSelectedImg.setVisibility(View.INVISIBLE);

        if(clockSetup != null) {
            boolean updateExtClock = clockSetup.getUpdateEnable();
            holder.watchFaceUpdateIcon.setVisibility(updateExtClock ? View.VISIBLE : View.INVISIBLE);
            boolean isNewClock = CategoryUtils.isNewClock(context, clockSetup.getPackageName());
            holder.watchFaceNewIcon.setVisibility(isNewClock ? View.VISIBLE : View.INVISIBLE);
            // In create-menu mode only the thumbnail is set; title, colours and selection are left
            // untouched.
            if(!mIsCreateMenu) {
                // The entry with this class name is drawn as the create tile: a fixed drawable, an
                // empty title and no content description.
                if(!clockSetup.getClassName().equals("com.samsung.create-clock")) {
                    String clockTitle = clockSetup.getClockName();
                    holder.watchFaceTitle.setText(clockTitle);
                    holder.watchFaceImageView.setImageBitmap(icon);

                    if(mClocksSetupList != null && !mClocksSetupList.isEmpty() && mWatchFaceListFragment != null) {
                        // For the last setup index, a one-shot layout listener logs the fragment
                        // and removes itself on the first layout pass, so it fires once per bind.
                        if(position == mClocksSetupList.size() - 1) {
                            WFLog.i(TAG, "getView() - enable layouts position : " + position);
                            final ImageView image = holder.watchFaceImageView;
                            image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                public void onGlobalLayout() {
                                    WFLog.i(TAG, "enable layouts onGlobalLayout() - mMyWatchFaceThumbnailListFragment: " + String.valueOf(mWatchFaceListFragment));
                                    image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        }
                    }

                    // The face set by setSelectedClock takes precedence. Without one, the idle
                    // clock from ClockUtils decides which row is current, compared by package
                    // name.
                    ClocksSetup currentWatchFaceSetup = this.mSelectedClock;
                    if(currentWatchFaceSetup == null) {
                        currentWatchFaceSetup = ClockUtils.getIdleClockSetup(context);
                    }

                    boolean isCurrent = currentWatchFaceSetup != null && currentWatchFaceSetup.getPackageName().equals(clockSetup.getPackageName());
                    if(isCurrent) {
                        holder.watchFaceSelectedImg.setVisibility(View.VISIBLE);
                        holder.watchFaceTitle.setTextColor(this.context.getResources().getColor(R.color.my_wf_list_selected_clock_border_color));
                        // The accessibility description appends the current-face string, so screen
                        // readers announce the selection that the colour alone shows.
                        holder.watchFaceTitle.setContentDescription(clockTitle + ", " + this.context.getResources().getString(R.string.current_watchface));
                    } else {
                        holder.watchFaceSelectedImg.setVisibility(View.INVISIBLE);
                        holder.watchFaceTitle.setTextColor(this.context.getResources().getColor(R.color.my_wf_list_clocks_grid_text_color));
                        holder.watchFaceTitle.setContentDescription(clockTitle);
                    }
                } else {
                    holder.watchFaceImageView.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.gearmanager_watch_create));
                    holder.watchFaceTitle.setText("");
                    holder.watchFaceTitle.setTextColor(this.context.getResources().getColor(R.color.my_wf_list_clocks_grid_text_color));
                    holder.watchFaceTitle.setContentDescription(null);
                }
            } else {
                holder.watchFaceImageView.setImageBitmap(icon);
            }

        }

    }

    /**
     * Row count follows the order list, not the setup list, so rows without a matching setup are
     * still laid out.
     */
    public int getItemCount() {
        return mClocksOrderSetupList == null ? 0 : this.mClocksOrderSetupList.size();
    }


    /**
     * Holds the row's title, thumbnail, update badge, new badge and selection mark, looked up once
     * when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        // 아이템뷰를 저장하는 뷰홀더 클래스.
        TextView watchFaceTitle;
        ImageView watchFaceImageView;
        TextView watchFaceUpdateIcon;
        ImageView watchFaceNewIcon;
        ImageView watchFaceSelectedImg;

        public ViewHolder(View itemView) {
            super(itemView) ;
            // 뷰 객체에 대한 참조. (hold strong reference)
            watchFaceTitle = (TextView) itemView.findViewById(R.id.clockGridItemTextview);
            watchFaceImageView = (ImageView) itemView.findViewById(R.id.clockGridItemImageview);
            watchFaceUpdateIcon = (TextView) itemView.findViewById(R.id.updateClockItemBadge);
            watchFaceNewIcon = (ImageView) itemView.findViewById(R.id.newClockItemBadge);
            watchFaceSelectedImg = (ImageView) itemView.findViewById(R.id.clockGridItemSelectedImg);

            itemView.setOnClickListener(v -> {
                // getAdapterPosition is negative when the holder is no longer bound to a position,
                // so such clicks are ignored.
                int position = getAdapterPosition();
                if (position >= 0) {
                    // 아이템 클릭시 해당 아이템을 출력한다.
                    WFLog.i(TAG, "selected position " + position);
                    String selectedClassName = mClocksSetupList.get(position).getClassName();
                    WFLog.i(TAG, "selectedClassName is " + selectedClassName);
                }
            });
        }
    }



    /**
     * Recycles every bitmap; the adapter must not bind rows after this, and a null list throws.
     */
    public void onDestroy() {
        Iterator iterator = this.mBitmapList.iterator();

        while(iterator.hasNext()) {
            Bitmap bm = (Bitmap)iterator.next();
            if (bm != null) {
                bm.recycle();
            }
        }

    }

    /**
     * Maps an order-list row to a setup-list index by finding the row's package name among the
     * map's keys, whose order matches the setup list while names are unique. Example: order [B, A]
     * and setups [A, B] give row 0 -> package B -> index 1. A negative row, an empty or null order
     * list, or a package with no setup gives -1.
     */
    public int getClockSetupListPosition(int index) {
        WFLog.i(TAG, "getClockSetupListPosition() - position : " + index);
        if(index < 0) {
            return -1;
        } else {
            String pkgName = null;
            int relIndex = -1;
            if(this.mClocksOrderSetupList != null && !this.mClocksOrderSetupList.isEmpty()) {
                try {
                    pkgName = this.mClocksOrderSetupList.get(index).getPackageName();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    int clocksOrderListSize = this.mClocksOrderSetupList.size();

                    for(int i = 0; i < clocksOrderListSize; ++i) {
                        WFLog.i(TAG, "mClocksOrderSetupList.get(" + i + ").getPackageName() : " + this.mClocksOrderSetupList.get(i).getPackageName());
                    }
                }

                if(this.mClocksSetupList != null && this.mClocksSetupMap != null && this.mClocksSetupMap.containsKey(pkgName)) {
                    // The key set is copied into a list because LinkedHashMap has no positional
                    // lookup, so this step is linear in the number of setups.
                    List list = new ArrayList(this.mClocksSetupMap.keySet());
                    relIndex = list.indexOf(pkgName);
                }
            } else {
                WFLog.e(TAG, "getClockSetupListPosition() - mClocksOrderSetupList is null or empty");
            }

            WFLog.i(TAG, "getClockSetupListPosition() - index : " + relIndex);
            return relIndex;
        }
    }

    /**
     * position indexes the setup list directly, not the order list.
     */
    public ClocksSetup getItem(int position) {
        WFLog.i(TAG, "getItem(" + position + ") : " + String.valueOf(this.mClocksSetupList.get(position)));
        return this.mClocksSetupList.get(position);
    }

    /**
     * Inverse of getClockSetupListPosition: finds the first order-list row whose package name
     * matches the setup at index, ignoring case. index must be non-negative, since it is checked
     * only against the setup-list size. Example: setups [A, B] and order [B, A] give index 0 -> A
     * -> row 1.
     */
    public int getClocksOrderSetupListPosition(int index) {
        WFLog.i(TAG, "getClocksOrderSetupListPosition() - index : " + index);
        if(this.mClocksOrderSetupList != null && this.mClocksSetupList != null && this.mClocksSetupList.size() > index) {
            int order = -1;
            String pkgName = this.mClocksSetupList.get(index).getPackageName();
            if(pkgName == null) {
                WFLog.e(TAG, "getClocksOrderSetupListPosition() - target package name is null");
                return -1;
            } else {
                for(int i = 0; i < this.mClocksOrderSetupList.size(); ++i) {
                    if(pkgName.equalsIgnoreCase(this.mClocksOrderSetupList.get(i).getPackageName())) {
                        order = i;
                        break;
                    }
                }

                if(order == -1) {
                    WFLog.i(TAG, "getClocksOrderSetupListPosition() - cannot found packagename : " + pkgName);
                }

                return order;
            }
        } else {
            WFLog.i(TAG, "getClocksOrderSetupListPosition() - wrong variable : " + this.mClocksOrderSetupList + " / " + this.mClocksSetupList);
            return -1;
        }
    }

    /**
     * A null clock falls back to the idle clock on the next bind; rows redraw only when the
     * adapter is notified.
     */
    public void setSelectedClock(ClocksSetup clock) {
        this.mSelectedClock = clock;
    }

    /**
     * Moves the first entry with this package name to row 0 and keeps the others in order. It
     * changes the shared order list in place, pkgName must not be null, and rows are not refreshed
     * here.
     */
    public void setClockFirstPosition(String pkgName) {
        WFLog.i(TAG, "setClockFirstPosition() - pkgName : " + pkgName);

        for(int i = 0; i < this.mClocksOrderSetupList.size(); ++i) {
            ClocksOrderSetup temp = this.mClocksOrderSetupList.get(i);
            // The loop stops right after the move; continuing would walk a list whose entries have
            // shifted.
            if(pkgName.equals(temp.getPackageName())) {
                this.mClocksOrderSetupList.remove(i);
                this.mClocksOrderSetupList.add(0, temp);
                break;
            }
        }

    }

    /**
     * Takes the list by reference. Item count and row mapping use it from the next layout, and no
     * notification is sent here.
     */
    public void setClocksOrderSetupList(List<ClocksOrderSetup> clocksOrderSetupList) {
        WFLog.i(TAG, "setClocksOrderSetupList()");
        this.mClocksOrderSetupList = clocksOrderSetupList;
    }


    /**
     * The flag is read at bind time for the row's clickable state and again inside each click, so
     * turning it off blocks clicks on rows already bound.
     */
    public void setClickable(boolean clickable) {
        WFLog.i(TAG, "setClickable :: " + clickable);
        isClickable = clickable;
    }

    public void setItemClick(WatchFaceListAdapter.onItemClick itemClick) {
        WFLog.i(TAG, "setItemClick : " + itemClick);
        this.itemClick = itemClick;
    }

    /**
     * Receives the clicked view and the order-list row captured when that row was bound.
     */
    public interface onItemClick {
        public void onClick(View v, int position);
    }


    /**
     * One instance is created per bind and carries that bind's position.
     */
    private class onItemOnClickListener implements View.OnClickListener {
        int position;

        public onItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if(!isClickable) {
                WFLog.i(TAG,"onItemOnClickListener isClickable is false");
                return;
            }
            WFLog.i(TAG,"onItemOnClickListener onClicked");
            // Without a registered callback, a click does nothing beyond the log.
            if(itemClick != null) {
                itemClick.onClick(v, position);
            }
        }
    }
}
