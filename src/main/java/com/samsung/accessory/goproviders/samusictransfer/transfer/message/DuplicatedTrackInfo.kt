/*
 * Wraps a list of TrackInfo entries as one value.
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer.message

data class DuplicatedTrackInfo(val trackInfoArray: List<TrackInfo>)
