/*
 * Holds observers of type T for subclasses to notify; the copy-on-write list lets them iterate
 * while others add or remove.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics

import java.util.concurrent.CopyOnWriteArrayList

abstract class AbstractObservers<T> {
    protected val observer: MutableList<T> = CopyOnWriteArrayList()

    fun add(element: T) {
        observer.add(element)
    }

    fun remove(element: T) {
        observer.remove(element)
    }

    fun clear() {
        observer.clear()
    }
}
