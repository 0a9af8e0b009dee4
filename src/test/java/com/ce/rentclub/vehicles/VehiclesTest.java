package com.ce.rentclub.vehicles;

import static com.ce.rentclub.TestUtil.message;
import static com.ce.rentclub.TestUtil.ok;
import static com.ce.rentclub.TestUtil.photo;
import static com.ce.rentclub.TestUtil.pick;
import static com.ce.rentclub.TestUtil.pickDate;
import static com.ce.rentclub.TestUtil.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ce.rentclub.MainActivity;
import com.ce.rentclub.R;
import com.ce.rentclub.SendMail;
import com.ce.rentclub.TestUtil;
import com.ce.rentclub.helper.VehicleSearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.GregorianCalendar;

/** Post a vehicle ad (member and guest), find it, view it; then the form's checks and the screens' faults. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestUtil.Geo.class)
public class VehiclesTest {

	static final String DESC = "Nine seat van with air conditioning, clean and well kept.";

	static String text(TextView t) {
		return t.getText().toString();
	}

	/** Registers a member at the stand-in server (tag "register") and stores the login as the app does. */
	static void register(String email) throws Exception {
		TestUtil.register("Kamal", email, "0112345678", "Lanka Cabs", "1 Main St");
	}

	/** Opens the vehicle form from the drawer (a guest passes the login dialog with Continue), makes loaded. */
	static PostAdFragmentVehicles form(MainActivity a) {
		TestUtil.tapDrawer(a, 1, 1);
		if (TestUtil.prefs().getString("id", "0").equals("0")) ok();
		PostAdFragmentVehicles f = (PostAdFragmentVehicles) TestUtil.frame(a);
		settle();
		TestUtil.waitFor(() -> f.spinMake.getCount() > 0);
		return f;
	}

	static void next(PostAdFragmentVehicles f) {
		f.btnCarnext.performClick();
		settle();
	}

	/** Step 1: a Honda Caravan van in Horana, Kalutara, with a/c, GPS and security. */
	static void step1(PostAdFragmentVehicles f, String title, String transmission) {
		pick(f.spinDistrict, "Kalutara");
		pick(f.spinTown, "Horana");
		f.txtVaddress.setText("12 Temple Road");
		f.title.setText(title);
		pick(f.spinMake, "Honda");
		pick(f.spinBodyType, "Van");
		pick(f.spinTransmission, transmission);
		pick(f.spinFuelType, "Diesel");
		f.txtModel.setText("Caravan");
		f.txtYear.setText("2015");
		f.txtEnginecapacity.setText("2500 cc");
		f.txtFuelConsumption.setText("10 km/l");
		f.c1.setChecked(true);
		f.c5.setChecked(true);
		f.c8.setChecked(true);
		next(f);
	}

	/** Step 2: full insurance, Rs. 5000 a day (or nothing) and 30000 a week. */
	static void step2(PostAdFragmentVehicles f, String day) {
		pick(f.vvInsuarance, "Full insurance");
		f.checkPerday.setChecked(true);
		f.perDay.setText(day);
		f.checkPerweek.setChecked(true);
		f.perWeek.setText("30000");
		f.vvkmperday.setText("150");
		f.vvexcessmileage.setText("40");
		f.vvdeposite.setText("20000");
		next(f);
	}

	/** Step 3 without Next: from 2031-01-<from> to 2031-01-<to>; a member offers a driver and both contacts. */
	static void step3(PostAdFragmentVehicles f, int from, int to, boolean member) {
		pick(f.spinCaravbility, "Available between dates");
		assertEquals(View.VISIBLE, f.rowCarDates.getVisibility());
		pickDate(f.btnCarfrom, 2031, 1, from);
		pickDate(f.btnCarto, 2031, 1, to);
		pick(f.spinCardriver, member ? "Driver available on request" : "Driver not available");
		f.checkpohone.setChecked(true);
		f.checkoEmail.setChecked(member);
		f.Desc.setText(DESC);
	}

	static void step4(PostAdFragmentVehicles f, String phone) {
		f.txtUname.setText("Nimal Perera");
		f.txtUPhone.setText(phone);
		f.txtUemail.setText("nimal@mail.lk");
		f.txtUpass.setText("secret");
		f.txtcompany_name.setText("Perera Cabs");
		next(f);
	}

	/** Posts an ad through every step, as the member in prefs or as a guest, with the given number of photos. */
	static PostAdFragmentVehicles post(String title, int photos) throws Exception {
		boolean member = !TestUtil.prefs().getString("id", "0").equals("0");
		MainActivity a = TestUtil.startMain();
		PostAdFragmentVehicles f = form(a);
		assertEquals(member ? "Step 2 of 3" : "Step 2 of 4", text(f.btnCarnext));
		step1(f, title, "Manual");
		step2(f, "5000");
		step3(f, 10, 20, member);
		ImageView[] slots = { f.img1, f.img2, f.img3, f.img4, f.img5, f.img6, f.img7, f.img8 };
		for (int i = 0; i < photos; i++) {
			assertEquals(View.VISIBLE, slots[i].getVisibility());
			photo(a, slots[i], Color.rgb(30 * i, 90, 200));
		}
		next(f);
		if (!member) {
			assertEquals(View.VISIBLE, f.xx4.getVisibility());
			step4(f, "0771234567");
		}
		TestUtil.confirmPublish();
		ok();
		assertTrue(a.isFinishing());
		return f;
	}

	static VehicleSearchFragment search(MainActivity a) {
		a.findViewById(R.id.btnHomeVehicles).performClick();
		VehicleSearchFragment s = (VehicleSearchFragment) TestUtil.frame(a);
		settle();
		return s;
	}

	/** Presses a search button and waits until the answer is in the list. */
	static ListView press(VehicleSearchFragment s, int button) {
		s.getView().findViewById(button).performClick();
		settle();
		TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return (ListView) s.getView().findViewById(R.id.listv2);
	}

	/** Position of the result titled title, or -1. */
	static int find(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((VehicleSearchItem) list.getItemAtPosition(i)).getTitle().equals(title)) return i;
		}
		return -1;
	}

	/** Lists all vehicles, taps the ad titled title and starts the view screen with the intent the tap started. */
	static ViewAdFragmentVehicles open(String title) {
		MainActivity a = TestUtil.startMain();
		ListView list = press(search(a), R.id.btnsearchallv);
		int p = find(list, title);
		assertTrue(p >= 0);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ViewAdFragmentVehicles.class.getName(), i.getComponent().getClassName());
		ViewAdFragmentVehicles v = Robolectric.buildActivity(ViewAdFragmentVehicles.class, i).setup().get();
		TestUtil.waitFor(() -> v.txtVusername.getText().length() > 0 && v.pager.getAdapter() != null);
		return v;
	}

	@Test
	public void memberAndGuestPostVehicleAdsThroughEveryStep() throws Exception {
		register("kamal" + System.nanoTime() + "@mail.lk");
		PostAdFragmentVehicles m = post("Member van " + System.nanoTime(), 5);
		assertEquals("12 Temple Road , Horana , Kalutara , Srilanka", TestUtil.Geo.asked);
		assertEquals(6.72, m.lat, 0);
		assertEquals(View.VISIBLE, m.img6.getVisibility()); // the next free slot

		TestUtil.prefs().edit().putString("id", "0").commit();
		PostAdFragmentVehicles g = post("Guest van " + System.nanoTime(), 1);
		assertEquals("Step 3 of 4", text(g.btnCarprev)); // a fourth step for a guest
	}

	@Test
	public void searchFindsTheAdByTypeDriverAndDatesAndInTheFullList() throws Exception {
		register("kamal" + System.nanoTime() + "@mail.lk");
		String title = "Search van " + System.nanoTime();
		post(title, 1);
		VehicleSearchFragment s = search(TestUtil.startMain());
		pick(s.spinChoise, "Between dates");
		assertEquals(View.VISIBLE, s.dateslayout.getVisibility());
		pickDate(s.btnFromDate, 2031, 1, 12);
		pickDate(s.btnToDate, 2031, 1, 15);
		pick(s.spinCartypes, "Van");
		pick(s.spinDriver, "With driver");
		ListView list = press(s, R.id.btnSearchCar);
		int p = find(list, title);
		VehicleSearchItem it = (VehicleSearchItem) list.getItemAtPosition(p);
		View row = list.getAdapter().getView(p, null, list);
		assertEquals("Make: Honda", text((TextView) row.findViewById(R.id.tvVMake)));
		assertEquals("Model: Caravan", text((TextView) row.findViewById(R.id.tvVmodel)));
		assertEquals("Year: 2015", text((TextView) row.findViewById(R.id.tvVyear)));
		assertTrue(text((TextView) row.findViewById(R.id.tvVdate)).matches("0 Minutes and \\d+ Seconds ago"));
		assertEquals("http://carhire.example/car_uploads/" + it.getPostid() + "/img1_thumb.jpg", it.getThumbnailUrl());
		ImageView thumb = (ImageView) row.findViewById(R.id.vthumbnail);
		TestUtil.waitFor(() -> { // Volley hands out a loaded image 100 ms later
			settle();
			return thumb.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 40; // the photo, not the 32 px default
		});

		press(s, R.id.btnSearchCar); // the form again
		pick(s.spinDriver, "Without driver");
		assertEquals(-1, find(press(s, R.id.btnSearchCar), title));
		press(s, R.id.btnSearchCar);
		pickDate(s.btnFromDate, 2031, 1, 5); // before the ad's dates
		pick(s.spinDriver, "With driver");
		assertEquals(-1, find(press(s, R.id.btnSearchCar), title));

		press(s, R.id.btnSearchCar);
		assertTrue(find(press(s, R.id.btnsearchallv), title) >= 0);
	}

	@Test
	public void tappedRowOpensTheAdWithEveryFieldOwnerPhotosAndButtons() throws Exception {
		String email = "kamal" + System.nanoTime() + "@mail.lk";
		register(email);
		String title = "Viewed van " + System.nanoTime();
		post(title, 8);
		ViewAdFragmentVehicles v = open(title);

		assertEquals(title, text(v.txtTitle));
		assertTrue(text(v.txtpostDays).matches("Posted 0 Minutes and \\d+ Seconds ago"));
		assertEquals("Horana, Kalutara", text(v.txtloc));
		assertEquals("Rs. 5000 Per Day", text(v.txtpriceDaily));
		assertEquals("Rs. 30000 Per Week", text(v.txtpriceWeek));
		assertEquals(View.GONE, v.txtpriceMonth.getVisibility());
		assertEquals("Deposit : 20000", text(v.txtDeposit));
		assertEquals("Max Km per Day : 150", text(v.txtMaxKmperDay));
		assertEquals("Cost of Excess Milage :  40", text(v.txtCostofExcessMilage));
		assertEquals("Make : Honda", text(v.txtmake));
		assertEquals("Model : Caravan", text(v.txtmodel));
		assertEquals("Year : 2015", text(v.txtyear));
		assertEquals("Body Type : Van", text(v.txtbodyType));
		assertEquals("Transmission : Manual", text(v.txtTransmission));
		assertEquals("Fuel Type : Diesel", text(v.txtFuelType));
		assertEquals("Engine Capacity : 2500 cc", text(v.txtEngine));
		assertEquals("Fuel Consumption : 10 km/l", text(v.txtFuelConsumption));
		for (View on : new View[] { v.ac, v.gps, v.security }) assertEquals(View.VISIBLE, on.getVisibility());
		for (View off : new View[] { v.audio, v.video, v.airbag, v.baby, v.rearcam }) assertEquals(View.GONE, off.getVisibility());
		assertEquals("Type of Insuarance : Full insurance", text(v.txtinsuarance));
		assertEquals("Availability : From - 2031-01-10  To - 2031-01-20", text(v.txtAvailability));
		assertEquals("Driver : Available on request", text(v.driveravailblity));
		assertEquals("Preferrable contact method : Email and Phone", text(v.prefer2));
		assertEquals(DESC, text(v.txtdesc));
		// the member who posted, with the company
		assertEquals("Kamal", text(v.txtVusername));
		assertEquals("Company Name :  Lanka Cabs", text(v.txtcname));
		assertEquals("Company Address :  1 Main St", text(v.txtxcadress));
		assertEquals("City   : Horana", text(v.txtccity));
		assertEquals("District   : Kalutara", text(v.txtcdistrict));
		// all eight photos
		String u = "http://carhire.example/car_uploads/" + TestUtil.prefs().getString("postid", "") + "/img";
		assertEquals(8, v.pager.getAdapter().getCount());
		assertEquals(u + "5.jpg", v.imageUrls[4]);
		assertEquals(u + "8.jpg", v.imageUrls[7]);

		v.bttnCall.performClick();
		Intent call = shadowOf(v).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0112345678", call.getDataString());
		v.bttnsms.performClick();
		assertEquals("sms:0112345678", shadowOf(v).getNextStartedActivity().getDataString());
		v.bttnMail.performClick();
		assertEquals(SendMail.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
		assertEquals(email, TestUtil.prefs().getString("owner_mail", null));
		assertEquals("Kamal", TestUtil.prefs().getString("owner_name", null));
		assertEquals(title, TestUtil.prefs().getString("adtitle", null));
	}

	@Test
	public void wizardRefusesEachMistakeOnce() throws Exception {
		MainActivity a = TestUtil.startMain();
		PostAdFragmentVehicles f = form(a);
		step1(f, "Van", "Select transmission");
		assertEquals("Please Select Transmission", message());
		ok();
		assertEquals(View.VISIBLE, f.xx1.getVisibility());
		step1(f, "Van", "Auto");
		step2(f, "");
		assertEquals("Please Enter The Rental Amount Per Day", message());
		ok();
		assertEquals(View.VISIBLE, f.xx2.getVisibility());
		step2(f, "5000");
		step3(f, 20, 10, false);
		next(f);
		assertEquals("<From> date should be less than <To> date", message());
		ok();
		assertEquals(View.VISIBLE, f.xx3.getVisibility());
		pickDate(f.btnCarto, 2031, 1, 25);
		next(f);
		step4(f, "07712");
		assertEquals("Please Enter a Valid Phone Number", message());
		assertEquals(View.VISIBLE, f.xx4.getVisibility());
	}

	@Test
	public void guestAdShowsPhoneContactNoDriverAndTheAgeAfterNoon() throws Exception {
		String title = "Guest van " + System.nanoTime();
		post(title, 1);
		ViewAdFragmentVehicles v = open(title);
		assertEquals("Preferrable contact method : Phone", text(v.prefer2));
		assertEquals("Driver : Not available", text(v.driveravailblity));
		assertEquals("Nimal Perera", text(v.txtVusername));
		assertEquals("Company Name :  Perera Cabs", text(v.txtcname));
		assertEquals(View.GONE, v.txtccity.getVisibility());
		assertEquals(1, v.pager.getAdapter().getCount());

		// "now" at 14:30 goes through the search's pattern as the age does, and stays 14:30
		VehicleSearchFragment s = search(TestUtil.startMain());
		press(s, R.id.btnsearchallv);
		Date now = new GregorianCalendar(2016, 4, 10, 14, 30).getTime();
		assertEquals(now, s.simpleDateFormat.parse(s.simpleDateFormat.format(now)));
		assertEquals("2 Hours and0 Minutes ago", s.printDifference(s.simpleDateFormat.parse("2016-5-10 12:30:00"), now));
	}

	/** Width of the thumbnail the row shows. */
	static int thumbWidth(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.vthumbnail)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void recycledRowKeepsItsOwnVehiclesThumbnail() throws Exception {
		String plain = "No photo van " + System.nanoTime(), shot = "Photo van " + System.nanoTime();
		post(plain, 0); // the default thumbnail, 32 px wide
		post(shot, 1); // the photo, 40 px
		ListView list = press(search(TestUtil.startMain()), R.id.btnsearchallv);
		list.setVisibility(View.GONE); // the rows below are the only ones asking for thumbnails
		int p = find(list, plain), q = find(list, shot);
		View row = list.getAdapter().getView(q, null, list);
		TestUtil.waitFor(() -> { // Volley hands out a loaded image 100 ms later
			settle();
			return thumbWidth(row) == 40;
		});
		// scrolled: the row shows the other van while its thumbnail loads, then this van again
		list.getAdapter().getView(p, row, list);
		list.getAdapter().getView(q, row, list);
		long end = System.currentTimeMillis() + 1500; // the other van's thumbnail would have come
		while (System.currentTimeMillis() < end) settle();
		assertEquals(40, thumbWidth(row));
	}

	@Test
	public void adScreenOpensAtOnceOnASlowNetwork() throws Exception {
		TestUtil.prefs().edit().putString("postid", "1").commit();
		ViewAdFragmentVehicles v = TestUtil.startOnSlowNetwork(ViewAdFragmentVehicles.class); // the photo checks wait, not the screen
		TestUtil.waitFor(() -> v.pager.getAdapter() != null);
		assertEquals(1, v.pager.getAdapter().getCount()); // no photo found: the default image
	}
}
