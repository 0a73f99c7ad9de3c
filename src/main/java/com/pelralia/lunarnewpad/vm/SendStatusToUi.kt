/*
 * Same main-thread switch as sendCmdToUi, but writes an Int status into statusBeans[pos].
 */
package com.pelralia.lunarnewpad.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DtuHiroVM.sendStatusToUi(pos: Int, status: Int) {
    withContext(Dispatchers.Main) {
        statusBeans[pos].value = status
    }
}
