package com.talberel.pangoandroid.managers

import android.app.Application
import com.google.gson.Gson
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import javax.inject.Inject
import javax.inject.Singleton

/** The fuelling feature's shared state: where a fuelling link leads and the fuelling screen's animation steps. */
@Singleton
class FuellingDataManager @Inject constructor(
    private val application: Application,
    private val sharedPrefManager: SharedPrefManager,
    private val dataManager: DataManager,
    private val gson: Gson,
    private val pangoNotificationManager: PangoNotificationManager,
    private val firebaseAnalytics: PFirebaseAnalytics,
    private val logger: PLogger
) {

    /** The fuelling screen a link opens: the fuelling itself or the station's store. */
    enum class FuelingDeepLink { MAIN, STORE }

    /** The online fuelling screen's steps: started, fuelling, completed or cancelled. */
    enum class FuellingAnimationType { START, FUELLING, COMPLETE, CANCEL }
}
