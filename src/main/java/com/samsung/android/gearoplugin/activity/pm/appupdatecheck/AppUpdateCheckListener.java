/*
 * Keeps one process-wide list of update-check listeners and passes each check's outcome to them.
 * GetUpdateAppListForSamsung calls notifyAllListener with true or false, and every registered
 * listener's onDataChanged runs on the main thread half a second later.
 */
package com.samsung.android.gearoplugin.activity.pm.appupdatecheck;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AppUpdateCheckListener {
    private ArrayList<UpdateCheckListener> mUpdateCheckListeners = new ArrayList();

    /**
     * The holder class builds the single instance once, when getInstance first uses it.
     */
    private static class SingleTonHolder {
        public static final AppUpdateCheckListener INSTANCE = new AppUpdateCheckListener();

        private SingleTonHolder() {
        }
    }

    private AppUpdateCheckListener() {
    }

    public static AppUpdateCheckListener getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * There is no duplicate check, so a listener added twice is called twice per notification.
     */
    public void setUpdateCheckListener(UpdateCheckListener UpdateCheckListener) {
        if (this.mUpdateCheckListeners == null) {
            this.mUpdateCheckListeners = new ArrayList();
        }
        this.mUpdateCheckListeners.add(UpdateCheckListener);
    }

    public void notifyAllListener(final boolean result) {
        // Posting to the main looper moves the callbacks onto the main thread, whatever thread
        // calls this, and delays them by 500 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (AppUpdateCheckListener.this.mUpdateCheckListeners != null) {
                    // Looping over a copy lets a listener remove itself inside onDataChanged
                    // without disturbing the loop.
                    ArrayList<UpdateCheckListener> listeners = new ArrayList<UpdateCheckListener>(AppUpdateCheckListener.this.mUpdateCheckListeners);
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onDataChanged(result);
                    }
                }
            }
        }, 500);
    }

    public void removeUpdateListener(UpdateCheckListener UpdateCheckListener) {
        if (this.mUpdateCheckListeners != null) {
            this.mUpdateCheckListeners.remove(UpdateCheckListener);
        }
    }
}
