/*
 * Shows a small popup list of text-and-icon rows and reports which row was tapped. The popup is
 * either centred or placed just below an anchor view. Callers fill data and may set positionView
 * and listShowDialogListener before showing it. onCreate builds the window and the inner adapter,
 * and the adapter reads data directly. Tapping a row passes its position to the listener and
 * dismisses the dialog. The dialog layout, the row layout and the dim amount come from separate
 * getter methods.
 */
package com.pelralia.lunarnewpad.widget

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
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.lunarnewpad.R

class ListShowDialog:Dialog {
    var positionView:View?=null
    val data = arrayListOf<ListShowData>()
    var listShowDialogListener: ListShowDialogListener?=null
    /**
     * The system status bar height is looked up by resource name on first use. Only the anchored
     * placement uses it, to shift the y offset.
     */
    private val statusBarHeight by lazy {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        context.resources.getDimensionPixelSize(resourceId)
    }

    private lateinit var adapter:BottomListAdapter

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    )

    override fun show() {
        super.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires window features to be requested before content is added, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(getDialogLayout())
        val rcv_listshow = findViewById<RecyclerView>(R.id.rcv_listshow)
        val lp = this.window!!.attributes
        // An empty ColorDrawable replaces the default window background, leaving only the layout
        // visible.
        this.window!!.setBackgroundDrawable(ColorDrawable());
        lp.dimAmount = modifyDimAmount()
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        this.window!!.attributes = lp
        rcv_listshow.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = BottomListAdapter()
        rcv_listshow.adapter = adapter

        // onCreate runs on the first show, so positionView must be set before then for the
        // anchored placement to apply.
        positionView?.let {
            val location = intArrayOf(0,0)
            it.getLocationInWindow(location)
            // With top-left gravity, x and y are offsets from the window's top-left corner. An
            // anchor at x 400 and y 300, 80 px tall, with dp_100 at 200 px and a 60 px status bar,
            // gives x 200 and y 320.
            lp.x = (location[0]-it.context.resources.getDimension(R.dimen.dp_100)).toInt()
            lp.y = location[1]+it.height-statusBarHeight
            lp.gravity = Gravity.TOP or Gravity.LEFT
            this.window!!.attributes = lp
        }
    }

    protected open fun getDialogLayout():Int{
        return R.layout.dialog_listshow
    }

    protected open fun getAdapterLayout():Int{
        return R.layout.adapter_listshow
    }

    protected open fun modifyDimAmount():Float{
        return 0.3F
    }

    class BottomListViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val tv = itemView.findViewById<TextView>(R.id.tv_listshow_adapter)
        val ll = itemView.findViewById<LinearLayout>(R.id.ll_item_listshow_adapter)
        val img = itemView.findViewById<ImageView>(R.id.iv_listshow_adapter)
    }
    inner class BottomListAdapter:RecyclerView.Adapter<BottomListViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomListViewHolder {
            return BottomListViewHolder(LayoutInflater.from(parent.context).inflate(getAdapterLayout(),parent,false))
        }

        override fun onBindViewHolder(holder: BottomListViewHolder, position: Int) {
            holder.tv.text = data[position].content
            holder.img.setImageResource(data[position].img)
            holder.ll.setOnClickListener {
                // position is the index into data at bind time.
                listShowDialogListener?.clicked(position)
                this@ListShowDialog.dismiss()
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    interface ListShowDialogListener{
        fun clicked(pos:Int)
    }

    class ListShowData(var content:String,var img:Int)


}
