/*
 * Payload of tracks and playlists; Gson maps trackList to the JSON key "list".
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer.message

import com.google.gson.annotations.SerializedName

data class MessageData(
    @SerializedName("list")
    val trackList: List<Track>? = null,
    val playlist: List<Playlist>? = null
)
