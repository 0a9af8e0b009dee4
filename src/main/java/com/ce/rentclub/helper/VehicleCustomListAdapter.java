/*
 * Fills a list view with vehicle search results. Each row is reused or inflated from
 * vehicle_list_row, filled with the item's title, make, model, year, post id and date, and given a
 * thumbnail from the shared Volley ImageLoader held by AppController. The constructor keeps the
 * caller's list itself, so getCount and getView reflect whatever it holds when the list view asks.
 * The inflater is created on the first getView call.
 */
package com.ce.rentclub.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ce.rentclub.R;

import java.util.List;

public class VehicleCustomListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<VehicleSearchItem> SearchItem;
    /**
     * Taken from AppController when the adapter is built; getView fetches it again if it is null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public VehicleCustomListAdapter(Activity activity, List<VehicleSearchItem> searchItems) {
        this.activity = activity;
        this.SearchItem = searchItems;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself enabled, so every row can be selected and clicked.
        return true;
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
        // Ids are only positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is. A new one is inflated only when the list view offers
        // none, with no parent attached.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.vehicle_list_row, null);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        final ImageView thumbNail = (ImageView) convertView
                .findViewById(R.id.vthumbnail);

        // Declaring and initializing Views
        TextView tvtitle = (TextView) convertView.findViewById(R.id.tvVtitle);
        TextView tvmake = (TextView) convertView.findViewById(R.id.tvVMake);
        TextView tvmodel = (TextView) convertView.findViewById(R.id.tvVmodel);
        TextView tvyear = (TextView) convertView.findViewById(R.id.tvVyear);
        TextView tvPid = (TextView) convertView.findViewById(R.id.tvVid);
        TextView tvPDate = (TextView) convertView.findViewById(R.id.tvVdate);


        // getting vehicle data for the row
        VehicleSearchItem s = SearchItem.get(position);

        // thumbnail image; a recycled row's request for its earlier vehicle is cancelled first,
        // so that image can't land in this row
        if (thumbNail.getTag() != null)
            ((ImageLoader.ImageContainer) thumbNail.getTag()).cancelRequest();
        // The ImageContainer returned by get is stored in the view's tag, so the next reuse of
        // this row can cancel it.
        thumbNail.setTag(imageLoader.get(s.getThumbnailUrl(), new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load is only logged; this listener sets no error image.
                Log.e("TAG", "Image Load Error: " + error.getMessage());
            }
            @Override
            public void onResponse(ImageLoader.ImageContainer response,boolean isImmediate) {
                // show the default thumbnail until the bitmap is available
                thumbNail.setImageResource(R.drawable.img_def_thumb);
                // Volley may call onResponse first with a null bitmap, then again once the image
                // arrives.
                if (response.getBitmap() != null) {
                    thumbNail.setImageBitmap(response.getBitmap());
                }
            }
        }));

        // displaying data
        tvmake.setText("Make: " + s.getMake());
        tvmodel.setText("Model: " + String.valueOf(s.getModel()));
        tvPDate.setText(s.getDate());
        tvPid.setText(s.getPostid());
        tvtitle.setText(s.getTitle());
        tvyear.setText("Year: " + String.valueOf(s.getYear()));

        return convertView;
    }

}
