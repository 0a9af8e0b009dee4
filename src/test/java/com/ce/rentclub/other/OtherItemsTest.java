package com.ce.rentclub.other;

import static com.ce.rentclub.TestUtil.dialog;
import static com.ce.rentclub.TestUtil.message;
import static com.ce.rentclub.TestUtil.ok;
import static com.ce.rentclub.TestUtil.pickDate;
import static com.ce.rentclub.TestUtil.settle;
import static com.ce.rentclub.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ce.rentclub.AboutUsFragment;
import com.ce.rentclub.MainActivity;
import com.ce.rentclub.R;
import com.ce.rentclub.SendMail;
import com.ce.rentclub.TestUtil;
import com.ce.rentclub.helper.OtherSearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/** Post an other-item ad, find it, view it; then the form's checks and the search's ids. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestUtil.Geo.class)
public class OtherItemsTest {

	static final String DESC = "A sturdy aluminium tripod with a bag, for cameras up to 5 kg.";
	static final String STREET = "12 Sea Road";

	/** The gallery's answer for a picked photo: its file path. */
	static class PathCursor extends BaseCursor {
		final String path;

		PathCursor(String path) {
			this.path = path;
		}

		@Override
		public int getColumnIndexOrThrow(String column) {
			return 0;
		}

		@Override
		public boolean moveToFirst() {
			return true;
		}

		@Override
		public String getString(int column) {
			return path;
		}
	}

	/** Registers a member with a company and logs it in, as My Account stores it. */
	static void member(String email) throws Exception {
		TestUtil.register("Nimal", email, "0771112223", "Lanka Hire", "5 Lake Road");
	}

	/** Opens Post Ad > other item (a guest continues past the login dialog) and fills the whole form. */
	static PostAdFragmentOther form(MainActivity a, String title, int photos) throws Exception {
		TestUtil.tapDrawer(a, 1, 2);
		if (TestUtil.prefs().getString("id", "0").equals("0")) {
			assertEquals("Please Login", shadowOf(dialog()).getTitle().toString());
			ok();
		}
		final PostAdFragmentOther f = (PostAdFragmentOther) TestUtil.frame(a);
		TestUtil.waitFor(() -> f.spinCat.getAdapter() != null);
		f.title.setText(title);
		f.spinCat.setSelection(2);
		f.spinDistrict.setSelection(1);
		settle();
		f.spinTown.setSelection(1);
		f.spinAvbility.setSelection(4);
		settle();
		f.street.setText(STREET);
		f.Desc.setText(DESC);
		pickDate(f.btnFrom, 2030, 6, 1);
		pickDate(f.btnTo, 2030, 6, 30);
		f.checkoEmail.setChecked(true);
		f.checkpohone.setChecked(true);
		f.perDay.setText("500");
		f.perWeek.setText("3000");
		f.perWeekend.setText("900");
		f.perMonth.setText("10000");
		f.deposit.setText("2000");
		for (int i = 0; i < photos; i++) {
			// a tap on the slot opens the gallery; the photo picked comes back to the form
			f.imgs[i].performClick();
			Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
			File jpg = TestUtil.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "o" + i + ".jpg"), 0);
			Uri uri = Uri.parse("content://gallery.test/photo/" + i);
			shadowOf(a.getContentResolver()).setCursor(uri, new PathCursor(jpg.getPath()));
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		}
		f.txtUname.setText("Sunil Guest");
		f.txtUPhone.setText("0712345678");
		f.txtUemail.setText("sunil@test.example");
		f.txtUpass.setText("pw1234");
		return f;
	}

	/** Publish, confirm, and wait for the success dialog. */
	static void publish(PostAdFragmentOther f) {
		f.btnPublish.performClick();
		TestUtil.confirmPublish();
	}

	static OtherSearchFragment searchScreen(MainActivity a) {
		a.findViewById(R.id.btnHomeOther).performClick();
		final OtherSearchFragment s = (OtherSearchFragment) TestUtil.frame(a);
		TestUtil.waitFor(() -> s.category.getAdapter() != null);
		return s;
	}

	/** Runs a search (reopening the panel first if a result hides it); returns the list. */
	static ListView search(OtherSearchFragment s, String keyword, int district, int town) {
		if (s.LineSearch1.getVisibility() == View.GONE) {
			s.btnSearch.performClick();
			settle();
		}
		s.txtKeyword.setText(keyword);
		s.category.setSelection(2);
		s.spinDistrict.setSelection(district);
		settle();
		s.spinTown.setSelection(town);
		settle();
		s.btnSearch.performClick();
		settle();
		TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return (ListView) s.getView().findViewById(R.id.listother);
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	// A member and a guest each post an ad with photos and prices; the activity then restarts.
	@Test
	public void memberAndGuestPostAds() throws Exception {
		member("poster" + System.nanoTime() + "@test.example");
		MainActivity a = TestUtil.startMain();
		PostAdFragmentOther f = form(a, "Tripod " + System.nanoTime(), 2);
		assertEquals(View.GONE, f.guest.getVisibility());
		publish(f);
		assertEquals(7.21, f.lat, 0);
		ok();
		assertTrue(a.isFinishing());
		assertEquals(a.getIntent(), shadowOf(a).getNextStartedActivity());

		TestUtil.prefs().edit().putString("id", "0").commit();
		a = TestUtil.startMain();
		f = form(a, "Tent " + System.nanoTime(), 1);
		assertEquals(View.VISIBLE, f.guest.getVisibility());
		publish(f);
	}

	// The ad is found by keyword, category, district and town, and in the full list, with its thumbnail.
	@Test
	public void searchFindsThePostedAd() throws Exception {
		String title = "Drill " + System.nanoTime();
		publish(form(TestUtil.startMain(), title, 1));
		OtherSearchFragment s = searchScreen(TestUtil.startMain());

		s.btnsallother.performClick();
		settle();
		final ListView all = (ListView) s.getView().findViewById(R.id.listother);
		TestUtil.waitFor(() -> all.getCount() > 0);
		int i = 0;
		while (!((OtherSearchItem) all.getAdapter().getItem(i)).getTitle().equals(title)) {
			i++;
		}
		String id = text(row(all, i), R.id.tvOid);

		ListView list = search(s, title.substring(6), 1, 1);
		assertEquals(1, list.getCount());
		View r = row(list, 0);
		assertEquals(title, text(r, R.id.tvOtitle));
		assertEquals("Category: Tools", text(r, R.id.tvOcat));
		assertEquals("Negombo, Gampaha", text(r, R.id.tvOplace));
		assertEquals(id, text(r, R.id.tvOid));
		String thumb = "http://host.example/other_uploads/" + id + "/img1_thumb.jpg";
		assertEquals(thumb, ReflectionHelpers.getField(r.findViewById(R.id.othumbnail), "mUrl"));
		assertEquals(200, ((HttpURLConnection) new URL(thumb).openConnection()).getResponseCode());
	}

	// Tapping the row opens the ad with every field as posted, its photos, the owner and the contact buttons.
	@Test
	public void viewShowsThePostedAd() throws Exception {
		member("viewer" + System.nanoTime() + "@test.example");
		String title = "Projector " + System.nanoTime();
		publish(form(TestUtil.startMain(), title, 2));
		MainActivity a = TestUtil.startMain();
		ListView list = search(searchScreen(a), title.substring(10), 1, 1);
		list.performItemClick(row(list, 0), 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ViewAdFragmentOther.class.getName(), open.getComponent().getClassName());

		final ViewAdFragmentOther v = Robolectric.buildActivity(ViewAdFragmentOther.class, open).setup().get();
		TestUtil.waitFor(() -> text(v.company3, R.id.txtcdistrict3).length() > 0 && v.pager.getAdapter() != null);
		assertEquals(title, v.txtTitle.getText().toString());
		assertEquals("Category: Tools", v.txtcategory.getText().toString());
		assertEquals("Location: " + STREET + "Negombo Gampaha", v.txtaddress.getText().toString());
		assertEquals(DESC, v.txtdesc.getText().toString());
		assertEquals("Availability : From - 2030-06-01  To - 2030-06-30", v.txtAvailabilityo.getText().toString());
		assertEquals("Preferrable contact method : Email and Phone", v.prefer3.getText().toString());
		assertEquals("Daily Rent Rs. 500", v.perdayx.getText().toString());
		assertEquals("Weekly Rent Rs. 3000", v.perweekx.getText().toString());
		assertEquals("Weekend Rent Rs. 900", v.perweekendx.getText().toString());
		assertEquals("Monthly Rent Rs. 10000", v.permonthx.getText().toString());
		assertEquals("Deposit: 2000", v.txtdeposite.getText().toString());
		assertEquals(2, v.pager.getAdapter().getCount());
		assertEquals("Nimal", v.txtusername.getText().toString());
		assertEquals("Company Name :  Lanka Hire", v.txtcname3.getText().toString());
		assertEquals("Company Address :  5 Lake Road", v.txtxcadress3.getText().toString());
		assertEquals("City   : Negombo", v.txtccity3.getText().toString());

		v.bttnCall.performClick();
		Intent call = shadowOf(v).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0771112223", call.getDataString());
		v.bttnsms.performClick();
		assertEquals("sms:0771112223", shadowOf(v).getNextStartedActivity().getDataString());
		v.bttnMail.performClick();
		assertEquals(SendMail.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
		assertTrue(TestUtil.prefs().getString("owner_mail", "").startsWith("viewer"));
		assertEquals(title, TestUtil.prefs().getString("adtitle", ""));
	}

	// The form's checks, each tried once with a harmless mistake, then an address the geocoder cannot find.
	@Test
	public void formChecksAndUnknownAddress() throws Exception {
		PostAdFragmentOther f = form(TestUtil.startMain(), "Ladder", 0);
		f.Desc.setText("Too short");
		f.btnPublish.performClick();
		assertEquals("Description should be at least 30 characters", message());
		ok();

		f.Desc.setText(DESC);
		for (TextView price : new TextView[] { f.perDay, f.perWeek, f.perWeekend, f.perMonth }) {
			price.setText("");
		}
		f.btnPublish.performClick();
		assertEquals("Please Enter The Rental Amount", message());
		f.checkRentalPrices.setChecked(true); // price on request needs none

		pickDate(f.btnFrom, 2030, 7, 1);
		f.btnPublish.performClick();
		assertEquals("<From> date should be less than <To> date", message());
		pickDate(f.btnFrom, 2030, 6, 1);

		f.txtUemail.setText("sunil@test");
		f.btnPublish.performClick();
		assertEquals("Please Enter a Valid Email", message());
		f.txtUemail.setText("sunil@test.example");

		TestUtil.Geo.known = "nowhere";
		try {
			f.btnPublish.performClick();
		} finally {
			TestUtil.Geo.known = null;
		}
		assertEquals("We couldn't find your location. So it won't display on the map..", message());
		ok();
		assertEquals("You are about to publish the Ad", shadowOf(dialog()).getTitle().toString());
		assertEquals(0.0, f.lat, 0);
	}

	// The search sends the district and town ids; their list positions (1, 1 for Gampaha, Negombo) would find this ad.
	@Test
	public void searchSendsDistrictAndTownIds() throws Exception {
		String kw = "Kayak" + System.nanoTime();
		TestUtil.server("tag", "opublish", "user_type", "0", "uname", "S", "upass", "p", "company_name", "", "uphone",
				"0712345678", "email", "s@test.example", "title", kw, "cat_id", "2", "district_id", "1", "town_id", "1",
				"description", DESC, "availability", "1", "show_rent", "1", "pref_contact", "1");
		OtherSearchFragment s = searchScreen(TestUtil.startMain());
		assertEquals(0, search(s, kw, 1, 1).getCount());
		assertEquals(1, search(s, kw, 0, 0).getCount());
	}

	@Test
	public void adScreenOpensAtOnceOnASlowNetwork() throws Exception {
		TestUtil.prefs().edit().putString("postid", "1").commit();
		ViewAdFragmentOther v = TestUtil.startOnSlowNetwork(ViewAdFragmentOther.class); // the photo checks wait, not the screen
		TestUtil.waitFor(() -> v.pager.getAdapter() != null);
		assertEquals(1, v.pager.getAdapter().getCount()); // no photo found: the default image
	}

	/** Opens the ad and waits until "Loading..." has gone; returns the last message shown. */
	static String openAndWait(String postid) {
		TestUtil.prefs().edit().putString("postid", postid).commit();
		ViewAdFragmentOther v = Robolectric.buildActivity(ViewAdFragmentOther.class).setup().get();
		TestUtil.waitFor(() -> v.txtTitle.getText().length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		return ShadowToast.getTextOfLatestToast();
	}

	// The owner's details fail: the ad still opens and "Loading..." goes.
	@Test
	public void ownerDetailsThatFailLeaveTheAdUsable() throws Exception {
		String kw = "Lost owner tent " + System.nanoTime();
		TestUtil.server("tag", "opublish", "user_type", "1", "user_id", "999", "title", kw, "cat_id", "2",
				"district_id", "1", "town_id", "1", "description", DESC, "availability", "1", "show_rent", "1",
				"pref_contact", "1");
		String id = TestUtil.server("tag", "sosearch", "keyword", kw).getJSONArray("ads").getJSONObject(0).getString("id");
		// a member the server no longer knows
		assertEquals("Nothing available at the moment", openAndWait(id));
		// the network drops once the ad itself (and its view count) came in
		AtomicInteger sent = new AtomicInteger();
		TestUtil.through(uri -> uri.getPath().equals("/mobile_api/") && sent.incrementAndGet() > 2
				? TestUtil.NO_SERVER : Proxy.NO_PROXY,
				() -> assertEquals("Connection Error", openAndWait(id)));
	}

	@Test
	public void leavingTheSearchBeforeItsAnswersArriveKeepsTheAppRunning() throws Exception {
		MainActivity a = TestUtil.startMain();
		AtomicInteger ended = TestUtil.ended();
		a.findViewById(R.id.btnHomeOther).performClick();
		TestUtil.frame(a); // asks for the categories
		TestUtil.leaveFor(a, 6); // About Us, before they come
		TestUtil.waitFor(() -> ended.get() == 1);
		assertTrue(TestUtil.frame(a) instanceof AboutUsFragment);

		MainActivity b = TestUtil.startMain();
		OtherSearchFragment s = searchScreen(b);
		TestUtil.slowNetwork(() -> {
			s.btnSearch.performClick();
			settle(); // the panel slides away and the search goes out
			TestUtil.leaveFor(b, 6);
		});
		TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the search failed meanwhile
		assertTrue(TestUtil.frame(b) instanceof AboutUsFragment);
	}
}
