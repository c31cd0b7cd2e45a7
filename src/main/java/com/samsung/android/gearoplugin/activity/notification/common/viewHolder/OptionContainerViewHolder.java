/*
 * Holds one option row for a RecyclerView. The sync-with-watch container and the MainSwitch under
 * the all_switch_item id are looked up once, when the holder is built. Binding code then reaches
 * them through the two getters without further view lookups.
 */
package com.samsung.android.gearoplugin.activity.notification.common.viewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.common.view.MainSwitch;

public class OptionContainerViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout syncWithWatchContainer;
    private MainSwitch allSwitchItem;

    public OptionContainerViewHolder(View optionContainerView) {
        super(optionContainerView);

        // findViewById returns null when the inflated layout lacks the id. The casts expect these
        // ids to be a RelativeLayout and a MainSwitch; any other view type throws
        // ClassCastException here.
        syncWithWatchContainer = (RelativeLayout) optionContainerView.findViewById(R.id.sync_with_watch_container);
        allSwitchItem = (MainSwitch) optionContainerView.findViewById(R.id.all_switch_item);
    }

    public RelativeLayout getSyncWithWatchContainer() {
        return syncWithWatchContainer;
    }

    public MainSwitch getAllSwitchItem() {
        return allSwitchItem;
    }
}
