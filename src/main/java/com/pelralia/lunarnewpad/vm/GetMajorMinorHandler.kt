/*
 * Coroutine exception handler for the Major/Minor fetch of slot pos: it shows the exception's own
 * message, or a fixed failure text when that message is null, then sends status 0.
 */
package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.bean.CmdBean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class GetMajorMinorHandler(key: CoroutineContext.Key<*>, private val vm: PepsiColaVM, private val pos: Int): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        vm.sendToUI(CmdBean(exception.message ?: "Major,Minor获取失败", 0), pos)
        vm.sendToUI(0, pos)
    }
}
