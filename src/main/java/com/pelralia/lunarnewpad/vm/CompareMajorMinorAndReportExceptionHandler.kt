/*
 * Coroutine exception handler for the slot given by pos. When the version comparison and report
 * fails, it posts a message to that slot, then resets the slot with resetDtu and sends 0 through
 * the Int overload of sendToUI.
 */
package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.bean.CmdBean
import com.cj.base.http.ApiException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 比较Major,Minor版本号,并且上报服务器的异常处理器
 */
internal class CompareMajorMinorAndReportExceptionHandler constructor(
    key: CoroutineContext.Key<*>,
    val vm: DtuHiroVM,
    private val pos: Int
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // An ApiException gets the text saying the report reached the server but the check failed.
        // Any other throwable gets the text saying it could not be reported.
        if (exception is ApiException) {
            vm.sendToUI(CmdBean("已上报服务器,检测未通过"), pos)
        } else {
            vm.sendToUI(CmdBean("未能上报服务器"), pos)
        }
        // The reset and the 0 follow whichever message was sent.
        vm.resetDtu(pos)
        vm.sendToUI(0, pos)
    }
}
