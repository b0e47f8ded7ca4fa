package com.talberel.pangoandroid.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import com.talberel.pangoandroid.entities.PoliceSendLocation
import com.talberel.pangoandroid.entities.StartPoliceSession
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.PLocationManager
import com.talberel.pangoandroid.managers.PangoNotificationManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.controllers.SendLocationToPoliceController
import com.talberel.pangoandroid.network.controllers.StartPoliceController
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Sends the driver's location to a police session while the enforcement is active: the session
 * starts (the server gives its key and its stop token), then the location is reported every
 * "policeTrackingTimeDuration" seconds, each report with the token the server answered last. The
 * service ends when the server answers the stop token, when the user stops it (the stop token is
 * sent), or after [SERVER_ERROR_TRIES] failed calls in a row.
 */
class PoliceLocationService : Service() {

    companion object {
        const val ACTION_START = "POLICE_SERVICE_START"
        const val ACTION_TERMINATE = "POLICE_SERVICE_TERMINATE"
        private const val NOTIFICATION_ID = 59085
        private const val SERVER_ERROR_TRIES = 3
        private val TAG = PoliceLocationService::class.java.simpleName
    }

    @Inject
    lateinit var startPoliceController: StartPoliceController

    @Inject
    lateinit var sendLocationToPoliceController: SendLocationToPoliceController

    @Inject
    lateinit var locationManager: PLocationManager

    @Inject
    lateinit var pangoNotificationManager: PangoNotificationManager

    @Inject
    lateinit var paramsProvider: ParamsProvider

    @Inject
    lateinit var languageManager: LanguageManager

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    private val handler = Handler(Looper.getMainLooper())
    private val disposables = CompositeDisposable()
    private var sessionKey: String? = null
    private var stopTrackingId: String? = null
    private var trackingInterval = 3000L
    private var serverErrors = 0

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
        startForeground(NOTIFICATION_ID, pangoNotificationManager.createPoliceNotification(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PLogger.log(TAG, "onStartCommand ${intent?.action}")
        when (intent?.action) {
            ACTION_START -> if (sessionKey == null) {
                trackingInterval = (1000 * paramsProvider.getFloatParam("policeTrackingTimeDuration", 3f)).toLong()
                startSession()
            }
            ACTION_TERMINATE -> if (sessionKey != null) send(stopTrackingId) else stopSelf()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        disposables.clear()
    }

    private fun startSession() {
        disposables.add(startPoliceController.startPoliceSession(
            sharedPrefManager.userName, sharedPrefManager.password, languageManager.languageCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ session: StartPoliceSession ->
                val error = session.containsError()
                if (error != null || session.sessionKey == null) {
                    PLogger.log(TAG, "police session refused: $error")
                    stopSelf()
                } else {
                    sessionKey = session.sessionKey
                    stopTrackingId = session.stopTrackingID
                    send(null)
                }
            }, { onServerError { startSession() } }))
    }

    /** Reports the location with the token (null for the session's first report). */
    private fun send(token: String?) {
        val location = locationManager.lastLocation
        if (location == null) {
            handler.postDelayed({ send(token) }, trackingInterval)
            return
        }
        val action = when (token) {
            null -> SendLocationToPoliceController.ACTION_START
            stopTrackingId -> SendLocationToPoliceController.ACTION_STOP
            else -> SendLocationToPoliceController.ACTION_CONTINUE
        }
        val requestStart = SystemClock.elapsedRealtime()
        disposables.add(sendLocationToPoliceController.sendLocation(
            sharedPrefManager.userName, sharedPrefManager.password, sessionKey, token, location, action)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer: PoliceSendLocation ->
                serverErrors = 0
                val error = answer.containsError()
                val next = answer.token
                if (error != null || next == null || next == stopTrackingId) {
                    PLogger.log(TAG, "police session ended ${error ?: ""}")
                    stopSelf()
                } else {
                    val requestTime = SystemClock.elapsedRealtime() - requestStart
                    handler.postDelayed({ send(next) }, (trackingInterval - requestTime).coerceAtLeast(0))
                }
            }, { onServerError { send(token) } }))
    }

    private fun onServerError(tryAgain: () -> Unit) {
        serverErrors++
        if (serverErrors < SERVER_ERROR_TRIES) {
            handler.postDelayed({ tryAgain() }, trackingInterval)
        } else {
            PLogger.log(TAG, "the server failed $serverErrors times: the police session ends")
            stopSelf()
        }
    }
}
