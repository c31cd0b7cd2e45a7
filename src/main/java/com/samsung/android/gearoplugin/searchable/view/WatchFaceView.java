/*
 * Builds the watch face section of the search results as a horizontal list. setData stores the
 * ClocksSetup list. createData copies each entry's name, package and image name into
 * WatchFaceItemData and posts message 1 on the shared Handler. createView wraps that data in a new
 * WatchFaceRecyclerAdapter and returns the layout inflated in the constructor. createView reads
 * the list and query that createData set, so it has to follow it.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.List;

public class WatchFaceView implements SearchView {
    private static final String TAG = WatchFaceView.class.getSimpleName();

    private final SearchViewsHelperInterface saveSearchListener;
    private final Context mContext;
    private final Handler mHandler;
    private final String mDeviceId;
    private RecyclerView watchFaceRecyclerView;
    private WatchFaceRecyclerAdapter watchFaceRecyclerAdapter;
    private View mWatchView;
    private List<ClocksSetup> clocksSetupList;
    /**
     * Replaced by a new list on each createData call; an adapter from an earlier createView keeps
     * the previous list.
     */
    private ArrayList<WatchFaceItemData> data;
    private String query;

    public WatchFaceView(final Context mContext,
                         final SearchViewsHelperInterface saveSearchListener,
                         final Handler mHandler,
                         final String mDeviceId) {
        SearchLog.d(TAG, "Creating watchFace view class");
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.mDeviceId = mDeviceId;
        this.saveSearchListener = saveSearchListener;
        init();
    }

    private void init() {
        // Inflated once without a parent; each createView call reuses this view.
        mWatchView = LayoutInflater.from(mContext).inflate(R.layout.searchable_watch_face, null);
        watchFaceRecyclerView = mWatchView.findViewById(R.id.recycler_view);
    }

    @Override
    public View createView() {
        View view;
        SearchLog.d(TAG, "createView: started");
        watchFaceRecyclerAdapter =
                new WatchFaceRecyclerAdapter(mDeviceId, saveSearchListener,
                        clocksSetupList, data, query, mContext);
        watchFaceRecyclerView.setAdapter(watchFaceRecyclerAdapter);
        watchFaceRecyclerView.setLayoutManager(
                new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        final int marginEnd = mContext.getResources().getDimensionPixelSize(R.dimen
                .search_watch_face_item_margin_end);
        final int margin = mContext.getResources().getDimensionPixelSize(R.dimen
                .search_watch_face_item_margin);
        watchFaceRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view,
                                       @NonNull final RecyclerView parent,
                                       @NonNull final RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // The count comes from the RecyclerView state, so the last-item check follows the
                // current adapter size.
                int itemCount = state.getItemCount();
                // In RTL the margins mirror: the first item gets margin on its right, the last
                // item gets margin on its left, and the others get marginEnd on their left.
                if (SearchUtil.isLoadedInRTLMode(mContext)) {
                    if (itemPosition == 0) {
                        outRect.right = margin;
                    }
                    if (itemPosition == (itemCount - 1)) {
                        outRect.left = margin;
                    } else {
                        outRect.left = marginEnd;
                    }
                } else {
                    // Example with three items in LTR: item 0 gets margin on the left and
                    // marginEnd on the right, item 1 gets marginEnd on the right, and item 2 gets
                    // margin on the right. A single item gets margin on both sides.
                    if (itemPosition == 0) {
                        outRect.left = margin;
                    }
                    if (itemPosition == (itemCount - 1)) {
                        outRect.right = margin;
                    } else {
                        outRect.right = marginEnd;
                    }
                }

            }
        });
        view = mWatchView;
        return view;
    }

    @Override
    public void setData(List cSetupList) {
        // Raw list stored unchecked; createData iterates it as ClocksSetup.
        clocksSetupList = cSetupList;
    }

    @Override
    public void createData(String filteredQuery) {
        SearchLog.i(TAG, "createData: going to create data query: " + filteredQuery);
        query = filteredQuery;
        // A new list is made even when the source is null, so createView then shows an empty list
        // rather than getting null data.
        data = new ArrayList<>();
        if (null != clocksSetupList) {
            SearchLog.i(TAG, "createData: size of the clock list is : " + clocksSetupList.size());
            for (ClocksSetup cSetup: clocksSetupList) {
                String clockName = cSetup.getClockName();
                String packageName = cSetup.getPackageName();
                String imageName = cSetup.getClockImageName();
                data.add(new WatchFaceItemData(clockName, packageName, imageName));
            }
        } else {
            SearchLog.e(TAG, "createData: getClockSetupList is NULL");
        }
        // Removing any pending message 1 before sending keeps only one queued across repeated
        // createData calls; SettingsView uses code 3 instead.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }
}
