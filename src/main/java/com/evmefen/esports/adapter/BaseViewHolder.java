/*
 * Keeps one row's child views keyed by id. Every getter and setter goes through getView, so a view
 * that was found is searched for in the row only once.
 */
package com.evmefen.esports.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for BaseRecycleAdapter; child views are looked up once and cached by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked: the type the caller expects must match the real view, or the failure
     * shows up at the call site.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, so the next call searches again. The setters below need
            // the id to exist in the row.
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public Button getButton(int viewId) {
        return getView(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
    }

    public void setClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    /**
     * Gives one listener to several ids, for example setSimClickListener(l, R.id.a, R.id.b).
     */
    public void setSimClickListener(View.OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            getView(id).setOnClickListener(listener);
        }
    }
}
