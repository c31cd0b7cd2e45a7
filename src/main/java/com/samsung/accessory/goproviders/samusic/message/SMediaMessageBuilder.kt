/*
 * Turns each outgoing message type into a JSONObject. Each builder pairs an SMediaMessageHead,
 * which holds a fixed type string plus the caller's result, reason and appId, with a body from the
 * matching SMediaMessageUtils helper, then calls toJSON. Every builder catches any exception, logs
 * it with its own method name and returns null, so callers must check for null before sending. The
 * class holds no state.
 */
package com.samsung.accessory.goproviders.samusic.message

import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.util.Log
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageHead
import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaMessageBuilder."

class SMediaMessageBuilder {

    /**
     * The type string ends in "-ind". makeMeta fills the body from queueItemId and metadata, and
     * any exception it throws becomes a null return.
     */
    fun buildMediaMetadataMessage(result : String, reason : Int, appId : String,
                                  queueItemId : Long, metadata: MediaMetadata) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-mediachanged-ind", result, reason, appId)
            SMediaMessageUtils.makeMeta(msg, queueItemId, metadata).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildMediaMetadataMessage(): $e")
            null
        }
    }

    /**
     * Same pattern, with makeState building the body from the given PlaybackState.
     */
    fun buildPlaybackStateMessage(result : String, reason : Int, appId : String,
                                  state: PlaybackState) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-playstatechange-rsp", result, reason, appId)
            SMediaMessageUtils.makeState(msg, state).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildPlaybackStateMessage(): $e")
            null
        }
    }

    /**
     * makeQueue receives appTitle with the whole queue list, and an empty list is passed on
     * unchecked here.
     */
    fun buildQueueMessage(result : String, reason : Int, appId : String,
                          appTitle: String, queue: List<MediaSession.QueueItem>) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-queuechanged-ind", result, reason, appId)
            SMediaMessageUtils.makeQueue(msg, appTitle, queue).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildQueueMessage(): $e")
            null
        }
    }

    /**
     * This is one of five builders that differ only by type string and all use makeResultResponse,
     * so the head is their only input.
     */
    fun buildAppInstallation(result : String, reason : Int, appId : String) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-checkinginstallation-rsp", result, reason, appId)
            SMediaMessageUtils.makeResultResponse(msg).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildAppInstallation(): $e")
            null
        }
    }

    /**
     * The icon flag goes unchanged to makeAppList along with the head.
     */
    fun buildMediaAppListMessage(result : String, reason : Int, appId : String, icon : Boolean) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-applist-rsp", result, reason, appId)
            SMediaMessageUtils.makeAppList(msg, icon).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildMediaAppListMessage(): $e")
            null
        }
    }

    /**
     * The boolean response goes to makeAppResponse together with the head.
     */
    fun buildAppResponseMessage(result : String, reason : Int, appId : String, response : Boolean) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-remoteinitexec-rsp", result, reason, appId)
            SMediaMessageUtils.makeAppResponse(msg, response).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildAppResponseMessage(): $e")
            null
        }
    }

    /**
     * Head-only like buildAppInstallation, but its type ends in "-ind" rather than "-rsp".
     */
    fun buildAppCountMessage(result : String, reason : Int, appId : String) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-appcountchanged-ind", result, reason, appId)
            SMediaMessageUtils.makeResultResponse(msg).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildAppCountMessage(): $e")
            null
        }
    }

    /**
     * A head-only response built through makeResultResponse.
     */
    fun buildDeviceNameMessage(result : String, reason : Int, appId : String) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-devicename-rsp", result, reason, appId)
            SMediaMessageUtils.makeResultResponse(msg).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildDeviceNameMessage(): $e")
            null
        }
    }

    /**
     * This is the only type string without the "music-" prefix. distinct, maxWaring and maxVolume
     * go unchanged to makeCapabilityFeature.
     */
    fun buildCapabilityFeatureMessage(result : String, reason : Int, appId : String, distinct: String, maxWaring: Int, maxVolume: Int) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("capability-feature-rsp", result, reason, appId)
            SMediaMessageUtils.makeCapabilityFeature(msg, distinct, maxWaring, maxVolume).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildCapabilityFeatureMessage(): $e")
            null
        }
    }

    /**
     * A head-only reply to a set request, while buildGetAttributeMessage carries the values read
     * back.
     */
    fun buildSetAttributeMessage(result : String, reason : Int, appId : String) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-setattribute-rsp", result, reason, appId)
            SMediaMessageUtils.makeResultResponse(msg).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildSetAttributeMessage(): $e")
            null
        }
    }

    /**
     * makeAttribute gets repeat and shuffle as strings, volume as an int and the headset flag, in
     * that order.
     */
    fun buildGetAttributeMessage(result : String, reason : Int, appId : String,
                                 repeat: String, shuffle: String, volume: Int, headset: Boolean) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-getattribute-rsp", result, reason, appId)
            SMediaMessageUtils.makeAttribute(msg, repeat, shuffle, volume, headset).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildGetAttributeMessage(): $e")
            null
        }
    }

    /**
     * A head-only reply, while buildGetSoundPathMessage returns the path itself.
     */
    fun buildSetSoundPathMessage(result : String, reason : Int, appId : String) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-setsoundpath-rsp", result, reason, appId)
            SMediaMessageUtils.makeResultResponse(msg).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildSetSoundPathMessage(): $e")
            null
        }
    }

    /**
     * The path string goes to makeSoundPath unchanged.
     */
    fun buildGetSoundPathMessage(result : String, reason : Int, appId : String, path : String) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-getsoundpath-rsp", result, reason, appId)
            SMediaMessageUtils.makeSoundPath(msg, path).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildGetSoundPathMessage(): $e")
            null
        }
    }

    /**
     * Takes the same volume and headset pair as buildGetAttributeMessage, passed to makeVolume
     * without the repeat and shuffle fields.
     */
    fun buildVolumeMessage(result : String, reason : Int, appId : String, volume : Int, headset : Boolean) : JSONObject? {
        return try {
            val msg = SMediaMessageHead("music-volumechange-rsp", result, reason, appId)
            SMediaMessageUtils.makeVolume(msg, volume, headset).toJSON()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}buildVolumeMessage(): $e")
            null
        }
    }
}
