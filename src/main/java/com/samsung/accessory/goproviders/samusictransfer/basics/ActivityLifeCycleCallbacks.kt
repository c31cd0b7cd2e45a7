/*
 * Lifecycle hooks for a FragmentActivity, one for each stage; every method has an empty default
 * body, so an implementer overrides only the stages it needs.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

interface ActivityLifeCycleCallbacks {
    fun onActivityCreated(activity: FragmentActivity, savedInstanceState: Bundle?) {
    }

    fun onActivityStarted(activity: FragmentActivity) {
    }

    fun onActivityResumed(activity: FragmentActivity) {
    }

    fun onActivityPaused(activity: FragmentActivity) {
    }

    fun onActivityStopped(activity: FragmentActivity) {
    }

    /**
     * outState is nullable, so implementations must handle null.
     */
    fun onActivitySaveInstanceState(activity: FragmentActivity, outState: Bundle?) {
    }

    fun onActivityDestroyed(activity: FragmentActivity) {
    }
}
