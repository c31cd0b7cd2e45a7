/*
 * Callbacks a synced-watch row uses to request a status change or its removal, handing over its
 * loading overlay.
 */
package com.samsung.android.gearoplugin.activity.numbersync.custom.syncedwatch;

import android.widget.LinearLayout;

public interface SyncedWatchContract {
    void updateStatus(int position, Boolean twinningStatus,LinearLayout loadingLayout);
    void removeFromSyncedWatchList(int position,LinearLayout loadingLayout);
}
