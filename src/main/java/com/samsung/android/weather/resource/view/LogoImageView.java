/*
 * An ImageView whose three constructors pass straight through to ImageView; it differs only in the
 * class name it reports to accessibility services.
 */
package com.samsung.android.weather.resource.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class LogoImageView extends ImageView {

    public LogoImageView(Context context) {
        super(context);
    }

    public LogoImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * The four-argument ImageView constructor exists only from API 21, so this overload needs that
     * level.
     */
    @TargetApi(21)
    public LogoImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return LogoImageView.class.getName();
    }
}
