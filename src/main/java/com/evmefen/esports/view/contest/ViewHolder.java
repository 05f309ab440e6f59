/*
 * The constructor runs only when the adapter has no row to recycle. It inflates the layout and
 * stores itself in the row's tag, and get reads the holder back from a recycled row. getView looks
 * up each child view by id once and then serves it from mViews. The typed setters and click
 * helpers all go through getView.
 */
package com.evmefen.esports.view.contest;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmefen.esports.manager.ImageManager;

/**
 * Row holder for CommonAdapter. It is kept in the row view's tag and caches child views by id.
 */
public class ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;
    private int mLayoutId;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mLayoutId = layoutId;
        // Inflating with attachToRoot false takes the parent's layout params without adding the
        // row; the list adds it itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // The recycled row must have been built by this class; the tag is cast without a check.
        return (ViewHolder) convertView.getTag();
    }

    View getConvertView() {
        return mConvertView;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A miss searches the row's view tree and caches the result. A null result is cached
            // too, so an absent id is searched again on every call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the caller uses the result.
        return (V) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
    }

    public void setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
    }

    public void setImageResourceForNetWorke(int viewId, String url) {
        // Loading the image from the url is left to ImageManager.display.
        ImageManager.display(getImageView(viewId), url);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    /**
     * The same listener is set on every id given; passing no ids sets nothing.
     */
    public void setSimClickListener(View.OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            getView(id).setOnClickListener(listener);
        }
    }
}
