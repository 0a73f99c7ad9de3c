/*
 * Parcelable holding a nullable manual value and a result flag defaulting to true; fields are
 * written and read string first, then int.
 */
package com.pelralia.lunarnewpad.bean

import android.os.Parcel
import android.os.Parcelable

data class ManualItem(val manualValue: String?, var result: Boolean = true) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(manualValue)
        parcel.writeInt(if (result) 1 else 0)
    }


    class Creator : Parcelable.Creator<ManualItem> {
        override fun createFromParcel(parcel: Parcel): ManualItem {
            // Reads in write order; any nonzero int becomes true.
            return ManualItem(parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ManualItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
