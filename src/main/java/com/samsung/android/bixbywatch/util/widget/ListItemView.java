/*
 * A LinearLayout row built from XML attributes. The constructor inflates the layout named by
 * itemViewType into itself, then fills the title, summary and icon views that it finds by id in
 * that layout. Summary and icon are hidden when their attribute is absent, and the setters make
 * them visible again. The view fields are assigned only through setCustomAttribute, which the
 * constructor runs before any getter or setter can be called.
 */
package com.samsung.android.bixbywatch.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.bixbywatch.R;

public class ListItemView extends LinearLayout {
    TextView titleView;
    TextView summaryView;
    ImageView iconView;

    public ListItemView(Context context) {
        this(context, null);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setCustomAttribute(attrs);
    }

    private void setCustomAttribute(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.listItemStyle);

        try {
            // child type check
            int itemViewType = typedArray.getResourceId(R.styleable.listItemStyle_itemViewType, 0);

            // attachToRoot is false, so the inflated child is attached explicitly by addView
            // before the ids are looked up.
            View childView = LayoutInflater.from(getContext()).inflate(itemViewType, this, false);
            addView(childView);

            // The inflated layout must contain list_general_item_title, because it is used without
            // the null checks that guard summary and icon.
            titleView = (TextView) findViewById(R.id.list_general_item_title);
            String itemText = typedArray.getString(R.styleable.listItemStyle_itemText);

            titleView.setText(itemText);
            summaryView = (TextView) findViewById(R.id.list_general_item_summary);
            String itemSummary = typedArray.getString(R.styleable.listItemStyle_itemSummary);

            // A summary view with no itemSummary attribute is set to GONE, so it takes no space in
            // the row.
            if (summaryView != null && itemSummary != null) {
                summaryView.setText(itemSummary);
            } else if(summaryView != null) {
                summaryView.setVisibility(GONE);
            }

            iconView = (ImageView) findViewById(R.id.list_general_item_image);
            // -1 marks a missing icon attribute, which hides the icon view below.
            int itemIcon = typedArray.getResourceId(R.styleable.listItemStyle_itemIcon, -1);

            if (iconView != null && itemIcon != -1) {
                iconView.setImageResource(itemIcon);
            } else if(iconView != null) {
                iconView.setVisibility(GONE);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if inflation or a cast throws.
            typedArray.recycle();
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Resolves the string resource and delegates to setTitle(String). Like that overload, it
     * relies on titleView from the constructor.
     */
    public void setTitle(int resId) {
        String value = getResources().getString(resId);
        setTitle(value);
    }

    public void setTitle(String value) {
        titleView.setText(value);
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    public void setSummary(int resId) {
        String title = getResources().getString(resId);
        setSummary(title);
    }

    public void setSummary(String title) {
        // The view is looked up again rather than read from the field, then made visible, since
        // the constructor may have hidden it.
        summaryView = findViewById(R.id.list_general_item_summary);
        if (summaryView != null) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(title);
        }
    }

    public void setIcon(int resId) {
        // Makes the icon visible again after the constructor may have hidden it for a missing
        // itemIcon.
        iconView = findViewById(R.id.list_general_item_image);
        if (iconView != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(resId);
        }
    }
}
