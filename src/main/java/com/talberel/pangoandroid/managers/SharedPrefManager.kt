package com.talberel.pangoandroid.managers

import com.google.gson.Gson
import com.talberel.pangoandroid.data.PSettings
import com.talberel.pangoandroid.entities.AvatarList
import com.talberel.pangoandroid.entities.Car
import com.talberel.pangoandroid.entities.IParkedArea
import com.talberel.pangoandroid.entities.PangoAccount
import com.talberel.pangoandroid.entities.RatingOptions
import com.talberel.pangoandroid.entities.ServerEnvironment
import com.talberel.pangoandroid.entities.ZaztiData
import com.talberel.pangoandroid.entities.ZaztiSettings
import com.talberel.pangoandroid.managers.SharedPrefHelper.Companion.KEY_EMAIL
import com.talberel.pangoandroid.managers.SharedPrefHelper.Companion.KEY_LOGIN_CAR
import com.talberel.pangoandroid.managers.SharedPrefHelper.Companion.KEY_LOGIN_PHONE
import com.talberel.pangoandroid.managers.SharedPrefHelper.Companion.KEY_PASSWORD
import com.talberel.pangoandroid.managers.SharedPrefHelper.Companion.KEY_SERVER_ENVIRONMENT
import com.talberel.pangoandroid.managers.SharedPrefHelper.Companion.KEY_USER_NAME
import com.google.gson.reflect.TypeToken
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice
import java.util.Calendar
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/** The app's settings, by name, over [SharedPrefHelper]; objects are kept as JSON. */
@Singleton
class SharedPrefManager @Inject constructor(
    private val helper: SharedPrefHelper,
    gson: Gson,
    sealedClassTypeAdapterFactory: SealedClassTypeAdapterFactory
) {

    private val gson: Gson = gson.newBuilder().registerTypeAdapterFactory(sealedClassTypeAdapterFactory).create()

    // ---- login ----
    val loginPhone: String? get() = helper.getSecureString(KEY_LOGIN_PHONE, null)
    val loginCarNumber: String? get() = helper.getSecureString(KEY_LOGIN_CAR, null)
    val phoneNumber: String? get() = loginPhone
    val carNumber: String? get() = loginCarNumber
    val loginCarNum: String? get() = loginCarNumber
    val userName: String? get() = helper.getSecureString(KEY_USER_NAME, null)
    val password: String? get() = helper.getSecureString(KEY_PASSWORD, null)

    /** The car the account was last logged in with; the default car until another is chosen. */
    var defaultCarNum: String?
        get() = helper.getString(KEY_DEFAULT_CAR, loginCarNumber)
        set(value) = helper.putString(KEY_DEFAULT_CAR, value)

    fun setLoginDetails(phone: String?, carNumber: String?) {
        helper.putSecureString(KEY_LOGIN_PHONE, phone)
        helper.putSecureString(KEY_LOGIN_CAR, carNumber)
    }

    fun setUserCredentials(userName: String?, password: String?) {
        helper.putSecureString(KEY_USER_NAME, userName)
        helper.putSecureString(KEY_PASSWORD, password)
    }

    /** The logged-in account as the server last gave it; kept encrypted, so it holds after a restart. */
    var account: PangoAccount?
        get() = helper.getSecureString(KEY_ACCOUNT, null)?.let { gson.fromJson(it, PangoAccount::class.java) }
        set(value) = helper.putSecureString(KEY_ACCOUNT, value?.let { gson.toJson(it) })

    /** Forgets the user: login details, credentials, the account and what is kept about the user's cars. */
    fun clearUserData() {
        listOf(KEY_LOGIN_PHONE, KEY_LOGIN_CAR, KEY_USER_NAME, KEY_PASSWORD, KEY_ACCOUNT).forEach { helper.removeSecure(it) }
        listOf(KEY_DEFAULT_CAR, KEY_EMAIL, KEY_AVATARS, KEY_ZAZTI_DATA, KEY_ZAZTI_ACTIVE, KEY_CONNECTED_CAR, KEY_CURRENT_CARS,
            KEY_CHOSEN_BLUETOOTH).forEach { helper.remove(it) }
    }

    // ---- device ----
    /** A random id made on first use and kept: the device's number towards the server. */
    val uniqueId: String
        get() = helper.getString(KEY_UDID, null) ?: UUID.randomUUID().toString().also { helper.putString(KEY_UDID, it) }

    fun getUdid(): String = uniqueId
    fun getUdidNumber(): String = uniqueId
    fun getDeviceUniqueId(): String = uniqueId
    fun getAndroidId(): String = uniqueId

    // ---- server and language ----
    var serverEnvironment: ServerEnvironment
        get() = helper.getString(KEY_SERVER_ENVIRONMENT, null)
            ?.let { name -> ServerEnvironment.values().firstOrNull { it.name == name } }
            ?: PSettings.serverEnvironment
        set(value) = helper.putString(KEY_SERVER_ENVIRONMENT, value.name)

    /** The server's address, the base of every API path; null until one is set. */
    var baseUrl: String?
        get() = helper.getString(KEY_BASE_URL, null)
        set(value) = helper.putString(KEY_BASE_URL, value)

    fun getLanguageOrDefault(defaultLanguage: String): String = helper.getString(KEY_LANGUAGE, null) ?: defaultLanguage

    fun setLanguage(languageShortcut: String) = helper.putString(KEY_LANGUAGE, languageShortcut)

    // ---- cars ----
    var avatarList: AvatarList?
        get() = helper.getString(KEY_AVATARS, null)?.let { gson.fromJson(it, AvatarList::class.java) }
        set(value) = helper.putString(KEY_AVATARS, value?.let { gson.toJson(it) })

    /** The account's cars as last received. */
    var currentCars: List<Car>?
        get() = helper.getString(KEY_CURRENT_CARS, null)?.let { gson.fromJson<List<Car>>(it, object : TypeToken<List<Car>>() {}.type) }
        set(value) = helper.putString(KEY_CURRENT_CARS, value?.let { gson.toJson(it) })

    /** The transaction of a car's parking started on this device; -1 when none. */
    fun getParkingTransactionId(carNumber: String?): Int = helper.getInt(KEY_TRANSACTION_ID + carNumber, -1)

    fun setParkingTransactionId(carNumber: String?, transactionId: Int) = helper.putInt(KEY_TRANSACTION_ID + carNumber, transactionId)

    /** The Bluetooth devices (the car's) the user chose for automatic parking. */
    var chosenBluetoothDevices: Set<PBluetoothDevice>
        get() = helper.getString(KEY_CHOSEN_BLUETOOTH, null)
            ?.let { gson.fromJson<List<PBluetoothDevice>>(it, object : TypeToken<List<PBluetoothDevice>>() {}.type) }
            ?.toSet() ?: emptySet()
        set(value) = helper.putString(KEY_CHOSEN_BLUETOOTH, gson.toJson(value.toList()))

    /** The name of the device last chosen, to tell the user when the choice changed. */
    var bluetoothPreferenceDeviceHistory: String?
        get() = helper.getString(KEY_BLUETOOTH_HISTORY, null)
        set(value) = helper.putString(KEY_BLUETOOTH_HISTORY, value)

    /** The car automatic parking runs for (the one joined with the car's Bluetooth); null when none. */
    var connectedCar: Car?
        get() = helper.getString(KEY_CONNECTED_CAR, null)?.let { gson.fromJson(it, Car::class.java) }
        set(value) = helper.putString(KEY_CONNECTED_CAR, value?.let { gson.toJson(it) })

    // ---- automatic parking ----
    var isZaztiActive: Boolean
        get() = helper.getBoolean(KEY_ZAZTI_ACTIVE, false)
        set(value) = helper.putBoolean(KEY_ZAZTI_ACTIVE, value)

    fun isZaztiEnabled(): Boolean = isZaztiActive

    /** Whether a parking started with automatic parking ends by itself. */
    var zaztiAutoStopParkingState: Boolean
        get() = helper.getBoolean(KEY_ZAZTI_AUTO_STOP, false)
        set(value) = helper.putBoolean(KEY_ZAZTI_AUTO_STOP, value)

    /** The user asked that the next parking end by itself. */
    var zaztiAutoStopOnNextParking: Boolean
        get() = helper.getBoolean(KEY_ZAZTI_AUTO_STOP_NEXT, false)
        set(value) = helper.putBoolean(KEY_ZAZTI_AUTO_STOP_NEXT, value)

    /** The device's power-save (idle) mode as last reported, and whether that value is held fixed. */
    var idleMode: Boolean
        get() = helper.getBoolean(KEY_IDLE_MODE, false)
        set(value) = helper.putBoolean(KEY_IDLE_MODE, value)

    var idleModeLocked: Boolean
        get() = helper.getBoolean(KEY_IDLE_MODE_LOCKED, false)
        set(value) = helper.putBoolean(KEY_IDLE_MODE_LOCKED, value)

    var zaztiData: ZaztiData?
        get() = helper.getString(KEY_ZAZTI_DATA, null)?.let { gson.fromJson(it, ZaztiData::class.java) }
        set(value) = helper.putString(KEY_ZAZTI_DATA, value?.let { gson.toJson(it) })

    /** The user's automatic parking choices; the defaults until the user sets them. */
    var zaztiSettings: ZaztiSettings
        get() = helper.getString(KEY_ZAZTI_SETTINGS, null)?.let { gson.fromJson(it, ZaztiSettings::class.java) } ?: ZaztiSettings()
        set(value) = helper.putString(KEY_ZAZTI_SETTINGS, gson.toJson(value))

    // ---- reminders and interstitial links ----
    fun setLastReminderTime(time: Long) = helper.putLong(KEY_LAST_REMINDER, time)

    /**
     * The parking reminder choice, as the value of ReminderPreferencesBS.ParkingReminderState
     * (weekdays until the user chooses). "Off today" holds for the day it was chosen; from the next
     * day on, the choice made before it is back.
     */
    var reminderState: Int
        get() {
            val state = helper.getInt(KEY_REMINDER_STATE, REMINDER_WEEKDAY)
            return if (state == REMINDER_OFF_TODAY && helper.getInt(KEY_REMINDER_STATE_DAY, 0) != today()) {
                helper.getInt(KEY_REMINDER_STATE_BEFORE, REMINDER_WEEKDAY)
            } else state
        }
        set(value) {
            val current = reminderState
            if (value == REMINDER_OFF_TODAY && current != REMINDER_OFF_TODAY) helper.putInt(KEY_REMINDER_STATE_BEFORE, current)
            helper.putInt(KEY_REMINDER_STATE, value)
            helper.putInt(KEY_REMINDER_STATE_DAY, today())
        }

    private fun today(): Int = Calendar.getInstance().let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }

    var interstitialCount: Int
        get() = helper.getInt(KEY_INTERSTITIAL_COUNT, 0)
        set(value) = helper.putInt(KEY_INTERSTITIAL_COUNT, value)

    val shownLinkIds: Set<Int>
        get() = helper.getString(KEY_SHOWN_LINKS, null)?.split(',')?.mapNotNull { it.toIntOrNull() }?.toSet() ?: emptySet()

    fun markLinkShown(linkId: Int) {
        helper.putString(KEY_SHOWN_LINKS, (shownLinkIds + linkId).joinToString(","))
        helper.putLong(KEY_LAST_LINK_SHOWN_TIME, System.currentTimeMillis())
    }

    /** Another interstitial may be shown once a day has passed since one was last marked shown. */
    fun canShowInterstitial(): Boolean =
        System.currentTimeMillis() - helper.getLong(KEY_LAST_LINK_SHOWN_TIME, 0) > INTERSTITIAL_INTERVAL_MS

    // ---- app ----
    /** What the user answered the rating request. */
    var ratingOptions: RatingOptions?
        get() = helper.getString(KEY_RATING_OPTIONS, null)?.let { name -> RatingOptions.values().firstOrNull { it.name == name } }
        set(value) = helper.putString(KEY_RATING_OPTIONS, value?.name)

    /** When an activity of the app last went to the background. */
    fun onActivityPaused() = helper.putLong(KEY_PAUSED_TIME, System.currentTimeMillis())

    // ---- map ----
    var isTrafficEnabled: Boolean
        get() = helper.getBoolean(KEY_TRAFFIC, false)
        set(value) = helper.putBoolean(KEY_TRAFFIC, value)

    /** Whether the "GPS is off" dialog may still be shown: true until the caller stores false. */
    fun shouldShowGpsDialog(): Boolean = helper.getBoolean(KEY_SHOW_GPS_DIALOG, true)

    fun setGpsDialogShown(show: Boolean) = helper.putBoolean(KEY_SHOW_GPS_DIALOG, show)

    /** Whether a one-time dialog (by its key) was shown already. */
    fun wasDialogShown(key: String): Boolean = helper.getBoolean(KEY_DIALOG_SHOWN + key, false)

    fun setDialogShown(key: String, shown: Boolean) = helper.putBoolean(KEY_DIALOG_SHOWN + key, shown)

    // The places where iParked does not remind (its schedule: iParkedSchedule).
    var iParkedAreas: List<IParkedArea>
        get() = helper.getString(KEY_IPARKED_AREAS, null)?.let {
            gson.fromJson<List<IParkedArea>>(it, object : TypeToken<List<IParkedArea>>() {}.type) } ?: emptyList()
        set(value) = helper.putString(KEY_IPARKED_AREAS, gson.toJson(value))

    // ---- the settings screen's switches ----
    /** A parking goes on by itself at its end (the user's choice; off until set). */
    var isAutoContinueParking: Boolean
        get() = helper.getBoolean("AutoContinueParking", false)
        set(value) = helper.putBoolean("AutoContinueParking", value)

    /** A sound tells a parking's start and end (on until the user turns it off). */
    var isParkingSoundOn: Boolean
        get() = helper.getBoolean("ParkingSoundIndication", true)
        set(value) = helper.putBoolean("ParkingSoundIndication", value)

    /** The iParked schedule's name (IParkedScheduleState), null until the user sets one. */
    var iParkedSchedule: String?
        get() = helper.getString("IParkedSchedule", null)
        set(value) = helper.putString("IParkedSchedule", value)

    /** Forgets the once-only flags: the links shown once and the GPS dialog's. */
    fun clearShownFlags() {
        helper.remove(KEY_SHOWN_LINKS)
        helper.remove(KEY_SHOW_GPS_DIALOG)
    }

    private companion object {
        const val KEY_DEFAULT_CAR = "DefaultCarNumber"
        const val KEY_IPARKED_AREAS = "IParkedRestrictedAreas"
        const val KEY_UDID = "UdidNumber"
        const val KEY_LANGUAGE = "Language"
        const val KEY_BASE_URL = "BaseUrl"
        const val KEY_AVATARS = "AvatarList"
        const val KEY_ZAZTI_ACTIVE = "ZaztiActive"
        const val KEY_ZAZTI_DATA = "ZaztiData"
        const val KEY_LAST_REMINDER = "LastReminderTime"
        const val KEY_INTERSTITIAL_COUNT = "InterstitialCount"
        const val KEY_SHOWN_LINKS = "ShownLinkIds"
        const val KEY_LAST_LINK_SHOWN_TIME = "SeenLastHtmlLinkTimeStamp"
        const val KEY_CONNECTED_CAR = "ConnectedCar"
        const val KEY_ZAZTI_SETTINGS = "ZaztiSettings"
        const val KEY_REMINDER_STATE = "ReminderState"
        const val KEY_REMINDER_STATE_DAY = "ReminderStateDay"
        const val KEY_REMINDER_STATE_BEFORE = "ReminderStateBeforeOffToday"
        const val KEY_RATING_OPTIONS = "RatingOptions"
        const val KEY_PAUSED_TIME = "Return_timeout"
        const val KEY_TRAFFIC = "TrafficEnabled"
        const val KEY_SHOW_GPS_DIALOG = "ShowGpsDialog"
        const val KEY_ACCOUNT = "PangoAccount"
        const val KEY_CURRENT_CARS = "CurrentCars"
        const val KEY_TRANSACTION_ID = "TRASACTION_ID_CAR_NUM_"
        const val KEY_CHOSEN_BLUETOOTH = "ChosenBluetoothDevices"
        const val KEY_BLUETOOTH_HISTORY = "BluetoothPreferenceDeviceHistory"
        const val KEY_ZAZTI_AUTO_STOP = "ZaztiAutoStopParkingState"
        const val KEY_ZAZTI_AUTO_STOP_NEXT = "ZaztiAutoStopOnNextParking"
        const val KEY_IDLE_MODE = "IdleMode"
        const val KEY_IDLE_MODE_LOCKED = "IdleModeLocked"
        const val KEY_DIALOG_SHOWN = "DialogShown_"

        /** ReminderPreferencesBS.ParkingReminderState's values. */
        const val REMINDER_WEEKDAY = 1
        const val REMINDER_OFF_TODAY = 2

        const val INTERSTITIAL_INTERVAL_MS = 24 * 60 * 60 * 1000L
    }
}
