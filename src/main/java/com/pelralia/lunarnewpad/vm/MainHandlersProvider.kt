/*
 * The getter returns a lambda, and each call builds four new main-looper Handlers, one per slot 0
 * to 3.
 */
package com.pelralia.lunarnewpad.vm

import android.os.Handler
import android.os.Looper

internal val mainHandlersProvider get() = {
    arrayOf(
        Handler(Looper.getMainLooper()),
        Handler(Looper.getMainLooper()),
        Handler(Looper.getMainLooper()),
        Handler(Looper.getMainLooper())
    )
}
