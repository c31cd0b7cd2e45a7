/*
 * Shows the options of one watch-face setting as a RecyclerView list, using one of three item
 * layouts chosen by the setting's type string. Both constructors deep-copy the given
 * SettingsItemInfo, remove options that the host's conditional complication table marks as
 * unsupported, then cache the copy's selections and selected index. onCreateViewHolder, the
 * ViewHolder constructor and setViewContents all apply the same type test, so layout, view ids and
 * binding logic always match. A click passes the adapter, the copied setting and the position to
 * the caller's listener, then records the position and rebinds every item. The selectionProgess
 * flag dims and disables items and swaps the check mark for a progress view; updateSelectionValue
 * and setSelected change the copy's selection, and clear destroys the copy.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Color;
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
import com.google.gson.Gson;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ColorTables;
import com.samsung.android.hostmanager.aidl.DisplayContent;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter class to display clock icon items to recyclerview.
 */
public class WfClockIconRecyclerAdapter extends RecyclerView.Adapter<WfClockIconRecyclerAdapter.ViewHolder> {

    /*
     * Constants
     */
    private static final String TAG = "WfClockIconRecyclerAdapter";
    /*
     * Variables
     */
    private final Context mContext;
    /**
     * Deep copy made in the constructor; selection changes made through this adapter act on it,
     * and it is the object handed to both listeners.
     */
    private final SettingsItemInfo mSettingsItemInfo;
    /**
     * "layer_bigicon" and "layer_smallicon_text" (case ignored) pick the two icon layouts; any
     * other value, null included, falls through to the color chip layout.
     */
    private final String mType;
    private final LayoutInflater mLayoutInflater;
    /**
     * Selections of the copy after conditional items were removed; null when the setting has none,
     * and then getItemCount reports 0.
     */
    private final Selections mSelections;
    private final OnClickListener mOnClickListener;
    /**
     * Null when the adapter was built with the four-argument constructor.
     */
    private final OnEditClickListener mOnEditClickListener;
    /**
     * May be null, in which case setColorContents parses the icon color string directly.
     */
    private final ColorTables mColorTable;
    /**
     * Index of the item last recorded as selected; set by item clicks, by binding a selected item,
     * and by setSelected.
     */
    private int mSelectedItemIndex;

    /**
     * While true, every bind dims items to 0.7 alpha and disables them, and the selected item
     * shows the progress view instead of the check mark; callers must trigger a rebind after
     * changing it for the views to follow.
     */
    public boolean selectionProgess = false;

    /**
     * Constructor.
     *
     * @param context      context
     * @param settingsItem settingsItem
     * @param onClick      onClick
     * @param colorTables  colorTables
     */
    public WfClockIconRecyclerAdapter(final Context context, final SettingsItemInfo settingsItem,
                                      final ColorTables colorTables, final OnClickListener onClick) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Copying before filtering keeps checkConditionalComplication from removing options from
        // the caller's own object.
        mSettingsItemInfo = copySettingsItemInfo(settingsItem);
        checkConditionalComplication(mSettingsItemInfo);
        mType = mSettingsItemInfo.getSettingType();

        // Read only after filtering, so the count and the selected index describe the list with
        // unsupported items already removed.
        mSelections = mSettingsItemInfo.getSelections();
        if (mSelections != null) {
            setSelectedItemIndex(mSelections.getSelectedIndex());
        }
        if (mSelections == null) {
            WFLog.e(TAG, "SettingsClockIconAdapter() - wrong selections");
        }
        mOnClickListener = onClick;
        // Without an edit listener, setIconTextContents still wires the edit button for items that
        // report an editable value.
        mOnEditClickListener = null;
        mColorTable = colorTables;
    }

    /**
     * Constructor.
     *
     * @param context             context
     * @param settingsItem        settingsItem
     * @param onClick             onClick
     * @param colorTables         colorTables
     * @param onEditClickListener onEditClickListener
     */
    public WfClockIconRecyclerAdapter(final Context context, final SettingsItemInfo settingsItem,
                                      final ColorTables colorTables, final OnClickListener onClick,
                                      final OnEditClickListener onEditClickListener) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Same order as the other constructor: copy, filter, then read selections.
        mSettingsItemInfo = copySettingsItemInfo(settingsItem);
        checkConditionalComplication(mSettingsItemInfo);
        mSelections = mSettingsItemInfo.getSelections();
        if (mSelections != null) {
            setSelectedItemIndex(mSelections.getSelectedIndex());
        }
        mType = settingsItem.getSettingType();

        if (mSelections == null) {
            WFLog.e(TAG, "SettingsClockIconAdapter() - wrong selections");
        }
        mOnClickListener = onClick;
        mOnEditClickListener = onEditClickListener;
        mColorTable = colorTables;
    }

    /**
     * Method to clear on exit.
     *
     */
    public void clear() {
        // Destroys only the adapter's copy; the SettingsItemInfo passed to the constructor is a
        // separate object.
        if (mSettingsItemInfo != null) {
            mSettingsItemInfo.destroy();
        }
    }

    /**
     * Method to do a deep copy SettingsItemInfo object Only item info under selections become
     * possible to be modified.
     *
     * @param src source information to copy
     * @return SettingsItemInfo instance - a deep copied SettingsItemInfo instance
     */
    SettingsItemInfo copySettingsItemInfo(final SettingsItemInfo src) {
        // Writing to JSON and parsing it back with the same Gson instance builds new objects for
        // every serialised field, so later edits to the copy's selections do not reach src.
        final Gson gson = WatchFaceUtil.getInterfaceGson();
        return gson.fromJson(gson.toJson(src), SettingsItemInfo.class);
    }

    /**
     * Method to check the Selection(complication) item which is visible by the fulfill the
     * condition. If not remove it from the selections.
     *
     * @param itemsInfo SettingsItemInfo
     */
    void checkConditionalComplication(final SettingsItemInfo itemsInfo) {
        WFLog.i(TAG, "checkConditionalComplication");
        // Maps a conditional content string to whether it is supported; when the table is null no
        // option is removed.
        final HashMap<String, Boolean> watchFaceConditionTable = HostManagerInterface.getInstance()
                .getConditionalComplicationTable();
        WFLog.i(TAG, "checkConditionalComplication start - " + watchFaceConditionTable);
        if (watchFaceConditionTable != null) {
            WFLog.i(TAG, "checkConditionalComplication itemsInfo : " + itemsInfo.getName());

            if (itemsInfo.getSelections() != null && itemsInfo.getSelections().size() > 0) {
                Selections Selectionss = itemsInfo.getSelections();
                // Iterates from the last index down so a removal never shifts an index still to be
                // visited; with three items, removing index 2 leaves indexes 1 and 0 where they
                // were.
                for (int index = Selectionss.size() - 1; index >= 0; index--) {
                    ISelection selection = Selectionss.get(index);
                    DisplayContent dsp = selection.getDisplayContent(DisplayContent.Type.CONDITIONAL);
                    if (dsp != null && dsp.getContent() != null) {
                        Boolean isSupport = watchFaceConditionTable.get(dsp.getContent());
                        WFLog.d(TAG, "checkConditionalComplication check : " + dsp.getContent()
                                + "   support : " + isSupport);
                        // Only an explicit false removes the option; a key missing from the table
                        // (null) or true keeps it, and options without CONDITIONAL content are
                        // never checked.
                        if (isSupport != null && !isSupport) {
                            // isSupport false: remove the item
                            WFLog.e(TAG, dsp.getContent() + " - itemSelection removed!!! ");
                            Selectionss.remove(index);
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to get selected item index.
     *
     * @return the selected item index
     */
    public int getSelectedItemIndex() {
        return mSelectedItemIndex;
    }

    /**
     * Method to set selected item index.
     *
     * @param index index
     */
    public void setSelectedItemIndex(int index) {
        mSelectedItemIndex = index;
    }

    /**
     * No null or range check: mSelections must be non-null and position must lie in 0 to
     * getItemCount() - 1.
     */
    public ISelection getItem(int position) {
        WFLog.i(TAG, "getItem() - position : " + position);
        return mSelections.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WFLog.d(TAG, "onCreateViewHolder, position: " + viewType);
        View view;
        // Inflating with a null parent means the layout_* attributes on each item layout's root
        // are not applied from the RecyclerView.
        if ("layer_bigicon".equalsIgnoreCase(mType)) {
            view = mLayoutInflater.inflate(R.layout.item_clock_hand_style, null);
        } else if ("layer_smallicon_text".equalsIgnoreCase(mType)) {
            view = mLayoutInflater.inflate(R.layout.item_clock_dial_style_complication, null);
        } else {
            view = mLayoutInflater.inflate(R.layout.wf_item_clock_color_chip, null);
        }
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(final int position) {
        // The id is just the position, so an item's id changes whenever an item before it is
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        WFLog.d(TAG, "onBindViewHolder, position: " + position);

        // The position is captured at bind time; the notifyDataSetChanged in the handler rebinds
        // all rows, so captured positions stay current after each click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLog.d(TAG, "convertView::OnClick() - position: " + position);
                // The listener runs before the index is recorded, so inside the callback
                // getSelectedItemIndex still returns the previous selection.
                mOnClickListener.onClick(WfClockIconRecyclerAdapter.this, mSettingsItemInfo,
                        position);
                setSelectedItemIndex(position);
                // Rebinding every row is what removes the check mark from the previously selected
                // item.
                notifyDataSetChanged();
            }
        });

        ISelection selection = mSelections.get(position);
        final ArrayList<ISelection> selected = mSelections.getSelected();
        boolean viewSelection = false;
        // Besides list membership, a lone selected entry with the same id also counts, which
        // matches a selected object that is a different instance of the same option.
        if (selected != null && (selected.contains(selection) || (selected.size() == 1
                && selection.getId().equals(selected.get(0).getId())))) {
            viewSelection = true;
        }
        setViewContents(holder, selection, viewSelection, position);
        // Binding a selected item also records its index, so after a rebind the index follows the
        // data's selection even if no click happened.
        if (viewSelection) {
            holder.itemView.requestFocus();
            setSelectedItemIndex(position);
        }
        // Disabling the root view blocks its click listener while selectionProgess is true; this
        // alpha is on the whole row, separate from the image alpha set in setVisibilityForIcon.
        holder.iconView.setEnabled(!selectionProgess);
        holder.iconView.setAlpha(selectionProgess ? 0.7f : 1.0f);
    }

    /*
     * Method to get the count of items in the list
     */
    @Override
    public int getItemCount() {
        if (mSelections != null) {
            return mSelections.size();
        } else {
            WFLog.i(TAG, "getCount selection is NULL !");
            return 0;
        }
    }

    /**
     * Color chip rows: the tint comes from the icon color string, and only when that string is
     * null does a preloaded drawable name become the image.
     */
    private void setColorContents(ViewHolder viewholder, ISelection selectionInfo,
                                  boolean showCheckBox) {
        WFLog.d(TAG, "setColorContents");
        setVisibilityForIcon(viewholder, showCheckBox);
        String color = selectionInfo.getIconColor();
        WFLog.d(TAG, "color: " + color);
        if (color != null) {
            Integer colorValue = null;
            // A name found in the color table wins; otherwise the string goes to Color.parseColor,
            // which turns "#FF0000" into 0xFFFF0000 and throws on unknown text.
            if (mColorTable != null && mColorTable.getColor(color) != null) {
                colorValue = mColorTable.getColor(color).getValue();
            } else {
                try {
                    colorValue = Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                    WFLog.e(TAG, "setColorContents() - can't parse color : " + color);
                }
            }
            WFLog.d(TAG, "colorValue: " + colorValue);
            if (colorValue != null) {
                viewholder.itemImage.setColorFilter(colorValue);
            } else {
                // Clearing the filter keeps a recycled view from keeping the previous item's tint
                // when the color cannot be resolved.
                viewholder.itemImage.setColorFilter(null);
            }
        } else {
            WFLog.e(TAG, "setColorContents() - checking for various color image ");
            DisplayContent dsp = selectionInfo.getDisplayContent(DisplayContent.Type.ICON_IMAGE_PRELOAD);
            if (dsp != null) {
                if (dsp.getContent() == null) {
                    WFLog.e(TAG, "setColorContents() - wrong preload DisplayContent : " + dsp);
                    // Returns without touching the image, so the view keeps whatever it showed
                    // before.
                    return;
                }

                // The content string is used as a drawable resource name in this package;
                // getIdentifier returns 0 when no such drawable exists.
                int resId = mContext.getResources().getIdentifier(dsp.getContent(), "drawable",
                        mContext.getPackageName());

                if (resId != 0) {
                    viewholder.itemImage.setImageResource(resId);
                } else {
                    // Cleared so a recycled holder does not go on showing another item's image.
                    viewholder.itemImage.setImageDrawable(null);
                    WFLog.e(TAG, "setColorContents() - can't find preload : " + dsp);
                }
            } else {
                WFLog.e(TAG, "setColorContents() - color is null. selection id : "
                        + selectionInfo.getId());
            }
        }
    }

    /**
     * Complication rows: the image comes from setIconContents, then text color, label and edit
     * button follow the selection state.
     */
    private void setIconTextContents(ViewHolder viewholder, final ISelection selectionInfo,
                                     final boolean showCheckBox, final int position) {
        setIconContents(viewholder, selectionInfo, showCheckBox);
        // Text color marks the selected row; the else branch resets it for recycled views.
        if (showCheckBox) {
            viewholder.itemText.setTextColor(ContextCompat.getColor(mContext,
                    R.color.my_wf_list_selected_clock_border_color));
        } else {
            viewholder.itemText.setTextColor(ContextCompat.getColor(mContext,
                    R.color.popup_title_text));
        }
        String text = selectionInfo.getText();
        if (text != null) {
            viewholder.itemText.setText(text);
        } else {
            // Empty string rather than skipping, so a recycled row does not keep an older label.
            viewholder.itemText.setText("");
        }

        // The edit button appears only when the option reports an editable value; its handler
        // passes the bound position to the edit listener.
        if (selectionInfo.getEditable() != null) {
            viewholder.editButton.setVisibility(View.VISIBLE);
            viewholder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WFLog.d(TAG, "editButton::OnClick() - position: " + position);
                    mOnEditClickListener.onClick(WfClockIconRecyclerAdapter.this, mSettingsItemInfo,
                            position);
                    notifyDataSetChanged();
                }
            });
        } else {
            viewholder.editButton.setVisibility(View.GONE);
            // Removing the listener stops a hidden button on a recycled row from firing with a
            // stale position.
            viewholder.editButton.setOnClickListener(null);
        }

        // Every complication row gets this fixed tint after the image is set, whatever source the
        // image came from.
        int color = mContext.getResources().getColor(R.color.complications_resources_filter_color);
        viewholder.itemImage.setColorFilter(color);
    }

    /**
     * Three states: selected while in progress shows only the progress view over a dimmed image;
     * selected otherwise shows only the check mark; unselected shows neither, at full alpha.
     */
    private void setVisibilityForIcon(ViewHolder viewholder, boolean showCheckBox) {
        if (showCheckBox) {
            if (selectionProgess) {
                viewholder.itemSelectionProgress.setVisibility(View.VISIBLE);
                viewholder.itemSelected.setVisibility(View.INVISIBLE);
                viewholder.itemImage.setAlpha(0.7f);
                // Raises the progress view in z-order so it draws above the image.
                viewholder.itemSelectionProgress.bringToFront();
            } else {
                viewholder.itemSelectionProgress.setVisibility(View.INVISIBLE);
                viewholder.itemSelected.setVisibility(View.VISIBLE);
                viewholder.itemImage.setAlpha(1.0f);
            }
        } else {
            viewholder.itemSelectionProgress.setVisibility(View.INVISIBLE);
            viewholder.itemSelected.setVisibility(View.INVISIBLE);
            viewholder.itemImage.setAlpha(1.0f);
        }
    }

    /**
     * Image lookup order: a preloaded drawable name, then an EDITABLE drawable name, and only when
     * both are absent a file image loaded with Glide.
     */
    private void setIconContents(ViewHolder viewholder, ISelection selectionInfo,
                                 boolean showCheckBox) {
        WFLog.d(TAG, "setIconContents: ");
        setVisibilityForIcon(viewholder, showCheckBox);

        DisplayContent dsp =
                selectionInfo.getDisplayContent(DisplayContent.Type.ICON_IMAGE_PRELOAD);
        if (dsp != null) {

            if (dsp.getContent() == null) {
                WFLog.e(TAG, "setIconContents() - wrong preload DisplayContent : " + dsp);
                return;
            }

            int resId = mContext.getResources().getIdentifier(dsp.getContent(), "drawable",
                    mContext.getPackageName());
            if (resId != 0) {
                viewholder.itemImage.setImageResource(resId);
            } else {
                viewholder.itemImage.setImageDrawable(null);
                WFLog.e(TAG, "setIconContents() - can't find preload : " + dsp);
            }
            return;
        }
        //add the EDITABLE complication image setting
        dsp = selectionInfo.getDisplayContent(DisplayContent.Type.EDITABLE);
        if (dsp != null) {

            if (dsp.getContent() == null) {
                WFLog.e(TAG, "setIconContents() - wrong preload DisplayContent : " + dsp);
                return;
            }

            int resId = mContext.getResources().getIdentifier(dsp.getContent(), "drawable",
                    mContext.getPackageName());
            viewholder.itemImage.setImageResource(resId);
            return;
        }

        // The icon image path is resolved through a country-specific lookup and joined to the
        // clock resource folder; a null result means no file image is loaded.
        String countryPath = WatchfaceUtils.getCountryImageFilepath(mContext, selectionInfo.getIconImage());
        String uriString = countryPath == null ? null : WatchfaceUtils.getClockRscFolderFullPath(mContext)
                + countryPath;
        WFLog.e(TAG, "setIconContents() - path : " + uriString);
        if (uriString != null) {
            // getDimension returns pixels, so the decoded bitmap is sized to the grid item in
            // pixels before the circle crop is applied.
            int size = (int) mContext.getResources().getDimension(
                    R.dimen.clocks_setting_gridview_item_size);
            Glide.with(mContext).load(uriString).apply(RequestOptions.circleCropTransform())
                    .override(size, size).into(viewholder.itemImage);

        } else {
            // Clearing cancels any pending Glide load for this view so a recycled row does not
            // later receive another item's image.
            Glide.with(mContext).clear(viewholder.itemImage);
            WFLog.e(TAG, "setIconContents() - path is null. selection id : "
                    + selectionInfo.getId());
        }
    }

    /**
     * Must use the same type test as onCreateViewHolder and the ViewHolder constructor, or a
     * binder would look for views the inflated layout lacks.
     */
    private void setViewContents(ViewHolder viewholder, ISelection selectionInfo,
                                 final boolean showCheckBox, final int position) {
        WFLog.d(TAG, "setViewContents");
        if ("layer_bigicon".equalsIgnoreCase(mType)) {
            setIconContents(viewholder, selectionInfo, showCheckBox);
        } else if ("layer_smallicon_text".equalsIgnoreCase(mType)) {
            setIconTextContents(viewholder, selectionInfo, showCheckBox, position);
        } else {
            setColorContents(viewholder, selectionInfo, showCheckBox);
        }
    }

    /**
     * Changes no view by itself; the flag is only read during binding.
     */
    public void setSelectionProgess(boolean value) {
        selectionProgess = value;
    }

    /**
     * Method to set the selection info to the internal SettingsItemInfo of adapter.
     *
     * @param index position of changed ISelection item
     * @return ISelection instance set to the selected
     */
    public ISelection updateSelectionValue(int index) {
        // Selects the option on the adapter's copy and returns the first selected option, or null
        // when there are no selections or none ends up selected; mSelectedItemIndex is not updated
        // and no rebind is requested.
        if ((mSettingsItemInfo != null) && (mSettingsItemInfo.getSelections() != null)) {
            mSettingsItemInfo.getSelections().select(index);
            if (mSettingsItemInfo.getSelections().getSelected().size() > 0) {
                WFLog.d(TAG, "updateSelectionValue returning : "
                        + mSettingsItemInfo.getSelections().getSelected().get(0).getId());
                return mSettingsItemInfo.getSelections().getSelected().get(0);
            }
        }

        WFLog.d(TAG, "updateSelectionValue returning null!!");
        return null;
    }

    /**
     * Method to set Selection to primary SettingsitemInfo.
     *
     * @param selected selected item
     */
    public void setSelected(ISelection selected) {
        WFLog.d(TAG, "setSelected selected : " + selected);
        if (mSettingsItemInfo != null && mSettingsItemInfo.getSelections() != null) {
            // Selection is matched by value on the copy, and the stored index is then read back
            // from the selections instead of being computed here.
            mSettingsItemInfo.getSelections().selectByValue(selected);
            setSelectedItemIndex(mSettingsItemInfo.getSelections().getSelectedIndex());
        }
    }

    /**
     * Listener interface to do the callbacks for item click.
     */
    public interface OnClickListener {
        /**
         * item is the adapter's own copy, so changes made to it through the adapter show up on the
         * next bind.
         */
        void onClick(WfClockIconRecyclerAdapter adapter, SettingsItemInfo item, int position);
    }

    /**
     * Listener interface to do the callbacks for edit button click.
     */
    public interface OnEditClickListener {
        void onClick(WfClockIconRecyclerAdapter adapter, SettingsItemInfo item, int position);
    }

    /**
     * ViewHolder class to access the views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Which fields get filled depends on the type: itemText and editButton are looked up only
         * for "layer_smallicon_text" and stay null otherwise.
         */
        private View iconView;
        private ImageView itemImage;
        private TextView itemText;
        private ImageView itemSelected;
        private RelativeLayout itemSelectionProgress;
        private ImageView editButton;

        /**
         * Constructor.
         *
         * @param convertView convertView
         */
        public ViewHolder(View convertView) {
            super(convertView);
            iconView = convertView;

            // These view ids must exist in the layout that onCreateViewHolder inflated for the
            // same type.
            if ("layer_bigicon".equalsIgnoreCase(mType)) {
                itemImage = convertView.findViewById(R.id.clock_hand_style_imageview);
                itemSelected = convertView.findViewById(
                        R.id.clock_hand_style_imageview_overlay);
                itemSelectionProgress = convertView.findViewById(
                        R.id.clock_hand_style_progressbar);
            } else if ("layer_smallicon_text".equalsIgnoreCase(mType)) {
                itemImage = convertView.findViewById(R.id.dial_style_complication);
                itemSelected = convertView.findViewById(R.id.dial_style_complication_overlay);
                itemText = convertView.findViewById(R.id.complication_grid_item_textview);
                itemSelectionProgress = convertView.findViewById(R.id.dial_style_progressbar);
                editButton = convertView.findViewById(R.id.complication_edit_button);
            } else {
                itemImage = convertView.findViewById(R.id.clock_color_chip_image);
                itemSelected = convertView.findViewById(R.id.clock_color_chip_image_overlay);
                itemSelectionProgress = convertView.findViewById(
                        R.id.clock_color_chip_progressbar);
            }
        }
    }

}
