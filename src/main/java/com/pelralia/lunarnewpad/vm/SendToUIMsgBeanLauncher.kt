/*
 * Suspending callable that switches to Dispatchers.Main and stores cmdBean into vm.msgBeans at
 * pos, because LiveData.value may only be set on the main thread.
 */
package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.bean.CmdBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendToUIMsgBeanLauncher(private val vm: PepsiColaVM, private val pos: Int, private val cmdBean: CmdBean) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            vm.msgBeans[pos].value = cmdBean
        }
    }
}
