/*
 * Creates four empty MutableLiveData<Int> status holders, indexed 0 to 3.
 */
package com.pelralia.lunarnewpad.vm

import androidx.lifecycle.MutableLiveData

internal object StatusBeansInitializer: Function0<Array<MutableLiveData<Int>>> {
    override fun invoke() = Array(4) { MutableLiveData<Int>() }
}
