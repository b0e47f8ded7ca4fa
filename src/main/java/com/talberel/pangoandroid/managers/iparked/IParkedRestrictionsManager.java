package com.talberel.pangoandroid.managers.iparked;

import android.location.Location;

import com.talberel.pangoandroid.entities.IParkedArea;
import com.talberel.pangoandroid.entities.IParkedScheduleState;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * The rules that say when iParked may remind the user, from the server's params and the user's
 * settings.
 */
public class IParkedRestrictionsManager {

    private final SharedPrefManager sharedPrefManager;
    private final ParamsProvider paramsProvider;
    private final PLogger logger;

    @Inject
    public IParkedRestrictionsManager(SharedPrefManager sharedPrefManager, ParamsProvider paramsProvider, PLogger logger) {
        this.sharedPrefManager = sharedPrefManager;
        this.paramsProvider = paramsProvider;
        this.logger = logger;
    }

    // The user's iParked settings decide.

    /**
     * Whether iParked may remind the user now, at that place (null: not known): the schedule allows
     * the day (working days: not on Friday or Saturday, as the parking reminder's) and the place is
     * not within IParked_AreaRadiusMeters (200 by default) of one of the user's places.
     */
    public boolean isReminderAllowed(Location location, Calendar now) {
        String schedule = sharedPrefManager.getIParkedSchedule();
        IParkedScheduleState state = schedule != null ? IParkedScheduleState.valueOf(schedule) : IParkedScheduleState.OFF;
        int day = now.get(Calendar.DAY_OF_WEEK);
        if (state == IParkedScheduleState.OFF
                || (state == IParkedScheduleState.WORKING_DAYS && (day == Calendar.FRIDAY || day == Calendar.SATURDAY))) {
            PLogger.log(TAG, "not reminding: the schedule is " + state);
            return false;
        }
        if (location != null) {
            int radius = paramsProvider.getIntParam("IParked_AreaRadiusMeters", 200);
            float[] meters = new float[1];
            for (IParkedArea area : sharedPrefManager.getIParkedAreas()) {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), area.getLatitude(), area.getLongitude(), meters);
                if (meters[0] <= radius) {
                    PLogger.log(TAG, "not reminding: the car is at " + area.getAddress());
                    return false;
                }
            }
        }
        return true;
    }

    private static final String TAG = "IParkedRestrictionsManager";
}
