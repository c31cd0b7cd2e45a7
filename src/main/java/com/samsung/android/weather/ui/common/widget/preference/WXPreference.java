/*
 * A preference row drawn from its own wx_preference layout, filling title, summary, a numeric
 * badge and a status line from fields held here. Setters for status and badge call notifyChanged
 * so the row rebinds, while the color setters only store a resource id for the next bind. Each
 * view is hidden when it has nothing to show.
 */
package com.samsung.android.weather.ui.common.widget.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.weather.ui.common.R;

public class WXPreference extends Preference {
    /**
     * Color fields hold color resource ids, with 0 leaving the layout's color; badgeCountText is a
     * string resource id, with 0 meaning show the count itself.
     */
    private int titleColor;
    private int statusColor;
    private int summaryColor;
    private int badgeCount;
    private int badgeCountText;
    private CharSequence status;

    public WXPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.wx_preference);
    }

    public WXPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.wx_preference);
    }

    public WXPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.wx_preference);
    }

    public WXPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.wx_preference);
    }

    @Override
    protected void onClick() {

    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Views are looked up by this module's R ids from wx_preference; a view the layout lacks
        // is skipped.
        TextView title = (TextView) holder.itemView.findViewById(R.id.title);
        if (null != title) {
            title.setVisibility((TextUtils.isEmpty(getTitle())) ? View.GONE : View.VISIBLE);
            title.setText(getTitle());
            if (0 != getTitleColor()) {
                title.setTextColor(ContextCompat.getColor(getContext(), getTitleColor()));
            }
        }

        TextView badge = (TextView) holder.itemView.findViewById(R.id.badge);
        if (null != badge) {
            // The badge shows only for a positive count: setBadgeCount(3, 0) shows "3", while
            // setBadgeCount(0, id) hides it even though its text is still set.
            badge.setVisibility((0 < badgeCount) ? View.VISIBLE : View.GONE);
            if (0 != badgeCountText) {
                badge.setText(badgeCountText);
            } else {
                badge.setText(String.valueOf(badgeCount));
            }
        }

        TextView summary = (TextView) holder.itemView.findViewById(R.id.summary);
        if (null != summary) {
            summary.setVisibility((TextUtils.isEmpty(getSummary())) ? View.GONE : View.VISIBLE);
            summary.setText(getSummary());
            if (0 != getSummaryColor()) {
                summary.setTextColor(ContextCompat.getColor(getContext(), getSummaryColor()));
            }
        }

        TextView status = (TextView) holder.itemView.findViewById(R.id.status);
        if (null != status) {
            status.setVisibility(!TextUtils.isEmpty(getStatus()) ? View.VISIBLE : View.GONE);
            status.setText(getStatus());
            if (0 != getStatusColor()) {
                status.setTextColor(ContextCompat.getColor(getContext(), getStatusColor()));
            }
        }

        super.onBindViewHolder(holder);
    }

    public void setStatus(String newStatusText) {
        // Notifies only on a real change: setting the same text twice rebinds once, and null over
        // null does nothing. The String is compared with equals against the stored CharSequence.
        if (((null == newStatusText) && (null != status))
                || ((null != newStatusText) && !newStatusText.equals(status))) {
            status = newStatusText;
            notifyChanged();
        }
    }

    /**
     * Always rebinds, even when both values are unchanged.
     */
    public void setBadgeCount(int count, int resourceId) {
        this.badgeCount = count;
        this.badgeCountText = resourceId;
        notifyChanged();
    }

    public CharSequence getStatus() {
        return status;
    }

    /**
     * Resolves the string resource with the preference's context, then takes the same change check
     * as the String overload.
     */
    public void setStatus(int statusResId) {
        setStatus(getContext().getString(statusResId));
    }

    /**
     * Stores a color resource id without notifyChanged; it applies at the next bind.
     */
    public void setTitleTextColor(int color) {
        this.titleColor = color;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public void setStatusTextColor(int color) {
        this.statusColor = color;
    }

    public int getStatusColor() {
        return this.statusColor;
    }

    public void setSummaryTextColor(int color) {
        this.summaryColor = color;
    }

    public int getSummaryColor() {
        return this.summaryColor;
    }
}
