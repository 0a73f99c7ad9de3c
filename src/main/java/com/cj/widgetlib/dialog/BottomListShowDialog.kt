/*
 * Shows a list of strings from `data` in a dialog pinned to the bottom of the screen, and reports
 * which row was tapped through `bottomListDialogListener` before closing. onCreate sets the
 * layout, stretches the window to full width at the bottom with the dialog_bottom_anim animation,
 * and installs the adapter. show() then writes `bottomContent` into the cancel view. Rows read
 * `data` only when they are bound, and nothing here notifies the adapter of later changes, so fill
 * `data` before show(). Subclasses can swap the dialog and row layouts and the dim amount through
 * the open getters.
 */
package com.cj.widgetlib.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cj.widgetlib.R

open class BottomListShowDialog: Dialog {

    var bottomContent:String?=null
    var bottomListDialogListener:BottomListDialogListener?=null
    val data:ArrayList<String> = ArrayList()
    private lateinit var adapter:BottomListAdapter

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    override fun show() {
        super.show()

        // super.show() runs first because it triggers onCreate on the first show, and the view
        // lookup below needs that content view. A null bottomContent leaves the layout's own text.
        bottomContent?.let {
            findViewById<TextView>(R.id.tv_cancel_dialog_bottomlist_dialog).text = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        setContentView(getDialogLayout())
        val layoutParams = window!!.attributes
        // An empty ColorDrawable is transparent, so only the layout's own background is drawn.
        window!!.setBackgroundDrawable(ColorDrawable())
        window!!.setWindowAnimations(R.style.dialog_bottom_anim)

        layoutParams.dimAmount = modifyDimAmount()
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Changes to the attributes object only take effect once it is assigned back to the
        // window.
        window!!.attributes = layoutParams

        val rcv = findViewById<RecyclerView>(R.id.rcv_bottomlist_dialog)
        rcv.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        // The lateinit adapter is created only here, so it exists only after onCreate has run.
        adapter = BottomListAdapter()
        rcv.adapter = adapter

        findViewById<TextView>(R.id.tv_cancel_dialog_bottomlist_dialog).setOnClickListener {
            dismiss()
        }
    }

    open fun getAdapterLayout():Int{
        return R.layout.adapter_bottomlist_dialog
    }

    open fun getDialogLayout():Int{
        return R.layout.dialog_bottomlist
    }

    open fun modifyDimAmount():Float{
        return 0.3f
    }

    interface BottomListDialogListener{
        fun clicked(pos:Int)
    }

    private inner class BottomListAdapter:RecyclerView.Adapter<BottomListViewHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomListViewHolder {
            val inflate =
                LayoutInflater.from(parent.context).inflate(getAdapterLayout(), parent, false)
            return BottomListViewHolder(inflate)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: BottomListViewHolder, position: Int) {
            holder.tv.apply {
                // The click listener below captures this bind-time position. For example, with
                // data ["A","B"], tapping "B" calls clicked(1) and then dismisses the dialog.
                text = data[position]
                setOnClickListener {
                    bottomListDialogListener?.clicked(position)
                    dismiss()
                }
            }
        }
    }

    class BottomListViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val tv:TextView = itemView.findViewById(R.id.tv_item_bottomlist_dialog)
    }

}
