package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.XmlAnswerResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;

/**
 * The payment card's second stage: once the card page is done, asks the server whether it took a
 * card for the account (answer code 1, the details naming the card).
 */
@Singleton
public class SendCreditCardStageTwoController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final Utils utils;

    @Inject
    public SendCreditCardStageTwoController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager,
                                            Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.utils = utils;
    }

    public Single<XmlAnswerResponse> sendCreditCardStageTwo(String user, String pass, int lang, String accountId,
                                                            String phoneNumber, String carNumber) {
        return mPApi.sendCreditCardStageTwo(SendCreditCardStageOneController.cardParams(mNetworkUtils, sharedPrefManager,
                        user, pass, lang, accountId, phoneNumber, carNumber))
                .map(body -> (XmlAnswerResponse) utils.parseXMLResponse(body, XmlAnswerResponse.class));
    }
}
