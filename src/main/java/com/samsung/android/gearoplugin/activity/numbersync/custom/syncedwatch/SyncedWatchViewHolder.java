/*
 * Binds one SyncedWatch to a list row showing model name, status text and a switch, and forwards
 * switch taps and deactivate taps to the SyncedWatchContract callback. Each tap first shows the
 * row's loading overlay and hands it to the callback, which is left to hide it when the work ends.
 */
package com.samsung.android.gearoplugin.activity.numbersync.custom.syncedwatch;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;

public class SyncedWatchViewHolder extends RecyclerView.ViewHolder {
    private TextView deviceModelName;
    private TextView onOffText;
    private Switch twiningSwitch;
    private Button deactivateButton;
    private LinearLayout loadingLayout;
    private SyncedWatchContract callback;

    public SyncedWatchViewHolder(View itemView, SyncedWatchContract callback) {
        super(itemView);
        deviceModelName = itemView.findViewById(R.id.model_name_text_view);
        onOffText = itemView.findViewById(R.id.on_off_text_view);
        twiningSwitch = itemView.findViewById(R.id.twining_switch);
        deactivateButton = itemView.findViewById(R.id.button_deactivate);
        loadingLayout = itemView.findViewById(R.id.loading_layout);
        this.callback = callback;
    }

    /**
     * Called on each bind; the listeners are replaced each time, so they capture the position
     * passed to the latest bind.
     */
    public void setContents(SyncedWatch syncedWatch, int position) {

        deviceModelName.setText(syncedWatch.getSecondaryDeviceModelName());
        twiningSwitch.setChecked(syncedWatch.isTwinningRelationChecked());
        onOffText.setText(syncedWatch.getTwiningRelationStatus());
        twiningSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.setVisibility(View.VISIBLE);
                // A Switch toggles before its click listener runs, so isChecked gives the
                // requested new state, e.g. true right after turning it on.
                callback.updateStatus(position, twiningSwitch.isChecked(), loadingLayout);
            }
        });

        deactivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.setVisibility(View.VISIBLE);
                callback.removeFromSyncedWatchList(position, loadingLayout);
            }
        });
    }
}
