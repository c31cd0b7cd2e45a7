/*
 * Builds a vertical settings row of three stacked TextViews: a main label, a subtext and a second
 * subtext. init reads the texts, colors, padding and background style from styled attributes,
 * inflates settings_items_triple_text into this view and binds the three fields. The fields are
 * protected, so subclasses can reach them. Each later setter touches one TextView directly; only
 * setEnabled changes the row's own state and the main label color together.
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

public class SettingTripleTextItem extends LinearLayout {
    /**
     * Bound by id in init: mText1 is the main label, mText2 the subtext, mText3 the second
     * subtext.
     */
    protected TextView mText1, mText2, mText3;

    /**
     * Does not call init, so the three TextViews stay null and the setters must not be used on an
     * instance built this way.
     */
    public SettingTripleTextItem(Context context) {
        super(context);
    }

    public SettingTripleTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingTripleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Protected, so a subclass may override it; both attribute-taking constructors call it.
     */
    protected void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);

        String text, subText, secondSubText;
        int roundedCornerStyle;
        int subTextColor, secondSubTextColor;
        int paddingStart, paddingTop, paddingBottom;
        boolean roundedCornerEnabled;
        try {
            text = a.getString(26);
            subText = a.getString(19);
            secondSubText = a.getString(20);
            roundedCornerStyle = a.getInt(16, -1);
            // Start padding falls back to gap_left, and top and bottom fall back to the list item
            // top/bottom padding dimension when the attribute is absent.
            paddingStart = a.getDimensionPixelSize(12, getResources().getDimensionPixelSize(R.dimen.gap_left));
            paddingTop = a.getDimensionPixelSize(12,
                    getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            paddingBottom = a.getDimensionPixelSize(12,
                    getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            // The rounded-corner background is on by default, but the style defaults to -1, which
            // setBackgroundWithRoundedCorner ignores.
            roundedCornerEnabled = a.getBoolean(15, true);
            // The subtext defaults to the settings card subtext color and the second subtext to
            // the choosed_subtext_orange color.
            subTextColor = a.getColor(22, getResources().getColor(R.color.settings_card_subtext_color));
            secondSubTextColor = a.getColor(21, getResources().getColor(R.color.choosed_subtext_orange));

        } finally {
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.settings_items_triple_text, this, true);

        mText1 = findViewById(R.id.text);
        mText2 = findViewById(R.id.subtext);
        mText3 = findViewById(R.id.subtext2);

        // Missing text attributes come back as null, which TextView.setText shows as empty.
        setText(text);
        setSubText(subText);
        setSubText2(secondSubText);
        setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        setSubTextColor(subTextColor);
        setSubText2Color(secondSubTextColor);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only the subtext gets the marquee ellipsis, since setEllipsize applies to mText2.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        setActivated(true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        // End padding is always gap_right; no attribute overrides it.
        setPaddingRelative(paddingStart,
                paddingTop,
                getResources().getDimensionPixelSize(R.dimen.gap_right),
                paddingBottom);
        if (roundedCornerEnabled) {
            setBackgroundWithRoundedCorner(roundedCornerStyle);
        }
    }

    public void setText(int textID) {
        mText1.setText(textID);
    }

    public void setSubText(int subText) {
        mText2.setText(subText);
    }

    /**
     * Writes the same view as setSubText2, but takes a string resource ID.
     */
    public void setSecondSubText(int subText) {
        mText3.setText(subText);
    }

    /**
     * setLines fixes the subtext height at exactly this many lines, not just a maximum.
     */
    public void setSubTextLine(int maxLines) {
        mText2.setLines(maxLines);
    }

    public void setEllipsize(TextUtils.TruncateAt textUtils) {
        mText2.setEllipsize(textUtils);
    }

    /**
     * Returns the current subtext as a String, empty if nothing was set.
     */
    public String getSubText() {
        return mText2.getText().toString();
    }

    public void setSubText(String subText) {
        mText2.setText(subText);
    }

    public void setSubText2(String subText) {
        mText3.setText(subText);
    }

    /**
     * Disabling also clears focusable, clickable and selected. Only the main label is recolored;
     * the two subtexts keep their colors.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        super.setSelected(enabled);

        setTextColor(enabled ? getResources().getColor(R.color.daynight_dark_theme_text_color) : getResources().getColor(R.color.list_text_disabled));
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    private void setTextColor(int color) {
        mText1.setTextColor(color);
    }

    public void setSubTextColor(int color) {
        mText2.setTextColor(color);
    }

    public void setSubText2Color(int color) {
        mText3.setTextColor(color);
    }

    public void setSubTextVisibility(int visibility) {
        mText2.setVisibility(visibility);
    }

    public TextView getText() {
        return mText1;
    }

    public void setText(String text) {
        mText1.setText(text);
    }

    public String getTextString() {
        return mText1.getText().toString();
    }

    /**
     * Same mapping as the switch item: 0 plain, 1 top-rounded, 2 bottom-rounded and 3 fully
     * rounded ripple. Any other value leaves the background unchanged.
     */
    public void setBackgroundWithRoundedCorner(int style) {
        switch (style) {
            case 0:
                this.setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
                break;

            case 1:
                this.setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
                break;

            case 2:
                this.setBackground(getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                break;

            case 3:
                this.setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
        }
    }
}
