package com.talberel.pangoandroid.managers.iparked

import android.app.Application
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.PLocationManager
import com.talberel.pangoandroid.managers.PangoNotificationManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.controllers.GetParkingStatusController
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import java.util.Calendar
import javax.inject.Inject

/**
 * iParked: the user seems to have parked (left the car). Unless the server has the car parked
 * already, the user is reminded to start a parking.
 */
class IParkedUseCaseFlow @Inject constructor(
    private val application: Application,
    private val parkingStatusController: GetParkingStatusController,
    private val sharedPrefManager: SharedPrefManager,
    private val languageManager: LanguageManager,
    private val utils: Utils,
    private val pangoNotificationManager: PangoNotificationManager,
    private val restrictionsManager: IParkedRestrictionsManager,
    private val locationManager: PLocationManager
) {

    /** Asks the server (blocking) unless the user's iParked settings rule out a reminder now; answers whether the reminder was shown. */
    fun run(): Boolean {
        if (!restrictionsManager.isReminderAllowed(locationManager.lastLocation, Calendar.getInstance())) {
            return false
        }
        val parked = parkingStatusController.getParkingStatus(
            sharedPrefManager.userName, sharedPrefManager.password, languageManager.languageCode,
            sharedPrefManager.phoneNumber, sharedPrefManager.carNumber
        ).blockingGet().results?.isParked(utils) == true
        if (!parked) {
            sharedPrefManager.setLastReminderTime(System.currentTimeMillis())
            pangoNotificationManager.showReminderNotification(application)
        }
        return !parked
    }
}
