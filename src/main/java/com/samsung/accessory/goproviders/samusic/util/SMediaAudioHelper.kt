/*
 * Relays music volume control and volume-change events between the phone and an external caller.
 * Each volume operation goes to the given MediaController, or to the music stream through
 * AudioManager when that controller is null. start stores the listener, registers one content
 * observer on two settings (only when workingCondition holds) and a broadcast receiver for volume,
 * stream-device and A2DP changes. Both paths end in onVolumeSettingsChanged, and stop clears the
 * listener and unregisters them. controlVolume applies mute and step commands, keeping the
 * pre-mute level in volumeBeforeMuted so that unmuting can restore it.
 */
package com.samsung.accessory.goproviders.samusic.util

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.session.MediaController
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.Log

import com.samsung.android.app.watchmanager.plugin.libfactory.audio.AudioManagerFactory

/**
 * Constants for SMediaAudioHelper
 */
private const val TAG = "smedia"
private const val logHeader = "SMediaAudioHelper."
private const val volumeFlags = AudioManager.FLAG_SHOW_UI
private const val muteAllSoundsOnKey = "all_sound_off"
private const val muteAllSoundsOn = 1
/**
 * This is a Settings.Global key name, which start turns into a URI with getUriFor.
 */
private const val dndModeUri = "zen_mode_config_etag"
/**
 * The observer posts this message code, and the settings handler acts only on this code.
 */
private const val audioSettingsMessage = 1
private const val volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"
private const val volumeStreamTypeExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE"
private const val musicStreamType = AudioManager.STREAM_MUSIC

class SMediaAudioHelper(
    private val context: Context,
    internal val mainHandler: Handler,
) {
    /**
     * start sets this and stop clears it, so events that arrive after stop reach no listener.
     */
    internal var systemListener: SMediaSystemListener? = null
    /**
     * The cast is nullable, so every caller uses safe calls; a missing service yields 0, false or
     * no action.
     */
    private val audioManager by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager? }
    private val samsungDevice: Boolean by lazy { SMediaDeviceHelper.samsungDevice() }
    /**
     * This is computed once, on the first getWarningMaxVolume call, and is not recomputed
     * afterwards.
     */
    private val earProtectLimit: Int by lazy { earProtectLimitVolume() }
    /**
     * Zero means no saved level. A mute "on" command fills it, and the matching "off" command
     * consumes it and resets it.
     */
    private var volumeBeforeMuted = 0

    private class SystemSettingsObserver(
        private val handler: Handler?,
    ) : ContentObserver(handler) {
        /**
         * Returning true means changes that this process makes to the watched settings also
         * trigger onChange.
         */
        override fun deliverSelfNotifications(): Boolean = true

        override fun onChange(
            selfChange: Boolean,
            uri: Uri?,
        ) {
            super.onChange(selfChange, uri)
            Log.i(TAG, "${logHeader}onChange($selfChange, $uri)")
            handler?.let {
                val msg = Message.obtain(it, audioSettingsMessage)
                // Each change posts a message that runs 1500 ms later, and the handler removes the
                // others still pending. For example, changes at 0 s and 0.5 s queue messages due
                // at 1.5 s and 2.0 s. The first one clears the second, so the listener is called
                // once.
                it.sendMessageDelayed(msg, 1500)
            }
        }
    }

    private val settingsObserver by lazy {
        // The handler runs on mainHandler's looper, so onVolumeSettingsChanged is called on that
        // thread.
        SystemSettingsObserver(object : Handler(mainHandler.looper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == audioSettingsMessage) {
                    removeMessages(audioSettingsMessage)
                    systemListener?.onVolumeSettingsChanged()
                }
            }
        })
    }

    /**
     * Broadcast events from the system
     */
    private val systemReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?,
            ) {
                if (intent == null) return

                Log.i(TAG, "${logHeader}onReceive(${intent.action})")
                when (intent.action) {
                    volumeChangedAction -> {
                        // A missing extra defaults to -1, which never equals the music stream, so
                        // only music stream changes notify the listener.
                        if (intent.getIntExtra(volumeStreamTypeExtra, -1) == musicStreamType) {
                            systemListener?.onVolumeSettingsChanged()
                        }
                    }

                    "android.media.STREAM_DEVICES_CHANGED_ACTION", BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                        // Device and A2DP connection changes notify the listener without reading
                        // any extras.
                        systemListener?.onVolumeSettingsChanged()
                    }

                    else -> {
                        Log.i(TAG, "${logHeader}onReceive(other): ${intent.action}")
                    }
                }
            }
        }
    }

    // settings observers are only used on Samsung devices running Android P or later
    private val workingCondition = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && samsungDevice

    /**
     * Register the volume change events from the system.
     */
    fun start(listener: SMediaSystemListener) {
        // The listener is stored before registering, so an event that arrives right away already
        // finds it.
        systemListener = listener
        // One observer instance is registered for both URIs, with notifyForDescendants false, so
        // only those exact settings are watched.
        if (workingCondition) {
            val contentResolver = context.contentResolver
            contentResolver.registerContentObserver(
                Settings.Global.getUriFor(dndModeUri),
                false,
                settingsObserver
            )
            contentResolver.registerContentObserver(
                Settings.System.getUriFor(muteAllSoundsOnKey),
                false,
                settingsObserver
            )
        }
        // A registration failure is only logged, and the listener stays set.
        try {
            context.registerReceiver(
                systemReceiver,
                IntentFilter().apply {
                    addAction(volumeChangedAction)
                    addAction("android.media.STREAM_DEVICES_CHANGED_ACTION")
                    // The filter uses the A2DP connection action, which onReceive matches in the
                    // listener branch.
                    addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                }
            )
        } catch (e: Exception) {
            Log.e(TAG, "start(): $e")
        }
    }

    fun stop() {
        systemListener = null

        if (workingCondition) {
            // A single unregister call removes the shared observer from both URIs.
            context.contentResolver.unregisterContentObserver(settingsObserver)
        }
        try {
            // Unregistering a receiver that was never registered throws, and that error is caught
            // and logged here.
            context.unregisterReceiver(systemReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "stop(): $e")
        }
    }

    fun getStreamVolume(active: MediaController?): Int = streamVolume(active)

    fun getHeadsetConnected(): Boolean = headsetConnected()

    fun getStreamMaxVolume(active: MediaController?): Int = streamMaxVolume(active)

    /**
     * This returns the lazily cached limit, not a fresh reading.
     */
    fun getWarningMaxVolume(): Int = earProtectLimit

    /**
     * Control the sound volume from the phone
     */
    fun controlVolume(
        active: MediaController?,
        mute: String,
        volume: String,
    ) {
        // While the mute-all-sounds setting is on, the whole command is ignored, including any
        // volume step.
        if (getMuteAllSoundsOn()) {
            Log.i(TAG, "${logHeader}controlVolume($mute, $volume): mute all sounds settings is on")
            return
        }

        when (mute) {
            "on" -> {
                // The level is read from the same target (controller or stream) that later gets
                // restored.
                volumeBeforeMuted = streamVolume(active)
                setMusicVolume(active, 0)
            }

            "off" -> {
                // With no saved level, unmuting sets volume 1 so that it becomes audible. For
                // example, muting at 7 and then unmuting restores 7, while muting at 0 and then
                // unmuting sets 1.
                if (volumeBeforeMuted == 0) {
                    setMusicVolume(active, 1)
                } else if (volumeBeforeMuted > 0) {
                    setMusicVolume(active, volumeBeforeMuted)
                }
                // Clearing the saved level means a second "off" command sets 1 rather than
                // repeating the old level.
                volumeBeforeMuted = 0
            }
            else -> {
                // SMediaConstants.emptyString is no operation
            }
        }

        // The step runs after the mute handling, so mute "on" combined with "up" first sets 0 and
        // then raises the volume by one step.
        when (volume) {
            "up" -> {
                adjustMusicVolume(active, AudioManager.ADJUST_RAISE)
            }

            "down" -> {
                adjustMusicVolume(active, AudioManager.ADJUST_LOWER)
            }

            else -> {
                // SMediaConstants.emptyString is no operation
            }
        }
    }

    /**
     * 1 = local / 2 = remote
     */
    private fun playbackType(active: MediaController?): Int {
        // A null controller or null playbackInfo is treated as local playback.
        return active?.playbackInfo?.playbackType ?: MediaController.PlaybackInfo.PLAYBACK_TYPE_LOCAL
    }

    private fun streamVolume(active: MediaController?): Int {
        // The controller's playbackInfo also reports remote playback volume. Failures and missing
        // values give 0.
        return if (active == null) {
            try {
                audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
            } catch (e: Exception) {
                Log.e(TAG, "${logHeader}streamVolume(): $e")
                0
            }
        } else {
            active.playbackInfo?.currentVolume ?: 0
        }
    }

    /**
     * is a headset (wired, USB or bluetooth) connected?
     */
    private fun headsetConnected(): Boolean {
        var connected = false
        // Below M, the audio routing flags are checked. From M on, the output devices are scanned
        // and the loop stops at the first wired, A2DP or USB headset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            audioManager?.let {
                connected = it.isWiredHeadsetOn || it.isBluetoothA2dpOn
            }
        } else {
            // audioManager.isBluetoothA2dpOn is deprecated -> getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            audioManager?.let {
                it.getDevices(AudioManager.GET_DEVICES_OUTPUTS)?.also { deviceInfo ->
                    for (device in deviceInfo) {
                        when (device.type) {
                            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                            AudioDeviceInfo.TYPE_WIRED_HEADSET,
                            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                            AudioDeviceInfo.TYPE_USB_HEADSET -> {
                                connected = true
                                break
                            }

                            else -> {
                                // SMediaConstants.emptyString is no operation
                            }
                        }
                    }
                }
            }
        }
        return connected
    }

    /**
     * @return is Bluetooth the current audio output?
     */
    private fun getBtOutput(): Boolean = if (samsungDevice) btDeviceType() else false

    /**
     * This returns false below P, and also when the call throws because the method is not
     * available. Otherwise it is true only when the device type equals 8.
     */
    private fun btDeviceType(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false
        }
        var isOn = false
        try {
            isOn = audioManager?.semGetCurrentDeviceType() == 8
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}currentDeviceType(): no api. $e")
        }
        return isOn
    }

    /**
     * The target is chosen the same way as in streamVolume, but this path has no exception
     * handling.
     */
    private fun streamMaxVolume(active: MediaController?): Int {
        return if (active == null) {
            audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        } else {
            active.playbackInfo?.maxVolume ?: 0
        }
    }

    /**
     * When samsungDevice is false, the limit is two thirds of the music stream maximum, using
     * integer division. For example, a maximum of 15 gives 10 and a maximum of 25 gives 16. A null
     * AudioManager gives 0.
     */
    private fun earProtectLimitVolume(): Int {
        return audioManager?.let {
            if (samsungDevice) {
                AudioManagerFactory.get().getEarProtectLimitIndex(it)
            } else {
                streamMaxVolume(null) * 2 / 3
            }
        } ?: 0
    }

    /**
     * An absent setting reads as 0, so only the exact value 1 counts as on.
     */
    private fun getMuteAllSoundsOn(): Boolean {
        return Settings.System.getInt(
            context.contentResolver,
            muteAllSoundsOnKey,
            0
        ) == muteAllSoundsOn
    }

    /**
     * @param active media controller
     * @param setIndex set the volume Index
     */
    private fun setMusicVolume(
        active: MediaController?,
        setIndex: Int,
    ) {
        // FLAG_SHOW_UI shows the system volume panel. Only the stream path is wrapped in try, so
        // exceptions from setVolumeTo reach the caller.
        if (active == null) {
            try {
                audioManager?.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    setIndex,
                    AudioManager.FLAG_SHOW_UI
                )
            } catch (e: Exception) {
                Log.i(TAG, "${logHeader}setMusicVolume($setIndex): $e")
            }
        } else {
            active.setVolumeTo(setIndex, AudioManager.FLAG_SHOW_UI)
        }
    }

    /**
     * @param active media controller
     * @param direction adjust direction
     */
    private fun adjustMusicVolume(
        active: MediaController?,
        direction: Int,
    ) {
        // Both paths are wrapped here, so a failed adjustment is only logged.
        try {
            if (active == null) {
                audioManager?.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    direction,
                    AudioManager.FLAG_SHOW_UI
                )
            } else {
                active.adjustVolume(direction, AudioManager.FLAG_SHOW_UI)
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}adjustMusicVolume(): $e")
        }
    }

    /**
     * The sound path is fixed to "speaker", whatever the actual output is.
     */
    fun getSoundPath(): String = "speaker"

    /**
     * The path argument is ignored, and the result is always false.
     */
    fun setSoundPath(path: String): Boolean = false
}
