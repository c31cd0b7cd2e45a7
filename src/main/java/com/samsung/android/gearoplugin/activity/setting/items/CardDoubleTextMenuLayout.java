/*
 * Builds a settings menu row that holds an icon, a title and a secondary line, filled from the
 * PluginCustomsAttributes values given in XML. The four constructors chain into the last one. It
 * reads the attributes, inflates settings_double_text_item_layout into this view, and keeps the
 * icon, title and sub-text views so the setters can update them later. Each setter writes straight
 * to its child view, so the setters work only after that constructor has run.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.gearoplugin.R;

/**
 * Custom layout for PluginTextItems used in menu
 */
public class CardDoubleTextMenuLayout extends ConstraintLayout {

    public static final String TAG = "CardSingleMenuLayout";
    private ImageView mIconImageView;
    private TextView mSubTextView;
    private TextView mTitleView;

    public CardDoubleTextMenuLayout(Context context) {
        this(context, null);
    }

    public CardDoubleTextMenuLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CardDoubleTextMenuLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public CardDoubleTextMenuLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr);
        CharSequence title = "";
        CharSequence subText = "";
        // These placeholder defaults survive only if reading the attributes throws before they are
        // overwritten. When an attribute is simply absent, getString gives null and getInt gives
        // its 0 fallback instead.
        int subTextVisibility = 4;
        Drawable drawable = null;

        // Zero style arguments are passed, so defStyleAttr and defStyleRes play no part in the
        // values read here.
        TypedArray attr = context.getTheme()
                .obtainStyledAttributes(attributeSet, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            drawable = attr.getDrawable(18);
            title                  = attr.getString(26);
            subText                = attr.getString(19);
            subTextVisibility      = attr.getInt(23, 0);
            setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            // recycle sits in finally so the TypedArray is returned even when reading fails; it
            // must not be used after this point.
            attr.recycle();
        }
        ((LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.settings_double_text_item_layout, this, true);
        this.mIconImageView = (ImageView) findViewById(R.id.settings_item_icon);
        // The icon goes in as the view's background rather than its image, while setIcon later
        // sets the image, so the two are separate slots.
        this.mIconImageView.setBackground(drawable);
        this.mTitleView = findViewById(R.id.settings_item_title);
        this.mTitleView.setText(title);
        this.mSubTextView = (TextView) findViewById(R.id.settings_item_sub_desc);
        this.mSubTextView.setText(subText);
        this.mSubTextView.setVisibility(subTextVisibility);
        this.mSubTextView.setTextDirection(5);
        this.mSubTextView.setGravity(8388611);
        this.mSubTextView.setTextAlignment(1);

        // This runs after the ripple set inside the try block, so it is the background the row
        // ends up with.
        setBackground(getResources().getDrawable(R.drawable.watch_settings_list_ripple_effect));
        setClickable(true);
        setFocusable(true);

    }


    public void setTitle(String title) {
        this.mTitleView.setText(title);
    }

    public void setSubText(String subText) {
        this.mSubTextView.setText(subText);
    }

    public void setIcon(Drawable drawable) {
        this.mIconImageView.setImageDrawable(drawable);
    }
}
