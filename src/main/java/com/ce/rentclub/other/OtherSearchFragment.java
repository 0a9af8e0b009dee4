/*
 * Shows a search screen for "other" ads and lists what a PHP-style mobile API returns. District
 * and town spinners are filled from the local database, while the category spinner is filled from
 * the server. The two buttons first run slide animations, and only when the matching animation
 * ends does onAnimationEnd fire a Volley request, chosen by the shared `button` field. Both ad
 * requests clear `searchList`, parse the "ads" array into OtherSearchItem rows with a relative age
 * built by printDifference, and refresh the shared adapter. Tapping a row saves its post id in
 * shared preferences and opens the ad detail screen.
 */
package com.ce.rentclub.other;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import java.text.ParseException;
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
import android.widget.EditText;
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
import com.ce.rentclub.helper.DBHelper;
import com.ce.rentclub.helper.OtherCustomListAdapter;
import com.ce.rentclub.helper.OtherSearchItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for spinner selection, button clicks, list taps and animation
 * callbacks, so every callback switches on the view id or the Animation instance to tell events
 * apart.
 */
public class OtherSearchFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener, Animation.AnimationListener {
	// Log tag
	private String TAG = MainActivity.class.getSimpleName();
	// Search Results
	private List<OtherSearchItem> searchList = new ArrayList<OtherSearchItem>();
	private ListView listView;
	/**
	 * Wraps `searchList` itself, so the response handlers clear and refill that same list in place
	 * and must call notifyDataSetChanged for the ListView to redraw.
	 */
	private OtherCustomListAdapter adapter;
	private ProgressDialog pDialog;
	/**
	 * Queue tag for both ad requests; the category request is queued with a null tag instead.
	 */
	private String tag_string_req = "string_req";
	//Components
	Spinner spinDistrict,spinTown;
	DBHelper dbhelper;
	EditText txtKeyword;
	Spinner category;
	Button btnSearch,btnsallother;
	LinearLayout LineSearch1,LineSearch2;
	RelativeLayout footersallo;
	/**
	 * `pos` holds the district id from the last district pick, and `did` copies it only when a
	 * town is picked, so `did` and `townid` are updated together. `button` is 1 after Search and 2
	 * after show-all, and onAnimationEnd reads it to decide which request to send.
	 */
	int did,townid,pos,button = 0;
	/**
	 * Shared and reassigned by both response parsers and by printDifference, so it holds whichever
	 * pattern was set last.
	 */
	SimpleDateFormat  simpleDateFormat;
	// Animations
	Animation slide_down_ani,slide_up_ani,move_down_ani,from_down_ani;
	private Vibrator myVib;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    View v = inflater.inflate(R.layout.fragment_search_other, container, false);
	    
	    // Load Animations
	    slide_down_ani = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_down);
	    slide_up_ani = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_up);
	    move_down_ani = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_bottom);
	    from_down_ani = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_bottom_up);
	    
	    // All four animations report to this fragment, and onAnimationEnd compares the Animation
	    // instance with `==`, which works because each one is loaded once and reused.
	    slide_down_ani.setAnimationListener(this);
	    slide_up_ani.setAnimationListener(this);
	    move_down_ani.setAnimationListener(this);
	    from_down_ani.setAnimationListener(this);
	    
	    myVib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
	    
	    listView = (ListView) v.findViewById(R.id.listother);
	    adapter = new OtherCustomListAdapter(getActivity(), searchList);
	    listView.setAdapter(adapter);
	    listView.setItemsCanFocus(false);
	    listView.setOnItemClickListener(this);
	    
	    LineSearch1 = (LinearLayout)v.findViewById(R.id.LineSearcho1);
	    LineSearch2 = (LinearLayout)v.findViewById(R.id.LineSearcho2);
	    footersallo = (RelativeLayout)v.findViewById(R.id.footersallo);
        pDialog = new ProgressDialog(getActivity());
	    // Progress dialog shown while http requests run
        pDialog.setMessage("Loading...");
        // Not cancelable, so the dialog stays up until a response or error handler dismisses it.
        pDialog.setCancelable(false);
        txtKeyword = (EditText)v.findViewById(R.id.otherkeyword);
	    btnSearch = (Button)v.findViewById(R.id.btnSearchother);
	    btnsallother = (Button)v.findViewById(R.id.btnsallother);
	    spinDistrict = (Spinner) v.findViewById(R.id.spinDistrictother);
		spinTown = (Spinner) v.findViewById(R.id.spinTownother);
	    spinDistrict.setOnItemSelectedListener(this);
	    spinTown.setOnItemSelectedListener(this);
	    btnSearch.setOnClickListener(this);
	    btnsallother.setOnClickListener(this);
	    category=(Spinner)v.findViewById(R.id.categoryother);
	    category.setOnItemSelectedListener(this);
        // DB Helper
		dbhelper = new DBHelper(getActivity());
		
		// The database must exist before getDisVals reads the district names below; a failure is
		// only logged, and the spinners are still filled from whatever the helper returns.
		try {
			dbhelper.createDataBase();
		} catch (Exception e) {
			String msg = e.getMessage();
			Log.d("Database Error", msg);
		}
	  //Get all Districts
	  	ArrayList<String> dis_array = new ArrayList<String>();
		dis_array = dbhelper.getDisVals();
		ArrayAdapter<String> dis_adapter = new ArrayAdapter<String>(getActivity(),
			    R.layout.spin_item, dis_array);
	    spinDistrict.setAdapter(dis_adapter);
	    
	    // Get All Categories
		GetAllCatList();
		
		// Starts each new view with an empty result list, even though `searchList` is a field that
		// outlives the view.
		searchList.clear();
		adapter.notifyDataSetChanged();
		
	    return v;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, final int position,
			long id) {
		// Both location spinners share this callback, and the category spinner is registered too
		// but falls through the switch with no effect.
		switch(parent.getId()){
		  case R.id.spinDistrictother:
			String disname = parent.getItemAtPosition(position).toString();
			// Turns the visible district name back into its database id, which also keys the town
			// lookup on the next line.
			pos = dbhelper.getDisid(disname);
			//Geting Below Towns in Selected Districts
			ArrayList<String> tow_array = new ArrayList<String>();
			tow_array=dbhelper.getTowns(pos);
			ArrayAdapter<String> tow_adapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spin_item, tow_array);
			// Replacing the town adapter throws away the old town list, so a town from a different
			// district can't stay selected.
			spinTown.setAdapter(tow_adapter);
			break;
		case R.id.spinTownother:
			String town=parent.getItemAtPosition(position).toString();
			townid=dbhelper.gettownid(town);
			// Commits the district only here, so the id sent to the server always belongs to the
			// district whose towns are on show.
			did=pos;
			break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Search works as a toggle. If the search panel is showing, it slides away, and the
		// request is sent only once `slide_up_ani` ends. If the panel is already hidden, the
		// results are cleared and the panel slides back in without sending anything.
		case R.id.btnSearchother:
			myVib.vibrate(50);
			button = 1;
			if(LineSearch1.getVisibility()==View.VISIBLE && footersallo.getVisibility()==View.VISIBLE){
		    	LineSearch2.startAnimation(slide_up_ani);
		    	footersallo.startAnimation(move_down_ani);
		    }
		    else if(LineSearch1.getVisibility()==View.GONE && footersallo.getVisibility()==View.GONE){
		    	// Clears the old results before the panel returns, so stale ads don't stay under
		    	// the search form.
		    	searchList.clear();
		        adapter.notifyDataSetChanged();
		    	listView.requestFocus();
		    	LineSearch2.startAnimation(slide_down_ani);
		    	LineSearch1.setVisibility(View.VISIBLE);
		    	footersallo.startAnimation(from_down_ani);
			    footersallo.setVisibility(View.VISIBLE);
		    }
	    	break;
		case R.id.btnsallother:
			// Show-all always collapses the panel, and GetAllOthers is triggered from the end of
			// `move_down_ani`, not from `slide_up_ani`, so only one request goes out.
			button = 2;
			footersallo.startAnimation(move_down_ani);
	    	LineSearch2.startAnimation(slide_up_ani);
	    	break;
		default:
			break;
		}
	}
	
//Search Ads
		private void makeStringReq() {
	        // Sends the filtered search with the current spinner and keyword values, read when
	        // Volley builds the body in getParams, and shows the blocking dialog until a response
	        // or error arrives.
	        pDialog.show();
	        StringRequest strReq = new StringRequest(Request.Method.POST,
	                "http://host.example/mobile_api/", new Response.Listener<String>() {
	                    @Override
	                    public void onResponse(String response) {
	                        Log.d("Got the Respose", response.toString());
	                        // The list is emptied before parsing, so a response that fails to
	                        // parse leaves an empty list, not the previous results.
	                        searchList.clear();
	        		        adapter.notifyDataSetChanged();
	        		    	listView.requestFocus();
	                        try {
	                            JSONObject jobj = new JSONObject(response);
                        	  	// A missing "ads" key or a body that isn't JSON falls to the outer
                        	  	// Throwable catch, which dismisses the dialog and shows the
                        	  	// fallback toast.
                        	  	JSONArray jsonArr = jobj.getJSONArray("ads");
                   				for(int i=0;i<jsonArr.length();i++){
                   					JSONObject obj = (JSONObject)jsonArr.get(i);
                   					// A field missing from one ad skips only that ad, with a
                   					// toast, and the loop goes on with the next one.
                   					try {
                   						String GPostID=obj.getString("id").toString();
                   						String title = obj.getString("title").toString();
                   						String date;
	                   					OtherSearchItem sitem = new OtherSearchItem();
	        	                   		sitem.setTitle(title);
	        	                       	// The thumbnail path is built from the ad id and is not
	        	                       	// read from the response.
	        	                       	sitem.setThumbnailUrl("http://host.example/other_uploads/" + GPostID + "/img1_thumb.jpg");
	        	                       	sitem.setDistrict(obj.getString("district_id").toString());
	        	                       	sitem.setTown(obj.getString("town_id").toString());
	        	                       	sitem.setPostid(obj.getString("id").toString());
	        	                       	date = obj.getString("date");
	        	                       	sitem.setCat(obj.getString("cat").toString());
	        	                       // The server date is parsed with this pattern, so a value
	        	                       // in another shape throws ParseException, and the item is
	        	                       // then added with no date.
	        	                       simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
	        	                       try {
	        	                           Date date1 = simpleDateFormat.parse(date);
	        	                           // Formatting "now" and parsing it back drops the
	        	                           // milliseconds, so both dates are whole seconds read in
	        	                           // the same default time zone before they are
	        	                           // subtracted.
	        	                           String dateStop = simpleDateFormat.format(new Date());
	        	                           Date date2 = simpleDateFormat.parse(dateStop);
	        	                           sitem.setDate(printDifference(date1, date2));

	        	                       } catch (ParseException e) {
	        	                           e.printStackTrace();
	        	                       }
	                           		// adding item to search results
	                  		    	searchList.add(sitem);
                   					} catch(JSONException ex){
                   						ex.printStackTrace();
                   						Toast.makeText(getActivity(),
	        	                                "Nothing available at the moment",
	        	                                Toast.LENGTH_LONG).show();
                   					}
                   				}
                   				// notifying list adapter about data changes
                		    	adapter.notifyDataSetChanged();
	                            pDialog.dismiss();
	                        }catch (Throwable t) {
	                        	// Also reached if the fragment's views or context are gone, since
	                        	// every error inside the block is caught here.
	                        	pDialog.dismiss();
	                            Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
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
	                        // The dialog is dismissed first, so it never stays open even when
	                        // there is no activity left to show a toast.
	                        if (getActivity() == null) return; // the user has left the screen
			    			Toast.makeText(getActivity(),
	                                "Connection Error",
	                                Toast.LENGTH_LONG).show();
	                    }
	                }) {
	
	                @Override
	                protected Map<String, String> getParams() {
	                	// The district and town ids looked up in onItemSelected, as the server filters by
	                	// them; the category is its zero-based position in the getallcats list.
	                	String did = String.valueOf(OtherSearchFragment.this.did);
	                	String tid = String.valueOf(townid);
	                	// Before the category list has loaded, the spinner has no adapter, and
	                	// this position is AdapterView.INVALID_POSITION, that is -1.
	                	String catid = String.valueOf(category.getSelectedItemPosition());
	                	String key;
	                	// An empty keyword is sent as "all", so the server always gets a non-empty
	                	// keyword value.
	                	if(txtKeyword.getText().toString().equals("")){
	                		key = "all";
	                	} else {
	                		key = txtKeyword.getText().toString();
	                	}
	                	Log.d("Strings",did + " , " + tid + " , " + catid + " , " + key );
	                	
	                    Map<String, String> params = new HashMap<String, String>();
	                    params.put("tag", "sosearch");
	                    params.put("cat_id", catid);
	                    params.put("district_id", did);
	                    params.put("town_id", tid);
	                    params.put("keyword", key);
	                    return params;
	                }
	
	            };
	
	        // Adding request to request queue
	        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	    }

	    @Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
	        // The post id is read from the tapped row's hidden view, so it depends on the adapter
	        // putting each item's id into `tvOid`.
	        String selected = ((TextView) view.findViewById(R.id.tvOid)).getText().toString();
			//Store in Settings
			SharedPreferences rentsettings = getActivity().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = rentsettings.edit();
			editor.putString("postid", selected);
			editor.putInt("fromother", 1);
			// commit writes the preferences synchronously, so the values are saved before the next
			// screen starts and reads them.
			editor.commit();
			Log.d("gone","here1");
			// ViewAdFragmentOther is started as an activity, and it gets the post id through the
			// "rentsettings" preferences, not through intent extras.
			Intent intent = new Intent(getActivity(),ViewAdFragmentOther.class);
	        getActivity().startActivity(intent);
	    }
	    
	    /**
	     * Fills the category spinner from the server's "getallcats" reply, and each entry's
	     * position becomes the `cat_id` that makeStringReq sends.
	     */
	    public void GetAllCatList(){
	        StringRequest strReq = new StringRequest(Request.Method.POST,
	                "http://host.example/mobile_api/", new Response.Listener<String>() {
	   
	                    @Override
	                    public void onResponse(String response) {
	                        Log.d("Got the Respose1", response.toString());
	                        // The response can arrive after the user has left, and an ArrayAdapter
	                        // needs a live context.
	                        if (getActivity() == null) return; // the user has left the screen
	                        try {
	                        	  JSONObject jobj = new JSONObject(response);
	                        	  //Check for success node in json
	                        	  if(jobj.getString("success").toString().equals("1") ){
	                        	  // The adapter is replaced only when "success" is "1"; an "error"
	                        	  // reply, or one with neither flag, leaves the spinner as it was.
	                        	  JSONArray jArray= jobj.getJSONArray("names");
	                        	  ArrayList<String> listdata = new ArrayList<String>(); 
	                        	  if (jArray != null) { 
	                        		   for (int i=0;i<jArray.length();i++){ 
	                        			   // The two leading spaces are added only for display;
	                        			   // the category is sent by position, so the text never
	                        			   // reaches the server.
	                        			   listdata.add("  " + jArray.get(i).toString());
	                        			   
	                        		   } 
	                        		} 
	                        		// Replacing the adapter resets the selection, so a category
	                        		// picked earlier goes back to the first entry.
	                        		ArrayAdapter<String> m_adapter = new ArrayAdapter<String>(getActivity(), R.layout.spin_item, listdata);
	                        		category.setAdapter(m_adapter);
	                        	  }else if(jobj.getString("error").toString().equals("1")){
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
	                    params.put("tag", "getallcats");
	                    return params;
	                }
	   
	            };
	   
	        // Adding request to request queue
	        AppController.getInstance().addToRequestQueue(strReq, null);
	    }

		@Override
		public void onAnimationEnd(Animation animation) {
			
			// Requests are sent here, after the collapse animation ends, so the panel is hidden
			// before the loading dialog shows.
			if (animation == slide_up_ani){
				// Determine which one called
				switch(button){
				// Only a Search press acts when the panel slides up; after show-all, `button` is
				// 2, and this branch does nothing.
				case 1:
					LineSearch1.setVisibility(View.GONE);
					footersallo.setVisibility(View.GONE);
					// The panel views are set GONE before the request, which is the state the next
					// Search press checks for when it reopens the form.
					makeStringReq();
					break;
				}
			}else if(animation == slide_down_ani){
				// The slide-down end needs no action, since onClick has already made the panel
				// visible.
				switch(button){
				case 1:
					break;
				} 
				
			}else if(animation == move_down_ani){
				switch(button){
				// Only show-all acts when the footer moves down; Search also starts
				// `move_down_ani`, but with `button` at 1 it falls through here.
				case 2:
					LineSearch1.setVisibility(View.GONE);
					footersallo.setVisibility(View.GONE);
					GetAllOthers();
					break;
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		/**
		 * Hides the first search row without animation and leaves `button` and the footer
		 * unchanged.
		 */
		public void sethome(){
			LineSearch1.setVisibility(View.GONE);
		}
		
		// Get all others
		
		private void GetAllOthers() {
	        // Sends the "allosearch" request with no filters, and parses the reply the same way as
	        // makeStringReq, into the same shared list.
	        pDialog.show();
	        StringRequest strReq = new StringRequest(Request.Method.POST,
	                "http://host.example/mobile_api/", new Response.Listener<String>() {
	                    @Override
	                    public void onResponse(String response) {
	                        Log.d("Got the Respose", response.toString());
	                        // Clears before parsing, so a failed request leaves the list empty and
	                        // not showing the last search.
	                        searchList.clear();
	        		        adapter.notifyDataSetChanged();
	        		    	listView.requestFocus();
	                        try {
	                            JSONObject jobj = new JSONObject(response);
                        	  	JSONArray jsonArr = jobj.getJSONArray("ads");
                   				for(int i=0;i<jsonArr.length();i++){
                   					JSONObject obj = (JSONObject)jsonArr.get(i);
                   					try {
                   						String GPostID=obj.getString("id").toString();
                   						String title = obj.getString("title").toString();
                   						String date;
	                   					OtherSearchItem sitem = new OtherSearchItem();
	        	                   		sitem.setTitle(title);
	        	                       	sitem.setThumbnailUrl("http://host.example/other_uploads/" + GPostID + "/img1_thumb.jpg");
	        	                       	sitem.setDistrict(obj.getString("district_id").toString());
	        	                       	sitem.setTown(obj.getString("town_id").toString());
	        	                       	sitem.setPostid(obj.getString("id").toString());
	        	                       	date = obj.getString("date");
	        	                       	sitem.setCat(obj.getString("cat").toString());
	        	                       simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
	        	                       try {
	        	                           Date date1 = simpleDateFormat.parse(date);
	        	                           String dateStop = simpleDateFormat.format(new Date());
	        	                           Date date2 = simpleDateFormat.parse(dateStop);
	        	                           sitem.setDate(printDifference(date1, date2));

	        	                       } catch (ParseException e) {
	        	                           e.printStackTrace();
	        	                       }
	                           		// adding item to search results
	                  		    	searchList.add(sitem);
                   					} catch(JSONException ex){
                   						ex.printStackTrace();
                   						Toast.makeText(getActivity(),
	        	                                "Nothing available at the moment",
	        	                                Toast.LENGTH_LONG).show();
                   					}
                   				}
                   				// notifying list adapter about data changes
                		    	adapter.notifyDataSetChanged();
	                            pDialog.dismiss();
	                        }catch (Throwable t) {
	                        	pDialog.dismiss();
	                            Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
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
			    			Toast.makeText(getActivity(),
	                                "Connection Error",
	                                Toast.LENGTH_LONG).show();
	                    }
	                }) {
	
	                @Override
	                protected Map<String, String> getParams() {
	                	
	                    Map<String, String> params = new HashMap<String, String>();
	                    // Only the tag is sent, so the spinner and keyword values play no part in
	                    // this listing.
	                    params.put("tag", "allosearch");
	                    return params;
	                }
	            };
	        // Adding request to request queue
	        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	    }
		
		/**
		 * Turns the gap between two dates into a display string. Gaps over five days show the
		 * start date as "dd-MMM-yyyy" in US month names; gaps of one to five days show days and
		 * hours; gaps under a day show hours and minutes, or minutes and seconds.
		 */
		public String printDifference(Date startDate, Date endDate){
		    
		    //milliseconds
		    long different = endDate.getTime() - startDate.getTime();

		    

		    // Each unit is built from the one below it, so the divisions further down peel off
		    // days, hours, minutes and seconds in turn.
		    long secondsInMilli = 1000;
		    long minutesInMilli = secondsInMilli * 60;
		    long hoursInMilli = minutesInMilli * 60;
		    long daysInMilli = hoursInMilli * 24;
		    
		    // Example: a gap of 93,784,000 ms gives 1 day with 7,384,000 left over, then 2 hours
		    // with 184,000 left, then 3 minutes and 4 seconds, which returns "1 Days and 2 Hours
		    // ago".
		    long elapsedDays = different / daysInMilli;
		    different = different % daysInMilli;
		    
		    long elapsedHours = different / hoursInMilli;
		    different = different % hoursInMilli;

		    long elapsedMinutes = different / minutesInMilli;
		    different = different % minutesInMilli;

		    long elapsedSeconds = different / secondsInMilli;
		    Log.d("Date",elapsedDays+","+elapsedHours+","+elapsedMinutes+","+elapsedSeconds);

		    String date;
		    // A gap of exactly five whole days still counts as relative time; the absolute date
		    // starts at six days.
		    if (elapsedDays > 5) {
		    	simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
	            date = simpleDateFormat.format(startDate);
	            Log.d("5Date",date);
		    } else if (elapsedDays > 0) {
		        Log.d("3Date",elapsedDays + " Days and " + elapsedHours + " Hours ago");
		        date = Long.toString(elapsedDays) + " Days and " + Long.toString(elapsedHours) + " Hours ago";
		    } else if (elapsedHours > 0) {
		        Log.d("2Date",elapsedHours + " Hours and" +elapsedMinutes+ " Minutes ago");
		        date = Long.toString(elapsedHours) + " Hours and" + Long.toString(elapsedMinutes) + " Minutes ago";
		    } else if (elapsedMinutes <= 59){
		        Log.d("1Date",elapsedMinutes + " Minutes and " +elapsedSeconds+ " Seconds ago");
		        date = Long.toString(elapsedMinutes) + " Minutes and " + Long.toString(elapsedSeconds) + " Seconds ago";
		    }else{
		    	simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
	            date = simpleDateFormat.format(startDate);
	            Log.d("5Date",date);
		    }
		    return date;
		}
}
