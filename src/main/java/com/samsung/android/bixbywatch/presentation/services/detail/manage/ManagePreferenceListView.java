/*
 * Lays out one row per GroupedPreferenceItem, with the group name as the title and the group's
 * preference values, joined by commas, as the summary. Tapping a row asks the ViewHolder callback
 * to open the preference detail screen for that capsule and group, so setCallback must be called
 * before any row is clicked.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.Preference;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.Item.GroupedPreferenceItem;
import com.samsung.android.bixbywatch.util.widget.ListView;

import java.util.List;

public class ManagePreferenceListView extends ListView<GroupedPreferenceItem>
{
    private ManageContract.ViewHolder callback;

    public ManagePreferenceListView(Context context)
    {
        this(context, null);
    }

    public ManagePreferenceListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ManagePreferenceListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(ManageContract.ViewHolder callback)
    {
        this.callback = callback;
    }

    @Override
    protected void createViews(List<GroupedPreferenceItem> items)
    {
        // Each row is inflated without being attached, then added with addView, so rows appear in
        // the order of items.
        for (GroupedPreferenceItem preference : items)
        {
            View view = LayoutInflater.from(getContext())
                                      .inflate(R.layout.list_service_preference_item_view, ManagePreferenceListView.this, false);
            TextView title = view.findViewById(R.id.list_general_item_title);
            title.setText(preference.getName());
            title.setFocusable(true);
            TextView value = view.findViewById(R.id.list_general_item_summary);
            String valueList = convertValueToString(preference.getPreferenceList());
            // An empty string means the group has no preferences, so the summary line is hidden.
            if (valueList.isEmpty())
            {
                value.setVisibility(GONE);
            }
            else
            {
                // Drops the trailing ", " that convertValueToString leaves; for values A and B the
                // joined text "A, B, " becomes "A, B".
                value.setText(valueList.substring(0, valueList.length() - 2));
                value.setVisibility(VISIBLE);
            }
            // The listener captures this row's item, so each row opens the detail for its own
            // capsule id and group name.
            view.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Preference detail page
                    callback.launchPreferenceDetailActivity(preference.getCapsuleId(), preference.getName());
                }
            });
            addView(view);
        }
    }

    /**
     * Appends every value followed by ", ". A non-empty result therefore always ends with that
     * separator, and an empty list yields an empty string.
     */
    private String convertValueToString(List<Preference> preferences)
    {
        String result;
        StringBuilder valueList = new StringBuilder();
        for (Preference value : preferences)
        {
            valueList.append(value.getValue()).append(", ");
        }
        result = valueList.toString();
        return result;
    }
}
