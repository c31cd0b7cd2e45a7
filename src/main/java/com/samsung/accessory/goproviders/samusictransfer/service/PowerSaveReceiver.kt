/*
 * Listens for broadcasts and, when the action matches UPSMODE_OFF, cancels pending file sends
 * through TransferManager and then broadcasts "samusictransfer_FINISHED". Every other action is
 * ignored apart from the debug log, which is written only in DEV builds or at log level 3 and
 * below.
 */
package com.samsung.accessory.goproviders.samusictransfer.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager
import com.samsung.android.hostmanager.broadcast.BroadcastHelper

class PowerSaveReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "PowerSaveReceiver"

        private const val UPSMODE_OFF = "com.samsung.android.gearoplugin.wearable.upsmode"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (DEV || appLogLevel <= 3) {
            Log.d(Logger.buildTag(TAG), "onReceive() action=$action".prependIndent(0))
        }
        if (action == UPSMODE_OFF) {
            TransferManager.cancelSendFiles(context)
            // The finished broadcast carries no extras. It is sent whether or not any transfer was
            // in progress.
            BroadcastHelper.sendBroadcast(context, Intent("samusictransfer_FINISHED"))
        }
    }
}
