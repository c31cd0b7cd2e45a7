/*
 * Shows a single-choice radio list of alert options in a RecyclerView and reports the row the user
 * picks. setItems supplies both the rows and the initially checked position, so it must run before
 * the list is attached; until then the list is empty. A tap checks the row, moves the selection,
 * logs the choice and calls the fragment's AdapterListener with the raw row position.
 */
package com.samsung.android.gearoplugin.activity.notification.manage.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;

import java.util.ArrayList;

public class NotificationAlertSettingsAdapter extends RecyclerView.Adapter {
    private static final String TAG = "NotificationAlertSettingsFragment";
    private ArrayList<String> itemList;
    /**
     * Row position that is currently checked. The leading default row counts as position 0.
     */
    private int selectedIndex;
    /**
     * Passed to the logging call so that each choice is recorded against the screen it came from.
     */
    private String screenType;
    private Context context;
    private NotificationAlertSettingsFragment.AdapterListener listener;

    NotificationAlertSettingsAdapter(Context context, String screenType,
            NotificationAlertSettingsFragment.AdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.screenType = screenType;
    }

    void setItems(ArrayList<String> itemList, int selectedIndex) {
        this.itemList = itemList;
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.notification_radio_button_item, parent, false);
        return new NotificationAlertSettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationAlertSettingsViewHolder viewHolder = (NotificationAlertSettingsViewHolder) holder;
        viewHolder.radioButton.setChecked(position == selectedIndex);
        viewHolder.titleTextView.setText(itemList.get(position));
        // The click handler captures the position at bind time, and the listener receives that row
        // index without any shift.
        viewHolder.container.setOnClickListener(view -> {
            viewHolder.radioButton.setChecked(true);
            changeSelectedIndex(position);
            listener.onSelectedIndex(position);
        });
    }

    /**
     * A logging failure is caught and only logged, so it does not stop the selection change. Row 0
     * is logged as the fixed string Default instead of its label. The old and new rows are both
     * rebound so only one radio button stays checked; for example, moving from 2 to 5 refreshes
     * rows 2 and 5.
     */
    private void changeSelectedIndex(int index) {
        int prevIndex = selectedIndex;
        selectedIndex = index;
        try {
            String item;
            if(index == 0) {
                item = "Default";
            } else {
                item = itemList.get(index);
            }
            NotificationLoggingUtils.sendSALogForCustomSoundAndVibration(screenType, item);
        } catch (Exception e) {
            NSLog.e(TAG, "changeSelectedIndex", e.getMessage());
        }
        notifyItemChanged(prevIndex);
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. This covers the time before setItems and a call to
        // setItems with null.
        return itemList == null ? 0 : itemList.size();
    }

    private class NotificationAlertSettingsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        RadioButton radioButton;
        TextView titleTextView;

        NotificationAlertSettingsViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.radio_button_container);
            radioButton = itemView.findViewById(R.id.radio_button);
            titleTextView = itemView.findViewById(R.id.title);
        }
    }
}
