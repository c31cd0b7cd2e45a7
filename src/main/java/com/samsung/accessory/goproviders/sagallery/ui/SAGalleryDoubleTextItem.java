/*
 * Two-line list row: a vertical LinearLayout that inflates a title and a summary TextView into
 * itself, fills them from the text and subtext XML attributes, and applies a fixed minimum height
 * and padding from dimension resources. Setup happens in init, which only the attribute-taking
 * constructors call and which a subclass may replace, as long as it still assigns mText1 and
 * mText2.
 */
package com.samsung.accessory.goproviders.sagallery.ui;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;

public class SAGalleryDoubleTextItem extends LinearLayout {
    protected TextView mText1;
    protected TextView mText2;

    /**
     * Skips init, so no children are inflated and both label fields stay null.
     */
    public SAGalleryDoubleTextItem(Context context) {
        super(context);
    }

    public SAGalleryDoubleTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SAGalleryDoubleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        final Theme theme = context.getTheme();
        final TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes,
                0, 0);

        String text = null;
        String subText = null;

        try {
            text = a.getString(R.styleable.PluginCustomsAttributes_text); // Title
            subText = a.getString(R.styleable.PluginCustomsAttributes_subtext); // Description

        } finally {
            // Both strings are copied out first, and the finally block returns the array to the
            // pool even when a read throws.
            a.recycle();
        }

        final LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated views to this row lets the findViewById calls below find them, so
        // those lookups and the setText calls must come after this line.
        layoutInflater.inflate(R.layout.gallery_double_text_item, this, true);

        mText1 = (TextView) findViewById(R.id.title);
        mText2 = (TextView) findViewById(R.id.summary);

        setText(text);

        setSubText(subText);

        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.VERTICAL);
        setPadding(getResources().getDimensionPixelSize(R.dimen.gap_left),getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding),
                getResources().getDimensionPixelSize(R.dimen.gap_right),getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    public void setText(String text) {
        mText1.setText(text);
    }

    public void setSubText(String subText) {
        mText2.setText(subText);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled row also stops taking clicks, and both labels get the same state so their
        // look follows the row.
        super.setClickable(enabled);
        mText1.setEnabled(enabled);
        mText2.setEnabled(enabled);
    }
    
    public void setSubTextSingleLine(boolean line){
        mText2.setSingleLine(line);
        // End-ellipsizing is set whatever the flag, so text that overflows a single line ends in
        // an ellipsis.
        mText2.setEllipsize(TextUtils.TruncateAt.END);
    }
}
