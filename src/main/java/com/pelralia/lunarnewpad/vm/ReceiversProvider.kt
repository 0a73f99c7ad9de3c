/*
 * When invoked, builds one serial receiver per slot 0 to 3. Each receiver holds this provider and
 * reaches the view model through its vm.
 */
package com.pelralia.lunarnewpad.vm

import com.cj.androidseriallibrary.IReceiver

internal class ReceiversProvider constructor(val vm: DtuHiroVM) : () -> Array<IReceiver> {

    override fun invoke(): Array<IReceiver> {

        return arrayOf(
            SerialReceiver0(this),
            SerialReceiver1(this),
            SerialReceiver2(this),
            SerialReceiver3(this)
        )

    }
}
