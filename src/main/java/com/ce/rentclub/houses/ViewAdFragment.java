/*
 * Shows one rental ad whose id is read from the "rentsettings" shared preferences. onCreate binds
 * the views and starts a background check for up to eight numbered photos, which then fills a
 * ViewPager. It also sends two POSTs to the mobile API: one fetches the ad details and one counts
 * a view. The ad reply stores the poster's user id and chains to one of two user-detail requests,
 * chosen by the user type. Those requests fill the phone and mail fields that the call, SMS and
 * mail buttons use later. The progress dialog opened for the ad request is closed by the
 * user-detail callbacks or by an error path, not by the ad reply itself.
 */
package com.ce.rentclub.houses;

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
 * The activity is its own click listener for the back arrow, the title icon and the three contact
 * buttons, so onClick picks the action from the clicked view's id.
 */
public class ViewAdFragment extends FragmentActivity implements View.OnClickListener {
    ImageView back_arrow_house;
	SimpleDateFormat simpleDateFormat;
	DBHelper dbhelper;
	/**
	 * District and town names come from the local database while the ad reply is handled;
	 * makeStringReq2 reuses them for its company city and district lines.
	 */
	String dis_name, tow_name;
	TextView tvTitlehouse,prefer1;
	TextView txtTitle, txtpostDays, txtprice, txtprice2, txtusername, txtcategory, txtloc, txtaddress, txtdesc, txtrooms, txtbathrooms, txtdeposite, txtarea, txtcontactuname, txtmail, txtPhone;
	Button bttnCall, bttnsms, bttnMail;
	private ProgressDialog pDialog;
	/**
	 * getPostid is read from preferences in onCreate; phone and mail stay unset until a
	 * user-detail reply assigns them, and onClick builds its call, SMS and mail actions from
	 * whatever they hold at click time.
	 */
	String getPostid, phone, mail;	
	 /**
	  * Prefix for the second price line. A "short" duration sets it to a day label, and "medium"
	  * or "long" set a month label. Any other duration leaves this default in place.
	  */
	 String RentalType ="Rental";
	ImageView imgIconhouse;
	ImageView  imgwater,imgelectricity,imgfood,imgcook,imgfurn, imgkit, imgclean, imgpark;
	TextView  txtduration,txtcname1,txtxcadress1,txtccity1,txtcdistrict1;
	TableRow waterza,electricityza,foodza,furnza,kitchenza,cleanza,parkza,securityza,hot_waterza,televisionza,wifiza,swimming_poolza;
	LinearLayout company1;
	ImageView img_d1, img_d2, img_d3, img_d4;
	private Vibrator myVib;
	ViewPager pager;
    /**
     * Filled once by the background photo check with the leading run of photo URLs that answered,
     * then handed to the pager adapter.
     */
    String[] imageUrls;
    String url1, url2, url3, url4, url5, url6, url7,url8;
	/**
	 * Built in onCreate right after the photo thread starts and read by the adapter each time it
	 * loads a page image.
	 */
	DisplayImageOptions options;
	Bitmap bit1,bit2,bit3,bit4;		
	@Override
	protected void onCreate(Bundle savedInstanceState) {			   
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.fragment_viewad_houses);
	    // Used only for the 50 ms buzz that onClick gives on every tap.
	    myVib = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);	
	    
	    //fetching data from database
    	dbhelper = new DBHelper(getApplicationContext());
    	try {
        	// The database has to be ready before the ad reply calls getDistrictname and
        	// gettownname. A failure here is only logged, so onCreate carries on.
        	dbhelper.createDataBase();
        } catch (Exception e) {
        	String msg = e.getMessage();            
        	Log.d("Database Error", msg);
        }
    	Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Antipasto_regular.ttf");
		tvTitlehouse = (TextView) findViewById(R.id.tvTitlehouse); 
		tvTitlehouse.setTypeface(type);
		prefer1 = (TextView) findViewById(R.id.prefer1);
		    	
    	// Not cancelable, so it stays up while the request chain runs. makeStringReq shows it, and
    	// the user-detail replies or any error handler close it.
    	pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");        
		pDialog.setCancelable(false);
			
		//retrieving GlobalApp data
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("rentsettings", MODE_PRIVATE);
        // Returns null when no id was stored; the value is then used unchanged in the photo URLs
        // and in every request's "adid" parameter.
        getPostid = prefs.getString("postid", null);       
        back_arrow_house = (ImageView) findViewById(R.id.back_arrow_house);
        back_arrow_house.setOnClickListener(this);
	    imgIconhouse = (ImageView) findViewById(R.id.imgIconhouse);
	    imgIconhouse.setOnClickListener(this);

	    bttnMail = (Button) findViewById(R.id.bttnMail);    	
	    bttnMail.setOnClickListener(this);
	    bttnCall = (Button) findViewById(R.id.bttnCall);    	
	    bttnCall.setOnClickListener(this);
	    bttnsms = (Button) findViewById(R.id.bttnsms);    	
	    bttnsms.setOnClickListener(this);	   
	   
	    
	    //find views of title,price,date,category,location,address,description
	    txtTitle = (TextView) findViewById(R.id.txtTitle);
	    txtpostDays = (TextView) findViewById(R.id.txtpostDays);
	    txtprice = (TextView) findViewById(R.id.txtprice);	    
	    txtusername = (TextView) findViewById(R.id.txtusername);
	    txtcategory = (TextView) findViewById(R.id.txtmake);  	 
	    txtloc = (TextView) findViewById(R.id.txtloc);
	    txtaddress = (TextView) findViewById(R.id.txtaddress);
	    txtdesc = (TextView) findViewById(R.id.txtdesc);
	    txtrooms = (TextView) findViewById(R.id.txtrooms);
	    txtbathrooms= (TextView) findViewById(R.id.txtbathrooms);    	   
	    txtdeposite= (TextView) findViewById(R.id.txtdeposite);
	    txtarea= (TextView) findViewById(R.id.txtarea);
        txtprice2= (TextView) findViewById(R.id.txtprice2);
        
        imgwater = (ImageView) findViewById(R.id.imgwater);
        imgelectricity = (ImageView) findViewById(R.id.imgelectricity);
        imgfood = (ImageView) findViewById(R.id.imgfood);
        imgfurn = (ImageView) findViewById(R.id.imgfurn);
        imgkit = (ImageView) findViewById(R.id.imgkit);
        imgclean = (ImageView) findViewById(R.id.imgclean);
        imgpark = (ImageView) findViewById(R.id.imgpark);
        waterza = (TableRow) findViewById(R.id.waterza);
        electricityza = (TableRow) findViewById(R.id.electricityza);
        foodza = (TableRow) findViewById(R.id.foodza);
        furnza = (TableRow) findViewById(R.id.furnza);
        kitchenza = (TableRow) findViewById(R.id.kitchenza);
        cleanza = (TableRow) findViewById(R.id.cleanza);
        parkza = (TableRow) findViewById(R.id.parkza);
        company1 = (LinearLayout) findViewById(R.id.company1);
        txtcname1 = (TextView) findViewById(R.id.txtcname1);
        txtxcadress1 = (TextView) findViewById(R.id.txtxcadress1);
        txtccity1 = (TextView) findViewById(R.id.txtccity1);
        txtcdistrict1 = (TextView) findViewById(R.id.txtcdistrict1);
        securityza = (TableRow) findViewById(R.id.security);
        hot_waterza = (TableRow) findViewById(R.id.hot_water);
        televisionza = (TableRow) findViewById(R.id.television);
        wifiza = (TableRow) findViewById(R.id.wifi);
        swimming_poolza = (TableRow) findViewById(R.id.swimming_pool);
        
        txtduration= (TextView) findViewById(R.id.txtduration);
        
      //images to download
        url1 = "http://listings.example/uploads/"+getPostid+"/img1.jpg";
		url2 = "http://listings.example/uploads/"+getPostid+"/img2.jpg";
		url3 = "http://listings.example/uploads/"+getPostid+"/img3.jpg";
		url4 = "http://listings.example/uploads/"+getPostid+"/img4.jpg";
		url5 = "http://listings.example/uploads/"+getPostid+"/img5.jpg";
		url6 = "http://listings.example/uploads/"+getPostid+"/img6.jpg";
		url7 = "http://listings.example/uploads/"+getPostid+"/img7.jpg";
		url8 = "http://listings.example/uploads/"+getPostid+"/img8.jpg";
        
		// pagerPosition must be restored here, before the photo thread finishes and passes it to
		// setCurrentItem.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		// The checks wait on the network, so they run on their own thread and fill the pager when done
		new Thread(new Runnable() {
			public void run() {
		try {
			// check image is available		
			if(!new LinkCheck().execute(url1).get()){
				// When even the first photo is missing, the pager gets one empty URL, and
				// showImageForEmptyUri in options turns it into a single page showing img_def.
				url1 = "";	    	
				imageUrls = new String[] {url1};
			}
			else if(!new LinkCheck().execute(url2).get()){
				imageUrls = new String[] {url1};	    					    		    	
			}
			else if(!new LinkCheck().execute(url3).get()){
				imageUrls = new String[] {url1,url2};	
			}
			else if(!new LinkCheck().execute(url4).get()){
				imageUrls = new String[] {url1,url2,url3};	    				    		    	
			}
			else if(!new LinkCheck().execute(url5).get()){
				imageUrls = new String[] {url1,url2,url3,url4};	    
			}
			else if(!new LinkCheck().execute(url6).get()){
				imageUrls = new String[] {url1,url2,url3,url4,url5};	    
			}
			else if(!new LinkCheck().execute(url7).get()){
				imageUrls = new String[] {url1,url2,url3,url4,url5,url6};	    					    		    	
			}
			else if(!new LinkCheck().execute(url8).get()){
				imageUrls = new String[] {url1,url2,url3,url4,url5,url6,url7};	    
			}
			else{
				imageUrls = new String[] {url1,url2,url3,url4,url5,url6,url7,url8};	    
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}	
		// runOnUiThread called from this worker posts to the main thread. Because onCreate also
		// runs there, the posted block runs only after onCreate returns, by which time pager and
		// options have been assigned further down.
		runOnUiThread(new Runnable() {
			public void run() {
		        pager.setAdapter(new ImagePagerAdapter(imageUrls));
		        pager.setCurrentItem(pagerPosition);
			}
		});
			}
		}).start();
		
		//displaying images
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.img_def)
        .showImageOnFail(R.drawable.img_def)
        .resetViewBeforeLoading(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300))
        .build();
        pager = (ViewPager) findViewById(R.id.vpager);		
		// With clipping to padding turned off, the negative page margin makes neighbouring photos
		// overlap by 20 pixels at the pager edges.
		pager.setClipToPadding(false);
		pager.setPageMargin(-20);
        
        // passing values over volley
        makeStringReq(getPostid);

        //adding views
        makeStringReqAddViews(getPostid);
      
	}
	
	
    /**
     * Fetches the ad with tag "viewad" and fills the main ad fields. Before doing so it stores the
     * poster id and starts the matching user-detail request.
     */
    private void makeStringReq(final String postId){
	    	// Opened here but not closed on this method's success path; makeStringReq2 or
	    	// makeStringReq3 closes it when their reply arrives.
	    	pDialog.show();
	        StringRequest strReq = new StringRequest(Request.Method.POST,"http://listings.example/mobile_api/", new Response.Listener<String>() {
	                    @Override
	                                public void onResponse(String response) {
	                                     Log.d("Got the Respose1", response.toString());	
	                                     try {
	                                    	// Parsing  String into JSON Object 
	                                         JSONObject jobj = new JSONObject(response);
	 										// The poster id is committed under "userid" and then
	 										// read back with a default of "2"; after the commit
	 										// the read returns the id just stored.
	 										SharedPreferences settings = getApplicationContext().getSharedPreferences("rentsettings", MODE_PRIVATE);
	 										SharedPreferences.Editor editor = settings.edit();
	 										editor.putString("userid",jobj.getString("user_id").toString());
	 										editor.commit(); 
	 										
	 										SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("rentsettings", MODE_PRIVATE);
	 								        String guserid = prefs2.getString("userid", "2");

	                                        String type = jobj.get("user_type").toString();
	 								        // User type "1" goes to the "vuserdetails" request and
	 								        // any other type to "getUserDetails". The follow-up is
	 								        // queued before dis_name and tow_name are set just
	 								        // below. With Volley's default main-thread delivery,
	 								        // its reply cannot be handled until this callback
	 								        // returns, so makeStringReq2 sees both names.
	 								        if(type.equals("1")){
	 								    	  makeStringReq2(guserid);
	 								        }else{
	 								        	makeStringReq3(guserid);
	 								        }										
	 										 
                                         
											// District and town ids from the reply are turned into
											// names through the local database opened in onCreate.
											dis_name = dbhelper.getDistrictname(jobj.get("district_id").toString());
											tow_name = dbhelper.gettownname(jobj.get("town_id").toString()); 														
										String type_name = null;
										int cat_id = 0;
										// Type ids 1 to 8 map to fixed category labels; any other
										// id leaves type_name null.
										cat_id=Integer.parseInt(jobj.get("type_id").toString());
										switch(cat_id){
										case 1:
										  type_name = "Bording / Room";
										  break;
										case 2: 
											type_name = "Rest House";
										    break;
										case 3:
											type_name = "Annex";
										    break;
										case 4:
											type_name = "Apartment";
										    break;
										case 5:
											type_name = "House";
										    break;
										case 6:
											type_name = "Villa / Bungalow";
											break;
										case 7: 
											type_name = "Private Suites / Rooms";
										    break;
										case 8:
											type_name = "Office Space / Commercial";
										    break;
										default:
										    break;
										}
                                         
 										// keynego and rentnego are the deposit and rent
 										// negotiation flags, and duration picks the rental-period
 										// text together with the RentalType prefix.
 										String key_neg=jobj.getString("keynego").toString();
 										String price_neg=jobj.getString("rentnego").toString();
 										String duration=jobj.getString("duration").toString();

                                         
                                         // RentalType must be set before the price lines below,
                                         // which build the second price text from it.
                                         if(duration.equals("short")){
                                        	 txtduration.setText("Rental Period :  Short term (Less than 1 month)");
                                        	 RentalType = "Day Rental";
                                         }
                                         else if(duration.equals("medium")){
                                        	 txtduration.setText("Rental Period :  Medium term (Less than 1 year)");
                                        	 RentalType = "Month Rental";
                                         }
                                         
                                         else if(duration.equals("long")){
                                        	 txtduration.setText("Rental Period :  Long term (More than 1 year)");
                                        	 RentalType = "Month Rental";
                                         }
                                         

         								// The flag counts as negotiable when it contains no '0'
         								// character. For example, rentnego "1" with month_rental
         								// "25000" gives "Rs. 25000 (Nego)", while "0" gives "Rs.
         								// 25000".
         								if(!price_neg.contains("0")){
 											txtprice.setText("Rs. "+jobj.getString("month_rental").toString()
 													+" (Nego)");
 											txtprice2.setText(RentalType+": Rs. "+jobj.getString("month_rental").toString()
 													+" (Nego)");
 											
 										}else{
 											txtprice.setText("Rs. "+jobj.getString("month_rental").toString());
 											txtprice2.setText(RentalType+": Rs. "+jobj.getString("month_rental").toString());
 										}	
         								
         								// Same rule for the deposit: a keynego value with no '0'
         								// appends " (Nego)" to the key money.
         								if(!key_neg.contains("0")){
 											txtdeposite.setText("Deposit:  "+
 													jobj.getString("key_money").toString()
 													+" (Nego)");
 										}else{
 											txtdeposite.setText("Deposit:  "+    
 													jobj.getString("key_money").toString());
 										}	
         								
         								
                                         
         								// A show_rent of "1" or empty hides the price. This check
         								// must stay after the price lines because it overwrites
         								// both of them.
         								String showrent =jobj.getString("show_rent");
                                         if ((showrent.equals("1"))||(showrent.equals(""))){
 											txtprice.setText("Contact owner to get the price");
 											txtprice2.setText("Contact owner to get the price");
 											
 										}
         								
                                         
                                         // Value "1" means email and "2" means phone; any other
                                         // value, including an empty one, shows both.
                                         if(jobj.getString("pref_contact").equals("1")){
											prefer1.setText("Preferrable contact method : Email");										
										} 
										else if(jobj.getString("pref_contact").equals("2")){
											prefer1.setText("Preferrable contact method : Phone");										
										} 
										else{
											prefer1.setText("Preferrable contact method : Email and Phone");
										} 
                                         
                                         String date = jobj.getString("added_date");	
              								// The single "M" accepts one- or two-digit months. The
              								// current time is formatted and parsed back with the
              								// same pattern, so both ends of the age are in whole
              								// seconds and in the device's time zone.
              								simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
             								Date convertedDate = null;		
              								try {							
             									convertedDate = simpleDateFormat.parse(date);

             								} catch (ParseException e) {
             									e.printStackTrace();
             								}				
              						        Date endDate;				
              						        String datestr;
                                            datestr = simpleDateFormat.format(new Date());
              						        
              						        try {
             									endDate = simpleDateFormat.parse(datestr);
              								} catch (ParseException e) {
             									e.printStackTrace();
             									endDate = null;
              								}				
              						        // The ad's age text comes from printDifference, which
              						        // compares the parsed post date with the current time.
              						        txtpostDays.setText("Posted "+printDifference(convertedDate, endDate));
              						
                                         txtTitle.setText(jobj.getString("title").toString());             		           		
                                         txtcategory.setText("Category: "+type_name);
                                         txtloc.setText("Location: "+tow_name+", "+dis_name);              		                	
                                         txtaddress.setText(jobj.getString("street").toString());                		                	
                                         txtdesc.setText(jobj.getString("description").toString());
                                         txtrooms.setText("No. of Bed Rooms: "+jobj.getString("no_of_rooms").toString());              		                	
                                         txtbathrooms.setText("No. of Bath Rooms: "+jobj.getString("no_of_brooms").toString());               		                	
                                         txtarea.setText("Area: "+jobj.getString("floor_area").toString()+" sq.ft");
                                         
                                         String mgwater =jobj.getString("water");
             								String mgelectricity=jobj.getString("electricity");
             								String mgfood=jobj.getString("food");
             								String mgfurn=jobj.getString("furniture");
             								String mgkit=jobj.getString("kitchen");
             								String mgclean=jobj.getString("cleaning");
             								String mgpark=jobj.getString("car_space");
             								String security=jobj.getString("security");
             								String hot_water=jobj.getString("hot_water");
             								String television=jobj.getString("television");
             								String wifi=jobj.getString("wifi");
             								String swimming_pool=jobj.getString("swimming_pool");
             								
             								
             								String[] ss={"mgwater","mgelectricity","mgfood","mgfurn","mgkit","mgclean","mgcook","mgpark"};
             								
             								// An amenity row is hidden only when its value is
             								// exactly "0"; any other value, including an empty
             								// one, keeps the row visible.
             								if(mgwater.equals("0")){
             									waterza.setVisibility(View.GONE);
             								}	
             								if(mgelectricity.equals("0")){
             									electricityza.setVisibility(View.GONE);
             								}	
             								if(mgfood.equals("0")){
             									foodza.setVisibility(View.GONE);
             								}
             								if(mgfurn.equals("0")){
             									furnza.setVisibility(View.GONE);
             								}
             								if(mgkit.equals("0")){
             									kitchenza.setVisibility(View.GONE);
             								}
             								if(mgclean.equals("0")){
             									cleanza.setVisibility(View.GONE);
             								}
             								if(mgpark.equals("0")){
             									parkza.setVisibility(View.GONE);
             								}
             								if(security.equals("0")){
             									securityza.setVisibility(View.GONE);
             								}
             								if(hot_water.equals("0")){
             									hot_waterza.setVisibility(View.GONE);
             								}
             								if(television.equals("0")){
             									televisionza.setVisibility(View.GONE);
             								}
             								if(wifi.equals("0")){
             									wifiza.setVisibility(View.GONE);
             								}
             								if(swimming_pool.equals("0")){
             									swimming_poolza.setVisibility(View.GONE);
             								}
             								
             								
             							} catch (JSONException e) {
             							// JSON error
             							e.printStackTrace();									
             							// A parse error can happen before any follow-up request is
             							// queued, so the dialog is closed here; closing it again
             							// later does no harm.
             							pDialog.dismiss();
             						}
 	                        }
	                    }, new Response.ErrorListener() {
	                    @Override
	                                public void onErrorResponse(VolleyError error) {
	                                    // A network or server error ends the chain, so the dialog
	                                    // is closed and a "Connection Error" toast is shown.
	                                    VolleyLog.d("TAG", "Error: " + error.getMessage());
	                                    pDialog.dismiss();
	                                    Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
	            }
	                }) {
	
	                            // Volley sends these as form fields of the POST. It reads the
	                            // field getPostid, which holds the same id that onCreate passes in
	                            // as postId.
	                            @Override
	                            protected Map<String, String> getParams() {
	                                // Posting params to register url
	                                Map<String, String> params = new HashMap<String, String>();
	                                params.put("tag", "viewad");    
	                                params.put("adid", getPostid);     
	            
	                                return params;
	                            }
	                        };

	        // Adding request to request queue
	        AppController.getInstance().addToRequestQueue(strReq,null);
	    }
	
	    /**
	     * Handles posters of user type "1". It posts the user id under "adid" with tag
	     * "vuserdetails", then fills the name and contact fields and the full company block from
	     * the reply.
	     */
	    public void makeStringReq2(final String userId){
	        StringRequest strReq = new StringRequest(Request.Method.POST,"http://listings.example/mobile_api/", new Response.Listener<String>() {
	                    @Override
	                                public void onResponse(String response) {
	                                     Log.d("Got the Respose2", response.toString());	
	                                
	                                     try {
	                                    	// Parsing  String into JSON Object 
	                                         JSONObject jobj = new JSONObject(response);
	                                         phone =jobj.getString("contact_no").toString();						
	         								 mail =jobj.getString("email").toString();
	         								txtusername.setText(jobj.getString("fname").toString());
	         								// For type-"1" posters, this is where the dialog
	         								// opened in makeStringReq is normally closed.
	         								pDialog.dismiss();

											// Company details are shown only when cname is neither
											// empty nor "0"; otherwise the whole company block is
											// hidden.
											if(!jobj.getString("cname").equals("")&&!jobj.getString("cname").equals("0")){
												
												txtcname1.setText("Company Name :  "+jobj.getString("cname").toString());													
												txtxcadress1.setText("Company Address :  "+jobj.getString("caddress").toString());
												// City and district come from the ad's town and
												// district names looked up in makeStringReq, not
												// from the user reply.
												txtccity1.setText("City   : "+tow_name);													
												txtcdistrict1.setText("District   : "+ dis_name);									
												
											}else{
												company1.setVisibility(View.GONE);
											}
											
                               }                               
                             catch (Exception e) {
 							// JSON error
                        	 Log.d("Error2",e.getMessage()+" "+e.getCause());
 							// Any exception in this reply, including a missing key or bad JSON, is
 							// logged with the raw response; the dialog is then closed and a toast
 							// is shown.
 							Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
 							pDialog.dismiss();
 							Toast.makeText(getApplicationContext(), "Nothing available at the moment", Toast.LENGTH_LONG).show();
						
                                     
                               }
                                }
	                    }, new Response.ErrorListener() {
	                    @Override
	                                public void onErrorResponse(VolleyError error) {
	                                    VolleyLog.d("TAG", "Error: " + error.getMessage());
	                                    pDialog.dismiss();
	                                    Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
	            }
	                }) {
	
	                            @Override
	                            protected Map<String, String> getParams() {
	                                // Posting params to register url
	                                Map<String, String> params = new HashMap<String, String>();
	                                params.put("tag", "vuserdetails");    
	                                params.put("adid", userId);     
	            
	                                return params;
	                            }
	                        };

	        // Adding request to request queue
	        AppController.getInstance().addToRequestQueue(strReq,null);
	      }
	    /**
	     * Handles every poster whose type is not "1". It posts the user id under "userid" with tag
	     * "getUserDetails" and shows the name, the contact fields and only the company name.
	     */
	    public void makeStringReq3(final String userId){
	        StringRequest strReq = new StringRequest(Request.Method.POST,"http://listings.example/mobile_api/", new Response.Listener<String>() {
	                    @Override
	                                public void onResponse(String response) {
	                                     Log.d("Got the Respose2", response.toString());	
	                                
	                                     try {
	                                    	// Parsing  String into JSON Object 
	                                         JSONObject jobj = new JSONObject(response);
	                                         
	                                	// These log calls come first, so a reply missing "name",
	                                	// "contact_no" or "email" throws before any view or
	                                	// contact field is touched.
	                                	Log.d("Response",jobj.getString("name"));
	                                	Log.d("Response",jobj.getString("contact_no"));
	                                	Log.d("Response",jobj.getString("email"));

	                                	txtusername.setText(jobj.getString("name").toString());
	                                	phone =jobj.getString("contact_no").toString();
	                                	mail =jobj.getString("email").toString();
	                            		
	                                		// Only the company name is shown for these posters;
	                                		// the address, city and district lines are hidden, and
	                                		// with no company the whole block is hidden.
	                                		if(!jobj.getString("cname").equals("")&&!jobj.getString("cname").equals("0")){
												
												txtcname1.setText("Company Name :  "+jobj.getString("cname").toString());													
												txtxcadress1.setVisibility(View.GONE);
												txtccity1.setVisibility(View.GONE);												
												txtcdistrict1.setVisibility(View.GONE);												
												
											}else{
												company1.setVisibility(View.GONE);
											}
	                                   
                               }                               
                             catch (Exception e) {
 							// JSON error
                            e.printStackTrace();
 							
 							}
                                     // This sits after the try/catch, so every reply that arrives,
                                     // whether parsed or not, closes the dialog.
                                     pDialog.dismiss();
                                }
	                    }, new Response.ErrorListener() {
	                    @Override
	                                public void onErrorResponse(VolleyError error) {
	                                    VolleyLog.d("TAG", "Error: " + error.getMessage());
	                                    pDialog.dismiss();
	                                    Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
	                                    
	            }
	                }) {
	
	                            @Override
	                            protected Map<String, String> getParams() {
	                                // Posting params to register url
	                                Map<String, String> params = new HashMap<String, String>();
	                                params.put("tag", "getUserDetails");    
	                                params.put("userid", userId);     
	            
	                                return params;
	                            }
	                        };

	        // Adding request to request queue
	        AppController.getInstance().addToRequestQueue(strReq,null);
	      }
	  

	 @Override  
	    public void onClick(View v) {
		    // Every click buzzes for 50 ms before the action runs, including the two that only
		    // close the screen.
		    myVib.vibrate(50);
		    	
	    	switch (v.getId()) {    	
		     	case R.id.back_arrow_house:
		               finish();
		             break;
		     	case R.id.imgIconhouse:
		               finish();
		             break;
		    	case R.id.bttnCall:
	                
	                // ACTION_CALL places the call straight away instead of opening the dialer,
	                // using the number from the user-detail reply.
	                Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" +phone));
					startActivity(callIntent);
	                                                
	                break;
	            case R.id.bttnsms:
					// The "sms:" URI opens a messaging app with the poster's number filled in as
					// the recipient.
					Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("sms:"+phone));
					
					  startActivity(intent);
	                                         
	                 break;
	            case R.id.bttnMail:
	            	
	            	// SendMail is started with no extras, so the poster's mail, name and ad title
	            	// are passed through these shared-preference keys. commit writes them before
	            	// the activity starts.
	            	SharedPreferences settings = getApplicationContext().getSharedPreferences("rentsettings", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("owner_mail", mail);
					editor.putString("owner_name",txtusername.getText().toString());
					editor.putString("adtitle",txtTitle.getText().toString());
					editor.commit(); 
					Intent myIntent = new Intent(this, SendMail.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(myIntent);					
	                                         
	                 break; 
	    	}
	    }
	 
	 //image slider code
		private static final String STATE_POSITION = "STATE_POSITION";
		int pagerPosition = 0;
		boolean loaded=false;
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Saves the visible photo index, so a recreated activity reopens on the same page once
			// the photo check refills the pager.
			outState.putInt(STATE_POSITION, pager.getCurrentItem());
		}
	
		 /**
		  * Serves one page per photo URL. Each page inflates item_pager_image and loads its photo
		  * asynchronously with Universal Image Loader, showing a spinner until loading ends.
		  */
		 private class ImagePagerAdapter extends PagerAdapter{
			
		 private String[] images;
		 ImageLoader imageLoader = ImageLoader.getInstance();
		 private LayoutInflater inflater;
		
		 ImagePagerAdapter(String[] images) {
		this.images = images;
		inflater = getLayoutInflater();
		 }
		
		 @Override
		 public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		 }
		
		 @Override
		 public int getCount() {
		// The page count equals the photos found by the check, so it is at least one once the
		// check has produced an array.
		return images.length;
		 }
		
		 @Override
		 public Object instantiateItem(ViewGroup view, int position){
		// The page is inflated without attaching it, then added to the pager below and returned as
		// the key object for that position.
		final View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
		assert imageLayout != null;
		final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);	
		
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		
		// loading images from url and putting into imageview slider container
		
		 imageLoader.displayImage(images[position], imageView, options, new SimpleImageLoadingListener() {
		 @Override
		 public void onLoadingStarted(String imageUri, View view) {
		spinner.setVisibility(View.VISIBLE);
		 }
		
		 @Override
		 public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		spinner.setVisibility(View.GONE);
		}
		
		 @Override
		 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		spinner.setVisibility(View.GONE);
		 }
		 });

			// Adding the page at index 0 puts it into the pager's container; destroyItem removes
			// the same view again.
			view.addView(imageLayout, 0);
			return imageLayout;
		 }
		
		 @Override
		 public boolean isViewFromObject(View view, Object object) {
		    // instantiateItem returns the page view itself as its key, so a plain equality check
		    // pairs a view with its key.
		    return view.equals(object);
		 }
		
		 @Override
		 public void restoreState(Parcelable state, ClassLoader loader) {
		 }
		
		 @Override
		 public Parcelable saveState() {
		// The adapter keeps no state of its own; the page position is saved separately through
		// STATE_POSITION.
		return null;
		 }
		 }
		
		
		 /**
		  * Reports whether a URL answers with HTTP 200. It returns false when there is no active
		  * connection, on any other response code and on any exception. Callers block on get() for
		  * the result.
		  */
		 public class LinkCheck extends AsyncTask<String, Void, Boolean> {
		 @Override
		 protected Boolean doInBackground(final String... args) {
		 try {	   
		   // Without an active, connected network, no request is made and the method falls through
		   // to the final false.
		   ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
		   NetworkInfo netInfo = cm.getActiveNetworkInfo();
		   if (netInfo != null && netInfo.isConnected()){
		  HttpURLConnection urlc = (HttpURLConnection) (new URL(args[0]).openConnection());
		  urlc.setRequestProperty("Connection", "close");
		  // Only the connect timeout is set, at 2000 ms. The "Connection: close" header asks the
		  // server not to keep the socket open after this single probe.
		  urlc.setConnectTimeout(2000); 
		  urlc.connect();
		  // Only status 200 counts as present; a 404 or any other code makes the photo chain stop
		  // at this URL.
		  if(urlc.getResponseCode()==HttpURLConnection.HTTP_OK){	
		   Log.d("INTERNET",String.valueOf(urlc.getResponseCode()));
		   urlc.disconnect();
		  return true;
		  }else{
		   Log.d("INTERNET","NO INTERNET");
		   urlc.disconnect();
		  return false;
		  }
		   
		   }
		 } catch (Exception e) {
		e.printStackTrace();
		 }
		// Reached when there is no active network or when opening or reading the connection threw.
		return false;
		 }
		 
		 @Override
		 protected void onPostExecute(Boolean result) {
		    }
		}

		 /**
			 * Make string request to add views
			 * */
			
			
			private void makeStringReqAddViews(final String id){
			   
			    // Records a view of this ad with tag "countviews", the ad id and type "1". It
			    // shows no dialog, the reply is only logged and parsed, and errors are only
			    // logged, with no toast.
			    StringRequest strReq = new StringRequest(Request.Method.POST,"http://listings.example/mobile_api/", new Response.Listener<String>() {
			                @Override
			                            public void onResponse(String response) {
			                                 Log.d("Got the Respose1", response.toString());	
			                                 try {
			                               	// Parsing  String into JSON Object 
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

			                        @Override
			                        protected Map<String, String> getParams() {
			                            // Posting params to register url
			                            Map<String, String> params = new HashMap<String, String>();
			                            params.put("tag", "countviews");    
			                            params.put("adid", id);     
			                          	params.put("type", "1"); 
			
			                            return params;
			                        }
			                    };

			    // Adding request to request queue
			    AppController.getInstance().addToRequestQueue(strReq,null);
			    
			 }
		
	     /**
	      * Turns the gap between two dates into a short age text. It divides the millisecond
	      * difference by a day, then divides each remainder by an hour, a minute and a second to
	      * get the whole units.
	      */
	     public String printDifference(Date startDate, Date endDate){
	         //milliseconds
	         long different = endDate.getTime() - startDate.getTime();

	         long secondsInMilli = 1000;
	         long minutesInMilli = secondsInMilli * 60;
	         long hoursInMilli = minutesInMilli * 60;
	         long daysInMilli = hoursInMilli * 24;

	         // Example: a difference of 183,900,000 ms gives 2 days with 11,100,000 left. That is
	         // 3 hours with 300,000 left, then 5 minutes and 0 seconds, so the text is "2 Days and
	         // 3 Hours ago".
	         long elapsedDays = different / daysInMilli;
	         different = different % daysInMilli;

	         long elapsedHours = different / hoursInMilli;
	         different = different % hoursInMilli;

	         long elapsedMinutes = different / minutesInMilli;
	         different = different % minutesInMilli;

	         long elapsedSeconds = different / secondsInMilli;
	         String ptnMinutes="";
	         Log.d("Date", elapsedDays+","+elapsedHours+","+elapsedMinutes +","+elapsedSeconds);
	         
	         // More than five whole days shows the post date itself as a two-digit day, a
	         // three-letter US month and a four-digit year. This also replaces the shared
	         // simpleDateFormat field with the new pattern.
	         if(elapsedDays>5){//days greater than 5
	        	 simpleDateFormat=new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
	      			
	      			String formattedDate = simpleDateFormat.format(startDate);
	        	 ptnMinutes = formattedDate;	 
	        	 Log.d("5Date", ptnMinutes);
	        	        	 
	         }else if(elapsedDays>0){//1 to 5 days
	             // From one to five whole days, only days and hours are shown; minutes and seconds
	             // are dropped.
	             ptnMinutes = elapsedDays+" Days and "+elapsedHours+" Hours ago"; 
        	     Log.d("3Date", elapsedDays+" Days and "+elapsedHours+" Hours ago");	 
	         }else if(elapsedHours>0){
	              // For under a day, 90 minutes gives 1 hour and 30 minutes, which this
	              // concatenation renders as "1 Hours and30 Minutes ago".
	              ptnMinutes = elapsedHours+" Hours and"+elapsedMinutes+" Minutes ago";
	        	 Log.d("2Date", elapsedHours+" Hours and"+elapsedMinutes+" Minutes ago");	 
	         }else if(elapsedMinutes<=59){
	              // For under an hour, 125 seconds gives "2 Minutes and 5 Seconds ago".
	              ptnMinutes = elapsedMinutes+" Minutes and "+elapsedSeconds+" Seconds ago";
	        	 Log.d("1Date", elapsedMinutes+" Minutes and "+elapsedSeconds+" Seconds ago");
	         }else{
	        	 
	      			simpleDateFormat=new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
	      			
	      			String formattedDate = simpleDateFormat.format(startDate);
	        	 ptnMinutes = formattedDate;	 
	        	 Log.d("5Date", ptnMinutes);
	        	 
	        	 
         } 
	         
	         return ptnMinutes;

	     }
	     
	}
