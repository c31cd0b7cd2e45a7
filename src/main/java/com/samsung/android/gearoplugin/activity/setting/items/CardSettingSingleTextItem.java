/*
 * Draws a one-line settings card row as a single TextView styled entirely in code. The attribute
 * constructors call init, which reads the corner type and four paddings from
 * PluginCustomsAttributes. It then sets marquee scrolling, colour, minimum height and gravity, and
 * finally the ripple background. The enable helpers change clickability, focus and text colour
 * afterwards.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

import java.util.Locale;

public class CardSettingSingleTextItem extends TextView{

    public CardSettingSingleTextItem(Context context) {
        super(context);
    }

    public CardSettingSingleTextItem(Context context, AttributeSet attribute) {
        // Passes R.attr.simpleDividerStyle as the default style attribute to the TextView
        // constructor.
        this(context, attribute, R.attr.simpleDividerStyle);
    }

     public CardSettingSingleTextItem(Context context, AttributeSet attribute, int defStyle) {
        super(context, attribute, defStyle);
        init(context, attribute, defStyle);
    }

    protected void init(Context context, AttributeSet attribute,int defStyle){

        int cornerType = -1;
        int padding_start = 0;
        int padding_end = 0;
        int padding_top = 0;
        int padding_bottom = 0;

        // The corner and padding values come only from the XML attributes or the dimension
        // fallbacks below.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attribute,
                R.styleable.PluginCustomsAttributes, 0, 0);

        try {
            cornerType = typedArray.getInt(16, -1);
            // Each padding falls back to a dimension resource when unset: gap_left, gap_right, and
            // the shared top/bottom padding for both vertical sides.
            padding_start = typedArray.getDimensionPixelSize(12,
                    getResources().getDimensionPixelSize(R.dimen.gap_left));
            padding_end = typedArray.getDimensionPixelSize(13,
                    getResources().getDimensionPixelSize(R.dimen.gap_right));
            padding_top = typedArray.getDimensionPixelSize(14,
                    getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            padding_bottom =typedArray.getDimensionPixelSize(11,
                    getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
        } finally {
            typedArray.recycle();
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setFocusable(true);
        // The marquee set above scrolls only while the view is selected.
        setSelected(true);
        setActivated(true);

        setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setPaddingRelative(padding_start, padding_top, padding_end, padding_bottom);

        // Checks the default locale rather than the view's own layout direction. In a
        // right-to-left locale the gravity is replaced, so the text sits on the right while
        // staying vertically centred.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        setBackgroundWithRoundedCorner(cornerType);
    }

    /**
     * Ties focus, clicks and selection to the enabled state; clearing selection on disable also
     * stops the marquee. The enabled colour here is normal_text_color.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        super.setSelected(enabled);
        setTextColor(enabled ? getResources().getColor(R.color.normal_text_color) : getResources().getColor(R.color.list_text_disabled));
    }

    /**
     * Like setEnabled, but it leaves focusable and selected unchanged, so a disabled row can still
     * take focus and keep scrolling.
     */
    public void setEnabledExcludeFocus(boolean enabled) {
        super.setEnabled(enabled);
        super.setClickable(enabled);
        setTextColor(enabled ? getResources().getColor(R.color.normal_text_color) : getResources().getColor(R.color.list_text_disabled));
    }

    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    /**
     * Values 0 to 3 pick a ripple drawable; anything else, including the -1 default, keeps the
     * current background.
     */
    public void setBackgroundWithRoundedCorner(int cornerType){
        switch(cornerType){
            case 0:
                setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
                break;
            case 1:
                setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
                break;
            case 2:
                setBackground(getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                break;
            case 3:
                setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
                break;
        }
    }
}
