/*
 * Supplies the cells for one clock setting's selections and picks one of three layouts from the
 * setting type: a big icon, a small icon with text, or a color chip. getView inflates a cell once
 * through loadLayout, writes the bound position into the view holder, works out whether that
 * selection is among the selected ones, and fills the cell through setViewContents. A click hands
 * the adapter, the setting info and the holder's position to the caller's listener, then rebinds
 * every cell, so the selected state is always re-read from the Selections object. Icons come from
 * a named drawable resource when preload content exists, and otherwise are loaded by Glide from a
 * file path.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ColorTables;
import com.samsung.android.hostmanager.aidl.DisplayContent;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

import java.util.ArrayList;

/**
 * Adapter for the selections of a clock setting item (icons, icons with text or colors).
 */
public class WfClockIconAdapter extends BaseAdapter {
    private static final String TAG = WfClockIconAdapter.class.getSimpleName();

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * May be null when the setting carries no selections; getCount then reports zero items.
     */
    private final Selections mSelections;
    private final OnClickListener mOnClickListener;
    private final ColorTables mColorTable;
    /**
     * Compared case-insensitively against layer_bigicon and layer_smallicon_text; any other value,
     * null included, falls through to the color chip layout.
     */
    private final String mType;
    private final SettingsItemInfo mSettingsItemInfo;

    /**
     * settingsItemInfo must be non-null because its selections and type are read at once;
     * colorTable is used only for color chip cells.
     */
    public WfClockIconAdapter(Context context, SettingsItemInfo settingsItemInfo, ColorTables colorTable, final OnClickListener onClickListener) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSettingsItemInfo = settingsItemInfo;
        mSelections = settingsItemInfo.getSelections();
        mType = settingsItemInfo.getSettingType();
        if (mSelections == null) {
            WFLog.e(TAG, "SettingsClockIconAdapter() - wrong selections");
        }
        mOnClickListener = onClickListener;
        mColorTable = colorTable;
    }

    /**
     * With a null selection list this returns 0, so the list asks for no cells.
     */
    @Override
    public int getCount() {
        if (mSelections != null) {
            return mSelections.size();
        }
        WFLog.i(TAG, "getCount selection is NULL !");
        return 0;
    }

    @Override
    public ISelection getItem(int position) {
        WFLog.i(TAG, "getItem() - position : " + position);
        return mSelections.get(position);
    }

    /**
     * Builds a new row view and holder; the click listener reads the position kept in the holder,
     * which getView updates whenever the view is bound.
     */
    private View loadLayout(final int position) {
        View convertView = null;
        final ViewHolder holder = new ViewHolder();

        if ("layer_bigicon".equalsIgnoreCase(mType)) {
            convertView = mLayoutInflater.inflate(R.layout.item_clock_hand_style, null);
            holder.itemImage = convertView.findViewById(R.id.clock_hand_style_imageview);
            holder.itemSelected = convertView.findViewById(R.id.clock_hand_style_imageview_overlay);
        } else if ("layer_smallicon_text".equalsIgnoreCase(mType)) {
            convertView = mLayoutInflater.inflate(R.layout.item_clock_dial_style_complication, null);
            holder.itemImage = convertView.findViewById(R.id.dial_style_complication);
            holder.itemSelected = convertView.findViewById(R.id.dial_style_complication_overlay);
            holder.itemText = convertView.findViewById(R.id.complication_grid_item_textview);
        } else {
            convertView = mLayoutInflater.inflate(R.layout.item_clock_color_chip, null);
            holder.itemImage = convertView.findViewById(R.id.clock_color_chip_image);
            // Every chip shows the same drawable; the selection's color is applied later as a
            // color filter in setColorContents.
            holder.itemImage.setImageResource(R.drawable.gearmanager_watch_font_chip);
            holder.itemSelected = convertView.findViewById(R.id.clock_color_chip_image_overlay);
        }
        // getView later reads this holder back from the tag on both new and recycled views.
        convertView.setTag(holder);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLog.d(TAG, "convertView::OnClick() - position: " + holder.position);

                // The listener runs first, so it can update the selected list before the refresh
                // below redraws every selection overlay.
                mOnClickListener.onClick(WfClockIconAdapter.this, mSettingsItemInfo, holder.position);
                WfClockIconAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void setColorContents(ViewHolder holder, ISelection selection, boolean selected) {

        // INVISIBLE rather than GONE keeps the overlay's space, so the cell size does not change
        // when selection changes.
        if (selected) {
            holder.itemSelected.setVisibility(View.VISIBLE);
        } else {
            holder.itemSelected.setVisibility(View.INVISIBLE);
        }

        String color = selection.getIconColor();
        if (color != null) {
            // The color name is mapped to a native color value through the color table.
            Integer nativeValue = mColorTable.getColor(color).getValue();
            if (nativeValue != null) {
                holder.itemImage.setColorFilter(nativeValue);
            } else {
                // Clearing the filter stops a recycled chip from keeping the previous item's tint.
                holder.itemImage.setColorFilter(null);
            }
        } else {
            WFLog.e(TAG, "setColorContents() - color is null. selection id : " + selection.getId());
        }
    }

    private void setIconTextContents(ViewHolder holder, ISelection selection, boolean selected) {
        // Image and overlay are handled exactly as for a big icon; only the label is added here.
        setIconContents(holder, selection, selected);

        if (selected) {
            holder.itemText.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_cursor_color));
        } else {
            holder.itemText.setTextColor(ContextCompat.getColor(mContext, R.color.popup_title_text));
        }

        String text = selection.getText();
        // A null text is shown as empty, so a recycled cell does not keep the previous label.
        if (text != null) {
            holder.itemText.setText(text);
        } else {
            holder.itemText.setText("");
        }
    }

    private void setIconContents(ViewHolder holder, ISelection selection, boolean selected) {

        if (selected) {
            holder.itemSelected.setVisibility(View.VISIBLE);
        } else {
            holder.itemSelected.setVisibility(View.INVISIBLE);
        }

        // Preload content, when present, takes precedence over the icon image path.
        DisplayContent ic = selection.getDisplayContent(DisplayContent.Type.ICON_IMAGE_PRELOAD);
        if (ic != null) {
            if (ic.getContent() == null) {
                WFLog.e(TAG, "setIconContents() - wrong preload DisplayContent : " + ic);
                // Returning here leaves whatever image the view already shows.
                return;
            }
            // getIdentifier returns 0 when no drawable of that name exists in this package, which
            // the check below relies on.
            int item_key = mContext.getResources().getIdentifier(ic.getContent(), "drawable", mContext.getPackageName());
            if (item_key != 0) {
                holder.itemImage.setImageResource(item_key);
            } else {
                WFLog.e(TAG, "setIconContents() - can't find preload : " + ic);
            }
        } else {
            String image = selection.getIconImage();
            String countryPath = WatchfaceUtils.getCountryImageFilepath(mContext, image);
            // The full path is the clock resource folder plus the country-specific relative path;
            // a null relative path yields a null path, and nothing is loaded.
            String path = countryPath == null ? null : WatchfaceUtils.getClockRscFolderFullPath(mContext) + countryPath;
            WFLog.e(TAG, "setIconContents() - path : " + path);
            if (path != null) {
                // The dimension is returned in pixels and truncated to int, so a value such as
                // 120.6 px gives a 120 x 120 request.
                int thumbSize = (int) mContext.getResources().getDimension(R.dimen.clocks_setting_gridview_item_size);
                Glide.with(mContext).load(path).apply(RequestOptions.circleCropTransform()).override(thumbSize, thumbSize).into(holder.itemImage);
            } else {
                // Clearing cancels any pending load into this recycled ImageView, so it will not
                // later show another item's image.
                Glide.with(mContext).clear(holder.itemImage);
                WFLog.e(TAG, "setIconContents() - path is null. selection id : " + selection.getId());
            }
        }
    }

    /**
     * Uses the same type tests as loadLayout, so each content method gets the views its layout
     * created; itemText is set only for the small icon text layout.
     */
    private void setViewContents(ViewHolder holder, ISelection selection, boolean selected) {
        if ("layer_bigicon".equalsIgnoreCase(mType)) {
            setIconContents(holder, selection, selected);
        } else if ("layer_smallicon_text".equalsIgnoreCase(mType)) {
            setIconTextContents(holder, selection, selected);
        } else {
            setColorContents(holder, selection, selected);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its click listener, which reads the position stored in the holder.
        if (convertView == null) {
            convertView = loadLayout(position);
        }
        final ViewHolder tag = (ViewHolder) convertView.getTag();
        // Updating the holder on every bind keeps the click listener reporting the position
        // currently shown, not the one the view was created for.
        tag.position = position;
        ISelection selection = mSelections.get(position);
        ArrayList<ISelection> selected = mSelections.getSelected();
        boolean selectedStatus = false;
        if (selected != null) {
            // contains compares with equals; the id check below covers a single selected entry
            // that is a different object with the same id.
            if (selected.contains(selection)) {
                selectedStatus = true;
            } else if (selected.size() == 1 && selection.getId().equals(selected.get(0).getId())) {
                // A single selected entry is matched by id as well
                selectedStatus = true;
            }
        }
        setViewContents(tag, selection, selectedStatus);

        if (selectedStatus) {
            // Focus moves to a selected cell each time it is bound; with several selected cells
            // the last one bound keeps it.
            convertView.requestFocus();
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the selection list changes.
        return position;
    }

    /**
     * Caches a cell's views and the position it is currently bound to; itemText stays null for the
     * big icon and color chip layouts.
     */
    private static class ViewHolder {
        private ImageView itemImage;
        private ImageView itemSelected;
        private TextView itemText;
        private int position;
    }

    public interface OnClickListener {
        /**
         * index is the adapter position of the clicked cell as stored in its holder.
         */
        void onClick(WfClockIconAdapter adapter, SettingsItemInfo setting, int index);
    }
}
