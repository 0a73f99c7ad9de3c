/*
 * Builds four serial receivers, one for each index 0 to 3; each passes received bytes to vm.parse
 * along with the serial from vm.checkSerials at the same index and that index itself.
 */
package com.pelralia.lunarnewpad.vm

import com.cj.androidseriallibrary.IReceiver

internal class ReceiversInitializer(private val vm: PepsiColaVM): Function0<Array<IReceiver>> {
    override fun invoke() = arrayOf(object: IReceiver {
        override fun receive(bs: ByteArray) {
            // checkSerials[0] must be non-null by the time bytes arrive, or the !! throws.
            vm.parse(bs, vm.checkSerials[0]!!.serial, 0)
        }
    }, object: IReceiver {
        override fun receive(bs: ByteArray) {
            vm.parse(bs, vm.checkSerials[1]!!.serial, 1)
        }
    }, object: IReceiver {
        override fun receive(bs: ByteArray) {
            vm.parse(bs, vm.checkSerials[2]!!.serial, 2)
        }
    }, object: IReceiver {
        override fun receive(bs: ByteArray) {
            vm.parse(bs, vm.checkSerials[3]!!.serial, 3)
        }
    })
}
