/*
 * Lets the user search house ads, either filtered by district, town and up to eight property-type
 * checkboxes, or as a full list of recent ads. District and town names come from a local database
 * through DBHelper. The search button animates the form away, and the end of that animation fires
 * a POST request through the app's Volley queue. The JSON reply is turned into SearchItem rows in
 * a list shared with CustomListAdapter. The shared `button` field carries the pressed button from
 * onClick into onAnimationEnd, so the request only starts once the matching animation has
 * finished.
 */
package com.ce.rentclub.houses;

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
import android.widget.CheckBox;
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
import com.ce.rentclub.helper.CustomListAdapter;
import com.ce.rentclub.helper.DBHelper;
import com.ce.rentclub.helper.SearchItem;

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
 * One instance serves as listener for both spinners, both buttons, the result list and all five
 * animations; handlers tell callers apart by view id or by comparing the Animation reference.
 */
public class HouseSearchFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener, Animation.AnimationListener{

	 /**
	  * LineSearch1 and footersh are shown or hidden together; their visibility is how onClick
	  * tells whether the search form is open.
	  */
	 LinearLayout LineSearch1, LineSearch2;	
	
	DBHelper dbhelper;
	Spinner spinDistrict, spinTown;
	Button btnSearch, btnrecentHouse;
	
	CheckBox checkx1, checkx2, checkx3, checkx4, checkx5, checkx6, checkx7, checkx8; 
	/**
	 * pos is the district id from the latest district pick; did is only copied from pos when a
	 * town is picked, and did and townid are what a search sends.
	 */
	int pos, did, townid;
	private Vibrator myVib;
	private ProgressDialog pDialog;
	private ListView listView;
	private CustomListAdapter adapter;
	/**
	 * Backing list of the adapter; it is cleared and filled in place, and each change is followed
	 * by notifyDataSetChanged so the ListView redraws.
	 */
	private List<SearchItem> searchList = new ArrayList<SearchItem>();
	RelativeLayout footersh;
	/**
	 * Each animation has this fragment as its listener, so work that must wait until an animation
	 * has finished goes in onAnimationEnd.
	 */
	Animation animAlpha, slide_down_ani, slide_up_ani,move_down_ani,from_down_ani;
	/**
	 * Shared by the response parsers and printDifference, which both replace it, so each user sets
	 * its own pattern just before use.
	 */
	SimpleDateFormat simpleDateFormat;
	private String TAG = MainActivity.class.getSimpleName();
	/**
	 * Tag attached to every request queued from this screen.
	 */
	private String tag_string_req = "string_req";
	/**
	 * Which button started the running animation: 1 for search, 2 for recent houses, 0 once its
	 * work has started.
	 */
	int button=0;

	/**
	 * Builds the view, wires every listener to this fragment, prepares the database and fills the
	 * district spinner; the result list starts empty.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_search_houses, container, false);
		
		animAlpha = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
		slide_down_ani = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		slide_up_ani = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
		move_down_ani=AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom);
		from_down_ani=AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_up);
		
		animAlpha.setAnimationListener(this);
		slide_down_ani.setAnimationListener(this);
		slide_up_ani.setAnimationListener(this);
		move_down_ani.setAnimationListener(this);
		from_down_ani.setAnimationListener(this);
		
		myVib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

		listView = (ListView) v.findViewById(R.id.list);
        
        adapter = new CustomListAdapter(getActivity(), searchList);
       
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        listView.setOnItemClickListener(this);
        
        LineSearch1 = (LinearLayout) v.findViewById(R.id.LineSearch1);
        LineSearch2 = (LinearLayout) v.findViewById(R.id.LineSearch2);
        footersh=(RelativeLayout) v.findViewById(R.id.footersh);
        checkx1=(CheckBox) v.findViewById(R.id.checkx1);
        checkx2=(CheckBox) v.findViewById(R.id.checkx2);
        checkx3=(CheckBox) v.findViewById(R.id.checkx3);
        checkx4=(CheckBox) v.findViewById(R.id.checkx4);
        checkx5=(CheckBox) v.findViewById(R.id.checkx5);
        checkx6=(CheckBox) v.findViewById(R.id.checkx6);
        checkx7=(CheckBox) v.findViewById(R.id.checkx7);
        checkx8=(CheckBox) v.findViewById(R.id.checkx8);
        
     // Progress dialog
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

		btnrecentHouse=(Button) v.findViewById(R.id.btnrecentHouse);
		btnSearch=(Button) v.findViewById(R.id.btnSearch);
		spinDistrict=(Spinner) v.findViewById(R.id.spinDistrict);
		spinTown=(Spinner) v.findViewById(R.id.spinTown);
		
		spinDistrict.setOnItemSelectedListener(this);
		spinTown.setOnItemSelectedListener(this);
		btnSearch.setOnClickListener(this);
		btnrecentHouse.setOnClickListener(this);
		dbhelper = new DBHelper(getActivity());
		
        // The database must exist before the district query below; a failure is only logged and
        // setup goes on.
        try{
			dbhelper.createDataBase();
			}
			catch (Exception ioe) {
				String err = ioe.getMessage();
				Log.d("Database Error", err);
			}
        
        ArrayList<String> dis_array = new ArrayList<String>();
        String lang = getActivity().getSharedPreferences("rentsettings", Context.MODE_WORLD_READABLE).getString("selected_language", "en");
        
        try{
        	// Any failure while loading districts leaves the spinner without an adapter but still
        	// returns the view.
        	dis_array=dbhelper.getDisVals();
       
        ArrayAdapter<String> dis_adapter=new ArrayAdapter<String>(getActivity(), R.layout.spin_item, dis_array);
        spinDistrict.setAdapter(dis_adapter);  
        searchList.clear();
        adapter.notifyDataSetChanged();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * Choosing a district reloads the town spinner for that district's id; choosing a town records
	 * its id and fixes the district to send.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try{
		switch (parent.getId()) {
		case R.id.spinDistrict:
			final String disname=parent.getItemAtPosition(position).toString(); 
            // The district id is looked up by its shown name, so the name must match a database
            // row.
            pos=dbhelper.getDisid(disname);

	        ArrayList<String> tow_array = new ArrayList<String>();    	
	        
	        tow_array=dbhelper.getTowns(pos);
		      
	        ArrayAdapter<String> tow_adapter=new ArrayAdapter<String>(getActivity(), R.layout.spin_item, tow_array);
	        spinTown.setAdapter(tow_adapter); 
	        break;

		case R.id.spinTown:
			final String town=parent.getItemAtPosition(position).toString();

            townid=dbhelper.gettownid(town);
            // Copying pos here ties the district sent in a search to the one that was current when
            // the town was picked.
            did=pos;
            break;
		default:
			break;
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	 /**
	  * Each press vibrates for 50 ms and records which button was pressed in `button`, for
	  * onAnimationEnd to act on.
	  */
	 public void onClick(View v) {
	     myVib.vibrate(50);
        switch (v.getId()) {
        case R.id.btnSearch:
        	button=1;
            // Form open: slide it up and the footer down; the end of slide_up_ani with button 1
            // hides the form and sends the filtered search.
            if(LineSearch1.getVisibility()==View.VISIBLE && footersh.getVisibility()==View.VISIBLE){
            	LineSearch2.startAnimation(slide_up_ani);
            	footersh.startAnimation(move_down_ani);
            }else if(LineSearch1.getVisibility()==View.GONE && footersh.getVisibility()==View.GONE){
            	searchList.clear();
                adapter.notifyDataSetChanged();
                listView.requestFocus();
            	LineSearch2.startAnimation(slide_down_ani);
            	LineSearch1.setVisibility(View.VISIBLE);
            	footersh.startAnimation(from_down_ani);
            	footersh.setVisibility(View.VISIBLE);
            	
            }else{
            	// Mixed state: if only the footer shows, replay its entry animation.
            	if(footersh.getVisibility()==View.VISIBLE){
            		footersh.startAnimation(from_down_ani);
            		footersh.setVisibility(View.VISIBLE); 	
	    		}
            	
            }
            break;
        case R.id.btnrecentHouse:
        	button=2;
        	// Recent houses only starts when the form is open; the end of move_down_ani with
        	// button 2 hides it and loads all ads.
        	if(LineSearch1.getVisibility()==View.VISIBLE && footersh.getVisibility()==View.VISIBLE){
        		footersh.startAnimation(move_down_ani);
        		LineSearch2.startAnimation(slide_up_ani);
	    	}  
        	break;
        }
	}
	
	/**
	 * Sends the filtered search as a POST and rebuilds searchList from the reply; each cat value
	 * is "0" or the number of its checked type box.
	 */
	private void makeStringReq(final String did, final String tid, final String cat1, final String cat2, final String cat3, final String cat4
			,final String cat5, final String cat6, final String cat7, final String cat8) {
		// Non-cancelable, so the user waits until a reply or an error listener dismisses it.
		pDialog.show();

		StringRequest strReq = new StringRequest(Request.Method.POST, "https://listings.example/mobile_api/", 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Got the Respose", response.toString());
						// Old rows are cleared before parsing, so a failed reply leaves the list
						// empty rather than stale.
						searchList.clear();
		                adapter.notifyDataSetChanged();
		                listView.requestFocus();
		                try {
		                    JSONObject jobj = new JSONObject(response);
		                    JSONArray jsonArr = jobj.getJSONArray("ads");
		                    
			                     // The reply must be a JSON object with an "ads" array; a missing
			                     // key or an element that is not an object jumps to the outer
			                     // catch.
			                     for (int i = 0; i < jsonArr.length(); i++) {
			                        JSONObject obj = (JSONObject) jsonArr.get(i);
			                        SearchItem sitem;
			                       try{
			                         String GPostID=obj.getString("id").toString();
			                         String town=obj.getString("town").toString();
			                         dbhelper.gettownname(town);
			                         String typ=obj.getString("type").toString();
			                         String PType=GettypeName(typ);
			                         String title=obj.getString("title").toString();
			                         String date= obj.getString("date");
			                         
			                         sitem = new SearchItem();	                                
		                             sitem.setTitle(title);
		                             // The thumbnail address is built only from the ad id, e.g. id
		                             // 42 gives a path ending in "42/img1_thumb.jpg".
		                             sitem.setThumbnailUrl("https://listings.example/uploads/"+GPostID+"/img1_thumb.jpg");
		                             
		                             // An empty or "0" price shows a prompt to contact the owner
		                             // instead of a number.
		                             if(obj.getString("price").toString().equals("") || obj.getString("price").toString().equals("0")){
		                                 sitem.setPrice("Contact owner to get the price");
		                             }else{
		                            	 sitem.setPrice(obj.getString("price").toString());
		                             }
		                             
		                             sitem.setPostid(obj.getString("id").toString());	                                
		                             // Recreated for each ad because printDifference may have left
		                             // a display pattern in the shared field.
		                             simpleDateFormat = new SimpleDateFormat( "yyyy-M-dd HH:mm:ss" );  
		                             
		                             Date date1;
		                             String datestr;
		                           	 Date date2;
									try {
										date1 = simpleDateFormat.parse(date);
										
				                            // Now is formatted and reparsed with the same pattern,
				                            // so both dates have whole-second precision and the
				                            // same time zone before they are compared.
				                            Date d = new Date();
				                            datestr = simpleDateFormat.format(d);  
				                             date2 = simpleDateFormat.parse(datestr);  

										sitem.setDate(printDifference(date1, date2));
									} catch (ParseException e) {
										e.printStackTrace();
									}	 
		                         // Only reached when every field read above worked; an ad missing
		                         // any of them is skipped by the empty JSONException catch.
		                         searchList.add(sitem);
			                       }
			                         catch (JSONException e){
				                        
				                    }
			                     }
		                     
		                     // One refresh after the loop shows all parsed ads together.
		                     adapter.notifyDataSetChanged();
		                     pDialog.dismiss();
		                     } catch (Throwable t) {
			                	// Any other failure, such as a non-numeric type that GettypeName
			                	// cannot parse, ends the parse, closes the dialog and shows a
			                	// toast.
			                	pDialog.dismiss();
		                        Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
		                        Toast.makeText(getActivity(), "Nothing available at the moment", Toast.LENGTH_LONG).show();
		                     }
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						pDialog.dismiss();
						if (getActivity() == null) return; // the user has left the screen
						Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_LONG).show();
					}
				}) {
			// Volley calls this when it builds the body; the final parameters captured above are
			// sent as form fields.
			@Override
			protected Map<String, String> getParams() {
				// POST parameters for the search
				Map<String, String> params = new HashMap<String, String>();
				params.put("tag", "ssearch");
				params.put("did", did);
				params.put("tid", tid);
				params.put("cat1", cat1);
				params.put("cat2", cat2);
				params.put("cat3", cat3);
				params.put("cat4", cat4);
		        params.put("cat5", cat5);
		        params.put("cat6", cat6);
		        params.put("cat7", cat7);
		        params.put("cat8", cat8);
		        Log.d("Params", did+", "+tid+", "+cat1+", "+cat2+", "+cat3+", "+cat4+", "+cat5+", "+cat6+", "+cat7+", "+cat8);
				return params;
			}

		
		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	}
	
	/**
	 * Same reply handling as makeStringReq, but the request carries only the "allpsearch" tag,
	 * with no district, town or type filters.
	 */
	public void GetAllResults() {
		pDialog.show();
		
		StringRequest strReq = new StringRequest(Request.Method.POST, "https://listings.example/mobile_api/", 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("Got the Respose", response.toString());
						searchList.clear();
		                adapter.notifyDataSetChanged();
		                listView.requestFocus();
		                try {
		                    JSONObject jobj = new JSONObject(response);
		                    JSONArray jsonArr = jobj.getJSONArray("ads");
		                    
			                     for (int i = 0; i < jsonArr.length(); i++) {
			                        JSONObject obj = (JSONObject) jsonArr.get(i);
			                        SearchItem sitem;
			                       try{
			                         String GPostID=obj.getString("id").toString();
			                         String town=obj.getString("town").toString();
			                         dbhelper.gettownname(town);
			                         String typ=obj.getString("type").toString();
			                         String PType=GettypeName(typ);
			                         String title=obj.getString("title").toString();
			                         String date= obj.getString("date");
			                         
			                         sitem = new SearchItem();	                                
		                             sitem.setTitle(title);
		                             sitem.setThumbnailUrl("https://listings.example/uploads/"+GPostID+"/img1_thumb.jpg");
		                             
		                             // Same price rule as the filtered search: "" or "0" becomes
		                             // the contact prompt.
		                             if(obj.getString("price").equals("") || obj.getString("price").equals("0")){
		                                 sitem.setPrice("Contact owner to get the price");
		                             }else{
		                            	 sitem.setPrice(obj.getString("price").toString());
		                             }
		                             
		                             sitem.setPostid(obj.getString("id").toString());	                                
		                             simpleDateFormat = new SimpleDateFormat( "yyyy-M-dd HH:mm:ss" );  
		                             
		                             Date date1;
		                             String datestr;
		                           	 Date date2;
									try {
										date1 = simpleDateFormat.parse(date);
										
				                            Date d = new Date();
				                            datestr = simpleDateFormat.format(d);  
				                             date2 = simpleDateFormat.parse(datestr);  

										sitem.setDate(printDifference(date1, date2));
									} catch (ParseException e) {
										e.printStackTrace();
									}
		                           	 
		                         searchList.add(sitem);
			                       }
			                         catch (JSONException e){
				                        
				                    }
			                     }
		                     
		                     adapter.notifyDataSetChanged();
		                     pDialog.dismiss();
		                     } catch (Throwable t) {
			                	pDialog.dismiss();
		                        Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
		                       Toast.makeText(getActivity(), "Nothing available at the moment", Toast.LENGTH_LONG).show();
		                     }
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				pDialog.dismiss();
				if (getActivity() == null) return; // the user has left the screen
				Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_LONG).show();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// POST parameters for listing all houses
				Map<String, String> params = new HashMap<String, String>();
				params.put("tag", "allpsearch");
				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

	}
	
	/**
	 * Maps a numeric type code from 1 to 8 to its label; any other number returns null, and a
	 * non-numeric string throws NumberFormatException.
	 */
	protected String GettypeName(String ptype) {
		String pname = null;
		switch (Integer.parseInt(ptype)) 
		{
			case 1:
				pname="Boarding Room";
				break;
			case 2:
				pname="Rest House";
				break;
			case 3:
				pname="Annex";
				break;
			case 4:
				pname="Apartment";
				break;
			case 5:
				pname="House";
				break;
			case 6:
				pname="Villa / Bungalow";
				break;
			case 7:
				pname="Studios / B&B";
				break;
			case 8:
				pname="Office Space / Commercial";
				break;
		}
		return pname;
	}
	
	/**
	 * Reads the post id from the tapped row's hidden tvPostId view, stores it with a fromhouse
	 * flag of 1 in the "rentsettings" preferences, then starts ViewAdFragment with an intent.
	 */
	public void onItemClick ( AdapterView<?> parent, View view, final int position,long id){
		String selected=((TextView) view.findViewById(R.id.tvPostId)).getText().toString();
		SharedPreferences sp = getActivity().getSharedPreferences("rentsettings", Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("postid", selected);
		editor.putInt("fromhouse", 1);
		// commit writes synchronously, so the values are stored before the new screen starts.
		editor.commit();
		Log.d("gone","here1");
		Intent intent = new Intent(getActivity(), ViewAdFragment.class);
		getActivity().startActivity(intent);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	/**
	 * Finishes the action that onClick started, matching the animation by reference and the
	 * pressed button by `button`.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		
		if (animation == animAlpha) {
			
		} else if (animation == slide_up_ani) {
			// Only a search press (button 1) acts here; slide_up_ani also runs for recent houses,
			// whose work waits for move_down_ani.
			switch (button) {
			case 1:
				// Hiding both panels here is what makes the next search press reopen the form.
				LineSearch1.setVisibility(View.GONE);
   	    		 footersh.setVisibility(View.GONE);
   	    		 
   	    		button = 0;	
   	    		// Each checked box sends its own number and each unchecked box sends 0; with boxes
   	    		// 2 and 5 checked, cat1 to cat8 are 0,2,0,0,5,0,0,0.
   	    		int p1 = 0, p2 = 0, p3=0, p4=0, p5=0, p6=0, p7=0, p8=0;
   	    		if(checkx1.isChecked()){
   	 	    	   p1 = 1;
   	 	    	}else{
   	 	    	   p1 = 0;
   	 	    	}
   	    		if(checkx2.isChecked()){
   	 	    	   p2 = 2;
   	 	    	}else{
   	 	    	   p2 =0;
   	 	    	}
   	    		if(checkx3.isChecked()){
   	 	    	   p3 = 3;
   	 	    	}else{
   	 	    	   p3 =0;
   	 	    	}
   	    		if(checkx4.isChecked()){
   	 	    	   p4 = 4;
   	 	    	}else{
   	 	    	   p4 =0;
   	 	    	}
   	    		if(checkx5.isChecked()){
   	 	    	   p5 = 5;
   	 	    	}else{
   	 	    	   p5 =0;
   	 	    	}
   	    		if(checkx6.isChecked()){
   	 	    	   p6 = 6;
   	 	    	}else{
   	 	    	   p6 =0;
   	 	    	}
   	    		if(checkx7.isChecked()){
   	 	    	   p7 = 7;
   	 	    	}else{
   	 	    	   p7 =0;
   	 	    	}
   	    		if(checkx8.isChecked()){
   	 	    	   p8 = 8;
   	 	    	}else{
   	 	    	   p8 =0;
   	 	    	}
   	    		makeStringReq(String.valueOf(did),String.valueOf(townid),String.valueOf(p1),
   		            String.valueOf(p2),String.valueOf(p3),String.valueOf(p4),
   		            String.valueOf(p5),String.valueOf(p6),String.valueOf(p7),String.valueOf(p8));
				
				break;

			default:
				break;
			}
			
			
		} else if (animation == slide_down_ani) {
			switch (button) {
			case 2:
				// Resets button when slide_down_ani ends while button is 2.
				button = 0;	
				break;

			default:
				break;
			}
		} else if(animation == move_down_ani){
			switch(button){
			// Recent houses waits for the footer to finish moving down, then hides the form and
			// loads every ad.
			case 2:
				button = 0;
				 LineSearch1.setVisibility(View.GONE);
	    		 footersh.setVisibility(View.GONE);      		 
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
	 * Turns the time between two dates into display text, splitting the millisecond difference
	 * into whole days, hours, minutes and seconds with successive division and remainder.
	 */
	public String printDifference(Date startDate, Date endDate){
	    //milliseconds  
		String diff;
	    long different = endDate.getTime() - startDate.getTime();  
	    long secondsInMilli = 1000;  
	    long minutesInMilli = secondsInMilli * 60;  
	    long hoursInMilli = minutesInMilli * 60;  
	    long daysInMilli = hoursInMilli * 24;  
	    // Each unit is the quotient of what the larger units left; 2 days, 3 hours and 10 minutes
	    // gives 2, 3, 10, 0.
	    long elapsedDays = different / daysInMilli;   
	    different = different % daysInMilli;  
	    long elapsedHours = different / hoursInMilli;   
	    different = different % hoursInMilli;  
	    long elapsedMinutes = different / minutesInMilli;  
	    different = different % minutesInMilli;  
	    long elapsedSeconds = different / secondsInMilli;
	    Log.d("Date", elapsedDays+","+elapsedHours+","+elapsedMinutes+","+elapsedSeconds); 
	    	 // Older than five days shows the start date itself in dd-MMM-yyyy form with US month
	    	 // names.
	    	 if (elapsedDays>5){ 	    		
		    	  simpleDateFormat = new SimpleDateFormat( "dd-MMM-yyyy", Locale.US);
				    String newDate = simpleDateFormat.format(startDate);
				    Log.d("5Date", newDate);
				    diff=newDate;
		    }else if (elapsedDays>0){
		    	  Log.d("3Date", elapsedDays+" Days and "+elapsedHours+" Hours ago"); 
		    	  diff=elapsedDays+" Days and "+elapsedHours+" Hours ago";
		    }else if (elapsedHours>0){
		    	  Log.d("2Date", elapsedHours+" Hours and"+elapsedMinutes+" Minutes ago");
		    	  diff=elapsedHours+" Hours and"+elapsedMinutes+" Minutes ago";
		    }else if (elapsedMinutes<=59){
		    	  Log.d("1Date", elapsedMinutes+" Minutes and "+elapsedSeconds+" Seconds ago");
		    	  diff=elapsedMinutes+" Minutes and "+elapsedSeconds+" Seconds ago";
		    }else {
		    	  simpleDateFormat = new SimpleDateFormat( "dd-MMM-yyyy", Locale.US);
			      String newDate = simpleDateFormat.format(startDate);
			      Log.d("5Date", newDate);
			      diff=newDate;
		    }
	    return diff;
	}  
    
	
}
