/*
 * Supplies four Handlers, each bound to the main looper, so anything posted through them runs on
 * the UI thread.
 */
package com.pelralia.lunarnewpad.vm

import android.os.Handler
import android.os.Looper

internal object HandlersInitializer: Function0<Array<Handler>> {
    override fun invoke() = arrayOf(Handler(Looper.getMainLooper()), Handler(Looper.getMainLooper()), Handler(Looper.getMainLooper()), Handler(Looper.getMainLooper()))
}
