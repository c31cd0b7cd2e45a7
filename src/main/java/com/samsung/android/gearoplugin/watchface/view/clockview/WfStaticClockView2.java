/*
 * Renders a static watch-face preview by stacking one ImageView per image layer inside the
 * inflated root frame. setSettingsClockPreviewInfo first calls resetImageViews, which reuses or
 * creates views and sizes and positions them from each layer's fractional geometry. It then picks,
 * for each layer, the first image selection whose attributes are all selected, loads its image,
 * and applies the blend mode and colour tint. Views persist in mImageViews across calls, and
 * surplus ones are hidden rather than removed, so view i always pairs with layer i.
 */
package com.samsung.android.gearoplugin.watchface.view.clockview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.Attribute;
import com.samsung.android.hostmanager.aidl.ImageLayer;
import com.samsung.android.hostmanager.aidl.ImageSelection;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;

import java.util.ArrayList;

public class WfStaticClockView2 extends FrameLayout {

    private static final String TAG = "WfStaticClockView2";
    private Context mContext;
    /**
     * Pixel size of the preview area; layer fractions for size and margins are multiplied by
     * these.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Used as the hardware-layer paint for "overlay" layers, so the view composites onto the
     * layers beneath with OVERLAY blending.
     */
    private final Paint PAINT_OVERLAY = new Paint();

    private ArrayList<ImageLayer> mImageLayers;
    private ArrayList<ImageView> mImageViews;
    private FrameLayout mRootView;

    public WfStaticClockView2(Context context) {
        super(context);
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // The layout is attached to this view, and generated image views are added to its root
        // frame.
        mRootView = (FrameLayout) layoutInflater.inflate(R.layout.fragment_static2_watchface, this, true).findViewById(R.id.static2_root_layout);
        mImageViews = new ArrayList<>();
        mImageLayers = new ArrayList<>();
        mWidth = mContext.getResources().getDimensionPixelSize(R.dimen.wf_customise_clock_preview_without_border_width);
        mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.wf_customise_clock_preview_without_border_height);
        PAINT_OVERLAY.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
    }

    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo settingsClockPreviewInfo) {
        // Uses the attributes already chosen in the preview info itself.
        setSettingsClockPreviewInfo(settingsClockPreviewInfo, settingsClockPreviewInfo.getSelectedAttributes());
    }

    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo settingsClockPreviewInfo,
                                            ArrayList<String> selectedAttributes) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo() - selectedAttributes : " + selectedAttributes);

        mImageLayers = settingsClockPreviewInfo.getImageLayers();
        // Must run before the loop, because it grows mImageViews to at least the layer count so
        // that get(i) stays in range.
        resetImageViews(mImageLayers);
        int imageLayerSize = mImageLayers.size();

        for (int i = 0; i < imageLayerSize; i++) {
            // select imageSelection
            ImageView imageView = mImageViews.get(i);
            ImageLayer imageLayer = mImageLayers.get(i);
            ImageSelection selected = null;

            // The first matching selection wins, so the order of the selections matters. A
            // selection with null or empty attributes always matches. For example, with selected
            // attributes [a, b], a selection needing [a, c] is skipped and a later one needing [b]
            // is chosen.
            for (ImageSelection imageSelection : imageLayer.getImageSelections()) {
                boolean canSelect = true;
                ArrayList<Attribute> attrList = imageSelection.getAttributes();

                if (attrList != null) {
                    for (Attribute attr : attrList) {
                        if (!selectedAttributes.contains(attr.getName())) {
                            canSelect = false;
                            break;
                        }
                    }
                }
                if (canSelect) {
                    selected = imageSelection;
                    break;
                }
            }

            // select imageSelection end
            if (selected == null) { // error
                WFLog.e(TAG, "setSettingsClockPreviewInfo() - can't find selected : " + imageLayer.getName());
                imageView.setVisibility(GONE);
            } else {
                String srcPath = WatchfaceUtils
                        .getCountryImageFilepath(getContext(), selected.getImage());
                imageView.setImageDrawable(WatchfaceUtils
                        .getDrawableFromFile(getContext(), srcPath));

                if ("overlay".equals(imageLayer.getImageMode())) {
                    WFLog.d(TAG, "setSettingsClockPreviewInfo() - overlay mode : " + i);
                    imageView.setLayerType(LAYER_TYPE_HARDWARE, PAINT_OVERLAY);
                } else {
                    // Views are reused, so an overlay layer type set by an earlier call must be
                    // cleared explicitly.
                    imageView.setLayerType(LAYER_TYPE_NONE, null);
                }

                if (selected.hasColor()) {
                    // The selection's colour key is resolved through the preview's colour table,
                    // and the result becomes the tint.
                    Integer newColor = settingsClockPreviewInfo.getColorTable().getColor(selected.getColor()).getValue();
                    if (newColor != null) {
                        imageView.setColorFilter(newColor);
                    } else {
                        imageView.setColorFilter(null);
                    }
                } else {
                    // Clears any tint left on a reused view by a previous call.
                    imageView.setColorFilter(null);
                }
                imageView.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Matches the view list to the layer list. It reuses existing views in order, appends new ones
     * to mRootView when there are more layers, and applies each layer's size and offset.
     */
    private void resetImageViews(ArrayList<ImageLayer> imageLayers) {
        int viewNumber = mImageViews.size();
        int imageLayerNumber = imageLayers.size();
        WFLog.d(TAG, "resetImageViews() - vn : " + viewNumber + " / in : " + imageLayerNumber);

        ImageView imageView;
        ImageLayer imageLayer;
        int i;
        for (i = 0; i < imageLayerNumber; i++) {
            imageLayer = imageLayers.get(i);
            if (i < viewNumber) {
                imageView = mImageViews.get(i);
            } else {
                imageView = new ImageView(getContext());
                mImageViews.add(imageView);
                mRootView.addView(imageView);
            }
            FrameLayout.LayoutParams params;
            if (imageLayer.getWidth() != null && imageLayer.getHeight() != null) {
                // Fractions scale to pixels and are truncated. For example, a width of 0.5 with
                // mWidth 360 gives 180 px.
                int width = (int) (imageLayer.getWidth() * mWidth);
                int height = (int) (imageLayer.getHeight() * mHeight);
                params = new FrameLayout.LayoutParams(width, height);
            } else {
                // If either dimension is missing, the layer fills the whole preview.
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // Missing offsets leave the default margin of 0, which is the top-left corner.
            if (imageLayer.getLeft() != null) {
                params.leftMargin = (int) (imageLayer.getLeft() * mWidth);
            }
            if (imageLayer.getTop() != null) {
                params.topMargin = (int) (imageLayer.getTop() * mHeight);
            }
            imageView.setLayoutParams(params);
            imageView.setVisibility(VISIBLE);
        }

        // Surplus views from earlier, larger layer lists are hidden so they do not show stale
        // images.
        for (i = imageLayerNumber; i < viewNumber; i++) {
            imageView = mImageViews.get(i);
            imageView.setVisibility(GONE);
        }
    }
}
