/*
 * Settings row that adds a badge beside the title and subtitle pair. It overrides init, which the
 * parent's constructors call, to inflate a layout with a badge view and lay the row out
 * horizontally; the parent's init does not run. showbadge toggles the badge's visibility and
 * setbadgeText sets its text.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class SettingDoubleTextWithBadgeItem extends SettingDoubleTextItem {
    private TextView mBadgeText;

    public SettingDoubleTextWithBadgeItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithBadgeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingDoubleTextWithBadgeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Compared with the parent, this skips the subtitle color and marquee attributes and uses a
     * fixed orange subtitle color. It also uses absolute padding, so leftMargin stays on the left
     * in right-to-left layouts.
     */
    protected void init(Context context, AttributeSet attrs) {
        String title;
        String mSubText;
        int type;
        int leftMargin;
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            title = styledAttributes.getString(26);
            mSubText = styledAttributes.getString(19);
            type = styledAttributes.getInt(16, -1);
            leftMargin = styledAttributes.getDimensionPixelSize(12, getResources().getDimensionPixelSize(R.dimen.gap_left));
        } finally {
            styledAttributes.recycle();
        }

        ((LayoutInflater) context.getSystemService("layout_inflater")).
                inflate(R.layout.settings_items_double_text_w_badge, this, true);

        // Rebinds the inherited protected fields so the parent's setters work on this layout's
        // views.
        mText1 = findViewById(R.id.text);
        mText2 = findViewById(R.id.subtext);

        mBadgeText = findViewById(R.id.badgecount);


        setText(title);
        setSubText(mSubText);

        setSubTextColor(getResources().getColor(R.color.choosed_subtext_orange));
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Selecting the row passes the selected state to its children, which marquee ellipsizing
        // needs before it scrolls.
        setSelected(true);
        setFocusable(true);
        setGravity(16);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(HORIZONTAL);
        setPadding(leftMargin, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding),
                getResources().getDimensionPixelSize(R.dimen.gap_right),
                getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
        setBackgroundWithRoundedCorner(type);
    }

    /**
     * true makes the badge VISIBLE; false makes it GONE so it takes no space.
     */
    public void showbadge(boolean visible) {

        if (visible) {
            mBadgeText.setVisibility(VISIBLE);
        } else {
            mBadgeText.setVisibility(GONE);
        }

    }

    /**
     * The int goes to TextView.setText(int), so it is treated as a string resource id, not as a
     * number to display.
     */
    public void setbadgeText(int countvalue) {

        mBadgeText.setText(countvalue);
    }


    /**
     * Behaves like the inherited version; init calls it during construction to apply the orange
     * color.
     */
    public void setSubTextColor(int color) {
        mText2.setTextColor(color);
    }
}
