/*
 * Mutable track record that can be passed as a Parcelable. writeToParcel and CREATOR must use the
 * same field order: id, audioId, title, data, size.
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer.message

import android.os.Parcel
import android.os.Parcelable

data class TrackInfo(var id: Long, var audioId: Long, var title: String, var data: String, var size: Long) : Parcelable {
    override fun describeContents(): Int {
        // Zero, because no file descriptors are written.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(audioId)
        parcel.writeString(title)
        parcel.writeString(data)
        parcel.writeLong(size)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrackInfo> {
            override fun createFromParcel(source: Parcel): TrackInfo {
                // Fields are read in the order they were written; the !! throws if either string
                // comes back null.
                return TrackInfo(source.readLong(), source.readLong(), source.readString()!!, source.readString()!!, source.readLong())
            }

            override fun newArray(size: Int): Array<TrackInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
