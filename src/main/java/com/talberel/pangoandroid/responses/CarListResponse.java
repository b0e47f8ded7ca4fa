/*
 * Holds a car list reply made of two tables: answer rows with a single code field, and car rows.
 * Each car row carries account, driver, car, active parking, reminder and permit values, all as
 * strings. getAnswerCode reads the code of the first answer row. getUserCars hands back the car
 * list itself rather than a copy, or null when it is absent or empty. Each car row also has two
 * derived readings: hasPersonalReminder turns a text flag into a boolean, and getCarWashType turns
 * numeric text into an int, with 0 as the fallback.
 */
package com.talberel.pangoandroid.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class CarListResponse {

	/**
	 * Answer rows; only the first one is read, by getAnswerCode.
	 */
	public ArrayList<tblAnswer> tblAnswer;

	/**
	 * Car rows, returned as the same list object by getUserCars when non-empty.
	 */
	public ArrayList<tblCars> tblCars;

	/**
	 * One answer row that holds the reply code as text.
	 */
	public class tblAnswer  {

		public String p_OutIntAnswer;

		public String getAnswerCode() {

			return p_OutIntAnswer;
		}

		public void setP_OutIntAnswer(String P_OutIntAnswer) {

			p_OutIntAnswer = P_OutIntAnswer;
		}
	}

	/**
	 * One car of the list. Every value is kept as a string, so numeric and flag fields need
	 * parsing by whoever reads them, as hasPersonalReminder and getCarWashType do.
	 */
	public class tblCars implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public String p_OutIntAccount;

		public String p_OutIntDriverId;

		public String p_OutIntCarId;

		public String p_OutStrCarNumber;

		public String p_OutIntActiveParkingCity;

		public String p_OutIntActiveParkingZone;

		public String p_OutStrActiveParkingZoneName;

		public String p_OutMinutesNumberActiveParking;

		public String p_OutbitDefaultCar;

		/**
		 * Read by hasPersonalReminder, which treats only the exact text "True" as set.
		 */
		public String p_OutbitPersonalReminderCar;
		public String p_CarAccountType;
		
		public String p_OutBitTerminatingParking;

		/**
		 * Start and end times are plain text; nothing here parses them or checks their order.
		 */
		public String p_OutActiveParkingStartingTime;
		
		public String p_OutActiveParkingEndingTime;
		public String p_OutIntResidentPermitCity;		
		
		public String getP_OutIntAccount() {

			return p_OutIntAccount;
		}

		public void setP_OutIntAccount(String p_OutIntAccount) {

			this.p_OutIntAccount = p_OutIntAccount;
		}

		public String getP_OutIntDriverId() {

			return p_OutIntDriverId;
		}

		public void setP_OutIntDriverId(String p_OutIntDriverId) {

			this.p_OutIntDriverId = p_OutIntDriverId;
		}

		public String getP_OutIntCarId() {

			return p_OutIntCarId;
		}

		public void setP_OutIntCarId(String p_OutIntCarId) {

			this.p_OutIntCarId = p_OutIntCarId;
		}

		public String getP_OutStrCarNumber() {

			return p_OutStrCarNumber;
		}

		public void setP_OutStrCarNumber(String p_OutStrCarNumber) {

			this.p_OutStrCarNumber = p_OutStrCarNumber;
		}

		public String getP_OutIntActiveParkingCity() {

			return p_OutIntActiveParkingCity;
		}

		public void setP_OutIntActiveParkingCity(String p_OutIntActiveParkingCity) {

			this.p_OutIntActiveParkingCity = p_OutIntActiveParkingCity;
		}

		public String getP_OutIntActiveParkingZone() {

			return p_OutIntActiveParkingZone;
		}

		public void setP_OutIntActiveParkingZone(String p_OutIntActiveParkingZone) {

			this.p_OutIntActiveParkingZone = p_OutIntActiveParkingZone;
		}

		public String getP_OutStrActiveParkingZoneName() {

			return p_OutStrActiveParkingZoneName;
		}

		public void setP_OutStrActiveParkingZoneName(String p_OutStrActiveParkingZoneName) {

			this.p_OutStrActiveParkingZoneName = p_OutStrActiveParkingZoneName;
		}

		public String getP_OutMinutesNumberActiveParking() {

			return p_OutMinutesNumberActiveParking;
		}

		public void setP_OutMinutesNumberActiveParking(String minutesNumberActiveParking) {

			this.p_OutMinutesNumberActiveParking = minutesNumberActiveParking;
		}

		public String getP_OutbitDefaultCar() {

			return p_OutbitDefaultCar;
		}

		public void setP_OutbitDefaultCar(String p_OutbitDefaultCar) {

			this.p_OutbitDefaultCar = p_OutbitDefaultCar;
		}

		public String getP_OutbitPersonalReminderCar() {

			return p_OutbitPersonalReminderCar;
		}

		public void setP_OutbitPersonalReminderCar(String p_OutbitPersonalReminderCar) {

			this.p_OutbitPersonalReminderCar = p_OutbitPersonalReminderCar;
		}

		public String getP_CarAccountType() {

			return p_CarAccountType;
		}

		public void setP_CarAccountType(String p_CarAccountType) {

			this.p_CarAccountType = p_CarAccountType;
		}

		public String getP_OutBitTerminatingParking() {

			return p_OutBitTerminatingParking;
		}

		public void setP_OutBitTerminatingParking(String p_OutBitTerminatingParking) {

			this.p_OutBitTerminatingParking = p_OutBitTerminatingParking;
		}

		public String getP_OutActiveParkingEndingTime() {

			return p_OutActiveParkingEndingTime;
		}

		public String getP_OutActiveParkingStartingTime() {

			return p_OutActiveParkingStartingTime;
		}

		/**
		 * Returns the same field as getP_OutIntResidentPermitCity further down.
		 */
		public String getCityResidentPermint() {

			return p_OutIntResidentPermitCity;
		}

		public void setP_OutIntResidentPermitCity(String p_OutIntResidentPermitCity) {
			
			this.p_OutIntResidentPermitCity = p_OutIntResidentPermitCity;
		}

		public void setP_OutActiveParkingStartingTime(String p_OutActiveParkingStartingTime) {

			this.p_OutActiveParkingStartingTime = p_OutActiveParkingStartingTime;
		}

		public void setP_OutActiveParkingEndingTime(String p_OutActiveParkingEndingTime) {

			this.p_OutActiveParkingEndingTime = p_OutActiveParkingEndingTime;
		}

		/**
		 * Numeric text that getCarWashType parses into an int.
		 */
		public String p_OutIntCarShtifomatType;
		
		public String getP_OutIntCarShtifomatType() {
			return p_OutIntCarShtifomatType;
		}

		public void setP_OutIntCarShtifomatType(String p_OutIntCarShtifomatType) {
			this.p_OutIntCarShtifomatType = p_OutIntCarShtifomatType;
		}


		/**
		 * Uses a case-sensitive equals. "True" gives true, while "true", "1" or null all give
		 * false.
		 */
		public boolean hasPersonalReminder() {
		
			boolean ret = false;
			if (p_OutbitPersonalReminderCar != null) {
				
				if (p_OutbitPersonalReminderCar.equals("True")) {
					
					ret = true;
				}
			}
			return ret;
		}

		/**
		 * Parses p_OutIntCarShtifomatType as a decimal int; for example, "3" returns 3. Null, or
		 * text that fails to parse such as "" or "2a", leaves the default of 0, so 0 also stands
		 * for no usable value. The catch covers every Exception, so no parse error reaches the
		 * caller.
		 */
		public int getCarWashType() {
			
			int retVal = 0;
			if (p_OutIntCarShtifomatType != null) {
				
				try {
					
					retVal = Integer.parseInt(p_OutIntCarShtifomatType);
				}
				catch (Exception e) {
				}
			}
			return retVal;
		}
		
		public String p_OutIntActiveTransactionId;

		public String getP_OutIntActiveTransactionId() {
			return p_OutIntActiveTransactionId;
		}

		public void setP_OutIntActiveTransactionId(String p_OutIntActiveTransactionId) {
			this.p_OutIntActiveTransactionId = p_OutIntActiveTransactionId;
		}
		public String getP_OutIntResidentPermitCity() {
			return p_OutIntResidentPermitCity;
		}
	}

	public String getAnswerCode() {

		return tblAnswer.get(0).getAnswerCode();
	}

	/**
	 * An empty list is reported as null, so callers only need to test for null, not for size zero.
	 * A non-empty result is the very list held in tblCars, so any change made to it also changes
	 * this response.
	 */
	public ArrayList<tblCars> getUserCars() {

		ArrayList<tblCars> retVal = null;
		if (tblCars != null && !tblCars.isEmpty()) {

			retVal = tblCars;
		}
		return retVal;
	}
}
