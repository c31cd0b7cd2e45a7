/*
 * Renders text whose font scaling is capped, so a large system font setting cannot grow it past a
 * chosen multiple of the display density. The constructor reads a limit index from attributes,
 * converts the current pixel size back to sp, and re-applies it using the smaller of scaledDensity
 * and density times the limit ratio. The applied ratio and the resulting size are remembered, so
 * setLimitTextSize can later recover the sp value and apply a different limit.
 */
package com.samsung.android.weather.ui.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.samsung.android.weather.ui.common.R;

public class WXSizeLimitedTextView extends TextView {

    /**
     * These are multipliers of display density, and each one acts as the largest allowed effective
     * font scale.
     */
    public static final float EXTRA_SMALL = 0.9f;
    public static final float TINY = 0.8f;
    public static final float SMALL = 1.0f;
    public static final float MEDIUM = 1.1f;

    public static final float LARGE = 1.3f;
    public static final float HUGE = 1.7f;
    public static final float EXTRA_LARGE = 2.0f;

    private float mAppliedRatio;
    /**
     * -1 never equals a real text size, so before any limit is applied setLimitTextSize falls back
     * to dividing by scaledDensity.
     */
    private float mAppliedTextSize = -1f;

    public WXSizeLimitedTextView(Context context) {
        super(context);
    }

    public WXSizeLimitedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXSizeLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WXSizeLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WXSizeLimitedTextView, defStyleAttr, 0);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // This assumes the inflated size was scaled by the system font scale, as sp sizes are.
        float textSizeInSp = getTextSize() / dm.scaledDensity;

        // The attribute indexes 0 to 5 pick TINY to HUGE, while a missing attribute (-1) or any
        // other value picks EXTRA_LARGE.
        int scalePixel = a.getInt(R.styleable.WXSizeLimitedTextView_textSizeLimit, -1);
        float scaleRatio;
        switch(scalePixel) {
            case 0:
                scaleRatio = TINY;
                break;
            case 1:
                scaleRatio = EXTRA_SMALL;
                break;
            case 2:
                scaleRatio = SMALL;
                break;
            case 3:
                scaleRatio = MEDIUM;
                break;
            case 4:
                scaleRatio = LARGE;
                break;
            case 5:
                scaleRatio = HUGE;
                break;
            default:
                scaleRatio = EXTRA_LARGE;
                break;
        }

        float limitTextSizeInDp = dm.density * scaleRatio;
        // Example: with density 3.0, a font scale of 1.3 (scaledDensity 3.9) and SMALL, the limit
        // is 3.0. A 16 sp text then becomes 48 px instead of 62.4 px. With a font scale of 0.9
        // (scaledDensity 2.7), 2.7 wins and normal scaling applies.
        float ratio = Math.min(limitTextSizeInDp, dm.scaledDensity);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInSp * ratio);
        mAppliedRatio = ratio;
        mAppliedTextSize = getTextSize();
        a.recycle();
    }

    public void setLimitTextSize(Context context, float scaleRatio) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // If the size is still the one this class last applied, divide by the ratio used then to
        // get the sp value back. For example, 48 px / 3.0 gives 16. Any other size was set from
        // outside, so the normal scaledDensity conversion is assumed.
        float divisor = getTextSize() == mAppliedTextSize ? mAppliedRatio : dm.scaledDensity;
        float textSizeInSp = getTextSize() / divisor;
        float limitTextSizeInDp = dm.density * scaleRatio;
        float ratio = Math.min(limitTextSizeInDp, dm.scaledDensity);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInSp * ratio);
        mAppliedRatio = ratio;
        mAppliedTextSize = getTextSize();
    }
}
