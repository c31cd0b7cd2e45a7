/*
 * Single-line TextView used as a tappable settings row, optionally with an icon beside the text
 * and a ripple background whose corners follow a styled attribute. Every constructor funnels into
 * the four-argument one, which reads the custom attributes once in initUI. Icon size, gap and
 * padding fall back to dimension resources when an attribute is absent. setEnabled keeps focus,
 * click, selection and text color in step with the enabled state.
 */
package com.samsung.android.gearoplugin.activity.tutorial;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;

import java.util.Locale;

public class SettingSingleTextItemWithImage extends TextView {
    public SettingSingleTextItemWithImage(Context context) {
        this(context, null);
    }

    public SettingSingleTextItemWithImage(Context context, AttributeSet attrs) {
        // Uses simpleDividerStyle from the theme as the default style when inflated from XML.
        this(context, attrs, R.attr.simpleDividerStyle);
    }

    public SettingSingleTextItemWithImage(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public SettingSingleTextItemWithImage(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initUI(attrs);
    }

    /**
     * Selected is toggled too because a marquee only scrolls while the view is selected or
     * focused. The text color switches between the general and disabled colors, replacing any
     * color set earlier.
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        super.setFocusable(enable);
        super.setClickable(enable);
        super.setSelected(enable);
        setTextColor(enable
                ? ContextCompat.getColor(getContext(), R.color.aboutwatch_general_text_color)
                : ContextCompat.getColor(getContext(), R.color.aboutwatch_general_text_disabled_color)
        );
    }

    private void initUI(AttributeSet attrs) {
        // Attributes are read against the theme. The TypedArray is recycled in the finally block,
        // so it is released even if a read throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        int attr_roundcorner;
        int attr_image_width,
                attr_image_height,
                attr_image_gap;
        Drawable attr_image;
        Boolean attr_text_center_align;
        int attr_left_padding;
        int attr_right_padding;
        int attr_top_padding;
        int attr_bottom_padding;

        Resources res = getResources();
        try {
            // -1 marks an absent value for the corner type and the image sizes; later code tests
            // for it to pick defaults.
            attr_roundcorner = typedArray.getInt(16, -1);

            attr_image = typedArray.getDrawable(5);
            attr_text_center_align = typedArray.getBoolean(6, false);
            attr_image_width = typedArray.getDimensionPixelSize(8, -1);
            attr_image_height = typedArray.getDimensionPixelSize(4, -1);
            attr_image_gap = typedArray.getDimensionPixelSize(7, -1);

            attr_left_padding = typedArray.getDimensionPixelSize(12, res.getDimensionPixelSize(R.dimen.gap_left));
            attr_right_padding = typedArray.getDimensionPixelSize(13, res.getDimensionPixelSize(R.dimen.gap_right));
            attr_top_padding = typedArray.getDimensionPixelSize(14, res.getDimensionPixelSize(R.dimen.tips_user_manual_row_padding_top));
            attr_bottom_padding = typedArray.getDimensionPixelSize(11, res.getDimensionPixelSize(R.dimen.tips_user_manual_row_padding_bottom));
        } finally {
            typedArray.recycle();
        }

        setGravity(Gravity.CENTER_VERTICAL);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);

        setFocusable(true);
        setActivated(true);
        setTextColor(ContextCompat.getColor(getContext(), R.color.aboutwatch_general_text_color));
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.tips_user_manual_row_min_height));

        // An icon is placed only when one is given and the text is not center aligned. An unset
        // image width puts it on the left at the default small size; in that branch the width is
        // always -1, so the default width always applies. A given width puts it on the right at
        // that width, with height and gap still falling back on their own. For example, width 24px
        // with no height gives a 24px icon at the big default height.
        if (attr_image != null && !attr_text_center_align) {
            if (attr_image_width == -1) {
                int drawableWidth = attr_image_width == -1 ? getResources().getDimensionPixelSize(R.dimen.tips_user_manual_row_image_width) : attr_image_width;
                int drawableHeight = attr_image_height == -1 ? res.getDimensionPixelSize(R.dimen.tips_user_manual_row_image_height) : attr_image_height;
                int drawableGap = attr_image_gap == -1 ? res.getDimensionPixelSize(R.dimen.tips_user_manual_row_text_image_gap_left) : attr_image_gap;
                setCompoundDrawablePadding(drawableGap);
                // setCompoundDrawables requires the drawable to already have bounds, so they are
                // set first.
                attr_image.setBounds(0, 0, drawableWidth, drawableHeight);
                setCompoundDrawables(attr_image, null, null, null);
            } else {
                int drawableWidth = attr_image_width == -1 ? res.getDimensionPixelSize(R.dimen.tips_user_manual_row_image_width_big) : attr_image_width;
                int drawableHeight = attr_image_height == -1 ? res.getDimensionPixelSize(R.dimen.tips_user_manual_row_image_height_big) : attr_image_height;
                int drawableGap = attr_image_gap == -1 ? res.getDimensionPixelSize(R.dimen.tips_user_manual_row_text_image_gap_right) : attr_image_gap;
                setCompoundDrawablePadding(drawableGap);
                attr_image.setBounds(0, 0, drawableWidth, drawableHeight);
                setCompoundDrawables(null, null, attr_image, null);
            }
        }
        // Relative padding treats the left and right values as start and end, so they swap sides
        // in right-to-left layouts.
        setPaddingRelative(attr_left_padding, attr_top_padding, attr_right_padding, attr_bottom_padding);

        // Under a right-to-left default locale the text is aligned to the end while staying
        // vertically centered.
        if(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        setBackgroundWithRoundedCorner(attr_roundcorner);
    }

    private void setBackgroundWithRoundedCorner(int type) {
        // 1, 2 and 3 choose the top-, bottom- and fully-rounded ripple drawables. Any other value,
        // including -1 when the attribute is absent, gets the plain list ripple.
        switch (type) {
            case 1:
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.top_round_corner_ripple_effect));
                break;
            case 2:
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_rounded_corner_ripple_effect));
                break;
            case 3:
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_corner_ripple_effect));
                break;
            default:
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.list_ripple_effect));

        }
    }
}
