/*
 * Shows a preview bitmap for each ClockHand in a RecyclerView and marks every hand whose group
 * equals that of the hand selected in mPreviewInfo. The selection is read from mPreviewInfo on
 * each bind, so the marker follows changes to that object once rows are bound again. The item
 * background depends on the clock type held by the SettingsParser singleton: a dial background for
 * the digital photo type and a plain watch background for any other type. Clicks report the
 * holder's current adapter position to the OnClockItemSelectedListener.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.aidl.ClockHand;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;

import java.util.ArrayList;

/**
 * Adapter for the clock hand styles.
 */
public class WfClockHandsAdapter extends RecyclerView.Adapter<WfClockHandsAdapter.ViewHolder> {
    private static final String TAG = WfClockHandsAdapter.class.getSimpleName();

    private Context mContext = null;
    /**
     * Source of the selected hand, read on every bind and never replaced.
     */
    private SettingsClockPreviewInfo mPreviewInfo = null;
    private LayoutInflater mLayoutInflater = null;
    private ArrayList<ClockHand> mClockHandList = null;
    /**
     * Previews indexed like mClockHandList.
     */
    private ArrayList<Bitmap> mClockHandBitmapList = null;
    private OnClockItemSelectedListener mListener = null;

    public WfClockHandsAdapter(Context context, ArrayList<ClockHand> clockHandsList, SettingsClockPreviewInfo previewInfo,
                               ArrayList<Bitmap> bitmapList, OnClockItemSelectedListener listener) {
        WFLog.i(TAG, "SettingsClockHandsAdapter() - Constructor");
        mPreviewInfo = previewInfo;
        mContext = context;
        mClockHandList = clockHandsList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mClockHandBitmapList = bitmapList;
        mListener = listener;
    }

    /**
     * A null list gives null and a log line, while an index past the end of a non-null list throws
     * IndexOutOfBoundsException.
     */
    private Bitmap getHandsBitmap(int pos) {
        Bitmap bitmap = null;
        if (mClockHandBitmapList != null) {
            bitmap = mClockHandBitmapList.get(pos);
        } else {
            WFLog.i(TAG, "getHandsBitmap() - mClockHandBitmapList is null");
        }
        return bitmap;
    }

    @Override
    public WfClockHandsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int position){

        // Inflated with no parent, like the dial adapter's rows, so the RecyclerView does not
        // apply the root's layout params.
        View convertView = mLayoutInflater.inflate(R.layout.wf_customize_basic_type_item_layout, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final WfClockHandsAdapter.ViewHolder holder, int position) {
        // Reset first because recycled holders keep the marker state of their last position.
        holder.mClockHandItemSelected.setVisibility(View.INVISIBLE);

        // The constant is on the left, so a null selected clock type gives false instead of a
        // NullPointerException.
        if ("com.samsung.watch-face-editor-digital-photo".equals(SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType())) {
            holder.mClockHandItemImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gearmanager_watch_dial_bg));
        } else {
            holder.mClockHandItemImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gearmanager_watch_bg));
        }

        // getClockHandsInfo must be non-null here; a null selected hand leaves every marker
        // hidden.
        ClockHand curHand = mPreviewInfo.getClockHandsInfo().getSelectedClockHand();
        if (curHand != null) {
            String curHandName = curHand.getGroup();
            if (curHandName.equals(mClockHandList.get(position).getGroup())) {
                holder.mClockHandItemSelected.setVisibility(View.VISIBLE);
                holder.itemView.requestFocus();
            }
        }

        String imageFullPathName = mClockHandList.get(position).getPreview();
        WFLog.d(TAG, "imageFullPathName : " + imageFullPathName);
        // The image is looked up by position in the bitmap list, not by the preview path logged
        // above.
        holder.mClockHandItemImage.setImageBitmap(getHandsBitmap(position));

    }


    @Override
    public int getItemCount() {
        if (mClockHandList == null) {
            return 0;
        }
        return mClockHandList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow a hand if the list order changes.
        return position;
    }

    /**
     * Returns the group name of the hand at pos, not the ClockHand, after logging the hand.
     */
    public String getItem(int pos) {
        WFLog.i(TAG, "getItem(" + pos +") : " + mClockHandList.get(pos));
        return mClockHandList.get(pos).getGroup();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mClockHandItemImage;
        private ImageView mClockHandItemSelected;


        public ViewHolder(View convertView) {
            super(convertView);
            mClockHandItemImage = convertView.findViewById(R.id.clock_hand_style_imageview);
            mClockHandItemSelected = convertView.findViewById(R.id.clock_hand_style_imageview_overlay);
            // Set once per holder and reads the adapter position at click time, which can be
            // RecyclerView.NO_POSITION (-1) while the list is changing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WFLog.i(TAG, "convertView setOnClickListener position: " + getAdapterPosition() + " mListener " + mListener);
                    if (mListener != null) {
                        mListener.onSelected(getAdapterPosition());
                    }
                }
            });
        }
    }
}
