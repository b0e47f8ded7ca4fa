/*
 * Builds one PromotionBanner from an XML promotion response by copying the single tblPromotion row
 * into it. Two codes are mapped to enums by private helpers: background colour and target screen.
 * The image name becomes a server URL and the "is new" flag becomes a boolean, both through Utils.
 * The method returns null if the XML step yields nothing.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.entities.PromotionBanner;
import com.talberel.pangoandroid.entities.PromotionScreenId;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.network.responses.PromotionResponse;

public class PromotionParser extends BaseParser {

    public static PromotionBanner ParsePromtion(RestResult restResult) {
        PromotionBanner promAns = new PromotionBanner();

        Object result = parseXMLResponse(restResult, PromotionResponse.class);

        if (result == null) {
            PangoLogger.e("Unable to parse the PromotionResponse.class");
            promAns = null;
        } else {
            PromotionResponse resp = (PromotionResponse) result;
            // Only one promotion row is read from the response.
            PromotionResponse.tblPromotion promotion = resp.getTablePromotion();

            promAns.setAddress(promotion.getP_OutStrAddress());
            // The numeric background code sent as a string becomes a Background enum here; see
            // parseBackground for the mapping.
            promAns.setBackground(parseBackground(promotion.getP_OutStrBackground()));
            promAns.setBigImage(promotion.getP_OutStrBigImage());
            promAns.setCouponId(promotion.getP_OutStrCouponId());
            promAns.setDateTime(promotion.getP_OutDateExpirationDateTime());
            promAns.setDiscountAmount(promotion.getP_OutDecDiscountAmount());
            promAns.setDistance(promotion.getP_OutDecDistance());
            // Only the main image goes through getServerUrl. BigImage and NewImage are stored as
            // received.
            promAns.setImage(new Utils().getServerUrl(promotion.getP_OutStrImage()));
            promAns.setIsNew(new Utils().PangoServerStringToBoolean(promotion.getP_OutIsNew()));
            promAns.setLatitude(promotion.getP_OutStrLatitude());
            promAns.setLongDescription(promotion.getP_OutStrLongDescription());
            promAns.setLongitude(promotion.getP_OutStrLongitude());
            // The screen id string becomes a PromotionScreenId; an unknown id leaves it null.
            promAns.setmId(parsePromtionScreenId(promotion.getP_OutIntScreenId()));
            promAns.setName(promotion.getP_OutStrName());
            promAns.setNewImage(promotion.getP_OutStrNewImage());
            promAns.setOutLink(promotion.getP_OutLink());
            promAns.setPhone(promotion.getP_OutStrPhone());
            promAns.setPromotionCode(promotion.getP_OutStrPromotionCode());
            promAns.setPromotionId(promotion.getP_OutStrPromotionId());
            promAns.setShortDescription(promotion.getP_OutStrShortDescription());
            promAns.setSMSText(promotion.getP_OutStrSMSText());
        }


        return promAns;
    }

    /**
     * Converts the string with Utils.PangoServerStringToInt and switches on the result. 0 gives
     * Gray, 1 gives Orange, 2 gives Blue and 3 gives BigImage. Any other number returns null,
     * because there is no default branch.
     */
    private static PromotionBanner.Background parseBackground(
            String backGround) {
        PromotionBanner.Background background = null;

        switch (new Utils().PangoServerStringToInt(backGround))
        {
            case 0:
                background = PromotionBanner.Background.Gray;
                break;
            case 1:
                background = PromotionBanner.Background.Orange;
                break;
            case 2:
                background = PromotionBanner.Background.Blue;
                break;
            case 3:
                background = PromotionBanner.Background.BigImage;
                break;
        }

        return background;
    }


    /**
     * Only ids 1, 2, 6, 7, 8 and 11 map to a screen. The numbering has gaps, so a value such as 3
     * or 9 falls through the switch and returns null.
     */
    private static PromotionScreenId parsePromtionScreenId(String screenId) {
        PromotionScreenId id = null;

        int intScreenID = new Utils().PangoServerStringToInt(screenId);
        switch(intScreenID)
        {

            case 1:
                id = PromotionScreenId.PARKING_OP_NOT_ACTIVE;
                break;
            case 2:
                id = PromotionScreenId.PARKING_OP_ACTIVE;
                break;
            case 6:
                id = PromotionScreenId.PARKING_LOTS;
                break;
            case 7:
                id = PromotionScreenId.PARKING_LOT_DETAILS;
                break;
            case 8:
                id = PromotionScreenId.CAR_WASH;
                break;
            case 11:
                id = PromotionScreenId.GAS_STATION;
                break;
        }

        return id;

    }


}
