package com.ce.rentclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ce.rentclub.helper.AppController;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** Shared steps of the tests: start the app, tap the drawer, wait for the stand-in server. */
public class TestUtil {

	public static MainActivity startMain() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return a;
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds (answers from the stand-in server arrive there); fails after 20 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Taps drawer group g, or its child c when c >= 0, as the user would. */
	public static void tapDrawer(MainActivity a, int g, int c) {
		tapDrawerRow(a, g, c);
		idle();
	}

	static void tapDrawerRow(MainActivity a, int g, int c) {
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.nav_left_drawer);
		if (c >= 0) list.expandGroup(g);
		long packed = c < 0 ? ExpandableListView.getPackedPositionForGroup(g) : ExpandableListView.getPackedPositionForChild(g, c);
		int flat = list.getFlatListPosition(packed);
		View v = list.getAdapter().getView(flat, null, list);
		list.performItemClick(v, flat, list.getAdapter().getItemId(flat));
	}

	/** The screen now shown in MainActivity's my_frame. */
	public static Fragment frame(MainActivity a) {
		a.getFragmentManager().executePendingTransactions();
		return a.getFragmentManager().findFragmentById(R.id.my_frame);
	}

	/** Writes a small JPEG of one colour, as a photo the user picked or took. */
	public static File jpeg(File f, int color) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color == 0 ? Color.BLUE : color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/**
	 * The device's geocoder, finding the place a form names. Robolectric's ShadowGeocoder keeps its
	 * answers per Geocoder instance and has none for the blocking getFromLocationName on SDK 35 (the
	 * call times out after 15 s), so this shadow answers it: a place in Negombo at 7.21, 79.84, any
	 * other at 6.72, 80.06.
	 */
	@Implements(Geocoder.class)
	public static class Geo {
		/** The last place asked for. */
		public static String asked;
		/** When set, the one place found; every other finds nothing. */
		public static String known;

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			asked = name;
			List<Address> r = new ArrayList<Address>();
			if (known == null || name.equals(known)) {
				boolean negombo = name.contains("Negombo");
				Address ad = new Address(Locale.US);
				ad.setLatitude(negombo ? 7.21 : 6.72);
				ad.setLongitude(negombo ? 79.84 : 80.06);
				r.add(ad);
			}
			return r;
		}
	}

	/**
	 * The device's media store, as far as the camera intent asks it. Android (targetSdk < 30) has it scan
	 * the file: Uri handed to the camera and passes on the Uri it answers (here the file itself);
	 * Robolectric has none, and no answer throws.
	 */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Bundle call(String method, String path, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return b;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Lets animations, layout passes and spinner selections run (1 s of the main looper). */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Selects the spinner's entry that reads item. */
	public static void pick(Spinner s, String item) {
		for (int i = 0; i < s.getCount(); i++) {
			if (s.getItemAtPosition(i).toString().equals(item)) s.setSelection(i);
		}
		settle();
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Presses the positive button (OK, YES, Continue) of the latest dialog. */
	public static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps a date button and sets yyyy-MM-dd (month 1 to 12) in the picker it opens. */
	public static void pickDate(Button b, int y, int m, int d) {
		b.performClick();
		settle();
		DatePickerDialog p = (DatePickerDialog) dialog();
		p.updateDate(y, m - 1, d);
		ok();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Answers YES to "You are about to publish the Ad" and waits for the server's "Success..!!" dialog. */
	public static void confirmPublish() {
		assertEquals("You are about to publish the Ad", shadowOf(dialog()).getTitle().toString());
		ok(); // YES
		waitFor(() -> "Success..!!".equals(String.valueOf(shadowOf(dialog()).getTitle())));
	}

	/** Takes a photo into the slot, as the camera app does: a JPEG where the form asked, then RESULT_OK. */
	public static void photo(Activity a, ImageView slot, int color) throws Exception {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		slot.performClick();
		shadowOf(dialog()).clickOnItem(0); // "Take Photo"
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(new File(out.getPath()), color);
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		idle();
	}

	/** A form POST (key, value, key, value, ...) straight to the stand-in, as the app sends them; returns the JSON reply. */
	public static JSONObject server(String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://listings.example/mobile_api/").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = c.getOutputStream();
		out.write(b.toString().getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** Registers a member with a company at the stand-in (tag "register") and logs it in, as My Account stores it. */
	public static void register(String name, String email, String phone, String company, String companyAddress)
			throws Exception {
		JSONObject u = server("tag", "register", "fname", name, "email", email, "password", "pw1234",
				"contact_no", phone, "cname", company, "caddress", companyAddress);
		prefs().edit().putString("id", u.getString("id")).putString("Fname", name).putString("Email", email).commit();
	}

	/** A step of a test, which may throw. */
	public interface Step {
		void run() throws Exception;
	}

	/** Runs r with each connection the app opens sent the way route gives for its address. */
	public static void through(Function<URI, Proxy> route, Step r) throws Exception {
		ProxySelector old = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(route.apply(uri));
			}
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			r.run();
		} finally {
			ProxySelector.setDefault(old);
		}
	}

	/** A closed port: a connection sent there finds no server. */
	public static final Proxy NO_SERVER = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9));

	/** Runs r with every connection sent to a closed port, as if the server were unreachable. */
	public static void withoutServer(Runnable r) {
		try {
			through(uri -> NO_SERVER, r::run);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs r and returns each address (scheme://host/path) the app opened a connection to meanwhile. */
	public static List<String> connections(Step r) throws Exception {
		List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		through(uri -> {
			seen.add(uri.getScheme() + "://" + uri.getHost() + uri.getPath());
			return Proxy.NO_PROXY;
		}, r);
		return seen;
	}

	/**
	 * Runs r on a slow network: every connection reaches a server that takes it and answers nothing.
	 * When r is done, or 10 s on, that server lets go and the connections fail. Returns whether r was
	 * done before then.
	 */
	public static boolean slowNetwork(Step r) throws Exception {
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Timer letGo = new Timer(true);
		letGo.schedule(new TimerTask() {
			public void run() {
				try {
					silent.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}, 10000);
		try {
			through(uri -> new Proxy(Proxy.Type.HTTP, silent.getLocalSocketAddress()), r);
			return !silent.isClosed();
		} finally {
			letGo.cancel();
			silent.close();
		}
	}

	/** Starts an ad screen for the stored postid on a slow network, and checks that it did not wait for it. */
	public static <T extends Activity> T startOnSlowNetwork(Class<T> screen) throws Exception {
		List<T> started = new ArrayList<T>();
		assertTrue(slowNetwork(() -> started.add(Robolectric.buildActivity(screen).setup().get())));
		return started.get(0);
	}

	/**
	 * Taps drawer group g and shows its screen at once, letting in no answer meanwhile: the user
	 * leaves the screen before its requests are answered.
	 */
	public static void leaveFor(MainActivity a, int g) {
		tapDrawerRow(a, g, -1);
		frame(a);
	}

	/** Counts the app's requests that end from now on, each once its answer or error has been handled. */
	public static AtomicInteger ended() {
		AtomicInteger n = new AtomicInteger();
		AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> n.incrementAndGet());
		return n;
	}
}
