/*
 * Holds a station-list reply made of an answer table, whose first row carries a numeric result
 * code, and a table of stations with lot details, coordinates, images and availability.
 * getAnswerCode turns that first code into an int and returns -1 when no answer row exists.
 * Station rows keep raw String fields and convert a few of them on read, so those getters throw if
 * the stored text is null or not numeric.
 */
package com.talberel.pangoandroid.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class ParkingStationListResponse {

	private static final long serialVersionUID = 2482771585995690998L;


	public ArrayList<tblAnswer> tblAnswer;

	public ArrayList<tblStations> tblStations;



	/**
	 * @return the tblAnswer
	 */
	public ArrayList<tblAnswer> getTblAnswer() {
		return tblAnswer;
	}

	/**
	 * @param tblAnswer the tblAnswer to set
	 */
	public void setTblAnswer(ArrayList<tblAnswer> tblAnswer) {
		this.tblAnswer = tblAnswer;
	}

	// Gets the answer code
	public int getAnswerCode()
	{
		// Parses the first row's code, so "0" returns 0. An absent or empty table gives -1, but a
		// row whose code is null or non-numeric makes Integer.parseInt throw
		// NumberFormatException.
		return (tblAnswer != null && !tblAnswer.isEmpty()) ? Integer.parseInt(tblAnswer.get(0).getAnswerCode()) : -1;
	}


	/**
	 * @return the tblStations
	 */
	public ArrayList<tblStations> getTblStations() {
		return tblStations;
	}


	public class tblAnswer
	{
		public String p_OutIntAnswer;

		public String getAnswerCode()
		{
			return p_OutIntAnswer;
		}

		public void setP_OutIntAnswer(String p_OutIntAnswer) {
			this.p_OutIntAnswer = p_OutIntAnswer;
		}



	}

	/**
	 * Serializable station row. As a non-static inner class, each instance also refers to its
	 * enclosing response.
	 */
	public class tblStations implements Serializable
	{

		private static final long serialVersionUID = 2482771585995690888L;

		public String p_OutIntLotID;
		public String p_OutStrLotName;
		public String p_OutStrLotPhoneNumber;
		public String LprImage;
		public String LogoImage;
		public String p_OutStrLotAddress;
		public String p_OutIsLpr;
		public String p_OutIsLotFull;
		public String p_OutIntSpecialsId;
		public String p_OutDecPercentDiscount;
		public String p_OutStrDetails;
		public String p_OutStrShortName;
		public String p_OutStrLongName;
		public String p_OutStrLotHoursTariffs;
		public String p_OutDecLotLongitude;
		public String p_OutDecLotLatitude;
		public String p_OutLotAvailableSpots;
		public String p_OutIsBarCodePL;
		public String ShortCodeImage;
		public String LongNameImage;
		public String ShortNameImage;
		
		//Availability
		public String p_OutParkingLotWorkingParkStatusName;
		/**
		 * Read through getAvailabilityImage, alongside the status name that getAvailabilityText
		 * returns.
		 */
		public String p_OutParkingLotWorkingParkStatusIconUrl;

		/**
		 * @return the p_OutIntLotID
		 */
		public String getP_OutIntLotID() {
			return p_OutIntLotID;
		}

		/**
		 * @return the p_OutStrDetails
		 */
		public String getP_OutStrDetails() {
			return p_OutStrDetails;
		}

		/**
		 * @return the LprImage
		 */
		public String getP_OutStrLprLogoAndroid() {
			return LprImage;
		}

		/**
		 * @return the p_OutStrLotName
		 */
		public String getP_OutStrLotName() {
			return p_OutStrLotName;
		}

		/**
		 * @return the p_OutStrLotPhoneNumber
		 */
		public String getP_OutStrLotPhoneNumber() {
			return p_OutStrLotPhoneNumber;
		}

		/**
		 * @return the LogoImage
		 */
		public String getP_OutStrSmartLogoAndroid() {
			return LogoImage;
		}

		/**
		 * @return the p_OutStrLotAddress
		 */
		public String getP_OutStrLotAddress() {
			return p_OutStrLotAddress;
		}

		/**
		 * @return the p_OutIsLpr
		 */
		public boolean getP_OutIsLpr() {
			// Boolean.valueOf(String) is true only for "true" in any letter case. "1", null or any
			// other text give false, unlike the rule in getP_OutIsLotFull.
			return Boolean.valueOf(p_OutIsLpr);
		}

		public boolean getP_OutIsLotFull() {
			// Treats only the exact text "1" as full, so "0" or "true" give false. A null field
			// throws NullPointerException.
			return p_OutIsLotFull.equals("1") ? true : false;
		}


		/**
		 * @return the p_OutIntSpecialsId
		 */
		public int getSpecialId() {
			// Integer.parseInt needs a plain integer string: "12" gives 12, while null, an empty
			// string or "12.5" throw NumberFormatException.
			return Integer.parseInt(p_OutIntSpecialsId);
		}



		/**
		 * @return the p_OutDecPercentDiscount
		 */
		public int getDiscountPercentage() {
			// Parses as a double and then casts, which drops the fraction toward zero: "12.75"
			// gives 12 and "-3.9" gives -3. A null field throws NullPointerException, and
			// non-numeric text throws NumberFormatException.
			return (int) Double.parseDouble(p_OutDecPercentDiscount);
		}

		/**
		 * @return the p_OutStrShortName
		 */
		public String getP_OutStrShortName() {
			return p_OutStrShortName;
		}

		/**
		 * @return the p_OutStrLongName
		 */
		public String getP_OutStrLongName() {
			return p_OutStrLongName;
		}

		/**
		 * @return the p_OutStrLotHoursTariffs
		 */
		public String getP_OutStrLotHoursTariffs() {
			return p_OutStrLotHoursTariffs;
		}

		/**
		 * @return the p_OutDecLotLongitude
		 */
		public String getP_OutDecLotLongitude() {
			return p_OutDecLotLongitude;
		}

		/**
		 * @return the p_OutDecLotLatitude
		 */
		public String getP_OutDecLotLatitude() {
			return p_OutDecLotLatitude;
		}



		/**
		 * @return the p_OutLotAvailableSpots
		 */
		public int getP_OutLotAvailableSpots() {
			// Same parsing rule as getSpecialId: the field must hold integer text such as "5".
			return Integer.parseInt(p_OutLotAvailableSpots);
		}



		/**
		 * @return the p_OutIsBarCodePL
		 */
		public String getP_OutIsBarCodePL() {
			return p_OutIsBarCodePL;
		}

		/**
		 * @return the ShortCodeImage
		 */
		public String getP_OutStrShortCodeImage() {
			return ShortCodeImage;
		}

		/**
		 * @return the longNameImage
		 */
		public String getLongNameImage() {
			return LongNameImage;
		}

		/**
		 * @return the shortNameImage
		 */
		public String getShortNameImage() {
			return ShortNameImage;
		}

		/**
		 * @return the p_OutParkingLotWorkingParkStatusName
		 */
		public String getAvailabilityText() {
			return p_OutParkingLotWorkingParkStatusName;
		}

		/**
		 * @return the p_OutParkingLotWorkingParkStatusIconUrl
		 */
		public String getAvailabilityImage() {
			return p_OutParkingLotWorkingParkStatusIconUrl;
		}

	}

}
