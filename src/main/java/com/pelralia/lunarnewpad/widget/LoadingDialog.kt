/*
 * Shows a blocking loading indicator: a dialog with no title, the loading layout and background,
 * and no dimming behind it. The user cannot dismiss it with the back button or an outside touch,
 * so the code that shows it must also dismiss it.
 */
package com.pelralia.lunarnewpad.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Window
import com.pelralia.lunarnewpad.R

class LoadingDialog : Dialog {
    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        window?.setBackgroundDrawableResource(R.drawable.bg_loading)
        window?.attributes?.dimAmount = 0F
        setCanceledOnTouchOutside(false)
        setCancelable(false)

    }
}
