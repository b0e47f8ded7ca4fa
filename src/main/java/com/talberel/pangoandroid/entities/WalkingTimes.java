package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WalkingTimes {

	@SerializedName("status")
	private String mStatus;

	@SerializedName("origin_addresses")
	// Entries may themselves contain commas, so the array length is not
	// necessarily the number of addresses; see getOriginAddresses().
	private String[] mOriginAddresses = new String[] {};
	
	@SerializedName("destination_addresses")
	private String[] mDestinationAddresses = new String[] {};

	@SerializedName("rows")
	private List<WalkingTimeRow> mRows = new ArrayList<WalkingTimeRow>();

	public String getStatus() {
		return mStatus;
	}

	public String[] getOriginAddresses() {
		// Rejoin the entries with commas, then split the addresses on '|'.

		StringBuilder builder = new StringBuilder();

		for (int i =0; i< mOriginAddresses.length; i++)
		{
			 builder.append(mOriginAddresses[i]);
			 if (i < mOriginAddresses.length-1)
				 builder.append(",");
		}
		
		return builder.toString().split("\\|");
	}
	
	/*
	 * Addresses of the destinations.
	 */
	public String[] getDestinationAddresses() {
		return mDestinationAddresses;
	}

	public List<WalkingTimeRow> getRows() {
		return mRows;
	}

	public class WalkingTimeRow {
		@SerializedName("elements")
		private List<WalkingTimeElement> mWalkingTimeElement = new ArrayList<>();

		public List<WalkingTimeElement> getWalkingTimeElement() {
			return mWalkingTimeElement;
		}
	}

	public class WalkingTimeElement {
		@SerializedName("walking_time")
		private double mWalkingTime;

		public double getWalkingTime() {
			return mWalkingTime;
		}
	}
}
