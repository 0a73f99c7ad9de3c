/*
 * Turns TaskGetPo records into TaskGetVo items labelled with the localized dtu_check string,
 * filling defaults for missing fields. Callers must handle a null result as well as a list.
 */
package com.pelralia.lunarnewpad.bean

import android.app.Application

import com.pelralia.lunarnewpad.R

fun convertTaskGetPosToVos(taskGetPos: ArrayList<TaskGetPo>, application: Application): ArrayList<TaskGetVo>? {
    val list = ArrayList<TaskGetVo>()
    when (taskGetPos.size) {
        // Empty input yields null, not an empty list.
        0 -> return null
        else -> taskGetPos.forEach {
            with(it) {
                // Null fields fall back to empty string, 0 or false; fixed 0, false and an empty
                // list fill three fields; communicationType hairongPepsi maps to 3, anything else
                // (null included) to 2.
                list.add(
                        TaskGetVo(
                                application.getString(R.string.dtu_check),
                                fittingType ?: "",
                                finishNumber?.toInt() ?: 0,
                                productionNumber ?: 0,
                                0,
                                false,
                                ArrayList(),
                                when (it.communicationType) {
                                    "hairongPepsi" -> 3
                                    else -> 2
                                },
                                needExcel ?: false,
                                id,
                                bandRate
                        )
                )
            }
        }
    }

    return list
}
