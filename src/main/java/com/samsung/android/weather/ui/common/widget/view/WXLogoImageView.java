/*
 * An ImageView that reports its own class name to accessibility services in place of ImageView's.
 */
package com.samsung.android.weather.ui.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WXLogoImageView extends ImageView {

    public WXLogoImageView(Context context) {
        super(context);
    }

    public WXLogoImageView(Context context, AttributeSet attrs) {
        // The shorter constructors pass 0 for the style arguments they lack.
        super(context, attrs, 0);
    }

    public WXLogoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return WXLogoImageView.class.getName();
    }
}
