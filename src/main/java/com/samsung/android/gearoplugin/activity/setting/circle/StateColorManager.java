/*
 * Maps a pair of view type and score state to an ARGB color int. A static table, filled once when
 * the class loads, stores a color resource id and an alpha for each pair it supports. getColor
 * finds the entry for the pair, resolves the resource through ContextCompat and replaces its alpha
 * byte. A pair with no entry gives -1 rather than an exception.
 */
package com.samsung.android.gearoplugin.activity.setting.circle;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.Log;

import java.util.HashMap;

public class StateColorManager {

    /**
     * States are plain ints that form the second half of the lookup key; STATE_DISABLED has an
     * entry only for SHORTCUT_BTN, and STATE_IDLE has one only for CIRCLE_PROGRESS.
     */
    public static final int STATE_DISABLED = 0;
    public static final int STATE_GOOD = 1;
    public static final int STATE_WARNING = 2;
    public static final int STATE_BAD = 3;
    public static final int STATE_IDLE = 4;

    public enum VIEWTYPE{ CIRCLE_PROGRESS, SCORE_TEXT, FIXNOW_BTN, SHORTCUT_BTN, SHORTCUT_2ND_TEXT, RIPPLE1, RIPPLE2, RIPPLE3}

    private static class StateColorInfo
    {
        /**
         * viewType and state repeat what the key already holds; getColor reads only colorId and
         * alpha.
         */
        VIEWTYPE viewType;
        int state;
        int colorId;
        float alpha;

        StateColorInfo(VIEWTYPE viewType, int state, int colorId, float alpha)
        {
            this.viewType = viewType;
            this.state = state;
            this.colorId = colorId;
            this.alpha = alpha;
        }
    }

    /**
     * Filled only by the static block below through the private addColorInfo methods, so its
     * contents are fixed after class load.
     */
    private static HashMap<Key, StateColorInfo> sStateColorHashMap = new HashMap<>();

    static {
        addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_GOOD, R.color.score_state_warning_color_gm);
        addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_BAD, R.color.score_state_bad_color);
        // An alpha of 0.0 gives an alpha byte of 0, so this color is fully transparent whatever
        // the resource color is.
        addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_IDLE, R.color.score_state_idle_color, 0.0f);

        addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_GOOD, R.color.score_state_warning_color_gm);
        addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_BAD, R.color.score_state_bad_color);

        addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_GOOD, R.color.optimized_btn_color);
        addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_WARNING, R.color.fix_now_warning_bg_color);
        addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_BAD, R.color.fix_now_bad_bg_color);

        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_DISABLED, R.color.shortcut_icon_disable_tint_color);
        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_GOOD, R.color.shortcut_icon_good_tint_color);
        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_BAD, R.color.score_state_bad_color);

        addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_GOOD, R.color.score_state_good_color);
        addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_BAD, R.color.score_state_bad_color);

        // An alpha of 0.5 becomes (int) 127.5 = 127, or 0x7F, in the alpha byte.
        addColorInfo(VIEWTYPE.RIPPLE1, STATE_GOOD, R.color.score_state_good_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE1, STATE_WARNING, R.color.score_state_warning_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE1, STATE_BAD, R.color.score_state_bad_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE2, STATE_GOOD, R.color.score_state_good_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE2, STATE_WARNING, R.color.score_state_warning_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE2, STATE_BAD, R.color.score_state_bad_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE3, STATE_GOOD, R.color.score_state_good_color, 0.8f);
        addColorInfo(VIEWTYPE.RIPPLE3, STATE_WARNING, R.color.score_state_warning_color, 0.9f);
        addColorInfo(VIEWTYPE.RIPPLE3, STATE_BAD, R.color.score_state_bad_color, 0.9f);

    }

    private static void addColorInfo(VIEWTYPE viewType, int state, int colorId, float alpha)
    {
        StateColorInfo info = new StateColorInfo(viewType, state, colorId, alpha);
        sStateColorHashMap.put(new Key(viewType, state), info);
    }

    /**
     * Defaults the alpha to 1.0, which gives an alpha byte of 255, fully opaque.
     */
    private static void addColorInfo(VIEWTYPE viewType, int state, int colorId)
    {
        addColorInfo(viewType, state, colorId, 1.0f);
    }

    private static class Key
    {
        final VIEWTYPE viewType;
        final int state;

        public Key(VIEWTYPE viewType, int state)
        {
            this.viewType = viewType;
            this.state = state;
        }

        @Override
        public boolean equals(Object obj)
        {
            if(this == obj) {
                return true;
            }
            if(obj instanceof Key == false) {
                return false;
            }
            Key another = (Key)obj;
            // Two keys are equal only when both the view type and the state match, which is what
            // lets getColor look up with a newly built key.
            return (this.viewType != another.viewType || this.state != another.state) ? false : true;
        }

        @Override
        public int hashCode()
        {
            // Enum hashCode is identity-based but stays the same within a process, so equal keys
            // always hash alike; for a view type hash h and state 2 this gives h * 31 + 2.
            return this.viewType.hashCode() * 31 + this.state;
        }

    }

    public static int getColor(Context context, VIEWTYPE viewType, int state)
    {
        StateColorInfo info = sStateColorHashMap.get(new Key(viewType, state));
        if(info != null) {
            return setAlphaComponent(context, info.colorId, info.alpha);
        }
        // Returned for any pair missing from the table, such as SCORE_TEXT with STATE_IDLE or
        // RIPPLE1 with STATE_DISABLED.
        return -1;
    }

    public static int setAlphaComponent(Context context, int colorId, float alpha) {
        if (alpha < 0.0f || alpha > 1.0f) {
            throw new IllegalArgumentException("alpha must be between 0f and 1f.");
        }
        // The alpha byte replaces the resource's own alpha: alpha 0.9 gives (int) 229.5 = 229 =
        // 0xE5, so a resource color 0xFF336699 is masked to 0x00336699 and becomes 0xE5336699,
        // which is a negative int.
        int colorValue = ((int)( 255.0f * alpha)) << 24 | (ContextCompat.getColor(context, colorId) & 0x00ffffff);
        Log.i("StateColorManager", " getcolor " + colorValue);
        return colorValue;
    }
}
