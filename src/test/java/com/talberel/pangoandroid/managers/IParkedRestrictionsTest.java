package com.talberel.pangoandroid.managers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.entities.IParkedArea;
import com.talberel.pangoandroid.entities.IParkedScheduleState;
import com.talberel.pangoandroid.managers.iparked.IParkedRestrictionsManager;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Collections;

/** When the iParked check may remind, by the user's settings: the schedule's days and the places without reminders. */
@RunWith(RobolectricTestRunner.class)
public class IParkedRestrictionsTest {

    private ScreenRig rig;

    @After
    public void tearDown() {
        rig.stop();
    }

    private static Calendar day(int dayOfWeek) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return day;
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void scheduleDaysAndPlacesRuleOutTheReminder() throws Exception {
        rig = ScreenRig.start(true);
        SharedPrefManager prefs = rig.prefs;
        IParkedRestrictionsManager restrictions = new IParkedRestrictionsManager(prefs, new ParamsProvider(), new PLogger());
        Location street = at(32.0853, 34.7818);

        // never set: iParked is off
        assertFalse(restrictions.isReminderAllowed(street, day(Calendar.SUNDAY)));

        prefs.setIParkedSchedule(IParkedScheduleState.WORKING_DAYS.name());
        assertTrue(restrictions.isReminderAllowed(street, day(Calendar.SUNDAY)));
        assertFalse(restrictions.isReminderAllowed(street, day(Calendar.FRIDAY)));
        assertFalse(restrictions.isReminderAllowed(street, day(Calendar.SATURDAY)));

        prefs.setIParkedSchedule(IParkedScheduleState.ALL_WEEK.name());
        assertTrue(restrictions.isReminderAllowed(street, day(Calendar.SATURDAY)));

        // a place of the user's: within 200 m no reminder, farther on one
        prefs.setIParkedAreas(Collections.singletonList(new IParkedArea("Home", 32.0860, 34.7820)));
        assertFalse(restrictions.isReminderAllowed(street, day(Calendar.MONDAY)));
        assertTrue(restrictions.isReminderAllowed(at(32.0950, 34.7750), day(Calendar.MONDAY)));
        assertTrue(restrictions.isReminderAllowed(null, day(Calendar.MONDAY)));
    }
}
