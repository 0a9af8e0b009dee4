/*
 * Covers the Change Language, About Us and Contact Us screens and the construction of the custom
 * views. label and child render drawer rows straight from the drawer's adapter, so their text can
 * be read without scrolling or expanding the list. choose taps a language button and checks the
 * stored language code. It also checks that MainActivity finished and started a new MainActivity,
 * then builds that activity from the captured intent, since Robolectric does not launch it by
 * itself.
 */
package com.ce.rentclub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ce.rentclub.views.CustomButton;
import com.ce.rentclub.views.CustomCheckbox;
import com.ce.rentclub.views.CustomTextView;

import java.util.Arrays;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	static String label(MainActivity a, int g) {
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.nav_left_drawer);
		// getGroupView with a null convertView inflates a fresh row; in the tests group 4 is My
		// Account and group 7 is Contact Us.
		View row = list.getExpandableListAdapter().getGroupView(g, false, null, list);
		return ((TextView) row.findViewById(R.id.drawerGroupTitle)).getText().toString();
	}

	static String child(MainActivity a, int g, int c) {
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.nav_left_drawer);
		// Unlike group rows, child rows are TextViews themselves, so the view is cast directly.
		return ((TextView) list.getExpandableListAdapter().getChildView(g, c, false, null, list)).getText().toString();
	}

	/** Picks a language on the Change Language screen and runs the restarted activity. */
	static MainActivity choose(MainActivity a, int button, String stored) {
		TestUtil.tapDrawer(a, 5, -1);
		assertTrue(TestUtil.frame(a) instanceof ChangeLanguageFragment);
		TestUtil.frame(a).getView().findViewById(button).performClick();
		assertEquals(stored, TestUtil.prefs().getString("selected_language", null));
		assertTrue(a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The finishing activity is left alone; the test continues with the new one, and idle lets
		// its pending work run.
		MainActivity b = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestUtil.idle();
		return b;
	}

	static String allText(View v) {
		// Depth-first: a TextView yields its text plus a newline, a ViewGroup the texts of its
		// children in order, and any other view an empty string.
		if (v instanceof TextView) return ((TextView) v).getText() + "\n";
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(allText(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	// Sinhala restarts into Sinhala drawer labels; English brings the English ones back.
	@Test
	public void sinhalaAndBackToEnglish() {
		MainActivity si = choose(TestUtil.startMain(), R.id.btnSinhala, "si");
		assertEquals("මගේ ගිණුම", label(si, 4));
		assertEquals("අප අමතන්න", label(si, 7));
		assertEquals("වාහන දැන්වීමක්", child(si, 1, 1));
		assertEquals("ආසන්න වෙනත් භාණ්ඩ", child(si, 3, 2));

		// This switch starts from the Sinhala activity, so the English labels come from a second
		// restart.
		MainActivity en = choose(si, R.id.btnEnglish, "en");
		assertEquals("My Account", label(en, 4));
		assertEquals("Contact Us", label(en, 7));
		assertEquals("Vehicle Ad", child(en, 1, 1));
	}

	// About Us and Contact Us show their text.
	@Test
	public void aboutAndContactShowText() {
		MainActivity a = TestUtil.startMain();
		TestUtil.tapDrawer(a, 6, -1);
		assertTrue(TestUtil.frame(a) instanceof AboutUsFragment);
		assertTrue(allText(TestUtil.frame(a).getView()).contains("people who have something to rent out"));
		TestUtil.tapDrawer(a, 7, -1);
		assertTrue(TestUtil.frame(a) instanceof ContactUsFragment);
		assertTrue(allText(TestUtil.frame(a).getView()).contains("support@example.com"));
	}

	// The custom views read the language on Android 7 and later, for an app that targets it there.
	@Test
	public void customViewsBuildWhenTheAppTargetsAndroid7() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Raising targetSdkVersion to 24 on the application info makes the app count as targeting
		// Android 7.
		app.getApplicationInfo().targetSdkVersion = 24;
		Class<?> contextImpl = Class.forName("android.app.ContextImpl");
		for (Function<Context, View> view : Arrays.<Function<Context, View>>asList(CustomTextView::new,
				CustomButton::new, CustomCheckbox::new)) {
			// Clearing ContextImpl's static preferences cache makes each constructor load
			// preferences from scratch, as on the first start of a process.
			ReflectionHelpers.setStaticField(contextImpl, "sSharedPrefsCache", null); // as in a new process
			// Each view is built with only a Context; the test passes when no constructor throws
			// and each returns a view.
			assertNotNull(view.apply(app));
		}
	}
}
