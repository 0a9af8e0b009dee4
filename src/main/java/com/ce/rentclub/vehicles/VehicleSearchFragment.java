/*
 * Lets the user set vehicle search criteria (search mode, car type, driver option and a From/To
 * date range) through spinners and date buttons, posts them to a remote API with Volley, and shows
 * the returned ads in a list. Tapping a result stores its id in shared preferences and starts the
 * detail screen. Button clicks only record a code in PressedButton and start an animation. The
 * animation-end callbacks read that code to decide whether to open a date picker, run a filtered
 * search or fetch everything. All results flow into searchList, which backs the list adapter.
 */
package com.ce.rentclub.vehicles;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ce.rentclub.MainActivity;
import com.ce.rentclub.R;
import com.ce.rentclub.helper.AppController;
import com.ce.rentclub.helper.VehicleCustomListAdapter;
import com.ce.rentclub.helper.VehicleSearchItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four listener interfaces itself, so one instance handles spinner selections, button
 * clicks, list taps and the end of the slide animations; each handler tells its sources apart by
 * view id or by comparing animation instances.
 */
public class VehicleSearchFragment extends Fragment implements
		AdapterView.OnItemSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener, Animation.AnimationListener {

	/**
	 * Both date buttons share this calendar, so after a From date is chosen the To picker opens on
	 * that same day.
	 */
	Calendar myCalendar = Calendar.getInstance();
	private ListView listView;

	private VehicleCustomListAdapter adapter;
	/**
	 * Handed to the adapter once and then cleared and refilled in place, so each change must be
	 * followed by adapter.notifyDataSetChanged() for the list to redraw.
	 */
	private List<VehicleSearchItem> searchList = new ArrayList<VehicleSearchItem>();
	private String TAG = MainActivity.class.getSimpleName();
	/**
	 * Request tag that both network calls use when they are queued on the shared Volley queue.
	 */
	private String tag_string_req = "string_req";

	/**
	 * Not cancelable, so the user waits while a request is in flight; every response and error
	 * path dismisses it.
	 */
	private ProgressDialog pDialog;

	// Date manage
	DatePickerDialog.OnDateSetListener date;
	SimpleDateFormat simpleDateFormat;

	// Views Of Fragment
	Button btnFromDate, btnToDate, btnSearchCar, btnsearchallv;
	Spinner spinChoise, spinDriver, spinCartypes;
	LinearLayout dateslayout,carAdSearchLayout,carAdSearchLayout2;
	RelativeLayout footersv;

	// Animation
	Animation slide_down_ani,slide_up_ani,move_down_ani,from_down_ani;
	
	
	Animation animAlpha;
	private Vibrator myVib;

	/**
	 * Chooses which button updateLabel writes to; the alpha-animation callback sets it just before
	 * the picker opens.
	 */
	boolean from = true;
	/**
	 * Current spinner values, later sent as POST parameters; the defaults match position 0 of each
	 * spinner.
	 */
	String CarType = "all";
	int CarDriver = 0, Schoise = 1;
	/**
	 * 1 = From date, 2 = To date, 3 = Search, 4 = Search all; animation callbacks cannot tell
	 * which button started them, so they read this instead.
	 */
	int PressedButton = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View v = inflater.inflate(R.layout.fragment_search_vehicles, container,
				false);

		myVib = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);

		animAlpha = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_alpha);
		slide_down_ani = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_down);
		slide_up_ani = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_up);
		move_down_ani = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_bottom);
		from_down_ani = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_bottom_up);

		// The four slide animations share this fragment as their listener, and onAnimationEnd
		// compares the instance to tell them apart; animAlpha gets its own listener further down.
		slide_down_ani.setAnimationListener(this);
		move_down_ani.setAnimationListener(this);
		from_down_ani.setAnimationListener(this);
		slide_up_ani.setAnimationListener(this);
		

		btnFromDate = (Button) v.findViewById(R.id.btnFromDate);
		btnToDate = (Button) v.findViewById(R.id.btnToDate);
		btnSearchCar = (Button) v.findViewById(R.id.btnSearchCar);
		btnsearchallv = (Button) v.findViewById(R.id.btnsearchallv);

		spinCartypes = (Spinner) v.findViewById(R.id.spinCarTypes);
		spinChoise = (Spinner) v.findViewById(R.id.spinChoise);
		spinDriver = (Spinner) v.findViewById(R.id.spinCarDriver);

		// Each spinner is filled from a string-array resource, and onItemSelected maps positions
		// to values, so reordering an array changes what each position sends.
		ArrayList<String> choise_arr = new ArrayList<String>();
		choise_arr = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.ChoiseArr)));
		ArrayAdapter<String> choice_adapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spin_item, choise_arr);
		spinChoise.setAdapter(choice_adapter);

		ArrayList<String> driver_arr = new ArrayList<String>();
		driver_arr = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.DriverArr)));
		ArrayAdapter<String> driver_adapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spin_item, driver_arr);
		spinDriver.setAdapter(driver_adapter);

		ArrayList<String> type_arr = new ArrayList<String>();
		type_arr = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.CarTypeArr)));
		ArrayAdapter<String> type_adapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spin_item, type_arr);
		spinCartypes.setAdapter(type_adapter);

		// Search List
		listView = (ListView) v.findViewById(R.id.listv2);

		adapter = new VehicleCustomListAdapter(getActivity(), searchList);
		listView.setAdapter(adapter);
		// Keeps row children from taking focus so that row taps reach onItemClick.
		listView.setItemsCanFocus(false);
		listView.setOnItemClickListener(this);

		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		dateslayout = (LinearLayout) v.findViewById(R.id.DatesLayout);
		carAdSearchLayout = (LinearLayout) v.findViewById(R.id.carSearchlayout);
		carAdSearchLayout2 = (LinearLayout) v.findViewById(R.id.carSearchlayout2);
		footersv = (RelativeLayout) v.findViewById(R.id.footersv);

		// onclicks
		btnFromDate.setOnClickListener(this);
		btnToDate.setOnClickListener(this);
		btnSearchCar.setOnClickListener(this);
		btnsearchallv.setOnClickListener(this);

		spinCartypes.setOnItemSelectedListener(this);
		spinChoise.setOnItemSelectedListener(this);
		spinDriver.setOnItemSelectedListener(this);

		// Both buttons start on today's date in yyyy-MM-dd form; checkDates parses the button text
		// back with the same pattern, so the two must stay in step.
		String myFormat = "yyyy-MM-dd";

		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
		btnFromDate.setText(sdf.format(myCalendar.getTime()));
		btnToDate.setText(sdf.format(myCalendar.getTime()));

		// Writes the picked day into the shared calendar, then updateLabel copies it to the button
		// chosen by from; monthOfYear is zero-based, which is what Calendar.MONTH expects.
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

		// The picker opens only after the alpha flash ends; PressedButton, set in onClick, chooses
		// which date is being edited, and any other code does nothing.
		animAlpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Open the date picker for the button that was pressed
				switch (PressedButton) {
				case 1:
					from = true;
					new DatePickerDialog(getActivity(), date,
							myCalendar.get(Calendar.YEAR),
							myCalendar.get(Calendar.MONTH),
							myCalendar.get(Calendar.DAY_OF_MONTH)).show();
					break;
				case 2:
					from = false;
					new DatePickerDialog(getActivity(), date,
							myCalendar.get(Calendar.YEAR),
							myCalendar.get(Calendar.MONTH),
							myCalendar.get(Calendar.DAY_OF_MONTH)).show();
					break;

				default:
					break;
				}

			}
		});
		
		// searchList is a field that outlives the view, so it is emptied here to avoid showing
		// stale results when the view is recreated.
		searchList.clear();
		adapter.notifyDataSetChanged();

		return v;

	}
	
	/**
	 * Parses both button texts and returns false, with a toast, only when From is later than To;
	 * equal dates pass because compareTo returns 0, and text outside the pattern throws
	 * ParseException to the caller.
	 */
	public boolean checkDates() throws ParseException {
		boolean res = true;
		SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());

		String fromStr = btnFromDate.getText().toString();
		String toStr = btnToDate.getText().toString();

		Date datefrom = dfDate.parse(fromStr);
		Date dateto = dfDate.parse(toStr);

		
		if (datefrom.compareTo(dateto) > 0) {
			Toast.makeText(getActivity(), "<From> date should be less than <To> date",Toast.LENGTH_LONG).show();
			res=false;
		}

		return res;
	}
	
	/**
	 * Formats the shared calendar and puts it on the From or To button, depending on the from
	 * flag.
	 */
	private void updateLabel() {
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
		if (from)
			btnFromDate.setText(sdf.format(myCalendar.getTime()));
		else
			btnToDate.setText(sdf.format(myCalendar.getTime()));

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Switches first on which spinner fired, then on the selected position; a position without
		// a case leaves the earlier value in place.
		switch (parent.getId()) {
		case R.id.spinChoise:
			// Position 0 hides the date row and sends choise "1"; position 1 shows it and sends
			// "2".
			switch (position) {
			case 0:
				Schoise = 1;
				dateslayout.setVisibility(View.GONE);
				break;
			case 1:
				Schoise = 2;
				dateslayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			break;
		case R.id.spinCarTypes:
			// Maps positions to the lowercase type sent as cartype; for example, position 3 sends
			// "wagon".
			switch (position) {
			case 0:// All
				CarType = "all";
				break;
			case 1:// Sedan
				CarType = "sedan";
				break;
			case 2:// Van
				CarType = "van";
				break;
			case 3:// Wagon
				CarType = "wagon";
				break;
			case 4:// HatchBack
				CarType = "hatchback";
				break;
			case 5:// Sports
				CarType = "sports";
				break;
			default:
				break;
			}

			break;
		case R.id.spinCarDriver:
			switch (position) {
			case 0:
				CarDriver = 0;
				break;
			case 1:
				CarDriver = 1;
				break;

			default:
				break;
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {

		// Every click gives a 50 ms vibration before it is dispatched; the date buttons only flash
		// here, and their dialogs open when the flash ends.
		myVib.vibrate(50);

		switch (v.getId()) {
		case R.id.btnFromDate:
			PressedButton = 1;
			v.startAnimation(animAlpha);
			break;

		case R.id.btnToDate:
			PressedButton = 2;
			v.startAnimation(animAlpha);
			break;
		case R.id.btnSearchCar:
			PressedButton = 3;

			// Search toggles the panel: when the criteria panel and footer both show, they slide
			// away and the search runs once slide_up_ani ends; when both are hidden, the old
			// results are cleared and the panel slides back in; any other mix of visibility does
			// nothing.
			if (carAdSearchLayout.getVisibility() == View.VISIBLE&& footersv.getVisibility() == View.VISIBLE) {
				
				carAdSearchLayout2.startAnimation(slide_up_ani);
				footersv.startAnimation(move_down_ani);
				
			} else if (carAdSearchLayout.getVisibility() == View.GONE && footersv.getVisibility() == View.GONE) {

				searchList.clear();
				adapter.notifyDataSetChanged();
				listView.requestFocus();
				
				carAdSearchLayout2.startAnimation(slide_down_ani);
				// Visibility is set right after the animation starts so the panel is visible while
				// it slides in.
				carAdSearchLayout.setVisibility(View.VISIBLE);
				
				footersv.startAnimation(from_down_ani);
				footersv.setVisibility(RelativeLayout.VISIBLE);

			}

			break;
		case R.id.btnsearchallv:
			// The fetch starts when move_down_ani ends; slide_up_ani also ends, but its branch
			// acts only on code 3, so only one request is sent.
			PressedButton = 4;
			footersv.startAnimation(move_down_ani);
			carAdSearchLayout2.startAnimation(slide_up_ani);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The ad id is read from the row's tvVid text, not from searchList.
		TextView vadid = (TextView) view.findViewById(R.id.tvVid);
		String myid = vadid.getText().toString();

		// Passes the id and a fromcar flag of 1 through the "rentsettings" preferences; commit
		// writes synchronously, so the values are stored before the next screen starts.
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"rentsettings", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("postid", myid);
		editor.putInt("fromcar", 1);
		editor.commit();

		Intent intent = new Intent(getActivity(), ViewAdFragmentVehicles.class);
		getActivity().startActivity(intent);

	}

	/**
	 * POSTs six form fields and expects a JSON object with an "ads" array; each ad becomes a
	 * VehicleSearchItem that is appended to searchList, which the caller has already cleared.
	 */
	private void makeStringReq(String choise, String cartype, String driver,
			String fromdate, String todate) {

		pDialog.show();

		StringRequest strReq = new StringRequest(Request.Method.POST,
				"http://carhire.example/mobile_api/", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.d("Got the Respose", response.toString());

						try {

							JSONObject jobj = new JSONObject(response);
							JSONArray jsonArr = jobj.getJSONArray("ads");

							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject obj = (JSONObject) jsonArr.get(i);
								// An ad that lacks any of the six fields throws JSONException here
								// and is skipped, while the rest are still added.
								try {

									String id = obj.getString("id");
									String title = obj.getString("title");
									String make = obj.getString("make");
									String model = obj.getString("model");
									String year = obj.getString("year");
									String date = obj.getString("date");

									VehicleSearchItem sitem = new VehicleSearchItem();

									sitem.setTitle(title);// Title
									sitem.setThumbnailUrl("http://carhire.example/car_uploads/" + id + "/img1_thumb.jpg");// Thumb
									sitem.setMake(make);// make
									sitem.setModel(model);// Model
									sitem.setYear(year);// Year
									sitem.setPostid(id);// id

									// Date
									simpleDateFormat = new SimpleDateFormat(
											"yyyy-M-dd HH:mm:ss");

									// A date that fails to parse is only logged, and the item is
									// still added without a date.
									try {

										Date date1 = simpleDateFormat
												.parse(date);
										// The current time is formatted and parsed again with the
										// same pattern, so both dates drop their milliseconds and
										// are compared at whole-second precision.
										String datestr = simpleDateFormat
												.format(new Date());
										Date date2 = simpleDateFormat
												.parse(datestr);

										sitem.setDate(printDifference(date1,
												date2));

									} catch (ParseException e) {
										e.printStackTrace();
									}

									searchList.add(sitem);

								} catch (JSONException e) {

								}
							}

							adapter.notifyDataSetChanged();
							pDialog.dismiss();
						} catch (Throwable t) {

							pDialog.dismiss();
							t.printStackTrace();
							Toast.makeText(getActivity(),
									"Nothing available at the moment",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						pDialog.dismiss();
						if (getActivity() == null) return; // the user has left the screen
						Toast.makeText(getActivity(), "Connection Error",
								Toast.LENGTH_LONG).show();

					}
				}) {
			// Volley sends this map as the form-encoded body of the POST; the method's parameters
			// are captured from the enclosing call.
			@Override
			protected Map<String, String> getParams() {

				// Posting params to Searching url
				Map<String, String> params = new HashMap<>();

				params.put("tag", "svsearch");
				params.put("choise", choise);
				params.put("cartype", cartype);
				params.put("driver", driver);
				params.put("fromdate", fromdate);
				params.put("todate", todate);

				return params;
			}
		};

		// Queued on the app-wide Volley queue, which delivers the listeners on the main thread, so
		// they can update views directly.
		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

	}

	// Util Methods

	public String printDifference(Date startDate, Date endDate) {
		// Splits the millisecond gap into days, hours, minutes and seconds by repeated division
		// and remainder; for example, 93,784,000 ms gives 1 day, then 7,384,000 left gives 2
		// hours, then 184,000 left gives 3 minutes and 4 seconds, which returns "1 Days and 2
		// Hours ago".
		String ret = "";
		// milliseconds
		long different = endDate.getTime() - startDate.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		Log.d("Date", elapsedDays + "," + elapsedHours + "," + elapsedMinutes
				+ "," + elapsedSeconds);

		// More than 5 days shows the start date as dd-MMM-yyyy in US format; 1 to 5 days shows
		// days and hours; under a day with at least one hour shows hours and minutes; otherwise it
		// shows minutes and seconds.
		if (elapsedDays > 5) {
			simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			ret = simpleDateFormat.format(startDate);
			Log.d("5Date", ret);
		} else if (elapsedDays > 0) {
			Log.d("3Date", elapsedDays + " Days and " + elapsedHours
					+ " Hours ago");
			ret = elapsedDays + " Days and " + elapsedHours + " Hours ago";

		} else if (elapsedHours > 0) {
			Log.d("2Date", elapsedHours + " Hours and" + elapsedMinutes
					+ " Minutes ago");
			ret = elapsedHours + " Hours and" + elapsedMinutes + " Minutes ago";

		} else if (elapsedMinutes <= 59) {
			Log.d("1Date", elapsedMinutes + " Minutes and " + elapsedSeconds
					+ " Seconds ago");
			ret = elapsedMinutes + " Minutes and " + elapsedSeconds
					+ " Seconds ago";
		} else {
			simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			ret = simpleDateFormat.format(startDate);
			Log.d("5Date", ret);
		}

		return ret;

	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	/**
	 * Reacts only to slide_up_ani with code 3 (filtered search) and move_down_ani with code 4 (all
	 * results); slide_down_ani and from_down_ani end without any action.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		
		if (animation == slide_up_ani) {
			switch (PressedButton) {
			case 3:

				// The panel and footer are hidden and the list emptied before the range is
				// checked, so an invalid range leaves an empty list with the panel closed.
				carAdSearchLayout.setVisibility(View.GONE);
				footersv.setVisibility(RelativeLayout.GONE);

				searchList.clear();
				adapter.notifyDataSetChanged();
				listView.requestFocus();

				try {
					boolean res = checkDates();
					if (res) {
						// The numeric choice and driver values are sent as strings, and the dates
						// as the exact button text.
						makeStringReq(String.valueOf(Schoise), CarType, String.valueOf(CarDriver), 
								btnFromDate.getText().toString(), btnToDate.getText().toString());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		} else if (animation == move_down_ani) {
			switch (PressedButton) {
			case 4:

				// Clears the old results and hides the panel before fetching, so the response
				// fills an empty list.
				searchList.clear();
				adapter.notifyDataSetChanged();
				listView.requestFocus();

				carAdSearchLayout.setVisibility(View.GONE);
				footersv.setVisibility(RelativeLayout.GONE);
				GetAllResults();

				break;

			default:
				break;
			}
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	/**
	 * Hides only the criteria panel and leaves the footer as it was.
	 */
	public void sethome() {
		
		carAdSearchLayout.setVisibility(View.GONE);
		
	}
	
	/**
	 * Parses the response exactly as makeStringReq does, but sends only a tag, so no filters are
	 * applied.
	 */
	private void GetAllResults() {

		pDialog.show();

		StringRequest strReq = new StringRequest(Request.Method.POST,
				"http://carhire.example/mobile_api/", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.d("Got the Respose", response.toString());

						try {

							JSONObject jobj = new JSONObject(response);
							JSONArray jsonArr = jobj.getJSONArray("ads");

							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject obj = (JSONObject) jsonArr.get(i);
								try {

									String id = obj.getString("id");
									String title = obj.getString("title");
									String make = obj.getString("make");
									String model = obj.getString("model");
									String year = obj.getString("year");
									String date = obj.getString("date");

									VehicleSearchItem sitem = new VehicleSearchItem();

									sitem.setTitle(title);// Title
									sitem.setThumbnailUrl("http://carhire.example/car_uploads/" + id + "/img1_thumb.jpg");// Thumb
									sitem.setMake(make);// make
									sitem.setModel(model);// Model
									sitem.setYear(year);// Year
									sitem.setPostid(id);// id

									// Date
									simpleDateFormat = new SimpleDateFormat(
											"yyyy-M-dd HH:mm:ss");

									try {

										Date date1 = simpleDateFormat.parse(date);
										String datestr = simpleDateFormat.format(new Date());
										Date date2 = simpleDateFormat.parse(datestr);

										sitem.setDate(printDifference(date1,date2));

									} catch (ParseException e) {
										e.printStackTrace();
									}

									searchList.add(sitem);

								} catch (JSONException e) {

								}
							}

							adapter.notifyDataSetChanged();
							pDialog.dismiss();
						} catch (Throwable t) {

							pDialog.dismiss();
							t.printStackTrace();
							Toast.makeText(getActivity(),
									"Nothing available at the moment",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						pDialog.dismiss();
						if (getActivity() == null) return; // the user has left the screen
						Toast.makeText(getActivity(), "Connection Error",
								Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				// Posting params to Searching url
				Map<String, String> params = new HashMap<>();

				// The tag is the only parameter, which asks for every ad without car type, driver
				// or date filters.
				params.put("tag", "allvsearch");

				return params;
			}
		};

		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

	}

}
