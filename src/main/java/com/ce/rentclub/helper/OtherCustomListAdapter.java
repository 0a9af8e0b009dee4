/*
 * Binds OtherSearchItem ads to other_list_row views: thumbnail, title, category, place, date and
 * the post id in tvOid. The adapter shares AppController's Volley image loader. It opens its own
 * DBHelper to turn each item's district and town ids into names on every bind. Rows are inflated
 * once and recycled, so getView sets every view on each call.
 */
package com.ce.rentclub.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ce.rentclub.R;

import java.util.List;

public class OtherCustomListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<OtherSearchItem> SearchItem;
	/**
	 * A field initialiser runs before the constructor body, so AppController must already be
	 * created when an adapter is built.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	DBHelper dbhelper;

	public OtherCustomListAdapter(Activity activity, List<OtherSearchItem> searchItems) {
		this.activity = activity;
		// The list is kept by reference, so later changes to it show after notifyDataSetChanged.
		this.SearchItem = searchItems;
		dbhelper = new DBHelper(activity);
	}

	@Override
	public int getCount() {
		return SearchItem.size();
	}

	@Override
	public Object getItem(int location) {
		return SearchItem.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.other_list_row, null);

		NetworkImageView thumbNail = (NetworkImageView) convertView
				.findViewById(R.id.othumbnail);
		TextView tvtitle = (TextView) convertView.findViewById(R.id.tvOtitle);
		TextView tvcat = (TextView) convertView.findViewById(R.id.tvOcat);
		TextView tvplace = (TextView) convertView.findViewById(R.id.tvOplace);
		TextView tvdate = (TextView) convertView.findViewById(R.id.tvOdate);
		TextView tvOid = (TextView) convertView.findViewById(R.id.tvOid);

		OtherSearchItem s = SearchItem.get(position);

		// img_def_thumb shows while the thumbnail loads and when it cannot be loaded
		thumbNail.setDefaultImageResId(R.drawable.img_def_thumb);
		thumbNail.setErrorImageResId(R.drawable.img_def_thumb);
		thumbNail.setImageUrl(s.getThumbnailUrl(), imageLoader);

		// The item holds the district and town ids; the row shows their names.
		tvtitle.setText(s.getTitle());
		tvcat.setText("Category: " + s.getCat());
		// Each bind makes two database queries. An id with no match gives "", so an unknown town
		// shows as ", " followed by the district name.
		tvplace.setText(dbhelper.gettownname(s.getTown()) + ", " + dbhelper.getDistrictname(s.getDistrict()));
		tvdate.setText(s.getDate());
		tvOid.setText(s.getPostid());

		return convertView;
	}

}
