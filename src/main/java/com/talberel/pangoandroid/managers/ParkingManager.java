package com.talberel.pangoandroid.managers;

import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;

import javax.inject.Inject;
import javax.inject.Singleton;

/*
 * The parking state kept on the device: whether a parking ends by itself (automatic parking's
 * auto stop) and each car's active parking transaction.
 */
@Singleton
public class ParkingManager {

    public static final String TAG = ParkingManager.class.getSimpleName();

    private final SharedPrefManager sharedPrefManager;

    @Inject
    public ParkingManager(SharedPrefManager sharedPrefManager) {
        this.sharedPrefManager = sharedPrefManager;
    }

    public boolean isAutoEndActive() {
        return sharedPrefManager.getZaztiAutoStopParkingState();
    }

    public void deleteHistoryNextParkingAutoStopRequest() {
        sharedPrefManager.setZaztiAutoStopOnNextParking(false);
    }

    /** The parking of this car has started: its transaction is the one to prefer among the parked cars. */
    public void setParkingTransactionId(String carNumber, int transactionId) {
        sharedPrefManager.setParkingTransactionId(carNumber, transactionId);
        PLogger.debug(TAG, "ParkingTransactionID - adding - TRASACTION_ID_CAR_NUM_" + carNumber, null, null, PLogger.LogService.THIRD_PARTY_LOG);
    }

    public void handleParkingEnded(Car car) {
        car.setActiveParkingStartTime(null);
        car.setActiveParkingEndTime(null);
        car.setActiveTransactionId(0);
        PLogger.info(TAG, "ANDROID-61 handleParkingEnded() - removing carId = " + car.getCarId(), null, null, PLogger.LogService.THIRD_PARTY_LOG);

        sharedPrefManager.setParkingTransactionId(car.getNumber(), -1);
        PLogger.debug(TAG, "ParkingTransactionID - deleting - TRASACTION_ID_CAR_NUM_" + car.getNumber(), null, null, PLogger.LogService.THIRD_PARTY_LOG);
    }
}
