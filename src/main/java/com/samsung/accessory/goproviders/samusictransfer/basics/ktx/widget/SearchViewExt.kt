/*
 * Adds IME option flags to a SearchView by bitwise OR, keeping any flags already set.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.widget

import androidx.annotation.UiThread
import androidx.appcompat.widget.SearchView

@UiThread
fun SearchView.addImeOptions(vararg options: Int) {
    var imeOptions = this.imeOptions

    options.forEach {
        imeOptions = imeOptions or it
    }

    this.imeOptions = imeOptions
}
