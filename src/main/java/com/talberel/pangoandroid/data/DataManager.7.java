package com.talberel.pangoandroid.data;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import com.galrino.CollectionUtils;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.GasStation;
import com.talberel.pangoandroid.entities.MyCheckPrefs;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.requests.interfaces.IGetCarWashPriceListListener;
import com.talberel.pangoandroid.requests.interfaces.IGetCarsListener;
import com.talberel.pangoandroid.requests.interfaces.IGetETAFromGoogleListener;
import com.talberel.pangoandroid.requests.interfaces.IGetGasStationsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetHtmlListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckBenefitRedeemListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckBillListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckCanLeaveListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckCodeListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckDownloadStringsListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetBenefitListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetBenefitsListListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetGasHistoryListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetPreviousOrderListener;
import com.talberel.pangoandroid.requests.interfaces.IRateCarWash;
import com.talberel.pangoandroid.requests.interfaces.IRegisterToCarWash;
import com.talberel.pangoandroid.requests.interfaces.ISendSMSListener;
import java.util.LinkedList;
import java.util.List;

public class DataManager {
    private List<GasStation> mGasStations;
    private long mGasStationsMs;

    private LinkedList<IGetCarWashPriceListListener> mGetCarWashPriceListListener = new LinkedList<IGetCarWashPriceListListener>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<IMyCheckCodeListener> mMyCheckCodeListener = new LinkedList<IMyCheckCodeListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IMyCheckDownloadStringsListener> mMyCheckStringsListener = new LinkedList<IMyCheckDownloadStringsListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IGetGasStationsRequestListener> mGetGasStationsListeners = new LinkedList<IGetGasStationsRequestListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IMyCheckGetBenefitsListListener> mMyCheckBenefitsListListener = new LinkedList<IMyCheckGetBenefitsListListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IMyCheckGetBenefitListener> mMyCheckBenefitListener = new LinkedList<IMyCheckGetBenefitListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IMyCheckBenefitRedeemListener> mMyCheckBenefitRedeemListener = new LinkedList<IMyCheckBenefitRedeemListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IMyCheckBillListener> mMyCheckStationBillListener = new LinkedList<IMyCheckBillListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IMyCheckCanLeaveListener> mMyCheckCanLeaveOrderListener = new LinkedList<IMyCheckCanLeaveListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IGetETAFromGoogleListener> mGetETAFromGoogleListener = new LinkedList<IGetETAFromGoogleListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IRegisterToCarWash> mRegisterToCarWash = new LinkedList<IRegisterToCarWash>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<ISendSMSListener> mSendGiftSMS = new LinkedList<ISendSMSListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IRateCarWash> mRateCarWash = new LinkedList<IRateCarWash>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IGetHtmlListener> mGetHtmlListeners = new LinkedList<IGetHtmlListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IGetCarsListener> mGetCarsListeners = new LinkedList<IGetCarsListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IMyCheckGetGasHistoryListener> mMyCheckGasHistoryListener = new LinkedList<IMyCheckGetGasHistoryListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IMyCheckGetPreviousOrderListener> mMyCheckGetPrevOrderListener = new LinkedList<IMyCheckGetPreviousOrderListener>() {
        private static final long serialVersionUID = 1L;
    };

    private List<Car> mCars;
    private PangoAccount.AccountType mAccountType;
    private int mAccountId;
    private PangoAccount mAccount;

    private String mLatestNavBarServerVersion = "";
    private Context mContext;
    private PangoUrlBuilder mUrlBuilder;


    public void getMyCheckCode(final String selectedStationId,
                               final String myCheckPass, final String receiptCarNum,
                               final IMyCheckCodeListener l) {
        showCommunicationSpinner();

        mMyCheckCodeListener.addLast(l);

        Bundle postParams = new Bundle();
        postParams.putString("BID", selectedStationId);
        postParams.putString("Pass", myCheckPass);
        postParams.putString("CarNum", receiptCarNum);

        String requestUrl = mUrlBuilder.getMyCheckGasCodeUrl();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_CODE, 0, true, 2, postParams);
    }

    public void downloadMyCheckStrings(final IMyCheckDownloadStringsListener l) {
        showCommunicationSpinner();

        mMyCheckStringsListener.addLast(l);

        String requestUrl = mUrlBuilder.getMyCheckStrings();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_STRINGS, 0, true, 2, null);
    }

    public MyCheckPrefs getMyCheckPrefs() {
        MyCheckPrefs ans = new MyCheckPrefs();
        SharedPreferences myCheckSettings = mContext.getSharedPreferences(
                "MyCheckPrefsFile", 0);

        ans.setGasCategoryName(myCheckSettings.getString(
                "gas_category_name", ""));

        ans.setFacebookTxt(myCheckSettings.getString(
                "fb_text", ""));

        ans.setGasCategoryName(myCheckSettings.getString(
                "gas_category_name", ""));

        ans.setReceiptCarNum(myCheckSettings.getString(
                "car_receipt_number", getLoginCarNum()));
        return ans;
    }

    public void setMyCheckReceiptCarNum(String carNum) {
        SharedPreferences myCheckSettings = mContext.getSharedPreferences(
                "MyCheckPrefsFile", 0);

        SharedPreferences.Editor editor = myCheckSettings.edit();
        editor.putString("car_receipt_number", carNum);
        editor.apply();
    }


    public void getGasStations(final Location userLocation, final int freshensTolerance,
                               final IGetGasStationsRequestListener listener) {
        final Double lat = userLocation.getLatitude();
        final Double lon = userLocation.getLongitude();

        MyCheckPrefs myCheckStrings = getMyCheckPrefs();
        String gasCategory = myCheckStrings.getGasCategoryName();

        Bundle postParams = new Bundle();

        if ((lat != null && lat != 0) && (lon != null && lon != 0)) {
            postParams.putString("Lat", lat.toString());
            postParams.putString("Lon", lon.toString());
            postParams.putString("Category", gasCategory);
        }

        if (!CollectionUtils.isEmpty(mGasStations) && (System.currentTimeMillis() - freshensTolerance <= mGasStationsMs)) {
            listener.onGetGasStationsResponse(mGasStations, mGasStationsMs);
        } else {
            IGetGasStationsRequestListener listenerEnvelope = new IGetGasStationsRequestListener() {
                @Override
                public void onError(final CommError err, final Object data) {
                    stopCommunicationSpinner();
                    listener.onError(err, data);
                }

                @Override
                public void onGetGasStationsResponse(final List<GasStation> result,
                                                     final long version) {
                    stopCommunicationSpinner();
                    // Cache locally as well

                    mGasStations = result;
                    mGasStationsMs = version;

                    listener.onGetGasStationsResponse(result, version);
                }
            };

            showCommunicationSpinner();
            mGetGasStationsListeners.addLast(listenerEnvelope);
            sendRequest(mUrlBuilder.getMyCheckBizList(), RequestType.GET_GAS_STATIONS,
                    freshensTolerance, true, 2, postParams);
        }
    }

    public void getBenefitsList(final String stationId, final IMyCheckGetBenefitsListListener l) {
        showCommunicationSpinner();

        mMyCheckBenefitsListListener.addLast(l);

        Bundle postParams = new Bundle();
        postParams.putString("BID", stationId);

        String requestUrl = mUrlBuilder.getMyCheckBenefitsList();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_STATION_BENEFITS, 0, true, 2, postParams);
    }

    public void getBenefit(final String benefitId, final IMyCheckGetBenefitListener l) {
        showCommunicationSpinner();
        mMyCheckBenefitListener.addLast(l);

        Bundle postParams = new Bundle();
        postParams.putString("benefit_id", benefitId);

        String requestUrl = mUrlBuilder.getMyCheckBenefit();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_BENEFIT, 0, true, 2,
                postParams);
    }

    public void redeemGasBenefit(final int benefitId, final int stationId, final IMyCheckBenefitRedeemListener l) {
        showCommunicationSpinner();

        mMyCheckBenefitRedeemListener.addLast(l);

        Bundle postParams = new Bundle();
        postParams.putString("BID", String.valueOf(stationId));
        postParams.putString("BenefitID", String.valueOf(benefitId));

        String requestUrl = mUrlBuilder.getMyCheckBenefitRedeem();
        sendRequest(requestUrl, RequestType.MY_CHECK_REDEEM_BENEFIT, 0, true, 2,
                postParams);
    }


    public void getMyCheckStationBill(final String stationId, final String code, final IMyCheckBillListener l) {
        showCommunicationSpinner();
        mMyCheckStationBillListener.addLast(l);


        Bundle postParams = new Bundle();
        postParams.putString("BID", stationId);
        postParams.putString("ClientCode", code);

        String requestUrl = mUrlBuilder.getMyCheckStationBill();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_STATION_BILL, 0, true, 2,
                postParams);
    }

    public void checkIfCanLeaveMyCheckOrder(final String stationId, final String code, final IMyCheckCanLeaveListener l) {
        showCommunicationSpinner();
        mMyCheckCanLeaveOrderListener.addLast(l);


        Bundle postParams = new Bundle();
        postParams.putString("BID", stationId);
        postParams.putString("ClientCode", code);

        String requestUrl = mUrlBuilder.getMyCheckCanLeaveOrder();
        sendRequest(requestUrl, RequestType.MY_CHECK_CAN_LEAVE_ORDER, 0, true, 2,
                postParams);
    }


    public void getMyCheckGasHistory(final IMyCheckGetGasHistoryListener l) {
        showCommunicationSpinner();
        mMyCheckGasHistoryListener.addLast(l);


        Bundle postParams = new Bundle();

        String requestUrl = mUrlBuilder.getMyCheckPreviousOrders();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_GAS_HISTORY, 0, true,
                2, postParams);
    }

    public void getMyCheckPreviousOrderDetails(final int orderId, final IMyCheckGetPreviousOrderListener l) {
        showCommunicationSpinner();
        mMyCheckGetPrevOrderListener.addLast(l);


        Bundle postParams = new Bundle();
        postParams.putString("OrderID", String.valueOf(orderId));

        String requestUrl = mUrlBuilder.getMyCheckPreviousOrderDetails();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_PREVIOUS_ORDER_DETAILS, 0, true,
                2, postParams);

    }


    public String getETAFromGoogle(final Context context,
                                   final double srcLat, final double srcLng,
                                   final double dstLat, final double dstLng,
                                   final IGetETAFromGoogleListener listener) {

        mGetETAFromGoogleListener.add(listener);

        String requestUrl = mUrlBuilder.getETAFromGoogle(context, srcLat, srcLng, dstLat, dstLng);
        sendRequest(requestUrl, RequestType.GET_ETA_FROM_GOOGLE, 0, true,
                1, null);
        return requestUrl;
    }

    public void setMapZoomPreference(float zoom) {
        SharedPreferences settings = mContext.getSharedPreferences(
                "MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat("MapZoom", zoom);
        editor.apply();
    }

    public float getMapZoomPreference() {
        SharedPreferences settings = mContext.getSharedPreferences(
                "MyPrefsFile",
                0);
        return settings.getFloat("MapZoom", 14.0f);
    }

    public PangoAccount.AccountType getAccountType() {
        return mAccountType;
    }

    public int getAccountId() {
        return mAccountId;
    }

    private void setStaticData() {
        if (mAccount != null) {
            mAccountType = (mAccount.getAccountType() != null) ? mAccount.getAccountType() : mAccountType;

            if (mAccount.getId() > 0) {
                mAccountId = mAccount.getId();
            } else {
                PangoLogger.e("invalid account id . mAccount.getId() =" + mAccount.getId() + " using old accountid");
                PangoLogger.sendCrashlyticsLog(getLoginPhoneNum(), getLoginCarNum());

            }

            mLatestNavBarServerVersion = mAccount.getLatesttNavBarVersion();
        }
    }

    public void setLatestNotifiedAppVersionNum(int version) {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("latest_app_version", version);
        editor.apply();
    }

    public int getLatestNotifiedAppVersionNum() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        return settings.getInt("latest_app_version", 0);
    }

    public void getCarWashPriceList(final String phoneNum, final String carNum, final IGetCarWashPriceListListener l) {
        showCommunicationSpinner();
        mGetCarWashPriceListListener.add(l);
        String Url = mUrlBuilder.getCarWashPricesUrl(phoneNum, carNum);
        sendRequest(Url, RequestType.GET_CARWASH_PRICES, 0, true, 2, null);
    }

    public void registerCarsToCarWash(final String phoneNum, final String carNum, final int accountId, final List<Car> mCars, final IRegisterToCarWash l) {
        showCommunicationSpinner();

        mRegisterToCarWash.addLast(l);

        String requestUrl = mUrlBuilder.registerToCarWashUrl(phoneNum, carNum, accountId, mCars);
        sendRequest(requestUrl, RequestType.REGISTER_CARWASH, 0, true, 2, null);
    }

    public void sendGiftsSms(final String phoneNum, final String carNum, final int accountId,
                             final int driverId,
                             final String promotionId, final String couponId,
                             final String smsText,
                             final ISendSMSListener l) {

        showCommunicationSpinner();

        mSendGiftSMS.addLast(l);

        String requestUrl = mUrlBuilder.sendGiftSms(phoneNum, carNum, accountId, driverId, promotionId, couponId, smsText);
        sendRequest(requestUrl, RequestType.SEND_GIFT_SMS, 0, true, 2, null);
    }

    public boolean isFirstGPSDisabledToast() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        return settings.getBoolean("FirstTimeGPSDisabledToast", true);
    }

    public void setGPSDisabledToastSeen() {
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstTimeGPSDisabledToast", false);
        e.apply();
    }

    public void rateCarWash(String phoneNum, String carNum, float rating,
                            String stationId, IRateCarWash l) {
        showCommunicationSpinner();

        mRateCarWash.addLast(l);

        String requestUrl = mUrlBuilder.rateCarWash(phoneNum, carNum, rating, stationId);
        sendRequest(requestUrl, RequestType.RATE_CARWASH, 0, true, 2, null);
    }

    public boolean didMigrateDataFromVersion4() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        return settings.getBoolean("UpgradedFromVer4", false);
    }


    public void setMigratedDataFromVersion4() {
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("UpgradedFromVer4", true);
        e.apply();
    }

    public void getHtmlFromUrl(final String requestUrl, IGetHtmlListener l) {
        showCommunicationSpinner();
        mGetHtmlListeners.addLast(l);

        sendRequest(requestUrl, RequestType.GET_HTML, 0, true, 2, null);
    }

    public void getCars(final String phoneNum, final String carNum, final IGetCarsListener l) {
        showCommunicationSpinner();
        mGetCarsListeners.addLast(l);

        String Url = mUrlBuilder.getCarsUrl(phoneNum, carNum);
        sendRequest(Url, RequestType.CARS, 0, true, 2, null);
    }

    public void setFakePromotionState(boolean state) {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("FakeLocationForPromotion", state);
        editor.apply();
    }

    public boolean isFakePromotionEnabled() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile",
                0);
        return settings.getBoolean("FakeLocationForPromotion", false);
    }


    public void seenZaztiMessage(String phoneNum, String carNum, int accountId, int zaztiTransactionId, int zaztiRecordId, String zaztiRecognitionString, double longitude, double latitude, String dateTime) {
        String Url = mUrlBuilder.getZaztiMessageUrl(phoneNum, carNum, accountId, zaztiTransactionId, zaztiRecordId, zaztiRecognitionString, longitude, latitude, dateTime);
        sendRequest(Url, RequestType.ZAZTI_MSG_SEEN_JSON, 0, true, 2, null);
    }


    public void clickedZaztiNotification(String phoneNum, String carNum, int accountId, int zaztiTransactionId, int zaztiRecordId, String dateTime) {
        String Url = mUrlBuilder.getZaztiNotificationClicked(phoneNum, carNum, accountId, zaztiTransactionId, zaztiRecordId, dateTime);
        sendRequest(Url, RequestType.ZAZTI_MSG_SEEN_JSON, 0, true, 2, null);

    }

    public int getZaztiRecordId(int carId) {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        String zaztiRecords = settings.getString("ZaztiRecordIds", "");
        if (zaztiRecords == null || zaztiRecords.equals(""))
            return 0;

        String[] zaztiArray = zaztiRecords.split(";");
        for (String z : zaztiArray) {
            String[] zaztiRecord = z.split(",");
            if (Integer.valueOf(zaztiRecord[0]) == carId) {
                return Integer.valueOf(zaztiRecord[1]);
            }
        }
        return 0;
    }

    public void setZaztiRecordId(int carId, int zaztiRecordId) {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        String zaztiRecords = settings.getString("ZaztiRecordIds", "");
        String zaztiRecord = "" + carId + "," + zaztiRecordId;
        zaztiRecords = zaztiRecords + zaztiRecord + ";";

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ZaztiRecordIds", zaztiRecords);
        editor.apply();
    }

    public void deleteZaztiRecordId(int carId) {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        String zaztiRecords = settings.getString("ZaztiRecordIds", "");
        if (zaztiRecords == null || zaztiRecords.equals(""))
            return;

        String[] zaztiArray = zaztiRecords.split(";");
        StringBuilder builder = new StringBuilder();
        for (String z : zaztiArray) {
            String[] zaztiRecord = z.split(",");
            if (Integer.valueOf(zaztiRecord[0]) != carId) {
                builder.append(z).append(";");
            }
        }

        zaztiRecords = builder.toString();

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ZaztiRecordIds", zaztiRecords);
        editor.apply();

    }
}
