/*
 * Holds one person's data: named addresses, phone and e-mail contacts, family members, relatives
 * as a string-to-string map, and status flags, with the same lookups and display helpers as
 * InvolvementPerson. Contact getters return the first entry whose type and label match, or a new
 * empty Contact. The pruning methods rebuild a filtered copy and refill the original collection,
 * which keeps outside references current. Freshness is tracked by lastUpdated: the constructor
 * sets it, isValid checks that it is under one hour old, and invalidate resets it to zero.
 */
package com.dalrinex.base.people.objects;

import android.util.Base64;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

// Represents a person and their data
public class Person {

	public LinkedHashMap<String, Address> addresses = new LinkedHashMap<String, Address>();
	public ArrayList<Contact> emailPhone = new ArrayList<Contact>();
	public LinkedHashMap<String, FamilyMember> family = new LinkedHashMap<String, FamilyMember>();
	/**
	 * Unlike the other maps, this one holds plain strings, and no method here prunes it.
	 */
	public LinkedHashMap<String, String> relatives = new LinkedHashMap<String, String>();
	public ArrayList<String> statusFlags = new ArrayList<String>();

	public ArrayList<String> getStatusFlags() {
		return statusFlags;
	}

	public void setStatusFlags(ArrayList<String> statusFlags) {
		this.statusFlags = statusFlags;
	}

	private String birthday;
	private int id = 0;
	private int familyID = 0;
	/**
	 * Transient, so serialization that honours the modifier skips it; only the constructor and
	 * invalidate write it.
	 */
	private transient long lastUpdated = 0;
	private int status;
	private String statusText;
	private String first = "";
	private String last = "";
	private String suffix = "";
	private String gender = "";
	private int age = 0;
	private int deceased = 0;
	private String primaryAddress = "";
	private String picture = "";
	private byte[] pictureBytes;
	private int pictureX;
	private int pictureY;

	public Person() {
		lastUpdated = System.currentTimeMillis();
	}

	public int getAddressCount() {
		if (addresses != null) {
			return addresses.size();
		}
		return 0;
	}

	// Contact type 1 is a phone, type 2 an e-mail
	public void removeWorkandHomePhone() {
		// The filtered list is built separately and copied back, because removing from the list
		// being iterated would throw ConcurrentModificationException.
		ArrayList<Contact> tmp = new ArrayList<>();
		for (Contact c : emailPhone) {
			boolean removed = false;
			if ((c.type == 1 && c.label.equals("Work")) || (c.type == 1 && c.label.equals("Home"))) {
				removed = true;
			}
			if (!removed) {
				tmp.add(c);
			}
		}

		emailPhone.clear();
		emailPhone.addAll(tmp);
	}

	public void clearEmptyEmailPhone() {
		ArrayList<Contact> res = new ArrayList<>();

		// This loop reads emailPhone with no null check, so the field must be non-null before the
		// call.
		for (Contact c : emailPhone) {
			if (!c.info.isEmpty()) {
				res.add(c);
			}
		}

		emailPhone.clear();
		emailPhone.addAll(res);
	}

	public Contact getAltEmail() {
		for (Contact c : emailPhone) {
			if (c.type == 2) {
				if (c.label.equals("EMail2")) {
					return c;
				}
			}
		}

		// A fresh empty Contact is returned when no match exists, so callers never get null from
		// the contact getters.
		return new Contact();
	}

	public Contact getCellPhone() {
		for (Contact c : emailPhone) {
			if (c.type == 1) {
				if (c.label.equals("Cell")) {
					return c;
				}
			}
		}

		return new Contact();
	}

	public Contact getWorkPhone() {
		for (Contact c : emailPhone) {
			if (c.type == 1) {
				if (c.label.equals("Work")) {
					return c;
				}
			}
		}

		return new Contact();
	}

	public Contact getHomePhone() {
		for (Contact c : emailPhone) {
			if (c.type == 1) {
				if (c.label.equals("Home")) {
					return c;
				}
			}
		}

		return new Contact();
	}

	public String getBirthday() {
		return birthday;
	}

	public int getFamilyID() {
		return familyID;
	}

	public String getFirst() {
		return first;
	}

	public String getLast() {
		return last;
	}

	public String getFullName() {
		// For example "Ann", "Lee" and suffix "Jr" give "Ann Lee, Jr"; a null or empty suffix adds
		// nothing.
		return first + " " + last + ((suffix != null && suffix.length() > 0) ? ", " + suffix : "");
	}

	public String getGender() {
		return gender;
	}

	public String getGenderAgeDeceased() {
		String result = "";

		// Age 0 means no age is shown, e.g. gender "M", age 0, deceased 1 gives "M, Deceased".
		if (age == 0) {
			result = gender;
		} else {
			result = gender + ", " + age;
		}

		if (deceased > 0) {
			result += ", Deceased";
		}

		return result;
	}

	public String getGenderAgeShort() {
		if (age == 0) {
			return gender;
		}

		return gender + ", " + age;
	}

	public String getAgeShort() {
		if (age == 0) {
			return "";
		}

		return age + "";
	}

	public int getID() {
		return id;
	}

	public String getPicture() {
		return picture;
	}

	public byte[] getPictureBytes() {
		if (pictureBytes == null) {
			// The decode runs once; afterwards the cached array is returned.
			pictureBytes = Base64.decode(picture, Base64.DEFAULT);
		}
		return pictureBytes;
	}

	public int getPictureX() {
		return pictureX;
	}

	public int getPictureY() {
		return pictureY;
	}

	public void clearEmptyAddresses() {
		LinkedHashMap<String, Address> res = new LinkedHashMap<String, Address>();

		if (addresses != null) {
			for (Map.Entry<String, Address> entry : addresses.entrySet()) {
				// Entries with an empty state are dropped; the LinkedHashMap keeps the survivors
				// in their original order.
				if (!entry.getValue().getState().isEmpty()) {
					res.put(entry.getKey(), entry.getValue());
				}
			}

			addresses.clear();
			addresses.putAll(res);
		}
	}

	public String getPrimaryAddress() {
		String result = "";

		try {
			if (addresses != null && primaryAddress != null) {
				// A null Address under an existing key would throw NullPointerException; it is
				// caught and "" is returned.
				if (addresses.containsKey(primaryAddress)) {
					result = addresses.get(primaryAddress).getFormatted();
				}
			}
		} catch (NullPointerException np) {
			result = "";
		}

		return result;
	}

	public String getNonPrimaryAddress() {
		String result = "";

		try {
			if (addresses != null && primaryAddress != null) {
				// "Family" maps to the "Personal" entry and "Personal" to the "Family" entry; any
				// other key, or a missing counterpart, gives "".
				if (primaryAddress.equals("Family")) {
					result = addresses.get("Personal").getFormatted();
				} else if (primaryAddress.equals("Personal")) {
					result = addresses.get("Family").getFormatted();
				}
			}
		} catch (NullPointerException np) {
			result = "";
		}

		return result;
	}

	public Contact getPrimaryEmail() {
		for (Contact c : emailPhone) {
			if (c.type == 2) {
				if (c.label.equals("EMail1")) {
					return c;
				}
			}
		}

		return new Contact();
	}

	public String getStatusText() {
		return statusText;
	}

	public boolean hasID() {
		return id > 0;
	}

	public boolean hasPicture() {
		return picture != null && picture.length() != 0;
	}

	public void invalidate() {
		lastUpdated = 0;
	}

	public boolean isDeceased() {
		return deceased > 0;
	}

	// Data stays valid for one hour
	public boolean isValid() {
		// 60 * 60 * 1000 is 3,600,000 ms; after invalidate the difference equals the whole epoch
		// time, so the result is false.
		return System.currentTimeMillis() - lastUpdated < 60 * 60 * 1000;
	}

	public void clearEmptyFamilyMembers() {
		LinkedHashMap<String, FamilyMember> res = new LinkedHashMap<String, FamilyMember>();

		if (family != null) {
			for (Map.Entry<String, FamilyMember> entry : family.entrySet()) {
				// A family member is kept only when its name is non-empty.
				if (!entry.getValue().name.isEmpty()) {
					res.put(entry.getKey(), entry.getValue());
				}
			}

			family.clear();
			family.putAll(res);
		}
	}

}
