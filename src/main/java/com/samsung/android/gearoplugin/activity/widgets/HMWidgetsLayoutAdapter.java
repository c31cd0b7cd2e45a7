/*
 * Shows the watch's widgets in a RecyclerView with two sections, each under a header row: widgets
 * loaded on the watch (isLoaded == 1) and widgets not yet added. widgetOrderList and mAppIconsList
 * are parallel lists that share indices, and the added entries are expected to come first, so the
 * counts from calculateSize map adapter positions to list indices. The add and delete listeners
 * change both lists, recount, and post notifyDataSetChanged after 200 ms. Drag reordering through
 * ItemTouchHelperAdapter swaps rows only inside the added section, and drop sets isOrderChanged
 * and logs the move. setMyAppsList replaces the data, clears isOrderChanged, recounts and reloads
 * the icons.
 */
package com.samsung.android.gearoplugin.activity.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.ItemTouchHelperAdapter;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Implements ItemTouchHelperAdapter so a touch helper can report moves and drops back to this
 * adapter.
 */
public class HMWidgetsLayoutAdapter extends RecyclerView.Adapter<HMWidgetsRecyclerViewHolder> implements
        ItemTouchHelperAdapter {
    private static final String TAG = HMWidgetsLayoutAdapter.class.getSimpleName();
    /**
     * Cap on added widgets: at this count bound add buttons are dimmed and disabled, and a click
     * shows a toast instead of adding.
     */
    private static final int MAX_NUMBER_OF_WIDGETS = 15;
    /**
     * Static, so every instance shares these counters; the constructor resets them, and row layout
     * and section boundaries are read from them.
     */
    public static int numaddedWidgets;
    private static int numNotaddedWidgets;
    private static int numTotalWidgets;
    private Context mContext = null;
    /**
     * Added entries are expected before not-added ones, because getItemViewType places the second
     * header right after numaddedWidgets items.
     */
    private ArrayList<WidgetOrderList> widgetOrderList = null;
    private ArrayList<MyWidgetsSetup> myWidgetsSetupList = null;
    /**
     * Parallel to widgetOrderList: the icon for the entry at index i is at index i, so every
     * insert, remove and swap is applied to both lists.
     */
    private ArrayList<Drawable> mAppIconsList = null;
    private HMWidgetsLayout mHMWidgetsLayout;
    private RecyclerView recyclerView;
    /**
     * Per package, true when more than one setup entry has that package; such rows show the app
     * name with the widget name as subtext.
     */
    private HashMap<String, Boolean> isMultipleWidget = new HashMap<>();
    /**
     * Accessibility text for the add and delete buttons, built once as "<action>, <button>" from
     * string resources.
     */
    private StringBuilder addIconDesc;
    private StringBuilder deleteIconDesc;
    /**
     * Set by add, delete and drop; cleared by setMyAppsList when new data arrives.
     */
    private boolean isOrderChanged;

    public HMWidgetsLayoutAdapter(Context context, ArrayList<WidgetOrderList> widgetOrderList1, HMWidgetsLayout hmWidgetsLayout1, ArrayList<MyWidgetsSetup> myWidgetsSetupList1, RecyclerView rv) {
        Log.i(TAG, "HMWidgetsLayoutAdapter() - Constructor");
        // calculateSize only increments, so the static counters must be zeroed here or they would
        // carry counts from an earlier instance.
        numaddedWidgets = 0;
        numNotaddedWidgets = 0;
        numTotalWidgets = 0;
        mContext = context;
        mHMWidgetsLayout = hmWidgetsLayout1;
        myWidgetsSetupList = myWidgetsSetupList1;
        // The first sighting of a package stores false and any later one overwrites it with true;
        // for example two widgets from one package give true.
        for (MyWidgetsSetup w : myWidgetsSetupList1) {
            String packageName = w.getmPackageName();
            if (isMultipleWidget.containsKey(packageName)) {
                isMultipleWidget.put(packageName, true);
            } else {
                isMultipleWidget.put(packageName, false);
            }
        }
        widgetOrderList = widgetOrderList1;
        recyclerView = rv;
        // Both calls read widgetOrderList, so it has to be assigned before them.
        saveAppsIcons();
        calculateSize();
        addIconDesc = new StringBuilder();
        addIconDesc.append(mContext.getResources().getString(R.string.menu_add));
        addIconDesc.append(", ");
        addIconDesc.append(mContext.getResources().getString(R.string.button));
        deleteIconDesc = new StringBuilder();
        deleteIconDesc.append(mContext.getResources().getString(R.string.menu_delete_title));
        deleteIconDesc.append(", ");
        deleteIconDesc.append(mContext.getResources().getString(R.string.button));
    }

    public boolean isOrderChanged() {
        return isOrderChanged;
    }

    public void setOrderChanged(boolean orderChanged) {
        isOrderChanged = orderChanged;
    }

    /**
     * Adds to the counters without resetting them, so every caller zeroes numaddedWidgets and
     * numNotaddedWidgets first. For isLoaded values 1, 1, 2 the result is 2 added and 1 not added.
     */
    private void calculateSize() {
        for (int i = 0; i < widgetOrderList.size(); i++) {
            if (widgetOrderList.get(i).getIsLoaded() == 1) {
                // count widgets shown on the watch.
                numaddedWidgets++;
            } else {
                // count widgets not yet added.
                numNotaddedWidgets++;
            }
        }
        numTotalWidgets = numNotaddedWidgets + numaddedWidgets;
        Log.d(TAG, "numaddedWidgets " + numaddedWidgets + " numNotaddedWidgets " + numNotaddedWidgets);
    }

    @Override
    public HMWidgetsRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == HMWidgetsRecyclerViewHolder.TYPE_ADDED_WIDGETS_HEADER || viewType ==
                HMWidgetsRecyclerViewHolder.TYPE_NOT_ADDED_WIDGETS_HEADER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.widget_header, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_widget_layout, parent, false);
        }
        return new HMWidgetsRecyclerViewHolder(itemView, mHMWidgetsLayout, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Adapter positions include both headers; with 3 added widgets, position 0 is the first
        // header, 1 to 3 are added items, 4 is the second header, and 5 onward are not-added
        // items.
        if (position == 0) {
            return HMWidgetsRecyclerViewHolder.TYPE_ADDED_WIDGETS_HEADER;
        } else if (position == numaddedWidgets + 1) {
            return HMWidgetsRecyclerViewHolder.TYPE_NOT_ADDED_WIDGETS_HEADER;
        }
        return HMWidgetsRecyclerViewHolder.TYPE_ITEM;
    }


    @Override
    public void onBindViewHolder(HMWidgetsRecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == HMWidgetsRecyclerViewHolder.TYPE_ADDED_WIDGETS_HEADER) {
            // The header shows the current added count against the fixed maximum of 15.
            String headerText = String.format(mContext.getResources().getString(R.string.widgets_now_on_gear), numaddedWidgets, MAX_NUMBER_OF_WIDGETS);
            Log.d(TAG, "onBindViewHolder headerText: " + headerText);
            holder.headertv.setText(headerText);
            // The added-section header is hidden when no widget is added.
            if (numaddedWidgets == 0) {
                holder.layout_hide();
            } else {
                holder.layout_show();
            }
            return;
        } else if (getItemViewType(position) == HMWidgetsRecyclerViewHolder.TYPE_NOT_ADDED_WIDGETS_HEADER) {
            holder.headertv.setText(R.string.widgets_add_text);
            return;
        }
        // Converts the adapter position to a list index by subtracting one header for the added
        // section and two for the rest; with 3 added, position 5 becomes index 3, the first
        // not-added entry.
        if (position == 0 || position == numaddedWidgets + 1) {
            return;
        } else if (position < numaddedWidgets + 1) {
            position--;
        } else if (position > numaddedWidgets + 1) {
            position = position - 2;
        }

        // Picks the row background by its place in its section: a lone row gets all corners
        // rounded, the first of several gets a top-rounded shape, the last a bottom-rounded one,
        // and the rest a plain shape. The divider is hidden on rows that end a section.
        if ((numaddedWidgets == 1 && position == 0) || (numNotaddedWidgets == 1 && position == numaddedWidgets)) {
            holder.viewItem.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
            holder.itemDivider.setVisibility(View.GONE);
        } else if ((numaddedWidgets > 1 && position == 0 ) ||
                (numNotaddedWidgets > 1 && position == numaddedWidgets)) {
            holder.viewItem.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
            holder.itemDivider.setVisibility(View.VISIBLE);
        } else if (position == numaddedWidgets - 1 || position == (numaddedWidgets + numNotaddedWidgets - 1)) {
            holder.viewItem.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.viewItem.setBackgroundResource(R.drawable.list_ripple_effect);
            holder.itemDivider.setVisibility(View.VISIBLE);
        }
        holder.viewItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Bounds checks keep a bind from failing when the list has fewer entries than the computed
        // index.
        if (widgetOrderList != null && widgetOrderList.size() > position && widgetOrderList.get(position) != null) {
            if ((mAppIconsList != null) && (mAppIconsList.size() > position)) {
                holder.appImage.setImageDrawable(mAppIconsList.get(position));
            }
            holder.downloadAppImage.setVisibility(View.GONE);
            holder.appName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            holder.appImage.setVisibility(View.VISIBLE);
            try {
                if (mAppIconsList != null)
                    holder.appImage.setImageDrawable(mAppIconsList.get(position));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            String widgetID = widgetOrderList.get(position).getWidgetID();
            // Each setup entry whose class name equals the widget ID sets the label, so with
            // several matches the last one wins. A null package skips the map lookup and shows the
            // widget name alone.
            for (MyWidgetsSetup item : myWidgetsSetupList) {
                Log.d(TAG, "MyWidgetsSetup getmClassName: " + item.getmClassName() + " widgetID: " + widgetID +
                        " item.getmWidgetName(): " + item.getmWidgetName() + " item.getmAppName(): " + item.getmAppName());
                if (item.getmClassName().equals(widgetID)) {
                    if (item.getmPackageName() != null && isMultipleWidget.get(item.getmPackageName())) {
                        holder.appName.setText(item.getmAppName());
                        holder.appName.setSubText(item.getmWidgetName());
                        holder.appName.setSubTextVisibility(View.VISIBLE);
                    } else {
                        holder.appName.setText(item.getmWidgetName());
                        holder.appName.setSubTextVisibility(View.GONE);
                    }
                }
            }
            // Added rows get a delete button and show a drag handle only when there are at least
            // two added rows to reorder.
            if (widgetOrderList.get(position).getIsLoaded() == 1) {
                // For widgets that are added
                holder.addIcon.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                if (numaddedWidgets > 1) // More than 1 item
                    holder.itemDragHandle.setVisibility(View.VISIBLE);
                else
                    holder.itemDragHandle.setVisibility(View.GONE);
                // The listener keeps the entry itself, not just the index, because the list can
                // shift between binding and the click.
                holder.deleteIcon.setOnClickListener(new DeleteOnClickListener(mContext, position));
            } else {
                // For non-added widgets
                holder.addIcon.setVisibility(View.VISIBLE);
                // At the cap the add button stays visible but is disabled and shown at 40%
                // opacity.
                if (numaddedWidgets >= MAX_NUMBER_OF_WIDGETS) {
                    holder.addIcon.setEnabled(false);
                    holder.addIcon.setAlpha(0.4f);
                } else {
                    holder.addIcon.setEnabled(true);
                    holder.addIcon.setAlpha(1.0f);
                }
                holder.deleteIcon.setVisibility(View.GONE);
                holder.itemDragHandle.setVisibility(View.GONE);
                holder.addIcon.setOnClickListener(new AddOnClickListener(mContext, position));
            }
            holder.addIcon.setContentDescription(addIconDesc.toString());
            holder.deleteIcon.setContentDescription(deleteIconDesc.toString());
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the section headers.
        return widgetOrderList.size() + 2; // count + 2 header
    }

    /**
     * Clears the list passed in by the caller, since the field holds that same reference. After
     * this, getItemCount dereferences a null list, so the adapter must not be used again.
     */
    public void destroyAdapter() {
        Log.i(TAG,"destroyAdapter()");
        mContext = null;
        widgetOrderList.clear();
        widgetOrderList = null;
        mAppIconsList.clear();
        mAppIconsList = null;
        System.gc();
    }

    /**
     * Replaces the data and rebuilds counts and icons but does not notify the view; the caller
     * triggers the refresh.
     */
    public void setMyAppsList(ArrayList<WidgetOrderList> list) {
        Log.i(TAG, "setMyAppsList isOrderChanged: " + isOrderChanged + " -> " + !isOrderChanged);
        isOrderChanged = false;
        widgetOrderList = list;
        numaddedWidgets = 0;
        numNotaddedWidgets = 0;
        calculateSize();
        saveAppsIcons();
    }

    /**
     * For each entry, requests "<widgetID>.png" for the current device from HostManagerInterface,
     * copies the bytes to a file and decodes them. A missing image gets a fixed fallback drawable,
     * so the icon list keeps the same length as widgetOrderList.
     */
    private void saveAppsIcons() {
        Log.i(TAG, "saveClockIcons()");
        if (mAppIconsList != null) {
            mAppIconsList.clear();
            mAppIconsList = null;
            System.gc();
        }
        mAppIconsList = new ArrayList<>();
        if (widgetOrderList != null) {
            int count = widgetOrderList.size();
            Log.d(TAG, "saveAppsIcons() widgetOrderList count = " + count);
            for (int i = 0; i < count; i++) {
                String imgFileName = widgetOrderList.get(i).getWidgetID() + ".png";
                Log.d(TAG, "saveAppsIcons imgFileName: " + imgFileName + " getWidgetID: " + widgetOrderList.get(i).getWidgetID());
                if ((null != imgFileName)) {
                    byte[] imageData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                    if (imageData != null) {
                        HostManagerUtils.copyAppImageFile(mContext, imgFileName, imageData);
                        Bitmap integratedIcon = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        BitmapDrawable d = new BitmapDrawable(mContext.getResources(), integratedIcon);
                        mAppIconsList.add(d);
                    } else {
                        Log.d(TAG, "imageData is null for: " + imgFileName);
                        mAppIconsList.add(mContext.getResources().getDrawable(R.drawable.gm_home_shealth));
                    }
                }
            }
        }
        if (mAppIconsList != null) {
            Log.d(TAG, "saved icon list size() " + mAppIconsList.size());
        }
    }

    /**
     * Adding copies the not-added entry to the end of the added section; the original stays listed
     * unless its setup entry has reached its max count.
     */
    private class AddOnClickListener implements View.OnClickListener {
        private Context context;
        private int position; //this is the position that col view is in recyclerview
        private WidgetOrderList entry;

        public AddOnClickListener(Context c, int pos) {
            context = c;
            position = pos;
            entry = widgetOrderList.get(pos);
        }

        @Override
        public void onClick(View view) {
            // indexOfEntry matches by reference, so a click on a row whose entry has already been
            // removed returns -1 and is ignored.
            position = indexOfEntry(entry);
            if (position < 0) {
                return;
            }
            Log.i(TAG, "AddOnClickListener - mPosition: " + position);
            SALogUtil.insertSALog("665", 6629L, "Add");
            HostManagerUtils.updateWidgetPreference(mContext, "isWidgetListChanged", false);

            MyWidgetsSetup item = null;
            // Recounts before checking the cap, because the static counters may be out of date.
            numaddedWidgets = 0;
            numNotaddedWidgets = 0;
            calculateSize();
            // The check passes for 14 or fewer added widgets, so at 15 the add is refused with a
            // toast.
            if (numaddedWidgets > MAX_NUMBER_OF_WIDGETS - 1) {
                Log.d(TAG, "max number of widgets reached.");
                String toast = String.format(mContext.getString(R.string.max_number_widgets), MAX_NUMBER_OF_WIDGETS);
                Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
                return;
            }

            // Raises the in-use count on every matching setup entry; the last match is kept for
            // the max-count check and logging.
            for (MyWidgetsSetup item1 : myWidgetsSetupList) {
                if (item1.getmClassName().equals(widgetOrderList.get(position).getWidgetID())) {
                    Log.d(TAG, "AddOnClickListener matched: " + item1.getmClassName());
                    item1.setmCurrentCount(item1.getmCurrentCount() + 1);
                    item = item1;
                }
            }
            // The copy gets order numaddedWidgets + 1 and isLoaded 1, and is inserted at index
            // numaddedWidgets. With 2 added and the source at index 4, the copy goes to index 2
            // and the source shifts to index 5, which is position + 1.
            WidgetOrderList obj = new WidgetOrderList(widgetOrderList.get(position).getPackageName(),
                    widgetOrderList.get(position).getWidgetID(), widgetOrderList.get(position).getUID(),
                    numaddedWidgets + 1, 1);
            Log.d(TAG, "AddOnClickListener order: " + numaddedWidgets);
            widgetOrderList.add(numaddedWidgets, obj);
            // The icon argument is read before the insert, and position is at least
            // numaddedWidgets, so this duplicates the source's icon.
            mAppIconsList.add(numaddedWidgets, mAppIconsList.get(position));
            // A max count of 0 means no limit; once the limit is reached, the shifted source entry
            // is removed from the not-added section.
            if (item != null && item.getmMaxCount() != 0 && item.getmMaxCount() <= item.getmCurrentCount()) {
                //the item removed from the not showing list,
                Log.d(TAG, "Going to remove from the Not Showing list");
                widgetOrderList.remove(position + 1);
                mAppIconsList.remove(position + 1);
            }
            if (item != null) {
                String widgetNameToLog = item.getmWidgetName();
                LoggerUtil.insertLog(mContext, "W700", widgetNameToLog);
            }
            numaddedWidgets = 0;
            numNotaddedWidgets = 0;
            calculateSize();
            // Both tasks run on this thread's Looper after 200 ms: one refreshes all rows, the
            // other scrolls up to the end of the added section when the first fully visible row
            // lies below it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HMWidgetsLayoutAdapter.this.notifyDataSetChanged();

                }
            }, 200);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItem > numaddedWidgets)
                        recyclerView.smoothScrollToPosition(numaddedWidgets);
                }
            }, 200);
            isOrderChanged = true;
        }
    }

    /**
     * Deleting removes the entry from the added section and, when it is no longer listed among
     * not-added widgets, puts it back there in sorted order.
     */
    private class DeleteOnClickListener implements View.OnClickListener {
        private Context context;
        private int position;
        private WidgetOrderList entry;

        public DeleteOnClickListener(Context c, int pos) {
            context = c;
            position = pos;
            entry = widgetOrderList.get(pos);
        }

        /**
         * Prefers the widget name and falls back to the app name when it is empty; returns null
         * when no setup entry matches.
         */
        private String getWidgetNameFromWidgetSetupXML(String WidgetID) {
            String widgetName = null;
            for (MyWidgetsSetup item : myWidgetsSetupList) {
                if (item.getmClassName().equals(WidgetID)) {
                    if (item.getmWidgetName() != null && !item.getmWidgetName().equals(""))
                        widgetName = item.getmWidgetName();
                    else
                        widgetName = item.getmAppName();
                    return widgetName;
                }
            }
            return widgetName;
        }

        private String getAppNameFromWidgetSetupXML(String WidgetID) {
            String appName = null;
            for (MyWidgetsSetup item : myWidgetsSetupList) {
                if (item.getmClassName().equals(WidgetID)) {
                    appName = item.getmAppName();
                    return appName;
                }
            }
            return appName;
        }

        @Override
        public void onClick(View view) {
            position = indexOfEntry(entry);
            // Ignores stale clicks and entries that are not in the added section.
            if (position < 0 || entry.getIsLoaded() != 1) {
                return;
            }
            SALogUtil.insertSALog("665", 6628L, "Remove");
            Log.i(TAG, "DeleteOnClickListener - mPosition: " + position);
            HostManagerUtils.updateWidgetPreference(mContext, "isWidgetListChanged", false);
            MyWidgetsSetup item = null;
            for (MyWidgetsSetup item1 : myWidgetsSetupList) {
                if (item1.getmClassName().equals(widgetOrderList.get(position).getWidgetID())) {
                    Log.d(TAG, "DeleteOnClickListener matched: " + item1.getmClassName());
                    item = item1;
                }
            }
            numaddedWidgets = 0;
            numNotaddedWidgets = 0;
            calculateSize();
            if (item != null) {
                // The search starts at the first not-added index and moves past entries whose app
                // name sorts before this one, ignoring case. On an equal app name it moves past
                // widget names that sort before. For example, with not-added apps Alarm and
                // Weather, deleting Music stops at Weather's index.
                int orderPosition = numaddedWidgets;
                String Appname = item.getmAppName();
                String WidgetName = null;
                if (item.getmWidgetName() != null && !item.getmWidgetName().equals(""))
                    WidgetName = item.getmWidgetName();
                else
                    WidgetName = item.getmAppName();

                // find the sorted insert position among the not added widgets, by app name and then widget name
                for (int k = orderPosition; k < widgetOrderList.size(); k++) {
                    if (Appname.compareToIgnoreCase(getAppNameFromWidgetSetupXML(widgetOrderList.get(orderPosition).getWidgetID())) == 0) {
                        while (orderPosition < widgetOrderList.size()) {
                            if (WidgetName.compareToIgnoreCase(getWidgetNameFromWidgetSetupXML(widgetOrderList.get(orderPosition).getWidgetID())) > 0) {
                                orderPosition++;
                            } else {
                                break;
                            }
                        }
                        break;
                    } else if (Appname.compareToIgnoreCase(getAppNameFromWidgetSetupXML(widgetOrderList.get(orderPosition).getWidgetID())) > 0) {
                        orderPosition++;
                    } else {
                        break;
                    }
                }
                Log.d(TAG, "insertPosition value: " + orderPosition);
                // Only at the max count is the entry missing from the not-added list, so only then
                // is it reinserted with isLoaded 2. The insert index is at least numaddedWidgets,
                // which is greater than position, so the removal below still hits the original
                // row.
                if (item.getmMaxCount() != 0 && item.getmMaxCount() <= item.getmCurrentCount()) {
                    //the item goes back into the not showing list
                    Log.d(TAG, "DeleteOnClickListener going to add in the list");
                    widgetOrderList.add(orderPosition, widgetOrderList.get(position));
                    mAppIconsList.add(orderPosition, mAppIconsList.get(position));
                    widgetOrderList.get(orderPosition).setIsLoaded(2);
                }
                // The in-use count is tracked only for limited widgets.
                if (item.getmMaxCount() != 0) {
                    item.setmCurrentCount(item.getmCurrentCount() - 1);
                }
                widgetOrderList.remove(position);
                mAppIconsList.remove(position);

                if (WidgetName != null) {
                    String widgetNameToLog = WidgetName;
                    LoggerUtil.insertLog(mContext, "W701", widgetNameToLog);
                }

                numaddedWidgets = 0;
                numNotaddedWidgets = 0;
                calculateSize();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HMWidgetsLayoutAdapter.this.notifyDataSetChanged();
                    }
                }, 200);
                isOrderChanged = true;
            }
        }

    }

    /**
     * Compares references, not contents, so the copy made by an add is a separate entry from its
     * source.
     */
    private int indexOfEntry(WidgetOrderList entry) {
        for (int i = 0; i < widgetOrderList.size(); i++) {
            if (widgetOrderList.get(i) == entry) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onItemMove(int fromPos, int toPos) {
        if (((fromPos > 0) && (toPos > 0)) && (toPos < (numaddedWidgets + 1))) {
            int from = fromPos - 1; // for header.
            int to = toPos - 1; // for header.
            Collections.swap(widgetOrderList, from, to);
            Collections.swap(mAppIconsList, from, to);
            notifyItemMoved(from + 1, to + 1);
        }
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        widgetOrderList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void drop(int dragFrom, int dragTo) {
        Log.d(TAG, "Reorder :: onDrop dragFrom: " + dragFrom + " to " + dragTo);
        // Any drop to a different position marks the order as changed. A drop back to its own
        // position keeps the flag as it was.
        isOrderChanged = isOrderChanged || dragFrom != dragTo;
        SALogUtil.insertSALog("665", 6627L, "Done");
        HostManagerUtils.updateWidgetPreference(mContext, "isWidgetListChanged", false);

        // The full refresh is posted so it runs after the touch helper's drop callback finishes.
        recyclerView.post(
                () -> notifyDataSetChanged()
        );
        MyWidgetsSetup item = null;
        if (widgetOrderList != null) {
            // dragTo - 1 removes the header offset to find the widget now at the drop position,
            // whose name is logged.
            String widgetID = widgetOrderList.get(dragTo - 1).getWidgetID();
            for (MyWidgetsSetup item1 : myWidgetsSetupList) {
                if (item1.getmClassName().equals(widgetID)) {
                    Log.d(TAG, "Reorder :: onDrop item matched: " + item1.getmClassName());
                    item = item1;
                    break;
                }
            }
            if (item != null) {
                String widgetNameToLog = item.getmWidgetName();
                LoggerUtil.insertLog(mContext, "W702", widgetNameToLog);
            }
        } else {
            Log.d(TAG, "drop widgetOrderList is NULL!!");
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when rows move.
        return position;
    }
}
