package com.talberel.pangoandroid.repos;

import android.location.Location;

import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.ParkingAction;
import com.talberel.pangoandroid.entities.ParkingDataObject;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.entities.CarWashPrice;
import com.talberel.pangoandroid.entities.CarWashReg;

import com.talberel.pangoandroid.network.responses.EmailUpdateControllerResponse;
import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;
import com.talberel.pangoandroid.network.responses.GetLocationResponse;
import com.talberel.pangoandroid.network.responses.GetParamsResponse;
import com.talberel.pangoandroid.network.responses.Results;
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse;

import com.talberel.pangoandroid.entities.AvatarList;
import com.talberel.pangoandroid.entities.CarAction;
import com.talberel.pangoandroid.entities.CarCommonFields;
import com.talberel.pangoandroid.entities.DriverAct;
import com.talberel.pangoandroid.entities.DriverCommonFields;
import com.talberel.pangoandroid.entities.MarketingEmails;
import com.talberel.pangoandroid.network.responses.GetEditableCarsAndDriversResponse;
import com.talberel.pangoandroid.network.responses.SendCarResponse;

import io.reactivex.Single;

import java.util.List;

/** The app's server calls made through Rx, for the view models and managers. */
public interface MainRepo {

    Single<Results<EmailUpdateControllerResponse>> updateEmail(String userName, String password, int langId,
                                                               String accountId, String deviceId, String appVersion,
                                                               String email, boolean isOwnershipVerified);

    /** Whether the car is parked now. */
    Single<Results<GeneralAnswerResponse>> getParkingStatus(String userName, String password, int langId,
                                                            String phoneNumber, String carNumber);

    /** The cities, geo zones and parking zones around a place. */
    Single<GetLocationResponse> getDynamicLocation(String userName, String password, int langId, String accountNumber,
                                                   String phoneNumber, String carNumber, int driverId, Location location);

    Single<Results<GetParamsResponse>> getParams(String userName, int languageId);

    /** A parking start, extension or end for a car (ParkingFragment's view model). */
    Single<Results<SendParkingActionResponse>> sendParkingAction(
            String userName, String password, int langId, ParkingAction action, AccountType accountType, String phoneNumber,
            int accountId, int driverId, int carId, String carNumber, String parkingCarNumber, int parkingCity, int parkingZone,
            int operationMethod, double longitude, double latitude, boolean isZazti, int zaztiRecordId, boolean isZaztiForm,
            String zaztiTrigger, boolean isAutoContinueParking, int zoneSelectionMethod, int accountTypeRequest,
            ParkingDataObject parkingData);

    /** Tells the server the user's Lorvivel id and token. */
    Single<Boolean> updateLorvivelDetails(int userId, String deviceId, String lorvivelId, String lorvivelToken);

    /** The car washes that take part in the service. */
    Single<List<CarWash>> getCarWashes(String userName, String password);

    /** The wash prices by vehicle type. */
    Single<List<CarWashPrice>> getCarWashPrices(int languageId, String phoneNumber, String carNumber);

    /** Registers the cars, each with its wash type, for the car wash service. */
    Single<CarWashReg> registerToCarWash(String userName, String password, int langId, List<Car> cars,
                                         String phoneNumber, String carNumber, String accountId);

    // The car and driver calls of the cars and drivers screens
    Single<GeneralAnswerResponse> checkCarExists(String userName, String password, String accountNumber, String phoneNumber,
                                                 String carNumber, String newCarNumber, int langId);

    Single<GetEditableCarsAndDriversResponse> getEditableCarsAndDrivers(int accountId, String userName, String password,
                                                                        String phoneNumber, String carNumber, int driverId,
                                                                        int langId, String serverEnv, String uniqueId);

    Single<SendCarResponse> addCar(String userName, String password, int langId, String serverEnv, String uniqueId,
                                   int driverId, CarCommonFields fields);

    Single<SendCarResponse> editCar(String userName, String password, int langId, String serverEnv, String uniqueId,
                                    int driverId, CarCommonFields fields);

    Single<GeneralAnswerResponse> addTempCar(String userName, String password, int langId, CarCommonFields fields);

    Single<CarAction> deleteCar(String userName, String password, int langId, String accountId, String phoneNumber,
                                String carNumber, String carId);

    Single<DriverAct> addDriver(String userName, String password, int langId, DriverCommonFields fields);

    Single<DriverAct> editDriver(String userName, String password, int langId, DriverCommonFields fields, int driverId);

    Single<DriverAct> deleteDriver(String userName, String password, int langId, String driverId);

    /** Keeps the account's car avatars (as JSON) on the server. */
    Single<String> saveAvatars(AvatarList avatars, String accountId, String phoneNumber, String carNumber, String value);

    Single<MarketingEmails> setMarketingEmails(String userName, String password, int langId, String accountId,
                                               String phoneNumber, String carNumber, boolean register);

    // The login screen's calls: the phone and car sent, the SMS code checked, the account read
    Single<com.talberel.pangoandroid.entities.RegStage1> registerStageOne(String userName, String password, int langId,
            String phoneNumber, String carNumber, String email, boolean marketingEmails, String city, String packageId,
            String sessionId, boolean ownershipVerification, String registrationPath);

    Single<com.talberel.pangoandroid.entities.SmsValidationResult> validateSms(int langId, String code, String phoneNumber,
                                                                             String carNumber);

    Single<com.talberel.pangoandroid.entities.RegStage2> registerStageTwo(String userName, String password, int langId,
            String phoneNumber, String carNumber, String sessionId, int accountId, String urlAppend);

    Single<com.talberel.pangoandroid.entities.PangoAccount> getAccountDetails(String userName, String password, int langId,
            String accountId, String phoneNumber, String carNumber, String deviceId);

    /** The no-car login: a token for the account whose login car is gone, then the new login car with it. */
    Single<com.talberel.pangoandroid.entities.ValidationToken> reLoginStageOne(String userName, String password, int langId,
            String accountId, String phoneNumber, String carNumber);

    Single<GeneralAnswerResponse> reLoginStageTwo(String userName, String password, int langId, String accountId,
            String phoneNumber, String carNumber, String newLoginCar, String validationToken, String validationTokenId,
            boolean ownershipVerification);

    // The card registration's stages, the zones' rates and the contact form
    Single<com.talberel.pangoandroid.entities.CCUpdateUrl> creditCardStageOne(String userName, String password, int langId,
            String accountId, String phoneNumber, String carNumber);

    Single<com.talberel.pangoandroid.network.responses.XmlAnswerResponse> creditCardStageTwo(String userName, String password,
            int langId, String accountId, String phoneNumber, String carNumber);

    Single<List<com.talberel.pangoandroid.entities.CityZoneRateInfo>> getCityZoneRates(int langId);

    Single<com.talberel.pangoandroid.network.responses.XmlAnswerResponse> sendContactUs(String userName, String password,
            int langId, String accountId, String phoneNumber, String carNumber, String message);
}
