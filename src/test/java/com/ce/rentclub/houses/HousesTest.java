/*
 * Drives the property-ad flow under Robolectric. The helpers register a member, or stay a guest
 * while the "id" preference is "0", fill the PostAdFragment wizard and publish. They then open
 * HouseSearchFragment, find the ad's row by title, and build ViewAdFragment from the intent that
 * tapping the row starts. The helpers must run in that order: a search needs a posted ad, and the
 * view screen needs its row. Tests share the app preferences (login id, postid, owner_mail,
 * adtitle) and the ads kept on the server. That is why titles and e-mails carry System.nanoTime().
 * Other tests cover validation messages, date formats and slow or failing network calls.
 */
package com.ce.rentclub.houses;

import static com.ce.rentclub.TestUtil.message;
import static com.ce.rentclub.TestUtil.ok;
import static com.ce.rentclub.TestUtil.photo;
import static com.ce.rentclub.TestUtil.pick;
import static com.ce.rentclub.TestUtil.settle;
import static com.ce.rentclub.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.toolbox.NetworkImageView;
import com.ce.rentclub.AboutUsFragment;
import com.ce.rentclub.MainActivity;
import com.ce.rentclub.R;
import com.ce.rentclub.SendMail;
import com.ce.rentclub.TestUtil;
import com.ce.rentclub.helper.SearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** Properties: post an ad (member and guest), find it in the search, view it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestUtil.Geo.class)
public class HousesTest {

	/**
	 * Longer than the 30-character minimum the description check enforces;
	 * wizardRefusesEachMistakeOnce uses a shorter text to trigger that check.
	 */
	static final String DESC = "Two storey house near the town with a quiet garden.";

	/** Registers a member at the stand-in server (tag "register") and stores the login as the app does. */
	static void register(String email) throws Exception {
		// The phone, company and address given here come back later as the call and SMS number and
		// the company lines on the ad screen.
		TestUtil.register("Kamal", email, "0112345678", "Lake Homes", "1 Main St");
	}

	/** Opens the property form from the drawer; a guest passes the login dialog with Continue. */
	static PostAdFragment form(MainActivity a) {
		TestUtil.tapDrawer(a, 1, 0);
		// An "id" of "0" (also the default) means nobody is logged in, so the login dialog appears
		// and ok() takes Continue past it.
		if (TestUtil.prefs().getString("id", "0").equals("0")) ok();
		PostAdFragment f = (PostAdFragment) TestUtil.frame(a);
		// Lets the fragment finish loading its views and spinners before the caller fills them.
		settle();
		return f;
	}

	/** Step 1: the property in Horana, Kalutara. */
	static void step1(PostAdFragment f, int type, String title, String desc) {
		// The type is a spinner position: 0 is refused with "Please Select The Property Type", 5
		// shows as House and 8 as Office Space / Commercial on the ad screen.
		f.spinHPPropertyType.setSelection(type);
		// The district is picked before the town, so the town spinner holds Kalutara's towns when
		// Horana is chosen.
		pick(f.spinDistrict, "Kalutara");
		pick(f.spinTown, "Horana");
		f.txtStreet.setText("12 Temple Road");
		f.txtpTitle.setText(title);
		f.txtDesc.setText(desc);
		f.txtFloor.setText("1200");
		pick((Spinner) f.getView().findViewById(R.id.spinRooms), "3");
		pick((Spinner) f.getView().findViewById(R.id.spinBthrooms), "2");
		// The long-term tick and the two facility ticks come back on the ad screen as the rental
		// period and the only visible facility icons.
		f.checklong.performClick();
		f.c1.performClick();
		f.c11.performClick();
		// Moves on only if every check passes; otherwise a message dialog appears and the form
		// stays on this step.
		f.btnPronext.performClick();
		settle();
	}

	/**
	 * Posts an ad through every step with two photos. A member's rent is negotiable and the phone is
	 * the contact; a guest's key money is negotiable, both contacts, as a company.
	 */
	static PostAdFragment post(String title, int type) throws Exception {
		// Read before the activity starts, because the stored login decides the guest branch
		// throughout this method.
		boolean guest = TestUtil.prefs().getString("id", "0").equals("0");
		MainActivity a = TestUtil.startMain();
		PostAdFragment f = form(a);
		step1(f, type, title, DESC);
		// The step-2 panel showing proves step 1 was accepted.
		assertEquals(View.VISIBLE, f.xx2.getVisibility());
		f.txtMonthRent.setText("25000");
		f.txtKeyMoney.setText("100000");
		(guest ? f.checkKeyNego : f.checkRentNego).performClick();
		f.checkpohone.performClick();
		// With both ticks the ad reads "Email and Phone"; with the phone alone it reads "Phone".
		if (guest) f.checkoEmail.performClick();
		photo(a, f.img1, Color.RED);
		photo(a, f.img2, Color.GREEN);
		f.btnPronext.performClick();
		settle();
		// Only a guest gets a third step for their own details, and the "Finish" label shows it is
		// the last one; ticking checkareyou is what uses the company name.
		if (guest) {
			assertEquals("Finish", f.btnPronext.getText().toString());
			f.txtUname.setText("Nimal Perera");
			f.txtUPhone.setText("0771234567");
			f.txtUemail.setText("nimal@mail.lk");
			f.txtUpass.setText("secret");
			f.checkareyou.performClick();
			f.txtcompany_name.setText("Perera Rentals");
			f.btnPronext.performClick();
		}
		// Accept the publish confirmation, then dismiss the success message; the activity then
		// finishes and starts MainActivity again.
		TestUtil.confirmPublish();
		ok();
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		return f;
	}

	/** Opens the property search from the home screen. */
	static HouseSearchFragment search(MainActivity a) {
		a.findViewById(R.id.btnHomeProperties).performClick();
		HouseSearchFragment s = (HouseSearchFragment) TestUtil.frame(a);
		settle();
		return s;
	}

	/** Position of the result titled title, or -1. */
	static int find(ListView list, String title) {
		// A linear scan by title; titles are unique per run, so the first match is the posted ad.
		for (int i = 0; i < list.getCount(); i++) {
			if (((SearchItem) list.getItemAtPosition(i)).getTitle().equals(title)) return i;
		}
		return -1;
	}

	/** Searches Horana, Kalutara for the type and returns the row of the ad titled title. */
	static View searchRow(HouseSearchFragment s, int type, String title) {
		pick(s.spinDistrict, "Kalutara");
		pick(s.spinTown, "Horana");
		((CheckBox) s.getView().findViewById(type == 8 ? R.id.checkx8 : R.id.checkx5)).performClick();
		s.btnSearch.performClick();
		return row(s, title);
	}

	static View row(HouseSearchFragment s, String title) {
		ListView list = (ListView) s.getView().findViewById(R.id.list);
		settle();
		// Results arrive asynchronously, so it polls until the title is listed.
		TestUtil.waitFor(() -> find(list, title) >= 0);
		int p = find(list, title);
		// Scrolls the row into view so it is laid out. getChildAt counts from the first visible
		// row: for position 12 with row 10 first visible, it takes child 2.
		list.setSelection(p);
		settle();
		return list.getChildAt(p - list.getFirstVisiblePosition());
	}

	/** Taps the row and starts the view screen with the intent the tap started. */
	static ViewAdFragment start(MainActivity a, View row) {
		ListView list = (ListView) row.getParent();
		int p = list.getPositionForView(row);
		list.performItemClick(row, p, list.getItemIdAtPosition(p));
		// Under Robolectric the tap only records the intent, so the test checks its target and
		// builds the screen from it.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ViewAdFragment.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(ViewAdFragment.class, i).setup().get();
	}

	/** Opens the ad of the row and waits for its owner and its photos. */
	static ViewAdFragment open(MainActivity a, View row) {
		ViewAdFragment v = start(a, row);
		// The owner's name and the photo pager are filled by separate asynchronous requests, so it
		// waits for both.
		TestUtil.waitFor(() -> v.txtusername.getText().length() > 0 && v.pager.getAdapter() != null);
		return v;
	}

	@Test
	public void memberAndGuestPostAdsThroughTheWizard() throws Exception {
		// A fresh e-mail each run, so registration never meets an existing account.
		register("kamal" + System.nanoTime() + "@mail.lk");
		PostAdFragment m = post("Member flat " + System.nanoTime(), 4);
		// The geocoder shadow kept the address the form asked about: street, town, district and
		// country joined by " , ".
		assertEquals("12 Temple Road , Horana , Kalutara , Srilanka", TestUtil.Geo.asked);
		assertEquals(6.72, m.lat, 0);
		assertEquals("Finish", m.btnPronext.getText().toString()); // two steps for a member

		// Logging out this way makes the next post() take the guest branch.
		TestUtil.prefs().edit().putString("id", "0").commit();
		// A one-element array lets the lambda hand the fragment back out.
		PostAdFragment[] g = new PostAdFragment[1];
		List<String> sent = TestUtil.connections(() -> g[0] = post("Guest annex " + System.nanoTime(), 3));
		assertEquals(View.VISIBLE, g[0].xx3.getVisibility()); // a third step for a guest
		assertEquals(View.VISIBLE, g[0].cmpny.getVisibility());
		// the guest's name, e-mail, phone and password go encrypted
		assertTrue(sent.contains("https://stayhaven.example/mobile_api/"));
		assertFalse(sent.contains("http://stayhaven.example/mobile_api/"));
	}

	@Test
	public void searchFindsThePostedAdByPlaceAndTypeAndInTheRecentList() throws Exception {
		String title = "Guest house " + System.nanoTime();
		post(title, 5);
		MainActivity a = TestUtil.startMain();
		HouseSearchFragment s = search(a);
		View row = searchRow(s, 5, title);
		// The post id read from the row builds the expected thumbnail URL.
		String id = text(row, R.id.tvPostId);
		assertEquals("25000", text(row, R.id.tvprice));
		// Checked right after posting, so the age is still under a minute.
		assertTrue(text(row, R.id.tvdate).matches("0 Minutes and \\d+ Seconds ago"));
		NetworkImageView thumb = (NetworkImageView) row.findViewById(R.id.thumbnail);
		ListView list = (ListView) row.getParent();
		assertEquals("https://listings.example/uploads/" + id + "/img1_thumb.jpg",
				((SearchItem) list.getItemAtPosition(list.getPositionForView(row))).getThumbnailUrl());
		// the photo (40 x 30), not the 32 px default; Volley hands loaded images over 100 ms later
		TestUtil.waitFor(() -> {
			// Each poll runs pending work, so Volley's delayed image delivery can land.
			settle();
			return ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 40;
		});

		s.btnSearch.performClick(); // the form again
		settle();
		// The search panel is back after the second tap.
		assertEquals(View.VISIBLE, s.LineSearch1.getVisibility());
		s.btnrecentHouse.performClick();
		// The recent list must show the same ad, so row() waits for it again and the ids must
		// match.
		assertEquals(id, text(row(s, title), R.id.tvPostId));
	}

	@Test
	public void tappedRowOpensTheAdWithItsFieldsOwnerPhotosAndButtons() throws Exception {
		// Kept to compare with the owner_mail preference that the Mail button stores.
		String email = "kamal" + System.nanoTime() + "@mail.lk";
		register(email);
		String title = "Office " + System.nanoTime();
		post(title, 8);
		MainActivity a = TestUtil.startMain();
		View row = searchRow(search(a), 8, title);
		String id = text(row, R.id.tvPostId);
		ViewAdFragment v = open(a, row);

		assertEquals(title, v.txtTitle.getText().toString());
		assertTrue(v.txtpostDays.getText().toString().matches("Posted 0 Minutes and \\d+ Seconds ago"));
		assertEquals("Category: Office Space / Commercial", v.txtcategory.getText().toString());
		assertEquals("Location: Horana, Kalutara", v.txtloc.getText().toString());
		assertEquals("12 Temple Road", v.txtaddress.getText().toString());
		assertEquals(DESC, v.txtdesc.getText().toString());
		assertEquals("No. of Bed Rooms: 3", v.txtrooms.getText().toString());
		assertEquals("No. of Bath Rooms: 2", v.txtbathrooms.getText().toString());
		assertEquals("Area: 1200 sq.ft", v.txtarea.getText().toString());
		assertEquals("Rental Period :  Long term (More than 1 year)", v.txtduration.getText().toString());
		// the rent was ticked negotiable, the key money not
		assertEquals("Rs. 25000 (Nego)", v.txtprice.getText().toString());
		assertEquals("Month Rental: Rs. 25000 (Nego)", v.txtprice2.getText().toString());
		// Without the negotiable tick, the key money shows as the plain deposit.
		assertEquals("Deposit:  100000", v.txtdeposite.getText().toString());
		assertEquals("Preferrable contact method : Phone", v.prefer1.getText().toString());
		assertEquals(View.VISIBLE, v.waterza.getVisibility());
		assertEquals(View.VISIBLE, v.wifiza.getVisibility());
		assertEquals(View.GONE, v.foodza.getVisibility());
		assertEquals(View.GONE, v.swimming_poolza.getVisibility());
		// the member who posted, with the company
		assertEquals("Kamal", v.txtusername.getText().toString());
		assertEquals("Company Name :  Lake Homes", v.txtcname1.getText().toString());
		assertEquals("Company Address :  1 Main St", v.txtxcadress1.getText().toString());
		assertEquals("City   : Horana", v.txtccity1.getText().toString());
		assertEquals("District   : Kalutara", v.txtcdistrict1.getText().toString());
		// both photos, and no third
		String u = "http://listings.example/uploads/" + id + "/img";
		assertEquals(2, v.pager.getAdapter().getCount());
		assertEquals(u + "1.jpg," + u + "2.jpg", String.join(",", v.imageUrls));

		// Call and SMS use the phone the owner registered with.
		v.bttnCall.performClick();
		Intent call = shadowOf(v).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0112345678", call.getDataString());
		v.bttnsms.performClick();
		assertEquals("sms:0112345678", shadowOf(v).getNextStartedActivity().getDataString());
		v.bttnMail.performClick();
		assertEquals(SendMail.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
		// The Mail button leaves the owner's e-mail and the ad title in the preferences before
		// starting SendMail.
		assertEquals(email, TestUtil.prefs().getString("owner_mail", null));
		assertEquals(title, TestUtil.prefs().getString("adtitle", null));
	}

	@Test
	public void wizardRefusesEachMistakeOnce() throws Exception {
		MainActivity a = TestUtil.startMain();
		PostAdFragment f = form(a);
		// Preferences start empty in each Robolectric test, so this wizard runs as a guest. Each
		// refusal shows one dialog, and ok() closes it before the next try.
		step1(f, 0, "Flat", DESC);
		assertEquals("Please Select The Property Type", message());
		ok();
		step1(f, 4, "Flat", "Too short");
		assertEquals("Description should be at least 30 characters", message());
		ok();
		// A refused step leaves the form on step 1.
		assertEquals(View.VISIBLE, f.xx1.getVisibility());
		step1(f, 4, "Flat", DESC);
		f.btnPronext.performClick(); // no rent
		assertEquals("Please Enter The Rental Amount", message());
		ok();
		// The button still names the next step, so the form stayed on step 2.
		assertEquals("Step 3", f.btnPronext.getText().toString());
		f.txtMonthRent.setText("25000");
		f.btnPronext.performClick();
		f.txtUname.setText("Nimal Perera");
		f.txtUPhone.setText("0771234567");
		// An address with no dot after the @ is refused.
		f.txtUemail.setText("nimal@mail");
		f.txtUpass.setText("secret");
		f.btnPronext.performClick();
		assertEquals("Please Enter a Valid Email", message());
		assertEquals(View.VISIBLE, f.xx3.getVisibility());
	}

	@Test
	public void guestAdShowsKeyMoneyNegoBothContactsAndTheAgeAfterNoon() throws Exception {
		String title = "Villa " + System.nanoTime();
		// No login in this test, so post() follows the guest branch.
		post(title, 5);
		MainActivity a = TestUtil.startMain();
		HouseSearchFragment s = search(a);
		ViewAdFragment v = open(a, searchRow(s, 5, title));
		assertEquals("Rs. 25000", v.txtprice.getText().toString());
		assertEquals("Deposit:  100000 (Nego)", v.txtdeposite.getText().toString());
		assertEquals("Preferrable contact method : Email and Phone", v.prefer1.getText().toString());
		assertEquals("Category: House", v.txtcategory.getText().toString());
		assertEquals("Nimal Perera", v.txtusername.getText().toString());
		assertEquals("Company Name :  Perera Rentals", v.txtcname1.getText().toString());
		// A guest gives no company address, so that line is hidden.
		assertEquals(View.GONE, v.txtxcadress1.getVisibility());

		// "now" at 14:30 goes through each screen's pattern as the age does, and stays 14:30
		Date now = new GregorianCalendar(2016, 4, 10, 14, 30).getTime();
		// The round trip must return 14:30. A 12-hour pattern without an am/pm marker would parse
		// the formatted "02:30" back as the morning.
		for (SimpleDateFormat p : new SimpleDateFormat[] { s.simpleDateFormat, v.simpleDateFormat }) {
			assertEquals(now, p.parse(p.format(now)));
		}
		// From 12:30 to 14:30 is 2 hours and 0 minutes, in exactly the text printDifference
		// produces.
		assertEquals("2 Hours and0 Minutes ago",
				v.printDifference(v.simpleDateFormat.parse("2016-5-10 12:30:00"), now));
	}

	@Test
	public void adScreenOpensAtOnceOnASlowNetwork() throws Exception {
		// The postid preference chooses which ad the view screen loads.
		TestUtil.prefs().edit().putString("postid", "1").commit();
		ViewAdFragment v = TestUtil.startOnSlowNetwork(ViewAdFragment.class); // the photo checks wait, not the screen
		TestUtil.waitFor(() -> v.pager.getAdapter() != null);
		assertEquals(1, v.pager.getAdapter().getCount()); // no photo found: the default image
	}

	@Test
	public void adOfAnOwnerTheServerNoLongerKnowsStillOpens() throws Exception {
		TestUtil.prefs().edit().putString("id", "999").commit(); // a login the server has lost
		String title = "Lost owner flat " + System.nanoTime();
		post(title, 5);
		MainActivity a = TestUtil.startMain();
		ViewAdFragment v = start(a, searchRow(search(a), 5, title));
		TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // "Loading..." goes
		assertEquals(title, v.txtTitle.getText().toString());
		// The owner lookup failed, shown by this toast, yet the ad's own fields are filled.
		assertEquals("Nothing available at the moment", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheSearchBeforeItFailsKeepsTheAppRunning() throws Exception {
		MainActivity a = TestUtil.startMain();
		HouseSearchFragment s = search(a);
		// Delayed answers let the test leave for another screen while the search is still pending.
		TestUtil.slowNetwork(() -> {
			s.btnrecentHouse.performClick();
			settle(); // the form slides away and the search goes out
			TestUtil.leaveFor(a, 6); // About Us
		});
		TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the search failed meanwhile
		// The late failure neither crashed the app nor replaced the About Us screen.
		assertTrue(TestUtil.frame(a) instanceof AboutUsFragment);
	}
}
