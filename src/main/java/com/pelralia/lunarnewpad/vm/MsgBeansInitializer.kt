/*
 * Creates four empty MutableLiveData<CmdBean> holders, indexed 0 to 3, each starting with a null
 * value.
 */
package com.pelralia.lunarnewpad.vm

import androidx.lifecycle.MutableLiveData
import com.pelralia.lunarnewpad.bean.CmdBean

internal object MsgBeansInitializer: Function0<Array<MutableLiveData<CmdBean>>> {
    override fun invoke() = Array(4) { MutableLiveData<CmdBean>() }
}
