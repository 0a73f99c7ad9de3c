/*
 * Carries a backend error code and message, and code 1 means success.
 */
package com.cj.base.http

/**
 * 自定义后台返回异常
 */
data class ApiException(val code: Int?, val msg: String?) : Exception() {
    companion object {
        const val SUCCESS_CODE = 1
    }
}
