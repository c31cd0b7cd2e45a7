/*
 * Declares a contract for objects that let callers register and unregister listeners receiving
 * key-down and key-up events with their key codes.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget

import android.view.KeyEvent

interface OnKeyObservable {
    fun addOnKeyListener(l: OnKeyListener)
    fun removeOnKeyListener(l: OnKeyListener)

    interface OnKeyListener {
        fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
        fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean
    }
}
