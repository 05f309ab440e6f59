/*
 * Shows a list of bet records in a ListView, with a fallback view for an empty list, plus static
 * helpers that turn an HTTP response body into the JSON array under "data". The page view and its
 * adapter are built once in onCreate, and onCreateView hands back that same view every time.
 * Callers push data through updateList, which must run after onCreate because it uses the views
 * and adapter made there. The adapter shares the caller's list and formats each row from the
 * item's teams, score, stake, chosen side and odds, result and first-blood order. onResume and
 * onPause send page start and end analytics events.
 */
package com.evmefen.esports.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.R;
import com.evmefen.esports.domain.items.JingCaiItemNew;
import com.evmefen.esports.tools.MyLog;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JingCaiFragment2 extends Fragment{
	private View mMainView;
	ListView listview;
	/**
	 * Handler() binds to the looper of the thread that constructs the fragment; updateList posts
	 * its view changes through it.
	 */
	Handler handler=new Handler();

	Activity act;
	/**
	 * Set only by the constructors; rows are drawn from the adapter's own list, which updateList
	 * replaces.
	 */
	public List<JingCaiItemNew> list;
	private JingCaiPageAdapter mAdapter;
	/**
	 * Shown when updateList receives an empty list.
	 */
	View fail_loading_shwo;

	/** Used when the system restores the page; its list comes through updateList as on a first start. */
	public JingCaiFragment2() {
		// The activity starts as null here; onCreate replaces it with getActivity() before the
		// adapter is built.
		this(null, new ArrayList<JingCaiItemNew>());
	}

	public JingCaiFragment2(Activity act,List<JingCaiItemNew> list) {
		super();
		this.act=act;
		this.list = list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = getActivity();
		Log.v("huahua", "fragment1-->onCreate()");
		LayoutInflater inflater=getActivity().getLayoutInflater();
		// Inflated once with attachToRoot false, so the view pager only supplies layout params;
		// this same view is reused by onCreateView.
		mMainView = inflater.inflate(R.layout.jingcaifragment2, (ViewGroup)getActivity().findViewById(R.id.viewpager), false);
		fail_loading_shwo = mMainView.findViewById(R.id.fail_loading_shwo);
		mAdapter = new JingCaiPageAdapter(act);
		listview= mMainView.findViewById(R.id.jingcai_list);
		
		listview.setAdapter(mAdapter);
	}



	/**
	 * The given list is passed by reference to the adapter, so later changes by the caller show
	 * after the next refresh.
	 */
	public void updateList(final List<JingCaiItemNew> list){
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A non-empty list hides the fallback view; an empty one shows it. The ListView
				// stays visible in both branches.
				if(list.size()>0 && list!=null)
				{
					fail_loading_shwo.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
				else
				{
					fail_loading_shwo.setVisibility(View.VISIBLE);
					listview.setVisibility(View.VISIBLE);
				}
				mAdapter.setData(list);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view may still hang off a parent from an earlier attach, and Android throws
		// IllegalStateException when a view that has a parent is added again.
		// removeAllViewsInLayout clears every child of that parent, not only this view.
		ViewGroup parent = (ViewGroup)mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		} 
		return mMainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same simple class name, so each visible
		// period counts as one page view.
		MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}




	/**
	 * Returns null on status 404, on an empty body, or when any exception is caught, such as a
	 * body that is not JSON or has no "data" array. For example, a body of {"data":[1]} yields
	 * [1].
	 */
	public static JSONArray getJsonArray(HttpResponse httpResponse) {
		JSONArray jsonArray = null;
		try {
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 404) {
			} else {
				String result = EntityUtils.toString(httpResponse.getEntity());
				MyLog.e("return>>>>>>>>>>", result);
				if (requestSuccess(result)) {
					jsonArray = getJsonObject(result, false).getJSONArray("data");
				} else {
					jsonArray= null;
				}
			}
		} catch (Exception e) {
		}
		return jsonArray;
	}
	/**
	 * 请求词句是否成功
	 */
	private static boolean requestSuccess(String result) {
		// Any non-empty text passes, even if it is not JSON; parse errors are left to the caller's
		// catch block.
		if (result == null || "".equals(result)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A null input gives null. With isGBK the UTF-8 bytes are decoded again as GBK; the string is
	 * then rebuilt from its UTF-8 bytes using the platform default charset before parsing.
	 */
	protected static JSONObject getJsonObject(String format, boolean isGBK) throws IOException, JSONException {
		JSONObject jsonObject = null;
		if (format == null) {
			return null;
		}
		if (isGBK) {
			format = new String(format.getBytes("UTF-8"), "GBK");
		}
		String utf8str = new String(format.getBytes("UTF-8"));


		jsonObject = new JSONObject(utf8str);

		return jsonObject;
	}
	
	
	


	private class JingCaiPageAdapter extends BaseAdapter {
		/**
		 * Starts empty, so getCount is 0 until setData is called; setData replaces this reference
		 * instead of copying.
		 */
		List<JingCaiItemNew> list = new ArrayList<JingCaiItemNew>();
		public JingCaiPageAdapter(Context ctx) { 
			super();
			mInflater = LayoutInflater.from(ctx);
		}
		/**
		 * Caches the views looked up once per inflated row; it is stored in the row's tag so
		 * recycled rows skip findViewById.
		 */
		private class ViewHolderInfo {
			public TextView text1;
			public TextView text2;
			public TextView text3;
			public TextView text4;
			public TextView text5;
			public TextView text6;
			public TextView text7;
			public TextView text8;
			public TextView text9;
			public TextView toptext;
			public TextView text_blood;
			public View topView;
			ImageView iv_coin;
		}

		private LayoutInflater mInflater;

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
			// Uses the position as the id, so ids are not stable when the data changes.
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderInfo holder=null;
			if (convertView == null) {
				holder = new ViewHolderInfo();
				convertView  = mInflater.inflate(R.layout.item_jingcaiend, null);
				holder.topView =  convertView.findViewById(R.id.list_items_jingcai2);
				holder.toptext=convertView.findViewById(R.id.toptext);
				holder.text1 = ((TextView) convertView.findViewById(R.id.text_1_0));
				holder.text2 = ((TextView) convertView.findViewById(R.id.text_1_2));
				holder.text3 = ((TextView) convertView.findViewById(R.id.text_2));
				holder.text4 = ((TextView) convertView.findViewById(R.id.text_3));
				holder.text5 = ((TextView) convertView.findViewById(R.id.text_4));
				holder.text6 = ((TextView) convertView.findViewById(R.id.text_5));
				holder.text7 = ((TextView) convertView.findViewById(R.id.text_6));
				holder.text8 = ((TextView) convertView.findViewById(R.id.text_7));
				holder.text9 = ((TextView) convertView.findViewById(R.id.text_8));
				holder.text_blood = ((TextView) convertView.findViewById(R.id.text_boolad));
				holder.iv_coin = convertView.findViewById(R.id.iv_coin);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderInfo) convertView.getTag();
			}
			// Each item needs at least two entries in game2.listGame3, one for each side; with
			// fewer, get(1) throws IndexOutOfBoundsException.
			holder.text1.setText(list.get(position).game2.listGame3.get(0).name);
			holder.text2.setText(list.get(position).game2.listGame3.get(1).name);
			holder.text3.setText(list.get(position).score.vs1+":"+list.get(position).score.vs2);
			holder.text4.setText(list.get(position).game2.date_end);
			// A score of "0" shows the coin stake with the shouyi icon; any other score shows the
			// score stake with shouyi_. The same test picks bet* or score_bet* blind odds below.
			if("0".equals(list.get(position).data.score)){
				holder.text7.setText("押注："+list.get(position).data.coin);
				holder.iv_coin.setBackgroundResource(R.drawable.shouyi);
			}else{
				holder.text7.setText("押注："+list.get(position).data.score);
				holder.iv_coin.setBackgroundResource(R.drawable.shouyi_);
			}
			
			
			// The group header appears only on rows whose item has a non-empty name.
			if(!TextUtils.isEmpty(list.get(position).name)){
				holder.topView.setVisibility(View.VISIBLE);
				holder.toptext.setText(list.get(position).name);
			}else{
				holder.topView.setVisibility(View.GONE);
			}
			
			String isBlind=list.get(position).game2.is_blind;
			String blind_status=list.get(position).game2.blind_status;
			// data.bet must be numeric or Integer.valueOf throws. 0 means a draw, 1 means side
			// listGame3[0], 2 means side listGame3[1]. Any other value leaves text5 and text6 as a
			// recycled row last set them.
			int betType=Integer.valueOf(list.get(position).data.bet);
			
			switch (betType) {
			case 0:
				holder.text5.setText("押平局");
				// Blind games ("1") take odds from the blind object, chosen by the score test.
				// Other games take them from bet whatever the score is.
				if("1".equals(isBlind)){
					if("0".equals(list.get(position).data.score)){
						holder.text6.setText("赔率:"+list.get(position).blind.bet0);
					}else{
						holder.text6.setText("赔率:"+list.get(position).blind.score_bet0);
					}
				}else{
					holder.text6.setText("赔率:"+list.get(position).bet.bet0);
				}
				
				break;
			case 1:
				holder.text5.setText("押"+list.get(position).game2.listGame3.get(0).name);
				if("1".equals(isBlind)){
					if("0".equals(list.get(position).data.score)){
						holder.text6.setText("赔率:"+list.get(position).blind.bet1);
					}else{
						holder.text6.setText("赔率:"+list.get(position).blind.score_bet1);
					}
				}else{
					holder.text6.setText("赔率:"+list.get(position).bet.bet1);
				}
				break;
			case 2:
				holder.text5.setText("押"+list.get(position).game2.listGame3.get(1).name);
				if("1".equals(isBlind)){
					if("0".equals(list.get(position).data.score)){
						holder.text6.setText("赔率:"+list.get(position).blind.bet2);
					}else{
						holder.text6.setText("赔率:"+list.get(position).blind.score_bet2);
					}
				}else{
					holder.text6.setText("赔率:"+list.get(position).bet.bet2);
				}
				break;
			default:
				break;
			}
			// A result of -1 colours profit and count red, 0 gray and 1 green. Other values leave
			// the recycled row's text and colours unchanged.
			switch (Integer.valueOf(list.get(position).data.result)) {
			case -1:
				holder.text8.setText(list.get(position).data.profit);
				holder.text9.setText(list.get(position).data.count);
				holder.text8.setTextColor(getResources().getColor(R.color.game_rec_red));
				holder.text9.setTextColor(getResources().getColor(R.color.game_rec_red));
				break;
			case 0:
				holder.text8.setText(list.get(position).data.profit);
				holder.text9.setText(list.get(position).data.count);
				holder.text8.setTextColor(getResources().getColor(R.color.game_rec_gray));
				holder.text9.setTextColor(getResources().getColor(R.color.game_rec_gray));
				break;
			case 1:
				holder.text8.setText(list.get(position).data.profit);
				holder.text9.setText(list.get(position).data.count);
				holder.text8.setTextColor(getResources().getColor(R.color.game_rec_green));
				holder.text9.setTextColor(getResources().getColor(R.color.game_rec_green));
				break;
			default:
				break;
			}
			
			// Type 1 hides the first-blood label and type 2 shows it; other types keep the
			// recycled row's visibility. For example, order "3" gives 第三场一血.
			int type=Integer.valueOf(list.get(position).data.type);
			holder.text_blood.setText("第"+toChineseDigits(list.get(position).bet.order)+"场一血");
			switch (type) {
			case 1:
				holder.text_blood.setVisibility(View.GONE);
				break;
			case 2:
				holder.text_blood.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			return convertView;
		}
		/**
		 * Maps each digit character on its own, with no place values: "12" gives 一二 and "10" gives
		 * 一零. Other characters are dropped, "" gives "", and null throws.
		 */
		public String toChineseDigits(String value) {
			String output = "";
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (c == '1') {
					output += "一";
				}
				if (c == '2') {
					output += "二";
				}
				if (c == '3') {
					output += "三";
				}
				if (c == '4') {
					output += "四";
				}
				if (c == '5') {
					output += "五";
				}
				if (c == '6') {
					output += "六";
				}
				if (c == '7') {
					output += "七";
				}
				if (c == '8') {
					output += "八";
				}
				if (c == '9') {
					output += "九";
				}
				if (c == '0') {
					output += "零";
				}
			}
			return output;
		}
		/**
		 * This overload ignores its argument.
		 */
		public void setData(HashMap<String, Object> appList) {
		}

		public void setData(List<JingCaiItemNew> list){
			// Each later getView call reads from this shared list.
			this.list = list;
			notifyDataSetChanged();
		}

		/**赔率*/
		protected String CalculateTheRatio(int type ,String score,String win, String fail, String pingju){
			String result="";

			switch (type) {
			case 0:
				float drawStake=Float.valueOf(score);
				float drawProfit= drawStake* Float.valueOf(pingju)-drawStake;
				result=String.valueOf(drawProfit);

				break;
			case 1:
				float winStake=Float.valueOf(score);
				float winProfit= winStake* Float.valueOf(win)-winStake;
				DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
				result=decimalFormat.format(winProfit);//format 返回的是字符串

				break;
			case 2:
				float failStake=Float.valueOf(score);
				DecimalFormat decimalFormat2=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
				result=decimalFormat2.format(failStake);//format 返回的是字符串

				break;
			default:
				break;
			}
			return result;
		}
	}
}
