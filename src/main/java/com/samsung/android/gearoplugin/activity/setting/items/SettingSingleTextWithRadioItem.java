/*
 * Builds a horizontal settings row with a title, a radio button and a toggleable settings
 * container, all taken from an inflated layout. The attribute constructors read the title and
 * corner style from XML, inflate the children into this view, and apply fixed padding, a minimum
 * height and a ripple background. isChecked and setChecked pass through to the radio button.
 * setEnabled updates the row, the title colour and the radio button together, and the private
 * colour setter is reachable only through it.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class SettingSingleTextWithRadioItem extends LinearLayout {
    private RadioButton mRadioButton;
    private RelativeLayout mSettingButton;
    private TextView mText;

    /**
     * This constructor skips init, so the three view fields stay null and the other methods need
     * an attribute constructor.
     */
    public SettingSingleTextWithRadioItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithRadioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingSingleTextWithRadioItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        String title = null;
        int roudedCornerStyle;
        TypedArray types = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            // Indices into R.styleable.PluginCustomsAttributes: text, rounded corner style
            title = types.getString(26);
            // A missing attribute gives -1, which matches no case below and leaves the background
            // unchanged.
            roudedCornerStyle = types.getInt(16, -1);
        } finally {
            types.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this row, and the lookups
        // below depend on this call coming first.
        inflater.inflate(R.layout.settings_items_single_text_w_radio, this, true);
        this.mText = (TextView) findViewById(R.id.text);
        this.mRadioButton = (RadioButton) findViewById(R.id.radio_btn);
        // The casts require the layout to declare radio_btn as a RadioButton and
        // application_setting as a RelativeLayout; any other type fails here with a
        // ClassCastException.
        this.mSettingButton = (RelativeLayout) findViewById(R.id.application_setting);
        mText.setText(title);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources()
                .getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        int left = getResources().getDimensionPixelSize(R.dimen.gap_left);
        int top = getResources()
                .getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding);
        int right = getResources().getDimensionPixelSize(R.dimen.gap_right);
        setPadding(left, top, right, top);
        setBackgroundWithRoundedCorner(roudedCornerStyle);
    }

    public void setText(int resid) {
        mText.setText(resid);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden container takes no space in the row.
     */
    public void setVisibleSettingIcon(boolean visible) {
        if (visible) {
            mSettingButton.setVisibility(View.VISIBLE);
        } else {
            mSettingButton.setVisibility(View.GONE);
        }
    }

    public boolean isChecked() {
        return mRadioButton.isChecked();
    }

    /**
     * Sets only this row's button; nothing here unchecks the buttons in other rows.
     */
    public void setChecked(boolean isChecked) {
        mRadioButton.setChecked(isChecked);
    }

    @Override
    public void setEnabled(final boolean enable) {
        super.setEnabled(enable);
        super.setFocusable(enable);
        super.setClickable(enable);
        // Enabled text uses the day/night theme colour rather than normal_text_color, and disabled
        // text uses the shared disabled list colour.
        setTextColor
                (enable ? getResources().getColor(R.color.daynight_dark_theme_text_color)
                        : getResources().getColor(R.color.list_text_disabled));
        // The radio button follows the row, so it cannot be toggled directly while the row is
        // disabled.
        mRadioButton.setEnabled(enable);
    }

    private void setTextColor(int color) {
        this.mText.setTextColor(color);
    }

    /**
     * Maps 0 to a plain ripple, 1 to top-rounded, 2 to bottom-rounded and 3 to fully rounded
     * backgrounds; other values, including the -1 default, do nothing.
     */
    public void setBackgroundWithRoundedCorner(int roundCornerStyle) {
        switch (roundCornerStyle) {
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
