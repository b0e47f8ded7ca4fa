package com.talberel.pangoandroid.repos;

import android.location.Location;

import com.talberel.pangoandroid.network.responses.GeneralAnswerResponse;
import com.talberel.pangoandroid.network.responses.GetLocationResponse;
import com.talberel.pangoandroid.network.responses.GetParamsResponse;
import com.talberel.pangoandroid.network.responses.Results;

import io.reactivex.Single;

/**
 * The app's server calls as the managers make them. Only the calls the parking reminder and the
 * Lorvivel registration make are declared here; the repository that implements them (MainRepoImpl)
 * comes with the repositories.
 */
public interface MainRepo {

    /** The cities, geo zones and parking zones around a place. */
    Single<GetLocationResponse> getDynamicLocation(String userName, String password, int languageId, String accountId,
                                                   String phoneNumber, String carNumber, int driverId, Location location);

    Single<Results<GetParamsResponse>> getParams(String userName, int languageId);

    /** Whether the car is parked now. */
    Single<Results<GeneralAnswerResponse>> getParkingStatus(String userName, String password, int languageId,
                                                            String phoneNumber, String carNumber);

    /** Tells the server the user's Lorvivel id and token. */
    Single<Boolean> updateLorvivelDetails(int userId, String deviceId, String lorvivelId, String lorvivelToken);
}
