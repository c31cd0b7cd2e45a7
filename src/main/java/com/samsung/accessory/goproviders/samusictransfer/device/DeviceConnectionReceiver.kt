/*
 * Listens for wearable connection broadcasts and runs a registered callback when the watch counts
 * as disconnected. If no callback is set, `onReceive` returns without acting on any action. The
 * disconnect action runs the callback at once. A connection-updated broadcast whose extra equals
 * `DISCONNECTED` first queries the device provider. The callback then runs only if no supported
 * model is still Bluetooth-connected. The callback is set either as a lambda or through the
 * listener interface, and passing null turns it off.
 */
package com.samsung.accessory.goproviders.samusictransfer.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent

class DeviceConnectionReceiver : BroadcastReceiver() {
  companion object {
    private const val TAG = "DeviceConnectionReceiver"
    const val ACTION_CONNECTION_UPDATED = "com.samsung.android.uhm.db.CONNECTION_UPDATED"
    const val ACTION_DISCONNECT_ACTION =
      "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED"

    private const val DEVICE_CONTENT_URI =
      "content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device"
    private const val DEVICE_CONNECTED = "connected"
    private const val DEVICE_FIXED_NAME = "device_fixed_name"
    private const val KEY_EXTRA_CONNECTION = "conntected"

    private const val CONNECTED = 0
    private const val DISCONNECTED = 1
    private const val BT_CONNECTED = 2

    private object DeviceModelName {
      const val GEAR_A = "Gear A"
      const val GEAR_3 = "Gear 3"
      const val GEAR_S = "Gear S"
      const val GEAR_S2 = "Gear S2"
      const val GEAR_S3 = "Gear S3"
      const val GEAR_C = "Gear C"
      const val GEAR_FIT2 = "Gear Fit2"
      const val GEAR_FIT2_PRO = "Gear Fit2 Pro"
    }
  }

  /**
   * The only callback; while it is null, every broadcast is only logged and ignored.
   */
  private var deviceDisconnectedAction: (() -> Unit)? = null

  fun setDeviceDisconnectedAction(action: (() -> Unit)?) {
    deviceDisconnectedAction = action
  }

  fun interface OnDeviceDisconnectListener {
    fun onDisconnected()
  }

  fun setOnDeviceDisconnectListener(listener: OnDeviceDisconnectListener?) {
    // Wraps the listener's method in a lambda, so both setters share one field; a null listener
    // clears it.
    setDeviceDisconnectedAction(listener?.let { { it.onDisconnected() } })
  }

  override fun onReceive(context: Context, intent: Intent) {
    deviceDisconnectedAction ?: run {
      if (DEV || appLogLevel <= 3) {
        Log.d(Logger.buildTag(TAG), "onReceive() deviceDisconnectListener is null".prependIndent(0))
      }
      return
    }

    val action = intent.action
    if (DEV || appLogLevel <= 3) {
      Log.d(Logger.buildTag(TAG), "onReceive() action=$action".prependIndent(0))
    }

    if (ACTION_CONNECTION_UPDATED == action) {
      // The default -1 is returned when the extra is missing; it equals none of the state
      // constants, so nothing happens.
      val result = intent.getIntExtra(KEY_EXTRA_CONNECTION, -1)
      if (DEV || appLogLevel <= 3) {
        Log.d(
          Logger.buildTag(TAG),
          "onReceive() $ACTION_CONNECTION_UPDATED connected=$result".prependIndent(0)
        )
      }

      // For example, for extra 1 the provider is queried; if a row has connected=2 and fixed name
      // "Gear S3", `modelName` is "Gear S3" and the callback is skipped. With no such row it is
      // null and the callback runs.
      if (result == DISCONNECTED) {
        val modelName = getConnectedDeviceName(context)
        if (modelName.isNullOrBlank()) {
          deviceDisconnectedAction?.invoke()
        }
        if (DEV || appLogLevel <= 3) {
          Log.d(
            Logger.buildTag(TAG),
            "onReceive() $ACTION_CONNECTION_UPDATED modelName=$modelName".prependIndent(0)
          )
        }
      }
    } else if (ACTION_DISCONNECT_ACTION == action) {
      deviceDisconnectedAction?.invoke()
    }
  }

  /**
   * Built on first lookup; `contains` compares with exact, case-sensitive string equality.
   */
  private val supportModels by lazy {
    ArrayList<String>().apply {
      add(DeviceModelName.GEAR_A)
      add(DeviceModelName.GEAR_3)
      add(DeviceModelName.GEAR_S)
      add(DeviceModelName.GEAR_S2)
      add(DeviceModelName.GEAR_S3)
      add(DeviceModelName.GEAR_C)
      add(DeviceModelName.GEAR_FIT2)
      add(DeviceModelName.GEAR_FIT2_PRO)
    }
  }

  /**
   * Scans every row of the device provider and returns the first fixed name whose `connected`
   * value equals `BT_CONNECTED` and which is in `supportModels`. It returns null for a null or
   * empty cursor or when no row matches. `use` closes the cursor on every path, the early return
   * included.
   */
  private fun getConnectedDeviceName(context: Context): String? {
    context.contentResolver.query(
      Uri.parse(DEVICE_CONTENT_URI),
      null,
      null,
      null,
      null
    )?.use { cursor ->
      if (cursor.moveToFirst()) {
        var deviceName: String? = null
        do {
          val isConnected = cursor.getInt(
            cursor.getColumnIndex(DEVICE_CONNECTED)
          )

          // Rows in any other state are skipped but still logged below.
          if (isConnected == BT_CONNECTED) {
            deviceName =
              cursor.getString(cursor.getColumnIndex(DEVICE_FIXED_NAME))
            if (isSupportedDevice(deviceName)) {
              if (DEV || appLogLevel <= 3) {
                Log.d(
                  Logger.buildTag(TAG),
                  "getConnectedDeviceName() find gear name=$deviceName".prependIndent(0)
                )
              }
              return deviceName
            }
          }

          if (DEV || appLogLevel <= 3) {
            Log.d(
              Logger.buildTag(TAG),
              "getConnectedDeviceName() device name=$deviceName, connected=$isConnected".prependIndent(0)
            )
          }

        } while (cursor.moveToNext())
      }
    }
    return null
  }

  /**
   * A missing name is never treated as supported.
   */
  private fun isSupportedDevice(deviceName: String?): Boolean {
    return when (deviceName) {
      null -> false
      else -> supportModels.contains(deviceName)
    }
  }
}
