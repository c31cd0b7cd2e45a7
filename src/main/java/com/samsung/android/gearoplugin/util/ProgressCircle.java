/*
 * A ProgressBar subclass that adds no behavior. Its three constructors pass straight to
 * ProgressBar, so it can be built in code or inflated from layout XML, with or without a default
 * style attribute.
 */
package com.samsung.android.gearoplugin.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Circular loading indicator of the watch face customize screens. */
public class ProgressCircle extends ProgressBar {
    public ProgressCircle(Context context) {
        super(context);
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
