/*
 * Turns one broadcast action into a LiveData stream. A single app-wide instance registers a
 * receiver for that action while it has active observers, and emits a new Event each time the
 * broadcast arrives. Registration happens in onActive and removal in onInactive, so the receiver
 * is held only while some observer is active.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.LiveData

import com.samsung.accessory.goproviders.samusictransfer.basics.Event

class CoolDownEventLiveData private constructor(val context: Context) : LiveData<Event<Unit>>() {

    companion object {
        @Volatile
        private var instance: CoolDownEventLiveData? = null

        /**
         * Uses double-checked locking: the volatile read skips the lock once the instance is set.
         * Only the first caller's context is kept, and later contexts are ignored.
         */
        fun get(context: Context): CoolDownEventLiveData {
            return instance ?: synchronized(this) {
                instance ?: CoolDownEventLiveData(context).also {
                    instance = it
                }
            }
        }
    }

    private val coolDownIntentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each broadcast sets a fresh Event, so observers get a dispatch even when the same
            // broadcast repeats.
            value = Event(Unit)
        }
    }

    override fun onActive() {
        context.registerReceiver(coolDownIntentReceiver, IntentFilter().apply {
            addAction("com.samsung.android.companionapps.musictransfer.action.cool_down_dialog")
        })
    }

    override fun onInactive() {
        context.unregisterReceiver(coolDownIntentReceiver)
    }
}
