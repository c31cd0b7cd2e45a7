/*
 * Extends AppCompatSpinner without adding behaviour: each of the five constructors passes its
 * arguments unchanged to the matching superclass constructor, so the spinner can be built in code
 * or inflated from XML.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner of the plug-in screens; the mode is AppCompat's MODE_DIALOG (0) or MODE_DROPDOWN (1).
 */
public class CustomSpinner extends AppCompatSpinner {
    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fullest form, taking the style attribute and the display mode together.
     */
    public CustomSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
    }
}
