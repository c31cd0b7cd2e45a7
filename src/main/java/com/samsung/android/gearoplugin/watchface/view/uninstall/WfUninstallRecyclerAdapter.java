/*
 * Fills a watch-face grid from three caller-owned collections. A list of package names fixes the
 * order and count, a map gives each name's ClocksSetup, and a Boolean map keyed by the same names
 * holds its checked state. The constructor stores these references rather than copying them, so
 * toggles written here are visible to the caller. Tapping a cell or its checkbox flips that name's
 * checked entry, redraws the cell and then reports the position to the listener. Every name in the
 * list needs an entry in both maps.
 */
package com.samsung.android.gearoplugin.watchface.view.uninstall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.utils.RecyclingImageView;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WfUninstallRecyclerAdapter extends RecyclerView.Adapter<WfUninstallRecyclerAdapter.ViewHolder> {
    private static final String TAG = WfUninstallRecyclerAdapter.class.getSimpleName();
    private ArrayList<String> uninstallClocksOrderSetupList;
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap;
    private Context mContext;
    private AdapterActionButtonListener mAdapterActionButtonListener;
    private LinkedHashMap<String, Boolean> mCheckedSatusMap;

    public WfUninstallRecyclerAdapter(Context context, ArrayList<String> orderSetupList,
                                      LinkedHashMap<String, ClocksSetup> clocksSetupMap, LinkedHashMap<String, Boolean> checkedStatusMap) {
        this.uninstallClocksOrderSetupList = orderSetupList;
        this.mClocksSetupMap = clocksSetupMap;
        mContext = context;
        mCheckedSatusMap = checkedStatusMap;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View V = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_clock_gridview, parent, false);
        return new ViewHolder(V);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WFLog.i(TAG, " onBindViewHolder " + position);
        String packagename = getPositionPackageName(position);
        WFLog.i(TAG, " onBindViewHolder " + packagename + " mClocksSetupMap " + mClocksSetupMap.size());
        // A null name only occurs when the list is null or empty, and then the cell is left
        // unbound.
        if (packagename == null) {
            WFLog.i(TAG, " onBindViewHolder package is null");
            return;
        }
        ClocksSetup setup = mClocksSetupMap.get(packagename);
        String strImagePath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext) + setup.getClockImageName();
        WFLog.i(TAG, "onBindViewHolder - " + strImagePath);

        Glide.with(mContext).load(strImagePath)
                .signature(WatchfaceUtils.getSignature(strImagePath))
                .apply(RequestOptions.circleCropTransform()).into(holder.watchface);

        WFLog.i(TAG, " onBindViewHolder " + setup.toString());
        holder.watchface_title.setText(setup.getClockName());
        if (setup.getShownState()) {
            holder.itemselected.setVisibility(View.VISIBLE);
        } else {
            holder.itemselected.setVisibility(View.INVISIBLE);
        }
        holder.actionButton.setVisibility(View.VISIBLE);
        // Unboxes the stored Boolean, so the name must have an entry in the checked map.
        boolean isChecked = mCheckedSatusMap.get(packagename);
        if (isChecked) {
            Glide.with(mContext).load(R.drawable.checkbox_on).into(holder.actionButton);
        } else {
            Glide.with(mContext).load(R.drawable.checkbox_off).into(holder.actionButton);
        }
    }

    /**
     * Returns null for a null or empty list; otherwise ArrayList.get applies, so pos must lie in
     * range.
     */
    public String getPositionPackageName(int pos) {
        String packagename = null;
        if (uninstallClocksOrderSetupList != null && uninstallClocksOrderSetupList.size() > 0) {
            packagename = uninstallClocksOrderSetupList.get(pos);

        }
        return packagename;
    }

    @Override
    public int getItemCount() {
        return uninstallClocksOrderSetupList != null ? uninstallClocksOrderSetupList.size() : 0;
    }

    public void setActionButtonListener(AdapterActionButtonListener listener) {
        mAdapterActionButtonListener = listener;
    }

    /**
     * An abstract class with a no-op default, so a subclass overrides onActionButtonClick only if
     * it needs it.
     */
    public abstract static class AdapterActionButtonListener {
        public void onActionButtonClick(int position) {
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclingImageView actionButton;
        private ImageView watchface;
        private TextView watchface_title;
        private ImageView itemselected;

        /**
         * Both the whole cell and the checkbox area route their taps to the same onClick.
         */
        public ViewHolder(View view) {
            super(view);
            watchface_title = view.findViewById(R.id.clock_grid_item_textview);
            itemselected = view.findViewById(R.id.clock_grid_item_imageview_overlay);
            watchface = view.findViewById(R.id.clock_grid_item_imageview);
            view.setOnClickListener(this);
            actionButton = view.findViewById(R.id.clock_action_button_area);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A negative position means the holder is no longer bound to an item, so the tap is
            // ignored.
            if (position < 0) {
                return;
            }
            String packageName = getPositionPackageName(position);
            if (mCheckedSatusMap != null) {
                // Flips the stored state, for example from false to true, and rebinds just this
                // cell so the checkbox image updates.
                mCheckedSatusMap.put(packageName, !mCheckedSatusMap.get(packageName));
                notifyItemChanged(position);
            }
            if (mAdapterActionButtonListener != null) {
                // Runs after the map update, so the listener already sees the new checked state.
                mAdapterActionButtonListener.onActionButtonClick(position);
            }
        }
    }
}
