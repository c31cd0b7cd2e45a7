/*
 * Binds one preference row: it shows the row's name and sets the heart selector from the item's
 * boolean state, with a matching add or remove accessibility label. It also makes the whole row
 * toggle that state on click. The toggle writes into the item object itself, so whichever list
 * holds the item carries the edit until it is saved.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.preferencedetail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.widget.HeartSelector;

public class PreferenceDetailViewHolder extends RecyclerView.ViewHolder {
    private final static String TAG = PreferenceDetailViewHolder.class.getSimpleName();
    public PreferenceDetailViewHolder(View view) {
        super(view);
    }

    public void setContents(final PreferenceDetailItem item){
        PLog.d(TAG, "setContents", item.getState());
        ((TextView)itemView.findViewById(R.id.preference_detail_name)).setText(item.getName());

        HeartSelector buttonView = itemView.findViewById(R.id.preference_detail_button);
        buttonView.setPreference(item.getBooleanState());
        // The label names the action a tap would perform: remove when the item is currently
        // preferred, add otherwise.
        buttonView.setContentDescription(itemView.getContext().getString(item.getBooleanState()? R.string.bixby_preference_detail_preferences_remove : R.string.bixby_preference_detail_preferences_add));
        // The listener goes on the whole row, not only the heart, and is set again on every bind
        // so that a recycled holder acts on its new item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStateChange(item);
            }
        });
    }

    private void onStateChange(final PreferenceDetailItem item){
        PLog.d(TAG, "onStateChange", item.getState());
        // Only the item changes here; nothing is written to the repository until the list is
        // passed to the view model's updatePreference.
        item.setState(!item.getBooleanState());
        HeartSelector buttonView = itemView.findViewById(R.id.preference_detail_button);
        // The heart and its content description are refreshed here.
        buttonView.setPreference(item.getState().equals("enable"));
        // This reads the state after the toggle, so the label matches the refreshed heart.
        buttonView.setContentDescription(itemView.getContext().getString(item.getBooleanState()? R.string.bixby_preference_detail_preferences_remove : R.string.bixby_preference_detail_preferences_add));
    }
}
