package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;
import com.google.gson.Gson;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.network.responses.AccountDetailsResponse;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

/**
 * Reads the account details answer into a PangoAccount. Answer codes 1 to 4 are the login results
 * Success, DoesNotExist, InactiveCar and BadCredit, any other code Other; the account's values are
 * read only from a successful answer. Car wash statuses 1 to 3 are Registered, Allowed_To_Register
 * and Not_Allowed_To_Register, any other Not_Allowed_To_Register.
 */
public class AccountDetailsParser {

    private static final String TAG = AccountDetailsParser.class.getSimpleName();

    /** Null when the answer cannot be read. */
    public static PangoAccount parseAccountDetails(String response, Utils utils, Gson gson, PLogger logger) {
        AccountDetailsResponse answer = (AccountDetailsResponse) utils.parseXMLResponse(response, AccountDetailsResponse.class);
        if (answer == null) {
            PLogger.error(TAG, "Unable to parse the account details", null, null, PLogger.LogService.THIRD_PARTY_LOG);
            return null;
        }
        PangoAccount account = new PangoAccount();
        PangoAccount.LoginAttemptResponse[] results = PangoAccount.LoginAttemptResponse.values();
        int code = answer.getAnswerCode();
        account.setLoginResponse(code >= 1 && code <= 4 ? results[code - 1] : PangoAccount.LoginAttemptResponse.Other);
        account.setResponseCode(code);

        AccountDetailsResponse.tblAccount row = answer.getAccount();
        if (account.getLoginResponse() == PangoAccount.LoginAttemptResponse.Success && row != null) {
            account.setId(utils.PangoServerStringToInt(row.p_OutIntAccountId));
            account.setAccountType(AccountType.toMyEnum(utils.PangoServerStringToInt(row.p_OutIntAccountType)));
            account.setPhoneNumber(row.p_OutStrPhoneNumber);
            account.setDefaultDriverId(utils.PangoServerStringToInt(row.p_OutIntDefaultDriverId));
            account.setDefaultCarId(utils.PangoServerStringToInt(row.p_OutIntDefaultCarId));
            account.setContactEmail(row.p_OutStrContactEmail);
            account.setAllowedEditCars(utils.PangoServerStringToBoolean(row.p_OutBitAllowedEditCars));
            account.setAllowEmailUpdate(utils.PangoServerStringToBoolean(row.p_OutBitAllowEmailUpdate));
            account.setAllowedEditAccountSimple(utils.PangoServerStringToBoolean(row.p_intAllowedEditAccountSimple));
            account.setAllowedMarketingEmails(utils.PangoServerStringToBoolean(row.p_OutAllowedMarketingEmails));
            PangoAccount.ShtifomatStatus[] washStatuses = PangoAccount.ShtifomatStatus.values();
            int washStatus = utils.PangoServerStringToInt(row.p_OutIntStifomatStatus);
            account.setShtifomatStatus(washStatus >= 1 && washStatus <= washStatuses.length ? washStatuses[washStatus - 1]
                    : PangoAccount.ShtifomatStatus.Not_Allowed_To_Register);
            account.setZaztiAllowedFromServers(utils.PangoServerStringToBoolean(row.p_OutAllowZazti));
            account.setAllowedEditPersonalDetails(utils.PangoServerStringToBoolean(row.p_OutBitAllowedEditPersonalDetails));
            account.setPackageAllow(utils.PangoServerStringToBoolean(row.p_OutBitPackageAllow));
            account.setParkingAndPaymentHistoryAllow(utils.PangoServerStringToBoolean(row.p_OutBitParkingAndPaymentHistoryAllow));
            account.setAllowCreditUpdate(utils.PangoServerStringToBoolean(row.p_OutBitAllowCreditUpdate));
            account.setLastFourDigits(row.p_OutStrLastFourDigits);
        }
        return account;
    }

    /** The older generation's form: the answer of its REST service. */
    public static PangoAccount parseAccountDetails(RestResult result) {
        Utils utils = new Utils();
        return parseAccountDetails(result.getResult(), utils, utils.getGson(), null);
    }
}
