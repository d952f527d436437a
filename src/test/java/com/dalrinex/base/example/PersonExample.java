/*
 * Loads one object with Gson, then calls its methods by name through reflection, so the same code
 * serves both classes. It prints every lookup first, then the results of the clearing calls and
 * what remains of contacts and family, then the phone removal, the picture and the validity flag
 * before and after invalidate. The order matters: the second contacts line shows the state after
 * both the clearing and the removal.
 */
package com.dalrinex.base.example;

import com.dalrinex.base.involvement.objects.InvolvementPerson;
import com.dalrinex.base.involvement.objects.InvolvementRelative;
import com.dalrinex.base.people.objects.Contact;
import com.dalrinex.base.people.objects.FamilyMember;
import com.dalrinex.base.people.objects.Person;
import com.google.gson.Gson;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Reads a Person ("person FILE") or an InvolvementPerson ("involvement FILE") from JSON, as the app does, and
// prints one labelled line for each job's result. Both classes offer the same calls, so they are made by name.
public class PersonExample {

	/**
	 * Each name must be a public no-argument method on both classes; a misspelt name fails only at
	 * run time with NoSuchMethodException.
	 */
	private static final String[] LOOKUPS = {"getFullName", "getGenderAgeDeceased", "getGenderAgeShort",
			"getAgeShort", "isDeceased", "getID", "hasID", "getFamilyID", "getBirthday", "getStatusText",
			"getStatusFlags", "getPrimaryEmail", "getAltEmail", "getCellPhone", "getWorkPhone", "getHomePhone",
			"getPrimaryAddress", "getNonPrimaryAddress", "getAddressCount"};

	public static void main(String[] args) throws Exception {
		// Any first argument other than "involvement" reads a Person. Fewer than two arguments
		// throws ArrayIndexOutOfBoundsException.
		boolean involvement = args[0].equals("involvement");
		Object person;
		try (Reader in = new FileReader(args[1])) {
			person = new Gson().fromJson(in, involvement ? InvolvementPerson.class : Person.class);
		}

		for (String method : LOOKUPS) {
			show(person, method);
		}

		call(person, "clearEmptyAddresses");
		call(person, "clearEmptyEmailPhone");
		call(person, "clearEmptyFamilyMembers");
		show(person, "getAddressCount");
		showContacts(person);
		List<String> names = new ArrayList<>();
		// getField finds only public fields, so family must be public on both classes; the cast is
		// unchecked.
		for (FamilyMember m : ((Map<?, FamilyMember>) field(person, "family")).values()) {
			names.add(m.name);
		}
		System.out.println("family left: " + names);
		// Relatives exist only on InvolvementPerson, so this branch casts and calls
		// clearEmptyRelatives directly.
		if (involvement) {
			InvolvementPerson ip = (InvolvementPerson) person;
			ip.clearEmptyRelatives();
			names.clear();
			for (InvolvementRelative r : ip.relatives) {
				names.add(r.getFamilyName());
			}
			System.out.println("relatives left: " + names);
		}

		call(person, "removeWorkandHomePhone");
		showContacts(person);
		show(person, "hasPicture");
		System.out.println("picture bytes: " + ((byte[]) call(person, "getPictureBytes")).length);
		show(person, "getPictureX");
		show(person, "getPictureY");
		show(person, "isValid");
		call(person, "invalidate");
		show(person, "isValid");
	}

	/**
	 * getMethod also finds inherited public methods. An exception thrown inside the call arrives
	 * wrapped in InvocationTargetException.
	 */
	private static Object call(Object person, String method) throws Exception {
		return person.getClass().getMethod(method).invoke(person);
	}

	private static Object field(Object person, String name) throws Exception {
		return person.getClass().getField(name).get(person);
	}

	/**
	 * A Contact is shown by its info alone. Newlines become " / " so a formatted address stays on
	 * one output line, and String.valueOf prints "null" for a null result.
	 */
	private static void show(Object person, String method) throws Exception {
		Object result = call(person, method);
		if (result instanceof Contact) {
			result = ((Contact) result).info;
		}
		System.out.println(method + ": " + String.valueOf(result).replace("\n", " / "));
	}

	private static void showContacts(Object person) throws Exception {
		List<String> contacts = new ArrayList<>();
		for (Contact c : (List<Contact>) field(person, "emailPhone")) {
			contacts.add(c.label + " " + c.info);
		}
		System.out.println("contacts left: " + contacts);
	}
}
