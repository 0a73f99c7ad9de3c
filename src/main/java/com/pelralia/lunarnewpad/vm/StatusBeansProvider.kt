/*
 * Each call of the returned lambda creates four new, empty Int LiveData holders, one per slot 0 to
 * 3.
 */
package com.pelralia.lunarnewpad.vm

import androidx.lifecycle.MutableLiveData

internal val statusBeansProvider get() = {
    arrayOf(
        MutableLiveData<Int>(),
        MutableLiveData<Int>(),
        MutableLiveData<Int>(),
        MutableLiveData<Int>()
    )
}
