/*
 * Shows the static support page: onCreateView inflates contactus_page with no parent and returns
 * it as the fragment's whole view.
 */
package com.ce.rentclub;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tells how to reach support.
 */
public class ContactUsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contactus_page, null);
	}
}
