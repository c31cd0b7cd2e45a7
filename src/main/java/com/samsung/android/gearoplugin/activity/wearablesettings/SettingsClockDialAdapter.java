/*
 * Feeds a RecyclerView of clock dial choices. Each row's picture comes from the shared
 * SettingsClockBitmapStorage at the same position as its Dial in the list. A selection overlay
 * marks any row whose group equals that of the dial currently selected in the SettingsParser
 * preview info. Tapping a row passes its position to the SettingsMultiAdapter, which handles the
 * choice.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dial;

import java.util.ArrayList;

public class SettingsClockDialAdapter extends RecyclerView.Adapter<SettingsClockDialAdapter.ViewHolder> {
    private static final String TAG = SettingsClockDialAdapter.class.getSimpleName();

    private LayoutInflater mLayoutInflater = null;
    /**
     * Supplies dial bitmaps by index, so its dial list has to be filled in the same order as
     * mClockDialList.
     */
    private SettingsClockBitmapStorage mDialList = null;
    private SettingsMultiAdapter mSettingsMultiAdapter = null;
    private final ArrayList<Dial> mClockDialList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mClockDialItemImage;
        private ImageView mClockDialItemSelected;
        public ViewHolder(View view) {
            super(view);
            mClockDialItemImage = view.findViewById(R.id.clock_hand_style_imageview);
            mClockDialItemSelected = view.findViewById(R.id.clock_hand_style_imageview_overlay);
        }
    }

    public SettingsClockDialAdapter(Context context, ArrayList<Dial> clockHandsDials, SettingsClockBitmapStorage dialList, SettingsMultiAdapter settingsMultiAdapterContainer) {
        mClockDialList = clockHandsDials;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialList = dialList;
        mSettingsMultiAdapter = settingsMultiAdapterContainer;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_clock_hand_style, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Hidden first because holders are recycled; otherwise an overlay left from an earlier
        // selected row would stay visible.
        holder.mClockDialItemSelected.setVisibility(View.INVISIBLE);

        holder.mClockDialItemImage.setImageBitmap(mDialList.getDialBitmap(holder.getAdapterPosition()));

        // The listener captures the position given at bind time, so it reports that index even if
        // the item later moves without being rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WFLog.d(TAG, "convertView setOnClickListener position: " + position);
                mSettingsMultiAdapter.ClockDialItemClickListener(position);
            }
        });

        Dial selectedClockDialInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo().getDialsInfo().getSelectedDial();
        // Matching is by group, not by identity, so every dial that shares the selected dial's
        // group is marked, and the marked row also takes focus.
        if (selectedClockDialInfo != null &&
                selectedClockDialInfo.getGroup().equals(mClockDialList.get(holder.getAdapterPosition()).getGroup())) {
            holder.mClockDialItemSelected.setVisibility(View.VISIBLE);
            holder.itemView.requestFocus();
        }
    }

    /**
     * Returns the group of the dial at that position, the same value used to match the selection.
     */
    public String getItem(int position) {
        WFLog.i(TAG, "getItem(" + position + ") : " + mClockDialList.get(position));
        return mClockDialList.get(position).getGroup();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null dial list counts as empty instead of causing a failure.
        return (mClockDialList == null) ? 0 : mClockDialList.size();
    }
}
