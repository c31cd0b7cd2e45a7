/*
 * Shows the choices of one watch-face setting as a RecyclerView list and marks which choice is
 * selected. The setting type string read in the constructor picks one of three item layouts, and
 * the same string picks which child views the ViewHolder looks up and how setViewContents fills
 * them. Each bind works out from the Selections' selected list whether the row is selected, then
 * updates the overlay, the progress view and the image or text for it. A click is passed to the
 * outer OnClickListener with this adapter and its position, and selectedItemIndex is then updated.
 * The selectionProgess flag dims and disables rows on the next bind.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.DisplayContent;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

import java.util.ArrayList;

public class WfClockTypesAdapter extends RecyclerView.Adapter<WfClockTypesAdapter.ViewHolder> {
    private static final String TAG = WfClockTypesAdapter.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    private OnClickListener mOnClickListener;
    private Context mContext;
    private boolean selectionProgess = false;
    private Selections mSelections;
    private final SettingsItemInfo mSettingsItemInfo;
    private final String mType;
    private int selectedItemIndex = 0;

    public interface OnClickListener {
        void onClick(WfClockTypesAdapter adapter, SettingsItemInfo mSettingsItemInfo, int position);
    }

    public WfClockTypesAdapter(Context context, SettingsItemInfo settingItem, OnClickListener mOnClickListener) {
        this.mContext = context;
        // The inflater and the Selections are fetched once here and reused by every
        // onCreateViewHolder and bind.
        this.mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSettingsItemInfo = settingItem;
        this.mSelections = settingItem.getSelections();
        this.mType = settingItem.getSettingType();
        // A null Selections is only logged, and construction still completes.
        if (this.mSelections == null) {
            WFLog.e(TAG, "SettingsClockTypesAdapter() - wrong selections");
        }
        this.mOnClickListener = mOnClickListener;
    }

    public int getSelectedItemIndex() {
        return this.selectedItemIndex;
    }

    public void setSelectedItemIndex(int position) {
        this.selectedItemIndex = position;
    }

    public ISelection getItem(int position) {
        WFLog.i(TAG, "getItem() - position : " + position);
        return this.mSelections.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = null;
        // The type is matched case-insensitively, and the same three-way test is repeated in
        // ViewHolder and setViewContents, so a new type must be added to all three places.
        if ("layer_bigicon".equalsIgnoreCase(this.mType)) {
            convertView = this.mLayoutInflater.inflate(R.layout.wf_customize_basic_type_item_layout, null);
        } else if ("layer_smallicon_text".equalsIgnoreCase(this.mType)) {
            convertView = this.mLayoutInflater.inflate(R.layout.item_clock_dial_style_complication, null);
        } else {
            convertView = this.mLayoutInflater.inflate(R.layout.item_clock_color_chip, null);
        }
        return new ViewHolder(convertView);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        final int finalposition = position;
        // The selection, the click handler and selectedItemIndex all use the position passed in.
        ISelection selection = this.mSelections.get(position);
        boolean isSelected = false;
        ArrayList<ISelection> selectedItems = this.mSelections.getSelected();
        // A row counts as selected when the selected list is non-null and either contains this
        // selection, or holds exactly one entry with the same id. For example, a selected list
        // [item with id "a"] marks a different object with id "a" as selected. A null list marks
        // nothing.
        if (!(selectedItems == null || (!selectedItems.contains(selection) && (selectedItems.size() != 1 || !selection.getId().equals(selectedItems.get(0).getId()))))) {
            isSelected = true;
        }
        setViewContents(holder, selection, isSelected);
        if (isSelected) {
            // Binding a selected row also records its position, so selectedItemIndex follows the
            // last selected row that was bound.
            holder.itemView.requestFocus();
            setSelectedItemIndex(finalposition);
        }
        // iconView is the row's root view, so during a selection in progress the whole row ignores
        // clicks and shows at 70% opacity.
        holder.iconView.setEnabled(!this.selectionProgess);
        holder.iconView.setAlpha(this.selectionProgess ? 0.7f : 1.0f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View convertView) {
                WFLog.d(WfClockTypesAdapter.TAG, "convertView::OnClick() - position: " + finalposition);
                // The listener runs before selectedItemIndex is updated, so getSelectedItemIndex
                // called inside the callback still returns the previous index.
                WfClockTypesAdapter.this.mOnClickListener.onClick(WfClockTypesAdapter.this, WfClockTypesAdapter.this.mSettingsItemInfo, finalposition);
                WfClockTypesAdapter.this.setSelectedItemIndex(finalposition);
            }
        });
    }

    public int getItemCount() {
        return this.mSelections.size();
    }

    /**
     * Colour chips only toggle their overlay. INVISIBLE keeps the overlay's space, so the chip
     * does not shift when selection changes.
     */
    private void setColorContents(ViewHolder holder, ISelection selection, boolean isSelected) {
        if (isSelected) {
            holder.itemSelected.setVisibility(View.VISIBLE);
        } else {
            holder.itemSelected.setVisibility(View.INVISIBLE);
        }
    }

    private void setIconTextContents(ViewHolder holder, ISelection selection, boolean isSelected) {
        setIconContents(holder, selection, isSelected);
        if (isSelected) {
            holder.itemText.setTextColor(ContextCompat.getColor(this.mContext, R.color.dialog_cursor_color));
        } else {
            holder.itemText.setTextColor(ContextCompat.getColor(this.mContext, R.color.popup_title_text));
        }
        String subTitle = selection.getText();
        if (subTitle != null) {
            // A null text is replaced with an empty string so a recycled holder does not keep the
            // previous row's text.
            holder.itemText.setText(subTitle);
        } else {
            holder.itemText.setText("");
        }
    }

    private void setIconContents(ViewHolder holder, ISelection selection, boolean isSelected) {
        WFLog.e(TAG, "setIconContents() - start " + isSelected + " / " + this.selectionProgess);
        // There are three visual states: selected while a selection is in progress (progress shown
        // on top, overlay hidden, image dimmed), selected (overlay shown), and not selected (both
        // hidden but still taking space).
        if (isSelected) {
            if (this.selectionProgess) {
                holder.itemSelectionProgress.setVisibility(View.VISIBLE);
                holder.itemSelectionProgress.bringToFront();
                holder.itemSelected.setVisibility(View.GONE);
                holder.itemImage.setAlpha(0.7f);
            } else {
                holder.itemSelectionProgress.setVisibility(View.GONE);
                holder.itemSelected.setVisibility(View.VISIBLE);
                holder.itemImage.setAlpha(1.0f);
            }
        } else {
            holder.itemSelected.setVisibility(View.INVISIBLE);
            holder.itemSelectionProgress.setVisibility(View.INVISIBLE);
            holder.itemImage.setAlpha(1.0f);
        }
        // A preload display content names a drawable in this package by resource name. Otherwise
        // the icon image is loaded as a file.
        DisplayContent displayContent = selection.getDisplayContent(DisplayContent.Type.ICON_IMAGE_PRELOAD);
        if (displayContent != null) {
            if (displayContent.getContent() == null) {
                WFLog.e(TAG, "setIconContents() - wrong preload DisplayContent : " + displayContent);
                // Returning here leaves whatever image the recycled holder already showed.
                return;
            }
            // getIdentifier returns 0 when no drawable has that name, and the image is then left
            // unchanged.
            int resId = this.mContext.getResources().getIdentifier(displayContent.getContent(), "drawable", this.mContext.getPackageName());
            if (resId != 0) {
                holder.itemImage.setImageResource(resId);
            } else {
                WFLog.e(TAG, "setIconContents() - can't find preload : " + displayContent);
            }
        } else {

            String countryPath = WatchfaceUtils.getCountryImageFilepath(mContext, selection.getIconImage());
            // The full path is the clock resource folder joined with the country-specific icon
            // path, and it is null when no country path is found.
            String path = countryPath == null ? null : WatchfaceUtils.getClockRscFolderFullPath(mContext) + countryPath;
            WFLog.e(TAG, "setIconContents() - path : " + path);
            if (path != null) {
                // The not-selected icon dimension is used for both width and height, so selected
                // and unselected rows decode the image at the same size.
                int deminToPx = (int) this.mContext.getResources().getDimension(R.dimen.wf_customize_basic_type_icon_size_not_selected);
                Glide.with(this.mContext).load(path).apply(RequestOptions.circleCropTransform()).override(deminToPx, deminToPx).into(holder.itemImage);
                return;
            }
            // Clearing the Glide request stops a recycled row from showing, or later receiving,
            // the previous row's image.
            Glide.with(this.mContext).clear(holder.itemImage);
            WFLog.e(TAG, "setIconContents() - path is null. selection id : " + selection.getId());
        }
    }

    /**
     * Other types, the colour chips, get only their selection overlay through setColorContents.
     */
    private void setViewContents(ViewHolder holder, ISelection selection, boolean isSelected) {
        if ("layer_bigicon".equalsIgnoreCase(this.mType)) {
            setIconContents(holder, selection, isSelected);
        } else if ("layer_smallicon_text".equalsIgnoreCase(this.mType)) {
            setIconTextContents(holder, selection, isSelected);
        } else {
            setColorContents(holder, selection, isSelected);
        }
    }

    /**
     * Only the flag changes here. Rows reflect it after they are rebound, for example after the
     * caller notifies the adapter.
     */
    public void setSelectionProgess(boolean progess) {
        this.selectionProgess = progess;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View iconView;
        private ImageView itemImage;
        private ImageView itemSelected;
        private RelativeLayout itemSelectionProgress;
        private TextView itemText;

        /**
         * Views are looked up once per holder according to the adapter's type. itemText is set
         * only for "layer_smallicon_text", which is the only type whose content code uses it.
         */
        public ViewHolder(View view) {
            super(view);
            this.iconView = view;
            if ("layer_bigicon".equalsIgnoreCase(WfClockTypesAdapter.this.mType)) {
                this.itemImage = (ImageView) view.findViewById(R.id.clock_hand_style_imageview);
                this.itemSelected = (ImageView) view.findViewById(R.id.clock_hand_style_imageview_overlay);
                this.itemSelectionProgress = (RelativeLayout) view.findViewById(R.id.clock_hand_style_progressbar);
            } else if ("layer_smallicon_text".equalsIgnoreCase(WfClockTypesAdapter.this.mType)) {
                this.itemImage = (ImageView) view.findViewById(R.id.dial_style_complication);
                this.itemSelected = (ImageView) view.findViewById(R.id.dial_style_complication_overlay);
                this.itemText = (TextView) view.findViewById(R.id.complication_grid_item_textview);
                this.itemSelectionProgress = (RelativeLayout) view.findViewById(R.id.dial_style_progressbar);
            } else {
                this.itemImage = (ImageView) view.findViewById(R.id.clock_color_chip_image);
                // Colour chips get their fixed chip drawable once, at creation, and binding never
                // replaces it.
                this.itemImage.setImageResource(R.drawable.gearmanager_watch_font_chip);
                this.itemSelected = (ImageView) view.findViewById(R.id.clock_color_chip_image_overlay);
                this.itemSelectionProgress = (RelativeLayout) view.findViewById(R.id.clock_color_chip_progressbar);
            }
        }
    }
}
