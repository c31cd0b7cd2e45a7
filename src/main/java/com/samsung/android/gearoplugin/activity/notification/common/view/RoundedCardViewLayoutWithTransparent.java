/*
 * Reuses the rounded card shape but with a transparent background, by overriding the initialize
 * hook that the parent constructors call.
 */
package com.samsung.android.gearoplugin.activity.notification.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;

public class RoundedCardViewLayoutWithTransparent extends RoundedCardViewLayout {

    public RoundedCardViewLayoutWithTransparent(@NonNull Context context) {
        super(context);
    }

    public RoundedCardViewLayoutWithTransparent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCardViewLayoutWithTransparent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This override replaces the parent's setup entirely, so the zero elevation and the 26 dp
     * radius are repeated here to keep the same shape.
     */
    @Override
    protected void initialize(@NonNull Context context) {
        this.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        this.setElevation(0);
        this.setRadius(NotificationUtil.convertDpToPx(context, 26));
    }

}
