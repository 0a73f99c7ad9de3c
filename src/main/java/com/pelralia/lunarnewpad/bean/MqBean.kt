/*
 * Wraps a single command string, presumably one message-queue instruction.
 */
package com.pelralia.lunarnewpad.bean

data class MqBean(
    val cmd: String
)
