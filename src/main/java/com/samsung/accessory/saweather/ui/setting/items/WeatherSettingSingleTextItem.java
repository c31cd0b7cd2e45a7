/*
 * A one-line settings list row built on AppCompatTextView. Construction reads custom XML
 * attributes for start padding and rounded-corner style, then applies fixed vertical padding, a
 * minimum height, single-line marquee text and a ripple background chosen by that corner style.
 * setEnabled later keeps focus, click and selection state in step with the enabled flag and swaps
 * the text color to match. The one-argument constructor skips init, so rows made from code without
 * attributes get none of this setup.
 */
package com.samsung.accessory.saweather.ui.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.samsung.accessory.saweather.R;

import java.util.Locale;

public class WeatherSettingSingleTextItem extends AppCompatTextView {
    public WeatherSettingSingleTextItem(Context context) {
        super(context);
    }

    public WeatherSettingSingleTextItem(Context context, AttributeSet attrs) {
        // Passing wpSimpleDividerStyle as the default style lets the theme supply defaults before
        // init reads the custom attributes.
        this(context, attrs, R.attr.wpSimpleDividerStyle);
    }

    public WeatherSettingSingleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WeatherPluginCustomsAttributes, 0, 0);

        boolean rippleEffect = typedArray.getBoolean(R.styleable.WeatherPluginCustomsAttributes_wpRippleEffect, true);
        int paddingLeft;
        int paddingTop;
        int paddingBottom;
        paddingLeft = typedArray.getDimensionPixelSize(R.styleable.WeatherPluginCustomsAttributes_wpPaddingLeft, getResources().getDimensionPixelSize(R.dimen.gap_left));
        // Top and bottom padding always use the list item's vertical padding.
        paddingTop = getResources().getDimensionPixelSize(R.dimen.manager_winset_list_single_item_top_bottom_padding);
        paddingBottom = getResources().getDimensionPixelSize(R.dimen.manager_winset_list_single_item_top_bottom_padding);
        // The default is NOT_SET; the background is only replaced when the value matches one of
        // the four cases handled in setBackgroundWithRoundedCorner.
        int rrcs = typedArray.getInt(R.styleable.WeatherPluginCustomsAttributes_wpRoundedCornerStyle, WeatherRoundedCornerStyle.NOT_SET);

        // Every attribute is read before this call, because the TypedArray must not be used after
        // it is recycled.
        typedArray.recycle();

        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        // A TextView only scrolls marquee text while it is selected, so selecting the row makes
        // long labels scroll.
        setSelected(true);
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        // Padding is relative, so in a right-to-left layout the wpPaddingLeft value ends up on the
        // right edge and gap_right on the left.
        setPaddingRelative(paddingLeft, paddingTop, getResources().getDimensionPixelSize(R.dimen.gap_right), paddingBottom);
        setBackgroundWithRoundedCorner(rrcs);

        // The direction comes from the default locale, not from the view's resolved layout
        // direction; for RTL, right alignment replaces the plain vertical centering set above.
        int mLayoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling also clears selection, which stops the marquee and gives the row the disabled
        // text color.
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        super.setSelected(enabled);
        setTextColor(enabled ? getResources().getColor(R.color.wp_col_daynight_night_text_color) :
                getResources().getColor(R.color.wp_col_list_disabled_text));
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    public void setBackgroundWithRoundedCorner(int roundType) {
        switch(roundType) {
            case WeatherRoundedCornerStyle.NONE :       setBackground(getResources().getDrawable(R.drawable.wp_list_ripple_effect));
                break;
            case WeatherRoundedCornerStyle.TOP :        setBackground(getResources().getDrawable(R.drawable.wp_top_round_corner_ripple_effect));
                break;
            case WeatherRoundedCornerStyle.ALL :        setBackground(getResources().getDrawable(R.drawable.wp_rounded_corner_ripple_effect));
                break;
            case WeatherRoundedCornerStyle.BOTTOM:      setBackground(getResources().getDrawable(R.drawable.wp_bottom_rounded_corner_ripple_effect));
                break;
        }
    }

}
