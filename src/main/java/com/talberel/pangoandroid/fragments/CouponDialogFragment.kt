package com.talberel.pangoandroid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseDialog
import com.talberel.pangoandroid.entities.CouponStoreFuelling
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.vm.FuellingStoreVM

/** A coupon of the fuelling store (its arguments): its picture, title and subtitle, and the button that closes it. */
class CouponDialogFragment : PBaseDialog<FuellingStoreVM>() {

    override fun getViewModelClass(): Class<FuellingStoreVM> = FuellingStoreVM::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_coupon, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val coupon = requireArguments().getSerializable(ARG_COUPON) as CouponStoreFuelling
        Glide.with(this).load(coupon.image).into(view.findViewById<ImageView>(R.id.iv_coupon_dialog_image))
        view.findViewById<PTextView>(R.id.tv_coupon_dialog_title).text = coupon.title
        view.findViewById<PTextView>(R.id.tv_coupon_dialog_subtitle).text = coupon.subtitle
        view.findViewById<PTextView>(R.id.tv_coupon_dialog_close).apply {
            text = getString(R.string.close_dialog)
            setOnClickListener { dismiss() }
        }
    }

    companion object {
        const val ARG_COUPON = "coupon"
    }
}
