/*
 * Shows one do-not-disturb schedule row: a title, a start/through/end subtext triple, a
 * CustomSwitch, and seven day labels in a container exposed through getContainer. init reads
 * padding, the title and a background type from the styled attributes, then inflates
 * setting_item_dnd_day_layout into itself and caches every child view. It then applies the title,
 * marquee ellipsizing of the subtexts, padding and a ripple background. The setters only forward
 * to those cached children, so they need init to have run; only the two switch methods guard for
 * null.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;

public class DnDModeDayLayout extends LinearLayout {

    protected TextView mText1;
    protected TextView mStartSubText;
    protected TextView mThroughSubText;
    protected TextView mEndSubText;
    protected TextView mDay1, mDay2, mDay3, mDay4, mDay5, mDay6, mDay7;
    private CustomSwitch mSwitch;
    protected LinearLayout mSubTextContainer;
    protected LinearLayout mDayContainer;

    /**
     * Skips init: no layout is inflated and all child fields stay null.
     */
    public DnDModeDayLayout(Context context) {
        super(context);
    }

    public DnDModeDayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DnDModeDayLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context, attrs);
    }

    protected void init(Context c, AttributeSet attrs) {
        int left = 0, right = 0, top = 0, bottom = 0;
        int backgroundType = 0;
        String title = null;
      
        TypedArray ta = c.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            // Each padding attribute falls back to a dimension resource, so a row declared without
            // padding attributes still gets the standard gaps; top and bottom share one default.
            left = ta.getDimensionPixelSize(12,
                    getResources().getDimensionPixelSize(R.dimen.gap_left));
            right = ta.getDimensionPixelSize(13,
                    getResources().getDimensionPixelSize(R.dimen.gap_right));
            top = ta.getDimensionPixelSize(14, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            bottom = ta.getDimensionPixelSize(11, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            title = ta.getString(26);
            // 0 selects the plain ripple; see setBackgroundWithRoundedCorner for 1 to 3.
            backgroundType = ta.getInt(16, 0);
        } finally {
            ta.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.setting_item_dnd_day_layout, this, true);
      
        mText1 = (TextView) findViewById(R.id.text);
        // A TextView runs its marquee only while selected or focused, so the title is marked
        // selected up front.
        mText1.setSelected(true);
        mStartSubText = (TextView) findViewById(R.id.subtext_st);
        mThroughSubText = (TextView) findViewById(R.id.subtext_to);
        mEndSubText = (TextView) findViewById(R.id.subtext_et);
        mSubTextContainer = (LinearLayout) findViewById(R.id.subtext_container);
        mSwitch = (CustomSwitch) findViewById(R.id.switch_btn);
        mDay1 = (TextView) findViewById(R.id.day1);
        mDay2 = (TextView) findViewById(R.id.day2);
        mDay3 = (TextView) findViewById(R.id.day3);
        mDay4 = (TextView) findViewById(R.id.day4);
        mDay5 = (TextView) findViewById(R.id.day5);
        mDay6 = (TextView) findViewById(R.id.day6);
        mDay7 = (TextView) findViewById(R.id.day7);
        mDayContainer = (LinearLayout) findViewById(R.id.day_container);
      
        // These calls come only after every child lookup above, because setEllipsize and setText
        // dereference those fields.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setActivated(true);
        setText(title);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // Padding is relative, so the value read as left is the start edge and moves to the right
        // side in right-to-left layouts.
        setPaddingRelative(left, top, right, bottom);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setBackgroundWithRoundedCorner(backgroundType);
    }

    public void setText(String text) {
        mText1.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the switch follows the row's enabled state; the text views keep their own.
        super.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }

    public boolean isChecked(){
        return mSwitch.isChecked();
    }

    public void setChecked(boolean checked){
        mSwitch.setChecked(checked);
    }

    public void setSubTextColor(int color) {
        mStartSubText.setTextColor(color);
        mThroughSubText.setTextColor(color);
        mEndSubText.setTextColor(color);
    }

    public void setSubTextVisibility(int vis) {
        // The container and each of the three texts are set together, so a later call with VISIBLE
        // restores all of them.
        mSubTextContainer.setVisibility(vis);
        mStartSubText.setVisibility(vis);
        mThroughSubText.setVisibility(vis);
        mEndSubText.setVisibility(vis);
    }
  
    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener ccl) {
        // The null check makes this a no-op when the one-argument constructor skipped init.
        if(mSwitch != null) {
            mSwitch.setOnCheckedChangeListener(ccl);
        }
    }
  
    public void setSwitchClickable(boolean clickable) {
        if(mSwitch != null) {
            mSwitch.setClickable(clickable);
        }
    }

    /**
     * Returns the layout that holds the seven day labels.
     */
    public LinearLayout getContainer() {
        return mDayContainer;
    }

    public void setEllipsize(TextUtils.TruncateAt t) {
        mStartSubText.setEllipsize(t);
        mThroughSubText.setEllipsize(t);
        mEndSubText.setEllipsize(t);
    }

    public void setSubText(String startText, String throughText, String endText) {
        mStartSubText.setText(startText);
        mThroughSubText.setText(throughText);
        mEndSubText.setText(endText);
    }

    public void setBackgroundWithRoundedCorner(int type) {
        // Types 0 to 3 pick the plain, top-rounded, bottom-rounded or fully rounded ripple
        // drawable. Any other value leaves the current background unchanged; for example, 5 keeps
        // whatever was set before.
        switch(type){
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
