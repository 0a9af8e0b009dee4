/*
 * Shows the static about page: onCreateView inflates aboutus_page with no parent and returns it as
 * the fragment's whole view.
 */
package com.ce.rentclub;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tells what the app does.
 */
public class AboutUsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.aboutus_page, null);
	}
}
