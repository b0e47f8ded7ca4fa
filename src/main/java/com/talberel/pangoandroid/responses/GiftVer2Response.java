/*
 * Follows the same lookup as GiftResponse, but with richer gift rows and an extra discount list.
 * getGifts requires a non-empty gifts list, and its first entry returns the enclosing object's
 * gift list, because the gifts class declares no fields. Null comes back when either list is null
 * or empty. The discount list has no getter.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class GiftVer2Response {

  public ArrayList<gift> gift;
  public ArrayList<gifts> gifts;
  public ArrayList<discount> discount;

  public ArrayList<gift> getGifts() {

    ArrayList<gift> retVal = null;
    if ((gifts != null) && (!gifts.isEmpty())) {

      retVal = gifts.get(0).getGifts();
    }
    return retVal;
  }

  public class gifts {

    public ArrayList<gift> getGifts() {

      ArrayList<gift> retVal = null;
      if ((gift != null) && (!gift.isEmpty())) {

        retVal = gift;
      }
      return retVal;
    }
  }

  public class gift {

    public String id;
    public String type;
    public String description;
    public String sms_text;
    public String discount;
    
      
    public String branchName;
    public String businessDistance;
    public String isKosher;
    public String businessImageUrl;
    public String businessLocation;
    public String businessName;
    public String countOfDealsToday;
    public String bigBusinessImageUrl;
  }
  
  public class discount {

    public String type;
    public String amount;
   }
}
