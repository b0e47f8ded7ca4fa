package com.talberel.pangoandroid.zazti

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.talberel.pangoandroid.entities.ZaztiCause
import com.talberel.pangoandroid.entities.ZaztiTrigger
import com.talberel.pangoandroid.managers.AccountManager
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.PLocationManager
import com.talberel.pangoandroid.managers.PangoNotificationManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.controllers.SendZaztiMessageController
import com.talberel.pangoandroid.services.ZaztiService
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLogger
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Automatic parking's ("zazti") decisions: a trigger from outside the service (the boot) starts
 * the detection again; a claim of a sensor (the car left) is reported to the server with the
 * parking's transaction and the place, shown to the user, and ends the detection.
 */
class ZaztiManager @Inject constructor(
    private val application: Application,
    private val sharedPrefManager: SharedPrefManager,
    private val accountManager: AccountManager,
    private val languageManager: LanguageManager,
    private val locationManager: PLocationManager,
    private val pangoNotificationManager: PangoNotificationManager,
    private val sendZaztiMessageController: SendZaztiMessageController,
    private val zaztiLogger: ZaztiLogger
) {

    /** Starts the detection again while zazti is on (its data kept) for a parking. */
    fun handleTrigger(trigger: ZaztiTrigger, cause: ZaztiCause) {
        zaztiLogger.log(TAG, "handleTrigger: $cause")
        if (!sharedPrefManager.isZaztiActive || sharedPrefManager.zaztiData == null) {
            return
        }
        ContextCompat.startForegroundService(application, Intent(application, ZaztiService::class.java)
            .setAction(ZaztiService.Actions.ACTION_START_ZAZTI_WHEN_POSSIBLE))
    }

    /** A sensor saw the car leave: the server is told, the user is shown it, and zazti ends. */
    fun claimZazti(trigger: ZaztiTrigger, zaztiCause: ZaztiCause) {
        zaztiLogger.log(TAG, "claimZazti: $zaztiCause")
        val location = locationManager.lastLocation
        val carNumber = sharedPrefManager.carNumber
        sendZaztiMessageController.sendZaztiMessage(
            sharedPrefManager.userName, sharedPrefManager.password, languageManager.languageCode,
            accountManager.accountId, sharedPrefManager.getParkingTransactionId(carNumber),
            location?.longitude ?: 0.0, location?.latitude ?: 0.0,
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(trigger.time)), 0, trigger.toJson()
        ).subscribeOn(Schedulers.io()).subscribe(
            { zaztiLogger.log(TAG, "zazti message sent") },
            { zaztiLogger.log(TAG, "zazti message failed: ${it.message}") }
        )
        val notification = pangoNotificationManager.createZaztiNotification(
            application, -1, false, trigger.isAutoEnd, false)
        (application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(CLAIM_NOTIFICATION_ID, notification)
        sharedPrefManager.isZaztiActive = false
        application.stopService(Intent(application, ZaztiService::class.java))
    }

    companion object {
        private const val TAG = "ZaztiManager"
        const val CLAIM_NOTIFICATION_ID = 59084
    }
}
