/*
 * Adds Activity helpers for checking multi-window mode, finding the action-mode bar in the
 * window's decor view, and dismissing the soft keyboard.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.app

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.ActionBarContextView
import com.samsung.accessory.goproviders.R

val Activity.isMultiWindowMode: Boolean get() {
    // The && short-circuits, so devices below API 24 return false without calling
    // isInMultiWindowMode, which was added in that level.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode
}


val Activity.actionBarContextView: ActionBarContextView? get() {
    // Returns null when the decor view holds no view with this id, for example when no action mode
    // has shown the bar.
    return window.decorView.findViewById(R.id.action_mode_bar)
}

fun Activity.hideKeyboardAndCursor() {
    val inputMethodManager =
        this.getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager

    val rootView = this.findViewById<View>(android.R.id.content)
    inputMethodManager.hideSoftInputFromWindow(rootView.windowToken, 0)
    // After hiding the keyboard, the content root is asked to take focus so the previously focused
    // field can give up its cursor.
    rootView.requestFocus()
}
