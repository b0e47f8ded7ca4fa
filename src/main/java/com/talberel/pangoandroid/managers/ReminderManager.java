/*
 * Drives a delayed parking-reminder notification. startReminderScenario waits for a grace period,
 * and scheduleReminder then filters by the stored reminder state and the configured hours. After
 * that the chain loads params if needed, asks whether the car is parked, optionally loads location
 * data for the last known fix, and finally posts the notification. Each network step runs on the
 * io scheduler and delivers on the main thread. Each step starts the next only from its success
 * callback, so an error or empty reply ends the chain with a log entry and no reminder.
 */
package com.talberel.pangoandroid.managers;

import android.app.Application;
import android.location.Location;
import android.os.Handler;

import com.talberel.pangoandroid.utils_and_helpers.CarNumberHelper;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.dialogs.ParkingReminderState;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;
import com.talberel.pangoandroid.network.responses.GetLocationResponse;
import com.talberel.pangoandroid.network.responses.GetParamsResponse;
import com.talberel.pangoandroid.network.responses.Results;
import com.talberel.pangoandroid.repos.MainRepo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

public class ReminderManager {
    public static final String TAG = ReminderManager.class.getSimpleName();

    /**
     * Collects the subscriptions started by fetchParams and loadDynamicLocation so they can be
     * disposed together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Application application;
    private final MainRepo mainRepo;

    private final SharedPrefManager sharedPrefManager;

    private final PLocationManager pLocationManager;
    private final ParkingLocationManager parkingLocationManager;

    private final AccountManager accountManager;
    private final PangoNotificationManager pangoNotificationManager;
    private final NetworkUtils networkUtils;
    private final ParamsProvider paramsProvider;

    private final Utils iUtils;

    @Inject
    public ReminderManager(Application application, MainRepo mainRepo, SharedPrefManager sharedPrefManager,
                           PLocationManager pLocationManager, AccountManager accountManager,
                           PangoNotificationManager pangoNotificationManager,
                           NetworkUtils networkUtils, ParamsProvider paramsProvider,
                           ParkingLocationManager parkingLocationManager, Utils iUtils) {
        this.application = application;
        this.accountManager = accountManager;
        this.sharedPrefManager = sharedPrefManager;
        this.mainRepo = mainRepo;
        this.pLocationManager = pLocationManager;
        this.pangoNotificationManager = pangoNotificationManager;
        this.networkUtils = networkUtils;
        this.iUtils = iUtils;
        this.paramsProvider = paramsProvider;
        this.parkingLocationManager = parkingLocationManager;
    }

    /**
     * Requests location data for the given fix using the stored credentials, account id, driver
     * id, phone and car number; only a reply with at least one city leads to a reminder.
     */
    private void loadDynamicLocation(Location location) {
        disposables.add(mainRepo.getDynamicLocation(networkUtils.getUserName()
                , networkUtils.getPassword()
                , networkUtils.getLanguageId()
                , String.valueOf(accountManager.getAccountId())
                , sharedPrefManager.getPhoneNumber()
                , sharedPrefManager.getCarNumber()
                , accountManager.getDriverId(),
                location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GetLocationResponse>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    public void onSuccess(GetLocationResponse response) {
                        GetLocationResponse.parseLocationResponse(response, paramsProvider.getParamString("GeoZonesPalette"), parkingLocationManager, iUtils);
                        // A null reply, a null city list or an empty one ends the chain here, with
                        // no notification and no error log.
                        if (response == null || response.getCities() == null || response.getCities().size() <= 0) {
                            return;
                        }
                        showReminder();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; no retry or fallback reminder follows.
                        PLogger.error(TAG, "getDynamicLocationError: " + e.getMessage(), e, null, PLogger.LogService.CRASHLYTICS);
                    }
                }));
    }

    /**
     * Runs only when paramsProvider is not loaded yet; on success it stores the params and sets up
     * CarNumberHelper before the parking-status check, so later steps read the fresh values.
     */
    private void fetchParams() {
        disposables.add(mainRepo.getParams(networkUtils.getUserName(), networkUtils.getLanguageId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Results<GetParamsResponse>>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    public void onSuccess(Results<GetParamsResponse> results) {
                        // A null wrapper, null results, null params or an empty params list counts
                        // as a failure and goes to onError, which only logs.
                        if ((results == null || results.getResults() == null) ||
                                results.getResults().getParams() == null || results.getResults().getParams().isEmpty()) {
                            onError(new Throwable("Empty data"));

                        } else {
                            paramsProvider.setParamsResponse(results.getResults());
                            // 15 is passed as the fallback for General_Regex_MaxFieldLength.
                            CarNumberHelper.init(paramsProvider.getNumberFormats(),
                                    paramsProvider.getIntParam("General_Regex_MaxFieldLength", 15));
                            checkParkingStatus();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        PLogger.error(TAG, "GetParamsError: " + e.getMessage(), e, null, PLogger.LogService.CRASHLYTICS);
                    }
                }));
    }

    /**
     * Asks the server whether the stored car number is parked; only a not-parked answer moves on
     * toward a reminder.
     */
    private void checkParkingStatus() {
        mainRepo.getParkingStatus(networkUtils.getUserName()
                , networkUtils.getPassword()
                , networkUtils.getLanguageId()
                , networkUtils.getAppKey()
                , sharedPrefManager.getCarNumber())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Results<GeneralAnswerResponse>>() {
                    @Override
                    public void onSuccess(Results<GeneralAnswerResponse> results) {
                        // if Not parked, load dynamic locations
                        if (results == null || results.getResults() == null) {
                            onError(new Throwable("Empty data"));
                            return;
                        }
                        // A parked answer ends the scenario silently.
                        if (!results.getResults().isParked(iUtils)) {
                            // Location data is loaded only when permission is granted, location is
                            // enabled and a last fix exists; otherwise the reminder is shown at
                            // once, with no location lookup.
                            if (pLocationManager.hasLocationPermission() && pLocationManager.isLocationEnabled() && pLocationManager.getLastLocation() != null ) {
                                loadDynamicLocation(pLocationManager.getLastLocation());
                            }else {
                                showReminder();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PLogger.error(TAG, "ParkingStatusError: " + e.getMessage(), e, null, PLogger.LogService.CRASHLYTICS);
                    }
                });
    }

    /**
     * Reads the stored state on every call, so a change in prefs takes effect at the next check.
     */
    private ParkingReminderState getParkingReminderState() {
        return ParkingReminderState.Companion.fromValue(sharedPrefManager.getReminderState());
    }

    /**
     * OFF_TODAY stops here, WEEKDAY adds day and hour filters, and any other state goes straight
     * on to the network chain.
     */
    private void scheduleReminder() {
        switch (getParkingReminderState()) {
            case OFF_TODAY:
                return;
            case WEEKDAY:
                Calendar currentDateObj = Calendar.getInstance();
                currentDateObj.setTime(new Date());
                // weekend is Friday and Saturday
                if (currentDateObj.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                        currentDateObj.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                    return;
                }

                // Window bounds are hours of the day taken from params, with 8 and 19 as
                // fallbacks.
                int iParked_DayStart = paramsProvider.getIntParam("iParked_DayStart", 8);
                int iParked_DayEnd = paramsProvider.getIntParam("iParked_DayEnd", 19);
                // days holds the window length in hours, wrapped into 0..23 so an overnight window
                // still comes out positive. For example, 8 to 19 gives 11, and 22 to 6 gives (-16
                // + 24) % 24 = 8. Equal bounds give 0, so the window ends where it starts.
                int days = ((iParked_DayEnd - iParked_DayStart) % 24 + 24) % 24;
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, iParked_DayStart);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                    // before today's start: the window may still be yesterday's, running past midnight
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                }
                // Example with 22 to 6: at 02:00 today's 22:00 lies ahead, so the start becomes
                // yesterday 22:00 and the end today 06:00, which passes. At 07:00 that same window
                // has ended, and the method returns.
                long startMillis = calendar.getTimeInMillis();
                calendar.add(Calendar.HOUR_OF_DAY, days);
                long endMillis = calendar.getTimeInMillis();

                // remind only within the configured day hours
                if (System.currentTimeMillis() < startMillis || System.currentTimeMillis() > endMillis) {
                    return;
                }
                break;

            default:
                break;
        }
        // Both paths end in checkParkingStatus; the params are fetched first only when they are
        // missing.
        if (paramsProvider.isLoaded()) {
            checkParkingStatus();
        } else {
            fetchParams();
        }
    }

    /**
     * Stores the current time as the last reminder time, then has the notification manager post
     * the reminder with the application context.
     */
    private void showReminder() {
        sharedPrefManager.setLastReminderTime(System.currentTimeMillis());
        pangoNotificationManager.showReminderNotification(application);
    }

    /**
     * Does nothing when MyAccountScreen_ShowReminderBlock is false or the state is OFF. Otherwise
     * it schedules scheduleReminder after iParked_GracePeriodMillis, which falls back to 180000 ms
     * (three minutes).
     */
    public void startReminderScenario() {
        String TAG = "startReminderScenario: " + getParkingReminderState().name();

        if (paramsProvider.getBooleanParam("MyAccountScreen_ShowReminderBlock", true) &&
                !getParkingReminderState().equals(ParkingReminderState.OFF)) {
            // Handler() binds to the calling thread's Looper, so this must be called from a thread
            // that has one, such as the main thread; the delayed check then runs on that thread.
            new Handler().postDelayed(() -> scheduleReminder(),
                    paramsProvider.getIntParam("iParked_GracePeriodMillis", 180000));
        }
    }
}
