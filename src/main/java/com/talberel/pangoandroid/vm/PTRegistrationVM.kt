/*
 * Drives a multi-step registration flow for a payment wallet: name, ID number with birth date,
 * email, terms of service, location and camera permissions, payment page, billing account and
 * activation link. Text typed in the form arrives through onInputChanged, is checked locally, and
 * valid ID and email values are sent to the server at once through the personal-details use case.
 * Each server call runs in viewModelScope and reports back through SingleLiveEvent fields:
 * successEvent for a finished step, per-screen view states for field errors, and statusDialogEvent
 * for error dialogs. Entered values and the birth date live in this view model, while the payment
 * transaction id, payment URL, registration id and session id are kept in ptManager. A billing
 * account can only be requested once ptManager holds a registration id.
 */
package com.talberel.pangoandroid.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.leanplum.Leanplum
import com.talberel.pangoandroid.IUtils
import com.talberel.pangoandroid.MainGraphDirections
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.Track
import com.talberel.pangoandroid.base.PBaseVM
import com.talberel.pangoandroid.base.SingleLiveEvent
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider
import com.talberel.pangoandroid.data.ServerStringsConstants
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import com.talberel.pangoandroid.entities.PStatusDialogModel
import com.talberel.pangoandroid.entities.PermissionDialogData
import com.talberel.pangoandroid.entities.PtWelcomeData
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics
import com.talberel.pangoandroid.managers.AccountManager
import com.talberel.pangoandroid.managers.DataManager
import com.talberel.pangoandroid.managers.FuellingDataManager
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.network.NetworkUtils
import com.talberel.pangoandroid.managers.PLocationManager
import com.talberel.pangoandroid.managers.PTManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.ApiState
import com.talberel.pangoandroid.network.Result
import com.talberel.pangoandroid.repos.MainRepo
import com.talberel.pangoandroid.usecase.ActivationLinkPTUseCase
import com.talberel.pangoandroid.usecase.PTBillingAccountUseCase
import com.talberel.pangoandroid.usecase.PTPaymentUrlUseCase
import com.talberel.pangoandroid.usecase.SendPersonalDetailsPTUseCase
import com.talberel.pangoandroid.usecase.SendTermsOfServicesPTUseCase
import com.talberel.pangoandroid.viewstate.PTEmailViewState
import com.talberel.pangoandroid.viewstate.PTIdentificationViewState
import com.talberel.pangoandroid.viewstate.PTNameViewState
import com.talberel.pangoandroid.viewstate.PTPaymentViewState
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * Every server request here sends the same identifying set first: account id, network username and
 * password, phone number, login car number, the account's default driver id, client id, language
 * and the device unique id. Only the step-specific arguments that follow differ.
 */
class PTRegistrationVM @Inject constructor(application: Application?,
                                           paramsProvider: ParamsProvider?,
                                           stringsProvider: StringsProvider?,
                                           sharedPrefManager: SharedPrefManager?,
                                           languageManager: LanguageManager?,
                                           mainRepo: MainRepo,
                                           dataManager: DataManager,
                                           firebaseAnalytics: PFirebaseAnalytics,
                                           fuellingManager: FuellingDataManager,
                                           mPLocationManager: PLocationManager,
                                           utils: IUtils,
                                           accountManager: AccountManager,
                                           useCaseTermsOfServices: SendTermsOfServicesPTUseCase,
                                           sendPersonalDetailsPTUseCase: SendPersonalDetailsPTUseCase,
                                           activationLinkPTUseCase: ActivationLinkPTUseCase,
                                           paymentUrlUseCase: PTPaymentUrlUseCase,
                                           billingAccountUseCase: PTBillingAccountUseCase,
                                           networkUtils: NetworkUtils,
                                           ptManager: PTManager):
    PBaseVM(application,
            paramsProvider,
            stringsProvider,
            sharedPrefManager,
            languageManager,
            dataManager,
            firebaseAnalytics,
            fuellingManager,
            mainRepo,
            accountManager,
            utils) {

    private val tag = PTRegistrationVM::class.java.simpleName

    val nameViewState = SingleLiveEvent<PTNameViewState>()
    private val locationManager: PLocationManager = mPLocationManager
    val identificationViewState = SingleLiveEvent<PTIdentificationViewState>()
    val emailViewState = SingleLiveEvent<PTEmailViewState>()
    val paymentViewState = SingleLiveEvent<PTPaymentViewState>()
    val errorMessageEvent = SingleLiveEvent<String>()
    val textEvent = SingleLiveEvent<String>()
    // stepEvent and codeEvent re-publish whatever onStepChanged and onCodeChanged receive, after
    // the base class has handled it.
    val stepEvent = SingleLiveEvent<Int>()
    val codeEvent = SingleLiveEvent<Int>()
    // Set to true by every successful server call and by checkPermissions once both permissions
    // are granted, so it is the one signal that a step has finished.
    val successEvent = SingleLiveEvent<Boolean>()
    private val termsOfServicesUseCase: SendTermsOfServicesPTUseCase = useCaseTermsOfServices
    private val personalDetailsUseCase: SendPersonalDetailsPTUseCase = sendPersonalDetailsPTUseCase
    private val activationLinkUseCase: ActivationLinkPTUseCase = activationLinkPTUseCase
    private val paymentUrlUseCase: PTPaymentUrlUseCase = paymentUrlUseCase
    private val billingAccountUseCase: PTBillingAccountUseCase = billingAccountUseCase
    // Holds the last email that matched the pattern; getContactEmail prefers it over the email
    // stored on the account.
    private var email = ""
    var firstName = ""
        private set
    var lastName = ""
        private set
    // While this is true, validateIdentification rejects every ID, so it must be set to false
    // before any ID can be accepted and submitted.
    var idValidationDisabled = true
    var identification = ""
        private set
    var welcomeShown = false
    // The birth date fields are read by submitIdAndBirthday when the ID submission runs, so they
    // must be set before a valid ID is typed; resetBirthDate restores day 1, month 0 and the
    // default year.
    var birthDay = 1
    var birthMonth = 0
    // The default year comes from a remote integer parameter, falling back to 1980 when it is
    // absent; resetBirthDate repeats this same lookup.
    var birthYear = this.paramsProvider.getIntParam("PtRegistration_DefaultBirthYear", 1980)
    val networkUtils: NetworkUtils = networkUtils
    val ptManager : PTManager = ptManager

    // Builds the generic error dialog from server-provided title, text and button strings with the
    // error icon, no card texts, no link and 0 for both extra text resources; only the action id
    // and whether the user can dismiss it vary.
    private fun showGeneralErrorDialog(actionId: Int, canCancel: Boolean) {
        val title = stringsProvider.getString(ServerStringsConstants.PTGeneralError_Title)
        val message = stringsProvider.getString(ServerStringsConstants.PTGeneralError_Text)
        val buttonText = stringsProvider.getString(ServerStringsConstants.PTGeneralError_Button_Text)
        val closeDescription = getApplication<Application>().getString(R.string.close_dialog)

        showStatusDialog(title,
                message,
                buttonText,
                R.drawable.ic_error,
                closeDescription,
                "",
                "",
                canCancel,
                "",
                actionId,
                0,
                0)
    }

    // Packs every argument into a PStatusDialogModel inside navigation directions and publishes
    // them on statusDialogEvent; no navigation happens here, the observer of that event performs
    // it.
    private fun showStatusDialog(title: String,
                                 message: String,
                                 buttonText: String,
                                 iconDrawable: Int,
                                 iconDescription: String,
                                 cardTopText: String,
                                 cardBottomText: String,
                                 canCancel: Boolean,
                                 link: String,
                                 actionId: Int,
                                 tryAgainTextResId: Int,
                                 laterTextResId: Int) {
        val directions: NavDirections = MainGraphDirections.actionToStatusDialog(
                PStatusDialogModel(title,
                        message,
                        buttonText,
                        iconDrawable,
                        iconDescription,
                        cardTopText,
                        cardBottomText,
                        canCancel,
                        link,
                        actionId,
                        tryAgainTextResId,
                        laterTextResId))
        statusDialogEvent.value = directions
    }

    private fun validateEmail(email: String) {
        val pattern: Pattern = Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\." +
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                "A-Z]{2,7}$")

        val invalidEmailError = stringsProvider.getString("PTRegistration_Email_EmailError")

        // ValidData is set right after the submission is launched, before the server answers; a
        // later Error result replaces it with ServerVerificationError.
        if(pattern.matcher(email).matches() && email.isNotEmpty()){
            this.email = email
            submitEmail(email)
            emailViewState.value = PTEmailViewState.ValidData
        } else {
            emailViewState.value = PTEmailViewState.Error(invalidEmailError)
        }
    }

    private fun validateIdentification(text: String){
        // An ID is accepted only when validation is enabled, the text is not empty and the check
        // digit passes. The emptiness test matters because isValidIdNumber returns true for an
        // empty string.
        val valid = (idValidationDisabled || text.isEmpty()).not() && isValidIdNumber(text)
        val viewState: PTIdentificationViewState

        if(valid){
            identification = text
            submitIdAndBirthday(text)
            viewState = PTIdentificationViewState.ValidData
        } else {
            val invalidId = stringsProvider.getString("PTRegistration_ID_IdError")
            viewState = PTIdentificationViewState.Error(invalidId)
        }

        identificationViewState.value = viewState
    }

    // Only checks length, needing at least two characters in both names: "Al" and "Li" pass, "A"
    // and "Lee" fail. Nothing is sent to the server here; onFirstLastNameClick sends the names.
    private fun validateName(){
        nameViewState.value = if (firstName.length >= 2 && lastName.length >= 2) {
            PTNameViewState.ValidData
        } else {
            PTNameViewState.InvalidData
        }
    }

    // Sends only the email; the name, ID and birth date slots are null. A server Error with text
    // shows as a field error on the email screen, an Error without text changes nothing, and
    // Failure or GeneralError opens a dismissible general error dialog. The loading indicator is
    // turned off after every branch.
    private fun submitEmail(email: String) = viewModelScope.launch {
        loadingEvent.value = true
        val defaultDriverXml = accountManager.account.defaultDriverId

        val serverResult = personalDetailsUseCase.sendPersonalDetails(accountManager.accountId,
                                                               networkUtils.userName,
                                                               networkUtils.password,
                                                               phoneNumber,
                                                               loginCarNumber,
                                                               defaultDriverXml,
                                                               networkUtils.clientId,
                                                               dataManager.language.toString(),
                                                               sharedPrefManager.uniqueId,
                                                               null,
                                                               null,
                                                               email,
                                                               null,
                                                               null,
                                                               null)

        when (serverResult) {
            is Result.Success -> {
                successEvent.value = true
            }
            is Result.Error -> {
                serverResult.errorText?.let {
                    emailViewState.value = PTEmailViewState.ServerVerificationError(it)
                }
            }
            is Result.Failure,
            is Result.GeneralError -> {
                showGeneralErrorDialog(MainGraphDirections.actionToParkingSingle().actionId, true)
            }
        }
        loadingEvent.value = false
    }

    // Sends the ID and the birth date formatted by utils.formatDateForMoovit, with the name and
    // email slots null. On success it also records a wallet-registered event in Leanplum. Errors
    // are handled as in submitEmail, but with text shown on the identification screen.
    private fun submitIdAndBirthday(id: String) = viewModelScope.launch {
        loadingEvent.value = true
        val defaultDriverXml = accountManager.account.defaultDriverId
        val moovitBirthdayFormat = utils.formatDateForMoovit(birthDay, birthMonth, birthYear)

        val serverResult = personalDetailsUseCase.sendPersonalDetails(accountManager.accountId,
                                                                networkUtils.userName,
                                                                networkUtils.password,
                                                                phoneNumber,
                                                                loginCarNumber,
                                                                defaultDriverXml,
                                                                networkUtils.clientId,
                                                                dataManager.language.toString(),
                                                                sharedPrefManager.uniqueId,
                                                                null,
                                                                null,
                                                                null,
                                                                0,
                                                                id,
                                                                moovitBirthdayFormat)

        when (serverResult) {
            is Result.Error -> {
                serverResult.errorText?.let {
                    identificationViewState.value = PTIdentificationViewState.ServerVerificationError(it)
                }
            }
            is Result.Failure,
            is Result.GeneralError -> {
                showGeneralErrorDialog(MainGraphDirections.actionToParkingSingle().actionId, true)
            }
            is Result.Success -> {
                successEvent.value = true
                Leanplum.track(getApplication<Application>().getString(R.string.event_pangoPayWalletRegisteredOnTabby))
            }
        }
        loadingEvent.value = false
    }

    // Left-pads the number with zeros to nine digits and verifies its check digit
    private fun isValidIdNumber(number: String): Boolean {
        // Longer inputs are rejected before padding, because padding only adds characters and the
        // check assumes exactly nine positions.
        if (number.length > 9) {
            return false
        }

        var idNumber = ""
        // Pads on the left so short numbers line up to nine positions, for example "12345" becomes
        // "000012345".
        while (idNumber.length + number.length < 9) {
            idNumber += "0"
        }
        idNumber += number

        var checkSum = 0
        // Digits at odd positions are doubled and reduced by 9 when above 9. For "123456782": 1,
        // 4, 3, 8, 5, 3 (from 12), 7, 7 (from 16) and 2 sum to 40, and 40 % 10 is 0, so it is
        // valid.
        for (i in 0..8) {
            // Subtracting the code of '0' turns the characters '0' to '9' into the values 0 to 9.
            var digitVal = idNumber[i].toInt() - '0'.toInt()
            if (i % 2 != 0) {
                digitVal *= 2
                if (digitVal > 9) {
                    digitVal -= 9
                }
            }
            checkSum += digitVal
        }
        // An empty input pads to nine zeros, sums to 0 and passes, which is why the caller rejects
        // empty text itself.
        return checkSum % 10 == 0
    }

    // Posts rather than assigns the loading state, like hidePaymentLoading.
    fun showPaymentLoading() {
        paymentViewState.postValue(PTPaymentViewState.Loading(true))
    }

    fun resetBirthDate() {
        birthDay = 1
        birthMonth = 0
        birthYear = paramsProvider.getIntParam("PtRegistration_DefaultBirthYear", 1980)
    }

    // Location is checked before camera and only one permission dialog is published per call. Once
    // both are granted the call only emits successEvent, so calling it again after each grant
    // moves the flow on.
    override fun checkPermissions() {
        when {
            !locationManager.hasLocationPermission() -> {
                val title = stringsProvider.getString("PTRegistration_LocationPermissions_Title")
                val description = stringsProvider.getString("PTRegistration_LocationPermissions_Description")
                val screenName = "pre_permissions_ptregistration_location"
                val backgroundDrawableId = R.drawable.pt_location_wallpaper
                permissionDialogData.value = PermissionDialogData(title,
                                                                  description,
                                                                  screenName,
                                                                  backgroundDrawableId)
            }
            !utils.hasCameraPermissions(getApplication()) -> {
                val title = stringsProvider.getString("PTRegistration_CameraPermissions_Title")
                val description = stringsProvider.getString("PTRegistration_CameraPermissions_Description")
                val screenName = "pre_permissions_ptregistration_camera"
                val backgroundDrawableId = R.drawable.pt_camera_wallpaper
                permissionDialogData.value = PermissionDialogData(title,
                                                                  description,
                                                                  screenName,
                                                                  backgroundDrawableId)
            }
            else -> {
                successEvent.value = true
            }
        }
    }

    // These setters publish the given state unchanged; startPaymentUrlRequest uses
    // setPaymentViewState for its Init and UpdateWebView states.
    fun setEmailViewState(emailViewState: PTEmailViewState) {
        this.emailViewState.value = emailViewState
    }

    fun setIdentificationViewState(identificationViewState: PTIdentificationViewState) {
        this.identificationViewState.value = identificationViewState
    }

    fun setNameViewState(nameViewState: PTNameViewState) {
        this.nameViewState.value = nameViewState
    }

    fun setPaymentViewState(paymentViewState: PTPaymentViewState) {
        this.paymentViewState.value = paymentViewState
    }

    // Without a registration id in ptManager the use case is skipped and result is null; no branch
    // of the when matches null, so nothing is emitted.
    fun startBillingAccountRequest(){
        viewModelScope.launch {
            val ptREgistrationID = ptManager.getRegistrationId()
            val result = ptREgistrationID?.let {
                val defaultDriverXml = accountManager.account.defaultDriverId

                billingAccountUseCase.fetchBillingAccount(accountManager.accountId,
                                                          networkUtils.userName,
                                                          networkUtils.password,
                                                          phoneNumber,
                                                          loginCarNumber,
                                                          defaultDriverXml,
                                                          networkUtils.clientId,
                                                          dataManager.language.toString(),
                                                          sharedPrefManager.uniqueId,
                                                          it)
            }

            // The use case answers an ApiState: a Failure with the server's error is that error, one without is a failure.
            when {
                result is ApiState.Success -> {
                    successEvent.value = true
                }
                result is ApiState.Failure && result.error == null -> {
                    paymentViewState.value = PTPaymentViewState.Loading(false)
                    Leanplum.track(getApplication<Application>().getString(R.string.event_pangoPayWalletFailedCreatingAccount))
                    firebaseAnalytics.logEvent(getApplication<Application>().getString(R.string.event_pangoPayWalletFailedCreatingAccount))
                    Track.trackAppsFlyerEvent(getApplication<Application>(), getApplication<Application>().getString(R.string.event_pangoPayWalletFailedCreatingAccount))
                    showGeneralErrorDialog(-8, false)
                }
                result is ApiState.Failure -> {
                    paymentViewState.value = PTPaymentViewState.Loading(false)
                    val errorTitle = result.error?.title ?: ""
                    val errorText = result.error?.text ?: ""
                    val bottomText = stringsProvider.getString(ServerStringsConstants.PTGeneralError_Button_Text)
                    val closeDescription = getApplication<Application>().getString(R.string.close_dialog)

                    showStatusDialog(errorTitle,
                            errorText,
                            bottomText,
                            R.drawable.pt_issue,
                            closeDescription,
                            "",
                            "",
                            false,
                            "",
                            -8,
                            0,
                            0)
                }
            }
        }
    }

    // Resets the payment view to Init and clears the stored transaction id and URL before
    // requesting, so no earlier values are left in ptManager if this request fails.
    fun startPaymentUrlRequest(){
        setPaymentViewState(PTPaymentViewState.Init)
        ptManager.setTransactionId(null)
        ptManager.setPaymentUrl(null)

        viewModelScope.launch{
            val defaultDriverXml = accountManager.account.defaultDriverId

            val serverResult = paymentUrlUseCase.getPaymentUrl(accountManager.accountId,
                    networkUtils.userName,
                    networkUtils.password,
                    phoneNumber,
                    loginCarNumber,
                    defaultDriverXml,
                    networkUtils.clientId,
                    dataManager.language.toString(),
                    sharedPrefManager.uniqueId)

            // All three error results are handled alike: loading is hidden and a dismissible
            // general error dialog is shown.
            when (serverResult) {
                is Result.GeneralError,
                is Result.Failure,
                is Result.Error -> {
                    paymentViewState.value = PTPaymentViewState.Loading(false)
                    showGeneralErrorDialog(MainGraphDirections.actionToParkingSingle().actionId, true)
                }
                is Result.Success -> {
                    val response = serverResult.value
                    // A null payload leaves ptManager cleared and shows nothing. With a payload,
                    // both values are stored, and the web view is updated only when the URL is not
                    // null.
                    response.payload?.let {
                        ptManager.setTransactionId(it.transactionId)
                        ptManager.setPaymentUrl(it.url)
                        it.url?.let { url ->
                            setPaymentViewState(PTPaymentViewState.UpdateWebView(url))
                        }
                    }

                }
            }
        }
    }

    fun hidePaymentLoading() {
        paymentViewState.postValue(PTPaymentViewState.Loading(false))
    }

    // Routes a field change by its view id; ids not listed are ignored. Each name field stores its
    // text first, so validateName always checks the latest values of both names.
    fun onInputChanged(id: Int, text: String) {
        when (id) {
            R.id.tabby_register_email_factor -> validateEmail(text)
            R.id.tabby_register_et_first_name -> {
                firstName = text
                validateName()
            }
            R.id.tabby_register_id_factor -> validateIdentification(text)
            R.id.tabby_register_et_last_name -> {
                lastName = text
                validateName()
            }
        }
    }

    fun getLastFourDigits(): String? {
        return accountManager.account.lastFourDigits
    }

    // Falls back to the account's contact email when no email has passed validation in this view
    // model, and to "" when that is null too.
    fun getContactEmail() : String {
        return if(email.isEmpty()){
            accountManager.account.contactEmail ?: ""
        } else {
            email
        }
    }

    // The base class handles the code first, then codeEvent re-publishes it.
    override fun onCodeChanged(code: Int) {
        super.onCodeChanged(code)

        codeEvent.value = code
    }

    override fun onStepChanged(step: Int) {
        super.onStepChanged(step)

        stepEvent.value = step
    }

    // The shortcut is also sent with the activation link request.
    fun getLanguageShortcut(): String {
        return languageManager.currentLanguage.languageShortcut
    }

    fun getLanguageDirection(): Int {
        return languageManager.currentLanguage.direction
    }

    // Loading is shown inside the coroutine, and only error results hide it again. On success the
    // link from the payload is published on errorMessageEvent, followed by successEvent; a null
    // payload makes the !! throw.
    fun requestActivationLink(){
        viewModelScope.launch {
            paymentViewState.value = PTPaymentViewState.Loading(true)

            val defaultDriverXml = accountManager.account.defaultDriverId

            val serverResult = activationLinkUseCase.activateLink(accountManager.accountId,
                    networkUtils.userName,
                    networkUtils.password,
                    phoneNumber,
                    loginCarNumber,
                    defaultDriverXml,
                    networkUtils.clientId,
                    dataManager.language.toString(),
                    sharedPrefManager.uniqueId,
                    getLanguageShortcut())

            when (serverResult) {
                is Result.GeneralError,
                is Result.Failure,
                is Result.Error -> {
                    paymentViewState.value = PTPaymentViewState.Loading(false)
                    showGeneralErrorDialog(MainGraphDirections.actionToParkingSingle().actionId, true)
                }
                is Result.Success -> {
                    val response = serverResult.value

                    errorMessageEvent.value = response.payload!!.link
                    successEvent.value = true
                }
            }
        }
    }

    fun getPtSessionId(): String? {
        return ptManager.getSessionId()
    }

    // The welcome items come from a server string holding a JSON array of PtWelcomeData. A JSON
    // parse error returns an empty list instead of throwing.
    fun getWelcomeList(): ArrayList<PtWelcomeData>{
        val listText = stringsProvider.getString("PTRegistration_Welcome_JsonItems")
        val typeToken = object : TypeToken<ArrayList<PtWelcomeData?>?>() {}.type

        return try {
            Gson().fromJson(listText, typeToken)
        } catch (e: JsonParseException) {
            arrayListOf()
        } catch (e: JSONException) {
            arrayListOf()
        }
    }

    // Sends the first and last name as they are stored when tapped, with the email, ID and birth
    // date slots null. An Error result only clears the loading indicator, and Failure or
    // GeneralError shows the dismissible general error dialog.
    fun onFirstLastNameClick() {
        viewModelScope.launch {
            loadingEvent.value = true
            val defaultDriverXml = accountManager.account.defaultDriverId

            val serverResult = personalDetailsUseCase.sendPersonalDetails(accountManager.accountId,
                    networkUtils.userName,
                    networkUtils.password,
                    phoneNumber,
                    loginCarNumber,
                    defaultDriverXml,
                    networkUtils.clientId,
                    dataManager.language.toString(),
                    sharedPrefManager.uniqueId,
                    firstName,
                    lastName,
                    null,
                    null,
                    null,
                    null)

            when (serverResult) {
                is Result.Success -> {
                    successEvent.value = true
                }
                is Result.Error -> {

                }
                is Result.Failure,
                is Result.GeneralError -> {
                    showGeneralErrorDialog(MainGraphDirections.actionToParkingSingle().actionId, true)
                }
            }
            loadingEvent.value = false
        }
    }

    // Publishes the given text, null included, on textEvent.
    fun setText(text: String?){
        textEvent.value = text
    }

    // Shows the loading indicator before launching the coroutine; results are handled as in
    // onFirstLastNameClick, and loading is cleared after every branch.
    fun onTermsOfServicesClick() {
        loadingEvent.value = true

        viewModelScope.launch {
            val defaultDriverXml = accountManager.account.defaultDriverId

            val serverResult = termsOfServicesUseCase.sendTermsOfServices(accountManager.accountId,
                    networkUtils.userName,
                    networkUtils.password,
                    phoneNumber,
                    loginCarNumber,
                    defaultDriverXml,
                    networkUtils.clientId,
                    dataManager.language.toString(),
                    sharedPrefManager.uniqueId)

            when (serverResult) {
                is Result.Success -> {
                    successEvent.value = true
                }
                is Result.Error -> {

                }
                is Result.Failure,
                is Result.GeneralError -> {
                    showGeneralErrorDialog(MainGraphDirections.actionToParkingSingle().actionId, true)
                }
            }
            loadingEvent.value = false
        }
    }

    // The code the registration page's scanner read (the fragment's camera); the page gets it back.
    private val scannedCode = SingleLiveEvent<String>()

    fun setScannedCode(code: String?) {
        scannedCode.value = code
    }

    fun barcodeResults(): LiveData<String> = scannedCode

}
