/*
 * Holds one person's data: named addresses, a list of phone and e-mail contacts, family members,
 * relatives and status flags, plus private scalar details such as name, age and picture. Contact
 * getters scan emailPhone for the first entry with a matching type and label, and fall back to a
 * new empty Contact. The clearEmpty methods filter each collection and then refill the same
 * instance, so any outside reference sees the pruned data. The constructor stamps lastUpdated;
 * isValid measures the age of that stamp, and invalidate forces it stale.
 */
package com.dalrinex.base.involvement.objects;

import android.util.Base64;

import com.dalrinex.base.people.objects.Address;
import com.dalrinex.base.people.objects.Contact;
import com.dalrinex.base.people.objects.FamilyMember;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

// Represents a person and their data
public class InvolvementPerson {

	/**
	 * Keyed by address name; getPrimaryAddress looks up the key held in primaryAddress, and
	 * getNonPrimaryAddress swaps between the "Family" and "Personal" keys.
	 */
	public LinkedHashMap<String, Address> addresses = new LinkedHashMap<String, Address>();
	public ArrayList<Contact> emailPhone = new ArrayList<Contact>();
	public LinkedHashMap<String, FamilyMember> family = new LinkedHashMap<String, FamilyMember>();
	public ArrayList<InvolvementRelative> relatives = new ArrayList<InvolvementRelative>();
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
	 * invalidate set it.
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
	/**
	 * Filled lazily from picture by getPictureBytes and reused on later calls.
	 */
	private byte[] pictureBytes;
	private int pictureX;
	private int pictureY;

	public InvolvementPerson() {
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
		// Kept entries are collected first and then copied back into the same list, because
		// removing from emailPhone during the for-each loop would throw
		// ConcurrentModificationException.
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

		if (emailPhone != null) {
			for (Contact c : emailPhone) {
				// Only the info text decides: a contact with any label or type but empty info is
				// dropped.
				if (!c.info.isEmpty()) {
					res.add(c);
				}
			}

			emailPhone.clear();
			emailPhone.addAll(res);
		}
	}

	public Contact getAltEmail() {
		for (Contact c : emailPhone) {
			if (c.type == 2) {
				if (c.label.equals("EMail2")) {
					return c;
				}
			}
		}

		// Returns a fresh empty Contact rather than null, so callers can read its fields without a
		// null check; the same fallback is used by every contact getter.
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
		// The suffix is appended only when non-empty, e.g. "Ann", "Lee", "Jr" gives "Ann Lee, Jr",
		// and an empty suffix gives "Ann Lee".
		return first + " " + last + ((suffix != null && suffix.length() > 0) ? ", " + suffix : "");
	}

	public String getGender() {
		return gender;
	}

	public String getGenderAgeDeceased() {
		String result = "";

		// Age 0 is treated as unknown and left out, e.g. gender "F" with age 0 and deceased 1
		// gives "F, Deceased", while age 42 gives "F, 42, Deceased".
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
			// Decoded only on the first call; later calls return the same array without decoding
			// again.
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
				// An address survives only if its state is non-empty, whatever its other fields
				// hold.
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
				// containsKey guards a missing key; the catch covers a null Address stored under
				// an existing key, and either case yields "".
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
				// If primaryAddress is "Family", the "Personal" entry is formatted, and the
				// reverse; any other value returns "", and a missing counterpart throws
				// NullPointerException, which is caught.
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
		// The limit is 3,600,000 ms; after invalidate sets lastUpdated to 0, the difference equals
		// the current epoch time and is far above it.
		return System.currentTimeMillis() - lastUpdated < 60 * 60 * 1000;
	}

	public void clearEmptyFamilyMembers() {
		LinkedHashMap<String, FamilyMember> res = new LinkedHashMap<String, FamilyMember>();

		if (family != null) {
			for (Map.Entry<String, FamilyMember> entry : family.entrySet()) {
				if (!entry.getValue().name.isEmpty()) {
					res.put(entry.getKey(), entry.getValue());
				}
			}

			family.clear();
			family.putAll(res);
		}
	}

	public void clearEmptyRelatives() {
		ArrayList<InvolvementRelative> res = new ArrayList<>();

		if (relatives != null) {
			for (InvolvementRelative relative : relatives) {
				// A relative with a null family name is kept; only an empty name causes it to be
				// skipped.
				if (relative.getFamilyName() != null) {
					if (relative.getFamilyName().isEmpty()) {
						continue;
					}
				}
				res.add(relative);
			}

			relatives.clear();
			relatives.addAll(res);
		}
	}
}
