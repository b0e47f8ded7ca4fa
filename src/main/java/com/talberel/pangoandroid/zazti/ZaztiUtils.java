package com.talberel.pangoandroid.zazti;

import android.location.Location;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.managers.NetworkManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***
 * Zazti utilities.
 */
public class ZaztiUtils {
    public static final String TAG = ZaztiUtils.class.getSimpleName();

    /***
     * Show Zazti notification to the user.
     * @param car Active car.
     * @param isAutoEndingZazti Flag which determines if this notification is auto-ending or not.
     */
    public static void showNotification(Car car, boolean isAutoEndingZazti) {
        String notificationText, ringtoneName;
        if (isAutoEndingZazti) {
            ringtoneName = "ringtone_type_automatic_zazti";
            // Zazti notification message.
            notificationText = StringsProvider.getInstance().getServerString("ZaztiAutomati_Notification");
        } else {
            ringtoneName = "ringtone_type_regular_zazti";
            notificationText = StringsProvider.getInstance().getServerString("ZaztiAutomati_EndParkingFailure_Notification");
        }

        if (MainActivity.sIsRunning) {
            // If main activity view is currently in the app, playing ringtone.
            PangoRingtoneManager.playRingtone(ringtoneName);
        } else {
            // Send bar notification to user.
            PangoLogger.logZaztiAction(TAG, "Sending notification for carId=" + car.getCarId());
            PangoNotificationManager.createZaztiNotification(notificationText, ringtoneName, isAutoEndingZazti);
        }
    }

    /***
     * Notify the server that there's Zazti notification displayed on the user's phone.
     * @param car The car which Zazti service is running on him.
     * @param zaztiParams The params which are used for establishing the Zazti service.
     * @param zaztiEventCause The cause for the Zazti scenario end.
     * @param location The geo location of the user.
     */
    static void notifyServerZaztiNotificationDisplayed(Car car, ZaztiParams zaztiParams, String zaztiEventCause, Location location) {
        if (location != null) {
            SimpleDateFormat datesFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String currentDate = datesFormat.format(new Date());

            int zaztiRecordId = DataManager.INSTANCE.getZaztiRecordId(car.getCarId());

            NetworkManager.INSTANCE.seenZaztiMessage(DataManager.INSTANCE.getLoginPhoneNum(),
                    car.getNumber(), zaztiParams.getAccountId(), zaztiParams.getTransactionId(), zaztiRecordId,
                    zaztiEventCause, location.getLongitude(), location.getLatitude(), currentDate
            );
        } else {
            PangoLogger.logZaztiAction(TAG, "notifyServerZaztiNotificationDisplayed - failed");
        }
    }

    static Car createFakeZaztiCar(ZaztiParams params) {
        Car car = new Car();
        car.setCarId(params.getCarId());
        car.setNumber(params.getCarNum());
        car.setActiveParkingCityId(params.getCityId());
        car.setActiveParkingCityZoneId(params.getZoneId());
        return car;
    }
}
