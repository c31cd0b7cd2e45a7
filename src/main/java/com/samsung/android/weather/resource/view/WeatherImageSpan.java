/*
 * An ImageSpan that tints its drawable from the theme and adds a centred alignment to the
 * inherited bottom and baseline ones. draw offsets the cached drawable from the line's bottom.
 * Once setAnchor has given a laid-out view, draw skips the image when the anchor leaves too little
 * room.
 */
package com.samsung.android.weather.resource.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;

import java.lang.ref.WeakReference;

public class WeatherImageSpan extends ImageSpan {
    public static final int ALIGN_CENTER = 2;

    private WeakReference<Drawable> mDrawableRef;
    /**
     * Stays white before API 23, because the theme colour is read only from that level on.
     */
    private int tintColor = Color.WHITE;

    private View anchor = null;
    public WeatherImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);

        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, tv, true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tintColor = context.getResources().getColor(tv.resourceId, context.getTheme());
        }
    }

    public void setAnchor(View view) {
        anchor = view;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        b.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        canvas.save();

        // Aligns the drawable's bottom with the line's bottom: a line bottom of 60 and a bounds
        // bottom of 40 give transY 20.
        int transY = bottom - b.getBounds().bottom;

        if (mVerticalAlignment == ImageSpan.ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int fontHeight = fm.bottom - fm.top;
            // Centring moves the image up by half the size gap. A font height of 30 and a drawable
            // height of 20 move it up 5 pixels.
            transY -= Math.abs(fontHeight - b.getBounds().height())/2;
        }

        int canvas_height = 0;
        // A zero anchor bottom is taken to mean the anchor is not laid out yet. The drawable's own
        // height is then used, so the check below always passes.
        if (anchor != null && anchor.getBottom() != 0) {
            canvas_height = anchor.getBottom() - transY;
            canvas_height = Math.abs(canvas_height);
        } else {
            canvas_height = b.getBounds().height();
        }
        // Only draw when the available height can hold the whole drawable
        if (canvas_height >= b.getBounds().height()) {
            canvas.translate(x, transY);
            b.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * The weak reference lets the drawable be garbage-collected. When it has been, getDrawable
     * builds a fresh one and the reference is replaced.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }
}
