/*
 * Abstract base that overrides every callback with an empty body; since the interface already
 * supplies empty defaults, subclasses extend it just to override the stages they care about.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

abstract class ActivityLifeCycleCallbacksAdapter : ActivityLifeCycleCallbacks {
    override fun onActivityCreated(activity: FragmentActivity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: FragmentActivity) {}

    override fun onActivityResumed(activity: FragmentActivity) {}

    override fun onActivityPaused(activity: FragmentActivity) {}

    override fun onActivityStopped(activity: FragmentActivity) {}

    override fun onActivitySaveInstanceState(activity: FragmentActivity, outState: Bundle?) {}

    override fun onActivityDestroyed(activity: FragmentActivity) {}
}
