package com.samsung.accessory.saweather.ui.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.accessory.saweather.R;

public class WeatherSettingDoubleTextItem extends LinearLayout {

    protected TextView mText1;
    protected TextView mText2;

    /**
     * This constructor skips init, so mText1 and mText2 stay null and every text setter would
     * throw.
     */
    public WeatherSettingDoubleTextItem(Context context) {
        super(context);
    }

    public WeatherSettingDoubleTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WeatherSettingDoubleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {

        // The styleable is read from the theme, with no default style attribute or style resource.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WeatherPluginCustomsAttributes, 0, 0);

        String text;
        String subtext;
        int rrcs;
        int subtextColor;
        int paddingLeft;
        int paddingTop;
        int paddingBottom;
        boolean rippleEffect;

        try {
            //Extract attributes from XML
            text = typedArray.getString(R.styleable.WeatherPluginCustomsAttributes_wpText);
            subtext = typedArray.getString(R.styleable.WeatherPluginCustomsAttributes_wpSubtext);
            rrcs = typedArray.getInt(R.styleable.WeatherPluginCustomsAttributes_wpRoundedCornerStyle, WeatherRoundedCornerStyle.NOT_SET);
            paddingLeft = typedArray.getDimensionPixelSize(R.styleable.WeatherPluginCustomsAttributes_wpPaddingLeft, getResources().getDimensionPixelSize(R.dimen.gap_left));
            // Top and bottom padding use the fixed list item top/bottom padding dimension.
            paddingTop = getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding);
            rippleEffect = typedArray.getBoolean(R.styleable.WeatherPluginCustomsAttributes_wpRippleEffect, true);
            subtextColor = typedArray.getColor(R.styleable.WeatherPluginCustomsAttributes_wpSubtextColor, getResources().getColor(R.color.wp_col_choosed_subtext));
        }
        finally{
            // Recycled in finally so the TypedArray is returned even if a read throws.
            typedArray.recycle();
        }

        //Inflate view - Text
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the layout's children become direct children of this
        // LinearLayout and findViewById below can find them.
        inflater.inflate(R.layout.wp_settings_items_double_text, this, true);

        mText1 = (TextView)findViewById(R.id.text);
        mText2 = (TextView)findViewById(R.id.subtext);

        //Set the attributes acquired
        setText(text);
        setSubText(subtext);
        // The main text color is always the fixed day/night color; only the subtext color comes
        // from XML.
        setTextColor(getResources().getColor(R.color.wp_col_daynight_night_text_color));
        setSubTextColor(subtextColor);

        //Configure view - ViewGroup
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Marquee applies to the subtext only, through the overridden setEllipsize.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        setActivated(true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setPaddingRelative(paddingLeft, paddingTop, getResources().getDimensionPixelSize(R.dimen.gap_right), paddingBottom);
        // With ripple disabled no background is set at all, so rrcs is ignored.
        if (rippleEffect) setBackgroundWithRoundedCorner(rrcs);
    }

    /**
     * Sets the text of the main text item
     * @param res
     */
    public void setText(int res) {
        mText1.setText(res);
    }

    /**
     * Sets the text of the main text item
     * @param text
     */
    public void setText(String text) {
        mText1.setText(text);
    }

    /**
     * Sets the text of the secondary text item
     * @param res
     */
    public void setSubText(int res) {
        mText2.setText(res);
    }

    /**
     * Sets the line of the secondary text area
     * @param line
     */
    public void setSubTextLine(int line) {
        mText2.setLines(line);
    }

    /**
     * Sets the behavior of ellipsize of the secondary text area
     * @param ellipsize
     */
    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        mText2.setEllipsize(ellipsize);
    }

    public String getSubText() {
        return mText2.getText().toString();
    }

    /**
     * Sets the text of the secondary text item
     * @param text
     */
    public void setSubText(String text) {
        mText2.setText(text);
    }

    /**
     * Sets the availability of the item
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Enabled also drives focusable, clickable and selected together, and swaps the main text
        // to the disabled color; subtext color is left as is.
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        super.setSelected(enabled);
        setTextColor(enabled ? getResources().getColor(R.color.wp_col_daynight_night_text_color) :
                getResources().getColor(R.color.wp_col_list_disabled_text));
    }

    /**
     * Sets the function of the view to be focusable
     * @param focusable
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    /**
     * Sets the color of text item
     * @param color
     */
    private void setTextColor(int color) {
        mText1.setTextColor(color);
    }

    /**
     * Sets the color of the secondary text item
     * @param color
     */
    public void setSubTextColor(int color) {
        mText2.setTextColor(color);
    }

    /**
     * Sets the visibility of the secondary text view
     * @param visibility
     */
    public void setSubTextVisibility(int visibility) {
        mText2.setVisibility(visibility);
    }

    /**
     * Gets the text view that shows the main label
     * @return
     */
    public TextView getText() {
        return mText1;
    }

    /**
     * Gets the string that shows the main label
     * @return
     */
    public String getTextString() {
        return mText1.getText().toString();
    }

    /**
     * Implements the background to the view depending on the roundType
     * @param roundType
     */
    public void setBackgroundWithRoundedCorner(int roundType) {
        // Values outside NONE, TOP, BOTTOM and ALL, including NOT_SET, leave the current
        // background.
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
