package com.ce.rentclub.houses;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ce.rentclub.helper.AppController;

/**
 * Nearby properties: a map around the device's last known location with one marker per ad that
 * has coordinates. MapFragmentVehicles and MapFragmentOther are this map with their own search
 * tag, view screen and ismapview value, set in their constructors.
 */
public class MapFragmentHouses extends Fragment implements Marker.OnMarkerClickListener {

	private static final String TAG = MapFragmentHouses.class.getSimpleName();
	protected String searchTag = "allpsearch";
	protected Class<?> viewAd = ViewAdFragment.class;
	// The value MainActivity's Back reads to return to this map.
	protected int ismapview = 1;
	MapView map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Configuration.getInstance().setUserAgentValue(getActivity().getPackageName());
		map = new MapView(getActivity());
		map.setMultiTouchControls(true);

		// The last GPS fix, else the last network fix, else the whole of Sri Lanka.
		LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc == null) {
			loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (loc != null) {
			map.getController().setZoom(12.0);
			map.getController().setCenter(new GeoPoint(loc.getLatitude(), loc.getLongitude()));
		} else {
			map.getController().setZoom(8.0);
			map.getController().setCenter(new GeoPoint(7.8731, 80.7718));
		}

		GetAllAds();
		return map;
	}

	private void GetAllAds() {

		StringRequest strReq = new StringRequest(Request.Method.POST,
				"http://listings.example/mobile_api/", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (getActivity() == null) return; // the user has left the screen
						try {
							JSONArray jsonArr = new JSONObject(response).getJSONArray("ads");
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject obj = jsonArr.getJSONObject(i);
								try {
									double lat = obj.getDouble("lat");
									double lng = obj.getDouble("lng");
									// An ad posted without a geocoded address has 0.0 and no marker.
									if (lat != 0.0 || lng != 0.0) {
										Marker marker = new Marker(map);
										marker.setPosition(new GeoPoint(lat, lng));
										marker.setTitle(obj.getString("title"));
										marker.setId(obj.getString("id"));
										marker.setOnMarkerClickListener(MapFragmentHouses.this);
										map.getOverlays().add(marker);
									}
								} catch (JSONException e) {
									// An ad without usable coordinates is left off the map.
								}
							}
							map.invalidate();
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "Nothing available at the moment", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						if (getActivity() == null) return; // the user has left the screen
						Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_LONG).show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tag", searchTag);
				return params;
			}
		};

		AppController.getInstance().addToRequestQueue(strReq, null);
	}

	/**
	 * Opens the tapped ad as the search lists do, and sets ismapview so that Back in MainActivity
	 * comes back to this map.
	 */
	@Override
	public boolean onMarkerClick(Marker marker, MapView mapView) {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("rentsettings",
				Context.MODE_PRIVATE).edit();
		editor.putString("postid", marker.getId());
		editor.putInt("ismapview", ismapview);
		editor.commit();
		startActivity(new Intent(getActivity(), viewAd));
		return true;
	}
}
