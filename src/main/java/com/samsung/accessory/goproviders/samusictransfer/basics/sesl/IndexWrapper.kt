/*
 * Joins the index characters with no separator, so ["A", "B"] becomes "AB".
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.sesl

/**
 * @see androidx.indexscroll.widget.SeslIndexScrollView
 */

internal fun Array<String>.toStr(): String {
    return joinToString(separator = "")
}
