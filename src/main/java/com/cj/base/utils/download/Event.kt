package com.cj.base.utils.download

/**
 * Wraps a value that is handed out once: later reads get null.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        // A content that is itself null also returns null, so callers cannot tell it from an
        // already handled event.
        if (handled) return null
        handled = true
        return content
    }
}
