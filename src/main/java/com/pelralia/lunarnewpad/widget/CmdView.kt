/*
 * Shows a vertical list of CmdBean rows whose background colour and adapter status switch between
 * three modes. The colour methods set the RecyclerView background, set CmdViewAdapter.status and
 * then refresh the rows; changeToTrans also empties the list. The data methods change adapter.data
 * directly and then send the matching RecyclerView change notice, so the rows and the notices stay
 * in step.
 */
package com.pelralia.lunarnewpad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.lunarnewpad.R
import com.pelralia.lunarnewpad.adapter.CmdViewAdapter
import com.pelralia.lunarnewpad.bean.CmdBean
import com.cj.widgetlib.itemdecoration.SpaceItemDecoration

class CmdView:LinearLayout {
    /**
     * One adapter is created on first use and shared by every method, so all list edits go through
     * its data list.
     */
    private val adapter:CmdViewAdapter by lazy { CmdViewAdapter() }
    private val rcv_cmd:RecyclerView by lazy { findViewById(R.id.rcv_cmd) }

    constructor(context: Context):this(context,null)
    constructor(context: Context,attrs:AttributeSet?):this(context,attrs,0)
    constructor(context: Context,attrs:AttributeSet?,defautStyle:Int):super(context,attrs,defautStyle){
        orientation = VERTICAL
        // Must inflate before rcv_cmd is touched, since its lookup finds it in this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.merge_cmdview,this,true)
        rcv_cmd.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        rcv_cmd.addItemDecoration(SpaceItemDecoration(context,R.dimen.dp_6))
        rcv_cmd.adapter = adapter
    }

    fun changeToRed(){
        rcv_cmd.setBackgroundColor(ContextCompat.getColor(context,R.color.red1c23))
        adapter.status = 2
        adapter.notifyDataSetChanged()
    }

    fun changeToBlue(){
        rcv_cmd.setBackgroundColor(ContextCompat.getColor(context,R.color.blue_69ff))
        adapter.status = 1
        // Rebinds every current row so each picks up status 1.
        adapter.notifyItemRangeChanged(0,adapter.data.size)
    }

    fun changeToTrans(){
        rcv_cmd.setBackgroundColor(ContextCompat.getColor(context,R.color.black_303d))
        adapter.status = 0
        clearAll()
    }

    fun addData(bean: CmdBean){
        adapter.data.add(bean)
        // After the add, the new row is at index size-1; a list of 3 becomes 4 and row 3 is
        // reported as inserted.
        adapter.notifyItemInserted(adapter.data.size - 1)
        rcv_cmd.smoothScrollToPosition(adapter.data.size)
    }

    fun addDatas(beans:ArrayList<CmdBean>){
        // The start position is taken before addAll so the notice begins at the first new row: 5
        // existing rows plus 2 new ones report rows 5 and 6.
        val pos = adapter.data.size
        adapter.data.addAll(beans)
        adapter.notifyItemRangeInserted(pos,beans.size)
    }

    fun setLastData(bean: CmdBean){
        // An empty list returns early, which avoids indexing at -1.
        if (adapter.data.size == 0) return
        // Only content is copied into the existing last entry; the other fields of bean are
        // ignored.
        adapter.data[adapter.data.size-1].content = bean.content
        adapter.notifyItemChanged(adapter.data.size-1)
    }

    fun setDatas(beans: ArrayList<CmdBean>){
        adapter.data.clear()
        adapter.data.addAll(beans)
        adapter.notifyDataSetChanged()
    }

    fun clearAll(){
        adapter.data.clear()
        adapter.notifyDataSetChanged()
    }
}
