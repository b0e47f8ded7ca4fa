package com.talberel.pangoandroid.network.responses;

import java.util.ArrayList;

/**
 * The XML answer to the account details request: the answer code (how the login went) and the
 * account's row.
 */
public class AccountDetailsResponse extends XmlAnswerResponse {

    public class tblAccount {
        public String p_OutIntAccountId;
        public String p_OutIntAccountType;
        public String p_OutStrPhoneNumber;
        public String p_OutIntDefaultDriverId;
        public String p_OutIntDefaultCarId;
        public String p_OutStrContactEmail;
        public String p_OutBitAllowedEditCars;
        public String p_OutBitAllowEmailUpdate;
        public String p_intAllowedEditAccountSimple;
        public String p_OutAllowedMarketingEmails;
        public String p_OutIntStifomatStatus;
        public String p_OutAllowZazti;
        public String p_OutBitAllowedEditPersonalDetails;
        public String p_OutBitPackageAllow;
        public String p_OutBitParkingAndPaymentHistoryAllow;
        public String p_OutBitAllowCreditUpdate;
        public String p_OutStrLastFourDigits;
    }

    public ArrayList<tblAccount> tblAccount;

    /** The account's row, null when the answer has none. */
    public tblAccount getAccount() {
        return tblAccount == null || tblAccount.isEmpty() ? null : tblAccount.get(0);
    }
}
