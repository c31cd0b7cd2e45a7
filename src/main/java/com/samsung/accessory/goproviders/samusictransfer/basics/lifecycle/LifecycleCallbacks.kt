/*
 * Declares the fragment lifecycle hooks an observer can receive, each with an empty default body
 * so an implementer overrides only the stages it needs; every hook gets the fragment that raised
 * it, and onViewCreated also reports whether a cached view was used.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.lifecycle

import android.os.Bundle
import androidx.fragment.app.Fragment

interface LifecycleCallbacks {
    fun onCreated(fragment: Fragment, savedInstanceState: Bundle?) {}
    fun onViewCreated(fragment: Fragment, savedInstanceState: Bundle?, isCached: Boolean) {}
    fun onActivityCreated(fragment: Fragment, savedInstanceState: Bundle?) {}
    fun onStarted(fragment: Fragment) {}
    fun onResumed(fragment: Fragment) {}
    fun onPaused(fragment: Fragment) {}
    fun onStopped(fragment: Fragment) {}
    fun onViewDestroyed(fragment: Fragment) {}
    fun onDestroyed(fragment: Fragment) {}
    fun onSaveInstanceState(fragment: Fragment, outState: Bundle) {}
    fun setUserVisibleHint(fragment: Fragment, isVisibleToUser: Boolean) {}
}
