/*
 * Builds a horizontal settings list row that shows a title and a badge, both found in an inflated
 * layout. The attribute constructors read the title, corner style and left padding from XML
 * attributes. They then inflate the children into this view and apply padding, a minimum height
 * and a ripple background. Later calls change the title, the badge text and badge visibility.
 * setEnabled ties focus, clicking, both text colours and the accessibility delegates from
 * setAccessibilityStatus to one flag, so the last call to it decides all of them together.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.Log;

public class SettingSingleTextWithBadgeItem extends LinearLayout {
    private TextView mBadgeText;
    private TextView mText;

    /**
     * This constructor skips init, so nothing is inflated and mText and mBadgeText stay null;
     * every setter below needs one of the attribute constructors.
     */
    public SettingSingleTextWithBadgeItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithBadgeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingSingleTextWithBadgeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        int roundedCornerStyle;
        int left;
        String title = null;
        // Each value is copied into a local before recycle runs in the finally block, because a
        // TypedArray cannot be read once it has been recycled.
        TypedArray types = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            // Indices into R.styleable.PluginCustomsAttributes: text, rounded corner style, left padding
            title = types.getString(26);
            // A missing corner attribute gives -1, which matches no case in
            // setBackgroundWithRoundedCorner and so leaves the background untouched.
            roundedCornerStyle = types.getInt(16, -1);
            // Without an explicit left padding attribute the gap_left dimension is used, so XML
            // can move only the left edge while the other three edges come from fixed dimensions.
            left = types.getDimensionPixelSize(12, getResources()
                    .getDimensionPixelSize(R.dimen.gap_left));
        } finally {
            types.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this row; the
        // findViewById calls below depend on running after this inflate.
        inflater.inflate(R.layout.settings_items_single_text_w_badgeitem, this, true);
        this.mText = (TextView) findViewById(R.id.text);
        mBadgeText = (TextView) findViewById(R.id.badgecount);
        // A null title, from an absent attribute, leaves the text empty.
        mText.setText(title);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources()
                .getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        int top = getResources()
                .getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding);
        int right = getResources().getDimensionPixelSize(R.dimen.gap_right);
        // Top and bottom reuse one dimension, so the content stays vertically centred; a value of
        // 16 px, for example, gives 16 px above and 16 px below.
        setPadding(left, top, right, top);
        setBackgroundWithRoundedCorner(roundedCornerStyle);
    }

    public void setText(int resid) {
        mText.setText(resid);
    }

    /**
     * Takes a string resource id, which the badge view resolves and displays.
     */
    public void setbadgeText(int resid) {
        mBadgeText.setText(resid);
    }

    public void showbadge(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the row.
        mBadgeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(final boolean enable) {
        Log.i("SettingSingleTextWithBadgeItem", "enable " + enable);
        super.setEnabled(enable);
        // Focus and clickability follow the enabled flag, so a disabled row can neither take focus
        // nor be clickable.
        super.setFocusable(enable);
        super.setClickable(enable);
        mText
                .setTextColor
                        (enable ? getResources().getColor(R.color.normal_text_color)
                                : getResources().getColor(R.color.list_text_disabled));
        // The badge uses opaque white when enabled and the same disabled colour as the title
        // otherwise.
        mBadgeText
                .setTextColor
                        (enable ? getResources().getColor(R.color.opaque_white)
                                : getResources().getColor(R.color.list_text_disabled));
        // Reinstalls the accessibility delegates with the new flag so that accessibility matches
        // the visual state.
        setAccessibilityStatus(enable);
    }

    /**
     * Each call replaces the delegates on the title and badge with new ones that capture enable;
     * the importance is applied only when a view's node info is next initialised, not at the
     * moment of this call.
     */
    public void setAccessibilityStatus(final boolean enable) {
        ViewCompat.setAccessibilityDelegate(mText, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (enable) {
                    host.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    host.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
        });

        ViewCompat.setAccessibilityDelegate(mBadgeText, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (enable) {
                    host.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    host.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
        });
    }

    public void setTextColor(int color) {
        this.mText.setTextColor(color);
    }

    /**
     * Maps 0 to a plain ripple, 1 to top-rounded, 2 to bottom-rounded and 3 to fully rounded
     * backgrounds; any other value, such as the -1 default, leaves the current background as it
     * is.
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
