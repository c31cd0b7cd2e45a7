/*
 * Shows a grid of colour chips, one per colour, and marks the chip whose colour matches the
 * selected ColorItem. One constructor reads the colours from the font_color string array resource,
 * and the other builds them from the RGB parts of a list of ColorItem. getView reuses recycled
 * chip views through ViewHolder and forwards each chip's click to the parent GridView.
 * setSelectedItem only swaps the stored item, so the marking changes on the next getView pass.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.utils.RecyclingImageView;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ColorItem;

import java.util.ArrayList;

/**
 * Positions map one to one onto mColors, so getCount, getView and getSelectedColor all index the
 * same array.
 */
public class WfClockColorAdapter extends BaseAdapter {
    private static final String TAG = WfClockColorAdapter.class.getSimpleName();
    public static final int MODE_FONT_COLOR = 0;
    public static final int MODE_COLOR_TABLE = 1;
    private int[] mColors = null;
    private LayoutInflater mLayoutInflater = null;
    private ColorItem mSelectedItem;

    /**
     * Caches the chip image and its selection overlay, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        private RecyclingImageView mColorChip;
        private RecyclingImageView mColorChipSelected;
    }

    /**
     * Each string must be in a form Color.parseColor accepts, such as "#RRGGBB", or the
     * constructor throws IllegalArgumentException.
     */
    public WfClockColorAdapter(Context context, int mode, ColorItem selectedItem) {
        mSelectedItem = selectedItem;
        WFLog.i(TAG, "ClockColorAdapter()");
        String[] resources = context.getResources().getStringArray(R.array.font_color);
        int length = resources.length;
        mColors = new int[length];
        for (int i=0; i<length; i++) {
            mColors[i] = Color.parseColor(resources[i]);
        }
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Colours keep the order of items, so position i in the grid is items.get(i).
     */
    public WfClockColorAdapter(Context context, ArrayList<ColorItem> items, ColorItem selectedItem) {
        mSelectedItem = selectedItem;
        WFLog.i(TAG, "ClockColorAdapter()");
        int size = items.size();
        mColors = new int[size];
        for (int i=0; i<size; i++) {
            mColors[i] = WatchfaceUtils.rgbtoint(items.get(i).getR(), items.get(i).getG(), items.get(i).getB());
        }
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mColors.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WFLog.d(TAG, "getView - position: " + position);
        ViewHolder holder;
        View view = convertView;
        // Inflates and tags a new chip only when the GridView has no recycled view; otherwise the
        // holder comes back from the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_clock_color_chip, parent, false);
            holder = new ViewHolder();
            holder.mColorChip = (RecyclingImageView) view.findViewById(R.id.clock_color_chip_image);
            holder.mColorChipSelected = (RecyclingImageView) view.findViewById(R.id.clock_color_chip_image_overlay);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The listener is set again on every bind, so a recycled view reports its current position
        // and not the one it was first built for. It assumes the parent is a GridView and routes
        // the tap through performItemClick, so the grid's item click listener gets the position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View convertView) {
                WFLog.d(TAG, "convertView.setOnClickListener() - position: " + position);
                ((GridView) convertView.getParent()).performItemClick(convertView, position,
                        convertView.getId());
            }
        });
        // The overlay is hidden first because a recycled view may still show it from an earlier
        // position.
        holder.mColorChipSelected.setVisibility(View.INVISIBLE);

        // A near-white colour is tinted on a plain chip and would not show, so it gets its own
        // white chip drawable and loses any tint left from reuse.
        if (isWhiteColor(getSelectedColor(position))) {
            holder.mColorChip.setImageResource(R.drawable.gearmanager_watch_dial_chip_ffffff);
            holder.mColorChip.clearColorFilter();
        } else {
            holder.mColorChip.setImageResource(R.drawable.gearmanager_watch_font_chip);
            holder.mColorChip.setColorFilter(getSelectedColor(position));
        }

        int intColor = -1;

        if (mSelectedItem != null) {
            intColor = WatchfaceUtils.rgbtoint(mSelectedItem.getR(), mSelectedItem.getG(), mSelectedItem.getB());
        }

        // The selected item is matched by packed colour value, so two positions with the same
        // colour would both show the overlay.
        if (intColor == getSelectedColor(position)) {
            holder.mColorChipSelected.setVisibility(View.VISIBLE);
            view.requestFocus();
        }

        return view;
    }

    public int getSelectedColor(int position) {
        return mColors[position];
    }

    /**
     * Treats three light RGB values as white: 249, 242 and 255 on all three channels.
     */
    private boolean isWhiteColor(int inputColorId) {
        return  inputColorId == WatchfaceUtils.rgbtoint("249", "249", "249") ||
                inputColorId == WatchfaceUtils.rgbtoint("242", "242", "242") ||
                inputColorId == WatchfaceUtils.rgbtoint("255", "255", "255");
    }

    public void setSelectedItem(ColorItem item) {
        mSelectedItem = item;
    }
}
