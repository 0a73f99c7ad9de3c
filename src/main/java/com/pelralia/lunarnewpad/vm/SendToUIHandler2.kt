package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.app.handleError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Behaves the same as SendToUIHandler1 and passes every failure to handleError.
 */
internal class SendToUIHandler2(key: CoroutineContext.Key<*>): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handleError(exception)
    }
}
