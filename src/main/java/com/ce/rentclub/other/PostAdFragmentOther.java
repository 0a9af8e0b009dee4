/*
 * Runs the form for posting an other-item ad. Districts and towns come from the local DBHelper
 * database, categories from a server request, and up to eight photos from the gallery. Spinner
 * callbacks, the photo picker and the date picker each write shared fields. makeStringReq reads
 * all of those fields when the ad is sent. Publishing runs in a fixed order: validate_fields, then
 * getLatLng, then the Confirm dialog, then a single POST request. A failed step stops the chain at
 * its own dialog.
 */
package com.ce.rentclub.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ce.rentclub.R;
import com.ce.rentclub.helper.AppController;
import com.ce.rentclub.helper.DBHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts an other-item ad (tag opublish) from a single form, with the checks of the property and
 * vehicle forms. A guest (prefs id "0") also fills in the guest fields; a member is sent by id.
 */
public class PostAdFragmentOther extends Fragment implements AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	EditText title, street, Desc, perDay, perWeek, perWeekend, perMonth, deposit;
	EditText txtUname, txtUPhone, txtUemail, txtUpass, txtcompany_name;
	Spinner spinCat, spinDistrict, spinTown, spinAvbility;
	CheckBox checkoEmail, checkpohone, checkRentalPrices;
	LinearLayout rowDates, hider, guest;
	Button btnFrom, btnTo, btnPublish;
	/**
	 * Indexed 0 to 7 for photo slots 1 to 8; the matching entries of bits and bits_thumb hold that
	 * slot's pictures.
	 */
	ImageView[] imgs = new ImageView[8];
	// Photo N is kept in bits[N-1] (640 px wide at most) and bits_thumb[N-1] (100 px)
	Bitmap[] bits = new Bitmap[8];
	Bitmap[] bits_thumb = new Bitmap[8];
	DBHelper dbhelper;
	/**
	 * disname and town hold the spinner text later passed to the geocoder. availability starts at
	 * "1", the code of the first availability position, so it has a value before the spinner
	 * reports a selection.
	 */
	String disname, town, user_id, availability = "1";
	/**
	 * pos is the district id from the last district choice, and did copies it only when a town is
	 * chosen. imageID is the 1-based slot the next picked photo goes into.
	 */
	int did, townid, pos, imageID;
	/**
	 * Request code for the gallery chooser; onActivityResult only handles results that carry it.
	 */
	int SELECT_FILE = 2;
	/**
	 * Both stay 0.0 when no geocoder query finds the address, and are then sent as "0.0".
	 */
	double lat, lng;
	/**
	 * True while the From button opened the picker, so the shared date listener knows which button
	 * to write.
	 */
	boolean from = true;
	/**
	 * One calendar serves both buttons, so each picker opens at the last date chosen on either of
	 * them.
	 */
	Calendar myCalendar = Calendar.getInstance();
	DatePickerDialog.OnDateSetListener date;
	AlertDialog alert;
	private ProgressDialog pDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_postad_other, container, false);

		// A failure to create the database is only logged, and the form is still built.
		dbhelper = new DBHelper(getActivity());
		try {
			dbhelper.createDataBase();
		} catch (Exception e) {
			Log.d("Database Error", String.valueOf(e.getMessage()));
		}

		// The dialog cannot be cancelled by the user; it closes only when the publish response or
		// the error handler dismisses it.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Publishing...");
		pDialog.setCancelable(false);

		title = (EditText) v.findViewById(R.id.otitle);
		street = (EditText) v.findViewById(R.id.ostreet);
		Desc = (EditText) v.findViewById(R.id.odesc);
		perDay = (EditText) v.findViewById(R.id.odaily);
		perWeek = (EditText) v.findViewById(R.id.oweek);
		perWeekend = (EditText) v.findViewById(R.id.oweekend);
		perMonth = (EditText) v.findViewById(R.id.omonth);
		deposit = (EditText) v.findViewById(R.id.odeposit);
		txtUname = (EditText) v.findViewById(R.id.oname);
		txtUPhone = (EditText) v.findViewById(R.id.ophone);
		txtUemail = (EditText) v.findViewById(R.id.oemail);
		txtUpass = (EditText) v.findViewById(R.id.opass);
		txtcompany_name = (EditText) v.findViewById(R.id.ocompany);
		spinCat = (Spinner) v.findViewById(R.id.spinOCat);
		spinDistrict = (Spinner) v.findViewById(R.id.spinODis);
		spinTown = (Spinner) v.findViewById(R.id.spinOTown);
		spinAvbility = (Spinner) v.findViewById(R.id.spinOAvail);
		checkoEmail = (CheckBox) v.findViewById(R.id.checkOEmail);
		checkpohone = (CheckBox) v.findViewById(R.id.checkOPhone);
		checkRentalPrices = (CheckBox) v.findViewById(R.id.checkOPriceReq);
		rowDates = (LinearLayout) v.findViewById(R.id.rowODates);
		hider = (LinearLayout) v.findViewById(R.id.oprices);
		guest = (LinearLayout) v.findViewById(R.id.oguest);
		btnFrom = (Button) v.findViewById(R.id.btnOFrom);
		btnTo = (Button) v.findViewById(R.id.btnOTo);
		btnPublish = (Button) v.findViewById(R.id.btnOPublish);

		// The ids are listed in slot order, so imgs[i] is photo slot i+1.
		int[] imgIds = { R.id.oimg1, R.id.oimg2, R.id.oimg3, R.id.oimg4, R.id.oimg5, R.id.oimg6,
				R.id.oimg7, R.id.oimg8 };
		for (int i = 0; i < 8; i++) {
			imgs[i] = (ImageView) v.findViewById(imgIds[i]);
			imgs[i].setOnClickListener(this);
			// A photo slot shows once the slot before it holds a photo
			if (i > 0) {
				imgs[i].setVisibility(View.INVISIBLE);
			}
		}

		// The district list comes from the local database; picking a district then fills the town
		// spinner in onItemSelected.
		spinDistrict.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spin_item,
				dbhelper.getDisVals()));
		spinAvbility.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spin_item,
				getResources().getStringArray(R.array.other_availability)));
		spinDistrict.setOnItemSelectedListener(this);
		spinTown.setOnItemSelectedListener(this);
		spinAvbility.setOnItemSelectedListener(this);
		checkRentalPrices.setOnCheckedChangeListener(this);
		btnFrom.setOnClickListener(this);
		btnTo.setOnClickListener(this);
		btnPublish.setOnClickListener(this);

		// Both date buttons start at today's date in yyyy-MM-dd form, the text validate_fields
		// compares and makeStringReq sends.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		btnFrom.setText(sdf.format(myCalendar.getTime()));
		btnTo.setText(sdf.format(myCalendar.getTime()));
		date = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// myCalendar is moved to the chosen date so the next picker opens there.
				myCalendar.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				(from ? btnFrom : btnTo).setText(sdf.format(myCalendar.getTime()));
			}
		};

		// A member is known by the id stored at login, so only a guest fills in the guest fields
		SharedPreferences prefs = getActivity().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		// "0" is the default when no id was stored, and it marks a guest throughout the form.
		user_id = prefs.getString("id", "0");
		if (!user_id.equals("0")) {
			guest.setVisibility(View.GONE);
		}

		// The category list arrives asynchronously, so spinCat stays empty until the response is
		// handled.
		GetAllCatList();
		return v;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// One listener serves all three spinners, told apart by their view ids.
		switch (parent.getId()) {
		case R.id.spinODis:
			disname = parent.getItemAtPosition(position).toString();
			// The district name is turned into its database id, and that id selects the towns
			// shown.
			pos = dbhelper.getDisid(disname);
			spinTown.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spin_item,
					dbhelper.getTowns(pos)));
			break;
		case R.id.spinOTown:
			town = parent.getItemAtPosition(position).toString();
			townid = dbhelper.gettownid(town);
			// district_id is taken from the district of the town choice, so it stays 0 until a
			// town has been selected.
			did = pos;
			break;
		case R.id.spinOAvail:
			// Positions 0 to 4 are the codes 1 to 5; only 5 (between dates) uses From and To
			availability = String.valueOf(position + 1);
			rowDates.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Price on request hides the prices
		hider.setVisibility(isChecked ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOFrom:
		case R.id.btnOTo:
			// Both buttons share one picker and one listener; this flag routes the chosen date to
			// the button that was tapped.
			from = v.getId() == R.id.btnOFrom;
			new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR),
					myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btnOPublish:
			Publish();
			break;
		default:
			// One of the photo slots
			for (int i = 0; i < 8; i++) {
				if (v == imgs[i]) {
					// Slots are 1-based here: tapping the third image (i = 2) sets imageID to 3,
					// and the picture is then stored in bits[2].
					imageID = i + 1;
					selectImage();
				}
			}
			break;
		}
	}

	private void selectImage() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// The chosen picture comes back through onActivityResult with SELECT_FILE as the request
		// code.
		startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick is not RESULT_OK, so it leaves the slot as it was.
		if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FILE) {
			// The content Uri is resolved to a file path through the MediaStore, and that file is
			// decoded at full size.
			Bitmap bm = BitmapFactory.decodeFile(getPath(data.getData()), new BitmapFactory.Options());
			LoadImagetoView(bm);
		}
	}

	public void LoadImagetoView(Bitmap bitmap) {
		try {
			// Both sizes are cut from the same source. If the source is null, the first call
			// throws and the catch leaves the slot unchanged.
			bits[imageID - 1] = ReScaleBitmap(bitmap, 640);
			bits_thumb[imageID - 1] = ReScaleBitmap(bitmap, 100);
			imgs[imageID - 1].setImageBitmap(bits_thumb[imageID - 1]);
			// Reveals the next slot. For example, filling slot 3 shows imgs[3], slot 4; slot 8 has
			// no next slot. Picking again for a filled slot replaces its photo.
			if (imageID < 8) {
				imgs[imageID].setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// A picture wider than NewWidth is scaled down to it, keeping its proportions
	public Bitmap ReScaleBitmap(Bitmap bitmap, int NewWidth) {
		if (bitmap.getWidth() > NewWidth) {
			// A 1280x960 photo scaled to 640 gets height 960*640/1280 = 480. The long product
			// avoids int overflow, and max keeps a very flat picture at least 1 pixel high.
			int height = Math.max(1, (int) ((long) bitmap.getHeight() * NewWidth / bitmap.getWidth()));
			return Bitmap.createScaledBitmap(bitmap, NewWidth, height, false);
		}
		// A picture no wider than NewWidth is returned as the same object, so a small photo can
		// sit in both bits and bits_thumb.
		return bitmap;
	}

	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 90. Base64.DEFAULT also breaks the text into lines, and that text is
		// what the server receives.
		image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	public String getPath(Uri uri) {
		// Asks the MediaStore for the file path column of the picked image and reads it from the
		// first row.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	// Shows the dialog of a failed check; returns false for the caller to return
	private boolean fail(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setCancelable(false).setTitle(title)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Dismisses through the field, which holds the dialog most recently built
						// by fail.
						alert.dismiss();
					}
				});
		// Stored in the field so the OK handler above can reach it.
		alert = builder.create();
		alert.show();
		return false;
	}

	public boolean validate_fields() {
		String desc = Desc.getText().toString();
		String phone = txtUPhone.getText().toString();
		String email = txtUemail.getText().toString();
		String emailreg = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		// The checks run in order and the first failure returns, so only one dialog is shown per
		// tap.
		if (desc.matches("")) {
			return fail("Empty Fields", "Please Enter The Item Description");
		} else if (desc.length() < 30) {
			return fail("Empty Fields", "Description should be at least 30 characters");
		} else if (desc.length() > 300) {
			return fail("Empty Fields", "Description should not exceed 300 characters");
		} else if (!checkRentalPrices.isChecked() && (perDay.getText().toString() + perWeek.getText().toString()
				+ perWeekend.getText().toString() + perMonth.getText().toString()).matches("")) {
			// With the prices shown at least one of them is needed
			return fail("Empty Fields", "Please Enter The Rental Amount");
		} else if (!checkoEmail.isChecked() && !checkpohone.isChecked()) {
			// At least one contact box must be ticked, which makes pref_contact in makeStringReq
			// always 1, 2 or 3.
			return fail("Empty Fields", "Please select a preferred contact method");
		} else if (availability.equals("5")
				&& btnFrom.getText().toString().compareTo(btnTo.getText().toString()) > 0) {
			// Both dates are yyyy-MM-dd, so their text sorts as the dates do
			return fail("Wrong date Fields", "<From> date should be less than <To> date");
		} else if (!user_id.equals("0")) {
			// A member is sent by id, so the guest fields below are checked only for a guest.
			return true;
		} else if (txtUname.getText().toString().matches("")) {
			return fail("Empty Fields", "Please Enter Your Name");
		} else if (phone.matches("")) {
			return fail("Empty Fields", "Please Enter Your Phone Number");
		} else if (phone.length() < 10 || phone.length() > 13) {
			return fail("Empty Fields", "Please Enter a Valid Phone Number");
		} else if (email.matches("")) {
			return fail("Empty Fields", "Please Enter Your Email");
		} else if (!email.matches(emailreg)) {
			return fail("Empty Fields", "Please Enter a Valid Email");
		} else if (txtUpass.getText().toString().matches("")) {
			return fail("Empty Fields", "Please Enter a Password to Edit Ad in Future");
		}
		return true;
	}

	/**
	 * Looks up the street, then the town, then the district. Returns false, leaving lat and lng at
	 * 0.0, when none of them is found.
	 */
	public boolean getLatLng(String dis, String town, String street) throws IOException {
		// Queries run from most to least specific. An empty street still gives a first query that
		// starts with " , ".
		String[] queries = { street + " , " + town + " , " + dis + " , Srilanka",
				town + " , " + dis + " , Srilanka", dis + " , Srilanka" };
		Geocoder geocoder = new Geocoder(getActivity());
		// Reset first, so a failed lookup cannot reuse the coordinates of an earlier Publish.
		lat = 0.0;
		lng = 0.0;
		for (String query : queries) {
			// Up to three matches are asked for, but only the first is used.
			List<Address> addresses = geocoder.getFromLocationName(query, 3);
			if (addresses != null && addresses.size() > 0) {
				lat = addresses.get(0).getLatitude();
				lng = addresses.get(0).getLongitude();
				Log.d("GOT Codes", lat + " and " + lng);
				return true;
			}
		}
		return false;
	}

	public void Publish() {
		// validate_fields has already shown the reason, so there is nothing more to do.
		if (!validate_fields()) {
			return;
		}
		try {
			// An IOException from the geocoder falls through to the same "Location not found"
			// dialog as an address that was not found.
			if (getLatLng(disname, town, street.getText().toString())) {
				Confirm();
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Location not found");
		builder.setMessage("We couldn't find your location. So it won't display on the map..");
		// Continue posts with 0.0 coordinates, which MapFragmentHouses skips, so the ad gets no
		// map marker.
		builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Confirm();
			}
		});
		builder.setNegativeButton("Change", new DialogInterface.OnClickListener() {
			// Change only closes the dialog and leaves the form as it is for editing.
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void Confirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("You are about to publish the Ad");
		builder.setMessage("Are you sure?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The progress dialog is shown before the request is queued; every response path
				// in makeStringReq dismisses it.
				pDialog.show();
				makeStringReq();
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void makeStringReq() {
		// The form is read here on the UI thread; getParams only hands the values over
		SharedPreferences prefs = getActivity().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		final Map<String, String> params = new HashMap<String, String>();
		params.put("tag", "opublish");
		// A guest sends the account fields with user_type "0". A member sends user_type "1" with
		// the stored id, Email and Fname.
		if (user_id.equals("0")) {
			params.put("uname", txtUname.getText().toString());
			params.put("upass", txtUpass.getText().toString());
			params.put("company_name", txtcompany_name.getText().toString());
			params.put("uphone", txtUPhone.getText().toString());
			params.put("email", txtUemail.getText().toString());
			params.put("user_type", "0");
		} else {
			params.put("user_type", "1");
			params.put("user_id", user_id);
			params.put("user_email", prefs.getString("Email", ""));
			params.put("Fname", prefs.getString("Fname", ""));
		}
		params.put("title", title.getText().toString());
		// If the category list never arrived, no item is selected, and Spinner then reports -1.
		params.put("cat_id", String.valueOf(spinCat.getSelectedItemPosition()));
		// did and townid are ints that keep their default 0 until a town is chosen.
		params.put("district_id", String.valueOf(did));
		params.put("town_id", String.valueOf(townid));
		params.put("street", street.getText().toString());
		params.put("description", Desc.getText().toString());
		params.put("availability", availability);
		// From and To are sent only for availability code 5; any other code sends empty dates.
		params.put("from_date", availability.equals("5") ? btnFrom.getText().toString() : "");
		params.put("to_date", availability.equals("5") ? btnTo.getText().toString() : "");
		// Email and phone both ticked gives 3, email only gives 1, and phone only gives 2.
		int prefercontact = checkoEmail.isChecked() && checkpohone.isChecked() ? 3 : checkoEmail.isChecked() ? 1 : 2;
		params.put("pref_contact", String.valueOf(prefercontact));
		// "1" means the price-on-request box is ticked; the four prices are still sent, even when
		// hidden.
		params.put("show_rent", checkRentalPrices.isChecked() ? "1" : "0");
		params.put("daily_price", perDay.getText().toString());
		params.put("week_price", perWeek.getText().toString());
		params.put("weekend_price", perWeekend.getText().toString());
		params.put("month_price", perMonth.getText().toString());
		params.put("deposit", deposit.getText().toString());
		params.put("lat", String.valueOf(lat));
		params.put("lng", String.valueOf(lng));
		// Every slot sends two keys, for example bits3 and bits3_thumb. A slot with no picture
		// sends "none" for both.
		for (int i = 0; i < 8; i++) {
			params.put("bits" + (i + 1), bits[i] != null ? encodeTobase64(bits[i]) : "none");
			params.put("bits" + (i + 1) + "_thumb", bits_thumb[i] != null ? encodeTobase64(bits_thumb[i]) : "none");
		}

		StringRequest strReq = new StringRequest(Request.Method.POST,
				"https://listings.example/mobile_api/", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("Got the Respose", response.toString());
						try {
							JSONObject jObj = new JSONObject(response);
							// success is compared as text, so a JSON number 1 and a string "1"
							// both count as success.
							if (jObj.get("success").toString().equals("1")) {
								pDialog.dismiss();
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setTitle("Success..!!");
								builder.setMessage("Thank you for advertising with us. Your Advertisement will be published soon..");
								builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The activity restarts with its own intent, which
										// rebuilds a fresh, empty form.
										Intent intent = getActivity().getIntent();
										getActivity().finish();
										startActivity(intent);
									}
								});
								builder.create().show();
							} else {
								pDialog.dismiss();
								// Any success value other than "1" ends here.
								Toast.makeText(getActivity(), "Image Upload Error..", Toast.LENGTH_LONG).show();
							}
						} catch (Throwable t) {
							pDialog.dismiss();
							Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
							Toast.makeText(getActivity(), "Result Error..", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("VolleyErr", "Error: " + error.getMessage());
						pDialog.dismiss();
						// On a network error the progress dialog is closed so the user can try
						// again.
						Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_LONG).show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};

		// Sent once: a retry could post the ad twice
		strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(strReq, null);
	}

	public void GetAllCatList() {
		StringRequest strReq = new StringRequest(Request.Method.POST,
				"http://listings.example/mobile_api/", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("Got the Respose1", response.toString());
						if (getActivity() == null) return; // the user has left the screen
						try {
							JSONObject jobj = new JSONObject(response);
							// On any other success value the category spinner stays empty.
							if (jobj.getString("success").equals("1")) {
								// The position in this list is the cat_id sent with the ad
								JSONArray jArray = jobj.getJSONArray("names");
								ArrayList<String> listdata = new ArrayList<String>();
								for (int i = 0; i < jArray.length(); i++) {
									// Each entry is turned into text with toString, so non-string
									// names still show.
									listdata.add(jArray.get(i).toString());
								}
								spinCat.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spin_item, listdata));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The error is only logged; the category spinner stays empty and the form
						// stays usable.
						VolleyLog.d("TAG", "Error: " + error.getMessage());
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tag", "getallcats");
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(strReq, null);
	}
}
