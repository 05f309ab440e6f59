/*
 * A cell is inflated from item_grid_dynamic only when no recycled cell is passed in. Its title is
 * then set from the JSONObject at that position.
 */
package com.evmefen.esports.view.dynamicgrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmefen.esports.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Grid cells of channel/contest JSONObjects, each showing its "name".
 */
public class CheeseDynamicAdapter extends BaseDynamicGridAdapter {

	public CheeseDynamicAdapter(Context context, List<?> items, int columnCount) {
		super(context, items, columnCount);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_dynamic, parent, false);
		}
		// The lookup runs on every bind, since no holder is kept in the cell.
		TextView titleText = convertView.findViewById(R.id.item_title);
		// Every item must be a JSONObject, or this cast throws. A missing "name" shows as an empty
		// string.
		titleText.setText(((JSONObject) getItem(position)).optString("name"));
		return convertView;
	}
}
