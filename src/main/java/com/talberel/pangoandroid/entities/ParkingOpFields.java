/*
 * Gson target for a parking operation's answer: the answer code plus the active parking's ids,
 * car, city, zone, times, amounts and flags. Most numbers arrive as strings and are parsed on
 * every getter call, so a missing or non-numeric value throws NumberFormatException there rather
 * than when the answer is read. Times become Date objects through
 * Utils.PangoServerStringToDateTime on each call. The auto-continue flag feeds two derived views:
 * an AutoExtendParkingStatus ordinal and a tooltip text from StringsProvider.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.enums.AutoExtendParkingStatus;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.Date;

public class ParkingOpFields
{
	@SerializedName("p_OutIntAnswer")
	private ParkingOpAnswer mAnswer;
	@SerializedName("p_OutIntActiveTransactionId")
	private String mActiveTransactionId;
	@SerializedName("p_OutStrActiveCar")
	private String mActiveCar;
	@SerializedName("p_OutIntActiveDriverId")
	private String mActiveDriverId;
	@SerializedName("p_OutIntActiveCarId")
	private String mActiveCarId;
	@SerializedName("p_OutIntActiveParkingCity")
	private String mActiveParkingCity;
	@SerializedName("p_OutIntActiveParkingZone")
	private String mActiveParkingZone;
	@SerializedName("p_OutActiveParkingStartingTime")
	private String mActiveParkingStartingTime;
	@SerializedName("p_OutActiveParkingEndingTime")
	private String mActiveParkingEndingTime;
	@SerializedName("p_OutDateOrderActiveParking")
	private String mOrderActiveParking;
	@SerializedName("p_OutTaarifActiveParking")
	private String mTaarifActiveParking;
	@SerializedName("p_OutAmountActiveParking")
	private String mAmountActiveParking;
	/**
	 * Boolean flags stay null when their key is absent, unlike getResidentTariff, which never
	 * returns null.
	 */
	@SerializedName("p_OutBitTerminatingParking")
	private Boolean mTerminatingParking;
	@SerializedName("p_OutIntAccountId")
	private String mAccountId;
	@SerializedName("p_OutMinutesNumberActiveParking")
	private String mMinutesNumberActiveParking;
	@SerializedName("p_OutstrPhoneNumber")
	private String mPhoneNumber;
	/**
	 * Gson matches key names exactly, and this key starts with a capital P, unlike the others.
	 */
	@SerializedName("P_PaidResidentTariff")
	private String mResidentTariff;
	@SerializedName("p_OutIntZaztiRecordID")
	private String mZaztiRecordId;
	@SerializedName("p_OutIsZaztiOn")
	private Boolean mIsZaztiOn;
	@SerializedName("p_OutBitIsAutoContinueParking")
	private Boolean mAutoContinueParkingStatus;

	/** Whether the parking goes on by itself when its time ends. */
	public Boolean getAutoContinueParkingStatus()
	{
		return mAutoContinueParkingStatus;
	}
	
	/** The auto-continue state as AutoExtendParkingStatus's place: none, not continued or continued. */
	public int getAutoContinueParkingResultStatusId()
	{
		// Returns an ordinal, so reordering the AutoExtendParkingStatus constants changes the
		// number callers receive; null picks NO_ACTIVE_PARKING, true picks AUTO_CONTINUE_PARKING
		// and false picks NOT_AUTO_CONTINUE_PARKING.
		return (mAutoContinueParkingStatus == null ? AutoExtendParkingStatus.NO_ACTIVE_PARKING
				: mAutoContinueParkingStatus ? AutoExtendParkingStatus.AUTO_CONTINUE_PARKING
				: AutoExtendParkingStatus.NOT_AUTO_CONTINUE_PARKING).ordinal();
	}

	/** The words the parking-started screen shows for a parking that goes on by itself; null for one that does not. */
	public String getAutoContinueParkingStatusText()
	{
		// Boolean.TRUE.equals avoids unboxing a null flag; the text is fetched from
		// StringsProvider under AutoParkingContinue_Tooltip on every call.
		return Boolean.TRUE.equals(mAutoContinueParkingStatus) ? StringsProvider.getInstance().getServerString("AutoParkingContinue_Tooltip") : null;
	}

	public ParkingOpAnswer getAnswer()
	{
		return mAnswer;
	}

	public int getActiveTransactionId()
	{
		// Parsed on each call: "123" gives 123, while null or text such as "12a" throws
		// NumberFormatException.
		return Integer.parseInt(mActiveTransactionId);
	}

	public String getmActiveCar()
	{
		return mActiveCar;
	}

	public int getActiveDriverId()
	{
		// Driver, car, city and zone ids follow the same parsing rule as getActiveTransactionId.
		return Integer.parseInt(mActiveDriverId);
	}

	public int getActiveCarId()
	{
		return Integer.parseInt(mActiveCarId);
	}

	public int getActiveParkingCity()
	{
		return Integer.parseInt(mActiveParkingCity);
	}

	public int getActiveParkingZone()
	{
		return Integer.parseInt(mActiveParkingZone);
	}

	public Date getActiveParkingStartingTime()
	{
		// Builds a new Utils and a new Date on each call; the server's time format is handled
		// inside Utils.
		return new Utils().PangoServerStringToDateTime(mActiveParkingStartingTime);
	}

	public Date getActiveParkingEndingTime()
	{
		return new Utils().PangoServerStringToDateTime(mActiveParkingEndingTime);
	}

	/**
	 * The order date, Taarif and amount stay raw strings with no parsing.
	 */
	public String getOrderActiveParking()
	{
		return mOrderActiveParking;
	}

	public String getTaarifActiveParking()
	{
		return mTaarifActiveParking;
	}

	public String getAmountActiveParking()
	{
		return mAmountActiveParking;
	}

	public Boolean getTerminatingParking()
	{
		return mTerminatingParking;
	}

	public String getAccountId()
	{
		return mAccountId;
	}

	/**
	 * The only setter, so the account id is the only field that can change after Gson fills the
	 * object.
	 */
	public void setAccountId(String mAccountId)
	{
		this.mAccountId = mAccountId;
	}

	public int getMinutesNumberActiveParking()
	{
		// Parsed the same way, so "45" gives 45 and an absent value throws.
		return Integer.parseInt(mMinutesNumberActiveParking);
	}

	public String getPhoneNumber()
	{
		return mPhoneNumber;
	}

	public Boolean getResidentTariff()
	{
		// Boolean.parseBoolean is true only for "true" in any case; "1", "yes" and null all give
		// false, so this never returns null.
		return Boolean.parseBoolean(mResidentTariff);
	}
	
	public String getZaztiRecordId()
	{
		return mZaztiRecordId;
	}
	
	public Boolean getIsZaztiOn()
	{
		return mIsZaztiOn;
	}
}
