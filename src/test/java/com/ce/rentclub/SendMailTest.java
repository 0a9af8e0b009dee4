/*
 * Checks that SendMail builds a mail to an ad's owner from the owner_mail, owner_name and adtitle
 * preferences. The preferences are committed synchronously before the activity is built, so they
 * are in place when it reads them.
 */
package com.ce.rentclub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendMailTest {

	// With the owner stored as the view screens do, SendMail shows owner and ad, refuses an
	// empty message and hands the mail to the mail app.
	@Test
	public void mailsTheOwner() {
		TestUtil.prefs().edit().putString("owner_mail", "owner@example.com").putString("owner_name", "Nimal")
				.putString("adtitle", "Room in Dehiwala").commit();
		SendMail m = Robolectric.buildActivity(SendMail.class).setup().get();
		assertEquals("To: Nimal (owner@example.com)", ((TextView) m.findViewById(R.id.tvMailTo)).getText().toString());
		assertEquals("About: Room in Dehiwala", ((TextView) m.findViewById(R.id.tvMailAbout)).getText().toString());

		// With the message still empty, Send shows a toast and starts no activity.
		m.findViewById(R.id.btnSend).performClick();
		assertEquals("Please Enter Your Message", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivity());

		((EditText) m.findViewById(R.id.txtSenderName)).setText("Saman");
		((EditText) m.findViewById(R.id.txtMessage)).setText("Is it free in May?");
		m.findViewById(R.id.btnSend).performClick();
		// The mail intent is wrapped in a chooser, so the SENDTO intent with the mailto address,
		// the ad title as subject and the body is read from its EXTRA_INTENT.
		Intent chooser = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:owner@example.com", mail.getDataString());
		assertEquals("Room in Dehiwala", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body is only checked to contain both the message and the sender name, not for its
		// exact layout.
		assertTrue(text.contains("Is it free in May?") && text.contains("Saman"));
	}
}
