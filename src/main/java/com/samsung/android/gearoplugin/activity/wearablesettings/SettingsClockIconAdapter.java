/*
 * Renders a watch-face setting's list of choices as grid or list cells, picking one of three cell
 * layouts from the setting's type string: big icon, small icon with text, or color chip. getView
 * inflates a cell through loadLayout when none is recycled, recovers its ViewHolder from the tag,
 * and decides from the Selections' selected list whether the cell is selected. It then sends the
 * cell through setViewContents to the icon, icon-text or color renderer. Icon cells take bitmaps
 * from the bitmap storage and color cells take values from the color table; each package-level
 * constructor supplies only one of these and passes null for the other.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import android.graphics.ColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorTables;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DisplayContent;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selection;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selections;

import java.util.ArrayList;

public class SettingsClockIconAdapter extends BaseAdapter {
    private static final String TAG = SettingsClockIconAdapter.class.getSimpleName();
    private final OnClickListener mOnClickListener;
    private final Selections mSelections;
    private final String mType;
    private final SettingsItemInfo mSettingsItemInfo;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final ColorTables mColorTable;
    private final SettingsClockBitmapStorage mBitmapStorage;

    /**
     * Receives this adapter, the setting and the position the tapped cell is bound to; the adapter
     * calls notifyDataSetChanged right after, so any selection change the listener makes shows on
     * the next bind.
     */
    public interface OnClickListener {
        void onClick(SettingsClockIconAdapter adapter, SettingsItemInfo item, int position);
    }

    /**
     * A null selections object is only logged, not rejected, so getCount, getItem and getView
     * still need it to be non-null.
     */
    private SettingsClockIconAdapter(Context context, SettingsItemInfo item, SettingsClockBitmapStorage bitmapStorage, ColorTables colorTables, OnClickListener onClickListener) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSettingsItemInfo = item;
        this.mSelections = this.mSettingsItemInfo.getSelections();
        this.mType = this.mSettingsItemInfo.getSettingType();
        if (this.mSelections == null) {
            WFLog.e(TAG, "SettingsClockIconAdapter() - wrong selections");
        }
        this.mOnClickListener = onClickListener;
        this.mBitmapStorage = bitmapStorage;
        this.mColorTable = colorTables;
    }

    SettingsClockIconAdapter(Context context, SettingsItemInfo item, SettingsClockBitmapStorage bitmapStorage, OnClickListener onClickListener) {
        this(context, item, bitmapStorage, null, onClickListener);
    }

    SettingsClockIconAdapter(Context context, SettingsItemInfo item, ColorTables colorTables, OnClickListener onClickListener) {
        this(context, item, null, colorTables, onClickListener);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.mSelections.size();
    }

    @Override // android.widget.Adapter
    public Selection getItem(int position) {
        WFLog.i(TAG, "getItem() - position : " + position);
        return this.mSelections.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when the selections change.
        return position;
    }

    private View loadLayout(final int position) {
        View view;
        final ViewHolder holder = new ViewHolder();
        // The type is compared case-insensitively, and any value other than the two icon types
        // falls back to the color chip layout.
        if ("layer_bigicon".equalsIgnoreCase(this.mType)) {
            view = this.mLayoutInflater.inflate(R.layout.item_clock_hand_style, (ViewGroup) null);
            holder.itemImage = (ImageView) view.findViewById(R.id.clock_hand_style_imageview);
            holder.itemSelected = (ImageView) view.findViewById(R.id.clock_hand_style_imageview_overlay);
        } else if ("layer_smallicon_text".equalsIgnoreCase(this.mType)) {
            view = this.mLayoutInflater.inflate(R.layout.item_clock_dial_style_complication, (ViewGroup) null);
            holder.itemImage = (ImageView) view.findViewById(R.id.dial_style_complication);
            holder.itemSelected = (ImageView) view.findViewById(R.id.dial_style_complication_overlay);
            holder.itemText = (TextView) view.findViewById(R.id.complication_grid_item_textview);
        } else {
            view = this.mLayoutInflater.inflate(R.layout.item_clock_color_chip, (ViewGroup) null);
            holder.itemImage = (ImageView) view.findViewById(R.id.clock_color_chip_image);
            // The chip drawable is set once at inflation; setColorContents later only tints it
            // through a color filter.
            holder.itemImage.setImageResource(R.drawable.gearmanager_watch_font_chip);
            holder.itemSelected = (ImageView) view.findViewById(R.id.clock_color_chip_image_overlay);
        }
        // getView reads the holder back from the tag, including on recycled views, so it must be
        // stored before the view is returned.
        view.setTag(holder);
        // The listener reads the position stored in the holder, which getView updates each time
        // ListView/GridView binds this view to a position.
        holder.position = position;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WFLog.d(SettingsClockIconAdapter.TAG, "convertView::OnClick() - position: " + holder.position);
                SettingsClockIconAdapter.this.mOnClickListener.onClick(SettingsClockIconAdapter.this, SettingsClockIconAdapter.this.mSettingsItemInfo, holder.position);
                // Rebinds every visible cell so the selected overlays match whatever the listener
                // changed.
                SettingsClockIconAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }

    private void setColorContents(ViewHolder viewHolder, Selection selection, boolean selected) {
        if (selected) {
            // 0 is View.VISIBLE.
            viewHolder.itemSelected.setVisibility(0);
        } else {
            viewHolder.itemSelected.setVisibility(View.INVISIBLE);
        }
        String colorId = selection.getIconColor();
        // The color id resolves to a ColorItem and then to an Integer. A null value clears the
        // filter, while a missing id or item is only logged and leaves any filter the view already
        // had.
        if (colorId != null) {
            ColorItem ci = this.mColorTable.getColor(colorId);
            if (ci != null) {
                Integer color = ci.getValue();
                if (color != null) {
                    viewHolder.itemImage.setColorFilter(color);
                } else {
                    viewHolder.itemImage.setColorFilter((ColorFilter) null);
                }
            } else {
                WFLog.e(TAG, "colorItem is null!!");
            }
        } else {
            WFLog.e(TAG, "setColorContents() - color is null. selection id : " + selection.getId());
        }
    }

    private void setIconTextContents(ViewHolder viewHolder, Selection selection, boolean selected) {
        // Reuses the icon renderer for the overlay and image, then sets the text color by
        // selection state.
        setIconContents(viewHolder, selection, selected);
        if (selected) {
            viewHolder.itemText.setTextColor(ContextCompat.getColor(this.mContext, R.color.dialog_cursor_color));
        } else {
            viewHolder.itemText.setTextColor(ContextCompat.getColor(this.mContext, R.color.popup_title_text));
        }
        String text = selection.getText();
        // Text is set only when non-null, so a recycled cell keeps its earlier text when the
        // selection has none.
        if (text != null) {
            viewHolder.itemText.setText(text);
        }
        // Applied after the image is set, so every small icon gets the same tint whatever its
        // selection state.
        viewHolder.itemImage.setColorFilter(this.mContext.getResources().getColor(R.color.complications_resources_filter_color));
    }

    private void setIconContents(ViewHolder viewHolder, Selection selection, boolean selected) {
        if (selected) {
            viewHolder.itemSelected.setVisibility(0);
        } else {
            viewHolder.itemSelected.setVisibility(View.INVISIBLE);
        }
        // A preload entry takes priority: its content is a drawable name resolved in this app's
        // package, and getIdentifier returns 0 when it is not found. The code falls back to the
        // icon image path only when there is no preload entry at all; a preload with null content
        // or an unknown name returns with the image unchanged.
        DisplayContent preload = selection.getDisplayContent(DisplayContent.Type.ICON_IMAGE_PRELOAD);
        String imageResourceId;
        if (preload != null) {
            imageResourceId = preload.getContent();
            if (imageResourceId == null) {
                WFLog.e(TAG, "setIconContents() - wrong preload DisplayContent : " + preload);
                return;
            }
            int resourceId = this.mContext.getResources().getIdentifier(imageResourceId, "drawable", this.mContext.getPackageName());
            if (resourceId != 0) {
                viewHolder.itemImage.setImageResource(resourceId);
                return;
            } else {
                WFLog.e(TAG, "setIconContents() - can't find preload : " + preload);
                return;
            }
        }
        String path = selection.getIconImage();
        if (path != null) {
            // The path is handed to the bitmap storage, which exists only when the bitmap-storage
            // constructor was used.
            viewHolder.itemImage.setImageBitmap(this.mBitmapStorage.getIconBitmap(path));
            return;
        }
        WFLog.e(TAG, "setIconContents() - path is null. selection id : " + selection.getId());
    }

    private void setViewContents(ViewHolder viewHolder, Selection selection, boolean selected) {
        if ("layer_bigicon".equalsIgnoreCase(this.mType)) {
            setIconContents(viewHolder, selection, selected);
        } else if ("layer_smallicon_text".equalsIgnoreCase(this.mType)) {
            setIconTextContents(viewHolder, selection, selected);
        } else {
            setColorContents(viewHolder, selection, selected);
        }
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is fixed for the adapter's lifetime, so a recycled view always has the layout
        // and holder fields this type needs.
        if (convertView == null) {
            convertView = loadLayout(position);
        }
        boolean selected = false;
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Keeps the click listener created in loadLayout reporting the position this view is now
        // bound to.
        viewHolder.position = position;
        Selection selection = this.mSelections.get(position);
        ArrayList<Selection> selectedList = this.mSelections.getSelected();
        // A cell counts as selected if the list contains its Selection, or if exactly one item is
        // selected and their ids match. For example, with a single selected entry whose id is "a",
        // a different Selection object with id "a" is still selected. With two selected entries,
        // only contains applies.
        if (selectedList != null && (selectedList.contains(selection) || (selectedList.size() == 1 && selection.getId().equals(selectedList.get(0).getId())))) {
            selected = true;
        }
        setViewContents(viewHolder, selection, selected);
        if (selected) {
            // Moves focus to the selected cell so it is the focused item in the grid or list.
            convertView.requestFocus();
        }
        return convertView;
    }

    /**
     * Caches the cell's child views and bound position; itemText is filled only for the
     * small-icon-with-text layout and stays null otherwise.
     */
    private static class ViewHolder {
        private ImageView itemImage;
        private ImageView itemSelected;
        private TextView itemText;
        private int position;

        private ViewHolder() {
        }
    }
}
