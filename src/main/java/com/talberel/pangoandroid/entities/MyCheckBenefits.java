/*
 * MyCheck result that also carries a list of GasBenefit objects; the list is null until
 * setBenefitsList stores one, and the getter returns that same list.
 */
package com.talberel.pangoandroid.entities;

import com.MyCheck.objects.GasBenefit;

import java.util.ArrayList;

public class MyCheckBenefits extends MyCheck
{
	private ArrayList<GasBenefit> mBenefitsList;

	public ArrayList<GasBenefit> getBenefitsList()
	{
		return mBenefitsList;
	}

	public void setBenefitsList(ArrayList<GasBenefit> arrayList)
	{
		this.mBenefitsList = arrayList;
	}
}
