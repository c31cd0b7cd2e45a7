/*
 * Holds the app list shown for reordering and a flat list of slots that the paged grid reads by
 * page and index. initAppListData fetches and filters the apps for the current device and puts a
 * "Recent app" entry in front. It then fixes the page size and builds one linked slot per app,
 * with arrow slots at page edges when add-more mode is on. Dragging moves linked slots within the
 * flat list through switchInMyAppSetups, which sets a changed flag, and getMyAppSetups then
 * reports apps in slot order. The single instance lives in a static field until onDestroyActivity
 * drops it.
 */
package com.samsung.android.gearoplugin.activity.reorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;

import java.util.ArrayList;
import java.util.List;

public class ReorderManager {
    private static final String TAG = "Reorder:" + "ReorderManager";
    private static ReorderManager mDraggableManager = null;
    /**
     * Static and overwritten by every getInstance call, so instance methods use the most recently
     * passed context.
     */
    private static Context mContext;
    /**
     * Apps after filtering, with the "Recent app" entry at index 0. Linked slots refer to entries
     * here by position, and reordering never changes this list's order.
     */
    private ArrayList<MyAppsSetup> mMyAppsSetups;
    /**
     * Flat slot list across all pages, where slot index = page * itemsPerPage + index in page.
     */
    private ArrayList<ReorderDataItem> mDataItems;
    /**
     * Set by getItemsPerPage. When true, pages reserve slots for the arrow items.
     */
    public boolean isAddMoreButtonMode = false;
    private boolean orderChanged = false;
    /**
     * Index into mDataItems of the slot being dragged, or -1 when no drag is in progress.
     */
    private int mCurrentDragIndexAll = -1;

    public int getCurrentDragIndexAll() {
        return mCurrentDragIndexAll;
    }

    public void setCurrentDragIndexAll(int currentDragIndexAll) {
        this.mCurrentDragIndexAll = currentDragIndexAll;
    }

    public void setCurrentDragIndexAllWithPageIndex(int pageNum, int pageIndex) {
        setCurrentDragIndexAll(getIndexInAllFromPage(pageNum, pageIndex));
    }

    /**
     * Stays -1 until getItemsPerPage loads it. Methods that read the field directly
     * (getIndexInAllFromPage, getDragPageNum, getDragPageIndex and getDrawableApp) need it loaded
     * first.
     */
    private int itemsPerPage = -1;
    private int numOfPages = 1;

    private ReorderManager() {
        mDataItems = new ArrayList<>();
    }

    /**
     * The next getInstance then builds a fresh instance, which reloads the page size from
     * preferences and starts with no slots.
     */
    public static synchronized void onDestroyActivity() {
        mDraggableManager = null;
    }

    public static synchronized ReorderManager getInstance(Context context) {
        mContext = context;
        Log.d(TAG, "mContext " + mContext);
        if (mDraggableManager == null) {
            mDraggableManager = new ReorderManager();
        }
        return mDraggableManager;
    }

    /**
     * Example: with 10 slots per page, page 2, index 3 maps to slot 23.
     */
    public int getIndexInAllFromPage(int page, int indexInPage) {
        return (page * itemsPerPage) + indexInPage;
    }

    /**
     * Arrow slots have no app, so they yield an empty description. The index must lie within
     * mDataItems, because List.get throws otherwise.
     */
    public String getContentDescription(int pageNum, int indexInPage) {
        int indexInAll = getIndexInAllFromPage(pageNum, indexInPage);
        ReorderDataItem reorderDataItem = mDataItems.get(indexInAll);
        if (reorderDataItem.getType() == ReorderDataItem.ReorderDataType.LINKED) {
            MyAppsSetup myAppsSetup = mMyAppsSetups.get(reorderDataItem.getLinkId());
            return myAppsSetup.getName();
        } else {
            return "";
        }
    }

    /**
     * Uses getItemsPerPage, which loads the page size on first use.
     */
    public int getIndexInPageFromAll(int indexInAll) {
        return indexInAll % getItemsPerPage();
    }

    public int getCurrentIndexInPage() {
        return getCurrentDragIndexAll() % getItemsPerPage();
    }

    public boolean isCurrentDragInPage(int pageNumber) {
        int indexInAll = getCurrentDragIndexAll();
        // Integer division gives the page: slot 23 at 10 per page is on page 2.
        int indexPage = indexInAll / getItemsPerPage();
        Log.i(TAG, "indexInAll " + indexInAll + " page " + indexPage + " pageNumber " + pageNumber);
        return indexPage == pageNumber;
    }

    public boolean isSameItem(int pageNumber, int indexInPage) {
        int dragIndexAll = getCurrentDragIndexAll();
        int indexInAll = getIndexInAllFromPage(pageNumber, indexInPage);
        return dragIndexAll == indexInAll;
    }

    public boolean isOrderChanged() {
        return orderChanged;
    }

    public void orderChangeSaved() {
        orderChanged = false;
    }

    /**
     * Moves the slot at prevIndexInAll to indexInAll by repeated swaps. Linked slots in between
     * shift one linked position toward the start, while arrow slots stay put. Example at 10 per
     * page in add-more mode (slots 0-8 apps, 9 right arrow, 10 left arrow, 11 next app): moving 7
     * to 11 swaps 7 with 8, then skips 9 and 10 and swaps 8 with 11. The dragged app ends at 11
     * and the arrows are untouched.
     */
    public synchronized boolean switchInMyAppSetups(int prevIndexInAll, int indexInAll) {
        int currentIndexInAll = prevIndexInAll;
        int targetIndexInAll = indexInAll;
        Log.i(TAG, "switch to " + targetIndexInAll);
        if (mMyAppsSetups == null || mMyAppsSetups.isEmpty()) {
            return false;
        }
        if (prevIndexInAll == -1) {
            return false;
        }
        // Set before any swap, so equal indices also count as a change and return true.
        orderChanged = true;
        int adder;
        // The direction decides whether the walk steps forward or backward through the slots.
        if (prevIndexInAll <= indexInAll) {
            adder = 1;
        } else {
            adder = -1;
        }
        while (currentIndexInAll != targetIndexInAll) {
            int nextIndex =  currentIndexInAll + adder;

            ReorderDataItem nextItem = mDataItems.get(nextIndex);
            ReorderDataItem currentItem = mDataItems.get(currentIndexInAll);
            if (currentItem.getType() == ReorderDataItem.ReorderDataType.LINKED) {
                // Skips arrow slots so they keep their positions, but stops at the target even if
                // it is an arrow.
                while (nextIndex != targetIndexInAll && nextItem.getType() != ReorderDataItem.ReorderDataType.LINKED) {
                    nextIndex += adder;
                    nextItem = mDataItems.get(nextIndex);
                }
                mDataItems.set(currentIndexInAll, nextItem);
                mDataItems.set(nextIndex, currentItem);
            }
            // When the current slot is an arrow, nothing is swapped and the walk just moves on.
            currentIndexInAll = nextIndex;
        }
        return true;
    }

    /**
     * The device's hide-apps feature flag decides which filter applies.
     */
    private ArrayList<MyAppsSetup> getDisplayAppList(ArrayList<MyAppsSetup> uniqueClockAppList, boolean hasHideFeature) {
        if(hasHideFeature){
            // Show all except hidden, notDisplay and duplicate app
            return getUnHiddenMyAppList(uniqueClockAppList);
        } else {
            // Show only supported app without duplicate app
            return getWidgetOnlySupportMyAppList(uniqueClockAppList);
        }
    }

    /**
     * Applies the type and displayable filter first, then drops entries whose hide state is set.
     */
    private ArrayList<MyAppsSetup> getUnHiddenMyAppList(ArrayList<MyAppsSetup> uniqueClockAppList) {
        Log.i(TAG, "getUnHiddenMyAppList()");
        ArrayList<MyAppsSetup> applist = getWidgetOnlySupportMyAppList(uniqueClockAppList);
        ArrayList<MyAppsSetup> unHiddenList = new ArrayList<>();
        final ArrayList<MyAppsSetup> appsSetups = applist;
        for (MyAppsSetup data : appsSetups) {
            if (data != null) {
                if (!data.getHideState()) {
                    if (!data.isNotDisplayable()) {
                        unHiddenList.add(data);
                    }
                } else {
                    Log.i(TAG, data.getName()+" is Hidden");
                }
            }
        }
        return unHiddenList;
    }

    public ReorderDataItem getReorderItemAt(int pageNumber, int indexInPage) {
        int indexInAll = getIndexInAllFromPage(pageNumber, indexInPage);
        return getReorderItemAt(indexInAll);
    }

    /**
     * Returns null for out-of-range slots instead of throwing.
     */
    public ReorderDataItem getReorderItemAt(int indexInAll) {
        if (indexInAll >= 0 && indexInAll < mDataItems.size()) {
            return mDataItems.get(indexInAll);
        } else {
            return null;
        }
    }

    /**
     * Page and in-page index of the dragged slot: slot 23 at 10 per page gives page 2, index 3.
     */
    public int getDragPageNum() {
        return mCurrentDragIndexAll / itemsPerPage;
    }

    public int getDragPageIndex() {
        return mCurrentDragIndexAll%itemsPerPage;
    }

    /**
     * Keeps only non-null entries whose getAppType() is false and that are displayable. Entries
     * with getAppType() true are not added to the result.
     */
    private ArrayList<MyAppsSetup> getWidgetOnlySupportMyAppList(ArrayList<MyAppsSetup> uniqueClockAppList) {
        Log.i(TAG, "getWidgetOnlySupportMyAppList()");
        ArrayList<MyAppsSetup> applist = uniqueClockAppList;
        ArrayList<MyAppsSetup> widgetOnlyList = new ArrayList<>();
        final ArrayList<MyAppsSetup> appsSetups = applist;
        for (MyAppsSetup data : appsSetups) {
            if (data != null) {
                if (data.getAppType()) {
                    String curPackageName = data.getPackageName();
                    for (MyAppsSetup data1 : appsSetups) {
                        if (data1 != null && !data1.getAppType()) {
                            String mPackageName = data1.getPackageName();
                            if (mPackageName != null && mPackageName.equals(curPackageName)) {
                                break;
                            }
                        }
                    }
                } else {
                    if (!data.isNotDisplayable()) {
                        widgetOnlyList.add(data);
                    }
                }
            }
        }
        return widgetOnlyList;
    }

    /**
     * Unlike getReorderItemAt, this has no range check, so an index outside mDataItems throws.
     */
    public synchronized Drawable getDrawableApp(Context context, int page, int indexInPage) {
        Log.i(TAG, "getCurrentPage() "+ page);
        int indexInAll = page * itemsPerPage + indexInPage;
        ReorderDataItem reorderDataItem = mDataItems.get(indexInAll);
        return reorderDataItem.getDrawable(context);
    }

    /**
     * Rebuilds everything for the current device. When the filtered list is empty, mDataItems
     * stays empty and the page size is not loaded here.
     */
    public void initAppListData() {
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        boolean hasWearableFeature = Utilities.isSupportFeatureWearable(deviceId, "support.hide.apps");
        mMyAppsSetups = HostManagerInterface.getInstance().getMyAppsSetup(deviceId);
        mMyAppsSetups = getDisplayAppList(mMyAppsSetups, hasWearableFeature);
        mDataItems.clear();
        if (mMyAppsSetups != null && !mMyAppsSetups.isEmpty()) {
            // Inserted at index 0, so it becomes the first linked slot. initReorderDataItems
            // recognizes it by this name to give it its own icon.
            MyAppsSetup myAppsSetup = new  MyAppsSetup();
            myAppsSetup.setName("Recent app");
            myAppsSetup.setPackageName("recent_app");
            myAppsSetup.setClassName("recent_app");
            mMyAppsSetups.add(0, myAppsSetup);
            Log.i(TAG,"size " + mMyAppsSetups.size());
            // Order matters. The page size and add-more flag must be set before the slots are
            // built, and the page count is taken from the built slots.
            getItemsPerPage();
            initReorderDataItems();
            getNumOfPages();
        } else {
            Log.i(TAG, "mMyAppsSetups isEmpty");
        }
    }

    /**
     * Without changes, this returns the backing list itself, not a copy. After a change, apps are
     * collected in slot order by following each linked slot's index, skipping arrows. After
     * orderChangeSaved, the backing list, which still holds the original order, is returned again.
     */
    public List<MyAppsSetup> getMyAppSetups() {
        if(!orderChanged) {
            return mMyAppsSetups == null ? new ArrayList<MyAppsSetup>() : mMyAppsSetups;
        } else {
            List<MyAppsSetup> list = new ArrayList<MyAppsSetup>();
            for (ReorderDataItem reorderDataItem : mDataItems) {
                if (reorderDataItem.getType() == ReorderDataItem.ReorderDataType.LINKED) {
                    list.add(mMyAppsSetups.get(reorderDataItem.getLinkId()));
                }
            }
            return list;
        }
    }

    /**
     * Returns the live list, so changes made by callers affect the manager.
     */
    public ArrayList<ReorderDataItem> getmDataItems() {
        return mDataItems;
    }

    public int getSize () {
        return mDataItems.size();
    }

    /**
     * Cached after the first call. The stored count for the current device is read, and a value
     * that does not parse, including null, falls back to 8. Counts below 10 turn on add-more mode
     * and add two slots per page for the arrows: 8 becomes 10, while 12 stays 12 with the mode
     * off.
     */
    public int getItemsPerPage() {
        if (itemsPerPage != -1) {
            return itemsPerPage;
        }

        int itemsPerPagePreference;
        String itemsPerPageStr = HostManagerInterface.getInstance().getPreferenceWithFilename(
                HostManagerUtils.getCurrentDeviceID(mContext), "bnr_hm_shared_preference",
                "itemsPerPage");
        Log.i(TAG, "itemsPerPage  = " + itemsPerPageStr);
        try {
            itemsPerPagePreference = Integer.parseInt(itemsPerPageStr);
        } catch (NumberFormatException e) {
            itemsPerPagePreference = 8;
            System.out.println("NumberFormatException: " + e.getMessage());
        }

        itemsPerPage = itemsPerPagePreference;
        Log.i(TAG,"itemsPerPage  = " + itemsPerPage);

        if(itemsPerPage <  10) {
            isAddMoreButtonMode = true;
            itemsPerPage += 2;
        } else {
            isAddMoreButtonMode = false;
        }
        return itemsPerPage;
    }

    public int getNumOfPages() {
        // Ceiling division: 23 slots at 10 per page gives 22 / 10 + 1 = 3, and an empty list still
        // gives 1.
        numOfPages = ((mDataItems.size() - 1) / itemsPerPage + 1);
        return numOfPages;
    }

    /**
     * In add-more mode, every page after the first starts with a left arrow, and every page but
     * the last ends with a right arrow. Trace at 10 per page: apps 0-8 fill slots 0-8 and a right
     * arrow takes slot 9. App 9 first gets a left arrow at 10, then lands at 11. The same two
     * arrow objects are shared by all pages.
     */
    public void initReorderDataItems() {
        mDataItems.clear();
        ReorderDataItem moveLeft = ReorderDataItem.getMoveLeft();
        ReorderDataItem moveRight = ReorderDataItem.getMoveRight();

        for (int i = 0; i < mMyAppsSetups.size(); i++) {
            // The move-left item takes the first slot of every page after the first
            if (isAddMoreButtonMode && mDataItems.size() % itemsPerPage == 0 && i > 0) {
                mDataItems.add(moveLeft);
            }

            ReorderDataItem linked = ReorderDataItem.getLinkedWith(i);
            MyAppsSetup myAppsSetup = mMyAppsSetups.get(i);
            Log.i(TAG, "myAppsSetup " + myAppsSetup.getName());
            String myAppImageName = myAppsSetup.getImageName();
            // Image bytes are fetched for every entry, including the Recent app one, whose icon
            // comes from a resource instead.
            byte[] image = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), myAppImageName);
            Drawable drawable;
            if ("Recent app".equals(myAppsSetup.getName())) {
                drawable = mContext.getResources().getDrawable(R.drawable.recent);
            } else {
                if (image != null) {
                    // The bytes are written to a local file before being decoded into the icon.
                    // Entries without image data get a default icon.
                    HostManagerUtils.copyAppImageFile(mContext, myAppImageName, image);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                    drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.galaxy_wearable);
                }
            }
            linked.setDrawable(drawable);
            mDataItems.add(linked);

            // The move-right item takes the last slot of a page, unless this was the last app
            if (isAddMoreButtonMode && (mDataItems.size() + 1) % itemsPerPage == 0 && i != mMyAppsSetups.size() - 1) {
                mDataItems.add(moveRight);
            }
        }
    }
}
