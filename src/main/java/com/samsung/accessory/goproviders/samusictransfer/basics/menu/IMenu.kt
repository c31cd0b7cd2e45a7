/*
 * Contract for one menu contributor that MenuBuilder drives. hasMenu defaults to accepting every
 * menu, and create is a no-op by default, so implementers must supply only prepare and selection
 * handling.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

interface IMenu {
    fun hasMenu(menu: Menu): Boolean {
        return true
    }

    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {}
    fun onPrepareOptionsMenu(menu: Menu)
    fun onOptionsItemSelected(item: MenuItem): Boolean
}
