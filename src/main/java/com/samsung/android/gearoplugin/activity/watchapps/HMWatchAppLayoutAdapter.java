/*
 * Feeds a RecyclerView with a header row followed by one row per watch app, pairing each
 * MyAppsSetup entry with an icon drawable kept in a parallel list at the same index. Icons are
 * fetched as byte arrays from HostManagerInterface for the current device, copied to an app image
 * file and decoded, with a default drawable when no bytes come back. Adapter positions are one
 * ahead of list indices because of the header, so binding and moves subtract one. Drag moves
 * reorder both lists in step and cancel the layout's pending refresh runnable; drop saves the new
 * order and reposts that runnable.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.watchapps.RecyclerView.HMItemTouchHelperInterface;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;

import java.util.ArrayList;

public class HMWatchAppLayoutAdapter extends RecyclerView.Adapter<HMWatchAppsRecyclerViewHolder> implements HMItemTouchHelperInterface {
    private static final String TAG = HMWatchAppLayoutAdapter.class.getSimpleName();
    /**
     * Icon per app, kept at the same index as its entry in mWappItemsList so binding and moves can
     * use one index for both lists.
     */
    private ArrayList<Drawable> mAppIconsList = null;
    private Context mContext = null;
    private HMWatchAppsLayout mHMWatchAppsLayout;
    /**
     * Refresh task taken from the layout and posted on HMWatchAppsLayout.mHandler; drag cancels it
     * and drop reposts it.
     */
    private Runnable mRunnable;
    /**
     * Held by reference, not copied, so reordering and destroyAdapter change the caller's list
     * too.
     */
    private ArrayList<MyAppsSetup> mWappItemsList = null;

    public HMWatchAppLayoutAdapter(Context context, ArrayList<MyAppsSetup> wappItemsList, HMWatchAppsLayout watchAppsLayout) {
        Log.i(TAG, "HMWatchAppsListAdapter() - Constructor");
        this.mContext = context;
        this.mHMWatchAppsLayout = watchAppsLayout;
        this.mWappItemsList = wappItemsList;
        // saveAppsIcons must run first, because it creates mAppIconsList, which
        // saveAppReorderIcons then inserts into.
        saveAppsIcons();
        saveAppReorderIcons();
        this.mRunnable = this.mHMWatchAppsLayout.getRefreshCircularView();
    }

    /**
     * Fetches each app's image again through the application context and inserts the icon at index
     * i; since add(i, ...) shifts existing entries right, after the constructor the first count
     * entries come from this pass and the entries built by saveAppsIcons follow them.
     */
    private void saveAppReorderIcons() {
        if (this.mWappItemsList != null) {
            int count = this.mWappItemsList.size();
            for (int i = 0; i < count; i++) {
                String imgName = this.mWappItemsList.get(i).getImageName();
                byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(this.mContext.getApplicationContext()), imgName);
                Log.d(TAG, "WatchApps image file = " + this.mContext.getFileStreamPath(imgName));
                if (imgData != null) {
                    HostManagerUtils.copyAppImageFile(this.mContext.getApplicationContext(), imgName, imgData);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(this.mContext.getApplicationContext().getResources(), BitmapFactory.decodeByteArray(imgData, 0, imgData.length));
                    this.mAppIconsList.add(i, bitmapDrawable);
                } else {
                    Log.d(TAG, "imgData is null, Adding dummy drawable icon");
                    this.mAppIconsList.add(i, this.mContext.getApplicationContext().getResources().getDrawable(R.drawable.samsung_gear));
                }
            }
        }
    }

    /**
     * TYPE_HEADER inflates the header layout and any other type inflates the app row; the view
     * type is also handed to the holder.
     */
    public HMWatchAppsRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == HMWatchAppsRecyclerViewHolder.TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.appwatch_header, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watchapplist_layout, parent, false);
        }
        return new HMWatchAppsRecyclerViewHolder(v, this.mHMWatchAppsLayout, viewType);
    }

    public void onBindViewHolder(HMWatchAppsRecyclerViewHolder holder, int position) {
        if (position != 0) {
            // Row 1 is app 0, because row 0 is the header.
            int appPosition = position - 1;
            // Layout direction 1 is right-to-left, so the name is aligned with gravity 5, which is
            // right.
            if (this.mContext.getResources().getConfiguration().getLayoutDirection() == 1) {
                holder.appName.setGravity(5);
            }
            if (this.mWappItemsList != null) {
                String settingFileName = this.mWappItemsList.get(appPosition).getSettingFileName();
                Log.d(TAG, "settingFileName = " + settingFileName);
                if (!(this.mWappItemsList == null || this.mWappItemsList.size() <= appPosition || this.mWappItemsList.get(appPosition) == null)) {
                    if (!(this.mAppIconsList == null || this.mAppIconsList.size() <= appPosition)) {
                        holder.appImage.setImageDrawable(this.mAppIconsList.get(appPosition));
                    }
                    // 8 is GONE and 0 is VISIBLE: the download placeholder is hidden and the icon
                    // is shown.
                    holder.downloadAppImage.setVisibility(8);
                    holder.appImage.setVisibility(0);
                    // Sets the icon again without a size check; if the icon list is shorter than
                    // the app list, the catch falls back to the default drawable.
                    try {
                        if (this.mAppIconsList != null) {
                            holder.appImage.setImageDrawable(this.mAppIconsList.get(appPosition));
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        Log.d(TAG, "no icon for position " + appPosition + ", using default icon");
                        holder.appImage.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.samsung_gear));
                    }
                    holder.appName.setText(this.mWappItemsList.get(appPosition).getName());
                }
                // A drag handle is pointless with a single app, so it is hidden. Holders are
                // recycled, so the handle is made visible again otherwise.
                if (this.mWappItemsList.size() == 1) {
                    Log.d(TAG, "only one item to display :: hiding drag handle image");
                    holder.dragHandleImage.setVisibility(8);
                } else {
                    holder.dragHandleImage.setVisibility(0);
                }
            }
        }
    }

    public int getItemCount() {
        // One extra row for the header; for example, three apps give four rows.
        return this.mWappItemsList.size() + 1;
    }

    public int getItemViewType(int position) {
        return position == 0 ? HMWatchAppsRecyclerViewHolder.TYPE_HEADER : HMWatchAppsRecyclerViewHolder.TYPE_ITEM;
    }

    public long getItemId(int position) {
        // IDs are just positions, so an ID stays with a row rather than with an app.
        return (long) position;
    }

    public void destroyAdapter() {
        Log.i(TAG, "destroyAdapter()");
        this.mContext = null;
        // Clears the list the caller passed in, not a copy; afterwards getItemCount and binding
        // would dereference null, so the adapter must not be used again.
        this.mWappItemsList.clear();
        this.mWappItemsList = null;
        this.mAppIconsList.clear();
        this.mAppIconsList = null;
        System.gc();
    }

    /**
     * Replaces the app list and rebuilds the icons to match it; no RecyclerView notification is
     * sent here, so the caller must send one.
     */
    public void setMyAppsList(ArrayList<MyAppsSetup> newMyAppsSetup) {
        this.mWappItemsList = newMyAppsSetup;
        saveAppsIcons();
    }

    /**
     * Rebuilds the icon list from scratch so it matches the current app list. Apps without an
     * image name get the default icon, so every icon stays at its app's index.
     */
    private void saveAppsIcons() {
        Log.i(TAG, "saveClockIcons()");
        // Drops the old icons so entries from a previous list cannot remain at any index.
        if (this.mAppIconsList != null) {
            this.mAppIconsList.clear();
            this.mAppIconsList = null;
            System.gc();
        }
        this.mAppIconsList = new ArrayList();
        if (this.mWappItemsList != null) {
            int count = this.mWappItemsList.size();
            Log.d(TAG, "saveAppsIcons() mWappItemsList count = " + count);
            for (int i = 0; i < count; i++) {
                String imgFileName = this.mWappItemsList.get(i).getImageName();
                if (imgFileName != null) {
                    // Image bytes are looked up by the current device ID and the app's image name.
                    byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(this.mContext), imgFileName);
                    if (imgData != null) {
                        // Also writes the bytes to an app image file before decoding them into the
                        // icon.
                        HostManagerUtils.copyAppImageFile(this.mContext, imgFileName, imgData);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.mContext.getResources(), BitmapFactory.decodeByteArray(imgData, 0, imgData.length));
                        this.mAppIconsList.add(i, bitmapDrawable);
                    } else {
                        Log.d(TAG, "imgData is null, Adding dummy drawable icon");
                        this.mAppIconsList.add(i, this.mContext.getResources().getDrawable(R.drawable.samsung_gear));
                    }
                } else {
                    this.mAppIconsList.add(i, this.mContext.getResources().getDrawable(R.drawable.samsung_gear));
                }
            }
        }
    }

    public boolean onItemMove(int fromPosition, int toPosition) {
        // Row 0 is the header, so any move to or from it is ignored.
        if (fromPosition <= 0 || toPosition <= 0) {
            Log.d(TAG, "Trying to drag static item, from " + fromPosition + " to " + toPosition);
        } else {
            // Converts rows to list indices; for example, dragging row 3 to row 1 moves app 2 to
            // index 0.
            int fromAppPosition = fromPosition - 1;
            toPosition--;
            this.mHMWatchAppsLayout.drag(fromAppPosition, toPosition);
            // Removing and then inserting at the target index shifts the apps in between by one;
            // the icon list gets the same move so indices stay paired.
            this.mWappItemsList.add(toPosition, this.mWappItemsList.remove(fromAppPosition));
            this.mAppIconsList.add(toPosition, this.mAppIconsList.remove(fromAppPosition));
            // Notifies with row positions, adding the header offset back.
            notifyItemMoved(fromAppPosition + 1, toPosition + 1);
            // Cancels any pending refresh while the drag is still in progress; drop reposts it.
            HMWatchAppsLayout.mHandler.removeCallbacks(this.mRunnable);
        }
        // Returns false whether or not the move was applied.
        return false;
    }

    public void drop(int toPosition) {
        Log.d(TAG, "Reorder :: onDrop to  :: " + toPosition);
        // Saves the new order, passing the inverse of the layout's isSupportSortbyrecents flag.
        this.mHMWatchAppsLayout.updateAppsorderlist(!this.mHMWatchAppsLayout.isSupportSortbyrecents);
        // 255 restores the circular view to full opacity.
        this.mHMWatchAppsLayout.updateCircularViewAlpha(255);
        if (HMWatchAppsLayout.mHandler != null) {
            // Removing before posting leaves a single refresh queued, which runs 150 ms after the
            // drop.
            HMWatchAppsLayout.mHandler.removeCallbacks(this.mRunnable);
            HMWatchAppsLayout.mHandler.postDelayed(this.mRunnable, 150);
        }
        Log.d(TAG, "Reorder :: onClick");
        // Sends a logging event tagged A305 for the reorder, built with the layout's activity.
        new LoggerUtil.Builder(this.mHMWatchAppsLayout.getActivity(), "A305").buildAndSend();
    }
}
