/*
 * Extension properties and functions that expose the RecyclerView's sesl methods under shorter
 * names. The three stored-flag properties at the end save the value in a view tag and then forward
 * it. Their getters therefore return what was last set through them, or a default when nothing
 * was.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.sesl

import androidx.recyclerview.widget.RecyclerView
import com.samsung.accessory.goproviders.R

import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiRecyclerView

var RecyclerView.isFastScrollEnabled: Boolean
    get() = seslIsFastScrollerEnabled()
    set(enabled) = seslSetFastScrollerEnabled(enabled)

/**
 * Without this JvmName, the function would share its JVM signature with the setter of the
 * goToTopEnabled property below.
 */
@JvmName("setGoToTopEnabledBySesl")
fun RecyclerView.setGoToTopEnabled(enabled: Boolean) = seslSetGoToTopEnabled(enabled)

var RecyclerView.goToTopBottomPadding: Int
    get() = seslGetGoToTopBottomPadding()
    set(padding) = seslSetGoToTopBottomPadding(padding)

fun RecyclerView.enableMultiSelectionByPen() {
    // Throws ClassCastException unless the receiver is a OneUiRecyclerView.
    seslSetOnMultiSelectedListener(MultiSelectedListenerWrapper((this as OneUiRecyclerView)))
}

fun RecyclerView.enableMultiSelectionByDrag() {
    seslSetLongPressMultiSelectionListener(LongPressMultiSelectionListener())
}

fun RecyclerView.startLongPressMultiSelection() = seslStartLongPressMultiSelection()

@JvmName("setFillBottomEnabledBySesl")
fun RecyclerView.setFillBottomEnabled(enabled: Boolean) = seslSetFillBottomEnabled(enabled)

@JvmName("setFillBottomColorBySesl")
fun RecyclerView.setFillBottomColor(color: Int) = seslSetFillBottomColor(color)

var RecyclerView.goToTopEnabled: Boolean
    get() = getTag(R.id.sesl_go_to_top_enabled) as? Boolean ?: false
    set(enabled) {
        setTag(R.id.sesl_go_to_top_enabled, enabled)
        setGoToTopEnabled(enabled)
    }

var RecyclerView.fillBottomEnabled: Boolean
    get() = getTag(R.id.sesl_fill_bottom_enabled) as? Boolean ?: false
    set(enabled) {
        setTag(R.id.sesl_fill_bottom_enabled, enabled)
        setFillBottomEnabled(enabled)
    }

var RecyclerView.fillBottomColor: Int
    get() = getTag(R.id.sesl_fill_bottom_color) as? Int ?: -1
    set(color) {
        setTag(R.id.sesl_fill_bottom_color, color)
        setFillBottomColor(color)
    }
