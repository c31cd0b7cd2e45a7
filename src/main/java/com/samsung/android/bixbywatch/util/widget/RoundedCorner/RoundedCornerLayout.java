/*
 * Rounds a CardView to the device corner radius taken from UiUtil, with a transparent background
 * and no elevation, so only the clipped corners show. Unlike its sibling views, it clips through
 * CardView instead of painting a RoundedCorner overlay. Every constructor applies the same setup.
 */
package com.samsung.android.bixbywatch.util.widget.RoundedCorner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.samsung.android.bixbywatch.util.UiUtil;

/**
 * 기기 모서리 반경에 맞춰 CardView 로 모서리를 둥글게 처리
 */
public class RoundedCornerLayout extends CardView {

    public RoundedCornerLayout(Context context) {
        super(context);
        initialize(context);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        setCardBackgroundColor(getResources().getColor(android.R.color.transparent));
        setElevation(0);
        setRadius(UiUtil.getDeviceRadius(context));
    }
}
