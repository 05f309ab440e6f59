/*
 * Shows one contest category as a pull-to-refresh, load-more RecyclerView list, fetching pages
 * from a scoreboard URL built from the category id and the current page. Each reply is cached
 * under its URL. When the network is down, the cached text for the same URL is parsed instead. The
 * parser takes the page number from the reply, clears the shared list on page 1, then advances
 * page so the next load-more asks for the following page. The adapter reads that same list.
 */
package com.evmefen.esports.view.contest;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evmefen.esports.R;
import com.evmefen.esports.adapter.contest.TabContestListAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.contest.TabContestData;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.EsTool;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabContestPageList extends RelativeLayout implements OnRefreshListener,OnLoadMoreListener {
	private Context context;
	private MyLinearLayoutManager mlinearLayoutManager;
	private RecyclerView recyclerView;

	private LinearLayout llProgress;


	private TabContestListAdapter adapter;
	/**
	 * Shared with the adapter by reference; rows are only added or cleared here, each change
	 * followed by notifyDataSetChanged.
	 */
	private List<TabContestData.ListEntity> list = new ArrayList<>();
	/**
	 * 赛事页码
	 */
	private int page;
	/**
	 * Category id read from the JSON's "id"; it falls back to 20 when that key is missing, and it
	 * is also handed to the adapter.
	 */
	private int code;
	private SwipeToLoadLayout swipeToLoadLayout;
	/**
	 * Inflates and loads nothing; only the JSON constructor builds the view.
	 */
	public TabContestPageList(Context context) {
		super(context);
	}
	public TabContestPageList(JSONObject category, Activity activity) {
		super(activity);
		context=activity;
		try {
			code=category.getInt("id");
			page=1;
		} catch (JSONException e) {
			e.printStackTrace();
			code=20;
		}
	
		// Runs after code and page are set because both the URL and the adapter read them.
		onCreateView();
	}
	public void onCreateView() {
		View.inflate(context, R.layout.activity_tab03_new, this);
		initView();
		// Stays hidden until the first non-empty page is parsed.
		recyclerView.setVisibility(View.GONE);
		getContestData();
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
	}
	/**
	 * 获取赛事数据
	 */
	private void getContestData(){
		// With code 3 and page 2 the path ends in 4-3-2-20-1.html; the same string is the cache
		// key used below.
		final String url="https://mobile.scoreboard.example/v2/list/new/4-"+code+"-"+page+"-20-1.html";
		if(CommonUtils.getIntance().isNetworkAvailable()){
			AsyncHttpUtils.getIntance().get(url, null, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					EsTool.putCache(url,s);
					// Load state is reset in success, failure and finish, so the spinner and swipe
					// indicators stop on every path.
					resetLoadState();
					parseContestData(s);
				}
				@Override
				public void onFailure(Throwable throwable, String s) {
					ToastShow.show(R.string.request_data_error);
					resetLoadState();
				}
				@Override
				public void onFinish() {
					resetLoadState();
				}
			});
		}else{
			// Offline, the last cached reply for this exact URL is shown; an empty or absent cache
			// leaves the list untouched.
			resetLoadState();
			String data = EsTool.getCache(url);
			parseContestData(data);
		}
	}
	private void resetLoadState() {
		swipeToLoadLayout.setRefreshing(false);
		swipeToLoadLayout.setLoadingMore(false);
		llProgress.setVisibility(View.GONE);
	}

	private void parseContestData(String s) {
		if(!TextUtils.isEmpty(s)){
			try {
				TabContestData contestData = GsonUtil.json2Bean(s, TabContestData.class);
				if (contestData != null && contestData.getStatus() == 1) {
					// The server's page number replaces the local one. Example: a reply with page
					// "1" clears the list, then page becomes 2 for the next load-more; a reply
					// with page "3" appends and sets page to 4.
					page = Integer.valueOf(contestData.getPage().getPage());
					if (page == 1) {
						list.clear();
					}
					page++;
					if (contestData != null && contestData.getList() != null && contestData.getList().size()>0) {
						list.addAll(contestData.getList());
						adapter.notifyDataSetChanged();
						recyclerView.setVisibility(View.VISIBLE);
					} else {
						if (page > 1) {
							ToastShow.show(R.string.loding_finish);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void initView() {
		recyclerView = findViewById(R.id.swipe_target);
		swipeToLoadLayout=findViewById(R.id.swipeToLoadLayout);
		llProgress = findViewById(R.id.ll_pb);
		mlinearLayoutManager = new MyLinearLayoutManager(context);
		recyclerView.setLayoutManager(mlinearLayoutManager);
		recyclerView.setHasFixedSize(false);
		// The adapter keeps this same list instance, so later addAll and clear calls show after
		// notifyDataSetChanged.
		adapter = new TabContestListAdapter(context, list,code);

		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onLoadMore() {
		getContestData();
	}

	@Override
	public void onRefresh() {
		// Restarts from the first page; the old rows are cleared only when the reply reports page
		// 1.
		page = 1;
		getContestData();
	}
	public void refreshView() {
		if (swipeToLoadLayout != null) {
			swipeToLoadLayout.setRefreshing(true);
		}
	}
	/**
	 * Both are no-ops here; TabContestPageList2 overrides them with a date-based reload and a
	 * scroll-back.
	 */
	public void refreshView(String dateStamp) {
	}
	public void toFirstLoadPos() {
	}
}
