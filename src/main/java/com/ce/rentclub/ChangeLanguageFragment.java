package com.ce.rentclub;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Locale;

/**
 * English or Sinhala. The choice is stored as "selected_language" and the activity is restarted,
 * so MainActivity applies the locale and the custom views pick their font again.
 */
public class ChangeLanguageFragment extends Fragment implements View.OnClickListener {

	Button btnEnglish, btnSinhala;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.language_page, null);
		btnEnglish = (Button) v.findViewById(R.id.btnEnglish);
		btnSinhala = (Button) v.findViewById(R.id.btnSinhala);
		btnEnglish.setOnClickListener(this);
		btnSinhala.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("rentsettings", Context.MODE_PRIVATE).edit();
		switch (v.getId()) {
			case R.id.btnEnglish:
				editor.putString("selected_language", "en");
				// MainActivity only ever applies "si", and that locale stays for the process, so
				// English is put back here before the restart.
				Locale locale = new Locale("en");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getResources().updateConfiguration(config, getResources().getDisplayMetrics());
				break;
			case R.id.btnSinhala:
				editor.putString("selected_language", "si");
				break;
		}
		editor.commit();

		Intent intent = getActivity().getIntent();
		getActivity().finish();
		startActivity(intent);
	}
}
