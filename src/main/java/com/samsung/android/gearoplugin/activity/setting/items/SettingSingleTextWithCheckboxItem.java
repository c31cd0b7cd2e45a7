/*
 * Builds a horizontal settings row with a title and a checkbox taken from an inflated layout. The
 * attribute constructors read the title and corner style from XML and inflate the children into
 * this view. They then set fixed padding, a minimum height and a ripple background. isChecked and
 * setChecked pass straight through to the checkbox, and setEnabled keeps the row, the checkbox and
 * the title colour in step.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class SettingSingleTextWithCheckboxItem extends LinearLayout {
    private CheckBox mCheckBox;
    private TextView mText;

    /**
     * This constructor skips init, so mText and mCheckBox stay null; the setters and the checked
     * accessors need one of the attribute constructors.
     */
    public SettingSingleTextWithCheckboxItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithCheckboxItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingSingleTextWithCheckboxItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        String title = null;
        int roundedCornerStyle;
        // Values are copied into locals before the finally block recycles the array, because it
        // cannot be read afterwards.
        TypedArray types = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            // Indices into R.styleable.PluginCustomsAttributes: text, rounded corner style
            title = types.getString(26);
            // A missing attribute gives -1, which matches no case in
            // setBackgroundWithRoundedCorner and leaves the background unchanged.
            roundedCornerStyle = types.getInt(16, -1);
        } finally {
            types.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this row, and the lookups
        // below must come after this call.
        inflater.inflate(R.layout.settings_items_single_text_w_checkbox, this, true);
        this.mText = (TextView) findViewById(R.id.text);
        this.mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mText.setText(title);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources()
                .getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        // All four padding values come from fixed dimensions, so XML cannot change the left edge
        // of this row.
        int left = getResources().getDimensionPixelSize(R.dimen.gap_left);
        int top = getResources()
                .getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding);
        int right = getResources().getDimensionPixelSize(R.dimen.gap_right);

        setPadding(left, top, right, top);
        setBackgroundWithRoundedCorner(roundedCornerStyle);
    }

    public void setText(int resid) {
        mText.setText(resid);
    }

    /**
     * The row keeps no checked state of its own; this reads the checkbox directly.
     */
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setChecked(boolean isChecked) {
        mCheckBox.setChecked(isChecked);
    }

    @Override
    public void setEnabled(final boolean enable) {
        super.setEnabled(enable);
        super.setFocusable(enable);
        super.setClickable(enable);
        // The checkbox is disabled along with the row, so it cannot be toggled on its own while
        // the row is off.
        mCheckBox.setEnabled(enable);
        // The title switches between the normal colour and the disabled list colour through the
        // public setter.
        setTextColor
                (enable ? getResources().getColor(R.color.normal_text_color)
                        : getResources().getColor(R.color.list_text_disabled));

    }

    public void setTextColor(int color) {
        this.mText.setTextColor(color);
    }

    /**
     * Maps 0 to a plain ripple, 1 to top-rounded, 2 to bottom-rounded and 3 to fully rounded
     * backgrounds; other values, including the -1 default, change nothing.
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
