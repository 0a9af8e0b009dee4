/*
 * Runs a multi-step form for posting a vehicle rental ad. The steps cover location and vehicle
 * details, rental terms and extras, and description and availability, plus a final account step
 * for users with no stored id. The Next and Previous button labels record which step is showing,
 * so Next_1/Next_2 and Previous_1/Previous_2 compare exact label strings to decide what to do.
 * Spinner, checkbox and image callbacks write into fields, and up to eight photos are kept as
 * full-size and thumbnail bitmaps. makeStringReq reads everything at publish time and posts it
 * with Volley as form parameters. District and town lists come from DBHelper, vehicle makes from a
 * server call, and coordinates from the platform Geocoder.
 */
package com.ce.rentclub.vehicles;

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
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import android.widget.TableLayout;
import android.widget.TableRow;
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
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener, so one onCheckedChanged, onItemSelected and onClick each
 * dispatch on the view id of whichever registered widget fired. The animation callbacks are empty.
 */
public class PostAdFragmentVehicles extends Fragment implements
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener,
		View.OnClickListener, Animation.AnimationListener {
	/**
	 * The three price fields stay disabled until their matching checkbox is ticked; see
	 * onCheckedChanged.
	 */
	EditText perDay, perWeek, perMonth, vvkmperday, vvexcessmileage,
			vvdeposite, title, Desc;
	CheckBox checkPerday, checkPerweek, checkPermonth,
			checkRentalPrices, c1, c2, c3, c4, c5, c6, c7, c8;
	Spinner spinTown, spinDistrict, spinMake, vvInsuarance,
			spinBodyType, spinTransmission, spinFuelType, spinCardriver,
			spinCaravbility;
	/**
	 * The four step panels. The navigation methods show one panel and hide the others.
	 */
	LinearLayout xx1, xx2, xx3, xx4;
	/**
	 * Table holding the price inputs; it is hidden while checkRentalPrices is ticked.
	 */
	TableLayout hider;
	Button btnCarnext, btnCarprev, btnCarfrom, btnCarto;
	/**
	 * Tells the shared date listener which button to relabel: true for From, false for To. onClick
	 * sets it just before opening the picker.
	 */
	boolean from = true;
	ImageView img1, img2, img3, img4, img5, img6, img7, img8;
	View vstep1, vstep2;

	Animation animAlpha, move_left_ani, move_right_ani, enter_from_left,
			enter_from_right;

	EditText txtUPhone, txtUname, txtUemail, txtUpass, txtVaddress,
			txtcompany_name, txtModel, txtYear, txtEnginecapacity,
			txtFuelConsumption;
	/**
	 * The typed street plus the last district and town names picked in the spinners, all passed to
	 * getLatLng.
	 */
	String v_address, disname, town;

	/**
	 * pos and did hold the district id looked up by name, and townid holds the town id. imageID is
	 * the slot, 1 to 8, that the next picked image goes into. prefercontact is set in getParams: 1
	 * for email, 2 for phone, 3 for both.
	 */
	int did, townid, prefercontact, imageID, pos;
	String district_id, city_id;
	String fule_consumption;

	DBHelper dbhelper;

	String per_day, per_week, per_month;

	TableRow rowCarDates;

	private ProgressDialog pDialog;

	// String vals

	String make, model, year, body_type, transmission, fule_type,
			engine_capacity;

	/**
	 * Feature flags sent as "0" or "1". makeStringReq resets them and then sets them from the c1
	 * to c8 checkboxes.
	 */
	String audio_player = "0", video_player = "0", ac = "0", air_bags = "0",
			gps = "0", baby_seats = "0", camera = "0", security = "0";

	/**
	 * Rental terms and dates; makeStringReq copies these from the form, except availability,
	 * driver and insuarance, which come from spinners.
	 */
	String max_km_per_day, excess_milage, deposit, insuarance, availability,
			driver, from_date, to_date, description;

	String pname, pemail, pcontact_no, pcompany_name, ppassword;

	/**
	 * Cached copy of the stored id. onClick and getParams reload it from preferences before each
	 * use, and CheckUser overwrites it.
	 */
	String user_id;

	/**
	 * Becomes 1 while the price-on-request box is ticked, and is posted as show_rent.
	 */
	int priceonreq2 = 0;

	/**
	 * Per slot, a copy scaled to at most 640 pixels wide for upload; null means the slot is empty.
	 */
	Bitmap bit1, bit2, bit3, bit4, bit5, bit6, bit7, bit8, bitmap;
	/**
	 * Per slot, a copy scaled to at most 100 pixels wide, shown in the slot's ImageView and posted
	 * as the thumbnail.
	 */
	Bitmap bit1_thumb, bit2_thumb, bit3_thumb, bit4_thumb, bit5_thumb,
			bit6_thumb, bit7_thumb, bit8_thumb;

	/**
	 * Shared by both date buttons. Each picker opens on this calendar's date and onDateSet writes
	 * back into it, so the To picker starts from whichever date was chosen last for either button.
	 */
	Calendar myCalendar = Calendar.getInstance();

	DatePickerDialog.OnDateSetListener date;

	String textval = null;

	/**
	 * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
	 */
	int REQUEST_CAMERA = 1, SELECT_FILE = 2;

	private String imagepath = null;

	// Strings

	String bits1 = "none", bits2 = "none", bits3 = "none", bits4 = "none",
			bits5 = "none", bits6 = "none", bits7 = "none", bits8 = "none";
	/**
	 * Base64 JPEG strings posted for each slot. "none" remains for a slot never filled, except
	 * slot 1, which falls back to a bundled default image in makeStringReq.
	 */
	String bits1_thumb = "none", bits2_thumb = "none", bits3_thumb = "none",
			bits4_thumb = "none", bits5_thumb = "none", bits6_thumb = "none",
			bits7_thumb = "none", bits8_thumb = "none";

	/**
	 * The most recent validation dialog. Its OK handler dismisses it through this field, which is
	 * assigned before the dialog is shown.
	 */
	AlertDialog alert;

	/**
	 * Coordinates stored by getLatLng. They stay 0.0 when no lookup succeeded and are posted as
	 * they are.
	 */
	double lat, lng;

	int PressedButton = 0;

	String titlev;

	/**
	 * Read from preferences in getParams and posted for signed-in users.
	 */
	String user_email;
	CheckBox checkoEmail, checkpohone;

	/**
	 * Binds every widget, loads the animations, opens the bundled database and fills the district
	 * and fixed-choice spinners. It then hides every step but the first and photo slots 2 to 8, so
	 * photos are added in order. The Next label is set to "Step 2 of 4" or "Step 2 of 3" from the
	 * stored id, which is the first label the chosen navigation pair looks for. The make list
	 * request is queued last and fills spinMake asynchronously.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_postad_vehicles, container,
				false);

		animAlpha = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_alpha);
		move_left_ani = AnimationUtils.loadAnimation(getActivity(),
				R.anim.move_left);
		move_right_ani = AnimationUtils.loadAnimation(getActivity(),
				R.anim.move_right);
		enter_from_right = AnimationUtils.loadAnimation(getActivity(),
				R.anim.enter_from_right);
		enter_from_left = AnimationUtils.loadAnimation(getActivity(),
				R.anim.enter_from_left);

		animAlpha.setAnimationListener(this);
		move_left_ani.setAnimationListener(this);
		move_right_ani.setAnimationListener(this);
		enter_from_right.setAnimationListener(this);
		enter_from_left.setAnimationListener(this);

		dbhelper = new DBHelper(getActivity());

		// Create the database
		try {
			// A creation failure is only logged, so later DBHelper queries run against whatever
			// database is present.
			dbhelper.createDataBase();
		} catch (Exception e) {
			String msg = e.getMessage();
			Log.d("Database Error", msg);
		}

		// Created once here and shown by PublishAd. It cannot be cancelled, so only the response
		// or error handler of the publish request closes it.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Publishing...");
		pDialog.setCancelable(false);

		checkoEmail = (CheckBox) v.findViewById(R.id.checkoEmail2);
		checkpohone = (CheckBox) v.findViewById(R.id.checkpohone2);

		txtUname = (EditText) v.findViewById(R.id.name);
		txtUpass = (EditText) v.findViewById(R.id.txtUpass);
		txtUemail = (EditText) v.findViewById(R.id.txtUEmail);
		txtUPhone = (EditText) v.findViewById(R.id.pno);
		txtcompany_name = (EditText) v.findViewById(R.id.txtcmpny);
		spinDistrict = (Spinner) v.findViewById(R.id.spinDis2);
		spinTown = (Spinner) v.findViewById(R.id.spinTown2);
		spinMake = (Spinner) v.findViewById(R.id.spinCarMake);
		vvInsuarance = (Spinner) v.findViewById(R.id.vvInsuarance);
		spinBodyType = (Spinner) v.findViewById(R.id.spinCarBodytype);
		spinTransmission = (Spinner) v.findViewById(R.id.vvspintransmission);
		spinFuelType = (Spinner) v.findViewById(R.id.vvspinfueltype);
		spinCaravbility = (Spinner) v.findViewById(R.id.spinAvbility);
		spinCardriver = (Spinner) v.findViewById(R.id.spinAvDriver);

		hider = (TableLayout) v.findViewById(R.id.hider);

		checkRentalPrices = (CheckBox) v.findViewById(R.id.checkRentalPrices);

		checkRentalPrices.setOnCheckedChangeListener(this);

		txtModel = (EditText) v.findViewById(R.id.txtCarModel);
		txtYear = (EditText) v.findViewById(R.id.txtCarMakeYear);
		txtEnginecapacity = (EditText) v.findViewById(R.id.vvEngineCapacity);
		txtFuelConsumption = (EditText) v.findViewById(R.id.vvFuelConsumption);

		// Rental Price
		perDay = (EditText) v.findViewById(R.id.perDay);
		perWeek = (EditText) v.findViewById(R.id.perWeek);
		perMonth = (EditText) v.findViewById(R.id.perMonth);
		vvkmperday = (EditText) v.findViewById(R.id.vvkmperday);
		vvexcessmileage = (EditText) v.findViewById(R.id.vvexcessmileage);
		vvdeposite = (EditText) v.findViewById(R.id.vvdeposite);
		title = (EditText) v.findViewById(R.id.title);
		// Desc Text
		Desc = (EditText) v.findViewById(R.id.Desc);
		txtVaddress = (EditText) v.findViewById(R.id.vvaddress);

		c1 = (CheckBox) v.findViewById(R.id.c1_ac);
		c2 = (CheckBox) v.findViewById(R.id.c2_audio);
		c3 = (CheckBox) v.findViewById(R.id.c3_video);
		c4 = (CheckBox) v.findViewById(R.id.c4_airbags);
		c5 = (CheckBox) v.findViewById(R.id.c5_gps);
		c6 = (CheckBox) v.findViewById(R.id.c6_rearcamera);
		c7 = (CheckBox) v.findViewById(R.id.c7_babyseats);
		c8 = (CheckBox) v.findViewById(R.id.c8_security);

		checkPerday = (CheckBox) v.findViewById(R.id.perday);
		checkPermonth = (CheckBox) v.findViewById(R.id.permonth);
		checkPerweek = (CheckBox) v.findViewById(R.id.perweek);

		xx1 = (LinearLayout) v.findViewById(R.id.xxx1);
		xx2 = (LinearLayout) v.findViewById(R.id.xxx2);
		xx3 = (LinearLayout) v.findViewById(R.id.xxx3);
		xx4 = (LinearLayout) v.findViewById(R.id.xxx4);

		rowCarDates = (TableRow) v.findViewById(R.id.rowAvbility);

		vstep1 = v.findViewById(R.id.viewStep1);
		vstep2 = v.findViewById(R.id.viewStep2);

		img1 = (ImageView) v.findViewById(R.id.add_img1);
		img2 = (ImageView) v.findViewById(R.id.add_img2);
		img3 = (ImageView) v.findViewById(R.id.add_img3);
		img4 = (ImageView) v.findViewById(R.id.add_img4);
		img5 = (ImageView) v.findViewById(R.id.add_img5);
		img6 = (ImageView) v.findViewById(R.id.add_img6);
		img7 = (ImageView) v.findViewById(R.id.add_img7);
		img8 = (ImageView) v.findViewById(R.id.add_img8);

		btnCarfrom = (Button) v.findViewById(R.id.btnAvFrom);
		btnCarto = (Button) v.findViewById(R.id.btnAvTo);
		btnCarprev = (Button) v.findViewById(R.id.btnvprev);
		btnCarnext = (Button) v.findViewById(R.id.btnvnext);

		ArrayList<String> dis_array = new ArrayList<String>();

		// District names from the local database; choosing one in onItemSelected loads that
		// district's towns.
		dis_array = dbhelper.getDisVals();

		// Spinner 1 Values
		ArrayAdapter<String> dis_adapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spin_item, dis_array);
		spinDistrict.setAdapter(dis_adapter);

		// Only slot 1 starts visible; LoadImagetoView reveals the next slot once a slot has been
		// filled.
		img2.setVisibility(View.INVISIBLE);
		img3.setVisibility(View.INVISIBLE);
		img4.setVisibility(View.INVISIBLE);
		img5.setVisibility(View.INVISIBLE);
		img6.setVisibility(View.INVISIBLE);
		img7.setVisibility(View.INVISIBLE);
		img8.setVisibility(View.INVISIBLE);

		// Image and button listeners
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		img6.setOnClickListener(this);
		img7.setOnClickListener(this);
		img8.setOnClickListener(this);

		btnCarfrom.setOnClickListener(this);
		btnCarnext.setOnClickListener(this);
		btnCarprev.setOnClickListener(this);
		btnCarto.setOnClickListener(this);

		// Disable Rent Edits
		perDay.setEnabled(false);
		// Disabled to match the unticked price checkboxes; onCheckedChanged enables each field
		// when its box is ticked.
		perWeek.setEnabled(false);
		perMonth.setEnabled(false);

		// Only xx1 starts visible. The Previous label starts empty, and an empty label matches no
		// branch in Previous_1 or Previous_2, so Previous does nothing on the first step.
		xx2.setVisibility(View.GONE);
		xx3.setVisibility(View.GONE);
		xx4.setVisibility(View.GONE);

		rowCarDates.setVisibility(View.GONE);

		vstep1.setVisibility(View.GONE);
		vstep2.setVisibility(View.GONE);

		btnCarprev.setText("");

		SharedPreferences prefx = getActivity().getApplicationContext()
				.getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		// An id of "0", also the default when none is stored, marks a guest, who gets a fourth
		// account step. Any other id is a signed-in user with three steps.
		user_id = prefx.getString("id", "0");
		if (user_id.equals("0")) {
			btnCarnext.setText("Step 2 of 4");
		} else {
			btnCarnext.setText("Step 2 of 3");
		}

		// Spinner Listners
		spinDistrict.setOnItemSelectedListener(this);
		spinTown.setOnItemSelectedListener(this);
		vvInsuarance.setOnItemSelectedListener(this);
		spinBodyType.setOnItemSelectedListener(this);
		spinCaravbility.setOnItemSelectedListener(this);
		spinCardriver.setOnItemSelectedListener(this);
		spinFuelType.setOnItemSelectedListener(this);
		spinMake.setOnItemSelectedListener(this);
		spinTransmission.setOnItemSelectedListener(this);

		// Spinne Values

		ArrayList<String> vvspinbodytype = new ArrayList<String>();
		// Fixed choices come from string-array resources. Position 0 of the transmission, fuel and
		// insurance spinners counts as no choice in the validators.
		vvspinbodytype = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray((R.array.vvspinbodytype))));
		ArrayAdapter<String> vvspinbodytypex = new ArrayAdapter<String>(
				getActivity(), R.layout.spin_item, vvspinbodytype);
		spinBodyType.setAdapter(vvspinbodytypex);

		// Spinne Values

		ArrayList<String> vvspintransmission = new ArrayList<String>();
		vvspintransmission = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray((R.array.vvspintransmission))));
		ArrayAdapter<String> vvspintransmissionx = new ArrayAdapter<String>(
				getActivity(), R.layout.spin_item, vvspintransmission);
		spinTransmission.setAdapter(vvspintransmissionx);

		// Spinne Values

		ArrayList<String> vvspinfueltype = new ArrayList<String>();
		vvspinfueltype = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray((R.array.vvspinfueltype))));
		ArrayAdapter<String> vvspinfueltypex = new ArrayAdapter<String>(
				getActivity(), R.layout.spin_item, vvspinfueltype);
		spinFuelType.setAdapter(vvspinfueltypex);

		// Spinne Values

		ArrayList<String> vvInsuarancee = new ArrayList<String>();
		vvInsuarancee = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray((R.array.vvInsuarance))));
		ArrayAdapter<String> vvInsuarancex = new ArrayAdapter<String>(
				getActivity(), R.layout.spin_item, vvInsuarancee);
		vvInsuarance.setAdapter(vvInsuarancex);

		// Spinne Values

		ArrayList<String> spinCardriverx = new ArrayList<String>();
		spinCardriverx = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray((R.array.DriverAbility))));
		ArrayAdapter<String> spinCardrivery = new ArrayAdapter<String>(
				getActivity(), R.layout.spin_item, spinCardriverx);
		spinCardriver.setAdapter(spinCardrivery);

		// Spinne Values

		ArrayList<String> DateAvbilityy = new ArrayList<String>();
		DateAvbilityy = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray((R.array.DateAvbility))));
		ArrayAdapter<String> DateAvbilityx = new ArrayAdapter<String>(
				getActivity(), R.layout.spin_item, DateAvbilityy);
		spinCaravbility.setAdapter(DateAvbilityx);

		// The price checkboxes report to onCheckedChanged, which tells them apart by view id.
		checkPerday.setOnCheckedChangeListener(this);
		checkPerweek.setOnCheckedChangeListener(this);
		checkPermonth.setOnCheckedChangeListener(this);

		String myFormat = "yyyy-MM-dd";
		// checkDates parses this same yyyy-MM-dd format back, and makeStringReq posts the button
		// text as from_date and to_date, so the button label is the stored value.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

		// Both buttons start on the current date, so the date check passes if neither is touched.
		btnCarfrom.setText(sdf.format(myCalendar.getTime()));
		btnCarto.setText(sdf.format(myCalendar.getTime()));

		// One listener serves both date buttons; updateLabel uses the from flag to choose which
		// button gets the new date.
		date = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
			}
		};

		// Any exception while queuing the make request is swallowed. spinMake then has no adapter,
		// and make stays null, which checkParams posts as an empty string.
		try {
			GetAllMakeList();

		} catch (Exception e1) {
		}

		getActivity().getApplicationContext().getSharedPreferences(
				"rentsettings", Context.MODE_PRIVATE);
		user_id = prefx.getString("id", "0");
		return v;
	}

	/**
	 * Each price checkbox only enables or disables its own field. Unticking leaves the text in
	 * place, and makeStringReq still posts it. checkRentalPrices hides the whole price table and
	 * sets priceonreq2.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.perday:
			if (checkPerday.isChecked()) {
				perDay.setEnabled(true);
			} else {
				perDay.setEnabled(false);
			}
			break;
		case R.id.perweek:
			if (checkPerweek.isChecked()) {
				perWeek.setEnabled(true);
			} else {
				perWeek.setEnabled(false);
			}
			break;
		case R.id.permonth:
			if (checkPermonth.isChecked()) {
				perMonth.setEnabled(true);
			} else {
				perMonth.setEnabled(false);
			}
			break;

		case R.id.checkRentalPrices:
			if (checkRentalPrices.isChecked()) {
				priceonreq2 = 1;
				hider.setVisibility(View.GONE);
			} else {
				priceonreq2 = 0;
				hider.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Parses both button labels and returns false only when From is later than To, so equal dates
	 * pass. For example, a From one day after To gives compareTo a positive result and shows the
	 * toast. A label not in yyyy-MM-dd form throws ParseException to the caller.
	 */
	public boolean checkDates() throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		String from = btnCarfrom.getText().toString();
		String to = btnCarto.getText().toString();
		Date datefrom = format.parse(from);
		Date dateto = format.parse(to);
		if (datefrom.compareTo(dateto) > 0) {
			Toast.makeText(getActivity(),
					"<From> date should be less than <To> date",
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Writes the calendar's date into whichever button the from flag names; the other button keeps
	 * its text.
	 */
	private void updateLabel() {
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

		if (from == true) {
			btnCarfrom.setText(sdf.format(myCalendar.getTime()));
		} else {
			btnCarto.setText(sdf.format(myCalendar.getTime()));
		}
	}

	/**
	 * Turns spinner choices into the strings posted later, and the encodings differ. make is
	 * position + 1, so the first name in the server list is sent as "1". Transmission and fuel
	 * type send the raw position, and position 0 is rejected by validate_fields1. Body type and
	 * insurance send the item text.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spinCarMake:
			this.make = String.valueOf(position + 1);
			break;

		case R.id.spinCarBodytype:
			this.body_type = parent.getItemAtPosition((position)).toString();
			break;

		case R.id.vvspintransmission:
			this.transmission = String.valueOf(position);
			break;

		case R.id.vvspinfueltype:
			this.fule_type = String.valueOf(position);
			break;

		case R.id.spinDis2:
			disname = parent.getItemAtPosition((position)).toString();

			// The district id is looked up by name rather than position. The town spinner then
			// gets a fresh adapter with that district's towns.
			pos = dbhelper.getDisid(disname);

			ArrayList<String> tow_array = new ArrayList<String>();
			tow_array = dbhelper.getTowns(pos);
			ArrayAdapter<String> tow_adapter = new ArrayAdapter<String>(
					getActivity(), R.layout.spin_item, tow_array);
			spinTown.setAdapter(tow_adapter);
			break;

		case R.id.spinTown2:
			town = parent.getItemAtPosition((position)).toString();
			// The town id is looked up by name. district_id is taken from pos, the district whose
			// towns were last loaded, so the two ids are stored together here.
			townid = dbhelper.gettownid(town);
			did = pos;
			this.district_id = String.valueOf(pos);
			this.city_id = String.valueOf(townid);
			break;

		case R.id.vvInsuarance:
			this.insuarance = parent.getItemAtPosition((position)).toString();
			break;

		// Positions 0 and 1 map to "0" and "1"; any other position keeps the previous value.
		case R.id.spinAvDriver:
			if (position == 0) {
				this.driver = "0";
			}
			if (position == 1) {
				this.driver = "1";
			}
			break;

		// Positions 0 to 4 become "1" to "5". Only the fifth choice shows the date row, but
		// from_date and to_date are posted whatever is chosen.
		case R.id.spinAvbility:
			if (position == 0) {
				this.availability = "1";
				rowCarDates.setVisibility(View.GONE);
			}
			if (position == 1) {
				this.availability = "2";
				rowCarDates.setVisibility(View.GONE);
			}
			if (position == 2) {
				this.availability = "3";
				rowCarDates.setVisibility(View.GONE);
			}
			if (position == 3) {
				this.availability = "4";
				rowCarDates.setVisibility(View.GONE);
			}
			if (position == 4) {
				this.availability = "5";
				rowCarDates.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	// Listners Start

	@Override
	public void onClick(View v) {
		// Routes each click by view id. The two navigation buttons re-read the stored id on every
		// click, so the choice between the three-step and four-step flows follows the preference
		// at click time.
		switch (v.getId()) {

		case R.id.btnAvFrom:
			from = true;
			new DatePickerDialog(getActivity(), date,
					myCalendar.get(Calendar.YEAR),
					myCalendar.get(Calendar.MONTH),
					myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btnAvTo:
			from = false;
			new DatePickerDialog(getActivity(), date,
					myCalendar.get(Calendar.YEAR),
					myCalendar.get(Calendar.MONTH),
					myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;

		case R.id.add_img1:
			// Each image view records its slot before the source dialog opens; onActivityResult
			// later relies on imageID to know where the picture goes.
			imageID = 1;
			selectImage();
			break;

		case R.id.add_img2:
			imageID = 2;
			selectImage();
			break;

		case R.id.add_img3:
			imageID = 3;
			selectImage();
			break;

		case R.id.add_img4:
			imageID = 4;
			selectImage();
			break;

		case R.id.add_img5:
			imageID = 5;
			selectImage();
			break;

		case R.id.add_img6:
			imageID = 6;
			selectImage();
			break;

		case R.id.add_img7:
			imageID = 7;
			selectImage();
			break;

		case R.id.add_img8:
			imageID = 8;
			selectImage();
			break;

		case R.id.btnvprev:
			user_id = "0";
			SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences(
					"rentsettings", Context.MODE_PRIVATE);
			user_id = prefs.getString("id", "0");
			if (user_id.equals("0")) {
				Previous_2();
			} else {
				Previous_1();
			}

			break;

		case R.id.btnvnext:
			user_id = "0";
			prefs = getActivity().getApplicationContext().getSharedPreferences(
					"rentsettings", Context.MODE_PRIVATE);
			user_id = prefs.getString("id", "0");
			if (user_id.equals("0")) {
				Next_2();
			} else {
				Next_1();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * A camera capture is told to write temp.jpg at the external storage root, and
	 * onActivityResult reads that file back. The gallery choice goes through a chooser. Items are
	 * matched by their label text, so renaming an item means changing the matching branch as well.
	 */
	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {

					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

					intent.putExtra(
							android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"temp.jpg")));

					startActivityForResult(intent, REQUEST_CAMERA);

				} else if (items[item].equals("Choose from Library")) {

					Intent intent = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(
							Intent.createChooser(intent, "Select File"),
							SELECT_FILE);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored. Both branches decode at full size and pass the
		// bitmap to LoadImagetoView, which scales it for the current slot.
		if (resultCode == getActivity().RESULT_OK) {

			if (requestCode == REQUEST_CAMERA) {

				// Find the photo the camera wrote to temp.jpg
				File myDir = android.os.Environment
						.getExternalStorageDirectory();
				File f = new File(myDir.toString());
				File[] files = f.listFiles();

				for (File temp : files) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;
						break;
					}
				}

				try {

					Bitmap bm;
					BitmapFactory.Options btmapOptions = new BitmapFactory.Options();

					bm = BitmapFactory
							.decodeFile(f.getAbsolutePath(), btmapOptions);

					LoadImagetoView(bm);

					File mediaStorageDir = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "AutoHire"
									+ File.separator + "default");
					// The temp file can be deleted here because bm is already in memory. The copy
					// below is written at JPEG quality 85 under a name made from the current time
					// in milliseconds.
					f.delete();

					File file2 = new File(mediaStorageDir,
							String.valueOf(System.currentTimeMillis()) + ".jpg");
					FileOutputStream fOut;
					try {
						fOut = new FileOutputStream(file2);
						bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
						fOut.flush();
						fOut.close();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == SELECT_FILE) {
				// getPath turns the content Uri into a file path through the MediaStore DATA
				// column before decoding.
				Uri selectedImageUri = data.getData();
				String tempPath = getPath(selectedImageUri);

				Bitmap bm;
				BitmapFactory.Options btmapOptions = new BitmapFactory.Options();

				bm = BitmapFactory.decodeFile(tempPath, btmapOptions);

				LoadImagetoView(bm);

			}
		}
	}

	/**
	 * Every case ends in a break inside both its try and its catch, so cases never fall through.
	 * The source bitmap is rescaled twice: 640 wide for upload and 100 wide for the thumbnail
	 * shown, and then the next slot is revealed. Slot 8 reveals nothing. A null bitmap from a
	 * failed decode makes ReScaleBitmap throw; the exception is printed and the next slot stays
	 * hidden.
	 */
	public void LoadImagetoView(Bitmap bitmap) {

		switch (imageID) {
		case 1:
			// Picking again for a filled slot drops both old bitmaps before the new ones are made.
			if (bit1 != null) {
				bit1 = null;
				bit1_thumb = null;
			}

			try {
				bit1 = ReScaleBitmap(bitmap, 640);
				bit1_thumb = ReScaleBitmap(bitmap, 100);
				img1.setImageBitmap(bit1_thumb);

				img2.setVisibility(View.VISIBLE);
				break;

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		case 2:
			if (bit2 != null) {
				bit2 = null;
				bit2_thumb = null;
			}
			try {
				bit2 = ReScaleBitmap(bitmap, 640);
				bit2_thumb = ReScaleBitmap(bitmap, 100);
				img2.setImageBitmap(bit2_thumb);
				img3.setVisibility(View.VISIBLE);
				break;

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		case 3:
			if (bit3 != null) {
				bit3 = null;
				bit3_thumb = null;
			}
			try {
				bit3 = ReScaleBitmap(bitmap, 640);
				bit3_thumb = ReScaleBitmap(bitmap, 100);
				img3.setImageBitmap(bit3_thumb);
				img4.setVisibility(View.VISIBLE);
				break;

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		case 4:
			if (bit4 != null) {
				bit4 = null;
				bit4_thumb = null;
			}
			try {
				bit4 = ReScaleBitmap(bitmap, 640);
				bit4_thumb = ReScaleBitmap(bitmap, 100);
				img4.setImageBitmap(bit4_thumb);
				img5.setVisibility(View.VISIBLE);
				break;

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		case 5:
			if (bit5 != null) {
				bit5 = null;
				bit5_thumb = null;
			}
			try {
				bit5 = ReScaleBitmap(bitmap, 640);
				bit5_thumb = ReScaleBitmap(bitmap, 100);
				img5.setImageBitmap(bit5_thumb);

				img6.setVisibility(View.VISIBLE);
				break;

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		case 6:
			if (bit6 != null) {
				bit6 = null;
				bit6_thumb = null;
			}
			try {
				bit6 = ReScaleBitmap(bitmap, 640);
				bit6_thumb = ReScaleBitmap(bitmap, 100);
				img6.setImageBitmap(bit6_thumb);

				img7.setVisibility(View.VISIBLE);
				break;

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		case 7:
			if (bit7 != null) {
				bit7 = null;
				bit7_thumb = null;
			}
			try {
				bit7 = ReScaleBitmap(bitmap, 640);
				bit7_thumb = ReScaleBitmap(bitmap, 100);
				img7.setImageBitmap(bit7_thumb);

				img8.setVisibility(View.VISIBLE);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		case 8:
			if (bit8 != null) {
				bit8 = null;
				bit8_thumb = null;
			}
			try {
				bit8 = ReScaleBitmap(bitmap, 640);
				bit8_thumb = ReScaleBitmap(bitmap, 100);
				img8.setImageBitmap(bit8_thumb);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which shows one non-cancelable dialog and
	 * returns false. matches("") is true only for empty text, so a field holding only spaces
	 * passes.
	 */
	public boolean validate_fields1() {
		boolean validate = false;
		if (spinTransmission.getSelectedItemPosition() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Select Transmission")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else if (spinFuelType.getSelectedItemPosition() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Select Fuel Type").setCancelable(false)
					.setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else if (txtModel.getText().toString().matches("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter The Vehicle Model")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else if (txtYear.getText().toString().matches("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter The Year of the Vehicle")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else {
			validate = true;
		}

		return validate;
	}

	/**
	 * A price is required only when its checkbox is ticked. This check does not look at
	 * checkRentalPrices, so ticked boxes are still checked while the price table is hidden.
	 */
	public boolean validate_fields2() {
		boolean validate = false;
		if (vvInsuarance.getSelectedItemPosition() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Select Insuarance")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else if (checkPerday.isChecked()
				&& perDay.getText().toString().matches("")) // if perday checkbox is checked
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter The Rental Amount Per Day")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else if (checkPerweek.isChecked()
				&& perWeek.getText().toString().matches(""))// if perweek checkbox is checked
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter The Rental Amount Per Week")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else if (checkPermonth.isChecked()
				&& perMonth.getText().toString().matches(""))// if permonth checkbox is checked
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter The Rental Amount Per Month")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else {
			validate = true;
		}
		return validate;
	}

	/**
	 * Requires at least one contact method and a description of 30 to 300 characters inclusive: 29
	 * characters fails, while 30 or 300 pass. It also requires From not later than To. When the
	 * date check fails, checkDates shows its own toast in addition to this dialog.
	 */
	public boolean validate_fields3() {
		boolean validate = false;
		if (!(checkoEmail.isChecked() || checkpohone.isChecked())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please select a preffered contact method")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else if (Desc.getText().toString().matches("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter The Property Description")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else if (Desc.getText().toString().length() < 30) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Description should be at least 30 characters")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else if (Desc.getText().toString().length() > 300) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(
					"Description should not exceed 300 characters")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		}

		else {
			try {
				// If checkDates throws ParseException, the exception is printed and the step still
				// validates.
				if (!checkDates()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setMessage("<From> date should be less than <To> date")
							.setCancelable(false).setTitle("Wrong date Fields")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									alert.dismiss();

								}
							});
					alert = builder.create();
					alert.show();
					return validate;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			validate = true;

		}
		return validate;
	}

	/**
	 * Validates the guest account step. The phone length counts every character typed, so it must
	 * be 10 to 13 characters including any spaces or plus sign.
	 */
	public boolean validate_fields4() {
		boolean validate = false;
		String email = txtUemail.getText().toString();
		String emailreg = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		// Computed before the checks but read only after the empty-email check, so an empty
		// address gets the empty-field message instead.
		Boolean b = email.matches(emailreg);

		if (txtUname.getText().toString().matches("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter Your Name").setCancelable(false)
					.setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else if (txtUPhone.getText().toString().matches("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter Your Phone Number")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();

		} else if (txtUPhone.getText().toString().length() < 10) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter a Valid Phone Number")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();

		}

		else if (txtUPhone.getText().toString().length() > 13) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter a Valid Phone Number")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();

		}

		else if (txtUemail.getText().toString().matches("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter Your Email").setCancelable(false)
					.setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();

		} else if (!b) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter a Valid Email")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();

		} else if (txtUpass.getText().toString().matches("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please Enter a Password to Edit Ad in Future")
					.setCancelable(false).setTitle("Empty Fields")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int id) {
							alert.dismiss();

						}
					});
			alert = builder.create();
			alert.show();
		} else {
			validate = true;
		}

		return validate;
	}

	/**
	 * Scales only when the source is wider than destWidth, keeping the aspect ratio. For example,
	 * 1280x960 at 640 gives 640x480, and at 100 gives 100x75. A 500-wide source is returned
	 * unchanged. The long cast keeps the height product from overflowing int, and Math.max keeps a
	 * very wide strip at least 1 pixel tall: 10000x10 at 100 would give 0 without it.
	 */
	public Bitmap ReScaleBitmap(Bitmap mybitmap, int destWidth) {
		Bitmap bitmap = mybitmap;
		 int origWidth = bitmap.getWidth();

		    int origHeight = bitmap.getHeight();

		    if (origWidth > destWidth) {

		        // picture is wider than we want it, we calculate its target
		        // height

		        int destHeight = Math.max(1, (int) ((long) origHeight * destWidth / origWidth));

		        // we create an scaled bitmap so it reduces the image, not just

		        // trim it

		        bitmap = Bitmap.createScaledBitmap(bitmap, destWidth,

		        destHeight, false);

		    } else {

		        // the bitmap is smaller, which would cause the image to be
		        // stretched

		        // if we were to scale it, so let's do nothing
		    	
		    }
		return bitmap;
	}

	/**
	 * Null input yields null, which checkParams later posts as an empty string. Otherwise the
	 * image is compressed to JPEG at quality 90 and Base64-encoded with DEFAULT flags, which break
	 * the output into lines.
	 */
	public static String encodeTobase64(Bitmap image) {
		String imageEncoded = null;
		if (null != image) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
			imageEncoded = Base64
					.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		}
		return imageEncoded;
	}

	/**
	 * Reads the DATA column of the first row for the Uri and closes the cursor before returning.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(uri,
				projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * Shows the progress dialog before queuing; the request's response and error handlers are what
	 * dismiss it.
	 */
	public void PublishAd() throws IOException {
		pDialog.show();
		makeStringReq();
	}

	/**
	 * Tries three progressively shorter addresses, each with a fixed country suffix and up to
	 * three results: street, town and district; then town and district; then district alone. The
	 * first hit is stored in lat and lng. Every path that does not throw returns true, and an
	 * IOException is thrown when even the district finds nothing.
	 */
	public boolean getLatLng(String dis, String town, String street)
			throws IOException {
		boolean canfind = true;
		String address = street + " , " + town + " , " + dis + " , Srilanka";
		Geocoder geocoder = new Geocoder(getActivity());

		// try to get the location
		List<Address> addresses = geocoder.getFromLocationName(address, 3);

		double latitude, longitude;

		// A first lookup with no results falls through to the town-level attempt.
		if (addresses.size() > 0) {
			latitude = addresses.get(0).getLatitude();
			longitude = addresses.get(0).getLongitude();

			lat = latitude;
			lng = longitude;
			Log.d("GOT Codes", String.valueOf(latitude) + " and "
					+ String.valueOf(longitude));
			canfind = true;
		} else {
			// An empty second lookup makes get(0) throw, and a geocoder IOException here lands in
			// the same catch; both start the district-only lookup.
			try {
				address = town + " , " + dis + " , Srilanka";
				addresses = geocoder.getFromLocationName(address, 3);
				latitude = addresses.get(0).getLatitude();
				longitude = addresses.get(0).getLongitude();

				lat = latitude;
				lng = longitude;
				Log.d("GOT Codes2", String.valueOf(latitude) + " and "
						+ String.valueOf(longitude));
				canfind = true;
			} catch (Exception e) {

				pDialog.dismiss();
				address = dis + " , Srilanka";
				addresses = geocoder.getFromLocationName(address, 3);
				if (addresses.size() > 0) {
					latitude = addresses.get(0).getLatitude();
					longitude = addresses.get(0).getLongitude();

					lat = latitude;
					lng = longitude;
					Log.d("GOT Codes2", String.valueOf(latitude) + " and "
							+ String.valueOf(longitude));
					canfind = true;

				} else {
					// Next shows "Location not found" for this, as for a geocoder failure
					throw new IOException("Location not found");

				}

			}

		}

		return canfind;

	}

	/**
	 * Copies the form into fields, encodes the images and queues one POST. The parameter map
	 * itself is built later, in getParams.
	 */
	private void makeStringReq() {

		// Text is read here, after validation, so the values posted are those on screen when YES
		// was tapped.
		pname = txtUname.getText().toString();
		ppassword = txtUpass.getText().toString();
		pcompany_name = txtcompany_name.getText().toString();
		pcontact_no = txtUPhone.getText().toString();
		pemail = txtUemail.getText().toString();
		from_date = btnCarfrom.getText().toString();
		to_date = btnCarto.getText().toString();

		this.model = txtModel.getText().toString();
		this.year = txtYear.getText().toString();
		this.engine_capacity = txtEnginecapacity.getText().toString();
		fule_consumption = txtFuelConsumption.getText().toString();

		per_day = perDay.getText().toString();
		per_week = perWeek.getText().toString();
		per_month = perMonth.getText().toString();
		this.max_km_per_day = vvkmperday.getText().toString();
		this.excess_milage = vvexcessmileage.getText().toString();
		this.deposit = vvdeposite.getText().toString();

		titlev = title.getText().toString();

		this.description = Desc.getText().toString();

		// Unticked features send "0" again when a failed publish is retried
		ac = audio_player = video_player = air_bags = gps = camera = baby_seats = security = "0";
		if (c1.isChecked()) {
			this.ac = "1";
		}

		if (c2.isChecked()) {
			this.audio_player = "1";
		}

		if (c3.isChecked()) {
			this.video_player = "1";
		}

		if (c4.isChecked()) {
			this.air_bags = "1";
		}

		if (c5.isChecked()) {
			this.gps = "1";
		}

		if (c6.isChecked()) {
			this.camera = "1";
		}

		if (c7.isChecked()) {
			this.baby_seats = "1";
		}

		if (c8.isChecked()) {
			this.security = "1";
		}

		// Slot 1 falls back to the bundled default image when nothing was picked; other empty
		// slots keep "none".
		if (bit1 != null) {

			bits1 = encodeTobase64(bit1);
		} else {
			Bitmap bitdef = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_def);
			bits1 = encodeTobase64(bitdef);
		}

		if (bit2 != null) {
			bits2 = encodeTobase64(bit2);
		}
		if (bit3 != null) {
			bits3 = encodeTobase64(bit3);
		}
		if (bit4 != null) {
			bits4 = encodeTobase64(bit4);
		}
		if (bit5 != null) bits5 = encodeTobase64(bit5);
		if (bit6 != null) bits6 = encodeTobase64(bit6);
		if (bit7 != null) bits7 = encodeTobase64(bit7);
		if (bit8 != null) bits8 = encodeTobase64(bit8);

		// Thumbnails follow the same rule, with a separate default drawable for slot 1.
		if (bit1_thumb != null) {
			bits1_thumb = encodeTobase64(bit1_thumb);
		} else {
			Bitmap bitdef = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_def_thumb);
			bits1_thumb = encodeTobase64(bitdef);
		}

		if (bit2_thumb != null) {
			bits2_thumb = encodeTobase64(bit2_thumb);
		}
		if (bit3_thumb != null) {
			bits3_thumb = encodeTobase64(bit3_thumb);
		}
		if (bit4_thumb != null) {
			bits4_thumb = encodeTobase64(bit4_thumb);
		}
		if (bit5_thumb != null) bits5_thumb = encodeTobase64(bit5_thumb);
		if (bit6_thumb != null) bits6_thumb = encodeTobase64(bit6_thumb);
		if (bit7_thumb != null) bits7_thumb = encodeTobase64(bit7_thumb);
		if (bit8_thumb != null) bits8_thumb = encodeTobase64(bit8_thumb);

		Log.d("Image String", bits1_thumb);

		StringRequest strReq = new StringRequest(Request.Method.POST,
				"https://listings.example/mobile_api/",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							Log.d("Got the Respose", response.toString());
							JSONObject jObj = new JSONObject(response);

							// Success means the "success" value reads 1, in any letter case. Any
							// other parsed reply is reported as an image upload error whatever the
							// server's reason.
							if (jObj.get("success").toString().equalsIgnoreCase("1")) {
								pDialog.dismiss();

								AlertDialog.Builder builder = new AlertDialog.Builder(
										PostAdFragmentVehicles.this.getActivity());
								builder.setTitle("Success..!!");
								builder.setMessage("Thank you for advertising with AutoHire. Your Vehicle Advertisement will be published soon..");
								builder.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int which) {
												// Finishing the activity and starting it again with
												// its own intent resets the whole form after a
												// successful post.
												Intent intent2 = getActivity()
														.getIntent();
												getActivity().finish();
												startActivity(intent2);
											}
										});
								AlertDialog alert = builder.create();
								alert.show();

							} else {
								Toast.makeText(getActivity(),
										"Image Upload Error..", Toast.LENGTH_LONG)
										.show();
								pDialog.dismiss();
							}

						
						} catch (Throwable t) {
							// Malformed JSON or a missing "success" key ends up here; dismissing
							// the progress dialog lets the user try again.
							pDialog.dismiss();
							Log.e("My App", "Could not parse malformed JSON: \""
									+ response + "\"");
							Toast.makeText(getActivity(),
									"Result Error..", Toast.LENGTH_LONG) .show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						VolleyLog.d("VolleyErr",
								"Error: " + error.getMessage());
						// Timeouts, server errors and connection failures all reach here;
						// dismissing the dialog lets the form be submitted again.
						pDialog.dismiss();
						Toast.makeText(getActivity(),
								"Connection Error", Toast.LENGTH_LONG) .show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {

				// Volley calls this when it builds the request body, so the contact checkboxes and
				// preferences are read then, not when makeStringReq ran. With neither contact box
				// ticked, prefercontact keeps its last value, 0 at first.
				if(checkoEmail.isChecked() && !checkpohone.isChecked()){
					prefercontact = 1;
				}
				else if(checkpohone.isChecked() && !checkoEmail.isChecked()){
					prefercontact = 2;
				}
				else if(checkoEmail.isChecked() && checkpohone.isChecked()){
					prefercontact = 3;
				}
				
				SharedPreferences prefs = getActivity().getSharedPreferences(
						"rentsettings", Context.MODE_PRIVATE);
				user_email = prefs.getString("Email", null);
				String Fname = prefs.getString("Fname", null);
				// IsVerified2 is written by CheckUser; when it is absent the user is sent as
				// verified.
				String IsVerified = prefs.getString("IsVerified2", "True");
				
				Map<String, String> params = new HashMap<String, String>();

				params.put("tag", "vpublish");
				SharedPreferences prefx = getActivity().getApplicationContext()
						.getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
				user_id = prefx.getString("id", "0");
				// Guests send the typed account details with user_type "0". Signed-in users send
				// their stored id and profile values with user_type "1".
				if (user_id.equals("0")) {
					params.put("uname", pname);
					params.put("upass", ppassword);
					params.put("company_name", pcompany_name);
					params.put("uphone", pcontact_no);
					params.put("email", pemail);
					params.put("user_type", "0");
				} else {
					params.put("user_type", "1");
					params.put("user_id", user_id);
					params.put("user_email", user_email);
					params.put("IsVerified", IsVerified);
					params.put("Fname", Fname);
				}

				// show_rent is 1 for price on request; the three prices are still sent, possibly
				// empty.
				params.put("show_rent", String.valueOf(priceonreq2));
				params.put("pref_contact", String.valueOf(prefercontact));
				params.put("district_id", district_id);
				params.put("city_id", city_id);
				params.put("v_address", v_address);
				params.put("title", titlev);

				params.put("make", make);
				params.put("model", model);
				params.put("year", year);
				params.put("body_type", body_type);
				params.put("transmission", transmission);
				params.put("engine_capacity", engine_capacity);
				params.put("fule_type", fule_type);
				params.put("fule_consumption", fule_consumption);

				params.put("audio_player", audio_player);
				params.put("video_player", video_player);
				params.put("ac", ac);
				params.put("air_bags", air_bags);
				params.put("gps", gps);
				params.put("baby_seats", baby_seats);
				params.put("camera", camera);
				params.put("security", security);

				params.put("per_day", per_day);
				params.put("per_week", per_week);
				params.put("per_month", per_month);
				params.put("max_km_per_day", max_km_per_day);
				params.put("deposit", deposit);
				params.put("excess_milage", excess_milage);
				params.put("availability", availability);
				params.put("driver", driver);
				params.put("insuarance", insuarance);
				params.put("from_date", from_date);
				params.put("to_date", to_date);
				params.put("description", description);

				// These stay 0.0 when getLatLng found nothing or the user continued past the
				// Location not found dialog.
				params.put("lat", String.valueOf(lat));
				params.put("lng", String.valueOf(lng));

				// Eight full images and eight thumbnails are sent, each a Base64 string or "none".
				params.put("bits1", bits1);
				params.put("bits2", bits2);
				params.put("bits3", bits3);
				params.put("bits4", bits4);
				params.put("bits5", bits5);
				params.put("bits6", bits6);
				params.put("bits7", bits7);
				params.put("bits8", bits8);

				params.put("bits1_thumb", bits1_thumb);
				params.put("bits2_thumb", bits2_thumb);
				params.put("bits3_thumb", bits3_thumb);
				params.put("bits4_thumb", bits4_thumb);
				params.put("bits5_thumb", bits5_thumb);
				params.put("bits6_thumb", bits6_thumb);
				params.put("bits7_thumb", bits7_thumb);
				params.put("bits8_thumb", bits8_thumb);
				return checkParams(params);
			}

			// Replaces null values with empty strings
			private Map<String, String> checkParams(Map<String, String> map) {
				// Replacing the value of an existing key is not a structural change to a HashMap,
				// so calling put during this entry iteration does not raise a
				// ConcurrentModificationException.
				Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> pairs = it.next();
					if (pairs.getValue() == null) {
						map.put(pairs.getKey(), "");
					}
				}
				return map;
			}

		};

		// Adding request to request queue

		strReq.setRetryPolicy(new DefaultRetryPolicy(
				(int) TimeUnit.SECONDS.toMillis(20),
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The retry policy set above allows zero retries with a 20 second timeout, so Volley makes
		// a single attempt and a slow server is not sent the same ad twice.
		AppController.getInstance().addToRequestQueue(strReq, null);

	}

	/**
	 * Asks the server whether the stored id is verified and caches the answer as IsVerified2,
	 * which getParams in makeStringReq sends. Only the message "verified" stores "True", and any
	 * other message stores "False". A network error, or a reply without a message key, leaves the
	 * stored value unchanged.
	 */
	public void CheckUser() {

		final SharedPreferences.Editor editor = getActivity().getSharedPreferences("rentsettings",
				Context.MODE_PRIVATE).edit();

		StringRequest strReq = new StringRequest(Request.Method.POST,
				"https://listings.example/mobile_api/",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("Got the Respose1", response.toString());
						try {
							JSONObject jobj = new JSONObject(response);

							if (jobj.getString("message").toString()
									.equals("verified")) {
								editor.putString("IsVerified2", "True");
								editor.commit();

							} else if (jobj.getString("message").toString()
									.equals("nope")) {
								editor.putString("IsVerified2", "False");
								editor.commit();
							} else {
								editor.putString("IsVerified2", "False");
								editor.commit();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("TAG", "Error: " + error.getMessage());
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				SharedPreferences prefs = getActivity()
						.getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
				// Falls back to "5" when no id is stored. It also overwrites the user_id field,
				// which onClick and getParams reload before their own use.
				user_id = prefs.getString("id", "5");
				Map<String, String> params = new HashMap<String, String>();

				params.put("tag", "CheckUser");
				params.put("id", user_id);

				return params;
			}

		};

		AppController.getInstance().addToRequestQueue(strReq, null);

	}

	/**
	 * Fetches the vehicle make names and installs them as spinMake's adapter. Installing the
	 * adapter lets onItemSelected set make. Failures are only logged, leaving the spinner empty.
	 */
	public void GetAllMakeList() {

		StringRequest strReq = new StringRequest(Request.Method.POST,
				"https://listings.example/mobile_api/",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("Got the Respose1", response.toString());
						if (getActivity() == null) return; // the user has left the screen
						try {
							JSONObject jobj = new JSONObject(response);

							if (jobj.getString("success").toString()
									.equals("1")) {

								// The array order sets the make ids, since onItemSelected sends
								// position + 1.
								JSONArray jArray = jobj.getJSONArray("names");
								
								ArrayList<String> listdata = new ArrayList<String>();

								if (jArray != null) {
									for (int i = 0; i < jArray.length(); i++) {
										listdata.add(jArray.get(i).toString());
									}
									ArrayAdapter<String> m_adapter = new ArrayAdapter<String>(
											getActivity(), R.layout.spin_item,
											listdata);

									spinMake.setAdapter(m_adapter);
								}

							} else if (jobj.getString("error").toString()
									.equals("1")) {

							} else {

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("TAG", "Error: " + error.getMessage());
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tag", "allcarmake");
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(strReq, null);
	}

	// Listners Start

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Steps the signed-in flow backwards by matching the Previous label. "Step 1 of 3" returns to
	 * the first panel and clears the label. "Step 2 of 3" returns to the second panel. Each branch
	 * sets the Next label to the exact text Next_1 tests for the panel now shown.
	 */
	public void Previous_1() {

		if (btnCarprev.getText().toString().equals("Step 1 of 3")) {

			xx2.startAnimation(move_right_ani);
			xx2.setVisibility(View.GONE);
			xx1.startAnimation(enter_from_left);
			xx1.setVisibility(View.VISIBLE);
			xx3.setVisibility(View.GONE);
			xx4.setVisibility(View.GONE);

			btnCarprev.setText("");
			vstep1.setVisibility(View.GONE);
			vstep2.setVisibility(View.GONE);
			btnCarnext.setText("Step 2 of 3");

		} else if (btnCarprev.getText().toString().equals("Step 2 of 3")) {
			xx1.setVisibility(View.GONE);
			xx3.startAnimation(move_right_ani);
			xx3.setVisibility(View.GONE);
			xx2.startAnimation(enter_from_left);
			xx2.setVisibility(View.VISIBLE);
			xx2.setVisibility(View.VISIBLE);
			xx3.setVisibility(View.GONE);
			xx4.setVisibility(View.GONE);

			btnCarprev.setText("Step 1 of 3");
			vstep1.setVisibility(View.VISIBLE);
			vstep2.setVisibility(View.VISIBLE);
			btnCarnext.setText("Step 3");
		}
	}

	/**
	 * Steps the guest flow backwards by matching the Previous label. Each branch shows the panel
	 * before the current one and sets the Next label to the text Next_2 expects for that panel.
	 * Clearing the Previous label on the first panel makes further presses do nothing.
	 */
	public void Previous_2() {

		if (btnCarprev.getText().toString().equals("Step 1 of 4")) {

			xx2.startAnimation(move_right_ani);
			xx2.setVisibility(View.GONE);
			xx1.startAnimation(enter_from_left);
			xx1.setVisibility(View.VISIBLE);
			xx3.setVisibility(View.GONE);
			xx4.setVisibility(View.GONE);

			btnCarprev.setText("");
			vstep1.setVisibility(View.GONE);
			vstep2.setVisibility(View.GONE);
			btnCarnext.setText("Step 2 of 4");

		} else if (btnCarprev.getText().toString().equals("Step 2 of 4")) {
			xx3.startAnimation(move_right_ani);
			xx3.setVisibility(View.GONE);
			xx2.startAnimation(enter_from_left);
			xx2.setVisibility(View.VISIBLE);
			xx1.setVisibility(View.GONE);
			xx4.setVisibility(View.GONE);

			btnCarprev.setText("Step 1 of 4");
			vstep1.setVisibility(View.VISIBLE);
			vstep2.setVisibility(View.VISIBLE);
			btnCarnext.setText("Step 3 of 4");
		}

		else if (btnCarprev.getText().toString().equals("Step 3 of 4")) {
			xx1.setVisibility(View.GONE);
			xx2.setVisibility(View.GONE);
			xx4.startAnimation(move_right_ani);
			xx4.setVisibility(View.GONE);
			xx3.startAnimation(enter_from_left);
			xx3.setVisibility(View.VISIBLE);

			btnCarprev.setText("Step 2 of 4");
			vstep1.setVisibility(View.VISIBLE);
			vstep2.setVisibility(View.VISIBLE);
			btnCarnext.setText("Step 4 of 4");

		}
	}

	/**
	 * Steps the signed-in flow forwards. "Step 2 of 3" geocodes the address and validates step 1.
	 * "Step 3" validates step 2 and turns Next into "Finish". "Finish" validates step 3 and asks
	 * for confirmation before PublishAd.
	 */
	public void Next_1() {
		if (btnCarnext.getText().toString().equals("Step 2 of 3")) {

			try {

				v_address = txtVaddress.getText().toString();
				getLatLng(disname, town, v_address);

				// getLatLng either returns true or throws, so a failed lookup is handled in the
				// IOException branch below.
				if (getLatLng(disname, town, v_address)) {

					if (validate_fields1()) {
						xx1.startAnimation(move_left_ani);
						xx1.setVisibility(View.GONE);
						xx2.startAnimation(enter_from_right);
						xx2.setVisibility(View.VISIBLE);
						xx3.setVisibility(View.GONE);
						xx4.setVisibility(View.GONE);
						btnCarprev.setText("Step 1 of 3");
						vstep1.setVisibility(View.VISIBLE);
						vstep2.setVisibility(View.VISIBLE);
						btnCarnext.setText("Step 3");
					}

				}

			} catch (IOException e) {
				e.printStackTrace();
				// The user can continue without coordinates, which still has to pass
				// validate_fields1, or choose Change to stay on the first step and edit the
				// address.
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						getActivity());
				builder1.setTitle("Location not found");
				builder1.setMessage("We couldn't find your location. So it won't display on the map..");
				builder1.setPositiveButton("Continue",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								if (validate_fields1()) {
									xx1.setVisibility(View.GONE);
									xx2.setVisibility(View.VISIBLE);
									xx3.setVisibility(View.GONE);
									btnCarprev.setText("Step 1 of 3");
									vstep1.setVisibility(View.VISIBLE);
									vstep2.setVisibility(View.VISIBLE);
									btnCarnext.setText("Step 3");
								}

							}
						});

				builder1.setNegativeButton("Change",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});

				AlertDialog alert = builder1.create();
				alert.show();

			}

		} else if (btnCarnext.getText().toString().equals("Step 3")) {

			if (validate_fields2()) {
				xx1.setVisibility(View.GONE);
				xx4.setVisibility(View.GONE);
				xx2.startAnimation(move_left_ani);
				xx2.setVisibility(View.GONE);
				xx3.startAnimation(enter_from_right);
				xx3.setVisibility(View.VISIBLE);

				btnCarprev.setText("Step 2 of 3");
				btnCarnext.setText("Finish");

			}

		} else if (btnCarnext.getText().toString().equals("Finish")) {

			if (validate_fields3()) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						getActivity());
				builder1.setTitle("You are about to publish the Ad");
				builder1.setMessage("Are you sure?");
				builder1.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								try {
									// Errors from PublishAd are only printed; the progress dialog
									// it shows covers the screen while the request runs.
									PublishAd();
								} catch (IOException e) {
									e.printStackTrace();
								}

							}
						});

				builder1.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});

				AlertDialog alert = builder1.create();
				alert.show();

			}

		}
	}

	/**
	 * Steps the guest flow forwards through four panels. It matches the same labels that
	 * Previous_2 writes, so any label text changed in one method must change in the other.
	 */
	public void Next_2() {

		if (btnCarnext.getText().toString().equals("Step 2 of 4")) {

			try {

				v_address = txtVaddress.getText().toString();
				// Same address lookup as Next_1; a thrown IOException leads to the Continue or
				// Change dialog.
				getLatLng(disname, town, v_address);

				if (getLatLng(disname, town, v_address)) {

					if (validate_fields1()) {
						xx1.startAnimation(move_left_ani);
						xx1.setVisibility(View.GONE);
						xx2.startAnimation(enter_from_right);
						xx2.setVisibility(View.VISIBLE);
						xx3.setVisibility(View.GONE);
						xx4.setVisibility(View.GONE);
						btnCarprev.setText("Step 1 of 4");
						vstep1.setVisibility(View.VISIBLE);
						vstep2.setVisibility(View.VISIBLE);
						btnCarnext.setText("Step 3 of 4");
					}

				}

			} catch (IOException e) {
				e.printStackTrace();
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						getActivity());
				builder1.setTitle("Location not found");
				builder1.setMessage("We couldn't find your location. So it won't display on the map..");
				builder1.setPositiveButton("Continue",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								if (validate_fields1()) {
									xx1.startAnimation(move_left_ani);
									xx1.setVisibility(View.GONE);
									xx2.startAnimation(enter_from_right);
									xx2.setVisibility(View.VISIBLE);
									xx3.setVisibility(View.GONE);
									xx4.setVisibility(View.GONE);
									btnCarprev.setText("Step 1 of 4");
									vstep1.setVisibility(View.VISIBLE);
									vstep2.setVisibility(View.VISIBLE);
									btnCarnext.setText("Step 3 of 4");
								}

							}
						});

				builder1.setNegativeButton("Change",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});

				AlertDialog alert = builder1.create();
				alert.show();

			}

		} else if (btnCarnext.getText().toString().equals("Step 3 of 4")) {

			// Step 2 passes when validate_fields2 succeeds; the guest flow then moves to the
			// description panel with "Step 4 of 4" as the next label.
			if (validate_fields2()) {
				xx1.setVisibility(View.GONE);
				xx2.startAnimation(move_left_ani);
				xx2.setVisibility(View.GONE);
				xx3.startAnimation(enter_from_right);
				xx3.setVisibility(View.VISIBLE);

				btnCarprev.setText("Step 2 of 4");
				btnCarnext.setText("Step 4 of 4");
			}

		} else if (btnCarnext.getText().toString().equals("Step 4 of 4")) {

			// For guests, step 3 validation moves on to the account panel xx4 instead of
			// publishing; Finish then checks the account fields with validate_fields4.
			if (validate_fields3()) {

				xx1.setVisibility(View.GONE);
				xx2.setVisibility(View.GONE);
				xx3.startAnimation(move_left_ani);
				xx3.setVisibility(View.GONE);
				xx4.startAnimation(enter_from_right);
				xx4.setVisibility(View.VISIBLE);

				btnCarprev.setText("Step 3 of 4");
				btnCarnext.setText("Finish");
			}

		} else if (btnCarnext.getText().toString().equals("Finish")) {

			// Confirmation mirrors Next_1, but the guest's typed account details are what
			// getParams sends with user_type "0".
			if (validate_fields4()) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						getActivity());
				builder1.setTitle("You are about to publish the Ad");
				builder1.setMessage("Are you sure?");
				builder1.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								try {
									PublishAd();
								} catch (IOException e) {
									e.printStackTrace();
								}

							}
						});

				builder1.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});

				AlertDialog alert = builder1.create();
				alert.show();

			}

		}
	}

}
