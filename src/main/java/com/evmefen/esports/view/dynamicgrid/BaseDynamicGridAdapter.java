package com.evmefen.esports.view.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of a DynamicGridView. It keeps the list it is given, so a drag in the grid reorders the
 * caller's list (also read back with getItems()).
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<Object> mItems;
	private int mColumnCount;

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.mContext = context;
		this.mColumnCount = columnCount;
		mItems = (List<Object>) items;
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

	/** Shows the given list in place of the current one. */
	public void set(List<?> items) {
		mItems = (List<Object>) items;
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
