/*
 * Contract for starting and finishing an action mode on demand.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.list.edit

interface ActionModeController {
    fun startActionMode()
    fun finishActionMode()
}
