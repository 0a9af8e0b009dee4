/*
 * Drives the Nearby maps of MainActivity through Robolectric against the server that
 * TestUtil.server posts to. Each map test posts its own ads under a title prefix made unique with
 * System.nanoTime. The markers helper keeps only titles with that prefix, so markers left by
 * earlier runs on the same server are ignored. nearby sets a last known GPS location before
 * starting the activity. It then checks the map centre, the markers, a marker tap that starts the
 * ad screen, and the back press that rebuilds the map. Two more tests cover a device with no
 * location and no server, and leaving the map while its request is still open.
 */
package com.ce.rentclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.ce.rentclub.houses.ViewAdFragment;
import com.ce.rentclub.other.ViewAdFragmentOther;
import com.ce.rentclub.vehicles.ViewAdFragmentVehicles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The three Nearby maps, from the drawer, to an ad and back. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

	@Test
	public void housesMap() throws Exception {
		// Drawer child 0 of group 3 is the houses map, and kind 1 is what it stores under
		// ismapview before opening ViewAdFragment; the two tests below follow the same pattern
		// with children 1 and 2 and kinds 2 and 3.
		nearby(0, "publish", 1, ViewAdFragment.class, "Nearby Properties");
	}

	@Test
	public void vehiclesMap() throws Exception {
		nearby(1, "vpublish", 2, ViewAdFragmentVehicles.class, "Nearby Vehicles");
	}

	@Test
	public void otherMap() throws Exception {
		nearby(2, "opublish", 3, ViewAdFragmentOther.class, "Nearby Other Items");
	}

	/** Without a last known location the map shows Sri Lanka; without the server, "Connection Error". */
	@Test
	public void noLocationAndNoServer() {
		// withoutServer sends every connection to a closed local port, so the map's ad request
		// fails and its error path shows the toast.
		TestUtil.withoutServer(() -> {
			MainActivity a = TestUtil.startMain();
			TestUtil.tapDrawer(a, 3, 0);
			MapView map = (MapView) TestUtil.frame(a).getView();
			// This test sets no last known location, so the map opens on its default centre,
			// checked to within 0.01 degrees.
			assertEquals(7.8731, map.getMapCenter().getLatitude(), 0.01);
			assertEquals(80.7718, map.getMapCenter().getLongitude(), 0.01);
			TestUtil.waitFor(() -> "Connection Error".equals(ShadowToast.getTextOfLatestToast()));
		});
	}

	/** Leaving a map for About Us before its ads arrive keeps the app running. */
	@Test
	public void leavingTheMapBeforeItsAdsArriveKeepsTheAppRunning() throws Exception {
		post("publish", "Map left " + System.nanoTime(), "6.9271", "79.8612");
		MainActivity a = TestUtil.startMain();
		// Registered before the drawer tap, so the count starts at zero and reaches 1 once the
		// map's ad request has been answered and handled.
		AtomicInteger ended = TestUtil.ended();
		// tapDrawerRow does not idle the main looper, so no reply can be handled before the screen
		// is left.
		TestUtil.tapDrawerRow(a, 3, 0);
		TestUtil.frame(a); // asks for the ads
		TestUtil.leaveFor(a, 6); // About Us, before they come
		// The map fragment has already been replaced here, so waiting for the request to end makes
		// its reply land on a fragment that is no longer shown; the check below confirms the app
		// is still on About Us.
		TestUtil.waitFor(() -> ended.get() == 1);
		assertTrue(TestUtil.frame(a) instanceof AboutUsFragment);
	}

	private void nearby(int child, String tag, int kind, Class<?> view, String subtitle) throws Exception {
		// For example, kind 2 gives a prefix such as "Map2 123456789", and the three ads append A,
		// B or none to it.
		String u = "Map" + kind + " " + System.nanoTime();
		post(tag, u + " A", "6.9271", "79.8612");
		post(tag, u + " B", "7.2906", "80.6337");
		// Posted at 0.0, 0.0; the wait below expects exactly two markers, so this ad must not get
		// one.
		post(tag, u + " none", "0.0", "0.0");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(6.85);
		here.setLongitude(79.9);
		// Set before startMain, because the map centres on the last known location when it is
		// built.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		MainActivity a = TestUtil.startMain();
		TestUtil.tapDrawer(a, 3, child);
		Fragment shown = TestUtil.frame(a);
		MapView map = (MapView) shown.getView();
		assertEquals(6.85, map.getMapCenter().getLatitude(), 0.01);
		assertEquals(79.9, map.getMapCenter().getLongitude(), 0.01);
		// Markers are added on the main looper once the reply is handled; waitFor idles the looper
		// until both are present or 20 s pass.
		TestUtil.waitFor(() -> markers(map, u).size() == 2);
		List<Marker> ms = markers(map, u); // newest first
		assertEquals(u + " B", ms.get(0).getTitle());
		assertEquals(u + " A", ms.get(1).getTitle());
		assertEquals(6.9271, ms.get(1).getPosition().getLatitude(), 1e-6);
		assertEquals(79.8612, ms.get(1).getPosition().getLongitude(), 1e-6);

		// The tap runs the marker's click listener.
		Marker m = ms.get(1);
		// osmdroid keeps the click listener in a private field, so reflection fetches it and the
		// test calls it the way a tap would.
		Field f = Marker.class.getDeclaredField("mOnMarkerClickListener");
		f.setAccessible(true);
		((Marker.OnMarkerClickListener) f.get(m)).onMarkerClick(m, map);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(view.getName(), next.getComponent().getClassName());
		// The ad screen learns which ad to show from postid, and ismapview records which kind of
		// map it was opened from.
		assertEquals(m.getId(), TestUtil.prefs().getString("postid", null));
		assertEquals(kind, TestUtil.prefs().getInt("ismapview", 0));

		a.onBackPressed();
		Fragment back = TestUtil.frame(a);
		// Back brings up a new fragment of the same class rather than the earlier instance, resets
		// ismapview to 0 and restores the header subtitle; the new map then loads its markers
		// again.
		assertTrue(back != shown && back.getClass() == shown.getClass());
		assertEquals(0, TestUtil.prefs().getInt("ismapview", -1));
		assertEquals(subtitle, ((TextView) a.findViewById(R.id.tvFunction)).getText().toString());
		TestUtil.waitFor(() -> markers((MapView) back.getView(), u).size() == 2);
	}

	/** The markers whose title starts with p, in the order added (the server's order). */
	private static List<Marker> markers(MapView map, String p) {
		List<Marker> r = new ArrayList<Marker>();
		// Walks every overlay and keeps only Marker instances whose title starts with the prefix,
		// so other overlays and other runs' markers are skipped.
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Marker && ((Marker) o).getTitle().startsWith(p)) r.add((Marker) o);
		}
		return r;
	}

	/** Posts a guest ad straight to the stand-in, as the posting forms do. */
	private static void post(String tag, String title, String lat, String lng) throws Exception {
		// Each ad is sent with user_type 0 and a fixed uname; the JSON reply is discarded.
		TestUtil.server("tag", tag, "title", title, "lat", lat, "lng", lng, "user_type", "0", "uname", "Map Tester");
	}
}
