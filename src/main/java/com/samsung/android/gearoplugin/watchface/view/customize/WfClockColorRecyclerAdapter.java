/*
 * Binds a palette of packed color ints to chip views in a RecyclerView and marks each chip whose
 * color equals the current ColorItem. The palette comes either from the font_color string array
 * resource, parsed with Color.parseColor, or from a list of ColorItem RGB triples converted
 * through WatchfaceUtils.rgbtoint. A click passes the adapter and the position to the caller's
 * OnClickListener and then records that position as the selected index. setSelectionProgess and
 * setSelectedItem only change fields, so rows show the new state only after they are bound again.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ColorItem;

import java.util.ArrayList;

/**
 * Adapter for the clock color chips.
 */
public class WfClockColorRecyclerAdapter extends RecyclerView.Adapter<WfClockColorRecyclerAdapter.ViewHolder> {
    private static final String TAG = WfClockColorRecyclerAdapter.class.getSimpleName();

    /**
     * When true, the matching chip shows the progress overlay at 0.7 alpha and every bound row's
     * root view is disabled and dimmed; it is read in onBindViewHolder.
     */
    public boolean selectionProgess = false;
    public static final int MODE_FONT_COLOR = 0, MODE_COLOR_TABLE = 1;
    /**
     * Packed color per position; its length is the item count, so each constructor fills it before
     * any bind.
     */
    private int[] mColors;
    /**
     * Position of the last clicked chip, or of the last bound chip whose color matched
     * mSelectedItem; it stays 0 when nothing has matched.
     */
    private int selectedItemIndex = 0;
    /**
     * Current color; it is compared by packed RGB, not by identity, so any palette entry with
     * equal components counts as selected.
     */
    private ColorItem mSelectedItem = null;
    private final OnClickListener mOnClickListener;
    private LayoutInflater mLayoutInflater = null;

    /**
     * Each resource entry must be a string Color.parseColor accepts, such as "#FF0000", or
     * construction throws IllegalArgumentException.
     */
    public WfClockColorRecyclerAdapter(final Context context, int mode, ColorItem curColorItem, final OnClickListener onClickListener) {

        this.mSelectedItem = curColorItem;
        mOnClickListener = onClickListener;
        WFLog.i(TAG, "WfClockColorRecyclerAdapter()");
        // The font color palette is loaded regardless of the mode
        String[] colors = context.getResources().getStringArray(R.array.font_color);
        mColors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            mColors[i] = Color.parseColor(colors[i]);
        }

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Position i shows colorTable entry i, and an empty table gives an adapter with no items.
     */
    public WfClockColorRecyclerAdapter(final Context context, ArrayList<ColorItem> colorTable, ColorItem curColorItem, final OnClickListener onClickListener) {

        this.mSelectedItem = curColorItem;
        mOnClickListener = onClickListener;
        WFLog.i(TAG, "WfClockColorRecyclerAdapter()");
        int[] colors = new int[colorTable.size()];
        // Only the default branch exists, so every table size goes through the same conversion
        // loop.
        switch (colors.length) {

            default:
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = WatchfaceUtils.rgbtoint(colorTable.get(i).getR(),
                            colorTable.get(i).getG(), colorTable.get(i).getB());
                }
                break;
        }
        mColors = colors;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }

    public void setSelectedItemIndex(int selected) {
        selectedItemIndex = selected;
    }

    @Override
    public WfClockColorRecyclerAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int position) {

        WFLog.d(TAG, "onCreateViewHolder, position" + position);
        View convertView = mLayoutInflater.inflate(R.layout.wf_item_clock_color_chip, parent, false);
        return new ViewHolder(convertView);

    }

    @Override
    public void onBindViewHolder(final WfClockColorRecyclerAdapter.ViewHolder holder, int position) {
        WFLog.d(TAG, "onBindViewHolder, position" + position);
        // A new listener is set on every bind and replaces the one from the holder's previous
        // position. The caller is notified before the index is stored, so inside its onClick
        // getSelectedItemIndex still returns the earlier index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLog.d(TAG, "convertView.setOnClickListener() - position: " + position);

                mOnClickListener.onClick(WfClockColorRecyclerAdapter.this, position);
                setSelectedItemIndex(position);
            }
        });
        // Both overlays are reset first because a recycled holder may still show another
        // position's state.
        holder.mColorChipSelected.setVisibility(View.INVISIBLE);
        holder.itemSelectionProgress.setVisibility(View.INVISIBLE);

        holder.mColorChip.setColorFilter(getSelectedColor(position));
        // -1 stands for no current color; the test below then only matches a palette entry whose
        // packed value is -1.
        int curSelectedColor = -1;
        if (mSelectedItem != null) {
            curSelectedColor = WatchfaceUtils.rgbtoint(mSelectedItem.getR(), mSelectedItem.getG(), mSelectedItem.getB());
        }

        // Example: a current item with R=255, G=0, B=0 matches the position whose mColors entry
        // equals rgbtoint(255, 0, 0).
        if (curSelectedColor == getSelectedColor(position)) {
            if (selectionProgess) {
                holder.itemSelectionProgress.setVisibility(View.VISIBLE);
                holder.itemView.setAlpha(0.7f);
                holder.itemSelectionProgress.bringToFront();
            } else {
                holder.itemSelectionProgress.setVisibility(View.INVISIBLE);
                holder.mColorChipSelected.setVisibility(View.VISIBLE);
                holder.itemView.setAlpha(1.0f);
                holder.itemView.requestFocus();
            }
            // Binding a matching row overwrites the selected index as well, not only a click.
            setSelectedItemIndex(position);
        }
        // colorView is the item's root view, so the whole chip stops taking clicks while a
        // selection is in progress.
        holder.colorView.setEnabled(!selectionProgess);
        holder.colorView.setAlpha(!selectionProgess ? 1.0f : 0.7f);
    }

    @Override
    public int getItemCount() {
        return mColors.length;
    }


    /**
     * Returns the palette color at any position, not only the selected one; it throws
     * ArrayIndexOutOfBoundsException outside 0 to getItemCount() - 1.
     */
    public int getSelectedColor(int position) {
        return mColors[position];
    }

    /**
     * selected must not be null, because its color name is logged right away.
     */
    public void setSelectedItem(ColorItem selected) {
        mSelectedItem = selected;
        WFLog.d(TAG, "setSelectedItem: " + mSelectedItem.getColorName());
    }

    public void setSelectionProgess(boolean showing) {
        selectionProgess = showing;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow a color if the palette order changes.
        return position;
    }


    /**
     * Caches the chip image, the selection overlay and the progress layout of one inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View colorView;
        private ImageView mColorChip;
        private ImageView mColorChipSelected;
        private RelativeLayout itemSelectionProgress;

        public ViewHolder(View convertView) {
            super(convertView);
            colorView = convertView;
            mColorChip = convertView.findViewById(R.id.clock_color_chip_image);
            mColorChipSelected = convertView.findViewById(R.id.clock_color_chip_image_overlay);
            itemSelectionProgress = convertView.findViewById(R.id.clock_color_chip_progressbar);
        }
    }

    public interface OnClickListener {
        /**
         * index is the clicked row's position in the palette.
         */
        void onClick(WfClockColorRecyclerAdapter adapter, int index);
    }
}
