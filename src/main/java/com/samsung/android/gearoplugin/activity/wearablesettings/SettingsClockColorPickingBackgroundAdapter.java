/*
 * Backs a RecyclerView of color-picking backgrounds that follows two fixed buttons. Adapter
 * positions 0 and 1 are the camera and gallery buttons, and any position p >= 2 shows selection p
 * - BUTTON_COUNT from the ColorPickingBackgroundSelections of the given SettingsItemInfo. Each
 * item cell draws its background as stacked ImageView layers, taking bitmaps from the colorcentric
 * map by image key and tinting them with the item's colors. Clicks go to the caller's
 * OnClickListener, while each item's delete button removes the selection itself and asks the
 * owning SettingsMultiAdapter to refresh the preview and redraw.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundImage;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundSelection;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundSelections;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selections;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * a custom adapter that stores items and button of color-picking backgrounds
 */

public class SettingsClockColorPickingBackgroundAdapter extends RecyclerView.Adapter<SettingsClockColorPickingBackgroundAdapter.ViewHolder> {
    private static final String TAG = SettingsClockColorPickingBackgroundAdapter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private SettingsItemInfo mSettingsItemInfo;
    private ColorPickingBackgroundSelections mSelections;
    private SettingsClockPreviewInfo mPreviewInfo;
    private OnClickListener mOnClickListener;
    private SettingsMultiAdapter mSettingsMultiAdapter;
    HashMap<String, Bitmap> mColorcentricMap;

    public static final int BACKGROUND_MAX_COUNT = 20;
    /**
     * Number of leading button cells; it is subtracted from adapter positions to get selection
     * indexes, so position 4 maps to selection 2.
     */
    public static final int BUTTON_COUNT = 2;
    /**
     * The two icon view types double as their fixed positions, because getItemViewType compares
     * the position directly with these values; they must stay 0 and 1.
     */
    public static final int VIEW_TYPE_CAMERA_ICON = 0;
    public static final int VIEW_TYPE_GALLERY_ICON = 1;
    public static final int VIEW_TYPE_ITEM = 2;

    /**
     * Static cell for the camera or gallery button; its icon and label are set once here, so bind
     * has nothing to do.
     */
    class IconViewHolder extends ViewHolder {
        public IconViewHolder(View view, int iconType) {
            super(view);
            ImageView icon = view.findViewById(R.id.icon_image);
            TextView text = view.findViewById(R.id.icon_text);
            if(iconType == VIEW_TYPE_CAMERA_ICON) {
                icon.setImageResource(R.drawable.gearmanager_watch_background_ic_camera);
                text.setText(R.string.camera);
            } else if(iconType == VIEW_TYPE_GALLERY_ICON) {
                icon.setImageResource(R.drawable.gearmanager_watch_background_ic_gallery);
                text.setText(R.string.gallery);
            }
        }

        @Override
        public void bind(int position) {
        }
    }

    class ItemViewHolder extends ViewHolder {
        private ImageView mSelected;
        private ImageView mDeleteImageView;
        private FrameLayout mContainer;
        /**
         * Layer views kept across rebinds of this recycled holder; the list grows to the largest
         * image count seen and is never shortened.
         */
        private ArrayList<ImageView> mLayers = new ArrayList<>();

        public ItemViewHolder(View view) {
            super(view);
            mContainer = view.findViewById(R.id.layers_container);
            mSelected = view.findViewById(R.id.selected);
            mDeleteImageView = view.findViewById(R.id.color_picking_background_uninstall_button);
            mDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Converts the cell's position to a selection index by skipping the two
                    // buttons, so position 3 deletes selection 1.
                    int position = getAdapterPosition() - BUTTON_COUNT;
                    WFLog.d(TAG, "clicked on delete button at position" + position);
                    if (mSettingsItemInfo != null) {
                        Selections selections = mSettingsItemInfo.getSelections();
                        if (selections instanceof ColorPickingBackgroundSelections) {
                            ColorPickingBackgroundSelections backgrounds = (ColorPickingBackgroundSelections) selections;
                            backgrounds.remove(backgrounds.get(position));
                        }
                        // Both calls go to the owning SettingsMultiAdapter rather than to this
                        // adapter, so the preview and the whole settings list are refreshed after
                        // the removal.
                        mSettingsMultiAdapter.updatePreview();
                        mSettingsMultiAdapter.notifyDataSetChanged();
                    } else {
                        WFLog.e(TAG, "onColorPickingBackgroundAdded() - wrong settingsItemInfo : " + mSettingsItemInfo);
                    }
                }
            });
            // This check only logs; the layers are added to the container found by id, not to the
            // root view.
            if (!(view instanceof FrameLayout)) {
                WFLog.e(TAG, "ItemViewHolder() - wrong itemView : " + view);
            }
        }

        /**
         * Adds a new full-size ImageView to the container. Because every layer fills the same
         * FrameLayout, layers created later draw over earlier ones, matching the order of the
         * pattern's images.
         */
        private ImageView createLayer() {
            ImageView layer = new ImageView(mContext);
            layer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContainer.addView(layer);
            mLayers.add(layer);
            return layer;
        }

        public void bind(int position) {
            ColorPickingBackgroundSelection item;
            // If the entry at this index is not a ColorPickingBackgroundSelection, the error is
            // logged and the cell keeps whatever it showed before.
            try {
                item = (ColorPickingBackgroundSelection) mSelections.get(position - BUTTON_COUNT);
            } catch (ClassCastException exception) {
                WFLog.e(TAG, "bind() - wrong item from position : " + position);
                return;
            }
            ArrayList<ColorPickingBackgroundImage> images = item.getPattern().getImages();
            int[] colors = item.getColors();

            for (int i = 0; i < images.size(); i++) {
                ColorPickingBackgroundImage image = images.get(i);
                ImageView layer;

                // Reuses existing layers and creates new ones only for extra images. For example,
                // with 2 layers and 3 images, layers 0 and 1 are reused and a third is created.
                if (i >= mLayers.size()) {
                    layer = createLayer();
                } else {
                    layer = mLayers.get(i);
                    layer.setColorFilter(null);
                }
                layer.setVisibility(View.VISIBLE);
                layer.setImageBitmap(mColorcentricMap.get(image.getImage()));
                // Maps the image's color reference to a slot in the item's color array. A slot
                // outside the array, such as -1 or one at or past colors.length, leaves the layer
                // untinted.
                int index = mSelections.getColorIndex(image.getColor());
                if (index >= 0 && index < colors.length) {
                    layer.setColorFilter(colors[index]);
                } else {
                    layer.setColorFilter(null);
                }
            }
            // Hides layers left over from an earlier, larger pattern, so binding a 2-image item
            // into a holder with 4 layers hides layers 2 and 3.
            for (int i = item.getPattern().getImages().size(); i < mLayers.size(); i++) {
                mLayers.get(i).setVisibility(View.GONE);
            }

            // The check mark follows membership in the selected set. It is set in both directions
            // because holders are recycled.
            if (mSelections.getSelected().contains(item)) {
                mSelected.setVisibility(View.VISIBLE);
            } else {
                mSelected.setVisibility(View.GONE);
            }
        }
    }

    abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Buttons report their raw position (0 or 1) as the index, while items report
                    // the selection index after subtracting BUTTON_COUNT.
                    int viewType = getItemViewType();
                    if (viewType == VIEW_TYPE_CAMERA_ICON || viewType == VIEW_TYPE_GALLERY_ICON) {
                        mOnClickListener.onClick(SettingsClockColorPickingBackgroundAdapter.this, mSettingsItemInfo, getItemViewType(), getAdapterPosition());
                    } else if (viewType == VIEW_TYPE_ITEM) {
                        mOnClickListener.onClick(SettingsClockColorPickingBackgroundAdapter.this, mSettingsItemInfo, VIEW_TYPE_ITEM, getAdapterPosition() - BUTTON_COUNT);
                    }
                }
            });
        }

        public abstract void bind(int position);
    }

    public SettingsClockColorPickingBackgroundAdapter(Context context,
                                                      SettingsItemInfo settingsItemInfo,
                                                      OnClickListener onClickListener,
                                                      SettingsMultiAdapter settingsMultiAdapter,
                                                      HashMap<String, Bitmap> colorcentricMap) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSettingsItemInfo = settingsItemInfo;
        // Casts without a check, so the settings item must hold ColorPickingBackgroundSelections
        // or construction throws ClassCastException.
        mSelections = (ColorPickingBackgroundSelections) settingsItemInfo.getSelections();
        mOnClickListener = onClickListener;
        mPreviewInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo();
        mSettingsMultiAdapter = settingsMultiAdapter;
        mColorcentricMap = colorcentricMap;
    }

    @Override
    public int getItemCount() {
        // Always two more than the number of backgrounds, so the buttons are shown even when there
        // are no backgrounds.
        return mSelections.size() + BUTTON_COUNT;
    }

    /**
     * Counts the backgrounds only, without the two buttons.
     */
    public int getBackgroundCount() {
        return mSelections.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if ((viewType == VIEW_TYPE_CAMERA_ICON) || (viewType == VIEW_TYPE_GALLERY_ICON)) {
            View view = mLayoutInflater.inflate(R.layout.layout_color_picking_background_item_appicon, parent, false);
            return new SettingsClockColorPickingBackgroundAdapter.IconViewHolder(view, viewType);
        } else {
            View view = mLayoutInflater.inflate(R.layout.layout_color_picking_background_item, parent, false);
            return new SettingsClockColorPickingBackgroundAdapter.ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == VIEW_TYPE_CAMERA_ICON) {
            return VIEW_TYPE_CAMERA_ICON;
        } else if (position == VIEW_TYPE_GALLERY_ICON) {
            return VIEW_TYPE_GALLERY_ICON;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public interface OnClickListener {
        void onClick(SettingsClockColorPickingBackgroundAdapter adapter, SettingsItemInfo item, int viewType, int index);
    }
}
