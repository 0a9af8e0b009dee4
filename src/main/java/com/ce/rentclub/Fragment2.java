/*
 * Acts as the home screen. The three buttons share this fragment as their click listener. Each
 * button swaps R.id.my_frame to its search fragment and sets a matching title on MainActivity.
 */
package com.ce.rentclub;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ce.rentclub.houses.HouseSearchFragment;
import com.ce.rentclub.other.OtherSearchFragment;
import com.ce.rentclub.vehicles.VehicleSearchFragment;

/**
 * The home screen. It offers the three searches and puts the chosen one into R.id.my_frame.
 */
public class Fragment2 extends Fragment implements View.OnClickListener {

	Button btnProperties, btnVehicles, btnOther;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment manager; container only supplies
		// layout parameters.
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		btnProperties = (Button) v.findViewById(R.id.btnHomeProperties);
		btnVehicles = (Button) v.findViewById(R.id.btnHomeVehicles);
		btnOther = (Button) v.findViewById(R.id.btnHomeOther);
		btnProperties.setOnClickListener(this);
		btnVehicles.setOnClickListener(this);
		btnOther.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// newFragment stays null and title stays "" only when the click comes from a view other
		// than the three buttons wired in onCreateView.
		Fragment newFragment = null;
		String title = "";
		switch (v.getId()) {
		case R.id.btnHomeProperties:
			newFragment = new HouseSearchFragment();
			title = "Search Properties";
			break;
		case R.id.btnHomeVehicles:
			newFragment = new VehicleSearchFragment();
			title = "Search Vehicles";
			break;
		case R.id.btnHomeOther:
			newFragment = new OtherSearchFragment();
			title = "Search Other Items";
			break;
		}
		// Read the activity before the transaction: once this fragment is replaced it is detached.
		MainActivity main = (MainActivity) getActivity();
		getFragmentManager().beginTransaction().replace(R.id.my_frame, newFragment).commit();
		// The title is set at once, while the replacement committed above runs later, when the
		// fragment manager executes the transaction.
		main.SetTitleText(title);
	}
}
