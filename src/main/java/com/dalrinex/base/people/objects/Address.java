package com.dalrinex.base.people.objects;

// A postal address of a person
public class Address {

	private String street = "";
	private String city = "";
	private String state = "";
	private String zip = "";

	public String getState() {
		return state;
	}

	/**
	 * The street on one line, "city, state zip" on the next.
	 */
	public String getFormatted() {
		return street + "\n" + city + ", " + state + " " + zip;
	}

}
