/*
 * Request payload for the editable cars and drivers call that adds nothing of its own.
 */
package com.talberel.pangoandroid.network.requests;

public class GetEditableCarsAndDriversRequestPayload extends BasePayload
{
    public GetEditableCarsAndDriversRequestPayload(int shopNumber, int accountId, String userName, String password,
                                                   String phoneNumber, String carNumber, int pageNumber, int pageSize,
                                                   String udid, String lorvivelId, String lorvivelToken, String language,
                                                   String appVersion, String platform, String signature)
    {
        // Every value, including paging, language, platform and signature, goes unchanged to
        // BasePayload in the same order.
        super(shopNumber, accountId, userName, password, phoneNumber, carNumber, pageNumber, pageSize, udid, lorvivelId,
                lorvivelToken, language, appVersion, platform, signature);
    }
}
