/*
 * Interface for anything that can start an AppCompat action mode from a callback and return that
 * mode or null.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.list.edit

import androidx.appcompat.view.ActionMode

interface SupportActionModeInvoker {
    fun startSupportActionMode(callback: ActionMode.Callback?): ActionMode?
}
