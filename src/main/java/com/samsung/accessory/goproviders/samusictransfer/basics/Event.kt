package com.samsung.accessory.goproviders.samusictransfer.basics

/**
 * A value sent once through LiveData: getContentIfNotHandled hands it out a single time, so a
 * re-observed LiveData does not repeat the event.
 */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
