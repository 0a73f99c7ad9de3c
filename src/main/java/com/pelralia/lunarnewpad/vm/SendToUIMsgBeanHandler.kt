/*
 * Behaves like SendCmdToUiErrorHandler: every throwable goes straight to handleError, and the
 * caller supplies the context key.
 */
package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.app.handleError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class SendToUIMsgBeanHandler(key: CoroutineContext.Key<*>): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handleError(exception)
    }
}
