/*
 * Lets the user log in, register or log out. The three panels share one layout, and showPanel
 * keeps one of them visible. onCreateView picks the login or account panel from the stored "id".
 * Both forms validate locally, then pass a POST parameter map to makeStringReq; the map's "tag"
 * names the action. On success, makeStringReq stores the reply in "rentsettings", updates
 * MainActivity's welcome text and opens the account panel.
 */
package com.ce.rentclub;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ce.rentclub.helper.AppController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Login, registration and the logged-in account. A stored "id" other than "0" means logged in;
 * "id", "Fname" and "Email" are what MainActivity and the posting forms read.
 */
public class MyAccountFragment extends Fragment implements View.OnClickListener {

	LinearLayout layoutLogin, layoutRegister, layoutAccount;
	EditText txtLoginEmail, txtLoginPass;
	EditText txtRegFname, txtRegEmail, txtRegPass, txtRegContact, txtRegCname, txtRegCaddress;
	TextView tvAccName, tvAccEmail;
	Button btnLogin, btnToRegister, btnRegister, btnToLogin, btnLogout;
	private ProgressDialog pDialog;
	String emailreg = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.account_page, null);

		// Not cancelable, so the dialog stays up until one of makeStringReq's listeners dismisses
		// it.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		layoutLogin = (LinearLayout) v.findViewById(R.id.layoutLogin);
		layoutRegister = (LinearLayout) v.findViewById(R.id.layoutRegister);
		layoutAccount = (LinearLayout) v.findViewById(R.id.layoutAccount);
		txtLoginEmail = (EditText) v.findViewById(R.id.txtLoginEmail);
		txtLoginPass = (EditText) v.findViewById(R.id.txtLoginPass);
		txtRegFname = (EditText) v.findViewById(R.id.txtRegFname);
		txtRegEmail = (EditText) v.findViewById(R.id.txtRegEmail);
		txtRegPass = (EditText) v.findViewById(R.id.txtRegPass);
		txtRegContact = (EditText) v.findViewById(R.id.txtRegContact);
		txtRegCname = (EditText) v.findViewById(R.id.txtRegCname);
		txtRegCaddress = (EditText) v.findViewById(R.id.txtRegCaddress);
		tvAccName = (TextView) v.findViewById(R.id.tvAccName);
		tvAccEmail = (TextView) v.findViewById(R.id.tvAccEmail);
		btnLogin = (Button) v.findViewById(R.id.btnLogin);
		btnToRegister = (Button) v.findViewById(R.id.btnToRegister);
		btnRegister = (Button) v.findViewById(R.id.btnRegister);
		btnToLogin = (Button) v.findViewById(R.id.btnToLogin);
		btnLogout = (Button) v.findViewById(R.id.btnLogout);
		btnLogin.setOnClickListener(this);
		btnToRegister.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnToLogin.setOnClickListener(this);
		btnLogout.setOnClickListener(this);

		// A missing key defaults to "0", so a fresh install opens at the login panel.
		SharedPreferences prefs = getActivity().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		if (prefs.getString("id", "0").equals("0")) {
			showPanel(layoutLogin);
		} else {
			showAccount();
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnLogin:
				if (validate_login()) {
					// Values are sent as typed, without trimming.
					Map<String, String> params = new HashMap<String, String>();
					params.put("tag", "login");
					params.put("email", txtLoginEmail.getText().toString());
					params.put("password", txtLoginPass.getText().toString());
					makeStringReq(params);
				}
				break;
			case R.id.btnRegister:
				if (validate_register()) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("tag", "register");
					params.put("fname", txtRegFname.getText().toString());
					params.put("email", txtRegEmail.getText().toString());
					params.put("password", txtRegPass.getText().toString());
					params.put("contact_no", txtRegContact.getText().toString());
					params.put("cname", txtRegCname.getText().toString());
					params.put("caddress", txtRegCaddress.getText().toString());
					makeStringReq(params);
				}
				break;
			case R.id.btnToRegister:
				showPanel(layoutRegister);
				break;
			case R.id.btnToLogin:
				showPanel(layoutLogin);
				break;
			case R.id.btnLogout:
				// Logout is local only and sends no request; "id" becomes "0" rather than being
				// removed, which onCreateView treats as logged out.
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("rentsettings", Context.MODE_PRIVATE).edit();
				editor.putString("id", "0");
				editor.remove("Fname");
				editor.remove("Email");
				editor.commit();
				((MainActivity) getActivity()).SetWelcomeText("Guest");
				showPanel(layoutLogin);
				break;
		}
	}

	/**
	 * Compares by reference, so panel must be one of the three layout fields; the other two get
	 * GONE and give up their space.
	 */
	void showPanel(LinearLayout panel) {
		layoutLogin.setVisibility(panel == layoutLogin ? View.VISIBLE : View.GONE);
		layoutRegister.setVisibility(panel == layoutRegister ? View.VISIBLE : View.GONE);
		layoutAccount.setVisibility(panel == layoutAccount ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows what the last successful login or registration stored, not the form text; a missing
	 * key shows nothing after the label.
	 */
	void showAccount() {
		SharedPreferences prefs = getActivity().getSharedPreferences("rentsettings", Context.MODE_PRIVATE);
		tvAccName.setText("Name: " + prefs.getString("Fname", ""));
		tvAccEmail.setText("E-mail: " + prefs.getString("Email", ""));
		showPanel(layoutAccount);
	}

	/**
	 * Stops at the first failure and shows one toast, checking in order: empty email, malformed
	 * email, empty password. matches("") is true only for empty text, so a password of spaces
	 * passes.
	 */
	public boolean validate_login() {
		boolean validate = false;
		if (txtLoginEmail.getText().toString().matches("")) {
			Toast.makeText(getActivity(), "Please Enter Your Email", Toast.LENGTH_LONG).show();
		} else if (!txtLoginEmail.getText().toString().matches(emailreg)) {
			Toast.makeText(getActivity(), "Please Enter a Valid Email", Toast.LENGTH_LONG).show();
		} else if (txtLoginPass.getText().toString().matches("")) {
			Toast.makeText(getActivity(), "Please Enter Your Password", Toast.LENGTH_LONG).show();
		} else {
			validate = true;
		}
		return validate;
	}

	/**
	 * Same first-failure order: name, email, email pattern, password, phone. Company name and
	 * address are not checked and may be sent empty.
	 */
	public boolean validate_register() {
		boolean validate = false;
		if (txtRegFname.getText().toString().matches("")) {
			Toast.makeText(getActivity(), "Please Enter Your Name", Toast.LENGTH_LONG).show();
		} else if (txtRegEmail.getText().toString().matches("")) {
			Toast.makeText(getActivity(), "Please Enter Your Email", Toast.LENGTH_LONG).show();
		} else if (!txtRegEmail.getText().toString().matches(emailreg)) {
			Toast.makeText(getActivity(), "Please Enter a Valid Email", Toast.LENGTH_LONG).show();
		} else if (txtRegPass.getText().toString().matches("")) {
			Toast.makeText(getActivity(), "Please Enter a Password", Toast.LENGTH_LONG).show();
		} else if (txtRegContact.getText().toString().matches("")) {
			Toast.makeText(getActivity(), "Please Enter Your Phone Number", Toast.LENGTH_LONG).show();
		} else {
			validate = true;
		}
		return validate;
	}

	/**
	 * Sends a login or register request. Both answer with the user's details on success, which
	 * are stored so the user is logged in; otherwise error_msg is shown.
	 */
	private void makeStringReq(final Map<String, String> params) {
		// Shown before the request is queued; both the response and the error listener dismiss it.
		pDialog.show();
		StringRequest strReq = new StringRequest(Method.POST,
				"https://listings.example/mobile_api/", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("Account Response", response);
				pDialog.dismiss();
				try {
					JSONObject jObj = new JSONObject(response);
					// get plus toString accepts both the number 1 and the string "1"; a missing
					// "success" key throws JSONException into the catch below.
					if (jObj.get("success").toString().equals("1")) {
						// If fname, id or email is missing, getString throws before commit, so no
						// partial login is stored.
						String fname = jObj.getString("fname");
						SharedPreferences.Editor editor = getActivity().getSharedPreferences("rentsettings", Context.MODE_PRIVATE).edit();
						editor.putString("id", jObj.getString("id"));
						editor.putString("Fname", fname);
						editor.putString("Email", jObj.getString("email"));
						editor.commit();
						((MainActivity) getActivity()).SetWelcomeText(fname);
						showAccount();
					} else {
						// A failure reply without error_msg also throws, which gives the generic
						// result toast instead.
						Toast.makeText(getActivity(), jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "Result Error..", Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley reports network failures, timeouts and HTTP error statuses here, and all
				// of them show as one generic message.
				VolleyLog.d("VolleyErr", "Error: " + error.getMessage());
				pDialog.dismiss();
				Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_LONG).show();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley calls this when it builds the POST body, so the map from onClick is sent
				// as form fields.
				return params;
			}
		};

		// A null tag falls back to AppController.TAG; Volley runs both listeners on the main
		// thread, where they touch the views.
		AppController.getInstance().addToRequestQueue(strReq, null);
	}
}
