package com.ce.rentclub.other;

import com.ce.rentclub.houses.MapFragmentHouses;

/**
 * Nearby other items: the properties map showing other-item ads.
 */
public class MapFragmentOther extends MapFragmentHouses {

	public MapFragmentOther() {
		searchTag = "allosearch";
		viewAd = ViewAdFragmentOther.class;
		ismapview = 3;
	}
}
