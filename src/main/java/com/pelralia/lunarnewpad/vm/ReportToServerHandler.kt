/*
 * Shows why reporting failed for slot pos, with the text chosen by exception type; it neither
 * resets the DTU nor sends a status.
 */
package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.bean.CmdBean
import com.cj.base.http.ApiException
import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ReportToServerHandler(key: CoroutineContext.Key<*>, private val vm: PepsiColaVM, private val pos: Int): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // ApiException appends its msg after STR_REPORT_FAILED and a colon, and
        // UnknownHostException appends a network-error note in the same way; other throwables show
        // their own message, or bare STR_REPORT_FAILED if it is null.
        if (exception is ApiException) {
            vm.sendToUI(CmdBean(vm.STR_REPORT_FAILED + ":" + exception.msg, 0), pos)
        } else if (exception is UnknownHostException) {
            vm.sendToUI(CmdBean(vm.STR_REPORT_FAILED + ":网络异常", 0), pos)
        } else {
            vm.sendToUI(CmdBean(exception.message ?: vm.STR_REPORT_FAILED, 0), pos)
        }
    }
}
