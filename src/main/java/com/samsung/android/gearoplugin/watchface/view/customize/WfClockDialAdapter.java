/*
 * Shows one preview bitmap per Dial in a RecyclerView and marks each dial whose group equals the
 * group of the current dial. mClockDialList drives the item count and the group names, while
 * mClockDialBitmapList supplies the image at the same index, so the two lists are meant to line up
 * by position. Each holder's click reports its adapter position to the
 * OnClockItemSelectedListener. The adapter never changes mCurDual after construction, so the
 * caller must build a new adapter to move the marker.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.aidl.Dial;

import java.util.ArrayList;

/**
 * Adapter for the clock dial styles.
 */
public class WfClockDialAdapter extends RecyclerView.Adapter<WfClockDialAdapter.ViewHolder> {
    private static final String TAG = WfClockDialAdapter.class.getSimpleName();

    private final ArrayList<Dial> mClockDialList;
    /**
     * Dial whose group is marked; null marks none.
     */
    private Dial mCurDual = null;
    /**
     * Previews indexed like mClockDialList; getDialBitmap copes with it being null or shorter.
     */
    private ArrayList<Bitmap> mClockDialBitmapList = null;
    private OnClockItemSelectedListener mListener = null;
    private LayoutInflater mLayoutInflater = null;

    public WfClockDialAdapter(Context context, ArrayList<Dial> clockDialList, Dial curDial, ArrayList<Bitmap> bitmapList, OnClockItemSelectedListener listener) {
        mCurDual = curDial;
        mClockDialList = clockDialList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mClockDialBitmapList = bitmapList;
        mListener = listener;
    }


    @Override
    public WfClockDialAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int position) {

        // Inflated with no parent, so the root's layout params in the layout file are not applied
        // from the RecyclerView.
        View convertView = mLayoutInflater.inflate(R.layout.wf_customize_basic_type_item_layout, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final WfClockDialAdapter.ViewHolder holder, int position) {

        // Hidden first because a recycled holder may still show the marker of another dial.
        holder.mClockDialItemSelected.setVisibility(View.INVISIBLE);
        holder.mClockDialItemImage.setImageBitmap(getDialBitmap(position));
        if (mCurDual != null) {
            String curDialName = mCurDual.getGroup();
            // The current dial's group must be non-null here; every dial sharing that group is
            // marked, not only one.
            if (curDialName.equals(mClockDialList.get(position).getGroup())) {

                holder.mClockDialItemSelected.setVisibility(View.VISIBLE);
                holder.itemView.requestFocus();
            }
        }
    }

    /**
     * Any failure, such as a null list or an index past its end, is printed and turns into null,
     * which leaves the ImageView with no image.
     */
    private Bitmap getDialBitmap(int pos) {
        try {
            return mClockDialBitmapList.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getItemCount() {
        if (mClockDialList == null) {
            return 0;
        }
        return mClockDialList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the group name of the dial at position, not the Dial itself, after logging the Dial.
     */
    public String getItem(int position) {
        WFLog.i(TAG, "getItem(" + position + ") : " + mClockDialList.get(position));
        return mClockDialList.get(position).getGroup();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mClockDialItemImage;
        private ImageView mClockDialItemSelected;


        public ViewHolder(View convertView) {
            super(convertView);
            mClockDialItemImage = convertView.findViewById(R.id.clock_hand_style_imageview);
            mClockDialItemSelected = convertView.findViewById(R.id.clock_hand_style_imageview_overlay);

            // Set once per holder; getAdapterPosition is read at click time, so it stays right
            // after recycling, but it may be RecyclerView.NO_POSITION (-1) while the list is
            // changing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WFLog.d(TAG, "convertView setOnClickListener position TODO : " + getAdapterPosition());
                    if (mListener != null) {
                        mListener.onSelected(getAdapterPosition());
                    }
                }
            });
        }
    }
}
