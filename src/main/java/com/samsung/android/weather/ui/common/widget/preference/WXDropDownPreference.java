/*
 * A drop-down preference whose enabled state decides whether it sits in its parent group, whose
 * summary follows the selected entry, and whose title and summary colors can be set by color
 * resource id. setEnabled(false) remembers the parent group before removing the preference, and
 * setEnabled(true) re-adds it to the current parent or the remembered one. Colors are resolved on
 * every bind, so a setter takes effect on the next bind.
 */
package com.samsung.android.weather.ui.common.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.weather.ui.common.R;

public class WXDropDownPreference extends DropDownPreference {
    /**
     * Color resource ids, not color values; zero means not set.
     */
    private int titleColor;
    private int summaryColor;
    /**
     * Group this preference was last removed from, used to re-add it when it has no current
     * parent.
     */
    private PreferenceGroup parentGroup;

    public WXDropDownPreference(Context context) {
        super(context);
    }

    public WXDropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXDropDownPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WXDropDownPreference(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Disabling removes the preference from its parent group and enabling adds it back, so
     * visibility follows the enabled state; the group is remembered on removal for re-adding.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            PreferenceGroup parent = getParent() != null ? getParent() : parentGroup;
            parent.addItemFromInflater(this);
        } else {
            parentGroup = getParent();
            parentGroup.removePreference(this);
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Shows the human-readable entry for the new value, e.g. value "1" mapped to entry
        // "Celsius" displays "Celsius".
        setSummary(this.getEntry());
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);


        TextView title = (TextView) holder.findViewById(android.R.id.title);
        if (null != title) {
            // Title keeps its themed color unless a resource id was set.
            if (0 != getTitleColor()) {
                title.setTextColor(ContextCompat.getColor(getContext(), getTitleColor()));
            }
        }

        TextView summary = (TextView) holder.findViewById(android.R.id.summary);
        if (null != summary) {
            if (0 != getSummaryColor()) {
                summary.setTextColor(ContextCompat.getColor(getContext(), getSummaryColor()));
            } else {
                // Without an explicit summary color, the module's preference_sub_text_color
                // resource is applied.
                summary.setTextColor(ContextCompat.getColor(getContext(), R.color.preference_sub_text_color));
            }
        }
    }

    public void setTitleTextColor(int color) {
        this.titleColor = color;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public void setSummaryTextColor(int color) {
        this.summaryColor = color;
    }

    public int getSummaryColor() {
        return this.summaryColor;
    }
}
