package com.talberel.pangoandroid.responses;

import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class UserGetResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private String udId;
	public ArrayList<tblAnswer> tblAnswer;
	public ArrayList<tblCars> tblCars;
	public ArrayList<tblDrivers> tblDrivers;
	public ArrayList<tblLinks> tblLinks;
	
	public ArrayList<tblAppMenuSections> tblAppMenuSections;
	public ArrayList<tblAppMenuItems> tblAppMenuItems;
	public ArrayList<tblMainScreenMenuItems> tblMainScreenMenuItems;

	public String getAnswerCode() {
		return tblAnswer.get(0).getP_OutIntAnswer();
	}

	public String getEmail() {
		return null;
	}

	public void setAnswer(String id) {
		if (tblAnswer == null) tblAnswer = new ArrayList<tblAnswer>();
		if (tblAnswer.isEmpty()) tblAnswer.add(new tblAnswer());
		tblAnswer.get(0).setP_OutIntAnswer(id);
	}

	public tblAnswer getUserData() {
		return (!tblAnswer.isEmpty()) ? tblAnswer.get(0) : null;
	}

	public ArrayList<tblCars> getUserCars() {
		return (!tblCars.isEmpty()) ? tblCars : null;
	}

	/**
	 * @return the udId
	 */
	public String getUdId() {
		return udId;
	}

	/**
	 * @param udId
	 *            the udId to set
	 */
	public void setUdId(String udId) {
		this.udId = udId;
	}
	
	/**
	 * @return the tblDrivers
	 */
	public ArrayList<tblDrivers> getTblDrivers() {
		return tblDrivers;
	}

	/**
	 * @param tblDrivers
	 *            the tblDrivers to set
	 */
	public void setTblDrivers(ArrayList<tblDrivers> tblDrivers) {
		this.tblDrivers = tblDrivers;
	}

	

	/**
	 * @return the tblCars
	 */
	public ArrayList<tblCars> getTblCars() {
		return tblCars;
	}

	/**
	 * @param tblCars
	 *            the tblCars to set
	 */
	public void setTblCars(ArrayList<tblCars> tblCars) {
		this.tblCars = tblCars;
	}

	public class tblAppMenuItems implements Serializable {
		private static final long serialVersionUID = 1L;

		public String LinkCode;
		public String VisibilityId;
		public String MenuItemMsg;

		public String getMenuItemId() {
			return LinkCode;
		}

		public void setMenuItemId(String MenuItemId) {
			this.LinkCode = MenuItemId;
		}

		public String getVisibilityId() {
			return VisibilityId;
		}

		public void setVisibilityId(String visibilityId) {
			this.VisibilityId = visibilityId;
		}

		public String getMenuItemMsg() {
			return MenuItemMsg;
		}

		public void setMenuItemMsg(String menuItemMsg) {
			this.MenuItemMsg = menuItemMsg;
		}
	}
	
	public class tblMainScreenMenuItems implements Serializable {
		private static final long serialVersionUID = 1L;

		public String MainScreenMenuLinkCode;
		public String MainScreenMenuVisibilityId;
		public String MainScreenMenuItemMsg;

		public String getMenuItemId() {
			return MainScreenMenuLinkCode;
		}

		public void setMenuItemId(String MenuItemId) {
			this.MainScreenMenuLinkCode = MenuItemId;
		}

		public String getVisibilityId() {
			return MainScreenMenuVisibilityId;
		}

		public void setVisibilityId(String visibilityId) {
			this.MainScreenMenuVisibilityId = visibilityId;
		}

		public String getMenuItemMsg() {
			return MainScreenMenuItemMsg;
		}

		public void setMenuItemMsg(String menuItemMsg) {
			this.MainScreenMenuItemMsg = menuItemMsg;
		}
	}
	
	public class tblAppMenuSections implements Serializable {
		private static final long serialVersionUID = 1L;

		public String SectionCode;
		public String VisibilityId;

		public String getMenuSectionId() {
			return SectionCode;
		}

		public void setMenuSectionId(String MenuSectionId) {
			this.SectionCode = MenuSectionId;
		}

		public String getVisibilityId() {
			return VisibilityId;
		}

		public void setVisibilityId(String visibilityId) {
			this.VisibilityId = visibilityId;
		}
	}
	
	public class tblLinks implements Serializable {
		private static final long serialVersionUID = 1L;

		public String LinkID;
		public String LinkURL;

		public String getLinkID() {
			return LinkID;
		}

		public void setLinkID(String MenuItemId) {
			this.LinkID = MenuItemId;
		}

		public String getLinkURL() {
			return LinkURL;
		}

		public void setLinkURL(String MenuItemId) {
			this.LinkURL = MenuItemId;
		}
	}

	public class tblAnswer implements Serializable {

		private static final long serialVersionUID = 1L;

		public String P_OutIntReminderHistoryStatus;
		public String p_OutAllowZazti;
		public String p_OutAllowedMarketingEmails;
		public String p_OutIntAnswer;
		public String p_OutIntDefaultAccountId;
		public String p_OutIntDefaultAccountType;
		public String p_OutIntDefaultCarId;
		public String p_OutIntDefaultDriverId;
		public String p_OutIntStifomatStatus;
		public String p_OutOfferReminderToEndParking;
		public String p_OutStrContactName;
		public String p_OutStrContactName_2;
		public String p_OutStrDefaultCarNumber;
		public String p_OutbitAllowUpdateAccount;
		public String p_OutbitPersonalAccountReminder;
		public String p_OutbitPersonalReminderCar;
		public String p_OutstrContactAdminPhoneNumber;
		public String p_OutstrPhoneNumber;
		public String p_StrWebUserName;
		public String p_appMainScreenMenuVersion;
		public String p_appMenuVersion;
		public String p_decExtraAmountPerCar;
		public String p_intAllowedEditAccountSimple;
		public String p_intAllowedEditCars;
		public String p_intCheckCarAndPhoneAnswer;
		public String p_intExistsTelAvivResident;
		public String p_intIsRegisteredToExtra;
		public String p_intIsRegisteredToParkingVIP;
		public String p_intShowExtraInMenu;
		public String p_intShowGasInMenu;
		public String p_intShowParkingLotsInMenu;
		public String p_intShowShtifomatInMenu;
		public String p_intUpdateStaticParams;
		public String p_outStrContactPhone;
		public String p_outStrContactPhone_2;
		public String p_pangoAppLinksVersion;
		public String p_pangoParamsVersion;
		public String p_strServer_Time;
		public String p_strShowExtraInMenuMessage;
		public String p_strShowGasInMenuMessage;
		public String p_strShowParkingLotsInMenuMessage;
		public String p_strShowShtifomatInMenuMessage;

		/**
		 * @return the p_OutIntAnswer
		 */
		public String getP_OutIntAnswer() {
			return p_OutIntAnswer;
		}

		/**
		 * @param p_OutIntAnswer
		 *            the p_OutIntAnswer to set
		 */
		public void setP_OutIntAnswer(String p_OutIntAnswer) {
			this.p_OutIntAnswer = p_OutIntAnswer;
		}

		/**
		 * @return the p_OutIntDefaultAccountId
		 */
		public String getP_OutIntDefaultAccountId() {
			return p_OutIntDefaultAccountId;
		}

		/**
		 * @param p_OutIntDefaultAccountId
		 *            the p_OutIntDefaultAccountId to set
		 */
		public void setP_OutIntDefaultAccountId(String p_OutIntDefaultAccountId) {
			this.p_OutIntDefaultAccountId = p_OutIntDefaultAccountId;
		}

		/**
		 * @return the p_OutIntDefaultDriverId
		 */
		public String getP_OutIntDefaultDriverId() {
			return p_OutIntDefaultDriverId;
		}

		/**
		 * @param p_OutIntDefaultDriverId
		 *            the p_OutIntDefaultDriverId to set
		 */
		public void setP_OutIntDefaultDriverId(String p_OutIntDefaultDriverId) {
			this.p_OutIntDefaultDriverId = p_OutIntDefaultDriverId;
		}

		/**
		 * @return the p_OutIntDefaultCarId
		 */
		public String getP_OutIntDefaultCarId() {
			return p_OutIntDefaultCarId;
		}

		/**
		 * @param p_OutIntDefaultCarId
		 *            the p_OutIntDefaultCarId to set
		 */
		public void setP_OutIntDefaultCarId(String p_OutIntDefaultCarId) {
			this.p_OutIntDefaultCarId = p_OutIntDefaultCarId;
		}

		/**
		 * @return the p_OutStrDefaultCarNumber
		 */
		public String getP_OutStrDefaultCarNumber() {
			return p_OutStrDefaultCarNumber;
		}

		/**
		 * @param p_OutStrDefaultCarNumber
		 *            the p_OutStrDefaultCarNumber to set
		 */
		public void setP_OutStrDefaultCarNumber(String p_OutStrDefaultCarNumber) {
			this.p_OutStrDefaultCarNumber = p_OutStrDefaultCarNumber;
		}

		/**
		 * @return the p_OutIntDefaultAccountType
		 */
		public String getP_OutIntDefaultAccountType() {
			return p_OutIntDefaultAccountType;
		}

		/**
		 * @param p_OutIntDefaultAccountType
		 *            the p_OutIntDefaultAccountType to set
		 */
		public void setP_OutIntDefaultAccountType(String p_OutIntDefaultAccountType) {
			this.p_OutIntDefaultAccountType = p_OutIntDefaultAccountType;
		}

		/**
		 * @return the p_OutbitPersonalAccountReminder
		 */
		public String getP_OutbitPersonalAccountReminder() {
			return p_OutbitPersonalAccountReminder;
		}

		/**
		 * @param p_OutbitPersonalAccountReminder
		 *            the p_OutbitPersonalAccountReminder to set
		 */
		public void setP_OutbitPersonalAccountReminder(String p_OutbitPersonalAccountReminder) {
			this.p_OutbitPersonalAccountReminder = p_OutbitPersonalAccountReminder;
		}

		/**
		 * @return the p_OutbitPersonalReminderCar
		 */
		public String getP_OutbitPersonalReminderCar() {
			return p_OutbitPersonalReminderCar;
		}

		/**
		 * @param p_OutbitPersonalReminderCar
		 *            the p_OutbitPersonalReminderCar to set
		 */
		public void setP_OutbitPersonalReminderCar(String p_OutbitPersonalReminderCar) {
			this.p_OutbitPersonalReminderCar = p_OutbitPersonalReminderCar;
		}

		/**
		 * @return the p_OutstrContactAdminPhoneNumber
		 */
		public String getP_OutstrContactAdminPhoneNumber() {
			return (p_OutstrContactAdminPhoneNumber != null) ? new Utils().formatPhoneNum(p_OutstrContactAdminPhoneNumber) : null;
		}

		/**
		 * @param p_OutstrContactAdminPhoneNumber
		 *            the p_OutstrContactAdminPhoneNumber to set
		 */
		public void setP_OutstrContactAdminPhoneNumber(String p_OutstrContactAdminPhoneNumber) {
			this.p_OutstrContactAdminPhoneNumber = new Utils().formatPhoneNum(p_OutstrContactAdminPhoneNumber);
		}

		/**
		 * @return the p_OutbitAllowUpdateAccount
		 */
		public String getP_OutbitAllowUpdateAccount() {
			return p_OutbitAllowUpdateAccount;
		}

		/**
		 * @param p_OutbitAllowUpdateAccount
		 *            the p_OutbitAllowUpdateAccount to set
		 */
		public void setP_OutbitAllowUpdateAccount(String p_OutbitAllowUpdateAccount) {
			this.p_OutbitAllowUpdateAccount = p_OutbitAllowUpdateAccount;
		}

		/**
		 * @return the p_StrWebUserName
		 */
		public String getP_StrWebUserName() {
			return p_StrWebUserName;
		}

		/**
		 * @param p_StrWebUserName
		 *            the p_StrWebUserName to set
		 */
		public void setP_StrWebUserName(String p_StrWebUserName) {
			this.p_StrWebUserName = p_StrWebUserName;
		}

		/**
		 * @return the p_OutstrPhoneNumber
		 */
		public String getP_OutstrPhoneNumber() {
			this.p_OutstrPhoneNumber = new Utils().formatPhoneNum(p_OutstrPhoneNumber);
			return p_OutstrPhoneNumber;
		}

		/**
		 * @param p_OutstrPhoneNumber
		 *            the p_OutstrPhoneNumber to set
		 */
		public void setP_OutstrPhoneNumber(String p_OutstrPhoneNumber) {
			this.p_OutstrPhoneNumber = new Utils().formatPhoneNum(p_OutstrPhoneNumber);
		}

		/**
		 * @return the p_OutIntStifomatStatus
		 */
		public String getP_OutIntStifomatStatus() {
			return p_OutIntStifomatStatus;
		}

		/**
		 * @param p_OutIntStifomatStatus
		 *            the p_OutIntStifomatStatus to set
		 */
		public void setP_OutIntStifomatStatus(String p_OutIntStifomatStatus) {
			this.p_OutIntStifomatStatus = p_OutIntStifomatStatus;
		}

		/**
		 * @return the p_outStrContactPhone
		 */
		public String getP_outStrContactPhone() {
			this.p_outStrContactPhone = new Utils().formatPhoneNum(p_outStrContactPhone);
			return p_outStrContactPhone;
		}

		/**
		 * @param p_outStrContactPhone
		 *            the p_outStrContactPhone to set
		 */
		public void setP_outStrContactPhone(String p_outStrContactPhone) {
			this.p_outStrContactPhone = new Utils().formatPhoneNum(p_outStrContactPhone);
		}

		/**
		 * @return the p_OutStrContactName
		 */
		public String getP_OutStrContactName() {
			return p_OutStrContactName;
		}

		/**
		 * @param p_OutStrContactName
		 *            the p_OutStrContactName to set
		 */
		public void setP_OutStrContactName(String p_OutStrContactName) {
			this.p_OutStrContactName = p_OutStrContactName;
		}

		/**
		 * @return the p_outStrContactPhone_2
		 */
		public String getP_outStrContactPhone_2() {
			this.p_outStrContactPhone_2 = new Utils().formatPhoneNum(p_outStrContactPhone_2);
			return p_outStrContactPhone_2;
		}

		/**
		 * @param p_outStrContactPhone_2
		 *            the p_outStrContactPhone_2 to set
		 */
		public void setP_outStrContactPhone_2(String p_outStrContactPhone_2) {
			this.p_outStrContactPhone_2 = new Utils().formatPhoneNum(p_outStrContactPhone_2);
		}

		/**
		 * @return the P_OutStrContactName_2
		 */
		public String getP_OutStrContactName_2() {
			return p_OutStrContactName_2;
		}

		/**
		 * @param p_OutStrContactName_2
		 *            the p_OutStrContactName_2 to set
		 */
		public void setP_OutStrContactName_2(String p_OutStrContactName_2) {
			this.p_OutStrContactName_2 = p_OutStrContactName_2;
		}

		/**
		 * @return the p_OutAllowedMarketingEmails
		 */
		public String getP_OutAllowedMarketingEmails() {
			return p_OutAllowedMarketingEmails;
		}

		/**
		 * @param p_OutAllowedMarketingEmails
		 *            the p_OutAllowedMarketingEmails to set
		 */
		public void setP_OutAllowedMarketingEmails(String p_OutAllowedMarketingEmails) {
			this.p_OutAllowedMarketingEmails = p_OutAllowedMarketingEmails;
		}

		/**
		 * @return the p_OutOfferReminderToEndParking
		 */
		public String getP_OutOfferReminderToEndParking() {
			return p_OutOfferReminderToEndParking;
		}

		/**
		 * @param p_OutOfferReminderToEndParking
		 *            the p_OutOfferReminderToEndParking to set
		 */
		public void setP_OutOfferReminderToEndParking(String p_OutOfferReminderToEndParking) {
			this.p_OutOfferReminderToEndParking = p_OutOfferReminderToEndParking;
		}

		/**
		 * @return the p_intShowExtraInMenu
		 */
		public String getP_intShowExtraInMenu() {
			return p_intShowExtraInMenu;
		}

		/**
		 * @param p_intShowExtraInMenu
		 *            the p_intShowExtraInMenu to set
		 */
		public void setP_intShowExtraInMenu(String p_intShowExtraInMenu) {
			this.p_intShowExtraInMenu = p_intShowExtraInMenu;
		}

		/**
		 * @return the p_strShowExtraInMenuMessage
		 */
		public String getP_strShowExtraInMenuMessage() {
			return p_strShowExtraInMenuMessage;
		}

		/**
		 * @param p_strShowExtraInMenuMessage
		 *            the p_strShowExtraInMenuMessage to set
		 */
		public void setP_strShowExtraInMenuMessage(String p_strShowExtraInMenuMessage) {
			this.p_strShowExtraInMenuMessage = p_strShowExtraInMenuMessage;
		}

		/**
		 * @return the p_strShowShtifomatInMenuMessage
		 */
		public String getP_strShowShtifomatInMenuMessage() {
			return p_strShowShtifomatInMenuMessage;
		}

		/**
		 * @param p_strShowShtifomatInMenuMessage
		 *            the p_strShowShtifomatInMenuMessage to set
		 */
		public void setP_strShowShtifomatInMenuMessage(String p_strShowShtifomatInMenuMessage) {
			this.p_strShowShtifomatInMenuMessage = p_strShowShtifomatInMenuMessage;
		}

		/**
		 * @return the p_strShowParkingLotsInMenuMessage
		 */
		public String getP_strShowParkingLotsInMenuMessage() {
			return p_strShowParkingLotsInMenuMessage;
		}

		/**
		 * @param p_strShowParkingLotsInMenuMessage
		 *            the p_strShowParkingLotsInMenuMessage to set
		 */
		public void setP_strShowParkingLotsInMenuMessage(String p_strShowParkingLotsInMenuMessage) {
			this.p_strShowParkingLotsInMenuMessage = p_strShowParkingLotsInMenuMessage;
		}

		/**
		 * @return the p_strShowGasInMenuMessage
		 */
		public String getP_strShowGasInMenuMessage() {
			return p_strShowGasInMenuMessage;
		}

		/**
		 * @param p_strShowGasInMenuMessage
		 *            the p_strShowGasInMenuMessage to set
		 */
		public void setP_strShowGasInMenuMessage(String p_strShowGasInMenuMessage) {
			this.p_strShowGasInMenuMessage = p_strShowGasInMenuMessage;
		}

		/**
		 * @return the p_OutAllowZazti
		 */
		public String getP_OutAllowZazti() {
			return p_OutAllowZazti;
		}

		/**
		 * @param p_OutAllowZazti
		 *            the p_OutAllowZazti to set
		 */
		public void setP_OutAllowZazti(String p_OutAllowZazti) {
			this.p_OutAllowZazti = p_OutAllowZazti;
		}

		/**
		 * @return the p_strServer_Time
		 */
		public String getP_strServer_Time() {
			return p_strServer_Time;
		}

		/**
		 * @param p_strServer_Time
		 *            the p_strServer_Time to set
		 */
		public void setP_strServer_Time(String p_strServer_Time) {
			this.p_strServer_Time = p_strServer_Time;
		}

		/**
		 * @return the p_intIsRegisteredToParkingVIP
		 */
		public String getP_intIsRegisteredToParkingVIP() {
			return p_intIsRegisteredToParkingVIP;
		}

		/**
		 * @param p_intIsRegisteredToParkingVIP
		 *            the p_intIsRegisteredToParkingVIP to set
		 */
		public void setP_intIsRegisteredToParkingVIP(String p_intIsRegisteredToParkingVIP) {
			this.p_intIsRegisteredToParkingVIP = p_intIsRegisteredToParkingVIP;
		}

		/**
		 * @return the p_intExistsTelAvivResident
		 */
		public String getP_intExistsTelAvivResident() {
			return p_intExistsTelAvivResident;
		}

		/**
		 * @param p_intExistsTelAvivResident
		 *            the p_intExistsTelAvivResident to set
		 */
		public void setP_intExistsTelAvivResident(String p_intExistsTelAvivResident) {
			this.p_intExistsTelAvivResident = p_intExistsTelAvivResident;
		}

		/**
		 * @return the p_appMenuVersion
		 */
		public String getP_appMenuVersion() {
			return p_appMenuVersion;
		}

		/**
		 * @param p_appMenuVersion
		 *            the p_appMenuVersion to set
		 */
		public void setP_appMenuVersion(String p_appMenuVersion) {
			this.p_appMenuVersion = p_appMenuVersion;
		}

		/**
		 * @return the p_pangoAppLinksVersion
		 */
		public String getP_pangoAppLinksVersion() {
			return p_pangoAppLinksVersion;
		}

		/**
		 * @param p_pangoAppLinksVersion
		 *            the p_pangoAppLinksVersion to set
		 */
		public void setP_pangoAppLinksVersion(String p_pangoAppLinksVersion) {
			this.p_pangoAppLinksVersion = p_pangoAppLinksVersion;
		}
		
		/**
		 * @return the p_appMainScreenMenuVersion
		 */
		public String getP_appMainScreenMenuVersion() {
			return p_appMainScreenMenuVersion;
		}

		/**
		 * @param p_appMainScreenMenuVersion
		 *            the p_appMainScreenMenuVersion to set
		 */
		public void setP_appMainScreenMenuVersion(String p_appMainScreenMenuVersion ) {
			this.p_appMainScreenMenuVersion = p_appMainScreenMenuVersion;
		}

		/**
		 * @return the p_pangoParamsVersion
		 */
		public String getP_pangoParamsVersion() {
			return p_pangoParamsVersion;
		}

		/**
		 * @param p_pangoParamsVersion
		 *            the p_pangoParamsVersion to set
		 */
		public void setP_pangoParamsVersion(String p_pangoParamsVersion) {
			this.p_pangoParamsVersion = p_pangoParamsVersion;
		}
	}

	public class tblDrivers implements Serializable {

		private static final long serialVersionUID = 1L;

		public String p_OutAccountType;
		public String p_OutFavoriteCarId;
		public String p_OutIntDriverId;
		public String p_OutStrDriverIDNumber;
		public String p_OutStrFirstName;
		public String p_OutStrLastName;

		public String p_OutStrPhoneNumber;
		public String p_OutStrPhoneNumber2;

		/**
		 * @return the p_OutIntDriverId
		 */
		public String getP_OutIntDriverId() {
			return p_OutIntDriverId;
		}

		/**
		 * @param p_OutIntDriverId
		 *            the p_OutIntDriverId to set
		 */
		public void setP_OutIntDriverId(String p_OutIntDriverId) {
			this.p_OutIntDriverId = p_OutIntDriverId;
		}

		/**
		 * @return the p_OutStrFirstName
		 */
		public String getP_OutStrFirstName() {
			return p_OutStrFirstName;
		}

		/**
		 * @param p_OutStrFirstName
		 *            the p_OutStrFirstName to set
		 */
		public void setP_OutStrFirstName(String p_OutStrFirstName) {
			this.p_OutStrFirstName = p_OutStrFirstName;
		}

		/**
		 * @return the p_OutStrLastName
		 */
		public String getP_OutStrLastName() {
			return p_OutStrLastName;
		}

		/**
		 * @param p_OutStrLastName
		 *            the p_OutStrLastName to set
		 */
		public void setP_OutStrLastName(String p_OutStrLastName) {
			this.p_OutStrLastName = p_OutStrLastName;
		}

		/**
		 * @return the p_OutStrPhoneNumber
		 */
		public String getP_OutStrPhoneNumber() {
			return new Utils().formatPhoneNum(p_OutStrPhoneNumber);
		}

		/**
		 * @param p_OutStrPhoneNumber
		 *            the p_OutStrPhoneNumber to set
		 */
		public void setP_OutStrPhoneNumber(String p_OutStrPhoneNumber) {
			this.p_OutStrPhoneNumber = p_OutStrPhoneNumber;
		}

		/**
		 * @return the p_OutStrPhoneNumber2
		 */
		public String getP_OutStrPhoneNumber2() {
			return new Utils().formatPhoneNum(p_OutStrPhoneNumber2);
		}

		/**
		 * @param p_OutStrPhoneNumber2
		 *            the p_OutStrPhoneNumber2 to set
		 */
		public void setP_OutStrPhoneNumber2(String p_OutStrPhoneNumber2) {
			this.p_OutStrPhoneNumber2 = p_OutStrPhoneNumber2;
		}

		/**
		 * @return the p_OutStrDriverIDNumber
		 */
		public String getP_OutStrDriverIDNumber() {
			return p_OutStrDriverIDNumber;
		}

		/**
		 * @param p_OutStrDriverIDNumber
		 *            the p_OutStrDriverIDNumber to set
		 */
		public void setP_OutStrDriverIDNumber(String p_OutStrDriverIDNumber) {
			this.p_OutStrDriverIDNumber = p_OutStrDriverIDNumber;
		}

		/**
		 * @return the p_OutAccountType
		 */
		public String getP_OutAccountType() {
			return p_OutAccountType;
		}

		/**
		 * @param p_OutAccountType
		 *            the p_OutAccountType to set
		 */
		public void setP_OutAccountType(String p_OutAccountType) {
			this.p_OutAccountType = p_OutAccountType;
		}

		/**
		 * @return the p_OutFavoriteCarId
		 */
		public String getP_OutFavoriteCarId() {
			return p_OutFavoriteCarId;
		}

		/**
		 * @param p_OutFavoriteCarId
		 *            the p_OutFavoriteCarId to set
		 */
		public void setP_OutFavoriteCarId(String p_OutFavoriteCarId) {
			this.p_OutFavoriteCarId = p_OutFavoriteCarId;
		}

	}

	public class tblCars implements Serializable {

		private static final long serialVersionUID = 1L;

		public String p_CarAccountType;
		public String p_OutActiveParkingEndingTime;
		public String p_OutActiveParkingStartingTime;
		public String p_OutBitTerminatingParking;
		public String p_OutIntAccount;
		public String p_OutIntActiveParkingCity;
		public String p_OutIntActiveParkingZone;
		public String p_OutIntActiveTransactionId;
		public String p_OutIntCarId;
		public String p_OutIntCarShtifomatType;
		public String p_OutIntDriverId;
		public String p_OutIntResidentPermitCity;
		public String p_OutMinutesNumberActiveParking;
		public String p_OutStrActiveParkingZoneName;
		public String p_OutStrCarNumber;
		public String p_OutbitDefaultCar;
		public String p_OutbitPersonalReminderCar;

		/**
		 * @return the p_OutIntAccount
		 */
		public String getP_OutIntAccount() {
			return p_OutIntAccount;
		}

		/**
		 * @param p_OutIntAccount
		 *            the p_OutIntAccount to set
		 */
		public void setP_OutIntAccount(String p_OutIntAccount) {
			this.p_OutIntAccount = p_OutIntAccount;
		}

		/**
		 * @return the p_OutIntDriverId
		 */
		public String getP_OutIntDriverId() {
			return p_OutIntDriverId;
		}

		/**
		 * @param p_OutIntDriverId
		 *            the p_OutIntDriverId to set
		 */
		public void setP_OutIntDriverId(String p_OutIntDriverId) {
			this.p_OutIntDriverId = p_OutIntDriverId;
		}

		/**
		 * @return the p_OutIntCarId
		 */
		public String getP_OutIntCarId() {
			return p_OutIntCarId;
		}

		/**
		 * @param p_OutIntCarId
		 *            the p_OutIntCarId to set
		 */
		public void setP_OutIntCarId(String p_OutIntCarId) {
			this.p_OutIntCarId = p_OutIntCarId;
		}

		/**
		 * @return the p_OutStrCarNumber
		 */
		public String getP_OutStrCarNumber() {
			return p_OutStrCarNumber;
		}

		/**
		 * @param p_OutStrCarNumber
		 *            the p_OutStrCarNumber to set
		 */
		public void setP_OutStrCarNumber(String p_OutStrCarNumber) {
			this.p_OutStrCarNumber = p_OutStrCarNumber;
		}

		/**
		 * @return the p_OutIntActiveParkingCity
		 */
		public String getP_OutIntActiveParkingCity() {
			return p_OutIntActiveParkingCity;
		}

		/**
		 * @param p_OutIntActiveParkingCity
		 *            the p_OutIntActiveParkingCity to set
		 */
		public void setP_OutIntActiveParkingCity(String p_OutIntActiveParkingCity) {
			this.p_OutIntActiveParkingCity = p_OutIntActiveParkingCity;
		}

		/**
		 * @return the p_OutIntActiveParkingZone
		 */
		public String getP_OutIntActiveParkingZone() {
			return p_OutIntActiveParkingZone;
		}

		/**
		 * @param p_OutIntActiveParkingZone
		 *            the p_OutIntActiveParkingZone to set
		 */
		public void setP_OutIntActiveParkingZone(String p_OutIntActiveParkingZone) {
			this.p_OutIntActiveParkingZone = p_OutIntActiveParkingZone;
		}

		/**
		 * @return the p_OutStrActiveParkingZoneName
		 */
		public String getP_OutStrActiveParkingZoneName() {
			return p_OutStrActiveParkingZoneName;
		}

		/**
		 * @param p_OutStrActiveParkingZoneName
		 *            the p_OutStrActiveParkingZoneName to set
		 */
		public void setP_OutStrActiveParkingZoneName(String p_OutStrActiveParkingZoneName) {
			this.p_OutStrActiveParkingZoneName = p_OutStrActiveParkingZoneName;
		}

		/**
		 * @return the p_OutMinutesNumberActiveParking
		 */
		public String getP_OutMinutesNumberActiveParking() {
			return p_OutMinutesNumberActiveParking;
		}

		/**
		 * @param p_OutMinutesNumberActiveParking
		 *            the p_OutMinutesNumberActiveParking to set
		 */
		public void setP_OutMinutesNumberActiveParking(String p_OutMinutesNumberActiveParking) {
			this.p_OutMinutesNumberActiveParking = p_OutMinutesNumberActiveParking;
		}

		/**
		 * @return the p_OutbitDefaultCar
		 */
		public String getP_OutbitDefaultCar() {
			return p_OutbitDefaultCar;
		}

		/**
		 * @param p_OutbitDefaultCar
		 *            the p_OutbitDefaultCar to set
		 */
		public void setP_OutbitDefaultCar(String p_OutbitDefaultCar) {
			this.p_OutbitDefaultCar = p_OutbitDefaultCar;
		}

		/**
		 * @return the p_OutbitPersonalReminderCar
		 */
		public String getP_OutbitPersonalReminderCar() {
			return p_OutbitPersonalReminderCar;
		}

		/**
		 * @param p_OutbitPersonalReminderCar
		 *            the p_OutbitPersonalReminderCar to set
		 */
		public void setP_OutbitPersonalReminderCar(String p_OutbitPersonalReminderCar) {
			this.p_OutbitPersonalReminderCar = p_OutbitPersonalReminderCar;
		}

		/**
		 * @return the p_CarAccountType
		 */
		public String getP_CarAccountType() {
			return p_CarAccountType;
		}

		/**
		 * @param p_CarAccountType
		 *            the p_CarAccountType to set
		 */
		public void setP_CarAccountType(String p_CarAccountType) {
			this.p_CarAccountType = p_CarAccountType;
		}

		/**
		 * @return the p_OutBitTerminatingParking
		 */
		public String getP_OutBitTerminatingParking() {
			return p_OutBitTerminatingParking;
		}

		/**
		 * @param p_OutBitTerminatingParking
		 *            the p_OutBitTerminatingParking to set
		 */
		public void setP_OutBitTerminatingParking(String p_OutBitTerminatingParking) {
			this.p_OutBitTerminatingParking = p_OutBitTerminatingParking;
		}

		/**
		 * @return the p_OutActiveParkingEndingTime
		 */
		public String getP_OutActiveParkingEndingTime() {
			return p_OutActiveParkingEndingTime;
		}

		/**
		 * @return the p_OutActiveParkingStartingTime
		 */
		public String getP_OutActiveParkingStartingTime() {
			return p_OutActiveParkingStartingTime;
		}

		/**
		 * @return the p_OutIntResidentPermitCity
		 */
		public String getCityResidentPermint() {
			return p_OutIntResidentPermitCity;
		}

		/**
		 * @param p_OutIntResidentPermitCity
		 *            the p_OutIntResidentPermitCity to set
		 */
		public void setP_OutIntResidentPermitCity(String p_OutIntResidentPermitCity) {
			this.p_OutIntResidentPermitCity = p_OutIntResidentPermitCity;
		}

		/**
		 * @param p_OutActiveParkingStartingTime
		 *            the p_OutActiveParkingStartingTime to set
		 */
		public void setP_OutActiveParkingStartingTime(String p_OutActiveParkingStartingTime) {
			this.p_OutActiveParkingStartingTime = p_OutActiveParkingStartingTime;
		}

		/**
		 * @param p_OutActiveParkingEndingTime
		 *            the p_OutActiveParkingEndingTime to set
		 */
		public void setP_OutActiveParkingEndingTime(String p_OutActiveParkingEndingTime) {
			this.p_OutActiveParkingEndingTime = p_OutActiveParkingEndingTime;
		}

		/**
		 * @return the p_OutIntCarShtifomatType
		 */
		public String getP_OutIntCarShtifomatType() {
			return p_OutIntCarShtifomatType;
		}

		/**
		 * @param p_OutIntCarShtifomatType
		 *            the p_OutIntCarShtifomatType to set
		 */
		public void setP_OutIntCarShtifomatType(String p_OutIntCarShtifomatType) {
			this.p_OutIntCarShtifomatType = p_OutIntCarShtifomatType;
		}

		public boolean hasPersonalReminder() {
			boolean ret = false;
			if (p_OutbitPersonalReminderCar != null && p_OutbitPersonalReminderCar.equals("True")) ret = true;
			return ret;
		}

		public int getCarWashType() {
			int retVal = 0;
			if (p_OutIntCarShtifomatType != null) {
				try {
					retVal = Integer.parseInt(p_OutIntCarShtifomatType);
				} catch (Exception ignore) {
				}
			}
			return retVal;
		}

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

}
