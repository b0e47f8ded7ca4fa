package com.fenronor.spotter;

/**
 * A searched address as kept in the search history.
 */
public class Address {

	private int id;
	private String address;

	public Address(String address) {
		this.address = address;
	}

	public Address(int id, String address) {
		this.id = id;
		this.address = address;
	}

	public int getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}
}
