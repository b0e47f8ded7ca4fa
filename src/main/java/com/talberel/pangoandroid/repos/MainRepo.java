package com.talberel.pangoandroid.repos;

import android.location.Location;

import com.talberel.pangoandroid.network.responses.DynamicLocationResponse;
import com.talberel.pangoandroid.network.responses.EmailUpdateControllerResponse;
import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;
import com.talberel.pangoandroid.network.responses.Results;

import io.reactivex.Single;

/** The app's server calls made through Rx, for the view models and managers. */
public interface MainRepo {

    Single<Results<EmailUpdateControllerResponse>> updateEmail(String userName, String password, int langId,
                                                               String accountId, String deviceId, String appVersion,
                                                               String email, boolean isOwnershipVerified);

    /** Whether the car parks now. */
    Single<Results<GeneralAnswerResponse>> getParkingStatus(String userName, String password, int langId,
                                                            String phoneNumber, String carNumber);

    /** The cities and zones around the location. */
    Single<DynamicLocationResponse> getDynamicLocation(String userName, String password, int langId,
                                                       String accountNumber, String phoneNumber, String carNumber,
                                                       int driverId, Location location);
}
