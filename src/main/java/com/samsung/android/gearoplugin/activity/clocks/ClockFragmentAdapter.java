/*
 * Feeds a ClockGridView with clock tiles, each built from a ClocksSetup and its preview Bitmap;
 * the two lists must stay index-aligned. On WC1 devices a grid position indexes the setup list
 * directly. On other devices the order list decides how many tiles there are and in what order,
 * and each position is mapped to a setup index through package names in mClocksSetupMap. getView
 * reuses recycled views, sends clicks back to the grid as item clicks and highlights the selected
 * or idle clock. The action menu type and the AOD popup flag are static, so every adapter instance
 * shares them.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.samsung.android.gearoplugin.utils.RecyclingImageView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

//base adapter for Clock Fragments.
public class ClockFragmentAdapter extends BaseAdapter {
    private static final String TAG = ClockFragmentAdapter.class.getSimpleName();
    /**
     * Action menu modes, kept in the static currentActionMenuType that all adapter instances
     * share.
     */
    public enum ActionMenuTYPE {
        SORT_BY,
        DEFAULT,
    }
    private Context mContext = null;
    /**
     * Resolved once at construction and used only to check whether the sort-by-recent feature is
     * supported.
     */
    private String mDeviceId = null;
    private boolean mIsWC1 = false; //Flag representing whether the device is WC1 or not.

    //Clock data.
    private ArrayList<ClocksSetup> mClocksSetupList = null; //Clock Code,ClassName,settings are provided by this variable.
    /**
     * Must have the same size as mClocksSetupList; getView leaves the tile unbound when the sizes
     * differ.
     */
    private ArrayList<Bitmap> mBitmapList = null; // Clock Preview Images are stored inside this variable.
    private ArrayList<ClocksOrderSetup> mClocksOrderSetupList = null;//clock order code is stored in this variable
    private boolean mIsCreateMenu = false; //Flag indicating whether type of this fragment is (Downloaded Clocks Fragment and Create Clock Fragment) or Clock List Fragment.(mIsCreateMenu=false for Clock List)
    private LayoutInflater mLayoutInflater = null;
    /**
     * Set only by the reorder constructor; while null, getView skips the layout callback, the drag
     * listener and the selection content description.
     */
    private ClockListFragment mClockListFragment = null;
    private boolean isSortbySupported = false;

    private static ActionMenuTYPE currentActionMenuType = ActionMenuTYPE.DEFAULT;
    private static boolean mIsWatchAODHelpPopupShown = false; //Flag indicating status whether AOD guide popup has been shown.
    /**
     * Key order follows the setup list, so a key's position equals its list index as long as
     * package names are unique.
     */
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap = null; //Maps package names to clock setups, in clock setup list order.
    /**
     * When null, getView falls back to the idle clock from ClockUtils to decide which tile is
     * highlighted.
     */
    private ClocksSetup mSelectedClock = null;
    private int counter;

    /**
     * Constructor used when clocks can be reordered; it also takes the order list and the owning
     * ClockListFragment.
     */
    public ClockFragmentAdapter(Context context, ArrayList<ClocksSetup> list, ArrayList<Bitmap> bitmapList, ArrayList<ClocksOrderSetup> orderList,
                                boolean isCreateMenu, ClockListFragment clockListFragment) {
        WFLog.i(TAG, "ClockFragmentAdapter() - Constructor, support clock reorder.");
        this.mContext = context;
        this.mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        this.mIsWC1 = ClockUtils.isWC1(mContext);
        this.isSortbySupported = ClockUtils.isSortbyRecentFeatureSupported(context, mDeviceId);
        // The map must exist before setClocksSetupList runs, because that method only fills it
        // when it is non-null.
        this.mClocksSetupMap = new LinkedHashMap<String, ClocksSetup>();
        setClocksSetupList(list);
        // bitmapList must be non-null, since setClocksBitmaps logs its size.
        setClocksBitmaps(bitmapList);
        this.mClocksOrderSetupList = orderList;
        this.mIsCreateMenu = isCreateMenu;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mClockListFragment = clockListFragment;

        // Overwrites the static flag from stored settings, so the latest constructed adapter sets
        // the value every instance sees.
        if (!mIsWC1)
            mIsWatchAODHelpPopupShown = ClockUtils.getAODPopUpShownValue(mContext);

    }

    /**
     * Constructor without reordering; the order list and fragment stay null, so on non-WC1 devices
     * getCount returns 0 until setClocksOrderSetupList is called.
     */
    public ClockFragmentAdapter(Context context, ArrayList<ClocksSetup> list, ArrayList<Bitmap> bitmapList, boolean isCreateMenu) {
        WFLog.i(TAG, "ClockFragmentAdapter() - Constructor, no support clock reorder.");
        counter = 0;
        this.mContext = context;
        this.mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        this.mIsWC1 = ClockUtils.isWC1(mContext);
        this.isSortbySupported = ClockUtils.isSortbyRecentFeatureSupported(context, mDeviceId);
        this.mClocksSetupMap = new LinkedHashMap<String, ClocksSetup>();
        setClocksSetupList(list);
        setClocksBitmaps(bitmapList);
        this.mIsCreateMenu = isCreateMenu;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (!mIsWC1)
            mIsWatchAODHelpPopupShown = ClockUtils.getAODPopUpShownValue(mContext);
    }

    private static class ViewHolder {
        private FrameLayout mClockItemBG;  // clock grid item Background view.
        private ImageView mClockItemSelected; // clock grid item Background view selected image.
        private ImageView mClockItemImage; // clock grid item preview image.
        private TextView mClockItemName; // clock grid item Name text view.
        private RecyclingImageView mClockAODStatusButton;
    }
    @Override
    public int getCount() {
        int length = 0;
        if (mIsWC1 == true) { //(WC1 platform) number of items in grid view is taken from Clock setup list on WC1 platform
            if (mClocksSetupList != null) {
                length = mClocksSetupList.size();
            }
        } else { //(non WC1 platform) number of items in grid view is taken from Clock order setup list on Non-WC1 platform
            if (mClocksOrderSetupList != null)
                length = mClocksOrderSetupList.size();
        }
        WFLog.i(TAG, "getCount:" + length);
        return length;
    }
    @Override
    public ClocksSetup getItem(int position) {
        WFLog.i(TAG, "getItem(" + position + ") : " + mClocksSetupList.get(position));
        return mClocksSetupList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ClocksSetup clocksSetup = null;
        ViewHolder viewHolder = null;
        // The first inflation caches child views in a ViewHolder stored as the view's tag;
        // recycled views reuse it instead of calling findViewById again.
        if( convertView == null  ) {
            WFLog.w(TAG, "getView() - convertView is null position :" + position);
            convertView = mLayoutInflater.inflate(R.layout.item_clock_gridview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mClockItemBG = (FrameLayout) convertView.findViewById(R.id.clock_grid_item_frame_layout);
            viewHolder.mClockItemSelected = (ImageView) convertView.findViewById(R.id.clock_grid_item_imageview_overlay);
            viewHolder.mClockItemImage = (ImageView) convertView.findViewById(R.id.clock_grid_item_imageview);
            viewHolder.mClockItemName = (TextView) convertView.findViewById(R.id.clock_grid_item_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // On a size mismatch the view is returned unbound, so a recycled view keeps whatever tile
        // it showed before.
        if (mBitmapList != null && mClocksSetupList != null && mBitmapList.size() != mClocksSetupList.size()) {
            WFLog.e(TAG, "ERROR : Bitmap size : " + mBitmapList.size() + " " + "Clock setup list size : " + mClocksSetupList.size());
            return convertView;
        }

        final View view = convertView;

        // Listeners are set again on every bind so the captured position matches this bind; the
        // parent is cast to ClockGridView, so items must sit directly inside one.
        view.setOnClickListener(new View.OnClickListener() {// forwards the click to the grid view as an item click.
            @Override
            public void onClick(View v) {
                WFLog.i(TAG, "onItemClickListener executed ");
                ClockListFragment.isLongClickOnItem = false;
                ClockListFragment.isClickOnItem = true;
                ClockGridView clkGridView = (ClockGridView) v.getParent();
                clkGridView.performItemClick(v, position, v.getId());
            }
        });

        // Long clicks are handled only on non-WC1 devices; they set the long-click flag and route
        // through the same performItemClick path as a plain click.
        if (!mIsWC1) {
            view.setOnLongClickListener(new View.OnLongClickListener() {// Handle long click event for grid item in case of phone.
                @Override
                public boolean onLongClick(View v) {
                    WFLog.i(TAG, "OnLongClickListener executed ");
                    ClockListFragment.isLongClickOnItem = true;
                    ClockGridView clkGridView = (ClockGridView) v.getParent();
                    clkGridView.performItemClick(v, position, v.getId());
                    // Returning true consumes the long click, so no plain click follows on release.
                    return true;
                }
            });
        }


        Bitmap b = null;
        // Resolves the setup and bitmap for this position: WC1 uses the position directly,
        // otherwise the order list is mapped, e.g. order [B, A] with setups [A, B] sends position
        // 0 to index 1.
        if ( mBitmapList != null && mClocksSetupList != null && !mClocksSetupList.isEmpty()) {
            if (mIsWC1 == true) {
                clocksSetup = mClocksSetupList.get(position);
                b = mBitmapList.get(position);
            } else {
                int index = getClockSetupListPosition(position);
                // A -1 index leaves clocksSetup null, so the tile keeps only the reset state
                // applied below.
                if (index != -1) {
                    clocksSetup = mClocksSetupList.get(index);
                    b = mBitmapList.get(index);
                }
            }
        }

        if (clocksSetup != null) {
            WFLog.w(TAG, "getView() - position :" + position + ", Clock info:" + clocksSetup.getPackageName() + ", Bitmap : "+ b);
        } else {
            WFLog.w(TAG, "getView() - position :" + position + ", null clocksSetup, Bitmap : "+ b);
        }



        // Resets visibility and text color first, because a recycled view may still carry the
        // selection overlay or color from another clock.
        viewHolder.mClockItemImage.setVisibility(View.VISIBLE);
        viewHolder.mClockItemName.setVisibility(View.VISIBLE);
        viewHolder.mClockItemSelected.setVisibility(View.INVISIBLE);
        viewHolder.mClockItemName.setTextColor(ContextCompat.getColor(mContext, R.color.clock_grid_item_textview_color));

        if (clocksSetup != null) {
            // Create-menu tiles get only a name and an image, with no selection, drag or
            // accessibility handling.
            if (mIsCreateMenu) {
                viewHolder.mClockItemName.setText(clocksSetup.getClockName());
                viewHolder.mClockItemImage.setImageBitmap(b);
            } else {
                // The create-clock entry, identified by its class name, gets a fixed label and
                // drawable instead of a preview.
                if (!clocksSetup.getClassName().equals("com.samsung.create-clock")) {
                    viewHolder.mClockItemName.setText(clocksSetup.getClockName());
                    viewHolder.mClockItemName.setSelected(false);
                    viewHolder.mClockItemImage.setImageBitmap(b);
                    viewHolder.mClockItemBG.setBackground(ContextCompat.getDrawable(mContext, R.drawable.xml_clock_listitem_selector));


                    // Only when binding the position equal to the last setup index, and the tab is
                    // not enabled, does this wait for the next layout and let the fragment disable
                    // the grid's children.
                    if( mClocksSetupList != null && (mClocksSetupList.isEmpty() == false )&&
                            mClockListFragment != null && (position == mClocksSetupList.size() - 1) && !ClockListFragment.isWFTabEnabled) {
                        WFLog.w(TAG, "getView() - enable layouts position : " + position + ", mClockListFragment.isWFTabEnabled: " + ClockListFragment.isWFTabEnabled);
                        final ImageView imageView = viewHolder.mClockItemImage;
                        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                WFLog.w(TAG, "enable layouts onGlobalLayout() - mClockListFragment: " + mClockListFragment);
                                // Removing the listener on its first callback makes each
                                // registration run only once.
                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);//avoid other future notifications
                                if (mClockListFragment != null) {
                                    mClockListFragment.disableClockGridViewChildren(ClockListFragment.isWFTabEnabled);
                                }
                            }
                        });
                    }

                    clocksSetup.isSupportAOD();

                    // Set watch face decoration here
                    ClocksSetup focusedClockSetupData = mSelectedClock;
                    // The highlighted clock is matched by package name, against mSelectedClock if
                    // set or else the idle clock.
                    if (focusedClockSetupData == null) {
                        focusedClockSetupData = ClockUtils.getIdleClockSetup(mContext);
                    }
                    if (focusedClockSetupData != null && focusedClockSetupData.getPackageName().equals(clocksSetup.getPackageName())) {
                        viewHolder.mClockItemSelected.setVisibility(View.VISIBLE);

                        viewHolder.mClockItemName.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_cursor_color));
                        viewHolder.mClockItemName.setSelected(true);
                        if (mClockListFragment != null) {
                            // The accessibility description depends on whether the fragment is
                            // sorted by recent use after an item click.
                            if (mClockListFragment.mIsClockItemClicked && mClockListFragment.isSortbyRecent()) {
                                viewHolder.mClockItemName.setContentDescription(String.format(mContext.getString(R.string.selected_wf_tb_string), 0, mClocksOrderSetupList.size()));
                            } else {
                                viewHolder.mClockItemName.setContentDescription(mContext.getString(R.string.selcted_idle_wf_string));
                            }
                        }
                    } else {
                        viewHolder.mClockItemName.setContentDescription(clocksSetup.getClockName());
                    }

                    if (mClockListFragment != null) {
                        // Drop events on a tile are handled by the fragment's listener, which
                        // needs the tile's background view as the target.
                        viewHolder.mClockItemBG.setOnDragListener(mClockListFragment.mOnGridItemDragListener);   // view's onDragLister. Mainly handle drop event
                    }
                } else {
                    viewHolder.mClockItemName.setText(R.string.menu_create_screen);
                    viewHolder.mClockItemName.setTextColor(ContextCompat.getColor(mContext, R.color.clock_grid_item_create_textview_color));
                    viewHolder.mClockItemImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gearmanager_watch_create));

                    viewHolder.mClockItemBG.setBackground(ContextCompat.getDrawable(mContext, R.drawable.xml_clock_listitem_selector));
                }
            }

        }
        return convertView; //return the finalized Grid view item.
    }
    /**
     * Reverse of getClockSetupListPosition: takes the package at a setup-list index and returns
     * the first order-list index with a case-insensitive match, e.g. setups [A, B] and order [b,
     * a] map 0 to 1. Returns -1 when either list is null, the position is not below the setup list
     * size, the package name is null, or nothing matches.
     */
    public int getClocksOrderSetupListPosition(int position) {
        WFLog.i(TAG, "getClocksOrderSetupListPosition() - index : " + position);
        int ret = -1;
        if (mClocksOrderSetupList != null && mClocksSetupList != null && mClocksSetupList.size() > position) {

            int index = 0;
            String targetPackageName;
            targetPackageName = mClocksSetupList.get(position).getPackageName();
            if (targetPackageName == null) {
                WFLog.e(TAG, "getClocksOrderSetupListPosition() - target package name is null");
                return -1;
            }

            for (index = 0; index < mClocksOrderSetupList.size(); index++) {
                ClocksOrderSetup clockOrderInfo = mClocksOrderSetupList.get(index);
                if (targetPackageName.equalsIgnoreCase(clockOrderInfo.getPackageName())) {
                    ret = index;
                    break;
                }
            }
            if (ret == -1) {
                WFLog.w(TAG, "getClocksOrderSetupListPosition() - cannot found packagename : " + targetPackageName);
            }
        } else {
            WFLog.e(TAG, "getClocksOrderSetupListPosition() - wrong variable : " + mClocksOrderSetupList + " / " + mClocksSetupList);
        }
        return ret;
    }

    //This method accepts View Grid Item Position to fetch Clock Setup data (Clock Code,Preview image, etc...) at given position from Clock Setup List. Fetched data is used to render Grid View.
    public int getClockSetupListPosition(int position) {
        // Maps a grid position to a setup-list index through the package name at that order-list
        // position; it returns -1 for negative positions, an empty or null order list, or a
        // package that is not in the map.
        WFLog.w(TAG, "getClockSetupListPosition() - position : " + position);
        int index = -1;
        if (position < 0)
            return -1;
        if ((mClocksOrderSetupList == null) || mClocksOrderSetupList.isEmpty()) { //return -1 in case of empty Clock Order Setup List
            WFLog.e(TAG, "getClockSetupListPosition() - mClocksOrderSetupList is null or empty");
        } else {
            String packageName = null;

            try {
                packageName = mClocksOrderSetupList.get(position).getPackageName();
            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();

                int size = mClocksOrderSetupList.size();
                for (int i = 0; i < size; i++) {
                    WFLog.e(TAG, "mClocksOrderSetupList.get(" + i + ").getPackageName() : " + mClocksOrderSetupList.get(i).getPackageName());
                }

            }

            if ((mClocksSetupList != null) && mClocksSetupMap != null && (mClocksSetupMap.containsKey(packageName))) {
                // Copies the key set into a new list on every call, so each lookup takes time
                // linear in the number of setups.
                index = new ArrayList<String>(mClocksSetupMap.keySet()).indexOf(packageName);
            }

        }
        WFLog.i(TAG, "getClockSetupListPosition() - index : " + index);
        return index;
    }
    /**
     * A null list is ignored and the previous list stays; otherwise the reference is stored and
     * the package map is rebuilt from it.
     */
    public void setClocksSetupList(ArrayList<ClocksSetup> clocksSetupList) {
        if (clocksSetupList == null) {
            WFLog.w(TAG, "setClocksSetupList() clocksSetupList is null");
            return;
        }
        WFLog.i(TAG, "setClocksSetupList() -> size() : " + clocksSetupList.size());
        this.mClocksSetupList = clocksSetupList;
        if (this.mClocksSetupMap != null) {
            this.mClocksSetupMap.clear();
            for (ClocksSetup clocksSetup: mClocksSetupList) {
                this.mClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
            }
        }
    }
    /**
     * Stores the reference; the list must match the setup list index for index.
     */
    public void setClocksBitmaps(ArrayList<Bitmap> bitmapList) {
        this.mBitmapList = bitmapList;
        WFLog.i(TAG, "setClocksBitmaps() -> Size : " + bitmapList.size());
    }
    /**
     * Passing null makes getView fall back to the idle clock for the highlight.
     */
    public void setSelectedClock(ClocksSetup clocksSetup) {
        this.mSelectedClock = clocksSetup;
    }
    /**
     * Moves the first exact, case-sensitive package match to the front and shifts earlier entries
     * down by one, e.g. [A, B, C] with C gives [C, A, B]; with no match the list is unchanged.
     */
    public void setClockFirstPosition(String pkgName) {
        WFLog.i(TAG, "setClockFirstPosition() - pkgName : " + pkgName);
        for (int i = 0; i < mClocksOrderSetupList.size(); i++) {
            ClocksOrderSetup clocksOrderSetup = mClocksOrderSetupList.get(i);
            if (pkgName.equals(clocksOrderSetup.getPackageName())) {
                mClocksOrderSetupList.remove(i);
                mClocksOrderSetupList.add(0, clocksOrderSetup);
                break;
            }
        }
    }
    /**
     * Replaces the reference; on non-WC1 devices getCount and position mapping read the new list.
     */
    public void setClocksOrderSetupList(ArrayList<ClocksOrderSetup> orderList) {
        WFLog.i(TAG, "setClocksOrderSetupList()");
        this.mClocksOrderSetupList = orderList;
    }
    private ActionMenuTYPE getCurrentActionMenuType() {
        return currentActionMenuType;
    }

    /**
     * Static setter, so the change applies to every adapter instance.
     */
    public static void setCurrentActionMenuType(ActionMenuTYPE type) {
        currentActionMenuType = type;
    }
}
