/*
 * Keeps each car's parking state on the device and drives the parking requests of the older
 * parking host. requestParkingOperation collects the last location, the current car and a city and
 * zone, then decides whether zazti joins. It either sends the operation through NetworkManager or
 * reports failure to the listener. handleNewParkingStarted applies the server's answer to the
 * current car and the DataManager records, passes the last location to a listener, and adopts the
 * answered city and zone as the selection. The two handleParkingEnded overloads clear a car's
 * parking times and store -1 as its transaction id in SharedPrefManager. The no-argument overload
 * also clears the current car's DataManager records.
 */
package com.talberel.pangoandroid.managers;

import android.location.Location;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingOp;
import com.talberel.pangoandroid.entities.ParkingOpResponse;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.requests.interfaces.IGotCarLocation;
import com.talberel.pangoandroid.requests.interfaces.IParkingOpListener;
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

    /** The app's manager, for the older parking host, which takes it without injection. */
    public static ParkingManager INSTANCE;

    @Inject
    public ParkingManager(SharedPrefManager sharedPrefManager) {
        // INSTANCE holds whichever instance was constructed last and stays null until the
        // constructor first runs.
        INSTANCE = this;
        this.sharedPrefManager = sharedPrefManager;
    }

    public boolean isAutoEndActive() {
        return sharedPrefManager.getZaztiAutoStopParkingState();
    }

    /**
     * This writes through a different preference setter than the one isAutoEndActive reads, so it
     * does not change what isAutoEndActive returns.
     */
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

        // The stored id is keyed by car number, not car id, and -1 marks that no transaction is
        // kept for that number.
        sharedPrefManager.setParkingTransactionId(car.getNumber(), -1);
        PLogger.debug(TAG, "ParkingTransactionID - deleting - TRASACTION_ID_CAR_NUM_" + car.getNumber(), null, null, PLogger.LogService.THIRD_PARTY_LOG);
    }

    /*
     * The middle generation's parking requests, which the older parking host makes: the current car, the
     * selected city and zone and the last location go to the server; zazti joins when its conditions hold.
     */

    public void requestParkingOperation(ParkingOp opType, boolean isAutoExtensionParking, IParkingOpListener listener) {
        // Zero means no fix; later, lat != 0 is the only test that a location exists, so a real
        // latitude of exactly 0 counts as no location.
        double lat = 0;
        double lon = 0;
        float acc = 0;

        Location loc = PLocationManager.getInstance().getLastLocation();

        Car currentCar = CarManager.INSTANCE.getCurrentCar();
        if (loc != null) {
            lat = loc.getLatitude();
            lon = loc.getLongitude();
            acc = loc.getAccuracy();
        }

        // The value -1 fails the cityId <= 0 || zoneId <= 0 check below when nothing replaces it,
        // for example when no city is selected.
        int cityId = -1;
        int zoneId = -1;
        // An extension keeps the running parking's city and zone; any other operation takes the
        // user's current selection from ParkingLocationManager.
        if (opType == ParkingOp.Extend) {
            cityId = currentCar.getActiveParkingCityId();
            zoneId = currentCar.getActiveParkingCityZoneId();

        } else {
            City city = ParkingLocationManager.INSTANCE.getSelectedCity();
            if (city != null) {
                cityId = city.getCityId();
            }

            ParkingZone zone = ParkingLocationManager.INSTANCE.getSelectedParkingZone();
            if (zone != null)
                zoneId = zone.getId();

        }

        //checks if location accurate enough for zazti
        boolean locationAccurateEnough = (acc != 0 && acc < CarManager.INSTANCE.getLocationAccuracyThresholdForZazti()) ? true : false;
        PangoLogger.e("is location accurate enough? - " + locationAccurateEnough + " accuracy:" + acc);


        // For zazti, the accuracy must be nonzero and below the threshold; an accuracy of 0 means
        // unknown. For example, with a threshold of 20, accuracy 15 passes while 0 or 25 fail.
        // Zazti also needs the zazti state on, GPS enabled, a latitude and a recognized city.
        boolean zaztiActive = DataManager.INSTANCE.getZaztiState() && PLocationManager.getInstance().isGpsEnabled() && lat != 0 &&
                locationAccurateEnough && DataManager.INSTANCE.isCityRecognized(cityId);

        // Zero means no zazti record; only an End operation reads the one stored for the car.
        int zaztiRecordId = 0;

        // An End uses the car's own active city and zone wherever they are nonzero, so it ends
        // where the car was parked. Zazti there must also pass the per-car check and have already
        // started. For any other operation, zazti is sent only if it has not started yet.
        if (opType == ParkingOp.End) {
            zaztiRecordId = DataManager.INSTANCE.getZaztiRecordId(currentCar.getCarId());
            if (currentCar.getActiveParkingCityId() != 0)
                cityId = currentCar.getActiveParkingCityId();
            if (currentCar.getActiveParkingCityZoneId() != 0)
                zoneId = currentCar.getActiveParkingCityZoneId();

            /*only in the final end parking we need all those conditions*/
            zaztiActive = CarManager.INSTANCE.isZaztiActiveForCar(currentCar, zaztiActive) && DataManager.INSTANCE.getZaztiStartedBoolean();
        } else
            zaztiActive = zaztiActive && !DataManager.INSTANCE.getZaztiStartedBoolean() ? true : false;

        // For example, a Start with no zone selected keeps zoneId at -1, so the listener gets a
        // failure and no request is sent.
        if (cityId <= 0 || zoneId <= 0) {
            PangoLogger.e("Error -city id or zone id is not valid. cityId=" + cityId + " zoneId=" + zoneId);
            listener.onParkingOperationFailure();
        } else {
            PangoAccount account = DataManager.INSTANCE.getAccount();
            PangoLogger.i("Requesting parking:\nOperation Type: " + opType +
                    "\nAccount type: " + account.getAccountType() +
                    "\nAccount phone number: " + account.getPhoneNumber() +
                    "\nAccount ID: " + account.getId() +
                    "\nAccount Default Driver ID: " + account.getDefaultDriverId() +
                    "\nCar ID: " + currentCar.getCarId() +
                    "\nCity ID: " + cityId +
                    "\nZone ID: " + zoneId +
                    "\nCity Source: " + ParkingLocationManager.INSTANCE.getCitySource() +
                    "\nZoneSelectionMethod Source: " + ParkingLocationManager.INSTANCE.getZoneSelectionMethod() +
                    "\nLat: " + lat +
                    "\nLong: " + lon +
                    "\nZazti Active: " + zaztiActive +
                    "\nZazti Record ID: " + zaztiRecordId +
                    "\nIs Auto End Active: " + isAutoEndActive() +
                    "\nIs Auto Extension Parking: " + isAutoExtensionParking);

            // Auto end is sent only together with active zazti. The zone selection method goes as
            // its enum ordinal, so reordering that enum changes the number the server receives.
            NetworkManager.INSTANCE.sendParkingOp(opType, account.getAccountType(),
                    account.getPhoneNumber(), account.getId(), account.getDefaultDriverId(), currentCar.getCarId(),
                    currentCar.getNumber(), cityId, zoneId, ParkingLocationManager.INSTANCE.getCitySource(), lat, lon,
                    zaztiActive, zaztiRecordId, isAutoEndActive() && zaztiActive, null, isAutoExtensionParking,
                    ParkingLocationManager.INSTANCE.getZoneSelectionMethod().ordinal(),listener);

            //after send park end we clean the zazti record id from history
            if (opType == ParkingOp.End && (currentCar.getCarId() == DataManager.INSTANCE.getZaztiCarId())) {
                // The zazti record and the monthly-or-daily record are cleared only when the ended
                // car is the one DataManager holds as the zazti car.
                DataManager.INSTANCE.deleteZaztiRecordId(currentCar.getCarId());
                DataManager.INSTANCE.deleteMonthlyOrDailyParkingRecord(currentCar.getCarId());

            }
        }
    }

    /**
     * The answer must describe the current car. If the ids differ but the car numbers match, the
     * answered id replaces the car's id. Otherwise the method returns before saving anything or
     * calling the listener.
     */
    public void handleNewParkingStarted(ParkingOpResponse result, boolean isPreOrderApproval, IGotCarLocation listener) {
        Car car = CarManager.INSTANCE.getCurrentCar();

        //The parking may have been started on a different account type than the current car's
        if (result.getTblAnswer1().getActiveCarId() != car.getCarId()) {
            String responseCarNum = result.getTblAnswer1().getmActiveCar();
            if (responseCarNum != null && responseCarNum.equals(car.getNumber())) {
                PangoLogger.e("Something went wrong: parking was started on a different account type. replacing the car id.");
                car.setCarId(result.getTblAnswer1().getActiveCarId());
            } else {
                PangoLogger.e("Something went wrong, current car isn't in the parking response. parking response car id:" + result.getTblAnswer1().getActiveCarId() +
                        " .current car id: " + car.getCarId());
                return;
            }
        }

        DataManager.INSTANCE.addParkingCarLocationSource(car.getCarId(), ParkingLocationManager.INSTANCE.getCitySource());

        // The monthly-or-daily flag is stored as the inverse of the answer's zazti-on flag.
        DataManager.INSTANCE.setMonthlyOrDailyParkingRecord(car.getCarId(), !result.getTblAnswer1().getIsZaztiOn());

        int transactionId = result.getTblAnswer1().getActiveTransactionId();

        // The car's active city and zone are read here, before the selection is replaced from the
        // answer at the end of the method.
        setCarLocation(transactionId, car.getCarId(), car.getNumber(), car.getActiveParkingCityId(), car.getActiveParkingCityZoneId(),
                isPreOrderApproval, listener);

        DataManager.INSTANCE.addParkingCar(car.getCarId());

        int zaztiRecordId = Integer.valueOf(result.getTblAnswer1().getZaztiRecordId());
        // A nonzero record id means the parking started with zazti, and only then is it saved
        // against the car id.
        boolean isParkOnZaztiSuccess = zaztiRecordId != 0 ? true : false;
        if (isParkOnZaztiSuccess) {

            DataManager.INSTANCE.setZaztiRecordId(car.getCarId(), zaztiRecordId);
        }

        DataManager.INSTANCE.setAutoExtendRecord(car.getCarId(), result.getTblAnswer1().getAutoContinueParkingResultStatusId());

        // The answered city and zone become the selection, which a later non-extension request
        // reads.
        ParkingLocationManager.INSTANCE.setSelectedCity(result.getTblAnswer1().getActiveParkingCity());
        ParkingLocationManager.INSTANCE.setSelectedParkingZone(result.getTblAnswer1().getActiveParkingZone());
    }

    /**
     * The stored current-car location is cleared first. The last known location, which may be
     * null, then goes to the listener together with the parking details, and the listener decides
     * what to keep.
     */
    private void setCarLocation(final int transactionId, final int carId, final String carNum, final int activeParkingCityId, final int activeParkingCityZoneId,
                                final boolean isPreOrderApproval, final IGotCarLocation listener) {
        CarManager.INSTANCE.setCurrentCarLocation(null);
        Location currentLocation = PLocationManager.getInstance().getLastLocation();
        listener.handleGotCarLocation(currentLocation, transactionId, carId, carNum, activeParkingCityId, activeParkingCityZoneId, isPreOrderApproval);
    }

    /**
     * Ends the current car's parking: clears the pending zazti start, times, stored location,
     * parking record and auto-extend record, and stores -1 as the transaction id. This overload
     * leaves the Car object's transaction id as it is.
     */
    public void handleParkingEnded() {
        Car car = CarManager.INSTANCE.getCurrentCar();

        DataManager.INSTANCE.setAppendingZaztiStart(false);
        car.setActiveParkingStartTime(null);
        car.setActiveParkingEndTime(null);
        DataManager.INSTANCE.removeCarLocation(car.getCarId());
        PangoLogger.i("ANDROID-61 handleParkingEnded() - removing carId = " + car.getCarId());
        DataManager.INSTANCE.removeCarParking(car.getCarId());
        DataManager.INSTANCE.deleteAutoExtendRecord(car.getCarId());

        // The check runs after this car's parking record is removed. All car locations are cleared
        // only if no other car is still parking.
        if (!CarManager.INSTANCE.isAnyCarParking()) {
            DataManager.INSTANCE.clearAllCarsLocation();
        }

        setParkingTransactionId(car.getNumber(), -1);
    }

    /**
     * After this reset, a non-extension request fails the id check until a new city and zone are
     * chosen, unless an End finds the car's active ids.
     */
    public void resetParams() {
        ParkingLocationManager.INSTANCE.setSelectedCity(null);
        ParkingLocationManager.INSTANCE.setSelectedParkingZone(null);
        ParkingLocationManager.INSTANCE.setSelectedGeoZone(null);
    }
}
