/*
 * Supplies RecyclerView rows for the battery-optimisation app list. Each row is inflated from
 * item_optimize_battery_app through the context given to the constructor. The row count follows
 * mBatteryAppsList and is zero while that list is null.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageAppInfo;

import java.util.ArrayList;

public class HMOptimizeBatteryAppListAdapter extends RecyclerView.Adapter<HMOptimizeBatteryAppListAdapter.HMOptimizeBatteryAppListVH> {
    /**
     * Null until a list is assigned, and getItemCount treats null as empty.
     */
    private ArrayList<WearableBatteryUsageAppInfo> mBatteryAppsList = null;
    private Context context = null;

    public HMOptimizeBatteryAppListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HMOptimizeBatteryAppListVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Without a context there is nothing to inflate with, so no holder is returned.
        if (context == null)
            return null;

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.item_optimize_battery_app, parent, false);
        HMOptimizeBatteryAppListVH viewHolder = new HMOptimizeBatteryAppListVH(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HMOptimizeBatteryAppListVH holder, int position) {
    }

    @Override
    public int getItemCount() {
        if (mBatteryAppsList == null)
            return 0;

        return mBatteryAppsList.size();
    }

    /**
     * Holds only the row view and keeps no child view references.
     */
    class HMOptimizeBatteryAppListVH extends RecyclerView.ViewHolder {
        public HMOptimizeBatteryAppListVH(@NonNull View itemView) {
            super(itemView);
        }
    }
}
