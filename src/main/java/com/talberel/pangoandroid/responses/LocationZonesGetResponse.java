/*
 * Holds parking zone rows, each naming a city, a zone and a parking name as text, and returns them
 * from getZones.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class LocationZonesGetResponse {

	public ArrayList<tblAnswer> tblAnswer;

	public ArrayList<tblAnswer> getZones() {

		ArrayList<tblAnswer> retVal = null;

		// An empty list gives null; otherwise the held list itself is returned, not a copy.
		if (!tblAnswer.isEmpty()) {

			retVal = tblAnswer;
		}
		return retVal;
	}

	public class tblAnswer {

		
		public String p_OutIntParkingCity;
		public String p_OutIntParkingZone;
		public String p_OutStrParkingName;

		public String getP_OutIntParkingCity() {
			return p_OutIntParkingCity;
		}

		public void setP_OutIntParkingCity(String p_OutIntParkingCity) {
			this.p_OutIntParkingCity = p_OutIntParkingCity;
		}

		public String getP_OutIntParkingZone() {
			return p_OutIntParkingZone;
		}

		/**
		 * Writes p_OutIntParkingZone, the same field that getP_OutIntParkingZone reads, despite
		 * the shorter setter name.
		 */
		public void setP_OutIntParkingZon(String p_OutIntParkingZone) {
			this.p_OutIntParkingZone = p_OutIntParkingZone;
		}

		public String getP_OutStrParkingName() {
			return p_OutStrParkingName;
		}

		public void setP_OutStrParkingName(String p_OutStrParkingName) {
			this.p_OutStrParkingName = p_OutStrParkingName;
		}

	}
}
