/*
 * Renders a settings card row with a main label and a badge count side by side, inflated from
 * card_settings_items_single_text_w_badgeitem. The attribute constructors call init, which reads
 * the label, corner type and start padding, caches the label and badge views, and sets up the
 * marquee, sizing, padding and background. Afterwards callers set texts by resource id and show or
 * hide the badge. They also call setEnabled, which recolours both views and installs accessibility
 * delegates through setAccessibilityStatus.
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

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.Log;

public class CardSettingSingleTextWithBadgeItem extends LinearLayout{
    private TextView mText;
    private TextView mBadgeText;

    public CardSettingSingleTextWithBadgeItem(Context context) {
        super(context);
    }

    public CardSettingSingleTextWithBadgeItem(Context context,
                                              AttributeSet attribute) {
        super(context, attribute);
        init(context, attribute);
    }

    public CardSettingSingleTextWithBadgeItem(Context context,
                                              AttributeSet attribute, int defStyle) {
        super(context, attribute, defStyle);
        init(context, attribute);
    }

    /**
     * Private, so unlike init in the other card items it cannot be overridden by a subclass.
     */
    private void init(Context context, AttributeSet attribute) {
        String text = null;
        int cornerType = -1;
        int padding_start = 0;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attribute,
                R.styleable.PluginCustomsAttributes, 0, 0);

        try {
            // The label stays null if the attribute is absent, and TextView shows that as empty
            // text.
            text = typedArray.getString(26);
            cornerType = typedArray.getInt(16, -1);
            padding_start = typedArray.getDimensionPixelSize(12,
                            getResources().getDimensionPixelSize(R.dimen.gap_left));
        } finally {
            typedArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.card_settings_items_single_text_w_badgeitem, this, true);
        mText = (TextView) findViewById(R.id.text);
        mBadgeText = (TextView) findViewById(R.id.badgecount);

        mText.setText(text);
        mText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mText.setMarqueeRepeatLimit(-1);
        mText.setFocusable(true);
        // The label's marquee scrolls only while it is selected; the row itself is also made
        // selected and focusable.
        mText.setSelected(true);
        this.setSelected(true);
        this.setFocusable(true);

        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(
                getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        // Uses setPadding, so the start padding read from XML is applied on the left even in
        // right-to-left layouts. The other card items use relative padding instead.
        setPadding(
                padding_start,
                getResources().getDimensionPixelSize(
                        R.dimen.manager_winset_list_item_top_bottom_padding),
                getResources().getDimensionPixelSize(R.dimen.gap_right),
                getResources().getDimensionPixelSize(
                        R.dimen.manager_winset_list_item_top_bottom_padding));

        // Values 0 to 3 choose the plain, top-rounded, bottom-rounded or fully rounded ripple
        // drawable. The -1 from a missing attribute, or any other value, keeps the current
        // background.
        setBackgroundWithRoundedCorner(cornerType);
    }

    public void setText(int id) {
        mText.setText(id);
    }

    public void setbadgeText(int id) {
        mBadgeText.setText(id);
    }

    /**
     * false uses GONE, so the badge takes no space in the row rather than leaving a blank gap.
     */
    public void showbadge(boolean visibility) {
        mBadgeText.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Logs each call, then ties focus and clicks to the enabled state. The badge text turns
     * opaque_white when enabled and list_text_disabled otherwise, and the accessibility setting
     * follows the same flag.
     */
    public void setEnabled(boolean enabled) {
        Log.i("SettingSingleTextWithBadgeItem", "enable " + enabled);
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        mText.setTextColor(enabled ? getResources().getColor(R.color.normal_text_color)
                : getResources().getColor(R.color.list_text_disabled));
        mBadgeText.setTextColor(enabled ? getResources().getColor(R.color.opaque_white)
                : getResources().getColor(R.color.list_text_disabled));
        setAccessibilityStatus(enabled);
    }

    /**
     * Each call replaces the delegates on both child views, capturing the flag. The importance
     * changes only inside onInitializeAccessibilityNodeInfo, so it takes effect the next time
     * accessibility node info is built for that view, not at the moment of this call.
     */
    public void setAccessibilityStatus(final boolean isAccessibl) {
        ViewCompat.setAccessibilityDelegate(mText,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host,
                                                                  AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // true marks the host as important so it is reported to accessibility
                        // services; false hides it from them.
                        if (isAccessibl) {
                            host.setImportantForAccessibility(
                                    View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        } else {
                            host.setImportantForAccessibility(
                                    View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        }
                    }
                });
        ViewCompat.setAccessibilityDelegate(mBadgeText,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host,
                                                                  AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (isAccessibl) {
                            host.setImportantForAccessibility(
                                    View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        } else {
                            host.setImportantForAccessibility(
                                    View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        }
                    }
                });

    }

    /**
     * Colours only the label; the badge colour changes only through setEnabled.
     */
    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public void setBackgroundWithRoundedCorner(int cornerType){
        switch(cornerType){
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
