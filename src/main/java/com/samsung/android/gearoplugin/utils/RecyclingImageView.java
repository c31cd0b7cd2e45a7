package com.samsung.android.gearoplugin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.samsung.android.gearoplugin.activity.clocks.util.RecyclingBitmapDrawable;

/**
 * A simple subclass of {@link android.widget.ImageView} that is used together
 * with {@link RecyclingBitmapDrawable} when we want it to release
 * its Bitmap resources when detached from the window.
 */
public class RecyclingImageView extends AppCompatImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }

    /**
     * @see ImageView#ImageView(Context, AttributeSet)
     */
    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see ImageView#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        // Clearing the drawable on detach tells the current RecyclingBitmapDrawable it is no
        // longer displayed, so its bitmap can be released.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }


    /**
     * @see ImageView#setImageDrawable(Drawable)
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // The old drawable is read before replacement so it can be told it left the view.
        final Drawable previousDrawable = getDrawable();

        super.setImageDrawable(drawable);

        // The new drawable is marked displayed before the old one is marked hidden, so a drawable
        // set again on the same view is not released in between.
        notifyDrawable(drawable, true);
        notifyDrawable(previousDrawable, false);
    }

    /**
     * Notifies the drawable that it's displayed state has changed.
     *
     * @param drawable
     * @param isDisplayed
     */
    private void notifyDrawable(Drawable drawable, final Boolean isDisplayed) {
        // Drawables of any other type, and null, are ignored.
        if (drawable instanceof RecyclingBitmapDrawable) {
            // The drawable is one of our recycling drawable, we can use it
            if(drawable instanceof RecyclingBitmapDrawable)
                ((RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            // The drawable is a LayerDrawable, we recursively apply the same process on it
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            // Layers are walked recursively, so nested recycling drawables are also notified.
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
    }
}
