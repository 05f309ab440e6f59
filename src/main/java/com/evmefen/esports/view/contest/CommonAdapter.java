/*
 * Subclasses supply only convert, which fills one row. getView gets a recycled or new ViewHolder
 * for the row layout and passes it to convert with the item at that position.
 */
package com.evmefen.esports.view.contest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout. The caller's list is kept (not copied), so refilling it and
 * calling notifyDataSetChanged() shows the new rows.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        // A null list shows zero rows, so getItem is never called on it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get inflates mLayoutId only when convertView is null; otherwise it reuses the
        // holder stored in the recycled row's tag.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
