package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.app.handleError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Behaves the same as SendToUIMsgBeanHandler and passes every failure to handleError.
 */
internal class SendToUIStatusHandler(key: CoroutineContext.Key<*>): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Used only when keyed as CoroutineExceptionHandler, and it carries no port information.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handleError(exception)
    }
}
