package com.dalrinex.base.involvement.objects;

// A relative of an involvement person, named by family name
public class InvolvementRelative {

	private String familyName;

	public String getFamilyName() {
		return familyName;
	}

}
