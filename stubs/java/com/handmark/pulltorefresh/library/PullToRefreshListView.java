// Stand-in for Android-PullToRefresh's PullToRefreshListView: wraps a ListView that carries one
// library header row (position 0, shows "Loading..." while refreshing) and, once an adapter is set,
// one library footer row; reports onLastItemVisible when scrolling stops at the end of the list.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private TextView mHeaderLabel;
    private FrameLayout mFooterFrame;
    private AbsListView.OnScrollListener mOnScrollListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout headerFrame = new FrameLayout(context);
        mHeaderLabel = new TextView(context);
        mHeaderLabel.setText("正在加载…");
        mHeaderLabel.setVisibility(View.GONE);
        headerFrame.addView(mHeaderLabel);
        getRefreshableView().addHeaderView(headerFrame, null, false);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    /**
     * Refreshing here only shows a text label and jumps to the top row, whereas the library's
     * header is a pull-down loading layout with an animated indicator.
     */
    @Override
    protected void onRefreshing() {
        mHeaderLabel.setVisibility(View.VISIBLE);
        getRefreshableView().setSelection(0);
    }

    @Override
    protected void onReset() {
        mHeaderLabel.setVisibility(View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mFooterFrame == null) {
            mFooterFrame = new FrameLayout(getContext());
            getRefreshableView().addFooterView(mFooterFrame, null, false);
        }
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }
}
