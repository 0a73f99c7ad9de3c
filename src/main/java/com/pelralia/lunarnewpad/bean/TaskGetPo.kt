package com.pelralia.lunarnewpad.bean

/**
 * 任务项 Po
 * 用于接收后台返回的任务项数据
 */
data class TaskGetPo(
    val productId: String?,
    val number: String?,
    val code: String?,
    val productCreateTime: String?,
    val description: String?,
    val communicationName: String?,
    val dataFormatName: String?,
    val productTypeName: String?,
    val publishTime: String?,
    val createTime: String?,
    val updateTime: String?,
    val productionNumber: Int?,
    val finishNumber: String?,

    val id: String,
    val bandRate: Int?,
    val needExcel: Boolean?,
    //链接类型
    val fittingType: String?,
    //链接配置类型
    val communicationType: String? = null
)
