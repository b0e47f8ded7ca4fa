/*
 * Shows the signed-in user's personal area: a menu of account actions, where each row appears only
 * if the loaded account allows it. onCreate reads a deep-link argument that can send the user
 * straight to services, or later to personal details. onViewCreated sets up the toolbar and the
 * fixed click listeners, subscribes to the view model's LiveData, and then asks it to load the
 * account. The account observer fills the rows through bindAccount, while the other observers
 * drive the loading indicator, navigation, login redirects and the avatar. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package com.talberel.pangoandroid.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.data.AppLinkNotFoundException
import com.talberel.pangoandroid.data.AppLinksProvider
import com.talberel.pangoandroid.databinding.FragmentPersonalAreaBinding
import com.talberel.pangoandroid.dialogs.CreditCardUpdateDialog
import com.talberel.pangoandroid.entities.AccountType
import com.talberel.pangoandroid.entities.PangoAccount
import com.talberel.pangoandroid.entities.SourceEnum
import com.talberel.pangoandroid.enums.RouterEnum
import com.talberel.pangoandroid.events.IMainActivityListener
import com.talberel.pangoandroid.extentions.applySubText
import com.talberel.pangoandroid.managers.IconUrlManager
import com.talberel.pangoandroid.views.PToolbar
import com.talberel.pangoandroid.vm.MyAccountVM
import java.util.Locale

/**
 * Acts as its own toolbar back listener and as the single click listener for every row, so onClick
 * tells the rows apart by view id.
 */
class PersonalAreaFragment : PBaseFragment<MyAccountVM>(), PToolbar.ToolbarBackClickListener,
    View.OnClickListener {

    /**
     * Passed to both showLoading and hideLoading, so each hide call matches the show call made by
     * this screen.
     */
    private val TAG = PersonalAreaFragment::class.java.simpleName

    /**
     * Stays null when the fragment has no arguments. bindAccount sets it to NONE after it has
     * followed a personal-details link, so a later account emission does not navigate again.
     */
    private var deepLinkAction: DeepLinkAction? = null

    /**
     * Built by array index in onCreate, not by code, so the argument must be 0 to 3. For example,
     * an argument of 3 gives values()[3], which is PERSONAL_DETAILS.
     */
    enum class DeepLinkAction(val code: Int) {
        NONE(0),
        SERVICES(1),
        EMAIL(2),
        PERSONAL_DETAILS(3),
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hasCustomWindow = true
        super.onCreate(savedInstanceState)
        arguments?.let {
            val action = PersonalAreaFragmentArgs.fromBundle(it)
            deepLinkAction = DeepLinkAction.values()[action.deepLinkAction]

            // A services deep link opens the services screen right away
            if (deepLinkAction == DeepLinkAction.SERVICES) {
                NavHostFragment.findNavController(this)
                    .navigate(PersonalAreaFragmentDirections.actionPersonalAreaToMyServices())
            }
        }
    }

    /**
     * Nullable so the views can be released in onDestroyView while the fragment instance lives on.
     * All reads go through getBinding.
     */
    private var binding: FragmentPersonalAreaBinding? = null

    override fun getViewModelClass(): Class<MyAccountVM> {
        return MyAccountVM::class.java
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPersonalAreaBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to views that no longer exist. Any getBinding call after this point
        // throws.
        binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = getBinding().toolbarPersonalArea
        setupToolbar(toolbar)

        // Settings and contact-us are always clickable. The other rows get their listeners only in
        // bindAccount, once the account allows them.
        getBinding().textView8.setOnClickListener(this)
        getBinding().textView1.setOnClickListener(this)
        // Observers are registered first, then the load is started. The load's results come back
        // through the loading and account observers.
        initObservers()

        viewModel.loadAccount()
    }

    override fun initObservers() {
        super.initObservers()
        // Every observer is tied to viewLifecycleOwner, so these callbacks, which use getBinding,
        // stop once the view is destroyed.
        viewModel.loading.observe(viewLifecycleOwner, this::handleLoadingState)
        viewModel.account.observe(viewLifecycleOwner, this::handleAccount)
        viewModel.navigation.observe(viewLifecycleOwner, this::navigateTo)
        viewModel.routerEvents.observe(viewLifecycleOwner, this::handleRouterEvent)
        viewModel.avatarUrl.observe(viewLifecycleOwner, this::loadAvatar)
        viewModel.creditCardUpdate.observe(viewLifecycleOwner) {
            CreditCardUpdateDialog().show(childFragmentManager, CreditCardUpdateDialog.TAG)
        }
    }

    private fun handleLoadingState(loading: Boolean?) {
        // A null loading value is ignored. It neither shows nor hides the indicator.
        loading?.let { isLoading ->
            if (isLoading) {
                progressHandler.showProgress(TAG)
            } else {
                progressHandler.hideProgress(TAG)
            }
        }
    }

    private fun navigateTo(directions: NavDirections?) {
        directions?.let {
            NavHostFragment.findNavController(this).navigate(it)
        }
    }

    /**
     * bindAccount runs first and may reset deepLinkAction to NONE. The check below therefore sees
     * the value after that reset, not the original deep link.
     */
    private fun handleAccount(account: PangoAccount?) {
        if (account != null) {
            bindAccount(account)

            val isPersonalDetails =
                deepLinkAction != null && deepLinkAction == DeepLinkAction.PERSONAL_DETAILS

            if (!isPersonalDetails && account.isAllowedEditPersonalDetails) {
                viewModel.showPersonalDetailsEdit()
            }

        }
    }

    /**
     * A null or empty uri is ignored. The image goes into icon1 but is sized from icon2's current
     * width and height, which are 0 before layout. icon2 is shown only after the load call.
     */
    private fun loadAvatar(uri: String?) {
        if (uri != null && uri.isNotEmpty()) {
            IconUrlManager.loadIcon(
                uri,
                getBinding().icon1,
                getBinding().icon2.width,
                getBinding().icon2.height,
                this@PersonalAreaFragment.utils
            )

            getBinding().icon2.visibility = View.VISIBLE
        }
    }

    /**
     * Only three events are handled, and each opens login with a different pair of flags. For
     * example, SMS gives actionToLogin(true, false). All other events and null do nothing.
     */
    private fun handleRouterEvent(eventEnum: RouterEnum?) {
        eventEnum?.let { event ->
            when (event) {
                RouterEnum.LOGIN -> {
                    NavHostFragment.findNavController(this)
                        .navigate(MainGraphDirections.actionToLogin(false, false))
                }
                RouterEnum.SMS -> {
                    NavHostFragment.findNavController(this)
                        .navigate(MainGraphDirections.actionToLogin(true, false))
                }
                RouterEnum.NO_CAR_LOGIN -> {
                    NavHostFragment.findNavController(this)
                        .navigate(MainGraphDirections.actionToLogin(false, true))
                }
                else -> {}
            }
        }
    }

    /**
     * The menu button is made INVISIBLE rather than GONE, so it still takes space. Its listener is
     * cleared, and back presses are routed to onBackClicked.
     */
    override fun setupToolbar(toolbar: PToolbar) {
        super.setupToolbar(toolbar)

        toolbar.setToolbarTitle(stringsProvider.getServerString("PersonalArea_title"))
        toolbar.setMenuButtonVisibility(View.INVISIBLE)
        toolbar.setBackButtonVisibility(View.VISIBLE)
        toolbar.setToolbarMenuClickListener(null)
        toolbar.setBackClickListener(this)
    }

    override fun onBackClicked() {
        // The keyboard is hidden before leaving the screen, so it does not stay open over the
        // previous one.
        utils.hideKeyboard(activity)
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id falls through and does nothing. Each handled branch logs
        // its analytics event before it acts.
        when (v?.id) {
            R.id.textView8 -> {
                analyticsTracker.sendEvent(getString(R.string.fba_event_myprofile_settings))
                NavHostFragment.findNavController(this)
                    .navigate(PersonalAreaFragmentDirections.actionPersonalAreaToSetting())
            }

            R.id.textView1 -> {
                analyticsTracker.sendEvent(getString(R.string.fba_event_myprofile_contact_us))
                NavHostFragment.findNavController(this)
                    .navigate(MainGraphDirections.actionToContactUs())
            }

            R.id.tvDriverAndCars -> {
                analyticsTracker.sendEvent(getString(R.string.fba_event_myprofile_edit_cars_drivers))
                NavHostFragment.findNavController(this)
                    .navigate(PersonalAreaFragmentDirections.actionPersonalAreaToDriverAndCars(false))
            }

            R.id.tvMyServices -> {
                analyticsTracker.sendEvent(getString(R.string.fba_event_myprofile_my_services))
                NavHostFragment.findNavController(this).navigate(PersonalAreaFragmentDirections.actionPersonalAreaToMyServices())
            }

            // Its listener is attached in bindAccount for every account, whatever the edit
            // permission.
            R.id.divider8 -> {
                analyticsTracker.sendEvent(getString(R.string.fba_event_myprofile_personal_details))
                NavHostFragment.findNavController(this)
                    .navigate(MainGraphDirections.actionToPersonalDetails())
            }

            R.id.textView2 -> {
                analyticsTracker.sendEvent(this.getString(R.string.fba_event_myprofile_update_creditcard))
                viewModel.updateCreditCard()
            }

            R.id.textView5 -> {
                analyticsTracker.sendEvent(getString(R.string.fba_event_myprofile_parking_payment_history))
                // The report link is looked up by its description. If no link matches, the
                // exception is only printed and the tap has no visible effect.
                try {
                    val appLink =
                        AppLinksProvider.getInstance()
                            .getAppLink("ParkingReport", AppLinksProvider.AppLinkSearchKey.DESCRIPTION)
                    appLink.setCloseButtonVisible(false)
                    val bundle = Bundle()
                    // The opened page receives its title from the server strings through this
                    // bundle key.
                    bundle.putString("Keypagettl", stringsProvider.getServerString("Invoices_Information_Screen_Title"))
                    (activity as? IMainActivityListener)?.openAppLink(appLink, SourceEnum.OTHER_UI_CLICK, "", bundle)
                } catch (e: AppLinkNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindAccount(result: PangoAccount) {
        getBinding().icon1.visibility = View.VISIBLE

        // Converts 12sp to whole pixels using the display metrics. For example, a scaled density
        // of 2 gives 24. This value is the size passed to applySubText.
        val subTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            12f, resources.displayMetrics
        )
            .toInt()

        // The row text is the caption and the description on two lines. Only the description is
        // passed to applySubText.
        if (result.isPackageAllow) {
            val subText = stringsProvider.getServerString("PersonalArea_Packages_desc")
            val text =
                "${stringsProvider.getServerString("PersonalArea_Packages_caption")}\n$subText"
            getBinding().tvMyServices.text = text
            getBinding().tvMyServices.applySubText(
                subText,
                subTextSize
            )
            getBinding().group5.visibility = View.VISIBLE
            getBinding().divider3.visibility = View.VISIBLE
            getBinding().tvMyServices.setOnClickListener(this)
        }

        getBinding().textView8.text =
            stringsProvider.getServerString("PersonalArea_Settings_caption")

        // Either permission shows the drivers-and-cars row. The title is chosen by
        // viewModel.isPrivateAccount, not by result.accountType.
        if (result.isAllowedEditCars || result.isAllowedEditAccountSimple) {
            getBinding().group3.visibility = View.VISIBLE
            getBinding().tvDriverAndCars.setOnClickListener(this)

            val subString =
                stringsProvider.getServerString("PersonalArea_Carsdrivers_desc")
            getBinding().tvDriverAndCars.text =
                "${if (viewModel.isPrivateAccount) stringsProvider.getServerString("EditDriverAndCarsScreen_Private_Title") else stringsProvider.getServerString(
                    "EditDriverAndCarsScreen_Title"
                )}\n$subString"
            getBinding().tvDriverAndCars.applySubText(subString, subTextSize)
        }

        if (result.isParkingAndPaymentHistoryAllow) {
            getBinding().group4.visibility = View.VISIBLE
            getBinding().textView5.setOnClickListener(this)
            getBinding().textView5.text =
                stringsProvider.getServerString("PersonalArea_Payments_caption")
        }

        if (result.isAllowCreditUpdate) {
            getBinding().group2.visibility = View.VISIBLE
            getBinding().textView2.setOnClickListener(this)
            getBinding().textView2.text =
                stringsProvider.getServerString("PersonalArea_CreditCard_caption")
        }

        getBinding().divider8.setOnClickListener(this)

        // The deep link is reset to NONE before navigating, so a repeated account emission does
        // not open personal details twice.
        if (result.isAllowedEditPersonalDetails) {
            val isPersonalDetails = deepLinkAction != null && deepLinkAction == DeepLinkAction.PERSONAL_DETAILS
            if (isPersonalDetails) {
                deepLinkAction = DeepLinkAction.NONE
                NavHostFragment.findNavController(this).navigate(
                    PersonalAreaFragmentDirections.actionToPersonalDetails()
                )
            }

            if (result.isAllowEmailUpdate) {
                // An empty or null email shows a placeholder with a warning icon instead of the
                // address.
                if (TextUtils.isEmpty(result.contactEmail)) {
                    // The warning icon goes on the other side for the "uk" language
                    if (TextUtils.equals(viewModel.currentLanguage.languageShortcut.lowercase(Locale.getDefault()), "uk")) {
                        getBinding().textView4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_warning_small_7_uk, 0)
                    } else {
                        getBinding().textView4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning_small_7_uk, 0, 0, 0)
                    }

                    getBinding().textView4.text = stringsProvider.getServerString("PersonalArea_Profile_NoEmail")
                } else {
                    getBinding().textView4.text = result.contactEmail
                }

                getBinding().textView4.visibility = View.VISIBLE
            } else {
                getBinding().textView4.visibility = View.GONE
                // Clears any warning icon left by an earlier bind of an account that had no email.
                getBinding().textView4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            // Without edit permission, the email, the name and both icons are hidden, which undoes
            // the icon1 VISIBLE set at the top.
            getBinding().textView4.visibility = View.GONE
            getBinding().textView7.visibility = View.GONE
            getBinding().icon1.visibility = View.GONE
            getBinding().icon2.visibility = View.GONE
        }

        if (result.accountType == AccountType.PRIVATE) {
            // Blank checks use trimmed values, but the text shows the untrimmed ones. For example,
            // a first name "A" and a last name of spaces take the first-name-only branch and show
            // "A".
            if (viewModel.firstName.trim().isNotEmpty() && viewModel.lastName.trim().isNotEmpty()) {
                getBinding().textView7.text = String.format("%s %s", viewModel.firstName, viewModel.lastName)
            } else if (viewModel.firstName.trim().isNotEmpty()) {
                getBinding().textView7.text = viewModel.firstName
            } else if (viewModel.lastName.trim().isNotEmpty()) {
                getBinding().textView7.text = viewModel.lastName
            } else {
                getBinding().textView7.text = stringsProvider.getServerString("PersonalAreaScreen_EmptyName")
            }
        } else if (result.accountType == AccountType.COMMERCIAL) {
            // Commercial accounts show the company name after the person's name
            if (viewModel.firstName.trim().isNotEmpty() &&
                viewModel.lastName.trim().isNotEmpty() &&
                viewModel.companyName.trim().isNotEmpty()
            ) {
                // Only this branch checks that the company name is not blank. For example, an
                // empty first name, last name "B" and company "C" reach the last-name branch and
                // show B - "C".
                getBinding().textView7.text =
                    String.format("%s %s - \"%s\"", viewModel.firstName, viewModel.lastName, viewModel.companyName)
            } else if (viewModel.firstName.trim().isNotEmpty()) {
                getBinding().textView7.text = String.format("%s - \"%s\"", viewModel.firstName, viewModel.companyName)
            } else if (viewModel.lastName.trim().isNotEmpty()) {
                getBinding().textView7.text = String.format("%s - \"%s\"", viewModel.lastName, viewModel.companyName)
            } else {
                getBinding().textView7.text = stringsProvider.getServerString("PersonalAreaScreen_EmptyName")
            }
        }

        // These two groups and the contact-us title are shown for every account. An account type
        // that is neither PRIVATE nor COMMERCIAL leaves the name text unchanged.
        getBinding().group6.visibility = View.VISIBLE
        getBinding().group1.visibility = View.VISIBLE
        getBinding().textView1.text =
            stringsProvider.getServerString("PersonalArea_ContactUs_Title")
    }

    /**
     * Throws NullPointerException outside the window from onCreateView to onDestroyView. Callers
     * are view click listeners and observers bound to viewLifecycleOwner.
     */
    private fun getBinding(): FragmentPersonalAreaBinding {
        return binding!!
    }
}
