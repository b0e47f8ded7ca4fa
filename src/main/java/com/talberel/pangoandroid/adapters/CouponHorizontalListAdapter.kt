/*
 * Shows a horizontal RecyclerView list of CouponStoreFuelling items, each inflated from
 * coupon_horizontal_layout with an image loaded by Glide, a title and a subtitle. The adapter
 * keeps its own mutable copy of the coupons, filled only through setCoupons, and hands both the
 * StringsProvider and the click callback to every holder it creates, so that bind can choose a
 * title and report taps.
 */
package com.talberel.pangoandroid.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import com.talberel.pangoandroid.entities.CouponStoreFuelling
import com.talberel.pangoandroid.views.PTextView
import java.util.UUID

class CouponHorizontalListAdapter(private val stringsProvider: StringsProvider, private val listener: (CouponStoreFuelling) -> Unit) : RecyclerView.Adapter<CouponHorizontalListAdapter.CouponHorizontalViewHolder>() {

    /**
     * Owned by the adapter: setCoupons copies the caller's list into it, so the caller's list
     * reference is never kept.
     */
    private var coupons = mutableListOf<CouponStoreFuelling>()

    class CouponHorizontalViewHolder(itemView: View, private val stringsProvider: StringsProvider, val listener: (CouponStoreFuelling) -> Unit) : RecyclerView.ViewHolder(itemView)  {
        fun bind(item: CouponStoreFuelling) {
            val h = UUID.randomUUID().toString()
            Glide.with(itemView.context)
                    .load(item.image)
                    .into(itemView.findViewById<ImageView>(R.id.iv_coupon_image))

            // salesId is compared through its string form, so any value whose text is 38 takes its
            // title from StringsProvider under the FuellingStoreWelcomeGift key, while any other
            // value, including null, shows the coupon's own title.
            if (item.salesId != null && item.salesId.toString() == "38") {
                itemView.findViewById<PTextView>(R.id.tv_coupon_title_online).text = stringsProvider.getString("FuellingStoreWelcomeGift")
            } else {
                itemView.findViewById<PTextView>(R.id.tv_coupon_title_online).text = item.title
            }

            itemView.findViewById<PTextView>(R.id.tv_coupon_subtitle_online).text = item.subtitle
            // The listener is set again on every bind, so a recycled holder reports the coupon it
            // currently shows.
            itemView.setOnClickListener {listener(item)}
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponHorizontalViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.coupon_horizontal_layout, parent, false)
        return CouponHorizontalViewHolder(view, stringsProvider, listener)
    }

    override fun onBindViewHolder(holder: CouponHorizontalViewHolder, position: Int) {
        holder.bind(coupons[position])
    }

    override fun getItemCount(): Int = coupons.size

    /**
     * A null list is ignored and the current coupons stay, but an empty list clears them. Every
     * row is redrawn because no per-item difference is worked out.
     */
    fun setCoupons(coupons: List<CouponStoreFuelling>?) {
        if (coupons != null) {
            this.coupons.clear()
            this.coupons.addAll(coupons)
            notifyDataSetChanged()
        }
    }
}
