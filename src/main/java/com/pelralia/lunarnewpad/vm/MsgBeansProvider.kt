/*
 * Each call of the returned lambda creates four new, empty CmdBean LiveData holders, one per slot
 * 0 to 3.
 */
package com.pelralia.lunarnewpad.vm

import androidx.lifecycle.MutableLiveData
import com.pelralia.lunarnewpad.bean.CmdBean

internal val msgBeansProvider get() = {
    arrayOf(
        MutableLiveData<CmdBean>(),
        MutableLiveData<CmdBean>(),
        MutableLiveData<CmdBean>(),
        MutableLiveData<CmdBean>()
    )
}
