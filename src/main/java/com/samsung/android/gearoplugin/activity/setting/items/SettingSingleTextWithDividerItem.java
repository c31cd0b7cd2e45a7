/*
 * Builds a subheader row that shows only a title, inflated from a divider layout. The attribute
 * constructors read the title and corner style from XML, inflate the children into this view, and
 * set a minimum height and a ripple background. No padding is applied, and no method changes the
 * text after construction.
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

public class SettingSingleTextWithDividerItem extends LinearLayout {
    private TextView mText;

    /**
     * This constructor skips init, so no layout is inflated and mText stays null.
     */
    public SettingSingleTextWithDividerItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithDividerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingSingleTextWithDividerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        String title = null;
        int roundedCornerStyle;
        // The title and style are copied out before the finally block recycles the array.
        TypedArray types = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            // Indices into R.styleable.PluginCustomsAttributes: text, rounded corner style
            title = types.getString(26);
            // A missing attribute gives -1, which falls through every case of
            // setBackgroundWithRoundedCorner.
            roundedCornerStyle = types.getInt(16, -1);
        } finally {
            types.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views join this row, and findViewById below can
        // only find them after this call.
        inflater.inflate(R.layout.settings_items_single_text_subheader_divider, this, true);
        this.mText = (TextView) findViewById(R.id.text);
        mText.setText(title);
        // The row starts selected; nothing in this class resets that state.
        setSelected(true);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        // The minimum height comes from the subheader divider dimension instead of the one-line
        // item height used by the other rows.
        setMinimumHeight(getResources()
                .getDimensionPixelSize(R.dimen.list_sub_header_divider_min_height));
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundWithRoundedCorner(roundedCornerStyle);
    }

    /**
     * Maps 0 to a plain ripple, 1 to top-rounded, 2 to bottom-rounded and 3 to fully rounded
     * backgrounds; any other value leaves the background as it is.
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
