/*
 * Models the backend reply and runs requests with it: block runs on the IO dispatcher, then on
 * Main the code is checked and either successBlock gets the data or errorBlock is told why.
 * execResponse reports Throwables, while execResp reports plain message strings, and otherwise the
 * two follow the same path.
 */
package com.cj.base.http

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * 接口基类
 */
data class BaseResponse<T>(
    val code: Int?,
    val errorMsg: String?,
    val data: T
)

suspend inline fun <T> execResponse(
    crossinline successBlock: (T) -> Unit,
    crossinline errorBlock: (Throwable) -> Unit,
    crossinline block: suspend CoroutineScope.() -> BaseResponse<T>
) = coroutineScope {
    /**
     * Exceptions from block or from successBlock itself land in the catch below.
     */
    try {
        val resp = withContext(Dispatchers.IO) {
            block.invoke(this)
        }

        withContext(Dispatchers.Main) {
            // A null code calls neither block. Code 1 with null data gives errorBlock an empty
            // message, and code 2 passes errorMsg on.
            resp?.code?.let {
                if (it == ApiException.SUCCESS_CODE) {
                    resp.data?.let { data ->
                        successBlock(data)
                    } ?: errorBlock(Throwable(""))
                } else {
                    errorBlock(Throwable(resp.errorMsg))
                }
            }
        }
    } catch (e: Throwable) {
        // Cancellation skips errorBlock, and no caught exception is rethrown.
        if (e !is CancellationException) {
            withContext(Dispatchers.Main) {
                errorBlock(e)
            }
        }
        e.printStackTrace()
    }
}

suspend inline fun <T> execResp(
    crossinline successBlock: (T) -> Unit,
    crossinline errorBlock: (String) -> Unit,
    crossinline block: suspend CoroutineScope.() -> BaseResponse<T>
) = coroutineScope {
    try {
        val resp = withContext(Dispatchers.IO) {
            block.invoke(this)
        }

        withContext(Dispatchers.Main) {
            resp?.code?.let {
                if (it == ApiException.SUCCESS_CODE) {
                    resp.data?.let { data ->
                        successBlock(data)
                    } ?: errorBlock("")
                } else {
                    // A null errorMsg becomes an empty string.
                    errorBlock(resp.errorMsg ?: "")
                }
            }
        }
    } catch (e: Throwable) {
        if (e !is CancellationException) {
            withContext(Dispatchers.Main) {
                errorBlock(e.message ?:"")
            }
        }
        e.printStackTrace()
    }
}
