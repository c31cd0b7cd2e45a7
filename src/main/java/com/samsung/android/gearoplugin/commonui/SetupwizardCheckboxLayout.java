package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

/**
 * Setup wizard item with a checkbox and a title; the listeners get the clicked child view, and the
 * caller finds the item from its parents.
 */
public class SetupwizardCheckboxLayout extends LinearLayout {
    public static final String TAG = "SetupwizardCheckboxLayout";
    private CheckBox mCheckBox;
    private TextView mTitleText;

    public SetupwizardCheckboxLayout(Context context) {
        super(context);
        initView(context);
    }

    public SetupwizardCheckboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SetupwizardCheckboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.setupwizard_checkbox_layout, this, false));
        mCheckBox = (CheckBox) findViewById(R.id.setupwizard_item_checkbox);
        mTitleText = (TextView) findViewById(R.id.setupwizard_item_title_text);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public void setOnClickCheckBoxListener(View.OnClickListener listener) {
        mCheckBox.setOnClickListener(listener);
    }

    public void setOnClickTitleTextListener(View.OnClickListener listener) {
        mTitleText.setOnClickListener(listener);
    }

    /** A tap on the title toggles the checkbox, as a tap on the checkbox does. */
    public void setTitleClickListener() {
        mTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.performClick();
            }
        });
    }

    public void setTitleText(String text) {
        mTitleText.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /** An underlined title reads as a link to the item's details. */
    public void setUnderlineTitleText(boolean underline) {
        int flags = mTitleText.getPaintFlags();
        mTitleText.setPaintFlags(underline ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    /** true gives VISIBLE; false gives GONE. */
    public void setVisible(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
