/*
 * Builds a settings row that pairs a text label with a CustomSwitch, in one of four layouts picked
 * by an integer styled attribute read once in init. init reads the attributes, inflates the
 * matching layout into this LinearLayout and then binds mText and mSwitch by id, so every later
 * method depends on that inflation having happened. An internal checked-change listener updates
 * the accessibility description and then forwards to the caller's listener. setChecked, setText,
 * setEnabled and setStyle recolor the label and swap backgrounds from switch_style plus the
 * current checked and enabled state, and the first three finish by rebuilding the description
 * through setDescription.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.Log;

public class SettingSingleTextWithSwitchItem extends LinearLayout {
    private static final String TAG = "SettingSingleTextWithSwitchItem";
    /**
     * Values of the switch style attribute. MASTER_SWITCH and PROGRESS_SWITCH inflate the same
     * master layout, while NORMAL and NORMAL_WITH_PROGRESS let the row itself own background,
     * padding and minimum height.
     */
    private static final int NORMAL = 0;
    private static final int MASTER_SWITCH = 1;
    private static final int PROGRESS_SWITCH = 2;
    private static final int NORMAL_WITH_PROGRESS = 3;

    /**
     * Caller's listener, run after the internal listener has set the description; null means
     * nothing is forwarded.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener;
    private TextView mText;
    private CustomSwitch mSwitch = null;
    /**
     * Assigned only by setEnabled in PROGRESS_SWITCH style; the other methods look the container
     * up by id on each call.
     */
    private RelativeLayout container;
    /**
     * Fixed in init from the attributes, defaulting to NORMAL; every style-dependent method
     * branches on it.
     */
    private int switch_style;
    private boolean isMarqueeForever = false;

    /**
     * Does not call init, so mText and mSwitch stay null and the methods below must not be used on
     * an instance built this way.
     */
    public SettingSingleTextWithSwitchItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingSingleTextWithSwitchItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index from the PluginCustomsAttributes styleable, and the array
        // must be recycled, hence the finally block.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);

        String text;
        int roundedCornerStyle;
        RelativeLayout itemLayout = null;
        int masterSwitchBgColor;
        int paddingStart, paddingEnd, paddingTop, paddingBottom;
        try {
            text = a.getString(26);
            switch_style = a.getInt(25, NORMAL);
            isMarqueeForever = a.getBoolean(10, false);
            roundedCornerStyle = a.getInt(16, -1);
            // Integer.MAX_VALUE acts as a sentinel for "no tint given" and is tested before the
            // master layout is tinted.
            masterSwitchBgColor = a.getColor(0, Integer.MAX_VALUE);
            // The default start padding depends on style: gap_left for NORMAL,
            // master_switch_gap_left for every other style.
            paddingStart = a.getDimensionPixelSize(12,
                    switch_style == NORMAL ? getResources().getDimensionPixelSize(R.dimen.gap_left) : getResources().getDimensionPixelSize(R.dimen.master_switch_gap_left));
            paddingEnd = a.getDimensionPixelSize(13, getResources().getDimensionPixelSize(R.dimen.gap_right));
            paddingTop = a.getDimensionPixelSize(14, 0);
            paddingBottom = a.getDimensionPixelSize(11, 0);
        } finally {
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (switch_style) {
            case NORMAL:
                inflater.inflate(R.layout.setting_item_singleline_text_switch, this, true);
                setBackgroundWithRoundedCorner(roundedCornerStyle);
                setGravity(Gravity.CENTER_VERTICAL);
                setOrientation(LinearLayout.HORIZONTAL);
                setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
                setPadding(paddingStart,
                        paddingTop,
                        paddingEnd,
                        paddingBottom);
                // A marquee repeat limit of -1 scrolls forever, and a TextView only runs its
                // marquee while selected, so both calls are needed.
                if (isMarqueeForever) {
                    ((TextView) findViewById(R.id.switch_text)).setMarqueeRepeatLimit(-1);
                    findViewById(R.id.switch_text).setSelected(true);
                }

                break;
            case MASTER_SWITCH:
                // The container is kept in itemLayout so it can be tinted here and later given a
                // ripple background once the switch is found.
                itemLayout = (RelativeLayout) inflater.inflate(R.layout.setting_item_singleline_text_master_switch, this, true).findViewById(R.id.container);
                setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                if (masterSwitchBgColor != Integer.MAX_VALUE) {
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(masterSwitchBgColor, PorterDuff.Mode.SRC_IN);
                    // SRC_IN keeps the shape of the existing background drawable and replaces its
                    // color with the tint.
                    itemLayout.getBackground().setColorFilter(porterDuffColorFilter);
                }
                break;
            case PROGRESS_SWITCH:
                itemLayout = (RelativeLayout) inflater.inflate(R.layout.setting_item_singleline_text_master_switch, this, true).findViewById(R.id.container);
                setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                if (masterSwitchBgColor != Integer.MAX_VALUE) {
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(masterSwitchBgColor, PorterDuff.Mode.SRC_IN);
                    itemLayout.getBackground().setColorFilter(porterDuffColorFilter);
                }
                break;
            case NORMAL_WITH_PROGRESS:
                inflater.inflate(R.layout.setting_item_singleline_text_normal_switch_with_progress, this, true);
                setBackgroundWithRoundedCorner(roundedCornerStyle);
                setGravity(Gravity.CENTER_VERTICAL);
                setOrientation(LinearLayout.HORIZONTAL);
                setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                // This style uses the two-line item height, while NORMAL uses the one-line height.
                setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
                setPadding(paddingStart,
                        paddingTop,
                        paddingEnd,
                        paddingBottom);
                if (isMarqueeForever) {
                    ((TextView) findViewById(R.id.switch_text)).setMarqueeRepeatLimit(-1);
                    findViewById(R.id.switch_text).setSelected(true);
                }
                break;
            // Any other style value inflates nothing, so the lookups below return null and the
            // calls on mText and mSwitch throw.
            default:
                break;
        }
        mText = findViewById(R.id.switch_text);
        // Holds the layout direction despite its name; in right-to-left locales the label is
        // right-aligned.
        final int ORIENTATION = getResources().getConfiguration().getLayoutDirection();
        if (ORIENTATION == View.LAYOUT_DIRECTION_RTL) {
            mText.setGravity(Gravity.RIGHT);
        }

        mSwitch = findViewById(R.id.switch_btn);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The short on or off description is applied at once, and the full one, which can
                // also carry the label and disabled state, is rebuilt 100 ms later through a
                // Handler on the current thread's looper.
                setContentDescription(getResources().getString(isChecked ? R.string.on_text : R.string.off_text));
                new android.os.Handler().postDelayed(() -> {
                    setDescription();
                }, 100);
                if (mSwitchListener != null) {
                    mSwitchListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        mText.setText(text);
        // Default label color; MASTER_SWITCH replaces it just below according to the checked and
        // enabled state.
        setTextColor(getResources().getColor(R.color.normal_text_color));
        setDescription();
        if (switch_style == MASTER_SWITCH || switch_style == PROGRESS_SWITCH) {
            // In the master layout, padding goes on the label, and the end gap becomes the
            // switch's end margin, because the row itself was given no padding in these branches.
            mText.setPaddingRelative(paddingStart, paddingTop, paddingBottom, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwitch.getLayoutParams();
            params.setMarginEnd(paddingEnd);
            mSwitch.setLayoutParams(params);
            // Only a checked switch gets the ripple background here; an unchecked one keeps the
            // inflated background, tinted above if a color was given.
            if (itemLayout != null && mSwitch.isChecked()) {
                itemLayout.setBackground(getResources().getDrawable(R.drawable.master_switch_ripple_effect));
            }
        }
        // Enabled: primary color when on, dark-theme text color when off. Disabled: the dim on or
        // off color.
        if (switch_style == MASTER_SWITCH) {
            if (isEnabled()) {
                setTextColor(getResources().getColor(mSwitch.isChecked() ? R.color.gm_color_primary : R.color.daynight_dark_theme_text_color));
            } else {
                setTextColor(getResources().getColor(mSwitch.isChecked() ? R.color.master_switch_on_dim_text_color : R.color.master_switch_off_dim_text_color));
            }
        }
    }

    /**
     * Looks the divider up by id on each call, so the layout for the current style must contain
     * it.
     */
    public void setDividerVisibility(int visibility) {
        findViewById(R.id.text_switch_divider).setVisibility(visibility);
    }

    /**
     * Changing the label also refreshes the background and the description, because the NORMAL
     * description includes the label text.
     */
    public void setText(int textID) {
        mText.setText(textID);
        setBackgroundStyle();
        setDescription();
    }

    public void setText(String text) {
        mText.setText(text);
        setBackgroundStyle();
        setDescription();
    }

    public TextView getText() {
        return mText;
    }

    /**
     * Goes through the switch, so the internal listener and the caller's listener fire just as for
     * a tap.
     */
    public void toggle() {
        mSwitch.toggle();
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitchListener = listener;
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    /**
     * The switch fires its listeners only when the state actually changes, but the background and
     * description are refreshed either way.
     */
    public void setChecked(boolean check) {
        mSwitch.setChecked(check);
        setBackgroundStyle();
        setDescription();
    }

    /**
     * Only the two master-layout styles are restyled. In MASTER_SWITCH, checked uses
     * master_switch_shape and unchecked uses rounded_corner_shape, and the label color follows
     * checked and enabled. In PROGRESS_SWITCH, unchecked uses esim_switch_off_shape and the label
     * color is left alone.
     */
    public void setBackgroundStyle() {
        if (switch_style == MASTER_SWITCH) {
            RelativeLayout itemLayout = super.findViewById(R.id.container);
            final boolean isChecked = mSwitch.isChecked();
            if (itemLayout != null) {
                itemLayout.setBackgroundResource(isChecked ? R.drawable.master_switch_shape : R.drawable.rounded_corner_shape);
            }
            if (isEnabled()) {
                setTextColor(getResources().getColor(isChecked ? R.color.master_switch_text_color : R.color.daynight_dark_theme_text_color));
            } else {
                setTextColor(getResources().getColor(isChecked ? R.color.master_switch_on_dim_text_color : R.color.master_switch_off_dim_text_color));
            }
        } else if (switch_style == PROGRESS_SWITCH) {
            RelativeLayout itemLayout = super.findViewById(R.id.container);
            if (itemLayout != null) {
                itemLayout.setBackgroundResource(mSwitch.isChecked() ? R.drawable.master_switch_shape : R.drawable.esim_switch_off_shape);
            }
        }
    }

    /**
     * Returns the FrameLayout around the switch for MASTER_SWITCH, the whole container for
     * PROGRESS_SWITCH, and null for both normal styles.
     */
    public View getSwitchContainer() {
        if (switch_style == MASTER_SWITCH) {
            return (FrameLayout) super.findViewById(R.id.switch_container);
        } else if (switch_style == PROGRESS_SWITCH) {
            return (RelativeLayout) super.findViewById(R.id.container);
        }
        return null;
    }

    /**
     * For NORMAL, the row's description is label + ",\n" + state, with "\n," + the disabled string
     * appended when the row is disabled. For example, a disabled, checked row labelled X reads X,
     * newline, the on string, newline-comma, the disabled string. The other styles put only the
     * state and the disabled suffix on the container.
     */
    private void setDescription() {
        String firstSub = getResources().getString(R.string.off_text);
        String secondSub = getResources().getString(R.string.on_text);
        String text = firstSub;
        if (mSwitch.isChecked()) {
            text = secondSub;
        }

        String enabled = "";
        if (!isEnabled()) {
            enabled = "\n," + getResources().getString(R.string.tts_disabled);
        }
        if (switch_style == NORMAL) {
            setContentDescription(mText.getText().toString() + ",\n" + text + enabled);
        } else {
            RelativeLayout itemLayout = super.findViewById(R.id.container);
            if (itemLayout != null) {
                itemLayout.setContentDescription(text + enabled);
            }
        }
        Log.i(TAG, "description : " + text + " enabled : " + enabled);
    }

    /**
     * Focus, click and the switch all follow the flag. MASTER_SWITCH restyles switch_container and
     * picks one of four label colors, PROGRESS_SWITCH uses the esim on or off shapes, and the
     * normal styles only toggle the label between the normal color and list_text_disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        mSwitch.setEnabled(enabled);

        if (switch_style == MASTER_SWITCH) {
            FrameLayout itemLayout = super.findViewById(R.id.switch_container);
            if (itemLayout != null) {
                itemLayout.setEnabled(enabled);
                itemLayout.setBackground(mSwitch.isChecked() ? getResources().getDrawable(R.drawable.master_switch_shape) : getResources().getDrawable(R.drawable.rounded_corner_shape));
            }
            if (mSwitch.isChecked()) {
                setTextColor(enabled ? getResources().getColor(R.color.master_switch_text_color) : getResources().getColor(R.color.master_switch_on_dim_text_color));
            } else {
                setTextColor(enabled ? getResources().getColor(R.color.daynight_dark_theme_text_color) : getResources().getColor(R.color.master_switch_off_dim_text_color));
            }
        } else if (switch_style == PROGRESS_SWITCH) {
            container = super.findViewById(R.id.container);
            if (container != null) {
                container.setEnabled(enabled);
                container.setBackground(mSwitch.isChecked() ? getResources().getDrawable(R.drawable.esim_switch_on_shape) : getResources().getDrawable(R.drawable.esim_switch_off_shape));
            }
            setTextColor(enabled ? getResources().getColor(R.color.daynight_dark_theme_text_color) : getResources().getColor(R.color.list_text_disabled));
        } else {
            setTextColor(enabled ? getResources().getColor(R.color.daynight_dark_theme_text_color) : getResources().getColor(R.color.list_text_disabled));
        }
        // Rebuilt last so that the disabled suffix matches the new state.
        setDescription();
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public CustomSwitch getSwitch() {
        return mSwitch;
    }

    /**
     * Selects only the label, which starts or stops its marquee; the row's own selected state is
     * not changed.
     */
    @Override
    public void setSelected(boolean selected) {
        mText.setSelected(selected);
    }

    /**
     * Maps 0 to the plain list ripple, 1 to the top-rounded ripple, 2 to the bottom-rounded ripple
     * and 3 to the fully rounded ripple. Any other value, including the -1 default from init,
     * leaves the background unchanged.
     */
    public void setBackgroundWithRoundedCorner(int style) {
        switch (style) {
            case 0:
                this.setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
                break;

            case 1:
                this.setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
                break;

            case 2:
                this.setBackground(getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                break;

            case 3:
                this.setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
        }
    }

    /**
     * Acts only in MASTER_SWITCH style, choosing between the enabled and the plain rounded ripple
     * for the container.
     */
    public void setStyle(boolean showNewCard) {
        if (switch_style == MASTER_SWITCH) {
            RelativeLayout itemLayout = super.findViewById(R.id.container);
            if (itemLayout != null) {
                itemLayout.setBackground(showNewCard ? getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_enabled) : getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
            }
            setDescription();
        }
    }

    /**
     * Affects only the switch; the row's own clickability is set by setEnabled.
     */
    public void setSwitchClickable(boolean enable) {
        mSwitch.setClickable(enable);
    }
}
