package com.pelralia.lunarnewpad.bean

//人工数据参数
data class ManualParams(
    var deviceId: String,
    var padId: String,
    var manualResult: ArrayList<ManualItem>
)
