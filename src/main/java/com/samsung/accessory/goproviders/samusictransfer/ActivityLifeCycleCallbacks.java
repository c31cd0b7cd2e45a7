package com.samsung.accessory.goproviders.samusictransfer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lifecycle events of one activity, handed by an ActivityLifeCycleObservable to its registered callbacks.
 */
public interface ActivityLifeCycleCallbacks {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}
