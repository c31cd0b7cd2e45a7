/*
 * Feeds a RecyclerView with the choices of one clock setting, taken from the Selections of a
 * SettingsItemInfo. Each choice is drawn as a hand-style icon, an icon with a label, or a tinted
 * color chip. The setting type string picks the branch in three places that must agree: the layout
 * inflated in onCreateViewHolder, the view ids the ViewHolder looks up, and the fill method
 * setViewContents calls. Icons come from a drawable named by a preload DisplayContent or from
 * SettingsClockBitmapStorage, and chip colors come from ColorTables. A tap hands the position to
 * the caller's OnClickListener and then rebinds every row, so the selection overlay follows the
 * new choice.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorTables;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DisplayContent;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selection;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selections;

import java.util.ArrayList;

public class SettingsClockTypesAdapter extends RecyclerView.Adapter<SettingsClockTypesAdapter.ViewHolder> {
    private static final String TAG = SettingsClockTypesAdapter.class.getSimpleName();
    /**
     * Called on each tap before the adapter redraws all rows, so a selection change made here
     * shows up on the same tap.
     */
    private final OnClickListener mOnClickListener;
    private final SettingsClockBitmapStorage mBitmapStorage;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final Selections mSelections;
    private final ColorTables mColorTable;
    /**
     * Setting type from SettingsItemInfo, compared case-insensitively with "layer_bigicon" and
     * "layer_smallicon_text"; any other value, null included, falls to the color chip branch.
     */
    private final String mType;
    private final SettingsItemInfo mSettingsItemInfo;

    /**
     * For icon layouts: keeps the bitmap storage and leaves the color table null, which only
     * setColorContents reads.
     */
    SettingsClockTypesAdapter(Context context,
                              SettingsItemInfo itemInfo,
                              SettingsClockBitmapStorage bitmapStorage,
                              @NonNull OnClickListener onClickListener) {
        this(context, itemInfo, bitmapStorage, null, onClickListener);
    }

    /**
     * For color chips: keeps the color table and leaves the bitmap storage null, which only the
     * path branch of setIconContents reads.
     */
    SettingsClockTypesAdapter(Context context,
                              SettingsItemInfo itemInfo,
                              ColorTables colorTable,
                              @NonNull OnClickListener onClickListener) {
        this(context, itemInfo, null, colorTable, onClickListener);
    }

    private SettingsClockTypesAdapter(Context context,
                                      SettingsItemInfo itemInfo,
                                      SettingsClockBitmapStorage bitmapStorage,
                                      ColorTables colorTable,
                                      OnClickListener onClickListener) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService((Context.LAYOUT_INFLATER_SERVICE));
        mSettingsItemInfo = itemInfo;
        // Selections and type are read once here, so a later setSelections or setSettingType on
        // the item info does not reach this adapter.
        mSelections = mSettingsItemInfo.getSelections();
        mType = mSettingsItemInfo.getSettingType();
        if (mSelections == null) {
            WFLog.e(TAG, "SettingsClockTypesAdapter() - wrong selections");
        }
        mOnClickListener = onClickListener;
        mBitmapStorage = bitmapStorage;
        mColorTable = colorTable;
    }


    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so they name slots rather than particular
        // selections.
        return position;
    }

    public Selection getItem(int position) {
        WFLog.i(TAG, "getItem() - position : " + position);
        return mSelections.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView;
        if ("layer_bigicon".equalsIgnoreCase(mType)) {
            convertView = mLayoutInflater.inflate(R.layout.item_clock_hand_style, null);
        } else if ("layer_smallicon_text".equalsIgnoreCase(mType)) {
            convertView = mLayoutInflater.inflate(R.layout.item_clock_dial_style_complication, null);
        } else {
            convertView = mLayoutInflater.inflate(R.layout.item_clock_color_chip, null);
        }

        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The listener is set on every bind, and after the caller's handler runs,
        // notifyDataSetChanged rebinds all rows so both the old and the new selection overlays
        // update.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLog.d(TAG, "convertView::OnClick() - position: " + position);
                mOnClickListener.onClick(SettingsClockTypesAdapter.this, mSettingsItemInfo, position);
                notifyDataSetChanged();
            }
        });

        final Selection selection = mSelections.get(holder.getAdapterPosition());

        // endClock marks the row as selected. It is true when the selected list contains this
        // Selection, or when exactly one entry is selected and its id equals this row's id; for
        // example, a selected list holding one entry with id "2" lights the row whose id is "2"
        // even when contains does not match it.
        boolean endClock = false;
        final ArrayList<Selection> selectedList = mSelections.getSelected();
        if (selectedList != null) {
            if ((selectedList.contains(selection)) || (selectedList.size() == 1 && selection.getId().equals(selectedList.get(0).getId()))) {
                endClock = true;
            }
        }

        setViewContents(holder, selection, endClock);

        // The selected row requests focus only after its contents are set.
        if (endClock) {
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return mSelections.size();
    }

    /**
     * Shows the overlay on the selected chip and tints the shared chip drawable with the color
     * ColorTables holds under the selection's icon color name. A null color value clears the
     * filter and leaves the drawable's own colors, while a null name is only logged.
     */
    private void setColorContents(ViewHolder holder, Selection selection, boolean endClock) {
        if (endClock) {
            holder.itemSelected.setVisibility(View.VISIBLE);
        } else {
            holder.itemSelected.setVisibility(View.INVISIBLE);
        }
        final String colorName = selection.getIconColor();
        if (colorName != null) {
            final Integer color = mColorTable.getColor(colorName).getValue();
            if (color != null) {
                holder.itemImage.setColorFilter(color);
            } else {
                holder.itemImage.setColorFilter(null);
            }
        } else {
            WFLog.e(TAG, "setColorContents() - color is null. selection id : " + selection.getId());
        }
    }

    /**
     * Draws the icon as setIconContents does, then colors the label with the cursor color when
     * selected and the popup title color otherwise; a null text leaves the label unchanged.
     */
    private void setIconTextContents(ViewHolder holder, Selection selection, boolean endClock) {
        setIconContents(holder, selection, endClock);

        if (endClock) {
            holder.itemText.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_cursor_color));
        } else {
            holder.itemText.setTextColor(ContextCompat.getColor(mContext, R.color.popup_title_text));
        }

        final String textName = selection.getText();
        if (textName != null) {
            holder.itemText.setText(textName);
        }
    }

    /**
     * A preload DisplayContent wins over the bitmap path: its content names a drawable resource
     * looked up by name in this package. getIdentifier returns 0 when nothing matches, which is
     * logged and leaves the image as it was. Without a preload entry, the icon image path is
     * fetched from the bitmap storage.
     */
    private void setIconContents(ViewHolder holder, Selection selection, boolean endClock) {
        if (endClock) {
            holder.itemSelected.setVisibility(View.VISIBLE);
        } else {
            holder.itemSelected.setVisibility(View.INVISIBLE);
        }

        final DisplayContent dispConfig = selection.getDisplayContent(DisplayContent.Type.ICON_IMAGE_PRELOAD);
        if (dispConfig != null) {
            // A preload entry with no content returns early, after the overlay has been set but
            // before any image is drawn.
            if (dispConfig.getContent() == null) {
                WFLog.e(TAG, "setIconContents() - wrong preload DisplayContent : " + dispConfig);
                return;
            }
            final int resId = mContext.getResources().getIdentifier(dispConfig.getContent(), "drawable", mContext.getPackageName());
            if (resId != 0) {
                holder.itemImage.setImageResource(resId);
            } else {
                WFLog.e(TAG, "setIconContents() - can't find preload : " + dispConfig);
            }
        } else {
            final String path = selection.getIconImage();
            if (path != null) {
                holder.itemImage.setImageBitmap(mBitmapStorage.getIconBitmap(path));
            } else {
                WFLog.e(TAG, "setIconContents() - path is null. selection id : " + selection.getId());
            }
        }
    }

    /**
     * Must branch on the same type strings as onCreateViewHolder and ViewHolder, since each fill
     * method uses views only its layout has; for example, itemText is only found for
     * "layer_smallicon_text".
     */
    private void setViewContents(ViewHolder holder, Selection selection, boolean endClock) {
        if ("layer_bigicon".equalsIgnoreCase(mType)) {
            setIconContents(holder, selection, endClock);
        } else if ("layer_smallicon_text".equalsIgnoreCase(mType)) {
            setIconTextContents(holder, selection, endClock);
        } else {
            setColorContents(holder, selection, endClock);
        }

    }

    /**
     * Receives the adapter and item info along with the tapped position, so one listener can serve
     * several adapters.
     */
    public interface OnClickListener {
        void onClick(SettingsClockTypesAdapter adapter, SettingsItemInfo itemInfo, int position);
    }

    /**
     * Declared inner rather than static because it reads mType to choose which view ids to look
     * up.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImage;
        private ImageView itemSelected;
        private TextView itemText;

        public ViewHolder(View view) {
            super(view);
            if ("layer_bigicon".equalsIgnoreCase(mType)) {
                itemImage = view.findViewById(R.id.clock_hand_style_imageview);
                itemSelected = view.findViewById(R.id.clock_hand_style_imageview_overlay);
            } else if ("layer_smallicon_text".equalsIgnoreCase(mType)) {
                itemImage = view.findViewById(R.id.dial_style_complication);
                itemSelected = view.findViewById(R.id.dial_style_complication_overlay);
                itemText = view.findViewById(R.id.complication_grid_item_textview);
            } else {
                itemImage = view.findViewById(R.id.clock_color_chip_image);
                // Every chip starts from the same drawable, and setColorContents changes only its
                // color filter.
                itemImage.setImageResource(R.drawable.gearmanager_watch_font_chip);
                itemSelected = view.findViewById(R.id.clock_color_chip_image_overlay);
            }

        }
    }
}
