package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ParkingOpResponse {
	@SerializedName("tblPromotion")
	private ArrayList<Promotion> mPromotion;
	

	@SerializedName("tblAnswer")
	private ParkingOpFields TblAnswer1;
	@SerializedName("tblAnswer2")
	private ParkingOpFields TblAnswer2;
	
	private boolean isExtended;
	

	public ParkingOpResponse()
	{		
		if (mPromotion == null)
		{
			mPromotion = new ArrayList<Promotion>();
			TblAnswer1 = new ParkingOpFields();
			TblAnswer2 = new ParkingOpFields();
			isExtended = false;
		}
	}
	
	
	/**
	 * Gets the promotion.
	 * 
	 * @return the promotion
	 */
	public ArrayList<Promotion> getPromotion() {
		return mPromotion;
	}
	

	/**
	 * @return the tblAnswer
	 */
	public ParkingOpFields getTblAnswer1() {
		return TblAnswer1;
	}


	/**
	 * @param tblAnswer
	 *            the tblAnswer to set
	 */
	public void setTblAnswer1(ParkingOpFields tblAnswer) {
		TblAnswer1 = tblAnswer;
	}


	/**
	 * @return the tblAnswer2
	 */
	public ParkingOpFields getTblAnswer2() {
		return TblAnswer2;
	}


	/**
	 * @param tblAnswer2
	 *            the tblAnswer2 to set
	 */
	public void setTblAnswer2(ParkingOpFields tblAnswer2) {
		TblAnswer2 = tblAnswer2;
	}
	

	/**
	 * Tell us if this is an extension of a session?
	 * @return has this session already been extended
	 */
	
	public boolean isExtended() {
		return isExtended;
	}
	
	/**
	 * Mark that this current session has been extended.
	 */
	
	public void setExtended(boolean isExtended) {
		this.isExtended = isExtended;
	}
}
