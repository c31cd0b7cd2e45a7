/*
 * Track id and size, with Gson mapping data to the JSON key "filename".
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer.message

import com.google.gson.annotations.SerializedName

data class Track(val id: Long, val size: Long, @SerializedName("filename") val data: String)
