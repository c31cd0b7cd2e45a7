/*
 * A dropdown settings preference that shows its selected entry as its summary, tints its title and
 * summary text from stored color resource ids when bound, and styles the spinner popup with
 * rounded corners and a custom background. It also leaves its group when disabled and rejoins it
 * when enabled. The color setters only store ids, so they take effect on the next bind of the
 * view.
 */
package com.samsung.accessory.saweather.app.setting.preference;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceViewHolder;

import com.samsung.accessory.saweather.R;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class WXGDropDownPreference extends DropDownPreference {
    private int titleColor;
    private int summaryColor;
    private int backgroundColor;
    private PreferenceGroup parentGroup;

    public WXGDropDownPreference(Context context) {
        super(context);
    }

    public WXGDropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXGDropDownPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WXGDropDownPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setEnabled(boolean val) {
        super.setEnabled(val);
        if (val) {
            // Enabling adds this preference back to its parent and disabling removes it; the
            // group is remembered on removal for re-adding.
            PreferenceGroup parent = getParent() != null ? getParent() : parentGroup;
            parent.addItemFromInflater(this);
        } else {
            // The group must be saved before removal, because removing the preference detaches it
            // from its parent.
            parentGroup = getParent();
            parentGroup.removePreference(this);
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // getEntry() maps the stored value to its display label, so the summary shows the readable
        // entry for the value just set rather than the raw value.
        setSummary(getEntry());
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder view) {
        super.onBindViewHolder(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        // A stored id of 0 means no color was set, so the theme's default text color is kept.
        if (title != null && getTitleColor() != 0) {
            title.setTextColor(ContextCompat.getColor(getContext(), getTitleColor()));
        }

        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        if (summary != null && getSummaryColor() != 0) {
            summary.setTextColor(ContextCompat.getColor(getContext(), getSummaryColor()));
        }

        Spinner spinner = seslGetSpinner();
        if (spinner != null) {
            // The rounded-corner radius of 15 is applied only when SharedCommonUtils reports the
            // platform extension as available and the device runs Android P or newer.
            if (SharedCommonUtils.isSemAvailable(getContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                spinner.semSetRoundedCorners(15);
            }

            spinner.setPopupBackgroundDrawable(getContext().getDrawable(R.drawable.wxg_popup_rounded_with_stroke_bg));
        }
    }

    public void setTitleTextColor(int colorResId) {
        this.titleColor = colorResId;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public void setSummaryTextColor(int colorResId) {
        this.summaryColor = colorResId;
    }

    public int getSummaryColor() {
        return this.summaryColor;
    }

    public void setBackgroundColor(int colorResId) {
        this.backgroundColor = colorResId;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }
}
