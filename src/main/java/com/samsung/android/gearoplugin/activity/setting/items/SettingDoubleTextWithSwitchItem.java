/*
 * Builds a horizontal two-line settings row ending in a CustomSwitch, set up from XML attributes:
 * title, summary, summary colour, start padding and corner style. init runs once from the
 * three-argument constructor; it reads the attributes before inflating the layout and finding the
 * four child views. Unlike the other two-line rows, the summary setters never change visibility,
 * so only the XML summary and setSubTextVisibility decide whether it shows. isChecked, setChecked
 * and toggle all go straight to the switch, and getSwitch and getSubTextView also hand those views
 * to callers.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.accessory.goproviders.commonui.CustomSwitch;

import com.samsung.android.gearoplugin.R;

/**
 * Two-line settings row with a switch at its end: title (PluginCustomsAttributes index 26),
 * summary (19), summary colour (22) and rounded corner style (16). A click on the row is the
 * caller's; the switch reports its own changes through setSwitchCheckedChangeListener.
 */
public class SettingDoubleTextWithSwitchItem extends LinearLayout {
    private TextView mText;
    private TextView mSubText;
    private CustomSwitch mSwitch;
    private View mDivider;

    public SettingDoubleTextWithSwitchItem(Context context) {
        this(context, null);
    }

    public SettingDoubleTextWithSwitchItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingDoubleTextWithSwitchItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        String title;
        String subText;
        int subTextColor;
        int roundedCornerStyle;
        int paddingStart;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            title = a.getString(26);
            subText = a.getString(19);
            // Without an XML colour, the summary uses the gm_color_primary colour resource;
            // setSubTextColor can change it later.
            subTextColor = a.getColor(22, getResources().getColor(R.color.gm_color_primary));
            roundedCornerStyle = a.getInt(16, -1);
            // Index 12 gives the start padding in pixels; without it, the gap_left dimension is
            // used.
            paddingStart = a.getDimensionPixelSize(12, getResources().getDimensionPixelSize(R.dimen.gap_left));
        } finally {
            a.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.settings_items_double_text_switch, this, true);
        mText = findViewById(R.id.text);
        mSubText = findViewById(R.id.subtext);
        mSwitch = findViewById(R.id.switch_btn);
        // The divider between the text and the switch keeps the visibility the layout gives it
        // until setDividerVisibility changes it.
        mDivider = findViewById(R.id.text_switch_divider);
        mText.setText(title);
        mSubText.setText(subText);
        mSubText.setTextColor(subTextColor);
        // An empty XML summary hides the second line. Later setSubText calls leave it hidden until
        // setSubTextVisibility(View.VISIBLE) is called.
        if (TextUtils.isEmpty(subText)) {
            mSubText.setVisibility(View.GONE);
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setClickable(true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        // Only the start padding is replaced. Top, end and bottom keep the padding the view
        // already had, read back through the getters.
        setPaddingRelative(paddingStart, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        // A missing style attribute arrives as -1 and leaves the current background in place.
        setBackgroundWithRoundedCorner(roundedCornerStyle);
    }

    public void setText(int resId) {
        mText.setText(resId);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setMainTextColor(int color) {
        mText.setTextColor(color);
    }

    public void setSubText(int resId) {
        // Leaves visibility as it is, unlike setSubText in the other rows, so a hidden summary
        // stays hidden.
        mSubText.setText(resId);
    }

    public void setSubText(CharSequence text) {
        mSubText.setText(text);
    }

    public TextView getSubTextView() {
        return mSubText;
    }

    public void setSubTextColor(int color) {
        mSubText.setTextColor(color);
    }

    public void setSubTextVisibility(int visibility) {
        mSubText.setVisibility(visibility);
    }

    public void setDividerVisibility(int visibility) {
        mDivider.setVisibility(visibility);
    }

    public CustomSwitch getSwitch() {
        return mSwitch;
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public void toggle() {
        // Flips the switch from code; no click on the row or on the switch is involved.
        mSwitch.toggle();
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }

    public void setSwitchClickable(boolean clickable) {
        // A switch that is not clickable does not take taps itself, so a tap over it falls to the
        // row, whose click the caller handles.
        mSwitch.setClickable(clickable);
    }

    public void setSwitchFocusable(boolean focusable) {
        mSwitch.setFocusable(focusable);
    }

    /** A disabled row dims its texts and its switch, and takes no clicks. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setClickable(enabled);
        mSwitch.setEnabled(enabled);
        mText.setAlpha(enabled ? 1.0f : 0.4f);
        mSubText.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /** Style values follow RoundedCornerStyle; any other value keeps the current background. */
    public void setBackgroundWithRoundedCorner(int style) {
        switch (style) {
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
            default:
                break;
        }
    }
}
