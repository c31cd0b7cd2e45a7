/*
 * Registration contract for lifecycle callbacks; removal accepts null, so callers need no null
 * check.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics

interface ActivityLifeCycleObservable {
    fun addActivityLifeCycleCallbacks(callbacks: ActivityLifeCycleCallbacks)
    fun removeActivityLifeCycleCallbacks(callbacks: ActivityLifeCycleCallbacks?)
}
