/*
 * Named playlist whose list holds Long ids; Gson maps name to "playlistName".
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer.message

import com.google.gson.annotations.SerializedName

data class Playlist(
    val id: Long,
    @SerializedName("playlistName")
    val name: String,
    val list: List<Long>
)
