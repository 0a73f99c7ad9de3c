/*
 * Parcelable wrapper around a list of ProduceRecordPo entries for passing between Android
 * components.
 */
package com.pelralia.lunarnewpad.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductionRecordPo(val data: ArrayList<ProduceRecordPo>) : Parcelable
