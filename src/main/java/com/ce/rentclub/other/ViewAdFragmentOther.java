/*
 * Shows one rental ad from the listing server. The ad id is read from the rentsettings
 * preferences, and a POST fetches the ad. The ad's user type then picks one of two follow-up
 * requests, which fill in the owner's name, contact details and company block. Meanwhile a
 * background thread probes the ad's numbered image addresses in order and hands the found run to a
 * ViewPager adapter on the UI thread. A separate request records a view of the ad, and the phone
 * and mail values set by the owner requests drive the call, SMS and mail buttons.
 */
package com.ce.rentclub.other;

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

public class ViewAdFragmentOther extends FragmentActivity implements View.OnClickListener {

    TextView prefer3,txtAvailabilityo,txtdesc, txtdeposite, txtTitle, tvTitleother,
            txtpostDays, txtusername, txtprice, txtduration,
            txtcategory, txtaddress, txtPhone, txtmail, txtcontactuname, keymoney;

    TextView perdayx, perweekx, permonthx, perweekendx, txtccity3, txtcdistrict3, txtxcadress3, txtcname3;
    LinearLayout company3;

    Button bttnCall, bttnMail, bttnsms;
    ImageView back_arrow_other, imgIconother, img_d3, img_d1, img_d2, img_d4;

    private ProgressDialog pDialog;
    /**
     * phone and mail are set by the owner-detail responses and read by the call, SMS and mail
     * buttons. tow_name and dis_name are set by the database lookups in makeStringReq's response
     * and reused for the company city and district lines.
     */
    String getPostid, tow_name, dis_name, phone, mail;

    SimpleDateFormat simpleDateFormat;


    private static final String STATE_POSITION = "STATE_POSITION";
    DisplayImageOptions options;
    DBHelper dbhelper;
    ViewPager pager;
    /**
     * Candidate addresses for images img1 to img8 in the ad's upload folder; the link-check thread
     * trims them into imageUrls.
     */
    String url1, url2, url3, url4, url5, url6, url7, url8;
    String[] imageUrls;
    /**
     * Page to open once the adapter exists; replaced by the STATE_POSITION value when the activity
     * is recreated.
     */
    int pagerPosition = 0;
    Bitmap bit1;
    Bitmap bit2;
    Bitmap bit3;
    Bitmap bit4;
    boolean loaded = false;
    String RentalType = "Rental";
    private Vibrator myVib;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_viewad_other);
        myVib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        // A database setup failure is only logged, so the screen still loads; the town and
        // district name lookups later read this database.
        dbhelper = new DBHelper(this);
        try {

            dbhelper.createDataBase();
        } catch (Exception ioe) {
            String msg = ioe.getMessage();
            Log.d("Database Error", msg);

        }
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Antipasto_regular.ttf");
        tvTitleother = (TextView) findViewById(R.id.tvTitleother);
        tvTitleother.setTypeface(tf);

        // Not cancelable, so it stays up until an owner-detail response, a JSON failure in the ad
        // response or a connection error dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // The ad to show is taken from the rentsettings preferences, not from the intent; every
        // request and image address below is built from this id.
        SharedPreferences sprefs = getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
        getPostid = sprefs.getString("postid", null);


        prefer3 = (TextView) findViewById(R.id.prefer3);

        txtAvailabilityo = (TextView) findViewById(R.id.txtAvailabilityo);
        company3 = (LinearLayout) findViewById(R.id.company3);
        txtcname3 = (TextView) findViewById(R.id.txtcname3);
        txtxcadress3 = (TextView) findViewById(R.id.txtxcadress3);
        txtccity3 = (TextView) findViewById(R.id.txtccity3);
        txtcdistrict3 = (TextView) findViewById(R.id.txtcdistrict3);


        back_arrow_other = (ImageView) findViewById(R.id.back_arrow_other);
        back_arrow_other.setOnClickListener(this);

        imgIconother = (ImageView) findViewById(R.id.imgIconother);
        imgIconother.setOnClickListener(this);

        bttnMail = (Button) findViewById(R.id.bttnMail);
        bttnMail.setOnClickListener(this);

        bttnCall = (Button) findViewById(R.id.bttnCall);
        bttnCall.setOnClickListener(this);

        bttnsms = (Button) findViewById(R.id.bttnsms);
        bttnsms.setOnClickListener(this);

        txtTitle = (TextView) findViewById(R.id.otxtTitle);
        txtpostDays = (TextView) findViewById(R.id.otxtpostDays);
        txtusername = (TextView) findViewById(R.id.otxtusername);
        txtcategory = (TextView) findViewById(R.id.otxtmake);
        txtaddress = (TextView) findViewById(R.id.otxtaddress);
        txtdesc = (TextView) findViewById(R.id.otxtdesc);
        txtdeposite = (TextView) findViewById(R.id.otxtdeposite);
        perdayx = (TextView) findViewById(R.id.operday);
        perweekx = (TextView) findViewById(R.id.operweek);
        perweekendx = (TextView) findViewById(R.id.operweekend);
        permonthx = (TextView) findViewById(R.id.opermonth);


        // Shows the progress dialog and loads the ad text; the owner-detail request is chained
        // from this request's response.
        makeStringReq(getPostid);

        // Independent of the ad request above; it only reports that the ad was viewed and never
        // touches the dialog or the views.
        makeStringReqAddViews(getPostid);
        url1 = "http://listings.example/other_uploads/" + getPostid + "/img1.jpg";
        url2 = "http://listings.example/other_uploads/" + getPostid + "/img2.jpg";
        url3 = "http://listings.example/other_uploads/" + getPostid + "/img3.jpg";
        url4 = "http://listings.example/other_uploads/" + getPostid + "/img4.jpg";
        url5 = "http://listings.example/other_uploads/" + getPostid + "/img5.jpg";
        url6 = "http://listings.example/other_uploads/" + getPostid + "/img6.jpg";
        url7 = "http://listings.example/other_uploads/" + getPostid + "/img7.jpg";
        url8 = "http://listings.example/other_uploads/" + getPostid + "/img8.jpg";


        // Only a recreated activity has a saved page; a fresh start opens page 0.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // The checks wait on the network, so they run on their own thread and fill the pager when done
        new Thread(new Runnable() {
            public void run() {
        try {

            // Keep the images up to the first one that is missing on the server
            if (!new LinkCheck().execute(url1).get()) {
                // With no first image the pager still gets one page, whose address is empty, and
                // options shows img_def for an empty address.
                url1 = "";
                imageUrls = new String[]{url1};
            } else if (!new LinkCheck().execute(url2).get()) {
                imageUrls = new String[]{url1};
            } else if (!new LinkCheck().execute(url3).get()) {
                imageUrls = new String[]{url1, url2};
            } else if (!new LinkCheck().execute(url4).get()) {
                imageUrls = new String[]{url1, url2, url3};
            } else if (!new LinkCheck().execute(url5).get()) {
                imageUrls = new String[]{url1, url2, url3, url4};
            } else if (!new LinkCheck().execute(url6).get()) {
                imageUrls = new String[]{url1, url2, url3, url4, url5};
            } else if (!new LinkCheck().execute(url7).get()) {
                imageUrls = new String[]{url1, url2, url3, url4, url5, url6};
            } else if (!new LinkCheck().execute(url8).get()) {

                imageUrls = new String[]{url1, url2, url3, url4, url5, url6, url7};
            } else {
                imageUrls = new String[]{url1, url2, url3, url4, url5, url6, url7, url8};
            }


        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Adapter changes must happen on the UI thread, so the result is posted back there.
        // pagerPosition is applied only after the adapter is set, because a ViewPager without an
        // adapter has no page to select.
        runOnUiThread(new Runnable() {
            public void run() {
        pager.setAdapter(new ImagePagerAdapter(imageUrls));

        pager.setCurrentItem(pagerPosition);
            }
        });
            }
        }).start();


        // Shared by every pager page. A missing or failed image shows img_def, and images are
        // cached on disk and scaled exactly to the view. They are decoded as RGB_565, two bytes
        // per pixel instead of four for ARGB_8888, and faded in over 300 ms.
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
        // Turning off padding clipping with a negative page margin makes neighbouring pages
        // overlap by 20 pixels, so the edges of adjacent images show beside the current one.
        pager.setClipToPadding(false);
        pager.setPageMargin(-20);

    }


    /**
     * Posts tag viewotherad with the ad id and fills the ad's text fields from the JSON reply. It
     * then picks which owner request runs from user_type. A missing key throws JSONException,
     * which skips every field after it and dismisses the dialog.
     */
    private void makeStringReq(final String postId) {
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "http://listings.example/mobile_api/", new Response.Listener<String>() {

            @Override

            public void onResponse(String response) {
                Log.d("Got the Respose1", response.toString());

                try {
                    JSONObject jobj = new JSONObject(response);
                    // The owner id is stored under userid and read straight back, so the id passed
                    // on is the string just saved. It also stays in rentsettings after this screen
                    // closes.
                    SharedPreferences preferences = getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("userid", jobj.getString("user_id").toString());
                    editor.commit();
                    SharedPreferences sprefs = getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
                    String guserid = sprefs.getString("userid", null);


                    // A user_type of exactly "1" leads to the vuserdetails request; any other
                    // value, including an empty one, leads to the getUserDetails request.
                    if (jobj.get("user_type").toString().equals("1")) {

                        makeStringReq2(guserid);


                    } else {
                        makeStringReq3(guserid);
                    }

                    // District and town ids are turned into names through the local database.
                    // makeStringReq2's response reuses these two fields for the company city and
                    // district.
                    dis_name = dbhelper.getDistrictname(jobj.get("district_id").toString());
                    tow_name = dbhelper.gettownname(jobj.get("town_id").toString());


                    txtTitle.setText(jobj.getString("title").toString());
                    txtcategory.setText("Category: " + jobj.getString("cat_id").toString());
                    txtaddress.setText("Location: " + jobj.getString("street").toString() + tow_name + ' ' + dis_name);
                    txtdesc.setText(jobj.getString("description").toString());


                    String str = jobj.getString("added_date");
                    // The server date is parsed with a single-digit month pattern such as
                    // yyyy-M-dd, so a month written as 3 or 03 both parse.
                    simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                    Date d1 = null;
                    try {
                        d1 = simpleDateFormat.parse(str);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }


                    // The current time is formatted and re-parsed with the same pattern, so both
                    // dates lose their milliseconds and differ by whole seconds only.
                    String datestr = simpleDateFormat.format(new Date());


                    Date d2 = null;
                    try {
                        d2 = simpleDateFormat.parse(datestr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    txtpostDays.setText("Posted " + printDifference(d1, d2));

                    // The code is tested by contains in the order 5, 1, 2, 3, 4, so a value
                    // holding several digits takes the first match; "15" shows the date range. A
                    // value with none of these digits leaves the label unchanged.
                    if (jobj.getString("availability").contains("5")) {
                        txtAvailabilityo.setText("Availability : From - " + jobj.getString("from_date").toString() + "  To - " + jobj.getString("to_date").toString());


                    } else if (jobj.getString("availability").contains("1")) {
                        txtAvailabilityo.setText("Availability : Available Now");
                    } else if (jobj.getString("availability").contains("2")) {
                        txtAvailabilityo.setText("Availability : Contact Owner for Details");
                    } else if (jobj.getString("availability").contains("3")) {
                        txtAvailabilityo.setText("Availability : Available Weekdays Only");
                    } else if (jobj.getString("availability").contains("4")) {
                        txtAvailabilityo.setText("Availability : Available Weekends Only");
                    }


                    // Only "1" and "2" name a single method; any other value, empty included,
                    // shows both.
                    if (jobj.getString("pref_contact").equals("1")) {
                        prefer3.setText("Preferrable contact method : Email");
                    } else if (jobj.getString("pref_contact").equals("2")) {

                        prefer3.setText("Preferrable contact method : Phone");
                    } else {
                        prefer3.setText("Preferrable contact method : Email and Phone");
                    }


                    String showrent = jobj.getString("show_rent").toString();

                    // A show_rent of "1" or empty hides the weekly, weekend and monthly lines and
                    // reuses the daily line for a contact-owner message. In that case the deposit
                    // is also left unset, since it is filled only in the price branch.
                    if ((showrent.equals("1")) || (showrent.equals(""))) {

                        perdayx.setText("Contact owner to get the price");
                        perweekx.setVisibility(View.GONE);
                        perweekendx.setVisibility(View.GONE);
                        permonthx.setVisibility(View.GONE);
                    } else {


                        perdayx.setText("Daily Rent Rs. " + jobj.getString("daily_price").toString());
                        perweekx.setText("Weekly Rent Rs. " + jobj.getString("week_price").toString());
                        perweekendx.setText("Weekend Rent Rs. " + jobj.getString("weekend_price").toString());
                        permonthx.setText("Monthly Rent Rs. " + jobj.getString("month_price").toString());
                        txtdeposite.setText("Deposit: " + jobj.getString("deposit").toString());


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                pDialog.dismiss();
                Toast.makeText(ViewAdFragmentOther.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        }) {

            // Volley calls this while building the POST body, so postId is captured as a final
            // parameter.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "viewotherad");
                params.put("adid", postId);

                return params;
            }

        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, null);

    }


    /**
     * Fetches owner details with tag vuserdetails, sending the user id under the adid key. The
     * company block shows name, address, city and district.
     */
    public void makeStringReq2(final String userId) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "http://listings.example/mobile_api/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Got the Respose2", response.toString());

                try {
                    JSONObject jobj = new JSONObject(response);
                    phone = jobj.getString("contact_no").toString();
                    mail = jobj.getString("email").toString();
                    txtusername.setText(jobj.getString("fname").toString());


                    // Dismissed before the company fields are read, so a missing company key still
                    // leaves the dialog closed; the catch dismisses it again.
                    pDialog.dismiss();


                    // Both comparisons always run because of the single bar. An empty or "0"
                    // company name hides the whole company block.
                    if ((jobj.getString("cname").equals("")) | (jobj.getString("cname").equals("0"))) {
                        company3.setVisibility(View.GONE);
                    } else {
                        txtcname3.setText("Company Name : " + " " + jobj.getString("cname").toString());
                        txtxcadress3.setText("Company Address : " + " " + jobj.getString("caddress").toString());
                        // tow_name and dis_name come from makeStringReq's response, which sets
                        // them right after issuing this request.
                        txtccity3.setText("City   : " + tow_name);
                        txtcdistrict3.setText("District   : " + dis_name);
                    }


                } catch (Exception ex) {
                    Log.d("Error2", ex.getMessage() + " " + ex.getCause());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "vuserdetails");
                params.put("adid", userId);
                return params;
            }

        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, null);
    }


    /**
     * Fetches owner details with tag getUserDetails under the userid key. It reads name instead of
     * fname, and when a company exists it shows only its name.
     */
    public void makeStringReq3(final String userId) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "http://listings.example/mobile_api/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Got the Respose2", response.toString());

                try {
                    JSONObject object = new JSONObject(response);


                    Log.d("Response", object.getString("name"));
                    Log.d("Response", object.getString("contact_no"));
                    Log.d("Response", object.getString("email"));
                    txtusername.setText(object.getString("name").toString());

                    phone = object.getString("contact_no").toString();
                    mail = object.getString("email").toString();


                    // Same rule as the other owner request: an empty or "0" company name hides the
                    // block. Otherwise only the name line stays visible.
                    if ((object.getString("cname").equals("")) | (object.getString("cname").equals("0"))) {
                        company3.setVisibility(View.GONE);
                    } else {
                        txtcname3.setText("Company Name : " + " " + object.getString("cname").toString());
                        txtxcadress3.setVisibility(View.GONE);
                        txtccity3.setVisibility(View.GONE);
                        txtcdistrict3.setVisibility(View.GONE);


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try whether parsing worked or not, since the catch only prints
                // the error.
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "getUserDetails");
                params.put("userid", userId);
                return params;
            }

        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, null);
    }


    /**
     * Every click vibrates for 50 ms before being routed by view id.
     */
    @Override
    public void onClick(View v) {


        myVib.vibrate(50);
        switch (v.getId()) {

            // The back arrow and the title icon both just close this screen.
            case R.id.back_arrow_other:
                finish();
                break;

            case R.id.imgIconother:
                finish();
                break;

            case R.id.bttnCall:
                // ACTION_CALL dials at once rather than opening the dialer; the number is whatever
                // the owner-detail response last stored in phone.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phone));
                startActivity(callIntent);
                break;
            case R.id.bttnsms:
                Intent sms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phone));
                startActivity(sms);
                break;
            case R.id.bttnMail:
                // The owner's mail, the shown owner name and the ad title are written to
                // rentsettings with commit, which finishes before SendMail is started.
                SharedPreferences preferences = getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("owner_mail", mail);
                editor.putString("owner_name", txtusername.getText().toString());
                editor.putString("adtitle", txtTitle.getText().toString());
                editor.commit();
                Intent myIntent = new Intent(this, SendMail.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                break;
        }
    }

    /**
     * Saves the current page so onCreate can restore it into pagerPosition.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, pager.getCurrentItem());

    }

    /**
     * Builds one page per image address. Each page inflates item_pager_image and loads its image
     * through the shared ImageLoader with the activity's options, while a spinner shows during the
     * load.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        ImageLoader imageLoader = ImageLoader.getInstance();
        private String[] images;
        private LayoutInflater inflater;

        ImagePagerAdapter(String[] images) {
            this.images = images;
            inflater = getLayoutInflater();

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object handed back by instantiateItem is the page view itself, so removing it is
            // all the cleanup needed.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Equals the number of image addresses the link check kept, at least one after a
            // completed check.
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // The spinner is shown when loading starts and hidden on both failure and success. A
            // failed load still ends with the img_def placeholder from options.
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

            // The page view doubles as the key object, which isViewFromObject matches by equality.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * No adapter state is saved or restored; the open page is kept by the activity through
         * STATE_POSITION instead.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    /**
     * Posts tag countviews with the ad id and a type value. The reply is parsed only so a
     * malformed one gets logged, and errors are logged without any message to the user.
     */
    private void makeStringReqAddViews(final String id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "http://listings.example/mobile_api/", new Response.Listener<String>() {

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

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "countviews");
                params.put("adid", id);
                params.put("type", "3");

                return params;
            }

        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, null);


    }

    /**
     * Builds the "Posted" text from the gap between startDate and endDate. It peels off whole
     * days, then hours, minutes and seconds, each with division and the remainder. For example, a
     * gap of 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, and the result is "1 Days and
     * 1 Hours ago".
     */
    public String printDifference(java.util.Date startDate, Date endDate) {

        // milliseconds
        long different = endDate.getTime() - startDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Each remainder step leaves only the part below the current unit, so hours stay within 0
        // to 23 and minutes within 0 to 59 for a non-negative gap.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;
        Log.d("Date", elapsedDays + "," + elapsedHours + "," + elapsedMinutes + "," + elapsedSeconds);


        String date = "";
        // Gaps of more than 5 whole days show the start date as dd-MMM-yyyy in US month names.
        // From 1 to 5 days shows days and hours, under a day shows hours and minutes, and under an
        // hour shows minutes and seconds.
        if (elapsedDays > 5) {
            simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            date = simpleDateFormat.format(startDate);
            Log.d("5Date", date);
        } else if (elapsedDays > 0) {
            Log.d("3Date", elapsedDays + " Days and " + elapsedHours + " Hours ago");
            date = elapsedDays + " Days and " + elapsedHours + " Hours ago";
        } else if (elapsedHours > 0) {
            Log.d("2Date", elapsedHours + " Hours and" + elapsedMinutes + " Minutes ago");
            date = elapsedHours + " Hours and" + elapsedMinutes + " Minutes ago";
        } else if (elapsedMinutes <= 59) {
            Log.d("1Date", elapsedMinutes + " Minutes and " + elapsedSeconds + " Seconds ago");
            date = elapsedMinutes + " Minutes and " + elapsedSeconds + " Seconds ago";
        } else {
            simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            date = simpleDateFormat.format(startDate);
            Log.d("5Date", date);
        }

        return date;
    }


    /**
     * Reports whether an address answers with HTTP 200. The link-check thread runs one task per
     * image and waits on get() instead of using onPostExecute.
     */
    public class LinkCheck extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... args) {
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();

                // Without an active connected network no request is made, and the task returns
                // false, the same as for a missing image.
                if (netInfo != null && netInfo.isConnected()) {
                    URL url = new URL(args[0]);
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setRequestProperty("Connection", "close");
                    // A 2-second connect limit keeps each probe short; the read time is not
                    // limited here.
                    urlc.setConnectTimeout(2000);
                    urlc.connect();
                    // Only status 200 counts as present. Any other status, such as a 404 for an
                    // image that was never uploaded, returns false.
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
            // Reached when there is no network or any exception was thrown, so errors count as a
            // missing image and end the probe chain.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean theResult) {


        }
    }

}
