/*
 * Builds a horizontal, clickable two-line settings row. Its title and summary come from XML
 * attributes, and the caller can tint the image at its start. The three-argument constructor reads
 * the attributes, inflates the row layout into this view, then sets layout, size and background;
 * the two shorter constructors pass through to it. The summary line is hidden when it has no text,
 * both at inflation and in setSubText(CharSequence).
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;

/**
 * Two-line settings row (title: PluginCustomsAttributes index 26, summary: 19, rounded corner
 * style: 16) with a colour mark at its start.
 */
public class SettingDoubleTextWithImageviewItem extends LinearLayout {
    private TextView mText;
    private TextView mSubText;
    private ImageView mWidget;

    public SettingDoubleTextWithImageviewItem(Context context) {
        this(context, null);
    }

    public SettingDoubleTextWithImageviewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingDoubleTextWithImageviewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        String title;
        String subText;
        int roundedCornerStyle;
        // The TypedArray is read inside try and recycled in finally, so it is returned even if a
        // read throws. Every value is copied into a local before the layout exists.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            title = a.getString(26);
            subText = a.getString(19);
            // Without the attribute the style is -1. setBackgroundWithRoundedCorner sends that to
            // its default branch, so the row keeps the background it already had.
            roundedCornerStyle = a.getInt(16, -1);
        } finally {
            a.recycle();
        }
        // Passing true attaches the inflated children to this LinearLayout, which is why
        // findViewById on this view finds them right after.
        LayoutInflater.from(context).inflate(R.layout.settings_items_double_text_imageview, this, true);
        mText = findViewById(R.id.text);
        mSubText = findViewById(R.id.subtext);
        mWidget = findViewById(R.id.image_view);
        mText.setText(title);
        mSubText.setText(subText);
        // A null or empty summary from XML collapses the second line. Only the title shows, in a
        // row that is still given the two-line minimum height.
        if (TextUtils.isEmpty(subText)) {
            mSubText.setVisibility(View.GONE);
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setClickable(true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setBackgroundWithRoundedCorner(roundedCornerStyle);
    }

    public void setText(int resId) {
        mText.setText(resId);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    /**
     * Shows the summary whatever the resource text is. The CharSequence overload instead hides an
     * empty summary.
     */
    public void setSubText(int resId) {
        mSubText.setText(resId);
        mSubText.setVisibility(View.VISIBLE);
    }

    public void setSubText(CharSequence text) {
        mSubText.setText(text);
        mSubText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** The colour mark of the row (e.g. the colour of this part in a storage chart). */
    public void setImageColor(int color) {
        // The colour is applied as a colour filter over the image's drawable rather than replacing
        // the drawable.
        mWidget.setColorFilter(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Besides the view's own state, clickability and the image follow enabled. Both texts fade
        // when disabled: false gives alpha 0.4, true restores 1.0.
        super.setEnabled(enabled);
        setClickable(enabled);
        mWidget.setEnabled(enabled);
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
