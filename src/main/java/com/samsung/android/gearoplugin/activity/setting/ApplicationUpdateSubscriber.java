/*
 * Keeps one flag saying whether an update is pending for this app or for the package named by
 * getTuhmPackageName, and passes every change to registered listeners. A single instance is shared
 * through getInstance. init registers a receiver for the update-available broadcast on Samsung
 * devices and also reads the flag from the given intent. Each broadcast recomputes the flag
 * through setGMUpdateExist and then calls onChanged, which calls every subscriber in turn. destroy
 * unregisters the receiver, and isExistGMUpdate reads the current flag.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ApplicationUpdateSubscriber implements IApplicationUpdateListener {
    private static final String TAG = ApplicationUpdateSubscriber.class.getSimpleName();
    /**
     * Created on the first subscribe call. Until then it is null, which unsubscribe and onChanged
     * both check for.
     */
    private List<IApplicationUpdateListener> mListeners;
    /**
     * Written by setGMUpdateExist from both init and the receiver. It stays false until an intent
     * carrying the app-list extra names one of the two packages.
     */
    private boolean existGMUpdate = false;

    /**
     * The JVM loads Holder on the first getInstance call, so the instance is created lazily and
     * exactly once without locking.
     */
    private static class Holder {
        private static ApplicationUpdateSubscriber instance = new ApplicationUpdateSubscriber();
    }

    private ApplicationUpdateSubscriber() {
    }

    /**
     * Runs for each update-available broadcast. It recomputes the flag and then notifies all
     * listeners, even when the value has not changed.
     */
    private final BroadcastReceiver mApplicationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mApplicationUpdateReceiver :: onReceive");
            setGMUpdateExist(intent);
            ApplicationUpdateSubscriber.getInstance().onChanged(existGMUpdate);
        }
    };

    public static ApplicationUpdateSubscriber getInstance() {
        return Holder.instance;
    }

    public void subscribe(IApplicationUpdateListener listener) {
        Log.d(TAG, "subscribe [" + listener + "]");

        if (mListeners == null) {
            mListeners = new LinkedList<IApplicationUpdateListener>();
        }

        // Null listeners and listeners already in the list are skipped, so subscribing twice still
        // gives one callback per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            Log.d(TAG, "subscribed !");
        }
    }

    public void unsubscribe(IApplicationUpdateListener listener) {
        Log.d(TAG, "unsubscribe [" + listener + "]");

        if (mListeners == null) {
            return;
        }

        if (listener != null) {
            mListeners.remove(listener);
            Log.d(TAG, "unsubscribed !");
        }
    }

    @Override
    public void onChanged(boolean update) {
        Log.d(TAG, "onChanged [" + update + "]");
        if (mListeners != null) {
            // Listeners are called in the order they subscribed, because a LinkedList keeps
            // insertion order.
            for (IApplicationUpdateListener l: mListeners) {
                l.onChanged(update);
            }
        }
    }

    public void init(Context context, Intent intent) {
        Log.d(TAG, "init");
        if (SharedCommonUtils.isSamsungDevice()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.samsung.uhm.action.UPDATE_AVAILABLE");
            // The permission argument means only senders holding that permission can deliver this
            // broadcast.
            context.registerReceiver(mApplicationUpdateReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        } else {
            Log.d(TAG, "init, not neary");
        }
        // Runs on every device, so a non-Samsung phone still gets the flag from the launch intent
        // but never gets later broadcasts.
        setGMUpdateExist(intent);
    }

    public void destroy(Context context) {
        Log.d(TAG, "destroy");
        if (SharedCommonUtils.isSamsungDevice()) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when destroy runs without init. Any such exception is
            // swallowed here.
            try {
                context.unregisterReceiver(mApplicationUpdateReceiver);
            } catch (Exception e) {
            }
        }
    }

    public boolean isExistGMUpdate() {
        Log.d(TAG, "isExistGMUpdate [" + existGMUpdate + "]");
        return existGMUpdate;
    }

    public void setGMUpdateExist(Intent intent) {
        Log.e(TAG, "setGMUpdateExist, intent [" + intent + "]");
        if (intent == null) {
            return;
        }
        boolean hasExtra = intent.hasExtra("updateAvailableForApps");
        if (hasExtra) {
            // The flag is reset first so that a new list can clear an earlier true. For example, a
            // list naming only other packages gives false, and so does a null array.
            existGMUpdate = false;
            String[] updateApps = intent.getStringArrayExtra("updateAvailableForApps");
            if (updateApps != null) {
                for (String app : updateApps) {
                    if (app.equalsIgnoreCase(HostManagerApplication.getAppContext().getPackageName()) ||
                            app.equalsIgnoreCase(HostManagerApplication.getTuhmPackageName())) {
                        existGMUpdate = true;
                        break;
                    }
                }
            }
            Log.d(TAG, "setGMUpdateExist, existGMUpdate [" + existGMUpdate + "]" +
                    ", updateApps [" + Arrays.toString(updateApps) + "]");
        } else {
            // Without the extra, the previous value is kept unchanged.
            Log.e(TAG, "setGMUpdateExist, there is no Extra related GM update");
        }
    }
}
