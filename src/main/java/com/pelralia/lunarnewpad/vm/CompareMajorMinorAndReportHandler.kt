/*
 * Turns a failed compare-and-report coroutine for slot pos into UI output: a message chosen by
 * exception type, then a reset of that slot's DTU, then status 0.
 */
package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.bean.CmdBean
import com.cj.base.http.ApiException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class CompareMajorMinorAndReportHandler(key: CoroutineContext.Key<*>, private val vm: PepsiColaVM, private val pos: Int): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // An ApiException gets the "reported to server, check not passed" message; any other
        // throwable gets the "could not report to server" message.
        if (exception is ApiException) {
            vm.sendToUI(CmdBean( "已上报服务器,检测未通过", 0), pos)
        } else {
            vm.sendToUI(CmdBean( "未能上报服务器", 0), pos)
        }
        vm.resetDtu(pos)
        vm.sendToUI(0, pos)
    }
}
