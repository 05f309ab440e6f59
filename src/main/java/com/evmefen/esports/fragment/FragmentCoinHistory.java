/*
 * Shows the signed-in user's score history: it posts the user id to a score-details endpoint,
 * parses the reply into JifenHistory rows, and fills a list plus a total label. The view is built
 * and the request started in onCreate, before onCreateView runs, so the later callbacks can reach
 * the stored widgets. A failed request shows an error panel whose refresh button repeats the
 * request and whose back button finishes the host activity. The parsed total lives in a static
 * field, so it is shared by all instances and keeps its last value between requests.
 */
package com.evmefen.esports.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.items.JifenHistory;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UserEncrypt;

import java.util.ArrayList;

public class FragmentCoinHistory extends Fragment implements View.OnClickListener{
	
	private JifenAdapter mAdapter;
	private ArrayList<JifenHistory> mJifen;
	private View mMainView;
	ListView jifen_list;
	Button btnBack,btnRefresh;
	RelativeLayout rlError;
	TextView myjifen;
	/**
	 * Starts as "0" and is overwritten only when a parsed reply has at least one entry; otherwise
	 * the label keeps showing the last total.
	 */
	static String my_jifen="0";
	Activity act;
	public FragmentCoinHistory(Activity act){
		this.act=act;
	}
	/** Used when the system restores the fragment; onCreate takes the activity it is attached to. */
	public FragmentCoinHistory(){
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces whatever activity the constructor received, so the back button always finishes
		// the activity the fragment is attached to.
		act = getActivity();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		 // The view pager is passed only so the root gets matching layout params; false keeps the
		 // view detached until onCreateView returns it.
		 mMainView = inflater.inflate(R.layout.fragment_myscore2, (ViewGroup)getActivity().findViewById(R.id.viewpager), false);
		jifen_list=mMainView.findViewById(R.id.jifen_list);
		myjifen=mMainView.findViewById(R.id.jifentext2);
		rlError = mMainView.findViewById(R.id.rl_net_error);
		btnBack = mMainView.findViewById(R.id.btn_net_back);
		btnRefresh = mMainView.findViewById(R.id.btn_net_refresh);
		btnBack.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		// Sent once per creation; later requests come only from the refresh button.
		getJifenList();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same view is returned on every call, so it must first be detached from any earlier
		// parent, because a view with a parent cannot be added again. removeAllViewsInLayout
		// clears every child of that parent.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null)  
        {  
			parent.removeAllViewsInLayout();  
        }  		return mMainView;
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void getJifenList(){
		RequestParams rp = new RequestParams();
		rp.put("uid", ESportApp.user_id);
		AsyncHttpUtils.getIntance().post(
				"https://mobile.api.example/v2/index.php?m=Score&a=getUserScoreDetails", rp,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);	
						// A successful reply hides the error panel, even after an earlier failure.
						rlError.setVisibility(View.GONE);
						MyLog.d(ESportApp.aTag, "onSuccess : " + content);
						handleResult(content);
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						ToastShow.show(R.string.net_error_forlogin);
						rlError.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}
	
	private void handleResult(String result) {
		
		mJifen = getJifenInfoList(result);
		// A null list means the input was empty or parsing threw, so the old adapter and rows
		// stay, but the total label is still refreshed.
		if (mJifen != null) {

			mAdapter = new JifenAdapter(act);
			jifen_list.setAdapter(mAdapter);
			mAdapter.setData(mJifen);
		}
		myjifen.setText(my_jifen);
	}
	public ArrayList<JifenHistory> getJifenInfoList(String s) {

		ArrayList<JifenHistory> history = null;
		try {
			if (!TextUtils.isEmpty(s)) {
				history = UserEncrypt.jiexiJifenHistory(s);
				// If the parsed list is empty, get(0) throws and the catch swallows it, so an
				// empty list is returned and the total stays unchanged.
				my_jifen=history.get(0).total;
			}
		} catch (Exception e) {
		}

		return history;
	}
	/**
	 * Rows come from the list passed to setData, and each row shows a time, a reason and a signed
	 * score.
	 */
	private class JifenAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<JifenHistory> data;

		public JifenAdapter(Context ctx) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(ctx);
			data = new ArrayList<JifenHistory>();
		}

		@Override
		public int getCount() {
			return data.size();

		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids are not stable across data changes.
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Make a view to hold each row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unnecessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the
			// widget returns some null View to layout in it.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_coin_history2,
						null);

				holder = new ViewHolder();
				holder.jifen_text1 = (TextView) convertView
						.findViewById(R.id.jifen_text1);
				holder.jifen_text2 = (TextView) convertView
						.findViewById(R.id.jifen_text2);
				holder.jifen_text3 = (TextView) convertView
						.findViewById(R.id.jifen_text3);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews
				holder = (ViewHolder) convertView.getTag();
			}
			JifenHistory info = data.get(position);
			// Keeps characters 5 to 15, so "yyyy-MM-dd HH:mm:ss" becomes "MM-dd HH:mm". A shorter
			// string throws.
			holder.jifen_text1.setText(info.ctime.substring(5, 16));
			holder.jifen_text2.setText(info.reson);
			// Negative scores already carry their sign, so only the others get a plus: "5" shows
			// as "+5" and "-3" stays "-3".
			if(info.score.startsWith("-")){
				holder.jifen_text3.setText(info.score);
			}else{
				holder.jifen_text3.setText("+"+info.score);
			}

			return convertView;
		}

		public void setData(ArrayList<JifenHistory> appList) {
			// Holds the caller's list rather than a copy, so later changes to that list show up on
			// the next redraw.
			data = appList;
			notifyDataSetChanged();
		}

		private class ViewHolder {
			public TextView jifen_text1;
			public TextView jifen_text2;
			public TextView jifen_text3;
		}

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_net_refresh:
			getJifenList();
			break;
		case R.id.btn_net_back:
			act.finish();
			break;
		default:
			break;
		}
		
	}

}
