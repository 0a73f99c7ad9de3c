/*
 * Shows short toasts through one reused Toast whose text is replaced on each call; null messages
 * are ignored.
 */
package com.cj.base.utils

import android.widget.Toast
import com.cj.base.BaseApplication

var toastObj : Toast? = null
fun toast(msg : String?) {
    if (msg == null) return
    if (toastObj == null) {
        toastObj = Toast.makeText(BaseApplication.getApplication(), msg, Toast.LENGTH_SHORT)
    } else {
        toastObj?.setText(msg)
    }
    toastObj?.show()

}
