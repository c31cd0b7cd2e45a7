/*
 * Builds a horizontal one-line settings row that holds only a title and is sized to the one-line
 * minimum height. init reads the title, corner style and all four paddings from XML before
 * inflating, then applies them. Enabling works in two layers. setEnabled calls
 * setEnabledExcludeFocus for state, clickability and dimming, then also sets focusability. Callers
 * who want a disabled row to stay focusable call setEnabledExcludeFocus alone.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

/**
 * One-line settings row: a title only. The title, rounded corner style and paddings come from
 * PluginCustomsAttributes (indices 26, 16, 12 to 14 and 11).
 */
public class SettingSingleTextItem extends LinearLayout {
    private TextView mText;

    public SettingSingleTextItem(Context context) {
        this(context, null);
    }

    public SettingSingleTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingSingleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        String title;
        int roundedCornerStyle;
        int paddingStart;
        int paddingEnd;
        int paddingTop;
        int paddingBottom;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            title = a.getString(26);
            roundedCornerStyle = a.getInt(16, -1);
            // Start and end padding fall back to the gap_left and gap_right dimensions; top and
            // bottom fall back to 0.
            paddingStart = a.getDimensionPixelSize(12, getResources().getDimensionPixelSize(R.dimen.gap_left));
            paddingEnd = a.getDimensionPixelSize(13, getResources().getDimensionPixelSize(R.dimen.gap_right));
            paddingTop = a.getDimensionPixelSize(14, 0);
            paddingBottom = a.getDimensionPixelSize(11, 0);
        } finally {
            a.recycle();
        }
        // attachToRoot true places the single title view inside this row, so findViewById on this
        // view finds it.
        LayoutInflater.from(context).inflate(R.layout.settings_items_single_text, this, true);
        mText = findViewById(R.id.text);
        mText.setText(title);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setClickable(true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        // Relative padding makes start and end follow the layout direction, so in a right-to-left
        // layout index 12 pads the right side.
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        // A missing style attribute is -1, which leaves the current background untouched.
        setBackgroundWithRoundedCorner(roundedCornerStyle);
    }

    public void setText(int resId) {
        mText.setText(resId);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    /**
     * Returns the title view itself, so callers can change any of its properties beyond what the
     * setters here cover.
     */
    public TextView getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    /**
     * Passing false lets a long title wrap onto more lines, and the row can then grow past its
     * minimum height.
     */
    public void setSingleLine(boolean singleLine) {
        mText.setSingleLine(singleLine);
    }

    /** Disabled rows are dimmed and take no clicks or focus. */
    @Override
    public void setEnabled(boolean enabled) {
        setEnabledExcludeFocus(enabled);
        // Focusability is set after the shared part, so a disabled row also leaves focus
        // traversal, and enabling it makes it focusable again.
        setFocusable(enabled);
    }

    /** Like setEnabled, but the row keeps its focusability (for accessibility reading). */
    public void setEnabledExcludeFocus(boolean enabled) {
        super.setEnabled(enabled);
        setClickable(enabled);
        // Only the title fades, to 0.4 when disabled, since this row has no summary.
        mText.setAlpha(enabled ? 1.0f : 0.4f);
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
