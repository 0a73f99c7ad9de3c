/*
 * Coroutine exception handler that passes every uncaught throwable to the app-level handleError.
 * It takes no slot index, so it changes no slot's message or status itself.
 */
package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.app.handleError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class SendCmdToUiErrorHandler constructor(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handleError(exception)
    }
}
