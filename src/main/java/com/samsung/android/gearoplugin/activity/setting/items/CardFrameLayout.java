/*
 * A CardView with no shadow and rounded corners whose background colour can be set from XML
 * through PluginCustomsAttributes.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.samsung.android.gearoplugin.R;

public class CardFrameLayout extends CardView {
    public static final String TAG = "CardFrameLayout";

    public CardFrameLayout(Context context) {
        this(context, null);
    }

    public CardFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CardFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
                // Uses the colour at index 0 of the styleable, or cardview_background_color when
                // the attribute is absent; elevation is set to zero, so the card draws no shadow.
                setCardBackgroundColor(typedArray.getColor(0, getResources().getColor(R.color.cardview_background_color)));
                setElevation(0.0f);
                setRadius(getResources().getDimension(R.dimen.rounded_corner_radius));
        } finally {
            typedArray.recycle();
        }
    }
}
