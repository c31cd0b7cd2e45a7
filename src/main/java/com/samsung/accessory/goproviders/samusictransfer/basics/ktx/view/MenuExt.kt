/*
 * Reports whether a menu holds an item for any of the given ids; any thrown exception yields
 * false.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view

import android.view.Menu
import androidx.annotation.IdRes

fun Menu.hasMenu(@IdRes vararg ids: Int): Boolean {
    return try {
        ids.any {
            findItem(it) != null
        }
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
        false
    }
    catch (th: Throwable) {
        false
    }
}
