/*
 * Feeds a RecyclerView of colour-picking backgrounds. Adapter positions 0 and 1 are fixed camera
 * and gallery buttons, and every later position maps to entry (position - BUTTON_COUNT) of the
 * ColorPickingBackgroundSelections taken from the SettingsItemInfo. Each item holder stacks
 * reusable ImageView layers in a FrameLayout. A "fluid" pattern is drawn as one generated bitmap.
 * Any other pattern is built from Glide-loaded images, each tinted from the selection's colours.
 * Clicks, deletes and refresh requests go out through OnEventListener. The selectionProgress flag
 * dims and disables every row and shows a spinner on the selected one.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.common.WfColorCentricUtils;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundImage;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelection;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class WfClockColorPickingBackgroundAdapter extends RecyclerView.Adapter<WfClockColorPickingBackgroundAdapter.ViewHolder> {

    private static final String TAG = WfClockColorPickingBackgroundAdapter.class.getSimpleName();

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private OnEventListener mOnEventListener;
    private ColorPickingBackgroundSelections mSelections;
    /**
     * Created on the first fluid bind and shared by all item holders.
     */
    private WfColorCentricUtils.FluidPatternHelper fluidPatternHelper;
    private Bitmap fluidBitmap;
    /**
     * Read during binding only, so a change shows after the list is rebound.
     */
    public boolean selectionProgress = false;
    /**
     * Holds a raw adapter position that still includes the two button slots, unlike the index
     * passed to the listener for items.
     */
    private int selectedItemIndex = 0;


    private SettingsItemInfo mSettingsItemInfo;
    /**
     * Maps an image key from a pattern to the source that Glide loads for that layer.
     */
    HashMap<String, String> mColorcentricMap;
    public static final int BUTTON_COUNT = 2;
    public static final int VIEW_TYPE_CAMERA_ICON = 0;
    public static final int VIEW_TYPE_GALLERY_ICON = BUTTON_COUNT-1;
    /**
     * Camera and gallery use the view type values 0 and 1, matching their adapter positions, and
     * every background uses 2.
     */
    public static final int VIEW_TYPE_ITEM = 2;
    public static final int BACKGROUND_MAX_COUNT = 20;

    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }


    abstract class ViewHolder extends RecyclerView.ViewHolder {
        private View bgImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            bgImageView = itemView;
            // Buttons report their adapter position. Backgrounds report their index in the
            // selections: for example, adapter position 5 becomes index 3. Either way, the raw
            // position is then stored as the selected index.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int viewType = getItemViewType();
                    if (viewType == VIEW_TYPE_CAMERA_ICON || viewType == VIEW_TYPE_GALLERY_ICON) {
                        mOnEventListener.onClick(WfClockColorPickingBackgroundAdapter.this,
                                mSettingsItemInfo,
                                getItemViewType(),
                                getAdapterPosition());
                    } else if (viewType == VIEW_TYPE_ITEM) {
                        mOnEventListener.onClick(WfClockColorPickingBackgroundAdapter.this,
                                mSettingsItemInfo,
                                VIEW_TYPE_ITEM,
                                getAdapterPosition() - BUTTON_COUNT);
                    }
                    setSelectedItemIndex(getAdapterPosition());
                }
            });
        }

        public abstract void bind(int index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_CAMERA_ICON || viewType == VIEW_TYPE_GALLERY_ICON) {
            view = mLayoutInflater.inflate(R.layout.layout_color_picking_background_item_appicon, parent, false);
            return new IconViewHolder(view, viewType);
        }

        view = mLayoutInflater.inflate(R.layout.layout_color_picking_background_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every row, buttons included, is disabled and dimmed to 0.7 while a selection is in
        // progress.
        holder.bgImageView.setEnabled(!selectionProgress);
        holder.bgImageView.setAlpha(selectionProgress? 0.7f: 1.0f);
        holder.bind(position);
    }

    /**
     * Adds the two button slots to the number of backgrounds: for example, 3 backgrounds give 5
     * rows.
     */
    @Override
    public int getItemCount() {
        return mSelections.size() + BUTTON_COUNT;
    }

    public long getItemId(int itemIndex) {
        return itemIndex;
    }

    /**
     * The view type is decided by position alone, so the buttons always occupy the first two
     * slots.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_CAMERA_ICON;
        }
        if (position == 1) {
            return VIEW_TYPE_GALLERY_ICON;
        }

        return VIEW_TYPE_ITEM;
    }

    class IconViewHolder extends ViewHolder {
        /**
         * The second argument is the view type, which picks the camera or the gallery icon and
         * label once at creation.
         */
        public IconViewHolder(View itemView, int position) {
            super(itemView);

            ImageView imageView = itemView.findViewById(R.id.icon_image);
            TextView textView  = itemView.findViewById(R.id.icon_text);
            if (position == VIEW_TYPE_CAMERA_ICON) {
                imageView.setImageResource(R.drawable.gearmanager_watch_background_ic_camera);
                textView.setText(R.string.camera);
            } else if (position == VIEW_TYPE_GALLERY_ICON) {
                imageView.setImageResource(R.drawable.gearmanager_watch_background_ic_gallery);
                textView.setText(R.string.gallery);
            }
        }

        /**
         * Buttons have fixed content, so binding does nothing.
         */
        @Override
        public void bind(int index) {
        }
    }

    class ItemViewHolder extends ViewHolder {
        /**
         * Layers are added on demand and never removed, so a holder keeps as many as its largest
         * pattern needed. Unused ones are hidden instead.
         */
        private ArrayList<ImageView> mLayers = new ArrayList<>();
        private FrameLayout mContainer;
        private RelativeLayout itemSelectionProgress;
        private ImageView mSelected;
        private ImageView mDeleteImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mContainer = (FrameLayout) itemView.findViewById(R.id.layers_container);
            itemSelectionProgress = itemView.findViewById(R.id.color_picking_progressbar);
            mSelected = (ImageView) itemView.findViewById(androidx.navigation.ui.R.id.selected);
            mDeleteImageView = itemView.findViewById(R.id.color_picking_background_uninstall_button);
            // Converts the adapter position to a selections index and removes that entry from the
            // SettingsItemInfo selections. It does not notify the adapter itself; the listener is
            // asked to refresh the preview and the list.
            mDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition() - BUTTON_COUNT;
                    WFLog.i(TAG, "clicked on delete button at position" + position);
                    SALogUtil.insertSALog("WF504","WF5042","Delete pattern");
                    if (mSettingsItemInfo == null) {
                        WFLog.e(TAG, "onColorPickingBackgroundAdded() - wrong settingsItemInfo : " + mSettingsItemInfo);
                        return;
                    }
                    Selections settingsSelections = mSettingsItemInfo.getSelections();
                    if (settingsSelections instanceof ColorPickingBackgroundSelections) {
                        settingsSelections.remove(settingsSelections.get(position));
                    }
                    mOnEventListener.onUpdatePreview();
                    mOnEventListener.onRequestNotifyDataSetChanged();
                }
            });
            if (!(itemView instanceof FrameLayout)) {
                WFLog.e(TAG, "ItemViewHolder() - wrong itemView : " + itemView);
            }
        }

        /**
         * Each layer fills the container, so added layers draw on top of earlier ones in order.
         */
        private ImageView createLayer() {
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContainer.addView(iv);
            mLayers.add(iv);
            return iv;
        }

        @Override
        public void bind(int index) {
            ColorPickingBackgroundSelection selection;
            try {
                // Index arrives as an adapter position, so the button offset is removed before the
                // lookup.
                selection = (ColorPickingBackgroundSelection) mSelections.get(index - BUTTON_COUNT);
            } catch (ClassCastException e) {
                WFLog.e(TAG, "bind() - wrong item from position : " + index);
                return;
            }
            ColorPickingBackgroundFixedPattern fixedPattern = selection.getPattern();
            if (fixedPattern == null) {
                WFLog.i(TAG, "bind() fixedPattern is null");
                return;
            }

            ArrayList<ColorPickingBackgroundImage> fixedPatternImages = fixedPattern.getImages();
            if (fixedPatternImages == null) {
                WFLog.i(TAG, "bind() fixedPatternImages are null");
                return;
            }

            String type = fixedPattern.getType();
            int[] colors = selection.getColors();
            if (colors == null) {
                WFLog.i(TAG, "selection colors are null");
                return;
            }
            // A fluid pattern uses only layer 0. Higher layers are hidden, and the tint is cleared
            // because a fixed pattern may have tinted that view before.
            if (type != null && type.equals("fluid")) {
                ImageView iv;
                if (mLayers.size() == 0 ) {
                    iv = createLayer();
                } else {
                    for (int k = mLayers.size() - 1; k > 0; k --) {
                        ImageView layer = mLayers.get(k);
                        layer.setVisibility(View.GONE);
                    }
                    iv = mLayers.get(0);
                    iv.setColorFilter(null);
                }
                if (fluidPatternHelper == null && mContext != null)
                {
                    fluidPatternHelper = new WfColorCentricUtils.FluidPatternHelper(mContext);
                }

                if (fluidPatternHelper != null) {
                    // The bitmap is generated from the selection's colours and cropped to a
                    // circle. It is stored in a shared adapter field that each fluid bind
                    // overwrites.
                    Bitmap originalBitmap = fluidPatternHelper.drawFluidBitmapOnCanvas(colors);
                    fluidBitmap = WatchfaceUtils.getCircularCroppedBitmap(originalBitmap);
                    if (fluidBitmap != null) {
                        iv.setImageBitmap(fluidBitmap);
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setImageBitmap(null);
                        iv.setVisibility(View.INVISIBLE);
                        WFLog.e(TAG,"fluidBitmap is null");
                    }
                } else {
                    iv.setImageBitmap(null);
                    iv.setVisibility(View.INVISIBLE);
                    WFLog.e(TAG,"fluidPatternHelper and mContext is null");
                }
            } else {
                // A fixed pattern uses one layer per image in order, creating layers only when the
                // holder has fewer than the images.
                for (int i = 0; i < fixedPatternImages.size(); i++) {
                    ColorPickingBackgroundImage image = fixedPatternImages.get(i);
                    ImageView iv;
                    if (i >= mLayers.size()) {
                        iv = createLayer();
                    } else {
                        iv = mLayers.get(i);
                        iv.setColorFilter(null);
                    }
                    iv.setVisibility(View.VISIBLE);
                    int resizedBitmapWidth = (int) mContext.getResources().getDimension(R.dimen.clocks_setting_myphoto_gallery_image_layout_size);

                    // Glide loads each layer from the map entry for the image key, crops it to a
                    // circle and sizes it to the gallery image dimension.
                    Glide.with(mContext).load(mColorcentricMap.get(image.getImage()))
                            .apply(RequestOptions.circleCropTransform())
                            .override(resizedBitmapWidth , resizedBitmapWidth)
                            .into(iv);
                    // The image's colour key is resolved to an index into the selection's colours.
                    // An index outside the array leaves the layer untinted.
                    int colorIndex = mSelections.getColorIndex(image.getColor());
                    if (colorIndex >= 0 && colorIndex < colors.length) {
                        iv.setColorFilter(colors[colorIndex]);
                    } else {
                        iv.setColorFilter(null);
                    }

                }
            }
            // Hides layers left over from a larger earlier pattern. For example, if the holder has
            // 3 layers and this pattern has 2 images, layer 2 becomes GONE; a fluid pattern keeps
            // only layer 0.
            int size = (type != null && type.equals("fluid")) ? 1 : fixedPatternImages.size();
            for (int i=size; i< mLayers.size(); i++) {
                ImageView layer = mLayers.get(i);
                layer.setVisibility(View.GONE);
            }

            // Only the first entry of the selected list counts as the current selection.
            ArrayList<ISelection> selections = mSelections.getSelected();
            ISelection selectedSelection;
            if(selections != null && selections.size() > 0) {
                selectedSelection = selections.get(0);
                if (selectedSelection == null) {
                    WFLog.i(TAG, "bind() selectedSelection is null");
                    return;
                }
            } else {
                WFLog.i(TAG, "bind() selections is null");
                return;
            }

            String selectedSelectionId = selectedSelection.getId();
            String selectionId = selection.getId();
            // The match is by id. If a selection is in progress, the row shows the spinner on top,
            // is dimmed, hides the check mark and records its position. Otherwise it shows the
            // check mark at full opacity.
            if (selectedSelectionId != null
                    && selectionId != null && selectedSelectionId.equals(selectionId)) {
                WFLog.i(TAG, "Select item at position - " + index);
                if (WfClockColorPickingBackgroundAdapter.this.selectionProgress) {
                    WFLog.i(TAG, "Enable progress");
                    itemSelectionProgress.setVisibility(View.VISIBLE);
                    this.itemSelectionProgress.bringToFront();
                    mContainer.setAlpha(0.7f);
                    mSelected.setVisibility(View.GONE);
                    setSelectedItemIndex(index);
                } else {
                    WFLog.i(TAG, "Disable progress & select item");
                    mSelected.setVisibility(View.VISIBLE);
                    itemSelectionProgress.setVisibility(View.INVISIBLE);
                    mContainer.setAlpha(1.0f);
                }
            } else {
                // Rows that are not selected reset both indicators and the alpha, because a
                // recycled holder may carry them over from another row.
                mSelected.setVisibility(View.GONE);
                itemSelectionProgress.setVisibility(View.INVISIBLE);
                mContainer.setAlpha(1.0f);
            }
        }
    }

    public WfClockColorPickingBackgroundAdapter(Context context, SettingsItemInfo settingsItemInfo, OnEventListener listener, HashMap<String, String> colorcentricMap) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSettingsItemInfo = settingsItemInfo;
        // The selections must be ColorPickingBackgroundSelections, or the cast throws
        // ClassCastException.
        mSelections = (ColorPickingBackgroundSelections) settingsItemInfo.getSelections();
        mOnEventListener = listener;
        mColorcentricMap = colorcentricMap;
    }

    /**
     * Does nothing when no listener was given.
     */
    public void updatePreviewAndNotify() {
        WFLog.i(TAG, "updatePreviewAndNotify()");
        if (mOnEventListener != null) {
            mOnEventListener.onUpdatePreview();
            mOnEventListener.onRequestNotifyDataSetChanged();
        }
    }

    /**
     * Counts backgrounds only, without the two button slots.
     */
    public int getBackgroundCount() {
        return mSelections.size();
    }

    /**
     * Only sets the flag; the rows change once the list is rebound.
     */
    public void setSelectionProgress(boolean enabled) {
        WFLog.i(TAG, "setSelectionProgress - " + enabled);
        selectionProgress = enabled;
    }

    private void setSelectedItemIndex(int selectionItemIndex) {
        this.selectedItemIndex  = selectionItemIndex ;
    }

    /**
     * onClick receives the view type and either the adapter position for buttons or the selections
     * index for backgrounds. The other two methods are called after a delete and from
     * updatePreviewAndNotify.
     */
    public interface OnEventListener {
        void onClick(WfClockColorPickingBackgroundAdapter adapter,
                     SettingsItemInfo settingsItemInfo,
                     int type, int index);
        void onRequestNotifyDataSetChanged();
        void onUpdatePreview();
    }
}
