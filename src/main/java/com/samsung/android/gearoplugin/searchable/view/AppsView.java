/*
 * One section of the search results. setData takes the apps list; createData remembers the query,
 * copies the list into the one the adapter reads, and posts message 2 on the shared handler.
 * createView attaches a RecyclerView adapter over that copied list. Each row shows the app name
 * with the query highlighted and an icon decoded from the device folder. A tap first checks the
 * connection, then saves the query and opens the apps screen.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.watchapps.HMManagerAppsFragment;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.searchable.SearchLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the apps section of the search results: the watch apps whose names match the query.
 * createData must run before createView. Tapping an app opens the screen of the watch apps.
 */
public class AppsView implements SearchView {
    private static final String TAG = AppsView.class.getSimpleName();

    /**
     * Optional: both uses check for null, so without it the view still works but saves no queries
     * and reports no touches.
     */
    private final SearchViewsHelperInterface saveSearchListener;
    private final Context mContext;
    private final Handler mHandler;
    private final String mDeviceId;
    private View mAppsView;
    private RecyclerView appsRecyclerView;
    /**
     * The list last given to setData. createData copies it into data, so later changes to this
     * reference affect nothing until the next createData.
     */
    private List<MyAppsSetup> appsSetupList;
    /**
     * What the adapter shows. It is final and refilled in place, so the adapter's view of it never
     * goes stale by reference.
     */
    private final ArrayList<MyAppsSetup> data = new ArrayList<>();
    private String query;

    public AppsView(final Context context,
                    final SearchViewsHelperInterface saveSearchListener,
                    final Handler handler,
                    final String deviceId) {
        SearchLog.d(TAG, "Creating apps view class");
        this.mContext = context;
        this.saveSearchListener = saveSearchListener;
        this.mHandler = handler;
        this.mDeviceId = deviceId;
        // Inflated without a parent, so the root's layout params are not applied until the caller
        // adds the view to a container.
        mAppsView = LayoutInflater.from(mContext).inflate(R.layout.searchable_apps, null);
        appsRecyclerView = mAppsView.findViewById(R.id.recycler_view);
    }

    @Override
    public View createView() {
        SearchLog.d(TAG, "createView: started");
        // Each call installs a new layout manager and adapter on the same RecyclerView.
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        appsRecyclerView.setAdapter(new AppsRecyclerAdapter());
        return mAppsView;
    }

    @Override
    public void setData(List appsList) {
        appsSetupList = appsList;
    }

    @Override
    public void createData(String filteredQuery) {
        SearchLog.i(TAG, "createData: query: " + filteredQuery);
        query = filteredQuery;
        // Clearing first stops repeated calls from duplicating apps; a null list from setData
        // leaves data empty.
        data.clear();
        if (appsSetupList != null) {
            data.addAll(appsSetupList);
        }
        // Removing any pending message 2 before sending collapses several quick createData calls
        // into a single message.
        mHandler.removeMessages(2);
        mHandler.sendEmptyMessage(2);
    }

    private class AppsRecyclerAdapter extends RecyclerView.Adapter<AppViewHolder> {
        @NonNull
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.searchable_apps_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
            // The position indexes data directly, which matches getItemCount as long as data only
            // changes in createData.
            final MyAppsSetup app = data.get(position);
            holder.name.setText(SearchUtil.highlightText(mContext, query, app.getName()));
            // The icon is decoded on each bind, sampled down to the icon dimension, from the
            // device folder path joined with the app's image name.
            int size = mContext.getResources().getDimensionPixelSize(R.dimen.search_app_icon_size);
            holder.icon.setImageBitmap(ClockUtils.decodeSampledBitmapFromFile(
                    ClockUtils.getGMDeviceFolderFullPath(mContext) + app.getImageName(), size, size));
            holder.itemView.setOnClickListener(v -> {
                SearchLog.i(TAG, "app clicked: " + app.getPackageName());
                // Only type 1 (Bluetooth, per getConnectedTypeForSearch) continues. Type 2 shows
                // the remote message and types 0 and 3 the disconnected one, all returning before
                // the query is saved.
                int status = SearchUtil.getConnectedTypeForSearch(mContext, mDeviceId);
                if (status != 1) {
                    SearchUtil.showMessage(mContext, status);
                    return;
                }
                if (saveSearchListener != null) {
                    // The app's name, not the typed query, is what goes into the search history.
                    saveSearchListener.saveSearchQuery(app.getName());
                }
                Navigator.startSecondLvlFragment(mContext, HMManagerAppsFragment.class);
            });
            // Every touch event is reported. Returning false leaves the event unconsumed, so the
            // press state and the click listener above still work.
            holder.itemView.setOnTouchListener((v, event) -> {
                if (saveSearchListener != null) {
                    saveSearchListener.onTouchListener();
                }
                return false;
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Caches the icon and name views once per row view, so binding does not search the view tree
     * again.
     */
    private static class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
