package com.dalrinex.base.people.objects;

// A member of a person's family
public class FamilyMember {

	public String name = "";

}
