/*
 * Shows month names from monthList in month_list_item rows, drawing the selected month in bold
 * Courier Prime and the rest in regular. The selected index lives in the companion object, so
 * every MonthAdapter instance and every holder shares it, and holders read it through
 * getSelectedMonth during bind. Clicks report only the position and the title; the highlight moves
 * only after a caller uses setSelectedMonth and the rows are bound again.
 */
package com.talberel.pangoandroid.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.views.PTextView

class MonthAdapter(private val monthList: List<String>, private val currentMonth: Int, private val itemClickListener: (position: Int, title: String) -> Unit) : RecyclerView.Adapter<MonthAdapter.MonthViewHolder>() {

    init {
        // currentMonth is treated as 1-based while positions are 0-based, so a currentMonth of 3
        // selects position 2. Creating any new adapter overwrites the selection seen by existing
        // ones.
        selectedMonth = currentMonth - 1
    }

    class MonthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(month: String, clickListener: (Int, String) -> Unit) {
            itemView.findViewById<PTextView>(R.id.tv_month_title).text = month

            // The comparison uses the holder's current adapterPosition, so a changed selection
            // appears only after the rows are bound again.
            if (getSelectedMonth() == adapterPosition) {
                itemView.findViewById<PTextView>(R.id.tv_month_title).typeface = ResourcesCompat.getFont(itemView.context, R.font.courier_prime_bold)
            } else {
                itemView.findViewById<PTextView>(R.id.tv_month_title).typeface = ResourcesCompat.getFont(itemView.context, R.font.courier_prime_regular)
            }

            itemView.setOnClickListener { clickListener(adapterPosition, month) }
        }
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        holder.bind(monthList[position], itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.month_list_item, parent, false)
        return MonthViewHolder(view)
    }

    override fun getItemCount(): Int = monthList.size

    companion object {
        private var selectedMonth = 0

        fun getSelectedMonth(): Int {
            return selectedMonth
        }

        fun setSelectedMonth (selected: Int) {
            selectedMonth = selected
        }
    }
}
