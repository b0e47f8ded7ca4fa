package com.talberel.pangoandroid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.adapters.CouponHorizontalListAdapter
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.entities.CouponStoreFuelling
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.FuellingStoreVM

/**
 * The fuelling store: its banner and its coupons; a coupon tapped opens it. Opened on a coupon (its
 * sale id in the arguments), that coupon opens as soon as the store has it.
 */
class FuellingStoreFragment : PBaseFragment<FuellingStoreVM>(), PToolbar.ToolbarBackClickListener {

    private val logTag = FuellingStoreFragment::class.java.simpleName
    private var couponId: String? = null
    private var fromFuelling = false

    override fun getViewModelClass(): Class<FuellingStoreVM> = FuellingStoreVM::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        couponId = arguments?.getString(ARG_COUPON_ID)
        fromFuelling = arguments?.getBoolean(ARG_FROM_FUELLING) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fuelling_store, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view.findViewById(R.id.toolbar_fuelling_store))
        val adapter = CouponHorizontalListAdapter(stringsProvider) { coupon -> openCoupon(coupon) }
        view.findViewById<RecyclerView>(R.id.rv_fuelling_store_coupons).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        val title = view.findViewById<PTextView>(R.id.tv_fuelling_store_title)
        val subtitle = view.findViewById<PTextView>(R.id.tv_fuelling_store_subtitle)
        val error = view.findViewById<PTextView>(R.id.tv_fuelling_store_error)
        viewModel.storeTitle.observe(viewLifecycleOwner) { title.text = it }
        viewModel.storeSubtitle.observe(viewLifecycleOwner) { subtitle.text = it }
        viewModel.storeCoupons.observe(viewLifecycleOwner) { coupons ->
            adapter.setCoupons(coupons)
            viewModel.couponOf(couponId)?.let {
                couponId = null
                openCoupon(it)
            }
        }
        viewModel.failureEvent.observe(viewLifecycleOwner) { message ->
            error.text = message
            error.visibility = if (message == null) View.GONE else View.VISIBLE
        }
        viewModel.loadingState.observe(viewLifecycleOwner) { show ->
            if (show) progressHandler.showProgress(logTag) else progressHandler.hideProgress(logTag)
        }
        viewModel.loadStore()
    }

    private fun openCoupon(coupon: CouponStoreFuelling) {
        firebaseAnalytics.logEvent(getString(R.string.AnalyticsTapCouponStoreFuelling))
        NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalCouponDetails(coupon, fromFuelling))
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)
        toolbar.setToolbarTitle(stringsProvider.getServerString("FuelingStoreScreen_Title"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setBackClickListener(this)
    }

    override fun onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    companion object {
        const val ARG_COUPON_ID = "coupon_id"
        const val ARG_FROM_FUELLING = "from_fuelling"
    }
}
