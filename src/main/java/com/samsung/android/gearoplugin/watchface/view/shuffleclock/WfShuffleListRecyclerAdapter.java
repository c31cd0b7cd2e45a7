/*
 * Binds a list of ordered watch-face entries to grid cells, each showing a circle-cropped preview,
 * the face's name and a checkbox image. Each position maps to a package name taken from the order
 * list. That name is the key for both the ClocksSetup map, which holds the display data, and the
 * checked-status map. Tapping a preview or a checkbox flips that package's flag, rebinds the cell
 * and then tells the optional action-button listener. The checked-status map is the instance
 * passed to the constructor, stored by reference and returned by getCheckedSatusMap, so whoever
 * holds it sees every toggle.
 */
package com.samsung.android.gearoplugin.watchface.view.shuffleclock;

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
import com.samsung.android.gearoplugin.util.MapCompat;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class WfShuffleListRecyclerAdapter extends RecyclerView.Adapter<WfShuffleListRecyclerAdapter.ViewHolder> {
    private static final String TAG = WfShuffleListRecyclerAdapter.class.getSimpleName();
    private ArrayList<ClocksOrderSetup> shownClocksOrderSetupList;
    private AdapterActionButtonListener mAdapterActionButtonListener;
    private Context mContext;
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap;
    /**
     * Maps package name to checked flag. Wherever it is read, a missing key counts as unchecked.
     */
    private Map<String, Boolean> mCheckedSatusMap;

    public WfShuffleListRecyclerAdapter(Context context, ArrayList<ClocksOrderSetup> shownClocksOrderSetupList,
                                        LinkedHashMap<String, ClocksSetup> mClocksSetupMap,
                                        Map<String, Boolean> checkedSatusMap) {
        this.shownClocksOrderSetupList = shownClocksOrderSetupList;
        this.mClocksSetupMap = mClocksSetupMap;
        this.mContext = context;
        this.mCheckedSatusMap = checkedSatusMap;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clock_gridview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WFLog.i(TAG, " onBindViewHolder " + position);
        // The name is null only when the order list is null or empty, and then the cell is left
        // unbound.
        String packageName = getPositionPackageName(position);
        WFLog.i(TAG, " onBindViewHolder " + packageName + " mClocksSetupMap " + mClocksSetupMap.size());
        if (packageName == null) {
            WFLog.i(TAG, " onBindViewHolder package is null");
            return;
        }
        ClocksSetup clocksSetup = mClocksSetupMap.get(packageName);
        // The preview path is the device folder path followed by the image file name. It is used
        // both as the image to load and as the input to the cache signature.
        String pathMapKey = WatchfaceUtils.getGMDeviceFolderFullPath(mContext) + clocksSetup.getClockImageName();
        WFLog.i(TAG, "onBindViewHolder - " + pathMapKey);
        // Glide treats the signature as part of its cache key, so cached previews follow whatever
        // getSignature returns for this path.
        Glide.with(mContext).load(pathMapKey).signature(WatchfaceUtils.getSignature(pathMapKey)).apply(RequestOptions.circleCropTransform()).into(holder.watchface);
        WFLog.i(TAG, " onBindViewHolder " + clocksSetup.toString());
        holder.watchface_title.setText(clocksSetup.getClockName());

        holder.actionButton.setVisibility(View.VISIBLE);
        // A package with no entry reads as false, so it shows the unchecked drawable.
        if (MapCompat.getOrDefault(mCheckedSatusMap, packageName, false)) {
            Glide.with(mContext).load(R.drawable.checkbox_on).into(holder.actionButton);
        } else {
            Glide.with(mContext).load(R.drawable.checkbox_off).into(holder.actionButton);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no order list was given, so the grid simply stays empty.
        return shownClocksOrderSetupList != null ? shownClocksOrderSetupList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView watchface_title;
        private ImageView watchface;
        private RecyclingImageView actionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            watchface_title = (TextView) itemView.findViewById(R.id.clock_grid_item_textview);
            watchface = (ImageView) itemView.findViewById(R.id.clock_grid_item_imageview);
            watchface.setOnClickListener(this);
            actionButton = itemView.findViewById(R.id.clock_action_button_area);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A negative position means the holder is no longer tied to an adapter item, for
            // example after a removal or before a pending update is laid out, so the tap is
            // ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition < 0) {
                return;
            }

            String packageName = getPositionPackageName(adapterPosition);
            if (mCheckedSatusMap != null) {
                // Flips the flag, treating a missing entry as false, so a package with no entry
                // becomes true. notifyItemChanged then rebinds the cell so the checkbox drawable
                // matches the new flag.
                mCheckedSatusMap.put(packageName, !MapCompat.getOrDefault(mCheckedSatusMap, packageName, false));
                notifyItemChanged(adapterPosition);
            }

            // Called after the toggle, so the listener already finds the new flag in the map.
            if (mAdapterActionButtonListener != null) {
                mAdapterActionButtonListener.onActionButtonClick(adapterPosition);
            }
        }
    }

    /**
     * When the list is not empty, the position must be within it. Null is returned only for a null
     * or empty list.
     */
    public String getPositionPackageName(int position) {
        return (shownClocksOrderSetupList != null && shownClocksOrderSetupList.size() > 0) ?
                shownClocksOrderSetupList.get(position).getPackageName() : null;
    }

    public void setActionButtonListener(AdapterActionButtonListener adapterActionButtonListener) {
        this.mAdapterActionButtonListener = adapterActionButtonListener;
    }

    /**
     * Abstract, with a do-nothing default, so users subclass it and override onActionButtonClick.
     * If no listener is set, that step is skipped.
     */
    public static abstract class AdapterActionButtonListener {
        public void onActionButtonClick(int position) {

        }
    }

    public Map<String, Boolean> getCheckedSatusMap() {
        return mCheckedSatusMap;
    }
}
