/*
 * A LinearLayout that carries an integer header type, fixed at construction and 0 by default,
 * which callers read back through getHeaderType.
 */
package com.samsung.accessory.goproviders.samusictransfer.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class HeaderView extends LinearLayout {

    private static final int DEFAULT_HEADER_VIEW_TYPE = 0;
    private final int mHeaderType;

    public HeaderView(Context context) {
        this(context, DEFAULT_HEADER_VIEW_TYPE);
    }

    public HeaderView(Context context, int type) {
        super(context);
        mHeaderType = type;
    }

    public int getHeaderType() {
        return mHeaderType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Rebuilds the width spec from its own size and mode, so the measure pass gets the same
        // width constraint the parent passed in.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
