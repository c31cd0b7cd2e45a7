/*
 * Lays out children like a LinearLayout and then paints rounded corners over them with a
 * SeslRoundedCorner helper. The corner mode, corner color and stroke flag are read from styled
 * attributes in the constructor, and the helper is built from them. The setters update these
 * values later, and dispatchDraw paints the helper's corners after the children on each pass.
 */
package com.samsung.android.weather.ui.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.util.SeslRoundedCorner;
import androidx.core.content.ContextCompat;

import com.samsung.android.weather.ui.common.R;

public class WXLinearLayout extends LinearLayout {
    /**
     * Stays null when construction got a null context, and the draw and setter paths check for
     * that.
     */
    private SeslRoundedCorner mSeslRoundedCorner;
    private int mRoundMode;
    private int mRoundColor;
    private boolean mIsStrokeRoundedCorner;

    public WXLinearLayout(final Context context) {
        this(context, null);
    }

    public WXLinearLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults used when an attribute is absent are mode 0, the common background color,
        // and no stroke.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WXRoundedCorner);
        this.mRoundMode = typedArray.getInt(R.styleable.WXRoundedCorner_roundMode, 0);
        this.mRoundColor = typedArray.getColor(R.styleable.WXRoundedCorner_roundColor, ContextCompat.getColor(context, R.color.col_common_bg_color));
        this.mIsStrokeRoundedCorner = typedArray.getBoolean(R.styleable.WXRoundedCorner_stroke, false);
        typedArray.recycle();
        // The rounded-corner helper is built here on the constructing thread, before the first draw.
        this.initRoundedCorner(context);
    }

    private void initRoundedCorner(final Context context) {
        // When the helper is rebuilt it picks up the current stroke flag, mode and color, so
        // earlier setter calls are not lost.
        if (context != null) {
            (this.mSeslRoundedCorner = new SeslRoundedCorner(context, this.mIsStrokeRoundedCorner)).setRoundedCorners(this.mRoundMode);
            this.mSeslRoundedCorner.setRoundedCornerColor(15, this.mRoundColor);
        }
    }

    /**
     * No invalidate is requested here, so the new mode shows on the next draw pass.
     */
    public void setRoundMode(final int mRoundMode) {
        this.mRoundMode = mRoundMode;
        if (this.mSeslRoundedCorner != null) {
            this.mSeslRoundedCorner.setRoundedCorners(mRoundMode);
        }
    }

    public void setStrokeEnabled(final boolean mIsStrokeRoundedCorner) {
        // The stroke flag is only taken by the helper's constructor, so a real change means
        // building a new helper. Passing the same value skips that work.
        final boolean b = this.mIsStrokeRoundedCorner != mIsStrokeRoundedCorner;
        this.mIsStrokeRoundedCorner = mIsStrokeRoundedCorner;
        if (b) {
            this.initRoundedCorner(this.getContext());
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Corners are drawn after the children so they cover any child content that reaches into
        // the corner areas.
        super.dispatchDraw(canvas);
        if (this.mSeslRoundedCorner != null) {
            this.mSeslRoundedCorner.drawRoundedCorner(canvas);
        }
    }
}
