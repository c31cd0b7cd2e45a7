/*
 * Shows an alert dialog fragment for each of five local broadcast actions, builds it from the
 * intent's extras and tags it with the action string. It registers with LocalBroadcastManager only
 * when it receives onActivityCreated and unregisters on onActivityDestroyed. It has to be added as
 * lifecycle callbacks to a host, such as through BaseActivity.addActivityLifeCycleCallbacks,
 * before that host's creation is finished.
 */
package com.samsung.accessory.goproviders.samusictransfer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.samusictransfer.dialog.AlertDialogFragment;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

public class GearMessageReceiver extends BroadcastReceiver implements ActivityLifeCycleCallbacks {
    private static final String TAG = GearMessageReceiver.class.getSimpleName();
    /**
     * Supplies the fragment manager for the dialogs; the registration calls use the activity
     * passed to each lifecycle callback instead.
     */
    private final FragmentActivity mActivity;

    public GearMessageReceiver(FragmentActivity act) {
        mActivity = act;
    }

    private static final IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.accessory.goproviders.samusictransfer.action_show_low_memory_auto_dialog");
        filter.addAction("com.samsung.accessory.goproviders.samusictransfer.action_show_low_memory_manual_dialog");
        filter.addAction("com.samsung.accessory.goproviders.samusictransfer.action_show_failed_dialog");
        filter.addAction("com.samsung.accessory.goproviders.samusictransfer.action_duplicate_track_dialog");
        filter.addAction("com.samsung.accessory.goproviders.samusictransfer.action_auto_transfer_dialog");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        String action = intent.getAction();
        iLog.d(TAG, "onReceive action: " + action);
        // A null action is ignored. Other actions show at most one dialog per tag, but the
        // duplicate-track action is exempt, so each of its broadcasts adds another dialog even if
        // one is already open.
        if (action != null && (fm.findFragmentByTag(action) == null
                || action.equals("com.samsung.accessory.goproviders.samusictransfer.action_duplicate_track_dialog"))) {
            // After state is saved, show() would throw, so the fragment is added through a commit
            // that allows state loss; that dialog can be lost if the activity is later restored.
            if (fm.isStateSaved()) {
                fm.beginTransaction().add(AlertDialogFragment.newInstance(intent.getExtras()), action)
                        .commitAllowingStateLoss();
            } else {
                AlertDialogFragment.newInstance(intent.getExtras()).show(fm, action);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        iLog.d(TAG, "onActivityCreated");
        // Uses the application context's broadcast manager, which is the same instance that
        // onActivityDestroyed unregisters from.
        LocalBroadcastManager.getInstance(activity.getApplicationContext())
                .registerReceiver(this, getIntentFilter());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        iLog.d(TAG, "onActivityDestroyed");
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(this);
    }
}
