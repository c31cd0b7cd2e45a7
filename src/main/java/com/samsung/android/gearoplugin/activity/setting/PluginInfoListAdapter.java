/*
 * Displays a list of package names as rows showing each package's display name and version, with a
 * divider shown only under the last row. Tapping a row opens that package's app settings through
 * Utilities. The adapter and every view holder hold the same list object, so the adapter binds
 * text by position and each holder finds its package by position again at click time.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;

import java.util.ArrayList;

public class PluginInfoListAdapter extends RecyclerView.Adapter<PluginInfoListAdapter.PluginInfoItemViewHolder> {

    private Context mContext;
    /**
     * Row i shows entry i of this list, and the same list object is handed to every holder created
     * below.
     */
    private ArrayList<String> packageList;

    PluginInfoListAdapter(Context context, ArrayList<String> packageList){
        mContext = context;
        this.packageList = packageList;
    }

    @NonNull
    @Override
    public PluginInfoItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_info_list_layout, parent, false);
        // The holder gets the whole list rather than one package so that a click can look up
        // whichever package the holder is bound to at that moment.
        return new PluginInfoItemViewHolder(view, mContext, packageList);
    }

    @Override
    public void onBindViewHolder(@NonNull PluginInfoItemViewHolder holder, int position) {
        String package_display_name = Utilities.getPackageDisplayName(mContext, packageList.get(position));
        String versionName = Utilities.getpackageVersionName(mContext, packageList.get(position));
        holder.pluginName.setText(package_display_name);
        // The version name is passed as the argument of the app_version_text format string.
        holder.pluginVersion.setText(String.format(mContext.getResources().getString(R.string.app_version_text), versionName));

        // Only the last row makes its divider visible. Other rows get back the layout's default
        // visibility, so a recycled holder that was once last does not keep its divider.
        if (position == packageList.size() - 1) {
            /* Show the divider after the last list item.*/
            holder.pluginListItemDivider.setVisibility(View.VISIBLE);
        } else {
            holder.pluginListItemDivider.setVisibility(holder.defaultDividerVisibility);
        }
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }

    /**
     * Caches the row's views and handles taps on the whole row.
     */
    public static class PluginInfoItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private static final String TAG = "PluginInfoItemViewHolder";
        private Context mContext;
        private ArrayList<String> packageList;
        TextView pluginName;
        TextView pluginVersion;
        LinearLayout pluginListItemContainer;
        View pluginListItemDivider;
        int defaultDividerVisibility;
        public PluginInfoItemViewHolder(@NonNull View itemView, Context mContext,ArrayList<String> packageList) {
            super(itemView);
            this.mContext = mContext;
            this.packageList = packageList;
            pluginName = itemView.findViewById(R.id.aboutPluginName);
            pluginVersion = itemView.findViewById(R.id.aboutPluginVersion);
            pluginListItemContainer = itemView.findViewById(R.id.pluginListItemContainer);
            pluginListItemDivider = itemView.findViewById(R.id.pluginListItemDivider);
            // Read once at inflation, before any bind changes it, so it keeps the layout's own
            // visibility for onBindViewHolder to restore on rows that are not last.
            defaultDividerVisibility = pluginListItemDivider.getVisibility();
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The position is read when the click happens, so it follows the row's current place
            // in the list rather than the place it had when it was bound.
            String packageName = packageList.get(getAdapterPosition());
            Log.i(TAG, "onClick: "+ packageName);
            Utilities.openAppSettings(mContext,packageName);
        }
    }
}
