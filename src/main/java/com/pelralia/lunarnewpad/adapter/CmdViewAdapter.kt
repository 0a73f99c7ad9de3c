/*
 * Shows CmdBean entries in a RecyclerView, one row each with the entry's content text and an
 * optional status icon. Callers fill the public data list and set status, then trigger a refresh
 * themselves, because neither change notifies the adapter. Each bind picks a text colour and icon
 * from the pair of the adapter-wide status and the item's cmdCorrectFlag. Status 1 and 2 both use
 * white-toned resources and differ only when the flag is 0.
 */
package com.pelralia.lunarnewpad.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.lunarnewpad.R
import com.pelralia.lunarnewpad.bean.CmdBean

class CmdViewAdapter() : RecyclerView.Adapter<CmdViewAdapter.CmdViewViewHolder>() {

    /**
     * Rows in display order. Mutate the list and then notify the adapter, so that getItemCount and
     * binding stay in step with it.
     */
    val data = ArrayList<CmdBean>()

    /**
     * Selects the colour scheme that onBindViewHolder applies to every row. Only 0, 1 and 2 are
     * handled, and setting it does not rebind rows that are already shown.
     */
    var status: Int = 0

    class CmdViewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tv: TextView = itemView.findViewById(R.id.tv_adapter_cmdview)

        val iv: ImageView = itemView.findViewById(R.id.iv_adapter_cmdview)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CmdViewViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_cmdview,parent,false)
        return CmdViewViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CmdViewViewHolder, position: Int) {
        holder.tv.text = data[position].content

        // A status or flag outside 0..2 matches no branch, so a recycled holder keeps the colour
        // and icon from its previous binding. Example: status 2 with flag 0 gives white text and
        // the white no-pass icon, while status 1 with flag 0 gives red text and the ordinary
        // no-pass icon.
        when(status){
            0->when(data[position].cmdCorrectFlag){
                1->{
                    holder.tv.setTextColor(ContextCompat.getColor(holder.tv.context,R.color.green_c34a))
                    holder.iv.visibility = View.VISIBLE
                    holder.iv.setImageResource(R.mipmap.code_pass)
                }
                2->{
                    holder.tv.setTextColor(ContextCompat.getColor(holder.tv.context,R.color.gray_93ad))
                    // Flag 2 hides the icon rather than showing a third image, and the text alone
                    // carries the state through its muted colour.
                    holder.iv.visibility = View.GONE
                }
                0->{
                    holder.tv.setTextColor(ContextCompat.getColor(holder.tv.context,R.color.red1c23))
                    holder.iv.visibility = View.VISIBLE
                    holder.iv.setImageResource(R.mipmap.code_no_pass)
                }
            }
            1->when(data[position].cmdCorrectFlag){
                1->{
                    holder.tv.setTextColor(ContextCompat.getColor(holder.tv.context,R.color.colorWhite))
                    holder.iv.visibility = View.VISIBLE
                    holder.iv.setImageResource(R.mipmap.code_pass_white)
                }
                2->{
                    holder.tv.setTextColor(ContextCompat.getColor(holder.tv.context,R.color.trans60_white))
                    holder.iv.visibility = View.GONE
                }
                0->{
                    holder.tv.setTextColor(ContextCompat.getColor(holder.tv.context,R.color.red1c23))
                    holder.iv.visibility = View.VISIBLE
                    holder.iv.setImageResource(R.mipmap.code_no_pass)
                }
            }
            2->when(data[position].cmdCorrectFlag){
                1->{
                    holder.tv.setTextColor(ContextCompat.getColor(holder.tv.context,R.color.colorWhite))
                    holder.iv.visibility = View.VISIBLE
                    holder.iv.setImageResource(R.mipmap.code_pass_white)
                }
                2->{
                    holder.tv.setTextColor(ContextCompat.getColor(holder.tv.context,R.color.trans60_white))
                    holder.iv.visibility = View.GONE
                }
                0->{
                    holder.tv.setTextColor(ContextCompat.getColor(holder.tv.context,R.color.colorWhite))
                    holder.iv.visibility = View.VISIBLE
                    holder.iv.setImageResource(R.mipmap.code_white_no_pass)
                }
            }

        }

    }

    override fun getItemCount(): Int = data.size


}
