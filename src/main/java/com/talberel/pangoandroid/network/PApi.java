package com.talberel.pangoandroid.network;

import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.PoliceSendLocation;
import com.talberel.pangoandroid.entities.StartPoliceSession;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ValidationToken;
import com.talberel.pangoandroid.network.responses.AppMenuResponse;
import com.talberel.pangoandroid.network.responses.DynamicLocationResponse;
import com.talberel.pangoandroid.network.responses.EmailUpdateControllerResponse;
import com.talberel.pangoandroid.network.responses.FuellingCheckAuthResponse;
import com.talberel.pangoandroid.network.responses.FuellingCheckValidityResponse;
import com.talberel.pangoandroid.network.responses.FuellingCreditCardResponse;
import com.talberel.pangoandroid.network.responses.FuellingGetUserProfileResponse;
import com.talberel.pangoandroid.network.responses.FuellingPasswordResponse;
import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;
import com.talberel.pangoandroid.network.responses.GetCarsResponse;
import com.talberel.pangoandroid.network.responses.GetClosestParkingLotsResponse;
import com.talberel.pangoandroid.network.responses.GetEditableCarsAndDriversResponse;
import com.talberel.pangoandroid.network.responses.GetFuellingDetailsResponse;
import com.talberel.pangoandroid.network.responses.GetFuellingStatusResponse;
import com.talberel.pangoandroid.network.responses.GetIconsMenuResponse;
import com.talberel.pangoandroid.network.responses.GetParamsResponse;
import com.talberel.pangoandroid.network.responses.GetStaticLocationsResponse;
import com.talberel.pangoandroid.network.responses.GetStationResponse;
import com.talberel.pangoandroid.network.responses.GetStringsResponse;
import com.talberel.pangoandroid.network.responses.GooglePlacesResponse;
import com.talberel.pangoandroid.network.responses.MissingStepsItemResponse;
import com.talberel.pangoandroid.network.responses.PlaceInfoResponse;
import com.talberel.pangoandroid.network.responses.PromotionResponse;
import com.talberel.pangoandroid.network.responses.TravelTimeResponse;
import com.talberel.pangoandroid.network.responses.Results;
import com.talberel.pangoandroid.network.responses.SendCarResponse;
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse;
import com.talberel.pangoandroid.network.responses.StopFuellingResponse;
import com.talberel.pangoandroid.network.responses.SubmitFuellingResponse;
import com.talberel.pangoandroid.network.responses.UpdatePasswordResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's server, as the network controllers call it. Reads are GETs with the signed values as
 * query parameters, changes are form POSTs; the newer calls post a JSON request ({@link Json}).
 * Calls answering String get the server's XML answer as text, for the parsers.
 * A path that a caller hands in (registration, parking lot payment, notification click) is
 * taken relative to the base address.
 */
public interface PApi {

    // ---- registration and login ----

    @FormUrlEncoded
    @POST
    Single<String> registerNewUserStageOneWithPackage(@Url String registrationPath, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Registration/RegisterStageTwo{urlAppend}")
    Single<String> registerNewUserStageTwo(@Path(value = "urlAppend", encoded = true) String urlAppend,
                                           @FieldMap Map<String, Object> params);

    @GET("PangoAPI/Registration/SmsValidation")
    Single<String> getSmsValidation(@QueryMap Map<String, Object> params);

    /** The account's details by its login phone and car (GetAccountDetailsController). */
    @GET("PangoAPI/Account/AccountDetails")
    Single<String> getAccountDetails(@QueryMap Map<String, Object> params);

    @GET("PangoAPI/Account/{accountId}/AccountDetailsBlocked")
    Single<String> getAccountDetailsBlocked(@Path("accountId") String accountNumber, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Account/LogOut")
    Single<String> sendLogOut(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Account/ChangeLanguage")
    Single<GeneralAnswerResponse> changeLanguage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Account/MarketingMails")
    Single<String> registerToMarketingMail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Account/ReLoginStageOne")
    Single<ValidationToken> sendReLoginAfterCarRemovedStage1(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Account/ReLoginStageTwo")
    Single<GeneralAnswerResponse> sendReLoginAfterCarRemovedStage2(@FieldMap Map<String, Object> params);

    @POST("PangoAPI/Account/GetAvatar")
    Single<String> getAvatarParams(@Body RequestBody body);

    @POST("PangoAPI/Account/SetAvatar")
    Single<String> setAvatarParams(@Body RequestBody body);

    @FormUrlEncoded
    @POST("PangoAPI/Account/UpdateEmail")
    Single<Results<EmailUpdateControllerResponse>> sendEmailUpdate(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Account/SetLorvivel")
    Single<Boolean> setLorvivel(@FieldMap Map<String, Object> params);

    @Json
    @POST("PangoAPI/Account/MissingSteps")
    Single<MissingStepsItemResponse> getMissingSteps(@Body RequestBody body);

    // ---- configuration ----

    @GET("PangoAPI/Config/Params")
    Single<Results<GetParamsResponse>> getParams(@QueryMap Map<String, Object> params);

    @GET("PangoAPI/Config/Strings")
    Single<GetStringsResponse> getStrings(@QueryMap Map<String, Object> params);

    @GET("PangoAPI/Config/AppLinks/{appKey}")
    Single<ArrayList<AppLink>> getAppLinks(@Path("appKey") String appKey, @QueryMap Map<String, Object> params);

    @GET("PangoAPI/Config/AppMenu")
    Single<AppMenuResponse> getAppMenu(@QueryMap Map<String, Object> params);

    @GET("PangoAPI/Config/MainScreenMenu")
    Single<GetIconsMenuResponse> getAppMainScreenMenuStructure(@QueryMap Map<String, Object> params);

    @GET("PangoAPI/Config/Promotion/{promotionId}")
    Single<Results<PromotionResponse>> getPromotion(@Path("promotionId") String promotionId,
                                                    @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Config/GiftSms{urlAppend}")
    Single<ResponseBody> sendGiftSms(@Path(value = "urlAppend", encoded = true) String urlAppend,
                                     @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Extra/Register{urlAppend}")
    Single<String> registerToPangoExtra(@Path(value = "urlAppend", encoded = true) String urlAppend,
                                        @FieldMap Map<String, Object> params);

    @Json
    @POST("PangoAPI/Config/ValidateLink")
    Single<FuellingCheckValidityResponse> checkValidity(@Body RequestBody body);

    // ---- cars and drivers ----

    @Json
    @POST("PangoAPI/Cars/GetCars")
    Single<GetCarsResponse> getCars(@Body RequestBody body);

    @Json
    @POST("PangoAPI/Cars/EditableCarsAndDrivers")
    Single<GetEditableCarsAndDriversResponse> getEditableCarsAndDrivers(@Body RequestBody body);

    @GET("PangoAPI/Cars/CheckCarExist")
    Single<GeneralAnswerResponse> getCheckCarExist(@QueryMap Map<String, Object> params);

    @Json
    @POST("PangoAPI/Cars/AddCar")
    Single<SendCarResponse> sendAddCar(@Body RequestBody body);

    @Json
    @POST("PangoAPI/Cars/EditCar")
    Single<SendCarResponse> sendEditCar(@Body RequestBody body);

    @FormUrlEncoded
    @POST("PangoAPI/Cars/DeleteCar")
    Single<String> sendDeleteCar(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Cars/AddTempCar")
    Single<GeneralAnswerResponse> sendAddTempCar(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Drivers/AddDriver")
    Single<String> sendAddDriver(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Drivers/EditDriver")
    Single<String> sendEditDriver(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Drivers/DeleteDriver")
    Single<String> sendDeleteDriver(@FieldMap Map<String, Object> params);

    // ---- parking ----

    @FormUrlEncoded
    @POST("PangoAPI/Parking/ParkingAction")
    Single<Results<SendParkingActionResponse>> sendParkingAction(@FieldMap Map<String, Object> params);

    @GET("PangoAPI/Parking/ParkingStatus")
    Single<Results<GeneralAnswerResponse>> getParkingStatus(@QueryMap Map<String, Object> params);

    @GET("PangoAPI/Parking/StaticLocations")
    Single<GetStaticLocationsResponse> getStaticLocations(@QueryMap Map<String, Object> params);

    @GET("PangoAPI/Parking/DynamicLocation")
    Single<DynamicLocationResponse> getDynamicLocation(@QueryMap Map<String, Object> params);

    @GET("PangoAPI/ParkingLots/ByLocation")
    Single<List<ParkingLot>> getParkingLotsByLocationUrl(@QueryMap Map<String, Object> params);

    @GET("PangoAPI/ParkingLots/Closest")
    Single<Results<GetClosestParkingLotsResponse>> getClosestParkingLotsByLocation(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Single<String> sendParkingLotPayment(@Url String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Zazti/Message")
    Single<String> sendZaztiMessage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Single<ResponseBody> sendZaztiMessageClicked(@Url String path, @FieldMap Map<String, Object> params);

    @Json
    @POST("PangoAPI/Zazti/DataAfterParkingOperation")
    Single<String> sendZaztiDataAfterParkingOperation(@Body RequestBody body);

    // ---- the police session ----

    @GET("PangoAPI/Police/StartSession")
    Single<StartPoliceSession> startPoliceSession(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Police/SendLocation")
    Single<PoliceSendLocation> sendLocationToPolice(@FieldMap Map<String, Object> params);

    // ---- car wash ----

    @GET("PangoAPI/CarWash/List")
    Single<String> getCarWashList(@QueryMap Map<String, Object> params);

    @GET("PangoAPI/CarWash/Prices")
    Single<String> getCarWashPrices(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/CarWash/Register")
    Single<String> registerToCarWash(@FieldMap Map<String, Object> params);

    // ---- fuelling ----

    @Json
    @POST("PangoAPI/Fueling/CheckAuth")
    Single<FuellingCheckAuthResponse> checkAuth(@Body RequestBody body);

    @Json
    @POST("PangoAPI/Fueling/CreditCard")
    Single<FuellingCreditCardResponse> sendCreditCardDate(@Body RequestBody body);

    @Json
    @POST("PangoAPI/Fueling/UserProfile")
    Single<FuellingGetUserProfileResponse> getUserProfile(@Body RequestBody body);

    @Json
    @POST("PangoAPI/Fueling/Register")
    Single<FuellingPasswordResponse> submitUser(@Body RequestBody body);

    @Json
    @POST("PangoAPI/Fueling/UpdatePassword")
    Single<UpdatePasswordResponse> updatePassword(@Body RequestBody body);

    @Json
    @POST("PangoAPI/Fueling/AllStations")
    Single<GetStationResponse> getAllStation(@Body RequestBody body);

    @Json
    @POST("PangoAPI/Fueling/StationsByLocation")
    Single<GetStationResponse> getStationByLocation(@Body RequestBody body);

    @Json
    @POST("PangoAPI/Fueling/FuelingDetails")
    Single<GetFuellingDetailsResponse> getFuellingDetails(@Body RequestBody body);

    /** The station's own service address, when the fuelling gave one, goes along for the server to ask. */
    @Json
    @POST("PangoAPI/Fueling/FuelingStatus")
    Single<GetFuellingStatusResponse> getFuellingStatus(@Header("ServiceUrl") String serviceUrl, @Body RequestBody body);

    @Json
    @POST("PangoAPI/Fueling/SubmitFueling")
    Single<SubmitFuellingResponse> submitFuelling(@Header("Authorization") String token, @Body RequestBody body);

    @Json
    @POST("PangoAPI/Fueling/StopFueling")
    Single<StopFuellingResponse> stopFuelling(@Header("Authorization") String token, @Body RequestBody body);

    // ---- places (looked up through the server's address) ----

    @Json
    @GET("maps/api/place/autocomplete/json")
    Single<GooglePlacesResponse> getAddressList(@Query("input") String input, @Query("language") String language,
                                                @Query("components") String components, @Query("key") String key);

    @Json
    @GET("maps/api/place/details/json")
    Single<PlaceInfoResponse> getPlaceInfo(@Query("placeid") String placeId, @Query("key") String key);

    // The parking search (HunterVM)

    @Json
    @GET("PangoAPI/ParkingLots/Hunter")
    Single<List<ParkingLot>> getHunterParkingLots(@Query("appKey") String appKey, @Query("deviceId") String deviceId,
                                                  @Query("appVersion") String appVersion, @Query("marketCode") String marketCode,
                                                  @Query("serviceCode") String serviceCode, @Query("longitude") double longitude,
                                                  @Query("latitude") double latitude, @Query("radius") int radius);

    @Json
    @GET("maps/api/place/autocomplete/json")
    Single<GooglePlacesResponse> getPlacesAutocomplete(@Query("key") String key, @Query("input") String input,
                                                       @Query("components") String countryCode);

    @Json
    @GET("maps/api/distancematrix/json")
    Single<TravelTimeResponse> getTravelTime(@Query("key") String key, @Query("mode") String mode,
                                             @Query("origins") String origins, @Query("destinations") String destinations,
                                             @Query("language") String language);

    // The card registration's two stages, the zones' rates and the contact form

    @FormUrlEncoded
    @POST("PangoAPI/Account/CreditCardStageOne")
    Single<com.talberel.pangoandroid.entities.CCUpdateUrl> sendCreditCardStageOne(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Account/CreditCardStageTwo")
    Single<String> sendCreditCardStageTwo(@FieldMap Map<String, Object> params);

    @GET("PangoAPI/Config/Rates")
    Single<com.talberel.pangoandroid.responses.CityZoneRateInfoResponse> getCityZoneRates(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("PangoAPI/Account/ContactUs")
    Single<String> sendContactUs(@FieldMap Map<String, Object> params);
}
