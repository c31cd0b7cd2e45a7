/*
 * Binds watch-face tiles into a grid in one of two modes, and the non-null order list chooses the
 * mode. The first constructor gives order mode: rows come from ClocksOrderSetup entries and show a
 * fixed action icon. The second gives checkbox mode: rows come from plain package names, and
 * mCheckedSatusMap holds a checked flag for each one. In both modes the package name is the key
 * for the bitmap map and the setup map. Each action-button tap is forwarded to the listener set
 * with setActionButtonListener.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.utils.RecyclingImageView;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ManageWatchfacesRecyclerAdapter extends RecyclerView.Adapter<ManageWatchfacesRecyclerAdapter.ViewHolder> {

    LinkedHashMap<String, Bitmap> watchfaceBitmaps;
    /**
     * Used only in checkbox mode, where it must hold an entry for every listed package name.
     */
    LinkedHashMap<String, Boolean> mCheckedSatusMap;
    Context mContext;
    /**
     * Row source for checkbox mode, used only when clocksOrderSetupList is null.
     */
    ArrayList<String> uninstallClocksOrderSetupList;
    /**
     * Row source for order mode. It is shared with the fragment, which adds and removes entries in
     * place.
     */
    ArrayList<ClocksOrderSetup> clocksOrderSetupList;
    LinkedHashMap<String, ClocksSetup> mClocksSetupMap;
    Drawable actionButtonImage;
    ManageWatchfacesFragment.AdapterActionButtonListener adapterActionButtonListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View convertView;
        public TextView watchface_title;
        public ImageView itemselected;
        public ImageView watchface;
        public RecyclingImageView actionButton;

        public ViewHolder(View view) {
            super(view);
            this.watchface_title = (TextView) view.findViewById(
                    R.id.clock_grid_item_textview);
            this.itemselected = (ImageView) view.findViewById(
                    R.id.clock_grid_item_imageview_overlay);
            this.watchface = (ImageView) view.findViewById(
                    R.id.clock_grid_item_imageview);
            this.actionButton = (RecyclingImageView) view.findViewById(
                    R.id.clock_action_button_area);
            this.convertView = view;
        }
    }

    /**
     * Order mode: every row shows actionButtonImage. No Context is kept, because no drawables are
     * loaded here.
     */
    public ManageWatchfacesRecyclerAdapter(LinkedHashMap<String, Bitmap> watchfaceBitmaps,
                                           ArrayList<ClocksOrderSetup> clocksOrderSetupList,
                                           LinkedHashMap<String, ClocksSetup> clocksSetupMap, Drawable actionButtonImage) {
        this.watchfaceBitmaps = watchfaceBitmaps;
        this.clocksOrderSetupList = clocksOrderSetupList;
        this.mClocksSetupMap = clocksSetupMap;
        this.actionButtonImage = actionButtonImage;
    }

    /**
     * Checkbox mode: the Context is kept so the checked and unchecked drawables can be loaded when
     * rows are bound.
     */
    public ManageWatchfacesRecyclerAdapter(Context context, LinkedHashMap<String, Bitmap> watchfaceBitmaps,
                                           ArrayList<String> list,
                                           LinkedHashMap<String, ClocksSetup> clocksSetupMap,
                                           LinkedHashMap<String, Boolean> checkedSatusMap) {
        this.watchfaceBitmaps = watchfaceBitmaps;
        this.uninstallClocksOrderSetupList = list;
        this.mClocksSetupMap = clocksSetupMap;
        this.mContext = context;
        this.mCheckedSatusMap = checkedSatusMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_clock_gridview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String packageName;
        if (clocksOrderSetupList != null) {
            packageName = clocksOrderSetupList.get(position).getPackageName();
        } else {
            packageName = uninstallClocksOrderSetupList.get(position);
        }
        holder.watchface.setImageBitmap(watchfaceBitmaps.get(packageName));
        boolean isShown = false;
        ClocksSetup clocksSetup = mClocksSetupMap.get(packageName);
        // If no setup matches the package, the title is not set and the overlay stays hidden.
        if (clocksSetup != null) {
            holder.watchface_title.setText(clocksSetup.getClockName());
            isShown = clocksSetup.getShownState();
        }
        if (isShown) {
            holder.itemselected.setVisibility(View.VISIBLE);
        } else {
            holder.itemselected.setVisibility(View.INVISIBLE);
        }
        holder.actionButton.setVisibility(View.VISIBLE);
        if (mCheckedSatusMap == null) {
            holder.actionButton.setImageDrawable(actionButtonImage);
        } else {
            // The checked map is unboxed here, so in checkbox mode every listed package needs an
            // entry in the map.
            if (mCheckedSatusMap.get(packageName)) {
                holder.actionButton.setImageDrawable(mContext.getDrawable(R.drawable.checkbox_on));
            } else {
                holder.actionButton.setImageDrawable(mContext.getDrawable(R.drawable.checkbox_off));
            }
        }
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In checkbox mode the flag is flipped and only that row is rebound. The tap still
                // reaches the listener in both modes, using the position captured when the row was
                // bound.
                if (mCheckedSatusMap != null) {
                    mCheckedSatusMap.put(packageName, !mCheckedSatusMap.get(packageName));
                    notifyItemChanged(position);
                }
                adapterActionButtonListener.onActionButtonClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Falls back to the name list when there is no order list, and to zero when neither list
        // is set.
        int itemCount = 0;
        if (clocksOrderSetupList != null) {
            itemCount = clocksOrderSetupList.size();
        } else {
            if (uninstallClocksOrderSetupList != null) {
                itemCount = uninstallClocksOrderSetupList.size();
            }
        }
        return itemCount;
    }

    public void setActionButtonListener(ManageWatchfacesFragment.AdapterActionButtonListener adapterActionButtonListener) {
        this.adapterActionButtonListener = adapterActionButtonListener;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged, as the fragment does
     * after a reload.
     */
    public void setClockOrderList(ArrayList<ClocksOrderSetup> clocksOrderSetupList) {
        this.clocksOrderSetupList = clocksOrderSetupList;
    }
}
