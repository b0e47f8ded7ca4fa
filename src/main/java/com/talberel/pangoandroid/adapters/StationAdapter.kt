/*
 * Backs a searchable station list in a RecyclerView. updateStations loads a master copy and a
 * shown copy. The Filter narrows the shown copy by a case-insensitive substring match on name,
 * city or street. performFiltering builds the match list, and publishResults swaps it in as the
 * shown list, tells noResultListener whether it is empty and redraws every row. StationViewHolder
 * binds each row and hands a tapped station to stationClickListener.
 */
package com.talberel.pangoandroid.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.entities.StationSlim
import com.talberel.pangoandroid.views.PTextView
import java.util.Locale

class StationAdapter(private val stationClickListener: (StationSlim) -> Unit, val noResultListener: (Boolean) -> Unit) : RecyclerView.Adapter<StationAdapter.StationViewHolder>(),
    Filterable {

    /**
     * Master copy that filtering always reads from, so a broader query after a narrower one can
     * still find stations the earlier filter hid.
     */
    private val allStations: MutableList<StationSlim> = mutableListOf()
    /**
     * Rows actually shown: bind positions and the item count both come from this list.
     * publishResults replaces this reference outright instead of copying into it.
     */
    private var displayedStations: MutableList<StationSlim> = mutableListOf()

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        holder.bind(displayedStations[position], stationClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.station_item, parent, false)
        return StationViewHolder(itemView)
    }

    /**
     * Fills both lists from newData, so any active filter is dropped and every station shows
     * again.
     */
    fun updateStations(newData: List<StationSlim>) {
        allStations.clear()
        allStations.addAll(newData)
        displayedStations.clear()
        displayedStations.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return displayedStations.size
    }

    override fun getFilter(): Filter {
        return object
            : Filter() {
            override fun performFiltering(query: CharSequence?): FilterResults {
                val filteredResults = FilterResults()
                // A null query stays null and takes the isNullOrEmpty branch, returning the whole
                // master list. For example, "Main" becomes "main" and matches a station whose
                // street is "Main St".
                query?.toString()?.lowercase(Locale.getDefault()).let { constraint ->
                    val filteredList =
                        if (constraint.isNullOrEmpty()) allStations else allStations.filter {
                            station ->
                            (station.stationName.lowercase(Locale.getDefault()).contains(constraint)
                                    || station.city.lowercase(Locale.getDefault()).contains(constraint)
                                    || station.street.lowercase(Locale.getDefault()).contains(constraint)
                                    )
                        }
                    filteredResults.values = filteredList
                }
                return filteredResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                displayedStations = results?.values as MutableList<StationSlim>
                // True only when nothing matched, e.g. a query that appears in no name, city or
                // street.
                noResultListener(displayedStations.size == 0)
                notifyDataSetChanged()
            }
        }
    }


    class StationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(station: StationSlim, listener: (StationSlim) -> Unit) {
            itemView.findViewById<PTextView>(R.id.tv_station_name).text = station.stationName
            itemView.findViewById<PTextView>(R.id.tv_station_city).text = String.format("%s, %s", station.street, station.city)
            itemView.setOnClickListener { listener(station) }
        }
    }
}
