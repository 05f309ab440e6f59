/*
 * Shows a list of JingCaiItemNew rows in a ListView through an inner BaseAdapter, with a
 * placeholder view when the list is empty. A list can come through the constructor or through
 * updateList. updateList posts the change to a Handler, so the swap happens on that handler's
 * thread. Because mAdapter is null until onCreate, a list given earlier is only stored; onCreate
 * then shows it. Each row shows the two sides, end date, stake, chosen side and odds, with the
 * odds picked by blind flag, currency and bet index. onResume and onPause report page start and
 * end under the class's simple name.
 */
package com.evmefen.esports.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.R;
import com.evmefen.esports.domain.items.JingCaiItemNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在竞猜: the ongoing bets, page 0 of MyGuessActivity. Same shape as JingCaiFragment2, without
 * result and profit. A list handed over before onCreate is kept and shown once the views exist.
 */
public class JingCaiFragment1 extends BaseFragment {
	/**
	 * Created as a field, so it binds to the Looper of the thread that constructs the fragment.
	 * updateList's Runnable runs there.
	 */
	Handler handler = new Handler();

	/**
	 * Replaced by getActivity() in onCreate, so a value passed to the constructor is only used
	 * until then.
	 */
	Activity act;
	/**
	 * showList calls size() on this, so it must be non-null whenever onCreate or updateList's
	 * Runnable runs. setData shares the same List object with the adapter rather than a copy.
	 */
	public List<JingCaiItemNew> list;
	private JingCaiPageAdapter mAdapter;
	/**
	 * Shown only while the list is empty. showList switches it between VISIBLE and GONE.
	 */
	View fail_loading_shwo;

	/** Used when the system restores the page; its list comes through updateList as on a first start. */
	public JingCaiFragment1() {
		// act is null here and is replaced in onCreate. The empty list keeps showList's size()
		// call valid before any updateList.
		this(null, new ArrayList<JingCaiItemNew>());
	}

	public JingCaiFragment1(Activity act, List<JingCaiItemNew> list) {
		super();
		this.act = act;
		this.list = list;
	}

	@Override
	protected View getContentView() {
		// The view pager is passed only so the inflated root gets that parent's layout params.
		// attachToRoot is false, so BaseFragment's onCreateView can return the view unattached.
		return getActivity().getLayoutInflater().inflate(R.layout.jingcaifragment1, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must run first because BaseFragment fills mView here. The findViewById calls below
		// would fail on a null mView.
		super.onCreate(savedInstanceState);
		act = getActivity();
		fail_loading_shwo = mView.findViewById(R.id.fail_loading_shwo);
		// The adapter is built after act is set, so its inflater comes from the current activity.
		mAdapter = new JingCaiPageAdapter(act);
		((ListView) mView.findViewById(R.id.jingcai_list)).setAdapter(mAdapter);
		// Shows whatever list the constructor or an earlier updateList left. This is how a list
		// handed over before onCreate becomes visible.
		showList();
	}

	public void updateList(final List<JingCaiItemNew> list) {
		// The list is replaced when the Runnable runs, not when updateList returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				JingCaiFragment1.this.list = list;
				// Before onCreate, mAdapter is null, so the new list is only kept. onCreate's
				// showList displays it later.
				if (mAdapter != null) {
					showList();
				}
			}
		});
	}

	private void showList() {
		// An empty list makes the placeholder VISIBLE and gives the adapter zero rows; a list of 3
		// hides it and shows 3 rows.
		fail_loading_shwo.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
		mAdapter.setData(list);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same name, "JingCaiFragment1", so each
		// visible stretch is reported as one page view.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * Starts with an empty list, so getCount is 0 until setData runs. It reads the same rows as
	 * the fragment because setData stores the reference it is given.
	 */
	private class JingCaiPageAdapter extends BaseAdapter {
		List<JingCaiItemNew> list = new ArrayList<JingCaiItemNew>();
		private LayoutInflater mInflater;

		public JingCaiPageAdapter(Context ctx) {
			super();
			mInflater = LayoutInflater.from(ctx);
		}

		/**
		 * Stored as the row's tag so that recycled rows skip the findViewById lookups.
		 */
		private class ViewHolderInfo {
			public TextView toptext;
			public TextView text1;
			public TextView text2;
			public TextView text3;
			public TextView text4;
			public TextView text5;
			public TextView text6;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id, so ids follow the list order and change whenever
			// the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderInfo holder;
			// A null convertView means there is no row to recycle, so a new one is inflated with
			// its holder. Otherwise the holder is taken from the tag.
			if (convertView == null) {
				holder = new ViewHolderInfo();
				convertView = mInflater.inflate(R.layout.item_jingcai_ongoing, null);
				holder.toptext = convertView.findViewById(R.id.toptext);
				holder.text1 = convertView.findViewById(R.id.text_1_0);
				holder.text2 = convertView.findViewById(R.id.text_1_2);
				holder.text3 = convertView.findViewById(R.id.text_3);
				holder.text4 = convertView.findViewById(R.id.text_4);
				holder.text5 = convertView.findViewById(R.id.text_5);
				holder.text6 = convertView.findViewById(R.id.text_6);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderInfo) convertView.getTag();
			}
			JingCaiItemNew item = list.get(position);
			// As in JingCaiFragment2, listGame3 holds the two sides, index 0 first.
			holder.text1.setText(item.game2.listGame3.get(0).name);
			holder.text2.setText(item.game2.listGame3.get(1).name);
			// date_end is shown as stored, with no formatting.
			holder.text3.setText(item.game2.date_end);
			// score "0" means the stake is coin, otherwise it is score.
			boolean isCoin = "0".equals(item.data.score);
			// For example, score "0" with coin "100" shows 100 as the stake, while score "50"
			// shows 50.
			holder.text4.setText(getString(R.string.scr_guess_bet, isCoin ? item.data.coin : item.data.score));
			// Both branches set visibility because rows are recycled; otherwise a row without a
			// name would keep the previous row's toptext.
			if (!TextUtils.isEmpty(item.name)) {
				holder.toptext.setVisibility(View.VISIBLE);
				holder.toptext.setText(item.name);
			} else {
				holder.toptext.setVisibility(View.GONE);
			}
			// With is_blind "1", odds come from item.blind and the currency picks bet0 or
			// score_bet0. Otherwise item.bet is used whatever the currency.
			boolean isBlind = "1".equals(item.game2.is_blind);
			String odds = null;
			// Integer.valueOf throws NumberFormatException on null or non-numeric data.bet. A
			// value of 0 is a draw, 1 the first side and 2 the second; other values set no side
			// text and keep odds null.
			switch (Integer.valueOf(item.data.bet)) {
			case 0:
				holder.text5.setText(R.string.scr_guess_draw);
				odds = isBlind ? (isCoin ? item.blind.bet0 : item.blind.score_bet0) : item.bet.bet0;
				break;
			case 1:
				holder.text5.setText(getString(R.string.scr_guess_side, item.game2.listGame3.get(0).name));
				odds = isBlind ? (isCoin ? item.blind.bet1 : item.blind.score_bet1) : item.bet.bet1;
				break;
			case 2:
				holder.text5.setText(getString(R.string.scr_guess_side, item.game2.listGame3.get(1).name));
				// Example: is_blind "1", score "0" and bet "2" name listGame3.get(1) as the chosen
				// side and show blind.bet2.
				odds = isBlind ? (isCoin ? item.blind.bet2 : item.blind.score_bet2) : item.bet.bet2;
				break;
			default:
				break;
			}
			holder.text6.setText(getString(R.string.scr_guess_odds, odds));
			return convertView;
		}

		/**
		 * Replaces the reference and calls notifyDataSetChanged so the ListView asks getCount and
		 * getView again.
		 */
		public void setData(List<JingCaiItemNew> list) {
			this.list = list;
			notifyDataSetChanged();
		}
	}
}
