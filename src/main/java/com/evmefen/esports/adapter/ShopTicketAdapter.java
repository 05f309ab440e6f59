/*
 * Fills a shop list with ticket rows and lets each row buy its ticket. getView inflates or reuses
 * a row and caches its views in a ViewHolder. It then styles the row by the ticket's discount
 * flag, fills its texts, and shows either a countdown to the ticket's start time of day or the buy
 * button. The buy button posts a signed request, shows the server's status as a toast, and asks
 * the shop fragment to refresh after a successful purchase. Rows appear only after setData; until
 * then the list is empty.
 */
package com.evmefen.esports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.ShopTickets;
import com.evmefen.esports.fragment.FragmentShopTicket;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UserEncrypt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopTicketAdapter extends BaseAdapter {

	/**
	 * Set only through setData and held by reference; when it is null, getCount reports no rows.
	 */
	List<ShopTickets.ShopTicket> tickets;

	/**
	 * Text colour strings read by changeColor: the red one is used on white-backed rows and the
	 * white one on red-backed rows.
	 */
	String redColor = "#ff5c5d";
	String whiteColor = "#ffffff";
	
	Context context;

	public ShopTicketAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ShopTickets.ShopTicket> tickets) {
		this.tickets = tickets;
	}

	@Override
	public int getCount() {
		return tickets != null ? tickets.size() : 0;
	}

	@Override
	public ShopTickets.ShopTicket getItem(int position) {

		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only once per inflated row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shopticket, null);
			vh = new ViewHolder();
			vh.rl_bg = convertView.findViewById(R.id.rl_bg);
			vh.ll_timer = (LinearLayout) convertView
					.findViewById(R.id.ll_timer);
			vh.btn_buy = convertView.findViewById(R.id.btn_buy);

			vh.tv_num = convertView.findViewById(R.id.tv_num);
			vh.tv_title = convertView.findViewById(R.id.tv_title);
			vh.tv_limit = convertView.findViewById(R.id.tv_limit);
			vh.tv_desc = convertView.findViewById(R.id.tv_desc);

			vh.tv_num1 = convertView.findViewById(R.id.tv_num1);
			vh.tv_title1 = convertView.findViewById(R.id.tv_title1);

			// tv_cost is bound to the view whose id is tv_name; it shows the price text.
			vh.tv_cost = convertView.findViewById(R.id.tv_name);
			vh.tv_timerdes = (TextView) convertView
					.findViewById(R.id.tv_timerdes);
			vh.tv_hour = convertView.findViewById(R.id.tv_hour);
			vh.tv_hour1 = convertView.findViewById(R.id.tv_hour1);
			vh.tv_minute = convertView.findViewById(R.id.tv_minute);
			vh.tv_minute1 = (TextView) convertView
					.findViewById(R.id.tv_minute1);
			vh.tv_seconds = (TextView) convertView
					.findViewById(R.id.tv_seconds);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final ShopTickets.ShopTicket ticket = getItem(position);
		// A discount of "0" gives the red card with white text and white-framed timer digits; any
		// other value, including null, gives the white card with red text.
		if ("0".equals(ticket.discount)) {
			vh.rl_bg.setBackgroundResource(R.drawable.bg_shopticket_red);
			vh.btn_buy.setBackgroundResource(R.drawable.bg_use_red);
			changeColor(vh, whiteColor);
			changeBg(vh, R.drawable.bg_use_white_frame);
		} else {
			vh.rl_bg.setBackgroundResource(R.drawable.bg_shopticket_white);
			vh.btn_buy.setBackgroundResource(R.drawable.bg_use_white);
			changeColor(vh, redColor);
			changeBg(vh, R.drawable.bg_use_red_frame);
		}

		// A value of "0" hides both number views and puts the ticket name in both titles;
		// otherwise both show the value next to a fixed label.
		if (ticket.value.equals("0")) {
			vh.tv_num.setVisibility(View.GONE);
			vh.tv_num1.setVisibility(View.GONE);
			vh.tv_title.setText(ticket.name);
			vh.tv_title1.setText(ticket.name);
		} else {
			vh.tv_num.setVisibility(View.VISIBLE);
			vh.tv_num1.setVisibility(View.VISIBLE);
			vh.tv_num.setText(ticket.value);
			vh.tv_num1.setText(ticket.value);
			vh.tv_title.setText("折券");
			vh.tv_title1.setText("折券");
		}

		vh.tv_limit.setText("（限" + ticket.daliy_limit + "份）");
		// Each "|" in the description starts a new line, so "a|b" shows as two lines.
		vh.tv_desc.setText(ticket.description.replace("|", "\n"));
		vh.tv_cost.setText("（"+ticket.price + "滴兑换）");
		String startTime = ticket.start_time;
		if (!TextUtils.isEmpty(startTime)) {
			long nowTime = System.currentTimeMillis();
			Date now = new Date(nowTime);
			SimpleDateFormat df;
			try {
				// Both times are parsed with the same time-of-day pattern, so they fall on the
				// same day and their difference is only the time left before the start time today.
				df = new SimpleDateFormat("HH:mm:ss");
				Date nowDate = df.parse(df.format(now));
				Date startDate = df.parse(startTime);
				// Example: now 10:00:00 and start 12:30:15 give dTime 9015000 ms, so hour 2, min
				// 150-120=30, sec 9015-7200-1800=15, shown as 02, 30 and 15.
				long dTime = startDate.getTime() - nowDate.getTime();
				long hour = dTime / (1000 * 60 * 60);
				long min = dTime / (1000 * 60) - 60 * hour;
				long sec = dTime / 1000 - 60 * hour * 60 - 60 * min;
				String hourText;
				if (hour < 10) {
					hourText = "0" + hour;
				} else {
					hourText = hour + "";
				}
				String minText;
				if (min < 10) {
					minText = "0" + min;
				} else {
					minText = min + "";
				}
				String secText;
				if (sec < 10) {
					secText = "0" + sec;
				} else {
					secText = sec + "";
				}
				// Example: start 09:59:30 at now 10:00:00 gives dTime -30000, so hour 0, min 0 and
				// sec -30; the negative part hides the timer and shows the button.
				if (hour < 0 || min < 0 || sec < 0) {
					vh.ll_timer.setVisibility(View.GONE);
					vh.btn_buy.setVisibility(View.VISIBLE);
				} else {
					// The digits are worked out once per bind; nothing in this adapter updates
					// them on a clock.
					vh.ll_timer.setVisibility(View.VISIBLE);
					vh.btn_buy.setVisibility(View.GONE);
					vh.tv_hour.setText(hourText);
					vh.tv_minute.setText(minText);
					vh.tv_seconds.setText(secText);
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			// No start time: on sale now, so the buy button shows instead of a countdown.
			vh.ll_timer.setVisibility(View.GONE);
			vh.btn_buy.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on every bind, so a recycled button buys the ticket of the row
		// it shows now.
		vh.btn_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RequestParams params = new RequestParams();
				// The same timestamp goes into both the date field and the code, so both must come
				// from this one call.
				String time = UserEncrypt.getTime();
				params.put("date", time);
				String code = UserEncrypt.authCodeToShopTicket(
						ESportApp.user_id, ticket.id, "1", time);
				params.put("code", code);
				String url = "https://mobile.ticketshop.example/v2/index.php?m=Props&a=buyMallBonus";

				AsyncHttpUtils.getIntance().post(url, params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String response) {
								super.onSuccess(response);

								try {
									JSONObject object = new JSONObject(response);
									if (object != null) {
										// Status 1 means bought and reloads the list; 2, 3 and 4
										// each show a refusal reason; any other status, including
										// a missing one that optInt reads as 0, shows the general
										// failure toast.
										switch (object.optInt("status")) {
										case 1:
											ToastShow.show("购买成功");
											FragmentShopTicket.refresh();
											break;
										case 2:
											ToastShow.show("血量不足");
											break;
										case 3:
											ToastShow.show("暂未开售");
											break;
										case 4:
											ToastShow.show("库存不足");
											break;
										default:
											ToastShow.show("购买失败");
											break;
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
								ToastShow.show("购买失败");
							}

						});

			}
		});
		return convertView;
	}

	/**
	 * Runs on every bind, so a recycled row never keeps the other style's text colours; tv_desc is
	 * not recoloured.
	 */
	private void changeColor(ViewHolder vh, String color) {
		vh.btn_buy.setTextColor(Color.parseColor(color));
		vh.tv_num.setTextColor(Color.parseColor(color));
		vh.tv_title.setTextColor(Color.parseColor(color));
		vh.tv_limit.setTextColor(Color.parseColor(color));
		vh.tv_num1.setTextColor(Color.parseColor(color));
		vh.tv_title1.setTextColor(Color.parseColor(color));
		vh.tv_cost.setTextColor(Color.parseColor(color));
		vh.tv_timerdes.setTextColor(Color.parseColor(color));
		vh.tv_hour.setTextColor(Color.parseColor(color));
		vh.tv_hour1.setTextColor(Color.parseColor(color));
		vh.tv_minute.setTextColor(Color.parseColor(color));
		vh.tv_minute1.setTextColor(Color.parseColor(color));
		vh.tv_seconds.setTextColor(Color.parseColor(color));
	}

	/**
	 * Only the three digit boxes get the frame; tv_hour1 and tv_minute1 are left unchanged.
	 */
	private void changeBg(ViewHolder vh, int res) {
		vh.tv_hour.setBackgroundResource(res);
		vh.tv_minute.setBackgroundResource(res);
		vh.tv_seconds.setBackgroundResource(res);
	}

	/**
	 * Holds a row's views in the row's tag, so later binds of that row skip the lookups.
	 */
	static class ViewHolder {
		RelativeLayout rl_bg;
		LinearLayout ll_timer;
		Button btn_buy;

		TextView tv_num;// 面值
		TextView tv_title;// 标题
		TextView tv_limit;// 限购
		TextView tv_desc;// 描述
		TextView tv_num1;
		TextView tv_title1;

		TextView tv_cost;
		TextView tv_timerdes;
		TextView tv_hour;
		TextView tv_hour1;
		TextView tv_minute;
		TextView tv_minute1;
		TextView tv_seconds;

	}

}
