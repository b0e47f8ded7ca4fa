package com.talberel.pangoandroid.entrypoints

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.controllers.GetParkingStatusController
import com.talberel.pangoandroid.services.ZaztiService
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLogger
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

/** Where the screens and workers start and stop automatic parking ("zazti"). */
@Singleton
class ZaztiEntryPoint @Inject constructor(
    private val application: Application,
    private val parkingStatusController: GetParkingStatusController,
    private val sharedPrefManager: SharedPrefManager,
    private val languageManager: LanguageManager,
    private val utils: Utils,
    private val zaztiLogger: ZaztiLogger
) {

    /** Zazti stops and forgets its parking (the cars changed, or the parking is over). */
    fun reset() {
        zaztiLogger.log(TAG, "reset")
        sharedPrefManager.isZaztiActive = false
        sharedPrefManager.zaztiData = null
        application.stopService(Intent(application, ZaztiService::class.java))
    }

    /**
     * A pre-ordered parking's start: the server is asked whether the car is parked; if so zazti
     * starts on it, else zazti ends. Answers whether it started.
     */
    fun startPreOrderedParking(): Single<Boolean> = parkingStatusController.getParkingStatus(
        sharedPrefManager.userName, sharedPrefManager.password, languageManager.languageCode,
        sharedPrefManager.phoneNumber, sharedPrefManager.carNumber
    ).map { answer -> answer.results?.isParked(utils) == true }
        .doOnSuccess { parked ->
            zaztiLogger.log(TAG, "pre-ordered parking starts; parked: $parked")
            if (parked && sharedPrefManager.zaztiData != null) {
                ContextCompat.startForegroundService(application, Intent(application, ZaztiService::class.java)
                    .setAction(ZaztiService.Actions.ACTION_START_ZAZTI_WHEN_POSSIBLE))
            } else {
                reset()
            }
        }

    private companion object {
        const val TAG = "ZaztiEntryPoint"
    }
}
