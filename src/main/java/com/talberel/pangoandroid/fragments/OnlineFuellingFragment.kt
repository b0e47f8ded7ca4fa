/*
 * Drives an online fuelling screen: it turns fuelling status events from the view model and from
 * broadcast pushes into a chain of Lottie pump animations and constraint-layout transitions,
 * ending in a summary of liters, price and points. Animation progress is stored in the view model
 * as an animation type (START, FUELLING, COMPLETE, CANCEL), and each handler reads it to decide
 * what to do next. Status events that arrive mid-animation are put in pendingAnimations and
 * drained by playNextAnimation once the fuelling transition ends. endConstraintSet is changed step
 * by step, first by animateFuellingStarted and then by animateSummary, so each layout builds on
 * the one before. The push listener is registered in onActivityCreated, removed in onPause and
 * registered again in onResume.
 */
package com.talberel.pangoandroid.fragments

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.leanplum.Leanplum
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.adapters.CouponHorizontalListAdapter
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent
import com.talberel.pangoandroid.base.broadcastevent.EventManager
import com.talberel.pangoandroid.entities.CouponStoreFuelling
import com.talberel.pangoandroid.entities.FuellingPushEntity
import com.talberel.pangoandroid.entities.PStatusDialogModel
import com.talberel.pangoandroid.extentions.setAnimatedText
import com.talberel.pangoandroid.managers.FuellingDataManager
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.views.SineInOutInterpolator
import com.talberel.pangoandroid.vm.FuellingVM
import java.text.MessageFormat
import java.util.ArrayList

/**
 * Implements the toolbar back callback and a single click listener, and onClick dispatches by view
 * id. The shared FuellingVM keeps the animation type, cached Lottie compositions and fuelling
 * state when the view is rebuilt.
 */
class OnlineFuellingFragment : PBaseFragment<FuellingVM>(), PToolbar.ToolbarBackClickListener, View.OnClickListener {

    /**
     * Key passed to progressHandler, so that showProgress and hideProgress from the loading
     * observer act on this screen's progress entry.
     */
    internal val tag = OnlineFuellingFragment::class.java.simpleName

    private var startConstraintSet: ConstraintSet = ConstraintSet()
    /**
     * Cloned from the layout in onViewCreated. Its connections are never reset between steps, so
     * the summary layout in animateSummary starts from whatever animateFuellingStarted has already
     * applied.
     */
    private var endConstraintSet: ConstraintSet = ConstraintSet()

    /**
     * Starts true and is cleared the first time the pump-down animation ends, so the pump
     * animation listener calls animateFuellingStarted at most once per fragment instance.
     */
    private var animationPending: Boolean = true
    /**
     * FIFO queue of animation steps still to run. Status handlers append to it, and
     * playNextAnimation removes only the head, one entry per call, and only while the animation
     * type is neither COMPLETE nor CANCEL.
     */
    internal val pendingAnimations: ArrayList<FuellingDataManager.FuellingAnimationType> = ArrayList()
    /**
     * Assigned in onViewCreated, before observeViewModel is called from onActivityCreated, so the
     * coupon observer always finds it initialised.
     */
    lateinit var adapter: CouponHorizontalListAdapter
    private val handler = Handler()

    /**
     * Non-null only while the push listener is registered. onPause unregisters it and sets it to
     * null, and onResume re-registers only when it is null, so the first resume after
     * onActivityCreated does not register a second listener.
     */
    private var broadcastKey: String? = null

    override fun getViewModelClass(): Class<FuellingVM> {
        return FuellingVM::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so any read of it during the base class's onCreate already
        // sees true.
        retainState = true
        super.onCreate(savedInstanceState)

    }

    /**
     * Initializing our view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Status code 3 selects the start layout and sets the type to FUELLING straight away. As a
        // result onActivityCreated skips the START pump loop, and onResume's code-3 branch plays
        // the fill loop instead of running the fuelling transition.
        return if ((viewModel.getFuellingStatusCode() == 3)) {
            viewModel.setAnimationType(FuellingDataManager.FuellingAnimationType.FUELLING)
            inflater.inflate(R.layout.fragment_online_fuelling_start, container, false)
        } else {
            inflater.inflate(R.layout.fragment_online_fuelling, container, false)
        }
    }

    /**
     * UI initializations.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<PToolbar>(R.id.online_fuelling_toolbar)
        // setupToolbar also reads the status code, so the toolbar background matches the layout
        // chosen in onCreateView.
        setupToolbar(toolbar)

        firebaseAnalytics.logEvent(getString(R.string.Welcome))

        // New sets are created each time the view is built, so constraints changed on an earlier
        // view are not carried into this one. Both sets hold the layout's inflated constraints
        // until the animation methods change endConstraintSet.
        startConstraintSet = ConstraintSet()
        endConstraintSet = ConstraintSet()

        startConstraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.cl_online_fuelling))
        endConstraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.cl_online_fuelling))

        /**
         * Set fuelling scenario explanation Text.
         */
        requireView().findViewById<PTextView>(R.id.tv_enter_pump_text).text = stringsProvider.getServerString("FuelingOnlineScreen_VerifyPump")
        requireView().findViewById<PTextView>(R.id.tv_cellphone_text).text = stringsProvider.getServerString("FuelingOnlineScreen_CellPhoneNotAvailable")
        requireView().findViewById<PTextView>(R.id.tv_fuelling_started).text = stringsProvider.getServerString("FuelingOnlineScreen_FuellingNow")
        requireView().findViewById<PTextView>(R.id.tv_stop_fuelling).text = stringsProvider.getServerString("FuelingOnlineScreen_StopFueling")
        requireView().findViewById<PTextView>(R.id.tv_recipe).text = stringsProvider.getServerString("FuelingSummaryScreen_FuellingRecipe")
        requireView().findViewById<PTextView>(R.id.tv_order_info).text = stringsProvider.getServerString("FuelingSummaryScreen_FuellingPurchaseHistory")
        requireView().findViewById<PTextView>(R.id.tv_my_coupons).text = stringsProvider.getServerString("FuelingSummaryScreen_FuellingButton")

        // A tap on a coupon logs an analytics event and navigates to the coupon details screen,
        // passing the tapped coupon and true.
        adapter = CouponHorizontalListAdapter(stringsProvider) { couponSummary: CouponStoreFuelling ->
            firebaseAnalytics.logEvent(getString(R.string.AnalyticsTapCouponStoreFuelling))
            NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalCouponDetails(couponSummary, true))
        }
        requireView().findViewById<RecyclerView>(R.id.rv_coupon_list_online).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_coupon_list_online).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_coupon_list_online).setHasFixedSize(true)

        // These three views share onClick, which tells them apart by id.
        requireView().findViewById<View>(R.id.iv_store_online).setOnClickListener(this)
        requireView().findViewById<PTextView>(R.id.tv_my_coupons).setOnClickListener(this)
        requireView().findViewById<PTextView>(R.id.tv_stop_fuelling).setOnClickListener(this)

        // The store title and subtitle from the view model are used only when both are non-null
        // and non-empty. If either is missing, both texts fall back to the server banner strings,
        // so a real title is never paired with a fallback subtitle.
        if (TextUtils.isEmpty(viewModel.storeTitle()).not() && viewModel.storeTitle() != null && TextUtils.isEmpty(viewModel.storeSubtitle()).not() && viewModel.storeSubtitle() != null) {
            requireView().findViewById<PTextView>(R.id.tv_fuel_store_title).text = viewModel.storeTitle()
            requireView().findViewById<PTextView>(R.id.tv_fuel_store_subtitle).text = viewModel.storeSubtitle()
        } else {
            requireView().findViewById<PTextView>(R.id.tv_fuel_store_title).text = stringsProvider.getServerString("FuelingStoreBanner_Title")
            requireView().findViewById<PTextView>(R.id.tv_fuel_store_subtitle).text = stringsProvider.getServerString("FuelingStoreBanner_Text")
        }

        // Only the car-return composition is checked. When it is missing, all five assets are
        // loaded asynchronously and each listener stores its result in the view model when it
        // arrives, in no guaranteed order, so later code may run before a given composition is
        // cached.
        if (viewModel.getCarReturnComposition() == null) {//compositions not loaded yet
            LottieCompositionFactory.fromAsset(context, "pump_car_return.json").addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition) {
                    viewModel.setCarReturnComposition(composition)
                }
            })

            LottieCompositionFactory.fromAsset(context, "pump_in_car.json").addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition) {
                    viewModel.setPumpInCarComposition(composition)
                }
            })

            LottieCompositionFactory.fromAsset(context, "pump_down.json").addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition) {
                    viewModel.setPumpDownComposition(composition)
                }
            })

            LottieCompositionFactory.fromAsset(context, "pump_fill_loop.json").addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition) {
                    viewModel.setFillLoopComposition(composition)
                }
            })

            // The glitter composition is stored in a property rather than through a setter, and no
            // code here reads it.
            LottieCompositionFactory.fromAsset(context, "circle_glitter.json").addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition) {
                    viewModel.glitterComposition = composition
                }
            })
        }

        // Called after every view and adapter above is set up, so data the view model publishes
        // has its target views ready once observers are attached.
        viewModel.loadData()
    }

    /**
     * Start the initial "car return pump" loop animation when still in the start state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are attached again when it is recreated.
        observeViewModel()

        if(viewModel.getAnimationType() == FuellingDataManager.FuellingAnimationType.START) {
            startInitialPumpAnimation()
        }

        /**
         * Listen on the arriving animation to call other ones after.
         */
        setupPumpAnimationListener()

        // The view model receives pushes from the first creation on, and onPause and onResume keep
        // the registration in step with the visible state.
        registerFuellingPushListener()
    }

    /**
     * Listens for the "fuelling_push_action" broadcast and passes the push payload to
     * handleFuellingPush. The returned key is kept so that onPause can unregister exactly this
     * listener.
     */
    private fun registerFuellingPushListener() {
        broadcastKey = EventManager.getInstance().registerListener(this@OnlineFuellingFragment.context, object : BroadcastEvent.BroadcastListener{
            override fun onReceive(context: Context, intent: Intent) {
                // Broadcasts without extras, or without a FuellingPushEntity under
                // "fuelling_push_extra", are ignored.
                if(intent.extras != null){
                    val fuellingPushEntity = intent.getParcelableExtra<FuellingPushEntity>("fuelling_push_extra")

                    if (fuellingPushEntity != null){
                        viewModel.handleFuellingPush(fuellingPushEntity.fuellingData.fuellingPushPayload)
                    }
                }
            }
        }, "fuelling_push_action")
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // A null value changes nothing. true shows and false hides the progress entry keyed by
        // tag.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->
            run {
                if (isLoading != null) {
                    if (isLoading) {
                        progressHandler.showProgress(tag)
                    } else
                        progressHandler.hideProgress(tag)
                }
            }
        })

        // Only STOP_FUELLING_ERROR is acted on: the fuelling status text is replaced by the
        // stop-error string in the error colour. Every other error type is ignored here.
        viewModel.errorUiEvent.observe(viewLifecycleOwner, Observer { errorType: FuellingVM.FuellingErrorUI? ->
            run {
                if (errorType != null) {
                    when (errorType) {
                        FuellingVM.FuellingErrorUI.STOP_FUELLING_ERROR -> {
                            val fuellingText = requireView().findViewById<PTextView>(R.id.tv_fuelling_started)
                            fuellingText.text = stringsProvider.getServerString("FuelingOnlineScreen_StopFuellingError")
                            fuellingText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))
                        }
                        else -> {
                        }
                    }
                }
            }

        })

        viewModel.getFuellingFinishedLiveData().observe(viewLifecycleOwner, Observer {
            // Dimming to half alpha and disabling the stop button stops further stopFuelling calls
            // from onClick. The status line then shows the finished string.
            if (it != null && it) {
                //Disable the stop fuelling button once fuelling has finished.
                requireView().findViewById<PTextView>(R.id.tv_stop_fuelling).alpha = 0.5f
                requireView().findViewById<PTextView>(R.id.tv_stop_fuelling).isEnabled = false

                val fuellingText = requireView().findViewById<PTextView>(R.id.tv_fuelling_started)
                fuellingText.text = stringsProvider.getServerString("FuelingOnlineScreen_FuellingFinished")
            }
        })

        viewModel.fuellingStatusEvent.observe(viewLifecycleOwner, Observer {
            if(it != null) {
                // Each event is a pair: first is the status, second the payload, which only the
                // ERROR branch reads.
                val fuellingStatus = it.first
                val payload = it.second

                when (fuellingStatus) {
                    FuellingVM.FuellingStatus.INSERT_PUMP -> {
                        requireView().findViewById<PTextView>(R.id.tv_enter_pump_text).setAnimatedText(stringsProvider.getServerString("FuelingOnlineScreen_InsertPump"))
                    }
                    // Skipped when the type is already FUELLING, for example after a status-3
                    // inflate or after the START loop has switched over. Otherwise the entry is
                    // queued and playNextAnimation removes it through its empty else branch. The
                    // pump itself moves to the fuelling animations in the animator listener when
                    // the START loop repeats with status code 3.
                    FuellingVM.FuellingStatus.FUELLING_STARTED -> {
                        if(viewModel.getAnimationType() != FuellingDataManager.FuellingAnimationType.FUELLING){
                            pendingAnimations.add(FuellingDataManager.FuellingAnimationType.FUELLING)
                            playNextAnimation()
                        }
                    }
                    FuellingVM.FuellingStatus.ERROR -> {
                        // This path passes false to setErrorHandled, while the status-4 path in
                        // onResume passes true. The completion wait is cancelled before the dialog
                        // opens. The dialog gets the error description, or an empty string if it
                        // is null, and the action id that pops back to the main fuelling screen.
                        viewModel.setErrorHandled(false)
                        viewModel.cancelCompletionWait()
                        val navController = NavHostFragment.findNavController(this)
                        navController.navigate(MainGraphDirections.actionGlobalStatusDialog(
                                PStatusDialogModel("", payload.errorDescription.orEmpty(),
                                        stringsProvider.getServerString("FuelingStatusScreen_Close"),
                                        R.drawable.ic_error_icon,
                                        getString(R.string.Error), "", "", false, "",
                                        MainGraphDirections.actionOnlineErrorPopUpToMainFuelling(false).actionId, 0, 0)
                        ))
                    }
                    FuellingVM.FuellingStatus.COMPLETE -> {
                        // Resets the fuelling id and cancels the completion wait before any
                        // animation is chosen, in both the COMPLETE and CANCEL branches.
                        viewModelResetAfterFuelling()
                        //send event
                        firebaseAnalytics.setCurrentScreen(requireActivity(), getString(R.string.AnalyticsStartFuelingViaApp))
                        firebaseAnalytics.logEvent(getString(R.string.AnalyticsStartFuelingViaApp))

                        // Three cases. FUELLING with shouldAnimateSummary true shows the summary
                        // at once. FUELLING otherwise only queues COMPLETE, which runs when
                        // animateFuellingStarted's transition ends and calls playNextAnimation.
                        // Any other type queues and plays at once: from START, the head COMPLETE
                        // leads to animateSummary(true).
                        if(viewModel.getAnimationType() == FuellingDataManager.FuellingAnimationType.FUELLING){
                            if(viewModel.shouldAnimateSummary()){
                                animateSummary(false)
                            }else{
                                pendingAnimations.add(FuellingDataManager.FuellingAnimationType.COMPLETE)
                            }
                        }else{
                            pendingAnimations.add(FuellingDataManager.FuellingAnimationType.COMPLETE)
                            playNextAnimation()
                        }
                    }
                    FuellingVM.FuellingStatus.CANCEL -> {
                        viewModelResetAfterFuelling()
                        //send event
                        firebaseAnalytics.setCurrentScreen(requireActivity(), getString(R.string.AnalyticsStartFuelingViaApp))
                        firebaseAnalytics.logEvent(getString(R.string.AnalyticsStartFuelingViaApp))

                        // From START or FUELLING the queued CANCEL leads to animateSummary(true).
                        // Once the type is COMPLETE or CANCEL, the entry stays in the queue and
                        // nothing plays.
                        pendingAnimations.add(FuellingDataManager.FuellingAnimationType.CANCEL)
                        playNextAnimation()
                    }
                    else -> {
                    }
                }
            }
        })

        viewModel.getCouponsLiveData().observe(viewLifecycleOwner, Observer {
            if(it != null) {
                // A null list is ignored, and any non-null list replaces the adapter's coupons.
                adapter.setCoupons(it)
            }
        })
    }

    /**
     * Shared by the COMPLETE and CANCEL branches. onResume's codes 5 and 6 make the same two calls
     * inline.
     */
    private fun viewModelResetAfterFuelling() {
        viewModel.resetFuellingId()
        viewModel.cancelCompletionWait()
    }

    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)

        // The menu button is hidden and its listener cleared, so the back button is the only
        // action, and it is routed to onBackClicked.
        toolbar.setToolbarTitle(stringsProvider.getServerString("FuelingWelcomeScreen_Title"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setToolbarMenuClickListener(null)
        toolbar.setBackClickListener(this)

        val fuellingStatus = viewModel.getFuellingStatusCode()

        // Matches the background that animateFuellingStarted sets, so a screen opened with status
        // code 3 starts in the fuelling colours.
        if (fuellingStatus != null && fuellingStatus == 3) {
            toolbar.setBackgroundResource(R.drawable.sea_green_background)
        }
    }

    override fun onBackClicked() {
        // Goes up the navigation graph instead of finishing the activity.
        NavHostFragment.findNavController(this@OnlineFuellingFragment).navigateUp()
    }

    /**
     * Read and cleared only by the pump animation listener's end handler.
     */
    fun setAnimationPending(value: Boolean){
        animationPending = value
    }

    fun isAnimationPending(): Boolean{
        return animationPending
    }

    /**
     * Start the animation loop of fuelling going on.
     */
    internal fun animateFuellingStarted() {
        // Returns without doing anything when the view is gone or the summary is already shown
        // (COMPLETE or CANCEL), so a late animation callback cannot pull the fuelling layout over
        // the summary.
        if (view?.findViewById<PTextView>(R.id.tv_fuelling_started) != null && (viewModel.getAnimationType() != FuellingDataManager.FuellingAnimationType.COMPLETE && viewModel.getAnimationType() != FuellingDataManager.FuellingAnimationType.CANCEL)) {//skip views of an already closed screen
            //Animate the fuelling text.
            val transition = ChangeBounds().apply {
                // 800 ms ChangeBounds. The text fade that follows also takes 800 ms, so the
                // fuelling text appears about 1.6 s after this call.
                duration = 800
            }
            transition.addListener(object : Transition.TransitionListener {

                override fun onTransitionStart(transition: Transition) {

                }

                override fun onTransitionCancel(transition: Transition) {

                }

                override fun onTransitionPause(transition: Transition) {

                }

                override fun onTransitionResume(transition: Transition) {

                }

                // The view is checked again because the fragment's view can be destroyed during
                // the 800 ms transition.
                override fun onTransitionEnd(transition: Transition) {
                    if (view?.findViewById<PTextView>(R.id.tv_fuelling_started) != null) {
                        val anim = AlphaAnimation(0.0f, 1.0f)
                        anim.duration = 800
                        requireView().findViewById<PTextView>(R.id.tv_fuelling_started).startAnimation(anim)
                        requireView().findViewById<PTextView>(R.id.tv_fuelling_started).visibility = View.VISIBLE
                        //Switch the pump animation to the fill loop and loop it.
                        viewModel.setAnimationIdle(true)

                        // Uses the cached fill-loop composition with the not-null assertion.
                        // Repeating it forever keeps the pump looping until another composition is
                        // set.
                        requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).setComposition(viewModel.getFillLoopComposition()!!)
                        requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).repeatCount = LottieDrawable.INFINITE
                        requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).playAnimation()

                        // Drains a COMPLETE or CANCEL queued while this transition ran. The type
                        // is still FUELLING here, so a queued COMPLETE leads to
                        // animateSummary(false).
                        playNextAnimation()
                    }
                }
            })
            // Must come before applyTo: the transition records the current bounds now and animates
            // to the bounds applied later in this method.
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.cl_online_fuelling), transition)

            // Pins the pump to the left, right and top of the parent, which centres it
            // horizontally.
            endConstraintSet.connect(requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

            endConstraintSet.connect(requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            endConstraintSet.connect(requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

            //Place above the stop fuelling button with an 8dp margin.
            endConstraintSet.connect(requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).id, ConstraintSet.BOTTOM, requireView().findViewById<PTextView>(R.id.tv_stop_fuelling).id, ConstraintSet.TOP)
            // 8 dp is converted to pixels for the current screen density, e.g. 24 px at density 3.
            endConstraintSet.setMargin(requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).id, ConstraintSet.BOTTOM, utils.convertDpToPixels(context, 8))

            // A bias of 1.0 pushes the pump to the bottom of its top-to-stop-button span, so it
            // sits just above the stop button.
            endConstraintSet.setVerticalBias(requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).id, 1.0f)

            //Move the header image under the toolbar.
            endConstraintSet.connect(requireView().findViewById<ImageView>(R.id.iv_fuelling_header_online).id, ConstraintSet.TOP
                    , requireView().findViewById<PToolbar>(R.id.online_fuelling_toolbar).id, ConstraintSet.BOTTOM)
            // With its bottom cleared, the header is held only by its top link under the toolbar.
            endConstraintSet.clear(requireView().findViewById<ImageView>(R.id.iv_fuelling_header_online).id, ConstraintSet.BOTTOM)
            requireView().findViewById<PToolbar>(R.id.online_fuelling_toolbar).setBackgroundResource(R.drawable.sea_green_background)

            // The stop button is shown and both pump prompts are removed from the layout, not just
            // hidden, so they take no space.
            endConstraintSet.setVisibility(requireView().findViewById<PTextView>(R.id.tv_stop_fuelling).id, View.VISIBLE)

            endConstraintSet.setVisibility(requireView().findViewById<PTextView>(R.id.tv_enter_pump_text).id, View.GONE)
            endConstraintSet.setVisibility(requireView().findViewById<PTextView>(R.id.tv_cellphone_text).id, View.GONE)

            //Center the coupon list horizontally.
            endConstraintSet.connect(requireView().findViewById<RecyclerView>(R.id.rv_coupon_list_online).id, ConstraintSet.START
                    , ConstraintSet.PARENT_ID, ConstraintSet.START)

            endConstraintSet.connect(requireView().findViewById<RecyclerView>(R.id.rv_coupon_list_online).id, ConstraintSet.END
                    , ConstraintSet.PARENT_ID, ConstraintSet.END)

            // Applying the set in the same pass as beginDelayedTransition is what triggers the 800
            // ms animation.
            endConstraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.cl_online_fuelling))
        }

    }

    /**
     * Start playing the summary animation.
     */
    internal fun animateSummary(fromCancel: Boolean) {

        // Set before the view checks, so even when the method returns early later calls to
        // playNextAnimation and animateFuellingStarted do nothing.
        viewModel.setAnimationType(FuellingDataManager.FuellingAnimationType.COMPLETE)

        //Animate sliding and completing fuelling amount displayed.
        val completedAnimation = viewModel.getSummaryComposition()
        if (completedAnimation != null) {
            requireView().findViewById<LottieAnimationView>(R.id.iv_fuelling_summary).setComposition(completedAnimation)
        }

        val transition = ChangeBounds().apply {
            duration = 700
            interpolator = AccelerateDecelerateInterpolator()
        }

        // When the current layout has no liters view, the method stops here with the type already
        // set to COMPLETE.
        if (view?.findViewById<PTextView>(R.id.tv_liters) == null) {
            return
        }

        val fuellingAmountStr = viewModel.litersAmount()
        requireView().findViewById<PTextView>(R.id.tv_liters_amount).text = fuellingAmountStr

        requireView().findViewById<PTextView>(R.id.tv_liters).text = stringsProvider.getServerString("FuelingSummaryScreen_FuellingLiters")

        requireView().findViewById<PTextView>(R.id.tv_price_currency).text = stringsProvider.getServerString("FuelingSummaryScreen_FuellingCurrency")
        requireView().findViewById<PTextView>(R.id.tv_price_sum).text = viewModel.totalPrice()

        val points: String? = viewModel.earnedPoints()

        // A null point count is shown as "0".
        highlightGoodsText(points ?: "0")

        transition.addListener(SummaryTransitionListener())
        // The listener is added before beginDelayedTransition, so it receives this transition's
        // callbacks.
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.cl_online_fuelling), transition)

        //Set the app bar back again.
        if (fromCancel) {
            // Applies the header, toolbar and prompt changes that animateFuellingStarted would
            // have made, because this path can be reached straight from START. After a cancel
            // during fuelling they repeat constraints that are already set.
            endConstraintSet.connect(requireView().findViewById<ImageView>(R.id.iv_fuelling_header_online).id, ConstraintSet.TOP
                    , requireView().findViewById<PToolbar>(R.id.online_fuelling_toolbar).id, ConstraintSet.BOTTOM)
            endConstraintSet.clear(requireView().findViewById<ImageView>(R.id.iv_fuelling_header_online).id, ConstraintSet.BOTTOM)
            requireView().findViewById<PToolbar>(R.id.online_fuelling_toolbar).setBackgroundResource(R.drawable.sea_green_background)
            endConstraintSet.setVisibility(requireView().findViewById<PTextView>(R.id.tv_enter_pump_text).id, View.GONE)
            endConstraintSet.setVisibility(requireView().findViewById<PTextView>(R.id.tv_cellphone_text).id, View.GONE)
        }

        //Bring the summary views in and move the fuelling views out to the start.
        endConstraintSet.connect(requireView().findViewById<View>(R.id.iv_store_online).id,
                ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

        endConstraintSet.connect(requireView().findViewById<View>(R.id.iv_store_online).id,
                ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        endConstraintSet.connect(requireView().findViewById<View>(R.id.layout_summary).id,
                ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

        endConstraintSet.connect(requireView().findViewById<View>(R.id.layout_summary).id,
                ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        // For each fuelling view, its end is tied to the parent's start and its start is cleared,
        // so its right edge sits at x = 0 and the whole view is placed off-screen to the left.
        endConstraintSet.connect(requireView().findViewById<PTextView>(R.id.tv_fuelling_started).id,
                ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.START)

        endConstraintSet.clear(requireView().findViewById<PTextView>(R.id.tv_fuelling_started).id, ConstraintSet.START)

        endConstraintSet.connect(requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).id,
                ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.START)

        endConstraintSet.clear(requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).id, ConstraintSet.START)

        endConstraintSet.connect(requireView().findViewById<PTextView>(R.id.tv_stop_fuelling).id,
                ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.START)

        endConstraintSet.clear(requireView().findViewById<PTextView>(R.id.tv_stop_fuelling).id, ConstraintSet.START)

        endConstraintSet.connect(requireView().findViewById<RecyclerView>(R.id.rv_coupon_list_online).id,
                ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.START)

        endConstraintSet.clear(requireView().findViewById<RecyclerView>(R.id.rv_coupon_list_online).id, ConstraintSet.START)

        // Applied once, after every connection is set, so all views slide together in one 700 ms
        // accelerate-decelerate transition.
        endConstraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.cl_online_fuelling))

        // Played after the layout change, so the summary animation runs while the views slide in.
        if (view?.findViewById<LottieAnimationView>(R.id.iv_fuelling_summary) != null) {
            requireView().findViewById<LottieAnimationView>(R.id.iv_fuelling_summary).playAnimation()
        }
    }

    /**
     * Play the summary completion, or the cancellation from the pending animations.
     */
    internal fun playNextAnimation() {
        // An empty queue does nothing. Only the head entry is removed per call. The check on the
        // type stops any queued entry from running once the summary is up.
        if (!pendingAnimations.isEmpty() && (viewModel.getAnimationType() != FuellingDataManager.FuellingAnimationType.COMPLETE && viewModel.getAnimationType() != FuellingDataManager.FuellingAnimationType.CANCEL)) {//ignore while the summary is already shown
            when (pendingAnimations.removeAt(0)) {
                FuellingDataManager.FuellingAnimationType.COMPLETE -> {
                    // From FUELLING the fuelling layout is already in place, so false is passed.
                    // From any other allowed type (START) true is passed, so animateSummary also
                    // applies the header and prompt changes.
                    if (viewModel.getAnimationType() == FuellingDataManager.FuellingAnimationType.FUELLING) {
                        animateSummary(false)
                    } else if (viewModel.getAnimationType() != FuellingDataManager.FuellingAnimationType.COMPLETE) {
                        animateSummary(true)
                    }
                }
                // A cancel always passes true, whatever the current type.
                FuellingDataManager.FuellingAnimationType.CANCEL -> {
                    animateSummary(true)
                }
                else -> {

                }
            }
        }
    }

    /**
     * Drives the pump sequence. Repeats of the START loop move the pump into the car once status
     * code 3 is seen. The end of pump-in-car starts pump-down, and the end of pump-down runs
     * animateFuellingStarted.
     */
    private fun setupPumpAnimationListener() {
        requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator?) {

            }

            override fun onAnimationStart(animator: Animator?) {

            }

            // The check runs once per loop cycle, so the switch happens at a loop boundary rather
            // than mid-cycle.
            override fun onAnimationRepeat(animator: Animator?) {
                //Repeats are only handled while the start animation is looping.
                when (viewModel.getAnimationType()) {
                    FuellingDataManager.FuellingAnimationType.START -> {
                        if (viewModel.getFuellingStatusCode() == 3) {
                            viewModel.setAnimationType(FuellingDataManager.FuellingAnimationType.FUELLING)

                            // repeatCount is set to 0 so that this composition ends and
                            // onAnimationEnd fires. The next composition in the chain keeps that
                            // count.
                            requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).setComposition(viewModel.getPumpInCarComposition()!!)
                            requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).repeatCount = 0
                            requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).playAnimation()

                            Leanplum.track(getString(R.string.AnalyticsLeanFiringStartFuelingEmulation))
                            firebaseAnalytics.setCurrentScreen(requireActivity(), getString(R.string.AnalyticsLeanFiringStartFuelingEmulation))
                            firebaseAnalytics.logEvent(getString(R.string.AnalyticsLeanFiringStartFuelingEmulation))

                            // Marked as not idle while the one-shot pump animations play.
                            // animateFuellingStarted sets it back to true when the fill loop
                            // starts.
                            viewModel.setAnimationIdle(false)
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onAnimationEnd(animator: Animator?) {
                when (viewModel.getAnimationType()) {
                    FuellingDataManager.FuellingAnimationType.FUELLING -> {
                        // Compares against the cached pump-in-car composition to tell which
                        // one-shot animation just ended. Any other ending while in FUELLING counts
                        // as the end of pump-down.
                        if (requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).composition == viewModel.getPumpInCarComposition()) {
                            requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).setComposition(viewModel.getPumpDownComposition()!!)
                            requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).playAnimation()
                            viewModel.setAnimationType(FuellingDataManager.FuellingAnimationType.FUELLING)
                            viewModel.setAnimationIdle(false)
                        } else {
                            // animationPending makes sure animateFuellingStarted runs only once
                            // even if another end event arrives.
                            if (isAnimationPending()) {
                                setAnimationPending(false)
                                animateFuellingStarted()
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        })
    }

    /**
     * Start the looping "car return pump" animation, loading it from the assets when not cached yet.
     */
    private fun startInitialPumpAnimation() {
        // Uses the cached composition when it exists, otherwise loads the asset by name. Both
        // paths use repeatCount -1, the same value as LottieDrawable.INFINITE, so the START loop
        // keeps repeating and sends the repeat events the listener watches.
        val composition = viewModel.getCarReturnComposition()
        if (composition != null) {
            requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).setComposition(composition)
            requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).repeatCount = -1
            requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).playAnimation()
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).setAnimation("pump_car_return.json")
            requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).repeatCount = -1
            requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).playAnimation()
        }
    }

    /**
     * Handle text color highlighting of the fuelling goods points.
     */
    private fun highlightGoodsText(textToFormat: String) {
        // The template is formatted with MessageFormat, where {0} becomes the points. Highlighting
        // starts at the first "0" found anywhere in the raw template minus one. Example: with "You
        // earned {0} points" and points "25", indexOf gives 12, so zeroIndex is 11, and "You
        // earned 25 points" is yellow and bold from index 11 ("25") to the end.
        val baseStr: String = stringsProvider.getServerString("FuelingSummaryScreen_FuellingGoodEarn")
        val formattedStr: String = MessageFormat.format(stringsProvider.getServerString("FuelingSummaryScreen_FuellingGoodEarn"), textToFormat)

        if (baseStr.contains("0")) {
            //Index of the "{" before the placeholder's "0".
            val zeroIndex: Int = baseStr.indexOf("0") - 1
            val spannableString = SpannableString(formattedStr)

            // When the first "0" is at index 0, zeroIndex is -1 and no span is added, but the text
            // is still set as a SpannableString.
            if (zeroIndex >= 0) {
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorYellow)), zeroIndex, formattedStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), zeroIndex, formattedStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            requireView().findViewById<PTextView>(R.id.tv_goods_earn).setText(spannableString, TextView.BufferType.SPANNABLE)
        } else {
            requireView().findViewById<PTextView>(R.id.tv_goods_earn).text = formattedStr
        }
    }

    override fun onResume() {
        super.onResume()
        // Registers again only when onPause has cleared the key. On the first resume the key from
        // onActivityCreated is still set.
        if (broadcastKey == null) registerFuellingPushListener()

        // Status codes not listed here leave the screen as it is.
        when(viewModel.getFuellingStatusCode()){
            2 -> {
                requireView().findViewById<PTextView>(R.id.tv_enter_pump_text).setAnimatedText(stringsProvider.getServerString("FuelingOnlineScreen_InsertPump"))
            }
            3 -> {
                // With FUELLING the fill loop is played directly, from the cache or from the asset
                // when not loaded yet. With START the pump-in-car and pump-down steps are skipped:
                // the type is switched and the fuelling transition runs at once.
                if(viewModel.getAnimationType() == FuellingDataManager.FuellingAnimationType.FUELLING){
                    val composition = viewModel.getFillLoopComposition()
                    if (composition != null) {
                        requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).setComposition(composition)
                        requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).repeatCount = LottieDrawable.INFINITE
                        requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).playAnimation()
                    } else {
                        // The loaded composition is cached in the view model, so later resumes
                        // take the cached path.
                        LottieCompositionFactory.fromAsset(context, "pump_fill_loop.json").addListener(object : LottieListener<LottieComposition> {
                            override fun onResult(composition: LottieComposition) {
                                viewModel.setFillLoopComposition(composition)
                                requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).setComposition(composition)
                                requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).repeatCount = LottieDrawable.INFINITE
                                requireView().findViewById<LottieAnimationView>(R.id.iv_online_fuelling).playAnimation()
                            }
                        })
                    }
                }else if(viewModel.getAnimationType() == FuellingDataManager.FuellingAnimationType.START){
                    viewModel.setAnimationType(FuellingDataManager.FuellingAnimationType.FUELLING)
                    viewModel.setAnimationIdle(false)

                    animateFuellingStarted()
                }
            }
            // Same reset as viewModelResetAfterFuelling. Then the queued COMPLETE is played at
            // once, subject to playNextAnimation's check on the type.
            5 -> {
                viewModel.resetFuellingId()
                viewModel.cancelCompletionWait()

                pendingAnimations.add(FuellingDataManager.FuellingAnimationType.COMPLETE)
                playNextAnimation()
            }
            6 -> {
                viewModel.resetFuellingId()
                viewModel.cancelCompletionWait()

                pendingAnimations.add(FuellingDataManager.FuellingAnimationType.CANCEL)
                playNextAnimation()
            }
            4 -> {
                // Nothing is shown when isNewVersion is true or no error payload is stored.
                // Otherwise the error is marked handled and the same dialog as the ERROR event is
                // opened.
                if(viewModel.isNewVersion()) return

                val payLoad = viewModel.getErrorPayload() ?: return

                viewModel.setErrorHandled(true)
                viewModel.cancelCompletionWait()
                val navController = NavHostFragment.findNavController(this)
                navController.navigate(MainGraphDirections.actionGlobalStatusDialog(
                        PStatusDialogModel("", payLoad.errorDescription.orEmpty(),
                                stringsProvider.getServerString("FuelingStatusScreen_Close"),
                                R.drawable.ic_error_icon,
                                getString(R.string.Error), "", "", false, "",
                                MainGraphDirections.actionOnlineErrorPopUpToMainFuelling(false).actionId, 0, 0)
                ))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The view model is told about the pause before the push listener is removed.
        viewModel.onScreenPaused()

        broadcastKey?.let { EventManager.getInstance().unregisterListener(this.context, it) }
        // Cleared so that onResume knows to register a new listener.
        broadcastKey = null

        // The animation is marked idle whenever the screen is not in the foreground.
        viewModel.setAnimationIdle(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after the base class has torn down the view, and every time the view is
        // destroyed, even if the fragment lives on.
        viewModel.onScreenDestroyed()
    }

    override fun onClick(v: View?) {
        // The store image and the my-coupons text open the same shop destination with the same
        // arguments and differ only in the analytics event they log.
        when (v?.id) {
            R.id.iv_store_online -> {
                firebaseAnalytics.logEvent(getString(R.string.LoadingShop))
                NavHostFragment.findNavController(this@OnlineFuellingFragment).navigate(MainGraphDirections.actionGlobalShop(null, false))
            }
            R.id.tv_my_coupons -> {
                firebaseAnalytics.logEvent(getString(R.string.LoadingProducts))
                NavHostFragment.findNavController(this@OnlineFuellingFragment).navigate(MainGraphDirections.actionGlobalShop(null, false))
            }
            R.id.tv_stop_fuelling -> {
                firebaseAnalytics.logEvent(getString(R.string.StopFuellingNow))
                // The stop request goes to the view model first, then the status text starts
                // pulsing.
                viewModel.stopFuelling()

                startPulseAnimation()
            }
        }
    }

    /**
     * Activated only on button stop
     */
    private fun startPulseAnimation() {

        // Scales the status text between 100% and 80% around its centre, taking 700 ms each way in
        // reverse mode. That makes one full pulse 1.4 s, after a 500 ms start delay, repeating
        // until another animation replaces it on that view.
        val pulseAnimation = ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        pulseAnimation.duration = 700
        pulseAnimation.repeatCount = Animation.INFINITE
        pulseAnimation.repeatMode = Animation.REVERSE
        pulseAnimation.interpolator = SineInOutInterpolator()
        pulseAnimation.startOffset = 500L

        requireView().findViewById<PTextView>(R.id.tv_fuelling_started).startAnimation(pulseAnimation)
    }
}
