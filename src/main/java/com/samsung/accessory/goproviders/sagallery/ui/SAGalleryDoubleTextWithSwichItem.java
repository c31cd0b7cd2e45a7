/*
 * Two-line list row with a CustomSwitch beside the labels, laid out horizontally. It replaces the
 * parent's init outright, reading the same text and subtext attributes but inflating the switch
 * layout, so the parent's own layout is never inflated. The row takes focus instead of the switch,
 * and the switch's checked state is read and written through this class.
 */
package com.samsung.accessory.goproviders.sagallery.ui;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;

public class SAGalleryDoubleTextWithSwichItem extends SAGalleryDoubleTextItem {
    /**
     * Has no initializer, so the value init assigns while the superclass constructor runs is not
     * reset when this class's own field setup follows.
     */
    private CustomSwitch mSwitch;

    public SAGalleryDoubleTextWithSwichItem(Context context) {
        super(context);
    }

    public SAGalleryDoubleTextWithSwichItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SAGalleryDoubleTextWithSwichItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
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
            a.recycle();
        }

        final LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.gallery_double_text_with_switch_item, this, true);

        mText1 = (TextView) findViewById(R.id.title);
        mText2 = (TextView) findViewById(R.id.summary);
        // The view with the widget_frame id in this layout must be a CustomSwitch, or the cast
        // throws.
        mSwitch = (CustomSwitch) findViewById(R.id.widget_frame);

        setText(text);

        setSubText(subText);

        setFocusable(true);
        // Only the row is focusable, so focus moves land on the whole item rather than on the
        // switch.
        mSwitch.setFocusable(false);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(getResources().getDimensionPixelSize(R.dimen.gap_left),getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding),
                getResources().getDimensionPixelSize(R.dimen.gap_right),getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // The parent call already handles clickability and both labels, leaving only the switch to
        // update.
        super.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }
    
    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }
}
