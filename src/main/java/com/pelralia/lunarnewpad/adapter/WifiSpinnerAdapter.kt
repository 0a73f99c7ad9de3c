/*
 * Backs a Spinner with a list of strings. It uses one layout for the closed selection and another
 * for the drop-down rows. Both getView and getDropDownView reuse convertView and cache its
 * TextView in a ViewHolder kept as the view tag, so only newly inflated views call findViewById.
 * The adapter keeps the passed list, so later changes to it appear only after the caller refreshes
 * the adapter.
 */
package com.pelralia.lunarnewpad.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.pelralia.lunarnewpad.R

class WifiSpinnerAdapter(val context: Context, val data:ArrayList<String>):BaseAdapter() {

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Any = data[position]

    /**
     * There are no stable ids, so the id is just the position.
     */
    override fun getItemId(position: Int): Long = position.toLong()


    class ViewHolder(val tv: TextView)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var resultView: ViewGroup

        if (convertView == null) {
            resultView = (LayoutInflater.from(context).inflate(R.layout.spinner_selected, parent, false)) as ViewGroup
            val  tv:TextView = resultView.findViewById(R.id.tv_content_spinnerselected)
            resultView.tag = ViewHolder(tv)
        } else {
            // A reused view is cast straight to ViewGroup, and its tag is then cast to ViewHolder.
            // This relies on each method getting back only views that it inflated itself.
            resultView = convertView as ViewGroup
        }

        val holder = (resultView.tag) as ViewHolder

        holder.tv.text = data[position]

        return resultView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var resultView: ViewGroup

        if (convertView == null) {
            resultView = (LayoutInflater.from(context).inflate(R.layout.spinner_dropdown, parent, false)) as ViewGroup
            val  tv:TextView = resultView.findViewById(R.id.tv_spinnerdropdown)
            resultView.tag = ViewHolder(tv)
        } else {
            // The drop-down path looks up its own TextView id, so its views are not
            // interchangeable with those from getView even though both share the ViewHolder class.
            resultView = convertView as ViewGroup
        }

        val holder = (resultView.tag) as ViewHolder

        holder.tv.text = data[position]

        return resultView
    }

}
