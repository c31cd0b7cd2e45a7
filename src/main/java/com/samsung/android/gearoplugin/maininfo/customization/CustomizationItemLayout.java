/*
 * Compound row layout that reads an icon and a title from XML attributes and inflates a child view
 * showing them. The constructors that take attributes read them before inflating, because the
 * child is filled from the fields those reads set. The context-only constructor does neither, so
 * that row stays empty.
 */
package com.samsung.android.gearoplugin.maininfo.customization;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.gearoplugin.R;

public class CustomizationItemLayout extends ConstraintLayout {
    private Drawable mIconDrawable;
    private String mTitleText;

    public CustomizationItemLayout(Context context) {
        super(context);
    }

    public CustomizationItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(attrs);
        initView(context);
    }

    public CustomizationItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The child is inflated without attaching it, then added explicitly so it sits inside this
        // ConstraintLayout.
        View customizationItemView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.customization_item_layout, this, false);
        ((ImageView) customizationItemView.findViewById(R.id.customization_item_icon)).setImageDrawable(this.mIconDrawable);
        ((TextView) customizationItemView.findViewById(R.id.customization_item_title)).setText(this.mTitleText);
        addView(customizationItemView);
    }

    private void getAttrs(AttributeSet attrs) {
        setTypedArray(getContext().obtainStyledAttributes(attrs, R.styleable.customization_item_attr));
    }

    private void getAttrs(AttributeSet attrs, int defStyle) {
        setTypedArray(getContext().obtainStyledAttributes(attrs, R.styleable.customization_item_attr, defStyle, 0));
    }

    /**
     * Index 1 of the styleable holds the title and index 0 the icon. The array is recycled once
     * both values are read, because a TypedArray must not be used after recycle.
     */
    private void setTypedArray(TypedArray typedArray) {
        this.mTitleText = typedArray.getString(1);
        this.mIconDrawable = typedArray.getDrawable(0);
        typedArray.recycle();
    }
}
