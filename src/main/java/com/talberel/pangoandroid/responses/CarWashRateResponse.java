/*
 * Reports success only when the first ipango row's wash_rate equals "OK", ignoring case. A missing
 * list, an empty list or a null value all give false.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class CarWashRateResponse {
	
	public ArrayList<ipango> ipango;
	
	public class ipango {

		public String wash_rate;
	}
	
	public boolean getAnswer() {
		
		boolean retVal = false;
		if ((ipango != null) && (!ipango.isEmpty()) && (ipango.get(0).wash_rate != null) &&  
				(ipango.get(0).wash_rate.equalsIgnoreCase("OK"))) {
			
			retVal = true;
		}
		return retVal;
	}
}
