/*
 * Shows one vehicle rental ad, reading the ad id that an earlier screen stored under "postid" in
 * the "rentsettings" preferences. onCreate queues a POST for the ad details and a second POST that
 * counts a view. The details response fills the views and then chains a third request for the
 * owner's details; the request used depends on the ad's user type. Meanwhile a worker thread
 * probes up to eight image URLs in order and feeds the ones found into a ViewPager through
 * ImagePagerAdapter. The owner's phone and email, set by the owner-details response, are what the
 * call, SMS and mail buttons use.
 */
package com.ce.rentclub.vehicles;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ce.rentclub.R;
import com.ce.rentclub.SendMail;
import com.ce.rentclub.helper.AppController;
import com.ce.rentclub.helper.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on its own buttons and images, so onClick tells them apart by view id.
 */
public class ViewAdFragmentVehicles extends FragmentActivity implements View.OnClickListener {

	DisplayImageOptions options;
	/**
	 * Bundle key that onSaveInstanceState writes and onCreate reads back, so the pager page
	 * survives recreation.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	DBHelper dbhelper;
	/**
	 * Written by the image-probing thread, then handed to the adapter on the UI thread; its length
	 * is the page count.
	 */
	String[] imageUrls;
	Bitmap bit1, bit2, bit3, bit4;
	SimpleDateFormat simpleDateFormat;
	/**
	 * phone and mail stay null until one of the owner-details responses sets them; onClick reads
	 * them for the call, SMS and mail actions.
	 */
	String getPostid, makeid, make, dis_name, tow_name, phone, mail;
	ViewPager pager;

	/**
	 * The eight candidate image addresses, numbered img1 to img8 under the ad's folder; onCreate
	 * fills them before the probing thread reads them.
	 */
	String url1, url2, url3, url4, url5, url6, url7, url8;
	/**
	 * Page to show once the adapter is set; 0 on first launch, else the value restored from the
	 * saved state.
	 */
	int pagerPosition = 0;
	boolean loaded = false;
	String RentalType = "Rental";

	TextView prefer2, driveravailblity, tvTitlevehicle, txtinsuarance,
			txtDeposit, txtMaxKmperDay, txtCostofExcessMilage, txtAvailability,
			txtpriceDaily, txtpriceWeek, txtpriceMonth, txtTitle, txtpostDays,
			txtVusername, txtloc, txtmake, txtmodel, txtyear, txtbodyType,
			txtTransmission, txtFuelType, txtEngine, txtFuelConsumption,
			txtdesc, txtcname, txtxcadress, txtccity, txtcdistrict;

	TableRow audio, video, ac, airbag, gps, baby, rearcam, security;

	LinearLayout company;

	Button bttnCall, bttnMail, bttnsms;

	private ProgressDialog pDialog;

	ImageView back_arrow_vehcile, img_d1, img_d2, img_d3, img_d4,
			imgIconvehicle;

	private Vibrator myVib;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_viewad_vehicle);

		// Used only for the 50 ms click feedback in onClick.
		myVib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

		// initialize db
		dbhelper = new DBHelper(this);
		// A failure here is only logged and the screen carries on; the district and town lookups
		// in the details response use this helper later.
		try {

			dbhelper.createDataBase();

		} catch (Exception ioe) {
			String msg = ioe.getMessage();
			Log.d("Database Error", msg);
		}

		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Antipasto_regular.ttf");

		tvTitlevehicle = (TextView) findViewById(R.id.tvTitlevehicle);
		tvTitlevehicle.setTypeface(face);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		// If no ad id was stored, getString returns the null default, and that value goes into the
		// request parameters and image paths below.
		SharedPreferences settings2 = getSharedPreferences("rentsettings",
				MODE_PRIVATE);
		getPostid = settings2.getString("postid", null);

		driveravailblity = (TextView) findViewById(R.id.driveravailblity);
		prefer2 = (TextView) findViewById(R.id.prefer2);
		company = (LinearLayout) findViewById(R.id.vcompany);

		txtcname = (TextView) findViewById(R.id.txtcname);
		txtxcadress = (TextView) findViewById(R.id.txtxcadress);
		txtccity = (TextView) findViewById(R.id.txtccity);
		txtcdistrict = (TextView) findViewById(R.id.txtcdistrict);

		back_arrow_vehcile = (ImageView) findViewById(R.id.back_arrow_vehcile);
		back_arrow_vehcile.setOnClickListener(this);

		imgIconvehicle = (ImageView) findViewById(R.id.imgIconvehicle);
		imgIconvehicle.setOnClickListener(this);

		bttnMail = (Button) findViewById(R.id.bttnMail);
		bttnMail.setOnClickListener(this);

		bttnCall = (Button) findViewById(R.id.bttnCall);
		bttnCall.setOnClickListener(this);

		bttnsms = (Button) findViewById(R.id.bttnsms);
		bttnsms.setOnClickListener(this);

		txtpriceDaily = (TextView) findViewById(R.id.txtpriceDaily);
		txtpriceWeek = (TextView) findViewById(R.id.txtpriceWeek);
		txtpriceMonth = (TextView) findViewById(R.id.txtpriceMonth);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtpostDays = (TextView) findViewById(R.id.txtpostDays);
		txtVusername = (TextView) findViewById(R.id.txtVusername);
		txtloc = (TextView) findViewById(R.id.txtloc);
		txtmake = (TextView) findViewById(R.id.txtmake);
		txtmodel = (TextView) findViewById(R.id.txtmodel);
		txtyear = (TextView) findViewById(R.id.txtyear);
		txtbodyType = (TextView) findViewById(R.id.txtbodyType);
		txtTransmission = (TextView) findViewById(R.id.txtTransmission);
		txtFuelType = (TextView) findViewById(R.id.txtFuelType);
		txtEngine = (TextView) findViewById(R.id.txtEngine);
		txtFuelConsumption = (TextView) findViewById(R.id.txtFuelConsumption);

		audio = (TableRow) findViewById(R.id.audio);
		video = (TableRow) findViewById(R.id.video);
		ac = (TableRow) findViewById(R.id.ac);
		airbag = (TableRow) findViewById(R.id.airbag);
		gps = (TableRow) findViewById(R.id.gps);
		baby = (TableRow) findViewById(R.id.baby);
		rearcam = (TableRow) findViewById(R.id.rearcam);
		security = (TableRow) findViewById(R.id.security);

		txtinsuarance = (TextView) findViewById(R.id.txtinsuarancex);
		txtDeposit = (TextView) findViewById(R.id.txtDeposit);
		txtMaxKmperDay = (TextView) findViewById(R.id.txtMaxKmperDay);
		txtCostofExcessMilage = (TextView) findViewById(R.id.txtCostofExcessMilage);
		txtAvailability = (TextView) findViewById(R.id.txtAvailability);

		txtdesc = (TextView) findViewById(R.id.txtdesc);

		// Both requests are only queued here; their responses arrive later on their listeners,
		// after the rest of onCreate has run.
		makeStringReq(getPostid);
		makeStringReqAddViews(getPostid);

		// Every image path is built the same way from the post id; only the file number changes.
		url1 = "http://carhire.example/car_uploads/" + getPostid
				+ "/img1.jpg";
		url2 = "http://carhire.example/car_uploads/" + getPostid
				+ "/img2.jpg";
		url3 = "http://carhire.example/car_uploads/" + getPostid
				+ "/img3.jpg";
		url4 = "http://carhire.example/car_uploads/" + getPostid
				+ "/img4.jpg";
		url5 = "http://carhire.example/car_uploads/" + getPostid
				+ "/img5.jpg";
		url6 = "http://carhire.example/car_uploads/" + getPostid
				+ "/img6.jpg";
		url7 = "http://carhire.example/car_uploads/" + getPostid
				+ "/img7.jpg";
		url8 = "http://carhire.example/car_uploads/" + getPostid
				+ "/img8.jpg";

		// Restores the page shown before recreation; it is applied only when the worker thread
		// sets the adapter.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		// Collect images up to the first one that does not exist on the server. The checks wait
		// on the network, so they run on their own thread and fill the pager when done.
		new Thread(new Runnable() {
			public void run() {
		try {

			// Each probe starts a LinkCheck and blocks this worker thread on get() until it
			// returns, so the checks run one after another and stop at the first URL that does not
			// answer HTTP 200. For example, if img1 to img3 answer 200 and img4 does not, the list
			// is {url1, url2, url3}.
			if (new LinkCheck().execute(url1).get() == false) {

				// The first image is missing, so the single remaining page gets a blank URI
				// instead of the missing address.
				url1 = "";

				imageUrls = new String[] { url1 };

			} else if (new LinkCheck().execute(url2).get() == false) {

				imageUrls = new String[] { url1 };

			} else if (new LinkCheck().execute(url3).get() == false) {

				imageUrls = new String[] { url1, url2 };

			} else if (new LinkCheck().execute(url4).get() == false) {

				imageUrls = new String[] { url1, url2, url3 };

			} else if (new LinkCheck().execute(url5).get() == false) {

				imageUrls = new String[] { url1, url2, url3, url4 };

			} else if (new LinkCheck().execute(url6).get() == false) {

				imageUrls = new String[] { url1, url2, url3, url4, url5 };

			} else if (new LinkCheck().execute(url7).get() == false) {

				imageUrls = new String[] { url1, url2, url3, url4, url5, url6 };

			} else if (new LinkCheck().execute(url8).get() == false) {

				imageUrls = new String[] { url1, url2, url3, url4, url5, url6,
						url7 };

			} else {

				imageUrls = new String[] { url1, url2, url3, url4, url5, url6,
						url7, url8 };
			}

		} catch (InterruptedException e) {

			e.printStackTrace();
		} catch (ExecutionException e) {

			e.printStackTrace();
		}
		// The adapter and current item are set through runOnUiThread because views may only be
		// touched on the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
		pager.setAdapter(new ImagePagerAdapter(imageUrls));

		pager.setCurrentItem(pagerPosition);
			}
		});
			}
		}).start();

		// Display settings shared by every pager page: the img_def drawable for an empty URI or a
		// failed load, disk caching, and RGB_565 bitmaps, which use 2 bytes per pixel instead of
		// 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_def)
				.showImageOnFail(R.drawable.img_def).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		pager = (ViewPager) findViewById(R.id.vpager2);
		// With clipping to padding off and a page margin of -20, neighbouring pages draw into the
		// padding and overlap by 20 pixels.
		pager.setClipToPadding(false);

		pager.setPageMargin(-20);

	}

	/**
	 * Posts the "viewcar" tag with the ad id and fills the ad's views from the JSON reply. Every
	 * getString on a missing key throws JSONException, which jumps to the catch and leaves all
	 * later views unfilled, so the order of the steps below decides what still shows when a field
	 * is absent.
	 */
	private void makeStringReq(final String postId) {

		StringRequest strReq = new StringRequest(Request.Method.POST, "http://carhire.example/mobile_api/",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.d("Got the Respose1", response.toString());

						try {

							JSONObject jobj = new JSONObject(response);

							SharedPreferences settings1 = getSharedPreferences(
									"rentsettings", MODE_PRIVATE);

							SharedPreferences.Editor editor1 = settings1
									.edit();

							// The owner's user id is saved to preferences and then read back; the
							// read-back value is what the chained owner request sends.
							editor1.putString("userid", jobj.getString(
									"user_id").toString());

							editor1.commit();

							// get userid from shared prefs
							SharedPreferences settings2 = getSharedPreferences(
									"rentsettings", MODE_PRIVATE);
							String guserid = settings2.getString("userid",
									null);

							// A user_type containing "1" selects the "vuserdetails" request; any
							// other value selects the "getUserDetails" request. Each one fills the
							// owner name, phone, email and company block differently.
							if (jobj.get("user_type").toString()
									.contains("1")) {

								makeStringReq2(guserid);
							} else {

								makeStringReq3(guserid);
							}

							// Location manupilation
							dis_name = dbhelper.getDistrictname(jobj.get(
									"vehicle_district_id").toString());
							tow_name = dbhelper.gettownname(jobj.get(
									"vehicle_city_id").toString());

							String show_rent = jobj.getString("show_rent");

							
							// A show_rent of "1" or an empty value hides the weekly and monthly
							// rows and reuses the daily row for a contact message. Deposit,
							// mileage limit and excess cost are filled only in the other branch.
							if (show_rent.equals("1") || show_rent.equals(""))

							{

								txtpriceDaily.setVisibility(View.VISIBLE);
								txtpriceDaily
										.setText("Contact owner to get the price");
								txtpriceWeek.setVisibility(View.GONE);
								txtpriceMonth.setVisibility(View.GONE);

							} else {

								// Each price row is hidden when its value is empty; otherwise it
								// shows the amount with its period. For example, per_day "3500"
								// gives "Rs. 3500 Per Day".
								if (jobj.getString("per_day").toString()
										.equals("")) {
									txtpriceDaily.setVisibility(View.GONE);
								} else {
									txtpriceDaily.setText("Rs. "
											+ jobj.getString("per_day")
													.toString() + " Per Day");
								}

								if (jobj.getString("per_week").toString()
										.equals("")) {
									txtpriceWeek.setVisibility(View.GONE);
								} else {
									txtpriceWeek.setText("Rs. "
											+ jobj.getString("per_week")
													.toString() + " Per Week");
								}

								if (jobj.getString("per_month").toString()
										.equals("")) {
									txtpriceMonth.setVisibility(View.GONE);
								} else {
									txtpriceMonth.setText("Rs. "
											+ jobj.getString("per_month")
													.toString() + " Per Month");
								}
								
								// The same pattern applies to these three rows: an empty value
								// hides the row, and any other value is shown after its label.
								if (jobj.getString("deposit").toString()
										.equals("")) {
									txtDeposit.setVisibility(View.GONE);
								} else {
									txtDeposit
											.setText("Deposit : "
													+ jobj.getString("deposit")
															.toString());
								}

								if (jobj.getString("max_km_per_day").toString()
										.equals("")) {
									txtMaxKmperDay.setVisibility(View.GONE);
								} else {
									txtMaxKmperDay
											.setText("Max Km per Day : "
													+ jobj.getString(
															"max_km_per_day")
															.toString());
								}

								if (jobj.getString("excess_milage").toString()
										.equals("")) {
									txtCostofExcessMilage
											.setVisibility(View.GONE);
								} else {
									txtCostofExcessMilage
											.setText("Cost of Excess Milage :  "
													+ jobj.getString(
															"excess_milage")
															.toString());
								}

							}

							// Become Title
							txtTitle.setText(jobj.getString("title")
									.toString());

							// Shows the location as town then district, for example "Town,
							// District".
							txtloc.setText(tow_name + ", " + dis_name);

							makeid = jobj.getString("make").toString();

							txtmodel.setText("Model : "
									+ jobj.getString("model").toString());
							txtyear.setText("Year : "
									+ jobj.getString("year").toString());
							txtbodyType.setText("Body Type : "
									+ jobj.getString("body_type").toString());
							// The posting date is parsed with the pattern below. The current time
							// is formatted and parsed with the same pattern, so both dates have
							// whole-second precision in the default time zone before they are
							// subtracted.
							String date = jobj.getString("added_date");

							simpleDateFormat = new SimpleDateFormat(
									"yyyy-M-dd HH:mm:ss");
							java.util.Date d1 = null;
							try {
								d1 = simpleDateFormat.parse(date);
							} catch (ParseException e) {

								e.printStackTrace();
							}

							String datestr = simpleDateFormat.format(new Date());

							java.util.Date d2 = null;
							try {
								d2 = simpleDateFormat.parse(datestr);
							} catch (ParseException e) {

								e.printStackTrace();
							}

							// printDifference turns the gap between posting and now into either
							// relative text or a calendar date.
							txtpostDays.setText("Posted "
									+ printDifference(d1, d2));

							// Codes 1 to 3 map to Auto, Manual and Triptonic; any other number
							// leaves the row's layout text unchanged.
							int trasmission = Integer.parseInt(jobj
									.getString("transmission"));
							switch (trasmission) {
							case 1:
								txtTransmission.setText("Transmission : Auto");
								break;

							case 2:
								txtTransmission
										.setText("Transmission : Manual");
								break;

							case 3:
								txtTransmission
										.setText("Transmission : Triptonic");
								break;
							}

							// The fuel code works the same way: 1, 2 and 3 map to Petrol, Diesel
							// and Hybrid, and other numbers change nothing.
							int fuelType = Integer.parseInt(jobj
									.getString("fule_type"));
							switch (fuelType) {
							case 1:

								txtFuelType.setText("Fuel Type : Petrol");

								break;

							case 2:

								txtFuelType.setText("Fuel Type : Diesel");
								break;

							case 3:

								txtFuelType.setText("Fuel Type : Hybrid");
								break;
							}

							txtEngine.setText("Engine Capacity : "
									+ jobj.getString("engine_capacity").toString());

							txtFuelConsumption.setText("Fuel Consumption : "
									+ jobj.getString("fule_consumption")
											.toString());

							String araudio = jobj.getString("audio_player");
							String ardvd = jobj.getString("video_player");
							String aracc = jobj.getString("ac");
							String arairbag = jobj.getString("air_bags");
							String argps = jobj.getString("gps");
							String arbaby = jobj.getString("baby_seats");
							String arrearcam = jobj.getString("camera");
							String arsecurity = jobj.getString("security");

							// Each feature row is hidden only when its flag is exactly "0"; any
							// other value leaves the row as the layout defines it.
							if (araudio.equals("0")) {
								audio.setVisibility(View.GONE);
							}

							if (ardvd.equals("0")) {
								video.setVisibility(View.GONE);
							}

							if (aracc.equals("0")) {
								ac.setVisibility(View.GONE);
							}

							if (arairbag.equals("0")) {
								airbag.setVisibility(View.GONE);
							}

							if (argps.equals("0")) {
								gps.setVisibility(View.GONE);
							}

							if (arbaby.equals("0")) {
								baby.setVisibility(View.GONE);
							}

							if (arrearcam.equals("0")) {
								rearcam.setVisibility(View.GONE);
							}

							if (arsecurity.equals("0")) {
								security.setVisibility(View.GONE);
							}

							// pref_contact "1" means email and "2" means phone; any other value,
							// including an empty one, shows both methods.
							if (jobj.getString("pref_contact").equals("1")) {

								prefer2.setText("Preferrable contact method : Email");
							} else if (jobj.getString("pref_contact").equals("2")) {

								prefer2.setText("Preferrable contact method : Phone");
							} else {
								prefer2.setText("Preferrable contact method : Email and Phone");
							}

							txtinsuarance.setText("Type of Insuarance : "
									+ jobj.getString("insuarance").toString());

							txtmake.setText("Make : "
									+ jobj.getString("make").toString());

							// The availability checks use contains, in the order 5, 1, 2, 3, 4, so
							// the first digit matched wins. For example, "15" shows the from/to
							// date range. A value with none of these digits leaves the row
							// unchanged.
							if (jobj.getString("availability").contains("5")) {
								txtAvailability
										.setText("Availability : From - "
												+ jobj.getString("from_date")
														.toString() + "  To - "
												+ jobj.getString("to_date")
														.toString());

							} else if (jobj.getString("availability")
									.contains("1")) {

								txtAvailability
										.setText("Availability : Available Now");

							} else if (jobj.getString("availability")
									.contains("2")) {

								txtAvailability
										.setText("Availability : Contact Owner for Details");

							} else if (jobj.getString("availability")
									.contains("3")) {

								txtAvailability
										.setText("Availability : Available Weekdays Only");

							} else if (jobj.getString("availability")
									.contains("4")) {

								txtAvailability
										.setText("Availability : Available Weekends Only");

							}

							// "0" is checked before "1", so a value containing both shows "Not
							// available"; a value with neither leaves the row unchanged.
							if (jobj.getString("driver").contains("0")) {

								driveravailblity
										.setText("Driver : Not available");

							} else if (jobj.getString("driver").contains("1")) {

								driveravailblity
										.setText("Driver : Available on request");

							}

							txtdesc.setText(jobj.getString("description")
									.toString());

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					// On a network or server error no views are filled and no owner request is
					// chained; the user only sees a toast.
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("TAG", "Error: " + error.getMessage());
						Toast.makeText(ViewAdFragmentVehicles.this,
								"Connection Error", Toast.LENGTH_LONG).show();
					}
				}) {

			/**
			 * Passing request parameters
			 */
			@Override
			protected Map<String, String> getParams() {
				// The ad id is read from the getPostid field, not from the method's parameter.
				Map<String, String> params = new HashMap<String, String>();
				params.put("tag", "viewcar");
				params.put("adid", getPostid);

				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, null);

	}

	/*
	 * getting user details
	 */
	public void makeStringReq2(final String userId) {

		// Fetches owner details with the "vuserdetails" tag. The user id is sent under the "adid"
		// key, and the reply fills the name from "fname", the phone, the email and the full
		// company block.
		StringRequest strReq = new StringRequest(Request.Method.POST, "http://carhire.example/mobile_api/",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.d("Got the Respose2", response.toString());

						try {
							JSONObject jobj = new JSONObject(response);

							// Save the Values.

							phone = jobj.getString("contact_no").toString();
							mail = jobj.getString("email").toString();
							txtVusername.setText(jobj.getString("fname")
									.toString());

							// The progress dialog is dismissed once the reply has parsed far
							// enough to set the contact fields.
							pDialog.dismiss();

							// A company name of "" or "0" hides the whole company block; otherwise
							// name, address, city and district are shown.
							if (jobj.getString("cname").equals("") || jobj.getString("cname").equals("0")) {

							company.setVisibility(View.GONE);
							} else {
										
							txtcname.setText("Company Name :  "
									+ jobj.getString("cname").toString());
							txtxcadress.setText("Company Address :  "
									+ jobj.getString("caddress").toString());
							// City and district come from tow_name and dis_name, which the
							// ad-details response set just after queuing this request.
							txtccity.setText("City   : "+tow_name);
							txtcdistrict.setText("District   : "+dis_name);
					
							}
							
						} catch (Exception e) {
							// Any failure here, JSON or otherwise, is logged together with the raw
							// reply and shown to the user as "Nothing available at the moment".
							Log.d("Error2", e.getMessage() + " " + e.getCause());
							Log.e("My App",
									"Could not parse malformed JSON: \""
											+ response + "\"");
							pDialog.dismiss();
							Toast.makeText(ViewAdFragmentVehicles.this,
									"Nothing available at the moment",
									Toast.LENGTH_LONG).show();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("TAG", "Error: " + error.getMessage());
						pDialog.dismiss();
						Toast.makeText(ViewAdFragmentVehicles.this,
								"Connection Error", Toast.LENGTH_LONG).show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters
				Map<String, String> params = new HashMap<String, String>();
				params.put("tag", "vuserdetails");
				params.put("adid", userId);

				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, null);

	}

	/*
	 * getting user details by user id
	 */
	public void makeStringReq3(final String userId) {

		// Fetches owner details with the "getUserDetails" tag and a "userid" key. The reply names
		// the owner under "name" rather than "fname", and only the company name is shown.
		StringRequest strReq = new StringRequest(Request.Method.POST, "http://carhire.example/mobile_api/",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.d("Got the Respose2", response.toString());

						try {

							JSONObject jobj = new JSONObject(response);

							// Save the Values.

							Log.d("Response", jobj.getString("name"));
							Log.d("Response", jobj.getString("contact_no"));
							Log.d("Response", jobj.getString("email"));

							txtVusername.setText(jobj.getString("name")
									.toString());

							phone = jobj.getString("contact_no").toString();
							mail = jobj.getString("email").toString();

							// With a company name, only that line is shown and the address, city
							// and district rows are hidden; "" or "0" hides the block.
							if (jobj.getString("cname").equals("") || jobj.getString("cname").equals("0")) {

							company.setVisibility(View.GONE);
							} else {

							txtcname.setText("Company Name :  "
									+ jobj.getString("cname").toString());
							txtxcadress.setVisibility(View.GONE);
							txtccity.setVisibility(View.GONE);
							txtcdistrict.setVisibility(View.GONE);
							}
							
							
						} catch (Exception e) {

							e.printStackTrace();
						}

						// Runs whether or not parsing succeeded, so the dialog is dismissed in
						// both cases.
						pDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("TAG", "Error: " + error.getMessage());
						pDialog.dismiss();
						// The application context is used for the toast here, while the other
						// error listeners use the activity.
						Toast.makeText(getApplicationContext(),
								"Connection Error", Toast.LENGTH_LONG).show();
					}

				}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters
				Map<String, String> params = new HashMap<String, String>();
				params.put("tag", "getUserDetails");
				params.put("userid", userId);

				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, null);

	}

	@Override
	public void onClick(View v) {

		// Every click vibrates briefly before it is handled.
		myVib.vibrate(50);

		switch (v.getId()) {

		case R.id.bttnCall:

			// The call and SMS intents use whatever phone holds at click time, set by the
			// owner-details response.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phone));
			startActivity(callIntent);

			break;

		case R.id.bttnsms:

			// ACTION_VIEW with an "sms:" URI opens a messaging app addressed to the owner's
			// number.
			Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("sms:" + phone));
			startActivity(smsIntent);

			break;

		case R.id.bttnMail:

			// The owner's email and name and the ad title are written to the shared "rentsettings"
			// preferences just before SendMail is started.
			SharedPreferences settings2 = getSharedPreferences("rentsettings",
					MODE_PRIVATE);

			SharedPreferences.Editor editor2 = settings2.edit();
			editor2.putString("owner_mail", mail);
			editor2.putString("owner_name", txtVusername.getText().toString());
			editor2.putString("adtitle", txtTitle.getText().toString());
			editor2.commit();

			Intent myIntent = new Intent(ViewAdFragmentVehicles.this,SendMail.class);
			// The intent is started with FLAG_ACTIVITY_NEW_TASK.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);

			break;

		case R.id.back_arrow_vehcile:

			// The back arrow and the header icon both close this screen.
			finish();

		case R.id.imgIconvehicle:

			finish();
			break;

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the visible page so onCreate can restore it through STATE_POSITION.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	/**
	 * One page per image URL. Each page is an inflated layout whose image is loaded
	 * asynchronously, with a spinner shown while it loads.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private String[] images;
		private LayoutInflater inflater;
		ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton
																// instance

		ImagePagerAdapter(String[] images) {
			// The array is kept by reference; getCount and instantiateItem index into it.
			this.images = images;

			inflater = getLayoutInflater();

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, so the page is added to the container only after the
			// load has started.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
					false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);

			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// Uses the activity's shared options, which set the placeholder drawable for an empty
			// or failed URI. The listener hides the spinner on success and on failure, so it never
			// stays visible after a load ends.
			imageLoader.displayImage(images[position], imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			// The page view itself is returned as the key object, which is why isViewFromObject
			// compares the view with the object directly.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no saved adapter state, so restoreState has nothing to read back.
			return null;
		}

	}

	/**
	 * Posts the "countviews" tag with the ad id and type "2". The reply is logged and parsed but
	 * nothing is read from it, and errors are only logged.
	 */
	private void makeStringReqAddViews(final String id) {

		StringRequest strReq = new StringRequest(Request.Method.POST, "http://carhire.example/mobile_api/",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("Got the Respose1", response.toString());

						try {
							JSONObject jobj = new JSONObject(response);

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

			/**
			 * Passing request parameters
			 */
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tag", "countviews");
				params.put("adid", id);
				params.put("type", "2");

				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, null);

	}

	/**
	 * Reports whether a URL answers HTTP 200. onCreate calls it only through execute().get(), so
	 * onPostExecute has nothing to do.
	 */
	public class LinkCheck extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();

				// With no active network the HTTP request is skipped and the method falls through
				// to return false.
				if (netInfo != null && netInfo.isConnected()) {

					URL url = new URL(params[0]);
					HttpURLConnection urlc = (HttpURLConnection) url
							.openConnection();
					urlc.setRequestProperty("Connection", "close");
					// Waits at most 2000 ms to connect; a timeout throws, which the catch turns
					// into false.
					urlc.setConnectTimeout(2000);
					urlc.connect();

					// Only an exact 200 counts as present; redirects and other statuses return
					// false.
					if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {

						Log.d("INTERNET", String.valueOf(urlc.getResponseCode()));
						urlc.disconnect();
						return true;
					} else {

						Log.d("INTERNET", "NO INTERNET");
						urlc.disconnect();
						return false;

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when there is no network or when any exception was thrown.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}

	}

	/**
	 * Splits the gap between two dates into days, hours, minutes and seconds by repeated division
	 * and remainder, then chooses the wording from the largest non-zero unit.
	 */
	public String printDifference(java.util.Date startDate,
			java.util.Date endDate) {
		// milliseconds

		long different = endDate.getTime() - startDate.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		// For example, a gap of 90,061,000 ms is 1 day, with a remainder of 3,661,000 ms, which
		// gives 1 hour, 1 minute and 1 second.
		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		String format = null;

		Log.d("Date", String.valueOf(elapsedDays) + ","
				+ String.valueOf(elapsedHours) + ","
				+ String.valueOf(elapsedMinutes) + ","
				+ String.valueOf(elapsedSeconds));

		// Gaps over five days show the posting date as, for example, "05-Mar-2020". Gaps of one to
		// five days show days and hours, under a day shows hours and minutes, and under an hour
		// shows minutes and seconds.
		if (elapsedDays > 5) {

			// This replaces the activity's shared simpleDateFormat field with a date-only
			// US-locale format.
			simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			format = simpleDateFormat.format(startDate);
			Log.d("5Date", format);

		} else if (elapsedDays > 0) {

			Log.d("3Date", String.valueOf(elapsedDays) + " " + "Days and "
					+ String.valueOf(elapsedHours) + " " + "Hours ago");
			// The 90,061,000 ms example lands here and gives "1 Days and 1 Hours ago".
			format = String.valueOf(elapsedDays) + " " + "Days and "
					+ String.valueOf(elapsedHours) + " " + "Hours ago";

		} else if (elapsedHours > 0) {

			Log.d("2Date", String.valueOf(elapsedHours) + " " + "Hours and"
					+ String.valueOf(elapsedMinutes) + " " + "Minutes ago");
			// There is no space between "and" and the minute count, so three hours and five
			// minutes reads "3 Hours and5 Minutes ago".
			format = String.valueOf(elapsedHours) + " " + "Hours and"
					+ String.valueOf(elapsedMinutes) + " " + "Minutes ago";
		} else if (elapsedMinutes <= 59) {

			Log.d("1Date", String.valueOf(elapsedMinutes) + " " + "Minutes and "
					+ String.valueOf(elapsedSeconds) + " " + "Seconds ago");
			// Under an hour, the text is built from the minutes and the leftover seconds.
			format = String.valueOf(elapsedMinutes) + " " + "Minutes and "
					+ String.valueOf(elapsedSeconds) + " " + "Seconds ago";

		} else {

			// This last branch formats the posting date in the same way as the first branch.
			simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			format = simpleDateFormat.format(startDate);
			Log.d("5Date", format);
		}

		return format;

	}

}
