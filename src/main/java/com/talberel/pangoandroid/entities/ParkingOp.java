/*
 * The four parking operations, each tied to a fixed number from 1 to 4 that getCode returns.
 */
package com.talberel.pangoandroid.entities;

public enum ParkingOp
{
	Operate(1), Extend(2), End(3), PerOrderApproval(4);

	private int mCode;

	ParkingOp(int aCode)
	{
		mCode = aCode;
	}

	public int getCode()
	{
		return mCode;
	}
}
