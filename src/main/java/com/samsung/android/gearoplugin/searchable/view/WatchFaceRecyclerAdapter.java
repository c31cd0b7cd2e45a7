/*
 * Adapts a list of WatchFaceItemData to rows in the watch-face search results, each showing the
 * face name with the query highlighted and a bitmap looked up by image name. Tapping a row checks
 * the connection status for the device id given at construction. When that status is 1 and a
 * listener is set, the tap saves the face name as a search query, asks HostManagerInterface to
 * make that package the idle watch face, and shows a confirmation toast. Every touch on a row is
 * also reported to the listener before normal click handling continues.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.List;

public class WatchFaceRecyclerAdapter extends RecyclerView.Adapter<WatchFaceRecyclerAdapter.ViewHolder> {

    private static final String TAG = WatchFaceRecyclerAdapter.class.getSimpleName();

    /**
     * May be null; then taps on a connected device do nothing and touches are not reported.
     */
    private final SearchViewsHelperInterface saveSearchListener;
    private final Context mContext;
    private final String query;
    /**
     * Used only for the connection check; applying the face uses the id from
     * HostManagerUtils.getCurrentDeviceID instead.
     */
    private final String mDeviceId;
    private final List<ClocksSetup> clocksSetupList;
    /**
     * Backs every row; positions given to onBindViewHolder index this list.
     */
    private final ArrayList<WatchFaceItemData> mWatchFaceItemData;

    public WatchFaceRecyclerAdapter(final String mDeviceId,
                                    final SearchViewsHelperInterface saveSearchListener,
                                    final List<ClocksSetup> clocksSetupList,
                                    final ArrayList<WatchFaceItemData> watchFaceItemData,
                                    final String inputQuery,
                                    final Context context) {
        this.mContext = context;
        this.mDeviceId = mDeviceId;
        this.clocksSetupList = clocksSetupList;
        this.query = inputQuery;
        this.mWatchFaceItemData = watchFaceItemData;
        this.saveSearchListener = saveSearchListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.searchable_watch_face_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        SearchLog.i(TAG, "onBindViewHolder: position: " + position);
        holder.textView.setText(SearchUtil
                .highlightText(mContext, query, mWatchFaceItemData.get(position).watchFaceName));
        holder.imageView.setImageBitmap(SearchUtil
                .getWatchfaceBitmap(mContext, mWatchFaceItemData.get(position).imageName));
        // Listeners are set again on each bind, replacing those left on a recycled holder by its
        // earlier item.
        holder.parentLayout.setOnClickListener((view) -> {
            SearchLog.i(TAG, "item clicked position: " + position);
            // Logged before the connection check, so the tap is recorded even when the face cannot
            // be applied.
            SALogUtil.insertSALog("799", 1306L, "SearchWatchfacesSelected",
                    mWatchFaceItemData.get(position).packageName);
            int status = SearchUtil.getConnectedTypeForSearch(mContext, mDeviceId);
            // A status of 1 means connected over Bluetooth. Any other status is passed to SearchUtil.showMessage.
            if (status == 1) {
                if (saveSearchListener != null) {
                    saveSearchListener.saveSearchQuery(
                            mWatchFaceItemData.get(position).watchFaceName);
                    // The face is sent to the device reported by HostManagerUtils, not to
                    // mDeviceId.
                    HostManagerInterface.getInstance()
                            .setIdleWatchFaceToGear(
                                    HostManagerUtils.getCurrentDeviceID(mContext),
                                    mWatchFaceItemData.get(position).packageName);
                    // The localized string serves as a format pattern, with the face name as its
                    // argument.
                    String message = String.format(mContext.getResources().getString(
                            R.string.search_watchface_applied_to_watch),
                            mWatchFaceItemData.get(position).watchFaceName);
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                SearchUtil.showMessage(mContext, status);
            }
        });
        holder.parentLayout.setOnTouchListener((v, event) -> {
            if (saveSearchListener != null) {
                saveSearchListener.onTouchListener();
            }
            // Returning false leaves the event unconsumed, so the click listener above still
            // receives the tap.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from mWatchFaceItemData alone; clocksSetupList does not affect it.
        return mWatchFaceItemData.size();
    }

    /**
     * Holds the row's container, image and name views. They are looked up once per inflated row,
     * so binding does not search the hierarchy again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout parentLayout;
        private final ImageView imageView;
        private final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            SearchLog.d(TAG, "MainItemViewHolder Creation");
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.watch_face_parent);
            imageView = (ImageView) itemView.findViewById(R.id.watch_image);
            textView = (TextView) itemView.findViewById(R.id.watch_name);
        }
    }
}
