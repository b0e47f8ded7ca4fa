package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of a car list reply whose tblCars array becomes a list of CarResponse rows. Each row
 * holds the details of one car, such as its number, formatted number, type, driver, account, and
 * any active parking city, zone, transaction and start and end times. All values are stored as raw
 * Strings, so callers must parse those whose names suggest numbers or bits. Rows are Serializable,
 * so a CarResponse can be passed or stored whole.
 */
public class CarListResponse extends Results
{
	public static class CarResponse implements Serializable
	{
		/**
		 * Fixed so serialized rows stay readable across builds as long as the fields stay
		 * compatible.
		 */
		private static final long serialVersionUID = 1L;
		public String p_CarAccountType;
		public String p_CarType;
		/**
		 * Time values are kept exactly as the reply gives them; no format is checked or parsed
		 * here.
		 */
		public String p_OutActiveParkingEndingTime;
		public String p_OutActiveParkingStartingTime;
		/**
		 * The explicit null matches the default for any unset field, so it changes nothing.
		 */
		public String p_OutBitIsAutoContinueParking= null;
		public String p_OutBitTerminatingParking;
		/**
		 * Although the name says Int, the value is a String, so an empty or non-numeric value is
		 * stored without error.
		 */
		public String p_OutIntAccount;
		public String p_OutIntActiveParkingCity;
		public String p_OutIntActiveParkingZone;
		public String p_OutIntActiveTransactionId;
		public String p_OutIntCarId;
		public String p_OutIntCarShtifomatType;
		public String p_OutIntDriverId;
		public String p_OutIntResidentPermitCity;
		/**
		 * Edit permission arrives as text; deciding what counts as allowed is left to the caller.
		 */
		public String p_OutIsAllowedEditing;
		public String p_OutMinutesNumberActiveParking;
		public String p_OutStrActiveParkingZoneName;
		public String p_OutStrBusinessNickname;
		/**
		 * Two car number forms are kept: the plain one and a display-formatted one, both set only
		 * from the reply or the setters.
		 */
		public String p_OutStrCarNumber;
		public String p_OutStrCarNumberFormatted;
		public String p_OutStrResidentTxt;
		/**
		 * These two flags are Strings too, so their encoding is whatever the server sends.
		 */
		public String p_OutbitDefaultCar;
		public String p_OutbitPersonalReminderCar;

		/**
		 * Getters return the stored Strings directly, with no parsing, trimming or null checks.
		 */
		public String getP_CarAccountType() {
			return p_CarAccountType;
		}

		public String getP_CarType() {
			return p_CarType;
		}

		public String getP_OutActiveParkingEndingTime() {
			return p_OutActiveParkingEndingTime;
		}

		public String getP_OutActiveParkingStartingTime() {
			return p_OutActiveParkingStartingTime;
		}

		public String getP_OutBitIsAutoContinueParking() {
			return p_OutBitIsAutoContinueParking;
		}

		public String getP_OutBitTerminatingParking() {
			return p_OutBitTerminatingParking;
		}

		public String getP_OutIntAccount() {
			return p_OutIntAccount;
		}

		public String getP_OutIntActiveParkingCity() {
			return p_OutIntActiveParkingCity;
		}

		public String getP_OutIntActiveParkingZone() {
			return p_OutIntActiveParkingZone;
		}

		public String getP_OutIntActiveTransactionId() {
			return p_OutIntActiveTransactionId;
		}

		public String getP_OutIntCarId() {
			return p_OutIntCarId;
		}

		public String getP_OutIntCarShtifomatType() {
			return p_OutIntCarShtifomatType;
		}

		public String getP_OutIntDriverId() {
			return p_OutIntDriverId;
		}

		public String getP_OutIntResidentPermitCity() {
			return p_OutIntResidentPermitCity;
		}

		public String getP_OutIsAllowedEditing() {
			return p_OutIsAllowedEditing;
		}

		public String getP_OutMinutesNumberActiveParking() {
			return p_OutMinutesNumberActiveParking;
		}

		public String getP_OutStrActiveParkingZoneName() {
			return p_OutStrActiveParkingZoneName;
		}

		public String getP_OutStrCarNumber() {
			return p_OutStrCarNumber;
		}

		public String getP_OutStrCarNumberFormatted() {
			return p_OutStrCarNumberFormatted;
		}

		public String getP_OutbitDefaultCar() {
			return p_OutbitDefaultCar;
		}

		public String getP_OutbitPersonalReminderCar() {
			return p_OutbitPersonalReminderCar;
		}

		/**
		 * Setters overwrite the fields directly; since the fields are also public, both paths
		 * change the same state.
		 */
		public void setP_CarAccountType(String p_CarAccountType) {
			this.p_CarAccountType = p_CarAccountType;
		}

		public void setP_CarType(String p_CarType) {
			this.p_CarType = p_CarType;
		}

		public void setP_OutActiveParkingEndingTime(String p_OutActiveParkingEndingTime) {
			this.p_OutActiveParkingEndingTime = p_OutActiveParkingEndingTime;
		}

		public void setP_OutActiveParkingStartingTime(String p_OutActiveParkingStartingTime) {
			this.p_OutActiveParkingStartingTime = p_OutActiveParkingStartingTime;
		}

		public void setP_OutBitIsAutoContinueParking(String p_OutBitIsAutoContinueParking) {
			this.p_OutBitIsAutoContinueParking = p_OutBitIsAutoContinueParking;
		}

		public void setP_OutBitTerminatingParking(String p_OutBitTerminatingParking) {
			this.p_OutBitTerminatingParking = p_OutBitTerminatingParking;
		}

		public void setP_OutIntAccount(String p_OutIntAccount) {
			this.p_OutIntAccount = p_OutIntAccount;
		}

		public void setP_OutIntActiveParkingCity(String p_OutIntActiveParkingCity) {
			this.p_OutIntActiveParkingCity = p_OutIntActiveParkingCity;
		}

		public void setP_OutIntActiveParkingZone(String p_OutIntActiveParkingZone) {
			this.p_OutIntActiveParkingZone = p_OutIntActiveParkingZone;
		}

		public void setP_OutIntActiveTransactionId(String p_OutIntActiveTransactionId) {
			this.p_OutIntActiveTransactionId = p_OutIntActiveTransactionId;
		}

		public void setP_OutIntCarId(String p_OutIntCarId) {
			this.p_OutIntCarId = p_OutIntCarId;
		}

		public void setP_OutIntCarShtifomatType(String p_OutIntCarShtifomatType) {
			this.p_OutIntCarShtifomatType = p_OutIntCarShtifomatType;
		}

		public void setP_OutIntDriverId(String p_OutIntDriverId) {
			this.p_OutIntDriverId = p_OutIntDriverId;
		}

		public void setP_OutIntResidentPermitCity(String p_OutIntResidentPermitCity) {
			this.p_OutIntResidentPermitCity = p_OutIntResidentPermitCity;
		}

		public void setP_OutIsAllowedEditing(String p_OutIsAllowedEditing) {
			this.p_OutIsAllowedEditing = p_OutIsAllowedEditing;
		}

		public void setP_OutMinutesNumberActiveParking(String p_OutMinutesNumberActiveParking) {
			this.p_OutMinutesNumberActiveParking = p_OutMinutesNumberActiveParking;
		}

		public void setP_OutStrActiveParkingZoneName(String p_OutStrActiveParkingZoneName) {
			this.p_OutStrActiveParkingZoneName = p_OutStrActiveParkingZoneName;
		}

		public void setP_OutStrCarNumber(String p_OutStrCarNumber) {
			this.p_OutStrCarNumber = p_OutStrCarNumber;
		}

		public void setP_OutStrCarNumberFormatted(String p_OutStrCarNumberFormatted) {
			this.p_OutStrCarNumberFormatted = p_OutStrCarNumberFormatted;
		}

		public void setP_OutbitDefaultCar(String p_OutbitDefaultCar) {
			this.p_OutbitDefaultCar = p_OutbitDefaultCar;
		}

		public void setP_OutbitPersonalReminderCar(String p_OutbitPersonalReminderCar) {
			this.p_OutbitPersonalReminderCar = p_OutbitPersonalReminderCar;
		}
	}




	/**
	 * There is no default value, so a reply without tblCars leaves mCars null, and getCars then
	 * returns null rather than an empty list.
	 */
	@SerializedName("tblCars")
	public ArrayList<CarResponse> mCars;
	public ArrayList<CarResponse> getCars()
	{
		return this.mCars;
	}

	/**
	 * The given list is stored as is, so later changes to it by the caller show up through
	 * getCars.
	 */
	public void setCars(ArrayList<CarResponse> cars)
	{
		this.mCars= cars;
	}
}
