/*
 * Base class for RecyclerView adapters. Subclasses name a layout for each view type and fill a
 * BaseViewHolder for each item. Inflation and the lookup of the item at a position are done here.
 */
package com.evmefen.esports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Keeps the caller's list itself (not a copy): callers change it and call notifyDataSetChanged().
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;

    public BaseRecycleAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(BaseViewHolder holder, int position, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while leaving RecyclerView to attach it.
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, position, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. onBindViewHolder is only called for positions below this
        // count, so a null list is never indexed.
        return mDatas == null ? 0 : mDatas.size();
    }
}
