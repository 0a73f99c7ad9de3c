/*
 * Coroutine exception handler for a failed read of the Major and Minor values. It shows the
 * exception message on slot pos, or a fixed fallback when that message is null, then sends 0 to
 * the slot.
 */
package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.bean.CmdBean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class GetMajorMinorExceptionHandler constructor(
        key: CoroutineContext.Key<*>,
        val vm: DtuHiroVM,
        val pos: Int
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        vm.sendToUI(CmdBean(exception.message ?: "Major,Minor获取失败"), pos)
        // Unlike the comparison handler, this one never calls resetDtu.
        vm.sendToUI(0, pos)
    }
}
