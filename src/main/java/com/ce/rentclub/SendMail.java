/*
 * Collects a message for an ad's owner and hands it to a mail app. onCreate reads the owner's
 * address, name and ad title from "rentsettings" into fields that onClick uses later; a missing
 * key becomes an empty string. Sending builds a mailto intent with the ad title as subject and the
 * message plus sender name as body, then lets the user pick the app.
 */
package com.ce.rentclub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Mails the owner of the ad last viewed. The view-ad screens store "owner_mail", "owner_name" and
 * "adtitle" before starting it; the mail itself is handed to the device's mail app.
 */
public class SendMail extends Activity implements View.OnClickListener {

	String owner_mail, owner_name, adtitle;
	TextView tvMailTo, tvMailAbout;
	EditText txtSenderName, txtMessage;
	Button btnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_mail);

		SharedPreferences prefs = getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		owner_mail = prefs.getString("owner_mail", "");
		owner_name = prefs.getString("owner_name", "");
		adtitle = prefs.getString("adtitle", "");

		tvMailTo = (TextView) findViewById(R.id.tvMailTo);
		tvMailAbout = (TextView) findViewById(R.id.tvMailAbout);
		txtSenderName = (EditText) findViewById(R.id.txtSenderName);
		txtMessage = (EditText) findViewById(R.id.txtMessage);
		btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);

		tvMailTo.setText("To: " + owner_name + " (" + owner_mail + ")");
		tvMailAbout.setText("About: " + adtitle);
	}

	@Override
	public void onClick(View v) {
		// Only an empty message is refused; the sender name may be blank, which leaves the body as
		// the message followed by two newlines.
		if (txtMessage.getText().toString().matches("")) {
			Toast.makeText(this, "Please Enter Your Message", Toast.LENGTH_LONG).show();
		} else {
			// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail links.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + owner_mail));
			intent.putExtra(Intent.EXTRA_SUBJECT, adtitle);
			intent.putExtra(Intent.EXTRA_TEXT, txtMessage.getText().toString() + "\n\n" + txtSenderName.getText().toString());
			startActivity(Intent.createChooser(intent, "Send mail"));
		}
	}
}
