/*
 * MyCheck result carrying a list of PreviousOrder entries, which starts empty and is replaced
 * whole by setGasHistory.
 */
package com.talberel.pangoandroid.entities;

import com.MyCheck.objects.PreviousOrder;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCheckGasHistory extends MyCheck implements Serializable
{
	/**
	 * Java serialization writes only this class's fields; MyCheck is not Serializable, so on
	 * reading back, its response type and error message are rebuilt by its constructor.
	 */
	private static final long serialVersionUID = -68170526605962961L;
	private ArrayList<PreviousOrder> mGasHistory = new ArrayList<PreviousOrder>();

	public ArrayList<PreviousOrder> getGasHistory()
	{
		return mGasHistory;
	}

	public void setGasHistory(ArrayList<PreviousOrder> mGasHistory)
	{
		this.mGasHistory = mGasHistory;
	}
}
