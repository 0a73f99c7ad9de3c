/*
 * Carries one check record and its list of per-item results, and makes it Parcelable so it can
 * pass through an Android Parcel. writeToParcel writes the eight strings, then a count, then each
 * CheckItemResults. The Parcel constructor reads them back in exactly that order, so any field
 * added or moved must change on both sides together.
 */
package com.pelralia.lunarnewpad.bean

import android.os.Parcel
import android.os.Parcelable

data class ProduceRecordPo(
    val checkFinishTime: String?,
    val checkStartTime: String?,
    val checkStatus: String?,
    val deviceMac: String?,
    val deviceSn: String?,
    val timeout: String?,
    val id: String?,
    val dtuVersion: String?,
    val checkItemResults: ArrayList<CheckItemResults>
): Parcelable {
    /**
     * Strings are read in declaration order to match writeToParcel; a null written by writeString
     * comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        arrayListOf<CheckItemResults>().apply {
            // The count written before the list drives the loop; for example, size 3 reads three
            // CheckItemResults.
            val size = parcel.readInt()
            repeat(size) {
                add(CheckItemResults.CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checkFinishTime)
        parcel.writeString(checkStartTime)
        parcel.writeString(checkStatus)
        parcel.writeString(deviceMac)
        parcel.writeString(deviceSn)
        parcel.writeString(timeout)
        parcel.writeString(id)
        parcel.writeString(dtuVersion)
        // The count must come before the items so the reader knows how many to rebuild.
        parcel.writeInt(checkItemResults.size)
        for (results in checkItemResults) {
            results.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator by the name CREATOR, so the companion keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<ProduceRecordPo> {
        override fun createFromParcel(parcel: Parcel): ProduceRecordPo {
            return ProduceRecordPo(parcel)
        }

        override fun newArray(size: Int): Array<ProduceRecordPo?> {
            return arrayOfNulls(size)
        }
    }
}
