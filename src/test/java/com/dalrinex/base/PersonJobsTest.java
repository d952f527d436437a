/*
 * Most tests build one expected list and compare it with the same getters called on both objects,
 * so a difference in either class fails the test. The JSON strings use unquoted names and single
 * quotes, which Gson's lenient parsing in fromJson accepts. CONTACTS and ADDRESSES are shared by
 * several tests. Tests that call a clearing or removing method check what is left afterwards, so
 * their assertions depend on the order of the calls inside that test.
 */
package com.dalrinex.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalrinex.base.involvement.objects.InvolvementPerson;
import com.dalrinex.base.involvement.objects.InvolvementRelative;
import com.dalrinex.base.people.objects.Contact;
import com.dalrinex.base.people.objects.Person;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// One test a job, each on Person and InvolvementPerson read from the same JSON as the app does, then the rules
// the jobs rest on
@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {

	private static final Gson GSON = new Gson();

	/**
	 * Seven entries: five with a distinct role, then an e-mail labelled "Home" and a second "Cell"
	 * phone with empty info, which test whether lookups take the first match and whether tidying
	 * tells phones from e-mails.
	 */
	private static final String CONTACTS = "{emailPhone: [{type: 2, label: 'EMail1', info: 'a@x.org'},"
			+ " {type: 2, label: 'EMail2', info: 'b@x.org'}, {type: 1, label: 'Cell', info: '555-1'},"
			+ " {type: 1, label: 'Work', info: '555-2'}, {type: 1, label: 'Home', info: '555-3'},"
			+ " {type: 2, label: 'Home', info: 'c@x.org'}, {type: 1, label: 'Cell', info: ''}]}";

	/**
	 * The %s is filled with the key to treat as primary. "Old" has an empty state and zip, which
	 * sets it apart from the other two addresses.
	 */
	private static final String ADDRESSES = "{primaryAddress: '%s', addresses: {"
			+ "Family: {street: '1 Oak St', city: 'Avon', state: 'OH', zip: '44011'},"
			+ "Personal: {street: '2 Elm St', city: 'Troy', state: 'NY', zip: '12180'},"
			+ "Old: {street: '3 Ash St', city: 'Nowhere', state: '', zip: ''}}}";

	/**
	 * Expected Address.getFormatted output for the "Family" entry: street, newline, then "Avon" +
	 * ", " + "OH" + " " + "44011".
	 */
	private static final String FAMILY = "1 Oak St\nAvon, OH 44011";
	private static final String PERSONAL = "2 Elm St\nTroy, NY 12180";

	private static Person person(String json) {
		return GSON.fromJson(json, Person.class);
	}

	private static InvolvementPerson involvement(String json) {
		return GSON.fromJson(json, InvolvementPerson.class);
	}

	/**
	 * Contact does not override equals, so lists of Contacts would compare by identity; reducing
	 * them to their info strings lets assertEquals compare by value.
	 */
	private static List<String> infos(List<Contact> contacts) {
		List<String> result = new ArrayList<>();
		for (Contact c : contacts) {
			result.add(c.info);
		}
		return result;
	}

	/**
	 * The suffix is expected after a comma: "Ann" + " " + "Lee" + ", " + "Jr".
	 */
	@Test
	public void name() {
		String json = "{first: 'Ann', last: 'Lee', suffix: 'Jr'}";
		Person p = person(json);
		InvolvementPerson i = involvement(json);
		List<String> expected = Arrays.asList("Ann Lee, Jr", "Ann", "Lee");
		assertEquals(expected, Arrays.asList(p.getFullName(), p.getFirst(), p.getLast()));
		assertEquals(expected, Arrays.asList(i.getFullName(), i.getFirst(), i.getLast()));
	}

	/**
	 * deceased is given as the number 1, yet isDeceased is expected to be true, and the "Deceased"
	 * word appears only in the longest line.
	 */
	@Test
	public void genderAgeAndDeath() {
		String json = "{gender: 'Male', age: 70, deceased: 1}";
		Person p = person(json);
		InvolvementPerson i = involvement(json);
		List<Object> expected = Arrays.asList("Male, 70, Deceased", "Male, 70", "70", "Male", true);
		assertEquals(expected, Arrays.asList(p.getGenderAgeDeceased(), p.getGenderAgeShort(), p.getAgeShort(),
				p.getGender(), p.isDeceased()));
		assertEquals(expected, Arrays.asList(i.getGenderAgeDeceased(), i.getGenderAgeShort(), i.getAgeShort(),
				i.getGender(), i.isDeceased()));
	}

	/**
	 * The empty second "Cell" entry comes later in the list, so getCellPhone is expected to return
	 * the first one, 555-1.
	 */
	@Test
	public void contactLookupByRole() {
		Person p = person(CONTACTS);
		InvolvementPerson i = involvement(CONTACTS);
		List<String> expected = Arrays.asList("a@x.org", "b@x.org", "555-1", "555-2", "555-3");
		assertEquals(expected, infos(Arrays.asList(p.getPrimaryEmail(), p.getAltEmail(), p.getCellPhone(),
				p.getWorkPhone(), p.getHomePhone())));
		assertEquals(expected, infos(Arrays.asList(i.getPrimaryEmail(), i.getAltEmail(), i.getCellPhone(),
				i.getWorkPhone(), i.getHomePhone())));
	}

	/**
	 * Clearing drops only the empty "Cell" entry (7 to 6). Removing then drops the Work and Home
	 * phones, leaving 4.
	 */
	@Test
	public void contactTidying() {
		Person p = person(CONTACTS);
		InvolvementPerson i = involvement(CONTACTS);
		p.clearEmptyEmailPhone();
		i.clearEmptyEmailPhone();
		assertEquals(6, p.emailPhone.size());
		assertEquals(6, i.emailPhone.size());
		p.removeWorkandHomePhone();
		i.removeWorkandHomePhone();
		// An e-mail labelled "Home" is not a phone, so it stays
		List<String> expected = Arrays.asList("a@x.org", "b@x.org", "555-1", "c@x.org");
		assertEquals(expected, infos(p.emailPhone));
		assertEquals(expected, infos(i.emailPhone));
	}

	/**
	 * With "Family" primary, the non-primary address is expected to be "Personal". The count of 3
	 * includes "Old", which clearEmptyAddresses then removes. The key-order comparison needs the
	 * map to keep the JSON order.
	 */
	@Test
	public void addresses() {
		String json = String.format(ADDRESSES, "Family");
		Person p = person(json);
		InvolvementPerson i = involvement(json);
		List<Object> expected = Arrays.asList(FAMILY, PERSONAL, 3);
		assertEquals(expected, Arrays.asList(p.getPrimaryAddress(), p.getNonPrimaryAddress(), p.getAddressCount()));
		assertEquals(expected, Arrays.asList(i.getPrimaryAddress(), i.getNonPrimaryAddress(), i.getAddressCount()));
		p.clearEmptyAddresses();
		i.clearEmptyAddresses();
		assertEquals(Arrays.asList("Family", "Personal"), new ArrayList<>(p.addresses.keySet()));
		assertEquals(Arrays.asList("Family", "Personal"), new ArrayList<>(i.addresses.keySet()));
	}

	@Test
	public void family() {
		// Member b has an empty name and is the one expected to be removed.
		String json = "{family: {a: {name: 'Bo'}, b: {name: ''}, c: {name: 'Cy'}}}";
		Person p = person(json);
		InvolvementPerson i = involvement(json);
		p.clearEmptyFamilyMembers();
		i.clearEmptyFamilyMembers();
		assertEquals(Arrays.asList("a", "c"), new ArrayList<>(p.family.keySet()));
		assertEquals(Arrays.asList("a", "c"), new ArrayList<>(i.family.keySet()));
	}

	@Test
	public void relativesKeepNullAndDropEmptyFamilyName() {
		// Three relatives: a name, an empty name and no familyName at all (null). Only the empty
		// string is expected to be dropped; the null one stays.
		InvolvementPerson i = involvement("{relatives: [{familyName: 'Lee'}, {familyName: ''}, {}]}");
		i.clearEmptyRelatives();
		List<String> names = new ArrayList<>();
		for (InvolvementRelative r : i.relatives) {
			names.add(r.getFamilyName());
		}
		assertEquals(Arrays.asList("Lee", null), names);
	}

	@Test
	public void picture() {
		String json = "{picture: 'AQID', pictureX: 64, pictureY: 48}";
		Person p = person(json);
		InvolvementPerson i = involvement(json);
		List<Object> expected = Arrays.asList(true, 64, 48);
		assertEquals(expected, Arrays.asList(p.hasPicture(), p.getPictureX(), p.getPictureY()));
		assertEquals(expected, Arrays.asList(i.hasPicture(), i.getPictureX(), i.getPictureY()));
		// getPictureBytes is expected to return these three bytes for the given picture string.
		assertArrayEquals(new byte[] {1, 2, 3}, p.getPictureBytes());
		assertArrayEquals(new byte[] {1, 2, 3}, i.getPictureBytes());
	}

	@Test
	public void freshness() {
		Person p = person("{id: 1}");
		InvolvementPerson i = involvement("{id: 1}");
		assertTrue(p.isValid());
		assertTrue(i.isValid());
		p.invalidate();
		i.invalidate();
		assertFalse(p.isValid());
		assertFalse(i.isValid());
	}

	@Test
	public void identityAndStatus() {
		String json = "{id: 7, familyID: 3, birthday: '1950-02-01', statusText: 'Member', statusFlags: ['A', 'B']}";
		Person p = person(json);
		InvolvementPerson i = involvement(json);
		List<Object> expected = Arrays.asList(7, true, 3, "1950-02-01", "Member", Arrays.asList("A", "B"));
		assertEquals(expected, Arrays.asList(p.getID(), p.hasID(), p.getFamilyID(), p.getBirthday(),
				p.getStatusText(), p.getStatusFlags()));
		assertEquals(expected, Arrays.asList(i.getID(), i.hasID(), i.getFamilyID(), i.getBirthday(),
				i.getStatusText(), i.getStatusFlags()));
		ArrayList<String> flags = new ArrayList<>(Arrays.asList("C"));
		p.setStatusFlags(flags);
		i.setStatusFlags(flags);
		assertSame(flags, p.getStatusFlags());
		assertSame(flags, i.getStatusFlags());
	}

	// The rules the jobs rest on

	@Test
	public void noMatchingRoleGivesNewEmptyContact() {
		// Right labels under the wrong type, and an empty list
		String json = "{emailPhone: [{type: 1, label: 'EMail1', info: '1'}, {type: 2, label: 'Cell', info: '2'}]}";
		// Each lookup should find no match because the type decides the role, not the label alone.
		// The result is expected to be a Contact with info "", and the size check shows that this
		// empty Contact is not added to emailPhone.
		Person p = person(json);
		InvolvementPerson i = involvement(json);
		Person none = person("{}");
		for (Contact c : Arrays.asList(p.getPrimaryEmail(), p.getCellPhone(), i.getAltEmail(), i.getHomePhone(),
				none.getWorkPhone())) {
			assertEquals("", c.info);
		}
		assertEquals(2, p.emailPhone.size());
	}

	@Test
	public void fullNameWithoutSuffixAndLinesWithAgeZero() {
		// A null suffix and an empty suffix should both leave no trailing comma. With no age given
		// (0), the age is left out of every line; with no deceased field, isDeceased is false.
		String json = "{first: 'Ann', last: 'Lee', suffix: null, gender: 'Female', deceased: 1}";
		Person p = person(json);
		InvolvementPerson i = involvement("{first: 'Ann', last: 'Lee', suffix: '', gender: 'Female'}");
		assertEquals("Ann Lee", p.getFullName());
		assertEquals("Ann Lee", i.getFullName());
		assertEquals("Female, Deceased", p.getGenderAgeDeceased());
		assertEquals("Female", i.getGenderAgeDeceased());
		assertEquals("Female", p.getGenderAgeShort());
		assertEquals("", i.getAgeShort());
		assertFalse(i.isDeceased());
	}

	@Test
	public void nonPrimaryAddressSwapsOnlyFamilyAndPersonal() {
		// With "Personal" primary, the roles swap. With "Old" primary, there is no non-primary
		// address. A primary key that is absent from the map ("Gone") gives "" instead of an
		// error.
		assertEquals(PERSONAL, person(String.format(ADDRESSES, "Personal")).getPrimaryAddress());
		assertEquals(FAMILY, involvement(String.format(ADDRESSES, "Personal")).getNonPrimaryAddress());
		assertEquals("", person(String.format(ADDRESSES, "Old")).getNonPrimaryAddress());
		assertEquals("", involvement(String.format(ADDRESSES, "Gone")).getPrimaryAddress());
		// A missing counterpart gives "" rather than an error
		String lone = "{primaryAddress: 'Personal', addresses: {Personal: {state: 'NY'}}}";
		assertEquals("", person(lone).getNonPrimaryAddress());
		assertEquals("", involvement(lone).getNonPrimaryAddress());
	}

	@Test
	public void pictureBytesDecodedOnceAndNoPictureOrID() {
		Person p = person("{picture: 'AQID'}");
		// assertSame shows the decoded bytes are kept and returned again, not decoded on each
		// call. With no picture, an empty array is expected, not null.
		assertSame(p.getPictureBytes(), p.getPictureBytes());
		InvolvementPerson i = involvement("{}");
		assertFalse(i.hasPicture());
		assertFalse(i.hasID());
		assertEquals(0, i.getPictureBytes().length);
	}
}
