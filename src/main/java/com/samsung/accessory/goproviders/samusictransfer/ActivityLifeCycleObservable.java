/*
 * Lets listeners be added to and removed from a source of activity lifecycle callbacks.
 */
package com.samsung.accessory.goproviders.samusictransfer;

public interface ActivityLifeCycleObservable {
    void addActivityLifeCycleCallbacks(ActivityLifeCycleCallbacks activityLifeCycle);
    void removeActivityLifeCycleCallbacks(ActivityLifeCycleCallbacks activityLifeCycle);
}
