/*
 * Turns a list of PtWelcomeData into RecyclerView rows: onCreateViewHolder inflates a row layout
 * and wraps it in a holder, and onBindViewHolder passes the item at the given position to that
 * holder. getItemCount gives RecyclerView the list size, so positions stay within 0 until
 * data.size.
 */
package com.talberel.pangoandroid.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.databinding.RowPtWelcomeBinding
import com.talberel.pangoandroid.entities.PtWelcomeData

/**
 * Adapter that shows the title and text of each welcome item in a list.
 */
class PTWelcomeAdapter(private var data: List<PtWelcomeData>): RecyclerView.Adapter<PTWelcomeAdapter.PTWelcomeHolder>() {

    class PTWelcomeHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val binding = RowPtWelcomeBinding.bind(itemView)

        fun bind(data: PtWelcomeData) {
            binding.title.text = data.title
            // The content descriptions repeat the shown text so accessibility services read the
            // same words.
            binding.title.contentDescription = data.title
            binding.text.text = data.text
            binding.text.contentDescription = data.text

        }
    }

    override fun onBindViewHolder(holder: PTWelcomeHolder, position: Int) {
        val davalue = data[position]

        davalue?.apply { holder.bind(this) }

    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PTWelcomeHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_pt_welcome, parent, false)
        return PTWelcomeHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
