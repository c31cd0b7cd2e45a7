/*
 * Builds a clickable settings row from styled attributes. Every constructor funnels into the
 * four-argument one. It reads an icon, title, subtext and subtext visibility from
 * PluginCustomsAttributes, inflates settings_item_layout into itself, and pushes those values into
 * the child views it looks up. The public setters later update the same cached children.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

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

public class CardSingleMenuLayout extends ConstraintLayout {
    public final static String TAG = "CardSingleMenuLayout";
    private ImageView mIconImageView;
    private TextView mTitleView;
    private TextView mSubTextView;
    private TextView mBadgeTextView;

    public CardSingleMenuLayout(Context context) {
        this(context,null);
    }

    public CardSingleMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSingleMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public CardSingleMenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // These are the fallbacks if reading the attributes throws partway. The initial 4 equals
        // View.INVISIBLE, and it only survives when the exception comes before the visibility
        // read.
        String titleStr = "", subText = "";
        int subtextVisibility = 4;
        Drawable iconImage = null;
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes,0,0);
        try {
            iconImage = ta.getDrawable(18);
            titleStr = ta.getString(26);
            subText = ta.getString(19);
            // Without this attribute the subtext is shown.
            subtextVisibility = ta.getInt(23,
                    View.VISIBLE);

            setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Recycling in finally returns the TypedArray even when a read above fails.
            ta.recycle();
        }
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_item_layout,this,true);
        mIconImageView = (ImageView) findViewById(R.id.settings_item_icon);
        // The attribute icon becomes the ImageView background, while setIcon sets the image
        // drawable instead, which draws over that background.
        mIconImageView.setBackground(iconImage);

        mTitleView = (TextView) findViewById(R.id.settings_item_title);
        mTitleView.setText(titleStr);
        mSubTextView = (TextView) findViewById(R.id.settings_item_sub_desc);
        mSubTextView.setText(subText);
        mSubTextView.setVisibility(subtextVisibility);

        mBadgeTextView = (TextView) findViewById(R.id.badgecount);
        // This runs after inflation and replaces the background set inside the try block, so this
        // drawable is the one the row keeps.
        setBackground(getResources().getDrawable(R.drawable.watch_settings_list_ripple_effect));
        setClickable(true);
        setFocusable(true);
    }

    public void setTitle(String text){
        mTitleView.setText(text);
    }

    public void setSubText(String text){
        mSubTextView.setText(text);
    }

    public void setIcon(Drawable icon){
        mIconImageView.setImageDrawable(icon);
    }

    /**
     * The badge view comes from the inflated layout; its text is never set here, it is only shown
     * or hidden.
     */
    public void setBadgeVisibility(int visibility){
        mBadgeTextView.setVisibility(visibility);
    }
}
