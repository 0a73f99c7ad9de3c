/*
 * Shows a centred confirm dialog with a title and two tappable texts. A tap on either one calls
 * confirmListener.clicked with true for the left text or false for the right, then closes the
 * dialog. onCreate sizes the window to 72% of the screen width with content height. show() then
 * copies any non-null title, left and right strings into their views. Subclasses may replace the
 * layout and the dim amount.
 */
package com.cj.widgetlib.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.cj.widgetlib.R

open class ConfirmDialog: Dialog {

    var confirmListener:ConfirmListener?=null

    var titleContent:String?=null
    var leftContent:String?=null
    var rightContent:String?=null

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        setContentView(getConfirmDialogLayout())
        val layoutParams = window!!.attributes
        window!!.setBackgroundDrawable(ColorDrawable())

        layoutParams.dimAmount = modifyDimAmount()
        // 72% of the screen width
        layoutParams.width = (context.resources.displayMetrics.widthPixels*0.72).toInt()
        layoutParams.gravity = Gravity.CENTER
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        window!!.attributes = layoutParams

        findViewById<TextView>(R.id.tv_left_confirmdialog).setOnClickListener {
            confirmListener?.clicked(true)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_right_confirmdialog).setOnClickListener {
            confirmListener?.clicked(false)
            dismiss()
        }

    }

    /**
     * The texts are applied after super.show() because the views exist only once onCreate has run.
     * They are reapplied on every show, so changes made between shows take effect.
     */
    override fun show() {
        super.show()
        leftContent?.let {
            findViewById<TextView>(R.id.tv_left_confirmdialog).text = it
        }

        rightContent?.let {
            findViewById<TextView>(R.id.tv_right_confirmdialog).text = it
        }

        titleContent?.let {
            findViewById<TextView>(R.id.tv_title_confirmdialog).text = it
        }
    }

    protected open fun getConfirmDialogLayout():Int{
        return R.layout.dialog_confirm
    }

    /**
     * Used as the window dimAmount, where 0 leaves the content behind the dialog undimmed and 1
     * dims it fully.
     */
    protected open fun modifyDimAmount():Float{
        return 0.3f
    }

    interface ConfirmListener{
        fun clicked(isLeft:Boolean)
    }

}
