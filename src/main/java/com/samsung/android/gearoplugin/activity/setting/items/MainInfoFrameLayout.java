/*
 * Card container with no elevation, rounded corners taken from a dimension resource, and a
 * background color read from custom attribute index 0, falling back to the app background color.
 * The one- and two-argument constructors chain to the three-argument one, so every creation path
 * applies this style.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;

public class MainInfoFrameLayout extends CardView {
    public MainInfoFrameLayout(Context context) {
        this(context, null);
    }

    public MainInfoFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainInfoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        int backgroundColor = styledAttributes.getColor(0, ContextCompat.getColor(context, R.color.app_background));
        // Recycled before the color is applied; only the resolved color int is kept.
        styledAttributes.recycle();
        setCardBackgroundColor(backgroundColor);
        setElevation(0.0f);
        setRadius(getResources().getDimension(R.dimen.rounded_corner_radius));
    }
}
