package com.pelralia.lunarnewpad.bean

/**
 * 任务项 Vo
 * 任务进入软件之后，用于存储数据
 * ----------------------------------
 * checkType: 默认为 0
 * isBindMac：是否有绑定功能
 * manualItem：人工检测项
 * dtuType：dtu类型，默认为 0
 * needMajorMinor：是否需要 major minor，默认为 false
 */
data class TaskGetVo(
        var titleName: String,
        var name: String,
        var finished: Int,
        var allcount: Int,
        var checkType: Int = 0,
        var isBindMac: Boolean,
        var manualItem: ArrayList<ManualItem>,
        var dtuType: Int=0,
        var needMajorMinor: Boolean=false,
        var id: String,
        var bandRate:Int?
)
