/*
 * Coroutine exception handler that turns a failed report to the server into a message on slot pos.
 * It sends no status and does not reset the slot.
 */
package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.bean.CmdBean
import com.cj.base.http.ApiException
import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ReportToServerExceptionHandler constructor(
    key: CoroutineContext.Key<*>,
    val vm: DtuHiroVM,
    private val pos: Int
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * ApiException appends its msg to the report-failed prefix, and UnknownHostException appends a
     * fixed network-error text. Anything else shows its own message, or only the prefix when that
     * message is null.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (exception is ApiException) {
            vm.sendToUI(CmdBean("${vm.STR_REPORT_FAILED}:${exception.msg}"), pos)
        } else if (exception is UnknownHostException) {
            vm.sendToUI(CmdBean("${vm.STR_REPORT_FAILED}:网络异常"), pos)
        } else
            vm.sendToUI(CmdBean(exception.message ?: vm.STR_REPORT_FAILED), pos)
    }
}
