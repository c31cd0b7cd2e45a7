package com.samsung.android.gearoplugin.activity.numbersync.fragment;

/**
 * The synced watch list opened from the mobile plan page (ProfileInfoActivity). It is the number
 * sync watch list under its own name, so that the screens after it (FailedScreenFragment) can tell
 * where the user came from.
 */
public class MobilePlanSyncedWatchListFragment extends SyncedWatchListFragment {
}
