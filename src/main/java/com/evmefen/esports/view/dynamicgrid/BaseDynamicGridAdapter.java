package com.evmefen.esports.view.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a DynamicGridView. It keeps its own copy of the items, so a drag in the grid
 * reorders this copy (read back with getItems()) and not the caller's list.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<Object> mItems = new ArrayList<>();
	private int mColumnCount;

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.mContext = context;
		this.mColumnCount = columnCount;
		mItems.addAll(items);
	}

	public Context getContext() {
		return mContext;
	}

	public int getColumnCount() {
		return mColumnCount;
	}

	public List<Object> getItems() {
		return mItems;
	}

	/** Replaces all items with a copy of the given list. */
	public void set(List<?> items) {
		mItems.clear();
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	/** Moves the item at from to position to, shifting the ones between. */
	public void reorderItems(int from, int to) {
		mItems.add(to, mItems.remove(from));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
