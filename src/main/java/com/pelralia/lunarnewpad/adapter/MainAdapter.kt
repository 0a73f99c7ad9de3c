/*
 * Lists TaskGetVo tasks, each row with its name, a finished/allcount label and a percentage
 * progress bar. A row tap is passed through the optional mainAdapterListener with the row index,
 * and the caller looks up data[pos] itself. If no listener is set, taps do nothing.
 */
package com.pelralia.lunarnewpad.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.lunarnewpad.R
import com.pelralia.lunarnewpad.bean.TaskGetVo

class MainAdapter() : RecyclerView.Adapter<MainAdapter.MainViewHolder>() {

    val data = ArrayList<TaskGetVo>()

    var mainAdapterListener:MainAdapterListener? = null

    interface MainAdapterListener{
        fun clicked(pos:Int)
    }

    class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rl: RelativeLayout = itemView.findViewById(R.id.rl_adapter_main)

        val tv_progress: TextView = itemView.findViewById(R.id.tv_progress_adapter_main)

        val pb: ProgressBar = itemView.findViewById(R.id.pb_adapter_main)

        val tv_name: TextView = itemView.findViewById(R.id.tv_name_adapter_main)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_main, parent, false)
        return MainViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        holder.tv_name.text = data[position].name
        holder.tv_progress.text = "进度:${data[position].finished}/${data[position].allcount}"
        // The value is computed in float, so 3 finished of 4 gives 0.75 * 100 = 75. An allcount of
        // 0 yields NaN or Infinity before toInt, which gives 0 or Int.MAX_VALUE.
        holder.pb.progress = (data[position].finished.toFloat()*(1.0f)/data[position].allcount*(100)).toInt()

        // The lambda captures position at bind time, so the listener receives the index as of the
        // last bind of this holder.
        holder.rl.setOnClickListener {
            mainAdapterListener?.clicked(position)
        }
    }

    override fun getItemCount(): Int = data.size
}
