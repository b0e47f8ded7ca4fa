/*
 * getGifts needs a non-empty gifts list. Its first entry then returns the enclosing object's gift
 * list, because the gifts class declares no field of its own. Null comes back when either list is
 * null or empty.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class GiftResponse {

	public ArrayList<gift> gift;

	public ArrayList<gifts> gifts;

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

		public String gift_id;
		public String gift_link;
		public String gift_name;
	}
}
