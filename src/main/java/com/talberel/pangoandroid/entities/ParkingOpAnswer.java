package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

//
// answer codes of parking operations, 0 is an error
//
public enum ParkingOpAnswer
{
	@SerializedName("0")
	Error(0),
	@SerializedName("1")
	Operate(1),
	@SerializedName("2")
	Extend(2),
	@SerializedName("3")
	End(3),
	@SerializedName("4")
	ParkingWithoutPaymentPossiblePreOrder(4),
	@SerializedName("5")
	ParkingWithoutPaymentNotPossiblePreOrder(5), 
	@SerializedName("6")
	PreOrderApproval(6),
	@SerializedName("7")
	ParkingFailedAlreadyParking(7),
	@SerializedName("8")
	OrganizationNotAllow(8),
	@SerializedName("10")
	EndOfParkingFailed(10),
	@SerializedName("98")
	ExtensionFail(98),
	@SerializedName("99")
	OperateParkingFail(99),
	// The middle generation's answers that the table above has no code for (the older parking host
	// tells them apart); a server's number never maps to them.
	AUTHORIZED_ONLY(-1),
	CAR_NUMBER_AND_PHONE_NUMBER_ARE_NOT_BELONG_TO_THE_SAME_ACCOUNT(-1);

	private int mCode;

	ParkingOpAnswer(int aCode)
	{
		mCode = aCode;
	}

	public int getCode()
	{
		return mCode;
	}
}
