/*
 * Switches to the main dispatcher because LiveData.value must be set on the main thread, then
 * posts cmdBean to slot pos.
 */
package com.pelralia.lunarnewpad.vm

import com.pelralia.lunarnewpad.bean.CmdBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DtuHiroVM.sendCmdToUi(pos: Int, cmdBean: CmdBean) {
    withContext(Dispatchers.Main) {
        msgBeans[pos].value = cmdBean
    }
}
