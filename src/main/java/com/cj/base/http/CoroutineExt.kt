/*
 * Wraps a suspending block in its own coroutine scope and catches whatever it throws, printing the
 * stack trace instead of rethrowing.
 */
package com.cj.base.http

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun exec(errorBlock : (Throwable)->Unit, block : suspend CoroutineScope.() -> Unit) {
    coroutineScope {
        try {
            block.invoke(this)
        } catch (it : Throwable) {
            it.printStackTrace()
            // Cancellation is swallowed silently; any other error reaches errorBlock on the main
            // dispatcher.
            if (it !is CancellationException) {
                withContext(Dispatchers.Main) {
                    errorBlock.invoke(it)
                }
            }
        }
    }
}

suspend fun exec(block : suspend CoroutineScope.() -> Unit) {
    coroutineScope {
        try {
            block.invoke(this)
        } catch (it : Throwable) {
            it.printStackTrace()
        }
    }
}
