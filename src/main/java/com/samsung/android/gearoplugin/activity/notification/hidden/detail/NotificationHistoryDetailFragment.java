/*
 * Shows the notification history of one app package for one user, both read from the host
 * activity's intent extras in onCreate. onCreateView inflates the list, sets the title from the
 * app's label, and asks a lazily built view model to load that package's histories. onStart then
 * observes the view model's live data and passes each non-empty result to a recycler view adapter.
 * The order matters: onCreate must set context and packageName before onCreateView uses them, and
 * the load result only reaches the screen through the observer added in onStart.
 */
package com.samsung.android.gearoplugin.activity.notification.hidden.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.notification.hidden.NotificationHistoryAdapter;
import com.samsung.android.gearoplugin.activity.notification.hidden.NotificationHistoryViewModel;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class NotificationHistoryDetailFragment extends BaseFragment {
    private Context context;
    private Activity parentActivity;
    private int userId;
    private String packageName;
    private NotificationHistoryAdapter notificationHistoryAdapter;
    private RecyclerView notificationHistoryRecyclerView;
    private NotificationHistoryViewModel notificationHistoryViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resets a static flag shared through HMSecondFragmentActivity, and does it before the
        // base fragment's onCreate runs.
        HMSecondFragmentActivity.isReadLocally = false;
        super.onCreate(savedInstanceState);
        context = getActivity();
        parentActivity = (Activity) context;

        if (getActivity()!=null) {
            final Intent intent = getActivity().getIntent();
            if (intent!=null) {
                // If the extras are missing, userId stays 0 and packageName stays null, and those
                // values are still passed to getAppLabel and to the history load.
                userId = intent.getIntExtra("userId", 0);
                packageName = intent.getStringExtra("packageName");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_fragment_history, container, false);

        String title = NotificationUtil.getAppLabel(context, packageName);

        parentActivity.setTitle(title);
        initActionBar(title);

        initUi(view);

        // Starts the load here, but the data only shows once onStart, which runs after
        // onCreateView, has registered the observer.
        getViewModel().loadAllHistoriesByPackage(userId, packageName);
        return view;
    }

    private void initUi(View view){
        notificationHistoryRecyclerView = view.findViewById(R.id.notification_history_list_view);

        notificationHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        notificationHistoryRecyclerView.seslSetGoToTopEnabled(true, false);
    }

    /**
     * Builds the view model on first use and reuses it afterwards. ViewModelProviders scopes it to
     * this fragment, and it gets its host manager and current device ID before any load is
     * requested.
     */
    private NotificationHistoryViewModel getViewModel(){
        if(notificationHistoryViewModel == null){
            notificationHistoryViewModel = ViewModelProviders.of(this).get(NotificationHistoryViewModel.class);
            notificationHistoryViewModel.setNSHostManagerInterface(NSHostManager.getInstance());
            notificationHistoryViewModel.setDeviceId(HostManagerUtils.getCurrentDeviceID(context));
        }
        return notificationHistoryViewModel;
    }

    @Override
    public void onStart() {
        super.onStart();
        showAppList();
    }


    private void showAppList(){
        NotificationHistoryDetailFragment currentFragment = this;
        // Observers held by this fragment are removed before observing in onStart, since each call
        // builds a new lambda and LiveData drops a repeat registration of the same observer only.
        getViewModel().getNotificationHistoryByPackageData().removeObservers(currentFragment);
        getViewModel().getNotificationHistoryByPackageData().observe(currentFragment, (notificationHistoryItems) -> {
            // Null or empty results are ignored, so the list keeps its previous items rather than
            // being cleared.
            if(notificationHistoryItems!=null && notificationHistoryItems.size()>0) {
                setNotificationHistoryData(notificationHistoryItems);
            }

        });
    }

    /**
     * The first non-empty result creates the adapter and attaches it. Later results replace the
     * adapter's items and redraw the whole list. If the recycler view is still null on the first
     * call, the adapter is created but never attached, and later calls only update it.
     */
    private void setNotificationHistoryData(ArrayList<NotificationHistory> notificationHistoryItems) {
        if (notificationHistoryAdapter == null) {
            notificationHistoryAdapter = new NotificationHistoryAdapter(context, notificationHistoryItems);
            if (notificationHistoryRecyclerView != null) {
                notificationHistoryRecyclerView.setAdapter(notificationHistoryAdapter);
            }
        } else {
            notificationHistoryAdapter.setItems(notificationHistoryItems);
            notificationHistoryAdapter.notifyDataSetChanged();
        }

    }

}
