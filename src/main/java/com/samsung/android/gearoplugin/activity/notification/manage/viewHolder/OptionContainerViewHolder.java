/*
 * Holds the views of the option row at the top of the notification list. They are looked up once
 * when the holder is built, so binding code can reach the sync-with-watch container, the all-apps
 * switch item and that item's inner switch container through getters.
 */
package com.samsung.android.gearoplugin.activity.notification.manage.viewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;

public class OptionContainerViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout syncWithWatchContainer;
    private SettingSingleTextWithSwitchItem allSwitchItem;
    private View allSwitchContainer;

    public OptionContainerViewHolder(View itemView) {
        super(itemView);
        syncWithWatchContainer = itemView.findViewById(R.id.sync_with_watch_container);
        allSwitchItem = itemView.findViewById(R.id.all_switch_item);
        // Searched inside allSwitchItem rather than itemView, so all_switch_item must exist in the
        // layout or this call fails.
        allSwitchContainer = allSwitchItem.findViewById(R.id.switch_container);
    }

    public RelativeLayout getSyncWithWatchContainer() {
        return syncWithWatchContainer;
    }

    public SettingSingleTextWithSwitchItem getAllSwitchItem() {
        return allSwitchItem;
    }

    public View getAllSwitchContainer() {
        return allSwitchContainer;
    }
}
