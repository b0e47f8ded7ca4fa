/*
 * Lists FuellingBottomSheetsData entries by their typeCode in fuel_type_item rows and reports a
 * tapped entry together with its adapter position. Data arrives only through setLimits, which
 * copies it into the adapter's own list, and each bind passes the shared listener down to the
 * holder.
 */
package com.talberel.pangoandroid.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.entities.FuellingBottomSheetsData
import com.talberel.pangoandroid.views.PTextView

class FuellingBottomSheetAdapter(private val listener: (FuellingBottomSheetsData, Int) -> Unit) : RecyclerView.Adapter<FuellingBottomSheetAdapter.FuelLimitHolder>() {

    private val limits = mutableListOf<FuellingBottomSheetsData>()

    class FuelLimitHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(limit: FuellingBottomSheetsData, listener: (FuellingBottomSheetsData, Int) -> Unit) {
            itemView.findViewById<PTextView>(R.id.tv_fuel_name).text = limit.typeCode
            // adapterPosition is read when the tap happens, not at bind time, so it reflects moves
            // since binding. It can be RecyclerView.NO_POSITION while the row is being removed.
            itemView.setOnClickListener { listener(limit, adapterPosition) }
        }
    }

    override fun onBindViewHolder(holder: FuelLimitHolder, position: Int) {
        holder.bind(limits[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FuelLimitHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.fuel_type_item,
                parent,
                false
        )
        return FuelLimitHolder(view)
    }

    /**
     * Null leaves the current list untouched. Any other list, even an empty one, replaces it and
     * redraws all rows.
     */
    fun setLimits(limits: List<FuellingBottomSheetsData>?) {
        if (limits != null) {
            this.limits.clear()
            this.limits.addAll(limits)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = limits.size
}
