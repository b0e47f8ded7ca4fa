/*
 * Shows the summary screen after fuelling. It fills labels from server strings and from
 * FuellingVM's earned points, liters, price and store texts, highlights the earned-points part of
 * a sentence, and plays a glitter animation once. onCreate starts loading the animation into the
 * view model, and onViewCreated fills the views and calls loadSummary. onActivityCreated then
 * observes the loading state and plays the animation. The coupons button and the store banner both
 * log an event and open coupons, while back navigates up. Destroying the view stops fuelling and
 * clears the session.
 */
package com.talberel.pangoandroid.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.FuellingVM
import kotlinx.android.synthetic.main.fragment_summary_fuelling.*
import java.text.MessageFormat

class SummaryFuellingFragment : PBaseFragment<FuellingVM>(), PToolbar.ToolbarBackClickListener,
    View.OnClickListener {

    /**
     * Key passed to every progressHandler show and hide call here, so this screen's progress
     * requests pair up.
     */
    private val tag = SummaryFuellingFragment::class.java.simpleName

    override fun observeViewModel() {
        super.observeViewModel()
        // Null values are ignored, true shows progress and false hides it, tied to the view's
        // lifecycle so updates stop when the view is destroyed.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it) progressHandler.showProgress(tag)
                else progressHandler.hideProgress(tag)
            }
        })
    }

    override fun getViewModelClass(): Class<FuellingVM> {
        return FuellingVM::class.java
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)
        // The menu button keeps its space but is hidden and its listener is cleared, and back
        // clicks go to onBackClicked.
        toolbar.apply {
            setToolbarTitle(stringsProvider.getServerString("FuelingWelcomeScreen_Title"))
            setMenuButtonVisibility(View.INVISIBLE)
            setBackButtonVisibility(View.VISIBLE)
            setBackgroundResource(R.drawable.toolbar_background_gradient)

            setToolbarMenuClickListener(null)
            setBackClickListener(this@SummaryFuellingFragment)
        }
    }

    override fun onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        observeViewModel()

        // The composition exists only if the asynchronous load started in onCreate has already
        // finished; otherwise the same asset is loaded here directly, and in both cases
        // repeatCount 0 plays it once.
        viewModel.glitterComposition?.let {
            iv_summary_gif.setComposition(it)
            iv_summary_gif.repeatCount = 0
            iv_summary_gif.playAnimation()
        } ?: run {
            iv_summary_gif.setAnimation("circle_glitter.json")
            iv_summary_gif.repeatCount = 0
            iv_summary_gif.playAnimation()
        }
    }

    override fun onClick(v: View?) {
        // Both branches navigate to the same coupons action with null and false; only the logged
        // event differs.
        when (v?.id) {
            R.id.tv_my_coupons -> {
                firebaseAnalytics.logEvent(getString(R.string.get_offers_clicked))
                NavHostFragment.findNavController(this).navigate(
                    MainGraphDirections.actionGlobalCoupons(
                        null,
                        false
                    )
                )
            }

            R.id.m_store_banner -> {
                firebaseAnalytics.logEvent(getString(R.string.store_open_clicked))
                NavHostFragment.findNavController(this).navigate(
                    MainGraphDirections.actionGlobalCoupons(
                        null,
                        false
                    )
                )
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so it is already true when the base class's onCreate runs.
        retainState = true
        super.onCreate(savedInstanceState)
        // The loaded composition is cached in the view model for onActivityCreated to reuse.
        LottieCompositionFactory.fromAsset(
            context,
            "circle_glitter.json"
        ).addListener(object : LottieListener<LottieComposition> {
            override fun onResult(composition: LottieComposition) {
                viewModel.glitterComposition = composition
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_summary_fuelling, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping fuelling comes before clearing the session, and both run whenever this view is
        // torn down.
        viewModel.stopFuelling()
        viewModel.clearSession()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firebaseAnalytics.logEvent(getString(R.string.transaction_success))

        setupToolbar(summary_fuelling_toolbar)

        tv_recipe.text =
            stringsProvider.getServerString("FuelingSummaryScreen_FuellingRecipe")
        tv_order_info.text =
            stringsProvider.getServerString("FuelingSummaryScreen_FuellingPurchaseHistory")
        tv_my_coupons.text =
            stringsProvider.getServerString("FuelingSummaryScreen_FuellingButton")
        val goodsTextFormat =
            stringsProvider.getServerString("FuelingSummaryScreen_FuellingGoodEarn")
        // Example: format "You earned {0} points" with 12 points gives "You earned 12 points"; the
        // brace sits at index 11 in the format, which is also where "12" starts in the result,
        // because the text before the placeholder is unchanged.
        val goodsText = MessageFormat.format(
            stringsProvider.getServerString("FuelingSummaryScreen_FuellingGoodEarn"),
            viewModel.earnedPoints()
        )
        val pointsText = SpannableString(goodsText)
        // Without a placeholder, the sentence is shown with no highlighting.
        if (goodsTextFormat.contains("{0}")) {
            // one before the "0" so the placeholder's opening brace is highlighted too
            val indexOf =
                goodsTextFormat.indexOf("0") - 1
            // The green span and the bold span both run from the placeholder's start to the end of
            // the whole text, so in the example " points" is highlighted along with "12".
            pointsText.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.app_green_color
                    )
                ),
                indexOf, goodsText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            pointsText.setSpan(StyleSpan(Typeface.BOLD), indexOf, goodsText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        m_points_progress_text.setText(pointsText, TextView.BufferType.SPANNABLE)
        tv_liters_amount.text = viewModel.litersAmount().toString()
        tv_liters.text = stringsProvider.getServerString("FuelingSummaryScreen_FuellingLiters")
        tv_price_currency.text = stringsProvider.getServerString("FuelingSummaryScreen_FuellingCurrency")
        tv_price_sum.text = viewModel.totalPrice()

        m_store_banner.setOnClickListener(this)
        val fuelStoreTitle = viewModel.storeTitle()
        val fuelStoreSubtitle = viewModel.storeSubtitle()

        // Store texts are used only when both are non-empty; otherwise both server defaults are
        // shown, so a title is never paired with the other source's subtitle.
        if (!TextUtils.isEmpty(fuelStoreTitle) && fuelStoreTitle != null &&
            !TextUtils.isEmpty(fuelStoreSubtitle) && fuelStoreSubtitle != null
        ) {
            tv_fuel_store_title.text = fuelStoreTitle
            tv_fuel_store_subtitle.text = fuelStoreSubtitle
        } else {
            tv_fuel_store_title.text = stringsProvider.getServerString("FuelingStoreBanner_Title")
            tv_fuel_store_subtitle.text = stringsProvider.getServerString("FuelingStoreBanner_Text")
        }
        m_store_banner.setOnClickListener(this)

        tv_my_coupons.setOnClickListener(this)
        viewModel.loadSummary()

        // Clears any progress shown under this tag once the view is set up.
        progressHandler.hideProgress(tag)
    }
}
