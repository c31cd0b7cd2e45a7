/*
 * Turns MediaController.Callback events into SMediaControllerListener calls and logs each one with
 * the package name set through setPackageName. Every override calls the base method before
 * forwarding. Null playback state, metadata and extras are dropped without a log, while a queue
 * change is always logged and forwarded, even when null.
 */
package com.samsung.accessory.goproviders.samusic.mediasession

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.util.Log

private const val TAG = "smedia"
private const val logHeader = "SMediaControllerCallback."

internal class SMediaControllerCallback(
    private val controllerListener: SMediaControllerListener
) : MediaController.Callback() {
    /**
     * Used only in log lines; it stays empty until setPackageName is called.
     */
    private var packageName: String = ""

    fun setPackageName(name: String) {
        packageName = name
    }

    override fun onPlaybackStateChanged(state: PlaybackState?) {
        super.onPlaybackStateChanged(state)
        state?.let {
            Log.i(TAG, "${logHeader}OnPlaybackStateChanged($packageName)")
            controllerListener.onPlaybackStateChanged(it)
        }
    }

    override fun onMetadataChanged(metadata: MediaMetadata?) {
        super.onMetadataChanged(metadata)
        metadata?.let {
            Log.i(TAG, "${logHeader}onMetadataChanged($packageName)")
            controllerListener.onMetadataChanged(it)
        }
    }

    override fun onQueueChanged(queue: List<MediaSession.QueueItem>?) {
        super.onQueueChanged(queue)
        // A null queue is logged with a size of 0.
        Log.i(TAG, "${logHeader}onQueueChanged($packageName): [${queue?.size ?: 0}]")
        controllerListener.onQueueChanged(queue)
    }

    override fun onExtrasChanged(extras: Bundle?) {
        super.onExtrasChanged(extras)
        extras?.let {
            Log.i(TAG, "${logHeader}onExtrasChanged($packageName)")
            controllerListener.onExtrasChanged(it)
        }
    }

    override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
        super.onAudioInfoChanged(info)
        info?.let {
            Log.i(TAG, "${logHeader}onAudioInfoChanged($packageName): $it")
            controllerListener.onAudioInfoChanged(it)
        }
    }

}
