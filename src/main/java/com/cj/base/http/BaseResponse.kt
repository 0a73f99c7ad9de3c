package com.cj.base.http

/**
 * 接口基类
 */
data class BaseResponse<T>(
    val code: Int?,
    val errorMsg: String?,
    val data: T
)
