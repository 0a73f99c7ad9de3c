package com.pelralia.lunarnewpad.bean

/**
 * linkBusinessTimeout and needMajorMinor have no defaults, so every constructor call must pass
 * them, even as null.
 */
data class BelongToPadFlow(

    val flowType: String? = null,//工序编号
    val name: String? = null,//工序名称
    val bindMac: Boolean = false,//是否需要mac绑定

    val finishNumber: Int? = null,//完成数量
    val productionNumber: Int? = null,//排产数量
    val linkBusinessTimeout: Long?,//绑定mac工序 超时时长
    val needMajorMinor:Boolean?//主次版本检测
)
