/*
 * Shows a two-line settings card row: a main text and a coloured sub-text stacked vertically, laid
 * out from card_settings_items_double_text. The constructors that take attributes call init. init
 * reads the texts, corner type, start padding and sub-text colour from PluginCustomsAttributes,
 * inflates the layout, caches the two TextViews, and then applies the values through the class's
 * own setters. Later callers change the row through those setters and through setEnabled, which
 * switches focus, clicks and the main text colour together.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class CardSettingDoubleTextItem extends LinearLayout {
    protected TextView mText1;
    protected TextView mText2;

    public CardSettingDoubleTextItem(Context context) {
        super(context);
    }

    public CardSettingDoubleTextItem(Context context, AttributeSet attribute) {
        super(context, attribute);
        init(context, attribute);
    }

    public CardSettingDoubleTextItem(Context context, AttributeSet attribute,
                                     int defStyle) {
        super(context, attribute, defStyle);
        init(context, attribute);
    }

    /**
     * Protected so a subclass can override it. Both attribute-taking constructors call it once,
     * after the LinearLayout itself is set up.
     */
    protected void init(Context context, AttributeSet attribute){
        String text1 = null;
        String text2 = null;
        // -1 is the fallback when the corner attribute is missing. It matches no case in
        // setBackgroundWithRoundedCorner, so no corner background is applied.
        int cornerType = -1;
        int Padding_start = 0;
        int textColor = 0;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attribute,
                R.styleable.PluginCustomsAttributes, 0, 0);

        try {
            text1 = typedArray.getString(26);
            text2 = typedArray.getString(19);
            cornerType = typedArray.getInt(16, -1);
            // Uses the gap_left dimension when no start padding is given in XML.
            Padding_start = typedArray.getDimensionPixelSize(12,
                                getResources().getDimensionPixelSize(R.dimen.gap_left));
            textColor = typedArray.getColor(22,
                    getResources().getColor(R.color.choosed_subtext_orange));
        } finally {
            typedArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this row and the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.card_settings_items_double_text, this, true);

        mText1 = (TextView) findViewById(R.id.text);
        mText2 = (TextView) findViewById(R.id.subtext);

        // Both texts may be null when their attributes are absent, and TextView shows null as an
        // empty line.
        setText(text1);
        setSubText(text2);
        setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        setSubTextColor(textColor);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        // setSelected on a ViewGroup also selects its children, and a TextView marquee scrolls
        // only while it is selected.
        setSelected(true);
        setActivated(true);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        // Top and bottom padding are fixed resources; only the start side can be changed from XML.
        setPaddingRelative(
                Padding_start,
                getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding),
                getResources().getDimensionPixelSize(R.dimen.gap_right),
                getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding)
        );
        setBackgroundWithRoundedCorner(cornerType);
    }
    public void setText(int id) {
        mText1.setText(id);
    }
    public void setText(String text) {
        mText1.setText(text);
    }
    public void setSubText(int id) { mText2.setText(id); }
    public void setSubTextLine(int id) { mText2.setLines(id); }
    public void setEllipsize(TextUtils.TruncateAt type) {
        mText1.setEllipsize(type);
        mText2.setEllipsize(type);
        // Only the main text gets a repeat limit; the sub-text keeps the TextView default.
        mText1.setMarqueeRepeatLimit(-1);
    }
    public String getSubText() {
        return mText2.getText().toString();
    }
    public void setSubText(String subText) {
        mText2.setText(subText);
    }

    /**
     * Overrides View.setEnabled so that focus, clicks and the main text colour follow the enabled
     * state. The sub-text colour is left as it was.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        setTextColor(enabled ? getResources().getColor(R.color.daynight_dark_theme_text_color) : getResources().getColor(R.color.list_text_disabled));
    }

    /**
     * Adds dimming on top of setEnabled: false sets both texts to 0.4 alpha, and true restores
     * 1.0.
     */
    public void setEnabledWithAlpha(boolean enabled)
    {
        setEnabled(enabled);
        if (enabled){
            mText1.setAlpha(1.0F);
            mText2.setAlpha(1.0F);
        } else{
            mText1.setAlpha(0.4F);
            mText2.setAlpha(0.4F);
        }
    }

    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }
    /**
     * Private, and it touches only the main text, unlike setSubTextColor.
     */
    private void setTextColor(int color)
    {
        mText1.setTextColor(color);
    }

    public void setMainTextColor(int color) {
        mText1.setTextColor(color);
    }

    public void setSubTextColor(int color) {
        mText2.setTextColor(color);
    }

    public void setSubTextVisibility(int visibility) {
        mText2.setVisibility(visibility);
    }

    public void setSubTextAlpha(float alpha) { mText2.setAlpha(alpha); }

    public TextView getText()
    {
        return mText1;
    }

    public String getTextString()
    {
        return mText1.getText().toString();
    }

    /**
     * Values 0 to 3 pick the list, top-rounded, bottom-rounded or fully rounded ripple background.
     * Any other value, such as the -1 default, leaves the current background untouched. Example:
     * cornerType 2 from XML gives bottom_rounded_corner_ripple_effect.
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
