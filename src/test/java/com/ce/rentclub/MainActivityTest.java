/*
 * Robolectric tests that drive MainActivity through its header, drawer, home buttons and Terms
 * screen. Each test starts the activity with TestUtil.startMain, taps drawer rows with
 * TestUtil.tapDrawer, and checks the fragment TestUtil.frame returns together with the tvFunction
 * subtitle. Values written to TestUtil.prefs before a start change the outcome: a stored Fname
 * changes the welcome line, and a stored id skips the login dialog.
 */
package com.ce.rentclub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ce.rentclub.houses.HouseSearchFragment;
import com.ce.rentclub.houses.MapFragmentHouses;
import com.ce.rentclub.houses.PostAdFragment;
import com.ce.rentclub.other.MapFragmentOther;
import com.ce.rentclub.other.OtherSearchFragment;
import com.ce.rentclub.other.PostAdFragmentOther;
import com.ce.rentclub.vehicles.MapFragmentVehicles;
import com.ce.rentclub.vehicles.PostAdFragmentVehicles;
import com.ce.rentclub.vehicles.VehicleSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Reads the current text of a TextView found by id in the activity.
	 */
	static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Draws frames for 0.8 s, as the screen would, so the drawer's slide runs to its end. */
	static void settle(MainActivity a) {
		View decor = a.getWindow().getDecorView();
		// The canvas is the size of the decor view, so a full frame can be drawn into it.
		Canvas c = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// 40 frames of 20 ms each make the 0.8 s; drawing each frame lets the drawer animation
		// advance.
		for (int i = 0; i < 40; i++) {
			decor.draw(c);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	// Header, welcome line, home screen.
	@Test
	public void startShowsHeaderWelcomeAndHome() {
		MainActivity a = TestUtil.startMain();
		// The home screen shows an empty subtitle.
		assertEquals("Rentals", text(a, R.id.tvTitle));
		assertEquals("", text(a, R.id.tvFunction));
		TextView title = (TextView) a.findViewById(R.id.tvTitle);
		// Title and subtitle share the header font; the welcome line keeps the default one.
		assertSame(title.getTypeface(), ((TextView) a.findViewById(R.id.tvFunction)).getTypeface());
		assertNotSame(((TextView) a.findViewById(R.id.tvWelcomeText)).getTypeface(), title.getTypeface());
		assertEquals("Welcome Guest", text(a, R.id.tvWelcomeText));
		// Fragment2 is what the activity shows on start.
		assertTrue(TestUtil.frame(a) instanceof Fragment2);

		// Committed before the next start so the welcome line reads the stored first name.
		TestUtil.prefs().edit().putString("Fname", "Nimal").commit();
		assertEquals("Welcome Nimal", text(TestUtil.startMain(), R.id.tvWelcomeText));
	}

	// Header icons, drawer contents, each group and Nearby child opens its screen.
	@Test
	public void drawerOpensEveryScreen() {
		MainActivity a = TestUtil.startMain();
		DrawerLayout dl = (DrawerLayout) a.findViewById(R.id.drawer_layout);
		View nav = a.findViewById(R.id.navDrawerView);
		// Each header icon toggles the drawer: the first click opens it and the second closes it.
		for (int icon : new int[] { R.id.imgIcon, R.id.imgIcon2 }) {
			a.findViewById(icon).performClick();
			settle(a);
			assertTrue(dl.isDrawerOpen(nav));
			a.findViewById(icon).performClick();
			settle(a);
			assertFalse(dl.isDrawerOpen(nav));
		}

		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.nav_left_drawer);
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		String[] titles = { "Home", "Post Ad", "Browse Ads", "Nearby", "My Account", "Change Language", "About Us", "Contact Us", "Terms and Privacy" };
		int[] icons = { R.drawable.home, R.drawable.post_ad, R.drawable.browse_ad, R.drawable.near_by, R.drawable.my_account,
				R.drawable.change_language, R.drawable.about_us, R.drawable.contact_us, R.drawable.privacy };
		assertEquals(9, ad.getGroupCount());
		for (int g = 0; g < 9; g++) {
			View row = ad.getGroupView(g, false, null, list);
			assertEquals(titles[g], ((TextView) row.findViewById(R.id.drawerGroupTitle)).getText().toString());
			assertEquals(icons[g], shadowOf(((ImageView) row.findViewById(R.id.drawerGroupIcon)).getDrawable()).getCreatedFromResId());
			// Only Post Ad (group 1) and Nearby (group 3) have children, three each.
			assertEquals(g == 1 || g == 3 ? 3 : 0, ad.getChildrenCount(g));
		}
		assertEquals("Vehicle Ad", ((TextView) ad.getChildView(1, 1, false, null, list)).getText().toString());
		assertEquals("Nearby Other Items", ((TextView) ad.getChildView(3, 2, false, null, list)).getText().toString());

		// Groups 4 to 8 map in order to these screens, so screens[g - 4] is the screen group g
		// should open.
		Class<?>[] screens = { MyAccountFragment.class, ChangeLanguageFragment.class, AboutUsFragment.class, ContactUsFragment.class, PrivacyPolicyFragment.class };
		for (int g = 4; g < 9; g++) {
			// The drawer is opened before each tap and must be closed again after the screen
			// opens.
			a.findViewById(R.id.imgIcon).performClick();
			settle(a);
			// A child index of -1 taps the group row itself rather than a child.
			TestUtil.tapDrawer(a, g, -1);
			settle(a);
			assertEquals(screens[g - 4], TestUtil.frame(a).getClass());
			assertEquals(titles[g], text(a, R.id.tvFunction));
			assertFalse(dl.isDrawerOpen(nav));
		}
		Class<?>[] maps = { MapFragmentHouses.class, MapFragmentVehicles.class, MapFragmentOther.class };
		String[] mapTitles = { "Nearby Properties", "Nearby Vehicles", "Nearby Other Items" };
		for (int c = 0; c < 3; c++) {
			// Nearby child c opens maps[c] and sets its subtitle.
			TestUtil.tapDrawer(a, 3, c);
			assertEquals(maps[c], TestUtil.frame(a).getClass());
			assertEquals(mapTitles[c], text(a, R.id.tvFunction));
		}

		// Home and Browse Ads restart the activity with its own intent.
		for (int g : new int[] { 0, 2 }) {
			MainActivity m = TestUtil.startMain();
			TestUtil.tapDrawer(m, g, -1);
			// The activity finishes and starts MainActivity again, which restarts it.
			assertTrue(m.isFinishing());
			Intent next = shadowOf(m).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	// The login gate in front of the three posting forms.
	@Test
	public void postAdAsksGuestToLogin() {
		MainActivity a = TestUtil.startMain();
		// A guest tapping a posting form gets the login dialog first; its negative button leads to
		// My Account.
		TestUtil.tapDrawer(a, 1, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Login", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestUtil.idle();
		assertTrue(TestUtil.frame(a) instanceof MyAccountFragment);
		assertEquals("My Account", text(a, R.id.tvFunction));

		// Each form in an activity of its own, so a form's answers from the server find it still shown.
		Class<?>[] forms = { PostAdFragment.class, PostAdFragmentVehicles.class, PostAdFragmentOther.class };
		String[] subs = { "Post Property Ad", "Post Vehicle Ad", "Post Other item Ad" };
		for (int c = 0; c < 3; c++) {
			MainActivity m = TestUtil.startMain();
			TestUtil.tapDrawer(m, 1, c);
			d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Please Login", shadowOf(d).getTitle().toString());
			// The positive button opens the form even without logging in.
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestUtil.idle();
			assertEquals(forms[c], TestUtil.frame(m).getClass());
			assertEquals(subs[c], text(m, R.id.tvFunction));
		}

		// A stored id skips the dialog.
		TestUtil.prefs().edit().putString("id", "7").commit();
		subs[2] = "Post Other Item Ad";
		for (int c = 0; c < 3; c++) {
			MainActivity m = TestUtil.startMain();
			TestUtil.tapDrawer(m, 1, c);
			assertEquals(forms[c], TestUtil.frame(m).getClass());
			assertEquals(subs[c], text(m, R.id.tvFunction));
		}
	}

	// The home screen opens each search screen.
	@Test
	public void homeOpensEachSearch() {
		int[] buttons = { R.id.btnHomeProperties, R.id.btnHomeVehicles, R.id.btnHomeOther };
		Class<?>[] screens = { HouseSearchFragment.class, VehicleSearchFragment.class, OtherSearchFragment.class };
		String[] subs = { "Search Properties", "Search Vehicles", "Search Other Items" };
		// Each home button opens its search screen in a freshly started activity.
		for (int i = 0; i < 3; i++) {
			MainActivity a = TestUtil.startMain();
			a.findViewById(buttons[i]).performClick();
			TestUtil.idle();
			assertEquals(screens[i], TestUtil.frame(a).getClass());
			assertEquals(subs[i], text(a, R.id.tvFunction));
		}
	}

	// Each Terms and Privacy button shows and hides its text.
	@Test
	public void privacyButtonsToggleTheirText() {
		MainActivity a = TestUtil.startMain();
		TestUtil.tapDrawer(a, 8, -1);
		View v = TestUtil.frame(a).getView();
		int[] btn = { R.id.ppbtn1, R.id.ppbtn2, R.id.ppbtn3, R.id.ppbtn4, R.id.ppbtn5, R.id.ppbtn6, R.id.ppbtn7, R.id.ppbtn8, R.id.ppbtn9 };
		int[] tv = { R.id.pptv1, R.id.pptv2, R.id.pptv3, R.id.pptv4, R.id.pptv5, R.id.pptv6, R.id.pptv7, R.id.pptv8, R.id.pptv9, R.id.pptv10 };
		// All ten texts start hidden.
		for (int t : tv) assertEquals(View.GONE, v.findViewById(t).getVisibility());
		for (int b = 0; b < 9; b++) {
			// Button 1 owns texts 1 and 2; button n owns text n+1.
			int[] own = b == 0 ? new int[] { tv[0], tv[1] } : new int[] { tv[b + 1] };
			v.findViewById(btn[b]).performClick();
			TestUtil.idle();
			for (int t : own) {
				assertEquals(View.VISIBLE, v.findViewById(t).getVisibility());
				// A shown text must also have content.
				assertTrue(((TextView) v.findViewById(t)).getText().length() > 0);
			}
			v.findViewById(btn[b]).performClick();
			TestUtil.idle();
			// A second click hides the texts again, so after each button no text is left showing.
			for (int t : tv) assertEquals(View.GONE, v.findViewById(t).getVisibility());
		}
	}
}
