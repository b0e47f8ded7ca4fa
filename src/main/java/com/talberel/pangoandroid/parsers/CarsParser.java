/*
 * Maps the car items of a get-cars payload into Car entities. parseCars runs buildCar on each item
 * in order. buildCar copies ids, active parking data and flags, and translates numeric server
 * codes into enums. It also picks a nickname from the cached avatars or from the business
 * nickname, and records which account types the car may park under. parseAccountType is public and
 * is also used by buildCar for the car's own account type.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.network.responses.GetCarsResponse;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import com.talberel.pangoandroid.events.RestResult;
import android.text.TextUtils;

import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.Avatar;
import com.talberel.pangoandroid.entities.AvatarList;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.enums.AutoExtendParkingStatus;
import com.talberel.pangoandroid.network.responses.GetCarsResponsePayload;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser of cars
 */
public class CarsParser {

    /**
     * Only the exact text "3" yields COMMERCIAL. Null, empty and every other value, such as "1" or
     * " 3", fall back to PRIVATE.
     */
    public static AccountType parseAccountType(String server_car_account_type) {
        AccountType accountType = AccountType.PRIVATE;
        //check if commercial, other is private
        if (!TextUtils.isEmpty(server_car_account_type) && server_car_account_type.equals("3")) {
            accountType = AccountType.COMMERCIAL;
        }
        return accountType;
    }

    /**
     * Create car from CarItemResponse
     *
     * @param carItemResponse
     * @param avatarList
     * @return
     */
    private static Car buildCar(GetCarsResponsePayload.CarItemResponse carItemResponse,
                                AvatarList avatarList, Utils utils, String dubai_cars_carNumber,
                                boolean showDubaiCarsPopup) {

        Car car = new Car();
        car.setAccountId(carItemResponse.getP_OutIntAccount());
        car.setDriverId(carItemResponse.getP_OutIntDriverId());
        car.setCarId(carItemResponse.getP_OutIntCarId());
        car.setNumber(carItemResponse.getP_OutStrCarNumber());
        car.setNumberFormatted(carItemResponse.getP_OutStrCarNumberFormatted());
        car.setActiveTransactionId(carItemResponse.getP_OutIntActiveTransactionId());
        car.setActiveParkingCityId(carItemResponse.getP_OutIntActiveParkingCity());
        car.setActiveParkingCityZoneId(carItemResponse.getP_OutIntActiveParkingZone());
        car.setActiveParkingCityZoneName(carItemResponse.getP_OutStrActiveParkingZoneName());
        car.setActiveParkingMinutes(carItemResponse.getP_OutMinutesNumberActiveParking());
        car.setActiveParkingStartTime(utils.convertDateTimeToDateToIso8601(carItemResponse.getP_OutActiveParkingStartingTime()));
        car.setActiveParkingEndTime(utils.convertDateTimeToDateToIso8601(carItemResponse.getP_OutActiveParkingEndingTime()));
        car.setDefault(utils.PangoServerIntToBoolean(carItemResponse.getP_OutbitDefaultCar()));
        car.setPersonalReminder(utils.PangoServerStringToBoolean(carItemResponse.getP_OutbitPersonalReminderCar()));
        car.setAllowedEditing(utils.PangoServerIntToBoolean(carItemResponse.getP_OutIsAllowedEditing()));
        // The temporary flag comes from the caller's showDubaiCarsPopup argument, not from the
        // car's data. Every car built in one parseCars call gets the same value, whatever its type
        // code below.
        car.setTemp(showDubaiCarsPopup);

        // Car type code 2 means TEMP. Every other code, including 0 and unknown values, is treated
        // as OWNED.
        switch (carItemResponse.getP_CarType()) {
            case 2:
                car.setCarType(Car.CarOwnershipType.TEMP);
                break;
            default:
                car.setCarType(Car.CarOwnershipType.OWNED);
        }

        Car.CarWashType carWashType;
        // Codes 0 and 1 both mean NOT_REGISTERED, 2 means PRIVATE and 3 means COMMERCIAL, and any
        // other code leaves the wash type null. The default label sitting before case 0 does not
        // change matching, because Java picks a case by its value, not its position.
        switch (carItemResponse.getP_OutIntCarShtifomatType()) {
            case 1:
                carWashType = Car.CarWashType.NOT_REGISTERED;
                break;
            case 2:
                carWashType = Car.CarWashType.PRIVATE;
                break;
            case 3:
                carWashType = Car.CarWashType.COMMERCIAL;
                break;
            default:
                carWashType = null;
                break;
            case 0:
                carWashType = Car.CarWashType.NOT_REGISTERED;
                break;
        }
        car.setCarWashType(carWashType);

        car.setResidentPermitCityId(carItemResponse.getP_OutIntResidentPermitCity());
        car.setResident(carItemResponse.getP_OutStrResidentTxt());
        // The numeric account type is turned into text so parseAccountType can apply its rule. For
        // example, 3 becomes "3" and gives COMMERCIAL.
        car.setAccountType(parseAccountType(String.valueOf(carItemResponse.getP_CarAccountType())));
        car.setBlockParkingExtension(utils.PangoServerIntToBoolean(carItemResponse.getP_OutBitTerminatingParking()));

        // check the new Auto/Continue car parking status
        switch (carItemResponse.getP_OutBitIsAutoContinueParking()) {
            case -1:
                car.setAutoContinueParkingStatus(AutoExtendParkingStatus.NO_ACTIVE_PARKING);
                break;

            case 0:
                car.setAutoContinueParkingStatus(AutoExtendParkingStatus.NOT_AUTO_CONTINUE_PARKING);
                break;

            case 1:
                car.setAutoContinueParkingStatus(AutoExtendParkingStatus.AUTO_CONTINUE_PARKING);
                break;

            default:
                car.setAutoContinueParkingStatus(null);
                break;
        }

        // The avatars are scanned for the one whose car number matches this car. Each non-matching
        // avatar seen before a match sets the business nickname, if there is one. So a car with no
        // matching avatar still ends up with that nickname, and a later match overwrites it.
        if (avatarList != null) {
            for (Avatar avatar : avatarList.getAvatars()) {
                if (TextUtils.equals(avatar.getCarNumber(), carItemResponse.getP_OutStrCarNumber())) {
                    car.setAvatarId(avatar.getAvatarId());

                    // For the car whose number equals dubai_cars_carNumber, a nickname of exactly
                    // one space is kept. For any other car, the same " " fails the trimmed
                    // non-empty check below and is replaced by the business nickname.
                    if (TextUtils.equals(dubai_cars_carNumber, carItemResponse.getP_OutStrCarNumber()) && avatar.getNickname() != null && TextUtils.equals(avatar.getNickname(), " ")) {
                        car.setNickname(avatar.getNickname());
                    } else {
                        if (avatar.getNickname() != null && !TextUtils.isEmpty(avatar.getNickname().trim())) {
                            car.setNickname(avatar.getNickname());
                        } else {
                            car.setNickname(carItemResponse.getP_OutStrBusinessNickname());
                        }
                    }
                    // The first matching avatar wins. Later avatars with the same car number are
                    // never read.
                    break;
                } else {
                    if (!TextUtils.isEmpty(carItemResponse.getP_OutStrBusinessNickname())) {
                        car.setNickname(carItemResponse.getP_OutStrBusinessNickname());
                    }
                }
            }
        } else {
            // when it's no cached avatars, get only the Business Nickname
            if (!TextUtils.isEmpty(carItemResponse.getP_OutStrBusinessNickname())) {
                car.setNickname(carItemResponse.getP_OutStrBusinessNickname());
            }
        }

        List<GetCarsResponsePayload.CarItemForParkingResponse> carItemForParkingResponses
                = carItemResponse.getP_CarTypeArray();

        // Each parking option adds its account type and car id to the car, in payload order.
        for (GetCarsResponsePayload.CarItemForParkingResponse carItemForParkingResponse : carItemForParkingResponses) {
            car.addCarForParking(carItemForParkingResponse.getCarAccountType(), carItemForParkingResponse.getCarId());
        }

        // Two or more options give BOTH. With a single option, account type 1 gives PRIVATE and
        // any other type gives BUSINESS. The array must hold at least one entry, because otherwise
        // get(0) is read from an empty list.
        if (carItemForParkingResponses.size() > 1) {
            car.setServerBusinessPrivateOption(Car.BusinessPrivateOptions.BOTH);
        } else {
            car.setServerBusinessPrivateOption(carItemForParkingResponses.get(0).getCarAccountType() == 1 ?
                    Car.BusinessPrivateOptions.PRIVATE : Car.BusinessPrivateOptions.BUSINESS);
        }

        return car;
    }

    /**
     * Builds one Car per response item, in order, passing the same avatars, utils and Dubai values
     * to every item. An empty input list yields an empty list.
     */
    public static ArrayList<Car> parseCars(List<GetCarsResponsePayload.CarItemResponse> carItemResponses,
                                    AvatarList avatarList, Utils utils, String dubai_cars_carNumber,
                                    boolean showDubaiCarsPopup) {
        ArrayList<Car> carList = new ArrayList<>();

        for (GetCarsResponsePayload.CarItemResponse carItemResponse : carItemResponses) {
            Car car = buildCar(carItemResponse, avatarList, utils, dubai_cars_carNumber, showDubaiCarsPopup);
            carList.add(car);
        }

        return carList;
    }

    /**
     * The older generation's form: the cars answer of its REST service, the account's cars then its
     * temporary cars (no avatars: the older screens show none); null when the answer cannot be read.
     */
    public static ArrayList<Car> parseCars(RestResult result) {
        GetCarsResponse response;
        try {
            response = new Gson().fromJson(result.getResult(), GetCarsResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (response == null || response.getData() == null || response.getData().getCars() == null) {
            return null;
        }
        Utils utils = new Utils();
        ArrayList<Car> cars = parseCars(response.getData().getCars(), null, utils, null, false);
        if (response.getData().getTempCars() != null) {
            cars.addAll(parseCars(response.getData().getTempCars(), null, utils, null, true));
        }
        return cars;
    }
}
