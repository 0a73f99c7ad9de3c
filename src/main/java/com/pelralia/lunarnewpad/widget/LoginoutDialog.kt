/*
 * Reuses the library BottomListShowDialog and swaps in only the dialog_loginout and
 * adapter_loginout layouts. List data, placement and click handling are all inherited unchanged
 * from the parent class.
 */
package com.pelralia.lunarnewpad.widget

import android.content.Context
import android.content.DialogInterface
import com.pelralia.lunarnewpad.R
import com.cj.widgetlib.dialog.BottomListShowDialog

class LoginoutDialog:BottomListShowDialog {
    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    override fun getDialogLayout(): Int {
        return R.layout.dialog_loginout
    }

    override fun getAdapterLayout(): Int {
        return R.layout.adapter_loginout
    }
}
