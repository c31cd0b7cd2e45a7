/*
 * Supplies color chips to a GridView. One constructor parses the font_color string array resource,
 * and the other converts a list of ColorItem RGB values. Both fill mColors with packed ints, and
 * its length is the item count. getView inflates or reuses a chip view and tints it with its
 * color, except three near-white values, which get a dedicated drawable with no filter. The chip
 * whose color equals the current color from SettingsParser shows an overlay and requests focus,
 * and the constructor's mode picks whether that color comes from the font info or the color table.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.utils.RecyclingImageView;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;

import java.util.ArrayList;

public class ClockColorAdapter extends BaseAdapter {
    private static final String TAG = "ClockColorAdapter";

    /**
     * The field default leaves the first constructor in MODE_FONT_COLOR, and only the list
     * constructor switches to MODE_COLOR_TABLE.
     */
    private static final int MODE_FONT_COLOR = 0;
    private static final int MODE_COLOR_TABLE = 1;

    private int mMode = MODE_FONT_COLOR;
    /**
     * Stored as the row view's tag so that recycled views skip repeated findViewById lookups.
     */
    private static class ViewHolder {
        private RecyclingImageView mColorChip;
        private RecyclingImageView mColorChipSelected;
    }

    private int[] mColors;
    private LayoutInflater mLayoutInflater = null;

    public ClockColorAdapter(Context context) {
        WFLog.i(TAG, "ClockColorAdapter() - mMode : " + mMode);

        String[] fontColors = context.getResources().getStringArray(R.array.font_color);
        int count = fontColors.length;
        mColors = new int[count];
        for (int i = 0; i < count; i++) {
            // Color.parseColor throws IllegalArgumentException for an entry it cannot parse, so
            // one bad resource string fails the whole constructor.
            mColors[i] = Color.parseColor(fontColors[i]);
        }

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ClockColorAdapter(Context context, ArrayList<ColorItem> colorItemList) {
        // Set before logging so that the log line reports table mode rather than the field
        // default.
        mMode = MODE_COLOR_TABLE;
        WFLog.i(TAG, "ClockColorAdapter() - mMode : " + mMode);

        int count = colorItemList.size();
        mColors = new int[count];
        for (int i = 0; i < count; i++) {
            mColors[i] = ClockUtils.rgbtoint(colorItemList.get(i).getR(), colorItemList.get(i).getG(), colorItemList.get(i).getB());
        }

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mColors.length;
    }

    @Override
    public Object getItem(int position) {
        // Callers get colors through getSelectedColor instead, since items and ids carry no data
        // here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WFLog.d(TAG, "getView - position: " + position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_clock_color_chip, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.mColorChip = convertView.findViewById(R.id.clock_color_chip_image);
            viewHolder.mColorChipSelected = convertView.findViewById(R.id.clock_color_chip_image_overlay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebound on every call because a recycled view may now stand for a different position;
        // the cast requires the chip's parent to be a GridView.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WFLog.d(TAG, "convertView.setOnClickListener() - position: " + position);
                GridView gridView = (GridView) v.getParent();
                gridView.performItemClick(v, position, v.getId());
            }
        });

        // Reset first so that a recycled view that was highlighted earlier does not keep the
        // overlay.
        viewHolder.mColorChipSelected.setVisibility(View.INVISIBLE);

        if (isWhiteColor(getSelectedColor(position))) {
            viewHolder.mColorChip.setImageResource(R.drawable.gearmanager_watch_dial_chip_ffffff);
            // Clears any tint left on a recycled chip by an earlier non-white color.
            viewHolder.mColorChip.clearColorFilter();
        } else {
            viewHolder.mColorChip.setImageResource(R.drawable.gearmanager_watch_font_chip);
            viewHolder.mColorChip.setColorFilter(getSelectedColor(position));
        }

        // Used to highlight current color on setting menu
        ColorItem colorItem = null;
        if (mMode == MODE_FONT_COLOR) {
            colorItem = SettingsParser.getInstance().getSettingsClockPreviewInfo().getFontInfo().getColor();
        } else {
            colorItem = SettingsParser.getInstance().getSettingsClockPreviewInfo().getColorTable().getCurColor();
        }

        // A null current color falls back to Color.WHITE, which is then compared against each
        // chip's packed color.
        int curColorChip = colorItem != null ? ClockUtils.rgbtoint(colorItem.getR(), colorItem.getG(), colorItem.getB()) : Color.WHITE;
        if (getSelectedColor(position) == (curColorChip)) {
            viewHolder.mColorChipSelected.setVisibility(View.VISIBLE);
            // Focus moves to the matching chip, so the grid brings the current color into view.
            convertView.requestFocus();
        }
        return convertView;
    }

    public int getSelectedColor(int position) {
        // No bounds check is made; a position outside 0 to getCount() minus 1 throws
        // ArrayIndexOutOfBoundsException.
        return mColors[position];
    }

    /**
     * Uses exact equality, so a shade such as 250,250,250 is treated as a normal tinted color.
     */
    private boolean isWhiteColor(int color) {
        return (color == ClockUtils.rgbtoint("249", "249", "249")) || (color == ClockUtils.rgbtoint("242", "242", "242")) || (color == ClockUtils.rgbtoint("255", "255", "255"));
    }
}
