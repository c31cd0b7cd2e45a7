/*
 * Receives media controller events; every method has an empty default body, so implementers
 * override only the ones they need. SMediaCommander overrides only the playback state and metadata
 * methods, which both receive non-null values.
 */
package com.samsung.accessory.goproviders.samusic.mediasession

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle

interface SMediaControllerListener {
    fun onPlaybackStateChanged(state: PlaybackState) {}
    fun onMetadataChanged(metadata: MediaMetadata) {}
    fun onQueueChanged(queue: List<MediaSession.QueueItem>?) {}
    fun onExtrasChanged(extras: Bundle?) {}
    fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {}
}
