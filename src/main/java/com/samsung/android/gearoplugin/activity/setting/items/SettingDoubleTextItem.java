/*
 * Two-line settings row: a LinearLayout that inflates a title and subtitle pair and styles itself
 * from custom attributes. init reads the title, subtitle, corner style, start padding, subtitle
 * color and a marquee flag, then inflates the layout and applies them. setEnabled recolors the
 * title and dims the subtitle, and setEnabledWithAlpha also dims the title. The corner style code
 * picks one of four ripple backgrounds.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class SettingDoubleTextItem extends LinearLayout {
    /**
     * Protected so a subclass that inflates its own layout can rebind them; every text setter here
     * works through these two fields.
     */
    protected TextView mText1;
    protected TextView mText2;

    public SettingDoubleTextItem(Context context) {
        super(context);
    }

    public SettingDoubleTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingDoubleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        String title;
        String mSubText;
        int type;
        int leftMargin;
        int subTextColor;
        boolean isTitleMarquee;
        // Each attribute has a fallback: corner style -1, which keeps the current background,
        // start padding from gap_left, subtitle color from the primary color, and marquee off.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            title = styledAttributes.getString(26);
            mSubText = styledAttributes.getString(19);
            type = styledAttributes.getInt(16, -1);
            leftMargin = styledAttributes.getDimensionPixelSize(12, getResources().getDimensionPixelSize(R.dimen.gap_left));
            subTextColor = styledAttributes.getColor(22, getResources().getColor(R.color.gm_color_primary));
            isTitleMarquee = styledAttributes.getBoolean(10, false);
        } finally {
            styledAttributes.recycle();
        }

        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.settings_items_double_text, this, true);
        this.mText1 = (TextView) findViewById(R.id.text);
        this.mText2 = (TextView) findViewById(R.id.subtext);
        // A missing attribute gives null here, which TextView shows as empty text.
        setText(title);
        setSubText(mSubText);
        setTextColor(getResources().getColor(R.color.normal_text_color));
        setSubTextColor(subTextColor);
        setOrientation(1);
        setGravity(16);
        // This setEllipsize targets only the subtitle; the title gets marquee only through
        // setMainTextMarqueeRepeatLimit.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMainTextMarqueeRepeatLimit(isTitleMarquee);
        setFocusable(true);
        setActivated(true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));

        // Relative padding, so leftMargin becomes start padding and moves to the right side in
        // right-to-left layouts.
        setPaddingRelative(leftMargin, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding),
                getResources().getDimensionPixelSize(R.dimen.gap_right),
                getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
        setBackgroundWithRoundedCorner(type);
    }

    public void setText(int resId) {
        this.mText1.setText(resId);
    }

    public void setText(String text) {
        this.mText1.setText(text);
    }

    public void setSubText(int resId) {
        this.mText2.setText(resId);
    }

    public void setSubTextLine(int lines) {
        this.mText2.setLines(lines);
    }

    /**
     * Applies to the subtitle only.
     */
    public void setEllipsize(TextUtils.TruncateAt where) {
        this.mText2.setEllipsize(where);
    }

    public String getSubText() {
        return this.mText2.getText().toString();
    }

    public void setSubText(String text) {
        this.mText2.setText(text);
    }

    /**
     * Also toggles the row's focusability and clickability. The title color switches between two
     * color resources, and the subtitle alpha becomes 1.0 or 0.4. Title alpha is not touched, so
     * after setEnabledWithAlpha(false) the title stays at 0.4 until that method is called with
     * true.
     */
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        super.setFocusable(isEnabled);
        super.setClickable(isEnabled);
        setTextColor(isEnabled ? getResources().getColor(R.color.daynight_dark_theme_text_color) : getResources().getColor(R.color.list_text_disabled));
        this.mText2.setAlpha(isEnabled ? 1.0f : 0.4f);
    }

    /**
     * Runs setEnabled first, then sets both texts' alpha, so both end at 1.0 when enabled or 0.4
     * when disabled.
     */
    public void setEnabledWithAlpha(boolean isEnabled) {
        setEnabled(isEnabled);
        if (isEnabled) {
            this.mText1.setAlpha(1.0f);
            this.mText2.setAlpha(1.0f);
            return;
        }
        this.mText1.setAlpha(0.4f);
        this.mText2.setAlpha(0.4f);
    }

    /**
     * Only turns marquee on; false leaves the title as it is. Marquee needs single-line text, a
     * limit of -1 repeats it indefinitely, and selecting the view starts the scroll.
     */
    public void setMainTextMarqueeRepeatLimit(boolean isused) {
        if (isused) {
            this.mText1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            this.mText1.setSingleLine();
            this.mText1.setMarqueeRepeatLimit(-1);
            this.mText1.setSelected(true);
        }
    }

    public TextView getSubTextView() {
        return this.mText2;
    }

    @Override
    public void setFocusable(boolean mIsEnabled) {
        super.setFocusable(mIsEnabled);
    }

    /**
     * Private helper that init and setEnabled use for the title color; setMainTextColor does the
     * same publicly.
     */
    private void setTextColor(int color) {
        this.mText1.setTextColor(color);
    }

    public void setMainTextColor(int color) {
        this.mText1.setTextColor(color);
    }

    public void setSubTextColor(int color) {
        this.mText2.setTextColor(color);
    }

    /**
     * The minimum height follows the visibility: GONE (8) uses the one-line item height, and any
     * other value, including INVISIBLE, keeps the two-line height.
     */
    public void setSubTextVisibility(int visibility) {
        this.mText2.setVisibility(visibility);
        setMinimumHeight(getResources().getDimensionPixelSize(visibility == 8 ? R.dimen.manager_winset_1_line_list_item_height : R.dimen.manager_winset_2_line_list_item_height));
    }

    public void setSubTextAlpha(float alpha) {
        this.mText2.setAlpha(alpha);
    }

    public TextView getText() {
        return this.mText1;
    }

    public String getTextString() {
        return this.mText1.getText().toString();
    }

    /**
     * Codes follow RoundedCornerStyle: 0 no rounding, 1 top, 2 bottom, 3 all. Any other value,
     * including NOT_SET (-1), keeps the current background.
     */
    public void setBackgroundWithRoundedCorner(int style) {
        switch (style) {
            case 0:
                setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
                return;
            case 1:
                setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
                return;
            case 2:
                setBackground(getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                return;
            case 3:
                setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
                return;
            default:
                return;
        }
    }
}
