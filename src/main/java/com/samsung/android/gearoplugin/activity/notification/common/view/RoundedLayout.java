/*
 * Draws a LinearLayout over a rounded background drawable, with all corners rounded by default.
 * Callers can switch to rounding only the top corners or only the bottom corners.
 */
package com.samsung.android.gearoplugin.activity.notification.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.samsung.android.gearoplugin.R;

public class RoundedLayout extends LinearLayout {
    public static final int ROUNDED_CORNER_ALL = 0;
    public static final int ROUNDED_CORNER_TOP = 1;
    public static final int ROUNDED_CORNER_BOTTOM = 2;
    /**
     * Kept for setRoundedCorners, which loads the drawables through it.
     */
    private Context context;

    public RoundedLayout(Context context) {
        super(context);
        initialize(context);
    }

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RoundedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // Assigned before setRoundedCorners runs, because that method reads this field to load the
        // drawable.
        this.context = context;
        setRoundedCorners(ROUNDED_CORNER_ALL);
    }

    /**
     * Accepts one of the ROUNDED_CORNER constants (0 for all, 1 for top, 2 for bottom); any other
     * value leaves the current background unchanged.
     */
    public void setRoundedCorners(int roundedCorner) {
        switch (roundedCorner) {
            case ROUNDED_CORNER_ALL:
                setBackground(context.getDrawable(R.drawable.notification_view_rounded_all));
                break;
            case ROUNDED_CORNER_TOP:
                setBackground(context.getDrawable(R.drawable.notification_view_rounded_top));
                break;
            case ROUNDED_CORNER_BOTTOM:
                setBackground(context.getDrawable(R.drawable.notification_view_rounded_bottom));
                break;
            default:
                // do nothing
        }
    }

}
