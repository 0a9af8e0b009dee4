package com.ce.rentclub.vehicles;

import com.ce.rentclub.houses.MapFragmentHouses;

/**
 * Nearby vehicles: the properties map showing vehicle ads.
 */
public class MapFragmentVehicles extends MapFragmentHouses {

	public MapFragmentVehicles() {
		searchTag = "allvsearch";
		viewAd = ViewAdFragmentVehicles.class;
		ismapview = 2;
	}
}
