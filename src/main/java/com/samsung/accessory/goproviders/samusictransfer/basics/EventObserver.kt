/*
 * Passes the value from getContentIfNotHandled to the callback, skipping null events and null
 * content.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let { value ->
            onEventUnhandledContent(value)
        }
    }
}
