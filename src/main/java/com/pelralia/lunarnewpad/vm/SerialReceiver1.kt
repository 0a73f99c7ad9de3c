/*
 * Receiver for slot 1. It forwards the bytes to vm.parse with checkSerials[1]'s serial, and !!
 * throws when that entry is null.
 */
package com.pelralia.lunarnewpad.vm

import com.cj.androidseriallibrary.IReceiver

internal class SerialReceiver1 constructor(private val parent: ReceiversProvider) : IReceiver {
    override fun receive(bs: ByteArray) {
        parent.run {
            vm.parse(bs, vm.checkSerials[1]!!.serial, 1)
        }
    }
}
