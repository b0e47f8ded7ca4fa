package com.talberel.pangoandroid.repos;

import android.location.Location;

import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.network.controllers.AllocateCouponController;
import com.talberel.pangoandroid.network.controllers.GetAccountDetailsBlockedController;
import com.talberel.pangoandroid.network.controllers.GetAddressesController;
import com.talberel.pangoandroid.network.controllers.GetAvatarController;
import com.talberel.pangoandroid.network.controllers.GetCarWashController;
import com.talberel.pangoandroid.network.controllers.GetCarWashPricesController;
import com.talberel.pangoandroid.network.controllers.GetCarsController;
import com.talberel.pangoandroid.network.controllers.GetCheckCarExistController;
import com.talberel.pangoandroid.network.controllers.GetClosestParkingLotsController;
import com.talberel.pangoandroid.network.controllers.GetDynamicLocationController;
import com.talberel.pangoandroid.network.controllers.GetEditableCarsAndDriversController;
import com.talberel.pangoandroid.network.controllers.GetHtmlMessageController;
import com.talberel.pangoandroid.network.controllers.GetIconsMenuController;
import com.talberel.pangoandroid.network.controllers.GetParkingLotByLocationController;
import com.talberel.pangoandroid.network.controllers.GetParamsController;
import com.talberel.pangoandroid.network.controllers.GetParkingStatusController;
import com.talberel.pangoandroid.network.controllers.GetPlaceInfoController;
import com.talberel.pangoandroid.network.controllers.GetPricesController;
import com.talberel.pangoandroid.network.controllers.GetPromotionController;
import com.talberel.pangoandroid.network.controllers.GetQRCodeController;
import com.talberel.pangoandroid.network.controllers.GetRingtoneController;
import com.talberel.pangoandroid.network.controllers.GetSalesListController;
import com.talberel.pangoandroid.network.controllers.GetSmsValidationController;
import com.talberel.pangoandroid.network.controllers.GetTimeTravelController;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController;
import com.talberel.pangoandroid.network.controllers.RegisterToCarWashController;
import com.talberel.pangoandroid.network.controllers.RegisterToMarketingMailsController;
import com.talberel.pangoandroid.network.controllers.RegisterToPangoExtraController;
import com.talberel.pangoandroid.network.controllers.SendAddCarController;
import com.talberel.pangoandroid.network.controllers.SendAddDriverController;
import com.talberel.pangoandroid.network.controllers.SendAddTempCarController;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageOneController;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageTwoController;
import com.talberel.pangoandroid.network.controllers.SendDeleteCarController;
import com.talberel.pangoandroid.network.controllers.SendDeleteDriverController;
import com.talberel.pangoandroid.network.controllers.SendEditCarController;
import com.talberel.pangoandroid.network.controllers.SendEditDriverController;
import com.talberel.pangoandroid.network.controllers.SendEmailUpdateController;
import com.talberel.pangoandroid.network.controllers.SendGiftSmsController;
import com.talberel.pangoandroid.network.controllers.SendLocationToPoliceController;
import com.talberel.pangoandroid.network.controllers.SendOTPController;
import com.talberel.pangoandroid.network.controllers.SendParkingActionController;
import com.talberel.pangoandroid.network.controllers.SendParkingLotPaymentController;
import com.talberel.pangoandroid.network.controllers.SendPersonalDetailsController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageOneController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageTwoController;
import com.talberel.pangoandroid.network.controllers.SendZaztiDataController;
import com.talberel.pangoandroid.network.controllers.SendZaztiMessageController;
import com.talberel.pangoandroid.network.controllers.SendZaztiNotificationClickedController;
import com.talberel.pangoandroid.network.controllers.SetAvatarController;
import com.talberel.pangoandroid.network.controllers.SetLorvivelController;
import com.talberel.pangoandroid.network.controllers.StartPoliceController;
import com.talberel.pangoandroid.network.controllers.VerifyOTPController;
import com.talberel.pangoandroid.network.responses.EmailUpdateControllerResponse;
import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;
import com.talberel.pangoandroid.network.responses.GetEditableCarsAndDriversResponse;
import com.talberel.pangoandroid.network.responses.SendCarResponse;
import com.talberel.pangoandroid.entities.AvatarList;
import com.talberel.pangoandroid.entities.CarAction;
import com.talberel.pangoandroid.entities.CarCommonFields;
import com.talberel.pangoandroid.entities.DriverAct;
import com.talberel.pangoandroid.entities.DriverCommonFields;
import com.talberel.pangoandroid.entities.MarketingEmails;
import com.talberel.pangoandroid.network.responses.GetLocationResponse;
import com.talberel.pangoandroid.network.responses.GetParamsResponse;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.ParkingAction;
import com.talberel.pangoandroid.entities.ParkingDataObject;
import com.talberel.pangoandroid.network.responses.Results;
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse;
import com.talberel.pangoandroid.repos.fueling.FuelingRepository;

import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.entities.CarWashPrice;
import com.talberel.pangoandroid.entities.CarWashReg;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

/**
 * The app's server calls for the view models and managers, each through its controller.
 */
public class MainRepoImpl extends PBaseRepository implements MainRepo {

    private final AccountManager accountManager;
    private final GetAvatarController getAvatarController;
    private final SetAvatarController setAvatarController;
    private final RegisterStageTwoController registerStageTwoController;
    private final RegisterStageOneController registerStageOneController;
    private final SendParkingLotPaymentController sendParkingLotPaymentController;
    private final SendCreditCardStageTwoController sendCreditCardStageTwoController;
    private final GetTimeTravelController getTimeTravelController;
    private final GetParkingLotByLocationController getParkingLotByLocationController;
    private final GetPlaceInfoController getPlaceInfoController;
    private final GetAddressesController getAddressesController;
    private final SendCreditCardStageOneController sendCreditCardStageOneController;
    private final GetEditableCarsAndDriversController getEditableCarsAndDriversController;
    private final GetCarsController getCarsController;
    private final GetCheckCarExistController getCheckCarExistController;
    private final SendAddTempCarController sendAddTempCarController;
    private final SendAddCarController sendAddCarController;
    private final SendEditCarController sendEditCarController;
    private final SendDeleteCarController sendDeleteCarController;
    private final SendReLoginStageOneController sendReLoginStageOneController;
    private final SendReLoginStageTwoController sendReLoginStageTwoController;
    private final SendEditDriverController sendEditDriverController;
    private final SendAddDriverController sendAddDriverController;
    private final SendDeleteDriverController sendDeleteDriverController;
    private final GetPricesController getPricesController;
    private final GetSmsValidationController getSmsValidationController;
    private final StartPoliceController startPoliceController;
    private final SendPersonalDetailsController sendPersonalDetailsController;
    private final SendEmailUpdateController sendEmailUpdateController;
    private final GetAccountDetailsBlockedController getAccountDetailsBlockedController;
    private final RegisterToMarketingMailsController registerToMarketingMailsController;
    private final GetHtmlMessageController getHtmlMessageController;
    private final GetRingtoneController getRingtoneController;
    private final GetPromotionController getPromotionController;
    private final SendGiftSmsController sendGiftSmsController;
    private final GetCarWashPricesController getCarWashPricesController;
    private final GetCarWashController getCarWashController;
    private final RegisterToCarWashController registerToCarWashController;
    private final GetDynamicLocationController getDynamicLocationController;
    private final GetIconsMenuController getIconsMenuController;
    private final GetClosestParkingLotsController getClosestParkingLotsController;
    private final SendParkingActionController sendParkingActionController;
    private final SendZaztiNotificationClickedController sendZaztiNotificationClickedController;
    private final GetParkingStatusController getParkingStatusController;
    private final SendZaztiMessageController sendZaztiMessageController;
    private final SendLocationToPoliceController sendLocationToPoliceController;
    private final SetLorvivelController setLorvivelController;
    private final RegisterToPangoExtraController registerToPangoExtraController;
    private final GetSalesListController getSalesListController;
    private final AllocateCouponController allocateCouponController;
    private final GetQRCodeController getQRCodeController;
    private final SendOTPController sendOTPController;
    private final VerifyOTPController verifyOTPController;
    private final SendZaztiDataController sendZaztiDataController;
    private final FuelingRepository fuelingRepository;
    private final GetParamsController getParamsController;

    @Inject
    public MainRepoImpl(AccountManager accountManager,
                        GetAvatarController getAvatarController,
                        SetAvatarController setAvatarController,
                        RegisterStageTwoController registerStageTwoController,
                        RegisterStageOneController registerStageOneController,
                        SendParkingLotPaymentController sendParkingLotPaymentController,
                        SendCreditCardStageTwoController sendCreditCardStageTwoController,
                        GetTimeTravelController getTimeTravelController,
                        GetParkingLotByLocationController getParkingLotByLocationController,
                        GetPlaceInfoController getPlaceInfoController,
                        GetAddressesController getAddressesController,
                        SendCreditCardStageOneController sendCreditCardStageOneController,
                        GetEditableCarsAndDriversController getEditableCarsAndDriversController,
                        GetCarsController getCarsController,
                        GetCheckCarExistController getCheckCarExistController,
                        SendAddTempCarController sendAddTempCarController,
                        SendAddCarController sendAddCarController,
                        SendEditCarController sendEditCarController,
                        SendDeleteCarController sendDeleteCarController,
                        SendReLoginStageOneController sendReLoginStageOneController,
                        SendReLoginStageTwoController sendReLoginStageTwoController,
                        SendEditDriverController sendEditDriverController,
                        SendAddDriverController sendAddDriverController,
                        SendDeleteDriverController sendDeleteDriverController,
                        GetPricesController getPricesController,
                        GetSmsValidationController getSmsValidationController,
                        StartPoliceController startPoliceController,
                        SendPersonalDetailsController sendPersonalDetailsController,
                        SendEmailUpdateController sendEmailUpdateController,
                        GetAccountDetailsBlockedController getAccountDetailsBlockedController,
                        RegisterToMarketingMailsController registerToMarketingMailsController,
                        GetHtmlMessageController getHtmlMessageController,
                        GetRingtoneController getRingtoneController,
                        GetPromotionController getPromotionController,
                        SendGiftSmsController sendGiftSmsController,
                        GetCarWashPricesController getCarWashPricesController,
                        GetCarWashController getCarWashController,
                        RegisterToCarWashController registerToCarWashController,
                        GetDynamicLocationController getDynamicLocationController,
                        GetIconsMenuController getIconsMenuController,
                        GetClosestParkingLotsController getClosestParkingLotsController,
                        SendParkingActionController sendParkingActionController,
                        SendZaztiNotificationClickedController sendZaztiNotificationClickedController,
                        GetParkingStatusController getParkingStatusController,
                        SendZaztiMessageController sendZaztiMessageController,
                        SendLocationToPoliceController sendLocationToPoliceController,
                        SetLorvivelController setLorvivelController,
                        RegisterToPangoExtraController registerToPangoExtraController,
                        GetSalesListController getSalesListController,
                        AllocateCouponController allocateCouponController,
                        GetQRCodeController getQRCodeController,
                        SendOTPController sendOTPController,
                        VerifyOTPController verifyOTPController,
                        SendZaztiDataController sendZaztiDataController,
                        FuelingRepository fuelingRepository,
                        GetParamsController getParamsController) {
        this.accountManager = accountManager;
        this.getAvatarController = getAvatarController;
        this.setAvatarController = setAvatarController;
        this.registerStageTwoController = registerStageTwoController;
        this.registerStageOneController = registerStageOneController;
        this.sendParkingLotPaymentController = sendParkingLotPaymentController;
        this.sendCreditCardStageTwoController = sendCreditCardStageTwoController;
        this.getTimeTravelController = getTimeTravelController;
        this.getParkingLotByLocationController = getParkingLotByLocationController;
        this.getPlaceInfoController = getPlaceInfoController;
        this.getAddressesController = getAddressesController;
        this.sendCreditCardStageOneController = sendCreditCardStageOneController;
        this.getEditableCarsAndDriversController = getEditableCarsAndDriversController;
        this.getCarsController = getCarsController;
        this.getCheckCarExistController = getCheckCarExistController;
        this.sendAddTempCarController = sendAddTempCarController;
        this.sendAddCarController = sendAddCarController;
        this.sendEditCarController = sendEditCarController;
        this.sendDeleteCarController = sendDeleteCarController;
        this.sendReLoginStageOneController = sendReLoginStageOneController;
        this.sendReLoginStageTwoController = sendReLoginStageTwoController;
        this.sendEditDriverController = sendEditDriverController;
        this.sendAddDriverController = sendAddDriverController;
        this.sendDeleteDriverController = sendDeleteDriverController;
        this.getPricesController = getPricesController;
        this.getSmsValidationController = getSmsValidationController;
        this.startPoliceController = startPoliceController;
        this.sendPersonalDetailsController = sendPersonalDetailsController;
        this.sendEmailUpdateController = sendEmailUpdateController;
        this.getAccountDetailsBlockedController = getAccountDetailsBlockedController;
        this.registerToMarketingMailsController = registerToMarketingMailsController;
        this.getHtmlMessageController = getHtmlMessageController;
        this.getRingtoneController = getRingtoneController;
        this.getPromotionController = getPromotionController;
        this.sendGiftSmsController = sendGiftSmsController;
        this.getCarWashPricesController = getCarWashPricesController;
        this.getCarWashController = getCarWashController;
        this.registerToCarWashController = registerToCarWashController;
        this.getDynamicLocationController = getDynamicLocationController;
        this.getIconsMenuController = getIconsMenuController;
        this.getClosestParkingLotsController = getClosestParkingLotsController;
        this.sendParkingActionController = sendParkingActionController;
        this.sendZaztiNotificationClickedController = sendZaztiNotificationClickedController;
        this.getParkingStatusController = getParkingStatusController;
        this.sendZaztiMessageController = sendZaztiMessageController;
        this.sendLocationToPoliceController = sendLocationToPoliceController;
        this.setLorvivelController = setLorvivelController;
        this.registerToPangoExtraController = registerToPangoExtraController;
        this.getSalesListController = getSalesListController;
        this.allocateCouponController = allocateCouponController;
        this.getQRCodeController = getQRCodeController;
        this.sendOTPController = sendOTPController;
        this.verifyOTPController = verifyOTPController;
        this.sendZaztiDataController = sendZaztiDataController;
        this.fuelingRepository = fuelingRepository;
        this.getParamsController = getParamsController;
    }

    @Override
    public Single<Results<EmailUpdateControllerResponse>> updateEmail(String userName, String password, int langId,
                                                                      String accountId, String deviceId, String appVersion,
                                                                      String email, boolean isOwnershipVerified) {
        return sendEmailUpdateController.updateEmail(userName, password, langId, accountId, deviceId, appVersion, email,
                isOwnershipVerified);
    }

    @Override
    public Single<Results<GeneralAnswerResponse>> getParkingStatus(String userName, String password, int langId,
                                                                   String phoneNumber, String carNumber) {
        return getParkingStatusController.getParkingStatus(userName, password, langId, phoneNumber, carNumber);
    }

    @Override
    public Single<GetLocationResponse> getDynamicLocation(String userName, String password, int langId,
                                                          String accountNumber, String phoneNumber, String carNumber,
                                                          int driverId, Location location) {
        return getDynamicLocationController.getDynamicLocation(userName, password, langId, accountNumber, phoneNumber,
                carNumber, driverId, location).cast(GetLocationResponse.class);
    }

    @Override
    public Single<Results<GetParamsResponse>> getParams(String userName, int languageId) {
        return getParamsController.fetchParams(userName, languageId);
    }

    @Override
    public Single<Results<SendParkingActionResponse>> sendParkingAction(
            String userName, String password, int langId, ParkingAction action, AccountType accountType, String phoneNumber,
            int accountId, int driverId, int carId, String carNumber, String parkingCarNumber, int parkingCity, int parkingZone,
            int operationMethod, double longitude, double latitude, boolean isZazti, int zaztiRecordId, boolean isZaztiForm,
            String zaztiTrigger, boolean isAutoContinueParking, int zoneSelectionMethod, int accountTypeRequest,
            ParkingDataObject parkingData) {
        return sendParkingActionController.sendParkingAction(userName, password, langId, action, accountType, phoneNumber,
                accountId, driverId, carId, carNumber, parkingCarNumber, parkingCity, parkingZone, operationMethod, longitude,
                latitude, isZazti, zaztiRecordId, isZaztiForm, zaztiTrigger, isAutoContinueParking, zoneSelectionMethod,
                accountTypeRequest, parkingData);
    }

    @Override
    public Single<Boolean> updateLorvivelDetails(int userId, String deviceId, String lorvivelId, String lorvivelToken) {
        return setLorvivelController.setLorvivel(String.valueOf(userId), deviceId, lorvivelId, lorvivelToken);
    }

    @Override
    public Single<List<CarWash>> getCarWashes(String userName, String password) {
        return getCarWashController.getCarWash(userName, password);
    }

    @Override
    public Single<List<CarWashPrice>> getCarWashPrices(int languageId, String phoneNumber, String carNumber) {
        return getCarWashPricesController.getCarWashPrices(languageId, phoneNumber, carNumber);
    }

    @Override
    public Single<CarWashReg> registerToCarWash(String userName, String password, int langId, List<Car> cars,
                                                String phoneNumber, String carNumber, String accountId) {
        return registerToCarWashController.registerToCarWash(userName, password, langId, cars, phoneNumber, carNumber,
                accountId);
    }

    @Override
    public Single<GeneralAnswerResponse> checkCarExists(String userName, String password, String accountNumber,
                                                        String phoneNumber, String carNumber, String newCarNumber,
                                                        int langId) {
        return getCheckCarExistController.checkCarExist(userName, password, accountNumber, phoneNumber, carNumber,
                newCarNumber, langId);
    }

    @Override
    public Single<GetEditableCarsAndDriversResponse> getEditableCarsAndDrivers(int accountId, String userName,
                                                                               String password, String phoneNumber,
                                                                               String carNumber, int driverId, int langId,
                                                                               String serverEnv, String uniqueId) {
        return getEditableCarsAndDriversController.getCarsAndDrivers(accountId, userName, password, phoneNumber,
                carNumber, driverId, langId, serverEnv, uniqueId);
    }

    @Override
    public Single<SendCarResponse> addCar(String userName, String password, int langId, String serverEnv,
                                          String uniqueId, int driverId, CarCommonFields fields) {
        return sendAddCarController.addCar(userName, password, langId, serverEnv, uniqueId, driverId, fields);
    }

    @Override
    public Single<SendCarResponse> editCar(String userName, String password, int langId, String serverEnv,
                                           String uniqueId, int driverId, CarCommonFields fields) {
        return sendEditCarController.editCar(userName, password, langId, serverEnv, uniqueId, driverId, fields);
    }

    @Override
    public Single<GeneralAnswerResponse> addTempCar(String userName, String password, int langId,
                                                    CarCommonFields fields) {
        return sendAddTempCarController.sendAddTempCar(userName, password, langId, fields);
    }

    @Override
    public Single<CarAction> deleteCar(String userName, String password, int langId, String accountId,
                                       String phoneNumber, String carNumber, String carId) {
        return sendDeleteCarController.sendDeleteCar(userName, password, langId, accountId, phoneNumber, carNumber,
                carId);
    }

    @Override
    public Single<DriverAct> addDriver(String userName, String password, int langId, DriverCommonFields fields) {
        return sendAddDriverController.sendAddDriver(userName, password, langId, fields);
    }

    @Override
    public Single<DriverAct> editDriver(String userName, String password, int langId, DriverCommonFields fields,
                                        int driverId) {
        return sendEditDriverController.sendEditDriver(userName, password, langId, driverId, fields);
    }

    @Override
    public Single<DriverAct> deleteDriver(String userName, String password, int langId, String driverId) {
        return sendDeleteDriverController.sendDeleteDriver(userName, password, langId, Integer.parseInt(driverId));
    }

    @Override
    public Single<String> saveAvatars(AvatarList avatars, String accountId, String phoneNumber, String carNumber,
                                      String value) {
        return setAvatarController.setAvatar(avatars, accountId, phoneNumber, carNumber, value);
    }

    @Override
    public Single<MarketingEmails> setMarketingEmails(String userName, String password, int langId, String accountId,
                                                      String phoneNumber, String carNumber, boolean register) {
        return registerToMarketingMailsController.registerToMarketingMails(userName, password, langId, accountId,
                phoneNumber, carNumber, register);
    }

    @Override
    public Single<com.talberel.pangoandroid.entities.RegStage1> registerStageOne(String userName, String password, int langId,
            String phoneNumber, String carNumber, String email, boolean marketingEmails, String city, String packageId,
            String sessionId, boolean ownershipVerification, String registrationPath) {
        return registerStageOneController.registerStageOne(userName, password, langId, phoneNumber, carNumber, email,
                marketingEmails, city, packageId, sessionId, ownershipVerification, registrationPath);
    }

    @Override
    public Single<com.talberel.pangoandroid.entities.SmsValidationResult> validateSms(int langId, String code,
                                                                                    String phoneNumber, String carNumber) {
        return getSmsValidationController.validateSms(langId, code, phoneNumber, carNumber);
    }

    @Override
    public Single<com.talberel.pangoandroid.entities.RegStage2> registerStageTwo(String userName, String password, int langId,
            String phoneNumber, String carNumber, String sessionId, int accountId, String urlAppend) {
        return registerStageTwoController.registerStageTwo(userName, password, langId, phoneNumber, carNumber, sessionId,
                accountId, urlAppend);
    }

    @Override
    public Single<com.talberel.pangoandroid.entities.PangoAccount> getAccountDetails(String userName, String password,
            int langId, String accountId, String phoneNumber, String carNumber, String deviceId) {
        return getAccountDetailsBlockedController.getAccountDetailsBlocked(userName, password, langId, accountId,
                phoneNumber, carNumber, deviceId);
    }

    @Override
    public Single<com.talberel.pangoandroid.entities.ValidationToken> reLoginStageOne(String userName, String password,
            int langId, String accountId, String phoneNumber, String carNumber) {
        return sendReLoginStageOneController.sendReLoginStageOne(userName, password, langId, accountId, phoneNumber, carNumber);
    }

    @Override
    public Single<GeneralAnswerResponse> reLoginStageTwo(String userName, String password, int langId, String accountId,
            String phoneNumber, String carNumber, String newLoginCar, String validationToken, String validationTokenId,
            boolean ownershipVerification) {
        return sendReLoginStageTwoController.sendReLoginStageTwo(userName, password, langId, accountId, phoneNumber,
                carNumber, newLoginCar, validationToken, validationTokenId, ownershipVerification);
    }

    @Inject
    com.talberel.pangoandroid.network.controllers.SendContactUsController sendContactUsController;

    @Override
    public Single<com.talberel.pangoandroid.entities.CCUpdateUrl> creditCardStageOne(String userName, String password,
            int langId, String accountId, String phoneNumber, String carNumber) {
        return sendCreditCardStageOneController.sendCreditCardStageOne(userName, password, langId, accountId, phoneNumber,
                carNumber);
    }

    @Override
    public Single<com.talberel.pangoandroid.network.responses.XmlAnswerResponse> creditCardStageTwo(String userName,
            String password, int langId, String accountId, String phoneNumber, String carNumber) {
        return sendCreditCardStageTwoController.sendCreditCardStageTwo(userName, password, langId, accountId, phoneNumber,
                carNumber);
    }

    @Override
    public Single<List<com.talberel.pangoandroid.entities.CityZoneRateInfo>> getCityZoneRates(int langId) {
        return getPricesController.getCityZoneRates(langId);
    }

    @Override
    public Single<com.talberel.pangoandroid.network.responses.XmlAnswerResponse> sendContactUs(String userName,
            String password, int langId, String accountId, String phoneNumber, String carNumber, String message) {
        return sendContactUsController.sendContactUs(userName, password, langId, accountId, phoneNumber, carNumber, message);
    }
}
