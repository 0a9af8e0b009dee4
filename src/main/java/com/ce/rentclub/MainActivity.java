/*
 * Hosts the app's single content frame and the slide-out navigation drawer that decides what goes
 * in it. onCreate applies the saved language, builds the drawer's nine groups and their child
 * lists, and shows Fragment2. It then registers group and child click handlers, each of which
 * swaps a new fragment into my_frame, sets the header title in tv2 and closes the drawer. Posting
 * an ad checks a stored user id and offers a login or continue dialog when none is set. Back
 * presses read the ismapview setting to return to a map screen before leaving the activity.
 */
package com.ce.rentclub;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ce.rentclub.drawer.CustomExpandAdapter;
import com.ce.rentclub.drawer.SampleTO;
import com.ce.rentclub.houses.MapFragmentHouses;
import com.ce.rentclub.houses.PostAdFragment;
import com.ce.rentclub.other.MapFragmentOther;
import com.ce.rentclub.other.PostAdFragmentOther;
import com.ce.rentclub.vehicles.MapFragmentVehicles;
import com.ce.rentclub.vehicles.PostAdFragmentVehicles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends FragmentActivity {
	
	/**
	 * Holds whichever fragment was most recently put in my_frame; each handler assigns it just
	 * before its replace transaction.
	 */
	Fragment newFragment = null;
	/**
	 * Id read from the rentsettings preferences on each post-ad click; the default "0" is treated
	 * as no signed-in user.
	 */
	String user_id;
	/**
	 * Child titles per drawer group, keyed by the group's display title rather than its position,
	 * so two groups with the same title string would share one entry.
	 */
	HashMap<String, List<String>> listDataChild;
	CustomExpandAdapter customAdapter;
	List<SampleTO> listParent;
	ImageView home,home2;
	private DrawerLayout mDrawerLayout;
	private ExpandableListView mDrawerList;
	private LinearLayout navDrawerView;
	private String[] AdTitles;
	private String[] MapTitles;
	/**
	 * Header title for the current screen; it is public and SetTitleText reassigns it.
	 */
	public TextView tv2;
	TextView tvWelcomeText;
	private Vibrator myVib;
	
	
	/**
	 * Both header icons share this listener: it toggles the drawer, with a 50 ms vibration as
	 * feedback.
	 */
	View.OnClickListener homeOnclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			myVib.vibrate(50);
			if(mDrawerLayout.isDrawerOpen(navDrawerView)){
				// Drawer is open, run closing animation
				mDrawerLayout.closeDrawer(navDrawerView);
			}else{
				mDrawerLayout.openDrawer(navDrawerView);
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		 myVib=(Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		
		
		//Get the selected language from settings
		SharedPreferences prefs = getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		// Language code stored by the settings screen; English is assumed when none is saved.
		String locale = prefs.getString("selected_language", "en"); 
		
		// The check uses contains rather than equals, so any stored code containing "si" switches
		// to the "si" locale. Resource lookups after this point, including the drawer titles from
		// getString below, use the new configuration.
		if (locale.contains("si")){
			Locale locale2 = new Locale("si");
	        Locale.setDefault(locale2);
	        Configuration config = new Configuration();
	        config.locale = locale2;
	        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		
		//set welcome title
		tvWelcomeText = (TextView)findViewById(R.id.tvWelcomeText);
				
		//Setup the top header
		TextView tv = (TextView)findViewById(R.id.tvTitle);
		Typeface myFont = Typeface.createFromAsset(getAssets(),"fonts/Antipasto_regular.ttf");
		tv.setTypeface(myFont);  
		  
		tv2 = (TextView)findViewById(R.id.tvFunction);
		tv2.setTypeface(myFont);		
		tv2.setText("");
		
		home = (ImageView)findViewById(R.id.imgIcon);
		home.setOnClickListener(homeOnclickListener);
		
		home2 = (ImageView)findViewById(R.id.imgIcon2);
		home2.setOnClickListener(homeOnclickListener);
		
		SharedPreferences prefs2 = getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		// Uses the stored first name, or "Guest" when none is saved; SetWelcomeText applies the
		// same "Welcome " prefix later.
		tvWelcomeText.setText("Welcome "+prefs2.getString("Fname", "Guest"));
		
		
		navDrawerView = (LinearLayout) findViewById(R.id.navDrawerView);
		// Child labels for the post-ad and nearby groups; their order must match the childPosition
		// cases in the child click listener (0 property, 1 vehicle, 2 other).
		AdTitles = getResources().getStringArray(R.array.Sub_array_Ad);
		MapTitles = getResources().getStringArray(R.array.Sub_array_Map);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ExpandableListView) findViewById(R.id.nav_left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		

		// Group order fixes the groupPosition values that both click listeners switch on: 0 home,
		// 1 post ad, 2 browse, 3 nearby, 4 account, 5 language, 6 top_7, 7 top_8, 8 top_6.
		// Inserting or reordering an entry here shifts every case below.
		listParent = new ArrayList<SampleTO>();
		listDataChild = new HashMap<String, List<String>>();
		listParent.add(new SampleTO(getString(R.string.top_0), R.drawable.home));
		listParent.add(new SampleTO(getString(R.string.top_1), R.drawable.post_ad));
		listParent.add(new SampleTO(getString(R.string.top_2), R.drawable.browse_ad));
		listParent.add(new SampleTO(getString(R.string.top_3), R.drawable.near_by));
		listParent.add(new SampleTO(getString(R.string.top_4), R.drawable.my_account));
		listParent.add(new SampleTO(getString(R.string.top_5), R.drawable.change_language));
		listParent.add(new SampleTO(getString(R.string.top_7), R.drawable.about_us));
		listParent.add(new SampleTO(getString(R.string.top_8), R.drawable.contact_us));
		listParent.add(new SampleTO(getString(R.string.top_6), R.drawable.privacy));
		
		
		
		// Every group gets an entry; only top_1 and top_3 receive real children, and the rest map
		// to empty lists.
		listDataChild.put(getString(R.string.top_0),new ArrayList<String>());
		listDataChild.put(getString(R.string.top_2),new ArrayList<String>());
		listDataChild.put(getString(R.string.top_4),new ArrayList<String>());
		listDataChild.put(getString(R.string.top_5),new ArrayList<String>());
		listDataChild.put(getString(R.string.top_6),new ArrayList<String>());
		listDataChild.put(getString(R.string.top_7),new ArrayList<String>());
		listDataChild.put(getString(R.string.top_8),new ArrayList<String>());
		// Arrays.asList returns fixed-size lists backed by the resource arrays, so nothing can be
		// added to or removed from these two.
		listDataChild.put(getString(R.string.top_1),Arrays.asList(AdTitles));
		listDataChild.put(getString(R.string.top_3),Arrays.asList(MapTitles));
		
		customAdapter = new CustomExpandAdapter(MainActivity.this, listParent, listDataChild );
		mDrawerList.setAdapter(customAdapter);
		mDrawerList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
		
		//Set the initial fragment
		newFragment = new Fragment2();
		// Fragment2 is the start screen. No transaction in this class is added to a back stack, so
		// each replace discards the previous fragment and back navigation is handled only by
		// onBackPressed below.
		FragmentManager fm = getFragmentManager();
		fm.beginTransaction()
		.replace(R.id.my_frame, newFragment).commit();
		
		
		
		// Handles children of the post-ad group (1) and the nearby group (3); the other groups
		// have no children. The drawer closes after any child click, and returning false leaves
		// the list's default handling in place.
		mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		{
		    @Override
		    public boolean onChildClick(ExpandableListView parent, View v,
		                                int groupPosition, int childPosition, long id) {

		    	FragmentManager fm = getFragmentManager();
		    	switch(groupPosition){
				case 1:
		    		switch(childPosition){
		    		case 0:
		    			myVib.vibrate(50);
		    			
		    			myVib.vibrate(50);
		    			
		    			SharedPreferences prefs = getApplicationContext().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		    			user_id = prefs.getString("id", "0");
		    					
		    			
		    			
		    			// With an id saved, the property ad form opens directly. With the default
		    			// "0", a dialog offers Login, which opens MyAccountFragment, or Continue,
		    			// which opens the same form anyway, so posting is not blocked. The drawer
		    			// is closed below before the user answers the dialog.
		    			if(!user_id.equals("0")){
		    				newFragment = new PostAdFragment();
				    		fm.beginTransaction().replace(R.id.my_frame, newFragment).commit();
				    		tv2.setText("Post Property Ad");
		    			}else{
		    				AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
		    			    builder1.setTitle("Please Login");
		    			    builder1.setMessage("If you have already registerd with Rent Club, please Login, Or else You can register with Rent Club later. Please continue to post your advertisement");
		    			    builder1.setNegativeButton("Login",
		    			            new DialogInterface.OnClickListener() {
		    			        @Override
		    			        public void onClick(DialogInterface dialog, int id) {
		    			            dialog.dismiss();
		    			            
		    			            FragmentManager fm = getFragmentManager();
		    			    		newFragment = new MyAccountFragment();
		    			    		fm.beginTransaction().replace(R.id.my_frame, newFragment).commit();
		    			    		tv2.setText("My Account");
		    			            
		    			        }
		    			    });

		    			    builder1.setPositiveButton(
		    			            "Continue",
		    			            new DialogInterface.OnClickListener() {
		    			                public void onClick(DialogInterface dialog, int id) {
		    			                	dialog.dismiss();
		    			                	
		    			                	FragmentManager fm = getFragmentManager();
		    			    	    		newFragment = new PostAdFragment();
		    			    	    		fm.beginTransaction().replace(R.id.my_frame, newFragment).commit();
		    			    	    		tv2.setText("Post Property Ad");
		    			                }
		    			            });
		    			    AlertDialog alert = builder1.create();
		    			    alert.show();
		    			}
		    			
		        		break;
		    		case 1:
		    			myVib.vibrate(50);
		    			SharedPreferences prefx = getApplicationContext().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		    			user_id = prefx.getString("id", "0");
		    			
		    			
		    			
		    			// Same login check and dialog as the property case, but every path opens
		    			// the vehicle ad form.
		    			if(!user_id.equals("0")){
		    				newFragment = new PostAdFragmentVehicles();
				    		fm.beginTransaction().replace(R.id.my_frame, newFragment).commit();
				    		tv2.setText("Post Vehicle Ad");
		    			}else{
		    				AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
		    			    builder1.setTitle("Please Login");
		    			    builder1.setMessage("If you have already registerd with Rent Club, please Login, Or else You can register with Rent Club later. Please continue to post your advertisement");
		    			    builder1.setNegativeButton("Login",
		    			            new DialogInterface.OnClickListener() {
		    			        @Override
		    			        public void onClick(DialogInterface dialog, int id) {
		    			            dialog.dismiss();
		    			            
		    			            FragmentManager fm = getFragmentManager();
		    			    		newFragment = new MyAccountFragment();
		    			    		fm.beginTransaction().replace(R.id.my_frame, newFragment).commit();
		    			    		tv2.setText("My Account");
		    			            
		    			        }
		    			    });

		    			    builder1.setPositiveButton(
		    			            "Continue",
		    			            new DialogInterface.OnClickListener() {
		    			                public void onClick(DialogInterface dialog, int id) {
		    			                	dialog.dismiss();
		    			                	
		    			                	FragmentManager fm = getFragmentManager();
		    			    	    		newFragment = new PostAdFragmentVehicles();
		    			    	    		fm.beginTransaction().replace(R.id.my_frame, newFragment).commit();
		    			    	    		tv2.setText("Post Vehicle Ad");
		    			                }
		    			            });
		    			    AlertDialog alert = builder1.create();
		    			    alert.show();
		    			}
		    			
		        		break;
		    		case 2:
		    			myVib.vibrate(50);
		    			SharedPreferences prefy = getApplicationContext().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		    			user_id = prefy.getString("id", "0");
		    			
		    			
		    			
		    			// Same login check and dialog again, this time leading to the other-items
		    			// ad form.
		    			if(!user_id.equals("0")){
		    				newFragment = new PostAdFragmentOther();
				    		fm.beginTransaction().replace(R.id.my_frame, newFragment).commit();
				    		tv2.setText("Post Other Item Ad");
		    			}else{
		    				AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
		    			    builder1.setTitle("Please Login");
		    			    builder1.setMessage("If you have already registerd with Rent Club, please Login, Or else You can register with Rent Club later. Please continue to post your advertisement");
		    			    builder1.setNegativeButton("Login",
		    			            new DialogInterface.OnClickListener() {
		    			        @Override
		    			        public void onClick(DialogInterface dialog, int id) {
		    			            dialog.dismiss();
		    			            
		    			            FragmentManager fm = getFragmentManager();
		    			    		newFragment = new MyAccountFragment();
		    			    		fm.beginTransaction().replace(R.id.my_frame, newFragment).commit();
		    			    		tv2.setText("My Account");
		    			            
		    			        }
		    			    });

		    			    builder1.setPositiveButton(
		    			            "Continue",
		    			            new DialogInterface.OnClickListener() {
		    			                public void onClick(DialogInterface dialog, int id) {
		    			                	dialog.dismiss();
		    			                	
		    			                	FragmentManager fm = getFragmentManager();
		    			    	    		newFragment = new PostAdFragmentOther();
		    			    	    		fm.beginTransaction().replace(R.id.my_frame, newFragment).commit();
		    			    	    		tv2.setText("Post Other item Ad");
		    			                }
		    			            });
		    			    AlertDialog alert = builder1.create();
		    			    alert.show();
		    			}
		    			
		        		break;
		    		}
		            break;
				// Each nearby child opens the map for its category, with no login check.
				case 3:
					switch(childPosition){
		    		case 0:
		    			myVib.vibrate(50);
			    		newFragment = new MapFragmentHouses();
			    		fm.beginTransaction()
			    				.replace(R.id.my_frame, newFragment).commit();	
			    		tv2.setText("Nearby Properties");
		        		break;
		    		case 1:
		    			myVib.vibrate(50);
			    		newFragment = new MapFragmentVehicles();
			    		fm.beginTransaction()
			    				.replace(R.id.my_frame, newFragment).commit();
			    		tv2.setText("Nearby Vehicles");
		        		break;
		    		case 2:
		    			myVib.vibrate(50);
			    		newFragment = new MapFragmentOther();
			    		fm.beginTransaction()
			    				.replace(R.id.my_frame, newFragment).commit();
			    		tv2.setText("Nearby Other Items");		    		
		        		break;
		    		}
		
					break;
				}
		    	mDrawerLayout.closeDrawer(navDrawerView);
		        return false;
		    }
		});
		
		// Handles taps on group headers. Groups 0 and 2 restart the activity by finishing it and
		// starting its own intent again, which reruns onCreate and brings back Fragment2. Groups 1
		// and 3 match no case, so the false return lets the list expand or collapse their
		// children.
		mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick (ExpandableListView parent, android.view.View v, int groupPosition, long id) 
	  		{	
				FragmentManager fm = getFragmentManager();
				switch(groupPosition){
					case 0:
						myVib.vibrate(50);
						Intent intent = getIntent();
					    finish();
					    startActivity(intent);
						break;
					case 2:
						myVib.vibrate(50);
						Intent intent2 = getIntent();
					    finish();
					    startActivity(intent2);
						break;
					// Groups 4 to 8 each open a single screen and close the drawer themselves,
					// because no child handler runs for them.
					case 4:
						myVib.vibrate(50);
						newFragment = new MyAccountFragment();
						fm.beginTransaction()
								.replace(R.id.my_frame, newFragment).commit();
						tv2.setText("My Account");
						mDrawerLayout.closeDrawer(navDrawerView);
						break;
					case 5:
						myVib.vibrate(50);
						newFragment = new ChangeLanguageFragment();
						fm.beginTransaction()
								.replace(R.id.my_frame, newFragment).commit();
						tv2.setText("Change Language");
						mDrawerLayout.closeDrawer(navDrawerView);
						break;
					case 6:
						myVib.vibrate(50);
						newFragment = new AboutUsFragment();
						fm.beginTransaction()
								.replace(R.id.my_frame, newFragment).commit();
						tv2.setText("About Us");
						mDrawerLayout.closeDrawer(navDrawerView);
						break;
					case 7:
						myVib.vibrate(50);
						newFragment = new ContactUsFragment();
						fm.beginTransaction()
								.replace(R.id.my_frame, newFragment).commit();
						tv2.setText("Contact Us");
						mDrawerLayout.closeDrawer(navDrawerView);
						break;
					case 8:
						myVib.vibrate(50);
						newFragment = new PrivacyPolicyFragment();
						fm.beginTransaction()
								.replace(R.id.my_frame, newFragment).commit();
						tv2.setText("Terms and Privacy");
						mDrawerLayout.closeDrawer(navDrawerView);
						break;
				
				
		  		}
			return false;
			}
			});
	}

	/**
	 * Returns true without adding items, so the options menu has no entries.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
    public void onBackPressed() {
		// Flag in rentsettings that defaults to 0; the values 1, 2 and 3 select the properties,
		// vehicles and other-items maps to return to.
		int ismapview = getSharedPreferences("rentsettings", Context.MODE_PRIVATE).getInt("ismapview", 0);

		SharedPreferences prefs;
		Log.d("Int value of the is map view", String.valueOf(ismapview));
		
		
		// Each branch resets the flag to 0 before acting, so the next back press takes the default
		// path. For example, with ismapview 2 the first press shows MapFragmentVehicles titled
		// "Nearby Vehicles" and stores 0; the second press reads 0 and calls super.onBackPressed.
		// Any value outside 1 to 3 also takes the default path.
		switch (ismapview) {
		case 1:			
			  prefs = getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
			  SharedPreferences.Editor editor = prefs.edit();
			  editor.putInt("ismapview", 0);
			  // commit writes synchronously, so the reset is stored before the fragment swap.
			  editor.commit();
			
			 newFragment = new MapFragmentHouses();
	         getFragmentManager().beginTransaction().replace(R.id.my_frame, newFragment).commit();
	         tv2.setText("Nearby Properties");
			
			break;
		case 2:
			
			 prefs = getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
			 SharedPreferences.Editor editor2 = prefs.edit();
			 editor2.putInt("ismapview", 0);
			 editor2.commit();
			
			 newFragment = new MapFragmentVehicles();
	         getFragmentManager().beginTransaction().replace(R.id.my_frame, newFragment).commit();
	         tv2.setText("Nearby Vehicles");
			
			break;
		case 3:
			
			 prefs = getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
			 SharedPreferences.Editor editor3 = prefs.edit();
			 editor3.putInt("ismapview", 0);
			 editor3.commit();
			
			 newFragment = new MapFragmentOther();
	         getFragmentManager().beginTransaction().replace(R.id.my_frame, newFragment).commit();
	         tv2.setText("Nearby Other Items");
			
			break;

	
		default:
			prefs = getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor4 = prefs.edit();
			editor4.putInt("ismapview", 0);
			editor4.commit();
			super.onBackPressed();

			break;
		}
		
    }
	
	/**
	 * Public so that any class holding this activity can set the header title; the view is looked
	 * up again before use.
	 */
	public void SetTitleText(String text) {
		tv2 = (TextView)findViewById(R.id.tvFunction);
		tv2.setText(text);
    }
	
	/**
	 * Prefixes "Welcome " to the given text, matching the greeting built in onCreate.
	 */
	public void SetWelcomeText(String text) {
		tvWelcomeText = (TextView)findViewById(R.id.tvWelcomeText);
		tvWelcomeText.setText("Welcome "+text);
	}


}
