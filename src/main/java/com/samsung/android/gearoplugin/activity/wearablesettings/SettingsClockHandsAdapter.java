/*
 * Feeds a RecyclerView of clock hand styles, pairing each ClockHand in the list with the bitmap
 * stored at the same position in SettingsClockBitmapStorage. On each bind it picks the thumbnail
 * background from the currently selected clock type. It also marks any row whose group matches the
 * clock hand selected in the SettingsParser preview info. Taps are forwarded by position to the
 * SettingsMultiAdapter.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHand;

import java.util.ArrayList;

public class SettingsClockHandsAdapter extends RecyclerView.Adapter<SettingsClockHandsAdapter.ViewHolder> {
    private static final String TAG = SettingsClockHandsAdapter.class.getSimpleName();

    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    private ArrayList<ClockHand> mClockHandList = null;
    /**
     * Read by list position, so hand bitmaps must be stored in the same order as mClockHandList.
     */
    private SettingsClockBitmapStorage mHandsBitmapList = null;
    private SettingsMultiAdapter mSettingsMultiAdapter;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mClockHandItemImage;
        private ImageView mClockHandItemSelected;

        public ViewHolder(View view) {
            super(view);
            mClockHandItemImage = view.findViewById(R.id.clock_hand_style_imageview);
            mClockHandItemSelected = view.findViewById(R.id.clock_hand_style_imageview_overlay);
        }
    }

    public SettingsClockHandsAdapter(Context context, ArrayList<ClockHand> clockHandsList, SettingsClockBitmapStorage settingsClockBitmapStorage, SettingsMultiAdapter settingsMultiAdapter) {
        WFLog.i(TAG, "SettingsClockHandsAdapter() - Constructor");
        mContext = context;
        mClockHandList = clockHandsList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHandsBitmapList = settingsClockBitmapStorage;
        mSettingsMultiAdapter = settingsMultiAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_clock_hand_style, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Reset before the match test below, because a recycled holder may still show the overlay
        // from a previously selected row.
        holder.mClockHandItemSelected.setVisibility(View.INVISIBLE);
        // Captures the bind-time position, which is passed to the multi adapter as the index of
        // the clicked hand.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WFLog.d(TAG, "convertView setOnClickListener position: " + position);
                mSettingsMultiAdapter.ClockHandItemClickListener(position);
            }
        });

        // Only the digital photo clock type gets the dial background. Every other type gets the
        // plain watch background, including a null type, since equals is called on the constant
        // string.
        if("com.samsung.watch-face-editor-digital-photo".equals(SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType())) {
            holder.mClockHandItemImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gearmanager_watch_dial_bg));
        } else {
            holder.mClockHandItemImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gearmanager_watch_bg));
        }


        // The selected hand is read fresh on each bind, so a rebind after a selection change moves
        // the overlay.
        ClockHand selectedClockHandInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo().getClockHandsInfo().getSelectedClockHand();
        // Compared by group, so any hand sharing the selected hand's group is marked and takes
        // focus.
        if(selectedClockHandInfo !=null &&
                selectedClockHandInfo.getGroup().equals(mClockHandList.get(position).getGroup())) {
            holder.mClockHandItemSelected.setVisibility(View.VISIBLE);
            holder.itemView.requestFocus();
        }

        // The preview path is only logged; the image shown comes from the storage by position, and
        // a storage holding no hands bitmaps gives null, leaving the image empty.
        String imageFullPathName = mClockHandList.get(position).getPreview();
        WFLog.d(TAG, "imageFullPathName : " + imageFullPathName);
        holder.mClockHandItemImage.setImageBitmap(mHandsBitmapList.getHandsBitmap(position));
    }

    public String getItem(int position) {
        WFLog.i(TAG, "getItem(" + position + ") : " + mClockHandList.get(position));
        return mClockHandList.get(position).getGroup();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null hand list counts as empty.
        return (mClockHandList == null) ? 0 : mClockHandList.size();
    }
}
