/*
 * Shows the notification history for the current watch device as a list, with a wear-status banner
 * and a menu to order the list by time or by app. A lazily created NotificationHistoryViewModel,
 * given the host manager and device ID on first use, loads the records and the wear status.
 * onCreateView triggers both loads, and onStart attaches the observer that passes results to
 * setNotificationHistoryData. That method sorts by package in the apps mode and either creates the
 * adapter or swaps its list. Tapping a row opens NotificationHistoryDetailFragment with the
 * record's user ID and package name.
 */
package com.samsung.android.gearoplugin.activity.notification.hidden;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.notification.common.widget.DividerAppListItemDecorator;
import com.samsung.android.gearoplugin.activity.notification.hidden.detail.NotificationHistoryDetailFragment;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationHistoryFragment extends BaseFragment {
    /**
     * Values for mode, compared only with ==.
     */
    public static int MODE_SORT_BY_EVENT_TIME = 0;
    public static int MODE_SORT_BY_APPS = 1;

    /**
     * Implemented by the lambda in setNotificationHistoryData to open the detail screen.
     */
    public interface AdapterListener {
        void onClicked(final NotificationHistory historyItem);
    }

    /**
     * Read by setNotificationHistoryData and setMenuVisible; a re-created fragment starts again in
     * event-time mode.
     */
    private int mode = MODE_SORT_BY_EVENT_TIME;

    private NotificationHistoryViewModel notificationHistoryViewModel;
    private NotificationHistoryAdapter notificationHistoryAdapter;
    private RecyclerView notificationHistoryRecyclerView;

    private Context context;
    private Activity parentActivity;

    private TextView wearStatusTextView;
    private MenuItem byApp;
    private MenuItem allApps;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HMSecondFragmentActivity.isReadLocally = false;
        super.onCreate(savedInstanceState);
        context = getActivity();
        parentActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notification_fragment_history, container, false);

        parentActivity.setTitle(context.getString(R.string.notification_history));
        initActionBar(getString(R.string.notification_history));
        initUi(v);
        // Both loads post to LiveData; the history list reaches the screen once onStart attaches
        // its observer, which LiveData then gives the latest posted value.
        getViewModel().loadWatchWearStatus();
        getViewModel().loadHistories();
        setHasOptionsMenu(true);
        return v;
    }

    private void initUi(View v) {
        wearStatusTextView = v.findViewById(R.id.notification_history_wear_status);
        wearStatusTextView.setVisibility(View.VISIBLE);

        // Observed with the fragment as owner; a null value leaves the banner unchanged, white
        // text means worn and red means not worn.
        getViewModel().getWatchWearStatus().observe(this, connected -> {
            if(connected != null) {
                wearStatusTextView.setText("Wear status: " + connected.toString());
                if (connected) {
                    wearStatusTextView.setTextColor(Color.WHITE);
                } else {
                    wearStatusTextView.setTextColor(Color.RED);
                }
            }
        });

        notificationHistoryRecyclerView = v.findViewById(R.id.notification_history_list_view);
        notificationHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        notificationHistoryRecyclerView.seslSetGoToTopEnabled(true, false);

        notificationHistoryRecyclerView.addItemDecoration(new DividerAppListItemDecorator(context));

    }

    /**
     * Creates the ViewModel on first call and sets the host manager and device ID before any load,
     * so every load must go through this method.
     */
    private NotificationHistoryViewModel getViewModel() {
        if (notificationHistoryViewModel == null) {
            notificationHistoryViewModel = ViewModelProviders.of(this).get(NotificationHistoryViewModel.class);
            notificationHistoryViewModel.setNSHostManagerInterface(NSHostManager.getInstance());
            notificationHistoryViewModel.setDeviceId(HostManagerUtils.getCurrentDeviceID(context));
        }
        return notificationHistoryViewModel;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_notification_history, menu);
        byApp = menu.findItem(R.id.action_sort_by_apps);
        allApps = menu.findItem(R.id.action_sort_by_event_time);
        // The items may be set only now, after the first loads, so visibility is applied here as
        // well.
        setMenuVisible();
    }

    /**
     * The records load newest first; in the apps mode setNotificationHistoryData then orders them
     * by package.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort_by_event_time) {
            mode = MODE_SORT_BY_EVENT_TIME;
        } else if (item.getItemId() == R.id.action_sort_by_apps) {
            mode = MODE_SORT_BY_APPS;
        }
        // Reloads instead of re-sorting the shown list, so leaving the apps mode brings back the
        // load order.
        getViewModel().loadHistories();
        setMenuVisible();
        return super.onOptionsItemSelected(item);
    }

    private void setMenuVisible() {
        // The menu items are null until onCreateOptionsMenu runs, so earlier calls do nothing.
        if (byApp != null && allApps != null) {
            // Only the option for the mode not in use is shown: event-time mode shows by-apps, and
            // the other way round.
            byApp.setVisible(mode == MODE_SORT_BY_EVENT_TIME);
            allApps.setVisible(mode == MODE_SORT_BY_APPS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showAppList();
    }


    /**
     * The first result creates the adapter and its click handler; later results only
     * replace its list.
     */
    private void setNotificationHistoryData(@NonNull ArrayList<NotificationHistory> notificationHistories) {
        if (mode == MODE_SORT_BY_APPS) {
            // Sorts in place the same list object the LiveData holds; the sort is stable, so
            // packages b, a, b become a, b, b with the two b records in their loaded order.
            Collections.sort(notificationHistories, (a, b) -> a.getPackageName().compareTo(b.getPackageName()));
        }
        if (notificationHistoryAdapter == null) {
            notificationHistoryAdapter = new NotificationHistoryAdapter(context, notificationHistories);
            notificationHistoryAdapter.setListener(history -> {
                // The record's user ID and package name go to the detail screen under the keys
                // "userId" and "packageName".
                Intent intent = Navigator.getSecondLvlIntent(context, NotificationHistoryDetailFragment.class, null);
                intent.putExtra("userId", history.getUserId());
                intent.putExtra("packageName", history.getPackageName());
                startActivity(intent);
            });
            if (notificationHistoryRecyclerView != null) {
                notificationHistoryRecyclerView.setAdapter(notificationHistoryAdapter);
            }

        } else {
            notificationHistoryAdapter.setItems(notificationHistories);
            // A full refresh, since the new list can differ in any row.
            notificationHistoryAdapter.notifyDataSetChanged();
        }
    }

    private void showAppList() {
        // Observed on every onStart with the fragment as owner, so the previous observer is
        // removed first.
        getViewModel().getNotificationHistoryData().removeObservers(NotificationHistoryFragment.this);
        getViewModel().getNotificationHistoryData().observe(NotificationHistoryFragment.this, notificationHistories -> {
            // Null results are ignored; an empty history clears the rows shown.
            if (notificationHistories != null) {
                setNotificationHistoryData(notificationHistories);
            }
        });
    }


}
