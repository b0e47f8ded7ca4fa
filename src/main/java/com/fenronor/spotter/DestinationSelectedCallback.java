package com.fenronor.spotter;

public interface DestinationSelectedCallback
{
	public void destinationSelected(String address);
}
