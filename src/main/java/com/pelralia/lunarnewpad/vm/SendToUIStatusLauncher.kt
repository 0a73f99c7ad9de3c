/*
 * Suspending callable that sets vm.statusBeans[pos] to status on Dispatchers.Main, where
 * LiveData.value must be assigned.
 */
package com.pelralia.lunarnewpad.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendToUIStatusLauncher(private val vm: PepsiColaVM, private val pos: Int, private val status: Int) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            vm.statusBeans[pos].value = status
        }
    }
}
