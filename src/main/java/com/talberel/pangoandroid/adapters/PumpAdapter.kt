/*
 * Shows pump numbers from a fixed list as text in fuel_type_item rows and passes the tapped
 * number, not its position, to the listener. The list is taken once from the constructor and is
 * never replaced, so showing a different set of pumps needs a new adapter.
 */
package com.talberel.pangoandroid.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.views.PTextView

class PumpAdapter(data: List<Int>, private val listener: (Int) -> Unit) : RecyclerView.Adapter<PumpAdapter.PumpHolder>() {

    private var items = data

    class PumpHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(pumpNumber: Int, listener: (Int) -> Unit) {
            itemView.findViewById<PTextView>(R.id.tv_fuel_name).text = pumpNumber.toString()
            // The pump number is captured when the row is bound, so a recycled row reports the
            // number it was last bound to.
            itemView.setOnClickListener { listener(pumpNumber) }
        }
    }

    override fun onBindViewHolder(holder: PumpHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PumpHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fuel_type_item, parent, false)
        return PumpHolder(view)
    }

    override fun getItemCount(): Int = items.size
}
