/*
 * Builds a settings row with a title, a subtext and a CustomSwitch from
 * setting_item_double_text_master_switch. init reads the title and an optional color from the
 * styled attributes, and tints the switch container's background with that color when one was
 * given. It also right-aligns both texts in right-to-left configurations. setEnabled drives the
 * row's focus, clicks, switch and title color together.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;

public class DoubleTextMasterSwitch extends LinearLayout {
    private TextView mText1;
    private TextView mText2;
    private CustomSwitch mSwitch = null;
    private static final int NORMAL = 0;
    private static final int MASTER_SWITCH = 1;

    /**
     * Skips init, so no layout is inflated and every child field stays null.
     */
    public DoubleTextMasterSwitch(Context context) {
        super(context);
    }

    public DoubleTextMasterSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DoubleTextMasterSwitch(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context, attrs);
    }

    private void init(Context c, AttributeSet attrs) {
        String titleStr = "";
        // Integer.MAX_VALUE acts as a not-set marker: getColor returns it when the attribute is
        // absent, and only another value tints the container.
        int switchBtnRippleColor = Integer.MAX_VALUE;

        TypedArray ta = c.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            titleStr = ta.getString(26);
            switchBtnRippleColor = ta.getColor(0,Integer.MAX_VALUE);

        } finally {
            ta.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.setting_item_double_text_master_switch, this, true);

        if ( switchBtnRippleColor != Integer.MAX_VALUE)
        {
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.switch_container);
            // SRC_IN keeps the drawable's alpha shape and fills it with the given color, so the
            // container background takes that single color.
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(switchBtnRippleColor, PorterDuff.Mode.SRC_IN);
            Drawable d = layout.getBackground();
            d.setColorFilter(porterDuffColorFilter);
        }

        mText1 = (TextView) findViewById(R.id.switch_text);
        mText2 = (TextView) findViewById(R.id.subtext);
        if(getResources().getConfiguration().getLayoutDirection() ==
                View.LAYOUT_DIRECTION_RTL){
           // Uses absolute RIGHT rather than END, applied only when the configuration reports
           // right-to-left.
           mText1.setGravity(Gravity.RIGHT);
           mText2.setGravity(Gravity.RIGHT);
        }
        mSwitch = (CustomSwitch) findViewById(R.id.switch_btn);
        mText1.setText(titleStr);
    }

    /**
     * Takes a string resource id, not a literal.
     */
    public void setText(int val) {
        mText1.setText(val);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setChecked(boolean b) {
        mSwitch.setChecked(b);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        mSwitch.setEnabled(enabled);
        // A disabled row switches the title to the disabled list text color, and re-enabling
        // restores the normal text color; the subtext color is left unchanged.
        setTextColor(enabled ? getResources().getColor(R.color.normal_text_color) : getResources().getColor(R.color.list_text_disabled));
    }

    public void setTextColor(int color) {
        mText1.setTextColor(color);
    }

    public CustomSwitch getSwitch() {
        return mSwitch;
    }

    @Override
    public void setSelected(boolean selected) {
        // Does not call super, so only the title's selected state changes and the row itself stays
        // unselected.
        mText1.setSelected(selected);
    }

    public void setDividerVisibility(int vis) {
        // The divider is looked up on each call rather than cached.
        findViewById(R.id.text_switch_divider).setVisibility(vis);
    }

    public TextView getSubText() {
        return mText2;
    }
}
