/*
 * Renders a static watch-face preview by stacking one ImageView per image layer of a
 * SettingsClockPreviewInfo inside an inflated FrameLayout. setSettingsClockPreviewInfo first calls
 * resetImageViews to size, place and show a view for each layer. It then picks each layer's image
 * selection from a list of attribute names and applies that selection's drawable, blend mode and
 * tint. Views are kept across calls and reused by index: the list grows when more layers arrive
 * and hides the extras, so its size never shrinks. Layer sizes and offsets are fractions scaled by
 * preview dimensions read once in the constructor.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ImageLayer;

import java.util.ArrayList;

public class StaticClockView2 extends FrameLayout {
    private static final String TAG = StaticClockView2.class.getSimpleName();
    private Context mContext;
    private FrameLayout mRootView;
    /**
     * Entry i serves layer i; entries are appended but never removed, so this list can be longer
     * than the current layer list.
     */
    private ArrayList<ImageView> mImageViews;

    /**
     * Shared paint with the OVERLAY transfer mode, given to views of "overlay" layers so their
     * hardware layer blends with the content beneath when composited.
     */
    private final Paint PAINT_OVERLAY = new Paint();
    private int mWidth;
    private int mHeight;

    private ArrayList<ImageLayer> mImageLayers;

    public StaticClockView2(final Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.fragment_static2_watchface, this, true);
        mRootView = (FrameLayout) v.findViewById(R.id.static2_root_layout);
        mImageViews = new ArrayList<ImageView>();
        mImageLayers = new ArrayList<ImageLayer>();
        // Preview size in pixels; every fractional layer width, height, left and top is multiplied
        // by one of these two values.
        mWidth = mContext.getResources().getDimensionPixelSize(R.dimen.clock_preview_width);
        mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.clock_preview_height);
        PAINT_OVERLAY.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
    }

    public void setSettingsClockPreviewInfo(final SettingsClockPreviewInfo previewInfo) {
        if (previewInfo == null) {
            WFLog.e(TAG, "setSettingsClockPreviewInfo, previewInfo is null!!!");
            return;
        }

        ArrayList<String> selectedAttributes = previewInfo.getSelectedAttributes();
        setSettingsClockPreviewInfo(previewInfo, selectedAttributes);
    }

    /**
     * Takes the attribute names separately, so a caller can preview choices other than those
     * stored in the preview info.
     */
    public void setSettingsClockPreviewInfo(final SettingsClockPreviewInfo previewInfo,
                                            final ArrayList<String> selectedAttributes) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo() - selectedAttributes : "
                + selectedAttributes);

        mImageLayers = previewInfo.getImageLayers();
        // Must run before the loop because it makes mImageViews at least as long as the layer
        // list, so get(i) below stays in range.
        resetImageViews(mImageLayers);

        int size = mImageLayers.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = mImageViews.get(i);
            ImageLayer il = mImageLayers.get(i);
            // pick the first selection whose attributes are all among the selected ones
            ImageLayer.ImageSelection selected = null;
            // Order decides the winner: a selection with null or empty attributes matches any
            // input. Example: with selected ["a"] and selections [{a,b}, {a}], the first fails on
            // "b" and the second is chosen.
            for (ImageLayer.ImageSelection is : il.getImageSelections()) {
                boolean match = true;
                ArrayList<ImageLayer.Attribute> attributes = is.getAttributes();
                if (attributes != null) {
                    for (ImageLayer.Attribute a : attributes) {
                        if (!selectedAttributes.contains(a.getName())) {
                            match = false;
                            break;
                        }
                    }
                }
                if (match) {
                    selected = is;
                    break;
                }
            }
            // A layer with no match hides only its own view; the other layers still render.
            if (selected == null) {
                WFLog.e(TAG, "setSettingsClockPreviewInfo() - can't find selected : " + il.getName());
                imageView.setVisibility(GONE);
            } else {
                String imagePath = ClockUtils.getCountryImageFilepath(getContext(), selected.getImage());
                Drawable drawable = ClockUtils.getDrawableFromFile(getContext(), imagePath);
                imageView.setImageDrawable(drawable);

                String imageMode = il.getImageMode();
                // A null mode takes the else branch, like any mode other than "overlay".
                if ("overlay".equals(imageMode)) {
                    WFLog.d(TAG, "setSettingsClockPreviewInfo() - overlay mode : " + i);
                    imageView.setLayerType(LAYER_TYPE_HARDWARE, PAINT_OVERLAY);
                } else {
                    // The layer type and color filter are set on both branches because reused
                    // views would otherwise keep settings from an earlier preview.
                    imageView.setLayerType(LAYER_TYPE_NONE, null);
                }

                if (selected.hasColor()) {
                    // The selection's color key is resolved through the preview's color table to
                    // the tint value.
                    imageView.setColorFilter(previewInfo.getColorTable().getColor(selected.getColor()).getValue());
                } else {
                    imageView.setColorFilter(null);
                }
                imageView.setVisibility(VISIBLE);
            }
        }
    }

    private void resetImageViews(final ArrayList<ImageLayer> imageLayers) {
        int vn = mImageViews.size();
        int in = imageLayers.size();
        WFLog.d(TAG, "resetImageViews() - vn : " + vn + " / in : " + in);

        for (int i = 0; i < in; i++) {
            ImageLayer il = imageLayers.get(i);
            ImageView v;
            if (i < vn) {
                v = mImageViews.get(i);
            } else {
                v = new ImageView(getContext());
                mImageViews.add(v);
                mRootView.addView(v);
            }
            FrameLayout.LayoutParams lp;
            // Width and height must both be present. For example, mWidth 360 and width 0.5 give
            // 180 px; otherwise the view fills the parent.
            if (il.getWidth() != null && il.getHeight() != null) {
                lp = new FrameLayout.LayoutParams((int) (mWidth * il.getWidth()),
                        (int) (mHeight * il.getHeight()));
            } else {
                lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }
            // A missing left or top leaves that margin at 0, so the layer sits at the parent's
            // edge.
            if (il.getLeft() != null) {
                lp.leftMargin = (int) (mWidth * il.getLeft());
            }
            if (il.getTop() != null) {
                lp.topMargin = (int) (mHeight * il.getTop());
            }
            v.setLayoutParams(lp);
            // Shown here for every current layer, though the caller may hide it again when no
            // selection matches.
            v.setVisibility(VISIBLE);
        }

        // Views beyond the current layer count are hidden rather than removed, so a later preview
        // with more layers reuses them.
        for (int i = in; i < vn; i++) {
            mImageViews.get(i).setVisibility(GONE);
        }
    }
}
