/*
 * Drives a multi-step form for posting a rental house ad, then sends everything in one
 * form-encoded POST through the shared Volley queue. The stored "id" preference picks the path:
 * "0" gives a three-step wizard that ends with the poster's own details, and any other id gives
 * two steps. The next and previous button labels double as the wizard state; Next_1/Next_2 and
 * Previous_1/Previous_2 read them to decide which panel to show and which validator to run.
 * Pictures pass from selectImage through onActivityResult into LoadImagetoView, which fills up to
 * eight slots of rescaled bitmaps that makeStringReq later Base64-encodes. Leaving the first step
 * geocodes the address and keeps the coordinates in lat and lng for the upload.
 */
package com.ce.rentclub.houses;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the only listener for its spinners, checkboxes, image slots, buttons and
 * animations. Each callback tells its sources apart by switching on the view id, so any new widget
 * wired to "this" needs a matching case there.
 */
public class PostAdFragment extends Fragment implements AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, Animation.AnimationListener {

    /**
     * Holds the company-name input; it is hidden until checkareyou is ticked.
     */
    LinearLayout cmpny;
    CheckBox checkareyou;
    CheckBox checkRentalPrice;
    /**
     * Set to 1 while checkRentalPrice is ticked and to 0 otherwise; sent as show_rent.
     */
    int priceonreq1 = 0;
    CheckBox checkoEmail, checkpohone;
    String duration = null;
    Animation enter_from_right;
    Animation enter_from_left;
    Animation animAlpha;
    Animation move_right_ani;
    Animation move_left_ani;
    /**
     * The three step panels. Only one is meant to be visible at a time: xx1 holds property
     * details, xx2 holds price and contact, and xx3 holds the poster's details (guest path only).
     */
    LinearLayout xx1;
    LinearLayout xx2;
    LinearLayout xx3;
    LinearLayout layoutRentalPrice;
    LinearLayout layoutRentalDepo;
    CheckBox checkKeyNego;
    CheckBox checkRentNego;

    CheckBox checklong;
    CheckBox checkmedium;
    CheckBox checkshort;
    CheckBox c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12;
    /**
     * The text of btnPronext is the wizard state. Labels such as "Step 2 of 3", "Step 3" and
     * "Finish" are compared verbatim in Next_1/Next_2, so changing a label without changing those
     * comparisons stops navigation.
     */
    Button btnPronext;
    Button btnProrev;
    DBHelper dbhelper;
    Spinner spinDistrict;
    Spinner spinTown;
    Spinner spinHPPropertyType;

    Spinner spinRooms;
    Spinner spinBathrooms;
    TableRow CustomRow1;
    TableRow CustomRow2;

    TableLayout CustomTable;
    TableLayout tableRowFloorarea;
    /**
     * pos is the district id looked up when a district is chosen; did copies it only when a town
     * is then chosen, and did is what gets uploaded.
     */
    int pos;
    int did;
    int townid;
    String disname;
    String town;
    EditText txtcompany_name, txtUPhone, txtUemail, txtUname, txtUpass, txtDesc,
            txtFloor, txtMonthRent, txtKeyMoney, txtStreet, txtpTitle;
    /**
     * Step indicator views, hidden on the first step and shown from the second step on.
     */
    View vstep1;
    View vstep2;
    /**
     * Slot number 1–8 of the image view tapped last. onActivityResult relies on it to know which
     * slot the returned picture belongs to.
     */
    int imageID;

    ImageView img1, img2, img3, img4, img5, img6, img7, img8;
    String textval = null;
    Bitmap bitmap;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    int REQUEST_CAMERA = 1;
    int SELECT_FILE = 2;
    /**
     * Holds the validation dialog created last, so its OK handler can dismiss it.
     */
    AlertDialog alert;
    /**
     * Geocoded coordinates. They stay 0.0 until getLatLng succeeds and are sent as "0.0" in that
     * case.
     */
    double lat, lng;
    String pno_of_brooms;
    String pno_of_rooms;
    String plat, plng;
    /**
     * Per-feature flags sent as "0" or "1"; makeStringReq resets them before reading the
     * checkboxes.
     */
    String pstreet, ptitle, ptown_id, pdescription,
            pmonth_rental, pkey_money, pwater = "0", pelectricity = "0",
            pfood = "0", pfurniture = "0", pkitchen = "0", pcleaning = "0",
            pcar_space = "0", psecurity = "0", pduration, pfloor_area,
            pshow_rent = "0", pwifi="0", ptelevision="0", ppool="0", photwater="0";

    String pname, ppassword, pcompany_name, pcontact_no, ptype_id,
            pdistrict_id, pemail, prentnego = "0", pkeynego = "0";
    private String imagepath = null;

    /**
     * Base64 payloads for the eight full-size pictures. A slot with no picture keeps "none", or
     * keeps whatever was encoded on an earlier publish attempt.
     */
    String bits1 = "none", bits2 = "none", bits3 = "none", bits4 = "none",
           bits5 = "none", bits6 = "none", bits7 = "none", bits8 = "none";
    String bits1_thumb = "none";
    String bits2_thumb = "none";
    String bits3_thumb = "none";
    String bits4_thumb = "none";
    String bits5_thumb = "none";
    String bits6_thumb = "none";
    String bits7_thumb = "none";
    String bits8_thumb = "none";

    /**
     * Full-size slot bitmaps, at most 640 pixels wide; a null slot means no picture was loaded.
     */
    Bitmap bit1, bit2, bit3, bit4, bit5, bit6, bit7, bit8;
    /**
     * Thumbnail slot bitmaps, at most 100 pixels wide; the image views show these.
     */
    Bitmap bit1_thumb, bit2_thumb, bit3_thumb, bit4_thumb, bit5_thumb,
            bit6_thumb, bit7_thumb, bit8_thumb;


    String user_id;
    /**
     * Spinner text for bathrooms and rooms. Both default to "1" until the spinner reports a
     * selection.
     */
    String Bathrooms = "1";
    String Rooms = "1";

    // Progress dialog
    private ProgressDialog pDialog;

    String user_email;
    /**
     * Preferred-contact code: 1 for email, 2 for phone, 3 for both. getParams sets it and leaves
     * it unchanged when neither box is ticked.
     */
    int prefercontact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_postad_houses, container,
                false);
        checkoEmail = (CheckBox) v.findViewById(R.id.checkoEmail1);
        checkpohone = (CheckBox) v.findViewById(R.id.checkpohone1);

        // Load animations
        animAlpha = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
        move_left_ani = AnimationUtils.loadAnimation(getActivity(), R.anim.move_left);
        move_right_ani = AnimationUtils.loadAnimation(getActivity(), R.anim.move_right);
        enter_from_right = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_from_right);
        enter_from_left = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_from_left);

        // Animation listeners
        animAlpha.setAnimationListener(this);
        move_left_ani.setAnimationListener(this);
        move_right_ani.setAnimationListener(this);
        enter_from_right.setAnimationListener(this);
        enter_from_left.setAnimationListener(this);


        dbhelper = new DBHelper(getActivity());
        try {

            // The database must be ready before getDisVals and getTowns below read district and
            // town lists from it. A failure is only logged, and setup continues.
            dbhelper.createDataBase();

        } catch (Exception e) {

            String msg = e.getMessage();
            Log.d("Database Error", msg);

        }

        // Progress dialog
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);


        // Layouts
        cmpny = (LinearLayout) v.findViewById(R.id.cmpny);
        cmpny.setVisibility(View.GONE);

        //textviews & edittexts
        txtStreet = (EditText) v.findViewById(R.id.txtStreet);
        txtDesc = (EditText) v.findViewById(R.id.txtDesc);
        txtFloor = (EditText) v.findViewById(R.id.txtArea);
        txtMonthRent = (EditText) v.findViewById(R.id.rental);
        txtKeyMoney = (EditText) v.findViewById(R.id.key);
        txtUname = (EditText) v.findViewById(R.id.name);
        txtUpass = (EditText) v.findViewById(R.id.txtUpass);
        txtUemail = (EditText) v.findViewById(R.id.txtUEmail);
        txtUPhone = (EditText) v.findViewById(R.id.pno);
        txtcompany_name = (EditText) v.findViewById(R.id.txtcmpny);
        txtpTitle = (EditText) v.findViewById(R.id.txtPAdTitle);

        //Buttons
        btnProrev = (Button) v.findViewById(R.id.btnpprev);
        btnPronext = (Button) v.findViewById(R.id.btnpnext);
        vstep1 = v.findViewById(R.id.viewpStep1);
        vstep2 = v.findViewById(R.id.viewpStep2);
        // Step indicators stay hidden while the first panel is showing.
        vstep1.setVisibility(View.GONE);
        vstep2.setVisibility(View.GONE);
        // On step one the previous button has empty text. Previous_1 and Previous_2 only react to
        // specific step labels, so a tap there does nothing.
        btnProrev.setText("");


        //Check the user
        SharedPreferences prefs = getActivity().getApplicationContext()
                .getSharedPreferences("rentsettings",
                        Context.MODE_PRIVATE);
        // An id of "0" (or no id at all) marks a guest. The label "Step 2 of 3" or "Step 2 of 2"
        // set here is what Next_2 or Next_1 later matches.
        user_id = prefs.getString("id", "0");
        if (user_id.equals("0")) {
            //Not A Registered User..
            btnPronext.setText("Step 2 of 3");
        } else {
            btnPronext.setText("Step 2 of 2");
        }


        // Step layouts
        xx1 = (LinearLayout) v.findViewById(R.id.xxx1);
        xx2 = (LinearLayout) v.findViewById(R.id.xxx2);
        xx3 = (LinearLayout) v.findViewById(R.id.xxx3);
        layoutRentalPrice = (LinearLayout) v.findViewById(R.id.layoutRentalPrice);
        layoutRentalDepo = (LinearLayout) v.findViewById(R.id.layoutRentalDepo);
        // The wizard starts on the first panel, so the other two are hidden.
        xx2.setVisibility(View.GONE);
        xx3.setVisibility(View.GONE);

        //Spinners
        spinHPPropertyType = (Spinner) v.findViewById(R.id.spinHPPropertyType);
        spinDistrict = (Spinner) v.findViewById(R.id.spinDis1);
        spinTown = (Spinner) v.findViewById(R.id.spinTown1);
        spinRooms = (Spinner) v.findViewById(R.id.spinRooms);
        spinBathrooms = (Spinner) v.findViewById(R.id.spinBthrooms);

        CustomTable = (TableLayout) v.findViewById(R.id.CustomTable);
        CustomRow1 = (TableRow) v.findViewById(R.id.CustomRow1);
        CustomRow2 = (TableRow) v.findViewById(R.id.CustomRow2);

        tableRowFloorarea = (TableLayout) v.findViewById(R.id.tableRowFloorarea);

        //PROPERTY TYPE
        ArrayList<String> ptype_arr = new ArrayList<String>();
        // Position 0 of this list is treated as "nothing chosen" by validate_fields1, and the
        // chosen position itself is uploaded as type_id.
        ptype_arr = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.PropertyType)));
        ArrayAdapter<String> ptype_adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spin_item, ptype_arr);
        spinHPPropertyType.setAdapter(ptype_adapter);

        //CHECKS
        checkshort = (CheckBox) v.findViewById(R.id.checkshort);
        checklong = (CheckBox) v.findViewById(R.id.checklong);

        c1 = (CheckBox) v.findViewById(R.id.c1_water);
        c2 = (CheckBox) v.findViewById(R.id.c2_food);
        c3 = (CheckBox) v.findViewById(R.id.c3_elec);
        c4 = (CheckBox) v.findViewById(R.id.c4_furn);
        c5 = (CheckBox) v.findViewById(R.id.c5_kit);
        c6 = (CheckBox) v.findViewById(R.id.c6_clean);
        c7 = (CheckBox) v.findViewById(R.id.c7_security);
        c8 = (CheckBox) v.findViewById(R.id.c8_parking);
        c9 = (CheckBox) v.findViewById(R.id.c9_hotwater);
        c10 = (CheckBox) v.findViewById(R.id.c10_television);
        c11= (CheckBox) v.findViewById(R.id.c11_WiFi);
        c12= (CheckBox) v.findViewById(R.id.c12_Swimming_Pool);


        checkRentalPrice = (CheckBox) v.findViewById(R.id.checkRentalPrice);
        checkareyou = (CheckBox) v.findViewById(R.id.checkareyou);
        // Ticking these shows or hides the company section and the price inputs; see
        // onCheckedChanged.
        checkareyou.setOnCheckedChangeListener(this);
        checkRentalPrice.setOnCheckedChangeListener(this);

        checkRentNego = (CheckBox) v.findViewById(R.id.rental_c);
        checkKeyNego = (CheckBox) v.findViewById(R.id.key_c);


        //IMAGES
        img1 = (ImageView) v.findViewById(R.id.add_pimg1);
        img2 = (ImageView) v.findViewById(R.id.add_pimg2);
        img3 = (ImageView) v.findViewById(R.id.add_pimg3);
        img4 = (ImageView) v.findViewById(R.id.add_pimg4);
        img5 = (ImageView) v.findViewById(R.id.add_pimg5);
        img6 = (ImageView) v.findViewById(R.id.add_pimg6);
        img7 = (ImageView) v.findViewById(R.id.add_pimg7);
        img8 = (ImageView) v.findViewById(R.id.add_pimg8);


        //DISTRICTS
        ArrayList<String> dis_array = new ArrayList<String>();
        // District names come from the local database; town lists are loaded later per district in
        // onItemSelected.
        dis_array = dbhelper.getDisVals();
        ArrayAdapter<String> dis_adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spin_item, dis_array);
        spinDistrict.setAdapter(dis_adapter);

        // INVISIBLE rather than GONE keeps the space of each slot in the layout. LoadImagetoView
        // reveals slot n+1 only after slot n gets a picture, so slots fill in order.
        img2.setVisibility(View.INVISIBLE);
        img3.setVisibility(View.INVISIBLE);
        img4.setVisibility(View.INVISIBLE);
        img5.setVisibility(View.INVISIBLE);
        img6.setVisibility(View.INVISIBLE);
        img7.setVisibility(View.INVISIBLE);
        img8.setVisibility(View.INVISIBLE);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        img6.setOnClickListener(this);
        img7.setOnClickListener(this);
        img8.setOnClickListener(this);

        //Buttons
        btnPronext.setOnClickListener(this);
        btnProrev.setOnClickListener(this);
        //CHECKS
        checkshort.setOnCheckedChangeListener(this);
        checklong.setOnCheckedChangeListener(this);


        //Options for Spinners
        spinDistrict.setOnItemSelectedListener(this);
        spinTown.setOnItemSelectedListener(this);
        spinRooms.setOnItemSelectedListener(this);
        spinBathrooms.setOnItemSelectedListener(this);
        spinHPPropertyType.setOnItemSelectedListener(this);


        //Check the user
        SharedPreferences prefs1 = getActivity().getApplicationContext()
                .getSharedPreferences("rentsettings",
                        Context.MODE_PRIVATE);
        // The id is read again on every button tap, so the guest or registered path follows the
        // preference as it stands at that moment.
        user_id = prefs1.getString("id", "0");

        return v;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Spinners are told apart by view id; other spinners fall through with no effect.
        switch (parent.getId()) {

            case R.id.spinHPPropertyType:

                Log.d("position selected", String.valueOf(position));
                // Property type position 1 hides the floor area row and every other position shows
                // it; txtFloor is still read and uploaded either way.
                if (position == 1) {
                    tableRowFloorarea.setVisibility(View.GONE);
                } else {
                    tableRowFloorarea.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.spinDis1:


                // The district name is turned into an id through the database, and that id selects
                // the towns. Replacing the town adapter resets the town spinner, so town and
                // townid come from its next selection.
                disname = parent.getItemAtPosition(position).toString();
                pos = dbhelper.getDisid(disname);
                ArrayList<String> tow_array = new ArrayList<String>();
                tow_array = dbhelper.getTowns(pos);
                ArrayAdapter<String> tow_adapter = new ArrayAdapter<String>(
                        getActivity(), R.layout.spin_item, tow_array);
                spinTown.setAdapter(tow_adapter);

                break;
            case R.id.spinTown1:


                // The town name is looked up for its id, and the current district id is copied
                // into did here. The uploaded district therefore matches the one in effect when a
                // town was last chosen.
                town = parent.getItemAtPosition(position).toString();
                townid = dbhelper.gettownid(town);
                did = pos;

                break;

            case R.id.spinRooms:
                // Stores the displayed text, not an index; it is sent as no_of_rooms.
                Rooms = parent.getSelectedItem().toString();
                break;

            case R.id.spinBthrooms:
                Bathrooms = parent.getSelectedItem().toString();
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.checkareyou:


                // The company-name section is shown only while the box is ticked.
                if (checkareyou.isChecked() == true) {
                    cmpny.setVisibility(View.VISIBLE);
                } else {
                    cmpny.setVisibility(View.GONE);
                }

                break;

            case R.id.checkshort:
                checklong.setChecked(false);
                break;

            case R.id.checklong:
                checkshort.setChecked(false);
                break;

            case R.id.checkRentalPrice:

                // Price on request hides both price inputs. validate_fields2 then asks for a
                // contact method instead of a rent amount, and makeStringReq sends rent and key
                // money as "0".
                if (checkRentalPrice.isChecked() == true) {
                    priceonreq1 = 1;
                    layoutRentalDepo.setVisibility(View.GONE);
                    layoutRentalPrice.setVisibility(View.GONE);
                } else {
                    priceonreq1 = 0;
                    layoutRentalDepo.setVisibility(View.VISIBLE);
                    layoutRentalPrice.setVisibility(View.VISIBLE);
                }

                break;
        }

    }

    @Override
    public void onClick(View v) {

        // Image slots record their number before opening the picker. The two buttons branch on
        // guest versus registered user.
        switch (v.getId()) {

            case R.id.add_pimg1:

                // imageID must be set before selectImage, because the picture comes back
                // asynchronously in onActivityResult, which routes it by this value.
                imageID = 1;
                selectImage();

                break;
            case R.id.add_pimg2:
                imageID = 2;
                selectImage();

                break;
            case R.id.add_pimg3:
                imageID = 3;
                selectImage();

                break;
            case R.id.add_pimg4:
                imageID = 4;
                selectImage();

                break;
            case R.id.add_pimg5:
                imageID = 5;
                selectImage();

                break;
            case R.id.add_pimg6:
                imageID = 6;
                selectImage();

                break;
            case R.id.add_pimg7:
                imageID = 7;
                selectImage();

                break;
            case R.id.add_pimg8:
                imageID = 8;
                selectImage();

                break;
            case R.id.btnpprev:

                //Check the user
                SharedPreferences prefs = getActivity().getApplicationContext()
                        .getSharedPreferences("rentsettings",
                                Context.MODE_PRIVATE);
                // A guest walks back through three panels and a registered user through two.
                user_id = prefs.getString("id", "0");
                if (user_id.equals("0")) {
                    //Not A Registered User..
                    Previous_2();
                } else {
                    //A Registered User.
                    Previous_1();
                }

                break;
            case R.id.btnpnext:

                //Check the user
                SharedPreferences prefs11 = getActivity().getApplicationContext()
                        .getSharedPreferences("rentsettings",
                                Context.MODE_PRIVATE);
                user_id = prefs11.getString("id", "0");

                //if user = 0 = new user
                if (user_id.equals("0")) {
                    Next_2();
                } else {
                    Next_1();
                }

                break;

        }

    }


    /**
     * Offers camera, gallery or cancel in a list dialog. Both sources answer in onActivityResult
     * with the request code that tells them apart.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is identified by comparing label text, so the labels in items and in
                // these comparisons must stay identical.
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera app writes the full picture to temp.jpg at the
                    // external storage root rather than returning it in the intent, which is why
                    // onActivityResult reads that file.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                            .fromFile(new File(Environment
                                    .getExternalStorageDirectory(),
                                    "temp.jpg")));
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Library")) {
                    // The gallery returns a content URI, which getPath resolves to a file path
                    // before decoding.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();

                }
            }
        });
        builder.show();

    }

    /**
     * Checks the first-step fields in order and shows a dialog only for the first failing rule. It
     * returns true only when all rules pass.
     */
    public boolean validate_fields1() {
        boolean validate = false;
        // Position 0 is the placeholder entry, so a real type must be chosen.
        if (spinHPPropertyType.getSelectedItemPosition() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Select The Property Type")
                    .setCancelable(false).setTitle("Empty Fields")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    alert.dismiss();
                                }
                            });
            alert = builder.create();
            alert.show();
        } else if (txtDesc.getText().toString().matches("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Enter The Property Description")
                    .setCancelable(false).setTitle("Empty Fields")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    alert.dismiss();
                                }
                            });
            alert = builder.create();
            alert.show();
        } else if (txtDesc.getText().toString().length() < 30) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Description should be at least 30 characters")
                    .setCancelable(false).setTitle("Empty Fields")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    alert.dismiss();
                                }
                            });
            alert = builder.create();
            alert.show();
        } else if (txtDesc.getText().toString().length() > 300) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Description should not exceed 300 characters")
                    .setCancelable(false).setTitle("Empty Fields")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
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
     * On the price step, requires either a rent amount or, when the price is on request, at least
     * one preferred contact method. It shows a dialog and returns false otherwise.
     */
    public boolean validate_fields2() {
        boolean validate = false;
        // Key money is not required in either branch; only the monthly rent is checked.
        if (checkRentalPrice.isChecked()==false) {

            if (txtMonthRent.getText().toString().matches("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setMessage("Please Enter The Rental Amount")
                        .setCancelable(false).setTitle("Empty Fields")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        alert.dismiss();
                                    }
                                });
                alert = builder.create();
                alert.show();
            } else {
                validate = true;
            }
        } else {

            // Both contact boxes unticked is rejected. With one or both ticked, getParams later
            // maps them to prefercontact 1, 2 or 3.
            if (checkoEmail.isChecked() == false
                    && checkpohone.isChecked() == false) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setMessage("Please select a preffered contact method")
                        .setCancelable(false).setTitle("Empty Fields")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        alert.dismiss();
                                    }
                                });
                alert = builder.create();
                alert.show();
            } else {
                validate = true;
            }
        }

        return validate;

    }

    /**
     * Validates the guest's own details in order (name, phone, email, password) and shows one
     * dialog for the first failing rule.
     */
    public boolean validate_fields3() {
        boolean validate = false;

        //eMAIL VALIDATION
        String email = txtUemail.getText().toString();
        String emailreg = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Boolean b = email.matches(emailreg);


        if (txtUname.getText().toString().matches("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Enter Your Name").setCancelable(false)
                    .setTitle("Empty Fields")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    alert.dismiss();
                                }
                            });
            alert = builder.create();
            alert.show();
        } else if (txtUPhone.getText().toString().matches("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Enter Your Phone Number")
                    .setCancelable(false).setTitle("Empty Fields")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    alert.dismiss();
                                }
                            });
            alert = builder.create();
            alert.show();
        } else if (txtUPhone.getText().toString().length() < 10) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Enter a Valid Phone Number")
                    .setCancelable(false).setTitle("Empty Fields")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    alert.dismiss();
                                }
                            });
            alert = builder.create();
            alert.show();
        } else if (txtUPhone.getText().toString().length() > 13) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Enter a Valid Phone Number")
                    .setCancelable(false).setTitle("Empty Fields")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    alert.dismiss();
                                }
                            });
            alert = builder.create();
            alert.show();


        } else if (txtUemail.getText().toString().matches("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Enter Your Email").setCancelable(false)
                    .setTitle("Empty Fields")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    alert.dismiss();
                                }
                            });
            alert = builder.create();
            alert.show();
        } else if (!b) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Enter a Valid Email").setCancelable(false)
                    .setTitle("Empty Fields")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    alert.dismiss();
                                }
                            });
            alert = builder.create();
            alert.show();
        } else if (txtUpass.getText().toString().matches("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Enter a Password to Edit Ad in Future")
                    .setCancelable(false).setTitle("Empty Fields")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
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
     * Turns a camera or gallery result into a bitmap and hands it to LoadImagetoView for the slot
     * in imageID. A cancelled or failed result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;

        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {

                // The file is found by listing the storage root and matching the name temp.jpg,
                // the same name selectImage passed to the camera.
                File f = new File(Environment.getExternalStorageDirectory()
                        .toString());
                File[] Files = f.listFiles();
                for (File temp : Files) {

                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;

                        break;
                    }
                }
                try {
                    BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                    // Decoded at full resolution. LoadImagetoView then keeps only the 640-wide and
                    // 100-wide copies.
                    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
                            btmapOptions);

                    // The slot is filled before the temp file is deleted, so the picture shows
                    // even if saving the copy below fails.
                    LoadImagetoView(bitmap);

                    String path = Environment.getExternalStorageDirectory()
                            + File.separator + "Stayhaven" + File.separator
                            + "default";
                    // Deleting temp.jpg leaves the name free for the next capture.
                    f.delete();
                    OutputStream outFile = null;
                    // The copy is named after the current time in milliseconds and placed in a
                    // fixed subfolder under external storage; any failure while writing it is only
                    // printed.
                    File file = new File(path, String.valueOf(System
                            .currentTimeMillis()) + ".jpg");
                    try {
                        outFile = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85,
                                outFile);
                        outFile.flush();
                        outFile.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == SELECT_FILE) {
                // Gallery results carry the picked image's URI in the intent data, unlike the
                // camera path.
                Uri selectedImageUri = data.getData();

                String tempPath = getPath(selectedImageUri);
                BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                bitmap = BitmapFactory
                        .decodeFile(tempPath, btmapOptions);
                LoadImagetoView(bitmap);
            }
        }

    }


    /**
     * Stores the picture in the slot given by imageID as a full copy and a thumbnail, shows the
     * thumbnail, and reveals the next slot. Slot 8 reveals nothing further.
     */
    public void LoadImagetoView(Bitmap bitmap) {

        switch (imageID) {
            case 1:

                // The slot's earlier bitmaps are dropped first. If rescaling then throws, the slot
                // stays null and makeStringReq treats it as empty.
                if (bit1 != null) {
                    bit1 = null;
                    bit1_thumb = null;
                }
                try {
                    // 640 and 100 are maximum widths. A 1280×960 photo becomes 640×480 for upload
                    // and 100×75 for display.
                    bit1 = ReScaleBitmap(bitmap, 640);
                    bit1_thumb = ReScaleBitmap(bitmap, 100);

                    img1.setImageBitmap(bit1_thumb);
                    // The next slot becomes tappable only once this one holds a picture.
                    img2.setVisibility(View.VISIBLE);

                    // This break leaves the switch on success; the break after the catch is
                    // reached only when an exception was caught.
                    break;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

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

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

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

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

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

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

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

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                break;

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

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                break;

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

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

            case 8:


                if (bit8 != null) {
                    bit8 = null;
                    bit8_thumb = null;
                }

                try {
                    bit8 = ReScaleBitmap(bitmap, 640);
                    bit8_thumb = ReScaleBitmap(bitmap, 100);

                    // The last slot has no following slot to reveal.
                    img8.setImageBitmap(bit8_thumb);


                    break;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                break;


        }

    }

    /**
     * Shrinks a bitmap to destWidth while keeping its aspect ratio, and leaves narrower images as
     * they are. For example, 1280×960 with destWidth 100 gives height 960*100/1280 = 75.
     */
    public Bitmap ReScaleBitmap(Bitmap mybitmap, int destWidth) {
        Bitmap bitmap = mybitmap;
        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();
        // only images wider than the requested width are shrunk
        if (origWidth > destWidth) {
            // picture is wider than we want it, we calculate its target height
            // keeping the aspect ratio
            int destHeight = Math.max(1, (int) ((long) origHeight * destWidth / origWidth));
            // we create an scaled bitmap so it reduces the image, not just trim
            // it
            bitmap = Bitmap.createScaledBitmap(mybitmap, destWidth, destHeight,
                    false);
        }

        // When the image was not wider than destWidth, the same instance is returned. A picture
        // 100 pixels wide or less therefore ends up as both the full and the thumbnail bitmap of
        // its slot.
        return bitmap;
    }

    /**
     * Compresses to JPEG at quality 90 and Base64-encodes the bytes. A null image gives null,
     * which checkParams later sends as an empty string.
     */
    public static String encodeTobase64(Bitmap image) {
        String imageEncoded;

        if (image != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] imageBytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, so the server receives
            // multi-line strings.
            imageEncoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        } else {
            imageEncoded = null;
        }

        return imageEncoded;
    }

    /**
     * Looks up the file path of a media URI through the content resolver's DATA column and reads
     * it from the first row.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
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
     * Shows the blocking progress dialog, then queues the upload; the Volley callbacks in
     * makeStringReq hide it again.
     */
    public void PublishAd() throws IOException {

        pDialog.show();
        // Make a POST request
        makeStringReq();


    }

    /**
     * Geocodes the address with progressively coarser queries: street, town, district and country
     * first, then town, district and country, then district and country. It returns true whenever
     * it returns normally, and reports "not found" or geocoder failure only as IOException.
     */
    public boolean getLatLng(String dis, String town, String street) throws IOException {
        boolean geo = false;

        //Geocoding part
        String country = "Srilanka";
        //Specific Street/Town/district/country
        // based Search.
        String query = street + " , " + town + " , " + dis + " , " + country;
        Geocoder geocoder = new Geocoder(getActivity());
        // Up to three matches are requested, and only the first one is used.
        List<Address> addresses = geocoder.getFromLocationName(query, 3);
        if (addresses.size() > 0) {
            double latitude = addresses.get(0).getLatitude();
            double longitude = addresses.get(0).getLongitude();
            lat = latitude;
            lng = longitude;
            Log.d("GOT Codes", latitude + " and " + longitude);
            geo = true;
            return geo;
        } else {
            //If Specific Query does not return geocodes,
            //try gettting codes by Town;
            try{
            // An empty result makes get(0) throw, which, like any other exception here, falls
            // through to the district-level query in the catch.
            street = town + " , " + dis + " , " + country;
            addresses = geocoder.getFromLocationName(street, 3);
            double latitude = addresses.get(0).getLatitude();
            double longitude = addresses.get(0).getLongitude();
            lat = latitude;
            lng = longitude;
            Log.d("GOT Codes2", latitude + " and " + longitude);
            geo = true;
            return geo;
            }catch (Exception e){

                pDialog.hide();

                //If Specific Query does not return geocodes,
                //try gettting codes by District;
                street = dis + " , " + country;
                // An IOException from this last lookup is not caught here and reaches the caller
                // just like the explicit "Location not found" below.
                addresses = geocoder.getFromLocationName(street, 3);
                if (addresses.size() > 0) {
                double latitude = addresses.get(0).getLatitude();
                double longitude = addresses.get(0).getLongitude();
                lat = latitude;
                lng = longitude;
                Log.d("GOT Codes2", latitude + " and " + longitude);
                geo = true;

                } else {
                    // Next shows "Location not found" for this, as for a geocoder failure
                    throw new IOException("Location not found");

                }

            }
        }

        // Reached only after the district-level lookup succeeded, so geo is true here.
        return geo;
    }


    /**
     * Copies all form values into the p* fields, encodes the slot bitmaps, and queues the POST.
     * getParams reads those fields later, when Volley builds the request body.
     */
    private void makeStringReq() {

        pname = txtUname.getText().toString();
        ppassword = txtUpass.getText().toString();
        pcompany_name = txtcompany_name.getText().toString();
        pcontact_no = txtUPhone.getText().toString();
        pemail = txtUemail.getText().toString();
        // The property type is sent as its spinner position, not its text.
        ptype_id = String
                .valueOf(spinHPPropertyType.getSelectedItemPosition());
        ptitle = txtpTitle.getText().toString();
        pstreet = txtStreet.getText().toString();
        // These ids come from the spinner callbacks. Before any town selection both are 0.
        pdistrict_id = String.valueOf(did);
        ptown_id = String.valueOf(townid);

        pdescription = txtDesc.getText().toString();
        // With price on request ticked, both amounts are sent as "0" whatever the inputs hold.
        if (checkRentalPrice.isChecked()==false) {
            pmonth_rental = txtMonthRent.getText().toString();
            pkey_money = txtKeyMoney.getText().toString();
        }else{
            //The RENT / KEY Price is available on request..
            pmonth_rental = "0";
            pkey_money = "0";
        }

        // Unticked boxes send "0" again when a failed publish is retried
        pkeynego = prentnego = pwater = pfood = pelectricity = pfurniture = pkitchen = pcleaning = "0";
        pcar_space = psecurity = photwater = ptelevision = pwifi = ppool = pshow_rent = "0";
        // After the reset above, each ticked box turns its flag to "1"; unticked boxes keep "0".
        if (checkKeyNego.isChecked() == true) {
            pkeynego = "1";
        }
        if (checkRentNego.isChecked() == true) {
            prentnego = "1";
        }

        if (c1.isChecked() == true) {
            pwater = "1";
        }
        if (c2.isChecked() == true) {
            pfood = "1";
        }
        if (c3.isChecked() == true) {
            pelectricity = "1";
        }
        if (c4.isChecked() == true) {
            pfurniture = "1";
        }
        if (c5.isChecked() == true) {
            pkitchen = "1";
        }
        if (c6.isChecked() == true) {
            pcleaning = "1";
        }
        // c8 is the parking box and c7 the security box, matching their view ids.
        if (c8.isChecked() == true) {
            pcar_space = "1";
        }
        if (c7.isChecked() == true) {
            psecurity = "1";
        }

        if (c9.isChecked() == true) {
            photwater = "1";
        }
        if (c10.isChecked() == true) {
            ptelevision = "1";
        }
        if (c11.isChecked() == true) {
            pwifi = "1";
        }
        if (c12.isChecked() == true) {
            ppool = "1";
        }
        if (checkRentalPrice.isChecked() == true) {
            pshow_rent = "1";
        }

        // If both boxes are ticked, "long" wins because it is checked last. If neither is ticked,
        // pduration keeps its earlier value, null at first, which checkParams sends as "".
        if (checkshort.isChecked() == true) {
            pduration = "short";
        }
        if (checklong.isChecked() == true) {
            pduration = "long";
        }
        // Floor area is read even when its row is hidden for property type position 1.
        pfloor_area = txtFloor.getText().toString();
        pno_of_rooms = Rooms;
        pno_of_brooms = Bathrooms;

        //Encode Bitmaps to String

        if (bit1 != null) {
            bits1 = encodeTobase64(bit1);
        }else{

            // Only slot 1 falls back to a bundled default picture; empty slots 2–8 keep "none" or
            // an earlier encoding.
            Bitmap bitdef = BitmapFactory.decodeResource(getResources(), R.drawable.img_def);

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
        if (bit5 != null) {
            bits5 = encodeTobase64(bit5);
        }
        if (bit6 != null) {
            bits6 = encodeTobase64(bit6);
        }
        if (bit7 != null) {
            bits7 = encodeTobase64(bit7);
        }
        if (bit8 != null) {
            bits8 = encodeTobase64(bit8);
        }
        if (bit1_thumb != null) {
            bits1_thumb = encodeTobase64(bit1_thumb);
        }else{

            // Slot 1's thumbnail falls back to a bundled default in the same way.
            Bitmap bitdef = BitmapFactory.decodeResource(getResources(), R.drawable.img_def_thumb);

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
        if (bit5_thumb != null) {
            bits5_thumb = encodeTobase64(bit5_thumb);
        }
        if (bit6_thumb != null) {
            bits6_thumb = encodeTobase64(bit6_thumb);
        }
        if (bit7_thumb != null) {
            bits7_thumb = encodeTobase64(bit7_thumb);
        }
        if (bit8_thumb != null) {
            bits8_thumb = encodeTobase64(bit8_thumb);
        }
        Log.d("Image String", bits1_thumb);
        // The request body is form-encoded from getParams. The response is expected to be JSON
        // with a "success" field.
        StringRequest strReq = new StringRequest(Method.POST,
                "https://stayhaven.example/mobile_api/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Got the Respose", response.toString());


                    JSONObject jObj = new JSONObject(response);

                    // The value is compared as text, so "1" and the number 1 both count as
                    // success.
                    if (jObj.get("success").toString().equalsIgnoreCase("1")) {

                        pDialog.hide();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Success..!!");
                        builder.setMessage("Thank you for advertising with Stayhaven. Please login to your email account within 24 hours to confirm your advertisment.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing the activity and starting it again with its own intent
                                // resets the whole form after a successful post.
                                Intent intent = getActivity().getIntent();
                                getActivity().finish();
                                startActivity(intent);
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        //Unsuccessful UPDATE
                        Toast.makeText(getActivity(), "Image Upload Error..", Toast.LENGTH_LONG).show();
                        // Any other success value is reported as an upload error and the progress
                        // dialog is closed.
                        pDialog.hide();


                    }
                } catch (Throwable t) {
                    // Catches both malformed JSON and a missing "success" key, since
                    // JSONObject.get throws when the key is absent.
                    pDialog.hide();
                    Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
                    Toast.makeText(getActivity(), "Result Error..", Toast.LENGTH_LONG).show();

                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("VolleyErr", "Error: " + error.getMessage());
                // The retry policy allows no retries, so a timeout or network failure ends here
                // and the user must tap Finish again.
                pDialog.hide();
                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_LONG).show();
            }
        }) {

            // Builds the POST fields: account fields differ for guests and registered users, and
            // the ad, feature and image fields are shared. Values are taken from the p* fields
            // that makeStringReq filled just before queueing.
            @Override
            protected Map<String, String> getParams() {

                //Handle Preferred Contact
                SharedPreferences prefs;

                // Both boxes give 3, email only 1, phone only 2. With neither ticked the previous
                // value, 0 at first, is sent.
                if (checkoEmail.isChecked() && checkpohone.isChecked()) {
                    prefercontact = 3;
                } else if (checkoEmail.isChecked()) {
                    prefercontact = 1;
                } else if (checkpohone.isChecked()) {
                    prefercontact = 2;
                }

                //Get Details from the Preferences
                prefs = getActivity().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
                user_email = prefs.getString("Email", null);
                String Fname = prefs.getString("Fname", null);
                // The verification flag defaults to "True" when absent; CheckUser is what writes
                // "True" or "False" into it.
                String IsVerified = prefs.getString("IsVerified1", "True");



                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "publish");

                //Check the user
                SharedPreferences prefx = getActivity().getApplicationContext()
                        .getSharedPreferences("rentsettings",
                                Context.MODE_PRIVATE);
                user_id = prefx.getString("id", "0");
                // A guest sends typed account details with user_type 0, and a registered user
                // sends stored id, email, flag and name with user_type 1.
                if (user_id.equals("0")) {
                    //Not A Registered User..
                    params.put("uname", pname);
                    params.put("upass", ppassword);
                    params.put("company_name", pcompany_name);
                    params.put("uphone", pcontact_no);
                    params.put("email", pemail);
                    params.put("user_type", String.valueOf(0));
                } else {
                    //A Registered User.
                    params.put("user_type", String.valueOf(1));
                    params.put("user_id", user_id);
                    params.put("user_email",user_email);
                    params.put("IsVerified1", IsVerified);
                    params.put("Fname", Fname);
                }



                // show_rent is written again further down from pshow_rent. Both come from
                // checkRentalPrice, so the map keeps the same value.
                params.put("show_rent", String.valueOf(priceonreq1));
                params.put("pref_contact", String.valueOf(prefercontact));



                params.put("type_id", ptype_id);
                params.put("duration", pduration);
                params.put("street", pstreet);
                params.put("title", ptitle);
                params.put("district_id", pdistrict_id);
                params.put("town_id", ptown_id);

                params.put("description", pdescription);
                params.put("month_rental", pmonth_rental);
                params.put("key_money", pkey_money);
                // Without a successful geocode these are sent as "0.0".
                params.put("lat", String.valueOf(lat));
                params.put("lng", String.valueOf(lng));
                params.put("rentnego", prentnego);
                params.put("keynego", pkeynego);
                params.put("water", pwater);
                params.put("electricity", pelectricity);
                params.put("food", pfood);
                params.put("furniture", pfurniture);
                params.put("kitchen", pkitchen);
                params.put("cleaning", pcleaning);
                params.put("car_space", pcar_space);
                params.put("security", psecurity);

                params.put("show_rent", pshow_rent);

                params.put("hot_water", photwater);
                params.put("television", ptelevision);
                params.put("wifi", pwifi);
                params.put("swimming_pool", ppool);
                params.put("floor_area", pfloor_area);
                params.put("no_of_rooms", pno_of_rooms);
                params.put("no_of_brooms", pno_of_brooms);

                // Slots without a picture send "none" here, except slot 1, which always carries an
                // image.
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
                // Every null value becomes "" before the map is returned, so a null value is never
                // placed into the request body.
                return checkParams(params);
            }

            // Replaces null values with empty strings
            private Map<String, String> checkParams(Map<String, String> map) {
                // Replacing the value of an existing key with put is not a structural change to a
                // HashMap, so iterating the entry set while doing it does not throw.
                Iterator<Map.Entry<String, String>> it = map.entrySet()
                        .iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> pairs = it.next();
                    if (pairs.getValue() == null) {
                        map.put(pairs.getKey(), "");
                    }
                }
                return map;
            }

        };

        // 20 000 ms per attempt with zero retries, so the large image POST is sent at most once
        // per publish.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(20),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, null);
    }


    /**
     * These callbacks are required by AnimationListener but do nothing; the panels are switched by
     * visibility calls right after startAnimation.
     */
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
     * Asks the server whether the stored user id is verified and saves the answer as IsVerified1,
     * which the publish request later sends.
     */
    public void CheckUser() {
        final SharedPreferences prefs = getActivity().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();


        StringRequest strReq = new StringRequest(Method.POST,
                "http://stayhaven.example/mobile_api/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Got the Respose1", response.toString());

                try {
                    JSONObject jobj = new JSONObject(response);
                    //Check isVerified {is the user verified..?}
                    if (jobj.getString("message").toString().equals("verified")) {
                        editor.putString("IsVerified1", "True");
                        editor.commit();
                    } else if (jobj.getString("message").toString().equals("nope")) {
                        editor.putString("IsVerified1", "False");
                        editor.commit();
                    }else{
                        editor.putString("IsVerified1", "False");
                        editor.commit();
                    }


                } catch (JSONException e) {
                    // A response that is not valid JSON leaves the stored flag unchanged.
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

                SharedPreferences prefs;
                //Get Shared Pref Values
                prefs = getActivity().getSharedPreferences("rentsettings",
                        Context.MODE_PRIVATE);
                // If no id is stored, "5" is sent instead.
                user_id = prefs.getString("id", "5");

                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "CheckUser");
                params.put("id", user_id);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, null);

    }

    /**
     * Registered-user back step: only the label "Step 1 of 2" (set on the second panel) moves back
     * to the first panel; other labels do nothing.
     */
    public void Previous_1(){

        //from second
        if (btnProrev.getText().toString()
                .equals("Step 1 of 2")) {
            xx2.startAnimation(move_right_ani);
            xx2.setVisibility(View.GONE);
            xx1.startAnimation(enter_from_left);
            xx1.setVisibility(View.VISIBLE);
            xx3.setVisibility(View.GONE);

            btnProrev.setText("");
            vstep1.setVisibility(View.GONE);
            vstep2.setVisibility(View.GONE);
            btnPronext.setText("Step 2 of 2");
        }
    }

    /**
     * Guest back step: "Step 1 of 3" returns from panel two to panel one, and "Step 2 of 3"
     * returns from panel three to panel two.
     */
    public void Previous_2(){

        //from second
        if (btnProrev.getText().toString()
                .equals("Step 1 of 3")) {
            xx2.startAnimation(move_right_ani);
            xx2.setVisibility(View.GONE);
            xx1.startAnimation(enter_from_left);
            xx1.setVisibility(View.VISIBLE);
            xx3.setVisibility(View.GONE);

            btnProrev.setText("");
            vstep1.setVisibility(View.GONE);
            vstep2.setVisibility(View.GONE);
            btnPronext.setText("Step 2 of 3");
        }else if (btnProrev.getText().toString()
                .equals("Step 2 of 3")) {

            // Restores panel two and puts the next button back to "Step 3", so Next_2 validates
            // the price step again when moving forward.
            xx1.setVisibility(View.GONE);
            xx3.startAnimation(move_right_ani);
            xx3.setVisibility(View.GONE);
            xx2.startAnimation(enter_from_left);
            xx2.setVisibility(View.VISIBLE);
            xx2.setVisibility(View.VISIBLE);
            xx3.setVisibility(View.GONE);
            btnProrev.setText("Step 1 of 3");
            vstep1.setVisibility(View.VISIBLE);
            vstep2.setVisibility(View.VISIBLE);
            btnPronext.setText("Step 3");
        }
    }


    /**
     * Registered-user forward step: "Step 2 of 2" geocodes and validates the first panel, and
     * "Finish" validates the price step and asks for confirmation before publishing.
     */
    public void Next_1(){
        if (btnPronext.getText()
                .toString().equals("Step 2 of 2")) {
            try {
                pstreet = txtStreet.getText().toString();
                // Geocoding runs before validation, so an empty description is reported only after
                // a lookup. getLatLng either returns true or throws, so only validate_fields1 can
                // hold the user back here.
                if (getLatLng(disname, town, pstreet)){
                    if (validate_fields1()) {

                        // Animation Applied to Layout
                        xx1.startAnimation(move_left_ani);
                        xx1.setVisibility(View.GONE);
                        xx2.startAnimation(enter_from_right);
                        xx2.setVisibility(View.VISIBLE);

                        xx3.setVisibility(View.GONE);

                        btnProrev.setText("Step 1 of 2");
                        vstep1.setVisibility(View.VISIBLE);
                        vstep2.setVisibility(View.VISIBLE);
                        btnPronext.setText("Finish");

                    }
                }

            } catch (IOException e) {
                //Unable to find Latlng
                e.printStackTrace();

                // When no location is found, Continue still validates and advances, without
                // animation, and lat and lng keep their previous values (0.0 if never set). Change
                // just closes the dialog so the address can be edited.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Location not found");
                builder.setMessage("We couldn't find your location. So it won't display on the map..");
                builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (validate_fields1()) {

                            xx1.setVisibility(View.GONE);
                            xx2.setVisibility(View.VISIBLE);
                            xx3.setVisibility(View.GONE);
                            btnProrev.setText("Step 1 of 2");
                            vstep1.setVisibility(View.VISIBLE);
                            vstep2.setVisibility(View.VISIBLE);
                            btnPronext.setText("Finish");
                        }
                    }
                });
                builder.setNegativeButton("Change", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();


            }
        } else if (btnPronext.getText()
                .toString().equals("Finish")) {


            // Publishing happens only after validate_fields2 passes and the user confirms with
            // YES.
            if (validate_fields2()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setTitle("You are about to publish the Ad");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // PublishAd itself throws no IOException in its shown body; the catch
                            // only satisfies its declared signature.
                            PublishAd();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //yes is clicked
                    }
                });
                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // canceled
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();


            }
        }
    }

    /**
     * Guest forward step: "Step 2 of 3" geocodes and validates panel one, "Step 3" validates the
     * price panel and shows the details panel, and "Finish" validates the guest details before the
     * confirmation dialog.
     */
    public void Next_2(){

        //from first
        if (btnPronext.getText()
                .toString().equals("Step 2 of 3")) {
            try {
                pstreet = txtStreet.getText().toString();
                // As in Next_1, getLatLng returns true or throws, so validate_fields1 alone
                // decides whether the panel changes.
                if (getLatLng(disname, town, pstreet)){
                    if (validate_fields1()) {

                        // Animation Applied to Layout
                        xx1.startAnimation(move_left_ani);
                        xx1.setVisibility(View.GONE);
                        xx2.startAnimation(enter_from_right);
                        xx2.setVisibility(View.VISIBLE);

                        xx3.setVisibility(View.GONE);

                        btnProrev.setText("Step 1 of 3");
                        vstep1.setVisibility(View.VISIBLE);
                        vstep2.setVisibility(View.VISIBLE);
                        btnPronext.setText("Step 3");

                    }
                }

            } catch (IOException e) {
                //Unable to find Latlng
                e.printStackTrace();

                // This fallback mirrors Next_1 but moves to the guest labels "Step 1 of 3" and
                // "Step 3".
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Location not found");
                builder.setMessage("We couldn't find your location. So it won't display on the map..");
                builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (validate_fields1()) {

                            xx1.setVisibility(View.GONE);
                            xx2.setVisibility(View.VISIBLE);
                            xx3.setVisibility(View.GONE);
                            btnProrev.setText("Step 1 of 3");
                            vstep1.setVisibility(View.VISIBLE);
                            vstep2.setVisibility(View.VISIBLE);
                            btnPronext.setText("Step 3");
                        }
                    }
                });
                builder.setNegativeButton("Change", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();


            }
        } else if(btnPronext.getText()
                .toString().equals("Step 3")) {



            // The price panel is checked here. For guests, Finish later checks only the poster's
            // details.
            if (validate_fields2()) {

                // Animation Applied to Layout
                xx1.setVisibility(View.GONE);
                xx2.startAnimation(move_left_ani);
                xx2.setVisibility(View.GONE);
                xx3.startAnimation(enter_from_right);
                xx3.setVisibility(View.VISIBLE);
                btnProrev.setText("Step 2 of 3");
                btnPronext.setText("Finish");

            }
        } else if (btnPronext.getText()
                .toString().equals("Finish")) {

            // A guest's details are validated before confirmation. The price step was already
            // validated when leaving panel two.
            if (validate_fields3()) {
                // Ask for confirmation
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setTitle("You are about to publish the Ad");
                builder.setMessage("Are you sure?");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            PublishAd();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();

              }
        }
    }
}
