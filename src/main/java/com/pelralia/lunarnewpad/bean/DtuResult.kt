package com.pelralia.lunarnewpad.bean

import java.util.ArrayList

/**
 *  DTU通信检测结果
 */

data class DtuResult(
    val mac: String?,
    val deviceId: String?,
    val result: Boolean? = false,
    val checkList: ArrayList<CheckList> = arrayListOf()
)
