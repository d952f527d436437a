package com.dalrinex.base.people.objects;

// One e-mail address or phone number of a person
public class Contact {

	// 1 is a phone, 2 an e-mail
	public int type;
	// "Cell", "Work" or "Home" for a phone, "EMail1" or "EMail2" for an e-mail
	public String label = "";
	// The number or the address itself
	public String info = "";

}
