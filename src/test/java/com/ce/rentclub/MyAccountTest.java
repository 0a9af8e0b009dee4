/*
 * Exercises the My Account screen opened from drawer group 4: registration, logout, login, input
 * checks and error reporting. The static helpers fill the form fields and press its buttons as a
 * user would, and report which panel (login, register or account) is visible. Logged-in state is
 * read from the rentsettings preferences, where an id of "0" means no user. Tests wait for the id
 * to change because the server's reply is handled later on the main looper. Each e-mail address
 * carries System.nanoTime, so every run registers a fresh account on the same server.
 */
package com.ce.rentclub;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ce.rentclub.houses.PostAdFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

	static View account(MainActivity a) {
		// c = -1 taps the group row itself, which opens the account screen without expanding the
		// group.
		TestUtil.tapDrawer(a, 4, -1);
		assertTrue(TestUtil.frame(a) instanceof MyAccountFragment);
		return TestUtil.frame(a).getView();
	}

	static void fill(View v, int id, String s) {
		((EditText) v.findViewById(id)).setText(s);
	}

	static String welcome(MainActivity a) {
		return ((TextView) a.findViewById(R.id.tvWelcomeText)).getText().toString();
	}

	static boolean shown(View v, int id) {
		return v.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void register(View v, String name, String email) {
		// btnToRegister switches to the register panel before its fields are filled; the company
		// name and address are left empty.
		v.findViewById(R.id.btnToRegister).performClick();
		fill(v, R.id.txtRegFname, name);
		fill(v, R.id.txtRegEmail, email);
		fill(v, R.id.txtRegPass, "secret1");
		fill(v, R.id.txtRegContact, "0771234567");
		fill(v, R.id.txtRegCname, "");
		fill(v, R.id.txtRegCaddress, "");
		v.findViewById(R.id.btnRegister).performClick();
	}

	static void login(View v, String email, String pass) {
		fill(v, R.id.txtLoginEmail, email);
		fill(v, R.id.txtLoginPass, pass);
		v.findViewById(R.id.btnLogin).performClick();
	}

	// Register, log out, log in; logged in, Post Ad opens the form without the login dialog.
	@Test
	public void registerLogoutLoginThenPost() throws Exception {
		String email = "acc" + System.nanoTime() + "@example.com";
		MainActivity a = TestUtil.startMain();
		View v = account(a);
		assertTrue(shown(v, R.id.layoutLogin));
		register(v, "Kamala", email);
		// id stays "0" until the register reply has been handled, so it is polled rather than
		// asserted at once.
		TestUtil.waitFor(() -> !TestUtil.prefs().getString("id", "0").equals("0"));
		assertEquals("Kamala", TestUtil.prefs().getString("Fname", null));
		assertEquals(email, TestUtil.prefs().getString("Email", null));
		assertEquals("Welcome Kamala", welcome(a));
		assertTrue(shown(v, R.id.layoutAccount));
		assertFalse(shown(v, R.id.layoutRegister));
		assertEquals("E-mail: " + email, ((TextView) v.findViewById(R.id.tvAccEmail)).getText().toString());

		v.findViewById(R.id.btnLogout).performClick();
		// Logout resets id to "0" and removes the stored name without a request, so these checks
		// need no waiting.
		assertEquals("0", TestUtil.prefs().getString("id", null));
		assertFalse(TestUtil.prefs().contains("Fname"));
		assertEquals("Welcome Guest", welcome(a));
		assertTrue(shown(v, R.id.layoutLogin));

		// connections records every address opened while logging in, so the assertion below checks
		// that login makes exactly one request to the API endpoint.
		List<String> sent = TestUtil.connections(() -> {
			login(v, email, "secret1");
			TestUtil.waitFor(() -> !TestUtil.prefs().getString("id", "0").equals("0"));
		});
		assertEquals(Arrays.asList("https://listings.example/mobile_api/"), sent); // the password goes encrypted
		assertEquals("Welcome Kamala", welcome(a));
		assertTrue(shown(v, R.id.layoutAccount));

		TestUtil.tapDrawer(a, 1, 0);
		assertTrue(TestUtil.frame(a) instanceof PostAdFragment);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog gives null when no dialog has been created; either null or a hidden
		// dialog means no login prompt stands in front of the form.
		assertTrue(d == null || !d.isShowing());

		// A restarted app still knows the user and opens the account panel.
		MainActivity b = TestUtil.startMain();
		assertEquals("Welcome Kamala", welcome(b));
		View w = account(b);
		assertTrue(shown(w, R.id.layoutAccount));
		assertEquals("Name: Kamala", ((TextView) w.findViewById(R.id.tvAccName)).getText().toString());
	}

	// Empty fields and a bad e-mail are refused before sending; a wrong password and an
	// unreachable server are reported.
	@Test
	public void refusedInputsAndErrors() {
		String email = "bad" + System.nanoTime() + "@example.com";
		MainActivity a = TestUtil.startMain();
		View v = account(a);
		// A well-formed address with an empty password is refused with a toast, checked right
		// after the click.
		login(v, email, "");
		assertEquals("Please Enter Your Password", ShadowToast.getTextOfLatestToast());
		// With a password present, the address someone@example is refused as invalid.
		login(v, "someone@example", "x");
		assertEquals("Please Enter a Valid Email", ShadowToast.getTextOfLatestToast());
		register(v, "", email);
		assertEquals("Please Enter Your Name", ShadowToast.getTextOfLatestToast());
		// The refused registration leaves the account panel hidden.
		assertFalse(shown(v, R.id.layoutAccount));

		register(v, "Sunil", email);
		TestUtil.waitFor(() -> !TestUtil.prefs().getString("id", "0").equals("0"));
		v.findViewById(R.id.btnLogout).performClick();
		login(v, email, "wrong");
		// A wrong password does reach the server; the toast comes from its reply, and id stays
		// "0".
		TestUtil.waitFor(() -> "Incorrect email or password".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", TestUtil.prefs().getString("id", "0"));
		assertEquals("Welcome Guest", welcome(a));

		// The same valid credentials now fail only because every connection goes to a closed port,
		// and the user stays logged out on the login panel.
		TestUtil.withoutServer(() -> {
			login(v, email, "secret1");
			TestUtil.waitFor(() -> "Connection Error".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertEquals("0", TestUtil.prefs().getString("id", "0"));
		assertTrue(shown(v, R.id.layoutLogin));
	}
}
