/*
 * Carries one check item's name, normal value, measured value, remark and result, and writes them
 * to a Parcel in field order. The nullable result gets an int presence marker that Creator reads
 * before the value.
 */
package com.pelralia.lunarnewpad.bean

import android.os.Parcel
import android.os.Parcelable

data class CheckItemResults(
    val checkItemName: String?,//检测项名称
    val normalValue: String?,//正常值
    val actValue: String?,//实测值
    val remarks: String?,//备注
    val result: Boolean?//检测结果
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checkItemName)
        parcel.writeString(normalValue)
        parcel.writeString(actValue)
        parcel.writeString(remarks)
        // presence marker, then the value itself
        if (result != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (result) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<CheckItemResults> {
        override fun createFromParcel(parcel: Parcel): CheckItemResults {
            // Reads in exactly the write order: for the result, ints 1 then 0 give false, and a
            // lone 0 gives null.
            return CheckItemResults(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<CheckItemResults?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckItemResults> = Creator()
    }

}
