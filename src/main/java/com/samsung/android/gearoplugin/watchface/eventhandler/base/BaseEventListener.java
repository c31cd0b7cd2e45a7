/*
 * Empty marker type that listener interfaces extend, so BaseEventHandler can store any of them.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler.base;

public interface BaseEventListener {
}
