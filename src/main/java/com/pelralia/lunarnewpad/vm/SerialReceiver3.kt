/*
 * Receiver for slot 3. It forwards the bytes to vm.parse with checkSerials[3]'s serial and needs
 * that entry to be non-null.
 */
package com.pelralia.lunarnewpad.vm

import com.cj.androidseriallibrary.IReceiver

internal class SerialReceiver3 constructor(private val parent: ReceiversProvider) : IReceiver {
    override fun receive(bs: ByteArray) {
        parent.run {
            vm.parse(bs, vm.checkSerials[3]!!.serial, 3)
        }
    }
}
