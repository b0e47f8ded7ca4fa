package com.talberel.pangoandroid.network;

import static com.talberel.pangoandroid.network.NetRig.LANG;
import static com.talberel.pangoandroid.network.NetRig.PASSWORD;
import static com.talberel.pangoandroid.network.NetRig.USER;
import static com.talberel.pangoandroid.network.NetRig.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarAction;
import com.talberel.pangoandroid.entities.CarCommonFields;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingAction;
import com.talberel.pangoandroid.entities.ParkingActionAnswer;
import com.talberel.pangoandroid.entities.ParkingActionFields;
import com.talberel.pangoandroid.entities.PersonalReminderService;
import com.talberel.pangoandroid.entities.RegStage1;
import com.talberel.pangoandroid.entities.SmsValidationResult;
import com.talberel.pangoandroid.network.controllers.GetAccountDetailsBlockedController;
import com.talberel.pangoandroid.network.controllers.GetCarsController;
import com.talberel.pangoandroid.network.controllers.GetFuellingStatusController;
import com.talberel.pangoandroid.network.controllers.GetParamsController;
import com.talberel.pangoandroid.network.controllers.GetParkingStatusController;
import com.talberel.pangoandroid.network.controllers.GetSmsValidationController;
import com.talberel.pangoandroid.network.controllers.GetStringsController;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.SendAddCarController;
import com.talberel.pangoandroid.network.controllers.SendDeleteCarController;
import com.talberel.pangoandroid.network.controllers.SendEditCarController;
import com.talberel.pangoandroid.network.controllers.SendParkingActionController;
import com.talberel.pangoandroid.network.controllers.StopFuellingController;
import com.talberel.pangoandroid.network.controllers.SubmitFuellingController;
import com.talberel.pangoandroid.network.requests.BasePayload;
import com.talberel.pangoandroid.network.requests.BasePayloadFactoryImpl;
import com.talberel.pangoandroid.network.requests.CarWashRequest;
import com.talberel.pangoandroid.network.requests.CarWashResponse;
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderRequest;
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderRequestPayload;
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderResponse;
import com.talberel.pangoandroid.network.requests.SignaturesFactoryImpl;
import com.talberel.pangoandroid.network.responses.GetParamsResponse;
import com.talberel.pangoandroid.network.responses.GetStringsResponse;
import com.talberel.pangoandroid.network.responses.Results;
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The network jobs, each through the app's controllers against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    private static final String PHONE = "0501234567";
    private static final String CAR = "1234567";

    private NetRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new NetRig();
    }

    @After
    public void tearDown() {
        rig.server.stop();
    }

    @Test
    public void registerAndLogInWithTheSmsCode() {
        RegStage1 stage1 = get(new RegisterStageOneController(rig.api, rig.networkUtils, rig.prefs, rig.utils)
                .registerStageOne(USER, PASSWORD, LANG, PHONE, CAR, "d@example.com", true, "City", "1", "s1",
                        false, "PangoAPI/Registration/RegisterStageOne"));
        assertEquals(RegStage1.RegStage1ResponseType.Ok, stage1.getResponseType());

        GetSmsValidationController validation = new GetSmsValidationController(rig.api, rig.prefs, rig.utils);
        String code = rig.server.lastSmsCode(PHONE);
        String wrong = code.equals("0000") ? "1111" : "0000";
        assertEquals(SmsValidationResult.FAIL, get(validation.validateSms(LANG, wrong, PHONE, CAR)));
        assertEquals(SmsValidationResult.OK, get(validation.validateSms(LANG, code, PHONE, CAR)));
    }

    @Test
    public void accountDetailsOfTheLoggedInCar() {
        PangoAccount account = rig.registerAndLogIn(PHONE, CAR);
        assertEquals(PangoAccount.LoginAttemptResponse.Success, account.getLoginResponse());
        assertEquals(PHONE, account.getPhoneNumber());
        assertTrue(account.getId() > 0);

        PangoAccount otherCar = get(new GetAccountDetailsBlockedController(rig.api, rig.networkUtils, rig.utils, rig.gson, rig.logger)
                .getAccountDetailsBlocked(USER, PASSWORD, LANG, String.valueOf(account.getId()), PHONE, "7654321", rig.prefs.getUdid()));
        assertEquals(PangoAccount.LoginAttemptResponse.InactiveCar, otherCar.getLoginResponse());
    }

    @Test
    public void paramsAndStringsReachTheProviders() {
        Results<GetParamsResponse> params = get(new GetParamsController(rig.api, rig.utils).fetchParams(USER, LANG));
        ParamsProvider paramsProvider = new ParamsProvider();
        paramsProvider.setParamsResponse(params.getResults());
        assertEquals(24, paramsProvider.getIntParam("Parking_Max_Hours", 0));

        GetStringsResponse strings = get(new GetStringsController(rig.api, rig.networkUtils, rig.languageManager, rig.utils)
                .fetchStrings(USER, PASSWORD, 2));
        new StringsProvider(rig.app, rig.utils).setRemoteStrings(strings);
        assertEquals("Start parking", new StringsProvider(rig.app, rig.utils).getString("Parking_Start_Button"));
    }

    private SendParkingActionResponse park(SendParkingActionController controller, PangoAccount account, ParkingAction action) {
        return get(controller.sendParkingAction(USER, PASSWORD, LANG, action, AccountType.PRIVATE, PHONE,
                account.getId(), account.getDefaultDriverId(), account.getDefaultCarId(), CAR, CAR, 1, 1, 1,
                34.78, 32.08, false, 0, false, null, false, 0, 0, null)).getResults();
    }

    @Test
    public void parkingStartedAskedAndStoppedWithItsCost() {
        PangoAccount account = rig.registerAndLogIn(PHONE, CAR);
        SendParkingActionController parking = new SendParkingActionController(rig.api, rig.networkUtils, rig.prefs, rig.utils, rig.gson);
        GetParkingStatusController status = new GetParkingStatusController(rig.api, rig.networkUtils, rig.prefs, rig.utils);

        assertEquals(ParkingActionAnswer.OPERATE, park(parking, account, ParkingAction.START_PARKING).getData().getAnswer());
        assertTrue(get(status.getParkingStatus(USER, PASSWORD, LANG, PHONE, CAR)).getResults().isParked(rig.utils));

        rig.server.advanceMinutes(90);
        ParkingActionFields end = park(parking, account, ParkingAction.END_PARKING).getData();
        assertEquals(ParkingActionAnswer.END, end.getAnswer());
        assertEquals(90, end.getMinutesNumberActiveParking());
        assertEquals("18.00", end.getAmountActiveParking()); // 12.00 an hour in zone 1 of city 1
        assertFalse(get(status.getParkingStatus(USER, PASSWORD, LANG, PHONE, CAR)).getResults().isParked(rig.utils));
    }

    private List<Car> cars(PangoAccount account) {
        return get(new GetCarsController(rig.api, rig.networkUtils, rig.prefs, rig.utils).getCars(USER, PASSWORD, LANG,
                account.getId(), 1, "PRODUCTION", account.getDefaultDriverId(), rig.prefs.getUdid(), PHONE, CAR)).getAllCars();
    }

    private static Car find(List<Car> cars, String number) {
        for (Car car : cars) {
            if (number.equals(car.getNumber())) {
                return car;
            }
        }
        return null;
    }

    @Test
    public void carAddedEditedAndDeleted() {
        PangoAccount account = rig.registerAndLogIn(PHONE, CAR);
        int driver = account.getDefaultDriverId();
        CarCommonFields add = new CarCommonFields(PHONE, CAR, "2223334", "family", PersonalReminderService.IGNORE,
                false, account.getId(), 0, null);
        CarAction added = new CarAction(get(new SendAddCarController(rig.api, rig.networkUtils, rig.utils)
                .addCar(USER, PASSWORD, LANG, "PRODUCTION", rig.prefs.getUdid(), driver, add)).getPayload(), CarAction.ActionType.ADD);
        assertEquals(CarAction.AnswerForAdd.OK, added.getAnswerForAdd());
        Car car = find(cars(account), "2223334");
        assertNotNull(car);

        CarCommonFields edit = new CarCommonFields(PHONE, CAR, "2223335", "family", PersonalReminderService.IGNORE,
                false, account.getId(), car.getCarId(), null);
        CarAction edited = new CarAction(get(new SendEditCarController(rig.api, rig.networkUtils, rig.utils)
                .editCar(USER, PASSWORD, LANG, "PRODUCTION", rig.prefs.getUdid(), driver, edit)).getPayload(), CarAction.ActionType.EDIT);
        assertEquals(CarAction.AnswerForEdit.OK, edited.getAnswerForEdit());
        assertEquals(car.getCarId(), find(cars(account), "2223335").getCarId());

        CarAction deleted = get(new SendDeleteCarController(rig.api, rig.networkUtils, rig.utils).sendDeleteCar(USER, PASSWORD,
                LANG, String.valueOf(account.getId()), PHONE, CAR, String.valueOf(car.getCarId())));
        assertEquals(CarAction.AnswerForDelete.OK, deleted.getAnswerForDelete());
        assertEquals(1, cars(account).size());
    }

    @Test
    public void fuellingStartedFollowedAndStopped() {
        PangoAccount account = rig.registerAndLogIn(PHONE, CAR);
        int id = account.getId();
        int driver = account.getDefaultDriverId();
        String udid = rig.prefs.getUdid();
        String transaction = get(new SubmitFuellingController(rig.api, rig.networkUtils, rig.utils).submitFuelling(id, USER,
                PASSWORD, PHONE, CAR, driver, 1, "PRODUCTION", udid, "7", CAR, 3, "200", "95", "token", "temp", null))
                .getPayload().getTransactionId();
        assertNotNull(transaction);

        GetFuellingStatusController status = new GetFuellingStatusController(rig.api, rig.networkUtils, rig.utils);
        assertEquals(Integer.valueOf(3), get(status.getFuellingStatus(id, USER, PASSWORD, PHONE, CAR, driver, 1,
                "PRODUCTION", udid, transaction, transaction, 7, null, null)).getPayload().getStatus());
        assertTrue(get(new StopFuellingController(rig.api, rig.networkUtils, rig.utils).stopFuelling(id, USER, PASSWORD,
                PHONE, CAR, driver, 1, "PRODUCTION", udid, "7", transaction, 3, "token")).isSuccess());
        assertEquals(Integer.valueOf(6), get(status.getFuellingStatus(id, USER, PASSWORD, PHONE, CAR, driver, 1,
                "PRODUCTION", udid, transaction, transaction, 7, null, null)).getPayload().getStatus());
    }

    @Test
    public void carWashOfferedForTheAccountsCarsAndOrdered() throws Exception {
        rig.registerAndLogIn(PHONE, CAR);
        BasePayloadFactoryImpl payloads = new BasePayloadFactoryImpl(rig.accountManager, rig.utils, rig.prefs,
                rig.networkUtils, new SignaturesFactoryImpl(rig.accountManager, rig.networkUtils, rig.prefs), rig.languageManager);
        CarWashResponse offer = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                rig.carWashApi.getCarWashOrders(new CarWashRequest(payloads.createBasePayload("")), continuation));
        assertEquals(CAR, offer.getPayload().getCarsCollection().get(0).getCarNumber());

        BasePayload base = payloads.createBasePayload("");
        CreateCarWashOrderResponse order = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                rig.carWashApi.createCarWashOrder(new CreateCarWashOrderRequest(
                        new CreateCarWashOrderRequestPayload(base, 1, CAR, 2, CAR)), continuation));
        assertEquals(0, order.getPayload().getCode());
        assertEquals(Float.valueOf(45f), order.getPayload().getOrderInformation().getPrice());
        assertNotEquals(null, order.getPayload().getOrderInformation().getOrderId());
    }
}
