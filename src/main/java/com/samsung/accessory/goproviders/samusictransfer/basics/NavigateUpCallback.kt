/*
 * Declares one callback, onSupportNavigateUp, returning a Boolean result.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics

interface NavigateUpCallback {
    fun onSupportNavigateUp(): Boolean
}
