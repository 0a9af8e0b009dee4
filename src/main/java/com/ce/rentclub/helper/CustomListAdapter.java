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

/**
 * Rows of the property search results: thumbnail, title, price, age and the post id in tvPostId,
 * which HouseSearchFragment reads when a row is tapped.
 */
public class CustomListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<SearchItem> SearchItem;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public CustomListAdapter(Activity activity, List<SearchItem> searchItems) {
        this.activity = activity;
        // The list is kept by reference, so later changes to it show after notifyDataSetChanged.
        this.SearchItem = searchItems;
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
        // A recycled row is reused, so every view below is set on every call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);

        NetworkImageView thumbNail = (NetworkImageView) convertView
                .findViewById(R.id.thumbnail);
        TextView tvtitle = (TextView) convertView.findViewById(R.id.tvtitle);
        TextView tvprice = (TextView) convertView.findViewById(R.id.tvprice);
        TextView tvPDate = (TextView) convertView.findViewById(R.id.tvdate);
        TextView tvPid = (TextView) convertView.findViewById(R.id.tvPostId);

        // getting property data for the row
        SearchItem s = SearchItem.get(position);

        // thumbnail image, the default one until it has loaded or when it fails
        thumbNail.setDefaultImageResId(R.drawable.img_def_thumb);
        thumbNail.setErrorImageResId(R.drawable.img_def_thumb);
        thumbNail.setImageUrl(s.getThumbnailUrl(), imageLoader);

        tvtitle.setText(s.getTitle());
        tvprice.setText(s.getPrice());
        tvPDate.setText(s.getDate());
        tvPid.setText(s.getPostid());

        return convertView;
    }

}
