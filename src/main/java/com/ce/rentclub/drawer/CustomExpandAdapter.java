/*
 * Backs the drawer's expandable list. Group rows come from listParent in order. getChildrenCount
 * and getChild both find a group's children by looking up its title in listDataChild, so every
 * title must be a key there. Row views are inflated once and recycled, with their texts reset on
 * each bind.
 */
package com.ce.rentclub.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ce.rentclub.R;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer list. A group row shows its title and icon; the children of a group are the list
 * stored under its title.
 */
public class CustomExpandAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<SampleTO> listParent;
	private HashMap<String, List<String>> listDataChild;

	public CustomExpandAdapter(Context context, List<SampleTO> listParent, HashMap<String, List<String>> listDataChild) {
		this.context = context;
		this.listParent = listParent;
		this.listDataChild = listDataChild;
	}

	@Override
	public int getGroupCount() {
		return listParent.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: with titles ["Home", "Search"] and "Search" mapped to three strings,
		// getChildrenCount(1) returns 3.
		return listDataChild.get(listParent.get(groupPosition).getTitle()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listParent.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listDataChild.get(listParent.get(groupPosition).getTitle()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as ids, which is why hasStableIds returns false: after the lists
		// change, the same id may name a different row.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_group_row, parent, false);
		SampleTO item = listParent.get(groupPosition);
		TextView title = (TextView) convertView.findViewById(R.id.drawerGroupTitle);
		ImageView icon = (ImageView) convertView.findViewById(R.id.drawerGroupIcon);
		title.setText(item.getTitle());
		// The icon is a resource id passed straight to setImageResource.
		icon.setImageResource(item.getIcon());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_child_row, parent, false);
		TextView title = (TextView) convertView.findViewById(R.id.drawerChildTitle);
		title.setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	// Children must be selectable, or the list never calls MainActivity's OnChildClickListener.
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
