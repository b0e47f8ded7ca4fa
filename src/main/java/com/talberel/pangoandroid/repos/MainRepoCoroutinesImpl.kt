package com.talberel.pangoandroid.repos

import com.talberel.pangoandroid.network.controllers.GetServicesController
import com.talberel.pangoandroid.network.controllers.IParkedGetAddressListController
import com.talberel.pangoandroid.network.controllers.IParkedGetLocationAddressController
import com.talberel.pangoandroid.network.controllers.IParkedGetPlaceByIdController
import com.talberel.pangoandroid.network.controllers.PTActivationLinkController
import com.talberel.pangoandroid.network.controllers.PTBillingAccountController
import com.talberel.pangoandroid.network.controllers.PTPaymentURLController
import com.talberel.pangoandroid.network.controllers.PTPersonalDetailsController
import com.talberel.pangoandroid.network.controllers.PTTermsAndServicesController
import com.talberel.pangoandroid.network.controllers.PTUpdateCreditCardController
import com.talberel.pangoandroid.network.responses.PTActivationLinkResponse
import com.talberel.pangoandroid.network.responses.PTPaymentURLResponse
import com.talberel.pangoandroid.network.responses.PTResponse
import javax.inject.Inject

/** The coroutine calls, each through its controller. */
class MainRepoCoroutinesImpl @Inject constructor(
    private val getServicesController: GetServicesController,
    private val ptTermsAndServicesController: PTTermsAndServicesController,
    private val ptPersonalDetailsController: PTPersonalDetailsController,
    private val ptPaymentURLController: PTPaymentURLController,
    private val ptUpdateCreditCardController: PTUpdateCreditCardController,
    private val ptBillingAccountController: PTBillingAccountController,
    private val iParkedGetLocationAddressController: IParkedGetLocationAddressController,
    private val iParkedGetAddressListController: IParkedGetAddressListController,
    private val iParkedGetPlaceByIdController: IParkedGetPlaceByIdController,
    private val ptActivationLinkController: PTActivationLinkController
) : MainRepoCoroutines {

    /**
     * The activation link: the controller's request carries no notification values, so the
     * platform type goes as its account type and the notification's device id as its device id.
     */
    override suspend fun activateLink(
        accountId: Int, userName: String, password: String, phoneNumber: String, carNumber: String, driverId: Int,
        notificationPlatformType: Int, notificationToken: String, notificationUniqueId: String, guid: String
    ): PTActivationLinkResponse? = ptActivationLinkController.getActivationLink(accountId, userName, password,
        phoneNumber, carNumber, driverId, notificationPlatformType, "", notificationUniqueId, "")

    override suspend fun fetchBillingAccount(
        accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String, driverId: Int,
        langId: Int, serverEnv: String, uniqueId: String, transactionId: String
    ): PTResponse? = ptBillingAccountController.setBillingAccount(accountId, username, password, phoneNumber,
        carNumber, driverId, langId, serverEnv, uniqueId, transactionId)

    override suspend fun sendPersonalDetails(
        accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String, driverId: Int,
        langId: Int, serverEnv: String, uniqueId: String, firstName: String?, lastName: String?, email: String?,
        idType: Int?, idNumber: String?, birthDate: String?
    ): PTResponse? = ptPersonalDetailsController.sendPersonalDetails(accountId, username, password, phoneNumber,
        carNumber, driverId, langId, serverEnv, uniqueId, firstName, lastName, email, idType, idNumber, birthDate)

    override suspend fun sendTermsOfService(
        accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String, driverId: Int,
        langId: Int, serverEnv: String, uniqueId: String
    ): PTResponse? = ptTermsAndServicesController.sendTermsOfService(accountId, username, password, phoneNumber,
        carNumber, driverId, langId, serverEnv, uniqueId)

    override suspend fun getPaymentUrl(
        accountId: Int, username: String, password: String, phoneNumber: String, carNumber: String, driverId: Int,
        langId: Int, serverEnv: String, uniqueId: String
    ): PTPaymentURLResponse? = ptPaymentURLController.getPaymentUrl(accountId, username, password, phoneNumber,
        carNumber, driverId, langId, serverEnv, uniqueId)
}
